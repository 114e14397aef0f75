package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.DeliverooTimeTableInfo;

import java.util.List;

/**
 * DAO for DeliverooTimeTableInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class DeliverooTimeTableInfoDao extends DaoConfig<DeliverooTimeTableInfo> {

    @Override
    protected Class<DeliverooTimeTableInfo> classType() {
        return DeliverooTimeTableInfo.class;
    }

    public List<DeliverooTimeTableInfo> listTimeTable() {
        return findAll("from DeliverooTimeTableInfo t");
    }

    public List<DeliverooTimeTableInfo> listTimeTableorderByDay() {
        return findAll("from DeliverooTimeTableInfo t order by t.day");
    }

    /**
     * Writes whether the day is off.
     */
    public void changeTable(DeliverooTimeTableInfo timeTable) {
        execute("update DeliverooTimeTableInfo t set t.day_off = :day_off where t.id = :id", "day_off", timeTable.getDay_off(), "id", timeTable.getId());
    }
}
