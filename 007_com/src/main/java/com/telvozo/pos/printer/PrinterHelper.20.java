package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.Course;
import com.telvozo.pos.ticket.EquipmentTurnover;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.DateUtils;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.entities.ZGlobalInfoDTO;
import fr.brivevio.dorreria.dao.entities.ZHostNameDTO;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PrinterHelper {

    public final SimpleDateFormat HorraireFormatter = new SimpleDateFormat("HH'h'mm");
    public final SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;
    public static int TICKET_WIDTH, AVAILABLE_WIDTH;
    PrinterInfo printerCaisse;

    public void printCloseBorne(LinkedHashMap<String, Object> map_infos, Date date, String title,
                                MarqueNFC marqueNF, Decreaser decreaser) {

        // Each entry is optional: a missing count or amount prints as zero, and a missing list
        // skips its section. A present value of the wrong type fails at the cast.
        int nbOrder = map_infos.get("nbOrders") != null ? (int) map_infos.get("nbOrders") : 0;
        double turnover = map_infos.get("turnover") != null ? (double) map_infos.get("turnover") : 0.00;
        double totalDiscount = map_infos.get("totalDiscount") != null ? (double) map_infos.get("totalDiscount") : 0.00;
        double totalDiscountLines = map_infos.get("totalDiscountLines") != null ? (double) map_infos.get("totalDiscountLines") : 0.00;
        List<PaymentLine> payments = map_infos.get("payments") != null ? (List<PaymentLine>) map_infos.get("payments") : null;
        List<RankTypeOrder> dataTypeOrders = map_infos.get("typeOrders") != null ? (List<RankTypeOrder>) map_infos.get("typeOrders") : null;
        List<TaxeLine> taxes = map_infos.get("taxes") != null ? (List<TaxeLine>) map_infos.get("taxes") : null;
        List<EquipmentTurnover> equipments = map_infos.get("equipments") != null ? (List<EquipmentTurnover>) map_infos.get("equipments") : null;
        List<String> not_available = map_infos.get("not_available") != null ? (List<String>) map_infos.get("not_available") : null;
        int nbCB = 0;

        if (payments != null) {
            for (PaymentLine paymentLine : payments) {
                // Only the last payment line whose type matches "CB" case-insensitively sets the
                // count, so several CB lines do not add up. A null payment type throws here.
                if (paymentLine.getM_PaymentType().equalsIgnoreCase("CB")) {
                    nbCB = paymentLine.getNombre();
                }
            }
        }
        double total_taxe = 0.0;
        // The static widths are shared by every PrinterHelper instance, and each report resets
        // them from the current printer before building its ticket. printerCaisse must be set
        // beforehand, or this line throws.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, "Rapport Financier".toUpperCase());
        ticket.addNewLine(1, title.toUpperCase());
        ticket.setTextSize(1, 1);

        ticket.addNewLine(1, dateFormatter.format(date));
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Chiffres d'affaires");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(turnover));
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, nbOrder + " " + "commandes");
        ticket.blankLine(1);
        // The total is summed in a first pass because it is printed before the per-rate lines. For
        // example, rates of 1.20 and 3.50 print a total of 4.70 above them.
        if (taxes != null) {
            for (TaxeLine taxe : taxes) {
                total_taxe += taxe.getTax();
            }
            ticket.addNewLine(1, "TVA à reverser" + ": " + Formats.CURRENCY_PRINTED.formatValue(total_taxe));
            for (TaxeLine taxe : taxes) {
                // A null or empty tax name prints as "TVA  : amount" with a double space.
                String name_taxe = taxe.getName() != null && !taxe.getName().isEmpty() ? taxe.getName() : "";
                ticket.addNewLine(1, "TVA " + name_taxe + " : " + Formats.CURRENCY_PRINTED.formatValue(taxe.getTax()));
            }
            ticket.blankLine(2);

        }

        ticket.setTextSize(1, 1);
        // The CB amount printed is the whole turnover and not the CB payment value, so it matches
        // the turnover line above whatever the payment mix.
        ticket.addNewLine(1, "CB" + " : " + Formats.CURRENCY_PRINTED.formatValue(turnover));
        if (nbCB > 0) {
            ticket.addNewLine(1, nbCB + " " + "CB");

        }

        ticket.blankLine(2);
        if (dataTypeOrders != null) {

            for (RankTypeOrder type : dataTypeOrders) {
                ticket.addNewLine(1, type.getName() + " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));
            }
            ticket.blankLine(1);
        }


        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Réductions et promotions");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, "Réductions sur les commandes" + ": " + Formats.CURRENCY_PRINTED.formatValue(totalDiscount));
        ticket.addNewLine(1, "Réductions sur les articles" + ": " + Formats.CURRENCY_PRINTED.formatValue(totalDiscountLines));
        // The equipment section appears when the list exists, even if it is empty, or when at
        // least one unavailable equipment name is given.
        if (equipments != null || (not_available != null && !not_available.isEmpty())) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "CA par équipement");
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            if (equipments != null) {
                for (EquipmentTurnover equipment : equipments) {
                    ticket.addNewLine(1, equipment.getName() + " : " + Formats.CURRENCY_PRINTED.formatValue(equipment.getTurnover()));
                }
            }
            if (not_available != null && !not_available.isEmpty()) {
                for (String equipmentNoAvailable : not_available) {
                    ticket.addNewLine(1, equipmentNoAvailable + " : " + "équipement indisponible");
                }
            }

        }
        // The six blank lines feed the paper past the cutter before the cut. The setting picks a
        // full or a partial cut.
        ticket.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket, "Fermeture de caisse",
                AppLocal.getIntString("Messeage.error.print.close"), printerCaisse.getPort(),
                printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public void printCloseCaisseCenter(int nbOrder, double caNet, List<Course> courses,
                                       double caCanceld, double tvas, List<PaymentLine> payments, List<TaxeLine> taxes,
                                       List<UserCaisseInfo> users, CaisseInfo caisse, MarqueNFC marqueNF,
                                       Date dateStart, Date dateEnd, String title, double discountOrders, double discountLines,
                                       CaisseZ zcaisse, List<TicketInfo> orders, List<LogPanier> logs, List<RankTypeOrder> dataTypeOrders,
                                       Decreaser decreaser, String type_rapport, List<TicketInfo> notesCanceled,
                                       List<RankTypeOrder> dataTypePlatformOrders, List<GroupedTax> globalTaxes, double total_ht_taxable, double total_ht_no_taxable) {
        // Forwards with fixed extra arguments 1, 0.0, 0.0 and null in the positions shown, for
        // callers that have no values for them.
        printCloseCaisseCenter(nbOrder, caNet, courses,
                caCanceld, tvas, payments, taxes, users, caisse, marqueNF,
                dateStart, dateEnd, title, discountOrders, discountLines, zcaisse, orders,
                logs, dataTypeOrders, decreaser, type_rapport, 1, 0.0, 0.0, null, notesCanceled,
                dataTypePlatformOrders, globalTaxes, total_ht_taxable, total_ht_no_taxable);
    }

    /**
     * Passes true for both flags of getNumberOrder.
     */
    private String getNumOrder(TicketInfo order) {
        return order.getNumberOrder(true, true);
    }

    public void printRappelTickets(int orderId, TicketInfo order, EnteteInfo entete,
                                   long impressionNumber, Decreaser decreaser, String holder_ticket) {
        printRappelTickets(orderId, order, entete, impressionNumber, decreaser, false,
                holder_ticket, null, false);
    }

    public void printCloseCaisseGlobal(ZGlobalInfoDTO periodeGlobal, MarqueNFC marqueNF,
                                       Date dateStart, Date dateEnd, String title, Decreaser decreaser, String type_rapport, int number_impression) {
        int nbOrder = periodeGlobal.getNumber_orders();
        double caNet = periodeGlobal.getTotal();
        double caCanceld = periodeGlobal.getTurnover_canceled();
        List<PaymentLine> payments = periodeGlobal.getPayments();
        List<RankTypeOrder> dataTypeOrders = periodeGlobal.getTypeOrders();
        List<RankTypeOrder> dataTypePlatformOrders = periodeGlobal.getTypePlatformOrders();
        double totalDiscount = periodeGlobal.getTotal_discount();
        double totalDiscountOnLines = periodeGlobal.getTotal_discount_lines();
        List<GroupedTax> groupedTaxes = periodeGlobal.getGroupedTaxes();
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
        // "m" prints the month name and year, and "a" prints the year alone. Any other value,
        // including null, prints the start and end date-times on two lines. Date.getMonth is
        // zero-based and getYear counts from 1900, hence the +1 and +1900.
        if (type_rapport != null && type_rapport.equals("m")) {
            ticket.addNewLine(1, DateUtils.getNameOfMonth(dateStart.getMonth() + 1) + " " + (dateStart.getYear() + 1900));
        } else if (type_rapport != null && type_rapport.equals("a")) {
            ticket.addNewLine(1, String.valueOf(dateStart.getYear() + 1900));
        } else {
            ticket.addNewLine(1,
                    (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateStart)
                            : dateFormatter.format(dateStart)) + "    " + HorraireFormatter.format(dateStart));
            ticket.addNewLine(1,
                    (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateEnd)
                            : dateFormatter.format(dateEnd)) + "    " + HorraireFormatter.format(dateEnd));
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, AppLocal.getIntString("Text.turnover"));
        ticket.setBoldText(false);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(caNet));
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, nbOrder + " " + AppLocal.getIntString("Text.orders"));
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);


        // In global-tax mode the amount before taxes is caNet minus every grouped tax. For
        // example, 120.00 with 20.00 of tax gives 100.00. groupedTaxes must not be null in this
        // mode.
        if (AppLocal.MODULE_TVA_GLOBAL) {
            double total_before_taxes = caNet;
            for (GroupedTax groupedTaxe : groupedTaxes) {
                total_before_taxes -=groupedTaxe.getTotal_tax();
            }

            ticket.addNewLine(3, "Total avant taxes : " , Formats.CURRENCY.formatValue(total_before_taxes));
            // The taxable and non-taxable lines are left out only when both totals are exactly
            // zero.
            if ( periodeGlobal.getTotal_ht_taxable() != 0 || periodeGlobal.getTotal_ht_no_taxable() != 0){
                ticket.addNewLine(3, "Total HT Taxable : " , Formats.CURRENCY.formatValue(periodeGlobal.getTotal_ht_taxable()));
                ticket.addNewLine(3, "Total HT no Taxable : " , Formats.CURRENCY.formatValue(periodeGlobal.getTotal_ht_no_taxable()));
            }

            for (GroupedTax groupedTaxe : groupedTaxes) {
                ticket.addNewLine(3,  groupedTaxe.getName(), Formats.CURRENCY.formatValue(groupedTaxe.getTotal_tax()));
            }

        } else {
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "TVA");
            ticket.setBoldText(false);
            ticket.setTextSize(1, 1);
            ticket.blankLine(1);

            ticket.addNewLine(3, "TVA        Total TVA", "Total HT   Total TTC" );

            double total_Tva = 0.0;
            double total_HT = 0.0;
            double total_TTC = 0.0;
            for (TaxeLine taxe : periodeGlobal.getTaxes()) {
                // pad the columns to 11 characters
                int nmbSpce_name = 11 - taxe.getName().length();
                StringBuilder stringBuilderName = new StringBuilder("");
                stringBuilderName.append(taxe.getName());
                for (int i = 0; i < nmbSpce_name; i++) {
                    stringBuilderName.append(" ");
                }

                // Padding after the HT text is worked out from the TTC text length, so the total
                // column lines up only when the HT and TTC strings are the same width.
                int nmbSpce = 11 - taxe.printTTC().length();
                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append(taxe.printHT());
                for (int i = 0; i < nmbSpce; i++) {
                    stringBuilder.append(" ");
                }
                ticket.addNewLine(3,
                        stringBuilderName.toString() + taxe.printTaxe(),
                        stringBuilder.toString() + taxe.printTTC());
                total_Tva += taxe.getTax();
                total_HT += taxe.getHt();
                total_TTC += taxe.getTotal();
            }

            // The totals row uses the same 11-character rule as the rows above, so its columns
            // line up with them.
            int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(total_TTC).length();
            StringBuilder stringTotal = new StringBuilder("");
            stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(total_HT));
            for (int i = 0; i < nmbSpce; i++) {
                stringTotal.append(" ");
            }
            ticket.addNewLine(3, "Total      " + TaxLineInfo.printThisDoubleAsAmount(total_Tva),
                    stringTotal + TaxLineInfo.printThisDoubleAsAmount(total_TTC));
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

        // Avoir lines are labelled by sign: a positive value is collected and zero or a negative
        // value is paid out. The payments list must not be null.
        for (PaymentLine paymentLine : payments) {
            if (!paymentLine.getM_PaymentType().equals("Avoir")) {
                ticket.addNewLine(1,
                        getOfficialPayement(paymentLine.getM_PaymentType()) + " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
            } else {
                if (paymentLine.getM_PaymentValue() > 0) {
                    ticket.addNewLine(1, "Avoir Encaissé" + " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                } else {
                    ticket.addNewLine(1, "Avoir Décaissé" + " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                }
            }
        }
        // The second pass prints counts only for CB and the two meal-voucher types. Other payment
        // types are not counted here.
        for (PaymentLine paymentLine : payments) {

            switch (paymentLine.getM_PaymentType()) {

                case "CB":
                    ticket.addNewLine(1, (paymentLine.getNombre()) + " " + AppLocal.getIntString("Button.cb"));
                    break;
                case "Ticket Resto":
                    ticket.addNewLine(1, (paymentLine.getNombre()) +
                            " " + "Tickets Resto");
                    break;
                case "Carte Ticket Resto":
                    ticket.addNewLine(1, (paymentLine.getNombre()) +
                            " " + "Carte Ticket Resto");
                    break;
            }
        }
        ticket.blankLine(1);

        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Répartition type");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);

        // Unlike the platform list, the type-order list is not null-checked and must be present.
        for (RankTypeOrder type : dataTypeOrders) {
            ticket.addNewLine(1,
                    AppConstants.getTypeOrder(type.getName()) + " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));
        }
        if (dataTypePlatformOrders != null && !dataTypePlatformOrders.isEmpty()) {
            ticket.blankLine(1);
            for (RankTypeOrder type : dataTypePlatformOrders) {
                // Platform amounts use Formats.CURRENCY, while the type-order lines above use
                // CURRENCY_PRINTED.
                ticket.addNewLine(1,
                        type.getName() + " : " + Formats.CURRENCY.formatValue(type.getCa()));
            }
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.addNewLine(1, AppLocal.getIntString("Text.turnover.canceled") + ": " +
                Formats.CURRENCY_PRINTED.formatValue(caCanceld));

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, AppLocal.getIntString("Text.promotion"));
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, AppLocal.getIntString("Text.promotion.orders") + ": " +
                Formats.CURRENCY_PRINTED.formatValue(totalDiscount));
        ticket.addNewLine(1, AppLocal.getIntString("Text.promotion.items") + ": " +
                Formats.CURRENCY_PRINTED.formatValue(totalDiscountOnLines));

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Equipements");
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);
        // getZ_host_name must return a non-null list, or this loop throws.
        for (ZHostNameDTO mZHostNameDTO :
                periodeGlobal.getZ_host_name()) {
            ticket.addNewLine(1, mZHostNameDTO.getHost_name() + " : " +
                    Formats.CURRENCY_PRINTED.formatValue(mZHostNameDTO.getTotal()));
        }
        ticket.blankLine(1);
        ticket.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        List<Integer> mesBytesInteger = new ArrayList<>();

        mesBytesInteger.addAll(ticket.bytes);

        // repeat the ticket content once per extra copy
        for (int h = 1; h < number_impression; h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),
                ticket, "Fermeture de caisse",
                AppLocal.getIntString("Messeage.error.print.close"), printerCaisse.getPort(),
                printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }

    public PrinterInfo getPrinterCaisse() {
        return printerCaisse;
    }

    /**
     * Tries all three configured sites in a fixed order: 1, 2, then 3.
     */
    private void printQrSites(Ticket2 mTicket2) {
        printQrCodeSite(mTicket2, AppLocal.TICKET_SITE1, AppLocal.DESCRIPTION_TICKET_SITE1);
        printQrCodeSite(mTicket2, AppLocal.TICKET_SITE2, AppLocal.DESCRIPTION_TICKET_SITE2);
        printQrCodeSite(mTicket2, AppLocal.TICKET_SITE3, AppLocal.DESCRIPTION_TICKET_SITE3);
    }
}
