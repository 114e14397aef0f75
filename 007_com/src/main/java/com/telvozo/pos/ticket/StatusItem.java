package com.telvozo.pos.ticket;

/**
 * The sold-out state of one catalogue item (a product, an option or an ingredient) as sent to the
 * online back office.
 */
public class StatusItem {

    private final int id_item;
    private final String type_item;
    private final boolean sold_out;
    private final boolean sold_out_temporary;
    private final String id_global;

    public StatusItem(int id_item, String type_item, boolean sold_out, boolean sold_out_temporary, String id_global) {
        this.id_item = id_item;
        this.type_item = type_item;
        this.sold_out = sold_out;
        this.sold_out_temporary = sold_out_temporary;
        this.id_global = id_global;
    }

    public int getId_item() {
        return id_item;
    }

    public String getType_item() {
        return type_item;
    }

    public boolean isSold_out() {
        return sold_out;
    }

    public boolean isSold_out_temporary() {
        return sold_out_temporary;
    }

    public String getId_global() {
        return id_global;
    }
}
