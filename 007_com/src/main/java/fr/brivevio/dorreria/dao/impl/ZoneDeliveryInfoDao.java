/*
 * Edits and finds delivery zone rows. change writes name_zone and min_total by id through the
 * inherited session s, reopening it if closed. findZoneDelivery reads one zone by id through the
 * factory's current session. Both commit and then close the session they used.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.ZoneDeliveryInfo;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ZoneDeliveryInfoDao extends DaoConfig<ZoneDeliveryInfo> {

	@Override
	protected Class<ZoneDeliveryInfo> classType() {
		return ZoneDeliveryInfo.class;
	}
	
	/**
	 * Change name Zone and Min_Total
	 * @param mZoneDeliveryInfo
	 */
	public void change(ZoneDeliveryInfo mZoneDeliveryInfo) {
		if(!s.isOpen()) {
    		openSession();
        }
    	// Only the zone name and minimum total are written; the passed object's other fields stay
    	// as stored, and an unknown id updates nothing.
    	String hqlUpdate = "update ZoneDeliveryInfo Z set Z.name_zone = :name_zone, Z.min_total = :min_total where Z.id = :id ";
    	Transaction tx = s.beginTransaction();
       s.createQuery( hqlUpdate )
                .setString( "name_zone", mZoneDeliveryInfo.getName_zone())
                .setDouble("min_total",mZoneDeliveryInfo.getMin_total())
                .setInteger("id",mZoneDeliveryInfo.getId())
                .executeUpdate();
         tx.commit();
         s.close();
		
	}
	
	/**
	 * find ZoneInfo by id
	 * @param id
	 * @return ZoneDeliveryInfo
	 */
	public ZoneDeliveryInfo findZoneDelivery(int id) {
		if(sessionFactory != null) {
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			Query q = session.createQuery("from ZoneDeliveryInfo z WHERE z.id = :id");
			q.setParameter("id", id);
			
			List<ZoneDeliveryInfo> zones = q.list();
			tx.commit();
			session.close();
			// The first element is returned, or null when no zone has that id.
			return (zones != null && !zones.isEmpty()) ? zones.get(0) : null;
		}
		return null;
	}

}
