package com.telvozo.pos.config;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import java.util.Map;

/**
 * Swing configuration panel for general POS parameters; loadProperties copies stored config values
 * into its widgets, one property key per control.
 */
public class JPanelConfigParams extends javax.swing.JPanel implements PanelConfig {

    /**
     * Maps stored "print.recap.type.items" keys to display labels; loadProperties reads it and
     * never checks it for null.
     */
    private Map<String, String> typeProductsPrinted;

    /**
     * Reads every parameter from config and sets the matching control. Keys absent from config
     * fall back to the defaults given here or to whatever the getter in AppConfig returns.
     * Statements touching the same widget must keep their relative order, since a later call
     * overwrites an earlier one.
     */
    @Override
    public void loadProperties(AppConfig config) {
        System.out.println("+++++++++++++++ load params");
        checktable.setSelected(config.getBooleanProperty("mandatory.table"));
        orderTable.setSelected(config.getBooleanAndDefaultProperty("order.table"));
        openDrawer.setSelected(config.getBooleanProperty("open.drawer"));
        checkPaymentRapid.setSelected(config.getBooleanProperty("encaisse.rapide"));
        checkblocBip.setSelected(config.getBooleanProperty("bloc.bip"));
        hideTypeOrder.setSelected(config.getBooleanAndDefaultProperty("cache.typeOrder"));
        // Only the exact string "yes" selects the box; any other value or a missing key leaves it
        // unselected. The null check is redundant with equals but harmless.
        if (config.getProperty("commande.plustard") != null && "yes".equals(config.getProperty("commande.plustard"))) {
            checkPlusTard.setSelected(true);
        } else {
            checkPlusTard.setSelected(false);
        }
        checkRendMonnaie.setSelected(config.getBooleanAndDefaultProperty("ticket.rendMonnaie"));

        checkGroupeOption.setSelected(config.getBooleanAndDefaultProperty("option.groupe"));

        // Only "white" selects "blanc"; any other value or a missing key selects "Noir".
        if (config.getProperty("color.options") != null && "white".equals(config.getProperty("color.options"))) {
            listColor.setSelectedItem("blanc");
        } else {
            listColor.setSelectedItem("Noir");
        }

        checkAvoir.setSelected(config.getBooleanAndDefaultProperty("print.avoir"));
        // The expiry panel is shown only when credit notes are enabled, so checkAvoir must be set
        // before this line.
        expireAvoirPanel.setVisible(checkAvoir.isSelected());
        // The delay defaults to 1 and the unit to "Mois" when unset.
        delaiText.setText(String.valueOf(config.getIntegerPropertyWithDefaultValue("print.avoir.delai", 1)));
        delayUnit.setSelectedItem(config.getStringPropertyWithDefaultValue("print.avoir.unit", "Mois"));
        checkAutoCutter.setSelected(config.getBooleanProperty("label.autocutter"));
        checkQtt.setSelected(config.getBooleanProperty("deactive.quantity"));
        checkPlan.setSelected(config.getBooleanAndDefaultProperty("deactive.plan"));
        checkTicketCuisine.setSelected(config.getBooleanProperty("print.ticketCuisine"));
        checkFondNoir.setSelected(config.getBooleanAndDefaultProperty("print.fondNoir"));
        shiftOption.setSelected(config.getBooleanProperty("shift.option"));
        distingOption.setSelected(config.getBooleanProperty("disting.option"));
        // The combo is selected with an Integer, so the selection matches only if the combo's
        // items compare equal to that Integer.
        sizeProduct.setSelectedItem(config.getIntegerPropertyWithDefaultValue("size.product", 1));
        sizeSupplement.setSelectedItem(config.getIntegerPropertyWithDefaultValue("size.supplement", 1));
        jTypeCaisse.setSelectedItem(config.getStringPropertyWithDefaultValue("mode.display", "Caisse"));
        displayNumberOrder.setSelected(config.getBooleanAndDefaultProperty("display.numberOrder"));
        writeFondCaisse.setSelected(config.getBooleanAndDefaultProperty("write.fondCaisse"));
        calculFondCaisse.setSelected(config.getBooleanProperty("cacul.fondCaisse"));
        identifiantCaisse.setSelected(config.getBooleanProperty("identifiant.caisse"));
        sourceOrder.setSelected(config.getBooleanProperty("source.order"));
        fondCaisse.setSelected(config.getBooleanAndDefaultProperty("show.fondCaisse"));

        // Same strict "yes" rule as for "commande.plustard".
        if (config.getProperty("pending.ticket") != null && "yes".equals(config.getProperty("pending.ticket"))) {
            printTicketAttente.setSelected(true);
        } else {
            printTicketAttente.setSelected(false);
        }
        scannQR.setSelected(config.getBooleanProperty("scan.qr"));
        displayNameServeur.setSelected(config.getBooleanProperty("display.nameServeur"));
        paymentSepare.setSelected(config.getBooleanProperty("payment.separe"));
        imageCategory.setSelected(config.getBooleanProperty("image.category"));
        separateOption.setSelected(config.getBooleanAndDefaultProperty("separate.option"));

        textSize1.setText(config.getStringPropertyWithDefaultValue("product.size1", "taille 4"));
        textSize2.setText(config.getStringPropertyWithDefaultValue("product.size2", "taille 5"));
        textSize3.setText(config.getStringPropertyWithDefaultValue("product.size3", "taille 6"));
        cash.setSelected(config.getBooleanAndDefaultProperty("payment.cash"));
        ticketResto.setSelected(config.getBooleanAndDefaultProperty("payment.ticketResto"));
        cb.setSelected(config.getBooleanAndDefaultProperty("payment.cb"));
        // Both panels follow the card checkbox as loaded, so cb must be set first.
        tpeConnectionDivers.setVisible(cb.isSelected());
        cbDrawerPanel.setVisible(cb.isSelected());
        // TPE details are loaded only when card payment is on and "payment.cb.tpe" is exactly
        // "yes". Otherwise the protocol, port and merchant id fields keep their previous contents
        // and only the checkbox and merchant panel are reset.
        if (cb.isSelected() && config.getProperty("payment.cb.tpe") != null
                && "yes".equals(config.getProperty("payment.cb.tpe"))) {
            isTpeConnectedTpe.setSelected(true);

            // With no protocol stored, "Concert" is selected.
            protocolCombo.setSelectedItem((config.getProperty("payment.cb.tpe.protocol") == null)
                    ? "Concert"
                    : config.getProperty("payment.cb.tpe.protocol"));
            adressTPE.setText((config.getProperty("payment.cb.tpe.port") != null) ? config.getProperty("payment.cb.tpe.port") : "");
            // The merchant panel is shown only for the "Nepting" protocol. This must run after
            // protocolCombo is set, because it reads back the selected item. If the stored
            // protocol is not in the combo, the item selected before stays selected.
            jPanelMerchantInfos.setVisible(protocolCombo.getSelectedItem().equals("Nepting"));
            // When the key is missing, getProperty's result is passed to setText unchanged.
            idMerchant.setText(config.getProperty("payment.cb.tpe.idMerchant"));
        } else {
            isTpeConnectedTpe.setSelected(false);
            jPanelMerchantInfos.setVisible(false);
        }

        cbDrawer.setSelected(config.getBooleanProperty("cb.drawer"));

        // The port defaults to "COM1" when the key is missing or empty. When the balance is off,
        // the port combo keeps its previous selection.
        if (config.getProperty("units.balance") != null && "yes".equals(config.getProperty("units.balance"))) {
            isBalanceConnected.setSelected(true);
            balancePortCombo.setSelectedItem(config.getProperty("units.balance.port") != null
                    && !config.getProperty("units.balance.port").isEmpty()
                            ? config.getProperty("units.balance.port")
                            : "COM1");
        } else {
            isBalanceConnected.setSelected(false);
        }

        // Missing key and any value other than "yes" both leave the bipper off. Port and prefix
        // are read only when it is on.
        if (config.getProperty("bipper.auto") != null) {
            if ("yes".equals(config.getProperty("bipper.auto"))) {
                isBipperConnected.setSelected(true);
                bipperPortCombo.setSelectedItem(config.getProperty("bipper.auto.port") != null
                        && !config.getProperty("bipper.auto.port").isEmpty()
                                ? config.getProperty("bipper.auto.port")
                                : "COM1");
                // The prefix falls back to "0" when missing or empty. A non-numeric stored prefix
                // makes Integer.parseInt throw NumberFormatException and aborts the rest of the
                // load.
                prefixBipperNumber.setValue(Integer.parseInt(config.getProperty("bipper.auto.prefix") != null
                        && !config.getProperty("bipper.auto.prefix").isEmpty()
                                ? config.getProperty("bipper.auto.prefix")
                                : "0"));
            } else {
                isBipperConnected.setSelected(false);
            }
        } else {
            isBipperConnected.setSelected(false);
        }

        free.setSelected(config.getBooleanAndDefaultProperty("payment.free"));
        cheque.setSelected(config.getBooleanProperty("payment.cheque"));
        cashDro.setSelected(config.getBooleanProperty("payment.cashDro"));
        debit.setSelected(config.getBooleanProperty("payment.debit"));

        addressMaster.setText(config.getProperty("ip.master"));
        jModelCaisse.setSelectedItem(config.getStringPropertyWithDefaultValue("model.caisse", "Standalone"));
        // A missing key passes null to setSelectedItem, so the combo's selection is not defined by
        // config here.
        jModeOrder.setSelectedItem(config.getProperty("default.modeOrder"));

        noteAtLabel.setSelected(config.getBooleanProperty("label.printnote"));

        ingredientAtLabel.setSelected(config.getBooleanProperty("label.printIngredient"));
        ingredientExclusAtLabel.setSelected(config.getBooleanProperty("label.printIngredientExclus"));

        // Defaults to "4". A non-integer stored value makes parseInt throw and stops loading the
        // remaining fields.
        String filterNumber = config.getStringPropertyWithDefaultValue("filter.number", "4");
        jSpinnerFitlter.setValue(Integer.parseInt(filterNumber));

        // The hour count defaults to 1 when missing or empty. Integer.valueOf throws on a
        // non-numeric value.
        if (config.getProperty("rappelTicket.limited") != null) {
            if ("yes".equals(config.getProperty("rappelTicket.limited"))) {
                checkRapelTicket.setSelected(true);
                countRapelTicketHour.setValue(config.getProperty("rappelTicket.limited.count") != null
                        && !config.getProperty("rappelTicket.limited.count").isEmpty()
                                ? Integer.valueOf(config.getProperty("rappelTicket.limited.count"))
                                : 1);
            } else {

                checkRapelTicket.setSelected(false);
            }
        } else {
            checkRapelTicket.setSelected(false);
        }

        checkStatsEmail.setSelected(config.getBooleanProperty("email.synthese"));
        ipLabel.setText(config.getProperty("ip.label"));
        listModel.setSelectedItem(config.getProperty("model.label"));

        textPlusTrad.setText(config.getStringPropertyWithDefaultValue("text.later", "PLUS TARD"));
        plan_table.setSelected(config.getBooleanAndDefaultProperty("plan.table"));
        select_customer.setSelected(config.getBooleanAndDefaultProperty("select.customer"));
        facture.setSelected(config.getBooleanAndDefaultProperty("button.facture"));
        display_time.setSelected(config.getBooleanProperty("display.time"));
        master_payment.setSelected(config.getBooleanProperty("master.payment"));
        mandatory_couvert.setSelected(config.getBooleanProperty("mandatory.couvert"));
        auto_close.setSelected(config.getBooleanAndDefaultProperty("auto.close"));
        time_out_inactivity.setSelectedItem(
                config.getStringPropertyWithDefaultValue("timeout.inactivity", "20 min"));
        printTotalRecap.setSelected(config.getBooleanProperty("total.recap"));
        customer_name.setSelected(config.getBooleanProperty("add.customer.name"));
        scannBarCodeBorne.setSelected(config.getBooleanProperty("scan.barcode.order"));
        printIngredientKitchen.setSelected(config.getBooleanProperty("print.ingredient.kitchen"));
        ticket_num_order.setSelected(config.getBooleanProperty("print.num.order"));
        print_etiquette_take_away.setSelected(config.getBooleanProperty("print.label.take.away"));
        hide_sub_categories.setSelected(config.getBooleanProperty("hide.sub.categories"));
        // number.print.z uses getIntegerProperty with 1 as its second argument, unlike the
        // WithDefaultValue getter used for the other counts.
        numberPrintZ.setValue(config.getIntegerProperty("number.print.z", 1));

        textJunior.setText(config.getStringPropertyWithDefaultValue("product.size.junior", "junior"));
        textSenior.setText(config.getStringPropertyWithDefaultValue("product.size.senior", "senior"));
        textMega.setText(config.getStringPropertyWithDefaultValue("product.size.mega", "mega"));

        jCheckBoxJunior.setSelected(config.getBooleanAndDefaultProperty("product.junior.enabled"));
        jCheckBoxSenior.setSelected(config.getBooleanAndDefaultProperty("product.senior.enabled"));
        jCheckBoxMega.setSelected(config.getBooleanAndDefaultProperty("product.mega.enabled"));

        // These size checkboxes take their state from static flags in AppLocal, not from config,
        // so they reflect whatever those flags held when this panel loads.
        jCheckBoxSize1.setSelected(AppLocal.PRODUCT_SIZE1_ENABLED);
        jCheckBoxSize2.setSelected(AppLocal.PRODUCT_SIZE2_ENABLED);
        jCheckBoxSize3.setSelected(AppLocal.PRODUCT_SIZE3_ENABLED);

        hideUpdatedTickets.setSelected(config.getBooleanProperty("hide.button.updated.tickets"));
        descriptionJunior.setText(config.getProperty("product.size1.description"));
        descriptionSenior.setText(config.getProperty("product.size2.description"));
        descriptionMega.setText(config.getProperty("product.size3.description"));

        descriptionSize4.setText(config.getProperty("product.size4.description"));
        descriptionSize5.setText(config.getProperty("product.size5.description"));
        descriptionSize6.setText(config.getProperty("product.size6.description"));

        showImageOptions.setSelected(config.getBooleanProperty("show.image.option"));
        printZGlobal.setSelected(config.getBooleanProperty("print.ticket.z.gloabl"));

        showImageProducts.setSelected(config.getBooleanProperty("show.image.product"));
        number_digit_product_price
                .setValue(config.getIntegerPropertyWithDefaultValue("number.digit.product.price", 5));
        addHourToNumberOrder.setSelected(config.getBooleanProperty("add.hour.to.number.order"));
        hideNameApp.setSelected(config.getBooleanProperty("hide.name.app"));
        validWithoutPrint.setSelected(config.getBooleanProperty("valid.without.print"));
        pendingDeliveryOrders.setSelected(config.getBooleanProperty("pending.delivery.ordersS"));
        number_print_delivery.setValue(config.getIntegerPropertyWithDefaultValue("number.print.delivery", 1));
        printRecapDelivery.setSelected(config.getBooleanProperty("print.recapitulatif.delivery"));

        // Same AppLocal source as sizes 1 to 3.
        jCheckBoxSize4.setSelected(AppLocal.PRODUCT_SIZE4_ENABLED);
        jCheckBoxSize5.setSelected(AppLocal.PRODUCT_SIZE5_ENABLED);
        jCheckBoxSize6.setSelected(AppLocal.PRODUCT_SIZE6_ENABLED);
        jCheckBoxSize7.setSelected(AppLocal.PRODUCT_SIZE7_ENABLED);

        textSize4.setText(config.getStringPropertyWithDefaultValue("product.size4", "taille 7"));
        textSize5.setText(config.getStringPropertyWithDefaultValue("product.size5", "taille 8"));
        textSize6.setText(config.getStringPropertyWithDefaultValue("product.size6", "taille 9"));
        textSize7.setText(config.getStringPropertyWithDefaultValue("product.size7", "taille 10"));

        descriptionSize7.setText(config.getProperty("product.size7.description"));
        descriptionSize8.setText(config.getProperty("product.size8.description"));
        descriptionSize9.setText(config.getProperty("product.size9.description"));
        descriptionSize10.setText(config.getProperty("product.size10.description"));

        trackingDeletedLines.setSelected(config.getBooleanProperty("tracking.deleted.lines.order"));
        addDeliveryDate.setSelected(config.getBooleanProperty("add.delivery.date"));
        checkInternet.setSelected(config.getBooleanProperty("check.internet"));
        twint.setSelected(config.getBooleanAndDefaultProperty("payment.twint"));
        prefix_phone.setText(config.getStringPropertyWithDefaultValue("prefix.phone", "33"));
        showGOptionInKitchen.setSelected(config.getBooleanProperty("show.gOption.ticket.kitchen"));
        kitchenTicketByProduct.setSelected(config.getBooleanProperty("kitchen.ticket.by.product"));
        blackBackgroundNumOrder.setSelected(config.getBooleanProperty("black.background.num.order"));
        cheque_vacances.setSelected(config.getBooleanAndDefaultProperty("payment.cheque.vacances"));
        productKitchenBold.setSelected(config.getBooleanProperty("product.kitchen.bold"));
        checkPromoCodeBorne.setSelected(config.getBooleanAndDefaultProperty("promo.code.borne"));
        printProductWithExludedIngedient
                .setSelected(config.getBooleanProperty("print.product.with.excluded.ingredients"));
        hideDescriptionInKitchenticket
                .setSelected(config.getBooleanProperty("hide.description.product.in.ticket"));
        hideOrders.setSelected(config.getBooleanAndDefaultProperty("hide.orders"));
        terminal_type_nepting.setSelectedItem(
                config.getStringPropertyWithDefaultValue("terminal.type.nepting", "attended"));

        nepting_automate.setSelected(config.getBooleanProperty("nepting.automate"));
        mode_dev_nepting.setSelected(config.getBooleanProperty("mode.dev.nepting"));
        // Visibility depends on isTpeConnectedTpe, which is set in the card block above; moving
        // this line earlier would read a stale state.
        jPanelUseTpeInUpdatePayment.setVisible(isTpeConnectedTpe.isSelected());
        useTpeInUpdatePayment.setSelected(config.getBooleanAndDefaultProperty("use.tpe.in.update.payment"));
        easleNumber.setSelected(config.getBooleanProperty("add.easel.number"));
        call_customer.setSelected(config.getBooleanProperty("call.customer.by.sms"));
        disable_pending_orders.setSelected(config.getBooleanProperty("disable.pending.orders"));
        label_size_first.setSelected(config.getBooleanProperty("label.size.first"));
        hide_total_borne_cb.setSelected(config.getBooleanProperty("hide.total.borne.cb"));
        upper_case_kitchen.setSelected(config.getBooleanAndDefaultProperty("upper.case.kitchen.ticket"));
        // The cashlogy settings use getBooleanAndDefault, a different getter from
        // getBooleanAndDefaultProperty used elsewhere, so their default for a missing key may
        // differ.
        cashlogy_dual_screen.setSelected(config.getBooleanAndDefault("cashlogy.print.dual.screen"));
        size_x_screen.setText(config.getStringProperty("cashlogy.position.x"));
        size_y_screen.setText(config.getStringProperty("cashlogy.position.y"));
        cashLogy_Accept_Btn.setSelected(config.getBooleanAndDefault("display.accept.icon.cashlogy"));
        pay_partiel_cashlogy.setSelected(config.getBooleanAndDefault("cashlogy.accept.encaisse.partial"));
        checkScreenInFront.setSelected(config.getBooleanAndDefault("cashlogy.screen.infront"));
        addManualCentime.setSelected(config.getBooleanAndDefault("cashlogy.display.centimes.windows"));
        addManualEncaissement.setSelected(config.getBooleanAndDefault("cashlogy.display.encaisse.icon"));
        generate_idGlobal_items.setSelected(config.getBooleanProperty("generate.id.global.items"));
        promotion_by_line_order.setSelected(config.getBooleanProperty("promotion.by.line.order"));
        kitchen_ticket_footer.setSelected(config.getBooleanProperty("add.type.order.to.kitchen.ticket.footer"));
        download_tva_items.setSelected(config.getBooleanAndDefaultProperty("download.tva.items"));
        add_new_line_screen.setSelected(config.getBooleanProperty("add.new.line.screen"));
        hide_cb_caisse.setSelected(config.getBooleanProperty("hide.button.cb.caisse"));
        hide_cash_caisse.setSelected(config.getBooleanProperty("hide.button.cash.caisse"));
        add_grouped_product_to_recap.setSelected(config.getBooleanProperty("add.grouped.product.to.printed.recap"));
        product_moment_advanced.setSelected(config.getBooleanProperty("product.moment.advanced"));
        // The stored value is a key, not the displayed label; the translation happens on the next
        // line through typeProductsPrinted.
        String typeProductPrinted = config.getStringPropertyWithDefaultValue("print.recap.type.items",
                "all_products");
        // typeProductsPrinted maps a stored key such as "all_products" to the label shown in the
        // list, so it must be filled before this method runs. If the key has no entry, get returns
        // null and the list is asked to select null.
        listPrintRecapTypeProducts.setSelectedItem(typeProductsPrinted.get(typeProductPrinted));
        printRecapStandalone.setSelected(config.getBooleanProperty("print.recap.standalone"));
        printArabic.setSelected(config.getBooleanProperty("print.arabic"));
        jListPrintEncoding.setSelectedItem(config.getStringPropertyWithDefaultValue("print.encoding", "iso-8859-6"));
        // Code page defaults to 63 and encoding to "iso-8859-6"; the number is shown as text, so
        // it has to be reparsed wherever it is read back.
        textPrintCodePage.setText(String.valueOf(config.getIntegerPropertyWithDefaultValue("print.code.page", 63)));
        printRTL.setSelected(config.getBooleanProperty("print.rtl"));
        // The default payment mode comes from the static AppLocal.POS_DEFAULT_PAYMENT, not from
        // this config.
        listTypesModeEncaissement.setSelectedItem(AppLocal.POS_DEFAULT_PAYMENT);
        deactive_pop_up_options.setSelected(config.getBooleanProperty("deactive.pop.up.options"));
        checkPrintCustomerInfo.setSelected(config.getBooleanProperty("add.customer.info.to.ticket"));
        printCanceledOrdersOnZ.setSelected(config.getBooleanAndDefaultProperty("print.canceled.orders.on.z"));
        printLogPanierOnZ.setSelected(config.getBooleanAndDefaultProperty("print.log.panier.on.z"));
        printZBorneOnTrackingOrdersPOS
                .setSelected(config.getBooleanAndDefaultProperty("print.z.borne.on.tracking.ordetrs.pos"));
        quantitySize1.setText(config.getProperty("product.size1.quantity"));
        quantitySize2.setText(config.getProperty("product.size2.quantity"));
        quantitySize3.setText(config.getProperty("product.size3.quantity"));
        quantitySize4.setText(config.getProperty("product.size4.quantity"));
        quantitySize5.setText(config.getProperty("product.size5.quantity"));
        quantitySize6.setText(config.getProperty("product.size6.quantity"));
        quantitySize7.setText(config.getProperty("product.size7.quantity"));
        quantitySize8.setText(config.getProperty("product.size8.quantity"));
        quantitySize9.setText(config.getProperty("product.size9.quantity"));
        quantitySize10.setText(config.getProperty("product.size10.quantity"));
        printDetailCanceledOrdersOnZ
                .setSelected(config.getBooleanAndDefaultProperty("print.detail.canceled.orders.on.z"));
        checkaddNameCustomerAfterOrderBorne
                .setSelected(config.getBooleanProperty("add.name.customer.after.order.borne"));

        bank_transfer.setSelected(config.getBooleanProperty("payment.bank.transfer"));
        carte_ticket_resto.setSelected(config.getBooleanProperty("payment.carte.ticket.resto"));
        chooseRestitutionType.setSelected(config.getBooleanAndDefaultProperty("choose.restitution.type"));
        kitchen_ticket_info_footer.setSelected(config.getBooleanProperty("add.infos.order.to.kitchen.ticket.footer"));
        scanMoreThanOrder.setSelected(config.getBooleanProperty("scan.more.than.kiosk.order"));
        useNewDesignPopUpOptions.setSelected(config.getBooleanProperty("use.new.pop.up.options"));
        zoneRepartition_ticketRecap.setSelected(config.getBooleanProperty("add.grouped.products.by.zone.ticket.recap"));
        zoneRepatitiontkitchen.setSelected(config.getBooleanProperty("add.grouped.products.by.zone.kitchen.ticket"));
        zoneRepartitionticketLabel.setSelected(config.getBooleanProperty("add.grouped.products.by.zone.to.label"));
        selfCheckoutOnlyCashCheck.setSelected(config.getBooleanAndDefaultProperty("allow.cash.only.self.checkout"));
        sendMonthlyReport.setSelected(config.getBooleanProperty("send.monthly.report"));
        autoCutterTicket.setSelected(config.getBooleanAndDefaultProperty("auto.cutter.ticket"));

        // The older "mandatory.bip" setting serves as default for each bip mode
        bipOnsite.setSelected(config.getBooleanProperty("bip.onsite",
                config.getBooleanProperty("mandatory.bip").booleanValue()));
        bipTakeaway.setSelected(config.getBooleanProperty("bip.takeaway",
                config.getBooleanProperty("mandatory.bip").booleanValue()));
        hide_btn_comptoire.setSelected(config.getBooleanProperty("hide.button.comptoire"));
        printUpdatedRecapTicket.setSelected(config.getBooleanProperty("print.updated.recap.ticket"));
        // Same fallback to "mandatory.bip" as for onsite and takeaway.
        bipTakeawayPhone.setSelected(config.getBooleanProperty("bip.takeaway.phone",
                config.getBooleanProperty("mandatory.bip").booleanValue()));
        printTotalOnKioskQrTicket.setSelected(config.getBooleanProperty("print.total.on.kiosk.qr.ticket"));
    }

