/*
 * Runs Hibernate queries over AddressInfo rows: lookups by owning customer, by an exact match on
 * every address field (optionally limited to one customer), and a scan for rows whose isSynchro
 * flag is false. Each public method begins a transaction on the inherited session factory's
 * current session, runs one HQL query, commits and closes the session. On any exception it logs at
 * "severe", rolls back, closes, and falls through to its default result. When sessionFactory is
 * null nothing is queried, and the empty list or the unchanged argument is returned.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class AddressInfoDao extends DaoConfig<AddressInfo> {
	/**
	 * Supplies the entity class to the generic DaoConfig base so its shared operations act on
	 * AddressInfo.
	 */
	@Override
	protected Class<AddressInfo> classType() {
		return AddressInfo.class;
	}
	
	/**
	 * Never returns null: an unknown customer, a missing session factory or a failed query all
	 * yield an empty list, and only the success path returns the query result.
	 */
	public List<AddressInfo> findByCustomer(Integer id) {
		List<AddressInfo> result = new ArrayList<AddressInfo>();
		org.hibernate.Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				// The existence check comes first, so an id with no CustomerInfo row (for example
				// 7) rolls back and returns [] without running the address query.
				CustomerInfo customer = session.get(CustomerInfo.class, id);
				if (customer != null) {
					Query q = session.createQuery(
							"from AddressInfo a WHERE a.customer.id = :customer_id");
					q.setParameter("customer_id", id);
					result = q.getResultList();
					tx.commit();
					session.close();
					return result;
				} else {
					tx.rollback();
					return result;
				}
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
	/**
	 * Looks up an address equal to the argument on all eight fields and returns the same object it
	 * was given. On a match its id is overwritten with the stored row's id; otherwise it is
	 * returned untouched, so callers tell "already stored" apart by the id. In HQL, as in SQL, "="
	 * against a null parameter is never true, so an argument with any null field (say no batiment)
	 * never matches.
	 */
	public AddressInfo findAddress(AddressInfo mAddressInfo) {
		Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				Query q = session.createQuery(
						"from AddressInfo a WHERE a.address = :address AND a.city = :city AND a.zipcode = :zipcode AND a.batiment = :batiment AND a.entrycode = :entrycode AND a.etage = :etage AND a.appartement = :appartement AND a.interphone = :interphone ");
				q.setParameter("address", mAddressInfo.getAddress());
				q.setParameter("city", mAddressInfo.getCity());
				q.setParameter("zipcode", mAddressInfo.getZipcode());
				q.setParameter("batiment", mAddressInfo.getBatiment());
				q.setParameter("entrycode", mAddressInfo.getEntrycode());
				q.setParameter("etage", mAddressInfo.getEtage());
				q.setParameter("appartement", mAddressInfo.getAppartement());
				q.setParameter("interphone", mAddressInfo.getInterphone());
				List<AddressInfo> result = q.list();
				tx.commit();
				session.close();
				// When several identical rows exist, only the first returned row's id is copied;
				// the query has no ORDER BY, so which row that is is not fixed.
				if (result != null && result.size() > 0) {
					mAddressInfo.setId(result.get(0).getId());
				}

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
		return mAddressInfo;
	}
	
	/**
	 * Returns addresses not yet synchronized, dropping any whose customer reference is null. The
	 * customer is read while the transaction is still open, before commit and close.
	 */
	public List<AddressInfo> fetchNotSynchronizedAdress() {
		List<AddressInfo> result = new ArrayList<>();
		org.hibernate.Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				
				Query q = session.createQuery(
						"from AddressInfo a WHERE a.isSynchro = :isSynchro");
				// Binds the flag as a boolean false, so a null isSynchro is not selected.
				q.setParameter("isSynchro", false);
				List<AddressInfo> unsynchronizedAddresses = q.list();
				for (AddressInfo address : unsynchronizedAddresses) {
					CustomerInfo customer = address.getCustomer();
					if (customer != null) {
						result.add(address);
				   }
				}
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
		return result;
	}
	
	/**
	 * Same all-field match as findAddress(AddressInfo) with an added customer id condition, so an
	 * identical address stored under another customer is not found and the argument's id stays
	 * unchanged.
	 */
	public AddressInfo findAddress(AddressInfo mAddressInfo, Integer id) {
		Session session = null;
		Transaction tx = null;
		if (sessionFactory != null) {
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				Query q = session.createQuery(
						"from AddressInfo a WHERE a.address = :address AND a.city = :city AND a.zipcode = :zipcode AND a.batiment = :batiment AND a.entrycode = :entrycode AND a.etage = :etage AND a.appartement = :appartement AND a.interphone = :interphone AND a.customer.id = :customer_id ");
				q.setParameter("address", mAddressInfo.getAddress());
				q.setParameter("city", mAddressInfo.getCity());
				q.setParameter("zipcode", mAddressInfo.getZipcode());
				q.setParameter("batiment", mAddressInfo.getBatiment());
				q.setParameter("entrycode", mAddressInfo.getEntrycode());
				q.setParameter("etage", mAddressInfo.getEtage());
				q.setParameter("appartement", mAddressInfo.getAppartement());
				q.setParameter("interphone", mAddressInfo.getInterphone());
				q.setParameter("customer_id", id);
				List<AddressInfo> result = q.list();
				tx.commit();
				session.close();
				if (result != null && result.size() > 0) {
					mAddressInfo.setId(result.get(0).getId());
				}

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
		return mAddressInfo;
	}

}
