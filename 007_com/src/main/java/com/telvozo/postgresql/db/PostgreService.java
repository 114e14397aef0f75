package com.telvozo.postgresql.db;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.LogToFile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;

/**
 * Sends the register's statistics (its orders, built by PostgreObject, and their cancellations) to
 * a PostgreSQL server, table POS_STATS. The server is the setting "stats.postgres.url" (a JDBC
 * URL, with "stats.postgres.user" and "stats.postgres.password"); without it nothing is sent and
 * the documents stay queued. Documents that could not be sent stay queued for the next send.
 */
public class PostgreService {

    /** Minutes between two sends of the timer. */
    private static final long TIMER_MINUTES = 5;

    private static PostgreService instance;

    private final ConcurrentLinkedQueue<String[]> pending = new ConcurrentLinkedQueue<>();
    private PostgreObject postgreObject;
    private ScheduledExecutorService timer;
    private volatile boolean synchronizing;

    private PostgreService() {
    }

    public static synchronized PostgreService getInstance() {
        if (instance == null) {
            instance = new PostgreService();
        }
        return instance;
    }

    private synchronized PostgreObject postgreObject() throws BasicException {
        if (postgreObject == null) {
            postgreObject = new PostgreObject();
        }
        return postgreObject;
    }

    /**
     * Queues the statistics document of the order, then sends the queue, trying up to attempts
     * times (one second apart) while the server does not take it.
     */
    public void doSynchronizeOrderData(int attempts, TicketInfo ticket) {
        try {
            JSONObject order = postgreObject().getOrderJson(ticket);
            pending.add(new String[]{"order", ticket.getId(), order.toJSONString()});
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return;
        }
        for (int i = 0; i < Math.max(1, attempts) && !pending.isEmpty(); i++) {
            if (i > 0) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            SendDataToPostgree();
        }
    }

    /**
     * Queues the cancellation of the order and of its payments, then sends the queue.
     */
    public void canceledOrder(TicketInfo ticket) {
        try {
            pending.add(new String[]{"cancel_order", ticket.getId(), postgreObject().cancelOrder(ticket).toJSONString()});
            pending.add(new String[]{"cancel_payments", ticket.getId(), postgreObject().changePaymentsStatus(ticket).toJSONString()});
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return;
        }
        SendDataToPostgree();
    }

    /**
     * Sends the queued documents in order, stopping at the first failure (the rest stay queued).
     * Does nothing while another send runs or when no server is set.
     */
    public void SendDataToPostgree() {
        AppConfig config = AppConfig.getInstance();
        String url = config == null ? null : config.getProperty("stats.postgres.url");
        if (url == null || url.trim().isEmpty() || pending.isEmpty()) {
            return;
        }
        synchronized (this) {
            if (synchronizing) {
                return;
            }
            synchronizing = true;
        }
        try (Connection connection = DriverManager.getConnection(url.trim(),
                config.getProperty("stats.postgres.user"), config.getProperty("stats.postgres.password"))) {
            try (Statement create = connection.createStatement()) {
                create.execute("CREATE TABLE IF NOT EXISTS POS_STATS (ID BIGSERIAL PRIMARY KEY, KIND VARCHAR(32) NOT NULL, "
                        + "ORDER_ID VARCHAR(64), BODY TEXT NOT NULL, RECEIVED_AT TIMESTAMP NOT NULL DEFAULT now())");
            }
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO POS_STATS (KIND, ORDER_ID, BODY) VALUES (?, ?, ?)")) {
                String[] document;
                while ((document = pending.peek()) != null) {
                    insert.setString(1, document[0]);
                    insert.setString(2, document[1]);
                    insert.setString(3, document[2]);
                    insert.executeUpdate();
                    pending.poll();
                }
            }
        } catch (SQLException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        } finally {
            synchronizing = false;
        }
    }

    /**
     * Starts, once, the timer that sends the queued documents every few minutes.
     */
    public synchronized void doSynchronizeOrderDataTimer() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "postgre-stats");
                thread.setDaemon(true);
                return thread;
            });
            timer.scheduleWithFixedDelay(this::SendDataToPostgree, TIMER_MINUTES, TIMER_MINUTES, TimeUnit.MINUTES);
        }
    }

    /**
     * Sets whether a send is running; false lets the next send start.
     */
    public void setSynchronizing(boolean synchronizing) {
        this.synchronizing = synchronizing;
    }
}
