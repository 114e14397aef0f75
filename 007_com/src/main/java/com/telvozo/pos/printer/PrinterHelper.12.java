package com.telvozo.pos.printer;

import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.NumericUtils;
import fr.brivevio.norm.beans.EnteteInfo;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Builds receipt layouts as Ticket2 objects and sends them to a PrinterInfo. The static widths are
 * overwritten on every print, so instances share them and concurrent prints with printers of
 * different widths would see each other's value.
 */
public class PrinterHelper {
	private int nombreLignesInCammande = 0;
	 
	 
	
	/**
	 * SimpleDateFormat is not thread-safe, and this static instance is shared by every caller.
	 */
	public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");


	public static int TICKET_WIDTH = 0;
	/**
	 * Initialised from TICKET_WIDTH while that is still 0; it only gets a real width once a
	 * generator method assigns it.
	 */
	public static int AVAILABLE_WIDTH = TICKET_WIDTH;
	

	PrinterInfo printerCaisse;
	
	
	/**
	 * Prints a short framed test page on the given printer. It sets the shared TICKET_WIDTH but
	 * leaves AVAILABLE_WIDTH unchanged.
	 */
	public void testPrinter(PrinterInfo printer, Decreaser decreaser) {
		
		TICKET_WIDTH = printer.getWith();
		Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
		
		ticket2.addLineOfEquals();
		ticket2.addNewLine(1, "test impression " +printer.getNamePrinter());
		ticket2.blankLine(1);
		ticket2.addLineOfEquals();
		ticket2.blankLine(6);
		
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket2.cut();
		}else {
			ticket2.halfCut();
		}
        
       
        
