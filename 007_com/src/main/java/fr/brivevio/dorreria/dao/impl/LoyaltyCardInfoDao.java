package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;

import java.util.List;

/**
 * DAO for LoyaltyCardInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class LoyaltyCardInfoDao extends DaoConfig<LoyaltyCardInfo> {

    @Override
    protected Class<LoyaltyCardInfo> classType() {
        return LoyaltyCardInfo.class;
    }

    public List<LoyaltyCardInfo> findByCustomer(Integer idCustomer) {
        return findAll("from LoyaltyCardInfo l WHERE l.customer.id = :customer_id", "customer_id", idCustomer);
    }

    /**
     * Adds amount (negative to take some off) to the credit of the card and counts one more use.
     * Returns the number of cards changed.
     */
    public int increaseCredit(double amount, Integer idCard) {
        return execute("update LoyaltyCardInfo l set l.credit = l.credit + :amount, l.number_use = l.number_use + 1 where l.id = :id",
                "amount", amount, "id", idCard);
    }
}
