package com.telvozo.pos.ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A carte (group of products offered as one choice of a menu) as it is attached to a product:
 * its order in the menu, how many times it is offered (number_carte) and, once loaded, the
 * products that can be chosen in it. A carte offered several times is split into tabs that carry
 * their index (index_carte, from 1).
 */
public class CarteOrderInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 4873216549873210L;

    private int id;
    private String name;
    private String sizeCarte;
    private int orderCarte;
    private int number_carte;
    private int index_carte;
    private String id_global;
    private String ref_web;
    private String displayedName;
    private List<ProductInfoExt> items;

    public CarteOrderInfo(int id, String name, String sizeCarte, int orderCarte, int number_carte) {
        this.id = id;
        this.name = name;
        this.sizeCarte = sizeCarte;
        this.orderCarte = orderCarte;
        this.number_carte = number_carte;
        this.index_carte = 1;
        this.items = new ArrayList<>();
    }

    /** A carte read from an online menu, before its local id is known. */
    public CarteOrderInfo(String name, int orderCarte, int number_carte) {
        this(-1, name, null, orderCarte, number_carte);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name shown to the customer: the translated name when one is set, else the name. */
    public String getDisplayedName() {
        return displayedName != null && !displayedName.isEmpty() ? displayedName : name;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public String getSizeCarte() {
        return sizeCarte;
    }

    public int getOrderCarte() {
        return orderCarte;
    }

    public int getNumber_carte() {
        return number_carte;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }

    /** Key of one tab of the carte: its id and its index, e.g. "12_2". */
    public String getKeyComposed() {
        return id + "_" + index_carte;
    }

    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }

    public String getRef_web() {
        return ref_web;
    }

    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }

    public List<ProductInfoExt> getItems() {
        return items;
    }

    public void setItems(List<ProductInfoExt> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return getDisplayedName();
    }

    /** A field-by-field copy (the copies of a cloned product or option get their own). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
