/*
 * Builds a long scrolling Swing form of module switches for a point-of-sale install and moves
 * their values between an AppConfig and the controls. loadProperties reads config keys, plus IDs
 * held by the Uber, Otter, Rushour, Deliveroo, Dishop and Clover service singletons, into the
 * controls. Item and change handlers then show or hide each module's sub-rows as boxes are
 * toggled. saveProperties writes every control back as "yes"/"no" flags or raw text and pushes
 * edited store and location IDs into the services. The MEV connection map, the language list and
 * the tag list are shared state that must be filled before loadProperties reads them, and logo and
 * certificate picking runs in JavaFX FileChooser dialogs queued with Platform.runLater.
 */
package com.telvozo.pos.config;

import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.DeliveroService;
import com.telvozo.service.DishopService;
import com.telvozo.service.OtterService;
import com.telvozo.service.RusHourService;
import com.telvozo.service.UberService;

import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.tpeCB.CloverService;
import java.awt.Component;
import java.util.LinkedHashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.Base64Encoder;
import com.telvozo.pos.util.InfoAvomark;
import com.telvozo.pos.util.InfoQoodos;
import com.telvozo.pos.util.StringUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSystem;
import com.telvozo.data.loader.LocalRes;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.SystemUtils;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.LanguageService;
import fr.brivevio.dorreria.services.SettingService;
import java.awt.Image;
import java.io.File;
import java.util.HashMap;
import javafx.application.Platform;
import javafx.stage.FileChooser;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import org.apache.commons.io.FileUtils;

/**
 * Implements the PanelConfig contract through hasChanged, getConfigComponent, loadProperties,
 * saveProperties and activate; every other method is private wiring behind those five.
 */
public class JPanelConfigModules extends javax.swing.JPanel implements PanelConfig {

  /**
   * Change tracker consulted by hasChanged; its flag is what a PanelConfig caller sees when it
   * asks whether this panel holds unsaved edits.
   */
  private final DirtyManager dirty = new DirtyManager();
  /**
   * Kept from the last loadProperties call. The Glory and CashLogy click handlers read their
   * fallback values from it, so those handlers need a load to have happened first or they
   * dereference null; saveProperties writes to its own parameter, not to this field.
   */
  private AppConfig config;
  /**
   * Service singletons are reassigned from getInstance right before each use, so these fields only
   * cache the last instance fetched and carry no state of their own between calls.
   */
  private UberService mUberService;
  private DeliveroService mDeliveroService;
  private OtterService mOtterService;
  private RusHourService mRusHourService;
  private DishopService mDeliverooDishopService;
  private CloverService mCloverService;
  /**
   * Maps a stored MEV connection key to its combo label, e.g. "serial_connection" to "Série".
   * Insertion order is kept, so index i of the key set lines up with item i of jListConnectionMEV;
   * saveProperties and the combo's item handler rely on that to turn a selected index back into a
   * key.
   */
  private LinkedHashMap<String, String> mapConnectionMEV;
  /**
   * Bare file name of the Deliveroo logo inside images/logos, e.g. "logo_deliveroo.png". It is
   * read from logo.deliveroo, replaced by addImage after a successful copy, and written back as ""
   * while it is still null.
   */
  private String logo_deliveroo;

  private JCheckBox add_tariffs;
  private JTextField addressMEV;
  private JCheckBox alloResto;
  private JCheckBox atSpotOrders;
  private JCheckBox autoAcceptDeliverooOrder;
  private JCheckBox autoAcceptOnlineOrder;
  private JCheckBox autoAcceptOnlineOrderNotPaid;
  private JCheckBox autoAcceptOtterOrder;
  private JCheckBox autoAcceptRushourOrder;
  private JCheckBox autoAcceptUberEatOrder;
  private JCheckBox autoPrintDishop;
  private JCheckBox avomark;
  private JCheckBox borneOrders;
  private JCheckBox bornes;
  private JCheckBox checkBoxHideNameCategories;
  private JCheckBox checkBoxHideNameOptions;
  private JCheckBox checkBoxHideNameProducts;
  private JCheckBox checkBoxHideNameSubCategories;
  private JCheckBox check_number_useCard;
  private JCheckBox click_collect_v3;
  private JTextField cloverAddress;
  private JCheckBox cloverDevMode;
  private JTextField cloverId;
  private JCheckBox connect_cash_drawer;
  private JCheckBox courses;
  private JCheckBox credit_employee;
  private JCheckBox customer_loyalty;
  private JCheckBox dallasIntegrated;
  /**
   * Credit recharge day; the model set in initComponents starts it at 1 and limits the arrows to
   * 1..31.
   */
  private JSpinner day_recharge;
  private JCheckBox delegate_print;
  private JCheckBox deliveroo;
  private JCheckBox deliverooDevMode;
  private JTextField deliverooLocationID;
  private JCheckBox deliveryOrders;
  private JCheckBox dishop;
  private JRadioButton dishop_full;
  private JRadioButton dishop_light;
  private JTextField dishop_location_id;
  private JCheckBox driveOrders;
  private JCheckBox fingerPrint;
  private JTextField franchise_id;
  private JCheckBox gestionStock;
  private JCheckBox hide_stock_product;
  private JTextField hostname;
  private JTextField hourEndNightTariff;
  private JTextField hourStartNightTariff;
  private JTextField idMerchantClover;
  /**
   * Online-orders ID. It is shown only while online orders are on and order tracking is off, and
   * saveProperties writes it to online.id only when online orders are on.
   */
  private JTextField idText;
  private JTextField id_database_download;
  private JTextField id_site_orders;
  /**
   * Holds the labels "Tarif 1" to "Tarif 3"; the selected label itself, not an index, is stored
   * under tariff.
   */
  private JComboBox<String> jComboTariffs;
  private JLabel jLabelLogoDeliveroo;
  /**
   * Lists the labels of mapConnectionMEV in key order; the selected index, not the label, is
   * mapped back to the stored key.
   */
  private JComboBox<String> jListConnectionMEV;
  /**
   * Its items are the same LanguageInfo instances as in languages, so loadProperties can select
   * the object returned by getLanguageByCode directly.
   */
  private JComboBox<LanguageInfo> jListLanguage;
  private JComboBox<String> jListPortDrawer;
  private JComboBox<String> jListPortMEV;
  /**
   * SMS provider, "NEXMO" or "SMSMODE"; choosing NEXMO also shows the secret key and restaurant
   * name rows.
   */
  private JComboBox<String> jModelSMS;
  /**
   * Row with the MEV IP address. loadProperties and the connection combo handler show it for
   * TCP/IP and show jPanelPortMev instead for a serial link.
   */
  private JPanel jPanelMevAddress;
  private JPanel jPanelPortMev;
  private JPanel jPanelRestaurantName;
  private JPanel jPanelSmsAPIKey;
  private JPanel jPanelSmsPREFIX;
  private JPanel jPanelSmsSecretKey;
  private JCheckBox kitchenComposite;
  private JCheckBox limitTagsToShow;
  private JCheckBox loyalty_card;
  private JTextField loyalty_id;
  /**
   * Minimum card balance as free text. It is loaded from a double, so a stored 5 shows as "5.0",
   * and is saved back exactly as typed with no parsing.
   */
  private JTextField min_solde_loyalty_card;
  private JCheckBox mode_continuity_mev;
  private JCheckBox mode_franchise;
  private JCheckBox moduleDelivery;
  private JCheckBox module_clover;
  private JCheckBox module_mev;
  private JCheckBox module_night_tariff;
  private JCheckBox multi_tva;
  private JTextField name_db;
  /**
   * Allowed loyalty-card uses per day; its model starts at 1, has a minimum of 1 and no maximum.
   */
  private JSpinner number_use_loyylty_card;
  private JCheckBox opening_mode;
  private JCheckBox orderDrive;
  private JCheckBox orderPlatForm;
  private JCheckBox ordersOnLineCheack;
  private JCheckBox otter;
  private JCheckBox otterDevMode;
  /**
   * Kitchen MySQL password; its text goes to kitchendb.password as typed, with no encoding, unlike
   * the Glory and CashLogy passwords.
   */
  private JPasswordField password_db;
  private JTextField percentage_night_tariff;
  private JTextField port_db;
  private JCheckBox printTextDishopInTicket;
  private JCheckBox printTicketDeliveroo;
  private JCheckBox printTicketUberEats;
  private JCheckBox qoodos;
  private JCheckBox researchUberProductByName;
  private JTextField restaurant_name;
  private JCheckBox rushour;
  private JTextField rushour_storeId;
  private JCheckBox saveOrderNotPaid;
  private JCheckBox saveOrderSlave;
  private JCheckBox saveSharedOrder;
  private JCheckBox send_kitchen;
  private JCheckBox send_sms;
  private JTextField server_online_order;
  private JCheckBox showInfoPlatForm;
  private JTextField sms_api_key;
  private JTextField sms_api_secret;
  private JTextField sms_prefix_Field;
  private JCheckBox soundNotification;
  private JCheckBox soundNotificationOnLineOrder;
  private JTextField storeId;
  private JTextField storeIdOtter;
  /**
   * Order-tracking box; it is made visible during loading only when online orders are on, and its
   * item handler drives the four hide-name rows.
   */
  private JCheckBox suivi_online_order;

  /**
   * Answers the PanelConfig change query from the DirtyManager flag alone; control values are not
   * compared with config here.
   */
  @Override
  public boolean hasChanged() {
    return dirty.isDirty();
  }

  /**
   * Returns this panel itself, so the caller places this scrollable form straight into its own
   * container.
   */
  @Override
  public Component getConfigComponent() {
    return this;
  }

  /**
   * Copies every module setting from config into the controls. Flags go through getBooleanProperty
   * or getBooleanAndDefaultProperty, text through getProperty or the default-value getters, and
   * store or location IDs come from the matching service when its AppLocal module flag is set.
   * setSelected fires item listeners only on a real change, so rows tied to a box that stays
   * unchecked keep the visibility they already had. mapConnectionMEV, languages and tags are read
   * without null checks and must be filled beforehand.
   */
  @Override
  public void loadProperties(AppConfig config) {
    // Kept so the Glory and CashLogy click handlers can later refill their fields from the same
    // configuration.
    this.config = config;
    // Setting gestionStock fires its change listener, which shows or hides the hide-stock row to
    // match.
    this.gestionStock.setSelected(config.getBooleanProperty("gestion.stock"));
    this.fingerPrint.setSelected(config.getBooleanProperty("finger.print"));
    this.dallasIntegrated.setSelected(config.getBooleanProperty("dallas.integrated"));
    // When getProperty yields null, setText(null) simply clears the field, so a missing host shows
    // as empty.
    this.hostname.setText(config.getProperty("kitchendb.hostname"));
    this.port_db.setText(config.getStringProperty("kitchendb.port"));
    // Name, user and password fall back to fixed defaults when their keys are missing, so a fresh
    // install shows prefilled kitchen DB values that the next save writes into config.
    this.name_db.setText(config.getStringPropertyWithDefaultValue("kitchendb.name", "db_dorreria"));
    this.user_name_db.setText(config.getStringPropertyWithDefaultValue("kitchendb.user", "dorreria"));
    this.password_db.setText(config.getStringPropertyWithDefaultValue("kitchendb.password", "<KITCHEN_DB_PASSWORD>"));
    // Setting the MySQL box fires its change handler, which shows or hides the five database and
    // order-handling rows.
    this.kitchenComposite.setSelected(config.getBooleanProperty("kitchen.composite"));
    this.bornes.setSelected(config.getBooleanProperty("module.bornes"));
    this.tabletto.setSelected(config.getBooleanProperty("module.tabletto"));
    this.courses.setSelected(config.getBooleanProperty("module.course"));
    this.qoodos.setSelected(config.getBooleanProperty("module.qoodos"));
    this.avomark.setSelected(config.getBooleanProperty("module.avomark"));
    // Avomark credentials are fetched through dlSystem only when the module is on; that call also
    // makes the Avomark info panel visible.
    if (config.getBooleanProperty("module.avomark")) {
      loadInfoAvomark();
    }
    this.alloResto.setSelected(config.getBooleanProperty("allo.resto"));
    this.ordersOnLineCheack.setSelected(config.getBooleanProperty("online.enabled"));
    // The tracking box and the online ID are only set up when online orders are on. Example:
    // online on with tracking on hides idText; online on with tracking off shows it with the
    // stored online.id, or "" when that key is absent.
    if (config.getBooleanProperty("online.enabled")) {
      suivi_online_order.setVisible(true);
      suivi_online_order.setSelected(config.getBooleanProperty("suivi.online.order"));
      idText.setText(config.getProperty("online.id") != null ? config.getProperty("online.id") : "");
      idText.setVisible(ordersOnLineCheack.isSelected() && !suivi_online_order.isSelected());
    }
    // Host name used for menu upload and download, copied as stored.
    this.server_online_order.setText(config.getProperty("online.order.host.name"));
    this.credit_employee.setSelected(config.getBooleanProperty("credit.employee"));
    // A missing or empty day.recharge becomes "1"; anything else goes through Integer.parseInt, so
    // text such as "abc" throws NumberFormatException out of loadProperties and skips every
    // setting after this one.
    this.day_recharge.setValue(Integer.parseInt(config.getProperty("day.recharge") != null && !config.getProperty("day.recharge").isEmpty()
            ? config.getProperty("day.recharge") : "1"));
    this.send_kitchen.setSelected(config.getBooleanProperty("send.kitchen"));
    this.hide_stock_product.setSelected(config.getBooleanAndDefaultProperty("hide.stock"));
    // Glory is loaded from its own four keys; its password is Base64-decoded there before display.
    loadInfoGlory(config);
    this.saveOrderSlave.setSelected(config.getBooleanProperty("save.order.slave"));
    this.loyalty_card.setSelected(config.getBooleanProperty("loyalty.card"));
    // A missing key gives 0.0, which String.valueOf shows as "0.0".
    this.min_solde_loyalty_card.setText(String.valueOf(config.getDoubleProperty("min.solde.loyalty.card", 0.00)));
    // Falls back to 1, the spinner's minimum, when number.use.loyalty.card is absent.
    this.number_use_loyylty_card.setValue(config.getIntegerProperty("number.use.loyalty.card", 1));
    this.check_number_useCard.setSelected(config.getBooleanProperty("check.number.use.loyalty.card"));
    // Setting the platform box fires its item handler, which shows the platform info row only
    // while it is checked.
    this.orderPlatForm.setSelected(config.getBooleanProperty("module.platform"));
    this.id_database_download.setText(config.getProperty("id.database.download"));
    this.showInfoPlatForm.setSelected(this.config.getBooleanAndDefaultProperty("show.info.platform"));
    // The four hide-name flags map one to one to their boxes; their rows are shown by the tracking
    // box handler.
    this.checkBoxHideNameCategories.setSelected(config.getBooleanProperty("hide.name.categories.web"));
    this.checkBoxHideNameSubCategories.setSelected(config.getBooleanProperty("hide.name.sub.categories.web"));
    this.checkBoxHideNameProducts.setSelected(config.getBooleanProperty("hide.name.products.web"));
    this.checkBoxHideNameOptions.setSelected(config.getBooleanProperty("hide.name.options.web"));
    this.saveOrderNotPaid.setSelected(config.getBooleanProperty("send.nopaid.order"));
    this.saveSharedOrder.setSelected(config.getBooleanProperty("shared.orders"));

    // The box reflects module.uber.eats, while the store ID is read from UberService only when
    // AppLocal.MODULE_UBER_EATS is true; otherwise storeId keeps its current text.
    this.uberEats.setSelected(config.getBooleanProperty("module.uber.eats"));
    if (AppLocal.MODULE_UBER_EATS) {
      this.mUberService = UberService.getInstance();
      String store_id = this.mUberService.getStoreID();
      storeId.setText(store_id);
    }

    // An absent id.site.orders falls back to AppLocal.ID_DATABASE_DOWNLOAD.
    this.id_site_orders.setText(config.getStringPropertyWithDefaultValue("id.site.orders", AppLocal.ID_DATABASE_DOWNLOAD));

    this.soundNotification.setSelected(config.getBooleanProperty("sound.notification"));
    this.soundNotificationOnLineOrder.setSelected(config.getBooleanProperty("sound.notification.online.order"));
    this.send_sms.setSelected(config.getBooleanProperty("send.sms"));
    // The provider default depends on the send box: with send.sms on and no model.sms key the
    // combo gets "NEXMO", with it off "SMSMODE". A stored value outside the two items leaves the
    // selection unchanged, since a non-editable JComboBox ignores unknown items.
    String modelSmsByDefault = this.send_sms.isSelected() ? "NEXMO" : "SMSMODE";
    String model_sms = config.getStringPropertyWithDefaultValue("model.sms", modelSmsByDefault);
    this.jModelSMS.setSelectedItem(model_sms);

    // Example: "nexmo" counts as NEXMO through equalsIgnoreCase, so with sending on the secret key
    // and restaurant name rows appear; "SMSMODE" keeps those two hidden while the API key and
    // prefix rows stay visible.
    boolean is_nexmo = model_sms != null && !model_sms.isEmpty() && model_sms.equalsIgnoreCase("NEXMO");

    this.jModelSMS.setVisible(this.send_sms.isSelected());

    this.jPanelSmsAPIKey.setVisible(this.send_sms.isSelected());
    this.jPanelSmsSecretKey.setVisible(this.send_sms.isSelected() && is_nexmo);
    this.jPanelSmsPREFIX.setVisible(this.send_sms.isSelected());
    this.jPanelRestaurantName.setVisible(this.send_sms.isSelected() && is_nexmo);

    // SMS credentials are loaded whether or not sending is on, so hidden rows still hold their
    // stored values.
    this.sms_api_key.setText(config.getStringProperty("sms.api.key"));
    this.sms_api_secret.setText(config.getStringProperty("sms.api.secret"));
    this.restaurant_name.setText(config.getStringProperty("restaurant.name"));

    /*GESTION ONLINE ORDERS*/
    this.tablettoOrders.setSelected(config.getBooleanAndDefaultProperty("tabletto.orders.enabled"));
    // Order-channel boxes are read with getBooleanAndDefaultProperty, unlike most flags in this
    // method.
    this.borneOrders.setSelected(config.getBooleanAndDefaultProperty("borne.orders.enabled"));
    this.atSpotOrders.setSelected(config.getBooleanAndDefaultProperty("at.spot.orders.enabled"));
    this.takeAwayOrders.setSelected(config.getBooleanAndDefaultProperty("take.away.orders.enabled"));
    this.deliveryOrders.setSelected(config.getBooleanAndDefaultProperty("delivery.orders.enabled"));
    this.driveOrders.setSelected(config.getBooleanAndDefaultProperty("drive.orders.enabled"));
    // module.drive is a separate flag from drive.orders.enabled above; each has its own box.
    this.orderDrive.setSelected(config.getBooleanProperty("module.drive"));

    // Franchise ID is copied as stored; a null result leaves the field empty.
    this.franchise_id.setText(config.getProperty("franchise.id"));
    this.mode_franchise.setSelected(config.getBooleanProperty("mode.franchise"));
    this.customer_loyalty.setSelected(config.getBooleanProperty("customer.loyalty"));

    this.autoAcceptOnlineOrder.setSelected(config.getBooleanProperty("auto.accept.online.order"));

    /*chargement de la langue*/
    String language = config.getStringPropertyWithDefaultValue("app.language", "fr");
    // The stored value may be a code such as "fr" or a legacy name such as "french";
    // getLanguageByCode resolves both and returns null when no loaded language matches.
    LanguageInfo languageInfo = getLanguageByCode(language);
    this.jListLanguage.setSelectedItem(languageInfo);

    this.opening_mode.setSelected(config.getBooleanProperty("opening.mode"));

    this.uberDevMode.setSelected(config.getBooleanProperty("uber.dev.mode"));

    // The loyalty ID falls back to AppLocal.FRANCHISE_ID when customer.loyalty.id is absent.
    this.loyalty_id.setText(config.getStringPropertyWithDefaultValue("customer.loyalty.id", AppLocal.FRANCHISE_ID));

    this.add_tariffs.setSelected(config.getBooleanProperty("add.tarif"));

    // "Tarif 1" is the default; a stored label that is not one of the three items leaves the
    // current selection as it was.
    this.jComboTariffs.setSelectedItem(config.getStringPropertyWithDefaultValue("tariff", "Tarif 1"));
    this.click_collect_v3.setSelected(config.getBooleanProperty("click.collect.v3"));
    this.moduleDelivery.setSelected(config.getBooleanProperty("module.delivery"));

    this.otter.setSelected(config.getBooleanProperty("module.otter"));
    // As with Uber, the Otter store ID comes from OtterService, not from config, and only when
    // AppLocal.MODULE_OTTER is true.
    if (AppLocal.MODULE_OTTER) {
      this.mOtterService = OtterService.getInstance();
      String store_id = this.mOtterService.getStoreID();
      storeIdOtter.setText(store_id);
    }

    this.otterDevMode.setSelected(config.getBooleanProperty("otter.dev.mode"));
    this.autoAcceptOtterOrder.setSelected(config.getBooleanProperty("auto.accept.otter.order"));

    this.rushour.setSelected(config.getBooleanProperty("module.rushour"));
    // The Rushour store ID likewise comes from RusHourService when AppLocal.MODULE_RUSHOUR is
    // true.
    if (AppLocal.MODULE_RUSHOUR) {
      this.mRusHourService = RusHourService.getInstance();
      String store_id = this.mRusHourService.getStoreID();
      rushour_storeId.setText(store_id);
    }
    this.autoAcceptRushourOrder.setSelected(config.getBooleanProperty("auto.accept.rushour.order"));

    this.researchUberProductByName.setSelected(config.getBooleanProperty("research.uber.product.by.name"));

    this.deliveroo.setSelected(config.getBooleanProperty("module.delivero"));
    // Deliveroo keeps a location ID rather than a store ID, read from DeliveroService when
    // AppLocal.MODULE_DELIVERO is true.
    if (AppLocal.MODULE_DELIVERO) {
      this.mDeliveroService = DeliveroService.getInstance();
      String location_id = this.mDeliveroService.getLocationID();
      deliverooLocationID.setText(location_id);
    }

    this.deliverooDevMode.setSelected(config.getBooleanProperty("deliveroo.dev.mode"));

    // The SMS prefix defaults to "33" when api.sms.prefix is absent.
    this.sms_prefix_Field.setText(config.getStringPropertyWithDefaultValue("api.sms.prefix", "33"));

    // Setting the MEV box fires its item handler, which shows or hides the MEV rows according to
    // the delegation box as it stands at that moment.
    this.module_mev.setSelected(config.getBooleanProperty("module.mev"));
    this.addressMEV.setText(config.getStringProperty("address.ip.mev"));

    this.dishop.setSelected(config.getBooleanProperty("module.dishop"));
    // The Dishop location ID comes from DishopService when AppLocal.MODULE_DISHOP is true.
    if (AppLocal.MODULE_DISHOP) {
      this.mDeliverooDishopService = DishopService.getInstance();
      String dishop_location = this.mDeliverooDishopService.getLocationID();
      dishop_location_id.setText(dishop_location);
    }

    this.autoPrintDishop.setSelected(config.getBooleanProperty("auto.print.dishop"));
    this.autoAcceptDeliverooOrder.setSelected(config.getBooleanProperty("auto.accept.deliveroo.order"));
    this.mode_continuity_mev.setSelected(config.getBooleanProperty("continuity.mode.mev"));
    this.version_canada.setSelected(config.getBooleanProperty("version.canada"));

    // Clover details come from the service's info object; when it has none, the three fields keep
    // their previous text.
    this.mCloverService = CloverService.getInstance();
    if (this.mCloverService.getmInfoClover() != null) {
      cloverAddress.setText(this.mCloverService.getmInfoClover().getIp_address_clover_device());
      cloverId.setText(this.mCloverService.getmInfoClover().getId_clover_device());
      idMerchantClover.setText(this.mCloverService.getmInfoClover().getId_merchant_clover());
    }

    // The stored value is a key of mapConnectionMEV and the combo is set to its label. Example:
    // "serial_connection" selects "Série" and shows the COM port row instead of the IP row; a
    // missing key defaults to "tcp_ip_connection", which shows the IP row.
    String connection_mev = config.getStringPropertyWithDefaultValue("mev.type.connection", "tcp_ip_connection");
    jListConnectionMEV.setSelectedItem(mapConnectionMEV.get(connection_mev));

    // Port defaults to "COM1"; a stored port outside the eight COM items keeps the current
    // selection.
    jListPortMEV.setSelectedItem(config.getStringPropertyWithDefaultValue("mev.port", "COM1"));

    if (connection_mev != null && connection_mev.equals("serial_connection")) {
      jPanelPortMev.setVisible(true);
      jPanelMevAddress.setVisible(false);
    } else {
      jPanelPortMev.setVisible(false);
      jPanelMevAddress.setVisible(true);
    }

    // Setting the Clover box fires its item handler, which shows or hides the six Clover rows.
    module_clover.setSelected(config.getBooleanProperty("module.clover"));

    // Drawer port uses the same COM1 default and the same eight-item list as the MEV port.
    jListPortDrawer.setSelectedItem(config.getStringPropertyWithDefaultValue("drawer.port", "COM1"));
    connect_cash_drawer.setSelected(config.getBooleanProperty("connect.cash.drawer"));
    cloverDevMode.setSelected(config.getBooleanProperty("clover.dev.mode"));

    // TPS and TVQ rates are kept as raw text in mev.tps and mev.tvq.
    tps_value.setText(config.getStringProperty("mev.tps"));
    tvq_value.setText(config.getStringProperty("mev.tvq"));
    delegate_print.setSelected(config.getBooleanProperty("delegate.print.ticket.mev"));

    // CashLogy mirrors the Glory load, including Base64 decoding of its password.
    loadInfoCashLogy(config);

    // Any value other than "dishop light", compared case-insensitively, selects the connector
    // variant; both radios are set explicitly in each branch.
    String dishop_integration = config.getStringPropertyWithDefaultValue("dishop.integration", "dishop light");
    if (dishop_integration != null && dishop_integration.equalsIgnoreCase("dishop light")) {
      this.dishop_light.setSelected(true);
      this.dishop_full.setSelected(false);
    } else {
      this.dishop_light.setSelected(false);
      this.dishop_full.setSelected(true);
    }

    // A failure while loading the logo image is logged and does not stop the remaining settings.
    this.logo_deliveroo = config.getProperty("logo.deliveroo");
    System.out.println("++ logo_deliveroo********* : "+this.logo_deliveroo);
    if (this.logo_deliveroo != null && !this.logo_deliveroo.isEmpty()) {
      try {
        loadImage(jLabelLogoDeliveroo, this.logo_deliveroo);
      } catch (Exception ex) {
        LogToFile.log("severe", ex.getMessage(), ex);
      }
    }

    this.autoAcceptOnlineOrderNotPaid.setSelected(config.getBooleanProperty("auto.accept.online.order.not.paid"));

    this.autoAcceptUberEatOrder.setSelected(config.getBooleanProperty("accept.ubereat.order"));

    this.tva_global.setSelected(config.getBooleanProperty("module.tva.global", AppLocal.MODULE_MEV));

    this.multi_tva.setSelected(config.getBooleanProperty("module.multi.tva"));

    this.printTextDishopInTicket.setSelected(config.getBooleanProperty("print.text.dishop.in.tickets"));

    // tags.to.show holds comma-separated tag numbers such as "3,7"; showTags builds one checkbox
    // per known tag and ticks those listed.
    String numberTagsToShow = config.getProperty("tags.to.show");
    showTags(numberTagsToShow);
    this.limitTagsToShow.setSelected(config.getBooleanProperty("limit.tags.to.show"));

    this.printTicketUberEats.setSelected(config.getBooleanAndDefaultProperty("print.ticket.uber.eats"));
    this.printTicketDeliveroo.setSelected(config.getBooleanAndDefaultProperty("print.ticket.deliveroo"));
    // Night tariff hours and percentage are kept as raw text; nothing here checks their format.
    this.module_night_tariff.setSelected(config.getBooleanProperty("module.night.tariff"));
    this.hourStartNightTariff.setText(config.getStringProperty("hour.start.night.tariff"));
    this.hourEndNightTariff.setText(config.getStringProperty("hour.end.night.tariff"));
    this.percentage_night_tariff.setText(config.getStringProperty("percentage.night.tariff"));

  }

