package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.PaneOption;
import com.telvozo.components.PaneProduct;
import com.telvozo.components.views.ButtonBoxCategory;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.ShiftCategory;
import com.telvozo.pos.ticket.ShiftProduct;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import com.telvozo.service.Pair;
import com.telvozo.service.TicketService;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URISyntaxException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    GridPane main_pane;
    @FXML
    GridPane catalog_pane;
    @FXML
    ImageView image_header;
    @FXML
    Button btn_valid_order;
    
    private HashMap<Integer, SupplementProduct> groupeOption;
    private HashMap<Integer, CarteOrderInfo> groupePlat;
    private HashMap<Integer, String> allGroupe;
    private int indexAllG;
    private ProductInfoExt productCurrent;
    private List<ProductInfoExt> itemsGlobalAdditionnals;
    private List<OptionItemOrder> listChoiceSupplement;
    private HashMap<Integer, Button> buttonOptions;
    private List<ItemOrderInfo> listChoiceIngredient;
    private List<ProductTicket> listProducts;
    private String source_product;
    private boolean update;
    private List<Double> image_products_height;
    private List<Double> image_products_width;
    private List<Button> buttons_products;
    private List<Double> percents_height_image;
    
    private boolean options_free_grouped;
    private int optionFreeGrouped;
    
    private boolean creating_order;
    private CarteOrderInfo currentCarte;
    
    private boolean isProductItem;
    private ProductInfoExt currentProductItem;
    
    private boolean update_option;
    private int quantity_product = 1;
    private HashMap<Integer, ImageView> imagesViewProducts;
    private double width_product;
    private double height_product;
    private List<ProductInfoExt> itemsAdditionnals;

    private boolean promo_basket;
    private ItemService mItemService;
    private TicketService mTicketService;
    private int index_product;
    private int max_items_products;
    private boolean disableProduct;
    private LinkedHashMap<Button, String> mapMoment = new LinkedHashMap<>();
    private Function<Pair<PaneOption,GridPane>,Integer> showAllergens;
    private Function<Pair<MouseEvent,Double>,Boolean> detectAllergensBtnClick;
    
    private void addProductToOrder(boolean display_options, double price) throws BasicException, URISyntaxException {

        //Add product to order
        buttonOptions = new HashMap<>();
        listProducts = new ArrayList<>();
        addSubProducts(productCurrent);

        int size_sub_product = 0;
        // Sub product ingredients count only when updating or when the kiosk does not hide them;
        // otherwise they never open the option grid.
        if (update || !AppLocal.HIDE_SUB_PRODUCT_INGREDIENT_BORNE) {
            for (ProductInfoExt sub_product : productCurrent.getSub_products()) {
                if (!sub_product.getIngredients().isEmpty()) {
                    size_sub_product++;
                }
            }
        }

        // Options are skipped when the caller asks for none, or when the product has no sub
        // products with ingredients to show, no supplements and no menus. In that case the line
        // goes straight into the ticket.
        if (!display_options || size_sub_product == 0 && productCurrent.getSupplements().size() <= 0 && productCurrent.getCartes().size() <= 0) {

            // reinitialize the main panel
            main_pane.getChildren().clear();
            main_pane.add(catalog_pane, 0, 0);

            // An existing identical line only gets its quantity raised by quantity_product instead
            // of a new line being added.
            int index = existProduct();
            if (index == -1) {
                addTicketLine(productCurrent, price, listChoiceSupplement, listChoiceIngredient, listProducts, false, false, promo_basket, 0);
            } else {
                AppLocal.ticketBorne.getLine(index).setMultiply(AppLocal.ticketBorne.getLine(index).getMultiply() + quantity_product);
            }
            // Promotions are checked after the line changes, so the promotion popup and basket
            // reflect the new quantity.
            mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
            PromotionInfo promotion = mTicketService.getPromotionProducts(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
            loadPanier();

            itemsAdditionnals = productCurrent.getAdditional_sales();
            // A copy is kept before productCurrent is cleared, because the promotion popup still
            // needs the product.
            ProductInfoExt productTmp = (ProductInfoExt) productCurrent.clone();
            productCurrent = null;
            // Only one follow-up runs: basket promotion validates at once, then product
            // promotions, then additional sales. Additional sales lock the validate button and
            // products until the popup is done.
            if (promo_basket) {
                valider();
            } else if (promotion != null && promotion.getProducts() != null && !promotion.getProducts().isEmpty()) {
                loadPopUpPromotionProducts(promotion, productTmp);
            } else if (!itemsAdditionnals.isEmpty()) {
                btn_valid_order.setDisable(true);
                disableProduct = true;
                loadPopAdditionalProduct();
            }
        } else {
            showNameProduct(productCurrent);
            showGridOption("catalog", productCurrent, null, false);
        }
    }

    private void addProAdditionelToOrder(boolean display_options) throws BasicException, URISyntaxException {

        //Add sous product to order
        if (display_options) {
            listChoiceSupplement = new ArrayList<>();
            buttonOptions = new HashMap<>();
            listProducts = new ArrayList<>();
        }
        listChoiceIngredient = new ArrayList<>();
        // Options are shown only when the caller asks and there are supplements, or ingredients
        // that the kiosk does not hide.
        if (display_options && ((productCurrent.getIngredients().size() > 0 && !AppLocal.HIDE_INGREDIENTS_BORNE) || (productCurrent.getSupplements().size() > 0))) {
            showNameProduct(productCurrent);
            showGridOption(source_product, productCurrent, null, false);
        } else {
            // source_product must be set here, otherwise equals throws.
            boolean additional_global = source_product.equals("global_additional");
            boolean additional = source_product.equals("additional");

            try {
                addTicketLine(productCurrent, productCurrent.getPriceSell(), listChoiceSupplement, listChoiceIngredient, listProducts, additional_global, additional, false, 0);
                mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
                // A global additional item ends the order right away; other items only refresh the
                // basket and clear the source.
                if (additional_global) {
                    valider();
                } else {
                    loadPanier();
                    source_product = null;
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    private void clickOption(MouseEvent event) {
        PaneOption paneOption = (PaneOption) event.getSource();
        if (paneOption == null) {
            return ;
        }   
        // Only panes that carry allergens can have their allergens button hit; the click position
        // is tested against the option width.
        boolean hasAllergens = paneOption.getProperties().get("allergens") != null ;
        boolean allergensBtnClicked = false;
        if(hasAllergens){
            allergensBtnClicked = detectAllergensBtnClick.apply(Pair.create(event, width_option));
        }
        if(allergensBtnClicked){
            showAllergens.apply(Pair.create(paneOption, null));
        } else {
            if (paneOption.getmSupplementProduct() != null && paneOption.getOptionItem() != null) {
                // A click that comes right after an option update is ignored once, and the flag is
                // then reset.
                if (!update_option) {
                    chooseOption(paneOption.getOptionItem(), paneOption, paneOption.getmSupplementProduct());
                    main_pane.requestFocus();
                }
                update_option = false;
            }
        }
    }
    
    private void setNumberLineColumn(int size) {
        // On horizontal kiosks the option grid size is left unchanged. Otherwise the grid grows
        // with the option count: 7 options gives 3x3, 13 or more gives 4x5.
        if (!AppLocal.type_borne.equals("horizontal")) {
            if (size <= 6) {
                MAX_LINE_OPTION = 2;
                MAX_COLUMN_OPTION = 3;
            } else if (size <= 9) {
                MAX_LINE_OPTION = 3;
                MAX_COLUMN_OPTION = 3;
            } else if (size <= 12) {
                MAX_LINE_OPTION = 3;
                MAX_COLUMN_OPTION = 4;
            } else {
                MAX_LINE_OPTION = 4;
                MAX_COLUMN_OPTION = 5;
            }
        }

    }

    /**
     * Checks the group the user is leaving. For option groups, the chosen quantities at top level
     * for the current menu, product and menu index are summed for this group. For dish groups, the
     * products picked in this dish are counted.
     */
    private boolean isLastOptionValid() throws BasicException {
        boolean validMin = true;
        boolean validMax = true;
        boolean validMaxPlat = true;
        boolean validMinPlat = true;
        int max_products = 0, min_products = 0;
        String oldtypeGroupe = allGroupe.get(indexAllG);
        SupplementProduct option = groupeOption.get(indexAllG);
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        String name_carte = "";
        if (oldtypeGroupe != null && oldtypeGroupe.equals("options")) {
            if(option!= null && option.getHas_options()) {
                int number = 0;
                for (OptionItemOrder supplement : listChoiceSupplement) {
                    if (supplement.getParent_supplement_id() == 0 && supplement.getIdCarte() == id_carte && supplement.getIdProduct() == id_product_item && supplement.getIndex_carte() == index_carte) {
                        SupplementItemInfo optionDB = dlSales.getSuppelementById(supplement.getSupplement());
                        if (optionDB.getId_supplement() == option.getiD()) {
                            number += supplement.getNumberOption();
                        }
                    }
                }
                // The minimum is waived when fewer choices exist than it asks for: 2 items with 1
                // click each and a minimum of 3 passes at 2.
                if (number < option.getMin_options() && (number < (option.getItems().size() * option.getNumber_click()))) {
                    validMin = false;
                }
                if (number > option.getMax_options()) {
                    validMax = false;
                }
            }
        } else if (!isProductItem && oldtypeGroupe != null && oldtypeGroupe.equals("plats")) {
            CarteOrderInfo plat = groupePlat.get(indexAllG);
            if (plat != null) {
                name_carte = plat != null ? plat.getName() : "";
                // A dish slot holds exactly one product, whatever getNumber_carte reports; that
                // value only appears in the messages.
                int number_carte = 1;
                System.out.println("+++++++++++++++ plat.getNumber_carte() : " + plat.getNumber_carte());
                int number = 0;
                for (ProductTicket item : listProducts) {
                    if (item.getIdCarte() == (plat.getId()) && item.getIndex_carte() == plat.getIndex_carte()) {
                        number++;
                    }
                }
                if (number > number_carte) {
                    validMaxPlat = false;
                    max_products = plat.getNumber_carte();
                }
                if (number < number_carte) {
                    validMinPlat = false;
                    min_products = plat.getNumber_carte();
                }
            }
        }
        if (!validMin) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Label.message.min.borne") + " "
                    + option.getMin_options() + " " + AppLocal.getIntString("Label.message.borne.goption") + " " + option.getName()
                    + ".", 1500, NPosition.CENTER);
        }
        // Both the over-maximum and the under-minimum option cases use the same min label text,
        // with the maximum shown as the number.
        if (!validMax) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Label.message.min.borne") + " "
                    + option.getMax_options() + " " + AppLocal.getIntString("Label.message.borne.goption") + " " + option.getName()
                    + ".", 1500, NPosition.CENTER);
        }
        if (!validMaxPlat) {
            
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "merci de ne pas dépasser le nombre maximum " + max_products + " des produits.", 1500, NPosition.TOP_RIGHT);
        }

        if (!validMinPlat) {
            String message_error = name_carte != null && !name_carte.isEmpty() ? ("merci de sélectionner un produit de " + name_carte + ".") : ("merci de sélectionner le nombre minimum " + min_products + " des produits.");
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, message_error, 1500, NPosition.TOP_RIGHT);
        }
        // Every failing rule shows its own notice before the combined result is returned.
        return validMin && validMax && validMaxPlat && validMinPlat;
    }

    private void postAddTicketLine() {
        showCategories();
        creating_order = false;
        // After a global additional line, a single offer validates the order; several offers
        // reopen the additional popup.
        if (source_product != null && source_product.equals("global_additional")) {
            if (itemsGlobalAdditionnals.size() == 1) {
                valider();
            } else {
                loadPopUpAdditional(true, 0);
            }
        }
    }

    private void loadSubCategories(List<CategoryInfo> sub_categories, int size_category, int number_items) {
        // all sub categories
        boolean add_switch_button = number_items > max_items_products;
        LocalTime currentTime = LocalTime.now();
        for (CategoryInfo sub_category : sub_categories) {
            // A category is hidden only when it has a display time and no shift covers the current
            // time; without a display time the shift check cannot hide it.
            boolean categoryShouldBeHidden = sub_category.isHas_display_time();
            try {
                List<ShiftCategory> listShifts = dlItems.getShiftCategories(sub_category.getID());
                for(ShiftCategory mShift : listShifts){
                    LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm")),
                            dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                    System.out.println("shift infos loadSubCategories: dateStart : "+dateStart+"  dateEnd : "+dateEnd);
                    // A shift whose end is not after its start wraps past midnight: 22:00-02:00
                    // shows the category at 23:30 and 01:00, hides it at 12:00. An equal start and
                    // end counts as wrapping, so 10:00-10:00 never hides it.
                    if(!dateEnd.isAfter(dateStart)){
                        if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) { // test if currentTime is not between dateStart and dateEnd
                            continue;
                        }
                        categoryShouldBeHidden = false;
                        break;
                    }
                    if (!currentTime.isBefore(dateStart) && !currentTime.isAfter(dateEnd)) { // test if currentTime is between dateStart and dateEnd
                        categoryShouldBeHidden = false;
                        break;
                    }
                }
            }catch(Exception ex){
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            if (categoryShouldBeHidden) {
                continue;
            }
            addPreviousButton(add_switch_button, height_product, width_product);
            ButtonBoxCategory btnSubCategory = new ButtonBoxCategory(sub_category, width_product, height_product, true);
            try {
                createPaneCategory(btnSubCategory, sub_category, true, size_category);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            btnSubCategory.setOnAction(mEventHandlerCategoryAction);
            buttons_products.add(btnSubCategory);
            addNextButton(add_switch_button, height_product, width_product, number_items);
            index_product++;
        }

    }

    private void loadProducts(List<ProductInfoExt> products, int size_description, int size_product,
            int number_items, boolean product_moment, double size_best_sale) {
        double height = height_product;
        double width = width_product;
        int step_product = 0;
        double percent_labeled_product = 0.8;
        boolean add_switch_button = number_items > max_items_products;
        LocalTime currentTime = LocalTime.now();
        // all products
        for (ProductInfoExt product : products) {
            // Moments of products
            ImageProduct imageProductMoment = product.getImageProductMoment();
            String product_moment_path = imageProductMoment != null ? imageProductMoment.getPath() : null;
            String product_moment_graphic_type = imageProductMoment != null ? imageProductMoment.getGraphic_type() : null;

            boolean productShouldBeHidden = product.isHas_display_time();
            try {
                List<ShiftProduct> listShifts = dlItems.getShiftProducts(product.getID());
                for(ShiftProduct mShift : listShifts){
                    LocalTime dateStart = LocalTime.parse(mShift.getDateStart(), DateTimeFormatter.ofPattern("HH:mm")),
                            dateEnd = LocalTime.parse(mShift.getDateEnd(), DateTimeFormatter.ofPattern("HH:mm"));
                    System.out.println("shift infos Product 1: dateStart : "+dateStart+"  dateEnd : "+dateEnd);
                    // Same wrap-past-midnight rule as for categories: 18:00-03:00 keeps the
                    // product visible from 18:00 through 03:00.
                    if(!dateEnd.isAfter(dateStart)){
                        if (currentTime.isBefore(dateStart) && currentTime.isAfter(dateEnd)) { // test if currentTime is not between dateStart and dateEnd
                            continue;
                        }
                        productShouldBeHidden = false;
                        break;
                    }
                    if (!currentTime.isBefore(dateStart) && !currentTime.isAfter(dateEnd)) { // test if currentTime is between dateStart and dateEnd
                        productShouldBeHidden = false;
                        break;
                    }
                }
            }catch(Exception ex){
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            // In the moment view a product with no moment image path is skipped, even when its
            // shifts allow it.
            if (!productShouldBeHidden && !(product_moment
                    && (product_moment_path == null || product_moment_path.isEmpty()))) {
                // Regular products use the standard cell size and get paging buttons around them;
                // moment products take their size from their graphic type and get no paging
                // buttons.
                if (!product_moment) {
                    addPreviousButton(add_switch_button, height, width);
                    width = width_product;
                    height = height_product;
                } else {
                    width = getWidthItemMoment(product_moment_graphic_type);
                    height = getHeightItemMoment(product_moment_graphic_type, width);
                }
                mItemService.setPriceOfFirstSize(product, AppLocal.ticketBorne.getType());
                // The product may have no cached image; null is passed on to the pane.
                ImageView imageProduct = imagesViewProducts.get(product.getID()) != null ? imagesViewProducts.get(product.getID()) : null;
                String name_image = product.isSold_out() ? "sold_out" : "available_caisse";
                // A points product is marked too expensive when no loyalty customer is set or the
                // customer's points are below its point price; this overrides the sold-out image.
                boolean higher_price = product.isUse_points()
                        && (AppLocal.currentCustomerLoyalty == null ||
                                (AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() < product.getPrice_point())) ;
                if(higher_price) {
                   name_image = "higher_price" ;
                }
                ImageView imageDisabeleProduct = getImage(height * 0.8, width * 0.8, name_image, product_moment);
                ImageView imageLabeledProduct = getImage(height * 0.8, width * percent_labeled_product, "labeled_product", product_moment);
                ImageView imageBestSale = getImage(height * size_best_sale, width * size_best_sale, "bast_sale", product_moment);
                ImageView imagePromo = getImage(height * percent_labeled_product, width * 0.9, "promo", product_moment);

                Button btnProduct = new PaneProduct().product(product).heightPane(height).widthPane(width).sizeProduct(size_product)
                        .sizeDescription(size_description).imageProduct(imageProduct).imageDisabeleProduct(imageDisabeleProduct)
                        .image_products_width(image_products_width).image_products_height(image_products_height).percents_height_image(percents_height_image)
                        .imageBestSale(imageBestSale).imageLabeledProduct(imageLabeledProduct).step_product(step_product)
                        .number_items(number_items).image_promo(imagePromo).product_moment(product_moment)
                        .type_image_product_moment(product_moment_graphic_type).build();
                btnProduct.setOnAction(mEventHandlerProductAction);
                buttons_products.add(btnProduct);
                // Only moment products shown in the moment view are recorded with their graphic
                // type, in the order they were added.
                if (product.isMoment_product() && product_moment) {
                    mapMoment.put(btnProduct, product_moment_graphic_type);
                }
                // step_product counts only products actually shown, so hidden products leave no
                // gap in the layout steps.
                step_product++;
                if (!product_moment) {
                    addNextButton(add_switch_button, height, width, number_items);
                }
                index_product++;
            }
        }
    }
    
    private void setImageHeader() {
        String path = AppLocal.IMAGE_HEADER_BORNE;
        double widthImage = AppVarUtils.getScreenDimension().getWidth();
        double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.1;
        File image = null;
        Image img_logo = null;
        if (path != null && !path.isEmpty()) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + path);
        }
        if (image != null && image.exists()) {
            img_logo = new Image(image.toURI().toString());
        }
        if (img_logo != null) {
            image_header.setImage(img_logo);
            if (AppLocal.type_borne.equals("horizontal")) {
                image_header.setFitHeight(heightImage);
            } else {
                image_header.setFitWidth(widthImage);
            }

            image_header.setPreserveRatio(true);
            image_header.setSmooth(true);
            image_header.setCache(true);
        }
    }

    private void buildPaneAdditional(GridPane paneProduct) {
        paneProduct.getChildren().clear();
        int j = 0;
        // The rows are rebuilt in order: button, optional name, price bar, so clearing first keeps
        // no stale rows.
        paneProduct.add((Button) paneProduct.getProperties().get("button"), 0, j++);
        if (!AppLocal.HIDE_NAME_PRODUCTS) {
            paneProduct.add((Label) paneProduct.getProperties().get("name"), 0, j++);
        }
        paneProduct.add((GridPane) paneProduct.getProperties().get("pane_bottom_price"), 0, j++);
    }

    private void buildPaneAdditionalWithFooter(GridPane paneProduct) {
        paneProduct.getChildren().clear();
        int j = 0;
        paneProduct.add((Button) paneProduct.getProperties().get("button"), 0, j++);
        if (!AppLocal.HIDE_NAME_PRODUCTS) {
            paneProduct.add((Label) paneProduct.getProperties().get("name"), 0, j++);
        }
        paneProduct.add((GridPane) paneProduct.getProperties().get("pane_bottom_price"), 0, j++);
        // The footer goes in the last row, after the optional name row.
        paneProduct.add((GridPane) paneProduct.getProperties().get("footer"), 0, j);
    }

    /**
     * With grouped free options a shared counter applies to groups marked freeable; otherwise each
     * group compares its free allowance with its temporary count.
     */
    private boolean isOptionFreeable(SupplementProduct groupeOption) {
        if (!options_free_grouped) {
            return groupeOption.getOption_free() > groupeOption.getOption_free_tmp();
        }
        return groupeOption.isFree_able() && optionFreeGrouped > 0;
    }

    /**
     * Increment and decrement move in opposite directions on the per-group count because that
     * field grows as free options are used, while the shared counter tracks free options left.
     */
    private void incrementOptionFree(SupplementProduct groupOption, int number_free) {
        if (options_free_grouped) {
            optionFreeGrouped += number_free;
        } else {
            groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() - number_free);
        }
    }

    private void decrementOptionFree(SupplementProduct groupOption, int number_free) {
        if (options_free_grouped) {
            optionFreeGrouped -= number_free;
        } else {
            groupOption.setOption_free_tmp(groupOption.getOption_free_tmp() + number_free);
        }
    }

    /**
     * A dish item is added once with quantity 1; choosing it again does not duplicate it.
     */
    private void chooseItem(ProductInfoExt item, CarteOrderInfo plat) {
        if (existItem(item, plat) == -1) {
            listProducts.add(new ProductTicket(item, plat.getId(), plat.getName(), 1, plat.getIndex_carte(), plat.getSizeCarte(), item.getRef_web(), plat.getRef_web(), plat.getId_global()));
        }
    }

}
