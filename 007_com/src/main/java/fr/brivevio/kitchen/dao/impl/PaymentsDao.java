/*
 * Reads and deletes Payments rows and sums them per payment name over a date range. Each query
 * runs in its own transaction on the session factory inherited from DaoConfig. When that factory
 * is null, nothing is queried. On any exception the query logs it, rolls back the active
 * transaction and returns an empty list or 0 instead of throwing. Each query closes its session in
 * a finally block if the session is still open.
 */
package fr.brivevio.kitchen.dao.impl;

import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Payments;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

/**
 * Data access for the payments of shared tickets.
 */
public class PaymentsDao extends DaoConfig<Payments> {

    @Override
    protected Class<Payments> classType() {
        // Supplies the entity class to the DaoConfig base.
        return Payments.class;
    }

    /**
     * Deletes every payment of the ticket through execute. The row count is discarded and a
     * failure is only logged, so the caller cannot tell whether anything was removed.
     */
    public void deletePayments(Integer idTicket) {
        execute("delete from Payments p WHERE p.idTicket.id = :idTicket", "idTicket", idTicket);
    }

    /**
     * The payments of the ticket.
     */
    public List<Payments> getTicketPaymentS(Integer idTicket) {
        // Without a session factory, nothing is queried and an empty list is returned.
        if (sessionFactory == null) {
            return new ArrayList<>();
        }
        Session session = sessionFactory.getCurrentSession();
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            // Ordered by id so the result order is the same between calls.
            List<Payments> payments = session.createQuery("from Payments p WHERE p.idTicket.id = :idTicket order by p.id", Payments.class)
                    .setParameter("idTicket", idTicket).list();
            tx.commit();
            return payments;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
            // A failure yields an empty list, the same as a ticket with no payments.
            return new ArrayList<>();
        } finally {
            if (session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * Total and number of the payments of each type made on the paid, not canceled tickets
     * created between the two dates.
     */
    public List<PaymentLine> loadPayment(Date dateStart, Date dateEnd) {
        List<PaymentLine> lines = new ArrayList<>();
        if (sessionFactory == null) {
            return lines;
        }
        Session session = sessionFactory.getCurrentSession();
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            // Filters on the ticket through the association. Only paid, not canceled tickets whose
            // creation time lies within [dateStart, dateEnd], both ends included, are counted,
            // with one row per payment name. Example: two payments named "cash" of 10.0 and 5.5
            // give ("cash", 15.5, 2).
            List<Object[]> rows = session.createQuery("select p.name, sum(p.total), count(p.id) from Payments p WHERE p.idTicket.paid = 1 "
                    + "and p.idTicket.canceled = 0 and p.idTicket.created >= :dateStart and p.idTicket.created <= :dateEnd group by p.name", Object[].class)
                    .setParameter("dateStart", dateStart).setParameter("dateEnd", dateEnd).list();
            // The commit comes before the conversion, because the rows are plain values and need
            // no open transaction.
            tx.commit();
            for (Object[] row : rows) {
                // Casts through Number because HQL returns sum over a double as Double and count
                // as Long.
                lines.add(new PaymentLine((String) row[0], ((Number) row[1]).doubleValue(), ((Number) row[2]).intValue()));
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
        } finally {
            if (session.isOpen()) {
                session.close();
            }
        }
        // Also returned after a failure, holding only the lines converted before it.
        return lines;
    }

    /**
     * Runs an HQL update or delete with named parameters (name, value...) in a transaction of the
     * factory's current session; returns the rows changed, 0 on a failure (logged).
     */
    private int execute(String hql, Object... params) {
        if (sessionFactory == null) {
            return 0;
        }
        Session session = sessionFactory.getCurrentSession();
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            Query<?> query = session.createQuery(hql);
            // Reads params as name and value pairs, so ("idTicket", 7) binds :idTicket to 7. A
            // trailing unpaired element is skipped because i + 1 must stay below the length.
            for (int i = 0; i + 1 < params.length; i += 2) {
                query.setParameter((String) params[i], params[i + 1]);
            }
            // The number of rows the delete or update affected.
            int result = query.executeUpdate();
            tx.commit();
            return result;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
            // A failure and a statement that matched no row both return 0.
            return 0;
        } finally {
            if (session.isOpen()) {
                session.close();
            }
        }
    }
}
