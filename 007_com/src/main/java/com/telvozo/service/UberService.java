/*
 * Pushes the shop's menu to the Uber Eats platform. The base address and the store id are read
 * from AppConfig on each use, so a new store id counts from the next upload. url adds path
 * segments to the configured base, and call sends the request and throws IOException on any
 * non-2xx answer. uploadMenu returns a message instead of sending when the store id is missing or
 * there are no categories.
 */
package com.telvozo.service;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.MenuUberBuilder;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The Uber Eats platform (JSON over HTTP at the setting uber.url, for the shop's store
 * uber.store.id): the upload of the menu, built by MenuUberBuilder from the shop's categories
 * and groups of options.
 */
public class UberService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * AppConfig keys of the base address and the store id.
     */
    private static final String URL = "uber.url";
    private static final String STORE = "uber.store.id";
    private static final String MESSAGE_ERROR_SOTREID_EMPTY = "Merci d'introduire le store id.";
    private static final String MESSAGE_ERROR_DB_EMPTY = "Carte vide.";
    private static final String SUCCESS = "OK";

    /**
     * Set once by the synchronized getInstance, so all callers share one client.
     */
    private static UberService m_instance;

    private final OkHttpClient client = new OkHttpClient();

    private UberService() {
    }

    public static synchronized UberService getInstance() {
        if (m_instance == null) {
            m_instance = new UberService();
        }
        return m_instance;
    }

    public String getStoreID() {
        return AppConfig.getInstance().getProperty(STORE);
    }

    /**
     * A null id is stored as an empty string, which uploadMenu treats as no store; save errors
     * reach the caller.
     */
    public void setStoreID(String id) throws IOException {
        AppConfig config = AppConfig.getInstance();
        config.setProperty(STORE, id == null ? "" : id);
        config.save();
    }

    /**
     * Throws IOException when the base is missing or unparsable; segments are percent-encoded one
     * by one, so ("stores", "a/b", "menus") keeps "a/b" as one segment.
     */
    private HttpUrl url(String... segments) throws IOException {
        String base = AppConfig.getInstance().getProperty(URL);
        HttpUrl parsed = base == null ? null : HttpUrl.parse(base.trim());
        if (parsed == null) {
            throw new IOException("Uber Eats: no address in the setting " + URL);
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
            // Read before the status check so that an error carries the server's text.
            String text = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("Uber Eats: HTTP " + response.code() + " " + text);
            }
            return text;
        }
    }

    /**
     * Sends the menu to the store; checkImage makes the builder keep only the images that answer.
     * The answer is a message for the cashier ("OK" when it went through).
     */
    public String uploadMenu(boolean checkImage) throws IOException {
        String store = getStoreID();
        if (store == null || store.isEmpty()) {
            return MESSAGE_ERROR_SOTREID_EMPTY;
        }
        // Only the categories are checked for emptiness; the groups of options may be empty.
        List<CategoryInfo> categories = ItemService.getInstance().getNotRemovedCategories();
        if (categories == null || categories.isEmpty()) {
            return MESSAGE_ERROR_DB_EMPTY;
        }
        // checkImage is passed through as given; whether images are checked is decided inside
        // MenuUberBuilder.
        JSONObject menu = new MenuUberBuilder()
                .categories(categories)
                .groupsOptions(ItemService.getNotRemovedSupplements())
                .checkImage(checkImage)
                .build().getMenuObject();
        // Sent with PUT; any failure throws, so SUCCESS is returned only after a 2xx answer.
        call(new Request.Builder().url(url("stores", store, "menus"))
                .put(RequestBody.create(menu.toString(), JSON)).build());
        return SUCCESS;
    }
}