        printTicket(ticket2, "Erreur d'impression", "erreur d'impression sur cette imprimante", printer, decreaser);
	}
	 
	
	/**
	 * Builds the short kiosk slip: a QR image or barcode, the header, the order type, the order
	 * number and the date. The QR image wins when both a QR image and a barcode are given.
	 */
	private Ticket2 generatorTicketBorneCustomerQrBarCode(final TicketInfo order, EnteteInfo entete, BufferedImage qrCodeImage, boolean borne, String barCode) {
  		 
 		// printerCaisse must be set before this runs, or this throws NullPointerException.
 		TICKET_WIDTH = printerCaisse.getWith();
		AVAILABLE_WIDTH = TICKET_WIDTH;
 		Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
 		
 		ticket.blankLine(1);
 		
 		ticket.setAlign(1);
 		if (qrCodeImage != null) {
 			ticket.addImage(qrCodeImage);
		}else if (barCode != null) {
			ticket.appendCodeBar(barCode);
			// The barcode value is printed again as text under the bars.
			ticket.addNewLine(1, barCode);
		}
 		
 		ticket.blankLine(1);
   		
  		ticket.setBoldText(true);
   		appendHeader(ticket, entete);
  		
  		
  		
  		String numberOrder;
  		
  		ticket.setTextSize(2, 4);
  		ticket.addNewLine(1, AppConstants.getTypeOrder(order.getType()).toUpperCase());
   		ticket.setBoldText(false);
  		ticket.setTextSize(1, 1);
  		
  		ticket.blankLine(1);
  		
  		ticket.setTextSize(1, 2);
  		
  		// A non-null caisse is prefixed to the order number, e.g. caisse "A" and number 12 give
  		// "A12".
  		if (order.getCaisse() != null) {
  			numberOrder = order.getCaisse() + order.getNumero_order();
  		}else {
  			 numberOrder = String.valueOf(order.getNumero_order());
		}

  		
  		if (borne) {
  			
  		
			// For a kiosk order the number computed above is discarded and replaced by
			// getNumberOrderBorne().
			numberOrder = order.getNumberOrderBorne();
	  		
 	  			String preFormat = "C-";
  				// The caisse is used as the prefix only when it is non-empty and at most two
  				// characters long. Otherwise the prefix stays "C-", e.g. caisse "K1" gives "K1-7"
  				// and caisse "ABC" gives "C-7".
  				if (order.getCaisse() != null && (!order.getCaisse().isEmpty() ) && (order.getCaisse().length() <= 2)) {
  					preFormat = order.getCaisse() +  "-";
  				}
 
				ticket.addNewLine(1, preFormat + numberOrder);
				
				// The typed name is printed only when no customer record is attached and the name
				// is non-empty.
				if (order.getCustomer() == null && order.getName_customer() != null && (!order.getName_customer().isEmpty()) &&  AppLocal.ADD_NAME_CUSTOMER_AFTER_ORDER_BORNE) {
						ticket.addNewLine(1, "Client : " + order.getName_customer());
				}
  		}else {
  			ticket.addNewLine(1, AppLocal.getIntString("Text.order") + "  " + numberOrder);
		}
 		
  		
  		if (AppLocal.PRINT_TOTAL_ON_KIOSK_QR_TICKET) {
    		ticket.setTextSize(1, 1);
    		ticket.blankLine(1);   
    		ticket.setTextSize(2, 2);
     		ticket.addNewLine(1, AppLocal.getIntString("Text.net.to.pay") +" : " + Formats.CURRENCY_PRINTED.formatValue(order.getTotal()));
		}
  		
  		
		ticket.setTextSize(1, 1);
		ticket.blankLine(1); 
		
		ticket.addNewLine(1, AppLocal.getIntString("Label.message.atcounter"));
		
		ticket.setBoldText(true);
 		ticket.setTextSize(1, 1);
  		
			ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));
  		 
		ticket.blankLine(5);
		
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket.cut();
		}else {
			ticket.halfCut();
		}
		
 		return ticket;
 	}
	 
	
	/**
	 * Builds the full receipt: header, title, lines, VAT summary, total, payments, change and
	 * footer. The title depends on paid state, the sign of the total and whether this is a
	 * reprint.
	 */
	private Ticket2 generatorTicketBorneCustomer(final TicketInfo order, EnteteInfo entete, long impressionNumber) {
 		 
 		TICKET_WIDTH = printerCaisse.getWith();
		AVAILABLE_WIDTH = TICKET_WIDTH;
 		Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
 		
 		ticket.blankLine(1);

 		
   		ticket.setBoldText(true);
   		appendHeader(ticket, entete);
  		
  		
  		
   		// A positive impressionNumber marks a reprint, so paid tickets get "DUPLICATA". When the
   		// total is exactly 0.0 no title line is printed.
   		if(impressionNumber > 0 &&order.isPaid() && order.getTotal()>0.0){    		 
   			ticket.addNewLine(1,"DUPLICATA Ticket N°"+order.getNumero_order()+" Caisse 1 ");
   		}else  if(order.isPaid() && order.getTotal()>0.0){    		 
 	    		
 		 		ticket.addNewLine(1,"Ticket N°"+order.getNumero_order()+" Caisse 1 ");
 		 	}else if(order.getTotal()>0.0){    
 		 		
 		 		ticket.addNewLine(1,"Commande N°"+order.getNumero_order()+" Caisse 1 ");
 		 	}else if(order.getTotal()<0.0){
 		 		if(impressionNumber > 0){
 		 			ticket.addNewLine(1,"DUPLICATA Ticket N°"+order.getNumero_order()+" Caisse 1 ");
 		 		}else{
 		 			ticket.addNewLine(1,"Ticket N°"+order.getNumero_order()+" Caisse 1 ");
 		 		}
 		 		ticket.addNewLine(1,"Avoir du Ticket N°"+order.getOrigineCanceledTicket()+" Caisse 1 ");
  		 	}
   		
   		
   		if (AppLocal.isVersionRetailSale()) {
 	  			ticket.addNewLine(1, dateFormatterFull.format(new Date()));
		}else {
 			ticket.addNewLine(1,dateFormatterFull.format(new Date())  + " - " +  AppConstants.getTypeOrder(order.getType()).toUpperCase());
		}
		
 		
		if (order.getTable() != null) {
 			String tableText = "Table N° " + order.getTable().getNumber();
   			ticket.addNewLine(1,tableText);
		}
		
 		String sId = "";
 		// The user counter is shown in brackets only when it is positive.
 		if (order.getUser().getCounter() > 0) {
			sId = "(" + order.getUser().getCounter() + ")";
		}
		

	    ticket.addNewLine(1,"Vendeur : " + order.getUser().getName() + sId);
	    
	    
	    // getBipper() must be non-null; a value of 0 means no bipper and no line is printed.
	    if (order.getBipper().intValue() != 0) {
			String bipperText ="Bipper° " + order.getBipper();
			ticket.addNewLine(1,  bipperText);
		}
	    
	    
		ticket.setBoldText(false);
		ticket.addLineOfDashes();
		
		
		if(order.isPaid()){
	 		ticket.addNewLine(3, "QTE DESIGNATION", "PRIX  TOTAL TVA");
		}else{
			ticket.addNewLine(3, "QTE DESIGNATION", "PRIX  TOTAL");
	 	}
	    
	    
	    	ticket.addLineOfDashes();
	    
	    
	    
	    for (TicketLineInfo line : order.getLines()) {
	    	// Lines flagged isNext are not printed on this receipt.
	    	if (!line.isNext()) {
	    		appendProduct(line, ticket, order.isPaid(), order);
			}
 			
		}
	    ticket.blankLine(1);
 		ticket.addNewLine(0, "Nb. Article : " + order.getNbrArticles());
	    
	    if (order.isPaid()) {
	        ticket.addNewLine(3, "TVA        Mt.TVA", "Base HT   Base TTC");
	    		double mtTva = 0.0;
	    		double baseHT =0.0;
	    		double baseTTC =0.0;
	    		for(TaxLineInfo taxe : order.getTaxes()){
	    			String name = taxe.getName();
	    			// Three-character tax names are padded to four so the columns stay aligned.
	    			if (name.length() == 3) {
						name += " ";
					}
	    			
	    			// Pads the HT column so the TTC column ends on a fixed width. For example,
	    			// "12,50" (5 characters) gets 6 spaces. A TTC string longer than 11 characters
	    			// gets no padding.
	    			int nmbSpce =11 - taxe.printSumTTC().length();
	    			StringBuilder stringBuilder = new StringBuilder("");
	    			// Printed amounts are assumed unsigned, so a minus sign is added by hand
	    			// whenever the order total is not positive.
	    			stringBuilder.append(order.getTotal()>0.0 ? taxe.printSumHT():"-"+taxe.printSumHT());
	    			for (int i = 0; i < nmbSpce; i++) {
	    				stringBuilder.append(" ");
	    				
	    			}
	       			
	    			ticket.addNewLine(3, Integer.valueOf(taxe.getId())+" a "+name+"   "+(order.getTotal()>0.0 ? taxe.printAmount():"-"+taxe.printAmount()),stringBuilder.toString()+ (order.getTotal()>0.0 ? taxe.printSumTTC():"-"+taxe.printSumTTC()));
	    			mtTva+=taxe.getAmount();
	    			baseHT +=taxe.getSumHT();
	    			baseTTC += taxe.getSumTTC();
	    		}
	    		
	    		int nmbSpce =11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
	    		StringBuilder stringTotal = new StringBuilder("");
	    		
    			stringTotal.append(order.getTotal()>0.0 ? TaxLineInfo.printThisDoubleAsAmount(baseHT) : "-"+TaxLineInfo.printThisDoubleAsAmount(baseHT));
    			for (int i = 0; i < nmbSpce; i++) {
    				stringTotal.append(" ");
    				
    			}
	    		
	    		ticket.addNewLine(3,"Total" + (order.getTotal()>0.0 ? "      " : "     -")+TaxLineInfo.printThisDoubleAsAmount(mtTva),stringTotal+(order.getTotal()>0.0 ? TaxLineInfo.printThisDoubleAsAmount(baseTTC):"-"+TaxLineInfo.printThisDoubleAsAmount(baseTTC)));
	    		ticket.addLineOfDashes();
	    	}

	    ticket.setBoldText(true);
	    ticket.setTextSize(2, 2);
	    ticket.addNewLine(3,"Total T.T.C. ",order.printTotal());
	    ticket.setTextSize(1, 1);
	    ticket.setBoldText(false);
	    ticket.addLineOfDashes();
 		
	    
	    // Sorts the order's own payment list in place by name, ignoring case, so printing reorders
	    // the ticket's payments.
	    Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {

	        @Override
	        public int compare(PaymentInfo s1, PaymentInfo s2) {
	            return s1.getName().compareToIgnoreCase(s2.getName());
	        }
	    });
		
	    double renduMonnaie =0.0;
 		if(order.isPaid()){
 			boolean isFirst=true;
 			boolean isNegative = false;
 			// A single payment with a negative tendered amount is shown as a refund. Its
 			// individual line is then suppressed and replaced by one "Espece" line carrying the
 			// order total.
 			if ((order.getPayments() != null) && (order.getPayments().size() == 1) && (order.getPayments().get(0).getTendered() <0.0)) {
 				isNegative = true;
 				ticket.addNewLine(1,"----Remboursement----");
 			}else {
 				ticket.addNewLine(1,"Mode de paiement");
 			}
	    	for (PaymentInfo p : order.getPayments()) {
				
	    		if (!isNegative) {
	    				    			
	    			ticket.addNewLine(3,getOfficialPayement(p.getName()), p.printTendered());
		    		
	    		}

	    		
	    		// Change is the sum of tendered minus due across all payments. It is rounded
	    		// afterwards, so floating-point noise does not print a spurious amount.
	    		renduMonnaie+= p.getTendered()-p.getTotal();
	    		if (p.getName().equalsIgnoreCase("cashlogy")) {
		    		// The cashlogy lines read global totals from AppLocal, not values from this
		    		// payment.
		    		ticket.addNewLine(3," * Montant Entré :",printTotal(AppLocal.TOTAL_PAID_CASHLOGY));
		    		ticket.addNewLine(3," * Montant encaissé :",printTotal(AppLocal.TOTAL_PAID_CASHLOGY - AppLocal.TOTAL_RENDU_CASHLOGY));
		    		ticket.addNewLine(3," * Montant rendu :",printTotal(AppLocal.TOTAL_RENDU_CASHLOGY));
				}
	    		
	    		
			}
	    	
	    	
	    	if (isNegative) {
	    		ticket.addNewLine(3,"Espece",order.printTotal());

			}
    		 
	    		renduMonnaie = NumericUtils.round(renduMonnaie);
	    		

	    	// Change is printed only when the option is on, the rounded change is positive and the
	    	// order is not a credit note. Only payments that were overpaid are listed.
	    	if (AppLocal.ISRENDMONNAIE && renduMonnaie>0.0 && order.getTotal()>0.0) {
 	    		ticket.blankLine(1);

 	    		ticket.setTextSize(1, 1);
	    		ticket.addNewLine(1,"Rendu monnaie: " + com.telvozo.format.Formats.CURRENCY_PRINTED.formatValue(renduMonnaie));
				for (PaymentInfo p : order.getPayments()) {

					if (renduMonnaie>0 && (p.getTendered()-p.getTotal()>0)) {
		 				ticket.addNewLine(3,"Rendu " + getOfficialPayement(p.getName()), com.telvozo.format.Formats.CURRENCY_PRINTED.formatValue(p.getTendered()-p.getTotal()));
					}

				}
				
				
			}

 	    


	    }
		
		

 		ticket.blankLine(1);
	    ticket.setBoldText(true);
	    
	    ticket.addNewLine(1,"Version logiciel : 10.0.1.27");
		// An "Annulation" operation is printed as "Avoir".
		ticket.addNewLine(1,"Type d'opération : " +(entete.getTypeOperation().equals("Annulation") ? "Avoir" : entete.getTypeOperation()));
		if(entete.IsTicketRestituted()){
			// nombreLignesInCammande is never changed in this class, so this prints 0 unless a
			// subclass or reflection sets it.
			ticket.addNewLine(1,"Réimpression N°"+impressionNumber+" - " +nombreLignesInCammande+" ligne(s)");	
		}else{
			ticket.addNewLine(1,nombreLignesInCammande+" ligne(s)");
	    }

		ticket.setBoldText(false);
		
		if (entete.getFootr() != null) {
			ticket.align(1, entete.getFootr());
		}
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket.cut();
		}else {
			ticket.halfCut();
		}
		
		return ticket;
 	}


	
	
   

	 /**
	  * Chooses the kiosk slip when a QR image or barcode is given, otherwise the full receipt, and
	  * sends it to the cash-register printer.
	  */
	 public void printTicketQRBarCode(TicketInfo order, EnteteInfo entete, long impressionNumber, BufferedImage qrCodeImage, Decreaser decreaser, boolean borne, String barCode ) {
 		Ticket2 ticket= null;
 		if (qrCodeImage == null && barCode == null) {
 			ticket=generatorTicketBorneCustomer(order, entete, impressionNumber);

		}else {
 			ticket=generatorTicketBorneCustomerQrBarCode(order, entete, qrCodeImage, borne, barCode);
		}

 		printTicket(printerCaisse.getIp(),
 				printerCaisse.getNamePrinter(),
 				printerCaisse.getType(),  
 				ticket,  "Ticket n°"+String.valueOf(order.getNumero_order()),
 				AppLocal.getIntString("Message.error.print.ticket"),
 				printerCaisse.getPort(),
 				printerCaisse.getBand_rate(),
 				printerCaisse,
 				decreaser);
 		
	 		
	}
	 
	 /**
	  * Kiosk entry point: always passes borne as true, so the slip uses the kiosk order number.
	  */
	 public void printTicketBorneCustomer(final TicketInfo order,EnteteInfo entete, long impressionNumber, BufferedImage qrCodeImage, Decreaser decreaser, String  barCode) {
		printTicketQRBarCode(order, entete, impressionNumber, qrCodeImage, decreaser, true, barCode);
	}
	 
	 

	  
 	 
}
