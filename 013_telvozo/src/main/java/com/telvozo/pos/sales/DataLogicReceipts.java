/*
 * Stores and reads parked sales tickets, sales orders, purchases and purchase orders as serialized
 * objects in the SHAREDTICKETS, SHAREDORDERS, SHAREDPURCHASES and SHAREDPOS tables, with a summary
 * row per ticket in SHAREDTOKENS. It also lists unpaid and delivery tickets, marks tickets paid or
 * driver-paid, assigns drivers, and reads places and sales-order data. Every method runs its SQL
 * through the Session handed to init, so init must run before any other call. Optional filters are
 * built by appending SQL fragments to a where string and adding matching string values to a list
 * in the same order. stringParams then binds that list to the placeholders by position.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.DataWriteUtils;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.ImageUtils;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.SerializerReadInteger;
import com.telvozo.data.loader.SerializerReadString;
import com.telvozo.data.loader.SerializerWriteBasicExt;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.inventory.InventoryRecord;
import com.telvozo.pos.reports.JParamsDatesInterval;
import com.telvozo.pos.sales.restaurant.Place;
import com.telvozo.pos.ticket.FindTicketsInfo;
import com.telvozo.pos.ticket.FindTokensInfo;
import com.telvozo.pos.ticket.TicketInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Holds no state besides the session, and builds a fresh sentence object on every call, so its
 * methods can be called in any order once init has run.
 */
public class DataLogicReceipts extends BeanFactoryDataSingle {

    /**
     * Null until init runs; every query method dereferences it through the sentence constructors.
     */
    private Session s;

    @Override
    public void init(Session s) {
        // Keeps the session for all later queries; calling init again switches every later query
        // to the new session.
        this.s = s;
    }

    /**
     * SharedTickets Methods
     *
     */
    
    public final TicketInfo getSharedTicket(final String Id) throws BasicException {
        // A null id returns null without touching the database.
        if (Id == null) {
            return null;
        } else {
            // Reads the single CONTENT column and deserializes it as Datas.SERIALIZABLE; find
            // yields one row as an Object[], or null when no row matches.
            Object[] record = (Object[]) new StaticSentence(s, "SELECT CONTENT FROM SHAREDTICKETS WHERE ID = ?"
                    , SerializerWriteString.INSTANCE,
                    new SerializerReadBasic(new Datas[]{Datas.SERIALIZABLE}))
                    .find(Id);
            // The stored object is cast to TicketInfo, so a row holding another serialized type
            // fails here with a ClassCastException.
            return record == null ? null : (TicketInfo) record[0];
        }
    }

