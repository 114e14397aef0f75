package com.telvozo.pos.ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * The subItems of one preparation zone, with the zone's name and position, for tickets printed zone
 * by zone.
 */
public class ZoneItems {

    private String name;
    private int position;
    private List<ProductTicket> subItems = new ArrayList<>();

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

    public List<ProductTicket> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<ProductTicket> subItems) {
        this.subItems = subItems;
    }
}
