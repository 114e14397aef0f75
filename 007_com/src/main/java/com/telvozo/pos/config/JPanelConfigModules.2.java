package com.telvozo.pos.config;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.Base64Encoder;
import com.telvozo.pos.util.InfoAvomark;
import com.telvozo.pos.util.InfoQoodos;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.StringUtils;
import com.telvozo.service.DeliveroService;
import com.telvozo.service.DishopService;
import com.telvozo.service.OtterService;
import com.telvozo.service.RusHourService;
import com.telvozo.service.UberService;

import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.tpeCB.CloverService;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Settings panel for optional modules; saveProperties copies every widget into AppConfig as
 * "yes"/"no" flags or raw text, and pushes store and location ids to the delivery-platform
 * services.
 */
public class JPanelConfigModules extends JPanel implements PanelConfig {
    private JCheckBox alloResto;
    private JCheckBox ordersOnLineCheack;
    private JCheckBox gestionStock;
    private JTextField idText;
    private JCheckBox connect_cash_drawer;
    private JCheckBox cashLogyCheack1;
    private JTextField ipcashlogyText;
    private JTextField logincashLogyText1;
    private JTextField passwordTextcashLogy1;
    private JCheckBox dallasIntegrated;
    private JCheckBox bornes;
    private JCheckBox courses;
    private JCheckBox qoodos;
    private JTextField password;
    private JTextField passwordAvomark;
    private JTextField device_id;
    private JTextField franchise_id;
    private JTextField hostname;
    private JTextField port_db;
    private JTextField name_db;
    private JPasswordField password_db;
    private JCheckBox gloryCheack;
    private JTextField ipGloryText;
    private JTextField loginGloryText;
    private JTextField passwordTextGlory;
    private JCheckBox credit_employee;
    private JSpinner day_recharge;
    private JCheckBox fingerPrint;
    private JCheckBox check_number_useCard;
    private JTextField id_site_orders;
    private JTextField server_online_order;
    private JCheckBox hide_stock_product;
    private JCheckBox send_kitchen;
    private JCheckBox kitchenComposite;
    private JCheckBox saveOrderSlave;
    private JCheckBox loyalty_card;
    private JTextField loyalty_id;
    private JTextField min_solde_loyalty_card;
    private JSpinner number_use_loyylty_card;
    private JCheckBox orderPlatForm;
    private JTextField id_database_download;
    private JCheckBox showInfoPlatForm;
    private JCheckBox checkBoxHideNameCategories;
    private JCheckBox checkBoxHideNameSubCategories;
    private JCheckBox checkBoxHideNameProducts;
    private JCheckBox checkBoxHideNameOptions;
    private JCheckBox saveOrderNotPaid;
    private JCheckBox opening_mode;
    private JCheckBox saveSharedOrder;
    private JCheckBox otter;
    private JCheckBox module_night_tariff;
    private JTextField percentage_night_tariff;
    private JTextField hourStartNightTariff;
    private JTextField hourEndNightTariff;
    private JTextField storeId;
    private JCheckBox soundNotification;
    private JCheckBox send_sms;
    private JTextField sms_api_key;
    private JTextField sms_api_secret;
    private JTextField restaurant_name;
    private JCheckBox borneOrders;
    private JCheckBox atSpotOrders;     
    private JCheckBox deliveryOrders;    
    private JCheckBox customer_loyalty;
    private JCheckBox driveOrders;
    private JCheckBox click_collect_v3;
    private JCheckBox moduleDelivery;
    private JTextField rushour_storeId;
    private JCheckBox rushour;
    private JCheckBox orderDrive;
    private JCheckBox printTicketUberEats;
    private JCheckBox add_tariffs;
    private JCheckBox deliverooDevMode;
    private JComboBox<PrinterInfo> jListPrinters;
    private JCheckBox mode_continuity_mev;
    private JCheckBox printTextDishopInTicket;
    private JTextField addressMEV;
    private JTextField cloverId;
    private JTextField cloverAddress;
    private JTextField idMerchantClover;
    private JCheckBox delegate_print;
    private JTextField sms_prefix_Field;
    private JCheckBox dishop;
    private JCheckBox module_mev;
    private JCheckBox module_clover;    
    private JCheckBox limitTagsToShow;
    private JComboBox<String> jComboTariffs;
    private JCheckBox multi_tva;
    private JCheckBox mode_franchise;
    private JTextField dishop_location_id;
    private JCheckBox autoPrintDishop;
    private JComboBox<LanguageInfo> jListLanguage;
    private JCheckBox researchUberProductByName;
    private JCheckBox deliveroo;
    private JCheckBox printTicketDeliveroo;
    private JTextField deliverooLocationID;
    private JCheckBox autoAcceptOnlineOrder;
    private JCheckBox autoAcceptOnlineOrderNotPaid;
    private JCheckBox autoAcceptDeliverooOrder;
    private JCheckBox autoAcceptUberEatOrder;        
    private JCheckBox autoAcceptOtterOrder;  
    private JCheckBox avomark;
    private JComboBox<String> jListPortDrawer;
    
