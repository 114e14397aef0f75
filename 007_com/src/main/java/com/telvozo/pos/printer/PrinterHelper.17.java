package com.telvozo.pos.printer;

import com.glory.fcc.service.BrueBoxServiceStub;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.NumericUtils;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.Facture;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {
    private int nombreLignesInCammande = 0;
    private void appendItemTofacture(ProductTicket product ,Ticket2 ticket, TaxInfo taxe,TicketLineInfo ticketline, boolean canceled){
	
	String prefix_sign = canceled ?"-" :"";
	// Three equal price columns share whatever is left after 17 characters; e.g. a width of 48
	// gives (48-17)/3 = 10 characters per column.
	int width_price = (TICKET_WIDTH - 17) / 3;
	int sizeDesignation = TICKET_WIDTH - 17;
	int numberItem = product.getNumberProduct();
	// The printed quantity is the product count times the line multiplier, truncated to an int;
	// e.g. 2 products with a multiplier of 1.5 print as 3.
	int quantity = (int) (numberItem*ticketline.getMultiply());
        String itemName;
	// Names longer than the designation width are cut into fixed-size chunks; only names strictly
	// longer than the width take this path.
	if(product.getNameProduct().length() > sizeDesignation){
	    //si le nom du produit est supert à la taille d'une ligne on essaye de scinder le nom a chaque ligne.
	    int nbrLignofProduct = (product.getNameProduct().length() / sizeDesignation);
	    for(int i=0; i < nbrLignofProduct; i++){	      
		String ligne = product.getNameProduct().substring(sizeDesignation*i, sizeDesignation*(i+1));
		if(i==0){
		    // Quantities of one digit get an extra space so the "--" marker lines up with that of
		    // two-digit quantities.
		    ligne = ""+quantity+((""+quantity).length()<2?" ":"")+" --"+ligne;
		    itemName = ticket.formatMax(ligne);
		}else{
		    ligne =  "   "+ligne;
		    itemName = ligne;
		}
		
		// Every printed name line is counted, because the total appears in the footer as
		// "ligne(s)".
		nombreLignesInCammande = nombreLignesInCammande + 1;
		ticket.addNewLine(0,itemName, new Object[]{});
	    }
	    
	    // The last chunk is indented one space more than the middle chunks.
	    String ligne = "    "+product.getNameProduct().substring(sizeDesignation*nbrLignofProduct);
	    itemName = ligne;
	}else{
	    String ligne = ""+quantity+((""+quantity).length()<2?" ":"")+"  --"+product.getNameProduct();
	    itemName = ticket.formatMax(ligne);
	}
	// This counts the last name line, or the single line of a short name.
	nombreLignesInCammande = nombreLignesInCammande + 1;
	ticket.addNewLine(0,itemName, new Object[]{});
	
	// Products with a zero price get no price line, and that line is then not counted.
	if(product.getPriceProduct() != 0.0){
	    // On ajoute une ligne contenant les 3 colonnes: prix unitaire HT, le prix total HT et le taux de tva correspondant au produit...  
	    nombreLignesInCammande = nombreLignesInCammande + 1;
	    // The unit price is treated as tax-inclusive and divided by (1 + rate), so the rate is a
	    // fraction; e.g. 12.00 at 0.2 prints 10.00.
	    String price_ht = prefix_sign+Formats.CURRENCY_PRINTED.formatValue(product.getPriceProduct()/(1+taxe.getRate()));
	    String total_ht = prefix_sign+Formats.CURRENCY_PRINTED.formatValue(product.getPriceProduct()/(1+taxe.getRate()) * ticketline.getMultiply());
	    String tva =" TVA("+taxe.getName()+")" ;
	    ticket.addNewLine(2,StringUtils.center(price_ht, width_price)+StringUtils.center(total_ht, width_price)+StringUtils.center(tva, width_price),new Object[0]);
	}
        }
    public static int TICKET_WIDTH;
    public final SimpleDateFormat dateFormatterFullFacture = new SimpleDateFormat("dd/MM/yyyy \u00C0 HH'h'mm'm'ss's'");
    public static int AVAILABLE_WIDTH;
     PrinterInfo printerCaisse; 

      public void printFactureCanceled(Facture facture, TicketInfo order ,EnteteInfo entete, int impressionNumber, Decreaser decreaser){	
	// The width is read from the cashier printer on every call and stored in static fields, so
	// every instance of this class shares the last value set.
	TICKET_WIDTH = printerCaisse.getWith();
	AVAILABLE_WIDTH = TICKET_WIDTH;
	Ticket2 ticket  = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
	ticket.setBoldText(true);
	appendHeader(ticket, entete);
        
    	if(entete !=null &&entete.getHeader() !=null ){
	    ticket.blankLine(1);

	    ticket.setTextSize(1,1);
	    ticket.align(1,entete.getHeader());
	    ticket.setTextSize(1,1);
	    ticket.blankLine(1);
	

	}
	    //on ajoute le téléphone
	    if(AppLocal.phoneRestaurant !=null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")){
		ticket.addNewLine(1,"TEL : "+AppLocal.phoneRestaurant, new Object[]{});

    }
	ticket.blankLine(1);

	// Any non-zero print count marks the invoice as a duplicate, both here and in the footer.
	if(impressionNumber != 0){
	    ticket.addNewLine(1,"DUPLICATA Facture N°"+facture.getId(), new Object[]{});
	    // Both branches dereference the header object, so a null header fails here even though the
	    // block above checks for null.
	    ticket.addNewLine(1,"du Ticket N°"+entete.getId()+" Caisse "+entete.getCode_caisse(), new Object[]{});
	}else{
	    ticket.addNewLine(1,"Facture N°"+facture.getId(), new Object[]{});
	    ticket.addNewLine(1,"du Ticket N°"+entete.getId()+" Caisse "+entete.getCode_caisse(), new Object[]{});	
	}

	if(!AppLocal.isVersionRetailSale())
	    ticket.addNewLine(1,dateFormatterFullFacture.format( new Date())+" - "+AppConstants.getTypeOrder(order.getType()).toUpperCase(), new Object[]{});
	else
	    ticket.addNewLine(1,dateFormatterFullFacture.format( new Date()), new Object[]{});

	//ajout de l'adresse du client;
	//==============================
	if(facture.isPhysical_person())
	    ticket.addNewLine(1,"Client : "+facture.getName_contact(), new Object[]{});
	else 
	    ticket.addNewLine(1,"Client : "+facture.getCompany(), new Object[]{});

	ticket.setTextSize(1,1);
	if(facture.getAddress() !=null)
	    if(!facture.getAddress().isEmpty()){	
		// on divise l'adresse en deux ligne
		String[] tabString = facture.getAddress().split(" ");
		int longueur = tabString.length;
		int half = longueur/2;
		String line1=""; String line2="";
		for(int i=0;i<half;i++){
		    line1 += tabString[i]+" ";
		}
		for (int i=half;i<longueur;i++){
		    line2 += tabString[i]+" ";
		}
		ticket.addNewLine(1,line1, new Object[]{});
		// Both lines end with a trailing space; with a one-word address the first line is empty
		// and the word goes on the second.
		if(line2.length() > 0)
		    ticket.addNewLine(1,line2, new Object[]{});
	    }
	// When only the zip code or only the city is set, the other value is concatenated as the text
	// "null".
	if((facture.getZip_code() !=null && !facture.getZip_code().isEmpty()) || (facture.getCity() !=null && !facture.getCity().isEmpty()) )
	    ticket.addNewLine(1,facture.getZip_code()+" "+facture.getCity(), new Object[]{});
	if(facture.getCountry() !=null && !facture.getCountry().isEmpty())	
	    ticket.addNewLine(1,facture.getCountry(), new Object[]{});
	if(facture.getSiret() !=null && !facture.getSiret().isEmpty())	
	    ticket.addNewLine(1,"Siret : "+facture.getSiret(), new Object[]{});

	boolean canceled = false;
	// The invoice is printed as canceled when the order status or the invoice operation type says
	// cancel; the flag then adds a minus sign to the item and count amounts.
	if (order.getStatus().equalsIgnoreCase("cancel")|| (facture.getType_operation() != null && facture.getType_operation().equalsIgnoreCase(Facture.CANCEL))) {
	    ticket.addNewLine(1,"----ANNULÉE----", new Object[]{});
	    ticket.blankLine(1);
	    canceled = true; 
	}
	String prefix_sign = canceled ?"-" :"";
	ticket.addLineOfDashes();

	int width_price = (TICKET_WIDTH - 17) / 3;
	// The designation column takes the 17 characters plus any remainder of the division, so the
	// four columns together fill the ticket width.
	int width_designation = TICKET_WIDTH - width_price * 3;
	ticket.addNewLine(3,StringUtils.rightPad("QTÉ DÉSIGNATION", width_designation),
        	                new Object[] {StringUtils.center("HT", width_price)+StringUtils.center("Total", width_price)+StringUtils.center("TVA", width_price) });

	ticket.addLineOfDashes();
	
        for (TicketLineInfo line : order.getLines()){
            // Lines flagged as next are left off the invoice.
            if(!line.isNext()){
        	appendProductToFacture(line ,ticket,canceled);
            }
        }
	
	/***********************************************************************************************
	 *  AJOUT DES TAXES  **************************************************************************
	 *
	 *************************************************************************************************/
	 
	ticket.blankLine(1);

        ticket.addNewLine(0,"Nb. Article : "+prefix_sign+order.getNbrArticles(), new Object[]{});

	ticket.addNewLine(3,  "TVA      Mt.TVA",new Object[]{"Base HT   Base TTC"});
	
	double mtTva=0;
	double baseHT=0;
	double baseTTC=0;
	
	for (TaxLineInfo taxe : order.getTaxes()) {					 
	    String name =taxe.getName();
	    
	    // Three-character tax names are padded to four so the amount column lines up.
	    if(name.length() == 3){name=name+" ";}
	    // The HT value is padded so the TTC value ends on the 11th character; this assumes the TTC
	    // text is at most 11 characters long, otherwise no padding is added.
	    int nmbSpce=11-("-"+taxe.printSumTTC()).length();

	    StringBuilder stringBuilder = new StringBuilder("");
	    // Every tax amount is printed with a leading minus sign, whether or not the invoice is
	    // canceled.
	    stringBuilder.append(("-"+taxe.printSumHT()));
	    for(int i=0;i<nmbSpce;i++)
		stringBuilder.append(" ");

	    ticket.addNewLine(3, Integer.valueOf(taxe.getId())+" a "+name+" -"+taxe.printAmount(),new Object[]{(stringBuilder.toString()+("-"+taxe.printSumTTC()))});
	    mtTva+=taxe.getAmount();
	    baseHT+=taxe.getSumHT();
	    baseTTC+=taxe.getSumTTC();
	}
	// The totals are negated after summing so they match the minus signs printed on each tax line.
	mtTva = -mtTva;
	baseHT = -baseHT;
	baseTTC = -baseTTC;

	int nmbSpce=11-TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
	StringBuilder stringTotal = new StringBuilder("");
	stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(baseHT));
	for(int i=0;i<nmbSpce;i++)stringTotal.append(" ");
	ticket.addNewLine(3, "Total taxes "+ TaxLineInfo.printThisDoubleAsAmount(mtTva),new Object[]{(stringTotal+TaxLineInfo.printThisDoubleAsAmount(baseTTC))});

	ticket.addLineOfDashes();
	ticket.setBoldText(true);
	ticket.setTextSize(2,2);
	ticket.addNewLine(3, "Total T.T.C. ",new Object[]{order.printTotalOrder()});
	ticket.setTextSize(1,1);
	ticket.setBoldText(false);	
	ticket.addLineOfDashes();

   
	/***********************************************************************************************
	 *  AJOUT DE LA REDUCTION *****************************************************
	 *************************************************************************************************/
	if(order.getDiscount() >0 ){
	    // For a percentage discount the amount is worked back from the discounted total:
	    // d*T/(100-d); e.g. 10% with a total of 90 gives 10. A discount of exactly 100 divides by
	    // zero.
	    if(order.getTypeDiscount().contains("pourcentage"))
		ticket.addNewLine(3, "Réduction ",new Object[]{TaxLineInfo.printThisDoubleAsAmount(-Math.abs(((order.getDiscount() * order.getTotal()) / (100 - order.getDiscount()))))});
	    else	    
		ticket.addNewLine(3, "Réduction ",new Object[]{TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount()))});
	}
	/*************************************************************************************************
	 ********************** AJOUT DES MODES DE REGLEMENT **********************
	 *****************************************************************************/
	// Tri des paiements par nom
	Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
            @Override
            public int compare(PaymentInfo s1, PaymentInfo s2) {
        	return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });
	
	double renduMonnaie = 0;
	   boolean isFirst = true;
	   boolean isNegative = false;
        // For a refund the individual payments are not listed; one cash line with the negative
        // total is printed instead.
        if (order.getTotalOrder() < 0) {
        	ticket.addNewLine(1, "----Remboursement----", new Object[]{});
        	isNegative = true;
        }else {
        	ticket.addNewLine(1,"Mode de paiement" , new Object[]{});
        }
            
	for (PaymentInfo payment : order.getPayments()) {
	    if(!isNegative)
		ticket.addNewLine(3, getOfficialPayement(payment.getName()), new Object[]{payment.printTotal()});
	    // Change is the sum of tendered minus due over all payments, rounded afterwards so that
	    // floating-point residue does not print a false change amount.
	    renduMonnaie+=(payment.getTendered()-payment.getTotal());
        }
	
	if(isNegative)
		ticket.addNewLine(3, AppConstants.PAYMENT_MODE.CASH.getName(), new Object[]{order.printTotalOrder()});
	renduMonnaie= NumericUtils.round(renduMonnaie);
	if(AppLocal.ISRENDMONNAIE){
	    if(renduMonnaie>0.0){
		ticket.blankLine(1);
		ticket.setTextSize(1,1);
		ticket.addNewLine(1, "Rendu monnaie: "+Formats.CURRENCY_PRINTED.formatValue(renduMonnaie),new Object[]{});
		for (PaymentInfo payment : order.getPayments()) {
		    // Only the payments that were overpaid get a change line.
		    if((renduMonnaie>0.0) && ((payment.getTendered()-payment.getTotal())>0.0))
			ticket.addNewLine(3, "Rendu "+getOfficialPayement(payment.getName()), new Object[]{(Formats.CURRENCY_PRINTED.formatValue(payment.getTendered()-payment.getTotal()))});
		}

	    }
	}

	
	/****************************************************************************
	 ************************* LIGNE FINALE DE INFORMATION **********************

	 *****************************************************************************/
	
	ticket.setBoldText(true);

	ticket.blankLine(1);

	if(facture.getSignature() !=null && ! facture.getSignature().isEmpty() ){
	    setIdentificationLogiciel(ticket, facture.getSignature(),entete.getVersionSoft(), entete.getName_soft());
	}
	
	
	ticket.addNewLine(1,"Type d'opération: "+ entete.getTypeOperation().toUpperCase() , new Object[]{});
	// The operation type of the invoice must not be null here, although the cancel check above
	// allows it to be null.
	ticket.addNewLine(1,"Type document: "+ facture.getType_operation().toUpperCase() , new Object[]{});
	
	if(impressionNumber != 0){
	    // The line count includes every line added since this object was created, because the
	    // counter is never reset.
	    ticket.addNewLine(1,"Réimpression N°"+impressionNumber+" - "+nombreLignesInCammande +" ligne(s)", new Object[]{});
	}else{
	    ticket.addNewLine(1,nombreLignesInCammande +" ligne(s)", new Object[]{});
	}

	ticket.addNewLine(1,"F"+facture.getId(), new Object[]{});
	
	ticket.setBoldText(false);

	
	// pied de page
	if (entete.getFootr()!=null)
	ticket.align(1,entete.getFootr());
	
	/*****************************************************************************
	 *************************** COUPE DU TICKET SI NECESSAIRE ***************
	 *****************************************************************************/
	ticket.blankLine(5);
	// The printer cuts fully when auto-cut is enabled and makes a partial cut otherwise.
	if(AppLocal.AUTO_CUTTER_TICKET){
	    ticket.cut();
	}else{
	    ticket.halfCut();
	}
	printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Facture n°"+facture.getId(), "L'impression de la facture a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(),printerCaisse, decreaser);
    }
      
     public void printInventory(BrueBoxServiceStub.InventoryResponseType inv,boolean isPrintCassette){
	    String titre="Rapport d'état du Monnayeur";

     // This delegates to the overload that takes a title, with the coin-changer state report
     // title.
     printInventory(inv,titre,isPrintCassette);
	}
       
    
}
