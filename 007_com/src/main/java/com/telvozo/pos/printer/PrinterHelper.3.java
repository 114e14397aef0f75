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
import fr.brivevio.norm.beans.EnteteInfo;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {

	private int nombreLignesInCammande = 0;

	public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
	public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy" + " - " + "HH:mm:ss");

	public static int TICKET_WIDTH;
	public static int AVAILABLE_WIDTH;

	private double min_total = 25.0;

	PrinterInfo printerCaisse;
	private Ticket2 ticket;
	private List<String> platFormSourcesOrder;
	private List<String> platFormTypesOrder;

	public void printCaisseTickets(int orderId, TicketInfo order, EnteteInfo entete, boolean has_drawer_permission,
			BufferedImage qrCodeImage, Decreaser decreaser, String holder_ticket) {

		// Tickets below min_total print only when the printer number is above zero. Otherwise
		// nothing is built or sent.
		if (order.getTotal() >= min_total || printerCaisse.getNumber() > 0) // Print only if the order total reaches the minimum or the printer number is above 0
		{
			// These widths are static, so each call resets them for every PrinterHelper from this
			// printer's settings.
			TICKET_WIDTH = printerCaisse.getWith();
			AVAILABLE_WIDTH = TICKET_WIDTH;
			// The printed line count is reset on each ticket and grows while products are
			// appended, so it has to be zeroed before the line loop.
			this.nombreLignesInCammande = 0;
			Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
			ticket.blankLine(1);

			if (TicketUtils.getPicTicket() != null) {
				ticket.blankLine(1);
				ticket.setAlign(1);
				ticket.addImageTicket(TicketUtils.getPicTicket());
				ticket.blankLine(1);
			}
			ticket.setBoldText(true);
			appendHeader(ticket, entete);

			if (order.getDelivered() != null && order.getDelivered().after(order.getDate())) {
				ticket.setTextSize(2, 2);
				ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : "
						+ timeFormatter.format(order.getDelivered()));
				ticket.setTextSize(1, 1);
				ticket.blankLine(1);
			}

			this.addNumOrder(ticket, order);
			ticket.blankLine(1);
			this.checkAndShowInfoCustomer(order, ticket, 1);

			// A till prefix is added only when the order has a till and was not sent from another
			// source.
			String orderNum = (order.getCaisse() != null && order.getSent_from() == null)
					? (order.getCaisse() + " " + entete.getId())
					: (String.valueOf(entete.getId()));
			String postFix = " " + AppLocal.getIntString("Label.caisse") + " " + entete.getCode_caisse();
			if (entete.IsTicketRestituted())
				ticket.addNewLine(1, AppLocal.getIntString("Text.duplicata") + " "
						+ AppLocal.getIntString("Text.num.ticket") + orderNum + postFix);
			else
				ticket.addNewLine(1,
						AppLocal.getIntString("Text.num.ticket") + orderNum + postFix);

			if (AppLocal.isVersionRetailSale()) {
				ticket.addNewLine(1, dateFormatterFull.format(order.getDate()));
			} else {
				ticket.setBoldText(true);
				ticket.addNewLine(1,
						dateFormatterFull.format(order.getDate()) + " - "
								+ AppConstants.getTypeOrder(order.getType()).toUpperCase());
				ticket.setBoldText(false);
			}

			if (order.getNumTable() != 0) {
				String str;
				str = AppLocal.getIntString("Label.num.table") + " " + order.getNumTable();
				ticket.addNewLine(1, str);
			}

			String sId = order.getUser().getCounter() > 0 ? ("(" + order.getUser().getCounter() + ")") : "";

			ticket.addNewLine(1,
					AppLocal.getIntString("Text.seller") + " : " + order.getUser().getName() + sId);

			// Print the order number of the Platform
			if (order != null && order.getNumero_platform_order() != null
					&& !order.getNumero_platform_order().isEmpty()
					&& ((order.getSent_from() != null && platFormSourcesOrder.contains(order.getSent_from()))
							|| (order.getType() != null && platFormTypesOrder.contains(order.getType())))) {
				ticket.setTextSize(1, 1);
				ticket.addNewLine(1, "Commande N° interne : " + order.getNumberOrderToPrint());

				ticket.setTextSize(1, 1);
			}

			// Print the pager if it is any
			if (order.getBipper().intValue() != 0) {
				if (!AppLocal.bloc_bipper) {
					ticket.setTextSize(2, 2);
					ticket.addNewLine(1,
							AppLocal.getIntString("Label.bipper") + "° " + order.getBipper());
					ticket.setTextSize(1, 1);
				}
			}

			// Print easel number if it is any
			if (order.getEasel_number().intValue() != 0) {
				ticket.setTextSize(2, 2);
				ticket.addNewLine(1, "N° chevalet " + order.getEasel_number());
				ticket.setTextSize(1, 1);

			}

			ticket.setBoldText(false);

			ticket.addLineOfDashes();
			int sizeTVA = order.isPaid() ? 3 : 0;
			// Half the ticket width is left for the price and total columns, less 3 for the VAT
			// column on paid orders, then split in two. With a width of 48 on a paid order, each
			// column is (24 - 3) / 2 = 10 characters.
			int sizePrices = (TICKET_WIDTH / 2 - sizeTVA) / 2;
			String textTotal = StringUtils.center("TOTAL", sizePrices);
			String textPrice = StringUtils.center(AppLocal.getIntString("Text.price"), sizePrices);
			ticket.addNewLine(3, "QTE " + AppLocal.getIntString("Text.designation"),
					textPrice + textTotal + AppLocal.getIntString("Text.tva"));
			ticket.addLineOfDashes();
			this.sortLinesOrder(order);

			for (TicketLineInfo line : order.getLines()) {
				// Lines flagged as next are left off this ticket and are not counted.
				if (!line.isNext()) {
					this.appendProduct(line, ticket, true, order);
				}
			}

			ticket.blankLine(1);
			ticket.addNewLine(0,
					AppLocal.getIntString("Text.nb.articles") + " : " + order.getNbrArticles());
			ticket.addNewLine(3, AppLocal.getIntString("Text.tva") + "        Mt.TVA",
					"Base HT   Base TTC");

			TaxLineInfo taxe;
			double mtTva = 0.0;
			double baseHT = 0.0;
			double baseTTC = 0.0;
			Iterator<TaxLineInfo> it = order.getTaxes().iterator();
			while (it.hasNext()) {
				taxe = (TaxLineInfo) it.next();
				String name = taxe.getName();
				// Three-character tax names get one trailing space so the amount that follows
				// lines up with four-character names.
				if (name.length() == 3)
					name += " ";
				// The gap after the HT amount shrinks as the TTC text grows, so the TTC amounts
				// end at the same column. A negative count adds no spaces and the two amounts then
				// touch.
				int nmbSpce = 11 - taxe.printSumTTC().length();
				StringBuilder stringBuilder = new StringBuilder("");
				stringBuilder.append(taxe.printSumHT());
				for (int i = 0; i < nmbSpce; i++) {
					stringBuilder.append(" ");
				}

				ticket.addNewLine(3, Integer.valueOf(taxe.getId()) + " à " + name + "   " + taxe.printAmount(),
						stringBuilder.toString() + taxe.printSumTTC());
				// Each rate is rounded before it is added, so the printed totals are sums of the
				// rounded figures shown above them and match them to the cent.
				mtTva += NumericUtils.round(taxe.getAmount());
				baseHT += NumericUtils.round(taxe.getSumHT());
				baseTTC += NumericUtils.round(taxe.getSumTTC());
			}

			// The totals row pads in the same way as the per-rate rows so its TTC figure lines up
			// under theirs.
			int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(baseTTC).length();
			StringBuilder stringTotal = new StringBuilder("");
			stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(baseHT));
			for (int i = 0; i < nmbSpce; i++) {
				stringTotal.append(" ");
			}

			ticket.addNewLine(3,
					"Total      " + TaxLineInfo.printThisDoubleAsAmount(mtTva),
					stringTotal + TaxLineInfo.printThisDoubleAsAmount(baseTTC));
			ticket.addLineOfDashes();
			ticket.setBoldText(true);

			ticket.setTextSize(2, 2);
			ticket.addNewLine(3, "Total T.T.C. ",
					TaxLineInfo.printThisDoubleAsAmount(baseTTC));
			ticket.setTextSize(1, 1);
			ticket.setBoldText(false);
			ticket.addLineOfDashes();

			if (order.getDiscount() > 0) {
				// A type containing this fragment is treated as a percentage of the real total.
				// Any other type is read as a fixed amount. Either way the value is printed as
				// negative.
				if (order.getTypeDiscount().contains("ourcen")) {
					ticket.addNewLine(3, AppLocal.getIntString("Button.discount") + " ",
							TaxLineInfo.printThisDoubleAsAmount(
									-Math.abs(order.getDiscount() * order.getRealTotal() / 100)));
				} else
					ticket.addNewLine(3, AppLocal.getIntString("Button.discount") + " ",
							TaxLineInfo.printThisDoubleAsAmount(-Math.abs(order.getDiscount())));
			}
			final double discount_global = order.getGlobalDiscount();
			System.out.println("discount_global ************************** " + discount_global);
			if (discount_global > 0) {

				ticket.addNewLine(3, "Total remise articles",
						Formats.CURRENCY.formatValue(-Math.abs(discount_global)));

			}

			// Payments are sorted by name, ignoring case, in the order's own list, so later
			// readers of order.getPayments() see the sorted order.
			Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
				@Override
				public int compare(PaymentInfo s1, PaymentInfo s2) {
					return s1.getName().compareToIgnoreCase(s2.getName());
				}
			});
			PaymentInfo payment;
			Iterator<PaymentInfo> itr = order.getPayments().iterator();
			double renduMonnaie = 0;
			boolean isFirst = true;
			while (itr.hasNext()) {
				payment = (PaymentInfo) itr.next();
				if (isFirst) {
					ticket.addNewLine(1, AppLocal.getIntString("Text.mode.payment"));
					isFirst = false;
				}
				ticket.addNewLine(3, getOfficialPayement(payment.getName()), payment.printTotal());

				// Change is the sum over all payments of paid minus due. It is rounded before the
				// check, so float leftovers near zero do not print a change line.
				renduMonnaie += payment.getPaid() - payment.getTotal();

				// For this payment the printed amounts come from global AppLocal counters, not
				// from the payment itself.
				if (payment.getName().equalsIgnoreCase("cashlogy")) {
					ticket.addNewLine(3, " * Montant Entré :",
							printTotal(AppLocal.TOTAL_PAID_CASHLOGY));
					ticket.addNewLine(3, " * Montant encaissé :", printTotal(
							AppLocal.TOTAL_PAID_CASHLOGY - AppLocal.TOTAL_RENDU_CASHLOGY));
					ticket.addNewLine(3, " * Montant rendu :",
							printTotal(AppLocal.TOTAL_RENDU_CASHLOGY));
				}
			}

			renduMonnaie = NumericUtils.round(renduMonnaie);
			if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0) {
				ticket.blankLine(1);
				ticket.setTextSize(1, 1);
				ticket.addNewLine(1,
						AppLocal.getIntString("Text.currency.return") + ": "
								+ Formats.CURRENCY_PRINTED.formatValue(renduMonnaie));

				for (PaymentInfo paymentInfo : order.getPayments()) {
					// Only payments that took more than their due are listed with their own change
					// amount.
					if (renduMonnaie > 0 && (paymentInfo.getPaid() - paymentInfo.getTotal() > 0)) {
						ticket.addNewLine(3, AppLocal.getIntString("Text.rendering") + " "
								+ getOfficialPayement(paymentInfo.getName()),
								Formats.CURRENCY_PRINTED
										.formatValue(paymentInfo.getPaid() - paymentInfo.getTotal()));
					}
				}
			}

			ticket.blankLine(1);

			if (order.getComment() != null && !order.getComment().isEmpty()) {
				addNote(ticket, "Commentaire : " + order.getComment());
				ticket.blankLine(1);
			}

			// Print information of software
			ticket.setBoldText(true);
			setIdentificationLogiciel(ticket, entete.getSignature(), entete.getVersionSoft(),
					entete.getName_soft());
			ticket.addNewLine(1,
					AppLocal.getIntString("Text.type.operation") + " : " + entete.getTypeOperation());
			// A reprint shows the print count from the header and the order's article count. A
			// first print shows 1 and the number of lines printed on this run.
			if (entete.IsTicketRestituted())
				ticket.addNewLine(1, AppLocal.getIntString("Text.reprint") + entete.getNbPrint()
						+ " - " + order.getNbrArticles() + " " + AppLocal.getIntString("Text.line") + "(s)");
			else
				ticket.addNewLine(1,
						AppLocal.getIntString("Text.print") + " 1 - " + nombreLignesInCammande + " "
								+ AppLocal.getIntString("Text.line") + "(s)");

			// The identifier prefix is C when the operation type matches the localized order
			// label, and T otherwise.
			if (entete.getTypeOperation().equalsIgnoreCase(AppLocal.getIntString("Text.order")))
				ticket.addNewLine(1, "C" + entete.getId());
			else
				ticket.addNewLine(1, "T" + entete.getId());

			ticket.setBoldText(false);

			if (entete.getFootr() != null) {
				ticket.blankLine(1);
				ticket.setTextSize(1, 1);
				ticket.align(1, entete.getFootr());
				ticket.setTextSize(1, 1);
				ticket.blankLine(1);
			}

			// show bipper information
			if (order.getBipper().intValue() != 0) {
				if (AppLocal.bloc_bipper) {
					String str;
					str = AppLocal.getIntString("Label.bipper") + "° " + order.getBipper();
					this.addTextBloc(ticket, str);
				}
			}

			ticket.setAlign(1);

			if (qrCodeImage != null) {
				ticket.blankLine(1);

				ticket.addImage(qrCodeImage);
			}
			System.out.println("++++++ holder_ticket test : " + order.getHolder());
			if (order.getHolder() != null && !order.getHolder().isEmpty()) {

				ticket.blankLine(1);
				ticket.addNewLine(0, order.getHolder());
			}

			this.printQrSites(ticket);

			// Blank lines are fed before the cut so the printed content clears the cutter.
			ticket.blankLine(5);

			if (AppLocal.AUTO_CUTTER_TICKET)
				ticket.cut();
			else
				ticket.halfCut();

			// This list gets a copy of the ticket bytes but is not read afterwards.
			List<Integer> mesBytesInteger = new ArrayList<>();

			mesBytesInteger.addAll(ticket.bytes);

			this.printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
					ticket, "Commande n°" + orderNum, AppLocal.getIntString("Message.error.print.ticket"),
					printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);

			this.printConsole(ticket.bytes);

		}

	}

	public void printRappelTickets(int orderId, TicketInfo order, EnteteInfo entete, long impressionNumber,
			Decreaser decreaser) {
		// This overload passes false, null, null and false for the extra options of the full
		// method.
		this.printRappelTickets(orderId, order, entete, impressionNumber, decreaser, false, null, null, false);
	}

}
