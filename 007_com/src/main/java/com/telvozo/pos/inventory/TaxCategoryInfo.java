package com.telvozo.pos.inventory;

import com.telvozo.data.loader.IKeyed;

import java.io.Serializable;

/**
 * An entry of the choice lists of the sales screens: an id (null for "none") and the name shown.
 */
public class TaxCategoryInfo implements Serializable, IKeyed {

    private static final long serialVersionUID = 8959679342805L;

    private final String m_sID;
    private final String m_sName;

    public TaxCategoryInfo(String id, String name) {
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
