/*
 * Reads and edits the Deliveroo work shifts of one day.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.DeliverooWorkShiftInfo;

import java.util.List;

/**
 * DAO for DeliverooWorkShiftInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class DeliverooWorkShiftInfoDao extends DaoConfig<DeliverooWorkShiftInfo> {

    @Override
    protected Class<DeliverooWorkShiftInfo> classType() {
        return DeliverooWorkShiftInfo.class;
    }

    public List<DeliverooWorkShiftInfo> listWorkSHift(Integer idTimeTable) {
        // Returns only the shifts whose timetable has this id, sorted by id. An unknown id gives
        // an empty list.
        return findAll("from DeliverooWorkShiftInfo w WHERE w.timetable.id = :timetable_id order by w.id", "timetable_id", idTimeTable);
    }

    public void updateWorkShift(DeliverooWorkShiftInfo workShift) {
        // Writes only the start and end times. The shift's link to its day is left unchanged.
        execute("update DeliverooWorkShiftInfo w set w.start_shift = :start_shift, w.end_shift = :end_shift where w.id = :id",
                "start_shift", workShift.getStart_shift(), "end_shift", workShift.getEnd_shift(), "id", workShift.getId());
    }
}
