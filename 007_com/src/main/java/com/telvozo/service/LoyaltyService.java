package com.telvozo.service;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The customers' loyalty kitty, kept by the loyalty server of the brand (JSON over HTTP at the
 * setting customer.loyalty.url, program customer.loyalty.id): reads a customer's kitty, activates
 * an account, and records, validates or cancels the points of an order. Without the setting, or
 * when the server cannot be reached, no customer is found and nothing is recorded (logged).
 */
public class LoyaltyService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static LoyaltyService m_instance;

    private final OkHttpClient client = new OkHttpClient();

    private LoyaltyService() {
    }

    public static synchronized LoyaltyService getInstance() {
        if (m_instance == null) {
            m_instance = new LoyaltyService();
        }
        return m_instance;
    }

    private String baseUrl() {
        String url = AppConfig.getInstance().getProperty("customer.loyalty.url");
        return url == null || url.trim().isEmpty() ? null : url.trim();
    }

    private HttpUrl url(String... segments) {
        String base = baseUrl();
        HttpUrl parsed = base == null ? null : HttpUrl.parse(base);
        if (parsed == null) {
            return null;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (String segment : segments) {
            builder.addPathSegment(segment == null ? "" : segment);
        }
        return builder.build();
    }

    /** GET, the JSON answer, or null when there is none (404, no server). */
    private JSONObject get(HttpUrl url) {
        if (url == null) {
            return null;
        }
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            String text = body.string();
            return text.isEmpty() ? null : new JSONObject(text);
        } catch (IOException | RuntimeException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    private boolean post(HttpUrl url, JSONObject json) {
        if (url == null) {
            return false;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(json.toString(), JSON)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                LogToFile.log("severe", "loyalty server: HTTP " + response.code() + " for " + url, null);
            }
            return response.isSuccessful();
        } catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return false;
        }
    }

    /** The kitty of the customer in the shop's loyalty program, or null. */
    public CustomerLoyalty getCagnoteByLoyaltyUser(String phone) {
        return getCagnoteByLoyaltyUser(phone, AppLocal.CUSTOMER_LOYALTY_ID);
    }

    /** The kitty of the customer in the loyalty program, or null when he has none. */
    public CustomerLoyalty getCagnoteByLoyaltyUser(String phone, String loyaltyId) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        JSONObject json = get(url("loyalty", loyaltyId, "customers", phone));
        if (json == null) {
            return null;
        }
        CustomerLoyalty customer = new CustomerLoyalty(phone, json.optDouble("cagnote", 0.0),
                json.optBoolean("actif", false), json.optString("gender", null));
        customer.setBirthdate(json.optString("birthdate", null));
        return customer;
    }

    /** The customer's profile (gender, birth date) when he is known to the loyalty server. */
    public CustomerLoyalty getLoyaltyUserNew(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        JSONObject json = get(url("customers", phone));
        if (json == null) {
            return null;
        }
        return new CustomerLoyalty(phone, json.optString("gender", null), json.optString("birthdate", null));
    }

    /** Activates the customer's account (after his phone number was checked by SMS). */
    public void activateLoyaltyUser(CustomerLoyalty customer) {
        JSONObject json = new JSONObject();
        json.put("phone", customer.getPhone());
        json.put("gender", customer.getGender());
        json.put("birthdate", customer.getBirthdate());
        if (post(url("loyalty", AppLocal.CUSTOMER_LOYALTY_ID, "customers", customer.getPhone(), "activate"), json)) {
            customer.setActif(true);
        }
    }

    /** Records the points used and earned by an order. */
    public void saveLoyaltyTransaction(CustomerLoyalty customer, String loyaltyId, double total, String keenio,
            String orderId, boolean validated) {
        JSONObject json = new JSONObject();
        json.put("phone", customer.getPhone());
        json.put("order_id", orderId);
        json.put("keenio", keenio);
        json.put("total", total);
        json.put("used_points", customer.getUsed_points());
        json.put("earned_points", customer.getEarned_points());
        json.put("validated", validated);
        post(url("loyalty", loyaltyId, "transactions"), json);
    }

    /** Confirms the points recorded for the order. */
    public void validTransaction(TicketInfo ticket, String keenio, String orderId) {
        post(url("transactions", keenio, orderId, "validate"), transaction(ticket));
    }

    /** Cancels the points recorded for the order. */
    public void cancelTransaction(TicketInfo ticket, String keenio, String orderId) {
        post(url("transactions", keenio, orderId, "cancel"), transaction(ticket));
    }

    private static JSONObject transaction(TicketInfo ticket) {
        JSONObject json = new JSONObject();
        json.put("phone", ticket.getCustomerPhone());
        json.put("total", ticket.getTotal());
        return json;
    }
}
