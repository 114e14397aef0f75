package com.telvozo.pos.config;
import com.google.maps.model.LatLng;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.LogToFile;

import se.telsarex.places.AddressFinderHelper;

/**
 * Settings panel that writes every option of this screen into AppConfig as string properties.
 * Flags are stored as "yes"/"no", except the cashlogy display flags, which use "1"/"0"; readers of
 * a key must expect the same form.
 */
public class JPanelConfigParams extends javax.swing.JPanel implements PanelConfig {

   protected DataLogicSales dlSales;
   protected String m_addressResto;
   /**
    * Coordinates of the restaurant address. When null at save time, saveProperties tries to
    * resolve them from m_addressResto before writing address.lat and address.lon.
    */
   protected LatLng m_latLng;


    private com.telvozo.pos.ticket.PrinterInfo selectedPrinter;
    private javax.swing.JCheckBox addDeliveryDate;
    private javax.swing.JCheckBox addHourToNumberOrder;
    private javax.swing.JCheckBox addManualCentime;
    private javax.swing.JCheckBox addManualEncaissement;
    private javax.swing.JCheckBox add_grouped_product_to_recap;
    private javax.swing.JCheckBox add_new_line_screen;
    private javax.swing.JTextField addressMaster;
    private javax.swing.JTextField adressTPE;
    private javax.swing.JCheckBox autoCutterTicket;
    private javax.swing.JCheckBox auto_close;
    private javax.swing.JComboBox<String> balancePortCombo;
    private javax.swing.JCheckBox bank_transfer;
    private javax.swing.JCheckBox bipOnsite;
    private javax.swing.JCheckBox bipTakeaway;
    private javax.swing.JCheckBox bipTakeawayPhone;
    private javax.swing.JComboBox<String> bipperPortCombo;
    private javax.swing.JCheckBox blackBackgroundNumOrder;
    private javax.swing.JCheckBox calculFondCaisse;
    private javax.swing.JCheckBox call_customer;
    private javax.swing.JCheckBox carte_ticket_resto;
    private javax.swing.JCheckBox cash;
    private javax.swing.JCheckBox cashDro;
    private javax.swing.JCheckBox cashLogy_Accept_Btn;
    private javax.swing.JCheckBox cashlogy_dual_screen;
    private javax.swing.JCheckBox cb;
    private javax.swing.JCheckBox cbDrawer;
    private javax.swing.JCheckBox checkAutoCutter;
    private javax.swing.JCheckBox checkAvoir;
    private javax.swing.JCheckBox checkFondNoir;
    private javax.swing.JCheckBox checkGroupeOption;
    private javax.swing.JCheckBox checkInternet;
    private javax.swing.JCheckBox checkPaymentRapid;
    private javax.swing.JCheckBox checkPlan;
    private javax.swing.JCheckBox checkPrintCustomerInfo;
    private javax.swing.JCheckBox checkPromoCodeBorne;
    private javax.swing.JCheckBox checkQtt;
    private javax.swing.JCheckBox checkRapelTicket;
    private javax.swing.JCheckBox checkRendMonnaie;
    private javax.swing.JCheckBox checkScreenInFront;
    private javax.swing.JCheckBox checkStatsEmail;
    private javax.swing.JCheckBox checkTicketCuisine;
    private javax.swing.JCheckBox checkaddNameCustomerAfterOrderBorne;
    private javax.swing.JCheckBox checkblocBip;
    private javax.swing.JCheckBox checktable;
    private javax.swing.JCheckBox cheque;
    private javax.swing.JCheckBox cheque_vacances;
    private javax.swing.JCheckBox chooseRestitutionType;
    private javax.swing.JSpinner countRapelTicketHour;
    private javax.swing.JCheckBox customer_name;
    private javax.swing.JCheckBox deactive_pop_up_options;
    private javax.swing.JCheckBox debit;
    private javax.swing.JTextField delaiText;
    private javax.swing.JComboBox<String> delayUnit;
    private javax.swing.JTextField descriptionJunior;
    private javax.swing.JTextField descriptionMega;
    private javax.swing.JTextField descriptionSenior;
    private javax.swing.JTextField descriptionSize10;
    private javax.swing.JTextField descriptionSize4;
    private javax.swing.JTextField descriptionSize5;
    private javax.swing.JTextField descriptionSize6;
    private javax.swing.JTextField descriptionSize7;
    private javax.swing.JTextField descriptionSize8;
    private javax.swing.JTextField descriptionSize9;
    private javax.swing.JCheckBox disable_pending_orders;
    private javax.swing.JCheckBox displayNameServeur;
    private javax.swing.JCheckBox displayNumberOrder;
    private javax.swing.JCheckBox display_time;
    private javax.swing.JCheckBox distingOption;
    private javax.swing.JCheckBox download_tva_items;
    private javax.swing.JCheckBox easleNumber;
    private javax.swing.JCheckBox facture;
    private javax.swing.JCheckBox fondCaisse;
    private javax.swing.JCheckBox free;
    private javax.swing.JCheckBox generate_idGlobal_items;
    private javax.swing.JCheckBox hideDescriptionInKitchenticket;
    private javax.swing.JCheckBox hideNameApp;
    private javax.swing.JCheckBox hideOrders;
    private javax.swing.JCheckBox hideTypeOrder;
    private javax.swing.JCheckBox hideUpdatedTickets;
    private javax.swing.JCheckBox hide_btn_comptoire;
    private javax.swing.JCheckBox hide_cash_caisse;
    private javax.swing.JCheckBox hide_cb_caisse;
    private javax.swing.JCheckBox hide_sub_categories;
    private javax.swing.JCheckBox hide_total_borne_cb;
    private javax.swing.JTextField idMerchant;
    private javax.swing.JCheckBox identifiantCaisse;
    private javax.swing.JCheckBox imageCategory;
    private javax.swing.JCheckBox ingredientAtLabel;
    private javax.swing.JCheckBox ingredientExclusAtLabel;
    private javax.swing.JTextField ipLabel;
    private javax.swing.JCheckBox isBalanceConnected;
    private javax.swing.JCheckBox isBipperConnected;
    private javax.swing.JCheckBox isTpeConnectedTpe;
    private javax.swing.JCheckBox jCheckBoxJunior;
    private javax.swing.JCheckBox jCheckBoxMega;
    private javax.swing.JCheckBox jCheckBoxSenior;
    private javax.swing.JCheckBox jCheckBoxSize1;
    private javax.swing.JCheckBox jCheckBoxSize2;
    private javax.swing.JCheckBox jCheckBoxSize3;
    private javax.swing.JCheckBox jCheckBoxSize4;
    private javax.swing.JCheckBox jCheckBoxSize5;
    private javax.swing.JCheckBox jCheckBoxSize6;
    private javax.swing.JCheckBox jCheckBoxSize7;
    private javax.swing.JComboBox<String> jListPrintEncoding;
    private javax.swing.JComboBox<PrinterInfo> jListPrinters;
    private javax.swing.JComboBox<String> jModeOrder;
    private javax.swing.JComboBox<String> jModelCaisse;
    private javax.swing.JSpinner jSpinnerFitlter;
    private javax.swing.JComboBox<String> jTypeCaisse;
    private javax.swing.JCheckBox kitchenTicketByProduct;
    
  

