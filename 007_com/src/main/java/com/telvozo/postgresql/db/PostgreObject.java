/*
 * Turns point-of-sale tickets, day closures (GrandTotalPeriode), customers, addresses, old loyalty
 * records and basket logs into JSON objects and arrays, pulling extra data through the AppLocal
 * handles dlItems, dlSales and dlStats. The constructor resolves the shop's siret and the keenio
 * user id once. Most builders then stamp both values on their output, replacing a null with "-"
 * and writing that back to the field, so later calls on the same instance reuse it. getOrderJson
 * does the main work: one ticket becomes an order header, a tax summary, a cashier entry,
 * payments, items, options, and per-category totals for products and for options.
 * getAllOrdersDetailsJson feeds it the tickets not yet synchronized, and getZjoursBetweenDates
 * does the same for closures through getZDetailsJson. Most builders log failures with LogToFile
 * and return the JSON built so far instead of throwing.
 */
package com.telvozo.postgresql.db;

import com.datastax.driver.core.utils.UUIDs;
import com.telvozo.basic.BasicException;
import com.telvozo.keen.pojo.Costumer_Fidelite;
import com.telvozo.keen.pojo.Transaction_Fidelite;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TaxLineTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.StringUtils;
import com.telvozo.service.DeliveroService;
import com.telvozo.service.DishopService;
import com.telvozo.service.LoyaltyService;
import com.telvozo.service.OtterService;
import com.telvozo.service.RusHourService;
import com.telvozo.service.UberService;

import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.dao.impl.CustomerInfoDao;
import fr.brivevio.dorreria.services.CustomerService;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.simple.JSONObject;

public class PostgreObject {
    /**
     * Shared formatter from DateUtils, used here only to render a closure's GDH timestamp in
     * getZDetailsJson.
     */
    private final SimpleDateFormat dateFormatter = DateUtils.formatterDayMonthYear;
    /* variables user info **/
    String keenio;
    /**
     * Loyalty snapshot fields; in the shown code only getInfosByLoyaltyUser writes them, each time
     * it finds a loyalty customer for a phone.
     */
    double points;
    double used_points;
    boolean actif;
    String birthdate;
    String gender;
    boolean isLoyaltyClient;
    double earned_points;
    /**
     * Labels returned by getSourceOrder; INSIDE and MODE_CAISSE are the values it compares
     * against, and the rest are output strings.
     */
    private final String SOURCE_CAISSE = "caisse";
    private final String SOURCE_UBEREAT = "Uber Eats";
    private final String SOURCE_BORNE_CB = "borne cb";
    private final String SOURCE_BORNE = "borne";
    private final String SOURCE_ONLINE = "online";
    private final String SOURCE_WEB = "web";
    private final String MODE_CAISSE = "Caisse";
    private final String INSIDE = "inside";
    /**
     * Brand record loaded in the constructor; it is read there only to take the siret.
     */
    MarqueNFC marqueNF;
    /**
     * Null until the constructor finds a non-empty siret on the brand record; builders turn a null
     * into "-" and keep it.
     */
    String siret;

    /**
     * Created lazily by getInfosByLoyaltyUser on first use.
     */
    private LoyaltyService mLoyaltyService;
    private CustomerService mCustomerService = CustomerService.getInstance();
    private CustomerInfoDao customerInfoDao = new CustomerInfoDao();
    /**
     * Platform service singletons, assigned each time getModuleJson runs and read only there.
     */
    private UberService mUberService;
    private OtterService mOtterService;
    private DeliveroService mDeliveroService;
    private DishopService mDeliverooDishopService;
    private RusHourService mRusHourService;




    public PostgreObject() throws BasicException {
        // fetchOrStore can throw BasicException, which is not caught here and makes construction
        // fail.
        marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);
        // An empty siret is treated like a missing one, so the field stays null and the builders
        // later emit "-".
        if(marqueNF != null && marqueNF.getSiret() != null && !marqueNF.getSiret().isEmpty())
            siret = marqueNF.getSiret();

