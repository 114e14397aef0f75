/*
 * Records the bookkeeping tied to a document once it is printed or queued: print counters,
 * e-ticket versus paper delivery, or storage of duplicate and payment-proof records through
 * DataLogicSales. Each constructor fills the fields for one family of documents and arms the
 * INSTANCE guard with this object. execute updates the database by document type, and addToQueue
 * files the raw bytes in the shared AppVarUtils.QUEUE map. Once either of them clears the guard,
 * later calls on the same object do nothing.
 */
package com.telvozo.pos.printer;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.AppVarUtils;

import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.DuplicataJustificatifPayment;
import fr.brivevio.norm.beans.JustificatifPayment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Decreaser{
	private DataLogicSales dlSales;
	private String idDocument;
	private String typeDocument;
	private String restitution_ticket_type;
	private int numDocument;
	/**
	 * A per-object one-shot guard, not a shared singleton. Every constructor sets it to this, and
	 * the branch that does the work resets it to null.
	 */
	private Decreaser INSTANCE=null;
	private Duplicata duplicata;
	private DuplicataJustificatifPayment duplicataJustificatifPayment;
	private JustificatifPayment justificatifPayment;

	public Decreaser(DataLogicSales dlSales,String idDocument,String typeDocument,Duplicata duplicata,int numDocument) {
		System.out.println("+++++++++++ create decreaser");
		this.dlSales = dlSales;
		this.idDocument = idDocument;
		this.typeDocument = typeDocument;
		this.numDocument= numDocument;
		this.duplicata = duplicata;
		INSTANCE = this;
	}
	
	
	/**
	 * This form leaves numDocument at 0 and leaves duplicata and justificatifPayment null.
	 */
	public Decreaser(DataLogicSales dlSales,String idDocument,String typeDocument,DuplicataJustificatifPayment duplicataJustificatifPayment) {
		System.out.println("+++++++++++ create decreaser");
		this.dlSales = dlSales;
		this.idDocument = idDocument;
		this.typeDocument = typeDocument;
		this.duplicataJustificatifPayment = duplicataJustificatifPayment;
		INSTANCE = this;
	}
	
	public Decreaser(DataLogicSales dlSales,String idDocument,String typeDocument,int numDocument,JustificatifPayment justificatifPayment) {
		System.out.println("+++++++++++ create decreaser");
		this.dlSales = dlSales;
		this.idDocument = idDocument;
		this.typeDocument = typeDocument;
		this.numDocument = numDocument;
		this.justificatifPayment = justificatifPayment;
		INSTANCE = this;
	}

	/**
	 * typeDocument is upper-cased before matching, so it must be non-null. A type that matches no
	 * case, such as "Ticket cuisine" (which becomes "TICKET CUISINE"), changes nothing and leaves
	 * the guard armed for addToQueue.
	 */
	public void execute() throws BasicException {
		if(INSTANCE != null){
			switch (typeDocument.toUpperCase()) {
				case "TICKET":
					// Only a restitution type equal to "send email", ignoring case, gives 0
					// prints, 1 e-ticket and "e-ticket". Anything else, null included, gives 1
					// print, 0 e-tickets and "impression papier".
					int nb_print = restitution_ticket_type != null && restitution_ticket_type.equalsIgnoreCase("send email")?0:1;
					int nb_send_e_ticket = restitution_ticket_type != null && restitution_ticket_type.equalsIgnoreCase("send email")?1:0;
					String  restitution_ticket_type_db = restitution_ticket_type != null && restitution_ticket_type.equalsIgnoreCase("send email")?"e-ticket":"impression papier";
					dlSales.setInfosRestitutionTicket(this.idDocument,restitution_ticket_type_db,nb_print,nb_send_e_ticket);
					INSTANCE=null;
				break;
				
				case "COMMANDE":
					dlSales.incrementPrinterNote(idDocument);
					INSTANCE=null;
					break;

				case "FACTURE":
					dlSales.incrementPrinterFacture(idDocument);
					INSTANCE=null;
					break;
					
				case "DUPLICATA":
					System.out.println("++++++++++ duplicata.getId() : "+(this.duplicata != null ? this.duplicata.getId() : null));
					// Only a duplicate whose id is 0 is passed to
					// addDuplicataAndReturnNumberPrint; a null duplicata or a non-zero id records
					// nothing.
					if(this.duplicata != null && this.duplicata.getId() == 0){
						System.out.println("++++++++++++ add duplicata after prinet");
						dlSales.addDuplicataAndReturnNumberPrint(duplicata);
					}
					INSTANCE=null;
					break;
					
				case "JUSTIFICATIF_PAYMENT":
					// When no proof was supplied, one is built here, stamped with the current time
					// and linked to idDocument. The same id-0 check then decides whether it is
					// stored.
					if(justificatifPayment == null){
						justificatifPayment = new JustificatifPayment();
						justificatifPayment.setTimestampGDH(new Date());
						justificatifPayment.setTicket(idDocument);
					}
					System.out.println("++++++++++ justificatifPayment : "+justificatifPayment);
					if(justificatifPayment != null && justificatifPayment.getId() == 0){
						dlSales.addJustificatifPayment(justificatifPayment);
					}
					INSTANCE=null;
					break;
					
				case "DUPLICATA_JUSTIFICATIF_PAYMENT":
					System.out.println("++++++++++++ duplicataJustificatifPayment : "+duplicataJustificatifPayment);
					if(duplicataJustificatifPayment != null && duplicataJustificatifPayment.getId() == 0){
						dlSales.addDuplicataJustificatidPayment(duplicataJustificatifPayment);
					}
					INSTANCE=null;
					break;
				}
	}
	}

	/**
	 * The kitchen flag needs an exact, case-sensitive match, unlike the types in execute. Entries
	 * are keyed by type followed by id, so "FACTURE" with id "42" files under "FACTURE42" and
	 * replaces any earlier entry with that key. The map is created on first use.
	 */
	public synchronized void addToQueue(List<Integer> content,PrinterInfo printer){
		if(INSTANCE != null){
			if(typeDocument != null && typeDocument.equals("Ticket cuisine"))
				AppLocal.ERROR_PRINT_KITCHEN = true;
			
			if(AppVarUtils.QUEUE == null ){
				AppVarUtils.QUEUE = new HashMap<>();
				QueuedDoc queuedDoc = new QueuedDoc(content,printer,typeDocument,false,numDocument,new Date(),idDocument);
				AppVarUtils.QUEUE.put(typeDocument+idDocument,queuedDoc);
	
			}else{
				QueuedDoc queuedDoc = new QueuedDoc(content,printer,typeDocument,false,numDocument,new Date(),idDocument);
				AppVarUtils.QUEUE.put(typeDocument+idDocument,queuedDoc);
	
			}
			INSTANCE=null;
		}
	}

	public DataLogicSales getDlSales() {
		return dlSales;
	}

	public void setDlSales(DataLogicSales dlSales) {
		this.dlSales = dlSales;
	}

	public String getIdDocument() {
		return idDocument;
	}

	public void setIdDocument(String idDocument) {
		this.idDocument = idDocument;
	}

	public String getTypeDocument() {
		return typeDocument;
	}

	public void setTypeDocument(String typeDocument) {
		this.typeDocument = typeDocument;
	}

	public String getRestitution_ticket_type() {
		return restitution_ticket_type;
	}

	public void setRestitution_ticket_type(String restitution_ticket_type) {
		this.restitution_ticket_type = restitution_ticket_type;
	}
	
 
}
