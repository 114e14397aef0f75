package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.DebitCustomerInfo;

import java.util.List;

/**
 * DAO for DebitCustomerInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class DebitCustomerInfoDao extends DaoConfig<DebitCustomerInfo> {

    @Override
    protected Class<DebitCustomerInfo> classType() {
        return DebitCustomerInfo.class;
    }

    public List<DebitCustomerInfo> getByCustomerId(Integer customerId) {
        return findAll("from DebitCustomerInfo d WHERE d.customer.id = :customer_id order by d.datePayment", "customer_id", customerId);
    }

    /**
     * Writes whether the debt is paid; returns the number of rows changed.
     */
    public int updatePaidAttribute(DebitCustomerInfo debit) {
        return execute("update DebitCustomerInfo d set d.paid = :paid where d.id = :id", "paid", debit.isPaid(), "id", debit.getId());
    }

    public void deleteByPaymentId(String paymentId) {
        execute("delete from DebitCustomerInfo d where d.payment.id = :payment_id", "payment_id", paymentId);
    }
}
