/*
 * Builds the two Hibernate session factories when the class first loads, and again on every init
 * call, from the program's database settings and two fixed entity lists. Both factories share one
 * set of settings; the kitchen one adds a default schema and a connection init statement. init,
 * close and the static block all work on the two public fields, and init always closes before
 * rebuilding. Callers take sessions from getSession or getSessionDorreria and must handle null,
 * which means a factory could not be built.
 */
package com.dorreria.db.connection.hibernate;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.util.LogToFile;

import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.service.ServiceRegistry;

/**
 * Hibernate session factories over the program's database, as the settings name it (db.driver,
 * db.URL, db.user, db.password: the embedded Derby database by default).
 * <ul>
 * <li>sessionFactory: the fr.brivevio.dorreria entities, in the default schema;</li>
 * <li>sessionFactory_kitchen: the kitchen entities (orders sent to the kitchen screens), in the
 * schema KITCHEN of the same database, since their tables (TICKETS, TICKETLINES, PAYMENTS) share
 * names with the program's own.</li>
 * </ul>
 * The tables themselves come from the schema script that the program runs on a new database. A
 * factory that cannot be built stays null, and the DAOs then do nothing.
 */
public class HibernateTools {

    /**
     * Schema of the kitchen tables. It is used both as Hibernate's default schema and in the SET
     * SCHEMA init statement.
     */
    public static final String KITCHEN_SCHEMA = "KITCHEN";

    /** The entities of the program's data (fr.brivevio.dorreria). */
    static final Class<?>[] DORRERIA_ENTITIES = {
            fr.brivevio.dorreria.dao.entities.AddressInfo.class,
            fr.brivevio.dorreria.dao.entities.Allergene.class,
            fr.brivevio.dorreria.dao.entities.AllergeneSupplement.class,
            fr.brivevio.dorreria.dao.entities.BankNotePOS.class,
            fr.brivevio.dorreria.dao.entities.BasketDeletedItem.class,
            fr.brivevio.dorreria.dao.entities.BlockingCheck.class,
            fr.brivevio.dorreria.dao.entities.BorneInfo.class,
            fr.brivevio.dorreria.dao.entities.CaisseInfo.class,
            fr.brivevio.dorreria.dao.entities.Carte.class,
            fr.brivevio.dorreria.dao.entities.CarteInfo.class,
            fr.brivevio.dorreria.dao.entities.CarteInfo_DB.class,
            fr.brivevio.dorreria.dao.entities.CategoryInfo.class,
            fr.brivevio.dorreria.dao.entities.CityDeliveryInfo.class,
            fr.brivevio.dorreria.dao.entities.CityInfo.class,
            fr.brivevio.dorreria.dao.entities.CommentInfo.class,
            fr.brivevio.dorreria.dao.entities.CurrencyPOS.class,
            fr.brivevio.dorreria.dao.entities.CustomerInfo.class,
            fr.brivevio.dorreria.dao.entities.DebitCustomerInfo.class,
            fr.brivevio.dorreria.dao.entities.DeliverooTimeTableInfo.class,
            fr.brivevio.dorreria.dao.entities.DeliverooWorkShiftInfo.class,
            fr.brivevio.dorreria.dao.entities.GroupSubSupplementInfo.class,
            fr.brivevio.dorreria.dao.entities.ImageProduct.class,
            fr.brivevio.dorreria.dao.entities.InfoRushour.class,
            fr.brivevio.dorreria.dao.entities.LanguageInfo.class,
            fr.brivevio.dorreria.dao.entities.LocalScreen.class,
            fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo.class,
            fr.brivevio.dorreria.dao.entities.MoneyMouvement.class,
            fr.brivevio.dorreria.dao.entities.MultiLanguageCarte.class,
            fr.brivevio.dorreria.dao.entities.MultiLanguageCategory.class,
            fr.brivevio.dorreria.dao.entities.MultiLanguageGSS.class,
            fr.brivevio.dorreria.dao.entities.MultiLanguageProduct.class,
            fr.brivevio.dorreria.dao.entities.MultiLanguagePromotion.class,
            fr.brivevio.dorreria.dao.entities.MultiLanguageSupplement.class,
            fr.brivevio.dorreria.dao.entities.MultiLanguageSupplementItem.class,
            fr.brivevio.dorreria.dao.entities.NutrientData.class,
            fr.brivevio.dorreria.dao.entities.NutritionalInfoProduct.class,
            fr.brivevio.dorreria.dao.entities.PaymentInfo.class,
            fr.brivevio.dorreria.dao.entities.PeopleInfo.class,
            fr.brivevio.dorreria.dao.entities.PertEntity.class,
            fr.brivevio.dorreria.dao.entities.PertInfo.class,
            fr.brivevio.dorreria.dao.entities.ProductInfo.class,
            fr.brivevio.dorreria.dao.entities.PromoCode.class,
            fr.brivevio.dorreria.dao.entities.PromotionInfo.class,
            fr.brivevio.dorreria.dao.entities.PublicationBorne.class,
            fr.brivevio.dorreria.dao.entities.ReductionInfo.class,
            fr.brivevio.dorreria.dao.entities.SecurityCheck.class,
            fr.brivevio.dorreria.dao.entities.SettingBorne.class,
            fr.brivevio.dorreria.dao.entities.SettingInfo.class,
            fr.brivevio.dorreria.dao.entities.SupplementInfo.class,
            fr.brivevio.dorreria.dao.entities.SupplementItemInfo.class,
            fr.brivevio.dorreria.dao.entities.TagInfo.class,
            fr.brivevio.dorreria.dao.entities.TaxCustomerCategory.class,
            fr.brivevio.dorreria.dao.entities.TicketInfo.class,
            fr.brivevio.dorreria.dao.entities.TimeTableInfo.class,
            fr.brivevio.dorreria.dao.entities.TransactionClover.class,
            fr.brivevio.dorreria.dao.entities.TransactionLinesDeleted.class,
            fr.brivevio.dorreria.dao.entities.TransactionMev.class,
            fr.brivevio.dorreria.dao.entities.UberEatTimeTableInfo.class,
            fr.brivevio.dorreria.dao.entities.UberEatWorkShiftInfo.class,
            fr.brivevio.dorreria.dao.entities.WorkShiftInfo.class,
            fr.brivevio.dorreria.dao.entities.ZGlobalInfo.class,
            fr.brivevio.dorreria.dao.entities.ZGlobalTax.class,
            fr.brivevio.dorreria.dao.entities.ZipCodeInfo.class,
            fr.brivevio.dorreria.dao.entities.ZoneDeliveryInfo.class
    };

