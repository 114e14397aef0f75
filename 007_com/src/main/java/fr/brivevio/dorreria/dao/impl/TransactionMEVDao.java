/*
 * Looks up the newest transaction record for a transaction type and local id. Matches are sorted
 * by id descending and the first is returned, so rows with ids 3, 7 and 5 come back as 7, 5, 3 and
 * 7 wins. The result is picked after commit and close, and it is null when nothing matches or
 * sessionFactory is null.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.TransactionMev;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class TransactionMEVDao extends DaoConfig<TransactionMev>{

	
    
	@Override
	protected Class<TransactionMev> classType() {
		return TransactionMev.class;
	}

	public TransactionMev findOne(String type_transaction, String local_id) {
		if(sessionFactory != null) {
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			Query<TransactionMev> q = session.createQuery("from TransactionMev t WHERE t.type_transaction = :type_transaction AND t.local_id = :local_id order by t.id desc");
			q.setParameter("type_transaction", type_transaction);
			q.setParameter("local_id", local_id);
			List<TransactionMev> result = q.list();
			tx.commit();
			session.close();
			return (result != null && result.size() > 0) ? result.get(0) : null;
		}
		return null;
	}
	
	
   
}