    /**
     * CashLogy box; loadInfoCashLogy sets it from config, and its click handler refills the three
     * fields below.
     */
    private JCheckBox cashLogyCheack1;

    private JTextField ipcashlogyText;

    private JTextField logincashLogyText1;

    private JTextField passwordTextcashLogy1;

    /**
     * Qoodos password field. After loadInfoQoodos it holds one '*' per stored character, which
     * saveProperties takes to mean the password was not edited.
     */
    private JTextField password;

    /**
     * Avomark password field with the same '*' masking rule as the Qoodos one.
     */
    private JTextField passwordAvomark;

    private JTextField device_id;

    /**
     * Glory box; its item handler and loadInfoGlory both toggle gloryInfoPanel.
     */
    private JCheckBox gloryCheack;

    private JTextField ipGloryText;

    private JTextField loginGloryText;

    private JTextField passwordTextGlory;

    /**
     * Printer list for Dishop; the id of the selected PrinterInfo is stored under dishop.printer.
     */
    private JComboBox<PrinterInfo> jListPrinters;

    
    /**
     * Cached Qoodos credentials. When nothing was loaded, saveProperties creates an empty one, and
     * a stored password survives saves that leave the masked field alone.
     */
    private InfoQoodos infoQoodos;

    /**
     * Cached Avomark credentials, created at save time only when the Avomark box is checked.
     */
    private InfoAvomark infoAvomark;

    /**
     * Last printer read by saveProperties, the only place it is assigned.
     */
    private PrinterInfo selectedPrinter;

    /**
     * Writes every control back into config. Flags become "yes" or "no", text fields are copied
     * raw, and for Uber, Otter, Rushour, Deliveroo and Dishop the entered ID is pushed into the
     * service only when that module's box is checked. Qoodos credentials are persisted through
     * dlSystem on every save, Avomark's only when its box is checked. Service exceptions are
     * logged and saving continues, but a non-numeric Avomark terminal ID throws out of this method
     * before the later keys are written.
     */
    @Override
    public void saveProperties(AppConfig config) {

        // Each module flag is stored as the literal "yes" or "no"; loadProperties reads them back
        // through the boolean getters.
        if (this.alloResto.isSelected()) {
            config.setProperty("allo.resto", "yes");
        } else {
            config.setProperty("allo.resto", "no");
        }

        if (kitchenComposite.isSelected()) {
            config.setProperty("kitchen.composite", "yes");
        } else {
            config.setProperty("kitchen.composite", "no");
        }

        // Kitchen DB values are saved whether or not the MySQL box is checked, so hiding the rows
        // keeps them.
        config.setProperty("kitchendb.hostname", this.hostname.getText());
        config.setProperty("kitchendb.port", this.port_db.getText());
        config.setProperty("kitchendb.name", this.name_db.getText());
        config.setProperty("kitchendb.user", this.user_name_db.getText());
        config.setProperty("kitchendb.password", this.password_db.getText());

        // With online orders off, online.id keeps whatever value it already had in config rather
        // than being cleared.
        if (this.ordersOnLineCheack.isSelected()) {
            config.setProperty("online.enabled", "yes");
            config.setProperty("online.id", this.idText.getText());
            config.setProperty("online.id", this.idText.getText());
        } else {
            config.setProperty("online.enabled", "no");
        }

        if (this.gestionStock.isSelected()) {
            config.setProperty("gestion.stock", "yes");
        } else {
            config.setProperty("gestion.stock", "no");
        }

        if (fingerPrint.isSelected()) {
            config.setProperty("finger.print", "yes");
        } else {
            config.setProperty("finger.print", "no");
        }

        if (this.dallasIntegrated.isSelected()) {
            config.setProperty("dallas.integrated", "yes");
        } else {
            config.setProperty("dallas.integrated", "no");
        }
        if (bornes.isSelected()) {
            config.setProperty("module.bornes", "yes");
        } else {
            config.setProperty("module.bornes", "no");
        }

        if (tabletto.isSelected()) {
            config.setProperty("module.tabletto", "yes");
        } else {
            config.setProperty("module.tabletto", "no");
        }
        if (courses.isSelected()) {
            config.setProperty("module.course", "yes");
        } else {
            config.setProperty("module.course", "no");
        }

        if (qoodos.isSelected()) {        	
            config.setProperty("module.qoodos", "yes");
        } else {
            config.setProperty("module.qoodos", "no");
        }
        
        // Qoodos credentials are built and persisted on every save, whatever the state of the
        // qoodos box.
        if (this.infoQoodos == null) {
			this.infoQoodos = new InfoQoodos();
		}
		
		this.infoQoodos.setUsername(username.getText());        
		// A field that still holds the '*' mask keeps the stored password. Example: a stored
		// "abcd" shows as "****", and saving without editing skips setPassword. An empty field
		// also keeps it, and a new password that itself contains '*' is never taken.
		if (!password.getText().isEmpty() &&
				!password.getText().contains("*")) {
			this.infoQoodos.setPassword(password.getText());
		}
		// The device ID is saved as typed, including an empty field.
		this.infoQoodos.setDevice_id(device_id.getText());		
		persistInfoQoodos(infoQoodos);
		
        
        // Avomark follows the same masking rule but is persisted only while its box is checked;
        // unchecking it keeps the stored credentials.
        if (this.avomark.isSelected()) {        	
            config.setProperty("module.avomark", "yes");
            
            if (this.infoAvomark == null) {
            	this.infoAvomark = new InfoAvomark();            	
            }
            this.infoAvomark.setUsername(usernameAvomark.getText());        
    		if (!passwordAvomark.getText().isEmpty() &&
    				!passwordAvomark.getText().contains("*")) {
    			this.infoAvomark.setPassword(passwordAvomark.getText());
    		}                    
    		// Integer.valueOf needs a plain integer: "", spaces or letters throw
    		// NumberFormatException here, which is not caught, so none of the keys after this
    		// point is written.
    		this.infoAvomark.setDevice_id(Integer.valueOf(terminalIdAvomark.getText()));		
    		persistInoAvomark(infoAvomark);
        } else {
            config.setProperty("module.avomark", "no");
        }

        // With Glory on, IP and login are saved as typed and the password is encoded with
        // Base64Encoder; with it off all four keys are set to "", so the stored credentials are
        // blanked.
        if (this.gloryCheack.isSelected()) {

            config.setProperty("module.glory", "yes");
            config.setProperty("module.glory.ip", ipGloryText.getText());
            config.setProperty("module.glory.login", loginGloryText.getText());
            Base64Encoder b = new Base64Encoder();
            config.setProperty("module.glory.password", b.encode(passwordTextGlory.getText().getBytes()));

        } else {

            config.setProperty("module.glory", "no");
            config.setProperty("module.glory.ip", "");
            config.setProperty("module.glory.login", "");
            config.setProperty("module.glory.password", "");

        }

        if (this.credit_employee.isSelected()) {
            config.setProperty("credit.employee", "yes");
        } else {
            config.setProperty("credit.employee", "no");
        }

        // The spinner holds an Integer, saved as its decimal text, e.g. "15".
        config.setProperty("day.recharge", day_recharge.getValue().toString());

        if (send_kitchen.isSelected()) {
            config.setProperty("send.kitchen", "yes");
        } else {
            config.setProperty("send.kitchen", "no");
        }
        if (hide_stock_product.isSelected()) {
            config.setProperty("hide.stock", "yes");
        } else {
            config.setProperty("hide.stock", "no");
        }
        if (saveOrderSlave.isSelected()) {
            config.setProperty("save.order.slave", "yes");
        } else {
            config.setProperty("save.order.slave", "no");
        }
        
        // From here most flags use the inline ternary form; the stored words stay "yes" and "no".
        config.setProperty("loyalty.card", this.loyalty_card.isSelected() ? "yes" : "no");
        // Saved exactly as typed, so both "5.0" and "5" are possible stored forms.
        config.setProperty("min.solde.loyalty.card", this.min_solde_loyalty_card.getText()); 
        config.setProperty("number.use.loyalty.card", this.number_use_loyylty_card.getValue().toString());  
        config.setProperty("check.number.use.loyalty.card", this.check_number_useCard.isSelected() ? "yes" : "no");
        config.setProperty("module.platform", this.orderPlatForm.isSelected()? "yes" : "no");        
        // The tracking flag is saved even when online orders are off and its box is hidden.
        config.setProperty("suivi.online.order", this.suivi_online_order.isSelected()? "yes" : "no");
        config.setProperty("online.order.host.name", this.server_online_order.getText());
        config.setProperty("id.database.download", this.id_database_download.getText());
        config.setProperty("show.info.platform", this.showInfoPlatForm.isSelected()? "yes" : "no");
        config.setProperty("hide.name.categories.web", this.checkBoxHideNameCategories.isSelected()? "yes" : "no");
        config.setProperty("hide.name.sub.categories.web", this.checkBoxHideNameSubCategories.isSelected()? "yes" : "no");
        config.setProperty("hide.name.products.web", this.checkBoxHideNameProducts.isSelected()? "yes" : "no");
        config.setProperty("hide.name.options.web", this.checkBoxHideNameOptions.isSelected()? "yes" : "no");
        config.setProperty("send.nopaid.order", this.saveOrderNotPaid.isSelected()? "yes" : "no");
        config.setProperty("shared.orders", this.saveSharedOrder.isSelected()? "yes" : "no");

        config.setProperty("module.uber.eats", this.uberEats.isSelected()? "yes" : "no");        
        
        // The text is read before the module check and is not trimmed, so a field holding only
        // spaces counts as an ID.
        String store_id = storeId.getText();
        if (this.uberEats.isSelected()) {

          
            try {
            	mUberService = UberService.getInstance();
				String old_store_id = mUberService.getStoreID();
				
				System.out.println("+++++++++++++ store_id : " + store_id);
				System.out.println("++++++++++++ old_store_id : " + old_store_id);
				
				// Example: entering "A1" with "B2" stored calls setStoreID("A1"); entering "A1"
				// with "A1" stored makes no call; an empty field calls setStoreID(null). With the
				// Uber box unchecked the service is not touched.
				if (!store_id.isEmpty()) {
					if (old_store_id == null || old_store_id.isEmpty() || !store_id.equals(old_store_id)) {
						System.out.println("+++++++++ set store id");
						mUberService.setStoreID(store_id);
					}
				} else {
					mUberService.setStoreID(null);
				}				
				
			} catch (IOException e) {				
				// An IOException from the service is logged and the remaining keys are still
				// written.
				LogToFile.log("severe", e.getMessage(), e);
			}
        } 
        
        // Site login ID saved as typed; loadProperties falls back to AppLocal.ID_DATABASE_DOWNLOAD
        // only when the key is absent.
        config.setProperty("id.site.orders", this.id_site_orders.getText());
        
        config.setProperty("sound.notification", this.soundNotification.isSelected()? "yes" : "no");
        config.setProperty("sound.notification.online.order", this.soundNotificationOnLineOrder.isSelected()? "yes" : "no");

        // SMS credentials are saved even when sending is off, so turning sending back on later
        // restores them.
        config.setProperty("send.sms", this.send_sms.isSelected()? "yes" : "no");
        config.setProperty("sms.api.key", this.sms_api_key.getText());
        config.setProperty("sms.api.secret", this.sms_api_secret.getText());
        config.setProperty("restaurant.name", this.restaurant_name.getText());

        config.setProperty("tabletto.orders.enabled", this.tabletto.isSelected()? "yes" : "no");
        // Each order channel gets its own key from its box, matching the keys read in
        // loadProperties.
        config.setProperty("borne.orders.enabled", this.borneOrders.isSelected()? "yes" : "no");
        config.setProperty("at.spot.orders.enabled", this.atSpotOrders.isSelected()? "yes" : "no");
        config.setProperty("take.away.orders.enabled", this.takeAwayOrders.isSelected()? "yes" : "no");
        config.setProperty("delivery.orders.enabled", this.deliveryOrders.isSelected()? "yes" : "no");
        config.setProperty("drive.orders.enabled", this.driveOrders.isSelected()? "yes" : "no");

        // Stored separately from drive.orders.enabled; the two boxes are independent.
        config.setProperty("module.drive", this.orderDrive.isSelected()? "yes" : "no");
        
        config.setProperty("apply.uber.rate", this.printTicketUberEats.isSelected()? "yes" : "no");
        
        config.setProperty("franchise.id", this.franchise_id.getText());
        
        config.setProperty("mode.franchise", this.mode_franchise.isSelected()? "yes" : "no");

        config.setProperty("customer.loyalty", this.customer_loyalty.isSelected()? "yes" : "no");
        config.setProperty("auto.accept.online.order", this.autoAcceptOnlineOrder.isSelected()? "yes" : "no");             
        
        // A null selection writes "" to app.language, since there is no LanguageInfo to take a
        // code from.
        LanguageInfo languageInfo = (LanguageInfo) this.jListLanguage.getSelectedItem();
        String language_code = languageInfo != null ? languageInfo.getCode_language() : "";
        config.setProperty("app.language", language_code);   
        
        config.setProperty("opening.mode", this.opening_mode.isSelected()? "yes" : "no");             
        
        config.setProperty("uber.dev.mode", this.uberDevMode.isSelected()? "yes" : "no");             
        
        config.setProperty("customer.loyalty.id", this.loyalty_id.getText());
        
        config.setProperty("add.tarif", this.add_tariffs.isSelected()? "yes" : "no");
        // comboValue turns a missing selection into "", so the literal "null" is never stored as
        // the tariff.
        config.setProperty("tariff", comboValue(this.jComboTariffs.getSelectedItem()));
        
        config.setProperty("click.collect.v3", this.click_collect_v3.isSelected()? "yes" : "no");
        
        config.setProperty("module.delivery", this.moduleDelivery.isSelected()? "yes" : "no");
        
        config.setProperty("module.otter", this.otter.isSelected()? "yes" : "no");
        
        // Otter uses the Uber rules: an empty entry clears the service's ID, a different entry
        // replaces it, an equal one leaves it alone.
        String store_id_otter = this.storeIdOtter.getText();
        
        if (this.otter.isSelected()) {            
          
            try {
            	mOtterService = OtterService.getInstance();
				String old_store_id_otter = mOtterService.getStoreID();
				
				System.out.println("+++++++++++++ store_id_otter : " + store_id_otter);
				System.out.println("++++++++++++ old_store_id_otter : " + old_store_id_otter);
				
				if (!store_id_otter.isEmpty()) {
					if (old_store_id_otter == null || old_store_id_otter.isEmpty() || !store_id_otter.equals(old_store_id_otter)) {
						System.out.println("+++++++++ set store id");
						mOtterService.setStoreID(store_id_otter);
					}
				} else {
					mOtterService.setStoreID(null);
				}				
				
			} catch (IOException e) {				
				LogToFile.log("severe", e.getMessage(), e);
			}
        }  
        
        config.setProperty("module.rushour", this.rushour.isSelected()? "yes" : "no");
        
        // Rushour differs on an empty entry: instead of clearing, an ID from
        // StringUtils.getStoreId() is given to the service. The text field is not updated with
        // that value.
        String rushour_store_id = this.rushour_storeId.getText();
        if (this.rushour.isSelected()) {
        	
        	try {
        		mRusHourService = RusHourService.getInstance();
				String old_rushour_store_id = mRusHourService.getStoreID();
				
				System.out.println("+++++++++++++ rushour_store_id : " + rushour_store_id);
				System.out.println("++++++++++++ old_rushour_store_id : " + old_rushour_store_id);
				
				if (!rushour_store_id.isEmpty()) {
					if (old_rushour_store_id == null || old_rushour_store_id.isEmpty() || !rushour_store_id.equals(old_rushour_store_id)) {
						System.out.println("+++++++++ set store id");
						mRusHourService.setStoreID(rushour_store_id);
					}
				} else {
					// no store id entered: fall back to the generated one
					rushour_store_id = StringUtils.getStoreId();
					mRusHourService.setStoreID(rushour_store_id);
				}				
				
			} catch (IOException e) {
				LogToFile.log("severe", e.getMessage(), e);
			}
        }
        
        config.setProperty("research.uber.product.by.name", this.researchUberProductByName.isSelected() ? "yes" : "no");
        
        config.setProperty("module.delivero", this.deliveroo.isSelected()? "yes" : "no");

        String location_id = this.deliverooLocationID.getText();
        // Deliveroo catches every Exception, not only IOException, so any failure while updating
        // the location is logged and saving continues.
        if (this.deliveroo.isSelected()) {
            try {
            	mDeliveroService = DeliveroService.getInstance();
				String old_location_id = mDeliveroService.getLocationID();
				
				System.out.println("+++++++++++++ location_id : " + location_id);
				System.out.println("++++++++++++ old_location_id : " + old_location_id);
				
				if (!location_id.isEmpty()) {
					if (old_location_id == null || old_location_id.isEmpty() || !location_id.equals(old_location_id)) {
						System.out.println("+++++++++ set location id");
						mDeliveroService.setLocationID(location_id);			
						
					}		
					
				} else {					
					mDeliveroService.setLocationID(null);			
				}
				
			} catch (Exception e) {
				LogToFile.log("severe", e.getMessage(), e);
			}            
        }
        // Dev-mode and auto-accept flags for Deliveroo are saved whether or not the Deliveroo box
        // is checked.
        config.setProperty("deliveroo.dev.mode", this.deliverooDevMode.isSelected()? "yes" : "no");
        config.setProperty("api.sms.prefix", this.sms_prefix_Field.getText());  
        // MEV on/off and the IP address are saved independently; the address is kept even for a
        // serial connection.
        config.setProperty("module.mev", this.module_mev.isSelected() ? "yes" : "no"); 
        config.setProperty("address.ip.mev", this.addressMEV.getText());
        config.setProperty("module.dishop", this.dishop.isSelected()? "yes" : "no");
        

        // Dishop applies the Deliveroo location rules: empty clears, different replaces, equal is
        // left alone.
        String dishop_location = this.dishop_location_id.getText();
        if (this.dishop.isSelected()) {
        	
        	try {
        		mDeliverooDishopService = DishopService.getInstance();        		
				String old_dishop_location = mDeliverooDishopService.getLocationID();
				
				if (!dishop_location.isEmpty()) {
					if (old_dishop_location == null || old_dishop_location.isEmpty() || !dishop_location.equals(old_dishop_location)) {
						mDeliverooDishopService.setLocationID(dishop_location);						
					}					
				} else {
					mDeliverooDishopService.setLocationID(null);
				}
				
			} catch (IOException e) {
				LogToFile.log("severe", e.getMessage(), e);
			}            
        }
        
        config.setProperty("otter.dev.mode", this.otterDevMode.isSelected()? "yes" : "no");
        config.setProperty("auto.accept.otter.order", this.autoAcceptOtterOrder.isSelected()? "yes" : "no");
        config.setProperty("auto.accept.rushour.order", this.autoAcceptRushourOrder.isSelected()? "yes" : "no");
        config.setProperty("auto.print.dishop", this.autoPrintDishop.isSelected()? "yes" : "no");
        
        config.setProperty("continuity.mode.mev", this.mode_continuity_mev.isSelected()? "yes" : "no");
        // With no printer selected, dishop.printer keeps its previous stored value.
        selectedPrinter = (PrinterInfo) this.jListPrinters.getSelectedItem();
        if (selectedPrinter != null) {
        	config.setProperty("dishop.printer", String.valueOf(selectedPrinter.getId()));
        }
        config.setProperty("auto.accept.deliveroo.order", this.autoAcceptDeliverooOrder.isSelected()? "yes" : "no");
        config.setProperty("version.canada", this.version_canada.isSelected()? "yes" : "no");
   
       
        // Clover details are pushed only when at least one of the three fields has non-blank text;
        // all blank leaves the service's stored info unchanged. Values are trimmed and passed in
        // the order id, address, merchant.
        if (!cloverAddress.getText().trim().isEmpty() || !cloverId.getText().trim().isEmpty()
				|| !idMerchantClover.getText().trim().isEmpty()) {
			mCloverService = CloverService.getInstance();
			mCloverService.setInfosClover(cloverId.getText().trim(), cloverAddress.getText().trim(),
					idMerchantClover.getText().trim());
		}
        
        // Rebuilds the key list from the insertion-ordered map. Example: selected index 1 gives
        // "tcp_ip_connection". With no selection the index is -1 and get throws
        // IndexOutOfBoundsException.
        List<String> listConnectionMEV = new ArrayList<>();
        listConnectionMEV.addAll(mapConnectionMEV.keySet());
        config.setProperty("mev.type.connection", comboValue(listConnectionMEV.get(jListConnectionMEV.getSelectedIndex())));
        // Both port combos are built from eight-item arrays, whose models start with the first
        // item selected, so toString is applied to a real value.
        config.setProperty("mev.port", this.jListPortMEV.getSelectedItem().toString());
        config.setProperty("module.clover", this.module_clover.isSelected()? "yes" : "no"); 
        config.setProperty("connect.cash.drawer", this.connect_cash_drawer.isSelected()? "yes" : "no"); 
        config.setProperty("drawer.port", this.jListPortDrawer.getSelectedItem().toString());
        config.setProperty("clover.dev.mode", this.cloverDevMode.isSelected() ? "yes" : "no"); 
       
        config.setProperty("mev.tps", this.tps_value.getText());
        config.setProperty("mev.tvq", this.tvq_value.getText());
        config.setProperty("delegate.print.ticket.mev", this.delegate_print.isSelected() ? "yes" : "no");
        
        // CashLogy uses the Glory rules: encoded password when on, all four keys blanked when off.
        if (this.cashLogyCheack1.isSelected()) {
            config.setProperty("module.cashlogy", "yes");
            config.setProperty("module.cashlogy.ip", this.ipcashlogyText.getText());
            config.setProperty("module.cashlogy.login", this.logincashLogyText1.getText());
            Base64Encoder b = new Base64Encoder();
            config.setProperty("module.cashlogy.password", b.encode(passwordTextcashLogy1.getText().getBytes()));
        } else {
            config.setProperty("module.cashlogy", "no");
            config.setProperty("module.cashlogy.ip", "");
            config.setProperty("module.cashlogy.login", "");
            config.setProperty("module.cashlogy.password", "");
        }
        
        // Exactly one of the two radio values is written, chosen by the light radio alone.
        String dishop_integration = dishop_light.isSelected() ? "dishop light" : "dishop full";
        config.setProperty("dishop.integration", dishop_integration);
        
        // A null logo name is stored as "" so the key is present after every save.
        if (logo_deliveroo == null) {
        	logo_deliveroo = "";
        }
        config.setProperty("logo.deliveroo", logo_deliveroo);
        // comboValue turns a missing provider selection into "".
        config.setProperty("model.sms", comboValue(this.jModelSMS.getSelectedItem()));
        config.setProperty("auto.accept.online.order.not.paid", this.autoAcceptOnlineOrderNotPaid.isSelected()? "yes" : "no");  
        config.setProperty("accept.ubereat.order", this.autoAcceptUberEatOrder.isSelected()? "yes" : "no"); 
        config.setProperty("module.tva.global", this.tva_global.isSelected() ? "yes" : "no"); 
        config.setProperty("module.multi.tva", this.multi_tva.isSelected() ? "yes" : "no");
        config.setProperty("print.text.dishop.in.tickets", this.printTextDishopInTicket.isSelected() ? "yes" : "no");

        // Hands LanguageService the enabled flags that the language checkboxes have been writing
        // into the shared LanguageInfo objects.
        saveLanguages();  
        
        // Ticked tag numbers are joined with SEPARATOR, e.g. "3,7"; with none ticked the key
        // becomes "".
        String numberTags = getTagsChoosed();
        config.setProperty("tags.to.show", numberTags);
        config.setProperty("limit.tags.to.show", this.limitTagsToShow.isSelected()? "yes" : "no");
        config.setProperty("print.ticket.uber.eats", this.printTicketUberEats.isSelected()? "yes" : "no");
        config.setProperty("print.ticket.deliveroo", this.printTicketDeliveroo.isSelected()? "yes" : "no");
        
        // Night tariff settings are saved as raw text alongside the on/off flag.
        config.setProperty("module.night.tariff", this.module_night_tariff.isSelected()? "yes" : "no");
        config.setProperty("hour.start.night.tariff", this.hourStartNightTariff.getText());
        config.setProperty("hour.end.night.tariff", this.hourEndNightTariff.getText());
        config.setProperty("percentage.night.tariff", this.percentage_night_tariff.getText());
    }

