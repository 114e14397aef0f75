package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.ZGlobalTax;

/**
 * DAO for ZGlobalTax: the taxes of a Z report.
 */
public class ZGlobalTaxDao extends DaoConfig<ZGlobalTax> {

    @Override
    protected Class<ZGlobalTax> classType() {
        return ZGlobalTax.class;
    }
}
