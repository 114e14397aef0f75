/*
 * Holds shared constants and static state: resource paths to FXML views and stylesheets, endpoint
 * suffixes for remote sync calls, two file locations on disk, and static collections of QueuedDoc,
 * TicketInfo and OrderOnLine objects that any class can read or replace. A few static helpers size
 * windows against the screen and format prices and quantities through Formats. Most string fields
 * are compile-time constants, so other classes embed their values when compiled and must be
 * recompiled when one changes. The property description map is filled only by the constructor, so
 * it stays empty until an instance is created.
 */
package com.telvozo.pos.util;

import com.telvozo.beans.OrderOnLine;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.printer.QueuedDoc;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state. Its public constructor only populates the static propertiesDescription
 * map, and each later construction puts the same key/value pairs again.
 */
public class AppVarUtils {

    /**
     * Resource paths with a leading slash, rooted at /fxml. Only the strings live here; nothing in
     * this class loads them.
     */
    public static final String FX_VIEW_CUSTOMERS = "/fxml/customers.fxml";
    public static final String FX_VIEW_CHECKLIST_CONTROLE = "/fxml/checklist.fxml";
    public static final String FX_VIEW_GLORY_SETTING = "/fxml/glory_setting.fxml";
    public static final String FX_VIEW_SEARCH_CUSTOMERS = "/fxml/search_customer.fxml";
    public static final String FX_VIEW_DETAILORDER = "/fxml/detail_order.fxml";
    /**
     * Private prefix for the template-based view paths below. Because it is a constant, a
     * concatenation such as FX_DIRECTORY_TEMPLATE + "/borne/first_page.fxml" is folded at compile
     * time into the single string "/fx/templates/borne/first_page.fxml".
     */
    private static final String FX_DIRECTORY_TEMPLATE = "/fx/templates";
    /**
     * Stylesheet resource paths under /styles, a separate root from the /fxml and /fx roots used
     * for views.
     */
    public static final String FX_STYLESHEET_BOOTSTRAP3 = "/styles/bootstrap3.css";
    public static final String FX_STYLESHEET_DEFAULT = "/styles/styles.css";
    public static final String FX_STYLESHEET_HELPERS = "/styles/helpers.css";
    public static final String FX_STYLESHEET_APP = "/styles/app.css";
    /**
     * Two resource paths under /locales/styles, one ending in .ts and one in .txt. No member of
     * this class reads either file.
     */
    public static final String FIRST_PART= "/locales/styles/myPrinterTest.ts";
    public static final String PBLC_KEY= "/locales/styles/pubkey.txt";

    /**
     * Views built on the template prefix. FX_SELF_CHECKOUT on the next line uses its own
     * /fx/selfcheckout root instead, so changing FX_DIRECTORY_TEMPLATE does not move it.
     */
    public static final String FX_VIEW_BORNE = FX_DIRECTORY_TEMPLATE + "/borne/first_page.fxml";
    public static final String FX_SELF_CHECKOUT = "/fx/selfcheckout/self_checkout.fxml";
    public static final String FX_MASSAGE_BORNE = FX_DIRECTORY_TEMPLATE + "/borne/message_borne.fxml";
    public static final String FX_VIEW_LOGINTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/loginTabletto.fxml";
    public static final String FX_VIEW_MAIN_KITCHEN = FX_DIRECTORY_TEMPLATE + "/displayKitchen/main.fxml";
    public static final String FX_VIEW_MAINTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/main_tabletto.fxml";
    public static final String FX_VIEW_OPTIONTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_options.fxml";
    public static final String FX_VIEW_SIZETABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_size.fxml";
    public static final String FX_VIEW_SEPARETABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_paymentSepare.fxml";
    public static final String FX_VIEW_CANCELTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_cancel.fxml";
    public static final String FX_VIEW_DISCOUNTTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_discount.fxml";
    public static final String FX_VIEW_PRINTTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_print.fxml";
    public static final String FX_VIEW_PAYMENTTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_payment.fxml";
    public static final String FX_VIEW_TABLETABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_table.fxml";
    public static final String FX_VIEW_SUIVITABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_suiviOrder.fxml";