    private JLabel Labelsms_prefix;

    /**
     * Opens the image chooser that replaces the Deliveroo logo.
     */
    private JButton btnUpdateLogoDeliveroo;

    private ButtonGroup buttonGroup1;

    private ButtonGroup buttonGroup2;

    private JPanel cashLogyInfoPanel1;

    private JPanel cashLogyPanel1;

    private JPanel gloryInfoPanel;

    private JPanel gloryPanel;

    /**
     * Row holding the Glory server IP inside gloryInfoPanel.
     */
    private JPanel ipAdresse;

    private JPanel ipAdressecashLogy;

    private JButton jButtonCloverDisplayMessage;

    private JButton jButtonCloverTrustCertificat;

    private JButton jButtonCloverping;

    private JButton jButtonDownloadParams;

    private JButton jButtonMEVTrustCertificat;

    private JButton jButtonResetOtter;

    private JLabel jLabeiconeSynchro;

    private JLabel jLabel1;

    private JLabel jLabel10;

    private JLabel jLabel11;

    private JLabel jLabel12;

    private JLabel jLabel13;

    private JLabel jLabel14;

    private JLabel jLabel15;

    private JLabel jLabel16;

    private JLabel jLabel17;

    private JLabel jLabel19;

    private JLabel jLabel2;

    private JLabel jLabel20;

    private JLabel jLabel21;

    private JLabel jLabel22;

    private JLabel jLabel23;

    private JLabel jLabel24;

    private JLabel jLabel25;

    private JLabel jLabel26;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JLabel jLabel6;

    private JLabel jLabel7;

    private JLabel jLabel8;

    private JLabel jLabel9;

    private JLabel jLabelAddressMev;

    private JLabel jLabelChooseTags;

    private JLabel jLabelCloverAddress;

    private JLabel jLabelCloverId;

    private JLabel jLabelCloverMerchant;

    private JLabel jLabelCloverTrustCertificat;

    private JLabel jLabelConnectionMEV;

    private JLabel jLabelHourEndNightTariff;

    private JLabel jLabelHourStartNightTariff;

    private JLabel jLabelHourStartNightTariff1;

    private JLabel jLabelImageDeliveroo;

    private JLabel jLabelLanguage;

    private JLabel jLabelLocationId;

    private JLabel jLabelMevTPS;

    private JLabel jLabelMevTVQ;

    private JLabel jLabelMevTrustCertificat;

    private JLabel jLabelPortDrawer;

    private JLabel jLabelPortMEV;

    private JLabel jLabelRushour;

    private JPanel jPaneBornes;

