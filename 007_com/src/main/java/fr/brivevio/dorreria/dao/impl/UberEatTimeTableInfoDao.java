/*
 * Lists, adds and updates timetable entries. Listing and adding delegate to the inherited list and
 * save helpers, while changeTable runs its own HQL update inside a transaction on the factory's
 * current session, then commits and closes it.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.UberEatTimeTableInfo;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class UberEatTimeTableInfoDao extends DaoConfig<UberEatTimeTableInfo> {


	@Override
	protected Class<UberEatTimeTableInfo> classType() {
		return UberEatTimeTableInfo.class;
	}

	/**
	 *  Find List all timestables of UberEatTimeTable
	 * @return List<UberEatTimeTable>
	 */
	public List<UberEatTimeTableInfo> listTimesTable() {
		return list();
	}

	/**
	 * add this UberEatTimeTable
	 * @param mUberEatTimeTableInfo
	 */
	public UberEatTimeTableInfo addTimeTable(UberEatTimeTableInfo mUberEatTimeTableInfo) {
		// The argument itself is returned rather than a reloaded row, so the caller sees only what
		// save left on that object.
		save(mUberEatTimeTableInfo);
		return mUberEatTimeTableInfo;
	}

	/**
	 * change day_off stat of UberEatTimeTableInfo
	 * @param mUberEatTimeTableInfo
	 */
	public void changeTable(UberEatTimeTableInfo mUberEatTimeTableInfo) {
		if(sessionFactory != null) {
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();		
			// This bulk update by id writes only day_off; other changed fields of the argument are
			// not persisted, and nothing runs when sessionFactory is null.
			String hqlUpdate = "update UberEatTimeTableInfo T set T.day_off = :day_off"
					+ " where T.id = :id ";
			Query q = session.createQuery(hqlUpdate)
					.setBoolean("day_off",mUberEatTimeTableInfo.getDay_off())		        
					.setInteger("id",mUberEatTimeTableInfo.getId());
					
			q.executeUpdate();
		    tx.commit();
		    session.close();
		}
	}
	
	
}
