/*
 * Holds one product line of a reservation, with fields bound directly by JAXB in propOrder
 * sequence; ReservationSync gathers these in its lines list.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reservationProductSync", propOrder = {
    "batch",
    "price",
    "product",
    "resId",
    "units",
    "uomid"
})
public class ReservationProductSync {

    protected String batch;
    // price and units are primitive doubles, so a line missing either element reads as 0.0; for
    // example a line with only product set gives units 0.0.
    protected double price;
    protected String product;
    // Plain string; this class does not link it to any ReservationSync id.
    protected String resId;
    protected double units;
    protected String uomid;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String value) {
        this.batch = value;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String value) {
        this.product = value;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String value) {
        this.resId = value;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double value) {
        this.units = value;
    }

    public String getUomid() {
        return uomid;
    }

    public void setUomid(String value) {
        this.uomid = value;
    }
}
