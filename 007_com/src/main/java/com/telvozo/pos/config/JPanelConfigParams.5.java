package com.telvozo.pos.config;

import com.telvozo.pos.forms.AppLocal;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class JPanelConfigParams extends JPanel implements PanelConfig {

    private JPanel jPanelModelCaisse;
    private JPanel jPanelTypeCaisse;
    private JComboBox<String> listPrintRecapTypeProducts;
    private JPanel statsEmailPanel;


    private void scanMoreThanOrderItemStateChanged(ItemEvent evt) {
    }

    private void scanMoreThanOrderActionPerformed(ActionEvent evt) {
    }

    private void useNewDesignPopUpOptionsItemStateChanged(ItemEvent evt) {
    }

    private void useNewDesignPopUpOptionsActionPerformed(ActionEvent evt) {

    }

    private void zoneRepartition_ticketRecapItemStateChanged(ItemEvent evt) {
    }

    private void zoneRepartition_ticketRecapActionPerformed(ActionEvent evt) {
    }

    private void zoneRepatitiontkitchenItemStateChanged(ItemEvent evt) {
    }

    private void zoneRepatitiontkitchenActionPerformed(ActionEvent evt) {
    }

    private void zoneRepartitionticketLabelItemStateChanged(ItemEvent evt) {
    }

    private void zoneRepartitionticketLabelActionPerformed(ActionEvent evt) {
    }

    private void selfCheckoutOnlyCashCheckItemStateChanged(ItemEvent evt) {
    }


    private void sendMonthlyReportItemStateChanged(ItemEvent evt) {
    }

    private void sendMonthlyReportActionPerformed(ActionEvent evt) {
    }

    private void autoCutterTicketItemStateChanged(ItemEvent evt) {

    }

    private void autoCutterTicketActionPerformed(ActionEvent evt) {
    }


    private void bipOnsiteActionPerformed(ActionEvent evt) {
    }

    private void selfCheckoutOnlyCashCheckActionPerformed(ActionEvent evt) {
    }

    private void hide_btn_comptoireItemStateChanged(ItemEvent evt) {

    }

    private void hide_btn_comptoireActionPerformed(ActionEvent evt) {
    }

    private void printUpdatedRecapTicketItemStateChanged(ItemEvent evt) {

    }

    private void printUpdatedRecapTicketActionPerformed(ActionEvent evt) {
    }

    private void printTotalOnKioskQrTicketItemStateChanged(ItemEvent evt) {

    }

    private void printTotalOnKioskQrTicketActionPerformed(ActionEvent evt) {
    }


    // Only users with role "0" see the register type, register model and stats e-mail panels
    public void disapearUserParams() {
        // The role is compared as the string "0"; any other value, including a different type or
        // spelling, hides the panels. getRole() returning null would throw here.
        if(!AppLocal.user.getRole().equals("0")) {
            // Both branches set all three panels explicitly, so calling this again after a user
            // change restores the correct visibility.
            jPanelTypeCaisse.setVisible(false);
            statsEmailPanel.setVisible(false);
            jPanelModelCaisse.setVisible(false);
        }else {
            jPanelTypeCaisse.setVisible(true);
            statsEmailPanel.setVisible(true);
            jPanelModelCaisse.setVisible(true);
        }
    }



    @Override
    public void activate() {
    }


    /**
     * Maps the combo's displayed French label to the stored setting key; any unmatched label,
     * including an unknown or empty selection, falls back to "all_products", so only the exact
     * prepareable label selects "prepareable".
     */
    private String getTypeProductsPrinted() {
        // comboValue is applied first so the switch never receives null, which would throw a
        // NullPointerException on a String switch.
        String strTypeProductPrinted = comboValue(listPrintRecapTypeProducts.getSelectedItem());
        String typeProductPrinted="";
        switch (strTypeProductPrinted) {
            case "Tous les produits":
                typeProductPrinted="all_products";
                break;

            // The label must match the combo entry character for character, accented é included;
            // changing the displayed text without updating this case silently yields
            // "all_products".
            case "Les produits pr\u00e9parables":
                typeProductPrinted="prepareable";
                break;

            default:
                typeProductPrinted="all_products";
        }
        return typeProductPrinted;
    }


}
