/*
 * Each public save method fixes one of the four type strings and passes amount and message to
 * save, which stamps the record with the current time and with the id of the user logged in
 * through the AppView, then stores it in a transaction of its own and returns it. One instance is
 * shared, and each getInstance call replaces its AppView, so the user recorded is the one of the
 * view passed last.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.pos.forms.AppView;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MoneyMouvement;

import java.util.Date;

/**
 * Operations of the cash machine (Glory), kept as money movements of their own types (sale,
 * refund, cancel, counter error) beside the movements in ("entrer") and out ("sortie") of the
 * till, with the user logged in and a message.
 */
public class TransactionMoneyService {

    /**
     * These strings are written to the type column as they stand, so rows stored before a change
     * keep the old value and a query on the new one will not find them.
     */
    public static final String TYPE_VENTE_GLORY = "vente_glory";
    public static final String TYPE_REFUND_GLORY = "remboursement_glory";
    public static final String TYPE_CANCEL_GLORY = "annulation_glory";
    public static final String TYPE_ERROR_100 = "erreur_100";

    private static TransactionMoneyService m_instance;

    private AppView app;
    private final MoneyMouvementDao mMoneyMouvementDao = new MoneyMouvementDao();

    private TransactionMoneyService() {
    }

    public static TransactionMoneyService getInstance(AppView app) {
        if (m_instance == null) {
            m_instance = new TransactionMoneyService();
        }
        m_instance.app = app;
        return m_instance;
    }

    public MoneyMouvement saveVenteGloryTransaction(double amount, String message) {
        return save(TYPE_VENTE_GLORY, amount, message);
    }

    public MoneyMouvement saveRefundGloryTransaction(double amount, String message) {
        return save(TYPE_REFUND_GLORY, amount, message);
    }

    public MoneyMouvement saveCancelGloryTransaction(double amount, String message) {
        return save(TYPE_CANCEL_GLORY, amount, message);
    }

    /**
     * The machine reported error 100: its counters differ from the till's.
     */
    public MoneyMouvement save100ErrorTransaction(double amount, String message) {
        return save(TYPE_ERROR_100, amount, message);
    }

    /**
     * The amount is stored exactly as given, with no change of sign, so a refund or a cancel
     * carries whatever sign the caller passes.
     */
    private MoneyMouvement save(String type, double amount, String message) {
        MoneyMouvement mouvement = new MoneyMouvement();
        mouvement.setType(type);
        mouvement.setTotal(amount);
        mouvement.setComment(message);
        mouvement.setCreated(new Date());
        mouvement.setId_user(currentUser());
        mMoneyMouvementDao.add(mouvement);
        return mouvement;
    }

    private String currentUser() {
        // Each link of the chain is checked, so with no view or no one logged in the movement is
        // still saved, with a null user.
        if (app != null && app.getAppUserView() != null && app.getAppUserView().getUser() != null) {
            return app.getAppUserView().getUser().getId();
        }
        return null;
    }

    private static class MoneyMouvementDao extends DaoConfig<MoneyMouvement> {

        @Override
        protected Class<MoneyMouvement> classType() {
            return MoneyMouvement.class;
        }

        void add(MoneyMouvement mouvement) {
            saveInTransaction(mouvement);
        }
    }
}
