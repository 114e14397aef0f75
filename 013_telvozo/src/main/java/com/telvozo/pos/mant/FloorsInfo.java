/*
 * Holds a mutable id and name pair; the no-argument constructor leaves both null until setID and
 * setName fill them.
 */
package com.telvozo.pos.mant;

import com.telvozo.data.loader.IKeyed;

/**
 * An id and a name shown in the catalogue's lists and combos (brands, unit lines).
 */
public class FloorsInfo implements IKeyed {

    private String m_sID;
    private String m_sName;

    public FloorsInfo() {
        m_sID = null;
        m_sName = null;
    }

    public FloorsInfo(String id, String name) {
        m_sID = id;
        m_sName = name;
    }

    /**
     * The id serves as the IKeyed key, so two entries with the same id share a key.
     */
    @Override
    public Object getKey() {
        return m_sID;
    }

    public String getID() {
        return m_sID;
    }

    public void setID(String sID) {
        m_sID = sID;
    }

    public String getName() {
        return m_sName;
    }

    public void setName(String sName) {
        m_sName = sName;
    }

    /**
     * Lists and combos show the name.
     */
    @Override
    public String toString() {
        return m_sName;
    }
}
