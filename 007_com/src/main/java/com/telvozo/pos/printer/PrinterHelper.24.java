package com.telvozo.pos.printer;
import com.telvozo.AppConstants;
import com.telvozo.format.Formats;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.Course;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.DateUtils;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {

    public final SimpleDateFormat HorraireFormatter = new SimpleDateFormat("HH'h'mm");

    public final SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;

    public static int TICKET_WIDTH;
    public static  int AVAILABLE_WIDTH;

    PrinterInfo printerCaisse;
    public void printCloseCaisseCenter(int nbOrder, double caNet, List<Course> courses, double caCanceld, double tvas,
                                       List<PaymentLine> payments, List<TaxeLine> taxes, List<UserCaisseInfo> users,
                                       CaisseInfo caisse, MarqueNFC marqueNF, Date dateStart, Date dateEnd,
                                       String title, double discountOrders, double discountLines, CaisseZ zcaisse,
                                       List<TicketInfo> orders, List<LogPanier> logs, List<RankTypeOrder> dataTypeOrders,
                                       Decreaser decreaser, String type_rapport, int number_impression, double fondcaisseReel, double fondcaissecalcule
            , List<TicketInfo> detailDiscountOrders, List<TicketInfo> notesCanceled, List<RankTypeOrder> dataTypePlatformOrders
            , List<GroupedTax> globalTaxes, double total_ht_taxable, double total_ht_no_taxable) {

        // printerCaisse must be set before this call. The width is stored in static fields, so the
        // last report printed sets it for every PrinterHelper instance.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH ;

        Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);

        ticket.setBoldText(true);

        appendHeader_Marque(ticket,marqueNF);

        ticket.setBoldText(false);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(2, 2);
        ticket.addNewLine(1,AppLocal.getIntString("Text.financial.report").toUpperCase());

        ticket.addNewLine(1,title.toUpperCase());

        ticket.setTextSize(1,1);

        // Monthly reports ("m" or "month") print the month name and year, annual reports ("a")
        // print only the year, and anything else, including null, prints the full start and end
        // date with time. Date.getYear counts from 1900, which is why 1900 is added, and getMonth
        // is zero-based, which is why 1 is added.
        if(type_rapport != null && (type_rapport.equals("m") || type_rapport.equals("month"))){

            ticket.addNewLine(1,DateUtils.getNameOfMonth(dateStart.getMonth()+1) + " " +
                    (dateStart.getYear()+1900));

        }else if(type_rapport != null && type_rapport.equals("a")){

            ticket.addNewLine(1,String.valueOf(dateStart.getYear()+1900));

        }else {
            // Both sides of the conditional format the same date, so the year comparison has no
            // effect on the output.
            ticket.addNewLine(1, (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateStart) : dateFormatter.format(dateStart))
                    + "    " + HorraireFormatter.format(dateStart));
            ticket.addNewLine(1, (dateStart.getYear() == dateEnd.getYear() ? dateFormatter.format(dateEnd) : dateFormatter.format(dateEnd))
                    + "    " + HorraireFormatter.format(dateEnd));
        }

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Text.turnover"));

        ticket.setBoldText(false);
        ticket.setTextSize(1,2);
        ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(caNet));

        ticket.setTextSize(1,1);
        ticket.addNewLine(1,nbOrder+ " " +AppLocal.getIntString("Text.orders"));

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        // With global taxes, the pre-tax total is caNet minus every grouped tax. For example, 110
        // net with taxes of 8 and 2 gives 100.
        if(AppLocal.MODULE_TVA_GLOBAL){

            double total_before_taxes = caNet ;

            for(GroupedTax tx : globalTaxes){
                total_before_taxes -= tx.getTotal_tax();
            }

            ticket.addNewLine(3,
                    "Total avant taxes : ",
                    Formats.CURRENCY.formatValue(total_before_taxes));

            // The taxable and non-taxable totals are printed only when at least one of them is
            // non-zero.
            if(total_ht_taxable != 0 || total_ht_no_taxable != 0){

                ticket.addNewLine(3,
                        "Total HT Taxable : ",
                        Formats.CURRENCY.formatValue(total_ht_taxable));

                ticket.addNewLine(3,
                        "Total HT no Taxable : ",
                        Formats.CURRENCY.formatValue(total_ht_no_taxable));

            }

            for(GroupedTax tx : globalTaxes){
                ticket.addNewLine(3,
                        tx.getName(),
                        Formats.CURRENCY.formatValue(tx.getTotal_tax()));

            }

        }else {

            // Per-rate VAT table. The columns are aligned by padding text to 11 characters,
            // matching the "TVA        Total TVA" header. Names longer than 11 characters get no
            // padding and shift the columns.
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

            for (TaxeLine taxe : taxes) {

                // Tax lines with a zero total are omitted from both the table and the totals row.
                if(taxe.getTotal() == 0) continue;

                String name_taxe = taxe.getName() != null && !taxe.getName().isEmpty() ? taxe.getName() : "";
                int nmbSpce_name = 11 - name_taxe.length();

                StringBuilder stringBuilderName = new StringBuilder("");
                stringBuilderName.append(name_taxe);
                for(int i= 0 ; i < nmbSpce_name; i ++){
                    stringBuilderName.append(" ");
                }

                // The padding after the HT amount is computed from the width of the TTC amount,
                // not the HT amount. A TTC of "12,50" (5 characters) gives 6 spaces after the HT
                // value.
                int nmbSpce = 11 - taxe.printTTC().length();

                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append(taxe.printHT());
                for(int i= 0 ; i < nmbSpce; i ++){
                    stringBuilder.append(" ");
                }

                ticket.addNewLine(3,
                        stringBuilderName.toString() +taxe.printTaxe(),
                        stringBuilder.toString()+taxe.printTTC());


                total_Tva += taxe.getTax() ;
                total_HT += taxe.getHt() ;
                total_TTC += taxe.getTotal() ;

            }

            // The totals row follows the same padding rule: its spacing is derived from the length
            // of the total TTC.
            int nmbSpce = 11 - TaxLineInfo.printThisDoubleAsAmount(total_TTC).length();

            StringBuilder stringTotal = new StringBuilder("");
            stringTotal.append(TaxLineInfo.printThisDoubleAsAmount(total_HT));
            for(int i= 0 ; i < nmbSpce; i ++){
                stringTotal.append(" ");
            }

            ticket.addNewLine(3,"Total      " +TaxLineInfo.printThisDoubleAsAmount(total_Tva),
                    stringTotal + TaxLineInfo.printThisDoubleAsAmount(total_TTC));
        }

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,"Répartition encaissement");

        ticket.setBoldText(false);
        ticket.setTextSize(1,1);

        ticket.blankLine(1);

        // A payment type of "Avoir" is split by sign: a positive value is a credit note received
        // and zero or below is a credit note paid out. Every other type goes through
        // getOfficialPayement. A null payment type throws here.
        for (PaymentLine paymentLine : payments) {

            if(!paymentLine.getM_PaymentType().equals("Avoir")) {

                ticket.addNewLine(1,
                        getOfficialPayement(paymentLine.getM_PaymentType()) +
                                " : " + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));

            }else {

                if (paymentLine.getM_PaymentValue() > 0) {

                    ticket.addNewLine(1, "Avoir Encaissé : "
                           + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));

                } else {

                    ticket.addNewLine(1, "Avoir Décaissé : "
                            + Formats.CURRENCY_PRINTED.formatValue(paymentLine.getM_PaymentValue()));

                }
            }
        }

        // Second pass over payments that prints counts only for the card and meal-voucher types.
        // Other types print no count line.
        for (PaymentLine paymentLine : payments) {

            switch (paymentLine.getM_PaymentType()) {
                case "CB": {
                    ticket.addNewLine(1,
                           paymentLine.getNombre() + " " + AppLocal.getIntString("Button.cb"));
                    break;
                }
                case "Carte Ticket Resto": {
                    ticket.addNewLine(1,
                          paymentLine.getNombre() + " Carte Ticket Resto");
                    break;
                }
                case "Ticket Resto": {
                    ticket.addNewLine(1,
                            paymentLine.getNombre() + " Tickets Resto");
                    break;
                }
            }
        }

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);

        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,"Répartition type");

        ticket.setBoldText(false);
        ticket.setTextSize(1,1);

        ticket.blankLine(1);

        for (RankTypeOrder type : dataTypeOrders) {

            ticket.addNewLine(1,
                    AppConstants.getTypeOrder(type.getName()) +
                            " : " + Formats.CURRENCY_PRINTED.formatValue(type.getCa()));

        }

        // Platform order types print their raw name with the CURRENCY format, unlike the regular
        // types above, which use the localized type label and CURRENCY_PRINTED.
        if(dataTypePlatformOrders != null && !dataTypePlatformOrders.isEmpty()){

            ticket.blankLine(1);

            for (RankTypeOrder type : dataTypePlatformOrders) {

                ticket.addNewLine(1,
                        type.getName() +
                                " : " + Formats.CURRENCY.formatValue(type.getCa()));

            }

        }

        ticket.blankLine(1);

        ticket.addLineOfDashes();

        ticket.blankLine(1);
        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Text.promotion"));

        ticket.setBoldText(false);
        ticket.setTextSize(1,1);

        ticket.addNewLine(1,
                AppLocal.getIntString("Text.promotion.orders")
                        + ": " + Formats.CURRENCY_PRINTED.formatValue(discountOrders));

        ticket.addNewLine(1,
                AppLocal.getIntString("Text.promotion.items")
                        + ": " + Formats.CURRENCY_PRINTED.formatValue(discountLines));

        ticket.blankLine(1);

        if(detailDiscountOrders != null && detailDiscountOrders.size() > 0){

            ticket.blankLine(2);

            ticket.addNewLine(3,"Num date heure", "caissier Réduction");

            for (TicketInfo order : detailDiscountOrders) {

                appendOrderDiscount(order,ticket);

            }

            ticket.blankLine(1);

        }

        ticket.addLineOfDashes();
        ticket.blankLine(1);

        ticket.setTextSize(1,2);
        ticket.setBoldText(true);
        ticket.addNewLine(1,AppLocal.getIntString("Label.cashier"));

        ticket.setTextSize(1,1);
        ticket.setBoldText(false);

        for (UserCaisseInfo user : users) {
            ticket.addNewLine(1,
                    user.getName() + " : " + user.printTotal());
        }

        ticket.blankLine(1);

        // The running sum of course prices is accumulated but not printed anywhere in this method.
        double val_course = 0;
        if(courses != null && courses.size() >0){

            ticket.addLineOfDashes();
            ticket.blankLine(1);

            ticket.setTextSize(1,2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Button.courses"));

            ticket.setBoldText(false);
            ticket.setTextSize(1,1);

            // The column fractions, 0.3 + 0.2 + 0.2 + 0.3, add up to the full ticket width.
            addColumnCourse(AppLocal.getIntString("Text.article"),0.3,ticket);
            addColumnCourse( AppLocal.getIntString("Text.price"),0.2,ticket);
            addColumnCourse(AppLocal.getIntString("Label.heure"),0.2,ticket);
            addColumnCourse(AppLocal.getIntString("Label.cashier"),0.3,ticket);
            ticket.blankLine(1);

            for (Course course : courses) {
                val_course += course.getPrice();
                appendCourse(course,ticket);
            }
        }

        // The canceled-products section needs both the PRINT_LOG_PANIER_ON_Z flag and a non-empty
        // log list.
        if(AppLocal.PRINT_LOG_PANIER_ON_Z){
            if(logs != null && logs.size() > 0){

                ticket.blankLine(1);
                ticket.addLineOfDashes();
                ticket.setTextSize(1,2);
                ticket.setBoldText(true);
                ticket.addNewLine(1,AppLocal.getIntString("Text.canceled.products"));

                ticket.blankLine(1);
                ticket.setTextSize(1,1);
                ticket.setBoldText(false);
                ticket.addNewLine(3,"QTE " +AppLocal.getIntString("Text.designation"),
                        AppLocal.getIntString("Text.price")  + "  H.Supp");

                for (LogPanier log : logs) {

                    appendLog(log,ticket);

                }
            }
        }

        // The canceled orders section prints whenever the orders list is non-empty. Per-order
        // detail is added only when PRINT_DETAIL_CANCELED_ORDERS_ON_Z is set.
        if(orders != null && orders.size() > 0){

            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.setTextSize(1,2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Text.canceled.orders"));
            ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(caCanceld));

            if(AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z){

                ticket.blankLine(1);
                ticket.setTextSize(1,1);
                ticket.setBoldText(false);
                ticket.addNewLine(3,"Num date heure", "caissier Total");

                for (TicketInfo order : orders) {

                    appendOrder(order,ticket,true);

                }
            }
        }

        if(AppLocal.PRINT_CANCELED_ORDERS_ON_Z){
            if(notesCanceled != null && notesCanceled.size() > 0){

                // The canceled notes total is summed here from the notes themselves; it is not
                // passed in as caCanceld is for orders.
                double totalNoteCanceled = 0 ;
                for (TicketInfo order : notesCanceled) {
                    totalNoteCanceled += order.getTotalOrder();
                }

                ticket.blankLine(1);
                ticket.addLineOfDashes();
                ticket.setTextSize(1,2);
                ticket.setBoldText(true);
                ticket.addNewLine(1,"Notes annulées");
                ticket.addNewLine(1,Formats.CURRENCY_PRINTED.formatValue(totalNoteCanceled));

                if(AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z){

                    ticket.blankLine(1);
                    ticket.setTextSize(1,1);
                    ticket.setBoldText(false);
                    ticket.addNewLine(3,"Num date heure", "caissier Total");

                    for (TicketInfo order : notesCanceled) {

                        appendOrder(order,ticket,true);

                    }
                }
            }
        }
        // The title must match " Z caisse " or " X caisse " including the surrounding spaces, or
        // the cash fund section is skipped entirely. Case is ignored.
        if(title.equalsIgnoreCase(" Z caisse ") || title.equalsIgnoreCase(" X caisse ")){

            ticket.blankLine(1);
            ticket.addLineOfDashes();
            ticket.blankLine(1);

            ticket.setTextSize(1,2);
            ticket.setBoldText(true);
            ticket.addNewLine(1,AppLocal.getIntString("Label.cash.fund"));

            ticket.setTextSize(1,1);
            ticket.setBoldText(false);

            if(title.equalsIgnoreCase(" Z caisse ")){
                // Z reports prefer the stored Z record's funds. The cash register's own funds are
                // a fallback used only when no Z record exists.
                if (zcaisse != null) {

                    ticket.addNewLine(1," "+AppLocal.getIntString("Text.opening")+
                            " : "+Formats.CURRENCY_PRINTED.formatValue(zcaisse.getFund_open()));

                    // The closing fund from the Z record is printed only when it is above zero,
                    // but the fallback branch always prints the closing fund.
                    if (zcaisse.getFund_close() > 0)
                    ticket.addNewLine(1," "+AppLocal.getIntString("Text.closing")+
                            " :" + Formats.CURRENCY_PRINTED.formatValue(zcaisse.getFund_close()));

                } else if (caisse != null) {

                    ticket.addNewLine(1," "+AppLocal.getIntString("Text.opening")+
                            " : "+Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));

                    ticket.addNewLine(1," "+AppLocal.getIntString("Text.closing")+
                            " :"+Formats.CURRENCY_PRINTED.formatValue(caisse.getFondClose()));
                }
            }
            // The X branch reads caisse without the null check the Z branch makes, so an X report
            // requires a non-null caisse.
            if(title.equalsIgnoreCase(" X caisse ")){

                ticket.addNewLine(1," "+AppLocal.getIntString("Text.opening")+
                        " : "+Formats.CURRENCY_PRINTED.formatValue(caisse.getFondCaisse()));
            }

            if(fondcaisseReel > 0)
            ticket.addNewLine(1," Fond de caisse réel avant fermeture :"+Formats.CURRENCY_PRINTED.formatValue(fondcaisseReel));

            if(fondcaissecalcule > 0)
            ticket.addNewLine(1," Fond de caisse calculé après fermeture:"+Formats.CURRENCY_PRINTED.formatValue(fondcaissecalcule));

            // The gap is calculated fund minus real fund and is printed only when positive. With
            // 150 calculated and 120 counted it prints 30; a shortfall in the other direction
            // prints nothing.
            double ecart = fondcaissecalcule - fondcaisseReel ;

            if(ecart > 0)
            ticket.addNewLine(1,"Écart :"+Formats.CURRENCY_PRINTED.formatValue(ecart));

        }

        ticket.blankLine(6);

        // Uses a full cut when the auto-cutter flag is set and a half cut otherwise.
        if(AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        }else {
            ticket.halfCut();
        }

        // The copy must be taken after the cut has been added, so every repeated copy ends with
        // its own cut and the copies separate on the printer.
        List<Integer> mesBytesInteger = new ArrayList<>();
        mesBytesInteger.addAll(ticket.bytes);

        // Starts at 1 because the buffer already holds one full copy. Snapshotting the bytes first
        // keeps the copy from growing while it is appended: with number_impression 3, a 100-byte
        // ticket becomes 300 bytes. A value of 0 or 1 prints exactly one copy.
        for(int h=1 ; h < number_impression ; h++) {
            ticket.bytes.addAll(mesBytesInteger);
        }

        printTicket(printerCaisse.getIp(),printerCaisse.getNamePrinter(),printerCaisse.getType(),ticket,"Fermeture de caisse",
                AppLocal.getIntString("Messeage.error.print.close"), printerCaisse.getPort(),printerCaisse.getBand_rate(),
                printerCaisse,decreaser);
    }


    /**
     * Reverses text for right-to-left printing only when Arabic printing and RTL are both enabled
     * and the text actually contains Arabic. Otherwise the text is returned unchanged.
     */
    private String textAfterCheckLanguage(String text) {

        if(AppLocal.PRINT_ARABIC && AppLocal.PRINT_RTL && com.telvozo.pos.util.StringUtils.containsArabic(text))
            text = com.telvozo.pos.util.StringUtils.textRTL(text);

        return text;

    }

    /**
     * Prints a "without <ingredient>" line framed by "####" markers.
     */
    private void addNameIngredient(Ticket2 ticket,ItemOrderInfo ingredient) {

        StringBuilder textByLangaugeBuilder = new StringBuilder();

        // When Arabic printing is on, the name is built as "english(arabic)". If only one of the
        // two names is present it is used alone, and the parentheses appear only when both exist.
        if(AppLocal.PRINT_ARABIC) {

            String arabic_name = ingredient.getNameByLanguage("ar");

            String english_name = ingredient.getNameByLanguage("en");

            if (english_name != null && !english_name.isEmpty()) {

                textByLangaugeBuilder.append(english_name);

                if (arabic_name != null && !arabic_name.isEmpty()) {
                    textByLangaugeBuilder.append("(");
                }
            }

            if (arabic_name != null && !arabic_name.isEmpty()) {
                textByLangaugeBuilder.append(textAfterCheckLanguage(arabic_name));
            }

            if (english_name != null && !english_name.isEmpty()) {
                if (arabic_name != null && !arabic_name.isEmpty()) {
                    textByLangaugeBuilder.append(")");
                }
            }

        }
        // Falls back to printName(true) when Arabic printing is off or both language names are
        // missing or empty.
        String nameIngredient = textByLangaugeBuilder.toString().isEmpty() ?
                ingredient.printName(true) : textByLangaugeBuilder.toString();

        String line = formatMax("#### "+textAfterCheckLanguage(AppLocal.getIntString("Label.without"))+" "+
                                                             nameIngredient+ " ####");

        ticket.addNewLine(1, line);
    }
}
