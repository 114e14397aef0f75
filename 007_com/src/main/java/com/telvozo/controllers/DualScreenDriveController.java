/*
 * Runs a second, customer-facing display that switches a single root pane, pane_parent, between
 * three views. The idle view shows either a looping video drawn into an ImageView through vlcj or
 * a home photo. The basket view shows the order lines, the total and a strip of additional
 * products. The product view shows a product header and a grid of option buttons. init must run
 * first: it builds every collection, loads the photo, moment-product and additional-product lists,
 * and chooses between video and photo. The other methods then swap child panes in and out of
 * pane_parent and reuse the image caches and the option-button map.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.views.ButtonBoxOptionScreen;
import com.telvozo.events.CustomBasketListBorne;
import com.telvozo.format.Formats;
import com.telvozo.models.HBoxBorne;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import com.sun.jna.NativeLibrary;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.AnimationTimer;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritablePixelFormat;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;
import javafx.util.Callback;

import javax.swing.Timer;

import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil;
import uk.co.caprica.vlcj.factory.MediaPlayerFactory;
import uk.co.caprica.vlcj.javafx.videosurface.ImageViewVideoSurfaceFactory;
import uk.co.caprica.vlcj.player.base.MediaPlayer;
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter;
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer;

/**
 * Of the interface methods, loadPanier, reloadView, loadInfoProduct, selectOption, deselectOption
 * and setTotalProduct change this screen; setTotal, loadRendu, hideRendu and loadMomentsProducts
 * do nothing here.
 */
public class DualScreenDriveController implements IDualScreenController {

    @FXML
    ImageView logo;

    @FXML
    ImageView image_product;

    @FXML
    Label label_total;

    @FXML
    GridPane list_products;

    @FXML
    GridPane products_moment;

    @FXML
    GridPane pane_logo;

    @FXML
    Label label_image;

    @FXML
    Label label_title;

    @FXML
    Label label_total_order;

    @FXML
    GridPane pane_parent;

    @FXML
    Label label_call;

    @FXML
    GridPane pane_info_products;

    @FXML
    GridPane pane_products;

    @FXML
    StackPane stack_pane_basket_products;

    @FXML
    ListView basket_products;

    @FXML
    Label name_group_option;

    @FXML
    GridPane pane_items_options;

    @FXML
    Label name_product;

    @FXML
    GridPane pane_options;

    @FXML
    GridPane pane_total;

    @FXML
    GridPane header_options;

    @FXML
    Label price_product;

    @FXML
    GridPane list_additional_products;

    @FXML
    Label label_logo_additional;

    @FXML
    ImageView logo_additional;

    @FXML
    StackPane header_product;

    @FXML
    GridPane list_additionals;

    @FXML
    ImageView background_video;

    @FXML
    StackPane stack_pane_video;

    @FXML
    ImageView background_summary_order;

    @FXML
    StackPane stack_pane_logo;

