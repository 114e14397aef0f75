package com.telvozo.pos.inventory;

import com.telvozo.data.loader.IKeyed;

import java.io.Serializable;

/**
 * A stock location (LOCATIONS row): where the stock of the products is kept and moved.
 */
public class LocationInfo implements Serializable, IKeyed {

    private static final long serialVersionUID = 9032683595230L;

    private String m_sID;
    private String m_sName;

    public LocationInfo(String id) {
        this(id, null);
    }

    public LocationInfo(String id, String name) {
        m_sID = id;
        m_sName = name;
    }

    @Override
    public Object getKey() {
        return m_sID;
    }

    public String getID() {
        return m_sID;
    }

    public String getName() {
        return m_sName;
    }

    @Override
    public String toString() {
        return m_sName;
    }
}
