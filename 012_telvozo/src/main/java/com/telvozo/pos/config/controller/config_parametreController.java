/*
 * Builds and runs a settings screen for the point-of-sale app. init sizes the root pane from the
 * screen and fills the choice lists. It then creates one SwitchButton per option, sets each one's
 * start position from a static AppLocal flag, and places it with a label inside a GridPane
 * injected from FXML. Each switch has a mouse handler, held in a field, that flips it between on
 * and off. Eight tab methods swap which section pane sits in gridoption and restyle the eight tab
 * buttons so the selected one stands out. init must run once, after FXML injection, because every
 * host it fills is an injected field.
 */
package com.telvozo.pos.config.controller;

import com.telvozo.components.SwitchButton;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

/**
 * Controller whose FXML-injected fields are the section panes, tab buttons, scroll panes and combo
 * boxes of the settings view. Its private SwitchButton fields hold the toggles that init builds
 * into those panes. The on/off state lives in the SwitchButton objects; none of the handlers shown
 * here assigns anything back to AppLocal.
 */
public class config_parametreController {

    @FXML
    ComboBox conn_Blancecombo;

    /**
     * Receives a single entry in init; with no preselection its value is null until the user picks
     * it.
     */
    @FXML
    ComboBox conn_Tpecombo;

    /**
     * Gets two colour names in init; no default is selected.
     */
    @FXML
    ComboBox listColor;

    /**
     * Lists seven minute durations as display strings; nothing here parses them into numbers.
     */
    @FXML
    ComboBox time_out_inactivity;

    @FXML
    ComboBox delayUnit;

    /**
     * Offers three station modes; init selects none of them.
     */
    @FXML
    ComboBox modecaisse;

    @FXML
    ComboBox model_caisse;

    /**
     * Offers three station roles; init leaves the selection empty.
     */
    @FXML
    ComboBox type_caisse;

    /**
     * Filled with the same 18 port names as conn_Blancecombo, in the same order.
     */
    @FXML
    ComboBox bipper_type;

    /**
     * Together with the next two fields, set to fixed text in init, so any text from the FXML is
     * replaced.
     */
    @FXML
    TextField textJunior;

    @FXML
    TextField textSenior;

    @FXML
    TextField textmege;

    /**
     * The eight tab buttons from here to commande_btn are all restyled by every tab method, so
     * exactly one carries the active shade at a time.
     */
    @FXML
    Button table_btn;

    @FXML
    Button impression_btn;

    @FXML
    Button produits_btn;

    @FXML
    Button bipper_btn;

    @FXML
    Button paymentmode_btn;

    @FXML
    Button encaissement_btn;

    @FXML
    Button qrbarrecode_btn;

    @FXML
    Button commande_btn;

    /**
     * Shown by produitparametre. init sets it to fit its content to the viewport width.
     */
    @FXML
    ScrollPane sasd;

    /**
     * Section shown by impressionparametre; fitted to width in init.
     */
    @FXML
    ScrollPane scrol_imp;

    /**
     * Section shown by encaissement; fitted to width in init.
     */
    @FXML
    ScrollPane encaiss_scrole;

    @FXML
    Label lb1;

    @FXML
    Label lb2;

    /**
     * Root grid. init gives it the screen height and 88% of the screen width as its preferred
     * size.
     */
    @FXML
    GridPane pane_parametre;

    @FXML
    GridPane table_obliger;

    @FXML
    GridPane colonne_numtable;

    @FXML
    GridPane bip_obliger;

    @FXML
    GridPane bloc_bipper;

    @FXML
    GridPane typecmd_popupbipper;

    /**
     * Section that tableparametre places in gridoption, and therefore the one visible right after
     * init.
     */
    @FXML
    GridPane tableparam_pane;

    /**
     * Host that keeps exactly one section at cell (0,0). Each tab method clears it, then adds its
     * own pane.
     */
    @FXML
    GridPane gridoption;

    @FXML
    GridPane bipper_pane;

    @FXML
    GridPane bipper_auto;

    @FXML
    GridPane paymentmode;

    @FXML
    GridPane espese_mode;

    @FXML
    GridPane tr_mode;

    @FXML
    GridPane cb_mode;

    @FXML
    GridPane avoir_mode;

    @FXML
    GridPane cheque_mode;

    @FXML
    GridPane cashDro_mode;

    @FXML
    GridPane debit_mode;

    @FXML
    GridPane twint_mode;

    @FXML
    GridPane product_pane;

    @FXML
    GridPane encaiss_rapide;

    @FXML
    GridPane encaiss_separer;

    @FXML
    GridPane encaiss_maitre;

    /**
     * Besides its FXML children, it receives the code-built hideUpdatedTickets grid at row 7
     * during init.
     */
    @FXML
    GridPane encaissement_pane;

    @FXML
    GridPane checkFondNoir;

    @FXML
    GridPane checkTicketCuisine;

    @FXML
    GridPane printTotalRecap;

    @FXML
    GridPane ingredientExclusAtLabel1;

    @FXML
    GridPane ingredientAtLabel;

    @FXML
    GridPane noteAtLabel;

    @FXML
    GridPane printIngredientKitchen;

    /**
     * Besides its FXML children, it receives the code-built showGOptionInKitchen grid at row 15
     * during init.
     */
    @FXML
    GridPane impression_pane;

    @FXML
    GridPane scannqrcode;

    @FXML
    GridPane scannbarrecode;

    @FXML
    GridPane qrbarrecode_pane;

    @FXML
    GridPane checkRendMonnaie;

    @FXML
    GridPane checkAvoir;

    @FXML
    GridPane printTicketAttente;

    @FXML
    GridPane print_etiquette_take_away;

    @FXML
    GridPane printZGlobal;

    @FXML
    GridPane printRecapDelivery;

    @FXML
    GridPane plus_tard;

    @FXML
    GridPane nbcouvert_obliger;

    /**
     * Hosts a vertical label-over-switch pair. Its label text is the same as the one plan_table
     * gets, so the two rows read alike on screen.
     */
    @FXML
    GridPane plan_table_disable;

    @FXML
    GridPane split_printbyunite;

    @FXML
    GridPane conn_balancetocaisse;

    @FXML
    GridPane conn_TPEtocaisse;

    @FXML
    GridPane shiftOption;

    @FXML
    GridPane distingOption;

    @FXML
    GridPane imageCategory;

    @FXML
    GridPane checkQtt;

    @FXML
    GridPane GroupeOption;

    @FXML
    GridPane separateOption;

    @FXML
    GridPane cbDrawerpane;

    @FXML
    GridPane openDrawerpane;

    @FXML
    GridPane fondCaissepane;

    @FXML
    GridPane writeFondCaisse;

    @FXML
    GridPane identifiantCaisse;

    /**
     * Besides its switch, this host gets the style class btn_closekey in init, as do
     * select_customer and facture.
     */
    @FXML
    GridPane plan_table;

    @FXML
    GridPane select_customer;

    @FXML
    GridPane facture;

    @FXML
    GridPane hide_sub_categories;

    @FXML
    GridPane auto_close;

    @FXML
    GridPane showImageOptions;

    @FXML
    GridPane showImageProducts;

    @FXML
    GridPane ticket_num_order;

    @FXML
    GridPane checkRapelTicket;

    @FXML
    GridPane commande_pane;

    @FXML
    GridPane checkAutoCutter;

    @FXML
    GridPane displayNameServeur;

    @FXML
    GridPane sourceOrder;

    @FXML
    GridPane displayNumberOrder;

    @FXML
    GridPane display_time;

    @FXML
    GridPane customer_name;

    @FXML
    GridPane validWithoutPrint;

    @FXML
    GridPane pendingDeliveryOrders;

    @FXML
    GridPane addDeliveryDate;

    @FXML
    GridPane trackingDeletedLines;

    @FXML
    GridPane checkInternet;

    @FXML
    GridPane addHourToNumberOrder;

    @FXML
    GridPane hideNameApp;

    /* Table Parametre */
    private SwitchButton tableobligatoireswitch;

    /**
     * Built in init and read by affichenumcolonne at click time. Each SwitchButton field below
     * follows this pattern: it is null until init runs, and its handler dereferences it only when
     * a click arrives.
     */
    private SwitchButton colonne_numtableswitch;

    private SwitchButton bip_obligerswitch;

    private SwitchButton bloc_bipperswitch;

    private SwitchButton typecmd_popupbipperswitch;

    private SwitchButton bipperautoswitch;

    /* Mode payment Parametre */
    private SwitchButton cb_modeswitch;

    /**
     * Like the other payment-mode switches, its wrapper is built 61 px wide instead of 59.
     */
    private SwitchButton espese_modeswitch;

    private SwitchButton tr_modeswitch;

    private SwitchButton avoir_modeswitch;

    private SwitchButton cheque_modeswitch;

    private SwitchButton cashDro_modeswitch;

    private SwitchButton debit_modeswitch;

    private SwitchButton twint_modeswitch;

    private SwitchButton encaiss_rapideswitch;

    private SwitchButton encaiss_separerswitch;

    private SwitchButton encaiss_maitreswitch;

    private SwitchButton checkFondNoirswitch;

    private SwitchButton checkTicketCuisineswitch;

    private SwitchButton printTotalRecapswitch;

    private SwitchButton ingredientExclusAtLabel1switch;

    private SwitchButton ingredientAtLabelswitch;

    private SwitchButton noteAtLabelswitch;

    private SwitchButton printIngredientKitchenswitch;

    private SwitchButton scannqrcodeswitch;

    private SwitchButton scannbarrecodeswitch;

    private SwitchButton checkRendMonnaieswitch;

    private SwitchButton checkAvoirswitch;

    private SwitchButton printTicketAttenteswitch;

    private SwitchButton print_etiquette_take_awayswitch;

    private SwitchButton printZGlobalswitch;

    private SwitchButton printRecapDeliveryswitch;

    private SwitchButton plus_tardswitch;

    private SwitchButton nbcouvert_obligerswitch;

    private SwitchButton plan_table_disableswitch;

    private SwitchButton split_printbyuniteswitch;

    private SwitchButton conn_balancetocaisseswitch;

    private SwitchButton conn_TPEtocaisseswitch;

    private SwitchButton shiftOptionswitch;

    private SwitchButton distingOptionswitch;

    private SwitchButton imageCategoryswitch;

    private SwitchButton checkQttswitch;

    private SwitchButton GroupeOptionswitch;

    private SwitchButton separateOptionswitch;

    private SwitchButton cbDrawerswitch;

    private SwitchButton openDrawerswitch;

    private SwitchButton fondCaisseswitch;

    private SwitchButton writeFondCaisseswitch;

    private SwitchButton identifiantCaisseswitch;

    private SwitchButton plan_tableswitch;

    private SwitchButton select_customerswitch;

    private SwitchButton factureswitch;

    private SwitchButton hide_sub_categoriesswitch;

    private SwitchButton auto_closeswitch;

    private SwitchButton showImageOptionsswitch;

    private SwitchButton showImageProductsswitch;

    /**
     * Its host grid is not injected. It is the field hideUpdatedTickets, created in code and added
     * to encaissement_pane by init.
     */
    private SwitchButton hideUpdatedTicketsswitch;

    /**
     * Its host grid is the code-built field showGOptionInKitchen, which init adds to
     * impression_pane.
     */
    private SwitchButton showGOptionInKitchenswitch;

    private SwitchButton ticket_num_orderswitch;

    private SwitchButton checkRapelTicketswitch;

    private SwitchButton checkAutoCutterswitch;

    private SwitchButton displayNameServeurswitch;

    private SwitchButton sourceOrderswitch;

    private SwitchButton displayNumberOrderswitch;

    private SwitchButton display_timeswitch;

    private SwitchButton customer_nameswitch;

    private SwitchButton validWithoutPrintswitch;

    private SwitchButton pendingDeliveryOrdersswitch;

    private SwitchButton addDeliveryDateswitch;

    private SwitchButton trackingDeletedLinesswitch;

    private SwitchButton checkInternetswitch;

    private SwitchButton addHourToNumberOrderswitch;

    private SwitchButton hideNameAppswitch;

    /**
     * Created at construction rather than injected, so it exists before init runs. init adds it to
     * encaissement_pane at column 0, row 7, spanning two columns.
     */
    private GridPane hideUpdatedTickets = new GridPane();

    /**
     * Code-built host for the kitchen option-group switch. init places it at column 0, row 15 of
     * impression_pane, spanning two columns.
     */
    private GridPane showGOptionInKitchen = new GridPane();

    /**
     * Initializes the controller class.
     **/

