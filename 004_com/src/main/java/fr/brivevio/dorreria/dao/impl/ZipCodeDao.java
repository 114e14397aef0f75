package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.ZipCodeInfo;

import java.util.List;

/**
 * DAO for ZipCodeInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class ZipCodeDao extends DaoConfig<ZipCodeInfo> {

    @Override
    protected Class<ZipCodeInfo> classType() {
        return ZipCodeInfo.class;
    }

    public List<ZipCodeInfo> findByName(String name) {
        return findAll("from ZipCodeInfo z WHERE z.name = :name", "name", name);
    }
}
