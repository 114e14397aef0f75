package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.CatalogCatagory;
import com.telvozo.components.LazyModal;
import com.telvozo.components.PaneProduct;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.ColorInput;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.StageStyle;

public class CatalogueController  extends AbstractController implements PropertyChangeListener{

        @FXML
    GridPane main_pane;
    @FXML
    ListView listCategories;
    @FXML
    Label name_category;
    @FXML
    Button btn_valid_order;
    private Scene scene;
    private List<ProductInfoExt> momentProducts;
    private List<CategoryInfo> momentCategories;
    private List<CategoryInfo> categories;
    private ProductInfoExt productCurrent;
    private String source_product;
    private List<Double> image_products_height;
    private List<Double> image_products_width;
    private GridPane[] pane_products;
    private List<Button> buttons_products;
    private List<Double> percents_height_image;
    private HashMap<Integer, ImageView> imagesViewSubCategories;
    private CatalogCatagory firstCategory;
    private Timer timer_display_additional;
    private boolean promo_basket;
    private int index_product;
    private boolean disableProduct;
    private TagInfo mTagInfo;
    //popup product promotion
    private LazyModal mLazyModalPromotionProducts = null;
    private EventHiddenModal mActionEventPromotionproducts = null;
    private String promotion_products_fxml = "/fx/templates/borne/popUp_PromotionProducts.fxml";
    private LinkedHashMap<Button, String> mapMoment = new LinkedHashMap<>();
    private int totalBanniere = 0;
    private int totalCarree = 0;
    private boolean managerAuthenticated;
    private LazyModal managerAuthLazyModal = null;
    private EventHiddenModal managerAuthActionEvent = null;

    /**
     * Categories are loaded before the first one is selected, because loadFirstCategory reads
     * categories and firstCategory.
     */
    public void laodCategoriesAfterGetPoints() {

        loadCategories();

        loadFirstCategory();

        // With no loyalty customer, points are shown as an empty string.
        if (AppLocal.currentCustomerLoyalty != null) {
            setCustomerPoints(AppLocal.currentCustomerLoyalty.printPoints(), true, true);
        } else {
            setCustomerPoints("", false, true);
        }
    }

    public void laodCategoriesAfterGetVouchers() {
         System.out.println("**************laodCategoriesAfterGetVouchers()***************");
        loadCategories();
        if (AppLocal.MODULE_AVOMARK) {
            displayAvomarkUserInfos();
        }

    }

