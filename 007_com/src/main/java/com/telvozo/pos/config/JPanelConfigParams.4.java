package com.telvozo.pos.config;

import com.norrebex.yavin.YavinManager;
import com.telvozo.cashlogy.services.CashLogyServices;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.service.BipperService;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import org.apache.commons.lang.StringUtils;

/**
 * Settings panel whose event handlers mostly keep dependent controls shown or hidden according to
 * the option they belong to. The empty handlers stay because the GEN-FIRST/GEN-LAST markers tie
 * them to the form editor's bindings. Removing one by hand leaves the form definition pointing at
 * a method that no longer exists.
 */
public class JPanelConfigParams extends javax.swing.JPanel implements PanelConfig {
    
 private JPanel planCouvert;
 private JTextField addressMaster; 
 private JLabel labelIpMaster;
 private JPanel tpeConnectionDivers;
 private JPanel cbDrawerPanel;
 private JPanel expireAvoirPanel;
 private JTextField ipLabel;
 private JLabel labelIpLabel;
 private JLabel labelModel;
 private JComboBox<String> listModel;
 private JTextField adressTPE;
 private JPanel panelPrintEncoding;
 private JPanel panelPrintCodePage;
 private JPanel panelPrintRTL;
 private JCheckBox printArabic;

 private JPanel printTotalRecapPanel;
 private JCheckBox auto_close;
 private JComboBox<String> time_out_inactivity;
 private JPanel jPanelUseTpeInUpdatePayment;
 private JPanel jPanelInfoKitchen;
 private JButton jButtonPingYavin;
 private JPanel jPanelMerchantInfos;

 private JComboBox<String> jModelCaisse;

 private JCheckBox cb;

 private JComboBox<String> jTypeCaisse;

 private JSpinner prefixBipperNumber;
 private JComboBox<String> bipperPortCombo;

 private JCheckBox isTpeConnectedTpe;
 private JCheckBox checkAvoir;
 private JCheckBox checkTicketCuisine;

 private JComboBox<String> protocolCombo;
 private JCheckBox checkPlan;
 private javax.swing.JComboBox<PrinterInfo> jListPrinters;