    public void init()
    {
        // The root takes the full screen height and 88% of the width. On a 1920 by 1080 screen the
        // preferred size becomes 1689.6 by 1080.
        double height = AppVarUtils.getScreenDimension().getHeight();
        double width = AppVarUtils.getScreenDimension().getWidth() * 0.88;
        pane_parametre.setPrefHeight(height);
        pane_parametre.setPrefWidth(width);
        // The arguments are column 0, row 7, column span 2, row span 1. The span lets the switch
        // cell and the label cell sit side by side. Calling init a second time would add the same
        // node again, which JavaFX rejects as a duplicate child.
        encaissement_pane.add(hideUpdatedTickets, 0, 7, 2, 1);
        // Same placement rule at row 15 of the print section. Any FXML child already at that row
        // would overlap it.
        impression_pane.add(showGOptionInKitchen, 0, 15, 2, 1);

        // With fit-to-width, each section's content is resized to the viewport width, so long
        // label rows wrap inside the view instead of widening it.
        sasd.setFitToWidth(true);
        scrol_imp.setFitToWidth(true);
        encaiss_scrole.setFitToWidth(true);
        // Base switch width. Every switch is built 54 wide by 27 high (half of 54). Its wrapper
        // pane adds 5 px on each axis, 59 by 32, except a few that use 7 px for a width of 61.
        double width_sw = 54;

        // The three text fields get fixed starting text on each init, replacing whatever the FXML
        // or an earlier visit left there.
        textJunior.setText("Junior");
        textSenior.setText("Senior");
        textmege.setText("Mega");

        // Shows the table section and marks its tab first. It touches only gridoption and the tab
        // styles, while the switch blocks below fill the section grids directly, so this call can
        // come before them.
        tableparametre();

        // Eighteen entries: eight COM names, four LPT names and six /dev/ttys names. addAll
        // appends, so each extra call to init would list every entry again.
        conn_Blancecombo.getItems().addAll("COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "LPT1", "LPT2",
                "LPT3", "LPT4", "/dev/ttys0", "/dev/ttys1", "/dev/ttys2", "/dev/ttys3", "/dev/ttys4", "/dev/ttys5");

        // A single choice is added; the box still starts with no selection.
        conn_Tpecombo.getItems().add("Concert");

        // Three station modes, in the order shown.
        modecaisse.getItems().addAll("Caisse", "Borne", "Ecran cuisine");

        // Two colour choices; nothing is selected by default.
        listColor.getItems().addAll("Noir", "blanc");

        // Seven durations from 1 to 30 minutes, stored as text such as "5 min" rather than
        // numbers.
        time_out_inactivity.getItems().addAll("1 min", "2 min", "5 min", "10 min", "15 min", "20 min", "30 min");

        // Three roles; index 0 is "Maitre" if a caller reads the selection by position.
        type_caisse.getItems().addAll("Maitre", "Esclave", "Standalone");

        // Three time units, from largest to smallest.
        delayUnit.getItems().addAll("Années", "Mois", "Jours");

        // Two label-printer models, each stored as its display text.
        model_caisse.getItems().addAll("SLCS(Bixolon)", "EPL(Zebra)");

        // The same 18 port names as the balance list, so both boxes offer identical choices.
        bipper_type.getItems().addAll("COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "LPT1", "LPT2",
                "LPT3", "LPT4", "/dev/ttys0", "/dev/ttys1", "/dev/ttys2", "/dev/ttys3", "/dev/ttys4", "/dev/ttys5");

        // Each option follows this recipe. Build a 54 by 27 switch. Attach one handler to both the
        // switch and the node from getButton(), so a click that lands on either one reaches the
        // toggle. Set the start position from an AppLocal flag. Wrap the switch in a small centred
        // GridPane and place it beside a label in the injected host grid. This one starts from
        // AppLocal.ORDER_TABLE.
        tableobligatoireswitch = new SwitchButton(width_sw, width_sw * 0.5);
        tableobligatoireswitch.setOnMouseClicked(ableobligatoireEvent);
        tableobligatoireswitch.getButton().setOnMouseClicked(ableobligatoireEvent);

        // The flag is read once here. Later changes to AppLocal do not move the switch until init
        // runs again.
        if (AppLocal.ORDER_TABLE) {
            tableobligatoireswitch.setOn();
        } else {
            tableobligatoireswitch.setOff();
        }

        // A 5 px column gap. In this vertical layout only column 0 is used, so the gap has no
        // visible effect here.
        table_obliger.setHgap(5);

        Label label_tableobliger = new Label("Table obligatoire");
        label_tableobliger.setAlignment(Pos.CENTER);

        // The wrapper's 59 by 32 preferred size gives the 54 by 27 switch 5 px of room, and
        // Pos.CENTER keeps it centred in that room.
        GridPane tableobligeronoff = new GridPane();
        tableobligeronoff.setPrefWidth(width_sw + 5);
        tableobligeronoff.setPrefHeight(width_sw * 0.5 + 5);
        tableobligeronoff.add(tableobligatoireswitch, 0, 0);
        tableobligeronoff.setAlignment(Pos.CENTER);

        // Label in row 0 and wrapper in row 1 of the same column stack them vertically. The
        // side-by-side hosts further down use columns 0 and 1 instead.
        table_obliger.add(label_tableobliger, 0, 0);
        table_obliger.add(tableobligeronoff, 0, 1);

        // Table-number column switch, starting from AppLocal.PRINT_COLONNE_NUMBER_TABLE and laid
        // out vertically like the previous one.
        colonne_numtableswitch = new SwitchButton(width_sw, width_sw * 0.5);
        colonne_numtableswitch.setOnMouseClicked(affichenumcolonne);
        colonne_numtableswitch.getButton().setOnMouseClicked(affichenumcolonne);

        if (AppLocal.PRINT_COLONNE_NUMBER_TABLE) {
            colonne_numtableswitch.setOn();
        } else {
            colonne_numtableswitch.setOff();
        }

        colonne_numtable.setHgap(5);

        Label colonne_numtable_label = new Label("Affichage colonne Numero Table");
        colonne_numtable_label.setAlignment(Pos.CENTER);

        GridPane colonne_numtableonoff = new GridPane();
        colonne_numtableonoff.setPrefWidth(width_sw + 5);
        colonne_numtableonoff.setPrefHeight(width_sw * 0.5 + 5);
        colonne_numtableonoff.add(colonne_numtableswitch, 0, 0);
        colonne_numtableonoff.setAlignment(Pos.CENTER);

        // Same vertical stacking: label above, switch below.
        colonne_numtable.add(colonne_numtable_label, 0, 0);
        colonne_numtable.add(colonne_numtableonoff, 0, 1);

        // Bip-required switch. Its start comes from AppLocal.BIG_OBLIGER, a flag also read by the
        // later-option, plan-table, customer, invoice, covers and bipper-block switches, so all of
        // these open in the same position.
        bip_obligerswitch = new SwitchButton(width_sw, width_sw * 0.5);
        bip_obligerswitch.setOnMouseClicked(bigobligerEvent);
        bip_obligerswitch.getButton().setOnMouseClicked(bigobligerEvent);

        if (AppLocal.BIG_OBLIGER) {
            bip_obligerswitch.setOn();
        } else {
            bip_obligerswitch.setOff();
        }

        bip_obliger.setHgap(5);

        Label bip_obliger_label = new Label("Bip Obligatoire");
        bip_obliger_label.setAlignment(Pos.CENTER);

        GridPane bip_obligeronoff = new GridPane();
        bip_obligeronoff.setPrefWidth(width_sw + 5);
        bip_obligeronoff.setPrefHeight(width_sw * 0.5 + 5);
        bip_obligeronoff.add(bip_obligerswitch, 0, 0);
        bip_obligeronoff.setAlignment(Pos.CENTER);

        // Label in row 0, switch in row 1.
        bip_obliger.add(bip_obliger_label, 0, 0);
        bip_obliger.add(bip_obligeronoff, 0, 1);

        // "Plus Tard" switch. It starts from AppLocal.BIG_OBLIGER, the same flag as the bip
        // switch, so both always open together on or together off.
        plus_tardswitch = new SwitchButton(width_sw, width_sw * 0.5);
        plus_tardswitch.setOnMouseClicked(plus_tardEvent);
        plus_tardswitch.getButton().setOnMouseClicked(plus_tardEvent);

        if (AppLocal.BIG_OBLIGER) {
            plus_tardswitch.setOn();
        } else {
            plus_tardswitch.setOff();
        }

        plus_tard.setHgap(5);

        Label plus_tard_label = new Label("Plus Tard");
        plus_tard_label.setAlignment(Pos.CENTER);

        GridPane plus_tardonoff = new GridPane();
        plus_tardonoff.setPrefWidth(width_sw + 5);
        plus_tardonoff.setPrefHeight(width_sw * 0.5 + 5);
        plus_tardonoff.add(plus_tardswitch, 0, 0);
        plus_tardonoff.setAlignment(Pos.CENTER);

        // Vertical label-over-switch layout, as in the table section.
        plus_tard.add(plus_tard_label, 0, 0);
        plus_tard.add(plus_tardonoff, 0, 1);

        // Switch for the "Désactiver Plan table" row, started from AppLocal.BIG_OBLIGER.
        plan_table_disableswitch = new SwitchButton(width_sw, width_sw * 0.5);
        plan_table_disableswitch.setOnMouseClicked(plan_table_disableEvent);
        plan_table_disableswitch.getButton().setOnMouseClicked(plan_table_disableEvent);

        if (AppLocal.BIG_OBLIGER) {
            plan_table_disableswitch.setOn();
        } else {
            plan_table_disableswitch.setOff();
        }

        plan_table_disable.setHgap(5);

        Label plan_table_disable_label = new Label("Désactiver Plan table");
        plan_table_disable_label.setAlignment(Pos.CENTER);

        GridPane plan_table_disableonoff = new GridPane();
        plan_table_disableonoff.setPrefWidth(width_sw + 5);
        plan_table_disableonoff.setPrefHeight(width_sw * 0.5 + 5);
        plan_table_disableonoff.add(plan_table_disableswitch, 0, 0);
        plan_table_disableonoff.setAlignment(Pos.CENTER);

        // Label above, switch below in column 0.
        plan_table_disable.add(plan_table_disable_label, 0, 0);
        plan_table_disable.add(plan_table_disableonoff, 0, 1);

        // Second switch that also shows the label "Désactiver Plan table". It has its own field
        // and handler and starts from AppLocal.BIG_OBLIGER.
        plan_tableswitch = new SwitchButton(width_sw, width_sw * 0.5);
        plan_tableswitch.setOnMouseClicked(plan_tableEvent);
        plan_tableswitch.getButton().setOnMouseClicked(plan_tableEvent);

        if (AppLocal.BIG_OBLIGER) {
            plan_tableswitch.setOn();
        } else {
            plan_tableswitch.setOff();
        }

        plan_table.setHgap(5);

        Label plan_table_label = new Label("Désactiver Plan table");
        plan_table_label.setAlignment(Pos.CENTER);

        GridPane plan_tableonoff = new GridPane();
        plan_tableonoff.setPrefWidth(width_sw + 5);
        plan_tableonoff.setPrefHeight(width_sw * 0.5 + 5);
        plan_tableonoff.add(plan_tableswitch, 0, 0);
        plan_tableonoff.setAlignment(Pos.CENTER);

        plan_table.add(plan_table_label, 0, 0);
        plan_table.add(plan_tableonoff, 0, 1);

        // Adds a style class from the application stylesheet to the whole host grid, so its look
        // follows that class rather than the plain grid look.
        plan_table.getStyleClass().add("btn_closekey");

        // Customer-selection switch, started from AppLocal.BIG_OBLIGER and stacked vertically.
        select_customerswitch = new SwitchButton(width_sw, width_sw * 0.5);
        select_customerswitch.setOnMouseClicked(select_customerEvent);
        select_customerswitch.getButton().setOnMouseClicked(select_customerEvent);

        if (AppLocal.BIG_OBLIGER) {
            select_customerswitch.setOn();
        } else {
            select_customerswitch.setOff();
        }

        select_customer.setHgap(5);

        Label select_customer_label = new Label("selectionner client");
        select_customer_label.setAlignment(Pos.CENTER);

        GridPane select_customeronoff = new GridPane();
        select_customeronoff.setPrefWidth(width_sw + 5);
        select_customeronoff.setPrefHeight(width_sw * 0.5 + 5);
        select_customeronoff.add(select_customerswitch, 0, 0);
        select_customeronoff.setAlignment(Pos.CENTER);

        select_customer.add(select_customer_label, 0, 0);
        select_customer.add(select_customeronoff, 0, 1);

        // Gets the same style class as the plan-table host.
        select_customer.getStyleClass().add("btn_closekey");


        // Invoice switch, also started from AppLocal.BIG_OBLIGER. It uses the short label
        // "Facture" and the same vertical layout.
        factureswitch= new SwitchButton(width_sw, width_sw * 0.5);
        factureswitch.setOnMouseClicked(facturebtnEvent);
        factureswitch.getButton().setOnMouseClicked(facturebtnEvent);

        if (AppLocal.BIG_OBLIGER) {
            factureswitch.setOn();
        } else {
            factureswitch.setOff();
        }

        facture.setHgap(5);

        Label factureLabel = new Label("Facture");
        factureLabel.setAlignment(Pos.CENTER);

        GridPane factureonoff = new GridPane();
        factureonoff.setPrefWidth(width_sw + 5);
        factureonoff.setPrefHeight(width_sw * 0.5 + 5);
        factureonoff.add(factureswitch, 0, 0);
        factureonoff.setAlignment(Pos.CENTER);

        facture.add(factureLabel, 0, 0);
        facture.add(factureonoff, 0, 1);

        // Third host with the btn_closekey style class.
        facture.getStyleClass().add("btn_closekey");

        // Covers-required switch, started from AppLocal.BIG_OBLIGER like the other switches in
        // this part of the table section.
        nbcouvert_obligerswitch = new SwitchButton(width_sw, width_sw * 0.5);
        nbcouvert_obligerswitch.setOnMouseClicked(nbcouvert_obligerEvent);
        nbcouvert_obligerswitch.getButton().setOnMouseClicked(nbcouvert_obligerEvent);

        if (AppLocal.BIG_OBLIGER) {
            nbcouvert_obligerswitch.setOn();
        } else {
            nbcouvert_obligerswitch.setOff();
        }

        nbcouvert_obliger.setHgap(5);

        Label pnbcouvert_obliger_label = new Label("Nombre de couvert obligatoire");
        pnbcouvert_obliger_label.setAlignment(Pos.CENTER);

        GridPane pnbcouvert_obligereonoff = new GridPane();
        pnbcouvert_obligereonoff.setPrefWidth(width_sw + 5);
        pnbcouvert_obligereonoff.setPrefHeight(width_sw * 0.5 + 5);
        pnbcouvert_obligereonoff.add(nbcouvert_obligerswitch, 0, 0);
        pnbcouvert_obligereonoff.setAlignment(Pos.CENTER);

        // Label in row 0, switch in row 1.
        nbcouvert_obliger.add(pnbcouvert_obliger_label, 0, 0);
        nbcouvert_obliger.add(pnbcouvert_obligereonoff, 0, 1);

        // Bipper-block switch, started from AppLocal.BIG_OBLIGER. From here on most rows switch to
        // a side-by-side layout.
        bloc_bipperswitch = new SwitchButton(width_sw, width_sw * 0.5);
        bloc_bipperswitch.setOnMouseClicked(blocbipperticketEvent);
        bloc_bipperswitch.getButton().setOnMouseClicked(blocbipperticketEvent);

        if (AppLocal.BIG_OBLIGER) {
            bloc_bipperswitch.setOn();
        } else {
            bloc_bipperswitch.setOff();
        }

        bloc_bipper.setHgap(5);

        Label bloc_bipper_label = new Label("Afficher bloc bipper dans ticket caisse");
        bloc_bipper_label.setAlignment(Pos.CENTER);

        GridPane bloc_bipperonoff = new GridPane();
        bloc_bipperonoff.setPrefWidth(width_sw + 5);
        bloc_bipperonoff.setPrefHeight(width_sw * 0.5 + 5);
        bloc_bipperonoff.add(bloc_bipperswitch, 0, 0);
        bloc_bipperonoff.setAlignment(Pos.CENTER);

        // The label is added first but placed in column 1, and the wrapper goes to column 0. Grid
        // position, not add order, decides what appears on the left, so the switch shows to the
        // left of its text.
        bloc_bipper.add(bloc_bipper_label, 1, 0);
        bloc_bipper.add(bloc_bipperonoff, 0, 0);

        // Switch for hiding the order type in the bipper popup, started from
        // AppLocal.HIDE_TYPE_POPUP_BIPER.
        typecmd_popupbipperswitch = new SwitchButton(width_sw, width_sw * 0.5);
        typecmd_popupbipperswitch.setOnMouseClicked(hidtypecmdpopupbibper);
        typecmd_popupbipperswitch.getButton().setOnMouseClicked(hidtypecmdpopupbibper);

        if (AppLocal.HIDE_TYPE_POPUP_BIPER) {
            typecmd_popupbipperswitch.setOn();
        } else {
            typecmd_popupbipperswitch.setOff();
        }

        typecmd_popupbipper.setHgap(5);

        Label typepopupcmd_label = new Label("Cacher le type de la commande dans pop up Bipper");
        typepopupcmd_label.setAlignment(Pos.CENTER);

        GridPane typecmd_poponoff = new GridPane();
        typecmd_poponoff.setPrefWidth(width_sw + 5);
        typecmd_poponoff.setPrefHeight(width_sw * 0.5 + 5);
        typecmd_poponoff.add(typecmd_popupbipperswitch, 0, 0);
        typecmd_poponoff.setAlignment(Pos.CENTER);

        // Side-by-side again: text in column 1, switch in column 0, with the 5 px gap between
        // them.
        typecmd_popupbipper.add(typepopupcmd_label, 1, 0);
        typecmd_popupbipper.add(typecmd_poponoff, 0, 0);

        // Auto-close-on-inactivity switch, started from AppLocal.AUTO_CLOSE. The timeout duration
        // itself comes from the time_out_inactivity list filled above.
        auto_closeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        auto_closeswitch.setOnMouseClicked(auto_closeEvent);
        auto_closeswitch.getButton().setOnMouseClicked(auto_closeEvent);

        if (AppLocal.AUTO_CLOSE) {
            auto_closeswitch.setOn();
        } else {
            auto_closeswitch.setOff();
        }

        auto_close.setHgap(5);

        Label auto_close_label = new Label("Auto fermeture de la caisse au cas d'incativé");
        auto_close_label.setAlignment(Pos.CENTER);

        GridPane auto_closeponoff = new GridPane();
        auto_closeponoff.setPrefWidth(width_sw + 5);
        auto_closeponoff.setPrefHeight(width_sw * 0.5 + 5);
        auto_closeponoff.add(auto_closeswitch, 0, 0);
        auto_closeponoff.setAlignment(Pos.CENTER);

        // Switch on the left, text on the right.
        auto_close.add(auto_close_label, 1, 0);
        auto_close.add(auto_closeponoff, 0, 0);

        // Option-images switch, started from AppLocal.SHOW_IMAGE_OPTIONS.
        showImageOptionsswitch = new SwitchButton(width_sw, width_sw * 0.5);
        showImageOptionsswitch.setOnMouseClicked(showImageOptionsEvent);
        showImageOptionsswitch.getButton().setOnMouseClicked(showImageOptionsEvent);

        if (AppLocal.SHOW_IMAGE_OPTIONS) {
            showImageOptionsswitch.setOn();
        } else {
            showImageOptionsswitch.setOff();
        }

        showImageOptions.setHgap(5);

        Label showImageOptions_label = new Label("Afficher les images des options");
        showImageOptions_label.setAlignment(Pos.CENTER);

        GridPane showImageOptionsonoff = new GridPane();
        showImageOptionsonoff.setPrefWidth(width_sw + 5);
        showImageOptionsonoff.setPrefHeight(width_sw * 0.5 + 5);
        showImageOptionsonoff.add(showImageOptionsswitch, 0, 0);
        showImageOptionsonoff.setAlignment(Pos.CENTER);

        // Column 1 for the label, column 0 for the switch.
        showImageOptions.add(showImageOptions_label, 1, 0);
        showImageOptions.add(showImageOptionsonoff, 0, 0);

        // Product-images switch, started from AppLocal.SHOW_IMAGE_PRODUCTS.
        showImageProductsswitch = new SwitchButton(width_sw, width_sw * 0.5);
        showImageProductsswitch.setOnMouseClicked(showImageProductsEvent);
        showImageProductsswitch.getButton().setOnMouseClicked(showImageProductsEvent);

        if (AppLocal.SHOW_IMAGE_PRODUCTS) {
            showImageProductsswitch.setOn();
        } else {
            showImageProductsswitch.setOff();
        }

        showImageProducts.setHgap(5);

        Label showImageProducts_label = new Label("Afficher les images des produits");
        showImageProducts_label.setAlignment(Pos.CENTER);

        GridPane showImageProductssonoff = new GridPane();
        showImageProductssonoff.setPrefWidth(width_sw + 5);
        showImageProductssonoff.setPrefHeight(width_sw * 0.5 + 5);
        showImageProductssonoff.add(showImageProductsswitch, 0, 0);
        showImageProductssonoff.setAlignment(Pos.CENTER);

        // Same side-by-side placement as the option-images row.
        showImageProducts.add(showImageProducts_label, 1, 0);
        showImageProducts.add(showImageProductssonoff, 0, 0);

        // Automatic bipper assignment switch, started from AppLocal.BIPPER_AUTO.
        bipperautoswitch = new SwitchButton(width_sw, width_sw * 0.5);
        bipperautoswitch.setOnMouseClicked(autobipperEvent);
        bipperautoswitch.getButton().setOnMouseClicked(autobipperEvent);

        if (AppLocal.BIPPER_AUTO) {
            bipperautoswitch.setOn();
        } else {
            bipperautoswitch.setOff();
        }

        bipper_auto.setHgap(5);

        Label autobipper_label = new Label("Attribution de Bipper automatique");
        autobipper_label.setAlignment(Pos.CENTER);

        GridPane bipper_autoonoff = new GridPane();
        // This wrapper is 61 px wide (54 + 7) instead of 59, giving the switch 2 px more room than
        // most rows.
        bipper_autoonoff.setPrefWidth(width_sw + 7);
        bipper_autoonoff.setPrefHeight(width_sw * 0.5 + 5);
        bipper_autoonoff.add(bipperautoswitch, 0, 0);
        bipper_autoonoff.setAlignment(Pos.CENTER);

        // Here the wrapper is added before the label, but the columns are the same as the other
        // side-by-side rows.
        bipper_auto.add(bipper_autoonoff, 0, 0);
        bipper_auto.add(autobipper_label, 1, 0);

        // First payment-mode switch (cash), started from AppLocal.MODE_CASH. All eight payment
        // modes use the vertical layout with a 61 px wrapper.
        espese_modeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        espese_modeswitch.setOnMouseClicked(payespeceEvent);
        espese_modeswitch.getButton().setOnMouseClicked(payespeceEvent);

        if (AppLocal.MODE_CASH) {
            espese_modeswitch.setOn();
        } else {
            espese_modeswitch.setOff();
        }

        espese_mode.setHgap(5);

        Label especelabel = new Label("Espece");
        especelabel.setAlignment(Pos.CENTER);

        GridPane espese_modeonoff = new GridPane();
        espese_modeonoff.setPrefWidth(width_sw + 7);
        espese_modeonoff.setPrefHeight(width_sw * 0.5 + 5);
        espese_modeonoff.add(espese_modeswitch, 0, 0);
        espese_modeonoff.setAlignment(Pos.CENTER);

        // Label above, switch below, so the payment modes read as a row of small columns when
        // their hosts sit next to each other in the FXML.
        espese_mode.add(especelabel, 0, 0);
        espese_mode.add(espese_modeonoff, 0, 1);

        // Meal-voucher switch, started from AppLocal.MODE_TR.
        tr_modeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        tr_modeswitch.setOnMouseClicked(paytrEvent);
        tr_modeswitch.getButton().setOnMouseClicked(paytrEvent);

        if (AppLocal.MODE_TR) {
            tr_modeswitch.setOn();
        } else {
            tr_modeswitch.setOff();
        }

        tr_mode.setHgap(5);

        // The leading spaces in the text shift "TR" sideways within its label.
        Label trlabel = new Label("  TR");
        trlabel.setAlignment(Pos.CENTER);

        GridPane trpaneonoff = new GridPane();
        trpaneonoff.setPrefWidth(width_sw + 7);
        trpaneonoff.setPrefHeight(width_sw * 0.5 + 5);
        trpaneonoff.add(tr_modeswitch, 0, 0);
        trpaneonoff.setAlignment(Pos.CENTER);

        tr_mode.add(trlabel, 0, 0);
        tr_mode.add(trpaneonoff, 0, 1);

        // Card payment switch, started from AppLocal.MODE_CB.
        cb_modeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        cb_modeswitch.setOnMouseClicked(paycbEvent);
        cb_modeswitch.getButton().setOnMouseClicked(paycbEvent);

        if (AppLocal.MODE_CB) {
            cb_modeswitch.setOn();
        } else {
            cb_modeswitch.setOff();
        }

        cb_mode.setHgap(5);

        // Padded with leading spaces like the TR label.
        Label cblabel = new Label("  CB");
        cblabel.setAlignment(Pos.CENTER);

        GridPane cbpaneonoff = new GridPane();
        cbpaneonoff.setPrefWidth(width_sw + 7);
        cbpaneonoff.setPrefHeight(width_sw * 0.5 + 5);
        cbpaneonoff.add(cb_modeswitch, 0, 0);
        cbpaneonoff.setAlignment(Pos.CENTER);

        cb_mode.add(cblabel, 0, 0);
        cb_mode.add(cbpaneonoff, 0, 1);

        // Credit-note switch, started from AppLocal.MODE_FREE.
        avoir_modeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        avoir_modeswitch.setOnMouseClicked(payavoirEvent);
        avoir_modeswitch.getButton().setOnMouseClicked(payavoirEvent);

        if (AppLocal.MODE_FREE) {
            avoir_modeswitch.setOn();
        } else {
            avoir_modeswitch.setOff();
        }

        avoir_mode.setHgap(5);

        Label avoirlabel = new Label("Avoir");
        avoirlabel.setAlignment(Pos.CENTER);

        GridPane avoir_modepaneonoff = new GridPane();
        avoir_modepaneonoff.setPrefWidth(width_sw + 7);
        avoir_modepaneonoff.setPrefHeight(width_sw * 0.5 + 5);
        avoir_modepaneonoff.add(avoir_modeswitch, 0, 0);
        avoir_modepaneonoff.setAlignment(Pos.CENTER);

        avoir_mode.add(avoirlabel, 0, 0);
        avoir_mode.add(avoir_modepaneonoff, 0, 1);

        // Cheque switch, started from AppLocal.MODE_CHEQUE.
        cheque_modeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        cheque_modeswitch.setOnMouseClicked(payChequeEvent);
        cheque_modeswitch.getButton().setOnMouseClicked(payChequeEvent);

        if (AppLocal.MODE_CHEQUE) {
            cheque_modeswitch.setOn();
        } else {
            cheque_modeswitch.setOff();
        }

        cheque_mode.setHgap(5);

        Label chequelabel = new Label("Cheque");
        chequelabel.setAlignment(Pos.CENTER);

        GridPane cheque_modepaneonoff = new GridPane();
        cheque_modepaneonoff.setPrefWidth(width_sw + 7);
        cheque_modepaneonoff.setPrefHeight(width_sw * 0.5 + 5);
        cheque_modepaneonoff.add(cheque_modeswitch, 0, 0);
        cheque_modepaneonoff.setAlignment(Pos.CENTER);

        cheque_mode.add(chequelabel, 0, 0);
        cheque_mode.add(cheque_modepaneonoff, 0, 1);

        // CashDro switch, started from AppLocal.MODE_CASHDRO.
        cashDro_modeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        cashDro_modeswitch.setOnMouseClicked(paycashdroEvent);
        cashDro_modeswitch.getButton().setOnMouseClicked(paycashdroEvent);

        if (AppLocal.MODE_CASHDRO) {
            cashDro_modeswitch.setOn();
        } else {
            cashDro_modeswitch.setOff();
        }

        cashDro_mode.setHgap(5);

        Label cashDrolabel = new Label("CashDro");
        cashDrolabel.setAlignment(Pos.CENTER);

        GridPane cashDro_modepaneonoff = new GridPane();
        cashDro_modepaneonoff.setPrefWidth(width_sw + 7);
        cashDro_modepaneonoff.setPrefHeight(width_sw * 0.5 + 5);
        cashDro_modepaneonoff.add(cashDro_modeswitch, 0, 0);
        cashDro_modepaneonoff.setAlignment(Pos.CENTER);

        cashDro_mode.add(cashDrolabel, 0, 0);
        cashDro_mode.add(cashDro_modepaneonoff, 0, 1);

        // Debit switch, started from AppLocal.MODE_DEBIT.
        debit_modeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        debit_modeswitch.setOnMouseClicked(paydebitEvent);
        debit_modeswitch.getButton().setOnMouseClicked(paydebitEvent);

        if (AppLocal.MODE_DEBIT) {
            debit_modeswitch.setOn();
        } else {
            debit_modeswitch.setOff();
        }

        debit_mode.setHgap(5);

        Label debitlabel = new Label("Debit");
        debitlabel.setAlignment(Pos.CENTER);

        GridPane debit_modepaneonoff = new GridPane();
        debit_modepaneonoff.setPrefWidth(width_sw + 7);
        debit_modepaneonoff.setPrefHeight(width_sw * 0.5 + 5);
        debit_modepaneonoff.add(debit_modeswitch, 0, 0);
        debit_modepaneonoff.setAlignment(Pos.CENTER);

        debit_mode.add(debitlabel, 0, 0);
        debit_mode.add(debit_modepaneonoff, 0, 1);

        // Twint switch, started from AppLocal.MODE_TWINT. It is the last of the eight payment-mode
        // switches.
        twint_modeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        twint_modeswitch.setOnMouseClicked(paytwintEvent);
        twint_modeswitch.getButton().setOnMouseClicked(paytwintEvent);

        if (AppLocal.MODE_TWINT) {
            twint_modeswitch.setOn();
        } else {
            twint_modeswitch.setOff();
        }

        twint_mode.setHgap(5);

        Label twintlabel = new Label("Twint");
        twintlabel.setAlignment(Pos.CENTER);

        GridPane twint_modepaneonoff = new GridPane();
        twint_modepaneonoff.setPrefWidth(width_sw + 7);
        twint_modepaneonoff.setPrefHeight(width_sw * 0.5 + 5);
        twint_modepaneonoff.add(twint_modeswitch, 0, 0);
        twint_modepaneonoff.setAlignment(Pos.CENTER);

        twint_mode.add(twintlabel, 0, 0);
        twint_mode.add(twint_modepaneonoff, 0, 1);

        // Quick-checkout switch, started from AppLocal.SPEED_ENCAISS. That flag also sets the
        // customer-name, hide-updated-tickets, balance and TPE switches, so all five open in the
        // same position.
        encaiss_rapideswitch = new SwitchButton(width_sw, width_sw * 0.5);
        encaiss_rapideswitch.setOnMouseClicked(encaisserapideEvent);
        encaiss_rapideswitch.getButton().setOnMouseClicked(encaisserapideEvent);

        if (AppLocal.SPEED_ENCAISS) {
            encaiss_rapideswitch.setOn();
        } else {
            encaiss_rapideswitch.setOff();
        }

        encaiss_rapide.setHgap(5);

        Label encaiss_rapide_label = new Label("Encaissement Rapide");
        encaiss_rapide_label.setAlignment(Pos.CENTER);

        GridPane encaiss_rapideonoff = new GridPane();
        encaiss_rapideonoff.setPrefWidth(width_sw + 5);
        encaiss_rapideonoff.setPrefHeight(width_sw * 0.5 + 5);
        encaiss_rapideonoff.add(encaiss_rapideswitch, 0, 0);
        encaiss_rapideonoff.setAlignment(Pos.CENTER);

        // Wrapper at column 0 and label at column 1, the same side-by-side order as the bipper
        // rows.
        encaiss_rapide.add(encaiss_rapideonoff, 0, 0);
        encaiss_rapide.add(encaiss_rapide_label, 1, 0);

        // Switch for hiding the app name on the second screen and kiosk, started from
        // AppLocal.HIDE_NAME_APP.
        hideNameAppswitch = new SwitchButton(width_sw, width_sw * 0.5);
        hideNameAppswitch.setOnMouseClicked(hideNameAppEvent);
        hideNameAppswitch.getButton().setOnMouseClicked(hideNameAppEvent);

        if (AppLocal.HIDE_NAME_APP) {
            hideNameAppswitch.setOn();
        } else {
            hideNameAppswitch.setOff();
        }

        hideNameApp.setHgap(5);

        Label hideNameApp_label = new Label("Cacher le nom de l'application sur double ecran et la borne");
        hideNameApp_label.setAlignment(Pos.CENTER);

        GridPane hideNameApponoff = new GridPane();
        hideNameApponoff.setPrefWidth(width_sw + 5);
        hideNameApponoff.setPrefHeight(width_sw * 0.5 + 5);
        hideNameApponoff.add(hideNameAppswitch, 0, 0);
        hideNameApponoff.setAlignment(Pos.CENTER);

        // Switch left, long label right.
        hideNameApp.add(hideNameApponoff, 0, 0);
        hideNameApp.add(hideNameApp_label, 1, 0);

        // Switch for appending the hour to the order number, started from
        // AppLocal.ADD_HOUR_TO_NUMBER_ORDER.
        addHourToNumberOrderswitch = new SwitchButton(width_sw, width_sw * 0.5);
        addHourToNumberOrderswitch.setOnMouseClicked(addHourToNumberOrderEvent);
        addHourToNumberOrderswitch.getButton().setOnMouseClicked(addHourToNumberOrderEvent);

        if (AppLocal.ADD_HOUR_TO_NUMBER_ORDER) {
            addHourToNumberOrderswitch.setOn();
        } else {
            addHourToNumberOrderswitch.setOff();
        }

        addHourToNumberOrder.setHgap(5);

        Label addhourtoorder_label = new Label("Ajouter l'heure au numéro de la commande");
        addhourtoorder_label.setAlignment(Pos.CENTER);

        // A wrapper like the others, 59 by 32.
        GridPane eaddhourtoorderonoff = new GridPane();
        eaddhourtoorderonoff.setPrefWidth(width_sw + 5);
        eaddhourtoorderonoff.setPrefHeight(width_sw * 0.5 + 5);
        eaddhourtoorderonoff.add(addHourToNumberOrderswitch, 0, 0);
        eaddhourtoorderonoff.setAlignment(Pos.CENTER);

        addHourToNumberOrder.add(eaddhourtoorderonoff, 0, 0);
        addHourToNumberOrder.add(addhourtoorder_label, 1, 0);

        // Internet-check switch, started from AppLocal.CHECK_INTERNET.
        checkInternetswitch = new SwitchButton(width_sw, width_sw * 0.5);
        checkInternetswitch.setOnMouseClicked(checkInternetEvent);
        checkInternetswitch.getButton().setOnMouseClicked(checkInternetEvent);

        if (AppLocal.CHECK_INTERNET) {
            checkInternetswitch.setOn();
        } else {
            checkInternetswitch.setOff();
        }

        checkInternet.setHgap(5);

        Label checkInternet_label = new Label("Vérifier l'acces à l'internet");
        checkInternet_label.setAlignment(Pos.CENTER);

        GridPane checkInternetonoff = new GridPane();
        checkInternetonoff.setPrefWidth(width_sw + 5);
        checkInternetonoff.setPrefHeight(width_sw * 0.5 + 5);
        checkInternetonoff.add(checkInternetswitch, 0, 0);
        checkInternetonoff.setAlignment(Pos.CENTER);

        checkInternet.add(checkInternetonoff, 0, 0);
        checkInternet.add(checkInternet_label, 1, 0);

        // Deleted-line tracking switch, started from AppLocal.TRACKING_DELETED_LINES_ORDER.
        trackingDeletedLinesswitch = new SwitchButton(width_sw, width_sw * 0.5);
        trackingDeletedLinesswitch.setOnMouseClicked(trackingDeletedLinesEvent);
        trackingDeletedLinesswitch.getButton().setOnMouseClicked(trackingDeletedLinesEvent);

        if (AppLocal.TRACKING_DELETED_LINES_ORDER) {
            trackingDeletedLinesswitch.setOn();
        } else {
            trackingDeletedLinesswitch.setOff();
        }

        trackingDeletedLines.setHgap(5);

        Label trackingDeletedLines_label = new Label("Suivie les lignes de commandes suppriméese");
        trackingDeletedLines_label.setAlignment(Pos.CENTER);

        GridPane trackingDeletedLinesonoff = new GridPane();
        trackingDeletedLinesonoff.setPrefWidth(width_sw + 5);
        trackingDeletedLinesonoff.setPrefHeight(width_sw * 0.5 + 5);
        trackingDeletedLinesonoff.add(trackingDeletedLinesswitch, 0, 0);
        trackingDeletedLinesonoff.setAlignment(Pos.CENTER);

        trackingDeletedLines.add(trackingDeletedLinesonoff, 0, 0);
        trackingDeletedLines.add(trackingDeletedLines_label, 1, 0);

        // Switch for putting delivery orders on hold, started from
        // AppLocal.PENDING_DELIVERY_ORDERS.
        pendingDeliveryOrdersswitch = new SwitchButton(width_sw, width_sw * 0.5);
        pendingDeliveryOrdersswitch.setOnMouseClicked(pendingDeliveryOrdersEvent);
        pendingDeliveryOrdersswitch.getButton().setOnMouseClicked(pendingDeliveryOrdersEvent);

        if (AppLocal.PENDING_DELIVERY_ORDERS) {
            pendingDeliveryOrdersswitch.setOn();
        } else {
            pendingDeliveryOrdersswitch.setOff();
        }

        pendingDeliveryOrders.setHgap(5);

        Label pendingDeliveryOrders_label = new Label("Mettre en attente les commandes en livraison");
        pendingDeliveryOrders_label.setAlignment(Pos.CENTER);

        GridPane pendingDeliveryOrdersonoff = new GridPane();
        pendingDeliveryOrdersonoff.setPrefWidth(width_sw + 5);
        pendingDeliveryOrdersonoff.setPrefHeight(width_sw * 0.5 + 5);
        pendingDeliveryOrdersonoff.add(pendingDeliveryOrdersswitch, 0, 0);
        pendingDeliveryOrdersonoff.setAlignment(Pos.CENTER);

        pendingDeliveryOrders.add(pendingDeliveryOrdersonoff, 0, 0);
        pendingDeliveryOrders.add(pendingDeliveryOrders_label, 1, 0);

        // Switch for validating orders without printing, started from
        // AppLocal.VALID_WITHOUT_PRINT.
        validWithoutPrintswitch = new SwitchButton(width_sw, width_sw * 0.5);
        validWithoutPrintswitch.setOnMouseClicked(validWithoutPrintEvent);
        validWithoutPrintswitch.getButton().setOnMouseClicked(validWithoutPrintEvent);

        if (AppLocal.VALID_WITHOUT_PRINT) {
            validWithoutPrintswitch.setOn();
        } else {
            validWithoutPrintswitch.setOff();
        }

        validWithoutPrint.setHgap(5);

        Label validWithoutPrint_label = new Label("Valider les commandes sans impression des tickets");
        validWithoutPrint_label.setAlignment(Pos.CENTER);

        GridPane validWithoutPrintonoff = new GridPane();
        validWithoutPrintonoff.setPrefWidth(width_sw + 5);
        validWithoutPrintonoff.setPrefHeight(width_sw * 0.5 + 5);
        validWithoutPrintonoff.add(validWithoutPrintswitch, 0, 0);
        validWithoutPrintonoff.setAlignment(Pos.CENTER);

        validWithoutPrint.add(validWithoutPrintonoff, 0, 0);
        validWithoutPrint.add(validWithoutPrint_label, 1, 0);

        // Customer-name switch. It starts from AppLocal.SPEED_ENCAISS, not a flag of its own, so
        // it opens in the same position as the quick-checkout switch.
        customer_nameswitch = new SwitchButton(width_sw, width_sw * 0.5);
        customer_nameswitch.setOnMouseClicked(customer_nameEvent);
        customer_nameswitch.getButton().setOnMouseClicked(customer_nameEvent);

        if (AppLocal.SPEED_ENCAISS) {
            customer_nameswitch.setOn();
        } else {
            customer_nameswitch.setOff();
        }

        customer_name.setHgap(5);

        Label customer_name_label = new Label("Ajouter le nom client dans la commande");
        customer_name_label.setAlignment(Pos.CENTER);

        GridPane customer_nameonoff = new GridPane();
        customer_nameonoff.setPrefWidth(width_sw + 5);
        customer_nameonoff.setPrefHeight(width_sw * 0.5 + 5);
        customer_nameonoff.add(customer_nameswitch, 0, 0);
        customer_nameonoff.setAlignment(Pos.CENTER);

        customer_name.add(customer_nameonoff, 0, 0);
        customer_name.add(customer_name_label, 1, 0);

        // Switch for product display hours, started from AppLocal.DISPLAY_TIME_ENABLED.
        display_timeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        display_timeswitch.setOnMouseClicked(display_timeEvent);
        display_timeswitch.getButton().setOnMouseClicked(display_timeEvent);

        if (AppLocal.DISPLAY_TIME_ENABLED) {
            display_timeswitch.setOn();
        } else {
            display_timeswitch.setOff();
        }

        display_time.setHgap(5);

        Label display_time_label = new Label("Activer les horaire d'affichage pour les produits");
        display_time_label.setAlignment(Pos.CENTER);

        GridPane display_timeonoff = new GridPane();
        display_timeonoff.setPrefWidth(width_sw + 5);
        display_timeonoff.setPrefHeight(width_sw * 0.5 + 5);
        display_timeonoff.add(display_timeswitch, 0, 0);
        display_timeonoff.setAlignment(Pos.CENTER);

        display_time.add(display_timeonoff, 0, 0);
        display_time.add(display_time_label, 1, 0);

        // Switch for the order number on kitchen tickets, started from AppLocal.DISPLAY_NUM_ORDER.
        displayNumberOrderswitch = new SwitchButton(width_sw, width_sw * 0.5);
        displayNumberOrderswitch.setOnMouseClicked(displayNumberOrderEvent);
        displayNumberOrderswitch.getButton().setOnMouseClicked(displayNumberOrderEvent);

        if (AppLocal.DISPLAY_NUM_ORDER) {
            displayNumberOrderswitch.setOn();
        } else {
            displayNumberOrderswitch.setOff();
        }

        displayNumberOrder.setHgap(5);

        Label displayNumberOrder_label = new Label("Afficher numéro de la commande dans ticket  cuisine");
        displayNumberOrder_label.setAlignment(Pos.CENTER);

        GridPane displayNumberOrderonoff = new GridPane();
        displayNumberOrderonoff.setPrefWidth(width_sw + 5);
        displayNumberOrderonoff.setPrefHeight(width_sw * 0.5 + 5);
        displayNumberOrderonoff.add(displayNumberOrderswitch, 0, 0);
        displayNumberOrderonoff.setAlignment(Pos.CENTER);

        displayNumberOrder.add(displayNumberOrderonoff, 0, 0);
        displayNumberOrder.add(displayNumberOrder_label, 1, 0);

        // Switch for the advanced on-hold order module, started from
        // AppLocal.SOURCE_ORDER_TAKE_AWAY.
        sourceOrderswitch = new SwitchButton(width_sw, width_sw * 0.5);
        sourceOrderswitch.setOnMouseClicked(sourceOrderEvent);
        sourceOrderswitch.getButton().setOnMouseClicked(sourceOrderEvent);

        if (AppLocal.SOURCE_ORDER_TAKE_AWAY) {
            sourceOrderswitch.setOn();
        } else {
            sourceOrderswitch.setOff();
        }

        sourceOrder.setHgap(5);

        Label sourceOrder_label = new Label("module commande en attente avancé");
        sourceOrder_label.setAlignment(Pos.CENTER);

        GridPane sourceOrderonoff = new GridPane();
        sourceOrderonoff.setPrefWidth(width_sw + 5);
        sourceOrderonoff.setPrefHeight(width_sw * 0.5 + 5);
        sourceOrderonoff.add(sourceOrderswitch, 0, 0);
        sourceOrderonoff.setAlignment(Pos.CENTER);

        sourceOrder.add(sourceOrderonoff, 0, 0);
        sourceOrder.add(sourceOrder_label, 1, 0);

        // Switch for the server name on kitchen tickets, started from
        // AppLocal.DISPLAY_NAME_SERVER.
        displayNameServeurswitch = new SwitchButton(width_sw, width_sw * 0.5);
        displayNameServeurswitch.setOnMouseClicked(displayNameServeurEvent);
        displayNameServeurswitch.getButton().setOnMouseClicked(displayNameServeurEvent);

        if (AppLocal.DISPLAY_NAME_SERVER) {
            displayNameServeurswitch.setOn();
        } else {
            displayNameServeurswitch.setOff();
        }

        displayNameServeur.setHgap(5);

        Label displayNameServeure_label = new Label("Afficher le nom de serveur dans ticket cuisine");
        displayNameServeure_label.setAlignment(Pos.CENTER);

        GridPane displayNameServeuronoff = new GridPane();
        displayNameServeuronoff.setPrefWidth(width_sw + 5);
        displayNameServeuronoff.setPrefHeight(width_sw * 0.5 + 5);
        displayNameServeuronoff.add(displayNameServeurswitch, 0, 0);
        displayNameServeuronoff.setAlignment(Pos.CENTER);

        displayNameServeur.add(displayNameServeuronoff, 0, 0);
        displayNameServeur.add(displayNameServeure_label, 1, 0);

        // Fills the code-built hideUpdatedTickets grid, which init already placed in
        // encaissement_pane. The switch starts from AppLocal.SPEED_ENCAISS.
        hideUpdatedTicketsswitch = new SwitchButton(width_sw, width_sw * 0.5);
        hideUpdatedTicketsswitch.setOnMouseClicked(hideUpdatedTicketsEvent);
        hideUpdatedTicketsswitch.getButton().setOnMouseClicked(hideUpdatedTicketsEvent);

        if (AppLocal.SPEED_ENCAISS) {
            hideUpdatedTicketsswitch.setOn();
        } else {
            hideUpdatedTicketsswitch.setOff();
        }

        hideUpdatedTickets.setHgap(5);

        Label hideULabel = new Label("Cacher les bouttons d'impression addition des commandes modifiés");
        hideULabel.setAlignment(Pos.CENTER);

        GridPane hideUeonoff = new GridPane();
        hideUeonoff.setPrefWidth(width_sw + 5);
        hideUeonoff.setPrefHeight(width_sw * 0.5 + 5);
        hideUeonoff.add(hideUpdatedTicketsswitch, 0, 0);
        hideUeonoff.setAlignment(Pos.CENTER);

        // Label to column 1, switch to column 0. The two columns fit because the host spans two
        // columns of encaissement_pane.
        hideUpdatedTickets.add(hideULabel, 1, 0);
        hideUpdatedTickets.add(hideUeonoff, 0, 0);

        // Switch for adding a handover date to orders, started from AppLocal.ADD_DELIVERY_DATE.
        addDeliveryDateswitch = new SwitchButton(width_sw, width_sw * 0.5);
        addDeliveryDateswitch.setOnMouseClicked(addDeliveryDateEvent);
        addDeliveryDateswitch.getButton().setOnMouseClicked(addDeliveryDateEvent);

        if (AppLocal.ADD_DELIVERY_DATE) {
            addDeliveryDateswitch.setOn();
        } else {
            addDeliveryDateswitch.setOff();
        }

        addDeliveryDate.setHgap(5);

        Label addDeliveryDate_label = new Label("Ajouter date de remise des commandes");
        addDeliveryDate_label.setAlignment(Pos.CENTER);

        GridPane addDeliveryDateonoff = new GridPane();
        addDeliveryDateonoff.setPrefWidth(width_sw + 5);
        addDeliveryDateonoff.setPrefHeight(width_sw * 0.5 + 5);
        addDeliveryDateonoff.add(addDeliveryDateswitch, 0, 0);
        addDeliveryDateonoff.setAlignment(Pos.CENTER);

        addDeliveryDate.add(addDeliveryDateonoff, 0, 0);
        addDeliveryDate.add(addDeliveryDate_label, 1, 0);

        // Balance-connection switch. It starts from AppLocal.SPEED_ENCAISS and not from the port
        // choice in conn_Blancecombo; the two controls are not linked here.
        conn_balancetocaisseswitch = new SwitchButton(width_sw, width_sw * 0.5);
        conn_balancetocaisseswitch.setOnMouseClicked(conn_balancetocaisseEvent);
        conn_balancetocaisseswitch.getButton().setOnMouseClicked(conn_balancetocaisseEvent);

        if (AppLocal.SPEED_ENCAISS) {
            conn_balancetocaisseswitch.setOn();
        } else {
            conn_balancetocaisseswitch.setOff();
        }

        conn_balancetocaisse.setHgap(5);

        Label conn_balancetocaisse_label = new Label("Connecter la Balance à la caisse");
        conn_balancetocaisse_label.setAlignment(Pos.CENTER);

        GridPane conn_balancetocaisseonoff = new GridPane();
        conn_balancetocaisseonoff.setPrefWidth(width_sw + 5);
        conn_balancetocaisseonoff.setPrefHeight(width_sw * 0.5 + 5);
        conn_balancetocaisseonoff.add(conn_balancetocaisseswitch, 0, 0);
        conn_balancetocaisseonoff.setAlignment(Pos.CENTER);

        conn_balancetocaisse.add(conn_balancetocaisseonoff, 0, 0);
        conn_balancetocaisse.add(conn_balancetocaisse_label, 1, 0);

        // Switch for opening the drawer on card payment, started from AppLocal.CB_DRAWER. That
        // flag also starts the station-id, open-drawer and order-number-ticket switches.
        cbDrawerswitch = new SwitchButton(width_sw, width_sw * 0.5);
        cbDrawerswitch.setOnMouseClicked(cbDrawerEvent);
        cbDrawerswitch.getButton().setOnMouseClicked(cbDrawerEvent);

        if (AppLocal.CB_DRAWER) {
            cbDrawerswitch.setOn();
        } else {
            cbDrawerswitch.setOff();
        }

        cbDrawerpane.setHgap(5);

        Label cbDrawer_label = new Label("Ouvrir le tiroir au cas de paiement par CB");
        cbDrawer_label.setAlignment(Pos.CENTER);

        GridPane cbDraweRonoff = new GridPane();
        cbDraweRonoff.setPrefWidth(width_sw + 5);
        cbDraweRonoff.setPrefHeight(width_sw * 0.5 + 5);
        cbDraweRonoff.add(cbDrawerswitch, 0, 0);
        cbDraweRonoff.setAlignment(Pos.CENTER);

        // The host is cbDrawerpane. Its name differs from the switch field's name, but the layout
        // is the same side-by-side one.
        cbDrawerpane.add(cbDraweRonoff, 0, 0);
        cbDrawerpane.add(cbDrawer_label, 1, 0);

        // Switch for adding the station id to order numbers. It starts from AppLocal.CB_DRAWER, so
        // it opens in the same position as the card-drawer switch.
        identifiantCaisseswitch = new SwitchButton(width_sw, width_sw * 0.5);
        identifiantCaisseswitch.setOnMouseClicked(identifiantCaisseEvent);
        identifiantCaisseswitch.getButton().setOnMouseClicked(identifiantCaisseEvent);

        if (AppLocal.CB_DRAWER) {
            identifiantCaisseswitch.setOn();
        } else {
            identifiantCaisseswitch.setOff();
        }

        identifiantCaisse.setHgap(5);

        Label identifiantCaisse_label = new Label("Ajouter identifiant caisse au numéro de la commande");
        identifiantCaisse_label.setAlignment(Pos.CENTER);

        GridPane identifiantCaisseOnoff = new GridPane();
        identifiantCaisseOnoff.setPrefWidth(width_sw + 5);
        identifiantCaisseOnoff.setPrefHeight(width_sw * 0.5 + 5);
        identifiantCaisseOnoff.add(identifiantCaisseswitch, 0, 0);
        identifiantCaisseOnoff.setAlignment(Pos.CENTER);

        identifiantCaisse.add(identifiantCaisseOnoff, 0, 0);
        identifiantCaisse.add(identifiantCaisse_label, 1, 0);

        // Cash-float display switch, started from AppLocal.FOND_CAISSE and hosted by
        // fondCaissepane.
        fondCaisseswitch = new SwitchButton(width_sw, width_sw * 0.5);
        fondCaisseswitch.setOnMouseClicked(fondCaisseEvent);
        fondCaisseswitch.getButton().setOnMouseClicked(fondCaisseEvent);

        if (AppLocal.FOND_CAISSE) {
            fondCaisseswitch.setOn();
        } else {
            fondCaisseswitch.setOff();
        }

        fondCaissepane.setHgap(5);

        Label fondCaisselabel = new Label("Afficher Fond de caisse");
        fondCaisselabel.setAlignment(Pos.CENTER);

        GridPane fondCaisseonoff = new GridPane();
        fondCaisseonoff.setPrefWidth(width_sw + 5);
        fondCaisseonoff.setPrefHeight(width_sw * 0.5 + 5);
        fondCaisseonoff.add(fondCaisseswitch, 0, 0);
        fondCaisseonoff.setAlignment(Pos.CENTER);

        fondCaissepane.add(fondCaisseonoff, 0, 0);
        fondCaissepane.add(fondCaisselabel, 1, 0);

        // Switch for opening the drawer after checkout, started from AppLocal.CB_DRAWER and hosted
        // by openDrawerpane.
        openDrawerswitch = new SwitchButton(width_sw, width_sw * 0.5);
        openDrawerswitch.setOnMouseClicked(openDrawerEvent);
        openDrawerswitch.getButton().setOnMouseClicked(openDrawerEvent);

        if (AppLocal.CB_DRAWER) {
            openDrawerswitch.setOn();
        } else {
            openDrawerswitch.setOff();
        }

        openDrawerpane.setHgap(5);

        Label openDrawerlabel = new Label("Ouvrir le Tiroir Après l'encaissement");
        openDrawerlabel.setAlignment(Pos.CENTER);

        GridPane openDraweronoff = new GridPane();
        openDraweronoff.setPrefWidth(width_sw + 5);
        openDraweronoff.setPrefHeight(width_sw * 0.5 + 5);
        openDraweronoff.add(openDrawerswitch, 0, 0);
        openDraweronoff.setAlignment(Pos.CENTER);

        openDrawerpane.add(openDraweronoff, 0, 0);
        openDrawerpane.add(openDrawerlabel, 1, 0);

        // Order-number ticket switch, also started from AppLocal.CB_DRAWER.
        ticket_num_orderswitch = new SwitchButton(width_sw, width_sw * 0.5);
        ticket_num_orderswitch.setOnMouseClicked(ticket_num_orderEvent);
        ticket_num_orderswitch.getButton().setOnMouseClicked(ticket_num_orderEvent);

        if (AppLocal.CB_DRAWER) {
            ticket_num_orderswitch.setOn();
        } else {
            ticket_num_orderswitch.setOff();
        }

        ticket_num_order.setHgap(5);

        Label ticket_num_orderlabel = new Label("Sortir Ticket N° de commande");
        ticket_num_orderlabel.setAlignment(Pos.CENTER);

        // Wrapper for the order-number ticket switch, 59 by 32.
        GridPane oticket_num_orderonoff = new GridPane();
        oticket_num_orderonoff.setPrefWidth(width_sw + 5);
        oticket_num_orderonoff.setPrefHeight(width_sw * 0.5 + 5);
        oticket_num_orderonoff.add(ticket_num_orderswitch, 0, 0);
        oticket_num_orderonoff.setAlignment(Pos.CENTER);

        ticket_num_order.add(oticket_num_orderonoff, 0, 0);
        ticket_num_order.add(ticket_num_orderlabel, 1, 0);

        // Payment-terminal connection switch, started from AppLocal.SPEED_ENCAISS. The terminal
        // choice itself is in conn_Tpecombo.
        conn_TPEtocaisseswitch = new SwitchButton(width_sw, width_sw * 0.5);
        conn_TPEtocaisseswitch.setOnMouseClicked(conn_TPEtocaisseEvent);
        conn_TPEtocaisseswitch.getButton().setOnMouseClicked(conn_TPEtocaisseEvent);

        if (AppLocal.SPEED_ENCAISS) {
            conn_TPEtocaisseswitch.setOn();
        } else {
            conn_TPEtocaisseswitch.setOff();
        }

        conn_TPEtocaisse.setHgap(5);

        Label conn_TPEtocaisse_label = new Label("Connecter le TPE à la caisse");
        conn_TPEtocaisse_label.setAlignment(Pos.CENTER);

        GridPane conn_TPEtocaisseonoff = new GridPane();
        conn_TPEtocaisseonoff.setPrefWidth(width_sw + 5);
        conn_TPEtocaisseonoff.setPrefHeight(width_sw * 0.5 + 5);
        conn_TPEtocaisseonoff.add(conn_TPEtocaisseswitch, 0, 0);
        conn_TPEtocaisseonoff.setAlignment(Pos.CENTER);

        conn_TPEtocaisse.add(conn_TPEtocaisseonoff, 0, 0);
        conn_TPEtocaisse.add(conn_TPEtocaisse_label, 1, 0);

        // Split-checkout switch, started from AppLocal.ENCAISS_SEPARER.
        encaiss_separerswitch = new SwitchButton(width_sw, width_sw * 0.5);
        encaiss_separerswitch.setOnMouseClicked(encaisseseparerEvent);
        encaiss_separerswitch.getButton().setOnMouseClicked(encaisseseparerEvent);

        if (AppLocal.ENCAISS_SEPARER) {
            encaiss_separerswitch.setOn();
        } else {
            encaiss_separerswitch.setOff();
        }

        encaiss_separer.setHgap(5);

        Label encaiss_separer_label = new Label("Encaissement Séparer");
        encaiss_separer_label.setAlignment(Pos.CENTER);

        GridPane encaiss_separeronoff = new GridPane();
        encaiss_separeronoff.setPrefWidth(width_sw + 5);
        encaiss_separeronoff.setPrefHeight(width_sw * 0.5 + 5);
        encaiss_separeronoff.add(encaiss_separerswitch, 0, 0);
        encaiss_separeronoff.setAlignment(Pos.CENTER);

        encaiss_separer.add(encaiss_separeronoff, 0, 0);
        encaiss_separer.add(encaiss_separer_label, 1, 0);

        // Master-station checkout switch, started from AppLocal.ENCAISS_CAISSE_MAITRE.
        encaiss_maitreswitch = new SwitchButton(width_sw, width_sw * 0.5);
        encaiss_maitreswitch.setOnMouseClicked(encaissemaitreEvent);
        encaiss_maitreswitch.getButton().setOnMouseClicked(encaissemaitreEvent);

        if (AppLocal.ENCAISS_CAISSE_MAITRE) {
            encaiss_maitreswitch.setOn();
        } else {
            encaiss_maitreswitch.setOff();
        }

        encaiss_maitre.setHgap(5);

        Label encaiss_maitre_label = new Label("Activer encaissement au caisse maitre");
        encaiss_maitre_label.setAlignment(Pos.CENTER);

        GridPane encaiss_maitreonoff = new GridPane();
        encaiss_maitreonoff.setPrefWidth(width_sw + 5);
        encaiss_maitreonoff.setPrefHeight(width_sw * 0.5 + 5);
        encaiss_maitreonoff.add(encaiss_maitreswitch, 0, 0);
        encaiss_maitreonoff.setAlignment(Pos.CENTER);

        encaiss_maitre.add(encaiss_maitreonoff, 0, 0);
        encaiss_maitre.add(encaiss_maitre_label, 1, 0);

        // Switch for black-background kitchen printing. It starts from
        // AppLocal.impression_management, a flag that also starts the next five print switches and
        // the kitchen-ingredients switch.
        checkFondNoirswitch = new SwitchButton(width_sw, width_sw * 0.5);
        checkFondNoirswitch.setOnMouseClicked(checkFondNoirswitchEvent);
        checkFondNoirswitch.getButton().setOnMouseClicked(checkFondNoirswitchEvent);

        if (AppLocal.impression_management) {
            checkFondNoirswitch.setOn();
        } else {
            checkFondNoirswitch.setOff();
        }

        checkFondNoir.setHgap(5);

        Label checkFondNoir_label = new Label("imprimer les produit dans ticket cuisine avec fond noir");
        checkFondNoir_label.setAlignment(Pos.CENTER);

        GridPane checkFondNoironoff = new GridPane();
        checkFondNoironoff.setPrefWidth(width_sw + 5);
        checkFondNoironoff.setPrefHeight(width_sw * 0.5 + 5);
        checkFondNoironoff.add(checkFondNoirswitch, 0, 0);
        checkFondNoironoff.setAlignment(Pos.CENTER);

        checkFondNoir.add(checkFondNoironoff, 0, 0);
        checkFondNoir.add(checkFondNoir_label, 1, 0);

        // All-products kitchen ticket switch, started from AppLocal.impression_management.
        checkTicketCuisineswitch = new SwitchButton(width_sw, width_sw * 0.5);
        checkTicketCuisineswitch.setOnMouseClicked(checkTicketCuisineEvent);
        checkTicketCuisineswitch.getButton().setOnMouseClicked(checkTicketCuisineEvent);

        if (AppLocal.impression_management) {
            checkTicketCuisineswitch.setOn();
        } else {
            checkTicketCuisineswitch.setOff();
        }

        checkTicketCuisine.setHgap(5);

        Label checkTicketCuisine_label = new Label("imprimer ticket cuisine avec tous les produits");
        checkTicketCuisine_label.setAlignment(Pos.CENTER);

        GridPane checkTicketCuisineonoff = new GridPane();
        checkTicketCuisineonoff.setPrefWidth(width_sw + 5);
        checkTicketCuisineonoff.setPrefHeight(width_sw * 0.5 + 5);
        checkTicketCuisineonoff.add(checkTicketCuisineswitch, 0, 0);
        checkTicketCuisineonoff.setAlignment(Pos.CENTER);

        checkTicketCuisine.add(checkTicketCuisineonoff, 0, 0);
        checkTicketCuisine.add(checkTicketCuisine_label, 1, 0);

        // Switch for the order total on the recap ticket, started from
        // AppLocal.impression_management.
        printTotalRecapswitch = new SwitchButton(width_sw, width_sw * 0.5);
        printTotalRecapswitch.setOnMouseClicked(printTotalRecapEvent);
        printTotalRecapswitch.getButton().setOnMouseClicked(printTotalRecapEvent);

        if (AppLocal.impression_management) {
            printTotalRecapswitch.setOn();
        } else {
            printTotalRecapswitch.setOff();
        }

        printTotalRecap.setHgap(5);

        Label printTotalRecap_label = new Label("imprimer total commande dans ticket récapitulatif");
        printTotalRecap_label.setAlignment(Pos.CENTER);

        GridPane printTotalRecaponoff = new GridPane();
        printTotalRecaponoff.setPrefWidth(width_sw + 5);
        printTotalRecaponoff.setPrefHeight(width_sw * 0.5 + 5);
        printTotalRecaponoff.add(printTotalRecapswitch, 0, 0);
        printTotalRecaponoff.setAlignment(Pos.CENTER);

        printTotalRecap.add(printTotalRecaponoff, 0, 0);
        printTotalRecap.add(printTotalRecap_label, 1, 0);

        // Switch for printing excluded ingredients on labels, started from
        // AppLocal.impression_management.
        ingredientExclusAtLabel1switch = new SwitchButton(width_sw, width_sw * 0.5);
        ingredientExclusAtLabel1switch.setOnMouseClicked(ingredientExclusAtLabel1Event);
        ingredientExclusAtLabel1switch.getButton().setOnMouseClicked(ingredientExclusAtLabel1Event);

        if (AppLocal.impression_management) {
            ingredientExclusAtLabel1switch.setOn();
        } else {
            ingredientExclusAtLabel1switch.setOff();
        }

        ingredientExclusAtLabel1.setHgap(5);

        Label ingredientExclusAtLabel1_label = new Label("Imprimer les ingredients Exclus dans l'étiquette (_Sans xxxx)");
        ingredientExclusAtLabel1_label.setAlignment(Pos.CENTER);

        GridPane ingredientExclusAtLabel1onoff = new GridPane();
        ingredientExclusAtLabel1onoff.setPrefWidth(width_sw + 5);
        ingredientExclusAtLabel1onoff.setPrefHeight(width_sw * 0.5 + 5);
        ingredientExclusAtLabel1onoff.add(ingredientExclusAtLabel1switch, 0, 0);
        ingredientExclusAtLabel1onoff.setAlignment(Pos.CENTER);

        ingredientExclusAtLabel1.add(ingredientExclusAtLabel1onoff, 0, 0);
        ingredientExclusAtLabel1.add(ingredientExclusAtLabel1_label, 1, 0);

        // Switch for printing ingredients on labels, started from AppLocal.impression_management.
        ingredientAtLabelswitch = new SwitchButton(width_sw, width_sw * 0.5);
        ingredientAtLabelswitch.setOnMouseClicked(ingredientAtLabelEvent);
        ingredientAtLabelswitch.getButton().setOnMouseClicked(ingredientAtLabelEvent);

        if (AppLocal.impression_management) {
            ingredientAtLabelswitch.setOn();
        } else {
            ingredientAtLabelswitch.setOff();
        }

        ingredientAtLabel.setHgap(5);

        Label ingredientAtLabel_label = new Label("Imprimer les ingredients dans l'étiquette");
        ingredientAtLabel_label.setAlignment(Pos.CENTER);

        GridPane ingredientAtLabelonoff = new GridPane();
        ingredientAtLabelonoff.setPrefWidth(width_sw + 5);
        ingredientAtLabelonoff.setPrefHeight(width_sw * 0.5 + 5);
        ingredientAtLabelonoff.add(ingredientAtLabelswitch, 0, 0);
        ingredientAtLabelonoff.setAlignment(Pos.CENTER);

        ingredientAtLabel.add(ingredientAtLabelonoff, 0, 0);
        ingredientAtLabel.add(ingredientAtLabel_label, 1, 0);

        // Switch for printing the comment on labels, started from AppLocal.impression_management.
        noteAtLabelswitch = new SwitchButton(width_sw, width_sw * 0.5);
        noteAtLabelswitch.setOnMouseClicked(noteAtLabelEvent);
        noteAtLabelswitch.getButton().setOnMouseClicked(noteAtLabelEvent);

        if (AppLocal.impression_management) {
            noteAtLabelswitch.setOn();
        } else {
            noteAtLabelswitch.setOff();
        }

        noteAtLabel.setHgap(5);

        Label noteAtLabel_label = new Label("Imprimer le commentaire dans l'étiquette");
        noteAtLabel_label.setAlignment(Pos.CENTER);

        GridPane noteAtLabelonoff = new GridPane();
        noteAtLabelonoff.setPrefWidth(width_sw + 5);
        noteAtLabelonoff.setPrefHeight(width_sw * 0.5 + 5);
        noteAtLabelonoff.add(noteAtLabelswitch, 0, 0);
        noteAtLabelonoff.setAlignment(Pos.CENTER);

        noteAtLabel.add(noteAtLabelonoff, 0, 0);
        noteAtLabel.add(noteAtLabel_label, 1, 0);

        // Label auto-cutter switch. It has its own start flag, AppLocal.autoCutter, and its
        // handler is autoCutterEvent.
        checkAutoCutterswitch = new SwitchButton(width_sw, width_sw * 0.5);
        checkAutoCutterswitch.setOnMouseClicked(autoCutterEvent);
        checkAutoCutterswitch.getButton().setOnMouseClicked(autoCutterEvent);

        if (AppLocal.autoCutter) {
            checkAutoCutterswitch.setOn();
        } else {
            checkAutoCutterswitch.setOff();
        }

        checkAutoCutter.setHgap(5);

        Label checkAutoCutter_label = new Label("Coupure automatique des étiquettes (Auto-cutter)");
        checkAutoCutter_label.setAlignment(Pos.CENTER);

        GridPane checkAutoCutteronoff = new GridPane();
        checkAutoCutteronoff.setPrefWidth(width_sw + 5);
        checkAutoCutteronoff.setPrefHeight(width_sw * 0.5 + 5);
        checkAutoCutteronoff.add(checkAutoCutterswitch, 0, 0);
        checkAutoCutteronoff.setAlignment(Pos.CENTER);

        checkAutoCutter.add(checkAutoCutteronoff, 0, 0);
        checkAutoCutter.add(checkAutoCutter_label, 1, 0);

        // Kitchen-ticket ingredients switch, started from AppLocal.impression_management.
        printIngredientKitchenswitch = new SwitchButton(width_sw, width_sw * 0.5);
        printIngredientKitchenswitch.setOnMouseClicked(printIngredientKitchenEvent);
        printIngredientKitchenswitch.getButton().setOnMouseClicked(printIngredientKitchenEvent);

        if (AppLocal.impression_management) {
            printIngredientKitchenswitch.setOn();
        } else {
            printIngredientKitchenswitch.setOff();
        }

        printIngredientKitchen.setHgap(5);

        Label printIngredientKitchen_label = new Label("Imprimer les ingredients dans Ticket cuisine");
        printIngredientKitchen_label.setAlignment(Pos.CENTER);

        GridPane printIngredientKitchenonoff = new GridPane();
        printIngredientKitchenonoff.setPrefWidth(width_sw + 5);
        printIngredientKitchenonoff.setPrefHeight(width_sw * 0.5 + 5);
        printIngredientKitchenonoff.add(printIngredientKitchenswitch, 0, 0);
        printIngredientKitchenonoff.setAlignment(Pos.CENTER);

        printIngredientKitchen.add(printIngredientKitchenonoff, 0, 0);
        printIngredientKitchen.add(printIngredientKitchen_label, 1, 0);

        // QR scanning switch, started from AppLocal.SCAN_QR. It sits in the scanning section shown
        // by qrbarrecodeparam.
        scannqrcodeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        scannqrcodeswitch.setOnMouseClicked(scannqrcodeEvent);
        scannqrcodeswitch.getButton().setOnMouseClicked(scannqrcodeEvent);

        if (AppLocal.SCAN_QR) {
            scannqrcodeswitch.setOn();
        } else {
            scannqrcodeswitch.setOff();
        }

        scannqrcode.setHgap(5);

        Label scannqrcode_label = new Label("Scanner le QR code");
        scannqrcode_label.setAlignment(Pos.CENTER);

        GridPane scannqrcodenonoff = new GridPane();
        scannqrcodenonoff.setPrefWidth(width_sw + 5);
        scannqrcodenonoff.setPrefHeight(width_sw * 0.5 + 5);
        scannqrcodenonoff.add(scannqrcodeswitch, 0, 0);
        scannqrcodenonoff.setAlignment(Pos.CENTER);

        scannqrcode.add(scannqrcodenonoff, 0, 0);
        scannqrcode.add(scannqrcode_label, 1, 0);

        // Order barcode scanning switch, started from AppLocal.SCAN_BARCODE_ORDER.
        scannbarrecodeswitch = new SwitchButton(width_sw, width_sw * 0.5);
        scannbarrecodeswitch.setOnMouseClicked(scannbarrecodeEvent);
        scannbarrecodeswitch.getButton().setOnMouseClicked(scannbarrecodeEvent);

        if (AppLocal.SCAN_BARCODE_ORDER) {
            scannbarrecodeswitch.setOn();
        } else {
            scannbarrecodeswitch.setOff();
        }

        scannbarrecode.setHgap(5);

        Label scannbarrecode_label = new Label("Scanner le Code barre de la commande ");
        scannbarrecode_label.setAlignment(Pos.CENTER);

        GridPane scannbarrecodeonoff = new GridPane();
        scannbarrecodeonoff.setPrefWidth(width_sw + 5);
        scannbarrecodeonoff.setPrefHeight(width_sw * 0.5 + 5);
        scannbarrecodeonoff.add(scannbarrecodeswitch, 0, 0);
        scannbarrecodeonoff.setAlignment(Pos.CENTER);

        scannbarrecode.add(scannbarrecodeonoff, 0, 0);
        scannbarrecode.add(scannbarrecode_label, 1, 0);

        // Change-due printing switch. It starts from AppLocal.IMP_RENDU_MONNAIE, a flag that also
        // starts the credit-note, on-hold ticket, per-unit split, option-group, take-away label,
        // global Z and delivery recap switches.
        checkRendMonnaieswitch = new SwitchButton(width_sw, width_sw * 0.5);
        checkRendMonnaieswitch.setOnMouseClicked(checkRendMonnaieEvent);
        checkRendMonnaieswitch.getButton().setOnMouseClicked(checkRendMonnaieEvent);

        if (AppLocal.IMP_RENDU_MONNAIE) {
            checkRendMonnaieswitch.setOn();
        } else {
            checkRendMonnaieswitch.setOff();
        }

        checkRendMonnaie.setHgap(5);

        Label checkRendMonnaie_label = new Label("Imprimer le rendu monnaie  ");
        checkRendMonnaie_label.setAlignment(Pos.CENTER);

        GridPane checkRendMonnaieonoff = new GridPane();
        checkRendMonnaieonoff.setPrefWidth(width_sw + 5);
        checkRendMonnaieonoff.setPrefHeight(width_sw * 0.5 + 5);
        checkRendMonnaieonoff.add(checkRendMonnaieswitch, 0, 0);
        checkRendMonnaieonoff.setAlignment(Pos.CENTER);

        checkRendMonnaie.add(checkRendMonnaieonoff, 0, 0);
        checkRendMonnaie.add(checkRendMonnaie_label, 1, 0);

        // Credit-note printing switch, started from AppLocal.IMP_RENDU_MONNAIE.
        checkAvoirswitch = new SwitchButton(width_sw, width_sw * 0.5);
        checkAvoirswitch.setOnMouseClicked(checkAvoirEvent);
        checkAvoirswitch.getButton().setOnMouseClicked(checkAvoirEvent);

        if (AppLocal.IMP_RENDU_MONNAIE) {
            checkAvoirswitch.setOn();
        } else {
            checkAvoirswitch.setOff();
        }

        checkAvoir.setHgap(5);

        Label checkAvoir_label = new Label("Impression Avoir");
        checkAvoir_label.setAlignment(Pos.CENTER);

        GridPane checkAvoironoff = new GridPane();
        checkAvoironoff.setPrefWidth(width_sw + 5);
        checkAvoironoff.setPrefHeight(width_sw * 0.5 + 5);
        checkAvoironoff.add(checkAvoirswitch, 0, 0);
        checkAvoironoff.setAlignment(Pos.CENTER);

        checkAvoir.add(checkAvoironoff, 0, 0);
        checkAvoir.add(checkAvoir_label, 1, 0);

        // Switch for printing when an order goes on hold, started from AppLocal.IMP_RENDU_MONNAIE.
        printTicketAttenteswitch = new SwitchButton(width_sw, width_sw * 0.5);
        printTicketAttenteswitch.setOnMouseClicked(printTicketAttenteEvent);
        printTicketAttenteswitch.getButton().setOnMouseClicked(printTicketAttenteEvent);

        if (AppLocal.IMP_RENDU_MONNAIE) {
            printTicketAttenteswitch.setOn();
        } else {
            printTicketAttenteswitch.setOff();
        }

        printTicketAttente.setHgap(5);

        Label printTicketAttente_label = new Label("Imprimer le ticket au passage de commande en attente");
        printTicketAttente_label.setAlignment(Pos.CENTER);

        GridPane printTicketAttenteonoff = new GridPane();
        printTicketAttenteonoff.setPrefWidth(width_sw + 5);
        printTicketAttenteonoff.setPrefHeight(width_sw * 0.5 + 5);
        printTicketAttenteonoff.add(printTicketAttenteswitch, 0, 0);
        printTicketAttenteonoff.setAlignment(Pos.CENTER);

        printTicketAttente.add(printTicketAttenteonoff, 0, 0);
        printTicketAttente.add(printTicketAttente_label, 1, 0);

        // Per-unit option display switch, started from AppLocal.IMP_RENDU_MONNAIE. Its label text
        // matches the one separateOption gets later.
        split_printbyuniteswitch = new SwitchButton(width_sw, width_sw * 0.5);
        split_printbyuniteswitch.setOnMouseClicked(split_printbyuniteEvent);
        split_printbyuniteswitch.getButton().setOnMouseClicked(split_printbyuniteEvent);

        if (AppLocal.IMP_RENDU_MONNAIE) {
            split_printbyuniteswitch.setOn();
        } else {
            split_printbyuniteswitch.setOff();
        }

        split_printbyunite.setHgap(5);

        Label split_printbyunite_label = new Label("Séparer l'affichage des options par unitée");
        split_printbyunite_label.setAlignment(Pos.CENTER);

        GridPane split_printbyuniteonoff = new GridPane();
        split_printbyuniteonoff.setPrefWidth(width_sw + 5);
        split_printbyuniteonoff.setPrefHeight(width_sw * 0.5 + 5);
        split_printbyuniteonoff.add(split_printbyuniteswitch, 0, 0);
        split_printbyuniteonoff.setAlignment(Pos.CENTER);

        split_printbyunite.add(split_printbyuniteonoff, 0, 0);
        split_printbyunite.add(split_printbyunite_label, 1, 0);

        // Fills the code-built showGOptionInKitchen grid, which init placed at row 15 of
        // impression_pane. The switch starts from AppLocal.IMP_RENDU_MONNAIE.
        showGOptionInKitchenswitch = new SwitchButton(width_sw, width_sw * 0.5);
        showGOptionInKitchenswitch.setOnMouseClicked(showGOptionInKitchenEvent);
        showGOptionInKitchenswitch.getButton().setOnMouseClicked(showGOptionInKitchenEvent);

        if (AppLocal.IMP_RENDU_MONNAIE) {
            showGOptionInKitchenswitch.setOn();
        } else {
            showGOptionInKitchenswitch.setOff();
        }

        showGOptionInKitchen.setHgap(5);

        Label showGOptionInKitchen_label = new Label("Afficher sur le ticket de preparation  le nom de catégories d'option des options sélectionnées");
        showGOptionInKitchen_label.setAlignment(Pos.CENTER);

        GridPane showGOptionInKitchenonoff = new GridPane();
        showGOptionInKitchenonoff.setPrefWidth(width_sw + 5);
        showGOptionInKitchenonoff.setPrefHeight(width_sw * 0.5 + 5);
        showGOptionInKitchenonoff.add(showGOptionInKitchenswitch, 0, 0);
        showGOptionInKitchenonoff.setAlignment(Pos.CENTER);

        // Switch in column 0 and label in column 1, both inside the two-column span given at
        // placement.
        showGOptionInKitchen.add(showGOptionInKitchenonoff, 0, 0);
        showGOptionInKitchen.add(showGOptionInKitchen_label, 1, 0);

        // Take-away label switch, started from AppLocal.IMP_RENDU_MONNAIE. Its visible text is the
        // same as the order-number ticket row's.
        print_etiquette_take_awayswitch = new SwitchButton(width_sw, width_sw * 0.5);
        print_etiquette_take_awayswitch.setOnMouseClicked(print_etiquette_take_awayEvent);
        print_etiquette_take_awayswitch.getButton().setOnMouseClicked(print_etiquette_take_awayEvent);

        if (AppLocal.IMP_RENDU_MONNAIE) {
            print_etiquette_take_awayswitch.setOn();
        } else {
            print_etiquette_take_awayswitch.setOff();
        }

        print_etiquette_take_away.setHgap(5);

        Label print_etiquette_take_awayonoff_label = new Label("Sortir Ticket N° de commande");
        print_etiquette_take_awayonoff_label.setAlignment(Pos.CENTER);

        GridPane print_etiquette_take_awayonoff = new GridPane();
        print_etiquette_take_awayonoff.setPrefWidth(width_sw + 5);
        print_etiquette_take_awayonoff.setPrefHeight(width_sw * 0.5 + 5);
        print_etiquette_take_awayonoff.add(print_etiquette_take_awayswitch, 0, 0);
        print_etiquette_take_awayonoff.setAlignment(Pos.CENTER);

        print_etiquette_take_away.add(print_etiquette_take_awayonoff, 0, 0);
        print_etiquette_take_away.add(print_etiquette_take_awayonoff_label, 1, 0);

        // Global Z ticket switch, started from AppLocal.IMP_RENDU_MONNAIE.
        printZGlobalswitch = new SwitchButton(width_sw, width_sw * 0.5);
        printZGlobalswitch.setOnMouseClicked(printZGlobalEvent);
        printZGlobalswitch.getButton().setOnMouseClicked(printZGlobalEvent);

        if (AppLocal.IMP_RENDU_MONNAIE) {
            printZGlobalswitch.setOn();
        } else {
            printZGlobalswitch.setOff();
        }

        printZGlobal.setHgap(5);

        Label printZGlobal_label = new Label("Imprimer le ticket Z Global");
        printZGlobal_label.setAlignment(Pos.CENTER);

        GridPane printZGlobalonoff = new GridPane();
        printZGlobalonoff.setPrefWidth(width_sw + 5);
        printZGlobalonoff.setPrefHeight(width_sw * 0.5 + 5);
        printZGlobalonoff.add(printZGlobalswitch, 0, 0);
        printZGlobalonoff.setAlignment(Pos.CENTER);

        printZGlobal.add(printZGlobalonoff, 0, 0);
        printZGlobal.add(printZGlobal_label, 1, 0);

        // Delivery recap switch, started from AppLocal.IMP_RENDU_MONNAIE. It is the last switch
        // driven by that flag.
        printRecapDeliveryswitch = new SwitchButton(width_sw, width_sw * 0.5);
        printRecapDeliveryswitch.setOnMouseClicked(printRecapDeliveryEvent);
        printRecapDeliveryswitch.getButton().setOnMouseClicked(printRecapDeliveryEvent);

        if (AppLocal.IMP_RENDU_MONNAIE) {
            printRecapDeliveryswitch.setOn();
        } else {
            printRecapDeliveryswitch.setOff();
        }

        printRecapDelivery.setHgap(5);

        Label printRecapDeliveryonoff_label = new Label("Imprimer le récapitulatif des commandes en livraison");
        printRecapDeliveryonoff_label.setAlignment(Pos.CENTER);

        GridPane printRecapDeliveryonoff = new GridPane();
        printRecapDeliveryonoff.setPrefWidth(width_sw + 5);
        printRecapDeliveryonoff.setPrefHeight(width_sw * 0.5 + 5);
        printRecapDeliveryonoff.add(printRecapDeliveryswitch, 0, 0);
        printRecapDeliveryonoff.setAlignment(Pos.CENTER);

        printRecapDelivery.add(printRecapDeliveryonoff, 0, 0);
        printRecapDelivery.add(printRecapDeliveryonoff_label, 1, 0);

        // Option-group indent switch, started from AppLocal.shift_option.
        shiftOptionswitch = new SwitchButton(width_sw, width_sw * 0.5);
        shiftOptionswitch.setOnMouseClicked(shiftOptionEvent);
        shiftOptionswitch.getButton().setOnMouseClicked(shiftOptionEvent);

        if (AppLocal.shift_option) {
            shiftOptionswitch.setOn();
        } else {
            shiftOptionswitch.setOff();
        }

        shiftOption.setHgap(5);

        Label shiftOption_label = new Label("Différencier entre les groupes des options par un décalage ");
        shiftOption_label.setAlignment(Pos.CENTER);

        GridPane shiftOptiononoff = new GridPane();
        shiftOptiononoff.setPrefWidth(width_sw + 5);
        shiftOptiononoff.setPrefHeight(width_sw * 0.5 + 5);
        shiftOptiononoff.add(shiftOptionswitch, 0, 0);
        shiftOptiononoff.setAlignment(Pos.CENTER);

        shiftOption.add(shiftOptiononoff, 0, 0);
        shiftOption.add(shiftOption_label, 1, 0);

        // Sub-category hiding switch, started from AppLocal.HIDE_NAME_CATEGORIES.
        hide_sub_categoriesswitch = new SwitchButton(width_sw, width_sw * 0.5);
        hide_sub_categoriesswitch.setOnMouseClicked(hide_sub_categoriEvent);
        hide_sub_categoriesswitch.getButton().setOnMouseClicked(hide_sub_categoriEvent);

        if (AppLocal.HIDE_NAME_CATEGORIES) {
            hide_sub_categoriesswitch.setOn();
        } else {
            hide_sub_categoriesswitch.setOff();
        }

        hide_sub_categories.setHgap(5);

        Label hide_sub_categories_label = new Label("Cacher les sous categories ");
        hide_sub_categories_label.setAlignment(Pos.CENTER);

        GridPane hide_sub_categoriesnonoff = new GridPane();
        hide_sub_categoriesnonoff.setPrefWidth(width_sw + 5);
        hide_sub_categoriesnonoff.setPrefHeight(width_sw * 0.5 + 5);
        hide_sub_categoriesnonoff.add(hide_sub_categoriesswitch, 0, 0);
        hide_sub_categoriesnonoff.setAlignment(Pos.CENTER);

        hide_sub_categories.add(hide_sub_categoriesnonoff, 0, 0);
        hide_sub_categories.add(hide_sub_categories_label, 1, 0);

        // Switch that separates paid from free options on kitchen tickets. It starts from
        // AppLocal.disting_option, which also starts the category-image and quantity switches.
        distingOptionswitch = new SwitchButton(width_sw, width_sw * 0.5);
        distingOptionswitch.setOnMouseClicked(distingOptionEvent);
        distingOptionswitch.getButton().setOnMouseClicked(distingOptionEvent);

        if (AppLocal.disting_option) {
            distingOptionswitch.setOn();
        } else {
            distingOptionswitch.setOff();
        }

        distingOption.setHgap(5);

        Label distingOption_label = new Label("Différencier entre les options payants et les options gratuits dans ticket cuisine ");
        distingOption_label.setAlignment(Pos.CENTER);

        GridPane distingOptiononoff = new GridPane();
        distingOptiononoff.setPrefWidth(width_sw + 5);
        distingOptiononoff.setPrefHeight(width_sw * 0.5 + 5);
        distingOptiononoff.add(distingOptionswitch, 0, 0);
        distingOptiononoff.setAlignment(Pos.CENTER);

        distingOption.add(distingOptiononoff, 0, 0);
        distingOption.add(distingOption_label, 1, 0);

        // Category-image switch, started from AppLocal.disting_option.
        imageCategoryswitch = new SwitchButton(width_sw, width_sw * 0.5);
        imageCategoryswitch.setOnMouseClicked(imageCategoryEvent);
        imageCategoryswitch.getButton().setOnMouseClicked(imageCategoryEvent);

        if (AppLocal.disting_option) {
            imageCategoryswitch.setOn();
        } else {
            imageCategoryswitch.setOff();
        }

        imageCategory.setHgap(5);

        Label imageCategory_label = new Label("Afficher les image catégories");
        imageCategory_label.setAlignment(Pos.CENTER);

        GridPane imageCategoryonoff = new GridPane();
        imageCategoryonoff.setPrefWidth(width_sw + 5);
        imageCategoryonoff.setPrefHeight(width_sw * 0.5 + 5);
        imageCategoryonoff.add(imageCategoryswitch, 0, 0);
        imageCategoryonoff.setAlignment(Pos.CENTER);

        imageCategory.add(imageCategoryonoff, 0, 0);
        imageCategory.add(imageCategory_label, 1, 0);

        // Quantity-disable switch, started from AppLocal.disting_option.
        checkQttswitch = new SwitchButton(width_sw, width_sw * 0.5);
        checkQttswitch.setOnMouseClicked(checkQttEvent);
        checkQttswitch.getButton().setOnMouseClicked(checkQttEvent);

        if (AppLocal.disting_option) {
            checkQttswitch.setOn();
        } else {
            checkQttswitch.setOff();
        }

        checkQtt.setHgap(5);

        Label checkQtt_label = new Label("désactiver quantité");
        checkQtt_label.setAlignment(Pos.CENTER);

        GridPane checkQttonoff = new GridPane();
        checkQttonoff.setPrefWidth(width_sw + 5);
        checkQttonoff.setPrefHeight(width_sw * 0.5 + 5);
        checkQttonoff.add(checkQttswitch, 0, 0);
        checkQttonoff.setAlignment(Pos.CENTER);

        checkQtt.add(checkQttonoff, 0, 0);
        checkQtt.add(checkQtt_label, 1, 0);

        // Switch for entering the cash float at closing, started from AppLocal.WRITE_FOND_CAISSE.
        writeFondCaisseswitch = new SwitchButton(width_sw, width_sw * 0.5);
        writeFondCaisseswitch.setOnMouseClicked(writeFondCaisseEvent);
        writeFondCaisseswitch.getButton().setOnMouseClicked(writeFondCaisseEvent);

        if (AppLocal.WRITE_FOND_CAISSE) {
            writeFondCaisseswitch.setOn();
        } else {
            writeFondCaisseswitch.setOff();
        }

        writeFondCaisse.setHgap(5);

        Label writefondcaisseLabel = new Label("Spécifier le fond de la caisse au moment de la fermeture");
        writefondcaisseLabel.setAlignment(Pos.CENTER);

        GridPane writeFondCaisseonoff = new GridPane();
        writeFondCaisseonoff.setPrefWidth(width_sw + 5);
        writeFondCaisseonoff.setPrefHeight(width_sw * 0.5 + 5);
        writeFondCaisseonoff.add(writeFondCaisseswitch, 0, 0);
        writeFondCaisseonoff.setAlignment(Pos.CENTER);

        writeFondCaisse.add(writeFondCaisseonoff, 0, 0);
        writeFondCaisse.add(writefondcaisseLabel, 1, 0);

        // Option grouping switch, started from AppLocal.GROUPE_OPTION. That flag also starts the
        // ticket-recall limit switch.
        GroupeOptionswitch = new SwitchButton(width_sw, width_sw * 0.5);
        GroupeOptionswitch.setOnMouseClicked(GroupeOptionEvent);
        GroupeOptionswitch.getButton().setOnMouseClicked(GroupeOptionEvent);

        if (AppLocal.GROUPE_OPTION) {
            GroupeOptionswitch.setOn();
        } else {
            GroupeOptionswitch.setOff();
        }

        GroupeOption.setHgap(5);

        Label GroupeOption_label = new Label("Groupement option ");
        GroupeOption_label.setAlignment(Pos.CENTER);

        GridPane GroupeOptiononoff = new GridPane();
        GroupeOptiononoff.setPrefWidth(width_sw + 5);
        GroupeOptiononoff.setPrefHeight(width_sw * 0.5 + 5);
        GroupeOptiononoff.add(GroupeOptionswitch, 0, 0);
        GroupeOptiononoff.setAlignment(Pos.CENTER);

        GroupeOption.add(GroupeOptiononoff, 0, 0);
        GroupeOption.add(GroupeOption_label, 1, 0);

        // Switch for limiting the ticket-recall period by hours, started from
        // AppLocal.GROUPE_OPTION.
        checkRapelTicketswitch = new SwitchButton(width_sw, width_sw * 0.5);
        checkRapelTicketswitch.setOnMouseClicked(checkRapelTicketEvent);
        checkRapelTicketswitch.getButton().setOnMouseClicked(checkRapelTicketEvent);

        if (AppLocal.GROUPE_OPTION) {
            checkRapelTicketswitch.setOn();
        } else {
            checkRapelTicketswitch.setOff();
        }

        checkRapelTicket.setHgap(5);

        Label checkRapelTicket_label = new Label("Limiter en heure la période affichée en rappel tickets");
        checkRapelTicket_label.setAlignment(Pos.CENTER);

        GridPane checkRapelTicketonoff = new GridPane();
        checkRapelTicketonoff.setPrefWidth(width_sw + 5);
        checkRapelTicketonoff.setPrefHeight(width_sw * 0.5 + 5);
        checkRapelTicketonoff.add(checkRapelTicketswitch, 0, 0);
        checkRapelTicketonoff.setAlignment(Pos.CENTER);

        checkRapelTicket.add(checkRapelTicketonoff, 0, 0);
        checkRapelTicket.add(checkRapelTicket_label, 1, 0);

        // Separate-option switch, started from AppLocal.SEPARATE_OPTION. Its label matches the one
        // for split_printbyunite.
        separateOptionswitch = new SwitchButton(width_sw, width_sw * 0.5);
        separateOptionswitch.setOnMouseClicked(separateOptionEvent);
        separateOptionswitch.getButton().setOnMouseClicked(separateOptionEvent);

        if (AppLocal.SEPARATE_OPTION) {
            separateOptionswitch.setOn();
        } else {
            separateOptionswitch.setOff();
        }

        separateOption.setHgap(5);

        Label separateOption_label = new Label("Séparer l'affichage des options par unitée ");
        separateOption_label.setAlignment(Pos.CENTER);

        GridPane separateOptiononoff = new GridPane();
        separateOptiononoff.setPrefWidth(width_sw + 5);
        separateOptiononoff.setPrefHeight(width_sw * 0.5 + 5);
        separateOptiononoff.add(separateOptionswitch, 0, 0);
        separateOptiononoff.setAlignment(Pos.CENTER);

        separateOption.add(separateOptiononoff, 0, 0);
        separateOption.add(separateOption_label, 1, 0);

        ColorPicker color_popupOption = new ColorPicker();
        color_popupOption.setValue(Color.CORAL);
        color_popupOption.setOnAction(new EventHandler() {

            @Override
            public void handle(Event t) {
            }
        });

    }

