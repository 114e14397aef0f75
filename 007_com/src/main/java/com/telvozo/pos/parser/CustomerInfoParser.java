/*
 * Turns a JSON payload whose "customers" object maps keys to customer records into a list of
 * CustomerInfo beans. parseCustomers reads each record with org.json accessors, turns two
 * millisecond fields into Date values, and copies every value into a new CustomerInfo through its
 * setters. Required fields are read with get* calls, so one record missing id, name, maxdebt,
 * visible or removed makes the whole call throw a JSONException, and no list is returned.
 */
package com.telvozo.pos.parser;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CustomerInfoParser {

    /**
     * The list holds one entry per key, in the order the keys() iterator yields them, which need
     * not match the order in the source text; an empty "customers" object gives an empty list.
     */
    public static List<CustomerInfo> parseCustomers(final JSONObject obj) {
        final JSONObject dataCustomers = obj.getJSONObject("customers");
        final List<CustomerInfo> customers = new ArrayList<CustomerInfo>();
        final Iterator<?> iteratorCustomer = dataCustomers.keys();
        while (iteratorCustomer.hasNext()) {
            String keyCustomer = (String) iteratorCustomer.next();
            final JSONObject objCustomer = dataCustomers.getJSONObject(keyCustomer);
            final int id = objCustomer.getInt("id");
            // Absent optional text fields become null, not an empty string.
            final String taxid = objCustomer.optString("taxid", null);
            final String name = objCustomer.getString("name");
            final String phone = objCustomer.optString("phone", null);
            final String card = objCustomer.optString("card", null);
            final double maxdebt = objCustomer.getDouble("maxdebt");
            final String notes = objCustomer.optString("notes", null);
            Date curdate = null;
            // curdate stays null when the key is missing; otherwise the raw value is cast to long
            // and read as milliseconds since the epoch, so 86400000 becomes one day after it.
            final Object objCurdate = objCustomer.opt("curdate");
            if (objCurdate != null) {
                curdate = new Date((long) objCurdate);
            }
            // Missing numeric fields never become null: optDouble gives NaN and optInt gives 0, so
            // a customer with no "company" looks the same as one with company 0.
            final Double curdebt = objCustomer.optDouble("curdebt");
            final String phone2 = objCustomer.optString("phone2", null);
            final String email = objCustomer.optString("email", null);
            final Integer company = objCustomer.optInt("company");
            final Double discount = objCustomer.optDouble("discount");
            final String responsible = objCustomer.optString("responsible", null);
            final String companyname = objCustomer.optString("companyname", null);
            final String interlocutor = objCustomer.optString("interlocutor", null);
            final String function_interlocutor = objCustomer.optString("function_interlocutor", null);
            final String range = objCustomer.optString("range", null);
            final String type = objCustomer.optString("type", null);
            // Unlike their neighbours, these two flags are required.
            final Boolean visible = objCustomer.getBoolean("visible");
            final Boolean removed = objCustomer.getBoolean("removed");
            final Double turnover = objCustomer.optDouble("turnover");
            final Integer nb_orders = objCustomer.optInt("nb_orders");
            Date last_order = null;
            final Object objLastOrder = objCustomer.opt("last_order");
            if (objLastOrder != null) {
                last_order = new Date((long) objLastOrder);
            }
            final CustomerInfo customer = new CustomerInfo();
            customer.setId(id);
            customer.setTaxid(taxid);
            customer.setName(name);
            customer.setPhone(phone);
            customer.setCard(card);
            customer.setMaxdebt(maxdebt);
            customer.setNotes(notes);
            customer.setCurdate(curdate);
            customer.setCurdebt(curdebt);
            customer.setPhone2(phone2);
            customer.setEmail(email);
            customer.setCompany(company);
            customer.setDiscount(discount);
            customer.setResponsible(responsible);
            customer.setCompanyname(companyname);
            customer.setInterlocutor(interlocutor);
            customer.setFunction_interlocutor(function_interlocutor);
            customer.setRange(range);
            customer.setType(type);
            customer.setVisible(visible);
            customer.setRemoved(removed);
            customer.setTurnover(turnover);
            customer.setNb_orders(nb_orders);
            customer.setLast_order(last_order);
            customers.add(customer);
        }
        return customers;
    }

}