    private javax.swing.JCheckBox blackBackgroundNumOrder;

    private javax.swing.JComboBox<String> jListPrintEncoding;

    private javax.swing.JCheckBox hideDescriptionInKitchenticket;

    private javax.swing.JComboBox<String> jModeOrder;

    private javax.swing.JCheckBox ingredientAtLabel;

    private javax.swing.JCheckBox ingredientExclusAtLabel;

    private javax.swing.JCheckBox chooseRestitutionType;

    private javax.swing.JCheckBox calculFondCaisse;

    private javax.swing.JCheckBox checkStatsEmail;

    private javax.swing.JCheckBox download_tva_items;

    private javax.swing.JPanel jPanelUseTpeInUpdatePayment;

    private javax.swing.JCheckBox display_time;

    private javax.swing.JComboBox<String> jTypeCaisse;

    private javax.swing.JCheckBox checkTicketCuisine;

    private javax.swing.JTextField addressMaster;

    private javax.swing.JCheckBox addHourToNumberOrder;

    private javax.swing.JPanel expireAvoirPanel;

    private javax.swing.JComboBox<String> delayUnit;

    private javax.swing.JCheckBox identifiantCaisse;

    private javax.swing.JCheckBox checkFondNoir;

    private javax.swing.JSpinner jSpinnerFitlter;

