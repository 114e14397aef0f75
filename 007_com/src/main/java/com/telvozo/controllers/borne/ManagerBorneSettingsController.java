/*
 * JavaFX controller for a settings screen that edits three on/off switches, runs power and restart
 * actions after a confirmation step, starts a background synchronisation, and lists tickets by day
 * or period closures by month, year and type so a selected entry can be reprinted. One of the
 * three init overloads must run first: it stores the stage and calls initializer, which positions
 * the window, styles the controls, wires the handlers and loads both lists. The visible screen is
 * chosen by showPane, which shows one of four FlowPanes and hides the rest. The lock flag blocks
 * most handlers while a sync or confirmed power action is running, and printing blocks a second
 * print from starting while one is in progress.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.Pair;
import com.telvozo.service.SynchroService;
import com.telvozo.service.TicketService;

import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.GrandTotalPeriode;

import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javafx.animation.Animation;
import javafx.animation.Interpolator;
import javafx.animation.PauseTransition;
import javafx.animation.RotateTransition;
import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.util.Duration;

import org.apache.commons.collections4.map.LinkedMap;

/**
 * Holds the UI state behind a single settings window, including the selected list entry, the date
 * filters and the pending power action.
 */
public class ManagerBorneSettingsController implements RootController {

    /**
     * Set by init before initializer runs; setStagePosition and close both need it non-null.
     */
    private Stage stage;
    private Rectangle2D screenBounds;

    @FXML FlowPane settings_main_pane;
    @FXML FlowPane list_main_pane;
    @FXML FlowPane list_inner_pane;
    @FXML FlowPane confirmation_pane;
    @FXML FlowPane reason_pane;

    @FXML Button local_payment_btn;
    @FXML Button shutdown_btn;
    @FXML Button onseat_btn;
    @FXML Button remote_sync_btn;
    @FXML Button confirm_print;
    @FXML Button cancel_print;
    @FXML Button relaunch_btn;
    @FXML Button restart_btn;
    @FXML Button print_current_ticket_btn;
    @FXML Button print_current_z_btn;
    @FXML Button previous_tickets_date_btn;
    @FXML Button next_tickets_date_btn;
    @FXML Button not_confirm;
    @FXML Button yes_confirm;
    @FXML Button maintenance_btn;

    @FXML StackPane close_img_pane;
    @FXML StackPane tickets_img_pane;
    @FXML StackPane print_z_img_pane;
    @FXML StackPane local_payment_img_pane;
    @FXML StackPane shutdown_img_pane;
    @FXML StackPane onseat_img_pane;
    @FXML StackPane remote_sync_img_pane;
    @FXML StackPane relaunch_img_pane;
    @FXML StackPane restart_img_pane;
    @FXML StackPane maintenance_img_pane;

    @FXML Label info;
    @FXML Label sync_label;
    @FXML Label confirmation_label;
    @FXML Label ticketsPeriodDayLabel;

    @FXML HBox local_payment_toggler;
    @FXML HBox onseat_toggler;
    @FXML HBox header_box;
    @FXML HBox tickets_filter_box;
    @FXML HBox z_filter_box;
    @FXML HBox confirm_buttons_box;
    @FXML HBox maintenance_toggler;

    @FXML ScrollPane list_pane;

    @FXML ImageView sync_succeded_img;
    @FXML ImageView sync_pending_img;
    @FXML ImageView sync_failed_img;

    @FXML ComboBox zMonthsBox;
    @FXML ComboBox zTypesBox;
    @FXML ComboBox zYearsBox;

    @FXML ComboBox ticketsMonthsBox;
    @FXML ComboBox ticketsYearsBox;
    @FXML TextArea print_reason_field;

    private String terminal_light_color_hex;
    private String terminal_color_hex;
    private AppConfig config;

    /**
     * True while a sync or a confirmed power action runs; toggles, close, list views and
     * triggerAction return early while it is set.
     */
    private boolean lock = false;
    /**
     * Set around the print calls so a second print request is ignored until the first returns.
     */
    private boolean printing = false;
    private TicketService ticketService;
    private SynchroService synchroService;

    /**
     * The four swappable screens that showPane iterates; filled in initializer before any showPane
     * call.
     */
    private List<FlowPane> panes;
    /**
     * Selected ticket, or null; compared by id to highlight its row and used as the print target.
     */
    private TicketInfo currentTicket;
    private GrandTotalPeriode currentGTP;
    private List<TicketInfo> tickets;

    private SimpleDateFormat dateFormat;
    /**
     * Mutable day the ticket list is filtered on; setTicketsList keeps it and the three
     * ticketsPeriod fields in step.
     */
    private Date ticketsFilterDate;

    private int zPeriodMonth;
    private int zPeriodYear;

    private int ticketsPeriodDay;
    private int ticketsPeriodMonth;
    private int ticketsPeriodYear;
    private String zPeriodType;

    private List<GrandTotalPeriode> gtps;
    /**
     * Month names in calendar order mapped to 1-based month numbers, shared by both month combos.
     */
    private LinkedMap<String, Integer> months;
    private List<String> types;
    private List<Integer> years;

    /**
     * One label reused for both empty-list messages, so its text is set each time before it is
     * added.
     */
    private Label emptyList;

    /**
     * Pending power action chosen in triggerAction: 1 shutdown, 2 restart, anything else relaunch;
     * cleared by showSettingsMainPane.
     */
    private Integer action;

    // Constantes de style
    private final String mainColor = "24,238,17";

    /**
     * Bounds of the closure window computed by setTime from a closure id and the AppLocal start
     * and end hours.
     */
    private Date dateEnd;
    private Date dateStart;