    public void displayAvomarkUserInfos() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        setGiftBox();
                        setCashBack();
                    }
                });

            }
        }).start();
    }

    private void loadFirstCategory() {

        // This runs only with the lateral bar enabled and a non-horizontal kiosk, and does nothing
        // otherwise.
        if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
            try {
                int size = 0;
                // size stays 0 unless moment items exist and at least one is within its display
                // time. Otherwise the first regular category is selected instead.
                if (checkProductsMoment()) {
                    // Date.getHours() gives the local hour from 0 to 23. An item shows when
                    // current_hour is in the range [first_period, end_period). A period that wraps
                    // past midnight, where first is greater than end, therefore never matches.
                    int current_hour = new Date().getHours();
                    if (momentCategories != null) {
                        for (CategoryInfo sub_category : momentCategories) {
                            if (!(sub_category.isHas_display_time())
                                    || (sub_category.isHas_display_time()
                                    && !(current_hour < sub_category.getFirst_period() || current_hour >= sub_category.getEnd_period()))) {
                                size++;
                            }
                        }
                    }
                    if (momentProducts != null) {
                        for (ProductInfoExt product : momentProducts) {
                            if (!(product.isHas_display_time())
                                    || (product.isHas_display_time()
                                    && !(current_hour < product.getFirst_period() || current_hour >= product.getEnd_period()))) {
                                size++;
                            }
                        }
                    }
                }
                if (size > 0) {
                    loadMomentProduct();
                } else {
                    if (categories != null && !categories.isEmpty() && firstCategory != null) {
                        selectCategory(firstCategory);
                    }
                }

            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        }

    }
    


   
    private void loadPopUpPromotionProducts(final PromotionInfo promotion, final ProductInfoExt firstProduct ) {

        if (timer_display_additional == null) {
            timer_display_additional = new Timer();
        }
        // The popup is built on the FX thread after a 50 ms delay on the shared timer. The timer
        // is created once and reused for later popups.
        timer_display_additional.schedule(new TimerTask() {
            @Override
            public void run() {

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            mActionEventPromotionproducts = new EventHiddenModal() {

                                // result stays null if the controller was not available when the
                                // modal was hidden. postAddPromotionProducts then fails on
                                // result[0].
                                Object[] result;

                                @Override
                                public void onHidden() {
                                    main_pane.setEffect(null);
                                    // Posting through runLater defers the follow-up until after
                                    // the current hide event has finished.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Platform.runLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    postAddPromotionProducts(result);
                                                    // The listeners are released and the handler is
                                                    // dropped after each use. A new handler is built
                                                    // every time the popup opens, while the LazyModal
                                                    // itself is created once and reused.
                                                    mLazyModalPromotionProducts.destroyEvents();
                                                    mActionEventPromotionproducts = null;

                                                }
                                            });

                                        }
                                    }).start();
                                }

                                @Override
                                public void onHidden(AppLoaderBuilder mBuilder) {
                                    if (mBuilder != null && mBuilder.getController() != null) {
                                        PromotionProductsController mController
                                                = (PromotionProductsController) mBuilder.getController();

                                        result = mController.getResult();

                                        mController = null;
                                    }
                                    onHidden();
                                }

                            };

                            int width = (int) (AppVarUtils.getScreenDimension().getWidth() * 0.95);
                            int height = (int) (AppVarUtils.getScreenDimension().getHeight() * 0.95);
                            if (mLazyModalPromotionProducts == null) {

                                mLazyModalPromotionProducts = new LazyModal(StageStyle.UNDECORATED,
                                        scene, promotion_products_fxml, new Dimension(width, height));

                            }

                            ColorInput mColorInput = new ColorInput();
                            mColorInput.setHeight(AppVarUtils.getScreenDimension().getHeight());
                            mColorInput.setWidth(AppVarUtils.getScreenDimension().getWidth());
                            mColorInput.setPaint(Color.web(color_hex));
                            // The screen-sized colour overlay hides the catalogue while the popup
                            // is open. onHidden removes it by clearing the effect.
                            main_pane.setEffect(mColorInput);

                            mLazyModalPromotionProducts.setEventHiddenModal(mActionEventPromotionproducts);
                            mLazyModalPromotionProducts.load(promotion, dlSales,
                                    dlItems, refProducts, mTagInfo, refTags,firstProduct);
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }

                    }
                });

            }
        }, 50);
    }


  

 

    /**
     * result[0] is the Boolean choice and result[1] is the chosen product. When the choice is
     * false, only the basket is reloaded and the product source is cleared.
     */
    private void postAddPromotionProducts(Object[] result) {
        promo_basket = false;
        btn_valid_order.setDisable(false);
        disableProduct = false;
        // Unboxing throws NullPointerException if result[0] is null.
        if ((Boolean) result[0]) {
            try {

                productCurrent = (ProductInfoExt) result[1];
                promo_basket = false;
                source_product = "catalog";
                initInfoProduct(productCurrent);

                loadInfoProduct(productCurrent, false);

                loadProduct(productCurrent, false);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        } else {
            loadPanier();
            source_product = null;
        }
    }

 
    private void loadFirstSubCategories(final CategoryInfo sub_categorie, ImageView imageCategoryView) {
        double widthImage_moment = getWidthItemMoment("Banniere");
        double heightImage_moment = getHeightItemMoment("Banniere", widthImage_moment);
        PaneProduct btnSubCategory = new PaneProduct().
                heightPane(heightImage_moment)
                .widthPane(widthImage_moment)
                .imageProduct(imageCategoryView)
                .product_moment(true)
                .type_image_product_moment(sub_categorie.getType_image_category_moment())
                .percents_height_image(percents_height_image)
                .image_products_height(image_products_height)
                .image_products_width(image_products_width)
                .buildCategory();

        btnSubCategory.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent t) {
                try {
                    loadProductOfCategory(sub_categorie);

                } catch (BasicException ex) {
                    Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });

        // The insertion order in mapMoment is what setNodesMoments relies on for ties, since the
        // sort is stable.
        buttons_products.add(btnSubCategory);
        mapMoment.put(btnSubCategory, sub_categorie.getType_image_category_moment());
        index_product++;
    }

    /**
     * This counts how many banners and squares fall among the first four moment items once sorted
     * by type. Categories count only as banners, and products count only when they have a moment
     * image path and a non-empty graphic type.
     */
    public void getNumberBannier(List<ProductInfoExt> products) {

        //get the banner and square that are displayed
        List<String> bannerlist = new ArrayList<>();;
        // momentCategories must not be null here, or the loop throws NullPointerException.
        for (CategoryInfo momentCategorie : momentCategories) {
            if (momentCategorie.getPath_category_moment() != null && "Banniere".equals(momentCategorie.getType_image_category_moment())) {
                bannerlist.add(momentCategorie.getType_image_category_moment());
            }
        }

        for (ProductInfoExt mproduct : products) {
            ImageProduct imageProductMoment = mproduct.getImageProductMoment();
            String product_moment_path = imageProductMoment != null ? imageProductMoment.getPath() : null;
            String product_moment_graphic_type = imageProductMoment != null ? imageProductMoment.getGraphic_type() : null;
            if (mproduct.isMoment_product()
                    && product_moment_path != null
                    && product_moment_graphic_type != null
                    && !product_moment_graphic_type.isEmpty()) {
                bannerlist.add(product_moment_graphic_type);
            }

        }

        //todo filtrer si le dispolay_time is true
        Collections.sort(bannerlist);
        // Sélectionner les quatre premiers éléments de la liste
        List<String> sublistMoment = bannerlist.subList(0, Math.min(4, bannerlist.size()));

        for (String element : sublistMoment) {
            if (element.equals("Banniere")) {
                // These counters are only ever incremented here, never reset, so a second call
                // adds to the earlier totals. getWidthItemMoment and setNodesMoments read the
                // accumulated values.
                totalBanniere++;
            } else if (element.equals("Carree")) {
                totalCarree++;
            }
        }
    }

    /**
     * This is the moment background for the current language. An unknown language falls back to
     * the French value. The result is null when the language is null or the chosen value is empty.
     */
    private String getBackGroundMomentByCountry() {
        String path = null;
        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    if (AppLocal.BACKGROUND_MOMENT_FR != null && !AppLocal.BACKGROUND_MOMENT_FR.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_FR;
                    }
                    break;
                case "en":
                    if (AppLocal.BACKGROUND_MOMENT_EN != null && !AppLocal.BACKGROUND_MOMENT_EN.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_EN;
                    }
                    break;
                case "ar":
                    if (AppLocal.BACKGROUND_MOMENT_AR != null && !AppLocal.BACKGROUND_MOMENT_AR.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_AR;
                    }
                    break;
                case "es":
                    if (AppLocal.BACKGROUND_MOMENT_ES != null && !AppLocal.BACKGROUND_MOMENT_ES.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_ES;
                    }
                    break;
                default:
                    if (AppLocal.BACKGROUND_MOMENT_FR != null && !AppLocal.BACKGROUND_MOMENT_FR.isEmpty()) {
                        path = AppLocal.BACKGROUND_MOMENT_FR;
                    }
                    break;
            }
        }
        return path;
    }

    /**
     * Unlike the moment variant, an unknown language falls back to CATALOG_BACKGROUND rather than
     * the French value.
     */
    private String getBackGroundByLanguage() {
        String path = null;

        if (AppLocal.APP_LANGUAGE != null) {
            switch (AppLocal.APP_LANGUAGE) {
                case "fr":
                    if (AppLocal.CATALOG_BACKGROUND_FR != null && !AppLocal.CATALOG_BACKGROUND_FR.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND_FR;
                    }
                    break;

                case "en":
                    if (AppLocal.CATALOG_BACKGROUND_EN != null && !AppLocal.CATALOG_BACKGROUND_EN.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND_EN;
                    }
                    break;
                case "ar":
                    if (AppLocal.CATALOG_BACKGROUND_AR != null && !AppLocal.CATALOG_BACKGROUND_AR.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND_AR;
                    }
                    break;
                case "es":
                    if (AppLocal.CATALOG_BACKGROUND_ES != null && !AppLocal.CATALOG_BACKGROUND_ES.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND_ES;
                    }
                    break;
                default:
                    if (AppLocal.CATALOG_BACKGROUND != null && !AppLocal.CATALOG_BACKGROUND.isEmpty()) {
                        path = AppLocal.CATALOG_BACKGROUND;
                    }
                    break;
            }
        }
        return path;
    }

    private void loadSubCategoriesMoment(List<CategoryInfo> sub_categories) {
        for (CategoryInfo momentCategorie : sub_categories) {
            if (momentCategorie.getPath_category_moment() != null && momentCategorie.getType_image_category_moment() != null && momentCategorie.getType_image_category_moment().equals("Banniere")) {
                // Only banner categories that have both a moment path and a cached ImageView are
                // shown. The others are skipped silently.
                ImageView imageCategory = imagesViewSubCategories.get(Integer.valueOf(momentCategorie.getID())) != null ? imagesViewSubCategories.get(Integer.valueOf(momentCategorie.getID())) : null;
                if (imageCategory != null) {
                    loadFirstSubCategories(momentCategorie, imageCategory);
                }

            }
        }
    }

    private void setNodesMoments() {
        // Convertir le map en une LinkedHashMap triée par valeur
        List<Map.Entry<Button, String>> sortedList = mapMoment.entrySet()
                .stream()
                .sorted(Comparator.comparing(Map.Entry::getValue))
                .collect(Collectors.toList());

        LinkedHashMap<Button, String> sortedMapMoment = new LinkedHashMap<>();
        for (Map.Entry<Button, String> entry : sortedList) {
            sortedMapMoment.put(entry.getKey(), entry.getValue());
        }

        // At most four moment items are laid out, matching the four-item cut in getNumberBannier.
        List<Map.Entry<Button, String>> firstFourEntries = sortedMapMoment.entrySet()
                .stream()
                .limit(4)
                .collect(Collectors.toList());

        int totalelementBanniere = (int) firstFourEntries.stream()
                .filter(entry -> "Banniere".equals(entry.getValue()))
                .count();

        int totalelementCarre = (int) firstFourEntries.stream()
                .filter(entry -> "Carree".equals(entry.getValue()))
                .count();
        int index = 0;
        int row_pr = 0;
        for (Map.Entry<Button, String> entry : firstFourEntries) {

            // Each banner takes a whole row of pane_products[index] and moves row_pr down; index
            // stays 0, so everything lands in the first product pane.
            if ("Banniere".equals(entry.getValue())) {
                pane_products[index].add(entry.getKey(), 0, row_pr);
                row_pr++;
            }

        }
        ;

        // Square row height uses the same factors as getWidthItemMoment: 0.7 of (width + 20) when
        // there is exactly one moment item in total, otherwise 0.5. For example, a product width
        // of 300 gives 224 or 160.
        double height = totalBanniere + totalCarree == 1 ? (getWidth_Product() + 20) * 0.7 : (getWidth_Product() + 20) * 0.5;
        GridPane paneLineItems = new GridPane();
        paneLineItems.setVgap(10);
        paneLineItems.setHgap(10);
        paneLineItems.setAlignment(Pos.CENTER);
        paneLineItems.setPrefWidth(getWidth_Product() + 30);

        paneLineItems.setPrefHeight(height);

        paneLineItems.getStyleClass().add("bg_transparent");
        int column = 0;

        for (Map.Entry<Button, String> entry1 : firstFourEntries) {
            if ("Carree".equals(entry1.getValue())) {
                // A row of squares is closed and a new one started once it holds two items, so
                // there are at most two squares side by side. When the four entries are exactly
                // two squares and no banner, the row is already closed after one item, which
                // stacks the two squares vertically.
                if ((paneLineItems.getChildren().size() == 2) || (totalelementCarre == 2 && totalelementBanniere == 0 && paneLineItems.getChildren().size() == 1)) {
                    pane_products[index].add(paneLineItems, 0, row_pr++);
                    paneLineItems = new GridPane();
                    paneLineItems.setVgap(10);
                    paneLineItems.setHgap(10);
                    paneLineItems.setAlignment(Pos.CENTER);
                    paneLineItems.setPrefWidth(getWidth_Product() + 30);
                    paneLineItems.setPrefHeight(height);

                    paneLineItems.getStyleClass().add("bg_transparent");
                    column = 0;

                }
                paneLineItems.add(entry1.getKey(), column++, 0);
            }

        }

        // This adds the last, partly filled row of squares, which the loop above never adds.
        if (paneLineItems.getChildren().size() > 0) {

            pane_products[index].add(paneLineItems, 0, row_pr++);
        }
    }

 

    private boolean checkProductsMoment() {

        if (AppLocal.PRODUCT_MOMENT_ADVANCED) {
            if (momentCategories != null) {
                for (CategoryInfo momentCategory : momentCategories) {
                    if (momentCategory.getPath_category_moment() != null && !momentCategory.getPath_category_moment().isEmpty()) {
                        return true;
                    }
                }
            }
            if (momentProducts != null) {
                for (ProductInfoExt product : momentProducts) {
                    ImageProduct imageProductMoment = product.getImageProductMoment();
                    String product_moment_path = imageProductMoment != null ? imageProductMoment.getPath() : null;
                    if (product_moment_path != null && !product_moment_path.isEmpty()) {
                        return true;
                    }
                }
            }
        } else {
            // Without the advanced mode, any non-empty moment list counts, even one without
            // images.
            if ((momentCategories != null && !momentCategories.isEmpty()) || (momentProducts != null && !momentProducts.isEmpty())) {
                return true;
            }
        }

        return false;
    }

    private double getWidthItemMoment(String typeImage) {
        double width = 0;

        // A banner spans the full product width plus 30 and does not depend on the counters.
        if (typeImage != null && typeImage.equalsIgnoreCase("Banniere")) {
            width = (getWidth_Product() + 30);
        } else {
            // A single moment item in total gets the wider 0.7 factor. Two squares with no banner
            // also get 0.7, because they are stacked one per row instead of side by side.
            if (totalBanniere + totalCarree == 1) {
                width = (getWidth_Product() + 20) * 0.7;
            } else if (totalCarree == 2 && totalBanniere == 0) {

                width = (getWidth_Product() + 20) * 0.7;
            } else {
                width = (getWidth_Product() + 20) * 0.5;
            }

        }
        return width;

    }

    private double getHeightItemMoment(String typeImage, double width) {
        double height = 0;

        if (typeImage != null && typeImage.equalsIgnoreCase("Banniere")) {
            // A banner's height is a quarter of (product height - 30). For example, a height of
            // 430 gives 100. Squares return their width, so they stay square.
            height = (getHeight_Product() - 30) * 0.25;
        } else {

            height = width;
        }
        return height;
    }

    private void setNameCategories() {
        for (Object item : listCategories.getItems()) {
            Button buttonCategory = ((CatalogCatagory) item).getButton();
            // Only category buttons that carry a "nameCategory" label are renamed. The upper-cased
            // text is also kept under "textCategory".
            if (buttonCategory.getProperties().get("nameCategory") != null) {
                Label nameCategory = (Label) buttonCategory.getProperties().get("nameCategory");
                String name_category = ((CatalogCatagory) item).getCategory().getDisplayedName().toUpperCase();
                nameCategory.setText(name_category);
                buttonCategory.getProperties().put("textCategory", name_category);
            }

        }
    }
    
    
    public void loadManagerAuthPopUp() {

        try {

            managerAuthActionEvent = new EventHiddenModal() {

                @Override
                public void onHidden() {

                    managerAuthLazyModal.destroyEvents();
                    managerAuthActionEvent = null;

                    // managerAuthenticated is set from the controller in
                    // onHidden(AppLoaderBuilder) before this runs. When it is true, the dimming
                    // effect is kept for the settings modal.
                    if (managerAuthenticated) {
                        loadSettingsModal();
                    } else {
                        main_pane.setEffect(null);
                    }

                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {

                    if (mBuilder != null && mBuilder.getController() != null) {

                        ManagerBorneAuthController authController
                                = (ManagerBorneAuthController) mBuilder.getController();

                        managerAuthenticated = authController.isAuthenticated();

                    }
                    onHidden();

                }

            };

            if (managerAuthLazyModal == null) {
                managerAuthLazyModal = new LazyModal(StageStyle.UNDECORATED,
                        scene, "/fx/templates/borne/ManagerAuthTemplate.fxml",
                        new Dimension(
                                (int) (AppVarUtils.getScreenDimension().getWidth() * 0.9),
                                (int) (AppVarUtils.getScreenDimension().getHeight() * 0.6)));
            }

            // The blur is added only if no effect is already set, so an overlay already present is
            // not replaced.
            if (main_pane.getEffect() == null) {

                // The box blur is 6 by 6 with 4 passes, darkened by -0.7 brightness so the pane
                // behind the dialog is dimmed.
                BoxBlur blur = new BoxBlur(6, 6, 4);
                ColorAdjust colorAdjust = new ColorAdjust();
                colorAdjust.setBrightness(-0.7);
                colorAdjust.setInput(blur);

                main_pane.setEffect(colorAdjust);
            }

            managerAuthLazyModal.setEventHiddenModal(managerAuthActionEvent);
            managerAuthLazyModal.load();

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

}
