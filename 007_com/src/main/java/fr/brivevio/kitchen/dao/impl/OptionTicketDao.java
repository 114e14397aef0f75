package fr.brivevio.kitchen.dao.impl;

import com.telvozo.pos.util.LogToFile;
import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Optionsticket;

import java.util.Date;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

/**
 * Data access for the options of the lines of shared tickets.
 */
public class OptionTicketDao extends DaoConfig<Optionsticket> {

    @Override
    protected Class<Optionsticket> classType() {
        return Optionsticket.class;
    }

    /**
     * Deletes the options of every line of the ticket.
     */
    public void deleteSupplements(Integer idTicket) {
        execute("delete from Optionsticket o WHERE o.idLine.id IN (select l.id from Ticketlines l where l.idTicket.id = :idTicket)", "idTicket", idTicket);
    }

    /**
     * Deletes the options of the tickets created before the date.
     */
    public void deleteOldSupplement(Date date) {
        execute("delete from Optionsticket o WHERE o.idLine.id IN (select l.id from Ticketlines l where l.idTicket.created < :date)", "date", date);
    }

    public void deleteAllSupplement() {
        execute("delete from Optionsticket");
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
