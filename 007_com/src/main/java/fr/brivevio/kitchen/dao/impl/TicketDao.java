/*
 * Reads and changes order tickets through Hibernate HQL and computes turnover figures over them.
 * Nearly every method follows one pattern: if the inherited sessionFactory is set, take its
 * current session, begin a transaction, run one HQL query or bulk update, commit and close; if it
 * is null, return null, an empty collection or do nothing. A ticket's state is a set of 0/1 flags.
 * The open-order lists want paid, saved and canceled all at 0, while saveOrder, encaisserOrder,
 * paidSharedOrder and the cancelOrder overloads set them. getOrdersToVerifyByDevice keeps listing
 * paid or canceled tickets until verifyOrder sets verified = 1, and the report methods share a
 * paid = 1, canceled = 0 filter over a created-date window.
 */
package fr.brivevio.kitchen.dao.impl;

import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Tickets;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

/**
 * The entity type is fixed to Tickets through the generic superclass; sessionFactory is not
 * declared here and comes from DaoConfig, which is why the methods first check it for null.
 */
public class TicketDao extends DaoConfig<Tickets> {
    /**
     * Hands the generic base its entity class.
     */
    @Override
    protected Class<Tickets> classType() {
        return Tickets.class;
    }

    /**
     * Returns the unsaved ticket with this id, or null when none matches, when it already has
     * saved = 1, or when the query fails. On failure the transaction is rolled back if still
     * active and the error is logged, not thrown, so a caller cannot tell these cases apart.
     */
    public Tickets getOrderById(int id){
        Tickets ticket = null;
        if (sessionFactory != null){
            Transaction tx = null;
            try {
                Session session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query<Tickets> query = session.createQuery("select T from Tickets T where T.id = :id and T.saved = 0", Tickets.class);
                query.setParameter("id", id);
                List<Tickets> resultList = query.getResultList();
                // Reading a list gives null on no match instead of the exception getSingleResult
                // would throw.
                if (!resultList.isEmpty()) {
                    ticket = resultList.get(0);
                }
                tx.commit();
            } catch (Exception e) {
                if (tx != null && tx.isActive()) {
                    tx.rollback();
                }
                LogToFile.log("severe", e.getMessage(), e);
            }
        }
        return ticket;
    }
    /**
     * Returns the first unsaved ticket whose barcode matches, or null; with several matches the
     * one chosen depends on database order, since the query has no ORDER BY.
     */
    public Tickets getOrderByBarCode(String barCode){
        Tickets ticket = null;
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.barcode = :barCode and T.saved  = 0 ");
            query.setString("barCode", barCode);
            if (!query.getResultList().isEmpty()) {
                ticket = (Tickets) query.getResultList().get(0);
            }
            tx.commit();
            session.close();
        }
        return ticket;
    }

    /**
     * Lists open orders of one source, meaning unpaid, unsaved and uncanceled tickets created at
     * most three days ago. Returns null, not an empty list, when sessionFactory is null, unlike
     * the two-argument overload.
     */
    public List<Tickets> getOrders(String source_order){
        if (sessionFactory != null){
            // Calculate the date 3 days ago from now
            Calendar cal = Calendar.getInstance();
            // Calendar.add carries across month boundaries and keeps the time of day: a call at
            // 10:00 on the 10th keeps tickets created from 10:00 on the 7th onward, and a call on
            // the 2nd reaches into the previous month.
            cal.add(Calendar.DAY_OF_MONTH, -3); // Subtract 3 days from current date

            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();

            // Include the condition to filter tickets that are not older than 3 days
            String hql = "select T from Tickets T where T.paid = 0 " +
                    "and T.saved = 0 " +
                    "and T.canceled = 0 " +
                    "and T.sourceOrder = :sourceOrder " +
                    "and T.created >= :date";

            Query query = session.createQuery(hql);
            query.setParameter("sourceOrder", source_order);
            // The cutoff is bound as a Date instant and compared with >=, so a ticket created
            // exactly at the cutoff is kept.
            query.setParameter("date", cal.getTime());

            List<Tickets> tickets = query.list();

            tx.commit();
            session.close();
            return tickets;
        }
        return null;
    }

    /**
     * Lists every uncanceled ticket for a source and payment type with no date, paid or saved
     * filter, so paid and saved tickets of all time are included; returns an empty list when
     * sessionFactory is null.
     */
    public List<Tickets> getOrders(String source_order, String type_payment){
        List<Tickets> tickets = new ArrayList<>();
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.canceled  = 0 and T.sourceOrder = :sourceOrder and T.typePayment = :typePayment");
            query.setParameter("sourceOrder", source_order);
            query.setParameter("typePayment", type_payment);
            tickets = query.list();
            tx.commit();
            session.close();
        }
        return tickets;
    }

    /**
     * Sets saved = 1 and stamps updatedAt with the database CURRENT_TIMESTAMP. The ticket then
     * drops out of getOrderById, getOrderByBarCode and the open-order lists, which all require
     * saved = 0; an unknown id updates zero rows without any signal.
     */
    public void saveOrder(int id_order){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            String hqlUpdate = "update Tickets T set T.saved = 1, T.updatedAt = CURRENT_TIMESTAMP  where T.id = :id ";
            session.createQuery( hqlUpdate )
                    .setInteger( "id", id_order)
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }
    /**
     * Deletes tickets of the fixed source "Tabletto" created strictly before the given date; other
     * sources are never touched. As an HQL bulk delete it skips entity cascades and lifecycle
     * callbacks, so dependent rows are handled only by the database itself.
     */
    public void deleteOldOrders(Date date) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();

            String hqlUpdate = "delete from Tickets O where O.sourceOrder = :sourceOrder and O.created < :date ";
            Transaction tx = session.beginTransaction();

            session.createQuery(hqlUpdate)
                    .setParameter("sourceOrder", "Tabletto")
                    .setParameter("date", date) // Bind the date parameter
                    .executeUpdate();

            tx.commit();
            session.close();
        }
    }

    /**
     * Deletes every ticket of source "Tabletto" whatever its date or flags, paid ones included;
     * other sources are untouched.
     */
    public void deleteAllOrders(){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "delete from Tickets O where O.sourceOrder = :sourceOrder";
            Transaction tx = session.beginTransaction();
            session.createQuery( hqlUpdate )
                    .setParameter( "sourceOrder", "Tabletto")
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }

    /**
     * Lists open tickets (unpaid, unsaved, uncanceled) whose hostName is the given device, with no
     * source or date filter; returns null when sessionFactory is null.
     */
    public List<Tickets> getOrdersByDevice(String name_device){
        System.out.println("+++++++++++++ sessionFactory : "+sessionFactory);
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.paid = 0 and T.saved  = 0 and T.canceled  = 0 and T.hostName = :hostName ");
            query.setParameter("hostName", name_device);
            List<Tickets> tickets = query.list();
            System.out.println("+++++++++ tickets : "+tickets);
            tx.commit();
            session.close();
            return tickets;
        }
        return null;
    }
    /**
     * Cancels a ticket and records the reason. With check_paid true, the appended paid = 0 clause
     * makes the update match nothing for a paid ticket, so that ticket stays uncanceled; the
     * affected-row count is discarded, so the caller does not learn whether the cancel took
     * effect.
     */
    public void cancelOrder(int id_order, String reason_cancel,  boolean check_paid){
        if (sessionFactory != null) {
            String request_paid = check_paid ? " and T.paid = 0 " : "";
            Session session = sessionFactory.getCurrentSession();

            String hqlUpdate = "update Tickets T set T.canceled = 1, T.reasonCancel = :reason_cancel,  T.updatedAt = CURRENT_TIMESTAMP where T.id = :id " + request_paid;
            Transaction tx = session.beginTransaction();

            session.createQuery( hqlUpdate )
                    .setInteger( "id", id_order )
                    .setString( "reason_cancel", reason_cancel )
                    .executeUpdate();

            tx.commit();
            session.close();
        }
    }

    /**
     * Same as the three-argument cancelOrder, including the check_paid rule, but leaves
     * reasonCancel as it was.
     */
    public void cancelOrder(int id_order, boolean check_paid){
        if (sessionFactory != null) {
            String request_paid = check_paid ? " and T.paid = 0 " : "";
            Session session = sessionFactory.getCurrentSession();

            String hqlUpdate = "update Tickets T set T.canceled = 1, T.updatedAt = CURRENT_TIMESTAMP where T.id = :id " + request_paid;
            Transaction tx = session.beginTransaction();

            session.createQuery( hqlUpdate )
                    .setInteger( "id", id_order)
                    .executeUpdate();

            tx.commit();
            session.close();
        }
    }

    /**
     * Records payment: sets saved and paid together, refreshes updatedAt and overwrites hostName
     * with the given device. The ticket then appears in getOrdersToVerifyByDevice for that device
     * until verifyOrder is called.
     */
    public void encaisserOrder(int id_order, String hostName){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();

            String hqlUpdate = "update Tickets T set T.saved = 1, T.paid = 1, T.updatedAt = CURRENT_TIMESTAMP, T.hostName = :hostName where T.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery( hqlUpdate )
                    .setString( "hostName", hostName)
                    .setInteger( "id", id_order)
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }

    /**
     * Returns the latest updatedAt across all tickets, or null when the table is empty or no row
     * has it set, since MAX over no values yields null. Only the methods that stamp
     * CURRENT_TIMESTAMP move this value; verifyOrder, validPrintOrder and setInfoKitchenOrder
     * leave updatedAt unchanged.
     */
    public Date getLastUpdatedOrderDate(){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query q=session.createQuery("SELECT MAX(t.updatedAt) as lastUpdatedAt FROM Tickets t");
            Object o  = q.getSingleResult();
            tx.commit();
            session.close();
            if (o != null) return (Date) (o);
        }
        return null;
    }

    /**
     * Lists canceled, unverified tickets of one device; a subset of getOrdersToVerifyByDevice,
     * which also takes paid ones.
     */
    public List<Tickets> getOrdersCanceledByDevice(String name_device){
        List<Tickets> tickets = new ArrayList<>();
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.verified  = 0 and T.canceled  = 1 and T.hostName = :hostName");
            query.setParameter("hostName", name_device);
            tickets = query.list();
            tx.commit();
            session.close();
        }
        return tickets;
    }

    /**
     * Lists tickets of one device that are paid or canceled but still have verified = 0. The
     * parentheses keep the OR from escaping the verified and hostName conditions; verifyOrder on
     * an id removes it from this list.
     */
    public List<Tickets> getOrdersToVerifyByDevice(String name_device){
        List<Tickets> tickets = new ArrayList<>();
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where (T.paid = 1 or T.canceled  = 1) and T.verified  = 0 and T.hostName = :hostName");
            query.setParameter("hostName", name_device);
            tickets = query.list();
            tx.commit();
            session.close();
        }
        return tickets;
    }
    /**
     * Sets verified = 1 without touching updatedAt or any other flag; an id that does not exist
     * updates nothing.
     */
    public void verifyOrder(int id_order){
            if (sessionFactory != null) {
                Session session = sessionFactory.getCurrentSession();
                String hqlUpdate = "update Tickets T set T.verified = 1 where T.id = :id ";
                Transaction tx = session.beginTransaction();
                session.createQuery( hqlUpdate )
                        .setInteger( "id", id_order)
                        .executeUpdate();
                tx.commit();
                session.close();
            }
    }

    /**
     * Lists uncanceled tickets of a source and payment type created strictly between the two
     * dates. Both bounds are exclusive, unlike the inclusive >= and <= of the turnover queries, so
     * a ticket created exactly at date_start is left out.
     */
    public List<Tickets> getOrders(String source_order, String type_payment, Date date_start, Date date_end){
        System.out.println("++++++ caisse orders");
        if (sessionFactory != null){
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.canceled  = 0 and T.sourceOrder = :sourceOrder and T.typePayment = :typePayment and T.created > :dateStart and T.created < :dateEnd");
            query.setParameter("sourceOrder", source_order);
            query.setParameter("typePayment", type_payment);
            query.setParameter("dateStart", date_start);
            query.setParameter("dateEnd", date_end);
            List<Tickets> tickets = query.list();
            tx.commit();
            session.close();
            return tickets;
        }
       return null;
    }
    /**
     * Clears error_print_kitchen for one ticket, which removes it from getOrderPrintError;
     * updatedAt is not changed.
     */
    public void validPrintOrder(int id_order){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();

            String hqlUpdate = "update Tickets T set T.error_print_kitchen = 0 where T.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery( hqlUpdate )
                    .setInteger( "id", id_order)
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }
    /**
     * Lists tickets flagged with a kitchen print error and created today, by matching year, month
     * and day of created against the calendar in the JVM default time zone.
     */
    public List<Tickets> getOrderPrintError(){
        if (sessionFactory != null){
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.error_print_kitchen  = 1 and year(T.created) = :year and month(T.created) = :month and DAY(T.created) = :day ");
            query.setInteger("year", cal.get(Calendar.YEAR) ) ;
            // Calendar.MONTH counts from 0 while HQL month() counts from 1, hence the + 1: in
            // March Calendar gives 2 and 3 is bound.
            query.setInteger("month", cal.get(Calendar.MONTH) + 1) ;
            // Calendar.DATE is the day of the month, the same field HQL day() extracts.
            query.setInteger("day", cal.get(Calendar.DATE)) ;
            List<Tickets> tickets = query.list();
            tx.commit();
            session.close();
            // The static AppLocal.LOOP_SQL_REQUEST flag is cleared only after a successful query;
            // with a null sessionFactory or an exception it keeps its value.
            AppLocal.LOOP_SQL_REQUEST = false;
            return tickets;
        }
        return null;
    }

    /**
     * Lists unpaid, uncanceled tickets with a non-zero table number, whatever their saved flag,
     * source or date; returns null when sessionFactory is null.
     */
    public List<Tickets> getPendingOrders(){
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.paid = 0 and T.canceled  = 0 and T.num_table <> 0");
            List<Tickets> tickets = query.list();
            tx.commit();
            session.close();
            return tickets;
        }
        return null;
    }

    /**
     * Like encaisserOrder but sets only paid, not saved, so the ticket keeps saved = 0 and can
     * still be found by getOrderById; getSharedOrder reads tickets in this paid state.
     */
    public void paidSharedOrder(int id_order, String hostName){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            String hqlUpdate = "update Tickets T set T.paid = 1, T.updatedAt = CURRENT_TIMESTAMP, T.hostName = :hostName where T.id = :id ";
            session.createQuery( hqlUpdate )
                    .setString( "hostName", hostName)
                    .setInteger( "id", id_order)
                    .executeUpdate();
            tx.commit();
            session.close();
        }

    }

    /**
     * Moves a ticket to another table number and refreshes updatedAt; setting 0 removes it from
     * getPendingOrders, which requires num_table <> 0.
     */
    public void changeTable(int id_order, int num_table){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();

            String hqlUpdate = "update Tickets T set T.num_table = :num_table, T.updatedAt = CURRENT_TIMESTAMP where T.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery( hqlUpdate )
                    .setInteger( "num_table", num_table )
                    .setInteger( "id", id_order)
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }
    /**
     * Lists open tickets (unpaid, unsaved, uncanceled) of a source whose hostName differs from
     * host_name. Rows with a null hostName are left out too, because a comparison with NULL is
     * never true in SQL.
     */
    public List<Tickets> getOrdersByHostName(String source_order, String host_name){
        List<Tickets> tickets = new ArrayList<>();
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.paid = 0 and T.saved  = 0  and T.canceled  = 0 and T.sourceOrder = :sourceOrder and T.hostName <> :host_name ");
            query.setParameter("sourceOrder", source_order);
            query.setParameter("host_name", host_name);
            tickets = query.list();
            tx.commit();
            session.close();
        }
        return tickets;
    }
    /**
     * Turnover as the sum of total over paid, uncanceled tickets created within the inclusive
     * window. Returns null when no ticket matches, since SUM over no rows yields null, so a caller
     * wanting zero has to map null itself.
     */
    public Double getCA(Date date_open, Date date_close){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery( "select sum(T.total) from Tickets T where T.paid = 1 and T.canceled = 0 and T.created >= :date_open and T.created <= : date_close");
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            Object o =  query.getSingleResult();
            tx.commit();
            session.close();
            if (o !=null) return (Double) (o);
        }
        return null;
    }

    /**
     * Same window and sum as getCA but over tickets that are both paid and canceled; null when
     * there are none.
     */
    public Double getCACanceled(Date date_open, Date date_close){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery( "select sum(T.total) from Tickets T where T.paid = 1 and T.canceled = 1 and T.created >= :date_open and T.created <= : date_close");
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            Object o =  query.getSingleResult();
            tx.commit();
            session.close();
            if (o !=null) return (Double) (o);
        }
        return null;
    }
    /**
     * Counts paid, uncanceled tickets in the window; COUNT yields 0 rather than null on no rows,
     * so null here comes only from a null sessionFactory.
     */
    public Long getNbOrder(Date date_open, Date date_close){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery( "select count(T.id) from Tickets T where T.paid = 1 and T.canceled = 0 and T.created >= :date_open and T.created <= : date_close");
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            Object o = query.getSingleResult();
            tx.commit();
            session.close();
            if (o !=null) return (Long) (o);
        }
        return null;
    }
    /**
     * Per-user turnover: groups paid, uncanceled tickets in the window by user and name_user,
     * leaving out source "borne", whose total getBorneTurnover computes separately. Each result
     * row is [user, name_user, sum] and becomes one UserCaisseInfo.
     */
    public List<UserCaisseInfo> getCaisseUsers(Date date_open, Date date_close){
        List<UserCaisseInfo> users = new ArrayList<>();
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery( "select T.user, T.name_user, SUM(T.total) from Tickets T where T.paid = 1  and T.canceled  = 0 and T.sourceOrder <> :sourceOrder and T.created >= :date_open and T.created <= : date_close GROUP BY T.user, T.name_user");
            query.setParameter("sourceOrder", "borne");
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            List<Object[]> users_result = query.getResultList();
            tx.commit();
            session.close();
            if (users_result !=null) {
               for (Object[] user: users_result) {
                  // The positional casts follow the select order; a user recorded under two
                  // different name_user values yields two entries.
                  users.add(new UserCaisseInfo((String) user[0], (String) user[1], (Double) user[2]));
               }
            }
        }
        return users;
    }
    /**
     * Sums paid, uncanceled tickets of source "borne" in the window; null when there are none.
     */
    public Double getBorneTurnover(Date date_open, Date date_close){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery( "select  SUM(T.total) from Tickets T where T.paid = 1  and T.canceled  = 0 and T.sourceOrder = :sourceOrder and T.created >= :date_open and T.created <= : date_close");
            query.setParameter("sourceOrder", "borne");
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            Object o = query.getSingleResult();
            tx.commit();
            session.close();
            if (o != null) return (Double) o;
        }
        return null;
    }
    /**
     * Builds the full breakdown: the per-user rows first, then one extra entry with an empty id
     * and name "Borne" holding the "borne" sum, added only when that sum is non-null. Users at
     * 120.0 and 80.0 plus 50.0 from "borne" give three entries; with no "borne" sales only the two
     * users remain, and with a null sessionFactory the list is empty.
     */
    public List<UserCaisseInfo> getUsers(Date date_open, Date date_close){
        List<UserCaisseInfo> users = getCaisseUsers( date_open, date_close);
        System.out.println("+++++++++++ users : "+users);
        Double borneTurnover = getBorneTurnover( date_open, date_close);
        if (borneTurnover != null) users.add(new UserCaisseInfo("", "Borne",borneTurnover));
        for (UserCaisseInfo user : users){
            System.out.println("++++++ user "+user.getName()+" "+user.getTotal());
        }
        return users;
    }
    /**
     * Groups paid, uncanceled tickets in the window by type and sums total per type, giving one
     * RankTypeOrder per distinct type; the order is not defined, as the query has no ORDER BY.
     */
    public List<RankTypeOrder> getTypesOrders(Date date_open, Date date_close){
        List<RankTypeOrder> typesOrders = new ArrayList<>();
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery( "select T.type, SUM(T.total) from Tickets T where T.paid = 1  and T.canceled  = 0 and T.created >= :date_open and T.created <= : date_close GROUP BY T.type");
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            List<Object[]> users_result = query.getResultList();
            tx.commit();
            session.close();
            if (users_result !=null) {
                for (Object[] typeOrders: users_result) {
                    typesOrders.add(new RankTypeOrder((String)typeOrders[0], ((Double)typeOrders[1]).doubleValue()));
                }
            }
        }
        return typesOrders;
    }

    /**
     * Total quantity of one product over ticket lines whose ticket was created at or after
     * date_start, with no upper bound and no paid or canceled filter. refProduct is compared as
     * text, so the id goes through String.valueOf, and a null id becomes the text "null"; returns
     * null when no line matches.
     */
    public Double getNumberProductOrderd(Integer id_product, Date date_start){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            // T.idTicket.created follows the line's ticket association, which Hibernate resolves
            // with a join.
            Query query = session.createQuery( "select sum(T.quantity) from Ticketlines T where T.refProduct = :refProduct and T.idTicket.created >= :date_start");
            query.setParameter("date_start", date_start);
            query.setParameter("refProduct", String.valueOf(id_product));
            Object o =  query.getSingleResult();
            tx.commit();
            session.close();
            if(o!= null) return (Double) o;
        }
        return null;
    }

    /**
     * Turnover per device: maps each hostName to the sum of its paid, uncanceled tickets in the
     * window. Tickets with a null hostName form one group stored under the null key, which HashMap
     * accepts.
     */
    public HashMap<String, Double> getCAByHostName(Date date_open, Date date_close){
        HashMap<String, Double> results = new HashMap<>();
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery( "select T.hostName, sum(T.total) from Tickets T where T.paid = 1 and T.canceled = 0 and T.created >= :date_open and T.created <= : date_close GROUP BY T.hostName");
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            List<Object[]> ca_result =  query.getResultList();
            tx.commit();
            session.close();
            if (ca_result !=null) {
                for (Object[] ca: ca_result) {
                    results.put( (String)ca[0], (Double)ca[1]);
                }
            }
        }
        return results;
    }
    /**
     * Total discount in the window over tickets whose type_discount equals the argument, which
     * must not be null since equalsIgnoreCase is called on it. For "pourcentage" in any case the
     * discount is read as a percentage; any other value is read as an amount and summed directly.
     */
    public Double getTotalDiscountOrderOfType(Date date_open, Date date_close, String type_discount){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            String request = "";
            if (type_discount.equalsIgnoreCase("pourcentage")){
                // The formula treats T.total as the amount after a percentage discount d, so the
                // discount is total·d/(100−d): total 80 with d = 20 gives 80·20/80 = 20, out of an
                // original 100. At d = 100 that formula would divide by zero, so the discount is
                // taken as the sum of quantity × price over the ticket's lines.
                request += "SELECT SUM(CASE WHEN T.discount=100 THEN (select sum(l.quantity * l.price) from Ticketlines l where l.idTicket = T.id) ELSE ((T.discount * T.total)/(100-T.discount)) END)" +
                        " from Tickets T where ";
            } else request +=  "select SUM (T.discount) from Tickets T where ";
            // Both branches end with "where ", so this shared filter, and the three parameters
            // bound below, apply to either form of the query.
            request +=" T.paid = 1 and T.canceled = 0 and T.created >= :date_open and T.created <= : date_close AND T.type_discount = :type_discount ";
            Query query = session.createQuery( request);
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            query.setParameter("type_discount", type_discount);
            Object o = query.getSingleResult();
            tx.commit();
            session.close();
            if (o !=null) return (Double) (o);
        }
        return null;
    }
    /**
     * Sums line-level discounts over paid, uncanceled tickets in the window, reading L.discount as
     * a percentage of unit price: 2 items at 5.0 with discount 10 add 2 × (10 × 5.0 / 100) = 1.0.
     * Lines and tickets are joined through the where clause.
     */
    public Double getTotalDiscountOnTicketLines(Date date_open, Date date_close){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            String request = "select SUM(L.quantity * (L.discount*L.price/100)) from Ticketlines L ,Tickets T " +
                             "where T.id=L.idTicket AND T.paid = 1 and T.canceled = 0 and T.created >= :date_open and T.created <= : date_close";
            Query query = session.createQuery( request);
            query.setParameter("date_open", date_open);
            query.setParameter("date_close", date_close);
            Object o = query.getSingleResult();
            tx.commit();
            session.close();
            if (o !=null) return (Double) (o);
        }
        return null;
    }
    /**
     * Bulk-deletes one ticket by id; like the other bulk deletes it bypasses entity cascades, and
     * an unknown id deletes nothing.
     */
    public void deleteOrders(int idTicket){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            String hqlUpdate = "delete from Tickets O where O.id = :idTicket";
            session.createQuery( hqlUpdate )
                    .setParameter("idTicket", idTicket)
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }
    /**
     * Lists unpaid, uncanceled exterior orders created strictly between the two dates, optionally
     * limited to one type. It reuses a transaction already active on the current session and
     * commits or rolls back only one it began itself; any exception is rethrown after rollback,
     * and the session is closed in finally either way.
     */
    public List<Tickets> getExteriorOrders(String typeOrder, Date date_start, Date date_end){
        List<Tickets> tickets = new ArrayList<>();
        if (sessionFactory != null) {
            Session session = null;
            Transaction tx = null;
            try {
                session = sessionFactory.getCurrentSession();
                if (!session.getTransaction().isActive()) {
                    tx = session.beginTransaction();
                }
                // A null typeOrder or the value "TOUT" leaves out the type clause. The same test
                // guards the setParameter call below and must stay in step with this one, since
                // binding a parameter the query does not contain throws.
                String requestTypeOrder = (typeOrder != null && !typeOrder.equals("TOUT")) ? " and T.type = :type" : "";
                Query query = session.createQuery("select T from Tickets T where T.paid = 0 and T.canceled = 0 and T.exterior_order = 1 and T.created > :dateStart and T.created < :dateEnd" + requestTypeOrder);
                query.setParameter("dateStart", date_start);
                query.setParameter("dateEnd", date_end);

                if (typeOrder != null && !typeOrder.equals("TOUT")) {
                    query.setParameter("type", typeOrder);
                }
                tickets = query.list();
                if (tx != null) {
                    tx.commit();
                }
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                throw e;
            } finally {
                if (session != null && session.isOpen()) {
                    session.close();
                }
            }
        }
        return tickets;
    }
    /**
     * Lists open tickets (unpaid, unsaved, uncanceled) of one source created strictly between the
     * two dates; null when sessionFactory is null.
     */
    public List<Tickets> getOrders(String source_order, Date date_start, Date date_end){
        System.out.println("++++++ caisse orders");
        if (sessionFactory != null){
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where  T.paid = 0 and T.saved  = 0  and T.canceled  = 0 and T.sourceOrder = :sourceOrder and T.created > :dateStart and T.created < :dateEnd");
            query.setParameter("sourceOrder", source_order);
            query.setParameter("dateStart", date_start);
            query.setParameter("dateEnd", date_end);
            List<Tickets> tickets = query.list();
            tx.commit();
            session.close();
            return tickets;
        }
        return null;
    }
    /**
     * Lists every ticket created strictly between the dates with no flag or source filter, so
     * paid, saved and canceled tickets are all included.
     */
    public List<Tickets> getAllOrders(Date date_start, Date date_end){
        System.out.println("++++++ All caisse orders");
        if (sessionFactory != null){
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.created > :dateStart and T.created < :dateEnd");
            query.setParameter("dateStart", date_start);
            query.setParameter("dateEnd", date_end);
            List<Tickets> tickets = query.list();
            tx.commit();
            session.close();
            return tickets;
        }
        return null;
    }
    /**
     * Stores id_order_kitchen and num_order_kitchen on one ticket; updatedAt is not stamped, so
     * getLastUpdatedOrderDate does not reflect this change.
     */
    public void setInfoKitchenOrder(int id_order, int id_order_kitchen, int num_order_kitchen){
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();

            Transaction tx = session.beginTransaction();

            Query query = session.createQuery("update Tickets T set T.id_order_kitchen = :id_order_kitchen, T.num_order_kitchen = :num_order_kitchen  where T.id = :id ");
            query.setParameter("id_order_kitchen", id_order_kitchen);
            query.setParameter("num_order_kitchen", num_order_kitchen);
            query.setParameter("id", id_order);
            query.executeUpdate();
            tx.commit();
            session.close();
        }
    }
    /**
     * Finds a ticket by id_ticket_source whatever its flags, returning the first match or null.
     * Like getExteriorOrders it begins a transaction only when none is active, rolls back and
     * rethrows on failure, and closes the session in finally, so every call ends with that session
     * closed.
     */
    public Tickets getOrderByIdsurce(String id_ticket){
        System.out.println("+++++++++++++ sessionFactory : "+sessionFactory);
        if (sessionFactory != null){
            Session session = null;
            Transaction tx = null;
            try {
                session = sessionFactory.getCurrentSession();
                if (!session.getTransaction().isActive()) {
                    tx = session.beginTransaction();
                }
                Query query = session.createQuery("select T from Tickets T where T.id_ticket_source = :id_ticket");
                query.setParameter("id_ticket", id_ticket);
                List<Tickets> ticketList = query.list();

                if (!ticketList.isEmpty()) {
                    Tickets tickets = ticketList.get(0);
                    System.out.println("+++++++++ tickets : " + tickets);

                    if (tx != null) {
                        tx.commit();
                    }

                    // The return inside try still runs finally, so the session is closed before
                    // the caller receives the ticket, which is then detached from it.
                    return tickets;
                } else {
                    System.out.println("++++++++++++++++++++++tickets not exist");
                    return null;
                }
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                throw e;
            } finally {
                if (session != null && session.isOpen()) {
                    session.close();
                }
            }
        }
        return null;
    }

    /**
     * Returns the ticket with this id only if it has paid = 1, as encaisserOrder and
     * paidSharedOrder leave it; otherwise null.
     */
    public Tickets getSharedOrder(int id){
        Tickets ticket = null;
        if (sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query query = session.createQuery("select T from Tickets T where T.paid = 1 and T.id = :id ");
            query.setParameter("id", id);
            List<Tickets> tickets = query.list();
            tx.commit();
            session.close();
            ticket = tickets !=null && !tickets.isEmpty() ? tickets.get(0) : null;
        }
        return ticket;
    }
    /**
     * Cancels the ticket found by source id in two steps. getOrderByIdsurce looks it up and closes
     * its session, then a fresh current session and transaction run the update by the ticket's own
     * id. An unknown source id or a null sessionFactory does nothing, and a paid ticket is
     * canceled too, since no paid check is applied.
     */
    public void cancelOrder(String id_source){
        Tickets mticket = getOrderByIdsurce(id_source);
        if (sessionFactory != null && mticket != null) {
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update Tickets T set T.canceled = 1,  T.updatedAt = CURRENT_TIMESTAMP where T.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery( hqlUpdate )
                        .setInteger( "id", mticket.getId())
                        .executeUpdate();
            tx.commit();
            session.close();
        }
    }

}
