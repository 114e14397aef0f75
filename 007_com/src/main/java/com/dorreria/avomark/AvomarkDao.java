/*
 * Stores Avomark entities with Hibernate and reads back the last row that a full-table query
 * returns. Each method works in a transaction on the current session of the inherited
 * sessionFactory and does nothing when that factory is null.
 */
package com.dorreria.avomark;

import fr.brivevio.dorreria.dao.config.DaoConfig;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class AvomarkDao extends DaoConfig<Avomark> {
    @Override
    protected Class<Avomark> classType() {return Avomark.class;}

    public void addAvomark(Avomark avomark) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.save(avomark);
            tx.commit();
        }
    }

    /**
     * Returns null when the factory is null or the query finds no rows. Otherwise it returns the
     * element at the end of the result list.
     */
    public Avomark lastElement() {
        Avomark avomark = null;
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query<Avomark> query = session.createQuery("from Avomark A", Avomark.class);
            List<Avomark> results = query.getResultList();
            if (results != null && !results.isEmpty()) {
                avomark = results.get(results.size() - 1);
            }
            tx.commit();
        }
        return avomark;
    }
}
