/*
 * Talks to the Deliveroo location API over JSON and HTTP: it uploads the menu, reads back the item
 * ids the platform holds and changes item availability. Each call builds its URL from the base
 * address setting plus path segments, and sends it through one shared HTTP client. Any non-2xx
 * answer becomes an IOException. When the location id setting is empty or missing, the upload
 * returns a cashier message and the other calls return without sending anything.
 */
package com.telvozo.service;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.MenuDeliveroBuilder;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.util.ArrayList;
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
 * The Deliveroo platform (JSON over HTTP at the setting deliveroo.url, for the shop's location
 * deliveroo.location.id): the upload of the menu, built by MenuDeliveroBuilder, the ids of the
 * items on the menu there (AppLocal.LIST_ITEMS_DELIVEROO) and their availability.
 */
public class DeliveroService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String URL = "deliveroo.url";
    private static final String LOCATION = "deliveroo.location.id";
    private static final String MESSAGE_ERROR_SOTREID_EMPTY = "Merci d'introduire le store id.";
    private static final String MESSAGE_ERROR_DB_EMPTY = "Carte vide.";
    private static final String SUCCESS = "OK";

    /**
     * Created on first use by the synchronized getInstance, so every caller shares one client.
     */
    private static DeliveroService m_instance;

    private final OkHttpClient client = new OkHttpClient();

    private DeliveroService() {
    }

    public static synchronized DeliveroService getInstance() {
        if (m_instance == null) {
            m_instance = new DeliveroService();
        }
        return m_instance;
    }

    public String getLocationID() {
        return AppConfig.getInstance().getProperty(LOCATION);
    }

    /**
     * The setting is saved to disk at once. A null id is stored as "", which every call then
     * treats as no location.
     */
    public void setLocationID(String id) throws IOException {
        AppConfig config = AppConfig.getInstance();
        config.setProperty(LOCATION, id == null ? "" : id);
        config.save();
    }

    private HttpUrl url(String... segments) throws IOException {
        String base = AppConfig.getInstance().getProperty(URL);
        HttpUrl parsed = base == null ? null : HttpUrl.parse(base.trim());
        if (parsed == null) {
            throw new IOException("Deliveroo: no address in the setting " + URL);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (String segment : segments) {
            builder.addPathSegment(segment);
        }
        return builder.build();
    }

    /**
     * The body is read before the status check, so the error message carries the server's text.
     * try-with-resources closes the response on both paths.
     */
    private String call(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("Deliveroo: HTTP " + response.code() + " " + text);
            }
            return text;
        }
    }

    /**
     * Sends the menu to the location; the answer is a message for the cashier ("OK" when it went
     * through).
     */
    public String uploadMenu() throws IOException {
        String location = getLocationID();
        // A missing location gives a message rather than an exception, so only network or HTTP
        // failures throw from this method.
        if (location == null || location.isEmpty()) {
            return MESSAGE_ERROR_SOTREID_EMPTY;
        }
        List<CategoryInfo> categories = ItemService.getInstance().getNotRemovedCategories();
        if (categories == null || categories.isEmpty()) {
            return MESSAGE_ERROR_DB_EMPTY;
        }
        JSONObject menu = new MenuDeliveroBuilder()
                .categories(categories)
                .groupsOptions(ItemService.getNotRemovedSupplements())
                .location_id(location)
                .build().getMenuObject();
        // The PUT sends the whole menu. The answer body is read but not used.
        call(new Request.Builder().url(url("locations", location, "menu"))
                .put(RequestBody.create(menu.toString(), JSON)).build());
        return SUCCESS;
    }

    /**
     * Reads the menu of the location and keeps the ids of its items in
     * AppLocal.LIST_ITEMS_DELIVEROO (only those get availability updates).
     */
    public void getMenu() throws IOException {
        String location = getLocationID();
        if (location == null || location.isEmpty()) {
            return;
        }
        // The answer must be a JSON object, or the JSONObject constructor throws. A missing
        // "items" array gives an empty list, and an item without an id adds "".
        JSONObject menu = new JSONObject(call(new Request.Builder().url(url("locations", location, "menu")).get().build()));
        JSONArray items = menu.optJSONArray("items");
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                ids.add(items.getJSONObject(i).optString("id"));
            }
        }
        // The list is replaced, not merged, so items removed on the platform drop out. No location
        // leaves the previous list in place.
        AppLocal.LIST_ITEMS_DELIVEROO = ids;
    }

    /**
     * Sends the availability of items: entries {"item_id", "status": "available"|"unavailable"}.
     */
    public void setItemsUnavailabilities(JSONArray itemUnavailabilities) throws IOException {
        String location = getLocationID();
        if (location == null || location.isEmpty()) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("item_unavailabilities", itemUnavailabilities);
        call(new Request.Builder().url(url("locations", location, "item_unavailabilities"))
                .put(RequestBody.create(body.toString(), JSON)).build());
    }

    /** Makes the product (or option, for a modifier) available again on the platform. */
    public void setProductAvailable(int itemId, boolean isItemModifier) throws IOException {
        setItemsUnavailabilities(itemStatus(itemId, isItemModifier, "available"));
    }

    /** Makes the product (or option, for a modifier) unavailable on the platform. */
    public void setProductUnAvailable(int itemId, boolean isItemModifier) throws IOException {
        setItemsUnavailabilities(itemStatus(itemId, isItemModifier, "unavailable"));
    }

    /**
     * The platform id is the prefix chosen by isItemModifier followed by the number: item 12 as a
     * modifier becomes AppLocal.PREFIX_OPTION + "12". The array holds this single entry.
     */
    private JSONArray itemStatus(int itemId, boolean isItemModifier, String status) {
        JSONObject item = new JSONObject();
        item.put("item_id", (isItemModifier ? AppLocal.PREFIX_OPTION : AppLocal.PREFIX_PRODUCT) + itemId);
        item.put("status", status);
        JSONArray items = new JSONArray();
        items.put(item);
        return items;
    }
}