    /**
     * Table tab. Clearing gridoption keeps it at one child, and adding tableparam_pane at (0,0)
     * shows that section. init calls this, so the table tab is the one selected when the view
     * opens.
     */
    public void tableparametre() {
        // Without the clear, the new section would be added to cell (0,0) on top of whatever
        // section was showing.
        gridoption.getChildren().clear();
        gridoption.add(tableparam_pane, 0, 0);
        // The darker shade marks the active tab. The other seven buttons get the lighter shade,
        // which undoes any earlier selection.
        table_btn.setStyle("-fx-background-color: #543661; ");
        impression_btn.setStyle("-fx-background-color: #8e44ad; ");
        produits_btn.setStyle("-fx-background-color: #8e44ad; ");
        bipper_btn.setStyle("-fx-background-color: #8e44ad; ");
        paymentmode_btn.setStyle("-fx-background-color: #8e44ad; ");
        encaissement_btn.setStyle("-fx-background-color: #8e44ad; ");
        qrbarrecode_btn.setStyle("-fx-background-color: #8e44ad; ");
        commande_btn.setStyle("-fx-background-color: #8e44ad; ");
    }

    /**
     * Print tab. It shows the scroll pane scrol_imp rather than impression_pane directly, so the
     * long list of print switches scrolls within gridoption.
     */
    public void impressionparametre() {
        gridoption.getChildren().clear();
        gridoption.add(scrol_imp, 0, 0);
        table_btn.setStyle("-fx-background-color: #8e44ad; ");
        // Only the print tab gets the active shade here.
        impression_btn.setStyle("-fx-background-color: #543661; ");
        produits_btn.setStyle("-fx-background-color: #8e44ad; ");
        bipper_btn.setStyle("-fx-background-color: #8e44ad; ");
        paymentmode_btn.setStyle("-fx-background-color: #8e44ad; ");
        encaissement_btn.setStyle("-fx-background-color: #8e44ad; ");
        qrbarrecode_btn.setStyle("-fx-background-color: #8e44ad; ");
        commande_btn.setStyle("-fx-background-color: #8e44ad; ");

    }

