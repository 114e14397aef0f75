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

public class JPanelConfigModules extends javax.swing.JPanel implements PanelConfig {

  private final DirtyManager dirty = new DirtyManager();
  private AppConfig config;
  private UberService mUberService;
  private DeliveroService mDeliveroService;
  private OtterService mOtterService;
  private RusHourService mRusHourService;
  private DishopService mDeliverooDishopService;
  private CloverService mCloverService;
  private LinkedHashMap<String, String> mapConnectionMEV;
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
  private JTextField idText;
  private JTextField id_database_download;
  private JTextField id_site_orders;
  private JComboBox<String> jComboTariffs;
  private JLabel jLabelLogoDeliveroo;
  private JComboBox<String> jListConnectionMEV;
  private JComboBox<LanguageInfo> jListLanguage;
  private JComboBox<String> jListPortDrawer;
  private JComboBox<String> jListPortMEV;
  private JComboBox<String> jModelSMS;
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
  private JTextField min_solde_loyalty_card;
  private JCheckBox mode_continuity_mev;
  private JCheckBox mode_franchise;
  private JCheckBox moduleDelivery;
  private JCheckBox module_clover;
  private JCheckBox module_mev;
  private JCheckBox module_night_tariff;
  private JCheckBox multi_tva;
  private JTextField name_db;
  private JSpinner number_use_loyylty_card;
  private JCheckBox opening_mode;
  private JCheckBox orderDrive;
  private JCheckBox orderPlatForm;
  private JCheckBox ordersOnLineCheack;
  private JCheckBox otter;
  private JCheckBox otterDevMode;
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
  private JCheckBox suivi_online_order;

  /**
   * Reports whether any field tracked by the dirty manager was edited since loading.
   */
  @Override
  public boolean hasChanged() {
    return dirty.isDirty();
  }

  @Override
  public Component getConfigComponent() {
    return this;
  }

