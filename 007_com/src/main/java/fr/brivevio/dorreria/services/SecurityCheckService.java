package fr.brivevio.dorreria.services;

import com.telvozo.pos.util.DateEncryptor;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.SecurityCheck;

import java.util.Date;

/**
 * Dates of the security checks of the licence, kept (encrypted) in the single row of the
 * SecurityCheck table: the last validation by the licence server with the period the till may
 * then run on its own, and the last unlock by a verification code with its period.
 */
public class SecurityCheckService {

    private static SecurityCheckService m_instance;

    private final SecurityCheckDao mSecurityCheckDao = new SecurityCheckDao();

    private SecurityCheckService() {
    }

    public static SecurityCheckService getInstance() {
        if (m_instance == null) {
            m_instance = new SecurityCheckService();
        }
        return m_instance;
    }

    /**
     * Records a validation by the licence server: its date (today when null) and the number of
     * days the till may run without a new one. The temporary code is no longer in use.
     */
    public void setDateValidation(Date validationDate, int temporaryUsePeriod) {
        try {
            SecurityCheck check = mSecurityCheckDao.current();
            if (check == null) {
                check = new SecurityCheck();
            }
            check.setLastValidationDateCrypted(DateEncryptor.encryptDate(validationDate != null ? validationDate : new Date()));
            check.setTemporary_use_period(temporaryUsePeriod);
            check.setIsTemporaryPasswordUsed(false);
            mSecurityCheckDao.store(check);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Records an unlock by a verification code today, valid for unlockPeriod days.
     */
    public void setDateVerification(int unlockPeriod) {
        try {
            SecurityCheck check = mSecurityCheckDao.current();
            if (check == null) {
                check = new SecurityCheck();
            }
            check.setLastVerificationCodeDateCrypted(DateEncryptor.encryptDate(new Date()));
            check.setUnlock_period(unlockPeriod);
            check.setIsTemporaryPasswordUsed(true);
            mSecurityCheckDao.store(check);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private static class SecurityCheckDao extends DaoConfig<SecurityCheck> {

        @Override
        protected Class<SecurityCheck> classType() {
            return SecurityCheck.class;
        }

        SecurityCheck current() {
            return findFirst("from SecurityCheck s order by s.id");
        }

        void store(SecurityCheck check) {
            inTransaction(session -> {
                session.saveOrUpdate(check);
                return null;
            }, null);
        }
    }
}
