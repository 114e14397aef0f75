/*
 * Builds the module-settings screen of a point-of-sale app. init() sizes the root pane, then for
 * each feature it creates two SwitchButton toggles seeded from the matching AppLocal flag: a
 * display switch placed inside a navigation button's graphic, and a clickable switch placed in a
 * detail pane. The public navigation methods swap which single detail pane fills gridoption. Mouse
 * handlers held in fields flip a clickable switch and copy its new state onto its display switch;
 * several order-type and equipment toggles share one display switch. init() must run after the
 * @FXML fields are injected, and nothing in this class writes toggle state back to AppLocal.
 */
package com.telvozo.pos.config.controller;

import com.telvozo.components.SwitchButton;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

/**
 * Holds no feature state of its own: each on/off value lives inside a SwitchButton and is read
 * back only through isState() in the handlers below.
 */
public class Config_moduleController {

    /**
     * Display switch embedded in uber_eats_btn's graphic; no mouse handler is attached to it, so
     * it changes only in init() and when mEventHandlerClickSwitch mirrors its clickable twin.
     */
    private SwitchButton switchButtonubereat;
    /**
     * Clickable twin placed in ubr1; its handler decides from this switch's state and then sets
     * both switches to the opposite value.
     */
    private SwitchButton switchButtonuber_clickabl;
    /**
     * Display switch for Allo Resto, changed only by init() and mEventAlloStart.
     */
    private SwitchButton switchalloresteau;
    /**
     * Clickable Allo Resto switch in pane_aloresto; mEventAlloStart reads it and mirrors the
     * result onto switchalloresteau.
     */
    private SwitchButton switchalloresteau_Clickabl;
    /**
     * Display switch inside gestionSMS_btn's graphic, driven by mvEventEnvoisms from
     * switchbuttonsms_clickabl.
     */
    private SwitchButton switchbuttonsms;
    private SwitchButton switchbuttonsms_clickabl;
    /**
     * Display switch inside mysql_connexion_btn's graphic; switchbtnmsql_click is its clickable
     * twin in mysq_connx.
     */
    private SwitchButton switchbtnmsql;
    private SwitchButton switchbtnmsql_click;
    /**
     * Six order-type switches (this one through switchbtn_borne, spread over these declarations)
     * are each clickable, and each of their handlers writes into the single shared display switch
     * switchbtn_typrCommades.
     */
    private SwitchButton switchbtn_surplace;
    private SwitchButton switchbtn_emporter;
    private SwitchButton switchbtn_livraison;
    private SwitchButton switchbtn_tabletto;
    private SwitchButton switchbtn_drive;
    private SwitchButton switchbtn_borne;
    /**
     * Loyalty-card display switch, mirrored from switchcarte_fideliteclick by mEventCartefidelite.
     */
    private SwitchButton switchbtn_cartefidelite;
    private SwitchButton switchcarte_fideliteclick;
    /**
     * Shared display switch for order types: seeded from TYPE_COMMANDE_ACTIVEE, then overwritten
     * by whichever order-type switch was clicked last.
     */
    private SwitchButton switchbtn_typrCommades;
    /**
     * Online-order display switch inside commandenligne_btn's graphic; switch_cmdligneclick is its
     * clickable twin.
     */
    private SwitchButton switchbtn_lignecmd;
    private SwitchButton switch_cmdligneclick;
    /**
     * Glory display switch inside glory_btn; switchglory_click in on_off_glory drives it.
     */
    private SwitchButton switchglory;
    private SwitchButton switchglory_click;
    /**
     * Qoodos display switch inside qoodos_btn; switchqoodos_click in on_off_qoodos drives it.
     */
    private SwitchButton switchqoodos;
    private SwitchButton switchqoodos_click;
    /**
     * Display switch inside dalass_btn, driven by Switchcleallas_click through mvEbentallas.
     */
    private SwitchButton Switchcleallas;
    private SwitchButton Switchcleallas_click;
    /**
     * Stock display switch inside gestion_stock_btn; switch_stockclick in on_off_stock drives it.
     */
    private SwitchButton switch_stok;
    private SwitchButton switch_stockclick;
    /**
     * Staff-meal display switch inside repas_perso_btn; switchreapa_persoclick drives it.
     */
    private SwitchButton switchreapa_perso;
    private SwitchButton switchreapa_persoclick;
    /**
     * Equipment display switch shared by two clickable switches, switchgborne and switchgtabletto,
     * so it shows whichever of them was clicked last.
     */
    private SwitchButton switchequipemnt;
    private SwitchButton switchgborne;
    private SwitchButton switchgtabletto;
    /**
     * Platform-and-drive display switch shared by switchbtnplatforme and switchbtndrive; the last
     * click on either decides its state.
     */
    private SwitchButton switchplatformedrive;
    private SwitchButton switchbtndrive;
    private SwitchButton switchbtnplatforme;
    /**
     * Franchise display switch inside modefranchise_btn; switchbtnfranchise_click drives it.
     */
    private SwitchButton switchbtnfrachise;
    private SwitchButton switchbtnfranchise_click;
    /**
     * Loyal-client display switch inside clientfidelite_btn; it is also the switch
     * mvEventclientfidel tests before flipping the pair.
     */
    private SwitchButton switchclientfidel;
    private SwitchButton switchclientfidel_click;

    @FXML
    GridPane parametre_pane;
    @FXML
    GridPane grp_module;
    @FXML
    GridPane module_option;
    /**
     * Host area for detail panes: every navigation method empties it and puts exactly one pane at
     * column 0, row 0.
     */
    @FXML
    GridPane gridoption;
    /**
     * Root pane that init() sizes to the screen before anything else is built.
     */
    @FXML
    GridPane pane_module;
    /**
     * The grpN_pane fields and the named panes further down are the detail panes that the
     * navigation methods move in and out of gridoption.
     */
    @FXML
    GridPane grp1_pane;
     @FXML
    GridPane grp2_pane;
    @FXML
    GridPane grp3_pane;
    @FXML
    GridPane grp4_pane;
    @FXML
    GridPane grp5_pane;
    @FXML
    GridPane grp6_pane;
    @FXML
    GridPane grp7_pane;
    @FXML
    GridPane grp8_pane;
    @FXML
    GridPane grp9_pane;
    @FXML
    GridPane grp10_pane;
    /**
     * From here to on_off_clientfdlite are containers inside detail panes; init() adds a label and
     * a clickable switch to each of them.
     */
    @FXML
    GridPane ubr1;
    @FXML
    GridPane pane_aloresto;
    @FXML
    GridPane sms_send;
    @FXML
    GridPane mysq_connx;
    @FXML
    GridPane sur_place;
    @FXML
    GridPane emporter;
    @FXML
    GridPane livraison;
    @FXML
    GridPane drve;
    @FXML
    GridPane borne;
    @FXML
    GridPane carte_fed;
    @FXML
    GridPane tableto;
    @FXML
    GridPane check_commdeligne;
    @FXML
    GridPane qoodospane;
    @FXML
    GridPane glorypane;
    @FXML
    GridPane on_off_glory;
    @FXML
    GridPane on_off_qoodos;
    @FXML
    GridPane cledalass;
    @FXML
    GridPane on_off_allas;
    @FXML
    GridPane on_off_stock;
    @FXML
    GridPane on_off_repasperso;
    @FXML
    GridPane gequipement;
    @FXML
    GridPane platformdrive;
    @FXML
    GridPane franchisemd;
    @FXML
    GridPane clientfdlite;
    @FXML
    GridPane on_off_borneequip;
    @FXML
    GridPane on_off_tablettoequip;
    @FXML
    GridPane on_off_drive;
    @FXML
    GridPane on_off_platform;
    @FXML
    GridPane on_off_franchisemd;
    @FXML
    GridPane on_off_clientfdlite;
    /**
     * Navigation buttons whose graphic init() replaces with a tile holding a label and a display
     * switch.
     */
    @FXML
    Button commandenligne_btn;
    @FXML
    Button upload_dawnload_btn;
    @FXML
    Button uber_eats_btn;
    @FXML
    Button gestion_stock_btn;
    @FXML
    Button mysql_connexion_btn;
    @FXML
    Button gestion_cuisine_btn;
    @FXML
    Button gestionSMS_btn;
    @FXML
     Button qoodos_btn;
    @FXML
    Button glory_btn;
    @FXML
    Button dalass_btn;
    @FXML
    Button repas_perso_btn;
     @FXML
    Button gestion_equipment_btn;
    @FXML
    Button platforme_drive_btn;
    @FXML
    Button modefranchise_btn;
    @FXML
    Button clientfidelite_btn;


