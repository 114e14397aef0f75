/*
 * Base JavaFX screen logic for an ordering kiosk, shared through inheritance. It restyles option
 * and ingredient buttons by reaching the nodes stored in each button's properties map, and splits
 * button lists into pages of GridPanes that it leaves in pane_items and number_page_item. It loads
 * a product's ingredients, supplement groups and menu cartes on first use, and caches images by id
 * in soft-reference maps. It builds ticket lines and appends them to AppLocal.ticketBorne, after
 * sortOptions has reordered the chosen supplements. dlSales, dlItems, buttonItems, m_FilerUtils
 * and the three reference maps are not assigned here, so they need values before the methods that
 * read them run.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;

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

public class AbstractController {
    
    /**
     * Theme colour for a selected option; selectOption paints the option's main pane with it.
     */
    protected String color_hex = ColorUtils.getColor(AppLocal.color_borne);

    /**
     * Text colour for a selected option, used on both the button and its label.
     */
    protected String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);

    /**
     * Key into price_positions, set by init from AppLocal.POSITION_PRICE.
     */
    protected int price_position;

    /**
     * Maps 0, 1 and 2 to bottom-left, bottom-centre and bottom-right; filled only by init.
     */
    protected HashMap<Integer, Pos> price_positions;

    /**
     * Buttons whose name, price and quantity text reloadPriceOptions rewrites; each carries its
     * data in its properties map.
     */
    protected List<Button> buttonItems;

    /**
     * Background applied to every page and line pane built by the range methods.
     */
    protected String color_backgound = "#FFFFFF";

    /**
     * Pages built by the last rangeOption or rangeSubOption call; each call replaces the whole
     * array.
     */
    protected GridPane[] pane_items;

    /**
     * Page count matching pane_items.length after a range call.
     */
    protected int number_page_item;

    protected int MAX_LINE_OPTION;

    /**
     * Upper bound on buttons per line in both range methods, applied after the width-based count.
     */
    protected int MAX_COLUMN_OPTION;

    protected DataLogicSales dlSales;

    protected DataLogicItems dlItems;

    /**
     * Product images keyed by product id; soft references let the JVM drop images under memory
     * pressure, after which they are reloaded.
     */
    protected HashMap<Integer, SoftReference> refProducts;

    /**
     * Resolves relative image paths to files; the image loaders call it whenever a path is given
     * and the image is not cached.
     */
    protected FilerUtils m_FilerUtils = null;

    /**
     * Image cache for items shown inside menu cartes, kept apart from refProducts, though both use
     * product ids as keys.
     */
    protected HashMap<Integer, SoftReference> refPlats;

    /**
     * Check image that selectButtonIngredient puts on a chosen ingredient.
     */
    protected Image image_ingredient_selected;

    /**
     * Supplement option images keyed by option id, filled by getImageOption.
     */
    protected HashMap<Integer, SoftReference> refOptions;

    protected ImagesUtils mImagesUtils;

    /**
     * Must run before price_positions is read. A non-numeric POSITION_PRICE makes Integer.parseInt
     * throw NumberFormatException; "1" gives 1, which maps to BOTTOM_CENTER, and null or empty
     * falls back to 2, BOTTOM_RIGHT.
     */
    protected void init() {

        price_position = (AppLocal.POSITION_PRICE != null && !AppLocal.POSITION_PRICE.isEmpty())
                ? Integer.parseInt(AppLocal.POSITION_PRICE)
                : 2;

        price_positions = new HashMap<>();

        price_positions.put(0, Pos.BOTTOM_LEFT);

        price_positions.put(1, Pos.BOTTOM_CENTER);

        price_positions.put(2, Pos.BOTTOM_RIGHT);

    }

    /**
     * Restores the unselected look: transparent button, black text, white rounded main pane and
     * black 11pt label. Each node is touched only if the button stored it under its key. Emptying
     * footer_pane hides the quantity controls that selectOption adds.
     */
    protected void deselectOption(Button btnOption) {
        btnOption.setStyle("-fx-background-color:  transparent; -fx-text-fill: #000000;");
        if (btnOption.getProperties().get("paneMain") != null) {
            GridPane button_pane = (GridPane) btnOption.getProperties().get("paneMain");
            button_pane.setStyle("-fx-background-color: white; ; -fx-background-radius: 1em");
        }
        if (btnOption.getProperties().get("label") != null) {
            Label label = (Label) btnOption.getProperties().get("label");
            label.setStyle("-fx-font-size: 11pt; -fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS
                    + "; -fx-text-fill: #000000;");
        }
        if (btnOption.getProperties().get("footer_pane") != null) {
            GridPane footer_pane = (GridPane) btnOption.getProperties().get("footer_pane");
            footer_pane.getChildren().clear();
        }

    }

    /**
     * Mirror of deselectOption, using the theme colours. The quantity controls are shown only when
     * all four footer properties exist. They are placed as decrease, count and increase in columns
     * 0 to 2.
     */
    protected void selectOption(Button btnOption, boolean has_supplements) {
        btnOption.setStyle("-fx-background-color:  transparent; -fx-text-fill: " + text_color_borne_hex + ";");
        if (btnOption.getProperties().get("paneMain") != null) {
            GridPane button_pane = (GridPane) btnOption.getProperties().get("paneMain");
            button_pane.setStyle("-fx-background-color: " + color_hex + "; -fx-background-radius: 1em");
        }
        if (btnOption.getProperties().get("label") != null) {
            Label label = (Label) btnOption.getProperties().get("label");
            label.setStyle("-fx-font-size: 11pt; -fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS
                    + "; -fx-text-fill: " + text_color_borne_hex + ";");
        }
        if (btnOption.getProperties().get("footer_pane") != null && btnOption.getProperties().get("increaseQtt") != null
                && btnOption.getProperties().get("decreaseQtt") != null
                && btnOption.getProperties().get("labelQtt") != null) {
            GridPane footer_pane = (GridPane) btnOption.getProperties().get("footer_pane");
            Button increaseQtt = (Button) btnOption.getProperties().get("increaseQtt");
            Button decreaseQtt = (Button) btnOption.getProperties().get("decreaseQtt");
            Label labelQtt = (Label) btnOption.getProperties().get("labelQtt");

            // Clearing first stops the same three nodes from being added twice when an option is
            // selected again.
            footer_pane.getChildren().clear();
            footer_pane.add(decreaseQtt, 0, 0);
            footer_pane.add(labelQtt, 1, 0);
            footer_pane.add(increaseQtt, 2, 0);
        }

    }

    /**
     * Fits buttons into pages of a grid. Columns are floor(block width / button width), capped by
     * MAX_COLUMN_OPTION, and lines are the rounded ratio of block height to button height.
     * Example: block 800x500 with 180x150 buttons gives 4 columns (3 if the cap is 3) and
     * round(3.33) = 3 lines. At 3x3, 20 buttons give ceil(20/9) = 3 pages.
     */
    protected void rangeOption(List<Button> items, double height_button, double width_button, double height_bloc_option,
            double width_bloc_option) {
        double height_items = height_bloc_option;
        int buttons_of_line = (int) (width_bloc_option / width_button);
        buttons_of_line = buttons_of_line > MAX_COLUMN_OPTION ? MAX_COLUMN_OPTION : buttons_of_line;
        double max_lines = (int) Math.round(height_items / height_button);

        // items.size() is divided by a double, so the quotient keeps its fraction and ceil rounds
        // a partly filled page up; an empty list gives 0 pages and an empty array.
        number_page_item = (int) Math.ceil(items.size() / (max_lines * buttons_of_line));

        pane_items = new GridPane[number_page_item];
        for (int i = 0; i < number_page_item; i++) {
            pane_items[i] = new GridPane();
            pane_items[i].setVgap(10);
            pane_items[i].setHgap(10);
            pane_items[i].setAlignment(Pos.CENTER);
            pane_items[i].setStyle("-fx-background-color: " + color_backgound + ";");

        }

        int index_item = 0;
        int column_item = 0;
        int row_item = 0;

        // Fills row by row; once the last column of the last line is used, the next button starts
        // at column 0, row 0 of the next page. In a 3x3 layout the tenth button opens page 2.
        for (Button buttonItem : items) {
            pane_items[index_item].add(buttonItem, column_item, row_item);

            if (column_item < buttons_of_line - 1) {
                column_item++;
            } else {
                if (row_item < max_lines - 1) {
                    row_item++;
                    column_item = 0;
                } else {
                    index_item++;
                    row_item = 0;
                    column_item = 0;
                }
            }

        }

    }

    /**
     * Same page and line arithmetic as rangeOption, but each line's buttons go into their own pane
     * from getPaneLineItem. That pane sits in column 0 of its page row, so a short line is centred
     * on its own rather than aligned to the columns above, and the gaps are 2 instead of 10.
     */
    protected void rangeSubOption(List<Button> items, double height_button, double width_button,
            double height_bloc_option, double width_bloc_option) {
        double height_items = height_bloc_option;
        int buttons_of_line = (int) (width_bloc_option / width_button);
        buttons_of_line = buttons_of_line > MAX_COLUMN_OPTION ? MAX_COLUMN_OPTION : buttons_of_line;
        double max_lines = (int) Math.round(height_items / height_button);

        number_page_item = (int) Math.ceil(items.size() / (max_lines * buttons_of_line));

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

        GridPane pane_line_items = getPaneLineItem();

        for (Button buttonItem : items) {
            pane_line_items.add(buttonItem, column_item, 0);

            if (column_item < buttons_of_line - 1) {
                column_item++;
            } else {
                // A line pane is attached to its page only once it holds buttons_of_line buttons;
                // a fresh pane is then started for the next line or page.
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

        // Attaches the last, partly filled line. Example: 3 columns and 7 buttons give two full
        // lines in the loop and a one-button line here. When the final line fills exactly, the new
        // pane is empty and is skipped.
        if (pane_line_items.getChildren().size() > 0) {

            pane_items[index_item].add(pane_line_items, 0, row_item);
        }

    }

    /**
     * Returns a fresh pane on every call, because a JavaFX node can belong to only one parent.
     */
    protected GridPane getPaneLineItem() {
        GridPane pane_line_items = new GridPane();
        pane_line_items.setVgap(2);
        pane_line_items.setHgap(2);
        pane_line_items.setAlignment(Pos.CENTER);
        pane_line_items.setStyle("-fx-background-color: " + color_backgound + ";");
        return pane_line_items;
    }

    /**
     * Builds the uppercased hint shown above a supplement group. Example: limits on, min 1, max 3,
     * free 2, name "sauce" yields "1 SAUCE MINIMUM, 3 SAUCES MAXIMUM, 2 SAUCES OFFERTE". The min
     * and max parts are skipped when has_limit_option is false, but the free part is still added.
     */
    protected String getInfoGroupSupplement(boolean has_limit_option, int min_options, int max_options,
            int option_free, String name_group) {
        StringBuilder info_option = new StringBuilder();
        if (has_limit_option) {
            if (min_options > 0) {
                info_option.append(String.valueOf(min_options));
                info_option.append(" ");
                // Counts above 1 take the plural form; a count of 1 keeps the group name
                // unchanged.
                info_option.append(min_options > 1 ? getNewName(name_group) : name_group);
                info_option.append(" minimum,");
            }
            if (max_options > 0) {
                info_option.append(" ");
                info_option.append(String.valueOf(max_options));
                info_option.append(" ");
                info_option.append(max_options > 1 ? getNewName(name_group) : name_group);
                info_option.append(" maximum,");
            }
        }

        if (option_free > 0) {
            info_option.append(" ");
            info_option.append(String.valueOf(option_free));
            info_option.append(" ");
            info_option.append(option_free > 1 ? getNewName(name_group) : name_group);
            info_option.append(" Offerte");

        }

        return info_option.toString().toUpperCase();
    }

    /**
     * Forms a plural by appending "s" to the first word only, so "sauce froide" becomes "sauces
     * froide". Spaces and commas both act as separators, and the words are rejoined with single
     * spaces, so commas do not survive.
     */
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
     * Largest value in the list, starting from the first element so all-negative lists work; an
     * empty list returns 0.
     */
    protected double getMax(List<Double> heights) {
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
     * Rewrites the text of every button in buttonItems. In free mode each shows only its
     * uppercased name and its price pane is emptied. Otherwise a non-zero price is shown both in
     * its price pane and as a "+price" second line of the name. In both branches the quantity
     * label shows the stored "quantity".
     */
    protected void reloadPriceOptions(boolean isOptionFreeable) {
        if (isOptionFreeable) {
            buttonItems.forEach(buttonItem -> {
                if (buttonItem.getProperties().get("name") != null) {

                    String name = (String) buttonItem.getProperties().get("name");
                    Integer number_option = (Integer) buttonItem.getProperties().get("quantity");

                    if (buttonItem.getProperties().get("label") != null) {
                        ((Label) buttonItem.getProperties().get("label")).setText(name.toUpperCase());
                    } else {
                        buttonItem.setText(name.toUpperCase());
                    }
                    if (buttonItem.getProperties().get("labelQtt") != null) {
                        ((Label) buttonItem.getProperties().get("labelQtt")).setText(String.valueOf(number_option));
                    }
                    if (buttonItem.getProperties().get("panePrice") != null) {
                        ((GridPane) buttonItem.getProperties().get("panePrice")).getChildren().clear();
                    }
                }
            });
        } else {
            buttonItems.forEach(buttonItem -> {
                if (buttonItem.getProperties().get("name") != null
                        && buttonItem.getProperties().get("price") != null) {
                    // The "price" property must hold a Double for this unboxing cast to succeed.
                    double price = (double) buttonItem.getProperties().get("price");
                    String name = (String) buttonItem.getProperties().get("name");
                    Integer number_option = (Integer) buttonItem.getProperties().get("quantity");

                    if (price != 0) {

                        if (buttonItem.getProperties().get("panePrice") != null
                                && buttonItem.getProperties().get("labelPrice") != null) {
                            GridPane panePrice = (GridPane) buttonItem.getProperties().get("panePrice");
                            Label labelPrice = (Label) buttonItem.getProperties().get("labelPrice");
                            panePrice.getChildren().clear();
                            panePrice.add(labelPrice, 0, 0);

                        }
                        // Example: name "Cheddar" with price 0.5 becomes "Cheddar\n+" plus the
                        // CURRENCY-formatted 0.5, then the whole text is uppercased below.
                        name += "\n+" + Formats.CURRENCY.formatValue(price);
                    } else {
                        // A zero price hides the price pane, so the line-break suffix is added
                        // only for paid options.
                        if (buttonItem.getProperties().get("panePrice") != null) {
                            ((GridPane) buttonItem.getProperties().get("panePrice")).getChildren().clear();
                        }

                    }

                    if (buttonItem.getProperties().get("label") != null) {
                        ((Label) buttonItem.getProperties().get("label")).setText(name.toUpperCase());
                    } else {
                        buttonItem.setText(name.toUpperCase());
                    }
                    if (buttonItem.getProperties().get("labelQtt") != null) {
                        ((Label) buttonItem.getProperties().get("labelQtt")).setText(String.valueOf(number_option));
                    }
                }
            });
        }

    }

    /**
     * Position of the first ticket line tagged with this dessert id by addTicketLine, or -1 when
     * none matches.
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
     * Whole values such as 2.0 print through the INT format, while values such as 1.5 keep their
     * decimals through the DOUBLE format.
     */
    protected String printMultiplity(double multiply) {
        if (multiply == Math.round(multiply)) {
            return Formats.INT.formatValue(multiply);
        } else {
            return Formats.DOUBLE.formatValue(multiply);
        }
    }

    /**
     * Fills a product's ingredients, supplement groups and menu cartes from the DAOs, each only if
     * still null or empty, so repeated calls reuse what the product already holds. Because of that
     * check, the free-option adjustment runs only on the call that actually loads the groups.
     */
    protected void loadInfoProduct(ProductInfoExt product, boolean calculOptionFree,
            List<OptionItemOrder> listChoiceSupplement) throws BasicException {

        if (product.getIngredients() == null || product.getIngredients().isEmpty()) {
            List<SupplementItemInfo> ingredients = dlSales.getIngredientsByProductsPop(product.getID());
            product.setIngredients(ingredients);
        }

        if (product.getSupplements() == null || product.getSupplements().isEmpty()) {

            List<SupplementProduct> supplements = dlItems.getSupplementsByProduct(product.getID(), true);

            for (SupplementProduct supplement : supplements) {
                List<SupplementItemInfo> optionsItem = dlItems.getSuppelementsItemBorne(supplement.getiD(),
                        supplement.isOrder_name());

                // For each group with at least one item, adds the number_free of every choice in
                // that group onto option_free_tmp. The value accumulates on whatever the group
                // already held.
                if (calculOptionFree) {

                    if (optionsItem.size() > 0) {
                        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                            if (supplement.getiD() == optionItemOrder.getId_groupe_option()) {
                                supplement.setOption_free_tmp(
                                        supplement.getOption_free_tmp() + optionItemOrder.getNumber_free());

                                
                            }

                        }
                    }

                }
                supplement.setItems(optionsItem);
            }

            product.setSupplements(supplements);

        }

        // Menus only: each carte read from the database is expanded into getNumber_carte() copies.
        if (product.isMenu()) {
            if ((product.getCartes() == null || product.getCartes().isEmpty())) {
                List<CarteOrderInfo> platsDB = dlSales.getCartesByItem(product.getID());
                for (CarteOrderInfo plat : platsDB) {
                    plat.setItems(dlSales.getProductsByPlat(plat.getId()));
                }

                List<CarteOrderInfo> plats = new ArrayList<>();
                for (CarteOrderInfo carteDB : platsDB) {
                    // Copies are numbered from 1, and the name gets " 1", " 2" only when there are
                    // several. For example, a "Boisson" carte with count 2 becomes "Boisson 1" and
                    // "Boisson 2". A count of 0 yields nothing, and copies without items are
                    // dropped.
                    for (int i = 0; i < carteDB.getNumber_carte(); i++) {
                        CarteOrderInfo carte = (CarteOrderInfo) carteDB.clone();
                        carte.setIndex_carte(i + 1);
                        if (carteDB.getNumber_carte() > 1) {
                            carte.setName(carteDB.getName() + " " + (i + 1));
                        }
                        if (carte.getItems().size() > 0) {
                            plats.add(carte);
                        }
                    }

                }

                product.setCartes(plats);

            }

        }

    }

    /**
     * Serves a cached image when the soft reference still holds one. Otherwise it loads
     * images/products/<path> through m_FilerUtils, falls back to the bundled default image when
     * there is no path or no file, and records the result. It records it when the id has no entry
     * or maps to null.
     */
    private Image getImageProduct(int id_product, String path, HashMap<Integer, SoftReference> refItems) {
        Image image_product = null;
        File image = null;

        if (refItems.containsKey(id_product)) {

            if (refItems.get(id_product) != null) {
                image_product = (Image) refItems.get(id_product).get();
            }

        }

        if (image_product == null) {

            if (path != null) {
                image = m_FilerUtils.getFileFullPath("images/products/" + path);

                if (image != null && image.exists()) {

                    image_product = new Image(image.toURI().toString());

                }
            }

            if (image_product == null) {

                image_product = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/default_image_item.png"));

            }

            if (image_product != null) {
                if (!refItems.containsKey(id_product)) {
                    refItems.put(id_product, new SoftReference<>(image_product));

                } else {
                    if (refItems.get(id_product) == null) {
                        refItems.replace(id_product, new SoftReference<>(image_product));
                    }
                }

            }
        }

        return image_product;

    }

    /**
     * Product tiles use the refProducts cache.
     */
    protected Image getImageProduct(ProductInfoExt product) {
        return getImageProduct(product.getID(), product.getPath(), refProducts);
    }

    /**
     * Carte item images come from the same product folder but are cached in refPlats.
     */
    protected Image getImageItemPlat(ProductInfoExt product) {
        return getImageProduct(product.getID(), product.getPath(), refPlats);
    }

    /**
     * Variant for callers holding only an id and path.
     */
    protected Image getImageItemPlat(int id_product, String path) {
        return getImageProduct(id_product, path, refPlats);
    }

    /**
     * Builds one ticket line from the chosen product, size, ingredients and supplements, and
     * appends it to AppLocal.ticketBorne.
     */
    protected void addTicketLine(ProductInfoExt product, double price, List<OptionItemOrder> listChoiceSupplement,
            List<ItemOrderInfo> listChoiceIngredient, List<ProductTicket> listProducts, boolean dessert,
            ProductSizeInfo mProductSizeInfo, String time_served, int quantity_product,
            boolean additional_sale, boolean promo_product) throws BasicException {

        // Must run before the line is built: the line receives the same list object, which this
        // call reorders and renumbers.
        sortOptions(product, listChoiceSupplement);

        // The tax is looked up by the product's tax category; its rate is passed to the line
        // alongside the tax itself.
        TaxInfo tax = dlSales.getTaxById(product.getTaxCategoryID());

        // Without a size, both size fields go to the line as null.
        String label_size_product = mProductSizeInfo != null ? mProductSizeInfo.getLabel_size() : null;
        String name_size_product = mProductSizeInfo != null ? mProductSizeInfo.getName() : null;

        TicketLineInfo line = new TicketLineInfo(product, quantity_product, price,
                tax,
                listChoiceIngredient,
                listChoiceSupplement,
                product.isMenu(), tax.getRate(),
                listProducts, label_size_product, name_size_product, 0.0, null, false, null, null,
                time_served, -1);
        // Keeps the catalogue sell price apart from the price argument, which can differ from it.
        line.setPrice_product(product.getPriceSell());

        // Tagging with the product id is what lets indice_line_dessert and
        // indice_line_additional_sale find this line later.
        if (dessert) {
            line.setId_dessert(product.getID());
        }

        if (additional_sale) {
            line.setId_additional_sale(product.getID());
        }

        line.setPromo_basket(promo_product);
        line.setImage_product(getImageProduct(product));

        AppLocal.ticketBorne.addLine(line);

    }

    /**
     * Rebuilds listSupplements in place. Group-level choices (no product, no parent) come first,
     * in the order of the product's supplement groups, each followed at once by its
     * sub-supplements. Choices tied to a product (idProduct != -1) follow, in their original
     * order. A group-level choice whose group the product lacks, and a sub-supplement whose parent
     * is absent, is dropped.
     */
    protected void sortOptions(ProductInfoExt oProduct, List<OptionItemOrder> listSupplements) {
        List<OptionItemOrder> optionsLine = new ArrayList<>();
        List<OptionItemOrder> optionsItems = new ArrayList<>();
        List<OptionItemOrder> subSupplements = new ArrayList<>();

        for (OptionItemOrder supplement : listSupplements) {
            if (supplement.getParent_supplement_id() != 0) {
                // Sub-supplements are cloned, so the list ends up holding copies of them rather
                // than the caller's objects.
                subSupplements.add((OptionItemOrder) supplement.clone());
            }
        }

        for (OptionItemOrder optionItemOrder : listSupplements) {
            if (optionItemOrder.getIdProduct() != -1) {
                optionsItems.add(optionItemOrder);
            }

        }

        List<SupplementProduct> allOptions = oProduct.getSupplements();

        int j = 0;

        for (SupplementProduct option : allOptions) {
            for (OptionItemOrder supplement : listSupplements) {
                if (option.getiD() == supplement.getId_groupe_option() && supplement.getIdProduct() == -1
                        && supplement.getParent_supplement_id() == 0) {
                    supplement.setOrder_option(j);
                    j++;
                    optionsLine.add(supplement);
                    for (OptionItemOrder subSupplement : subSupplements) {
                        // A sub-supplement belongs to the choice whose supplement id equals its
                        // parent_supplement_id.
                        if (subSupplement.getParent_supplement_id() == supplement.getSupplement()) {
                            subSupplement.setOrder_option(j);
                            j++;
                            optionsLine.add(subSupplement);
                        }
                    }
                }
            }
        }

        // Renumbers the grouped choices, continuing from j. With choice a, its sub s, and choice
        // b, the first pass gives 0, 1 and 2, and this pass gives the final 3, 4 and 5.
        for (OptionItemOrder optionItemOrder : optionsLine) {
            optionItemOrder.setOrder_option(j);
            j++;
        }

        listSupplements.clear();

        listSupplements.addAll(optionsLine);

        listSupplements.addAll(optionsItems);

    }

    /**
     * Position of the first ticket line tagged with this additional-sale id, or -1 when none
     * matches.
     */
    protected int indice_line_additional_sale(int id_additional_sale) {
        int found = -1;
        int index = 0;
        for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
            if (line.getId_additional_sale() == id_additional_sale) {
                found = index;
                break;
            }
            index++;

        }

        return found;
    }

    /**
     * Unselected ingredient look: adds the cell_borne and text-black style classes, drops
     * text-white and clears the check image.
     */
    protected void deselectButtonIngredient(SupplementItemInfo ingredient, Button btnIngredient) {
        btnIngredient.getStyleClass().add("cell_borne");
        if (btnIngredient.getProperties().get("label") != null) {
            ((Label) btnIngredient.getProperties().get("label")).getStyleClass().add("text-black");
        }

        if (btnIngredient.getStyleClass().contains("text-white")) {
            btnIngredient.getStyleClass().remove("text-white");
        }
        if (btnIngredient.getProperties().get("image_select_ingredient") != null) {
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient")).setImage(null);
        }

    }

    /**
     * Shows the check image on a selected ingredient. On a horizontal kiosk its height is fitted
     * to 0.6 x 0.8 = 48% of the button's preferred height, so 200 gives 96. Otherwise its width is
     * 60% of the preferred width. Preserving the ratio keeps the other side in proportion.
     */
    protected void selectButtonIngredient(SupplementItemInfo ingredient, Button btnIngredient) {
        if (btnIngredient.getProperties().get("image_select_ingredient") != null) {
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient"))
                    .setImage(image_ingredient_selected);

            if (AppLocal.type_borne.equals("horizontal")) {
                ((ImageView) btnIngredient.getProperties().get("image_select_ingredient"))
                        .setFitHeight(btnIngredient.getPrefHeight() * 0.6 * 0.8);
            } else {
                ((ImageView) btnIngredient.getProperties().get("image_select_ingredient"))
                        .setFitWidth(btnIngredient.getPrefWidth() * 0.6);
            }
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient")).setPreserveRatio(true);
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient")).setSmooth(true);
            ((ImageView) btnIngredient.getProperties().get("image_select_ingredient")).setCache(true);
        }

    }

    /**
     * Option images are keyed by the option's own id in refOptions.
     */
    protected Image getImageOption(SupplementItemInfo option) {
        return getImageOption(option.getiD(), option.getPath());
    }

    /**
     * Same cache-then-file-then-default path as getImageProduct, but it reads
     * images/supplements/<path> and caches in refOptions.
     */
    protected Image getImageOption(int id_option, String path) {
        Image image_option = null;

        if (refOptions.containsKey(id_option)) {

            if (refOptions.get(id_option) != null) {
                image_option = (Image) refOptions.get(id_option).get();
            }

        }

        if (image_option == null) {

            File image = null;
            if (path != null) {
                image = m_FilerUtils.getFileFullPath("images/supplements/" + path);

                if (image != null && image.exists()) {

                    image_option = new Image(image.toURI().toString());

                }
            }

            if (image_option == null) {

                image_option = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/default_image_item.png"));

            }

            if (image_option != null) {
                if (!refOptions.containsKey(id_option)) {
                    refOptions.put(id_option, new SoftReference<>(image_option));

                } else {
                    if (refOptions.get(id_option) == null) {
                        refOptions.replace(id_option, new SoftReference<>(image_option));
                    }
                }

            }
        }

        return image_option;

    }

    /**
     * Feeds a group's limit flag, minimum, maximum, free count and name into the hint builder
     * above.
     */
    protected String getInfoGroupSupplement(SupplementProduct option) {

        return getInfoGroupSupplement(option.getHas_options(), option.getMin_options(), option.getMax_options(),
                option.getOption_free(),
                option.getName());
    }

}
