package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppUser;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The user (PEOPLE row) that a ticket belongs to: id, name and counter number, plus the role and
 * permissions that the handheld web app keeps in its session.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 7537578737839L;

    private String m_sId;
    private String m_sName;
    private int counter;
    private String psw;
    private String role;
    private Set<String> permissions;

    public UserInfo(String id, String name) {
        this(id, name, 0);
    }

    public UserInfo(String id, String name, int counter) {
        this.m_sId = id;
        this.m_sName = name;
        this.counter = counter;
        this.permissions = new HashSet<>();
    }

    /**
     * Takes the id and name of the logged-in application user.
     */
    public UserInfo(AppUser user) {
        this(user.getId(), user.getName(), 0);
    }

    /**
     * The user of the given id, read once from the database and then kept in BasicStorage; null
     * when there is no such user.
     */
    public static UserInfo fetchOrStore(String id, DataLogicSales dlSales) throws BasicException {
        String key = "USER_INFO_" + id;
        if (BasicStorage.contains(key)) {
            return (UserInfo) BasicStorage.getObject(key);
        }
        UserInfo user = dlSales.getUserById(id);
        if (user != null) {
            BasicStorage.pushObject(key, user);
        }
        return user;
    }

    public String getId() {
        return m_sId;
    }

    public String getM_sId() {
        return m_sId;
    }

    public String getName() {
        return m_sName;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getPsw() {
        return psw;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPermissions(Set<String> permissions) {
        this.permissions = permissions == null ? new HashSet<String>() : permissions;
    }

    /**
     * A permission is granted when it is in the set loaded for the user's role.
     */
    public boolean hasPermission(String permission) {
        return permissions != null && permissions.contains(permission);
    }

    @Override
    public String toString() {
        return m_sName;
    }
}
