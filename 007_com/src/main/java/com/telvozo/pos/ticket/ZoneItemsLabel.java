package com.telvozo.pos.ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * The itemsLabel of one preparation zone, with the zone's name and position, for tickets printed zone
 * by zone.
 */
public class ZoneItemsLabel {

    private String name;
    private int position;
    private List<ItemLabel> itemsLabel = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ItemLabel> getItemsLabel() {
        return itemsLabel;
    }

    public void setItemsLabel(List<ItemLabel> itemsLabel) {
        this.itemsLabel = itemsLabel;
    }
}
