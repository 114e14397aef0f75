/*
 * Carries one option entry of an order: ids and names for a carte, a product and a supplement, an
 * option number, a boxed price and bold flag, and further ints, flags and strings. Objects are
 * built by one of five constructors, each filling a different set of fields and leaving the rest
 * at Java defaults (0, false or null). They can also come from getSerializerRead, which fills
 * twenty fields from a row by column position. printPrice turns the price into display text, and
 * clone makes a field-by-field copy. No method checks or links fields, so each value is whatever
 * the last constructor, setter or row gave it.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.LogToFile;

import java.io.Serializable;

public class OptionItemOrder implements Serializable, Cloneable {

    /**
     * Set only by setId or from column 1 in the serializer; no constructor takes it, so objects
     * built by hand keep 0 until setId is called.
     */
    private int id;
    private int idCarte;
    private int idProduct;
    private int supplement;
    private String nameSupplement;
    private String nameProduct;
    private String nameCarte;
    private int numberOption;
    /**
     * Boxed, so it stays null after the no-arg constructor and the first constructor; the other
     * constructors and the serializer set it from their argument or column.
     */
    private Boolean isBold;
    /**
     * Also boxed: null after the no-arg constructor. printPrice unboxes it, so it must be set
     * before that call.
     */
    private Double price;
    private int index_carte;
    private int number_free;
    private boolean separate;
    private boolean multiple;
    /**
     * ref_web and path are filled only by the last full constructor and their setters; the
     * serializer leaves both null.
     */
    private String ref_web;
    private String weight;
    private boolean display_free;
    private int id_groupe_option;
    private String path;
    private boolean force_free;
    /**
     * No constructor or serializer column sets it; it changes only through setOrder_option and is
     * otherwise 0.
     */
    private int order_option;
    private int printer;
    private int shift_option;

    /**
     * Leaves id, isBold and every field from index_carte on at their defaults; the double price is
     * boxed into the Double field.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, double price) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.price = price;
    }

    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, boolean isBold, double price) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.isBold = isBold;
        this.price = price;
    }

    /**
     * Fills weight, display_free and force_free but not ref_web or path; the next constructor does
     * the reverse.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, Boolean isBold, Double price, int index_carte, int number_free, boolean separate, String weight, boolean multiple, boolean display_free, int id_groupe_option, boolean force_free, int printer, int shift_option) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.isBold = isBold;
        this.price = price;
        this.index_carte = index_carte;
        this.number_free = number_free;
        this.separate = separate;
        this.weight = weight;
        this.multiple = multiple;
        this.display_free = display_free;
        this.id_groupe_option = id_groupe_option;
        this.force_free = force_free;
        this.printer = printer;
        this.shift_option = shift_option;
    }

    /**
     * Takes ref_web and path instead of weight, display_free and force_free, which keep null or
     * false.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, Boolean isBold, Double price, int index_carte, int number_free, boolean separate, boolean multiple, String ref_web, int id_groupe_option, String path, int printer, int shift_option) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.isBold = isBold;
        this.price = price;
        this.index_carte = index_carte;
        this.number_free = number_free;
        this.separate = separate;
        this.multiple = multiple;
        this.ref_web = ref_web;
        this.id_groupe_option = id_groupe_option;
        this.path = path;
        this.printer = printer;
        this.shift_option = shift_option;
    }

    public int getNumber_free() {
        return number_free;
    }

    public void setNumber_free(int number_free) {
        this.number_free = number_free;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }

    public OptionItemOrder() {
    }

    public int getIdCarte() {
        return idCarte;
    }

    public void setIdCarte(int idCarte) {
        this.idCarte = idCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public int getSupplement() {
        return supplement;
    }

    public void setSupplement(int supplement) {
        this.supplement = supplement;
    }

    public String getNameSupplement() {
        return nameSupplement;
    }

    public void setNameSupplement(String nameSupplement) {
        this.nameSupplement = nameSupplement;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public String getNameCarte() {
        return nameCarte;
    }

    public void setNameCarte(String nameCarte) {
        this.nameCarte = nameCarte;
    }

    public int getNumberOption() {
        return numberOption;
    }

    public void setNumberOption(int numberOption) {
        this.numberOption = numberOption;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSeparate() {
        return separate;
    }

    public void setSeparate(boolean separate) {
        this.separate = separate;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isForce_free() {
        return force_free;
    }

    public void setForce_free(boolean force_free) {
        this.force_free = force_free;
    }

    /**
     * Reads a 20-column row by position into the same fields the third constructor fills, plus id.
     * The column order differs from the constructors' parameter order: each name follows its id,
     * so nameCarte is column 3, between idCarte and idProduct. The query must select in exactly
     * this order. ref_web, path and order_option are not read and keep null or 0.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                OptionItemOrder orderItem = new OptionItemOrder();
                orderItem.id = dr.getInt(1);
                orderItem.idCarte = dr.getInt(2);
                orderItem.nameCarte = dr.getString(3);
                orderItem.idProduct = dr.getInt(4);
                orderItem.nameProduct = dr.getString(5);
                orderItem.supplement = dr.getInt(6);
                orderItem.nameSupplement = dr.getString(7);
                orderItem.numberOption = dr.getInt(8);
                orderItem.isBold = dr.getBoolean(9);
                orderItem.price = dr.getDouble(10);
                orderItem.index_carte = dr.getInt(11);
                orderItem.number_free = dr.getInt(12);
                orderItem.separate = dr.getBoolean(13);
                orderItem.multiple = dr.getBoolean(14);
                orderItem.weight = dr.getString(15);
                orderItem.display_free = dr.getBoolean(16);
                orderItem.id_groupe_option = dr.getInt(17);
                orderItem.force_free = dr.getBoolean(18);
                orderItem.printer = dr.getInt(19);
                orderItem.shift_option = dr.getInt(20);
                return orderItem;
            }
        };
    }

    public boolean isDisplay_free() {
        return display_free;
    }

    public void setDisplay_free(boolean display_free) {
        this.display_free = display_free;
    }

    public Boolean getIsBold() {
        return isBold;
    }

    public void setIsBold(Boolean isBold) {
        this.isBold = isBold;
    }

    /**
     * Unboxes price to compare it with zero, so price must not be null here. A price of 0.0 gives
     * an empty string, so nothing is printed for it. Any other value, for example 2.5, is
     * formatted by Formats.CURRENCY.
     */
    public String printPrice() {
        if (price != 0) {
            return Formats.CURRENCY.formatValue(price);
        } else {
            return "";
        }
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getRef_web() {
        return ref_web;
    }

    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }

    public int getId_groupe_option() {
        return id_groupe_option;
    }

    public void setId_groupe_option(int id_groupe_option) {
        this.id_groupe_option = id_groupe_option;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getOrder_option() {
        return order_option;
    }

    public void setOrder_option(int order_option) {
        this.order_option = order_option;
    }

    public int getPrinter() {
        return printer;
    }

    public void setPrinter(int printer) {
        this.printer = printer;
    }

    public int getShift_option() {
        return shift_option;
    }

    public void setShift_option(int shift_option) {
        this.shift_option = shift_option;
    }

    @Override
    public Object clone() {
        // super.clone copies each field. The Strings and boxed values are immutable, so setting a
        // field on the copy leaves the original as it was. The class implements Cloneable, so
        // Object.clone does not throw here; if it did, the catch would log the exception and
        // return null.
        try {
            OptionItemOrder o = null;
            o = (OptionItemOrder) super.clone();
            return o;
        } catch (CloneNotSupportedException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
            return null;
        }
    }

}
