package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.OrderOnLineService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Tracking of the online orders (menu panel, opened by OrderOnLineService when order tracking is
 * on): the orders of the current service (AppLocal.dateStart to AppLocal.dateEnd hours), as the
 * online-order server gives them, with their number, time, type, customer, total, payment and
 * status.
 */
public class JPanelOrderSuivi extends JPanel implements JPanelView, BeanFactoryApp {

    private AppView m_App;
    private final DefaultTableModel m_model;
    private final JCheckBox m_jNewOnly;

    public JPanelOrderSuivi() {
        super(new BorderLayout());
        m_model = new DefaultTableModel(new Object[]{
            AppLocal.getIntString("label.onlineorder.number"), AppLocal.getIntString("label.onlineorder.date"),
            AppLocal.getIntString("label.onlineorder.type"), AppLocal.getIntString("label.onlineorder.customer"),
            AppLocal.getIntString("label.onlineorder.total"), AppLocal.getIntString("label.onlineorder.payment"),
            AppLocal.getIntString("label.onlineorder.status")}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable table = new JTable(m_model);
        table.setRowHeight(30);
        add(new JScrollPane(table), BorderLayout.CENTER);

        m_jNewOnly = new JCheckBox(AppLocal.getIntString("label.onlineorder.newonly"));
        m_jNewOnly.addActionListener(e -> loadOrdersOnline());
        JButton btnReload = new JButton(AppLocal.getIntString("button.reload"));
        btnReload.addActionListener(e -> loadOrdersOnline());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(btnReload);
        buttons.add(m_jNewOnly);
        add(buttons, BorderLayout.NORTH);
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {
        m_App = app;
    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.OrderSuivi");
    }

    @Override
    public void activate() throws BasicException {
        loadOrdersOnline();
    }

    @Override
    public boolean deactivate() {
        return true;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Reloads the orders of the current service from the online-order server, off the Swing
     * thread, then refills the table. No server set gives an empty list.
     */
    public void loadOrdersOnline() {
        boolean newOnly = m_jNewOnly.isSelected();
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                Date[] window = serviceWindow(new Date(), AppLocal.dateStart, AppLocal.dateEnd);
                List<TicketInfo> orders = OrderOnLineService.getInstance(null).getOrders(window[0], window[1], newOnly);
                SwingUtilities.invokeLater(() -> showOrders(orders));
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        });
    }

    private void showOrders(List<TicketInfo> orders) {
        m_model.setRowCount(0);
        for (TicketInfo order : orders) {
            m_model.addRow(new Object[]{order.getNumero_online_order(), Formats.TIMESTAMP.formatValue(order.getDate()),
                order.getType(), order.getCustomerName(), Formats.CURRENCY.formatValue(order.getTotal()),
                order.getModePayment(), order.getStatus()});
        }
    }

    /**
     * The service that now belongs to: from startHour of its day to endHour (of the next day when
     * endHour is not after startHour). Before endHour on a service that crosses midnight, it is
     * the previous day's service.
     */
    static Date[] serviceWindow(Date now, int startHour, int endHour) {
        Calendar day = Calendar.getInstance();
        day.setTime(now);
        boolean crossesMidnight = startHour >= endHour;
        if (crossesMidnight && day.get(Calendar.HOUR_OF_DAY) < endHour) {
            day.add(Calendar.DAY_OF_YEAR, -1);
        }
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar start = (Calendar) day.clone();
        start.add(Calendar.HOUR_OF_DAY, startHour);
        Calendar end = (Calendar) day.clone();
        end.add(Calendar.HOUR_OF_DAY, crossesMidnight ? endHour + 24 : endHour);
        return new Date[]{start.getTime(), end.getTime()};
    }
}
