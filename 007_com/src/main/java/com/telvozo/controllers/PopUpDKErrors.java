/*
 * Lists tickets that could not be sent to the kitchen display screens and lets the user discard or
 * resend them. The list comes from the shared static map AppVarUtils.ERRONEOUS_TICKETS_DK, which
 * loadDocuments copies into the documents field and the table in the same order. The table
 * selection listener maps the selected row back to document, which cancel and printTicket act on.
 * printTicket removes the ticket from the map, then on a background thread sends to each display
 * kitchen the lines that belong to it over RMI. getRemoteAddOrder looks up each screen and puts
 * the current document back into the map when the lookup throws.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.displayKitchen.AddOrderInterface;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.printer.DisplayKitchenErrorsDialogue;
import com.telvozo.pos.printer.QueuedTicketView;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import java.rmi.Naming;
import java.rmi.Remote;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.util.Callback;

public class PopUpDKErrors {

    @FXML
    Button btn_next_date;
    @FXML
    Button btn_previous_date;
    @FXML
    Label jdate;

    @FXML
    TableView tableView;

    @FXML
    TableColumn num_order;
    @FXML
    TableColumn date_order;
    @FXML
    TableColumn hour_order;
    @FXML
    TableColumn type_order;
    @FXML
    TableColumn printer;
    @FXML
    TableColumn etat_order;
    @FXML
    TableColumn total_order;
    @FXML
    TableColumn serveur_order;

    @FXML
    Button btn_kitchen;
    @FXML
    Button btn_caisse;

    @FXML
    Button btn_cancel;
    @FXML
    Button btn_duplicate;

    @FXML
    GridPane footer_print_pane;
    @FXML
    GridPane footer_btns;
    @FXML
    GridPane footer_cancel;

    @FXML
    GridPane pane_main;

    @FXML
    FlowPane pane_raison;
    @FXML
    TextArea raison;

    /**
     * Formatters for the date and time columns built in loadDocuments from each ticket's last
     * update.
     */
    private final SimpleDateFormat dateFormatter = DateUtils.formatterYEAR_MONTH_DAY_TIRETS6;
    private final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;

    @FXML
    TableColumn commandNum;

    private AppView app;
    private Date date;

    protected DataLogicSales dlSales;

    List<TicketLineInfo> productToSend;
    /**
     * Same order as the table rows, so a selected row index can be used directly as an index here.
     */
    private List<TicketInfo> documents;
    /**
     * The ticket acted on by cancel and printTicket; null until a row is selected and again after
     * cancel.
     */
    private TicketInfo document;
    protected DataLogicAdmin dlUsers;

    /**
     * Index of the last selected row; -1 means nothing has been selected yet.
     */
    int row = -1;

    private static double widthPane = 700.00;

    private DisplayKitchenErrorsDialogue parent;

    public PopUpDKErrors() {

    }

    /**
     * Needs the DataLogicSales bean from app; sets up the footer and table, then picks the
     * starting date and fills the table.
     */
    public void init(Scene scene, AppView app, DisplayKitchenErrorsDialogue parent) throws BasicException {
        this.parent = parent;
        this.app = app;
        dlSales = (DataLogicSales) this.app.getBean("com.telvozo.dao.DataLogicSales");
        productToSend = new ArrayList();

        loadPaneFooter();
        switchToBtns();

        // pane_main is emptied and given only the table view.
        pane_main.getChildren().clear();
        pane_main.add(tableView, 0, 0);

        document = null;
        // Fires on every selection change; a cleared selection (index -1) leaves the previous
        // document in place.
        tableView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
                if (tableView.getSelectionModel().getSelectedIndex() != -1) {
                    row = tableView.getSelectionModel().getSelectedIndex();

                    if (row != -1) {
                        document = documents.get(row);
                        switchToBtns();
                    }
                }
            }
        });

        Calendar cal_today = Calendar.getInstance();

        // date starts at today; in the early hours it is moved back one day below.
        date = com.telvozo.beans.DateUtils.getToday();

        num_order.setCellValueFactory((Callback) new PropertyValueFactory("numOrder"));
        commandNum.setCellValueFactory((Callback) new PropertyValueFactory("commandNum"));
        date_order.setCellValueFactory((Callback) new PropertyValueFactory("dateOrder"));
        hour_order.setCellValueFactory((Callback) new PropertyValueFactory("hourOrder"));

        // Hours from 0 up to AppLocal.dateEnd count as the previous day: if dateEnd were 4, at
        // 02:00 on the 10th date becomes the 9th.
        if (cal_today.getTime().getHours() >= 0 && cal_today.getTime().getHours() <= AppLocal.dateEnd) {
            cal_today.setTime(date);
            cal_today.add(Calendar.DAY_OF_YEAR, -1);
            date = cal_today.getTime();
        }

        loadDocuments();
    }

    /**
     * Moves date one day forward, relabels the header and reloads the list.
     */
    public void next() {
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, 1);

        // yesterday starts one day before today and is moved back once more in the early hours,
        // like today below.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(com.telvozo.beans.DateUtils.getToday());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // Default label is the formatted new date; the branches below may replace it with
        // "Aujourd'hui" or "Hier".
        jdate.setText(Formats.DATE.formatValue(cal.getTime()));

        // Same early-hours rule as init: between 0 and AppLocal.dateEnd both reference days shift
        // back one day.
        if (today.getTime().getHours() >= 0 && today.getTime().getHours() <= AppLocal.dateEnd) {
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            today.add(Calendar.DAY_OF_YEAR, -1);
        }
        // When the year, month and Date.getDay value of cal match today's, the next button is
        // hidden and the label reads "Aujourd'hui".
        if (today.getTime().getYear() == (cal.getTime().getYear()) && today.getTime().getMonth() == (cal.getTime().getMonth())
                && today.getTime().getDay() == (cal.getTime().getDay())) {

            btn_next_date.setVisible(false);
            jdate.setText("Aujourd'hui");
        } else {
            btn_next_date.setVisible(true);
        }

        // Checked after the today test, so a match here overwrites the label with "Hier".
        if (yesterday.getTime().getYear() == (cal.getTime().getYear()) && yesterday.getTime().getMonth() == (cal.getTime().getMonth())
                && yesterday.getTime().getDay() == (cal.getTime().getDay())) {
            jdate.setText("Hier");
        }

        date = cal.getTime();
        loadDocuments();
    }

    /**
     * Does nothing while the shared map is null, so the table keeps its previous items; the date
     * field is not used here.
     */
    private void loadDocuments() {
        if (AppVarUtils.ERRONEOUS_TICKETS_DK != null) {
            // Rebuilds documents from the map's values so its order stays aligned with the new
            // table rows.
            documents = new ArrayList<>(AppVarUtils.ERRONEOUS_TICKETS_DK.values());
            List<QueuedTicketView> items = new ArrayList();

            for (TicketInfo doc : documents) {
                items.add(new QueuedTicketView(doc.getTicketId(), doc.getNumero_order(), dateFormatter.format(doc.getLastUpdate()), timeFormatter.format(doc.getLastUpdate())));
            }
            ObservableList data = FXCollections.observableArrayList(items);
            tableView.setItems(data);
        }
    }

    /**
     * Drops the selected ticket from the shared map without sending it, refreshes the table and
     * clears the selection target.
     */
    public void cancel() {
        if (document != null) {
            AppVarUtils.ERRONEOUS_TICKETS_DK.remove(document.getId());
            loadDocuments();
            this.document = null;
        }
    }

    /**
     * Removes the ticket from the error map before sending; if a screen lookup later throws,
     * getRemoteAddOrder puts document back into the map.
     */
    public void printTicket() {

        if (document != null) {
            AppVarUtils.ERRONEOUS_TICKETS_DK.remove(document.getId());
            TicketInfo ticketToSendToDisplay = (TicketInfo) document.clone();

            // Sending runs on a new single-thread executor so the RMI lookups and database reads
            // happen off the calling thread.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        List<PrinterInfo> displayKitchens = dlSales.getDisplayKitchens();

                        for (PrinterInfo displayKitchen : displayKitchens) {

                            // The same ticket copy is reused for every display kitchen, so its
                            // line list is emptied before being filled for each one.
                            ticketToSendToDisplay.getLines().clear();
                            for (TicketLineInfo line : document.getLines()) {
                                // Lines flagged isNext go to every display kitchen; other lines
                                // only go to the screen whose id matches their product's display
                                // kitchen.
                                if (line.isNext()) {
                                    ticketToSendToDisplay.getLines().add(line);
                                } else if (dlSales.getProductInfoById(line.getProductID()).getDisplayKitchen() == displayKitchen.getId()) {
                                    // Loads the product's ingredients and attaches them to the
                                    // line before it is sent.
                                    List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                                    line.setListIngredientsIN(ingrediens);
                                    line.getIngredientsInclus();
                                    ticketToSendToDisplay.getLines().add(line);
                                }
                            }

                            // Screens with no matching lines are skipped, so no lookup or empty
                            // order happens for them.
                            if (ticketToSendToDisplay.getLines().size() > 0) {
                                AddOrderInterface remoteObject = getRemoteAddOrder(displayKitchen);
                                if (remoteObject != null) {
                                    remoteObject.addOrderKitchen(ticketToSendToDisplay);
                                    loadDocuments();
                                }
                            }
                        }

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            });
        }
    }

    /**
     * Returns the remote order receiver bound as "TestRMI" at the screen's IP, or null after
     * showing an error notification.
     */
    public AddOrderInterface getRemoteAddOrder(PrinterInfo ecran) {
        try {
            // A null screen, null IP or empty IP skips the lookup and falls through to the
            // notification and null.
            if ((ecran != null) && (ecran.getIp() != null) && !ecran.getIp().isEmpty()) {
                String ip = ecran.getIp();
                Remote r = Naming.lookup("rmi://" + ip + "/" + "TestRMI");
                // An object of another type is not returned; control falls through to the
                // notification and null.
                if (r instanceof AddOrderInterface) {
                    return (AddOrderInterface) r;
                }
            }
        } catch (Exception ex) {
            // Creates the shared map if needed and stores the current document in it by id, so a
            // failed lookup returns the ticket to the error list.
            if (AppVarUtils.ERRONEOUS_TICKETS_DK == null) {
                AppVarUtils.ERRONEOUS_TICKETS_DK = new HashMap();
            }

            if (document != null) {
                AppVarUtils.ERRONEOUS_TICKETS_DK.put(document.getId(), document);

            }

            LogToFile.log("severe", ex.getMessage(), ex);
        }

        // Reached on every path that does not return a remote object: empty IP, wrong type or
        // exception.
        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "La connexion à l'ecran de suivi a échoué.", 4000, NPosition.BOTTOM_LEFT);
        return null;
    }

    /**
     * footer_print_pane shows exactly one footer at a time; this one holds the action buttons.
     */
    public void switchToBtns() {
        footer_print_pane.getChildren().clear();
        footer_print_pane.add(footer_btns, 0, 0);
    }

    public void switchToCancel() {
        footer_print_pane.getChildren().clear();
        footer_print_pane.add(footer_cancel, 0, 0);
    }

    /**
     * Places btn_cancel in column 0 and btn_caisse in column 1 of the button footer.
     */
    private void loadPaneFooter() throws BasicException {
        footer_btns.getChildren().clear();
        footer_btns.add(btn_caisse, 1, 0);
        footer_btns.add(btn_cancel, 0, 0);

    }

    /**
     * Closing disposes the parent dialogue that hosts this controller.
     */
    public void closePopUp() {
        parent.dispose();
    }
}
