/*
 * Ties the generic DaoConfig operations to CityInfo and adds no queries of its own.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.CityInfo;

/**
 * DAO for CityInfo.
 */
public class CityInfoDao extends DaoConfig<CityInfo> {

    @Override
    protected Class<CityInfo> classType() {
        return CityInfo.class;
    }
}
