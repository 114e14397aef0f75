/*
 * Drives a kiosk screen that asks whether items in the current basket should be served now or
 * after the meal, then moves on to the order summary. initialize must run first: it fetches the
 * DAO beans, sets the list cell factory, styles the validate button and creates the switch.
 * loadInfoBasket is then called each time the screen is shown. It resets the switch, sets texts,
 * rebuilds the list from AppLocal.ticketBorne and applies the background. A switch click flips it
 * and stamps every listed line or option as "later" or "now". valid builds the summary scene once,
 * then reuses it for every later call.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.SwitchButtonCustomised;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.events.CustomListItemsLater;
import com.telvozo.models.HBoxItemsLater;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ClotureService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.util.Callback;

public class ProductsLaterController extends AbstractController {

    @FXML
    ListView list_detail;
    @FXML
    GridPane main_pane;
    @FXML
    GridPane pane_switch;
    @FXML
    Label label_background;
    @FXML
    ImageView background;
    @FXML
    Button button_valid;

    @FXML
    Label title_1, title_2, label_later, label_now;

    private JRootApp m_App;

    private CatalogueController catalogueController;

    private String color_hex;

    /**
     * Read once when the controller is created, and used as the fit height of the background
     * image.
     */
    private double heightImage = AppVarUtils.getScreenDimension().getHeight();
    private Image image_background;
    private String bg_color_button_validation;

    private SummaryOrdercontroller mSummaryOrdercontroller;
    private Scene orderScene;

    private ClotureService clotureService;
    private SwitchButtonCustomised switchButton;

    /**
     * Built only by loadPanier, and only when a ticket exists. The switch handlers iterate this
     * list, so loadPanier must have run first.
     */
    private List<HBoxItemsLater> listComponents;

    /**
     * Stored by loadInfoBasket and passed on to the summary page each time valid is called.
     */
    private boolean canceled_cb_payment;

    public void initialize(JRootApp app, CatalogueController catalogueController, ClotureService clotureService) throws BasicException {
        m_App = app;
        this.clotureService = clotureService;
        this.catalogueController = catalogueController;
        List<TicketLineInfo> lines = new ArrayList<>();
        // set background
        color_hex = ColorUtils.getColor(AppLocal.color_borne);
        main_pane.setStyle("-fx-background-color: transparent;");
        refProducts = new HashMap<>();

        m_FilerUtils = FilerUtils.getInstance();

        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        dlItems = (DataLogicItems) m_App.getBean("com.telvozo.dao.DataLogicItems");

        // Each row of the list is rendered by a CustomListItemsLater cell.
        list_detail.setCellFactory(new Callback<ListView<HBoxItemsLater>, ListCell<HBoxItemsLater>>() {
            @Override
            public CustomListItemsLater call(ListView<HBoxItemsLater> listView) {
                return new CustomListItemsLater();
            }
        });

        bg_color_button_validation = ColorUtils.getColor(AppLocal.BG_COLOR_BUTTON_VALIDATION);
        button_valid.setStyle("-fx-background-color: " + bg_color_button_validation + ";" + "-fx-border-color: " + bg_color_button_validation + ";");

        double width_switch = 60;
        // The switch is 60 wide and 30 high (width times 0.5).
        switchButton = new SwitchButtonCustomised(width_switch, width_switch * 0.5, "#0CA858");
        // Registered on both the switch and its inner button, because the handler works out the
        // switch from either event source.
        switchButton.setOnMouseClicked(mEventHandlerClickSwitch);
        switchButton.getButton().setOnMouseClicked(mEventHandlerClickSwitch);
        pane_switch.add(switchButton, 0, 0);

    }

    public void valid() {

        try {
            // The summary page is loaded, sized to the screen, initialized and registered as a
            // listener on the cloture service only on the first call. This keeps later calls from
            // adding the listener again.
            if (mSummaryOrdercontroller == null || orderScene == null) {

                FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/fx/templates/borne/summary_page.fxml"));
                Parent rootNode = loader.load();
                mSummaryOrdercontroller = loader.getController();
                orderScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                orderScene.getStylesheets().add("/styles/styles.css");
                orderScene.getStylesheets().add("/styles/app.css");
                mSummaryOrdercontroller.initialize(m_App, catalogueController, orderScene);
                clotureService.addPropertyChangeListener(mSummaryOrdercontroller);
            }
            // Runs on every call, so the summary always reflects the latest payment-cancel flag
            // before its scene is shown.
            mSummaryOrdercontroller.loadInfoPromoAndBasket(canceled_cb_payment);
            m_App.getFxPanel().setScene(orderScene);
        }

        catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void loadPanier() {
        // A null ticket leaves the list and listComponents unchanged.
        if (AppLocal.ticketBorne != null) {
            list_detail.getItems().clear();
            listComponents = new ArrayList<>();
            for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
                // A line that is not "next" and is flagged product_later becomes its own row, and
                // its supplements are skipped. Any other line adds one row for each of its
                // supplements flagged option_later.
                if (!line.isNext() && line.isProduct_later()) {
                    HBoxItemsLater componentLine = new HBoxItemsLater(line);
                    listComponents.add(componentLine);
                } else {

                    for (OptionItemOrder optionItemOrder : line.getListSupplements()) {
                        if (optionItemOrder.isOption_later()) {
                            HBoxItemsLater componentLine = new HBoxItemsLater(optionItemOrder);
                            listComponents.add(componentLine);
                        }
                    }

                }

            }

            // The list is raw-typed, but it holds only HBoxItemsLater rows built above.
            ObservableList observableList = FXCollections.observableArrayList();
            observableList.setAll(listComponents);

            list_detail.setItems(observableList);

        }

    }

    private void setImageBackGround() {
        // A loaded image is cached. While no image is found, each call retries the lookup and
        // falls back to painting the label in the kiosk colour.
        if (image_background == null) {
            image_background = getImage(AppLocal.BACKGROUND_ITEMS_LATER);
        }
        if (image_background != null) {
            background.setImage(image_background);
            background.setFitHeight(heightImage);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);
        } else {
            label_background.setStyle("-fx-background-color: " + color_hex + ";");
        }
    }

    private Image getImage(String path) {
        Image img_logo = null;
        if (path != null && !path.isEmpty()) {

            // Resolves the name under the user's home in images/logos. A null or empty name, or a
            // missing file, gives null.
            File image_path = new File(new File(System.getProperty("user.home")), "images/logos/" + path);
            if (image_path.exists()) {
                img_logo = new Image(image_path.toURI().toString());
            }
        }
        return img_logo;
    }

    public void loadInfoBasket(boolean canceled_cb_payment) {
        this.canceled_cb_payment = canceled_cb_payment;
        // Puts the switch on its right side, which the click handler pairs with setItemsNow. Items
        // already stamped keep their time_served value.
        switchButton.setRightTrue();
        setTexts();
        loadPanier();
        // set Focus
        main_pane.requestFocus();
        setImageBackGround();
    }

    private void setTexts() {
        button_valid.setText(AppLocal.getIntString("Button.valid"));
        // Unlike the button text, these labels are fixed French strings and are not looked up
        // through AppLocal.
        title_1.setText("MAINTENANT \n OU PLUS TARD ?");
        title_2.setText("Souhaitez-vous recevoir vos produits maintenant ou après votre repas ?");
        label_later.setText("⏳ Après le repas");
        label_now.setText("Maintenant");
    }

    private EventHandler mEventHandlerClickSwitch = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            // The event source is either the switch itself or its inner button, whose parent is
            // then cast to the switch.
            SwitchButtonCustomised mSwitchButton = null;
            if (event.getSource() instanceof SwitchButtonCustomised) {
                mSwitchButton = (SwitchButtonCustomised) event.getSource();
            } else if (event.getSource() instanceof Button) {
                Button button = (Button) event.getSource();
                mSwitchButton = (SwitchButtonCustomised) button.getParent();
            }

            if (mSwitchButton != null) {
                // Right means "now" and left means "later": a click flips the side and applies the
                // matching state to every listed row.
                if (mSwitchButton.isRightSelected()) {
                    mSwitchButton.setLeftTrue();
                    setItemsLater();
                } else {
                    mSwitchButton.setRightTrue();
                    setItemsNow();
                }
            }
        }
    };

    /**
     * Stamps time_served on whichever of the line or option the row wraps, then updates the row's
     * selection display.
     */
    private void setItemLater(HBoxItemsLater hBoxItemsLater) {
        if (hBoxItemsLater.getLine() != null) {
            hBoxItemsLater.getLine().setTime_served("later");
        }
        if (hBoxItemsLater.getOptionItemOrder() != null) {
            hBoxItemsLater.getOptionItemOrder().setTime_served("later");
        }
        hBoxItemsLater.selectLater();

    }

    private void setItemNow(HBoxItemsLater hBoxItemsLater) {
        if (hBoxItemsLater.getLine() != null) {
            hBoxItemsLater.getLine().setTime_served("now");
        }
        if (hBoxItemsLater.getOptionItemOrder() != null) {
            hBoxItemsLater.getOptionItemOrder().setTime_served("now");
        }
        hBoxItemsLater.selectNow();

    }

    /**
     * Applies the state to every row built by the last loadPanier, including rows that were
     * already set to later.
     */
    private void setItemsLater() {
        for (HBoxItemsLater hBoxItemsLater : listComponents) {
            setItemLater(hBoxItemsLater);
        }
    }

    private void setItemsNow() {
        for (HBoxItemsLater hBoxItemsLater : listComponents) {
            setItemNow(hBoxItemsLater);
        }
    }
}
