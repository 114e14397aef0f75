/*
 * Reads and writes Carte records through Hibernate. updateCarteInfo and getLastCarteInfo use the
 * inherited session s, reopening it if closed and closing it afterwards. firstElement and addCarte
 * use the factory's current session inside a transaction and do nothing when the factory is null.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.Carte;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class CarteInfoDao extends DaoConfig<Carte> {

	@Override
	protected Class<Carte> classType() {
		return Carte.class;
	}

	public void addCarteInfo(Carte mCarteInfo) {

		save(mCarteInfo);
	}

	public void updateCarteInfo(Carte mCarteInfo) {

		if (!s.isOpen()) {
			openSession();
		}

		// Writes only last_update; other fields of the given Carte are not changed.
		String hqlUpdate = "update Carte c set  c.last_update = :last_update  where c.id = :id ";
		Transaction tx = s.beginTransaction();
		s.createQuery(hqlUpdate).setDate("last_update", mCarteInfo.getLast_update()).setInteger("id", mCarteInfo.getId()).executeUpdate();
		tx.commit();
		s.close();

	}

	public Carte getLastCarteInfo() {

		if (!s.isOpen()) {
			openSession();
		}

		// Detaches entities loaded earlier so the query builds fresh objects from current rows.
		s.clear();
		Query q = s.createQuery("from Carte c  order by c.last_update desc");
		List<Carte> result = q.list();
		s.close();

		// Descending order puts the latest last_update first; an empty table gives null.
		return result.isEmpty() ? null : result.get(0);
	}

	public Carte firstElement() {
		Carte mCarte = null;

		if (sessionFactory != null) {
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();

			// Sorted by date_download, unlike getLastCarteInfo, which sorts by last_update.
			Query q = session.createQuery("from Carte c order by c.date_download desc");
			List results = q.getResultList();
			if (results != null && !results.isEmpty()) {
				mCarte = (Carte) results.get(0);

			}

			tx.commit();

		}
		return mCarte;

	}
	
    public void addCarte(Carte mcarte) {
    	
		// With no factory the Carte is not saved and no error is raised.
		if (sessionFactory != null) {
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();

			session.save(mcarte);

			tx.commit();

		}   	
    }

}
