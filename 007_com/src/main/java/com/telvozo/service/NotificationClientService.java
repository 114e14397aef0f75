package com.telvozo.service;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URISyntaxException;

/**
 * Notifications between the shop's registers and its online-order server (socket.io at the
 * setting online.order.host.name, on the site's channel id.site.orders): the waiting time of
 * orders, and "this shared order has been paid" so that the other registers drop it. A paid
 * order announced by another register reaches the listeners as a "paid_order" event whose new
 * value is {id of the shared order}.
 */
public class NotificationClientService {

    public static final String PAID_ORDER = "paid_order";
    private static final String WAITING_TIME = "waiting_time";

    private static NotificationClientService m_instance;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private Socket socket;
    private String channel;

    private NotificationClientService() {
        String host = AppLocal.ONLINE_ORDER_HOST_NAME;
        channel = AppLocal.ID_SITE_ORDERS;
        if (host == null || host.isEmpty() || channel == null || channel.isEmpty()) {
            return;
        }
        try {
            socket = IO.socket(host);
            socket.on(channel + "_" + PAID_ORDER, args -> {
                if (args.length > 0 && args[0] != null) {
                    int idSharedOrder = Integer.parseInt(String.valueOf(args[0]));
                    support.firePropertyChange(PAID_ORDER, null, new Object[]{idSharedOrder});
                }
            });
            socket.connect();
        } catch (URISyntaxException | NumberFormatException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            socket = null;
        }
    }

    public static synchronized NotificationClientService getInstance() {
        if (m_instance == null) {
            m_instance = new NotificationClientService();
        }
        return m_instance;
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    /** Tells the online clients how long an order now takes, in seconds. */
    public void sendNotification(int seconds) {
        if (socket != null) {
            socket.emit(WAITING_TIME, channel, seconds);
        }
    }

    /** Tells the other registers that the shared order has been paid here. */
    public void sendPaidOrderNotification(int idOrder) {
        if (socket != null) {
            socket.emit(PAID_ORDER, channel, idOrder);
        }
    }
}
