/*
 * CarteInfo_DB rows are stored here: new rows are inserted, three tracking fields are updated by
 * id, and the row with the latest last_update is fetched. Each hand-written method opens a
 * transaction on the current session and closes the session itself. On failure it rolls back,
 * closes the session and logs the exception. Callers are never told that an insert or update
 * failed.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.CarteInfo_DB;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class CarteInfo_DB_Dao extends DaoConfig<CarteInfo_DB>{
    
    @Override
    protected Class<CarteInfo_DB> classType() {
        return CarteInfo_DB.class;
    }
    
    /**
     * Passes the row to the inherited save; addCarte below does the same insert inside its own
     * transaction here.
     */
    public void addCarteInfo(CarteInfo_DB mCarteInfo){
        save(mCarteInfo);
    }
    
    public void updateCarteInfo(CarteInfo_DB mCarteInfo){
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                    // last_update is bound with setDate, so only its date part is stored.
                    // local_last_update uses setTimestamp and keeps the time as well.
                    String hqlUpdate = "update CarteInfo_DB c set  c.local_last_update = :local_last_update , c.last_update = :last_update, c.first_menu_downloaded = :first_menu_downloaded  where c.id = :id ";
                    session.createQuery( hqlUpdate )
                                           .setDate( "last_update", mCarteInfo.getLast_update() )
                                           .setTimestamp( "local_last_update", mCarteInfo.getLocal_last_update() ) 
                                           .setBoolean("first_menu_downloaded", mCarteInfo.getFirst_menu_downloaded())
                                           .setInteger( "id", mCarteInfo.getId() )
                                           .executeUpdate();
                    tx.commit();
                    session.close();
                } catch (Exception ex) {
                      if (tx != null)
                          tx.rollback();
                      if(session != null){
                        session.close();
                      }
                      LogToFile.log("severe", ex.getMessage(), ex);

              }  
        }
    }
    
    /**
     * Returns the row with the most recent last_update, or null when the table is empty, when
     * there is no factory, or when the query fails. Every row is loaded and only the first one is
     * kept, because no result limit is set.
     */
    public CarteInfo_DB getLastCarteInfo(){
        CarteInfo_DB carte = null;
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                Query q = session.createQuery("from CarteInfo_DB c  order by c.last_update desc");
                List<CarteInfo_DB> result = q.list();
                 // Picks the element before commit; it stays usable after close because list()
                 // already loaded it.
                 carte = result.isEmpty()?null:result.get(0);
                tx.commit();
                session.close();
                } catch (Exception ex) {
                      if (tx != null)
                          tx.rollback();
                      if(session != null){
                        session.close();
                      }
                      LogToFile.log("severe", ex.getMessage(), ex);

              } 
        }
        
        return carte;
    }
    
    /**
     * Inserts the given object with session.save in a new transaction. Exceptions are logged and
     * swallowed, so a failed insert leaves nothing for the caller to check.
     */
    public void addCarte(CarteInfo_DB mcarte){
        Session session = null;
        Transaction tx = null;
        if(sessionFactory != null){
            try {
                session = sessionFactory.getCurrentSession();
                tx = session.beginTransaction();
                session.save(mcarte);
                tx.commit();
                session.close();
                } catch (Exception ex) {
                      if (tx != null)
                          tx.rollback();
                      if(session != null){
                        session.close();
                      }
                      LogToFile.log("severe", ex.getMessage(), ex);

              } 
        }
    }
}