    private javax.swing.JCheckBox cb;

    private javax.swing.JCheckBox cbDrawer;

    private javax.swing.JCheckBox isBalanceConnected;

    private javax.swing.JCheckBox cash;

    private javax.swing.JCheckBox debit;

    private javax.swing.JCheckBox checkPlusTard;

    private javax.swing.JCheckBox checkPlan;

    private javax.swing.JPanel jPanelMerchantInfos;

    private javax.swing.JCheckBox checkGroupeOption;

    private javax.swing.JPanel cbDrawerPanel;

    private javax.swing.JCheckBox checkAvoir;

    private javax.swing.JSpinner countRapelTicketHour;

    private javax.swing.JCheckBox checkAutoCutter;

    private javax.swing.JCheckBox hide_sub_categories;

    private javax.swing.JCheckBox imageCategory;

    private javax.swing.JCheckBox checkInternet;

    private javax.swing.JCheckBox cheque;

    private javax.swing.JCheckBox checktable;

    private javax.swing.JCheckBox hideOrders;

    private javax.swing.JCheckBox customer_name;

    private javax.swing.JCheckBox displayNumberOrder;

    private javax.swing.JCheckBox cashlogy_dual_screen;

    private javax.swing.JCheckBox fondCaisse;

    private javax.swing.JCheckBox checkRapelTicket;

