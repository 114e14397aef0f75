/*
 * Generic data-access base class that keeps a single static Hibernate Session shared by every
 * instance and subclass, with each subclass naming its entity through classType(). Most methods
 * first reopen that shared session when it is closed and then delegate to the matching Session
 * call. list() closes the session after querying, so the next call opens a fresh one. Of the
 * methods shown, only remove() begins and commits its own transaction.
 */
package fr.brivevio.kitchen.dao.config;

import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.connection.hibernate.DBUtils;
import com.dorreria.db.connection.hibernate.HibernateTools;

import fr.brivevio.kitchen.dao.entities.LinesOrder;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public abstract class DaoConfig<T> {

	/**
	 * Shared by all DAO instances and subclasses; it is set once when the class loads and replaced
	 * whenever a method reopens it.
	 */
	protected static Session s = HibernateTools.getSession();
	protected static SessionFactory sessionFactory =HibernateTools.sessionFactory_kitchen;

	protected abstract Class<T> classType();

	/**
	 * open a new session only if the current session is null or closed
	 */
	public void openSession() {
		// Keeps an open session as it is and replaces it only when it is null or closed.
		if (s == null || (s != null && !s.isOpen())) {
			s = HibernateTools.getSession();
		}
	}

	public Session getCurrentSession() {
		openSession();
		return s;
	}

	/**
	 * close the current session
	 */
	public void close() {
		if (s != null) {
			s.close();
		}
	}

	/**
	 * list all elements of T
	 * 
	 * @return List<T>
	 */
	public List<T> list() {
		openSession();
		if (s != null) {
			// The HQL query is built from the fully qualified class name, so Itemsticket gives
			// "from fr.brivevio.kitchen.dao.entities.Itemsticket".
			Query query = s.createQuery("from " + classType().getName());
			List<T> list = query.list();
			// Closing here ends the shared session for every DAO; any later call has to reopen it
			// through openSession().
			s.close();
			return list;
		}
		return null;
	}

	/**
	 * find a value by Id
	 * 
	 * @param _id
	 * @return T
	 */
	public T find(Object _id) {
		if (!s.isOpen()) {
			openSession();
		}
		T result = s.find(classType(), _id);

		return result;
	}

	/**
	 * save an object
	 * 
	 * @param o
	 */
	public void save(Object o) {
		// When no session exists yet, the database setup runs before a session is fetched; a null
		// object is ignored without any error.
		if (s == null) {
			DBUtils.initDB();
			s = HibernateTools.getSession();
		}
		if (s != null) {

			if (!s.isOpen()) {
				openSession();
			}
			if (o != null) {
				s.save(o);
			}
		}
	}

	/**
	 * update the object o
	 * 
	 * @param o
	 */
	public void update(Object o) {
		if (!s.isOpen()) {
			openSession();
		}
		if (o != null) {
			s.update(o);
		}
	}

	/**
	 * remove the object o
	 * 
	 * @param o
	 */
	public void remove(Object o) {
		if (!s.isOpen()) {
			openSession();
		}
		if (o != null) {
			Transaction tx = null;
			try {
				// The removal is committed in its own transaction; on failure it is logged and
				// rolled back, and the exception is not rethrown.
				tx = s.beginTransaction();
				s.remove(o);
				tx.commit();
			} catch (Exception e) {
				LogToFile.log("severe", e.getMessage(), e);
				if (tx != null) {
					tx.rollback();
				}
			}

		}

	}

	/**
	 * remove an object by id
	 * 
	 * @param _id
	 */
	public void removeById(Object _id) {
		// Looks the entity up first, so an unknown id does nothing.
		T o = find(_id);
		if (o != null) {
			remove(o);
		}
	}

	public void persist(Object o) {
		if (!s.isOpen()) {
			openSession();
		}
		if (o != null) {
			s.persist(o);
		}
	}

	public T merge(Object o) {
		if (!s.isOpen()) {
			openSession();
		}
		if (o != null) {
			// Returns the managed copy cast to T; the argument itself stays detached.
			return (T) s.merge(o);
		}
		return null;

	}

	public void flush() {
		if (s != null) {
			s.flush();
		}
	}

	public void clear() {
		if (s != null) {
			s.clear();
		}
	}

	/**
	 * Replaces the shared session without closing the previous one.
	 */
	public void setSession() {
		s = HibernateTools.getSession();
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	/**
	 * Uses the caller's session and leaves the shared one untouched.
	 */
	public T find(Object _id, Session session) {

		T result = session.find(classType(), _id);

		return result;
	}

	public void saveOrUpdate(Object o) {
		if (s == null) {
			DBUtils.initDB();
			s = HibernateTools.getSession();
		}
		if (s != null) {

			if (!s.isOpen()) {
				openSession();
			}
			if (o != null) {
				s.saveOrUpdate(o);
			}
		}
	}
	
	public void saveOrUpdate(String className,Object o) {
		if (s == null) {
			DBUtils.initDB();
			s = HibernateTools.getSession();
		}
		if (s != null) {

			if (!s.isOpen()) {
				openSession();
			}
			if (o != null) {
				// For LinesOrder objects the quantity is printed to standard output before saving
				// under the given entity name.
				if (o instanceof LinesOrder) {
					System.out.println("line quantity : : " + ((LinesOrder)o).getQuantity());
				}
				s.saveOrUpdate(className,o);
			}
		}
	}
}
