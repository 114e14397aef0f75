package com.telvozo.beans;

import org.json.JSONObject;

/**
 * An order placed online, as the online-order server sends it (one element of the "data" array
 * of its reply). The queue of online orders (AppVarUtils.QUEUED_ONLINE_ORDERS) is keyed by its id.
 */
public class OrderOnLine {

    private final String id;
    private final String numOrder;
    private final String status;
    private final String type;
    private final double total;

    public OrderOnLine(JSONObject order) {
        this.id = order.isNull("_id") ? (order.isNull("id") ? "" : order.get("id").toString()) : order.get("_id").toString();
        this.numOrder = order.isNull("num_order") ? "" : order.get("num_order").toString();
        this.status = order.isNull("status") ? "" : order.get("status").toString();
        this.type = order.isNull("type") ? "" : order.get("type").toString();
        this.total = order.isNull("total") ? 0.0 : order.getDouble("total");
    }

    public String getId() {
        return id;
    }

    public String getNumOrder() {
        return numOrder;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public double getTotal() {
        return total;
    }
}
