/*
 * Plain create, read, update and delete access to NutrientData entities through Hibernate. Each
 * method begins a transaction on the current session from the inherited sessionFactory, performs
 * one operation, commits and closes the session; when the factory is null, readers return null and
 * writers do nothing. Only getById and getByNutrient catch exceptions, printing them and returning
 * null after a rollback; the other methods let them reach the caller.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.NutrientData;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class NutrientDataDao extends DaoConfig<NutrientData> {
    @Override
    protected Class<NutrientData> classType() {
        return NutrientData.class;
    }

    /**
     * Loads every NutrientData row; with no try block, a failing query or commit throws straight
     * to the caller.
     */
    public List<NutrientData> getAllNutrients() {
        if (this.sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query<NutrientData> query = session.createQuery("from NutrientData", NutrientData.class);
            List<NutrientData> list = query.list();
            tx.commit();
            session.close();
            return list;
        }
        // Returns null, not an empty list, when there is no factory.
        return null;
    }

    public NutrientData getById(int id) {
        Session session = null;
        Transaction tx = null;
        NutrientData result = null;
        if (this.sessionFactory != null) {
            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // session.get returns null for an id with no row, so result stays null in that
                // case too.
                result = session.get(NutrientData.class, id);
                tx.commit();
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                e.printStackTrace();
            } finally {
                // The finally block closes the session on success and failure alike; isOpen guards
                // against a second close.
                if (session != null && session.isOpen()) {
                    session.close();
                }
            }
        }
        return result;
    }

    public void addNutrientData(NutrientData data) {
        if (this.sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            // save here, and update and delete below, run without a try block, so any Hibernate
            // exception propagates to the caller.
            session.save(data);
            tx.commit();
            session.close();
        }
    }

    public void updateNutrientData(NutrientData data) {
        if (this.sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.update(data);
            tx.commit();
            session.close();
        }
    }

    public void deleteNutrientData(NutrientData data) {
        if (this.sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.delete(data);
            tx.commit();
            session.close();
        }
    }

    public NutrientData getByNutrient(String nutrient) {
        Session session = null;
        Transaction tx = null;
        NutrientData result = null;
        if (this.sessionFactory != null) {
            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query<NutrientData> query = session.createQuery("from NutrientData n where n.nutrient = :nutrient", NutrientData.class);
                query.setParameter("nutrient", nutrient);
                // uniqueResult gives null when no nutrient matches and throws when more than one
                // does; that exception is caught below, rolled back and printed, so duplicates
                // also end in null.
                result = query.uniqueResult();
                tx.commit();
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                e.printStackTrace();
            } finally {
                if (session != null && session.isOpen()) {
                    session.close();
                }
            }
        }
        return result;
    }
}
