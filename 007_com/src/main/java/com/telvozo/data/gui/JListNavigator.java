/*
 * Keeps a Swing list and a BrowsableEditableData in step both ways: a user's selection calls
 * moveTo on the data, and the data's indexChanged callback sets the list selection. The
 * m_bUpdating flag stops that callback's own selection change from being sent back as a move.
 */
package com.telvozo.data.gui;

import com.telvozo.basic.BasicException;
import com.telvozo.data.user.BrowsableEditableData;
import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * The list of the records of a {@link BrowsableEditableData}, beside its editor: choosing a
 * record in the list moves the data to it, and the list follows the data's current record.
 */
public class JListNavigator extends JPanel implements BrowsableEditableData.Listener {

    private final BrowsableEditableData m_bd;
    private final JList m_jlist;
    /**
     * Set only while indexChanged runs, so the selection listener ignores the events it fires.
     */
    private boolean m_bUpdating;

    public JListNavigator(BrowsableEditableData bd) {
        m_bd = bd;
        m_jlist = new JList(bd.getListModel());
        m_jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jlist.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && !m_bUpdating) {
                int i = m_jlist.getSelectedIndex();
                if (i >= 0 && i != m_bd.getIndex()) {
                    try {
                        m_bd.moveTo(i);
                    } catch (BasicException ex) {
                        new MessageInf(ex).show(this);
                        // After a failed move, resets the list to the data's current record.
                        indexChanged(m_bd.getIndex());
                    }
                }
            }
        });
        setLayout(new BorderLayout());
        JScrollPane scroll = new JScrollPane(m_jlist);
        scroll.setPreferredSize(new Dimension(200, 100));
        add(scroll, BorderLayout.CENTER);
        bd.addListener(this);
        // Shows the starting record at once; a negative index leaves nothing selected.
        indexChanged(bd.getIndex());
    }

    public void setCellRenderer(ListCellRenderer cellRenderer) {
        m_jlist.setCellRenderer(cellRenderer);
    }

    @Override
    public void indexChanged(int index) {
        m_bUpdating = true;
        try {
            if (index < 0) {
                m_jlist.clearSelection();
            } else {
                m_jlist.setSelectedIndex(index);
                m_jlist.ensureIndexIsVisible(index);
            }
        } finally {
            // In finally so a failure cannot leave the flag set and mute later user choices.
            m_bUpdating = false;
        }
    }
}
