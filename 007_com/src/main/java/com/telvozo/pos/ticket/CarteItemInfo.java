/*
 * Links one product to one carte. The reader from getSerializerRead fills it from a CARTE_ITEM
 * row, and the String constructor reads an export line. getCartesItemsAsString writes that line
 * back in the same column order. Neither path sets the two global ids, which only their setters
 * change.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.io.Serializable;

/**
 * A product offered in a carte (CARTE_ITEM row), with the extra price it costs in the menu and its
 * order in the carte.
 */
public class CarteItemInfo implements Serializable {

    private static final long serialVersionUID = 2231987456123987L;

    private int id_carte;
    private int id_item;
    private double price;
    private int order_item;
    private String id_global_carte;
    private String id_global_item;

    public CarteItemInfo() {
    }

    /** Reads one line of the export, in the columns of getEntetOfCSV. */
    public CarteItemInfo(String carteItemLine) {
        // The -1 limit keeps an empty trailing order column, so "4,12,1.5," gives four columns:
        // carte 4, item 12, price 1.5 and order 0.
        String[] columns = carteItemLine.split(",", -1);
        // Carte and item ids are required integers; a blank or non-numeric one throws
        // NumberFormatException.
        id_carte = Integer.parseInt(columns[0].trim());
        id_item = Integer.parseInt(columns[1].trim());
        // A blank price means no extra cost and reads as 0.0.
        price = columns[2].trim().isEmpty() ? 0.0 : Double.parseDouble(columns[2].trim());
        order_item = columns.length > 3 && !columns[3].trim().isEmpty() ? Integer.parseInt(columns[3].trim()) : 0;
    }

    public String getEntetOfCSV() {
        return "id_carte, id_item, price, order_item";
    }

    public String getCartesItemsAsString() {
        // The price is written in Double's text form, e.g. 0.0, which the String constructor
        // parses back.
        return id_carte + "," + id_item + "," + price + "," + order_item;
    }

    /** Reads ID_CARTE, ID_ITEM, PRICE, ORDER_ITEM of CARTE_ITEM. */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                CarteItemInfo item = new CarteItemInfo();
                item.id_carte = dr.getInt(1);
                item.id_item = dr.getInt(2);
                // NULL price and order columns read as 0.0 and 0, as blank ones do in the export.
                Double price = dr.getDouble(3);
                item.price = price == null ? 0.0 : price;
                Integer order = dr.getInt(4);
                item.order_item = order == null ? 0 : order;
                return item;
            }
        };
    }

    public int getId_carte() {
        return id_carte;
    }

    public void setId_carte(int id_carte) {
        this.id_carte = id_carte;
    }

    public int getId_item() {
        return id_item;
    }

    public void setId_item(int id_item) {
        this.id_item = id_item;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getOrder_item() {
        return order_item;
    }

    public void setOrder_item(int order_item) {
        this.order_item = order_item;
    }

    public String getId_global_carte() {
        return id_global_carte;
    }

    public void setId_global_carte(String id_global_carte) {
        this.id_global_carte = id_global_carte;
    }

    public String getId_global_item() {
        return id_global_item;
    }

    public void setId_global_item(String id_global_item) {
        this.id_global_item = id_global_item;
    }
}
