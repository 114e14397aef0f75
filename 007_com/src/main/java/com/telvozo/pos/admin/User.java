/*
 * Holds one synchronised user as plain data: every field is set once by the constructor, and only
 * the id and ref_synchro can be changed afterwards, through their two setters. The permission list
 * is never null, because the constructor puts an empty list in place of a missing one.
 */
package com.telvozo.pos.admin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user as the back office synchronises it (a PEOPLE row with its permissions): the id that the
 * back office gives is kept in ref_synchro once the user exists here.
 */
public class User {

    private String id;
    private String name;
    private String password;
    private String role;
    private boolean disabled;
    private String fingerprint;
    private String email;
    private boolean removed;
    private Date removedAt;
    private String ref_synchro;
    private List<Permission> permissions;

    public User(String id, String name, String password, String role, boolean disabled, String fingerprint,
            String email, boolean removed, Date removedAt, String ref_synchro, List<Permission> permissions) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.role = role;
        this.disabled = disabled;
        this.fingerprint = fingerprint;
        this.email = email;
        this.removed = removed;
        this.removedAt = removedAt;
        this.ref_synchro = ref_synchro;
        // A null list becomes a new empty one, so callers can loop over getPermissions without a
        // null check. A list that is passed in is kept as it is, not copied, so later changes the
        // caller makes to it show up in this user.
        this.permissions = permissions == null ? new ArrayList<Permission>() : permissions;
    }

    public String getId() {
        return id;
    }

    /**
     * Only id and ref_synchro have setters; a change to any other field needs a new User.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getRole() {
        return role;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getEmail() {
        return email;
    }

    public boolean isRemoved() {
        return removed;
    }

    public Date getRemovedAt() {
        return removedAt;
    }

    public String getRef_synchro() {
        return ref_synchro;
    }

    public void setRef_synchro(String ref_synchro) {
        this.ref_synchro = ref_synchro;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or removing from it changes this
     * user's permissions.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }
}
