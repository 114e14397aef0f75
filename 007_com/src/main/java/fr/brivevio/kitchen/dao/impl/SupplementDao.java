/*
 * Reads and deletes the Supplements rows of kitchen order lines and items through HQL on a Session
 * that the caller opens, commits and closes; no method here starts or ends a transaction. Both
 * reads sort by id, and the deletes are bulk HQL statements, so options already loaded in that
 * session keep their old state.
 */
package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Supplements;

import java.util.List;

import org.hibernate.Session;

/**
 * Data access for the options of kitchen order lines, on the caller's session.
 */
public class SupplementDao extends DaoConfig<Supplements> {

    @Override
    protected Class<Supplements> classType() {
        return Supplements.class;
    }

    /**
     * The options of the order line (its own and those of its items).
     */
    public List<Supplements> getSupplements(Integer idLine, Session session) {
        return session.createQuery("from Supplements S WHERE S.idLine.id = :idLine order by S.id", Supplements.class)
                .setParameter("idLine", idLine).list();
    }

    /**
     * Lists the options attached to the item, lowest id first; an item with none gives an empty
     * list.
     */
    public List<Supplements> getSupplementsByItem(Integer idItem, Session session) {
        return session.createQuery("from Supplements S WHERE S.idItem.id = :idItem order by S.id", Supplements.class)
                .setParameter("idItem", idItem).list();
    }

    public void removeSupplement(Integer idSupplement, Session session) {
        session.createQuery("delete from Supplements S WHERE S.id = :id").setParameter("id", idSupplement).executeUpdate();
    }

    /**
     * ScreenSupplementDao.removeScreensSupplementByItem finds its rows through this table's
     * idItem, so it has to run before this delete or it matches nothing.
     */
    public void removeSupplementsByItem(Integer idItem, Session session) {
        session.createQuery("delete from Supplements S WHERE S.idItem.id = :idItem").setParameter("idItem", idItem).executeUpdate();
    }

    public void removeSupplementsByLine(Integer idLine, Session session) {
        // As for items, ScreenSupplementDao.removeScreensSupplement selects through this table's
        // idLine, so it has to run first.
        session.createQuery("delete from Supplements S WHERE S.idLine.id = :idLine").setParameter("idLine", idLine).executeUpdate();
    }
}
