package com.telvozo.pos.ticket;

/**
 * A time slot of the day ("HH:mm" to "HH:mm") during which a Category is offered on the kiosk.
 */
public class ShiftCategory {

    private int id;
    private int iCategory;
    private String dateStart;
    private String dateEnd;

    public ShiftCategory() {
    }

    public ShiftCategory(int id, int iCategory, String dateStart, String dateEnd) {
        this.id = id;
        this.iCategory = iCategory;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
    }

    public int getId() {
        return id;
    }

    public int getICategory() {
        return iCategory;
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
