/*
 * Bulk HQL deletes of ScreenItemNew rows, either for a whole ticket line or for one item, run on a
 * Session the caller supplies.
 */
package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.ScreenItemNew;

import org.hibernate.Session;

public class ScreenItemDao extends DaoConfig<ScreenItemNew> {

    @Override
    protected Class<ScreenItemNew> classType() {
        return ScreenItemNew.class;
    }

    /**
     * Finds the line's items through a subquery on Items, so it has to run before
     * ItemDao.removeItemsByLine for the same line; once those items are gone the subquery matches
     * nothing and these rows remain.
     */
    public void removeScreensItem(int idLine, Session session)  {
        String hqlUpdate = "delete from ScreenItemNew SC WHERE SC.idItem IN (select I from Items I where I.idLine.id = :idLine)";
        session.createQuery(hqlUpdate).setParameter("idLine", idLine)
                .executeUpdate();
    }

    /**
     * Removes only the screen rows that point at this one item id.
     */
    public void removeScreensItemByItem(int idItem, Session session) {
        String hqlUpdate = "delete from ScreenItemNew SC WHERE SC.idItem.id = :idItem";
        session.createQuery(hqlUpdate).setParameter("idItem", idItem)
                .executeUpdate();
    }
}
