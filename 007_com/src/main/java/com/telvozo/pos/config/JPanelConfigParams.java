/*
 * Swing settings panel that copies a long list of AppConfig string properties onto checkboxes,
 * combos, spinners and text fields, and back again. loadProperties reads each key into its
 * control. saveProperties writes the controls back: mostly as yes or no, a group of cash-machine
 * flags as 1 or 0, and the rest as raw text or combo labels. initComponents stacks fixed-width row
 * panels in a scrolling column, and several listeners show or hide dependent rows. Saving also
 * updates AppLocal.addressResto, may geocode the address, and stores the kitchen summary printer
 * through dlSales.
 */
package com.telvozo.pos.config;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import java.util.Map;
import com.google.maps.model.LatLng;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.LogToFile;
import se.telsarex.places.AddressFinderHelper;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.norrebex.yavin.YavinManager;
import com.telvozo.cashlogy.services.CashLogyServices;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.service.BipperService;
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import org.apache.commons.lang.StringUtils;

/**
 * PanelConfig is served through loadProperties, saveProperties and activate. activate is empty, so
 * every transfer between config and the controls goes through the two property methods. Both
 * methods dereference the control fields without null checks, so initComponents must have built
 * every control before either runs.
 */
public class JPanelConfigParams extends javax.swing.JPanel implements PanelConfig {

    /**
     * Maps a stored print.recap.type.items code, such as all_products, to the label shown in
     * listPrintRecapTypeProducts. loadProperties uses it for the forward lookup, while
     * getTypeProductsPrinted hard-codes the reverse mapping on save, so the codes and labels in
     * both places must agree. A local String in saveProperties has the same name and hides this
     * field inside that method.
     */
    private Map<String, String> typeProductsPrinted;

