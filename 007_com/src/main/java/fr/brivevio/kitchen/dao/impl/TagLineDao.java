package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.TagLine;

import org.hibernate.Session;

/**
 * Data access for the tags of kitchen order lines, on the caller's session.
 */
public class TagLineDao extends DaoConfig<TagLine> {

    @Override
    protected Class<TagLine> classType() {
        return TagLine.class;
    }

    /**
     * Deletes the tags of the order line, within the caller's transaction.
     */
    public void removeTagLine(Integer idLine, Session session) {
        session.createQuery("delete from TagLine T WHERE T.idLine.id = :idLine").setParameter("idLine", idLine).executeUpdate();
    }
}