    /**
     * Runs the same recipe once per feature: create the display switch, seed it from AppLocal,
     * wrap it with a label in a tile set as a button graphic, then create the clickable twin,
     * register its handler, seed it from the same flag and add it to an injected pane. A second
     * call adds fresh labels and switches into the same cells of the injected panes alongside the
     * earlier ones, and the fields then refer only to the newest switches.
     */
    public void init(){
        // Height is the full screen height and width 88 percent of the screen width; on a
        // 1920x1080 screen that gives 1080 and 1689.6.
        double height= AppVarUtils.getScreenDimension().getHeight();
        double width= AppVarUtils.getScreenDimension().getWidth()*0.88;

        pane_module.setPrefHeight(height);
        pane_module.setPrefWidth(width);

        // Puts grp1_pane into gridoption so a detail pane is visible before the user picks any
        // button, and leaves gridoption with exactly one child.
        alloresto();

        // Display switches are built with 50 and 25 as their two sizes, the second always half the
        // first.
        double width_switch = 50;
        switchButtonubereat = new SwitchButton(width_switch,width_switch*0.5);

        // The display switch starts from the current flag so the button shows the module's present
        // state.
        if (AppLocal.MODULE_UBER_EATS){

            switchButtonubereat.setOn();
        }else {
            switchButtonubereat.setOff();
        }

        // Each tile is 10 percent of the height and 20 percent of the width: with the 1920x1080
        // example, 108 by 337.92.
        GridPane paneUber = new GridPane();
        paneUber.setPrefHeight(height*0.1);
        paneUber.setPrefWidth(width*0.2);
        paneUber.setHgap(5);
        paneUber.setAlignment(Pos.CENTER);
        // This second setHgap replaces the 5 set just above, so this tile ends with a gap of 50
        // between its columns.
        paneUber.setHgap(50);

        Label label_uber = new Label("Uber Eats");
        // The switch sits in its own holder 5 wider than the switch, 55, so the label can be given
        // the remaining width.
        GridPane uberonoff = new GridPane();
        uberonoff.setPrefWidth(width_switch +5);
        uberonoff.setAlignment(Pos.CENTER);
        // Label width is the tile width minus the holder minus 5; with the example width that is
        // 337.92 - 55 - 5 = 277.92.
        label_uber.setPrefWidth(paneUber.getPrefWidth()-uberonoff.getPrefWidth()-5);
        label_uber.setAlignment(Pos.CENTER);
        uberonoff.add(switchButtonubereat,0,0);
        paneUber.add(label_uber,0,0);
        paneUber.add(uberonoff,1,0);

        // The tile becomes the button's content, so the display switch is shown inside the
        // navigation button rather than on its own.
        uber_eats_btn.setGraphic(paneUber);

        // Clickable switches use a separate size variable with the same value, 50 and 25, so the
        // two kinds can be resized independently.
        double width_sw = 50;
        switchButtonuber_clickabl = new SwitchButton(width_sw,width_sw*0.5);
        // The same handler is registered on the SwitchButton and on the node from getButton(), so
        // a click landing on either part reaches the toggle logic.
        switchButtonuber_clickabl.setOnMouseClicked(mEventHandlerClickSwitch);
        switchButtonuber_clickabl.getButton().setOnMouseClicked(mEventHandlerClickSwitch);

        // Both twins are seeded from the same flag, which the handler relies on: it reads only the
        // clickable's state and then sets both to the same new value.
        if (AppLocal.MODULE_UBER_EATS){

            switchButtonuber_clickabl.setOn();
        }else {
            switchButtonuber_clickabl.setOff();

        }
        // In detail rows the switch goes to column 0 and the label to column 1, the reverse of the
        // button tiles where the label comes first.
        ubr1.setHgap(5);
        ubr1.setAlignment(Pos.CENTER_RIGHT);


        Label label_uberEat = new Label("Uber Eat");
        ubr1.add(label_uberEat,1,0);
        ubr1.add(switchButtonuber_clickabl, 0,0);


        switchalloresteau = new SwitchButton(width_switch,width_switch*0.5);

        if (AppLocal.MODULE_ALLO_RESTEAU){
            switchalloresteau.setOn();
        }else {
            switchalloresteau.setOff();
        }

        // This tile places its switch at column index 2 and has no separate holder, so the label
        // width is not computed and follows its text.
        GridPane alloResteau = new GridPane();
        alloResteau.setPrefHeight(height*0.1);
        alloResteau.setPrefWidth(width*0.2);
        alloResteau.setHgap(5);
        alloResteau.setAlignment(Pos.CENTER);


        Label label_alloresteau = new Label("Allo Resto");
        alloResteau.add(label_alloresteau, 0, 0);
        alloResteau.add(switchalloresteau, 2, 0);

        // Clickable Allo Resto switch; mEventAlloStart keeps it and switchalloresteau equal.
        switchalloresteau_Clickabl = new SwitchButton(width_sw,width_sw*0.5);
        switchalloresteau_Clickabl.setOnMouseClicked(mEventAlloStart);
        switchalloresteau_Clickabl.getButton().setOnMouseClicked(mEventAlloStart);

        if (AppLocal.MODULE_ALLO_RESTEAU){
            switchalloresteau_Clickabl.setOn();
        }else {
            switchalloresteau_Clickabl.setOff();
        }
        pane_aloresto.setHgap(5);
        pane_aloresto.setAlignment(Pos.CENTER);
        Label label_allo = new Label("Allo Resto");
        pane_aloresto.add(label_allo, 1,0);
        pane_aloresto.add(switchalloresteau_Clickabl, 0,0);

        // SMS follows the standard pattern: display switch in a tile set as gestionSMS_btn's
        // graphic, clickable twin in sms_send.
        switchbuttonsms = new SwitchButton(width_switch,width_switch*0.5);
        if (AppLocal.ENVOI_SMS){

            switchbuttonsms.setOn();
        }else {
            switchbuttonsms.setOff();
        }

        GridPane smsSend = new GridPane();
        smsSend.setPrefHeight(height*0.1);
        smsSend.setPrefWidth(width*0.2);
        smsSend.setHgap(5);
        smsSend.setAlignment(Pos.CENTER);

        Label label_SMS = new Label("Envoi SMS ");
        label_SMS.setAlignment(Pos.CENTER);
        GridPane SMSoOnOff = new GridPane();
        SMSoOnOff.setPrefWidth(width_switch +5);
        label_SMS.setPrefWidth(smsSend.getPrefWidth()-SMSoOnOff.getPrefWidth()-5);
        SMSoOnOff.setAlignment(Pos.CENTER);
        SMSoOnOff.add(switchbuttonsms,0,0);
        smsSend.add(label_SMS,0, 0);
        smsSend.add(SMSoOnOff,1,0);

        gestionSMS_btn.setGraphic(smsSend);

        // Clickable SMS switch; mvEventEnvoisms flips it and mirrors the new state onto
        // switchbuttonsms.
        switchbuttonsms_clickabl = new SwitchButton(width_sw,width_sw*0.5);
        switchbuttonsms_clickabl.setOnMouseClicked(mvEventEnvoisms);
        switchbuttonsms_clickabl.getButton().setOnMouseClicked(mvEventEnvoisms);

        if (AppLocal.ENVOI_SMS){
            switchbuttonsms_clickabl.setOn();
        }else {
            switchbuttonsms_clickabl.setOff();
        }
        sms_send.setHgap(5);
        sms_send.setAlignment(Pos.CENTER);

        Label label_smsSend = new Label("Envoi SMS");
        sms_send.add(label_smsSend,1,0);
        sms_send.add(switchbuttonsms_clickabl,0,0);

        // MySQL connection pair, both seeded from MYSQL_CONX.
        switchbtnmsql = new SwitchButton(width_switch,width_switch*0.5);
        if (AppLocal.MYSQL_CONX){

            switchbtnmsql.setOn();
        }else {
            switchbtnmsql.setOff();
        }
        GridPane mysqlconf = new GridPane();
        mysqlconf.setPrefHeight(height*0.1);
        mysqlconf.setPrefWidth(width*0.2);
        mysqlconf.setHgap(5);
        mysqlconf.setAlignment(Pos.CENTER);
        Label label_mysql = new Label("MySQL Conn");
        label_mysql.setAlignment(Pos.CENTER);
        GridPane mysqlonoff =  new GridPane();
        mysqlonoff.setPrefWidth(width_switch +5);
        label_mysql.setPrefWidth(mysqlconf.getPrefWidth()-mysqlonoff.getPrefWidth()-5);
        mysqlonoff.setAlignment(Pos.CENTER);
        mysqlonoff.add(switchbtnmsql,0,0);
        mysqlconf.add(label_mysql,0,0);
        mysqlconf.add(mysqlonoff,1,0);

        mysql_connexion_btn.setGraphic(mysqlconf);

        // Clickable MySQL switch, added to mysq_connx below with a longer label than the tile's.
        switchbtnmsql_click = new SwitchButton(width_sw,width_sw*0.5);
        switchbtnmsql_click.setOnMouseClicked(mvEventmsql);
        switchbtnmsql_click.getButton().setOnMouseClicked(mvEventmsql);
        if (AppLocal.MYSQL_CONX){
            switchbtnmsql_click.setOn();
        }else {
            switchbtnmsql_click.setOff();
        }
        mysq_connx.setHgap(5);
        mysq_connx.setAlignment(Pos.CENTER);

        Label labelmysql = new Label("MySQL Connexion");
        mysq_connx.add(labelmysql,1, 0);
        mysq_connx.add(switchbtnmsql_click, 0,0);

        // Loyalty-card display switch goes straight into the tile's column 1 without a fixed-width
        // holder, so its label keeps its natural width.
        switchbtn_cartefidelite = new SwitchButton(width_switch,width_switch*0.5);
        if (AppLocal.CARTE_FIDELITE){

            switchbtn_cartefidelite.setOn();
        }else {
            switchbtn_cartefidelite.setOff();
        }

        GridPane cartefidele = new GridPane();
        cartefidele.setPrefHeight(height*0.1);
        cartefidele.setPrefWidth(width*0.2);
        cartefidele.setHgap(5);
        cartefidele.setAlignment(Pos.CENTER);
        Label label_carte = new Label("Carte fidélité   ");

        cartefidele.add(label_carte,0,0);
        cartefidele.add(switchbtn_cartefidelite,1,0);

        // Clickable loyalty-card switch placed in carte_fed.
        switchcarte_fideliteclick = new SwitchButton(width_sw,width_sw*0.5);
        switchcarte_fideliteclick.setOnMouseClicked(mEventCartefidelite);
        switchcarte_fideliteclick.getButton().setOnMouseClicked(mEventCartefidelite);
        if (AppLocal.CARTE_FIDELITE){

            switchcarte_fideliteclick.setOn();
        }else {
            switchcarte_fideliteclick.setOff();
        }
        carte_fed.setHgap(5);
        carte_fed.setAlignment(Pos.CENTER);
        Label labelcarte_fed = new Label("Carte fidélité");
        carte_fed.add(labelcarte_fed,1, 0);
        carte_fed.add(switchcarte_fideliteclick, 0,0);

        // Online-order pair, both seeded from COMMANDE_ENLIGNE.
        switchbtn_lignecmd = new SwitchButton(width_switch,width_switch*0.5);
        if (AppLocal.COMMANDE_ENLIGNE){
            switchbtn_lignecmd.setOn();
        }else {
            switchbtn_lignecmd.setOff();
        }
        GridPane cmdligne = new GridPane();
        cmdligne.setPrefHeight(height*0.1);
        cmdligne.setPrefWidth(width*0.2);
        cmdligne.setHgap(5);
        cmdligne.setAlignment(Pos.CENTER);

        Label label_cmdligne = new Label("Commandes en lignes");
        label_cmdligne.setAlignment(Pos.CENTER);
        GridPane cmdligneonoff =  new GridPane();
        cmdligneonoff.setPrefWidth(width_switch +5);
        label_cmdligne.setPrefWidth(cmdligne.getPrefWidth()-cmdligneonoff.getPrefWidth()-5);
        cmdligneonoff.setAlignment(Pos.CENTER);
        cmdligneonoff.add(switchbtn_lignecmd,0,0);
        cmdligne.add(label_cmdligne,0,0);
        cmdligne.add(cmdligneonoff,1,0);

        commandenligne_btn.setGraphic(cmdligne);

        // Clickable online-order switch; mvEventcmdligne mirrors it onto switchbtn_lignecmd.
        switch_cmdligneclick = new SwitchButton(width_sw,width_sw*0.5);
        switch_cmdligneclick.setOnMouseClicked(mvEventcmdligne);
        switch_cmdligneclick.getButton().setOnMouseClicked(mvEventcmdligne);

        if (AppLocal.COMMANDE_ENLIGNE){
            switch_cmdligneclick.setOn();
        }else {
            switch_cmdligneclick.setOff();
        }
        check_commdeligne.setHgap(5);
        check_commdeligne.setAlignment(Pos.CENTER);

        Label labelcmdligne = new Label("Commandes en ligne");
        check_commdeligne.add(labelcmdligne,1, 0);
        check_commdeligne.add(switch_cmdligneclick, 0,0);

        // Shared order-type display switch: only its seed comes from TYPE_COMMANDE_ACTIVEE, after
        // which the order-type handlers set it.
        switchbtn_typrCommades = new SwitchButton(width_switch,width_switch*0.5);

        if (AppLocal.TYPE_COMMANDE_ACTIVEE){
            switchbtn_typrCommades.setOn();
        }else {
            switchbtn_typrCommades.setOff();
        }

        GridPane typecmdactive = new GridPane();
        typecmdactive.setPrefHeight(height*0.1);
        typecmdactive.setPrefWidth(width*0.2);
        typecmdactive.setHgap(5);
        typecmdactive.setAlignment(Pos.CENTER);

        Label typecmdactive_label = new Label("Types commandes actives");
        typecmdactive.add(typecmdactive_label,0, 0);
        typecmdactive.add(switchbtn_typrCommades, 1,0);

        // Each order-type clickable switch has its own seed flag but no display twin of its own;
        // its handler writes to switchbtn_typrCommades instead.
        switchbtn_surplace = new SwitchButton(width_sw,width_sw*0.5);
        switchbtn_surplace.setOnMouseClicked(surplaceevent) ;
        switchbtn_surplace.getButton().setOnMouseClicked(surplaceevent) ;
        if (AppLocal.SUR_PLACE){
            switchbtn_surplace.setOn();
        }else {
            switchbtn_surplace.setOff();
        }
        sur_place.setHgap(5);
        sur_place.setAlignment(Pos.CENTER);
        Label sur_placelabel = new Label("Sur Place");
        sur_place.add(sur_placelabel,1, 0);
        sur_place.add(switchbtn_surplace, 0,0);

        // Takeaway switch, seeded from A_EMPORTER and handled by emporterevent.
        switchbtn_emporter = new SwitchButton(width_sw,width_sw*0.5);
        switchbtn_emporter.setOnMouseClicked(emporterevent) ;
        switchbtn_emporter.getButton().setOnMouseClicked(emporterevent) ;
        if (AppLocal.A_EMPORTER){
            switchbtn_emporter.setOn();
        }else {
            switchbtn_emporter.setOff();
        }
        emporter.setHgap(5);
        emporter.setAlignment(Pos.CENTER);
        Label emporter_label = new Label("emporter");
        emporter.add(emporter_label,1, 0);
        emporter.add(switchbtn_emporter, 0,0);

        // Delivery switch, seeded from LIVRAISON and handled by eventlivraison.
        switchbtn_livraison = new SwitchButton(width_sw,width_sw*0.5);
        switchbtn_livraison.setOnMouseClicked(eventlivraison) ;
        switchbtn_livraison.getButton().setOnMouseClicked(eventlivraison) ;
        if (AppLocal.LIVRAISON){
            switchbtn_livraison.setOn();
        }else {
            switchbtn_livraison.setOff();
        }
        livraison.setHgap(5);
        livraison.setAlignment(Pos.CENTER);
        Label livraison_label = new Label("livraison");
        livraison.add(livraison_label,1, 0);
        livraison.add(switchbtn_livraison, 0,0);

        // Drive order-type switch, seeded from DRIVE and handled by driveevent.
        switchbtn_drive = new SwitchButton(width_sw,width_sw*0.5);
        switchbtn_drive.setOnMouseClicked(driveevent) ;
        switchbtn_drive.getButton().setOnMouseClicked(driveevent) ;
        if (AppLocal.DRIVE){
            switchbtn_drive.setOn();
        }else {
            switchbtn_drive.setOff();
        }
        drve.setHgap(5);
        drve.setAlignment(Pos.CENTER);
        Label drive_label = new Label("Drive   ");
        drve.add(drive_label,1, 0);
        drve.add(switchbtn_drive, 0,0);

        // Kiosk switch, seeded from BORNE and handled by bornevent.
        switchbtn_borne = new SwitchButton(width_sw,width_sw*0.5);
        switchbtn_borne.setOnMouseClicked(bornevent);
        switchbtn_borne.getButton().setOnMouseClicked(bornevent);

        if (AppLocal.BORNE){
            switchbtn_borne.setOn();
        }else {
            switchbtn_borne.setOff();
        }
        borne.setHgap(5);
        borne.setAlignment(Pos.CENTER);
        Label borne_label = new Label("Borne   ");
        borne.add(borne_label,1, 0);
        borne.add(switchbtn_borne, 0,0);

        switchbtn_tabletto = new SwitchButton(width_sw,width_sw*0.5);
        switchbtn_tabletto.setOnMouseClicked(tablettoevent) ;
        switchbtn_tabletto.getButton().setOnMouseClicked(tablettoevent) ;
        if (AppLocal.DRIVE){
            switchbtn_tabletto.setOn();
        }else {
            switchbtn_tabletto.setOff();
        }
        tableto.setHgap(5);
        tableto.setAlignment(Pos.CENTER);
        Label tableto_label = new Label("tabletto");
        tableto.add(tableto_label,1, 0);
        tableto.add(switchbtn_tabletto, 0,0);

        // Glory pair, both seeded from GLORY_ACTIVE.
        switchglory = new SwitchButton(width_switch,width_switch*0.5);
        if (AppLocal.GLORY_ACTIVE){

            switchglory.setOn();
        }else {
            switchglory.setOff();
        }

        GridPane gloryconf = new GridPane();
        gloryconf.setPrefHeight(height*0.1);
        gloryconf.setPrefWidth(width*0.2);
        gloryconf.setHgap(5);
        gloryconf.setAlignment(Pos.CENTER);

        Label label_glory = new Label("Glory");
        label_glory.setAlignment(Pos.CENTER);
        GridPane gloryonof =  new GridPane();
        gloryonof.setPrefWidth(width_switch +5);
        label_glory.setPrefWidth(gloryconf.getPrefWidth()-gloryonof.getPrefWidth()-5);
        gloryonof.setAlignment(Pos.CENTER);
        gloryonof.add(switchglory,0,0);
        gloryconf.add(label_glory,0,0);
        gloryconf.add(gloryonof,1,0);

        glory_btn.setGraphic(gloryconf);

        // Clickable Glory switch; mvEventglory keeps it and switchglory equal.
        switchglory_click = new SwitchButton(width_sw,width_sw*0.5);

        switchglory_click.setOnMouseClicked(mvEventglory);

        switchglory_click.getButton().setOnMouseClicked(mvEventglory);

        if (AppLocal.GLORY_ACTIVE){

            switchglory_click.setOn();
        }else {

            switchglory_click.setOff();
        }

        on_off_glory.setHgap(5);
        on_off_glory.setAlignment(Pos.CENTER);
        Label labelglory = new Label("Glory (TP)");
        on_off_glory.add(labelglory,1,0);
        on_off_glory.add(switchglory_click,0,0);

        // Qoodos pair, both seeded from QOODOS_ACTIVE.
        switchqoodos = new SwitchButton(width_switch,width_switch*0.5);
        if (AppLocal.QOODOS_ACTIVE){

            switchqoodos.setOn();
        }else {
            switchqoodos.setOff();

        }

        GridPane qoodosconf = new GridPane();
        qoodosconf.setPrefHeight(height*0.1);
        qoodosconf.setPrefWidth(width*0.2);
        qoodosconf.setHgap(5);
        qoodosconf.setAlignment(Pos.CENTER);

        Label labelqoodos = new Label("Qoodos");
        labelqoodos.setAlignment(Pos.CENTER);
        GridPane qodoosonof =  new GridPane();
        qodoosonof.setPrefWidth(width_switch +5);
        labelqoodos.setPrefWidth(qoodosconf.getPrefWidth()-qodoosonof.getPrefWidth()-5);
        qodoosonof.setAlignment(Pos.CENTER);
        qodoosonof.add(switchqoodos,0,0);
        qoodosconf.add(labelqoodos,0,0);
        qoodosconf.add(qodoosonof,1,0);

        qoodos_btn.setGraphic(qoodosconf);

        // Clickable Qoodos switch added to on_off_qoodos.
        switchqoodos_click = new SwitchButton(width_sw,width_sw*0.5);
        switchqoodos_click.setOnMouseClicked(mvEventqoodos);
        switchqoodos_click.getButton().setOnMouseClicked(mvEventqoodos);

        if (AppLocal.QOODOS_ACTIVE){
            switchqoodos_click.setOn();
        }else {

            switchqoodos_click.setOff();
        }

        on_off_qoodos.setHgap(5);
        on_off_qoodos.setAlignment(Pos.CENTER);

        Label labeqodos = new Label("Qoodos");
        on_off_qoodos.add(labeqodos,1,0);
        on_off_qoodos.add(switchqoodos_click,0,0);

        // Pair seeded from KEY_ALLAS, display switch in dalass_btn and clickable switch in
        // on_off_allas.
        Switchcleallas = new SwitchButton(width_switch,width_switch*0.5);
        if (AppLocal.KEY_ALLAS){
            Switchcleallas.setOn();
        }else {
            Switchcleallas.setOff();
        }

        GridPane allasconf = new GridPane();
        allasconf.setPrefHeight(height*0.1);
        allasconf.setPrefWidth(width*0.2);
        allasconf.setHgap(5);
        allasconf.setAlignment(Pos.CENTER);

        Label label_confalas = new Label("Clé d'Allas");
        label_confalas.setAlignment(Pos.CENTER);
        GridPane allasonof =  new GridPane();
        allasonof.setPrefWidth(width_switch +5);
        label_confalas.setPrefWidth(allasconf.getPrefWidth()-allasonof.getPrefWidth()-5);
        allasonof.setAlignment(Pos.CENTER);
        allasonof.add(Switchcleallas,0,0);
        allasconf.add(label_confalas,0,0);
        allasconf.add(allasonof,1,0);

        dalass_btn.setGraphic(allasconf);

        // Clickable switch driven through mvEbentallas.
        Switchcleallas_click = new SwitchButton(width_sw,width_sw*0.5);

        Switchcleallas_click.setOnMouseClicked(mvEbentallas);

        Switchcleallas_click.getButton().setOnMouseClicked(mvEbentallas);

        if (AppLocal.KEY_ALLAS){

            Switchcleallas_click.setOn();
        }else {
            Switchcleallas_click.setOff();
        }

        on_off_allas.setHgap(5);
        on_off_allas.setAlignment(Pos.CENTER);

        Label allaslabbel = new Label("Clé d'Allas");
        on_off_allas.add(allaslabbel,1,0);
        on_off_allas.add(Switchcleallas_click,0,0);

        // Stock-management pair, both seeded from GESTION_STOCK.
        switch_stok = new SwitchButton(width_switch,width_switch*0.5);

        if (AppLocal.GESTION_STOCK){
            switch_stok.setOn();
        }else {
            switch_stok.setOff();
        }
        GridPane stockconf = new GridPane();
        stockconf.setPrefHeight(height*0.1);
        stockconf.setPrefWidth(width*0.2);
        stockconf.setHgap(5);
        stockconf.setAlignment(Pos.CENTER);
        // Replaces the gap of 5 set just above, leaving 40 between this tile's columns.
        stockconf.setHgap(40);

        Label label_stock = new Label("Gestion de Stock");
        GridPane gestionstkonoff = new GridPane();
        gestionstkonoff.setPrefWidth(width_switch +5);
        gestionstkonoff.setAlignment(Pos.CENTER);
        label_stock.setPrefWidth(stockconf.getPrefWidth()-gestionstkonoff.getPrefWidth()-5);
        label_stock.setAlignment(Pos.CENTER);
        gestionstkonoff.add(switch_stok,0,0);
        stockconf.add(label_stock,0,0);
        stockconf.add(gestionstkonoff,1,0);

        gestion_stock_btn.setGraphic(stockconf);

        // Clickable stock switch; mvEventStock mirrors it onto switch_stok.
        switch_stockclick = new SwitchButton(width_sw,width_sw*0.5);

        switch_stockclick.setOnMouseClicked(mvEventStock);

        switch_stockclick.getButton().setOnMouseClicked(mvEventStock);

        if (AppLocal.GESTION_STOCK){

            switch_stockclick.setOn();
        }else {
            switch_stockclick.setOff();
        }


        on_off_stock.setHgap(5);
        on_off_stock.setAlignment(Pos.CENTER);

        Label stcklabel = new Label("Gestion de Stock");
        on_off_stock.add(stcklabel,1,0);
        on_off_stock.add(switch_stockclick,0,0);

        // Staff-meal pair, both seeded from GESTION_REPA_PERSO.
        switchreapa_perso = new SwitchButton(width_switch,width_switch*0.5);

        if (AppLocal.GESTION_REPA_PERSO){
            switchreapa_perso.setOn();
        }else {
            switchreapa_perso.setOff();
        }

        GridPane repapersoconf = new GridPane();
        repapersoconf.setPrefHeight(height*0.1);
        repapersoconf.setPrefWidth(width*0.2);
        repapersoconf.setHgap(5);
        repapersoconf.setAlignment(Pos.CENTER);


        Label label_repaperso = new Label("Repas du Personnel");
        label_repaperso.setAlignment(Pos.CENTER);
        GridPane repasPersoOnOff = new GridPane();
        repasPersoOnOff.setPrefWidth(width_switch +5);
        label_repaperso.setPrefWidth(repapersoconf.getPrefWidth()-repasPersoOnOff.getPrefWidth()-5);
        repasPersoOnOff.setAlignment(Pos.CENTER);
        repasPersoOnOff.add(switchreapa_perso,0,0);
        repapersoconf.add(label_repaperso,0,0);
        repapersoconf.add(repasPersoOnOff,1,0);

        repas_perso_btn.setGraphic(repapersoconf);

        // Clickable staff-meal switch placed in on_off_repasperso.
        switchreapa_persoclick = new SwitchButton(width_sw,width_sw*0.5);
        switchreapa_persoclick.setOnMouseClicked(mvEventRepa);
        switchreapa_persoclick.getButton().setOnMouseClicked(mvEventRepa);
        if (AppLocal.GESTION_REPA_PERSO){
            switchreapa_persoclick.setOn();
        }else {
            switchreapa_persoclick.setOff();
        }
        on_off_repasperso.setHgap(5);
        on_off_repasperso.setAlignment(Pos.CENTER);
        Label reapasdupersonnel = new Label("Gestion des repas du personnel");
        on_off_repasperso.add(reapasdupersonnel ,1,0);
        on_off_repasperso.add(switchreapa_persoclick,0,0);

         // Equipment display switch seeded from GESTION_EQUIPEMENT; two clickable switches below
         // both write to it.
         switchequipemnt= new SwitchButton(width_switch,width_switch*0.5);
         if (AppLocal.GESTION_EQUIPEMENT){

             switchequipemnt.setOn();
         }else {
             switchequipemnt.setOff();
         }

         GridPane equipementconfig = new GridPane();
         equipementconfig.setPrefHeight(height*0.1);
         equipementconfig.setPrefWidth(width*0.2);
         equipementconfig.setHgap(5);
         equipementconfig.setAlignment(Pos.CENTER);


         Label label_Equipment = new Label("Gestion des Equipement");
         label_Equipment.setAlignment(Pos.CENTER);
         GridPane equipementOnOff = new GridPane();
         equipementOnOff.setPrefWidth(width_switch +5);
         label_Equipment.setPrefWidth(equipementconfig.getPrefWidth()-equipementOnOff.getPrefWidth()-5);
         equipementOnOff.setAlignment(Pos.CENTER);
         equipementOnOff.add(switchequipemnt,0,0);
         equipementconfig.add(label_Equipment,0,0);
         equipementconfig.add(equipementOnOff,1,0);

         gestion_equipment_btn.setGraphic(equipementconfig);

         // Kiosk-equipment switch seeded from GESTION_BORNE, so at start it can differ from the
         // equipment display it later drives.
         switchgborne= new SwitchButton(width_sw,width_sw*0.5);
         switchgborne.setOnMouseClicked(mvEventequipborne);
         switchgborne.getButton().setOnMouseClicked(mvEventequipborne);

         if (AppLocal.GESTION_BORNE){
             switchgborne.setOn();
         }else {
             switchgborne.setOff();
         }

         on_off_borneequip.setHgap(5);
         on_off_borneequip.setAlignment(Pos.CENTER);

         Label gbornelabel = new Label("Gestion des Bornes");
         on_off_borneequip.add(gbornelabel,1,0);
         on_off_borneequip.add(switchgborne,0,0);

         // Tablet-equipment switch seeded from GESTION_TABLETTO; its handler also writes
         // switchequipemnt.
         switchgtabletto = new SwitchButton(width_sw,width_sw*0.5);
         switchgtabletto.setOnMouseClicked(mvEventequiptabletto);

         switchgtabletto.getButton().setOnMouseClicked(mvEventequiptabletto);
         if (AppLocal.GESTION_TABLETTO){
             switchgtabletto.setOn();
         }else {
             switchgtabletto.setOff();
         }

         on_off_tablettoequip.setHgap(5);
         on_off_tablettoequip.setAlignment(Pos.CENTER);

         Label gtablettoequilabel = new Label("Gestion des Tabletto");
         on_off_tablettoequip.add(gtablettoequilabel,1,0);
         on_off_tablettoequip.add(switchgtabletto,0,0);

         // Platform-and-drive display switch; it and both of its clickable drivers below are
         // seeded from PLATFORME_DRIVE, so all three start in the same state.
         switchplatformedrive = new SwitchButton(width_switch,width_switch*0.5);
         if (AppLocal.PLATFORME_DRIVE){
             switchplatformedrive.setOn();
         }else {
             switchplatformedrive.setOff();
         }
         GridPane platfdrivecofig = new GridPane();
         platfdrivecofig.setPrefHeight(height*0.1);
         platfdrivecofig.setPrefWidth(width*0.2);
         platfdrivecofig.setHgap(5);
         platfdrivecofig.setAlignment(Pos.CENTER);
         Label platfdrive_label = new Label("Platforme et Drive");
         platfdrive_label.setAlignment(Pos.CENTER);

         GridPane platfdriveonoff = new GridPane();
         platfdriveonoff.setPrefWidth(width_switch+5);
         platfdrive_label.setPrefWidth(platfdrivecofig.getPrefWidth()-platfdriveonoff.getPrefWidth()-5);
         platfdriveonoff.setAlignment(Pos.CENTER);
         platfdriveonoff.add(switchplatformedrive,0,0);
         platfdrivecofig.add(platfdrive_label,0,0);
         platfdrivecofig.add(platfdriveonoff,1,0);

         platforme_drive_btn.setGraphic(platfdrivecofig);

         // Clickable platform switch; mvEventplatforme copies its new state onto
         // switchplatformedrive.
         switchbtnplatforme = new SwitchButton(width_sw,width_sw*0.5);
         switchbtnplatforme.setOnMouseClicked(mvEventplatforme);
         switchbtnplatforme.getButton().setOnMouseClicked(mvEventplatforme);

         if (AppLocal.PLATFORME_DRIVE){

             switchbtnplatforme.setOn();
         }else {
             switchbtnplatforme.setOff();

         }

         on_off_platform.setHgap(5);
         on_off_platform.setAlignment(Pos.CENTER);

         Label platelabel = new Label("Platforme");
         on_off_platform.add(platelabel,1,0);
         on_off_platform.add(switchbtnplatforme,0,0);

         // Clickable drive switch; mvEventdrive writes to the same display switch as the platform
         // switch does.
         switchbtndrive = new SwitchButton(width_sw,width_sw*0.5);
         switchbtndrive.setOnMouseClicked(mvEventdrive);
         switchbtndrive.getButton().setOnMouseClicked(mvEventdrive);

         if (AppLocal.PLATFORME_DRIVE){

             switchbtndrive.setOn();
         }else {
             switchbtndrive.setOff();

         }

         on_off_drive.setHgap(5);
         on_off_drive.setAlignment(Pos.CENTER);

         Label drivelabel = new Label("Drive");
         on_off_drive.add(drivelabel,1,0);
         on_off_drive.add(switchbtndrive,0,0);

         // Loyal-client pair, both seeded from CLIENT_FIDELITE.
         switchclientfidel = new SwitchButton(width_switch,width_switch*0.5);
         if (AppLocal.CLIENT_FIDELITE){
             switchclientfidel.setOn();
         }else {
             switchclientfidel.setOff();
         }
         GridPane clientfidelconf = new GridPane();
         clientfidelconf.setPrefHeight(height*0.1);
         clientfidelconf.setPrefWidth(width*0.2);
         clientfidelconf.setHgap(5);
         clientfidelconf.setAlignment(Pos.CENTER);
         Label label_clientfidelite = new Label("Client Fidelite");
         label_clientfidelite.setAlignment(Pos.CENTER);

         GridPane clientfidelonoff = new GridPane();
         clientfidelonoff.setPrefWidth(width_switch+5);
         label_clientfidelite.setPrefWidth(clientfidelconf.getPrefWidth()-clientfidelonoff.getPrefWidth()-5);
         clientfidelonoff.setAlignment(Pos.CENTER);
         clientfidelonoff.add(switchclientfidel,0,0);
         clientfidelconf.add(label_clientfidelite,0,0);
         clientfidelconf.add(clientfidelonoff,1,0);

         clientfidelite_btn.setGraphic(clientfidelconf);

         // Clickable loyal-client switch added to on_off_clientfdlite.
         switchclientfidel_click = new SwitchButton(width_sw,width_sw*0.5);
         switchclientfidel_click.setOnMouseClicked(mvEventclientfidel);
         switchclientfidel_click.getButton().setOnMouseClicked(mvEventclientfidel);

         if (AppLocal.CLIENT_FIDELITE){

             switchclientfidel_click.setOn();
         }else {
             switchclientfidel_click.setOff();

         }

         on_off_clientfdlite.setHgap(5);
         on_off_clientfdlite.setAlignment(Pos.CENTER);

         Label clientf= new Label("Activer client fidélité");
         on_off_clientfdlite.add(clientf,1,0);
         on_off_clientfdlite.add(switchclientfidel_click,0,0);

         // Franchise pair, both seeded from FRANCHISE.
         switchbtnfrachise = new SwitchButton(width_switch,width_switch*0.5);

         if (AppLocal.FRANCHISE){
             switchbtnfrachise.setOn();
         }else {
             switchbtnfrachise.setOff();
         }
         GridPane franchiseconf = new GridPane();
         franchiseconf.setPrefHeight(height*0.1);
         franchiseconf.setPrefWidth(width*0.2);
         franchiseconf.setHgap(5);
         franchiseconf.setAlignment(Pos.CENTER);
         Label label_franchise = new Label("Mode Franchise");
         label_franchise.setAlignment(Pos.CENTER);

         GridPane franchiseonoff = new GridPane();
         franchiseonoff.setPrefWidth(width_switch+5);
         label_franchise.setPrefWidth(franchiseconf.getPrefWidth()-franchiseonoff.getPrefWidth()-5);
         franchiseonoff.setAlignment(Pos.CENTER);
         franchiseonoff.add(switchbtnfrachise,0,0);
         franchiseconf.add(label_franchise,0,0);
         franchiseconf.add(franchiseonoff,1,0);

         modefranchise_btn.setGraphic(franchiseconf);

         // Clickable franchise switch; mvEventfranchise mirrors it onto switchbtnfrachise.
         switchbtnfranchise_click = new SwitchButton(width_sw,width_sw*0.5);
         switchbtnfranchise_click.setOnMouseClicked(mvEventfranchise);
         switchbtnfranchise_click.getButton().setOnMouseClicked(mvEventfranchise);
         if (AppLocal.FRANCHISE){

             switchbtnfranchise_click.setOn();
         }else {
             switchbtnfranchise_click.setOff();

         }

         on_off_franchisemd.setHgap(5);
         on_off_franchisemd.setAlignment(Pos.CENTER);
         Label franchidemde = new Label("Franchise");
         on_off_franchisemd.add(franchidemde,1,0);
         on_off_franchisemd.add(switchbtnfranchise_click,0,0);


    }
    /**
     * Every navigation method has this shape: clear gridoption, then add one detail pane at 0,0.
     * Clearing first keeps the pane count at one and avoids adding a node that is already a child
     * of gridoption, which JavaFX rejects. Cleared panes stay in their fields with the switches
     * init() put in them, so showing a pane again restores its content and state.
     */
    public void alloresto(){
        gridoption.getChildren().clear();
        gridoption.add(grp1_pane,0,0);


    }

