/*
 * Shared base for JavaFX ordering-screen controllers. It styles option buttons as selected or not,
 * splits button lists into pages of GridPanes, and fills a product's missing ingredients,
 * supplements, cartes, sub-products, allergens and nutrition values from DataLogicSales and
 * DataLogicItems. It also builds TicketLineInfo entries appended to the shared
 * AppLocal.ticketBorne, and loads images from disk through m_FilerUtils with per-id SoftReference
 * caches. Subclasses must set the DAOs, m_FilerUtils, the cache maps and the option size fields
 * before use. loadImagesOptions can change width_option or height_option, which
 * initNumberLinesItems turns into the grid shape that rangeOption reads.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.IngredientItem;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItem;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;

import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

/**
 * Holds the layout state, caches and helpers that subclasses share; every member is protected or
 * private, so the behaviour is reached only through subclasses.
 */
public class AbstractController {
	/**
	 * Theme colours are resolved once per instance. color_hex becomes the background of a selected
	 * option and text_color_borne_hex its text colour.
	 */
	protected String color_hex = ColorUtils.getColor(AppLocal.color_borne);
	protected String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
	/**
	 * Index into price_positions; init parses it from AppLocal.POSITION_PRICE.
	 */
	protected int price_position;
	/**
	 * Maps 0, 1 and 2 to bottom-left, bottom-centre and bottom-right. Any other price_position has
	 * no entry, so a lookup returns null.
	 */
	protected HashMap<Integer, Pos> price_positions;
	protected List<Button> buttonItems;
	protected String color_backgound = "#FFFFFF";
	/**
	 * Pages produced by rangeOption or rangeSubOption, one GridPane per page. number_page_item is
	 * the array length and is overwritten by each layout call.
	 */
	protected GridPane[] pane_items;
	protected int number_page_item;
	/**
	 * Caps on option grid rows and columns. MAX_COLUMN_OPTION limits the column count and divides
	 * the screen width in getMinWidthOption; MAX_LINE_OPTION divides the option area height in
	 * getMinHeightOption.
	 */
	protected int MAX_LINE_OPTION;
	protected int MAX_COLUMN_OPTION;
	protected DataLogicSales dlSales;
	protected DataLogicItems dlItems;

	/**
	 * Image caches keyed by item id. A SoftReference can be cleared by the garbage collector, so
	 * readers treat a null get() as a cache miss and reload from disk.
	 */
	protected HashMap<Integer, SoftReference> refProducts;
	protected HashMap<Integer, SoftReference> refProductsOrigins;
	/**
	 * Resolves every image path read from disk in this class; it must be assigned before any image
	 * is loaded from disk.
	 */
	protected FilerUtils m_FilerUtils = null;
	protected HashMap<Integer, SoftReference> refPlats;
	protected HashMap<Integer, SoftReference> refPlatsOrigins;
	/**
	 * Check-mark image that selectButtonIngredient places on a selected ingredient button.
	 */
	protected Image image_ingredient_selected;
    protected HashMap<Integer, SoftReference> refOptions;
	protected ImagesUtils mImagesUtils;
	/**
	 * Columns per page and rows per page for rangeOption, both set by initNumberLinesItems. The
	 * row count is held as a double with a whole value.
	 */
	protected int buttons_of_line_options;
	protected double max_lines_options;
	
	/**
	 * Arrow images kept after the first load, so the bundled fallback is read only once per
	 * controller.
	 */
	protected Image imagePreviousItems;
	protected Image imageNextItems;
	/**
	 * Options per page, rows times columns, as computed by initNumberLinesItems.
	 */
	protected int max_items;
    /**
     * Size of one option button. loadImagesOptions may enlarge it from the measured image sizes
     * when asked to recalculate.
     */
    protected double height_option;
    protected double width_option;
    /**
     * ImageView per supplement id from the latest loadImagesOptions call; the map is emptied at
     * the start of each call.
     */
    protected HashMap<Integer, ImageView> imagesViewCatalogOptions;
    protected int index_item;
    /**
     * Fitted image heights and widths measured in loadImagesOptions; getMax reads them when option
     * sizes are recalculated.
     */
    protected List<Double> image_option_heights;
    protected List<Double> image_goption_heights;
    protected List<Double> image_option_width;

    /**
     * Image cache handed to IngredientItem, the counterpart of refOptions for ingredients.
     */
    protected HashMap<Integer, SoftReference> refIngredient;
    protected Image imagePreviousItemProducts;
    protected Image imageNextItemProducts;
    /**
     * When AppLocal.COLOR_FLESHE_PRODUCTS equals this value, product arrows use the dark images
     * instead of the white ones.
     */
    private String BLACK_COLOR = "Noir";
    /**
     * Size suffixes are inserted before the file extension to find a resized copy, for example
     * "pizza.png" with "_256px" becomes "pizza_256px.png".
     */
    protected final String SIZE_IMAGE_512 = "_512px";
    private final String SIZE_IMAGE_256 = "_256px";
    private final String SIZE_IMAGE_128 = "_128px" ;
    private final String SIZE_IMAGE_64 = "_64px";
    protected final String DISCOUNT_TEXT_FILL_COLOR = "blue";
    /**
     * Cache for tag logos, filled by getImageTag.
     */
    protected HashMap<Integer, SoftReference> refTags;
	protected FilerUtils mFilerUtils;
    /**
     * Separate caches for moment images, so moment and regular images of the same id never share
     * an entry.
     */
    protected HashMap<Integer, SoftReference> refProductsMoment;
    protected HashMap<Integer, SoftReference> refCategoriesMoment;


    /**
     * Call before any price label is placed, since price_positions is only created here.
     */
    protected void init() {
        // Defaults to 2 (bottom-right) when the setting is null or empty. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        price_position = AppLocal.POSITION_PRICE != null && !AppLocal.POSITION_PRICE.isEmpty()
                ? Integer.parseInt(AppLocal.POSITION_PRICE) : 2 ;
        price_positions = new HashMap<>();
        price_positions.put(0, Pos.BOTTOM_LEFT);
        price_positions.put(1, Pos.BOTTOM_CENTER);
        price_positions.put(2, Pos.BOTTOM_RIGHT);
    }

    /**
     * Reverses selectOption. The button, its "paneMain" card and its "label" go back to black on
     * white, and the footer is emptied, which removes the quantity controls. Each property is
     * optional and skipped when absent.
     */
    protected void deselectOption( Button btnOption) {
        btnOption.setStyle("-fx-background-color:  transparent; -fx-text-fill: #000000;");
        if (btnOption.getProperties().get("paneMain") != null)
            ((GridPane) btnOption.getProperties().get("paneMain")).setStyle(
                    "-fx-background-color: white; ; -fx-background-radius: 1em");
        if (btnOption.getProperties().get("label") != null )
            ((Label) btnOption.getProperties().get("label"))
                    .setStyle("-fx-font-size: 11pt; -fx-font-family : "+AppLocal.FONT_FAMILY_OPTIONS+"; -fx-text-fill: #000000;");
        // Clearing rather than hiding means selectOption must add the quantity nodes again on the
        // next selection.
        if (btnOption.getProperties().get("footer_pane") != null ) {
            GridPane footer_pane = (GridPane) btnOption.getProperties().get("footer_pane");
            footer_pane.getChildren().clear();
        }

    }