    /**
     * More template-prefixed views in the borne subfolder. The two self-checkout variants mixed in
     * here, for payment and summary, use absolute /fx/selfcheckout paths and stay put if the
     * prefix changes.
     */
    public static final String FX_VIEW_BORNE_TYPEORDER = FX_DIRECTORY_TEMPLATE + "/borne/typeOrder_page.fxml";
    public static final String FX_VIEW_BORNE_CATALOG = FX_DIRECTORY_TEMPLATE + "/borne/catalog_page.fxml";
    public static final String FX_VIEW_BORNE_TAGS = FX_DIRECTORY_TEMPLATE + "/borne/tags.fxml";
    public static final String FX_VIEW_BORNE_PAYMENT = FX_DIRECTORY_TEMPLATE + "/borne/typePayment_page.fxml";
    public static final String FX_VIEW_BORNE_PAYMENT_SELF_CHECKOUT = "/fx/selfcheckout/typePayment_page_selfcheckout.fxml";
    public static final String FX_VIEW_BORNE_CANCEL = FX_DIRECTORY_TEMPLATE + "/borne/cancelOrder_page.fxml";
    public static final String FX_VIEW_BORNE_SUMMARY = FX_DIRECTORY_TEMPLATE + "/borne/summary_page.fxml";
    public static final String FX_VIEW_BORNE_SUMMARY_CHECKKOUT = "/fx/selfcheckout/summary_page_checkout.fxml";
    public static final String FX_VIEW_BORNE_PAYMENT_CB = FX_DIRECTORY_TEMPLATE + "/borne/payment_cb.fxml";
    public static final String FX_VIEW_BORNE_PAYMENT_MESSAGE_CB = FX_DIRECTORY_TEMPLATE + "/borne/payment_message_cb.fxml";
    public static final String FX_VIEW_BORNE_PAYMENT_MESSAGE_COMPTOIR = FX_DIRECTORY_TEMPLATE + "/borne/payment_message_comptoir.fxml";
    public static final String FX_VIEW_BORNE_PAYMENT_MESSAGE_CASHLOGY = FX_DIRECTORY_TEMPLATE + "/borne/payment_message_cashlogy.fxml";

    /**
     * Views kept directly under /fxml, except the two stats views, which go through the template
     * prefix.
     */
    public static final String FX_VIEW_CAISSE = "/fxml/caisse_view.fxml";
    public static final String FX_VIEW_BORNES = "/fxml/bornes.fxml";
    public static final String FX_VIEW_STOCK = "/fxml/stock.fxml";
    public static final String FX_VIEW_STATS = FX_DIRECTORY_TEMPLATE + "/stats/index.fxml";
    public static final String FX_VIEW_STATS_RETAIL_SALES = FX_DIRECTORY_TEMPLATE + "/stats/retail_sales.fxml";

    /**
     * Modal view paths. The loader modal comes from the template folder, while the confirmation
     * popup sits under /fxml/components.
     */
    public static final String FX_VIEW_MODAL_LOADER = FX_DIRECTORY_TEMPLATE + "/loader/popup_loader.fxml";
    public static final String FX_VIEW_MODAL_CONFIRM = "/fxml/components/popup_confirmation.fxml";
    public static final String FX_VIEW_MODAL_CHOICE_PAYMENT_TYPE = "/fxml/popUp_paymentSepare.fxml";

    /**
     * These are AWT colours (java.awt.Color), not JavaFX paints. Each is given as red, green and
     * blue components in the range 0 to 255.
     */
    public static final Color COLOR_PURPLE = new Color(102, 51, 153);
    public static final Color COLOR_PURPLE_LIGHT = new Color(102, 51, 153);

    /**
     * Declared without an initializer, so both maps are null until some code assigns them. Calling
     * any method on them before that throws NullPointerException.
     */
    public static Map<String, QueuedDoc> QUEUE;
    public static Map<String, TicketInfo> ERRONEOUS_TICKETS_DK;

    /**
     * Also null until assigned. The map on the next line differs: it starts as an empty HashMap
     * and can be used at once.
     */
    public static Map<String, OrderOnLine> QUEUED_ONLINE_ORDERS;
    public static Map<String, OrderOnLine> QUEUED_ONLINE_ORDERS_TODAY = new HashMap<>();
    /**
     * A static int starts at 0 and a static boolean at false. Nothing in this class ties the count
     * to the size of either map, so it holds only what code writing it sets.
     */
    public static int QUEUED_ONLINE_ORDERS_COUNT;
    public static boolean IS_QUEUED_ONLINE_ORDERS_SHOWED = false;

