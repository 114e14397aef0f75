/*
 * CaisseInfo rows are looked up by token and updated by id for opening, closing and blocking. Each
 * method runs in its own transaction on the current session, closes that session, and returns its
 * default on any exception after logging it. The three update methods return the executeUpdate row
 * count: 1 when the id exists, and 0 when it does not, when sessionFactory is null, or when the
 * update failed. findByToken returns null in the same failure cases.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class CaisseInfoDao extends DaoConfig<CaisseInfo> {
   
    
    @Override
    protected Class<CaisseInfo> classType() {
       return CaisseInfo.class; 
    }
    
    /**
     * Returns the first CaisseInfo whose token equals the argument, or null when none matches. If
     * several rows share a token, which one comes first is not fixed, because the query has no
     * ordering.
     */
    public CaisseInfo findByToken(String token){
        CaisseInfo caisseInfo = null;
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query q = session.createQuery("from CaisseInfo c WHERE c.token = :token");
                q.setParameter("token", token);
                List<CaisseInfo> caisses = q.list();
                tx.commit();
                session.close();
                // This runs after close, which works because list() has already loaded the rows
                // into memory.
                caisseInfo = (caisses != null && !caisses.isEmpty())?caisses.get(0):null;
            }catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                if (tx != null) {
                    tx.rollback();
                }
                if(session != null){
                    session.close();
                }
            } 
        }
        
        return caisseInfo;
    }
    
    /**
     * Marks the row as open: it sets dateOpen, a rounded fondCaisse, ouverte = true and the
     * opening user's id. A null getUser_open() throws inside the try, so the update is rolled back
     * and 0 is returned.
     */
    public int doOpenCaisse(CaisseInfo mCaisseInfo){
        Session session = null;
        Transaction tx = null;
        int result = 0;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                 tx = session.beginTransaction();
                 // userOpen.id = :user_id sets the foreign key through the association path,
                 // without loading the user entity.
                 org.hibernate.Query q = session.createQuery("UPDATE CaisseInfo SET dateOpen = :dateOpen, fondCaisse = :fondCaisse, ouverte = true, userOpen.id = :user_id WHERE id = :id");
                 q.setParameter("dateOpen",  mCaisseInfo.getDateOpen());
                 q.setParameter("fondCaisse", NumericUtils.round(mCaisseInfo.getFondCaisse()));
                 q.setParameter("user_id", mCaisseInfo.getUser_open().getId());
                 q.setParameter("id", mCaisseInfo.getId());
                 result = q.executeUpdate();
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
       
        return result;
    }
    
    /**
     * Mirror of doOpenCaisse for closing: it writes dateClose, a rounded fondClose, ouverte =
     * false and userClose.id, and returns the updated-row count.
     */
    public int doCloseCaisse(CaisseInfo mCaisseInfo){
        Session session = null;
        Transaction tx = null;
        int result = 0;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                 tx = session.beginTransaction();
                 org.hibernate.Query q = session.createQuery("UPDATE CaisseInfo SET dateClose = :dateClose, fondClose = :fondClose, ouverte = false, userClose.id = :user_id WHERE id = :id");
                 q.setParameter("dateClose",  mCaisseInfo.getDateClose());
                 q.setParameter("fondClose", NumericUtils.round(mCaisseInfo.getFondClose()));
                 q.setParameter("user_id", mCaisseInfo.getUser_close().getId());
                 q.setParameter("id", mCaisseInfo.getId());
                 result = q.executeUpdate();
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
       
        return result;
    }
    
    /**
     * Writes blocked and active together for the given id. getCurrentSession is called outside the
     * try, so a failure there reaches the caller instead of returning 0.
     */
    public int updateStatusBlocked(CaisseInfo mCaisseInfo) {
        int result = 0;
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = null;
            try {
                tx = session.beginTransaction();
                org.hibernate.Query q = session.createQuery("UPDATE CaisseInfo SET blocked = :blocked , active = :active WHERE id = :id");
                q.setParameter("blocked", mCaisseInfo.isBlocked());
                q.setParameter("active", mCaisseInfo.isActive());
                q.setParameter("id", mCaisseInfo.getId());
                result = q.executeUpdate();
                tx.commit();
                session.close();
            } catch (Exception ex) {
                if(tx != null){
                    tx.rollback();
                }
                
                if(session != null){
                    session.close();
                }
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return result;
    }
}