    /**
     * Paints the button, its "paneMain" card and its "label" in the theme colours. When all four
     * footer properties exist, it also shows the decrease button, quantity label and increase
     * button, left to right in one row.
     */
    protected void selectOption(Button btnOption, boolean has_supplements) {
        btnOption.setStyle("-fx-background-color:  transparent; -fx-text-fill: "
                + text_color_borne_hex + ";");
        if (btnOption.getProperties().get("paneMain") != null)
            ((GridPane) btnOption.getProperties().get("paneMain")).setStyle(
                    "-fx-background-color: " + color_hex + "; -fx-background-radius: 1em");
        if (btnOption.getProperties().get("label") != null )
            ((Label) btnOption.getProperties().get("label"))
                    .setStyle("-fx-font-size: 11pt; -fx-font-family : "+ AppLocal.FONT_FAMILY_OPTIONS
                            + "; -fx-text-fill: " + text_color_borne_hex + ";");
        // The quantity row is built only when the footer and all three controls are present, so a
        // button missing any of them gets colours but no quantity controls.
        if (btnOption.getProperties().get("footer_pane") != null && btnOption.getProperties().get("increaseQtt") != null && btnOption.getProperties().get("decreaseQtt") != null && btnOption.getProperties().get("labelQtt") != null ) {
            GridPane footer_pane = (GridPane) btnOption.getProperties().get("footer_pane");
            Button increaseQtt = (Button) btnOption.getProperties().get("increaseQtt");
            Button decreaseQtt = (Button) btnOption.getProperties().get("decreaseQtt");
            Label labelQtt = (Label) btnOption.getProperties().get("labelQtt");
            // The footer is cleared first because JavaFX rejects the same node being added twice
            // to one parent, which would happen on a second selection.
            footer_pane.getChildren().clear();
            footer_pane.add(decreaseQtt, 0, 0);
            footer_pane.add(labelQtt, 1, 0);
            footer_pane.add(increaseQtt, 2, 0);
        }
    }

    /**
     * Distributes the buttons row by row over pages using buttons_of_line_options and
     * max_lines_options, so initNumberLinesItems must run first. The size parameters do not affect
     * the result.
     */
    protected void rangeOption(List<Button> items, double height_button, double width_button,
                               double height_bloc_option, double width_bloc_option) {
        // The divisor is a double, so the division is not truncated. For example, 14 buttons on a
        // 3 by 4 grid give ceil(14 / 12.0) = 2 pages. An empty list gives zero pages.
        number_page_item =  (int) Math.ceil(items.size() / (max_lines_options * buttons_of_line_options));
        pane_items = new GridPane[number_page_item] ;
        for (int i = 0; i < number_page_item; i++) {
            pane_items[i] = new GridPane();
            pane_items[i].setVgap(10);
            pane_items[i].setHgap(10);
            pane_items[i].setAlignment(Pos.CENTER);
            pane_items[i].setStyle("-fx-background-color: " + color_backgound + ";");
        }

        // Local page counter, separate from the field of the same name, which this method leaves
        // untouched.
        int index_item = 0;
        int column_item = 0;
        int row_item = 0;
        // Filling 14 buttons on a 3 by 4 grid puts buttons 0 to 11 on page 0 and buttons 12 and 13
        // on page 1, at row 0, columns 0 and 1.
        for (Button buttonItem : items) {
            pane_items[index_item].add(buttonItem, column_item, row_item);

            // Moves right until the last column, then to the next row, and after the last row
            // starts a new page at row 0, column 0.
            if (column_item < buttons_of_line_options - 1) {
                column_item++;
            } else {
                if (row_item < max_lines_options - 1) {
                    row_item++;
                    column_item = 0;
                } else {
                    // After the last slot of the last page the index passes the array end, but the
                    // loop ends before it is used, because the page count was rounded up from the
                    // item count.
                    index_item++;
                    row_item = 0;
                    column_item = 0;
                }
            }

        }
    }

