/*
 * Keeps a point-of-sale register's settings, images and menu in step with Firebase. The local
 * AppConfig properties are written to, or loaded from, a Firestore settings document keyed by the
 * franchise. Five local image folders are mirrored to and from Cloud Storage, and menu JSON files
 * are uploaded, versioned and downloaded. The constructor copies the shared Firestore and
 * FirebaseApp handles from AppLocal and the register's SIRET from MarqueNFC, so those must be
 * ready before the first getInstance call. Uploads are keyed by this register's siret, while
 * downloads and version checks read AppLocal.SIEGE_SIRET. A menu round trip needs uploadCarte and
 * updateInfoCard called with the same date_upload, because DownloadCarte picks the stored file
 * whose name equals that timestamp.
 */
package com.dorreria.db.connection.firebase;

import com.google.api.core.ApiFuture;
import com.google.api.gax.paging.Page;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.Timestamp;
import com.google.cloud.firestore.DocumentReference;
import com.google.cloud.firestore.DocumentSnapshot;
import com.google.cloud.firestore.Firestore;
import com.google.cloud.firestore.WriteResult;
import com.google.cloud.storage.Blob;
import com.google.cloud.storage.Bucket;
import com.google.cloud.storage.Storage;
import com.google.cloud.storage.StorageOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.cloud.StorageClient;
import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;

/**
 * Process-wide service reached through getInstance. Most methods catch and log their own failures,
 * while getInstance, readParams, deleteParams, getLastUpdated, getVersion and uploadOneFile throw
 * to the caller.
 */
public class FirebaseService {

    /**
     * The single instance handed out by getInstance; it stays null until the first construction
     * that succeeds.
     */
    private static FirebaseService m_instance = null;
    /**
     * Both handles are copied from AppLocal in the constructor. Methods that call firedb without
     * checking it throw NullPointerException when Firebase was not set up; those with a catch
     * block log it.
     */
    Firestore firedb = null;
    FirebaseApp fireApp = null;
    FireBaseInstance mFireBaseInstance = FireBaseInstance.getInstance();
    /**
     * Bucket name passed to storage.list by the methods that build their own Storage client from
     * the service-account file.
     */
    String URL_DATABASE = "pos-backend.example";
    MarqueNFC marqueNF;
    /**
     * siret keys every upload path and every document this register writes, and stays null unless
     * MarqueNFC gives a non-empty value. keenio is "-" when the stored value is null, and stays
     * null if it could not be read.
     */
    String siret, keenio;
    /**
     * Local settings store read by getLocalHashParams and written by saveProperties.
     */
    AppConfig config;

    final FilerUtils m_FilerUtils = FilerUtils.getInstance();

    /**
     * Creates the instance on the first call and returns the same one afterwards, so the
     * constructor's reads of AppConfig, MarqueNFC and AppLocal happen once. If the constructor
     * throws BasicException, m_instance stays null and the next call tries again.
     */
    public static FirebaseService getInstance() throws BasicException {
        if (m_instance == null) {
            m_instance = new FirebaseService();
        }
        return m_instance;
    }

