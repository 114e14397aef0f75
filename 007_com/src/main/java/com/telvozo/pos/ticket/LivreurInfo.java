package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * The delivery person (a PEOPLE row) attached to a delivered ticket.
 */
public class LivreurInfo implements Serializable {

    private static final long serialVersionUID = 3415096312448L;

    private String id;
    private String name;
    /** The delivery person's code (PEOPLE.APPPASSWORD), given to the delivery app. */
    private String apppassword;

    public LivreurInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public LivreurInfo(String id, String name, String apppassword) {
        this(id, name);
        this.apppassword = apppassword;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getApppassword() {
        return apppassword;
    }

    @Override
    public String toString() {
        return name;
    }
}