    /**
     * Photo-display records read in init; SetImageSize and loadImagePub index into this list.
     */
    private List<PhotoDispaly> list;
    /**
     * Holds photos by record id with strong references, so a photo file is read at most once per
     * controller.
     */
    Map<Integer, Image> maps_photos = new HashMap<>();
    Timer tm;
    int x = 0;
    /**
     * Resolves the relative image paths used below into full file paths.
     */
    FilerUtils m_FilerUtils = FilerUtils.getInstance();
    /**
     * Screen size given to init; almost every layout size below is a fraction of these two values.
     */
    private double width, height;
    private List<ProductInfoExt> moment_products, itemsAdditionnals;
    /**
     * Set by the most recent loadProducts call; the three product grids share them, so they only
     * describe the last grid built.
     */
    private int number_pages_products, page_product;
    /**
     * One GridPane per page of product buttons, rebuilt by each loadProducts call.
     */
    private GridPane[] pane_products_moment;
    private List<Button> buttons_products;
    /**
     * Local image bounds recorded per product button by addImageProduct; cleared at the start of
     * each loadProducts call.
     */
    private List<Double> image_products_height, image_products_width;
    private final int MAX_LINE_PRODUCT = 4;
    private final int MAX_COLUMN_PRODUCT = 2;
    /**
     * Maps a product id to a SoftReference of its image, so the garbage collector may drop images
     * under memory pressure and getImageProduct reloads them from disk.
     */
    private HashMap<Integer, SoftReference> refProducts;
    /**
     * load_additionals makes loadPanier build the additional-products strip only the first time a
     * basket is shown.
     */
    private boolean load_images = true, load_additionals = false;
    private boolean new_screen;
    protected String color_hex = ColorUtils.getColor(AppLocal.color_borne);
    protected String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);

    /**
     * Null means the product view still has to be built; loadPanier sets it back to null whenever
     * the basket is displayed.
     */
    private ProductInfoExt product;
    private List<SupplementProduct> groups_options;
    /**
     * A LinkedHashMap, so the grid lays buttons out in item order; it is keyed by option id so
     * selectOption and deselectOption can find a button later.
     */
    private LinkedHashMap<Integer, Button> buttons_options;
    private HashMap<Integer, SoftReference> refOptions;
    private ImagesUtils mImagesUtils;
    /**
     * 5 columns by 5 lines, that is 25 option cells per grid.
     */
    private int MAX_LINE_OPTION = 5, MAX_COLUMN_OPTION = 5;
    private Image image_logo;
    /**
     * Style classes that selectOption and deselectOption swap on option buttons.
     */
    private String BG_SELECTED_OPTION = "bg_casandra_yellow";
    private String BG_TRANSPARENT = "bg_transparent";
    private ItemService mItemService;
    private String typeOrder;
    /**
     * Size suffix passed to ImagesUtils when it loads option images.
     */
    private final String SIZE_IMAGE_128 = "_128px";
    private boolean video_exist;
    private java.util.Timer timer_garbage;
    /**
     * Period in milliseconds of the garbage-collection timer started in loadFirstView: 60000 ms is
     * one minute.
     */
    private final int TIMER_GARBAGE_COLLECT = 60000;
    private int fit_height = 0;
    /**
     * Media string handed to the player. It uses backslash separators, whereas init checks for the
     * same file name under user.home/images/logos through File(parent, child).
     */
    private static final String VIDEO_FILE = System.getProperty("user.home") + "\\images\\logos\\" + AppLocal.VIDEO_BORNE;

    @FXML
    private ImageView player_canvas;

    @FXML
    private GridPane pane_call;

    private PixelWriter pixelWriter;
    private WritablePixelFormat<ByteBuffer> pixelFormat;
    private MediaPlayerFactory mediaPlayerFactory;
    /**
     * Created in initVlcjMediaPlayer; startPlayerVideo calls it and relies on it already existing.
     */
    private EmbeddedMediaPlayer embeddedMediaPlayer;
    private AnimationTimer mAnimationTimer;
    /**
     * Copied from height in init and used as the height of the video surface and of the home
     * image.
     */
    private double height_media;
    private Image image_background_summary_order;
    private String class_size_text_product, class_size_text_options, class_size_label_call;
    private Image img;

    /**
     * Must run before any other method, because it creates the lists and maps they use. It resets
     * the root to the idle logo stack, picks text-size style classes for the screen size, reads
     * moment products, display photos and additional products, and then starts either the video or
     * the photo path.
     */
    @Override
    public void init(double width, double height) {
        try {
            // Starts from a known state: the root holds only the idle logo stack.
            pane_parent.getChildren().clear();
            pane_parent.add(stack_pane_logo, 0, 0);
            pane_logo.setAlignment(Pos.BOTTOM_CENTER);
            this.width = width;
            this.height = height;
            height_media = height;
            System.out.println("++++******************************* width drive : " + width);
            System.out.println("++++******************************* height drive : " + height);
            // Both dimensions must be within 720 by 1280 to get the smaller text classes. A 1080
            // by 1920 screen exceeds both, so it gets text-size-14, text-size-10 and text-size-45.
            if (width <= 720 && height <= 1280) {
                class_size_text_product = "text-size-12";
                class_size_text_options = "text-size-7";
                class_size_label_call = "text-size-35";
            } else {
                class_size_text_product = "text-size-14";
                class_size_text_options = "text-size-10";
                class_size_label_call = "text-size-45";
            }
            label_call.getStyleClass().add(class_size_label_call);
            // These collections must exist before loadFirstView, loadPhotos or any later
            // loadProducts call, which all write into them.
            image_products_width = new ArrayList<>();
            image_products_height = new ArrayList<>();
            buttons_products = new ArrayList<>();

            groups_options = new ArrayList<>();
            buttons_options = new LinkedHashMap<>();
            refProducts = new HashMap<>();
            mImagesUtils = new ImagesUtils();
            refOptions = new HashMap<>();

            mItemService = ItemService.getInstance();
            // Each basket row is an HBoxBorne drawn by a CustomBasketListBorne cell.
            basket_products.setCellFactory(new Callback<ListView<HBoxBorne>, ListCell<HBoxBorne>>() {
                @Override
                public CustomBasketListBorne call(ListView<HBoxBorne> listView) {
                    return new CustomBasketListBorne();
                }
            });
            moment_products = mItemService.getMomentProducts(null);
            basket_products.setCellFactory(new Callback<ListView<HBoxBorne>, ListCell<HBoxBorne>>() {
                @Override
                public CustomBasketListBorne call(ListView<HBoxBorne> listView) {
                    return new CustomBasketListBorne();
                }
            });
            list = AppLocal.dlSales.getAllPhoto();
            // The typeOrder field is not assigned anywhere in this class before this point, so
            // this lookup receives its default null value.
            itemsAdditionnals = mItemService.getAdditionnalProducts(typeOrder);
            label_title.setText("OFFRE DU MOMENT");
            label_title.setTextAlignment(TextAlignment.CENTER);

            // The video path is chosen only when the home media type equals "Video", ignoring
            // case, and the configured file exists; otherwise video_exist stays false and photos
            // are shown.
            if (AppLocal.TYPE_MEDIA_HOME != null && AppLocal.TYPE_MEDIA_HOME.equalsIgnoreCase("Video")) {
                File check_video = new File(new File(System.getProperty("user.home")), "images/logos/" + AppLocal.VIDEO_BORNE);
                if (check_video != null && check_video.exists()) {
                    video_exist = true;
                }

            }
            // Places either the video stack or the photo label into pane_logo, so only one kind of
            // idle media is laid out.
            if (this.video_exist) {
                pane_logo.getChildren().clear();
                pane_logo.add(stack_pane_video, 0, 0);
                loadFirstView();
            } else {
                pane_logo.getChildren().clear();
                pane_logo.add(label_image, 0, 0);
                loadPhotos();
            }

            // Setting managed to false as well as invisible removes the call pane from layout, so
            // it takes no space.
            if (AppLocal.HIDE_DRIVE_SCREEN_VOICE_MESSAGE_PANE) {
                pane_call.setVisible(false);
                pane_call.setManaged(false);
            }
        } catch (BasicException ex) {
            Logger.getLogger(DualScreenDriveController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Shows the moment-products grid in place of the current root content, but only when at least
     * one moment product exists.
     */
    private void loadMomentProduct() {
        System.out.println("+++++++++++ moment_products : " + moment_products);
        if (moment_products.size() > 0) {
            pane_parent.getChildren().clear();
            pane_parent.add(products_moment, 0, 0);
            loadProducts(moment_products);
        }
    }

    /**
     * Shows photo i in the logo view inside a box of 0.63 times the width (0.7 × 0.9) by 0.6 times
     * the height; for a 1080 by 1920 screen that is 680.4 by 1152. When the file is missing or
     * fails to load, image_logo keeps its previous value, so the previously shown image is set
     * again.
     */
    private void SetImageSize(int i) {
        PhotoDispaly mPhotoDispaly = list.get(i);
        double widthImage = width * 0.7 * 0.9;
        double heightImage = height * 0.6;
        if (maps_photos.containsKey(mPhotoDispaly.getId())) {
            image_logo = maps_photos.get(mPhotoDispaly.getId());
        } else {
            File image = m_FilerUtils.getFileFullPath("images/photosDisplay/" + mPhotoDispaly.getPath());
            if (image.exists()) {
                try {
                    image_logo = new Image(image.toURI().toString());
                    maps_photos.put(mPhotoDispaly.getId(), image_logo);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
        setImageView(image_logo, widthImage, heightImage, logo);
    }

    /**
     * Landscape and square images are fitted by width, portrait images by height, always keeping
     * their aspect ratio. A null image leaves the view unchanged.
     */
    private void setImageView(Image image, double widthImage, double heightImage, ImageView logo) {
        if (image != null) {
            logo.setImage(image);
            if (image.getHeight() <= image.getWidth()) {
                logo.setFitWidth(widthImage);
            } else {
                logo.setFitHeight(heightImage);
            }
            logo.setPreserveRatio(true);
            logo.setSmooth(true);
            logo.setCache(true);
        }
    }

    /**
     * A non-null order selects basket mode, using the order's lines and printed total. Otherwise
     * the separate lines and total are used without a basket, and the screen returns to idle while
     * the total label is still updated. When both order and lines are null, the label text is set
     * to null.
     */
    @Override
    public void loadPanier(TicketInfo order, List<TicketLineInfo> lines, String total, String typeOrder) {
        List<TicketLineInfo> detailOrder = null;
        String totalOrder = null;
        boolean displayBasket = false;
        if (order != null) {
            detailOrder = order.getLines();
            totalOrder = order.printTotal();
            displayBasket = true;
        } else if (lines != null) {
            detailOrder = lines;
            totalOrder = total;
            displayBasket = false;
        }
        if (displayBasket) {
            // Uses itemsAdditionnals as read in init; after the first basket display, the strip is
            // not rebuilt again.
            if (!load_additionals) {
                loadAdditionals();
                load_additionals = true;
            }

            // Clearing product makes the next loadInfoProduct call rebuild the product header
            // instead of only changing options.
            product = null;
            // An order with no lines goes back to the idle media instead of showing an empty
            // basket.
            if (detailOrder != null && !detailOrder.isEmpty()) {
                pane_parent.getChildren().clear();
                pane_parent.add(pane_products, 0, 0);
                pane_products.getChildren().clear();
                pane_products.add(stack_pane_basket_products, 0, 0);

                label_total_order.setText(totalOrder);
                basket_products.getItems().clear();
                List<HBoxBorne> list = new ArrayList<>();
                for (TicketLineInfo line : detailOrder) {
                    // Lines flagged by isNext are left out of the basket list.
                    if (!line.isNext()) {
                        System.out.println("+++++++++++++++ panier supplement size : " + line.getListSupplements().size());
                        HBoxBorne componentLine = new HBoxBorne(line, class_size_text_product, width);
                        list.add(componentLine);
                    }
                }
                // Replaces the list's items in one go, so no rows from the previous basket remain.
                ObservableList observableList = FXCollections.observableArrayList();
                observableList.setAll(list);
                basket_products.setItems(observableList);
            } else {
                reloadPhoto();
            }

        } else {
            reloadPhoto();
            label_total_order.setText(totalOrder);
        }
    }

    @Override
    public void reloadView(String typeOrder) {
        reloadPhoto();

    }

    /**
     * Only products whose image name is non-empty get a button; the button still falls back to a
     * name-only layout when the file cannot be found. Each cell is width/columns by height/lines.
     * Buttons fill a row, then the next row, then the next page. For 10 products in 2 columns by 4
     * lines, pages are 8 buttons each: ceil(10/8) = 2, with buttons 0 to 7 on page 0 and 8 to 9 on
     * page 1. Only page 0 is placed into paneParent.
     */
    public void loadProducts(List<ProductInfoExt> products, double width, double height, int max_column_products, int max_line_products, GridPane paneParent) {
        buttons_products.clear();
        double width_product = width / max_column_products;
        double height_product = height / max_line_products;
        image_products_height.clear();
        image_products_width.clear();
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
                buttons_products.add(btnProdcut);
            }
        }

        double height_button = height_product;
        double width_button = width_product;
        double height_products = height;

        // Because the cell width is width divided by the column count, this normally equals
        // max_column_products; the cap keeps it from ever exceeding the requested column count.
        int buttons_of_line = (int) (width / width_button);
        buttons_of_line = buttons_of_line > max_column_products ? max_column_products : buttons_of_line;
        // Held as a double so the page-count division below is done in floating point and
        // Math.ceil rounds up a partial page.
        double max_lines = (int) Math.round(height_products / height_button);
        number_pages_products = (int) Math.ceil(buttons_products.size() / (max_lines * buttons_of_line));
        pane_products_moment = new GridPane[number_pages_products];
        for (int i = 0; i < number_pages_products; i++) {
            pane_products_moment[i] = new GridPane();
            pane_products_moment[i].setVgap(10);
            pane_products_moment[i].setHgap(10);
            pane_products_moment[i].setAlignment(Pos.CENTER);
            pane_products_moment[i].getStyleClass().add("bg_transparent");
        }
        int index_product = 0;
        int column_product = 0;
        int row_product = 0;
        for (Button buttonItem : buttons_products) {
            pane_products_moment[index_product].add(buttonItem, column_product, row_product);
            // Advances column first, then row, and moves to a new page after the last cell of the
            // last line.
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
        // With no eligible products there are zero pages and paneParent is left empty.
        if (number_pages_products > 0) {
            page_product = 0;
            paneParent.add(pane_products_moment[page_product], 0, 0);
        }
    }

    /**
     * 0.81 times the screen height; for a 1920-pixel screen that is 1555.2, or 388.8 per cell over
     * the 4 lines used by loadProducts(products).
     */
    private double getHeight_Product() {
        return height * 0.9 * 0.9;
    }

    private double getWidth_Product() {
        return width * 0.7;
    }

    /**
     * Builds the button graphic for one product. With an image, the layout is image, optional
     * name, then price strip; without one, it is name (90% of the height) over price (10%). It
     * also records the image view bounds for the product grid.
     */
    private void addImageProduct(Button btnProduct, ProductInfoExt product) {
        boolean existImage = false;
        GridPane paneProduct = new GridPane();
        paneProduct.setPrefHeight(btnProduct.getPrefHeight());
        paneProduct.setPrefWidth(btnProduct.getPrefWidth());
        // The image gets 70% of the button height when names are hidden, and 60% when a name row
        // follows it.
        double heightImage = AppLocal.HIDE_NAME_PRODUCTS ? btnProduct.getPrefHeight() * 0.7 : btnProduct.getPrefHeight() * 0.6;
        double heightName = btnProduct.getPrefHeight() * 0.3;
        // Only used to size the price label, which takes 40% of this width and 15% of the image
        // height.
        double widthImage = btnProduct.getPrefWidth() * 0.65;

        Label priceProduct = new Label(Formats.CURRENCY.formatValue(product.getPriceSell()));
        priceProduct.setStyle("-fx-font-size: 12pt; -fx-text-fill: #ffffff; -fx-border-color: transparent; -fx-background-color: #feca57;");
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

        Image image_product_moment = getImageProduct(product);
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
                // The image label takes 60% of the button height when a name is shown below, and
                // 85% when names are hidden.
                labelImage.setPrefHeight(btnProduct.getPrefHeight() * 0.6);
                paneProduct.add(nameProduct, 0, row++);
            } else {
                labelImage.setPrefHeight(btnProduct.getPrefHeight() * 0.85);
            }
            paneProduct.add(pane_bottom_price, 0, row);
            btnProduct.setGraphic(paneProduct);
            // Bounds of the unrendered ImageView, appended in the same order the buttons are
            // created.
            image_products_height.add(iv2.getBoundsInLocal().getHeight());
            image_products_width.add(iv2.getBoundsInLocal().getWidth());
            existImage = true;
        }
        if (!existImage) {

            paneProduct.setAlignment(Pos.CENTER);
            GridPane panePrice = new GridPane();
            panePrice.setPrefWidth(nameProduct.getPrefWidth());
            panePrice.setPrefHeight(btnProduct.getPrefHeight() * 0.1);
            panePrice.setAlignment(Pos.CENTER);
            panePrice.add(priceProduct, 0, 0);

            nameProduct.setPrefHeight(btnProduct.getPrefHeight() * 0.9);
            paneProduct.add(nameProduct, 0, 0);
            paneProduct.add(panePrice, 0, 1);
            btnProduct.setGraphic(paneProduct);

        }
        btnProduct.getStyleClass().add("bg-white");
    }

    /**
     * Returns the largest value in the list. An empty list throws, because the first element is
     * read before the loop.
     */
    private double grand_diemnsion(List<Double> dimension) {
        double max = dimension.get(0);
        for (Double image_height : dimension) {
            if (max < image_height) {
                max = image_height;
            }
        }
        return max;
    }

    /**
     * Half the product-area width and a quarter of its height, matching the 2-column, 4-line grid.
     */
    private double getMinWidthProduct() {
        return getWidth_Product() / 2;
    }

    private double getMinHeightProduct() {
        return getHeight_Product() / 4;
    }

    /**
     * First tries the soft-reference cache; if the entry is missing or its image was collected,
     * the image is read from images/products/<image name>. A new SoftReference is stored when the
     * id has no entry or maps to a null value. Returns null when the product has no image name or
     * the file does not exist.
     */
    private Image getImageProduct(ProductInfoExt product) {
        Image image_product = null;
        File image = null;
        if (refProducts.containsKey(product.getID()) && refProducts.get(product.getID()) != null) {
            image_product = (Image) refProducts.get(product.getID()).get();
        }
        if (image_product == null) {
            if (product.getImageProduct() != null) {
                image = m_FilerUtils.getFileFullPath("images/products/" + product.getImageProduct());
            }
            if (image != null && image.exists()) {
                image_product = new Image(image.toURI().toString());
                if (!refProducts.containsKey(product.getID())) {
                    refProducts.put(product.getID(), new SoftReference<>(image_product));
                } else if (refProducts.get(product.getID()) == null) {
                    refProducts.replace(product.getID(), new SoftReference(image_product));
                }
            }
        }
        return image_product;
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

    /**
     * Shows the last photo in the display list; an empty list leaves the logo view as it is.
     */
    private void loadImagePub() {
        load_images = true;
        if (list.size() > 0) {
            SetImageSize(list.size() - 1);
        }
    }

    @Override
    public void loadAdditionnals(String typeOrder) {
        System.out.println("++++++++++++++ itemsAdditionnals : " + itemsAdditionnals.size());
    }

    @Override
    public void loadMomentsProducts() {

    }

    /**
     * Fills the product header from the current product field. Portrait and square images are
     * fitted to 10% of the screen height, landscape images to 25% of its width; for a 1080 by 1920
     * screen that is 192 high or 270 wide.
     */
    private void loadInfoProduct() {
        Image image = getImageProduct(product);

        if (image != null) {
            double widthImage = width * 0.25;
            double heightImage = height * 0.1;

            image_product.setImage(image);
            if (image.getHeight() >= image.getWidth()) {
                image_product.setFitHeight(heightImage);
            } else {
                image_product.setFitWidth(widthImage);
            }
            image_product.setPreserveRatio(true);
            image_product.setSmooth(true);
            image_product.setCache(true);
        }
        name_product.setText(product.getName());
    }

    @Override
    public void loadInfoProduct(ProductInfoExt product, String total_order, String total_product, SupplementProduct goption, List<SupplementProduct> options, List<OptionItemOrder> listOptions) {
        pane_parent.getChildren().clear();
        pane_parent.add(pane_products, 0, 0);
        pane_products.getChildren().clear();
        pane_products.add(pane_info_products, 0, 0);
        if (this.product == null) {

            pane_info_products.getChildren().clear();
            pane_info_products.add(header_product, 0, 0);
            pane_info_products.add(pane_options, 0, 1);
            name_group_option.setText("");

            this.product = product;
            loadInfoProduct();

            header_options.getChildren().clear();
            price_product.setText(Formats.CURRENCY.formatValue(product.getPriceSell()));
            // Additional sales use a 2 by 2 grid in 80% of the width and 30% of the height, placed
            // on row 2 under the options.
            if (product.getAdditional_sales() != null && !product.getAdditional_sales().isEmpty()) {
                loadAdditionalProduct(product.getAdditional_sales());
                pane_info_products.add(list_additional_products, 0, 2);
            } else {
                // Without additional sales, row 2 shows the last ad photo held in image_logo; if
                // no photo was ever loaded, logo_additional keeps whatever it already had.
                pane_info_products.add(label_logo_additional, 0, 2);
                loadLogo();
            }

        } else {
            if (groups_options != null && goption != null) {
                selectGoption(goption, listOptions);
            }
        }
    }

    /**
     * Shows the group name in upper case above its option buttons.
     */
    private void selectGoption(SupplementProduct goption, List<OptionItemOrder> listOptions) {
        header_options.getChildren().clear();
        header_options.add(name_group_option, 0, 0);
        name_group_option.setText(goption.getName().toUpperCase());
        loadGridOption(goption, listOptions);
    }

    /**
     * The option area is 0.9 times the width by 0.4836 times the height (0.52 × 0.93), split into
     * 5 by 5 cells; for 1080 by 1920 each cell is 194.4 by about 185.7. With the current
     * constants, max_option is 25, so the last branch sets a 5 by 5 grid. After the 25th button,
     * the row and column reset to 0, so further buttons share cells with earlier ones.
     */
    public void loadGridOption(SupplementProduct Goption, List<OptionItemOrder> listOptions) {
        double width_pane_options = width * 0.9;
        double height_pane_options = height * 0.52 * 0.93;
        double width_option = width_pane_options / MAX_COLUMN_OPTION;
        double height_option = height_pane_options / MAX_LINE_OPTION;
        double max_option = MAX_COLUMN_OPTION * MAX_LINE_OPTION;

        int buttons_of_line = MAX_COLUMN_OPTION;
        int buttons_of_column = MAX_LINE_OPTION;
        if (max_option <= 4) {
            buttons_of_line = 2;
            buttons_of_column = 2;
        } else if (max_option <= 9) {
            buttons_of_line = 3;
            buttons_of_column = 3;
        } else {
            buttons_of_line = MAX_COLUMN_OPTION;
            buttons_of_column = MAX_LINE_OPTION;
        }
        pane_items_options.getChildren().clear();
        int sizeTotal = Goption.getItems().size();
        if (sizeTotal > 0) {
            // When the group has no items, the pane is cleared but buttons_options keeps the
            // previous group's entries.
            buttons_options.clear();
            for (SupplementItemInfo optionItem : Goption.getItems()) {
                Image image = null;
                // Option images are loaded at the 128px size and cached in refOptions.
                image = mImagesUtils.getImageOption(optionItem, refOptions, SIZE_IMAGE_128, true);
                ButtonBoxOptionScreen btnSupplement = new ButtonBoxOptionScreen(Goption, optionItem, width_option, height_option, image, class_size_text_options);
                // Items already chosen at the top level of the order start highlighted; all others
                // get the transparent class.
                if (existOption(optionItem, listOptions) != null) {
                    btnSupplement.getStyleClass().add(BG_SELECTED_OPTION);
                } else {
                    btnSupplement.getStyleClass().add(BG_TRANSPARENT);
                }
                btnSupplement.setWrapText(true);
                // An item whose id repeats an earlier one replaces that button, so only the last
                // button for an id is laid out.
                buttons_options.put(optionItem.getiD(), btnSupplement);
            }
            int column_item = 0;
            int row_item = 0;
            for (Button buttonItem : buttons_options.values()) {
                pane_items_options.add(buttonItem, column_item, row_item);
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

    /**
     * Moment products use a 2-column, 4-line grid in the product area, shown in list_products.
     */
    public void loadProducts(List<ProductInfoExt> products) {
        loadProducts(products, getWidth_Product(), getHeight_Product(), 2, 4, list_products);
    }

    /**
     * Additional sales use a 2 by 2 grid in 80% of the width and 30% of the height.
     */
    public void loadAdditionalProduct(List<ProductInfoExt> products) {
        double height_additional = height * 0.3;
        double width_additional = width * 0.8;
        loadProducts(products, width_additional, height_additional, 2, 2, list_additional_products);
    }

    /**
     * Sizes the last ad photo into half the width and one fifth of the height.
     */
    private void loadLogo() {
        double height_additional = height * 0.2;
        double width_additional = width * 0.5;
        setImageView(image_logo, width_additional, height_additional, logo_additional);
    }

    @Override
    public void selectOption(SupplementItemInfo option) {
        if (buttons_options.get(option.getiD()) != null) {
            Button buttonOption = buttons_options.get(option.getiD());
            selectOption(buttonOption);
        }
    }

    @Override
    public void deselectOption(SupplementItemInfo option) {
        if (buttons_options.get(option.getiD()) != null) {
            Button buttonOption = buttons_options.get(option.getiD());
            deselectOption(buttonOption);
        }
    }

    @Override
    public void setTotalProduct(String text_total) {
        price_product.setText(text_total);
    }

    /**
     * Both checks keep the style list free of duplicates, so calling this twice leaves the same
     * two-state result.
     */
    private void selectOption(Button buttonOption) {
        if (buttonOption.getStyleClass().contains(BG_TRANSPARENT)) {
            buttonOption.getStyleClass().remove(BG_TRANSPARENT);
        }
        if (!buttonOption.getStyleClass().contains(BG_SELECTED_OPTION)) {
            buttonOption.getStyleClass().add(BG_SELECTED_OPTION);
        }
    }

    /**
     * The reverse of selectOption; it is also idempotent.
     */
    private void deselectOption(Button buttonOption) {
        if (buttonOption.getStyleClass().contains(BG_SELECTED_OPTION)) {
            buttonOption.getStyleClass().remove(BG_SELECTED_OPTION);
        }
        if (!buttonOption.getStyleClass().contains(BG_TRANSPARENT)) {
            buttonOption.getStyleClass().add(BG_TRANSPARENT);
        }
    }

    /**
     * Matches only top-level choices: idCarte and idProduct are each -1 or 0, the supplement
     * equals the item id, and there is no parent supplement. Returns the first match, or null.
     * listOptions must be non-null whenever the group has items.
     */
    private OptionItemOrder existOption(SupplementItemInfo optionItem, List<OptionItemOrder> listOptions) {
        for (OptionItemOrder optionItemOrder : listOptions) {
            if (((optionItemOrder.getIdCarte() == -1) || (optionItemOrder.getIdCarte() == 0))
                    && ((optionItemOrder.getIdProduct() == -1) || (optionItemOrder.getIdProduct() == 0))
                    && (optionItemOrder.getSupplement() == optionItem.getiD())
                    && (optionItemOrder.getParent_supplement_id() == 0)) {
                return optionItemOrder;
            }
        }
        return null;
    }

    /**
     * Builds the additional-products strip: 2 columns by 1 line, so 2 buttons per page, in 60% of
     * the width and 15% of the height.
     */
    public void loadAdditionals() {
        double height_additional = height * 0.15;
        double width_additional = width * 0.6;
        loadProducts(itemsAdditionnals, width_additional, height_additional, 2, 1, list_additionals);
    }

    /**
     * Adds lib/X64 or lib/X86, relative to the working directory, to the native search path for
     * libvlc, then starts the player and the collection timer. On Windows, a 64-bit OS is detected
     * by the ProgramFiles(x86) variable; elsewhere, by "64" in os.arch. A java.home containing
     * "(x86)" then forces X86; for example, a 32-bit JVM on 64-bit Windows loads from lib/X86.
     */
    private void loadFirstView() {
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
            // The search path must be set before initPlayer creates the MediaPlayerFactory, which
            // loads the native library.
            NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(),
                    "lib/X64");
        } else {
            NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(),
                    "lib/X86");
        }

        video_exist = true;
        initPlayer();
        // periodically force a garbage collection while the video is playing
        timer_garbage = new java.util.Timer();
        // java.util.Timer runs this task on its own background thread, first at once and then
        // every 60000 ms.
        timer_garbage.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                System.gc();
                System.runFinalization();
            }
        }, 0, TIMER_GARBAGE_COLLECT);

        double height_image_background = height_media * 0.35;

        Image image_home = null;
    }

    /**
     * Starts the video only when video mode is configured and the file was found.
     */
    public void startPlayer() {
        if (AppLocal.TYPE_MEDIA_HOME != null && AppLocal.TYPE_MEDIA_HOME.equalsIgnoreCase("Video") && video_exist) {
            this.startPlayerVideo();
        }
    }

    /**
     * The player and its surface must be created before startPlayerVideo calls play.
     */
    public void initPlayer() {
        fit_height = (int) height_media;
        initVlcjMediaPlayer();
        this.startPlayerVideo();
    }

    /**
     * Sets repeat so the video loops, plays VIDEO_FILE, and starts a new AnimationTimer whose
     * handle does nothing. reloadPhoto and loadMediaFirstPage call this again, which issues play
     * again on the same player. Any exception, including one from a player that was never created,
     * is only logged.
     */
    public void startPlayerVideo() {
        {
            try {
                embeddedMediaPlayer.controls().setRepeat(true);
                embeddedMediaPlayer.media().play(VIDEO_FILE);
                mAnimationTimer = new AnimationTimer() {
                    @Override
                    public void handle(long now) {
                    }
                };
                startTimerVideo();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Initialise the JavaFX guff.
     */
    private void initVlcjMediaPlayer() {
        try {
            // Stretches frames to exactly the screen width by height_media, since the aspect ratio
            // is not preserved.
            player_canvas.setFitHeight(height_media);
            player_canvas.setFitWidth(width);
            player_canvas.setPreserveRatio(false);
            player_canvas.setSmooth(false);
            mediaPlayerFactory = new MediaPlayerFactory();
            embeddedMediaPlayer = mediaPlayerFactory.mediaPlayers().newEmbeddedMediaPlayer();
            embeddedMediaPlayer.events().addMediaPlayerEventListener(new MediaPlayerEventAdapter() {
                @Override
                public void playing(MediaPlayer mediaPlayer) {

                }

                @Override
                public void paused(MediaPlayer mediaPlayer) {

                }

                @Override
                public void stopped(MediaPlayer mediaPlayer) {

                }

                @Override
                public void timeChanged(MediaPlayer mediaPlayer, long newTime) {

                }

            });
            // Routes decoded frames into player_canvas; this must happen before play, and
            // initPlayer keeps that order.
            embeddedMediaPlayer.videoSurface().set(ImageViewVideoSurfaceFactory.videoSurfaceForImageView(player_canvas));
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Takes the first home photo from images/photosBorne; when there is none, or the file does not
     * exist, setImageHome falls back to the configured logo.
     */
    private void loadPhotos() {
        try {
            Image image_home = null;
            List<PhotoDispaly> imgs = AppLocal.dlSales.getHomeBornePhoto();
            if (imgs.size() > 0) {
                File image_file = m_FilerUtils.getFileFullPath("images/photosBorne/" + imgs.get(0).getPath());
                if (image_file.exists()) {
                    image_home = new Image(image_file.toURI().toString());
                    System.out.println("++++++++++++++++ image_home" + image_home);
                }
            }
            setImageHome(image_home, logo, (int) height_media, AppLocal.LOGO_BORNE);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Restarts the video in video mode, or reloads the home photo otherwise.
     */
    public void loadMediaFirstPage() {
        if (AppLocal.TYPE_MEDIA_HOME != null && AppLocal.TYPE_MEDIA_HOME.equalsIgnoreCase("Video")) {
            if (this.video_exist) {
                this.startPlayerVideo();
            }
        } else {
            loadPhotos();
        }
    }

    /**
     * Returns the root to the idle logo stack and restarts the video when one exists.
     */
    public void reloadPhoto() {
        pane_parent.getChildren().clear();
        pane_parent.add(stack_pane_logo, 0, 0);
        if (video_exist) {
            this.startPlayerVideo();
        }
    }

    /**
     * Fallback order: the given image, then the named file under user.home/images/logos, then a
     * bundled logo resource. Found images are fitted to the given height; the bundled logo is
     * fitted to 70% of the width. A failure to load the bundled resource is only logged.
     */
    private void setImageHome(Image image_home, ImageView background, double height, String path) {
        System.out.println("+++++++++++ AppLocal.LOGO_BORNE : " + AppLocal.LOGO_BORNE);
        System.out.println("+++++++++ path : " + path);
        if (image_home == null && path != null && !path.isEmpty()) {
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
            try {
                Image img_logo = new Image(getClass().getResource(
                        "/com/telvozo/images/logo_norrebex.png").toURI().toString());
                background.setImage(img_logo);
                background.setFitWidth(width * 0.7);
                background.setPreserveRatio(true);
                background.setSmooth(true);
                background.setCache(true);

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * mAnimationTimer must already be assigned; startPlayerVideo creates it just before calling
     * this.
     */
    private void startTimerVideo() {
        mAnimationTimer.start();
    }
}
