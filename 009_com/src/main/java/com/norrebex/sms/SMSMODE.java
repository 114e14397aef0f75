/*
 * Sends one text message by POSTing JSON to the smsmode REST endpoint, authenticated by the shared
 * SMS API key read when the instance is created. The number goes under recipient.to and the text
 * under body.text, for example {"recipient":{"to":"<number>"},"body":{"text":"Hi"}}. The reply
 * body is parsed as JSON and printed, and any failure is logged rather than thrown to the caller.
 */
package com.norrebex.sms;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Smsmode API implementation
 */
public class SMSMODE implements ISendSMS {

    private String URL = "https://rest.smsmode.com/sms/v1/messages";
    private String API_KEY = AppLocal.SMS_API_KEY;

    /**
     * send sms
     *
     * @param phoneToNumber
     * @param messageSMS
     */
    @Override
    public void sendSms(String phoneToNumber, String messageSMS) {
        // A null or empty key skips the request silently.
        if (API_KEY != null && !API_KEY.isEmpty()) {
            try {
                JSONObject jsonBody = new JSONObject();
                JSONObject recipient = new JSONObject();
                recipient.put("to", phoneToNumber);

                JSONObject body = new JSONObject();
                body.put("text", messageSMS);

                jsonBody.put("recipient", recipient);
                jsonBody.put("body", body);

                OkHttpClient client = new OkHttpClient().newBuilder()
                        .build();
                RequestBody requestBody = RequestBody.create(SMSTags.MediaType_JSON, jsonBody.toString());

                Request request = new Request.Builder()
                        .url(URL)
                        .post(requestBody)
                        .addHeader("X-Api-Key", API_KEY)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "application/json")
                        .build();

                // execute() blocks the calling thread until the server answers or the call fails.
                Response response = client.newCall(request).execute();
                System.out.println("response : " + response);
                String reponse = response.body().string();
                JSONObject jsonResponse = new JSONObject(reponse);
                System.out.println("jsonResponse.getString(\"error\") : " + jsonResponse);
                response.close();
            } catch (Exception ex) {
                // OkHttp does not throw on HTTP error statuses, so those replies are printed
                // above; only network, I/O or JSON parsing failures reach this log.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }
}
