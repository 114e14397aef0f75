package com.telvozo.pos.admin;

/**
 * A place (table) of the restaurant's floors that a reservation is made for.
 */
public class PlaceInfo {

    private String id;
    private String name;
    private String floor;

    public PlaceInfo(String id, String name, String floor) {
        this.id = id;
        this.name = name;
        this.floor = floor;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFloor() {
        return floor;
    }

    @Override
    public String toString() {
        return name;
    }
}