  @Override
  public void loadProperties(AppConfig config) {
    // The config is kept so later calls can read it again; showInfoPlatForm below reads through
    // this field.
    this.config = config;
    this.gestionStock.setSelected(config.getBooleanProperty("gestion.stock"));
    this.fingerPrint.setSelected(config.getBooleanProperty("finger.print"));
    this.dallasIntegrated.setSelected(config.getBooleanProperty("dallas.integrated"));
    this.hostname.setText(config.getProperty("kitchendb.hostname"));
    this.port_db.setText(config.getStringProperty("kitchendb.port"));
    this.name_db.setText(config.getStringPropertyWithDefaultValue("kitchendb.name", "db_dorreria"));
    this.user_name_db.setText(config.getStringPropertyWithDefaultValue("kitchendb.user", "dorreria"));
    this.password_db.setText(config.getStringPropertyWithDefaultValue("kitchendb.password", "<KITCHEN_DB_PASSWORD>"));
    this.kitchenComposite.setSelected(config.getBooleanProperty("kitchen.composite"));
    this.bornes.setSelected(config.getBooleanProperty("module.bornes"));
    this.tabletto.setSelected(config.getBooleanProperty("module.tabletto"));
    this.courses.setSelected(config.getBooleanProperty("module.course"));
    this.qoodos.setSelected(config.getBooleanProperty("module.qoodos"));
    this.avomark.setSelected(config.getBooleanProperty("module.avomark"));
    // Avomark details are loaded only when the module is enabled in config.
    if (config.getBooleanProperty("module.avomark")) {
      loadInfoAvomark();
    }
    this.alloResto.setSelected(config.getBooleanProperty("allo.resto"));
    this.ordersOnLineCheack.setSelected(config.getBooleanProperty("online.enabled"));
    // Tracking and the id are filled in only when online orders are enabled; otherwise these
    // widgets keep whatever state they had before this call.
    if (config.getBooleanProperty("online.enabled")) {
      suivi_online_order.setVisible(true);
      suivi_online_order.setSelected(config.getBooleanProperty("suivi.online.order"));
      idText.setText(config.getProperty("online.id") != null ? config.getProperty("online.id") : "");
      // The id field shows only when online orders are on and order tracking is off, so checking
      // tracking hides it even though a value is loaded.
      idText.setVisible(ordersOnLineCheack.isSelected() && !suivi_online_order.isSelected());
    }
    this.server_online_order.setText(config.getProperty("online.order.host.name"));
    this.credit_employee.setSelected(config.getBooleanProperty("credit.employee"));
    // Integer.parseInt throws NumberFormatException when day.recharge holds non-numeric text; only
    // a missing or empty value falls back to 1.
    this.day_recharge.setValue(Integer.parseInt(config.getProperty("day.recharge") != null && !config.getProperty("day.recharge").isEmpty()
            ? config.getProperty("day.recharge") : "1"));
    this.send_kitchen.setSelected(config.getBooleanProperty("send.kitchen"));
    // These flags use getBooleanAndDefaultProperty, whose default for a missing key may differ
    // from getBooleanProperty, so the two are not interchangeable.
    this.hide_stock_product.setSelected(config.getBooleanAndDefaultProperty("hide.stock"));
    loadInfoGlory(config);
    this.saveOrderSlave.setSelected(config.getBooleanProperty("save.order.slave"));
    this.loyalty_card.setSelected(config.getBooleanProperty("loyalty.card"));
    // A missing minimum balance shows as 0.0, because String.valueOf renders the double default
    // that way.
    this.min_solde_loyalty_card.setText(String.valueOf(config.getDoubleProperty("min.solde.loyalty.card", 0.00)));
    this.number_use_loyylty_card.setValue(config.getIntegerProperty("number.use.loyalty.card", 1));
    this.check_number_useCard.setSelected(config.getBooleanProperty("check.number.use.loyalty.card"));
    this.orderPlatForm.setSelected(config.getBooleanProperty("module.platform"));
    this.id_database_download.setText(config.getProperty("id.database.download"));
    this.showInfoPlatForm.setSelected(this.config.getBooleanAndDefaultProperty("show.info.platform"));
    this.checkBoxHideNameCategories.setSelected(config.getBooleanProperty("hide.name.categories.web"));
    this.checkBoxHideNameSubCategories.setSelected(config.getBooleanProperty("hide.name.sub.categories.web"));
    this.checkBoxHideNameProducts.setSelected(config.getBooleanProperty("hide.name.products.web"));
    this.checkBoxHideNameOptions.setSelected(config.getBooleanProperty("hide.name.options.web"));
    this.saveOrderNotPaid.setSelected(config.getBooleanProperty("send.nopaid.order"));
    this.saveSharedOrder.setSelected(config.getBooleanProperty("shared.orders"));

    this.uberEats.setSelected(config.getBooleanProperty("module.uber.eats"));
    // The store id comes from the service singleton, not from config, and is read only when the
    // module flag in AppLocal is on; the checkbox above reflects config alone, so the two can
    // disagree.
    if (AppLocal.MODULE_UBER_EATS) {
      this.mUberService = UberService.getInstance();
      String store_id = this.mUberService.getStoreID();
      storeId.setText(store_id);
    }

    // When id.site.orders is unset, it falls back to the download database id held in AppLocal.
    this.id_site_orders.setText(config.getStringPropertyWithDefaultValue("id.site.orders", AppLocal.ID_DATABASE_DOWNLOAD));

    this.soundNotification.setSelected(config.getBooleanProperty("sound.notification"));
    this.soundNotificationOnLineOrder.setSelected(config.getBooleanProperty("sound.notification.online.order"));
    this.send_sms.setSelected(config.getBooleanProperty("send.sms"));
    // The default SMS model follows the send.sms checkbox, so this must run after send_sms is set:
    // enabled gives NEXMO, disabled gives SMSMODE, used only when model.sms is absent.
    String modelSmsByDefault = this.send_sms.isSelected() ? "NEXMO" : "SMSMODE";
    String model_sms = config.getStringPropertyWithDefaultValue("model.sms", modelSmsByDefault);
    this.jModelSMS.setSelectedItem(model_sms);

    // The secret-key and restaurant-name panels need this flag; every other SMS panel depends only
    // on send_sms being selected.
    boolean is_nexmo = model_sms != null && !model_sms.isEmpty() && model_sms.equalsIgnoreCase("NEXMO");

    this.jModelSMS.setVisible(this.send_sms.isSelected());

    this.jPanelSmsAPIKey.setVisible(this.send_sms.isSelected());
    this.jPanelSmsSecretKey.setVisible(this.send_sms.isSelected() && is_nexmo);
    this.jPanelSmsPREFIX.setVisible(this.send_sms.isSelected());
    this.jPanelRestaurantName.setVisible(this.send_sms.isSelected() && is_nexmo);

    this.sms_api_key.setText(config.getStringProperty("sms.api.key"));
    this.sms_api_secret.setText(config.getStringProperty("sms.api.secret"));
    this.restaurant_name.setText(config.getStringProperty("restaurant.name"));

    /*GESTION ONLINE ORDERS*/
    this.tablettoOrders.setSelected(config.getBooleanAndDefaultProperty("tabletto.orders.enabled"));
    this.borneOrders.setSelected(config.getBooleanAndDefaultProperty("borne.orders.enabled"));
    this.atSpotOrders.setSelected(config.getBooleanAndDefaultProperty("at.spot.orders.enabled"));
    this.takeAwayOrders.setSelected(config.getBooleanAndDefaultProperty("take.away.orders.enabled"));
    this.deliveryOrders.setSelected(config.getBooleanAndDefaultProperty("delivery.orders.enabled"));
    this.driveOrders.setSelected(config.getBooleanAndDefaultProperty("drive.orders.enabled"));
    this.orderDrive.setSelected(config.getBooleanProperty("module.drive"));

    this.franchise_id.setText(config.getProperty("franchise.id"));
    this.mode_franchise.setSelected(config.getBooleanProperty("mode.franchise"));
    this.customer_loyalty.setSelected(config.getBooleanProperty("customer.loyalty"));

    this.autoAcceptOnlineOrder.setSelected(config.getBooleanProperty("auto.accept.online.order"));

    /*chargement de la langue*/
    String language = config.getStringPropertyWithDefaultValue("app.language", "fr");
    // The stored language code is turned into a LanguageInfo so the combo can select a matching
    // entry; the default code is fr.
    LanguageInfo languageInfo = getLanguageByCode(language);
    this.jListLanguage.setSelectedItem(languageInfo);

    this.opening_mode.setSelected(config.getBooleanProperty("opening.mode"));

    this.uberDevMode.setSelected(config.getBooleanProperty("uber.dev.mode"));

    // When customer.loyalty.id is unset, the loyalty id falls back to the franchise id in
    // AppLocal.
    this.loyalty_id.setText(config.getStringPropertyWithDefaultValue("customer.loyalty.id", AppLocal.FRANCHISE_ID));

    this.add_tariffs.setSelected(config.getBooleanProperty("add.tarif"));

    this.jComboTariffs.setSelectedItem(config.getStringPropertyWithDefaultValue("tariff", "Tarif 1"));
    this.click_collect_v3.setSelected(config.getBooleanProperty("click.collect.v3"));
    this.moduleDelivery.setSelected(config.getBooleanProperty("module.delivery"));

    this.otter.setSelected(config.getBooleanProperty("module.otter"));
    // As with Uber Eats, the Otter store id is read from the service only when
    // AppLocal.MODULE_OTTER is set.
    if (AppLocal.MODULE_OTTER) {
      this.mOtterService = OtterService.getInstance();
      String store_id = this.mOtterService.getStoreID();
      storeIdOtter.setText(store_id);
    }

    this.otterDevMode.setSelected(config.getBooleanProperty("otter.dev.mode"));
    this.autoAcceptOtterOrder.setSelected(config.getBooleanProperty("auto.accept.otter.order"));

    this.rushour.setSelected(config.getBooleanProperty("module.rushour"));
    // The Rushour store id is read from its service only when AppLocal.MODULE_RUSHOUR is set.
    if (AppLocal.MODULE_RUSHOUR) {
      this.mRusHourService = RusHourService.getInstance();
      String store_id = this.mRusHourService.getStoreID();
      rushour_storeId.setText(store_id);
    }
    this.autoAcceptRushourOrder.setSelected(config.getBooleanProperty("auto.accept.rushour.order"));

    this.researchUberProductByName.setSelected(config.getBooleanProperty("research.uber.product.by.name"));

    this.deliveroo.setSelected(config.getBooleanProperty("module.delivero"));
    // The Deliveroo location id comes from DeliveroService only when AppLocal.MODULE_DELIVERO is
    // set; otherwise the field keeps its previous text.
    if (AppLocal.MODULE_DELIVERO) {
      this.mDeliveroService = DeliveroService.getInstance();
      String location_id = this.mDeliveroService.getLocationID();
      deliverooLocationID.setText(location_id);
    }

    this.deliverooDevMode.setSelected(config.getBooleanProperty("deliveroo.dev.mode"));

    // The SMS prefix defaults to 33 when api.sms.prefix is unset.
    this.sms_prefix_Field.setText(config.getStringPropertyWithDefaultValue("api.sms.prefix", "33"));

    this.module_mev.setSelected(config.getBooleanProperty("module.mev"));
    this.addressMEV.setText(config.getStringProperty("address.ip.mev"));

    this.dishop.setSelected(config.getBooleanProperty("module.dishop"));
    // The Dishop location id is read from DishopService only when AppLocal.MODULE_DISHOP is set.
    if (AppLocal.MODULE_DISHOP) {
      this.mDeliverooDishopService = DishopService.getInstance();
      String dishop_location = this.mDeliverooDishopService.getLocationID();
      dishop_location_id.setText(dishop_location);
    }

    this.autoPrintDishop.setSelected(config.getBooleanProperty("auto.print.dishop"));
    this.autoAcceptDeliverooOrder.setSelected(config.getBooleanProperty("auto.accept.deliveroo.order"));
    this.mode_continuity_mev.setSelected(config.getBooleanProperty("continuity.mode.mev"));
    this.version_canada.setSelected(config.getBooleanProperty("version.canada"));

    // Unlike the delivery services, the Clover service is always fetched; the device fields are
    // filled only when it holds device info.
    this.mCloverService = CloverService.getInstance();
    if (this.mCloverService.getmInfoClover() != null) {
      cloverAddress.setText(this.mCloverService.getmInfoClover().getIp_address_clover_device());
      cloverId.setText(this.mCloverService.getmInfoClover().getId_clover_device());
      idMerchantClover.setText(this.mCloverService.getmInfoClover().getId_merchant_clover());
    }

    String connection_mev = config.getStringPropertyWithDefaultValue("mev.type.connection", "tcp_ip_connection");
    // The combo holds display labels, so the stored key is mapped through mapConnectionMEV first.
    // A key missing from the map yields null and leaves the selection unmatched.
    jListConnectionMEV.setSelectedItem(mapConnectionMEV.get(connection_mev));

    jListPortMEV.setSelectedItem(config.getStringPropertyWithDefaultValue("mev.port", "COM1"));

    // Only the exact value serial_connection shows the port panel; any other value, including the
    // default tcp_ip_connection, shows the address panel instead.
    if (connection_mev != null && connection_mev.equals("serial_connection")) {
      jPanelPortMev.setVisible(true);
      jPanelMevAddress.setVisible(false);
    } else {
      jPanelPortMev.setVisible(false);
      jPanelMevAddress.setVisible(true);
    }

    module_clover.setSelected(config.getBooleanProperty("module.clover"));

    jListPortDrawer.setSelectedItem(config.getStringPropertyWithDefaultValue("drawer.port", "COM1"));
    connect_cash_drawer.setSelected(config.getBooleanProperty("connect.cash.drawer"));
    cloverDevMode.setSelected(config.getBooleanProperty("clover.dev.mode"));

    tps_value.setText(config.getStringProperty("mev.tps"));
    tvq_value.setText(config.getStringProperty("mev.tvq"));
    delegate_print.setSelected(config.getBooleanProperty("delegate.print.ticket.mev"));

    loadInfoCashLogy(config);

    String dishop_integration = config.getStringPropertyWithDefaultValue("dishop.integration", "dishop light");
    // Any value other than "dishop light" (case ignored) selects the full integration; both radio
    // buttons are set explicitly so exactly one ends up selected.
    if (dishop_integration != null && dishop_integration.equalsIgnoreCase("dishop light")) {
      this.dishop_light.setSelected(true);
      this.dishop_full.setSelected(false);
    } else {
      this.dishop_light.setSelected(false);
      this.dishop_full.setSelected(true);
    }

    this.logo_deliveroo = config.getProperty("logo.deliveroo");
    System.out.println("++ logo_deliveroo********* : "+this.logo_deliveroo);
    // No logo is loaded for a missing or empty path, and a failed load is only logged, so a bad
    // image never stops the rest of the panel from loading.
    if (this.logo_deliveroo != null && !this.logo_deliveroo.isEmpty()) {
      try {
        loadImage(jLabelLogoDeliveroo, this.logo_deliveroo);
      } catch (Exception ex) {
        LogToFile.log("severe", ex.getMessage(), ex);
      }
    }

    this.autoAcceptOnlineOrderNotPaid.setSelected(config.getBooleanProperty("auto.accept.online.order.not.paid"));

    this.autoAcceptUberEatOrder.setSelected(config.getBooleanProperty("accept.ubereat.order"));

    // When module.tva.global is unset, the global TVA default follows AppLocal.MODULE_MEV rather
    // than false.
    this.tva_global.setSelected(config.getBooleanProperty("module.tva.global", AppLocal.MODULE_MEV));

    this.multi_tva.setSelected(config.getBooleanProperty("module.multi.tva"));

    this.printTextDishopInTicket.setSelected(config.getBooleanProperty("print.text.dishop.in.tickets"));

    String numberTagsToShow = config.getProperty("tags.to.show");
    // The raw tags.to.show value, which may be null, is handed to showTags unparsed.
    showTags(numberTagsToShow);
    this.limitTagsToShow.setSelected(config.getBooleanProperty("limit.tags.to.show"));

    this.printTicketUberEats.setSelected(config.getBooleanAndDefaultProperty("print.ticket.uber.eats"));
    this.printTicketDeliveroo.setSelected(config.getBooleanAndDefaultProperty("print.ticket.deliveroo"));
    this.module_night_tariff.setSelected(config.getBooleanProperty("module.night.tariff"));
    this.hourStartNightTariff.setText(config.getStringProperty("hour.start.night.tariff"));
    this.hourEndNightTariff.setText(config.getStringProperty("hour.end.night.tariff"));
    this.percentage_night_tariff.setText(config.getStringProperty("percentage.night.tariff"));

  }

}
