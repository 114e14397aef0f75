/*
 * Hibernate updates and lookups on Orders rows. Methods without a Session parameter take the
 * factory's current session, begin a transaction, run one HQL statement, then commit and close;
 * they do nothing when sessionFactory is null. Methods that take a Session run inside the caller's
 * transaction and leave the commit to the caller. Most updates also stamp updatedAt with the
 * current time.
 */
package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Orders;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class OrderDao extends DaoConfig<Orders> {

    @Override
    protected Class<Orders> classType() {
        return Orders.class;
    }

    /**
     * Matches on idTicket, so every order linked to that ticket is marked canceled with source
     * 'caisse', not just one.
     */
    public void cancelOrder(String idTicket) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update Orders O set O.canceled = 1, O.sourceCancel = 'caisse', O.updatedAt = :updatedAt where O.idTicket = :idTicket ";
            Transaction tx = session.beginTransaction();
            session.createQuery(hqlUpdate).setParameter("idTicket", idTicket).setParameter("updatedAt", new Date())
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }

    /**
     * Marks one order paid by primary key; paidOrderByTicket below does the same for all orders
     * carrying a ticket id.
     */
    public void paidOrder(int id) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update Orders O set O.paid = 1,  O.updatedAt = :updatedAt where O.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery(hqlUpdate)
                    .setParameter("id", id).setParameter("updatedAt", new Date())
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }

    /**
     * Links the order with this id to a ticket id string; cancelOrder and paidOrderByTicket later
     * find the order through that same value.
     */
    public void setIdTicketCaisse(int id, String id_ticket) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update Orders O set O.idTicket = :idTicket,  O.updatedAt = :updatedAt where O.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery(hqlUpdate).setParameter("idTicket", id_ticket)
                    .setParameter("updatedAt", new Date())
                    .setParameter("id", id)
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }

    /**
     * Same update as cancelOrder, but it hits only the order with this primary key.
     */
    public void cancelOrderById(int id_order) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update Orders O set O.canceled = 1, O.sourceCancel = 'caisse', O.updatedAt = :updatedAt where O.id = :id";
            Transaction tx = session.beginTransaction();
            session.createQuery(hqlUpdate).setParameter("id", id_order).setParameter("updatedAt", new Date())
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }
    /**
     * Ticket-wide form of paidOrder: every order whose idTicket matches is set paid, and its
     * updatedAt is stamped.
     */
    public void paidOrderByTicket(String idTicket) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update Orders O set O.paid = 1,  O.updatedAt = :updatedAt where O.idTicket = :idTicket ";
            Transaction tx = session.beginTransaction();
            session.createQuery(hqlUpdate)
                    .setParameter("idTicket", idTicket).setParameter("updatedAt", new Date())
                    .executeUpdate();
            tx.commit();
            session.close();
        }
    }
    /**
     * Changes only updatedAt. The printed time and the stored one come from separate new Date()
     * calls, so they can differ by a few milliseconds.
     */
    public void setOrderUpdateDate(Integer idOrder) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();

            Date date = new Date();
            Query q = session.createQuery("UPDATE Orders o SET o.updatedAt = :updatedAt WHERE o.id = :id");
            q.setParameter("id", idOrder);
            Date date_update = new Date();
            System.out.println("++++++++ date update : " + date_update);
            q.setParameter("updatedAt", new Date());
            q.executeUpdate();
            tx.commit();
            session.close();
        }
    }
    /**
     * Sets updatable to 0 for one order; this update leaves updatedAt unchanged.
     */
    public void disableUpdate(Integer idOrder) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();

            Date date = new Date();
            Query q = session.createQuery("UPDATE Orders o SET o.updatable = 0 WHERE o.id = :id");
            q.setParameter("id", idOrder);
            q.executeUpdate();
            tx.commit();
            session.close();
        }
    }

    /**
     * Overload that also records update_reason in the same statement as the new updatedAt.
     */
    public void setOrderUpdateDate(Integer idOrder, String update_reason) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();

            Date date = new Date();
            Query q = session.createQuery("UPDATE Orders o SET o.updatedAt = :updatedAt, o.update_reason = :update_reason WHERE o.id = :id");
            q.setParameter("id", idOrder);
            q.setParameter("update_reason", update_reason);
            Date date_update = new Date();
            System.out.println("++++++++ date update : " + date_update);
            q.setParameter("updatedAt", new Date());
            q.executeUpdate();
            tx.commit();
            session.close();
        }
    }

    /**
     * Runs in the caller's transaction. It writes bipper, comment, type, update_reason, updated,
     * totalTTC and a fresh updatedAt from the given order, matched by the order's id.
     */
    public void updateOrder(Orders order, Session session) {
        String hqlUpdate = "update Orders O set O.bipper = :bipper, O.comment = :comment, O.type = :type, O.update_reason = :update_reason, O.updated = :updated, O.totalTTC =:totalTTC,  O.updatedAt = :updatedAt where O.id = :id ";
        session.createQuery(hqlUpdate).setParameter("bipper", order.getBipper()).setParameter("comment", order.getComment()).setParameter("type", order.getType()).setParameter("update_reason", order.getUpdate_reason()).setParameter("updated", order.isUpdated()).setParameter("totalTTC", order.getTotalTTC())
                .setParameter("updatedAt", new Date())
                .setParameter("id", order.getId())
                .executeUpdate();
    }

    public Orders getOrderById(int id, Session session) {
        Orders order = null;
        Query query = session.createQuery("from Orders O where  O.id = :id ");
        query.setParameter("id", id);
        List<Orders> result = query.list();
        // An empty result gives null; otherwise the first row of the list is returned.
        order = result.isEmpty() ? null : result.get(0);
        return order;
    }

    /**
     * This overload differs from the one above only in argument order. It writes just bipper,
     * comment and type and leaves updatedAt as it was.
     */
    public void updateOrder(Session session, Orders order) {
        String hqlUpdate = "update Orders O set O.bipper = :bipper, O.comment = :comment, O.type = :type  where O.id = :id ";
        session.createQuery(hqlUpdate).setParameter("bipper", order.getBipper()).setParameter("comment", order.getComment()).setParameter("type", order.getType())
                .setParameter("id", order.getId())
                .executeUpdate();
    }

    /**
     * Returns every order carrying this ticket id, as the list the query gives back.
     */
    public List<Orders> getOrders(String idTicket, Session session) {
        Query query = session.createQuery("from Orders O where  O.idTicket = :idTicket ");
        query.setParameter("idTicket", idTicket);
        List<Orders> result = query.list();

        return result;
    }
}
