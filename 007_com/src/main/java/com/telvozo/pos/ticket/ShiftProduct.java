package com.telvozo.pos.ticket;

/**
 * A time slot of the day ("HH:mm" to "HH:mm") during which a Product is offered on the kiosk.
 */
public class ShiftProduct {

    private int id;
    private int iProduct;
    private String dateStart;
    private String dateEnd;

    public ShiftProduct() {
    }

    public ShiftProduct(int id, int iProduct, String dateStart, String dateEnd) {
        this.id = id;
        this.iProduct = iProduct;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
    }

    public int getId() {
        return id;
    }

    public int getIProduct() {
        return iProduct;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }
}
