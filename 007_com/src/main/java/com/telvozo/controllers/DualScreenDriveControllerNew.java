/*
 * Drives the customer-facing second screen of a drive ordering station. While idle it shows home
 * media, either a looping video or a photo or logo. When the order has lines it shows a basket
 * list, four lines per page. It also hosts product option and size popups. `init` must run first:
 * it builds the caches, picks video or photo, and wires a `DrivePopUpOptionController` whose close
 * callback is `hidePopup`. Later calls arrive through the interface methods or through
 * `propagateClick`, which dispatches by function name and forwards unknown names to a
 * `PopUpPropagationManager`. The three `SoftReference` image caches are shared with the popup
 * controller through `getPopupControllerDto`.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.views.ButtonBoxOptionScreen;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.drive.shared.PopUpPropagationManager;
import com.telvozo.drive.shared.PopupControllerInitializerDto;
import com.telvozo.drive.shared.PopupViewInitializerDto;
import com.telvozo.events.DriveBasketListBorne;
import com.telvozo.format.Formats;
import com.telvozo.models.DriveHBoxBorne;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.StringUtils;
import com.telvozo.service.ItemService;
import com.sun.jna.NativeLibrary;

import fr.brivevio.dorreria.norrebex_video_player.NorrebexVideoPlayerController;
import fr.brivevio.dorreria.norrebex_video_player.ScreenUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.AnimationTimer;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.util.Callback;

import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil;
import uk.co.caprica.vlcj.factory.MediaPlayerFactory;
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer;

public class DualScreenDriveControllerNew implements IDualScreenController {

    @FXML
    ImageView logo;
    @FXML
    ImageView image_product;
    @FXML
    ImageView logo_additional;
    @FXML
    ImageView headerBannerImage;
    @FXML
    ImageView bannerIntermediateImage;
    @FXML
    GridPane list_products;
    @FXML
    GridPane pane_logo;
    @FXML
    GridPane pane_parent;
    @FXML
    GridPane pane_info_products;
    @FXML
    GridPane pane_items_options;
    @FXML
    GridPane pane_options;
    @FXML
    GridPane header_options;
    @FXML
    GridPane list_additional_products;
    @FXML
    GridPane list_additionals;
    @FXML
    HBox pane_call;
    @FXML
    Label label_call;
    @FXML
    Label name_group_option;
    @FXML
    Label label_image;
    @FXML
    Label label_title;
    @FXML
    Label label_total_order;
    @FXML
    Label pagination_label;
    @FXML
    Label price_product;
    @FXML
    Label label_logo_additional;
    @FXML
    Label headerBannerLabel;
    @FXML
    Label optionBannerImage;
    @FXML
    Label name_product;
    @FXML
    TextFlow name_product_label;
    @FXML
    TextFlow name_menu_label;
    @FXML
    TextFlow groupOptionText;
    @FXML
    VBox main_pane_basket_products;
    @FXML
    StackPane header_product;
    @FXML
    StackPane stack_pane_video;
    @FXML
    StackPane stack_pane_logo;
    @FXML
    StackPane stack_pane;
    @FXML
    StackPane options_header_box;
    @FXML
    StackPane basket_header_box;
    @FXML
    StackPane optionsPaneBanner;
    @FXML
    ListView basket_products;
    @FXML
    Button close_button;
    @FXML
    Button previous_detail_header;
    @FXML
    Button next_detail_header;
    @FXML
    Button previousOptionTab;
    @FXML
    Button nextOptionTab;
    @FXML
    Button valid_product_button;
    @FXML
    Button setting_button;
    @FXML
    Button return_to_button;
    @FXML
    Button type_order_button;
    @FXML
    Button comment_button;
    @FXML
    Button make_items_free_button;
    @FXML
    Button discount_button;
    @FXML
    Button decrease_quantity_button;
    @FXML
    Button increase_quantity_button;
    @FXML
    Label recap_label;
    @FXML
    Label add_label;
    @FXML
    Label price_label;
    @FXML
    Label quantity_label;
    @FXML
    Label image_product_label;
    @FXML
    Label recap_icon;
    @FXML
    Label sizesProductPrice;
    @FXML
    Label sizesProductImage;
    @FXML
    Label sizesProductName;
    @FXML
    HBox header_detail_product_pages;
    @FXML
    HBox header_detail_product_pane;
    @FXML
    HBox groupOptionsPane;
    @FXML
    HBox menu_stepper;
    @FXML
    GridPane detail_pane;
    @FXML
    GridPane optionsPane;
    @FXML
    GridPane options_main_pane;
    @FXML
    GridPane productsFamillePane;
    @FXML
    GridPane footer_pane;
    @FXML
    GridPane return_to_pane;
    @FXML
    GridPane ingredientsPane;
    @FXML
    GridPane ingredientsPane2;
    @FXML
    StackPane subOptionsPane;
    @FXML
    StackPane sizesPane;
    @FXML
    VBox optionTabsPages;
    @FXML
    VBox sizesMainPane;
    @FXML
    GridPane subOptionsMainPane;
    @FXML
    StackPane ingredientsSpecialPane;
    @FXML
    Label ingredientsProductName;
    @FXML
    Label ingredientsProductPrice;
    @FXML
    Label ingredientsProductImage;
    @FXML
    Label ingredientsTitleLabel;
    @FXML
    HBox ingredientsProductSizes;
    @FXML
    HBox infos_product_pane;
    FilerUtils m_FilerUtils = FilerUtils.getInstance();
    /**
     * Screen size passed to init; every pane, button and image size below is a fraction of these
     * two values.
     */
    private double width, height;
    private List<ProductInfoExt> itemsAdditionnals;
    /**
     * Page count and current page index for `pane_products_moment`, filled by `loadProducts`;
     * `page_product` is reset to 0 whenever a new set of products is laid out.
     */
    private int number_pages_products, page_product;
    /**
     * One `GridPane` per product page; only the page at `page_product` is attached to the target
     * parent pane.
     */
    private GridPane[] pane_products_moment;
    private List<Button> buttons_products;
    private List<Double> image_products_height;
    private List<Double> image_products_width;
    private final int MAX_LINE_PRODUCT = 4;
    private final int MAX_COLUMN_PRODUCT = 2;
    /**
     * Product images keyed by product ID and held softly, so the JVM may drop them under memory
     * pressure and `getImageProduct` then reloads them from disk.
     */
    private HashMap<Integer, SoftReference> refProducts;

    protected String color_hex =  ColorUtils.getColor(AppLocal.color_borne);
    protected String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);

    /**
     * Option buttons keyed by option ID; insertion order fixes grid order, and a repeated ID keeps
     * its first position but the later button.
     */
    private LinkedHashMap<Integer, Button> buttons_options;
    private HashMap<Integer, SoftReference> refOptions;
    private ImagesUtils mImagesUtils;
    private final int MAX_LINE_OPTION = 5;
    private final int MAX_COLUMN_OPTION = 5;
    private Image image_logo;
    /**
     * Style class names applied to option buttons to mark selected versus unselected items.
     */
    private final String BG_SELECTED_OPTION = "bg_casandra_yellow", BG_TRANSPARENT = "bg_transparent";
    private ItemService mItemService;
    private String typeOrder;
    private final String SIZE_IMAGE_128 = "_128px";
    /**
     * True once a home video is both configured and present on disk; it decides whether the video
     * player is started or stopped around basket and popup changes.
     */
    private boolean video_exist;
    private Timer timer_garbage;
    /**
     * Period in milliseconds (one minute) of the forced collection task scheduled in
     * `loadFirstView`.
     */
    private final int TIMER_GARBAGE_COLLECT = 60000;
    /**
     * Absolute path of the home video, joined with backslash separators under the user's home
     * folder, handed to the player in `initNorrebexVideoPlayer`.
     */
    private static final String VIDEO_FILE = System.getProperty("user.home") + "\\images\\logos\\" + AppLocal.VIDEO_BORNE;
    @FXML
    private ImageView player_canvas;

    private MediaPlayerFactory mediaPlayerFactory;
    private EmbeddedMediaPlayer embeddedMediaPlayer;
    private AnimationTimer mAnimationTimer;
    /**
     * Height used for the home photo; set to the full screen height in init.
     */
    private double height_media;

    private String class_size_text_product;
    private String optionsStyle, class_size_text_options, class_size_label_call;
    private DrivePopUpOptionController popupOptionsController;
    private PopUpPropagationManager popUpPropagationManager;
    /**
     * Close callback shared with the popup controller through the view DTO; the Integer argument
     * is ignored and it always returns 0.
     */
    private Function<Integer, Integer> hidePopup;
    private String hexColorBorne;
    private HashMap<Integer, SoftReference> refIngredients;
    /**
     * Size chosen in the sizes pane, matched by ID against `listSizes`; both are cleared when the
     * popup closes so the next product starts with no size selected.
     */
    private ProductSizeInfo selectedSizeInfo;
    private List<ProductSizeInfo> listSizes;
    /**
     * One-based basket page shown by `painTicketLines`, bounded by `totalPage`.
     */
    private int currentPage = 1;
    private int totalPage;
    /**
     * Number of ticket lines per basket page; also the divisor for `totalPage`.
     */
    public static final int PAGE_SIZE = 4;
    /**
     * Copy of the order's lines made by `showBasket`, so paging works on a stable list rather than
     * on the ticket itself.
     */
    private List<TicketLineInfo> lines;

    private NorrebexVideoPlayerController norrebexVideoPlayerController;

    @Override
    public void init(double width, double height) {
        // Creates every collection and cache, so `showBasket`, `loadProducts` and the popup paths
        // must not run before this. Screens up to 720x1280 get the smaller text classes; for
        // example a 1080x1920 screen gets text-size-16, text-size-12 and text-size-45. Video mode
        // needs `TYPE_MEDIA_HOME` equal to "Video" (any case) and the video file to exist under
        // the user's home folder; otherwise the photo path is used.
        System.out.println("+++++++++ drive initiated");
        try {
            Font.loadFont(this.getClass().getResourceAsStream("/fonts/Namaku.ttf"), 12);
            stack_pane.getStyleClass().add("drive-root");
            lines = new ArrayList<>();
            hexColorBorne = ColorUtils.getColor(AppLocal.color_borne);
            pane_parent.getChildren().clear();
            pane_parent.add(stack_pane_logo, 0, 0);
            pane_logo.setAlignment(Pos.BOTTOM_CENTER);
            this.width = width;
            this.height = height;
            this.height_media = height;
            System.out.println("++++******************************* width drive : " + width);
            System.out.println("++++******************************* height drive : " + height);

            if (width <= 720 && height <= 1280) {
                class_size_text_product = "text-size-15";
                optionsStyle = "text-size-14,text_gray";
                class_size_text_options = "text-size-10";
                class_size_label_call = "text-size-35";
            } else {
                class_size_text_product = "text-size-16";
                optionsStyle = "text-size-14,text_gray";
                class_size_text_options = "text-size-12";
                class_size_label_call = "text-size-45";
            }
            label_call.getStyleClass().add(class_size_label_call);
            image_products_width = new ArrayList<>();
            image_products_height = new ArrayList<>();
            buttons_products = new ArrayList<>();
            buttons_options = new LinkedHashMap<>();
            refProducts = new HashMap<>();
            refIngredients = new HashMap<>();
            mImagesUtils = new ImagesUtils();
            refOptions = new HashMap<>();
            mItemService = ItemService.getInstance();

            // Each basket row is rendered by a `DriveBasketListBorne` cell holding the
            // `DriveHBoxBorne` built in `painTicketLines`.
            basket_products.setCellFactory(new Callback<ListView<DriveHBoxBorne>, ListCell<DriveHBoxBorne>>() {
                @Override
                public DriveBasketListBorne call(ListView<DriveHBoxBorne> listView) {
                    return new DriveBasketListBorne();
                }
            });
            basket_products.setCellFactory(new Callback<ListView<DriveHBoxBorne>, ListCell<DriveHBoxBorne>>() {
                @Override
                public DriveBasketListBorne call(ListView<DriveHBoxBorne> listView) {
                    return new DriveBasketListBorne();
                }
            });

            // `typeOrder` has not been assigned at this point, so this call receives whatever the
            // field holds.
            itemsAdditionnals = mItemService.getAdditionnalProducts(typeOrder);
            label_title.setText("OFFRE DU MOMENT");
            label_title.setTextAlignment(TextAlignment.CENTER);
            if (AppLocal.TYPE_MEDIA_HOME != null && AppLocal.TYPE_MEDIA_HOME.equalsIgnoreCase("Video")) {
                File check_video = new File(new File(System.getProperty("user.home")), "images/logos/" + AppLocal.VIDEO_BORNE);
                if (check_video.exists()) {
                    this.video_exist = true;
                }
            }
            // Video mode swaps the video pane into the logo area and starts the player; photo mode
            // puts the image label there and loads the home photo.
            if (this.video_exist) {
                pane_logo.getChildren().clear();
                pane_logo.add(stack_pane_video, 0, 0);
                loadFirstView();
            } else {
                pane_logo.getChildren().clear();
                pane_logo.add(label_image, 0, 0);
                loadPhotos();
            }
            // The call banner is hidden when configured to be hidden or when a video plays;
            // otherwise it is styled with the station colour and rounded corners.
            if (AppLocal.HIDE_DRIVE_SCREEN_VOICE_MESSAGE_PANE || this.video_exist) {
                pane_call.setVisible(false);
                pane_call.setManaged(false);
            } else {
                label_call.setStyle("-fx-background-color: " + color_hex + "; -fx-text-fill: white; " + "-fx-border-radius: 15; -fx-background-radius: 15;");
            }
            // Must run after the FXML fields are injected, because the view DTO passes those nodes
            // to the popup controller.
            initializePopUpController();
            main_pane_basket_products.setStyle("-fx-background-color: " + color_hex + ";");
            setBannersImagesViews();
        } catch (BasicException ex) {
            Logger.getLogger(DualScreenDriveControllerNew.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initializePopUpController() {
        // Undoes both `displayPopUp` and `showSizesPane`: it removes the blur, hides the options,
        // ingredients and sizes panes, shows the main pane again and forgets the size choice. The
        // video restarts here only in click-only basket mode, because in the other mode the basket
        // stays in front of the video.
        hidePopup = value -> {
            pane_parent.setEffect(null);
            options_main_pane.setVisible(false);
            options_main_pane.setManaged(false);
            ingredientsSpecialPane.setVisible(false);
            ingredientsSpecialPane.setManaged(false);
            sizesPane.setVisible(false);
            sizesPane.setManaged(false);
            pane_parent.setVisible(true);
            pane_parent.setManaged(true);
            listSizes = null;
            selectedSizeInfo = null;
            if (video_exist && AppLocal.SHOW_DRIVE_BASKET_ONLY_BY_CLICK) {
                startVideoPlayer();
            }
            return 0;
        };

        // `hidePopup` is assigned above before the view DTO is built, so the popup controller
        // receives a non-null close callback.
        popupOptionsController = new DrivePopUpOptionController();
        popupOptionsController.initView(getPopupViewInitializerDto());
        // The propagation manager wraps the same popup controller, so names that `propagateClick`
        // does not handle reach it.
        popUpPropagationManager = new PopUpPropagationManager(popupOptionsController);
    }

    private void setBannersImagesViews() {
        // No banner path configured means the header banner keeps whatever image the FXML gave it.
        String path = AppLocal.DRIVE_BASKET_BANNER_IMG;
        if (path == null || path.isEmpty()) {
            return;
        }

        File file;
        Image image;
        // The banner is looked up under images/logos; a missing file leaves the header unchanged
        // rather than failing.
        file = m_FilerUtils.getFileFullPath("images/logos/" + path);
        if (file != null && file.exists()) {
            image = new Image(file.toURI().toString());
            headerBannerImage.setImage(image);
            headerBannerImage.setPreserveRatio(true);
            headerBannerImage.setSmooth(true);
            headerBannerImage.setCache(true);
        }
    }

    @Override
    public void loadPanier(TicketInfo order, List<TicketLineInfo> lines, String total, String typeOrder) {
        // The basket is only pushed automatically when it is not restricted to clicks; in
        // click-only mode it appears through `propagateClick` "showBasket". Only `order` is used:
        // the lines, total and order type arguments are read again from the ticket. The update is
        // posted to the JavaFX thread.
        if (!AppLocal.SHOW_DRIVE_BASKET_ONLY_BY_CLICK) {
            Platform.runLater(() -> showBasket(order));
        }
    }

    public void showBasket(TicketInfo order) {
        System.out.println("+++++++++ drive cart");
        // An empty or null line list sends the screen back to home media instead of showing an
        // empty basket.
        List<TicketLineInfo> detailOrder = order.getLines();
        String totalOrder = order.printTotal();
        // The video is stopped before anything else, so even an empty order interrupts it until
        // `reloadPhoto` restarts it.
        if (video_exist) {
            stopVideoPlayer();
        }
        if (detailOrder != null && !detailOrder.isEmpty()) {
            // Each new basket resets to page 1 and replaces the stored lines, so paging never
            // mixes lines from two orders.
            currentPage = 1;
            lines.clear();
            lines.addAll(detailOrder);

            // Page count is the ceiling of lines over `PAGE_SIZE`: 9 lines give ceil(9/4) = 3
            // pages, while 1 to 4 lines give 1 page.
            if (detailOrder.size() > PAGE_SIZE) {
                totalPage = (int) Math.ceil((double) detailOrder.size() / (double) PAGE_SIZE);
            } else {
                totalPage = 1;
            }
            pane_parent.getChildren().clear();
            pane_parent.add(main_pane_basket_products, 0, 0);
            label_total_order.setText(totalOrder);
            painTicketLines();
        } else {
            reloadPhoto(true);
        }
    }

    @Override
    public void reloadView(String typeOrder) {
        System.out.println("+++++++++ drive reload");
        reloadPhoto(false);
    }

    public void loadProducts(List<ProductInfoExt> products, double width, double height,
            int max_column_products, int max_line_products, GridPane paneParent) {
        System.out.println("+++++++++ drive load products");
        buttons_products.clear();
        // Each cell gets an equal share of the area: with `getWidth_Product` 504 and
        // `getHeight_Product` 1036.8 on a 720x1280 screen, 2 columns and 4 lines give 252 x 259.2
        // cells.
        double width_product = width / max_column_products;
        double height_product = height / max_line_products;
        this.image_products_height.clear();
        this.image_products_width.clear();

        for (ProductInfoExt product : products) {
            if (product.getImageProduct() != null && !product.getImageProduct().isEmpty()) {
                Button btnProdcut = new Button();
                btnProdcut.setPrefWidth(width_product);
                btnProdcut.setPrefHeight(height_product);
                btnProdcut.setStyle("-fx-background-color: #ffffff;");

                try {
                    addImageProduct(btnProdcut, product);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
                this.buttons_products.add(btnProdcut);
            }
        }

        double height_button = height_product;
        double width_button = width_product;
        double height_products = height;
        // Columns per row come from the area width over the cell width, capped at
        // `max_column_products`. Rows per page come from the rounded height ratio: for the example
        // above that is 2 columns and 4 rows.
        int buttons_of_line = (int) (width / width_button);
        buttons_of_line = buttons_of_line > max_column_products ? max_column_products : buttons_of_line;
        double max_lines = (int) Math.round(height_products / height_button);
        // Dividing by a double keeps the fraction so the ceiling counts a partial last page: 10
        // buttons at 8 per page give ceil(1.25) = 2 pages. No buttons give 0 pages.
        number_pages_products = (int) Math.ceil(this.buttons_products.size() / (max_lines * buttons_of_line));
        this.pane_products_moment = new GridPane[this.number_pages_products];
        for (int i = 0; i < this.number_pages_products; i++) {
            this.pane_products_moment[i] = new GridPane();
            this.pane_products_moment[i].setVgap(10);
            this.pane_products_moment[i].setHgap(10);
            this.pane_products_moment[i].setAlignment(Pos.CENTER);
            this.pane_products_moment[i].getStyleClass().add(BG_TRANSPARENT);
        }

        int index_product = 0;
        int column_product = 0;
        int row_product = 0;
        // Fills each page left to right, then top to bottom. After the last cell of the last row
        // it moves to the next page index and restarts at row 0, column 0.
        for (Button buttonItem : this.buttons_products) {
            pane_products_moment[index_product].add(buttonItem, column_product, row_product);
            if (column_product < buttons_of_line - 1) {
                column_product++;
            } else if (row_product < max_lines - 1) {
                row_product++;
                column_product = 0;
            } else {
                index_product++;
                row_product = 0;
                column_product = 0;
            }
        }
        paneParent.getChildren().clear();
        // With zero pages the parent pane is left empty.
        if (this.number_pages_products > 0) {
            this.page_product = 0;
            paneParent.add(pane_products_moment[this.page_product], 0, 0);
        }
    }

    private double getHeight_Product() {
        // 90% of 90% of the screen height: on a 1280 px screen this is 1036.8 px for the product
        // area.
        return (this.height * 0.9) * 0.9;
    }

    private double getWidth_Product() {
        return this.width * 0.7;
    }

    private void addImageProduct(Button btnProduct, ProductInfoExt product) {
        // Builds the button graphic as a single-column grid. The rows are image, then the optional
        // name, then the price, or only name and price when the product has no loadable image. The
        // image takes 60% of the button height, or 70% when names are hidden. The price badge is
        // 40% of 65% of the button width: a 252 x 259.2 button with names shown gets a 155.52 px
        // image and a 65.52 x 23.328 badge.
        System.out.println("+++++++++ drive add image");
        boolean existImage = false;
        Image image_product_moment;
        GridPane paneProduct = new GridPane();
        paneProduct.setPrefHeight(btnProduct.getPrefHeight());
        paneProduct.setPrefWidth(btnProduct.getPrefWidth());
        double heightImage = AppLocal.HIDE_NAME_PRODUCTS ? btnProduct.getPrefHeight() * 0.7 : btnProduct.getPrefHeight() * 0.6;
        double heightName = btnProduct.getPrefHeight() * 0.3;
        double widthImage = btnProduct.getPrefWidth() * 0.65;
        Label priceProduct = new Label(Formats.CURRENCY.formatValue(product.getPriceSell()));
        priceProduct.setStyle("-fx-font-size: 12pt; -fx-text-fill: #ffffff; "
                + "-fx-border-color: transparent; -fx-background-color: #feca57;");
        priceProduct.setAlignment(Pos.CENTER);
        priceProduct.setPrefWidth(widthImage * 0.4);
        priceProduct.setPrefHeight(heightImage * 0.15);

        Label nameProduct = new Label(product.getName());
        nameProduct.setAlignment(Pos.CENTER);
        nameProduct.setTextAlignment(TextAlignment.CENTER);
        nameProduct.setPrefWidth(paneProduct.getPrefWidth());
        nameProduct.getStyleClass().add(class_size_text_product);
        nameProduct.getStyleClass().add("text-black");
        nameProduct.setWrapText(true);
        // May return null when the image file is missing, which selects the text-only layout
        // below.
        image_product_moment = getImageProduct(product);
        if (image_product_moment != null) {
            ImageView iv2 = new ImageView();
            iv2.setImage(image_product_moment);
            iv2.setFitHeight(heightImage);
            iv2.setPreserveRatio(true);
            iv2.setSmooth(true);
            iv2.setCache(true);
            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(iv2);
            labelImage.setPrefWidth(btnProduct.getPrefWidth());
            nameProduct.setPrefHeight(heightName);
            GridPane pane_bottom_price = new GridPane();
            pane_bottom_price.setPrefWidth(btnProduct.getPrefWidth());
            pane_bottom_price.setPrefHeight(btnProduct.getPrefHeight() * 0.1);
            pane_bottom_price.setAlignment(Pos.BOTTOM_CENTER);
            pane_bottom_price.add(priceProduct, 0, 0);
            int row = 0;
            paneProduct.add(labelImage, 0, row++);
            if (!AppLocal.HIDE_NAME_PRODUCTS) {
                labelImage.setPrefHeight(btnProduct.getPrefHeight() * 0.6);
                paneProduct.add(nameProduct, 0, row++);
            } else {
                labelImage.setPrefHeight(btnProduct.getPrefHeight() * 0.85);
            }
            paneProduct.add(pane_bottom_price, 0, row);

            btnProduct.setGraphic(paneProduct);
            // Image bounds are recorded right after the image is set; they are read from the
            // `ImageView` before any layout pass.
            this.image_products_height.add(iv2.getBoundsInLocal().getHeight());
            this.image_products_width.add(iv2.getBoundsInLocal().getWidth());
            existImage = true;
        }
        if (!existImage) {
            paneProduct.setAlignment(Pos.CENTER);
            GridPane panePrice = new GridPane();
            panePrice.setPrefWidth(nameProduct.getPrefWidth());
            panePrice.setPrefHeight(btnProduct.getPrefHeight() * 0.1);
            panePrice.setAlignment(Pos.CENTER);
            panePrice.add(priceProduct, 0, 0);
            // Without an image the name fills 90% of the button and the price row the remaining
            // 10%.
            nameProduct.setPrefHeight(btnProduct.getPrefHeight() * 0.9);
            paneProduct.add(nameProduct, 0, 0);
            paneProduct.add(panePrice, 0, 1);

            btnProduct.setGraphic(paneProduct);
        }
        btnProduct.getStyleClass().add("bg-white");
    }

    private Image getImageProduct(ProductInfoExt product) {
        System.out.println("+++++++++ drive get image");
        Image image_product = null;
        File image = null;
        // Serves a cached image first; a cached soft reference whose image was collected yields
        // null here and falls through to a reload from images/products.
        if (this.refProducts.containsKey(product.getID()) && this.refProducts.get(product.getID()) != null) {
            image_product = (Image) this.refProducts.get(product.getID()).get();
        }
        if (image_product == null) {
            if (product.getImageProduct() != null) {
                image = m_FilerUtils.getFileFullPath("images/products/" + product.getImageProduct());
            }

            if (image != null && image.exists()) {
                image_product = new Image(image.toURI().toString());
                // A new `SoftReference` is stored only when the ID has no entry or maps to null;
                // the loaded image is returned either way.
                if (!this.refProducts.containsKey(product.getID())) {
                    this.refProducts.put(product.getID(), new SoftReference<>(image_product));
                } else if (this.refProducts.get(product.getID()) == null) {
                    this.refProducts.replace(product.getID(), new SoftReference(image_product));
                }
            }
        }
        return image_product;
    }

    @Override
    public void loadAdditionnals(String typeOrder) {
    }

    private void loadPhotos() {
        // Uses only the first configured home photo, resolved under images/photosBorne. When there
        // is none, or the file is missing, `setImageHome` falls back to the logo file and then to
        // the bundled logo. Any exception is logged rather than propagated.
        System.out.println("+++++++++ drive load photos");
        try {
            Image image_home = null;
            File image_file;
            List<PhotoDispaly> imgs = AppLocal.dlSales.getHomeBornePhoto();
            if (!imgs.isEmpty()) {
                String path = imgs.get(0).getPath();
                image_file = m_FilerUtils.getFileFullPath("images/photosBorne/" + path);
                if (image_file.exists()) {
                    image_home = new Image(image_file.toURI().toString());
                    System.out.println("++++++++++++++++ image_home" + image_home);
                }
            }
            setImageHome(image_home, logo, (int) this.height_media, AppLocal.LOGO_BORNE);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void loadMediaFirstPage() {
        // In video mode nothing happens unless the file was found, since the player only exists
        // when `loadFirstView` has run.
        if (AppLocal.TYPE_MEDIA_HOME != null && AppLocal.TYPE_MEDIA_HOME.equalsIgnoreCase("Video")) {
            if (this.video_exist) {
                startVideoPlayer();
            }
        } else {
            this.loadPhotos();
        }
    }

    /**
     * Always puts the home pane back in the main area. The video restarts only for an empty order
     * or in click-only mode; otherwise the player is left as it is.
     */
    public void reloadPhoto(boolean emptyOrder) {
        pane_parent.getChildren().clear();
        pane_parent.add(stack_pane_logo, 0, 0);
        if (this.video_exist && (emptyOrder || AppLocal.SHOW_DRIVE_BASKET_ONLY_BY_CLICK)) {
            System.out.println("+++++ showing menu/video");
            startVideoPlayer();
        }
    }

    @Override
    public void setTotal(String textToral) {
    }

    @Override
    public void loadRendu(double total, double paid, double rendu) {
    }

    @Override
    public void hideRendu() {
    }

    @Override
    public void loadMomentsProducts() {
    }

    @Override
    public void loadInfoProduct(ProductInfoExt product, String total_order, String total_product,
            SupplementProduct goption, List<SupplementProduct> options, List<OptionItemOrder> listOptions) {
    }

    public void loadGridOption(SupplementProduct Goption, List<OptionItemOrder> listOptions) {
        // Lays out the option items as a grid inside 90% of the width and 48.36% of the height
        // (0.52 x 0.93). Each cell is one fifth of that area in each direction. Because
        // `max_option` is 25, the else branch applies and the grid is 5 x 5.
        System.out.println("+++++++++ drive grid option");
        double width_pane_options = width * 0.9;
        double height_pane_options = (height * 0.52) * 0.93;
        double width_option = (width_pane_options) / 5.0;
        double height_option = (height_pane_options) / 5.0;
        double max_option = 25.0;
        int buttons_of_line = 5, buttons_of_column = 5;

        if (max_option <= 4) {
            buttons_of_line = 2;
            buttons_of_column = 2;
        } else if (max_option <= 9) {
            buttons_of_line = 3;
            buttons_of_column = 3;
        } else {
            buttons_of_line = 5;
            buttons_of_column = 5;
        }

        // The grid is cleared even when the group has no items, leaving an empty options pane.
        pane_items_options.getChildren().clear();
        int sizeTotal = Goption.getItems().size();
        if (sizeTotal > 0) {
            buttons_options.clear();
            Image image;
            for (SupplementItemInfo optionItem : Goption.getItems()) {
                // Option images come from the shared option cache at the 128 px variant named by
                // `SIZE_IMAGE_128`.
                image = this.mImagesUtils.getImageOption(optionItem, this.refOptions, this.SIZE_IMAGE_128, true);
                ButtonBoxOptionScreen btnSupplement = new ButtonBoxOptionScreen(
                        Goption,
                        optionItem,
                        width_option,
                        height_option,
                        image,
                        class_size_text_options);

                // An item is highlighted when the current order already holds it as a plain
                // top-level option, as decided by `existOption`.
                if (this.existOption(optionItem, listOptions) != null) {
                    btnSupplement.getStyleClass().add(BG_SELECTED_OPTION);
                } else {
                    btnSupplement.getStyleClass().add(this.BG_TRANSPARENT);
                }
                btnSupplement.setWrapText(true);
                this.buttons_options.put(optionItem.getiD(), btnSupplement);
            }

            int column_item = 0;
            int row_item = 0;

            // Same fill order as the product pages: columns first, then rows. After the 25th cell
            // the position resets to row 0, column 0.
            for (Button buttonItem : this.buttons_options.values()) {
                this.pane_items_options.add(buttonItem, column_item, row_item);

                if (column_item < buttons_of_line - 1) {
                    column_item++;
                } else if (row_item < buttons_of_column - 1) {
                    row_item++;
                    column_item = 0;
                } else {
                    row_item = 0;
                    column_item = 0;
                }
            }
        }
    }

    public void loadProducts(List<ProductInfoExt> products) {
        // Main product grid: 2 columns by 4 lines inside 70% of the width and 81% of the height,
        // shown in `list_products`.
        this.loadProducts(products, this.getWidth_Product(), this.getHeight_Product(),
                MAX_COLUMN_PRODUCT, MAX_LINE_PRODUCT, list_products);
    }

    public void loadAdditionalProduct(List<ProductInfoExt> products) {
        // Additional products use a 2 x 2 grid inside 80% of the width and 30% of the height.
        double height_additional = this.height * 0.30;
        double width_additional = this.width * 0.8;
        this.loadProducts(products, width_additional, height_additional, 2, 2, list_additional_products);
    }

    @Override
    public void selectOption(SupplementItemInfo option) {
        this.popupOptionsController.selectOption(option.getiD());
    }

    @Override
    public void deselectOption(SupplementItemInfo option) {
        this.popupOptionsController.deleteOption(option.getiD());
    }

    @Override
    public void setTotalProduct(String text_total) {
        this.popupOptionsController.setPrice(text_total);
    }

    private OptionItemOrder existOption(SupplementItemInfo optionItem, List<OptionItemOrder> listOptions) {
        // Returns the first order option that is attached to no menu (carte ID -1 or 0) and no
        // product (product ID -1 or 0), refers to this supplement ID and has no parent supplement
        // (0). Otherwise it returns null. Options nested under another supplement therefore never
        // highlight an item here.
        System.out.println("+++++++++ drive exists option");
        for (OptionItemOrder optionItemOrder : listOptions) {
            if (((optionItemOrder.getIdCarte() == -1 || optionItemOrder.getIdCarte() == 0)
                    && (optionItemOrder.getIdProduct() == -1 || optionItemOrder.getIdProduct() == 0)
                    && optionItemOrder.getSupplement() == optionItem.getiD()) && optionItemOrder.getParent_supplement_id() == 0) {
                return optionItemOrder;
            }
        }
        return null;
    }

    public void loadAdditionals() {
        // Additionals from `init` are shown as one row of 2 inside 60% of the width and 15% of the
        // height.
        double height_additional = this.height * 0.15;
        double width_additional = this.width * 0.6;
        this.loadProducts(itemsAdditionnals, width_additional, height_additional, 2, 1, list_additionals);
    }

    private void loadFirstView() {
        // Points JNA at the bundled libVLC folder that matches the running JVM. On Windows a
        // 64-bit OS is detected by the ProgramFiles(x86) variable, elsewhere by "64" in os.arch. A
        // java.home containing "(x86)" means a 32-bit JVM, so lib/X86 is used even on a 64-bit OS.
        // This search path is set before the player is created.
        System.out.println("+++++++++ drive first view");
        String javaHome = System.getProperty("java.home");
        System.out.println("++++ javaHome : " + javaHome);
        boolean is64bit = false;
        if (System.getProperty("os.name").contains("Windows")) {
            is64bit = (System.getenv("ProgramFiles(x86)") != null);
        } else {
            is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
        }
        is64bit = is64bit && !javaHome.contains("(x86)");
        if (is64bit) {
            NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), "lib/X64");
        } else {
            NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), "lib/X86");
        }
        this.video_exist = true;
        this.initNorrebexVideoPlayer();
        // Forces a collection and finalization once a minute, starting immediately, for as long as
        // the timer runs.
        this.timer_garbage = new Timer();
        this.timer_garbage.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                System.gc();
                System.runFinalization();
            }
        }, 0, TIMER_GARBAGE_COLLECT);
    }

    public void startVideoPlayer() {
        // Both restart here and stop in `stopVideoPlayer` use the player created in
        // `initNorrebexVideoPlayer`; that only happens in `loadFirstView`, so callers check
        // `video_exist` first.
        this.norrebexVideoPlayerController.restart();
    }

    private void setImageHome(Image image_home, ImageView background, double height, String path) {
        // Fallback order: the given image, then the named logo under the user's images/logos
        // folder, then the bundled logo. A found image is fitted to the given height; the bundled
        // logo is fitted to 70% of the screen width instead.
        System.out.println("+++++++++++ AppLocal.LOGO_BORNE : " + AppLocal.LOGO_BORNE);
        System.out.println("+++++++++ path : " + path);
        if (image_home == null
                && path != null && !path.isEmpty()) {
            File image = new File(new File(System.getProperty("user.home")), "images/logos/" + path);
            if (image.exists()) {
                image_home = new Image(image.toURI().toString());
            }
        }
        if (image_home != null) {
            System.out.println("++++++++++++image");
            background.setImage(image_home);
            background.setFitHeight(height);
            background.setPreserveRatio(true);
            background.setSmooth(true);
            background.setCache(true);
        } else {
            Image img_logo;
            try {
                img_logo = new Image(this.getClass().getResource("/com/telvozo/images/logo_norrebex.png").toURI().toString());
                background.setImage(img_logo);
                background.setFitWidth(this.width * 0.7);
                background.setPreserveRatio(true);
                background.setSmooth(true);
                background.setCache(true);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    private void startTimerVideo() {
        mAnimationTimer.start();
    }

    public void toggleOptionsView() {
        // The visibility of the options pane is the open/closed state of the popup.
        if (options_main_pane.isVisible()) {
            hidePopup.apply(null);
        } else {
            showPopup();
        }
    }

    private void showPopup() {
        // With no size chosen the popup opens at once. After a size choice it opens 500 ms later
        // on a separate thread, which lets the highlighted size stay visible briefly. Because the
        // call sits in finally, it runs even when the sleep is interrupted.
        if (selectedSizeInfo == null) {
            displayPopUp();
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    } finally {
                        displayPopUp();
                    }
                }
            }.start();
        }
    }

    private void displayPopUp() {
        // Replaces the main area and the sizes pane with the options pane, and stops the video
        // while the popup covers the screen.
        pane_parent.setEffect(null);
        pane_parent.setVisible(false);
        pane_parent.setManaged(false);
        sizesPane.setVisible(false);
        sizesPane.setManaged(false);
        options_main_pane.setVisible(true);
        options_main_pane.setManaged(true);
        if (this.video_exist) {
            stopVideoPlayer();
        }
    }

    public void showSizesPane(ProductInfoExt subProduct, List<ProductSizeInfo> listSizes) {
        // The blur keeps the main view visible but dimmed behind the sizes pane. The size list is
        // kept for `propagateClick` "selectSize" and for repaints. The product image comes from
        // the shared product cache, fitted to 30% of the screen height.
        pane_parent.setEffect(new BoxBlur(6, 6, 4));
        this.listSizes = listSizes;
        sizesPane.setVisible(true);
        sizesPane.setManaged(true);
        Image image = mImagesUtils.getImageProduct(subProduct, refProducts, "", true);
        ImageView imageItem = new ImageView(image);
        imageItem.setFitHeight(height * 0.3);
        imageItem.setPreserveRatio(true);
        imageItem.setSmooth(true);
        sizesProductImage.setGraphic(imageItem);
        sizesProductName.setText(subProduct.getName());
        paintSizes();
    }

    public void paintSizes() {
        // Rebuilds every size row on each call, so a selection change is shown by repainting
        // rather than by restyling a single row. `listSizes` must be non-null here.
        sizesMainPane.getChildren().clear();
        for (ProductSizeInfo info : listSizes) {
            double relativeWidth = this.width * 0.5;
            boolean selected = false;
            if (this.selectedSizeInfo != null) {
                selected = this.selectedSizeInfo.getID() == info.getID();
            }

            // The selected row gets the station colour, no border and white text; the others are
            // white with a light grey border and black text.
            double borderWidth = selected ? 0 : 1;
            String boxBgColor = selected ? this.hexColorBorne : "white";

            HBox hbox = new HBox();
            hbox.setPadding(new Insets(10, 20, 10, 20));
            hbox.setSpacing(40);
            hbox.setMinHeight(100);
            hbox.setMaxHeight(100);
            hbox.setStyle("-fx-background-color: " + boxBgColor + "; "
                    + "-fx-font-weight: normal; "
                    + "-fx-border-width: " + borderWidth + "px; "
                    + "-fx-border-radius: 50em; "
                    + "-fx-background-radius: 50em; "
                    + "-fx-border-color: lightgray; "
                    + "-fx-background-border: none; "
                    + "-fx-effect: dropshadow(gaussian, rgba(0,0,0,0.3), 10, 0.0, 0, 4);");

            hbox.setMinWidth(relativeWidth);
            hbox.setMaxWidth(relativeWidth);
            hbox.setAlignment(Pos.CENTER);

            String textFill = selected ? "white" : "black";
            // A label of exactly "junior" is replaced before capitalisation; other labels just get
            // their first letter capitalised.
            Label contentBox = new Label(StringUtils.CapitalizeFirstLetter(info.getLabel_size().equals("junior") ? "Junior" : info.getLabel_size()));
            contentBox.setWrapText(true);
            contentBox.setAlignment(Pos.CENTER);
            contentBox.setStyle("-fx-text-fill: " + textFill + "; "
                    + "-fx-font-weight: bold; "
                    + "-fx-font-size: 20pt; "
                    + "-fx-background-color: transparent;");
            hbox.getChildren().add(contentBox);

            Label priceBox = new Label(Formats.CURRENCY.formatValue(info.getPrice()));
            priceBox.setWrapText(true);
            priceBox.setAlignment(Pos.CENTER);
            priceBox.setStyle("-fx-text-fill: " + textFill + "; "
                    + "-fx-font-weight: normal; "
                    + "-fx-font-size: 20pt; "
                    + "-fx-background-color: transparent;");
            hbox.getChildren().add(priceBox);
            sizesMainPane.getChildren().add(hbox);
        }
    }

    @Override
    public Object propagateClick(String functionName, Object[] args) {
        // Dispatches UI actions by name, with arguments passed positionally in args. Only
        // "nextPage" and "previousPage" return a value (whether a further page exists in that
        // direction); every other case returns null. Casts fail with `ClassCastException` when a
        // caller sends the wrong types.
        switch (functionName) {
            case "selectSize":
                if (listSizes != null) {
                    // args[0] is the size ID as an int. An unknown ID clears the selection,
                    // because `orElse` yields null.
                    selectedSizeInfo = listSizes.stream().
                            filter(size -> size.getID() == (int) args[0]).
                            findFirst().orElse(null);
                    paintSizes();
                }
                break;
            case "initializer":
                // args must hold the 26 values in the order read by `getPopupControllerDto`. The
                // popup opens only when the product is not sold out.
                popupOptionsController.initializer(getPopupControllerDto(args));
                if (popupOptionsController != null && !popupOptionsController.isSoldedOut()) {
                    showPopup();
                }
                break;
            case "showSizesPane":
                showSizesPane((ProductInfoExt) args[0], (List<ProductSizeInfo>) args[1]);
                break;
            case "handleClickSwitch":
                // args[0] true closes the popup, false opens it.
                boolean isSoldedOut = (boolean) args[0];
                if (isSoldedOut) {
                    hidePopup.apply(null);
                } else {
                    showPopup();
                }
                break;
            case "showBasket":
                showBasket((TicketInfo) args[0]);
                break;
            case "close":
                hidePopup.apply(null);
                break;
            case "nextPage":
                System.out.println("+++++++++ called_next_page");
                return nextPage();

            case "previousPage":
                return previousPage();
            default:
                // Any other name is handed to the propagation manager that wraps the popup
                // controller.
                popUpPropagationManager.handlePropagation(functionName, args);
        }
        System.out.println("+++++++++ null_after_called_next_page");
        return null;
    }

    private PopupViewInitializerDto getPopupViewInitializerDto() {
        // Hands the injected FXML nodes, the close callback and the screen size to the popup
        // controller. The argument order must match the `PopupViewInitializerDto` constructor
        // exactly, since many neighbouring parameters share a type.
        return new PopupViewInitializerDto(
                close_button,
                previous_detail_header,
                next_detail_header,
                previousOptionTab,
                nextOptionTab,
                valid_product_button,
                setting_button,
                return_to_button,
                recap_label,
                add_label,
                price_label,
                quantity_label,
                image_product_label,
                name_product_label,
                recap_icon,
                header_detail_product_pages,
                header_detail_product_pane,
                optionTabsPages,
                detail_pane,
                optionsPane,
                options_main_pane,
                productsFamillePane,
                footer_pane,
                infos_product_pane,
                return_to_pane,
                type_order_button,
                comment_button,
                ingredientsPane,
                make_items_free_button,
                discount_button,
                decrease_quantity_button,
                increase_quantity_button,
                hidePopup,
                groupOptionsPane,
                width,
                height,
                ingredientsSpecialPane,
                ingredientsProductImage,
                ingredientsProductName,
                ingredientsProductPrice,
                ingredientsProductSizes,
                ingredientsPane2,
                basket_header_box,
                bannerIntermediateImage,
                optionsPaneBanner,
                subOptionsPane,
                subOptionsMainPane,
                menu_stepper,
                name_menu_label,
                pane_parent,
                groupOptionText,
                ingredientsTitleLabel);
    }

    private PopupControllerInitializerDto getPopupControllerDto(Object[] args) {
        // Unpacks the positional click arguments, indexes 0 to 25, into the controller DTO. It
        // appends this screen's three image caches, so the popup reuses images already loaded
        // here. Fewer than 26 arguments raise `ArrayIndexOutOfBoundsException`.
        return new PopupControllerInitializerDto(
                (double) args[0],
                (ProductInfoExt) args[1],
                (double) args[2],
                (List<OptionItemOrder>) args[3],
                (List<SupplementProduct>) args[4],
                (List<SupplementProduct>) args[5],
                (double) args[6],
                (String) args[7],
                (String) args[8],
                (String) args[9],
                (String) args[10],
                (List) args[11],
                (double) args[12],
                (String) args[13],
                (String) args[14],
                (int) args[15],
                (boolean) args[16],
                (String) args[17],
                (String) args[18],
                (String) args[19],
                (boolean) args[20],
                (String) args[21],
                (boolean) args[22],
                (double) args[23],
                (DataLogicSales) args[24],
                (DataLogicItems) args[25],
                refProducts,
                refOptions,
                refIngredients);
    }

    public boolean nextPage() {
        // Moves one page forward when one exists and schedules the repaint on the JavaFX thread.
        // It returns whether another page follows: with 3 pages, going from 2 to 3 returns false.
        // On the last page nothing changes and it returns false.
        boolean hasNext = false;
        if (currentPage + 1 <= totalPage) {
            currentPage++;
            Platform.runLater(() -> painTicketLines());
            hasNext = currentPage < totalPage;
        }
        return hasNext;
    }

    public boolean previousPage() {
        // Mirror of `nextPage`, except the repaint happens immediately on the calling thread.
        // Going from page 2 to page 1 returns false.
        boolean hasPrevious = false;
        if (currentPage - 1 >= 1) {
            currentPage--;
            painTicketLines();
            hasPrevious = currentPage > 1;
        }
        return hasPrevious;
    }

    private void painTicketLines() {
        // Shows the slice of stored lines for the current page: with 10 lines on page 3 the slice
        // runs from index 8 up to min(12, 10), giving 2 lines. Lines whose `isNext` is true are
        // skipped, so a page can show fewer than `PAGE_SIZE` rows.
        int currentPageIndex = currentPage - 1;
        int startAt = currentPageIndex * PAGE_SIZE;
        int endAt = (currentPageIndex + 1) * PAGE_SIZE;
        int trueEndAt = Math.min(endAt, lines.size());

        basket_products.getItems().clear();
        List<TicketLineInfo> sub = lines.subList(startAt, trueEndAt);
        List<DriveHBoxBorne> list = new ArrayList<>();

        for (TicketLineInfo line : sub) {
            if (line.isNext() == false) {
                DriveHBoxBorne componentLine = new DriveHBoxBorne(line, class_size_text_product, optionsStyle, this.width);
                list.add(componentLine);
            }
        }
        ObservableList observableList = FXCollections.observableArrayList();
        observableList.setAll(list);

        basket_products.setItems(observableList);
        // Page indicator in the form current / total, for example "2 / 3".
        pagination_label.setText(currentPage + " / " + totalPage);
    }

    private void initNorrebexVideoPlayer() {
        // The player window covers the secondary screen's bounds. The touch callback only logs
        // "video_touched" and takes no other action.
        this.norrebexVideoPlayerController = new NorrebexVideoPlayerController(ScreenUtil.getSecondaryScreenBounds(), (message) -> {
            if ("video_touched".equals(message)) {
                System.out.println("++++++++++ video_touched");
            }
        });
        this.norrebexVideoPlayerController.play(VIDEO_FILE);

    }

    public void stopVideoPlayer() {
        this.norrebexVideoPlayerController.stop();
    }
}
