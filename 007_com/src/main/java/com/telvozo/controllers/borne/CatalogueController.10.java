package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.CatalogCatagory;
import com.telvozo.components.views.ButtonBoxGroupeOption;
import com.telvozo.components.views.ButtonBoxIngredients;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    ListView listCategories;

    /******************    ROOT'S FXML ID    *********************************/
    @FXML
    GridPane pane_previous_goption;

    @FXML
    Button btn_goption_previous;

    @FXML
    GridPane list_goptions;

    @FXML
    GridPane pane_next_goption;

    @FXML
    Button btn_goption_next;

    @FXML
    Label pic_product;

    private Scene scene;

    private HashMap<Integer, String> firstElementOfPage;
    private HashMap<Integer, SupplementProduct> firstGOptions;
    private HashMap<Integer, SupplementProduct> groupeOption;
    private HashMap<Integer, CarteOrderInfo> groupePlat;
    private HashMap<Integer, Button> goButtons;
    private HashMap<Integer, Integer> options_pages;
    private HashMap<String, Button> platButtons;
    private HashMap<Integer, String> allGroupe;
    private int indexAllG;
    private ButtonBoxIngredients btnGIngredient;
    private ProductInfoExt productCurrent;
    private List<OptionItemOrder> listChoiceSupplement;
    private HashMap<Integer, Button> buttonOptions;

    private int pageGO;
    private int indexGroupe;
    private int rowSupported;
    private String source_product;
    private boolean update;
    private int numberPageGO;
    private GridPane[] panesGO;
    private int MAX_COLUMN_ADDITIONNAL;

    private int rowGO = 0;
    private int indexGO = 0;

    private int step = 1;

    private Image image_sold_out;
    private ProductSizeInfo mProductSizeInfo;
    private SharedMemoryCache mSharedMemoryCache;
    private Image image_next_available;
    private Image image_available_caisse;
    private boolean isProductItem;
    private HashMap<String, Integer> plats_pages;
    private Image image_labeled_product;
    private Image image_best_sale;
    private HashMap<String, Button> subProductButtons;
    private HashMap<Integer, ProductInfoExt> firstSubProduct;
    private HashMap<Integer, ProductInfoExt> groupeSubProducts;
    private Image image_pad_lock;
    private String text_color_categories_hex;
    private HashMap<String, Image> map_image_next_available;
    private HashMap<String, Image> map_image_available_caisse;
    private HashMap<String, Image> map_image_sold_out;
    private Image image_promo;

    /**
     * Select the group of options to display
     *
     * @param idGOption
     * @param id_carte
     * @param isPlat
     */
    private void selectGroupeOptionPlat(int idGOption, String id_carte, boolean isPlat) {
        // The page is looked up by carte id for plats and by option id otherwise; an id never
        // registered in those maps gives a null Integer and unboxing throws a
        // NullPointerException.
        pageGO = isPlat ? plats_pages.get(id_carte) : options_pages.get(idGOption);

        list_goptions.getChildren().clear();
        list_goptions.add(panesGO[pageGO], 0, 0);

        // KEY_INDEX holds the position of the group in allGroupe, so previousOption can step back
        // from the group the user just picked.
        indexAllG = isPlat ? (int) platButtons.get(id_carte).getProperties().get("KEY_INDEX") : (int) goButtons.get(idGOption).getProperties().get("KEY_INDEX");

        // The previous arrow is shown only when a page exists before this one.
        if (pageGO == 0) {
            pane_previous_goption.getChildren().clear();
        } else {
            pane_previous_goption.getChildren().clear();
            pane_previous_goption.add(btn_goption_previous, 0, 0);
        }

        // The next arrow is hidden only on the last page, numberPageGO - 1; on any other page it
        // is put back.
        if (pageGO == numberPageGO - 1) {
            pane_next_goption.getChildren().clear();
        } else {
            pane_next_goption.getChildren().clear();
            pane_next_goption.add(btn_goption_next, 0, 0);
        }
    }

    /**
     * Width available for the additional items on the screen
     *
     * @return
     */
    private double getWidth_additionnals() {
        // Screen width less 4 and 5 per column of additional items; a 1920 wide screen with 4
        // columns leaves 1920 - 4 - 20 = 1896.
        return AppVarUtils.getScreenDimension().getWidth() - 4 - (5 * MAX_COLUMN_ADDITIONNAL);
    }

    /**
     * Deselect all the categories
     */
    private void deselectAllCategories() {
        for (Object item : listCategories.getItems()) {
            Button buttonCategory = ((CatalogCatagory) item).getButton();
            // The arc and name label are kept in the button's properties when it is built; buttons
            // without them are left as they are.
            if (buttonCategory.getProperties().get("arcPane") != null) {
                GridPane arcPane = (GridPane) buttonCategory.getProperties().get("arcPane");
                arcPane.getChildren().clear();
            }

            if (buttonCategory.getProperties().get("nameCategory") != null) {
                Label nameCategory = (Label) buttonCategory.getProperties().get("nameCategory");
                int size_text = 12;
                if (buttonCategory.getProperties().get("textCategory") != null) {
                    String textCategory = (String) buttonCategory.getProperties().get("textCategory");
                    // Names longer than 15 characters use 9pt instead of 12pt.
                    if (textCategory.length() > 15) {
                        size_text = 9;
                    }
                }
                nameCategory.setStyle("-fx-font-size: " + size_text + "pt; "
                        + "-fx-padding: 0 0 0 0; "
                        + "-fx-text-fill: " + text_color_categories_hex + "; "
                        + "-fx-font-family : " + AppLocal.FONT_FAMILY_CATEGORIES + "; "
                        + "-fx-background-color: transparent;");
            }
        }
    }

    /**
     * Return the last Option added OptionItem
     *
     * @param group_option
     * @return
     */
    private OptionItemOrder lastOption(int group_option) {
        // The loop keeps the last match, so with several top level choices in the group the most
        // recently added one is returned; sub options, with a parent id other than 0, are skipped.
        OptionItemOrder optionItem = null;
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            if (optionItemOrder.getParent_supplement_id() == 0 && optionItemOrder.getId_groupe_option() == group_option) {
                optionItem = optionItemOrder;
            }
        }
        return optionItem;
    }

    /**
     * Go back to the previous group, or leave the product when on the first group
     *
     * @throws com.telvozo.basic.BasicException
     */
    public void previousOption() throws BasicException {

        // Si on viens d'Autre Groupe d'Options
        System.out.println("+++++++++++ indexAllG : " + indexAllG);
        // indexAllG above 0 means an earlier group exists, so the screen steps back to it; at 0
        // the user leaves the product.
        if (indexAllG > 0) {
            indexAllG--;
            disableButton(indexAllG);
            // allGroupe tells which kind of group sits at that index, and so which map holds its
            // data.
            String typeGroupe = allGroupe.get(indexAllG);
            System.out.println("++++++++ typeGroupe : " + typeGroupe);
            switch (typeGroupe) {
                case "ingredients" ->
                    loadItemIngredient(productCurrent.getIngredients(), null);
                case "options" ->
                    loadItemOption(groupeOption.get(indexAllG));
                case "plats" ->
                    loadItemPlat(groupePlat.get(indexAllG));
                // A missing sub product at this index loads nothing rather than failing.
                case "sub_products" -> {
                    ProductInfoExt subProduct = groupeSubProducts.get(indexAllG);
                    if(subProduct != null) {
                        loadItemIngredient(subProduct.getIngredients(), subProduct);
                    }
                }
            }
            // Java evaluates 1 / pageGO before the addition, so with pageGO of 1 or more the test
            // reads as indexAllG + (0 or 1) == rowSupported; pageGO > 0 is checked first so the
            // division never runs with zero.
            if (pageGO > 0 && indexAllG + 1 / pageGO == rowSupported) {
                pageGO--;
                list_goptions.getChildren().clear();
                list_goptions.add(panesGO[pageGO], 0, 0);

                pane_next_goption.getChildren().clear();
                pane_next_goption.add(btn_goption_next, 0, 0);

                if (pageGO == 0) {
                    pane_previous_goption.getChildren().clear();
                } else {
                    pane_previous_goption.getChildren().clear();
                    pane_previous_goption.add(btn_goption_previous, 0, 0);
                }

            }
            // Sinon On viens du Catalogue
        } else {
            // On the first group, a product item returns to the previous item with options, any
            // other product cancels its line.
            if (isProductItem) {
                try {
                    previousItemWithOptions();
                } catch (URISyntaxException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            } else {
                cancelLine();
            }
        }
    }

    /**
     * Show the picture of the product, or nothing when it has none
     *
     * @param product
     */
    private void setImageProduct(ProductInfoExt product) {
        Image image_product = getImageProduct(product, "_256px");

        // The product picture is fitted to a tenth of the screen height with its ratio kept; 1080
        // high gives 108.
        double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.1;
        if (image_product != null) {
            ImageView iv2 = new ImageView();
            iv2.setImage(image_product);
            iv2.setFitHeight(heightImage);
            iv2.setPreserveRatio(true);
            iv2.setSmooth(true);
            iv2.setCache(true);
            this.pic_product.setGraphic(iv2);
        } else {
            // Clearing the graphic keeps the previous product's picture from staying on screen.
            this.pic_product.setGraphic(null);
        }
    }

    private void addStepPane(Button btnGIngredient, int step, String text) {
        GridPane paneName = new GridPane();
        paneName.setAlignment(Pos.CENTER);
        paneName.setPrefHeight(btnGIngredient.getPrefHeight());
        paneName.setPrefWidth(btnGIngredient.getPrefWidth());

        GridPane paneStep = new GridPane();
        paneStep.setAlignment(Pos.CENTER);
        Label label_step = new Label();
        label_step.setText(String.valueOf(step));
        label_step.setAlignment(Pos.CENTER);
        label_step.getStyleClass().add("bg_radius_3");
        label_step.getStyleClass().add("border_radius_3");

        // The step badge takes a fifth of the button height and is square, its width set to that
        // height; the name takes three tenths.
        paneStep.setPrefHeight(paneName.getPrefHeight() * 0.2);
        paneStep.setPrefWidth(paneName.getPrefWidth());
        label_step.setPrefHeight(paneStep.getPrefHeight());
        label_step.setPrefWidth(paneStep.getPrefHeight());
        paneStep.add(label_step, 0, 0);

        Label name_groupe_ingredient = new Label();
        name_groupe_ingredient.setText(text.toUpperCase());
        name_groupe_ingredient.setAlignment(Pos.CENTER);
        name_groupe_ingredient.setPrefHeight(paneName.getPrefHeight() * 0.3);
        name_groupe_ingredient.setPrefWidth(paneName.getPrefWidth());

        paneName.add(paneStep, 0, 0);
        paneName.add(name_groupe_ingredient, 0, 1);

        // The step label is kept on the button so its number or style can be changed later.
        btnGIngredient.getProperties().put("step", label_step);
        btnGIngredient.setGraphic(paneName);
    }

    /**
     * Adds one button per option group, filling the pages of panesGO from left to right and
     * recording each group under its running index.
     */
    private void addGroupeOptions(List<SupplementProduct> options, double widthGO) {
        for (SupplementProduct option : options) {
            ButtonBoxGroupeOption btnGOption = new ButtonBoxGroupeOption(option, widthGO, getHeight_groupeOptions());
            try {
                createPaneGroup(btnGOption, option.getDisplayedName(), step);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            btnGOption.getProperties().put("KEY_INDEX", indexGroupe);
            btnGOption.setOnAction(mEventHandlerGroupeOptionAction);
            allGroupe.put(indexGroupe, "options");
            groupeOption.put(indexGroupe, option);
            goButtons.put(option.getiD(), btnGOption);
            // rowGO is 0 only for the first button of a page, so these maps record which group
            // opens each page.
            if (rowGO == 0) {
                firstElementOfPage.put(indexGO, "options");
                firstGOptions.put(indexGO, option);
            }
            // rowGO is the column within the page's grid; once it reaches rowSupported - 1 the
            // next button starts a new page at column 0.
            panesGO[indexGO].add(btnGOption, rowGO, 0);
            options_pages.put(option.getiD(), indexGO);
            if (rowSupported - 1 == rowGO) {
                rowGO = 0;
                indexGO++;
            } else {
                rowGO++;
            }
            // indexGroupe and step grow together, so each button's step number equals its
            // KEY_INDEX plus the starting step.
            indexGroupe++;
            step++;
        }
    }

    /**
     * Adds one ingredient group button for a sub product; an empty ingredient list adds nothing
     * and keeps indexGroupe and step unchanged.
     */
    private void addIngredients(double widthGO, List<SupplementItemInfo> ingredients, ProductInfoExt sub_product) {
        // On ajout le Bouton GROUPE D'INGREDIENTS
        if (ingredients.size() > 0) {
            ButtonBoxIngredients btnSubProductIngredient = new ButtonBoxIngredients(ingredients, widthGO, getHeight_groupeOptions());
            btnSubProductIngredient.setSubProduct(sub_product);
            btnSubProductIngredient.getStyleClass().add("go-cell-borne");
            btnSubProductIngredient.setStyle("-fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS + ";");
            btnSubProductIngredient.getProperties().put("KEY_INDEX", indexGroupe);
            // sub_product is read here, so it must not be null when the list is not empty.
            createPaneGroup(btnSubProductIngredient, sub_product.getDisplayedName(), step);
            allGroupe.put(indexGroupe, "sub_products");
            subProductButtons.put(sub_product.getIdSubProduct(), btnSubProductIngredient);
            groupeSubProducts.put(indexGroupe, sub_product);
            if (rowGO == 0) {
                firstElementOfPage.put(indexGO, "sub_products");
                firstSubProduct.put(indexGO, sub_product);
            }
            btnSubProductIngredient.setOnAction(mEventHandlerIngredientsAction);
            panesGO[indexGO].add(btnSubProductIngredient, rowGO, 0);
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

    /**
     * Add the ingredients group button of the current product
     *
     * @param widthGO
     * @param ingredients
     */
    private void addIngredients(double widthGO, List<SupplementItemInfo> ingredients) {

        // On ajout le Bouton GROUPE D'INGREDIENTS
        if (ingredients.size() > 0) {
            // The ingredient button appears on update, or for additional and global additional
            // sources when ingredients are not hidden on the kiosk; in any other case no index or
            // step is used.
            if (update || (this.source_product != null
                    && (this.source_product.equalsIgnoreCase("global_additional") || this.source_product.equalsIgnoreCase("additional"))
                    && !AppLocal.HIDE_INGREDIENTS_BORNE)) {
                btnGIngredient = new ButtonBoxIngredients(ingredients, widthGO, getHeight_groupeOptions());
                btnGIngredient.getStyleClass().add("go-cell-borne");
                btnGIngredient.setStyle("-fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS + ";");
                btnGIngredient.getProperties().put("KEY_INDEX", indexGroupe);
                createPaneGroup(btnGIngredient, AppLocal.getIntString("Label.ingredients"), step);
                allGroupe.put(indexGroupe, "ingredients");

                if (rowGO == 0) {
                    firstElementOfPage.put(indexGO, "ingredients");
                    // The "first" property marks that the ingredient button opens a page.
                    btnGIngredient.getProperties().put("first", "yes");
                }
                btnGIngredient.setOnAction(mEventHandlerIngredientsAction);
                panesGO[indexGO].add(btnGIngredient, rowGO, 0);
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
    }

    public Scene getScene() {
        return this.scene;
    }

    /**
     * Load Prices option using Options Free
     *
     * @param option
     */
    private void reloadPriceOptions(SupplementProduct option) {
        super.reloadPriceOptions(isOptionFreeable(option));
    }

    /**
     * Delete Last Option added
     *
     * @param option
     */
    private void deleteLastOption(SupplementProduct option) {
        try {
            OptionItemOrder itemToDelete = lastOption(option.getiD());
            if (itemToDelete != null) {
                // Only options still on screen have a button; without one, deselecting is skipped.
                Button button_option = buttonOptions.get(itemToDelete.getSupplement());
                if (button_option != null) {
                    deselectOption(button_option);
                }
                SupplementItemInfo supplementItemInfo = CacheFinder.findOptionById(mSharedMemoryCache, dlItems, itemToDelete.getSupplement());
                if (supplementItemInfo != null) {
                    supplementItemInfo.setPrice_order(supplementItemInfo.getPriceOption(mProductSizeInfo != null ? mProductSizeInfo.getName() : null, AppLocal.ticketBorne.getType()));
                    String nameOption = supplementItemInfo.getName().toUpperCase();
                    // This assumes the button is still in buttonOptions; a missing one throws and
                    // is logged by the catch below.
                    buttonOptions.get(itemToDelete.getSupplement()).getProperties().replace("price", supplementItemInfo.getPrice_order());
                    buttonOptions.get(itemToDelete.getSupplement()).getProperties().replace("name", nameOption);

                    deleteSubOptions(supplementItemInfo);
                }
                // The button entry is removed before the free count is changed, so a later lookup
                // no longer finds this option.
                buttonOptions.remove(itemToDelete.getSupplement());
                // When the deleted choice used free units they are handed back to the group before
                // the remaining choices are recounted; the item must leave the list first so the
                // recount does not include it.
                if (itemToDelete.getNumber_free() > 0) {
                    incrementOptionFree(option, itemToDelete.getNumber_free());
                    listChoiceSupplement.remove(itemToDelete);
                    calculFreeAfterDelete(option);
                } else {
                    listChoiceSupplement.remove(itemToDelete);
                }
            }
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Rewrite Option Information (New Price, deselect)
     *
     * @param btnOption
     * @param price
     * @param nameOption
     * @param selectLabelItem
     */
    private void rewriteInfoOption(Button btnOption, double price, String nameOption, boolean selectLabelItem) {
        // A price of 0 shows the name alone; any other price is added on a second line in the
        // currency format.
        if (price != 0.0) {
            nameOption = nameOption + "\n" + Formats.CURRENCY.formatValue(price);
        }
        // Buttons with a "label" property show their text in that label and take its selected or
        // plain style; others show the text on the button.
        if (btnOption.getProperties().get("label") != null) {
            ((Label) btnOption.getProperties().get("label")).setText(nameOption);
            if (selectLabelItem) {
                selectLabelItem((Label) btnOption.getProperties().get("label"));
            } else {
                deselectLabelItem((Label) btnOption.getProperties().get("label"));
            }
        } else {
            btnOption.setText(nameOption);
        }
    }

    /**
     * Get Image of a name stored in a HashMap
     *
     * @param name_image
     * @return
     */
    private Image getImage(String name_image) {
        Image image = null;
        switch (name_image) {
            // Image Next Available
            case "image_next_available" -> {
                // Each badge is loaded once per language and kept in its map, so switching the
                // language loads the image for that language on first use.
                if (map_image_next_available.get(AppLocal.APP_LANGUAGE) == null) {
                    map_image_next_available.put(AppLocal.APP_LANGUAGE, new Image(getClass().getResourceAsStream("/com/telvozo/images/" + AppLocal.getIntString("Image.next.available"))));
                }
                if (map_image_next_available.get(AppLocal.APP_LANGUAGE) != null) {
                    image = map_image_next_available.get(AppLocal.APP_LANGUAGE);
                }
            }
            // Image Next Available in Dashbox
            case "image_available_caisse" -> {
                if (map_image_available_caisse.get(AppLocal.APP_LANGUAGE) == null) {
                    map_image_available_caisse.put(AppLocal.APP_LANGUAGE, new Image(getClass().getResourceAsStream("/com/telvozo/images/" + AppLocal.getIntString("Image.available.caisse"))));
                }
                if (map_image_available_caisse.get(AppLocal.APP_LANGUAGE) != null) {
                    image = map_image_available_caisse.get(AppLocal.APP_LANGUAGE);
                }
            }
            // Image SOLD OUT
            case "image_sold_out" -> {
                if (map_image_sold_out.get(AppLocal.APP_LANGUAGE) == null) {
                    map_image_sold_out.put(AppLocal.APP_LANGUAGE, new Image(getClass().getResourceAsStream("/com/telvozo/images/" + AppLocal.getIntString("Image.sold.out"))));
                }
                if (map_image_sold_out.get(AppLocal.APP_LANGUAGE) != null) {
                    image = map_image_sold_out.get(AppLocal.APP_LANGUAGE);
                }
            }
            default -> {
            }
        }
        return image;
    }

    /**
     * Build an ImageView for a named badge image
     *
     * @param heightImage
     * @param widthImage
     * @param name_image
     * @param fix_both_dimension
     * @return
     */
    private ImageView getImage(double heightImage, double widthImage, String name_image, boolean fix_both_dimension) {
        // A null name gives no ImageView at all, while an unknown name gives an empty ImageView.
        if (name_image == null) {
            return null;
        }

        boolean fix_height = false;
        boolean fix_width = false;

        // The first switch loads or reuses the cached image; the second puts it in the view. Both
        // must list the same names.
        switch (name_image) {
            // Image SOLD OUT
            case "sold_out" -> {
                image_sold_out = getImage("image_sold_out");
                fix_height = false;
                fix_width = true;
            }
            // Image Next Available
            case "next_available" -> {
                image_next_available = getImage("image_next_available");
            }
            // Image Next Available in Dashbox
            case "available_caisse" -> {
                image_available_caisse = getImage("image_available_caisse");
                fix_height = false;
                fix_width = true;
            }
            // Image Labeled Product
            case "labeled_product" -> {
                if (image_labeled_product == null) {
                    image_labeled_product = new Image(getClass().getResourceAsStream("/com/telvozo/images/labeled_product.gif"));
                }
                fix_height = false;
                fix_width = true;
            }
            // Image Best sale Product
            case "bast_sale" -> {
                if (image_best_sale == null) {
                    image_best_sale = new Image(getClass().getResourceAsStream("/com/telvozo/images/best_sale.gif"));
                }
            }
            // Image Padlock Product Higher Price
            case "higher_price" -> {
                if (image_pad_lock == null) {
                    image_pad_lock = new Image(getClass().getResourceAsStream("/com/telvozo/images/padlock.png"));
                }
            }
            // Image Promo Banner
            case "promo" -> {
                if (image_promo == null) {
                    if(AppLocal.COLOR_BANNER_PROMO == null || AppLocal.COLOR_BANNER_PROMO.equals("Vert")) {
                        image_promo  = new Image(getClass().getResourceAsStream("/com/telvozo/images/offer.png"));
                    }else{
                        // This banner is decoded at widthImage by a quarter of heightImage and
                        // kept in image_promo, so later calls with other sizes reuse the first
                        // size.
                        image_promo = new Image("/com/telvozo/images/promo-banner.png", widthImage, heightImage * 0.25, false, false, false);
                    }
                }
            }
            default -> {
            }
        }
        ImageView imageView = new ImageView();
        switch (name_image) {
            // Image SOLD OUT
            case "sold_out" ->
                imageView.setImage(image_sold_out);
            // Image Next Available
            case "next_available" ->
                imageView.setImage(image_next_available);
            // Image Next Available in Dashbox
            case "available_caisse" ->
                imageView.setImage(image_available_caisse);
            // Image Labeled Product
            case "labeled_product" ->
                imageView.setImage(image_labeled_product);
            // Image Best sale Product
            case "bast_sale" ->
                imageView.setImage(image_best_sale);
            // Image Padlock Product Higher Price
            case "higher_price" ->
                imageView.setImage(image_pad_lock);
            // Image Promo
            case "promo" ->
                imageView.setImage(image_promo);
            default -> {
            }
        }
        // With both sides fixed the ratio is not kept, and the single-side fit below then sets one
        // side again.
        if (fix_both_dimension) {
            imageView.setFitHeight(heightImage);
            imageView.setFitWidth(widthImage);
        }
        // Only the width is ever fixed here, since no case sets fix_height to true.
        if (fix_height || fix_width) {
            if (fix_height) {
                imageView.setFitHeight(heightImage);
            } else {
                imageView.setFitWidth(widthImage);
            }
        } else {
            // Without a fixed side, the height follows the screen unless the lateral bar is on and
            // the kiosk is not horizontal, in which case the width is fitted.
            if (!AppLocal.LATERAL_BAR || AppLocal.type_borne.equals("horizontal")) {
                imageView.setFitHeight(heightImage);
            } else {
                imageView.setFitWidth(widthImage);
            }
        }
        imageView.setPreserveRatio(!fix_both_dimension);
        imageView.setSmooth(!fix_both_dimension);
        imageView.setCache(!fix_both_dimension);

        return imageView;
    }

    /**
     * Returns null when no item of the option has the given id.
     */
    private SupplementItemInfo getSupplementById(int idSupplement, SupplementProduct option) {
        for (SupplementItemInfo item : option.getItems()) {
            if (item.getiD() == idSupplement) {
                return item;
            }
        }
        return null;
    }

    /**
     * Load Informations of a Product
     *
     * @param product
     * @param calculOptionFree
     * @throws BasicException
     */
    private void loadInfoProduct(ProductInfoExt product, boolean calculOptionFree) throws BasicException {
        super.loadInfoProduct(product, calculOptionFree, listChoiceSupplement);
    }


}