    /**
     * Products tab. It shows the scroll pane sasd, which init set to fit its content to the width.
     */
    public void produitparametre() {
        gridoption.getChildren().clear();
        gridoption.add(sasd, 0, 0);
        table_btn.setStyle("-fx-background-color: #8e44ad; ");
        impression_btn.setStyle("-fx-background-color: #8e44ad; ");
        // Marks the products tab as active.
        produits_btn.setStyle("-fx-background-color: #543661; ");
        bipper_btn.setStyle("-fx-background-color: #8e44ad; ");
        paymentmode_btn.setStyle("-fx-background-color: #8e44ad; ");
        encaissement_btn.setStyle("-fx-background-color: #8e44ad; ");
        qrbarrecode_btn.setStyle("-fx-background-color: #8e44ad; ");
        commande_btn.setStyle("-fx-background-color: #8e44ad; ");

    }

    /**
     * Bipper tab. It shows bipper_pane directly, with no scroll pane, so its content must fit the
     * space gridoption gives it.
     */
    public void bipperparametre() {
        gridoption.getChildren().clear();
        gridoption.add(bipper_pane, 0, 0);
        table_btn.setStyle("-fx-background-color: #8e44ad; ");
        impression_btn.setStyle("-fx-background-color: #8e44ad; ");
        produits_btn.setStyle("-fx-background-color: #8e44ad; ");
        // Marks the bipper tab as active.
        bipper_btn.setStyle("-fx-background-color: #543661; ");
        paymentmode_btn.setStyle("-fx-background-color: #8e44ad; ");
        encaissement_btn.setStyle("-fx-background-color: #8e44ad; ");
        qrbarrecode_btn.setStyle("-fx-background-color: #8e44ad; ");
        commande_btn.setStyle("-fx-background-color: #8e44ad; ");

    }

