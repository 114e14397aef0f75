package com.telvozo.data.gui;

import com.telvozo.data.loader.IKeyed;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The model of a combo box of records, selected by key: a record's key is its
 * {@link IKeyed#getKey()}, or the record itself when it has no key. A null entry is allowed.
 */
public class ComboBoxValModel extends AbstractListModel implements ComboBoxModel {

    private List m_aData;
    private Object m_selected;

    public ComboBoxValModel(List aData) {
        m_aData = aData == null ? new ArrayList() : aData;
        m_selected = null;
    }

    public ComboBoxValModel() {
        this(null);
    }

    /** Replaces the records; the selection is cleared. */
    public void refresh(List aData) {
        m_aData = aData == null ? new ArrayList() : aData;
        m_selected = null;
        fireContentsChanged(this, -1, -1);
    }

    public void add(Object c) {
        m_aData.add(c);
        fireIntervalAdded(this, m_aData.size() - 1, m_aData.size() - 1);
    }

    public void del(Object c) {
        int i = m_aData.indexOf(c);
        if (i >= 0) {
            if (c == m_selected) {
                m_selected = null;
            }
            m_aData.remove(i);
            fireIntervalRemoved(this, i, i);
        }
    }

    /** The key of the selected record; null when nothing is selected. */
    public Object getSelectedKey() {
        return getKey(m_selected);
    }

    /** The text of the selected record; null when nothing is selected. */
    public String getSelectedText() {
        return m_selected == null ? null : m_selected.toString();
    }

    /** Selects the record with the key; nothing when no record has it. */
    public void setSelectedKey(Object aKey) {
        setSelectedItem(getElementByKey(aKey));
    }

    public Object getElementByKey(Object aKey) {
        if (aKey != null) {
            for (Object value : m_aData) {
                if (aKey.equals(getKey(value))) {
                    return value;
                }
            }
        }
        return null;
    }

    private static Object getKey(Object value) {
        if (value instanceof IKeyed) {
            return ((IKeyed) value).getKey();
        }
        return value;
    }

    @Override
    public Object getElementAt(int index) {
        return index >= 0 && index < m_aData.size() ? m_aData.get(index) : null;
    }

    @Override
    public int getSize() {
        return m_aData.size();
    }

    @Override
    public Object getSelectedItem() {
        return m_selected;
    }

    @Override
    public void setSelectedItem(Object anItem) {
        if ((m_selected != null && !m_selected.equals(anItem)) || (m_selected == null && anItem != null)) {
            m_selected = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }
}