    /**
     * Works like rangeOption but derives its own grid from the block and button sizes, and wraps
     * each row in its own centred GridPane so short rows stay centred. The buttons_of_line_options
     * and max_lines_options fields are not changed.
     */
    protected void rangeSubOption(List<Button> items, double height_button, double width_button, double height_bloc_option, double width_bloc_option) {
        double height_items = height_bloc_option;
        // Columns are floored, then capped at MAX_COLUMN_OPTION. For example, a 1000 wide block
        // with 230 wide buttons gives 4 columns.
        int buttons_of_line = (int) (width_bloc_option / width_button);
        buttons_of_line = buttons_of_line > MAX_COLUMN_OPTION ? MAX_COLUMN_OPTION : buttons_of_line;
        // Rows are rounded, so a partial row of half or more counts. For example, 700 / 240 = 2.92
        // gives 3 rows.
        double max_lines = (int) Math.round(height_items / height_button );
        System.out.println("++++++++++ max_lines_options : "+max_lines);
        System.out.println("++++++++++ buttons_of_line_options : "+buttons_of_line);
        // With 4 columns and 3 rows, 13 items give ceil(13 / 12.0) = 2 pages.
        number_page_item = (int) Math.ceil(items.size() / (max_lines * buttons_of_line));
        System.out.println("++++++++++ number_page_item : "+number_page_item);
        pane_items = new GridPane[number_page_item];
        for (int i = 0; i < number_page_item; i++) {
            pane_items[i] = new GridPane();
            pane_items[i].setVgap(2);
            pane_items[i].setHgap(2);
            pane_items[i].setAlignment(Pos.CENTER);
            pane_items[i].setStyle("-fx-background-color: " + color_backgound + ";");
        }

        int index_item = 0;
        int column_item = 0;
        int row_item = 0;
        // A row pane receives buttons until it is full. It is then placed in column 0 of the
        // current page at row_item, and a fresh row pane replaces it.
        GridPane pane_line_items = getPaneLineItem();

        for (Button buttonItem : items) {
            pane_line_items.add(buttonItem, column_item, 0);

            if (column_item < buttons_of_line - 1) {
                column_item++;
            } else {
                // A full row is attached when its last column is filled, and a partial final row
                // is attached after the loop. An empty trailing row, left when the items fill the
                // last row exactly, is never attached, so the page index past the array end is
                // never used.
                pane_items[index_item].add(pane_line_items, 0, row_item);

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
        }
        //rest children
        if (pane_line_items.getChildren().size() > 0)
            pane_items[index_item].add(pane_line_items, 0, row_item);

    }

    /**
     * Builds one row container with the same gaps, centring and background as the pages, so rows
     * blend into their page.
     */
    protected GridPane getPaneLineItem() {
        GridPane pane_line_items = new GridPane();
        pane_line_items.setVgap(2);
        pane_line_items.setHgap(2);
        pane_line_items.setAlignment(Pos.CENTER);
        pane_line_items.setStyle("-fx-background-color: " + color_backgound + ";");
        return pane_line_items;
    }


    private String getNewName(String name_option) {
        String[] name_texts = name_option.replace(" ", ",").split(",");
        if (name_texts.length > 0) {
            String concat = name_texts[0].concat("s");
            name_texts[0] = concat;
        }

        String name = String.join(" ", name_texts);

        return name;
    }

    /**
     * Returns the largest value, or 0 for an empty list. For example, [80.0, 120.5, 95.0] gives
     * 120.5.
     */
    protected double getMax(List<Double> heights){
        if (heights.size() > 0) {
            double max = heights.get(0);
            for (Double image_height : heights) {
                if (max < image_height)
                    max = image_height;
            }

            return max;
        }

        return 0;
    }

    /**
     * Rewrites the text of every button in buttonItems from its "name", "quantity" and "price"
     * properties. In free mode prices are hidden; otherwise a non-zero price is shown both in the
     * price pane and under the name.
     */
    protected void reloadPriceOptions(boolean isOptionFreeable) {
        // In free mode every named button shows its upper-cased name and quantity, and its price
        // pane is emptied whatever its price.
        if (isOptionFreeable) {
            buttonItems.forEach(buttonItem -> {
                if (buttonItem.getProperties().get("name") != null) {
                    String name = (String) buttonItem.getProperties().get("name");
                    Integer number_option = (Integer) buttonItem.getProperties().get("quantity");

                    if (buttonItem.getProperties().get("label") != null)
                        ((Label) buttonItem.getProperties().get("label")).setText(name.toUpperCase());
                    else
                        buttonItem.setText(name.toUpperCase());

                    if (buttonItem.getProperties().get("labelQtt") != null)
                        ((Label) buttonItem.getProperties().get("labelQtt")).setText(String.valueOf(number_option));

                    if (buttonItem.getProperties().get("panePrice") != null)
                        ((GridPane) buttonItem.getProperties().get("panePrice")).getChildren().clear();
                }

            });

        } else {
            // Buttons without both a "name" and a "price" property are left unchanged in priced
            // mode.
            buttonItems.forEach(buttonItem -> {
                if (buttonItem.getProperties().get("name") != null
                        && buttonItem.getProperties().get("price") != null) {
                    // The property must hold a Double; the cast unboxes it, and any other type
                    // throws ClassCastException.
                    double price = (double) buttonItem.getProperties().get("price");
                    String name = (String) buttonItem.getProperties().get("name");
                    Integer number_option = (Integer) buttonItem.getProperties().get("quantity");

                    // A zero price is treated as free: the price pane is emptied and the name
                    // stays on one line.
                    if (price != 0) {
                        if (buttonItem.getProperties().get("panePrice") != null
                                && buttonItem.getProperties().get("labelPrice") != null) {
                            GridPane panePrice = (GridPane) buttonItem.getProperties().get("panePrice");

                            Label labelPrice = (Label) buttonItem.getProperties().get("labelPrice");
                            panePrice.getChildren().clear();

                            panePrice.add(labelPrice, 0, 0);
                        }

                        // The price goes on a second line and is upper-cased with the name. For
                        // example, "Cheese" at 1.5 becomes "CHEESE", a line break, then "+" and
                        // the currency-formatted 1.5.
                        name = name + "\n+" + Formats.CURRENCY.formatValue(price);
                    } else {
                        if (buttonItem.getProperties().get("panePrice") != null)
                            ((GridPane) buttonItem.getProperties().get("panePrice")).getChildren().clear();

                    }


                    if (buttonItem.getProperties().get("label") != null)
                        ((Label) buttonItem.getProperties().get("label")).setText(name.toUpperCase());
                    else
                        buttonItem.setText(name.toUpperCase());

                    if (buttonItem.getProperties().get("labelQtt") != null)
                        ((Label) buttonItem.getProperties().get("labelQtt")).setText(String.valueOf(number_option));


                }

            });

        }

    }

    /**
     * Returns the ticket position of the first line whose id_dessert matches, or -1. addTicketLine
     * sets that id to the product id when called with dessert true.
     */
    protected int indice_line_dessert(int id_dessert) {
        int found = -1;
        int index = 0;
        for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
            if (line.getId_dessert() == id_dessert) {
                found = index;
                break;

            }
            index++;
        }

        return found;
    }

    /**
     * Whole values use the integer format and others the decimal format. For example, 2.0 prints
     * through Formats.INT and 2.5 through Formats.DOUBLE.
     */
    protected String printMultiplity(double multiply){
        if (multiply == Math.round(multiply) )
            return Formats.INT.formatValue(multiply);

        return Formats.DOUBLE.formatValue(multiply);

    }

    /**
     * Fills a product's details on demand, each part only when it is null or empty, so a second
     * call does not query again for parts already loaded. DAO failures surface as BasicException
     * and can leave the product partly filled.
     */
    protected void loadInfoProduct(ProductInfoExt product, boolean calculOptionFree,
                                   List<OptionItemOrder> listChoiceSupplement) throws BasicException {
        // Ingredients come from the product id; an empty stored list is fetched again on each
        // call.
        if (product.getIngredients() == null || product.getIngredients().isEmpty()) {
            List<SupplementItemInfo> ingredients = dlSales.getIngredientsByProductsPop(product.getID());

            product.setIngredients(ingredients);
        }

        // Supplement groups are built only when none are loaded yet, so calculOptionFree and
        // listChoiceSupplement have no effect on a product whose supplements are already set.
        if (product.getSupplements() == null || product.getSupplements().isEmpty()) {
            List<SupplementProduct> supplementsDB = dlItems.getSupplementsByProduct(product.getID(), true, false, true);
            List<SupplementProduct> supplements = new ArrayList<>();
            List<SupplementItemInfo> optionsItem;
            // Each group's items are fetched with the group's order_name flag, and the group's
            // display_free flag is copied onto each item.
            for (SupplementProduct supplement : supplementsDB) {
                optionsItem = dlItems
                        .getSuppelementsItemBorne(supplement.getiD(), supplement.isOrder_name());
                for (SupplementItemInfo supplementItemInfo : optionsItem) {
                    supplementItemInfo.setDisplay_free(supplement.isDisplay_free());
                }
                // Groups with no items are dropped from the product.
                if (optionsItem.size() > 0) {
                    // Each chosen option of this group adds its number_free to option_free_tmp.
                    // For example, two choices with number_free 1 raise it by 2.
                    if (calculOptionFree) {
                        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                            if (supplement.getiD() == optionItemOrder.getId_groupe_option()) {
                                 supplement.setOption_free_tmp(supplement.getOption_free_tmp()+optionItemOrder.getNumber_free());
                            }

                        }

                    }
                    supplement.setItems(optionsItem);
                    supplements.add(supplement);
                }
            }
            product.setSupplements(supplements);
        }

