package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.PaneOption;
import com.telvozo.components.PaneOptionProduct;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.components.views.ButtonBoxPlatProduct;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.Pair;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.StageStyle;

public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    GridPane main_pane;

    @FXML
    Label price_product;
    
    @FXML
    ImageView image_background;

    private Scene scene;

    private HashMap<Integer, String> firstElementOfPage;
    private HashMap<Integer, CarteOrderInfo> groupePlat;
    private HashMap<Integer, CarteOrderInfo> firstPlat;
    private HashMap<String, Button> platButtons;
    private HashMap<Integer, String> allGroupe;

    private ProductInfoExt productCurrent;

    private List<OptionItemOrder> listChoiceSupplement;

    private HashMap<Integer,Button> buttonOptions;

    private List<ItemOrderInfo> listChoiceIngredient;
    private List<ProductTicket> listProducts;
    private int indexGroupe;
    private int rowSupported;
    private GridPane[] panesGO;
    private int rowGO = 0;
    private int indexGO = 0;
    private int step = 1;
    private CarteOrderInfo currentCarte;
    private ProductInfoExt currentProductItem;
    private HashMap<String, Integer> plats_pages;

    private LazyModal mLazyModalSubSupplement = null;
    private EventHiddenModal mActionEventSubSupplement = null;
    private String sub_supplement_fxml = "/fx/templates/borne/popUp_subSupplement.fxml";

    private List<Label> options_products;
    private int MAX_COLUMN_OPTIONS_PRODUCT = 4;
    private HashMap<String, ImageView> imagesViewOptions;
    
    private double height_item_option;

    // background images already loaded, keyed by "folder/path"
    private Map<String, Image> imageCache = new HashMap<>();
    private Function<Pair<PaneOption, GridPane>, Integer> showAllergens;
    private Function<Pair<MouseEvent, Double>, Boolean> detectAllergensBtnClick;
    
    /**
     * Removes a product from a menu line, along with its ingredient and supplement choices that
     * match the same menu id, product id and menu index.
     */
    private void deleteItemWithDetail(ProductInfoExt item, CarteOrderInfo plat,
            Button btnItem) {
        if (existItem(item, plat) != -1) {
            deleteItem(item, plat, btnItem);
            if (!item.getIngredients().isEmpty() || !item.getSupplements().isEmpty()) {
                // The removals are made on copies, because removing from the lists while looping
                // over them would throw a ConcurrentModificationException.
                List<OptionItemOrder> listSupplement = new ArrayList<>();
                List<ItemOrderInfo> listIngredient = new ArrayList<>();
                listSupplement.addAll(listChoiceSupplement);
                listIngredient.addAll(listChoiceIngredient);
                boolean delete = false;
                for (ItemOrderInfo ingredient : listChoiceIngredient) {
                    if (ingredient.getIdCarte() == plat.getId() && ingredient.getIdProduct() == item.getID()
                            && ingredient.getIndex_carte() == plat.getIndex_carte()) {
                        listIngredient.remove(ingredient);
                        delete = true;
                    }
                }
                for (OptionItemOrder supplement : listChoiceSupplement) {
                    if (supplement.getIdCarte() == plat.getId() && supplement.getIdProduct() == item.getID()
                            && supplement.getIndex_carte() == plat.getIndex_carte()) {
                        listSupplement.remove(supplement);
                        delete = true;
                    }
                }

                // The originals are only replaced when something matched, so nothing changes when
                // the product had no choices recorded.
                if (delete) {
                    listChoiceSupplement.clear();
                    listChoiceSupplement.addAll(listSupplement);
                    listChoiceIngredient.clear();
                    listChoiceIngredient.addAll(listIngredient);
                }

            }
            price_product.setText(printPrice());
            printName();
        }
    }
    
    private void deleteItem(ProductInfoExt item, CarteOrderInfo plat, Button btnItem) {
        deselectItem(btnItem);
        // The index is looked up again after deselecting, and the caller has already checked that
        // it is not -1.
        listProducts.remove(existItem(item, plat));
    }
    
    /**
     * Order matters: the product is added and the options loaded before the first option group of
     * this menu line is selected, and then the flow moves on.
     */
    private void chooseItemWithOptions() throws URISyntaxException, BasicException {
        chooseItem(currentProductItem, currentCarte);
        printName();
        String id_carte = currentCarte.getKeyComposed();
        vloadAll(productCurrent, null, false);
        selectGroupeOptionPlat(0, id_carte, true);
        nextOption();
    }

    private void addProductPlats(List<CarteOrderInfo> cartes, double widthGO) {
        for (CarteOrderInfo plat : cartes) {
            ButtonBoxPlatProduct btnPlat = new ButtonBoxPlatProduct(plat, widthGO, getHeight_groupeOptions());
            btnPlat.getStyleClass().add("go-cell-borne");
            btnPlat.getProperties().put("KEY_INDEX", indexGroupe);
            createPaneGroup(btnPlat, plat.getName(), step);
            btnPlat.setOnAction(mEventHandlerPlatProductAction);
            allGroupe.put(indexGroupe, "plats");
            groupePlat.put(indexGroupe, plat);
            platButtons.put(plat.getKeyComposed(), btnPlat);
            // The first button on each page is recorded so the page can be matched to its first
            // menu line.
            if (rowGO == 0) {
                firstElementOfPage.put(indexGO, "plats");
                firstPlat.put(indexGO, plat);
            }
            panesGO[indexGO].add(btnPlat, rowGO, 0);
            plats_pages.put(plat.getKeyComposed(), indexGO);

            // Buttons fill one row of a page; after rowSupported buttons, filling moves on to the
            // next page in panesGO, which must already have enough pages.
            if (rowSupported - 1 == rowGO) {
                rowGO = 0;
                indexGO++;
            } else {
                rowGO++;
            }
            indexGroupe++;
            step++;
        }
    }
    
    private void deselectItem(Button btnItem) {

        btnItem.setStyle("-fx-background-color: #F2F1F1; -fx-text-fill: #000000;");
        // Brings back the default cell style that selectItem takes away, which keeps the two
        // methods symmetric.
        if (!btnItem.getStyleClass().contains("cell_borne")) {
            btnItem.getStyleClass().add("cell_borne");
        }
        if (btnItem.getProperties().get("delete_button") != null
                && btnItem.getProperties().get("delete_pane") != null) {
            GridPane pane_delete_item = (GridPane) btnItem.getProperties().get("delete_pane");
            pane_delete_item.getChildren().clear();
        }
    }
    
    private void selectItem(Button btnItem) {

        if (btnItem.getStyleClass().contains("cell_borne")) {
            btnItem.getStyleClass().remove("cell_borne");
        }
        btnItem.setStyle("-fx-background-color: " + color_hex + "; -fx-text-fill: " + text_color_borne_hex + ";");
        // The delete button only appears while the item is selected, and both properties are
        // needed before it is shown.
        if (btnItem.getProperties().get("delete_button") != null
                && btnItem.getProperties().get("delete_pane") != null) {
            GridPane pane_delete_item = (GridPane) btnItem.getProperties().get("delete_pane");
            Button button_delete_item = (Button) btnItem.getProperties().get("delete_button");
            pane_delete_item.getChildren().clear();
            pane_delete_item.add(button_delete_item, 0, 0);
            button_delete_item.setStyle("-fx-background-color: " + color_hex + "; -fx-text-fill: "
                    + text_color_borne_hex + "; -fx-font-size: 18pt;");
        }
    }
    
    public void loadSubSupplement(final SupplementItemInfo supplement, boolean next_option,
            Button btnOption, SupplementProduct groupOption) {
        // The popup is taller when there is more than one sub-supplement group, at 80% of the
        // screen height instead of 70%.
        final double height_popUp = (supplement.getGroupsSubSupplement() != null && supplement.getGroupsSubSupplement().size() > 1) ? AppVarUtils.getScreenDimension().getHeight() * 0.8 : AppVarUtils.getScreenDimension().getHeight() * 0.7;
        final double width_popUp = AppVarUtils.getScreenDimension().getWidth() * 0.9;
        // Copies are passed to the popup so that edits made there only change the order after
        // validation.
        List<OptionItemOrder> listChosenSubSupplement = getChosenSubOptions(supplement.getiD());
        try {
            mActionEventSubSupplement = new EventHiddenModal() {
                Object[] result;

                @Override
                public void onHidden() {
                    main_pane.setEffect(null);
                    // Validation is put back on the FX thread through a short-lived thread, so it
                    // runs after the modal's hide handling has finished.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    validSubSupplement(result, supplement, next_option, btnOption, groupOption);
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    // If the popup closed without a controller, result stays null and
                    // validSubSupplement receives null.
                    if (mBuilder != null && mBuilder.getController() != null) {
                        SubSupplementController mController = (SubSupplementController) mBuilder.getController();
                        result = mController.getResult();
                    }
                    onHidden();
                }
            };
            // A single modal is built the first time and reused afterwards; only its size changes
            // between calls.
            if (mLazyModalSubSupplement == null) {
                mLazyModalSubSupplement = new LazyModal(StageStyle.UNDECORATED, scene,
                        sub_supplement_fxml, new Dimension((int) width_popUp, (int) height_popUp));
            } else {
                mLazyModalSubSupplement.setmDimension(new Dimension((int) width_popUp, (int) height_popUp));
            }
            BoxBlur blur = new BoxBlur(6.0, 6.0, 4);
            main_pane.setEffect(blur);//blur the main pane while the popup is shown
            mLazyModalSubSupplement.setEventHiddenModal(mActionEventSubSupplement);
            mLazyModalSubSupplement.load(supplement, refOptions, listChosenSubSupplement, showAllergens, detectAllergensBtnClick);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    private void chooseOptions(List<OptionItemOrder> supplements, int parent_supplement_id) {
        // -1 and null mark an option chosen without any menu line or product item.
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        String name_carte = currentCarte != null ? currentCarte.getName() : null;
        String name_product_item = currentProductItem != null ? currentProductItem.getName() : null;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        // A sub-option is only added when none with the same supplement already exists under this
        // parent, so validating twice does not add it twice.
        for (OptionItemOrder supplement : supplements) {
            OptionItemOrder sub_option = getSubOption(parent_supplement_id, supplement.getSupplement());
            if (sub_option == null) {
                listChoiceSupplement.add(supplement);
            }

        }
        printName();
        price_product.setText(printPrice());
    }
    
    private void deleteOption(SupplementItemInfo optionItem, SupplementProduct option, Button btnOption) {
        // The free units held by this option go back to the group's pool before removal, and then
        // the free allocation is worked out again for the options that remain.
        if (listChoiceSupplement.get(existOption(optionItem)).getNumber_free() > 0) {
            int number_free_to_recuperate = listChoiceSupplement.get(existOption(optionItem)).getNumber_free();
            incrementOptionFree(option, number_free_to_recuperate);
            listChoiceSupplement.remove(existOption(optionItem));
            try {
                calculFreeAfterDelete(option);
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        } else {
            listChoiceSupplement.remove(existOption(optionItem));
        }
        buttonOptions.remove(optionItem.getiD());
        String nameOption = optionItem.getDisplayedName().toUpperCase();
        btnOption.getProperties().replace("price", optionItem.getPrice_order());
        deselectOption(btnOption);
        btnOption.getProperties().replace("name", nameOption);
        // Sub-options chosen under this option are removed with it, so none are left without a
        // parent in the order.
        deleteSubOptions(optionItem);
    }
    

    /**
     * Returns clones, so changes made by the caller do not affect the stored order.
     */
    private List<OptionItemOrder> getChosenSubOptions(int parent_supplement_id) {
        List<OptionItemOrder> listChosenOptionsMultiple = new ArrayList<>();
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if (parent_supplement_id == optionItemOrder.getParent_supplement_id()) {
                listChosenOptionsMultiple.add((OptionItemOrder) optionItemOrder.clone());
            }
        }
        return listChosenOptionsMultiple;
    }
    
    /**
     * Matches on both the supplement id and the parent id, because the same sub-supplement can
     * appear under different parents.
     */
    private OptionItemOrder getSubOption(int parent_supplement_id, int sub_supplement_id) {
        OptionItemOrder option = null;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if ((sub_supplement_id) == (optionItemOrder.getSupplement())
                    && (parent_supplement_id == optionItemOrder.getParent_supplement_id())) {
                option = optionItemOrder;
                break;
            }
        }
        return option;
    }
    
    private void deleteOption(List<OptionItemOrder> supplements_to_delete, int parent_supplement_id) {
        for (OptionItemOrder option : supplements_to_delete) {
            OptionItemOrder option_to_delete = getSubOption(parent_supplement_id, option.getSupplement());
            if (option_to_delete != null) {
                listChoiceSupplement.remove(option_to_delete);
            }
        }
    }
    
    private void deleteSubOptions(SupplementItemInfo supplement) {
        deleteOption(getChosenSubOptions(supplement.getiD()), supplement.getiD());
    }
    
    private void addNameOption(OptionItemOrder option, String prefix) {
        // Only options with a preloaded image are shown; options without one are skipped without
        // any notice.
        if (imagesViewOptions.get(option.getKeyOption()) != null) {
            ImageView image_option = imagesViewOptions.get(option.getKeyOption());
            Label labelOptionProduct = new PaneOptionProduct().quantity(option.getNumberOption()).widthPane(getWidthOptionsProduct() / MAX_COLUMN_OPTIONS_PRODUCT).imageOption(image_option).heightPane(height_item_option).build();
            options_products.add(labelOptionProduct);
        }
    }
    
    private void setImageBackground() {
        setImageBackground(getBackGroundByLanguage(), "logos", false);
    }
    
    /**
     * Images are cached by "folder/path" even when the catalog default was used in their place, so
     * the fallback image is stored under the requested key.
     */
    private void setImageBackground(String path, String folder, boolean is_moment) {
        double widthImage = AppVarUtils.getScreenDimension().getWidth();
        final double heightImage = AppVarUtils.getScreenDimension().getHeight();
        final String imagePathKey = folder +"/" +path;
        Image img_logo = imageCache.get(imagePathKey);
        if (img_logo == null) {
            File image = null;
            if (path != null && !path.isEmpty()) {
                image = m_FilerUtils.getFileFullPath("images/"+folder+"/" + path);
            }
            // A missing or empty path falls back to the default catalog background in the logos
            // folder.
            if (image == null || !image.exists()) {
                image = m_FilerUtils.getFileFullPath("images/logos/" + AppLocal.CATALOG_BACKGROUND);
            }
            if (image != null && image.exists()) {
                img_logo = new Image(image.toURI().toString());
                imageCache.put(imagePathKey, img_logo);
            }
        }
        // When neither file exists, the current background is left unchanged and nothing is
        // cached, so the next call tries the disk again.
        if (img_logo != null) {
            final Image image2 = img_logo;

            image_background.setImage(image2);
            // 10 extra pixels on top of the screen height, with the ratio kept, so no strip shows
            // at the bottom edge.
            image_background.setFitHeight(heightImage + 10.0);
            image_background.setPreserveRatio(true);
            image_background.setSmooth(true);
            image_background.setCache(true);
        }
    }
    
    private void addOption(final SupplementItemInfo optionItem, Button btnOption, SupplementProduct option) {
        boolean free = false;
        boolean next_option = false;
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        String name_carte = currentCarte != null ? currentCarte.getName() : null;
        String name_product_item = currentProductItem != null ? currentProductItem.getName() : null;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        String ref_product = currentProductItem != null ? currentProductItem.getRef_web() : null;
        String ref_carte = currentCarte != null ? currentCarte.getRef_web() : null;
        String id_global_product = currentProductItem != null ? currentProductItem.getId_global() : null;
        String id_global_carte = currentCarte != null ? currentCarte.getId_global() : null;

        // When the group already holds its maximum number of options, the last one added is
        // removed so the new choice replaces it instead of exceeding the cap.
        if ((listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options() == sizeOptions(option))) {
            deleteLastOption(option);
        }
        buttonOptions.put(optionItem.getiD(),btnOption);
        optionItem.setPrint_black_background(option.isPrint_black_background());
        // A priced option takes one of the group's free slots while any remain; the order then
        // stores a price of 0 and a free count of 1, and the group's free counter goes down by
        // one.
        if (isOptionFreeable(option) && optionItem.getPrice_order() > (0.0)) {
            listChoiceSupplement.add(new OptionItemOrder(id_carte, id_product_item,
                    name_product_item, name_carte, 1, option.getIsBold(), Double.valueOf(0.0), index_carte, 1, 
                    option.isSeparate(), false, optionItem.getRef_web(), option.getiD(), option.getPrinter(),
                    option.getShift_option(), option.isDisplay_screen_sorti(), ColorUtils.getColor(option.getColor()), optionItem,
                    option.isNo_printable(), ref_product, ref_carte, option.getName(), false, id_global_product, id_global_carte));
            decrementOptionFree(option, 1);
            btnOption.getProperties().replace("price", (Double) 0.0);
            free = true;
        } else {
            System.out.println("option.isDisplay_free() : " + optionItem.isDisplay_free());
            listChoiceSupplement.add(new OptionItemOrder(id_carte, id_product_item,
                    name_product_item, name_carte, 1, option.getIsBold(),
                    Double.valueOf(optionItem.getPrice_order()), index_carte, 0, option.isSeparate(), false,
                    optionItem.getRef_web(), option.getiD(), option.getPrinter(), option.getShift_option(),
                    option.isDisplay_screen_sorti(), ColorUtils.getColor(option.getColor()), optionItem,
                    option.isNo_printable(), ref_product, ref_carte, option.getName(), false, id_global_product, id_global_carte));
        }
        selectOption(btnOption,!optionItem.getGroupsSubSupplement().isEmpty());
        String name = optionItem.getDisplayedName().toUpperCase();
        if (free) {
            name = name + "\n Offert";
        }
        btnOption.getProperties().replace("name", name);
        btnOption.getProperties().replace("quantity", 1);
        // Reaching the group's maximum moves the flow to the next option group, once any
        // sub-supplement popup has closed.
        if (listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options() == sizeOptions(option)) {
            next_option = true;
        }
        System.out.println("optionItem.getGroupsSubSupplement() : " + (optionItem.getGroupsSubSupplement()));
        // Options with sub-supplement groups open a popup, and moving to the next group waits for
        // that popup's result instead of happening here.
        if (optionItem.getGroupsSubSupplement() != null && !optionItem.getGroupsSubSupplement().isEmpty()) {
            loadSubSupplement(optionItem, next_option, btnOption, option);
        } else {
            if (next_option) {
                try {
                    nextOption();
                } catch (Exception ex) {
                    Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        printName();
        price_product.setText(printPrice());
        // When the flow moves on, the current group's prices are not redrawn because that group is
        // being left.
        if (!next_option) {
            reloadPriceOptions(option);
        }
    }
    
    private void increaseNumberOption(SupplementItemInfo optionItem, Button btnOption,
             SupplementProduct option) {
        boolean free = false;
        boolean next_option = false;
        int index = existOption(optionItem);
        int number_option = listChoiceSupplement.get(index).getNumberOption();
        // Each option has a per-item click limit; at the limit the method does nothing at all, not
        // even a price refresh.
        if (number_option < option.getNumber_click()) {
            OptionItemOrder lastOption = lastOption(option.getiD());
            boolean same_option = false;
            boolean delete_last_option = false;
            if (lastOption.getSupplement() == (listChoiceSupplement.get(index).getSupplement())) {
                same_option = true;
            }
            if ((listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options() == sizeOptions(option))) {
                delete_last_option = true;
            }

            // When the group is full and the last option added was a different one, that option is
            // dropped first so this one can take its place.
            if (!same_option && delete_last_option) {
                deleteLastOption(option);
            }
            // Skipped only when the cap is reached and the last option added is this same one, so
            // the same option cannot push the group past its maximum.
            if (!same_option || !delete_last_option) {
                int numberFree = listChoiceSupplement.get(index).getNumber_free();
                if (isOptionFreeable(option) && optionItem.getPrice_order() > (0.0)) {
                    numberFree++;
                    listChoiceSupplement.get(index).setNumber_free(numberFree);
                    decrementOptionFree(option, 1);
                }
                number_option++;
                listChoiceSupplement.get(index).setNumberOption(number_option);
                // Charged quantity is the count minus the free units, so a 2.50 option taken 3
                // times with 1 free gives 2.50 * (3 - 1) = 5.00.
                double price = optionItem.getPrice_order() * (number_option - numberFree);
                listChoiceSupplement.get(index).setPrice(optionItem.getPrice_order(), number_option - numberFree);
                btnOption.getProperties().replace("price", price);
                String name = optionItem.getDisplayedName().toUpperCase();
                if (free) {
                    name = name + "\n Offert";
                }
                btnOption.getProperties().replace("name", name);
                btnOption.getProperties().replace("quantity", number_option);
                if (listChoiceSupplement.size() > 0 && option.getHas_options() && option.getMax_options() == sizeOptions(option)) {
                    next_option = true;
                }
            }
            if (next_option) {
                try {
                    nextOption();
                } catch (Exception ex) {
                    Logger.getLogger(CatalogueController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            printName();
            price_product.setText(printPrice());
            if (!next_option) {
                reloadPriceOptions(option);
            }

        }
    }
    
    private void decreaseNumberOption(SupplementItemInfo optionItem, Button btnOption,  SupplementProduct option) {
        int index = existOption(optionItem);
        int number_option = listChoiceSupplement.get(index).getNumberOption();

        // Lowering the quantity from 1 removes the option completely, along with its free units
        // and sub-options.
        if (number_option == 1) {
            deleteOption(optionItem, option, btnOption);
        } else {
            int number_free = listChoiceSupplement.get(index).getNumber_free();
            number_option--;
            listChoiceSupplement.get(index).setNumberOption(number_option);
            // Giving back one unit returns one free slot to the group, so the count shown as free
            // never goes above the quantity.
            if (number_free > 0) {
                incrementOptionFree(option, 1);
                number_free--;
                listChoiceSupplement.get(index).setNumber_free(number_free);
                try {
                    calculFreeAfterDelete(option);
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
            double price = optionItem.getPrice_order() * (listChoiceSupplement.get(index).getNumberOption() - listChoiceSupplement.get(index).getNumber_free());
            listChoiceSupplement.get(index).setPrice(optionItem.getPrice_order(), listChoiceSupplement.get(index).getNumberOption()
                    - listChoiceSupplement.get(index).getNumber_free());
            btnOption.getProperties().replace("price", price);
            String name = optionItem.getDisplayedName().toUpperCase();
            // A price of 0 means every remaining unit is free, so the button is marked as offered.
            if (price == (0.0)) {
                name = name + "\n Offert";
            }
            btnOption.getProperties().replace("name", name);
            btnOption.getProperties().replace("quantity", number_option);
        }
        printName();
        price_product.setText(printPrice());
        reloadPriceOptions(option);
    }
    
}