    /**
     * Null-safe toString for combo selections: null gives "", anything else its own toString.
     */
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Creates every control, sizes it, stacks it into jPanel1 in display order, wires each
     * listener to a private handler and wraps jPanel1 in a scroll pane that fills this panel. Rows
     * are 900-wide FlowLayout panels, so each one starts a new line in jPanel1's left-aligned
     * flow. Every control read by loadProperties is created here, so this has to run before any
     * load.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        // jPanel1 is the single column every row is added to; the order of the add calls below is
        // the display order.
        jPanel1 = new JPanel();
        jPanelAlloResto = new JPanel();
        alloResto = new JCheckBox();
        // Online-orders row: the online box, the ID field and the tracking box share one line.
        jPanelCommandesOnLine = new JPanel();
        ordersOnLineCheack = new JCheckBox();
        idText = new JTextField();
        suivi_online_order = new JCheckBox();
        jPanelOnlineOrderSoundNotification = new JPanel();
        soundNotificationOnLineOrder = new JCheckBox();
        jPanelAutoAcceptOnlineOrder = new JPanel();
        autoAcceptOnlineOrder = new JCheckBox();
        autoAcceptOnlineOrderNotPaid = new JCheckBox();
        jPanelClickCollectV3 = new JPanel();
        click_collect_v3 = new JCheckBox();
        jPanelHideNameCategories = new JPanel();
        checkBoxHideNameCategories = new JCheckBox();
        jPanelHideNameSubCategories = new JPanel();
        checkBoxHideNameSubCategories = new JCheckBox();
        jPanelHideNameProducts = new JPanel();
        checkBoxHideNameProducts = new JCheckBox();
        jPanelHideNameOptions = new JPanel();
        checkBoxHideNameOptions = new JCheckBox();
        jPanelAddressServer = new JPanel();
        jLabel14 = new JLabel();
        server_online_order = new JTextField();
        jPanelIDDatabase = new JPanel();
        jLabel15 = new JLabel();
        id_database_download = new JTextField();
        jPanelIDSiteOrders = new JPanel();
        jLabel17 = new JLabel();
        id_site_orders = new JTextField();
        jPanelUberEats = new JPanel();
        uberEats = new JCheckBox();
        jPanelUberEatsStore = new JPanel();
        jLabel16 = new JLabel();
        storeId = new JTextField();
        jPanelPrintTicketUberEats = new JPanel();
        printTicketUberEats = new JCheckBox();
        jPanelUberDevMode = new JPanel();
        uberDevMode = new JCheckBox();
        jPanelUberEatsSoundNotification = new JPanel();
        soundNotification = new JCheckBox();
        jPanelResearchUberPorductByName = new JPanel();
        researchUberProductByName = new JCheckBox();
        jPanelAutoAcceptUberEatOrder = new JPanel();
        autoAcceptUberEatOrder = new JCheckBox();
        jPanelOtter = new JPanel();
        otter = new JCheckBox();
        jPanelOtterStore = new JPanel();
        jLabel20 = new JLabel();
        storeIdOtter = new JTextField();
        jPanelOtterDevMode = new JPanel();
        otterDevMode = new JCheckBox();
        jPanelAutoAcceptOtterOrder = new JPanel();
        autoAcceptOtterOrder = new JCheckBox();
        jPanelResetOtterOrder = new JPanel();
        jButtonResetOtter = new JButton();
        jPanelDeliveroo = new JPanel();
        deliveroo = new JCheckBox();
        jPanelDeliverooLocationID = new JPanel();
        jLabelLocationId = new JLabel();
        deliverooLocationID = new JTextField();
        jPanelDeliverooDevMode = new JPanel();
        deliverooDevMode = new JCheckBox();
        jPanelAutoAcceptDeliverooOrder = new JPanel();
        autoAcceptDeliverooOrder = new JCheckBox();
        jPanelPrintTicketDeliveroo = new JPanel();
        printTicketDeliveroo = new JCheckBox();
        jPanelLogoDeliveroo = new JPanel();
        jPanelLabelDeliveroo = new JPanel();
        jLabelImageDeliveroo = new JLabel();
        jPanelImageDeliveroo = new JPanel();
        jPanelExistImage2 = new JPanel();
        jLabelLogoDeliveroo = new JLabel();
        btnUpdateLogoDeliveroo = new JButton();
        jPanelOrderPlatForm = new JPanel();
        orderPlatForm = new JCheckBox();
        jPanelShowInfoPlatForm = new JPanel();
        showInfoPlatForm = new JCheckBox();
        jPanelRushour = new JPanel();
        rushour = new JCheckBox();
        jPanelRushourStore = new JPanel();
        jLabelRushour = new JLabel();
        rushour_storeId = new JTextField();
        jPanelAutoAcceptRushourOrder = new JPanel();
        autoAcceptRushourOrder = new JCheckBox();
        jPanelDishop = new JPanel();
        dishop = new JCheckBox();
        jPanelDishopType = new JPanel();
        dishop_light = new JRadioButton();
        dishop_full = new JRadioButton();
        jPanelDishopLocation = new JPanel();
        labelDishop = new JLabel();
        dishop_location_id = new JTextField();
        jPanelDishopAutoPrint = new JPanel();
        autoPrintDishop = new JCheckBox();
        jPanelDishopPrinter = new JPanel();
        labelDishop1 = new JLabel();
        jListPrinters = new JComboBox<>();
        jPanelPrintTextDishopInTicket = new JPanel();
        printTextDishopInTicket = new JCheckBox();
        jPanelModuleDelivery = new JPanel();
        moduleDelivery = new JCheckBox();
        jPanelOrderDrive = new JPanel();
        orderDrive = new JCheckBox();
        jPanelGestionStock = new JPanel();
        gestionStock = new JCheckBox();
        panelHideStock = new JPanel();
        hide_stock_product = new JCheckBox();
        jPanelKitchen = new JPanel();
        kitchenComposite = new JCheckBox();
        jPanelKitchenDB = new JPanel();
        jLabel4 = new JLabel();
        hostname = new JTextField();
        jLabel5 = new JLabel();
        port_db = new JTextField();
        jPanelKitchenDB2 = new JPanel();
        jLabel6 = new JLabel();
        name_db = new JTextField();
        jLabel7 = new JLabel();
        user_name_db = new JTextField();
        jLabel8 = new JLabel();
        password_db = new JPasswordField();
        jPanelMysqlQR = new JPanel();
        saveOrderSlave = new JCheckBox();
        jPanelSaveOrderOntPaid = new JPanel();
        saveOrderNotPaid = new JCheckBox();
        panelSharedOrders = new JPanel();
        saveSharedOrder = new JCheckBox();
        jPanelCleDallas = new JPanel();
        fingerPrint = new JCheckBox();
        jPanelDallasIntegrated = new JPanel();
        dallasIntegrated = new JCheckBox();
        jPaneSendKitchen = new JPanel();
        send_kitchen = new JCheckBox();
        jPaneCreditEmployee = new JPanel();
        credit_employee = new JCheckBox();
        panelDayRecharge = new JPanel();
        jLabel12 = new JLabel();
        day_recharge = new JSpinner();
        jPaneLoyaltyCard = new JPanel();
        loyalty_card = new JCheckBox();
        panelMinSoldeLoyaltyCard = new JPanel();
        jLabel13 = new JLabel();
        min_solde_loyalty_card = new JTextField();
        panelNumberUserLoyaltyCard = new JPanel();
        check_number_useCard = new JCheckBox();
        number_use_loyylty_card = new JSpinner();
        label_check_useCard = new JLabel();
        jPaneBornes = new JPanel();
        bornes = new JCheckBox();
        jPaneTabletto = new JPanel();
        tabletto = new JCheckBox();
        jPanelDownloadParams = new JPanel();
        jButtonDownloadParams = new JButton();
        jPaneOpeningMode = new JPanel();
        opening_mode = new JCheckBox();
        jPaneAddTariff = new JPanel();
        add_tariffs = new JCheckBox();
        jPanelTariff = new JPanel();
        labelTariff = new JLabel();
        jComboTariffs = new JComboBox<>();
        jPaneTypeOrdersEnabled = new JPanel();
        jLabel19 = new JLabel();
        jPaneAtSpotOrders = new JPanel();
        atSpotOrders = new JCheckBox();
        jPaneTakeAwayOrders = new JPanel();
        takeAwayOrders = new JCheckBox();
        jPaneDeliveryOrders = new JPanel();
        deliveryOrders = new JCheckBox();
        jPaneDriveOrders = new JPanel();
        driveOrders = new JCheckBox();
        jPaneBornesOrders = new JPanel();
        borneOrders = new JCheckBox();
        jPaneTablettoOrders = new JPanel();
        tablettoOrders = new JCheckBox();
        jPanelLanguage = new JPanel();
        jLabelLanguage = new JLabel();
        jListLanguage = new JComboBox<>();
        jPanelLanguageToChoose = new JPanel();
        jPanelCourse = new JPanel();
        courses = new JCheckBox();
        jPanelQoodos = new JPanel();
        qoodos = new JCheckBox();
        jPanelInfoQoodos = new JPanel();
        panelIdClient = new JPanel();
        jLabel1 = new JLabel();
        username = new JTextField();
        panelSecretClient = new JPanel();
        jLabel2 = new JLabel();
        password = new JTextField();
        panelIdDevice = new JPanel();
        jLabel3 = new JLabel();
        device_id = new JTextField();
        gloryPanel = new JPanel();
        gloryCheack = new JCheckBox();
        gloryInfoPanel = new JPanel();
        ipAdresse = new JPanel();
        jLabel9 = new JLabel();
        ipGloryText = new JTextField();
        loginPanel = new JPanel();
        jLabel10 = new JLabel();
        loginGloryText = new JTextField();
        passwordPanel = new JPanel();
        jLabel11 = new JLabel();
        passwordTextGlory = new JTextField();
        jPaneliconeSynchro = new JPanel();
        jLabeiconeSynchro = new JLabel();
        jPaneCustomerLoyalty = new JPanel();
        customer_loyalty = new JCheckBox();
        jPanelLoyaltyID = new JPanel();
        labelLoyaltyID = new JLabel();
        loyalty_id = new JTextField();
        jPaneSendSMS = new JPanel();
        send_sms = new JCheckBox();
        jModelSMS = new JComboBox<>();
        jPanelSmsAPIKey = new JPanel();
        labelSmsAPIKey = new JLabel();
        sms_api_key = new JTextField();
        jPanelSmsSecretKey = new JPanel();
        labelSmsSecretKey = new JLabel();
        sms_api_secret = new JTextField();
        jPanelRestaurantName = new JPanel();
        labelRestaurantName = new JLabel();
        restaurant_name = new JTextField();
        jPanelSmsPREFIX = new JPanel();
        Labelsms_prefix = new JLabel();
        sms_prefix_Field = new JTextField();
        jPaneModeFranchise = new JPanel();
        mode_franchise = new JCheckBox();
        jPanelFranchiseID = new JPanel();
        labelFranchiseID = new JLabel();
        franchise_id = new JTextField();
        jPanelModuleMultiTVA = new JPanel();
        multi_tva = new JCheckBox();
        jPanelTVAGlobal = new JPanel();
        tva_global = new JCheckBox();
        jPanelVersionCanada = new JPanel();
        version_canada = new JCheckBox();
        jPanelMev = new JPanel();
        module_mev = new JCheckBox();
        jPanelDelegatePrint = new JPanel();
        delegate_print = new JCheckBox();
        jPanelConnectionMEV = new JPanel();
        jLabelConnectionMEV = new JLabel();
        jListConnectionMEV = new JComboBox<>();
        jPanelPortMev = new JPanel();
        jLabelPortMEV = new JLabel();
        jListPortMEV = new JComboBox<>();
        jPanelMevAddress = new JPanel();
        jLabelAddressMev = new JLabel();
        addressMEV = new JTextField();
        jPanelMevModeContinuity = new JPanel();
        mode_continuity_mev = new JCheckBox();
        jPanelOpenDrawer = new JPanel();
        connect_cash_drawer = new JCheckBox();
        jPanelPortDrawer = new JPanel();
        jLabelPortDrawer = new JLabel();
        jListPortDrawer = new JComboBox<>();
        jPanelMevTPS = new JPanel();
        jLabelMevTPS = new JLabel();
        tps_value = new JTextField();
        jPanelMevTVQ = new JPanel();
        jLabelMevTVQ = new JLabel();
        tvq_value = new JTextField();
        jPanelMEVTrustCertificat = new JPanel();
        jLabelMevTrustCertificat = new JLabel();
        jButtonMEVTrustCertificat = new JButton();
        jPanelClover = new JPanel();
        module_clover = new JCheckBox();
        jPanelCloverId = new JPanel();
        jLabelCloverId = new JLabel();
        cloverId = new JTextField();
        jPanelCloverMerchant = new JPanel();
        jLabelCloverMerchant = new JLabel();
        idMerchantClover = new JTextField();
        jPanelCloverAddress = new JPanel();
        jLabelCloverAddress = new JLabel();
        cloverAddress = new JTextField();
        jPanelCloverTrustCertificat = new JPanel();
        jLabelCloverTrustCertificat = new JLabel();
        jButtonCloverTrustCertificat = new JButton();
        jPanelCloverDevMode = new JPanel();
        cloverDevMode = new JCheckBox();
        jPanelCloverDisplayMessage = new JPanel();
        jButtonCloverDisplayMessage = new JButton();
        jButtonCloverping = new JButton();
        cashLogyPanel1 = new JPanel();
        cashLogyCheack1 = new JCheckBox();
        cashLogyInfoPanel1 = new JPanel();
        ipAdressecashLogy = new JPanel();
        jLabel21 = new JLabel();
        ipcashlogyText = new JTextField();
        loginPanelcashLogy = new JPanel();
        jLabel22 = new JLabel();
        logincashLogyText1 = new JTextField();
        passwordPanel1 = new JPanel();
        jLabel23 = new JLabel();
        passwordTextcashLogy1 = new JTextField();
        limitTagsToShow = new JCheckBox();
        jPanelChooseTags = new JPanel();
        jPanelTags = new JPanel();
        jLabelChooseTags = new JLabel();
        jPanelAvomark = new JPanel();
        avomark = new JCheckBox();
        jPanelInfoAvomark = new JPanel();
        panelIdClientAvomark = new JPanel();
        jLabel24 = new JLabel();
        usernameAvomark = new JTextField();
        panelSecretClientAvomark = new JPanel();
        jLabel25 = new JLabel();
        passwordAvomark = new JTextField();
        panelIdDevice1 = new JPanel();
        jLabel26 = new JLabel();
        terminalIdAvomark = new JTextField();
        jPanelNightTariff = new JPanel();
        module_night_tariff = new JCheckBox();
        jPanelScheduleNightTariff = new JPanel();
        jLabelHourStartNightTariff = new JLabel();
        hourStartNightTariff = new JTextField();
        jLabelHourEndNightTariff = new JLabel();
        hourEndNightTariff = new JTextField();
        jPanelScheduleNightTariff1 = new JPanel();
        jLabelHourStartNightTariff1 = new JLabel();
        percentage_night_tariff = new JTextField();
        // Font style 0 is Font.PLAIN; the same style value is used for every Font created below.
        setFont(new Font("Arial", 0, 12));
        setPreferredSize(new Dimension(600, 450));
        setLayout(new BorderLayout());
        // 22 is ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, so the vertical bar shows even when
        // the content would fit.
        jScrollPane1.setVerticalScrollBarPolicy(22);
        jScrollPane1.setPreferredSize(new Dimension(919, 3900));
        // jPanel1's preferred height is fixed at 3900 rather than computed, so the scroll range
        // does not grow with the rows; rows beyond that height fall outside the scrollable area.
        // Hidden rows take no FlowLayout space, which frees room for the rest.
        jPanel1.setPreferredSize(new Dimension(900, 3900));
        // FlowLayout(0) is FlowLayout.LEFT; every row panel below uses the same alignment.
        jPanel1.setLayout(new FlowLayout(0));
        jPanelAlloResto.setPreferredSize(new Dimension(900, 30));
        jPanelAlloResto.setLayout(new FlowLayout(0));
        alloResto.setFont(new Font("Tahoma", 0, 12));
        alloResto.setText("Allo Resto");
        // Each box gets anonymous listeners that only forward to a private handler. Item events
        // also fire on a programmatic setSelected that changes the state, while action events fire
        // only on user clicks, which is why loading relies on item handlers for visibility.
        alloResto.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.alloRestoItemStateChanged(evt);
            }
        });
        alloResto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.alloRestoActionPerformed(evt);
            }
        });
        jPanelAlloResto.add(alloResto);
        jPanel1.add(jPanelAlloResto);
        jPanelCommandesOnLine.setPreferredSize(new Dimension(900, 40));
        jPanelCommandesOnLine.setLayout(new FlowLayout(0));
        ordersOnLineCheack.setText("Commandes en ligne");
        ordersOnLineCheack.setPreferredSize(new Dimension(200, 30));
        // A ChangeListener fires on every button-model change, including rollover and press, not
        // only on selection; the handler recomputes visibility from isSelected each time, so
        // repeated calls are harmless.
        ordersOnLineCheack.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.ordersOnLineCheackStateChanged(evt);
            }
        });
        jPanelCommandesOnLine.add(ordersOnLineCheack);
        // idText sits on the same line as the online box; the handlers toggle the field itself
        // rather than a row.
        idText.setPreferredSize(new Dimension(200, 30));
        jPanelCommandesOnLine.add(idText);
        suivi_online_order.setText("Suivi commande enligne");
        suivi_online_order.setPreferredSize(new Dimension(200, 30));
        suivi_online_order.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.suivi_online_orderItemStateChanged(evt);
            }
        });
        jPanelCommandesOnLine.add(suivi_online_order);
        jPanel1.add(jPanelCommandesOnLine);
        jPanelOnlineOrderSoundNotification.setPreferredSize(new Dimension(900, 40));
        jPanelOnlineOrderSoundNotification.setLayout(new FlowLayout(0));
        soundNotificationOnLineOrder.setText("Faire sonner la caisse lors d'une nouvelle commande enligne");
        soundNotificationOnLineOrder.setPreferredSize(new Dimension(500, 30));
        soundNotificationOnLineOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.soundNotificationOnLineOrderItemStateChanged(evt);
            }
        });
        soundNotificationOnLineOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.soundNotificationOnLineOrderActionPerformed(evt);
            }
        });
        jPanelOnlineOrderSoundNotification.add(soundNotificationOnLineOrder);
        jPanel1.add(jPanelOnlineOrderSoundNotification);
        // Height 80 leaves room for both 500-wide auto-accept boxes, which cannot fit side by side
        // in 900 and so wrap onto two lines.
        jPanelAutoAcceptOnlineOrder.setPreferredSize(new Dimension(900, 80));
        jPanelAutoAcceptOnlineOrder.setLayout(new FlowLayout(0));
        autoAcceptOnlineOrder.setText("Accepter les commandes pay\u00e9e en ligne automatiquement");
        autoAcceptOnlineOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptOnlineOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptOnlineOrderItemStateChanged(evt);
            }
        });
        autoAcceptOnlineOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptOnlineOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptOnlineOrder.add(autoAcceptOnlineOrder);
        autoAcceptOnlineOrderNotPaid.setText("Accepter automatiquement les commandes non pay\u00e9es en ligne");
        autoAcceptOnlineOrderNotPaid.setPreferredSize(new Dimension(500, 30));
        autoAcceptOnlineOrderNotPaid.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptOnlineOrderNotPaidItemStateChanged(evt);
            }
        });
        autoAcceptOnlineOrderNotPaid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptOnlineOrderNotPaidActionPerformed(evt);
            }
        });
        jPanelAutoAcceptOnlineOrder.add(autoAcceptOnlineOrderNotPaid);
        jPanel1.add(jPanelAutoAcceptOnlineOrder);
        jPanelClickCollectV3.setPreferredSize(new Dimension(900, 40));
        jPanelClickCollectV3.setLayout(new FlowLayout(0));
        // Saved as click.collect.v3; its handlers are empty, and the row is shown or hidden by the
        // online and tracking handlers.
        click_collect_v3.setText("Click & Collect v3");
        click_collect_v3.setPreferredSize(new Dimension(500, 30));
        click_collect_v3.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.click_collect_v3ItemStateChanged(evt);
            }
        });
        click_collect_v3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.click_collect_v3ActionPerformed(evt);
            }
        });
        jPanelClickCollectV3.add(click_collect_v3);
        jPanel1.add(jPanelClickCollectV3);
        // The four hide-name rows are shown only while the tracking box is checked.
        jPanelHideNameCategories.setPreferredSize(new Dimension(900, 40));
        jPanelHideNameCategories.setLayout(new FlowLayout(0));
        checkBoxHideNameCategories.setText("Cacher les noms des cat\u00e9gories");
        checkBoxHideNameCategories.setPreferredSize(new Dimension(300, 30));
        checkBoxHideNameCategories.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameCategoriesItemStateChanged(evt);
            }
        });
        checkBoxHideNameCategories.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameCategoriesActionPerformed(evt);
            }
        });
        jPanelHideNameCategories.add(checkBoxHideNameCategories);
        jPanel1.add(jPanelHideNameCategories);
        jPanelHideNameSubCategories.setPreferredSize(new Dimension(900, 40));
        jPanelHideNameSubCategories.setLayout(new FlowLayout(0));
        checkBoxHideNameSubCategories.setText("Cacher les noms des sous cat\u00e9gories");
        checkBoxHideNameSubCategories.setPreferredSize(new Dimension(300, 30));
        checkBoxHideNameSubCategories.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameSubCategoriesItemStateChanged(evt);
            }
        });
        checkBoxHideNameSubCategories.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameSubCategoriesActionPerformed(evt);
            }
        });
        jPanelHideNameSubCategories.add(checkBoxHideNameSubCategories);
        jPanel1.add(jPanelHideNameSubCategories);
        jPanelHideNameProducts.setPreferredSize(new Dimension(900, 40));
        jPanelHideNameProducts.setLayout(new FlowLayout(0));
        checkBoxHideNameProducts.setText("Cacher les noms des produits");
        checkBoxHideNameProducts.setPreferredSize(new Dimension(300, 30));
        checkBoxHideNameProducts.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameProductsItemStateChanged(evt);
            }
        });
        checkBoxHideNameProducts.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameProductsActionPerformed(evt);
            }
        });
        jPanelHideNameProducts.add(checkBoxHideNameProducts);
        jPanel1.add(jPanelHideNameProducts);
        jPanelHideNameOptions.setPreferredSize(new Dimension(900, 40));
        jPanelHideNameOptions.setLayout(new FlowLayout(0));
        checkBoxHideNameOptions.setText("Cacher les noms des options");
        checkBoxHideNameOptions.setPreferredSize(new Dimension(300, 30));
        checkBoxHideNameOptions.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameOptionsItemStateChanged(evt);
            }
        });
        checkBoxHideNameOptions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameOptionsActionPerformed(evt);
            }
        });
        jPanelHideNameOptions.add(checkBoxHideNameOptions);
        jPanel1.add(jPanelHideNameOptions);
        jPanelAddressServer.setPreferredSize(new Dimension(900, 40));
        jPanelAddressServer.setLayout(new FlowLayout(0));
        // Labels keep their French UI text; widths of 350 for the label and 250 for the field line
        // the entries up.
        jLabel14.setText("nom machine pour upload/telechargement de la carte");
        jLabel14.setPreferredSize(new Dimension(350, 30));
        jPanelAddressServer.add(jLabel14);
        server_online_order.setPreferredSize(new Dimension(250, 30));
        jPanelAddressServer.add(server_online_order);
        jPanel1.add(jPanelAddressServer);
        jPanelIDDatabase.setPreferredSize(new Dimension(900, 40));
        jPanelIDDatabase.setLayout(new FlowLayout(0));
        jLabel15.setText("ID pour telecharger la carte");
        jLabel15.setPreferredSize(new Dimension(350, 30));
        jPanelIDDatabase.add(jLabel15);
        id_database_download.setPreferredSize(new Dimension(250, 30));
        jPanelIDDatabase.add(id_database_download);
        jPanel1.add(jPanelIDDatabase);
        jPanelIDSiteOrders.setPreferredSize(new Dimension(900, 40));
        jPanelIDSiteOrders.setLayout(new FlowLayout(0));
        jLabel17.setText("ID pour se connecter au site");
        jLabel17.setPreferredSize(new Dimension(350, 30));
        jPanelIDSiteOrders.add(jLabel17);
        id_site_orders.setPreferredSize(new Dimension(250, 30));
        jPanelIDSiteOrders.add(id_site_orders);
        jPanel1.add(jPanelIDSiteOrders);
        // Uber Eats master box; its item handler controls the six rows that follow.
        jPanelUberEats.setPreferredSize(new Dimension(900, 40));
        jPanelUberEats.setLayout(new FlowLayout(0));
        uberEats.setText("Uber Eats");
        uberEats.setPreferredSize(new Dimension(200, 30));
        uberEats.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.uberEatsItemStateChanged(evt);
            }
        });
        uberEats.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.uberEatsActionPerformed(evt);
            }
        });
        jPanelUberEats.add(uberEats);
        jPanel1.add(jPanelUberEats);
        jPanelUberEatsStore.setPreferredSize(new Dimension(900, 40));
        jPanelUberEatsStore.setLayout(new FlowLayout(0));
        jLabel16.setText("Store ID");
        jLabel16.setPreferredSize(new Dimension(350, 30));
        jPanelUberEatsStore.add(jLabel16);
        storeId.setPreferredSize(new Dimension(400, 30));
        // Text field action listeners fire on Enter; the handlers are empty, so a typed ID takes
        // effect only in saveProperties.
        storeId.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.storeIdActionPerformed(evt);
            }
        });
        jPanelUberEatsStore.add(storeId);
        jPanel1.add(jPanelUberEatsStore);
        jPanelPrintTicketUberEats.setPreferredSize(new Dimension(900, 40));
        jPanelPrintTicketUberEats.setLayout(new FlowLayout(0));
        printTicketUberEats.setText("Impression ticket Uber eats (caisse)");
        printTicketUberEats.setPreferredSize(new Dimension(300, 30));
        printTicketUberEats.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.printTicketUberEatsItemStateChanged(evt);
            }
        });
        printTicketUberEats.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.printTicketUberEatsActionPerformed(evt);
            }
        });
        jPanelPrintTicketUberEats.add(printTicketUberEats);
        jPanel1.add(jPanelPrintTicketUberEats);
        // Saved as uber.dev.mode; this row is hidden with the other Uber rows.
        jPanelUberDevMode.setPreferredSize(new Dimension(900, 40));
        jPanelUberDevMode.setLayout(new FlowLayout(0));
        uberDevMode.setText("Mode uber d\u00e9veloppeur");
        uberDevMode.setPreferredSize(new Dimension(200, 30));
        uberDevMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.uberDevModeItemStateChanged(evt);
            }
        });
        uberDevMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.uberDevModeActionPerformed(evt);
            }
        });
        jPanelUberDevMode.add(uberDevMode);
        jPanel1.add(jPanelUberDevMode);
        jPanelUberEatsSoundNotification.setPreferredSize(new Dimension(900, 40));
        jPanelUberEatsSoundNotification.setLayout(new FlowLayout(0));
        soundNotification.setText("Faire sonner la caisse lors d'une nouvelle commande Uber Eats");
        soundNotification.setPreferredSize(new Dimension(500, 30));
        soundNotification.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.soundNotificationItemStateChanged(evt);
            }
        });
        soundNotification.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.soundNotificationActionPerformed(evt);
            }
        });
        jPanelUberEatsSoundNotification.add(soundNotification);
        jPanel1.add(jPanelUberEatsSoundNotification);
        jPanelResearchUberPorductByName.setPreferredSize(new Dimension(900, 40));
        jPanelResearchUberPorductByName.setLayout(new FlowLayout(0));
        researchUberProductByName.setText("Recherche produit uber par nom");
        researchUberProductByName.setPreferredSize(new Dimension(500, 30));
        researchUberProductByName.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.researchUberProductByNameItemStateChanged(evt);
            }
        });
        researchUberProductByName.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.researchUberProductByNameActionPerformed(evt);
            }
        });
        jPanelResearchUberPorductByName.add(researchUberProductByName);
        jPanel1.add(jPanelResearchUberPorductByName);
        jPanelAutoAcceptUberEatOrder.setPreferredSize(new Dimension(900, 40));
        jPanelAutoAcceptUberEatOrder.setLayout(new FlowLayout(0));
        autoAcceptUberEatOrder.setText("Accepter les commandes Uber eat automatiquement");
        autoAcceptUberEatOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptUberEatOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptUberEatOrderItemStateChanged(evt);
            }
        });
        autoAcceptUberEatOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptUberEatOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptUberEatOrder.add(autoAcceptUberEatOrder);
        jPanel1.add(jPanelAutoAcceptUberEatOrder);
        // Otter master box; its item handler controls store ID, dev mode, auto-accept and reset
        // rows.
        jPanelOtter.setPreferredSize(new Dimension(900, 40));
        jPanelOtter.setLayout(new FlowLayout(0));
        otter.setText("Otter");
        otter.setPreferredSize(new Dimension(200, 30));
        otter.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.otterItemStateChanged(evt);
            }
        });
        otter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.otterActionPerformed(evt);
            }
        });
        jPanelOtter.add(otter);
        jPanel1.add(jPanelOtter);
        jPanelOtterStore.setPreferredSize(new Dimension(900, 40));
        jPanelOtterStore.setLayout(new FlowLayout(0));
        jLabel20.setText("Store ID Otter");
        jLabel20.setPreferredSize(new Dimension(350, 30));
        jPanelOtterStore.add(jLabel20);
        storeIdOtter.setPreferredSize(new Dimension(400, 30));
        storeIdOtter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.storeIdOtterActionPerformed(evt);
            }
        });
        jPanelOtterStore.add(storeIdOtter);
        jPanel1.add(jPanelOtterStore);
        jPanelOtterDevMode.setPreferredSize(new Dimension(900, 40));
        jPanelOtterDevMode.setLayout(new FlowLayout(0));
        otterDevMode.setText("Mode Otter d\u00e9veloppeur");
        otterDevMode.setPreferredSize(new Dimension(200, 30));
        otterDevMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.otterDevModeItemStateChanged(evt);
            }
        });
        otterDevMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.otterDevModeActionPerformed(evt);
            }
        });
        jPanelOtterDevMode.add(otterDevMode);
        jPanel1.add(jPanelOtterDevMode);
        jPanelAutoAcceptOtterOrder.setPreferredSize(new Dimension(900, 40));
        jPanelAutoAcceptOtterOrder.setLayout(new FlowLayout(0));
        autoAcceptOtterOrder.setText("Accepter les commandes Otter automatiquement");
        autoAcceptOtterOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptOtterOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptOtterOrderItemStateChanged(evt);
            }
        });
        autoAcceptOtterOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptOtterOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptOtterOrder.add(autoAcceptOtterOrder);
        jPanel1.add(jPanelAutoAcceptOtterOrder);
        // Reset row for stored Otter data, shown only while the Otter box is checked.
        jPanelResetOtterOrder.setPreferredSize(new Dimension(900, 40));
        jPanelResetOtterOrder.setLayout(new FlowLayout(0));
        jButtonResetOtter.setText("Reset");
        jButtonResetOtter.setPreferredSize(new Dimension(80, 30));
        jButtonResetOtter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonResetOtterActionPerformed(evt);
            }
        });
        jPanelResetOtterOrder.add(jButtonResetOtter);
        jPanel1.add(jPanelResetOtterOrder);
        // Deliveroo master box; its handler controls location ID, dev mode, auto-accept, logo and
        // ticket rows.
        jPanelDeliveroo.setPreferredSize(new Dimension(900, 40));
        jPanelDeliveroo.setLayout(new FlowLayout(0));
        deliveroo.setText("Deliveroo");
        deliveroo.setPreferredSize(new Dimension(200, 30));
        deliveroo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.deliverooItemStateChanged(evt);
            }
        });
        deliveroo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.deliverooActionPerformed(evt);
            }
        });
        jPanelDeliveroo.add(deliveroo);
        jPanel1.add(jPanelDeliveroo);
        jPanelDeliverooLocationID.setPreferredSize(new Dimension(900, 40));
        jPanelDeliverooLocationID.setLayout(new FlowLayout(0));
        jLabelLocationId.setText("Location ID");
        jLabelLocationId.setPreferredSize(new Dimension(350, 30));
        jPanelDeliverooLocationID.add(jLabelLocationId);
        deliverooLocationID.setPreferredSize(new Dimension(400, 30));
        deliverooLocationID.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.deliverooLocationIDActionPerformed(evt);
            }
        });
        jPanelDeliverooLocationID.add(deliverooLocationID);
        jPanel1.add(jPanelDeliverooLocationID);
        jPanelDeliverooDevMode.setPreferredSize(new Dimension(900, 40));
        jPanelDeliverooDevMode.setLayout(new FlowLayout(0));
        deliverooDevMode.setText("Mode deliveroo d\u00e9veloppeur");
        deliverooDevMode.setPreferredSize(new Dimension(200, 30));
        deliverooDevMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.deliverooDevModeItemStateChanged(evt);
            }
        });
        deliverooDevMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.deliverooDevModeActionPerformed(evt);
            }
        });
        jPanelDeliverooDevMode.add(deliverooDevMode);
        jPanel1.add(jPanelDeliverooDevMode);
        jPanelAutoAcceptDeliverooOrder.setPreferredSize(new Dimension(900, 40));
        jPanelAutoAcceptDeliverooOrder.setLayout(new FlowLayout(0));
        autoAcceptDeliverooOrder.setText("Accepter les commandes Deliveroo automatiquement");
        autoAcceptDeliverooOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptDeliverooOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptDeliverooOrderItemStateChanged(evt);
            }
        });
        autoAcceptDeliverooOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptDeliverooOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptDeliverooOrder.add(autoAcceptDeliverooOrder);
        jPanel1.add(jPanelAutoAcceptDeliverooOrder);
        jPanelPrintTicketDeliveroo.setPreferredSize(new Dimension(900, 40));
        jPanelPrintTicketDeliveroo.setLayout(new FlowLayout(0));
        printTicketDeliveroo.setText("Impression ticket Deliveroo (caisse)");
        printTicketDeliveroo.setPreferredSize(new Dimension(300, 30));
        printTicketDeliveroo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.printTicketDeliverooItemStateChanged(evt);
            }
        });
        printTicketDeliveroo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.printTicketDeliverooActionPerformed(evt);
            }
        });
        jPanelPrintTicketDeliveroo.add(printTicketDeliveroo);
        jPanel1.add(jPanelPrintTicketDeliveroo);
        // The logo row is 160 high to fit a 400×150 preview; the image label fills its centre and
        // the chooser button sits beneath it.
        jPanelLogoDeliveroo.setPreferredSize(new Dimension(900, 160));
        jPanelLogoDeliveroo.setLayout(new FlowLayout(0));
        jPanelLabelDeliveroo.setPreferredSize(new Dimension(210, 160));
        jLabelImageDeliveroo.setText("Logo deliveroo");
        jLabelImageDeliveroo.setPreferredSize(new Dimension(200, 30));
        jPanelLabelDeliveroo.add(jLabelImageDeliveroo);
        jPanelLogoDeliveroo.add(jPanelLabelDeliveroo);
        jPanelImageDeliveroo.setPreferredSize(new Dimension(400, 150));
        jPanelImageDeliveroo.setLayout(new BorderLayout());
        jPanelExistImage2.setLayout(new BorderLayout());
        jPanelExistImage2.add(jLabelLogoDeliveroo, "Center");
        btnUpdateLogoDeliveroo.setBackground(new Color(129, 207, 224));
        btnUpdateLogoDeliveroo.setText("Choisir une image");
        btnUpdateLogoDeliveroo.setBorderPainted(false);
        btnUpdateLogoDeliveroo.setFocusPainted(false);
        btnUpdateLogoDeliveroo.setPreferredSize(new Dimension(73, 40));
        btnUpdateLogoDeliveroo.setRequestFocusEnabled(false);
        btnUpdateLogoDeliveroo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.btnUpdateLogoDeliverooActionPerformed(evt);
            }
        });
        // "Last" is BorderLayout.PAGE_END, placing the button under the image.
        jPanelExistImage2.add(btnUpdateLogoDeliveroo, "Last");
        jPanelImageDeliveroo.add(jPanelExistImage2, "Center");
        jPanelLogoDeliveroo.add(jPanelImageDeliveroo);
        jPanel1.add(jPanelLogoDeliveroo);
        // Platform box; only the platform info row depends on it.
        jPanelOrderPlatForm.setPreferredSize(new Dimension(900, 40));
        jPanelOrderPlatForm.setLayout(new FlowLayout(0));
        orderPlatForm.setText("Plateforme");
        orderPlatForm.setPreferredSize(new Dimension(200, 30));
        orderPlatForm.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.orderPlatFormItemStateChanged(evt);
            }
        });
        orderPlatForm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.orderPlatFormActionPerformed(evt);
            }
        });
        jPanelOrderPlatForm.add(orderPlatForm);
        jPanel1.add(jPanelOrderPlatForm);
        jPanelShowInfoPlatForm.setPreferredSize(new Dimension(900, 40));
        jPanelShowInfoPlatForm.setLayout(new FlowLayout(0));
        showInfoPlatForm.setText("Afficher le pop Up des information de plateforme");
        showInfoPlatForm.setToolTipText("");
        showInfoPlatForm.setPreferredSize(new Dimension(400, 30));
        showInfoPlatForm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.showInfoPlatFormActionPerformed(evt);
            }
        });
        jPanelShowInfoPlatForm.add(showInfoPlatForm);
        jPanel1.add(jPanelShowInfoPlatForm);
        // Rushour master box; its handler controls only the store ID and auto-accept rows.
        jPanelRushour.setPreferredSize(new Dimension(900, 40));
        jPanelRushour.setLayout(new FlowLayout(0));
        rushour.setText("Rushour");
        rushour.setPreferredSize(new Dimension(200, 30));
        rushour.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.rushourItemStateChanged(evt);
            }
        });
        rushour.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.rushourActionPerformed(evt);
            }
        });
        jPanelRushour.add(rushour);
        jPanel1.add(jPanelRushour);
        jPanelRushourStore.setPreferredSize(new Dimension(900, 40));
        jPanelRushourStore.setLayout(new FlowLayout(0));
        jLabelRushour.setText("Rushour Store ID");
        jLabelRushour.setPreferredSize(new Dimension(350, 30));
        jPanelRushourStore.add(jLabelRushour);
        rushour_storeId.setPreferredSize(new Dimension(400, 30));
        rushour_storeId.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.rushour_storeIdActionPerformed(evt);
            }
        });
        jPanelRushourStore.add(rushour_storeId);
        jPanel1.add(jPanelRushourStore);
        jPanelAutoAcceptRushourOrder.setPreferredSize(new Dimension(900, 40));
        jPanelAutoAcceptRushourOrder.setLayout(new FlowLayout(0));
        autoAcceptRushourOrder.setText("Accepter les commandes Rushour automatiquement");
        autoAcceptRushourOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptRushourOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptRushourOrderItemStateChanged(evt);
            }
        });
        autoAcceptRushourOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptRushourOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptRushourOrder.add(autoAcceptRushourOrder);
        jPanel1.add(jPanelAutoAcceptRushourOrder);
        // Dishop master box; its handler controls location, auto-print and print-text rows.
        jPanelDishop.setPreferredSize(new Dimension(900, 40));
        jPanelDishop.setLayout(new FlowLayout(0));
        dishop.setText("Dishop");
        dishop.setPreferredSize(new Dimension(200, 30));
        dishop.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.dishopItemStateChanged(evt);
            }
        });
        dishop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.dishopActionPerformed(evt);
            }
        });
        jPanelDishop.add(dishop);
        jPanel1.add(jPanelDishop);
        // The light and connector radios map to "dishop light" and "dishop full" in
        // dishop.integration.
        jPanelDishopType.setPreferredSize(new Dimension(900, 40));
        jPanelDishopType.setLayout(new FlowLayout(0));
        dishop_light.setText("Dishop light");
        // dishop_light's change listener leads to an empty handler; the pair's state is read only
        // at load and save time.
        dishop_light.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.dishop_lightStateChanged(evt);
            }
        });
        jPanelDishopType.add(dishop_light);
        dishop_full.setText("Dishop Connector");
        jPanelDishopType.add(dishop_full);
        jPanel1.add(jPanelDishopType);
        jPanelDishopLocation.setPreferredSize(new Dimension(900, 40));
        jPanelDishopLocation.setLayout(new FlowLayout(0));
        labelDishop.setText("Location ID");
        labelDishop.setPreferredSize(new Dimension(350, 30));
        jPanelDishopLocation.add(labelDishop);
        dishop_location_id.setPreferredSize(new Dimension(400, 30));
        dishop_location_id.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.dishop_location_idActionPerformed(evt);
            }
        });
        jPanelDishopLocation.add(dishop_location_id);
        jPanel1.add(jPanelDishopLocation);
        jPanelDishopAutoPrint.setPreferredSize(new Dimension(900, 40));
        jPanelDishopAutoPrint.setLayout(new FlowLayout(0));
        autoPrintDishop.setText("auto Impression");
        autoPrintDishop.setPreferredSize(new Dimension(200, 30));
        autoPrintDishop.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoPrintDishopItemStateChanged(evt);
            }
        });
        autoPrintDishop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoPrintDishopActionPerformed(evt);
            }
        });
        jPanelDishopAutoPrint.add(autoPrintDishop);
        jPanel1.add(jPanelDishopAutoPrint);
        jPanelDishopPrinter.setPreferredSize(new Dimension(900, 40));
        jPanelDishopPrinter.setLayout(new FlowLayout(0));
        labelDishop1.setText("Imprimante");
        labelDishop1.setPreferredSize(new Dimension(350, 30));
        jPanelDishopPrinter.add(labelDishop1);
        // The printer combo gets no items in initComponents; saveProperties stores the id of
        // whatever PrinterInfo is selected.
        jListPrinters.setMinimumSize(new Dimension(30, 30));
        jListPrinters.setPreferredSize(new Dimension(250, 30));
        jPanelDishopPrinter.add(jListPrinters);
        jPanel1.add(jPanelDishopPrinter);
        jPanelPrintTextDishopInTicket.setPreferredSize(new Dimension(900, 40));
        jPanelPrintTextDishopInTicket.setLayout(new FlowLayout(0));
        printTextDishopInTicket.setText("Imprimer Text Dishop sur les tickets");
        printTextDishopInTicket.setPreferredSize(new Dimension(300, 30));
        printTextDishopInTicket.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.printTextDishopInTicketItemStateChanged(evt);
            }
        });
        printTextDishopInTicket.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.printTextDishopInTicketActionPerformed(evt);
            }
        });
        jPanelPrintTextDishopInTicket.add(printTextDishopInTicket);
        jPanel1.add(jPanelPrintTextDishopInTicket);
        jPanelModuleDelivery.setPreferredSize(new Dimension(900, 40));
        jPanelModuleDelivery.setLayout(new FlowLayout(0));
        moduleDelivery.setText("Module Livraison");
        moduleDelivery.setPreferredSize(new Dimension(200, 30));
        moduleDelivery.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.moduleDeliveryItemStateChanged(evt);
            }
        });
        moduleDelivery.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.moduleDeliveryActionPerformed(evt);
            }
        });
        jPanelModuleDelivery.add(moduleDelivery);
        jPanel1.add(jPanelModuleDelivery);
        jPanelOrderDrive.setPreferredSize(new Dimension(900, 40));
        jPanelOrderDrive.setLayout(new FlowLayout(0));
        orderDrive.setText("Drive");
        orderDrive.setPreferredSize(new Dimension(200, 30));
        orderDrive.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.orderDriveItemStateChanged(evt);
            }
        });
        orderDrive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.orderDriveActionPerformed(evt);
            }
        });
        jPanelOrderDrive.add(orderDrive);
        jPanel1.add(jPanelOrderDrive);
        jPanelGestionStock.setPreferredSize(new Dimension(900, 40));
        jPanelGestionStock.setLayout(new FlowLayout(0));
        gestionStock.setText("Gestion stock");
        gestionStock.setPreferredSize(new Dimension(520, 30));
        // Stock management uses a change listener, so the hide-stock row follows the box on every
        // model change.
        gestionStock.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.gestionStockStateChanged(evt);
            }
        });
        jPanelGestionStock.add(gestionStock);
        jPanel1.add(jPanelGestionStock);
        panelHideStock.setPreferredSize(new Dimension(900, 40));
        panelHideStock.setLayout(new FlowLayout(0));
        hide_stock_product.setText("Cacher le stock des produits ");
        hide_stock_product.setPreferredSize(new Dimension(520, 30));
        panelHideStock.add(hide_stock_product);
        jPanel1.add(panelHideStock);
        jPanelKitchen.setPreferredSize(new Dimension(900, 40));
        jPanelKitchen.setLayout(new FlowLayout(0));
        // Labelled for a MySQL connection, stored as kitchen.composite; its change handler shows
        // the database rows.
        kitchenComposite.setText("Connexion Mysql");
        kitchenComposite.setPreferredSize(new Dimension(520, 30));
        // The MySQL box has item, change and action listeners; only the change handler does any
        // work.
        kitchenComposite.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.kitchenCompositeItemStateChanged(evt);
            }
        });
        kitchenComposite.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.kitchenCompositeStateChanged(evt);
            }
        });
        kitchenComposite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.kitchenCompositeActionPerformed(evt);
            }
        });
        jPanelKitchen.add(kitchenComposite);
        jPanel1.add(jPanelKitchen);
        jPanelKitchenDB.setPreferredSize(new Dimension(900, 40));
        jPanelKitchenDB.setLayout(new FlowLayout(0));
        jLabel4.setText("Adresse IP de serveur MySql");
        jLabel4.setPreferredSize(new Dimension(200, 30));
        jPanelKitchenDB.add(jLabel4);
        hostname.setPreferredSize(new Dimension(200, 30));
        hostname.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.hostnameActionPerformed(evt);
            }
        });
        jPanelKitchenDB.add(hostname);
        jLabel5.setText("Port");
        jLabel5.setPreferredSize(new Dimension(80, 30));
        jPanelKitchenDB.add(jLabel5);
        port_db.setPreferredSize(new Dimension(200, 30));
        jPanelKitchenDB.add(port_db);
        jPanel1.add(jPanelKitchenDB);
        jPanelKitchenDB2.setPreferredSize(new Dimension(900, 40));
        jPanelKitchenDB2.setLayout(new FlowLayout(0));
        jLabel6.setText("Nom de la base des donn\u00e9es");
        jLabel6.setPreferredSize(new Dimension(200, 30));
        jPanelKitchenDB2.add(jLabel6);
        name_db.setPreferredSize(new Dimension(150, 30));
        jPanelKitchenDB2.add(name_db);
        jLabel7.setText("Utilisateur");
        jLabel7.setPreferredSize(new Dimension(80, 30));
        jPanelKitchenDB2.add(jLabel7);
        user_name_db.setPreferredSize(new Dimension(150, 30));
        jPanelKitchenDB2.add(user_name_db);
        jLabel8.setText("Mot de passe");
        jLabel8.setPreferredSize(new Dimension(80, 30));
        jPanelKitchenDB2.add(jLabel8);
        password_db.setPreferredSize(new Dimension(150, 30));
        jPanelKitchenDB2.add(password_db);
        jPanel1.add(jPanelKitchenDB2);
        // Order-handling rows for the MySQL database, hidden together with the connection rows.
        jPanelMysqlQR.setPreferredSize(new Dimension(900, 40));
        jPanelMysqlQR.setLayout(new FlowLayout(0));
        saveOrderSlave.setText("Enregister/Gerer les commande de la base des donn\u00e9es mysql");
        saveOrderSlave.setPreferredSize(new Dimension(520, 30));
        saveOrderSlave.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.saveOrderSlaveItemStateChanged(evt);
            }
        });
        saveOrderSlave.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.saveOrderSlaveStateChanged(evt);
            }
        });
        saveOrderSlave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.saveOrderSlaveActionPerformed(evt);
            }
        });
        jPanelMysqlQR.add(saveOrderSlave);
        jPanel1.add(jPanelMysqlQR);
        jPanelSaveOrderOntPaid.setPreferredSize(new Dimension(900, 40));
        jPanelSaveOrderOntPaid.setLayout(new FlowLayout(0));
        saveOrderNotPaid.setText("Envoyer les commandes sans paiement a la cuisine");
        saveOrderNotPaid.setPreferredSize(new Dimension(520, 30));
        saveOrderNotPaid.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.saveOrderNotPaidItemStateChanged(evt);
            }
        });
        saveOrderNotPaid.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.saveOrderNotPaidStateChanged(evt);
            }
        });
        saveOrderNotPaid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.saveOrderNotPaidActionPerformed(evt);
            }
        });
        jPanelSaveOrderOntPaid.add(saveOrderNotPaid);
        jPanel1.add(jPanelSaveOrderOntPaid);
        panelSharedOrders.setPreferredSize(new Dimension(900, 40));
        panelSharedOrders.setLayout(new FlowLayout(0));
        saveSharedOrder.setText("Enregister les commandes partag\u00e9s");
        saveSharedOrder.setPreferredSize(new Dimension(520, 30));
        saveSharedOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.saveSharedOrderItemStateChanged(evt);
            }
        });
        saveSharedOrder.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.saveSharedOrderStateChanged(evt);
            }
        });
        panelSharedOrders.add(saveSharedOrder);
        jPanel1.add(panelSharedOrders);
        jPanelCleDallas.setPreferredSize(new Dimension(900, 40));
        jPanelCleDallas.setLayout(new FlowLayout(0));
        // Saved as finger.print; it has no listener, so it only matters at load and save.
        fingerPrint.setText("Cl\u00e9 d'allas externe ");
        fingerPrint.setPreferredSize(new Dimension(520, 30));
        jPanelCleDallas.add(fingerPrint);
        jPanel1.add(jPanelCleDallas);
        jPanelDallasIntegrated.setPreferredSize(new Dimension(900, 40));
        jPanelDallasIntegrated.setLayout(new FlowLayout(0));
        dallasIntegrated.setText("Cl\u00e9 dallas int\u00e9gr\u00e9");
        dallasIntegrated.setPreferredSize(new Dimension(520, 30));
        jPanelDallasIntegrated.add(dallasIntegrated);
        jPanel1.add(jPanelDallasIntegrated);
        jPaneSendKitchen.setPreferredSize(new Dimension(900, 40));
        jPaneSendKitchen.setLayout(new FlowLayout(0));
        send_kitchen.setText("Envoi d'une partie de la commande en cuisine");
        send_kitchen.setPreferredSize(new Dimension(400, 30));
        send_kitchen.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.send_kitchenStateChanged(evt);
            }
        });
        send_kitchen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.send_kitchenActionPerformed(evt);
            }
        });
        jPaneSendKitchen.add(send_kitchen);
        jPanel1.add(jPaneSendKitchen);
        jPaneCreditEmployee.setPreferredSize(new Dimension(900, 40));
        jPaneCreditEmployee.setLayout(new FlowLayout(0));
        credit_employee.setText("Gestion des repas du personnel");
        credit_employee.setPreferredSize(new Dimension(250, 30));
        credit_employee.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.credit_employeeStateChanged(evt);
            }
        });
        jPaneCreditEmployee.add(credit_employee);
        // panelDayRecharge keeps JPanel's default centred FlowLayout and is nested inside the
        // credit row, so the credit handler can hide the day picker while the box stays visible.
        panelDayRecharge.setPreferredSize(new Dimension(400, 35));
        jLabel12.setText("Jour de Rechage Cr\u00e9dit");
        jLabel12.setPreferredSize(new Dimension(200, 30));
        panelDayRecharge.add(jLabel12);
        // SpinnerNumberModel(1, 1, 31, 1): value 1, minimum 1, maximum 31, step 1, bounding the
        // arrows to the days of a month.
        day_recharge.setModel(new SpinnerNumberModel(1, 1, 31, 1));
        day_recharge.setPreferredSize(new Dimension(150, 30));
        panelDayRecharge.add(day_recharge);
        jPaneCreditEmployee.add(panelDayRecharge);
        jPanel1.add(jPaneCreditEmployee);
        // Loyalty card box; its change handler shows the minimum balance and per-day rows.
        jPaneLoyaltyCard.setPreferredSize(new Dimension(900, 40));
        jPaneLoyaltyCard.setLayout(new FlowLayout(0));
        loyalty_card.setText("Carte de fid\u00e9lit\u00e9");
        loyalty_card.setPreferredSize(new Dimension(250, 30));
        loyalty_card.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.loyalty_cardStateChanged(evt);
            }
        });
        jPaneLoyaltyCard.add(loyalty_card);
        jPanel1.add(jPaneLoyaltyCard);
        panelMinSoldeLoyaltyCard.setPreferredSize(new Dimension(850, 40));
        panelMinSoldeLoyaltyCard.setLayout(new FlowLayout(0));
        jLabel13.setText("Minimum solde de carte \u00e0 utiliser");
        jLabel13.setPreferredSize(new Dimension(200, 30));
        panelMinSoldeLoyaltyCard.add(jLabel13);
        min_solde_loyalty_card.setPreferredSize(new Dimension(300, 30));
        panelMinSoldeLoyaltyCard.add(min_solde_loyalty_card);
        jPanel1.add(panelMinSoldeLoyaltyCard);
        panelNumberUserLoyaltyCard.setPreferredSize(new Dimension(850, 40));
        panelNumberUserLoyaltyCard.setLayout(new FlowLayout(0));
        check_number_useCard.setText("V\u00e9rifier nombre d'utilisation par jour");
        check_number_useCard.setPreferredSize(new Dimension(300, 30));
        check_number_useCard.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.check_number_useCardStateChanged(evt);
            }
        });
        panelNumberUserLoyaltyCard.add(check_number_useCard);
        // Boxed Integer arguments with a null maximum give a spinner starting at 1 that cannot go
        // below 1 and has no upper bound.
        number_use_loyylty_card.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null,
                Integer.valueOf(1)));
        number_use_loyylty_card.setPreferredSize(new Dimension(150, 30));
        panelNumberUserLoyaltyCard.add(number_use_loyylty_card);
        label_check_useCard.setText("par jour");
        label_check_useCard.setPreferredSize(new Dimension(200, 30));
        panelNumberUserLoyaltyCard.add(label_check_useCard);
        jPanel1.add(panelNumberUserLoyaltyCard);
        jPaneBornes.setPreferredSize(new Dimension(900, 40));
        jPaneBornes.setLayout(new FlowLayout(0));
        bornes.setText("Gestion des \u00c9quipements");
        bornes.setPreferredSize(new Dimension(520, 30));
        jPaneBornes.add(bornes);
        jPanel1.add(jPaneBornes);
        jPaneTabletto.setPreferredSize(new Dimension(900, 40));
        jPaneTabletto.setLayout(new FlowLayout(0));
        tabletto.setText("Gestion des tabletto");
        tabletto.setPreferredSize(new Dimension(520, 30));
        jPaneTabletto.add(tabletto);
        jPanel1.add(jPaneTabletto);
        // Button that only sets a flag on SettingService through downloadParams.
        jPanelDownloadParams.setPreferredSize(new Dimension(900, 40));
        jPanelDownloadParams.setLayout(new FlowLayout(0));
        jButtonDownloadParams.setText("Forcer t\u00e9lechargement des parametres");
        jButtonDownloadParams.setPreferredSize(new Dimension(300, 30));
        jButtonDownloadParams.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonDownloadParamsActionPerformed(evt);
            }
        });
        jPanelDownloadParams.add(jButtonDownloadParams);
        jPanel1.add(jPanelDownloadParams);
        jPaneOpeningMode.setPreferredSize(new Dimension(900, 40));
        jPaneOpeningMode.setLayout(new FlowLayout(0));
        opening_mode.setText("Mode ouverture");
        opening_mode.setPreferredSize(new Dimension(520, 30));
        opening_mode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.opening_modeItemStateChanged(evt);
            }
        });
        jPaneOpeningMode.add(opening_mode);
        jPanel1.add(jPaneOpeningMode);
        jPaneAddTariff.setPreferredSize(new Dimension(900, 40));
        jPaneAddTariff.setLayout(new FlowLayout(0));
        add_tariffs.setText("Gestion Tarifs");
        add_tariffs.setPreferredSize(new Dimension(520, 30));
        add_tariffs.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.add_tariffsItemStateChanged(evt);
            }
        });
        jPaneAddTariff.add(add_tariffs);
        jPanel1.add(jPaneAddTariff);
        jPanelTariff.setPreferredSize(new Dimension(900, 40));
        jPanelTariff.setLayout(new FlowLayout(0));
        labelTariff.setText("Tarif");
        labelTariff.setPreferredSize(new Dimension(350, 30));
        jPanelTariff.add(labelTariff);
        // Fixed tariff labels; the chosen label is what gets stored.
        jComboTariffs.setModel(new DefaultComboBoxModel<>(new String[]{"Tarif 1", "Tarif 2", "Tarif 3"}));
        jComboTariffs.setPreferredSize(new Dimension(250, 30));
        jPanelTariff.add(jComboTariffs);
        jPanel1.add(jPanelTariff);
        // Header row only; the order-channel boxes follow as separate rows.
        jPaneTypeOrdersEnabled.setPreferredSize(new Dimension(900, 40));
        jPaneTypeOrdersEnabled.setLayout(new FlowLayout(0));
        jLabel19.setText("Les types des commandes actives");
        jLabel19.setPreferredSize(new Dimension(350, 30));
        jPaneTypeOrdersEnabled.add(jLabel19);
        jPanel1.add(jPaneTypeOrdersEnabled);
        jPaneAtSpotOrders.setPreferredSize(new Dimension(900, 40));
        jPaneAtSpotOrders.setLayout(new FlowLayout(0));
        atSpotOrders.setText("Sur Place");
        atSpotOrders.setPreferredSize(new Dimension(520, 30));
        jPaneAtSpotOrders.add(atSpotOrders);
        jPanel1.add(jPaneAtSpotOrders);
        jPaneTakeAwayOrders.setPreferredSize(new Dimension(900, 40));
        jPaneTakeAwayOrders.setLayout(new FlowLayout(0));
        takeAwayOrders.setText("A Emporter");
        takeAwayOrders.setPreferredSize(new Dimension(520, 30));
        jPaneTakeAwayOrders.add(takeAwayOrders);
        jPanel1.add(jPaneTakeAwayOrders);
        jPaneDeliveryOrders.setPreferredSize(new Dimension(900, 40));
        jPaneDeliveryOrders.setLayout(new FlowLayout(0));
        deliveryOrders.setText("Livraison");
        deliveryOrders.setPreferredSize(new Dimension(520, 30));
        jPaneDeliveryOrders.add(deliveryOrders);
        jPanel1.add(jPaneDeliveryOrders);
        jPaneDriveOrders.setPreferredSize(new Dimension(900, 40));
        jPaneDriveOrders.setLayout(new FlowLayout(0));
        driveOrders.setText("Drive");
        driveOrders.setPreferredSize(new Dimension(520, 30));
        jPaneDriveOrders.add(driveOrders);
        jPanel1.add(jPaneDriveOrders);
        jPaneBornesOrders.setPreferredSize(new Dimension(900, 40));
        jPaneBornesOrders.setLayout(new FlowLayout(0));
        borneOrders.setText("Borne");
        borneOrders.setToolTipText("");
        borneOrders.setPreferredSize(new Dimension(520, 30));
        borneOrders.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.borneOrdersActionPerformed(evt);
            }
        });
        jPaneBornesOrders.add(borneOrders);
        jPanel1.add(jPaneBornesOrders);
        jPaneTablettoOrders.setPreferredSize(new Dimension(900, 40));
        jPaneTablettoOrders.setLayout(new FlowLayout(0));
        tablettoOrders.setText("Tabletto");
        tablettoOrders.setPreferredSize(new Dimension(520, 30));
        jPaneTablettoOrders.add(tablettoOrders);
        jPanel1.add(jPaneTablettoOrders);
        jPanelLanguage.setPreferredSize(new Dimension(900, 40));
        jPanelLanguage.setLayout(new FlowLayout(0));
        jLabelLanguage.setFont(new Font("Tahoma", 0, 12));
        jLabelLanguage.setText("Langue");
        jLabelLanguage.setPreferredSize(new Dimension(200, 23));
        jPanelLanguage.add(jLabelLanguage);
        jListLanguage.setPreferredSize(new Dimension(200, 30));
        jPanelLanguage.add(jListLanguage);
        jPanel1.add(jPanelLanguage);
        // Empty row that loadLanguages fills with one checkbox per language.
        jPanelLanguageToChoose.setPreferredSize(new Dimension(900, 40));
        jPanelLanguageToChoose.setLayout(new FlowLayout(0));
        jPanel1.add(jPanelLanguageToChoose);
        jPanelCourse.setPreferredSize(new Dimension(900, 40));
        jPanelCourse.setLayout(new FlowLayout(0));
        courses.setText("Courses");
        courses.setPreferredSize(new Dimension(520, 30));
        jPanelCourse.add(courses);
        jPanel1.add(jPanelCourse);
        jPanelQoodos.setPreferredSize(new Dimension(900, 40));
        jPanelQoodos.setLayout(new FlowLayout(0));
        qoodos.setText("Qoodos");
        qoodos.setPreferredSize(new Dimension(520, 30));
        qoodos.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.qoodosItemStateChanged(evt);
            }
        });
        jPanelQoodos.add(qoodos);
        jPanel1.add(jPanelQoodos);
        // Qoodos credential block; its 150 height fits three 40-high rows, and the qoodos handler
        // hides it as a whole.
        jPanelInfoQoodos.setPreferredSize(new Dimension(900, 150));
        jPanelInfoQoodos.setLayout(new FlowLayout(0));
        panelIdClient.setPreferredSize(new Dimension(850, 40));
        panelIdClient.setLayout(new FlowLayout(0));
        jLabel1.setText("Email");
        jLabel1.setPreferredSize(new Dimension(200, 30));
        panelIdClient.add(jLabel1);
        username.setPreferredSize(new Dimension(300, 30));
        panelIdClient.add(username);
        jPanelInfoQoodos.add(panelIdClient);
        panelSecretClient.setPreferredSize(new Dimension(850, 40));
        panelSecretClient.setLayout(new FlowLayout(0));
        jLabel2.setText("Mot de passe");
        jLabel2.setPreferredSize(new Dimension(200, 30));
        panelSecretClient.add(jLabel2);
        password.setPreferredSize(new Dimension(300, 30));
        panelSecretClient.add(password);
        jPanelInfoQoodos.add(panelSecretClient);
        panelIdDevice.setPreferredSize(new Dimension(850, 40));
        panelIdDevice.setLayout(new FlowLayout(0));
        jLabel3.setText("ID Materiel");
        jLabel3.setPreferredSize(new Dimension(200, 30));
        panelIdDevice.add(jLabel3);
        device_id.setPreferredSize(new Dimension(300, 30));
        panelIdDevice.add(device_id);
        jPanelInfoQoodos.add(panelIdDevice);
        jPanel1.add(jPanelInfoQoodos);
        gloryPanel.setPreferredSize(new Dimension(900, 40));
        gloryPanel.setLayout(new FlowLayout(0));
        gloryCheack.setText("Glory (TP)");
        gloryCheack.setPreferredSize(new Dimension(520, 30));
        gloryCheack.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.gloryCheackItemStateChanged(evt);
            }
        });
        gloryCheack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.gloryCheackActionPerformed(evt);
            }
        });
        gloryPanel.add(gloryCheack);
        jPanel1.add(gloryPanel);
        // Glory credential block, shown and hidden as a whole by the Glory handlers and
        // loadInfoGlory.
        gloryInfoPanel.setPreferredSize(new Dimension(900, 150));
        gloryInfoPanel.setLayout(new FlowLayout(0));
        ipAdresse.setPreferredSize(new Dimension(850, 40));
        ipAdresse.setLayout(new FlowLayout(0));
        jLabel9.setText("Adresse IP de serveur");
        jLabel9.setPreferredSize(new Dimension(200, 30));
        ipAdresse.add(jLabel9);
        ipGloryText.setPreferredSize(new Dimension(300, 30));
        ipAdresse.add(ipGloryText);
        gloryInfoPanel.add(ipAdresse);
        loginPanel.setPreferredSize(new Dimension(850, 40));
        loginPanel.setLayout(new FlowLayout(0));
        jLabel10.setText("Login");
        jLabel10.setPreferredSize(new Dimension(200, 30));
        loginPanel.add(jLabel10);
        loginGloryText.setPreferredSize(new Dimension(300, 30));
        loginPanel.add(loginGloryText);
        gloryInfoPanel.add(loginPanel);
        passwordPanel.setPreferredSize(new Dimension(850, 40));
        passwordPanel.setLayout(new FlowLayout(0));
        jLabel11.setText("Mot de passe");
        jLabel11.setPreferredSize(new Dimension(200, 30));
        passwordPanel.add(jLabel11);
        passwordTextGlory.setPreferredSize(new Dimension(300, 30));
        passwordPanel.add(passwordTextGlory);
        gloryInfoPanel.add(passwordPanel);
        jPanel1.add(gloryInfoPanel);
        jPaneliconeSynchro.setPreferredSize(new Dimension(900, 70));
        jLabeiconeSynchro.setText("Location ID");
        jLabeiconeSynchro.setPreferredSize(new Dimension(800, 60));
        jPaneliconeSynchro.add(jLabeiconeSynchro);
        jLabeiconeSynchro.getAccessibleContext().setAccessibleName("");
        jPanel1.add(jPaneliconeSynchro);
        // Customer loyalty box; its handler shows the loyalty ID row and clears the Avomark box.
        jPaneCustomerLoyalty.setPreferredSize(new Dimension(900, 40));
        jPaneCustomerLoyalty.setLayout(new FlowLayout(0));
        customer_loyalty.setText("Activer client fid\u00e9lit\u00e9");
        customer_loyalty.setPreferredSize(new Dimension(520, 30));
        customer_loyalty.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.customer_loyaltyItemStateChanged(evt);
            }
        });
        jPaneCustomerLoyalty.add(customer_loyalty);
        jPanel1.add(jPaneCustomerLoyalty);
        jPanelLoyaltyID.setPreferredSize(new Dimension(900, 40));
        jPanelLoyaltyID.setLayout(new FlowLayout(0));
        labelLoyaltyID.setText("ID de client fid\u00e9lit\u00e9");
        labelLoyaltyID.setPreferredSize(new Dimension(350, 30));
        jPanelLoyaltyID.add(labelLoyaltyID);
        loyalty_id.setPreferredSize(new Dimension(250, 30));
        jPanelLoyaltyID.add(loyalty_id);
        jPanel1.add(jPanelLoyaltyID);
        // The send box and the provider combo share a line; the combo is hidden while sending is
        // off.
        jPaneSendSMS.setPreferredSize(new Dimension(900, 40));
        jPaneSendSMS.setLayout(new FlowLayout(0));
        send_sms.setText("Envoi des SMS");
        send_sms.setPreferredSize(new Dimension(350, 30));
        send_sms.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.send_smsItemStateChanged(evt);
            }
        });
        jPaneSendSMS.add(send_sms);
        // Provider items; the selected one is stored under model.sms through comboValue.
        jModelSMS.setModel(new DefaultComboBoxModel<>(new String[]{"NEXMO", "SMSMODE"}));
        jModelSMS.setPreferredSize(new Dimension(250, 30));
        // JComboBox also fires action events on a programmatic setSelectedItem, so the provider
        // selection made in loadProperties runs jModelSMSActionPerformed too.
        jModelSMS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jModelSMSActionPerformed(evt);
            }
        });
        jPaneSendSMS.add(jModelSMS);
        jPanel1.add(jPaneSendSMS);
        jPanelSmsAPIKey.setPreferredSize(new Dimension(900, 40));
        jPanelSmsAPIKey.setLayout(new FlowLayout(0));
        labelSmsAPIKey.setText("Cl\u00e9 API");
        labelSmsAPIKey.setPreferredSize(new Dimension(350, 30));
        jPanelSmsAPIKey.add(labelSmsAPIKey);
        sms_api_key.setPreferredSize(new Dimension(250, 30));
        sms_api_key.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.sms_api_keyActionPerformed(evt);
            }
        });
        jPanelSmsAPIKey.add(sms_api_key);
        jPanel1.add(jPanelSmsAPIKey);
        jPanelSmsSecretKey.setPreferredSize(new Dimension(900, 40));
        jPanelSmsSecretKey.setLayout(new FlowLayout(0));
        labelSmsSecretKey.setText("API  Secret");
        labelSmsSecretKey.setPreferredSize(new Dimension(350, 30));
        jPanelSmsSecretKey.add(labelSmsSecretKey);
        sms_api_secret.setPreferredSize(new Dimension(250, 30));
        jPanelSmsSecretKey.add(sms_api_secret);
        jPanel1.add(jPanelSmsSecretKey);
        jPanelRestaurantName.setPreferredSize(new Dimension(900, 40));
        jPanelRestaurantName.setLayout(new FlowLayout(0));
        labelRestaurantName.setText("Nom de restaurant");
        labelRestaurantName.setPreferredSize(new Dimension(350, 30));
        jPanelRestaurantName.add(labelRestaurantName);
        restaurant_name.setPreferredSize(new Dimension(250, 30));
        jPanelRestaurantName.add(restaurant_name);
        jPanel1.add(jPanelRestaurantName);
        jPanelSmsPREFIX.setPreferredSize(new Dimension(900, 40));
        jPanelSmsPREFIX.setLayout(new FlowLayout(0));
        Labelsms_prefix.setText("Prefix");
        Labelsms_prefix.setPreferredSize(new Dimension(350, 30));
        jPanelSmsPREFIX.add(Labelsms_prefix);
        sms_prefix_Field.setPreferredSize(new Dimension(250, 30));
        sms_prefix_Field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.sms_prefix_FieldActionPerformed(evt);
            }
        });
        jPanelSmsPREFIX.add(sms_prefix_Field);
        jPanel1.add(jPanelSmsPREFIX);
        jPaneModeFranchise.setPreferredSize(new Dimension(900, 40));
        jPaneModeFranchise.setLayout(new FlowLayout(0));
        mode_franchise.setText("Mode franchise");
        mode_franchise.setPreferredSize(new Dimension(520, 30));
        mode_franchise.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.mode_franchiseItemStateChanged(evt);
            }
        });
        jPaneModeFranchise.add(mode_franchise);
        jPanel1.add(jPaneModeFranchise);
        jPanelFranchiseID.setPreferredSize(new Dimension(900, 40));
        jPanelFranchiseID.setLayout(new FlowLayout(0));
        labelFranchiseID.setText("ID de franchise");
        labelFranchiseID.setPreferredSize(new Dimension(350, 30));
        jPanelFranchiseID.add(labelFranchiseID);
        franchise_id.setPreferredSize(new Dimension(250, 30));
        jPanelFranchiseID.add(franchise_id);
        jPanel1.add(jPanelFranchiseID);
        // Saved as module.multi.tva; its handlers are empty.
        jPanelModuleMultiTVA.setPreferredSize(new Dimension(900, 40));
        jPanelModuleMultiTVA.setLayout(new FlowLayout(0));
        multi_tva.setText("Multi TVA");
        multi_tva.setPreferredSize(new Dimension(500, 30));
        multi_tva.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.multi_tvaItemStateChanged(evt);
            }
        });
        multi_tva.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.multi_tvaActionPerformed(evt);
            }
        });
        jPanelModuleMultiTVA.add(multi_tva);
        jPanel1.add(jPanelModuleMultiTVA);
        jPanelTVAGlobal.setPreferredSize(new Dimension(900, 40));
        jPanelTVAGlobal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelTVAGlobalKeyPressed(evt);
            }
        });
        jPanelTVAGlobal.setLayout(new FlowLayout(0));
        tva_global.setText("TVA Global");
        tva_global.setPreferredSize(new Dimension(520, 30));
        tva_global.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.tva_globalItemStateChanged(evt);
            }
        });
        tva_global.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.tva_globalActionPerformed(evt);
            }
        });
        jPanelTVAGlobal.add(tva_global);
        jPanel1.add(jPanelTVAGlobal);
        jPanelVersionCanada.setPreferredSize(new Dimension(900, 40));
        jPanelVersionCanada.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelVersionCanadaKeyPressed(evt);
            }
        });
        jPanelVersionCanada.setLayout(new FlowLayout(0));
        version_canada.setText("Version Canada");
        version_canada.setPreferredSize(new Dimension(520, 30));
        version_canada.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.version_canadaItemStateChanged(evt);
            }
        });
        version_canada.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.version_canadaActionPerformed(evt);
            }
        });
        jPanelVersionCanada.add(version_canada);
        jPanel1.add(jPanelVersionCanada);
        // MEV master box; its handler shows the MEV rows, gating the connection rows on the
        // delegation box.
        jPanelMev.setPreferredSize(new Dimension(900, 40));
        jPanelMev.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelMevKeyPressed(evt);
            }
        });
        jPanelMev.setLayout(new FlowLayout(0));
        module_mev.setText("MEV");
        module_mev.setPreferredSize(new Dimension(520, 30));
        module_mev.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.module_mevItemStateChanged(evt);
            }
        });
        module_mev.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.module_mevActionPerformed(evt);
            }
        });
        jPanelMev.add(module_mev);
        jPanel1.add(jPanelMev);
        // Delegation box; when checked, connection, port, address and certificate rows are hidden
        // even with MEV on.
        jPanelDelegatePrint.setPreferredSize(new Dimension(900, 40));
        jPanelDelegatePrint.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelDelegatePrintKeyPressed(evt);
            }
        });
        jPanelDelegatePrint.setLayout(new FlowLayout(0));
        delegate_print.setText("D\u00e9l\u00e9guer l'impression \u00e0 un \u00e9quipement ext\u00e9rieur");
        delegate_print.setPreferredSize(new Dimension(520, 30));
        delegate_print.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.delegate_printItemStateChanged(evt);
            }
        });
        delegate_print.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.delegate_printActionPerformed(evt);
            }
        });
        jPanelDelegatePrint.add(delegate_print);
        jPanel1.add(jPanelDelegatePrint);
        jPanelConnectionMEV.setPreferredSize(new Dimension(900, 40));
        jPanelConnectionMEV.setLayout(new FlowLayout(0));
        jLabelConnectionMEV.setFont(new Font("Tahoma", 0, 12));
        jLabelConnectionMEV.setText("Connexion MEV");
        jLabelConnectionMEV.setPreferredSize(new Dimension(200, 23));
        jPanelConnectionMEV.add(jLabelConnectionMEV);
        jListConnectionMEV.setPreferredSize(new Dimension(200, 30));
        // Item events arrive twice per change, DESELECTED for the old label and SELECTED for the
        // new; the handler reads the current index each time, so both runs agree.
        jListConnectionMEV.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.jListConnectionMEVItemStateChanged(evt);
            }
        });
        jPanelConnectionMEV.add(jListConnectionMEV);
        jPanel1.add(jPanelConnectionMEV);
        jPanelPortMev.setPreferredSize(new Dimension(900, 40));
        jPanelPortMev.setLayout(new FlowLayout(0));
        jLabelPortMEV.setFont(new Font("Tahoma", 0, 12));
        jLabelPortMEV.setText("Port MEV");
        jLabelPortMEV.setPreferredSize(new Dimension(200, 23));
        jPanelPortMev.add(jLabelPortMEV);
        // Eight fixed COM ports; a stored port outside this list cannot be selected.
        jListPortMEV.setModel(new DefaultComboBoxModel<>(new String[]{"COM1", "COM2", "COM3", "COM4", "COM5", "COM6",
                "COM7", "COM8"}));
        jListPortMEV.setPreferredSize(new Dimension(200, 30));
        jPanelPortMev.add(jListPortMEV);
        jPanel1.add(jPanelPortMev);
        jPanelMevAddress.setPreferredSize(new Dimension(850, 40));
        jPanelMevAddress.setLayout(new FlowLayout(0));
        jLabelAddressMev.setText("Adresse IP de MEV");
        jLabelAddressMev.setPreferredSize(new Dimension(200, 30));
        jPanelMevAddress.add(jLabelAddressMev);
        addressMEV.setPreferredSize(new Dimension(300, 30));
        jPanelMevAddress.add(addressMEV);
        jPanel1.add(jPanelMevAddress);
        jPanelMevModeContinuity.setPreferredSize(new Dimension(900, 40));
        jPanelMevModeContinuity.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelMevModeContinuityKeyPressed(evt);
            }
        });
        jPanelMevModeContinuity.setLayout(new FlowLayout(0));
        mode_continuity_mev.setText("Mode continuit\u00e9");
        mode_continuity_mev.setPreferredSize(new Dimension(520, 30));
        mode_continuity_mev.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.mode_continuity_mevItemStateChanged(evt);
            }
        });
        mode_continuity_mev.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.mode_continuity_mevActionPerformed(evt);
            }
        });
        jPanelMevModeContinuity.add(mode_continuity_mev);
        jPanel1.add(jPanelMevModeContinuity);
        // Drawer box; its handler shows the drawer port row only while checked.
        jPanelOpenDrawer.setPreferredSize(new Dimension(900, 40));
        jPanelOpenDrawer.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelOpenDrawerKeyPressed(evt);
            }
        });
        jPanelOpenDrawer.setLayout(new FlowLayout(0));
        connect_cash_drawer.setText("Connecter le tiroir caisse directement \u00e0 la caisse");
        connect_cash_drawer.setPreferredSize(new Dimension(520, 30));
        connect_cash_drawer.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.connect_cash_drawerItemStateChanged(evt);
            }
        });
        connect_cash_drawer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.connect_cash_drawerActionPerformed(evt);
            }
        });
        jPanelOpenDrawer.add(connect_cash_drawer);
        jPanel1.add(jPanelOpenDrawer);
        jPanelPortDrawer.setPreferredSize(new Dimension(900, 40));
        jPanelPortDrawer.setLayout(new FlowLayout(0));
        jLabelPortDrawer.setFont(new Font("Tahoma", 0, 12));
        jLabelPortDrawer.setText("Port tiroir caisse");
        jLabelPortDrawer.setPreferredSize(new Dimension(200, 23));
        jPanelPortDrawer.add(jLabelPortDrawer);
        jListPortDrawer.setModel(new DefaultComboBoxModel<>(new String[]{"COM1", "COM2", "COM3", "COM4", "COM5", "COM6",
                "COM7", "COM8"}));
        jListPortDrawer.setPreferredSize(new Dimension(200, 30));
        jListPortDrawer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jListPortDrawerActionPerformed(evt);
            }
        });
        jPanelPortDrawer.add(jListPortDrawer);
        jPanel1.add(jPanelPortDrawer);
        jPanelMevTPS.setPreferredSize(new Dimension(850, 40));
        jPanelMevTPS.setLayout(new FlowLayout(0));
        jLabelMevTPS.setText("TPS");
        jLabelMevTPS.setPreferredSize(new Dimension(200, 30));
        jPanelMevTPS.add(jLabelMevTPS);
        tps_value.setPreferredSize(new Dimension(300, 30));
        jPanelMevTPS.add(tps_value);
        jPanel1.add(jPanelMevTPS);
        jPanelMevTVQ.setPreferredSize(new Dimension(850, 40));
        jPanelMevTVQ.setLayout(new FlowLayout(0));
        jLabelMevTVQ.setText("TVQ");
        jLabelMevTVQ.setPreferredSize(new Dimension(200, 30));
        jPanelMevTVQ.add(jLabelMevTVQ);
        tvq_value.setPreferredSize(new Dimension(300, 30));
        jPanelMevTVQ.add(tvq_value);
        jPanel1.add(jPanelMevTVQ);
        // Certificate import for MEV; the button passes the MEV alias to chooseCertificatFile.
        jPanelMEVTrustCertificat.setPreferredSize(new Dimension(900, 40));
        jPanelMEVTrustCertificat.setLayout(new FlowLayout(0));
        jLabelMevTrustCertificat.setText("MEV Certificat");
        jLabelMevTrustCertificat.setPreferredSize(new Dimension(200, 30));
        jPanelMEVTrustCertificat.add(jLabelMevTrustCertificat);
        jButtonMEVTrustCertificat.setBackground(new Color(153, 204, 255));
        jButtonMEVTrustCertificat.setText("Importer certificat");
        jButtonMEVTrustCertificat.setMinimumSize(new Dimension(300, 30));
        jButtonMEVTrustCertificat.setPreferredSize(new Dimension(300, 30));
        jButtonMEVTrustCertificat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonMEVTrustCertificatActionPerformed(evt);
            }
        });
        jPanelMEVTrustCertificat.add(jButtonMEVTrustCertificat);
        jPanel1.add(jPanelMEVTrustCertificat);
        // Clover master box; its handler controls the six Clover rows.
        jPanelClover.setPreferredSize(new Dimension(900, 40));
        jPanelClover.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelCloverKeyPressed(evt);
            }
        });
        jPanelClover.setLayout(new FlowLayout(0));
        module_clover.setText("Clover");
        module_clover.setPreferredSize(new Dimension(520, 30));
        module_clover.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.module_cloverItemStateChanged(evt);
            }
        });
        module_clover.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.module_cloverActionPerformed(evt);
            }
        });
        jPanelClover.add(module_clover);
        jPanel1.add(jPanelClover);
        jPanelCloverId.setPreferredSize(new Dimension(850, 40));
        jPanelCloverId.setLayout(new FlowLayout(0));
        jLabelCloverId.setText("Clover ID");
        jLabelCloverId.setPreferredSize(new Dimension(200, 30));
        jPanelCloverId.add(jLabelCloverId);
        cloverId.setPreferredSize(new Dimension(300, 30));
        jPanelCloverId.add(cloverId);
        jPanel1.add(jPanelCloverId);
        jPanelCloverMerchant.setPreferredSize(new Dimension(850, 40));
        jPanelCloverMerchant.setLayout(new FlowLayout(0));
        jLabelCloverMerchant.setText("Id de marchand");
        jLabelCloverMerchant.setPreferredSize(new Dimension(200, 30));
        jPanelCloverMerchant.add(jLabelCloverMerchant);
        idMerchantClover.setPreferredSize(new Dimension(300, 30));
        jPanelCloverMerchant.add(idMerchantClover);
        jPanel1.add(jPanelCloverMerchant);
        jPanelCloverAddress.setPreferredSize(new Dimension(850, 40));
        jPanelCloverAddress.setLayout(new FlowLayout(0));
        jLabelCloverAddress.setText("Adresse IP de Clover");
        jLabelCloverAddress.setPreferredSize(new Dimension(200, 30));
        jPanelCloverAddress.add(jLabelCloverAddress);
        cloverAddress.setPreferredSize(new Dimension(300, 30));
        jPanelCloverAddress.add(cloverAddress);
        jPanel1.add(jPanelCloverAddress);
        jPanelCloverTrustCertificat.setPreferredSize(new Dimension(900, 40));
        jPanelCloverTrustCertificat.setLayout(new FlowLayout(0));
        jLabelCloverTrustCertificat.setText("Clover Certificat");
        jLabelCloverTrustCertificat.setPreferredSize(new Dimension(200, 30));
        jPanelCloverTrustCertificat.add(jLabelCloverTrustCertificat);
        jButtonCloverTrustCertificat.setBackground(new Color(153, 204, 255));
        jButtonCloverTrustCertificat.setText("Importer certificat");
        jButtonCloverTrustCertificat.setMinimumSize(new Dimension(300, 30));
        jButtonCloverTrustCertificat.setPreferredSize(new Dimension(300, 30));
        jButtonCloverTrustCertificat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonCloverTrustCertificatActionPerformed(evt);
            }
        });
        jPanelCloverTrustCertificat.add(jButtonCloverTrustCertificat);
        jPanel1.add(jPanelCloverTrustCertificat);
        jPanelCloverDevMode.setPreferredSize(new Dimension(900, 40));
        jPanelCloverDevMode.setLayout(new FlowLayout(0));
        cloverDevMode.setText("Mode Clover d\u00e9veloppeur");
        cloverDevMode.setPreferredSize(new Dimension(200, 30));
        cloverDevMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.cloverDevModeItemStateChanged(evt);
            }
        });
        cloverDevMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.cloverDevModeActionPerformed(evt);
            }
        });
        jPanelCloverDevMode.add(cloverDevMode);
        jPanel1.add(jPanelCloverDevMode);
        // Test buttons that call display and ping on the Clover service.
        jPanelCloverDisplayMessage.setPreferredSize(new Dimension(850, 40));
        jPanelCloverDisplayMessage.setLayout(new FlowLayout(0));
        jButtonCloverDisplayMessage.setText("message clover");
        jButtonCloverDisplayMessage.setPreferredSize(new Dimension(200, 30));
        jButtonCloverDisplayMessage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonCloverDisplayMessageActionPerformed(evt);
            }
        });
        jPanelCloverDisplayMessage.add(jButtonCloverDisplayMessage);
        jButtonCloverping.setText("ping  clover");
        jButtonCloverping.setPreferredSize(new Dimension(200, 30));
        jButtonCloverping.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonCloverpingActionPerformed(evt);
            }
        });
        jPanelCloverDisplayMessage.add(jButtonCloverping);
        jPanel1.add(jPanelCloverDisplayMessage);
        // CashLogy box; its click handler refills the three credential fields from config.
        cashLogyPanel1.setPreferredSize(new Dimension(900, 40));
        cashLogyPanel1.setLayout(new FlowLayout(0));
        cashLogyCheack1.setText("CashLogy (TP)");
        cashLogyCheack1.setPreferredSize(new Dimension(520, 30));
        cashLogyCheack1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.cashLogyCheack1ItemStateChanged(evt);
            }
        });
        cashLogyCheack1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.cashLogyCheack1ActionPerformed(evt);
            }
        });
        cashLogyPanel1.add(cashLogyCheack1);
        jPanel1.add(cashLogyPanel1);
        cashLogyInfoPanel1.setPreferredSize(new Dimension(900, 150));
        cashLogyInfoPanel1.setLayout(new FlowLayout(0));
        ipAdressecashLogy.setPreferredSize(new Dimension(850, 40));
        ipAdressecashLogy.setLayout(new FlowLayout(0));
        jLabel21.setText("Adresse IP de serveur");
        jLabel21.setPreferredSize(new Dimension(200, 30));
        ipAdressecashLogy.add(jLabel21);
        ipcashlogyText.setPreferredSize(new Dimension(300, 30));
        ipAdressecashLogy.add(ipcashlogyText);
        cashLogyInfoPanel1.add(ipAdressecashLogy);
        loginPanelcashLogy.setPreferredSize(new Dimension(850, 40));
        loginPanelcashLogy.setLayout(new FlowLayout(0));
        jLabel22.setText("Login");
        jLabel22.setPreferredSize(new Dimension(200, 30));
        loginPanelcashLogy.add(jLabel22);
        logincashLogyText1.setPreferredSize(new Dimension(300, 30));
        loginPanelcashLogy.add(logincashLogyText1);
        cashLogyInfoPanel1.add(loginPanelcashLogy);
        passwordPanel1.setPreferredSize(new Dimension(850, 40));
        passwordPanel1.setLayout(new FlowLayout(0));
        jLabel23.setText("Mot de passe");
        jLabel23.setPreferredSize(new Dimension(200, 30));
        passwordPanel1.add(jLabel23);
        passwordTextcashLogy1.setPreferredSize(new Dimension(300, 30));
        passwordPanel1.add(passwordTextcashLogy1);
        cashLogyInfoPanel1.add(passwordPanel1);
        jPanel1.add(cashLogyInfoPanel1);
        // limitTagsToShow is added to jPanel1 without a row panel; its 800 width between 900-wide
        // neighbours still gives it a line of its own.
        limitTagsToShow.setText("Limiter l'affichage des tags sur la caisse");
        limitTagsToShow.setPreferredSize(new Dimension(800, 30));
        limitTagsToShow.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.limitTagsToShowItemStateChanged(evt);
            }
        });
        limitTagsToShow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.limitTagsToShowActionPerformed(evt);
            }
        });
        jPanel1.add(limitTagsToShow);
        // showTags appends one checkbox per tag to jPanelTags after the heading label; the whole
        // block follows the limit box.
        jPanelChooseTags.setPreferredSize(new Dimension(900, 150));
        jPanelChooseTags.setLayout(new FlowLayout(0));
        jPanelTags.setPreferredSize(new Dimension(800, 100));
        jPanelTags.setLayout(new FlowLayout(0));
        jLabelChooseTags.setText("Les tags \u00e0 choisir");
        jLabelChooseTags.setPreferredSize(new Dimension(850, 30));
        jPanelTags.add(jLabelChooseTags);
        jPanelChooseTags.add(jPanelTags);
        jPanel1.add(jPanelChooseTags);
        jPanelAvomark.setPreferredSize(new Dimension(900, 40));
        jPanelAvomark.setLayout(new FlowLayout(0));
        avomark.setText("Avomark");
        avomark.setPreferredSize(new Dimension(520, 30));
        avomark.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.avomarkItemStateChanged(evt);
            }
        });
        jPanelAvomark.add(avomark);
        jPanel1.add(jPanelAvomark);
        // Avomark credential block, shown by loadInfoAvomark and by the Avomark handler.
        jPanelInfoAvomark.setPreferredSize(new Dimension(900, 150));
        jPanelInfoAvomark.setLayout(new FlowLayout(0));
        panelIdClientAvomark.setPreferredSize(new Dimension(850, 40));
        panelIdClientAvomark.setLayout(new FlowLayout(0));
        jLabel24.setText("Username");
        jLabel24.setPreferredSize(new Dimension(200, 30));
        panelIdClientAvomark.add(jLabel24);
        usernameAvomark.setPreferredSize(new Dimension(300, 30));
        panelIdClientAvomark.add(usernameAvomark);
        jPanelInfoAvomark.add(panelIdClientAvomark);
        panelSecretClientAvomark.setPreferredSize(new Dimension(850, 40));
        panelSecretClientAvomark.setLayout(new FlowLayout(0));
        jLabel25.setText("Mot de passe");
        jLabel25.setPreferredSize(new Dimension(200, 30));
        panelSecretClientAvomark.add(jLabel25);
        passwordAvomark.setPreferredSize(new Dimension(300, 30));
        panelSecretClientAvomark.add(passwordAvomark);
        jPanelInfoAvomark.add(panelSecretClientAvomark);
        panelIdDevice1.setPreferredSize(new Dimension(850, 40));
        panelIdDevice1.setLayout(new FlowLayout(0));
        jLabel26.setText("ID Materiel");
        jLabel26.setPreferredSize(new Dimension(200, 30));
        panelIdDevice1.add(jLabel26);
        terminalIdAvomark.setPreferredSize(new Dimension(300, 30));
        panelIdDevice1.add(terminalIdAvomark);
        jPanelInfoAvomark.add(panelIdDevice1);
        jPanel1.add(jPanelInfoAvomark);
        // Night tariff box; its handlers are empty, so the hour and percentage rows stay visible
        // either way.
        jPanelNightTariff.setPreferredSize(new Dimension(900, 40));
        jPanelNightTariff.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelNightTariffKeyPressed(evt);
            }
        });
        jPanelNightTariff.setLayout(new FlowLayout(0));
        module_night_tariff.setText("Tarif de nuit");
        module_night_tariff.setPreferredSize(new Dimension(520, 30));
        module_night_tariff.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.module_night_tariffItemStateChanged(evt);
            }
        });
        module_night_tariff.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.module_night_tariffActionPerformed(evt);
            }
        });
        jPanelNightTariff.add(module_night_tariff);
        jPanel1.add(jPanelNightTariff);
        jPanelScheduleNightTariff.setPreferredSize(new Dimension(900, 40));
        jPanelScheduleNightTariff.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelScheduleNightTariffKeyPressed(evt);
            }
        });
        jPanelScheduleNightTariff.setLayout(new FlowLayout(0));
        jLabelHourStartNightTariff.setText("Heure de d\u00e9but");
        jLabelHourStartNightTariff.setPreferredSize(new Dimension(200, 30));
        jPanelScheduleNightTariff.add(jLabelHourStartNightTariff);
        hourStartNightTariff.setPreferredSize(new Dimension(150, 30));
        jPanelScheduleNightTariff.add(hourStartNightTariff);
        jLabelHourEndNightTariff.setText("Heure fin");
        jLabelHourEndNightTariff.setPreferredSize(new Dimension(200, 30));
        jPanelScheduleNightTariff.add(jLabelHourEndNightTariff);
        hourEndNightTariff.setPreferredSize(new Dimension(150, 30));
        jPanelScheduleNightTariff.add(hourEndNightTariff);
        jPanel1.add(jPanelScheduleNightTariff);
        jPanelScheduleNightTariff1.setPreferredSize(new Dimension(900, 40));
        jPanelScheduleNightTariff1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelScheduleNightTariff1KeyPressed(evt);
            }
        });
        jPanelScheduleNightTariff1.setLayout(new FlowLayout(0));
        jLabelHourStartNightTariff1.setText("Pourcentage \u00e0 ajouter");
        jLabelHourStartNightTariff1.setPreferredSize(new Dimension(200, 30));
        jPanelScheduleNightTariff1.add(jLabelHourStartNightTariff1);
        percentage_night_tariff.setPreferredSize(new Dimension(150, 30));
        jPanelScheduleNightTariff1.add(percentage_night_tariff);
        jPanel1.add(jPanelScheduleNightTariff1);
        // jPanel1 becomes the scroll pane's view, and the scroll pane fills this BorderLayout
        // panel.
        jScrollPane1.setViewportView(jPanel1);
        add(jScrollPane1, "Center");
    }

    /**
     * Empty handler; the Allo Resto flag is read straight from the box by saveProperties under
     * allo.resto.
     */
    private void alloRestoActionPerformed(java.awt.event.ActionEvent evt) {}

    private void alloRestoItemStateChanged(java.awt.event.ItemEvent evt) {}

    /**
     * Shows the Qoodos credential rows only while the box is checked; it runs for user clicks and
     * for a setSelected in loadProperties that changes the state.
     */
    private void qoodosItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            jPanelInfoQoodos.setVisible(true);
        } else{
            jPanelInfoQoodos.setVisible(false);
        }
    }

    /**
     * Empty; the change handler below carries the MySQL visibility logic.
     */
    private void kitchenCompositeItemStateChanged(java.awt.event.ItemEvent evt) {}

    /**
     * Five rows depend on the MySQL box: host and port, name/user/password, order handling, unpaid
     * orders and shared orders.
     */
    private void kitchenCompositeStateChanged(javax.swing.event.ChangeEvent evt) {
        jPanelKitchenDB.setVisible(kitchenComposite.isSelected());
        jPanelKitchenDB2.setVisible(kitchenComposite.isSelected());
        jPanelMysqlQR.setVisible(kitchenComposite.isSelected());
        jPanelSaveOrderOntPaid.setVisible(kitchenComposite.isSelected());
        panelSharedOrders.setVisible(kitchenComposite.isSelected());
    }

    private void qoodosActionPerformed(java.awt.event.ActionEvent evt) {}

    /**
     * The recharge day picker follows the staff meal credit box.
     */
    private void credit_employeeStateChanged(javax.swing.event.ChangeEvent evt) {
        panelDayRecharge.setVisible(credit_employee.isSelected());        
    }

    /**
     * Empty; send.kitchen is read only in loadProperties and saveProperties.
     */
    private void send_kitchenStateChanged(javax.swing.event.ChangeEvent evt) {}

    /**
     * Shows the Glory credential block only while the box is checked, both for clicks and for
     * changes made during loading.
     */
    private void gloryCheackItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            gloryInfoPanel.setVisible(true);
        } else{
            gloryInfoPanel.setVisible(false);
        }
    }

    private void send_kitchenActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * The hide-stock row follows the stock management box.
     */
    private void gestionStockStateChanged(javax.swing.event.ChangeEvent evt) {
        panelHideStock.setVisible(gestionStock.isSelected());
    }

    private void saveOrderSlaveItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void saveOrderSlaveStateChanged(javax.swing.event.ChangeEvent evt) {
        
    }

    /**
     * Both loyalty sub-rows follow the card box; the spinner inside the second row is further
     * gated by check_number_useCard.
     */
    private void loyalty_cardStateChanged(javax.swing.event.ChangeEvent evt) {
        panelMinSoldeLoyaltyCard.setVisible(loyalty_card.isSelected());        
        panelNumberUserLoyaltyCard.setVisible(loyalty_card.isSelected());        
    }

    /**
     * Hides only the spinner and its "par jour" label, leaving the check box itself visible.
     */
    private void check_number_useCardStateChanged(javax.swing.event.ChangeEvent evt) {
        label_check_useCard.setVisible(check_number_useCard.isSelected());
        number_use_loyylty_card.setVisible(check_number_useCard.isSelected());
    }

    /**
     * Runs only on user clicks. Checking fills the three Glory fields from the saved config with
     * fixed fallbacks, which discards unsaved edits in those fields; unchecking only hides the
     * block.
     */
    private void gloryCheackActionPerformed(java.awt.event.ActionEvent evt) {
        if (gloryCheack.isSelected()) {
            gloryCheack.setSelected(true);
            ipGloryText.setText(config.getStringPropertyWithDefaultValue("module.glory.ip", "192.168.0.25"));
            loginGloryText.setText(config.getStringPropertyWithDefaultValue("module.glory.login", "glory"));
            passwordTextGlory.setText(config.getStringPropertyWithDefaultValue("module.glory.password", "glory110"));
            gloryInfoPanel.setVisible(true);
        } else {
            gloryCheack.setSelected(false);
            gloryInfoPanel.setVisible(false);
        }
    }

    /**
     * Recomputes the online block. Example: online on and tracking off shows idText and the three
     * follow-up rows; online off with tracking still checked hides idText and the tracking box but
     * keeps the follow-up rows because of the OR.
     */
    private void ordersOnLineCheackStateChanged(javax.swing.event.ChangeEvent evt) {
        idText.setVisible(ordersOnLineCheack.isSelected() && !suivi_online_order.isSelected());
        suivi_online_order.setVisible(ordersOnLineCheack.isSelected());
        jPanelOnlineOrderSoundNotification.setVisible((ordersOnLineCheack.isSelected() ||  suivi_online_order.isSelected()));
        jPanelAutoAcceptOnlineOrder.setVisible((ordersOnLineCheack.isSelected() || suivi_online_order.isSelected()));
        jPanelClickCollectV3.setVisible((ordersOnLineCheack.isSelected() || suivi_online_order.isSelected()));
    }

    /**
     * Tracking on shows the four hide-name rows and hides idText; the sound, auto-accept and click
     * and collect rows use the same OR rule as the online handler.
     */
    private void suivi_online_orderItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelHideNameCategories.setVisible(suivi_online_order.isSelected());
        jPanelHideNameSubCategories.setVisible(suivi_online_order.isSelected());
        jPanelHideNameProducts.setVisible(suivi_online_order.isSelected());
        jPanelHideNameOptions.setVisible(suivi_online_order.isSelected());
        idText.setVisible(ordersOnLineCheack.isSelected() && !suivi_online_order.isSelected());
        jPanelOnlineOrderSoundNotification.setVisible((ordersOnLineCheack.isSelected() ||  suivi_online_order.isSelected()));
        jPanelAutoAcceptOnlineOrder.setVisible((ordersOnLineCheack.isSelected() || suivi_online_order.isSelected()));  
        jPanelClickCollectV3.setVisible((ordersOnLineCheack.isSelected() || suivi_online_order.isSelected()));  
    }

    private void orderPlatFormActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void showInfoPlatFormActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * The platform info row follows the platform box.
     */
    private void orderPlatFormItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelShowInfoPlatForm.setVisible(orderPlatForm.isSelected());
    }

    /**
     * Empty; the hide-name flags are read straight from their boxes when saving.
     */
    private void checkBoxHideNameOptionsItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void checkBoxHideNameOptionsActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void checkBoxHideNameProductsItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void checkBoxHideNameProductsActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void checkBoxHideNameCategoriesItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void checkBoxHideNameCategoriesActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void checkBoxHideNameSubCategoriesItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void checkBoxHideNameSubCategoriesActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    
    /**
     * Empty; send.nopaid.order is read straight from the box when saving.
     */
    private void saveOrderNotPaidItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void saveOrderNotPaidStateChanged(javax.swing.event.ChangeEvent evt) {
        
    }

    private void saveOrderNotPaidActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Empty; the MySQL host is only read by saveProperties.
     */
    private void hostnameActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void saveSharedOrderItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void saveSharedOrderStateChanged(javax.swing.event.ChangeEvent evt) {
        
    }

    /**
     * Besides the six Uber rows, a toggle reloads storeId from UberService when
     * AppLocal.MODULE_UBER_EATS is true, replacing unsaved text in the field.
     */
    private void uberEatsItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelUberEatsStore.setVisible(uberEats.isSelected());
        jPanelUberEatsSoundNotification.setVisible(uberEats.isSelected());
        jPanelPrintTicketUberEats.setVisible(uberEats.isSelected());
        jPanelUberDevMode.setVisible(uberEats.isSelected());
        jPanelResearchUberPorductByName.setVisible(uberEats.isSelected());
        jPanelAutoAcceptUberEatOrder.setVisible(uberEats.isSelected());
        if(AppLocal.MODULE_UBER_EATS){
            mUberService =UberService.getInstance();
            String store_id = mUberService.getStoreID();
            storeId.setText(store_id);        
        }        
    }

    /**
     * Empty; the Uber flag and store ID are applied only in saveProperties.
     */
    private void uberEatsActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void storeIdActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void soundNotificationItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void soundNotificationActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void soundNotificationOnLineOrderItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void soundNotificationOnLineOrderActionPerformed(java.awt.event.ActionEvent evt) {
        
    }


    /**
     * comboValue never returns null, so is_nexmo reduces to a case-insensitive NEXMO check. With
     * sending on, the combo, API key and prefix rows show; the secret key and restaurant name rows
     * show only for NEXMO.
     */
    private void send_smsItemStateChanged(ItemEvent evt) {
        String model_sms = comboValue(jModelSMS.getSelectedItem());
        jModelSMS.setVisible(send_sms.isSelected());
        boolean is_nexmo = (model_sms == null || model_sms.isEmpty())?false : model_sms.equalsIgnoreCase("NEXMO") ;
        jPanelSmsAPIKey.setVisible(send_sms.isSelected());
        jPanelSmsSecretKey.setVisible((send_sms.isSelected()) && is_nexmo );
        jPanelSmsPREFIX.setVisible(send_sms.isSelected());        
        jPanelRestaurantName.setVisible((send_sms.isSelected() && is_nexmo));
    }

    /**
     * Empty; borne.orders.enabled is read straight from the box when saving.
     */
    private void borneOrdersActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void orderDriveItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void orderDriveActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void printTicketUberEatsItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void printTicketUberEatsActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Empty; mode.franchise has no dependent rows.
     */
    private void mode_franchiseItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    /**
     * Shows the loyalty ID row with the box. Any change, checking or unchecking, also clears
     * avomark, whose own handler clears customer_loyalty in turn, so the two handlers re-enter
     * each other.
     */
    private void customer_loyaltyItemStateChanged(java.awt.event.ItemEvent evt) {
         jPanelLoyaltyID.setVisible( customer_loyalty.isSelected());
         if (avomark.isSelected())
             avomark.setSelected(false);
    }

    private void autoAcceptOnlineOrderItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void autoAcceptOnlineOrderActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Empty; opening.mode is only read and written by loadProperties and saveProperties.
     */
    private void opening_modeItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void uberDevModeItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void uberDevModeActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void click_collect_v3ItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void click_collect_v3ActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Delegates to downloadParams, which only sets a flag on SettingService.
     */
    private void jButtonDownloadParamsActionPerformed(java.awt.event.ActionEvent evt) {
        downloadParams();
    }

    /**
     * Empty; add.tarif has no dependent rows, and the tariff row stays visible.
     */
    private void add_tariffsItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void moduleDeliveryItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void moduleDeliveryActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Four Otter rows follow the box, and as with Uber the store ID field is reloaded from
     * OtterService on each toggle when AppLocal.MODULE_OTTER is true.
     */
    private void otterItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelOtterStore.setVisible(otter.isSelected());
        jPanelOtterDevMode.setVisible(otter.isSelected());
        jPanelAutoAcceptOtterOrder.setVisible(otter.isSelected());   
        jPanelResetOtterOrder.setVisible(otter.isSelected());        

        if(AppLocal.MODULE_OTTER){
            mOtterService = OtterService.getInstance();
            String store_id = mOtterService.getStoreID();
            storeIdOtter.setText(store_id);     
        }           
    }

    /**
     * Empty; the Otter store ID is pushed into the service only by saveProperties.
     */
    private void otterActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void storeIdOtterActionPerformed(java.awt.event.ActionEvent evt) {
        
    }




    private void otterDevModeItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void otterDevModeActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void autoAcceptOtterOrderItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void autoAcceptOtterOrderActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Calls delete on OtterService and shows a 1.5-second success notification at the top centre;
     * with AppLocal.MODULE_OTTER false the click does nothing.
     */
    private void jButtonResetOtterActionPerformed(java.awt.event.ActionEvent evt) {
        if(AppLocal.MODULE_OTTER){
            mOtterService = OtterService.getInstance();
            mOtterService.delete();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Reset.", 1500,  NPosition.TOP_CENTER);
        }         
        
    }

    /**
     * Rushour rows follow the box; unlike Uber, Otter and Deliveroo, the store ID is not reloaded
     * on toggle.
     */
    private void rushourItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelRushourStore.setVisible(rushour.isSelected());
        jPanelAutoAcceptRushourOrder.setVisible(rushour.isSelected());
    }

    /**
     * Empty; Rushour changes reach the service only through saveProperties.
     */
    private void rushourActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void rushour_storeIdActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void autoAcceptRushourOrderItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void autoAcceptRushourOrderActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void researchUberProductByNameItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void researchUberProductByNameActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    
    /**
     * Five Deliveroo rows follow the box, including the logo row, and the location ID is reloaded
     * from DeliveroService on each toggle when AppLocal.MODULE_DELIVERO is true.
     */
    private void deliverooItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelDeliverooLocationID.setVisible(deliveroo.isSelected());
        jPanelDeliverooDevMode.setVisible(deliveroo.isSelected());
        jPanelAutoAcceptDeliverooOrder.setVisible(deliveroo.isSelected());
        jPanelLogoDeliveroo.setVisible(deliveroo.isSelected());        
        jPanelPrintTicketDeliveroo.setVisible(deliveroo.isSelected());
        if(AppLocal.MODULE_DELIVERO){
            mDeliveroService =DeliveroService.getInstance();
            String location_id = mDeliveroService.getLocationID();
            deliverooLocationID.setText(location_id);     
        }          
    }


    /**
     * Empty; the location ID is compared with the service's value only at save time.
     */
    private void deliverooActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void deliverooLocationIDActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void deliverooDevModeItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void deliverooDevModeActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void sms_api_keyActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void sms_prefix_FieldActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Connection, port, address and certificate rows need MEV on and delegation off; continuity,
     * TPS, TVQ and the delegation row need only MEV on.
     */
    private void module_mevItemStateChanged(java.awt.event.ItemEvent evt) {
        
       
       jPanelMevAddress.setVisible( module_mev.isSelected() && !delegate_print.isSelected());      
       jPanelMevModeContinuity.setVisible(module_mev.isSelected());          
       jPanelConnectionMEV.setVisible( module_mev.isSelected() && !delegate_print.isSelected());      
       jPanelPortMev.setVisible( module_mev.isSelected() && !delegate_print.isSelected());      
       jPanelMevTPS.setVisible( module_mev.isSelected());   
       jPanelMevTVQ.setVisible( module_mev.isSelected());   
       jPanelDelegatePrint.setVisible( module_mev.isSelected());   
       jPanelMEVTrustCertificat.setVisible( module_mev.isSelected() && !delegate_print.isSelected());   
    }

    /**
     * Empty; module.mev is read straight from the box when saving.
     */
    private void module_mevActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jPanelMevKeyPressed(java.awt.event.KeyEvent evt) {
        
        
    }

    private void click_collect_v5ItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void click_collect_v5ActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Empty; the change handler does the MySQL visibility work.
     */
    private void kitchenCompositeActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Location, auto-print and print-text rows follow the Dishop box; the type and printer rows
     * are not touched here.
     */
    private void dishopItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelDishopLocation.setVisible(dishop.isSelected());
        jPanelDishopAutoPrint.setVisible(dishop.isSelected());
        jPanelPrintTextDishopInTicket.setVisible(dishop.isSelected());        
    }

    /**
     * Empty; the Dishop location ID reaches the service only through saveProperties.
     */
    private void dishopActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

   
    private void dishop_location_idActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void autoPrintDishopItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void autoPrintDishopActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Empty; auto.accept.deliveroo.order is read straight from the box when saving.
     */
    private void autoAcceptDeliverooOrderItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void autoAcceptDeliverooOrderActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * Empty; the action handler below does the CashLogy work.
     */
    private void cashLogyCheack1ItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    /**
     * Mirror of the Glory click handler with empty fallbacks, run only on user clicks; checking
     * refills the three fields from the saved config.
     */
    private void cashLogyCheack1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (cashLogyCheack1.isSelected()) {
            cashLogyCheack1.setSelected(true);
            ipcashlogyText.setText(config.getStringPropertyWithDefaultValue("module.cashlogy.ip", ""));
            logincashLogyText1.setText(config.getStringPropertyWithDefaultValue("module.cashlogy.login", ""));
            passwordTextcashLogy1.setText(config.getStringPropertyWithDefaultValue("module.cashlogy.password", ""));
            cashLogyInfoPanel1.setVisible(true);
        } else {
            cashLogyCheack1.setSelected(false);
            cashLogyInfoPanel1.setVisible(false);
        }
    }

    /**
     * Empty; save.order.slave is read straight from the box when saving.
     */
    private void saveOrderSlaveActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void mode_continuity_mevItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void mode_continuity_mevActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jPanelMevModeContinuityKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    /**
     * Empty; version.canada has no dependent rows here.
     */
    private void version_canadaItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void version_canadaActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jPanelVersionCanadaKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    /**
     * Calls display on the Clover service; the outcome is not shown here.
     */
    private void jButtonCloverDisplayMessageActionPerformed(ActionEvent evt) {
        mCloverService = CloverService.getInstance();
        mCloverService.display();
    }

    /**
     * Calls ping on the Clover service; the outcome is not shown here.
     */
    private void jButtonCloverpingActionPerformed(ActionEvent evt) {
        mCloverService = CloverService.getInstance();
        mCloverService.ping();
    }

    /**
     * Maps the selected index back to a key through the insertion-ordered map. Example: index 0 is
     * "serial_connection", showing the COM port row and hiding the IP row; index 1 does the
     * opposite. A -1 index throws IndexOutOfBoundsException.
     */
    private void jListConnectionMEVItemStateChanged(java.awt.event.ItemEvent evt) {
        List<String> listConnectionMEV = new ArrayList<>();
        listConnectionMEV.addAll(mapConnectionMEV.keySet());
        String type_connection = listConnectionMEV.get(jListConnectionMEV.getSelectedIndex());
        System.out.println("type_connection : "+type_connection);
        if(type_connection != null && type_connection.equals("serial_connection") ){
            jPanelPortMev.setVisible(true);
            jPanelMevAddress.setVisible(false);
        }else{
            jPanelPortMev.setVisible(false);
            jPanelMevAddress.setVisible(true);
        }
    }

    /**
     * Rows toggled by the module handlers; each holds one option so it can be hidden as a unit.
     */
    private JPanel jPanelAutoAcceptDeliverooOrder;

    private JPanel jPanelAutoAcceptOnlineOrder;

    private JPanel jPanelAutoAcceptOtterOrder;

    private JPanel jPanelAutoAcceptRushourOrder;

    private JPanel jPanelAutoAcceptUberEatOrder;

    private JPanel jPanelClickCollectV3;

    private JPanel jPanelConnectionMEV;

    private JPanel jPanelDelegatePrint;

    private JPanel jPanelDeliverooDevMode;

    private JPanel jPanelDeliverooLocationID;

    private JPanel jPanelDishopAutoPrint;

    private JPanel jPanelDishopLocation;

    private JPanel jPanelHideNameCategories;

    private JPanel jPanelHideNameOptions;

    private JPanel jPanelHideNameProducts;

    private JPanel jPanelHideNameSubCategories;

    private JPanel jPanelInfoQoodos;

    private JPanel jPanelKitchenDB;

    private JPanel jPanelKitchenDB2;

    private JPanel jPanelLogoDeliveroo;

    private JPanel jPanelLoyaltyID;

    private JPanel jPanelMEVTrustCertificat;

    private JPanel jPanelMevModeContinuity;

    private JPanel jPanelMevTPS;

    private JPanel jPanelMevTVQ;

    private JPanel jPanelMysqlQR;

    private JPanel jPanelOnlineOrderSoundNotification;

    private JPanel jPanelOtterDevMode;

    private JPanel jPanelOtterStore;

    private JPanel jPanelPrintTextDishopInTicket;

    private JPanel jPanelPrintTicketDeliveroo;

    private JPanel jPanelPrintTicketUberEats;

    private JPanel jPanelResearchUberPorductByName;

    private JPanel jPanelResetOtterOrder;

    private JPanel jPanelRushourStore;

    private JPanel jPanelSaveOrderOntPaid;

    private JPanel jPanelShowInfoPlatForm;

    private JPanel jPanelUberDevMode;

    private JPanel jPanelUberEatsSoundNotification;

    private JPanel jPanelUberEatsStore;

    private JLabel label_check_useCard;

    private JPanel panelDayRecharge;

    private JPanel panelHideStock;

    private JPanel panelMinSoldeLoyaltyCard;

    private JPanel panelNumberUserLoyaltyCard;

    private JPanel panelSharedOrders;

    /**
     * Uber Eats master box; its item handler controls six rows and reloads the store ID.
     */
    private JCheckBox uberEats;


    /**
     * Six Clover rows follow the module box.
     */
    private void module_cloverItemStateChanged(ItemEvent evt) {
        jPanelCloverId.setVisible(module_clover.isSelected());
        jPanelCloverAddress.setVisible(module_clover.isSelected());
        jPanelCloverDisplayMessage.setVisible(module_clover.isSelected());
        jPanelCloverDevMode.setVisible(module_clover.isSelected());
        jPanelCloverMerchant.setVisible(module_clover.isSelected());
        jPanelCloverTrustCertificat.setVisible(module_clover.isSelected());
    }

    /**
     * Empty; module.clover is read straight from the box when saving.
     */
    private void module_cloverActionPerformed(ActionEvent evt) {

    }

    private void jPanelCloverKeyPressed(KeyEvent evt) {

    }

    /**
     * The drawer port row follows the cash drawer box.
     */
    private void connect_cash_drawerItemStateChanged(ItemEvent evt) {
        jPanelPortDrawer.setVisible(connect_cash_drawer.isSelected());
    }

    private void connect_cash_drawerActionPerformed(ActionEvent evt) {

    }

    private void jPanelOpenDrawerKeyPressed(KeyEvent evt) {

    }

    /**
     * Empty; the port is only read by saveProperties under drawer.port.
     */
    private void jListPortDrawerActionPerformed(ActionEvent evt) {

    }

    private void cloverDevModeItemStateChanged(ItemEvent evt) {

    }

    private void cloverDevModeActionPerformed(ActionEvent evt) {

    }

    /**
     * Same four-row condition as the MEV handler, recomputed when delegation changes.
     */
    private void delegate_printItemStateChanged(ItemEvent evt) {
        jPanelMevAddress.setVisible(module_mev.isSelected() && !delegate_print.isSelected());
        jPanelConnectionMEV.setVisible(module_mev.isSelected() && !delegate_print.isSelected());
        jPanelPortMev.setVisible(module_mev.isSelected() && !delegate_print.isSelected());
        jPanelMEVTrustCertificat.setVisible(module_mev.isSelected() && !delegate_print.isSelected());
    }

    private void delegate_printActionPerformed(ActionEvent evt) {

    }

    private void jPanelDelegatePrintKeyPressed(KeyEvent evt) {

    }

    /**
     * Starts the logo chooser; the copy is named after the given base name plus the chosen file's
     * extension.
     */
    private void btnUpdateLogoDeliverooActionPerformed(ActionEvent evt) {
        addImage("logo_deliveroo");
    }

    /**
     * Only two rows depend on the provider; the API key and prefix rows depend on the send box
     * alone.
     */
    private void jModelSMSActionPerformed(ActionEvent evt) {
        String model_sms = comboValue(jModelSMS.getSelectedItem());
        boolean is_nexmo = (model_sms != null && !model_sms.isEmpty() && model_sms.equalsIgnoreCase("NEXMO"));
        jPanelSmsSecretKey.setVisible(send_sms.isSelected() && is_nexmo);
        jPanelRestaurantName.setVisible(send_sms.isSelected() && is_nexmo);
    }

    /**
     * Imports a certificate under the MEV alias.
     */
    private void jButtonMEVTrustCertificatActionPerformed(ActionEvent evt) {
        chooseCertificatFile(ALIAS_MEV_CERTIFICAT);
    }

    /**
     * Clover uses its own alias, so the two imports do not share one.
     */
    private void jButtonCloverTrustCertificatActionPerformed(ActionEvent evt) {
        chooseCertificatFile(ALIAS_CLOVER_CERTIFICAT);
    }

    /**
     * Empty; auto.accept.online.order.not.paid is read straight from the box when saving.
     */
    private void autoAcceptOnlineOrderNotPaidItemStateChanged(ItemEvent evt) {

    }

    private void autoAcceptOnlineOrderNotPaidActionPerformed(ActionEvent evt) {

    }

    private void autoAcceptUberEatOrderItemStateChanged(ItemEvent evt) {

    }

    private void autoAcceptUberEatOrderActionPerformed(ActionEvent evt) {

    }

    private void multi_tvaItemStateChanged(ItemEvent evt) {

    }

    private void multi_tvaActionPerformed(ActionEvent evt) {

    }

    /**
     * Empty; the light radio is read only by saveProperties.
     */
    private void dishop_lightStateChanged(ChangeEvent evt) {

    }

    private void tva_globalItemStateChanged(ItemEvent evt) {

    }

    private void tva_globalActionPerformed(ActionEvent evt) {

    }

    private void jPanelTVAGlobalKeyPressed(KeyEvent evt) {

    }

    /**
     * Empty; print.text.dishop.in.tickets is read straight from the box when saving.
     */
    private void printTextDishopInTicketItemStateChanged(ItemEvent evt) {

    }

    private void printTextDishopInTicketActionPerformed(ActionEvent evt) {

    }

    /**
     * The tag choice block follows the limit box.
     */
    private void limitTagsToShowItemStateChanged(ItemEvent evt) {
        jPanelChooseTags.setVisible(limitTagsToShow.isSelected());
    }

    private void limitTagsToShowActionPerformed(ActionEvent evt) {

    }

    /**
     * Shows the Avomark credentials while checked and clears customer_loyalty whenever it is
     * selected, keeping the two features exclusive.
     */
    private void avomarkItemStateChanged(ItemEvent evt) {
        jPanelInfoAvomark.setVisible(avomark.isSelected());
        if (customer_loyalty.isSelected()) {
            customer_loyalty.setSelected(false);
        }
    }

    /**
     * Empty; print.ticket.deliveroo is read straight from the box when saving.
     */
    private void printTicketDeliverooItemStateChanged(ItemEvent evt) {

    }

    private void printTicketDeliverooActionPerformed(ActionEvent evt) {

    }

    /**
     * Empty; the night tariff rows are not toggled by this box.
     */
    private void module_night_tariffItemStateChanged(ItemEvent evt) {

    }

    private void module_night_tariffActionPerformed(ActionEvent evt) {

    }

    private void jPanelNightTariffKeyPressed(KeyEvent evt) {

    }

    private void jPanelScheduleNightTariffKeyPressed(KeyEvent evt) {

    }

    private void jPanelScheduleNightTariff1KeyPressed(KeyEvent evt) {

    }

    /**
     * Persists through dlSystem; a BasicException is logged and saveProperties carries on.
     * dlSystem must be set before any save.
     */
    private void persistInfoQoodos(InfoQoodos infoQoodos) {
        try {
            dlSystem.persistInfoQoodos(infoQoodos);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Avomark counterpart of persistInfoQoodos with the same logging behaviour.
     */
    private void persistInoAvomark(InfoAvomark infoAvomark) {
        try {
            dlSystem.persistInfoAvomark(infoAvomark);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    
    
    /**
     * Loads Qoodos credentials into the fields; the password itself never reaches the field, only
     * its length as '*' characters.
     */
    private void loadInfoQoodos() {
        try {
            infoQoodos = dlSystem.getInfoQoodos();
            
            if (infoQoodos != null) {
                username.setText(infoQoodos.getUsername());
                device_id.setText(infoQoodos.getDevice_id());
                
                // the stored password is shown masked, one '*' per character
                if (infoQoodos.getPassword() != null) {
                    // Example: a 6-character password shows as "******"; saveProperties finds the
                    // '*' and keeps the stored value.
                    String client_secret_val = "";
                    for (int i = 0; i < infoQoodos.getPassword().length(); i++) {
                        client_secret_val += "*";
                    }
                    password.setText(client_secret_val);
                }
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Makes the Avomark panel visible before the lookup, so it shows even if getInfoAvomark
     * throws.
     */
    private void loadInfoAvomark() {
        try {
            jPanelInfoAvomark.setVisible(true);
            infoAvomark = dlSystem.getInfoAvomark();

            if (infoAvomark != null) {
                usernameAvomark.setText(infoAvomark.getUsername());
                // The device id is rendered with String.valueOf, e.g. 12 as "12"; it is set again
                // after the password mask with the same value.
                terminalIdAvomark.setText(String.valueOf(infoAvomark.getDevice_id()));

                if (infoAvomark.getPassword() != null) {
                    String client_secret_val = "";
                    for (int i = 0; i < infoAvomark.getPassword().length(); i++) {
                        client_secret_val += "*";
                    }

                    passwordAvomark.setText(client_secret_val);
                }
                terminalIdAvomark.setText(String.valueOf(infoAvomark.getDevice_id()));
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Only the exact text "yes" turns Glory on; a missing key, "no" or "YES" all clear the box and
     * hide the panel. When on, missing IP, login or password keys fall back to fixed defaults, and
     * the password is Base64-decoded before display.
     */
    private void loadInfoGlory(AppConfig config) {
        if (config.getProperty("module.glory") != null) {
            if ("yes".equals(config.getProperty("module.glory"))) {
                gloryCheack.setSelected(true);

                ipGloryText.setText(config.getStringPropertyWithDefaultValue("module.glory.ip", "192.168.0.25"));
                loginGloryText.setText(config.getStringPropertyWithDefaultValue("module.glory.login", "glory"));
                // new String(byte[]) decodes the bytes with the platform default charset.
                passwordTextGlory.setText(new String(new Base64Encoder().decode(config.getStringPropertyWithDefaultValue("module.glory.password", "glory110"))));
                gloryInfoPanel.setVisible(true);
            } else {
                gloryCheack.setSelected(false);
                gloryInfoPanel.setVisible(false);
            }
        } else {
            gloryCheack.setSelected(false);
            gloryInfoPanel.setVisible(false);
        }

    }

    /**
     * Same rules as loadInfoGlory for the CashLogy keys, with an empty default IP and fixed
     * default login and password.
     */
    private void loadInfoCashLogy(AppConfig config) {
        if (config.getProperty("module.cashlogy") != null) {
            if ("yes".equals(config.getProperty("module.cashlogy"))) {
                cashLogyCheack1.setSelected(true);

                ipcashlogyText.setText(config.getStringPropertyWithDefaultValue("module.cashlogy.ip", ""));
                logincashLogyText1.setText(config.getStringPropertyWithDefaultValue("module.cashlogy.login", "root"));
                passwordTextcashLogy1.setText(new String(new Base64Encoder().decode(config.getStringPropertyWithDefaultValue("module.cashlogy.password", "root"))));
                cashLogyInfoPanel1.setVisible(true);
            } else {
                cashLogyCheack1.setSelected(false);
                cashLogyInfoPanel1.setVisible(false);
            }
        } else {
            cashLogyCheack1.setSelected(false);
            cashLogyInfoPanel1.setVisible(false);
        }

    }

    /**
     * Nothing is refreshed on activation; all loading happens in loadProperties.
     */
    @Override
    public void activate() {

    }

    /**
     * Only sets SettingService's borne-setting flag to true; no download is run here.
     */
    private void downloadParams() {
        SettingService mMediaBorneService = SettingService.getInstance();
        mMediaBorneService.setSettingBorne(true);
    }

    /**
     * Fills the language combo and adds one checkbox per language from LanguageService. Each
     * checkbox writes straight into its LanguageInfo through setEnabled, and saveLanguages hands
     * the same list back, so these objects hold the edits until saving. A second call would add
     * duplicate items and boxes.
     */
    private void loadLanguages() {
        languageService = LanguageService.getInstance();
        languages = languageService.getAllLanguages();
        for (final LanguageInfo language : languages) {
            jListLanguage.addItem(language);
        }
        for (final LanguageInfo language : languages) {
            JCheckBox checkBoxLanguage = new JCheckBox();
            checkBoxLanguage.setText(language.getLabel_language());
            checkBoxLanguage.setPreferredSize(new Dimension(150, 30));
            
            // The listener is attached before setSelected, so when isEnabled is true the initial
            // tick fires it and writes the same true value back.
            checkBoxLanguage.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                    language.setEnabled(checkBoxLanguage.isSelected());
                }
            });
            checkBoxLanguage.setSelected(language.isEnabled());
            
            jPanelLanguageToChoose.add(checkBoxLanguage);
        }
    }

    /**
     * Builds the key-to-label map in a fixed order and adds the labels to the combo. The map is
     * filled before the loop because adding the first label selects it and fires the combo's item
     * handler, which reads the map. A second run would append labels whose indexes have no key.
     */
    private void loadConnection() {
        mapConnectionMEV = new LinkedHashMap<String, String>();
        mapConnectionMEV.put("serial_connection", "Série");
        mapConnectionMEV.put("tcp_ip_connection", "TCP/IP");

        for (String value : mapConnectionMEV.values()) {
            jListConnectionMEV.addItem(value);
        }
    }

    /**
     * Runs the file dialog on the JavaFX thread; Platform.runLater throws IllegalStateException if
     * the JavaFX runtime was never started. A chosen file is copied to images/logos in the user's
     * home folder, resized and shown; a cancelled dialog returns null and changes nothing.
     */
    private void addImage(final String name_image) {
        Platform.runLater(()
                -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"),
                    new String[]{"*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp"});
            fc.getExtensionFilters().add(extFilter);
            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);

            // Starts in the folder of the last successful pick; a null value lets FileChooser
            // choose its own start folder.
            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);

            if (file != null) {
                try {
                    String path = file.getAbsolutePath().toString();
                    String name = file.getName();
                    // The extension is everything after the last dot, e.g. "logo.PNG" gives "PNG";
                    // a name without a dot yields the whole name.
                    String ext = name.substring(name.lastIndexOf(".") + 1);
                    if (path != null) {
                        System.out.println("+++++++++++ path : " + path);
                        System.out.println("++++++++ name_image : " + name_image);

                        File directory = new File(new File(System.getProperty("user.home")), "images/logos");
                        // forceMkdir creates missing parent folders and throws IOException if it
                        // cannot.
                        FileUtils.forceMkdir(directory);

                        String url = directory.getPath();

                        File dest = new File(url + "/" + name_image + "." + ext);
                        if (!dest.exists()) {
                            dest.createNewFile();
                        }
                        // copyFile overwrites the destination, so a new pick replaces the previous
                        // logo of the same extension.
                        FileUtils.copyFile(new File(path), dest);
                        // logo_deliveroo is set before resizing, so a failing resize still leaves
                        // the new name to be saved. The name is always built from
                        // "logo_deliveroo", whatever name_image was passed.
                        m_fCurrentDirectory = file.getParentFile();
                        logo_deliveroo = "logo_deliveroo" + "." + ext;
                        // loadImage looks first for a name_256px.ext file in the same folder
                        // before the original copy.
                        imageutils.resizeImage(new File(url + "/" + logo_deliveroo), "256");
                        loadImage(jLabelLogoDeliveroo, logo_deliveroo);
                    }
                } catch (IOException ex) {
                }
            }

        }
        );

    }

    /**
     * Derives the resized name from path. Example: "logo_deliveroo.png" gives
     * "logo_deliveroo_256px.png", looked up under images/logos through m_FilerUtils. Only a null
     * lookup result falls back to the original name; a returned file that does not exist shows
     * nothing. The image is scaled to exactly 400×110 regardless of its aspect ratio.
     */
    private void loadImage(JLabel labelImage, String path) throws IOException {
        String resized_path = null;
        if (path != null) {
            // The regex removes the last dot and what follows it; "a.b.png" becomes "a.b".
            String name = path.replaceFirst("[.][^.]+$", "");
            String ext = path.substring(path.lastIndexOf(".") + 1);

            resized_path = name + "_" + "256px" + "." + ext;
        }
        // prefer the 256px resized copy, fall back to the original file
        File image = null;
        if (resized_path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + resized_path);
        }
        if (image == null && path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + path);
        }

        if (image != null) {
            if (image != null && image.exists()) {
                System.out.println("Image cest :" + image.getAbsolutePath());
                // ImageIO.read returns null for formats without a registered reader, in which case
                // the label keeps its old icon.
                final Image image_resized = ImageIO.read(image);

                if (image_resized != null) {

                    Image img = image_resized;
                    Image newImg = img.getScaledInstance(400, 110, Image.SCALE_SMOOTH);
                    ImageIcon newImc = new ImageIcon(newImg);

                    labelImage.setIcon(newImc);
                }

            }
        }
    }

    /**
     * Runs the certificate dialog on the JavaFX thread, limited to .cer and .crt files, then
     * imports the file under the given alias through SystemUtils. Only the exact success text
     * counts as success; any other text, including null, is shown as an error notification for 1.5
     * seconds.
     */
    private void chooseCertificatFile(final String aliasCertificat) {

        Platform.runLater(()
                -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(FILTER_CERTIFICAT_FILE_CHOOSER,
                    new String[]{"*.cer", "*.crt"});
            fc.getExtensionFilters().add(extFilter);

            File file = fc.showOpenDialog(null);

            if (file != null) {
                try {
                    String path = file.getAbsolutePath().toString();

                    if (path != null) {

                        System.out.println("certificat path********************* : " + path);

                        String message_return = SystemUtils.importTrustCertificate(aliasCertificat, path);

                        if (message_return != null && message_return.equals("Certificat importé avec succès.")) {
                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, message_return, 1500, NPosition.CENTER);
                        } else {
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, message_return, 1500, NPosition.CENTER);
                        }
                    }

                } catch (Exception ex) {
                    // Any exception during the import is logged and no notification is shown.
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
        }
        );

    }

    /**
     * Accepts either a legacy language name or a code. Example: "french_canada" maps to "fr-CA",
     * while "fr" passes through unchanged; the code is then compared case-insensitively with each
     * loaded language and the first match is returned. No match, or a null input, yields null.
     * languages must already be loaded.
     */
    private LanguageInfo getLanguageByCode(String value_language) {
        String language_code = null;

        HashMap<String, String> nameLanguages = new HashMap<>();

        nameLanguages.put("spanish", "es");
        nameLanguages.put("french", "fr");
        nameLanguages.put("english", "en");
        nameLanguages.put("arabic", "ar");
        nameLanguages.put("french_canada", "fr-CA");

        if (nameLanguages.containsKey(value_language)) {
            language_code = nameLanguages.get(value_language);
        } else {
            language_code = value_language;
        }

        for (LanguageInfo language : languages) {
            if (language_code != null && language.getCode_language().equalsIgnoreCase(language_code)) {
                return language;
            }
        }
        return null;
    }

    /**
     * Sends the whole in-place edited list back to LanguageService in one call.
     */
    private void saveLanguages() {
        languageService.setEnabled(languages);
    }

    /**
     * Parses the stored numbers with SEPARATOR and creates one checkbox per entry in tags, ticking
     * those whose number is listed. Example: "3,7" ticks tags 3 and 7, and numbers with no
     * matching tag are ignored. The map is replaced on each call but boxes are appended to
     * jPanelTags, so a second call would show duplicates.
     */
    private void showTags(String textNumbers) {

        List<Integer> numbersTags = StringUtils.getListIntegerFromString(textNumbers, SEPARATOR);
        tagsCheckBox = new HashMap<>();
        
        for (final TagInfo tag : tags) {
            final JCheckBox tagCheckBox = new JCheckBox();
            tagCheckBox.setFont(new Font("Tahoma", 0, 12));
            tagCheckBox.setText(tag.getName());

            if (numbersTags.contains(tag.getNumber())) {
                tagCheckBox.setSelected(true);
            }

            jPanelTags.add(tagCheckBox);
            // Keyed by tag number, so two tags sharing a number leave only the later box in the
            // map while both appear on screen.
            tagsCheckBox.put(tag.getNumber(), tagCheckBox);
        }
    }

    /**
     * Collects ticked tag numbers in HashMap key order rather than the stored order, so a stored
     * "7,3" may be saved as "3,7". A missing or empty map, or no ticked box, gives "".
     */
    private String getTagsChoosed() {
        String tagsChoosed = "";
        if (tagsCheckBox != null && !tagsCheckBox.isEmpty()) {
            List<String> numbersTags = new ArrayList<>();
            
            for (Integer numberTag : tagsCheckBox.keySet()) {
                JCheckBox tagCheckBox = tagsCheckBox.get(numberTag) != null ? tagsCheckBox.get(numberTag) : null;
                if (tagCheckBox != null && tagCheckBox.isSelected()) {
                    numbersTags.add(String.valueOf(numberTag));
                }
            }
            if (numbersTags != null && !numbersTags.isEmpty()) {
                tagsChoosed = String.join(SEPARATOR, numbersTags);
            }
        }
        return tagsChoosed;
    }

    private String url;

    /**
     * Source of the Qoodos and Avomark credential reads and writes; it has to be set before
     * loading or saving those credentials.
     */
    protected DataLogicSystem dlSystem;

    /**
     * Static, so the last logo folder is shared by every instance of this panel.
     */
    private static File m_fCurrentDirectory = null;

    /**
     * File lookup helper used by loadImage without a null check; it must be assigned before a logo
     * is shown.
     */
    private FilerUtils m_FilerUtils = null;

    /**
     * Resizes a copied logo; called from addImage with the size "256".
     */
    private ImagesUtils imageutils = new ImagesUtils();

    private String FILTER_CERTIFICAT_FILE_CHOOSER = "Fichiers de certificat";

    /**
     * Alias passed for the Clover certificate import; the MEV one below uses its own.
     */
    private String ALIAS_CLOVER_CERTIFICAT = "Clover_Prod_Terminal_Server_Root";

    private String ALIAS_MEV_CERTIFICAT = "MEV";

    /**
     * These LanguageInfo instances are edited in place by the language checkboxes and handed back
     * by saveLanguages.
     */
    private List<LanguageInfo> languages;

    private LanguageService languageService;

    
    /**
     * Tags shown by showTags; the list must be filled before loadProperties.
     */
    private List<TagInfo> tags;

    /**
     * Tag number to its checkbox, rebuilt by showTags and read by getTagsChoosed.
     */
    private HashMap<Integer, JCheckBox> tagsCheckBox;

    /**
     * Separator for tag numbers in tags.to.show, used both to parse and to join.
     */
    private String SEPARATOR = ",";

    private JPanel jPanelChooseTags;

    private JPanel jPanelCloverAddress;

    private JPanel jPanelCloverDevMode;

    private JPanel jPanelCloverDisplayMessage;

    private JPanel jPanelCloverId;

    private JPanel jPanelCloverMerchant;

    private JPanel jPanelCloverTrustCertificat;

    private JPanel jPanelInfoAvomark;

    private JPanel jPanelLanguageToChoose;

    private JPanel jPanelPortDrawer;

    private JPanel jPanelTags;

    private JTextField terminalIdAvomark;

    private JTextField username;

    private JTextField usernameAvomark;

    // Variables declaration//GEN-BEGIN:variables
    private JPanel jPaneAddTariff;
    private JPanel jPaneAtSpotOrders;
    private JPanel jPaneBornesOrders;
    private JPanel jPaneCreditEmployee;
    private JPanel jPaneCustomerLoyalty;
    private JPanel jPaneDeliveryOrders;
    private JPanel jPaneDriveOrders;
    private JPanel jPaneLoyaltyCard;
    private JPanel jPaneModeFranchise;
    private JPanel jPaneOpeningMode;
    private JPanel jPaneSendKitchen;
    private JPanel jPaneSendSMS;
    private JPanel jPaneTabletto;
    private JPanel jPaneTablettoOrders;
    private JPanel jPaneTakeAwayOrders;
    private JPanel jPaneTypeOrdersEnabled;
    /**
     * Column that holds every row; its fixed preferred size sets the scroll range.
     */
    private JPanel jPanel1;
    private JPanel jPanelAddressServer;
    private JPanel jPanelAlloResto;
    private JPanel jPanelAvomark;
    private JPanel jPanelCleDallas;
    private JPanel jPanelClover;
    private JPanel jPanelCommandesOnLine;
    private JPanel jPanelCourse;
    private JPanel jPanelDallasIntegrated;
    private JPanel jPanelDeliveroo;
    private JPanel jPanelDishop;
    private JPanel jPanelDishopPrinter;
    private JPanel jPanelDishopType;
    private JPanel jPanelDownloadParams;
    private JPanel jPanelExistImage2;
    private JPanel jPanelFranchiseID;
    private JPanel jPanelGestionStock;
    private JPanel jPanelIDDatabase;
    private JPanel jPanelIDSiteOrders;
    private JPanel jPanelImageDeliveroo;
    private JPanel jPanelKitchen;
    private JPanel jPanelLabelDeliveroo;
    private JPanel jPanelLanguage;
    private JPanel jPanelMev;
    private JPanel jPanelModuleDelivery;
    private JPanel jPanelModuleMultiTVA;
    private JPanel jPanelNightTariff;
    private JPanel jPanelOpenDrawer;
    private JPanel jPanelOrderDrive;
    private JPanel jPanelOrderPlatForm;
    private JPanel jPanelOtter;
    private JPanel jPanelQoodos;
    private JPanel jPanelRushour;
    private JPanel jPanelScheduleNightTariff;
    private JPanel jPanelScheduleNightTariff1;
    private JPanel jPanelTVAGlobal;
    private JPanel jPanelTariff;
    private JPanel jPanelUberEats;
    private JPanel jPanelVersionCanada;
    private JPanel jPaneliconeSynchro;
    /**
     * Scroll pane that fills this panel and always shows its vertical bar.
     */
    private JScrollPane jScrollPane1;
    private JLabel labelDishop;
    private JLabel labelDishop1;
    private JLabel labelFranchiseID;
    private JLabel labelLoyaltyID;
    private JLabel labelRestaurantName;
    private JLabel labelSmsAPIKey;
    private JLabel labelSmsSecretKey;
    private JLabel labelTariff;
    private JPanel loginPanel;
    private JPanel loginPanelcashLogy;
    private JPanel panelIdClient;
    private JPanel panelIdClientAvomark;
    private JPanel panelIdDevice;
    private JPanel panelIdDevice1;
    private JPanel panelSecretClient;
    private JPanel panelSecretClientAvomark;
    private JPanel passwordPanel;
    private JPanel passwordPanel1;
    private JCheckBox tabletto;
    private JCheckBox tablettoOrders;
    private JCheckBox takeAwayOrders;
    /**
     * MEV TPS rate, saved as typed under mev.tps; its row is shown only with MEV on.
     */
    private JTextField tps_value;
    private JCheckBox tva_global;
    private JTextField tvq_value;
    private JCheckBox uberDevMode;
    /**
     * Kitchen MySQL user, defaulted during loading when the key is missing.
     */
    private JTextField user_name_db;
    private JCheckBox version_canada;
    // End of variables declaration//GEN-END:variables
}