    private javax.swing.JCheckBox checkQtt;

    private javax.swing.JCheckBox checkRendMonnaie;

    private javax.swing.JCheckBox deactive_pop_up_options;

    private javax.swing.JCheckBox auto_close;

    private javax.swing.JCheckBox addDeliveryDate;

    private javax.swing.JCheckBox bipTakeaway;

    private javax.swing.JCheckBox addManualCentime;

    private javax.swing.JCheckBox bipOnsite;

    private javax.swing.JTextField idMerchant;

    private javax.swing.JTextField ipLabel;

    private javax.swing.JComboBox<String> jModelCaisse;

    private javax.swing.JCheckBox displayNameServeur;

    private javax.swing.JTextField descriptionMega;

    private javax.swing.JCheckBox easleNumber;

    private javax.swing.JTextField delaiText;

    private javax.swing.JCheckBox cashLogy_Accept_Btn;

    private javax.swing.JCheckBox checkPrintCustomerInfo;

    private javax.swing.JCheckBox addManualEncaissement;

    private javax.swing.JCheckBox checkScreenInFront;

    private javax.swing.JCheckBox checkPaymentRapid;

    private javax.swing.JCheckBox hide_total_borne_cb;

    private javax.swing.JCheckBox cheque_vacances;

    private javax.swing.JCheckBox disable_pending_orders;

