/*
 * Persists and reads payment transaction records through Hibernate. Each method opens a
 * transaction on the factory's current session, commits it and then closes the session. Records
 * are keyed two ways: setPaymentId updates by numeric id, while setReceipt and
 * getTransactionClover match on payment_id. A record therefore needs its payment_id set before its
 * receipt can be updated or before it can be found. Every method does nothing, or returns null,
 * when sessionFactory is null.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.TransactionClover;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class TransactionCloverDao extends DaoConfig<TransactionClover> {
	
	
	
	@Override
	protected Class<TransactionClover> classType() {
		return TransactionClover.class;
	}

	 /**
     * Update the payment_id of a TransactionClover
     * @param mTransactionClover
     *             {@link TransactionClover} to update, found by its id
     */
    public void setPaymentId(TransactionClover mTransactionClover) {
    	if(sessionFactory != null) {
    		Session session = sessionFactory.getCurrentSession();
    		 Transaction tx = session.beginTransaction();
    		 // This is an HQL bulk update, so it bypasses the session cache and writes only
    		 // payment_id; other fields of the passed object are ignored, and an id with no row
    		 // changes nothing.
    		 String hqlUpdate = "update TransactionClover T set T.payment_id = :payment_id "
    		         + " where T.id = :id ";
    		 session.createQuery( hqlUpdate )
    		         .setString( "payment_id", mTransactionClover.getPayment_id() )
    		         .setInteger( "id", mTransactionClover.getId() )
    		         .executeUpdate();
    		 tx.commit();
    		 session.close();
    	}
    }
    
    /**
     * Add a TransactionClover
     * @param mTransactionClover
     */
    public void addTransactionClover(TransactionClover mTransactionClover) {
    	if(sessionFactory != null) {
    		Session session = sessionFactory.getCurrentSession();
    		Transaction tx = session.beginTransaction();
    		session.save(mTransactionClover);
    		tx.commit();
    		session.close();
    	}
	}
    
    /**
     * Change String receipt of a TransactionClover
     * @param idPayment
     * @param additionalData
     * @param deliveryMethod
     */
    public void setReceipt(String idPayment,String additionalData,String deliveryMethod) {
        if (sessionFactory != null) {
    		Session session = sessionFactory.getCurrentSession();
    		Transaction tx = session.beginTransaction();		
    		// Rows are matched by payment_id, not id, so every row sharing that payment_id gets
    		// the same additional_data and delivery_method; zero matches change nothing and raise
    		// no error.
    		String hqlUpdate = "update TransactionClover T set T.additional_data = :additional_data,"
    				+ "  T.delivery_method = :delivery_method where T.payment_id = :payment_id ";	
    		session.createQuery(hqlUpdate)
    		         .setString( "additional_data",additionalData)
    		         .setString("delivery_method",deliveryMethod)		        
    		         .setString("payment_id",idPayment)
    		         .executeUpdate();
    		tx.commit();
    		session.close();
        	
        	
        }
    }

 /**
     * Find transactionClover
     *
     * @param idPayment
     *             {@link TransactionClover} idPayment to find
     */
    public TransactionClover getTransactionClover(String idPayment) {
        TransactionClover mTransactionClover = null;
       if(sessionFactory != null) {	
    		Session session = sessionFactory.getCurrentSession();
    		Transaction tx = session.beginTransaction();
    		Query q = session.createQuery("from TransactionClover T where T.payment_id = :payment_id ").setString("payment_id", idPayment);
            List<TransactionClover> results = q.getResultList();
            // When several rows share one payment_id, the first row the database returns is kept,
            // since the query sets no order; no match leaves the result null.
            if(results != null && !results.isEmpty()) {
            	mTransactionClover = results.get(0);
            }
    		tx.commit();
    		session.close();
        	
        	
        }
    	return mTransactionClover;
    }
    
    
}
