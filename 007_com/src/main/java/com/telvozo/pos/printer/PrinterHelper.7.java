package com.telvozo.pos.printer;
import com.telvozo.format.Formats;
import com.telvozo.models.RankCategory;
import com.telvozo.models.RankProduct;
import com.telvozo.models.RankProductDiver;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TurnoverInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.DateUtils;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrinterHelper {

    /**
     * This single formatter is shared by all instances and gives, for example, "05/03/2024 -
     * 14:07:09"-style day-first stamps with 24-hour time.
     */
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    public static String LINE_OF_DASHES;
    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;
    PrinterInfo printerCaisse;


    /**
     * Edition d'un ticket de fermeture de caisse
     * sans information sur les tickets
     */
    public void printSummary(PaymentsModel payment, final CaisseInfo caisse, Decreaser decreaser) {
        // These are static fields, so every print run overwrites the width for all instances. The
        // width has to be set from the register printer before any line is laid out. printerCaisse
        // must already be set, or a NullPointerException is thrown here.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        StringBuilder buffer = new StringBuilder(4096);
        appendLine(buffer, "%s", "Fermeture de la caisse");
        appendLine(buffer, "%s", "Numéro de ticket: " + payment.printSales());
        // LINE_OF_DASHES is a static field that nothing in this class assigns. It is printed
        // exactly as it currently stands.
        appendLine(buffer, "\n%s\n", LINE_OF_DASHES);
        appendLine(buffer, "%s", "Ouverte par " + caisse.getUser_open().getName());
        appendLine(buffer, "%s\n", "le " + dateFormatterFull.format(caisse.getDateOpen()));
        appendLine(buffer, "%s", "Fermée par " + caisse.getUser_close().getName());
        appendLine(buffer, "%s\n", "le " + dateFormatterFull.format(caisse.getDateClose()));
        appendLine(buffer, "%s\n", "CA total: " + payment.printPaymentsTotal());
        appendLine(buffer, "%s", "TVA à reverser: " + payment.printTaxTotal());
        // Each tax rate gets its own line under the total tax. An empty list prints only the
        // total.
        for (final TaxLineInfo m_taxlines : payment.getSaleLines()) {
            appendLine(buffer, "TVA %s", m_taxlines.getName() + " : " + m_taxlines.printAmount());
        }
        appendLine(buffer, "\n%s\n", "CA par mode de paiement");

        for (final PaymentsModel.PaymentsLine pyment_line : payment.getPaymentLines()) {
            appendLine(buffer, "%s", pyment_line.printType() + " : " + pyment_line.printValue());
        }
        appendLine(buffer, "\n%s\n", "CA par emoloyé");
        // Every user listed in the payment model gets a line even when their total is zero.
        for (final UserCaisseInfo m : payment.getM_users()) {
            appendLine(buffer, "%s", m.getName() + " : " + m.printTotal());
        }
        // The extra newline together with the leading newline of the next format leaves blank
        // space before the cash fund line.
        buffer.append('\n');
        appendLine(buffer, "\n%s\n", "Fond de caisse:"+Formats.DOUBLE.formatValue(caisse.getFondCaisse()));
        // The whole summary is sent as one text block with alignment 1, followed by a cut. Unlike
        // the other reports, it does not depend on AUTO_CUTTER_TICKET.
        PrinterCommand printer_command_fermeture_caisse = new PrinterCommand.Builder(buffer.toString())
                .align(1)
                .cut()
                .build();
        final Ticket ticket_cmd = new Ticket.Builder().add(printer_command_fermeture_caisse).build();
        // All reports go to the register printer with the same job title and error message. The
        // decreaser is passed on to printTicket.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket_cmd, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    /**
     * Edition d'un ticket de fermeture de caisse
     */
    public void printCloseCaisse(int nbOrder, double caNet,
            double caCanceld, double tvas, final List<PaymentLine> payments, final List<TaxeLine> taxes,
            final List<UserCaisseInfo> users, final CaisseInfo caisse, MarqueNFC marqueNF, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket2.setBoldText(true);
        // The brand header is printed bold. Bold is reset after the blank line so the body prints
        // in normal weight.
        appendHeader_Marque(ticket2, marqueNF);
        ticket2.blankLine(1);
        ticket2.setBoldText(false);
        ticket2.addLineOfDashes();
        ticket2.addNewLine(0, "Fermeture de la caisse");
        ticket2.addLineOfDashes();
        ticket2.addNewLine(0, "Ouverte par " + caisse.getUser_open().getName());
        ticket2.addNewLine(1, "le " + dateFormatterFull.format(caisse.getDateOpen()));
        ticket2.addNewLine(0, "Fermée par " + caisse.getUser_close().getName());
        ticket2.addNewLine(1, "le " + dateFormatterFull.format(caisse.getDateClose()));
        ticket2.addNewLine(1, "CA par mode de paiement");
        // Payment lines are printed in list order, with no filtering. An empty list leaves the
        // heading on its own.
        for (final PaymentLine m : payments) {
            ticket2.addNewLine(0, m.getM_PaymentType() + " : "
                    + Formats.CURRENCY_PRINTED.formatValue(m.getM_PaymentValue()));
        }
        ticket2.blankLine(1);
        ticket2.addNewLine(1, "CA total: " + Formats.CURRENCY_PRINTED.formatValue(caNet));
        ticket2.addNewLine(0, "Fond de caisse à la  fermeture :"+Formats.DOUBLE.formatValue(caisse.getFondClose()));

        // The six blank lines feed the last printed line past the cutter before cutting. A full
        // cut is used only when the auto-cutter setting is on; otherwise a half cut is used.
        ticket2.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket2.cut();
        } else {
            ticket2.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket2, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public void printSynthesCaisse(String chiffePerUnit, List<TurnoverInfo> salesByUnit,
            List<RankCategory> categories, List<RankProductDiver> itemsDivers,
            double caNet, double caCanceld, double tvas, final List<PaymentLine> payments, final List<TaxeLine> taxes,
            final List<UserCaisseInfo> users, final CaisseInfo caisse, MarqueNFC marqueNF, Date dateStart,
            Date dateEnd, Double discountOrders, Double discountOnLines, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket2.setBoldText(true);
        appendHeader_Marque(ticket2, marqueNF);
        ticket2.blankLine(1);
        ticket2.setBoldText(false);
        ticket2.addLineOfDashes();
        // The title is printed at double height and bold. Size and weight are reset right after so
        // that the period lines print at normal size.
        ticket2.setTextSize(1, 2);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.summary.journal"));
        ticket2.setTextSize(1, 1);
        ticket2.setBoldText(false);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.period") + "  " + dateFormatterFull.format(dateStart));
        ticket2.addNewLine(1, " à " + dateFormatterFull.format(dateEnd));
        ticket2.blankLine(1);
        ticket2.addLineOfDashes();
        // Reversed text marks each section heading and is switched off before that section's rows.
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover.by.payment"));
        ticket2.setReversedText(false);
        for (final PaymentLine m : payments) {
            // "Avoir" rows are split by sign. A positive value prints as cashed in and zero or
            // negative as paid out, with the amount keeping its sign. Every other payment type is
            // printed through getOfficialPayement.
            if(!m.getM_PaymentType().equals("Avoir")){
                ticket2.addNewLine(0, getOfficialPayement(m.getM_PaymentType()) + " : "
                        + Formats.CURRENCY_PRINTED.formatValue(m.getM_PaymentValue()));
            }else{
                if(m.getM_PaymentValue()>0){
                    ticket2.addNewLine(0, "Avoir Encaissé : "
                        + Formats.CURRENCY_PRINTED.formatValue(m.getM_PaymentValue()));
                }else
                    ticket2.addNewLine(0, "Avoir Décaissé : "
                            + Formats.CURRENCY_PRINTED.formatValue(m.getM_PaymentValue()));
            }
        }
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover.by.category"));
        ticket2.setReversedText(false);
        // Each category heading is bold and shows its turnover as stored, without price
        // formatting. Its products follow on detail lines.
        for (final RankCategory m : categories) {
            ticket2.setBoldText(true);
            ticket2.addNewLine(1, m.getName()+ " : "+m.getTurnover());
            ticket2.setBoldText(false);
            // Items with category
            for (RankProduct rankProduct : m.getRankProducts()) {
                // Quantity and name go on the left and turnover goes on the right of the same
                // detail line.
                ticket2.addNewLine(3, rankProduct.getQuantity() + " * " + rankProduct.getName(),
                        rankProduct.getTurnover());
            }
        }
        // Items diverses
        if (itemsDivers.size() != 0) {
            double divers_turnover = 0;
            for (RankProductDiver rankProductDiver : itemsDivers) {
                divers_turnover += rankProductDiver.getTurnover();
            }
            ticket2.setBoldText(true);
            ticket2.addNewLine(1, AppLocal.getIntString("Text.various.products") +
                    " : "+printPrice(divers_turnover));
            ticket2.setBoldText(false);
            for (RankProductDiver rankProductDiver : itemsDivers) {
                ticket2.addNewLine(3, printMultiply(rankProductDiver.getQuantity())
                        + " * " + rankProductDiver.getName(), printPrice(rankProductDiver.getTurnover()));
            }
        }
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover.by.users"));
        ticket2.setReversedText(false);
        // User totals are printed in list order using each user's own formatted total.
        for (final UserCaisseInfo m : users) {
            ticket2.addNewLine(0, m.getName() + " : "
                    + m.printTotal());
        }
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover.by")+" "
                +(chiffePerUnit.equals("h") ? AppLocal.getIntString("Text.hour") :
                    chiffePerUnit.equals("j") ? AppLocal.getIntString("Text.hour") : 
                            AppLocal.getIntString("Text.month"))+"  ");
        ticket2.setReversedText(false);
        for (final TurnoverInfo m : salesByUnit) {
            // Both casts assume the turnover row holds an Integer index and a Double value. Any
            // other boxed type throws ClassCastException here.
            final Integer key = (Integer) m.getIndex();
            final Double value = (Double) m.getturnover();
            // The row label depends on the unit: "h" gives the index followed by "h", for example
            // 14 gives "14h". "j" gives the day number with the month of dateStart, and getMonth
            // is zero-based, hence the +1. Any other unit treats the index as a month number.
            final String numberUnit = chiffePerUnit.equals("h") ? key + "h"
                    : (chiffePerUnit.equals("j") ? "Le " + key+" "+(DateUtils.getNameOfMonth(dateStart.getMonth()+1)) 
                            : DateUtils.getNameOfMonth(key));
            ticket2.addNewLine(0, numberUnit + " : "+ Formats.CURRENCY_PRINTED.formatValue(value));
        }
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.tva"));
        ticket2.setReversedText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.tva.paid.back")
                + ": " + Formats.CURRENCY_PRINTED.formatValue( tvas));
        for (final TaxeLine taxe : taxes) {
            // A null or empty tax name leaves only the tax label before the amount.
            String name_taxe = (taxe.getName() != null && !taxe.getName().isEmpty()) ? taxe.getName() : "";
            ticket2.addNewLine(0, AppLocal.getIntString("Text.tva")+" " + name_taxe
                    + " : " + Formats.CURRENCY_PRINTED.formatValue( taxe.getTax()) );
        }
        
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.promotion"));
        ticket2.setReversedText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.promotion.orders")
                + ": " + Formats.CURRENCY_PRINTED.formatValue(discountOrders));
        ticket2.addNewLine(0, AppLocal.getIntString("Text.promotion.items")
                + ": " + Formats.CURRENCY_PRINTED.formatValue(discountOnLines));
        
        ticket2.blankLine(1);
        ticket2.setReversedText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.summary"));
        ticket2.setReversedText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.total")+" : "
              + Formats.CURRENCY_PRINTED.formatValue(caNet));
        ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.canceled")
                + ": " + Formats.CURRENCY_PRINTED.formatValue( caCanceld));
        // The opening fund is printed only when a register is given and its fund is strictly
        // positive, so a zero fund leaves no line.
        if(caisse!=null && caisse.getFondCaisse()>0){
            ticket2.addNewLine(0, AppLocal.getIntString("Text.cash.fund.open")
                    + ": " + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));
        }                
        // The closing fund is printed only when it is positive and the opening date is strictly
        // before the closing date. This needs a non-null opening date once the first two checks
        // pass.
        if(caisse!=null && caisse.getFondClose()>0 
                && caisse.getDateOpen().before(caisse.getDateClose())){
            ticket2.addNewLine(0, AppLocal.getIntString("Label.cash.fund.close")
                    + ": " + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondClose()));
            ticket2.blankLine(1);
        }
        ticket2.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket2.cut();
        } else {
            ticket2.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket2, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }
    
    /**
     * Impression journal d'opérations
     */
    public void printOperationsCaisse(List<TicketInfo> tickets, Date dateStart, Date dateEnd, MarqueNFC marqueNF,
           Double cANet, Double cACanceled, int nbCancel, int nbcmd, int nbrefund, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket2.setBoldText(true);
        appendHeader_Marque(ticket2, marqueNF);
        ticket2.blankLine(1);
        ticket2.setBoldText(false);
        ticket2.addLineOfDashes();

        ticket2.addNewLine(1, AppLocal.getIntString("Text.journal.operation"));
        ticket2.addNewLine(1, AppLocal.getIntString("Text.period")+" "+dateFormatterFull.format(dateStart));
        ticket2.addNewLine(1, "à "+dateFormatterFull.format(dateEnd));
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.list.operation"));
        ticket2.setBoldText(false);
        // The header spacing is there to line up with the date and amount columns of the rows
        // below.
        ticket2.addNewLine(3, AppLocal.getIntString("Text.horodatage")+" ",
                "Total T.T.C.      "+AppLocal.getIntString("Text.operation"));
        for (final TicketInfo m : tickets) {
            // Each row is labelled by a fixed order of checks: a negative total is labelled a
            // refund whatever its status, then status "paid" (exact case) is labelled a sale and
            // "cancel" (any case) a cancellation. Any other status is printed as it stands. The
            // leading spaces pad the shorter labels so the columns line up under the header.
            ticket2.addNewLine(3, dateFormatterFull.format(m.getDate()),
                   m.printTotalOrder()+"  "+(m.getTotalOrder() < 0 ? 
                            AppLocal.getIntString("Text.refund") 
                            : (m.getStatus().equals("paid") ? "        "+AppLocal.getIntString("Text.sale") :
                                (m.getStatus().equalsIgnoreCase("cancel") ? "   "+AppLocal.getIntString("Text.cancel") : m.getStatus()))));
        }
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover"));
        ticket2.setBoldText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.brut")+" : " + 
                Formats.CURRENCY_PRINTED.formatValue(cANet));
        // The cancelled and repaid lines appear only for a non-zero amount. The repaid figure is
        // the same amount with its sign flipped, for example -12.50 cancelled prints 12.50 repaid.
        // Because of auto-unboxing, a null cACanceled throws NullPointerException here.
        if(cACanceled!=0){
            ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.canceled")+" : " + 
                    Formats.CURRENCY_PRINTED.formatValue(cACanceled));
            ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.repaid")+" : " + 
                    Formats.CURRENCY_PRINTED.formatValue(-cACanceled));
        }
            
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.summary"));
        ticket2.setBoldText(false);
        // These counts come from the caller and are printed as given. They are not recounted from
        // the ticket list, so they can differ from the rows shown above.
        ticket2.addNewLine(0, nbcmd+" "+AppLocal.getIntString("Text.sale.operation"));
        ticket2.addNewLine(0, nbCancel+" "+AppLocal.getIntString("Text.canceled.operation"));
        ticket2.addNewLine(0, nbrefund+" "+AppLocal.getIntString("Text.refund.operation")); 
        ticket2.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket2.cut();
        } else {
            ticket2.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket2, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
        
    }
    /**
     * Impression liste des paiements
     */
    public void printPayments(List<TicketInfo> tickets, Date dateStart, Date dateEnd, MarqueNFC marqueNF, 
            Double cANet, Double cACanceled, int nbCancel, int nbcmd, int nbrefund, Decreaser decreaser) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        final Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket2.setBoldText(true);
        appendHeader_Marque(ticket2, marqueNF);
        ticket2.blankLine(1);
        ticket2.setBoldText(false);
        ticket2.addLineOfDashes();
        ticket2.addNewLine(1, AppLocal.getIntString("Text.journal.payment"));
        ticket2.addNewLine(1, AppLocal.getIntString("Text.period")+" "+dateFormatterFull.format(dateStart));
        ticket2.addNewLine(1, "À "+dateFormatterFull.format(dateEnd));
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.list.payment"));
        ticket2.setBoldText(false);
        ticket2.addNewLine(3, AppLocal.getIntString("Text.horodatage")+"        Total T.T.C.",
                AppLocal.getIntString("Label.payment"));
        for (final TicketInfo m : tickets) {
            // The first payment of an order shares the order's line, and an order with no payments
            // gets an empty right column. Any further payments each get a line of their own,
            // starting from index 1 so the first one is not printed twice.
            ticket2.addNewLine(3, dateFormatterFull.format(m.getDate()) +"  "+m.printTotalOrder(),
                   m.getPayments().size() > 0 ? 
                           ((PaymentInfo) m.getPayments().get(0)).getName()+":"
                           +((PaymentInfo) m.getPayments().get(0)).printTotal() : "");
            for(int i=1;i<m.getPayments().size();i++){
                ticket2.addNewLine(2, getOfficialPayement(((PaymentInfo) m.getPayments().get(i)).getName())+":"
                       +((PaymentInfo) m.getPayments().get(i)).printTotal());                
            }
        }
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.turnover"));
        ticket2.setBoldText(false);
        ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.brut")+" : "
                +Formats.CURRENCY_PRINTED.formatValue(cANet));
        // Same rule as the operations journal: both lines appear only for a non-zero amount, and
        // repaid is the negated cancelled figure.
        if(cACanceled!=0){
            ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.canceled")+" : "
                    +Formats.CURRENCY_PRINTED.formatValue(cACanceled));
            ticket2.addNewLine(0, AppLocal.getIntString("Text.turnover.repaid")+" : "
                    +Formats.CURRENCY_PRINTED.formatValue(-cACanceled));
        }
            
        ticket2.blankLine(1);
        ticket2.setBoldText(true);
        ticket2.addNewLine(1, AppLocal.getIntString("Text.summary"));
        ticket2.setBoldText(false);
        ticket2.addNewLine(0, nbcmd+" "+AppLocal.getIntString("Text.sale.operation"));
        ticket2.addNewLine(0, nbCancel+" "+AppLocal.getIntString("Text.canceled.operation"));
        ticket2.addNewLine(0, nbrefund+" "+AppLocal.getIntString("Text.refund.operation")); 
        ticket2.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket2.cut();
        } else {
            ticket2.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket2, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"),
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
        
    }

}