    private javax.swing.JCheckBox checkaddNameCustomerAfterOrderBorne;

    private javax.swing.JCheckBox call_customer;

    private javax.swing.JCheckBox generate_idGlobal_items;

    private javax.swing.JCheckBox bipTakeawayPhone;

    private javax.swing.JCheckBox hide_btn_comptoire;

    private javax.swing.JCheckBox jCheckBoxSize4;

    private javax.swing.JComboBox<String> balancePortCombo;

    private javax.swing.JCheckBox jCheckBoxSize6;

    private javax.swing.JCheckBox add_new_line_screen;

    private javax.swing.JCheckBox checkPromoCodeBorne;

    private javax.swing.JComboBox<String> bipperPortCombo;

    private javax.swing.JCheckBox isBipperConnected;

    private javax.swing.JTextField descriptionJunior;

    private javax.swing.JCheckBox jCheckBoxSize2;

    private javax.swing.JCheckBox hideTypeOrder;

    private javax.swing.JTextField descriptionSize9;

    private javax.swing.JCheckBox jCheckBoxSenior;

    private javax.swing.JCheckBox jCheckBoxJunior;

    private javax.swing.JCheckBox jCheckBoxSize7;

    private javax.swing.JCheckBox jCheckBoxSize3;

    private javax.swing.JTextField descriptionSize5;

