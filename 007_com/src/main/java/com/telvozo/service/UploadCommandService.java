package com.telvozo.service;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts JSON requests to another register or kiosk of the shop (its small HTTP service on port
 * 9097) and returns the JSON text of its answer.
 */
public class UploadCommandService {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    /** Sends an order or a product status. */
    public String uploadCommand(String url, String json) throws IOException {
        return post(url, json);
    }

    /** Asks the kiosk to cancel a card order. */
    public String CancelCommand(String url, String json) throws IOException {
        return post(url, json);
    }

    /** Asks the kiosk to e-mail a ticket. */
    public String SendEmail(String url, String json) throws IOException {
        return post(url, json);
    }

    private String post(String url, String json) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(json, JSON))
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url + ": " + text);
            }
            return text;
        }
    }
}
