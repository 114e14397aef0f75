// Stand-in for the Nepting card terminal (a card terminal driven through the Nepting SDK, which
// is not here; card terminals come later). It keeps the settings it was made with and reports
// that no terminal answers: no debit, reservation, closure or refund is ever accepted.
package fr.brivevio.dorreria.tpeCB;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The Nepting terminal, one for the whole program: the first call of getInstance fixes its
 * address, pos and eft numbers and merchant code.
 */
public class TPECBNepting implements PaymentByCard {

    /** Result of an operation that no terminal answered. */
    public static final int ERROR_NO_TERMINAL = -1;

    /** First field of an automate result: "1" is accepted, this is refused. */
    private static final String AUTOMATE_REFUSED = "0";

    private static final String MSG_NO_TERMINAL = "Aucun terminal Nepting ne répond";

    private static TPECBNepting mTPECBNepting;

    private final PropertyChangeSupport support;
    private final String address;
    private final String posNumber;
    private final String eftNumber;
    private final String codeMerchant;

    private TPECBNepting(String address, String posNumber, String eftNumber, String codeMerchant) {
        this.support = new PropertyChangeSupport(this);
        this.address = address;
        this.posNumber = posNumber;
        this.eftNumber = eftNumber;
        this.codeMerchant = codeMerchant;
    }

    public static synchronized TPECBNepting getInstance(String address, String posNumber, String eftNumber,
            String codeMerchant) {
        if (mTPECBNepting == null) {
            mTPECBNepting = new TPECBNepting(address, posNumber, eftNumber, codeMerchant);
        }
        return mTPECBNepting;
    }

    @Override
    public int doPing() {
        return ERROR_NO_TERMINAL;
    }

    @Override
    public PaymentResult doDebit(double amount, CustomerInfo customer, String lastTransactionId) {
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setActivated(false);
        paymentResult.setValid(false);
        paymentResult.setResult(ERROR_NO_TERMINAL);
        paymentResult.setLast_transaction_id(lastTransactionId);
        return paymentResult;
    }

    @Override
    public int doCancel(double amount, String transactionId) {
        return ERROR_NO_TERMINAL;
    }

    @Override
    public int doRefund(double amount, CustomerInfo customer, String idPayment) {
        return ERROR_NO_TERMINAL;
    }

    /** No terminal, so no transaction ever succeeded. */
    @Override
    public boolean isTransactionSuccessed(int result) {
        return false;
    }

    @Override
    public String getErrorMassage(int errorCode) {
        return MSG_NO_TERMINAL + " (" + address + ")";
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    /**
     * [0] "1" when accepted, [1] the holder ticket, [2] the extended result (or the reference of
     * the reservation to close): refused, with no ticket, as no terminal answered.
     */
    @Override
    public String[] debitAutomate_Reservation(double d) {
        return new String[] {AUTOMATE_REFUSED, null, NepTag.EXTENDED_RESULT_NO_ANSWER};
    }

    @Override
    public String[] debitAutomate_Cloture(double d, String ref_to_Cloture) {
        return new String[] {AUTOMATE_REFUSED, null, NepTag.EXTENDED_RESULT_NO_ANSWER};
    }

    @Override
    public void doLogin() {
        LogToFile.log(LogToFile.LEVEL_WARNING, MSG_NO_TERMINAL + " (pos " + posNumber + ", eft " + eftNumber
                + ", merchant " + codeMerchant + ")", null);
    }

    /** Tries the closure once more; it is refused again, as no terminal answers. */
    @Override
    public void debitAutomate_ClotureNTry(double d, String ref) {
        LogToFile.log(LogToFile.LEVEL_WARNING, MSG_NO_TERMINAL + ": closure " + ref + " not done", null);
    }
}
