package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.TicketUtils;
import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.EnteteInfo;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Builds and sends the receipt ("rappel") for one order to the cash-register printer in
 * printerCaisse. Layout state such as TICKET_WIDTH is static and shared, so concurrent prints on
 * different printers would overwrite each other's width.
 */
public class PrinterHelper {

	private int nombreLignesInCammande = 0;

	public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
	
	public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");	
		
	public static int TICKET_WIDTH;

	public static int AVAILABLE_WIDTH;	


	PrinterInfo printerCaisse;
	private List<String> platFormSourcesOrder;
	private List<String> platFormTypesOrder;

	/**
	 * c'est cette methode qui s'occupera d'imprimer le rappel des tickets 
	 * @param orderId
	 * @param order
	 * @param entete
	 * @param impressionNumber
	 * @param decreaser
	 */
	public void printRappelTickets( int orderId,final TicketInfo order, EnteteInfo entete,
			long impressionNumber, Decreaser decreaser, boolean pendingOrder,String holder_ticket,
			Duplicata duplicata,boolean order_uber) {

		System.out.println("++++++++++++ printerCaisse : " + printerCaisse);

		TICKET_WIDTH = printerCaisse.getWith();
		AVAILABLE_WIDTH = TICKET_WIDTH;

		// Reset per print: this field is the line count shown in the footer, and it is carried on
		// the instance between calls.
		nombreLignesInCammande = 0;            
		final Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
		ticket.blankLine(1);

		if (TicketUtils.getPicTicket() != null) {
			ticket.blankLine(1);
			ticket.setAlign(1);
			ticket.addImageTicket(TicketUtils.getPicTicket());
			ticket.blankLine(1);
		}

		ticket.setBoldText(true);
		// header
		appendHeader(ticket,entete);
		// header bloc
		if (entete != null && entete.getHeader() != null) {
			ticket.blankLine(1);
			ticket.setTextSize(1, 1);
			ticket.align(1, entete.getHeader());
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}

		if(AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")){
			ticket.addNewLine(1, AppLocal.getIntString("Label.phone") + " : " + AppLocal.phoneRestaurant);
		}


		// The expected time is shown only when delivery is later than the order date. A null
		// delivery date prints nothing.
		if(order.getDelivered() != null && order.getDelivered().after(order.getDate())){
			ticket.setTextSize(2, 2);
			ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()));
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}

		if(!order_uber){
			addNumOrder(ticket,order);
			ticket.blankLine(1);
		}

		checkAndShowInfoCustomer(order,ticket,0);

		//set id caisse on number order
		String orderNum = "";
		if(!order_uber){
			orderNum = String.valueOf(entete.getId());

			System.out.println("++++++++++++ order.getCaisse() : " + order.getCaisse());	
			String postFix = " " + AppLocal.getIntString("Label.caisse") + " "+ entete.getCode_caisse();
			// The number header follows the order's state. A paid ticket with a non-negative total
			// is labelled as a duplicate when impressionNumber > 0. An unpaid ticket with a
			// positive total is labelled as an order. A negative total is a refund and also prints
			// the original ticket number. An unpaid ticket with a zero total gets no number line.
			if(impressionNumber > 0  && order.isPaid() && order.getTotal() >= 0.0){
				// si c'est un dubdicate et que le ticket est paid on ajout mot duplicata
				ticket.addNewLine(1, AppLocal.getIntString("Text.duplicata") +" "+ AppLocal.getIntString("Text.num.ticket") + orderNum+postFix);

			}else if(order.isPaid() && order.getTotal() >= 0.0){
				//si le ticket c'est un ticket paye est sont total est positive on imprime pas le mot duplicata
				ticket.addNewLine(1, AppLocal.getIntString("Text.num.ticket") + orderNum+postFix);

			}else if(order.getTotal() > 0.0){
				
				// c'est un ticket pas encore paye

				ticket.addNewLine(1, AppLocal.getIntString("Label.num.order") + orderNum+postFix);

			}else if(order.getTotal() < 0.0){

				// c'est un ticket REMBOURSE
				if(impressionNumber > 0){
					ticket.addNewLine(1, AppLocal.getIntString("Text.duplicata") +" "+ AppLocal.getIntString("Text.num.ticket") + orderNum+postFix);

				}else{
					ticket.addNewLine(1, AppLocal.getIntString("Text.num.ticket") + orderNum + postFix  );
				}
				// imprimer le num ticket de reference d'origine

				ticket.addNewLine(1, AppLocal.getIntString("Text.cancel.ticket")+ order.getOrigineCanceledTicket()+postFix );
			}

		}
		

		// Printed date priority: the duplicate's print date, then the header timestamp, then the
		// payment date if paid, else the order date. The original order date is printed separately
		// only for duplicates.
		Date dateOrder = duplicata != null ? duplicata.getDate_impression() : (entete != null ? entete.getTimestampGDH() : (order.isPaid() ? order.getDatePaid() : order.getDate()));
		Date dateOrigin = duplicata != null ? (order.isPaid() ? order.getDatePaid() : order.getDate()) : null;

		if (AppLocal.isVersionRetailSale() ) {
			// date with hour in head

			ticket.addNewLine(1, dateFormatterFull.format(dateOrder));

		}else {

			ticket.setBoldText(true);
			ticket.addNewLine(1,  dateFormatterFull.format(dateOrder) + " - " + AppConstants.getTypeOrder(order.getType()).toUpperCase());
			ticket.setBoldText(false);
		}

		if(dateOrigin != null){
			ticket.addNewLine(1, "Date commande " + dateFormatterFull.format(dateOrigin));
		}

		if (order.getNumTable() != 0) {
			String str = AppLocal.getIntString("Label.num.table") + " "	+ order.getNumTable();
			ticket.addNewLine(1, str);
		}

		// The user's counter is shown in parentheses only when positive.
		String sId = order.getUser().getCounter() > 0 ? "(" + order.getUser().getCounter() + ")" : "";
		ticket.addNewLine(1, AppLocal.getIntString("Text.seller") + " : "+ order.getUser().getName() + sId);
		// si on trouve le num order internet on imprime le numero de la cmd
		if (order != null && order.getNumero_platform_order() != null && !order.getNumero_platform_order().isEmpty() 
				&&((order.getSent_from() != null && platFormSourcesOrder.contains(order.getSent_from())) || (order.getType() != null && platFormTypesOrder.contains(order.getType())))) {
			ticket.setTextSize(1, 1);
			ticket.addNewLine(1, "Commande N\u00b0 interne : "+ order.getNumberOrderToPrint());
			ticket.setTextSize(1, 1);

		}	

		// The bipper is printed here in large text unless bloc_bipper is set. In that case it is
		// printed as a block near the end instead.
		if (order.getBipper() != 0 && !AppLocal.bloc_bipper) {
			ticket.setTextSize(2, 2);
			ticket.addNewLine(1, AppLocal.getIntString("Label.bipper") + "\u00b0" + order.getBipper());
			ticket.setTextSize(1, 1);

		}

		if (order.getEasel_number() != 0) {
			ticket.setTextSize(2, 2);
			ticket.addNewLine(1, "N\u00b0 chevalet " + order.getEasel_number());
			ticket.setTextSize(1, 1);

		}

		if (order.getStore_uber_eat() != null && !order.getStore_uber_eat().isEmpty()) {

			ticket.addNewLine(1, AppLocal.getIntString("Text.restaurant") + " : "+ order.getStore_uber_eat());
		}

		ticket.setBoldText(false);

		if (order.getStatus()!= null && order.getStatus().equalsIgnoreCase("cancel")) {

			ticket.addNewLine(1, "----" + AppLocal.getIntString("Text.canceled").toUpperCase() + "----");
			ticket.blankLine(1);
		}

		ticket.addLineOfDashes();


		int sizeTVA = order.isPaid() ? 3 : 0;

		// Price and total columns share half the ticket width, minus 3 characters for the VAT
		// column when paid. Example: width 48, paid gives ((24 - 3) / 2) = 10 characters per
		// column; unpaid gives 12.
		int sizePrices = (int) (((TICKET_WIDTH / 2 ) - sizeTVA) / 2);

		String textTotal = StringUtils.leftPad("TOTAL", sizePrices);
		String textPrice = StringUtils.leftPad(AppLocal.getIntString("Text.price"), sizePrices);

		if(order.isPaid()){

			ticket.addNewLine(3, "QTE " + AppLocal.getIntString("Text.designation"), textPrice + textTotal +  AppLocal.getIntString("Text.tva"));

		}else{

			ticket.addNewLine(3, "QTE " + AppLocal.getIntString("Text.designation"), textPrice + textTotal);
		}
		ticket.addLineOfDashes();


		// Lines are sorted before printing. Lines flagged isNext are skipped here.
		sortLinesOrder(order);
		for (TicketLineInfo line : order.getLines()) {
			if (!line.isNext())
				appendProduct(line, ticket, order.isPaid(), order);

		}

		ticket.blankLine(1);
		ticket.addNewLine(0, AppLocal.getIntString("Text.nb.articles") + " : " + order.getNbrArticles());
		// totaux si le ticket a été paye
		if (order.isPaid()) {	

			ticket.addNewLine(3, AppLocal.getIntString("Text.tva") + "        Mt.TVA" , "Base HT   Base TTC");

			double mtTva = 0;
			double baseHT = 0;
			double baseTTC = 0;
			String nameTva;
			StringBuilder stringTotal;
			StringBuilder stringBuilder;

			for (TaxLineInfo taxe : order.getTaxes()) {

				nameTva = taxe.getName();
				// A 3-character tax name gets one trailing space so it lines up with 4-character
				// names. Other lengths are left as is.
				if (nameTva.length() == 3) {
					nameTva = nameTva + " ";
				}		

				// Pads HT so the TTC amount ends at a fixed column. Example: a TTC text of "12,50"
				// (5 chars) gets 6 spaces after HT. Texts of 11 characters or more get no padding,
				// and the columns shift.
				int nmbSpce = 11 - taxe.printSumTTC().length();

				stringBuilder = new StringBuilder("");
				// A "-" is prefixed to the amount text when the order total is not positive. A
				// zero total is therefore printed with minus signs.
				stringBuilder.append(order.getTotal() > 0 ? taxe.printSumHT() : "-" + taxe.printSumHT());

				for (int i = 0; i < nmbSpce; i++) {
					stringBuilder.append(" ");
				}

				ticket.addNewLine(3,
						Integer.valueOf(taxe.getId()) + " a " + nameTva + "   "+			
								(order.getTotal() > 0 ? taxe.printAmount() : "-" + taxe.printAmount()),
								""+ stringBuilder.toString() 
								+ (order.getTotal() > 0 ? taxe.printSumTTC() : "-" + taxe.printSumTTC()));

				// Each tax line is rounded before it is added, so the totals match the sum of the
				// printed lines rather than a rounded grand sum.
				mtTva = mtTva + NumericUtils.round(taxe.getAmount());

				baseHT = baseHT + NumericUtils.round(taxe.getSumHT());
				baseTTC = baseTTC + NumericUtils.round(taxe.getSumTTC());

			}

			int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();	

			stringTotal = new StringBuilder("");
			stringTotal.append(order.getTotal() > 0 ? TaxLineInfo.printThisDoubleAsAmount(baseHT) : "-" + TaxLineInfo.printThisDoubleAsAmount(baseHT));

			for (int i = 0; i < nmbSpce; i++) {
				stringTotal.append(" ");
			}		

			ticket.addNewLine(3, 
					"Total" + (order.getTotal() > 0 ? "      " : "     -") + TaxLineInfo.printThisDoubleAsAmount(mtTva),
					""+stringTotal + (order.getTotal() > 0 ? TaxLineInfo.printThisDoubleAsAmount(baseTTC) : "-" + TaxLineInfo.printThisDoubleAsAmount(baseTTC)));
		}

		ticket.addLineOfDashes();

		ticket.setBoldText(true);

		ticket.setTextSize(2, 2);
		
		if(!order_uber){

		if (!order.isPaid()) {

			ticket.addNewLine(3, AppLocal.getIntString("Text.net.to.pay")+ " :", order.printTotalOrder());

		} else {

			// Both branches print the same label and value.
			if (order.getTotal() >= 0.0) {

				ticket.addNewLine(3, "Total T.T.C. " , order.printTotalOrder());

			} else {

				ticket.addNewLine(3, "Total T.T.C. " , order.printTotalOrder());

			}
		}

	}else{

			// For this platform, the net amount is the order total plus the platform tax and the
			// service fee.
			double total = order.getTotal();

			ticket.addNewLine(3, AppLocal.getIntString("Text.total.order") + " :", Formats.CURRENCY_PRINTED.formatValue(total));
			ticket.addNewLine(3, AppLocal.getIntString("Text.tva.ubereat") + " :", Formats.CURRENCY_PRINTED.formatValue(order.getTax_ubereat()));		
			ticket.addNewLine(3, AppLocal.getIntString("Text.service.ubereat") + " :", Formats.CURRENCY_PRINTED.formatValue(order.getTotal_fee_ubereat()));

			ticket.addNewLine(3, AppLocal.getIntString("Text.net.to.pay") + " :", Formats.CURRENCY_PRINTED.formatValue(total + order.getTax_ubereat() + order.getTotal_fee_ubereat()));
		}

		ticket.setTextSize(1, 1);
		ticket.setBoldText(false);
		ticket.addLineOfDashes();

		if (order.getDiscount() > 0) {

			// A percentage discount is computed from the real total. Example: 10 on 50.00 gives
			// -5.00. Otherwise the amount itself is printed, always as a negative.
			if (order.getTypeDiscount().equalsIgnoreCase("pourcentage")) 

				ticket.addNewLine(3, AppLocal.getIntString("Button.discount") + " ",
						TaxLineInfo.printThisDoubleAsAmount(-Math.abs((order.getDiscount() * order.getRealTotal() / 100))));

			else

				ticket.addNewLine(3, AppLocal.getIntString("Button.discount") + " ",
						TaxLineInfo.printThisDoubleAsAmount(-Math.abs((order.getDiscount()))));

		}

		double discount_global = order.getGlobalDiscount();

		if(discount_global > 0){

			ticket.addNewLine(3, "Total remise articles" ,  Formats.CURRENCY.formatValue(-Math.abs(discount_global)));
		}

		// Payments are sorted by name in place, so the order's own payment list is reordered, not
		// just the printed copy.
		Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
			public int compare(PaymentInfo s1, PaymentInfo s2) {
				return s1.getName().compareToIgnoreCase(s2.getName());
			}
		});

		double renduMonnaie = 0.0;
		if (order.isPaid()) {			
			boolean isFirst = true;
			boolean isNegative = false;	
			if(order.getTotalOrder() < 0.0){

				ticket.addNewLine(1, "----" + AppLocal.getIntString("Text.refund") +  "----");
				isNegative = true;
			} else if (order.getTotalOrder() >= 0.0) {
				ticket.addNewLine(1,  AppLocal.getIntString("Text.mode.payment"));
			}

			for (PaymentInfo payment : order.getPayments()) {

				if (!isNegative) {
					ticket.addNewLine(3, getOfficialPayement(payment.getName()), payment.printTotal());
				}
				// Change is summed over every payment as tendered minus total. It is rounded once
				// after the loop, so each payment's small float errors add up before rounding.
				renduMonnaie += payment.getTendered() - payment.getTotal();
			}

			// For a refund the heading is printed first and the payment lines are printed
			// afterwards in a separate pass. For a non-negative total they are printed inside the
			// first loop.
			if (isNegative) {
				for (PaymentInfo payment : order.getPayments())
					ticket.addNewLine(3, getOfficialPayement(payment.getName()), payment.printTotal());
			}
			renduMonnaie = NumericUtils.round(renduMonnaie);

			// Change is shown only when enabled, positive after rounding, and the order total is
			// positive. Only payments that individually overpaid are listed.
			if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0.0 && order.getTotalOrder() > 0.0) {

				ticket.blankLine(1);
				ticket.setTextSize(1, 1);
				ticket.addNewLine(1,  AppLocal.getIntString("Text.currency.return") + ": " + Formats.CURRENCY_PRINTED.formatValue(renduMonnaie));

				for (PaymentInfo payment : order.getPayments()) {

					double renduMoney = payment.getTendered() - payment.getTotal();
					if (renduMonnaie > 0.0 && renduMoney > 0.0) {
						ticket.addNewLine(3, AppLocal.getIntString("Text.rendering") + " " + getOfficialPayement(payment.getName()),	Formats.CURRENCY_PRINTED.formatValue(renduMoney));

					}

				}

			}

		}	
		ticket.blankLine(1);

		//imprimer raison annulation cas remboursement et cas cancel_order
		if(order.getReason_cancel() != null && !order.getReason_cancel().isEmpty() && (order.getStatus().equalsIgnoreCase("cancel") || order.getStatus().equalsIgnoreCase("Refund")))	{
			ticket.addNewLine(1, "----" + AppLocal.getIntString("Text.canceled").toUpperCase() + "----");
			ticket.addNewLine(2, order.getReason_cancel());
			ticket.blankLine(1);
		}

		if(order.getComment() != null && !order.getComment().isEmpty())	{

			addNote(ticket, "Commentaire : " + order.getComment());
			ticket.blankLine(1);
		}

		ticket.setBoldText(true);
		if (!order.isPaid()) {

			ticket.addNewLine(1, AppLocal.getIntString("Text.provisional.document"));

			ticket.addNewLine(1, AppLocal.getIntString("Text.no.valid.cashing"));

		}

		// The signature comes from the duplicate when one is given, otherwise from the header. The
		// header is dereferenced unconditionally from here on, so a null header fails at this
		// point.
		String signature = (duplicata != null) ? duplicata.getSignature() : entete.getSignature();

		if (signature != null && !signature.isEmpty()) {
			setIdentificationLogiciel(ticket,signature,entete.getVersionSoft(),entete.getName_soft());
		}


		ticket.addNewLine(1, AppLocal.getIntString("Text.type.operation") + " : " + entete.getTypeOperation().toUpperCase());

		// ticket restitue : on ecrit "reimpression" au lieu de duplicata
		if (entete.IsTicketRestituted()) {
			// A restituted ticket prints the reprint count. Otherwise a paid ticket always prints
			// print number 1.
			ticket.addNewLine(1, AppLocal.getIntString("Text.reprint") + impressionNumber+ " - "+ nombreLignesInCammande+" "+ AppLocal.getIntString("Text.line")+"(s)");

		} else {

			if (order.isPaid()) {
				ticket.addNewLine(1, AppLocal.getIntString("Text.print") +"1  - " + nombreLignesInCammande+" "+ AppLocal.getIntString("Text.line")+"(s)");
			} else {
				ticket.addNewLine(1, nombreLignesInCammande+" "+ AppLocal.getIntString("Text.line")+"(s)");
			}
		}

		if(!order.isPaid()){
			ticket.addNewLine(1, AppLocal.getIntString("Label.note") + " N\u00b0" + entete.getId());
		}else{
			ticket.addNewLine(1, "T"+entete.getId());

		}

		ticket.setBoldText(false);
		if (entete.getFootr() != null) {
			ticket.align(1, entete.getFootr());
		}

		if (order.getBipper() != 0 && AppLocal.bloc_bipper) {
			ticket.blankLine(1);
			String str = AppLocal.getIntString("Label.bipper") + "\u00b0 " + order.getBipper() ;
			addTextBloc(ticket, str);
		}

		if(order.getHolder() != null && !order.getHolder().isEmpty()){
			ticket.blankLine(1);
			ticket.addNewLine(0,order.getHolder());
		}
		ticket.blankLine(5);

		// Full or half cut depends on the global setting.
		if (AppLocal.AUTO_CUTTER_TICKET)
			ticket.cut();
		else 
			ticket.halfCut();

		// The ticket is labelled with the order number, which is empty for platform orders.
		printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(),printerCaisse.getType(), ticket, "Ticket n\u00b0" + orderNum, AppLocal.getIntString("Message.error.print.ticket"), 
				printerCaisse.getPort(), printerCaisse.getBand_rate(),printerCaisse,decreaser);

	}


}