    /**
     * Pushes config values into the controls in one pass. setSelected and setSelectedItem fire the
     * controls' listeners, so loading also drives visibility: cb toggles the terminal rows, the
     * two register combos toggle the master address and label-printer fields, and checkAvoir
     * toggles the expiry row. Where a dependent panel must match even when the state does not
     * change, an explicit setVisible follows the setter. A NumberFormatException from one of the
     * parse calls stops loading partway, and later controls keep their previous values.
     */
    @Override
    public void loadProperties(AppConfig config) {
        // Writes a trace line to standard output on every load. It has no effect on the controls
        // or on config.
        System.out.println("+++++++++++++++ load params");
        // Each plain checkbox key is written back by saveProperties under the same name, as the
        // string yes or no. A key renamed here must be renamed there as well, or the value stops
        // round-tripping.
        checktable.setSelected(config.getBooleanProperty("mandatory.table"));
        // Booleans are read through two helpers, getBooleanAndDefaultProperty and
        // getBooleanProperty. Whichever helper a key uses here, saveProperties stores that key the
        // same way, as yes or no.
        orderTable.setSelected(config.getBooleanAndDefaultProperty("order.table"));
        // Bound to open.drawer. Its item and action listeners are empty, so loading the value has
        // no side effect beyond the tick.
        openDrawer.setSelected(config.getBooleanProperty("open.drawer"));
        // encaisse.rapide drives the rapid-payment box. Its only listener is an empty item
        // listener.
        checkPaymentRapid.setSelected(config.getBooleanProperty("encaisse.rapide"));
        // bloc.bip controls whether the bipper block appears on the till ticket. It is saved with
        // the same yes or no pattern.
        checkblocBip.setSelected(config.getBooleanProperty("bloc.bip"));
        hideTypeOrder.setSelected(config.getBooleanAndDefaultProperty("cache.typeOrder"));
        // Only the exact value yes ticks the later-order box. The values no, empty, any other
        // spelling and null all leave it cleared. pending.ticket further down uses the same
        // pattern.
        if (config.getProperty("commande.plustard") != null && "yes".equals(config.getProperty("commande.plustard"))) {
            checkPlusTard.setSelected(true);
        } else {
            checkPlusTard.setSelected(false);
        }
        checkRendMonnaie.setSelected(config.getBooleanAndDefaultProperty("ticket.rendMonnaie"));

        checkGroupeOption.setSelected(config.getBooleanAndDefaultProperty("option.groupe"));

        // The stored values white and black are translated to the combo labels blanc and Noir. Any
        // value other than white, including a missing one, selects Noir. saveProperties applies
        // the inverse mapping: black for Noir and white for anything else.
        if (config.getProperty("color.options") != null && "white".equals(config.getProperty("color.options"))) {
            listColor.setSelectedItem("blanc");
        } else {
            listColor.setSelectedItem("Noir");
        }

        checkAvoir.setSelected(config.getBooleanAndDefaultProperty("print.avoir"));
        // Setting checkAvoir fires checkAvoirItemStateChanged only when its state actually
        // changes. The expiry row's visibility is therefore set explicitly here, to cover the case
        // where the box already held the loaded value.
        expireAvoirPanel.setVisible(checkAvoir.isSelected());
        // The delay is shown as text, with 1 passed as the default argument. saveProperties writes
        // back whatever text is typed, without numeric validation, and only while checkAvoir is
        // ticked.
        delaiText.setText(String.valueOf(config.getIntegerPropertyWithDefaultValue("print.avoir.delai", 1)));
        // The unit is stored as the combo label itself (Années, Mois or Jours), with Mois passed
        // as the default. The combo is not editable, so a stored value matching none of these is
        // rejected by setSelectedItem and the previous selection stays.
        delayUnit.setSelectedItem(config.getStringPropertyWithDefaultValue("print.avoir.unit", "Mois"));
        // label.autocutter covers label printing. The separate ticket auto-cutter uses
        // auto.cutter.ticket further down.
        checkAutoCutter.setSelected(config.getBooleanProperty("label.autocutter"));
        checkQtt.setSelected(config.getBooleanProperty("deactive.quantity"));
        checkPlan.setSelected(config.getBooleanAndDefaultProperty("deactive.plan"));
        // print.ticketCuisine drives checkTicketCuisine. Its change listener shows the kitchen
        // summary printer list and the total-on-recap row while the box is ticked.
        checkTicketCuisine.setSelected(config.getBooleanProperty("print.ticketCuisine"));
        // print.fondNoir and the two option-layout keys that follow are plain yes or no flags with
        // empty listeners.
        checkFondNoir.setSelected(config.getBooleanAndDefaultProperty("print.fondNoir"));
        shiftOption.setSelected(config.getBooleanProperty("shift.option"));
        distingOption.setSelected(config.getBooleanProperty("disting.option"));
        sizeProduct.setSelectedItem(config.getIntegerPropertyWithDefaultValue("size.product", 1));
        sizeSupplement.setSelectedItem(config.getIntegerPropertyWithDefaultValue("size.supplement", 1));
        // Selecting the display mode fires jTypeCaisseActionPerformed, which either refills or
        // empties the label-printer sub-panel. Caisse is passed as the default and is one of the
        // three combo entries.
        jTypeCaisse.setSelectedItem(config.getStringPropertyWithDefaultValue("mode.display", "Caisse"));
        // display.numberOrder and write.fondCaisse are read with the default-aware helper.
        // calculFondCaisse, on the next line, uses the plain helper.
        displayNumberOrder.setSelected(config.getBooleanAndDefaultProperty("display.numberOrder"));
        writeFondCaisse.setSelected(config.getBooleanAndDefaultProperty("write.fondCaisse"));
        // The key is spelled cacul.fondCaisse here and in saveProperties. The spelling must stay
        // identical in both places for the value to round-trip.
        calculFondCaisse.setSelected(config.getBooleanProperty("cacul.fondCaisse"));
        identifiantCaisse.setSelected(config.getBooleanProperty("identifiant.caisse"));
        // source.order is stored under that name even though the checkbox is labelled as the
        // advanced pending-order module.
        sourceOrder.setSelected(config.getBooleanProperty("source.order"));
        fondCaisse.setSelected(config.getBooleanAndDefaultProperty("show.fondCaisse"));

        if (config.getProperty("pending.ticket") != null && "yes".equals(config.getProperty("pending.ticket"))) {
            printTicketAttente.setSelected(true);
        } else {
            printTicketAttente.setSelected(false);
        }
        // scan.qr and the flags that follow up to separate.option are plain yes or no keys. Their
        // boxes either have no listeners or only empty ones.
        scannQR.setSelected(config.getBooleanProperty("scan.qr"));
        displayNameServeur.setSelected(config.getBooleanProperty("display.nameServeur"));
        paymentSepare.setSelected(config.getBooleanProperty("payment.separe"));
        imageCategory.setSelected(config.getBooleanProperty("image.category"));
        separateOption.setSelected(config.getBooleanAndDefaultProperty("separate.option"));

        // textSize1 to textSize7 sit in the fourth to tenth rows of the sizes block, after the
        // junior, senior and mega rows. That is why their default labels run from taille 4 for
        // product.size1 up to taille 10 for product.size7.
        textSize1.setText(config.getStringPropertyWithDefaultValue("product.size1", "taille 4"));
        textSize2.setText(config.getStringPropertyWithDefaultValue("product.size2", "taille 5"));
        textSize3.setText(config.getStringPropertyWithDefaultValue("product.size3", "taille 6"));
        // The payment-method flags start here. Cash, meal voucher and card use the default-aware
        // helper; the cheque, cash-dispenser and debit boxes below use the plain one.
        cash.setSelected(config.getBooleanAndDefaultProperty("payment.cash"));
        ticketResto.setSelected(config.getBooleanAndDefaultProperty("payment.ticketResto"));
        // cb's change listener shows or hides the terminal and card-drawer rows as the box
        // changes, and clears the terminal box when cb is unticked.
        cb.setSelected(config.getBooleanAndDefaultProperty("payment.cb"));
        // Repeated explicitly because setSelected fires cbStateChanged only when the selection
        // changes. When cb already held the loaded value, these two lines are what set the rows'
        // visibility.
        tpeConnectionDivers.setVisible(cb.isSelected());
        cbDrawerPanel.setVisible(cb.isSelected());
        // Terminal settings load only when card payment is on and payment.cb.tpe is exactly yes.
        // Otherwise the terminal box is cleared, and the port, protocol and merchant fields keep
        // whatever they already showed.
        if (cb.isSelected() && config.getProperty("payment.cb.tpe") != null
                && "yes".equals(config.getProperty("payment.cb.tpe"))) {
            isTpeConnectedTpe.setSelected(true);

            // A missing protocol falls back to the first combo entry. The combo is editable, so an
            // unknown stored string is still accepted and shown. Selecting it fires
            // protocolComboItemStateChanged, which also toggles the ping button.
            protocolCombo.setSelectedItem((config.getProperty("payment.cb.tpe.protocol") == null)
                    ? "Concert"
                    : config.getProperty("payment.cb.tpe.protocol"));
            // The terminal address is shown as stored, for example an IP and port or a serial port
            // name, and left blank when the key is absent.
            adressTPE.setText((config.getProperty("payment.cb.tpe.port") != null) ? config.getProperty("payment.cb.tpe.port") : "");
            // The merchant-id row is shown only when the selected protocol equals the second entry
            // of the protocol list.
            jPanelMerchantInfos.setVisible(protocolCombo.getSelectedItem().equals("Nepting"));
            idMerchant.setText(config.getProperty("payment.cb.tpe.idMerchant"));
        } else {
            isTpeConnectedTpe.setSelected(false);
            // Hiding the merchant row here matches saveProperties, which writes the merchant id
            // only while the terminal box is ticked.
            jPanelMerchantInfos.setVisible(false);
        }

        // cb.drawer is loaded whether or not card payment is on, but its row is visible only while
        // cb is ticked.
        cbDrawer.setSelected(config.getBooleanProperty("cb.drawer"));

        // With the scale enabled, an absent or empty port falls back to COM1. With it disabled,
        // the port combo keeps its current selection, and saveProperties will store an empty port.
        if (config.getProperty("units.balance") != null && "yes".equals(config.getProperty("units.balance"))) {
            isBalanceConnected.setSelected(true);
            balancePortCombo.setSelectedItem(config.getProperty("units.balance.port") != null
                    && !config.getProperty("units.balance.port").isEmpty()
                            ? config.getProperty("units.balance.port")
                            : "COM1");
        } else {
            isBalanceConnected.setSelected(false);
        }

        // The automatic bipper needs bipper.auto to be exactly yes. Any other value, or a missing
        // key, clears the box and leaves the port combo and prefix spinner untouched.
        if (config.getProperty("bipper.auto") != null) {
            if ("yes".equals(config.getProperty("bipper.auto"))) {
                isBipperConnected.setSelected(true);
                bipperPortCombo.setSelectedItem(config.getProperty("bipper.auto.port") != null
                        && !config.getProperty("bipper.auto.port").isEmpty()
                                ? config.getProperty("bipper.auto.port")
                                : "COM1");
                // The stored prefix is parsed with Integer.parseInt, and an empty or missing value
                // gives 0. A non-numeric value throws NumberFormatException and aborts the
                // remaining loads. For example, a stored 4 shows as 4 in the single-digit spinner.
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

        // payment.free backs the box labelled Avoir in the payment row.
        free.setSelected(config.getBooleanAndDefaultProperty("payment.free"));
        cheque.setSelected(config.getBooleanProperty("payment.cheque"));
        cashDro.setSelected(config.getBooleanProperty("payment.cashDro"));
        debit.setSelected(config.getBooleanProperty("payment.debit"));

        // The master address is loaded whatever the register role. Its field is visible only when
        // jModelCaisse holds the slave entry.
        addressMaster.setText(config.getProperty("ip.master"));
        // Standalone is passed as the default. Setting the combo fires
        // jModelCaisseActionPerformed, which shows the master IP label and field only for the
        // Esclave entry.
        jModelCaisse.setSelectedItem(config.getStringPropertyWithDefaultValue("model.caisse", "Standalone"));
        // The mode is stored as the combo label itself, for example Sur Place. A missing key
        // passes null, which clears the selection, and saveProperties then writes an empty string
        // through comboValue. An unknown label is rejected and the previous choice stays.
        jModeOrder.setSelectedItem(config.getProperty("default.modeOrder"));

        // Read from label.printnote. saveProperties writes this checkbox to label.printnote and
        // also to label.noteAtLabel, with the same yes or no value.
        noteAtLabel.setSelected(config.getBooleanProperty("label.printnote"));

        // The ingredient and excluded-ingredient label flags are each written twice by
        // saveProperties, both times with the same value.
        ingredientAtLabel.setSelected(config.getBooleanProperty("label.printIngredient"));
        ingredientExclusAtLabel.setSelected(config.getBooleanProperty("label.printIngredientExclus"));

        // filter.number is read as a string, with 4 as the default, then parsed into the spinner,
        // whose model runs from 1 to 10. A non-numeric stored value throws NumberFormatException
        // here.
        String filterNumber = config.getStringPropertyWithDefaultValue("filter.number", "4");
        jSpinnerFitlter.setValue(Integer.parseInt(filterNumber));

        // The recall-ticket limit is on only for an exact yes. An absent or empty count shows 1.
        // saveProperties stores an empty count when the limit is off, and that also loads back as
        // 1. A non-numeric count throws from Integer.valueOf.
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

        // email.synthese backs the stats e-mail row. disapearUserParams hides that row for
        // non-zero roles, but the value is still loaded and saved.
        checkStatsEmail.setSelected(config.getBooleanProperty("email.synthese"));
        // ip.label and model.label feed controls that jTypeCaisseActionPerformed can remove from
        // the panel. The fields themselves stay alive and keep these values.
        ipLabel.setText(config.getProperty("ip.label"));
        // model.label holds one of the two label-printer combo labels. The combo is not editable,
        // so a null value clears the selection and an unknown one is ignored.
        listModel.setSelectedItem(config.getProperty("model.label"));

        // The later-order text defaults to PLUS TARD and is saved as typed under text.later.
        textPlusTrad.setText(config.getStringPropertyWithDefaultValue("text.later", "PLUS TARD"));
        // The three till-button flags (plan.table, select.customer, button.facture) are grouped on
        // one row in initComponents.
        plan_table.setSelected(config.getBooleanAndDefaultProperty("plan.table"));
        select_customer.setSelected(config.getBooleanAndDefaultProperty("select.customer"));
        facture.setSelected(config.getBooleanAndDefaultProperty("button.facture"));
        display_time.setSelected(config.getBooleanProperty("display.time"));
        master_payment.setSelected(config.getBooleanProperty("master.payment"));
        // The mandatory-covers row is hidden while checkPlan is ticked, but this value is still
        // loaded and saved.
        mandatory_couvert.setSelected(config.getBooleanProperty("mandatory.couvert"));
        // auto_close fires auto_closeStateChanged only on an actual state change. The timeout
        // combo's visibility is therefore updated here only when the loaded value differs from the
        // box's current state.
        auto_close.setSelected(config.getBooleanAndDefaultProperty("auto.close"));
        // The timeout is stored as its combo label, for example 20 min, which is also the default
        // passed in. saveProperties writes the selected label back unchanged.
        time_out_inactivity.setSelectedItem(
                config.getStringPropertyWithDefaultValue("timeout.inactivity", "20 min"));
        printTotalRecap.setSelected(config.getBooleanProperty("total.recap"));
        customer_name.setSelected(config.getBooleanProperty("add.customer.name"));
        scannBarCodeBorne.setSelected(config.getBooleanProperty("scan.barcode.order"));
        // print.ingredient.kitchen and the three keys after it are written by saveProperties with
        // the ternary yes or no form.
        printIngredientKitchen.setSelected(config.getBooleanProperty("print.ingredient.kitchen"));
        ticket_num_order.setSelected(config.getBooleanProperty("print.num.order"));
        print_etiquette_take_away.setSelected(config.getBooleanProperty("print.label.take.away"));
        hide_sub_categories.setSelected(config.getBooleanProperty("hide.sub.categories"));
        // number.print.z goes through getIntegerProperty with 1 as the second argument. Its
        // spinner lets the user choose from 1 to 10.
        numberPrintZ.setValue(config.getIntegerProperty("number.print.z", 1));

        // Names for the first three size rows use their own keys (junior, senior, mega), with the
        // lowercase words as defaults. These replace the capitalised texts set in initComponents.
        textJunior.setText(config.getStringPropertyWithDefaultValue("product.size.junior", "junior"));
        textSenior.setText(config.getStringPropertyWithDefaultValue("product.size.senior", "senior"));
        textMega.setText(config.getStringPropertyWithDefaultValue("product.size.mega", "mega"));

        // The junior, senior and mega enable flags come from config, while the size1 to size7
        // boxes are loaded from AppLocal constants. saveProperties writes all ten boxes back under
        // their enabled keys.
        jCheckBoxJunior.setSelected(config.getBooleanAndDefaultProperty("product.junior.enabled"));
        jCheckBoxSenior.setSelected(config.getBooleanAndDefaultProperty("product.senior.enabled"));
        jCheckBoxMega.setSelected(config.getBooleanAndDefaultProperty("product.mega.enabled"));

        // These flags come from the AppLocal PRODUCT_SIZE constants, not from config. The values
        // saved under product.size1.enabled to product.size3.enabled reach this panel only through
        // whatever sets those constants.
        jCheckBoxSize1.setSelected(AppLocal.PRODUCT_SIZE1_ENABLED);
        jCheckBoxSize2.setSelected(AppLocal.PRODUCT_SIZE2_ENABLED);
        jCheckBoxSize3.setSelected(AppLocal.PRODUCT_SIZE3_ENABLED);

        // hide.button.updated.tickets is read with the plain helper and saved as yes or no.
        hideUpdatedTickets.setSelected(config.getBooleanProperty("hide.button.updated.tickets"));
        // Description keys are numbered by row across all ten size rows. Junior, senior and mega
        // use the product.size1 to product.size3 descriptions, so descriptionJunior maps to
        // product.size1.description.
        descriptionJunior.setText(config.getProperty("product.size1.description"));
        descriptionSenior.setText(config.getProperty("product.size2.description"));
        descriptionMega.setText(config.getProperty("product.size3.description"));

        // The fourth to sixth rows, those of textSize1 to textSize3, use descriptionSize4 to
        // descriptionSize6 and the matching size4 to size6 description keys.
        descriptionSize4.setText(config.getProperty("product.size4.description"));
        descriptionSize5.setText(config.getProperty("product.size5.description"));
        descriptionSize6.setText(config.getProperty("product.size6.description"));

        // show.image.option and show.image.product are separate flags for option images and
        // product images.
        showImageOptions.setSelected(config.getBooleanProperty("show.image.option"));
        // The key is spelled print.ticket.z.gloabl here and in saveProperties. The spelling has to
        // stay matched.
        printZGlobal.setSelected(config.getBooleanProperty("print.ticket.z.gloabl"));

        showImageProducts.setSelected(config.getBooleanProperty("show.image.product"));
        // The price-digit count defaults to 5 here. The spinner model built in initComponents
        // starts at 1 and allows 1 to 10.
        number_digit_product_price
                .setValue(config.getIntegerPropertyWithDefaultValue("number.digit.product.price", 5));
        // add.hour.to.number.order and the two keys after it are plain yes or no flags.
        addHourToNumberOrder.setSelected(config.getBooleanProperty("add.hour.to.number.order"));
        hideNameApp.setSelected(config.getBooleanProperty("hide.name.app"));
        validWithoutPrint.setSelected(config.getBooleanProperty("valid.without.print"));
        // The key ends with a capital S, pending.delivery.ordersS, and saveProperties writes
        // exactly the same spelling.
        pendingDeliveryOrders.setSelected(config.getBooleanProperty("pending.delivery.ordersS"));
        // The number of delivery tickets defaults to 1 and sits in a spinner limited to 1 to 10.
        number_print_delivery.setValue(config.getIntegerPropertyWithDefaultValue("number.print.delivery", 1));
        printRecapDelivery.setSelected(config.getBooleanProperty("print.recapitulatif.delivery"));

        // Enable flags for the last four size rows also come from AppLocal constants, not from
        // config.
        jCheckBoxSize4.setSelected(AppLocal.PRODUCT_SIZE4_ENABLED);
        jCheckBoxSize5.setSelected(AppLocal.PRODUCT_SIZE5_ENABLED);
        jCheckBoxSize6.setSelected(AppLocal.PRODUCT_SIZE6_ENABLED);
        jCheckBoxSize7.setSelected(AppLocal.PRODUCT_SIZE7_ENABLED);

        // Names for size4 to size7 default to taille 7 to taille 10, continuing the row numbering
        // after textSize3.
        textSize4.setText(config.getStringPropertyWithDefaultValue("product.size4", "taille 7"));
        textSize5.setText(config.getStringPropertyWithDefaultValue("product.size5", "taille 8"));
        textSize6.setText(config.getStringPropertyWithDefaultValue("product.size6", "taille 9"));
        textSize7.setText(config.getStringPropertyWithDefaultValue("product.size7", "taille 10"));

        // The last four description fields map to product.size7 to product.size10, one index ahead
        // of the name fields in the same rows.
        descriptionSize7.setText(config.getProperty("product.size7.description"));
        descriptionSize8.setText(config.getProperty("product.size8.description"));
        descriptionSize9.setText(config.getProperty("product.size9.description"));
        descriptionSize10.setText(config.getProperty("product.size10.description"));

        // tracking.deleted.lines.order and the next two keys are plain yes or no flags.
        trackingDeletedLines.setSelected(config.getBooleanProperty("tracking.deleted.lines.order"));
        addDeliveryDate.setSelected(config.getBooleanProperty("add.delivery.date"));
        checkInternet.setSelected(config.getBooleanProperty("check.internet"));
        // payment.twint is read with the default-aware helper.
        twint.setSelected(config.getBooleanAndDefaultProperty("payment.twint"));
        // The phone prefix is free text, with 33 passed as the default. It is saved back without
        // validation.
        prefix_phone.setText(config.getStringPropertyWithDefaultValue("prefix.phone", "33"));
        // The kitchen ticket flags from here to hide.description.product.in.ticket change the
        // kitchen ticket's content or style. Each is saved under the same key.
        showGOptionInKitchen.setSelected(config.getBooleanProperty("show.gOption.ticket.kitchen"));
        kitchenTicketByProduct.setSelected(config.getBooleanProperty("kitchen.ticket.by.product"));
        blackBackgroundNumOrder.setSelected(config.getBooleanProperty("black.background.num.order"));
        cheque_vacances.setSelected(config.getBooleanAndDefaultProperty("payment.cheque.vacances"));
        productKitchenBold.setSelected(config.getBooleanProperty("product.kitchen.bold"));
        // promo.code.borne uses the default-aware helper, unlike its neighbours.
        checkPromoCodeBorne.setSelected(config.getBooleanAndDefaultProperty("promo.code.borne"));
        printProductWithExludedIngedient
                .setSelected(config.getBooleanProperty("print.product.with.excluded.ingredients"));
        hideDescriptionInKitchenticket
                .setSelected(config.getBooleanProperty("hide.description.product.in.ticket"));
        // hide.orders uses the default-aware helper and is saved as yes or no.
        hideOrders.setSelected(config.getBooleanAndDefaultProperty("hide.orders"));
        // The terminal type is stored as its combo label, attended by default. The combo is not
        // editable, so a stored value outside its two entries leaves the current selection.
        terminal_type_nepting.setSelectedItem(
                config.getStringPropertyWithDefaultValue("terminal.type.nepting", "attended"));

        // The automate and dev-mode terminal flags are loaded regardless of the protocol. Their
        // row has no visibility listener.
        nepting_automate.setSelected(config.getBooleanProperty("nepting.automate"));
        mode_dev_nepting.setSelected(config.getBooleanProperty("mode.dev.nepting"));
        // Shown only while the terminal box is ticked, mirroring
        // isTpeConnectedTpeItemStateChanged. It is set explicitly because loading may not change
        // the box's state and so may not fire that listener.
        jPanelUseTpeInUpdatePayment.setVisible(isTpeConnectedTpe.isSelected());
        useTpeInUpdatePayment.setSelected(config.getBooleanAndDefaultProperty("use.tpe.in.update.payment"));
        // add.easel.number and the four keys after it are plain yes or no flags on their own rows.
        easleNumber.setSelected(config.getBooleanProperty("add.easel.number"));
        call_customer.setSelected(config.getBooleanProperty("call.customer.by.sms"));
        disable_pending_orders.setSelected(config.getBooleanProperty("disable.pending.orders"));
        label_size_first.setSelected(config.getBooleanProperty("label.size.first"));
        hide_total_borne_cb.setSelected(config.getBooleanProperty("hide.total.borne.cb"));
        upper_case_kitchen.setSelected(config.getBooleanAndDefaultProperty("upper.case.kitchen.ticket"));
        // The cash-machine keys from here to the encaisse-icon key are read with
        // getBooleanAndDefault. saveProperties writes them back as 1 or 0, not yes or no.
        cashlogy_dual_screen.setSelected(config.getBooleanAndDefault("cashlogy.print.dual.screen"));
        // Screen positions are read as plain strings and shown unchanged. saveProperties stores
        // whatever text the fields hold.
        size_x_screen.setText(config.getStringProperty("cashlogy.position.x"));
        size_y_screen.setText(config.getStringProperty("cashlogy.position.y"));
        cashLogy_Accept_Btn.setSelected(config.getBooleanAndDefault("display.accept.icon.cashlogy"));
        pay_partiel_cashlogy.setSelected(config.getBooleanAndDefault("cashlogy.accept.encaisse.partial"));
        checkScreenInFront.setSelected(config.getBooleanAndDefault("cashlogy.screen.infront"));
        addManualCentime.setSelected(config.getBooleanAndDefault("cashlogy.display.centimes.windows"));
        addManualEncaissement.setSelected(config.getBooleanAndDefault("cashlogy.display.encaisse.icon"));
        // generate.id.global.items and the following flags up to product.moment.advanced are plain
        // yes or no keys.
        generate_idGlobal_items.setSelected(config.getBooleanProperty("generate.id.global.items"));
        promotion_by_line_order.setSelected(config.getBooleanProperty("promotion.by.line.order"));
        kitchen_ticket_footer.setSelected(config.getBooleanProperty("add.type.order.to.kitchen.ticket.footer"));
        // download.tva.items uses the default-aware helper.
        download_tva_items.setSelected(config.getBooleanAndDefaultProperty("download.tva.items"));
        add_new_line_screen.setSelected(config.getBooleanProperty("add.new.line.screen"));
        hide_cb_caisse.setSelected(config.getBooleanProperty("hide.button.cb.caisse"));
        hide_cash_caisse.setSelected(config.getBooleanProperty("hide.button.cash.caisse"));
        add_grouped_product_to_recap.setSelected(config.getBooleanProperty("add.grouped.product.to.printed.recap"));
        product_moment_advanced.setSelected(config.getBooleanProperty("product.moment.advanced"));
        // all_products is passed as the default code for the recap item filter.
        String typeProductPrinted = config.getStringPropertyWithDefaultValue("print.recap.type.items",
                "all_products");
        // The stored code becomes its display label through the typeProductsPrinted map. A code
        // with no entry yields null, which clears the combo selection. Saving then falls back to
        // all_products through getTypeProductsPrinted.
        listPrintRecapTypeProducts.setSelectedItem(typeProductsPrinted.get(typeProductPrinted));
        // print.recap.standalone is read with the plain helper.
        printRecapStandalone.setSelected(config.getBooleanProperty("print.recap.standalone"));
        // printArabic's item listener shows the encoding, code page and RTL rows only while it is
        // ticked. Loading fires it only when the state changes.
        printArabic.setSelected(config.getBooleanProperty("print.arabic"));
        // The encoding name is stored as the combo label, iso-8859-6 by default, one of the three
        // charset names offered by jListPrintEncoding.
        jListPrintEncoding.setSelectedItem(config.getStringPropertyWithDefaultValue("print.encoding", "iso-8859-6"));
        // The code page is shown as text, with 63 passed as the default. saveProperties writes the
        // text back and substitutes 63 only when the field is empty.
        textPrintCodePage.setText(String.valueOf(config.getIntegerPropertyWithDefaultValue("print.code.page", 63)));
        // print.rtl sits in the RTL row that follows printArabic's visibility.
        printRTL.setSelected(config.getBooleanProperty("print.rtl"));
        // The default payment selection comes from AppLocal.POS_DEFAULT_PAYMENT rather than from
        // config, while saveProperties writes the selection to pos.default.payment.
        listTypesModeEncaissement.setSelectedItem(AppLocal.POS_DEFAULT_PAYMENT);
        // deactive.pop.up.options and add.customer.info.to.ticket are plain flags.
        deactive_pop_up_options.setSelected(config.getBooleanProperty("deactive.pop.up.options"));
        checkPrintCustomerInfo.setSelected(config.getBooleanProperty("add.customer.info.to.ticket"));
        // The three Z-report keys here use the default-aware helper.
        printCanceledOrdersOnZ.setSelected(config.getBooleanAndDefaultProperty("print.canceled.orders.on.z"));
        printLogPanierOnZ.setSelected(config.getBooleanAndDefaultProperty("print.log.panier.on.z"));
        printZBorneOnTrackingOrdersPOS
                .setSelected(config.getBooleanAndDefaultProperty("print.z.borne.on.tracking.ordetrs.pos"));
        // Quantities for the ten size rows, product.size1.quantity to product.size10.quantity,
        // follow the same row order as the description keys.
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
        // print.detail.canceled.orders.on.z is loaded separately from the total flag above but
        // saved with it in the same yes or no form.
        printDetailCanceledOrdersOnZ
                .setSelected(config.getBooleanAndDefaultProperty("print.detail.canceled.orders.on.z"));
        checkaddNameCustomerAfterOrderBorne
                .setSelected(config.getBooleanProperty("add.name.customer.after.order.borne"));

        // Two extra payment methods on the second payment row use plain keys.
        bank_transfer.setSelected(config.getBooleanProperty("payment.bank.transfer"));
        carte_ticket_resto.setSelected(config.getBooleanProperty("payment.carte.ticket.resto"));
        // choose.restitution.type uses the default-aware helper.
        chooseRestitutionType.setSelected(config.getBooleanAndDefaultProperty("choose.restitution.type"));
        kitchen_ticket_info_footer.setSelected(config.getBooleanProperty("add.infos.order.to.kitchen.ticket.footer"));
        scanMoreThanOrder.setSelected(config.getBooleanProperty("scan.more.than.kiosk.order"));
        // use.new.pop.up.options is read here. saveProperties also writes
        // show.pop.up.choose.design.options when this box is ticked.
        useNewDesignPopUpOptions.setSelected(config.getBooleanProperty("use.new.pop.up.options"));
        zoneRepartition_ticketRecap.setSelected(config.getBooleanProperty("add.grouped.products.by.zone.ticket.recap"));
        zoneRepatitiontkitchen.setSelected(config.getBooleanProperty("add.grouped.products.by.zone.kitchen.ticket"));
        zoneRepartitionticketLabel.setSelected(config.getBooleanProperty("add.grouped.products.by.zone.to.label"));
        // allow.cash.only.self.checkout and auto.cutter.ticket use the default-aware helper.
        selfCheckoutOnlyCashCheck.setSelected(config.getBooleanAndDefaultProperty("allow.cash.only.self.checkout"));
        sendMonthlyReport.setSelected(config.getBooleanProperty("send.monthly.report"));
        autoCutterTicket.setSelected(config.getBooleanAndDefaultProperty("auto.cutter.ticket"));

        // The older "mandatory.bip" setting serves as default for each bip mode
        bipOnsite.setSelected(config.getBooleanProperty("bip.onsite",
                config.getBooleanProperty("mandatory.bip").booleanValue()));
        bipTakeaway.setSelected(config.getBooleanProperty("bip.takeaway",
                config.getBooleanProperty("mandatory.bip").booleanValue()));
        // hide.button.comptoire and print.updated.recap.ticket are plain flags.
        hide_btn_comptoire.setSelected(config.getBooleanProperty("hide.button.comptoire"));
        // print.updated.recap.ticket is read with the plain helper and written back as yes or no.
        printUpdatedRecapTicket.setSelected(config.getBooleanProperty("print.updated.recap.ticket"));
        bipTakeawayPhone.setSelected(config.getBooleanProperty("bip.takeaway.phone",
                config.getBooleanProperty("mandatory.bip").booleanValue()));
        // This is the last key loaded. saveProperties writes it as yes or no under the same name.
        printTotalOnKioskQrTicket.setSelected(config.getBooleanProperty("print.total.on.kiosk.qr.ticket"));
    }

    /**
     * Bound to black.background.num.order; loaded with getBooleanProperty and saved as yes or no.
     */
    private javax.swing.JCheckBox blackBackgroundNumOrder;

    /**
     * Charset name for printing, saved under print.encoding. Its row is shown only while
     * printArabic is ticked.
     */
    private javax.swing.JComboBox<String> jListPrintEncoding;

    /**
     * Bound to hide.description.product.in.ticket.
     */
    private javax.swing.JCheckBox hideDescriptionInKitchenticket;

    /**
     * Default order mode, stored as the selected label under default.modeOrder.
     */
    private javax.swing.JComboBox<String> jModeOrder;

    /**
     * Bound to label.printIngredient, which saveProperties writes twice with the same value.
     */
    private javax.swing.JCheckBox ingredientAtLabel;

    /**
     * Bound to label.printIngredientExclus, which is also written twice with the same value.
     */
    private javax.swing.JCheckBox ingredientExclusAtLabel;

    /**
     * Bound to choose.restitution.type.
     */
    private javax.swing.JCheckBox chooseRestitutionType;

    /**
     * Bound to the key cacul.fondCaisse.
     */
    private javax.swing.JCheckBox calculFondCaisse;

    /**
     * Bound to email.synthese. Its row is hidden by disapearUserParams for non-zero roles.
     */
    private javax.swing.JCheckBox checkStatsEmail;

    /**
     * Bound to download.tva.items.
     */
    private javax.swing.JCheckBox download_tva_items;

    /**
     * Row holding useTpeInUpdatePayment; visible only while isTpeConnectedTpe is ticked.
     */
    private javax.swing.JPanel jPanelUseTpeInUpdatePayment;

    /**
     * Bound to display.time.
     */
    private javax.swing.JCheckBox display_time;

    /**
     * Display mode combo, stored under mode.display. Its action listener rebuilds
     * jPanelInfoKitchen.
     */
    private javax.swing.JComboBox<String> jTypeCaisse;

    /**
     * Bound to print.ticketCuisine. Its change listener controls jListPrinters and
     * printTotalRecapPanel.
     */
    private javax.swing.JCheckBox checkTicketCuisine;

    /**
     * Master register address, stored under ip.master. It is shown only when jModelCaisse selects
     * the slave entry, but is saved whether visible or not.
     */
    private javax.swing.JTextField addressMaster;

    /**
     * Bound to add.hour.to.number.order.
     */
    private javax.swing.JCheckBox addHourToNumberOrder;

    /**
     * Expiry row for credit notes; its visibility follows checkAvoir.
     */
    private javax.swing.JPanel expireAvoirPanel;

    /**
     * Expiry unit, saved under print.avoir.unit only while checkAvoir is ticked.
     */
    private javax.swing.JComboBox<String> delayUnit;

    /**
     * Bound to identifiant.caisse.
     */
    private javax.swing.JCheckBox identifiantCaisse;

    /**
     * Bound to print.fondNoir.
     */
    private javax.swing.JCheckBox checkFondNoir;

    /**
     * Delivery customer filter length, saved as the spinner value's text under filter.number.
     */
    private javax.swing.JSpinner jSpinnerFitlter;

    /**
     * Card payment box, saved under payment.cb. Its change listener shows the terminal and
     * card-drawer rows, and clears the terminal box when unticked.
     */
    private javax.swing.JCheckBox cb;

    /**
     * Bound to cb.drawer; its row shows only while cb is ticked.
     */
    private javax.swing.JCheckBox cbDrawer;

    /**
     * Scale connection flag, saved under units.balance together with the port from
     * balancePortCombo.
     */
    private javax.swing.JCheckBox isBalanceConnected;

    /**
     * Bound to payment.cash.
     */
    private javax.swing.JCheckBox cash;

    /**
     * Bound to payment.debit.
     */
    private javax.swing.JCheckBox debit;

    private javax.swing.JCheckBox checkPlusTard;

    /**
     * Bound to deactive.plan. Ticking it hides the planCouvert row through
     * checkPlanItemStateChanged.
     */
    private javax.swing.JCheckBox checkPlan;

    /**
     * Merchant id row, shown only for the second protocol entry.
     */
    private javax.swing.JPanel jPanelMerchantInfos;

    /**
     * Bound to option.groupe.
     */
    private javax.swing.JCheckBox checkGroupeOption;

    /**
     * Row holding cbDrawer; visible only while cb is ticked.
     */
    private javax.swing.JPanel cbDrawerPanel;

    /**
     * Bound to print.avoir. Its item listener toggles expireAvoirPanel.
     */
    private javax.swing.JCheckBox checkAvoir;

    /**
     * Recall-ticket hour limit, 1 to 10, saved under rappelTicket.limited.count only while
     * checkRapelTicket is ticked.
     */
    private javax.swing.JSpinner countRapelTicketHour;

    /**
     * Bound to label.autocutter.
     */
    private javax.swing.JCheckBox checkAutoCutter;

    /**
     * Bound to hide.sub.categories.
     */
    private javax.swing.JCheckBox hide_sub_categories;

    /**
     * Bound to image.category.
     */
    private javax.swing.JCheckBox imageCategory;

    /**
     * Bound to check.internet.
     */
    private javax.swing.JCheckBox checkInternet;

    /**
     * Bound to payment.cheque.
     */
    private javax.swing.JCheckBox cheque;

    /**
     * Bound to mandatory.table.
     */
    private javax.swing.JCheckBox checktable;

    /**
     * Bound to hide.orders.
     */
    private javax.swing.JCheckBox hideOrders;

    /**
     * Bound to add.customer.name.
     */
    private javax.swing.JCheckBox customer_name;

    /**
     * Bound to display.numberOrder.
     */
    private javax.swing.JCheckBox displayNumberOrder;

    /**
     * Second-screen flag for the cash machine, stored as 1 or 0 rather than yes or no.
     */
    private javax.swing.JCheckBox cashlogy_dual_screen;

    /**
     * Bound to show.fondCaisse.
     */
    private javax.swing.JCheckBox fondCaisse;

    /**
     * Enables the recall-ticket hour limit, stored under rappelTicket.limited.
     */
    private javax.swing.JCheckBox checkRapelTicket;

    /**
     * Bound to deactive.quantity.
     */
    private javax.swing.JCheckBox checkQtt;

    /**
     * Bound to ticket.rendMonnaie.
     */
    private javax.swing.JCheckBox checkRendMonnaie;

    /**
     * Bound to deactive.pop.up.options.
     */
    private javax.swing.JCheckBox deactive_pop_up_options;

    /**
     * Inactivity auto-close flag. Its change listener shows time_out_inactivity only while it is
     * ticked.
     */
    private javax.swing.JCheckBox auto_close;

    /**
     * Bound to add.delivery.date.
     */
    private javax.swing.JCheckBox addDeliveryDate;

    /**
     * Bip requirement for takeaway orders, with the legacy mandatory.bip value as its load
     * fallback.
     */
    private javax.swing.JCheckBox bipTakeaway;

    /**
     * Manual-cents window flag for the cash machine, stored as 1 or 0.
     */
    private javax.swing.JCheckBox addManualCentime;

    /**
     * Bip requirement for on-site orders, saved under bip.onsite. When that key is absent, the
     * load falls back to the legacy mandatory.bip value.
     */
    private javax.swing.JCheckBox bipOnsite;

    /**
     * Merchant id text, saved under payment.cb.tpe.idMerchant only while the terminal box is
     * ticked.
     */
    private javax.swing.JTextField idMerchant;

    /**
     * Label printer address, saved under ip.label even while its controls are removed from
     * jPanelInfoKitchen.
     */
    private javax.swing.JTextField ipLabel;

    /**
     * Register role combo (master, slave or standalone), stored as the selected label under
     * model.caisse.
     */
    private javax.swing.JComboBox<String> jModelCaisse;

    /**
     * Bound to display.nameServeur.
     */
    private javax.swing.JCheckBox displayNameServeur;

    /**
     * Description in the mega row, stored under product.size3.description.
     */
    private javax.swing.JTextField descriptionMega;

    /**
     * Bound to add.easel.number.
     */
    private javax.swing.JCheckBox easleNumber;

    /**
     * Credit-note expiry amount, free text saved under print.avoir.delai only while checkAvoir is
     * ticked.
     */
    private javax.swing.JTextField delaiText;

    /**
     * Accept-icon flag for the cash machine, stored as 1 or 0.
     */
    private javax.swing.JCheckBox cashLogy_Accept_Btn;

    /**
     * Bound to add.customer.info.to.ticket.
     */
    private javax.swing.JCheckBox checkPrintCustomerInfo;

    /**
     * Manual-payment-button flag for the cash machine, stored as 1 or 0.
     */
    private javax.swing.JCheckBox addManualEncaissement;

    /**
     * Screen-in-front flag for the cash machine, stored as 1 or 0.
     */
    private javax.swing.JCheckBox checkScreenInFront;

    /**
     * Bound to encaisse.rapide.
     */
    private javax.swing.JCheckBox checkPaymentRapid;

    /**
     * Bound to hide.total.borne.cb.
     */
    private javax.swing.JCheckBox hide_total_borne_cb;

    /**
     * Bound to payment.cheque.vacances.
     */
    private javax.swing.JCheckBox cheque_vacances;

    /**
     * Bound to disable.pending.orders.
     */
    private javax.swing.JCheckBox disable_pending_orders;

    /**
     * Bound to add.name.customer.after.order.borne.
     */
    private javax.swing.JCheckBox checkaddNameCustomerAfterOrderBorne;

    /**
     * Bound to call.customer.by.sms.
     */
    private javax.swing.JCheckBox call_customer;

    /**
     * Bound to generate.id.global.items.
     */
    private javax.swing.JCheckBox generate_idGlobal_items;

    /**
     * Bip requirement for phone takeaway orders, also falling back to mandatory.bip on load.
     */
    private javax.swing.JCheckBox bipTakeawayPhone;

    /**
     * Bound to hide.button.comptoire.
     */
    private javax.swing.JCheckBox hide_btn_comptoire;

    /**
     * Enable box of the seventh size row; loaded from an AppLocal constant and saved under
     * product.size4.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxSize4;

    /**
     * Editable scale port list, so a port name not in the list can be typed. The typed text is
     * what gets saved.
     */
    private javax.swing.JComboBox<String> balancePortCombo;

    /**
     * Enable box of the ninth size row, saved under product.size6.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxSize6;

    /**
     * Bound to add.new.line.screen.
     */
    private javax.swing.JCheckBox add_new_line_screen;

    /**
     * Bound to promo.code.borne.
     */
    private javax.swing.JCheckBox checkPromoCodeBorne;

    /**
     * Editable bipper port list. The test button walks every entry of this list, not only the
     * selected one.
     */
    private javax.swing.JComboBox<String> bipperPortCombo;

    /**
     * Automatic bipper flag, saved under bipper.auto with the port and prefix.
     */
    private javax.swing.JCheckBox isBipperConnected;

    /**
     * Description for the junior row, stored under product.size1.description.
     */
    private javax.swing.JTextField descriptionJunior;

    /**
     * Enable box of the fifth size row, saved under product.size2.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxSize2;

    /**
     * Bound to cache.typeOrder.
     */
    private javax.swing.JCheckBox hideTypeOrder;

    /**
     * Description in the row of textSize6, stored under product.size9.description.
     */
    private javax.swing.JTextField descriptionSize9;

    /**
     * Senior row enable box, stored under product.senior.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxSenior;

    /**
     * Junior row enable box, stored under product.junior.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxJunior;

    /**
     * Enable box of the tenth size row, saved under product.size7.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxSize7;

    /**
     * Enable box of the sixth size row, saved under product.size3.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxSize3;

    /**
     * Description in the row of textSize2, stored under product.size5.description.
     */
    private javax.swing.JTextField descriptionSize5;

    /**
     * Bound to add.grouped.product.to.printed.recap.
     */
    private javax.swing.JCheckBox add_grouped_product_to_recap;

    /**
     * Description for the senior row, stored under product.size2.description.
     */
    private javax.swing.JTextField descriptionSenior;

    /**
     * Description in the row of textSize5, stored under product.size8.description.
     */
    private javax.swing.JTextField descriptionSize8;

    /**
     * Bound to hide.name.app.
     */
    private javax.swing.JCheckBox hideNameApp;

    /**
     * Description in the row of textSize7, stored under product.size10.description.
     */
    private javax.swing.JTextField descriptionSize10;

    /**
     * Bound to bloc.bip.
     */
    private javax.swing.JCheckBox checkblocBip;

    /**
     * Terminal address or serial port, saved under payment.cb.tpe.port. The ping button also
     * passes it to pingTerminal.
     */
    private javax.swing.JTextField adressTPE;

    /**
     * Bound to button.facture.
     */
    private javax.swing.JCheckBox facture;

    /**
     * Terminal connection flag. It only matters while cb is ticked, since cbStateChanged clears it
     * when cb is unticked.
     */
    private javax.swing.JCheckBox isTpeConnectedTpe;

    /**
     * Mega row enable box, stored under product.mega.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxMega;

    /**
     * Description in the row of textSize1, stored under product.size4.description.
     */
    private javax.swing.JTextField descriptionSize4;

    /**
     * Bound to auto.cutter.ticket.
     */
    private javax.swing.JCheckBox autoCutterTicket;

    /**
     * Description in the row of textSize3, stored under product.size6.description.
     */
    private javax.swing.JTextField descriptionSize6;

    /**
     * Description in the row of textSize4, stored under product.size7.description.
     */
    private javax.swing.JTextField descriptionSize7;

    /**
     * Bound to hide.button.updated.tickets.
     */
    private javax.swing.JCheckBox hideUpdatedTickets;

    /**
     * Enable box of the fourth size row, saved under product.size1.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxSize1;

    /**
     * Bound to payment.bank.transfer.
     */
    private javax.swing.JCheckBox bank_transfer;

    /**
     * Bound to payment.cashDro.
     */
    private javax.swing.JCheckBox cashDro;

    /**
     * Bound to payment.carte.ticket.resto.
     */
    private javax.swing.JCheckBox carte_ticket_resto;

    /**
     * Bound to disting.option.
     */
    private javax.swing.JCheckBox distingOption;

    /**
     * Shown with the text Avoir in the payment row, but stored under payment.free.
     */
    private javax.swing.JCheckBox free;

    /**
     * Bound to hide.button.cash.caisse.
     */
    private javax.swing.JCheckBox hide_cash_caisse;

    /**
     * Bound to hide.button.cb.caisse.
     */
    private javax.swing.JCheckBox hide_cb_caisse;

    /**
     * Enable box of the eighth size row, saved under product.size5.enabled.
     */
    private javax.swing.JCheckBox jCheckBoxSize5;


   /**
    * Sales data access used by saveProperties to store the kitchen summary printer id.
    */
   protected DataLogicSales dlSales;

   /**
    * Restaurant address, copied to AppLocal.addressResto on each save and geocoded when m_latLng
    * is still null.
    */
   protected String m_addressResto;

   /**
    * Cached coordinates of the address. Once set, saves write them directly and skip geocoding.
    */
   protected LatLng m_latLng;


    /**
     * Printer last chosen in jListPrinters, refreshed on every save.
     */
    private com.telvozo.pos.ticket.PrinterInfo selectedPrinter;

    /**
     * Printer choice for the kitchen summary, visible only while checkTicketCuisine is ticked.
     */
    private javax.swing.JComboBox<PrinterInfo> jListPrinters;

    /**
     * Bound to kitchen.ticket.by.product.
     */
    private javax.swing.JCheckBox kitchenTicketByProduct;

    
  

     /**
      * Writes every control back into config. Combos go through comboValue, so an empty selection
      * stores an empty string, and text fields are stored as typed. Some keys are written only
      * under a parent condition: the credit-note unit and delay while checkAvoir is ticked, and
      * the terminal keys while cb is ticked. Otherwise their previous values survive. Outside
      * config, saving touches AppLocal, may call the geocoder, and sends the printer id to
      * dlSales.
      */
     @Override
    public void saveProperties(AppConfig config) {

        // Saved even when the label-printer controls are not shown in jPanelInfoKitchen.
        config.setProperty("ip.label", ipLabel.getText());

        // The if/else blocks up to the sizes section write yes or no. The ternary form used
        // further down produces the same strings.
        if (checkblocBip.isSelected()) {
            config.setProperty("bloc.bip", "yes");
        } else {
            config.setProperty("bloc.bip", "no");
        }
        
        // cache.typeOrder is the key loadProperties reads for hideTypeOrder.
        if (hideTypeOrder.isSelected()) {
            config.setProperty("cache.typeOrder", "yes");
        } else {
            config.setProperty("cache.typeOrder", "no");
        }
        // open.drawer controls opening the drawer after payment; cb.drawer below is the
        // card-specific variant.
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

        // print.avoir itself is written in every case. Only the unit and delay in the next block
        // depend on it.
        if (checkAvoir.isSelected()) {
            config.setProperty("print.avoir", "yes");
        } else {
            config.setProperty("print.avoir", "no");
        }

        // The unit and delay are written only while credit notes are printed. Unticking checkAvoir
        // leaves the last stored unit and delay in config, and loadProperties shows them again
        // next time.
        if (checkAvoir.isSelected()) {
            config.setProperty("print.avoir.unit", (String) delayUnit.getSelectedItem());
            config.setProperty("print.avoir.delai", delaiText.getText());
        }

        // label.autocutter stays separate from auto.cutter.ticket, which is written near the end.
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

        // disting.option and shift.option are written in the reverse order from loading, which
        // does not matter since each key is set independently.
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

        // display.numberOrder, cacul.fondCaisse and write.fondCaisse follow the same pattern. Keep
        // the cacul spelling.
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

        // pending.ticket is written as yes or no, and loadProperties ticks the box only for the
        // exact value yes.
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
        // comboValue turns a null selection into an empty string, so an unselected combo stores an
        // empty value instead of throwing.
        config.setProperty("size.supplement", comboValue(sizeSupplement.getSelectedItem()));
        // mode.display is written as the label, for example Borne, which loadProperties selects
        // again through jTypeCaisse.
        config.setProperty("mode.display", comboValue(jTypeCaisse.getSelectedItem()));
        
        // First of two keys written from noteAtLabel. label.printnote, the key loadProperties
        // reads, is written further down with the same value.
        if (noteAtLabel.isSelected()) {
            config.setProperty("label.noteAtLabel", "yes");
        } else {
            config.setProperty("label.noteAtLabel", "no");
        }
        // Written again later in this method with the same value, so the final stored value is
        // unaffected by the repetition.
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

        // separate.option is read back with the default-aware helper.
        if (separateOption.isSelected()) {
            config.setProperty("separate.option", "yes");
        } else {
            config.setProperty("separate.option", "no");
        }

        // The payment-method block starts here. Every box writes its own payment key.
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

        // The terminal keys are nested under card payment. With cb unticked, none of
        // payment.cb.tpe, its port, protocol or merchant id is touched.
        if (cb.isSelected()) {
            config.setProperty("payment.cb", "yes");
            // The terminal box can only be ticked while cb is on, since cbStateChanged clears it
            // when cb is unticked.
            if (isTpeConnectedTpe.isSelected()) {
                config.setProperty("payment.cb.tpe", "yes");
                config.setProperty("payment.cb.tpe.port", adressTPE.getText());
                // protocolCombo is editable, so toString stores either a listed protocol or
                // whatever text was typed.
                config.setProperty("payment.cb.tpe.protocol", protocolCombo.getSelectedItem().toString());
                config.setProperty("payment.cb.tpe.idMerchant", idMerchant.getText());
            } else {
                // Disconnecting the terminal clears only the port. The stored protocol and
                // merchant id are kept for the next time the box is ticked.
                config.setProperty("payment.cb.tpe", "no");
                config.setProperty("payment.cb.tpe.port", "");
            }
        } else {
            // With card payment off, loadProperties skips the terminal keys entirely and shows the
            // terminal box cleared.
            config.setProperty("payment.cb", "no");
        }
        
         // cb.drawer is written whether or not cb is ticked, even though its row is hidden while
         // cb is off.
         if (cbDrawer.isSelected()) {
            config.setProperty("cb.drawer", "yes");
        } else {
            config.setProperty("cb.drawer", "no");
        }
         
        // payment.free is the key behind the box labelled Avoir.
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

        // payment.cashDro and payment.debit are written as yes or no and read with the plain
        // helper.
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
            // The port comes from the editable combo's selection, which may be typed text.
            // Disconnecting writes an empty port, which loadProperties maps back to COM1 if the
            // scale is re-enabled.
            config.setProperty("units.balance", "yes");
            // toString is called on the selection, so a typed port name is stored exactly as
            // entered.
            config.setProperty("units.balance.port", balancePortCombo.getSelectedItem().toString());
        } else {
            config.setProperty("units.balance", "no");
            config.setProperty("units.balance.port", "");
        }

        //bipper properties
        if (isBipperConnected.isSelected()) {
            // The prefix is the spinner value as text, for example 3. With the bipper off, the
            // port is cleared and the prefix reset to 0, matching the load fallback for an empty
            // prefix.
            config.setProperty("bipper.auto", "yes");
            config.setProperty("bipper.auto.port", bipperPortCombo.getSelectedItem().toString());
            // The stored prefix is parsed with Integer.parseInt on load, so it must stay a plain
            // integer string.
            config.setProperty("bipper.auto.prefix", prefixBipperNumber.getValue().toString());
        } else {
            config.setProperty("bipper.auto", "no");
            config.setProperty("bipper.auto.port", "");
            config.setProperty("bipper.auto.prefix", "0");
        }
        
        // The limit flag and its count are written together. The count depends on the flag.
        if (checkRapelTicket.isSelected()) {
            config.setProperty("rappelTicket.limited", "yes");
            // The count is concatenated into a string, so a spinner at 3 stores 3. With the limit
            // off the count is stored empty, which loads back as 1.
            config.setProperty("rappelTicket.limited.count", "" + countRapelTicketHour.getValue());
        } else {
            config.setProperty("rappelTicket.limited", "no");
            config.setProperty("rappelTicket.limited.count", "");
        }

        
        // The spinner value is stored as text, for example 4, and read back with Integer.parseInt.
        config.setProperty("filter.number", jSpinnerFitlter.getValue().toString());
         // Size names are saved under product.size1 to product.size3 here and product.size4 to
         // product.size7 later. Junior, senior and mega have their own keys.
         config.setProperty("product.size1", textSize1.getText());
        config.setProperty("product.size2", textSize2.getText());
        config.setProperty("product.size3", textSize3.getText());
        // The master address is written whatever the register role, so switching away from slave
        // keeps it in config.
        config.setProperty("ip.master", addressMaster.getText());
        // The later-order text is stored as typed. An empty field stores an empty string rather
        // than the PLUS TARD default.
        config.setProperty("text.later", textPlusTrad.getText());
         // The register role is saved as the selected label. An empty selection stores an empty
         // string.
         config.setProperty("model.caisse", comboValue(jModelCaisse.getSelectedItem()));
        // The address is published to AppLocal before any geocoding, even when it is null or
        // empty.
        AppLocal.addressResto = m_addressResto;
        
        // Geocoding runs only when no coordinates are cached and the address is non-empty. If
        // neither holds, no lat or lon is written on this save.
        if (m_latLng == null && m_addressResto != null && !m_addressResto.isEmpty()) {
            // The result is kept in m_latLng, so later saves on this panel reuse it instead of
            // calling the geocoder again. A null result leaves m_latLng null, and the next save
            // tries again.
            m_latLng = AddressFinderHelper.localizationAddressResto(m_addressResto);
            // A null result leaves address.lat and address.lon with whatever they held before.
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
        
        // label.printnote is the key that loadProperties reads for noteAtLabel.
        if (noteAtLabel.isSelected()) {
            config.setProperty("label.printnote", "yes");
        } else {
            config.setProperty("label.printnote", "no");
        }
        // This second write of label.printIngredient repeats the earlier one with the same value.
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
            // The selected printer's id is stored through dlSales rather than in config.
            this.dlSales.setPrinterSummaryKitchen(this.selectedPrinter.getId());
        } catch (BasicException ex) {
            // A BasicException is logged at severe level and the rest of the save continues, so
            // config still receives every later key.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        
        // Noir maps to black. Any other label, including the empty string from an empty selection,
        // maps to white.
        String colo_option = comboValue(listColor.getSelectedItem());
        if (colo_option.equals("Noir")) {
            config.setProperty("color.options", "black");

        } else {
            config.setProperty("color.options", "white");
        }
        // plan.table, select.customer and button.facture are the three till-button flags shown on
        // one row.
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

        // auto.close is saved independently of the timeout, which is written right after whatever
        // the box state.
        if (auto_close.isSelected()) {
            config.setProperty("auto.close", "yes");
        } else {
            config.setProperty("auto.close", "no");
        }

        // Stored as the selected label, for example 20 min.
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
        
        // order.table is read back with the default-aware helper.
        if (orderTable.isSelected()) {
            config.setProperty("order.table", "yes");
        } else {
            config.setProperty("order.table", "no");
        }

        // From here on the checkboxes use the ternary form. The stored values are the same yes or
        // no strings as the if blocks above.
        config.setProperty("print.ingredient.kitchen", printIngredientKitchen.isSelected() ? "yes" : "no");
        
        config.setProperty("print.num.order", ticket_num_order.isSelected() ? "yes" : "no");


        config.setProperty("print.label.take.away", print_etiquette_take_away.isSelected() ? "yes" : "no");

        config.setProperty("hide.sub.categories", hide_sub_categories.isSelected() ? "yes" : "no");
        
        // String.valueOf of the spinner value; for example, 2 stores the string 2.
        config.setProperty("number.print.z",   String.valueOf(numberPrintZ.getValue()));

        // Names of the first three size rows are stored as typed, so clearing a field stores an
        // empty name.
        config.setProperty("product.size.junior", textJunior.getText());
        config.setProperty("product.size.senior", textSenior.getText());
        config.setProperty("product.size.mega", textMega.getText());        
        // Enable flags for the junior, senior and mega rows, read back from config by
        // loadProperties.
        config.setProperty("product.junior.enabled", jCheckBoxJunior.isSelected()? "yes" : "no");
        config.setProperty("product.senior.enabled", jCheckBoxSenior.isSelected()? "yes" : "no");
        config.setProperty("product.mega.enabled", jCheckBoxMega.isSelected()? "yes" : "no");
        
        // These flags are saved from the boxes even though loadProperties fills the boxes from
        // AppLocal constants rather than from these keys.
        config.setProperty("product.size1.enabled", jCheckBoxSize1.isSelected()? "yes" : "no");
        config.setProperty("product.size2.enabled", jCheckBoxSize2.isSelected()? "yes" : "no");
        config.setProperty("product.size3.enabled", jCheckBoxSize3.isSelected()? "yes" : "no");

        // hide.button.updated.tickets is written from the box of the same purpose on its own row.
        config.setProperty("hide.button.updated.tickets", hideUpdatedTickets.isSelected()? "yes" : "no");
        
        // Description keys follow row order. The junior, senior and mega rows write the
        // product.size1 to product.size3 descriptions.
        config.setProperty("product.size1.description", descriptionJunior.getText());
        config.setProperty("product.size2.description", descriptionSenior.getText());
        config.setProperty("product.size3.description", descriptionMega.getText());

        // The rows of textSize1 to textSize3 write the product.size4 to product.size6
        // descriptions.
        config.setProperty("product.size4.description", descriptionSize4.getText());
        config.setProperty("product.size5.description", descriptionSize5.getText());
        config.setProperty("product.size6.description", descriptionSize6.getText());

        // Option and product image flags are separate keys, written on consecutive lines.
        config.setProperty("show.image.option", showImageOptions.isSelected()? "yes" : "no");
        
        // The key keeps the gloabl spelling used by loadProperties.
        config.setProperty("print.ticket.z.gloabl", printZGlobal.isSelected()? "yes" : "no");
        config.setProperty("show.image.product", showImageProducts.isSelected()? "yes" : "no");

        // The price-digit count is stored as the spinner value's text, for example 5.
        config.setProperty("number.digit.product.price", number_digit_product_price.getValue().toString());

        config.setProperty("add.hour.to.number.order", addHourToNumberOrder.isSelected()? "yes" : "no");
        
        config.setProperty("hide.name.app", hideNameApp.isSelected()? "yes" : "no");

        config.setProperty("valid.without.print", validWithoutPrint.isSelected()? "yes" : "no");
        // The trailing capital S in the key must match loadProperties.
        config.setProperty("pending.delivery.ordersS", pendingDeliveryOrders.isSelected()? "yes" : "no");
        // The number of delivery tickets, 1 to 10, is stored as text.
        config.setProperty("number.print.delivery", number_print_delivery.getValue().toString());

        config.setProperty("print.recapitulatif.delivery", printRecapDelivery.isSelected()? "yes" : "no");

        // Names for the seventh to tenth size rows.
        config.setProperty("product.size4", textSize4.getText());
        config.setProperty("product.size5", textSize5.getText());
        config.setProperty("product.size6", textSize6.getText());
        config.setProperty("product.size7", textSize7.getText());

        // Enable flags for the last four size rows, saved even though loading takes these boxes
        // from AppLocal constants.
        config.setProperty("product.size4.enabled", jCheckBoxSize4.isSelected()? "yes" : "no");
        config.setProperty("product.size5.enabled", jCheckBoxSize5.isSelected()? "yes" : "no");
        config.setProperty("product.size6.enabled", jCheckBoxSize6.isSelected()? "yes" : "no");
        config.setProperty("product.size7.enabled", jCheckBoxSize7.isSelected()? "yes" : "no");

        // Descriptions for the last four rows, index one ahead of the name keys in the same rows.
        config.setProperty("product.size7.description", descriptionSize7.getText());
        config.setProperty("product.size8.description", descriptionSize8.getText());
        config.setProperty("product.size9.description", descriptionSize9.getText());
        config.setProperty("product.size10.description", descriptionSize10.getText());

        // tracking.deleted.lines.order and the two keys below it are plain flags.
        config.setProperty("tracking.deleted.lines.order", trackingDeletedLines.isSelected()? "yes" : "no");
        
        config.setProperty("add.delivery.date", addDeliveryDate.isSelected()? "yes" : "no");
        
        config.setProperty("check.internet", checkInternet.isSelected()? "yes" : "no");

        // The prefix is stored exactly as typed, with no trimming or digit check.
        config.setProperty("prefix.phone", prefix_phone.getText());
        
        config.setProperty("show.gOption.ticket.kitchen", showGOptionInKitchen.isSelected()? "yes" : "no");
        config.setProperty("kitchen.ticket.by.product", kitchenTicketByProduct.isSelected()? "yes" : "no");
        config.setProperty("black.background.num.order", blackBackgroundNumOrder.isSelected()? "yes" : "no");
        
        // Two payment flags that live in the first and second payment rows.
        config.setProperty("payment.twint", twint.isSelected()? "yes" : "no");
        config.setProperty("payment.cheque.vacances", cheque_vacances.isSelected()? "yes" : "no");
        config.setProperty("product.kitchen.bold", productKitchenBold.isSelected()? "yes" : "no");
        config.setProperty("promo.code.borne", checkPromoCodeBorne.isSelected()? "yes" : "no");
        config.setProperty("print.product.with.excluded.ingredients", printProductWithExludedIngedient.isSelected()? "yes" : "no");
        config.setProperty("hide.description.product.in.ticket", hideDescriptionInKitchenticket.isSelected()? "yes" : "no");

        config.setProperty("hide.orders", hideOrders.isSelected()? "yes" : "no");
        // The terminal flags are written regardless of cb or the chosen protocol.
        config.setProperty("nepting.automate", nepting_automate.isSelected()? "yes" : "no");
        config.setProperty("mode.dev.nepting", mode_dev_nepting.isSelected()? "yes" : "no");
        // The terminal type label is stored as text; with the non-editable combo it is one of its
        // two entries.
        config.setProperty("terminal.type.nepting", terminal_type_nepting.getSelectedItem().toString());
        // Written even when its row is hidden because the terminal box is unticked.
        config.setProperty("use.tpe.in.update.payment", useTpeInUpdatePayment.isSelected()? "yes" : "no");

        config.setProperty("add.easel.number", easleNumber.isSelected()? "yes" : "no");
        
        config.setProperty("call.customer.by.sms", call_customer.isSelected()? "yes" : "no");
        config.setProperty("disable.pending.orders", disable_pending_orders.isSelected()? "yes" : "no");
        // label.size.first and the two keys below it are plain flags.
        config.setProperty("label.size.first", label_size_first.isSelected()? "yes" : "no");
        config.setProperty("hide.total.borne.cb", hide_total_borne_cb.isSelected()? "yes" : "no");
        config.setProperty("upper.case.kitchen.ticket", upper_case_kitchen.isSelected()? "yes" : "no");

        //cashlogy
        config.setProperty("cashlogy.print.dual.screen", cashlogy_dual_screen.isSelected() ? "1" :"0");
        // Screen positions are stored as typed text, without numeric checks.
        config.setProperty("cashlogy.position.x",size_x_screen.getText());
        config.setProperty("cashlogy.position.y", size_y_screen.getText());
        // The cash-machine flags in this group use 1 and 0, matching the getBooleanAndDefault
        // reads in loadProperties.
        config.setProperty("display.accept.icon.cashlogy", cashLogy_Accept_Btn.isSelected() ? "1" : "0");
        config.setProperty("cashlogy.accept.encaisse.partial", pay_partiel_cashlogy.isSelected() ? "1" : "0");

        // The three remaining cash-machine flags follow the same 1 or 0 format.
        config.setProperty("cashlogy.screen.infront", checkScreenInFront.isSelected() ? "1" : "0");
        config.setProperty("cashlogy.display.centimes.windows", addManualCentime.isSelected() ? "1" : "0");
        config.setProperty("cashlogy.display.encaisse.icon", addManualEncaissement.isSelected() ? "1" : "0");

        // generate.id.global.items returns to the yes or no format.
        config.setProperty("generate.id.global.items",generate_idGlobal_items.isSelected()? "yes" : "no" );

        
        config.setProperty("promotion.by.line.order", promotion_by_line_order.isSelected()? "yes" : "no" );

         config.setProperty("add.type.order.to.kitchen.ticket.footer", kitchen_ticket_footer.isSelected()?"yes" :"no" );
         // download.tva.items is read back with the default-aware helper.
         config.setProperty("download.tva.items", download_tva_items.isSelected()?"yes" : "no");

         config.setProperty("add.new.line.screen", add_new_line_screen.isSelected()?"yes" : "no");

         config.setProperty("hide.button.cb.caisse", hide_cb_caisse.isSelected()?"yes" : "no");

         config.setProperty("hide.button.cash.caisse", hide_cash_caisse.isSelected()?"yes" : "no");
         config.setProperty("add.grouped.product.to.printed.recap", add_grouped_product_to_recap.isSelected()?"yes" : "no");
         config.setProperty("product.moment.advanced", product_moment_advanced.isSelected()?"yes" : "no");
         // This local String hides the Map field of the same name for the rest of the method.
         // getTypeProductsPrinted converts the combo label into a stored code.
         String typeProductsPrinted = getTypeProductsPrinted();
         // The code stored here, all_products or prepareable, is what the typeProductsPrinted map
         // must contain for loading to reselect the label.
         config.setProperty("print.recap.type.items", typeProductsPrinted );
         config.setProperty("print.recap.standalone", printRecapStandalone.isSelected()?"yes" : "no");
         config.setProperty("print.arabic", printArabic.isSelected()?"yes" : "no");
        // The encoding label is stored even while its row is hidden because Arabic printing is
        // off.
        config.setProperty("print.encoding", comboValue(jListPrintEncoding.getSelectedItem()));
        String codePageText = textPrintCodePage.getText();
        // An empty or null code page text falls back to 63. Any other text, numeric or not, is
        // stored as typed.
        config.setProperty("print.code.page", (codePageText != null && !codePageText.isEmpty()) ? codePageText : "63");
         config.setProperty("print.rtl", printRTL.isSelected()?"yes" : "no");

         // The default payment is stored as the selected label, and an empty selection stores an
         // empty string.
         String typeDefaultEncaissement = comboValue(listTypesModeEncaissement.getSelectedItem());
         config.setProperty("pos.default.payment", typeDefaultEncaissement);
         

         // The pop-up and customer-info flags are plain yes or no keys.
         config.setProperty("deactive.pop.up.options", deactive_pop_up_options.isSelected()?"yes" : "no");
         config.setProperty("add.customer.info.to.ticket", checkPrintCustomerInfo.isSelected()?"yes" : "no");
         config.setProperty("print.canceled.orders.on.z", printCanceledOrdersOnZ.isSelected()?"yes" : "no");
         config.setProperty("print.log.panier.on.z", printLogPanierOnZ.isSelected()?"yes" : "no");
         config.setProperty("print.z.borne.on.tracking.ordetrs.pos", printZBorneOnTrackingOrdersPOS.isSelected()?"yes" : "no");
         //popup with attributs et quantité
         config.setProperty("product.size1.quantity", quantitySize1.getText());
         // Quantities are stored as typed text for each of the ten size rows in row order.
         config.setProperty("product.size2.quantity", quantitySize2.getText());
         config.setProperty("product.size3.quantity", quantitySize3.getText());
         config.setProperty("product.size4.quantity", quantitySize4.getText());
         config.setProperty("product.size5.quantity", quantitySize5.getText());
         config.setProperty("product.size6.quantity", quantitySize6.getText());
         config.setProperty("product.size7.quantity", quantitySize7.getText());
         config.setProperty("product.size8.quantity", quantitySize8.getText());
         config.setProperty("product.size9.quantity", quantitySize9.getText());
         config.setProperty("product.size10.quantity", quantitySize10.getText());

         // The detail flag for cancelled orders is written separately from the total flag above.
         config.setProperty("print.detail.canceled.orders.on.z", printDetailCanceledOrdersOnZ.isSelected()?"yes" : "no");
         
         config.setProperty("add.name.customer.after.order.borne", checkaddNameCustomerAfterOrderBorne.isSelected()?"yes" : "no");

         // Extra payment methods on the second payment row.
         config.setProperty("payment.bank.transfer", bank_transfer.isSelected()?"yes" : "no");

         config.setProperty("payment.carte.ticket.resto", carte_ticket_resto.isSelected()?"yes" : "no");

         // choose.restitution.type is read back with the default-aware helper.
         config.setProperty("choose.restitution.type", chooseRestitutionType.isSelected()?"yes" : "no");

         config.setProperty("add.infos.order.to.kitchen.ticket.footer", kitchen_ticket_info_footer.isSelected()?"yes" : "no");
         config.setProperty("scan.more.than.kiosk.order", scanMoreThanOrder.isSelected()?"yes" : "no");
         // The new-design choice is always written. The dependent key below is written only in one
         // case.
         config.setProperty("use.new.pop.up.options", useNewDesignPopUpOptions.isSelected() ? "yes" :"no");
         // show.pop.up.choose.design.options is written only when the new design is chosen. Inside
         // this branch the negated test is false, so the value written is no. With the new design
         // off, the key keeps its previous value.
         if(useNewDesignPopUpOptions.isSelected()){
            config.setProperty("show.pop.up.choose.design.options", !useNewDesignPopUpOptions.isSelected() ? "yes" : "no");
         }

         // The three zone-grouping flags cover the recap ticket, the kitchen ticket and labels
         // separately.
         config.setProperty("add.grouped.products.by.zone.ticket.recap", zoneRepartition_ticketRecap.isSelected() ?"yes" : "no");
         config.setProperty("add.grouped.products.by.zone.kitchen.ticket", zoneRepatitiontkitchen.isSelected() ?"yes" : "no");
         config.setProperty("add.grouped.products.by.zone.to.label", zoneRepartitionticketLabel.isSelected() ?"yes" : "no");

         // allow.cash.only.self.checkout and auto.cutter.ticket are read back with the
         // default-aware helper.
         config.setProperty("allow.cash.only.self.checkout", selfCheckoutOnlyCashCheck.isSelected() ?"yes" :"no" );
         config.setProperty("send.monthly.report", sendMonthlyReport.isSelected() ?"yes" :"no" );
         config.setProperty("auto.cutter.ticket", autoCutterTicket.isSelected() ?"yes" :"no" );
            // Per-mode bip flags. loadProperties reads the legacy mandatory.bip key as their
            // fallback, but that key is not written here.
            config.setProperty("bip.onsite", bipOnsite.isSelected() ? "yes" : "no");
            config.setProperty("bip.takeaway", bipTakeaway.isSelected() ? "yes" : "no");

         // hide.button.comptoire and print.updated.recap.ticket are plain flags.
         config.setProperty("hide.button.comptoire", hide_btn_comptoire.isSelected() ?"yes" :"no" );
         config.setProperty("print.updated.recap.ticket", printUpdatedRecapTicket.isSelected() ?"yes" :"no" );
         // Third bip mode, for phone takeaway orders, saved like the other two.
         config.setProperty("bip.takeaway.phone", bipTakeawayPhone.isSelected() ? "yes" : "no");
         // The last key saved, matching the last key loaded.
         config.setProperty("print.total.on.kiosk.qr.ticket", printTotalOnKioskQrTicket.isSelected() ? "yes" : "no");

    }

    /**
     * Null-safe conversion of a combo selection to text. A null selection gives an empty string
     * and anything else gives its toString; for example, the label 20 min stays 20 min.
     */
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }


	/**
	 * Scale row holding isBalanceConnected and balancePortCombo.
	 */
	private JPanel BalanceConnection;

	private JPanel ChooseRestitutionTypePanel;

	private JPanel HideCashCaissePanel;

	private JPanel PanelDefaultEncaissement;

	private JPanel ScanMoreThanOrderPanel;

	private JPanel SelfCheckoutOnlyCash;

	private JPanel addGroupedProductToRecapPanel;

	private JPanel addNameCustomerAfterOrderBornePanel;

	/**
	 * Bipper row holding the connect box, port combo, prefix spinner and test button.
	 */
	private JPanel autoBipperPanel;

	private JPanel autoCutterPanel;

	private JPanel autoCutterTicketsPanel;

	/**
	 * Heading above the row of three bip requirement boxes.
	 */
	private JLabel bipperOrderTypesLabel;

	private JPanel blocBipPanel;

	private JPanel colorOptionsPanel;

	private JPanel columnTablePanel;

	private JPanel customerPanel;

	private JPanel deactivePopUpOptionPanel;

	private JPanel enabledQuantityPanel;

	private JPanel encaisseSeparePanel;

	private JPanel encaissementRapidPanel;

	private JPanel groupOptionsPanel;

	private JPanel hideCbCaissePanel;

	private JPanel hideTypeOrderPanel;

	/**
	 * Row holding hide_btn_comptoire.
	 */
	private JPanel hide_btn_comptoire_panel;

	/**
	 * Builds every control, wires its listeners and adds the row panels to jPanel1 in display
	 * order. The on-screen order is independent of the order used by loadProperties and
	 * saveProperties. Most rows are left-aligned FlowLayout panels holding one checkbox, or a
	 * label plus an input.
	 */
	private void initComponents() {

		// All components are created first, so the listener wiring below can reference any field
		// regardless of which row it belongs to.
		jScrollPane1 = new JScrollPane();
		jPanel1 = new JPanel();
		plusTardPanel = new JPanel();
		checkPlusTard = new JCheckBox();
		planCouvert = new JPanel();
		mandatory_couvert = new JCheckBox();
		optionsKitchenPanel = new JPanel();
		distingOption = new JCheckBox();
		BalanceConnection = new JPanel();
		isBalanceConnected = new JCheckBox();
		balancePortCombo = new JComboBox<>();
		jPanelUseTpeInUpdatePayment = new JPanel();
		useTpeInUpdatePayment = new JCheckBox();
		panelDisablePendingOrders = new JPanel();
		disable_pending_orders = new JCheckBox();
		panelLabelSizeFirst = new JPanel();
		label_size_first = new JCheckBox();
		jPanelTypeCaisse = new JPanel();
		jLabel1 = new JLabel();
		jTypeCaisse = new JComboBox<>();
		jPanelInfoKitchen = new JPanel();
		labelIpLabel = new JLabel();
		ipLabel = new JTextField();
		labelModel = new JLabel();
		listModel = new JComboBox<>();
		jPanelModelCaisse = new JPanel();
		jLabel2 = new JLabel();
		jModelCaisse = new JComboBox<>();
		labelIpMaster = new JLabel();
		addressMaster = new JTextField();
		autoBipperPanel = new JPanel();
		isBipperConnected = new JCheckBox();
		bipperPortCombo = new JComboBox<>();
		jLabel12 = new JLabel();
		prefixBipperNumber = new JSpinner();
		jButton1 = new JButton();
		tpeConnectionDivers = new JPanel();
		isTpeConnectedTpe = new JCheckBox();
		protocolCombo = new JComboBox<>();
		jLabel15 = new JLabel();
		adressTPE = new JTextField();
		jButtonPingYavin = new JButton();
		jPanelMerchantInfos = new JPanel();
		jLabel16 = new JLabel();
		idMerchant = new JTextField();
		jPanelNeptingpParams = new JPanel();
		nepting_automate = new JCheckBox();
		mode_dev_nepting = new JCheckBox();
		jLabel18 = new JLabel();
		terminal_type_nepting = new JComboBox<>();
		paneImagesOptions = new JPanel();
		showImageOptions = new JCheckBox();
		panelTicketKitchen = new JPanel();
		kitchen_ticket_footer = new JCheckBox();
		panelFooterTicketKitchen = new JPanel();
		kitchen_ticket_info_footer = new JCheckBox();
		panelDownloadTVA = new JPanel();
		download_tva_items = new JCheckBox();
		panelAddNewLineScreen = new JPanel();
		add_new_line_screen = new JCheckBox();
		panelPromotionByLineOrder = new JPanel();
		promotion_by_line_order = new JCheckBox();
		hideCbCaissePanel = new JPanel();
		hide_cb_caisse = new JCheckBox();
		HideCashCaissePanel = new JPanel();
		hide_cash_caisse = new JCheckBox();
		jPaneliconeSynchro = new JPanel();
		jLabeiconeSynchro = new JLabel();
		tablePAnel = new JPanel();
		checktable = new JCheckBox();
		columnTablePanel = new JPanel();
		orderTable = new JCheckBox();
		blocBipPanel = new JPanel();
		checkblocBip = new JCheckBox();
		planTablePanel = new JPanel();
		checkPlan = new JCheckBox();
		hideTypeOrderPanel = new JPanel();
		hideTypeOrder = new JCheckBox();
		jPanel23 = new JPanel();
		jLabel9 = new JLabel();
		jPanelSizes = new JPanel();
		panelJunior = new JPanel();
		jCheckBoxJunior = new JCheckBox();
		textJunior = new JTextField();
		descriptionJunior = new JTextField();
		quantitySize1 = new JTextField();
		panelSenior = new JPanel();
		jCheckBoxSenior = new JCheckBox();
		textSenior = new JTextField();
		descriptionSenior = new JTextField();
		quantitySize2 = new JTextField();
		panelMega = new JPanel();
		jCheckBoxMega = new JCheckBox();
		textMega = new JTextField();
		descriptionMega = new JTextField();
		quantitySize3 = new JTextField();
		panelSize1 = new JPanel();
		jCheckBoxSize1 = new JCheckBox();
		textSize1 = new JTextField();
		descriptionSize4 = new JTextField();
		quantitySize4 = new JTextField();
		panelSize2 = new JPanel();
		jCheckBoxSize2 = new JCheckBox();
		textSize2 = new JTextField();
		descriptionSize5 = new JTextField();
		quantitySize5 = new JTextField();
		panelSize3 = new JPanel();
		jCheckBoxSize3 = new JCheckBox();
		textSize3 = new JTextField();
		descriptionSize6 = new JTextField();
		quantitySize6 = new JTextField();
		panelSize4 = new JPanel();
		jCheckBoxSize4 = new JCheckBox();
		textSize4 = new JTextField();
		descriptionSize7 = new JTextField();
		quantitySize7 = new JTextField();
		panelSize5 = new JPanel();
		jCheckBoxSize5 = new JCheckBox();
		textSize5 = new JTextField();
		descriptionSize8 = new JTextField();
		quantitySize8 = new JTextField();
		panelSize6 = new JPanel();
		jCheckBoxSize6 = new JCheckBox();
		textSize6 = new JTextField();
		descriptionSize9 = new JTextField();
		quantitySize9 = new JTextField();
		panelSize7 = new JPanel();
		jCheckBoxSize7 = new JCheckBox();
		textSize7 = new JTextField();
		descriptionSize10 = new JTextField();
		quantitySize10 = new JTextField();
		productKitchenPanel = new JPanel();
		checkFondNoir = new JCheckBox();
		kitcheAllProductsPanel = new JPanel();
		checkTicketCuisine = new JCheckBox();
		jListPrinters = new JComboBox<>();
		printRecapStandalonePanel = new JPanel();
		printRecapStandalone = new JCheckBox();
		printTotalRecapPanel = new JPanel();
		printTotalRecap = new JCheckBox();
		shiftOptionPanel = new JPanel();
		shiftOption = new JCheckBox();
		jPanel22 = new JPanel();
		imageCategory = new JCheckBox();
		enabledQuantityPanel = new JPanel();
		checkQtt = new JCheckBox();
		groupOptionsPanel = new JPanel();
		checkGroupeOption = new JCheckBox();
		colorOptionsPanel = new JPanel();
		jLabel13 = new JLabel();
		listColor = new JComboBox<>();
		serparateOptionsPanel = new JPanel();
		separateOption = new JCheckBox();
		ingredientExclusLabelPanel = new JPanel();
		ingredientExclusAtLabel = new JCheckBox();
		ingredientLabelPanel = new JPanel();
		ingredientAtLabel = new JCheckBox();
		printNoteLabel = new JPanel();
		noteAtLabel = new JCheckBox();
		autoCutterPanel = new JPanel();
		checkAutoCutter = new JCheckBox();
		printIngredientKitchenPanel = new JPanel();
		printIngredientKitchen = new JCheckBox();
		labelPayment = new JLabel();
		panelPayment = new JPanel();
		cash = new JCheckBox();
		ticketResto = new JCheckBox();
		cb = new JCheckBox();
		free = new JCheckBox();
		cheque = new JCheckBox();
		cashDro = new JCheckBox();
		debit = new JCheckBox();
		twint = new JCheckBox();
		panelPayment_1 = new JPanel();
		bank_transfer = new JCheckBox();
		carte_ticket_resto = new JCheckBox();
		cheque_vacances = new JCheckBox();
		cbDrawerPanel = new JPanel();
		cbDrawer = new JCheckBox();
		encaissementRapidPanel = new JPanel();
		checkPaymentRapid = new JCheckBox();
		encaisseSeparePanel = new JPanel();
		paymentSepare = new JCheckBox();
		renduPanel = new JPanel();
		checkRendMonnaie = new JCheckBox();
		printAvoirPanel = new JPanel();
		checkAvoir = new JCheckBox();
		expireAvoirPanel = new JPanel();
		jLabel10 = new JLabel();
		delaiText = new JTextField();
		delayUnit = new JComboBox<>();
		jPanel21 = new JPanel();
		scannQR = new JCheckBox();
		jPanel24 = new JPanel();
		scannBarCodeBorne = new JCheckBox();
		jPanel11 = new JPanel();
		openDrawer = new JCheckBox();
		jPanel10 = new JPanel();
		displayNameServeur = new JCheckBox();
		jPanel12 = new JPanel();
		printTicketAttente = new JCheckBox();
		jPanel13 = new JPanel();
		sourceOrder = new JCheckBox();
		jPanel19 = new JPanel();
		fondCaisse = new JCheckBox();
		jPanel15 = new JPanel();
		jLabel4 = new JLabel();
		sizeProduct = new JComboBox<>();
		jPanel14 = new JPanel();
		jLabel5 = new JLabel();
		sizeSupplement = new JComboBox<>();
		jPanel9 = new JPanel();
		displayNumberOrder = new JCheckBox();
		jPanel18 = new JPanel();
		writeFondCaisse = new JCheckBox();
		jPanelCalculFondCaisse = new JPanel();
		calculFondCaisse = new JCheckBox();
		jPanel17 = new JPanel();
		jLabel14 = new JLabel();
		textPlusTrad = new JTextField();
		jPanel20 = new JPanel();
		identifiantCaisse = new JCheckBox();
		panelButtonCaisse = new JPanel();
		labelButtonCaisse = new JLabel();
		select_customer = new JCheckBox();
		facture = new JCheckBox();
		plan_table = new JCheckBox();
		panelDisplayTime = new JPanel();
		display_time = new JCheckBox();
		panelPrepareOrder = new JPanel();
		master_payment = new JCheckBox();
		jPanel8 = new JPanel();
		jLabel8 = new JLabel();
		jModeOrder = new JComboBox<>();
		paneFilter = new JPanel();
		jLabel11 = new JLabel();
		jSpinnerFitlter = new JSpinner();
		panePrefix = new JPanel();
		jLabelPrefix = new JLabel();
		prefix_phone = new JTextField();
		paneLimitRappelTicket = new JPanel();
		checkRapelTicket = new JCheckBox();
		countRapelTicketHour = new JSpinner();
		jLabel3 = new JLabel();
		statsEmailPanel = new JPanel();
		checkStatsEmail = new JCheckBox();
		customerPanel = new JPanel();
		customer_name = new JCheckBox();
		paneTicketNumOrder = new JPanel();
		ticket_num_order = new JCheckBox();
		panePrintEtiquette = new JPanel();
		print_etiquette_take_away = new JCheckBox();
		paneHideSubCategories = new JPanel();
		hide_sub_categories = new JCheckBox();
		paneNumberPrintZ = new JPanel();
		jLabel6 = new JLabel();
		numberPrintZ = new JSpinner();
		paneLockCaisse = new JPanel();
		auto_close = new JCheckBox();
		time_out_inactivity = new JComboBox<>();
		paneImagesProducts = new JPanel();
		showImageProducts = new JCheckBox();
		panePriceProductWithBarCode = new JPanel();
		jLabel17 = new JLabel();
		number_digit_product_price = new JSpinner();
		panePrintZGlobal = new JPanel();
		printZGlobal = new JCheckBox();
		paneHideNameApp = new JPanel();
		hideNameApp = new JCheckBox();
		paneNumberOrder = new JPanel();
		addHourToNumberOrder = new JCheckBox();
		paneValidWithoutPrint = new JPanel();
		validWithoutPrint = new JCheckBox();
		panePendingDeliveryOrders = new JPanel();
		pendingDeliveryOrders = new JCheckBox();
		paneNumberPrintDelivery = new JPanel();
		label_number_print_delivery = new JLabel();
		number_print_delivery = new JSpinner();
		panePrintRecapDelivery = new JPanel();
		printRecapDelivery = new JCheckBox();
		paneUpdatedTicket = new JPanel();
		hideUpdatedTickets = new JCheckBox();
		paneCheckInternet = new JPanel();
		checkInternet = new JCheckBox();
		paneDeliveryDate = new JPanel();
		addDeliveryDate = new JCheckBox();
		paneShowGOptionInKitchen = new JPanel();
		showGOptionInKitchen = new JCheckBox();
		panetrackingDeletedLines = new JPanel();
		trackingDeletedLines = new JCheckBox();
		panelBackgroundNumOrder = new JPanel();
		blackBackgroundNumOrder = new JCheckBox();
		panelKitchenTicketByproduct = new JPanel();
		kitchenTicketByProduct = new JCheckBox();
		panelTicketKitchenBold = new JPanel();
		productKitchenBold = new JCheckBox();
		panePromoCode = new JPanel();
		checkPromoCodeBorne = new JCheckBox();
		panelPrintProductWithExcludedIngredient = new JPanel();
		printProductWithExludedIngedient = new JCheckBox();
		panelHideDescriptionInTicket = new JPanel();
		hideDescriptionInKitchenticket = new JCheckBox();
		panelHideOrders = new JPanel();
		hideOrders = new JCheckBox();
		panelEaselNumber = new JPanel();
		easleNumber = new JCheckBox();
		panelCallCustomer = new JPanel();
		call_customer = new JCheckBox();
		panelHideTotalBorneCB = new JPanel();
		hide_total_borne_cb = new JCheckBox();
		panelUpperCaseKitchen = new JPanel();
		upper_case_kitchen = new JCheckBox();
		addGroupedProductToRecapPanel = new JPanel();
		add_grouped_product_to_recap = new JCheckBox();
		printRecapTypeItemsPanel = new JPanel();
		jLabelPrintRecapTypeItems = new JLabel();
		listPrintRecapTypeProducts = new JComboBox<>();
		panelgenerateIdGlobalItem = new JPanel();
		generate_idGlobal_items = new JCheckBox();
		panelCashlogyDualScreen = new JPanel();
		cashlogy_dual_screen = new JCheckBox();
		panelCashLogypositionX = new JPanel();
		jLabelSizeX = new JLabel();
		size_x_screen = new JTextField();
		panelPositionY = new JPanel();
		jLabelSizeY = new JLabel();
		size_y_screen = new JTextField();
		paneladdButtonAccept = new JPanel();
		cashLogy_Accept_Btn = new JCheckBox();
		panelEncaissemntPariel = new JPanel();
		pay_partiel_cashlogy = new JCheckBox();
		panelCashLogyScreenInFront = new JPanel();
		checkScreenInFront = new JCheckBox();
		panelAddCentimeManuel = new JPanel();
		addManualCentime = new JCheckBox();
		panelEncaissementManuel = new JPanel();
		addManualEncaissement = new JCheckBox();
		SelfCheckoutOnlyCash = new JPanel();
		selfCheckoutOnlyCashCheck = new JCheckBox();
		panelCloseMonayor = new JPanel();
		jCloseCashLogy = new JButton();
		panelProductMomentAdvanced = new JPanel();
		product_moment_advanced = new JCheckBox();
		panelPrintArabic = new JPanel();
		printArabic = new JCheckBox();
		panelPrintEncoding = new JPanel();
		labelPrintEncoding = new JLabel();
		jListPrintEncoding = new JComboBox<>();
		panelPrintCodePage = new JPanel();
		labelPrintCodePage = new JLabel();
		textPrintCodePage = new JFormattedTextField();
		panelPrintRTL = new JPanel();
		printRTL = new JCheckBox();
		PanelDefaultEncaissement = new JPanel();
		jLabelDefaultEncaissement = new JLabel();
		listTypesModeEncaissement = new JComboBox<>();
		deactivePopUpOptionPanel = new JPanel();
		deactive_pop_up_options = new JCheckBox();
		printNameClientPanel = new JPanel();
		checkPrintCustomerInfo = new JCheckBox();
		printCanceledOrdersOnZPanel = new JPanel();
		printCanceledOrdersOnZ = new JCheckBox();
		printDetailCanceledOrdersOnZPanel = new JPanel();
		printDetailCanceledOrdersOnZ = new JCheckBox();
		printLogPanierOnZPanel = new JPanel();
		printLogPanierOnZ = new JCheckBox();
		printZBorneOnTrackingOrdersPOSPanel = new JPanel();
		printZBorneOnTrackingOrdersPOS = new JCheckBox();
		addNameCustomerAfterOrderBornePanel = new JPanel();
		checkaddNameCustomerAfterOrderBorne = new JCheckBox();
		ChooseRestitutionTypePanel = new JPanel();
		chooseRestitutionType = new JCheckBox();
		ScanMoreThanOrderPanel = new JPanel();
		scanMoreThanOrder = new JCheckBox();
		useNewDesignPopUpOptionsPanel = new JPanel();
		useNewDesignPopUpOptions = new JCheckBox();
		zoneRepatitionticketRecapPanel = new JPanel();
		zoneRepartition_ticketRecap = new JCheckBox();
		zoneRepatitiontkitchenPanel = new JPanel();
		zoneRepatitiontkitchen = new JCheckBox();
		zoneRepartitionLabelPanel = new JPanel();
		zoneRepartitionticketLabel = new JCheckBox();
		sendMonthlyReportPanel = new JPanel();
		sendMonthlyReport = new JCheckBox();
		autoCutterTicketsPanel = new JPanel();
		autoCutterTicket = new JCheckBox();
		bipperOrderTypesLabel = new JLabel();
		panelPayment1 = new JPanel();
		bipOnsite = new JCheckBox();
		bipTakeaway = new JCheckBox();
		bipTakeawayPhone = new JCheckBox();
		hide_btn_comptoire_panel = new JPanel();
		hide_btn_comptoire = new JCheckBox();
		panelPrintUpdatedRecapTicket = new JPanel();
		printUpdatedRecapTicket = new JCheckBox();
		panelPrintTotalOnKioskQrTicket = new JPanel();
		printTotalOnKioskQrTicket = new JCheckBox();

		setFont(new java.awt.Font("Arial", 0, 12));
		// Preferred size of the outer panel. The scroll pane added at the end fills its
		// BorderLayout centre.
		setPreferredSize(new java.awt.Dimension(600, 450));
		setLayout(new java.awt.BorderLayout());

		// The vertical bar is shown permanently, so the viewport width does not shift as the view
		// is scrolled.
		jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(919, 6500));

		// jPanel1 has a fixed preferred height of 6500 pixels. FlowLayout wraps the rows one under
		// another, and the scroll pane scrolls over that fixed height, so rows placed past it fall
		// outside the scrollable area.
		jPanel1.setPreferredSize(new java.awt.Dimension(900, 6500));
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// A 900-wide row in a left-aligned FlowLayout pushes the next row onto a new line, which
		// is how the single column is built.
		plusTardPanel.setPreferredSize(new Dimension(900, 30));
		plusTardPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPlusTard.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkPlusTard.setText("Plus tard");
		// Both listeners are empty. The box state is read only in loadProperties and
		// saveProperties.
		checkPlusTard.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkPlusTardItemStateChanged(evt);
			}
		});
		checkPlusTard.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkPlusTardActionPerformed(evt);
			}
		});
		plusTardPanel.add(checkPlusTard);

		jPanel1.add(plusTardPanel);

		planCouvert.setPreferredSize(new Dimension(900, 30));
		planCouvert.setLayout(new FlowLayout(FlowLayout.LEFT));

		mandatory_couvert.setFont(new java.awt.Font("Tahoma", 0, 12));
		mandatory_couvert.setText("nombre de couvert obligatoire");
		// These listeners are empty. The row's visibility is controlled from
		// checkPlanItemStateChanged instead.
		mandatory_couvert.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				mandatory_couvertItemStateChanged(evt);
			}
		});
		mandatory_couvert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mandatory_couvertActionPerformed(evt);
			}
		});

		planCouvert.add(mandatory_couvert);

		jPanel1.add(planCouvert);

		optionsKitchenPanel.setPreferredSize(new Dimension(900, 30));
		optionsKitchenPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		distingOption.setFont(new java.awt.Font("Tahoma", 0, 12));
		distingOption.setText("différencier entre les options payants et les options gratuits dans ticket cuisine ");
		distingOption.setPreferredSize(new Dimension(500, 23));
		distingOption.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				distingOptionItemStateChanged(evt);
			}
		});
		// A ChangeListener on a button fires on rollover, press and arm changes as well as on
		// selection. This one is empty.
		distingOption.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				distingOptionStateChanged(evt);
			}
		});
		distingOption.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				distingOptionComponentHidden(evt);
			}
		});
		distingOption.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				distingOptionActionPerformed(evt);
			}
		});
		optionsKitchenPanel.add(distingOption);

		jPanel1.add(optionsKitchenPanel);

		BalanceConnection.setPreferredSize(new Dimension(900, 40));
		BalanceConnection.setLayout(new FlowLayout(FlowLayout.LEFT));

		isBalanceConnected.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		isBalanceConnected.setText("Connecter la Balance à la caisse");
		isBalanceConnected.setPreferredSize(new Dimension(200, 23));
		isBalanceConnected.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				isBalanceConnectedItemStateChanged(evt);
			}
		});
		isBalanceConnected.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				isBalanceConnectedActionPerformed(evt);
			}
		});
		BalanceConnection.add(isBalanceConnected);

		balancePortCombo.setEditable(true);
		// The combo is editable, so ports outside this list can be typed. The eighteen entries are
		// COM, LPT and Unix serial device names.
		balancePortCombo.setModel(new DefaultComboBoxModel<>(new String[] { "COM1", "COM2", "COM3", "COM4", "COM5",
				"COM6", "COM7", "COM8", "LPT1", "LPT2", "LPT3", "LPT4", "/dev/ttys0", "/dev/ttys1", "/dev/ttys2",
				"/dev/ttys3", "/dev/ttys4", "/dev/ttys5" }));
		balancePortCombo.setPreferredSize(new Dimension(100, 30));
		BalanceConnection.add(balancePortCombo);

		jPanel1.add(BalanceConnection);

		// This row is 1000 wide, wider than the 900 used by most rows, and it still takes its own
		// line.
		jPanelUseTpeInUpdatePayment.setPreferredSize(new java.awt.Dimension(1000, 40));
		jPanelUseTpeInUpdatePayment.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		useTpeInUpdatePayment.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		useTpeInUpdatePayment.setText("Envoyer le montant au TPE au cas d'une modification de paiement");
		useTpeInUpdatePayment.setPreferredSize(new Dimension(400, 23));
		useTpeInUpdatePayment.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				useTpeInUpdatePaymentItemStateChanged(evt);
			}
		});
		useTpeInUpdatePayment.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				useTpeInUpdatePaymentActionPerformed(evt);
			}
		});
		jPanelUseTpeInUpdatePayment.add(useTpeInUpdatePayment);

		jPanel1.add(jPanelUseTpeInUpdatePayment);

		panelDisablePendingOrders.setPreferredSize(new java.awt.Dimension(900, 40));
		panelDisablePendingOrders.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		disable_pending_orders.setText("Désactiver les commandes en attente");
		disable_pending_orders.setPreferredSize(new Dimension(520, 30));
		disable_pending_orders.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				disable_pending_ordersStateChanged(evt);
			}
		});
		disable_pending_orders.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				disable_pending_ordersActionPerformed(evt);
			}
		});
		panelDisablePendingOrders.add(disable_pending_orders);

		jPanel1.add(panelDisablePendingOrders);

		panelLabelSizeFirst.setPreferredSize(new java.awt.Dimension(900, 40));
		panelLabelSizeFirst.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		label_size_first.setText("Afficher la taille produit en premier");
		label_size_first.setPreferredSize(new Dimension(520, 30));
		label_size_first.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				label_size_firstStateChanged(evt);
			}
		});
		label_size_first.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				label_size_firstActionPerformed(evt);
			}
		});
		panelLabelSizeFirst.add(label_size_first);

		jPanel1.add(panelLabelSizeFirst);

		jPanelTypeCaisse.setPreferredSize(new java.awt.Dimension(1000, 40));
		jPanelTypeCaisse.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel1.setText("Mode caisse");
		jLabel1.setPreferredSize(new Dimension(200, 14));
		jPanelTypeCaisse.add(jLabel1);

		// Three display modes. The stored mode.display value is the chosen label.
		jTypeCaisse.setModel(new DefaultComboBoxModel<>(new String[] { "Caisse", "Borne", "Self-checkout" }));
		jTypeCaisse.setPreferredSize(new Dimension(200, 30));
		jTypeCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTypeCaisseActionPerformed(evt);
			}
		});
		jPanelTypeCaisse.add(jTypeCaisse);

		// Sub-panel nested inside the display-mode row. jTypeCaisseActionPerformed empties or
		// refills it.
		jPanelInfoKitchen.setPreferredSize(new Dimension(500, 35));
		jPanelInfoKitchen.setLayout(new FlowLayout(FlowLayout.LEFT));

		labelIpLabel.setText("ip etiquette ");
		labelIpLabel.setPreferredSize(new Dimension(100, 28));
		jPanelInfoKitchen.add(labelIpLabel);

		ipLabel.setPreferredSize(new Dimension(150, 28));
		jPanelInfoKitchen.add(ipLabel);

		labelModel.setText("Model");
		labelModel.setPreferredSize(new Dimension(80, 14));
		jPanelInfoKitchen.add(labelModel);

		// Two label-printer models, stored as the selected label under model.label.
		listModel.setModel(new DefaultComboBoxModel<>(new String[] { "SLCS(Bixolon)", "EPL(Zebra)" }));
		jPanelInfoKitchen.add(listModel);

		jPanelTypeCaisse.add(jPanelInfoKitchen);

		jPanel1.add(jPanelTypeCaisse);

		jPanelModelCaisse.setPreferredSize(new java.awt.Dimension(900, 40));
		jPanelModelCaisse.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel2.setText("type caisse");
		jLabel2.setPreferredSize(new Dimension(200, 23));
		jPanelModelCaisse.add(jLabel2);

		// Three register roles. The slave label is the one that reveals the master IP field.
		jModelCaisse.setModel(new DefaultComboBoxModel<>(new String[] { "Maitre", "Esclave", "Standalone" }));
		jModelCaisse.setPreferredSize(new Dimension(200, 30));
		jModelCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jModelCaisseActionPerformed(evt);
			}
		});
		jPanelModelCaisse.add(jModelCaisse);

		labelIpMaster.setText("Adresse Ip de Maitre");
		labelIpMaster.setPreferredSize(new Dimension(120, 30));
		jPanelModelCaisse.add(labelIpMaster);

		addressMaster.setPreferredSize(new Dimension(150, 30));
		jPanelModelCaisse.add(addressMaster);

		jPanel1.add(jPanelModelCaisse);

		autoBipperPanel.setPreferredSize(new Dimension(900, 40));
		autoBipperPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		isBipperConnected.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		isBipperConnected.setText("Attribution de Bipper automatique");
		isBipperConnected.setPreferredSize(new Dimension(300, 23));
		isBipperConnected.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				isBipperConnectedItemStateChanged(evt);
			}
		});
		isBipperConnected.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				isBipperConnectedActionPerformed(evt);
			}
		});
		autoBipperPanel.add(isBipperConnected);

		// Same eighteen entries as the scale port list, also editable.
		bipperPortCombo.setEditable(true);
		bipperPortCombo.setModel(new DefaultComboBoxModel<>(new String[] { "COM1", "COM2", "COM3", "COM4", "COM5",
				"COM6", "COM7", "COM8", "LPT1", "LPT2", "LPT3", "LPT4", "/dev/ttys0", "/dev/ttys1", "/dev/ttys2",
				"/dev/ttys3", "/dev/ttys4", "/dev/ttys5" }));
		bipperPortCombo.setPreferredSize(new Dimension(100, 30));
		autoBipperPanel.add(bipperPortCombo);

		jLabel12.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel12.setText("prefixer le N° de Beeper ");
		jLabel12.setPreferredSize(new Dimension(200, 23));
		autoBipperPanel.add(jLabel12);

		// Prefix spinner: initial 0, minimum 0, maximum 9, step 1. It gives the single digit that
		// precedes the three-digit bipper index.
		prefixBipperNumber.setModel(new SpinnerNumberModel(0, 0, 9, 1));
		prefixBipperNumber.setPreferredSize(new Dimension(40, 30));
		autoBipperPanel.add(prefixBipperNumber);

		// Starts the bipper numbering test on a background thread through jButton1ActionPerformed.
		jButton1.setText("Tester");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		autoBipperPanel.add(jButton1);

		jPanel1.add(autoBipperPanel);

		tpeConnectionDivers.setPreferredSize(new Dimension(900, 40));
		tpeConnectionDivers.setLayout(new FlowLayout(FlowLayout.LEFT));

		isTpeConnectedTpe.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		isTpeConnectedTpe.setText("Connecter le TPE à la caisse");
		isTpeConnectedTpe.setPreferredSize(new Dimension(200, 23));
		isTpeConnectedTpe.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				isTpeConnectedTpeItemStateChanged(evt);
			}
		});
		isTpeConnectedTpe.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				isTpeConnectedTpeActionPerformed(evt);
			}
		});
		tpeConnectionDivers.add(isTpeConnectedTpe);

		// Editable protocol combo with four entries. The second reveals the merchant id row and
		// the fourth reveals the ping button.
		protocolCombo.setEditable(true);
		protocolCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Concert", "Nepting", "Cmi", "Yavin" }));
		protocolCombo.setPreferredSize(new Dimension(100, 30));
		// The item listener handles the visibility changes. The action listener registered below
		// is empty.
		protocolCombo.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				protocolComboItemStateChanged(evt);
			}
		});
		protocolCombo.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				protocolComboActionPerformed(evt);
			}
		});
		tpeConnectionDivers.add(protocolCombo);

		jLabel15.setText("Adresse IP:port /  port serial");
		tpeConnectionDivers.add(jLabel15);

		adressTPE.setMinimumSize(new Dimension(100, 30));
		adressTPE.setName("");
		adressTPE.setPreferredSize(new Dimension(150, 30));
		tpeConnectionDivers.add(adressTPE);

		// Pings the terminal at the address typed in adressTPE. Visibility follows the fourth
		// protocol entry once protocolComboItemStateChanged has run.
		jButtonPingYavin.setText("ping");
		jButtonPingYavin.setPreferredSize(new Dimension(72, 30));
		jButtonPingYavin.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPingYavinActionPerformed(evt);
			}
		});
		tpeConnectionDivers.add(jButtonPingYavin);

		jPanel1.add(tpeConnectionDivers);

		// Merchant id row, hidden by loadProperties unless the second protocol entry is active.
		jPanelMerchantInfos.setPreferredSize(new java.awt.Dimension(1000, 40));
		jPanelMerchantInfos.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel16.setText("Id de Commerçant");
		jLabel16.setPreferredSize(new Dimension(200, 25));
		jPanelMerchantInfos.add(jLabel16);

		idMerchant.setPreferredSize(new Dimension(200, 30));
		jPanelMerchantInfos.add(idMerchant);

		jPanel1.add(jPanelMerchantInfos);

		jPanelNeptingpParams.setPreferredSize(new java.awt.Dimension(1000, 40));
		jPanelNeptingpParams.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		nepting_automate.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		nepting_automate.setText("Nepting Automate");
		nepting_automate.setPreferredSize(new Dimension(200, 23));
		nepting_automate.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				nepting_automateItemStateChanged(evt);
			}
		});
		nepting_automate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nepting_automateActionPerformed(evt);
			}
		});
		jPanelNeptingpParams.add(nepting_automate);

		mode_dev_nepting.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		mode_dev_nepting.setText("Mode Dev");
		mode_dev_nepting.setPreferredSize(new Dimension(200, 23));
		mode_dev_nepting.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				mode_dev_neptingItemStateChanged(evt);
			}
		});
		mode_dev_nepting.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mode_dev_neptingActionPerformed(evt);
			}
		});
		jPanelNeptingpParams.add(mode_dev_nepting);

		jLabel18.setText("Terminal type");
		jLabel18.setPreferredSize(new Dimension(150, 25));
		jPanelNeptingpParams.add(jLabel18);

		// Two terminal types, stored as the chosen label.
		terminal_type_nepting.setModel(new DefaultComboBoxModel<>(new String[] { "attended", "unattented" }));
		terminal_type_nepting.setPreferredSize(new Dimension(150, 25));
		jPanelNeptingpParams.add(terminal_type_nepting);

		jPanel1.add(jPanelNeptingpParams);

		paneImagesOptions.setPreferredSize(new Dimension(900, 40));
		paneImagesOptions.setLayout(new FlowLayout(FlowLayout.LEFT));

		showImageOptions.setText("Afficher les images des options");
		showImageOptions.setPreferredSize(new Dimension(520, 30));
		showImageOptions.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				showImageOptionsStateChanged(evt);
			}
		});
		showImageOptions.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showImageOptionsActionPerformed(evt);
			}
		});
		paneImagesOptions.add(showImageOptions);

		jPanel1.add(paneImagesOptions);

		panelTicketKitchen.setPreferredSize(new java.awt.Dimension(900, 40));
		panelTicketKitchen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		kitchen_ticket_footer.setText("ajouter le type commande sur le footer du ticket cuisine");
		kitchen_ticket_footer.setPreferredSize(new Dimension(520, 30));
		kitchen_ticket_footer.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				kitchen_ticket_footerStateChanged(evt);
			}
		});
		kitchen_ticket_footer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kitchen_ticket_footerActionPerformed(evt);
			}
		});
		panelTicketKitchen.add(kitchen_ticket_footer);

		jPanel1.add(panelTicketKitchen);

		panelFooterTicketKitchen.setPreferredSize(new java.awt.Dimension(900, 40));
		panelFooterTicketKitchen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		kitchen_ticket_info_footer
				.setText("Afficher les infos ticket (bip/table/chevalet)  sur le footer du ticket cuisine");
		kitchen_ticket_info_footer.setPreferredSize(new Dimension(520, 30));
		kitchen_ticket_info_footer.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				kitchen_ticket_info_footerStateChanged(evt);
			}
		});
		kitchen_ticket_info_footer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kitchen_ticket_info_footerActionPerformed(evt);
			}
		});
		panelFooterTicketKitchen.add(kitchen_ticket_info_footer);

		jPanel1.add(panelFooterTicketKitchen);

		panelDownloadTVA.setPreferredSize(new Dimension(900, 40));
		panelDownloadTVA.setLayout(new FlowLayout(FlowLayout.LEFT));

		download_tva_items.setText("Synchroniser les tva des produits");
		download_tva_items.setPreferredSize(new Dimension(520, 30));
		download_tva_items.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				download_tva_itemsStateChanged(evt);
			}
		});
		download_tva_items.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				download_tva_itemsActionPerformed(evt);
			}
		});
		panelDownloadTVA.add(download_tva_items);

		jPanel1.add(panelDownloadTVA);

		panelAddNewLineScreen.setPreferredSize(new java.awt.Dimension(900, 40));
		panelAddNewLineScreen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		add_new_line_screen.setText(
				"Ajouter nouvelle ligne commande sur les ecrans  au moment de modification quantité");
		add_new_line_screen.setPreferredSize(new Dimension(520, 30));
		add_new_line_screen.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				add_new_line_screenStateChanged(evt);
			}
		});
		add_new_line_screen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				add_new_line_screenActionPerformed(evt);
			}
		});
		panelAddNewLineScreen.add(add_new_line_screen);

		jPanel1.add(panelAddNewLineScreen);

		panelPromotionByLineOrder.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPromotionByLineOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		promotion_by_line_order.setText("promotion produit par ligne commande");
		promotion_by_line_order.setPreferredSize(new Dimension(520, 30));
		promotion_by_line_order.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				promotion_by_line_orderStateChanged(evt);
			}
		});
		promotion_by_line_order.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				promotion_by_line_orderActionPerformed(evt);
			}
		});
		panelPromotionByLineOrder.add(promotion_by_line_order);

		jPanel1.add(panelPromotionByLineOrder);

		hideCbCaissePanel.setPreferredSize(new java.awt.Dimension(900, 30));
		hideCbCaissePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		hide_cb_caisse.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		hide_cb_caisse.setText("Cacher le paiement en CB dans la caisse");
		hide_cb_caisse.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hide_cb_caisseItemStateChanged(evt);
			}
		});
		hide_cb_caisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_cb_caisseActionPerformed(evt);
			}
		});
		hideCbCaissePanel.add(hide_cb_caisse);

		jPanel1.add(hideCbCaissePanel);

		HideCashCaissePanel.setPreferredSize(new java.awt.Dimension(900, 30));
		HideCashCaissePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		hide_cash_caisse.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		hide_cash_caisse.setText("Cacher le paiement en espèces dans la caisse");
		hide_cash_caisse.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hide_cash_caisseItemStateChanged(evt);
			}
		});
		hide_cash_caisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_cash_caisseActionPerformed(evt);
			}
		});
		HideCashCaissePanel.add(hide_cash_caisse);

		jPanel1.add(HideCashCaissePanel);

		// Reserves an 800 by 60 area inside a 900 by 70 row. No text or icon is set on the label
		// here.
		jPaneliconeSynchro.setPreferredSize(new java.awt.Dimension(900, 70));
		jLabeiconeSynchro.setPreferredSize(new java.awt.Dimension(800, 60));
		jPaneliconeSynchro.add(jLabeiconeSynchro);

		jPanel1.add(jPaneliconeSynchro);

		tablePAnel.setPreferredSize(new Dimension(900, 30));
		tablePAnel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checktable.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checktable.setText("Table obligatoire");
		checktable.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checktableItemStateChanged(evt);
			}
		});
		checktable.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checktableActionPerformed(evt);
			}
		});
		tablePAnel.add(checktable);

		jPanel1.add(tablePAnel);

		columnTablePanel.setPreferredSize(new Dimension(900, 30));
		columnTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		orderTable.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		orderTable.setText("Voulez-vous afficher la colonne Numero table");
		orderTable.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				orderTableItemStateChanged(evt);
			}
		});
		orderTable.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				orderTableActionPerformed(evt);
			}
		});
		columnTablePanel.add(orderTable);

		jPanel1.add(columnTablePanel);

		blocBipPanel.setPreferredSize(new Dimension(900, 30));
		blocBipPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkblocBip.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkblocBip.setText("Afficher bloc bipper dans ticket caisse");
		checkblocBip.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkblocBipItemStateChanged(evt);
			}
		});
		checkblocBip.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkblocBipActionPerformed(evt);
			}
		});
		blocBipPanel.add(checkblocBip);

		jPanel1.add(blocBipPanel);

		planTablePanel.setPreferredSize(new Dimension(900, 30));
		planTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPlan.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkPlan.setText("désactiver Plan table");
		checkPlan.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkPlanItemStateChanged(evt);
			}
		});
		checkPlan.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkPlanActionPerformed(evt);
			}
		});
		planTablePanel.add(checkPlan);

		jPanel1.add(planTablePanel);

		hideTypeOrderPanel.setPreferredSize(new Dimension(900, 30));
		hideTypeOrderPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideTypeOrder.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		hideTypeOrder.setText("Cacher le type de la commande dans pop up Bipper");
		hideTypeOrder.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hideTypeOrderItemStateChanged(evt);
			}
		});
		hideTypeOrderPanel.add(hideTypeOrder);

		jPanel1.add(hideTypeOrderPanel);

		jPanel23.setPreferredSize(new java.awt.Dimension(900, 40));
		jPanel23.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel9.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel9.setText("Les tailles des produits");
		jLabel9.setPreferredSize(new Dimension(200, 23));
		jPanel23.add(jLabel9);

		jPanel1.add(jPanel23);

		// The sizes block is 460 high for ten 40-high rows. FlowLayout's default 5-pixel vertical
		// gap gives 5 + 10 × (40 + 5) = 455, which just fits.
		jPanelSizes.setPreferredSize(new Dimension(900, 460));
		jPanelSizes.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Each size row holds its enable box, a 150-wide name, a 300-wide description and an
		// 80-wide quantity field.
		panelJunior.setPreferredSize(new Dimension(800, 40));
		panelJunior.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelJunior.add(jCheckBoxJunior);

		// This initial text is replaced by loadProperties, which sets the lowercase default junior
		// when the key is missing.
		textJunior.setText("Junior");
		textJunior.setPreferredSize(new Dimension(150, 30));
		panelJunior.add(textJunior);

		descriptionJunior.setPreferredSize(new Dimension(300, 30));
		panelJunior.add(descriptionJunior);

		quantitySize1.setPreferredSize(new Dimension(80, 30));
		panelJunior.add(quantitySize1);

		jPanelSizes.add(panelJunior);

		panelSenior.setPreferredSize(new Dimension(800, 40));
		panelSenior.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSenior.add(jCheckBoxSenior);

		textSenior.setText("Senior");
		textSenior.setPreferredSize(new Dimension(150, 30));
		panelSenior.add(textSenior);

		descriptionSenior.setPreferredSize(new Dimension(300, 30));
		panelSenior.add(descriptionSenior);

		quantitySize2.setPreferredSize(new Dimension(80, 30));
		panelSenior.add(quantitySize2);

		jPanelSizes.add(panelSenior);

		panelMega.setPreferredSize(new Dimension(800, 40));
		panelMega.setLayout(new FlowLayout(FlowLayout.LEFT));

		jCheckBoxMega.setToolTipText("");
		panelMega.add(jCheckBoxMega);

		textMega.setText("Mega");
		textMega.setPreferredSize(new Dimension(150, 30));
		textMega.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				textMegaActionPerformed(evt);
			}
		});
		panelMega.add(textMega);

		descriptionMega.setPreferredSize(new Dimension(300, 30));
		descriptionMega.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				descriptionMegaActionPerformed(evt);
			}
		});
		panelMega.add(descriptionMega);

		quantitySize3.setPreferredSize(new Dimension(80, 30));
		panelMega.add(quantitySize3);

		jPanelSizes.add(panelMega);

		// The first numbered size row pairs textSize1 with descriptionSize4 and quantitySize4.
		// Description and quantity indexes count all ten rows, while the name fields restart after
		// mega.
		panelSize1.setPreferredSize(new Dimension(800, 40));
		panelSize1.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize1.add(jCheckBoxSize1);

		textSize1.setPreferredSize(new Dimension(150, 30));
		panelSize1.add(textSize1);

		descriptionSize4.setPreferredSize(new Dimension(300, 30));
		panelSize1.add(descriptionSize4);

		quantitySize4.setPreferredSize(new Dimension(80, 30));
		panelSize1.add(quantitySize4);

		jPanelSizes.add(panelSize1);

		panelSize2.setPreferredSize(new Dimension(800, 40));
		panelSize2.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize2.add(jCheckBoxSize2);

		textSize2.setPreferredSize(new Dimension(150, 30));
		panelSize2.add(textSize2);

		descriptionSize5.setPreferredSize(new Dimension(300, 30));
		descriptionSize5.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				descriptionSize5ActionPerformed(evt);
			}
		});
		panelSize2.add(descriptionSize5);

		quantitySize5.setPreferredSize(new Dimension(80, 30));
		panelSize2.add(quantitySize5);

		jPanelSizes.add(panelSize2);

		panelSize3.setPreferredSize(new Dimension(800, 40));
		panelSize3.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize3.add(jCheckBoxSize3);

		textSize3.setPreferredSize(new Dimension(150, 30));
		panelSize3.add(textSize3);

		descriptionSize6.setPreferredSize(new Dimension(300, 30));
		panelSize3.add(descriptionSize6);

		quantitySize6.setPreferredSize(new Dimension(80, 30));
		panelSize3.add(quantitySize6);

		jPanelSizes.add(panelSize3);

		panelSize4.setPreferredSize(new Dimension(800, 40));
		panelSize4.setLayout(new FlowLayout(FlowLayout.LEFT));

		jCheckBoxSize4.setToolTipText("");
		panelSize4.add(jCheckBoxSize4);

		textSize4.setPreferredSize(new Dimension(150, 30));
		textSize4.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				textSize4ActionPerformed(evt);
			}
		});
		panelSize4.add(textSize4);

		descriptionSize7.setPreferredSize(new Dimension(300, 30));
		panelSize4.add(descriptionSize7);

		quantitySize7.setPreferredSize(new Dimension(80, 30));
		panelSize4.add(quantitySize7);

		jPanelSizes.add(panelSize4);

		panelSize5.setPreferredSize(new Dimension(800, 40));
		panelSize5.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize5.add(jCheckBoxSize5);

		textSize5.setPreferredSize(new Dimension(150, 30));
		panelSize5.add(textSize5);

		descriptionSize8.setPreferredSize(new Dimension(300, 30));
		descriptionSize8.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				descriptionSize8ActionPerformed(evt);
			}
		});
		panelSize5.add(descriptionSize8);

		quantitySize8.setPreferredSize(new Dimension(80, 30));
		panelSize5.add(quantitySize8);

		jPanelSizes.add(panelSize5);

		panelSize6.setPreferredSize(new Dimension(800, 40));
		panelSize6.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize6.add(jCheckBoxSize6);

		textSize6.setPreferredSize(new Dimension(150, 30));
		panelSize6.add(textSize6);

		descriptionSize9.setPreferredSize(new Dimension(300, 30));
		panelSize6.add(descriptionSize9);

		quantitySize9.setPreferredSize(new Dimension(80, 30));
		panelSize6.add(quantitySize9);

		jPanelSizes.add(panelSize6);

		panelSize7.setPreferredSize(new Dimension(800, 40));
		panelSize7.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize7.add(jCheckBoxSize7);

		textSize7.setPreferredSize(new Dimension(150, 30));
		panelSize7.add(textSize7);

		descriptionSize10.setPreferredSize(new Dimension(300, 30));
		panelSize7.add(descriptionSize10);

		quantitySize10.setPreferredSize(new Dimension(80, 30));
		panelSize7.add(quantitySize10);

		jPanelSizes.add(panelSize7);

		jPanel1.add(jPanelSizes);

		productKitchenPanel.setPreferredSize(new Dimension(900, 30));
		productKitchenPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkFondNoir.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkFondNoir.setText("imprimer les produit dans ticket cuisine avec fond noir");
		checkFondNoir.setPreferredSize(new Dimension(400, 23));
		checkFondNoir.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkFondNoirItemStateChanged(evt);
			}
		});
		checkFondNoir.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkFondNoirActionPerformed(evt);
			}
		});
		productKitchenPanel.add(checkFondNoir);

		jPanel1.add(productKitchenPanel);

		kitcheAllProductsPanel.setPreferredSize(new Dimension(900, 30));
		kitcheAllProductsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkTicketCuisine.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkTicketCuisine.setText("imprimer ticket cuisine avec tous les produits(Recap ticket)");
		checkTicketCuisine.setPreferredSize(new Dimension(350, 23));
		checkTicketCuisine.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkTicketCuisineItemStateChanged(evt);
			}
		});
		checkTicketCuisine.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				checkTicketCuisineStateChanged(evt);
			}
		});
		checkTicketCuisine.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				checkTicketCuisineComponentHidden(evt);
			}
		});
		checkTicketCuisine.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkTicketCuisineActionPerformed(evt);
			}
		});
		kitcheAllProductsPanel.add(checkTicketCuisine);

		// Printer choice for the kitchen summary. checkTicketCuisineStateChanged hides it while
		// the recap box is unticked.
		jListPrinters.setPreferredSize(new Dimension(250, 23));
		kitcheAllProductsPanel.add(jListPrinters);

		jPanel1.add(kitcheAllProductsPanel);

		printRecapStandalonePanel.setPreferredSize(new Dimension(900, 30));
		printRecapStandalonePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		printRecapStandalone.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printRecapStandalone.setText("imprimer Récapitulatif standalone sur les bornes");
		printRecapStandalone.setPreferredSize(new Dimension(350, 23));
		printRecapStandalone.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				printRecapStandaloneItemStateChanged(evt);
			}
		});
		printRecapStandalone.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				printRecapStandaloneStateChanged(evt);
			}
		});
		printRecapStandalone.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				printRecapStandaloneComponentHidden(evt);
			}
		});
		printRecapStandalone.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printRecapStandaloneActionPerformed(evt);
			}
		});
		printRecapStandalonePanel.add(printRecapStandalone);

		jPanel1.add(printRecapStandalonePanel);

		printTotalRecapPanel.setPreferredSize(new Dimension(900, 30));
		printTotalRecapPanel.setLayout(new FlowLayout(java.awt.FlowLayout.LEFT));

		printTotalRecap.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printTotalRecap.setText("imprimer total commande dans ticket récapitulatif");
		printTotalRecap.setPreferredSize(new Dimension(300, 23));
		printTotalRecap.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				printTotalRecapItemStateChanged(evt);
			}
		});
		printTotalRecap.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				printTotalRecapStateChanged(evt);
			}
		});
		printTotalRecap.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				printTotalRecapComponentHidden(evt);
			}
		});
		printTotalRecap.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printTotalRecapActionPerformed(evt);
			}
		});
		printTotalRecapPanel.add(printTotalRecap);

		jPanel1.add(printTotalRecapPanel);

		shiftOptionPanel.setPreferredSize(new Dimension(900, 30));
		shiftOptionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		shiftOption.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		shiftOption.setText("différencier entre les groupes des options par un décalage ");
		shiftOption.setPreferredSize(new Dimension(500, 23));
		shiftOption.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				shiftOptionItemStateChanged(evt);
			}
		});
		shiftOption.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				shiftOptionStateChanged(evt);
			}
		});
		shiftOption.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				shiftOptionComponentHidden(evt);
			}
		});
		shiftOption.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				shiftOptionActionPerformed(evt);
			}
		});
		shiftOptionPanel.add(shiftOption);

		jPanel1.add(shiftOptionPanel);

		jPanel22.setPreferredSize(new Dimension(900, 30));
		jPanel22.setLayout(new FlowLayout(FlowLayout.LEFT));

		imageCategory.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		imageCategory.setText("Afficher les image catégories ");
		imageCategory.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				imageCategoryItemStateChanged(evt);
			}
		});
		imageCategory.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				imageCategoryActionPerformed(evt);
			}
		});
		jPanel22.add(imageCategory);

		jPanel1.add(jPanel22);

		enabledQuantityPanel.setPreferredSize(new Dimension(900, 30));
		enabledQuantityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkQtt.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkQtt.setText("désactiver quantité");
		checkQtt.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkQttItemStateChanged(evt);
			}
		});
		checkQtt.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkQttActionPerformed(evt);
			}
		});
		enabledQuantityPanel.add(checkQtt);

		jPanel1.add(enabledQuantityPanel);

		groupOptionsPanel.setPreferredSize(new Dimension(900, 30));
		groupOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkGroupeOption.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkGroupeOption.setText("groupement option");
		checkGroupeOption.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkGroupeOptionItemStateChanged(evt);
			}
		});
		checkGroupeOption.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkGroupeOptionActionPerformed(evt);
			}
		});
		groupOptionsPanel.add(checkGroupeOption);

		jPanel1.add(groupOptionsPanel);

		colorOptionsPanel.setPreferredSize(new Dimension(900, 30));
		colorOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel13.setText("Couleur fond de pop Up options");
		jLabel13.setPreferredSize(new Dimension(200, 23));
		colorOptionsPanel.add(jLabel13);

		listColor.setModel(new DefaultComboBoxModel<>(new String[] { "Noir", "blanc" }));
		listColor.setPreferredSize(new Dimension(100, 23));
		colorOptionsPanel.add(listColor);

		jPanel1.add(colorOptionsPanel);

		serparateOptionsPanel.setPreferredSize(new Dimension(900, 30));
		serparateOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		separateOption.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		separateOption.setText("séparer l'affichage des options par unitée");
		separateOption.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				separateOptionItemStateChanged(evt);
			}
		});
		separateOption.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				separateOptionActionPerformed(evt);
			}
		});
		serparateOptionsPanel.add(separateOption);

		jPanel1.add(serparateOptionsPanel);

		ingredientExclusLabelPanel.setPreferredSize(new Dimension(900, 30));
		ingredientExclusLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		ingredientExclusAtLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		ingredientExclusAtLabel.setText("Imprimer les ingredients Exclus dans l'étiquette (_Sans xxxx)");
		ingredientExclusAtLabel.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				ingredientExclusAtLabelItemStateChanged(evt);
			}
		});
		ingredientExclusAtLabel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ingredientExclusAtLabelActionPerformed(evt);
			}
		});
		ingredientExclusLabelPanel.add(ingredientExclusAtLabel);

		jPanel1.add(ingredientExclusLabelPanel);

		ingredientLabelPanel.setPreferredSize(new Dimension(900, 30));
		ingredientLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		ingredientAtLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		ingredientAtLabel.setText("Imprimer les ingredients dans l'étiquette");
		ingredientAtLabel.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				ingredientAtLabelItemStateChanged(evt);
			}
		});
		ingredientAtLabel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ingredientAtLabelActionPerformed(evt);
			}
		});
		ingredientLabelPanel.add(ingredientAtLabel);

		jPanel1.add(ingredientLabelPanel);

		printNoteLabel.setPreferredSize(new Dimension(900, 30));
		printNoteLabel.setLayout(new FlowLayout(FlowLayout.LEFT));

		noteAtLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		noteAtLabel.setText("Imprimer le commentaire dans l'étiquette");
		noteAtLabel.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				noteAtLabelItemStateChanged(evt);
			}
		});
		noteAtLabel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				noteAtLabelActionPerformed(evt);
			}
		});
		printNoteLabel.add(noteAtLabel);

		jPanel1.add(printNoteLabel);

		autoCutterPanel.setPreferredSize(new Dimension(900, 30));
		autoCutterPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkAutoCutter.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkAutoCutter.setText("Coupure automatique des étiquettes (Auto-cutter)");
		checkAutoCutter.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkAutoCutterItemStateChanged(evt);
			}
		});
		checkAutoCutter.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkAutoCutterActionPerformed(evt);
			}
		});
		autoCutterPanel.add(checkAutoCutter);

		jPanel1.add(autoCutterPanel);

		printIngredientKitchenPanel.setPreferredSize(new Dimension(900, 30));
		printIngredientKitchenPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		printIngredientKitchen.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printIngredientKitchen.setText("Imprimer les ingredients dans Ticket cuisine");
		printIngredientKitchen.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				printIngredientKitchenItemStateChanged(evt);
			}
		});
		printIngredientKitchen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printIngredientKitchenActionPerformed(evt);
			}
		});
		printIngredientKitchenPanel.add(printIngredientKitchen);

		jPanel1.add(printIngredientKitchenPanel);

		labelPayment.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		labelPayment.setText("Les modes de paiements");
		labelPayment.setPreferredSize(new Dimension(900, 20));
		jPanel1.add(labelPayment);

		panelPayment.setPreferredSize(new Dimension(900, 30));
		panelPayment.setLayout(new FlowLayout(FlowLayout.LEFT));

		cash.setText("Espece");
		panelPayment.add(cash);

		ticketResto.setText("TR");
		panelPayment.add(ticketResto);

		cb.setText("CB");
		// The card payment box drives the terminal rows through cbStateChanged.
		cb.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				cbStateChanged(evt);
			}
		});
		panelPayment.add(cb);

		free.setText("Avoir");
		// Labelled Avoir but stored under payment.free. Its action listener is empty.
		free.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				freeActionPerformed(evt);
			}
		});
		panelPayment.add(free);

		cheque.setText("Cheque");
		panelPayment.add(cheque);

		cashDro.setText("CashDro");
		panelPayment.add(cashDro);

		debit.setText("Debit");
		panelPayment.add(debit);

		twint.setText("Twint");
		panelPayment.add(twint);

		jPanel1.add(panelPayment);

		panelPayment_1.setPreferredSize(new Dimension(900, 30));
		panelPayment_1.setLayout(new FlowLayout(FlowLayout.LEFT));

		bank_transfer.setText("Virement bancaire");
		panelPayment_1.add(bank_transfer);

		carte_ticket_resto.setText("Carte Ticket Resto");
		carte_ticket_resto.setPreferredSize(new Dimension(150, 20));
		panelPayment_1.add(carte_ticket_resto);

		cheque_vacances.setText("Chèque vacances");
		panelPayment_1.add(cheque_vacances);

		jPanel1.add(panelPayment_1);

		cbDrawerPanel.setPreferredSize(new Dimension(900, 40));
		cbDrawerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		cbDrawer.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		cbDrawer.setText("Ouvrir le tiroir au cas de paiement par CB");
		cbDrawer.setPreferredSize(new Dimension(300, 23));
		cbDrawer.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				cbDrawerItemStateChanged(evt);
			}
		});
		cbDrawer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbDrawerActionPerformed(evt);
			}
		});
		cbDrawerPanel.add(cbDrawer);

		jPanel1.add(cbDrawerPanel);

		encaissementRapidPanel.setPreferredSize(new Dimension(900, 30));
		encaissementRapidPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPaymentRapid.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkPaymentRapid.setText("encaissement rapide");
		checkPaymentRapid.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkPaymentRapidItemStateChanged(evt);
			}
		});
		encaissementRapidPanel.add(checkPaymentRapid);

		jPanel1.add(encaissementRapidPanel);

		encaisseSeparePanel.setPreferredSize(new Dimension(900, 30));
		encaisseSeparePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		paymentSepare.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		paymentSepare.setText("Encaissement séparé");
		paymentSepare.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				paymentSepareItemStateChanged(evt);
			}
		});
		paymentSepare.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				paymentSepareActionPerformed(evt);
			}
		});
		encaisseSeparePanel.add(paymentSepare);

		jPanel1.add(encaisseSeparePanel);

		renduPanel.setPreferredSize(new Dimension(900, 30));
		renduPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkRendMonnaie.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkRendMonnaie.setText("Imprimer le rendu monnaie");
		checkRendMonnaie.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkRendMonnaieItemStateChanged(evt);
			}
		});
		checkRendMonnaie.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkRendMonnaieActionPerformed(evt);
			}
		});
		renduPanel.add(checkRendMonnaie);

		jPanel1.add(renduPanel);

		printAvoirPanel.setPreferredSize(new Dimension(900, 30));
		printAvoirPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkAvoir.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkAvoir.setText("Impression Avoir");
		checkAvoir.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkAvoirItemStateChanged(evt);
			}
		});
		checkAvoir.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkAvoirActionPerformed(evt);
			}
		});
		printAvoirPanel.add(checkAvoir);

		jPanel1.add(printAvoirPanel);

		// Expiry row with amount and unit. Its visibility follows checkAvoir.
		expireAvoirPanel.setPreferredSize(new Dimension(900, 40));
		expireAvoirPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel10.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel10.setText("Expération de ticket Avoir après");
		jLabel10.setPreferredSize(new Dimension(200, 23));
		expireAvoirPanel.add(jLabel10);

		delaiText.setPreferredSize(new Dimension(50, 20));
		expireAvoirPanel.add(delaiText);

		// The units are French labels and are stored as such under print.avoir.unit.
		delayUnit.setModel(new DefaultComboBoxModel<>(new String[] { "Années", "Mois", "Jours" }));
		delayUnit.setPreferredSize(new Dimension(100, 30));
		expireAvoirPanel.add(delayUnit);

		jPanel1.add(expireAvoirPanel);

		jPanel21.setPreferredSize(new Dimension(900, 30));
		jPanel21.setLayout(new FlowLayout(FlowLayout.LEFT));

		scannQR.setText("Scanner le QR code");
		scannQR.setPreferredSize(new Dimension(150, 30));
		jPanel21.add(scannQR);

		jPanel1.add(jPanel21);

		jPanel24.setPreferredSize(new Dimension(900, 30));
		jPanel24.setLayout(new FlowLayout(FlowLayout.LEFT));

		scannBarCodeBorne.setText("Scanner le Code barre de la commande ");
		scannBarCodeBorne.setPreferredSize(new Dimension(300, 30));
		jPanel24.add(scannBarCodeBorne);

		jPanel1.add(jPanel24);

		jPanel11.setPreferredSize(new Dimension(900, 40));
		jPanel11.setLayout(new FlowLayout(FlowLayout.LEFT));

		openDrawer.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		openDrawer.setText("Ouvrir le Tiroir Après l'encaissement");
		openDrawer.setPreferredSize(new Dimension(315, 30));
		openDrawer.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				openDrawerItemStateChanged(evt);
			}
		});
		openDrawer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openDrawerActionPerformed(evt);
			}
		});
		jPanel11.add(openDrawer);

		jPanel1.add(jPanel11);

		jPanel10.setPreferredSize(new Dimension(900, 40));
		jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

		displayNameServeur.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		displayNameServeur.setText("Afficher le nom de serveur dans ticket cuisine");
		displayNameServeur.setPreferredSize(new Dimension(315, 30));
		displayNameServeur.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				displayNameServeurItemStateChanged(evt);
			}
		});
		displayNameServeur.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				displayNameServeurActionPerformed(evt);
			}
		});
		jPanel10.add(displayNameServeur);

		jPanel1.add(jPanel10);

		jPanel12.setPreferredSize(new Dimension(900, 40));
		jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT));

		printTicketAttente.setText("Imprimer le ticket au passage de commande en attente");
		printTicketAttente.setPreferredSize(new Dimension(520, 30));
		jPanel12.add(printTicketAttente);

		jPanel1.add(jPanel12);

		jPanel13.setPreferredSize(new Dimension(900, 40));
		jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT));

		sourceOrder.setText("module commande en attente avancé");
		sourceOrder.setPreferredSize(new Dimension(520, 30));
		sourceOrder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sourceOrderActionPerformed(evt);
			}
		});
		jPanel13.add(sourceOrder);

		jPanel1.add(jPanel13);

		jPanel19.setPreferredSize(new Dimension(900, 40));
		jPanel19.setLayout(new FlowLayout(FlowLayout.LEFT));

		fondCaisse.setText("Afficher Fond de caisse");
		fondCaisse.setPreferredSize(new Dimension(520, 30));
		fondCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fondCaisseActionPerformed(evt);
			}
		});
		jPanel19.add(fondCaisse);

		jPanel1.add(jPanel19);

		jPanel15.setPreferredSize(new Dimension(900, 40));
		jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel4.setText("Taille produit");
		jLabel4.setPreferredSize(new Dimension(200, 20));
		jPanel15.add(jLabel4);

		// Eight size choices held as the strings 1 to 8. The selected string is stored under
		// size.product.
		sizeProduct.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8" }));
		sizeProduct.setPreferredSize(new Dimension(200, 30));
		jPanel15.add(sizeProduct);

		jPanel1.add(jPanel15);

		jPanel14.setPreferredSize(new Dimension(900, 40));
		jPanel14.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel5.setText("Taille Supplement");
		jLabel5.setPreferredSize(new Dimension(200, 20));
		jPanel14.add(jLabel5);

		sizeSupplement.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8" }));
		sizeSupplement.setPreferredSize(new Dimension(200, 30));
		jPanel14.add(sizeSupplement);

		jPanel1.add(jPanel14);

		jPanel9.setPreferredSize(new Dimension(900, 40));
		jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

		displayNumberOrder.setText("Afficher numéro de la commande dans ticket  cuisine");
		displayNumberOrder.setPreferredSize(new Dimension(520, 30));
		jPanel9.add(displayNumberOrder);

		jPanel1.add(jPanel9);

		jPanel18.setPreferredSize(new Dimension(900, 40));
		jPanel18.setLayout(new FlowLayout(FlowLayout.LEFT));

		writeFondCaisse.setText("Spécifier le fond de la caisse au moment de la fermeture");
		writeFondCaisse.setPreferredSize(new Dimension(520, 30));
		writeFondCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				writeFondCaisseActionPerformed(evt);
			}
		});
		jPanel18.add(writeFondCaisse);

		jPanel1.add(jPanel18);

		jPanelCalculFondCaisse.setPreferredSize(new Dimension(900, 40));
		jPanelCalculFondCaisse.setLayout(new FlowLayout(FlowLayout.LEFT));

		calculFondCaisse.setText("Calcul fond de caisse par piece");
		calculFondCaisse.setPreferredSize(new Dimension(520, 30));
		calculFondCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculFondCaisseActionPerformed(evt);
			}
		});
		jPanelCalculFondCaisse.add(calculFondCaisse);

		jPanel1.add(jPanelCalculFondCaisse);

		jPanel17.setPreferredSize(new Dimension(900, 40));
		jPanel17.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel14.setText("text Plus Tard");
		jLabel14.setPreferredSize(new Dimension(200, 25));
		jPanel17.add(jLabel14);

		textPlusTrad.setPreferredSize(new Dimension(200, 30));
		jPanel17.add(textPlusTrad);

		jPanel1.add(jPanel17);

		jPanel20.setPreferredSize(new Dimension(900, 40));
		jPanel20.setLayout(new FlowLayout(FlowLayout.LEFT));

		identifiantCaisse.setText("Ajouter identifiant caisse au numéro de la commande");
		identifiantCaisse.setPreferredSize(new Dimension(520, 30));
		jPanel20.add(identifiantCaisse);

		jPanel1.add(jPanel20);

		panelButtonCaisse.setPreferredSize(new Dimension(900, 30));
		panelButtonCaisse.setLayout(new FlowLayout(FlowLayout.LEFT));

		labelButtonCaisse.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		labelButtonCaisse.setText("Les bouttons caisse");
		labelButtonCaisse.setPreferredSize(new Dimension(200, 20));
		panelButtonCaisse.add(labelButtonCaisse);

		select_customer.setText("selectionner client");
		panelButtonCaisse.add(select_customer);

		facture.setText("facture");
		facture.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				factureStateChanged(evt);
			}
		});
		panelButtonCaisse.add(facture);

		plan_table.setText("le plan de table");
		plan_table.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				plan_tableStateChanged(evt);
			}
		});
		panelButtonCaisse.add(plan_table);

		jPanel1.add(panelButtonCaisse);

		panelDisplayTime.setPreferredSize(new Dimension(900, 40));
		panelDisplayTime.setLayout(new FlowLayout(FlowLayout.LEFT));

		display_time.setText("Activer les horaire d'affichage pour les produits");
		display_time.setPreferredSize(new Dimension(520, 30));
		panelDisplayTime.add(display_time);

		jPanel1.add(panelDisplayTime);

		panelPrepareOrder.setPreferredSize(new Dimension(900, 40));
		panelPrepareOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

		master_payment.setText("activer encaissement au caisse maitre");
		master_payment.setPreferredSize(new Dimension(520, 30));
		panelPrepareOrder.add(master_payment);

		jPanel1.add(panelPrepareOrder);

		jPanel8.setPreferredSize(new Dimension(900, 40));
		jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel8.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel8.setText("Mode commande par défaut");
		jLabel8.setPreferredSize(new Dimension(200, 23));
		jPanel8.add(jLabel8);

		// Four order modes, stored as the label text under default.modeOrder.
		jModeOrder.setModel(
				new DefaultComboBoxModel<>(new String[] { "Sur Place", "A Emporter", "En Livraison", "Drive" }));
		jModeOrder.setPreferredSize(new Dimension(200, 30));
		jPanel8.add(jModeOrder);

		jPanel1.add(jPanel8);

		paneFilter.setPreferredSize(new Dimension(900, 40));
		paneFilter.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel11.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel11.setText("nombre de chiffre pour commencer le filtre des clients a la livraison");
		jLabel11.setPreferredSize(new Dimension(370, 23));
		paneFilter.add(jLabel11);

		// Filter length spinner: initial 1, range 1 to 10. loadProperties then sets the stored
		// value, 4 by default.
		jSpinnerFitlter.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		jSpinnerFitlter.setPreferredSize(new Dimension(40, 30));
		paneFilter.add(jSpinnerFitlter);

		jPanel1.add(paneFilter);

		panePrefix.setPreferredSize(new Dimension(900, 40));
		panePrefix.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabelPrefix.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabelPrefix.setText("préfixe telephone client");
		jLabelPrefix.setPreferredSize(new Dimension(200, 23));
		panePrefix.add(jLabelPrefix);

		prefix_phone.setPreferredSize(new Dimension(150, 30));
		panePrefix.add(prefix_phone);

		jPanel1.add(panePrefix);

		paneLimitRappelTicket.setPreferredSize(new Dimension(900, 40));
		paneLimitRappelTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkRapelTicket.setText("Limiter en heure la période affichée en rappel tickets");
		checkRapelTicket.setPreferredSize(new Dimension(520, 30));
		paneLimitRappelTicket.add(checkRapelTicket);

		// Hour limit spinner, range 1 to 10, saved only while checkRapelTicket is ticked.
		countRapelTicketHour.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		countRapelTicketHour.setPreferredSize(new Dimension(40, 30));
		paneLimitRappelTicket.add(countRapelTicketHour);

		jPanel1.add(paneLimitRappelTicket);
		jPanel1.add(jLabel3);

		statsEmailPanel.setPreferredSize(new Dimension(900, 30));
		statsEmailPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkStatsEmail.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkStatsEmail.setText("Envoyer le journal de synthèse par Mail");
		checkStatsEmail.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkStatsEmailItemStateChanged(evt);
			}
		});
		statsEmailPanel.add(checkStatsEmail);

		jPanel1.add(statsEmailPanel);

		customerPanel.setPreferredSize(new Dimension(900, 30));
		customerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		customer_name.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		customer_name.setText("Ajouter le nom client dans la commande");
		customer_name.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				customer_nameItemStateChanged(evt);
			}
		});
		customer_name.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				customer_nameActionPerformed(evt);
			}
		});
		customerPanel.add(customer_name);

		jPanel1.add(customerPanel);

		paneTicketNumOrder.setPreferredSize(new Dimension(900, 40));
		paneTicketNumOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

		ticket_num_order.setText("Sortir Ticket N° de commande");
		ticket_num_order.setPreferredSize(new Dimension(520, 30));
		ticket_num_order.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				ticket_num_orderStateChanged(evt);
			}
		});
		ticket_num_order.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ticket_num_orderActionPerformed(evt);
			}
		});
		paneTicketNumOrder.add(ticket_num_order);

		jPanel1.add(paneTicketNumOrder);

		panePrintEtiquette.setPreferredSize(new Dimension(900, 40));
		panePrintEtiquette.setLayout(new FlowLayout(FlowLayout.LEFT));

		print_etiquette_take_away.setText("Imprimer l'etiquette que en commande A emporter");
		print_etiquette_take_away.setPreferredSize(new Dimension(520, 30));
		print_etiquette_take_away.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				print_etiquette_take_awayStateChanged(evt);
			}
		});
		print_etiquette_take_away.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				print_etiquette_take_awayActionPerformed(evt);
			}
		});
		panePrintEtiquette.add(print_etiquette_take_away);

		jPanel1.add(panePrintEtiquette);

		paneHideSubCategories.setPreferredSize(new Dimension(900, 40));
		paneHideSubCategories.setLayout(new FlowLayout(FlowLayout.LEFT));

		hide_sub_categories.setText("Cacher les sous categories");
		hide_sub_categories.setPreferredSize(new Dimension(520, 30));
		hide_sub_categories.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hide_sub_categoriesStateChanged(evt);
			}
		});
		hide_sub_categories.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_sub_categoriesActionPerformed(evt);
			}
		});
		paneHideSubCategories.add(hide_sub_categories);

		jPanel1.add(paneHideSubCategories);

		paneNumberPrintZ.setPreferredSize(new Dimension(900, 40));
		paneNumberPrintZ.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel6.setText("Nombre d'impression de Z jour");
		jLabel6.setPreferredSize(new Dimension(200, 23));
		paneNumberPrintZ.add(jLabel6);

		// Z print count spinner, range 1 to 10.
		numberPrintZ.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		numberPrintZ.setPreferredSize(new Dimension(40, 30));
		paneNumberPrintZ.add(numberPrintZ);

		jPanel1.add(paneNumberPrintZ);

		paneLockCaisse.setPreferredSize(new Dimension(900, 40));
		paneLockCaisse.setLayout(new FlowLayout(FlowLayout.LEFT));

		auto_close.setText("Auto fermeture de la caisse au cas d'incativité");
		auto_close.setPreferredSize(new Dimension(520, 30));
		auto_close.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				auto_closeStateChanged(evt);
			}
		});
		auto_close.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				auto_closeActionPerformed(evt);
			}
		});
		paneLockCaisse.add(auto_close);

		// Seven timeout labels. The chosen label is stored verbatim under timeout.inactivity.
		time_out_inactivity.setModel(new DefaultComboBoxModel<>(
				new String[] { "1 min", "2 min", "5 min", "10 min", "15 min", "20 min", "30 min" }));
		time_out_inactivity.setPreferredSize(new Dimension(150, 30));
		paneLockCaisse.add(time_out_inactivity);

		jPanel1.add(paneLockCaisse);

		paneImagesProducts.setPreferredSize(new java.awt.Dimension(900, 40));
		paneImagesProducts.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		showImageProducts.setText("Afficher les images des produits");
		showImageProducts.setPreferredSize(new Dimension(520, 30));
		showImageProducts.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				showImageProductsStateChanged(evt);
			}
		});
		showImageProducts.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showImageProductsActionPerformed(evt);
			}
		});
		paneImagesProducts.add(showImageProducts);

		jPanel1.add(paneImagesProducts);

		panePriceProductWithBarCode.setPreferredSize(new Dimension(900, 40));
		panePriceProductWithBarCode.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel17.setText("Nombre de chiffre reservé pour le montant des produits avec code barre ");
		jLabel17.setPreferredSize(new Dimension(500, 23));
		panePriceProductWithBarCode.add(jLabel17);

		// Price-digit spinner, range 1 to 10. loadProperties sets 5 when nothing is stored.
		number_digit_product_price.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		number_digit_product_price.setPreferredSize(new Dimension(40, 30));
		panePriceProductWithBarCode.add(number_digit_product_price);

		jPanel1.add(panePriceProductWithBarCode);

		panePrintZGlobal.setPreferredSize(new Dimension(900, 40));
		panePrintZGlobal.setLayout(new FlowLayout(FlowLayout.LEFT));

		printZGlobal.setText("Z Global");
		printZGlobal.setPreferredSize(new Dimension(520, 30));
		printZGlobal.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printZGlobalStateChanged(evt);
			}
		});
		printZGlobal.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printZGlobalActionPerformed(evt);
			}
		});
		panePrintZGlobal.add(printZGlobal);

		jPanel1.add(panePrintZGlobal);

		paneHideNameApp.setPreferredSize(new Dimension(900, 40));
		paneHideNameApp.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideNameApp.setText("Cacher le nom de l'application sur double ecran et la borne");
		hideNameApp.setPreferredSize(new Dimension(520, 30));
		hideNameApp.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hideNameAppStateChanged(evt);
			}
		});
		hideNameApp.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideNameAppActionPerformed(evt);
			}
		});
		paneHideNameApp.add(hideNameApp);

		jPanel1.add(paneHideNameApp);

		paneNumberOrder.setPreferredSize(new Dimension(900, 40));
		paneNumberOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

		addHourToNumberOrder.setText("Ajouter l'heure au numéro de la commande");
		addHourToNumberOrder.setPreferredSize(new Dimension(520, 30));
		addHourToNumberOrder.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				addHourToNumberOrderStateChanged(evt);
			}
		});
		addHourToNumberOrder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addHourToNumberOrderActionPerformed(evt);
			}
		});
		paneNumberOrder.add(addHourToNumberOrder);

		jPanel1.add(paneNumberOrder);

		paneValidWithoutPrint.setPreferredSize(new Dimension(900, 40));
		paneValidWithoutPrint.setLayout(new FlowLayout(FlowLayout.LEFT));

		validWithoutPrint.setText("Valider les commandes sans impression des tickets");
		validWithoutPrint.setPreferredSize(new Dimension(520, 30));
		validWithoutPrint.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				validWithoutPrintStateChanged(evt);
			}
		});
		validWithoutPrint.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				validWithoutPrintActionPerformed(evt);
			}
		});
		paneValidWithoutPrint.add(validWithoutPrint);

		jPanel1.add(paneValidWithoutPrint);

		panePendingDeliveryOrders.setPreferredSize(new Dimension(900, 40));
		panePendingDeliveryOrders.setLayout(new FlowLayout(FlowLayout.LEFT));

		pendingDeliveryOrders.setText("Mettre en attente les commandes en livraison");
		pendingDeliveryOrders.setPreferredSize(new Dimension(520, 30));
		pendingDeliveryOrders.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				pendingDeliveryOrdersStateChanged(evt);
			}
		});
		pendingDeliveryOrders.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pendingDeliveryOrdersActionPerformed(evt);
			}
		});
		panePendingDeliveryOrders.add(pendingDeliveryOrders);

		jPanel1.add(panePendingDeliveryOrders);

		paneNumberPrintDelivery.setPreferredSize(new Dimension(900, 40));
		paneNumberPrintDelivery.setLayout(new FlowLayout(FlowLayout.LEFT));

		label_number_print_delivery.setText("Nombre de ticket livraison à imprimer");
		label_number_print_delivery.setPreferredSize(new Dimension(500, 23));
		paneNumberPrintDelivery.add(label_number_print_delivery);

		// Delivery ticket count spinner, range 1 to 10, with 1 as the load default.
		number_print_delivery.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		number_print_delivery.setPreferredSize(new Dimension(40, 30));
		paneNumberPrintDelivery.add(number_print_delivery);

		jPanel1.add(paneNumberPrintDelivery);

		panePrintRecapDelivery.setPreferredSize(new Dimension(900, 40));
		panePrintRecapDelivery.setLayout(new FlowLayout(FlowLayout.LEFT));

		printRecapDelivery.setText("Imprimer le récapitulatif des commandes en livraison");
		printRecapDelivery.setPreferredSize(new Dimension(520, 30));
		printRecapDelivery.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printRecapDeliveryStateChanged(evt);
			}
		});
		printRecapDelivery.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printRecapDeliveryActionPerformed(evt);
			}
		});
		panePrintRecapDelivery.add(printRecapDelivery);

		jPanel1.add(panePrintRecapDelivery);

		paneUpdatedTicket.setPreferredSize(new Dimension(900, 40));
		paneUpdatedTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideUpdatedTickets.setText("Cacher les bouttons d'impression addition des commandes modifiés");
		hideUpdatedTickets.setPreferredSize(new Dimension(520, 30));
		hideUpdatedTickets.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hideUpdatedTicketsStateChanged(evt);
			}
		});
		hideUpdatedTickets.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideUpdatedTicketsActionPerformed(evt);
			}
		});
		paneUpdatedTicket.add(hideUpdatedTickets);

		jPanel1.add(paneUpdatedTicket);

		paneCheckInternet.setPreferredSize(new Dimension(900, 40));
		paneCheckInternet.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkInternet.setText("Vérifier l'acces à l'internet");
		checkInternet.setPreferredSize(new Dimension(520, 30));
		checkInternet.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				checkInternetStateChanged(evt);
			}
		});
		checkInternet.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkInternetActionPerformed(evt);
			}
		});
		paneCheckInternet.add(checkInternet);

		jPanel1.add(paneCheckInternet);

		paneDeliveryDate.setPreferredSize(new Dimension(900, 40));
		paneDeliveryDate.setLayout(new FlowLayout(FlowLayout.LEFT));

		addDeliveryDate.setText("Ajouter date de remise des commandes");
		addDeliveryDate.setPreferredSize(new Dimension(520, 30));
		addDeliveryDate.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				addDeliveryDateStateChanged(evt);
			}
		});
		addDeliveryDate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDeliveryDateActionPerformed(evt);
			}
		});
		paneDeliveryDate.add(addDeliveryDate);

		jPanel1.add(paneDeliveryDate);

		paneShowGOptionInKitchen.setPreferredSize(new Dimension(900, 40));
		paneShowGOptionInKitchen.setLayout(new FlowLayout(FlowLayout.LEFT));

		showGOptionInKitchen.setText(
				"Afficher sur le ticket de preparation  le nom de catégories d'option des options sélectionnées");
		showGOptionInKitchen.setPreferredSize(new Dimension(600, 30));
		showGOptionInKitchen.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				showGOptionInKitchenStateChanged(evt);
			}
		});
		showGOptionInKitchen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showGOptionInKitchenActionPerformed(evt);
			}
		});
		paneShowGOptionInKitchen.add(showGOptionInKitchen);

		jPanel1.add(paneShowGOptionInKitchen);

		panetrackingDeletedLines.setPreferredSize(new Dimension(900, 40));
		panetrackingDeletedLines.setLayout(new FlowLayout(FlowLayout.LEFT));

		trackingDeletedLines.setText("Suivie les lignes de commandes supprimées");
		trackingDeletedLines.setPreferredSize(new Dimension(520, 30));
		trackingDeletedLines.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				trackingDeletedLinesStateChanged(evt);
			}
		});
		trackingDeletedLines.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				trackingDeletedLinesActionPerformed(evt);
			}
		});
		panetrackingDeletedLines.add(trackingDeletedLines);

		jPanel1.add(panetrackingDeletedLines);

		panelBackgroundNumOrder.setPreferredSize(new Dimension(900, 40));
		panelBackgroundNumOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

		blackBackgroundNumOrder.setText("Imprimer les numeros commandes avec fond noir");
		blackBackgroundNumOrder.setPreferredSize(new Dimension(520, 30));
		blackBackgroundNumOrder.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				blackBackgroundNumOrderStateChanged(evt);
			}
		});
		blackBackgroundNumOrder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				blackBackgroundNumOrderActionPerformed(evt);
			}
		});
		panelBackgroundNumOrder.add(blackBackgroundNumOrder);

		jPanel1.add(panelBackgroundNumOrder);

		panelKitchenTicketByproduct.setPreferredSize(new Dimension(900, 40));
		panelKitchenTicketByproduct.setLayout(new FlowLayout(FlowLayout.LEFT));

		kitchenTicketByProduct.setText("Imprimer ticket cuisine pour chaque produit");
		kitchenTicketByProduct.setPreferredSize(new Dimension(520, 30));
		kitchenTicketByProduct.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				kitchenTicketByProductStateChanged(evt);
			}
		});
		kitchenTicketByProduct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kitchenTicketByProductActionPerformed(evt);
			}
		});
		panelKitchenTicketByproduct.add(kitchenTicketByProduct);

		jPanel1.add(panelKitchenTicketByproduct);

		panelTicketKitchenBold.setPreferredSize(new Dimension(900, 40));
		panelTicketKitchenBold.setLayout(new FlowLayout(FlowLayout.LEFT));

		productKitchenBold.setText("Imprimer les produits sur ticket cuisine en gras");
		productKitchenBold.setPreferredSize(new Dimension(520, 30));
		productKitchenBold.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				productKitchenBoldStateChanged(evt);
			}
		});
		productKitchenBold.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				productKitchenBoldActionPerformed(evt);
			}
		});
		panelTicketKitchenBold.add(productKitchenBold);

		jPanel1.add(panelTicketKitchenBold);

		panePromoCode.setPreferredSize(new Dimension(900, 40));
		panePromoCode.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPromoCodeBorne.setText("Afficher Code Promo Sur la borne");
		checkPromoCodeBorne.setPreferredSize(new Dimension(520, 30));
		checkPromoCodeBorne.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				checkPromoCodeBorneStateChanged(evt);
			}
		});
		checkPromoCodeBorne.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkPromoCodeBorneActionPerformed(evt);
			}
		});
		panePromoCode.add(checkPromoCodeBorne);

		jPanel1.add(panePromoCode);

		panelPrintProductWithExcludedIngredient.setPreferredSize(new Dimension(900, 40));
		panelPrintProductWithExcludedIngredient.setLayout(new FlowLayout(FlowLayout.LEFT));

		printProductWithExludedIngedient.setText(
				"Imprimer les produits sans ingredient sur une imprimante etiquette");
		printProductWithExludedIngedient.setPreferredSize(new Dimension(520, 30));
		printProductWithExludedIngedient.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printProductWithExludedIngedientStateChanged(evt);
			}
		});
		printProductWithExludedIngedient.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printProductWithExludedIngedientActionPerformed(evt);
			}
		});
		panelPrintProductWithExcludedIngredient.add(printProductWithExludedIngedient);

		jPanel1.add(panelPrintProductWithExcludedIngredient);

		panelHideDescriptionInTicket.setPreferredSize(new Dimension(900, 40));
		panelHideDescriptionInTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideDescriptionInKitchenticket.setText("Cacher la description des produits sur ticket cuisine");
		hideDescriptionInKitchenticket.setPreferredSize(new Dimension(520, 30));
		hideDescriptionInKitchenticket.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hideDescriptionInKitchenticketStateChanged(evt);
			}
		});
		hideDescriptionInKitchenticket.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideDescriptionInKitchenticketActionPerformed(evt);
			}
		});
		panelHideDescriptionInTicket.add(hideDescriptionInKitchenticket);

		jPanel1.add(panelHideDescriptionInTicket);

		panelHideOrders.setPreferredSize(new Dimension(900, 40));
		panelHideOrders.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideOrders.setText("Cacher les commandes encaissées sur une autre caisse");
		hideOrders.setPreferredSize(new Dimension(520, 30));
		hideOrders.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hideOrdersStateChanged(evt);
			}
		});
		hideOrders.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideOrdersActionPerformed(evt);
			}
		});
		panelHideOrders.add(hideOrders);

		jPanel1.add(panelHideOrders);

		panelEaselNumber.setPreferredSize(new Dimension(900, 40));
		panelEaselNumber.setLayout(new FlowLayout(FlowLayout.LEFT));

		easleNumber.setText("Afficher pop up chevalet");
		easleNumber.setPreferredSize(new Dimension(520, 30));
		easleNumber.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				easleNumberStateChanged(evt);
			}
		});
		easleNumber.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				easleNumberActionPerformed(evt);
			}
		});
		panelEaselNumber.add(easleNumber);

		jPanel1.add(panelEaselNumber);

		panelCallCustomer.setPreferredSize(new Dimension(900, 40));
		panelCallCustomer.setLayout(new FlowLayout(FlowLayout.LEFT));

		call_customer.setText("Appel client par SMS");
		call_customer.setPreferredSize(new Dimension(520, 30));
		call_customer.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				call_customerStateChanged(evt);
			}
		});
		call_customer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				call_customerActionPerformed(evt);
			}
		});
		panelCallCustomer.add(call_customer);

		jPanel1.add(panelCallCustomer);

		panelHideTotalBorneCB.setPreferredSize(new Dimension(900, 40));
		panelHideTotalBorneCB.setLayout(new FlowLayout(FlowLayout.LEFT));

		hide_total_borne_cb.setText("Cacher total borne CB");
		hide_total_borne_cb.setPreferredSize(new Dimension(520, 30));
		hide_total_borne_cb.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hide_total_borne_cbStateChanged(evt);
			}
		});
		hide_total_borne_cb.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_total_borne_cbActionPerformed(evt);
			}
		});
		panelHideTotalBorneCB.add(hide_total_borne_cb);

		jPanel1.add(panelHideTotalBorneCB);

		panelUpperCaseKitchen.setPreferredSize(new Dimension(900, 40));
		panelUpperCaseKitchen.setLayout(new FlowLayout(FlowLayout.LEFT));

		upper_case_kitchen.setText("Afficher les produits sur ticket cuisine en majuscule ");
		upper_case_kitchen.setPreferredSize(new Dimension(520, 30));
		upper_case_kitchen.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				upper_case_kitchenStateChanged(evt);
			}
		});
		upper_case_kitchen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				upper_case_kitchenActionPerformed(evt);
			}
		});
		panelUpperCaseKitchen.add(upper_case_kitchen);

		jPanel1.add(panelUpperCaseKitchen);

		addGroupedProductToRecapPanel.setPreferredSize(new Dimension(900, 30));
		addGroupedProductToRecapPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		add_grouped_product_to_recap.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		add_grouped_product_to_recap.setText("Ajouter le groupement des produits sur recap ticket");
		add_grouped_product_to_recap.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				add_grouped_product_to_recapItemStateChanged(evt);
			}
		});
		add_grouped_product_to_recap.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				add_grouped_product_to_recapActionPerformed(evt);
			}
		});
		addGroupedProductToRecapPanel.add(add_grouped_product_to_recap);

		jPanel1.add(addGroupedProductToRecapPanel);

		printRecapTypeItemsPanel.setPreferredSize(new Dimension(900, 30));
		printRecapTypeItemsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabelPrintRecapTypeItems.setText("Les produits à afficher sur Recap");
		jLabelPrintRecapTypeItems.setPreferredSize(new Dimension(250, 23));
		printRecapTypeItemsPanel.add(jLabelPrintRecapTypeItems);

		listPrintRecapTypeProducts.setPreferredSize(new Dimension(200, 23));
		printRecapTypeItemsPanel.add(listPrintRecapTypeProducts);

		jPanel1.add(printRecapTypeItemsPanel);

		panelgenerateIdGlobalItem.setPreferredSize(new java.awt.Dimension(900, 40));
		panelgenerateIdGlobalItem.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		generate_idGlobal_items.setText("generer id global items");
		generate_idGlobal_items.setPreferredSize(new Dimension(520, 30));
		generate_idGlobal_items.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				generate_idGlobal_itemsStateChanged(evt);
			}
		});
		generate_idGlobal_items.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				generate_idGlobal_itemsActionPerformed(evt);
			}
		});
		panelgenerateIdGlobalItem.add(generate_idGlobal_items);

		jPanel1.add(panelgenerateIdGlobalItem);

		panelCashlogyDualScreen.setPreferredSize(new java.awt.Dimension(900, 40));
		panelCashlogyDualScreen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cashlogy_dual_screen.setText("Afficher CashLogy dans le deuxième écran");
		cashlogy_dual_screen.setPreferredSize(new Dimension(520, 30));
		cashlogy_dual_screen.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cashlogy_dual_screenStateChanged(evt);
			}
		});
		cashlogy_dual_screen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cashlogy_dual_screenActionPerformed(evt);
			}
		});
		panelCashlogyDualScreen.add(cashlogy_dual_screen);

		jPanel1.add(panelCashlogyDualScreen);

		panelCashLogypositionX.setPreferredSize(new java.awt.Dimension(900, 40));
		panelCashLogypositionX.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabelSizeX.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		// The label text states the unit expected in the position field. The value itself is
		// stored as typed.
		jLabelSizeX.setText("Position X du deuxième écran en twips (1 pixel équivaut à 15 twips)");
		jLabelSizeX.setPreferredSize(new Dimension(500, 23));
		panelCashLogypositionX.add(jLabelSizeX);

		size_x_screen.setPreferredSize(new Dimension(150, 30));
		panelCashLogypositionX.add(size_x_screen);

		jPanel1.add(panelCashLogypositionX);

		panelPositionY.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPositionY.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabelSizeY.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabelSizeY.setText("Position Y du deuxième écran en twips (1 pixel équivaut à 15 twips)");
		jLabelSizeY.setPreferredSize(new Dimension(500, 23));
		panelPositionY.add(jLabelSizeY);

		size_y_screen.setPreferredSize(new Dimension(150, 30));
		panelPositionY.add(size_y_screen);

		jPanel1.add(panelPositionY);

		paneladdButtonAccept.setPreferredSize(new java.awt.Dimension(900, 40));
		paneladdButtonAccept.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cashLogy_Accept_Btn.setText("Afficher  l'icône ACCEPTER Sur CashLogy");
		cashLogy_Accept_Btn.setPreferredSize(new Dimension(520, 30));
		cashLogy_Accept_Btn.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cashLogy_Accept_BtnStateChanged(evt);
			}
		});
		cashLogy_Accept_Btn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cashLogy_Accept_BtnActionPerformed(evt);
			}
		});
		paneladdButtonAccept.add(cashLogy_Accept_Btn);

		jPanel1.add(paneladdButtonAccept);

		panelEncaissemntPariel.setPreferredSize(new java.awt.Dimension(900, 40));
		panelEncaissemntPariel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		pay_partiel_cashlogy.setText("Accepté l’encaissement partiel  ");
		pay_partiel_cashlogy.setPreferredSize(new Dimension(520, 30));
		pay_partiel_cashlogy.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				pay_partiel_cashlogyStateChanged(evt);
			}
		});
		pay_partiel_cashlogy.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pay_partiel_cashlogyActionPerformed(evt);
			}
		});
		panelEncaissemntPariel.add(pay_partiel_cashlogy);

		jPanel1.add(panelEncaissemntPariel);

		panelCashLogyScreenInFront.setPreferredSize(new java.awt.Dimension(900, 40));
		panelCashLogyScreenInFront.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		checkScreenInFront.setText("Mettre écran CashLogy devant des autres");
		checkScreenInFront.setPreferredSize(new Dimension(520, 30));
		checkScreenInFront.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				checkScreenInFrontStateChanged(evt);
			}
		});
		checkScreenInFront.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkScreenInFrontActionPerformed(evt);
			}
		});
		panelCashLogyScreenInFront.add(checkScreenInFront);

		jPanel1.add(panelCashLogyScreenInFront);

		panelAddCentimeManuel.setPreferredSize(new java.awt.Dimension(900, 40));
		panelAddCentimeManuel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		addManualCentime.setText("afficher la fenêtre pour introduire des centimes manuellement");
		addManualCentime.setPreferredSize(new Dimension(520, 30));
		addManualCentime.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				addManualCentimeStateChanged(evt);
			}
		});
		addManualCentime.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addManualCentimeActionPerformed(evt);
			}
		});
		panelAddCentimeManuel.add(addManualCentime);

		jPanel1.add(panelAddCentimeManuel);

		panelEncaissementManuel.setPreferredSize(new java.awt.Dimension(900, 40));
		panelEncaissementManuel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		addManualEncaissement.setText("afficher le bouton d’encaissement manuel");
		addManualEncaissement.setPreferredSize(new Dimension(520, 30));
		addManualEncaissement.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				addManualEncaissementStateChanged(evt);
			}
		});
		addManualEncaissement.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addManualEncaissementActionPerformed(evt);
			}
		});
		panelEncaissementManuel.add(addManualEncaissement);

		jPanel1.add(panelEncaissementManuel);

		SelfCheckoutOnlyCash.setPreferredSize(new Dimension(900, 30));
		SelfCheckoutOnlyCash.setLayout(new FlowLayout(FlowLayout.LEFT));

		selfCheckoutOnlyCashCheck.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		selfCheckoutOnlyCashCheck.setText("Activer le paiement en espèces uniquement sur le Self-Checkout");
		selfCheckoutOnlyCashCheck.setPreferredSize(new Dimension(500, 20));
		selfCheckoutOnlyCashCheck.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				selfCheckoutOnlyCashCheckItemStateChanged(evt);
			}
		});
		selfCheckoutOnlyCashCheck.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selfCheckoutOnlyCashCheckActionPerformed(evt);
			}
		});
		SelfCheckoutOnlyCash.add(selfCheckoutOnlyCashCheck);

		jPanel1.add(SelfCheckoutOnlyCash);

		panelCloseMonayor.setPreferredSize(new java.awt.Dimension(900, 40));
		panelCloseMonayor.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jCloseCashLogy.setText("Fermer le CashLogy");
		jCloseCashLogy.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCloseCashLogyActionPerformed(evt);
			}
		});
		panelCloseMonayor.add(jCloseCashLogy);

		jPanel1.add(panelCloseMonayor);

		panelProductMomentAdvanced.setPreferredSize(new Dimension(900, 40));
		panelProductMomentAdvanced.setLayout(new FlowLayout(FlowLayout.LEFT));

		product_moment_advanced.setText("Produit moment avancé");
		product_moment_advanced.setPreferredSize(new Dimension(520, 30));
		product_moment_advanced.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				product_moment_advancedStateChanged(evt);
			}
		});
		product_moment_advanced.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				product_moment_advancedActionPerformed(evt);
			}
		});
		panelProductMomentAdvanced.add(product_moment_advanced);

		jPanel1.add(panelProductMomentAdvanced);

		panelPrintArabic.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPrintArabic.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		printArabic.setText("Impression Arabe");
		printArabic.setPreferredSize(new Dimension(520, 30));
		printArabic.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printArabicItemStateChanged(evt);
			}
		});
		printArabic.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printArabicStateChanged(evt);
			}
		});
		printArabic.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			@Override
			public void mouseDragged(java.awt.event.MouseEvent evt) {
				printArabicMouseDragged(evt);
			}
		});
		printArabic.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printArabicActionPerformed(evt);
			}
		});
		panelPrintArabic.add(printArabic);

		jPanel1.add(panelPrintArabic);

		panelPrintEncoding.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPrintEncoding.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		labelPrintEncoding.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		labelPrintEncoding.setText("Encodage");
		labelPrintEncoding.setPreferredSize(new Dimension(200, 23));
		panelPrintEncoding.add(labelPrintEncoding);

		// Three charset names offered for printing. The row is shown only while printArabic is
		// ticked.
		jListPrintEncoding.setModel(
				new DefaultComboBoxModel<>(new String[] { "windows-1256", "iso-8859-6", "x-MacArabic" }));
		jListPrintEncoding.setPreferredSize(new Dimension(200, 30));
		panelPrintEncoding.add(jListPrintEncoding);

		jPanel1.add(panelPrintEncoding);

		panelPrintCodePage.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPrintCodePage.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		labelPrintCodePage.setText("Code page");
		labelPrintCodePage.setPreferredSize(new Dimension(200, 25));
		panelPrintCodePage.add(labelPrintCodePage);

		// textPrintCodePage is a JFormattedTextField created without a formatter, so it accepts
		// any text. saveProperties only replaces an empty value with 63.
		textPrintCodePage.setPreferredSize(new Dimension(200, 30));
		panelPrintCodePage.add(textPrintCodePage);

		jPanel1.add(panelPrintCodePage);

		panelPrintRTL.setPreferredSize(new Dimension(900, 40));
		panelPrintRTL.setLayout(new FlowLayout(FlowLayout.LEFT));

		printRTL.setText("RTL(Droitr à gauche)");
		printRTL.setPreferredSize(new Dimension(520, 30));
		printRTL.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printRTLStateChanged(evt);
			}
		});
		printRTL.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printRTLActionPerformed(evt);
			}
		});
		panelPrintRTL.add(printRTL);

		jPanel1.add(panelPrintRTL);

		PanelDefaultEncaissement.setPreferredSize(new java.awt.Dimension(900, 30));
		PanelDefaultEncaissement.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabelDefaultEncaissement.setText("Définissez le mode d'encaissement par défaut sur la caisse");
		jLabelDefaultEncaissement.setPreferredSize(new Dimension(500, 23));
		PanelDefaultEncaissement.add(jLabelDefaultEncaissement);

		listTypesModeEncaissement.setPreferredSize(new Dimension(200, 23));
		PanelDefaultEncaissement.add(listTypesModeEncaissement);

		jPanel1.add(PanelDefaultEncaissement);

		deactivePopUpOptionPanel.setPreferredSize(new java.awt.Dimension(900, 30));
		deactivePopUpOptionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		deactive_pop_up_options.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		deactive_pop_up_options.setText("Désactiver pop up options par défaut et l'afficher uniquement après un double-clic");
		deactive_pop_up_options.setPreferredSize(new Dimension(500, 20));
		deactive_pop_up_options.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				deactive_pop_up_optionsItemStateChanged(evt);
			}
		});
		deactive_pop_up_options.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deactive_pop_up_optionsActionPerformed(evt);
			}
		});
		deactivePopUpOptionPanel.add(deactive_pop_up_options);

		jPanel1.add(deactivePopUpOptionPanel);

		printNameClientPanel.setPreferredSize(new Dimension(900, 30));
		printNameClientPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPrintCustomerInfo.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkPrintCustomerInfo.setText("Afficher les informations clients sur les commandes sur place et emporter de la caisse");
		checkPrintCustomerInfo.setPreferredSize(new Dimension(500, 20));
		checkPrintCustomerInfo.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				checkPrintCustomerInfoItemStateChanged(evt);
			}
		});
		checkPrintCustomerInfo.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkPrintCustomerInfoActionPerformed(evt);
			}
		});
		printNameClientPanel.add(checkPrintCustomerInfo);

		jPanel1.add(printNameClientPanel);

		printCanceledOrdersOnZPanel.setPreferredSize(new java.awt.Dimension(900, 30));
		printCanceledOrdersOnZPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		printCanceledOrdersOnZ.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printCanceledOrdersOnZ.setText("Imprimer le total des commandes annulées sur les rapports financiers");
		printCanceledOrdersOnZ.setPreferredSize(new Dimension(500, 20));
		printCanceledOrdersOnZ.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printCanceledOrdersOnZItemStateChanged(evt);
			}
		});
		printCanceledOrdersOnZ.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printCanceledOrdersOnZActionPerformed(evt);
			}
		});
		printCanceledOrdersOnZPanel.add(printCanceledOrdersOnZ);

		jPanel1.add(printCanceledOrdersOnZPanel);

		printDetailCanceledOrdersOnZPanel.setPreferredSize(new java.awt.Dimension(900, 30));
		printDetailCanceledOrdersOnZPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		printDetailCanceledOrdersOnZ.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printDetailCanceledOrdersOnZ.setText("Imprimer le détail  des commandes annulées sur les rapports financiers");
		printDetailCanceledOrdersOnZ.setPreferredSize(new Dimension(500, 20));
		printDetailCanceledOrdersOnZ.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printDetailCanceledOrdersOnZItemStateChanged(evt);
			}
		});
		printDetailCanceledOrdersOnZ.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printDetailCanceledOrdersOnZActionPerformed(evt);
			}
		});
		printDetailCanceledOrdersOnZPanel.add(printDetailCanceledOrdersOnZ);

		jPanel1.add(printDetailCanceledOrdersOnZPanel);

		printLogPanierOnZPanel.setPreferredSize(new java.awt.Dimension(900, 30));
		printLogPanierOnZPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		printLogPanierOnZ.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printLogPanierOnZ.setText("Imprimer les Logs panier(porduits annulés) sur les rapports financiers");
		printLogPanierOnZ.setPreferredSize(new Dimension(500, 20));
		printLogPanierOnZ.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printLogPanierOnZItemStateChanged(evt);
			}
		});
		printLogPanierOnZ.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printLogPanierOnZActionPerformed(evt);
			}
		});
		printLogPanierOnZPanel.add(printLogPanierOnZ);

		jPanel1.add(printLogPanierOnZPanel);

		printZBorneOnTrackingOrdersPOSPanel.setPreferredSize(new Dimension(900, 30));
		printZBorneOnTrackingOrdersPOSPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		printZBorneOnTrackingOrdersPOS.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printZBorneOnTrackingOrdersPOS.setText("Afficher button Imprimer Z borne sur suivi commande");
		printZBorneOnTrackingOrdersPOS.setPreferredSize(new Dimension(500, 20));
		printZBorneOnTrackingOrdersPOS.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printZBorneOnTrackingOrdersPOSItemStateChanged(evt);
			}
		});
		printZBorneOnTrackingOrdersPOS.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printZBorneOnTrackingOrdersPOSActionPerformed(evt);
			}
		});
		printZBorneOnTrackingOrdersPOSPanel.add(printZBorneOnTrackingOrdersPOS);

		jPanel1.add(printZBorneOnTrackingOrdersPOSPanel);

		addNameCustomerAfterOrderBornePanel.setPreferredSize(new Dimension(900, 30));
		addNameCustomerAfterOrderBornePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkaddNameCustomerAfterOrderBorne.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkaddNameCustomerAfterOrderBorne.setText("Afficher une pop-up indiquant le nom du client après la validation de la commande sur la borne.");
		checkaddNameCustomerAfterOrderBorne.setPreferredSize(new Dimension(900, 20));
		checkaddNameCustomerAfterOrderBorne.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				checkaddNameCustomerAfterOrderBorneItemStateChanged(evt);
			}
		});
		checkaddNameCustomerAfterOrderBorne.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkaddNameCustomerAfterOrderBorneActionPerformed(evt);
			}
		});
		addNameCustomerAfterOrderBornePanel.add(checkaddNameCustomerAfterOrderBorne);

		jPanel1.add(addNameCustomerAfterOrderBornePanel);

		ChooseRestitutionTypePanel.setPreferredSize(new Dimension(900, 30));
		ChooseRestitutionTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		chooseRestitutionType.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		chooseRestitutionType.setText("Pouvoir choisir le type de restitution ticket(imprimé/email)");
		chooseRestitutionType.setPreferredSize(new Dimension(500, 20));
		chooseRestitutionType.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				chooseRestitutionTypeItemStateChanged(evt);
			}
		});
		chooseRestitutionType.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chooseRestitutionTypeActionPerformed(evt);
			}
		});
		ChooseRestitutionTypePanel.add(chooseRestitutionType);

		jPanel1.add(ChooseRestitutionTypePanel);

		ScanMoreThanOrderPanel.setPreferredSize(new Dimension(900, 30));
		ScanMoreThanOrderPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		scanMoreThanOrder.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		scanMoreThanOrder.setText("Pouvoir scanner plus d'une commande Borne sur la caisse");
		scanMoreThanOrder.setPreferredSize(new Dimension(500, 20));
		scanMoreThanOrder.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				scanMoreThanOrderItemStateChanged(evt);
			}
		});
		scanMoreThanOrder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				scanMoreThanOrderActionPerformed(evt);
			}
		});
		ScanMoreThanOrderPanel.add(scanMoreThanOrder);

		jPanel1.add(ScanMoreThanOrderPanel);

		useNewDesignPopUpOptionsPanel.setPreferredSize(new Dimension(900, 30));
		useNewDesignPopUpOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		useNewDesignPopUpOptions.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		useNewDesignPopUpOptions.setText("Afficher le nouveau design de pop up options");
		useNewDesignPopUpOptions.setPreferredSize(new Dimension(500, 20));
		useNewDesignPopUpOptions.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				useNewDesignPopUpOptionsItemStateChanged(evt);
			}
		});
		useNewDesignPopUpOptions.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				useNewDesignPopUpOptionsActionPerformed(evt);
			}
		});
		useNewDesignPopUpOptionsPanel.add(useNewDesignPopUpOptions);

		jPanel1.add(useNewDesignPopUpOptionsPanel);

		zoneRepatitionticketRecapPanel.setPreferredSize(new Dimension(900, 30));
		zoneRepatitionticketRecapPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		zoneRepartition_ticketRecap.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		zoneRepartition_ticketRecap.setText("Regroupement des Produits par Zone sur le Récapitulatif des Tickets");
		zoneRepartition_ticketRecap.setPreferredSize(new Dimension(500, 20));
		zoneRepartition_ticketRecap.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				zoneRepartition_ticketRecapItemStateChanged(evt);
			}
		});
		zoneRepartition_ticketRecap.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoneRepartition_ticketRecapActionPerformed(evt);
			}
		});
		zoneRepatitionticketRecapPanel.add(zoneRepartition_ticketRecap);

		jPanel1.add(zoneRepatitionticketRecapPanel);

		zoneRepatitiontkitchenPanel.setPreferredSize(new Dimension(900, 30));
		zoneRepatitiontkitchenPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		zoneRepatitiontkitchen.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		zoneRepatitiontkitchen.setText("Regroupement des Produits par Zone sur Ticket Cuisine");
		zoneRepatitiontkitchen.setPreferredSize(new Dimension(500, 20));
		zoneRepatitiontkitchen.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				zoneRepatitiontkitchenItemStateChanged(evt);
			}
		});
		zoneRepatitiontkitchen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoneRepatitiontkitchenActionPerformed(evt);
			}
		});
		zoneRepatitiontkitchenPanel.add(zoneRepatitiontkitchen);

		jPanel1.add(zoneRepatitiontkitchenPanel);

		zoneRepartitionLabelPanel.setPreferredSize(new Dimension(900, 30));
		zoneRepartitionLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		zoneRepartitionticketLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		zoneRepartitionticketLabel.setText("Regroupement des Produits par Zone sur les étiquettes");
		zoneRepartitionticketLabel.setPreferredSize(new Dimension(500, 20));
		zoneRepartitionticketLabel.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				zoneRepartitionticketLabelItemStateChanged(evt);
			}
		});
		zoneRepartitionticketLabel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoneRepartitionticketLabelActionPerformed(evt);
			}
		});
		zoneRepartitionLabelPanel.add(zoneRepartitionticketLabel);

		jPanel1.add(zoneRepartitionLabelPanel);

		sendMonthlyReportPanel.setPreferredSize(new Dimension(900, 30));
		sendMonthlyReportPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		sendMonthlyReport.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		sendMonthlyReport.setText("Envoyer les clotures mensuelles au stats");
		sendMonthlyReport.setPreferredSize(new Dimension(500, 20));
		sendMonthlyReport.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				sendMonthlyReportItemStateChanged(evt);
			}
		});
		sendMonthlyReport.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sendMonthlyReportActionPerformed(evt);
			}
		});
		sendMonthlyReportPanel.add(sendMonthlyReport);

		jPanel1.add(sendMonthlyReportPanel);

		autoCutterTicketsPanel.setPreferredSize(new Dimension(900, 30));
		autoCutterTicketsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		autoCutterTicket.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		autoCutterTicket.setText("Coupure automatique des tickets (Auto-cutter)");
		autoCutterTicket.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				autoCutterTicketItemStateChanged(evt);
			}
		});
		autoCutterTicket.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoCutterTicketActionPerformed(evt);
			}
		});
		autoCutterTicketsPanel.add(autoCutterTicket);

		jPanel1.add(autoCutterTicketsPanel);

		bipperOrderTypesLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		bipperOrderTypesLabel.setText("Bipper obligatoire pour les commandes");
		bipperOrderTypesLabel.setPreferredSize(new Dimension(900, 20));
		jPanel1.add(bipperOrderTypesLabel);

		// Despite the name, this row holds the three bip requirement checkboxes under the
		// bipperOrderTypesLabel heading.
		panelPayment1.setPreferredSize(new Dimension(900, 30));
		panelPayment1.setLayout(new FlowLayout(FlowLayout.LEFT));

		// On-site bip box. Its action listener is empty, and the value reaches config as
		// bip.onsite.
		bipOnsite.setText("Sur Place");
		bipOnsite.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bipOnsiteActionPerformed(evt);
			}
		});
		panelPayment1.add(bipOnsite);

		bipTakeaway.setText("Emporté");
		panelPayment1.add(bipTakeaway);

		bipTakeawayPhone.setText("Emporté par téléphone");
		panelPayment1.add(bipTakeawayPhone);

		jPanel1.add(panelPayment1);

		hide_btn_comptoire_panel.setPreferredSize(new Dimension(900, 30));
		hide_btn_comptoire_panel.setLayout(new FlowLayout(FlowLayout.LEFT));

		hide_btn_comptoire.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		hide_btn_comptoire.setText("Cacher le button au comptoire ");
		hide_btn_comptoire.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hide_btn_comptoireItemStateChanged(evt);
			}
		});
		hide_btn_comptoire.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_btn_comptoireActionPerformed(evt);
			}
		});
		hide_btn_comptoire_panel.add(hide_btn_comptoire);

		jPanel1.add(hide_btn_comptoire_panel);

		panelPrintUpdatedRecapTicket.setPreferredSize(new Dimension(900, 30));
		panelPrintUpdatedRecapTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		printUpdatedRecapTicket.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printUpdatedRecapTicket.setText("Imprimer ticket recap apres la modification de la commande");
		printUpdatedRecapTicket.setPreferredSize(new Dimension(500, 20));
		printUpdatedRecapTicket.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printUpdatedRecapTicketItemStateChanged(evt);
			}
		});
		printUpdatedRecapTicket.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printUpdatedRecapTicketActionPerformed(evt);
			}
		});
		panelPrintUpdatedRecapTicket.add(printUpdatedRecapTicket);

		jPanel1.add(panelPrintUpdatedRecapTicket);

		panelPrintTotalOnKioskQrTicket.setPreferredSize(new Dimension(900, 30));
		panelPrintTotalOnKioskQrTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		printTotalOnKioskQrTicket.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printTotalOnKioskQrTicket.setText("Imprimer le total commande sur ticket Qr de la borne");
		printTotalOnKioskQrTicket.setPreferredSize(new Dimension(500, 20));
		printTotalOnKioskQrTicket.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printTotalOnKioskQrTicketItemStateChanged(evt);
			}
		});
		printTotalOnKioskQrTicket.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printTotalOnKioskQrTicketActionPerformed(evt);
			}
		});
		panelPrintTotalOnKioskQrTicket.add(printTotalOnKioskQrTicket);

		jPanel1.add(panelPrintTotalOnKioskQrTicket);

		// jPanel1 becomes the scroll pane's view, and the scroll pane fills the centre of this
		// panel.
		jScrollPane1.setViewportView(jPanel1);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);
	}

    
 /**
  * Mandatory-covers row, hidden while checkPlan is ticked.
  */
 private JPanel planCouvert;

 /**
  * Master address label, shown together with addressMaster only for the slave role.
  */
 private JLabel labelIpMaster;

 private JPanel tpeConnectionDivers;

 private JLabel labelIpLabel;

 private JLabel labelModel;

 private JComboBox<String> listModel;

 private JPanel panelPrintEncoding;

 private JPanel panelPrintCodePage;

 private JPanel panelPrintRTL;

 /**
  * Arabic printing flag. Its item listener shows the encoding, code page and RTL rows.
  */
 private JCheckBox printArabic;

 /**
  * Total-on-recap row, visible only while checkTicketCuisine is ticked.
  */
 private JPanel printTotalRecapPanel;

 /**
  * Inactivity timeout labels, visible only while auto_close is ticked.
  */
 private JComboBox<String> time_out_inactivity;

 /**
  * Label-printer sub-panel that jTypeCaisseActionPerformed empties or refills.
  */
 private JPanel jPanelInfoKitchen;

 private JButton jButtonPingYavin;

 /**
  * Bipper prefix digit, 0 to 9, saved under bipper.auto.prefix.
  */
 private JSpinner prefixBipperNumber;

 /**
  * Editable terminal protocol list. Its item listener shows the merchant row and the ping button.
  */
 private JComboBox<String> protocolCombo;

      /**
       * Empty listener. The rapid-payment state is read only in saveProperties as encaisse.rapide.
       */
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
         // Shows the expiry row while credit-note printing is ticked and hides it otherwise. It
         // runs on every item change, including those caused by setSelected in loadProperties.
         if(checkAvoir.isSelected())
             expireAvoirPanel.setVisible(true);
         else
           expireAvoirPanel.setVisible(false);
    }//GEN-LAST:event_checkAvoirItemStateChanged

    private void checkAvoirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkAvoirActionPerformed
         
    }//GEN-LAST:event_checkAvoirActionPerformed

    /**
     * The quantity toggle listeners are empty. deactive.quantity is written from the box in
     * saveProperties.
     */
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
         // The cast is to String because the combo model holds strings.
         String modelCaisse=(String)jModelCaisse.getSelectedItem();
         // Only the slave entry shows the master IP label and field. Master, standalone and a null
         // selection hide them, while the field's text is still saved under ip.master.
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
        // Runs on every button model change, not only on selection. It only sets visibility and,
        // when cb is unticked, clears the terminal box, so repeated calls leave the same result.
        this.tpeConnectionDivers.setVisible(cb.isSelected());
        // Clearing isTpeConnectedTpe fires isTpeConnectedTpeItemStateChanged, which in turn hides
        // the TPE-on-payment-update row.
        if(!cb.isSelected())
        isTpeConnectedTpe.setSelected(false);
        // The card-drawer row follows card payment, so the card drawer option can only be changed
        // while cb is ticked.
        cbDrawerPanel.setVisible(cb.isSelected());
    }//GEN-LAST:event_cbStateChanged

    private void jTypeCaisseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTypeCaisseActionPerformed
         String typeCaisse=(String)jTypeCaisse.getSelectedItem();
         // For the kitchen-screen mode, the four label-printer controls are put back in their
         // original order and shown. removeAll runs first so they are not added twice.
         if(typeCaisse!=null && typeCaisse.equals("Ecran cuisine")){
           jPanelInfoKitchen.removeAll();
           jPanelInfoKitchen.add(labelIpLabel);
           jPanelInfoKitchen.add(ipLabel);
           jPanelInfoKitchen.add(labelModel);
           jPanelInfoKitchen.add(listModel);

           labelIpLabel.setVisible(true);
           ipLabel.setVisible(true); 
           labelModel.setVisible(true);
           listModel.setVisible(true); 
           // revalidate and repaint are needed after changing the children of a displayed
           // container, so the new layout is computed and drawn.
           this.jPanelInfoKitchen.revalidate();
           this.jPanelInfoKitchen.repaint();
           this.jPanelInfoKitchen.setVisible(true);
           

         }else{
            // Removing the controls does not null the fields, so ipLabel and listModel still load
            // and save ip.label and model.label while out of view.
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

    /**
     * Empty. source.order is read only by saveProperties.
     */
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
                // The loop reads the item count and each port from the combo on the worker thread.
                // It tries every entry in the combo model, eighteen as built in initComponents, in
                // list order, not just the selected one.
                for (int i = 0; i < bipperPortCombo.getItemCount(); i++) {
                    try {
                        String port = bipperPortCombo.getItemAt(i);
                        // A new BipperService is created for each port. A failure in construction
                        // or initialisation on one port is caught below, and the loop moves on.
                        BipperService bipperService = new BipperService(port);
                        // The number is the prefix digit followed by the one-based index padded to
                        // three digits. Prefix 2 with the first port gives 2 and 001, so 2001.
                        // Prefix 0 with the fifth port gives 0005, which Integer.valueOf turns
                        // into 5.
                        String bipper = prefixBipperNumber.getValue() + StringUtils.leftPad(i + 1 + "", 3, "0");
                        // initAndSetNumeroBipper receives the parsed integer, so leading zeros
                        // from a 0 prefix are dropped.
                        bipperService.initAndSetNumeroBipper(Integer.valueOf(bipper));
                    } catch (Exception ex) {
                    // Any exception for a port shows a notification naming that port in the
                    // top-right corner, with 1500 as the duration argument. The exception does not
                    // leave the loop, so the remaining ports are still tried.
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
           // The printer list and the total-on-recap row are visible only while the all-products
           // kitchen recap is enabled. As a ChangeListener it also runs on hover and press,
           // re-applying the same visibility each time.
           this.jListPrinters.setVisible(this.checkTicketCuisine.isSelected());
           this.printTotalRecapPanel.setVisible(this.checkTicketCuisine.isSelected());

    }//GEN-LAST:event_checkTicketCuisineStateChanged

    private void cbDrawerItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbDrawerItemStateChanged
            
    }//GEN-LAST:event_cbDrawerItemStateChanged

    private void cbDrawerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbDrawerActionPerformed
           
    }//GEN-LAST:event_cbDrawerActionPerformed

    /**
     * distingOption has item, change, component-hidden and action listeners, all empty. Loading
     * its value fires them with no effect.
     */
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

    /**
     * Empty. The invoice button flag is read only when saving.
     */
    private void factureStateChanged(ChangeEvent evt) {//GEN-FIRST:event_factureStateChanged
          
    }//GEN-LAST:event_factureStateChanged

    private void mandatory_couvertItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_mandatory_couvertItemStateChanged
            
    }//GEN-LAST:event_mandatory_couvertItemStateChanged

    private void mandatory_couvertActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mandatory_couvertActionPerformed
            
    }//GEN-LAST:event_mandatory_couvertActionPerformed

    private void isTpeConnectedTpeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_isTpeConnectedTpeItemStateChanged
        // The TPE-on-payment-update row follows the terminal box. This also runs when
        // cbStateChanged unticks the terminal box.
        jPanelUseTpeInUpdatePayment.setVisible(isTpeConnectedTpe.isSelected());
    }//GEN-LAST:event_isTpeConnectedTpeItemStateChanged

    private void isTpeConnectedTpeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_isTpeConnectedTpeActionPerformed
          
    }//GEN-LAST:event_isTpeConnectedTpeActionPerformed

    private void protocolComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_protocolComboActionPerformed
            
    }//GEN-LAST:event_protocolComboActionPerformed

    private void protocolComboItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_protocolComboItemStateChanged
            // The merchant row is shown only for the second protocol entry and the ping button
            // only for the fourth. Item events arrive twice per change, deselect then select, and
            // both runs read the current selection, so the result is the same.
            this.jPanelMerchantInfos.setVisible(protocolCombo.getSelectedItem().equals("Nepting"));
            this.jButtonPingYavin.setVisible(protocolCombo.getSelectedItem().equals("Yavin"));

    }//GEN-LAST:event_protocolComboItemStateChanged

    private void auto_closeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auto_closeActionPerformed
           
    }//GEN-LAST:event_auto_closeActionPerformed

    private void auto_closeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_auto_closeStateChanged
            // The timeout combo is visible only while auto-close is ticked. Its selection is saved
            // either way.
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

    /**
     * The handlers from here to the kitchen-bold group are empty. Each box's value reaches config
     * only through saveProperties.
     */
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

    /**
     * Empty. hide.orders is saved with the ternary form.
     */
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
        // A fresh cash-machine service instance is created on each click and asked to close the
        // machine. No state is kept on the panel.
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
     // Uses the terminal manager's shared instance and passes the raw text of adressTPE,
     // unvalidated, together with the flag true.
     YavinManager mYavinManager = YavinManager.getInstance();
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
          // The encoding, code page and RTL rows appear only while Arabic printing is ticked.
          // Their values are saved whether or not they are visible.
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
        // Disabling the table plan hides the mandatory-covers row, and re-enabling it shows the
        // row again. mandatory.couvert is still saved while the row is hidden.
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


    /**
     * Register-role row, hidden by disapearUserParams for users whose role is not 0.
     */
    private JPanel jPanelModelCaisse;

    /**
     * Display-mode row, also hidden for non-zero roles. jPanelInfoKitchen sits inside it.
     */
    private JPanel jPanelTypeCaisse;

    /**
     * Recap item filter combo, translated to and from stored codes by the typeProductsPrinted map
     * and getTypeProductsPrinted.
     */
    private JComboBox<String> listPrintRecapTypeProducts;

    /**
     * Stats e-mail row, hidden for non-zero roles.
     */
    private JPanel statsEmailPanel;


    /**
     * The handlers from here to printTotalOnKioskQrTicketActionPerformed are empty. Each checkbox
     * value is read only when saveProperties runs.
     */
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


    /**
     * Empty. The on-site bip box has only this action listener.
     */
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

    /**
     * Last empty handler. printTotalOnKioskQrTicket reaches config as
     * print.total.on.kiosk.qr.ticket.
     */
    private void printTotalOnKioskQrTicketActionPerformed(ActionEvent evt) {
    }


    // Only users with role "0" see the register type, register model and stats e-mail panels
    public void disapearUserParams() {
        // The role string is compared with 0. The three panels are only hidden, so their controls
        // keep their values and saveProperties still writes them.
        if(!AppLocal.user.getRole().equals("0")) {
            jPanelTypeCaisse.setVisible(false);
            statsEmailPanel.setVisible(false);
            jPanelModelCaisse.setVisible(false);
        }else {
            jPanelTypeCaisse.setVisible(true);
            statsEmailPanel.setVisible(true);
            jPanelModelCaisse.setVisible(true);
        }
    }



    /**
     * Empty. The panel's content comes entirely from loadProperties.
     */
    @Override
    public void activate() {
    }


    /**
     * Converts the recap filter label into the stored code. Tous les produits gives all_products
     * and Les produits préparables gives prepareable. Anything else, including the empty string
     * from a null selection, falls back to all_products.
     */
    private String getTypeProductsPrinted() {
        String strTypeProductPrinted = comboValue(listPrintRecapTypeProducts.getSelectedItem());
        String typeProductPrinted="";
        switch (strTypeProductPrinted) {
            case "Tous les produits":
                typeProductPrinted="all_products";
                break;

            // The label contains an escaped é and must match the combo entry character for
            // character, or the default branch stores all_products.
            case "Les produits pr\u00e9parables":
                typeProductPrinted="prepareable";
                break;

            default:
                typeProductPrinted="all_products";
        }
        return typeProductPrinted;
    }

    // Variables declaration//GEN-BEGIN:variables
    private JPanel ingredientExclusLabelPanel;
    private JPanel ingredientLabelPanel;
    /**
     * Tester button for bipper numbering.
     */
    private JButton jButton1;
    /**
     * Button that closes the cash machine through a new service instance.
     */
    private JButton jCloseCashLogy;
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
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelDefaultEncaissement;
    private JLabel jLabelPrefix;
    private JLabel jLabelPrintRecapTypeItems;
    private JLabel jLabelSizeX;
    private JLabel jLabelSizeY;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel20;
    private JPanel jPanel21;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel24;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelCalculFondCaisse;
    private JPanel jPanelNeptingpParams;
    private JPanel jPanelSizes;
    private JPanel jPaneliconeSynchro;
    private JScrollPane jScrollPane1;
    private JPanel kitcheAllProductsPanel;
    private JCheckBox kitchen_ticket_footer;
    private JCheckBox kitchen_ticket_info_footer;
    private JLabel labelButtonCaisse;
    private JLabel labelPayment;
    private JLabel labelPrintCodePage;
    private JLabel labelPrintEncoding;
    private JLabel label_number_print_delivery;
    private JCheckBox label_size_first;
    /**
     * Raw-typed combo for the options popup colour. Its labels Noir and blanc map to black and
     * white in config.
     */
    private JComboBox listColor;
    /**
     * Raw-typed combo for the default payment mode. Its selection comes from AppLocal and is saved
     * under pos.default.payment.
     */
    private JComboBox listTypesModeEncaissement;
    private JCheckBox mandatory_couvert;
    private JCheckBox master_payment;
    private JCheckBox mode_dev_nepting;
    private JCheckBox nepting_automate;
    private JCheckBox noteAtLabel;
    /**
     * Z print count spinner, saved with String.valueOf.
     */
    private JSpinner numberPrintZ;
    /**
     * Price-digit spinner, saved as the value's text.
     */
    private JSpinner number_digit_product_price;
    private JSpinner number_print_delivery;
    private JCheckBox openDrawer;
    private JPanel optionsKitchenPanel;
    private JCheckBox orderTable;
    private JPanel paneCheckInternet;
    private JPanel paneDeliveryDate;
    private JPanel paneFilter;
    private JPanel paneHideNameApp;
    private JPanel paneHideSubCategories;
    private JPanel paneImagesOptions;
    private JPanel paneImagesProducts;
    private JPanel paneLimitRappelTicket;
    private JPanel paneLockCaisse;
    private JPanel paneNumberOrder;
    private JPanel paneNumberPrintDelivery;
    private JPanel paneNumberPrintZ;
    private JPanel panePendingDeliveryOrders;
    private JPanel panePrefix;
    private JPanel panePriceProductWithBarCode;
    private JPanel panePrintEtiquette;
    private JPanel panePrintRecapDelivery;
    private JPanel panePrintZGlobal;
    private JPanel panePromoCode;
    private JPanel paneShowGOptionInKitchen;
    private JPanel paneTicketNumOrder;
    private JPanel paneUpdatedTicket;
    private JPanel paneValidWithoutPrint;
    private JPanel panelAddCentimeManuel;
    private JPanel panelAddNewLineScreen;
    private JPanel panelBackgroundNumOrder;
    private JPanel panelButtonCaisse;
    private JPanel panelCallCustomer;
    private JPanel panelCashLogyScreenInFront;
    private JPanel panelCashLogypositionX;
    private JPanel panelCashlogyDualScreen;
    private JPanel panelCloseMonayor;
    private JPanel panelDisablePendingOrders;
    private JPanel panelDisplayTime;
    private JPanel panelDownloadTVA;
    private JPanel panelEaselNumber;
    private JPanel panelEncaissementManuel;
    private JPanel panelEncaissemntPariel;
    private JPanel panelFooterTicketKitchen;
    private JPanel panelHideDescriptionInTicket;
    private JPanel panelHideOrders;
    private JPanel panelHideTotalBorneCB;
    private JPanel panelJunior;
    private JPanel panelKitchenTicketByproduct;
    private JPanel panelLabelSizeFirst;
    private JPanel panelMega;
    private JPanel panelPayment;
    private JPanel panelPayment1;
    private JPanel panelPayment_1;
    private JPanel panelPositionY;
    private JPanel panelPrepareOrder;
    private JPanel panelPrintArabic;
    private JPanel panelPrintProductWithExcludedIngredient;
    private JPanel panelPrintTotalOnKioskQrTicket;
    private JPanel panelPrintUpdatedRecapTicket;
    private JPanel panelProductMomentAdvanced;
    private JPanel panelPromotionByLineOrder;
    private JPanel panelSenior;
    private JPanel panelSize1;
    private JPanel panelSize2;
    private JPanel panelSize3;
    private JPanel panelSize4;
    private JPanel panelSize5;
    private JPanel panelSize6;
    private JPanel panelSize7;
    private JPanel panelTicketKitchen;
    private JPanel panelTicketKitchenBold;
    private JPanel panelUpperCaseKitchen;
    private JPanel paneladdButtonAccept;
    private JPanel panelgenerateIdGlobalItem;
    private JPanel panetrackingDeletedLines;
    private JCheckBox pay_partiel_cashlogy;
    private JCheckBox paymentSepare;
    private JCheckBox pendingDeliveryOrders;
    private JPanel planTablePanel;
    private JCheckBox plan_table;
    private JPanel plusTardPanel;
    private JTextField prefix_phone;
    private JPanel printAvoirPanel;
    private JCheckBox printCanceledOrdersOnZ;
    private JPanel printCanceledOrdersOnZPanel;
    private JCheckBox printDetailCanceledOrdersOnZ;
    private JPanel printDetailCanceledOrdersOnZPanel;
    private JCheckBox printIngredientKitchen;
    private JPanel printIngredientKitchenPanel;
    private JCheckBox printLogPanierOnZ;
    private JPanel printLogPanierOnZPanel;
    private JPanel printNameClientPanel;
    private JPanel printNoteLabel;
    private JCheckBox printProductWithExludedIngedient;
    private JCheckBox printRTL;
    private JCheckBox printRecapDelivery;
    private JCheckBox printRecapStandalone;
    private JPanel printRecapStandalonePanel;
    private JPanel printRecapTypeItemsPanel;
    private JCheckBox printTicketAttente;
    private JCheckBox printTotalOnKioskQrTicket;
    private JCheckBox printTotalRecap;
    private JCheckBox printUpdatedRecapTicket;
    private JCheckBox printZBorneOnTrackingOrdersPOS;
    private JPanel printZBorneOnTrackingOrdersPOSPanel;
    private JCheckBox printZGlobal;
    private JCheckBox print_etiquette_take_away;
    private JCheckBox productKitchenBold;
    private JPanel productKitchenPanel;
    private JCheckBox product_moment_advanced;
    private JCheckBox promotion_by_line_order;
    private JTextField quantitySize1;
    private JTextField quantitySize10;
    private JTextField quantitySize2;
    private JTextField quantitySize3;
    private JTextField quantitySize4;
    private JTextField quantitySize5;
    private JTextField quantitySize6;
    private JTextField quantitySize7;
    private JTextField quantitySize8;
    private JTextField quantitySize9;
    private JPanel renduPanel;
    private JCheckBox scanMoreThanOrder;
    private JCheckBox scannBarCodeBorne;
    private JCheckBox scannQR;
    private JCheckBox select_customer;
    private JCheckBox selfCheckoutOnlyCashCheck;
    private JCheckBox sendMonthlyReport;
    private JPanel sendMonthlyReportPanel;
    private JCheckBox separateOption;
    private JPanel serparateOptionsPanel;
    private JCheckBox shiftOption;
    private JPanel shiftOptionPanel;
    private JCheckBox showGOptionInKitchen;
    private JCheckBox showImageOptions;
    private JCheckBox showImageProducts;
    /**
     * Raw-typed combo with the string entries 1 to 8, saved under size.product.
     */
    private JComboBox sizeProduct;
    /**
     * Raw-typed combo with the string entries 1 to 8, saved under size.supplement.
     */
    private JComboBox sizeSupplement;
    private JTextField size_x_screen;
    private JTextField size_y_screen;
    private JCheckBox sourceOrder;
    private JPanel tablePAnel;
    /**
     * Raw-typed combo with two terminal types.
     */
    private JComboBox terminal_type_nepting;
    private JTextField textJunior;
    private JTextField textMega;
    private JTextField textPlusTrad;
    /**
     * Code page text, saved as typed, with 63 substituted when the field is empty.
     */
    private JFormattedTextField textPrintCodePage;
    private JTextField textSenior;
    private JTextField textSize1;
    private JTextField textSize2;
    private JTextField textSize3;
    private JTextField textSize4;
    private JTextField textSize5;
    private JTextField textSize6;
    /**
     * Name of the tenth size row, saved under product.size7.
     */
    private JTextField textSize7;
    private JCheckBox ticketResto;
    private JCheckBox ticket_num_order;
    private JCheckBox trackingDeletedLines;
    private JCheckBox twint;
    private JCheckBox upper_case_kitchen;
    private JCheckBox useNewDesignPopUpOptions;
    private JPanel useNewDesignPopUpOptionsPanel;
    private JCheckBox useTpeInUpdatePayment;
    private JCheckBox validWithoutPrint;
    private JCheckBox writeFondCaisse;
    private JPanel zoneRepartitionLabelPanel;
    private JCheckBox zoneRepartition_ticketRecap;
    private JCheckBox zoneRepartitionticketLabel;
    private JPanel zoneRepatitionticketRecapPanel;
    private JCheckBox zoneRepatitiontkitchen;
    private JPanel zoneRepatitiontkitchenPanel;
    // End of variables declaration//GEN-END:variables
}
