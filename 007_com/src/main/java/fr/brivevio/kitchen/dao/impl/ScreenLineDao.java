package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.ScreenLineNew;

import org.hibernate.Session;

/**
 * Data access for the states of order lines on the kitchen screens, on the caller's session.
 */
public class ScreenLineDao extends DaoConfig<ScreenLineNew> {

    @Override
    protected Class<ScreenLineNew> classType() {
        return ScreenLineNew.class;
    }

    /**
     * Deletes the screen states of the order line, within the caller's transaction.
     */
    public void removeScreensLine(Integer idLine, Session session) {
        session.createQuery("delete from ScreenLineNew S WHERE S.idLine.id = :idLine").setParameter("idLine", idLine).executeUpdate();
    }
}
