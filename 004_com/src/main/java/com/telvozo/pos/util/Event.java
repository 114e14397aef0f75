/*
 * Models one entry of the cash-register event journal. An entry is either built from its fields,
 * with the id assigned later through setId, or parsed back from a comma-separated line. toString
 * produces that line, getEmprinte produces the field string used for signing, and
 * getMsgIntegrityError produces the readable text reported when a check fails.
 */
package com.telvozo.pos.util;

import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/*** 
 * Class pour la gestion de Journal des evénements de la caisse
 */
public class Event {

	private int id;
	private int codeEvent;
	private String descriptif;
	private String codeOperator;
	private String typeDonnes;
	private long horodatage;
	private String informations;
	private String signature;


	/**
	 * The id stays 0 and the signature null until set. typeDonnes is merged into informations, so
	 * ("Table", "T1") is stored as "Table: T1". informations must be non-null, or isEmpty throws
	 * NullPointerException.
	 */
	public Event(int codeEvent, String descriptif, String codeOperator, String typeDonnes,
			long horodatage,String informations) {
		this.codeEvent = codeEvent;
		this.descriptif = descriptif;
		this.codeOperator = codeOperator;
		this.horodatage = horodatage;
		this.informations = (typeDonnes!=null && !typeDonnes.isEmpty() ? typeDonnes+": " : "")+(!informations.isEmpty() ? informations: "");
	}
	
	public String toString(){
		StringBuilder builder = new StringBuilder("");
		builder.append(id);
		builder.append(",");
		builder.append(codeEvent);
		builder.append(",");
		builder.append(descriptif);
		builder.append(",");
		builder.append(codeOperator);
		builder.append(",");
		builder.append(DateUtils.SDF_DATE_SIGNATURE.format(new Date(horodatage)) );
		builder.append(",");
		builder.append(informations);
		return builder.toString();
	}

	/**
	 * The field order differs from toString (id, code, informations, date, operator), and
	 * descriptif is left out, so changing the description does not change this fingerprint.
	 */
	public String getEmprinte(){
		StringBuilder builder = new StringBuilder("");
		builder.append(id);
		builder.append(",");
		builder.append(codeEvent);
		builder.append(",");
		builder.append(informations);
		builder.append(",");
		builder.append(DateUtils.SDF_DATE_SIGNATURE.format(new Date(horodatage)) );
		builder.append(",");
		builder.append(codeOperator);
		return builder.toString();
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The line is split at every comma, so a field that contains a comma shifts the later columns.
	 * Fewer than six parts or a non-numeric id or code throw unchecked exceptions that escape.
	 * Only a date ParseException is caught, and it leaves the remaining fields at their defaults;
	 * null or empty text leaves every field at its default.
	 */
	public Event(String event){
		try {

			if(event != null && !event.isEmpty()){
				String[] tab = event .split(",");

				id =  Integer.valueOf(tab[0]);
				codeEvent =  Integer.valueOf(tab[1]);
				descriptif = tab[2];
				codeOperator = tab[3];
				horodatage = DateUtils.SDF_DATE_SIGNATURE.parse(tab[4]).getTime();
				informations = tab[5];
				if(tab.length > 6){
					signature = tab[6];
				}
			}
		} catch (ParseException ex) {
			Logger.getLogger(Event.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMsgIntegrityError(){

		StringBuilder builder = new StringBuilder("événement du Journal :{ID :");
		builder.append(id);
		builder.append(", Code: ");
		builder.append(codeEvent);
		builder.append(", Descriptif: ");
		builder.append(descriptif);
		builder.append(",Horodatage: ");
		// Uses the SDF_ID_DAY_PERIOD format rather than the signature date format used by toString
		// and getEmprinte.
		builder.append(DateUtils.SDF_ID_DAY_PERIOD.format(new Date(horodatage)));
		builder.append(", Operateur: ");
		builder.append(codeOperator+ " }");


		return builder.toString();
	}

	public String getDescriptif() {
		return descriptif;
	}
	public void setDescriptif(String descriptif) {
		this.descriptif = descriptif;
	}
}