        AppLocal.dlItems = AppLocal.dlItems;
        if(AppLocal.dlItems !=null)
        {
            // A null id from the database becomes "-" right away. After that the builders' lazy
            // refetch never runs, because it only fires on null or empty.
            try {
                keenio = AppLocal.dlItems.getUserKeenIo();
                if(keenio == null){keenio = "-";}


            } catch (BasicException ex) {
                // When the lookup throws, keenio stays null, so the first builder that needs it
                // calls getUserKeenIo again.
                LogToFile.log("severe", null, ex);
            }
        }

    }

    /**
     * Builds the full closure payload: a root object whose "clotures" array holds one object with
     * every payment-method total, every tax bucket (TTC and HT), order counts and per-service-mode
     * totals. Most amounts go out as strings through String.valueOf, while the counts and the last
     * few totals go out as raw values.
     */
    public JSONObject getZDetailsJson(GrandTotalPeriode cloture) {
        JSONObject jsonRoot = new JSONObject();
        JSONArray jsonClotures = new JSONArray();
        JSONObject clotureObject = new JSONObject();
        try {
            // The object is filled field by field, but it reaches the root only at the end. A
            // BasicException thrown midway leaves the returned root with no "clotures" key.
            clotureObject.put("id", cloture.getId());
            clotureObject.put("franchise_id", AppLocal.FRANCHISE_ID);
            clotureObject.put("typeperiode", cloture.displayTypePeriode());
            clotureObject.put("displaytypeperiode", cloture.displayPeriodeName());
            clotureObject.put("cumul", String.valueOf(cloture.getCumul()));
            clotureObject.put("cumulperpetual", String.valueOf(cloture.getCumulPerpetual()));
            // Formatted with the shared day-month-year formatter, so any time of day in
            // timestampGDH does not appear in the output.
            String date = dateFormatter.format(cloture.getTimestampGDH());
            clotureObject.put("timestampghd", date);
            // Lazy refresh of keenio. getUserKeenIo may throw BasicException, which the catch
            // below turns into an empty result.
            if (keenio == null || keenio.isEmpty()) {
                keenio = AppLocal.dlItems.getUserKeenIo();
            }
            System.out.println("+++++++getZDetailsJson");
            if(keenio == null) {keenio = "-";}
            clotureObject.put("keenio", keenio);
            if(siret == null) {siret = "-";}
            clotureObject.put("siret", siret);

            clotureObject.put("cash_total", String.valueOf(cloture.getCash_total()));
            clotureObject.put("cb_total", String.valueOf(cloture.getCb_total()));
            clotureObject.put("tr_total", String.valueOf(cloture.getTr_total()));
            clotureObject.put("debit_total", String.valueOf(cloture.getDebit_total()));
            clotureObject.put("credit_employee_total", String.valueOf(cloture.getCredit_employee_total()));
            clotureObject.put("loyalty_card", String.valueOf(cloture.getLoyalty_card()));
            clotureObject.put("cashdro_total", String.valueOf(cloture.getCashdro_total()));
            clotureObject.put("virement_total", String.valueOf(cloture.getVirement_total()));
            clotureObject.put("cheque_total", String.valueOf(cloture.getCheque_total()));
            clotureObject.put("avoir_encaisse_total", String.valueOf(cloture.getAvoir_encaisse_total()));
            clotureObject.put("avoir_decaisse_total", String.valueOf(cloture.getAvoir_decaisse_total()));
            clotureObject.put("twint_total", String.valueOf(cloture.getTwint_total()));
            clotureObject.put("cash_glory_total", String.valueOf(cloture.getCash_glory_total()));
            clotureObject.put("cheque_vacances_total", String.valueOf(cloture.getCheque_vacances_total()));
            clotureObject.put("tva0", String.valueOf(cloture.getTva0()));

            clotureObject.put("tva5", String.valueOf(cloture.getTva5()));
            clotureObject.put("tva10", String.valueOf(cloture.getTva10()));
            clotureObject.put("tva20", String.valueOf(cloture.getTva20()));
            clotureObject.put("tva_7_7", String.valueOf(cloture.getTva_7_7()));
            clotureObject.put("tva_2_5", String.valueOf(cloture.getTva_2_5()));
            clotureObject.put("tva_2_1", String.valueOf(cloture.getTva_2_1()));
            clotureObject.put("tva_8_5", String.valueOf(cloture.getTva_8_5()));
            clotureObject.put("tva5_5__ht", String.valueOf(cloture.getTva_5_5_ht()));
            clotureObject.put("tva_10_ht", String.valueOf(cloture.getTva_10_ht()));
            clotureObject.put("tva_20_ht", String.valueOf(cloture.getTva_20_ht()));
            clotureObject.put("tva_7_7_ht", String.valueOf(cloture.getTva_7_7_ht()));
            clotureObject.put("tva_2_5_ht", String.valueOf(cloture.getTva_2_5_ht()));
            clotureObject.put("tva_2_1_ht", String.valueOf(cloture.getTva_2_1_ht()));
            clotureObject.put("tva_8_5_ht", String.valueOf(cloture.getTva_8_5_ht()));
            // Order counts are put as raw values, unlike the surrounding totals, so consumers get
            // numbers here and strings elsewhere.
            clotureObject.put("NUMBER_ORDERS", cloture.getNumber_orders());
            clotureObject.put("TURNOVER_CANCELED", String.valueOf(cloture.getTurnover_canceled()));
            clotureObject.put("TOTAL_DISCOUNT", String.valueOf(cloture.getTotal_discount()));
            clotureObject.put("TOTAL_DISCOUNT_LINES", String.valueOf(cloture.getTotal_discount_lines()));
            clotureObject.put("TOTAL_ORDERS_UBER", String.valueOf(cloture.getTotal_orders_uber()));
            clotureObject.put("TOTAL_ORDERS_DELIVERO", String.valueOf(cloture.getTotal_orders_delivero()));
            clotureObject.put("TOTAL_ORDERS_JUST_EAT", String.valueOf(cloture.getTotal_orders_just_eat()));
            clotureObject.put("TOTAL_ORDERS_SMOOD", String.valueOf(cloture.getTotal_orders_smood()));
            clotureObject.put("NUMBER_ORDERS_PLATFORM", cloture.getNumber_orders_platform());
            clotureObject.put("TOTAL_ORDERS_DELIVEROO", String.valueOf(cloture.getTotal_orders_deliveroo()));
            clotureObject.put("tva_6", String.valueOf(cloture.getTva_6()));
            clotureObject.put("tva_12", String.valueOf(cloture.getTva_12()));
            clotureObject.put("tva_21", String.valueOf(cloture.getTva_21()));
            clotureObject.put("tva_6_ht", String.valueOf(cloture.getTva_6_ht()));
            clotureObject.put("tva_12_ht", String.valueOf(cloture.getTva_12_ht()));
            clotureObject.put("tva_21_ht", String.valueOf(cloture.getTva_21_ht()));
            clotureObject.put("turnover_ubereat",String.valueOf(cloture.getTurnover_ubereat()));
            clotureObject.put("TOTAL_ORDERS_DISHOP",String.valueOf(cloture.getTotal_orders_dishop()));
            clotureObject.put("TOTAL_STRIPE_DISHOP",String.valueOf(cloture.getStripe_total()));
            clotureObject.put("tva_8_1", String.valueOf(cloture.getTva_8_1()));
            clotureObject.put("tva_2_6", String.valueOf(cloture.getTva_2_6()));
            clotureObject.put("tva_8_1_ht", String.valueOf(cloture.getTva_8_1_ht()));
            clotureObject.put("tva_2_6_ht", String.valueOf(cloture.getTva_2_6_ht()));
            // Named taxes are looked up by their label through getTaxeByName, not through a
            // dedicated getter like the rate buckets above.
            clotureObject.put("tps", String.valueOf(cloture.getTaxeByName("TPS")));
            clotureObject.put("tvq", String.valueOf(cloture.getTaxeByName("TVQ")));
            clotureObject.put("CREDIT_CARD_TOTAL", String.valueOf(cloture.getCredit_card_total()));
            clotureObject.put("DEBIT_CARD_TOTAL", String.valueOf(cloture.getDebit_card_total()));
            clotureObject.put("total_ht_taxable", String.valueOf(cloture.getTotal_ht_taxable()));
            clotureObject.put("total_ht_no_taxable", String.valueOf(cloture.getTotal_ht_no_taxable()));
            clotureObject.put("hst", String.valueOf(cloture.getTaxeByName("HST")));
            clotureObject.put("TVA_5_5_UBEREATS", String.valueOf(cloture.getTva_5_5_ubereats()));
            clotureObject.put("TVA_10_UBEREATS", String.valueOf(cloture.getTva_10_ubereats()));
            // Service-mode totals are rounded with NumericUtils.round and sent as numbers, not
            // strings.
            clotureObject.put("total_ttc_orders_at_spot", NumericUtils.round(cloture.getTotal_orders_at_spot()));
            clotureObject.put("total_ttc_orders_take_away", NumericUtils.round(cloture.getTotal_orders_take_away()));
            clotureObject.put("total_ttc_orders_delivery", NumericUtils.round(cloture.getTotal_orders_delivery()));
            clotureObject.put("total_ttc_orders_drive", NumericUtils.round(cloture.getTotal_orders_drive()));
            clotureObject.put("total_ht_orders_at_spot", NumericUtils.round(cloture.getTotal_ht_orders_at_spot()));
            clotureObject.put("total_ht_orders_take_away", NumericUtils.round(cloture.getTotal_ht_orders_take_away()));
            clotureObject.put("total_ht_orders_delivery", NumericUtils.round(cloture.getTotal_ht_orders_delivery()));
            clotureObject.put("total_ht_orders_drive", NumericUtils.round(cloture.getTotal_ht_orders_drive()));
            clotureObject.put("number_orders_at_spot", cloture.getNumber_orders_at_spot());
            clotureObject.put("number_orders_take_away", cloture.getNumber_orders_take_away());
            clotureObject.put("number_orders_delivery", cloture.getNumber_orders_delivery());
            clotureObject.put("number_orders_drive", cloture.getNumber_orders_drive());
            // These three totals are sent as whatever type the getters return, without rounding or
            // string conversion.
            clotureObject.put("carte_tr_total", cloture.getCarte_tr_total());
            clotureObject.put("bank_transfer_total", cloture.getBank_transfer_total());
            clotureObject.put("total_cashlogy", cloture.getCash_logy_total());




            // The single closure is wrapped in an array under "clotures", so callers always see an
            // array even for one period.
            jsonClotures.put(clotureObject);
            jsonRoot.put("clotures", jsonClotures);
            System.out.println("jsonRoot : " + jsonRoot);
        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }
        return jsonRoot;
    }

    /**
     * Collects order payloads for tickets not yet synchronized: it loads their ids, fetches each
     * ticket and runs it through getOrderJson. With no dlItems it returns an empty array.
     */
    public JSONArray getAllOrdersDetailsJson() {
        JSONArray jsonRoot = new JSONArray();
        try {
            if (AppLocal.dlItems != null) {
                // The id list comes from loadPostgreOrderIdsNotSynchronized called with 50. The
                // raw List is cast element by element to String below.
                List mListIds = AppLocal.dlItems.loadPostgreOrderIdsNotSynchronized(50);
                for (Iterator iterator = mListIds.iterator(); iterator.hasNext();) {
                    String idTicket = (String) iterator.next();

                    TicketInfo mTicketInfo = AppLocal.dlItems.fetchPostgreTicketNotSynchronized(idTicket, true);
                    // A ticket that cannot be fetched is skipped rather than sent as an empty
                    // entry.
                    if(mTicketInfo == null)continue;
                    JSONObject orderObject = getOrderJson(mTicketInfo);
                    jsonRoot.put(orderObject);
                }

            }
        } catch (Exception ex) {
            LogToFile.log("severe",  null, ex);
        }
        return jsonRoot;
    }



    /**
     * Converts one ticket into a root object with eight keys: order, tvaticket, payments, cashier,
     * order_items, categories, options and options_categories. Items and options share an
     * item_uuid so the receiver can link them. Categories are merged per category id across lines,
     * summing quantity and amount. Every record carries keenio, licence id, franchise id, siret
     * and order id for the receiver to join on.
     */
    public JSONObject getOrderJson(TicketInfo ticket){
        JSONObject jsonRoot = new JSONObject();
        // Running sums filled by the loyalty loop and the tax-line loop below.
        double totalTTC = 0, Tva_55 = 0, Tva_20 = 0, Tva_10 = 0, totalHT = 0,total_point = 0 ,totalTAX = 0 ;
        String franchise_id = AppLocal.FRANCHISE_ID;
        String licenceid = String.valueOf(AppLocal.getLicenceId());
        String type = ticket.getType();
        // getUser is read outside the try block, so a ticket without a user throws out of this
        // method instead of being logged.
        String user_id = ticket.getUser().getId();

        String user_name = ticket.getUser().getName();
        String source_order = ticket.getOrdered_from();
        String label_discount = ticket.getLabel_discount();
        String type_discount = ticket.getTypeDiscount();
        // getSourceOrder decides the sent_from label from the ordered_from value, the
        // cash-register mode and the ticket type.
        String sent_from = getSourceOrder(ticket);

        // Payment time falls back to the ticket date when the ticket has no payment date, so
        // paid_at is never null.
        Timestamp paid_at = new Timestamp(ticket.getDatePaid() != null ? ticket.getDatePaid().getTime() :ticket.getM_dDate().getTime());

        Timestamp timestamp = new Timestamp(ticket.getM_dDate().getTime());
        String order_id = ticket.getId();
        int number_order_kitchen = 0;
        // The kitchen order number is sent only when the composite-kitchen mode is on; otherwise
        // it is 0.
        if(AppLocal.KITCHEN_COMPOSITE){number_order_kitchen = ticket.getNum_order_kitchen();}



        // The siret fallback writes "-" into the instance field, so every later builder on this
        // instance also sends "-".
        if(order_id == null){order_id = "-";}
        if(siret == null){siret = "-";}
        if(franchise_id == null){franchise_id = "-";}
        try {
            /*
             * ---------------------------------------------
             * ============== ORDER ==============
             * ---------------------------------------------
             */
            JSONObject jsonOrder = new JSONObject();

            jsonOrder.put("user_name",user_name);
            jsonOrder.put("user_id",user_id);
            jsonOrder.put("keenio_user_id", keenio);
            jsonOrder.put("dorreria_licence_id", licenceid);
            jsonOrder.put("real_total", ticket.getRealTotal());
            jsonOrder.put("total", ticket.getTotal());
            jsonOrder.put("order_id", order_id);
            jsonOrder.put("type", type);
            jsonOrder.put("timestamp", String.valueOf(timestamp));
            jsonOrder.put("paid_at", String.valueOf(paid_at));
            jsonOrder.put("source_order", source_order);
            jsonOrder.put("discount", ticket.getDiscount());
            jsonOrder.put("label_discount", label_discount);
            jsonOrder.put("type_discount", type_discount);
            jsonOrder.put("sent_from", sent_from);
            jsonOrder.put("franchise_id", franchise_id);
            jsonOrder.put("siret", siret);
            jsonOrder.put("status", ticket.getStatus());
            jsonOrder.put("phone_customer", ticket.getCustomerPhone());
            jsonOrder.put("name_customer", ticket.getCustomerName());
            jsonOrder.put("number_order_kitchen", number_order_kitchen);
            // Loyalty points cover every line, including the isNext lines that the item loop below
            // skips. For example, lines of 5 points × 2 and 3 points × 1 give a total_point of 13.
            for (TicketLineInfo line : ticket.getLines())
            {
                System.out.println("++++++++++ line.getPoints_loyalty() : " + line.getPoints_loyalty());
                total_point += (line.getPoints_loyalty() * line.getMultiply());
            }
            System.out.println("+++++++++ total_point : " + total_point);
            // value_out carries the points spent through the lines.
            jsonOrder.put("value_out", total_point );
            System.out.println("+++++++++ ticket.getTotal() : " + ticket.getTotal());
            // value_in is the ticket total clamped at zero, so a refund total of -12.5 is sent as
            // 0.0.
            jsonOrder.put("value_in", ticket.getTotal() > 0 ? ticket.getTotal():0.0);
            //**********************************tva ticket************************
            JSONObject jsonTvaTicket = new JSONObject();
            // A fresh random UUID is made on every call, so sending the same ticket twice gives
            // its tax record a different id each time.
            UUID idTicketTva = UUIDs.random();
            jsonTvaTicket.put("id", String.valueOf(idTicketTva));
            jsonTvaTicket.put("user_name", user_name);
            jsonTvaTicket.put("user_id", user_id);
            jsonTvaTicket.put("keenio_user_id", keenio);
            jsonTvaTicket.put("dorreria_licence_id", licenceid);
            jsonTvaTicket.put("order_id", order_id);
            jsonTvaTicket.put("franchise_id", franchise_id);
            jsonTvaTicket.put("siret", siret);
            // Tax lines are read from the sales database by ticket id, not from the in-memory
            // ticket.
            List<TaxLineTicket> taxes = AppLocal.dlSales.getTaxByTicket(ticket.getId());
            for (TaxLineTicket taxe : taxes) {
                // Totals add absolute rounded values, so a refund line with HT -10.00 raises
                // totalHT by 10.00. The per-rate buckets below add the signed, unrounded amounts
                // instead.
                totalHT += Math.abs(NumericUtils.round(taxe.getSumHT()));
                totalTTC += Math.abs(NumericUtils.round(taxe.getSumTTC()));
                totalTAX += Math.abs(NumericUtils.round(taxe.getAmount()));
                // Only the 5.5 %, 10 % and 20 % rates have buckets; amounts at other rates count
                // only in the three totals above.
                if(taxe.getRate() == 0.055){Tva_55 += taxe.getAmount();}
                if(taxe.getRate() == 0.1){Tva_10 += taxe.getAmount();}
                if(taxe.getRate() == 0.2){Tva_20 += taxe.getAmount();}

            }
            // The tax record gets rounded values, while the order header below gets the unrounded
            // totalHT and totalTAX.
            jsonTvaTicket.put("tva10", NumericUtils.round(Tva_10));
            jsonTvaTicket.put("tva20", NumericUtils.round(Tva_20));
            jsonTvaTicket.put("tva_55", NumericUtils.round(Tva_55));
            jsonTvaTicket.put("totalht", NumericUtils.round(totalHT));
            jsonTvaTicket.put("totalttc", NumericUtils.round(totalTTC));
            jsonOrder.put("totalht", totalHT);
            jsonOrder.put("totaltax", totalTAX);

            //******************************* cashier ***************************
            JSONObject jsonCashier = new JSONObject();
            // The cashier record repeats the ticket's user, dates, type and total under its own
            // random id.
            UUID idcashier = UUIDs.random();
            jsonCashier.put("id", String.valueOf(idcashier));
            jsonCashier.put("user_name", user_name);
            jsonCashier.put("user_id", user_id);
            jsonCashier.put("keenio_user_id", keenio);
            jsonCashier.put("dorreria_licence_id", licenceid);
            jsonCashier.put("order_id", order_id);
            jsonCashier.put("franchise_id", franchise_id);
            jsonCashier.put("timestamp", String.valueOf(timestamp));
            jsonCashier.put("paid_at", String.valueOf(paid_at));
            jsonCashier.put("order_type", type);
            jsonCashier.put("total", ticket.getTotal());
            jsonCashier.put("siret", siret);
            jsonCashier.put("name", ticket.getUser().getName() );
            jsonCashier.put("paid_at", String.valueOf(paid_at));
            jsonCashier.put("total", ticket.getTotal());

            /*
             * ---------------------------------------------
             * ============== PAYMENTS ==============
             * ---------------------------------------------
             */
            JSONArray jsonPayments = new JSONArray();
            // One record per PaymentInfo, each under a random UUID, with amount taken from the
            // payment and status and type from the ticket.
            for (Iterator iterator = ticket.getPayments().iterator(); iterator.hasNext();) {
                PaymentInfo p = (PaymentInfo) iterator.next();
                JSONObject jsonPayment = new JSONObject();
                UUID idpayment = UUIDs.random();
                jsonPayment.put("id",idpayment);
                jsonPayment.put("user_name", user_name);
                jsonPayment.put("user_id", user_id);
                jsonPayment.put("keenio_user_id", keenio);
                jsonPayment.put("dorreria_licence_id", licenceid);
                jsonPayment.put("order_id", order_id);
                jsonPayment.put("franchise_id", franchise_id);
                jsonPayment.put("timestamp", String.valueOf(timestamp));
                // paid_at is recomputed with the same fallback as the paid_at variable above, so
                // the two values are equal.
                jsonPayment.put("paid_at", String.valueOf(new Timestamp(ticket.getDatePaid() != null ? ticket.getDatePaid().getTime() :ticket.getM_dDate().getTime())));
                jsonPayment.put("amount", p.getTotal());
                jsonPayment.put("source_order",source_order);
                jsonPayment.put("name", p.getName());
                jsonPayment.put("status", ticket.getStatus());
                jsonPayment.put("siret", siret);
                jsonPayment.put("order_type", type);

                jsonPayments.put(jsonPayment);

            }
            // Category totals keyed by category id, one map for product categories and one for
            // option categories. They are flattened into arrays after the line loop.
            Map<Integer, JSONObject> categories_products = new HashMap<Integer, JSONObject>();
            Map<Integer, JSONObject> categories_options = new HashMap<Integer, JSONObject>();
            /*
             * ---------------------------------------------
             * ============== ORDER ITEMS ==============
             * ---------------------------------------------
             */
            JSONArray jsonOrdersItems = new JSONArray();
            JSONArray jsonOptions = new JSONArray();
            JSONArray jsonOptionsCategories = new JSONArray();
            JSONArray jsonCategoriesProduct = new JSONArray();
            // Builds one item record per line, plus its option records and category contributions.
            for (Iterator iterator2 = ticket.getLines().iterator(); iterator2.hasNext();) {
                TicketLineInfo line = (TicketLineInfo) iterator2.next();
                // Lines flagged isNext produce no item, option or category output.
                if (line.isNext()) {
                    continue;
                } else {
                    // itemToken is put on both the item and each of its options, linking them for
                    // the receiver.
                    String itemToken = StringUtils.uuidTimestamp();
                    JSONObject jsonOrderItem = new JSONObject();
                    UUID idOrderItem = UUIDs.random();
                    jsonOrderItem.put("id", idOrderItem);
                    jsonOrderItem.put("keenio_user_id", keenio);
                    jsonOrderItem.put("dorreria_licence_id", licenceid);
                    jsonOrderItem.put("order_id", order_id);
                    jsonOrderItem.put("franchise_id", franchise_id);
                    jsonOrderItem.put("timestamp", String.valueOf(timestamp));
                    jsonOrderItem.put("paid_at", String.valueOf(paid_at));
                    jsonOrderItem.put("item_id", line.getProductID());
                    jsonOrderItem.put("name", line.getNameProduct());
                    jsonOrderItem.put("quantity", line.getMultiply());
                    jsonOrderItem.put("price", line.getPriceProduct());
                    jsonOrderItem.put("price_amount", line.getValueProduct());
                    jsonOrderItem.put("ht_amount", line.getHtAmount());
                    jsonOrderItem.put("ttc_amount", line.getPriceAfterDiscount());
                    jsonOrderItem.put("tax_rate", line.getTaxRate());
                    jsonOrderItem.put("tax_amount", line.getTax());
                    jsonOrderItem.put("menu", line.isMenu());
                    jsonOrderItem.put("discount", line.getValueDiscount());
                    jsonOrderItem.put("label_discount", line.getLabelDiscount());
                    jsonOrderItem.put("type_discount", line.getType_discount());
                    jsonOrderItem.put("size_item", line.getSizeProduct());
                    jsonOrderItem.put("item_uuid", itemToken);
                    jsonOrderItem.put("siret", siret);
                    jsonOrderItem.put("order_type", type);
                    // Product details come from dlSales. A missing product gives marque 0 and an
                    // id_global of JSON null, and an empty global id also maps to JSON null.
                    ProductInfoExt mproduct = AppLocal.dlSales.getProductInfoById(line.getProductID(),false, false);
                    jsonOrderItem.put("marque", (mproduct != null ? mproduct.getMarque() : 0));
                    jsonOrderItem.put("id_global", (mproduct != null && mproduct.getId_global() != null && !mproduct.getId_global().isEmpty() ? mproduct.getId_global() : org.json.JSONObject.NULL));
                    Map<String, Object> item_info = null;
                    // Item info supplies purchase price and category. price_buy defaults to 0.0
                    // when absent, but it is left out entirely when dlItems is null.
                    try {
                        if (AppLocal.dlItems != null) {
                            item_info = AppLocal.dlItems.getItemInfoById(line.getProductID());
                            if (item_info != null && item_info.containsKey("price_buy"))
                            {
                                jsonOrderItem.put("price_buy", (Double) item_info.get("price_buy"));
                            }
                            else
                            {
                                jsonOrderItem.put("price_buy", 0.0);
                            }
                        }
                    } catch(final Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }


                    JSONObject jsonCategoryProduct = new JSONObject();
                    // Only the item gets the "" fallback; the category record gets no name at all
                    // when none is known.
                    if (item_info != null && item_info.containsKey("category_name")) {
                        String category_name = item_info.get("category_name").toString();
                        jsonOrderItem.put("category_name", category_name);
                        jsonCategoryProduct.put("category_name", category_name);
                    } else {
                        jsonOrderItem.put("category_name", "");
                    }
                    // The map value is cast to int, so it must be a non-null Integer. Without it
                    // the item gets 0 but the category record gets no id.
                    if (item_info != null && item_info.containsKey("category_id")) {
                        int category_id = (int) item_info.get("category_id");
                        jsonOrderItem.put("category_id", category_id);
                        jsonCategoryProduct.put("category_id", category_id);
                    } else {
                        jsonOrderItem.put("category_id", 0);
                    }
                    // The category's global id becomes JSON null when it is missing or empty.
                    if (item_info != null && item_info.containsKey("category_id_global")) {
                        String category_id_global = (String) item_info.get("category_id_global");
                        jsonCategoryProduct.put("id_global", (category_id_global != null && !category_id_global.isEmpty() ? category_id_global : org.json.JSONObject.NULL));
                    } else {
                        jsonCategoryProduct.put("id_global", org.json.JSONObject.NULL);
                    }

                    UUID idcategory = UUIDs.random();
                    jsonCategoryProduct.put("id", idcategory);
                    jsonCategoryProduct.put("order_id", order_id);
                    jsonCategoryProduct.put("timestamp", String.valueOf(timestamp));
                    jsonCategoryProduct.put("paid_at", String.valueOf(paid_at));
                    jsonCategoryProduct.put("order_type", type);
                    jsonCategoryProduct.put("quantity", line.getMultiply());
                    // Category amount is the line price after discount, the same value sent as the
                    // item's ttc_amount.
                    jsonCategoryProduct.put("amount", line.getPriceAfterDiscount());
                    /******** merge category quantity with linemultiply **************

                     ***************************************************/
                    jsonCategoryProduct.put("quantity", line.getMultiply());
                    jsonCategoryProduct.put("dorreria_licence_id", licenceid);
                    jsonCategoryProduct.put("keenio_user_id", keenio);
                    jsonCategoryProduct.put("franchise_id", franchise_id);
                    jsonCategoryProduct.put("siret", siret);

                    // The key is null when item info had no category_id, so every such line merges
                    // into one category entry under the null key.
                    Integer k = (Integer) jsonCategoryProduct.get("category_id");
                    if(categories_products.containsKey(k))
                    {
                        // Merging adds this line's multiply and discounted price in place. For
                        // example, lines in category 7 of (2, 10.0) then (1, 4.0) leave quantity 3
                        // and amount 14.0.
                        JSONObject old = categories_products.get(k);
                        double quantity = (double) old.get("quantity") + line.getMultiply();
                        old.put("quantity", quantity);
                        old.put("amount", (double) old.get("amount") + line.getPriceAfterDiscount());
                        categories_products.replace(k,old);
                    }
                    else
                    {
                        // The first line of a category stores its own record, which later lines
                        // then update.
                        categories_products.put((Integer) jsonCategoryProduct.get("category_id"), jsonCategoryProduct);
                    }


                    /*
                     * ---------------------------------------------
                     * ============== options ==============
                     * ---------------------------------------------

                     */
                    for (Iterator iteratorOption = line.getListSupplements().iterator(); iteratorOption.hasNext();) {
                        OptionItemOrder opt = (OptionItemOrder) iteratorOption.next();
                        JSONObject jsonOption = new JSONObject();
                        Map<String, Object> option_info = null;
                        try {
                            // The option_info null check is always true here, since the variable
                            // is set to null just above. A failed lookup is logged and leaves
                            // option_info null.
                            if (AppLocal.dlItems != null && option_info == null) {
                                option_info = AppLocal.dlItems.getOptionInfoById(opt.getSupplement());
                            }
                        } catch(final Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                        jsonOption.put("item_uuid", itemToken);
                        jsonOption.put("timestamp", String.valueOf(timestamp));
                        jsonOption.put("paid_at",  ticket.getDatePaid() != null ? String.valueOf(paid_at) : String.valueOf(timestamp));
                        jsonOption.put("item_id", line.getProductID());
                        jsonOption.put("dorreria_licence_id", licenceid);
                        jsonOption.put("keenio_user_id", keenio);
                        jsonOption.put("franchise_id", franchise_id);
                        jsonOption.put("siret", siret);
                        // A null supplement id is sent as 0.
                        Integer option_id = opt.getSupplement();
                        if(option_id == null){option_id = 0;}
                        jsonOption.put("option_id", option_id);
                        jsonOption.put("name", opt.getNameSupplement());
                        jsonOption.put("quantity", opt.getNumberOption());
                        jsonOption.put("quantity_total", opt.getNumberOption() * line.getMultiply());
                        jsonOption.put("order_type", type);
                        // Category defaults that stay unless the option info below provides both
                        // category id and name.
                        jsonOption.put("option_category_name", "");
                        jsonOption.put("option_category_id", 0);
                        jsonOption.put("amount",opt.getPrice());
                        // Unit price spreads the charged amount over the paid units. For example,
                        // price 3.0 for 3 options with 1 free gives 1.5, and when every unit is
                        // free the price is 0.
                        double price =  opt.getNumberOption() == opt.getNumber_free() ? 0 : (opt.getPrice()/(opt.getNumberOption() -opt.getNumber_free()));
                        jsonOption.put("price",price);
                        jsonOption.put("is_ingredient",false);
                        jsonOption.put("order_id",order_id);
                        UUID id = UUIDs.random();
                        jsonOption.put("id",String.valueOf(id));
                        // Line totals scale by the line multiply; 2 options on a line of 3 give
                        // quantity_total 6, and amount_total is the price times 3.
                        jsonOption.put("amount_total",opt.getPrice() * line.getMultiply());
                        // Without option info the option has no id_global key at all, unlike the
                        // JSON null used when the info exists but lacks it.
                        if (option_info != null) {
                            if (option_info.containsKey("id_global")) {
                                String option_id_global = (String) option_info.get("id_global");
                                jsonOption.put("id_global", (option_id_global != null && !option_id_global.isEmpty() ? option_id_global : org.json.JSONObject.NULL));
                            } else {
                                jsonOption.put("id_global", org.json.JSONObject.NULL);
                            }
                            // An option category record is built only when both category id and
                            // name are known; otherwise the option keeps the defaults "" and 0.
                            if (option_info.containsKey("category_id") && option_info.containsKey("category_name")) {
                                int option_category_id = (int) option_info.get("category_id");
                                String option_category_name = (String) option_info.get("category_name");
                                JSONObject jsonOptionCategory = new JSONObject();
                                jsonOptionCategory.put("keenio_user_id", keenio);
                                UUID idOptionCat = UUIDs.random();
                                jsonOptionCategory.put("id",idOptionCat);
                                jsonOptionCategory.put("siret",siret);
                                jsonOptionCategory.put("dorreria_licence_id", licenceid);
                                jsonOptionCategory.put("order_id",order_id);
                                jsonOptionCategory.put("franchise_id", franchise_id);
                                jsonOptionCategory.put("order_type", type);
                                jsonOptionCategory.put("timestamp",String.valueOf(timestamp));
                                jsonOptionCategory.put("paid_id", ticket.getDatePaid() != null ? String.valueOf(paid_at) : String.valueOf(timestamp));
                                jsonOptionCategory.put("category_name", option_category_name);
                                jsonOptionCategory.put("category_id", option_category_id);
                                // Category quantity and amount use the same multiply scaling as
                                // quantity_total and amount_total on the option.
                                jsonOptionCategory.put("quantity", opt.getNumberOption() * line.getMultiply());
                                jsonOptionCategory.put("amount", opt.getPrice() * line.getMultiply());
                                jsonOption.put("option_category_id", option_category_id);
                                jsonOption.put("option_category_name", option_category_name);

                                // Option categories merge the same way as product categories,
                                // summing quantity and amount in place on the first record stored.
                                Integer keyCategoryOptions = (Integer) jsonOptionCategory.get("category_id");
                                if(categories_options.containsKey(keyCategoryOptions))
                                {
                                    JSONObject oldCategoryOptions = categories_options.get(keyCategoryOptions);
                                    double quantity = (double) oldCategoryOptions.get("quantity") + (opt.getNumberOption() * line.getMultiply());
                                    oldCategoryOptions.put("quantity", quantity);
                                    oldCategoryOptions.put("amount", (double) oldCategoryOptions.get("amount") + opt.getPrice() * line.getMultiply());
                                    categories_options.replace(keyCategoryOptions, oldCategoryOptions);
                                }
                                else
                                {
                                    categories_options.put((Integer) jsonOptionCategory.get("category_id"), jsonOptionCategory);
                                }

                                // id_global is set after the map insert. For a first-seen category
                                // it still reaches the output, because the map holds this same
                                // object.
                                if (option_info.containsKey("category_id_global"))
                                {
                                    String category_option_id_global = (String) option_info.get("category_id_global");
                                    jsonOptionCategory.put("id_global", (category_option_id_global != null && !category_option_id_global.isEmpty() ? category_option_id_global : org.json.JSONObject.NULL));
                                }
                                else
                                {
                                    jsonOptionCategory.put("id_global", org.json.JSONObject.NULL);
                                }
                            }
                        }
                        // The option is added even when its info lookup failed, with default
                        // category fields.
                        jsonOptions.put(jsonOption);
                    }

                    // The item is added only after its options are processed.
                    jsonOrdersItems.put(jsonOrderItem);

                }
            }
            // HashMap iteration decides the order of the categories array, so the order is not
            // tied to line order.
            for (Map.Entry<Integer, JSONObject> entry : categories_products.entrySet()) {
                jsonCategoriesProduct.put(entry.getValue());
            }

            for (Map.Entry<Integer, JSONObject> entry : categories_options.entrySet()) {
                jsonOptionsCategories.put(entry.getValue());
            }
            // All root keys are set only here, so an exception inside the try returns an empty
            // object.
            jsonRoot.put("order", jsonOrder);
            jsonRoot.put("tvaticket", jsonTvaTicket);
            jsonRoot.put("payments", jsonPayments);
            jsonRoot.put("cashier", jsonCashier);
            jsonRoot.put("order_items",  jsonOrdersItems);
            jsonRoot.put("categories",  jsonCategoriesProduct);
            jsonRoot.put("options", jsonOptions);
            jsonRoot.put("options_categories",  jsonOptionsCategories);

        } catch(final Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return jsonRoot;
    }

    // Maps the ticket's origin to the source label sent with the order
    private String getSourceOrder(TicketInfo ticket) {
        // The ordered_from and sent_from values are printed to standard output on every call.
        System.out.println("ticket.getOrdered_from() : " + ticket.getOrdered_from());
        System.out.println("ticket.getSent_from() : " + ticket.getSent_from());
        // Inside orders with no sent_from depend on the register mode: in "Caisse" mode a Drive
        // type gives "Drive" and any other type gives "caisse", and in any other mode the result
        // is "borne cb". An inside order that has a sent_from falls through to the checks below.
        if(ticket.getOrdered_from() !=null && ticket.getOrdered_from().equals(INSIDE)) {
            if(ticket.getSent_from() == null || ticket.getSent_from().isEmpty()) {
                if(AppLocal.modeCaisse !=null && AppLocal.modeCaisse.equals(MODE_CAISSE)) {
                    if(ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")){
                        return "Drive";
                    }
                    return SOURCE_CAISSE;
                }else {
                    return SOURCE_BORNE_CB;
                }
            }
        }

        // Outside the inside case above, a Drive type wins over any sent_from value.
        if(ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")){
            return "Drive";

        }

        // Known channels map to fixed labels, with "web" becoming "online". For example, sent_from
        // "web" gives "online" and "borne" gives "borne".
        if(ticket.getSent_from() != null) {
            switch(ticket.getSent_from()) {
                case "borne": {
                    return SOURCE_BORNE;

                }
                case "web": {
                    return SOURCE_ONLINE;
                }
                case "Uber Eats": {
                    return SOURCE_UBEREAT;
                }
                case "Just Eat": {
                    return "Just Eat";
                }
                case "Delivero": {
                    return "Delivero";
                }

                // An unknown channel name is passed through unchanged.
                default:
                    return ticket.getSent_from();
            }
        }
        // With no sent_from at all the label is an empty string.
        return "";

    }

    /**
     * Builds the status-change message that marks an order as "cancel", along with the ticket's
     * cancel reason.
     */
    public JSONObject cancelOrder(TicketInfo ticket) {
        JSONObject jChangeStatusOrder = new JSONObject();
        jChangeStatusOrder.put("order_id", ticket.getId());
        jChangeStatusOrder.put("keenio_user_id", keenio);
        jChangeStatusOrder.put("status", "cancel");
        jChangeStatusOrder.put("reason_cancel", ticket.getReason_cancel());

        return jChangeStatusOrder;
    }

    /**
     * Same cancel message as cancelOrder, but without a reason; it signals that the payments of
     * the order are cancelled.
     */
    public JSONObject changePaymentsStatus(TicketInfo ticket) {
        JSONObject jChangeStatusPayments = new JSONObject();
        jChangeStatusPayments.put("order_id", ticket.getId());

        jChangeStatusPayments.put("keenio_user_id", keenio);
        jChangeStatusPayments.put("status", "cancel");

        return jChangeStatusPayments;
    }


    /**
     * Maps customers to JSON. Null text fields become "", and the loyalty fields always get fixed
     * defaults (not a loyalty client, zero points, empty gender and birthdate). A null or empty
     * list gives an empty array.
     */
    public JSONArray getJsonClients(List<CustomerInfo> customers)
    {

        JSONArray jsonClients = new JSONArray();
        JSONObject jsonClient = new JSONObject();
        if(customers != null && customers.size() > 0){
            for (CustomerInfo customer : customers)
            {
                // Each value goes through String.valueOf, so non-string types such as phone are
                // sent as text.
                jsonClient.put("phone", ( customer.getPhone() != null ? String.valueOf(customer.getPhone()) : "" ));
                jsonClient.put("name", (customer.getName() != null ? String.valueOf(customer.getName()) : ""));
                jsonClient.put("email", ( customer.getEmail() != null ? String.valueOf(customer.getEmail()) : ""));
                jsonClient.put("prefix", (customer.getPrefix_phone() != null ? String.valueOf(customer.getPrefix_phone()) : ""));
                jsonClient.put("siret", siret);
                jsonClient.put("licence_id", AppLocal.getLicenceId());
                jsonClient.put("companyname", (customer.getCompanyname() != null ? String.valueOf(customer.getCompanyname()) : ""));
                jsonClient.put("interlocutor", (customer.getInterlocutor() != null ? String.valueOf(customer.getInterlocutor()) : ""));
                jsonClient.put("type", (customer.getType() != null ? String.valueOf(customer.getType()) : ""));
                jsonClient.put("turnover", (customer.getTurnover() != null ? String.valueOf(customer.getTurnover()) : ""));
                // nb_orders is sent as is, without the null guard used for the text fields.
                jsonClient.put("nb_orders", customer.getNb_orders());
                jsonClient.put("isloyaltyclient",false);
                jsonClient.put("cagnote",0);
                jsonClient.put("gender","");
                jsonClient.put("birthdate","");
                jsonClient.put("actif",false);
                jsonClient.put("used_points",0);
                jsonClient.put("earned_points",0);
                // Source is the current display mode from AppLocal, not a per-customer value.
                jsonClient.put("source",AppLocal.MODE_DISPLAY);
                jsonClient.put("franchise_id",AppLocal.FRANCHISE_ID);


                jsonClients.put(jsonClient);
            }
        }

        return jsonClients;
    }



    /**
     * Looks up a phone's loyalty data with two service calls: one for the point balance and one
     * for the profile (gender, birthdate). The results are copied into the instance fields and
     * into a map, with zero, false or "-" defaults when nothing is found.
     */
    private HashMap<String, Object> getInfosByLoyaltyUser(String phone) {
        HashMap<String, Object> hashLoyalty = new HashMap<>();
        // The service is fetched once per instance and kept in the field.
        if(mLoyaltyService == null){mLoyaltyService = LoyaltyService.getInstance();}
        if(phone !=null) {
            // Both lookups overwrite the global AppLocal.currentCustomerLoyalty. After this method
            // it holds the profile result from the second call, or null.
            AppLocal.currentCustomerLoyalty = mLoyaltyService.getCagnoteByLoyaltyUser(phone);
            if(AppLocal.currentCustomerLoyalty !=null) {
                isLoyaltyClient=true;
                points =AppLocal.currentCustomerLoyalty.getPoints();
                actif = AppLocal.currentCustomerLoyalty.isActif();
                used_points = AppLocal.currentCustomerLoyalty.getUsed_points();
                earned_points = AppLocal.currentCustomerLoyalty.getEarned_points();
                // The found values are doubles, while the not-found defaults below are int 0, so
                // readers of the map must handle both number types.
                hashLoyalty.put("isLoyaltyClient", true);
                hashLoyalty.put("points", points);
                hashLoyalty.put("actif", actif);
                hashLoyalty.put("used_points", used_points);
                hashLoyalty.put("earned_points", earned_points);
            } else {
                hashLoyalty.put("isLoyaltyClient", false);
                hashLoyalty.put("points", 0);
                hashLoyalty.put("actif", false);
                hashLoyalty.put("used_points", 0);
                hashLoyalty.put("earned_points", 0);
            }
            // The profile is looked up even when the point lookup found nothing.
            AppLocal.currentCustomerLoyalty = mLoyaltyService.getLoyaltyUserNew(phone);
            if(AppLocal.currentCustomerLoyalty !=null) {
                gender = AppLocal.currentCustomerLoyalty.getGender();
                birthdate = AppLocal.currentCustomerLoyalty.getBirthdate();
                hashLoyalty.put("gender", gender);
                hashLoyalty.put("birthdate", birthdate);

            }else {
                hashLoyalty.put("gender", "-");
                hashLoyalty.put("birthdate", "-");
            }
        }else {
            // Only the null-phone branch adds a "phone" key.
            hashLoyalty.put("isLoyaltyClient", false);
            hashLoyalty.put("points", 0);
            hashLoyalty.put("actif", false);
            hashLoyalty.put("used_points", 0);
            hashLoyalty.put("earned_points", 0);
            hashLoyalty.put("gender", "-");
            hashLoyalty.put("birthdate", "-");
            hashLoyalty.put("phone", "-");
        }
        return hashLoyalty;
    }


    /**
     * Maps addresses to JSON. The first four text fields fall back to "", while the remaining
     * fields are sent as the getters return them, nulls included.
     */
    public JSONArray getJsonAdress(List<AddressInfo> adresses) {

        JSONArray jsonAdresses = new JSONArray();
        JSONObject jsonAddress = new JSONObject();
        if(adresses != null && adresses.size() > 0) {
            for (AddressInfo address : adresses) {
                jsonAddress.put("address",(address.getAddress() != null ? String.valueOf(address.getAddress()) : ""));
                jsonAddress.put("zipcode",(address.getZipcode()  != null ? String.valueOf(address.getZipcode()) : ""));
                jsonAddress.put("city",(address.getCity() != null ? String.valueOf(address.getCity()):""));
                jsonAddress.put("entrycode",(address.getEntrycode() !=null?String.valueOf(address.getEntrycode()):""));
                jsonAddress.put("interphone",address.getInterphone());
                jsonAddress.put("batiment",address.getBatiment());
                jsonAddress.put("escalier",address.getEscalier());
                jsonAddress.put("etage",address.getEtage());
                // The key "apparemment" carries the apartment value.
                jsonAddress.put("apparemment",address.getAppartement());
                jsonAddress.put("societe",address.getSociete());
                jsonAddress.put("remarque",address.getRemarque());
                jsonAddress.put("lat",address.getLat());
                jsonAddress.put("long",address.getLon());
                jsonAddress.put("siret",siret);
                jsonAddress.put("franchise_id",AppLocal.FRANCHISE_ID);
                jsonAddress.put("licence_id",AppLocal.getLicenceId());
                CustomerInfo customer = address.getCustomer();
                // The phone key is written only when the address has a linked customer.
                if(customer !=null){
                    jsonAddress.put("phone",customer.getPhone());
                }
                jsonAdresses.put(jsonAddress);
            }
        }
        return jsonAdresses;
    }



    /**
     * Exports old loyalty transactions that are not yet migrated. A null list gives an empty
     * array, and an exception is logged and returns what has been built so far.
     */
    public JSONArray getOldTransactions(List<Transaction_Fidelite> mList)
    {
        JSONArray jsonTransactions = new JSONArray();
        JSONObject jsontransaction = new JSONObject();
        try {
            if (mList != null)
            {
                for (Transaction_Fidelite transaction_Fidelite : mList)
                {
                    // A null migrated flag counts as not migrated, so only an explicit true skips
                    // the record.
                    if(transaction_Fidelite.getIsMigrated() !=null && transaction_Fidelite.getIsMigrated()){continue;}
                    jsontransaction.put("id", transaction_Fidelite.getId());
                    jsontransaction.put("franchise_uuid", transaction_Fidelite.getFranchise_uuid());
                    jsontransaction.put("siret", transaction_Fidelite.getSiret());
                    jsontransaction.put("amount", transaction_Fidelite.getAmount());
                    jsontransaction.put("timestamp", transaction_Fidelite.getTimestamp());
                    jsontransaction.put("phone", transaction_Fidelite.getPhone());
                    jsontransaction.put("value_in", transaction_Fidelite.getValue_in());
                    jsontransaction.put("value_out", transaction_Fidelite.getValue_out());
                    jsonTransactions.put(jsontransaction);

                }
            }
        } catch(final Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return jsonTransactions;
    }

    /**
     * Exports old loyalty customers that are not yet migrated, with identity, contact, activation
     * and balance fields.
     */
    public JSONArray getOldCustomers_Fidelite(List<Costumer_Fidelite> mList)
    {
        JSONArray jsoncustomers = new JSONArray();
        JSONObject jsoncustomer = new JSONObject();
        try {
            if (mList != null)
            {
                for (Costumer_Fidelite costumer : mList)
                {
                    // As with transactions, only an explicit true migrated flag skips the
                    // customer.
                    if(costumer.getMigrated() !=null && costumer.getMigrated()){continue;}
                    jsoncustomer.put("id", costumer.getId());
                    jsoncustomer.put("franchise_uuid", costumer.getFranchise_uuid());
                    jsoncustomer.put("siret", costumer.getSiret());
                    jsoncustomer.put("phone", costumer.getPhone());
                    jsoncustomer.put("email", costumer.getEmail());
                    jsoncustomer.put("activated", costumer.getActivated());
                    jsoncustomer.put("active", costumer.isActive());
                    jsoncustomer.put("birthdate", costumer.getBirthdate());
                    jsoncustomer.put("created", costumer.getCreated());
                    jsoncustomer.put("first_name", costumer.getFirst_name());
                    jsoncustomer.put("gender", costumer.getGender());
                    jsoncustomer.put("last_name", costumer.getLast_name());
                    jsoncustomer.put("cagnote", costumer.getCagnote());
                    jsoncustomers.put(jsoncustomer);

                }
            }
        } catch(final Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return jsoncustomers;
    }



    /**
     * Reduced closure payload with only id, keenio, siret, the order count and the two discount
     * totals, sent as raw values rather than strings.
     */
    public JSONObject getZJson (GrandTotalPeriode cloture) {
        JSONObject clotureObject = new JSONObject();
        try {
            clotureObject.put("id", cloture.getId());
            // The same lazy keenio refresh as in getZDetailsJson. A BasicException from it is
            // logged and returns the object filled so far, which holds only the id.
            if (keenio == null || keenio.isEmpty()) {
                keenio = AppLocal.dlItems.getUserKeenIo();
            }
            if(keenio == null) {keenio = "-";}
            clotureObject.put("keenio", keenio);
            if(siret == null) {siret = "-";}
            clotureObject.put("siret", siret);
            clotureObject.put("NUMBER_ORDERS", cloture.getNumber_orders());
            clotureObject.put("TOTAL_DISCOUNT", cloture.getTotal_discount());
            clotureObject.put("TOTAL_DISCOUNT_LINES",cloture.getTotal_discount_lines());

        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }
        return clotureObject;
    }

    /**
     * Closure payload that carries only the platform order count, plus the id, keenio and siret.
     */
    public JSONObject getnbPlatformJson (GrandTotalPeriode cloture) {
        JSONObject clotureObject = new JSONObject();
        try {
            clotureObject.put("id", cloture.getId());
            if (keenio == null || keenio.isEmpty()) {
                keenio = AppLocal.dlItems.getUserKeenIo();
            }
            if(keenio == null) {keenio = "-";}
            clotureObject.put("keenio", keenio);
            if(siret == null) {siret = "-";}
            clotureObject.put("siret", siret);
            clotureObject.put("NUMBER_ORDERS_PLATFORM", cloture.getNumber_orders_platform());

        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }
        return clotureObject;
    }


    /**
     * Reports which delivery, payment and drive modules are enabled in AppLocal, together with the
     * store or location id each service singleton holds, plus franchise, keenio and siret.
     */
    public JSONObject getModuleJson() {
        JSONObject moduleInfo = new JSONObject();
        // Singletons are fetched before the try block, so a failure in getInstance is not logged
        // here.
        mUberService = UberService.getInstance();
        mOtterService = OtterService.getInstance();
        mDeliveroService = DeliveroService.getInstance();
        mDeliverooDishopService = DishopService.getInstance();
        mRusHourService = RusHourService.getInstance();

        try {
            moduleInfo.put("uber_eats",AppLocal.MODULE_UBER_EATS);
            moduleInfo.put("storeId_uber",mUberService.getStoreID());
            moduleInfo.put("otter",AppLocal.MODULE_OTTER);
            moduleInfo.put("storeId_otter", mOtterService.getStoreID());
            moduleInfo.put("deliveroo",AppLocal.MODULE_DELIVERO);
            moduleInfo.put("locationid_deliveroo",mDeliveroService.getLocationID());
            moduleInfo.put("plateforme",AppLocal.MODULE_PLATFORM);
            moduleInfo.put("dishop", AppLocal.MODULE_DISHOP);
            moduleInfo.put("locationid_dishop",mDeliverooDishopService.getLocationID());
            moduleInfo.put("drive", AppLocal.MODULE_DRIVE);
            moduleInfo.put("glory", AppLocal.GLORY_ENABLED);
            moduleInfo.put("qoodos", AppLocal.qoodos);
            moduleInfo.put("rushour", AppLocal.MODULE_RUSHOUR);
            moduleInfo.put("storeId_rushour", mRusHourService.getStoreID());
            moduleInfo.put("franchise_id", AppLocal.FRANCHISE_ID);
            // The lazy keenio refresh sits after the module keys, so a failure here still returns
            // the module flags already put.
            if (keenio == null || keenio.isEmpty()) {
                keenio = AppLocal.dlItems.getUserKeenIo();
            }
            if(keenio == null) {keenio = "-";}
            moduleInfo.put("keenio", keenio);
            if(siret == null) {siret = "-";}
            moduleInfo.put("siret", siret);

        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
        System.out.println("++++++++++++++++++++++++++++moduleInfo.toString()" + moduleInfo.toString());
        return  moduleInfo;
    }


    /**
     * Builds per-day Uber Eats VAT records, one for each day from the first day period not yet
     * updated up to the day before today. Each record holds the 10 % and 5.5 % amounts. Exceptions
     * are caught and logged inside, despite the throws clause.
     */
    public JSONArray getJsonTvaUber() throws BasicException, ParseException {
        JSONArray jsonTvas = new JSONArray();
        try {
            if (keenio == null || keenio.isEmpty()) {
                keenio = AppLocal.dlItems.getUserKeenIo();
            }
            if(keenio == null) {keenio = "-";}

            if(siret == null) {siret = "-";}


            // "j" selects the day periods. When none is pending, the method returns an empty
            // array.
            GrandTotalPeriode firstNotUpdatedGpt = AppLocal.dlSales.getFirstNotUpdatedGrandTotalPeriode("j");
            if (firstNotUpdatedGpt != null) {
                // The period id is parsed as a date with SDF_YYYYMMDD, which makes it the start
                // day of the loop.
                Date dateStart = DateUtils.SDF_YYYYMMDD.parse(firstNotUpdatedGpt.getId());
                Date dateEnd =  new Date();
                double tva10,tva5,tva2_1;
                double totalttc10 = 0;
                LocalDate localDateStart = dateStart.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                LocalDate localDateEnd = LocalDate.now();
                // For example, a start three days before today gives 3 iterations: the start day
                // and the two days after it, but not today.
                int daysBetween = (int) ChronoUnit.DAYS.between(localDateStart, localDateEnd);
                System.out.println("+++++++++++++++++++++++++++daysBetween : "+ daysBetween + "dateStart : "+ dateStart + "dateEnd : "+ dateEnd);
                // Each pass queries stats for dateStart and dateEnd after DateUtils.setDateHours,
                // then moves dateStart forward one calendar day.
                for(int i = 0 ; i < daysBetween; i ++){
                    DateUtils.setDateHours(dateStart,dateEnd);
                    List<TaxLineTicket> taxes = AppLocal.dlStats.getTaxeUber(dateStart, dateEnd);
                    // The buckets are reset every day so that one day's amounts never carry into
                    // the next.
                    tva10 = 0;
                    tva5 = 0;
                    tva2_1 = 0;

                    for (TaxLineTicket taxe : taxes) {
                        // The value is assigned, not summed, so when several tax lines share a
                        // rate the last one's rounded amount is kept.
                        if(taxe.getRate() == 0.10){
                            tva10 = NumericUtils.round(taxe.getAmount());
                            totalttc10 += NumericUtils.round(taxe.getSumTTC());
                        }
                        if(taxe.getRate() == 0.055){
                            tva5 = NumericUtils.round(taxe.getAmount());
                        }
                    }

                  // The record id is the day formatted with SDF_ID_DAY_PERIOD, linking it to that
                  // day's closure.
                  String idGRAND = DateUtils.SDF_ID_DAY_PERIOD.format(dateStart);
                    JSONObject jsonTva = new JSONObject();
                    jsonTva.put("id",idGRAND);
                    jsonTva.put("keenio",keenio);
                    jsonTva.put("siret",siret);
                    jsonTva.put("TVA_5_5_UBEREATS",tva5);
                    jsonTva.put("TVA_10_UBEREATS",tva10);
                    jsonTvas.put(jsonTva);
                    // Calendar.add moves to the next day and handles month and year ends.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateStart);
                    calendar.add(Calendar.DATE, 1);
                    dateStart = calendar.getTime();
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
        System.out.println("++++++++++++++++++++++jsonTvas : "+ jsonTvas.toString());
        return  jsonTvas;
    }



    /**
     * Closure payload with the two named taxes from dedicated getters (getTps, getTvq) and the
     * credit and debit card totals, all as strings.
     */
    public JSONObject getZTaxesJson (GrandTotalPeriode cloture) {
        JSONObject clotureObject = new JSONObject();
        try {
            clotureObject.put("id", cloture.getId());
            if (keenio == null || keenio.isEmpty()) {
                keenio = AppLocal.dlItems.getUserKeenIo();
            }
            if(keenio == null) {keenio = "-";}
            clotureObject.put("keenio", keenio);
            if(siret == null) {siret = "-";}
            clotureObject.put("siret", siret);
            clotureObject.put("tps", String.valueOf(cloture.getTps()));
            clotureObject.put("tvq", String.valueOf(cloture.getTvq()));
            System.out.println("cloture.getCredit_card_total() ************* : " + cloture.getCredit_card_total());
            clotureObject.put("CREDIT_CARD_TOTAL", String.valueOf(cloture.getCredit_card_total()));
            clotureObject.put("DEBIT_CARD_TOTAL", String.valueOf(cloture.getDebit_card_total()));
        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }
        return clotureObject;
    }


    /**
     * Exports basket-log entries that are not yet synchronized, each tagged with keenio and siret.
     * The throws clause is declared, but BasicException is caught and logged inside.
     */
    public JSONArray getLogPanierJson() throws BasicException {
        System.out.println("++++++++++++++++++++ getLogPanierJson");
        JSONObject LogPanierObject = new JSONObject();
        JSONArray LogPanierArray = new JSONArray();
        try {
            // The pending entries come from dlItems; a null or empty result gives an empty array
            // and a console message.
            List<LogPanier> logPanierNotBeenSynch = AppLocal.dlItems.loadNotSynchLogPanier();
            if(logPanierNotBeenSynch != null && !logPanierNotBeenSynch.isEmpty()) {
                for (LogPanier logPanier : logPanierNotBeenSynch) {
                    LogPanierObject.put("id", logPanier.getId());
                    // The keenio check runs on every iteration, but it fetches only until the
                    // field holds a non-empty value.
                    if (keenio == null || keenio.isEmpty()) {
                        keenio = AppLocal.dlItems.getUserKeenIo();
                    }
                    if(keenio == null) {keenio = "-";}
                    LogPanierObject.put("keenio", keenio);

                    if(siret == null) {siret = "-";}
                    LogPanierObject.put("siret", siret);
                    LogPanierObject.put("numero_order", logPanier.getNumero_order());
                    LogPanierObject.put("multiply", logPanier.getMultiply());
                    LogPanierObject.put("price",logPanier.getPrice());
                    LogPanierObject.put("nameProduct",logPanier.getNameProduct());
                    // date_delete carries the log entry's deletion date as the getter returns it.
                    LogPanierObject.put("date_delete",logPanier.getDateSuppression());
                    LogPanierObject.put("discount",logPanier.getDiscount());
                    LogPanierObject.put("label_discount",logPanier.getLabelDiscount());
                    LogPanierObject.put("user_name",logPanier.getNameUser());
                    LogPanierObject.put("validate",logPanier.isValidate());
                    LogPanierArray.put(LogPanierObject);
                }
            }else {

                System.out.println("+++++++++++++ no Logs to upload");
            }


        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }
        return LogPanierArray;
    }


    /**
     * Loads the closures between two dates and converts each one with getZDetailsJson. Each
     * element is therefore a root object with its own "clotures" array, not a bare closure.
     */
    public JSONArray getZjoursBetweenDates(Date dateStart, Date dateEnd) {
        JSONArray ZjoursBetweenDates = new JSONArray();
        try {

            List<GrandTotalPeriode> cloturesDayDataToSend = AppLocal.dlItems.loadGrandTotalPeriodBetween(dateStart, dateEnd);
            for (GrandTotalPeriode grandTotalPeriode : cloturesDayDataToSend) {
                // getZDetailsJson handles its own BasicException, so one bad closure gives an
                // empty object rather than ending the loop.
                JSONObject zjour = getZDetailsJson(grandTotalPeriode);
                ZjoursBetweenDates.put(zjour);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
        return ZjoursBetweenDates;
    }


    /**
     * Builds order headers for cancelled tickets with the same fields as getOrderJson's header,
     * plus reason_cancel. It sends no items, payments or taxes. A null list throws inside the try,
     * which is logged, and an empty array is returned.
     */
    public JSONArray getCancelledNoteJson(List<TicketInfo> canceledNotes) {
        JSONArray cencelNotArray = new JSONArray();

        try {
            // The header values are computed per ticket, with the same paid_at fallback,
            // kitchen-number rule and "-" defaults as getOrderJson.
            for (TicketInfo canceledNote : canceledNotes) {

                String franchise_id = AppLocal.FRANCHISE_ID;
                String licenceid = String.valueOf(AppLocal.getLicenceId());
                String type = canceledNote.getType();
                String user_id = canceledNote.getUser().getId();

                String user_name = canceledNote.getUser().getName();
                String source_order = canceledNote.getOrdered_from();
                String label_discount = canceledNote.getLabel_discount();
                String type_discount = canceledNote.getTypeDiscount();
                String sent_from = getSourceOrder(canceledNote);

                Timestamp paid_at = new Timestamp(canceledNote.getDatePaid() != null ? canceledNote.getDatePaid().getTime() :canceledNote.getM_dDate().getTime());

                Timestamp timestamp = new Timestamp(canceledNote.getM_dDate().getTime());
                String order_id = canceledNote.getId();
                int number_order_kitchen = 0;
                if(AppLocal.KITCHEN_COMPOSITE){number_order_kitchen = canceledNote.getNum_order_kitchen();}

                if(order_id == null){order_id = "-";}
                if(siret == null){siret = "-";}
                if(franchise_id == null){franchise_id = "-";}
                /*
                 * ---------------------------------------------
                 * ============== ORDER ==============
                 * ---------------------------------------------
                 */
                JSONObject jsonOrder = new JSONObject();

                jsonOrder.put("user_name",user_name);
                jsonOrder.put("user_id",user_id);
                jsonOrder.put("keenio_user_id", keenio);
                jsonOrder.put("dorreria_licence_id", licenceid);
                jsonOrder.put("real_total", canceledNote.getRealTotal());
                // Uses getTotalOrder where getOrderJson uses getTotal for the same "total" key.
                jsonOrder.put("total", canceledNote.getTotalOrder());
                jsonOrder.put("order_id", order_id);
                jsonOrder.put("type", type);
                jsonOrder.put("timestamp", String.valueOf(timestamp));
                jsonOrder.put("paid_at", String.valueOf(paid_at));
                jsonOrder.put("source_order", source_order);
                jsonOrder.put("discount", canceledNote.getDiscount());
                jsonOrder.put("label_discount", label_discount);
                jsonOrder.put("type_discount", type_discount);
                jsonOrder.put("sent_from", sent_from);
                jsonOrder.put("franchise_id", franchise_id);
                jsonOrder.put("siret", siret);
                jsonOrder.put("status", canceledNote.getStatus());
                jsonOrder.put("phone_customer", canceledNote.getCustomerPhone());
                jsonOrder.put("name_customer", canceledNote.getCustomerName());
                // The cancel reason is the only header field added compared with getOrderJson.
                jsonOrder.put("reason_cancel",canceledNote.getReason_cancel() );
                jsonOrder.put("number_order_kitchen",number_order_kitchen);
                cencelNotArray.put(jsonOrder);
            }

        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
        System.out.println("*****cencelNotArray "+cencelNotArray);
        return cencelNotArray;
    }


    /**
     * Closure payload carrying only the cash-logy total, plus the id, keenio and siret, with the
     * same lazy keenio refresh and "-" defaults.
     */
    public JSONObject getCashlogyJson(GrandTotalPeriode cloture) {
        JSONObject clotureObject = new JSONObject();
        try {
            clotureObject.put("id", cloture.getId());
            if (keenio == null || keenio.isEmpty()) {
                keenio = AppLocal.dlItems.getUserKeenIo();
            }
            if(keenio == null) {keenio = "-";}
            clotureObject.put("keenio", keenio);
            if(siret == null) {siret = "-";}
            clotureObject.put("siret", siret);
            clotureObject.put("total_cashlogy", cloture.getCash_logy_total());
        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }
        return clotureObject;
    }



}