    private javax.swing.JCheckBox add_grouped_product_to_recap;

    private javax.swing.JTextField descriptionSenior;

    private javax.swing.JTextField descriptionSize8;

    private javax.swing.JCheckBox hideNameApp;

    private javax.swing.JTextField descriptionSize10;

    private javax.swing.JCheckBox checkblocBip;

    private javax.swing.JTextField adressTPE;

    private javax.swing.JCheckBox facture;

    private javax.swing.JCheckBox isTpeConnectedTpe;

    private javax.swing.JCheckBox jCheckBoxMega;

    private javax.swing.JTextField descriptionSize4;

    private javax.swing.JCheckBox autoCutterTicket;

    private javax.swing.JTextField descriptionSize6;

    private javax.swing.JTextField descriptionSize7;

    private javax.swing.JCheckBox hideUpdatedTickets;

    private javax.swing.JCheckBox jCheckBoxSize1;

    private javax.swing.JCheckBox bank_transfer;

    private javax.swing.JCheckBox cashDro;

    private javax.swing.JCheckBox carte_ticket_resto;

    private javax.swing.JCheckBox distingOption;

    private javax.swing.JCheckBox free;

    private javax.swing.JCheckBox hide_cash_caisse;

    private javax.swing.JCheckBox hide_cb_caisse;

    private javax.swing.JCheckBox jCheckBoxSize5;
}
