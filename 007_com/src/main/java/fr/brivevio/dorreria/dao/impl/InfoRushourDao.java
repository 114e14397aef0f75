package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.InfoRushour;

/**
 * DAO for InfoRushour; each method runs in its own transaction and does nothing without a session factory.
 */
public class InfoRushourDao extends DaoConfig<InfoRushour> {

    @Override
    protected Class<InfoRushour> classType() {
        return InfoRushour.class;
    }

    /**
     * The stored RusHour information (the first row), or null.
     */
    public InfoRushour firstElement() {
        return findFirst("from InfoRushour i order by i.id");
    }

    public void addInfoRushour(InfoRushour info) {
        saveInTransaction(info);
    }

    public void setStoreId(InfoRushour info) {
        execute("update InfoRushour i set i.store_id = :store_id where i.id = :id", "store_id", info.getStore_id(), "id", info.getId());
    }
}
