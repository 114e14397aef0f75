/*
 * Records DebitCustomerInfo entries that tie a paid amount to a customer, a payment and a ticket,
 * and changes them through DebitCustomerInfoDao held by a shared instance created on first use.
 * addFromTicketAndPayment builds an entry from the POS payment and ticket and refers to the stored
 * entities only by id. setDebitAsPaid and deleteByPaymentId change stored entries inside a
 * transaction on the DAO's current session.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.dao.entities.DebitCustomerInfo;
import fr.brivevio.dorreria.dao.impl.DebitCustomerInfoDao;

import java.util.Date;
import java.util.List;

public class DebitCustomerService {

    private static DebitCustomerService m_instance;
    private DebitCustomerInfoDao mDebitCustomerInfoDao;
    
    private static final String PAYMENT_TYPE = "Debit";

    private DebitCustomerService() {
        mDebitCustomerInfoDao = new DebitCustomerInfoDao();
    }

    public static DebitCustomerService getInstance() {
        if (m_instance == null) {
            m_instance = new DebitCustomerService();
        }
        return m_instance;
    }

    public void addFromTicketAndPayment(PaymentInfo payment, TicketInfo ticket) throws BasicException {
        
        // The customer, payment and ticket are new entity objects that carry only ids and serve as
        // references for the save. The full records are not loaded.
        CustomerInfo mCustomerInfo = new CustomerInfo(Integer.valueOf(payment.getIdCustomer()));
        fr.brivevio.dorreria.dao.entities.PaymentInfo mPaymentInfo = new fr.brivevio.dorreria.dao.entities.PaymentInfo(payment.getId());
        fr.brivevio.dorreria.dao.entities.TicketInfo mTicketInfo = new fr.brivevio.dorreria.dao.entities.TicketInfo(ticket.getId());

        DebitCustomerInfo mDebit = new DebitCustomerInfo();
        // The paid amount is rounded with NumericUtils.round, and the date is the moment of this
        // call.
        mDebit.setAmount(NumericUtils.round(payment.getPaid()));
        mDebit.setTransferNumber(payment.getTransfer_num());
        mDebit.setDatePayment(new Date());
        mDebit.setCustomer(mCustomerInfo);
        mDebit.setPayment(mPaymentInfo);
        mDebit.setTicket(mTicketInfo);
        mDebitCustomerInfoDao.save(mDebit);
        
        // An id still null after save is taken as a failed insert and raised as a BasicException.
        if(mDebit.getId() == null) {
            throw new BasicException();
        }
    }

    public List<DebitCustomerInfo> getByCustomerId(Integer customerId) {
        List<DebitCustomerInfo> result = mDebitCustomerInfoDao.getByCustomerId(customerId);
        return result;
    }

    public boolean setDebitAsPaid(DebitCustomerInfo mDebitCustomerInfo, Boolean status) {
        // The flag is set on the argument before the transaction, so it stays changed in memory
        // even when the update fails or returns false.
        mDebitCustomerInfo.setPaid(status);
        
        try {
            mDebitCustomerInfoDao.getCurrentSession().getTransaction().begin();
            
            int result = mDebitCustomerInfoDao.updatePaidAttribute(mDebitCustomerInfo);
            
            mDebitCustomerInfoDao.getCurrentSession().getTransaction().commit();
            // False is returned both when no row was updated, after the commit, and when an
            // exception forced a rollback, so callers cannot tell the two cases apart.
            if (result <= 0) {
                return false;
            }

            return true;    
        } catch(Exception e) {
            mDebitCustomerInfoDao.getCurrentSession().getTransaction().rollback();
            return false;
        }
    }

    public void deleteByPaymentId(String paymentId) throws BasicException {
        try {
            mDebitCustomerInfoDao.getCurrentSession().getTransaction().begin();
            mDebitCustomerInfoDao.deleteByPaymentId(paymentId);
            mDebitCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch(Exception e) {
            // Unlike in setDebitAsPaid, a failure here rolls back and is raised as a
            // BasicException without the original cause.
            mDebitCustomerInfoDao.getCurrentSession().getTransaction().rollback();
            throw new BasicException();
        }
    }

}
