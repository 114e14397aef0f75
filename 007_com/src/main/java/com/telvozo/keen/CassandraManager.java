package com.telvozo.keen;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.utils.UUIDs;
import com.datastax.driver.mapping.MappingManager;
import com.telvozo.keen.pojo.Payment;
import com.telvozo.keen.pojo.User;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.LogToFile;

import java.util.Date;

/**
 * Statistics of the register pushed to a Cassandra server (keyspace "dorreria"): the register's
 * user row and the payments of its paid orders. The server is the setting "stats.cassandra.host"
 * (port "stats.cassandra.port", 9042 by default); without it there is no manager (getInstance
 * gives null) and nothing is pushed.
 */
public class CassandraManager {

    private static final String KEYSPACE = "dorreria";
    private static CassandraManager instance;

    private final Cluster cluster;
    private Session session;
    private MappingManager mappingManager;
    private volatile boolean synchronizing;

    private CassandraManager(String host, int port) {
        this.cluster = Cluster.builder().addContactPoint(host).withPort(port).build();
    }

    /**
     * The manager of the configured server, or null when no server is set.
     */
    public static synchronized CassandraManager getInstance() {
        if (instance == null) {
            AppConfig config = AppConfig.getInstance();
            String host = config == null ? null : config.getProperty("stats.cassandra.host");
            if (host == null || host.trim().isEmpty()) {
                return null;
            }
            instance = new CassandraManager(host.trim(), config.getIntegerPropertyWithDefaultValue("stats.cassandra.port", 9042));
        }
        return instance;
    }

    private synchronized Session session() {
        if (session == null) {
            Session created = cluster.connect();
            created.execute("CREATE KEYSPACE IF NOT EXISTS " + KEYSPACE
                    + " WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
            created.execute("USE " + KEYSPACE);
            created.execute(User.createTable());
            created.execute(Payment.createTable());
            session = created;
            mappingManager = new MappingManager(session);
        }
        return session;
    }

    /**
     * The statistics id (keen id) of this register's user row, found by the register's token;
     * null when the server has no row for it.
     */
    public String readUserInfoInflux() {
        Row row = session().execute("SELECT keen_id FROM " + User.TABLE_NAME + " WHERE pos_token = ? ALLOW FILTERING",
                AppLocal.token == null ? "" : AppLocal.token).one();
        return row == null ? null : row.getString("keen_id");
    }

    /**
     * Writes this register's user row: its statistics id (the known one, else a new one), its
     * token, licence and activation, at the current time.
     */
    public void pushUserInfoInflux() {
        session();
        User user = new User();
        String keenio = AppLocal.getKeenio();
        user.setKeen_id("-".equals(keenio) ? UUIDs.random().toString() : keenio);
        user.setPos_token(AppLocal.token);
        String licence = String.valueOf(AppLocal.getLicenceId());
        user.setLicence_id(licence == null || licence.isEmpty() || !licence.matches("\\d+") ? 0L : Long.valueOf(licence));
        user.setActivation_id(AppLocal.getActivationId());
        user.setTimestamp(new Date().getTime());
        mappingManager.mapper(User.class).save(user);
    }

    /**
     * Marks that statistics are being synchronised (a payment is about to be recorded); the flag
     * drops when the order's payments are written.
     */
    public void setSynchronizing() {
        synchronizing = true;
    }

    /**
     * Writes one payment row per payment of the order (paid or not, by the flag), then ends the
     * synchronisation. Failures are logged: statistics never stop a sale.
     */
    public void updatePaymentdOrder(TicketInfo ticket, boolean paid) {
        try {
            session();
            String keenio = AppLocal.getKeenio();
            String licence = String.valueOf(AppLocal.getLicenceId());
            long now = new Date().getTime();
            long orderTime = ticket.getDate() != null ? ticket.getDate().getTime() : now;
            if (ticket.getPayments() != null) {
                for (PaymentInfo info : ticket.getPayments()) {
                    Payment payment = new Payment();
                    payment.setName(info.getName());
                    payment.setAmount(info.getTotal());
                    payment.setKeenio_user_id(keenio);
                    payment.setDorreria_licence_id(licence == null || !licence.matches("\\d+") ? 0L : Long.valueOf(licence));
                    payment.setOrder_id(ticket.getId());
                    payment.setOrder_type(ticket.getType());
                    payment.setTimestamp(orderTime);
                    payment.setPaid_at(paid ? now : null);
                    payment.fillKeysIfNull();
                    mappingManager.mapper(Payment.class).save(payment);
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        } finally {
            synchronizing = false;
        }
    }
}
