package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.views.ButtonBoxItem;
import com.telvozo.components.views.PaneDelete;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

/**
 * Cette classe permet de gerer la vue du catalogue
 */
public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    GridPane detail_line_pane;

    @FXML
    FlowPane detail_line;

    /**
     * Les produits du moment
     */
    private List<ProductInfoExt> momentProducts;

    /**
     * Les categories qui contiennent les produits du moment
     */
    private List<CategoryInfo> momentCategories;

    /**
     * Hauteur du detail line
     */
    private double heightDetailLineReal;

    /**
     * La ligne actuelle qui est en cours de modification
     */
    private TicketLineInfo currentLine;

    /**
     * Le produit special actuel
     */
    private ProductInfoExt productCurrent;

    /**
     * La liste des choix supplements (qui est mis à jour par appel du product)
     */
    private List<OptionItemOrder> listChoiceSupplement;

    /**
     * La liste des choix ingredients (qui est mis à jour par appel du product)
     */
    private List<ItemOrderInfo> listChoiceIngredient;

    /**
     * La liste des choix produits
     */
    private List<ProductTicket> listProducts;

    /**
     * Indique si on est dans une modification d'une ligne ou non
     */
    private boolean update;

    /**
     * La liste des height des img des plats
     */
    private List<Double> image_plats_height;

    /**
     * La liste des height (dimension series des categories)
     */
    private List<Double> image_categories_height;

    private List<Double> image_categories_width;

    /**
     * La dimension fixe (series, longueur,...)
     */
    private String dimension_fixed;

    /**
     * La liste des pourcentes (si une gif n'as pas la meme dimension de
     * l'image)
     */
    private List<Double> percents_height_image;

    /**
     * La carte en cours( Un produit ou on peut choisir des produits de choix
     * multiples)
     */
    private CarteOrderInfo currentCarte;

    /**
     * Indique si un produit est un choix parmis un ensemble d'items limités
     */
    private boolean isProductItem;

    /**
     * le produit item en cours
     */
    private ProductInfoExt currentProductItem;

    /**
     * Image de delete produit item
     */
    private javafx.scene.image.Image image_delete_item;

    /**
     * Indique si les categories sont en cours d'affichage ou non
     */
    private boolean categories_displayed;

    /**
     * Liste des images de chaque sous-categorie
     */
    private HashMap<Integer, ImageView> imagesViewSubCategories;

    /**
     * On booléen pour bloquer l'ajout de plusieurs produits dans le panier
     * sinon ca va entrainer un probléme pour ajouter dans le ticket, tant que
     * l'appel de ticket n'est terminer pas le prochain appel ne va pas etre
     * fait
     */
    private boolean order_pending;

    private HashMap<Integer, SoftReference> refCategories;

    private String bg_color_text_sub_categories;

    private LinkedHashMap<Integer, SupplementProduct> groups_options;

    private TagInfo mTagInfo;

    private LinkedHashMap<Button, String> mapMoment = new LinkedHashMap<>();

    private int totalBanniere = 0;

    private int totalCarree = 0;

    private String bg_color_image_sub_categories;

    /**
     * Adds a title and one button per chosen option to detail_line for each option group that has
     * supplements in the line. Each entry raises heightDetailLineReal so the pane can be sized.
     */
    private void loadSupplementLine(TicketLineInfo line) throws BasicException {
        // groups_options is a LinkedHashMap, so groups appear in insertion order and null entries
        // are skipped.
        for (SupplementProduct optionProduct : groups_options.values()) {
            if (optionProduct != null) {
                int found = -1;
                List<OptionItemOrder> optionsLine = new ArrayList<>();

                for (OptionItemOrder supplement : line.getListSupplements()) {
                    if (optionProduct.getiD() == supplement.getId_groupe_option()) {
                        found = 1;
                        optionsLine.add(supplement);
                    }
                }
                if (found != -1) {
                    // The 90 pixels are kept as margin. With a pane width of 490, the content is
                    // 400 wide and each option button is 400/4 - 7 = 93.
                    double width = detail_line_pane.getPrefWidth() - 90;

                    detail_line.setPrefWidth(width);
                    Label nameOption = new Label(optionProduct.getDisplayedName().toUpperCase());
                    nameOption.getStyleClass().add("text-size");
                    nameOption.setAlignment(Pos.CENTER);
                    nameOption.setPrefHeight(40);
                    heightDetailLineReal += 40;
                    nameOption.setPrefWidth(width);
                    detail_line.getChildren().add(nameOption);
                    int index = 0;
                    // image_option_heights is reset for each group so that the tallest image of
                    // this group alone sets the button height.
                    image_option_heights.clear();
                    List<Button> btnItems = new ArrayList<>();

                    for (OptionItemOrder option : optionsLine) {
                        String name_option = (option.getNumberOption() > 1 ? option.getNumberOption() + " " : "") + option.getDisplayedName();

                        if (option.getPrice().doubleValue() != 0) {
                            // The price shown is the unit option price times the line multiplier.
                            // An option of 1.50 on a line of 3 shows 4.50.
                            name_option += "\n" + printPrice(line.getMultiply() * option.getPrice().doubleValue());
                        }
                        Button btnOption = new Button(name_option);
                        btnOption.setPrefWidth((width / 4) - 7);
                        btnOption.setPrefHeight(100);
                        addImageUpdate(btnOption, option, index);
                        btnOption.getStyleClass().add("text-black");
                        btnOption.getStyleClass().add("bg-white");
                        btnItems.add(btnOption);
                        index++;
                    }

                    double height_button = 0;

                    // On horizontal kiosks the buttons keep their fixed 100 height, and
                    // heightDetailLineReal is not raised for them here.
                    if (!AppLocal.type_borne.equals("horizontal")) {
                        if (image_option_heights.size() > 0) {

                            // The image takes 70% of the button. A tallest image of 70 gives
                            // buttons of 100, split 70 for the image and 30 for the label.
                            height_button = getMax(image_option_heights) / 0.7;

                            for (Button buttonItem : btnItems) {
                                heightDetailLineReal += height_button;
                                buttonItem.setPrefHeight(height_button);
                                if (buttonItem.getProperties().get("label") != null) {
                                    ((Label) buttonItem.getProperties().get("label")).setPrefHeight(buttonItem.getPrefHeight() * 0.3);
                                }
                                if (buttonItem.getProperties().get("image") != null) {
                                    ((Label) buttonItem.getProperties().get("image")).setPrefHeight(buttonItem.getPrefHeight() * 0.7);
                                }

                            }
                        }
                    }

                    for (Button btnItem : btnItems) {
                        detail_line.getChildren().add(btnItem);
                    }

                }
            }
        }
    }

    /**
     * Adds a title and one button per chosen product to detail_line for each carte of
     * productCurrent that has products in the line. A carte is matched on both its id and its
     * index_carte, so repeated cartes stay separate.
     */
    private void loadPlatLine(TicketLineInfo line) throws BasicException {
        for (CarteOrderInfo platProduct : productCurrent.getCartes()) {
            int found = -1;
            List<ProductTicket> platLine = new ArrayList<>();
            for (ProductTicket item : line.getListProducts()) {
                if (platProduct.getId() == item.getIdCarte() && platProduct.getIndex_carte() == item.getIndex_carte()) {
                    found = 1;
                    platLine.add(item);
                }
            }
            if (found != -1) {
                double width = detail_line_pane.getPrefWidth() - 90;

                Label namePlat = new Label(platProduct.getName().toUpperCase());
                namePlat.getStyleClass().add("text-size");
                namePlat.setAlignment(Pos.CENTER);
                namePlat.setPrefHeight(40);
                heightDetailLineReal += 40;
                namePlat.setPrefWidth(width);
                detail_line.getChildren().add(namePlat);

                image_plats_height.clear();

                List<Button> btnItems = new ArrayList<>();

                for (ProductTicket itemPlat : platLine) {
                    String full_name_item = itemPlat.getNumberProduct() > 1 ? itemPlat.getNumberProduct() + " " + itemPlat.getDisplayedName() : itemPlat.getDisplayedName();
                    Button btnPlat = new Button(full_name_item);
                    btnPlat.setPrefHeight(50);
                    btnPlat.getStyleClass().add("text-black");
                    btnPlat.getStyleClass().add("bg-white");
                    // Each product adds a fixed 100 to heightDetailLineReal, whatever button
                    // height is applied later.
                    heightDetailLineReal += 100;
                    btnPlat.setPrefWidth((width / 4) - 5);
                    addImagePlatUpdate(btnPlat, itemPlat);
                    btnItems.add(btnPlat);
                }

                if (!AppLocal.type_borne.equals("horizontal")) {
                    double height_button = 0;

                    if (image_plats_height.size() > 0) {
                        // The same 70% image ratio as for options: the tallest plat image divided
                        // by 0.7 gives the button height.
                        height_button = getMax(image_plats_height) / 0.7;
                        for (Button buttonItem : btnItems) {
                            buttonItem.setPrefHeight(height_button);
                        }
                    }

                }

                for (Button buttonItem : btnItems) {
                    detail_line.getChildren().add(buttonItem);
                }

            }
        }
    }

    /**
     * Fonction qui permet de valider la saisie
     */
    private void validateUpdate() throws BasicException, URISyntaxException {
        // For a product item the choices are applied through chooseItemWithOptions. Otherwise the
        // choices are written to currentLine, with supplements sorted first, and the detail is
        // shown again.
        if (isProductItem) {
            chooseItemWithOptions();
        } else {
            currentLine.setListIngredients(listChoiceIngredient);
            currentLine.setListProducts(listProducts);
            sortOptions(productCurrent, this.listChoiceSupplement);
            currentLine.setListSupplements(this.listChoiceSupplement);
            showDetailLine(currentLine);
        }
    }

    /**
     * Fonction qui permet de mettre à jour la saisie depuis le panier
     */
    public void showUpdate() {
        try {
            ProductInfoExt produitLine = productCurrent;
            if (produitLine != null) {
                showNameProduct(produitLine);
                showGridOption("catalog", produitLine, null, false);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Fonction qui permet d'annuler la commande
     */
    public void cancelOrder() {

        // The state must be read before showCategories, which can change categories_displayed. The
        // cancel pop-up then appears only when categories were already on screen, or with the
        // lateral bar on a vertical kiosk.
        boolean cancelOrder = categories_displayed;
        showCategories();

        if (cancelOrder || (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal"))) {
            try {
                // Clears the guard so a new order can be added after the cancel.
                order_pending = false;
                loadPopUpCancelOrder();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

    }

    /**
     * Fonction qui permet d'annuler la saisie
     */
    public void cancelLine() {
        try {
            if (isProductItem) {
                chooseItemWithOptions();
            } else if (update) {
                listChoiceSupplement = new ArrayList<>();
                listChoiceIngredient = new ArrayList<>();
                listProducts = new ArrayList<>();
                showDetailLine(currentLine);
            } else {
                loadPanier();
                listChoiceSupplement = new ArrayList<>();
                listChoiceIngredient = new ArrayList<>();
                listProducts = new ArrayList<>();
                productCurrent = null;
                postAddTicketLine();
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Fonction qui verifie si le produit existe deja ou non
     */
    private int existProduct() {
        int exist = 0;
        int index = -1;
        // on recupere les produits du ticket
        int j = 0;
        // Returns the position in the ticket of a line that matches productCurrent with identical
        // ingredient and supplement choices, or -1 when there is none. The caller can then update
        // that line instead of adding a duplicate.
        for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
            // si le id du produit deja existant les 2 tableaux sont de null
            // puis on verifie sir tout le tableau on a le meme id
            if (productCurrent.getID() == line.getProductID() && line.getId_dessert() != -1) {
                int sameOption = 0;
                int sameIngredient = 0;

                exist = 1;

                // Matches are counted pairwise, so a choice repeated on either side can raise the
                // count. Equal counts only mean a match when both lists also have the same size.
                for (ItemOrderInfo ingredientTicket : line.getListIngredients()) {
                    for (ItemOrderInfo ingredientNew : listChoiceIngredient) {
                        // le fait meme details n'existe pas , on verifie seulement l'id du produit et son si c'est un supplement ou non
                        if (ingredientNew.getIdCarte() == ingredientTicket.getIdCarte() && ingredientTicket.getIdProduct() == ingredientNew.getIdProduct() && ingredientTicket.getSupplement() == ingredientNew.getSupplement()) {
                            sameIngredient++;
                        }
                    }
                }

                for (OptionItemOrder ingredientTicket : line.getListSupplements()) {
                    for (OptionItemOrder ingredientNew : listChoiceSupplement) {
                        // le fait meme details n'existe pas , on verifie seulement l'id du produit et son si c'est un supplement ou non
                        if (ingredientNew.getIdCarte() == ingredientTicket.getIdCarte() && ingredientTicket.getIdProduct() == ingredientNew.getIdProduct() && ingredientTicket.getSupplement() == ingredientNew.getSupplement() && ingredientTicket.getNumberOption() == ingredientNew.getNumberOption()) {
                            sameOption++;
                        }
                    }
                }

                // Both counts must equal both list sizes. With one ingredient on the line, one new
                // ingredient and one matching pair, sameIngredient is 1 and the lines match.
                if (sameOption == line.getListSupplements().size() && sameOption == listChoiceSupplement.size() && sameIngredient == line.getListIngredients().size() && sameIngredient == listChoiceIngredient.size()) {
                    exist = 1;
                } else {
                    exist = 0;
                }

            }

            // si on a trouvé le meme line on va seulement faire un updaate
            if (exist == 1 && line.getListIngredients().size() == listChoiceIngredient.size() && line.getListSupplements().size() == listChoiceSupplement.size()) {
                index = j;
                break;
            }

            j++;
        }
        return index;
    }

    public void loadMomentProduct() throws BasicException {
        totalBanniere = 0;
        totalCarree = 0;
        momentCategories = dlSales.getMomentCategories(mTagInfo);
        mapMoment.clear();
        getNumberBannier(momentProducts);
        deselectAllCategories();
        loadProducts(momentCategories, momentProducts, false, AppLocal.PRODUCT_MOMENT_ADVANCED);
        setImageBackground(getBackGroundMomentByCountry(), "logos", true);
    }

    private void addImagePlat(Button btnItem, ProductInfoExt item, CarteOrderInfo plat, ImageView imageProductItem) {
        String nameItem = item.getDisplayedName().toUpperCase();
        if (item.getPriceSell() > 0) {
            nameItem += "\n" + Formats.CURRENCY.formatValue(item.getPriceSell());
        }

        // The image area is 60% of the button height and 80% of that. A button of 200 gives an
        // image height of 96.
        double heightImage = (btnItem.getPrefHeight() * 0.6) * 0.8;
        double widthImage = (btnItem.getPrefWidth()) * 0.8;
        File image = null;

        GridPane paneItem = new GridPane();
        paneItem.setPrefHeight(btnItem.getPrefHeight());
        paneItem.setPrefWidth(btnItem.getPrefWidth());

        Label nameCategory = new Label(nameItem);
        nameCategory.getStyleClass().add("padding-1");
        nameCategory.getStyleClass().add("font");
        nameCategory.getStyleClass().add("text-size-13");
        nameCategory.setAlignment(Pos.CENTER);
        nameCategory.setWrapText(true);
        nameCategory.setPrefWidth(paneItem.getPrefWidth());

        ButtonBoxItem buttondeleteItem = new ButtonBoxItem(item, plat, btnItem);
        buttondeleteItem.setOnAction(mEventHandlerdeleteItem);

        // The delete icon is loaded once and shared by every product item button.
        if (image_delete_item == null) {
            image_delete_item = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/delete_icon.png"));
        }

        GridPane paneDeleteItem = new PaneDelete(paneItem.getPrefWidth(), paneItem.getPrefHeight() * 0.1, image_delete_item, buttondeleteItem);

        ImageView imageView = new ImageView();
        imageView.setImage(image_delete_item);
        imageView.setFitHeight(buttondeleteItem.getPrefHeight());
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);
        imageView.setCache(true);
        buttondeleteItem.setGraphic(imageView);

        if (imageProductItem != null) {
            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(imageProductItem);
            nameCategory.setPrefHeight(paneItem.getPrefHeight() * 0.3);
            labelImage.setPrefHeight(paneItem.getPrefHeight() * 0.6);
            labelImage.setPrefWidth(paneItem.getPrefWidth());

            paneItem.add(paneDeleteItem, 0, 0);
            paneItem.add(labelImage, 0, 1);
            paneItem.add(nameCategory, 0, 2);
            // These properties let later resizing code find the image and label of the button.
            // They are only set when an image exists.
            btnItem.getProperties().put("image", labelImage);
            btnItem.getProperties().put("label", nameCategory);
        } else {
            nameCategory.setPrefHeight(paneItem.getPrefHeight() * 0.9);
            paneItem.add(paneDeleteItem, 0, 0);
            paneItem.add(nameCategory, 0, 1);
        }

        btnItem.getProperties().put("delete_pane", paneDeleteItem);
        btnItem.getProperties().put("delete_button", buttondeleteItem);

        btnItem.setGraphic(paneItem);
    }

    private void createPaneCategory(Button button, CategoryInfo category, boolean sub_category, int size_category) {
        GridPane paneCategory = new GridPane();
        paneCategory.setPrefHeight(button.getPrefHeight());
        paneCategory.setPrefWidth(button.getPrefWidth());
        paneCategory.setAlignment(Pos.CENTER);

        GridPane paneName = new GridPane();
        paneName.setAlignment(Pos.CENTER);
        paneName.setPrefWidth(button.getPrefWidth());

        Label nameCategory = null;

        // Top categories always get a name. Sub-categories get one unless hidden for the kiosk.
        if (!sub_category || (sub_category && !category.isHide_name_in_borne())) {
            nameCategory = createNameCategory(category, paneCategory.getPrefWidth() * 0.7, size_category);
        }

        double percent_height_image = 1;

        if (sub_category) {
            // Each sub-category appends 0.75, so the list grows by one entry per call.
            percents_height_image.add(0.75);
        }

        ImageView image_back = null;
        if (sub_category) {
            image_back = imagesViewSubCategories.get(category.getID()) != null ? imagesViewSubCategories.get(category.getID()) : null;
        } else {
            double widthImage = paneCategory.getPrefWidth() * 0.8;
            double heightImage = paneCategory.getPrefHeight() * 0.75;

            Image image_category = mImagesUtils.getImageCategory(category, refCategories, "_256px", false);
            if (image_category!=null) {                  
                image_back = new ImageView();
                image_back.setImage(image_category);

                // The image is fitted by height on horizontal kiosks or when the fixed dimension
                // is "longueur", and by width otherwise. The ratio is kept.
                if (AppLocal.type_borne.equals("horizontal") || dimension_fixed.equals("longueur")) {
                    image_back.setFitHeight(heightImage);
                } else {
                    image_back.setFitWidth(widthImage);
                }
                image_back.setPreserveRatio(true);
                image_back.setSmooth(true);
                image_back.setCache(true);
        
            }
        }

        if (image_back != null) {

            // With category names hidden, the image takes 90% of the height instead of 75%.
            percent_height_image = AppLocal.HIDE_NAME_CATEGORIES ? 0.9 : 0.75;

            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(image_back);
            labelImage.setPrefHeight(paneCategory.getPrefHeight() * percent_height_image);
            labelImage.setPrefWidth(paneCategory.getPrefWidth());
            int index = 0;
            paneCategory.add(labelImage, 0, index++);

            double height_name_category = 0;
            if (sub_category) {
                height_name_category = paneCategory.getPrefHeight() * 0.15;
                paneName.setPrefHeight(paneCategory.getPrefHeight() * 0.15);
                paneName.setStyle("-fx-background-color:  " + bg_color_text_sub_categories + ";");
                labelImage.setStyle("-fx-background-color:  " + bg_color_image_sub_categories + ";");

            } else {
                height_name_category = paneCategory.getPrefHeight() * 0.25;
                paneName.setPrefHeight(paneCategory.getPrefHeight() * 0.25);
            }

            if (nameCategory != null) {
                nameCategory.setPrefHeight(height_name_category);
            }

            if ((!sub_category && !AppLocal.HIDE_NAME_CATEGORIES) || (sub_category && !AppLocal.HIDE_NAME_SUB_CATEGORIES && !category.isHide_name_in_borne())) {

                if (nameCategory != null) {
                    paneName.add(nameCategory, 0, 0);
                }
                paneCategory.add(paneName, 0, index++);
            }

            if (!sub_category) {
                // Image bounds are recorded only for top categories, for later sizing.
                image_categories_height.add(image_back.getBoundsInLocal().getHeight());
                image_categories_width.add(image_back.getBoundsInLocal().getWidth());
            } else {
                GridPane paneBackground = new GridPane();
                paneBackground.setPrefHeight(paneCategory.getPrefHeight() * 0.1);
                paneBackground.setPrefWidth(paneCategory.getPrefWidth());

                Label labelBackground = new Label();
                labelBackground.setPrefHeight(paneBackground.getPrefHeight() * 0.5);
                labelBackground.setPrefWidth(paneBackground.getPrefWidth());
                labelBackground.setStyle("-fx-background-color:  " + bg_color_image_sub_categories + ";");
                paneBackground.setAlignment(Pos.TOP_CENTER);

                paneBackground.add(labelBackground, 0, 0);
                paneCategory.add(paneBackground, 0, index);
            }

        } else {
            // Without an image, the name is always created, even when it would be hidden, so the
            // button is not empty.
            percent_height_image = 0.3;

            if (nameCategory == null) {
                nameCategory = createNameCategory(category, paneCategory.getPrefWidth() * 0.7, size_category);
            }
            paneName.setPrefHeight(paneCategory.getPrefHeight() * 0.3);

            if (nameCategory != null) {
                nameCategory.setPrefHeight(paneCategory.getPrefHeight() * percent_height_image);
                paneName.add(nameCategory, 0, 0);
            }

            paneCategory.add(paneName, 0, 0);

        }

        // Unavailable categories are disabled and covered by an overlay. When several flags are
        // set, sold out comes first, then next available.
        if (category.isSold_out() || category.isNext_available() || category.isAvailable_caisse()) {

            StackPane stack_pane = new StackPane();
            stack_pane.setPrefHeight(button.getPrefHeight());
            stack_pane.setPrefWidth(button.getPrefWidth());
            stack_pane.getChildren().add(paneCategory);
            paneCategory.setDisable(true);

            String name_image = category.isSold_out() ? "sold_out" : (category.isNext_available() ? "next_available" : "available_caisse");

            ImageView imageView = getImage(button.getPrefHeight() * 0.8, button.getPrefWidth(), name_image, false);

            stack_pane.getChildren().add(imageView);

            button.setGraphic(stack_pane);
            button.setDisable(true);

        } else {
            button.setGraphic(paneCategory);
        }

    }

    /**
     * Counts the chosen options of one group for the current carte and product item, adding the
     * number of each option. Supplements, which have a nonzero parent id, are not counted, and -1
     * stands for no carte or product item.
     */
    private int sizeOptions(SupplementProduct option) {
        int id_carte = currentCarte != null ? currentCarte.getId() : -1;
        int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
        int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
        int size = 0;
        try {
            for (OptionItemOrder optionItem : listChoiceSupplement) {
                // si c'est un suplement on l'ajoute pas
                if (optionItem.getParent_supplement_id() == 0) {
                    for (SupplementItemInfo supplement : option.getItems()) {
                        // si on trouve le options par rapport au produit ou product item en cours on ajoute le nimbre d'options de cet objet
                        if (optionItem.getIdCarte() == id_carte && optionItem.getIdProduct() == id_product_item && optionItem.getSupplement() == supplement.getiD() && optionItem.getIndex_carte() == index_carte) {
                            size += optionItem.getNumberOption();
                        }
                    }

                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return size;
    }

}
