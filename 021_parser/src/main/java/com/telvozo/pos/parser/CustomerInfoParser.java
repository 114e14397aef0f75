/*
 * Converts a JSON payload whose "customers" object maps keys to customer records into a list of
 * CustomerInfo entities, each with its AddressInfo list. For each record the fields are read,
 * converted where their JSON type can vary, and copied onto a new CustomerInfo through setters;
 * the addresses array is then read the same way. Required fields are read with get methods, so one
 * missing or mistyped required field throws JSONException and no list is returned.
 */
package com.telvozo.pos.parser;

import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerInfoParser {

	public static List<CustomerInfo> parseCustomers(JSONObject obj) {
		JSONObject dataCustomers = obj.getJSONObject("customers");
		List<CustomerInfo> customers = new ArrayList<CustomerInfo>();
		// The keys only serve to fetch each record; the id set on the customer comes from its own
		// "id" field, and the list order follows the key iterator of JSONObject, not the id
		// values.
		for (Iterator<?> iteratorCustomer = dataCustomers.keys(); iteratorCustomer
				.hasNext();) {
			String keyCustomer = (String) iteratorCustomer.next();
			JSONObject objCustomer = dataCustomers.getJSONObject(keyCustomer);

			int id = objCustomer.getInt("id");

			String taxid = objCustomer.optString("taxid", null);

			String name = objCustomer.getString("name");

			String phone = objCustomer.optString("phone", null);
			String card = objCustomer.optString("card", null);
			double maxdebt = objCustomer.getDouble("maxdebt");
			String notes = objCustomer.optString("notes", null);

			// curdate may be missing, null, a number or a numeric string
			Date curdate = null;
			Object objCurdate = objCustomer.opt("curdate");
			// Both checks are needed: opt returns null for an absent key, while an explicit JSON
			// null arrives as JSONObject.NULL. Any other type, such as an Integer, leaves curdate
			// null; a string like "42" becomes new Date(42L), and a non-numeric string throws
			// NumberFormatException.
			if (objCurdate != null && objCurdate != JSONObject.NULL ) {
				if (objCurdate instanceof Long) {
					curdate = new Date((Long) objCurdate);
				} else if (objCurdate instanceof String) {
					curdate = new Date(Long.parseLong((String) objCurdate));
				}
			}

			// resoudre curdebt null
			Double curdebt = null;
			Object objCurdebt = objCustomer.opt("curdebt");
			// Same absent and NULL handling as curdate; a Double or numeric string is kept, and
			// anything else, such as an Integer, leaves curdebt null rather than zero.
			if (objCurdebt != null && objCurdebt != JSONObject.NULL) {
				if (objCurdebt instanceof Double)
					curdebt = (Double) objCurdebt;
				else if (objCurdebt instanceof String)
					curdebt = Double.parseDouble((String) objCurdebt);
			}

			String phone2 = objCustomer.optString("phone2", null);
			String email = objCustomer.optString("email", null);
			// optInt yields 0 and optDouble yields NaN when the key is absent, so company and
			// nb_orders become 0 and discount and turnover become NaN, never null, despite their
			// boxed types.
			Integer company = objCustomer.optInt("company");
			Double discount = objCustomer.optDouble("discount");
			String responsible = objCustomer.optString("responsible", null);
			String companyname = objCustomer.optString("companyname", null);
			String interlocutor = objCustomer
					.optString("interlocutor", null);

			String function_interlocutor = objCustomer.optString(
					"function_interlocutor", null);
			String range = objCustomer.optString("range", null);
			String type = objCustomer.optString("type", null);
			Boolean visible = objCustomer.getBoolean("visible");
			Boolean removed = objCustomer.getBoolean("removed");
			Double turnover = objCustomer.optDouble("turnover");
			Integer nb_orders = objCustomer.optInt("nb_orders");
			Date last_order = null;
			Object objLastOrder = objCustomer.opt("last_order");
			if (objLastOrder != null && objLastOrder != JSONObject.NULL) {
				// Unlike curdate, only a Long is accepted here; any other non-null type makes this
				// cast throw ClassCastException and stops the whole parse.
				last_order = new Date((Long) objLastOrder);
			}

			CustomerInfo customer = new CustomerInfo();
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

			// An absent addresses key gives an empty list, never null, so every customer gets a
			// non-null address collection.
			JSONArray jsonAddresses = objCustomer.optJSONArray("addresses");
			List<AddressInfo> addresses = new ArrayList<AddressInfo>();
			if (jsonAddresses != null) {
				for (int i = 0; i < jsonAddresses.length(); i++) {
					JSONObject jsonAddress = jsonAddresses.getJSONObject(i);
					AddressInfo address = new AddressInfo();

					// Every address field except remarque is required; a missing one throws
					// JSONException.
					address.setAddress(jsonAddress.getString("address"));
					address.setZipcode(jsonAddress.getString("zipcode"));
					address.setCity(jsonAddress.getString("city"));
					address.setEntrycode(jsonAddress.getString("entrycode"));
					address.setInterphone(jsonAddress.getString("interphone"));
					address.setBatiment(jsonAddress.getString("batiment"));
					address.setEscalier(jsonAddress.getString("escalier"));
					address.setEtage(jsonAddress.getString("etage"));
					address.setAppartement(jsonAddress.getString("appartement"));
					address.setSociete(jsonAddress.getString("societe"));
					address.setLat(jsonAddress.getDouble("lat"));
					address.setLon(jsonAddress.getDouble("lon"));
					address.setRemarque(jsonAddress.optString("remarque", null));

					address.setIsSynchro(jsonAddress.getBoolean("isSynchro"));
					addresses.add(address);

				}
			}
			customer.setAdresseInfoCollection(addresses);
			customers.add(customer);
		}
		return customers;
	}

}
