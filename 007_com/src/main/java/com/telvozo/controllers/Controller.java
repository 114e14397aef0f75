/*
 * The screen keeps one current ticket, with newOrder telling whether it is already saved and
 * typeOrder giving both the ticket's type and the prices shown on product buttons. initialize must
 * run first: it fetches the data layers and services, starts an empty ticket, reads permissions
 * and builds the category and product buttons. Every change to the ticket goes through
 * refreshTicket, which copies the lines into the list and enables the pay, delete and cancel
 * buttons. Each pop-up is an application-modal stage opened with showAndWait, so its result is
 * read only after the cashier closes it. Other screens hand orders, tables and customers back
 * through AppLocal fields and the load methods.
 */
package com.telvozo.controllers;

import com.glory.fcc.service.FCCClient;
import com.glory.fcc.service.FCCConst;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.DetailProductResult;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import com.telvozo.service.TicketService;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;

import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.FlowPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * The cash register screen (caisse_view.fxml), hosted by JCaissePanel: the categories and their
 * products, the current ticket with its total, the choice of the order type, the payment, the
 * cash fund and the closing of the day (Z report). A product with options opens the option
 * pop-up; the payment pop-up takes the payments, then the ticket is saved and printed by
 * TicketService.
 */
public class Controller {

    /**
     * These paths are resolved with getClass().getResource each time a pop-up is opened.
     */
    static final String VIEW_OPTIONS = "/fxml/popUp_option_new.fxml";
    static final String VIEW_CLOSE_CAISSE = "/fxml/popUp_close_caisse.fxml";
    static final String VIEW_FOND_CAISSE = "/fxml/popUp_fond_caisse.fxml";

    /**
     * These strings are stored as the ticket's type and passed to the price lookup; settle
     * compares the type with EN_LIVRAISON to flag a delivery.
     */
    private static final String SUR_PLACE = "Sur Place";
    private static final String A_EMPORTER = "A Emporter";
    private static final String EN_LIVRAISON = "En Livraison";

    @FXML
    FlowPane categories_pane;
    @FXML
    FlowPane products_pane;
    @FXML
    ListView<TicketLineInfo> lines_list;
    @FXML
    Label label_total;
    @FXML
    Label label_total_ht;
    @FXML
    Label label_user;
    @FXML
    Label label_type_order;
    @FXML
    Label label_table;
    @FXML
    Label label_customer;
    @FXML
    Button btn_sur_place;
    @FXML
    Button btn_emporter;
    @FXML
    Button btn_pay;
    @FXML
    Button btn_delete_line;
    @FXML
    Button btn_cancel_ticket;
    @FXML
    Button btn_fond_caisse;
    @FXML
    Button btn_close_caisse;

    private AppView m_App;
    private Scene scene;
    private DataLogicSales dlSales;
    private DataLogicItems dlItems;
    private DataLogicOrder dlOrder;
    private TicketService ticketService;
    private ItemService itemService;

    /**
     * Replaced by newTicket after each payment, cancel or closure, and by openTicket when an
     * existing order comes back.
     */
    private TicketInfo ticket;
    /**
     * true while the ticket has never been saved; settle uses it to choose between saving a new
     * order and paying an old one.
     */
    private boolean newOrder;
    /**
     * Drives the product prices shown; each change is copied to the ticket with setType and the
     * product buttons are rebuilt where the shown prices must follow.
     */
    private String typeOrder = SUR_PLACE;
    /**
     * Remembered so that a category reload or a change of order type redraws the same category.
     */
    private CategoryInfo currentCategory;

    /**
     * All false until reloadPermission runs, so before that refreshTicket leaves the pay, delete
     * and cancel buttons disabled.
     */
    private boolean canEditLines;
    private boolean canPay;
    private boolean canDeleteTicket;
    private boolean canDiscount;

