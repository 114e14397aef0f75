/*
 * Keeps a weekly timetable of seven day rows, each owning work-shift rows, and repairs that shape
 * whenever getTimesTable reads it. The read clears the DAO, lists the days with their shifts,
 * seeds all seven days when none exist or adds missing shifts to days that have fewer than two,
 * and reloads the list after any such write. New days go through save, which stores the day and
 * then adds a full-day shift plus an empty second shift. update writes edited days back and
 * inserts or updates their shifts depending on whether each has an id.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.DeliverooTimeTableInfo;
import fr.brivevio.dorreria.dao.entities.DeliverooWorkShiftInfo;
import fr.brivevio.dorreria.dao.impl.DeliverooTimeTableInfoDao;
import fr.brivevio.dorreria.dao.impl.DeliverooWorkShiftInfoDao;

import java.util.ArrayList;
import java.util.List;

public class DeliverooTimeTableService {
    private static DeliverooTimeTableService m_instance;
    private DeliverooTimeTableInfoDao mDeliverooTimeTableInfoDao;
    private DeliverooWorkShiftInfoDao mDeliverooWorkShiftInfoDao;
    /**
     * Day numbers stored on each timetable row: Monday to Saturday are 1 to 6 and Sunday is 0.
     */
    private final int MONDAY = 1;
    private final int TUESDAY = 2;
    private final int WEDNESDAY = 3;
    private final int THURSDAY = 4;
    private final int FRIDAY = 5;
    private final int SATURDAY = 6;
    private final int SUNDAY = 0;

    /**
     * Bounds of the default first shift, which covers the whole day; the default second shift uses
     * empty start and end strings.
     */
    private final String START_SHIFT = "00:00:00";
    private final String END_SHIFT = "23:59:00";


    private DeliverooTimeTableService() {
        mDeliverooTimeTableInfoDao = new DeliverooTimeTableInfoDao();
        mDeliverooWorkShiftInfoDao = new DeliverooWorkShiftInfoDao();
    }

    public static DeliverooTimeTableService getInstance() {
        if (m_instance == null) {
            m_instance = new DeliverooTimeTableService();
        }

        return m_instance;
    }

    /**
     * The day is saved before its shifts so the shifts can reference it; the returned day carries
     * the two new shifts in its collection.
     */
    public DeliverooTimeTableInfo save(DeliverooTimeTableInfo mDeliverooTimeTableInfo) {
        mDeliverooTimeTableInfoDao.save(mDeliverooTimeTableInfo);
        this.addWorkShift(mDeliverooTimeTableInfo);
        return mDeliverooTimeTableInfo;
    }

    /**
     * Each listed day gets its shift collection replaced by a fresh query on its id, one query per
     * day; a null or empty list is returned unchanged.
     */
    public List<DeliverooTimeTableInfo> listTimeTable(boolean orderByDay) {
        List<DeliverooTimeTableInfo> timesTable = null;

        if (orderByDay) {
            timesTable = mDeliverooTimeTableInfoDao.listTimeTableorderByDay();
        } else {
            timesTable = mDeliverooTimeTableInfoDao.listTimeTable();
        }

        if (timesTable != null && !timesTable.isEmpty()) {
            for (DeliverooTimeTableInfo deliverooTimeTableInfo : timesTable) {
                deliverooTimeTableInfo.setWorkShiftCollection(mDeliverooWorkShiftInfoDao.listWorkSHift(deliverooTimeTableInfo.getId()));
            }
        }

        return timesTable;
    }

    public List<DeliverooTimeTableInfo> getTimesTable() {
        return this.getTimesTable(false);
    }

    public List<DeliverooTimeTableInfo> getTimesTable(boolean orderByDay) {
        mDeliverooTimeTableInfoDao.getCurrentSession();
        mDeliverooTimeTableInfoDao.clear();
        List<DeliverooTimeTableInfo> timesTable = this.listTimeTable(orderByDay);

        if (timesTable != null && !timesTable.isEmpty()) {
            boolean reload = false;
            for (DeliverooTimeTableInfo timeTable : timesTable) {
                if (timeTable.getWorkShiftCollection() != null && !timeTable.getWorkShiftCollection().isEmpty()) {
                    // A day with exactly one shift gets only an empty second shift, and a day with
                    // none gets both defaults through addWorkShift; two or more shifts are left
                    // alone. For example, a day holding only the 00:00:00 to 23:59:00 shift gains
                    // one empty shift.
                    if (timeTable.getWorkShiftCollection().size() < 2) {
                        mDeliverooWorkShiftInfoDao.save(new DeliverooWorkShiftInfo("", "", timeTable));
                        reload = true;
                    }
                } else {
                    this.addWorkShift(timeTable);
                    reload = true;
                }
            }

            // The list is read again after any repair so the returned days carry the newly saved
            // shifts.
            if (reload) {
                timesTable = this.listTimeTable(orderByDay);
            }
        } else {
            // With no days stored, all seven are created, each constructed with false, and each
            // gets its two default shifts through save before the list is read again.
            this.save(new DeliverooTimeTableInfo(MONDAY, false));
            this.save(new DeliverooTimeTableInfo(TUESDAY, false));
            this.save(new DeliverooTimeTableInfo(WEDNESDAY, false));
            this.save(new DeliverooTimeTableInfo(THURSDAY, false));
            this.save(new DeliverooTimeTableInfo(FRIDAY, false));
            this.save(new DeliverooTimeTableInfo(SATURDAY, false));
            this.save(new DeliverooTimeTableInfo(SUNDAY, false));
            timesTable = this.listTimeTable(orderByDay);
        }

        return timesTable;
    }

    /**
     * Each day is written through changeTable. Its shifts without an id are linked to it and
     * inserted, and those with an id are updated. A day with a null shift collection has only its
     * own row written.
     */
    public void update(List<DeliverooTimeTableInfo> timesTable) {
        for (DeliverooTimeTableInfo timeTableInfo : timesTable) {
            mDeliverooTimeTableInfoDao.changeTable(timeTableInfo);
            if (timeTableInfo.getWorkShiftCollection() != null) {
                for (DeliverooWorkShiftInfo workShiftInfo : timeTableInfo.getWorkShiftCollection()) {
                    if (workShiftInfo.getId() == null) {
                        workShiftInfo.setTimetable(timeTableInfo);
                        mDeliverooWorkShiftInfoDao.save(workShiftInfo);
                    } else {
                        mDeliverooWorkShiftInfoDao.updateWorkShift(workShiftInfo);
                    }
                }
            }
        }
    }

    /**
     * Saves the full-day shift first and the empty one second, then sets that same list as the
     * day's collection, replacing any earlier one.
     */
    public void addWorkShift(DeliverooTimeTableInfo mDeliverooTimeTableInfo) {
        List<DeliverooWorkShiftInfo> workShifts = new ArrayList<>();
        workShifts.add(new DeliverooWorkShiftInfo(START_SHIFT, END_SHIFT, mDeliverooTimeTableInfo));
        workShifts.add(new DeliverooWorkShiftInfo("", "", mDeliverooTimeTableInfo));

        for (DeliverooWorkShiftInfo workShiftInfo : workShifts) {
            mDeliverooWorkShiftInfoDao.save(workShiftInfo);
        }

        mDeliverooTimeTableInfo.setWorkShiftCollection(workShifts);
    }
}