        // Cartes are loaded only for menu products and only when none are loaded yet.
        if (product.isMenu()) {
            if (product.getCartes() == null || product.getCartes().isEmpty()) {
                List<CarteOrderInfo> platsDB = dlSales.getCartesByItem(product.getID());
                for (CarteOrderInfo plat : platsDB) {
                    plat.setItems(dlSales.getProductsByPlat(plat.getId(), true));
                }

                List<CarteOrderInfo> plats = new ArrayList<>();
                for (CarteOrderInfo carteDB : platsDB) {
                    // Each carte is repeated number_carte times as clones numbered from 1. With a
                    // count of 2, "Drink" becomes "Drink 1" and "Drink 2", built from the
                    // displayed name. A count of 0 adds nothing.
                    for (int i = 0; i < carteDB.getNumber_carte(); i++) {
                        CarteOrderInfo carte = (CarteOrderInfo) carteDB.clone();
                        carte.setIndex_carte(i + 1);
                        if (carteDB.getNumber_carte() > 1)
                            carte.setName(carteDB.getDisplayedName() + " " + (i + 1));
                        // Clones whose carte has no products are dropped.
                        if (carte.getItems().size() > 0)
                            plats.add(carte);
                    }
                }
                product.setCartes(plats);

            }

        }

        // Unlike the other parts, sub-products are rebuilt on every call when present. The list is
        // replaced by clones whose index_sub_product is 1.
        if (!(product.getSub_products() == null || product.getSub_products().isEmpty())) {
            List<ProductInfoExt> subProducts = new ArrayList<>();
            for (ProductInfoExt sub_product : product.getSub_products()) {
                if (sub_product.getIngredients() == null || sub_product.getIngredients().isEmpty()) {
                    List<SupplementItemInfo> ingredients = dlSales
                            .getIngredientsByProductsPop(sub_product.getID());

                    sub_product.setIngredients(ingredients);
                }
                // Ingredients are set on the original before it is cloned, so the clone is made
                // after they are loaded.
                ProductInfoExt new_sub_product = (ProductInfoExt) sub_product.clone();
                new_sub_product.setIndex_sub_product(1);
                subProducts.add(new_sub_product);

            }

            product.setSub_products(subProducts);

        }

        // Allergens are reloaded while the stored list is null or empty.
        if (product.getAllergenes() == null || product.getAllergenes().isEmpty()) {
            product.setAllergenes(dlSales.getProductAllergenesById(product.getID()));
        }

