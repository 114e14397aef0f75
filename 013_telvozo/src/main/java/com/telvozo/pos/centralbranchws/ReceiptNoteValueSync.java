/*
 * Holds one receipt note value, a flat JAXB bean whose fields are bound directly and written in
 * propOrder sequence.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "receiptNoteValueSync", propOrder = {
    "color",
    "noteId",
    "order",
    "price",
    "value"
})
public class ReceiptNoteValueSync {

    protected String color;
    protected String noteId;
    // Integer, so an absent order stays null, whereas price below reads as 0.0 when its element is
    // missing.
    protected Integer order;
    protected double price;
    protected String value;

    public String getColor() {
        return color;
    }

    public void setColor(String value) {
        this.color = value;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String value) {
        this.noteId = value;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer value) {
        this.order = value;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public String getValue() {
        return value;
    }

    // The parameter shares the name of the field, so the this qualifier is what writes the field.
    public void setValue(String value) {
        this.value = value;
    }
}
