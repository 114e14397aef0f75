/*
 * Runs a kiosk popup that offers extra products, either side items or, when
 * global_additional_sales is set, desserts, and lets the customer pick them and set their
 * quantities. An init overload stores the stage and inputs. initializer then sizes the grid and
 * popup from the item count and calls loadAdditionnals, which builds one PaneAdditional per
 * product, wires its buttons, marks the ones already chosen and hands the panes to showAdditionals
 * for paging. Choices are written directly into the shared AppLocal.ticketBorne as ticket lines,
 * and in dessert mode also into listChoiceAdditionnals. After the stage closes, the caller reads
 * the result array through getResult to learn whether a product still needs handling and which
 * one.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.PaneAdditional;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.components.views.ButtonBoxAdditional;
import com.telvozo.components.views.ButtonBoxAdditionalQtt;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class ProductAdditionalController extends AbstractController implements RootController {

    /**
     * Popup window that valider, cancel, returnToCatalog and loadAdditionelOptions close; each
     * init overload sets it before initializer runs.
     */
    private Stage stage;
    // result[0]: whether a product was chosen, result[1]: the chosen product
    private Object[] result;
    /**
     * Hex strings resolved once from AppLocal settings and reused in the inline CSS of select and
     * deselect.
     */
    private String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);

    /**
     * Popup size as a share of the screen, chosen in initializer from the item count; the view
     * area for the panes is derived from it.
     */
    private double height_popUp, width_popUp;

    /**
     * Empty lists created on each initializer run and handed to loadInfoProduct and addTicketLine;
     * nothing in this class adds to them.
     */
    private List<ItemOrderInfo> listChoiceIngredient;
    private List<OptionItemOrder> listChoiceSupplement;
    private List<ProductTicket> listProducts;

    /**
     * Area available for product panes: 90% of the popup width and 0.9 cubed (0.729) of the popup
     * height.
     */
    private double WIDTH_VIEW_ADDITIONAL, HEIGHT_VIEW_ADDITIONAL;
    /**
     * Index of the page on screen, 0-based, kept within 0..number_page_additional-1 by the paging
     * methods.
     */
    private int page_additional;

    private boolean product_additionnel;
    /**
     * Local bounds of each product image, in the order of itemsAdditionnals; loadImagesProducts
     * measures them and passes them to getMax to resize the panes.
     */
    private List<Double> image_additionnal_height;
    private List<Double> image_additionnal_width;
    /**
     * Grid limits per page; initializer starts from the kiosk orientation and then overrides them
     * by item count.
     */
    private int MAX_LINE_ADDITIONNAL, MAX_COLUMN_ADDITIONNAL;
    /**
     * Products offered in the popup; must be non-null before initializer runs, since it reads its
     * size, and only the Object-taking init overloads set it.
     */
    private List<ProductInfoExt> itemsAdditionnals;
    /**
     * Choices made in dessert mode, searched by existAdditionnal for a product's position; read or
     * changed only when global_additional_sales is true.
     */
    private List<ProductInfoExt> listChoiceAdditionnals;
    /**
     * Size of one product cell, first derived from the view area and grid limits, then possibly
     * replaced from image bounds in loadImagesProducts.
     */
    private double height_paneProduct, width_paneProduct;
    /**
     * Image views keyed by product ID, rebuilt on each loadAdditionnals run.
     */
    private HashMap<Integer, ImageView> imagesViewProducts;
    private int number_page_additional;
    /**
     * One grid per page, filled by rangAdditionals; reset sets it to null when the popup closes
     * through returnToCatalog or loadAdditionelOptions.
     */
    private GridPane[] panes_additionals;
    /**
     * Dessert mode switch: changes the title, makes existAdditionnal consult
     * listChoiceAdditionnals and makes ticket-line lookups use indice_line_dessert.
     */
    private boolean global_additional_sales;

    @FXML
    GridPane pane_preview_additional;

    @FXML
    Button btn_additional_previous;

    @FXML
    GridPane list_additional;

    @FXML
    GridPane pane_next_additional;

    @FXML
    Button btn_additional_next;

    @FXML
    Label title;
    @FXML
    Button btn_valid_additional;

    /**
     * Cells in display order, including the blank spacer labels added when there are exactly two
     * products.
     */
    List<Node> paneAdditionnals;
    /**
     * Scale applied to each cell; stays 1 except for a single product, where the cell shrinks to
     * 80%.
     */
    private double percent_height = 1, percent_width = 1;
    /**
     * Font size in points for product names, smaller as more products are shown (20, 18, 14 or
     * 12).
     */
    private int size_text;
    private ItemService mItemService;
    /**
     * Count of panes marked as chosen during the last loadAdditionnals; later clicks do not change
     * it.
     */
    private int selected_items;

    /**
     * Read by the caller after the stage closes; result[0] holds a Boolean.
     */
    public Object[] getResult() {
        return result;
    }

    /**
     * Order matters: the lists and result must exist before the size settings, and those settings
     * must be final before loadAdditionnals, which divides the view area by MAX_COLUMN_ADDITIONNAL
     * and MAX_LINE_ADDITIONNAL.
     */
    private void initializer() throws URISyntaxException, BasicException {
        listChoiceIngredient = new ArrayList<>();
        listChoiceSupplement = new ArrayList<>();
        listProducts = new ArrayList<>();
        m_FilerUtils = FilerUtils.getInstance();

        // These defaults mean nothing is passed back, so any close that does not set them reports
        // false.
        result = new Object[2];
        result[0] = false;
        result[1] = null;

        imagesViewProducts = new HashMap<>();
        paneAdditionnals = new ArrayList<>();
        image_additionnal_height = new ArrayList<>();
        image_additionnal_width = new ArrayList<>();

        Image imageNext = new Image(getClass().getResource("/com/telvozo/images/down_arrow.gif").toURI().toString(), 40, 30, false, false);
        Image imagebPrevious = new Image(getClass().getResource("/com/telvozo/images/up_arrow.gif").toURI().toString(), 40, 30, false, false);

        btn_additional_previous.setGraphic(new ImageView(imagebPrevious));
        btn_additional_next.setGraphic(new ImageView(imageNext));

        color_backgound = "#FFFFFF";
        MAX_LINE_ADDITIONNAL = AppLocal.type_borne.equals("horizontal") ? 2 : 3;
        MAX_COLUMN_ADDITIONNAL = 3;

        super.init();
        String title_additional = "Un accompagnement, peut-être ?";
        title.setText(global_additional_sales ? "UN PETIT DESSERT ?".toUpperCase() : title_additional.toUpperCase());

        // Item count picks the layout: 1 product gives a 1x1 grid with an 80% cell and 20pt names;
        // 2 to 4 give 2x2 and 18pt; 5 or 6 keep the orientation defaults (2 or 3 lines by 3
        // columns) and 14pt; more use 12pt. An empty list falls into the 2x2 branch.
        if (itemsAdditionnals.size() == 1) {
            btn_valid_additional.setText("AJOUTER");
            MAX_LINE_ADDITIONNAL = 1;
            MAX_COLUMN_ADDITIONNAL = 1;
            percent_height = .8;
            percent_width = .8;
            size_text = 20;
        } else if (itemsAdditionnals.size() <= 4) {
            MAX_LINE_ADDITIONNAL = 2;
            MAX_COLUMN_ADDITIONNAL = 2;
            size_text = 18;
        } else if (itemsAdditionnals.size() <= 6) {
            size_text = 14;
        } else {
            size_text = 12;
        }

        // Example on a 1920x1080 screen with five products: popup 1728x972, so the view area is
        // 1555.2 wide and 972*0.729 = 708.588 high.
        if (itemsAdditionnals.size() <= 4) {
            width_popUp = AppVarUtils.getScreenDimension().getWidth() * .8;
            height_popUp = AppVarUtils.getScreenDimension().getHeight() * .70;
        } else {
            width_popUp = AppVarUtils.getScreenDimension().getWidth() * .9;
            height_popUp = AppVarUtils.getScreenDimension().getHeight() * .9;
        }

        WIDTH_VIEW_ADDITIONAL = width_popUp * .9;
        HEIGHT_VIEW_ADDITIONAL = (height_popUp * .9) * .9 * .9;
        mItemService = ItemService.getInstance();

        loadAdditionnals();
    }

    @Override
    public void init(Stage mStage) {
        try {
            stage = mStage;
            initializer();
        } catch (URISyntaxException ex) {
            Logger.getLogger(ProductAdditionalController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (BasicException ex) {
            Logger.getLogger(ProductAdditionalController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage, Object object) {
        try {
            stage = mStage;
            if (object != null) {
                itemsAdditionnals = (List<ProductInfoExt>) object;
            }
            initializer();
        } catch (URISyntaxException | BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        try {
            stage = mStage;
            if (objects != null) {
                global_additional_sales = (boolean) objects[0];
                itemsAdditionnals = (List<ProductInfoExt>) objects[1];
                dlSales = (DataLogicSales) objects[2];
                dlItems = (DataLogicItems) objects[3];
                refProducts = (HashMap) objects[4];
                listChoiceAdditionnals = (List<ProductInfoExt>) objects[5];
            }
            initializer();
        } catch (URISyntaxException | BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * With a single product that was already chosen when the panes were loaded, passes a copy of
     * it back with result[0] set to true. Otherwise the popup closes with result[0] false; lines
     * already added by clicks stay in the ticket, because choices are applied as they are made.
     */
    public void valider() {
        if (itemsAdditionnals.size() == 1 && selected_items != 0) {
            try {
                // Cloning gives the caller its own copy, so loadInfoProduct does not change the
                // offered product.
                ProductInfoExt product = (ProductInfoExt) itemsAdditionnals.get(0).clone();
                result[1] = product;
                loadInfoProduct(product, false, listChoiceSupplement);
                result[0] = true;
                stage.close();
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        } else {
            result[0] = false;
            stage.close();
        }
    }

    /**
     * Rebuilds every cell from itemsAdditionnals. Example with one product on a 1920x1080 screen:
     * the view area is 1382.4 by 551.124, so the cell is 1382.4*0.8 = 1105.92 wide and 551.124*0.8
     * = 440.8992 high, before loadImagesProducts adjusts it from image bounds. The confirm button
     * reads VALIDER if any product is already chosen and PASSER if none is.
     */
    public void loadAdditionnals() throws BasicException {
        Pos postion_price = price_positions.get(price_position);
        paneAdditionnals.clear();
        width_paneProduct = WIDTH_VIEW_ADDITIONAL / MAX_COLUMN_ADDITIONNAL;
        height_paneProduct = HEIGHT_VIEW_ADDITIONAL / MAX_LINE_ADDITIONNAL;
        image_additionnal_height.clear();
        image_additionnal_width.clear();
        imagesViewProducts.clear();

        // Scaling happens before the images load, so they are fitted to the shrunk cell.
        width_paneProduct *= percent_width;
        height_paneProduct *= percent_height;
        loadImagesProducts(itemsAdditionnals);

        // With two products, a blank label goes before and after them, giving four cells; when two
        // cells fit per line, the products land on separate rows in opposite columns.
        if (itemsAdditionnals.size() == 2) {
            Label first_label = new Label();
            first_label.setPrefHeight(height_paneProduct);
            first_label.setPrefWidth(width_paneProduct);
            paneAdditionnals.add(first_label);
        }
        selected_items = 0;
        for (ProductInfoExt product : itemsAdditionnals) {
            ImageView imageProduct = imagesViewProducts.get(product.getID()) != null ? imagesViewProducts.get(product.getID()) : null;
            int indice = indice_line_additional(product.getID());
            // Sets the product's price from its first size for the current ticket type before the
            // pane shows it.
            mItemService.setPriceOfFirstSize(product, AppLocal.ticketBorne.getType());
            GridPane paneProduct
                    = new PaneAdditional()
                    .product(product)
                    .height_additionnal(height_paneProduct)
                    .width_additionnal(width_paneProduct)
                    .price_position(postion_price)
                    .image_product(imageProduct)
                    .indice_line_additional(indice)
                    .build();

            // PaneAdditional exposes its controls through the node properties map; a key may be
            // absent, so each one is checked before its handler is attached.
            if (paneProduct.getProperties().get("increaseQtt") != null) {
                ((Button) (Button) paneProduct.getProperties().get("increaseQtt")).setOnAction(mEventHandlerAddtionalIncreaseAction);
            }

            if (paneProduct.getProperties().get("decreaseQtt") != null) {
                ((Button) (Button) paneProduct.getProperties().get("decreaseQtt")).setOnAction(mEventHandlerAddtionalDecreaseAction);
            }

            if (paneProduct.getProperties().get("button") != null) {
                ((Button) (Button) paneProduct.getProperties().get("button")).setOnAction(mEventHandlerAddtionalAction);
            }

            // A product counts as chosen if it is in the dessert choice list (dessert mode) or
            // already has a ticket line, so reopening the popup shows earlier choices as selected.
            if (existAdditionnal(product.getID()) != -1) {
                select(paneProduct);
                selected_items++;
            } else {
                deselect(paneProduct);
            }
            paneAdditionnals.add(paneProduct);

        }
        if (itemsAdditionnals.size() == 2) {
            Label last_label = new Label();
            last_label.setPrefHeight(height_paneProduct);
            last_label.setPrefWidth(width_paneProduct);
            paneAdditionnals.add(last_label);
        }
        showAdditionals();
        if (selected_items > 0) {
            btn_valid_additional.setText("VALIDER");
        } else {
            btn_valid_additional.setText("PASSER");
        }

    }

    public void cancel() {
        stage.close();
    }

    private double getWidth_additionnals() {
        // Screen width less 4, less 5 per column; with 3 columns on a 1920-wide screen, 1920 - 4 -
        // 15 = 1901.
        return AppVarUtils.getScreenDimension().getWidth() - 4 - 5 * MAX_COLUMN_ADDITIONNAL;
    }

    private double getHeight_additionnals() {
        // 75% of the screen height, then 90% of that, so 0.675 of it; 1080 gives 729.
        return (AppVarUtils.getScreenDimension().getHeight() * 0.75) * 0.90;
    }

    /**
     * Plus-button handler: the source button carries its product, pane, quantity label and main
     * product button, and all four must be present before addAdditionnal runs; errors are logged,
     * not rethrown.
     */
    private EventHandler mEventHandlerAddtionalIncreaseAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxAdditionalQtt mButtonSource = (ButtonBoxAdditionalQtt) event.getSource();
            if (mButtonSource != null && mButtonSource.getmProductInfoExt() != null && mButtonSource.getPaneProduct() != null && mButtonSource.getLabelQtt() != null && mButtonSource.getBtnProdcut() != null) {
                try {
                    addAdditionnal(mButtonSource.getmProductInfoExt(), mButtonSource.getPaneProduct(), (Button) mButtonSource.getBtnProdcut(), mButtonSource.getLabelQtt());
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    private EventHandler mEventHandlerAddtionalDecreaseAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxAdditionalQtt mButtonSource = (ButtonBoxAdditionalQtt) event.getSource();
            if (mButtonSource != null && mButtonSource.getmProductInfoExt() != null && mButtonSource.getPaneProduct() != null && mButtonSource.getLabelQtt() != null && mButtonSource.getBtnProdcut() != null) {
                decreaseAdditionnal(mButtonSource.getmProductInfoExt(), mButtonSource.getPaneProduct(), (Button) mButtonSource.getBtnProdcut(), mButtonSource.getLabelQtt());
            }
        }
    };

    /**
     * The first press on an unchosen product goes through chooseAdditionnal, which adds the line
     * at quantity 1. Later presses raise the matching ticket line's multiply by 1 and refresh the
     * label; if no line is found, nothing happens.
     */
    public void addAdditionnal(ProductInfoExt product, GridPane paneProduct, Button btnProdcut, Label labelQtt) throws BasicException, URISyntaxException {
        if (existAdditionnal(product.getID()) == -1) {
            chooseAdditionnal(product, paneProduct, btnProdcut, labelQtt);
        } else if (indice_line_additional(product.getID()) != -1) {
            AppLocal.ticketBorne.getLine(indice_line_additional(product.getID())).setMultiply(AppLocal.ticketBorne.getLine(indice_line_additional(product.getID())).getMultiply() + 1);
            labelQtt.setText(printMultiplity(AppLocal.ticketBorne.getLine(indice_line_additional(product.getID())).getMultiply()));
        }
    }

    /**
     * Minus at quantity 1 unchooses the product: it restyles the pane, drops the product from the
     * dessert list, clears the label and removes the ticket line. Above 1 it only subtracts one,
     * so 3 becomes 2.
     */
    public void decreaseAdditionnal(ProductInfoExt product, GridPane paneProduct, Button btnProdcut, Label labelQtt) {
        if (existAdditionnal(product.getID()) != -1 && indice_line_additional(product.getID()) != -1) {
            double unit = AppLocal.ticketBorne.getLine(indice_line_additional(product.getID())).getMultiply();
            if (unit == 1) {
                deselect(paneProduct);
                if (global_additional_sales) {
                    // existAdditionnal returns an int position, so List.remove(int) removes by
                    // index here rather than by object.
                    listChoiceAdditionnals.remove(existAdditionnal(product.getID()));
                }
                labelQtt.setText("");
                removeLine_additional(product);
            } else {
                AppLocal.ticketBorne.getLine(indice_line_additional(product.getID())).setMultiply(AppLocal.ticketBorne.getLine(indice_line_additional(product.getID())).getMultiply() - 1);
                labelQtt.setText(printMultiplity(AppLocal.ticketBorne.getLine(indice_line_additional(product.getID())).getMultiply()));
            }

        }
    }

    /**
     * Returns a position, or -1 when the product is absent. In dessert mode this is the index of
     * the last matching entry in listChoiceAdditionnals, since the loop does not stop at a match;
     * otherwise it is the ticket line index.
     */
    public int existAdditionnal(int product) {
        if (global_additional_sales) {
            int i = 0, found = -1;
            for (ProductInfoExt item : listChoiceAdditionnals) {
                if (item.getID() == product) {
                    found = i;
                }
                i++;
            }
            return found;
        }
        return indice_line_additional(product);
    }

    /**
     * Looks the line up again and removes it from the ticket's line list by object; does nothing
     * when no line exists.
     */
    private void removeLine_additional(ProductInfoExt product) {
        if (indice_line_additional(product.getID()) != -1) {
            TicketLineInfo line = AppLocal.ticketBorne.getLine(indice_line_additional(product.getID()));
            AppLocal.ticketBorne.getLines().remove(line);
        }
    }

    /**
     * Main product-button handler; it passes the button itself as the product button and needs the
     * product, pane and quantity label to be set.
     */
    private EventHandler mEventHandlerAddtionalAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxAdditional mButtonSource = (ButtonBoxAdditional) event.getSource();
            if (mButtonSource != null && mButtonSource.getmProductInfoExt() != null && mButtonSource.getPaneProduct() != null && mButtonSource.getLabelQtt() != null) {
                try {
                    chooseAdditionnal(mButtonSource.getmProductInfoExt(), mButtonSource.getPaneProduct(), mButtonSource, mButtonSource.getLabelQtt());
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };

    /**
     * Toggles a product. Choosing works on a clone: if the clone has ingredients or supplements,
     * the popup closes and hands it back through result so the caller can show the options;
     * otherwise it goes into the ticket at quantity 1, and into the dessert list in dessert mode.
     * Choosing an already chosen product removes it.
     */
    public void chooseAdditionnal(ProductInfoExt product, GridPane paneProduct, Button btnProdcut, Label labelQtt) throws BasicException, URISyntaxException {
        ProductInfoExt chosen_product = (ProductInfoExt) product.clone();
        if (existAdditionnal(chosen_product.getID()) == -1) {
            select(paneProduct);
            labelQtt.setText("1");
            loadInfoProduct(chosen_product, false, listChoiceSupplement);
            if (chosen_product.getIngredients().size() > 0 || chosen_product.getSupplements().size() > 0) {
                loadAdditionelOptions(chosen_product);
            } else {
                if (global_additional_sales) {
                    listChoiceAdditionnals.add(chosen_product);
                }
                addTicketLine(chosen_product, chosen_product.getPriceSell(), listChoiceSupplement, listChoiceIngredient, listProducts, global_additional_sales, null, null, 1, !global_additional_sales, false);
                btn_valid_additional.setText("VALIDER");
            }

        } else {
            deselect(paneProduct);
            if (global_additional_sales) {
                listChoiceAdditionnals.remove(existAdditionnal(chosen_product.getID()));
            }
            labelQtt.setText("");
            removeLine_additional(chosen_product);
        }

    }

    private double getMinHeightAdditionnal() {
        // Lower bound for a cell's height when images are short: the view height split evenly
        // among the lines, without the single-product 80% scale.
        return HEIGHT_VIEW_ADDITIONAL / MAX_LINE_ADDITIONNAL;
    }

    /**
     * Marks a pane as chosen: rounded kiosk-colour background, kiosk text colour, and a footer
     * rebuilt with the minus button, quantity label and plus button in that order, skipping any
     * that are missing.
     */
    private void select(GridPane paneProduct) {
        if (paneProduct.getProperties().get("paneInfoProduct") != null) {
            GridPane paneInfoProduct = (GridPane) (GridPane) paneProduct.getProperties().get("paneInfoProduct");
            paneInfoProduct.setStyle("-fx-background-radius: 2em; -fx-background-color: " + color_hex + ";");
        }
        if (paneProduct.getProperties().get("button") != null) {
            Button btnProduct = (Button) (Button) paneProduct.getProperties().get("button");
            btnProduct.setStyle("-fx-background-color: transparent;-fx-text-fill: #ffffff;");
        }
        if (paneProduct.getProperties().get("name") != null) {
            Label nameProduct = (Label) (Label) paneProduct.getProperties().get("name");
            nameProduct.setStyle("-fx-font-size: " + size_text + "pt; -fx-text-fill: " + text_color_borne_hex + ";");
        }
        if (paneProduct.getProperties().get("priceProduct") != null) {
            Label priceProduct = (Label) (Label) paneProduct.getProperties().get("priceProduct");

            priceProduct.setStyle("-fx-font-size: 14pt; -fx-text-fill: " + text_color_borne_hex + "; -fx-border-color: " + color_hex + "; -fx-background-color: " + color_hex + ";");
        }
        if (paneProduct.getProperties().get("footer") != null) {
            GridPane paneFooter = (GridPane) (GridPane) paneProduct.getProperties().get("footer");
            paneFooter.getChildren().clear();
            int index = 0;
            if (paneProduct.getProperties().get("decreaseQtt") != null) {
                Button decreaseQtt = (Button) (Button) paneProduct.getProperties().get("decreaseQtt");
                paneFooter.add(decreaseQtt, index++, 0);
            }
            if (paneProduct.getProperties().get("labelQtt") != null) {
                Label labelQtt = (Label) (Label) paneProduct.getProperties().get("labelQtt");
                paneFooter.add(labelQtt, index++, 0);
            }
            if (paneProduct.getProperties().get("increaseQtt") != null) {
                Button increaseQtt = (Button) (Button) paneProduct.getProperties().get("increaseQtt");
                paneFooter.add(increaseQtt, index++, 0);
            }
        }
    }

    /**
     * Reverse of select: transparent background, black name text, white price text and an empty
     * footer, so the quantity controls disappear.
     */
    private void deselect(GridPane paneProduct) {
        if (paneProduct.getProperties().get("paneInfoProduct") != null) {
            GridPane paneInfoProduct = (GridPane) (GridPane) paneProduct.getProperties().get("paneInfoProduct");
            paneInfoProduct.setStyle("-fx-background-color: transparent;");
        }
        if (paneProduct.getProperties().get("priceProduct") != null) {
            Label priceProduct = (Label) (Label) paneProduct.getProperties().get("priceProduct");
            priceProduct.setStyle("-fx-font-size: 14pt; -fx-text-fill: #ffffff; -fx-border-color: " + color_hex + "; -fx-background-color: " + color_hex + ";");
        }
        if (paneProduct.getProperties().get("button") != null) {
            Button btnProduct = (Button) (Button) paneProduct.getProperties().get("button");
            btnProduct.setStyle("-fx-background-color: transparent;-fx-text-fill: #000000;");
        }
        if (paneProduct.getProperties().get("name") != null) {
            Label nameProduct = (Label) (Label) paneProduct.getProperties().get("name");
            nameProduct.setStyle("-fx-font-size: " + size_text + "pt; -fx-text-fill: #000000;");
        }
        if (paneProduct.getProperties().get("footer") != null) {
            GridPane paneFooter = (GridPane) (GridPane) paneProduct.getProperties().get("footer");
            paneFooter.getChildren().clear();
        }
    }

    /**
     * Horizontal kiosks fit each image to 60% (70% when names are hidden) of the cell height and
     * take the cell width from getMax over the image widths. Other orientations fit each image to
     * the cell width and derive the cell height from the image heights. Example, vertical, with a
     * minimum of 354.294: a 300 result gives 300/0.6 = 500 and is kept, while 200 gives 333.3 and
     * is raised to 354.294.
     */
    private void loadImagesProducts(List<ProductInfoExt> products) {
        double percent_height_image = AppLocal.HIDE_NAME_PRODUCTS ? .7 : .6;
        double heightImage = height_paneProduct * percent_height_image;
        double widthImage = width_paneProduct;
        for (ProductInfoExt product : products) {
            Image imageProduct = getImageProduct(product);

            ImageView imageView = new ImageView();
            imageView.setImage(imageProduct);
            if (AppLocal.type_borne.equals("horizontal")) {
                imageView.setFitHeight(heightImage);
            } else {
                imageView.setFitWidth(widthImage);
            }
            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);
            imageView.setCache(true);
            // Bounds are read right after fitting with the ratio preserved, so they reflect the
            // scaled size.
            image_additionnal_height.add(imageView.getBoundsInLocal().getHeight());
            image_additionnal_width.add(imageView.getBoundsInLocal().getWidth());
            imagesViewProducts.put(product.getID(), imageView);
        }
        if (AppLocal.type_borne != null) {
            if (AppLocal.type_borne.equals("horizontal")) {
                if (image_additionnal_width.size() > 0) {
                    width_paneProduct = getMax(image_additionnal_width);
                }
            } else {
                if (image_additionnal_height.size() > 0) {
                    height_paneProduct = getMax(image_additionnal_height) / percent_height_image;
                    height_paneProduct = height_paneProduct < getMinHeightAdditionnal() ? getMinHeightAdditionnal() : height_paneProduct;
                }
            }
        }

    }

    /**
     * Goes to the previous page; the next arrow is always restored, and the previous arrow only
     * while not on the first page. Does nothing on page 0.
     */
    public void lastPaneAdditionnal() {
        if (page_additional > 0) {
            page_additional--;
            list_additional.getChildren().clear();
            list_additional.add(panes_additionals[page_additional], 0, 0);
            pane_next_additional.getChildren().clear();
            pane_next_additional.add(btn_additional_next, 0, 0);
            if (page_additional == 0) {
                pane_preview_additional.getChildren().clear();
            } else {
                pane_preview_additional.getChildren().clear();
                pane_preview_additional.add(btn_additional_previous, 0, 0);
            }
        }
    }

    /**
     * Goes to the next page, mirroring lastPaneAdditionnal, and hides the next arrow on the last
     * page. Does nothing when already on the last page.
     */
    public void nextPageAdditionnal() {
        if (page_additional < number_page_additional - 1) {
            page_additional++;
            list_additional.getChildren().clear();
            list_additional.add(panes_additionals[page_additional], 0, 0);
            pane_preview_additional.getChildren().clear();
            pane_preview_additional.add(btn_additional_previous, 0, 0);
            if (page_additional == number_page_additional - 1) {
                pane_next_additional.getChildren().clear();
            } else {
                pane_next_additional.getChildren().clear();
                pane_next_additional.add(btn_additional_next, 0, 0);
            }
        }
    }

    /**
     * Shows page 0 with no previous arrow, and a next arrow only if there are several pages; with
     * no cells nothing is shown.
     */
    private void showAdditionals() {
        rangAdditionals();
        pane_preview_additional.getChildren().clear();
        list_additional.getChildren().clear();
        pane_next_additional.getChildren().clear();
        if (number_page_additional > 0) {
            page_additional = 0;
            list_additional.add(panes_additionals[page_additional], 0, 0);
            if (number_page_additional > 1) {
                pane_next_additional.add(btn_additional_next, 0, 0);
            }
        }

    }

    /**
     * Splits the cells into pages. Columns per line are how many cells fit the view width, capped
     * at MAX_COLUMN_ADDITIONNAL; lines per page are the rounded ratio of view height to cell
     * height. Example: 7 cells, 3 columns and 2 lines give ceil(7/6) = 2 pages, with 6 cells on
     * the first and 1 on the second.
     */
    private void rangAdditionals() {
        double height_items = HEIGHT_VIEW_ADDITIONAL;
        int buttons_of_line = (int) (WIDTH_VIEW_ADDITIONAL / width_paneProduct);
        buttons_of_line = buttons_of_line > MAX_COLUMN_ADDITIONNAL ? MAX_COLUMN_ADDITIONNAL : buttons_of_line;
        // max_lines is a double, so the page-count division below is done in floating point and
        // ceil rounds a partial page up.
        double max_lines = (int) Math.round(height_items / height_paneProduct);
        number_page_additional = (int) Math.ceil(paneAdditionnals.size() / (max_lines * buttons_of_line));

        panes_additionals = new GridPane[number_page_additional];
        for (int i = 0; i < number_page_additional; i++) {
            panes_additionals[i] = new GridPane();
            panes_additionals[i].setVgap(10);
            panes_additionals[i].setHgap(10);
            panes_additionals[i].setAlignment(Pos.CENTER);
            panes_additionals[i].setStyle("-fx-background-color: transparent;");
        }

        int index_item = 0, column_item = 0, row_item = 0;
        // Cells are gathered into a line pane, which is added to the current page once it is full;
        // when the page's last line is full, the next page starts.
        GridPane pane_line_items = getPaneLineItem();
        int step = 0;
        for (Node itemAdditional : paneAdditionnals) {
            pane_line_items.add(itemAdditional, column_item, 0);
            // with three items, the first one gets a line of its own
            if (column_item < buttons_of_line - 1 && !(itemsAdditionnals.size() == 3 && step == 0)) {
                column_item++;
            } else {
                panes_additionals[index_item].add(pane_line_items, 0, row_item);

                if (row_item < max_lines - 1) {
                    row_item++;
                    column_item = 0;
                    pane_line_items = getPaneLineItem();
                } else {
                    index_item++;

                    row_item = 0;
                    column_item = 0;
                    pane_line_items = getPaneLineItem();
                }
            }
            step++;
        }

        // Adds the last, partly filled line. An empty line is skipped, which also covers the case
        // where the final cell filled a page exactly and index_item moved past the array.
        if (pane_line_items.getChildren().size() > 0) {
            panes_additionals[index_item].add(pane_line_items, 0, row_item);
        }
    }

    /**
     * Closes without passing anything back.
     */
    public void returnToCatalog() {
        result[0] = false;
        reset();
        stage.close();
    }

    /**
     * Passes the product back with result[0] true so the caller can show its options.
     */
    private void loadAdditionelOptions(ProductInfoExt chosen_product) {
        result[0] = true;
        result[1] = chosen_product;
        reset();
        stage.close();
    }

    private int indice_line_additional(int id_additional) {
        // Callers treat -1 as no matching ticket line.
        return global_additional_sales ? super.indice_line_dessert(id_additional) : super.indice_line_additional_sale(id_additional);
    }

    private void reset() {
        panes_additionals = null;
    }
}