    /**
     * Inner-joins tickets to their token rows and filters by place, so a ticket with no
     * SHAREDTOKENS row is never found. Returns the raw row with the id at index 0 and the
     * deserialized content at index 1, leaving the cast to the caller.
     */
    public final Object[] getSharedTicketTable(final String name) throws BasicException {
        return (Object[]) new StaticSentence(s, "SELECT A.ID, A.CONTENT FROM SHAREDTICKETS A, SHAREDTOKENS B "
                + "WHERE A.ID = B.ID AND B.PLACE = ?"
                , SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.SERIALIZABLE}))
                .find(name);
    }
    
    /**
     * Maps a token number back to the shared ticket id through SHAREDTOKENS; the result is the id
     * string from the single selected column.
     */
    public final String getSharedTicketId(final Integer tokenId) throws BasicException {
        return (String) new StaticSentence(s, "SELECT ID FROM SHAREDTOKENS WHERE TOKENID = ?", 
                SerializerWriteInteger.INSTANCE, SerializerReadString.INSTANCE)
                .find(tokenId);
    }
    
    /**
     * Same lookup pattern as getSharedTicket, but against SHAREDORDERS.
     */
    public final TicketInfo getSharedOrder(final String Id) throws BasicException {
        if (Id == null) {
            return null;
        } else {
            Object[] record = (Object[]) new StaticSentence(s, "SELECT CONTENT FROM SHAREDORDERS WHERE ID = ?"
                    , SerializerWriteString.INSTANCE,
                    new SerializerReadBasic(new Datas[]{Datas.SERIALIZABLE}))
                    .find(Id);
            return record == null ? null : (TicketInfo) record[0];
        }
    }

    /**
     * Same lookup pattern, against SHAREDPURCHASES; the content is cast to InventoryRecord instead
     * of TicketInfo.
     */
    public final InventoryRecord getSharedPurchase(final String Id) throws BasicException {
        if (Id == null) {
            return null;
        } else {
            Object[] record = (Object[]) new StaticSentence(s, "SELECT CONTENT FROM SHAREDPURCHASES WHERE ID = ?"
                    , SerializerWriteString.INSTANCE,
                    new SerializerReadBasic(new Datas[]{Datas.SERIALIZABLE}))
                    .find(Id);
            return record == null ? null : (InventoryRecord) record[0];
        }
    }

    /**
     * Same lookup pattern, against SHAREDPOS, also cast to InventoryRecord.
     */
    public final InventoryRecord getSharedPO(final String Id) throws BasicException {
        if (Id == null) {
            return null;
        } else {
            Object[] record = (Object[]) new StaticSentence(s, "SELECT CONTENT FROM SHAREDPOS WHERE ID = ?"
                    , SerializerWriteString.INSTANCE,
                    new SerializerReadBasic(new Datas[]{Datas.SERIALIZABLE}))
                    .find(Id);
            return record == null ? null : (InventoryRecord) record[0];
        }
    }

    /**
     * apvKOT only matters when delivery is set and is not "None". Example: delivery "D1", user
     * "u7", apvKOT false gives " WHERE T.DELIVERY=? AND T.TOKENID > 0 AND T.WAITER=?" with params
     * ["D1", "u7"]. Delivery "None" binds no value and selects undelivered rows with a nonzero
     * total.
     */
    public final List<FindTokensInfo> getSharedTokensList(String delivery, String user, boolean apvKOT) throws BasicException {
        String where = "";
        final List<String> params = new ArrayList<String>();
        if (delivery != null) {
            // The literal "None" is a filter value, not a delivery code: it switches to the IS
            // NULL test and adds no parameter.
            if ("None".equals(delivery)) {
                where += " WHERE T.DELIVERY IS NULL AND T.TOTAL != 0";
            } else {
                where += " WHERE T.DELIVERY=?" + (!apvKOT ? " AND T.TOKENID > 0" : "");
                params.add(delivery);
            }
        }
        if (user != null) {
            where += (!"".equals(where) ? " AND " : " WHERE ") + "T.WAITER=?";
            params.add(user);
        } 
        // COALESCE falls back to the raw T.CUSTOMER value when no CUSTOMERS row matches, which is
        // how "t-" temporary customers written by insertSharedToken show a name. Newest tokens
        // come first. The column order must match what SerializerReadClass fills into
        // FindTokensInfo.
        return new PreparedSentence(s, "SELECT T.ID, T.TOKENID, T.DATENEW, C.TAXID, COALESCE(C.NAME,T.CUSTOMER), "
                + "C.ADDRESS, C.ADDRESS2, C.PHONE, W.NAME, T.PLACE, T.TOTAL FROM SHAREDTOKENS T "
                + "LEFT JOIN CUSTOMERS C ON T.CUSTOMER=C.ID "
                + "LEFT JOIN PEOPLE W ON T.WAITER=W.ID"
                + where
                + " ORDER BY T.DATENEW DESC", SerializerWriteParams.INSTANCE, new SerializerReadClass(FindTokensInfo.class)).list(stringParams(params));
    }

    /**
     * Binds each value as a string at placeholders 1 through n in list order, so callers must add
     * values in the same order as their ? marks appear in the SQL. An empty list binds nothing.
     */
    private static DataParams stringParams(final List<String> values) {
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                for (int i = 0; i < values.size(); i++) {
                    // Placeholder positions are 1-based, hence i + 1.
                    setString(i + 1, values.get(i));
                }
            }
        };
    }

    /**
     * Lists only tokens tied to a place, giving each token id with its place.
     */
    public final List<SharedTicketInfo> getSharedTokensListByPlace() throws BasicException {
        return new StaticSentence(s, "SELECT ID, PLACE FROM SHAREDTOKENS WHERE PLACE IS NOT NULL", null, new SerializerReadClass(SharedTicketInfo.class)).list();
    }

    /**
     * The default list applies the non-approval filter and no waiter filter.
     */
    public final List<SharedTicketInfo> getSharedTicketList() throws BasicException {
        return getSharedTicketList(false, null);
    }

    /**
     * In resv2 mode, the inner join to SHAREDTOKENS hides tickets without a token row. In the
     * other mode apvKOT and user are ignored. The resv2 query returns four columns with NULL as
     * the fourth, while the other returns six with the app user's id and name plus TABLEPRINTED;
     * both are read by the same SharedTicketInfo reader.
     */
    public final List<SharedTicketInfo> getSharedTicketList(boolean apvKOT, String user) throws BasicException {
        if (AppConfig.getInstance().isResv2()) {
            final List<String> params = new ArrayList<String>();
            // The user value is added only when the optional WAITER placeholder is appended,
            // keeping the value count equal to the placeholder count.
            if (user != null) {
                params.add(user);
            }
            // apvKOT true keeps rows with a nonzero total or any delivery; false keeps rows with a
            // positive token, or with no delivery and a nonzero total.
            return new PreparedSentence(s, "SELECT A.ID, A.NAME, A.LOCKED, NULL "
                    + " FROM SHAREDTICKETS A, SHAREDTOKENS B WHERE A.ID = B.ID"
                    + " AND (" + (apvKOT
                            ? "B.TOTAL != 0 OR B.DELIVERY IS NOT NULL"
                            : "B.TOKENID > 0 OR (B.DELIVERY IS NULL AND B.TOTAL != 0)")
                    + ")" + (user != null ? " AND B.WAITER = ?" : "")
                    + " ORDER BY A.ID", SerializerWriteParams.INSTANCE, SharedTicketInfo.getSerializerRead()).list(stringParams(params));
        } else {
            return new StaticSentence(s, "SELECT S.ID, S.NAME, S.LOCKED, P.ID, P.NAME, S.TABLEPRINTED FROM SHAREDTICKETS S "
                    + "LEFT JOIN PEOPLE P ON S.APPUSER = P.ID "
                    + "ORDER BY S.ID", null, SharedTicketInfo.getSerializerRead()).list();
        }
    }

    /**
     * In resv2 mode, only tickets whose token row has a nonzero total are listed; otherwise every
     * ticket of the app user is listed.
     */
    public final List<SharedTicketInfo> getUserSharedTicketList(String appuser) throws BasicException {
        if (AppConfig.getInstance().isResv2()) {
            return new StaticSentence(s, "SELECT A.ID, A.NAME, A.LOCKED, NULL "
                    + "FROM SHAREDTICKETS A, SHAREDTOKENS B WHERE A.ID = B.ID "
                    + "AND B.TOTAL != 0 AND A.APPUSER = ? "
                    + "ORDER BY A.ID"
                    , SerializerWriteString.INSTANCE, SharedTicketInfo.getSerializerRead())
                    .list(appuser);
        } else {
            return new StaticSentence(s, "SELECT ID, NAME, LOCKED, NULL "
                    + "FROM SHAREDTICKETS "
                    + "WHERE APPUSER = ? "
                    + "ORDER BY ID"
                    , SerializerWriteString.INSTANCE, SharedTicketInfo.getSerializerRead())
                    .list(appuser);
        }
    }

    /**
     * Reads only ID and NAME, so the SharedTicketInfo objects built here carry no lock or user
     * data.
     */
    public final List<SharedTicketInfo> getSharedOrderList() throws BasicException {
        return new StaticSentence(s, "SELECT ID, NAME FROM SHAREDORDERS ORDER BY ID", null, new SerializerReadClass(SharedTicketInfo.class)).list();
    }

    /**
     * Same two-column read as getSharedOrderList, restricted to one app user.
     */
    public final List<SharedTicketInfo> getUserSharedOrderList(String appuser) throws BasicException {
        return new StaticSentence(s, "SELECT ID, NAME FROM SHAREDORDERS WHERE APPUSER =? ORDER BY ID", SerializerWriteString.INSTANCE, new SerializerReadClass(SharedTicketInfo.class)).list(appuser);
    }

    /**
     * Purchases reuse SharedTicketInfo for their id and name rows.
     */
    public final List<SharedTicketInfo> getSharedPurchaseList() throws BasicException {
        return new StaticSentence(s, "SELECT ID, NAME FROM SHAREDPURCHASES ORDER BY ID", null, new SerializerReadClass(SharedTicketInfo.class)).list();
    }

    public final List<SharedTicketInfo> getUserSharedPurchaseList(String appuser) throws BasicException {
        return new StaticSentence(s, "SELECT ID, NAME FROM SHAREDPURCHASES WHERE APPUSER =? ORDER BY ID", SerializerWriteString.INSTANCE, new SerializerReadClass(SharedTicketInfo.class)).list(appuser);
    }

    /**
     * Purchase orders reuse the same two-column read.
     */
    public final List<SharedTicketInfo> getSharedPOList() throws BasicException {
        return new StaticSentence(s, "SELECT ID, NAME FROM SHAREDPOS ORDER BY ID", null, new SerializerReadClass(SharedTicketInfo.class)).list();
    }

    public final List<SharedTicketInfo> getUserSharedPOList(String appuser) throws BasicException {
        return new StaticSentence(s, "SELECT ID, NAME FROM SHAREDPOS WHERE APPUSER =? ORDER BY ID", SerializerWriteString.INSTANCE, new SerializerReadClass(SharedTicketInfo.class)).list(appuser);
    }

    /**
     * Delegates with no waiter filter.
     */
    public final List<FindTicketsInfo> getUnPaidTicketList(String money, String delivery) throws BasicException {
        return getUnPaidTicketList(money, null, delivery);
    }

    /**
     * With money set, the query filters by it. Otherwise a modal date-range dialog blocks the
     * calling thread, with its fields prefilled from DateUtils. Cancelling it leaves no date
     * filter at all, so every unpaid ticket of type 0 is returned.
     */
    public final List<FindTicketsInfo> getUnPaidTicketList(String money, String user, String delivery) throws BasicException {
        String where = "";
        final List<String> params = new ArrayList<String>();
        if (money != null) {
            where += " AND R.MONEY = ?";
            params.add(money);
        } else {
            // The dialog instance is local, so its dates are not remembered between calls.
            JParamsDatesInterval dateParams = new JParamsDatesInterval();
            dateParams.setStartDate(DateUtils.getToday());
            dateParams.setEndDate(DateUtils.getTodaySeconds());
            if (JOptionPane.showConfirmDialog(null, dateParams, AppLocal.getIntString("label.bydates"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                // An empty start field skips the lower bound; the parsed value is written into the
                // SQL as a literal through DataWriteUtils.getSQLValue and adds nothing to params.
                if (!"".equals(dateParams.getStartDate())) {
                    where += " AND R.DATENEW >= " + DataWriteUtils.getSQLValue(Formats.TIMESTAMP.parseValue(dateParams.getStartDate()));
                }
                // The upper bound is handled the same way; with both fields filled, rows from
                // start to end inclusive remain.
                if (!"".equals(dateParams.getEndDate())) {
                    where += " AND R.DATENEW <= " + DataWriteUtils.getSQLValue(Formats.TIMESTAMP.parseValue(dateParams.getEndDate()));
                }
            }
        }
        // The user and delivery values are appended after the money value, matching the order of
        // their placeholders in the where string.
        if (user != null) {
            where += " AND T.PERSON = ?";
            params.add(user);
        }
        if (delivery != null) {
            where += " AND T.DELIVERY = ?";
            params.add(delivery);
        }
        // The left join to PAYMENTS keeps tickets without payments, whose SUM is then NULL;
        // grouping folds multiple payment rows into one total per ticket.
        return new PreparedSentence(s, "SELECT T.TICKETID, R.DATENEW, T.PLACE, C.TAXID, C.NAME, SUM(PM.TOTAL) "
                + "FROM RECEIPTS R "
                + "JOIN TICKETS T ON R.ID=T.ID "
                + "LEFT JOIN PAYMENTS PM ON R.ID = PM.RECEIPT "
                + "LEFT JOIN CUSTOMERS C ON T.CUSTOMER=C.ID "
                + "WHERE T.TICKETTYPE=0 AND T.PAID=0" + where
                + " GROUP BY T.TICKETID, R.DATENEW, T.PLACE, C.TAXID, C.NAME"
                + " ORDER BY R.DATENEW DESC"
                , SerializerWriteParams.INSTANCE, FindTicketsInfo.getSerializerReadOnSettlement()).list(stringParams(params));
    }
    
    /**
     * Only type-0 tickets are affected, so a ticket number shared with another type is left alone.
     */
    public final void setTicketPaid(Integer ticketid) throws BasicException {
        new StaticSentence(s, "UPDATE TICKETS SET PAID=1 WHERE TICKETTYPE=0 AND TICKETID = ?"
                , SerializerWriteInteger.INSTANCE
        ).exec(ticketid);
    }
    
    /**
     * Clearing PAID also resets DRIVERPAID to 0, so a reopened ticket loses its driver-paid
     * status.
     */
    public final void setTicketUnpaid(Integer ticketid) throws BasicException {
        new StaticSentence(s, "UPDATE TICKETS SET PAID=0, DRIVERPAID=0 WHERE TICKETTYPE=0 AND TICKETID = ?"
                , SerializerWriteInteger.INSTANCE
        ).exec(ticketid);
    }
    
    /**
     * status and ticketid are written directly into the SQL, while money and driver are bound.
     * Example: money "m1", paidall false, ticketid 42, driver "d3", status 1 sets DRIVERPAID = 1
     * where R.MONEY=? AND T.TICKETID=42 AND T.DRIVER=?, binding ["m1", "d3"].
     */
    public final void setDriverPaid(String money, Object driver, boolean paidall, Integer ticketid, int status) throws BasicException {
        String where = "";
        final List<String> params = new ArrayList<String>();
        if (money != null) {
            where += " AND R.MONEY=?";
            params.add(money);
        }
        // With paidall true, no ticket filter is added, so every type-0 ticket matching the other
        // filters is updated; with money and driver also null, that is every type-0 ticket.
        if (!paidall) {
            where += " AND T.TICKETID=" + ticketid;
        }
        if (driver != null) {
            where += " AND T.DRIVER=?";
            // The driver object is bound through toString, so its string form must equal the value
            // stored in T.DRIVER.
            params.add(driver.toString());
        }
        // RECEIPTS is joined only so the money filter on R.MONEY can apply.
        new PreparedSentence(s, "UPDATE TICKETS T, RECEIPTS R "
                + "SET T.DRIVERPAID = " + status + " "
                + "WHERE T.ID=R.ID AND T.TICKETTYPE = 0" + where
                , SerializerWriteParams.INSTANCE
        ).exec(stringParams(params));
    }

    /**
     * Same money-or-dialog date handling as getUnPaidTicketList. The base filter keeps paid
     * tickets of types 0 and 1.
     */
    public final List<FindTicketsInfo> getDriverTicketsList(String money, String driver, String pay) throws BasicException {
        String where = "";
        final List<String> params = new ArrayList<String>();
        if (money != null) {
            where += " AND R.MONEY=?";
            params.add(money);
        } else {
            JParamsDatesInterval dateParams = new JParamsDatesInterval();
            dateParams.setStartDate(DateUtils.getToday());
            dateParams.setEndDate(DateUtils.getTodaySeconds());
            if (JOptionPane.showConfirmDialog(null, dateParams, AppLocal.getIntString("label.bydates"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                if (!"".equals(dateParams.getStartDate())) {
                    where += " AND R.DATENEW >= " + DataWriteUtils.getSQLValue(Formats.TIMESTAMP.parseValue(dateParams.getStartDate()));
                }
                if (!"".equals(dateParams.getEndDate())) {
                    where += " AND R.DATENEW <= " + DataWriteUtils.getSQLValue(Formats.TIMESTAMP.parseValue(dateParams.getEndDate()));
                }
            }
        }
        // A null driver does not mean any ticket: it still requires that some driver is assigned.
        if (driver != null) {
            where += " AND T.DRIVER = ?";
            params.add(driver);
        } else {
            where += " AND T.DRIVER IS NOT NULL";
        }
        // pay is bound as a string against DRIVERPAID; when null, only statuses below 2 are
        // listed.
        if (pay != null) {
            where += " AND T.DRIVERPAID = ?";
            params.add(pay);
        } else {
            where += " AND T.DRIVERPAID < 2";
        }
        // Ticket type and driver-paid status are selected and grouped so each ticket keeps one row
        // with its summed payments.
        return new PreparedSentence(s, "SELECT T.TICKETID, T.TICKETTYPE, R.DATENEW, C.TAXID, C.NAME, C.ADDRESS, "
                + "T.DRIVERPAID, SUM(PM.TOTAL) "
                + "FROM RECEIPTS R "
                + "JOIN TICKETS T ON R.ID=T.ID "
                + "LEFT JOIN PAYMENTS PM ON R.ID = PM.RECEIPT "
                + "LEFT JOIN CUSTOMERS C ON T.CUSTOMER=C.ID "
                + "WHERE T.TICKETTYPE < 2 AND T.PAID > 0" + where
                + " GROUP BY T.TICKETID, T.TICKETTYPE, R.DATENEW, C.TAXID, C.NAME, C.ADDRESS, T.DRIVERPAID"
                + " ORDER BY R.DATENEW DESC"
                , SerializerWriteParams.INSTANCE, FindTicketsInfo.getSerializerReadOnDelivery()).list(stringParams(params));
    }
    
    /**
     * The value array is stored as ticket id then driver, and the index array {1, 0} picks the
     * driver for the first placeholder and the ticket id for the second. Only type-0 tickets get a
     * driver.
     */
    public final void assignDriver(Integer ticketid, Object driver) throws BasicException {
        final Object[] value = new Object[]{ticketid, driver};
        final Datas[] datas = new Datas[]{Datas.INT, Datas.STRING};
        new PreparedSentence(s, "UPDATE TICKETS SET DRIVER = ? WHERE TICKETTYPE = 0 AND TICKETID = ?"
                , new SerializerWriteBasicExt(datas, new int[]{1, 0})).exec(value);
    }

    /**
     * The index array {1, 2, 3, 0} moves the id to the last placeholder to match the WHERE clause.
     * ticket.getUser() must be non-null or this throws a NullPointerException before any SQL runs.
     */
    public final void updateSharedTicket(final String id, final TicketInfo ticket) throws BasicException {
        final Object[] value = new Object[]{id, ticket.getName(), ticket, ticket.getUser().getId()};
        final Datas[] datas = new Datas[]{Datas.STRING, Datas.STRING, Datas.SERIALIZABLE, Datas.STRING};
        new PreparedSentence(s, "UPDATE SHAREDTICKETS SET NAME = ?, CONTENT = ?, APPUSER= ? WHERE ID = ?"
                , new SerializerWriteBasicExt(datas, new int[]{1, 2, 3, 0})).exec(value);
    }

    /**
     * Refreshes only the person, delivery and total of the token row; token number, waiter,
     * customer and place stay as inserted.
     */
    public final void updateSharedToken(final String id, final TicketInfo ticket) throws BasicException {
        new PreparedSentence(s, "UPDATE SHAREDTOKENS SET PERSON=?, DELIVERY=?, TOTAL=? WHERE ID=?"
                , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, ticket.getUser().getId());
                        setString(2, ticket.getDelivery());
                        setDouble(3, ticket.getTotal());
                        setString(4, id);
                    }
                });
    }

    /**
     * In resv2 mode, lists inner-join SHAREDTICKETS to SHAREDTOKENS, so a ticket inserted without
     * a matching insertSharedToken under the same id stays invisible there.
     */
    public final void insertSharedTicket(final String id, final TicketInfo ticket) throws BasicException {
        final Object[] value = new Object[]{id, ticket.getName(), ticket, ticket.getUser().getId()};
        final Datas[] datas = new Datas[]{Datas.STRING, Datas.STRING, Datas.SERIALIZABLE, Datas.STRING};
        new PreparedSentence(s, "INSERT INTO SHAREDTICKETS (ID, NAME, CONTENT, APPUSER) VALUES (?, ?, ?, ?)"
                , new SerializerWriteBasicExt(datas, new int[]{0, 1, 2, 3})).exec(value);
    }

    /**
     * Parameters are bound by position 1 to 9 in column order; the user must be non-null here as
     * well.
     */
    public final void insertSharedToken(final String id, final TicketInfo ticket) throws BasicException {
        new PreparedSentence(s, "INSERT INTO SHAREDTOKENS (ID, TOKENID, DATENEW, PERSON, WAITER, CUSTOMER, DELIVERY, PLACE, TOTAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)"
                , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, id);
                        setInt(2, ticket.getToken());
                        setTimestamp(3, ticket.getDate());
                        setString(4, ticket.getUser().getId());
                        setString(5, ticket.getWaiterId());
                        // With no customer object, a temporary customer is stored as "t-" plus its
                        // value, for example "X" becomes "t-X", or NULL if there is none;
                        // otherwise the customer id is stored.
                        setString(6, ticket.getCustomer() == null ? 
                                (ticket.getTmpCustomer() != null ? "t-" + ticket.getTmpCustomer() : null) 
                                : ticket.getCustomerId());
                        setString(7, ticket.getDelivery());
                        setString(8, ticket.getPlace());
                        setDouble(9, ticket.getTotal());
                    }
                });
    }

    /**
     * Same four-column insert as insertSharedTicket, into SHAREDORDERS and with no token row.
     */
    public final void insertSharedOrder(final String id, final TicketInfo ticket) throws BasicException {
        final Object[] value = new Object[]{id, ticket.getName(), ticket, ticket.getUser().getId()};
        final Datas[] datas = new Datas[]{Datas.STRING, Datas.STRING, Datas.SERIALIZABLE, Datas.STRING};
        new PreparedSentence(s, "INSERT INTO SHAREDORDERS (ID, NAME,CONTENT, APPUSER) VALUES (?, ?, ?, ?)"
                , new SerializerWriteBasicExt(datas, new int[]{0, 1, 2, 3})).exec(value);
    }

    /**
     * Stores an InventoryRecord in the same name-content-user layout; rec.getUser() must be
     * non-null.
     */
    public final void insertSharedPurchase(final String id, final InventoryRecord rec) throws BasicException {
        final Object[] value = new Object[]{id, rec.getName(), rec, rec.getUser().getId()};
        final Datas[] datas = new Datas[]{Datas.STRING, Datas.STRING, Datas.SERIALIZABLE, Datas.STRING};
        new PreparedSentence(s, "INSERT INTO SHAREDPURCHASES (ID, NAME,CONTENT, APPUSER) VALUES (?, ?, ?, ?)"
                , new SerializerWriteBasicExt(datas, new int[]{0, 1, 2, 3})).exec(value);
    }

    /**
     * Same layout as insertSharedPurchase, into SHAREDPOS.
     */
    public final void insertSharedPO(final String id, final InventoryRecord rec) throws BasicException {
        final Object[] value = new Object[]{id, rec.getName(), rec, rec.getUser().getId()};
        final Datas[] datas = new Datas[]{Datas.STRING, Datas.STRING, Datas.SERIALIZABLE, Datas.STRING};
        new PreparedSentence(s, "INSERT INTO SHAREDPOS (ID, NAME,CONTENT, APPUSER) VALUES (?, ?, ?, ?)"
                , new SerializerWriteBasicExt(datas, new int[]{0, 1, 2, 3})).exec(value);
    }

    /**
     * Removes only the SHAREDTICKETS row; the token row with the same id is removed separately by
     * deleteSharedToken.
     */
    public final void deleteSharedTicket(String id) throws BasicException {
        new StaticSentence(s, "DELETE FROM SHAREDTICKETS WHERE ID = ?"
                , SerializerWriteString.INSTANCE).exec(id);
    }

    /**
     * Deletes the token summary only, leaving any serialized ticket content in place.
     */
    public final void deleteSharedToken(String id) throws BasicException {
        new StaticSentence(s, "DELETE FROM SHAREDTOKENS WHERE ID = ?"
                , SerializerWriteString.INSTANCE).exec(id);
    }

    /**
     * Deletes by id; a missing id simply affects no rows.
     */
    public final void deleteSharedOrder(String id) throws BasicException {
        new StaticSentence(s, "DELETE FROM SHAREDORDERS WHERE ID = ?"
                , SerializerWriteString.INSTANCE).exec(id);
    }

    /**
     * Deletes one parked purchase by id.
     */
    public final void deleteSharedPurchase(String id) throws BasicException {
        new StaticSentence(s, "DELETE FROM SHAREDPURCHASES WHERE ID = ?"
                , SerializerWriteString.INSTANCE).exec(id);
    }

    /**
     * Deletes one parked purchase order by id.
     */
    public final void deleteSharedPO(String id) throws BasicException {
        new StaticSentence(s, "DELETE FROM SHAREDPOS WHERE ID = ?"
                , SerializerWriteString.INSTANCE).exec(id);
    }

    /**
     * The index array {1, 0} writes the lock value first and the id second, matching SET LOCKED =
     * ? WHERE ID = ?.
     */
    public final void updateLockState(String id, int lockState) throws BasicException {
        final Object[] value = new Object[]{id, lockState};
        final Datas[] datas = new Datas[]{Datas.STRING, Datas.INT};
        new PreparedSentence(s, "UPDATE SHAREDTICKETS SET LOCKED = ? WHERE ID = ?"
                , new SerializerWriteBasicExt(datas, new int[]{1, 0})).exec(value);
    }

    /**
     * Reads the lock state of a shared ticket, 0 if it is not found.
     *
     * @param id
     * @return
     * @throws BasicException
     */
    public final Integer getLockState(String id) throws BasicException {
        Object[] state = (Object[]) (Object[]) new StaticSentence(s, "SELECT LOCKED FROM SHAREDTICKETS WHERE ID = ?"
                , SerializerWriteString.INSTANCE, 
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(id);
        // The 0 default applies only when no row exists; a row whose LOCKED column is NULL returns
        // whatever the INT reader yields for it.
        return state == null ? 0 : (Integer) state[0];            
    }
    

    /**
     * The inner join to FLOORS drops places whose floor id has no FLOORS row, so such a place is
     * not found. The five columns feed the Place constructor in order: id, name, x, y, floor.
     */
    public Place getPlace(String id) throws BasicException {
        return (Place) new PreparedSentence(s,  " SELECT PLACES.ID, PLACES.NAME, PLACES.X, PLACES.Y, PLACES.FLOOR " +
                "  FROM PLACES " +
                "   JOIN FLOORS ON PLACES.FLOOR = FLOORS.ID " +
                "  WHERE PLACES.ID=? "

                , SerializerWriteString.INSTANCE
                , new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new Place(dr.getString(1), dr.getString(2), dr.getInt(3), dr.getInt(4), dr.getString(5));
            }
        })
                .find(id);
    }
    
    /**
     * The row is matched by ticket.getId(), and only order status, person and waiter change.
     */
    public final void updateSO(final TicketInfo ticket) throws BasicException {
        new StaticSentence(s, "UPDATE SALES_ORDERS SET ORDERSTATUS=?, PERSON=?, WAITER=? WHERE ID = ?"
                , SerializerWriteParams.INSTANCE
        ).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, ticket.getOrderStatus());
                setString(2, ticket.getUser().getId());
                setString(3, ticket.getWaiterId());
                setString(4, ticket.getId());
            }
        });
    }
    
    /**
     * Counts only rows with SO_TYPE 0, reading the single COUNT column as an Integer.
     */
    public final Integer getSOCount() throws BasicException {
        return (Integer) new StaticSentence(s, "SELECT COUNT(*) FROM SALES_ORDERS WHERE SO_TYPE=0", null, SerializerReadInteger.INSTANCE).find();
    }
    
    /**
     * The ticket's properties are serialized to bytes by ImageUtils.writeProperties and replace
     * the whole ATTRIBUTES value of the receipt.
     */
    public final void updateTicketAttribute(final TicketInfo ticket) throws BasicException {
        new PreparedSentence(s, "UPDATE RECEIPTS SET ATTRIBUTES=? WHERE ID = ?"
                , SerializerWriteParams.INSTANCE
        ).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setBytes(1, ImageUtils.writeProperties(ticket.getProperties()));
                setString(2, ticket.getId());
            }
        });
    }    
}
