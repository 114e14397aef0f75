/*
 * Holds in one object everything a popup controller is initialised with. That is the product with
 * its quantity and price values, the option, ingredient and item lists, discount and order
 * settings, permission flags, the ticket lines with an int indexLine, two data-access objects and
 * three maps of soft references. It has no behaviour and all fields are public and mutable. The
 * constructor stores each argument unchanged, so the lists and maps remain shared with whoever
 * built the object, and changes made through either side are visible to both.
 */
package com.telvozo.drive.shared;

import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class PopupControllerInitializerDto {
    public double quantity;
    public ProductInfoExt product;
    public double price;
    public List<OptionItemOrder> listOptions;
    public List<ItemOrderInfo> listIngredients;
    public List<ProductTicket> listItems;
    public double discountVal;
    public String noteVal;
    public String labelDiscount;
    public String sizeProduct;
    public String name_sizeProduct;
    public List<TicketLineInfo> lines;
    public double discountOrder;
    public String typeDiscount;
    public String typeDisplay;
    public int indexLine;
    public boolean has_discount_permission;
    public String typeCommande;
    public String type_line;
    public String time_served;
    public boolean has_add_free_options_permission;
    public String type_discount;
    public boolean update_product;
    public double priceProduct;
    public DataLogicSales dlSales;
    public DataLogicItems dlItems;
    /**
     * The values are raw SoftReference objects, which the garbage collector may clear under memory
     * pressure, so readers must treat a null from get() as a missing entry. HashMap is not
     * synchronised, so sharing these maps across threads needs outside locking.
     */
    public HashMap<Integer, SoftReference> refProducts;
    public HashMap<Integer, SoftReference> refOptions;
    public HashMap<Integer, SoftReference> refIngredients;

    /**
     * The parameters are positional, and many share a type (several doubles, Strings and
     * booleans), so swapping two of the same type compiles silently. Nothing is checked or copied,
     * so null lists are stored as null.
     */
    public PopupControllerInitializerDto(double quantity, ProductInfoExt product, double price, List<OptionItemOrder> listOptions, List<ItemOrderInfo> listIngredients, List<ProductTicket> listItems, double discountVal, String noteVal, String labelDiscount, String sizeProduct, String name_sizeProduct, List<TicketLineInfo> lines, double discountOrder, String typeDiscount, String typeDisplay, int indexLine, boolean has_discount_permission, String typeCommande, String type_line, String time_served, boolean has_add_free_options_permission, String type_discount, boolean update_product, double priceProduct, DataLogicSales dlSales, DataLogicItems dlItems, HashMap<Integer, SoftReference> refProducts, HashMap<Integer, SoftReference> refOptions, HashMap<Integer, SoftReference> refIngredients) {
        this.quantity = quantity;
        this.product = product;
        this.price = price;
        this.listOptions = listOptions;
        this.listIngredients = listIngredients;
        this.listItems = listItems;
        this.discountVal = discountVal;
        this.noteVal = noteVal;
        this.labelDiscount = labelDiscount;
        this.sizeProduct = sizeProduct;
        this.name_sizeProduct = name_sizeProduct;
        this.lines = lines;
        this.discountOrder = discountOrder;
        this.typeDiscount = typeDiscount;
        this.typeDisplay = typeDisplay;
        this.indexLine = indexLine;
        this.has_discount_permission = has_discount_permission;
        this.typeCommande = typeCommande;
        this.type_line = type_line;
        this.time_served = time_served;
        this.has_add_free_options_permission = has_add_free_options_permission;
        this.type_discount = type_discount;
        this.update_product = update_product;
        this.priceProduct = priceProduct;
        this.dlSales = dlSales;
        this.dlItems = dlItems;
        this.refProducts = refProducts;
        this.refOptions = refOptions;
        this.refIngredients = refIngredients;
    }
}
