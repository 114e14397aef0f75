// Stand-in for the Yavin card terminal manager (the Yavin terminal and its SDK are not here; card
// terminals come later). No terminal answers: a ping gets no reply (null) and a payment request
// comes back refused, so no payment is ever accepted through it.
package com.norrebex.yavin;

import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.tpeCB.PaymentResult;

/**
 * Talks to the Yavin terminal, one for the whole program.
 */
public class YavinManager {

    /** Result of a request that no terminal answered (0 is success for Yavin). */
    public static final int ERROR_NO_TERMINAL = -1;

    private static final String MSG_NO_TERMINAL = "Le terminal Yavin ne répond pas";

    private static YavinManager mYavinManager;

    private YavinManager() {
    }

    public static synchronized YavinManager getInstance() {
        if (mYavinManager == null) {
            mYavinManager = new YavinManager();
        }
        return mYavinManager;
    }

    /**
     * The terminal's reply to a ping at this address, or null when none answers (always, here);
     * showMessage tells the user the outcome.
     */
    public String pingTerminal(String address, boolean showMessage) {
        if (showMessage) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, MSG_NO_TERMINAL + " (" + address + ")", 3000,
                    NPosition.BOTTOM_RIGHT);
        }
        return null;
    }

    /**
     * Sends a "debit" or "refund" request; the result is refused, as no terminal answers.
     */
    public PaymentResult sendPaymentRequest(double amount, CustomerInfo customer, String transactionType,
            String lastTransactionId) {
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setActivated(false);
        paymentResult.setValid(false);
        paymentResult.setResult(ERROR_NO_TERMINAL);
        paymentResult.setLast_transaction_id(lastTransactionId);
        return paymentResult;
    }
}
