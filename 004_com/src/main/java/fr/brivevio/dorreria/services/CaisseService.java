/*
 * Opens and closes CaisseInfo records through CaisseInfoDao, held by a shared instance created on
 * first use. Both openCaisse and closeCaisse wrap the DAO update in a transaction on the DAO's
 * current session. Both return false when the update reports no affected rows, and on an exception
 * they roll back and throw BasicException. After a successful open, openCaisse also writes a
 * Journal event with the opening user's id and the getFondCaisse amount.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.impl.CaisseInfoDao;

import java.io.IOException;
import java.util.Date;

public class CaisseService {
    private static CaisseService m_instance;
    
    private CaisseInfoDao mCaisseInfoDao;
    
    private CaisseService() {
        mCaisseInfoDao = new CaisseInfoDao();
    }
    
    public static CaisseService getInstance() {
        if(m_instance == null) {
            m_instance = new CaisseService();
        }
        return m_instance;
    }
    
    public CaisseInfo findById(Integer id) {
        return mCaisseInfoDao.find(id);        
    }
    
    public CaisseInfo findByToken(String token) {
        CaisseInfo mCaisseInfo = mCaisseInfoDao.findByToken(token);
        // The ticket list is set to null on the returned object. A failed lookup returns null
        // unchanged.
        if(mCaisseInfo != null) {
            mCaisseInfo.setTicketInfoList(null);
        }
        
        return mCaisseInfo;
    }
    
    public boolean openCaisse(CaisseInfo mCaisseInfo) throws BasicException {
        try {
            mCaisseInfoDao.getCurrentSession().getTransaction().begin();
            int result = mCaisseInfoDao.doOpenCaisse(mCaisseInfo);
            mCaisseInfoDao.getCurrentSession().getTransaction().commit();
            // The row count is checked after the commit, so a zero-row update still commits and
            // only reports false.
            if (result <= 0) {
                return false;
            }
            // The journal write comes after the commit, so its IOException is only logged and the
            // open still returns true.
            try {
                Journal.writeToJET(new Event(170, "Traitement de fond de caisse ", mCaisseInfo.getUser_open().getId(), 
                    " fond de Caisse", new Date().getTime(), mCaisseInfo.getFondCaisse() + ""));
            } catch (IOException ex) {
            
                LogToFile.log("severe", ex.getMessage(), ex);
            
            }
            return true;
        } catch(Exception e) {
            // Any exception, including one thrown by the commit, leads to a rollback and is
            // replaced by a new BasicException that does not carry the original cause.
            mCaisseInfoDao.getCurrentSession().getTransaction().rollback();
            throw new BasicException();
        }
    }
    
    public boolean closeCaisse(CaisseInfo mCaisseInfo) throws BasicException {
        try {
            mCaisseInfoDao.getCurrentSession().getTransaction().begin();
            int result = mCaisseInfoDao.doCloseCaisse(mCaisseInfo);
            mCaisseInfoDao.getCurrentSession().getTransaction().commit();
            if(result <= 0) {
                return false;
            }
            
            return true;
        } catch(Exception e) {
            mCaisseInfoDao.getCurrentSession().getTransaction().rollback();
            throw new BasicException();
        }
    }
}
