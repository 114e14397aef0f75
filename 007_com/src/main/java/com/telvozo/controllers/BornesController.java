/*
 * Shows the stored bornes as a paged grid of cards, each with buttons that call the device over
 * HTTP on port 9097 or change flags kept through BorneService. init must run first, then reload
 * reads the user's role, sets the card width and calls loadBornes. loadBornes rebuilds every card
 * plus a trailing "add" card and passes them to showBornes for paging. Shared handlers find their
 * borne under the "borne" key in the clicked button's properties. Network work runs off the FX
 * thread, and the settings fetch started after a rebuild ends with one more rebuild that does not
 * fetch again.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.dao.DataLogicSystem;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.services.BorneService;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BornesController {

    /**
     * Root container that showBornes clears and refills: with one page it holds only list_bornes,
     * with several it holds the previous pane, list_bornes and the next pane in rows 0 to 2.
     */
    @FXML
    GridPane pane_main;
    /**
     * Holds btn_borne_previous only while a page other than the first is shown; otherwise it is
     * left empty.
     */
    @FXML
    GridPane pane_preview_borne;
    /**
     * Shows exactly one page from pane_bornes at a time, at cell (0,0); paging clears it before
     * adding the new page.
     */
    @FXML
    GridPane list_bornes;
    /**
     * Holds btn_borne_next only while a page after the current one exists.
     */
    @FXML
    GridPane pane_next_borne;
    /**
     * Gets its arrow graphic in init and is moved in and out of pane_preview_borne by the paging
     * methods.
     */
    @FXML
    Button btn_borne_previous;
    /**
     * Gets its arrow graphic in init and is moved in and out of pane_next_borne by showBornes and
     * the paging methods.
     */
    @FXML
    Button btn_borne_next;
    /**
     * Button whose label synchronizeGlobal changes during an items sync of every borne; reload
     * places it in column 0 of pane_synchro_global.
     */
    @FXML
    Button button_items;
    /**
     * Button for the images sync of every borne; reload places it in column 1 of
     * pane_synchro_global.
     */
    @FXML
    Button button_images;
    /**
     * Button for the full sync of every borne; reload places it in column 2 of
     * pane_synchro_global.
     */
    @FXML
    Button button_global;
    /**
     * Row that holds the three sync-all buttons; reload empties it and adds them again each time.
     */
    @FXML
    GridPane pane_synchro_global;

    /**
     * Index of the page now shown, kept between 0 and number_page_borne - 1 by the paging methods.
     */
    private int page_borne;
    /**
     * One GridPane per page, rebuilt by showBornes on every loadBornes; each page holds up to
     * number_line x number_column cards.
     */
    private GridPane[] pane_bornes;
    /**
     * Page count from the last showBornes, used as the upper bound when paging forward.
     */
    private int number_page_borne;
    /**
     * Rows of cards per page; set to 2 in init.
     */
    private int number_line;
    /**
     * Columns of cards per page; set to 3 in init.
     */
    private int number_column;
    /**
     * Application context that supplies the DataLogicSystem bean and the current user in reload.
     */
    private AppView app;
    /**
     * Used in reload to read the permission list of the user's role.
     */
    private DataLogicSystem dlSystem;

    /**
     * The bornes read from the service at the last loadBornes; background threads
     * (synchronizeGlobal, requestBornesSettings) and generateNameBorne iterate this field.
     */
    private List<BorneInfo> bornes;
    /**
     * Cards built by the last loadBornes, one per borne followed by the add card; cleared at the
     * start of each rebuild.
     */
    private List<GridPane> listPaneBornes;
    int row = -1;

    private static double widthPane = 700.0;
    private double height_paneBorne;

    /**
     * Singleton from BorneService.getInstance, used to read, add, update, delete and save bornes
     * and to fetch device params.
     */
    private BorneService mBorneService;

    /**
     * True when the user's role is "0" or "1"; set in reload and read in loadBornes to pick the
     * card layout and width.
     */
    private boolean USER_IS_SUPER_ADMIN;
    /**
     * True when the role's permission list has the back-office entry; set in reload and read in
     * loadBornes to add the back-office button.
     */
    private boolean USER_HAS_ACCES_TO_BACK_OFFICE;

    /**
     * Preferred width of each borne card; set in reload before it calls loadBornes, and 0 until
     * reload has run.
     */
    private double width_pane;

    private boolean changeStatusPayment = false;

    private LazyModal managerSettingsLazyModal = null;

    private EventHiddenModal managerSettingsActionEvent = null;

    private Scene scene;

    /**
     * Must run before reload or loadBornes, since it creates the lists and gets the service; the
     * icon paths are turned into URIs, which is where URISyntaxException can come from.
     */
    public void init(AppView app, Scene scene) throws BasicException, URISyntaxException {
        this.app = app;
        this.scene = scene;
        // The bean is looked up by its class name as a string, so the cast relies on the app
        // registering that name to a DataLogicSystem.
        dlSystem = (DataLogicSystem) this.app.getBean("com.telvozo.dao.DataLogicSystem");
        mBorneService = BorneService.getInstance();
        bornes = new ArrayList<>();
        listPaneBornes = new ArrayList<>();
        // With 2 rows and 3 columns a page holds 6 cards, the add card included.
        number_line = 2;
        number_column = 3;

        // Splits 72% of the screen height less 100 px over number_line rows; for a 1080 px screen
        // that is (1080 - 100) * 0.72 / 2 = 352.8.
        height_paneBorne = (AppVarUtils.getScreenDimension().getHeight() - 100) * 0.72 / number_line;

        // Both icons are scaled to 40 x 30 with preserveRatio and smooth set to false, so they are
        // stretched to that size exactly.
        Image imageNext = new Image(this.getClass().getResource("/com/telvozo/images/btn_next.png").toURI().toString(), 40.0, 30.0, false, false);
        Image imagebPrevious = new Image(this.getClass().getResource("/com/telvozo/images/btn_previous.png").toURI().toString(), 40.0, 30.0, false, false);
        btn_borne_previous.setGraphic(new ImageView(imagebPrevious));

        btn_borne_next.setGraphic(new ImageView(imageNext));

        mBorneService.checkNamesBornes();
    }

    /**
     * Card height from the screen height: (height - 55) * 0.8 * 0.9 * 0.5; a 1080 px screen gives
     * 1025 * 0.36 = 369.
     */
    private double heightPane() {
        return (AppVarUtils.getScreenDimension().getHeight() - 55) * 0.8 * 0.9 * 0.5;
    }

    /**
     * Entry point for full refreshes; passing false means a settings fetch from every device is
     * started after the cards are shown.
     */
    public void loadBornes() {
        loadBornes(false);
    }

    /**
     * Rebuilds every card from the service's current list, adds the add card, pages them with
     * showBornes, and, unless afterSync is true, starts requestBornesSettings in the background.
     */
    private void loadBornes(boolean afterSync) {
        // Old cards are dropped first, so each rebuild starts from an empty list and the add card
        // is appended only once.
        listPaneBornes.clear();
        // The field is replaced on every rebuild; if the service returns null no borne cards are
        // built and only the add card is shown.
        bornes = mBorneService.getBornes();
        if (bornes != null) {
            for (BorneInfo borne : bornes) {
                GridPane paneBorne = new GridPane();
                paneBorne.setAlignment(Pos.CENTER);
                paneBorne.setVgap(5);
                paneBorne.setHgap(5);
                paneBorne.getStyleClass().add("bg_gray_dfe8e8");
                // width_pane depends on the role set in reload; before reload runs it is 0.
                paneBorne.setPrefWidth(width_pane);
                paneBorne.setPrefHeight(heightPane());

                Label nameBorne = new Label(borne.getName_borne());
                nameBorne.setAlignment(Pos.CENTER);

                TextField textAdress = new TextField();
                textAdress.getProperties().put("vkType", 1);
                textAdress.setAlignment(Pos.CENTER);
                // The address field is editable, but its text reaches the service only through the
                // "Modifier Adresse" button, which only super admins get.
                textAdress.setText(borne.getAddress_ip());

                Button btnSynch = new Button("Mettre à jour");
                Button btnSynchImages = new Button("Mettre à jour les images");
                Button btnSynchItems = new Button("Mettre à jour les produits");
                Button btnRelancer = new Button("Relancer l'équipement");
                Button btnShutdown = new Button("Eteindre l'équipement");
                Button btnDisbale = new Button("Désactiver la borne");
                Button btnPaymentBorne = new Button();
                // Each toggle button's label shows the action that would flip the current flag, so
                // a rebuild after a change is what updates the label.
                if (borne.isPayment_enabled()) {
                    btnPaymentBorne.setText("Désactiver paiement");
                } else {
                    btnPaymentBorne.setText("Activer paiement");
                }

                if (borne.isEquipment_disabled()) {
                    btnDisbale.setText("Activer");
                } else {
                    btnDisbale.setText("Désactiver");
                }

                Button onseatButton = new Button();
                if (borne.isOnseatEnabled()) {
                    onseatButton.setText("Désactiver Sur Place");
                } else {
                    onseatButton.setText("Activer Sur Place");
                }

                Button maintenanceButton = new Button();
                if (borne.isInMaintenance()) {
                    maintenanceButton.setText("Désactiver la Maintenance");
                } else {
                    maintenanceButton.setText("Mettre en Maintenance");
                }

                // The handlers are single shared instances, so this property is the only way they
                // know which borne a click belongs to.
                btnSynch.getProperties().put("borne", borne);
                btnSynchImages.getProperties().put("borne", borne);
                btnSynchItems.getProperties().put("borne", borne);
                btnPaymentBorne.getProperties().put("borne", borne);
                btnRelancer.getProperties().put("borne", borne);
                btnShutdown.getProperties().put("borne", borne);
                btnDisbale.getProperties().put("borne", borne);
                onseatButton.getProperties().put("borne", borne);
                maintenanceButton.getProperties().put("borne", borne);

                btnSynch.getStyleClass().add("bg-70c0c1");
                btnSynchImages.getStyleClass().add("bg-70c0c1");
                btnSynchItems.getStyleClass().add("bg-70c0c1");
                btnPaymentBorne.getStyleClass().add("bg-70c0c1");
                onseatButton.getStyleClass().add("bg-70c0c1");
                maintenanceButton.getStyleClass().add("bg-70c0c1");
                btnRelancer.getStyleClass().add("bg-70c0c1");
                btnShutdown.getStyleClass().add("bg-70c0c1");
                btnDisbale.getStyleClass().add("bg-70c0c1");

                // The same handler object serves the matching button on every card.
                btnPaymentBorne.setOnAction(mEventHandlerChangePaymentStatus);
                btnSynch.setOnAction(mEventHandlerSynchroGlobal);
                btnSynchImages.setOnAction(mEventHandlerSynchroImages);
                btnSynchItems.setOnAction(mEventHandlerSynchroItems);
                btnRelancer.setOnAction(mEventHandlerRelaunch);
                btnShutdown.setOnAction(mEventHandlerShutdown);
                btnDisbale.setOnAction(mEventHandlerDisable);
                onseatButton.setOnAction(changeOnseatStatusHandler);
                maintenanceButton.setOnAction(changeMaintenanceStatusHandler);

                // Rows 0 to 8 are common to both layouts; role-specific buttons start at row 10,
                // so row 9 stays empty.
                paneBorne.add(nameBorne, 0, 0);
                paneBorne.add(textAdress, 0, 1);
                paneBorne.add(btnSynch, 0, 2);
                paneBorne.add(btnSynchItems, 0, 3);
                paneBorne.add(btnSynchImages, 0, 4);
                paneBorne.add(btnRelancer, 0, 5);
                paneBorne.add(btnShutdown, 0, 6);
                paneBorne.add(onseatButton, 0, 7);
                paneBorne.add(maintenanceButton, 0, 8);

                // Super admins get 0.12-high rows plus two half-width pairs (update address with
                // payment, disable with delete); others get 0.14-high rows and no update or
                // delete.
                if (USER_IS_SUPER_ADMIN) {
                    Button btnUpdateIP = new Button("Modifier Adresse");
                    Button btnDelete = new Button("Supprimer");
                    btnUpdateIP.getProperties().put("borne", borne);
                    btnDelete.getProperties().put("borne", borne);

                    // The update button also carries its own card's TextField, so its handler
                    // reads the address as edited on that card.
                    btnUpdateIP.getProperties().put("address", textAdress);

                    btnUpdateIP.getStyleClass().add("bg-70c0c1");
                    btnDelete.getStyleClass().add("bg-70c0c1");

                    btnUpdateIP.setOnAction(mEventHandlerChangeUpdateIP);
                    btnDelete.setOnAction(mEventHandlerDeleteBorne);
                    // Full-width controls take 80% of the card: with a 1920 px screen and super
                    // admin width 576, that is 460.8 px; the name row is 369 * 0.16 = 59.04 px
                    // high.
                    nameBorne.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    nameBorne.setPrefHeight(paneBorne.getPrefHeight() * 0.16);
                    textAdress.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    textAdress.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    btnSynch.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnSynch.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    btnSynchImages.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnSynchImages.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    btnSynchItems.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnSynchItems.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    btnRelancer.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnRelancer.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    btnShutdown.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnShutdown.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    // Paired buttons take 40% each so two fit side by side in a sub-pane that is
                    // 80% wide.
                    btnUpdateIP.setPrefWidth(paneBorne.getPrefWidth() * 0.4);
                    btnUpdateIP.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    btnPaymentBorne.setPrefWidth(paneBorne.getPrefWidth() * 0.4);
                    btnPaymentBorne.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    btnDelete.setPrefWidth(paneBorne.getPrefWidth() * 0.4);
                    btnDelete.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    btnDisbale.setPrefWidth(paneBorne.getPrefWidth() * 0.4);
                    btnDisbale.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    onseatButton.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    onseatButton.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    maintenanceButton.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    maintenanceButton.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    // The two sub-panes each hold one row of two half-width buttons.
                    GridPane pane1 = new GridPane();
                    GridPane pane2 = new GridPane();

                    pane1.setVgap(1);
                    pane1.setHgap(1);
                    pane1.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    pane1.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    pane1.add(btnDisbale, 0, 0);
                    pane1.add(btnDelete, 1, 0);

                    pane2.setVgap(1);
                    pane2.setHgap(1);
                    pane2.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    pane2.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    pane2.add(btnUpdateIP, 0, 0);
                    pane2.add(btnPaymentBorne, 1, 0);

                    // This local row shadows the field of the same name; pane2 goes in row 10 and
                    // pane1 in row 11.
                    int row = 10;
                    paneBorne.add(pane2, 0, row++);
                    paneBorne.add(pane1, 0, row);

                } else {

                    // Non-admin layout: every action button is full width at 14% of the card
                    // height, and disable and payment stack in rows 10 and 11.
                    nameBorne.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    nameBorne.setPrefHeight(paneBorne.getPrefHeight() * 0.16);
                    textAdress.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    textAdress.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    btnSynch.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnSynch.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    btnSynchImages.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnSynchImages.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    btnSynchItems.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnSynchItems.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    btnPaymentBorne.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnPaymentBorne.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    btnRelancer.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    btnRelancer.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnShutdown.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    btnShutdown.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnDisbale.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnDisbale.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    onseatButton.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    onseatButton.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    maintenanceButton.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    maintenanceButton.setPrefHeight(paneBorne.getPrefHeight() * 0.14);
                    
                    paneBorne.add(btnDisbale, 0, 10);
                    paneBorne.add(btnPaymentBorne, 0, 11);
                }

                // The back-office button is only built for users with that permission, and only
                // attached to the card in row 12 below.
                if (USER_HAS_ACCES_TO_BACK_OFFICE) {

                    Button btnBackOffice = new Button("Accéder au BackOffice de Cashlogy");
                    btnBackOffice.getProperties().put("borne", borne);

                    btnBackOffice.getStyleClass().add("bg-70c0c1");

                    btnBackOffice.setOnAction(mEventHandlerLodBackOfficeCashlogy);

                    btnBackOffice.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
                    btnBackOffice.setPrefHeight(paneBorne.getPrefHeight() * 0.12);

                    // Only names starting with "SelfCheckout" or "Borne" get the button; for
                    // example "Caisse 2" or "Tablette 1" do not.
                    if(borne.getName_borne().startsWith("SelfCheckout") || borne.getName_borne().startsWith("Borne")){
                        paneBorne.add(btnBackOffice, 0, 12);
                    }

                }
                listPaneBornes.add(paneBorne);
            }

        }

        // The add card is appended after all borne cards, so showBornes always gets at least one
        // item and at least one page exists.
        GridPane paneBorne = new GridPane();
        paneBorne.setAlignment(Pos.CENTER);
        paneBorne.setVgap(5);
        paneBorne.setHgap(5);
        paneBorne.getStyleClass().add("bg-e6eded");
        // The add card is sized from the screen, not from width_pane: 1920 * 0.2 = 384 px wide.
        paneBorne.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.2);
        paneBorne.setPrefHeight(heightPane());

        TextField textAdress = new TextField();
        Button btnAdd = new Button("Ajouter");
        Button btnValid = new Button("Valider");

        textAdress.setAlignment(Pos.CENTER);
        textAdress.setPromptText("0.0.0.0");
        textAdress.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
        textAdress.setPrefHeight(paneBorne.getPrefHeight() * 0.15);

        // The type list matches the prefixes generateNameBorne counts, and "Borne" is preselected
        // so the selected item is set before the user picks one.
        ComboBox<String> McBoxTypes = new ComboBox<>();
        McBoxTypes.getItems().addAll("Caisse", "Borne", "Tablette", "SelfCheckout");
        McBoxTypes.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
        McBoxTypes.setPrefHeight(paneBorne.getPrefHeight() * 0.15);
        McBoxTypes.setValue("Borne");
        btnValid.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
        btnValid.setPrefHeight(paneBorne.getPrefHeight() * 0.15);
        btnAdd.setPrefWidth(paneBorne.getPrefWidth() * 0.8);
        btnAdd.setPrefHeight(paneBorne.getPrefHeight() * 0.15);

        btnAdd.getStyleClass().add("bg-70c0c1");
        btnValid.getStyleClass().add("bg-70c0c1");

        // Pressing Add places the address field, type box and Valider button into the same card,
        // with the address field sharing cell (0,0) with the Add button.
        btnAdd.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {

                paneBorne.add(textAdress, 0, 0);
                paneBorne.add(McBoxTypes, 0, 1);
                paneBorne.add(btnValid, 0, 2);

            }
        });

        // Builds a new borne from the typed address and a name made from the chosen type, then
        // saves it and rebuilds through addBorne.
        btnValid.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                BorneInfo borne = new BorneInfo();
                borne.setAddress_ip(textAdress.getText());
                String selectedType = McBoxTypes.getSelectionModel().getSelectedItem();
                // The name depends on the bornes loaded now; e.g. with "Borne 1" and "Borne 3"
                // loaded and "Borne" chosen, the new name is "Borne 4".
                String nameBorne = generateNameBorne(selectedType);
                borne.setName_borne(nameBorne);
                addBorne(borne);
            }
        });

        paneBorne.add(btnAdd, 0, 0);

        listPaneBornes.add(paneBorne);

        // Paging replaces everything in pane_main, so a rebuild always returns to the first page.
        showBornes(listPaneBornes);

        // requestBornesSettings ends by calling loadBornes(true); skipping the fetch in that case
        // stops the rebuild and fetch from repeating each other.
        if (!afterSync) {
            // runAsync uses the common pool, so the per-device requests do not block the FX
            // thread.
            CompletableFuture.runAsync(() -> requestBornesSettings());
        }
    }

    /**
     * Passes "items" to synchronize, which picks the remoteSyncItems endpoint and later resets
     * this button's label.
     */
    private EventHandler mEventHandlerSynchroItems = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");

                synchronize(borne, mButtonSource, "items");
            }
        }
    };

    /**
     * Passes "images" to synchronize, which picks the remoteSyncImages endpoint.
     */
    private EventHandler mEventHandlerSynchroImages = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");
                synchronize(borne, mButtonSource, "images");
            }
        }
    };

    /**
     * Passes "global" to synchronize, which picks the remoteSync endpoint.
     */
    private EventHandler mEventHandlerSynchroGlobal = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");
                synchronize(borne, mButtonSource, "global");
            }
        }
    };

    /**
     * Reads the borne from the clicked button and hands it to relaunchSoftware with the button,
     * whose label shows progress.
     */
    private EventHandler mEventHandlerRelaunch = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            System.out.println("borne : " + mButtonSource.getProperties().get("borne"));
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");
                relaunchSoftware(borne, mButtonSource);
            }
        }
    };

    /**
     * Reads the borne from the clicked button and hands it to shutdownTerminal, which asks the
     * device to power off.
     */
    private final EventHandler mEventHandlerShutdown = event -> {
        Button buttonSource = (Button) event.getSource();
        if (buttonSource != null && buttonSource.getProperties().get("borne") != null) {
            BorneInfo borne = (BorneInfo) buttonSource.getProperties().get("borne");
            shutdownTerminal(borne, buttonSource);
        }
    };

    private EventHandler mEventHandlerSynchroParams = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");
                synchronize(borne, mButtonSource, "params");
            }
        }
    };

    /**
     * Sends the card's borne to loadCashlogy, which asks the device to open its back-office
     * screen.
     */
    private EventHandler mEventHandlerLodBackOfficeCashlogy = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");
                loadCashlogy(borne, mButtonSource);
            }
        }
    };

    private EventHandler mEventHandlerBlockBorne = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");
            }
        }
    };

    /**
     * Runs on the FX thread: the flag is flipped in memory, saved, and the cards rebuilt; if
     * saving throws, the in-memory flag is flipped back so it matches what was stored.
     */
    private EventHandler mEventHandlerChangePaymentStatus = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");

                boolean paymentEnabled = !borne.isPayment_enabled();
                try {
                    borne.setPayment_enabled(paymentEnabled);
                    mBorneService.setPaymentEnabled(borne);
                    // The rebuild relabels the payment button and also starts a settings fetch,
                    // which can overwrite the flag with the value the device reports under
                    // "payment.borne".
                    loadBornes();
                } catch (Exception ex) {
                    borne.setPayment_enabled(!paymentEnabled);
                    LogToFile.log("severe", ex.getMessage(), ex);
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                }
            }
        }

    };

    /**
     * Delete asks for confirmation inside deleteBorne before anything is removed.
     */
    private EventHandler mEventHandlerDeleteBorne = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");
                deleteBorne(borne);
            }
        }

    };

    /**
     * The new address is set on the shared BorneInfo before saving, and the card's text field is
     * the source of the value.
     */
    private EventHandler mEventHandlerChangeUpdateIP = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");
                TextField textAddress = (TextField) mButtonSource.getProperties().get("address");
                borne.setAddress_ip(textAddress.getText());
                updateBorne(borne);
            }
        }

    };

    /**
     * Unlike the other toggles this one does not rebuild the cards: it flips the flag, saves it
     * and relabels only the clicked button.
     */
    private EventHandler mEventHandlerDisable = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            System.out.println("borne : " + mButtonSource.getProperties().get("borne"));
            if (mButtonSource != null && mButtonSource.getProperties().get("borne") != null) {
                BorneInfo borne = (BorneInfo) mButtonSource.getProperties().get("borne");

                borne.setEquipment_disabled(!borne.isEquipment_disabled());
                mBorneService.setDisableEquipment(borne);
                if (borne.isEquipment_disabled()) {
                    mButtonSource.setText("Activer");
                } else {
                    mButtonSource.setText("Désactiver");
                }

            }
        }
    };

    /**
     * Shows "..." at once, then saves on a new thread; success rebuilds the cards on the FX
     * thread, failure restores the flag and the old label there.
     */
    private final EventHandler changeOnseatStatusHandler = event -> {
        Button buttonSource = (Button) event.getSource();
        if (buttonSource != null && buttonSource.getProperties().get("borne") != null) {
            String previous = buttonSource.getText();
            buttonSource.setText("...");
            new Thread() {
                @Override
                public void run() {
                    BorneInfo borne = (BorneInfo) buttonSource.getProperties().get("borne");
                    // The toggle is computed from the in-memory borne, e.g. onseat false becomes
                    // true and the rebuilt button then reads "Désactiver Sur Place".
                    boolean onseatEnabled = !borne.isOnseatEnabled();
                    try {
                        borne.setOnseatEnabled(onseatEnabled);
                        mBorneService.setOnseatEnabled(borne);
                        Platform.runLater(() -> loadBornes());
                    } catch (Exception ex) {
                        borne.setOnseatEnabled(!onseatEnabled);
                        Platform.runLater(() -> {
                            buttonSource.setText(previous);
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                    "Une erreur est servenue", 1500, NPosition.BOTTOM_RIGHT);
                        });
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }.start();
        }

    };

    /**
     * Same flow as the on-site toggle: placeholder label, save on a new thread, rebuild on
     * success, revert of flag and label on failure.
     */
    private final EventHandler changeMaintenanceStatusHandler = event -> {
        Button buttonSource = (Button) event.getSource();
        if (buttonSource != null && buttonSource.getProperties().get("borne") != null) {
            String previous = buttonSource.getText();
            buttonSource.setText("...");
            new Thread() {
                @Override
                public void run() {
                    BorneInfo borne = (BorneInfo) buttonSource.getProperties().get("borne");
                    // The value is read inside the worker thread, so it reflects the borne as it
                    // is when the thread starts.
                    boolean isInMaintenance = !borne.isInMaintenance();
                    try {
                        borne.setInMaintenance(isInMaintenance);
                        mBorneService.setInMaintenance(borne);
                        Platform.runLater(() -> loadBornes());
                    } catch (Exception ex) {
                        borne.setInMaintenance(!isInMaintenance);
                        Platform.runLater(() -> {
                            buttonSource.setText(previous);
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                    "Une erreur est servenue", 1500, NPosition.BOTTOM_RIGHT);
                        });
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }.start();
        }
    };

    /**
     * Does nothing unless the borne and its address are set; otherwise sets a progress label and,
     * on a new thread, calls the endpoint chosen by type_synchro and reports the result.
     */
    public void synchronize(BorneInfo borne, Button btnSynch, String type_synchro) {
        if (borne != null && borne.getAddress_ip() != null) {

            btnSynch.setText("Synchronisation ...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        System.out.println("+++++++++++++ type_synchro : " + type_synchro);
                        if (type_synchro != null) {
                            String url_base = "";
                            // "images", "items" and "global" each map to one endpoint on port
                            // 9097; any other type leaves url_base empty and no request is sent.
                            switch (type_synchro) {
                                case "images":
                                    url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSyncImages";
                                    break;
                                case "items":
                                    url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSyncItems";
                                    break;
                                case "global":
                                    url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSync";
                                    break;
                            }
                            System.out.println("+++++++++++++ url_base : " + url_base);
                            if (!url_base.isEmpty()) {
                                URL url = new URL(url_base);
                                // openStream performs a GET, and the whole UTF-8 body is parsed as
                                // one JSON object.
                                JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                                JSONObject data = new JSONObject(tokener);

                                // Success means the "ERROR" key holds exactly "OK"; a missing key
                                // throws JSONException and lands in the catch, which reports an
                                // error.
                                String message = data.getString("ERROR");
                                System.out.println("++++++++++++++++++dataSend" + data);
                                if (message.equals("OK")) {

                                    new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                            "Synchronisation faite avec succès.", 1500, NPosition.BOTTOM_RIGHT);
                                } else {
                                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                            "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                                }
                                // The label is restored through changeTextButton, which posts to
                                // the FX thread, on both the success and the error path.
                                changeTextButton(type_synchro, btnSynch);
                            }
                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                        changeTextButton(type_synchro, btnSynch);
                    }
                }
            }).start();
        }
    }

    /**
     * Asks the device to show its back-office screen; success is a "STATUS" value of exactly "OK",
     * and the button label is reset afterwards.
     */
    public void loadCashlogy(BorneInfo borne, Button btnSynch) {
        if (borne != null && borne.getAddress_ip() != null) {

            btnSynch.setText("Affichage du BackOffice Cashlogy ...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url_base = "";
                        url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/LoadBackofficeCashlogy";
                        System.out.println("+++++++++++++ url_base : " + url_base);
                        if (!url_base.isEmpty()) {
                            URL url = new URL(url_base);
                            JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                            JSONObject data = new JSONObject(tokener);
                            System.out.println("+++++++++++++++++++ data :" + data.toString());
                            String message = data.getString("STATUS");
                            if (message.equals("OK")) {

                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "Le BackOffice s'affiche avec succès sur " + borne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                            } else {
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        "Échec de l'affichage du BackOffice sur  " + borne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                            }
                            // The label reset is posted to the FX thread because this code runs on
                            // the worker thread.
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    btnSynch.setText("Affichage du BackOffice Cashlogy ");
                                }
                            });
                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                        btnSynch.setText("Affichage du BackOffice Cashlogy ");
                    }
                }
            }).start();
        }
    }

    /**
     * Requires a non-empty address; sends the opposite of the current blocked state, and only
     * changes and saves the flag when the device answers with "error" equal to "OK".
     */
    public void block(BorneInfo borne, Button btnBlock) {
        if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty()) {
            if (borne.isBlocked()) {
                btnBlock.setText("Activation ...");
            } else {
                btnBlock.setText("Désactivation ...");
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        String url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/changeStatus";//URL de WebService qui va recevoir la requete

                        HttpPost post = new HttpPost(url_base);
                        post.setHeader("Content-type", "application/json; charset=utf-8");

                        JSONObject jsonParams = new JSONObject();
                        String status = "";
                        // For example a blocked borne sends {"status":"enabled"}, and after "OK"
                        // it becomes unblocked with the "Activation" message.
                        if (borne.isBlocked()) {
                            status = "enabled";
                        } else {
                            status = "disabled";
                        }
                        jsonParams.put("status", status);

                        // The body is sent as UTF-8 to match the charset in the Content-type
                        // header.
                        StringEntity params = new StringEntity(jsonParams.toString(), "UTF-8");
                        post.setEntity(params);

                        HttpResponse result = httpClient.execute(post);

                        String json = EntityUtils.toString(result.getEntity(), "UTF-8");
                        JSONObject jsonObject = new JSONObject(json);
                        String message = jsonObject.getString("error");
                        if (message.equals("OK")) {
                            // The flag is flipped only after the device accepted the change, so
                            // the saved state follows the device.
                            boolean blocked = !borne.isBlocked();
                            borne.setBlocked(blocked);
                            mBorneService.changeBorneStatus(borne);
                            loadBornes();
                            if (blocked) {
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "désactivation faite avec succès.", 1500, NPosition.BOTTOM_RIGHT);
                            } else {
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "Activation faite avec succès.", 1500, NPosition.BOTTOM_RIGHT);
                            }

                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                        // In the catch the flag has not been flipped, so the restored label
                        // matches the unchanged state.
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                if (borne.isBlocked()) {
                                    btnBlock.setText("Activer");
                                } else {
                                    btnBlock.setText("Désactiver");
                                }
                            }
                        });

                    }
                }
            }).start();
        }
    }

    /**
     * Saves, rebuilds and then confirms; if the service throws, the error is only logged and no
     * notification is shown.
     */
    private void addBorne(BorneInfo borne) {
        try {
            mBorneService.addBorne(borne);
            loadBornes();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                    "Borne enregistré", 1500, NPosition.BOTTOM_RIGHT);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Saves the address already set on the borne, then rebuilds so every card shows the stored
     * value.
     */
    private void updateBorne(BorneInfo borne) {
        try {
            mBorneService.setAddress(borne);
            loadBornes();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                    "Borne enregistré", 1500, NPosition.BOTTOM_RIGHT);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                    "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
        }
    }

    /**
     * showAndWait blocks until the dialog closes; any result other than YES leaves the borne in
     * place.
     */
    private void deleteBorne(BorneInfo borne) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Vous voulez vraiment supprimer cette borne ?",
                ButtonType.YES, ButtonType.NO);
        alert.showAndWait();

        if (alert.getResult() == ButtonType.YES) {
            try {
                mBorneService.deleteBorne(borne);
                loadBornes();
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                        "Borne supprimé", 1500, NPosition.BOTTOM_RIGHT);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                        "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
            }
        }
    }

    //Splits the borne panes into pages of number_line x number_column and shows the first page
    private void showBornes(List<GridPane> items) {

        // Pages are rounded up: 7 cards with 6 per page give ceil(7 / 6.0) = 2 pages.
        number_page_borne = (int) Math.ceil(items.size() / (double) (number_line * number_column));
        pane_bornes = new GridPane[number_page_borne];

        for (int i = 0; i < number_page_borne; i++) {
            pane_bornes[i] = new GridPane();
            pane_bornes[i].setVgap(5);
            pane_bornes[i].setHgap(5);
            pane_bornes[i].setAlignment(Pos.CENTER);
            pane_bornes[i].getStyleClass().add("bg-white");

        }
        int index_borne = 0;
        int column_borne = 0;
        int row_borne = 0;

        // Cards fill left to right, then top to bottom, then the next page; with 7 cards the first
        // 6 fill page 0 (3 per row, 2 rows) and the seventh lands at page 1, cell (0,0).
        for (GridPane paneItem : items) {

            pane_bornes[index_borne].add(paneItem, column_borne, row_borne);
            if (column_borne < number_column - 1) {
                column_borne++;
            } else if (row_borne < number_line - 1) {
                row_borne++;
                column_borne = 0;
            } else {

                // After the last card of a full page the index can reach number_page_borne, but no
                // card follows it, so the array is never read past its end.
                index_borne++;
                row_borne = 0;
                column_borne = 0;
            }
        }

        // Both containers are emptied so the previous page and any previous layout are dropped
        // before the new ones are added.
        pane_main.getChildren().clear();
        list_bornes.getChildren().clear();
        if (number_page_borne > 0) {
            page_borne = 0;
            list_bornes.add(pane_bornes[page_borne], 0, 0);
            // With a single page no arrows are shown and list_bornes sits alone in pane_main.
            if (number_page_borne <= 1) {
                pane_main.add(list_bornes, 0, 0);
            } else {

                // With several pages the view opens on page 0, so only the next arrow is placed
                // and the previous pane stays empty.
                pane_preview_borne.getChildren().clear();
                pane_next_borne.getChildren().clear();
                pane_next_borne.add(btn_borne_next, 0, 0);
                pane_preview_borne.getChildren().clear();
                pane_main.add(pane_preview_borne, 0, 0);
                pane_main.add(list_bornes, 0, 1);
                pane_main.add(pane_next_borne, 0, 2);

            }
        }

    }

    //Shows the previous page of bornes
    public void lastPaneBorne() {
        // Does nothing on the first page; otherwise steps back one page and shows the next arrow,
        // since a later page now exists.
        if (page_borne > 0) {
            page_borne--;
            list_bornes.getChildren().clear();
            list_bornes.add(pane_bornes[page_borne], 0, 0);
            pane_next_borne.getChildren().clear();
            pane_next_borne.add(btn_borne_next, 0, 0);

            // Back on page 0 the previous arrow is removed, as no earlier page exists.
            if (page_borne == 0) {
                pane_preview_borne.getChildren().clear();
            } else {
                pane_preview_borne.getChildren().clear();
                pane_preview_borne.add(btn_borne_previous, 0, 0);
            }

        }

    }

    //Shows the next page of bornes
    public void nextPageBorne() {
        // Does nothing on the last page; otherwise steps forward and shows the previous arrow,
        // since an earlier page now exists.
        if (page_borne < number_page_borne - 1) {
            page_borne++;
            list_bornes.getChildren().clear();
            list_bornes.add(pane_bornes[page_borne], 0, 0);

            pane_preview_borne.getChildren().clear();
            pane_preview_borne.add(btn_borne_previous, 0, 0);
            // On the last page the next arrow is removed, e.g. with 2 pages moving to page 1
            // leaves only the previous arrow.
            if (page_borne == number_page_borne - 1) {
                pane_next_borne.getChildren().clear();

            } else {
                pane_next_borne.getChildren().clear();
                pane_next_borne.add(btn_borne_next, 0, 0);
            }

        }

    }

    /**
     * Restores a button label for the given action; the change is posted with runLater so the
     * worker threads can call it, and unlisted types leave the label as it is.
     */
    private void changeTextButton(String type_synchro, Button btnSynch) {
        Platform.runLater(() -> {
            switch (type_synchro) {
                case "items":
                    btnSynch.setText("Mettre à jour les items");
                    break;
                case "images":
                    btnSynch.setText("Mettre à jour les images");
                    break;
                case "global":
                    btnSynch.setText("Mettre à jour");
                    break;
                case "params":
                    btnSynch.setText("Mettre à jour les paramètres");
                    break;
                case "Relancer":
                    btnSynch.setText("relancement du logiciel");
                    break;
                case "shutdown":
                    btnSynch.setText("Eteindre l'équipement");
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Runs the items sync on every loaded borne, showing progress on button_items.
     */
    public void synchroItems() {
        synchronizeGlobal(button_items, "items");
    }

    /**
     * Runs the images sync on every loaded borne, showing progress on button_images.
     */
    public void synchroImages() {
        synchronizeGlobal(button_images, "images");
    }

    /**
     * Runs the full sync on every loaded borne, showing progress on button_global.
     */
    public void synchroGlobal() {
        synchronizeGlobal(button_global, "global");
    }

    /**
     * Calls the chosen endpoint on each borne one after another on a single new thread; a failure
     * on one borne is reported by name and the loop goes on to the next.
     */
    public void synchronizeGlobal(Button btnSynch, String type_synchro) {

        btnSynch.setText("Synchronisation ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop iterates the list held in bornes when it starts; a rebuild during the
                // run assigns a new list to the field without changing this loop.
                for (BorneInfo borne : bornes) {
                    try {
                        if (type_synchro != null) {
                            String url_base = "";
                            switch (type_synchro) {
                                case "images":
                                    url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSyncImages";
                                    break;
                                case "items":
                                    url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSyncItems";
                                    break;
                                case "global":
                                    url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSync";
                                    break;
                            }
                            System.out.println("+++++++++++++ url_base : " + url_base);
                            if (!url_base.isEmpty()) {
                                URL url = new URL(url_base);
                                JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                                JSONObject data = new JSONObject(tokener);

                                String message = data.getString("ERROR");
                                // Only failures produce a notification; a run with no errors ends
                                // with just the label reset.
                                if (!message.equals("OK")) {
                                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                            "Une erreur est servenu sur " + borne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                                }

                            }
                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu sur " + borne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                    }

                }
                // The label is reset once, after every borne has been tried.
                changeTextButton(type_synchro, btnSynch);
            }
        }).start();

    }

    /**
     * Refreshes the role flags, the sync-all row and the card width, then rebuilds the cards; it
     * must run after init.
     */
    public void reload() {
        // Only roles "0" and "1" count; a null user gives false.
        USER_IS_SUPER_ADMIN = app.getAppUserView().getUser() != null
                && (app.getAppUserView().getUser().getRole().equals("0")
                || app.getAppUserView().getUser().getRole().equals("1"));
        // If getUser() returns null, the permission lookup in this block throws, is logged, and
        // USER_HAS_ACCES_TO_BACK_OFFICE keeps its previous value.
        try {
            System.out.println("************ dlSystem.getPermissions(app.getAppUserView().getUser().getRole())" + dlSystem.getPermissions(app.getAppUserView().getUser().getRole()));
            USER_HAS_ACCES_TO_BACK_OFFICE = app.getAppUserView().getUser() != null
                    && dlSystem.getPermissions(app.getAppUserView().getUser().getRole()).contains("BackOffice Cashlogy");
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        // The row is emptied before the buttons are added again, because JavaFX rejects adding a
        // node twice to the same parent.
        pane_synchro_global.getChildren().clear();
        pane_synchro_global.add(button_items, 0, 0);
        pane_synchro_global.add(button_images, 1, 0);
        pane_synchro_global.add(button_global, 2, 0);

        // On a 1920 px screen super admins get 576 px cards and other users 480 px.
        width_pane = USER_IS_SUPER_ADMIN ? AppVarUtils.getScreenDimension().getWidth() * 0.3 : AppVarUtils.getScreenDimension().getWidth() * 0.25;

        loadBornes();

    }

    /**
     * Calls the relaunch endpoint on a new thread; success is a "STATUS" of exactly "SUCCESS", and
     * exceptions are only logged before the label is reset.
     */
    public void relaunchSoftware(BorneInfo borne, Button btnRelaunch) {
        System.out.println("++++++++++++relaunchSoftware");
        if (borne != null && borne.getAddress_ip() != null) {

            btnRelaunch.setText("Relancement ...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        String urlRelaunch = "http://" + borne.getAddress_ip() + ":9097/newItems/relaunch";
                        URL url = new URL(urlRelaunch);
                        JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                        JSONObject data = new JSONObject(tokener);
                        String message = data.getString("STATUS");
                        if (message.equals("SUCCESS")) {

                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                    "Le logiciel de la borne a été relancé avec succès sur " + borne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        } else {
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                    "Échec du relancement du logiciel sur  " + borne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        }
                        changeTextButton("Relancer", btnRelaunch);

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                        changeTextButton("Relancer", btnRelaunch);
                    }
                }
            }).start();
        }

    }

    /**
     * Calls the shutdown endpoint on a new thread; success is an "error" value equal to "OK" in
     * any letter case.
     */
    public void shutdownTerminal(BorneInfo borne, Button btnShutdown) {
        System.out.println("++++++++++++ shutdownTerminal");
        if (borne != null && borne.getAddress_ip() != null) {
            btnShutdown.setText("Extinction ...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String urlRelaunch = "http://" + borne.getAddress_ip() + ":9097/newItems/shutdownTerminal";
                        URL url = new URL(urlRelaunch);
                        JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                        JSONObject data = new JSONObject(tokener);
                        String message = data.getString("error");
                        if (message.equalsIgnoreCase("OK")) {

                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                    "La borne " + borne.getName_borne() + " a été éteinte", 1500, NPosition.BOTTOM_RIGHT);
                        } else {
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                    "Échec de l'extinction de  " + borne.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                        }
                        changeTextButton("shutdown", btnShutdown);

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                        changeTextButton("shutdown", btnShutdown);
                    }
                }
            }).start();
        }
    }

    /**
     * Finds the highest number among names of the form "<type> <n>" and returns the next one; with
     * no such name the result is "<type> 1".
     */
    private String generateNameBorne(String type) {
        int maxNumber = 0;
        for (BorneInfo borne : bornes) {
            String nameBorne = borne.getName_borne();
            // Only names splitting into exactly two parts are counted, so "Borne2" or "Borne 2 A"
            // are ignored, and a non-numeric second part is skipped by the empty catch.
            if (nameBorne.startsWith(type)) {
                String[] parts = nameBorne.split(" ");
                if (parts.length == 2) {
                    try {
                        int number = Integer.parseInt(parts[1]);
                        if (number > maxNumber) {
                            maxNumber = number;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return type + " " + (maxNumber + 1);
    }

    /**
     * Runs on a pool thread after a normal rebuild: for each borne that is neither blocked nor
     * disabled it reads the device params, copies three flags onto the borne and saves it.
     */
    private void requestBornesSettings() {
        System.out.println("+++++ retrieving params");
        boolean errorFired = false;
        for (BorneInfo borne : bornes) {
            try {
                // Blocked or disabled bornes are not contacted, so their stored flags stay as they
                // are.
                if (!borne.isBlocked() && !borne.isEquipment_disabled()) {
                    JSONObject params = mBorneService.getParams(borne);
                    if (params != null) {
                        System.out.println("params of borne IP " + borne.getAddress_ip() + " : " + params);
                        borne.setPayment_enabled(params.getBoolean("payment.borne"));
                        borne.setInMaintenance(params.getBoolean("borne.in.maintenance"));
                        // The device reports take-away-only, so on-site is its inverse:
                        // "only.take.away.borne" true gives onseat false.
                        borne.setOnseatEnabled(!params.getBoolean("only.take.away.borne"));
                        mBorneService.save(borne);
                    }
                }
            } catch (IOException | JSONException ex) {
                // errorFired limits the failure notification to one per run, however many devices
                // fail.
                if (!errorFired) {
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Impossible de récupérer les paramètres de certains equipements", 1500, NPosition.BOTTOM_RIGHT);
                }
                if (ex instanceof JSONException) {
                    System.out.println("++++++++= json parsing error : " + ex.getMessage());
                }
                errorFired = true;
            }
        }

        // runs on a background thread, the panes must be rebuilt on the FX thread
        Platform.runLater(() -> loadBornes(true));
    }
}
