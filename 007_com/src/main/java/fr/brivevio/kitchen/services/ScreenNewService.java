/*
 * Singleton that lists the kitchen screens from the static kitchen Hibernate factory, each call in
 * its own short transaction on the factory's current session, which it closes afterwards. Failures
 * never reach the caller: they are logged, rolled back and turned into an empty list.
 */
package fr.brivevio.kitchen.services;

import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.connection.hibernate.HibernateTools;

import fr.brivevio.kitchen.dao.entities.ScreenNew;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * Kitchen screens on which the lines, items and options of the orders are sent.
 */
public class ScreenNewService {

    /**
     * Lazily created on the first getInstance call; the instance holds no state.
     */
    private static ScreenNewService m_instance;

    private ScreenNewService() {
    }

    public static ScreenNewService getInstance() {
        if (m_instance == null) {
            m_instance = new ScreenNewService();
        }
        return m_instance;
    }

    /**
     * The screens not deleted, by number; empty when the kitchen database cannot be read.
     */
    public List<ScreenNew> getScreens() {
        SessionFactory factory = HibernateTools.sessionFactory_kitchen;
        // A null kitchen factory gives a new empty list without any logging.
        if (factory == null) {
            return new ArrayList<>();
        }
        Session session = factory.getCurrentSession();
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            // Only rows whose deleted flag is false come back, ordered by screen number.
            List<ScreenNew> screens = session.createQuery("from ScreenNew s WHERE s.deleted = :deleted order by s.number", ScreenNew.class)
                    .setParameter("deleted", false).list();
            tx.commit();
            return screens;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
            return new ArrayList<>();
        } finally {
            // Closing after commit or rollback leaves the returned screens detached, so lazy
            // associations not loaded by now cannot be read later.
            if (session.isOpen()) {
                session.close();
            }
        }
    }
}