      private void checkPaymentRapidItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkPaymentRapidItemStateChanged
            
    }//GEN-LAST:event_checkPaymentRapidItemStateChanged

    private void checkPlusTardItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkPlusTardItemStateChanged
         
    }//GEN-LAST:event_checkPlusTardItemStateChanged

    private void checkPlusTardActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkPlusTardActionPerformed
         
    }//GEN-LAST:event_checkPlusTardActionPerformed

    private void checkRendMonnaieItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkRendMonnaieItemStateChanged
         
    }//GEN-LAST:event_checkRendMonnaieItemStateChanged

    private void checkRendMonnaieActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkRendMonnaieActionPerformed
         
    }//GEN-LAST:event_checkRendMonnaieActionPerformed

    private void checkAvoirItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkAvoirItemStateChanged
         // The expiry settings only make sense when the avoir option is on, so the panel follows
         // the checkbox on every item change.
         if(checkAvoir.isSelected())
             expireAvoirPanel.setVisible(true);
         else
           expireAvoirPanel.setVisible(false);
    }//GEN-LAST:event_checkAvoirItemStateChanged

    private void checkAvoirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkAvoirActionPerformed
         
    }//GEN-LAST:event_checkAvoirActionPerformed

    private void checkQttItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkQttItemStateChanged
            
    }//GEN-LAST:event_checkQttItemStateChanged

    private void checkQttActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkQttActionPerformed
            
    }//GEN-LAST:event_checkQttActionPerformed

    private void checkAutoCutterItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkAutoCutterItemStateChanged
            
    }//GEN-LAST:event_checkAutoCutterItemStateChanged

    private void checkAutoCutterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkAutoCutterActionPerformed
            
    }//GEN-LAST:event_checkAutoCutterActionPerformed

    private void checkTicketCuisineItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkTicketCuisineItemStateChanged
            
    }//GEN-LAST:event_checkTicketCuisineItemStateChanged

    private void checkTicketCuisineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkTicketCuisineActionPerformed
            
    }//GEN-LAST:event_checkTicketCuisineActionPerformed

    private void checkGroupeOptionItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkGroupeOptionItemStateChanged
            
    }//GEN-LAST:event_checkGroupeOptionItemStateChanged

    private void checkGroupeOptionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkGroupeOptionActionPerformed
            
    }//GEN-LAST:event_checkGroupeOptionActionPerformed

    private void checkFondNoirItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkFondNoirItemStateChanged
           
    }//GEN-LAST:event_checkFondNoirItemStateChanged

    private void checkFondNoirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkFondNoirActionPerformed
           
    }//GEN-LAST:event_checkFondNoirActionPerformed

    private void ingredientAtLabelItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ingredientAtLabelItemStateChanged
           
    }//GEN-LAST:event_ingredientAtLabelItemStateChanged

    private void ingredientAtLabelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ingredientAtLabelActionPerformed
           
    }//GEN-LAST:event_ingredientAtLabelActionPerformed

    private void separateOptionItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_separateOptionItemStateChanged
          
    }//GEN-LAST:event_separateOptionItemStateChanged

    private void separateOptionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_separateOptionActionPerformed
           
    }//GEN-LAST:event_separateOptionActionPerformed

    private void paymentSepareItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_paymentSepareItemStateChanged
           
    }//GEN-LAST:event_paymentSepareItemStateChanged

    private void paymentSepareActionPerformed(ActionEvent evt) {//GEN-FIRST:event_paymentSepareActionPerformed
           
    }//GEN-LAST:event_paymentSepareActionPerformed

    private void imageCategoryItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_imageCategoryItemStateChanged
           
    }//GEN-LAST:event_imageCategoryItemStateChanged

    private void imageCategoryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_imageCategoryActionPerformed
           
    }//GEN-LAST:event_imageCategoryActionPerformed

    private void jModelCaisseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jModelCaisseActionPerformed
         // A null selection (an empty combo) falls into the else branch and hides the master
         // address fields.
         String modelCaisse=(String)jModelCaisse.getSelectedItem();
         // The match is exact and case-sensitive, so only the "Esclave" entry reveals the master
         // IP label and field. Every other model hides both fields.
         if(modelCaisse!=null && modelCaisse.equals("Esclave")){
           this.labelIpMaster.setVisible(true);
           this.addressMaster.setVisible(true);   
         }else{
           this.labelIpMaster.setVisible(false);
           this.addressMaster.setVisible(false);   

         }
    }//GEN-LAST:event_jModelCaisseActionPerformed

    private void displayNameServeurItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_displayNameServeurItemStateChanged
           
    }//GEN-LAST:event_displayNameServeurItemStateChanged

    private void displayNameServeurActionPerformed(ActionEvent evt) {//GEN-FIRST:event_displayNameServeurActionPerformed
            
    }//GEN-LAST:event_displayNameServeurActionPerformed

    private void cbStateChanged(ChangeEvent evt) {//GEN-FIRST:event_cbStateChanged
        // Visibility follows the checkbox on every state change. Setting it to the same value
        // again is harmless, so repeated ChangeEvents such as rollover or press do no damage.
        this.tpeConnectionDivers.setVisible(cb.isSelected());
        // Turning cb off also clears the TPE connection flag, so the flag cannot stay set while
        // its panel is hidden. Turning cb back on does not restore the old value.
        if(!cb.isSelected())
        isTpeConnectedTpe.setSelected(false);
        // The drawer panel follows the same checkbox as the TPE panel, so both appear and
        // disappear together.
        cbDrawerPanel.setVisible(cb.isSelected());
    }//GEN-LAST:event_cbStateChanged

    private void jTypeCaisseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTypeCaisseActionPerformed
         // A null selection goes to the else branch and empties the kitchen info panel.
         String typeCaisse=(String)jTypeCaisse.getSelectedItem();
         // Only the exact "Ecran cuisine" entry shows the label IP and model fields. Any other
         // type empties the panel.
         if(typeCaisse!=null && typeCaisse.equals("Ecran cuisine")){
           // The panel is cleared before the four components are added back. Without this,
           // choosing the same type twice would try to add them again and the order of the fields
           // could change.
           jPanelInfoKitchen.removeAll();
           jPanelInfoKitchen.add(labelIpLabel);
           jPanelInfoKitchen.add(ipLabel);
           jPanelInfoKitchen.add(labelModel);
           jPanelInfoKitchen.add(listModel);

           // The components are made visible explicitly because the else branch, or an earlier
           // hide, may have left them hidden.
           labelIpLabel.setVisible(true);
           ipLabel.setVisible(true); 
           labelModel.setVisible(true);
           listModel.setVisible(true); 
           // After children are added or removed, revalidate and repaint are needed for the layout
           // to pick up the new content. Without them the panel keeps showing its old contents
           // until something else forces a relayout.
           this.jPanelInfoKitchen.revalidate();
           this.jPanelInfoKitchen.repaint();
           // The panel itself is made visible here, but the else branch only empties it, so in
           // that case it stays visible with no children.
           this.jPanelInfoKitchen.setVisible(true);
           

         }else{
            // The else branch removes the children rather than hiding them, so the next "Ecran
            // cuisine" selection has to add them back, which the branch above does.
            this.jPanelInfoKitchen.removeAll();
            this.jPanelInfoKitchen.revalidate();
            this.jPanelInfoKitchen.repaint();
         }
    }//GEN-LAST:event_jTypeCaisseActionPerformed

    private void isBalanceConnectedItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_isBalanceConnectedItemStateChanged
           
    }//GEN-LAST:event_isBalanceConnectedItemStateChanged

    private void isBalanceConnectedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_isBalanceConnectedActionPerformed
            
    }//GEN-LAST:event_isBalanceConnectedActionPerformed

    private void openDrawerItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_openDrawerItemStateChanged
           
    }//GEN-LAST:event_openDrawerItemStateChanged

    private void openDrawerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openDrawerActionPerformed
            
    }//GEN-LAST:event_openDrawerActionPerformed

    private void ingredientExclusAtLabelItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ingredientExclusAtLabelItemStateChanged
            
    }//GEN-LAST:event_ingredientExclusAtLabelItemStateChanged

    private void ingredientExclusAtLabelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ingredientExclusAtLabelActionPerformed
            
    }//GEN-LAST:event_ingredientExclusAtLabelActionPerformed

    private void noteAtLabelItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_noteAtLabelItemStateChanged
            
    }//GEN-LAST:event_noteAtLabelItemStateChanged

    private void noteAtLabelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noteAtLabelActionPerformed
            
    }//GEN-LAST:event_noteAtLabelActionPerformed

    private void sourceOrderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sourceOrderActionPerformed
           
    }//GEN-LAST:event_sourceOrderActionPerformed

    private void isBipperConnectedItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_isBipperConnectedItemStateChanged
         
    }//GEN-LAST:event_isBipperConnectedItemStateChanged

    private void isBipperConnectedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_isBipperConnectedActionPerformed
           
    }//GEN-LAST:event_isBipperConnectedActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
       // Tries every listed port in the background and assigns it a bipper number (prefix + 3-digit index)
       new Thread(new Runnable() {

            @Override
            public void run() {
                // Numbering follows each port's position in the combo, so reordering or adding
                // ports changes which number every bipper receives.
                for (int i = 0; i < bipperPortCombo.getItemCount(); i++) {
                    try {
                        String port = bipperPortCombo.getItemAt(i);
                        BipperService bipperService = new BipperService(port);
                        // The spinner value is glued in front of the 1-based index padded to three
                        // digits. For example, prefix 5 with the first port (i = 0) gives "5" +
                        // "001" = "5001", and the third port gives 5003.
                        String bipper = prefixBipperNumber.getValue() + StringUtils.leftPad(i + 1 + "", 3, "0");
                        // The number is parsed back to an integer, so a zero-padded result loses
                        // its leading zeros only if the prefix itself starts the string with
                        // zeros.
                        bipperService.initAndSetNumeroBipper(Integer.valueOf(bipper));
                    } catch (Exception ex) {
                    // Any failure on one port only raises a notification naming that port, and the
                    // loop then goes on to the next port. One bad port never stops the remaining
                    // ones from being numbered.
                    new NotifyWindow(Color.CYAN,
                             "le port "+bipperPortCombo.getItemAt(i)+" n'est pas le port connct\u00e9 a l afficheur client",
                             1500, NPosition.TOP_RIGHT);
                    }
                }
            }
        }).start();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void checkStatsEmailItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkStatsEmailItemStateChanged
           
    }//GEN-LAST:event_checkStatsEmailItemStateChanged

    private void hideTypeOrderItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_hideTypeOrderItemStateChanged
           
    }//GEN-LAST:event_hideTypeOrderItemStateChanged

    private void freeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_freeActionPerformed
           
    }//GEN-LAST:event_freeActionPerformed

    private void fondCaisseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fondCaisseActionPerformed
            
    }//GEN-LAST:event_fondCaisseActionPerformed

    private void checkTicketCuisineComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_checkTicketCuisineComponentHidden
            
    }//GEN-LAST:event_checkTicketCuisineComponentHidden

    private void checkTicketCuisineStateChanged(ChangeEvent evt) {//GEN-FIRST:event_checkTicketCuisineStateChanged
           // The printer list and the total-recap option only apply to kitchen tickets, so both
           // follow that checkbox.
           this.jListPrinters.setVisible(this.checkTicketCuisine.isSelected());
           this.printTotalRecapPanel.setVisible(this.checkTicketCuisine.isSelected());

    }//GEN-LAST:event_checkTicketCuisineStateChanged

    private void cbDrawerItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbDrawerItemStateChanged
            
    }//GEN-LAST:event_cbDrawerItemStateChanged

    private void cbDrawerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbDrawerActionPerformed
           
    }//GEN-LAST:event_cbDrawerActionPerformed

    private void distingOptionItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_distingOptionItemStateChanged
           
    }//GEN-LAST:event_distingOptionItemStateChanged

    private void distingOptionStateChanged(ChangeEvent evt) {//GEN-FIRST:event_distingOptionStateChanged
          
    }//GEN-LAST:event_distingOptionStateChanged

    private void distingOptionComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_distingOptionComponentHidden
           
    }//GEN-LAST:event_distingOptionComponentHidden

    private void distingOptionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_distingOptionActionPerformed
            
    }//GEN-LAST:event_distingOptionActionPerformed

    private void checkblocBipItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkblocBipItemStateChanged
            
    }//GEN-LAST:event_checkblocBipItemStateChanged

    private void checkblocBipActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkblocBipActionPerformed
            
    }//GEN-LAST:event_checkblocBipActionPerformed

    private void shiftOptionItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_shiftOptionItemStateChanged
            
    }//GEN-LAST:event_shiftOptionItemStateChanged

    private void shiftOptionStateChanged(ChangeEvent evt) {//GEN-FIRST:event_shiftOptionStateChanged
          
    }//GEN-LAST:event_shiftOptionStateChanged

    private void shiftOptionComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_shiftOptionComponentHidden
           
    }//GEN-LAST:event_shiftOptionComponentHidden

    private void shiftOptionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shiftOptionActionPerformed
            
    }//GEN-LAST:event_shiftOptionActionPerformed

    private void factureStateChanged(ChangeEvent evt) {//GEN-FIRST:event_factureStateChanged
          
    }//GEN-LAST:event_factureStateChanged

    private void mandatory_couvertItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_mandatory_couvertItemStateChanged
            
    }//GEN-LAST:event_mandatory_couvertItemStateChanged

    private void mandatory_couvertActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mandatory_couvertActionPerformed
            
    }//GEN-LAST:event_mandatory_couvertActionPerformed

    private void isTpeConnectedTpeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_isTpeConnectedTpeItemStateChanged
        // The update-payment TPE option is shown only while the TPE connection is checked. Because
        // cbStateChanged unchecks that box, hiding cb also drives this panel hidden through the
        // item event.
        jPanelUseTpeInUpdatePayment.setVisible(isTpeConnectedTpe.isSelected());
    }//GEN-LAST:event_isTpeConnectedTpeItemStateChanged

    private void isTpeConnectedTpeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_isTpeConnectedTpeActionPerformed
          
    }//GEN-LAST:event_isTpeConnectedTpeActionPerformed

    private void protocolComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_protocolComboActionPerformed
            
    }//GEN-LAST:event_protocolComboActionPerformed

    private void protocolComboItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_protocolComboItemStateChanged
            // The merchant info panel is shown only for the exact "Nepting" entry and the ping
            // button only for the exact "Yavin" entry. Any other protocol hides both.
            this.jPanelMerchantInfos.setVisible(protocolCombo.getSelectedItem().equals("Nepting"));
            this.jButtonPingYavin.setVisible(protocolCombo.getSelectedItem().equals("Yavin"));

    }//GEN-LAST:event_protocolComboItemStateChanged

    private void auto_closeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auto_closeActionPerformed
           
    }//GEN-LAST:event_auto_closeActionPerformed

    private void auto_closeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_auto_closeStateChanged
            // The inactivity timeout choice is shown only when auto close is enabled. Its selected
            // value is left untouched while it is hidden.
            time_out_inactivity.setVisible(auto_close.isSelected());

    }//GEN-LAST:event_auto_closeStateChanged

    private void printTotalRecapItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_printTotalRecapItemStateChanged
           
    }//GEN-LAST:event_printTotalRecapItemStateChanged

    private void printTotalRecapStateChanged(ChangeEvent evt) {//GEN-FIRST:event_printTotalRecapStateChanged
          
    }//GEN-LAST:event_printTotalRecapStateChanged

    private void printTotalRecapComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_printTotalRecapComponentHidden
           
    }//GEN-LAST:event_printTotalRecapComponentHidden

    private void printTotalRecapActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printTotalRecapActionPerformed
            
    }//GEN-LAST:event_printTotalRecapActionPerformed

    private void customer_nameItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_customer_nameItemStateChanged
           
    }//GEN-LAST:event_customer_nameItemStateChanged

    private void customer_nameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_customer_nameActionPerformed
           
    }//GEN-LAST:event_customer_nameActionPerformed

    private void printIngredientKitchenItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_printIngredientKitchenItemStateChanged
           
    }//GEN-LAST:event_printIngredientKitchenItemStateChanged

    private void printIngredientKitchenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printIngredientKitchenActionPerformed
           
    }//GEN-LAST:event_printIngredientKitchenActionPerformed

    private void ticket_num_orderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ticket_num_orderStateChanged
        
    }//GEN-LAST:event_ticket_num_orderStateChanged

    private void ticket_num_orderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ticket_num_orderActionPerformed
             
    }//GEN-LAST:event_ticket_num_orderActionPerformed

    private void print_etiquette_take_awayStateChanged(ChangeEvent evt) {//GEN-FIRST:event_print_etiquette_take_awayStateChanged
          
    }//GEN-LAST:event_print_etiquette_take_awayStateChanged

    private void print_etiquette_take_awayActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print_etiquette_take_awayActionPerformed
           
    }//GEN-LAST:event_print_etiquette_take_awayActionPerformed

    private void hide_sub_categoriesStateChanged(ChangeEvent evt) {//GEN-FIRST:event_hide_sub_categoriesStateChanged
          
    }//GEN-LAST:event_hide_sub_categoriesStateChanged

    private void hide_sub_categoriesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hide_sub_categoriesActionPerformed
           
    }//GEN-LAST:event_hide_sub_categoriesActionPerformed

    private void hideUpdatedTicketsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_hideUpdatedTicketsStateChanged
           
    }//GEN-LAST:event_hideUpdatedTicketsStateChanged

    private void hideUpdatedTicketsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hideUpdatedTicketsActionPerformed
           
    }//GEN-LAST:event_hideUpdatedTicketsActionPerformed

    private void descriptionSize5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_descriptionSize5ActionPerformed
            
    }//GEN-LAST:event_descriptionSize5ActionPerformed

    private void showImageOptionsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_showImageOptionsStateChanged
           
    }//GEN-LAST:event_showImageOptionsStateChanged

    private void showImageOptionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showImageOptionsActionPerformed
            
    }//GEN-LAST:event_showImageOptionsActionPerformed

    private void printZGlobalStateChanged(ChangeEvent evt) {//GEN-FIRST:event_printZGlobalStateChanged
           
    }//GEN-LAST:event_printZGlobalStateChanged

    private void printZGlobalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printZGlobalActionPerformed
         
    }//GEN-LAST:event_printZGlobalActionPerformed

    private void showImageProductsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_showImageProductsStateChanged
         
    }//GEN-LAST:event_showImageProductsStateChanged

    private void showImageProductsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showImageProductsActionPerformed
            
    }//GEN-LAST:event_showImageProductsActionPerformed

    private void addHourToNumberOrderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_addHourToNumberOrderStateChanged
         
    }//GEN-LAST:event_addHourToNumberOrderStateChanged

    private void addHourToNumberOrderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addHourToNumberOrderActionPerformed
            
    }//GEN-LAST:event_addHourToNumberOrderActionPerformed

    private void hideNameAppStateChanged(ChangeEvent evt) {//GEN-FIRST:event_hideNameAppStateChanged
           
    }//GEN-LAST:event_hideNameAppStateChanged

    private void hideNameAppActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hideNameAppActionPerformed
            
    }//GEN-LAST:event_hideNameAppActionPerformed

    private void validWithoutPrintStateChanged(ChangeEvent evt) {//GEN-FIRST:event_validWithoutPrintStateChanged
          
    }//GEN-LAST:event_validWithoutPrintStateChanged

    private void validWithoutPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_validWithoutPrintActionPerformed
            
    }//GEN-LAST:event_validWithoutPrintActionPerformed

    private void pendingDeliveryOrdersStateChanged(ChangeEvent evt) {//GEN-FIRST:event_pendingDeliveryOrdersStateChanged
          
    }//GEN-LAST:event_pendingDeliveryOrdersStateChanged

    private void pendingDeliveryOrdersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pendingDeliveryOrdersActionPerformed
            
    }//GEN-LAST:event_pendingDeliveryOrdersActionPerformed

    private void printRecapDeliveryStateChanged(ChangeEvent evt) {//GEN-FIRST:event_printRecapDeliveryStateChanged
           
    }//GEN-LAST:event_printRecapDeliveryStateChanged

    private void printRecapDeliveryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printRecapDeliveryActionPerformed
           
    }//GEN-LAST:event_printRecapDeliveryActionPerformed

    private void descriptionSize8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_descriptionSize8ActionPerformed
            
    }//GEN-LAST:event_descriptionSize8ActionPerformed

    private void textMegaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_textMegaActionPerformed
            
    }//GEN-LAST:event_textMegaActionPerformed

    private void descriptionMegaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_descriptionMegaActionPerformed
            
    }//GEN-LAST:event_descriptionMegaActionPerformed

    private void textSize4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_textSize4ActionPerformed
            
    }//GEN-LAST:event_textSize4ActionPerformed

    private void trackingDeletedLinesStateChanged(ChangeEvent evt) {//GEN-FIRST:event_trackingDeletedLinesStateChanged
           
    }//GEN-LAST:event_trackingDeletedLinesStateChanged

    private void trackingDeletedLinesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_trackingDeletedLinesActionPerformed
           
    }//GEN-LAST:event_trackingDeletedLinesActionPerformed

    private void addDeliveryDateStateChanged(ChangeEvent evt) {//GEN-FIRST:event_addDeliveryDateStateChanged
          
    }//GEN-LAST:event_addDeliveryDateStateChanged

    private void addDeliveryDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDeliveryDateActionPerformed
           
    }//GEN-LAST:event_addDeliveryDateActionPerformed

    private void checkInternetStateChanged(ChangeEvent evt) {//GEN-FIRST:event_checkInternetStateChanged
         
    }//GEN-LAST:event_checkInternetStateChanged

    private void checkInternetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkInternetActionPerformed
            
    }//GEN-LAST:event_checkInternetActionPerformed

    private void showGOptionInKitchenStateChanged(ChangeEvent evt) {//GEN-FIRST:event_showGOptionInKitchenStateChanged
           
    }//GEN-LAST:event_showGOptionInKitchenStateChanged

    private void showGOptionInKitchenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showGOptionInKitchenActionPerformed
           
    }//GEN-LAST:event_showGOptionInKitchenActionPerformed

    private void writeFondCaisseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_writeFondCaisseActionPerformed
            
    }//GEN-LAST:event_writeFondCaisseActionPerformed

    private void calculFondCaisseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_calculFondCaisseActionPerformed
           
    }//GEN-LAST:event_calculFondCaisseActionPerformed

    private void kitchenTicketByProductStateChanged(ChangeEvent evt) {//GEN-FIRST:event_kitchenTicketByProductStateChanged
         
    }//GEN-LAST:event_kitchenTicketByProductStateChanged

    private void kitchenTicketByProductActionPerformed(ActionEvent evt) {//GEN-FIRST:event_kitchenTicketByProductActionPerformed
           
    }//GEN-LAST:event_kitchenTicketByProductActionPerformed

    private void blackBackgroundNumOrderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_blackBackgroundNumOrderStateChanged
          
    }//GEN-LAST:event_blackBackgroundNumOrderStateChanged

    private void blackBackgroundNumOrderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_blackBackgroundNumOrderActionPerformed
           
    }//GEN-LAST:event_blackBackgroundNumOrderActionPerformed

    private void productKitchenBoldStateChanged(ChangeEvent evt) {//GEN-FIRST:event_productKitchenBoldStateChanged
         
    }//GEN-LAST:event_productKitchenBoldStateChanged

    private void productKitchenBoldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_productKitchenBoldActionPerformed
            
    }//GEN-LAST:event_productKitchenBoldActionPerformed

    private void checkPromoCodeBorneStateChanged(ChangeEvent evt) {//GEN-FIRST:event_checkPromoCodeBorneStateChanged
         
    }//GEN-LAST:event_checkPromoCodeBorneStateChanged

    private void checkPromoCodeBorneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkPromoCodeBorneActionPerformed
          
    }//GEN-LAST:event_checkPromoCodeBorneActionPerformed

    private void printProductWithExludedIngedientStateChanged(ChangeEvent evt) {//GEN-FIRST:event_printProductWithExludedIngedientStateChanged
          
    }//GEN-LAST:event_printProductWithExludedIngedientStateChanged

    private void printProductWithExludedIngedientActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printProductWithExludedIngedientActionPerformed
           
    }//GEN-LAST:event_printProductWithExludedIngedientActionPerformed

    private void hideDescriptionInKitchenticketStateChanged(ChangeEvent evt) {//GEN-FIRST:event_hideDescriptionInKitchenticketStateChanged
          
    }//GEN-LAST:event_hideDescriptionInKitchenticketStateChanged

    private void hideDescriptionInKitchenticketActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hideDescriptionInKitchenticketActionPerformed
            
    }//GEN-LAST:event_hideDescriptionInKitchenticketActionPerformed

    private void hideOrdersStateChanged(ChangeEvent evt) {//GEN-FIRST:event_hideOrdersStateChanged

    }//GEN-LAST:event_hideOrdersStateChanged

    private void hideOrdersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hideOrdersActionPerformed
           
    }//GEN-LAST:event_hideOrdersActionPerformed

    private void mode_dev_neptingItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_mode_dev_neptingItemStateChanged
          
    }//GEN-LAST:event_mode_dev_neptingItemStateChanged

    private void mode_dev_neptingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mode_dev_neptingActionPerformed
            
    }//GEN-LAST:event_mode_dev_neptingActionPerformed

    private void nepting_automateItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_nepting_automateItemStateChanged
            
    }//GEN-LAST:event_nepting_automateItemStateChanged

    private void nepting_automateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nepting_automateActionPerformed
            
    }//GEN-LAST:event_nepting_automateActionPerformed

    private void useTpeInUpdatePaymentItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_useTpeInUpdatePaymentItemStateChanged
           
    }//GEN-LAST:event_useTpeInUpdatePaymentItemStateChanged

    private void useTpeInUpdatePaymentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_useTpeInUpdatePaymentActionPerformed
           
    }//GEN-LAST:event_useTpeInUpdatePaymentActionPerformed

    private void easleNumberStateChanged(ChangeEvent evt) {//GEN-FIRST:event_easleNumberStateChanged
         
    }//GEN-LAST:event_easleNumberStateChanged

    private void easleNumberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_easleNumberActionPerformed
          
    }//GEN-LAST:event_easleNumberActionPerformed

    private void call_customerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_call_customerStateChanged
          
    }//GEN-LAST:event_call_customerStateChanged

    private void call_customerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_call_customerActionPerformed
          
    }//GEN-LAST:event_call_customerActionPerformed

    private void disable_pending_ordersStateChanged(ChangeEvent evt) {//GEN-FIRST:event_disable_pending_ordersStateChanged
          
    }//GEN-LAST:event_disable_pending_ordersStateChanged

    private void disable_pending_ordersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_disable_pending_ordersActionPerformed
             
    }//GEN-LAST:event_disable_pending_ordersActionPerformed

    private void label_size_firstStateChanged(ChangeEvent evt) {//GEN-FIRST:event_label_size_firstStateChanged
          
    }//GEN-LAST:event_label_size_firstStateChanged

    private void label_size_firstActionPerformed(ActionEvent evt) {//GEN-FIRST:event_label_size_firstActionPerformed
        
    }//GEN-LAST:event_label_size_firstActionPerformed

    private void hide_total_borne_cbStateChanged(ChangeEvent evt) {//GEN-FIRST:event_hide_total_borne_cbStateChanged
           
    }//GEN-LAST:event_hide_total_borne_cbStateChanged

    private void hide_total_borne_cbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hide_total_borne_cbActionPerformed
             
    }//GEN-LAST:event_hide_total_borne_cbActionPerformed

    private void upper_case_kitchenStateChanged(ChangeEvent evt) {//GEN-FIRST:event_upper_case_kitchenStateChanged
           
    }//GEN-LAST:event_upper_case_kitchenStateChanged

    private void upper_case_kitchenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_upper_case_kitchenActionPerformed
    }//GEN-LAST:event_upper_case_kitchenActionPerformed

    private void cashlogy_dual_screenStateChanged(ChangeEvent evt) {//GEN-FIRST:event_cashlogy_dual_screenStateChanged
        
    }//GEN-LAST:event_cashlogy_dual_screenStateChanged

    private void cashlogy_dual_screenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cashlogy_dual_screenActionPerformed
          
    }//GEN-LAST:event_cashlogy_dual_screenActionPerformed

    private void cashLogy_Accept_BtnStateChanged(ChangeEvent evt) {//GEN-FIRST:event_cashLogy_Accept_BtnStateChanged
    }//GEN-LAST:event_cashLogy_Accept_BtnStateChanged

    private void cashLogy_Accept_BtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cashLogy_Accept_BtnActionPerformed
          
    }//GEN-LAST:event_cashLogy_Accept_BtnActionPerformed

    private void pay_partiel_cashlogyStateChanged(ChangeEvent evt) {//GEN-FIRST:event_pay_partiel_cashlogyStateChanged
          
    }//GEN-LAST:event_pay_partiel_cashlogyStateChanged

    private void pay_partiel_cashlogyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pay_partiel_cashlogyActionPerformed
            
    }//GEN-LAST:event_pay_partiel_cashlogyActionPerformed

    private void checkScreenInFrontStateChanged(ChangeEvent evt) {//GEN-FIRST:event_checkScreenInFrontStateChanged
          
    }//GEN-LAST:event_checkScreenInFrontStateChanged

    private void checkScreenInFrontActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkScreenInFrontActionPerformed
           
    }//GEN-LAST:event_checkScreenInFrontActionPerformed

    private void addManualCentimeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_addManualCentimeStateChanged
          
    }//GEN-LAST:event_addManualCentimeStateChanged

    private void addManualCentimeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addManualCentimeActionPerformed
            
    }//GEN-LAST:event_addManualCentimeActionPerformed

    private void addManualEncaissementStateChanged(ChangeEvent evt) {//GEN-FIRST:event_addManualEncaissementStateChanged
            
    }//GEN-LAST:event_addManualEncaissementStateChanged

    private void addManualEncaissementActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addManualEncaissementActionPerformed
            
    }//GEN-LAST:event_addManualEncaissementActionPerformed

    private void jCloseCashLogyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCloseCashLogyActionPerformed
        // A new service object is created on every click, so closing the machine does not depend
        // on any instance kept elsewhere on this panel.
        CashLogyServices mCashLogyServices= new CashLogyServices();
        mCashLogyServices.closeMachine();
    }//GEN-LAST:event_jCloseCashLogyActionPerformed

    private void generate_idGlobal_itemsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_generate_idGlobal_itemsStateChanged
    }//GEN-LAST:event_generate_idGlobal_itemsStateChanged

    private void generate_idGlobal_itemsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_generate_idGlobal_itemsActionPerformed
    }//GEN-LAST:event_generate_idGlobal_itemsActionPerformed

    private void promotion_by_line_orderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_promotion_by_line_orderStateChanged
    }//GEN-LAST:event_promotion_by_line_orderStateChanged

    private void promotion_by_line_orderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_promotion_by_line_orderActionPerformed
    }//GEN-LAST:event_promotion_by_line_orderActionPerformed

    private void kitchen_ticket_footerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_kitchen_ticket_footerStateChanged
      
    }//GEN-LAST:event_kitchen_ticket_footerStateChanged

    private void kitchen_ticket_footerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_kitchen_ticket_footerActionPerformed
    }//GEN-LAST:event_kitchen_ticket_footerActionPerformed

    private void download_tva_itemsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_download_tva_itemsStateChanged
    }//GEN-LAST:event_download_tva_itemsStateChanged

    private void download_tva_itemsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_download_tva_itemsActionPerformed
    }//GEN-LAST:event_download_tva_itemsActionPerformed

    private void add_new_line_screenStateChanged(ChangeEvent evt) {//GEN-FIRST:event_add_new_line_screenStateChanged
    }//GEN-LAST:event_add_new_line_screenStateChanged

    private void add_new_line_screenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_add_new_line_screenActionPerformed
       
    }//GEN-LAST:event_add_new_line_screenActionPerformed

    private void hide_cb_caisseItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_hide_cb_caisseItemStateChanged
    }//GEN-LAST:event_hide_cb_caisseItemStateChanged

    private void hide_cb_caisseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hide_cb_caisseActionPerformed
    }//GEN-LAST:event_hide_cb_caisseActionPerformed

    private void hide_cash_caisseItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_hide_cash_caisseItemStateChanged
    }//GEN-LAST:event_hide_cash_caisseItemStateChanged

    private void hide_cash_caisseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hide_cash_caisseActionPerformed
    }//GEN-LAST:event_hide_cash_caisseActionPerformed

    private void add_grouped_product_to_recapItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_add_grouped_product_to_recapItemStateChanged
    }//GEN-LAST:event_add_grouped_product_to_recapItemStateChanged

    private void add_grouped_product_to_recapActionPerformed(ActionEvent evt) {//GEN-FIRST:event_add_grouped_product_to_recapActionPerformed
    }//GEN-LAST:event_add_grouped_product_to_recapActionPerformed

    private void jButtonPingYavinActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonPingYavinActionPerformed
     // The shared YavinManager instance is used for the ping.
     YavinManager mYavinManager = YavinManager.getInstance();
      // The terminal address is passed exactly as typed, with no trimming or validation, so an
      // empty field is sent through unchanged.
      mYavinManager.pingTerminal(adressTPE.getText(), true);
    }//GEN-LAST:event_jButtonPingYavinActionPerformed

    private void product_moment_advancedStateChanged(ChangeEvent evt) {//GEN-FIRST:event_product_moment_advancedStateChanged
    }//GEN-LAST:event_product_moment_advancedStateChanged

    private void product_moment_advancedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_product_moment_advancedActionPerformed
    }//GEN-LAST:event_product_moment_advancedActionPerformed

    private void printRecapStandaloneItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_printRecapStandaloneItemStateChanged
    }//GEN-LAST:event_printRecapStandaloneItemStateChanged

    private void printRecapStandaloneStateChanged(ChangeEvent evt) {//GEN-FIRST:event_printRecapStandaloneStateChanged
    }//GEN-LAST:event_printRecapStandaloneStateChanged

    private void printRecapStandaloneComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_printRecapStandaloneComponentHidden
    }//GEN-LAST:event_printRecapStandaloneComponentHidden

    private void printRecapStandaloneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printRecapStandaloneActionPerformed
    }//GEN-LAST:event_printRecapStandaloneActionPerformed

    private void printArabicStateChanged(ChangeEvent evt) {//GEN-FIRST:event_printArabicStateChanged
    }//GEN-LAST:event_printArabicStateChanged

    private void printArabicActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printArabicActionPerformed
    }//GEN-LAST:event_printArabicActionPerformed

    private void printRTLStateChanged(ChangeEvent evt) {//GEN-FIRST:event_printRTLStateChanged
    }//GEN-LAST:event_printRTLStateChanged

    private void printRTLActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printRTLActionPerformed
    }//GEN-LAST:event_printRTLActionPerformed

    private void printArabicItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_printArabicItemStateChanged
          // The encoding, code page and right-to-left panels apply only to Arabic printing, so all
          // three follow the printArabic checkbox together.
          this.panelPrintEncoding.setVisible(printArabic.isSelected());
          this.panelPrintCodePage.setVisible(printArabic.isSelected());
          this.panelPrintRTL.setVisible(printArabic.isSelected());
    }//GEN-LAST:event_printArabicItemStateChanged

    private void printArabicMouseDragged(MouseEvent evt) {//GEN-FIRST:event_printArabicMouseDragged
    }//GEN-LAST:event_printArabicMouseDragged

    private void deactive_pop_up_optionsItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_deactive_pop_up_optionsItemStateChanged
    }//GEN-LAST:event_deactive_pop_up_optionsItemStateChanged

    private void deactive_pop_up_optionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deactive_pop_up_optionsActionPerformed
    }//GEN-LAST:event_deactive_pop_up_optionsActionPerformed

    private void checkPrintCustomerInfoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkPrintCustomerInfoItemStateChanged
    }//GEN-LAST:event_checkPrintCustomerInfoItemStateChanged

    private void checkPrintCustomerInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkPrintCustomerInfoActionPerformed
    }//GEN-LAST:event_checkPrintCustomerInfoActionPerformed

    private void printCanceledOrdersOnZItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_printCanceledOrdersOnZItemStateChanged
    }//GEN-LAST:event_printCanceledOrdersOnZItemStateChanged

    private void printCanceledOrdersOnZActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printCanceledOrdersOnZActionPerformed
    }//GEN-LAST:event_printCanceledOrdersOnZActionPerformed

    private void printLogPanierOnZItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_printLogPanierOnZItemStateChanged
    }//GEN-LAST:event_printLogPanierOnZItemStateChanged

    private void printLogPanierOnZActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printLogPanierOnZActionPerformed
    }//GEN-LAST:event_printLogPanierOnZActionPerformed

    private void printZBorneOnTrackingOrdersPOSItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_printZBorneOnTrackingOrdersPOSItemStateChanged
    }//GEN-LAST:event_printZBorneOnTrackingOrdersPOSItemStateChanged

    private void printZBorneOnTrackingOrdersPOSActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printZBorneOnTrackingOrdersPOSActionPerformed
    }//GEN-LAST:event_printZBorneOnTrackingOrdersPOSActionPerformed

    private void printDetailCanceledOrdersOnZItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_printDetailCanceledOrdersOnZItemStateChanged
    }//GEN-LAST:event_printDetailCanceledOrdersOnZItemStateChanged

    private void printDetailCanceledOrdersOnZActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printDetailCanceledOrdersOnZActionPerformed
    }//GEN-LAST:event_printDetailCanceledOrdersOnZActionPerformed

    private void checkaddNameCustomerAfterOrderBorneItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkaddNameCustomerAfterOrderBorneItemStateChanged
    }//GEN-LAST:event_checkaddNameCustomerAfterOrderBorneItemStateChanged

    private void checkaddNameCustomerAfterOrderBorneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkaddNameCustomerAfterOrderBorneActionPerformed
    }//GEN-LAST:event_checkaddNameCustomerAfterOrderBorneActionPerformed

    private void checktableItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checktableItemStateChanged
     
    }//GEN-LAST:event_checktableItemStateChanged

    private void checktableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checktableActionPerformed
    }//GEN-LAST:event_checktableActionPerformed

    private void orderTableItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_orderTableItemStateChanged
    }//GEN-LAST:event_orderTableItemStateChanged

    private void orderTableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_orderTableActionPerformed
    }//GEN-LAST:event_orderTableActionPerformed

    private void checkPlanItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkPlanItemStateChanged
        // The logic is inverted: the cover panel is visible only while checkPlan is unchecked, and
        // it is hidden when the plan option is selected.
        this.planCouvert.setVisible(!this.checkPlan.isSelected());
    }//GEN-LAST:event_checkPlanItemStateChanged

    private void checkPlanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkPlanActionPerformed
    }//GEN-LAST:event_checkPlanActionPerformed

    private void plan_tableStateChanged(ChangeEvent evt) {//GEN-FIRST:event_plan_tableStateChanged
    }//GEN-LAST:event_plan_tableStateChanged

    private void chooseRestitutionTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_chooseRestitutionTypeItemStateChanged
    }//GEN-LAST:event_chooseRestitutionTypeItemStateChanged

    private void chooseRestitutionTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chooseRestitutionTypeActionPerformed
    }//GEN-LAST:event_chooseRestitutionTypeActionPerformed

    private void kitchen_ticket_info_footerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_kitchen_ticket_info_footerStateChanged
    }//GEN-LAST:event_kitchen_ticket_info_footerStateChanged

    private void kitchen_ticket_info_footerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_kitchen_ticket_info_footerActionPerformed
    }//GEN-LAST:event_kitchen_ticket_info_footerActionPerformed

}
