/*
 * Writes lists of objects as text lines to a file, one toString result per line, through Commons
 * IO. The plain writers differ only in appending or overwriting, encoding, and an optional header
 * line. The signed writer also checks the signature chain of grand-total tickets: each mismatch is
 * logged to the journal as event 90 and reported through the caller's errors list.
 */
package com.telvozo.pos.util;

import com.telvozo.dao.DataLogicSales;

import fr.brivevio.norm.beans.GrandTotalTicket;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CSVUtil {

	/**
	 * Lines are written as UTF-8; with append true they go after the existing content, otherwise
	 * the file is replaced.
	 */
	private static void writeLineToCSVFile(File file,List lignes, boolean append) throws IOException {

		List<String> l = new ArrayList<String>();
		for(Object ligne : lignes){
			l.add(ligne.toString());
		}
		FileUtils.writeLines(file, "UTF-8", l, append);
	}

	public static void writeStringsToCSVFile(File file, List lignes, boolean append) throws IOException {
		writeLineToCSVFile(file, lignes, append);
	}

	public static void writeStringsToCSVFile(File file, List lignes) throws IOException {
		writeLineToCSVFile(file, lignes, true);
	}
	

	/**
	 * The header becomes the first line and the file is overwritten in the platform default
	 * charset; any write failure is discarded.
	 */
	public static void writeStringsToCSVFile(File file, List lignes, String entete) throws IOException {
		System.out.println("+++++++++++++++ start test");
		List<String> l = new ArrayList<String>();
		l.add(entete);
		for(Object ligne : lignes){
			l.add(ligne.toString());
		}
		System.out.println("+++++++++++++++ file : "+file);
		try{
			FileUtils.writeLines(file, l);
		}
		catch(Exception e){

		}
	}


	/*** 
	 * Méthode pour ecriture des lignes signées
	 * @param file
	 * @param lignes
	 * @param entete
	 * @param idUser
	 * @param errors
	 * @throws IOException
	 */
	public static void writeSignedStringsToCSVFile(File file, List<GrandTotalTicket> lignes, String entete,String idUser,List<String> errors) throws IOException {
		List<String> l = new ArrayList<String>();
		l.add(entete);
		// Each ticket after the first is checked against the one before it: its fingerprint
		// without the previous signature, plus ",O,", plus the previous ticket's stored signature,
		// must sign to its own stored signature. For tickets A, B and C, B is checked with A's
		// signature and C with B's; A itself is never checked.
		boolean isFirst = true;
		if(lignes.size() > 0){
			GrandTotalTicket previousSigned = lignes.get(0);
			for(GrandTotalTicket ligne : lignes){
				l.add(ligne.toString());
				if(!isFirst){
					String emprinte = ligne.getEmprinteWithoutPreviousSignature()+",O," +previousSigned.getSignature();
					if(!DataLogicSales.signer(emprinte).equals(ligne.getSignature())){
						Journal.writeToJET(new Event(90,"Détection d'un défaut d'intégrité", idUser,"Table contenant le défaut", new Date().getTime(),ligne.getIdAndTable()));
						errors.add("GRAND_TOTAL_TICKET :{"+ligne.toString()+"}");
					}
				}
				isFirst =false;
				previousSigned = ligne;
			}
		}

		// The lines are written only when the file already exists, but the integrity checks and
		// journal events above happen regardless.
		if(file.exists())
			FileUtils.writeLines(file, l);

	}
}
