/*
 * Lists the print jobs held in the shared AppVarUtils.QUEUE map and lets the user re-send or drop
 * the selected one. init lays out the footer and table, wires the columns and the selection
 * listener, picks the working day and fills the table through loadDocuments. Selecting a row
 * stores the matching QueuedDoc in document, which cancel, printTicket and printTicketPrincipal
 * then act on. Each of those three removes the entry under the key typeDoc + idDocument, reloads
 * the table and clears document. The two print methods hand the printing to a background
 * single-thread executor and pause the calling thread before reloading.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterErrorsDialogue;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.printer.QueuedDoc;
import com.telvozo.pos.printer.QueuedDocView;
import com.telvozo.pos.printer.Ticket2;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.norm.beans.Duplicata;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import javafx.stage.Stage;
import javafx.util.Callback;

/**
 * The FXML fields must be injected before init runs, since init clears and refills footer_btns,
 * footer_print_pane and pane_main.
 */
public class PopUpPrintError {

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
    Button btn_caisse_principal;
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
    @FXML
    Label label_error_print;
    /**
     * Format each failed document's failure timestamp for the table's date and hour columns.
     */
    private final SimpleDateFormat dateFormatter = DateUtils.formatterYEAR_MONTH_DAY_TIRETS6;
    private final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    @FXML
    TableColumn commandNum;
    private Stage stage;
    private AppView app;
    /**
     * Working day shown in the header; next and previous move it by one day at a time.
     */
    private Date date;
    protected DataLogicSales dlSales;
    List<TicketLineInfo> productToSend;
    /**
     * Snapshot of the queue's values taken by loadDocuments; its order matches the table rows, so
     * a selected row index is used directly as an index into this list.
     */
    private List<QueuedDoc> documents;
    /**
     * Entry chosen in the table; while it is null, cancel and both print methods do nothing.
     */
    private QueuedDoc document;
    protected DataLogicAdmin dlUsers;
    /**
     * Last selected table index, -1 until a row is chosen.
     */
    int row = -1;
    private static final double widthPane = 700;
    private PrinterErrorsDialogue parent;

