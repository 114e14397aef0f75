/*
 * Sends card payments through a shared YavinManager. doDebit and doRefund both go through
 * initAndSend, which forwards amount, customer, a "debit" or "refund" type and an optional
 * transaction id, then returns the manager's PaymentResult. doLogin pings the terminal and, while
 * the reply's JSON status is not "ok", schedules itself again after 60 seconds. Here a result of 0
 * means success.
 */
package fr.brivevio.dorreria.tpeCB;

import com.norrebex.yavin.YavinManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TPECBYavin implements PaymentByCard {

    private static TPECBYavin mTPECBYavin;

    private YavinManager mYavinManager;
    private PropertyChangeSupport support;
    private final Integer SUCCESS_OPERATION = 0;


    public TPECBYavin(){

        this.support = new PropertyChangeSupport(this);
        this.mYavinManager = YavinManager.getInstance();
    }


    /**
     * Returns one shared instance built with no arguments, so the address passed in never reaches
     * it.
     */
    public static TPECBYavin getInstance(String ipAdress) {
        if (mTPECBYavin == null)
            mTPECBYavin = new TPECBYavin();
        return mTPECBYavin;
    }

    @Override
    public int doPing() {
        return 0;
    }

    @Override
    public PaymentResult doDebit(double amount, CustomerInfo customer, String lastTransactionId) {
        return initAndSend(amount, customer,"debit", lastTransactionId);
    }

    @Override
    public int doRefund(double amount, CustomerInfo customer, String idPayment) {
        PaymentResult paymentResult = initAndSend(amount, customer,"refund", null);
        // idPayment is not passed on and the transaction id is null; a null result from the
        // manager becomes -1.
        return paymentResult != null ? paymentResult.getResult() : -1;
    }

    @Override
    public boolean isTransactionSuccessed(int result) {
        return result == SUCCESS_OPERATION;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }


    @Override
    public void doLogin() {
        String result = mYavinManager.pingTerminal((AppLocal.PAYMENT_TYPE_CB_TPE_PORT), true);
        try {
            // A status of 1 means the ping was not ok. Each retry builds a new single-thread
            // scheduler that runs doLogin once after 60 s and then shuts down, so retries repeat
            // every minute until the terminal answers ok.
            int status = checkStatusConnection(result);
            if (status == 1) {
                System.out.println("+++++++++++++ doLogin 2********");
                ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        doLogin();
                        scheduler.shutdown();
                    }
                }, 60, TimeUnit.SECONDS);
            }
        }catch (Exception e){
            LogToFile.log("severe", e.getMessage(), e);
        }
    }

    @Override
    public void debitAutomate_ClotureNTry(double amount, String ref_to_Close) {}

    /**
     * If the manager throws, the empty PaymentResult created first is returned instead.
     */
    private PaymentResult initAndSend(double amount, CustomerInfo customer,String transactionType, String lastTransactionId) {
        PaymentResult paymentResult  = new PaymentResult();
        try {
            paymentResult = mYavinManager.sendPaymentRequest(amount, customer, transactionType, lastTransactionId);
        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
        }
        return paymentResult;
    }

    private static final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Returns 0 only when the text parses as JSON with a "status" field whose text is "ok", such
     * as {"status":"ok"}. Any other content, or any exception while parsing, gives 1.
     */
    public int checkStatusConnection(String response) {
        try {
            // Convertir la String en JsonNode
            JsonNode jsonNode = objectMapper.readTree(response);
            // Vérifier si le JsonNode contient le champ "status" avec la valeur "ok"
            if (jsonNode.has("status") && jsonNode.get("status").asText().equals("ok") && response != null) return 0;
        }catch (Exception e){
            return 1;
        }
        return 1;
    }
}
