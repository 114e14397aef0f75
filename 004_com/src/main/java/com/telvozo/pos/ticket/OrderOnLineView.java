/*
 * Holds one online order as display-ready text: order number, order and delivery dates, total,
 * order type, payment type, customer name, address, phone and status. Every field is a final
 * String and there are no setters, so values must be formatted before construction and cannot
 * change afterward.
 */
package com.telvozo.pos.ticket;

public class OrderOnLineView {

    private final String num_order;
    private final String dateOrder;
    private final String totalOrder;
    private final String dateDelivry;
    private final String typeOrder;
    private final String typePayement;
    private final String customerName;
    private final String customerAdress;
    private final String customerTel;
    /**
     * Free text; no set of allowed status values is checked here.
     */
    private final String status;

    /**
     * Arguments are stored as given, with no null check or parsing, in the same order as the
     * fields.
     */
    public OrderOnLineView(String num_order, String dateOrder, String totalOrder, String dateDelivry, String typeOrder, String typePayement, String customerName, String customerAdress, String customerTel, String status) {
        this.num_order = num_order;
        this.dateOrder = dateOrder;
        this.totalOrder = totalOrder;
        this.dateDelivry = dateDelivry;
        this.typeOrder = typeOrder;
        this.typePayement = typePayement;
        this.customerName = customerName;
        this.customerAdress = customerAdress;
        this.customerTel = customerTel;
        this.status = status;
    }

    public String getNum_order() {
        return num_order;
    }

    public String getDateOrder() {
        return dateOrder;
    }

    public String getTotalOrder() {
        return totalOrder;
    }

    public String getDateDelivry() {
        return dateDelivry;
    }

    public String getTypeOrder() {
        return typeOrder;
    }

    public String getTypePayement() {
        return typePayement;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAdress() {
        return customerAdress;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public String getStatus() {
        return status;
    }
}
