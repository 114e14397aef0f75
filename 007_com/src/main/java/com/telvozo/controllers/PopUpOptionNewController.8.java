package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.CommentsProductPopUp;
import com.telvozo.components.DiscountsProductPopUp;
import com.telvozo.components.ErrorItemsPopUp;
import com.telvozo.components.ErrorLimitationPopUp;
import com.telvozo.components.OptionDetailProductButton;
import com.telvozo.components.OptionDetailProductTab;
import com.telvozo.components.RecapOrderPopUp;
import com.telvozo.components.SubSupplementsPopUp;
import com.telvozo.components.TypeOrderPopUp;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.DetailProductError;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SubSupplementResult;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class PopUpOptionNewController implements RootController {

    @FXML
    Label recap_label;
    @FXML
    Label price_label;
    @FXML
    GridPane header_pane;
    @FXML
    GridPane detail_pane;
    @FXML
    GridPane main_pane;

    private List<OptionItemOrder> listChoiceSupplement;
    private List<ProductTicket> listProducts;

    // gestion supplements
    private DataLogicItems dlItems;

    private Stage stage;
    private List<SupplementProduct> options;
    private List<CarteOrderInfo> groupProducts;

    private double priceSell;
    private String noteValue;
    private String name_sizeProduct;
    private String type_line;
    private ProductInfoExt product;
    private boolean next_option;

    // pop up for error of limitation
    private ErrorLimitationPopUp errorLimitationPopUp;

    // pop up for type order
    private TypeOrderPopUp typeOrderPopUp;
    private RecapOrderPopUp recapOrderPopUp;

    private ItemService mItemService;

    // discount pop up for product
    private DiscountsProductPopUp discountsProductPopUp;
    // pop up for comments
    private CommentsProductPopUp commentsProductPopUp;

    // pop up for sub supplement
    private SubSupplementsPopUp subSupplementsPopUp;

    private double priceProduct;

    // pop up for error of items
    private ErrorItemsPopUp errorItemsPopUp;

    private boolean inDriveMode = false;

    /**
     * Popup For comments section Event
     */
    public void loadComments() {
        // A click while any popup is open only closes the popups. The action runs on a later
        // click.
        if (checkPopUp()) {
            hidePopUps();
        } else {
            BoxBlur blur = new BoxBlur(6, 6, 4);
            this.main_pane.setEffect(blur);
            double heightPopUp = 0.8 * AppVarUtils.getScreenDimension().getHeight();
            double widthPopUp = 0.9 * AppVarUtils.getScreenDimension().getWidth();
            // The comments popup is created once and then reused. Its starting note is noteValue
            // as it was on the first opening.
            if (commentsProductPopUp == null) {
                this.commentsProductPopUp = new CommentsProductPopUp(heightPopUp, widthPopUp, noteValue);
                this.commentsProductPopUp.setOnHidden(mEventHandlerPopUpComments);
                this.commentsProductPopUp.initOwner(this.stage);
            }
            this.commentsProductPopUp.buildListCommentsPane();
            //Position Sur Ecran
            Dimension screenDimension = AppVarUtils.getScreenDimension();
            this.commentsProductPopUp.setX((screenDimension.getWidth() - widthPopUp) / 2);
            this.commentsProductPopUp.setY((screenDimension.getHeight() - heightPopUp) / 2);
            // This stage stops being always on top so the comments popup can show above it. The
            // hide handler puts it back on top.
            this.stage.setAlwaysOnTop(false);
            this.commentsProductPopUp.show();
        }
    }

    private EventHandler mEventHandlerPopUpComments = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            if (PopUpOptionNewController.this.commentsProductPopUp != null) {
                PopUpOptionNewController.this.main_pane.setEffect(null);
                // The note is read back whenever the comments popup hides, whatever way it was
                // closed.
                noteValue = PopUpOptionNewController.this.commentsProductPopUp.getCommentText();
                PopUpOptionNewController.this.stage.setAlwaysOnTop(true);
            }
        }
    };

    // copies of the chosen sub options of the given option, in the context of its group and sub product
    private List<OptionItemOrder> getChosenSubOptions(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo option) {
        int id_sub_product = ((subProduct != null) ? subProduct.getID() : -1);
        int id_group_products = ((groupProducts != null) ? groupProducts.getId() : -1);
        // When the option is not inside a group, the index falls back to the sub product's own
        // index, or -1 for the main product. A chosen option must then have this same index to
        // match.
        int index_group_products = ((groupProducts != null) ? groupProducts.getIndex_carte() : (subProduct != null) ? subProduct.getIndex_sub_product() : -1);

        List<OptionItemOrder> listChosenOptionsMultiple = new ArrayList<>();
        for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
            // A missing group or sub product is given as -1, but stored choices for the main
            // product carry 0 there, so -1 also matches 0. Without this, options chosen on the
            // main product would never be found.
            if (((optionItemOrder.getIdCarte() == id_group_products)
                    || ((id_group_products == -1) && (optionItemOrder.getIdCarte() == 0)))
                    && ((optionItemOrder.getIdProduct() == id_sub_product)
                    || ((id_sub_product == -1) && (optionItemOrder.getIdProduct() == 0)))
                    && (optionItemOrder.getParent_supplement_id() == option.getiD())
                    && (optionItemOrder.getIndex_carte() == index_group_products)) {
                // Clones are returned so the sub supplement popup can edit its list without
                // touching listChoiceSupplement until the result is validated.
                listChosenOptionsMultiple.add((OptionItemOrder) optionItemOrder.clone());
            }
        }

        return listChosenOptionsMultiple;
    }

    public void loadSubSupplements(OptionDetailProductButton buttonOption) {
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItem = buttonOption.getOption();
        BoxBlur blur = new BoxBlur(6, 6, 4);
        this.main_pane.setEffect(blur);
        double heightPopUp = 0.8 * AppVarUtils.getScreenDimension().getHeight();
        double widthPopUp = 0.8 * AppVarUtils.getScreenDimension().getWidth();

        List<OptionItemOrder> listChosenSubSupplement = getChosenSubOptions(groupProducts, subProduct, optionItem);
        if (subSupplementsPopUp == null) {
            this.subSupplementsPopUp = new SubSupplementsPopUp(widthPopUp, heightPopUp);
            this.subSupplementsPopUp.setOnHidden(mEventHandlerPopUpSubSupplements);
        }

        this.subSupplementsPopUp.initializer(buttonOption, groupProducts, subProduct, optionItem, listChosenSubSupplement, buttonOption.getIndex_group_option());

        //Position Sur Ecran
        Dimension screenDimension = AppVarUtils.getScreenDimension();
        this.subSupplementsPopUp.setX((screenDimension.getWidth() - widthPopUp) / 2);
        this.subSupplementsPopUp.setY((screenDimension.getHeight() - heightPopUp) / 2);
        // The popup is shown on the stage's owner, not on this stage. It opens over the window
        // that owns this popup.
        this.subSupplementsPopUp.show(this.stage.getOwner());

        // display dual screen
        if (inDriveMode) {
            // The dual screen gets only the option id, and rebuilds the same popup from it.
            AppLocal.displayDualScreen.propagateClick("loadSubSupplements", new Object[]{buttonOption.getOption().getiD()});
        }
    }

    private EventHandler mEventHandlerPopUpSubSupplements = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            if (PopUpOptionNewController.this.subSupplementsPopUp != null) {
                PopUpOptionNewController.this.main_pane.setEffect(null);
                SubSupplementResult result = PopUpOptionNewController.this.subSupplementsPopUp.getResult();
                SupplementItemInfo optionItemParent = PopUpOptionNewController.this.subSupplementsPopUp.getParentSupplement();
                CarteOrderInfo groupProducts = PopUpOptionNewController.this.subSupplementsPopUp.getGroupProducts();
                ProductInfoExt subProduct = PopUpOptionNewController.this.subSupplementsPopUp.getSubProduct();
                int index_group_option = PopUpOptionNewController.this.subSupplementsPopUp.getIndex_group_option();
                OptionDetailProductButton buttonOptionParent = PopUpOptionNewController.this.subSupplementsPopUp.getButtonOptionParent();
                validSubSupplement(result, buttonOptionParent, groupProducts, subProduct, optionItemParent, index_group_option);

                System.out.println("hide sub supplement : " + new Date());
                // display dual screen
                if (inDriveMode) {
                    // The dual screen is told whether the result was valid, so it can close its
                    // copy of the popup the same way.
                    AppLocal.displayDualScreen.propagateClick("hideSubSupplements", new Object[]{result.isValid()});
                }
            }
        }
    };

    private void validSubSupplement(SubSupplementResult result, OptionDetailProductButton buttonOptionParent, CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, int index_group_option) {
        if (result.isValid()) {
            List<OptionItemOrder> supplements = result.getListChoiceSupplement();
            List<OptionItemOrder> supplements_to_delete = result.getSupplements_to_delete();
            // Deletions run before additions. A sub option that was unticked and then re-ticked is
            // removed first and added again, rather than skipped as already present.
            deleteOption(groupProducts, subProduct, optionItemParent, supplements_to_delete);

            chooseOptions(groupProducts, subProduct, optionItemParent, supplements);

            // The popup moves on to the next option only when next_option is set, and only after
            // the choices have been saved.
            if (this.next_option) {
                nextOption(buttonOptionParent);

                // display dual screen
                if (inDriveMode) {
                    // In drive mode, the dual screen repeats the move to the next option, keyed by
                    // the parent option id.
                    AppLocal.displayDualScreen.propagateClick("nextOption", new Object[]{buttonOptionParent.getOption().getiD()});
                }
            }
        }
    }

    private void deleteOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, List<OptionItemOrder> supplements_to_delete) {
        OptionItemOrder option_to_delete;
        for (OptionItemOrder subOption : supplements_to_delete) {
            option_to_delete = getSubOption(groupProducts, subProduct, optionItemParent, subOption);
            if (option_to_delete != null) {
                this.listChoiceSupplement.remove(option_to_delete);
            }
        }

        setPriceTotal();
    }

    // the chosen option matching the sub option, its parent option and its group / sub product, or null
    private OptionItemOrder getSubOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, OptionItemOrder subOptionItem) {
        int id_sub_product = ((subProduct != null) ? subProduct.getID() : -1);
        int id_group_products = ((groupProducts != null) ? groupProducts.getId() : -1);
        int index_group_products = ((groupProducts != null) ? groupProducts.getIndex_carte() : (subProduct != null) ? subProduct.getIndex_sub_product() : -1);
        int sub_supplement_id = subOptionItem.getSupplement();
        int parent_supplement_id = optionItemParent.getiD();

        OptionItemOrder option = null;
        for (OptionItemOrder optionItemOrder : this.listChoiceSupplement) {
            // Uses the same group, sub product and index rules as getChosenSubOptions, plus the
            // supplement id and its parent. The first match wins, so duplicate entries are removed
            // one per call.
            if ((((optionItemOrder.getIdCarte() == id_group_products)
                    || ((id_group_products == -1) && (optionItemOrder.getIdCarte() == 0)))
                    && ((optionItemOrder.getIdProduct() == id_sub_product)
                    || ((id_sub_product == -1) && (optionItemOrder.getIdProduct() == 0)))
                    && (optionItemOrder.getIndex_carte() == index_group_products)
                    && (sub_supplement_id == optionItemOrder.getSupplement()))
                    && (parent_supplement_id == optionItemOrder.getParent_supplement_id())) {
                option = optionItemOrder;
                break;
            }
        }

        return option;
    }

    private void chooseOptions(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo optionItemParent, List<OptionItemOrder> supplements) {
        OptionItemOrder sub_option;
        for (OptionItemOrder subOption : supplements) {
            sub_option = getSubOption(groupProducts, subProduct, optionItemParent, subOption);
            if (sub_option == null) {
                // The object from the popup result is added as is. A sub option already chosen in
                // the same context is skipped, so repeating a choice never adds a duplicate.
                this.listChoiceSupplement.add(subOption);
            }
        }

        setPriceTotal();
    }

    private double getPriceProduct() {
        double price = this.priceProduct;
        if (this.product.isMany_size()) {
            List<ProductSizeInfo> listSizes = new ArrayList<>();
            listSizes.addAll(this.product.getListSizes());
            ProductSizeInfo sizeTmp = null;
            for (ProductSizeInfo size : listSizes) {
                // No break, so if several sizes share the name, the last one wins. If no size
                // matches, price keeps priceProduct.
                if (this.name_sizeProduct.equals(size.getName())) {
                    sizeTmp = size;
                }
            }
            if (this.product.isDifferent_price()) {
                if (sizeTmp != null) {
                    // Only these two order types pick a size price. Any other type_line keeps
                    // priceProduct.
                    switch (this.type_line) {
                        case "Sur Place":
                            price = sizeTmp.getPrice_sp();
                            break;
                        case "A Emporter":
                            price = sizeTmp.getPrice_emp();
                            break;
                    }
                }
            } else {// Else if not different
                if (sizeTmp != null) {
                    price = sizeTmp.getPrice();
                }
            }
        } else {
            // A single-size product takes its price for the order type from the item service.
            price = this.mItemService.getPriceByType(this.product, this.type_line);
        }

        return price;
    }

    private void setPriceTotal() {
        // The total starts from priceProduct, not getPriceProduct(). Worked example: product 8.50
        // with two options at 0.50 and one sub product at 3.00 gives 12.50.
        double price = this.priceProduct;
        System.out.println("price : " + price);
        for (OptionItemOrder optionItemOrder : this.listChoiceSupplement) {
            price += optionItemOrder.getPrice();
        }

        for (ProductTicket subProduct : this.listProducts) {
            price += subProduct.getPriceProduct();
        }
        this.priceSell = price;
        price_label.setText(printPriceSell());

        //Gestion compteur article
        checkAddMinItems();

        int numberItems = getNumberItems();
        recap_label.setText("Recap: " + numberItems);
    }

    public void checkAndValid() {
        if (checkPopUp()) {
            hidePopUps();
        } else {
            try {
                int number;
                List<DetailProductError> errors = new ArrayList<>();

                // Verify options of groupe option choose
                for (SupplementProduct option : this.options) {
                    if (option.getHas_options()) {
                        number = 0;
                        for (OptionItemOrder supplement : this.listChoiceSupplement) {
                            // Only top-level choices (parent 0) on the main product count here.
                            // For that, the group and product ids may be either -1 or 0.
                            if ((supplement.getParent_supplement_id() == 0) && (supplement.getId_groupe_option() == option.getiD())
                                    && ((supplement.getIdCarte() == -1) || (supplement.getIdCarte() == 0))
                                    && ((supplement.getIdProduct() == -1) || (supplement.getIdProduct() == 0))) {
                                number += supplement.getNumberOption();
                            }
                        }

                        // A group is short only if number is below both its minimum and the most
                        // it can hold, items × clicks. Example: min 3 with 2 items at 1 click each
                        // caps the need at 2, so 2 is accepted. Going over max is always an error.
                        if (((number < option.getMin_options()) && (number < (option.getItems().size() * option.getNumber_click())))
                                || (number > option.getMax_options())) {
                            errors.add(new DetailProductError(null, null, option, "options", option.getMin_options(), option.getMax_options(), number, option.getName()));
                        }
                    }
                }

                // Verify group products choosed
                for (CarteOrderInfo groupProduct : this.groupProducts) {
                    number = 0;
                    for (ProductTicket subProduct : this.listProducts) {
                        // A group counts as filled when at least one sub product has its id and
                        // index. Each group needs exactly one, shown as min 1 and max 1.
                        if ((subProduct.getIdCarte() == groupProduct.getId()) && (groupProduct.getIndex_carte() == subProduct.getIndex_carte())) {
                            number++;
                        }
                    }

                    if (number == 0) {
                        errors.add(new DetailProductError(groupProduct, null, null, "group_products", 1, 1, number, groupProduct.getName()));
                    }
                }

                // Verify options sub product
                for (ProductTicket subProduct : this.listProducts) {
                    for (SupplementProduct option : subProduct.getOptions()) {
                        if (option.getHas_options()) {
                            number = 0;
                            for (OptionItemOrder supplement : this.listChoiceSupplement) {
                                // Options of a sub product are matched on its group, product and
                                // index, so the same product used twice in a menu is counted
                                // apart.
                                if ((supplement.getParent_supplement_id() == 0) && (supplement.getId_groupe_option() == option.getiD())
                                        && (supplement.getIdCarte() == subProduct.getIdCarte())
                                        && (supplement.getIdProduct() == subProduct.getIdProduct())
                                        && (supplement.getIndex_carte() == subProduct.getIndex_carte())) {
                                    number += supplement.getNumberOption();
                                }
                            }

                            if (((number < option.getMin_options()) && (number < (option.getItems().size() * option.getNumber_click())))
                                    || (number > option.getMax_options())) {
                                errors.add(new DetailProductError(null, subProduct, option, "sub_product", option.getMin_options(), option.getMax_options(), number, subProduct.getNameProduct() + " - " + option.getName()));
                            }
                        }
                    }
                }

                // If error nothing, close popup of detail products
                if (errors.isEmpty()) {
                    closePopup();
                } else {
                    loadPopUpErrorItems(errors);
                }
            } catch (Exception ex) {
                // Any exception is only logged. The popup stays open and shows no error.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    private void setOptionsOfSubProducts() throws BasicException {
        List<SupplementProduct> optionsProduct;
        List<SupplementItemInfo> optionsItem;
        if (this.listProducts != null) {
            for (ProductTicket subProduct : this.listProducts) {
                // Options are loaded from the database only for sub products that have none yet,
                // so options already set on a sub product are left as they are.
                if ((subProduct.getOptions() == null) || subProduct.getOptions().isEmpty()) {
                    optionsProduct = this.dlItems.getSupplementsByProduct(subProduct.getIdProduct(), false, true);
                    for (SupplementProduct supplementProduct : optionsProduct) {
                        optionsItem = this.dlItems.getSuppelementsItem(supplementProduct.getiD(), true);
                        supplementProduct.setItems(optionsItem);
                    }
                    subProduct.setOptions(optionsProduct);
                }
            }
        }
    }

    public void loadPopUpErrorItems(List<DetailProductError> errors) {
        // add blur of main pane
        BoxBlur blur = new BoxBlur(6, 6, 4);
        this.header_pane.setEffect(blur);
        this.detail_pane.setEffect(blur);

        // Config popup
        double heightError = 50;
        // Each error gets 50 px of height, capped at 60% of the screen. Example: 20 errors would
        // need 1000 px, so on a 1080 px screen the height is held to 648 px.
        double heightPopUp = (heightError * errors.size());
        double heightMaxPopUp = 0.6 * AppVarUtils.getScreenDimension().getHeight();
        if (heightPopUp > heightMaxPopUp) {
            heightPopUp = heightMaxPopUp;
        }
        double widthPopUp = 0.35 * AppVarUtils.getScreenDimension().getWidth();

        if (this.errorItemsPopUp == null) {
            this.errorItemsPopUp = new ErrorItemsPopUp();
            this.errorItemsPopUp.setOnHidden(mEventHandlerPopUpErrorItemsHide);
        }

        double xWindow = 10;
        // The bottom of the popup sits at 90% of the screen height.
        double yWindow = 0.9 * AppVarUtils.getScreenDimension().getHeight() - heightPopUp;
        this.errorItemsPopUp.init(errors, widthPopUp, heightPopUp);
        this.errorItemsPopUp.setX(AppVarUtils.getScreenDimension().getWidth() - xWindow);
        this.errorItemsPopUp.setY(yWindow);
        this.errorItemsPopUp.show(this.stage.getOwner());
    }

    private EventHandler mEventHandlerPopUpErrorItemsHide = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            PopUpOptionNewController.this.header_pane.setEffect(null);
            PopUpOptionNewController.this.detail_pane.setEffect(null);

            List<DetailProductError> errors = PopUpOptionNewController.this.errorItemsPopUp.getErrors();
            // On hide, the view jumps to the first error in the list, if there is one.
            DetailProductError detailProductError = ((errors != null) && !errors.isEmpty()) ? errors.get(0) : null;
            if (detailProductError != null) {
                loadPageDetailProduct(detailProductError);
            }
        }
    };

    private void deleteSubOptions(OptionDetailProductButton buttonOption) {
        CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
        ProductInfoExt subProduct = buttonOption.getSubProduct();
        SupplementItemInfo optionItemParent = buttonOption.getOption();
        List<OptionItemOrder> supplements_to_delete = getChosenSubOptions(groupProducts, subProduct, optionItemParent);
        // Sub options are found as clones and then matched back to the stored entries, so the
        // stored objects are the ones removed. The total is refreshed only if something was
        // listed.
        if ((supplements_to_delete != null) && !supplements_to_delete.isEmpty()) {
            OptionItemOrder sub_option_to_delete;
            for (OptionItemOrder sub_option : supplements_to_delete) {
                sub_option_to_delete = getSubOption(groupProducts, subProduct, optionItemParent, sub_option);
                if (sub_option_to_delete != null) {
                    this.listChoiceSupplement.remove(sub_option_to_delete);
                }
            }

            setPriceTotal();
        }
    }

    private void loadDetailGroupOption(OptionDetailProductTab buttonGroupOption) {
        // All tabs are deselected before the new one is selected, so only one tab looks active.
        deselectOptionTabs();
        selectOptionTab(buttonGroupOption);
        // Ingredient groups open the ingredient view for the group and product. Other groups open
        // the options view.
        if (buttonGroupOption.getGroupOption().getIs_ingredient()) {
            loadIngredients_SubProduct(buttonGroupOption.getGroupProducts(), buttonGroupOption.getProduct(), buttonGroupOption.getGroupOption());
        } else {
            loadOptions(buttonGroupOption);
        }
    }

    /**
     * event mouse click
     */
    private EventHandler mEventHandlerMainPaneMouseClick = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            hidePopUps();
        }
    };

    /**
     * Each popup is hidden only if it was created and is showing. Hiding fires its onHidden
     * handler, which clears the blur and reads back its result.
     */
    private void hidePopUps() {
        if ((this.typeOrderPopUp != null) && this.typeOrderPopUp.isShowing()) {
            this.typeOrderPopUp.hide();
        }

        if ((this.discountsProductPopUp != null) && this.discountsProductPopUp.isShowing()) {
            this.discountsProductPopUp.hide();
        }

        if ((this.commentsProductPopUp != null) && this.commentsProductPopUp.isShowing()) {
            this.commentsProductPopUp.hide();
        }

        if ((this.recapOrderPopUp != null) && this.recapOrderPopUp.isShowing()) {
            this.recapOrderPopUp.hide();
        }

        if ((this.subSupplementsPopUp != null) && this.subSupplementsPopUp.isShowing()) {
            this.subSupplementsPopUp.hide();
        }

        if ((this.errorItemsPopUp != null) && this.errorItemsPopUp.isShowing()) {
            this.errorItemsPopUp.hide();
        }

        if ((this.errorLimitationPopUp != null) && this.errorLimitationPopUp.isShowing()) {
            this.errorLimitationPopUp.hide();
        }
    }
}