    /**
     * The footer and table layout are built first; documents is filled by loadDocuments before the
     * table has any rows, so the selection listener can always read it.
     */
    public void init(javafx.scene.Scene scene, AppView app, PrinterErrorsDialogue parent)
            throws BasicException {
        this.parent = parent;

        this.app = app;
        dlSales = (DataLogicSales) this.app.getBean("com.telvozo.dao.DataLogicSales");
        productToSend = new ArrayList();
        loadPaneFooter();
        switchToBtns();
        pane_main.getChildren().clear();
        pane_main.add(this.tableView, 0, 0);
        this.document = null;
        // Each time the selection moves to a real row, the QueuedDoc at the same index in
        // documents becomes the current document and the action buttons are shown again.
        this.tableView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
                if (PopUpPrintError.this.tableView.getSelectionModel()
                        .getSelectedIndex() != -1) {
                    PopUpPrintError.this.row = PopUpPrintError.this.tableView.getSelectionModel().getSelectedIndex();
                    if (PopUpPrintError.this.row != -1) {
                        PopUpPrintError.this.document = PopUpPrintError.this.documents.get(PopUpPrintError.this.row);
                        PopUpPrintError.this.switchToBtns();
                    }
                }
            }
        });
        Calendar calToday = Calendar.getInstance();

        this.date = com.telvozo.beans.DateUtils.getToday();
        this.num_order.setCellValueFactory(new PropertyValueFactory("numOrder"));
        this.commandNum.setCellValueFactory(new PropertyValueFactory("commandNum"));
        this.date_order.setCellValueFactory(new PropertyValueFactory("dateOrder"));
        this.hour_order.setCellValueFactory(new PropertyValueFactory("hourOrder"));
        this.type_order.setCellValueFactory(new PropertyValueFactory("typeOrder"));
        this.printer.setCellValueFactory(new PropertyValueFactory("printer"));

        // Calendar field 6 is DAY_OF_YEAR: when the current hour is at most AppLocal.dateEnd, the
        // working day is taken as the previous calendar day, e.g. with dateEnd 4 at 02:30 the
        // popup opens on yesterday's date.
        if ((calToday.getTime().getHours() >= 0) && (calToday.getTime().getHours() <= AppLocal.dateEnd.intValue())) {
            calToday.setTime(this.date);
            calToday.add(6, -1);
            this.date = calToday.getTime();
        }
        setTime(this.date);
        loadDocuments();
        setTexts();
    }

    /**
     * Moves the shown day forward by one (field 5 is DAY_OF_MONTH), relabels it and reloads. today
     * and yesterday get the same early-hour shift as init, so the current working day is labelled
     * 'Aujourd'hui' and hides the next button. Days match when Date.getYear, getMonth and getDay
     * are all equal.
     */
    public void next() {
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        cal.setTime(this.date);
        cal.add(5, 1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(com.telvozo.beans.DateUtils.getToday());
        yesterday.add(5, -1);
        this.jdate.setText(Formats.DATE.formatValue(cal.getTime()));
        if ((today.getTime().getHours() >= 0) && (today.getTime().getHours() <= AppLocal.dateEnd.intValue())) {
            yesterday.add(6, -1);
            today.add(6, -1);
        }
        if ((today.getTime().getYear() == cal.getTime().getYear())
                && (today.getTime().getMonth() == cal.getTime().getMonth())
                && (today.getTime().getDay() == cal.getTime().getDay())) {
            this.btn_next_date.setVisible(false);
            this.jdate.setText("Aujourd'hui");
        } else {
            this.btn_next_date.setVisible(true);
        }
        if ((yesterday.getTime().getYear() == cal.getTime().getYear())
                && (yesterday.getTime().getMonth() == cal.getTime().getMonth())
                && (yesterday.getTime().getDay() == cal.getTime().getDay())) {
            // Checked after the today test, so 'Hier' replaces the formatted date for the day
            // before the working day.
            this.jdate.setText("Hier");
        }
        this.date = cal.getTime();

        setTime(this.date);

        loadDocuments();
    }

    /**
     * Same as next but one day back; the next button becomes visible again unless the new day
     * matches today.
     */
    public void previous() {
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        cal.setTime(this.date);
        cal.add(5, -1);

        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(com.telvozo.beans.DateUtils.getToday());
        yesterday.add(5, -1);
        if ((today.getTime().getHours() >= 0) && (today.getTime().getHours() <= AppLocal.dateEnd.intValue())) {
            yesterday.add(6, -1);
            today.add(6, -1);
        }
        this.jdate.setText(Formats.DATE.formatValue(cal.getTime()));
        if ((today.getTime().getYear() == cal.getTime().getYear())
                && (today.getTime().getMonth() == cal.getTime().getMonth())
                && (today.getTime().getDay() == cal.getTime().getDay())) {
            this.btn_next_date.setVisible(false);
            this.jdate.setText("Aujourd'hui");
        } else {
            this.btn_next_date.setVisible(true);
        }
        if ((yesterday.getTime().getYear() == cal.getTime().getYear())
                && (yesterday.getTime().getMonth() == cal.getTime().getMonth())
                && (yesterday.getTime().getDay() == cal.getTime().getDay())) {
            this.jdate.setText("Hier");
        }
        this.date = cal.getTime();

        setTime(this.date);
        loadDocuments();
    }

    /**
     * Builds a window from date: start is date plus AppLocal.dateStart hours (field 11 is
     * HOUR_OF_DAY). End is date plus dateEnd hours, with 24 more when dateStart is not before
     * dateEnd, so dateStart 6 and dateEnd 4 give 06:00 to 04:00 on the next day.
     */
    public void setTime(Date date) {
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        calStart.add(11, AppLocal.dateStart.intValue());

        Date dateStart = calStart.getTime();

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);
        if (AppLocal.dateStart.intValue() >= AppLocal.dateEnd.intValue()) {
            calEnd.add(11, AppLocal.dateEnd.intValue() + 24);
        } else {
            calEnd.add(11, AppLocal.dateEnd.intValue());
        }

        Date dateEnd = calEnd.getTime();

    }

    /**
     * When the queue is null, nothing happens and the previous table contents and documents list
     * stay in place; otherwise each QueuedDoc becomes a QueuedDocView in the same order as
     * documents.
     */
    private void loadDocuments() {

        if (AppVarUtils.QUEUE != null) {
            this.documents = new ArrayList(AppVarUtils.QUEUE.values());
            List<QueuedDocView> items = new ArrayList();

            for (QueuedDoc doc : this.documents) {
                items.add(new QueuedDocView(Integer.valueOf(doc.getId()), Integer.valueOf(doc.getNumDoc()),
                        this.dateFormatter.format(doc.getDateEchec()),
                        this.timeFormatter.format(doc.getDateEchec()),
                        doc.getTypeDoc(),
                        doc.getPrinter().getName() != null ? doc.getPrinter().getName()
                                : (
                                doc.getPrinter().getNamePrinter() != null ? doc.getPrinter().getNamePrinter()
                                        : doc.getPrinter().getIp())));
            }
            ObservableList data = FXCollections.observableArrayList(items);

            this.tableView.setItems(data);
        }
    }

    /**
     * Drops the selected job from the queue without printing, then refreshes the table and clears
     * the selection.
     */
    public void cancel() {
        if (this.document != null) {
            // Queue keys are the document type followed by its ID, e.g. type TICKET and ID 42 give
            // TICKET42.
            AppVarUtils.QUEUE.remove(this.document.getTypeDoc() + this.document.getIdDocument());
            loadDocuments();
            this.document = null;
        }
    }

    /**
     * Re-sends the selected job to the printer it was queued for.
     */
    public void printTicket() {
        if (this.document != null) {
            try {
                // Looked up before the queue entry is removed, so if this lookup throws, the catch
                // below logs it and the job stays queued.
                final PrinterInfo pri = this.dlSales.getPrinterByID(this.document.getPrinter().getId());
                final String idDocument;
                // Only tickets, invoices and duplicates pass their ID to the Decreaser; every
                // other type gets an empty string.
                if ((this.document.getTypeDoc().equalsIgnoreCase("TICKET"))
                        || (this.document.getTypeDoc().equalsIgnoreCase("FACTURE"))
                        || (this.document.getTypeDoc().equalsIgnoreCase("DUPLICATA"))) {
                    idDocument = this.document.getIdDocument();
                } else {
                    idDocument = "";
                }
                // Removed before printing so the reload after the pause no longer lists it.
                AppVarUtils.QUEUE.remove(this.document.getTypeDoc() + this.document.getIdDocument());

                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    public void run() {
                        PrinterHelper printerHelper = new PrinterHelper();
                        Duplicata d = null;
                        // For duplicates the stored Duplicata record is fetched for the Decreaser;
                        // if fetching fails it is logged and null is passed instead.
                        if (PopUpPrintError.this.document.getTypeDoc().equalsIgnoreCase("DUPLICATA")) {
                            try {
                                d = PopUpPrintError.this.dlSales.getDuplicataByIdDoc(idDocument, "Ticket");
                            } catch (BasicException ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);

                            }
                        }
                        Decreaser decreaser = new Decreaser(PopUpPrintError.this.dlSales, idDocument, PopUpPrintError.this.document.getTypeDoc(), d, PopUpPrintError.this.document.getNumDoc());
                        // Ticket2 receives the printer width for both of its first two arguments,
                        // along with the stored content.
                        PrinterHelper.printTicket(new Ticket2(PopUpPrintError.this.document.getPrinter().getWith(), PopUpPrintError.this.document.getPrinter().getWith(), PopUpPrintError.this.document.getContent()), "Echec d'impression ", "Echec  d'impression de " + PopUpPrintError.this.document.getTypeDoc(), pri, decreaser);
                    }
                });
                // The background task reads this.document when it runs rather than a captured
                // copy; the field is set to null only after this pause, and the table is refreshed
                // at the same point.
                Thread.sleep(5100L);
                loadDocuments();
                this.document = null;
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Re-sends the selected job to the printer record with ID 1 instead of its own printer. Unlike
     * printTicket, the entry is removed first and the printer lookup runs inside the background
     * task, so a failed lookup is only logged and the job has already left the queue. The
     * Decreaser always gets the raw document ID and no Duplicata.
     */
    public void printTicketPrincipal() {
        if (this.document != null) {
            AppVarUtils.QUEUE.remove(this.document.getTypeDoc() + this.document.getIdDocument());

            java.util.concurrent.ExecutorService executorEnvoiService = Executors.newSingleThreadExecutor();

            executorEnvoiService.execute(new Runnable() {
                public void run() {
                    PrinterHelper printerHelper = new PrinterHelper();
                    Decreaser decreaser = new Decreaser(PopUpPrintError.this.dlSales, PopUpPrintError.this.document.getIdDocument(), PopUpPrintError.this.document.getTypeDoc(), null, PopUpPrintError.this.document.getNumDoc());
                    try {
                        PrinterInfo pri = PopUpPrintError.this.dlSales.getPrinterByID(1);
                        PrinterHelper.printTicket(new Ticket2(PopUpPrintError.this.document.getPrinter().getWith(), PopUpPrintError.this.document.getPrinter().getWith(), PopUpPrintError.this.document.getContent()), "Echec  d'impression ", "Echec  d'impression de " + PopUpPrintError.this.document.getTypeDoc(), pri, decreaser);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            });
            try {
                // The task reads this.document as it runs, and the field is cleared only after
                // this three-second pause.
                Thread.sleep(3000L);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            loadDocuments();
            this.document = null;
        }
    }

    /**
     * Shows the row of action buttons in the footer; called from init and on each new selection.
     */
    public void switchToBtns() {
        this.footer_print_pane.getChildren().clear();
        this.footer_print_pane.add(this.footer_btns, 0, 0);
    }

    /**
     * Replaces the action buttons in the footer with the cancel pane.
     */
    public void switchToCancel() {
        this.footer_print_pane.getChildren().clear();
        this.footer_print_pane.add(this.footer_cancel, 0, 0);
    }

    /**
     * Footer order left to right: btn_cancel in column 0, btn_caisse in 1, btn_caisse_principal in
     * 2.
     */
    private void loadPaneFooter() throws BasicException {
        this.footer_btns.getChildren().clear();
        this.footer_btns.add(this.btn_caisse, 1, 0);
        this.footer_btns.add(this.btn_caisse_principal, 2, 0);
        this.footer_btns.add(this.btn_cancel, 0, 0);
    }

    /**
     * Closes the popup through the owning dialogue passed to init.
     */
    public void closePopUp() {
        this.parent.dispose();
    }

    /**
     * Header and button labels come from the localized string table; the order column is prefixed
     * with 'N°'.
     */
    private void setTexts() {
        this.label_error_print.setText(AppLocal.getIntString("Text.error.print"));
        this.commandNum.setText("N°" + AppLocal.getIntString("Text.order"));
        this.date_order.setText(AppLocal.getIntString("Text.date.failure"));
        this.hour_order.setText(AppLocal.getIntString("Text.hour.failure"));
        this.type_order.setText(AppLocal.getIntString("Text.type.document"));
        this.printer.setText(AppLocal.getIntString("Text.type.printer"));
        this.btn_caisse.setText(AppLocal.getIntString("Text.reload"));
        this.btn_caisse_principal.setText(AppLocal.getIntString("Text.printer.caisse"));
        this.btn_cancel.setText(AppLocal.getIntString("Button.cancel"));
    }
}