    /**
     * Payment tab. It shows the paymentmode grid, which holds the eight payment switches in
     * label-over-switch columns.
     */
    public void modepayment() {
        gridoption.getChildren().clear();
        gridoption.add(paymentmode, 0, 0);
        table_btn.setStyle("-fx-background-color: #8e44ad; ");
        impression_btn.setStyle("-fx-background-color: #8e44ad; ");
        produits_btn.setStyle("-fx-background-color: #8e44ad; ");
        bipper_btn.setStyle("-fx-background-color: #8e44ad; ");
        encaissement_btn.setStyle("-fx-background-color: #8e44ad; ");
        qrbarrecode_btn.setStyle("-fx-background-color: #8e44ad; ");
        // The active shade is set last here, after the other seven are reset. The order does not
        // matter because each button is set exactly once.
        paymentmode_btn.setStyle("-fx-background-color: #543661; ");
        commande_btn.setStyle("-fx-background-color: #8e44ad; ");

    }

    /**
     * Checkout tab. It shows the scroll pane encaiss_scrole, which contains the grid where init
     * added the hideUpdatedTickets row.
     */
    public void encaissement() {
        gridoption.getChildren().clear();
        gridoption.add(encaiss_scrole, 0, 0);
        table_btn.setStyle("-fx-background-color: #8e44ad; ");
        impression_btn.setStyle("-fx-background-color: #8e44ad; ");
        produits_btn.setStyle("-fx-background-color: #8e44ad; ");
        bipper_btn.setStyle("-fx-background-color: #8e44ad; ");
        // Marks the checkout tab as active.
        encaissement_btn.setStyle("-fx-background-color: #543661; ");
        qrbarrecode_btn.setStyle("-fx-background-color: #8e44ad; ");
        paymentmode_btn.setStyle("-fx-background-color: #8e44ad; ");
        commande_btn.setStyle("-fx-background-color: #8e44ad; ");

    }

