/*
 * Hibernate data access for Items rows, keyed by their ticket line: two bulk HQL deletes and one
 * lookup. Each runs on a Session the caller passes in, so the caller owns the transaction and its
 * commit.
 */
package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Items;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.query.Query;

public class ItemDao extends DaoConfig<Items> {

    @Override
    protected Class<Items> classType() {
        return Items.class;
    }

    /**
     * Bulk delete of every item whose line id matches; HQL bulk deletes go straight to the
     * database, so they skip entity cascades and leave Items already loaded in the session out of
     * date.
     */
    public void removeItemsByLine(int idLine, Session session) {
        String hqlUpdate = "delete from Items I WHERE I.idLine.id = :idLine";
        session.createQuery(hqlUpdate).setParameter("idLine", idLine)
                .executeUpdate();
    }

    public void removeItem(int idItem, Session session) {
        String hqlUpdate = "delete from Items I WHERE I.id = :idItem";
        session.createQuery(hqlUpdate).setParameter("idItem", idItem)
                .executeUpdate();
    }

    public List<Items> getItems(int idLine, Session session) {
        List<Items> list = new ArrayList<>();
        Query query = session.createQuery("select I from Items I where I.idLine = :idLine ");
        query.setInteger("idLine", idLine);
        // DISTINCT_ROOT_ENTITY removes repeated instances of the same Items entity from the
        // result, so each item appears once in the list.
        query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        list = query.list();
        return list;
    }
}
