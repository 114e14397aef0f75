package com.telvozo;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Constants shared by the whole application: payment modes, order type and status labels, and
 * the default values of the mandatory configuration properties (read by AppConfig before the
 * configuration file is layered on top).
 */
public final class AppConstants {

    /** Key of the grand total of a period in the fiscal export maps. */
    public static final String STR_GTP_ID_PERIODE = "id_periode";
    /** Key of the taxes grouped by rate in the fiscal export maps. */
    public static final String STR_GTP_GROUPED_TAXES = "grouped_taxes";

    private AppConstants() {
    }

    /** Payment modes, under the names stored in the payments of a ticket. */
    public enum PAYMENT_MODE {
        CASH("Espece"),
        CB("CB"),
        TICKET_RESTO("Ticket Resto"),
        FREE("Avoir"),
        DEBIT("Debit"),
        CHEQUE("Cheque");

        private final String name;

        PAYMENT_MODE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** The name without accents (e.g. "Crédit" gives "Credit"). */
        public String getStrippedAccentsName() {
            return org.apache.commons.lang3.StringUtils.stripAccents(name);
        }
    }

    /** A configuration property with its default value. */
    public static final class OrderProperty {

        private final String key;
        private final String value;

        public OrderProperty(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof OrderProperty && ((OrderProperty) o).key.equals(key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }

    /**
     * Default values of the properties the application cannot start without: the embedded Derby
     * database in the user's home folder, the locale and the display mode.
     */
    public static Set<OrderProperty> getDefaultValueForMandatoryProps() {
        String dbPath = System.getProperty("user.home") + File.separator + "dorreria-database";
        Set<OrderProperty> props = new LinkedHashSet<>();
        props.add(new OrderProperty("db.engine", "Derby"));
        props.add(new OrderProperty("db.driver", "org.apache.derby.jdbc.EmbeddedDriver"));
        props.add(new OrderProperty("db.driverlib", ""));
        props.add(new OrderProperty("db.URL", "jdbc:derby:" + dbPath + ";create=true"));
        props.add(new OrderProperty("db.user", ""));
        props.add(new OrderProperty("db.password", ""));
        props.add(new OrderProperty("machine.hostname", "localhost"));
        props.add(new OrderProperty("ip.master", "127.0.0.1"));
        props.add(new OrderProperty("user.language", "fr"));
        props.add(new OrderProperty("user.country", "FR"));
        props.add(new OrderProperty("user.variant", ""));
        props.add(new OrderProperty("format.currency", "#,##0.00 \u00a4"));
        props.add(new OrderProperty("licence.type", "restauration"));
        props.add(new OrderProperty("message.welcome", "Bienvenue"));
        props.add(new OrderProperty("color.borne", "255, 255, 255"));
        props.add(new OrderProperty("mode.display", "caisse"));
        props.add(new OrderProperty("pos.default.payment", PAYMENT_MODE.CASH.getName()));
        return props;
    }

    /** French label of an order type, as printed on tickets. */
    public static String getTypeOrder(String type) {
        if (type == null) {
            return "";
        }
        switch (type.trim().toLowerCase()) {
            case "sur place":
                return "Sur Place";
            case "a emporter":
            case "emporter":
                return "A Emporter";
            case "en livraison":
            case "livraison":
                return "Livraison";
            case "drive":
                return "Drive";
            case "commande en ligne":
                return "Commande en ligne";
            default:
                return type;
        }
    }

    /** English label of an order type. */
    public static String getTypeOrderEN(String type) {
        if (type == null) {
            return "";
        }
        switch (type.trim().toLowerCase()) {
            case "sur place":
                return "Eat In";
            case "a emporter":
            case "emporter":
                return "Take Away";
            case "en livraison":
            case "livraison":
                return "Delivery";
            case "drive":
                return "Drive";
            case "commande en ligne":
                return "Online Order";
            default:
                return type;
        }
    }

    /** Arabic label of an order type. */
    public static String getTypeOrderAR(String type) {
        if (type == null) {
            return "";
        }
        switch (type.trim().toLowerCase()) {
            case "sur place":
                return "\u0641\u064a \u0627\u0644\u0645\u0637\u0639\u0645";
            case "a emporter":
            case "emporter":
                return "\u0633\u0641\u0631\u064a";
            case "en livraison":
            case "livraison":
                return "\u062a\u0648\u0635\u064a\u0644";
            case "drive":
                return "\u062f\u0631\u0627\u064a\u0641";
            default:
                return type;
        }
    }

    /** French label of an order status ("paid", "pending", "cancel", "Refund"). */
    public static String getStatus(String status) {
        if (status == null) {
            return "";
        }
        switch (status.trim().toLowerCase()) {
            case "paid":
                return "Payée";
            case "pending":
                return "En attente";
            case "cancel":
                return "Annulée";
            case "refund":
                return "Remboursée";
            default:
                return status;
        }
    }
}
