/*
 * Gathers compile-time String constants for online orders: JSON keys, order-type and
 * promotion-type values, payment values, request keys and French user messages. The class has no
 * methods and no mutable state. Java inlines static final String constants into the classes that
 * use them, so a changed value only takes effect once those classes are recompiled.
 */
package com.telvozo;

/**
 * JSON keys, type values and messages used for Dishop online orders.
 */
public class DishopTags {

    public static final String DISHOP                       = "Dishop";
    /**
     * French for "Online order". User-facing strings in this class are French, while the JSON keys
     * are English.
     */
    public static final String ORDER_ONLINE                 = "Commande en ligne";
    public static final String ORDER_NUMBER                 = "order_number";
    public static final String START_PREPARING_AT           = "start_preparing_at";
    public static final String PREPARE_FOR                  = "prepare_for";
    public static final String PICKUP_AT                    = "pickup_at";
    public static final String DISPLAY_ID                   = "display_id";
    public static final String TOTAL_PRICE                  = "total_price";
    public static final String FRACTIONAL                   = "fractional";
    public static final String ORDER_NOTES                  = "order_notes";
    public static final String DELIVERY                     = "delivery";
    public static final String CONTACT_NUMBER               = "contact_number";
    public static final String CUSTOMER_NAME                = "customer_name";
    public static final String LINE_1                       = "line1";
    public static final String CITY                         = "city";
    /**
     * This key is camelCase ("postalCode"), unlike the snake_case keys around it. JSON key lookups
     * are case-sensitive, so the exact spelling must be kept.
     */
    public static final String POSTALCODE                   = "postalCode";
    public static final String LOCATION                     = "location";
    public static final String LATITUDE                     = "latitude";
    public static final String LONGITUDE                    = "longitude";
    public static final String PROMOTIONS                   = "promotions";
    /**
     * TYPE here and DISHOP_TYPE below hold the same "type" string, so both names match one key.
     * Editing only one of them would make them diverge.
     */
    public static final String TYPE                         = "type";
    public static final String VALUE                        = "value";
    public static final String ITEMS                        = "items";
    public static final String POS_ITEM_ID                  = "pos_item_id";
    public static final String NAME                         = "name";
    public static final String QUANTITY                     = "quantity";
    public static final String UNIT_PRICE                   = "unit_price";
    public static final String DISCOUNT_AMOUNT              = "discount_amount";
    public static final String MODIFIERS                    = "modifiers";
    public static final String TOTAL_UNIT_PRICE             = "total_unit_price";
    /**
     * Also camelCase ("paymentType"), so a snake_case spelling would not match it.
     */
    public static final String PAYMENT_TYPE                 = "paymentType";
    public static final String STRIPE                       = "stripe";
    public static final String DISHOP_TYPE                  = "type";
    /**
     * Equal in value to DELIVERY ("delivery"), so a string comparison cannot tell which of the two
     * names a caller used.
     */
    public static final String TYPE_DELIVERY                = "delivery";
    public static final String TYPE_CLICK_AND_COLLECT       = "click_and_collect";
    public static final String TYPE_CLICK_AND_SEAT          = "click_and_seat";
    /**
     * The promotion type values are "percentage", "euro" and "delivery_free"; the names of the
     * first two differ from their string values.
     */
    public static final String PERCENTAGE_OFF_ON_BASKET     = "percentage";
    public static final String PROMOTION_ON_BASKET          = "euro";
    public static final String PROMOTION_DELIVERY_FREE      = "delivery_free";
    /**
     * French for "Free delivery".
     */
    public static final String DELIVERY_FREE                = "Livraison gratuite";
    public static final String INSTRUCTIONS                 = "instructions";

    public static final String PAYMENT_CB                   = "cb";
    public static final String PAYMENT_CASH                 = "cash";

    public static final String STORE_ID                     ="storeid";
    public static final String JSON_BODY                    ="json";

    /**
     * French for "Please enter the store id."; the constant name's spelling is kept as it stands.
     */
    public static final String MESSAGE_ERROR_SOTREID_EMPTY  ="Merci d'introduire le store id.";
    /**
     * French for "Empty menu."
     */
    public static final String MESSAGE_ERROR_DB_EMPTY       ="Carte vide.";

    public static final String SUCCESS                          ="OK";

    public static final String DELIVERY_FEE                     = "delivery_fee";
    public static final String MANAGEMENT_FEE                   ="management_fee";
    public static final String NOTE                             ="note";

    /**
     * French for "Please generate the global ids before uploading the menu".
     */
    public static final String MESSAGE_ERROR_ID_GLOBAL_NO_EXIST="Veuillez générer les ids globaux avant upload de la carte";
}
