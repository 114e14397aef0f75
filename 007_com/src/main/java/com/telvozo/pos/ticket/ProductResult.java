package com.telvozo.pos.ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of a ticket counted once per kind (same product, size and ingredients), with the
 * summed quantity, for the grouped recap ticket.
 */
public class ProductResult {

    private final int id;
    private final String name;
    private double quantity;
    private final int orderCategory;
    private final List<ItemOrderInfo> ingredients;
    private final String sizeProduct;
    private final int orderProduct;
    private final int idZone;

    public ProductResult(int id, String name, double quantity, int orderCategory, List<ItemOrderInfo> ingredients, String sizeProduct, int orderProduct, int idZone) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.orderCategory = orderCategory;
        this.ingredients = ingredients == null ? new ArrayList<ItemOrderInfo>() : ingredients;
        this.sizeProduct = sizeProduct;
        this.orderProduct = orderProduct;
        this.idZone = idZone;
    }

    /** True when the given ingredients are the same ones (by supplement item) as this product's. */
    public boolean checkIngredients(List<ItemOrderInfo> others) {
        List<ItemOrderInfo> list = others == null ? new ArrayList<ItemOrderInfo>() : others;
        if (list.size() != ingredients.size()) {
            return false;
        }
        for (ItemOrderInfo ingredient : ingredients) {
            boolean found = false;
            for (ItemOrderInfo other : list) {
                if (other.getSupplement() == ingredient.getSupplement()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The name followed by the size when there is one. */
    public String printName() {
        return sizeProduct == null || sizeProduct.isEmpty() ? name : name + " " + sizeProduct;
    }

    /** The ingredient names in brackets, e.g. " (Oignons, Tomates)", or "" when there are none. */
    public String getNameIngredients() {
        if (ingredients.isEmpty()) {
            return "";
        }
        StringBuilder names = new StringBuilder(" (");
        for (int i = 0; i < ingredients.size(); i++) {
            if (i > 0) {
                names.append(", ");
            }
            names.append(ingredients.get(i).printName(false));
        }
        return names.append(')').toString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public String getSizeProduct() {
        return sizeProduct;
    }

    public int getOrderProduct() {
        return orderProduct;
    }

    public int getIdZone() {
        return idZone;
    }
}