    /**
     * Shows grp2_pane.
     */
    public void commandenligne(){
        gridoption.getChildren().clear();
        gridoption.add(grp2_pane,0,0);
    }

    /**
     * Shows grp3_pane; this pane receives no switches from init().
     */
    public void upload_dawnload(){
        gridoption.getChildren().clear();
        gridoption.add(grp3_pane,0,0);

    }
    /**
     * Shows cledalass, while the clickable switch for this feature sits in on_off_allas.
     */
    public void cle_dalass(){
        gridoption.getChildren().clear();
        gridoption.add(cledalass,0,0);

    }

    /**
     * Shows grp4_pane.
     */
    public void uber_eats(){
        gridoption.getChildren().clear();
        gridoption.add(grp4_pane,0,0);

    }

    /**
     * Shows grp5_pane.
     */
    public void gestion_stock (){
        gridoption.getChildren().clear();
        gridoption.add(grp5_pane,0,0);

    }
    /**
     * Shows grp6_pane.
     */
    public void mysql_connexion(){
        gridoption.getChildren().clear();
        gridoption.add(grp6_pane,0,0);

    }

    /**
     * Shows grp7_pane.
     */
    public void repas_perso(){
        gridoption.getChildren().clear();
        gridoption.add(grp7_pane,0,0);

    }
    /**
     * Shows grp8_pane.
     */
    public void carte_fidelite (){
        gridoption.getChildren().clear();
        gridoption.add(grp8_pane,0,0);

    }
    /**
     * Shows grp9_pane.
     */
    public void gestionSMS(){
        gridoption.getChildren().clear();
        gridoption.add(grp9_pane,0,0);

    }
    /**
     * Shows grp10_pane.
     */
    public void type_commande (){
        gridoption.getChildren().clear();
        gridoption.add(grp10_pane,0,0);

    }

