package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * Record of a line removed from a basket, with the user, quantity (multiply), unit price and
 * percentage discount.
 */
public class LogPanier {
    private int id;
    private String idUser;
    private String nameUser;
    private int numero_order;
    private double multiply;
    private double price;
    private String nameProduct;
    private Date dateSuppression;
    private double discount;
    private String labelDiscount;
    /** True for a line taken off the basket while the order was taken (not a cancelled order). */
    private boolean from_basket;
    private boolean validate;
    
    public LogPanier(int id, String idUser, String nameUser, int numero_order, double multiply, double price, String nameProduct, Date dateSuppression,double discount, String labelDiscount) {
        this.id = id;
        this.idUser = idUser;
        this.nameUser = nameUser;
        this.numero_order = numero_order;
        this.multiply = multiply;
        this.price = price;
        this.nameProduct = nameProduct;
        this.dateSuppression = dateSuppression;
        this.discount = discount;
        this.labelDiscount = labelDiscount;
    }

    /**
     * For a new log entry of a line taken off the basket (from_basket) or off a cancelled order.
     */
    public LogPanier(String idUser, int numero_order, double multiply, double price, String nameProduct, double discount, String labelDiscount, boolean from_basket) {
        this(idUser, numero_order, multiply, price, nameProduct, discount, labelDiscount);
        this.from_basket = from_basket;
    }

    public boolean isFrom_basket() {
        return from_basket;
    }

    /** Whether the order went on after the line was taken off its basket (not a cancelled order). */
    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    /**
     * For a new log entry: id, nameUser and dateSuppression stay unset until the row is read back.
     */
    public LogPanier(String idUser, int numero_order, double multiply, double price, String nameProduct, double discount, String labelDiscount) {
        this.idUser = idUser;
        this.numero_order = numero_order;
        this.multiply = multiply;
        this.price = price;
        this.nameProduct = nameProduct;
        this.discount = discount;
        this.labelDiscount = labelDiscount;
    }
    
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the idUser
     */
    public String getIdUser() {
        return idUser;
    }

    /**
     * @param idUser the idUser to set
     */
    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    /**
     * @return the nameUser
     */
    public String getNameUser() {
        return nameUser;
    }

    /**
     * @param nameUser the nameUser to set
     */
    public void setNameUser(String nameUser) {
        this.nameUser = nameUser;
    }

    /**
     * @return the numero_order
     */
    public int getNumero_order() {
        return numero_order;
    }

    /**
     * @param numero_order the numero_order to set
     */
    public void setNumero_order(int numero_order) {
        this.numero_order = numero_order;
    }

    /**
     * @return the multiply
     */
    public double getMultiply() {
        return multiply;
    }

    /**
     * @param multiply the multiply to set
     */
    public void setMultiply(double multiply) {
        this.multiply = multiply;
    }

    /**
     * @return the price
     */
    public double getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * @return the nameProduct
     */
    public String getNameProduct() {
        return nameProduct;
    }

    /**
     * @param nameProduct the nameProduct to set
     */
    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    /**
     * @return the dateSuppression
     */
    public Date getDateSuppression() {
        return dateSuppression;
    }

    /**
     * @param dateSuppression the dateSuppression to set
     */
    public void setDateSuppression(Date dateSuppression) {
        this.dateSuppression = dateSuppression;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getLabelDiscount() {
        return labelDiscount;
    }

    public void setLabelDiscount(String labelDiscount) {
        this.labelDiscount = labelDiscount;
    }

    /**
     * Discount is a percentage of the unit price times quantity, e.g. 10% of 5.0 with quantity 3
     * gives 10*5.0/100*3 = 1.5.
     */
    public double getValueDiscount() {
        return (discount * getPrice())/100 * multiply;
    }
    
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns 1 to 10 follow the full constructor's parameter order; date is read as a
                // timestamp.
                return new LogPanier(dr.getInt(1), dr.getString(2), dr.getString(3), dr.getInt(4), dr.getDouble(5), dr.getDouble(6), dr.getString(7) , dr.getTimestamp(8),dr.getDouble(9),dr.getString(10));
            }
        };
    }

    /**
     * Whole quantities print as integers, e.g. 2.0 gives the INT format and 1.5 the DOUBLE format.
     */
    public String printMultiply() {
        if (multiply == Math.round(multiply)) {
            return Formats.INT.formatValue(multiply);
        }
        return Formats.DOUBLE.formatValue(multiply);
    }

}