    /**
     * Loads settings and identity once; nothing here contacts Firebase. fireApp and firedb are
     * copied here and never looked up again, so if AppLocal sets them after this runs, the
     * instance keeps null handles.
     */
    public FirebaseService() throws BasicException {
        // The AppConfig built from the FilerUtils properties file is kept for the service's
        // lifetime and shared by the read and write sides of the settings sync.
        this.config = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        // fetchOrStore may give null; siret then stays null, and every method guarded on siret
        // does nothing or returns false.
        this.marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);
        if (marqueNF != null) {
            if (marqueNF.getSiret() != null && !marqueNF.getSiret().isEmpty()) {
                this.siret = marqueNF.getSiret();
            }
        }
        AppLocal.dlItems = AppLocal.dlItems;
        if (AppLocal.dlItems != null) {
            // A BasicException while reading is logged and leaves keenio null, which
            // uploadInfoDownloadedCarte then writes as it is.
            try {
                this.keenio = AppLocal.dlItems.getUserKeenIo();
                if (this.keenio == null) {
                    this.keenio = "-";
                }
            } catch (BasicException ex) {
                LogToFile.log("severe", null, ex);
            }
        }
        this.fireApp = AppLocal.fireApp;
        this.firedb = AppLocal.firedb;

    }

    /**
     * Replaces the Caisse_Parameters document named by AppLocal.FRANCHISE_ID with the full map
     * from getLocalHashParams, pushing this register's settings up. future.get() blocks until
     * Firestore confirms, so a failed write reaches the catch and is only logged.
     */
    public void UpdateFireBaseParams() {
        try {

            ApiFuture<WriteResult> future = firedb.collection("Caisse_Parameters").document(AppLocal.FRANCHISE_ID).set(getLocalHashParams());
            System.out.println("+++++++++++succes added" + future.get().getUpdateTime());

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }
    
     /**
      * Loads one settings document into Params_Caisse. When the document is missing, it seeds one
      * from the local settings through addParamsToPostgre and returns null, so that saveProperties
      * run pushes local values up instead of pulling any down. Seeding always writes
      * Caisse_Parameters/AppLocal.FRANCHISE_ID, whatever collection and nameDocument were asked
      * for. Both get() calls block, and failures are thrown to the caller.
      */
     public Params_Caisse readParams(String collection, String nameDocument) throws InterruptedException, ExecutionException {
        Params_Caisse param = null;
        DocumentReference documentReference = firedb.collection(collection).document(nameDocument);
        ApiFuture<DocumentSnapshot> future = documentReference.get();
        DocumentSnapshot document = future.get();
        if (document.exists()) {
            // toObject fills Params_Caisse properties by field name. A field absent from the
            // document leaves that property at its default, which saveProperties then writes into
            // the config.
            param = document.toObject(Params_Caisse.class);
            System.out.println("Paramatrs  exist in Firebase");
        } else {
            System.out.println("Paramatrs Not exist in Firebase");
            addParamsToPostgre();
        }
        return param;
    }
    
    /**
     * Same write as UpdateFireBaseParams; readParams calls it to create a missing settings
     * document.
     */
    public void addParamsToPostgre() {
        try {

            ApiFuture<WriteResult> future = firedb.collection("Caisse_Parameters").document(AppLocal.FRANCHISE_ID).set(getLocalHashParams());
            System.out.println("+++++++++++succes added" + future.get().getUpdateTime());

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Deletes any document by collection and name. writeResult.get() waits for the delete, so a
     * failure surfaces here as ExecutionException rather than being logged.
     */
    public void deleteParams(String name_resto, String nameDocument) throws InterruptedException, ExecutionException {
        ApiFuture<WriteResult> writeResult = firedb.collection(name_resto).document(nameDocument).delete();
        System.out.println("Documents :" + nameDocument + " du Resto :" + name_resto + " Has been deleted succefuly");
        System.out.println("+++++++++++succes deleted" + writeResult.get().getUpdateTime());
    }

    /**
     * Builds the Firestore payload. Each entry pairs a Params_Caisse property name with the
     * AppConfig key it mirrors, and saveProperties applies the same pairs in reverse. A key added
     * to only one side, or spelled differently from the Params_Caisse property, is either never
     * uploaded or never restored. Whatever getProperty returns, null included, is stored, since
     * HashMap allows null values.
     */
    public HashMap<String, String> getLocalHashParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_loyalty", config.getProperty("customer.loyalty"));
        params.put("id_customer_loyalty", config.getProperty("customer.loyalty.id"));
        params.put("send_sms", config.getProperty("send.sms"));
        params.put("api_key_sms", config.getProperty("sms.api.key"));
        params.put("prefix", config.getProperty("api.sms.prefix"));
        params.put("api_key_secret", config.getProperty("sms.api.secret"));
        params.put("name_resto", config.getProperty("restaurant.name"));
        params.put("franchise_mode", config.getProperty("mode.franchise"));
        params.put("id_franchise", config.getProperty("franchise.id"));
        params.put("table_obligatoire", config.getProperty("mandatory.table"));
        params.put("check_orderTable", config.getProperty("order.table"));
        params.put("checkBip", config.getProperty("mandatory.bip"));
        params.put("checkblocBip", config.getProperty("bloc.bip"));
        params.put("hideTypeOrder", config.getProperty("cache.typeOrder"));
        params.put("checkPlan", config.getProperty("deactive.plan"));
        params.put("checkJunior", config.getProperty("product.junior.enabled"));
        params.put("checkMega", config.getProperty("product.mega.enabled"));
        params.put("checkSenior", config.getProperty("product.senior.enabled"));
        params.put("checksize1", config.getProperty("product.size1.enabled"));
        params.put("checksize2", config.getProperty("product.size2.enabled"));
        params.put("checksize3", config.getProperty("product.size3.enabled"));
        params.put("checksize4", config.getProperty("product.size4.enabled"));
        params.put("checksize5", config.getProperty("product.size5.enabled"));
        params.put("checksize6", config.getProperty("product.size6.enabled"));
        params.put("checksize7", config.getProperty("product.size7.enabled"));
        params.put("textJunior", config.getProperty("product.size.junior"));
        params.put("textSenior", config.getProperty("product.size.senior"));
        params.put("textMega", config.getProperty("product.size.mega"));
        params.put("textSize1", config.getProperty("product.size1"));
        params.put("textSize2", config.getProperty("product.size2"));
        params.put("textSize3", config.getProperty("product.size3"));
        params.put("textSize4", config.getProperty("product.size4"));
        params.put("textSize5", config.getProperty("product.size5"));
        params.put("textSize6", config.getProperty("product.size6"));
        params.put("textSize7", config.getProperty("product.size7"));
        // The description keys go by number, not by size name: descriptionJunior reads
        // product.size1.description, descriptionSenior size2 and descriptionMega size3.
        // saveProperties uses the same pairing, so the round trip keeps each text in place.
        params.put("descriptionJunior", config.getProperty("product.size1.description"));
        params.put("descriptionSenior", config.getProperty("product.size2.description"));
        params.put("descriptionMega", config.getProperty("product.size3.description"));
        params.put("descriptionSize4", config.getProperty("product.size4.description"));
        params.put("descriptionSize5", config.getProperty("product.size5.description"));
        params.put("descriptionSize6", config.getProperty("product.size6.description"));
        params.put("descriptionSize7", config.getProperty("product.size7.description"));
        params.put("descriptionSize8", config.getProperty("product.size8.description"));
        params.put("descriptionSize9", config.getProperty("product.size9.description"));
        params.put("descriptionSize10", config.getProperty("product.size10.description"));
        params.put("checkFondNoir", config.getProperty("print.fondNoir"));
        params.put("blackBackgroundNumOrder", config.getProperty("black.background.num.order"));
        params.put("checkTicketCuisine", config.getProperty("print.ticketCuisine"));
        params.put("printTotalRecap", config.getProperty("total.recap"));
        params.put("shiftOption", config.getProperty("shift.option"));
        params.put("imageCategory", config.getProperty("image.category"));
        params.put("checkQtt", config.getProperty("deactive.quantity"));
        params.put("checkGroupeOption", config.getProperty("option.groupe"));
        params.put("listColor", config.getProperty("color.options"));
        params.put("separateOption", config.getProperty("separate.option"));
        params.put("ingredientExclusAtLabel1", config.getProperty("label.printIngredientExclus"));
        params.put("ingredientAtLabel", config.getProperty("label.printIngredient"));
        params.put("noteAtLabel", config.getProperty("label.printnote"));
        params.put("checkAutoCutter", config.getProperty("label.autocutter"));
        params.put("printIngredientKitchen", config.getProperty("print.ingredient.kitchen"));
        params.put("cash", config.getProperty("payment.cash"));
        params.put("cb", config.getProperty("payment.cb"));
        params.put("ticketResto", config.getProperty("payment.ticketResto"));
        params.put("debit", config.getProperty("payment.debit"));
        params.put("free", config.getProperty("payment.free"));
        params.put("cheque_vacances", config.getProperty("payment.cheque.vacances"));
        params.put("twint", config.getProperty("payment.twint"));
        params.put("cashDro", config.getProperty("payment.cashDro"));
        params.put("cheque", config.getProperty("payment.cheque"));
        params.put("cbDrawer", config.getProperty("cb.drawer"));
        params.put("checkPaymentRapid", config.getProperty("encaisse.rapide"));
        params.put("paymentSepare", config.getProperty("payment.separe"));
        params.put("checkRendMonnaie", config.getProperty("ticket.rendMonnaie"));
        params.put("checkAvoir", config.getProperty("print.avoir"));
        params.put("delaiText", config.getProperty("print.avoir.delai"));
        params.put("delayUnit", config.getProperty("print.avoir.unit"));
        params.put("scannQR", config.getProperty("scan.qr"));
        params.put("scannBarCodeBorne", config.getProperty("scan.barcode.order"));
        params.put("openDrawer", config.getProperty("open.drawer"));
        params.put("displayNameServeur", config.getProperty("display.nameServeur"));
        params.put("printTicketAttente", config.getProperty("pending.ticket"));
        params.put("sourceOrder", config.getProperty("source.order"));
        params.put("fondCaisse", config.getProperty("show.fondCaisse"));
        params.put("sizeProduct", config.getProperty("size.product"));
        params.put("sizeSupplement", config.getProperty("size.supplement"));
        params.put("displayNumberOrder", config.getProperty("display.numberOrder"));
        params.put("writeFondCaisse", config.getProperty("write.fondCaisse"));
        params.put("calculFondCaisse", config.getProperty("cacul.fondCaisse"));
        params.put("textPlusTrad", config.getProperty("text.later"));
        params.put("identifiantCaisse", config.getProperty("identifiant.caisse"));
        params.put("plan_table", config.getProperty("plan.table"));
        params.put("select_customer", config.getProperty("select.customer"));
        params.put("facture", config.getProperty("button.facture"));
        params.put("display_time", config.getProperty("display.time"));
        params.put("master_payment", config.getProperty("master.payment"));
        params.put("modeOrder", config.getProperty("default.modeOrder"));
        params.put("spinnerFitlter", config.getProperty("filter.number"));
        params.put("prefix_phone", config.getProperty("prefix.phone"));
        params.put("countRapelTicketHour", config.getProperty("rappelTicket.limited.count"));
        params.put("checkRapelTicket", config.getProperty("rappelTicket.limited"));
        params.put("checkStatsEmail", config.getProperty("email.synthese"));
        params.put("customer_name", config.getProperty("add.customer.name"));
        params.put("ticket_num_order", config.getProperty("print.num.order"));
        params.put("print_etiquette_take_away", config.getProperty("print.label.take.away"));
        params.put("hide_sub_categories", config.getProperty("hide.sub.categories"));
        params.put("numberPrintZ", config.getProperty("number.print.z"));
        params.put("auto_close", config.getProperty("auto.close"));
        params.put("time_out_inactivity", config.getProperty("timeout.inactivity"));
        params.put("showImageOptions", config.getProperty("show.image.option"));
        params.put("showImageProducts", config.getProperty("show.image.product"));
        params.put("number_digit_product_price", config.getProperty("number.digit.product.price"));
        params.put("printZGlobal", config.getProperty("print.ticket.z.gloabl"));
        params.put("hideNameApp", config.getProperty("hide.name.app"));
        params.put("addHourToNumberOrder", config.getProperty("add.hour.to.number.order"));
        params.put("validWithoutPrint", config.getProperty("valid.without.print"));
        params.put("pendingDeliveryOrders", config.getProperty("pending.delivery.ordersS"));
        params.put("number_print_delivery", config.getProperty("number.print.delivery"));
        params.put("printRecapDelivery", config.getProperty("print.recapitulatif.delivery"));
        params.put("hideUpdatedTickets", config.getProperty("hide.button.updated.tickets"));
        params.put("checkInternet", config.getProperty("check.internet"));
        params.put("addDeliveryDate", config.getProperty("add.delivery.date"));
        params.put("showGOptionInKitchen", config.getProperty("show.gOption.ticket.kitchen"));
        params.put("trackingDeletedLines", config.getProperty("tracking.deleted.lines.order"));
        params.put("kitchenTicketByProduct", config.getProperty("kitchen.ticket.by.product"));
        params.put("productKitchenBold", config.getProperty("product.kitchen.bold"));
        params.put("checkPromoCodeBorne", config.getProperty("promo.code.borne"));
        params.put("printProductWithExludedIngedient", config.getProperty("print.product.with.excluded.ingredients"));
        params.put("hideDescriptionInKitchenticket", config.getProperty("hide.description.product.in.ticket"));
        params.put("hideOrders", config.getProperty("hide.orders"));
        params.put("easleNumber", config.getProperty("add.easel.number"));
        params.put("call_customer", config.getProperty("call.customer.by.sms"));
        params.put("siret_siege", config.getProperty("siret.siege"));

        return params;
    }

    /**
     * Pulls the settings document into the local config. readParams fetches it, each Params_Caisse
     * getter is written to its AppConfig key, then the file is saved and AppLocal refreshed. If
     * readParams returns null (the document was missing and has just been seeded), nothing local
     * changes.
     */
    public void saveProperties(String collection, String nameDocument) {
        System.out.println("++++++++++++++++++++++++++++saveProperties()");
        try {
            Params_Caisse param = readParams(collection, nameDocument);
            // save and initAppLocal run only after every key has been set. An exception from
            // readParams or any setter is logged and skips both, so the file on disk keeps its
            // previous content.
            if (param != null) {

                this.config.setProperty("customer.loyalty", param.getCustomer_loyalty());
                this.config.setProperty("customer.loyalty.id", param.getId_customer_loyalty());
                this.config.setProperty("send.sms", param.getSend_sms());
                this.config.setProperty("sms.api.key", param.getApi_key_sms());
                this.config.setProperty("api.sms.prefix", param.getPrefix());
                this.config.setProperty("sms.api.secret", param.getApi_key_secret());
                this.config.setProperty("restaurant.name", param.getName_resto());
                this.config.setProperty("mode.franchise", param.getFranchise_mode());
                this.config.setProperty("franchise.id", param.getId_franchise());
                this.config.setProperty("mandatory.table", param.getTable_obligatoire());
                this.config.setProperty("order.table", param.getCheck_orderTable());
                this.config.setProperty("mandatory.bip", param.getCheckBip());
                this.config.setProperty("bloc.bip", param.getCheckblocBip());
                this.config.setProperty("cache.typeOrder", param.getHideTypeOrder());
                this.config.setProperty("deactive.plan", param.getCheckPlan());
                this.config.setProperty("product.junior.enabled", param.getCheckJunior());
                this.config.setProperty("product.senior.enabled", param.getCheckSenior());
                this.config.setProperty("product.mega.enabled", param.getCheckMega());
                this.config.setProperty("product.size1.enabled", param.getChecksize1());
                this.config.setProperty("product.size2.enabled", param.getChecksize2());
                this.config.setProperty("product.size3.enabled", param.getChecksize3());
                this.config.setProperty("product.size4.enabled", param.getChecksize4());
                this.config.setProperty("product.size5.enabled", param.getChecksize5());
                this.config.setProperty("product.size6.enabled", param.getChecksize6());
                this.config.setProperty("product.size7.enabled", param.getChecksize7());
                this.config.setProperty("product.size.junior", param.getTextJunior());
                this.config.setProperty("product.size.senior", param.getTextSenior());
                this.config.setProperty("product.size.mega", param.getTextMega());
                this.config.setProperty("product.size1", param.getTextSize1());
                this.config.setProperty("product.size2", param.getTextSize2());
                this.config.setProperty("product.size3", param.getTextSize3());
                this.config.setProperty("product.size4", param.getTextSize4());
                this.config.setProperty("product.size5", param.getTextSize5());
                this.config.setProperty("product.size6", param.getTextSize6());
                this.config.setProperty("product.size7", param.getTextSize7());
                this.config.setProperty("product.size1.description", param.getDescriptionJunior());
                this.config.setProperty("product.size2.description", param.getDescriptionSenior());
                this.config.setProperty("product.size3.description", param.getDescriptionMega());
                this.config.setProperty("product.size4.description", param.getDescriptionSize4());
                this.config.setProperty("product.size5.description", param.getDescriptionSize5());
                this.config.setProperty("product.size6.description", param.getDescriptionSize6());
                this.config.setProperty("product.size7.description", param.getDescriptionSize7());
                this.config.setProperty("product.size8.description", param.getDescriptionSize8());
                this.config.setProperty("product.size9.description", param.getDescriptionSize9());
                this.config.setProperty("product.size10.description", param.getDescriptionSize10());
                this.config.setProperty("print.fondNoir", param.getCheckFondNoir());
                this.config.setProperty("black.background.num.order", param.getBlackBackgroundNumOrder());
                this.config.setProperty("print.ticketCuisine", param.getCheckTicketCuisine());
                this.config.setProperty("total.recap", param.getPrintTotalRecap());
                this.config.setProperty("shift.option", param.getShiftOption());
                this.config.setProperty("image.category", param.getImageCategory());
                this.config.setProperty("deactive.quantity", param.getCheckQtt());
                this.config.setProperty("option.groupe", param.getCheckGroupeOption());
                this.config.setProperty("color.options", param.getListColor());
                this.config.setProperty("separate.option", param.getSeparateOption());
                this.config.setProperty("label.printIngredientExclus", param.getIngredientExclusAtLabel1());
                this.config.setProperty("label.printIngredient", param.getIngredientAtLabel());
                this.config.setProperty("label.printnote", param.getNoteAtLabel());
                this.config.setProperty("label.autocutter", param.getCheckAutoCutter());
                this.config.setProperty("print.ingredient.kitchen", param.getPrintIngredientKitchen());
                this.config.setProperty("payment.cash", param.getCash());
                this.config.setProperty("payment.cb", param.getCb());
                this.config.setProperty("payment.ticketResto", param.getTicketResto());
                this.config.setProperty("payment.free", param.getFree());
                this.config.setProperty("payment.debit", param.getDebit());
                this.config.setProperty("payment.cheque.vacances", param.getCheque_vacances());
                this.config.setProperty("payment.twint", param.getTwint());
                this.config.setProperty("payment.cashDro", param.getCashDro());
                this.config.setProperty("payment.cheque", param.getCheque());
                this.config.setProperty("cb.drawer", param.getCbDrawer());
                this.config.setProperty("encaisse.rapide", param.getCheckPaymentRapid());
                this.config.setProperty("payment.separe", param.getPaymentSepare());
                this.config.setProperty("ticket.rendMonnaie", param.getCheckRendMonnaie());
                this.config.setProperty("print.avoir", param.getCheckAvoir());
                this.config.setProperty("print.avoir.delai", param.getDelaiText());
                this.config.setProperty("print.avoir.unit", param.getDelayUnit());
                this.config.setProperty("scan.qr", param.getScannQR());
                this.config.setProperty("scan.barcode.order", param.getScannBarCodeBorne());
                this.config.setProperty("open.drawer", param.getOpenDrawer());
                this.config.setProperty("display.nameServeur", param.getDisplayNameServeur());
                this.config.setProperty("pending.ticket", param.getPrintTicketAttente());
                this.config.setProperty("source.order", param.getSourceOrder());
                this.config.setProperty("show.fondCaisse", param.getFondCaisse());
                this.config.setProperty("size.product", param.getSizeProduct());
                this.config.setProperty("size.supplement", param.getSizeSupplement());
                this.config.setProperty("display.numberOrder", param.getDisplayNumberOrder());
                this.config.setProperty("write.fondCaisse", param.getWriteFondCaisse());
                this.config.setProperty("cacul.fondCaisse", param.getCalculFondCaisse());
                this.config.setProperty("text.later", param.getTextPlusTrad());
                this.config.setProperty("identifiant.caisse", param.getIdentifiantCaisse());
                this.config.setProperty("plan.table", param.getPlan_table());
                this.config.setProperty("select.customer", param.getSelect_customer());
                this.config.setProperty("button.facture", param.getFacture());
                this.config.setProperty("display.time", param.getDisplay_time());
                this.config.setProperty("master.payment", param.getMaster_payment());
                this.config.setProperty("default.modeOrder", param.getModeOrder());
                this.config.setProperty("filter.number", param.getSpinnerFitlter());
                this.config.setProperty("prefix.phone", param.getPrefix_phone());
                this.config.setProperty("rappelTicket.limited.count", param.getCountRapelTicketHour());
                this.config.setProperty("rappelTicket.limited", param.getCheckRapelTicket());
                this.config.setProperty("email.synthese", param.getCheckStatsEmail());
                this.config.setProperty("add.customer.name", param.getCustomer_name());
                this.config.setProperty("print.num.order", param.getTicket_num_order());
                this.config.setProperty("print.label.take.away", param.getPrint_etiquette_take_away());
                this.config.setProperty("hide.sub.categories", param.getHide_sub_categories());
                this.config.setProperty("number.print.z", param.getNumberPrintZ());
                this.config.setProperty("auto.close", param.getAuto_close());
                this.config.setProperty("timeout.inactivity", param.getTime_out_inactivity());
                this.config.setProperty("show.image.option", param.getShowImageOptions());
                this.config.setProperty("show.image.product", param.getShowImageProducts());
                this.config.setProperty("number.digit.product.price", param.getNumber_digit_product_price());
                this.config.setProperty("print.ticket.z.gloabl", param.getPrintZGlobal());
                this.config.setProperty("hide.name.app", param.getHideNameApp());
                this.config.setProperty("add.hour.to.number.order", param.getAddHourToNumberOrder());
                this.config.setProperty("valid.without.print", param.getValidWithoutPrint());
                this.config.setProperty("pending.delivery.ordersS", param.getPendingDeliveryOrders());
                this.config.setProperty("number.print.delivery", param.getNumber_print_delivery());
                this.config.setProperty("print.recapitulatif.delivery", param.getPrintRecapDelivery());
                this.config.setProperty("hide.button.updated.tickets", param.getHideUpdatedTickets());
                this.config.setProperty("check.internet", param.getCheckInternet());
                this.config.setProperty("add.delivery.date", param.getAddDeliveryDate());
                this.config.setProperty("show.gOption.ticket.kitchen", param.getShowGOptionInKitchen());
                this.config.setProperty("tracking.deleted.lines.order", param.getTrackingDeletedLines());
                this.config.setProperty("kitchen.ticket.by.product", param.getKitchenTicketByProduct());
                this.config.setProperty("product.kitchen.bold", param.getProductKitchenBold());
                this.config.setProperty("promo.code.borne", param.getCheckPromoCodeBorne());
                this.config.setProperty("print.product.with.excluded.ingredients", param.getPrintProductWithExludedIngedient());
                this.config.setProperty("hide.description.product.in.ticket", param.getHideDescriptionInKitchenticket());
                this.config.setProperty("hide.orders", param.getHideOrders());
                this.config.setProperty("add.easel.number", param.getEasleNumber());
                this.config.setProperty("call.customer.by.sms", param.getCall_customer());
                System.out.println("++++++++++++++++++++param.getSiege_siret()" + param.getSiret_siege());
                this.config.setProperty("siret.siege", param.getSiret_siege());
                this.config.save();
                this.config.initAppLocal();
            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Entry point that pulls this franchise's Caisse_Parameters document. saveProperties already
     * logs its own failures, so this catch only sees what escapes it.
     */
    public void saveCaisseProperties() {
        try {
            saveProperties("Caisse_Parameters", AppLocal.FRANCHISE_ID);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Uploads the five local image folders under Restaurants/<siret>/ in Cloud Storage, then
     * stamps the current time in the UploadImages/<siret> document. Returns false without a SIRET,
     * or if the client or the stamp write fails. A folder that fails partway is logged inside
     * uploadWithDirectory and does not make the result false.
     */
    public boolean UploadImages() {
        boolean upload;
        try {
            if ((siret != null) && (!siret.isEmpty())) {
                System.out.println("++++++++++++++++++++++UploadImages()");
                // bucket() calls on this client use the default bucket from fireApp's options.
                StorageClient storageClient = StorageClient.getInstance(fireApp);
                System.out.println("+++++++++++++++++++++++++++++++fireApp" + fireApp + "storageClient" + storageClient);
                File groupsOptionsDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_GOPTIONS);
                File categoriesDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_CATEGORIES);
                File productsDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_PRODUCTS);
                File supplementsDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_SUPPLEMENTS);
                File ingredientsDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_INGREDIENTS);
                //Options
                uploadWithDirectory(groupsOptionsDirectory, storageClient, "options");
                //Categories
                uploadWithDirectory(categoriesDirectory, storageClient, "categories");
                //products
                uploadWithDirectory(productsDirectory, storageClient, "products");
                //supplements
                uploadWithDirectory(supplementsDirectory, storageClient, "supplements");
                //ingredients
                uploadWithDirectory(ingredientsDirectory, storageClient, "ingredients");
                //save last upload
                HashMap<String, Date> uplaodDate = new HashMap<String, Date>();
                // The stamp is written only after all five folders were attempted. future.get()
                // waits for Firestore, so a rejected write ends in the catch and returns false.
                uplaodDate.put("last_update", new Date());
                ApiFuture<WriteResult> future = firedb.collection("UploadImages").document(siret).set(uplaodDate);
                System.out.println("+++++++++++succes added" + future.get().getUpdateTime());
                upload = true;
            } else {
                upload = false;
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            upload = false;

        }
        return upload;
    }

    public void uploadWithDirectory(File directory, StorageClient storageClient, String folder) {
        System.out.println("++++++++++++++++++ Upload Des " + folder);
        try {
            if (directory.exists()) {
                // Get a list of the files inside the folder
                File[] directoryFiles = directory.listFiles();
                // listFiles gives null when the path is not a directory or cannot be read.
                if (directoryFiles != null) {
                    for (File file : directoryFiles) {
                        String name = file.getName();
                        InputStream outFile = new FileInputStream(file.getPath());
                        String blobString = "Restaurants/" + siret + "/" + folder + "/" + name;
                        storageClient.bucket().create(blobString, outFile, new Bucket.BlobWriteOption[0]);
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Returns the last_update of the UploadCarte document for AppLocal.SIEGE_SIRET as epoch
     * milliseconds, or null when the field is absent. DownloadCarte compares this number with
     * stored file names. Blocks on the read and throws its failures.
     */
    public Long getLastUpdated() throws InterruptedException, ExecutionException {
        Long last_update = null;
        DocumentReference documentReference = firedb.collection("UploadCarte").document(AppLocal.SIEGE_SIRET);
        ApiFuture<DocumentSnapshot> future = documentReference.get();
        DocumentSnapshot document = future.get();
        Object last = document.get("last_update");
        if (document.exists() && last != null) {
            // Firestore hands date fields back as Timestamp. toDate().getTime() gives the same
            // milliseconds updateInfoCard wrote, so new Date(1500) reads back as 1500.
            Timestamp date = (Timestamp) document.get("last_update");
            last_update = date.toDate().getTime();
        } else {
            System.out.println("++++++++++++++++++++ Carte Not Existe");
        }
        return last_update;
    }

    /**
     * Reads the version field of the same UploadCarte document as getLastUpdated, or null when the
     * field or document is absent. String.valueOf turns a numeric field into text, so 3 becomes
     * "3", which checkUpdate compares with the stored setting.
     */
    public String getVersion() throws InterruptedException, ExecutionException {
        String version = null;
        DocumentReference documentReference = firedb.collection("UploadCarte").document(AppLocal.SIEGE_SIRET);
        ApiFuture<DocumentSnapshot> future = documentReference.get();
        DocumentSnapshot document = future.get();
        Object last = document.get("version");
        if (document.exists() && last != null) {
            version = String.valueOf(last);
        } else {
            System.out.println("++++++++++++++++++++ Carte Not Existe");
        }
        return version;
    }

    /**
     * Downloads Restaurants/<SIEGE_SIRET>/<folder>/ into a local directory, keeping each file's
     * name. Unlike the upload side, it builds its own Storage client from the service-account JSON
     * on the classpath instead of using fireApp, and lists the bucket named by URL_DATABASE.
     * Errors are logged, and the first failing file stops the rest of the folder.
     */
    public void bulkDownload(File directory, String folder) {
        System.out.println("+++++++++++++++++++++++++++++++++++++++ bulkDownload()");
        String bucketFolder = "Restaurants/" + AppLocal.SIEGE_SIRET + "/" + folder + "/";
        try {
            String account_service = "/firebase/firestoreSuperAdmin.json";
            final InputStream serviceAccount = getClass().getResourceAsStream(account_service);
            Storage storage = StorageOptions.newBuilder().setCredentials(GoogleCredentials.fromStream(serviceAccount)).build().getService();
            // prefix together with currentDirectory lists only the folder's direct children, not
            // the contents of deeper sub-folders.
            Page<Blob> blobs = storage.list(URL_DATABASE, Storage.BlobListOption.prefix(bucketFolder), Storage.BlobListOption.currentDirectory());
            if (blobs != null) {
                for (Blob blob : blobs.iterateAll()) {
                    // Keeps the text after the last '/': "Restaurants/999/options/sauce.png" gives
                    // "sauce.png", which is saved as <directory>/sauce.png.
                    String file_name = blob.getName().substring(blob.getName().lastIndexOf('/') + 1).trim();
                    String destFilePath = directory + "/" + file_name;
                    blob.downloadTo(Paths.get(destFilePath));
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Download counterpart of UploadImages: the same five folder names map to the same local
     * directories, so the files land in the folders UploadImages reads from.
     */
    public void bulkImagesDownload() {
        System.out.println("++++++++++++++++++++++++++++++ bulkImagesDownload()");
        File groupsOptionsDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_GOPTIONS);
        File categoriesDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_CATEGORIES);
        File productsDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_PRODUCTS);
        File supplementsDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_SUPPLEMENTS);
        File ingredientsDirectory = m_FilerUtils.getFileFullPath(FilerUtils.IMAGES_INGREDIENTS);
        bulkDownload(groupsOptionsDirectory, "options");
        bulkDownload(categoriesDirectory, "categories");
        bulkDownload(productsDirectory, "products");
        bulkDownload(supplementsDirectory, "supplements");
        bulkDownload(ingredientsDirectory, "ingredients");
    }

    /**
     * Deletes every blob directly under Restaurants/<siret>/<folder>/ for the SIRET passed in,
     * which here shadows the field; deeper sub-folders are left alone. Uses the service-account
     * client like bulkDownload, and a failure is logged and stops the loop.
     */
    public void deleteFirebaseImage(String siret, String folder) {
        System.out.println("+++++++++++++++++++++++++ deleteFirebaseImage()");
        String bucketFolder = "Restaurants/" + siret + "/" + folder + "/";
        try {
            String account_service = "/firebase/firestoreSuperAdmin.json";
            final InputStream serviceAccount = getClass().getResourceAsStream(account_service);
            Storage storage = StorageOptions.newBuilder().setCredentials(GoogleCredentials.fromStream(serviceAccount)).build().getService();
            Page<Blob> blobs = storage.list(URL_DATABASE, Storage.BlobListOption.prefix(bucketFolder), Storage.BlobListOption.currentDirectory());
            if (blobs != null) {
                for (Blob blob : blobs.iterateAll()) {
                    blob.delete();
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }

    }

    /**
     * Uploads one named file from a directory to Restaurants/<siret>/<folder>/<path>, using the
     * field siret; for example, path "cola.png" with folder "products". A missing local file
     * throws FileNotFoundException to the caller instead of being logged.
     */
    public void uploadOneFile(File directory, StorageClient storageClient, String folder, String path) throws FileNotFoundException {
        System.out.println("++++++++++++++++++ Upload Image au  " + folder);
        InputStream outFile = new FileInputStream(directory + "/" + path);
        String blobString = "Restaurants/" + siret + "/" + folder + "/" + path;
        storageClient.bucket().create(blobString, outFile, new Bucket.BlobWriteOption[0]);

    }

    ///////////////////Upload Carte
    public void uploadCarte(JSONObject jsonCarte, Long date_upload) {
        // Stores a menu as JSON text at Cartes/<siret>/<date_upload>; date_upload 1500 with siret
        // "123" gives the blob "Cartes/123/1500". Call updateInfoCard with the same date_upload
        // afterwards, because DownloadCarte fetches only the blob whose name equals the
        // last_update it reads back. Errors are logged.
        try {
            String bucketFolder = "Cartes/" + siret + "/";
            StorageClient storageClient = StorageClient.getInstance(fireApp);
            String str = jsonCarte.toString();
            InputStream outFile = new ByteArrayInputStream(str.getBytes());
            String blobString = bucketFolder + date_upload;
            storageClient.bucket().create(blobString, outFile, new Bucket.BlobWriteOption[0]);
            System.out.println("++++++++++++++++++++++ Carte saved");
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Fetches the menu file named after the stored last_update from Cartes/<siret_siege>/, saves
     * it in the local "cartes" folder and parses it. Returns an empty JSONObject when no file
     * matches, last_update is missing, or any step fails; the result alone does not tell these
     * cases apart.
     */
    public org.json.JSONObject DownloadCarte(String siret_siege) {
        org.json.JSONObject jsonCarte = new org.json.JSONObject();
        String bucketFolder = "Cartes/" + siret_siege + "/";
        try {
            String account_service = "/firebase/firestoreSuperAdmin.json";
            final InputStream serviceAccount = getClass().getResourceAsStream(account_service);
            Storage storage = StorageOptions.newBuilder().setCredentials(GoogleCredentials.fromStream(serviceAccount)).build().getService();
            Page<Blob> blobs = storage.list(URL_DATABASE, Storage.BlobListOption.prefix(bucketFolder), Storage.BlobListOption.currentDirectory());
            if (blobs != null) {
                // Get a list of the files inside the folder
                for (Blob blob : blobs.iterateAll()) {
                    // The local folder is created on demand. mkdir makes only the last level, so
                    // its parent must already exist.
                    File carteFile = m_FilerUtils.getFileFullPath("cartes");
                    if (!carteFile.exists()) {
                        carteFile.mkdir();
                    }
                    String path = blob.getName().substring(blob.getName().lastIndexOf('/') + 1).trim();
                    // getLastUpdated reads the document of AppLocal.SIEGE_SIRET, not of
                    // siret_siege, and queries Firestore on each call. With last_update 1500, only
                    // the blob whose name ends in "/1500" passes.
                    if (getLastUpdated() != null && getLastUpdated().toString().equals(path)) {
                        System.out.println("+++++++++++++++++++++++++++++++++++++++last_update" + getLastUpdated());
                        String destFilePath = carteFile + "/" + path;
                        blob.downloadTo(Paths.get(destFilePath));
                        // The file is read back from disk as UTF-8 and parsed. Invalid JSON throws
                        // and is logged, leaving the empty object as the result.
                        if (new File(destFilePath).exists()) {
                            InputStream is = new FileInputStream(destFilePath);
                            String jsonTxt = IOUtils.toString(is, "UTF-8");
                            jsonCarte = new org.json.JSONObject(jsonTxt);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return jsonCarte;
    }

    /**
     * Records the version and upload time in UploadCarte/<siret>; the time must be the date_upload
     * given to uploadCarte so the stored file name matches. set replaces the whole document and is
     * not awaited, so the method returns before the write is confirmed and a failure is not seen
     * here.
     */
    public void updateInfoCard(String version, Long date_upload) {
        HashMap<String, Object> uplaodDate = new HashMap<String, Object>();
        uplaodDate.put("version", version);
        uplaodDate.put("last_update", new Date(date_upload));
        firedb.collection("UploadCarte").document(siret).set(uplaodDate);
    }

    /**
     * Works like DownloadCarte, but reads from cartes_start/<siret>/, takes only a blob named
     * exactly "carte.json", and saves it under the local "cartes_start" folder. Returns an empty
     * JSONObject when that blob is absent or any step fails.
     */
    public org.json.JSONObject DownloadSpecificCarte(String siret) {
        System.out.println("++++++++++++++++++++++++++++siretStorage" + siret);
        org.json.JSONObject jsonCarte = new org.json.JSONObject();
        String bucketFolder = "cartes_start/" + siret + "/";
        try {
            String account_service = "/firebase/firestoreSuperAdmin.json";
            final InputStream serviceAccount = getClass().getResourceAsStream(account_service);
            Storage storage = StorageOptions.newBuilder().setCredentials(GoogleCredentials.fromStream(serviceAccount)).build().getService();
            Page<Blob> blobs = storage.list(URL_DATABASE, Storage.BlobListOption.prefix(bucketFolder), Storage.BlobListOption.currentDirectory());
            if (blobs != null) {
                // Get a list of the files inside the folder 
                for (Blob blob : blobs.iterateAll()) {
                    File carteFile = m_FilerUtils.getFileFullPath("cartes_start");
                    if (!carteFile.exists()) {
                        carteFile.mkdir();
                    }
                    String path = blob.getName().substring(blob.getName().lastIndexOf('/') + 1).trim();
                    System.out.println("++++++++++++++++++++++++path" + path);
                    if ("carte.json".equals(path)) {
                        String destFilePath = carteFile + "/" + path;
                        blob.downloadTo(Paths.get(destFilePath));
                        if (new File(destFilePath).exists()) {
                            InputStream is = new FileInputStream(destFilePath);
                            String jsonTxt = IOUtils.toString(is, "UTF-8");
                            jsonCarte = new org.json.JSONObject(jsonTxt);
                            System.out.println("+++jsonCarte" + jsonCarte.toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return jsonCarte;
    }

    /**
     * Saves the nutrition image that the menu names (its path in the storage bucket) to the
     * local file path; nothing without Firebase or when the bucket has no such file.
     */
    public void saveNutriImage(String link, String path) {
        if (fireApp == null || link == null || link.isEmpty()) {
            return;
        }
        // link is looked up as an object name in fireApp's default bucket; Bucket.get gives null
        // when no such object exists.
        Blob blob = StorageClient.getInstance(fireApp).bucket().get(link);
        if (blob != null) {
            blob.downloadTo(Paths.get(path));
        }
    }

    /** Downloads every image folder of the menu from storage; false when Firebase is not set up. */
    public boolean bulkFilesDownload() {
        // Only fireApp is checked, although bulkImagesDownload uses its own service-account
        // client. Failures inside are logged there, so true means the downloads were attempted,
        // not that they succeeded.
        if (fireApp == null) {
            return false;
        }
        bulkImagesDownload();
        return true;
    }

    /**
     * Uploads the NF525 archives (the zips in the archive folder) to storage under
     * "NF525/siret/"; nothing without Firebase or a SIRET.
     */
    public void uploadAllNF525Archives() {
        if (fireApp == null || siret == null || siret.isEmpty()) {
            return;
        }
        // The archives are read from <EMPLACEMENT_ARCHIVE>/archive.
        File directory = new File(AppLocal.EMPLACEMENT_ARCHIVE + File.separator + "archive");
        // The filter ignores case, so "Z1.ZIP" and "z1.zip" both match. listFiles gives null when
        // the folder is missing, and the method then returns quietly.
        File[] archives = directory.listFiles((dir, name) -> name.toLowerCase().endsWith(".zip"));
        if (archives == null) {
            return;
        }
        StorageClient storageClient = StorageClient.getInstance(fireApp);
        for (File archive : archives) {
            // try-with-resources closes each stream, and a failure on one archive is logged
            // without stopping the others. "Z1.zip" with siret "123" goes to "NF525/123/Z1.zip".
            try (InputStream in = new FileInputStream(archive)) {
                storageClient.bucket().create("NF525/" + siret + "/" + archive.getName(), in,
                        new Bucket.BlobWriteOption[0]);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * True when the menu uploaded for the head office has another version than the one last
     * downloaded here (setting "carte.version"); false without Firebase.
     */
    public boolean checkUpdate() {
        // Without Firestore or a head-office SIRET there is nothing to compare.
        if (firedb == null || AppLocal.SIEGE_SIRET == null || AppLocal.SIEGE_SIRET.isEmpty()) {
            return false;
        }
        try {
            String version = getVersion();
            // A remote "5" against a stored "4" gives true, the same "5" gives false, and a
            // missing remote version gives false. When nothing has been stored yet, any remote
            // version counts as new, since it differs from the stored value.
            return version != null && !version.equals(config.getProperty("carte.version"));
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Records a menu download (whole or partial, and the operation) in "DownloadCarte"; a whole
     * download also keeps the version downloaded so that checkUpdate stops asking for it.
     */
    public void uploadInfoDownloadedCarte(boolean is_full_downloaded, String operation) {
        // The two halves have separate guards. This one needs a whole download and the head-office
        // SIRET; the record below needs Firestore and this register's siret, so either part can
        // run without the other. A failure here is logged, and the record is still written.
        if (is_full_downloaded && firedb != null && AppLocal.SIEGE_SIRET != null && !AppLocal.SIEGE_SIRET.isEmpty()) {
            try {
                String version = getVersion();
                if (version != null) {
                    config.setProperty("carte.version", version);
                    config.save();
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        if (firedb == null || siret == null || siret.isEmpty()) {
            return;
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("full_download", is_full_downloaded);
        info.put("operation", operation);
        info.put("keenio", keenio);
        info.put("date", new Date());
        try {
            // set replaces the document, so DownloadCarte/<siret> holds only the latest download.
            // get() waits for Firestore, so a failed write is caught and logged.
            firedb.collection("DownloadCarte").document(siret).set(info).get();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * The kiosk settings of one type ("parametre_borne", "colors_borne", "design_borne",
     * "home_borne"): the document of this SIRET in the collection of that name, or null.
     */
    public org.json.JSONObject getJsonBySettingType(String type) {
        return readDocument(type, siret);
    }

    /** The kiosk publications of this SIRET (collection "Publications"), or null. */
    public org.json.JSONObject getJsonPubBySiret() {
        return readDocument("Publications", siret);
    }

    /**
     * Shared reader for the kiosk getters. Returns a document's fields as a JSONObject, or null
     * when Firestore is unset, the document key is null or empty, the document is missing, or the
     * read fails.
     */
    private org.json.JSONObject readDocument(String collection, String document) {
        if (firedb == null || document == null || document.isEmpty()) {
            return null;
        }
        try {
            // get().get() blocks the calling thread until Firestore answers.
            DocumentSnapshot snapshot = firedb.collection(collection).document(document).get().get();
            return snapshot.exists() && snapshot.getData() != null ? new org.json.JSONObject(snapshot.getData()) : null;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }
}
