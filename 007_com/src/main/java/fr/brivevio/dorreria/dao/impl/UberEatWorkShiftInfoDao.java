/*
 * Writes new start and end shift values for one work shift row, identified by id. It uses an HQL
 * bulk update in its own transaction on the factory's current session, then commits and closes the
 * session. Other fields of the argument are not written, and the call does nothing when
 * sessionFactory is null.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.UberEatWorkShiftInfo;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class UberEatWorkShiftInfoDao extends DaoConfig<UberEatWorkShiftInfo> {

	@Override
	protected Class<UberEatWorkShiftInfo> classType() {
		return UberEatWorkShiftInfo.class;
	}
	
	
	/**
	 * set start_shift and end_shift
	 * @param workShiftInfo
	 */
	public void updateWorkShift(UberEatWorkShiftInfo workShiftInfo) {
		 if(sessionFactory != null) {
			    Session session = sessionFactory.getCurrentSession();
		    	Transaction tx = session.beginTransaction();
		        // Shift times are bound as plain strings, so the stored format is whatever the
		        // caller passes; an id with no row updates nothing.
		        String hqlUpdate = "update UberEatWorkShiftInfo W set W.start_shift = :start_shift, W.end_shift = :end_shift where W.id = :id ";
		        session.createQuery( hqlUpdate )
		                   .setString( "start_shift", workShiftInfo.getStart_shift() )
		                   .setString( "end_shift", workShiftInfo.getEnd_shift() )
		                   .setInteger( "id", workShiftInfo.getId() )
		                   .executeUpdate();
		        tx.commit();
		        session.close();
		    }
	}

}
