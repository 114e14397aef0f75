package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.UberEatTimeTableInfo;
import fr.brivevio.dorreria.dao.entities.UberEatWorkShiftInfo;
import fr.brivevio.dorreria.dao.impl.UberEatTimeTableInfoDao;
import fr.brivevio.dorreria.dao.impl.UberEatWorkShiftInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening hours sent to Uber Eats: one timetable per day of the week, each with two work shifts.
 */
public class UberEatTimeTableService {

    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    private static final String START_SHIFT = "00:00";
    private static final String END_SHIFT = "23:59";

    private static UberEatTimeTableService m_instance;

    private final UberEatTimeTableInfoDao mTimeTableDao;
    private final UberEatWorkShiftInfoDao mWorkShiftDao;

    private UberEatTimeTableService() {
        mTimeTableDao = new UberEatTimeTableInfoDao();
        mWorkShiftDao = new UberEatWorkShiftInfoDao();
    }

    public static UberEatTimeTableService getInstance() {
        if (m_instance == null) {
            m_instance = new UberEatTimeTableService();
        }
        return m_instance;
    }

    /**
     * The timetable of the week, Monday first. On first use the seven days are created open, with a
     * full-day shift and an empty second shift.
     */
    public List<UberEatTimeTableInfo> getTimesTable() {
        List<UberEatTimeTableInfo> timesTable = mTimeTableDao.listTimesTable();
        if (timesTable == null) {
            return new ArrayList<>();
        }
        if (timesTable.isEmpty()) {
            for (int day = 0; day < DAYS.length; day++) {
                UberEatTimeTableInfo timeTable = new UberEatTimeTableInfo(day + 1, false);
                timeTable.setName_day(DAYS[day]);
                mTimeTableDao.addTimeTable(timeTable);
                mWorkShiftDao.save(new UberEatWorkShiftInfo(START_SHIFT, END_SHIFT, timeTable));
                mWorkShiftDao.save(new UberEatWorkShiftInfo("", "", timeTable));
            }
            mTimeTableDao.flush();
            mTimeTableDao.clear();
            timesTable = mTimeTableDao.listTimesTable();
        }
        timesTable.sort((t1, t2) -> Integer.compare(t1.getDay(), t2.getDay()));
        return timesTable;
    }

    /**
     * Writes the day off flag of each day and the hours of its shifts; a shift without id is
     * added to its day.
     */
    public void update(List<UberEatTimeTableInfo> timesTable) {
        for (UberEatTimeTableInfo timeTable : timesTable) {
            mTimeTableDao.changeTable(timeTable);
            if (timeTable.getWorkShiftCollection() != null) {
                for (UberEatWorkShiftInfo workShift : timeTable.getWorkShiftCollection()) {
                    if (workShift.getId() == null) {
                        workShift.setTimetable(timeTable);
                        mWorkShiftDao.save(workShift);
                    } else {
                        mWorkShiftDao.updateWorkShift(workShift);
                    }
                }
            }
        }
    }
}
