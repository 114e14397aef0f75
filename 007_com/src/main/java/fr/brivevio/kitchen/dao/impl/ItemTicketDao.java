package fr.brivevio.kitchen.dao.impl;

import com.telvozo.pos.util.LogToFile;
import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Itemsticket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

/**
 * Data access for the items of the lines of shared tickets.
 */
public class ItemTicketDao extends DaoConfig<Itemsticket> {

    @Override
    protected Class<Itemsticket> classType() {
        return Itemsticket.class;
    }

    /**
     * The items of a ticket line.
     */
    public List<Itemsticket> getItems(Integer idLine) {
        if (sessionFactory == null) {
            return new ArrayList<>();
        }
        Session session = sessionFactory.getCurrentSession();
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            List<Itemsticket> items = session.createQuery("from Itemsticket i WHERE i.idLine.id = :idLine", Itemsticket.class)
                    .setParameter("idLine", idLine).list();
            tx.commit();
            return items;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
            return new ArrayList<>();
        } finally {
            if (session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * Deletes the items of every line of the ticket.
     */
    public void deleteItems(Integer idTicket) {
        execute("delete from Itemsticket i WHERE i.idLine.id IN (select l.id from Ticketlines l where l.idTicket.id = :idTicket)", "idTicket", idTicket);
    }

    /**
     * Deletes the items of the tickets created before the date.
     */
    public void deleteOldItems(Date date) {
        execute("delete from Itemsticket i WHERE i.idLine.id IN (select l.id from Ticketlines l where l.idTicket.created < :date)", "date", date);
    }

    public void deleteAllItems() {
        execute("delete from Itemsticket");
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
