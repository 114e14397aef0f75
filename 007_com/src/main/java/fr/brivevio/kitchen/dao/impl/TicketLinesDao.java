package fr.brivevio.kitchen.dao.impl;

import com.telvozo.pos.util.LogToFile;
import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Ticketlines;

import java.util.Date;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

/**
 * Data access for the lines of shared tickets.
 */
public class TicketLinesDao extends DaoConfig<Ticketlines> {

    @Override
    protected Class<Ticketlines> classType() {
        return Ticketlines.class;
    }

    public void deleteLines(Integer idTicket) {
        execute("delete from Ticketlines l WHERE l.idTicket.id = :idTicket", "idTicket", idTicket);
    }

    /**
     * Deletes the lines of the tickets created before the date.
     */
    public void deleteOldLines(Date date) {
        execute("delete from Ticketlines l WHERE l.idTicket.id IN (select t.id from Tickets t where t.created < :date)", "date", date);
    }

    public void deleteOAllLines() {
        execute("delete from Ticketlines");
    }

    /**
     * Marks every line of the ticket fully paid (units paid = quantity).
     */
    public void paidAllTicketLine(int idTicket) {
        execute("update Ticketlines l set l.unit_paid = l.quantity WHERE l.idTicket.id = :idTicket", "idTicket", idTicket);
    }

    /**
     * Sets how many units of the line are paid.
     */
    public void paidTicketLine(int idLine, double unit_paid) {
        execute("update Ticketlines l set l.unit_paid = :unit_paid WHERE l.id = :id", "unit_paid", unit_paid, "id", idLine);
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
            for (int i = 0; i + 1 < params.length; i += 2) {
                query.setParameter((String) params[i], params[i + 1]);
            }
            int result = query.executeUpdate();
            tx.commit();
            return result;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
            return 0;
        } finally {
            if (session.isOpen()) {
                session.close();
            }
        }
    }
}
