package com.telvozo.pos.printer;
import com.telvozo.format.Formats;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.EquipmentTurnover;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.ZoneItems;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.TicketUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PrinterHelper {


   
    private int nombreLignesInCammande = 0;
    public final SimpleDateFormat HorraireFormatter = new SimpleDateFormat("HH'h'mm");

    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    public final SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;

    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;


    PrinterInfo printerCaisse;
    private int shift_option;
    private int shift_after_name_goption;
    
    
  
   
   
    public void printCloseCaisseGlobal(LinkedHashMap<String, Object> map_infos, MarqueNFC marqueNF,
                                       Date dateStart, Date dateEnd, final Decreaser decreaser, int number_impression) {
        // extract datas
        int nbOrder = map_infos.get("nbOrders") != null ? (int) map_infos.get("nbOrders") : 0;
        double caNet = map_infos.get("turnover") != null ? (double) map_infos.get("turnover") : 0.0;
        double turnoverCanceled = map_infos.get("turnover_canceled") != null ? (double) map_infos.get("turnover_canceled") : 0.0;
        List<PaymentLine> payments = map_infos.get("payments") != null ? (List<PaymentLine>) map_infos.get("payments") : null;
        List<UserCaisseInfo> users = map_infos.get("users") != null ? (List<UserCaisseInfo>) map_infos.get("users") : null;
        List<RankTypeOrder> dataTypeOrders = map_infos.get("typeOrders") != null ? (List<RankTypeOrder>) map_infos.get("typeOrders") : null;
        List<EquipmentTurnover> equipments = map_infos.get("equipments") != null ? (List<EquipmentTurnover>) map_infos.get("equipments") : null;
        List<TaxeLine> taxes = map_infos.get("taxes") != null ? (List<TaxeLine>) map_infos.get("taxes") : null;
        List<TicketInfo> canceledOrders = map_infos.get("canceled_order") != null ? (List<TicketInfo>) map_infos.get("canceled_order") : null;
        List<TicketInfo> canceledNotes = map_infos.get("canceled_notes") != null ? (List<TicketInfo>) map_infos.get("canceled_notes") : null;
        List<TicketInfo> discountOrders = map_infos.get("discount_order") != null ? (List<TicketInfo>) map_infos.get("discount_order") : null;
        double totalDiscount = map_infos.get("totalDiscount") != null ? (double) map_infos.get("totalDiscount") : 0.0;
        double totalDiscountOnLines = map_infos.get("totalDiscountLines") != null ? (double) map_infos.get("totalDiscountLines") : 0.0;
        List<String> not_available = map_infos.get("not_available") != null ? (List<String>) map_infos.get("not_available") : null;
        List<GroupedTax> groupedTaxes = map_infos.get("grouped_taxes") != null ? (List<GroupedTax>) map_infos.get("grouped_taxes") : null;



        double tps = map_infos.get("tps") != null ? (double) map_infos.get("tps") : 0.0;
        double tvq = map_infos.get("tvq") != null ? (double) map_infos.get("tvq") : 0.0;
        double total_ht_taxable = map_infos.get("total_ht_taxable") != null ? (double) map_infos.get("total_ht_taxable") : 0.0;
        double total_ht_no_taxable = map_infos.get("total_ht_no_taxable") != null ? (double) map_infos.get("total_ht_no_taxable") : 0.0;

        // set title for the top of the ticket
        double total_taxe = 0.0;
        String title_1 = "Rapport Financier";
        String title_2 = " X Global ";
        // A non-empty not_available list marks the title "(incomplet)", and the unavailable
        // equipment is listed again at the bottom of the report.
        if (not_available != null && !not_available.isEmpty()) {// add info that the report is not complete
            title_2 += "(incomplet)";
        }
        // The width is written to static fields shared by every PrinterHelper, so the last print
        // call sets the width for everything that reads them. printerCaisse must be set before
        // this method is called.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);
        ticket.setBoldText(false);
        ticket.addLineOfDashes();


        ticket.blankLine(1);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(1, title_1.toUpperCase());
        ticket.addNewLine(1, title_2.toUpperCase());
        ticket.setTextSize(1, 1);
        // Both branches of the year test format the same date, so the start line always reads
        // day/month/year followed by the hour in the 'HHhmm' form, e.g. "05/03/2024    09h30".
        ticket.addNewLine(1, (dateStart.getYear()==dateEnd.getYear()?dateFormatter.format(dateStart):dateFormatter.format(dateStart)) + "    "+HorraireFormatter.format(dateStart));
        ticket.addNewLine(1, (dateStart.getYear()==dateEnd.getYear()?dateFormatter.format(dateEnd):dateFormatter.format(dateEnd)) + "    "+HorraireFormatter.format(dateEnd));

        ticket.blankLine(1);


        ticket.addLineOfDashes();


        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Chiffres d'affaires");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 2);
        ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(caNet));
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, nbOrder + " commandes");
        ticket.blankLine(1);

        // The per-rate VAT block is used only when neither MEV nor global VAT is enabled.
        // Otherwise the grouped-tax summary in the else branch replaces it.
        if (!AppLocal.MODULE_MEV && !AppLocal.MODULE_TVA_GLOBAL) {
            if (taxes != null) {
                ticket.addLineOfDashes();
                ticket.blankLine(1);
                ticket.setTextSize(1, 2);
                ticket.setBoldText(true);
                ticket.addNewLine(1, "TVA");
                ticket.setBoldText(false);
                ticket.setTextSize(1, 1);
                // The total to remit is summed first so that it prints above the per-rate
                // breakdown.
                for (TaxeLine taxe : taxes) {
                    total_taxe += taxe.getTax();
                }
                ticket.addNewLine(1, "TVA à reverser: " + Formats.CURRENCY.formatValue(total_taxe));
                for (TaxeLine taxe : taxes) {
                    String name_taxe = taxe.getName() != null && !taxe.getName().isEmpty() ? taxe.getName() : "";
                    ticket.addNewLine(1, "TVA " + name_taxe + " : " + Formats.CURRENCY.formatValue(taxe.getTax()));
                }
                ticket.blankLine(1);
            }
        } else {
            // In tax mode the pre-tax figure is the turnover minus every grouped tax total. For
            // example, 110.00 turnover with grouped taxes of 5.00 and 5.00 prints 100.00. When
            // grouped_taxes is absent, the turnover is printed unchanged.
            double total_before_taxes = caNet;
            System.out.println("total_before_taxes :print  "+total_before_taxes);
            if (groupedTaxes!=null){
                for (GroupedTax globalTaxe : groupedTaxes){
                    System.out.println("globalTaxe.getTotal_tax() : print "+globalTaxe.getTotal_tax());
                    total_before_taxes-=globalTaxe.getTotal_tax();
                }
            }
            ticket.addNewLine(3, "Total avant taxes : ",new Object[]{Formats.CURRENCY_PRINTED.formatValue(total_before_taxes)});
            // The taxable and non-taxable lines appear only when at least one of the two is
            // non-zero. A report where both totals are zero skips them.
            if (total_ht_taxable != 0 || total_ht_no_taxable != 0) {
                ticket.addNewLine(3, "Total HT Taxable : ", new Object[]{Formats.CURRENCY_PRINTED.formatValue(total_ht_taxable)});
                ticket.addNewLine(3, "Total HT no Taxable : ", new Object[]{Formats.CURRENCY_PRINTED.formatValue(total_ht_no_taxable)});
            }
            if (groupedTaxes != null) {
                for (GroupedTax globalTaxe : groupedTaxes){
                    ticket.addNewLine(3, globalTaxe.getName(), new Object[]{Formats.CURRENCY_PRINTED.formatValue(globalTaxe.getTotal_tax())});

                }
            }


        }
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Répartition encaissement");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);
        if (payments != null) {
            for (PaymentLine paymentLine : payments) {
                // "Avoir" entries are printed by sign: a positive value counts as collected and a
                // zero or negative value as paid out. Every other payment type prints under its
                // own name. getM_PaymentType() is called without a null check, so every line needs
                // a type.
                if (!paymentLine.getM_PaymentType().equals("Avoir")) {
                    ticket.addNewLine(1, paymentLine.getM_PaymentType() + " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                } else {
                    if (paymentLine.getM_PaymentValue() > 0.0) {
                        ticket.addNewLine(1, "Avoir Encaissé : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                    } else {
                        ticket.addNewLine(1, "Avoir Décaissé : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));
                    }
                }
            }
        }

        // This second pass prints only the counts of card and meal-voucher payments. Any other
        // type falls through the switch and is silently skipped.
        if (payments != null) {
            for (PaymentLine paymentLine : payments) {
                switch (paymentLine.getM_PaymentType()) {
                    case "CB":
                        ticket.addNewLine(1, paymentLine.getNombre() + " " + AppLocal.getIntString("Button.cb"));
                        break;
                    case "Carte Ticket Resto":
                        ticket.addNewLine(1, paymentLine.getNombre() + " Carte Ticket Resto");
                        break;
                    case "Ticket Resto":
                        ticket.addNewLine(1, paymentLine.getNombre() + " Tickets Resto");
                        break;
                }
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

        if (dataTypeOrders != null) {
            for (RankTypeOrder type : dataTypeOrders) {
                ticket.addNewLine(1, type.getName() + " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));
            }
        }

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.setTextSize(1, 2);
        ticket.setBoldText(true);
        ticket.addNewLine(1, "Réductions et promotions");
        ticket.setBoldText(false);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(1, "Réductions sur les commandes: " + Formats.CURRENCY_PRINTED.formatValue(totalDiscount));
        ticket.addNewLine(1, "Réductions sur les articles: " + Formats.CURRENCY_PRINTED.formatValue(totalDiscountOnLines));
        if (discountOrders != null && discountOrders.size() > 0) {
            ticket.blankLine(2);
            ticket.addNewLine(3, "Num date heure", new Object[]{"caissier Réduction"});
            for (TicketInfo order : discountOrders) {
                appendOrderDiscount(order, ticket);
            }

        }

        ticket.blankLine(1);
        if (users != null) {
            ticket.addLineOfDashes();
            ticket.blankLine(1);
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "CA par Caissier");
            ticket.setTextSize(1, 1);
            ticket.setBoldText(false);
            for (UserCaisseInfo user : users) {
                ticket.addNewLine(1, user.getName() + " : " + user.printTotal());
            }
            ticket.blankLine(1);

        }


        // The canceled-orders heading and total print only when at least one canceled order
        // exists. The per-order detail is printed only when the detail flag is also on.
        if (canceledOrders!=null && canceledOrders.size()>0) {
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "Commandes annulées");
            ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(turnoverCanceled));
            if (AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.setBoldText(false);
                ticket.addNewLine(3, "Num date heure", new Object[]{"caissier Total"});
                for (TicketInfo order : canceledOrders) {
                    appendOrder(order, ticket, true);
                }
            }

        }

        // Canceled notes have their total added up here from each order instead of taken from the
        // map, and the section needs its own print flag as well as a non-empty list.
        if (AppLocal.PRINT_CANCELED_ORDERS_ON_Z && canceledNotes!=null && canceledNotes.size()>0) {
            double totalNoteCanceled = 0.0;
            for (TicketInfo order: canceledNotes){
                totalNoteCanceled+=order.getTotalOrder();
            }
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1, 2);
            ticket.setBoldText(true);
            ticket.addNewLine(1, "Notes annulées");
            ticket.addNewLine(1, Formats.CURRENCY_PRINTED.formatValue(totalNoteCanceled));
            if (AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z) {
                ticket.blankLine(1);
                ticket.setTextSize(1, 1);
                ticket.setBoldText(false);
                ticket.addNewLine(3, "Num date heure", new Object[]{"caissier Total"});
                for (TicketInfo order : canceledNotes) {
                    appendOrder(order, ticket, true);
                }
            }

        }

        // The equipment section appears when either the turnover list or the unavailable list
        // carries data, so a report with only unavailable equipment still gets the heading.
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
                    ticket.addNewLine(1, equipmentNoAvailable + " : équipement indisponible");
                }

            }

        }
        ticket.blankLine(6);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }

        // repeat the ticket content once per extra copy requested
        List<Integer> mesBytesInteger = new ArrayList<>();
        mesBytesInteger.addAll(ticket.bytes);
        // Copy count: with number_impression 3 the loop runs for h = 1 and 2, so the buffer ends
        // up holding three copies back to back. A value of 0 or 1 leaves a single copy. The
        // snapshot taken just above is what gets appended, so each pass adds one original copy
        // rather than doubling the growing list.
        for (int h = 1; h < number_impression; h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Fermeture de caisse", "L'impression du ticket de fermeture de caisse a échoué.",
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, decreaser);
    }



    public void printDeliverooTicket(TicketInfo order, MarqueNFC marqueNF) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        // The line counter is reset so that counts left over from an earlier ticket do not carry
        // into this one.
        nombreLignesInCammande = 0;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.blankLine(1);
        if (TicketUtils.getPicTicket() != null) {
            ticket.blankLine(1);
            ticket.setAlign(1);

            ticket.addImageTicket(TicketUtils.getPicTicket());
            ticket.blankLine(1);
        }
        ticket.setBoldText(true);
        appendHeader_Marque(ticket, marqueNF);

        if (AppLocal.phoneRestaurant != null && !AppLocal.phoneRestaurant.isEmpty() && !AppLocal.phoneRestaurant.equals("")) {
            ticket.addNewLine(1, "TEL : " + AppLocal.phoneRestaurant);
        }
        ticket.addNewLine(1, "Commande N°" + order.getNumero_platform_order());
        ticket.setBoldText(true);
        ticket.addNewLine(1, dateFormatterFull.format(order.getDate()) + " - " + order.getType().toUpperCase());
        ticket.setBoldText(false);

        checkAndShowInfoCustomer(order, ticket, 0);
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "QTÉ DÉSIGNATION", new Object[]{"PRIX  TOTAL"});
        ticket.addLineOfDashes();
        // Lines are sorted before printing, and lines flagged isNext are skipped, so only the
        // lines for the current course appear on the ticket.
        sortLinesOrder(order);
        for (TicketLineInfo line : order.getLines()) {
            if (!line.isNext()) {
                appendProduct(line, ticket, order.isPaid(), order);
            }
        }

        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.setBoldText(true);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(3, "Net à payer :", new Object[]{order.printTotal()});
        ticket.setTextSize(1, 1);
        ticket.setBoldText(false);

        ticket.addLineOfDashes();
        // A "pourcentage" discount is converted to an amount from the order total. For example, 10
        // on 50.00 prints -5.00. Any other type prints the raw value, and both are forced
        // negative.
        if (order.getDiscount() > 0) {
            if (order.getTypeDiscount().equalsIgnoreCase("pourcentage")) {
                ticket.addNewLine(3, "Réduction ", new Object[]{Formats.CURRENCY_PRINTED.formatValue(-Math.abs(order.getDiscount() * order.getTotalOrder() / 100))});
            } else {
                ticket.addNewLine(3, "Réduction ", new Object[]{Formats.CURRENCY_PRINTED.formatValue(-Math.abs(order.getDiscount()))});
            }
        }
        // Payments are sorted by name in place, ignoring case, which changes the order of the
        // order's own list. getName() must not be null.
        Collections.sort(order.getPayments(), new Comparator<PaymentInfo>() {
            @Override
            public int compare(PaymentInfo s1, PaymentInfo s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });


        ticket.blankLine(1);

        ticket.setBoldText(false);

        ticket.blankLine(5);

        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }


        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Ticket n°" + order.getNumero_platform_order(), "L'impression du ticket caisse a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);
    }


    public void printKitchenTickets(final TicketInfo order, final String type, List<PrinterInfo> printers, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDineInLaterByPrinter, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayByPrinter, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayLaterByPrinter, final String status_borne, final Decreaser decreaser, final List<OptionItemOrder> optionsToprint, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDeletedByPrinter, final boolean first_part_of_order, final LinkedHashMap<Integer, List<ZoneLines>> zoneLinesUpdatedByPrinter, final LinkedHashMap<Integer, List<ZoneItems>> zoneSubItemsLaterByPrinter, final boolean borne) {
        // This overload passes false as the last flag to the full version.
        printKitchenTickets(order, type, printers, zoneLinesByPrinter, zoneLinesDineInLaterByPrinter, zoneLinesTakeAwayByPrinter, zoneLinesTakeAwayLaterByPrinter, status_borne, decreaser, optionsToprint, zoneLinesDeletedByPrinter, first_part_of_order, zoneLinesUpdatedByPrinter, zoneSubItemsLaterByPrinter, borne, false);
    }

    /**
     * When group option names are shown, the indent is always shift_after_name_goption and
     * number_space is ignored. Otherwise it is number_space × shift_option, e.g. 2 × 3 gives six
     * spaces. With addChar set, a '|' follows the spaces.
     */
    private String getPrefixSpace(int number_space, boolean addChar) {
        StringBuilder space = new StringBuilder();
        int max_space;
        if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET == true) {
             max_space = shift_after_name_goption;
        } else {
             max_space = number_space * shift_option;
        }
        for (int i = 0; i < max_space; i++) {
            space.append(" ");
        }
        if (addChar) {
            space.append("|");
        }
        return space.toString();
    }


}
