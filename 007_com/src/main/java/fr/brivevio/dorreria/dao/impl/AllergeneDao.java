/*
 * Reads, inserts and deletes Allergene rows, each linked to a product through product.id. Lookups
 * go by product, or by product and name. updateAllergene adds an allergene only when none of that
 * name exists for the product, checking through getAllergeneProduct. Each query runs in its own
 * short transaction, mostly on the current session. saveAllergene and deleteAllAllergenes instead
 * open a separate session and close it in finally. The id-based add helpers build a ProductInfo
 * carrying only the id and pass the entity to the inherited save.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.Allergene;
import fr.brivevio.dorreria.dao.entities.ProductInfo;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class AllergeneDao extends DaoConfig<Allergene> {
	
	/**
	 * Tells the DaoConfig base which entity class this DAO handles.
	 */
	@Override
	protected Class<Allergene> classType() {
		return Allergene.class;
	}

    /**
     * Returns null, not an empty list, when no session factory is set. With no try block, any
     * query failure propagates to the caller.
     */
    public List<Allergene> getAllAllergenes() {
    	if (sessionFactory != null) {
    		Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            Query<Allergene> query = session.createQuery("from Allergene", Allergene.class);
            List<Allergene> list = query.list();
            tx.commit();
            session.close();
            return list;
    	}
        return null;
    }

    /**
     * Filters on product.getId() only, so product must be non-null. It returns null if the factory
     * is missing or the query fails (the transaction is rolled back and the trace printed), and
     * callers must handle that.
     */
    public List<Allergene> getAllergenesByProduct(ProductInfo product) {
        Session session = null;
        Transaction tx = null;
        List<Allergene> list = null;
        if (sessionFactory != null) {
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query<Allergene> query = session.createQuery("from Allergene a where a.product.id = :productId", Allergene.class);
                query.setParameter("productId", product.getId());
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

    

    public void addAllergene(Allergene allergene) {
    	if (sessionFactory != null) {
    		Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.save(allergene);
            tx.commit();
            session.close();
    	}
    }

    /**
     * Inserts unconditionally; nothing checks whether this name already exists for the product.
     * The id-only ProductInfo serves just as the foreign-key reference.
     */
    public void addAllergene(int productId, String allergeneName) {
    	// Create ProductInfo object
        ProductInfo productInfo = new ProductInfo();
        productInfo.setId(productId);
        Allergene allergene = new Allergene();
        allergene.setName(allergeneName);
        allergene.setProduct(productInfo);
        save(allergene);
    }

    public void deleteAllergene(Allergene allergene) {
        if (sessionFactory != null) {
    		Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.delete(allergene);
            tx.commit();
            session.close();
    	}
    }
    
	/**
	 * Inserts only when the product's current list does not already contain this allergene.
	 * List.contains compares with Allergene.equals, so what counts as a duplicate depends on that
	 * method.
	 */
	public void saveAllergene(Allergene allergene) {
		List<Allergene> existingList = getAllergenesByProduct(allergene.getProduct());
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
	 * Removes every Allergene row in one bulk HQL statement without loading entities; a failure is
	 * rolled back and printed, not rethrown.
	 */
	public void deleteAllAllergenes() {
		System.out.println("********* deleteAllAllergenes *****");
        if (sessionFactory != null) {
            Session session = sessionFactory.openSession();
            Transaction tx = null;
            try {
                tx = session.beginTransaction();
                String hql =  "DELETE FROM Allergene";
 
                Query<?> query = session.createQuery(hql);
                query.executeUpdate();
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
	
	/**
	 * Never changes an existing row. Example: if product 12 already has "Gluten", nothing is
	 * written; if "Soja" is absent, it is added through addAllergeneInfo.
	 */
	public void updateAllergene(Allergene info,int product) {
		
		// This lookup commits its own transaction before the one opened below begins.
		Allergene existingInfo = getAllergeneProduct(product, info.getName());
		System.out.println("/////////////////////// existingInfo :" + existingInfo);
		if (sessionFactory != null) {
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			
				if (existingInfo == null) {
					addAllergeneInfo(product, info);
				}
			tx.commit();
			session.close();
		}
	}
	
	/**
	 * Changes the caller's object in place: its product is replaced by an id-only ProductInfo
	 * before the save.
	 */
	public void addAllergeneInfo(int product, Allergene mAllergene) {
		System.out.println("************ addAllergeneInfo with product " + product);

		// Create ProductInfo object
		ProductInfo productInfo = new ProductInfo();
		productInfo.setId(product);
		mAllergene.setProduct(productInfo);
        save(mAllergene);
	}
	
	/**
	 * uniqueResult gives null when no row matches. If two rows share the product and name,
	 * Hibernate throws NonUniqueResultException, which is caught here, so the method also returns
	 * null in that case.
	 */
	public Allergene getAllergeneProduct(int product, String name) {
		Session session = null;
        Transaction tx = null;
        Allergene result = null;
        if (sessionFactory != null) {
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query<Allergene> query = session.createQuery("from Allergene n where n.product.id = :product and n.name = :name", Allergene.class);
                query.setParameter("product", product);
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
	
	// Delete all allergenes for a product
	public void deleteAllAllergenesForProduct(int productId) {
		// Needs sessionFactory set, since there is no null guard here. A product with no
		// allergenes simply deletes zero rows.
		Session session = sessionFactory.getCurrentSession();
		Transaction tx = session.beginTransaction();
		String hql = "DELETE FROM Allergene a where a.product.id = :productId";
		session.createQuery(hql).setParameter("productId", productId).executeUpdate();
		tx.commit();
		session.close();
	}
	
	// Get all allergenes for a product
	public List<Allergene> getAllergenesForProduct(int productId) {
		// Same filter as getAllergenesByProduct but takes the id directly, with no guard or catch;
		// a product without allergenes gives an empty list.
		Session session = sessionFactory.getCurrentSession();
		Transaction tx = session.beginTransaction();
		String hql = "FROM Allergene a where a.product.id = :productId";
		List<Allergene> allergenes = session.createQuery(hql, Allergene.class).setParameter("productId", productId)
				.getResultList();
		tx.commit();
		session.close();
		return allergenes;
	}
	
	// Delete a specific allergene
	public void deleteAllergene(int productId, String allergeneName) {
		// Removes only rows whose product id and name both match; an unknown name deletes nothing.
		Session session = sessionFactory.getCurrentSession();
		Transaction tx = session.beginTransaction();
		String hql = "DELETE FROM Allergene a where a.product.id = :productId AND a.name = :name";
		session.createQuery(hql).setParameter("productId", productId).setParameter("name", allergeneName)
				.executeUpdate();
		tx.commit();
		session.close();
	}
	
   


}