    /**
     * Computed once, at class initialisation, so the value of AppLocal.IS_APP_PORTABLE at that
     * moment picks the base. When true, the base is the working directory as an absolute
     * normalised path, for example "/opt/app/." becomes "/opt/app". Otherwise it is
     * SystemUtils.SYS_USER_HOME. The base is followed by a properties folder and then "archive".
     * The field is not final, so it can be reassigned later.
     */
    public static String archivDirectoryString =
            (AppLocal.IS_APP_PORTABLE
                    ? Paths.get(".").toAbsolutePath().normalize().toString()
                    : SystemUtils.SYS_USER_HOME) + File.separator + "dorreria-properties" + File.separator + "archive";

    /**
     * Uses the same base choice as archivDirectoryString but evaluates it separately during class
     * initialisation. It names a properties file that sits in the same folder as the archive
     * directory, not inside it.
     */
    public static String DORRERIA_PROPERTIES_ENCRYPTED = (AppLocal.IS_APP_PORTABLE
            ? Paths.get(".").toAbsolutePath().normalize().toString()
            : SystemUtils.SYS_USER_HOME) + File.separator + "dorreria-properties" + File.separator
            + "dorreria.properties";
    /**
     * A compile-time constant. Other classes that test it have the false value compiled in, and
     * branches it guards may be dropped, so changing it requires recompiling those classes.
     */
    public static final boolean SHOW_CLOSE_BUTTONS = false;

    /**
     * The only sync endpoint here that is a complete address, with scheme and host. Every other
     * URL_ field is a suffix.
     */
    public static final String URL_AUTH_WEB_SYNC = "http://backoffice.example/api/user/login/";
    public static final String URL_WEB_SYNC_DATA = ":9097/newItems/list";
    public static final String URL_WEB_SYNC_ORDERS = ":9097/newItems/orders";
    public static final String URL_WEB_SYNC_ORDERS_HISTORIK = ":9097/newItems/ordershistorik";
    public static final String URL_CHANGE_STATUS = ":9097/newItems/change";
    public static final String URL_WEB_REMOTE_SYNC = ":9097/newItems/remoteSync";
    public static final String URL_CHANGE_STATUS_BORNE = ":9097/newItems/changeStatus";

    /**
     * Maps property keys to French descriptions. The reference is final, but the HashMap contents
     * are mutable. Only the constructor fills it, so before any instance exists every get returns
     * null.
     */
    public final static Map<String, String> propertiesDescription = new HashMap<>();

    /**
     * Mostly paired suffixes, an exist* one and a download* one for each kind of item. They share
     * the port and /newItems path of the suffixes above.
     */
    public final static String URL_WEB_SYNC_DOWNLOAD_PRODUCT = ":9097/newItems/downloadProducts";
    public final static String URL_WEB_SYNC_EXIST_PRODUCT = ":9097/newItems/existProducts";
    public final static String URL_WEB_SYNC_DOWNLOAD_CATEGORIES = ":9097/newItems/downloadCategories";
    public final static String URL_WEB_SYNC_EXIST_CATEGORIES = ":9097/newItems/existCategories";
    public final static String URL_WEB_SYNC_DOWNLOAD_OPTIONS = ":9097/newItems/downloadOptions";
    public final static String URL_WEB_SYNC_EXIST_OPTIONS = ":9097/newItems/existOptions";
    public final static String URL_WEB_SYNC_DOWNLOAD_SUPPLEMENTS = ":9097/newItems/downloadSupplements";
    public final static String URL_WEB_SYNC_EXIST_SUPPLEMNTS = ":9097/newItems/existSupplements";
    public final static String URL_WEB_SYNC_PROPERTIES = ":9097/newItems/downloadProperties";
    public final static String URL_WEB_SYNC_USERS = ":9097/newItems/users";
    public final static String URL_WEB_SYNC_PHOTOS = ":9097/newItems/imagesBorne";
    public final static String URL_WEB_SYNC_DOWNLOAD_PHOTOPUB = ":9097/newItems/downloadPhotoPub";
    public final static String URL_WEB_SYNC_EXIST_PHOTOPUB = ":9097/newItems/existPhotoPub";
    public final static String URL_WEB_SYNC_DOWNLOAD_PHOTOBORNE = ":9097/newItems/downloadPhotoBorne";
    public final static String URL_WEB_SYNC_EXIST_PHOTOBORNE = ":9097/newItems/existPhotoBorne";
    public final static String URL_WEB_SYNC_DOWNLOAD_PHOTODUALSCREEN = ":9097/newItems/downloadPhotoDualScreen";
    public final static String URL_WEB_SYNC_EXIST_PHOTODUALSCREEN = ":9097/newItems/existPhotoDualScreen";
    public final static String URL_WEB_SYNC_EXIST_LOGOS = ":9097/newItems/existLogos";
    public final static String URL_WEB_SYNC_DOWNLOAD_LOGOS = ":9097/newItems/downloadLogos";

