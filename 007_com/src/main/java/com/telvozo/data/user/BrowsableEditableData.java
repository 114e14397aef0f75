package com.telvozo.data.user;

import com.telvozo.basic.BasicException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * The records of a list, loaded by a {@link ListProvider}, with one of them current and shown
 * in an {@link EditorRecord}. Moving to another record shows it in the editor; listeners (e.g.
 * a navigator list) follow the current record.
 */
public class BrowsableEditableData {

    /** Told when the current record changes. */
    public interface Listener {
        void indexChanged(int index);
    }

    private final ListProvider m_dataprov;
    private final EditorRecord m_editor;
    private final RecordsModel m_model = new RecordsModel();
    private final List<Listener> m_listeners = new ArrayList<>();
    private int m_iIndex = -1;

    public BrowsableEditableData(ListProvider dataprov, EditorRecord editor) {
        m_dataprov = dataprov;
        m_editor = editor;
    }

    /** Loads the records again and moves to the first one (or to none when empty). */
    public void refreshData() throws BasicException {
        List data = m_dataprov.loadData();
        m_model.setData(data == null ? new ArrayList<>() : data);
        moveTo(m_model.getSize() > 0 ? 0 : -1);
    }

    public ListModel getListModel() {
        return m_model;
    }

    /** The position of the current record; -1 when there is none. */
    public int getIndex() {
        return m_iIndex;
    }

    /** Makes the record at the position current and shows it in the editor (-1: none). */
    public void moveTo(int index) throws BasicException {
        if (index < -1 || index >= m_model.getSize()) {
            throw new BasicException("No record at " + index);
        }
        m_iIndex = index;
        if (m_editor != null) {
            if (index < 0) {
                m_editor.writeValueEOF();
            } else {
                m_editor.writeValueEdit(m_model.getElementAt(index));
            }
        }
        for (Listener l : m_listeners) {
            l.indexChanged(index);
        }
    }

    public void addListener(Listener l) {
        m_listeners.add(l);
    }

    private static final class RecordsModel extends AbstractListModel {

        private List m_data = new ArrayList<>();

        void setData(List data) {
            int old = m_data.size();
            m_data = data;
            if (old > 0) {
                fireIntervalRemoved(this, 0, old - 1);
            }
            if (!data.isEmpty()) {
                fireIntervalAdded(this, 0, data.size() - 1);
            }
        }

        public int getSize() {
            return m_data.size();
        }

        public Object getElementAt(int index) {
            return m_data.get(index);
        }
    }
}
