package com.telvozo.pos.payment;

import org.codehaus.jettison.json.JSONObject;

/**
 * The answer of a payment terminal to a {@link PaymentRequest}: result 0 when approved, 2 when
 * refused or failed, with the terminal's code and message, the authorization and the card
 * details in the properties.
 */
public class PaymentResult {

    private int result;
    private String resultCode;
    private String resultMessage;
    private String transactionID;
    private String authorizationID;
    private PaymentRequest request;
    private JSONObject properties;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getAuthorizationID() {
        return authorizationID;
    }

    public void setAuthorizationID(String authorizationID) {
        this.authorizationID = authorizationID;
    }

    public PaymentRequest getRequest() {
        return request;
    }

    public void setRequest(PaymentRequest request) {
        this.request = request;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }
}
