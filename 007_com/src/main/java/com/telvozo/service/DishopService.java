/*
 * Talks to the Dishop platform over HTTP, with the base address and the shop's location both read
 * from AppConfig. Every request goes through url, which adds path segments to the configured base,
 * and through call, which runs the request and turns any non-2xx answer into an IOException.
 * getOrdersDetail turns the JSON array of waiting orders into TicketInfo objects keyed by their
 * Dishop id. uploadMenu and the order calls need a location to be set first, and the menu is built
 * from the shop's items that are not removed.
 */
package com.telvozo.service;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.ticket.MenuDishopBuilder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoBuilder;
import com.telvozo.pos.util.LogToFile;

import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Dishop online-ordering platform (JSON over HTTP at the setting dishop.url, for the shop's
 * location dishop.location.id): the orders waiting for the shop, accepting or rejecting one,
 * and the upload of the menu. The sale only tells the platform that its order was taken.
 */
public class DishopService {

    /**
     * Property name of the events fired by sentInfoOrders.
     */
    public static final String DISHOP_ORDERS = "dishop_orders";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * AppConfig keys of the base address and the location; both are read again on each use, so a
     * change made with setLocationID counts from the next call.
     */
    private static final String URL = "dishop.url";
    private static final String LOCATION = "dishop.location.id";
    private static final String MESSAGE_ERROR_SOTREID_EMPTY = "Merci d'introduire le store id.";
    private static final String MESSAGE_ERROR_DB_EMPTY = "Carte vide.";
    private static final String SUCCESS = "OK";

    /**
     * Created lazily by getInstance, which is synchronized, so two first calls at the same time
     * still share one instance.
     */
    private static DishopService m_instance;

    /**
     * One client is shared by every request of the singleton, so its connection pool is reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    private DishopService() {
    }

    public static synchronized DishopService getInstance() {
        if (m_instance == null) {
            m_instance = new DishopService();
        }
        return m_instance;
    }

    public String getLocationID() {
        return AppConfig.getInstance().getProperty(LOCATION);
    }

    /**
     * A null id is stored as an empty string, which getOrdersDetail and uploadMenu treat as no
     * location; an IOException from save reaches the caller.
     */
    public void setLocationID(String locationId) throws IOException {
        AppConfig config = AppConfig.getInstance();
        config.setProperty(LOCATION, locationId == null ? "" : locationId);
        config.save();
    }

    private HttpUrl url(String... segments) throws IOException {
        String base = AppConfig.getInstance().getProperty(URL);
        HttpUrl parsed = base == null ? null : HttpUrl.parse(base.trim());
        if (parsed == null) {
            throw new IOException("Dishop: no address in the setting " + URL);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (String segment : segments) {
            builder.addPathSegment(segment);
        }
        return builder.build();
    }

    private String call(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // The body is read before the status is checked so that the error message can carry
            // the server's text; it is empty when there is no body.
            String text = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("Dishop: HTTP " + response.code() + " " + text);
            }
            return text;
        }
    }

    /** The orders waiting for the shop, by their Dishop id. */
    public LinkedHashMap<String, TicketInfo> getOrdersDetail() {
        // Insertion order keeps the orders in the order the server listed them.
        LinkedHashMap<String, TicketInfo> orders = new LinkedHashMap<>();
        String location = getLocationID();
        // Without a location no request is sent and the map is empty.
        if (location == null || location.isEmpty()) {
            return orders;
        }
        try {
            // An answer that is not a JSON array throws a JSONException, which the catch below
            // turns into an empty map.
            JSONArray jsonOrders = new JSONArray(call(new Request.Builder()
                    .url(url("locations", location, "orders")).get().build()));
            for (int i = 0; i < jsonOrders.length(); i++) {
                JSONObject jsonOrder = jsonOrders.getJSONObject(i);
                TicketInfo order = TicketInfoBuilder.create(null).objectOrder(jsonOrder).buildOrderDishop().toTicketInfo();
                // Orders the builder cannot turn into a ticket are skipped.
                if (order != null) {
                    // A missing id gives the key "", and a repeated id replaces the earlier ticket
                    // but keeps its first position.
                    orders.put(jsonOrder.optString("id"), order);
                }
            }
        } catch (IOException | RuntimeException ex) {
            // Errors are only logged, so the caller gets the orders read before the failure,
            // possibly none.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return orders;
    }

    /** Tells the platform that the shop took the order. */
    public void validOrder(String idOrder) throws IOException {
        // Sends an empty JSON object; a missing address or a non-2xx answer throws to the caller.
        call(new Request.Builder().url(url("orders", idOrder, "accept"))
                .post(RequestBody.create("{}", JSON)).build());
    }

    /** Tells the platform that the shop refuses the order. */
    public void rejectOrder(String idOrder) throws IOException {
        call(new Request.Builder().url(url("orders", idOrder, "reject"))
                .post(RequestBody.create("{}", JSON)).build());
    }

    /** Tells the screens how many orders wait (and the new one, if any). */
    public void sentInfoOrders(int numberOrders, JSONObject order) {
        // The old value is null, so every call notifies, even with the same count twice; the new
        // value is {order, numberOrders}, and order may be null.
        support.firePropertyChange(DISHOP_ORDERS, null, new Object[]{order, numberOrders});
    }

    /**
     * Sends the menu (categories, products, options, menus, promotions) to the platform; the
     * answer is a message for the cashier ("OK" when it went through).
     */
    public String uploadMenu() throws IOException {
        String location = getLocationID();
        if (location == null || location.isEmpty()) {
            // Returned as a message, without reading the items or contacting the platform.
            return MESSAGE_ERROR_SOTREID_EMPTY;
        }
        ItemService items = ItemService.getInstance();
        List<ProductInfoExt> products = ItemService.getNotRemovedProducts();
        // Only the products are checked for emptiness; empty categories, options or promotions
        // still go into the menu.
        if (products == null || products.isEmpty()) {
            return MESSAGE_ERROR_DB_EMPTY;
        }
        JSONObject menu = new MenuDishopBuilder()
                .categories(items.getNotRemovedCategories())
                .products(products)
                .options(ItemService.getNotRemovedSupplements())
                .cartes(ItemService.getNotRemovedCartes())
                .cartesMenu(ItemService.getCarteMenu())
                .groupsSubSupplements(ItemService.getNotRemovedGroupsSubOptions())
                .promotions(ItemService.getNotRemovedPromotionsProduct())
                .build().getMenuObject();
        // SUCCESS is reached only when this POST got a 2xx answer; any failure throws instead.
        call(new Request.Builder().url(url("locations", location, "menu"))
                .post(RequestBody.create(menu.toString(), JSON)).build());
        return SUCCESS;
    }
}
