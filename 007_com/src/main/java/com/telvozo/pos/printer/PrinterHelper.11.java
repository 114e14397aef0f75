package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.Course;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.NumericUtils;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.entities.PertEntity;
import fr.brivevio.dorreria.dao.entities.PertInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds receipt-printer tickets; the static widths are overwritten on every report so the helpers
 * that read them follow the printer last used.
 */
public class PrinterHelper {

    public final SimpleDateFormat HorraireFormatter = new SimpleDateFormat("HH'h'mm");
    public final SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;

    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;

    PrinterInfo printerCaisse;


    private void addNameProduit(Ticket2 ticket, TicketLineInfo product, boolean backgound_black) {

        addNameProduit(ticket, product, false, null, backgound_black);
    }


    /**
     * Builds and prints the closing report of a cash register: totals, taxes,
     * payments, discounts, cashiers, courses, canceled items and losses.
     */
    public void printCloseCaisseCenter(FinancialReportInfo financialReportInfo, List<Course> courses, CaisseInfo caisse, MarqueNFC marqueNF, Date dateStart, Date dateEnd, String title, CaisseZ zcaisse, Decreaser decreaser, String type_rapport, int number_impression,double fondcaissecalcule) {
        // The width comes from the cash printer and is copied into the static fields before
        // anything is added, because the column layout below and any helper that reads
        // AVAILABLE_WIDTH depend on it.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, AppLocal.getIntString("Text.financial.report").toUpperCase());
        ticket.addNewLine(1, title.toUpperCase());
        ticket.setTextSize(1, 1);
        if (type_rapport != null && type_rapport.equals("month")) {
            ticket.addNewLine(1,
                    DateUtils.getNameOfMonth(dateStart.getMonth() + 1) + " " + (dateStart.getYear() + 1900));
        } else {
            ticket.addNewLine(1, (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateStart) : dateFormatter.format(dateStart))
                    + "    " + HorraireFormatter.format(dateStart));

            ticket.addNewLine(1, (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateEnd) : dateFormatter.format(dateEnd))
                    + "    " + HorraireFormatter.format(dateEnd));
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, AppLocal.getIntString("Text.turnover"));
        ticket.setBoldText(false);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1,  Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTurnover()));
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, financialReportInfo.getNumberOrders() + " " + AppLocal.getIntString("Text.orders"));
        // The title must be exactly " Z caisse " with its surrounding spaces, compared without
        // case; any other spelling skips the whole cash fund block.
        if (title.equalsIgnoreCase(" Z caisse ")) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            // A stored Z record takes precedence; the register's own fund figures are used only
            // when no Z record is given.
            if (zcaisse != null) {
                ticket.addNewLine(1,"Fond de caisse à l'ouverture : " + Formats.CURRENCY_PRINTED.formatValue(zcaisse.getFund_open()));
                // A closing fund of zero or less is treated as not entered and is not printed.
                if (zcaisse.getFund_close() > 0) {
                    ticket.addNewLine(1, "Fond de caisse à la fermeture :" + Formats.CURRENCY_PRINTED.formatValue(zcaisse.getFund_close()));
                }
            }else if(caisse!=null){
                ticket.addNewLine(1,"Fond de caisse à l'ouverture : " + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));

                if (financialReportInfo.getTotalCash() > 0) {
                    ticket.addNewLine(1," Paiement encaissé espece " +  Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalCash()));
                }
                if (financialReportInfo.getTotalIn() > 0) {
                    ticket.addNewLine(1," Entrées d'argent " + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalIn()));
                }

                if (financialReportInfo.getTotalOut() > 0) {
                    ticket.addNewLine(1," Sorties d'argent -" + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalOut()));
                }

                if(financialReportInfo.getValueCourses()>0){
                    ticket.addNewLine(1," Courses -"+ Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getValueCourses()));
                }
                // The caisse branch prints the closing fund entered by the cashier even when it is
                // zero, unlike the computed and theoretical funds below.
                ticket.addNewLine(1,"Fond de caisse saisi à la fermeture :" + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondClose()));

                if(fondcaissecalcule>0) {
                    ticket.addNewLine(1, " Fond de caisse calculé après fermeture:" + Formats.CURRENCY_PRINTED.formatValue(fondcaissecalcule));
                }
                ticket.blankLine(1);
                if(financialReportInfo.getCashFund()>0){
                    ticket.addNewLine(1," Fond de caisse théorique :" + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getCashFund()));
                }
                // The gap is rounded before the test so that floating point residue does not print
                // a spurious difference; for example 150.00 entered against 149.995 theoretical
                // gives a nonzero gap only if rounding leaves one. A negative gap means less cash
                // was counted than expected.
                double ecart=NumericUtils.round(caisse.getFondClose()-financialReportInfo.getCashFund());

                // Only a nonzero gap is printed, in either direction.
                if (Math.abs(ecart)>0){
                    ticket.addNewLine(1, "Écart :" + Formats.CURRENCY_PRINTED.formatValue(ecart));
                }
            }
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        // With the global tax module the pre-tax total is derived by subtracting every grouped tax
        // from turnover; for example a turnover of 110.00 with taxes of 5.50 and 4.50 gives
        // 100.00.
        if (AppLocal.MODULE_TVA_GLOBAL) {
            double total_before_taxes = financialReportInfo.getTurnover();
            for (GroupedTax globalTaxe : financialReportInfo.getGroupedTaxes()) {
                total_before_taxes -= globalTaxe.getTotal_tax();
            }
            ticket.addNewLine(3, "Total avant taxes : ", Formats.CURRENCY.formatValue(total_before_taxes));
            // The taxable and non-taxable lines are printed together, and only when at least one
            // of them is nonzero.
            if (financialReportInfo.getTotal_ht_taxable() != 0 || financialReportInfo.getTotal_ht_no_taxable() != 0) {
                ticket.addNewLine(3, "Total HT Taxable : ", Formats.CURRENCY.formatValue(financialReportInfo.getTotal_ht_taxable()));
                ticket.addNewLine(3, "Total HT no Taxable : ", Formats.CURRENCY.formatValue(financialReportInfo.getTotal_ht_no_taxable()));
            }

            for (GroupedTax globalTaxe : financialReportInfo.getGroupedTaxes()) {
                ticket.addNewLine(3, globalTaxe.getName(), Formats.CURRENCY.formatValue(globalTaxe.getTotal_tax()));
            }
        } else {
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "TVA");
            ticket.setBoldText(false);
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);
            ticket.addNewLine(3, "TVA        Total TVA", "Total HT   Total TTC");

            double total_Tva = 0;
            double total_HT = 0;
            double total_TTC = 0;
            for (TaxeLine taxe : financialReportInfo.getTaxes()) {
                // Rates with a zero total are skipped, so they add nothing to the printed lines or
                // to the totals row.
                if (taxe.getTotal() == 0) {
                    continue;
                }
                String name_taxe = taxe.getName() != null && !taxe.getName().isEmpty() ? taxe.getName() : "";
                // The name is padded to an 11-character column; a name of 11 characters or more
                // gets no padding and pushes the tax amount right.
                int nmbSpce_name = 11 - name_taxe.length();
                StringBuilder stringBuilderName = new StringBuilder("");
                stringBuilderName.append(name_taxe);

                for (int i = 0; i < nmbSpce_name; i++) {
                    stringBuilderName.append(" ");
                }
                // The padding after the HT amount is computed from the length of the TTC amount,
                // so the TTC value ends on a fixed column; for example a TTC of "110.00" (6
                // characters) gets 5 spaces after the HT value.
                int nmbSpce = 11 - taxe.printTTC().length();
                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append(taxe.printHT());
                for (int i = 0; i < nmbSpce; i++) {
                    stringBuilder.append(" ");
                }
                ticket.addNewLine(3, stringBuilderName.toString() + taxe.printTaxe(), stringBuilder.toString() + taxe.printTTC());
                total_Tva += taxe.getTax();
                total_HT += taxe.getHt();
                total_TTC += taxe.getTotal();
            }

            // The totals row uses the same 11-column rule as the rate lines so its figures line up
            // beneath them.
            int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(total_TTC).length();
            StringBuilder stringTotal = new StringBuilder("");
            stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(total_HT));
            for (int i = 0; i < nmbSpce; i++) {
                stringTotal.append(" ");
            }
            // "Total" followed by six spaces fills the same 11-character name column as the rate
            // lines.
            ticket.addNewLine(3, "Total      " + TaxLineInfo.printThisDoubleAsAmount(total_Tva), stringTotal + TaxLineInfo.printThisDoubleAsAmount(total_TTC));
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Répartition encaissement");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);
        for (PaymentLine paymentLine : financialReportInfo.getPayments()) {

            // A credit note ("Avoir") is printed as cashed in when its value is positive and as
            // paid out otherwise; every other type goes through getOfficialPayement for its
            // printed label.
            if (!paymentLine.getM_PaymentType().equals("Avoir")) {
                ticket.addNewLine(1,getOfficialPayement( paymentLine.getM_PaymentType())+ " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
            } else {
                if (paymentLine.getM_PaymentValue() > 0) {
                    ticket.addNewLine(1,"Avoir Encaissé : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                } else {
                    ticket.addNewLine(1,"Avoir Décaissé : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                }
            }
        }
        // A second pass over the same payments prints transaction counts, but only for card and
        // meal voucher types; every other type is skipped here.
        for (PaymentLine paymentLine : financialReportInfo.getPayments()) {
            switch (paymentLine.getM_PaymentType()) {
                case "CB":
                    ticket.addNewLine(1,paymentLine.getNombre() + " " + AppLocal.getIntString("Button.cb"));
                    break;
                case "Ticket Resto":
                    ticket.addNewLine(1,paymentLine.getNombre() + " " + "Tickets Resto");
                    break;
                case "Carte Ticket Resto":
                    ticket.addNewLine(1,paymentLine.getNombre() + " " + "Carte Ticket Resto");
                    break;
                default:
                    break;
            }
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,"Répartition type");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);
        for (RankTypeOrder type : financialReportInfo.getDataTypeOrders()) {
            ticket.addNewLine(1,AppConstants.getTypeOrder(type.getName()) + " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));
        }
        if (financialReportInfo.getDataTypePlatformOrders() != null && !financialReportInfo.getDataTypePlatformOrders().isEmpty()) {
            ticket.blankLine(1);
            for (RankTypeOrder type : financialReportInfo.getDataTypePlatformOrders()) {
                // Platform figures use the plain CURRENCY format, while the order types above use
                // CURRENCY_PRINTED.
                ticket.addNewLine(1,type.getName() + " : " + Formats.CURRENCY.formatValue(type.getCa()));
            }
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Text.promotion"));
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1,AppLocal.getIntString("Text.promotion.orders") + ": " + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalDiscount()));
        ticket.addNewLine(1,AppLocal.getIntString("Text.promotion.items") + ": " + Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalDiscountOnLines()));
        ticket.blankLine(1);
        if (financialReportInfo.getDiscountOrders() != null && financialReportInfo.getDiscountOrders().size() > 0) {
            ticket.blankLine(2);
            ticket.addNewLine(3,"Num date heure","caissier Réduction");
            for (TicketInfo order : financialReportInfo.getDiscountOrders()) {
                appendOrderDiscount(order, ticket);
            }
            ticket.blankLine(1);
        }
        ticket.addLineOfDashes();
        ticket.blankLine(1);

        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Label.cashier"));
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        for (UserCaisseInfo user : financialReportInfo.getUsers()) {
            ticket.addNewLine(1,user.getName() + " : " + user.printTotal());
        }
        ticket.blankLine(1);
        // val_course adds up the course prices shown but is not read afterwards in this method.
        double val_course = 0;
        if (courses != null && courses.size() > 0) {
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Button.courses"));

            ticket.setBoldText(false);
            ticket.setTextSize(1, 1);
            // The column weights 0.3, 0.2, 0.2 and 0.3 add up to 1, so the four course headers
            // share the full ticket width.
            addColumnCourse(AppLocal.getIntString("Text.article"), 0.3, ticket);
            addColumnCourse(AppLocal.getIntString("Text.price"), 0.2, ticket);
            addColumnCourse(AppLocal.getIntString("Label.heure"), 0.2, ticket);
            addColumnCourse(AppLocal.getIntString("Label.cashier"), 0.3, ticket);
            ticket.blankLine(1);
            for (Course course : courses) {
                val_course += course.getPrice();
                appendCourse(course, ticket);
            }
        }
        // The cancelled items log prints only when its print flag is on and the list is non-empty.
        if (AppLocal.PRINT_LOG_PANIER_ON_Z&&financialReportInfo.getLogsPanier() != null && financialReportInfo.getLogsPanier().size() > 0) {

            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Text.canceled.products"));
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            ticket.addNewLine(3,"QTE " + AppLocal.getIntString("Text.designation"),AppLocal.getIntString("Text.price") + "  H.Supp");
            for (LogPanier log : financialReportInfo.getLogsPanier()) {
                appendLog(log, ticket);
            }
        }
        if (financialReportInfo.getOrdersCanceled() != null && financialReportInfo.getOrdersCanceled().size() > 0) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Text.canceled.orders"));
            ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTurnoverCanceled()));
            // The total of cancelled orders always prints when there are any; the per-order detail
            // depends on a separate flag.
            if (AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.setBoldText(false);
                ticket.addNewLine(3,AppLocal.getIntString("Text.num") + " " + AppLocal.getIntString("Label.date").toLowerCase(),"Total");
                for (TicketInfo order : financialReportInfo.getOrdersCanceled()) {
                    appendOrder(order, ticket, true);
                }
            }
        }
        // Cancelled notes need both their own print flag and a non-empty list; their detail uses
        // the same flag as cancelled orders.
        if (AppLocal.PRINT_CANCELED_ORDERS_ON_Z && financialReportInfo.getNotesCanceled() != null && financialReportInfo.getNotesCanceled().size() > 0) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,"Notes annulées");
            ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalNotesCanceled()));
            if (AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.setBoldText(false);
                ticket.addNewLine(3,"Num date heure","caissier Total");
                for (TicketInfo order : financialReportInfo.getNotesCanceled()) {
                    appendOrder(order, ticket, true);
                }
            }
        }
        if (financialReportInfo.getPertesInfos() != null && financialReportInfo.getPertesInfos().size() > 0) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,"Perte de marchandises");

            ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(financialReportInfo.getTotalLoss()));
            ticket.blankLine(1);
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            ticket.addNewLine(3,"Produit", "Prix");
            // Each loss entry can hold several product lines, and every one of them is printed on
            // its own row.
            for (PertEntity pertEntity : financialReportInfo.getPertesInfos()) {
                for (PertInfo pertInfo : pertEntity.getPertInfoCollection()) {
                    ticket.addNewLine(3,pertInfo.getName_product(), Formats.CURRENCY_PRINTED.formatValue(pertInfo.getTotal()));
                }
            }
        }
        // This block runs only for the X report title, spaces included, and reads caisse without a
        // null check, so an X report needs a register.
        if (title.equalsIgnoreCase(" X caisse ")) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Label.cash.fund"));
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            ticket.addNewLine(1," " + AppLocal.getIntString("Text.opening") + " : " + Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));
        }
        // Six blank lines feed the last text past the cutter before the full or partial cut.
        ticket.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        // Repeat the ticket bytes once for each extra copy requested
        List<Integer> mesBytesInteger = new ArrayList<>();
        // The bytes are copied first so the loop appends only the single original ticket each
        // time, not a buffer that doubles; number_impression of 3 gives three identical tickets,
        // and 1 or less gives one.
        mesBytesInteger.addAll(ticket.bytes);
        for (int h = 1; h < number_impression; h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }


        // The whole ticket, copies included, goes out in one print job to the configured cash
        // printer, with the close-specific error message used if printing fails.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Fermeture de caisse", AppLocal.getIntString("Messeage.error.print.close"), printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);

    }
}
