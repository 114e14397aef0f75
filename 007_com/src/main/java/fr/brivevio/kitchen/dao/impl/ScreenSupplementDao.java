package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.ScreenSupplement;

import org.hibernate.Session;

/**
 * Data access for the states of options on the kitchen screens, on the caller's session.
 */
public class ScreenSupplementDao extends DaoConfig<ScreenSupplement> {

    @Override
    protected Class<ScreenSupplement> classType() {
        return ScreenSupplement.class;
    }

    /**
     * Deletes the screen states of every option of the order line.
     */
    public void removeScreensSupplement(Integer idLine, Session session) {
        session.createQuery("delete from ScreenSupplement S WHERE S.idSupplement.id IN (select SU.id from Supplements SU where SU.idLine.id = :idLine)")
                .setParameter("idLine", idLine).executeUpdate();
    }

    /**
     * Deletes the screen states of every option of the item.
     */
    public void removeScreensSupplementByItem(Integer idItem, Session session) {
        session.createQuery("delete from ScreenSupplement S WHERE S.idSupplement.id IN (select SU.id from Supplements SU where SU.idItem.id = :idItem)")
                .setParameter("idItem", idItem).executeUpdate();
    }

    /**
     * Deletes the screen states of one option.
     */
    public void removeScreensSupplementBySupp(Integer idSupplement, Session session) {
        session.createQuery("delete from ScreenSupplement S WHERE S.idSupplement.id = :idSupplement")
                .setParameter("idSupplement", idSupplement).executeUpdate();
    }
}
