/*
 * Looks up and updates customer rows through Hibernate, with almost every read limited to rows
 * that are visible and not flagged removed. There are two session patterns. The lookups reopen the
 * shared static session `s` from DaoConfig when it is closed and run HQL on it without a
 * transaction. The counter, date and name updates, and the phone and sync lookups, take the
 * factory's current session, wrap one statement in their own transaction, and roll back on any
 * exception. Deletion through remove is soft, while forceRemove hands the object to the parent's
 * remove.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class CustomerInfoDao extends DaoConfig<CustomerInfo>{

	@Override
	protected Class<CustomerInfo> classType() {
		return CustomerInfo.class;
	}
	
	public List<CustomerInfo> findAllVisibledAndNotRemoved(){
		// The shared session is reopened on demand, so this query still runs after `s` has been
		// closed elsewhere; no transaction is begun for the read.
		if(!s.isOpen()) {
			openSession();
		}

		Query q = s.createQuery("from CustomerInfo c WHERE c.visible = :isVisibled AND c.removed = :isRemoved");
		q.setParameter("isVisibled", true);
		q.setParameter("isRemoved", false);
		return q.list();
	}

	public List<CustomerInfo> getCustomers() {

		if(!s.isOpen()) {
			openSession();
		}
		Query q ;

		// Same filter as findAllVisibledAndNotRemoved, but sorted by name.
		q = DaoConfig.s.createQuery("from CustomerInfo c WHERE c.visible = :isVisibled AND c.removed = :isRemoved ORDER BY c.name");
		q.setParameter("isVisibled", true);
		q.setParameter("isRemoved", false);

		return q.list();

	}
	public List<CustomerInfo> findByName(String name) {

		if(!s.isOpen()) {
			openSession();
		}
		Query q ;

		q = DaoConfig.s.createQuery("from CustomerInfo c WHERE c.visible = :isVisibled AND c.removed = :isRemoved AND c.name LIKE :name ORDER BY c.name");
		q.setParameter("isVisibled", true);
		q.setParameter("isRemoved", false);
		// The term is wrapped in % so it matches anywhere in the name; a null name becomes the
		// text "%null%" by string concatenation.
		q.setParameter("name", "%"+name+"%");

		return q.list();

	}

	/**
	 * Copies the customer onto its row within the caller's session and transaction.
	 */
	public void udpateCustomer(CustomerInfo customerInfo, Session session) {
		// Merge copies the state onto the session's managed instance; the argument itself stays
		// detached, so later edits to it need another merge.
		session.merge(customerInfo);
	}

	public void onlyUpdate(CustomerInfo customerInfo){

		if(!s.isOpen()) {
			openSession();
		}
		// Detaching first makes update reattach this instance and schedule a full-row UPDATE;
		// nothing is flushed here, so the write only reaches the database at a later flush or
		// commit on `s`.
		s.detach(customerInfo);
		s.update(customerInfo);

	}
	
	
	   public  CustomerInfo findOneByName(String name) {
	       

	        if(!s.isOpen()) {
                openSession();
            }
	        Query q = DaoConfig.s.createQuery("from CustomerInfo c WHERE c.visible = :isVisibled AND c.removed = :isRemoved AND c.name = :name");
	        q.setParameter("isVisibled", true);
	        q.setParameter("isRemoved", false);
	        q.setParameter("name",name);
	        List<CustomerInfo> result = q.list();

	        // Only the first row is returned; with several same-named customers the query has no
	        // ORDER BY, so which one comes back is not fixed.
	        if (result != null && result.size() > 0) {
                return (CustomerInfo) result.get(0);
            }
	        
	        return null;
	        
	    }
	@Override
	public void remove(Object o) {
		CustomerInfo m=null;
		// Accepts either the entity or its Integer id; any other type leaves m null and nothing
		// happens.
		if(o instanceof CustomerInfo){
      	m=(CustomerInfo)o;
      }else if(o instanceof Integer){
      	m=(CustomerInfo)this.find(o);
      }
      if(m!=null){
      	try {
      		// soft delete: the customer is hidden and flagged as removed
      		m.setRemoved(true);
      		m.setVisible(false);
      		
      		// The flag change is committed in an explicit transaction on the shared session; on
      		// failure it is rolled back and logged, not rethrown, so the caller cannot tell it
      		// failed.
      		s.getTransaction().begin();
      		
      		s.merge(m);
      		
      		s.getTransaction().commit();
      	} catch (Exception e) {
      		s.getTransaction().rollback();
      		
      		LogToFile.log("severe", e.getMessage(), e);
      		
      	}
      }
		
	}

	public void forceRemove(Object o) throws BasicException {
		
		CustomerInfo m=null;
		if(o instanceof CustomerInfo){
        	m=(CustomerInfo)o;
        }else if(o instanceof Integer){
        	m=(CustomerInfo)this.find(o);
        }
        // Throws when the id matches no row or the argument is neither type; otherwise the
        // original argument, not the loaded entity, goes to the parent's remove.
        if(m==null){
        	throw new BasicException();
        }else{
        	super.remove(o);
        }
    	
	}
	
	
	
	public List<CustomerInfo> filterByPhoneOrName(String phone,String name) {

		if(!s.isOpen()) {
			openSession();
		}
		Query q ;
		String qW="";
		// Null or empty filters add no clause; with both absent, every visible, non-removed
		// customer is returned.
		boolean hasPhone = phone!=null && !phone.isEmpty();
		boolean hasName = name!=null && !name.isEmpty();
		if(hasPhone) {
			// One :phone parameter is used for both columns. For example, phone "06" becomes
			// "%06%" and matches a customer with either phone or phone2 containing 06.
			qW+=" AND (c.phone LIKE :phone OR c.phone2 LIKE :phone) ";

		}
		if(hasName) {
			// Both sides are uppercased, so "dup" matches "Dupont".
			qW+=" AND UPPER(c.name) LIKE :name ";

		}



		q = DaoConfig.s.createQuery("from CustomerInfo c WHERE c.visible = :isVisibled AND c.removed = :isRemoved "+qW+" ORDER BY c.name");
		q.setParameter("isVisibled", true);
		q.setParameter("isRemoved", false);
		// Parameters are bound only for clauses actually appended, keeping the bound names in step
		// with the query text.
		if(hasPhone) {
			q.setParameter("phone", "%"+phone+"%");
		}
		if(hasName) {
			q.setParameter("name", "%"+name.toUpperCase()+"%");
		}

		return q.list();

	}

	public List<CustomerInfo> getCustomersAsType(String type){

		if(!s.isOpen()) {
			openSession();
		}

		Query q ;
		// Unlike the other lookups there is no visible filter, so hidden but not removed customers
		// of this type are included.
		q = DaoConfig.s.createQuery("from CustomerInfo c WHERE c.removed = :isRemoved AND c.type = :type ORDER BY c.name");
		q.setParameter("isRemoved", false);
		q.setParameter("type", type);

		return q.list();
	}
	/**
	 * increase customer's turnover by amount(turnover)
	 * @return
	 */
	public  int increaseTurnover(double turnover,int id_customer) {
        // Without a session factory nothing is written and 0 is returned, which a caller cannot
        // tell apart from an unknown id or a failure.
        if (sessionFactory != null) {
            int result =0;
            Transaction tx = null;
            try {
                Session session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // The addition happens inside the database in one bulk UPDATE, for example 100.0
                // plus 25.5 stores 125.5. Entities already loaded in a session keep their old
                // turnover. The return value is the row count: 1 for an existing id, 0 otherwise.
                Query q = session.createQuery("UPDATE CustomerInfo c SET c.turnover = c.turnover + :turnover WHERE c.id = :id");
                q.setParameter("turnover", turnover);
                q.setParameter("id", id_customer);
                
                result = q.executeUpdate();
                tx.commit();
                return result;
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                return 0;
            }
        } else {
            return 0;
        }
    }
	
	/**
	 * decrease customer's turnover by amount(turnover)
	 * @return
	 */
	public  int decreaseTurnover(double turnover,int id_customer) {
        if (sessionFactory != null) {
            int result =0;
            Transaction tx = null;
            try {
                Session session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // There is no lower bound, so subtracting 30 from a turnover of 20 stores -10.
                Query q = session.createQuery("UPDATE CustomerInfo c SET c.turnover = c.turnover - :turnover WHERE c.id = :id");
                q.setParameter("turnover", turnover);
                q.setParameter("id", id_customer);
                
                result = q.executeUpdate();
                tx.commit();
                return result;
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                return 0;
            }
        } else {
            return 0;
        }
    }
	
	/**
	 * increase customer's number of orders by 1
	 * @return
	 */
	public  int increaseNBOrders(int id_customer) {
        if (sessionFactory != null) {
            int result =0;
            Transaction tx = null;
            try {
                Session session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // The count rises by exactly 1 in the database and returns the number of rows
                // changed, 0 for an unknown id or on failure.
                Query q = session.createQuery("UPDATE CustomerInfo c SET c.nb_orders = c.nb_orders + :nb_order WHERE c.id = :id");
                q.setParameter("nb_order", 1);
                q.setParameter("id", id_customer);
                
                result = q.executeUpdate();
                tx.commit();
                return result;
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                return 0;
            }
        } else {
            return 0;
        }
    }
	
	/**
	 * decrease customer's number of orders by 1
	 * @return
	 */
	public  int decreaseNBOrders(int id_customer) {
        if (sessionFactory != null) {
            int result =0;
            Transaction tx = null;
            try {
                Session session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // Nothing stops the count going below zero; a customer with 0 orders ends at -1.
                Query q = session.createQuery("UPDATE CustomerInfo c SET c.nb_orders = c.nb_orders - :nb_order WHERE c.id = :id");
                q.setParameter("nb_order", 1);
                q.setParameter("id", id_customer);
                
                result = q.executeUpdate();
                tx.commit();
                return result;
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                return 0;
            }
        } else {
            return 0;
        }
    }
	
	/**
	 * change the last order date of the customer passed in parameters
	 * @return
	 */
	public  int changeLastOrder(int id_customer,Date date_last_order) {
        if (sessionFactory != null) {
            int result =0;
            Transaction tx = null;
            try {
                Session session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // Only last_order is written; it returns 1 when the id exists and 0 for an unknown
                // id, a failure or no factory.
                org.hibernate.query.Query q = session.createQuery("UPDATE CustomerInfo c SET c.last_order = :last_order WHERE c.id = :id");
                q.setParameter("last_order", date_last_order);
                q.setParameter("id", id_customer);
                
                result = q.executeUpdate();
                tx.commit();
                return result;
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                return 0;
            }
        } else {
            return 0;
        }
    }
	
	
	
	/**
	 * get customer user by phone
	 * @return
	 */
	public  CustomerInfo findOneByPhone(String phone) {
        if (sessionFactory != null) {
            Transaction tx = null;
            try {
                Session session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // Matches the main phone exactly; phone2 is not searched here, unlike
                // filterByPhoneOrName.
                org.hibernate.query.Query q = session.createQuery("from CustomerInfo c WHERE c.visible = :isVisibled AND c.removed = :isRemoved AND c.phone = :phone");
                q.setParameter("isVisibled", true);
                q.setParameter("isRemoved", false);
                q.setParameter("phone",phone);
                List<CustomerInfo> result = q.list();
                tx.commit();
                // The first match is returned. No match, a missing factory and a swallowed
                // exception all give null.
                if (result != null && result.size() > 0) {
                    return (CustomerInfo) result.get(0);
                }               
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
            }
        }
        return null;
    }
	
	/**
	 * get client user by phone and name
	 * @return
	 */
	public  CustomerInfo findOneByPhoneName(String phone,String name) {
       

        if(!s.isOpen()) {
			openSession();
		}

		// Both phone and name must match exactly, with no wildcards or case folding.
		Query q = DaoConfig.s.createQuery("from CustomerInfo c WHERE c.visible = :isVisibled AND c.removed = :isRemoved AND c.phone = :phone AND c.name = :name");
		q.setParameter("isVisibled", true);
		q.setParameter("isRemoved", false);
        q.setParameter("phone",phone);
        q.setParameter("name",name);
        List<CustomerInfo> result = q.list();

		if (result != null && result.size() > 0) {
			return (CustomerInfo) result.get(0);
		}

		return null;
    }
	
	/**
	 * get client user by siret
	 * @return
	 */
	public  CustomerInfo findOneByPhoneSiret(String siret) {
       

        if(!s.isOpen()) {
			openSession();
		}

		// Only the siret column is compared, with the usual visible and not-removed filter.
		Query q = DaoConfig.s.createQuery("from CustomerInfo c WHERE c.visible = :isVisibled AND c.removed = :isRemoved AND c.siret = :siret");
		q.setParameter("isVisibled", true);
		q.setParameter("isRemoved", false);
        q.setParameter("siret",siret);
        List<CustomerInfo> result = q.list();

		if (result != null && result.size() > 0) {
			return (CustomerInfo) result.get(0);
		}

		return null;
    }
	
	/**
	 * fetch unsyncronised customer from base
	 * @return
	 */
	public  List<CustomerInfo> fetchNotSynchronizedCostumors() {
        if (sessionFactory != null) {
            Transaction tx = null;
            try {
                Session session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // Picks rows whose isSynchro flag is false.
                org.hibernate.query.Query q = session.createQuery("from CustomerInfo c WHERE c.isSynchro = :isSynchro and c.visible = :isVisibled AND c.removed = :isRemoved");
                q.setParameter("isSynchro",false);
                q.setParameter("isVisibled", true);
                q.setParameter("isRemoved", false);
                List<CustomerInfo> result = q.list();
                tx.commit();
                
                // An empty list means nothing is pending; null means the query failed or there is
                // no factory, so callers must check both.
                return result;
                    
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }
                return null;
            }
        } else {
            return null;
        }
    }
	
	/**
	 * update the name of the customer passed in parameter
	 */
	public  void updateNameCustomer(CustomerInfo mCustomerInfo) {
	    if (sessionFactory != null) {
            Transaction tx = null;
            try {
                Session session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                // Only the name column is written; any other field changed on the argument is not
                // saved by this call.
                org.hibernate.query.Query q = session.createQuery("UPDATE CustomerInfo c SET c.name = :name WHERE c.id = :id");
                q.setParameter("name", mCustomerInfo.getName());
                q.setParameter("id", mCustomerInfo.getId());
                q.executeUpdate();
                tx.commit();
                // The session is closed only after a successful commit; the catch path rolls back
                // without closing it.
                session.close();
                
            } catch (Exception e) {
                if (tx != null) {
                    tx.rollback();
                }               
            }
        } 
	}
}
