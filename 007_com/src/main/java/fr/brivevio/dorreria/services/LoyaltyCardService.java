package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import fr.brivevio.dorreria.dao.impl.LoyaltyCardInfoDao;

import java.util.List;

/**
 * Loyalty cards of the customers and their credit.
 */
public class LoyaltyCardService {

    private static LoyaltyCardService m_instance;

    private final LoyaltyCardInfoDao mLoyaltyCardInfoDao;

    private LoyaltyCardService() {
        mLoyaltyCardInfoDao = new LoyaltyCardInfoDao();
    }

    public static LoyaltyCardService getInstance() {
        if (m_instance == null) {
            m_instance = new LoyaltyCardService();
        }
        return m_instance;
    }

    /**
     * The cards of the customer (an empty list when it has none).
     */
    public List<LoyaltyCardInfo> findByCustomer(Integer idCustomer) {
        return mLoyaltyCardInfoDao.findByCustomer(idCustomer);
    }

    /**
     * Adds credit to the card (a negative amount spends it) and counts the use. Returns false
     * when no card has this id.
     */
    public boolean increaseCredit(double amount, Integer idCard) {
        return mLoyaltyCardInfoDao.increaseCredit(amount, idCard) > 0;
    }
}