    /**
     * Null until assigned, like the maps above, so it must be set before elements are added or
     * read.
     */
    public static List<TicketInfo> QUEUE_TICKET_KITCHEN;
    public static final String FX_VIEW_TABLETTO = "/fxml/tabletto.fxml";
    public static final String FX_VIEW_REDUCTIONS = "/fxml/reductions.fxml";
    public static final String FX_VIEW_MANAGE_SITE_ORDER = "/fxml/ManageSiteCommande.fxml";

    /**
     * More suffixes of the same form, interleaved with view paths. Only the FX_ or URL_ prefix of
     * each name tells them apart, not their position.
     */
    public static final String URL_WEB_REMOTE_SYNC_ITEMS = ":9097/newItems/remoteSyncItems";
    public static final String URL_WEB_REMOTE_SYNC_IMAGES = ":9097/newItems/remoteSyncImages";
    public static final String FX_VIEW_MESSAGE_SOLD_OUT = FX_DIRECTORY_TEMPLATE+"/borne/message_sold_out.fxml";
    public static final String URL_WEB_REMOTE_SYNC_PARAMS = ":9097/newItems/remoteSyncParams";
    public static final String URL_CHANGE_PAYMENT_BORNE = ":9097/newItems/changePaymentBorne";

    /**
     * Exist/download suffix pairs for two more item kinds, following the scheme of the pairs
     * above.
     */
    public final static String URL_WEB_SYNC_DOWNLOAD_INGREDIENTS = ":9097/newItems/downloadIngredients";
    public final static String URL_WEB_SYNC_EXIST_INGREDIENTS = ":9097/newItems/existIngredients";
    public final static String URL_WEB_SYNC_DOWNLOAD_TAGS = ":9097/newItems/downloadTags";
    public final static String URL_WEB_SYNC_EXIST_TAGS = ":9097/newItems/existTags";
    public static final String FX_VIEW_SCREENS = "/fxml/screens.fxml";
    public static final String FX_VIEW_MANAGE_UBER_EAT = "/fxml/ManageUberEat.fxml";
    public static final String FX_VIEW_TAGS = "/fxml/tags.fxml";
    public static final String URL_GET_RAPPORT = ":9097/newItems/getRapport";
    public static final String FX_VIEW_MANAGE_DELIVEROO = "/fxml/ManageDeliveroo.fxml";
    public static final String FX_VIEW_TVA = "/fxml/tvas.fxml";
    public static final String URL_SEND_TICKET = ":9097/newItems/sendTicketToMev";
    public static final String URL_GET_TICKETS = ":9097/newItems/getTickets";
    public static final String URL_RELAUNCH_BORNE = ":9097/newItems/relaunch";
    public static final String FX_VIEW_MODAL_CONFIRM_DOWNLOAD = "/fxml/PopUpDownloadDBitems.fxml";
    public static final String URL_WEB_REMOTE_LOAD_CASHLOGY = ":9097/newItems/LoadBackofficeCashlogy";
    /**
     * Despite its lower-camel-case name, this is a view path. It uses the /fx/selfcheckout root,
     * not the template prefix.
     */
    public static final String selfcheckoutLogin = "/fx/selfcheckout/login.fxml";
    public static final String URL_CANCEL_PAYMENT_CMI = ":9097/newItems/CancelCBOrderCmi";
    public static final String URL_SEND_EMAIL_TO_CUSTOMER = ":9097/newItems/SendTicketByEmail";
    public static final String FX_VIEW_MODAL_CHOOSE_DESIGN_OPTIONS = "/fxml/PopUpChooseDesignOption.fxml";
    /**
     * Template-prefixed views in the borne subfolder; changing FX_DIRECTORY_TEMPLATE moves all
     * three.
     */
    public static final String  FX_VIEW_BORNE_MANAGER_AUTH = FX_DIRECTORY_TEMPLATE + "/borne/ManagerAuthTemplate.fxml";
    public static final String  FX_VIEW_BORNE_MANAGER_SETTINGS = FX_DIRECTORY_TEMPLATE + "/borne/ManagerSettingsTemplate.fxml";
    public static final String  FX_VIEW_BORNE_MAINTENANCE = FX_DIRECTORY_TEMPLATE + "/borne/BorneMaintenanceTemplate.fxml";
    /**
     * Suffixes for the remaining endpoints, all under the same port and /newItems path as above.
     */
    public static final String URL_CHANGE_ONSEAT = ":9097/newItems/remoteSyncOnseat";
    public static final String URL_CHANGE_MAINTENANCE = ":9097/newItems/remoteSyncMaintenance";
    public static final String URL_GET_PARAMS = ":9097/newItems/getParams";
    public static final String URL_TOGGLE_TAGS = ":9097/newItems/toggleTag";
    public static final String URL_SHUTDOWN_BORNE = ":9097/newItems/shutdownTerminal";
    public static final String URL_RESTART_BORNE = ":9097/newItems/restartTerminal";
    public static final String FX_VIEW_BORNES_NEW = "/fxml/bornes_new.fxml";
    public static final String FX_VIEW_BORNE_REMOTE_TAGS = FX_DIRECTORY_TEMPLATE + "/borne/remote-tags.fxml";
    public static final String FX_VIEW_BORNE_AVOMARK_USER_INFO = FX_DIRECTORY_TEMPLATE + "/borne/avomark_user_info.fxml";
    public static final String FX_VIEW_BORNE_AVOMARK_CONFIRM = FX_DIRECTORY_TEMPLATE + "/borne/confirm_avomark_loyalty.fxml";
    public static final String FX_VIEW_BORNE_AVOMARK_CODE_TEMPLATE = FX_DIRECTORY_TEMPLATE + "/borne/avomark_code_template.fxml";
    public static final String FX_VIEW_ITEMS_LATER = FX_DIRECTORY_TEMPLATE + "/borne/items_later.fxml";