    public void initializer(){

        // Runs first because it shows the stage, and the size it measures is needed to place the
        // window.
        setStagePosition();

        config = AppConfig.getInstance();

        dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

        // Order only matters for iteration; showPane matches panes by id, not position.
        panes = new ArrayList<>(){{
            add(settings_main_pane);
            add(list_main_pane);
            add(confirmation_pane);
            add(reason_pane);
        }};

        // Both colours must exist before any style helper runs, since those helpers concatenate
        // these strings.
        terminal_color_hex = ColorUtils.getColor(mainColor);
        terminal_light_color_hex = ColorUtils.getColorLight(mainColor, 0.1);


        // Ajout aux panes du style
        tickets_img_pane.setStyle(getCircularPanesStyle(false));
        print_z_img_pane.setStyle(getCircularPanesStyle(false));
        local_payment_img_pane.setStyle(getCircularPanesStyle(false));
        onseat_img_pane.setStyle(getCircularPanesStyle(false));
        remote_sync_img_pane.setStyle(getCircularPanesStyle(false));
        relaunch_img_pane.setStyle(getCircularPanesStyle(false));
        restart_img_pane.setStyle(getCircularPanesStyle(false));
        shutdown_img_pane.setStyle(getCircularPanesStyle(true));
        close_img_pane.setStyle(getCloseButtonPaneStyle());
        maintenance_img_pane.setStyle(getCircularPanesStyle(false));

        // Ajout aux boutons du style et des events
        print_current_ticket_btn.setStyle(getPrintButtonStyle());
        print_current_z_btn.setStyle(getPrintButtonStyle());

        local_payment_btn.setOnAction(event -> toggleButton(local_payment_toggler));
        onseat_btn.setOnAction(event -> toggleButton(onseat_toggler));
        maintenance_btn.setOnAction(event -> toggleButton(maintenance_toggler));
        // Power buttons only open the confirmation screen; the command itself runs from
        // confirmAction.
        shutdown_btn.setOnAction(event -> triggerAction(1));
        restart_btn.setOnAction(event -> triggerAction(2));
        relaunch_btn.setOnAction(event -> triggerAction(3));
        yes_confirm.setOnAction(event -> confirmAction());
        not_confirm.setOnAction(event -> cancelAction());
        confirm_print.setOnAction(event -> confirmPrint());
        cancel_print.setOnAction(event -> cancelPrint());
        // Arrows shift the ticket filter by one day forward or back.
        next_tickets_date_btn.setOnAction(event -> setTicketsList(1));
        previous_tickets_date_btn.setOnAction(event -> setTicketsList(-1));

        // Initialisations
        ticketService = TicketService.getInstance();
        synchroService = SynchroService.getInstance();

        initTogglers();
        initEmptyLabel();
        disableScrollBars();
        // Must run before initTicketsFilter, because the ticket month and year combos reuse the
        // months map and years list built here.
        initZFilter();
        initTicketsFilter();
        initConfirmStyle();
        checkSyncAvailability();
    }

    public void close(){
        // Ignored while locked so the window cannot close during a sync or a running power action.
        if(lock) return;
        config.save();
        // Right alignment means on, except for the on-seat switch, whose left position means
        // take-away only, mirroring the inversion in initTogglers and setSettings.
        AppLocal.BORNE_IN_MAINTENANCE = maintenance_toggler.getAlignment().equals(Pos.CENTER_RIGHT);
        AppLocal.ONLY_TAKE_AWAY_BORNE = onseat_toggler.getAlignment().equals(Pos.CENTER_LEFT);
        AppLocal.PAYMENT_BORNE = local_payment_toggler.getAlignment().equals(Pos.CENTER_RIGHT);
        stage.close();
    }