    /** The entities of the kitchen (orders sent to the screens, tickets shared between tills). */
    static final Class<?>[] KITCHEN_ENTITIES = {
            fr.brivevio.kitchen.dao.entities.Items.class,
            fr.brivevio.kitchen.dao.entities.Itemsticket.class,
            fr.brivevio.kitchen.dao.entities.LinesOrder.class,
            fr.brivevio.kitchen.dao.entities.Optionsticket.class,
            fr.brivevio.kitchen.dao.entities.OrderNum.class,
            fr.brivevio.kitchen.dao.entities.Orders.class,
            fr.brivevio.kitchen.dao.entities.Payments.class,
            fr.brivevio.kitchen.dao.entities.Screen.class,
            fr.brivevio.kitchen.dao.entities.ScreenItem.class,
            fr.brivevio.kitchen.dao.entities.ScreenItemNew.class,
            fr.brivevio.kitchen.dao.entities.ScreenLine.class,
            fr.brivevio.kitchen.dao.entities.ScreenLineNew.class,
            fr.brivevio.kitchen.dao.entities.ScreenNew.class,
            fr.brivevio.kitchen.dao.entities.ScreenSupplement.class,
            fr.brivevio.kitchen.dao.entities.Supplements.class,
            fr.brivevio.kitchen.dao.entities.TagKitchenInfo.class,
            fr.brivevio.kitchen.dao.entities.TagLine.class,
            fr.brivevio.kitchen.dao.entities.Ticketlines.class,
            fr.brivevio.kitchen.dao.entities.Tickets.class
    };

    /**
     * Public and mutable: DBUtils.initDB reads both fields and calls init again if either is null.
     * Either field may be null after a failed build or after close.
     */
    public static SessionFactory sessionFactory;
    public static SessionFactory sessionFactory_kitchen;

    static {
        // Runs once, when the class is first used, so the first DAO access already opens the
        // database. build catches its own errors, so an unreachable database leaves the fields
        // null instead of failing the class load.
        init();
    }