     /**
      * Copies the current state of every control into config. Each key is written on every call,
      * except where a branch below skips it, so a key left out of a branch keeps whatever value
      * config already held.
      */
     @Override
    public void saveProperties(AppConfig config) {

        config.setProperty("ip.label", ipLabel.getText());

        if (checkblocBip.isSelected()) {
            config.setProperty("bloc.bip", "yes");
        } else {
            config.setProperty("bloc.bip", "no");
        }
        
        if (hideTypeOrder.isSelected()) {
            config.setProperty("cache.typeOrder", "yes");
        } else {
            config.setProperty("cache.typeOrder", "no");
        }
        if (openDrawer.isSelected()) {
            config.setProperty("open.drawer", "yes");
        } else {
            config.setProperty("open.drawer", "no");
        }
        if (checktable.isSelected()) {
            config.setProperty("mandatory.table", "yes");
        } else {
            config.setProperty("mandatory.table", "no");
        }

        if (checkPaymentRapid.isSelected()) {
            config.setProperty("encaisse.rapide", "yes");
        } else {
            config.setProperty("encaisse.rapide", "no");
        }

        if (checkStatsEmail.isSelected()) {
            config.setProperty("email.synthese", "yes");
        } else {
            config.setProperty("email.synthese", "no");
        }
        if (checkRendMonnaie.isSelected()) {
            config.setProperty("ticket.rendMonnaie", "yes");
        } else {
            config.setProperty("ticket.rendMonnaie", "no");
        }

        if (checkGroupeOption.isSelected()) {
            config.setProperty("option.groupe", "yes");
        } else {
            config.setProperty("option.groupe", "no");
        }

        if (checkAvoir.isSelected()) {
            config.setProperty("print.avoir", "yes");
        } else {
            config.setProperty("print.avoir", "no");
        }

        // The unit and delay are saved only while the credit note option is ticked. When it is
        // off, print.avoir.unit and print.avoir.delai keep their previous values instead of being
        // cleared.
        if (checkAvoir.isSelected()) {
            config.setProperty("print.avoir.unit", (String) delayUnit.getSelectedItem());
            config.setProperty("print.avoir.delai", delaiText.getText());
        }

        if (checkAutoCutter.isSelected()) {
            config.setProperty("label.autocutter", "yes");
        } else {
            config.setProperty("label.autocutter", "no");
        }

        if (checkQtt.isSelected()) {
            config.setProperty("deactive.quantity", "yes");
        } else {
            config.setProperty("deactive.quantity", "no");
        }

        if (checkPlan.isSelected()) {
            config.setProperty("deactive.plan", "yes");
        } else {
            config.setProperty("deactive.plan", "no");
        }

        if (checkTicketCuisine.isSelected()) {
            config.setProperty("print.ticketCuisine", "yes");
        } else {
            config.setProperty("print.ticketCuisine", "no");
        }

        if (checkFondNoir.isSelected()) {
            config.setProperty("print.fondNoir", "yes");
        } else {
            config.setProperty("print.fondNoir", "no");
        }

        if (distingOption.isSelected()) {
            config.setProperty("disting.option", "yes");
        } else {
            config.setProperty("disting.option", "no");
        }

        if (shiftOption.isSelected()) {
            config.setProperty("shift.option", "yes");
        } else {
            config.setProperty("shift.option", "no");
        }

        if (paymentSepare.isSelected()) {
            config.setProperty("payment.separe", "yes");
        } else {
            config.setProperty("payment.separe", "no");
        }

        if (imageCategory.isSelected()) {
            config.setProperty("image.category", "yes");
        } else {
            config.setProperty("image.category", "no");
        }

        if (displayNumberOrder.isSelected()) {
            config.setProperty("display.numberOrder", "yes");
        } else {
            config.setProperty("display.numberOrder", "no");
        }

        if (calculFondCaisse.isSelected()) {
            config.setProperty("cacul.fondCaisse", "yes");
        } else {
            config.setProperty("cacul.fondCaisse", "no");
        }
        if (writeFondCaisse.isSelected()) {
            config.setProperty("write.fondCaisse", "yes");
        } else {
            config.setProperty("write.fondCaisse", "no");
        }

        if (identifiantCaisse.isSelected()) {
            config.setProperty("identifiant.caisse", "yes");
        } else {
            config.setProperty("identifiant.caisse", "no");
        }

        if (sourceOrder.isSelected()) {
            config.setProperty("source.order", "yes");
        } else {
            config.setProperty("source.order", "no");
        }

        if (fondCaisse.isSelected()) {
            config.setProperty("show.fondCaisse", "yes");
        } else {
            config.setProperty("show.fondCaisse", "no");
        }

        if (printTicketAttente.isSelected()) {
            config.setProperty("pending.ticket", "yes");
        } else {
            config.setProperty("pending.ticket", "no");
        }

        if (displayNameServeur.isSelected()) {
            config.setProperty("display.nameServeur", "yes");
        } else {
            config.setProperty("display.nameServeur", "no");
        }

        if (scannQR.isSelected()) {
            config.setProperty("scan.qr", "yes");
        } else {
            config.setProperty("scan.qr", "no");
        }

        // size product & size supplement & type caisse
        config.setProperty("size.product", comboValue(sizeProduct.getSelectedItem()));
        config.setProperty("size.supplement", comboValue(sizeSupplement.getSelectedItem()));
        config.setProperty("mode.display", comboValue(jTypeCaisse.getSelectedItem()));
        
        if (noteAtLabel.isSelected()) {
            config.setProperty("label.noteAtLabel", "yes");
        } else {
            config.setProperty("label.noteAtLabel", "no");
        }
        if (ingredientAtLabel.isSelected()) {
            config.setProperty("label.printIngredient", "yes");
        } else {
            config.setProperty("label.printIngredient", "no");
        }
        if (ingredientExclusAtLabel.isSelected()) {
            config.setProperty("label.printIngredientExclus", "yes");
        } else {
            config.setProperty("label.printIngredientExclus", "no");
        }

        if (separateOption.isSelected()) {
            config.setProperty("separate.option", "yes");
        } else {
            config.setProperty("separate.option", "no");
        }

        if (cash.isSelected()) {
            config.setProperty("payment.cash", "yes");
        } else {
            config.setProperty("payment.cash", "no");
        }

        if (ticketResto.isSelected()) {
            config.setProperty("payment.ticketResto", "yes");
        } else {
            config.setProperty("payment.ticketResto", "no");
        }

        // The terminal settings are nested under the card payment flag. When card payment is off,
        // none of the payment.cb.tpe keys are touched and they keep their old values. When card is
        // on but the terminal is not, only the flag and the port are reset; protocol and
        // idMerchant stay as they were.
        if (cb.isSelected()) {
            config.setProperty("payment.cb", "yes");
            if (isTpeConnectedTpe.isSelected()) {
                config.setProperty("payment.cb.tpe", "yes");
                config.setProperty("payment.cb.tpe.port", adressTPE.getText());
                // Unlike the comboValue calls, this calls toString directly, so it throws if
                // protocolCombo has no selection while both boxes are ticked.
                config.setProperty("payment.cb.tpe.protocol", protocolCombo.getSelectedItem().toString());
                config.setProperty("payment.cb.tpe.idMerchant", idMerchant.getText());
            } else {
                config.setProperty("payment.cb.tpe", "no");
                config.setProperty("payment.cb.tpe.port", "");
            }
        } else {
            config.setProperty("payment.cb", "no");
        }
        
         if (cbDrawer.isSelected()) {
            config.setProperty("cb.drawer", "yes");
        } else {
            config.setProperty("cb.drawer", "no");
        }
         
        if (free.isSelected()) {
            config.setProperty("payment.free", "yes");
        } else {
            config.setProperty("payment.free", "no");
        }

        if (cheque.isSelected()) {
            config.setProperty("payment.cheque", "yes");
        } else {
            config.setProperty("payment.cheque", "no");
        }

        if (cashDro.isSelected()) {
            config.setProperty("payment.cashDro", "yes");
        } else {
            config.setProperty("payment.cashDro", "no");
        }

        if (debit.isSelected()) {
            config.setProperty("payment.debit", "yes");
        } else {
            config.setProperty("payment.debit", "no");
        }
       // Balance properties
        if (isBalanceConnected.isSelected()) {
            config.setProperty("units.balance", "yes");
            // Throws if the balance is ticked but no port is selected in the combo.
            config.setProperty("units.balance.port", balancePortCombo.getSelectedItem().toString());
        } else {
            config.setProperty("units.balance", "no");
            config.setProperty("units.balance.port", "");
        }

        //bipper properties
        if (isBipperConnected.isSelected()) {
            config.setProperty("bipper.auto", "yes");
            config.setProperty("bipper.auto.port", bipperPortCombo.getSelectedItem().toString());
            config.setProperty("bipper.auto.prefix", prefixBipperNumber.getValue().toString());
        } else {
            config.setProperty("bipper.auto", "no");
            config.setProperty("bipper.auto.port", "");
            config.setProperty("bipper.auto.prefix", "0");
        }
        
        if (checkRapelTicket.isSelected()) {
            config.setProperty("rappelTicket.limited", "yes");
            // The spinner value is stored as text, for example 3 becomes "3". When the limit is
            // off, the count is stored as "", so readers must handle an empty value.
            config.setProperty("rappelTicket.limited.count", "" + countRapelTicketHour.getValue());
        } else {
            config.setProperty("rappelTicket.limited", "no");
            config.setProperty("rappelTicket.limited.count", "");
        }

        
        config.setProperty("filter.number", jSpinnerFitlter.getValue().toString());
         config.setProperty("product.size1", textSize1.getText());
        config.setProperty("product.size2", textSize2.getText());
        config.setProperty("product.size3", textSize3.getText());
        config.setProperty("ip.master", addressMaster.getText());
        config.setProperty("text.later", textPlusTrad.getText());
         config.setProperty("model.caisse", comboValue(jModelCaisse.getSelectedItem()));
        // The address is published to AppLocal before any lookup, so other screens see it even
        // when geocoding fails.
        AppLocal.addressResto = m_addressResto;
        
        // Geocoding is done only when no coordinates are known yet and the address is not empty. A
        // failed lookup leaves m_latLng null and writes no coordinates, so the next save tries
        // again.
        if (m_latLng == null && m_addressResto != null && !m_addressResto.isEmpty()) {
            // This is a blocking lookup on the saving thread. If it returns null, the old
            // address.lat and address.lon values stay in config.
            m_latLng = AddressFinderHelper.localizationAddressResto(m_addressResto);
            if (m_latLng != null) {
                // Sauvegarder les nouvelles coordonnées dans la propriété
                config.setProperty("address.lat", String.valueOf(m_latLng.lat));
                config.setProperty("address.lon", String.valueOf(m_latLng.lng));
            }
        } else if (m_latLng != null) {
            // Mettre à jour les propriétés avec les nouvelles coordonnées
            config.setProperty("address.lat", String.valueOf(m_latLng.lat));
            config.setProperty("address.lon", String.valueOf(m_latLng.lng));
        }
        
        // This writes label.printnote from the same box that already wrote label.noteAtLabel
        // above, so both keys always hold the same value. The two ingredient keys that follow are
        // written a second time with identical values.
        if (noteAtLabel.isSelected()) {
            config.setProperty("label.printnote", "yes");
        } else {
            config.setProperty("label.printnote", "no");
        }
        if (ingredientAtLabel.isSelected()) {
            config.setProperty("label.printIngredient", "yes");
        } else {
            config.setProperty("label.printIngredient", "no");
        }
        if (ingredientExclusAtLabel.isSelected()) {
            config.setProperty("label.printIngredientExclus", "yes");
        } else {
            config.setProperty("label.printIngredientExclus", "no");
        }

        // set default Mode Order 
        config.setProperty("default.modeOrder", comboValue(jModeOrder.getSelectedItem()));
        // set model label printing
        config.setProperty("model.label", comboValue(listModel.getSelectedItem()));

        // printer used for the kitchen summary
        this.selectedPrinter = (PrinterInfo) jListPrinters.getSelectedItem();
        try {
            // This throws a NullPointerException when no printer is selected. That exception is
            // not a BasicException, so it is not caught and the remaining properties are not
            // written.
            this.dlSales.setPrinterSummaryKitchen(this.selectedPrinter.getId());
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        
        // Only the exact label "Noir" maps to black. Any other entry, and an empty selection, is
        // stored as "white".
        String colo_option = comboValue(listColor.getSelectedItem());
        if (colo_option.equals("Noir")) {
            config.setProperty("color.options", "black");

        } else {
            config.setProperty("color.options", "white");
        }
        if (plan_table.isSelected()) {
            config.setProperty("plan.table", "yes");
        } else {
            config.setProperty("plan.table", "no");
        }

        if (select_customer.isSelected()) {
            config.setProperty("select.customer", "yes");
        } else {
            config.setProperty("select.customer", "no");
        }
        if (facture.isSelected()) {
            config.setProperty("button.facture", "yes");
        } else {
            config.setProperty("button.facture", "no");
        }
        if (display_time.isSelected()) {
            config.setProperty("display.time", "yes");
        } else {
            config.setProperty("display.time", "no");
        }

        if (master_payment.isSelected()) {
            config.setProperty("master.payment", "yes");
        } else {
            config.setProperty("master.payment", "no");
        }

        if (mandatory_couvert.isSelected()) {
            config.setProperty("mandatory.couvert", "yes");
        } else {
            config.setProperty("mandatory.couvert", "no");
        }

        if (auto_close.isSelected()) {
            config.setProperty("auto.close", "yes");
        } else {
            config.setProperty("auto.close", "no");
        }

        config.setProperty("timeout.inactivity", comboValue(time_out_inactivity.getSelectedItem()));

        if (printTotalRecap.isSelected()) {
            config.setProperty("total.recap", "yes");
        } else {
            config.setProperty("total.recap", "no");
        }
        if (customer_name.isSelected()) {
            config.setProperty("add.customer.name", "yes");
        } else {
            config.setProperty("add.customer.name", "no");
        }
        if (scannBarCodeBorne.isSelected()) {
            config.setProperty("scan.barcode.order", "yes");
        } else {
            config.setProperty("scan.barcode.order", "no");
        }
        
        if (orderTable.isSelected()) {
            config.setProperty("order.table", "yes");
        } else {
            config.setProperty("order.table", "no");
        }

        config.setProperty("print.ingredient.kitchen", printIngredientKitchen.isSelected() ? "yes" : "no");
        
        config.setProperty("print.num.order", ticket_num_order.isSelected() ? "yes" : "no");


        config.setProperty("print.label.take.away", print_etiquette_take_away.isSelected() ? "yes" : "no");

        config.setProperty("hide.sub.categories", hide_sub_categories.isSelected() ? "yes" : "no");
        
        // numberPrintZ is stored through String.valueOf, so a null value would be saved as "null"
        // rather than throwing.
        config.setProperty("number.print.z",   String.valueOf(numberPrintZ.getValue()));

        config.setProperty("product.size.junior", textJunior.getText());
        config.setProperty("product.size.senior", textSenior.getText());
        config.setProperty("product.size.mega", textMega.getText());        
        config.setProperty("product.junior.enabled", jCheckBoxJunior.isSelected()? "yes" : "no");
        config.setProperty("product.senior.enabled", jCheckBoxSenior.isSelected()? "yes" : "no");
        config.setProperty("product.mega.enabled", jCheckBoxMega.isSelected()? "yes" : "no");
        
        config.setProperty("product.size1.enabled", jCheckBoxSize1.isSelected()? "yes" : "no");
        config.setProperty("product.size2.enabled", jCheckBoxSize2.isSelected()? "yes" : "no");
        config.setProperty("product.size3.enabled", jCheckBoxSize3.isSelected()? "yes" : "no");

        config.setProperty("hide.button.updated.tickets", hideUpdatedTickets.isSelected()? "yes" : "no");
        
        // The size descriptions for slots 1 to 3 come from the Junior, Senior and Mega fields, not
        // from the numbered fields. The numbered descriptions start at size 4.
        config.setProperty("product.size1.description", descriptionJunior.getText());
        config.setProperty("product.size2.description", descriptionSenior.getText());
        config.setProperty("product.size3.description", descriptionMega.getText());

        config.setProperty("product.size4.description", descriptionSize4.getText());
        config.setProperty("product.size5.description", descriptionSize5.getText());
        config.setProperty("product.size6.description", descriptionSize6.getText());

        config.setProperty("show.image.option", showImageOptions.isSelected()? "yes" : "no");
        
        config.setProperty("print.ticket.z.gloabl", printZGlobal.isSelected()? "yes" : "no");
        config.setProperty("show.image.product", showImageProducts.isSelected()? "yes" : "no");

        // This calls toString directly, so it throws if the spinner value is null. The same
        // applies to the other spinner and combo values written with toString below.
        config.setProperty("number.digit.product.price", number_digit_product_price.getValue().toString());

        config.setProperty("add.hour.to.number.order", addHourToNumberOrder.isSelected()? "yes" : "no");
        
        config.setProperty("hide.name.app", hideNameApp.isSelected()? "yes" : "no");

        config.setProperty("valid.without.print", validWithoutPrint.isSelected()? "yes" : "no");
        config.setProperty("pending.delivery.ordersS", pendingDeliveryOrders.isSelected()? "yes" : "no");
        config.setProperty("number.print.delivery", number_print_delivery.getValue().toString());

        config.setProperty("print.recapitulatif.delivery", printRecapDelivery.isSelected()? "yes" : "no");

        config.setProperty("product.size4", textSize4.getText());
        config.setProperty("product.size5", textSize5.getText());
        config.setProperty("product.size6", textSize6.getText());
        config.setProperty("product.size7", textSize7.getText());

        config.setProperty("product.size4.enabled", jCheckBoxSize4.isSelected()? "yes" : "no");
        config.setProperty("product.size5.enabled", jCheckBoxSize5.isSelected()? "yes" : "no");
        config.setProperty("product.size6.enabled", jCheckBoxSize6.isSelected()? "yes" : "no");
        config.setProperty("product.size7.enabled", jCheckBoxSize7.isSelected()? "yes" : "no");

        config.setProperty("product.size7.description", descriptionSize7.getText());
        config.setProperty("product.size8.description", descriptionSize8.getText());
        config.setProperty("product.size9.description", descriptionSize9.getText());
        config.setProperty("product.size10.description", descriptionSize10.getText());

        config.setProperty("tracking.deleted.lines.order", trackingDeletedLines.isSelected()? "yes" : "no");
        
        config.setProperty("add.delivery.date", addDeliveryDate.isSelected()? "yes" : "no");
        
        config.setProperty("check.internet", checkInternet.isSelected()? "yes" : "no");

        config.setProperty("prefix.phone", prefix_phone.getText());
        
        config.setProperty("show.gOption.ticket.kitchen", showGOptionInKitchen.isSelected()? "yes" : "no");
        config.setProperty("kitchen.ticket.by.product", kitchenTicketByProduct.isSelected()? "yes" : "no");
        config.setProperty("black.background.num.order", blackBackgroundNumOrder.isSelected()? "yes" : "no");
        
        config.setProperty("payment.twint", twint.isSelected()? "yes" : "no");
        config.setProperty("payment.cheque.vacances", cheque_vacances.isSelected()? "yes" : "no");
        config.setProperty("product.kitchen.bold", productKitchenBold.isSelected()? "yes" : "no");
        config.setProperty("promo.code.borne", checkPromoCodeBorne.isSelected()? "yes" : "no");
        config.setProperty("print.product.with.excluded.ingredients", printProductWithExludedIngedient.isSelected()? "yes" : "no");
        config.setProperty("hide.description.product.in.ticket", hideDescriptionInKitchenticket.isSelected()? "yes" : "no");

        config.setProperty("hide.orders", hideOrders.isSelected()? "yes" : "no");
        config.setProperty("nepting.automate", nepting_automate.isSelected()? "yes" : "no");
        config.setProperty("mode.dev.nepting", mode_dev_nepting.isSelected()? "yes" : "no");
        // Unlike comboValue, this throws when no terminal type is selected.
        config.setProperty("terminal.type.nepting", terminal_type_nepting.getSelectedItem().toString());
        config.setProperty("use.tpe.in.update.payment", useTpeInUpdatePayment.isSelected()? "yes" : "no");

        config.setProperty("add.easel.number", easleNumber.isSelected()? "yes" : "no");
        
        config.setProperty("call.customer.by.sms", call_customer.isSelected()? "yes" : "no");
        config.setProperty("disable.pending.orders", disable_pending_orders.isSelected()? "yes" : "no");
        config.setProperty("label.size.first", label_size_first.isSelected()? "yes" : "no");
        config.setProperty("hide.total.borne.cb", hide_total_borne_cb.isSelected()? "yes" : "no");
        config.setProperty("upper.case.kitchen.ticket", upper_case_kitchen.isSelected()? "yes" : "no");

        //cashlogy
        config.setProperty("cashlogy.print.dual.screen", cashlogy_dual_screen.isSelected() ? "1" :"0");
        config.setProperty("cashlogy.position.x",size_x_screen.getText());
        config.setProperty("cashlogy.position.y", size_y_screen.getText());
        config.setProperty("display.accept.icon.cashlogy", cashLogy_Accept_Btn.isSelected() ? "1" : "0");
        config.setProperty("cashlogy.accept.encaisse.partial", pay_partiel_cashlogy.isSelected() ? "1" : "0");

        config.setProperty("cashlogy.screen.infront", checkScreenInFront.isSelected() ? "1" : "0");
        config.setProperty("cashlogy.display.centimes.windows", addManualCentime.isSelected() ? "1" : "0");
        config.setProperty("cashlogy.display.encaisse.icon", addManualEncaissement.isSelected() ? "1" : "0");

        config.setProperty("generate.id.global.items",generate_idGlobal_items.isSelected()? "yes" : "no" );

        
        config.setProperty("promotion.by.line.order", promotion_by_line_order.isSelected()? "yes" : "no" );

         config.setProperty("add.type.order.to.kitchen.ticket.footer", kitchen_ticket_footer.isSelected()?"yes" :"no" );
         config.setProperty("download.tva.items", download_tva_items.isSelected()?"yes" : "no");

         config.setProperty("add.new.line.screen", add_new_line_screen.isSelected()?"yes" : "no");

         config.setProperty("hide.button.cb.caisse", hide_cb_caisse.isSelected()?"yes" : "no");

         config.setProperty("hide.button.cash.caisse", hide_cash_caisse.isSelected()?"yes" : "no");
         config.setProperty("add.grouped.product.to.printed.recap", add_grouped_product_to_recap.isSelected()?"yes" : "no");
         config.setProperty("product.moment.advanced", product_moment_advanced.isSelected()?"yes" : "no");
         // The summary item types are computed by a helper, and the returned string is stored
         // exactly as given.
         String typeProductsPrinted = getTypeProductsPrinted();
         config.setProperty("print.recap.type.items", typeProductsPrinted );
         config.setProperty("print.recap.standalone", printRecapStandalone.isSelected()?"yes" : "no");
         config.setProperty("print.arabic", printArabic.isSelected()?"yes" : "no");
        config.setProperty("print.encoding", comboValue(jListPrintEncoding.getSelectedItem()));
        String codePageText = textPrintCodePage.getText();
        // An empty code page field falls back to "63", so print.code.page is never stored empty.
        config.setProperty("print.code.page", (codePageText != null && !codePageText.isEmpty()) ? codePageText : "63");
         config.setProperty("print.rtl", printRTL.isSelected()?"yes" : "no");

         // If no payment mode is selected, the default payment is stored as "".
         String typeDefaultEncaissement = comboValue(listTypesModeEncaissement.getSelectedItem());
         config.setProperty("pos.default.payment", typeDefaultEncaissement);
         

         config.setProperty("deactive.pop.up.options", deactive_pop_up_options.isSelected()?"yes" : "no");
         config.setProperty("add.customer.info.to.ticket", checkPrintCustomerInfo.isSelected()?"yes" : "no");
         config.setProperty("print.canceled.orders.on.z", printCanceledOrdersOnZ.isSelected()?"yes" : "no");
         config.setProperty("print.log.panier.on.z", printLogPanierOnZ.isSelected()?"yes" : "no");
         config.setProperty("print.z.borne.on.tracking.ordetrs.pos", printZBorneOnTrackingOrdersPOS.isSelected()?"yes" : "no");
         //popup with attributs et quantité
         config.setProperty("product.size1.quantity", quantitySize1.getText());
         config.setProperty("product.size2.quantity", quantitySize2.getText());
         config.setProperty("product.size3.quantity", quantitySize3.getText());
         config.setProperty("product.size4.quantity", quantitySize4.getText());
         config.setProperty("product.size5.quantity", quantitySize5.getText());
         config.setProperty("product.size6.quantity", quantitySize6.getText());
         config.setProperty("product.size7.quantity", quantitySize7.getText());
         config.setProperty("product.size8.quantity", quantitySize8.getText());
         config.setProperty("product.size9.quantity", quantitySize9.getText());
         config.setProperty("product.size10.quantity", quantitySize10.getText());

         config.setProperty("print.detail.canceled.orders.on.z", printDetailCanceledOrdersOnZ.isSelected()?"yes" : "no");
         
         config.setProperty("add.name.customer.after.order.borne", checkaddNameCustomerAfterOrderBorne.isSelected()?"yes" : "no");

         config.setProperty("payment.bank.transfer", bank_transfer.isSelected()?"yes" : "no");

         config.setProperty("payment.carte.ticket.resto", carte_ticket_resto.isSelected()?"yes" : "no");

         config.setProperty("choose.restitution.type", chooseRestitutionType.isSelected()?"yes" : "no");

         config.setProperty("add.infos.order.to.kitchen.ticket.footer", kitchen_ticket_info_footer.isSelected()?"yes" : "no");
         config.setProperty("scan.more.than.kiosk.order", scanMoreThanOrder.isSelected()?"yes" : "no");
         config.setProperty("use.new.pop.up.options", useNewDesignPopUpOptions.isSelected() ? "yes" :"no");
         // The key is written only when the new design is ticked, and then the expression always
         // gives "no". When the box is not ticked, show.pop.up.choose.design.options keeps its
         // previous value.
         if(useNewDesignPopUpOptions.isSelected()){
            config.setProperty("show.pop.up.choose.design.options", !useNewDesignPopUpOptions.isSelected() ? "yes" : "no");
         }

         config.setProperty("add.grouped.products.by.zone.ticket.recap", zoneRepartition_ticketRecap.isSelected() ?"yes" : "no");
         config.setProperty("add.grouped.products.by.zone.kitchen.ticket", zoneRepatitiontkitchen.isSelected() ?"yes" : "no");
         config.setProperty("add.grouped.products.by.zone.to.label", zoneRepartitionticketLabel.isSelected() ?"yes" : "no");

         config.setProperty("allow.cash.only.self.checkout", selfCheckoutOnlyCashCheck.isSelected() ?"yes" :"no" );
         config.setProperty("send.monthly.report", sendMonthlyReport.isSelected() ?"yes" :"no" );
         config.setProperty("auto.cutter.ticket", autoCutterTicket.isSelected() ?"yes" :"no" );
            config.setProperty("bip.onsite", bipOnsite.isSelected() ? "yes" : "no");
            config.setProperty("bip.takeaway", bipTakeaway.isSelected() ? "yes" : "no");

         config.setProperty("hide.button.comptoire", hide_btn_comptoire.isSelected() ?"yes" :"no" );
         config.setProperty("print.updated.recap.ticket", printUpdatedRecapTicket.isSelected() ?"yes" :"no" );
         config.setProperty("bip.takeaway.phone", bipTakeawayPhone.isSelected() ? "yes" : "no");
         config.setProperty("print.total.on.kiosk.qr.ticket", printTotalOnKioskQrTicket.isSelected() ? "yes" : "no");

    }

    /**
     * Returns "" for a null selection, otherwise the item's toString. This keeps properties from
     * being stored as null, for example when a combo box is empty.
     */
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }

}
