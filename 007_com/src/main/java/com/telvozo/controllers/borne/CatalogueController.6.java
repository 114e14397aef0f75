package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ClotureService;
import com.telvozo.service.ItemService;
import com.telvozo.service.TicketService;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

/**
 * Kiosk catalogue controller. It walks a product through its ingredient, option, menu-course and
 * sub-product groups, validates the choices, then turns them into lines of AppLocal.ticketBorne
 * before moving on to the summary or items-later scene.
 */
public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    GridPane detail_line_pane;
    @FXML
    FlowPane detail_line;

    @FXML
    Label price_product;
    @FXML
    Button btn_valid_order;

    private JRootApp m_App;

    private double heightDetailLineReal;

    private HashMap<Integer, SupplementProduct> groupeOption;
    private HashMap<Integer, CarteOrderInfo> groupePlat;

    private HashMap<Integer, String> allGroupe;

    private int indexAllG;
    private ProductInfoExt productCurrent;

    private List<ProductInfoExt> listChoiceAdditionnals;
    private List<ProductInfoExt> itemsGlobalAdditionnals;

    private List<ProductInfoExt> itemsGlobalAdditionnals_AtSpot;
    private List<ProductInfoExt> itemsGlobalAdditionnals_TakeAway;


    private List<OptionItemOrder> listChoiceSupplement;
    private List<ItemOrderInfo> listChoiceIngredient;
    private List<ProductTicket> listProducts;

    private int pageGO;
    private int rowSupported;

    private String source_product;
    private boolean update;

    private String time_served;

    private CarteOrderInfo currentCarte;

    private boolean isProductItem;

    private ProductInfoExt currentProductItem;

    private List<ProductInfoExt> itemsAdditionnals;
    private boolean order_pending;
    private boolean promo_basket;

    private SummaryOrdercontroller mSummaryOrdercontroller;

    private Scene orderScene;

    private ItemService mItemService;
    private TicketService mTicketService;

    private List<TicketLineInfo> linesSoldOut;

    private ClotureService clotureService;

    private HashMap<Integer, ProductInfoExt> groupeSubProducts;
    private boolean disableProduct;

    private int index_line;

    private TagInfo mTagInfo;

    private ProductsLaterController productsLaterController;

    private Scene itemsLaterScene;


    public void nextOption() throws BasicException, URISyntaxException {
        if (isLastOptionValid()) {
            // The page test uses integer division, so with rowSupported = 4 and pageGO = 0 the
            // step after index 3 changes page instead of advancing within the current one. Both
            // branches require a next group to exist.
            if (indexAllG < allGroupe.size() - 1 && ((indexAllG + 1) / (pageGO + 1) == rowSupported)) {
                nextPageGroupe();
            } else if (indexAllG < allGroupe.size() - 1) {
                indexAllG++;
                disableButton(indexAllG);
                String typeGroupe = allGroupe.get(indexAllG);
                // The group type is keyed by the same index as groupeOption, groupePlat and
                // groupeSubProducts. A type whose map has no entry at that index gives null to
                // loadItemOption or loadItemPlat, and an unknown type does nothing.
                switch (typeGroupe) {
                    case "ingredients":
                        loadItemIngredient(productCurrent.getIngredients(), null);
                        break;
                    case "options":
                        loadItemOption(groupeOption.get(indexAllG));
                        break;
                    case "plats":
                        loadItemPlat(groupePlat.get(indexAllG));
                        break;
                    case "sub_products":
                        ProductInfoExt subProduct = groupeSubProducts.get(indexAllG);
                        // A sub-product group whose entry is missing is skipped silently rather
                        // than failing.
                        if (subProduct != null)
                            loadItemIngredient(subProduct.getIngredients(), subProduct);
                        break;
                }
            } else {
                // This branch runs only when the last group has been passed. It re-checks every
                // option and menu constraint before the product can be added or updated.
                int max_option = 0;
                int min_option = 0;
                int max_products = 0;
                boolean validG = true;
                boolean validMinG = true;
                boolean validMaxG = true;
                boolean validMaxPlat = true;
                boolean validMinPlat = true;
                int min_products = 0;
                SupplementProduct option_error = null;
                CarteOrderInfo plat_error = null;
                // The -1 sentinels let choices made outside a menu or a product item be matched by
                // the same equality tests as choices inside them.
                int id_carte = currentCarte != null ? currentCarte.getId() : -1;
                int id_product_item = currentProductItem != null ? currentProductItem.getID() : -1;
                int index_carte = currentCarte != null ? currentCarte.getIndex_carte() : -1;
                List<SupplementProduct> optionsProduct = currentProductItem != null
                        ? currentProductItem.getSupplements()
                        : productCurrent.getSupplements();
                for (SupplementProduct option_product : optionsProduct) {
                    if (option_product.getHas_options()) {
                        int number = 0;
                        for (OptionItemOrder supplement : listChoiceSupplement) {
                            // Only top-level choices count (parent id 0) that belong to the
                            // product item and menu slot currently being edited. The database
                            // lookup maps each choice back to the option group it came from.
                            if (supplement.getParent_supplement_id() == 0
                                    && supplement.getIdCarte() == id_carte
                                    && supplement.getIdProduct() == id_product_item
                                    && supplement.getIndex_carte() == index_carte) {
                                SupplementItemInfo optionDB = dlSales.getSuppelementById(supplement.getSupplement());
                                if (optionDB.getId_supplement() == option_product.getiD()) {
                                    number += supplement.getNumberOption();
                                }
                            }
                        }
                        // The minimum is enforced only while it can still be reached. For example,
                        // with 2 items at 1 click each and min_options = 3, picking both items (2)
                        // is accepted.
                        if ((number < option_product.getMin_options()) && (number < option_product.getItems().size() * option_product.getNumber_click())) {
                            validG = false;
                            validMinG = false;
                            option_error = option_product;
                            min_option = option_product.getMin_options();
                        }
                        // When a later group fails, option_error and the minimum or maximum value
                        // are overwritten. Only the last failing group is reported and reopened.
                        if (number > option_product.getMax_options()) {
                            validG = false;
                            validMaxG = false;
                            max_option = option_product.getMax_options();
                            option_error = option_product;
                        }
                    }
                }
                // Course counts apply only to the top-level product, not while a course item's own
                // options are being edited.
                if (!isProductItem) {
                    // Each course slot must hold exactly one product. number_carte stays at 1
                    // here, and plat.getNumber_carte() is used only in the messages.
                    int number_carte = 1;
                    for (CarteOrderInfo plat : productCurrent.getCartes()) {
                        int number = 0;
                        for (ProductTicket item : listProducts) {
                            if ((item.getIdCarte() == plat.getId()) && (item.getIndex_carte() == plat.getIndex_carte())) {
                                number++;
                            }
                        }
                        if (number > number_carte) {
                            validMaxPlat = false;
                            validG = false;
                            plat_error = plat;
                            max_products = plat.getNumber_carte();
                        }
                        if (number < number_carte) {
                            validMinPlat = false;
                            validG = false;
                            plat_error = plat;
                            min_products = plat.getNumber_carte();
                        }
                    }
                }
                if (validG) {
                    if (update) {
                        validateUpdate();
                    } else {
                        addProduct_Options();
                    }
                } else {
                    // Each failure kind shows its own notification, so several can stack when more
                    // than one rule fails.
                    if (!validMinG && !validMaxG) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Label.message.min.max"), 1500,
                                NPosition.TOP_RIGHT);
                    }
                    if (!validMinG && validMaxG) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                AppLocal.getIntString("Label.message.min.borne") + " " + min_option + " " + AppLocal.getIntString("Label.message.borne.option"),
                                1500, NPosition.TOP_RIGHT);
                    }
                    if (validMinG && !validMaxG) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                AppLocal.getIntString("Label.message.min.borne") + " " + max_option + " " + AppLocal.getIntString("Label.message.borne.option"),
                                1500, NPosition.TOP_RIGHT);
                    }
                    if (!validMaxPlat) {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                AppLocal.getIntString("Label.message.min.borne") + " " + max_products + " " + AppLocal.getIntString("Label.message.borne.option"),
                                1500, NPosition.TOP_RIGHT);
                    }
                    if (!validMinPlat) {
                        String name_carte = plat_error != null ? plat_error.getName() : "";
                        String message_error = name_carte != null && !name_carte.isEmpty() ? "merci de sélectionner un produit de " + name_carte + "."
                                : "merci de sélectionner le nombre minimum " + min_products + " des produits.";
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                message_error, 1500,
                                NPosition.TOP_RIGHT);
                    }
                    // Option errors take priority over course errors for navigation, sending the
                    // customer back to the first kind of group that needs fixing.
                    if (option_error != null) {
                        loadItemOption(option_error);
                        selectGroupeOptionPlat(option_error.getiD(), null, false);
                    } else if (plat_error != null) {
                        System.out.println("++++++++++++ plat_error getKeyComposed : " + plat_error.getKeyComposed());
                        loadItemPlat(plat_error);
                        selectGroupeOptionPlat(0, plat_error.getKeyComposed(), true);
                    }
                }
            }
        }
    }

    public void addProduct_Options() throws BasicException, URISyntaxException {
        // "catalog" and "additional" build a full line with options. Any other source adds the
        // product straight to the basket as an additional.
        if (source_product.equals("catalog") || source_product.equals("additional")) {

            if (isProductItem) {
                chooseItemWithOptions();
            } else {
                // An identical existing line, as found by existProduct, has its quantity increased
                // instead of getting a duplicate line.
                int index = existProduct();
                if (index == -1) {
                    // The line price is the base price plus every chosen supplement and every
                    // course product. For example, 8.50 + 1.00 + 2.00 gives 10.50.
                    double price = productCurrent.getPriceSell();
                    for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                        price += optionItemOrder.getPrice();
                    }
                    for (ProductTicket item : listProducts) {
                        price += item.getPriceProduct();
                    }
                    // The choice lists are copied so that the ticket line does not share lists
                    // that are later reset or reused for the next product.
                    List<OptionItemOrder> listSupplement = new ArrayList<>();
                    List<ItemOrderInfo> listIngredient = new ArrayList<>();
                    List<ProductTicket> listPlat = new ArrayList<>();
                    listSupplement.addAll(listChoiceSupplement);
                    listIngredient.addAll(listChoiceIngredient);
                    listPlat.addAll(listProducts);
                    boolean additional_sale = source_product.equals("additional") ? true : false;
                    // An additional sale is linked to the parent line recorded in index_line. A
                    // catalog product has no parent (0).
                    int index_line_parent = additional_sale ? index_line : 0;
                    addTicketLine(productCurrent, price, listSupplement, listIngredient, listPlat, false, additional_sale,
                            promo_basket, index_line_parent);
                } else {
                    AppLocal.ticketBorne.getLine(index).setMultiply(AppLocal.ticketBorne.getLine(index).getMultiply() + 1.0);
                }
                // Promotions are recomputed before the promotion lookup below, so it sees the
                // basket including this line.
                mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
                loadPanier();
                PromotionInfo promotion = mTicketService.getPromotionProducts(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
                if (source_product.equals("catalog")) {
                    // For a catalog product, remember its additionals and its line index so that a
                    // later additional can point back to this line.
                    itemsAdditionnals = productCurrent.getAdditional_sales();
                    int index_last_line = AppLocal.ticketBorne.getLinesCount() > 0 ? AppLocal.ticketBorne.getLinesCount() - 1 : -1;
                    index_line = index_last_line >= 0 ? AppLocal.ticketBorne.getLine(index_last_line).getIndex_line() : 0;
                }
                // Keep a copy because productCurrent is cleared before the promotion popup needs
                // it. postAddTicketLine runs after the clear.
                ProductInfoExt productTmp = (ProductInfoExt) productCurrent.clone();
                productCurrent = null;
                postAddTicketLine();
                // Only one follow-up runs. A basket promotion finishes the order, otherwise a
                // promotion popup is shown, otherwise an additionals popup is shown.
                if (promo_basket) valider();
                else if (promotion != null && promotion.getProducts() != null && !promotion.getProducts().isEmpty()) {
                    loadPopUpPromotionProducts(promotion, productTmp);
                } else if (!itemsAdditionnals.isEmpty()) {
                    System.out.println("++++++++++ step 0");
                    if (source_product.equals("catalog")) {
                        System.out.println("++++++++++ step 1");
                        // si le produit vient du catalogue et non vient de la popup des additionnels
                        btn_valid_order.setDisable(true);
                        // Ordering is blocked and products are disabled while the additionals
                        // popup is open.
                        disableProduct = true;
                        loadPopAdditionalProduct();
                    } else {
                        System.out.println("++++++++++ step 2");
                        // With a single additional the basket is just refreshed, and
                        // source_product is cleared so the next product is treated fresh.
                        if (itemsAdditionnals.size() == 1) {
                            System.out.println("++++++++++ step 3");
                            loadPanier();
                            source_product = null;
                        } else {
                            System.out.println("++++++++++ step 4");
                            loadPopUpAdditional(false, index_line);
                        }
                    }

                }
            }
        } else {
            // produit ajouté directement au panier comme additionnel
            listChoiceAdditionnals.add(productCurrent);
            double price = productCurrent.getPriceSell();
            for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                price += optionItemOrder.getPrice();
            }
            for (ProductTicket item : listProducts) {
                price += item.getPriceProduct();
            }
            List<OptionItemOrder> listSupplement = new ArrayList<>();
            List<ItemOrderInfo> listIngredient = new ArrayList<>();
            List<ProductTicket> listPlat = new ArrayList<>();
            listSupplement.addAll(listChoiceSupplement);
            listIngredient.addAll(listChoiceIngredient);
            listPlat.addAll(listProducts);
            addTicketLine(productCurrent, price, listSupplement, listIngredient, listPlat, true, false, false, 0);
            mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
            loadPanier();
            productCurrent = null;
            postAddTicketLine();
        }
    }

    /**
     * Resets the pending flag, then picks the additionals list for the order type. That list is
     * fetched once per type and refetched whenever product management is on.
     */
    public void nextStep() {
        order_pending = false;
        try {
            // An empty basket makes this a no-op.
            if (AppLocal.ticketBorne != null && AppLocal.ticketBorne.getLines().size() > 0) {
                if (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter")) {
                    if (itemsGlobalAdditionnals_TakeAway == null
                            || AppLocal.product_management) {
                        itemsGlobalAdditionnals_TakeAway = mItemService.getAdditionnalProductsByType(
                                "A Emporter",
                                mTagInfo);
                    }
                    itemsGlobalAdditionnals = itemsGlobalAdditionnals_TakeAway;
                } else {
                    if (itemsGlobalAdditionnals_AtSpot == null
                            || AppLocal.product_management) {
                        itemsGlobalAdditionnals_AtSpot = mItemService.getAdditionnalProductsByType(
                                "Sur Place",
                                mTagInfo);
                    }
                    itemsGlobalAdditionnals = itemsGlobalAdditionnals_AtSpot;
                }
                // verifier si un produit est en rupture
                linesSoldOut.clear();
                // The stock check comes before additionals, so sold-out lines are removed before
                // the customer is offered more products.
                boolean checkStock = mTicketService.soldOutExist(linesSoldOut, AppLocal.ticketBorne);
                if (checkStock) {
                    String message = "Nous somme désolé, ";
                    for (TicketLineInfo ticketLineInfo : linesSoldOut) {
                        message += ticketLineInfo.getNameProduct() + " ";
                    }
                    message += "en rupture";
                    loadPopUpMessageSoldOut(message);
                    deleteSoldOut();
                } else if (itemsGlobalAdditionnals.size() > 0) {
                    // on charge les produit additionnels
                    showAdditionnals();
                } else validOrder(false);
            }
        } catch (Exception ex) {
            // Any failure is only logged, and the kiosk stays on the current screen.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    /**
     * valider la commande
     */
    public void validOrder(boolean invalid_payment) {
        // Cleared so that the item pane is rebuilt when the catalogue is shown again.
        pane_items = null;
        if (AppLocal.ticketBorne.getLines().size() > 0) {
            try {
                showCategories();
                // Later items get their 256px images loaded before the scene is built, whichever
                // scene follows.
                boolean items_later_exist = mItemService.checkIfLaterItemsExist(AppLocal.ticketBorne);
                for (TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
                    for (OptionItemOrder optionItemOrder : line.getListSupplements()) {
                        if (optionItemOrder.isOption_later()) {
                            optionItemOrder.setImage_item(getImageOptionItemOrder(optionItemOrder.getSupplement(), optionItemOrder.getPath(), "_256px"));
                        }
                    }
                }
                if (items_later_exist) {
                    // check if items are later exist
                    if (productsLaterController == null || itemsLaterScene == null) {
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/items_later.fxml"));
                        Parent rootNode = (Parent) loader.load();
                        productsLaterController = (ProductsLaterController) loader.getController();
                        itemsLaterScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                        itemsLaterScene.getStylesheets().add("/styles/styles.css");
                        itemsLaterScene.getStylesheets().add("/styles/app.css");
                        productsLaterController.initialize(m_App, this, clotureService);
                    }
                    productsLaterController.loadInfoBasket(invalid_payment);
                    m_App.getFxPanel().setScene(itemsLaterScene);
                } else {
                    if (mSummaryOrdercontroller == null || orderScene == null) {
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/summary_page.fxml"));
                        Parent rootNode = (Parent) loader.load();
                        mSummaryOrdercontroller = (SummaryOrdercontroller) loader.getController();
                        orderScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                        orderScene.getStylesheets().add("/styles/styles.css");
                        orderScene.getStylesheets().add("/styles/app.css");
                        mSummaryOrdercontroller.initialize(m_App, this, orderScene);
                        // The summary controller is registered for cloture changes only when it is
                        // created, so it is never registered twice.
                        clotureService.addPropertyChangeListener(mSummaryOrdercontroller);
                    }
                    mSummaryOrdercontroller.loadInfoPromoAndBasket(invalid_payment);
                    m_App.getFxPanel().setScene(orderScene);
                }
            } catch (IOException | BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    public void createAndSendAvomarkSale() {
        // When the summary page was never shown, the loader is created but never loaded.
        if (mSummaryOrdercontroller == null) {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/summary_page.fxml"));
            mSummaryOrdercontroller = (SummaryOrdercontroller) loader.getController();
        }
        mSummaryOrdercontroller.createAndSendAvomarkSale();
    }


    private void showAdditionnals() throws BasicException {
        loadPopUpAdditional(true, 0);
    }

    /**
     * Returns the last matching position, or -1 when the product was not chosen.
     */
    public int existAdditionnal(int product) {
        int found = -1;
        int i = 0;
        for (ProductInfoExt item : listChoiceAdditionnals) {
            if (item.getID() == product) {
                found = i;
            }
            i++;
        }
        return found;
    }

    /**
     * valider les anciennes commandes
     */
    public void valider() {
        // ajouter les additionnels choisis qui ne sont pas encore dans le ticket
        if (listChoiceAdditionnals.size() > 0) {
            // time_served is cleared before these lines are added.
            time_served = null;
            for (ProductInfoExt product : listChoiceAdditionnals) {
                if (indice_line_dessert(product.getID()) == -1) {
                    listChoiceSupplement = new ArrayList<OptionItemOrder>();
                    listChoiceIngredient = new ArrayList<ItemOrderInfo>();
                    listProducts = new ArrayList<ProductTicket>();
                    try {
                        addTicketLine(product, product.getPriceSell(), listChoiceSupplement, listChoiceIngredient, listProducts, true,
                                false, false, 0);
                        mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
            loadPanier();
        }
        // Clears the source so that the next product starts from the catalogue flow.
        source_product = null;
        validOrder(false);
    }


    /**
     * A course item with no ingredients or supplements toggles directly. Selecting it replaces the
     * previous pick in the same course slot, and selecting it again removes it. An item with
     * options opens its own option flow instead.
     */
    public void chooseItem(ProductInfoExt item, CarteOrderInfo plat, Button btnItem) throws BasicException, URISyntaxException {
        loadInfoProduct(item, false);
        if (item.getIngredients().isEmpty() && item.getSupplements().isEmpty()) {
            if (existItem(item, plat) == -1) {
                deletePrecedentItemIfExist(plat);
                selectItem(btnItem);
                listProducts.add(new ProductTicket(item, plat.getId(), plat.getName(), 1,
                        plat.getIndex_carte(), plat.getSizeCarte(), item.getRef_web(), plat.getRef_web(), plat.getId_global()));
            } else {
                deselectItem(btnItem);
                listProducts.remove(existItem(item, plat));
            }
            price_product.setText(printPrice());
            printName();
        } else if (existItem(item, plat) == -1) {
            deletePrecedentItemIfExist(plat);
            currentCarte = plat;
            currentProductItem = item;
            isProductItem = true;
            loadProduct(item, true);
        }
    }

    /**
     * The match is on product, menu and menu slot index, so the same product can sit in two slots
     * of the same menu. Returns the last match or -1.
     */
    public int existItem(ProductInfoExt item, CarteOrderInfo plat) {
        int found = -1;
        int i = 0;
        for (ProductTicket itemPlat : listProducts) {
            if (itemPlat.getIdProduct() == item.getID() && itemPlat.getIdCarte() == plat.getId()
                && itemPlat.getIndex_carte() == plat.getIndex_carte()) found = i;
            i++;
        }
        return found;
    }


    private void loadIngredientsLine(TicketLineInfo line) throws BasicException {
        // The 90 leaves horizontal room inside the pane. Five ingredient buttons fit per row, each
        // with 7 subtracted per button.
        double width = detail_line_pane.getPrefWidth() - 90;
        detail_line.setPrefWidth(width);
        Label nameOption = new Label(AppLocal.getIntString("Label.ingredients"));
        nameOption.getStyleClass().add("text-size");
        nameOption.setPrefHeight(40);
        // heightDetailLineReal adds up the preferred height of every row added, 40 for the title
        // and 50 per ingredient button.
        heightDetailLineReal += 40;
        nameOption.setPrefWidth(width);
        nameOption.setAlignment(Pos.CENTER);
        detail_line.getChildren().add(nameOption);
        for (ItemOrderInfo ingredient : line.getListIngredients()) {
            Button btnOption = new Button(AppLocal.getIntString("Label.without") + " " + ingredient.getDisplayedName());
            btnOption.setPrefHeight(50);
            btnOption.getStyleClass().add("text-black");
            btnOption.getStyleClass().add("bg-white");
            heightDetailLineReal += 50;
            btnOption.setPrefWidth(width / 5 - 7);
            detail_line.getChildren().add(btnOption);
        }
    }

}
