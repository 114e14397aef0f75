package com.telvozo.pos.config;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.service.DeliveroService;
import com.telvozo.service.OtterService;
import com.telvozo.service.UberService;
import fr.brivevio.dorreria.tpeCB.CloverService;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class JPanelConfigModules extends javax.swing.JPanel implements PanelConfig {
	
    /**
     * Read by the Glory and CashLogy handlers. It must be set before those boxes can be clicked,
     * or they throw NullPointerException.
     */
    private AppConfig config;
    // UBER
    private UberService mUberService;
    private DeliveroService mDeliveroService;
    private OtterService mOtterService;
    private CloverService mCloverService;
    /**
     * Keys are connection type identifiers in insertion order. jListConnectionMEVItemStateChanged
     * relies on that order matching the combo items.
     */
    private LinkedHashMap<String, String> mapConnectionMEV;

    private void alloRestoActionPerformed(java.awt.event.ActionEvent evt) {}

    private void alloRestoItemStateChanged(java.awt.event.ItemEvent evt) {}

    private void qoodosItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            jPanelInfoQoodos.setVisible(true);
        } else{
            jPanelInfoQoodos.setVisible(false);
        }
    }

    private void kitchenCompositeItemStateChanged(java.awt.event.ItemEvent evt) {}

    /**
     * A ChangeEvent fires on every model change of the button, such as rollover or press, and not
     * just on selection. These setVisible calls therefore repeat often but are idempotent.
     */
    private void kitchenCompositeStateChanged(javax.swing.event.ChangeEvent evt) {
        jPanelKitchenDB.setVisible(kitchenComposite.isSelected());
        jPanelKitchenDB2.setVisible(kitchenComposite.isSelected());
        jPanelMysqlQR.setVisible(kitchenComposite.isSelected());
        jPanelSaveOrderOntPaid.setVisible(kitchenComposite.isSelected());
        panelSharedOrders.setVisible(kitchenComposite.isSelected());
    }

    private void qoodosActionPerformed(java.awt.event.ActionEvent evt) {}

    private void credit_employeeStateChanged(javax.swing.event.ChangeEvent evt) {
        panelDayRecharge.setVisible(credit_employee.isSelected());        
    }

    private void send_kitchenStateChanged(javax.swing.event.ChangeEvent evt) {}

    private void gloryCheackItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            gloryInfoPanel.setVisible(true);
        } else{
            gloryInfoPanel.setVisible(false);
        }
    }

    private void send_kitchenActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void gestionStockStateChanged(javax.swing.event.ChangeEvent evt) {
        panelHideStock.setVisible(gestionStock.isSelected());
    }

    private void saveOrderSlaveItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void saveOrderSlaveStateChanged(javax.swing.event.ChangeEvent evt) {
        
    }

    private void loyalty_cardStateChanged(javax.swing.event.ChangeEvent evt) {
        panelMinSoldeLoyaltyCard.setVisible(loyalty_card.isSelected());        
        panelNumberUserLoyaltyCard.setVisible(loyalty_card.isSelected());        
    }

    /**
     * The label and spinner follow check_number_useCard on their own. They live inside
     * panelNumberUserLoyaltyCard, so hiding that panel via loyalty_card hides them too.
     */
    private void check_number_useCardStateChanged(javax.swing.event.ChangeEvent evt) {
        label_check_useCard.setVisible(check_number_useCard.isSelected());
        number_use_loyylty_card.setVisible(check_number_useCard.isSelected());
    }

    /**
     * Fills the Glory fields from config each time the box is ticked. A stored value or the given
     * default replaces any unsaved text typed in the fields. Unticking only hides the panel and
     * leaves the text as it is.
     */
    private void gloryCheackActionPerformed(java.awt.event.ActionEvent evt) {
        if (gloryCheack.isSelected()) {
            // Setting the state the box already has fires no new event. It only repeats the click
            // result.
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
     * idText is shown only for online orders without suivi_online_order. The sound, auto-accept
     * and click-and-collect panels show when either box is ticked.
     * suivi_online_orderItemStateChanged repeats the same expressions, so both handlers must
     * change together or the panels drift out of sync.
     */
    private void ordersOnLineCheackStateChanged(javax.swing.event.ChangeEvent evt) {
        idText.setVisible(ordersOnLineCheack.isSelected() && !suivi_online_order.isSelected());
        // suivi_online_order is hidden when ordersOnLineCheack is off, but it keeps its selected
        // state. While hidden it can still keep the sound, auto-accept and click-and-collect
        // panels visible through the OR below.
        suivi_online_order.setVisible(ordersOnLineCheack.isSelected());
        jPanelOnlineOrderSoundNotification.setVisible((ordersOnLineCheack.isSelected() ||  suivi_online_order.isSelected()));
        jPanelAutoAcceptOnlineOrder.setVisible((ordersOnLineCheack.isSelected() || suivi_online_order.isSelected()));
        jPanelClickCollectV3.setVisible((ordersOnLineCheack.isSelected() || suivi_online_order.isSelected()));
    }

    /**
     * Besides its own hide-name panels, this recomputes the panels shared with
     * ordersOnLineCheackStateChanged, using the same conditions.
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

    private void orderPlatFormItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelShowInfoPlatForm.setVisible(orderPlatForm.isSelected());
    }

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

    
    private void saveOrderNotPaidItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void saveOrderNotPaidStateChanged(javax.swing.event.ChangeEvent evt) {
        
    }

    private void saveOrderNotPaidActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void hostnameActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void saveSharedOrderItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void saveSharedOrderStateChanged(javax.swing.event.ChangeEvent evt) {
        
    }

    /**
     * The store ID is loaded only when AppLocal.MODULE_UBER_EATS is set. Otherwise the field keeps
     * whatever text it already has. The service is fetched on every toggle, both on and off.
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
     * The secret key and restaurant name panels appear only for the "NEXMO" model, compared
     * case-insensitively. A null or empty selection counts as not NEXMO. The API key and prefix
     * panels depend only on send_sms.
     */
    private void send_smsItemStateChanged(ItemEvent evt) {
        // The model is read before visibility changes, so this uses the combo's current selection
        // even while it is hidden.
        String model_sms = comboValue(jModelSMS.getSelectedItem());
        jModelSMS.setVisible(send_sms.isSelected());
        boolean is_nexmo = (model_sms == null || model_sms.isEmpty())?false : model_sms.equalsIgnoreCase("NEXMO") ;
        jPanelSmsAPIKey.setVisible(send_sms.isSelected());
        jPanelSmsSecretKey.setVisible((send_sms.isSelected()) && is_nexmo );
        jPanelSmsPREFIX.setVisible(send_sms.isSelected());        
        jPanelRestaurantName.setVisible((send_sms.isSelected() && is_nexmo));
    }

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

    private void mode_franchiseItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    /**
     * Ticking or unticking customer_loyalty always clears avomark, so the two options are never
     * left selected together by this path.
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

    private void jButtonDownloadParamsActionPerformed(java.awt.event.ActionEvent evt) {
        downloadParams();
    }

    private void add_tariffsItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void moduleDeliveryItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void moduleDeliveryActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * As with Uber Eats, the Otter store ID is read from OtterService only when
     * AppLocal.MODULE_OTTER is set, and it overwrites the field on every toggle.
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
     * Does nothing, and shows no notification, when AppLocal.MODULE_OTTER is off. The success
     * notice is shown after delete() returns, and it stays for 1500, which NotifyWindow takes as
     * its display time.
     */
    private void jButtonResetOtterActionPerformed(java.awt.event.ActionEvent evt) {
        if(AppLocal.MODULE_OTTER){
            mOtterService = OtterService.getInstance();
            mOtterService.delete();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Reset.", 1500,  NPosition.TOP_CENTER);
        }         
        
    }

    private void rushourItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelRushourStore.setVisible(rushour.isSelected());
        jPanelAutoAcceptRushourOrder.setVisible(rushour.isSelected());
    }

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
     * The location ID is refreshed from DeliveroService only under AppLocal.MODULE_DELIVERO, and
     * it replaces any text in the field.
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
     * The MEV address, connection, port and trust certificate panels show only when module_mev is
     * on and delegate_print is off. The continuity, TPS, TVQ and delegate-print panels depend on
     * module_mev alone. This handler does not run when delegate_print itself is toggled, so those
     * panels keep their state until module_mev changes.
     */
    private void module_mevItemStateChanged(java.awt.event.ItemEvent evt) {
        
       
       // This sets the address and port panels without looking at the selected connection type, so
       // both can be visible here. jListConnectionMEVItemStateChanged then shows one of them and
       // hides the other.
       jPanelMevAddress.setVisible( module_mev.isSelected() && !delegate_print.isSelected());      
       jPanelMevModeContinuity.setVisible(module_mev.isSelected());          
       jPanelConnectionMEV.setVisible( module_mev.isSelected() && !delegate_print.isSelected());      
       jPanelPortMev.setVisible( module_mev.isSelected() && !delegate_print.isSelected());      
       jPanelMevTPS.setVisible( module_mev.isSelected());   
       jPanelMevTVQ.setVisible( module_mev.isSelected());   
       jPanelDelegatePrint.setVisible( module_mev.isSelected());   
       jPanelMEVTrustCertificat.setVisible( module_mev.isSelected() && !delegate_print.isSelected());   
    }

    private void module_mevActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jPanelMevKeyPressed(java.awt.event.KeyEvent evt) {
        
        
    }

    private void click_collect_v5ItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void click_collect_v5ActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void kitchenCompositeActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void dishopItemStateChanged(java.awt.event.ItemEvent evt) {
        jPanelDishopLocation.setVisible(dishop.isSelected());
        jPanelDishopAutoPrint.setVisible(dishop.isSelected());
        jPanelPrintTextDishopInTicket.setVisible(dishop.isSelected());        
    }

    private void dishopActionPerformed(java.awt.event.ActionEvent evt) {
        
    }
   
    private void dishop_location_idActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void autoPrintDishopItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void autoPrintDishopActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void autoAcceptDeliverooOrderItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void autoAcceptDeliverooOrderActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void cashLogyCheack1ItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    /**
     * Same pattern as the Glory box, but the defaults are empty strings. The fields are blank
     * until the matching module.cashlogy.* keys exist in config.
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

    private void saveOrderSlaveActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void mode_continuity_mevItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void mode_continuity_mevActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jPanelMevModeContinuityKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    private void version_canadaItemStateChanged(java.awt.event.ItemEvent evt) {
        
    }

    private void version_canadaActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jPanelVersionCanadaKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    /**
     * Each button fetches the CloverService instance again and stores it in mCloverService.
     * Nothing here checks whether a Clover module is enabled first.
     */
    private void jButtonCloverDisplayMessageActionPerformed(ActionEvent evt) {
        mCloverService = CloverService.getInstance();
        mCloverService.display();
    }

    private void jButtonCloverpingActionPerformed(ActionEvent evt) {
        mCloverService = CloverService.getInstance();
        mCloverService.ping();
    }

    /**
     * Maps the selected combo index back to a key of mapConnectionMEV by copying the key set into
     * a list. This works because LinkedHashMap keeps insertion order, so the combo items must have
     * been added in the same order as the map keys. Swapping the map for a plain HashMap, or
     * reordering the combo, would pick the wrong connection type.
     */
    private void jListConnectionMEVItemStateChanged(java.awt.event.ItemEvent evt) {
        List<String> listConnectionMEV = new ArrayList<>();
        listConnectionMEV.addAll(mapConnectionMEV.keySet());
        // getSelectedIndex() returns -1 when nothing is selected, which makes get() throw
        // IndexOutOfBoundsException. An ItemEvent also fires for the deselected item, so this
        // handler can run twice per change.
        String type_connection = listConnectionMEV.get(jListConnectionMEV.getSelectedIndex());
        System.out.println("type_connection : "+type_connection);
        // Only the exact key "serial_connection" shows the port panel. Every other key, including
        // any new connection type, falls through to the address panel.
        if(type_connection != null && type_connection.equals("serial_connection") ){
            jPanelPortMev.setVisible(true);
            jPanelMevAddress.setVisible(false);
        }else{
            jPanelPortMev.setVisible(false);
            jPanelMevAddress.setVisible(true);
        }
    }

    // Variables declaration - do not modify                     
    private JCheckBox avomark;
    private JCheckBox cashLogyCheack1;
    private JPanel cashLogyInfoPanel1;
    private JCheckBox check_number_useCard;
    private JCheckBox credit_employee;
    private JCheckBox customer_loyalty;
    private JCheckBox delegate_print;
    private JCheckBox deliveroo;
    private JTextField deliverooLocationID;
    private JCheckBox dishop;
    private JCheckBox gestionStock;
    private JCheckBox gloryCheack;
    private JPanel gloryInfoPanel;
    private JTextField idText;
    private JTextField ipGloryText;
    private JTextField ipcashlogyText;
    private JComboBox<String> jListConnectionMEV;
    private JComboBox<String> jModelSMS;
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
    private JPanel jPanelMevAddress;
    private JPanel jPanelMevModeContinuity;
    private JPanel jPanelMevTPS;
    private JPanel jPanelMevTVQ;
    private JPanel jPanelMysqlQR;
    private JPanel jPanelOnlineOrderSoundNotification;
    private JPanel jPanelOtterDevMode;
    private JPanel jPanelOtterStore;
    private JPanel jPanelPortMev;
    private JPanel jPanelPrintTextDishopInTicket;
    private JPanel jPanelPrintTicketDeliveroo;
    private JPanel jPanelPrintTicketUberEats;
    private JPanel jPanelResearchUberPorductByName;
    private JPanel jPanelResetOtterOrder;
    private JPanel jPanelRestaurantName;
    private JPanel jPanelRushourStore;
    private JPanel jPanelSaveOrderOntPaid;
    private JPanel jPanelShowInfoPlatForm;
    private JPanel jPanelSmsAPIKey;
    private JPanel jPanelSmsPREFIX;
    private JPanel jPanelSmsSecretKey;
    private JPanel jPanelUberDevMode;
    private JPanel jPanelUberEatsSoundNotification;
    private JPanel jPanelUberEatsStore;
    private JCheckBox kitchenComposite;
    private JLabel label_check_useCard;
    private JTextField loginGloryText;
    private JTextField logincashLogyText1;
    private JCheckBox loyalty_card;
    private JCheckBox module_mev;
    private JSpinner number_use_loyylty_card;
    private JCheckBox orderPlatForm;
    private JCheckBox ordersOnLineCheack;
    private JCheckBox otter;
    private JPanel panelDayRecharge;
    private JPanel panelHideStock;
    private JPanel panelMinSoldeLoyaltyCard;
    private JPanel panelNumberUserLoyaltyCard;
    private JPanel panelSharedOrders;
    private JTextField passwordTextGlory;
    private JTextField passwordTextcashLogy1;
    private JCheckBox rushour;
    private JCheckBox send_sms;
    private JTextField storeId;
    private JTextField storeIdOtter;
    private JCheckBox suivi_online_order;
    private JCheckBox uberEats;
  // End of variables declaration                   
	
}
