package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.CatalogCatagory;
import com.telvozo.components.views.ButtonBoxCategory;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ShiftCategory;
import com.telvozo.pos.ticket.ShiftProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import java.beans.PropertyChangeListener;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    ListView listCategories;
    @FXML
    GridPane pane_body_catalog;
    @FXML
    GridPane pane_scroll_categories;
    @FXML
    GridPane pane_preview_categories;
    @FXML
    GridPane list_categories;
    @FXML
    GridPane pane_next_categories;
    @FXML
    Button btn_categories_next;
    @FXML
    GridPane pane_scroll_product;
    @FXML
    GridPane list_products;
    @FXML
    Label name_category;
    @FXML
    GridPane pane_header_catalog;

    @FXML
    StackPane stack_pane_header;

    private List<CatalogCatagory> listItemsCategories;
    private ObservableList observableListCategories;

    private List<CategoryInfo> categories;
    private CategoryInfo currentCategory;
    private List<Double> image_products_height;
    private List<Double> image_products_width;
    private List<Double> image_categories_height;
    private List<Double> image_categories_width;

    private GridPane[] pane_products, pane_categories;
    private List<Button> buttons_products, buttons_categories;
    private int number_pages_products, number_pages_categories;

    private int page_product, page_categories;
    private int MAX_LINE_PRODUCT, MAX_COLUMN_PRODUCT, MAX_LINE_CATEGORY, MAX_COLUMN_CATEGORY;
    private List<Double> percents_height_image;

    private boolean categories_displayed;

    private HashMap<Integer, ImageView> imagesViewProducts;
    private HashMap<Integer, ImageView> imagesViewSubCategories;
    private double width_product, height_product;
    private CatalogCatagory firstCategory;
    private double width_first_product_moment, height_first_product_moment, width_product_moment, height_product_moment;
    private ItemService mItemService;
    private int index_product, max_items_products;

    private double height_pane_category, height_button_category;
    private int index_line_category;

    private TagInfo mTagInfo;

    public void loadCategories_Vertical() {
        double height_categories = AppVarUtils.getScreenDimension().getHeight() * 0.72;
        if (listCategories.getItems().isEmpty()) {
            listCategories.getItems().clear();
        }
        if (!listItemsCategories.isEmpty()) {
            listItemsCategories.clear();
        }
        if (!observableListCategories.isEmpty()) {
            observableListCategories.clear();
        }
        // These are reset so a reload does not keep the first category or the line numbering from
        // the previous load.
        firstCategory = null;
        index_line_category = 0;
        currentCategory = null;
        // at most 8 categories share the visible height
        int size = categories.size() > 8 ? 8 : categories.size();
        height_pane_category = height_categories / size;
        height_button_category = height_categories / 8;

        // ---------- CHECK THE TIME OF CATEGORY IF IS ACTIVE OR NOT ----------
        LocalTime currentTime = LocalTime.now();
        System.out.println("categories size : " + categories.size());
        for (CategoryInfo category : categories) {
            // A category starts hidden only when it has display times. Its shifts can only make it
            // visible, never hide it, so a category without display times shows whatever its
            // shifts say. If the shift lookup or a time parse throws, the starting value stands.
            boolean categoryShouldBeHidden = category.isHas_display_time();

            try {
                List<ShiftCategory> listShifts = dlItems.getShiftCategories(category.getID());
                for (ShiftCategory mShift : listShifts) {
                    // Shift times must be "HH:mm" strings. Any other format throws, and the catch
                    // below then leaves the category hidden when it has display times.
                    LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm"));
                    LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                    System.out.println("shift infos loadCategories_Vertical: dateStart : " + dateStart + "  dateEnd : " + dateEnd);
                    // Check if the shift crosses midnight (e.g., 10:11 PM to 03:12 AM)
                    if (dateEnd.isAfter(dateStart)) {
                        // Normal case: Shift stays within the same day
                        if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                            continue; // Shift is not active now
                        } else {
                            categoryShouldBeHidden = false;
                            // The first active shift is enough, so the remaining shifts are not
                            // checked.
                            break;
                        }
                    } else {
                        // Case where shift crosses midnight (dateEnd is earlier in the day)
                        if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                            // Current time is outside the overnight shift
                        } else {
                            categoryShouldBeHidden = false;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            // ---------- SET CATEGORY SHOW OR HIDE ----------
            if (categoryShouldBeHidden) {
                // Hide the category
                category.setShow_on(false);
                continue;
            } else {
                // CHECL CUSTOMER CARD TYPE TO SHOW CATEGORY CONTAINING PROUDCTS WITH POINTS
                if (AppLocal.CUSTOMER_LOYALTY && category.isHas_produts_with_points() && AppLocal.currentCustomerLoyalty == null) {
                    // The category is skipped without calling setShow_on, so its show_on keeps
                    // whatever value an earlier load gave it.
                    continue;
                } else {
                    // Show the category
                    category.setShow_on(true);
                }
            }

            // ---------- CREATE CATEGORY ----------
            CatalogCatagory mCatalogCategory = getCatgoryComponent(category, index_line_category, height_pane_category, height_button_category);
            // A category holding products with points is never chosen as the first category, even
            // when it comes first in the list.
            if (firstCategory == null && !category.isHas_produts_with_points()) {
                firstCategory = mCatalogCategory;
            }
            listItemsCategories.add(mCatalogCategory);
            // The line index counts only the categories actually added, so hidden ones leave no
            // gap.
            index_line_category++;
        }
        System.out.println("index_line_category : " + index_line_category);
        observableListCategories.setAll(listItemsCategories);
        listCategories.setItems(observableListCategories);
    }

    public void loadCategories_Horizontal() {

        buttons_categories.clear();
        // On a vertical kiosk the grid only grows: 4 lines once there are more than 9 categories,
        // and 4 columns once there are more than 12. Otherwise the current limits stay.
        if (AppLocal.type_borne.equalsIgnoreCase("vertical")) {
            if (categories.size() > 9) {
                MAX_LINE_CATEGORY = 4;
            }
            if (categories.size() > 12) {
                MAX_COLUMN_CATEGORY = 4;
            }
        }
        double width_category = getWidth_Category() / MAX_COLUMN_CATEGORY;
        double height_category = getHeight_Category() / MAX_LINE_CATEGORY;
        ButtonBoxCategory btnCategory;

        image_categories_height.clear();
        image_categories_width.clear();

        // ---------- CHECK THE TIME OF CATEGORY IF IS ACTIVE OR NOT ----------
        LocalTime currentTime = LocalTime.now();
        for (CategoryInfo category : categories) {
            // This uses the same visibility rule as the vertical list. A hidden category is marked
            // not shown and gets no button.
            boolean categoryShouldBeHidden = category.isHas_display_time();

            try {
                List<ShiftCategory> listShifts = dlItems.getShiftCategories(category.getID());
                for (ShiftCategory mShift : listShifts) {
                    LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), java.time.format.DateTimeFormatter.ofPattern("HH:mm"));
                    LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), java.time.format.DateTimeFormatter.ofPattern("HH:mm"));
                    System.out.println("shift infos loadCategories_Horizontal: dateStart : " + dateStart + "  dateEnd : " + dateEnd);
                    // Check if the shift crosses midnight (e.g., 10:11 PM to 03:12 AM)
                    if (dateEnd.isAfter(dateStart)) {
                        // Normal case: Shift stays within the same day
                        if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                            continue; // Shift is not active now
                        } else {
                            categoryShouldBeHidden = false;
                            break;
                        }
                    } else {
                        // Case where shift crosses midnight (dateEnd is earlier in the day)
                        if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                            // Current time is outside the overnight shift
                        } else {
                            categoryShouldBeHidden = false;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            // ---------- SET CATEGORY SHOW OR HIDE ----------
            if (categoryShouldBeHidden) {
                // Hide the category
                category.setShow_on(false);
                continue;
            } else {
                // CHECL CUSTOMER CARD TYPE TO SHOW CATEGORY CONTAINING PROUDCTS WITH POINTS
                if (AppLocal.CUSTOMER_LOYALTY && category.isHas_produts_with_points() && AppLocal.currentCustomerLoyalty == null) {
                    continue;
                }
            }

            // IDs are compared with ==, and the selected category is swapped for the freshly
            // loaded instance with the same ID.
            if (currentCategory != null && currentCategory.getID() == category.getID()) {
                currentCategory = category;
            }

            // ---------- CREATE CATEGORY ----------
            btnCategory = new ButtonBoxCategory(category, width_category, height_category, true);

            // LOAD IMAGE CATEGORY and other attributes (height, width)
            try {
                // A failure here is only logged, and the button is still added to the list.
                createPaneCategory(btnCategory, category, false, 16);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            btnCategory.setOnAction(mEventHandlerCategoryAction);
            buttons_categories.add(btnCategory);
        }
        // adapt the widht of buttons categories to the greast width
        double height_button = height_category;
        double width_button = width_category;

        if (AppLocal.type_borne != null) {
            if (image_categories_width.size() > 0) {
                width_button = getMax(image_categories_width);
                // All buttons take the widest image width, but never less than the minimum
                // category width.
                width_button = width_button < getMinWidthCategory() ? getMinWidthCategory() : width_button;
                for (Button buttonItem : buttons_categories) {
                    buttonItem.setPrefWidth(width_button);
                }
            }

        }

        double height_categories = getHeight_Category();
        // The number of columns is whatever fits the area, capped at MAX_COLUMN_CATEGORY.
        int buttons_of_line = (int) (getWidth_Category() / width_button);
        buttons_of_line = buttons_of_line > MAX_COLUMN_CATEGORY ? MAX_COLUMN_CATEGORY : buttons_of_line;
        double max_lines = (int) Math.round(height_categories / height_button);
        // max_lines is a double, so the division is not integer division. For example, 10 buttons
        // at 3 per line and 2 lines give ceil(10 / 6.0) = 2 pages.
        number_pages_categories = (int) Math.ceil(buttons_categories.size() / (max_lines * buttons_of_line));
        pane_categories = new GridPane[number_pages_categories];
        for (int i = 0; i < number_pages_categories; i++) {
            pane_categories[i] = new GridPane();
            pane_categories[i].setVgap(2);
            pane_categories[i].setHgap(2);
            pane_categories[i].setAlignment(Pos.CENTER);
            pane_categories[i].getStyleClass().add("bg_transparent");
        }
        int index_category = 0, column_category = 0, row_category = 0;
        for (Button buttonItem : buttons_categories) {
            // Buttons fill the columns of a row first, then the rows, then move on to the next
            // page.
            pane_categories[index_category].add(buttonItem, column_category, row_category);
            if (column_category < buttons_of_line - 1) {
                column_category++;
            } else if (row_category < max_lines - 1) {
                row_category++;
                column_category = 0;
            } else {
                index_category++;
                row_category = 0;
                column_category = 0;
            }

        }

        pane_scroll_categories.getChildren().clear();
        list_categories.getChildren().clear();
        // With no buttons nothing is added. With one page only the grid is shown. Otherwise the
        // previous and next panes are placed above and below the grid.
        if (number_pages_categories > 0) {
            page_categories = 0;
            list_categories.add(pane_categories[page_categories], 0, 0);
            if (number_pages_categories <= 1) {
                pane_scroll_categories.add(list_categories, 0, 0);
            } else {
                pane_preview_categories.getChildren().clear();
                pane_next_categories.getChildren().clear();
                pane_next_categories.add(btn_categories_next, 0, 0);
                pane_scroll_categories.add(pane_preview_categories, 0, 0);
                pane_scroll_categories.add(list_categories, 0, 1);
                pane_scroll_categories.add(pane_next_categories, 0, 2);
            }
        }
    }

    public void loadProducts(List<CategoryInfo> sub_categories, List<ProductInfoExt> products, boolean products_first, boolean product_moment) throws BasicException {
        // SET measure
        double percent_height = 1;
        double percent_width = 1;
        String sizeImage = null;

        // The body is rebuilt with the product scroll pane, unless a lateral bar is used on a
        // non-horizontal kiosk.
        if (!AppLocal.LATERAL_BAR || AppLocal.type_borne.equals("horizontal")) {
            pane_body_catalog.getChildren().clear();
            pane_body_catalog.add(pane_scroll_product, 0, 0);
        }

        // ---------- GET SIZE OF PRODUCTS/CATEGORIES ----------
        int size = 0;
        int size_product = 0;

        // CHECK THE TIME OF CATEGORY IF IS ACTIVE OR NOT
        LocalTime currentTime = LocalTime.now();
        if (sub_categories != null) {
            for (CategoryInfo sub_category : sub_categories) {
                // Hidden sub-categories and products do not count toward size, which picks the
                // grid layout below.
                boolean categoryShouldBeHidden = sub_category.isHas_display_time();

                try {
                    List<ShiftCategory> listShifts = dlItems.getShiftCategories(sub_category.getID());
                    // Loop through each shift and check if the current time is within the range
                    for (ShiftCategory mShift : listShifts) {
                        LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm"));
                        LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));

                        // Check if the shift crosses midnight (e.g., 10:11 PM to 03:12 AM)
                        if (dateEnd.isAfter(dateStart)) {
                            // Normal case: Shift stays within the same day
                            if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                                continue; // Shift is not active now
                            } else {
                                categoryShouldBeHidden = false;
                                break;
                            }
                        } else {
                            // Case where shift crosses midnight (dateEnd is earlier in the day)
                            if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                                // Current time is outside the overnight shift
                            } else {
                                categoryShouldBeHidden = false;
                                break;
                            }
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

                // If the category should be hidden, skip incrementing the size
                if (categoryShouldBeHidden) {
                    continue;
                }
                // Only increment if the category is visible
                size++;
            }
        }

        if (products != null) {
            for (ProductInfoExt product : products) {
                boolean productShouldBeHidden = product.isHas_display_time();

                try {
                    List<ShiftProduct> listShifts = dlItems.getShiftProducts(product.getID());
                    // Loop through each shift and check if the current time is within the range
                    for (ShiftProduct mShift : listShifts) {
                        LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm"));
                        LocalTime dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                        // Check if the shift crosses midnight (e.g., 10:11 PM to 03:12 AM)
                        if (dateEnd.isAfter(dateStart)) {
                            // Normal case: Shift stays within the same day
                            if (currentTime.isBefore(dateStart) || currentTime.isAfter(dateEnd)) {
                                continue; // Shift is not active now
                            } else {
                                productShouldBeHidden = false;
                                break;
                            }
                        } else {
                            // Case where shift crosses midnight (dateEnd is earlier in the day)
                            if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) {
                                // Current time is outside the overnight shift
                            } else {
                                productShouldBeHidden = false;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

                // If the product should be hidden, skip incrementing the size
                if (productShouldBeHidden) {
                    continue;
                }
                // Only increment if the product is visible
                size++;
            }

        }

        list_products.setPrefWidth(pane_scroll_product.getPrefWidth());
        list_products.setPrefHeight(getHeight_Product());

        double size_best_sale = 0.2;

        if (AppLocal.type_borne.equalsIgnoreCase("vertical")) {
            // Only the vertical kiosk sets its grid from the visible count: 1 item uses 1x1, 2 use
            // 1x2, up to 4 use 2x2, up to 6 use 2x3 and up to 9 use 3x3. Beyond that it uses 3
            // columns by 4 lines, or 4 columns when there is no lateral bar and more than 12
            // items.
            if (size == 1) {
                MAX_COLUMN_PRODUCT = 1;
                MAX_LINE_PRODUCT = 1;
                percent_height = 0.90;
                size_product = 20;
                sizeImage = "";
            } else if (size == 2) {
                MAX_COLUMN_PRODUCT = 1;
                MAX_LINE_PRODUCT = 2;
                percent_height = 0.90;
                size_product = 18;
                sizeImage = "";
            } else if (size <= 4) {
                MAX_COLUMN_PRODUCT = 2;
                MAX_LINE_PRODUCT = 2;
                percent_height = 0.90;
                size_product = 16;
                sizeImage = "_512px";
            } else if (size <= 6) {
                MAX_COLUMN_PRODUCT = 2;
                MAX_LINE_PRODUCT = 3;
                size_best_sale = 0.22;
                size_product = 13;
                sizeImage = "_512px";
            } else if (size <= 9) {
                MAX_COLUMN_PRODUCT = 3;
                MAX_LINE_PRODUCT = 3;
                size_best_sale = 0.22;
                size_product = 12;
                sizeImage = "_512px";
            } else {
                size_best_sale = 0.22;
                size_product = 11;
                MAX_COLUMN_PRODUCT = 3;
                MAX_LINE_PRODUCT = 4;
                sizeImage = "_512px";
                if (!AppLocal.LATERAL_BAR && size > 12) {
                    MAX_COLUMN_PRODUCT = 4;
                }
            }

        }
        int size_description;
        // The description font shrinks as more items share the screen.
        if (size <= 2) {
            size_description = 15;
        } else if (size <= 6) {
            size_description = 13;
        } else if (size <= 9) {
            size_description = 12;
        } else {
            size_description = 10;
        }

        buttons_products.clear();
        // For example, an 800 px wide area with 2 columns gives 400 px per product. An 1000 px
        // high area at 0.90 with 2 lines gives 450 px.
        width_product = getWidth_Product() * percent_width / MAX_COLUMN_PRODUCT;
        height_product = getHeight_Product() * percent_height / MAX_LINE_PRODUCT;

        // In moment layout the first item spans the full width plus 30 px and 40 % of the height.
        // The other items share the remaining 60 %.
        if (product_moment) {
            width_product_moment = width_product;
            width_first_product_moment = getWidth_Product() + 30;
            height_product_moment = getHeight_Product() * 0.6;
            height_first_product_moment = getHeight_Product() * 0.4;
        }

        image_products_height.clear();
        image_products_width.clear();
        percents_height_image.clear();

        imagesViewProducts.clear();
        imagesViewSubCategories.clear();

        // Chargement des images et leurs dimensions
        loadImagesProducts(products, sub_categories, product_moment, sizeImage);
        double height_button = height_product;
        double width_button = width_product;

        double height_products = getHeight_Product();

        int buttons_of_line = (int) (getWidth_Product() / width_button);
        buttons_of_line = buttons_of_line > MAX_COLUMN_PRODUCT ? MAX_COLUMN_PRODUCT : buttons_of_line;

        // The line count is rounded, so a remainder of half a line or more adds a line.
        double max_lines = (int) Math.round(height_products / height_button);

        // The page capacity is the lines times the columns, for example 3 × 3 = 9.
        max_items_products = (int) max_lines * buttons_of_line;
        index_product = 0;
        getHeight_Product();
        // Sub-categories go before the products unless products_first is set. Only that path uses
        // the moment layout for sub-categories.
        if (sub_categories != null && !products_first) {
            if (product_moment) {
                loadSubCategoriesMoment(sub_categories);
            } else {
                loadSubCategories(sub_categories, size_product, size);
            }
        }

        loadProducts(products, size_description, size_product, size, product_moment, size_best_sale);

        // When products come first, sub-categories are appended after them, always in the standard
        // layout.
        if (sub_categories != null && products_first) {
            loadSubCategories(sub_categories, size_product, size);
        }

        int size_moment = 0;
        if (buttons_products != null && !buttons_products.isEmpty()) {
            // The pages are counted the same way as for categories, from the capacity computed
            // above.
            number_pages_products = (int) Math.ceil(buttons_products.size() / (max_lines * buttons_of_line));
            pane_products = new GridPane[number_pages_products];
            for (int i = 0; i < number_pages_products; i++) {
                pane_products[i] = new GridPane();
                pane_products[i].setVgap(10);
                pane_products[i].setHgap(10);
                pane_products[i].setAlignment(Pos.CENTER);
                pane_products[i].getStyleClass().add("bg_transparent");
            }

            if (product_moment) {
                setNodesMoments();
            } else {
                int index_product = 0, column_product = 0, row_product = 0, step_product = 0, span = 2;
                for (Button buttonItem : buttons_products) {
                    pane_products[index_product].add(buttonItem, column_product, row_product);
                    if (column_product < buttons_of_line - 1 && (!product_moment || buttons_products.size() != 3 || step_product != 0)) {
                        column_product++;
                    } else if (row_product < max_lines - 1) {
                        row_product++;
                        column_product = 0;
                    } else {
                        index_product++;
                        row_product = 0;
                        column_product = 0;
                    }
                    step_product++;
                }

            }

            // The product grid is cleared only when there are buttons, so an empty load keeps the
            // previous pages on screen.
            list_products.getChildren().clear();
            if (number_pages_products > 0) {
                page_product = 0;
                list_products.add(pane_products[page_product], 0, 0);
            }
        }

        if (AppLocal.MODULE_AVOMARK) {
            displayAvomarkUserInfos();
        }

    }

    //Get different products from data base
    public void loadProductOfCategory(CategoryInfo category) throws BasicException {
        //display products of this category
        categories_displayed = false;
        // get parent category
        if (category.getParent_id() != -1 && currentCategory != null) {
            // The category being left is stored as a clone, the parent of the new one, but only
            // for sub-categories.
            category.setParentCategory((CategoryInfo) currentCategory.clone());
        }
        currentCategory = category;
        // With a lateral bar on a non-horizontal kiosk the title stays empty. Otherwise the name
        // is shown in upper case.
        if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
            name_category.setText("");

        } else {
            name_category.setText(category.getName().toUpperCase());
        }
        pane_header_catalog.getChildren().clear();
        pane_header_catalog.add(stack_pane_header, 0, 0);

        // Get products corresponding to the category id
        List<ProductInfoExt> products = new ArrayList<>();

        if (category.isHas_produts_with_points()) {
            // Product lists are cached per order type on the category. An empty cached list
            // triggers a new fetch on every visit. "A Emporter" is matched exactly, while "Sur
            // Place" ignores case.
            if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter")) {
                if (category.getProducts_emp().isEmpty()) {
                    // Points products are fetched by order type and tag, not by category ID, so
                    // every points category gets the same list.
                    List<ProductInfoExt> products_emp = mItemService.getProductsWithPoints(AppLocal.ticketBorne.getType(), mTagInfo);
                    category.setProducts_emp(products_emp);
                }
                products = category.getProducts_emp();
            }
            if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place")) {
                if (category.getProducts_sp().isEmpty()) {
                    List<ProductInfoExt> products_sp = mItemService.getProductsWithPoints(AppLocal.ticketBorne.getType(), mTagInfo);
                    category.setProducts_sp(products_sp);
                }
                products = category.getProducts_sp();
            }
        } else {
            if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter")) {
                if (category.getProducts_emp().isEmpty()) {
                    List<ProductInfoExt> products_emp = mItemService.getProductCatalogBorne(category.getID(), AppLocal.ticketBorne.getType());
                    category.setProducts_emp(products_emp);
                }
                products = category.getProducts_emp();
            }
            if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place")) {
                if (category.getProducts_sp().isEmpty()) {
                    List<ProductInfoExt> products_sp = mItemService.getProductCatalogBorne(category.getID(), AppLocal.ticketBorne.getType());
                    category.setProducts_sp(products_sp);
                }
                products = category.getProducts_sp();
            }
        }

        System.out.println("load product categories ...........;;");
        // The category's own cached list is passed here, not the local products variable. With any
        // other order type nothing is loaded.
        if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equalsIgnoreCase("Sur Place")) {
            loadProducts(category.getSub_categories(), category.getProducts_sp(), category.isProducts_first(), false);
        }
        if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter")) {
            loadProducts(category.getSub_categories(), category.getProducts_emp(), category.isProducts_first(), false);
        }

    }

}
