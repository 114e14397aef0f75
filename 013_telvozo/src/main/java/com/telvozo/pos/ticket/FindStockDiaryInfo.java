/*
 * Holds one stock-movement row, filled either by the field-by-field constructor or by readValues
 * from seventeen result columns, and renders it as an HTML table row through toString. Getters
 * expose the identifying values (product, location, unit of measure, attribute instance, supplier,
 * batch) and the quantities. Reason, reference and name are set only by readValues, so objects
 * built through the constructor carry them as null.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.format.Formats;

import java.util.Date;

public class FindStockDiaryInfo implements SerializableRead {

    private String id;
    private Date date;
    private int reasonId;
    private String reason;
    private String reference;
    private String barcode;
    private String name;
    private String uom;
    private double units;
    private double price;
    private String location;
    private String product;
    private String uomid;
    private double uomvalue;
    private String attinstid;
    private String supplier;
    private String batch;

    public FindStockDiaryInfo() {
    }

    /**
     * Fills every field except reason, reference and name; toString still concatenates those
     * three, and Java string concatenation turns a null into the text null.
     */
    public FindStockDiaryInfo(String id, Date date, int reasonId, String barcode, double units, String uom, double price, String location, String product, String uomid, double uomvalue, String attinstid, String supplier, String batch) {
        this.id = id;
        this.date = date;
        this.reasonId = reasonId;
        this.barcode = barcode;
        this.units = units;
        this.uom = uom;
        this.price = price;
        this.location = location;
        this.product = product;
        this.uomid = uomid;
        this.uomvalue = uomvalue;
        this.attinstid = attinstid;
        this.supplier = supplier;
        this.batch = batch;
    }

    /**
     * Reads columns 1 to 17 in a fixed order, so the query feeding it must select them in exactly
     * that order; here units (8) comes before uom (9), unlike the constructor's parameter order.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        id = dr.getString(1);
        date = dr.getTimestamp(2);
        reasonId = dr.getInt(3);
        reason = dr.getString(4);
        reference = dr.getString(5);
        barcode = dr.getString(6);
        name = dr.getString(7);
        units = dr.getDouble(8);
        uom = dr.getString(9);
        price = dr.getDouble(10);
        location = dr.getString(11);
        product = dr.getString(12);
        uomid = dr.getString(13);
        uomvalue = dr.getDouble(14);
        attinstid = dr.getString(15);
        supplier = dr.getString(16);
        batch = dr.getString(17);
    }

    @Override
    public String toString() {

        // Builds a six-cell row: reason, formatted timestamp, reference and name above the
        // barcode, quantity prefixed with x, unit of measure, and a last cell with the unit price
        // above the line total units times price, so 3 units at 2.50 show 2.50 and 7.50.
        String sHtml = "<tr><td width=\"100\">"
                + reason
                + "</td><td width=\"100\">"
                + Formats.TIMESTAMP.formatValue(date)
                + "</td><td align=\"center\" width=\"150\">"
                + reference + " - " + name
                + "<br/>"
                + barcode
                + "</td><td align=\"right\" width=\"100\">x"
                + Formats.DOUBLE.formatValue(units)
                + "</td><td width=\"30\">"
                + uom
                + "</td><td align=\"right\" width=\"150\">"
                + Formats.CURRENCY.formatValue(price) + "<br/>"
                + Formats.CURRENCY.formatValue(units * price)
                + "</td></tr>";

        return sHtml;
    }

    public String getId() {
        return this.id;
    }

    public double getUnits() {
        return this.units;
    }

    public String getLocation() {
        return this.location;

    }

    public String getProduct() {
        return this.product;
    }

    public String getUomid() {
        return this.uomid;
    }

    public double getUomvalue() {
        return this.uomvalue;
    }

    public String getAttrInstanceId() {
        return this.attinstid;
    }

    public Date getDate() {
        return date;
    }

    public int getReasonId() {
        return reasonId;
    }


    public String getBarcode() {
        return barcode;
    }


    public String getUom() {
        return uom;
    }

    public double getPrice() {
        return price;
    }
   public String getSupplier() {
        return supplier;
    }
    public String getBatch(){
        return batch;
    
    }

    
}
