package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.inventory.TaxCategoryInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * A modal list to pick one entry (a driver, a cashier, a payment mode) by touch: a tap on an
 * entry chooses it, the cancel button chooses nothing.
 */
public class JComboBoxList extends JDialog {

    private final JList<Object> list = new JList<>();
    private final JLabel header = new JLabel();
    private Object selected;

    private JComboBoxList(Window owner) {
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        setLayout(new BorderLayout());
        header.setFont(header.getFont().deriveFont(Font.BOLD, 18f));
        header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(header, BorderLayout.NORTH);

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setFont(list.getFont().deriveFont(18f));
        list.setFixedCellHeight(48);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                    selected = list.getModel().getElementAt(index);
                    dispose();
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);

        JButton cancel = new JButton("Annuler");
        cancel.setFont(cancel.getFont().deriveFont(16f));
        cancel.addActionListener(e -> {
            selected = null;
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        setSize(400, 500);
    }

    /** A list titled with title, over the window of parent. */
    public static JComboBoxList newJDialog(Component parent, AppView app, String title) {
        return newJDialog(parent, app, null, title);
    }

    /** A list titled with title and the icon (a file of /com/telvozo/images), over parent's window. */
    public static JComboBoxList newJDialog(Component parent, AppView app, String icon, String title) {
        Window window = parent == null ? null : (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
        JComboBoxList dialog = new JComboBoxList(window);
        dialog.setTitle(title);
        dialog.header.setText(title);
        if (icon != null) {
            URL url = JComboBoxList.class.getResource("/com/telvozo/images/" + icon);
            if (url != null) {
                dialog.header.setIcon(new ImageIcon(url));
            }
        }
        dialog.setLocationRelativeTo(window);
        return dialog;
    }

    /** Shows the entries and waits for the choice: the chosen entry, or null when cancelled. */
    public TaxCategoryInfo showTicketsList(List<?> entries) {
        list.setListData(entries.toArray());
        selected = null;
        setVisible(true);
        return (TaxCategoryInfo) selected;
    }
}
