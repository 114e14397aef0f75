package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * The delivery person (a PEOPLE row) attached to a delivered ticket.
 */
public class LivreurInfo implements Serializable {

    private static final long serialVersionUID = 3415096312448L;

    private String id;
    private String name;

    public LivreurInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
