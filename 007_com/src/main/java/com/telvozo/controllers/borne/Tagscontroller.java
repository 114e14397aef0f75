/*
 * Drives the kiosk tag-selection screen. It fills a grid with one round button per active tag.
 * Pressing an open tag's button loads that tag into a separately built catalog scene and swaps the
 * app's panel to it. initialize must run first: it reads colors and services, sets the background,
 * queues the catalog scene build on the JavaFX thread and draws the tags. reload re-enables tag
 * presses, syncs the closing banner with AppLocal.START_CLOTURE and redraws the tags when a change
 * flag is set. propertyChange keeps that banner in step with closing events.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ClotureService;
import com.telvozo.service.LoyaltyService;

import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.TagsService;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;

public class Tagscontroller implements PropertyChangeListener {

    private JRootApp m_App;
    private Scene scene;
    private String color_hex;
    private String fond_color_hex;
    private String color_type_order;
    private Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    private Scene catalogScene;
    private CatalogueController controller;
    private FilerUtils m_FilerUtils = null;
    private ClotureService clotureService;

    private String loyalty_fxml = "/fx/templates/borne/loyalty_info.fxml";
    private LazyModal mLazyModalLoyalty = null;
    private EventHiddenModal mActionEventLoyalty = null;

    private LoyaltyService mLoyaltyService;

    /**
     * Guards against handling more than one tag press. It is set on the first accepted press and
     * cleared only by reload, so later presses do nothing until reload runs.
     */
    private boolean load_popup;
    private int number_line;
    private int number_column;

    /**
     * Tags currently drawn. loadTags replaces the list with the service's active tags, and
     * showTags reads it by index.
     */
    private List<TagInfo> tags;
    private TagsService mTagsService;

    private Dimension sizeScreen = Toolkit.getDefaultToolkit().getScreenSize();

    @FXML
    GridPane pane_tags;
    @FXML
    Label label_background;
    @FXML
    ImageView background;

    @FXML
    GridPane pane_bloc_cloture;
    @FXML
    Label label_cloture;

    /**
     * Must be called before reload or any tag press, since it sets m_App, the services and the tag
     * list they use. Errors inside the try block, from the background image, the executor setup or
     * tag loading, are logged rather than thrown. The screen can then come up without a background
     * or tags.
     */
    public void initialize(JRootApp app, Scene scene) throws BasicException {
        m_App = app;
        this.scene = scene;

        number_line = 2;
        number_column = 2;

        mTagsService = TagsService.getInstance();
        tags = new ArrayList<>();

        color_hex = ColorUtils.getColor(AppLocal.color_borne);
        fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
        color_type_order = ColorUtils.getColor(AppLocal.COLOR_TYPE_ORDER);
        m_FilerUtils = FilerUtils.getInstance();

        // The sales data bean is looked up by its class name and handed to ClotureService, which
        // later notifies registered listeners, including the catalog controller, of closing
        // events.
        DataLogicSales dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        clotureService = ClotureService.getInstance(dlSales, m_App);

        try {
            setImageBackGround();
            // The catalog build is queued from a single worker thread onto the JavaFX thread
            // through Platform.runLater, so initialize does not wait for the catalog FXML to load.
            // If the build has not finished or has failed when a tag is pressed, the press handler
            // builds the catalog itself.
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(() -> Platform.runLater(() -> {
                try {
                    System.out.println("+++++++++++++ date init start : " + new Date());
                    initCatalogController();
                    System.out.println("+++++++++++++ date init end : " + new Date());
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }));
            // Runs synchronously on the calling thread, so the tag grid is drawn without waiting
            // for the queued catalog build.
            loadTags();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Builds the catalog scene at full screen size, loads the script font and both stylesheets,
     * and initializes its controller with the same app. It then registers that controller with the
     * closing service so it also receives closing events. It sets controller and catalogScene,
     * which the tag press handler checks before reusing them.
     */
    private void initCatalogController() throws IOException, BasicException, URISyntaxException {
        FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/fx/templates/borne/catalog_page.fxml"));
        Parent rootNode = (Parent) loader.load();
        controller = loader.getController();
        catalogScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(),
                AppVarUtils.getScreenDimension().getHeight());

        Font.loadFont(this.getClass().getResourceAsStream("/fonts/Bukhari Script.ttf"), 20);
        catalogScene.getStylesheets().add("/styles/styles.css");
        catalogScene.getStylesheets().add("/styles/app.css");

        controller.initialize(m_App, catalogScene);
        clotureService.addPropertyChangeListener(controller);
    }

    /**
     * Clears load_popup so a tag press is accepted again and shows or hides the closing banner
     * from the global flag. It redraws the tag grid only when RECEIVED_TAG_CHANGE_EVENT is set,
     * and it clears that flag before reloading, so one change event causes one redraw.
     */
    public void reload() {
        load_popup = false;
        if (AppLocal.START_CLOTURE) {
            System.out.println("+++++++++++++ show bloc cloture");
            showBlocInfoCloture();
        } else {
            System.out.println("+++++++++++++ hide bloc cloture");
            hideBlocInfoCloture();
        }

        if (AppLocal.RECEIVED_TAG_CHANGE_EVENT) {
            AppLocal.RECEIVED_TAG_CHANGE_EVENT = false;
            // The grid is emptied first because showTags adds rows at indices starting from 0 and
            // never removes earlier ones.
            pane_tags.getChildren().clear();
            loadTags();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String event = evt.getPropertyName();
        if (event.equals("end_cloture")) {
            hideBlocInfoCloture();
        } else {
            System.out.println("+++++++++++++++ show bloc cloture");
            showBlocInfoCloture();
        }
    }

    private void showBlocInfoCloture() {
        // Clearing before re-adding the FXML label at cell 0,0 means repeated calls never add it
        // twice. Hiding only clears the pane, and the label_cloture field still holds the label
        // for the next show.
        pane_bloc_cloture.getChildren().clear();
        pane_bloc_cloture.add(label_cloture, 0, 0);
    }

    private void hideBlocInfoCloture() {
        pane_bloc_cloture.getChildren().clear();
    }

    /**
     * Runs only for buttons built by getTagButton for open tags, which carry their TagInfo under
     * the "tag" property. The first accepted press sets load_popup and builds the catalog if it
     * does not exist yet. It then loads the chosen tag, refreshes user info and loyalty points,
     * and switches the panel to the catalog scene. Any exception is logged and the panel stays on
     * this screen, while load_popup stays true until reload.
     */
    private EventHandler mEventHandlerChooseTag = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            System.out.println("load_popup : " + load_popup);
            if (!load_popup) {
                load_popup = true;
                System.out.println("mButtonSource : " + mButtonSource);
                System.out.println(" mButtonSource.getProperties().get(\"tag\") : " + mButtonSource.getProperties().get("tag"));
                if (mButtonSource != null && mButtonSource.getProperties().get("tag") != null) {
                    try {
                        TagInfo mTagInfo = (TagInfo) mButtonSource.getProperties().get("tag");
                        System.out.println("mTagInfo check : "  + mTagInfo);
                        if(catalogScene == null || controller == null){
                            initCatalogController();
                        }

                        controller.loadCatalog(mTagInfo);
                        controller.displayAvomarkUserInfos();
                        // With a current loyalty customer, that customer's printed points are
                        // passed with the second argument true; otherwise an empty string is
                        // passed with false.
                        if (AppLocal.currentCustomerLoyalty != null) {
                            if (controller != null) {
                                controller.setCustomerPoints(AppLocal.currentCustomerLoyalty.printPoints(), true, true);
                            }
                        } else {
                            if (controller != null) {
                                controller.setCustomerPoints("", false, true);
                            }
                        }

                        System.out.println("check launch");
                        m_App.getFxPanel().setScene(catalogScene);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
        }
    };

    /**
     * Looks up the file named by BACKGROUND_TAGS_BORNE under images/logos. When the setting is
     * empty or the file is missing, the ImageView is left unchanged. The image is fitted to the
     * screen height with its ratio kept, so its width follows: a 1000x2000 image on a 1080-high
     * screen is shown 540 wide.
     */
    private void setImageBackGround() {
        String path = AppLocal.BACKGROUND_TAGS_BORNE;
        double heightImage = AppVarUtils.getScreenDimension().getHeight();
        Image img_logo = null;
        if (path != null && !path.isEmpty()) {
            File image_path = m_FilerUtils.getFileFullPath("images/logos/" + path);
            if (image_path != null && image_path.exists()) {
                img_logo = new Image(image_path.toURI().toString());
            }
        }
        if (img_logo != null) {
            background.setImage(img_logo);
            background.setFitHeight(heightImage);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);
        }
    }

    /**
     * Tags are fetched and drawn only when they are shown in the kiosk and not hidden in the
     * catalog. With either flag off, tags keeps its previous list and the grid is untouched.
     * Callers must clear pane_tags first, as reload does, or new rows are placed over the old
     * ones.
     */
    public void loadTags() {
        boolean canShowTags = false;
        if (AppLocal.SHOW_TAGS_IN_BORNE && !AppLocal.HIDE_TAGS_IN_CATALOG) {
            tags = mTagsService.getActiveTags();
            canShowTags = tags != null && !tags.isEmpty();
        }
        if (canShowTags) {
            showTags();
        }
    }

    /**
     * Lays the tags out two per row, each row an HBox centered in column 0 of pane_tags. The row
     * count rounds up, so 5 tags give ceil(5/2) = 3 rows holding indices 0-1, 2-3 and 4. The min
     * on end keeps the last row from reading past the list.
     */
    private void showTags() {
        if (tags != null) {
            int totalTags = tags.size();
            int nbTagPerRow = 2;
            int nbRows = (int) Math.ceil((double) totalTags / nbTagPerRow);
            double tagBtnSize = 300;
            for (int i = 0; i < nbRows; i++) {
                HBox hb = new HBox();
                hb.setStyle("-fx-background-color: transparent;");
                hb.setAlignment(Pos.CENTER);
                hb.setSpacing(30);
                int end = Math.min((i + 1) * nbTagPerRow, totalTags);
                for (int j = i * nbTagPerRow; j < end; j++) {
                    hb.getChildren().add(getTagButton(tags.get(j), tagBtnSize));
                }
                pane_tags.add(hb, 0, i);
            }
        }
    }

    /**
     * Builds a fixed 300 by 300 round, transparent button. A tag whose logo file loads gets the
     * image stretched to 90% of the button (270 by 270), with the closed overlay when the tag is
     * closed. A tag without a logo name shows its toString text instead. If a logo is named but
     * its file is missing or fails to load, the button has neither graphic nor text.
     */
    private Button getTagButton(TagInfo ti, double tagBtnSize) {
        Button buttonTag = new Button();
        buttonTag.setPrefHeight(tagBtnSize);
        buttonTag.setPrefWidth(tagBtnSize);
        buttonTag.setMaxSize(tagBtnSize, tagBtnSize);
        buttonTag.setMinSize(tagBtnSize, tagBtnSize);
        buttonTag.setStyle("-fx-border-radius: 50%; -fx-background-radius: 50%; -fx-background-color: transparent; -fx-border-color: transparent; -fx-text-fill: black; -fx-font-size: 22pt;");

        if(ti.getLogo_tag() != null && !ti.getLogo_tag().isEmpty()) {
            File image = m_FilerUtils.getFileFullPath("images/tags/" + ti.getLogo_tag());
            if (image.exists()) {
                Image tagImage = new Image(image.toURI().toString());
                if (tagImage.getException() == null) {
                    ImageView imageView = new ImageView(tagImage);
                    imageView.setFitHeight(buttonTag.getPrefHeight() * 0.9);
                    imageView.setFitWidth(buttonTag.getPrefWidth() * 0.9);
                    imageView.setPreserveRatio(false);
                    imageView.setSmooth(false);
                    if (ti.isClosed()) {
                        buttonTag.setGraphic(getClosedTagStack(imageView, "22"));
                    } else {
                        buttonTag.setGraphic(imageView);
                    }
                }
            }
        } else {
            buttonTag.setWrapText(true);
            buttonTag.setText(ti.toString());
        }
        System.out.println("!ti.isClosed() : " + !ti.isClosed());
        // Only open tags get the TagInfo property and the click handler, so pressing a closed
        // tag's button does nothing.
        if(!ti.isClosed()) {
            buttonTag.getProperties().put("tag", ti);
            buttonTag.setOnAction(mEventHandlerChooseTag);
        }
        return buttonTag;
    }

    /**
     * Static and free of instance state. It dims the given image to half opacity in place and lays
     * a bold, dark red label over its bottom center, 20px above the edge. fontSize is inserted as
     * a point size, so "22" gives 22pt.
     */
    public static StackPane getClosedTagStack(ImageView imageView, String fontSize) {
        StackPane stack = new StackPane();
        stack.setAlignment(Pos.BOTTOM_CENTER);
        stack.setStyle("-fx-padding: 0 0 20 0;");
        Label closed = new Label("FERMÉE");
        closed.setStyle("-fx-border-color: transparent; -fx-text-fill: white; -fx-font-size: " + fontSize + "pt; -fx-background-color: #8B0000; -fx-font-weight: bold; -fx-border-radius: 10px; -fx-background-radius: 10px; -fx-padding: 5px;");
        closed.setAlignment(Pos.BOTTOM_CENTER);
        imageView.setOpacity(0.5);
        stack.getChildren().add(imageView);
        stack.getChildren().add(closed);
        return stack;
    }
}