    /**
     * Template-prefixed view; the allergens view further down uses the same prefix and subfolder.
     */
    public static final String FX_VIEW_NUTRITIONAL_VALUE = FX_DIRECTORY_TEMPLATE + "/borne/NutritionalValue.fxml";
    public static final String URL_WEB_SYNC_EXIST_VALUE_NUTRI = ":9097/newItems/existNutris";
    public static final String URL_WEB_SYNC_DOWNLOAD_VALUE_NUTRI = ":9097/newItems/downloadNutri";
    public static final String FX_VIEW_ALLERGENS_VALUE =  FX_DIRECTORY_TEMPLATE+"/borne/Allergens.fxml";
    public static final String FX_VIEW_MODAL_POPUP_LATER = "/fxml/popup_later.fxml";

    /**
     * Each call puts a fixed set of pairs into the shared static map. One construction is enough
     * for lookups from anywhere; later ones overwrite entries with identical values.
     */
    public AppVarUtils() {

        // Keys use a dotted group.name form. HashMap lookups are case-sensitive, so a key must
        // match the spelling and case used here exactly.
        propertiesDescription.put("machine.hostname", "Nom de la caisse");
        propertiesDescription.put("machine.screenmode", "affichage en mode plein écran ou fenetre ");
        propertiesDescription.put("horaire.debut", "l'horraire de début de travail Journalière");
        propertiesDescription.put("horaire.fin", "l'horraire de fin de travail Journalière");
        propertiesDescription.put("order.table", "Affichage de numéro de table");
        propertiesDescription.put("order.sp", "Activation des commandes Sur Place");
        propertiesDescription.put("order.emp", "Activation des commandes A Emporter");
        propertiesDescription.put("order.bar", "Activation des commandes Bar");
        propertiesDescription.put("order.terasse", "Activation des commandes au terasse");
        propertiesDescription.put("order.happyHour", "Activation des commandes  Happy Hour");
        propertiesDescription.put("discount.sp", "pouvoire creer des Promotions sur des commandes Sur Place ");
        propertiesDescription.put("discount.emp", "pouvoire creer des Promotions sur des commandes A Emporter ");
        propertiesDescription.put("discount.lv", "pouvoire creer des Promotions sur des commandes avec livraison ");
        propertiesDescription.put("discount.bar", "pouvoire creer des Promotions sur des commandes Bar ");
        propertiesDescription.put("discount.terasse", "pouvoire creer des Promotions sur des commandes au terasse ");
        propertiesDescription.put("discount.HappyHour", "pouvoire creer des Promotions sur des commandes Happy Hour ");
        propertiesDescription.put("stats.online", "Statistiques en ligne ");
        propertiesDescription.put("user.language", "Langue de l'utilisateur de caisse");
        propertiesDescription.put("user.country", "Pays de l'utilisateur de caisse");
        propertiesDescription.put("user.variant", "user.variant");
        propertiesDescription.put("format.integer", "Format des nombres entier");
        propertiesDescription.put("format.double", "Format des nombres réels");
        propertiesDescription.put("format.currency", "Format de devise");
        propertiesDescription.put("format.percent", "Format des nombres en pourcentage");
        propertiesDescription.put("format.date", "Format des dates");
        propertiesDescription.put("format.time", "Format d'heure");
        propertiesDescription.put("format.datetime", "Format de date et heure");

        // Location and address related keys, grouped the same way as the order and discount keys
        // above.
        propertiesDescription.put("main.path", "Chemin du logo du point de vente");
        propertiesDescription.put("address.radius", "propriété définissant le rayon du cercle affichant les adresses dans les maps(autocompletion)");
        propertiesDescription.put("address.resto", "Adresse du point de vente");
        propertiesDescription.put("address.lat", "Latitude de l'adresse du point de vente");
        propertiesDescription.put("address.lon", "Longitude de l'adresse du point de vente");
        propertiesDescription.put("gestion.stock", "Activer la gestion du stock");
        propertiesDescription.put("allo.resto", "Activer les commandes en ligne AlloResto");
        propertiesDescription.put("online.enabled", "Activer les commandes en ligne Service client");
        propertiesDescription.put("color.borne", "La couleur du thème de la borne");
        propertiesDescription.put("color_light.borne", "La couleur dégradé du thème de la borne ");

        propertiesDescription.put("ip.label", "L'Adresse ip de l'imprimante des Labels dans l'ecran de suivi (DK)");

        // Keys that make order fields mandatory or control printing and display; each key is a
        // separate entry.
        propertiesDescription.put("mandatory.bip", "Obliger l'affectation du numéro de bipper");
        propertiesDescription.put("open.drawer", "Activer l'ouverture automatique du tiroire au moment de l'encaissement");
        propertiesDescription.put("mandatory.table", "Obliger l'affectation d'une table à la commande");
        propertiesDescription.put("encaisse.rapide", "encaisse.rapide");
        propertiesDescription.put("email.synthese", "Envoyer le rapport de synthèse par Email a la fermeture de caisse");
        propertiesDescription.put("ticket.rendMonnaie", "Imprimer le rendu monnaie");
        propertiesDescription.put("option.groupe", "Grouper les supplements et ingredient par groupe d'options");
        propertiesDescription.put("print.avoir", "Imprimer un ticket d'avoir après l'encaissement par ticket resto");
        propertiesDescription.put("print.avoir.unit", "L'unité de temps pour calculer la durée de valabilité du ticket Avoir");
        propertiesDescription.put("print.avoir.delai", "La durée de valabilité du ticket Avoir");
        propertiesDescription.put("label.autocutter", "Coupure automatique des étiquettes (Auto-cutter)");
        propertiesDescription.put("deactive.quantity", "Désactiver la quantité des articles dans le panier");
        propertiesDescription.put("deactive.plan", "Désactiver le plan table");
        propertiesDescription.put("print.ticketCuisine", "Imprimer le ticket cuisine contenant tous les produits");
        propertiesDescription.put("print.fondNoir", "Imprimer les produits en fond noire dans le ticket cuisine");
        propertiesDescription.put("payment.separe", "Activer l'encaissement séparé");
        propertiesDescription.put("image.category", "Activer l'affichage des image des catégories");
        propertiesDescription.put("display.numberOrder", "Afficher numéro de la commande dans ticket  cuisine");
        propertiesDescription.put("source.order", "Module commande en attente avancé");
        propertiesDescription.put("pending.ticket", "Imprimer le ticket au passage de commande en attente");
        propertiesDescription.put("display.nameServeur", "Afficher le nom de serveur dans ticket cuisine");
        propertiesDescription.put("scan.qr", "Activer le Scanner de QR code");
        propertiesDescription.put("mode.display", "Mode d'utilisation du logiciel");
        propertiesDescription.put("label.noteAtLabel", "Afficher les commentaires sur les étiquettes");
        propertiesDescription.put("label.printIngredient", "Afficher les ingredients dans les tickets de cuisine et ecrans de suivi");
        propertiesDescription.put("label.printIngredientExclus", "Afficher les ingredients exclus(Sans) dans les tickets de cuisine et ecrans de suivi");
        propertiesDescription.put("separate.option", "séparer l'affichage des options par unitée");

        //////// PAYMENT TPE CB ET ACTIVATION PORT
        propertiesDescription.put("payment.cash", "Activer le payement en Espèce");
        // Payment-method toggles. Keys for devices and their ports follow the same group.name
        // scheme further down.
        propertiesDescription.put("payment.ticketResto", "Activer le payement par Ticket Restaurant");
        propertiesDescription.put("payment.cb", "Activer le payement par Carte Blue");
        propertiesDescription.put("payment.cb.tpe", "Activer le payement par Carte Blue TPE integré");
        propertiesDescription.put("payment.cb.tpe", "Spécifier le port de communication du TPE");
        propertiesDescription.put("payment.free", "Activer le payement par Ticket Avoir");
        propertiesDescription.put("payment.cheque", "Activer le payement par Chèque");
        propertiesDescription.put("payment.cashDro", "Activer le payement par CashDro Automatique");
        propertiesDescription.put("payment.debit", "Activer le payement Débit");
        // A device key followed by a .port key that extends the same name. The bipper keys below
        // repeat this pattern.
        propertiesDescription.put("units.balance", "Activer la balance");
        propertiesDescription.put("units.balance.port", "Spécifierle port de communication de la balance");
        propertiesDescription.put("bipper.auto", "Activer l'attribution de numéro de bipper automatiquement");
        propertiesDescription.put("bipper.auto.port", "Spécifier le port de communication de bipper");
//////FIN BIPPER AUTO

        propertiesDescription.put("rappelTicket.limited", "Limiter l'historiques des tickets affichés aux caissiers");
        // A count key placed beside its on/off key; its description speaks of a number of hours.
        propertiesDescription.put("rappelTicket.limited.count", "Limiter l'historiques des tickets affichés aux caissiers a un nombre d'heures");
        propertiesDescription.put("filter.number", "Nombre de chiffre pour commencer le filtre des clients a la livraison");

        ////// SIZE
        propertiesDescription.put("product.size1", "Premiere Taille possible des produit");
        // Numbered size keys, product.size1 to product.size3, one entry each.
        propertiesDescription.put("product.size2", "Deuxième Taille possible des produit");
        propertiesDescription.put("product.size3", "Troisième Taille possible des produit");

        propertiesDescription.put("ip.master", "Adresse Ip de la caisse Maitre");

        // Mode and default-choice keys, with a free-text key for the welcome message.
        propertiesDescription.put("model.caisse", "Mode d'utilisation de logiciel");
        propertiesDescription.put("default.modeOrder", "Mode commande par défaut");
        propertiesDescription.put("model.label", "Model de l'imprimante d'étiquettes par défaut");
        propertiesDescription.put("message.welcome", "Le message d'accueil");

        // Keys for the customer display and its slide timing.
        propertiesDescription.put("machine.display", "Type de l'afficheur client");
        propertiesDescription.put("time.slide", "le temps de slide de l'afficheur client");

        propertiesDescription.put("header.restaurant", "Entete Supplementaire dans les documents comptable");
        propertiesDescription.put("header.restaurant", "Pied Supplementaire des tickets");
        propertiesDescription.put("phone.restaurant", "Numéro de téléphone du point de vente");

        // The last entry. Any key not put in this constructor returns null from the map.
        propertiesDescription.put("pic.ticket", "Le chemin du logo de point de vente");
    }

