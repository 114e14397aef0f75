/*
 * Shows the known terminals (BorneInfo, read through BorneService) as a grid of cards, lets the
 * user pick one to see its details and switches, and sends commands to the picked terminal.
 * Commands are HTTP GET requests to the terminal's address on port 9097, run on background
 * threads, with results shown through NotifyWindow. State shared by the methods: currentBorne is
 * the selection (null means none), bornes is the displayed list, and synchroJobs holds "id:type"
 * entries for running syncs. For the selected terminal, those entries block sync, relaunch and
 * shutdown, and restore its "Synchronisation..." label. init must run once to wire handlers and
 * the service before reload loads user rights and the list.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.services.BorneService;

import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.Interpolator;
import javafx.animation.RotateTransition;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Duration;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BornesControllerNew {

    /**
     * Root grid, split into two equal columns by initMainPaneConstraints.
     */
    @FXML
    GridPane main_pane;

    @FXML
    GridPane list_bornes;

    @FXML
    GridPane pane_next_borne;

    @FXML
    ScrollPane list_parent_scroll_pane;

    @FXML
    ScrollPane info_scroll_pane;

    /**
     * Container for the card rows built by insertIntoMainPane, or for the "no terminal"
     * placeholder; repaintBornes empties it on every repaint.
     */
    @FXML
    FlowPane list_pane;

    /**
     * Holds the per-terminal switches; it is shown only while a terminal is selected and hidden
     * again when the selection is cleared.
     */
    @FXML
    FlowPane togglers_pane;

    /**
     * reload checks whether this is visible to decide whether to clear the current selection.
     */
    @FXML
    FlowPane info_pane;

    @FXML
    FlowPane info_parent_pane;

    @FXML
    FlowPane info_pane_notice;

    @FXML
    FlowPane tags_pane;

    @FXML
    Button btn_borne_previous;

    @FXML
    Button btn_borne_next;

    @FXML
    Button sync_btn;

    @FXML
    Button sync_products_btn;

    @FXML
    Button sync_images_btn;

    @FXML
    Button relaunch_btn;

    @FXML
    Button restart_btn;

    @FXML
    Button shutdown_btn;
    
    @FXML
    Button cashlogy_btn;

    @FXML
    Label name_label;

    @FXML
    Label ip_label;

    @FXML
    Label pending_label;

    @FXML
    Label disable_terminal_label;

    @FXML
    Label delete_terminal_label;
    
    @FXML
    Label cashlogy_label;

    @FXML
    Label sync_label;

    @FXML
    Label sync_products_label;

    @FXML
    Label sync_images_label;

    @FXML
    Label relaunch_label;

    @FXML
    Label restart_label;

    @FXML
    Label shutdown_label;

    /**
     * Visible only when on-seat mode is on for some terminals and off for others.
     */
    @FXML
    Label diff_onseat_status;

    /**
     * Image spun by showPendingSpinner while a switch change is being saved.
     */
    @FXML
    ImageView pending_imgv;

    @FXML
    Button payment_btn;

    @FXML
    Button onseat_btn;

    @FXML
    Button maintenance_btn;

    @FXML
    Button delete_terminal_btn;

    @FXML
    Button disable_terminal_btn;

    @FXML
    Button add_terminal_btn;

    @FXML
    Button update_terminal_btn;

    @FXML
    Button persist_update_terminal_btn;

    @FXML
    Button cancel_update_btn;

    @FXML
    Button cancel_new_btn;

    @FXML
    Button save_terminal_btn;

    @FXML
    Button global_onseat_btn;

    @FXML
    HBox payment_toggler;

    @FXML
    HBox onseat_toggler;

    @FXML
    HBox maintenance_toggler;

    @FXML
    HBox header_box;

    /**
     * Holds the button that opens the address edit form; it alternates with update_form_box, so
     * only one of the two is shown at a time.
     */
    @FXML
    HBox update_trigger_box;

    @FXML
    HBox update_form_box;

    @FXML
    HBox super_admin;

    @FXML
    HBox global_onseat_toggler;

    @FXML
    TextField terminal_ip_field;

    @FXML
    TextField new_terminal_ip_field;

    @FXML
    VBox new_terminal_form;

    /**
     * Its entries are also the name prefixes passed to generateNameBorne.
     */
    @FXML
    ComboBox<String> type_combo;

    /**
     * Entries are "<id>:<type>", for example "7:images" for a sync of type images on terminal 7.
     * The sync thread adds an entry when it starts and removes it in its finally block;
     * getSynchroType looks up the entry for the selected terminal.
     */
    List<String> synchroJobs = new ArrayList<>();

    private AppView app;
    /**
     * Replaced wholesale by loadBornes; addBorne, deleteBorne and the switch handlers change it in
     * place between reloads.
     */
    private List<BorneInfo> bornes;
    private BorneService mBorneService;

    /**
     * Both flags stay false until reload sets them from the logged-in user; they gate delete and
     * address editing (super admin) and the back-office action.
     */
    private boolean USER_IS_SUPER_ADMIN; 
    private boolean USER_HAS_ACCES_TO_BACK_OFFICE; 
    
    /**
     * The terminal whose details are shown; null means nothing is selected, and most actions
     * return at once in that case.
     */
    private BorneInfo currentBorne;

    /**
     * Accent colour used for in-progress label text; the same value is written out in the card and
     * switch styles.
     */
    private final String mainColor = "#FB5B4D";

    /**
     * Replaced by each showPendingSpinner call; hidePendingSpinner stops whatever instance it
     * holds.
     */
    private RotateTransition rotate;

    /**
     * Flips equipment_disabled on the selected terminal and saves it through the service on the FX
     * thread. The label then names the action that would flip it back: "Activer" once disabled,
     * "Désactiver" once enabled.
     */
    private final EventHandler mEventHandlerDisable = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {

            if (currentBorne == null) {
                return;
            }
            
            // The interim text is chosen from the state before the flip below.
            String op = currentBorne.isEquipment_disabled() ? "Désactivation..." : "Activation...";
            disable_terminal_label.setText(op);

            System.out.println("borne : " + currentBorne);

            // The local object is changed first, so the service receives the new value.
            currentBorne.setEquipment_disabled(!currentBorne.isEquipment_disabled());

            mBorneService.setDisableEquipment(currentBorne);
            
            if(currentBorne.isEquipment_disabled()) {
                disable_terminal_label.setText("Activer");
            }else {
                disable_terminal_label.setText("Désactiver");
            }

        }

    };

    /**
     * Wires each control to its handler, fills the type combo and sets the layout. mBorneService
     * is assigned here, and loadBornes and every save depend on it. Calling this twice would just
     * replace the handlers, but the combo items would be added a second time.
     */
    public void init(AppView app) throws BasicException, URISyntaxException {
        this.app = app;
        mBorneService = BorneService.getInstance();
        bornes = new ArrayList<>();

        // Each action handler checks on its own that a terminal is selected, so the buttons can be
        // wired before any selection exists.
        delete_terminal_btn.setOnAction(event -> deleteBorne());

        relaunch_btn.setOnAction(event -> relaunchSoftware());

        disable_terminal_btn.setOnAction(mEventHandlerDisable);

        restart_btn.setOnAction(event -> shutdownTerminal(true));

        shutdown_btn.setOnAction(event -> shutdownTerminal(false));

        // The switches are HBoxes that react to mouse clicks; their alignment (left or right) is
        // the on/off state read by toggleButton.
        payment_toggler.setOnMouseClicked(event -> toggleButton(payment_toggler));

        onseat_toggler.setOnMouseClicked(event -> toggleButton(onseat_toggler));

        maintenance_toggler.setOnMouseClicked(event -> toggleButton(maintenance_toggler));

        // The global switch is the only one that works without a selected terminal; see
        // toggleButton.
        global_onseat_toggler.setOnMouseClicked(event -> toggleButton(global_onseat_toggler));

        sync_btn.setOnAction(event -> synchroGlobal());

        sync_images_btn.setOnAction(event -> synchroImages());

        sync_products_btn.setOnAction(event -> synchroItems());

        cancel_update_btn.setOnAction(event -> cancelUpdate());

        update_terminal_btn.setOnAction(event -> triggerUpdate());

        persist_update_terminal_btn.setOnAction(event -> persistUpdateTerminal());

        cancel_new_btn.setOnAction(event -> hideNewTerminal());

        add_terminal_btn.setOnAction(event -> addNewTerminal());

        save_terminal_btn.setOnAction(event -> saveTerminal());

        initTypeCombo();

        hideScrollBars();

        initMainPaneConstraints();
        
        cashlogy_btn.setOnAction(event -> loadCashlogy());

    }

    /**
     * Fills the type list used to name new terminals and preselects "Borne". Only the closed
     * display cell gets the white rounded style; the drop-down cells keep the default look.
     */
    private void initTypeCombo() {
        // Add items to the ComboBox
        type_combo.getItems().addAll("Caisse", "Borne", "Tablette", "SelfCheckout");

        // Set the default value to Borne
        type_combo.setValue("Borne");

        // Style the cell showing the selected value
        type_combo.setButtonCell(new ListCell<String>() {
            @Override
            protected void updateItem(String o, boolean bln) {
                super.updateItem(o, bln);
                // The cell is reused, so its text is reset on every update, including to null for
                // an empty cell.
                setText(o);
                setStyle("-fx-background-color: white; -fx-text-fill: black; -fx-border-radius: 10px; -fx-background-radius: 10px;");
            }
        });
    }

    /**
     * Scroll bars are hidden, but panning stays on, so the user can still scroll both panes by
     * dragging their content.
     */
    private void hideScrollBars() {

        list_parent_scroll_pane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        list_parent_scroll_pane.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        list_parent_scroll_pane.setPannable(true);

        info_scroll_pane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        info_scroll_pane.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        info_scroll_pane.setPannable(true);
    }

    /**
     * Two 50% columns give the list and the detail pane equal halves whatever the window size.
     * insertIntoMainPane relies on this when it uses half the screen width.
     */
    private void initMainPaneConstraints() {

        ColumnConstraints col1 = new ColumnConstraints();
        col1.setPercentWidth(50); // 50% width

        ColumnConstraints col2 = new ColumnConstraints();
        col2.setPercentWidth(50); // 50% width

        // Existing constraints are cleared first so the grid ends up with exactly these two
        // columns.
        main_pane.getColumnConstraints().clear();
        main_pane.getColumnConstraints().addAll(col1, col2);

    }

    /**
     * Reloads from the service and drops any local list, including unsaved local edits to list
     * entries, then rebuilds the cards.
     */
    private void loadBornes() {
        bornes = mBorneService.getBornes();
        System.out.println("********bornes :" + bornes);
        repaintBornes();
    }

    /**
     * Puts the global on-seat switch on the right only when every terminal has on-seat enabled; an
     * empty list leaves it on the left. The mixed-state label is shown only when some terminals
     * have it and others do not.
     */
    private void initGlobalToggler() {
        boolean status =  isOnseatEnabledForAll();
        setTogglerStatus(global_onseat_toggler, getTogglerPosition(status));
        
        if(isOnseatEnabledOnlyForSome()) {
            // setManaged together with setVisible keeps a hidden label from taking layout space,
            // and the code follows this pattern for each element it shows or hides.
            diff_onseat_status.setManaged(true);
            diff_onseat_status.setVisible(true);
        }else {
            diff_onseat_status.setVisible(false);
            diff_onseat_status.setManaged(false);
        }
    }

    /**
     * Rebuilds the card list from bornes. A null or empty list shows a large centred placeholder
     * instead of cards.
     */
    private void repaintBornes() {
        list_pane.getChildren().clear();

        if (bornes == null || bornes.isEmpty()) {
            list_pane.setAlignment(Pos.CENTER);
            Label noContent = new Label("Aucune borne disponible.");
            noContent.setStyle("-fx-font-weight: bold; -fx-text-fill: black; -fx-font-size: 30pt;");
            list_pane.getChildren().add(noContent);
            return;
        }
        insertIntoMainPane();
    }

    /**
     * Returns the sync endpoint for the selected terminal. Through Platform.runLater, it also sets
     * the matching label to "Synchronisation..." in the accent colour, so it can be called from a
     * worker thread. "images" and "items" have their own endpoints; any other value, such as
     * "global", uses remoteSync. setInfoPanePreview calls it only for this label side effect.
     */
    private String getSynchUrl(String typeSynchro) {

        switch (typeSynchro) {
            case "images":
                Platform.runLater(() -> {
                    sync_images_label.setStyle(getSynchLabelStyle(mainColor));
                    sync_images_label.setText("Synchronisation...");
                });
                return "http://" + currentBorne.getAddress_ip() + ":9097/newItems/remoteSyncImages";
            case "items":
                Platform.runLater(() -> {
                    sync_products_label.setStyle(getSynchLabelStyle(mainColor));
                    sync_products_label.setText("Synchronisation...");
                });
                return "http://" + currentBorne.getAddress_ip() + ":9097/newItems/remoteSyncItems";
            default:
                Platform.runLater(() -> {
                    sync_label.setStyle(getSynchLabelStyle(mainColor));
                    sync_label.setText("Synchronisation...");
                });
                return "http://" + currentBorne.getAddress_ip() + ":9097/newItems/remoteSync";
        }
    }

    /**
     * Label style for the sync buttons; only the text colour varies (accent while running, black
     * when idle).
     */
    private String getSynchLabelStyle(String color) {
        return "-fx-font-size: 12pt; -fx-font-weight: normal; -fx-background-color: transparent; -fx-text-fill: " + color + ";";
    }
    
    /**
     * Asks the selected terminal to show its back office. It needs a selection and the back-office
     * permission computed in reload. Unlike the other commands, it does not check synchroJobs. The
     * request runs on a new thread; the reply's STATUS value "OK" counts as success, and the
     * finally block restores the label in every case.
     */
    public void loadCashlogy() {
        if (currentBorne == null || !USER_HAS_ACCES_TO_BACK_OFFICE) {
            return;
        }

        if (currentBorne.getAddress_ip() != null) {
            cashlogy_label.setText("Affichage du BackOffice Cashlogy...");
            
            new Thread(() -> {
              try {
                    String url_base =    "http://" + currentBorne.getAddress_ip() + ":9097/newItems/LoadBackofficeCashlogy";
                     System.out.println("+++++++++++++ url_base : " + url_base);

                    if (!url_base.isEmpty()) {
                        URL url = new URL(url_base);
                        // The reply is parsed as UTF-8 JSON. A body that is not a JSON object, a
                        // missing key or a network failure throws and lands in the catch below.
                        JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                        JSONObject data = new JSONObject(tokener);

                        System.out.println("+++++++++++++++++++ data :" + data.toString());

                        String message = data.getString("STATUS");
                        if (message.equals("OK")) {
                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Le BackOffice s'affiche avec succès sur " + currentBorne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        } else {
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Échec de l'affichage du BackOffice sur  " + currentBorne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                } finally {
                    changeTextButton("cashlogy");
                }
            }).start();

        }

    }

    /**
     * Saves a new terminal first. Only if that succeeds does it select the terminal, add it to the
     * local list and refresh the view; a failure is only logged, leaves list and selection
     * unchanged and shows no notice.
     */
    private void addBorne(BorneInfo borne) {

        try {
            mBorneService.addBorne(borne);
            currentBorne = borne;
            bornes.add(borne);

            repaintBornes();

            // Also repaints, so the new card is drawn again with its selected colours.
            loadInfoPaneContent();

            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Borne enregistrée", 1500, NPosition.BOTTOM_RIGHT);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Copies the trimmed address from the edit field onto the selected terminal, saves it, then
     * rebuilds the cards so they show the new address.
     */
    private void updateBorne() {

        try {
            currentBorne.setAddress_ip(terminal_ip_field.getText().trim());
            mBorneService.setAddress(currentBorne);
            repaintBornes();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Borne enregistré", 1500, NPosition.BOTTOM_RIGHT);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
        }

    }

    /**
     * Super admin only. A modal confirmation blocks until answered, and any answer other than YES,
     * including closing the dialog, does nothing. After the service deletes the terminal, it is
     * removed from the list by id and the selection is cleared, so the detail pane empties.
     */
    private void deleteBorne() {

        if (currentBorne == null || !USER_IS_SUPER_ADMIN) {
            return;
        }

        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Vous voulez vraiment supprimer cette borne ?", ButtonType.YES, ButtonType.NO);
        alert.showAndWait();

        if (alert.getResult() == ButtonType.YES) {

            try {

                delete_terminal_label.setText("Suppression...");

                // If this throws, the steps below are skipped, so the list and the selection keep
                // the terminal.
                mBorneService.deleteBorne(currentBorne);
                togglers_pane.setVisible(false);
                togglers_pane.setManaged(false);

                tags_pane.setVisible(false);
                tags_pane.setManaged(false);

                // Matching by id rather than by reference also removes an entry loaded separately
                // from the same record.
                bornes.removeIf(b -> b.getId().equals(currentBorne.getId()));

                currentBorne = null;

                loadInfoPaneContent();

                repaintBornes();

                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Borne supprimée", 1500, NPosition.BOTTOM_RIGHT);

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
            } finally {
                // Restores the button text whether the delete worked or not.
                changeTextButton("delete");
            }

        }

    }

    /**
     * Puts a button label back to its idle text on the FX thread, so worker threads can call it. A
     * key that matches no case does nothing.
     */
    private void changeTextButton(String typeSynchro) {
        Platform.runLater(() -> {
            switch (typeSynchro) {
                case "items" -> {
                    sync_products_label.setStyle(getSynchLabelStyle("black"));
                    sync_products_label.setText("Mettre à jour les produits");
                }
                case "images" -> {
                    sync_images_label.setStyle(getSynchLabelStyle("black"));
                    sync_images_label.setText("Mettre à jour les images");
                }
                case "global" -> {
                    sync_label.setStyle(getSynchLabelStyle("black"));
                    sync_label.setText("Mettre à jour");
                }
                case "relaunch" -> {
                    relaunch_label.setText("Relancer le logiciel");
                }
                case "restart" -> {
                    restart_label.setText("Redémarrer l'équipement");
                }
                case "shutdown" -> {
                    shutdown_label.setText("Eteindre l'équipement");
                }
                case "cashlogy" -> {
                    cashlogy_label.setText("Accéder au BackOffice de Cashlogy");
                }
                case "delete" -> {
                    delete_terminal_label.setText("Supprimer");
                }
            }
        });
    }

    public void synchroItems() {
        synchronize("items");
    }

    public void synchroImages() {
        synchronize("images");
    }

    public void synchroGlobal() {
        synchronize("global");
    }

    /**
     * Starts a sync of the given type on the selected terminal unless a sync for that terminal is
     * already listed in synchroJobs. The worker records its signature, calls the endpoint from
     * getSynchUrl and reads the reply's "ERROR" value, where "OK" means success. In its finally
     * block it always removes the signature and resets the label. The entry for this terminal is
     * added only once the thread runs, so the busy check above sees it only after that.
     */
    public void synchronize(String typeSynchro) {

        if (currentBorne == null) {
            return;
        }

        // Any running sync on this terminal blocks a second one, whatever its type.
        if (getSynchroType() != null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is read once, so every notice from this run uses the same terminal
                // name.
                String name = currentBorne.getName_borne();
                // Same "<id>:<type>" form that getSynchroType parses, for example "7:global".
                String signature = currentBorne.getId().toString().concat(":").concat(typeSynchro);
                synchroJobs.add(signature);

                try {
                    
                   if(typeSynchro !=null) {
                        
                         // 1 get url of synchro
                        String url_base = getSynchUrl(typeSynchro);
                        System.out.println("+++++++++++++ url_base : " + url_base);

                        if (!url_base.isEmpty()) {
                            URL url = new URL(url_base);
                            JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                            JSONObject data = new JSONObject(tokener);

                            // 2 show message of synchro
                            String message = data.getString("ERROR");
                            // Success is signalled by the value "OK" under the key "ERROR"; other
                            // values show the error notice.
                            if (message.equals("OK")) {
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Synchronisation réussie pour " + name, 1500, NPosition.BOTTOM_RIGHT);
                            } else {
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu sur " + name, 1500, NPosition.BOTTOM_RIGHT);
                            }
                        }
                   }
                    
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu sur " + name, 1500, NPosition.BOTTOM_RIGHT);
                } finally {
                    
                    // Removing the exact signature lets another sync on this terminal start again.
                    synchroJobs.remove(signature);
                    changeTextButton(typeSynchro);
                }

            }
        }).start();

    }

    /**
     * Recomputes the user's rights, clears any visible selection, then reloads the list and the
     * global on-seat switch. A BasicException from the permission lookup is logged, and the list
     * reload below is skipped for that call.
     */
    public void reload() {

        try {
            USER_IS_SUPER_ADMIN =   app.getAppUserView().getUser() != null &&  app.getAppUserView().getUser().getRole().equals("0"); // role 0 marks a super admin

            USER_HAS_ACCES_TO_BACK_OFFICE =  app.getAppUserView().getUser() != null && AppLocal.dlSystem.getPermissions( app.getAppUserView().getUser().getId()).contains("BackOffice Cashlogy"); //  get permission of Cashlogy for current user

            // Only an open detail pane is reset; the switches and tags are hidden before the
            // selection is cleared.
            if (info_pane.isVisible()) {

                togglers_pane.setVisible(false);
                togglers_pane.setManaged(false);

                tags_pane.setVisible(false);
                tags_pane.setManaged(false);

                currentBorne = null;
                loadInfoPaneContent();

            }

            // Must come before initGlobalToggler, which evaluates the freshly loaded list.
            loadBornes();
            initGlobalToggler();

        } catch (BasicException ex) {
            Logger.getLogger(BornesControllerNew.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Asks the selected terminal to restart its software. It is refused while a sync runs on that
     * terminal and skipped when the terminal has no address. The reply's STATUS value "OK" means
     * success, and the label is restored in finally.
     */
    public void relaunchSoftware() {
        
        if (currentBorne == null) {
            return;
        }

        if (getSynchroType() != null) {
            return;
        }

        System.out.println("++++++++++++relaunchSoftware");
        // A null address means no request is sent and the label is not changed.
        if (currentBorne != null && currentBorne.getAddress_ip() != null) {
            relaunch_label.setText("Relancement...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String urlRelaunch = "http://" + currentBorne.getAddress_ip() + ":9097/newItems/relaunch";

                        URL url = new URL(urlRelaunch);
                        JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                        JSONObject data = new JSONObject(tokener);

                        String message = data.getString("STATUS");
                        if (message.equals("OK")) {
                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Le logiciel de la borne a été relancé avec succès sur " + currentBorne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        } else {
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Échec du relancement du logiciel sur  " + currentBorne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        }
                    } catch (Exception ex) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Échec du relancement du logiciel sur  " + currentBorne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        LogToFile.log("severe", ex.getMessage(), ex);
                    } finally {
                        changeTextButton("relaunch");
                    }
                }

            }).start();
        }

    }

    /**
     * Sends a restart (restart true) or shutdown (restart false) request to the selected terminal,
     * with the same guards as relaunchSoftware. For restart true, the label reads
     * "Redémarrage...", the endpoint is restartTerminal and finally restores the label with key
     * "restart". For false it uses "Extinction...", shutdownTerminal and key "shutdown".
     */
    public void shutdownTerminal(boolean restart) {
        
        if (currentBorne == null) {
            return;
        }

        if (getSynchroType() != null) {
            return;
        }

        System.out.println("++++++++++++ shutdownTerminal, restart : " + restart);
        if (currentBorne != null && currentBorne.getAddress_ip() != null) {
            
            if(restart) {
                restart_label.setText("Redémarrage...");
            }else {
                shutdown_label.setText("Extinction...");
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String urlRelaunch = "http://" + currentBorne.getAddress_ip() + (restart ? ":9097/newItems/restartTerminal" : ":9097/newItems/shutdownTerminal");

                        URL url = new URL(urlRelaunch);
                        JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                        JSONObject data = new JSONObject(tokener);

                        // This endpoint reports under the lower-case key "error", and "OK" is
                        // accepted in any letter case.
                        String message = data.getString("error");
                        if (message.equalsIgnoreCase("OK")) {
                            String operation = restart ? "redémarrée" : "éteinte";
                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "La borne " + currentBorne.getName_borne() + " a été " + operation, 1500, NPosition.BOTTOM_RIGHT);
                        } else {
                            String operation = restart ? "du redémarrage" : "de l'extinction";
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Échec " + operation + " de  " + currentBorne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        }
                    } catch (Exception ex) {
                        String operation = restart ? "du redémarrage" : "de l'extinction";
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Échec " + operation + " de  " + currentBorne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        LogToFile.log("severe", ex.getMessage(), ex);
                    } finally {
                        changeTextButton(restart ? "restart" : "shutdown");
                    }
                }

            }).start();
        }

    }

    /**
     * Lays the cards out in centred rows. maxWidth is half the screen minus 30, cards per row is
     * maxWidth / 160 truncated, and one card is dropped if the cards plus 20px gaps overflow. For
     * a 1366px screen: maxWidth = 653, 653/160 gives 4, and 4*160 + 3*20 = 700 > 653, so 3 per
     * row; 7 terminals then give ceil(7/3) = 3 rows.
     */
    private void insertIntoMainPane() {

        main_pane.setAlignment(Pos.TOP_CENTER);

        double height = 200;
        double width = 160;
        int spacing = 20;

        double maxWidth = (AppVarUtils.getScreenDimension().getWidth()) / 2 - 30;
        int nbBornesByRow = (int) (maxWidth / width);

        // Total width of a full row: each card plus the gaps between them, but no gap after the
        // last card.
        double recomputedSize = (nbBornesByRow - 1) * spacing + width * nbBornesByRow;
        // Only one card is removed here, so a row can still be wider than maxWidth when two or
        // more cards overflow.
        if (recomputedSize > maxWidth) {
            nbBornesByRow--;
        }

        int nbRows = (int) Math.ceil(bornes.size() / (double) nbBornesByRow);

        for (int i = 1; i <= nbRows; i++) {

            HBox hb = new HBox();
            hb.setSpacing(spacing);
            hb.setAlignment(Pos.CENTER);

            // Row i (starting at 1) covers list indexes [(i-1)*n, i*n), for example 3..5 for the
            // second row when n is 3.
            int rangeStart = nbBornesByRow * (i - 1);
            int rangeEnd = nbBornesByRow * i;

            // Clips the last row to the list size, so it may hold fewer cards.
            int maxEnd = Math.min(bornes.size(), rangeEnd);

            for (int j = rangeStart; j < maxEnd; j++) {
                hb.getChildren().add(getBornePreview(bornes.get(j), height, width));
            }

            list_pane.getChildren().add(hb);
        }

    }

    /**
     * Builds one card as a StackPane with two layers. The back layer is a shadowed rounded panel,
     * 80% as wide as the card. The front layer is full width, with a coloured inner panel (image
     * and address) at 60% of the height, then the name in upper case. The selected card swaps
     * colours and uses the white image set, and clicking a card selects it or clears the
     * selection.
     */
    private StackPane getBornePreview(BorneInfo bi, double height, double width) {
        StackPane preview = new StackPane();

        // 5% of the card height is used for each spacer; for the 200px card that is 10px.
        double blanksHeight = height * 0.05;

        DropShadow shadow = new DropShadow();
        shadow.setRadius(5.0);
        shadow.setOffsetX(3.0);
        shadow.setOffsetY(3.0);
        shadow.setColor(Color.color(50 / 255.0, 50 / 255.0, 50 / 255.0, 0.4));

        String nameTextFill = "white";
        String backgroundColor = "#FB5B4D";
        String foregroundColor = "white";
        String foregroundTextFill = "black";

        String imagePrefix = "/images/black-terminal";

        // Compares by id, so the highlight still holds after the list has been reloaded into new
        // objects.
        boolean isCurrent = currentBorne != null && bi.getId().equals(currentBorne.getId());

        if (isCurrent) {
            nameTextFill = "black";
            backgroundColor = "white";
            foregroundColor = "#FB5B4D";
            foregroundTextFill = "white";
            imagePrefix = "/images/white-terminal";
        }

        VBox background = new VBox();
        background.setMinWidth(width * 0.8);
        background.setMaxWidth(width * 0.8);
        background.setMinHeight(height);
        background.setMaxHeight(height);
        background.setStyle("-fx-border-radius: 15px; -fx-background-radius: 15px; -fx-background-color: " + backgroundColor + ";");
        background.setEffect(shadow);

        preview.getChildren().add(background);

        VBox foreground = new VBox();
        foreground.setStyle("-fx-background-color: transparent;");
        foreground.setMinWidth(width);
        foreground.setMaxWidth(width);
        foreground.setMinHeight(height);
        foreground.setMaxHeight(height);
        foreground.setAlignment(Pos.CENTER);

        VBox innerForeground = new VBox();
        innerForeground.setMinWidth(width);
        innerForeground.setMaxWidth(width);
        innerForeground.setMinHeight(height * 0.6);
        innerForeground.setMaxHeight(height * 0.6);
        innerForeground.setStyle("-fx-padding: 20px; -fx-border-radius: 15px; -fx-background-radius: 15px; -fx-background-color: " + foregroundColor + ";");
        innerForeground.setAlignment(Pos.CENTER);
        innerForeground.setEffect(shadow);

        // The picture shows whether payment is enabled, so a payment change needs a repaint to
        // update it.
        String imageSuffix = "-without-tpe.png";

        if (bi.isPayment_enabled()) {
            imageSuffix = "-with-tpe.png";
        }

        // The image is asked for at a width of 150 and a height of 55, with its aspect ratio kept.
        Image image = getImage(imagePrefix.concat(imageSuffix), 150, 55);
        // When the image is missing, its spacer is left out too, so the address moves up.
        if (image != null) {
            ImageView view = new ImageView(image);
            innerForeground.getChildren().add(view);

            // Add a blank
            Pane blank = new Pane();
            blank.setMinHeight(blanksHeight);
            blank.setMaxHeight(blanksHeight);
            innerForeground.getChildren().add(blank);
        }

        Label ip = new Label(bi.getAddress_ip());
        ip.setAlignment(Pos.CENTER);

        ip.setStyle("-fx-font-size: 12pt; -fx-font-weight: normal; -fx-background-color: transparent; -fx-text-fill: " + foregroundTextFill + ";");
        
        innerForeground.getChildren().add(ip);

        Pane blank1 = new Pane();
        Pane blank2 = new Pane();
        blank1.setMinHeight(blanksHeight);
        blank1.setMaxHeight(blanksHeight);
        blank2.setMinHeight(blanksHeight);
        blank2.setMaxHeight(blanksHeight);

        Label name = new Label(bi.getName_borne().toUpperCase());
        name.setAlignment(Pos.CENTER);
        name.setStyle("-fx-font-weight: bold; -fx-background-color: transparent; -fx-font-size: 12pt; -fx-text-fill: " + nameTextFill + ";");

        foreground.getChildren().add(blank1);
        foreground.getChildren().add(innerForeground);
        foreground.getChildren().add(blank2);
        foreground.getChildren().add(name);

        preview.getChildren().add(foreground);

        // Clicking the card already selected clears the selection. Either way, loadInfoPaneContent
        // rebuilds every card, so the highlight moves with the selection.
        preview.setOnMouseClicked(event -> {

            if (currentBorne != null && currentBorne.getId().equals(bi.getId())) {
                currentBorne = null;
                loadInfoPaneContent();
                return;
            }

            currentBorne = bi;
            loadInfoPaneContent();

        });

        return preview;

    }

    /**
     * Loads a classpath image. The first number becomes the Image requested width and the second
     * its requested height; the ratio is kept and smoothing is off. A missing resource or any load
     * error is logged and gives null, which the caller treats as no image.
     */
    private Image getImage(String path, double height, double width) {
        try {
            return new Image(getClass().getResource(path).toURI().toString(), height, width, true, false);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Repaints the cards first so the highlight matches currentBorne, then either clears the
     * detail labels and hides the switches (no selection) or fills the pane.
     */
    private void loadInfoPaneContent() {
        repaintBornes();

        if (currentBorne == null) {
            ip_label.setText("");
            name_label.setText("");
            togglers_pane.setVisible(false);
            togglers_pane.setManaged(false);
            return;
        }

        setInfoPanePreview();
    }

    /**
     * Fills the detail pane for the selected terminal. It sets which buttons the user's role
     * allows, the enable/disable label, sync labels that show any sync still running, the name and
     * address, and the switch positions. Callers must ensure currentBorne is not null.
     */
    private void setInfoPanePreview() {
        
        
        if(USER_IS_SUPER_ADMIN) {
            // Display suppression button for super admin
            delete_terminal_btn.setVisible(true);
            delete_terminal_btn.setManaged(true);
            
                // Display update button for super admin
            update_trigger_box.setVisible(true);
            update_trigger_box.setManaged(true);
            
        }else if(delete_terminal_btn.isVisible()) {
                delete_terminal_btn.setVisible(false);
                delete_terminal_btn.setManaged(false);
                header_box.setAlignment(Pos.CENTER_LEFT);
                // hide update button for simple admins
                update_trigger_box.setVisible(false);
                update_trigger_box.setManaged(false);
        }

             System.out.println("*currentBorne.getName_borne() :" + currentBorne.getName_borne());
             System.out.println("*USER_HAS_ACCES_TO_BACK_OFFICE :" + USER_HAS_ACCES_TO_BACK_OFFICE);

            // Display Cashlogy if the user has accese
           if( (currentBorne.getName_borne().startsWith("SelfCheckout") ||  currentBorne.getName_borne().startsWith("Borne") ) && USER_HAS_ACCES_TO_BACK_OFFICE){
            cashlogy_btn.setVisible(true);
            cashlogy_btn.setManaged(true);
          }else {
            cashlogy_btn.setVisible(false);
            cashlogy_btn.setManaged(false);
           }
        
        
        
     if (currentBorne.isEquipment_disabled()) {
            disable_terminal_label.setText("Activer");
          }else {
            disable_terminal_label.setText("Désactiver");
        }
        

        // Both calls below go through Platform.runLater. The reset is queued first, so a running
        // sync's "Synchronisation..." text is applied after it and stays.
        resetSynchroTextButton();
        String synchroType = getSynchroType();
        if (synchroType != null) {
            // Called only for its label side effect; the returned URL is not used.
            getSynchUrl(synchroType);
        }

        name_label.setText(currentBorne.getName_borne());
        ip_label.setText(currentBorne.getAddress_ip());

        togglers_pane.setVisible(true);
        togglers_pane.setManaged(true);
        setTogglers();

    }

    /**
     * Returns the type of the first sync listed for the selected terminal, or null if none. The
     * prefix includes the colon, so terminal 1 does not match "12:items". For "7:images" it
     * returns "images". It reads currentBorne, which must not be null.
     */
    private String getSynchroType() {
        String prefix = currentBorne.getId().toString().concat(":");
        String match = synchroJobs.stream().filter(type -> type.startsWith(prefix)).findFirst().orElse(null);

        if (match == null) {
            return null;
        }

        return match.replace(prefix, "");

    }

    /**
     * Sets all three sync labels back to their idle text and black colour.
     */
    private void resetSynchroTextButton() {
        changeTextButton("global");
        changeTextButton("items");
        changeTextButton("images");
    }

    /**
     * Moves the three per-terminal switches to match the selected terminal's saved flags.
     */
    private void setTogglers() {

        if (currentBorne == null) {
            return;
        }

        setTogglerStatus(payment_toggler, getTogglerPosition(currentBorne.isPayment_enabled()));
        setTogglerStatus(onseat_toggler, getTogglerPosition(currentBorne.isOnseatEnabled()));
        setTogglerStatus(maintenance_toggler, getTogglerPosition(currentBorne.isInMaintenance()));

    }

    /**
     * A switch on the right means on; on the left means off.
     */
    public Pos getTogglerPosition(boolean checked) {
        return checked ? Pos.CENTER_RIGHT : Pos.CENTER_LEFT;
    }

    /**
     * Flips a switch on screen first, then starts saving through setSettings. The per-terminal
     * handlers move it back if the save fails. Per-terminal switches need a selection. A switch in
     * any other alignment is left alone. Switches are told apart by their fx:id.
     */
    public void toggleButton(HBox toggler) {

        if (currentBorne == null && !toggler.getId().equals(global_onseat_toggler.getId())) {
            return;
        }

        if (toggler.getAlignment() == Pos.CENTER_LEFT) {
            setTogglerStatus(toggler, Pos.CENTER_RIGHT);
            setSettings(toggler.getId());

        } else if (toggler.getAlignment() == Pos.CENTER_RIGHT) {
            setTogglerStatus(toggler, Pos.CENTER_LEFT);
            setSettings(toggler.getId());

        }

    }
    
    /**
     * Sets the position and colour together: grey on the left (off), the accent colour on the
     * right (on). Any other position changes only the alignment.
     */
    public void setTogglerStatus(HBox toggler, Pos position) {

        toggler.setAlignment(position);
        if (position == Pos.CENTER_LEFT) {
            toggler.setStyle("-fx-border-color: transparent; -fx-padding: 0 3 0 3; -fx-background-radius: 50px; -fx-border-radius: 50px; -fx-background-color: lightgray;");
   
        } else if (position == Pos.CENTER_RIGHT) {
            toggler.setStyle("-fx-border-color: transparent; -fx-padding: 0 3 0 3; -fx-background-radius: 50px; -fx-border-radius: 50px; -fx-background-color: #FB5B4D;");
        
        }
    }

    /**
     * Runs the save that matches the switch's fx:id; a switch with an id not listed here changes
     * only on screen.
     */
    public void setSettings(String togglerId) {
        if (togglerId.equals(onseat_toggler.getId())) {
            changeOnSeatStatus();
        }

        if (togglerId.equals(payment_toggler.getId())) {
            changePaymentStatus();
        }

        if (togglerId.equals(maintenance_toggler.getId())) {
            changeMaintenanceStatus();
        }

        if (togglerId.equals(global_onseat_toggler.getId())) {
            changeOnSeatStatusForAll();
        }

    }

     /**
      * Saves the opposite of the selected terminal's maintenance flag on a worker thread. The
      * spinner is queued on the FX thread before the thread starts, so it shows before the worker
      * can hide it. On failure, the local flag and the switch are put back and an error notice is
      * shown.
      */
     private void changeMaintenanceStatus() {
        
        Platform.runLater(() -> {
            showPendingSpinner();
        });

        new Thread() {
            @Override
            public void run() {

                // Read on the worker thread, from whatever terminal is selected when it runs.
                boolean isInMaintenance = !currentBorne.isInMaintenance();

                try {

                    currentBorne.setInMaintenance(isInMaintenance);
                    mBorneService.setInMaintenance(currentBorne);

                    Platform.runLater(() -> {
                        hidePendingSpinner();
                        repaintBornes();

                    });

                } catch (Exception ex) {

                    currentBorne.setInMaintenance(!isInMaintenance);

                    Platform.runLater(() -> {
                        hidePendingSpinner();
                        setTogglerStatus(maintenance_toggler, currentBorne.isInMaintenance() ? Pos.CENTER_RIGHT : Pos.CENTER_LEFT);
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenue", 1500, NPosition.BOTTOM_RIGHT);
                    });

                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }
        }.start();
    }
    
    /**
     * Applies one on-seat value to every terminal. The target is off only when all are currently
     * on; if they are mixed or all off, the target is on. For example, 2 of 3 on gives "on for
     * all". Each terminal is saved on its own, and a failure puts that terminal's local flag back,
     * warns and moves on. The success notice appears only if none failed.
     */
    private void changeOnSeatStatusForAll() {
        Platform.runLater(() -> {
            showPendingSpinner();
        });

        new Thread() {
            @Override
            public void run() {

                boolean onseatEnabled = !isOnseatEnabledForAll();
                
                boolean error = false;
                
                for(BorneInfo bi : bornes) {
                    
                    boolean wasEnabled = bi.isOnseatEnabled();
                    
                    try {

                        bi.setOnseatEnabled(onseatEnabled);
                        mBorneService.setOnseatEnabled(bi);
                        

                    } catch (Exception ex) {

                        error = true;
                        
                        bi.setOnseatEnabled(wasEnabled);

                        
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est survenue pour " + bi.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        LogToFile.log("severe", ex.getMessage(), ex);
                    } 
                }

                // The mixed-state label and, if a terminal is selected, its detail pane are
                // refreshed on the FX thread once every terminal has been tried.
                Platform.runLater(() -> {
                    hidePendingSpinner();  
                    
                    if (isOnseatEnabledOnlyForSome()) {
                        diff_onseat_status.setManaged(true);
                        diff_onseat_status.setVisible(true);
                    } else {
                        diff_onseat_status.setVisible(false);
                        diff_onseat_status.setManaged(false);
                    }
                    
                    if(currentBorne != null) {
                        setInfoPanePreview();
                    }

                });
                
                if(!error) {
                    String status = onseatEnabled ? "activée" : "désactivée";
                    new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Sur Place a été " + status + " sur toutes les bornes.", 1500, NPosition.BOTTOM_RIGHT);
                }

            }
        }.start();
        
    }
    
    /**
     * The empty check matters because allMatch is true for an empty stream, and an empty list
     * would otherwise count as all on.
     */
    private boolean isOnseatEnabledForAll() {
        
        if(bornes.isEmpty()) {
            return false;
        }
        
        return  bornes.stream().allMatch(BorneInfo::isOnseatEnabled);
        
    }
    
    /**
     * True only when at least one terminal has on-seat on and at least one has it off.
     */
    private boolean isOnseatEnabledOnlyForSome() {
        
        if(bornes.isEmpty()) {
            return false;
        }
        
        boolean enabled = bornes.stream().anyMatch(BorneInfo::isOnseatEnabled);
        boolean notEnabled = bornes.stream().anyMatch(b -> !b.isOnseatEnabled());
        
        return enabled && notEnabled;
        
    }

    /**
     * Saves the opposite of the selected terminal's on-seat flag, as changeMaintenanceStatus does
     * for maintenance. In its finally block, whether the save worked or not, it also resets the
     * global switch and the mixed-state label from the updated list.
     */
    private void changeOnSeatStatus() {
        Platform.runLater(() -> {
            showPendingSpinner();
        });

        new Thread() {
            @Override
            public void run() {

                boolean onseatEnabled = !currentBorne.isOnseatEnabled();

                try {

                    currentBorne.setOnseatEnabled(onseatEnabled);
                    mBorneService.setOnseatEnabled(currentBorne);

                    Platform.runLater(() -> {
                        hidePendingSpinner();
                        repaintBornes();

                    });

                } catch (Exception ex) {

                    // Puts the previous value back so the local flag matches what was last saved.
                    currentBorne.setOnseatEnabled(!onseatEnabled);

                    Platform.runLater(() -> {
                        hidePendingSpinner(); 
                        setTogglerStatus(onseat_toggler, currentBorne.isOnseatEnabled() ? Pos.CENTER_RIGHT : Pos.CENTER_LEFT);
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenue", 1500, NPosition.BOTTOM_RIGHT);
                    });

                    LogToFile.log("severe", ex.getMessage(), ex);
                }finally {
                        Platform.runLater(() -> {
                                        
                            if(isOnseatEnabledForAll()) {
                                setTogglerStatus(global_onseat_toggler, getTogglerPosition(true));
                            }else {
                                setTogglerStatus(global_onseat_toggler, getTogglerPosition(false));
                            }
                            
                            if(isOnseatEnabledOnlyForSome()) {
                            diff_onseat_status.setManaged(true);
                            diff_onseat_status.setVisible(true);
                            }else {
                                diff_onseat_status.setVisible(false);
                                diff_onseat_status.setManaged(false);
                            }

                        });
                    
                    }

            }
        }.start();
    }

    /**
     * Saves the opposite of the selected terminal's payment flag on a worker thread. The repaint
     * on success matters because the card image shows whether payment is enabled; on failure the
     * flag and the switch are put back.
     */
    private void changePaymentStatus() {
        Platform.runLater(() -> {
            showPendingSpinner();
        });

        new Thread() {
            @Override
            public void run() {

                boolean paymentEnabled = !currentBorne.isPayment_enabled();

                try {

                    currentBorne.setPayment_enabled(paymentEnabled);
                    mBorneService.setPaymentEnabled(currentBorne);

                    Platform.runLater(() -> {
                        hidePendingSpinner();
                        repaintBornes();

                    });

                } catch (Exception ex) {

                    currentBorne.setPayment_enabled(!paymentEnabled);

                    Platform.runLater(() -> {
                        hidePendingSpinner();
                        setTogglerStatus(payment_toggler, currentBorne.isPayment_enabled() ? Pos.CENTER_RIGHT : Pos.CENTER_LEFT);
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenue", 1500, NPosition.BOTTOM_RIGHT);
                    });

                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }
        }.start();
    }
    
    /**
     * Shows the pending label and starts a new spin of the image: 360 degrees every 2 seconds, at
     * a steady speed, until stopped.
     */
    private void showPendingSpinner() {
        pending_label.setManaged(true);
        pending_label.setVisible(true);
        rotate = new RotateTransition();
        rotate.setNode(pending_imgv);
        rotate.setByAngle(360);
        rotate.setCycleCount(RotateTransition.INDEFINITE);
        rotate.setDuration(Duration.seconds(2.0));
        rotate.setInterpolator(Interpolator.LINEAR);
        rotate.play();
    }

    /**
     * Stops the spin stored in rotate, so a show must have come before it; every caller queues a
     * show before its worker starts.
     */
    private void hidePendingSpinner() {
        rotate.stop();
        pending_label.setVisible(false);
        pending_label.setManaged(false);

    }

    /**
     * Closes the address edit form and shows its trigger button again.
     */
    private void cancelUpdate() {
        update_form_box.setVisible(false);
        update_form_box.setManaged(false);
        update_trigger_box.setVisible(true);
        update_trigger_box.setManaged(true);
    }

    /**
     * Opens the edit form with the current address filled in; it needs a selection.
     */
    private void triggerUpdate() {
        if (currentBorne == null) {
            return;
        }

        terminal_ip_field.setText(currentBorne.getAddress_ip());
        update_trigger_box.setVisible(false);
        update_trigger_box.setManaged(false);
        update_form_box.setVisible(true);
        update_form_box.setManaged(true);
    }

    /**
     * A blank or whitespace-only address is ignored and the form stays open. Otherwise the address
     * is saved, the form is closed and the pane is redrawn. The form can only be opened with a
     * terminal selected, which updateBorne needs.
     */
    private void persistUpdateTerminal() {
        if (terminal_ip_field.getText().trim().isBlank()) {
            return;
        }

        updateBorne();
        cancelUpdate();
        ip_label.setText(currentBorne.getAddress_ip());
        loadInfoPaneContent();

    }

    private void hideNewTerminal() {
        new_terminal_form.setVisible(false);
        new_terminal_form.setManaged(false);
        add_terminal_btn.setVisible(true);
        add_terminal_btn.setManaged(true);
    }

    private void addNewTerminal() {

        new_terminal_ip_field.setText("");

        new_terminal_form.setVisible(true);
        new_terminal_form.setManaged(true);
        add_terminal_btn.setVisible(false);
        add_terminal_btn.setManaged(false);

    }

    /**
     * Creates a terminal from the trimmed address and the chosen type. The name is "<type> <n>"
     * from generateNameBorne. A blank address keeps the form open; otherwise the form closes
     * before the save.
     */
    private void saveTerminal() {

        String ip = new_terminal_ip_field.getText().trim();

        if (ip.isBlank()) {
            return;
        }

        hideNewTerminal();

        BorneInfo borne = new BorneInfo();
        borne.setAddress_ip(new_terminal_ip_field.getText().trim());

        String selectedType = type_combo.getSelectionModel().getSelectedItem();
        String nameBorne = generateNameBorne(selectedType);

        borne.setName_borne(nameBorne);

        // The detail labels are set before the save, so they show the new values even if addBorne
        // fails.
        name_label.setText(borne.getName_borne());
        ip_label.setText(borne.getAddress_ip());

        addBorne(borne);

    }

    /**
     * Returns the type followed by one more than the highest number among names starting with the
     * type and made of exactly two space-separated parts. For "Borne 1", "Borne 3" and "Borne X"
     * the max is 3, so it returns "Borne 4". With no match it returns "<type> 1". Matching is by
     * prefix, so any two-part name starting with the type also counts.
     */
    private String generateNameBorne(String type) {

        int maxNumber = 0;
        for (BorneInfo borne : bornes) {
            String nameBorne = borne.getName_borne();
            if (nameBorne.startsWith(type)) {
                String[] parts = nameBorne.split(" ");
                if (parts.length == 2) {
                    try {
                        int number = Integer.parseInt(parts[1]);
                        if (number > maxNumber) {
                            maxNumber = number;
                        }
                    } catch (NumberFormatException e) {
                        // names without a numeric suffix are skipped
                    }
                }
            }
        }

        // maxNumber starts at 0, so zero or negative suffixes never raise it.
        return type + " " + (maxNumber + 1);

    }

}
