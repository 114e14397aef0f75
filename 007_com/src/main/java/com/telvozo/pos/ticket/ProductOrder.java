package com.telvozo.pos.ticket;

import java.util.List;

/**
 * A product chosen in a carte of a menu line, with its ingredients and options.
 */
public class ProductOrder {

    private final int id;
    private final String name;
    private final List<ItemOrderInfo> listIngredient;
    private final List<OptionItemOrder> listOptions;

    public ProductOrder(int id, String name, List<ItemOrderInfo> listIngredient, List<OptionItemOrder> listOptions) {
        this.id = id;
        this.name = name;
        this.listIngredient = listIngredient;
        this.listOptions = listOptions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ItemOrderInfo> getListIngredient() {
        return listIngredient;
    }

    public List<OptionItemOrder> getListOptions() {
        return listOptions;
    }
}
