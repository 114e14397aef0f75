/*
 * Stores and reads orders (tickets) with their lines, options, items and payments, and builds
 * sales summaries from them. A single lazily created instance holds one DAO per entity type.
 * Reading methods fetch orders through the ticket DAO and then fill each line's items with a
 * separate query per line. sendOrder and updateOrder each run their own transaction on the ticket
 * DAO's session, and writes that ask for a refresh fire an "orders" property change to registered
 * listeners on the JavaFX thread. Summary methods query totals over time windows and pack them
 * into an array or into RecapSharedSales objects.
 */
package fr.brivevio.kitchen.services;

import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.RecapSharedSales;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.kitchen.dao.entities.Itemsticket;
import fr.brivevio.kitchen.dao.entities.Optionsticket;
import fr.brivevio.kitchen.dao.entities.Payments;
import fr.brivevio.kitchen.dao.entities.Ticketlines;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.kitchen.dao.impl.ItemTicketDao;
import fr.brivevio.kitchen.dao.impl.OptionTicketDao;
import fr.brivevio.kitchen.dao.impl.PaymentsDao;
import fr.brivevio.kitchen.dao.impl.TicketDao;
import fr.brivevio.kitchen.dao.impl.TicketLinesDao;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class TicketSharedService {
    /**
     * Lazily created by getInstance; no other code in the class assigns it.
     */
    private static TicketSharedService m_instance;
    private TicketDao ticketDao;
    private TicketLinesDao ticketLineDao;
    private OptionTicketDao optionTicketDao;
    private ItemTicketDao itemTicketDao;
    /**
     * Total barcode length: buildBarCode fills the digits left after the order id with timestamp
     * digits up to this count.
     */
    private int length_barcode = 14;
    /**
     * Carries the "orders" change events; listeners are added and removed through the two methods
     * below, and every firing site goes through Platform.runLater so events arrive on the JavaFX
     * application thread.
     */
    private PropertyChangeSupport support;
    private PaymentsDao mPaymentsDao;

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }

    /**
     * Private so instances come only from getInstance; builds one DAO per entity type, all shared
     * by every call on the singleton.
     */
    private TicketSharedService() {
        ticketDao = new TicketDao();
        ticketLineDao = new TicketLinesDao();
        optionTicketDao = new OptionTicketDao();
        itemTicketDao = new ItemTicketDao();
        support = new PropertyChangeSupport(this);
        mPaymentsDao = new PaymentsDao();


    }

    /**
     * Creates the instance on the first call and reuses it afterwards; if the constructor throws,
     * null is returned and m_instance stays null, so the next call tries again.
     */
    public static TicketSharedService getInstance() {
        try {
            if (m_instance == null) {
                m_instance = new TicketSharedService();
            }
            return m_instance;
        } catch (Exception e) {
            return null;
        }

    }

    ;

    /**
     * Sends with refresh off, so this attempt fires no "orders" event.
     */
    public int sendOrder(Tickets order, int NumberCall) {
        return sendOrder(order, NumberCall, false);
    }

    ;

    /**
     * Stores a new order in one transaction. The lines are copied out and detached, the bare order
     * is saved so it gets an id, and the barcode is built from that id and merged. Each line is
     * then saved with its options and items. NumberCall is the count of retries left after a
     * failure; the result is the new order id, or -1 when there is no current session or the last
     * attempt failed before the id was read.
     */
    public int sendOrder(Tickets order, int NumberCall, boolean refresh_suivi_orders) {

        int id_order = -1;
        // Nothing is stored when the ticket DAO has no current session; the method then returns -1
        // straight away.
        if (ticketDao.getCurrentSession() != null) {
            ticketDao.openSession();

            Transaction tx = null;

            try
            {
                tx = ticketDao.getCurrentSession().beginTransaction();
                // Payments are not written by this method; they are saved on their own through
                // addPayments.
                if (order.getPaymentsCollection() != null)
                    order.getPaymentsCollection().clear();

                // Lines are cloned out and the order's collection is emptied so the first save
                // writes the order row alone; the clones are saved later, once the order has an
                // id.
                List<Ticketlines> ticketLines = new ArrayList<>();
                if ( order.getTicketlinesCollection() != null) {

                    for (Ticketlines line : order.getTicketlinesCollection()) {
                        ticketLines.add((fr.brivevio.kitchen.dao.entities.Ticketlines) line.clone());
                    }
                    order.getTicketlinesCollection().clear();
                }
                // The print-error flag is set only when the global flag is on and the till mode is
                // exactly "Borne"; in any other case the order starts with it cleared.
                order.setError_print_kitchen(AppLocal.ERROR_PRINT_KITCHEN && AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Borne"));
                order.setUpdatedAt(new Date());
                order.setCanceled(false);
                // Save must come before buildBarCode, which reads the id assigned here; the merge
                // then writes the barcode onto the stored row.
                ticketDao.save(order);
                buildBarCode(order);
                ticketDao.merge(order);

                for (Ticketlines line : ticketLines) {
                    // Options and items are copied out and cleared the same way, so the line row
                    // is saved first and they can then be linked to it.
                    List<Optionsticket> options = new ArrayList<>();
                    if ( line.getOptionsticketCollection() != null) {
                        for (Optionsticket option : line.getOptionsticketCollection()) {
                            options.add((Optionsticket) option.clone());
                        }
                        line.getOptionsticketCollection().clear();
                    }

                    List<Itemsticket> items = new ArrayList<>();
                    if ( line.getItemsticketCollection() != null) {
                        for (Itemsticket item : line.getItemsticketCollection()) {
                            items.add((Itemsticket) item.clone());
                        }
                        line.getItemsticketCollection().clear();
                    }

                    // Each line is pointed at the saved order before its own save, and each option
                    // and item at the saved line before theirs.
                    line.setIdTicket(order);

                    ticketLineDao.save(line);

                    for (Optionsticket option : options) {
                        option.setIdLine(line);
                        optionTicketDao.save(option);
                    }

                    for (Itemsticket item : items) {
                        item.setIdLine(line);
                        itemTicketDao.save(item);
                    }


                }

                // The id assigned by the earlier save is what the method returns on success.
                id_order = order.getId();
                tx.commit();

            } catch (Exception e) {
                LogToFile.log("severe", e.getMessage(), e);
                if (tx != null)
                    tx.rollback();

                // With no retries left, the current id_order is returned; otherwise the whole send
                // runs again with one fewer retry. Example: NumberCall 2 allows up to three
                // attempts in all.
                if (NumberCall == 0)
                    return id_order;

                // retry while attempts remain
                NumberCall--;
                return sendOrder(order, NumberCall);

            } finally {
                // Runs after every attempt, including one that ended in a retry, and fires the
                // refresh only when this attempt was called with the flag set.
                ticketDao.close();
                if (refresh_suivi_orders)
                    Platform.runLater(() -> support.firePropertyChange("orders", null, null));
            }
        }


        return id_order;

    }

    ;

    /**
     * Loads the order by barcode, then fills every line's items with a separate query per line;
     * returns null when no order matches or any step throws, and the error is logged.
     */
    public Tickets getOrderByBarCode(String barCode) {
        try {

            Tickets ticket = ticketDao.getOrderByBarCode(barCode);

            if (ticket == null)
                return null;

            for (Ticketlines line : ticket.getTicketlinesCollection()) {
                line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
            }

            return ticket;
        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
            return null;
        }
    }

    ;

    /**
     * Same as getOrderByBarCode, but looked up by id.
     */
    public Tickets getOrderById(int id) {
        try {

            Tickets ticket = ticketDao.getOrderById(id);

            if (ticket == null)
                return null;

            for (Ticketlines line : ticket.getTicketlinesCollection()) {
                line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
            }

            return ticket;
        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
            return null;
        }
    }

    ;

    // barcode = order id followed by the current timestamp, truncated or zero-padded to length_barcode digits
    private void buildBarCode(Tickets order) {
        String text_id_order = String.valueOf(order.getId());
        long currentTimeStamp = System.currentTimeMillis();
        String text_timeStamp = String.valueOf(currentTimeStamp);
        // Digits left for the timestamp. Example: id 42 leaves 14 - 2 = 12, so a 13-digit
        // millisecond timestamp is cut to its first 12 digits and the barcode has 14 characters.
        int number_digit = length_barcode - text_id_order.length();
        String second_text = null;

        if (number_digit < text_timeStamp.length())
            second_text = text_timeStamp.substring(0, number_digit);
        else {
            // Reached when the room is at least the timestamp length; e.g. id 7 leaves 13 digits,
            // a 13-digit timestamp gives diff 0, and the timestamp is used whole with no zeros
            // added.
            int diff = number_digit - text_timeStamp.length();
            second_text = text_timeStamp;
            for (int i = 0; i < diff; i++) {
                second_text += "0";
            }
        }

        String barcode = text_id_order + second_text;
        order.setBarcode(barcode);

    }

    /**
     * Passes the first argument as the order type key, with no payment filter.
     */
    public List<Tickets> getOrders(String source_order, Date date_start, Date date_end) {
        return getOrders(source_order, null, date_start, date_end);
    }

    /**
     * Type key only, with no payment or date filters.
     */
    public List<Tickets> getOrders(String type_order) {
        return getOrders(type_order, null, null, null);
    }

    /**
     * Maps the type key to a DAO query: "borne_cb_order" filters "borne" orders by payment type
     * and dates, "borne_order" by dates only, and "tabletto" takes all orders of that source. Any
     * other key leaves the empty list. A null key makes the switch throw, which is caught and
     * logged and also gives the empty list.
     */
    public List<Tickets> getOrders(String type_order, String type_payment, Date date_start, Date date_end) {
        List<Tickets> orders = new ArrayList<>();
        try {
            switch (type_order) {
                case "borne_cb_order":
                    orders = ticketDao.getOrders("borne", type_payment, date_start, date_end);
                    break;
                case "borne_order":
                    orders = ticketDao.getOrders("borne", date_start, date_end);
                    break;
                case "tabletto":
                    orders = ticketDao.getOrders("Tabletto");
                    break;
            }

            // Each order's lines get their items through a separate query per line.
            if (orders != null)
                for (Tickets order : orders) {
                    System.out.println("++++++++++++++order_base" + order.getOrder_id_base());
                    System.out.println("++++++++++++++getKeenio_base"+order.getKeenio_base());
                    for (Ticketlines line : order.getTicketlinesCollection()) {
                        line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
                    }

                }


            return orders;

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            // On error the list is returned as far as it got: empty if the DAO call failed, or the
            // DAO's list if a later item load failed.
            return orders;
        }
    }

    ;

    public void saveOrder(int id_order) {
        try {
            ticketDao.saveOrder(id_order);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    ;

    /**
     * Deletes everything older than three days before now, removing options, then items, then
     * lines, then orders, so child rows go before the rows they belong to; nothing is done without
     * a current session.
     */
    public void deleteOrderTabletto() {
        if (ticketDao.getCurrentSession() != null) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -3);
            System.out.println("cal time : " + cal.getTime());
            optionTicketDao.deleteOldSupplement(cal.getTime());
            itemTicketDao.deleteOldItems(cal.getTime());
            ticketLineDao.deleteOldLines(cal.getTime());
            ticketDao.deleteOldOrders(cal.getTime());
        }
    }

    ;

    /**
     * Clears all four tables in the same child-to-parent order as deleteOrderTabletto, but with no
     * session check and no date limit.
     */
    public void deleteAllOrderTableltto() {
        optionTicketDao.deleteAllSupplement();
        itemTicketDao.deleteAllItems();
        ticketLineDao.deleteOAllLines();
        ticketDao.deleteAllOrders();
    }

    ;

    /**
     * Has no catch, so DAO exceptions reach the caller; a null list is returned as it is.
     */
    public List<Tickets> getOrdersByDevice(String name_device) {
        List<Tickets> orders = ticketDao.getOrdersByDevice(name_device);

        if (orders != null)
            for (Tickets order : orders) {

                for (Ticketlines line : order.getTicketlinesCollection()) {

                    line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
                }


            }
        return orders;
    }

    ;

    /**
     * Delegates with refresh off; any exception that escapes is logged.
     */
    public void updateOrder(Tickets order) {
        try {
            updateOrder(order, false);
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    ;

    /**
     * Replaces a stored, unpaid order with the given one. The stored copy is read first to get the
     * fields that must not change, the session is cleared so it no longer tracks that copy, and
     * the given order is merged. Paid or missing orders are left untouched, and the transaction is
     * committed with no change.
     */
    public void updateOrder(Tickets order, boolean refresh_order) {
        Session session = null;
        Transaction tx = null;

        try {
            session = ticketDao.getSessionFactory().getCurrentSession();
            tx = session.beginTransaction();
            Tickets old_order = session.find(Tickets.class, order.getId());
            session.clear();

            if (old_order != null && !old_order.getPaid()) {

                // Back-references are set on every line, option and item so each child points at
                // the order object being merged.
                if (order.getTicketlinesCollection() != null)
                    for (Ticketlines line : order.getTicketlinesCollection()) {
                        line.setIdTicket(order);
                        for (Optionsticket optionsticket : line.getOptionsticketCollection()) {
                            optionsticket.setIdLine(line);
                        }
                        for (Itemsticket itemsticket : line.getItemsticketCollection()) {
                            itemsticket.setIdLine(line);
                        }

                    }

                // Kitchen numbers, host, user, source, barcode and creation time are taken from
                // the stored order, so a caller cannot change them through this method; only
                // updatedAt is renewed.
                order.setNum_order_kitchen(old_order.getNum_order_kitchen());
                order.setId_order_kitchen(old_order.getId_order_kitchen());
                order.setHostName(old_order.getHostName());
                order.setUser(old_order.getUser());
                order.setSourceOrder(old_order.getSourceOrder());
                order.setUpdatedAt(new Date());
                order.setBarcode(old_order.getBarcode());
                order.setCreated(old_order.getCreated());
                // A customer id of 0 in the new order means none was given, so the stored one is
                // kept; e.g. new 0 and stored 15 keeps 15, while new 8 overwrites it.
                int id_customer_avomark = order.getAvomarkCustomer();
                order.setAvomarkCustomer(id_customer_avomark != 0 ? id_customer_avomark : old_order.getAvomarkCustomer());
                session.clear();
                session.merge(order);

            }

            tx.commit();

        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
            if (tx != null)
                tx.rollback();

        } finally {
            // Closes the session taken from the factory's current-session binding; the refresh
            // event fires after this whether the update succeeded or not.
            if (session != null)
                session.close();

            if (refresh_order)
                Platform.runLater(() -> support.firePropertyChange("orders", null, null));

        }

    }

    ;

    /**
     * A null reason selects the DAO overload without a reason; check_paid is passed through either
     * way.
     */
    public void cancelOrder(int idOrder, String reason_cancel, boolean check_paid) {

        if (reason_cancel != null) {
            ticketDao.cancelOrder(idOrder, reason_cancel, check_paid);
        } else
            ticketDao.cancelOrder(idOrder, check_paid);
    }

    ;

    /**
     * Marks the order paid for the current source first, then all its lines; if the first call
     * throws, the lines are not touched, and errors are only logged.
     */
    public void encaisserOrder(int id_order) {
        try {
            ticketDao.encaisserOrder(id_order, AppLocal.source_order);
            ticketLineDao.paidAllTicketLine(id_order);
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }

    }

    ;

    public Date lastUpdateAt() {
        return ticketDao.getLastUpdatedOrderDate();
    }

    ;

    public List<Tickets> getOrdersCanceledByDevice(String name_device) {
        List<Tickets> orders = ticketDao.getOrdersCanceledByDevice(name_device);
        for (Tickets order : orders) {

            for (Ticketlines line : order.getTicketlinesCollection()) {
                line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
            }

        }

        return orders;
    }

    ;

    public List<Tickets> getOrdersToVerifyByDevice(String name_device) {
        List<Tickets> orders = ticketDao.getOrdersToVerifyByDevice(name_device);
        for (Tickets order : orders) {

            for (Ticketlines line : order.getTicketlinesCollection()) {
                line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
            }
        }
        return orders;
    }

    ;

    /**
     * Makes one DAO call per ticket, each on its own; an empty list does nothing.
     */
    public void verifyOrder(List<Tickets> tickets) {
        for (Tickets ticket : tickets) {
            ticketDao.verifyOrder(ticket.getId());
        }
    }

    ;

    public void paidTicketLine(int id_line, double unit_paid) {
        ticketLineDao.paidTicketLine(id_line, unit_paid);

    }

    ;

    public void validPrintOrder(int id_order) {
        ticketDao.validPrintOrder(id_order);
    }

    ;

    /**
     * Returns null, without logging, when the DAO call throws.
     */
    public List<Tickets> getOrderPrintError() {
        List<Tickets> orders = null;
        try {
            orders = ticketDao.getOrderPrintError();
        } catch (Exception e) {

        }

        return orders;
    }

    /**
     * Saves each id in turn through the DAO; unlike saveOrder, an exception is not caught and
     * stops the remaining ids.
     */
    public void saveOrders(List<Integer> ids_order){
        ids_order.forEach(id_order->ticketDao.saveOrder(id_order));
    };

    /**
     * Cancels with check_paid false, then fires the "orders" refresh.
     */
    public void cancelOrderWithRefresh(int idOrder, String reason_cancel) {
        cancelOrder(idOrder, reason_cancel);
        Platform.runLater(() -> support.firePropertyChange("orders", null, null));
    }

    ;

    public List<Tickets> getPendingOrders() {
        return ticketDao.getPendingOrders();
    }

    public void paidSharedOrder(int id_order, String hostName) {
        ticketDao.paidSharedOrder(id_order, hostName);
    }

    ;

    public void changeTable(int id_order, int num_table) {
        ticketDao.changeTable(id_order, num_table);
    }

    ;

    /**
     * Returns orders of one source placed from one host, with line items filled in; error handling
     * is as in getOrders.
     */
    public List<Tickets> getOrders(String source_order, String host_name) {

        List<Tickets> orders = new ArrayList<>();
        try {
            orders = ticketDao.getOrdersByHostName(source_order, host_name);
            if (orders != null)
                for (Tickets order : orders) {
                    for (Ticketlines line : order.getTicketlinesCollection()) {
                        line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
                    }
                }

            return orders;

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return orders;

        }

    }

    ;

    /**
     * Links each payment to the order and saves them all in one transaction, so a failure rolls
     * back every payment of the call; nothing is saved when the payments DAO has no current
     * session.
     */
    public void addPayments(Tickets order, List<Payments> payments) {
        if (mPaymentsDao.getCurrentSession() != null) {

            mPaymentsDao.openSession();

            Transaction tx = null;

            try
            {
                tx = mPaymentsDao.getCurrentSession().beginTransaction();
                for (Payments payment : payments) {
                    payment.setIdTicket(order);
                    mPaymentsDao.save(payment);

                }
                tx.commit();

            } catch (Exception e) {
                LogToFile.log("severe", e.getMessage(), e);
                if (tx != null)
                    tx.rollback();
            } finally {
                mPaymentsDao.close();
            }

        }
    }


    /**
     * Removes the order's payments by its id; errors are logged.
     */
    public void deletePayments(Tickets order) {
        try {
            mPaymentsDao.deletePayments(order.getId());
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }

    }

    /**
     * Builds the closing report for one window as an 11-slot array: 0 net turnover, 1 payment
     * lines, 2 cancelled turnover, 3 order count, 4 users, 5 order types, 6 count for "CB", 7
     * count for "Ticket Resto", 8 turnover per host, 9 order-level discount, 10 line discount.
     * Null numeric totals become 0.
     */
    public Object[] getTicketZ(Date date_open, Date dateClose) {

        Object[] results = new Object[11];
        int nb_CB = 0;
        int nb_TR = 0;

        Double caNet = ticketDao.getCA(date_open, dateClose);
        List<PaymentLine> payments = mPaymentsDao.loadPayment(date_open, dateClose);

        // Type names match without regard to case; if a type appears on several lines, the last
        // line's count wins.
        for (PaymentLine payment : payments) {
            if (payment.getM_PaymentType().equalsIgnoreCase("CB"))
                nb_CB = payment.getNombre();
            if (payment.getM_PaymentType().equalsIgnoreCase("Ticket Resto"))
                nb_TR = payment.getNombre();
        }

        Double caCanceled = ticketDao.getCACanceled(date_open, dateClose);

        Long m_iSales = ticketDao.getNbOrder(date_open, dateClose);
        List<UserCaisseInfo> users = ticketDao.getUsers(date_open, dateClose);
        List<RankTypeOrder> typeOrders = ticketDao.getTypesOrders(date_open, dateClose);
        HashMap<String, Double> turnoverByHostName = ticketDao.getCAByHostName(date_open, dateClose);

        Double totalDiscountPercentage = ticketDao.getTotalDiscountOrderOfType(date_open, dateClose, "pourcentage");
        Double totalDiscountAmount = ticketDao.getTotalDiscountOrderOfType(date_open, dateClose, "somme");
        Double totalDiscountOnLines = ticketDao.getTotalDiscountOnTicketLines(date_open, dateClose);

        // The order-level discount is the percentage-type total plus the amount-type total, each 0
        // when null; e.g. 12.5 and null give 12.5.
        double totalDiscount = (totalDiscountPercentage != null ? totalDiscountPercentage : 0) + (totalDiscountAmount != null ? totalDiscountAmount : 0);


        results[0] = (caNet != null) ? caNet : 0;
        results[1] = payments;
        results[2] = caCanceled != null ? caCanceled : 0;
        results[3] = m_iSales != null ? m_iSales : 0;
        results[4] = users;
        results[5] = typeOrders;
        results[6] = nb_CB;
        results[7] = nb_TR;
        results[8] = turnoverByHostName;
        results[9] = totalDiscount;
        results[10] = totalDiscountOnLines != null ? totalDiscountOnLines : 0;

        return results;

    }

    /**
     * Null from the DAO becomes 0.
     */
    public double getNumberProductOrderd(Integer id_product, Date date_start) {
        Double numberProductOrdered = ticketDao.getNumberProductOrderd(id_product, date_start);
        return numberProductOrdered != null ? numberProductOrdered : 0;
    }

    /**
     * Deletes each order with its options, items and lines, in the same child-first order as
     * deleteOrderTabletto; skipped entirely without a current session.
     */
    public void deleteOrders(List<Integer> ids_tickets_to_delete) {
        if (ticketDao.getCurrentSession() != null) {

            for (Integer idTicket : ids_tickets_to_delete) {
                optionTicketDao.deleteSupplements(idTicket);
                itemTicketDao.deleteItems(idTicket);
                ticketLineDao.deleteLines(idTicket);
                ticketDao.deleteOrders(idTicket);
            }

        }

    }

    /**
     * Returns exterior orders of one type in the window, with items filled in; error handling is
     * as in getOrders.
     */
    public List<Tickets> getExteriorOrders(String typeOrder, Date date_start, Date date_end) {
        List<Tickets> orders = new ArrayList<>();
        try {
            orders = ticketDao.getExteriorOrders(typeOrder, date_start, date_end);
            if (orders != null)
                for (Tickets order : orders) {
                    for (Ticketlines line : order.getTicketlinesCollection()) {
                        line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
                    }
                }

            return orders;

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return orders;

        }
    }

    /**
     * Besides the line items, each order also gets its payments loaded; exceptions are not caught
     * here.
     */
    public List<Tickets> getAllOrders(Date date_start, Date date_end) {
        List<Tickets> orders = new ArrayList<>();

        orders = ticketDao.getAllOrders(date_start, date_end);
        if (orders != null)
            for (Tickets order : orders) {
                for (Ticketlines line : order.getTicketlinesCollection()) {
                    line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
                }

                order.setPaymentsCollection(mPaymentsDao.getTicketPaymentS(order.getId()));

            }

        return orders;
    }

    // one recap per day of the month, each day running from 06:00 to 05:59 the next day
    public List<RecapSharedSales> getRecapSharedSales(int month, int year) {

        List<RecapSharedSales> recapsSharedSaleses = new ArrayList<>();
        // The start is built from now: 06:00 on the 1st of the requested month. The day is set to
        // 1 before the month changes, so a current day such as the 31st cannot roll the date into
        // the next month.
        Date dateStart = new Date();
        dateStart.setMinutes(0);
        dateStart.setMinutes(0);
        dateStart.setHours(6);
        dateStart.setDate(1);
        dateStart.setMonth(month - 1);
        dateStart.setYear(year - 1900);

        Date dateEnd = new Date();
        dateEnd.setMinutes(59);
        dateEnd.setHours(5);
        // The end is 05:59 on the 2nd, the morning after the start day.
        dateEnd.setDate(dateStart.getDate() + 1);
        dateEnd.setMonth(month - 1);
        dateEnd.setYear(year - 1900);


        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        Date dateNow = new Date();

        // Stops after 31 days, when the start leaves the month, or when the start is later than
        // now. Example: February in a non-leap year gives 28 recaps; the 29th start falls on March
        // 1 and ends the loop.
        for (int i = 0; i < 31 && dateStart.getMonth() == month - 1; i++) {

            if (dateStart.after(dateNow))
                break;
            Double turnover = ticketDao.getCA(dateStart, dateEnd);
            List<PaymentLine> payments = mPaymentsDao.loadPayment(dateStart, dateEnd);
            Double caCanceled = ticketDao.getCACanceled(dateStart, dateEnd);
            Long m_iSales = ticketDao.getNbOrder(dateStart, dateEnd);
            List<UserCaisseInfo> users = ticketDao.getUsers(dateStart, dateEnd);
            List<RankTypeOrder> typeOrders = ticketDao.getTypesOrders(dateStart, dateEnd);
            HashMap<String, Double> turnoverByHostName = ticketDao.getCAByHostName(dateStart, dateEnd);

            Double totalDiscountPercentage = ticketDao.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage");
            Double totalDiscountAmount = ticketDao.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
            Double totalDiscountOnLines = ticketDao.getTotalDiscountOnTicketLines(dateStart, dateEnd);

            RecapSharedSales recapSharedSales = new RecapSharedSales();
            recapSharedSales.setM_iSales(m_iSales != null ? m_iSales : 0);
            recapSharedSales.setCaCanceled(caCanceled != null ? caCanceled : 0);
            recapSharedSales.setPayments(payments);
            recapSharedSales.setTotalDiscountAmount(totalDiscountAmount != null ? totalDiscountAmount : 0);
            recapSharedSales.setTotalDiscountPercentage(totalDiscountPercentage != null ? totalDiscountPercentage : 0);
            recapSharedSales.setTotalDiscountOnLines(totalDiscountOnLines != null ? totalDiscountOnLines : 0);
            recapSharedSales.setTurnover(turnover != null ? turnover : 0);
            recapSharedSales.setTurnoverByHostName(turnoverByHostName);
            recapSharedSales.setUsers(users);
            recapSharedSales.setTypeOrders(typeOrders);
            // These Date objects are not modified afterwards, because the next window comes from
            // Calendar.getTime, which returns new objects.
            recapSharedSales.setDateStart(dateStart);
            recapSharedSales.setDateEnd(dateEnd);
            recapsSharedSaleses.add(recapSharedSales);

            // Both ends move by one calendar day, keeping each window at 06:00 to 05:59.
            calendarStart.setTime(dateStart);
            calendarStart.add(Calendar.DATE, 1);
            dateStart = calendarStart.getTime();

            calendarEnd.setTime(dateEnd);
            calendarEnd.add(Calendar.DATE, 1);
            dateEnd = calendarEnd.getTime();


        }

        return recapsSharedSaleses;
    }

    /**
     * Stores the kitchen id and kitchen number for the order through the DAO.
     */
    public void setInfoKitchenOrder(int id_order, int id_order_kitchen, int num_order_kitchen) {
        ticketDao.setInfoKitchenOrder(id_order, id_order_kitchen, num_order_kitchen);
    }

    // one recap per month of the year, each month starting on the 1st at 06:00
    public List<RecapSharedSales> getRecapSharedSales(int year) {

        List<RecapSharedSales> recapsSharedSaleses = new ArrayList<>();
        // The start is 06:00 on January 1 of the year, built from now like the monthly version.
        Date dateStart = new Date();
        dateStart.setMinutes(0);
        dateStart.setMinutes(0);
        dateStart.setHours(6);
        dateStart.setDate(1);
        dateStart.setMonth(0);
        dateStart.setYear(year - 1900);

        // The end is 05:59 on February 1, so each window runs from the 1st at 06:00 to the next
        // month's 1st at 05:59.
        Date dateEnd = new Date();
        dateEnd.setMinutes(59);
        dateEnd.setHours(5);
        dateEnd.setDate(1);
        dateEnd.setMonth(1);
        dateEnd.setYear(year - 1900);


        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        Date dateNow = new Date();

        // Stops after twelve months, when the start enters the next year, or at the first month
        // starting after now; the current month is included with whatever sales it has so far.
        for (int i = 0; i < 12 && (dateStart.getYear() + 1900) == year; i++) {

            if (dateStart.after(dateNow))
                break;
            Double turnover = ticketDao.getCA(dateStart, dateEnd);
            List<PaymentLine> payments = mPaymentsDao.loadPayment(dateStart, dateEnd);
            Double caCanceled = ticketDao.getCACanceled(dateStart, dateEnd);
            Long m_iSales = ticketDao.getNbOrder(dateStart, dateEnd);
            List<UserCaisseInfo> users = ticketDao.getUsers(dateStart, dateEnd);
            List<RankTypeOrder> typeOrders = ticketDao.getTypesOrders(dateStart, dateEnd);
            HashMap<String, Double> turnoverByHostName = ticketDao.getCAByHostName(dateStart, dateEnd);

            Double totalDiscountPercentage = ticketDao.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage");
            Double totalDiscountAmount = ticketDao.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
            Double totalDiscountOnLines = ticketDao.getTotalDiscountOnTicketLines(dateStart, dateEnd);

            RecapSharedSales recapSharedSales = new RecapSharedSales();
            recapSharedSales.setM_iSales(m_iSales != null ? m_iSales : 0);
            recapSharedSales.setCaCanceled(caCanceled != null ? caCanceled : 0);
            recapSharedSales.setPayments(payments);
            recapSharedSales.setTotalDiscountAmount(totalDiscountAmount != null ? totalDiscountAmount : 0);
            recapSharedSales.setTotalDiscountPercentage(totalDiscountPercentage != null ? totalDiscountPercentage : 0);
            recapSharedSales.setTotalDiscountOnLines(totalDiscountOnLines != null ? totalDiscountOnLines : 0);
            recapSharedSales.setTurnover(turnover != null ? turnover : 0);
            recapSharedSales.setTurnoverByHostName(turnoverByHostName);
            recapSharedSales.setUsers(users);
            recapSharedSales.setTypeOrders(typeOrders);
            recapSharedSales.setDateStart(dateStart);
            recapSharedSales.setDateEnd(dateEnd);
            recapsSharedSaleses.add(recapSharedSales);

            // Both ends advance one calendar month, keeping the 1st-to-1st shape.
            calendarStart.setTime(dateStart);
            calendarStart.add(Calendar.MONTH, 1);
            dateStart = calendarStart.getTime();

            calendarEnd.setTime(dateEnd);
            calendarEnd.add(Calendar.MONTH, 1);
            dateEnd = calendarEnd.getTime();


        }


        return recapsSharedSaleses;

    }

    /**
     * Cancels with check_paid false and fires no refresh.
     */
    public void cancelOrder(int idOrder, String reason_cancel) {
        cancelOrder(idOrder, reason_cancel, false);
    }


    /**
     * Looks the ticket up by its source id and returns its code_livreur value; returns null when
     * none matches or on error, which is logged.
     */
    public String getCodeLivreur(String id_ticket_source) {
        try {

            Tickets ticket = ticketDao.getOrderByIdsurce(id_ticket_source);

            if (ticket == null)
                return null;

            for (Ticketlines line : ticket.getTicketlinesCollection()) {
                line.setItemsticketCollection(itemTicketDao.getItems(line.getId()));
            }

            return ticket.getCode_livreur();
        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
            return null;
        }

    }

    public Tickets getSharedOrder(int id) {
        Tickets order = ticketDao.getSharedOrder(id);
        return order;

    }

    /**
     * True when getSharedOrder finds an order for the id, false when it returns null.
     */
    public boolean isSharedPaid(int id) {
        Tickets order = getSharedOrder(id);
        return order != null ? true : false;
    }

    /**
     * Cancels by source ticket id through the DAO.
     */
    public void cancelOrder(String id_source_ticket) {
        ticketDao.cancelOrder(id_source_ticket);
    }

    /**
     * Looks the ticket up by source id and returns its customer id; there is no null check or
     * catch, so a missing ticket ends in an exception for the caller.
     */
    public int getIdCustomerAvomark(String id_source_ticket){
        System.out.println("**********id_source_ticket"+id_source_ticket);
        Tickets ticket = ticketDao.getOrderByIdsurce(id_source_ticket);
        return ticket.getAvomarkCustomer();
    }
}