    /**
     * Queries AWT's default Toolkit on every call rather than caching, so a resolution change
     * shows up on the next call. In a headless JVM the call throws HeadlessException.
     */
    public static Dimension getScreenDimension() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        return screenSize;
    }

    /**
     * Scales both screen sides and truncates toward zero when casting to int. On a 1920x1080
     * screen, rW 0.5 and rH 0.333 give 960 by 359, since 359.64 is truncated. Ratios above 1 give
     * a size larger than the screen; nothing here limits them.
     */
    public static Dimension getDimensionRatio(double rW, double rH) {
        Dimension s = AppVarUtils.getScreenDimension();
        int w = (int) (s.getWidth() * rW);
        int h = (int) (s.getHeight() * rH);
        return new Dimension(w, h);
    }

    /**
     * Scales only the width and uses the given height as pixels. With a 1366-wide screen and rW
     * 0.25 the width is 341, since 341.5 is truncated. A call with an int second argument, such as
     * (0.5, 400), binds to this overload, while (0.5, 0.4) binds to the ratio version.
     */
    public static Dimension getDimensionRatio(double rW, int height) {
        Dimension s = AppVarUtils.getScreenDimension();
        int w = (int) (s.getWidth() * rW);
        return new Dimension(w, height);
    }

    /**
     * Returns an empty string when the price is zero, and otherwise the text produced by
     * Formats.CURRENCY.
     */
    public static String printPrice(double price) {
        // -0.0 compares equal to 0 in Java, so it also yields the empty string. A tiny non-zero
        // value such as 0.001 is not caught here and goes to the formatter.
        if (price != 0) {
            return Formats.CURRENCY.formatValue(price);
        } else {
            return "";
        }
    }

    /**
     * Uses the integer format for whole numbers and the decimal format otherwise: 3.0 goes through
     * Formats.INT, 2.5 through Formats.DOUBLE.
     */
    public static String printMultiply(double multiply) {
        // Math.round returns a long, which the comparison widens back to double. -2.5 rounds to
        // -2, which differs, so it takes the decimal branch like any other fraction.
        if (multiply == Math.round(multiply)) { // Check if multiply is an integer
            return Formats.INT.formatValue(multiply);
        } else {
            return Formats.DOUBLE.formatValue(multiply);
        }
    }

    /**
     * Builds a six-digit code from only the day of month and the month of the current date, in the
     * JVM's default time zone. Every call on the same date returns the same code, including the
     * same date in another year, and the code changes at local midnight.
     */
    public static String generatorDailyCode() {
        Date currentDate = new Date();
        // getDate is the day of month (1 to 31), and getMonth is zero-based, hence the +1. The day
        // term runs from 2017 to 58987 and the month term from 2572 to 34987. Both halves
        // therefore have four or five digits, and code is at least eight characters long.
        String code = (currentDate.getDate() * 1899 + 118) + "" + ((currentDate.getMonth() + 1) * 2355 + currentDate.getDate() * 217);
        // Takes three characters from each end, so the leading three always come from the day term
        // and the trailing three from the month term. For 5 March, 9613 and 8150 join to
        // "96138150", giving "961" + "150" = "961150".
        String firstTwoDigits = code.substring(0, 3);
        String lastTwoDigits = code.substring(code.length() - 3);
        return firstTwoDigits + lastTwoDigits;
    }

    /**
     * Assembled at class load from six concatenated literal fragments, the first five each ending
     * in a newline, so the value is multi-line text. The field is not final, so its value is not
     * inlined into other classes and can be reassigned.
     */
    public static String pubkey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuUTtGIQw0JIuLIyyUhTJQzHqTajRyeKu\n"+"yWI5muEo7mRql6pV4NaqBgwRip+7hJsMlPE6mgPePqIwxPVfPY8EQXAOSkHCsWvTg5zk4ZsPibBH\n"+"JAvil04dDDkkEKBVj12p0DXWuVS1IHHcyD6WLluepdjpkAaBirImXQKgNvgZytwXzxa6y1mbqjsd\n"+"vCacEO4fkiS5FGqsgFWGitAWnMvm7+HOWUseej3m694m5IM594OEwq1gkMp6zyQLGMKNxxkEEwgZ\n"+"wVSf6RHdm8lcYWfJ68EvJWHi1gDgoDPyEhfCGT7HkaY1XreX6EsN7b9EMsrb7scKfz2Ye6eIsRyQ\n"+"fo9NgwIDAQAB";
}
