package fr.brivevio.dorreria.dao.config;

import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.connection.hibernate.DBUtils;
import com.dorreria.db.connection.hibernate.HibernateTools;

import java.util.List;
import java.util.function.Function;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * Generic DAO over one entity type of the program's database (HibernateTools.sessionFactory). Every instance of every subclass shares the single static
 * session, so closing it in one DAO closes it for all.
 */
public abstract class DaoConfig<T> {

	/**
	 * Opened once at class load; later calls reopen it through openSession when it is null or
	 * closed.
	 */
	protected static Session s = HibernateTools.getSessionDorreria();
	protected static SessionFactory sessionFactory =HibernateTools.sessionFactory;

	protected abstract Class<T> classType();

	/**
	 * open a new session only if the current session is null or closed
	 */
	public void openSession() {
		if (s == null || (s != null && !s.isOpen())) {
			s = HibernateTools.getSessionDorreria();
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
		// list() closes the shared session after querying, so entities it returns are detached and
		// the next call on any DAO opens a fresh session.
		openSession();
		if (s != null) {
			Query query = s.createQuery("from " + classType().getName());
			List<T> list = query.list();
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
		// Unlike save, this dereferences s without a null check, so it expects a session to have
		// been opened already.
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
		// Only save and saveOrUpdate initialise the database when no session exists yet.
		if (s == null) {
			DBUtils.initDB();
			s = HibernateTools.getSessionDorreria();
		}
		if (s != null) {

			if (!s.isOpen()) {
				openSession();
			}
			if (o != null) {
				// No transaction is begun here; the write reaches the database only once the
				// caller flushes or commits on the shared session.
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
			// Only remove wraps its work in a transaction; a failure is logged and rolled back,
			// never rethrown.
			Transaction tx = null;
			try {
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

	public void setSession() {
		s = HibernateTools.getSessionDorreria();
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	/**
	 * Looks up in the given session instead of the shared one, leaving the shared session
	 * untouched.
	 */
	public T find(Object _id, Session session) {

		T result = session.find(classType(), _id);

		return result;
	}

	public void saveOrUpdate(Object o) {
		if (s == null) {
			DBUtils.initDB();
			s = HibernateTools.getSessionDorreria();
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
			s = HibernateTools.getSessionDorreria();
		}
		if (s != null) {

			if (!s.isOpen()) {
				openSession();
			}
			if (o != null) {
				s.saveOrUpdate(className,o);
			}
		}
	}

	/**
	 * Runs work in a transaction of the factory's current session, commits and closes it. On a
	 * failure the transaction is rolled back, the error logged and fallback returned, as it is when
	 * no session factory exists.
	 */
	protected <R> R inTransaction(Function<Session, R> work, R fallback) {
		if (sessionFactory == null) {
			return fallback;
		}
		Session session = null;
		Transaction tx = null;
		try {
			session = sessionFactory.getCurrentSession();
			tx = session.beginTransaction();
			R result = work.apply(session);
			tx.commit();
			return result;
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
			if (tx != null && tx.isActive()) {
				tx.rollback();
			}
			return fallback;
		} finally {
			if (session != null && session.isOpen()) {
				session.close();
			}
		}
	}

	/**
	 * First result of an HQL query with named parameters (name, value, name, value...), or null.
	 */
	protected T findFirst(String hql, Object... params) {
		List<T> result = findAll(hql, params);
		return result.isEmpty() ? null : result.get(0);
	}

	/**
	 * Results of an HQL query with named parameters (name, value, name, value...); an empty list
	 * when nothing matches or the query fails.
	 */
	protected List<T> findAll(String hql, Object... params) {
		return inTransaction(session -> {
			org.hibernate.query.Query<T> query = session.createQuery(hql, classType());
			for (int i = 0; i + 1 < params.length; i += 2) {
				query.setParameter((String) params[i], params[i + 1]);
			}
			return query.list();
		}, new java.util.ArrayList<T>());
	}

	/**
	 * Runs an HQL update or delete with named parameters and returns the number of rows changed,
	 * 0 on a failure.
	 */
	protected int execute(String hql, Object... params) {
		return inTransaction(session -> {
			org.hibernate.query.Query<?> query = session.createQuery(hql);
			for (int i = 0; i + 1 < params.length; i += 2) {
				query.setParameter((String) params[i], params[i + 1]);
			}
			return query.executeUpdate();
		}, 0);
	}

	/**
	 * Saves the object in its own transaction; its generated id is set on success.
	 */
	protected void saveInTransaction(Object o) {
		inTransaction(session -> session.save(o), null);
	}

	/**
	 * Copies the detached object onto its row in its own transaction.
	 */
	protected void updateInTransaction(Object o) {
		inTransaction(session -> {
			session.update(o);
			return null;
		}, null);
	}

	/**
	 * Deletes the object's row in its own transaction.
	 */
	protected void deleteInTransaction(Object o) {
		inTransaction(session -> {
			session.delete(o);
			return null;
		}, null);
	}
}