    /**
     * Binds the screen to the application: data layers, services, an empty ticket, the
     * categories.
     */
    public void initialize(AppView app, Scene scene) throws BasicException, URISyntaxException {
        this.m_App = app;
        this.scene = scene;
        dlSales = (DataLogicSales) app.getBean("com.telvozo.dao.DataLogicSales");
        dlItems = (DataLogicItems) app.getBean("com.telvozo.dao.DataLogicItems");
        dlOrder = AppLocal.dlOrders;
        ticketService = TicketService.getInstance();
        itemService = ItemService.getInstance(app);

        // The cell factory is set before newTicket, whose refreshTicket fills the list for the
        // first time.
        lines_list.setCellFactory(list -> new TicketLineCell());
        newTicket();
        reloadPermission();
        reloadCategories();
    }

    /** A line of the ticket: quantity, name, options, amount. */
    private static class TicketLineCell extends ListCell<TicketLineInfo> {

        @Override
        protected void updateItem(TicketLineInfo line, boolean empty) {
            super.updateItem(line, empty);
            // Cells are reused while scrolling, so an empty cell must clear the text left by the
            // line it showed before.
            if (empty || line == null) {
                setText(null);
                return;
            }
            StringBuilder text = new StringBuilder();
            // Each cell shows the quantity, the name and the amount after discount, then one
            // indented "+" row per chosen option.
            text.append(line.printMultiply()).append(" x ").append(line.printName());
            text.append("   ").append(Formats.CURRENCY.formatValue(line.getPriceAfterDiscount()));
            if (line.getListSupplements() != null) {
                for (OptionItemOrder option : line.getListSupplements()) {
                    text.append("\n   + ").append(option.getNameSupplement());
                }
            }
            setText(text.toString());
        }
    }

    private void newTicket() {
        ticket = new TicketInfo();
        ticket.setType(typeOrder);
        newOrder = true;
        refreshTicket();
    }

    /** Shows the lines and the totals of the current ticket. */
    private void refreshTicket() {
        // The list holds its own copy of the lines, so a line added or removed on the ticket shows
        // only after this runs again.
        lines_list.getItems().setAll(ticket.getLines());
        label_total.setText(Formats.CURRENCY.formatValue(ticket.getTotal()));
        label_total_ht.setText(Formats.CURRENCY.formatValue(ticket.getTotalHT()));
        label_type_order.setText(typeOrder);
        label_table.setText(ticket.getTable() != null ? AppLocal.getIntString("Label.num.table") + " " + ticket.getTable().getNumber() : "");
        label_customer.setText(ticket.getCustomer() != null ? ticket.getCustomer().getName() : "");
        // Even with permission, the pay, delete and cancel buttons stay disabled on an empty
        // ticket.
        boolean hasLines = ticket.getLinesCount() > 0;
        btn_pay.setDisable(!hasLines || !canPay);
        btn_delete_line.setDisable(!hasLines || !canEditLines);
        btn_cancel_ticket.setDisable(!hasLines || !canDeleteTicket);
    }

    /** Refreshes the header (cashier) and the ticket. */
    public void load() throws BasicException {
        label_user.setText(m_App.getAppUserView().getUser().getName());
        refreshTicket();
    }

    /** What the logged-in cashier may do on this screen. */
    public void reloadPermission() throws BasicException {
        canEditLines = m_App.getAppUserView().getUser().hasPermission("sales.EditLines");
        canPay = m_App.getAppUserView().getUser().hasPermission("sales.Total");
        canDeleteTicket = m_App.getAppUserView().getUser().hasPermission("sales.DeleteTicket");
        canDiscount = m_App.getAppUserView().getUser().hasPermission("sales.EditLines");
        refreshTicket();
    }