    /**
     * The three init overloads behave the same; any extra arguments are ignored.
     */
    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        initializer();
    }

    //########################## INIT ZONE ###############################

    private void setStagePosition() {
        // Fullscreen mode measures the whole screen; otherwise the visual bounds are used, which
        // exclude areas reserved by the desktop.
        if (AppLocal.MACHINE_SCREENMODE.equals("fullscreen")) {
            screenBounds = Screen.getPrimary().getBounds();
        } else {
            screenBounds = Screen.getPrimary().getVisualBounds();
        }
        // Showing the stage first gives it a real width and height before they are used below.
        stage.show();
        // Centred horizontally and placed so its bottom edge touches the bottom of the bounds; a
        // 1920-wide screen and a 1000-wide stage give x = 460.
        stage.setX((screenBounds.getWidth() - stage.getWidth()) / 2);
        stage.setY(screenBounds.getHeight() - stage.getHeight());
    }

    private void initTogglers() {
        setTogglerStatus(local_payment_toggler, getTogglerPosition(AppLocal.PAYMENT_BORNE));
        // Negated because the on-seat switch is on when the take-away-only flag is off.
        setTogglerStatus(onseat_toggler, getTogglerPosition(!AppLocal.ONLY_TAKE_AWAY_BORNE));
        setTogglerStatus(maintenance_toggler, getTogglerPosition(AppLocal.BORNE_IN_MAINTENANCE));
    }

    /**
     * Flips the switch between left and right and writes the new state to the config; an alignment
     * that is neither is left unchanged.
     */
    public void toggleButton(HBox toggler) {
        if(lock) return;
        if (toggler.getAlignment() == Pos.CENTER_LEFT) {
            setTogglerStatus(toggler, Pos.CENTER_RIGHT);
            setSettings(toggler.getId(), true);
        } else if (toggler.getAlignment() == Pos.CENTER_RIGHT) {
            setTogglerStatus(toggler, Pos.CENTER_LEFT);
            setSettings(toggler.getId(), false);
        }
    }

    /**
     * The alignment is the switch state itself; the style only recolours the track, grey when off
     * and the theme colour when on.
     */
    public void setTogglerStatus(HBox toggler, Pos position) {
        toggler.setAlignment(position);
        if (position == Pos.CENTER_LEFT) {
            toggler.setStyle("-fx-border-color: transparent; " +
                    "-fx-padding: 0 3 0 3; " +
                    "-fx-background-radius: 50px; " +
                    "-fx-border-radius: 50px; " +
                    "-fx-background-color: lightgray;");
        } else if (position == Pos.CENTER_RIGHT) {
            toggler.setStyle("-fx-border-color: transparent; " +
                    "-fx-padding: 0 3 0 3; " +
                    "-fx-background-radius: 50px; " +
                    "-fx-border-radius: 50px; " +
                    "-fx-background-color: " + terminal_color_hex + ";");
        }
    }

    /**
     * Writes the config property that matches the switch id; the on-seat switch stores the inverse
     * under the take-away-only key. The values are only persisted when config.save runs, in close
     * or before a power action.
     */
    public void setSettings(String togglerId, boolean checked) {
        if (togglerId.equals(onseat_toggler.getId())) config.setProperty("only.take.away.borne", getStringProperty(!checked));
        if (togglerId.equals(local_payment_toggler.getId())) config.setProperty("payment.borne", getStringProperty(checked));
        if (togglerId.equals(maintenance_toggler.getId())) config.setProperty("borne.in.maintenance", getStringProperty(checked));
    }

    public String getStringProperty(boolean checked) {
        return checked ? "yes" : "no";
    }

    public Pos getTogglerPosition(boolean checked){
        return checked ? Pos.CENTER_RIGHT : Pos.CENTER_LEFT;
    }

    //###################  ACTIONS ZONE  #########################

    public void shutdown() {
        config.save();
        executeShutdownCmd("-s");
    }

    /**
     * Saves the config before asking the sync service to relaunch the software.
     */
    public void relaunch(){
        config.save();
        synchroService.relaunchSoftware();
    }

    public void restart() {
        config.save();
        executeShutdownCmd("-r");
    }

    /**
     * Sets lock for the whole sync; onSyncFinished releases it about three seconds after success
     * or failure.
     */
    public void synchronize() {
        if(lock) return;

        lock = true;
        System.out.println("+++++++++ synchronizing...");
        sync_pending_img.setVisible(true);
        sync_label.setText("Synchronisation...");

        // Spins the pending icon once every two seconds at constant speed until success or failure
        // stops it.
        RotateTransition rotate = new RotateTransition();
        rotate.setNode(sync_pending_img);
        rotate.setByAngle(360);
        rotate.setCycleCount(Animation.INDEFINITE);
        rotate.setDuration(Duration.seconds(2));
        rotate.setInterpolator(Interpolator.LINEAR);
        rotate.play();

        // The sync runs on a separate thread so the UI keeps animating; succeeded and failed are
        // invoked on the JavaFX application thread.
        Task<Void> task = new Task<>() {
            @Override
            protected Void call() throws BasicException, IOException, SQLException {
                // Any exception thrown here makes the task fail, which routes to failed instead of
                // succeeded.
                synchroService.synchronize(true, true, true);
                return null;
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    rotate.stop();
                    sync_pending_img.setVisible(false);
                    sync_succeded_img.setVisible(true);
                    sync_succeded_img.setManaged(true);
                    sync_label.setText("Synchronisation effectuée !");
                });
                // Keeps the result icon and message up for three seconds before resetting the sync
                // controls.
                PauseTransition pause = new PauseTransition(Duration.seconds(3));
                pause.setOnFinished(event -> onSyncFinished());
                pause.play();
            }

            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    rotate.stop();
                    sync_pending_img.setVisible(false);
                    sync_failed_img.setVisible(true);
                    sync_failed_img.setManaged(true);
                    sync_label.setText("Échec de synchronisation !");
                });
                PauseTransition pause = new PauseTransition(Duration.seconds(3));
                pause.setOnFinished(event -> onSyncFinished());
                pause.play();
            }
        };

        new Thread(task).start();
    }

    /**
     * Hides both result icons, restores the button text and releases lock on the JavaFX thread.
     */
    public void onSyncFinished(){
        Platform.runLater(() -> {
            sync_succeded_img.setVisible(false);
            sync_succeded_img.setManaged(false);
            sync_failed_img.setVisible(false);
            sync_failed_img.setManaged(false);
            sync_label.setText("Synchroniser");
            lock = false;
        });
    }

    /**
     * Switches the list screen to ticket mode by swapping which print button and filter bar are
     * shown, then loads tickets for the current filter day.
     */
    public void printTickets() {
        if(lock) return;

        print_current_z_btn.setVisible(false);
        print_current_z_btn.setManaged(false);
        z_filter_box.setVisible(false);
        z_filter_box.setManaged(false);

        print_current_ticket_btn.setVisible(true);
        print_current_ticket_btn.setManaged(true);
        tickets_filter_box.setVisible(true);
        tickets_filter_box.setManaged(true);
        
        showListPane(true);
    }

    /**
     * Null rebuilds ticketsFilterDate from the day, month and year fields; a number shifts the
     * date by that many days and reads the fields back. Date months are 0-based and years count
     * from 1900, so month 3 of year Y becomes setMonth(2) and setYear(Y - 1900).
     */
    public void setTicketsList(Integer day) {
        if (day == null) {
            ticketsFilterDate.setDate(ticketsPeriodDay);
            ticketsFilterDate.setMonth(ticketsPeriodMonth - 1);
            ticketsFilterDate.setYear(ticketsPeriodYear - 1900);
        } else {
            DateUtils.addDays(ticketsFilterDate, day);
            ticketsPeriodDay = ticketsFilterDate.getDate();
            ticketsPeriodMonth = ticketsFilterDate.getMonth() + 1;
            ticketsPeriodYear = ticketsFilterDate.getYear()+1900;
        }

        list_inner_pane.getChildren().clear();

        // Updates the day label and both combos before loading; when the month or year value
        // changes, the combo fires its action handler, which calls this method again with null.
        refreshDateFilterView();

        System.out.println("++++ loading tickets for : " + ticketsFilterDate.toString());

        try{
            // A null result from the data layer becomes an empty list so the views below can call
            // isEmpty.
            tickets = Objects.requireNonNullElse(
                    AppLocal.dlSales.getTicketsByPeriode("j", ticketsFilterDate),
                    new ArrayList<>()
            );
        }catch (BasicException be){
            LogToFile.log("severe", be.getMessage(), be);
            tickets = new ArrayList<>();
        }

        refreshListPaneView(true);
    }

    /**
     * Loads closures for the selected month, year and type label, treating a null result or a
     * failed load as an empty list.
     */
    public void setGTPList() {
        list_inner_pane.getChildren().clear();
        System.out.println("++++ loading clotures for month: " + zPeriodMonth + ", year: " + zPeriodYear);
        try{
            gtps = Objects.requireNonNullElse(
                    AppLocal.dlItems.loadGrandTotalPeriodByDate(zPeriodMonth, zPeriodYear, zPeriodType),
                    new ArrayList<>()
            );
        }catch (BasicException be){
            LogToFile.log("severe", be.getMessage(), be);
            gtps = new ArrayList<>();
        }

        refreshListPaneView(false);
    }

    /**
     * Rebuilds every row from the cached list, so selection highlights are redrawn without
     * reloading data. An empty list shows a single centred message instead of rows.
     */
    public void refreshListPaneView(boolean fromTickets){
        list_inner_pane.getChildren().clear();

        if(fromTickets){
            if(tickets.isEmpty()){
                emptyList.setText("Aucun ticket.");
                list_inner_pane.setAlignment(Pos.CENTER);
                list_inner_pane.getChildren().add(emptyList);
            }else{
                list_inner_pane.setAlignment(Pos.TOP_CENTER);
                for (TicketInfo ticketInfo : tickets){
                    list_inner_pane.getChildren().add(getViewBox(ticketInfo));
                }
            }
        }else{
            if(gtps.isEmpty()){
                emptyList.setText("Aucune cloture.");
                list_inner_pane.setAlignment(Pos.CENTER);
                list_inner_pane.getChildren().add(emptyList);
            }else{
                list_inner_pane.setAlignment(Pos.TOP_CENTER);
                for (GrandTotalPeriode gtp : gtps){
                    list_inner_pane.getChildren().add(getViewBox(gtp));
                }
            }
        }
    }

    /**
     * Builds one row: icon, spacer, left info column, spacer, right info column. With a list width
     * of 1000 these get 150, 60, 325, 60 and 325, which is 92% of the width. Before the list pane
     * has been laid out getWidth returns 0, so all of these widths are 0.
     */
    public HBox getViewBox(TicketInfo ticketInfo){
        HBox hBox = new HBox();
        hBox.setId(ticketInfo.getId());

        double width = list_inner_pane.getWidth();
        String bg = "whitesmoke";

        // The selected ticket's row gets the light theme background; every other row stays
        // whitesmoke.
        if(currentTicket != null && ticketInfo.getId().equals(currentTicket.getId())) bg = terminal_light_color_hex;

        hBox.setPrefWidth(width);
        hBox.setStyle("-fx-background-color: "+bg+"; " +
                "-fx-border-radius: 20px; " +
                "-fx-border-color: transparent; " +
                "-fx-background-radius: 20px; " +
                "-fx-padding: 10px;");

        Pane pane = new Pane();
        Pane pane1 = new Pane();

        pane.setPrefWidth(width * 0.06);
        pane1.setPrefWidth(width * 0.06);

        Pair<VBox, VBox> boxes = getInfoBoxes(ticketInfo, width * 0.325);
        hBox.getChildren().add(0, getImageView(width));
        hBox.getChildren().add(1, pane);
        hBox.getChildren().add(2, boxes.getFirst());
        hBox.getChildren().add(3, pane1);
        hBox.getChildren().add(4, boxes.getSecond());

        // Clicking a row toggles the selection and redraws the list.
        hBox.setOnMouseClicked(event -> selectTicket(ticketInfo));
        hBox.setAlignment(Pos.CENTER_LEFT);

        return hBox;
    }

    /**
     * Same layout and sizing as the ticket row, filled from the closure's id, type, timestamp,
     * cumulative total and period name.
     */
    public HBox getViewBox(GrandTotalPeriode gtp){
        HBox hBox = new HBox();
        hBox.setId(gtp.getId());

        double width = list_inner_pane.getWidth();
        String bg = "whitesmoke";

        if(currentGTP != null && gtp.getId().equals(currentGTP.getId())) bg = terminal_light_color_hex;

        hBox.setPrefWidth(width);
        hBox.setStyle("-fx-background-color: "+bg+"; " +
                "-fx-border-radius: 20px; " +
                "-fx-border-color: transparent; " +
                "-fx-background-radius: 20px; " +
                "-fx-padding: 10px;");

        Pane pane = new Pane();
        Pane pane1 = new Pane();

        pane.setPrefWidth(width * 0.06);
        pane1.setPrefWidth(width * 0.06);

        Pair<VBox, VBox> boxes = getInfoBoxes(gtp, width * 0.325);

        hBox.getChildren().add(0, getImageView(width));
        hBox.getChildren().add(1, pane);
        hBox.getChildren().add(2, boxes.getFirst());
        hBox.getChildren().add(3, pane1);
        hBox.getChildren().add(4, boxes.getSecond());

        hBox.setOnMouseClicked(event -> selectGTP(gtp));
        hBox.setAlignment(Pos.CENTER_LEFT);

        return hBox;
    }

    /**
     * Clicking the already selected ticket clears the selection; clicking any other one selects
     * it. The ids are compared, so a reloaded object with the same id still counts as selected.
     */
    public void selectTicket(TicketInfo ticketInfo){
        if(currentTicket != null && currentTicket.getId().equals(ticketInfo.getId())){
            currentTicket = null;
        }else{
            currentTicket = ticketInfo;
        }
        refreshListPaneView(true);
    }

    public void selectGTP(GrandTotalPeriode gtp){
        if(currentGTP != null && currentGTP.getId().equals(gtp.getId())){
            currentGTP = null;
        }else{
            currentGTP = gtp;
        }
        refreshListPaneView(false);
    }

    /**
     * Switches the list screen to closure mode, the mirror of printTickets.
     */
    public void printZBorne(){
        if(lock) return;

        print_current_ticket_btn.setVisible(false);
        print_current_ticket_btn.setManaged(false);
        tickets_filter_box.setVisible(false);
        tickets_filter_box.setManaged(false);

        print_current_z_btn.setVisible(true);
        print_current_z_btn.setManaged(true);
        z_filter_box.setVisible(true);
        z_filter_box.setManaged(true);

        showListPane(false);
    }

    /**
     * Needs a selected ticket. When its header marks it as restituted, the reason screen is shown
     * and printing continues from confirmPrint; otherwise it prints straight away with a null
     * reason.
     */
    public void printCurrentTicket() {
        if(printing || currentTicket == null) return;
        
        try {
            EnteteInfo entet_ticket = AppLocal.dlSales.getEnteteByTicket(currentTicket.getId(), currentTicket.isPaid());
            if(entet_ticket.IsTicketRestituted()){
                header_box.setVisible(false);
                header_box.setManaged(false);
                showPane(reason_pane);
            }else{
                printCurrentTicket(null);
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }
    }

    /**
     * Fills the ticket with its customer, lines and payments before printing. If that load fails,
     * the error is logged and the ticket is still printed with whatever was loaded.
     */
    public void printCurrentTicket(String reason) {
        System.out.println("++++ printing ticket: "+ currentTicket.toString());

        printing = true;

        try {
            currentTicket.setCustomer(AppLocal.dlSales.loadCustomerExt(currentTicket.getCustomerId()));
            List<TicketLineInfo> lines = AppLocal.dlSales.loadLines(currentTicket.getId());
            currentTicket.setLines(lines);
            currentTicket.setPayments(AppLocal.dlSales.findPaymetsByIdTicket(currentTicket.getId()));
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        try {
            EnteteInfo entet_ticket = AppLocal.dlSales.getEnteteByTicket(currentTicket.getId(), currentTicket.isPaid());
            ticketService.printPaidTicketCaisse(currentTicket, entet_ticket, reason);
            // The reason field is cleared only after a reasoned print, so the next restituted
            // ticket starts with an empty field.
            if(reason != null) print_reason_field.setText("");
        } catch (BasicException ex) {
            LogToFile.log("severe", null, ex);
        }

        printing = false;
    }

    /**
     * Needs a selected closure; its id is parsed as a date, which feeds setTime before the closure
     * report is printed.
     */
    public void printCurrentZ(){
        if(printing || currentGTP == null) return;

        printing = true;

        Date date = DateUtils.getDateFromString(currentGTP.getId());
        setTime(date);

        ticketService.printZBorne(currentGTP);

        System.out.println("++++ printing z for : "+currentGTP.displayPeriodeName());

        printing = false;
    }

    /**
     * Start is the given date plus AppLocal.dateStart hours. End is the date plus AppLocal.dateEnd
     * hours, with 24 more when the start hour is not below the end hour, so the window crosses
     * midnight. For example, start 6 and end 4 give 06:00 on that day and 04:00 on the next day,
     * which is 28 hours after the given date.
     */
    public void setTime(Date date){
        // Start time
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        calStart.add(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        calStart.getTime();
        dateStart = calStart.getTime();

        // End time
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);

        if (AppLocal.dateStart >= AppLocal.dateEnd) {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd + 24);
        } else {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        }
        calEnd.getTime();
        dateEnd = calEnd.getTime();

        System.out.println("++++++++++ dateEnd setTime ********************* : " + dateEnd);
        System.out.println("++++++++++ dateStart  setTime********************* : " + dateStart);
    }

    //################# DISPLAYING ZONE  ####################

    private void showListPane(boolean fromTickets) {
        if(fromTickets) setTicketsList(null);
        else setGTPList();
        refreshListPaneView(fromTickets);
        showPane(list_main_pane);
    }

    /**
     * Clears both selections and any pending action before returning to the main settings screen.
     */
    public void showSettingsMainPane(){
        currentTicket = null;
        currentGTP = null;
        action = null;
        showPane(settings_main_pane);
    }

    /**
     * Panes are matched by node id, so every pane in panes needs a non-null id. The target is
     * shown last, which keeps it visible even if it is also in the list.
     */
    public void showPane(FlowPane pane){
        for (FlowPane p : panes){
            if(!p.getId().equals(pane.getId())){
                p.setVisible(false);
                p.setManaged(false);
            }
        }
        pane.setVisible(true);
        pane.setManaged(true);
    }

    private String getPrintButtonStyle(){
        return "-fx-border-color: transparent; " +
                "-fx-padding: 20px; " +
                "-fx-background-radius: 20px; " +
                "-fx-border-radius: 20px; " +
                "-fx-graphic-text-gap: 10px; " +
                "-fx-text-fill: white; " +
                "-fx-background-color: " + terminal_color_hex + ";";
    }

    /**
     * A 50% radius makes the pane round; the shutdown pane gets a tint derived from a different
     * colour triple.
     */
    private String getCircularPanesStyle(boolean isShutdown){
        String color = isShutdown ? ColorUtils.getColorLight("255,0,0", 0.1) : terminal_light_color_hex;

        return "-fx-background-color: " + color + "; " +
                "-fx-background-radius: 50%; " +
                "-fx-border-radius: 50%; " +
                "-fx-border-color: transparent; " +
                "-fx-padding: 20px; " +
                "-fx-alignment: center; ";

    }

    private String getCloseButtonPaneStyle(){
        String color = ColorUtils.getColorLight("255,0,0", 0.1);

        return "-fx-background-color: " + color + ";" +
                "-fx-background-radius: 50%;  " +
                "-fx-border-color: transparent; " +
                "-fx-border-radius: 50%; " +
                "-fx-padding: 10; " +
                "-fx-alignment: center;";
    }

    //#####################  ENGINE ZONE  #############################

    public static void executeShutdownCmd(String option){
        try {
            ProcessBuilder builder = new ProcessBuilder("shutdown", option, "-t", "3");
            builder.start();
        } catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Loads the row icon from the classpath on each call and scales it to 15% of the row width,
     * keeping its aspect ratio.
     */
    private ImageView getImageView(double width){
        Image image = new Image("/images/onseat.png");
        ImageView imageView = new ImageView(image);
        imageView.setFitWidth(width * 0.15);
        imageView.setPreserveRatio(true);
        return imageView;
    }

    /**
     * Hides both scroll bars of the list viewport.
     */
    private void disableScrollBars(){
        list_pane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        list_pane.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
    }

    /**
     * Left column: order number, type and paid date, separated by 10-pixel spacer panes. Right
     * column: right-aligned total and user-name rows. All text uses 22px.
     */
    public Pair<VBox, VBox> getInfoBoxes(TicketInfo ticketInfo, double boxesWidth){
        VBox leftVBox = new VBox();
        VBox rightVBox = new VBox();
        int fontSize = 22;

        leftVBox.setStyle(
                "-fx-background-color: transparent; " +
                        "-fx-border-color: transparent;"
        );
        rightVBox.setStyle(
                "-fx-background-color: transparent; " +
                        "-fx-border-color: transparent;"
        );

        leftVBox.setPrefWidth(boxesWidth);
        rightVBox.setPrefWidth(boxesWidth);

        Pane pane = new Pane();
        Pane pane1 = new Pane();
        Pane pane2 = new Pane();
        Pane pane3 = new Pane();
        Pane pane4 = new Pane();

        pane.setPrefHeight(10);
        pane1.setPrefHeight(10);
        pane2.setPrefHeight(10);
        pane3.setPrefHeight(10);
        pane4.setPrefHeight(10);

        Label num = new Label("N°" + ticketInfo.getNumberOrder(false,true));
        num.setStyle("-fx-font-size: "+fontSize+"px;");

        Label type = new Label(ticketInfo.getType());
        type.setStyle("-fx-font-size: "+fontSize+"px; -fx-text-fill: gray;");

        // Uses dateFormat, which prints a two-digit day, month and year followed by hours and
        // minutes.
        Label date = new Label(dateFormat.format(ticketInfo.getDatePaid()));
        date.setStyle("-fx-font-size: "+fontSize+"px; -fx-text-fill: gray;");

        leftVBox.getChildren().add(0, num);
        leftVBox.getChildren().add(1, pane1);
        leftVBox.getChildren().add(2, type);
        leftVBox.getChildren().add(3, pane2);
        leftVBox.getChildren().add(4, date);

        HBox hb1 = new HBox();
        hb1.setAlignment(Pos.CENTER_RIGHT);

        Label totalLabel = new Label("Total ");
        Label totalContent = new Label(Formats.CURRENCY.formatValue(ticketInfo.getTotalOrder()));

        totalLabel.setStyle("-fx-font-weight: normal; -fx-font-size: "+fontSize+"px;");
        totalContent.setStyle("-fx-font-weight: bold; -fx-font-size: "+fontSize+"px;");

        hb1.getChildren().add(0, totalLabel);
        hb1.getChildren().add(1, totalContent);

        HBox hb2 = new HBox();
        hb2.setAlignment(Pos.CENTER_RIGHT);

        Label serverLabel = new Label("Serveur ");
        Label serverContent = new Label(ticketInfo.getNameUser());

        serverLabel.setStyle("-fx-font-weight: normal; -fx-font-size: "+fontSize+"px;");
        serverContent.setStyle("-fx-font-weight: bold; -fx-font-size: "+fontSize+"px;");

        hb2.getChildren().add(0, serverLabel);
        hb2.getChildren().add(1, serverContent);

        rightVBox.getChildren().add(0, hb1);
        rightVBox.getChildren().add(1, pane3);
        rightVBox.getChildren().add(2, hb2);

        leftVBox.setAlignment(Pos.CENTER_LEFT);
        rightVBox.setAlignment(Pos.CENTER_RIGHT);

        return Pair.create(leftVBox, rightVBox);
    }

    /**
     * Closure version of the info columns at 21px: id, period type and timestamp on the left,
     * cumulative amount and period name on the right.
     */
    public Pair<VBox, VBox> getInfoBoxes(GrandTotalPeriode gtp, double boxesWidth){
        VBox leftVBox = new VBox();
        VBox rightVBox = new VBox();
        int fontSize = 21;

        leftVBox.setStyle(
                "-fx-background-color: transparent; " +
                        "-fx-border-color: transparent;"
        );
        rightVBox.setStyle(
                "-fx-background-color: transparent; " +
                        "-fx-border-color: transparent;"
        );

        leftVBox.setPrefWidth(boxesWidth);
        rightVBox.setPrefWidth(boxesWidth);

        Pane pane = new Pane();
        Pane pane1 = new Pane();
        Pane pane2 = new Pane();
        Pane pane3 = new Pane();
        Pane pane4 = new Pane();

        pane.setPrefHeight(10);
        pane1.setPrefHeight(10);
        pane2.setPrefHeight(10);
        pane3.setPrefHeight(10);
        pane4.setPrefHeight(10);

        Label num = new Label("ID " + gtp.getId());
        num.setStyle("-fx-font-size: "+fontSize+"px;");

        Label type = new Label(gtp.displayTypePeriode());
        type.setStyle("-fx-font-size: "+fontSize+"px; -fx-text-fill: gray;");

        Label date = new Label(dateFormat.format(gtp.getTimestampGDH()));
        date.setStyle("-fx-font-size: "+fontSize+"px; -fx-text-fill: gray;");

        leftVBox.getChildren().add(0, num);
        leftVBox.getChildren().add(1, pane1);
        leftVBox.getChildren().add(2, type);
        leftVBox.getChildren().add(3, pane2);
        leftVBox.getChildren().add(4, date);

        HBox hb1 = new HBox();
        hb1.setAlignment(Pos.CENTER_RIGHT);

        Label totalLabel = new Label("Cumul période ");
        Label totalContent = new Label(Formats.CURRENCY.formatValue(gtp.getCumul()));

        totalLabel.setStyle("-fx-font-weight: normal; -fx-font-size: "+fontSize+"px;");
        totalContent.setStyle("-fx-font-weight: bold; -fx-font-size: "+fontSize+"px;");

        hb1.getChildren().add(0, totalLabel);
        hb1.getChildren().add(1, totalContent);

        HBox hb2 = new HBox();
        hb2.setAlignment(Pos.CENTER_RIGHT);

        Label serverLabel = new Label("Période cloture ");
        Label serverContent = new Label(gtp.displayPeriodeName());

        serverLabel.setStyle("-fx-font-weight: normal; -fx-font-size: "+fontSize+"px;");
        serverContent.setStyle("-fx-font-weight: bold; -fx-font-size: "+fontSize+"px;");

        hb2.getChildren().add(0, serverLabel);
        hb2.getChildren().add(1, serverContent);

        rightVBox.getChildren().add(0, hb1);
        rightVBox.getChildren().add(1, pane3);
        rightVBox.getChildren().add(2, hb2);

        leftVBox.setAlignment(Pos.CENTER_LEFT);
        rightVBox.setAlignment(Pos.CENTER_RIGHT);

        return Pair.create(leftVBox, rightVBox);
    }

    /**
     * Builds the type, month and year combos, which also set the three zPeriod fields, then loads
     * the matching closures.
     */
    private void initZFilter(){
        initTypesCombo();
        initZMonthsCombo();
        initZYearsCombo();
        setGTPList();
    }

    /**
     * The French type label itself is what is stored in zPeriodType and passed to the closure
     * query.
     */
    private void initTypesCombo() {
        types = new ArrayList<>(){{
           add("Journalier");
           add("Mensuel");
           add("Annuel");
        }};

        zTypesBox.getItems().addAll(types);
        zTypesBox.setValue("Journalier");
        // Custom button cell so the closed combo shows the item text in a fixed colour on white;
        // an empty cell gets null text.
        zTypesBox.setButtonCell(new ListCell() {
            @Override
            protected void updateItem(Object o, boolean bln) {
                String type = (String) o;
                super.updateItem(type, bln);
                setText(type);
                setStyle("-fx-background-color: white; -fx-text-fill: #2672B2;");
            }
        });

        zTypesBox.setOnAction(event -> {
            zPeriodType = (String) zTypesBox.getValue();
            setGTPList();
        });

        zPeriodType = "Journalier";
    }

    /**
     * LinkedMap keeps insertion order, so the combos list the months from January to December.
     */
    private void initZMonthsCombo() {
        months = new LinkedMap<>(){{
            put("Janvier", 1);
            put("Février", 2);
            put("Mars", 3);
            put("Avril", 4);
            put("Mai", 5);
            put("Juin", 6);
            put("Juillet", 7);
            put("Août", 8);
            put("Septembre", 9);
            put("Octobre", 10);
            put("Novembre", 11);
            put("Décembre", 12);
        }};

        zMonthsBox.getItems().addAll(months.keySet());
        // Preselects the name whose 1-based number minus one equals the current 0-based month.
        zMonthsBox.setValue(months.keySet().stream().filter(key -> months.get(key)-1 == new Date().getMonth()).findFirst().get());
        zMonthsBox.setButtonCell(new ListCell() {
            @Override
            protected void updateItem(Object o, boolean bln) {
                String type = (String) o;
                super.updateItem(type, bln);
                setText(type);
                setStyle("-fx-background-color: white; -fx-text-fill: #2672B2;");
            }
        });

        zMonthsBox.setOnAction(event -> {
            String selected = (String) zMonthsBox.getValue();
            zPeriodMonth = months.get(selected);
            setGTPList();
        });

        // Kept in step with the preselected month name.
        zPeriodMonth = new Date().getMonth()+1;
    }

    /**
     * Years run from 2017 through the current year, newest last, and the newest is preselected.
     */
    private void initZYearsCombo() {
        years = new ArrayList();

        for (int i = 2017; i <= 1900+new Date().getYear(); i++) {
            years.add(i);
        }

        zYearsBox.getItems().addAll(years);
        zYearsBox.setValue(years.get(years.size() - 1));
        zYearsBox.setButtonCell(new ListCell() {
            @Override
            protected void updateItem(Object o, boolean bln) {
                Integer type = (Integer) o;
                super.updateItem(type, bln);
                setText(String.valueOf(type));
                setStyle("-fx-background-color: white; -fx-text-fill: #2672B2;");
            }
        });

        zYearsBox.setOnAction(event -> {
            zPeriodYear = (int) zYearsBox.getValue();
            setGTPList();
        });

        zPeriodYear = 1900+new Date().getYear();
    }

    private void initEmptyLabel(){
        emptyList = new Label();
        emptyList.setStyle("-fx-background-color: transparent; -fx-font-size: 22pt; -fx-font-weight: bold;");
    }

    /**
     * Records the action, shows the matching question and hides the header so only the
     * confirmation screen can be used.
     */
    private void triggerAction(int act){
        if(lock) return;

        action = act;

        String message;
        switch (action) {
            case 1 -> message = "Voulez-vous éteindre la borne ?";
            case 2 -> message = "Voulez-vous rédemarrer la borne ?";
            default -> message = "Voulez-vous relancer le logiciel ?";
        }

        confirmation_label.setText(message);
        header_box.setVisible(false);
        header_box.setManaged(false);
        showPane(confirmation_pane);
    }

    /**
     * Locks the screen and hides the buttons, then runs the action on a separate thread. Nothing
     * in this class releases lock afterwards, so lock-guarded handlers stay ignored from this
     * point on. action must already be set by triggerAction, since unboxing a null action throws.
     */
    private void confirmAction(){
        if(lock) return;

        lock = true;

        confirmation_label.setText(getProcessMessage());

        confirm_buttons_box.setVisible(false);
        confirm_buttons_box.setManaged(false);

        new Thread(() -> {
            switch (action) {
                case 1 -> shutdown();
                case 2 -> restart();
                default -> relaunch();
            }
        }).start();
    }

    /**
     * Restores the header and returns to the main screen, which also clears the pending action.
     */
    private void cancelAction(){
        header_box.setManaged(true);
        header_box.setVisible(true);
        showSettingsMainPane();
    }

    private void initConfirmStyle(){
        yes_confirm.setStyle("-fx-border-color: transparent; " +
                "-fx-padding: 30px; " +
                "-fx-background-radius: 50px; " +
                "-fx-border-radius: 50px; ; " +
                "-fx-text-fill: white; " +
                "-fx-background-color: " + terminal_color_hex + ";");

        confirm_print.setStyle("-fx-border-color: transparent; " +
                "-fx-padding: 30px; " +
                "-fx-background-radius: 50px; " +
                "-fx-border-radius: 50px; ; " +
                "-fx-text-fill: white; " +
                "-fx-background-color: " + terminal_color_hex + ";");
    }

    /**
     * Progress text for the pending action, using the same codes as triggerAction.
     */
    private String getProcessMessage(){
        String message;
        switch (action) {
            case 1 -> message = "Extinction en cours...";
            case 2 -> message = "Rédemarrage en cours...";
            default -> message = "Relancement en cours...";
        }
        return message;
    }

    /**
     * Starts the ticket filter on today. The combo handlers are attached after their initial
     * values are set, so setting those values does not trigger a load; the single load happens at
     * the end.
     */
    private void initTicketsFilter(){
        ticketsFilterDate = new Date();
        ticketsPeriodDay = ticketsFilterDate.getDate();
        initTicketsMonthsCombo();
        initTicketsYearsCombo();
        setTicketsList(null);
    }

    private void initTicketsMonthsCombo(){
        ticketsMonthsBox.getItems().addAll(months.keySet());
        ticketsMonthsBox.setValue(months.keySet().stream().filter(key -> months.get(key)-1 == new Date().getMonth()).findFirst().get());
        ticketsMonthsBox.setButtonCell(new ListCell() {
            @Override
            protected void updateItem(Object o, boolean bln) {
                String type = (String) o;
                super.updateItem(type, bln);
                setText(type);
                setStyle("-fx-background-color: white; -fx-text-fill: #2672B2;");
            }
        });

        // The day is capped to the chosen month's length, so day 31 becomes 30 when April is
        // picked. The year used is whatever ticketsPeriodYear holds at that moment.
        ticketsMonthsBox.setOnAction(event -> {
            String selected = (String) ticketsMonthsBox.getValue();
            ticketsPeriodMonth = months.get(selected);

            int maxDays = YearMonth.of(ticketsPeriodYear, ticketsPeriodMonth).lengthOfMonth();

            if(ticketsPeriodDay > maxDays) ticketsPeriodDay = maxDays;

            setTicketsList(null);
        });

        ticketsPeriodMonth = new Date().getMonth()+1;
    }

    private void initTicketsYearsCombo(){
        ticketsYearsBox.getItems().addAll(years);
        ticketsYearsBox.setValue(years.get(years.size() - 1));
        ticketsYearsBox.setButtonCell(new ListCell() {
            @Override
            protected void updateItem(Object o, boolean bln) {
                Integer type = (Integer) o;
                super.updateItem(type, bln);
                setText(String.valueOf(type));
                setStyle("-fx-background-color: white; -fx-text-fill: #2672B2;");
            }
        });

        ticketsYearsBox.setOnAction(event -> {
            ticketsPeriodYear = (int) ticketsYearsBox.getValue();
            setTicketsList(null);
        });

        ticketsPeriodYear = 1900+new Date().getYear();
    }

    /**
     * The stream lookups assume the month is 1 to 12 and the year is in years (2017 through the
     * current year); otherwise get throws NoSuchElementException.
     */
    private void refreshDateFilterView(){
        ticketsPeriodDayLabel.setText(String.valueOf(ticketsPeriodDay));
        ticketsMonthsBox.setValue(months.keySet().stream().filter(key -> months.get(key) == ticketsPeriodMonth).findFirst().get());
        ticketsYearsBox.setValue(years.stream().filter(year -> year == ticketsPeriodYear).findFirst().get());
    }

    /**
     * Shows the remote sync button only when the machine model equals "Esclave", ignoring case;
     * otherwise its visibility is left as loaded.
     */
    private void checkSyncAvailability(){
        if("Esclave".equalsIgnoreCase(AppLocal.modelCaisse)){
            remote_sync_btn.setVisible(true);
            remote_sync_btn.setManaged(true);
        }
    }

    /**
     * Static entry point that turns payment off and saves the config at once; it does not change
     * AppLocal flags or any open screen.
     */
    public static void remoteDisablePayment(){
        AppConfig instance = AppConfig.getInstance();
        instance.setProperty("payment.borne", "no");
        instance.save();
    }

    /**
     * Saves take-away only as yes, the same value the on-seat switch writes when it is turned off.
     */
    public static void remoteDisableOnseat(){
        AppConfig instance = AppConfig.getInstance();
        instance.setProperty("only.take.away.borne", "yes");
        instance.save();
    }

    /**
     * Marks maintenance on and saves immediately, using the same key the maintenance switch
     * writes.
     */
    public static void remoteSetInMaintenance(){
        AppConfig instance = AppConfig.getInstance();
        instance.setProperty("borne.in.maintenance", "yes");
        instance.save();
    }

    /**
     * A blank or whitespace-only reason leaves the reason screen open and prints nothing;
     * otherwise the trimmed reason is printed with the ticket and the list screen comes back.
     */
    private void confirmPrint(){
        String reason = print_reason_field.getText().trim();
        if(reason.isBlank()) return;

        printCurrentTicket(reason);

        header_box.setVisible(true);
        header_box.setManaged(true);
        showPane(list_main_pane);
    }

    /**
     * Returns to the list without printing and clears printing.
     */
    private void cancelPrint(){
        header_box.setVisible(true);
        header_box.setManaged(true);
        showPane(list_main_pane);

        printing = false;
    }
}