    private InfoQoodos infoQoodos;
    private InfoAvomark infoAvomark;
    
    private UberService mUberService;
    private DeliveroService mDeliveroService;
    private OtterService mOtterService;
    private RusHourService mRusHourService;
    private DishopService mDeliverooDishopService;
    private JRadioButton dishop_light;

    private PrinterInfo selectedPrinter;

    private LinkedHashMap<String, String> mapConnectionMEV;
    private JComboBox<String> jListConnectionMEV;
    private JComboBox<String> jModelSMS;
    private CloverService mCloverService;
    private JCheckBox autoAcceptRushourOrder;
    private JCheckBox otterDevMode;
    private String logo_deliveroo;
    private JComboBox<String> jListPortMEV;
    private JCheckBox cloverDevMode;

    @Override
    public void saveProperties(AppConfig config) {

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

        config.setProperty("kitchendb.hostname", this.hostname.getText());
        config.setProperty("kitchendb.port", this.port_db.getText());
        config.setProperty("kitchendb.name", this.name_db.getText());
        config.setProperty("kitchendb.user", this.user_name_db.getText());
        config.setProperty("kitchendb.password", this.password_db.getText());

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
        
        // The Qoodos record is created on first save and then reused, so fields not changed here
        // keep their earlier values.
        if (this.infoQoodos == null) {
			this.infoQoodos = new InfoQoodos();
		}
		
		this.infoQoodos.setUsername(username.getText());        
		// A password field that is empty or still holds the masked value containing "*" means the
		// password was not retyped, so the stored Qoodos password is kept rather than overwritten
		// with the mask.
		if (!password.getText().isEmpty() &&
				!password.getText().contains("*")) {
			this.infoQoodos.setPassword(password.getText());
		}
		this.infoQoodos.setDevice_id(device_id.getText());		
		// Qoodos credentials are persisted whether or not the module checkbox is ticked; only the
		// "module.qoodos" flag follows the checkbox.
		persistInfoQoodos(infoQoodos);
		
        
        if (this.avomark.isSelected()) {        	
            config.setProperty("module.avomark", "yes");
            
            if (this.infoAvomark == null) {
            	this.infoAvomark = new InfoAvomark();            	
            }
            this.infoAvomark.setUsername(usernameAvomark.getText());        
    		// Same masking rule as for Qoodos: a value with "*" or an empty field leaves the
    		// stored Avomark password unchanged.
    		if (!passwordAvomark.getText().isEmpty() &&
    				!passwordAvomark.getText().contains("*")) {
    			this.infoAvomark.setPassword(passwordAvomark.getText());
    		}                    
    		// Integer.valueOf throws NumberFormatException on an empty or non-numeric terminal id,
    		// which aborts the rest of this save, so every property after this point is not
    		// written.
    		this.infoAvomark.setDevice_id(Integer.valueOf(terminalIdAvomark.getText()));		
    		persistInoAvomark(infoAvomark);
        } else {
            config.setProperty("module.avomark", "no");
        }

        if (this.gloryCheack.isSelected()) {

            config.setProperty("module.glory", "yes");
            config.setProperty("module.glory.ip", ipGloryText.getText());
            config.setProperty("module.glory.login", loginGloryText.getText());
            Base64Encoder b = new Base64Encoder();
            // The Glory password is stored Base64-encoded using the platform default charset; when
            // the module is off, ip, login and password are blanked so no credentials stay in the
            // config.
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
        
        config.setProperty("loyalty.card", this.loyalty_card.isSelected() ? "yes" : "no");
        config.setProperty("min.solde.loyalty.card", this.min_solde_loyalty_card.getText()); 
        config.setProperty("number.use.loyalty.card", this.number_use_loyylty_card.getValue().toString());  
        config.setProperty("check.number.use.loyalty.card", this.check_number_useCard.isSelected() ? "yes" : "no");
        config.setProperty("module.platform", this.orderPlatForm.isSelected()? "yes" : "no");        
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
        
        // The Uber store id is read even when the module is off, but it is only pushed to the
        // service while the module is selected.
        String store_id = storeId.getText();
        if (this.uberEats.isSelected()) {

          
            try {
            	mUberService = UberService.getInstance();
				String old_store_id = mUberService.getStoreID();
				
				System.out.println("+++++++++++++ store_id : " + store_id);
				System.out.println("++++++++++++ old_store_id : " + old_store_id);
				
				if (!store_id.isEmpty()) {
					// The service is written only when the id actually changed, which avoids a
					// needless update on every save; for example, old "A12" and new "A12" skip the
					// call.
					if (old_store_id == null || old_store_id.isEmpty() || !store_id.equals(old_store_id)) {
						System.out.println("+++++++++ set store id");
						mUberService.setStoreID(store_id);
					}
				} else {
					// An empty field clears the Uber store id in the service rather than keeping
					// the previous one.
					mUberService.setStoreID(null);
				}				
				
			} catch (IOException e) {				
				LogToFile.log("severe", e.getMessage(), e);
			}
        } 
        
        config.setProperty("id.site.orders", this.id_site_orders.getText());
        
        config.setProperty("sound.notification", this.soundNotification.isSelected()? "yes" : "no");
        config.setProperty("sound.notification.online.order", this.soundNotificationOnLineOrder.isSelected()? "yes" : "no");

        config.setProperty("send.sms", this.send_sms.isSelected()? "yes" : "no");
        config.setProperty("sms.api.key", this.sms_api_key.getText());
        config.setProperty("sms.api.secret", this.sms_api_secret.getText());
        config.setProperty("restaurant.name", this.restaurant_name.getText());

        config.setProperty("tabletto.orders.enabled", this.tabletto.isSelected()? "yes" : "no");
        config.setProperty("borne.orders.enabled", this.borneOrders.isSelected()? "yes" : "no");
        config.setProperty("at.spot.orders.enabled", this.atSpotOrders.isSelected()? "yes" : "no");
        config.setProperty("take.away.orders.enabled", this.takeAwayOrders.isSelected()? "yes" : "no");
        config.setProperty("delivery.orders.enabled", this.deliveryOrders.isSelected()? "yes" : "no");
        config.setProperty("drive.orders.enabled", this.driveOrders.isSelected()? "yes" : "no");

        config.setProperty("module.drive", this.orderDrive.isSelected()? "yes" : "no");
        
        config.setProperty("apply.uber.rate", this.printTicketUberEats.isSelected()? "yes" : "no");
        
        config.setProperty("franchise.id", this.franchise_id.getText());
        
        config.setProperty("mode.franchise", this.mode_franchise.isSelected()? "yes" : "no");

        config.setProperty("customer.loyalty", this.customer_loyalty.isSelected()? "yes" : "no");
        config.setProperty("auto.accept.online.order", this.autoAcceptOnlineOrder.isSelected()? "yes" : "no");             
        
        LanguageInfo languageInfo = (LanguageInfo) this.jListLanguage.getSelectedItem();
        String language_code = languageInfo != null ? languageInfo.getCode_language() : "";
        config.setProperty("app.language", language_code);   
        
        config.setProperty("opening.mode", this.opening_mode.isSelected()? "yes" : "no");             
        
        config.setProperty("uber.dev.mode", this.uberDevMode.isSelected()? "yes" : "no");             
        
        config.setProperty("customer.loyalty.id", this.loyalty_id.getText());
        
        config.setProperty("add.tarif", this.add_tariffs.isSelected()? "yes" : "no");
        config.setProperty("tariff", comboValue(this.jComboTariffs.getSelectedItem()));
        
        config.setProperty("click.collect.v3", this.click_collect_v3.isSelected()? "yes" : "no");
        
        config.setProperty("module.delivery", this.moduleDelivery.isSelected()? "yes" : "no");
        
        config.setProperty("module.otter", this.otter.isSelected()? "yes" : "no");
        
        String store_id_otter = this.storeIdOtter.getText();
        
        if (this.otter.isSelected()) {            
          
            try {
            	mOtterService = OtterService.getInstance();
				String old_store_id_otter = mOtterService.getStoreID();
				
				System.out.println("+++++++++++++ store_id_otter : " + store_id_otter);
				System.out.println("++++++++++++ old_store_id_otter : " + old_store_id_otter);
				
				// Otter follows the same rule as Uber: a non-empty id is pushed only when it
				// differs from the stored one, and an empty field clears it.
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
        if (this.deliveroo.isSelected()) {
            try {
            	mDeliveroService = DeliveroService.getInstance();
				String old_location_id = mDeliveroService.getLocationID();
				
				System.out.println("+++++++++++++ location_id : " + location_id);
				System.out.println("++++++++++++ old_location_id : " + old_location_id);
				
				// Deliveroo follows the same rule: a changed non-empty location id is pushed, and
				// an empty field sets it to null.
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
        config.setProperty("deliveroo.dev.mode", this.deliverooDevMode.isSelected()? "yes" : "no");
        config.setProperty("api.sms.prefix", this.sms_prefix_Field.getText());  
        config.setProperty("module.mev", this.module_mev.isSelected() ? "yes" : "no"); 
        config.setProperty("address.ip.mev", this.addressMEV.getText());
        config.setProperty("module.dishop", this.dishop.isSelected()? "yes" : "no");
        

        String dishop_location = this.dishop_location_id.getText();
        if (this.dishop.isSelected()) {
        	
        	try {
        		mDeliverooDishopService = DishopService.getInstance();        		
				String old_dishop_location = mDeliverooDishopService.getLocationID();
				
				// Dishop location id follows the same change-only update, and an empty field
				// clears it.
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
        selectedPrinter = (PrinterInfo) this.jListPrinters.getSelectedItem();
        // With no printer selected the previous "dishop.printer" value is left untouched instead
        // of being cleared.
        if (selectedPrinter != null) {
        	config.setProperty("dishop.printer", String.valueOf(selectedPrinter.getId()));
        }
        config.setProperty("auto.accept.deliveroo.order", this.autoAcceptDeliverooOrder.isSelected()? "yes" : "no");
        config.setProperty("version.canada", this.version_canada.isSelected()? "yes" : "no");
   
       
        // Clover details are sent to the service only if at least one of the three fields is
        // non-blank after trimming; all-blank input leaves the existing Clover settings as they
        // are.
        if (!cloverAddress.getText().trim().isEmpty() || !cloverId.getText().trim().isEmpty()
				|| !idMerchantClover.getText().trim().isEmpty()) {
			mCloverService = CloverService.getInstance();
			mCloverService.setInfosClover(cloverId.getText().trim(), cloverAddress.getText().trim(),
					idMerchantClover.getText().trim());
		}
        
        // The connection type saved is the map key at the selected index, so the combo entries
        // must be in the same order as mapConnectionMEV's keys. LinkedHashMap keeps insertion
        // order, which makes this index match hold. A selected index of -1, meaning nothing is
        // selected, throws IndexOutOfBoundsException.
        List<String> listConnectionMEV = new ArrayList<>();
        listConnectionMEV.addAll(mapConnectionMEV.keySet());
        config.setProperty("mev.type.connection", comboValue(listConnectionMEV.get(jListConnectionMEV.getSelectedIndex())));
        // getSelectedItem() returns null when nothing is selected, and toString() then throws, so
        // these combos must always have a selection.
        config.setProperty("mev.port", this.jListPortMEV.getSelectedItem().toString());
        config.setProperty("module.clover", this.module_clover.isSelected()? "yes" : "no"); 
        config.setProperty("connect.cash.drawer", this.connect_cash_drawer.isSelected()? "yes" : "no"); 
        config.setProperty("drawer.port", this.jListPortDrawer.getSelectedItem().toString());
        config.setProperty("clover.dev.mode", this.cloverDevMode.isSelected() ? "yes" : "no"); 
       
        config.setProperty("mev.tps", this.tps_value.getText());
        config.setProperty("mev.tvq", this.tvq_value.getText());
        config.setProperty("delegate.print.ticket.mev", this.delegate_print.isSelected() ? "yes" : "no");
        
        if (this.cashLogyCheack1.isSelected()) {
            config.setProperty("module.cashlogy", "yes");
            config.setProperty("module.cashlogy.ip", this.ipcashlogyText.getText());
            config.setProperty("module.cashlogy.login", this.logincashLogyText1.getText());
            Base64Encoder b = new Base64Encoder();
            // The cashlogy password is Base64-encoded like the Glory one, and all cashlogy fields
            // are blanked when the module is off.
            config.setProperty("module.cashlogy.password", b.encode(passwordTextcashLogy1.getText().getBytes()));
        } else {
            config.setProperty("module.cashlogy", "no");
            config.setProperty("module.cashlogy.ip", "");
            config.setProperty("module.cashlogy.login", "");
            config.setProperty("module.cashlogy.password", "");
        }
        
        // Any state other than the light radio button being selected is saved as the full Dishop
        // integration.
        String dishop_integration = dishop_light.isSelected() ? "dishop light" : "dishop full";
        config.setProperty("dishop.integration", dishop_integration);
        
        // Null is turned into an empty string so the property is always written with a value.
        if (logo_deliveroo == null) {
        	logo_deliveroo = "";
        }
        config.setProperty("logo.deliveroo", logo_deliveroo);
        config.setProperty("model.sms", comboValue(this.jModelSMS.getSelectedItem()));
        config.setProperty("auto.accept.online.order.not.paid", this.autoAcceptOnlineOrderNotPaid.isSelected()? "yes" : "no");  
        config.setProperty("accept.ubereat.order", this.autoAcceptUberEatOrder.isSelected()? "yes" : "no"); 
        config.setProperty("module.tva.global", this.tva_global.isSelected() ? "yes" : "no"); 
        config.setProperty("module.multi.tva", this.multi_tva.isSelected() ? "yes" : "no");
        config.setProperty("print.text.dishop.in.tickets", this.printTextDishopInTicket.isSelected() ? "yes" : "no");

        saveLanguages();  
        
        String numberTags = getTagsChoosed();
        // "print.ticket.uber.eats" comes from the same checkbox as "apply.uber.rate", so those two
        // keys always hold the same value.
        config.setProperty("tags.to.show", numberTags);
        config.setProperty("limit.tags.to.show", this.limitTagsToShow.isSelected()? "yes" : "no");
        config.setProperty("print.ticket.uber.eats", this.printTicketUberEats.isSelected()? "yes" : "no");
        config.setProperty("print.ticket.deliveroo", this.printTicketDeliveroo.isSelected()? "yes" : "no");
        
        config.setProperty("module.night.tariff", this.module_night_tariff.isSelected()? "yes" : "no");
        // The night-tariff hours and percentage are saved as raw text with no format or range
        // check.
        config.setProperty("hour.start.night.tariff", this.hourStartNightTariff.getText());
        config.setProperty("hour.end.night.tariff", this.hourEndNightTariff.getText());
        config.setProperty("percentage.night.tariff", this.percentage_night_tariff.getText());
    }

   
}
