/*
 * Stores and queries BasketDeletedItem rows, which carry an is_synch flag and a dateDeleted
 * timestamp. getUploadedItems returns rows already flagged true. updateDeletedItem sets that flag
 * for one id. deleteItem removes a row by id, and findDeletedItemsByTimeRange lists rows deleted
 * within a window. Every method runs inside its own transaction on the current session. Failures
 * are logged at "severe" and rolled back instead of being rethrown, so read methods fall back to
 * an empty list.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.BasketDeletedItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class BasketDeletedItemDao extends DaoConfig<BasketDeletedItem> {
	/**
	 * Names BasketDeletedItem as the entity type for the DaoConfig base.
	 */
	@Override
	protected Class<BasketDeletedItem> classType() {
		return BasketDeletedItem.class;
	}

	/**
	 * Selects rows whose is_synch is true, that is, those already synchronized, not pending ones.
	 * The result is empty when the factory is missing or the query fails.
	 */
	public List<BasketDeletedItem> getUploadedItems() {
		List<BasketDeletedItem> deletedItems = new ArrayList<BasketDeletedItem>();
		org.hibernate.Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();

				Query q = session.createQuery("from BasketDeletedItem b WHERE b.is_synch = :is_synch");
				q.setParameter("is_synch", true);
				deletedItems = q.list();
				tx.commit();
				session.close();
			} catch (Exception ex) {
				LogToFile.log("severe", ex.getMessage(), ex);
				if (tx != null) {
					tx.rollback();
				}
				if (session != null) {
					session.close();
				}
			}
		}
		return deletedItems;
	}

	/**
	 * The save's outcome is not reported: a failure is logged and rolled back, so the caller
	 * cannot tell whether the row was stored.
	 */
	public void addDeletedItem(BasketDeletedItem item) {
		List<BasketDeletedItem> deletedItems = new ArrayList<BasketDeletedItem>();
		org.hibernate.Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				session.save(item);
				tx.commit();
				session.close();
			} catch (Exception ex) {
				LogToFile.log("severe", ex.getMessage(), ex);
				if (tx != null) {
					tx.rollback();
				}
				if (session != null) {
					session.close();
				}
			}
		}
	}

	/**
	 * Only item.getId() is read from the argument; the row with that id is flagged as synchronized
	 * by a bulk HQL update, not by saving the entity.
	 */
	public void updateDeletedItem(BasketDeletedItem item) {
		org.hibernate.Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				String hqlUpdate = "update BasketDeletedItem b set b.is_synch = :is_synch, b.type = :type where b.id = :id";
				session.createQuery(hqlUpdate).setBoolean("is_synch", true).setInteger("id", item.getId())
						.executeUpdate();
				tx.commit();
				session.close();
			} catch (Exception ex) {
				LogToFile.log("severe", ex.getMessage(), ex);
				if (tx != null) {
					tx.rollback();
				}
				if (session != null) {
					session.close();
				}
			}
		}
	}

	/**
	 * Bulk delete by id; an id with no row deletes nothing and raises no error.
	 */
	public void deleteItem(BasketDeletedItem item) {
		org.hibernate.Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				String hqlUpdate = "delete from  BasketDeletedItem b  where b.id = :id";
				session.createQuery(hqlUpdate).setInteger("id", item.getId()).executeUpdate();
				tx.commit();
				session.close();
			} catch (Exception ex) {
				LogToFile.log("severe", ex.getMessage(), ex);
				if (tx != null) {
					tx.rollback();
				}
				if (session != null) {
					session.close();
				}
			}
		}
	}

	/**
	 * Both bounds are inclusive: with a window from 10:00 to 12:00, an item deleted at exactly
	 * 12:00 is included. A start later than the end gives an empty list.
	 */
	public List<BasketDeletedItem> findDeletedItemsByTimeRange(Date dateStart, Date dateEnd) {
		List<BasketDeletedItem> result = new ArrayList<BasketDeletedItem>();
		Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				Query query = session.createQuery(
						"from BasketDeletedItem b WHERE  b.dateDeleted <= :dateEnd AND b.dateDeleted >= :dateStart order by id desc");
				query.setParameter("dateStart", dateStart);
				query.setParameter("dateEnd", dateEnd);
				result = query.list();
				tx.commit();

			} catch (Exception ex) {
				LogToFile.log("severe", ex.getMessage(), ex);
				if (tx != null) {
					tx.rollback();
				}
				if (session != null) {
					session.close();
				}
			}
		}
		return result;
	}

}
