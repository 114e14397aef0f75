/*
 * Mirrors the allergene DAO for supplement items: AllergeneSupplement rows are keyed by
 * supplementItem.id plus a name. It reads all rows, rows for one supplement, or one row by
 * supplement and name. It inserts entities directly, through an id-only SupplementItemInfo
 * reference, or only when not already present. It deletes all rows, all rows for one supplement,
 * or one named row. Each method runs one statement in its own transaction: saveAllergeneSupplement
 * and deleteAllAllergeneSupplements open a separate session, and the others use the current one.
 * Guarded methods skip work when sessionFactory is null, and several then return null.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.AllergeneSupplement;
import fr.brivevio.dorreria.dao.entities.SupplementItemInfo;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class AllergeneSupplementDao extends DaoConfig<AllergeneSupplement> {
	
    /**
     * Gives the DaoConfig base AllergeneSupplement as the entity type.
     */
    @Override
    protected Class<AllergeneSupplement> classType() {
        return AllergeneSupplement.class;
    }

    /**
     * Returns null when no session factory is configured; an exception from the query reaches the
     * caller.
     */
    public List<AllergeneSupplement> getAllAllergeneSupplements() {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            List<AllergeneSupplement> list = session.createQuery("from AllergeneSupplement", AllergeneSupplement.class).list();
            tx.commit();
            session.close();
            return list;
        }
        return null;
    }

    /**
     * Reads only supplement.getId(), so the argument must be non-null. The result is null both
     * when the factory is missing and when the query fails (rolled back and printed), and an empty
     * list when the supplement simply has none.
     */
    public List<AllergeneSupplement> getAllergenesBySupplement(SupplementItemInfo supplement) {
        Session session = null;
        Transaction tx = null;
        List<AllergeneSupplement> list = null;
        if (sessionFactory != null) {
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query<AllergeneSupplement> query = session.createQuery(
                    "from AllergeneSupplement a where a.supplementItem.id = :supplementId", 
                    AllergeneSupplement.class
                );
                query.setParameter("supplementId", supplement.getId());
                list = query.list();
                tx.commit();
            } catch (Exception e) {
                if (tx != null) tx.rollback();
                e.printStackTrace();
            } finally {
                if (session != null && session.isOpen()) session.close();
            }
        }
        return list;
    }

    /**
     * Saves on the current session with no duplicate check; any exception propagates.
     */
    public void addAllergeneSupplement(AllergeneSupplement allergene) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.save(allergene);
            tx.commit();
            session.close();
        }
    }

    /**
     * Builds an id-only SupplementItemInfo as the link and stores the name through the inherited
     * save. Calling it twice with (5, "Lait") stores two rows.
     */
    public void addAllergeneSupplement(int supplementId, String allergeneName) {
        SupplementItemInfo supplement = new SupplementItemInfo();
        supplement.setId(supplementId);
        
        AllergeneSupplement allergene = new AllergeneSupplement();
        allergene.setName(allergeneName);
        allergene.setSupplementItem(supplement);
        save(allergene);
    }

    /**
     * Deletes the given entity through the current session; the entity has to identify a persisted
     * row.
     */
    public void deleteAllergeneSupplement(AllergeneSupplement allergene) {
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.delete(allergene);
            tx.commit();
            session.close();
        }
    }

    /**
     * Returns null when nothing matches, when the factory is absent, or when the query fails. More
     * than one row with the same supplement and name makes uniqueResult throw, and that is caught
     * too.
     */
    public AllergeneSupplement getAllergeneSupplement(int supplementId, String name) {
        Session session = null;
        Transaction tx = null;
        AllergeneSupplement result = null;
        if (sessionFactory != null) {
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query<AllergeneSupplement> query = session.createQuery(
                    "from AllergeneSupplement a where a.supplementItem.id = :supplementId and a.name = :name",
                    AllergeneSupplement.class
                );
                query.setParameter("supplementId", supplementId);
                query.setParameter("name", name);
                result = query.uniqueResult();
                tx.commit();
            } catch (Exception e) {
                if (tx != null) tx.rollback();
                e.printStackTrace();
            } finally {
                if (session != null && session.isOpen()) session.close();
            }
        }
        return result;
    }

    /**
     * Bulk delete of the whole table in one statement on a separately opened session, which
     * finally always closes.
     */
    public void deleteAllAllergeneSupplements() {
        if (sessionFactory != null) {
            Session session = sessionFactory.openSession();
            Transaction tx = null;
            try {
                tx = session.beginTransaction();
                session.createQuery("DELETE FROM AllergeneSupplement").executeUpdate();
                tx.commit();
            } catch (Exception e) {
                if (tx != null) tx.rollback();
                e.printStackTrace();
            } finally {
                session.close();
            }
        }
    }

    /**
     * Expects sessionFactory to be set. A supplement without allergenes deletes zero rows without
     * error.
     */
    public void deleteAllAllergeneSupplementsForSupplement(int supplementId) {
        Session session = sessionFactory.getCurrentSession();
        Transaction tx = session.beginTransaction();
        session.createQuery("DELETE FROM AllergeneSupplement a WHERE a.supplementItem.id = :supplementId")
            .setParameter("supplementId", supplementId)
            .executeUpdate();
        tx.commit();
        session.close();
    }

    /**
     * Unguarded version of the by-supplement read that takes the id directly; an empty result is
     * an empty list, never null.
     */
    public List<AllergeneSupplement> getAllergeneSupplementsForSupplement(int supplementId) {
        Session session = sessionFactory.getCurrentSession();
        Transaction tx = session.beginTransaction();
        List<AllergeneSupplement> allergenes = session.createQuery(
                "FROM AllergeneSupplement a WHERE a.supplementItem.id = :supplementId", 
                AllergeneSupplement.class
            )
            .setParameter("supplementId", supplementId)
            .getResultList();
        tx.commit();
        session.close();
        return allergenes;
    }

    /**
     * Both conditions must hold: (5, "Lait") leaves rows of supplement 5 with other names, and
     * "Lait" rows of other supplements.
     */
    public void deleteAllergeneSupplement(int supplementId, String allergeneName) {
        Session session = sessionFactory.getCurrentSession();
        Transaction tx = session.beginTransaction();
        session.createQuery("DELETE FROM AllergeneSupplement a WHERE a.supplementItem.id = :supplementId AND a.name = :name")
            .setParameter("supplementId", supplementId)
            .setParameter("name", allergeneName)
            .executeUpdate();
        tx.commit();
        session.close();
    }

	/**
	 * Skips the insert when the supplement's current list already contains the entity by equals.
	 * The entity's supplementItem is what selects that list, so it must be set beforehand.
	 */
	public void saveAllergeneSupplement(AllergeneSupplement allergene) {
		List<AllergeneSupplement> existingList = getAllergenesBySupplement(allergene.getSupplementItem());
		if (!existingList.contains(allergene)) {
			if (sessionFactory != null) {
				Session session = sessionFactory.openSession();
				Transaction tx = null;
				try {
					tx = session.beginTransaction();
					session.save(allergene);
					tx.commit();
				} catch (Exception e) {
					if (tx != null)
						tx.rollback();
					e.printStackTrace();
				} finally {
					session.close();
				}
			}
		}
	}

	/**
	 * Acts only as an add-if-missing: when getAllergeneSupplement finds a row with this name for
	 * the supplement, no field is updated.
	 */
	public void updateAllergeneSupplement(AllergeneSupplement info, int supplementId) {
		AllergeneSupplement existing = getAllergeneSupplement(supplementId, info.getName());
		if (sessionFactory != null) {
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			if (existing == null) {
				addAllergeneSupplementItemInfo(supplementId, info);
			}
			tx.commit();
			session.close();
		}
	}

	/**
	 * Changes the caller's entity so its supplementItem is an id-only reference, then saves it.
	 */
	public void addAllergeneSupplementItemInfo(int supplementId, AllergeneSupplement allergene) {
		SupplementItemInfo supplement = new SupplementItemInfo();
		supplement.setId(supplementId);
		allergene.setSupplementItem(supplement);
		save(allergene);
	}

}
