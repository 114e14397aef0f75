package com.telvozo.service;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.ticket.EquipmentTurnover;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.HourInfo;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.LogToFile;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class TicketService implements PropertyChangeListener {

    /**
     * Folds one JSON report into map_infos, which accumulates across calls: scalar totals are
     * added, list sections are merged by key or appended, so calling it once per source yields
     * combined totals. Missing or null scalar fields count as 0.
     */
    private void getInfosZ(JSONObject data, LinkedHashMap<String, Object> map_infos) {

        double turnover = data.isNull("turnover") ? 0 : data.getDouble("turnover");
        int nbOrder = data.isNull("nbOrders") ? 0 : data.getInt("nbOrders");
        double totalDiscount = data.isNull("totalDiscount") ? 0 : data.getDouble("totalDiscount");
        double totalDiscountLines = data.isNull("totalDiscountLines") ? 0 : data.getDouble("totalDiscountLines");
        double turnoverCanceled = data.isNull("turnover_canceled") ? 0 : data.getDouble("turnover_canceled");
        double turnoverLasWeekSameHour = data.isNull("turnoverLasWeekSameHour") ? 0 : data.getDouble("turnoverLasWeekSameHour");
        String host_name = data.isNull("host_name") ? null : data.getString("host_name");
        String type_equipement = data.isNull("type.equipement") ? null : data.getString("type.equipement");

        // The first call stores the value; later calls add to it. The cast assumes the stored
        // value is a Double, so this key must only ever be written here with a double.
        if (map_infos.get("turnover") != null) {
            double oldTurnover = (double) map_infos.get("turnover");
            map_infos.replace("turnover", (oldTurnover + turnover));
        } else {
            map_infos.put("turnover", turnover);
        }

        if (map_infos.get("nbOrders") != null) {
            // Stored as an Integer, so this cast fails if anything else puts a non-int under
            // "nbOrders".
            int oldNbOrder = (int) map_infos.get("nbOrders");
            map_infos.replace("nbOrders", (oldNbOrder + nbOrder));
        } else {
            map_infos.put("nbOrders", nbOrder);
        }

        if (map_infos.get("totalDiscount") != null) {
            double oldTotalDiscount = (double) map_infos.get("totalDiscount");
            map_infos.replace("totalDiscount", oldTotalDiscount + totalDiscount);
        } else {
            map_infos.put("totalDiscount", totalDiscount);
        }

        if (map_infos.get("totalDiscountLines") != null) {
            double oldTotalDiscountLines = (double) map_infos.get("totalDiscountLines");
            map_infos.replace("totalDiscountLines", oldTotalDiscountLines + totalDiscountLines);
        } else {
            map_infos.put("totalDiscountLines", totalDiscountLines);
        }

        if (map_infos.get("turnover_canceled") != null) {
            double oldTurnoverCanceled = (double) map_infos.get("turnover_canceled");
            map_infos.replace("turnover_canceled", oldTurnoverCanceled + turnoverCanceled);
        } else {
            map_infos.put("turnover_canceled", turnoverCanceled);
        }

        if (map_infos.get("turnoverLasWeekSameHour") != null) {
            double oldTurnoverLasWeekSameHour = (double) map_infos.get("turnoverLasWeekSameHour");
            map_infos.replace("turnoverLasWeekSameHour", oldTurnoverLasWeekSameHour + turnoverLasWeekSameHour);
        } else {
            map_infos.put("turnoverLasWeekSameHour", turnoverLasWeekSameHour);
        }

        // A null or absent section leaves any previously merged list untouched rather than
        // clearing it.
        if (!data.isNull("payments")) {
            List<PaymentLine> payments = new ArrayList<>();
            JSONArray arrayPayments = data.getJSONArray("payments");
            for (int i = 0; i < arrayPayments.length(); i++) {
                JSONObject objPayment = arrayPayments.getJSONObject(i);
                PaymentLine mPaymentLine = new PaymentLine();
                mPaymentLine.setM_PaymentType(objPayment.getString("name_payment"));
                mPaymentLine.setM_PaymentValue(objPayment.getDouble("total_payment"));
                mPaymentLine.setNombre(objPayment.getInt("number_payment"));
                payments.add(mPaymentLine);
            }

            // Merging mutates the PaymentLine objects already held in map_infos, so earlier lists
            // returned to callers change too.
            if (map_infos.get("payments") != null) {
                setPayment(map_infos, payments);
            } else {
                map_infos.put("payments", payments);
            }
        }

        if (!data.isNull("typeOrders")) {
            List<RankTypeOrder> typeOrders = new ArrayList<>();
            JSONArray arrayTypeOrders = data.getJSONArray("typeOrders");
            for (int i = 0; i < arrayTypeOrders.length(); i++) {
                JSONObject objTypeOrders = arrayTypeOrders.getJSONObject(i);
                RankTypeOrder typeOrder = new RankTypeOrder();
                typeOrder.setName(objTypeOrders.getString("name_type_order"));
                typeOrder.setCa(objTypeOrders.getDouble("turnover_type_order"));
                typeOrders.add(typeOrder);
            }

            if (map_infos.get("typeOrders") != null) {
                setTypeOrders(map_infos, typeOrders);
            } else {
                map_infos.put("typeOrders", typeOrders);
            }
        }

        if (!data.isNull("typePlatformOrders")) {
            List<RankTypeOrder> typePlatformOrders = new ArrayList<>();
            JSONArray arrayTypePlatformOrders = data.getJSONArray("typePlatformOrders");
            for (int i = 0; i < arrayTypePlatformOrders.length(); i++) {
                JSONObject objTypeOrders = arrayTypePlatformOrders.getJSONObject(i);
                RankTypeOrder typePLatformOrder = new RankTypeOrder();
                typePLatformOrder.setName(objTypeOrders.getString("name_type_order"));
                typePLatformOrder.setCa(objTypeOrders.getDouble("turnover_type_order"));
                typePlatformOrders.add(typePLatformOrder);
            }

            if (map_infos.get("typePlatformOrders") != null) {
                setTypePlatformOrders(map_infos, typePlatformOrders);
            } else {
                map_infos.put("typePlatformOrders", typePlatformOrders);
            }
        }

        if (!data.isNull("taxes")) {
            List<TaxeLine> taxes = new ArrayList<>();
            JSONArray arrayTaxes = data.getJSONArray("taxes");
            for (int i = 0; i < arrayTaxes.length(); i++) {
                JSONObject objTaxe = arrayTaxes.getJSONObject(i);
                TaxeLine taxe = new TaxeLine();
                taxe.setId(objTaxe.getString("id_taxe"));
                taxe.setName(objTaxe.getString("name_taxe"));
                taxe.setTax(objTaxe.getDouble("taxe"));
                taxes.add(taxe);
            }

            if (map_infos.get("taxes") != null) {
                setTaxes(map_infos, taxes);
            } else {
                map_infos.put("taxes", taxes);
            }
        }

        // Users are merged by getName() in setUsers, not by the id read here, so two ids with the
        // same name are combined.
        if (!data.isNull("users")) {
            List<UserCaisseInfo> users = new ArrayList<>();
            JSONArray arrayTaxes = data.getJSONArray("users");
            for (int i = 0; i < arrayTaxes.length(); i++) {
                JSONObject objTaxe = arrayTaxes.getJSONObject(i);
                UserCaisseInfo user = new UserCaisseInfo();
                user.setM_sId(objTaxe.getString("id_user"));
                user.setM_sName(objTaxe.getString("name_user"));
                user.setTotal(objTaxe.getDouble("turnover_user"));
                users.add(user);
            }

            if (map_infos.get("users") != null) {
                setUsers(map_infos, users);
            } else {
                map_infos.put("users", users);
            }
        }

        // Each source with a host name adds its own equipment entry with that source's turnover;
        // entries are never merged, so the same host seen twice appears twice.
        if (host_name != null) {
            if (map_infos.get("equipments") != null) {
                List<EquipmentTurnover> oldEquipments = (List<EquipmentTurnover>) map_infos.get("equipments");
                oldEquipments.add(new EquipmentTurnover(host_name, turnover,type_equipement));
            } else {
                List<EquipmentTurnover> equipments = new ArrayList<EquipmentTurnover>();
                equipments.add(new EquipmentTurnover(host_name, turnover,type_equipement));
                map_infos.put("equipments", equipments);
            }
        }

        // Canceled orders from every source are simply concatenated; duplicates across sources are
        // kept.
        if (!data.isNull("canceled_order")) {
            List<TicketInfo> canceledOrders = new ArrayList<>();
            JSONArray arrayCanceledOrders = data.getJSONArray("canceled_order");
            for (int i = 0; i < arrayCanceledOrders.length(); i++) {
                // The try sits inside the loop so an unparseable date drops only that entry and
                // logs it, while the rest of the array is still read. Other JSON errors, such as a
                // missing key, are not caught and abort the whole call.
                try {
                    JSONObject objCanceledOrder = arrayCanceledOrders.getJSONObject(i);
                    String date_order = objCanceledOrder.getString("date_order");
                    TicketInfo canceledOrder = new TicketInfo();
                    canceledOrder.setNumero_order(objCanceledOrder.getInt("num_order"));
                    canceledOrder.setUser(new UserInfo("", objCanceledOrder.getString("user_order")));
                    // A new SimpleDateFormat per entry; the expected text looks like "2020-01-31
                    // 14:05:00".
                    canceledOrder.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_order));
                    canceledOrder.setTotal(objCanceledOrder.getDouble("total_order"));
                    canceledOrder.setReason_cancel(objCanceledOrder.getString("reason_cancel_order"));
                    canceledOrders.add(canceledOrder);
                } catch (ParseException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            if (map_infos.get("canceled_order") != null) {
                List<TicketInfo> oldCanceledOrders = (List<TicketInfo>) map_infos.get("canceled_order");
                oldCanceledOrders.addAll(canceledOrders);
            } else {
                map_infos.put("canceled_order", canceledOrders);
            }
        }

        if (!data.isNull("canceled_notes")) {
            List<TicketInfo> canceledNotes = new ArrayList<>();
            JSONArray arrayCanceledNotes = data.getJSONArray("canceled_notes");
            for (int i = 0; i < arrayCanceledNotes.length(); i++) {
                try {
                    JSONObject objCanceledOrder = arrayCanceledNotes.getJSONObject(i);
                    String date_order = objCanceledOrder.getString("date_order");
                    TicketInfo canceledNote = new TicketInfo();
                    canceledNote.setNumero_order(objCanceledOrder.getInt("num_order"));
                    canceledNote.setUser(new UserInfo("", objCanceledOrder.getString("user_order")));
                    canceledNote.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_order));
                    canceledNote.setTotal(objCanceledOrder.getDouble("total_order"));
                    canceledNote.setReason_cancel(objCanceledOrder.getString("reason_cancel_order"));
                    canceledNotes.add(canceledNote);
                } catch (ParseException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            if (map_infos.get("canceled_notes") != null) {
                List<TicketInfo> oldCanceledOrders = (List<TicketInfo>) map_infos.get("canceled_notes");
                oldCanceledOrders.addAll(canceledNotes);
            } else {
                map_infos.put("canceled_notes", canceledNotes);
            }
        }

        if (!data.isNull("discount_order")) {
            List<TicketInfo> discountOrders = new ArrayList<>();
            JSONArray arrayDiscountOrders = data.getJSONArray("discount_order");
            for (int i = 0; i < arrayDiscountOrders.length(); i++) {
                try {
                    JSONObject objDiscountOrder = arrayDiscountOrders.getJSONObject(i);
                    String date_order = objDiscountOrder.getString("date_order");
                    TicketInfo discountOrder = new TicketInfo();
                    discountOrder.setNumero_order(objDiscountOrder.getInt("num_order"));
                    discountOrder.setUser(new UserInfo("", objDiscountOrder.getString("user_order")));
                    discountOrder.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_order));
                    discountOrder.setTotal(objDiscountOrder.getDouble("total_order"));
                    discountOrder.setDiscountOrderAndLines(objDiscountOrder.getDouble("discount_order_lines"));
                    discountOrders.add(discountOrder);
                } catch (ParseException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            if (map_infos.get("discount_order") != null) {
                List<TicketInfo> oldDiscountOrders = (List<TicketInfo>) map_infos.get("discount_order");
                oldDiscountOrders.addAll(discountOrders);
            } else {
                map_infos.put("discount_order", discountOrders);
            }
        }

        // Hourly stats are merged through setSalesHours when a list already exists.
        if (!data.isNull("statisticByHour")) {
            List<HourInfo> salesHour = new ArrayList<>();
            JSONArray arraySalesHour = data.getJSONArray("statisticByHour");
            for (int i = 0; i < arraySalesHour.length(); i++) {
                JSONObject objHourInfo = arraySalesHour.getJSONObject(i);
                HourInfo mHourInfo = new HourInfo();
                mHourInfo.setHour(objHourInfo.getInt("hour"));
                mHourInfo.setTurnover(objHourInfo.getDouble("turnover"));
                mHourInfo.setOrders(objHourInfo.getInt("nbOrders"));
                salesHour.add(mHourInfo);
            }

            if (map_infos.get("statisticByHour") != null) {
                setSalesHours(map_infos, salesHour);
            } else {
                map_infos.put("statisticByHour", salesHour);
            }
        }

        if (!data.isNull("grouped_taxes")) {
            List<GroupedTax> groupedTaxes = new ArrayList<>();
            JSONArray arrayGroupedTaxes = data.getJSONArray("grouped_taxes");
            for (int i = 0; i < arrayGroupedTaxes.length(); i++) {
                JSONObject objGroupedTax = arrayGroupedTaxes.getJSONObject(i);
                GroupedTax groupedTax = new GroupedTax();
                groupedTax.setCode_taxe(objGroupedTax.getString("code_tax"));
                groupedTax.setName(objGroupedTax.getString("name"));
                groupedTax.setRate(objGroupedTax.getDouble("rate"));
                groupedTax.setTotal_tax(objGroupedTax.getDouble("total_tax"));
                groupedTaxes.add(groupedTax);
            }

            if (map_infos.get("grouped_taxes") != null) {
                setGroupedTaxes(map_infos, groupedTaxes);
            } else {
                map_infos.put("grouped_taxes", groupedTaxes);
            }
        }

        System.out.println("map_infos.get(AppConstants.STR_GTP_GROUPED_TAXES) : " + (List<GroupedTax>) map_infos.get("grouped_taxes"));

        // Read after the list sections, so an exception thrown by any earlier section leaves these
        // two totals unmerged for this source while earlier totals are already added.
        double totalHtTaxable = data.isNull("total_ht_taxable") ? 0 : data.getDouble("total_ht_taxable");
        if (map_infos.get("total_ht_taxable") != null) {
            double oldTotalHtTaxable = (double) map_infos.get("total_ht_taxable");
            map_infos.replace("total_ht_taxable", oldTotalHtTaxable + totalHtTaxable);
        } else {
            map_infos.put("total_ht_taxable", totalHtTaxable);
        }

        double totalHtNoTaxable = data.isNull("total_ht_no_taxable") ? 0 : data.getDouble("total_ht_no_taxable");
        if (map_infos.get("total_ht_no_taxable") != null) {
            double oldTotalHtNoTaxable = (double) map_infos.get("total_ht_no_taxable");
            map_infos.replace("total_ht_no_taxable", oldTotalHtNoTaxable + totalHtNoTaxable);
        } else {
            map_infos.put("total_ht_no_taxable", totalHtNoTaxable);
        }
    }

    /**
     * For each incoming line the first matching existing line absorbs both the value and the
     * count; unmatched lines are appended as-is, so the incoming objects themselves become part of
     * the accumulated list.
     */
    private void setPayment(LinkedHashMap<String, Object> map_infos, List<PaymentLine> payments) {
        List<PaymentLine> oldPayments = (List<PaymentLine>) map_infos.get("payments");
        for (PaymentLine payment : payments) {
            int found = -1;
            for (PaymentLine oldPayment : oldPayments) {
                // "Avoir" lines are only merged when both values have the same sign
                if (payment.getM_PaymentType().equals(oldPayment.getM_PaymentType()) && (!oldPayment.getM_PaymentType().equalsIgnoreCase("Avoir") || (oldPayment.getM_PaymentType().equalsIgnoreCase("Avoir") && (payment.getM_PaymentValue() > 0 && oldPayment.getM_PaymentValue() > 0 || payment.getM_PaymentValue() <= 0 && oldPayment.getM_PaymentValue() <= 0)))) {
                    found = 1;
                    oldPayment.setM_PaymentValue(payment.getM_PaymentValue() + oldPayment.getM_PaymentValue());
                    oldPayment.setNombre(payment.getNombre() + oldPayment.getNombre());
                    break;
                }
            }
            if (found == -1) {
                oldPayments.add(payment);
            }
        }
    }

    /**
     * Merges by exact, case-sensitive name; the first match takes the turnover and unmatched
     * entries are appended.
     */
    private void setTypeOrders(LinkedHashMap<String, Object> map_infos, List<RankTypeOrder> typeOrders) {
        List<RankTypeOrder> oldTypeOrders = (List<RankTypeOrder>) map_infos.get("typeOrders");
        for (RankTypeOrder typeOrder : typeOrders) {
            int found = -1;
            for (RankTypeOrder oldTypeOrder : oldTypeOrders) {
                if (typeOrder.getName().equals(oldTypeOrder.getName())) {
                    oldTypeOrder.setCa((oldTypeOrder.getCa() + typeOrder.getCa()));
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldTypeOrders.add(typeOrder);
            }
        }
    }

    /**
     * Same name-based merge as setTypeOrders, applied to the platform order list.
     */
    private void setTypePlatformOrders(LinkedHashMap<String, Object> map_infos, List<RankTypeOrder> typePlatformOrders) {
        List<RankTypeOrder> oldTypeOrders = (List<RankTypeOrder>) map_infos.get("typePlatformOrders");
        for (RankTypeOrder typeOrder : typePlatformOrders) {
            int found = -1;
            for (RankTypeOrder oldTypeOrder : oldTypeOrders) {
                if (typeOrder.getName().equals(oldTypeOrder.getName())) {
                    oldTypeOrder.setCa((oldTypeOrder.getCa() + typeOrder.getCa()));
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldTypeOrders.add(typeOrder);
            }
        }
    }

    /**
     * Taxes merge only when both ids are non-null and equal; a line with a null id is always
     * appended, never combined.
     */
    private void setTaxes(LinkedHashMap<String, Object> map_infos, List<TaxeLine> taxes) {
        List<TaxeLine> oldTaxes = (List<TaxeLine>) map_infos.get("taxes");
        for (TaxeLine taxe : taxes) {
            int found = -1;
            for (TaxeLine oldTaxe : oldTaxes) {
                if (taxe.getId() != null && oldTaxe.getId() != null && taxe.getId().equals(oldTaxe.getId())) {
                    oldTaxe.setTax(oldTaxe.getTax() + taxe.getTax());
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldTaxes.add(taxe);
            }
        }
    }

    /**
     * Matching is by name and is case-sensitive; a null name on an incoming user would throw here.
     */
    private void setUsers(LinkedHashMap<String, Object> map_infos, List<UserCaisseInfo> users) {
        List<UserCaisseInfo> oldUsers = (List<UserCaisseInfo>) map_infos.get("users");
        for (UserCaisseInfo user : users) {
            int found = -1;
            for (UserCaisseInfo oldUser : oldUsers) {
                if (user.getName().equals(oldUser.getName())) {
                    oldUser.setTotal(oldUser.getTotal() + user.getTotal());
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldUsers.add(user);
            }
        }
    }
}