    /**
     * Scanning tab. It shows qrbarrecode_pane with the QR and barcode switches.
     */
    public void qrbarrecodeparam() {
        gridoption.getChildren().clear();
        gridoption.add(qrbarrecode_pane, 0, 0);
        table_btn.setStyle("-fx-background-color: #8e44ad; ");
        impression_btn.setStyle("-fx-background-color: #8e44ad; ");
        produits_btn.setStyle("-fx-background-color: #8e44ad; ");
        bipper_btn.setStyle("-fx-background-color: #8e44ad; ");
        encaissement_btn.setStyle("-fx-background-color: #8e44ad; ");
        // Marks the scanning tab as active.
        qrbarrecode_btn.setStyle("-fx-background-color: #543661; ");
        paymentmode_btn.setStyle("-fx-background-color: #8e44ad; ");
        commande_btn.setStyle("-fx-background-color: #8e44ad; ");
    }

    /**
     * Orders tab. It shows commande_pane and finishes the set of eight tab methods, one per tab
     * button.
     */
    public void commandeparam() {
        gridoption.getChildren().clear();
        gridoption.add(commande_pane, 0, 0);
        table_btn.setStyle("-fx-background-color: #8e44ad; ");
        impression_btn.setStyle("-fx-background-color: #8e44ad; ");
        produits_btn.setStyle("-fx-background-color: #8e44ad; ");
        bipper_btn.setStyle("-fx-background-color: #8e44ad; ");
        encaissement_btn.setStyle("-fx-background-color: #8e44ad; ");
        qrbarrecode_btn.setStyle("-fx-background-color: #8e44ad; ");
        paymentmode_btn.setStyle("-fx-background-color: #8e44ad; ");
        // Marks the orders tab as active.
        commande_btn.setStyle("-fx-background-color: #543661; ");
    }

