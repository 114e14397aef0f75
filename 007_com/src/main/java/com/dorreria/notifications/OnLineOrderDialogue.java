/*
 * Shows a modeless dialogue that lists a snapshot of the queued online orders in a read-only
 * table. showMessage copies the queue and builds the dialogue on the Swing event thread. The
 * dialogue has two buttons, and each one calls markSeen before it disposes of the dialogue. The
 * second button also switches the application to the tracking task.
 */
package com.dorreria.notifications;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.OrderOnLine;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.util.AppVarUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Tells the cashier that online orders are waiting: a dialogue listing the queued online orders
 * (AppVarUtils.QUEUED_ONLINE_ORDERS). Closing it marks them as seen (they join
 * QUEUED_ONLINE_ORDERS_TODAY, so the next poll alerts only for new ones); "Voir" opens the online
 * order tracking panel.
 */
public class OnLineOrderDialogue {

    /**
     * This is the class name of the tracking task, passed to showTask.
     */
    private static final String SUIVI_PANEL = "com.telvozo.pos.sales.JPanelOrderSuivi";

    private OnLineOrderDialogue() {
    }

    /** Shows the dialogue on the Swing thread over parent, for the application app. */
    public static void showMessage(JFrame parent, AppView app) throws IOException, BasicException {
        // The values are copied at call time, so later changes to the queue alter neither the rows
        // shown nor the orders later marked seen; a null queue gives an empty table.
        List<OrderOnLine> orders = AppVarUtils.QUEUED_ONLINE_ORDERS == null
                ? new ArrayList<>() : new ArrayList<>(AppVarUtils.QUEUED_ONLINE_ORDERS.values());
        // The dialogue is built and shown later on the event thread, and this method returns at
        // once.
        SwingUtilities.invokeLater(() -> createDialog(parent, app, orders).setVisible(true));
    }

    static JDialog createDialog(JFrame parent, AppView app, List<OrderOnLine> orders) {
        // The last argument false makes it modeless, so the cashier can keep working; staying on
        // top keeps it above the main window.
        JDialog dialog = new JDialog(parent, AppLocal.getIntString("title.onlineorders"), false);
        dialog.setAlwaysOnTop(true);

        DefaultTableModel model = new DefaultTableModel(new Object[]{
            AppLocal.getIntString("label.onlineorder.number"), AppLocal.getIntString("label.onlineorder.type"),
            AppLocal.getIntString("label.onlineorder.total"), AppLocal.getIntString("label.onlineorder.status")}, 0) {
            // Every cell is read-only.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (OrderOnLine order : orders) {
            // One row is added per order, in the list's order, with the total formatted as
            // currency.
            model.addRow(new Object[]{order.getNumOrder(), order.getType(), Formats.CURRENCY.formatValue(order.getTotal()), order.getStatus()});
        }

        // The order count is passed as the argument of the localized message.
        JLabel message = new JLabel(AppLocal.getIntString("message.onlineorders", orders.size()));
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JButton btnClose = new JButton(AppLocal.getIntString("Button.OK"));
        // Only the two buttons call markSeen; closing the window by its frame leaves the orders
        // unmarked.
        btnClose.addActionListener(e -> {
            markSeen(orders);
            dialog.dispose();
        });
        JButton btnShow = new JButton(AppLocal.getIntString("button.onlineorders.show"));
        // The button is disabled without an application or user view, so its action always has a
        // target for showTask.
        btnShow.setEnabled(app != null && app.getAppUserView() != null);
        btnShow.addActionListener(e -> {
            markSeen(orders);
            dialog.dispose();
            app.getAppUserView().showTask(SUIVI_PANEL);
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnShow);
        buttons.add(btnClose);

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(message, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(500, 350);
        dialog.setLocationRelativeTo(parent);
        return dialog;
    }

    /** The orders shown join today's seen orders and the counter of new orders goes back to 0. */
    static void markSeen(List<OrderOnLine> orders) {
        for (OrderOnLine order : orders) {
            // Orders are keyed by their id, so an order already seen is replaced instead of added
            // twice.
            AppVarUtils.QUEUED_ONLINE_ORDERS_TODAY.put(order.getId(), order);
        }
        AppVarUtils.QUEUED_ONLINE_ORDERS_COUNT = 0;
        AppVarUtils.IS_QUEUED_ONLINE_ORDERS_SHOWED = true;
    }
}
