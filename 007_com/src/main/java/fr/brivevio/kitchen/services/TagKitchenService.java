/*
 * Singleton that finds, adds and updates the kitchen copies of tags through the static kitchen
 * Hibernate factory. Each public method hands its work to inTransaction, which runs it in one
 * transaction on the factory's current session, commits and closes the session. A failure is
 * logged, rolled back and returned as null, so findByNumber gives the same null for no tag and for
 * an error, and the add and update methods give no sign of failure.
 */
package fr.brivevio.kitchen.services;

import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.connection.hibernate.HibernateTools;

import fr.brivevio.kitchen.dao.entities.TagKitchenInfo;

import java.util.List;
import java.util.function.Function;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * Tags known by the kitchen screens: copies of the tags of the till, matched by number.
 */
public class TagKitchenService {

    private static TagKitchenService m_instance;

    private TagKitchenService() {
    }

    public static TagKitchenService getInstance() {
        if (m_instance == null) {
            m_instance = new TagKitchenService();
        }
        return m_instance;
    }

    /**
     * The tag of that number, or null.
     */
    public TagKitchenInfo findByNumber(int number) {
        return inTransaction(session -> {
            List<TagKitchenInfo> tags = session.createQuery("from TagKitchenInfo t WHERE t.number = :number order by t.id", TagKitchenInfo.class)
                    .setParameter("number", number).list();
            // Several tags may share a number; the one with the lowest id is returned.
            return tags.isEmpty() ? null : tags.get(0);
        });
    }

    public void addTagKitchen(TagKitchenInfo tag) {
        // save gives the tag its id; the row is written at commit.
        inTransaction(session -> session.save(tag));
    }

    /**
     * Writes name and number of the stored tag.
     */
    public void updateTag(TagKitchenInfo tag) {
        // merge copies the tag's state onto the stored row of the same id; the object passed in
        // stays detached.
        inTransaction(session -> session.merge(tag));
    }

    private <R> R inTransaction(Function<Session, R> work) {
        SessionFactory factory = HibernateTools.sessionFactory_kitchen;
        // A null kitchen factory returns null without logging.
        if (factory == null) {
            return null;
        }
        Session session = factory.getCurrentSession();
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            R result = work.apply(session);
            tx.commit();
            return result;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
            return null;
        } finally {
            if (session.isOpen()) {
                session.close();
            }
        }
    }
}
