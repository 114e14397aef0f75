/*
 * Sends one text message through the Nexmo SMS client, using the shared SMS API key, a secret and
 * the sender name fixed when the instance is created. Each call builds its own client, submits the
 * message, prints every returned result entry and writes any exception to the log file instead of
 * passing it to the caller.
 */
package com.norrebex.sms;

import com.nexmo.client.NexmoClient;
import com.nexmo.client.sms.SmsSubmissionResponse;
import com.nexmo.client.sms.SmsSubmissionResponseMessage;
import com.nexmo.client.sms.messages.TextMessage;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

/**
 * Nexmo API implementation
 */
public class NEXMO implements ISendSMS {

    private String API_KEY = AppLocal.SMS_API_KEY;
    private String API_SECRET;
    /**
     * Sender name falls back to "Dorreria" when RESTAURANT_NAME is null or empty; it is read
     * once, when the instance is created.
     */
    private final String MESSAGE_FROM =  (AppLocal.RESTAURANT_NAME != null && !AppLocal.RESTAURANT_NAME.isEmpty()) ? AppLocal.RESTAURANT_NAME : "Dorreria";

    /**
     * Sending SMS to phone number
     *
     * @param phoneToNumber
     * @param messageSMS
     */
    @Override
    public void sendSms(String phoneToNumber, String messageSMS) {

        // Both key and secret must be non-null and non-empty, otherwise the call returns without
        // sending or logging anything.
        if (API_KEY != null && !API_KEY.isEmpty() && API_SECRET != null && !API_SECRET.isEmpty()) {
            try {
                NexmoClient client = new NexmoClient.Builder()
                        .apiKey(API_KEY)
                        .apiSecret(API_SECRET)
                        .build();
                System.out.println("++++++++++++ message : " + messageSMS);
                TextMessage message = new TextMessage(MESSAGE_FROM, phoneToNumber, messageSMS);

                SmsSubmissionResponse response = client.getSmsClient().submitMessage(message);

                // Each entry in the response carries its own status, so all are printed rather
                // than only the first.
                for (SmsSubmissionResponseMessage responseMessage : response.getMessages()) {
                    System.out.println(responseMessage);
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }
}
