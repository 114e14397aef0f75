package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.HourInfo;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.services.BorneService;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;

public class TicketService implements PropertyChangeListener {
    
    private DataLogicSales dlSales;

    public final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds the financial report for the period from many separate queries; the lists are stored
     * as returned, and only the scalar totals get zero defaults.
     */
    public FinancialReportInfo getRapport(Date dateStart, Date dateEnd) {
        try {
            List<TaxeLine> taxes = dlSales.getTaxesBetwen(dateStart, dateEnd);
            List<UserCaisseInfo> users = dlSales.getCAbyUser(dateStart, dateEnd);
            List<RankTypeOrder> dataTypeOrders = AppLocal.dlStats.loadSatisticOrderByType(dateStart, dateEnd);
            List<RankTypeOrder> dataTypePlatformOrders = AppLocal.dlStats.loadPlatformOrdersByType(dateStart, dateEnd);

            List<PaymentLine> payments = dlSales.loadPayment(dateStart, dateEnd);
            Double turnover = dlSales.getCA(dateStart, dateEnd);
            Integer nbOrders = dlSales.getNbOrder(dateStart, dateEnd);
            Double totalDiscount = AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
            Double totalDiscountLines = AppLocal.dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);

            Double turnoverCanceled = dlSales.getTurnoverCanceled(dateStart, dateEnd);
            List<TicketInfo> ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
            List<TicketInfo> notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);
            List<TicketInfo> discountOrders = dlSales.discountOrders(dateStart, dateEnd);


            // The hour comes from the local clock when the report runs, not from dateStart or
            // dateEnd, so a report for a past day still compares against the hour of the current
            // wall-clock time.
            int currentHour = new Date().getHours();
            // same period shifted back four days
            Calendar c1 = Calendar.getInstance();
            c1.setTime(dateStart);
            // Both ends are moved back the same four days, so the comparison window keeps its
            // length; for 10:00 to 18:00 on the 15th it becomes 10:00 to 18:00 on the 11th.
            c1.add(Calendar.DAY_OF_MONTH, -4);
            Date d1 = c1.getTime();

            Calendar c2 = Calendar.getInstance();
            c2.setTime(dateEnd);
            c2.add(Calendar.DAY_OF_MONTH, -4);
            Date d2 = c2.getTime();
            // This overload takes an hour and returns one total, while the call below passes a
            // boolean and returns a list per hour; the argument type picks which query runs.
            Double turnoverLasWeekSameHour = AppLocal.dlStats.loadSatisticByHour(d1, d2, currentHour);
            List<HourInfo> salesByHour = AppLocal.dlStats.loadSatisticByHour(dateStart, dateEnd, false);
            List<GroupedTax> groupedTaxes = AppLocal.dlStats.getGlobalTaxes(dateStart, dateEnd);
            TotaleEncaissement totaleEncaissement = AppLocal.dlStats.getTotalEncaissement(dateStart, dateEnd);

            // With no totals row for the period, both pre-tax totals read as zero instead of
            // failing.
            double total_ht_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_taxable() : 0;
            double total_ht_no_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_no_taxable() : 0;

            // This runs before discountOrders goes into the report, so the JSON export can read
            // the per-ticket discount totals from the same ticket objects.
            calculDiscountOrders(discountOrders);

            FinancialReportInfo financialReportInfo = new FinancialReportInfo();
            // Scalar results may come back null when the period has no sales; each one is stored
            // as zero so the JSON export never writes a null number.
            financialReportInfo.setTurnover(turnover != null ? turnover : 0d);
            financialReportInfo.setNumberOrders(nbOrders != null ? nbOrders : 0);
            financialReportInfo.setPayments(payments);
            financialReportInfo.setDataTypeOrders(dataTypeOrders);
            financialReportInfo.setDataTypePlatformOrders(dataTypePlatformOrders);
            financialReportInfo.setTaxes(taxes);