    /** Rebuilds the category buttons (the categories hidden at the register are left out). */
    public void reloadCategories() throws BasicException {
        // The pane is cleared first, so when the lookup fails and the exception is thrown the
        // category area stays empty.
        categories_pane.getChildren().clear();
        List<CategoryInfo> categories = itemService.getCategories();
        if (categories == null) {
            throw new BasicException(AppLocal.getIntString("message.databaseerror"));
        }
        CategoryInfo first = null;
        for (CategoryInfo category : categories) {
            if (category.isHidden() || category.isHidden_caisse()) {
                continue;
            }
            if (first == null) {
                first = category;
            }
            Button button = new Button(category.getName());
            button.getStyleClass().add("category-button");
            button.setOnAction(event -> loadProducts(category));
            categories_pane.getChildren().add(button);
        }
        // Matching by ID against the fresh list keeps the cashier on the category shown before the
        // reload; with no earlier category the first visible one is loaded.
        CategoryInfo selected = first;
        if (currentCategory != null) {
            for (CategoryInfo category : categories) {
                if (category.getID() == currentCategory.getID()) {
                    selected = category;
                }
            }
        }
        // With no category to show, the product buttons of the previous category are removed.
        if (selected != null) {
            loadProducts(selected);
        } else {
            products_pane.getChildren().clear();
        }
    }

    private void loadProducts(CategoryInfo category) {
        currentCategory = category;
        products_pane.getChildren().clear();
        if (category.getProducts() == null) {
            return;
        }
        for (ProductInfoExt product : category.getProducts()) {
            // Each button's price depends on typeOrder, which is why the order-type handlers
            // rebuild these buttons.
            double price = itemService.getPriceProduct(product, typeOrder, true);
            Button button = new Button(product.getName() + "\n" + Formats.CURRENCY.formatValue(price));
            button.getStyleClass().add("product-button");
            button.setOnAction(event -> selectProduct(product));
            products_pane.getChildren().add(button);
        }
    }

