/*
 * Updates and reads work shift rows using two session styles. updateWorkShift uses the inherited
 * session field s, reopening it through openSession when it is closed. getWorkShifts uses the
 * factory's current session instead. Each method commits and closes the session it used.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.WorkShiftInfo;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class WorkShiftInfoDao extends DaoConfig<WorkShiftInfo> {
	
	@Override
	protected Class<WorkShiftInfo> classType() {
		return WorkShiftInfo.class;
	}

	/**
	 * set start_shift and end_shift
	 * 
	 * @param workShiftInfo
	 */
	public void updateWorkShift(WorkShiftInfo workShiftInfo) {
		// s is closed at the end of every update, so this check is what lets a second call run;
		// without it beginTransaction would be called on a closed session.
		if (!s.isOpen()) {
			openSession();
		}

		String hqlUpdate = "update WorkShiftInfo W set W.start_shift = :start_shift, W.end_shift = :end_shift where W.id = :id ";
		Transaction tx = s.beginTransaction();
		s.createQuery(hqlUpdate).setString("start_shift", workShiftInfo.getStart_shift())
				.setString("end_shift", workShiftInfo.getEnd_shift()).setInteger("id", workShiftInfo.getId())
				.executeUpdate();
		tx.commit();
		s.close();

	}

	/**
	 * Find the WorkShiftInfo list of a timetable
	 * 
	 * @param id timetable id
	 * @return List<WorkShiftInfo>
	 */
	public List<WorkShiftInfo> getWorkShifts(Integer id) {
		if (sessionFactory != null) {
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			// Filters through the timetable association's id and returns every shift of that
			// timetable, an empty list when none match, and null when sessionFactory is null.
			Query q = session.createQuery("from WorkShiftInfo w WHERE w.timetable.id = :timetable_id ");
			q.setParameter("timetable_id", id);
			List<WorkShiftInfo> result = q.list();
			tx.commit();
			session.close();
			return result;
		}
		return null;
	}

}