        // Nutrition values are fetched only while null; any value already set, even an empty one,
        // is kept.
        if (product.getNutriValues() == null) {
            product.setNutriValues(dlSales.getProductNutriValuesById(product.getID()));
        }

    }

    /**
     * Returns the image for an id from the cache. On a miss it tries the resized file, then the
     * original under images/products/, then the bundled default image. The cache key is the id
     * alone, so the size loaded first for an id is returned for any size while the reference
     * lives.
     */
    private Image getImageProduct( int id_product, String path, HashMap<Integer, SoftReference> refItems, String resized_path) {
        Image image_product = null;
        File image = null;
        // get() returns null once the referent has been collected, which is handled as a miss
        // below.
        if (refItems.containsKey(id_product) && refItems.get(id_product) != null)
            image_product = (Image) refItems.get(id_product).get();

        // Disk is read only on a miss; a cache hit returns the cached image unchanged.
        if (image_product == null) {
            // A null resized_path skips the resized lookup and goes straight to the original file.
            if (resized_path != null)
                 image = m_FilerUtils.getFileFullPath("images/products/"+resized_path);

            // Falls back to the original file when no resized copy was named or the named copy
            // does not exist.
            if ((image == null  || !image.exists()) && path != null) {
                image = m_FilerUtils.getFileFullPath("images/products/"+path);
            }

            if (image != null && image.exists()) {
                image_product = new Image(image.toURI().toString());
            }

            // Keeps a missing or unset file from leaving the button without an image: the bundled
            // default is used instead.
            if (image_product == null) {
                image_product = new Image(getClass().getResourceAsStream("/com/telvozo/images/default_image_item.png"));
            }

            // The loaded image is stored when the id has no entry or its entry is null.
            if (image_product != null) {
                if (!refItems.containsKey(id_product)) {
                    refItems.put(id_product, new SoftReference<>(image_product));
                } else if (refItems.get(id_product) == null) {
                    refItems.replace(id_product, new SoftReference<>(image_product));
                } 
            }
        }

        return image_product;
    }

    /**
     * Sized product image cached in refProducts.
     */
    protected Image getImageProduct(ProductInfoExt product, String size) {
        return getImageProduct( product, size, refProducts);
    }

    /**
     * Moment image cached in refProductsMoment; it can return null, see the two-argument version.
     */
    protected Image getImageProductMoment(ProductInfoExt product) {
        return getImageProductMoment( product, refProductsMoment);
    }

    /**
     * Sized image for a product inside a carte, cached in refPlats apart from plain product
     * images.
     */
    protected Image getImageItemPlat(ProductInfoExt product, String size) {
        String resized_path = null;
        String imageProductPath = product.getImageProduct();
        if (imageProductPath != null && !imageProductPath.isEmpty())
        {
            // The regex strips only the last extension. "menu.big.png" gives the name "menu.big"
            // and the extension "png", so with "_128px" the resized path is "menu.big_128px.png".
            // A path with no dot, such as "burger", gives "burger_128px.burger", which normally
            // falls back to the original file.
            String name = (imageProductPath.replaceFirst("[.][^.]+$", ""));
            String ext = imageProductPath.substring(imageProductPath.lastIndexOf(".") + 1);
            resized_path = name + size +"."+ext;
        }

        return getImageProduct(product.getID(), imageProductPath, refPlats, resized_path);
    }

    /**
     * Same resized-name rule as the product version, for callers that have only an id and a path.
     */
    protected Image getImageItemPlat(int id_product, String path, String size) {
        String resized_path = null;
        if (path != null && !path.isEmpty())
        {
            String name = (path.replaceFirst("[.][^.]+$", ""));
            String ext = path.substring(path.lastIndexOf(".") + 1);
            resized_path = name + size +"."+ext;
        }

        return getImageProduct(id_product, path, refPlats, resized_path);
    }

    /**
     * Appends one line to AppLocal.ticketBorne. The line gets tax, size labels, options, dessert
     * or additional-sale markers, a loyalty-points discount when relevant, a 256px image and the
     * next line index. listChoiceSupplement is reordered in place first.
     */
    protected void addTicketLine(ProductInfoExt product, double price, List<OptionItemOrder> listChoiceSupplement,
                                 List<ItemOrderInfo> listChoiceIngredient, List<ProductTicket> listProducts, boolean dessert,
                                 ProductSizeInfo mProductSizeInfo, String time_served, int quantity_product, boolean additional_sale,
                                 boolean promo_product, int index_line_parent) throws BasicException {
        // Runs before the line is built so the line receives options in product group order; it
        // needs product.getSupplements() to be loaded.
        this.sortOptions(product, listChoiceSupplement);

        // The tax comes from the product's tax category, and its rate is also passed on its own to
        // the line constructor.
        TaxInfo tax = dlSales.getTaxById(product.getTaxCategoryID());
        String label_size_product = mProductSizeInfo != null ? mProductSizeInfo.getLabel_size() : null;
        String name_size_product = mProductSizeInfo != null ? mProductSizeInfo.getName() : null;
        String alias_size = mProductSizeInfo != null ? mProductSizeInfo.getDescription() : null;
        TicketLineInfo line = new TicketLineInfo(product, (double) quantity_product, price, tax,
                listChoiceIngredient, listChoiceSupplement, product.isMenu(), tax.getRate(), listProducts,
                label_size_product, name_size_product, 0, null, false, null, null, time_served, -1);

        // The line keeps the catalogue price separately from the price passed in, which may
        // include options or a size.
        line.setPrice_product(product.getPriceSell());

        if (dessert) {
            line.setId_dessert(product.getID());
        }

        if (additional_sale) {
            line.setId_additional_sale(product.getID());
            line.setIndex_line_parent(index_line_parent);
        }

        line.setPromo_basket(promo_product);

        // A product paid with loyalty points gets a fixed-sum discount equal to its product price,
        // so the amount charged drops by that price while the points cost is recorded.
        if (product.isUse_points()) {
            line.setPoints_loyalty(product.getPrice_point());
            line.setType_discount("somme");
            line.setDiscount(line.getPriceProduct());
            line.setLabelDiscount("Carte de fid\u00e9lit\u00e9");

        }

        line.setImage_product(getImageProduct(product, SIZE_IMAGE_256 ));
        // The index is read from the last line rather than from the count, so numbering continues
        // past removed lines.
        int index_last_line = AppLocal.ticketBorne.getLinesCount() > 0 ? AppLocal.ticketBorne.getLinesCount() - 1 : -1;
        // An empty ticket gives 0, so its first line gets index 1. If the last line has index 7,
        // the new line gets 8.
        int index_line = index_last_line >= 0 ? AppLocal.ticketBorne.getLine(index_last_line).getIndex_line() : 0;
        index_line++;
        line.setIndex_line(index_line);
        line.setValid_caisse(product.isValid_caisse());
        line.setAlias_size(alias_size);
        // The line joins the ticket shared through AppLocal, which the other helpers here scan by
        // position.
        AppLocal.ticketBorne.addLine(line);
    }

    /**
     * Reorders listSupplements in place. Top-level options that are not linked to a product come
     * first, grouped in the product's supplement order, each followed by clones of its
     * sub-options. Product-linked options follow unchanged.
     */
    protected void sortOptions(ProductInfoExt oProduct, List<OptionItemOrder> listSupplements) {
        List<OptionItemOrder> optionsLine = new ArrayList<>();
        List<OptionItemOrder> optionsItems = new ArrayList<>();
        List<OptionItemOrder> subSupplements = new ArrayList<>();

        // Every option with a parent is cloned once here, and the clones are inserted below any
        // matching parent.
        for (OptionItemOrder supplement : listSupplements) {
            if (supplement.getParent_supplement_id() != 0)
                subSupplements.add((OptionItemOrder) supplement.clone());
        }
        // Options linked to a product (id other than -1) keep their original relative order and go
        // last.
        for (OptionItemOrder optionItemOrder : listSupplements) {
           if (optionItemOrder.getIdProduct() != -1)
            optionsItems.add(optionItemOrder);
        }
        // Options whose group is not among the product's supplements, and sub-options whose parent
        // was not chosen, appear in no list and are removed from listSupplements.
        List<SupplementProduct> allOptions = oProduct.getSupplements();
        int j = 0;
        for (SupplementProduct option : allOptions) {
            for (OptionItemOrder supplement : listSupplements) {
                // Only top-level, non-product options of the current group are taken, numbered in
                // order of appearance.
                if (option.getiD() == supplement.getId_groupe_option() && supplement.getIdProduct() == -1 && supplement.getParent_supplement_id() == 0) {
                    supplement.setOrder_option(j);
                    j++;
                    optionsLine.add(supplement);
                    // Clones whose parent_supplement_id equals this option's supplement follow it
                    // directly.
                    for (OptionItemOrder subSupplement : subSupplements) {
                        if (subSupplement.getParent_supplement_id() == supplement.getSupplement()) {
                            subSupplement.setOrder_option(j);
                            j++;
                            optionsLine.add(subSupplement);
                        }
                    }
                }
            }
        }

        // Assigns order_option a second time, continuing the counter. Three entries first numbered
        // 0, 1, 2 end up as 3, 4, 5.
        for (OptionItemOrder optionItemOrder : optionsLine) {
                optionItemOrder.setOrder_option(j);
                j++;
         }

        // The caller's list object is kept and its contents replaced, so other references to it
        // see the new order.
        listSupplements.clear();
        listSupplements.addAll(optionsLine);
        listSupplements.addAll(optionsItems);
    }

    /**
     * Returns the position of the first additional-sale line for this product under the given
     * parent line index, or -1. The parent index is the one addTicketLine stored.
     */
    protected int indice_line_additional_sale(int id_additional_sale, int index_line_parent) {
        int found = -1;
        int index = 0;
        for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
            if (line.getId_additional_sale() == id_additional_sale  && line.getIndex_line_parent() == index_line_parent ) {
                found = index;
                break;

            }
            index++;
        }

        return found;
    }

    /**
     * Marks an ingredient button as not selected by adding the base cell and black text classes,
     * dropping one "text-white" class, and clearing the check image.
     */
    protected void deselectButtonIngredient(SupplementItemInfo ingredient, Button btnIngredient) {
        btnIngredient.getStyleClass().add("cell_borne");
        if (btnIngredient.getProperties().get("label") != null ) {
            ((Label) btnIngredient.getProperties().get("label")).getStyleClass().add("text-black");
        }

        // The remove takes away one occurrence of the class.
        if (btnIngredient.getStyleClass().contains("text-white")) {
            btnIngredient.getStyleClass().remove("text-white");
        }
        // Setting the image to null leaves the ImageView in place for a later selection.
        if (btnIngredient.getProperties().get("image_select_ingredient") != null)
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient")).setImage(null);
    }

    /**
     * Shows the check image on the button, sized from the button's preferred size, only when the
     * button carries an "image_select_ingredient" view.
     */
    protected void selectButtonIngredient(SupplementItemInfo ingredient, Button btnIngredient) {
        if (btnIngredient.getProperties().get("image_select_ingredient") != null) {
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient")).setImage(image_ingredient_selected);
            // On horizontal screens the height is fixed at 0.6 times 0.8, which is 48 % of the
            // button height; a 200 high button gives 96. Otherwise the width is fixed at 60 % of
            // the button width.
            if ( AppLocal.type_borne.equals("horizontal")){
                ((ImageView) btnIngredient.getProperties().get("image_select_ingredient"))
                        .setFitHeight(btnIngredient.getPrefHeight()*0.6*0.8);
            } else {
                ((ImageView) btnIngredient.getProperties().get("image_select_ingredient"))
                        .setFitWidth(btnIngredient.getPrefWidth()*0.6);
            }

            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient"))
                    .setPreserveRatio(true);
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient"))
                    .setSmooth(true);
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient")).setCache(true);
        }
    }

    /**
     * Sized supplement image; the resized name is built as for products.
     */
    protected Image getImageOption(SupplementItemInfo option, String size) {
        String resized_path = null;
        if (option.getPath() != null && !option.getPath().isEmpty())
        {
            String name = (option.getPath().replaceFirst("[.][^.]+$", ""));
            String ext = option.getPath().substring(option.getPath().lastIndexOf(".") + 1);
            resized_path = name + size +"."+ext;
        }

        return getImageOption(option.getiD(), option.getPath(), resized_path);
    }

    protected Image getImageOptionItemOrder( int idOption, String path, String size) {
        String resized_path = null;
        if (path != null && !path.isEmpty())
        {
            String name = (path.replaceFirst("[.][^.]+$", ""));
            String ext = path.substring(path.lastIndexOf(".") + 1);
            resized_path = name + size +"."+ext;
        }

        return getImageOption(idOption, path, resized_path);
    }

    /**
     * Same lookup order and caching as the product loader, but under images/supplements/ and in
     * refOptions. It also returns the bundled default when no file is found.
     */
    protected Image getImageOption(int id_option, String path, String resized_path) {
        Image image_option = null;
        // Keyed by option id only, so the first loaded size is returned for later sizes while the
        // reference lives.
        if (refOptions.containsKey(id_option) && refOptions.get(id_option) != null)
            image_option = (Image) refOptions.get(id_option).get();

        if (image_option == null) {
            File image = null;
            if (resized_path != null)
                 image = m_FilerUtils.getFileFullPath("images/supplements/"+resized_path);

            if ((image == null  || !image.exists()) && path != null) {
                image = m_FilerUtils.getFileFullPath("images/supplements/" + path );
            }

            // A path that does not exist yields no image here, which leads to the default below.
            if (image != null && image.exists())
                image_option = new Image(image.toURI().toString());

            // An option with no image file still gets the bundled default image.
            if (image_option == null)
                image_option = new Image(getClass().getResourceAsStream("/com/telvozo/images/default_image_item.png"));

            if (image_option != null) {
                if (!refOptions.containsKey(id_option)) {
                    refOptions.put(id_option, new SoftReference<>(image_option));
                } else if (refOptions.get(id_option) == null) {
                    refOptions.replace(id_option, new SoftReference<>(image_option));
                }

            }

        }

        return image_option;
    }

    /**
     * Sets an image on the button as a graphic at 70 % of the given size, preserving the aspect
     * ratio. The arrow helpers pass 80 % of their own size, so a 100 high arrow button shows a 56
     * high image.
     */
    protected void setImage(Button button, Image imageButton, double heightButton, double widthButton) {
        // Only one of the two sizes is used: height on horizontal screens, width otherwise.
        double heightImage = heightButton * 0.7;
        double widthImage = widthButton * 0.7;
        ImageView imageView = new ImageView();
        imageView.setImage(imageButton);
        // type_borne is compared directly here.
        if ( AppLocal.type_borne.equals("horizontal")){
            imageView.setFitHeight(heightImage);
        } else {
            imageView.setFitWidth(widthImage);
        }

        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);
        imageView.setCache(true);
        button.setGraphic(imageView);
    }

    /**
     * Builds a transparent button with a left arrow. The custom icon from images/logos/ is
     * preferred and re-read on every call while it exists. Otherwise a bundled arrow held in a
     * field is used, chosen separately for product and non-product buttons.
     */
    protected Button getButtonPrevious(double width, double height, boolean products_button) {
        Button button_previous = new Button();
        button_previous.setPrefHeight(height);
        button_previous.setPrefWidth(width);
        button_previous.getStyleClass().add("bg_transparent");
        // The same custom icon serves both product and non-product buttons.
        String path = AppLocal.ICON_PREVIOUS;
        // Product buttons keep their image in imagePreviousItemProducts, separate from
        // imagePreviousItems.
        if (products_button) {
            if (path != null && !path.isEmpty()){
                File image_path = m_FilerUtils.getFileFullPath("images/logos/"+path);
                if (image_path != null && image_path.exists()) {
                   imagePreviousItemProducts = new Image(image_path.toURI().toString());
                }
            }

            // The bundled fallback is read only while no image is held, so the first image loaded
            // for this controller is reused.
            if (imagePreviousItemProducts == null) {
                // A matching COLOR_FLESHE_PRODUCTS setting selects the dark arrow; any other
                // value, or none, selects the white one.
                if (AppLocal.COLOR_FLESHE_PRODUCTS != null && AppLocal.COLOR_FLESHE_PRODUCTS.equals(BLACK_COLOR)) {
                    if (imagePreviousItemProducts == null)
                        imagePreviousItemProducts = new Image(getClass().getResourceAsStream("/com/telvozo/images/left_arrow_items.png"));
                } else {
                    if (imagePreviousItemProducts == null)
                        imagePreviousItemProducts = new Image(getClass().getResourceAsStream("/com/telvozo/images/left_arrow_items_white.png"));
                }


            }

            setImage(button_previous, imagePreviousItemProducts, height * 0.8, width * 0.8);
        } else {
            if (path != null && !path.isEmpty()){
                File image_path = m_FilerUtils.getFileFullPath("images/logos/"+path);
                if (image_path != null && image_path.exists()) {
                    imagePreviousItems = new Image(image_path.toURI().toString());
                }
            }

            // Non-product buttons fall back to the dark arrow, whatever the colour setting.
            if (imagePreviousItems == null) {
                imagePreviousItems = new Image(getClass().getResourceAsStream("/com/telvozo/images/left_arrow_items.png"));
            }

            setImage(button_previous, imagePreviousItems, height * 0.8, width * 0.8);
        }

        return button_previous;
    }

    /**
     * Mirror of getButtonPrevious for the right arrow, using ICON_NEXT and the next-arrow fields.
     */
    protected Button getButtonNext(double width, double height, boolean products_button ) {
        Button button_next = new Button();
        button_next.setPrefHeight(height);
        button_next.setPrefWidth(width);
        button_next.getStyleClass().add("bg_transparent");
        String path = AppLocal.ICON_NEXT;
        System.out.println("path +++++++++++++ path : "+path);
        if (products_button) {
            if (path != null && !path.isEmpty()){
                File image_path = m_FilerUtils.getFileFullPath("images/logos/"+path);
                if (image_path != null && image_path.exists()) {
                   imageNextItemProducts = new Image(image_path.toURI().toString());
                }
            }

            // As for the previous arrow, a matching colour setting gives the dark image, and
            // otherwise the white one is used.
            if (imageNextItemProducts == null) {
                if (AppLocal.COLOR_FLESHE_PRODUCTS != null && AppLocal.COLOR_FLESHE_PRODUCTS.equals(BLACK_COLOR)) {
                    if (imageNextItemProducts == null)
                        imageNextItemProducts = new Image(getClass().getResourceAsStream("/com/telvozo/images/right_arrow_items.png"));
                } else {
                    if (imageNextItemProducts == null)
                        imageNextItemProducts = new Image(getClass().getResourceAsStream("/com/telvozo/images/right_arrow_items_white.png"));
                }
            }
            setImage(button_next, imageNextItemProducts, height * 0.8, width * 0.8);
        } else {
            if (path != null && !path.isEmpty()){
                File image_path = m_FilerUtils.getFileFullPath("images/logos/"+path);
                if (image_path != null && image_path.exists()) {
                    imageNextItems = new Image(image_path.toURI().toString());
                }

            }

            // Non-product next buttons fall back to the dark arrow.
            if (imageNextItems == null)
                imageNextItems = new Image(getClass().getResourceAsStream("/com/telvozo/images/right_arrow_items.png"));
            setImage(button_next, imageNextItems, height * 0.8, width * 0.8);
        }

        return button_next;
    }

    /**
     * Builds a fitted ImageView for each supplement, records the fitted sizes and, on request,
     * recomputes the option button size from the largest image. initNumberLinesItems should run
     * afterwards for the new size to reach the grid.
     */
    protected void loadImagesOptions(List<SupplementItemInfo> supplements, boolean isIngredient, boolean recalcul_sizes, boolean fixHeight, String sizeImage) {
        if (image_option_width == null) {
            image_option_width = new ArrayList<>();
        } else {
            image_option_heights.clear();

        }

        if (image_option_heights == null) {
            image_option_heights = new ArrayList<>();
        } else {
            image_option_width.clear();
        }

        if (imagesViewCatalogOptions == null) {
            imagesViewCatalogOptions = new HashMap<>();
        } else {
            imagesViewCatalogOptions.clear();
        }

        // The image takes 60 % of the option height or 70 % of its width; the width share is set
        // again per supplement below.
        double heightImage = height_option * 0.6;
        double widthImage = width_option * 0.7;
        IOptionItem mOptionItem ;

        for (SupplementItemInfo supplement : supplements) {
            // Ingredients and options read through different caches, refIngredient and refOptions.
            mOptionItem = isIngredient ? new IngredientItem(supplement, refIngredient) : new OptionItem(supplement, refOptions);
            // Options without an image path get 57 % of the width instead of 70 %. With a 200 wide
            // option that is 114 instead of 140.
            widthImage = supplement.getPath() != null && !supplement.getPath().isEmpty() ? width_option * 0.7 : width_option * 0.57;
            Image imageOption = mOptionItem.getImage(sizeImage);
            ImageView imageView = new ImageView();
            imageView.setImage(imageOption);
            // fixHeight forces a height fit on every screen type; otherwise horizontal screens fit
            // the height and others the width.
            if ( fixHeight ) {
                imageView.setFitHeight(heightImage);
            } else {
                if ( AppLocal.type_borne.equals("horizontal")){
                    imageView.setFitHeight(heightImage);
                } else {
                    imageView.setFitWidth(widthImage);
                }
            }

            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);
            imageView.setCache(true);
            // With preserveRatio set, the local bounds report the fitted size, not the source
            // pixels, so the lists hold on-screen sizes.
            image_option_heights.add(imageView.getBoundsInLocal().getHeight());
            image_option_width.add(imageView.getBoundsInLocal().getWidth());
            imagesViewCatalogOptions.put(supplement.getiD(), imageView);
        }

        // Only one dimension is recomputed: width on horizontal screens, height otherwise. Nothing
        // changes when type_borne is null or no images were measured.
        if (recalcul_sizes) {
            if (AppLocal.type_borne != null) {
                if (AppLocal.type_borne.equals("horizontal")) {
                    if (image_option_width.size() > 0) {
                        // Dividing by 0.7 turns the widest image back into a button width. A
                        // widest image of 140 gives 200, raised to the screen width divided by
                        // MAX_COLUMN_OPTION when that is larger.
                        width_option = getMax(image_option_width) / 0.7;
                        width_option = width_option < getMinWidthOption() ? getMinWidthOption() : width_option;
                    }

                } else {
                    if (image_option_heights.size() > 0) {
                        // For example, on a 1080 high screen the option area is 680.4; with
                        // MAX_LINE_OPTION 4 the minimum is 170.1. A tallest image of 100 gives
                        // 142.9, which is raised to 170.1.
                        height_option = getMax(image_option_heights) / 0.7;
                        height_option = height_option < getMinHeightOption() ? getMinHeightOption() : height_option;
                    }

                }
            }
        }
    }

    /**
     * Smallest option width, so that at most MAX_COLUMN_OPTION options fit across the full screen
     * width.
     */
    protected double getMinWidthOption(){
        return getWidth_itemsOptions() / MAX_COLUMN_OPTION;
    }

    /**
     * Smallest option height, so that at most MAX_LINE_OPTION rows fit in the option area.
     */
    protected double getMinHeightOption(){
        return getHeight_itemsOptions() / MAX_LINE_OPTION;

    }

    /**
     * The option area is 90 % of 70 % of the screen height, that is 63 %. A 1080 high screen gives
     * 680.4.
     */
    protected double getHeight_itemsOptions() {
        return AppVarUtils.getScreenDimension().getHeight() * 0.7 * 0.9;
    }

    /**
     * The option area spans the full screen width.
     */
    protected double getWidth_itemsOptions() {
        return AppVarUtils.getScreenDimension().getWidth();

    }

    /**
     * Sets the grid shape that rangeOption uses from the block size and the current option size.
     * For example, a 1080 by 680 block with 250 by 170 options gives 4 columns (1080 / 250 = 4.32,
     * floored), 4 rows and max_items 16.
     */
    protected void initNumberLinesItems(double height_bloc_option, double width_bloc_option) {
        double height_items = height_bloc_option;
        // Columns are floored, then capped at MAX_COLUMN_OPTION.
        buttons_of_line_options = (int) (width_bloc_option / width_option);
        buttons_of_line_options = buttons_of_line_options > MAX_COLUMN_OPTION ? MAX_COLUMN_OPTION : buttons_of_line_options;
        // Rows are rounded, not floored, so 3.5 rows count as 4.
        max_lines_options = (int) Math.round(height_items / height_option );
        max_items = (int) max_lines_options * buttons_of_line_options;
    }

    /**
     * Convenience form for non-product arrows.
     */
    protected Button getButtonPrevious(double width, double height) {
        return getButtonPrevious( width, height, false);
    }

    protected Button getButtonNext(double width, double height) {
        return getButtonNext( width, height, false);
    }

    /**
     * Form without a parent line; index_line_parent is passed as 0.
     */
    protected void addTicketLine(ProductInfoExt product, double price, List<OptionItemOrder> listChoiceSupplement,
                                 List<ItemOrderInfo> listChoiceIngredient, List<ProductTicket> listProducts, boolean dessert,
                                 ProductSizeInfo mProductSizeInfo, String time_served, int quantity_product,
                                 boolean additional_sale, boolean promo_product) throws BasicException {
        this.addTicketLine( product, price, listChoiceSupplement, listChoiceIngredient, listProducts, dessert,
                    mProductSizeInfo, time_served, quantity_product, additional_sale, promo_product, 0);

    }

    /**
     * Sized product image stored in the cache map the caller supplies.
     */
    protected Image getImageProduct(ProductInfoExt product, String size, HashMap<Integer, SoftReference> refProducts) {
        String resized_path = null;
        String imageProductPath = product.getImageProduct();
        if (imageProductPath != null && !imageProductPath.isEmpty())
        {
            String name = (imageProductPath.replaceFirst("[.][^.]+$", ""));
            String ext = imageProductPath.substring(imageProductPath.lastIndexOf(".") + 1);
            resized_path = name + size +"."+ext;
        }

        return getImageProduct( product.getID(), imageProductPath, refProducts, resized_path);
    }

    /**
     * Loads a product's moment image from images/products/, without a resized variant or default
     * image. It returns null when the product has no moment path or the file is missing, so
     * callers must allow for null.
     */
    protected Image getImageProductMoment(ProductInfoExt product, HashMap<Integer, SoftReference> refProducts ) {
        Image image_product = null;
        File image = null;
        String imageProductMomentPath = product.getImageProductMoment() != null ? product.getImageProductMoment().getPath() : null;
        // Without a moment path the cache is not read at all, and the result is null.
        if (imageProductMomentPath != null && !imageProductMomentPath.isEmpty()) {
            if (refProducts.containsKey(product.getID()) && refProducts.get(product.getID()) != null)
                image_product = (Image) refProducts.get(product.getID()).get();

            if (image_product == null) {
                image = m_FilerUtils.getFileFullPath("images/products/" + imageProductMomentPath);
                if (image != null && image.exists())
                    image_product = new Image(image.toURI().toString());

                if (image_product != null) {
                    if (!refProducts.containsKey(product.getID())) {
                        refProducts.put(product.getID(), new SoftReference<>(image_product));
                    } else if (refProducts.get(product.getID()) == null) {
                        refProducts.replace(product.getID(), new SoftReference<>(image_product));
                    }
                }
            }
        }

        return image_product;
    }

    /**
     * Same pattern as the moment image for products, reading category moment images from
     * images/catagories/ and keying the cache by category id. It returns null when no image is set
     * or found.
     */
    protected Image getImageCategorieMoment(CategoryInfo category, HashMap<Integer, SoftReference> refCategories) {
        Image imgCategory = null;
        File image = null;
        System.out.println("++++++++++++++++++++++++category.getPath_category_moment"+category.getPath_category_moment());
        // An unset or empty moment path returns null without touching the cache.
        if (category.getPath_category_moment() != null && !category.getPath_category_moment().isEmpty()) {
            if (refCategories.containsKey(category.getID()) && refCategories.get(category.getID()) != null)
                imgCategory = (Image) refCategories.get(category.getID()).get();

            if (imgCategory == null) {
                image = m_FilerUtils.getFileFullPath("images/catagories/" + category.getPath_category_moment());
                if (image != null && image.exists())
                    imgCategory = new Image(image.toURI().toString());

                if (imgCategory != null) {
                    if (!refCategories.containsKey(category.getID())) {
                        refCategories.put(category.getID(), new SoftReference<>(imgCategory));
                    } else if (refCategories.get(category.getID()) == null) {
                        refCategories.replace(category.getID(), new SoftReference<>(imgCategory));
                    }
                }
            }
        }

        return imgCategory;
    }

    /**
     * Sized carte product image stored in the cache map the caller supplies.
     */
    protected Image getImageItemPlat(ProductInfoExt product, String size, HashMap<Integer, SoftReference> refPlats ) {
        String resized_path = null;
        String imageProductPath = product.getImageProduct();
        if (imageProductPath != null && !imageProductPath.isEmpty())
        {
            String name = (imageProductPath.replaceFirst("[.][^.]+$", ""));
            String ext = imageProductPath.substring(imageProductPath.lastIndexOf(".") + 1);
            resized_path = name + size +"."+ext;
        }

        return getImageProduct( product.getID(), imageProductPath, refPlats, resized_path);
    }
    /**
     * Full-size original with no resized lookup, cached in the given map. A separate map keeps
     * originals and resized copies of the same id apart.
     */
    protected Image getImageProduct(ProductInfoExt product, HashMap<Integer, SoftReference> refProductsOrigins) {
        return getImageProduct( product.getID(), product.getImageProduct(), refProductsOrigins, null);
    }

    protected Image getImageItemPlat(ProductInfoExt product, HashMap<Integer, SoftReference> refPlatsOrigins) {
        return getImageProduct( product.getID(), product.getImageProduct(), refPlatsOrigins, null);
    }

    /**
     * The tag id is narrowed to int to key the cache.
     */
    protected Image getImageTag(TagInfo tag, HashMap<Integer, SoftReference> refTags) {
        return getImageTag(tag.getId().intValue(), tag.getLogo_tag(), refTags);
    }

    /**
     * Loads a tag logo from images/tags/ with SoftReference caching. Unlike the product and option
     * loaders it has no default image, so it returns null when the tag has no logo or the file is
     * missing.
     */
    private Image getImageTag( int id_tag, String path, HashMap<Integer, SoftReference> refItems) {
        Image image_product = null;
        File image = null;
        if (refItems.containsKey(id_tag) && refItems.get(id_tag) != null)
            image_product = (Image) refItems.get(id_tag).get();

        if (image_product == null) {
            if ((image == null  || !image.exists()) && path != null) {
                image = m_FilerUtils.getFileFullPath("images/tags/"+path);
            }

            if (image != null && image.exists()) {
                image_product = new Image(image.toURI().toString());
            }

            if (image_product != null) {
                if (!refItems.containsKey(id_tag)) {
                    refItems.put(id_tag, new SoftReference<>(image_product));
                } else if (refItems.get(id_tag) == null) {
                    refItems.replace(id_tag, new SoftReference<>(image_product));
                }
            }
        }

        return image_product;
    }
}
