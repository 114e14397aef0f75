/*
 * Holds one reservation as a JAXB bean whose fields are bound directly and written in propOrder
 * sequence. Its product lines are ReservationProductSync items kept in a lazily created list that
 * has no setter. Hour and minute are separate ints, with created and dateNew kept as strings, so
 * nothing here builds or checks a time value.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reservationSync", propOrder = {
    "blockPlace",
    "chairs",
    "created",
    "customer",
    "dateNew",
    "description",
    "done",
    "hour",
    "id",
    "lines",
    "minute",
    "place",
    "title"
})
public class ReservationSync {

    // Stored as an int; this class places no limit on its value.
    protected int blockPlace;
    protected int chairs;
    protected String created;
    protected String customer;
    protected String dateNew;
    protected String description;
    protected boolean done;
    // hour and minute are plain ints with no range check, so values such as 25 or 61 are stored
    // and sent unchanged; both read as 0 when absent.
    protected int hour;
    protected String id;
    // nillable lets null entries of the list be written as xsi:nil elements.
    @XmlElement(nillable = true)
    protected List<ReservationProductSync> lines;
    protected int minute;
    protected String place;
    protected String title;

    public int getBlockPlace() {
        return blockPlace;
    }

    public void setBlockPlace(int value) {
        this.blockPlace = value;
    }

    public int getChairs() {
        return chairs;
    }

    public void setChairs(int value) {
        this.chairs = value;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String value) {
        this.created = value;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String value) {
        this.customer = value;
    }

    public String getDateNew() {
        return dateNew;
    }

    public void setDateNew(String value) {
        this.dateNew = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean value) {
        this.done = value;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int value) {
        this.hour = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Creates the list on first call, so it never returns null; each call after that returns the
    // same list object, and lines are added through it.
    public List<ReservationProductSync> getLines() {
        if (lines == null) {
            lines = new ArrayList<ReservationProductSync>();
        }
        return this.lines;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int value) {
        this.minute = value;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String value) {
        this.place = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }
}