    /**
     * Click handler for the required-table switch, built at construction before init assigns the
     * switch. It reads the field only when a click happens, so the switch exists by then. If
     * isState() reports on, it calls setOff; otherwise setOn. Each click flips the switch once,
     * and the handler assigns nothing outside it.
     */
    private EventHandler ableobligatoireEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (tableobligatoireswitch.isState()) {
                tableobligatoireswitch.setOff();
            } else {
                tableobligatoireswitch.setOn();
            }
        }
    };

    /**
     * Flips the table-number column switch: on goes to off and off goes to on, based on isState()
     * at click time.
     */
    private EventHandler affichenumcolonne = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (colonne_numtableswitch.isState()) {
                colonne_numtableswitch.setOff();
            } else {
                colonne_numtableswitch.setOn();
            }
        }
    };

    /**
     * Flips the bipper-block switch. Attached to both the switch and its inner button, it uses the
     * current state each time, not the value AppLocal had at init.
     */
    private EventHandler blocbipperticketEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (bloc_bipperswitch.isState()) {
                bloc_bipperswitch.setOff();
            } else {
                bloc_bipperswitch.setOn();
            }
        }
    };

    /**
     * Flips the bip-required switch. Its start came from AppLocal.BIG_OBLIGER, but after a click
     * its position depends only on earlier clicks.
     */
    private EventHandler bigobligerEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (bip_obligerswitch.isState()) {
                bip_obligerswitch.setOff();
            } else {
                bip_obligerswitch.setOn();
            }
        }
    };

    /**
     * Flips the switch for hiding the order type in the bipper popup, using the same
     * check-then-set pattern.
     */
    private EventHandler hidtypecmdpopupbibper = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (typecmd_popupbipperswitch.isState()) {
                typecmd_popupbipperswitch.setOff();
            } else {
                typecmd_popupbipperswitch.setOn();
            }
        }
    };

    /**
     * Flips the automatic bipper switch. Both click paths from init, the switch and its inner
     * button, lead here.
     */
    private EventHandler autobipperEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (bipperautoswitch.isState()) {
                bipperautoswitch.setOff();
            } else {
                bipperautoswitch.setOn();
            }
        }
    };

    /**
     * Flips the cash payment switch. Each payment mode has its own handler, so changing one mode
     * never moves another.
     */
    private EventHandler payespeceEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (espese_modeswitch.isState()) {
                espese_modeswitch.setOff();
            } else {
                espese_modeswitch.setOn();
            }
        }
    };

    /**
     * Flips the card payment switch independently of the other modes.
     */
    private EventHandler paycbEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (cb_modeswitch.isState()) {
                cb_modeswitch.setOff();
            } else {
                cb_modeswitch.setOn();
            }
        }
    };

    /**
     * Flips the meal-voucher switch.
     */
    private EventHandler paytrEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (tr_modeswitch.isState()) {
                tr_modeswitch.setOff();
            } else {
                tr_modeswitch.setOn();
            }
        }
    };

    /**
     * Flips the credit-note payment switch, which started from AppLocal.MODE_FREE.
     */
    private EventHandler payavoirEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (avoir_modeswitch.isState()) {
                avoir_modeswitch.setOff();
            } else {
                avoir_modeswitch.setOn();
            }
        }
    };

    /**
     * Flips the cheque switch.
     */
    private EventHandler payChequeEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (cheque_modeswitch.isState()) {
                cheque_modeswitch.setOff();
            } else {
                cheque_modeswitch.setOn();
            }
        }
    };

    /**
     * Flips the CashDro switch.
     */
    private EventHandler paycashdroEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (cashDro_modeswitch.isState()) {
                cashDro_modeswitch.setOff();
            } else {
                cashDro_modeswitch.setOn();
            }
        }
    };

    /**
     * Flips the Twint switch.
     */
    private EventHandler paytwintEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (twint_modeswitch.isState()) {
                twint_modeswitch.setOff();
            } else {
                twint_modeswitch.setOn();
            }
        }
    };

    /**
     * Flips the debit switch, the last of the payment-mode handlers.
     */
    private EventHandler paydebitEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (debit_modeswitch.isState()) {
                debit_modeswitch.setOff();
            } else {
                debit_modeswitch.setOn();
            }
        }
    };

    /**
     * Flips the quick-checkout switch. It shares its start flag with four other switches, but
     * clicks here affect only this switch.
     */
    private EventHandler encaisserapideEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (encaiss_rapideswitch.isState()) {
                encaiss_rapideswitch.setOff();
            } else {
                encaiss_rapideswitch.setOn();
            }
        }
    };

    /**
     * Flips the split-checkout switch.
     */
    private EventHandler encaisseseparerEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (encaiss_separerswitch.isState()) {
                encaiss_separerswitch.setOff();
            } else {
                encaiss_separerswitch.setOn();
            }
        }
    };

    /**
     * Flips the master-station checkout switch.
     */
    private EventHandler encaissemaitreEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (encaiss_maitreswitch.isState()) {
                encaiss_maitreswitch.setOff();
            } else {
                encaiss_maitreswitch.setOn();
            }
        }
    };

    /**
     * Flips the black-background kitchen print switch. If isState() reports on, it calls setOff;
     * otherwise setOn.
     */
    private EventHandler checkFondNoirswitchEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (checkFondNoirswitch.isState()) {
                checkFondNoirswitch.setOff();
            } else {
                checkFondNoirswitch.setOn();
            }
        }
    };

    /**
     * Flips the all-products kitchen ticket switch.
     */
    private EventHandler checkTicketCuisineEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (checkTicketCuisineswitch.isState()) {
                checkTicketCuisineswitch.setOff();
            } else {
                checkTicketCuisineswitch.setOn();
            }
        }
    };

    /**
     * Flips the recap-total switch.
     */
    private EventHandler printTotalRecapEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (printTotalRecapswitch.isState()) {
                printTotalRecapswitch.setOff();
            } else {
                printTotalRecapswitch.setOn();
            }
        }
    };

    /**
     * Flips the excluded-ingredients label switch.
     */
    private EventHandler ingredientExclusAtLabel1Event = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (ingredientExclusAtLabel1switch.isState()) {
                ingredientExclusAtLabel1switch.setOff();
            } else {
                ingredientExclusAtLabel1switch.setOn();
            }
        }
    };

    /**
     * Flips the ingredients-on-label switch.
     */
    private EventHandler ingredientAtLabelEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (ingredientAtLabelswitch.isState()) {
                ingredientAtLabelswitch.setOff();
            } else {
                ingredientAtLabelswitch.setOn();
            }
        }
    };

    /**
     * Flips the comment-on-label switch.
     */
    private EventHandler noteAtLabelEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (noteAtLabelswitch.isState()) {
                noteAtLabelswitch.setOff();
            } else {
                noteAtLabelswitch.setOn();
            }
        }
    };

    /**
     * Flips the kitchen-ingredients switch.
     */
    private EventHandler printIngredientKitchenEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (printIngredientKitchenswitch.isState()) {
                printIngredientKitchenswitch.setOff();
            } else {
                printIngredientKitchenswitch.setOn();
            }
        }
    };

    /**
     * Flips the order barcode switch.
     */
    private EventHandler scannbarrecodeEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (scannbarrecodeswitch.isState()) {
                scannbarrecodeswitch.setOff();
            } else {
                scannbarrecodeswitch.setOn();
            }
        }
    };

    /**
     * Flips the QR scanning switch.
     */
    private EventHandler scannqrcodeEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (scannqrcodeswitch.isState()) {
                scannqrcodeswitch.setOff();
            } else {
                scannqrcodeswitch.setOn();
            }
        }
    };

    /**
     * Flips the change-due printing switch.
     */
    private EventHandler checkRendMonnaieEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (checkRendMonnaieswitch.isState()) {
                checkRendMonnaieswitch.setOff();
            } else {
                checkRendMonnaieswitch.setOn();
            }
        }
    };

    /**
     * Flips the credit-note printing switch. It works separately from the credit-note payment
     * handler.
     */
    private EventHandler checkAvoirEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (checkAvoirswitch.isState()) {
                checkAvoirswitch.setOff();
            } else {
                checkAvoirswitch.setOn();
            }
        }
    };

    /**
     * Flips the on-hold ticket printing switch.
     */
    private EventHandler printTicketAttenteEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (printTicketAttenteswitch.isState()) {
                printTicketAttenteswitch.setOff();
            } else {
                printTicketAttenteswitch.setOn();
            }
        }
    };

    /**
     * Flips the take-away label switch.
     */
    private EventHandler print_etiquette_take_awayEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (print_etiquette_take_awayswitch.isState()) {
                print_etiquette_take_awayswitch.setOff();
            } else {
                print_etiquette_take_awayswitch.setOn();
            }
        }
    };

    /**
     * Flips the global Z ticket switch.
     */
    private EventHandler printZGlobalEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (printZGlobalswitch.isState()) {
                printZGlobalswitch.setOff();
            } else {
                printZGlobalswitch.setOn();
            }
        }
    };

    /**
     * Flips the delivery recap switch.
     */
    private EventHandler printRecapDeliveryEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (printRecapDeliveryswitch.isState()) {
                printRecapDeliveryswitch.setOff();
            } else {
                printRecapDeliveryswitch.setOn();
            }
        }
    };

    /**
     * Flips the "Plus Tard" switch. It started in the same position as the bip switch, but each
     * click here moves only this one.
     */
    private EventHandler plus_tardEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (plus_tardswitch.isState()) {
                plus_tardswitch.setOff();
            } else {
                plus_tardswitch.setOn();
            }
        }
    };

    /**
     * Flips the covers-required switch.
     */
    private EventHandler nbcouvert_obligerEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (nbcouvert_obligerswitch.isState()) {
                nbcouvert_obligerswitch.setOff();
            } else {
                nbcouvert_obligerswitch.setOn();
            }
        }
    };

    /**
     * Flips the first of the two plan-table switches. The second one has its own handler,
     * plan_tableEvent.
     */
    private EventHandler plan_table_disableEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (plan_table_disableswitch.isState()) {
                plan_table_disableswitch.setOff();
            } else {
                plan_table_disableswitch.setOn();
            }
        }
    };

    /**
     * Flips the balance-connection switch. The selected port in conn_Blancecombo stays unchanged.
     */
    private EventHandler conn_balancetocaisseEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (conn_balancetocaisseswitch.isState()) {
                conn_balancetocaisseswitch.setOff();
            } else {
                conn_balancetocaisseswitch.setOn();
            }
        }
    };

    /**
     * Flips the payment-terminal connection switch. The choice in conn_Tpecombo stays unchanged.
     */
    private EventHandler conn_TPEtocaisseEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (conn_TPEtocaisseswitch.isState()) {
                conn_TPEtocaisseswitch.setOff();
            } else {
                conn_TPEtocaisseswitch.setOn();
            }
        }
    };

    /**
     * Flips the option-group indent switch.
     */
    private EventHandler shiftOptionEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (shiftOptionswitch.isState()) {
                shiftOptionswitch.setOff();
            } else {
                shiftOptionswitch.setOn();
            }
        }
    };

    /**
     * Flips the paid/free option switch.
     */
    private EventHandler distingOptionEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (distingOptionswitch.isState()) {
                distingOptionswitch.setOff();
            } else {
                distingOptionswitch.setOn();
            }
        }
    };

    /**
     * Flips the category-image switch.
     */
    private EventHandler imageCategoryEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (imageCategoryswitch.isState()) {
                imageCategoryswitch.setOff();
            } else {
                imageCategoryswitch.setOn();
            }
        }
    };

    /**
     * Flips the quantity-disable switch.
     */
    private EventHandler checkQttEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (checkQttswitch.isState()) {
                checkQttswitch.setOff();
            } else {
                checkQttswitch.setOn();
            }
        }
    };

    /**
     * Flips the option grouping switch. The ticket-recall switch that shares its start flag stays
     * where it is.
     */
    private EventHandler GroupeOptionEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (GroupeOptionswitch.isState()) {
                GroupeOptionswitch.setOff();
            } else {
                GroupeOptionswitch.setOn();
            }
        }
    };

    /**
     * Flips the separate-option switch.
     */
    private EventHandler separateOptionEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (separateOptionswitch.isState()) {
                separateOptionswitch.setOff();
            } else {
                separateOptionswitch.setOn();
            }
        }
    };

    /**
     * Flips the card-drawer switch.
     */
    private EventHandler cbDrawerEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (cbDrawerswitch.isState()) {
                cbDrawerswitch.setOff();
            } else {
                cbDrawerswitch.setOn();
            }
        }
    };

    /**
     * Flips the open-drawer-after-checkout switch.
     */
    private EventHandler openDrawerEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (openDrawerswitch.isState()) {
                openDrawerswitch.setOff();
            } else {
                openDrawerswitch.setOn();
            }
        }
    };

    /**
     * Flips the cash-float display switch.
     */
    private EventHandler fondCaisseEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (fondCaisseswitch.isState()) {
                fondCaisseswitch.setOff();
            } else {
                fondCaisseswitch.setOn();
            }
        }
    };

    /**
     * Flips the switch for entering the cash float at closing.
     */
    private EventHandler writeFondCaisseEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (writeFondCaisseswitch.isState()) {
                writeFondCaisseswitch.setOff();
            } else {
                writeFondCaisseswitch.setOn();
            }
        }
    };

    /**
     * Flips the station-id switch.
     */
    private EventHandler identifiantCaisseEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (identifiantCaisseswitch.isState()) {
                identifiantCaisseswitch.setOff();
            } else {
                identifiantCaisseswitch.setOn();
            }
        }
    };
    /**
     * Flips the second plan-table switch, the one whose host has the btn_closekey style.
     */
    private EventHandler plan_tableEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (plan_tableswitch.isState()) {
                plan_tableswitch.setOff();
            } else {
                plan_tableswitch.setOn();
            }
        }
    };

    /**
     * Flips the invoice switch.
     */
    private EventHandler facturebtnEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (factureswitch.isState()) {
                factureswitch.setOff();
            } else {
                factureswitch.setOn();
            }
        }
    };

    /**
     * Flips the customer-selection switch.
     */
    private EventHandler select_customerEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (select_customerswitch.isState()) {
                select_customerswitch.setOff();
            } else {
                select_customerswitch.setOn();
            }
        }
    };

    /**
     * Flips the sub-category hiding switch.
     */
    private EventHandler hide_sub_categoriEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (hide_sub_categoriesswitch.isState()) {
                hide_sub_categoriesswitch.setOff();
            } else {
                hide_sub_categoriesswitch.setOn();
            }
        }
    };

    /**
     * Flips the auto-close switch. The chosen timeout in time_out_inactivity stays as it is.
     */
    private EventHandler auto_closeEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (auto_closeswitch.isState()) {
                auto_closeswitch.setOff();
            } else {
                auto_closeswitch.setOn();
            }
        }
    };

    /**
     * Flips the product-images switch.
     */
    private EventHandler showImageProductsEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (showImageProductsswitch.isState()) {
                showImageProductsswitch.setOff();
            } else {
                showImageProductsswitch.setOn();
            }
        }
    };

    /**
     * Flips the option-images switch.
     */
    private EventHandler showImageOptionsEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (showImageOptionsswitch.isState()) {
                showImageOptionsswitch.setOff();
            } else {
                showImageOptionsswitch.setOn();
            }
        }
    };

    /**
     * Flips the switch inside the code-built hideUpdatedTickets row. It works the same as the
     * injected rows.
     */
    private EventHandler hideUpdatedTicketsEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (hideUpdatedTicketsswitch.isState()) {
                hideUpdatedTicketsswitch.setOff();
            } else {
                hideUpdatedTicketsswitch.setOn();
            }
        }
    };

    /**
     * Flips the per-unit option display switch.
     */
    private EventHandler split_printbyuniteEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (split_printbyuniteswitch.isState()) {
                split_printbyuniteswitch.setOff();
            } else {
                split_printbyuniteswitch.setOn();
            }
        }
    };

    /**
     * Flips the option-group name switch inside the code-built showGOptionInKitchen row.
     */
    private EventHandler showGOptionInKitchenEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (showGOptionInKitchenswitch.isState()) {
                showGOptionInKitchenswitch.setOff();
            } else {
                showGOptionInKitchenswitch.setOn();
            }
        }
    };

    /**
     * Flips the order-number ticket switch.
     */
    private EventHandler ticket_num_orderEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (ticket_num_orderswitch.isState()) {
                ticket_num_orderswitch.setOff();
            } else {
                ticket_num_orderswitch.setOn();
            }
        }
    };

    /**
     * Flips the ticket-recall limit switch.
     */
    private EventHandler checkRapelTicketEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (checkRapelTicketswitch.isState()) {
                checkRapelTicketswitch.setOff();
            } else {
                checkRapelTicketswitch.setOn();
            }
        }
    };

    /**
     * Flips the label auto-cutter switch. It was attached to both click paths of
     * checkAutoCutterswitch in init.
     */
    private EventHandler autoCutterEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (checkAutoCutterswitch.isState()) {
                checkAutoCutterswitch.setOff();
            } else {
                checkAutoCutterswitch.setOn();
            }
        }
    };

    /**
     * Flips the server-name switch.
     */
    private EventHandler displayNameServeurEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (displayNameServeurswitch.isState()) {
                displayNameServeurswitch.setOff();
            } else {
                displayNameServeurswitch.setOn();
            }
        }
    };

    /**
     * Flips the advanced on-hold module switch.
     */
    private EventHandler sourceOrderEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (sourceOrderswitch.isState()) {
                sourceOrderswitch.setOff();
            } else {
                sourceOrderswitch.setOn();
            }
        }
    };

    /**
     * Flips the kitchen order-number switch.
     */
    private EventHandler displayNumberOrderEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (displayNumberOrderswitch.isState()) {
                displayNumberOrderswitch.setOff();
            } else {
                displayNumberOrderswitch.setOn();
            }
        }
    };

    /**
     * Flips the product display-hours switch.
     */
    private EventHandler display_timeEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (display_timeswitch.isState()) {
                display_timeswitch.setOff();
            } else {
                display_timeswitch.setOn();
            }
        }
    };

    /**
     * Flips the customer-name switch.
     */
    private EventHandler customer_nameEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (customer_nameswitch.isState()) {
                customer_nameswitch.setOff();
            } else {
                customer_nameswitch.setOn();
            }
        }
    };

    /**
     * Flips the validate-without-print switch.
     */
    private EventHandler validWithoutPrintEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (validWithoutPrintswitch.isState()) {
                validWithoutPrintswitch.setOff();
            } else {
                validWithoutPrintswitch.setOn();
            }
        }
    };

    /**
     * Flips the delivery on-hold switch.
     */
    private EventHandler pendingDeliveryOrdersEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (pendingDeliveryOrdersswitch.isState()) {
                pendingDeliveryOrdersswitch.setOff();
            } else {
                pendingDeliveryOrdersswitch.setOn();
            }
        }
    };

    /**
     * Flips the handover-date switch.
     */
    private EventHandler addDeliveryDateEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (addDeliveryDateswitch.isState()) {
                addDeliveryDateswitch.setOff();
            } else {
                addDeliveryDateswitch.setOn();
            }
        }
    };

    /**
     * Flips the deleted-line tracking switch.
     */
    private EventHandler trackingDeletedLinesEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (trackingDeletedLinesswitch.isState()) {
                trackingDeletedLinesswitch.setOff();
            } else {
                trackingDeletedLinesswitch.setOn();
            }
        }
    };

    /**
     * Flips the internet-check switch.
     */
    private EventHandler checkInternetEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (checkInternetswitch.isState()) {
                checkInternetswitch.setOff();
            } else {
                checkInternetswitch.setOn();
            }
        }
    };

    /**
     * Flips the hour-in-order-number switch.
     */
    private EventHandler addHourToNumberOrderEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (addHourToNumberOrderswitch.isState()) {
                addHourToNumberOrderswitch.setOff();
            } else {
                addHourToNumberOrderswitch.setOn();
            }
        }
    };

    /**
     * Flips the app-name hiding switch, the last handler. Like all the others, it reads the switch
     * state at click time and sets the opposite.
     */
    private EventHandler hideNameAppEvent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (hideNameAppswitch.isState()) {
                hideNameAppswitch.setOff();
            } else {
                hideNameAppswitch.setOn();
            }
        }
    };

}
