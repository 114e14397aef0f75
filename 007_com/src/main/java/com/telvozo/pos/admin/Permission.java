package com.telvozo.pos.admin;

/**
 * A permission that the back office gives to users (PERMISSIONS row): what a user may do on the
 * register, e.g. cancel an order or print a duplicate.
 */
public class Permission {

    private String id;
    private String name;

    public Permission(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
