package com.dorreria.okhttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client to the online-order server (its address is the setting online.order.host.name,
 * AppLocal.ONLINE_ORDER_HOST_NAME, which the callers put in front of the path). Sends a JSON body
 * with the given method and returns the body of the reply.
 */
public class OkHttpCommandeService {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;

    public OkHttpCommandeService() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Calls url with method ("get", "post", "put" or "delete", any case) and the JSON body json
     * (ignored for get; may be null for delete). Returns the reply body; an answer other than 2xx
     * throws IOException with its code.
     */
    public String okHttpCommand(String method, String url, String json) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = json == null ? null : RequestBody.create(json, JSON);
        switch (method.toLowerCase()) {
            case "get":
                builder.get();
                break;
            case "post":
                builder.post(body == null ? RequestBody.create("", JSON) : body);
                break;
            case "put":
                builder.put(body == null ? RequestBody.create("", JSON) : body);
                break;
            case "delete":
                if (body == null) {
                    builder.delete();
                } else {
                    builder.delete(body);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown HTTP method: " + method);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            String reply = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url + ": " + reply);
            }
            return reply;
        }
    }
}
