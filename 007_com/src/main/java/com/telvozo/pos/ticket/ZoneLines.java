package com.telvozo.pos.ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one preparation zone, with the zone's name and position, for tickets printed zone
 * by zone.
 */
public class ZoneLines {

    private String name;
    private int position;
    private List<TicketLineInfo> lines = new ArrayList<>();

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

    public List<TicketLineInfo> getLines() {
        return lines;
    }

    public void setLines(List<TicketLineInfo> lines) {
        this.lines = lines;
    }
}
