/*
 * Journal event that can be parsed from a comma-separated line or built from its fields, and then
 * rendered in several comma-joined layouts. getLineJETFile writes the same column order that the
 * parsing constructor reads, with the signature in column 7 and the cash register code in column
 * 8. toString uses that layout without the signature. getEmprinte reorders the fields and leaves
 * out the description.
 */
package com.telvozo.pos.util;

import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Event {
	private int id;
	private int codeEvent;
	private String descriptif;
	private String codeOperator;
	private String typeDonnes;
	/**
	 * Epoch milliseconds, formatted and parsed with SDF_DATE_SIGNATURE.
	 */
	private long horodatage;
	private String informations;
	private String signature;
	private String codeCaisse;
	
	/**
	 * Constructor Event from a line read from the file Journal 
	 * @param event  : a line from the file Journal
	 */
	public Event(String event) {
		
		try {
			String[] tab;
			// A null or empty line leaves every field at its default: id 0 and null strings.
			if (event != null && !event.isEmpty()) {
				// A comma inside any field shifts every later column. Fewer than six columns, or a
				// non-numeric id or code, throws an exception that the ParseException catch does
				// not handle.
				tab = event.split(",");
				//Id
				this.id=Integer.valueOf(tab[0]);
				//Code of the event
				this.codeEvent= Integer.valueOf(tab[1]);			
				this.descriptif = tab[2];
				this.codeOperator = tab[3];
				// A bad date is logged and leaves informations, signature and codeCaisse unset.
				horodatage = (DateUtils.SDF_DATE_SIGNATURE.parse(tab[4]).getTime());
				this.informations = tab[5];
				// For example, "1,90,d,op,<date>,info,sig,1" has eight columns and sets both the
				// signature and codeCaisse.
				if(tab.length>6)
					this.signature = tab[6];
				if(tab.length>7)
					this.codeCaisse = tab[7];
			}
		} catch (ParseException ex) {
			Logger.getLogger(Event.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	
	/**
	 * Constructor; nameElement, when given, prefixes the informations
	 */
	public Event(int codeEvent, String descriptif,String codeOperator,String nameElement,long horodatage,String informations){
		this.codeEvent=codeEvent;
		this.descriptif=descriptif;
		this.codeOperator=codeOperator;
		this.horodatage=horodatage;
		// With nameElement "Table" and informations "x" the result is "Table: x". A null or empty
		// nameElement keeps only informations, and a null informations throws
		// NullPointerException.
		this.informations=((nameElement!=null&&!nameElement.isEmpty())?(nameElement+": "):"")+((!informations.isEmpty())?informations:"");
		// A built event has id 0 and no signature until the setters are called, and codeCaisse is
		// fixed to "1".
		this.codeCaisse = "1";
	}
	
	
	@Override
	public String toString(){
		
		StringBuilder builder=new StringBuilder("");
		builder.append(this.id);
		builder.append(",");
		builder.append(this.codeEvent);
		builder.append(",");
		builder.append(this.descriptif);
		builder.append(",");
		builder.append(this.codeOperator);
		builder.append(",");
		builder.append(DateUtils.SDF_DATE_SIGNATURE.format(new Date(this.horodatage)));
		builder.append(",");
		builder.append(this.informations);
		// The trailing column appears only when codeCaisse is set, which the parsing constructor
		// does only for lines with eight or more columns.
		if (this.codeCaisse != null){
			builder.append(",");
			builder.append(this.codeCaisse);
		}
		return builder.toString();
	}
	
	/**
	 * The order is id, code, informations, date, operator and then codeCaisse. Reordering or
	 * adding fields changes every string built from it.
	 */
	public String getEmprinte(){
		
		StringBuilder builder=new StringBuilder("");
		builder.append(this.id);
		builder.append(",");
		builder.append(this.codeEvent);
		builder.append(",");
		builder.append(this.informations);
		builder.append(",");
		builder.append(DateUtils.SDF_DATE_SIGNATURE.format(new Date(this.horodatage)));
		builder.append(",");
		builder.append(this.codeOperator);
		if (this.codeCaisse != null){
			builder.append(",");
			builder.append(this.codeCaisse);
		}
		return builder.toString();
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMsgIntegrityError(){
		StringBuilder builder=new StringBuilder("événement du Journal :{");
		builder.append("ID :");
		builder.append(id);
		builder.append(", Code: ");
		builder.append(codeEvent);
		builder.append(", Descriptif: ");
		builder.append(descriptif);
		builder.append(",Horodatage: ");
		// Uses SDF_ID_DAY_PERIOD rather than the signature format, and informations is left out of
		// the message.
		builder.append(DateUtils.SDF_ID_DAY_PERIOD.format(new Date(horodatage)));
		builder.append(", Operateur: ");
		builder.append(this.codeOperator+" }");
		return builder.toString();
	}
	
	public String getDescriptif() {
		return descriptif;
	}

	public void setDescriptif(String descriptif) {
		this.descriptif = descriptif;
	}

	public long getHorodatage() {
		return horodatage;
	}

	public void setHorodatage(long horodatage) {
		this.horodatage = horodatage;
	}
	

	public String getCodeCaisse() {
		return codeCaisse;
	}

	public void setCodeCaisse(String codeCaisse) {
		this.codeCaisse = codeCaisse;
	}

	/**
	 * line to write in the JET file
	 * @param signature  : the signature of the current event
	 */
	public String getLineJETFile(String signature){
		StringBuilder builder=new StringBuilder("");
		builder.append(this.id);
		builder.append(",");
		builder.append(this.codeEvent);
		builder.append(",");
		builder.append(this.descriptif);
		builder.append(",");
		builder.append(this.codeOperator);
		builder.append(",");
		builder.append(DateUtils.SDF_DATE_SIGNATURE.format(new Date(this.horodatage)));
		builder.append(",");
		builder.append(this.informations);
		builder.append(",");
		// The signature comes from the argument rather than the field.
		builder.append(signature);
		if (this.codeCaisse != null){
			builder.append(",");
			builder.append(this.codeCaisse);
		}
		return builder.toString();
	}
	
}