            financialReportInfo.setTotalDiscount(totalDiscount != null ? totalDiscount : 0d);
            financialReportInfo.setTotalDiscountOnLines(totalDiscountLines != null ? totalDiscountLines : 0d);
            financialReportInfo.setUsers(users);
            financialReportInfo.setTurnoverCanceled(turnoverCanceled != null ? turnoverCanceled : 0d);
            financialReportInfo.setOrdersCanceled(ordersCanceled);
            financialReportInfo.setNotesCanceled(notesCanceled);

            financialReportInfo.setDiscountOrders(discountOrders);
            financialReportInfo.setTurnoverLasWeekSameHour(turnoverLasWeekSameHour != null ? turnoverLasWeekSameHour : 0d);
            financialReportInfo.setSalesByHour(salesByHour);
            financialReportInfo.setGroupedTaxes(groupedTaxes);
            financialReportInfo.setTotal_ht_taxable(total_ht_taxable);
            financialReportInfo.setTotal_ht_no_taxable(total_ht_no_taxable);

            return financialReportInfo;
        } catch (BasicException ex) {
            // Any data-access failure is logged and the method returns null, so callers must treat
            // null as "no report" instead of a partial one.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Flattens the report into JSON for remote callers; it returns null whenever getRapport
     * failed. The key names are read by other equipment, so renaming one changes the exchange
     * format.
     */
    public JSONObject getRapportJSON(Date dateStart, Date dateEnd) {
        FinancialReportInfo financialReportInfo = getRapport(dateStart, dateEnd);
        if (financialReportInfo != null) {
            JSONObject objectRoot = new JSONObject();

            objectRoot.put("turnover", financialReportInfo.getTurnover());
            objectRoot.put("nbOrders", financialReportInfo.getNumberOrders());

            List<PaymentLine> payments = financialReportInfo.getPayments();
            List<TicketInfo> ordersCanceled = financialReportInfo.getOrdersCanceled();
            List<TicketInfo> notesCanceled = financialReportInfo.getNotesCanceled();
            List<TicketInfo> discountOrders = financialReportInfo.getDiscountOrders();

            List<HourInfo> salesHour = financialReportInfo.getSalesByHour();

            JSONArray paymentsArray = new JSONArray();
            // The list fields are used as returned by the queries, so this loop and the ones below
            // assume each query gives a list, possibly empty, never null.
            for (PaymentLine payment : payments) {
                JSONObject objectPayment = new JSONObject();
                objectPayment.put("name_payment", payment.getM_PaymentType());
                objectPayment.put("total_payment", payment.getM_PaymentValue());
                objectPayment.put("number_payment", payment.getNombre());
                paymentsArray.put(objectPayment);
            }
            objectRoot.put("payments", paymentsArray);

            List<RankTypeOrder> dataTypeOrders = financialReportInfo.getDataTypeOrders();

            JSONArray dataTypeOrderArray = new JSONArray();
            for (RankTypeOrder dataTypeOrder : dataTypeOrders) {
                JSONObject objectdataTypeOrder = new JSONObject();
                objectdataTypeOrder.put("name_type_order", dataTypeOrder.getName());
                objectdataTypeOrder.put("turnover_type_order", dataTypeOrder.getCa());
                dataTypeOrderArray.put(objectdataTypeOrder);
            }
            objectRoot.put("typeOrders", dataTypeOrderArray);

            List<RankTypeOrder> dataTypePlatformOrders = financialReportInfo.getDataTypePlatformOrders();

            JSONArray dataTypePlatformOrderArray = new JSONArray();
            for (RankTypeOrder dataTypePlatformOrder : dataTypePlatformOrders) {
                JSONObject objectdataTypePlatformOrder = new JSONObject();
                objectdataTypePlatformOrder.put("name_type_order", dataTypePlatformOrder.getName());
                objectdataTypePlatformOrder.put("turnover_type_order", dataTypePlatformOrder.getCa());
                dataTypePlatformOrderArray.put(objectdataTypePlatformOrder);
            }
            objectRoot.put("typePlatformOrders", dataTypePlatformOrderArray);


            List<TaxeLine> taxes = financialReportInfo.getTaxes();
            JSONArray taxesArray = new JSONArray();
            for (TaxeLine taxe : taxes) {
                JSONObject objectTaxe = new JSONObject();
                objectTaxe.put("id_taxe", taxe.getId());
                objectTaxe.put("name_taxe", taxe.getName());
                objectTaxe.put("taxe", taxe.getTax());
                taxesArray.put(objectTaxe);
            }
            objectRoot.put("taxes", taxesArray);
            objectRoot.put("totalDiscount", financialReportInfo.getTotalDiscount());
            objectRoot.put("totalDiscountLines", financialReportInfo.getTotalDiscountOnLines());

            List<UserCaisseInfo> users = financialReportInfo.getUsers();
            JSONArray usersArray = new JSONArray();
            for (UserCaisseInfo user : users) {
                JSONObject objectTaxe = new JSONObject();
                objectTaxe.put("id_user", user.getId());
                objectTaxe.put("name_user", user.getName());
                objectTaxe.put("turnover_user", user.getTotal());
                usersArray.put(objectTaxe);
            }
            objectRoot.put("users", usersArray);
            // Identifies which till produced the report when several reports are merged.
            objectRoot.put("host_name", AppLocal.source_order);
            objectRoot.put("turnover_canceled", financialReportInfo.getTurnoverCanceled());

            JSONArray canceledOrdersArray = new JSONArray();
            for (TicketInfo ticket : ordersCanceled) {
                JSONObject objectCanceledOrder = new JSONObject();
                objectCanceledOrder.put("num_order", ticket.getNumberOrderTorint());
                // The shared formatter is a SimpleDateFormat, which is not thread-safe, so this
                // instance must not be used by two threads at once.
                objectCanceledOrder.put("date_order", dateFormatterFull.format(ticket.getDate()));
                // A ticket with no user gets an empty name instead of a null value in the JSON.
                objectCanceledOrder.put("user_order", ticket.getUser() != null ? ticket.getUser().getName() : "");
                objectCanceledOrder.put("total_order", ticket.getTotalOrder());
                objectCanceledOrder.put("reason_cancel_order", ticket.getReason_cancel());

                canceledOrdersArray.put(objectCanceledOrder);
            }
            objectRoot.put("canceled_order", canceledOrdersArray);

            JSONArray discountOrdersArray = new JSONArray();
            for (TicketInfo ticket : discountOrders) {
                JSONObject objectDiscountOrder = new JSONObject();
                objectDiscountOrder.put("num_order", ticket.getNumberOrderTorint());
                objectDiscountOrder.put("date_order", dateFormatterFull.format(ticket.getDate()));
                objectDiscountOrder.put("user_order", ticket.getUser() != null ? ticket.getUser().getName() : "");
                // Discounted orders export getTotal, while canceled orders and notes export
                // getTotalOrder.
                objectDiscountOrder.put("total_order", ticket.getTotal());
                objectDiscountOrder.put("discount_order_lines", ticket.getDiscountOrderAndLines());

                discountOrdersArray.put(objectDiscountOrder);
            }
            objectRoot.put("discount_order", discountOrdersArray);
            objectRoot.put("turnoverLasWeekSameHour", financialReportInfo.getTurnoverLasWeekSameHour());

            JSONArray salesHourArray = new JSONArray();
            for (HourInfo mHourInfo : salesHour) {
                JSONObject objectHourInfo = new JSONObject();
                objectHourInfo.put("hour", mHourInfo.getHour());
                objectHourInfo.put("turnover", mHourInfo.getTurnover());
                objectHourInfo.put("nbOrders", mHourInfo.getOrders());
                salesHourArray.put(objectHourInfo);
            }
            objectRoot.put("statisticByHour", salesHourArray);

            // The key contains a dot; org.json stores it as one literal key, not as a nested
            // object.
            objectRoot.put("type.equipement", AppLocal.modeCaisse);

            JSONArray canceledNotesArray = new JSONArray();
            for (TicketInfo ticket : notesCanceled) {
                JSONObject objectCanceledNote = new JSONObject();
                objectCanceledNote.put("num_order", ticket.getNumberOrderTorint());
                objectCanceledNote.put("date_order", dateFormatterFull.format(ticket.getDate()));
                objectCanceledNote.put("user_order", ticket.getUser() != null ? ticket.getUser().getName() : "");
                objectCanceledNote.put("total_order", ticket.getTotalOrder());
                objectCanceledNote.put("reason_cancel_order", ticket.getReason_cancel());

                canceledNotesArray.put(objectCanceledNote);
            }
            objectRoot.put("canceled_notes", canceledNotesArray);
            objectRoot.put("total_ht_taxable", financialReportInfo.getTotal_ht_taxable());
            objectRoot.put("total_ht_no_taxable", financialReportInfo.getTotal_ht_no_taxable());

            List<GroupedTax> groupedTaxes = financialReportInfo.getGroupedTaxes();

            JSONArray groupedTaxesArray = new JSONArray();
            for (GroupedTax taxe : groupedTaxes) {
                JSONObject objectGroupedTax = new JSONObject();
                objectGroupedTax.put("code_tax", taxe.getCode_taxe());
                objectGroupedTax.put("rate", taxe.getRate());
                objectGroupedTax.put("name", taxe.getName());
                objectGroupedTax.put("total_tax", taxe.getTotal_tax());
                groupedTaxesArray.put(objectGroupedTax);
            }
            objectRoot.put("grouped_taxes", groupedTaxesArray);

            return objectRoot;

        }
        return null;
    }

    // Asks each enabled equipment for its report over HTTP; unreachable ones are listed under "not_available"
    public LinkedHashMap<String, Object> getRapportEquippements(Date dateStart, Date dateEnd, boolean only_borne) {
        LinkedHashMap<String, Object> map_infos = new LinkedHashMap<>();
        BorneService mBorneService = BorneService.getInstance();
        List<BorneInfo> equipments = mBorneService.getEnabledBornes();
        List<String> not_available = new ArrayList<>();
        // This reads the size before the null check below, so a null list from getEnabledBornes
        // fails here before that check is reached.
        System.out.println("+++++++++++++++equipments" + equipments.size());
        if (equipments != null) {
            for (BorneInfo equipement : equipments) {
                System.out.println("++++++++++++++equipement " + equipement.getName_borne());
                // Equipment with no IP address is skipped silently and is not listed as
                // unavailable.
                if (equipement != null && equipement.getAddress_ip() != null && !equipement.getAddress_ip().isEmpty()) {
                    try {
                        // Each equipment is expected to serve the report on port 9097 over plain
                        // HTTP.
                        String url = "http://" + equipement.getAddress_ip() + ":9097/newItems/getRapport";

                        JSONObject json = new JSONObject();
                        json.put("date_start", dateFormatterFull.format(dateStart));
                        json.put("date_end", dateFormatterFull.format(dateEnd));
                        json.put("only_borne", only_borne);
                        // A new client is built for each equipment. The one-minute write and read
                        // timeouts bound how long a slow device can hold up the loop, and the
                        // devices are queried one after another.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .writeTimeout(1, TimeUnit.MINUTES)
                                .readTimeout(1, TimeUnit.MINUTES)
                                .build();
                        RequestBody body = RequestBody.create(JSON, json.toString());
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();

                        // Any status other than 200, or a body whose message is not "OK", adds
                        // nothing to the map and is not listed as unavailable either.
                        if (response.code() == 200) {
                            String reponse = response.body().string();
                            JSONObject jsonResponse = new JSONObject(reponse);
                            if (!jsonResponse.isNull("message")) {
                                String message = jsonResponse.getString("message");
                                if (message != null && message.equals("OK")) {
                                    JSONObject data = jsonResponse.getJSONObject("data");
                                    // Each answering equipment merges its data into the same map,
                                    // in the order the equipments were returned.
                                    getInfosZ(data, map_infos);
                                }
                            }
                        }
                    } catch (IOException ex) {
                        not_available.add(equipement.getName_borne());
                        LogToFile.log("severe", ex.getMessage(), ex);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }

                }
            }
        }
        // The key is added only when needed, so callers must check whether it is present.
        if (!not_available.isEmpty()) {
            map_infos.put("not_available", not_available);
        }
        return map_infos;
    }

   
}
