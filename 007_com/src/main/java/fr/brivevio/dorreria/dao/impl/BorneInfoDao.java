/*
 * BorneInfo rows are read and changed here through HQL: most methods update one column of the row
 * whose id matches the given object, and the rest return lists of rows. Each method takes the
 * current session from the inherited sessionFactory, runs a single statement inside its own
 * transaction, and commits. When sessionFactory is null, nothing runs, and the list methods return
 * an empty list. The methods up to getEnabledBornes catch every exception, log it, roll back and
 * close the session. The last three have no catch, so their exceptions reach the caller.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.BorneInfo;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BorneInfoDao extends DaoConfig<BorneInfo>{

    @Override
    protected Class<BorneInfo> classType() {
        return BorneInfo.class; 
    }

    /**
     * Writes only address_ip for the row with borne's id and leaves every other column alone. The
     * updated-row count from executeUpdate is discarded, so an id that matches no row fails
     * silently.
     */
    public void setAddress(BorneInfo borne){
        Session session = null;
        Transaction tx = null;
        // Without a session factory the call is a no-op, and the caller gets no signal of it.
        if(sessionFactory != null){
            try {
                // The current session is closed explicitly after commit below, so each call works
                // on a session that is finished when the method ends.
                session = sessionFactory.getCurrentSession();
                String hqlUpdate = "update BorneInfo b set b.address_ip = :address where b.id = :id ";
                tx = session.beginTransaction();
                session.createQuery(hqlUpdate)
                                           .setString( "address", borne.getAddress_ip() )
                                           .setInteger( "id", borne.getId() )
                                           .executeUpdate();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                // Errors are logged and swallowed, so callers cannot tell a failed update from a
                // successful one.
                LogToFile.log("severe", ex.getMessage(), ex);
                // tx is still null if the exception came before beginTransaction, for example from
                // getCurrentSession; then there is nothing to roll back.
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
          }
    }

    /**
     * Same steps as setAddress, but only name_borne is written.
     */
    public void setName(BorneInfo borne){
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                String hqlUpdate = "update BorneInfo b set b.name_borne = :name_borne where b.id = :id ";
                tx = session.beginTransaction();
                session.createQuery(hqlUpdate)
                                           .setString( "name_borne", borne.getName_borne() )
                                           .setInteger( "id", borne.getId() )
                                           .executeUpdate();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
          }
    }

    /**
     * Same steps as setAddress, but only the payment_enabled flag is written, taken from
     * isPayment_enabled().
     */
    public void setPaymentEnabled(BorneInfo borne){
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                String hqlUpdate = "update BorneInfo b set b.payment_enabled = :payment_enabled where b.id = :id ";
                tx = session.beginTransaction();
                session.createQuery(hqlUpdate)
                                           .setBoolean( "payment_enabled", borne.isPayment_enabled() )
                                           .setInteger( "id", borne.getId() )
                                           .executeUpdate();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
          }
    }

    /**
     * Stores borne.isBlocked() into the blocked column of the matching row; no other status field
     * is touched.
     */
    public void changeBorneStatus(BorneInfo borne){
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                String hqlUpdate = "update BorneInfo b set b.blocked = :blocked where b.id = :id ";
                tx = session.beginTransaction();
                session.createQuery(hqlUpdate)
                                           .setBoolean( "blocked", borne.isBlocked() )
                                           .setInteger( "id", borne.getId() )
                                           .executeUpdate();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
         }
    }

    /**
     * Returns the rows whose name_borne starts with the literal prefix "Equipement", matched by
     * the LIKE pattern in the query.
     */
    public List<BorneInfo> getBornesByName(String name){
        // Starts as an empty list, so callers get an empty list rather than null when there is no
        // factory or the query throws.
        List<BorneInfo> bornes = new ArrayList<>();
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query q = session.createQuery("from BorneInfo b WHERE b.name_borne like 'Equipement%'");
                // Hibernate loads the whole result into memory here, so the list is still usable
                // after the session is closed below.
                bornes = q.list();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
        }
        
        return bornes;
    }
    
    /**
     * Loads every BorneInfo row, with no filter, ordering or paging.
     */
    public List<BorneInfo> getAllBorne(){
        List<BorneInfo> bornes = new ArrayList<>();
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query q = session.createQuery("from BorneInfo b");
                bornes = q.list();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
        }
        
        return bornes;
    }
    
    /**
     * Only equipment_disabled is written. getEnabledBornes relies on this column to choose its
     * rows.
     */
    public void setDisableEquipment(BorneInfo borne){
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                String hqlUpdate = "update BorneInfo b set b.equipment_disabled = :equipment_disabled where b.id = :id ";
                tx = session.beginTransaction();
                session.createQuery(hqlUpdate)
                                           .setBoolean( "equipment_disabled", borne.isEquipment_disabled() )
                                           .setInteger( "id", borne.getId() )
                                           .executeUpdate();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
          }
    }
    
    /**
     * Returns the rows whose equipment_disabled equals false; rows set true by setDisableEquipment
     * are left out.
     */
    public List<BorneInfo> getEnabledBornes(){
        List<BorneInfo> bornes = new ArrayList<>();
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query q = session.createQuery("from BorneInfo b where b.equipment_disabled = :equipment_disabled");
                q.setBoolean("equipment_disabled", false);
                bornes = q.list();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
        }
        
        return bornes;
    }

    /**
     * Unlike the methods above, there is no catch here: an exception from the query or commit goes
     * to the caller, and the session is not closed by this method.
     */
    public void setOnseatEnabled(BorneInfo borne){
        if(sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update BorneInfo b set b.onseatEnabled = :onseatEnabled where b.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery(hqlUpdate)
                                       .setBoolean( "onseatEnabled", borne.isOnseatEnabled() )
                                       .setInteger( "id", borne.getId() )
                                       .executeUpdate();
            tx.commit();
        }
    }

    /**
     * Writes only inMaintenance for the matching id, with the same uncaught-exception behaviour as
     * setOnseatEnabled.
     */
    public void setInMaintenance(BorneInfo borne) {
        if(sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update BorneInfo b set b.inMaintenance = :inMaintenance where b.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery(hqlUpdate)
                                       .setBoolean( "inMaintenance", borne.isInMaintenance() )
                                       .setInteger( "id", borne.getId() )
                                       .executeUpdate();
            tx.commit();
        }
    }
    
    /**
     * Runs the same update of payment_enabled as setPaymentEnabled, but without the catch,
     * rollback or session close.
     */
    public void saveSettings(BorneInfo borne) {
        if(sessionFactory != null){
            Session session = sessionFactory.getCurrentSession();
            String hqlUpdate = "update BorneInfo b set b.payment_enabled = :payment_enabled where b.id = :id ";
            Transaction tx = session.beginTransaction();
            session.createQuery(hqlUpdate)
                                       .setBoolean( "payment_enabled", borne.isPayment_enabled() )
                                       .setInteger( "id", borne.getId() )
                                       .executeUpdate();
            tx.commit();
        }
    }
}
