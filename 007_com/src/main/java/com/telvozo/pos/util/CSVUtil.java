/*
 * Writes lists of objects to CSV files, one line per element, with the line text taken from
 * toString, through commons-io FileUtils. The plain variants write UTF-8 and may append, the
 * header variants write UTF-16, and the signed variant uses the platform default encoding. The
 * signed variant also checks that each grand-total row's signature chains to the row before it.
 */
package com.telvozo.pos.util;

import com.telvozo.service.ArchivageService;

import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.GrandTotalTicket;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class CSVUtil {
	
	/**
	 * A null element in lignes raises NullPointerException before anything is written.
	 */
	private static void writeLineToCSVFile(File file, List lignes, boolean append) throws IOException{
		List l = new ArrayList();
		for (Object ligne : lignes) {
				l.add(ligne.toString());
		}
		FileUtils.writeLines(file, "UTF-8", l, append);
	}
	
	public static void writeStringsToCSVFile(File file, List lignes, boolean append) throws IOException{		
		writeLineToCSVFile(file, lignes, append);
	}
	
	/**
	 * Without the flag, lines are appended to the existing file.
	 */
	public static void writeStringsToCSVFile(File file, List lignes) throws IOException{	
		writeLineToCSVFile(file, lignes, true);
	}
	
	

	public static void writeStringsToCSVFile(File file, List lignes, String entete) throws IOException{
		writeStringsToCSVFile(file, lignes, entete, false);
	}
	
	/**
	 * Row n is verified against its fingerprint plus ",O," plus the signature of row n-1. For
	 * example, row B after row A checks B's fingerprint plus ",O," plus A's signature. The first
	 * row is never checked, and failures only add to errors.
	 */
	public static void writeSignedStringsToCSVFile(File file, List<GrandTotalTicket> lignes, String entete ,String idUser , List<String> errors) throws IOException {
		List l = new ArrayList();
		l.add(entete);
		GrandTotalTicket previousSigned;
		boolean isFirst = true;
		// An empty list produces just the header line.
		if(lignes.size() > 0){
			previousSigned = lignes.get(0);
			for(GrandTotalTicket ligne : lignes){
				String s = ligne.toString();
				l.add(s);
				if(!isFirst){
					String emprinte = ligne.getEmprinteWithoutPreviousSignature() + ",O,"+previousSigned.getSignature();
					boolean verify = verifySignature(emprinte, ligne.getSignature(),ligne.getTimestampGDH());
					if(!verify){
						// Each broken link records event 90 in the journal, naming the row's id
						// and table.
						Journal.writeToJET(new Event(90,"Détection d'un défaut d'intégrité",idUser,"Table contenant le défaut",new Date().getTime(), ligne.getIdAndTable()));
						errors.add("GRAND_TOTAL_TICKET :{"+ligne.toString()+"}");
					}
				}
				isFirst =false;
				// The chain advances even after a failed check, so the next row is verified
				// against the signature stored on the failing row.
				previousSigned = ligne;
			}
		}
		// Nothing is written when the file does not already exist.
		if(file.exists())
			FileUtils.writeLines(file, l);
	}
	
	
	
	public static void writeStringsToCSVFile(File file, List lignes, String entete, boolean enteteNote) throws IOException{
		List l = new ArrayList();
		l.add(entete);
		
		for (Object ligne : lignes) {
			// EnteteInfo rows use toStringNote only when enteteNote is true. Every other row uses
			// toString.
			if( enteteNote && (ligne instanceof EnteteInfo))
				l.add(((EnteteInfo)ligne).toStringNote());
			else
				l.add(ligne.toString());
		}
		try{
			if(file != null && file.exists())
				FileUtils.writeLines(file, "UTF-16", l);
			FileUtils.writeLines(file, "UTF-16", l);
		}catch(Exception e){
		}
	}
	
	/**
	 * Any exception from the generator is logged and reported as a failed verification.
	 */
	public static boolean verifySignature(String data , String signature , Date dateSignature){
		try {
			SignatureGenerator generator = SignatureGenerator.getGenerator();
			return generator.verifySignature(data,signature, dateSignature);
		} catch (Exception ex) {
			Logger.getLogger(ArchivageService.class.getName()).log(Level.SEVERE, null, ex);
		}
		return false;
	}
}
