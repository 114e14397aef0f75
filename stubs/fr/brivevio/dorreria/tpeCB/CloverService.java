// Stand-in for the Clover card terminal service (a card terminal reached through the Clover SDK,
// which is not here; card terminals come later). It keeps the device settings typed on the
// configuration screen in memory and reports that no terminal answers: no debit or refund is
// ever accepted, and display/ping only say that the terminal does not answer.
package fr.brivevio.dorreria.tpeCB;

import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The Clover terminal, shared by the whole program.
 */
public class CloverService implements PaymentByCard {

    /** Result of an operation that no terminal answered. */
    public static final int ERROR_NO_TERMINAL = -1;

    private static final String MSG_NO_TERMINAL = "Aucun terminal Clover ne répond";

    private static CloverService mCloverService;

    private final PropertyChangeSupport support;
    private InfoClover mInfoClover;

    private CloverService() {
        this.support = new PropertyChangeSupport(this);
    }

    public static synchronized CloverService getInstance() {
        if (mCloverService == null) {
            mCloverService = new CloverService();
        }
        return mCloverService;
    }

    /**
     * The device settings, or null while none were given.
     */
    public InfoClover getmInfoClover() {
        return mInfoClover;
    }

    public void setInfosClover(String idDevice, String ipAddress, String idMerchant) {
        mInfoClover = new InfoClover(idDevice, ipAddress, idMerchant);
    }

    /** Would show a message on the terminal's screen; tells the user no terminal answers. */
    public void display() {
        notifyNoTerminal();
    }

    /** Would ping the terminal; tells the user no terminal answers. */
    public void ping() {
        notifyNoTerminal();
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
        return MSG_NO_TERMINAL;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    @Override
    public void doLogin() {
        LogToFile.log(LogToFile.LEVEL_WARNING, MSG_NO_TERMINAL, null);
    }

    @Override
    public void debitAutomate_ClotureNTry(double d, String ref) {
    }

    private void notifyNoTerminal() {
        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, MSG_NO_TERMINAL, 3000, NPosition.BOTTOM_RIGHT);
    }

    /**
     * The Clover device settings: its id, its address on the network and the merchant id.
     */
    public static class InfoClover {

        private final String id_clover_device;
        private final String ip_address_clover_device;
        private final String id_merchant_clover;

        public InfoClover(String idDevice, String ipAddress, String idMerchant) {
            this.id_clover_device = idDevice;
            this.ip_address_clover_device = ipAddress;
            this.id_merchant_clover = idMerchant;
        }

        public String getId_clover_device() {
            return id_clover_device;
        }

        public String getIp_address_clover_device() {
            return ip_address_clover_device;
        }

        public String getId_merchant_clover() {
            return id_merchant_clover;
        }
    }
}