    /**
     * A product without options goes on the ticket at once; one with options, ingredients or
     * menu items opens the option pop-up first.
     */
    void selectProduct(ProductInfoExt product) {
        double price = itemService.getPriceProduct(product, typeOrder, true);
        // A menu always counts as having choices, even with no supplements or ingredients.
        boolean hasChoices = product.isMenu()
                || (product.getSupplements() != null && !product.getSupplements().isEmpty())
                || (product.getIngredients() != null && !product.getIngredients().isEmpty());
        try {
            if (hasChoices) {
                openOptions(product, price);
            } else {
                // A plain product goes in as one unit, with empty ingredient, option and item
                // lists and no serving time.
                addLine(product, price, 1.0, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null);
            }
        } catch (BasicException | IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, ex.getMessage(), 3000, NPosition.BOTTOM_RIGHT);
        }
    }

    /**
     * Each pop-up gets a new undecorated, application-modal stage with the default stylesheet; the
     * caller shows it and decides when to read the result.
     */
    private Stage modal(Parent root, double width, double height) {
        Scene popupScene = new Scene(root, width, height);
        popupScene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
        Stage stage = new Stage();
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.initStyle(StageStyle.UNDECORATED);
        stage.setResizable(false);
        stage.setScene(popupScene);
        return stage;
    }

    private void openOptions(ProductInfoExt product, double price) throws IOException, BasicException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource(VIEW_OPTIONS));
        Parent root = loader.load();
        PopUpOptionNewController popup = loader.getController();
        Stage stage = modal(root, AppVarUtils.getScreenDimension().getWidth() * 0.8,
                AppVarUtils.getScreenDimension().getHeight() * 0.85);
        popup.init(stage);
        // The pop-up works on a copy of the lines, so a cancelled choice leaves the ticket as it is.
        List<TicketLineInfo> lines = new ArrayList<>(ticket.getLines());
        popup.initializer(1.0, product, price, m_App, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                0.0, null, null, null, null, lines, ticket.getDiscount(), ticket.getTypeDiscount(),
                AppLocal.TYPE_DISPLAY, lines.size(), canDiscount, typeOrder, typeOrder, null, canDiscount,
                null, false, price, false);
        // Blocks until the pop-up closes; the result is read only afterwards.
        stage.showAndWait();
        DetailProductResult result = popup.getResult();
        // A null result means the choice was cancelled, so nothing is added.
        if (result != null) {
            // addLine already refreshes once; the discount and note are set on the new line
            // afterwards, so the second refresh is what shows them.
            TicketLineInfo line = addLine(product, result.getPriceSell(), result.getMultiply(),
                    result.getListChoiceIngredient(), result.getListChoiceSupplement(), result.getListProducts(),
                    result.getTime_served());
            line.setDiscount(result.getDiscountValue());
            line.setType_discount(result.getTypeDiscount());
            line.setLabelDiscount(result.getLabelDiscount());
            line.setNote(result.getNoteValue());
            refreshTicket();
        }
    }

    private TicketLineInfo addLine(ProductInfoExt product, double price, double quantity, List<ItemOrderInfo> ingredients,
            List<OptionItemOrder> options, List<ProductTicket> items, String timeServed) throws BasicException {
        // Tax comes from the product's tax category; when none is found the line gets a tax rate
        // of 0.
        TaxInfo tax = dlSales.getTaxById(product.getTaxCategoryID());
        TicketLineInfo line = new TicketLineInfo(product, quantity, price, tax, ingredients, options, product.isMenu(),
                tax != null ? tax.getRate() : 0.0, items, null, null, 0.0, null, false, null, null, timeServed, -1);
        // The line keeps the product's catalogue price beside the sale price it was given.
        line.setPrice_product(product.getPriceSell());
        ticket.addLine(line);
        refreshTicket();
        return line;
    }

    @FXML
    public void selectSurPlace() {
        // Lines already on the ticket keep their prices; only the product buttons are rebuilt with
        // the prices for eating in.
        typeOrder = SUR_PLACE;
        ticket.setType(typeOrder);
        if (currentCategory != null) {
            loadProducts(currentCategory);
        }
        refreshTicket();
    }

    @FXML
    public void selectEmporter() {
        typeOrder = A_EMPORTER;
        ticket.setType(typeOrder);
        if (currentCategory != null) {
            loadProducts(currentCategory);
        }
        refreshTicket();
    }

    @FXML
    public void deleteLine() {
        // Needs both a selected line and the line-edit permission; otherwise the click does
        // nothing.
        TicketLineInfo line = lines_list.getSelectionModel().getSelectedItem();
        if (line != null && canEditLines) {
            ticket.getLines().remove(line);
            refreshTicket();
        }
    }

    @FXML
    public void cancelTicket() {
        // An order already saved stays in the database as it is; the screen starts a new one.
        newTicket();
    }

    /**
     * Opens the payment pop-up; a settled ticket is saved, printed and replaced by a new one.
     */
    @FXML
    public void pay() {
        // Nothing to pay on an empty ticket, even though the button is normally disabled in that
        // case.
        if (ticket.getLinesCount() == 0) {
            return;
        }
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(AppVarUtils.FX_VIEW_MODAL_CHOICE_PAYMENT_TYPE));
            Parent root = loader.load();
            PopUpPaymentController popup = loader.getController();
            Stage stage = modal(root, AppVarUtils.getScreenDimension().getWidth() * 0.9,
                    AppVarUtils.getScreenDimension().getHeight() * 0.9);
            popup.init(stage);
            popup.init(m_App, false, ticket.getTotal(), null, dlSales, scene, ticket, newOrder, false, dlOrder,
                    true, false, false, false);
            stage.showAndWait();
            Object[] result = popup.getResult();
            // The second result slot is a boolean telling whether the payment was completed;
            // otherwise the ticket stays on screen unchanged.
            if ((boolean) result[1]) {
                settle(result);
            }
        } catch (IOException | BasicException | URISyntaxException | SQLException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, ex.getMessage(), 3000, NPosition.BOTTOM_RIGHT);
        }
    }

    /**
     * Saves the paid ticket with its payments, then prints it (and sends it to the kitchen) as
     * the payment pop-up asked.
     */
    @SuppressWarnings("unchecked")
    private void settle(Object[] result) throws BasicException, SQLException {
        List<PaymentInfo> payments = (List<PaymentInfo>) result[0];
        Map<Integer, TicketAvoir> avoirs = (Map<Integer, TicketAvoir>) result[5];
        boolean printKitchen = (boolean) result[6];
        HashMap<Integer, TicketResto> restos = (HashMap<Integer, TicketResto>) result[7];
        boolean printTicket = (boolean) result[9];

        // An order saved before is settled through paidOldOrder with the line list from the
        // payment result, then the screen starts a fresh ticket.
        if (!newOrder) {
            ticketService.paidOldOrder(ticket, (List<TicketLineInfo>) result[3], payments, avoirs, AppLocal.OPEN_DRAWER,
                    restos, EN_LIVRAISON.equals(ticket.getType()), printTicket, false, null, "print paper", null);
            newTicket();
            return;
        }
        // The ticket is stamped with the cashier, the active cash index, the current time and the
        // order type before it is saved.
        ticket.setUser(m_App.getAppUserView().getUser().getUserInfo());
        ticket.setActiveCash(m_App.getActiveCashIndex());
        ticket.setDate(new Date());
        ticket.setType(typeOrder);
        for (TicketLineInfo line : ticket.getLines()) {
            line.setPaid(true);
            if (!line.isNext()) {
                // Lines are priced tax included: price 11, quantity 1, no discount and tax rate
                // 0.1 give 11 / 1.1 = 10 excluding tax and 1 of tax; lines marked next are
                // skipped.
                double ht = (line.getPrice() * line.getMultiply() - line.getDiscount()) / (1 + line.getTaxRate());
                line.setHtAmount(ht);
                line.setTaxAmount((line.getPrice() * line.getMultiply() - line.getDiscount()) - ht);
            }
        }
        // A kitchen number of 0 or -1 is taken as not yet sent, so only then does the order go to
        // the kitchen.
        boolean sendToKitchen = ticket.getNum_order_kitchen() == 0 || ticket.getNum_order_kitchen() == -1;
        boolean added = ticketService.validOrder(AppLocal.OPEN_DRAWER, ticket, restos, sendToKitchen, null, avoirs,
                printKitchen, payments, null, null, "paid", false, false, null);
        // Printing happens only after validOrder reports the order saved, and the ticket is
        // replaced only then.
        if (added) {
            ticketService.sendAndPrintOrder((TicketInfo) ticket.clone(), AppLocal.OPEN_DRAWER, true, sendToKitchen,
                    printKitchen, false, null, false, null, null, true, null, printTicket, false, false, "print paper", null);
            newTicket();
        } else {
            // On a failed save the ticket stays on screen, so the cashier can try the payment
            // again.
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("message.databaseerror"), 3000,
                    NPosition.BOTTOM_RIGHT);
        }
    }

    /** Shows what the drawer should hold (payments since the opening, cash fund). */
    @FXML
    public void showFondCaisse() {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(VIEW_FOND_CAISSE));
            Parent root = loader.load();
            FondCaisseController popup = loader.getController();
            Stage stage = modal(root, AppVarUtils.getScreenDimension().getWidth() * 0.6,
                    AppVarUtils.getScreenDimension().getHeight() * 0.6);
            popup.init(stage, (Object) m_App);
            stage.showAndWait();
        } catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Closes the day: the cashier counts the drawer, then the register is closed and the Z
     * report printed.
     */
    @FXML
    public void closeCaisse() {
        try {
            // The register is looked up with the session token; none found means there is nothing
            // to close.
            CaisseInfo caisse = dlSales.getCaisse(AppLocal.token);
            if (caisse == null) {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, AppLocal.getIntString("message.cannotclosecash"), 3000,
                        NPosition.BOTTOM_RIGHT);
                return;
            }
            Date now = new Date();
            // The report and the payment list use the same end time, so both cover the same period
            // since the opening.
            FinancialReportInfo report = ticketService.getRapportCashFund(caisse.getDateOpen(), now, caisse.getFondCaisse());
            List<PaymentLine> payments = dlSales.loadPayment(caisse.getDateOpen(), now);
            double course = dlSales.getTotalCourses();
            // Expected cash is the fund minus the course total plus every payment typed "Espece":
            // a fund of 100, courses of 20 and cash payments of 35 and 15 give 130.
            double cash = caisse.getFondCaisse() - course;
            for (PaymentLine payment : payments) {
                if ("Espece".equals(payment.getM_PaymentType())) {
                    cash += payment.getM_PaymentValue();
                }
            }
            FXMLLoader loader = new FXMLLoader(getClass().getResource(VIEW_CLOSE_CAISSE));
            Parent root = loader.load();
            CloseCaisseController popup = loader.getController();
            Stage stage = modal(root, AppVarUtils.getScreenDimension().getWidth() * 0.95,
                    AppVarUtils.getScreenDimension().getHeight() * 0.9);
            popup.init(stage);
            popup.init(cash, payments, course, null, AppLocal.WRITE_FOND_CAISSE, false);
            stage.showAndWait();
            Object[] result = popup.getResult();
            // Only a confirmed count closes the register; closing the pop-up any other way leaves
            // it open.
            if ((boolean) result[1]) {
                ticketService.closeCaisse(report, result, caisse);
                newTicket();
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, AppLocal.getIntString("message.closecash"), 3000,
                        NPosition.BOTTOM_RIGHT);
            }
        } catch (BasicException | IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, ex.getMessage(), 3000, NPosition.BOTTOM_RIGHT);
        }
    }

    /** An order chosen in the history (AppLocal.ticket) comes back to the screen to be changed or paid. */
    public void loadTicketMAJ() {
        // The shared field is cleared after use, so a later call does not reopen the same order.
        openTicket(AppLocal.ticket);
        AppLocal.ticket = null;
    }

    /** A delivery order chosen in the delivery list comes back to the screen. */
    public void loadTicketMAJLV() {
        openTicket(AppLocal.ticketLV);
        AppLocal.ticketLV = null;
    }

    private void openTicket(TicketInfo order) {
        if (order == null) {
            return;
        }
        ticket = order;
        // An order without an id has never been saved, so paying it goes through the new-order
        // path.
        newOrder = ticket.getId() == null;
        if (ticket.getType() != null) {
            typeOrder = ticket.getType();
        }
        refreshTicket();
    }

    /** The table chosen on the floor plan now holds the current order. */
    public void loadTableMAJ() {
        // Choosing a table always makes the order an eat-in order.
        ticket.setTable(AppLocal.table);
        typeOrder = SUR_PLACE;
        ticket.setType(typeOrder);
        refreshTicket();
    }

    /** A new order for the table chosen on the floor plan. */
    public void loadTable() {
        // newTicket runs first, so the table goes on an empty ticket rather than on the order
        // being built.
        newTicket();
        loadTableMAJ();
    }

    /** A new delivery order. */
    public void loadLV() {
        typeOrder = EN_LIVRAISON;
        ticket.setType(typeOrder);
        // The request flag is cleared so that the delivery request is handled once.
        AppLocal.demandeLivraison = false;
        refreshTicket();
    }

    /** The customer chosen in the customer search is shown with the order. */
    public void loadCustomer() {
        AppLocal.chooseCustomer = false;
        refreshTicket();
    }

    /** A kiosk order to be paid at the register. */
    public void loadTicketBorne(TicketInfo order) {
        // runLater puts the change on the JavaFX thread, so this may be called from any thread.
        Platform.runLater(() -> openTicket(order));
    }

    /**
     * Reads what the cash machine holds; when it still waits for a manual deposit the cashier is
     * asked whether to finish that operation.
     */
    public void setInventory() {
        // The machine's inventory is read and stored back on the client; only the status checked
        // here leads to the follow-up step, run later on the JavaFX thread.
        FCCClient fcc = getFccInstance();
        fcc.setInventory(fcc.getInventory());
        if (FCCConst.STATUS_STRING[3].equals(fcc.getLastStatus())) {
            Platform.runLater(new ControllerClosure42(this));
        }
    }

    public FCCClient getFccInstance() {
        return FCCClient.getFccInstance();
    }
}