    /**
     * Shows qoodospane.
     */
    public void  qoodos_config(){
        gridoption.getChildren().clear();
        gridoption.add(qoodospane,0,0);
    }

    /**
     * Shows glorypane.
     */
    public void glory_config(){
        gridoption.getChildren().clear();
        gridoption.add(glorypane,0,0);
    }

    /**
     * Shows gequipement.
     */
    public void gestion_equipment(){
        gridoption.getChildren().clear();
        gridoption.add(gequipement,0,0);

    }
    /**
     * Shows platformdrive.
     */
    public void platforme_drive(){
        gridoption.getChildren().clear();
        gridoption.add(platformdrive,0,0);

    }
    /**
     * Shows franchisemd.
     */
    public void mode_franchise(){
        gridoption.getChildren().clear();
        gridoption.add(franchisemd,0,0);

    }
    /**
     * Shows clientfdlite.
     */
    public void client_fidelite(){
        gridoption.getChildren().clear();
        gridoption.add(clientfdlite,0,0);

    }

    /**
     * Handlers are instance fields, so they are created during construction, before init()
     * registers them; the anonymous classes read the switch fields only when an event fires, by
     * which time init() has assigned them.
     */
    private EventHandler mEventHandlerClickSwitch = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Reads the clickable switch and sets both switches to the opposite value. Example:
            // with MODULE_UBER_EATS false both start off, one click turns both on, a second click
            // turns both off.
            if(switchButtonuber_clickabl.isState()){
                switchButtonuber_clickabl.setOff();
                switchButtonubereat.setOff();
            }else{
                switchButtonuber_clickabl.setOn();
                switchButtonubereat.setOn();

            }
        }
    };


    private EventHandler mEventAlloStart = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Same mirroring as the Uber handler: the clickable switch's state decides, and both
            // switches end equal.
            if (switchalloresteau_Clickabl.isState()){

                switchalloresteau_Clickabl.setOff();
                switchalloresteau.setOff();

            }else {

                switchalloresteau_Clickabl.setOn();
                switchalloresteau.setOn();
            }

        }
    };

    private EventHandler mEventCartefidelite = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the loyalty-card clickable switch and copies the result to
            // switchbtn_cartefidelite.
            if(switchcarte_fideliteclick.isState()){
                switchcarte_fideliteclick.setOff();
                switchbtn_cartefidelite.setOff();
            }else{
                switchcarte_fideliteclick.setOn();
                switchbtn_cartefidelite.setOn();


            }
        }
    };

    private EventHandler mvEventEnvoisms = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the SMS pair together, deciding from the clickable switch.
            if(switchbuttonsms_clickabl.isState()){
                switchbuttonsms_clickabl.setOff();
                switchbuttonsms.setOff();
            }else{
                switchbuttonsms_clickabl.setOn();
                switchbuttonsms.setOn();

            }
        }
    };


    private EventHandler surplaceevent= new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Sets the shared order-type display from this switch alone. Example: turn Sur Place
            // on and the display goes on; then turn Borne off and the display goes off while Sur
            // Place stays on, so the display shows only the last click.
            if(switchbtn_surplace.isState()){
                switchbtn_surplace.setOff();
                switchbtn_typrCommades.setOff();

            }else{
                switchbtn_surplace.setOn();
                switchbtn_typrCommades.setOn();

            }

        }
    };

    private EventHandler bornevent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Kiosk order type: flips switchbtn_borne and gives the shared display the same new
            // value.
            if (switchbtn_borne.isState()){
                switchbtn_borne.setOff();
                switchbtn_typrCommades.setOff();
            }else {
                switchbtn_borne.setOn();
                switchbtn_typrCommades.setOn();
            }
        }
    };

    private EventHandler driveevent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Drive order type: flips switchbtn_drive and overwrites the shared display with the
            // result.
            if (switchbtn_drive.isState()){
                switchbtn_drive.setOff();
                switchbtn_typrCommades.setOff();

            }else {
                switchbtn_drive.setOn();
                switchbtn_typrCommades.setOn();
            }
        }
    };

    private EventHandler eventlivraison = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Delivery order type: same pattern, with the shared display following
            // switchbtn_livraison.
            if (switchbtn_livraison.isState()){
                switchbtn_livraison.setOff();
                switchbtn_typrCommades.setOff();
            }else {
                switchbtn_livraison.setOn();
                switchbtn_typrCommades.setOn();
            }

        }
    };
    private EventHandler emporterevent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Takeaway: the off branch changes only switchbtn_emporter and leaves the shared
            // display as it was; only the on branch also turns the display on.
            if (switchbtn_emporter.isState()){
                switchbtn_emporter.setOff();
            }else {
                switchbtn_emporter.setOn();
                switchbtn_typrCommades.setOn();
            }

        }
    };

    private EventHandler mvEventmsql = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the MySQL pair together, deciding from switchbtnmsql_click.
            if(switchbtnmsql_click.isState()){
                switchbtnmsql_click.setOff();
                switchbtnmsql.setOff();
            }else{
                switchbtnmsql_click.setOn();
                switchbtnmsql.setOn();

            }
        }
    };

    private EventHandler tablettoevent = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Tablet order type: flips switchbtn_tabletto and copies the result to the shared
            // display.
            if (switchbtn_tabletto.isState()){
                switchbtn_tabletto.setOff();
                switchbtn_typrCommades.setOff();
            }else {
                switchbtn_tabletto.setOn();
                switchbtn_typrCommades.setOn();

            }
        }
    };

    private EventHandler mvEventcmdligne = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the online-order pair together, deciding from switch_cmdligneclick.
            if (switch_cmdligneclick.isState()){
                switch_cmdligneclick.setOff();
                switchbtn_lignecmd.setOff();

            }else {
                switch_cmdligneclick.setOn();
                switchbtn_lignecmd.setOn();

            }
        }
    };

    private EventHandler mvEventqoodos = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the Qoodos pair together, deciding from switchqoodos_click.
            if (switchqoodos_click.isState()){
                switchqoodos_click.setOff();
                switchqoodos.setOff();
            }else {
                switchqoodos_click.setOn();
                switchqoodos.setOn();

            }
        }
    };

    private EventHandler mvEventglory = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the Glory pair together, deciding from switchglory_click.
            if (switchglory_click.isState()){
                switchglory_click.setOff();
                switchglory.setOff();
            }else {
                switchglory_click.setOn();
                switchglory.setOn();

            }
        }
    };

    private EventHandler mvEbentallas = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips Switchcleallas_click and copies the new state to Switchcleallas.
            if (Switchcleallas_click.isState()){
                Switchcleallas_click.setOff();
                Switchcleallas.setOff();
            }else {
                Switchcleallas_click.setOn();
                Switchcleallas.setOn();

            }
        }
    };

    private EventHandler mvEventStock = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the stock pair together, deciding from switch_stockclick.
            if (switch_stockclick.isState()){
                switch_stockclick.setOff();
                switch_stok.setOff();
            }else {
                switch_stockclick.setOn();
                switch_stok.setOn();

            }
        }
    };

    private EventHandler mvEventRepa = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the staff-meal pair together, deciding from switchreapa_persoclick.
            if (switchreapa_persoclick.isState()){
                switchreapa_persoclick.setOff();
                switchreapa_perso.setOff();
            }else {
                switchreapa_persoclick.setOn();
                switchreapa_perso.setOn();

            }
        }
    };

    private EventHandler mvEventequipborne = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Shares switchequipemnt with mvEventequiptabletto. Example: turn kiosk equipment on
            // and the display goes on; then turn tablet equipment off and the display goes off
            // while the kiosk switch stays on.
            if (switchgborne.isState()){
                switchgborne.setOff();
                switchequipemnt.setOff();
            }else {
                switchgborne.setOn();
                switchequipemnt.setOn();

            }
        }
    };

    private EventHandler mvEventequiptabletto = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips switchgtabletto and overwrites the shared equipment display with the result.
            if (switchgtabletto.isState()){
                switchgtabletto.setOff();
                switchequipemnt.setOff();
            }else {
                switchgtabletto.setOn();
                switchequipemnt.setOn();

            }
        }
    };

    private EventHandler mvEventplatforme  = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips switchbtnplatforme and writes the result to the display it shares with the
            // drive switch.
            if (switchbtnplatforme.isState()){
                switchbtnplatforme.setOff();
                switchplatformedrive.setOff();
            }else {
                switchbtnplatforme.setOn();
                switchplatformedrive.setOn();

            }
        }
    };
    private EventHandler mvEventdrive = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips switchbtndrive and overwrites the shared platform-and-drive display, so the
            // display follows the last of the two switches clicked.
            if (switchbtndrive.isState()){
                switchbtndrive.setOff();
                switchplatformedrive.setOff();
            }else {
                switchbtndrive.setOn();
                switchplatformedrive.setOn();

            }
        }
    };

    private EventHandler mvEventfranchise = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Flips the franchise pair together, deciding from switchbtnfranchise_click.
            if (switchbtnfranchise_click.isState()){
                switchbtnfranchise_click.setOff();
                switchbtnfrachise.setOff();
            }else {
                switchbtnfranchise_click.setOn();
                switchbtnfrachise.setOn();

            }
        }
    };

    private EventHandler mvEventclientfidel= new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // Decides from the display switch rather than the clickable one; both are seeded from
            // CLIENT_FIDELITE and every branch here sets them together, so they stay equal and the
            // result is the same either way.
            if (switchclientfidel.isState()){
                switchclientfidel_click.setOff();
                switchclientfidel.setOff();
            }else {
                switchclientfidel_click.setOn();
                switchclientfidel.setOn();

            }
        }
    };



}
