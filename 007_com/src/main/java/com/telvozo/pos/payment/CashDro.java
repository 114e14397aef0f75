package com.telvozo.pos.payment;

import org.json.JSONObject;

/**
 * The CashDro cash machine, reached with its operator account on its host. The link to the
 * machine comes later: until then no machine answers, so doTest gives 0 (1 would mean the
 * machine is ready), operations are refused with code 0 and no operation has a status.
 */
public class CashDro {

    /** Code answered when no machine took the operation. */
    public static final int CODE_NOT_CONNECTED = 0;

    private static CashDro instance;

    private final String user;
    private final String password;
    private final String host;

    /** 1 while an operation is being followed by the payment screen. */
    public int test;

    private CashDro(String user, String password, String host) {
        this.user = user;
        this.password = password;
        this.host = host;
    }

    /**
     * The machine for this account and host; the same object while they do not change.
     */
    public static synchronized CashDro getInstance(String user, String password, String host) {
        if (instance == null || !same(instance.user, user) || !same(instance.password, password) || !same(instance.host, host)) {
            instance = new CashDro(user, password, host);
        }
        return instance;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 1 when the machine answers and is ready, 0 otherwise.
     */
    public Integer doTest() {
        return CODE_NOT_CONNECTED;
    }

    /**
     * Starts a sale of the amount for the operator: {"code": 1, "data": operation id} once
     * started; here no machine takes it.
     */
    public JSONObject doSale(String operator, double amount) {
        return refused("sale", operator, amount);
    }

    /**
     * Starts a payout of the amount for the operator, answered like doSale.
     */
    public JSONObject doPayment(String operator, double amount) {
        return refused("payment", operator, amount);
    }

    /**
     * Status of a started operation (totalin, totalout, total, state), or null when unknown.
     */
    public JSONObject checkOperationStatus(String operationId) {
        return null;
    }

    /** Closes the operation keeping what was paid in so far. */
    public void doEndFinish(String operationId) {
    }

    /** Cancels the operation, the machine giving back what was paid in. */
    public void doEndCancel(String operationId) {
    }

    /** Marks the operation as taken into the till's accounts. */
    public void setOperationImported(String operationId) {
    }

    private JSONObject refused(String operation, String operator, double amount) {
        JSONObject result = new JSONObject();
        result.put("code", CODE_NOT_CONNECTED);
        result.put("data", "CashDro " + host + " non connecté : " + operation + " de " + amount + " par " + operator + " non réalisé");
        return result;
    }
}