    /**
     * (Re)builds both factories from the current settings, closing any previous ones.
     */
    public static synchronized void init() {
        // Closing first releases the old connection pools before new ones open. It also leaves
        // both fields null if a build below fails.
        close();
        AppConfig config = AppConfig.getInstance();
        Properties settings = new Properties();
        // An empty db.driver falls back to the embedded Derby driver. URL, user and password are
        // passed on unchanged.
        settings.put(Environment.DRIVER, config.getProperty("db.driver").isEmpty()
                ? "org.apache.derby.jdbc.EmbeddedDriver" : config.getProperty("db.driver"));
        settings.put(Environment.URL, config.getProperty("db.URL"));
        settings.put(Environment.USER, config.getProperty("db.user"));
        settings.put(Environment.PASS, config.getProperty("db.password"));
        settings.put(Environment.DIALECT, "org.hibernate.dialect.DerbyTenSevenDialect");
        // With "thread", getCurrentSession returns one session per thread, which ends at commit or
        // rollback.
        settings.put(Environment.CURRENT_SESSION_CONTEXT_CLASS, "thread");
        // With "none", Hibernate never creates or alters tables, so they must already exist.
        settings.put(Environment.HBM2DDL_AUTO, "none");
        // Quotes table or column names that are SQL keywords, so they still work as identifiers.
        settings.put(Environment.KEYWORD_AUTO_QUOTING_ENABLED, "true");
        // Hibernate's built-in pool keeps up to 5 connections for each factory, and each factory
        // builds its own pool.
        settings.put(Environment.POOL_SIZE, "5");
        // DaoConfig.save writes outside any transaction: each statement is committed at once
        settings.put(Environment.AUTOCOMMIT, "true");
        settings.put(Environment.SHOW_SQL, "false");

        // The main factory gets no default schema, so its tables resolve in the connection's
        // default schema.
        sessionFactory = build(settings, null, DORRERIA_ENTITIES);
        // Built from the same settings. A failure of one factory does not stop the other, because
        // each build returns null on its own.
        sessionFactory_kitchen = build(settings, KITCHEN_SCHEMA, KITCHEN_ENTITIES);
    }

    /**
     * Builds one factory from a copy of the shared settings, an optional schema and the entity
     * classes to map. On any error it logs and returns null.
     */
    private static SessionFactory build(Properties settings, String schema, Class<?>[] entities) {
        try {
            Configuration configuration = new Configuration();
            // Works on a copy, so the kitchen schema keys never reach the shared settings or the
            // main factory.
            Properties properties = new Properties();
            properties.putAll(settings);
            if (schema != null) {
                // With a schema set, the entity tables map to names such as KITCHEN.TICKETS,
                // separate from the program's own TICKETS.
                properties.put(Environment.DEFAULT_SCHEMA, schema);
                // native SQL of the kitchen DAOs names its tables without the schema
                properties.put("hibernate.connection.init_sql", "SET SCHEMA " + schema);
            }
            configuration.setProperties(properties);
            // Only the listed classes are mapped. An entity missing from the array is unknown to
            // this factory, and queries that name it fail.
            for (Class<?> entity : entities) {
                configuration.addAnnotatedClass(entity);
            }
            // The registry receives the merged properties, so the connection and pool settings
            // above actually reach the connection provider.
            ServiceRegistry registry = new StandardServiceRegistryBuilder()
                    .applySettings(configuration.getProperties()).build();
            return configuration.buildSessionFactory(registry);
        } catch (Exception ex) {
            // Any error, such as a bad URL, an unreachable database or a mapping error, ends here.
            // The caller learns of it only through the null return.
            LogToFile.log("severe", "Hibernate: session factory not built: " + ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * A new session on the kitchen database, or null when its factory could not be built.
     */
    public static Session getSession() {
        // Each call opens a new session that the caller must close; nothing binds it to the
        // thread.
        if (sessionFactory_kitchen == null) {
            return null;
        }
        return sessionFactory_kitchen.openSession();
    }

    /**
     * A new session on the program's entities, or null when their factory could not be built.
     */
    public static Session getSessionDorreria() {
        if (sessionFactory == null) {
            return null;
        }
        return sessionFactory.openSession();
    }

    /**
     * Closes both factories (and with them their connections).
     */
    public static synchronized void close() {
        // The isClosed check avoids closing the same factory a second time.
        if (sessionFactory != null && !sessionFactory.isClosed()) {
            sessionFactory.close();
        }
        if (sessionFactory_kitchen != null && !sessionFactory_kitchen.isClosed()) {
            sessionFactory_kitchen.close();
        }
        // Setting the fields to null makes the getters return null and lets DBUtils.initDB see the
        // factories as missing.
        sessionFactory = null;
        sessionFactory_kitchen = null;
    }
}
