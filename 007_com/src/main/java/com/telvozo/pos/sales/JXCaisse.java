/*
 * Shows a modal dialog with the financial report of one sales period, and lets the user print it,
 * print the journals and the synthesis, or export it as a spreadsheet or a Z text file. Callers
 * use one of the two static showMessage methods, which store their inputs in static fields, create
 * the dialog over the nearest Frame or Dialog and call init. init sets up the period controls for
 * the report type and calls load. load takes its figures from a ZGlobalInfoDTO, a closed CaisseZ,
 * a stored GrandTotalPeriode or live DataLogicSales and DataLogicStats queries over dateStart and
 * dateEnd, then rebuilds every row of the report in panelClose. The date picker and the year and
 * month combos call load again once firstTime is cleared, and the button handlers read the fields
 * left by the most recent load, so they act on the range and totals currently shown.
 */
package com.telvozo.pos.sales;

import com.telvozo.AppConstants;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.JFlowPanel;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicStats;
import com.telvozo.format.Formats;
import com.telvozo.models.RankCategory;
import com.telvozo.models.RankProductDiver;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.HourInfo;
import com.telvozo.pos.ticket.IntegerDateInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.MonthInfo;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.ticket.TurnoverInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.entities.ZGlobalInfoDTO;
import fr.brivevio.dorreria.dao.entities.ZHostNameDTO;
import fr.brivevio.dorreria.orders.export.ExportGeneratorHelper;
import fr.brivevio.dorreria.orders.export.ExportTurnoverExcel;
import fr.brivevio.dorreria.orders.export.IZDetail;
import fr.brivevio.dorreria.orders.export.ZDayDetail;
import fr.brivevio.dorreria.orders.export.ZGlobalDetail;
import fr.brivevio.dorreria.orders.export.ZMonthDetail;
import fr.brivevio.dorreria.services.ZGlobalService;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Both constructors are private, so dialogs come only from showMessage. Per-report state lives in
 * instance fields that load overwrites, while the period inputs sit in static fields shared by
 * every instance.
 */
public class JXCaisse extends JDialog
{

    /**
     * Application context passed to init; the three data-access objects below are looked up from
     * it by class name.
     */
    private AppView app;
    /**
     * Sales data access; serves the register-based and year/month-based queries, the ticket lists
     * and each Decreaser built for printing.
     */
    protected DataLogicSales dlSales;
    /**
     * Statistics data access; serves the date-range queries, discounts, rankings and the hourly,
     * daily and monthly sale series.
     */
    protected DataLogicStats dlStats;
    protected javax.swing.table.DefaultTableModel modelOrder;
    /**
     * Formats the current time for the "caisse" report label, with a literal "à" between the date
     * and the time.
     */
    private final java.text.SimpleDateFormat dateFullFormatter = new java.text.SimpleDateFormat("dd/MM/yyyy à HH:mm");
    /**
     * Formats dateStart for the report label of a global period and of a closed register.
     */
    private final java.text.SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;
    /**
     * Turns dateEnd into the text handed to each Decreaser; that same text is also parsed as an
     * Integer there, so the pattern must produce digits only.
     */
    private final java.text.SimpleDateFormat dateFormatterInversed = DateUtils.SDF_YYYYMMDD;
    /**
     * Preferred size given to every dialog by both showMessage overloads; initComponents
     * separately sets the actual size to 1000 by 500.
     */
    private static final java.awt.Dimension DIMENSION_PANEL = new java.awt.Dimension(1200, 500);

    private List<TicketInfo> orders;
    private TicketInfo currentOrder;
    protected List<PrinterInfo> printers;

    private MarqueNFC marqueNF;

    List<TicketLineInfo> productToSend;

    /**
     * Scrollable body of the dialog; load empties and refills it on each call, and the operations
     * journal view replaces its content with check boxes.
     */
    private JFlowPanel panelClose;

    JScrollPane scroll;

    private javax.swing.JLabel labelTitle;
    private javax.swing.JLabel labelFond;
    private javax.swing.JLabel modeTitle;
    private javax.swing.JLabel encaissementTile;

    private javax.swing.JLabel tiroirTitle;
    private javax.swing.JPanel titlePayment;
    private javax.swing.JSeparator separator1;
    private javax.swing.JSeparator separator2;
    private javax.swing.JSeparator separator3;
    private javax.swing.JSeparator separator4;
    private javax.swing.JSeparator separator5;
    /**
     * Register looked up under AppLocal.token at init; the CaisseZ branch of load swaps it for the
     * register the closure refers to, and "caisse" mode reads its open date and cash float.
     */
    private CaisseInfo caisse;
    /**
     * Payment lines of the last load; load reorders and merges the cash lines in place, so the
     * list it receives must be mutable.
     */
    private List<PaymentLine> payments;
    private List<TicketInfo> tickets;

    private List<TaxeLine> taxes;
    private List<TaxeLine> allTaxes;

    /**
     * Number of orders; load unboxes it when it divides by it, so each path through load has to
     * leave a non-null value here.
     */
    private Integer m_iSales;
    /**
     * Product counts from the two product queries; load adds them into allProduct unless a stored
     * period already supplies the total.
     */
    private double nbproduct;
    private double nbProductDiver;
    /**
     * Products sold shown in the report; copied from the stored period when one is used, otherwise
     * nbproduct plus nbProductDiver.
     */
    private double allProduct;
    private PaymentsModel m_PaymentsCaisse;
    /**
     * Net turnover computed by load: gross turnover minus the grouped taxes in MEV or global-tax
     * mode, otherwise the sum of each tax line's HT.
     */
    private double turnoverHT;
    private List<UserCaisseInfo> users;

    /**
     * Sum of tax amounts over allTaxes; load leaves it at 0 in MEV or global-tax mode, and the
     * print and synthesis outputs receive it as it stands.
     */
    private double totalTaxes;
    /**
     * Gross turnover; reset to 0 at the start of load, then either summed from the payment lines
     * or copied from a stored period.
     */
    private double turnover;
    private double caCanceled; // ca ticket canceled

    /**
     * Static, so it is shared by every dialog; only the first showMessage overload assigns it, and
     * the print handler passes it to the closure report.
     */
    private static CaisseZ caisseZ;

    /**
     * Month of the report, 1 to 12, as load and the ByYearAndOrMonth queries expect; each Date
     * constructor call subtracts 1 from it.
     */
    private int month;
    /**
     * Four-digit year; the deprecated Date API counts years from 1900, hence the plus and minus
     * 1900 conversions throughout.
     */
    private int year;
    /**
     * Day of the month, used for the zero-padded "day" and "j" labels.
     */
    private int day;

    /**
     * Day chosen in the date picker; "day" and "j" loads rebuild dateStart from it, and it is null
     * until init or the picker sets it.
     */
    private Date currentDate;
    /**
     * Start of the range used by every date-based query, print and export of this dialog; load
     * sets it for each report type.
     */
    private Date dateStart;
    /**
     * End of the same range; for month and year reports it is the first day of the following
     * period.
     */
    private Date dateEnd;

    /**
     * Cash payment line found by the last merge in load; reset to null before each merge.
     */
    private PaymentLine paymentCash;

    /**
     * Payment line of type "Espece" found by the last merge; folded into paymentCash when both
     * exist.
     */
    private PaymentLine paymentEspece;

    private List<MonthInfo> listMonths;
    /**
     * Hourly sales series, copied into salesByUnit for register and day reports.
     */
    private List<HourInfo> salesByHour;
    /**
     * Series from loadSatisticByMonth or loadSatisticByYear, copied into salesByUnit for month and
     * year reports.
     */
    private List<IntegerDateInfo> salesByDay;

    /**
     * Sales series passed to the synthesis print; load clears and refills the same list, and unit
     * tells which series it currently holds.
     */
    private List<TurnoverInfo> salesByUnit = new ArrayList<>();

    /**
     * Stored closure period; static, set to null by the first showMessage overload and to the
     * given period by the second. The "j", "m" and "a" paths dereference it, so they need the
     * second overload.
     */
    private static GrandTotalPeriode grandTotalPeriode;

   /**
    * True while init runs; the picker and combo handlers test it so that selections made during
    * setup do not trigger extra loads.
    */
   private  boolean firstTime;

    /**
     * Report type given to init ("caisse", "day", "j", "month", "m", "a" or null); the print and
     * export handlers switch on it.
     */
    private String xType;

    /**
     * Label of the salesByUnit series: "h" with the hourly series, "j" with the one from
     * loadSatisticByMonth and "m" with the one from loadSatisticByYear.
     */
    private String unit;
    /**
     * Report name set by init; appended to the "Rapport de caisse: " and "Rapport de Synthese: "
     * texts given to each Decreaser.
     */
    private String title;
    private DataLogicAdmin dlUser;

    /**
     * Window title; load replaces it per report type, and both export handlers use it as the base
     * of the file name.
     */
    private String mDialogTitle = "Impression";
    /**
     * Holder of the date picker in "day" mode; placed in jPanelFirst in place of paneMonth.
     */
    private javax.swing.JPanel paneDate;
    /**
     * Picker for "day" and "j" modes; its model's change listener reloads the report for the
     * picked day.
     */
    private org.jdatepicker.impl.JDatePickerImpl datePicker;

    /*
     * Total des discount 
     */
    private double totalDiscount;
    
    /**
     * 
     * Total Discount sur les lignes(articles)
     */
    private double totalDiscountOnLines;

    /**
     * Order counts by type for the closure print and the Z text file; queried live unless the
     * stored period supplies them.
     */
    private List<RankTypeOrder> dataTypeOrders;

    /*
	 * Shared service refrence
     */
    private TicketSharedService mTicketSharedService;

    /*
	 * Les données d'un Z Global
     */
    private static ZGlobalInfoDTO currentperiodeGlobal;

    /*
	 * zGlobal Service refence
     */
    private ZGlobalService mZGlobalService;

    /**
     * Period text shown in the report header; also handed to the spreadsheet and Z text exports.
     */
    private String period_value;

    /**
     * Equipment list from the second showMessage overload; passed to ZGlobalService whenever the
     * print and export handlers fetch global periods.
     */
    private static List<String> equipements_address;

    /**
     * Turnover of the platform queried under the first platform label; its report row appears only
     * when this is non-zero.
     */
    private double turnover_deliveroo;

    /*
	 * Titre d'un Z global
     */
    private String RAPPORT_TITLE_Z_GLOBAL = " Z Global ";

    /*
	 * Total HT taxable
     */
    private double total_ht_taxable = 0;

    /*
	 * Total HT no taxable
     */
    private double total_ht_no_taxable = 0;

    /*
	 * Taxes groupées par type
     */
    private List<GroupedTax> groupedTaxes;

    /**
     * Turnover of the platform queried under the second platform label; shown only when non-zero.
     */
    private double turnover_ubereat;
    
    /*
     * Les tickets annulés
     */
    private List<TicketInfo> ordersCanceled;

    /*
	 * Note canceled
     */
    private List<TicketInfo> notesCanceled;

    /*
	 * Platforme tickets par type.
     */
    private List<RankTypeOrder> dataTypePlatformOrders;

    /**
     * The three operation-type check boxes exist only after the first click on
     * jBtnPrintOperations; until then these fields are null.
     */
    private javax.swing.JCheckBox checkCanceled;

    private javax.swing.JCheckBox checkRefund;

    private javax.swing.JCheckBox checkSales;

    /**
     * Spreadsheet export button; load keeps it next to jBtnPrint when a global period is shown.
     */
    private javax.swing.JButton jBtnExportTurnoverExcel;

    private javax.swing.JButton jBtnPrint;

    private javax.swing.JButton jBtnPrintOperations;
    private javax.swing.JButton jBtnPrintPayments;
    private javax.swing.JButton jBtnPrintSynthese;

    /**
     * Button that writes the Z text file through exportZfile.
     */
    private javax.swing.JButton jBtnZCaisse;
    /**
     * Month picker for "month" mode; load also reads its selection for the "month" and "m" labels,
     * so it must hold one in those modes.
     */
    private javax.swing.JComboBox<MonthInfo> jComboMonth;

    /**
     * Holds the years 2015 through 2026, filled by init in "month", "m" and "a" modes.
     */
    private javax.swing.JComboBox<Integer> jComboYear;

    /**
     * Top bar; holds paneMonth or the date picker, and is hidden when the report type has no
     * period to pick.
     */
    private javax.swing.JPanel jPanelFirst;

    /**
     * Bottom row of buttons in a one-row grid; load and the operations view replace its content.
     */
    private javax.swing.JPanel jPanelPrint;

    /**
     * Year and month combos; shown in "month" mode and hidden when a global period is loaded.
     */
    private javax.swing.JPanel paneMonth;

    /**
     * Picked by showMessage when the owner window found by getWindow is a Frame.
     */
    private JXCaisse(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
    }

    /**
     * Picked by showMessage when the owner window found by getWindow is a Dialog.
     */
    private JXCaisse(java.awt.Dialog parent, boolean modal)
    {
        super(parent, modal);
    }

    /**
     * Builds the controls for the report type, loads the data once and shows the dialog. Since the
     * dialog is modal, setVisible at the end blocks until it is closed.
     */
    private void init(AppView app, CaisseZ caisseZ, String typeX, ZGlobalInfoDTO periodeGlobal) throws BasicException
    {
        // Must come first: it creates the buttons, combos and panels that the following lines
        // configure.
        initComponents();

        jBtnPrintOperations.setText(getHtmlTitle("le journal des opérations"));
        jBtnPrintPayments.setText(getHtmlTitle("le journal des paiements"));

        // Stored so the print, export and picker handlers later switch on the same report type.
        this.xType = typeX;

        panelClose = new JFlowPanel();
        scroll = new JScrollPane(panelClose);
        scroll = new JScrollPane(panelClose);
        // Horizontal scrolling is off, so the report rows only scroll vertically inside the
        // dialog.
        scroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.getVerticalScrollBar().setPreferredSize(new java.awt.Dimension(25, 35));
        panelClose.setAlignmentY(JLabel.CENTER_ALIGNMENT);

        add(scroll, java.awt.BorderLayout.CENTER);
        this.app = app;
        // Each bean is looked up by its fully qualified class name and cast to that class.
        this.dlSales = (DataLogicSales) app.getBean("com.telvozo.dao.DataLogicSales");
        this.dlStats = (DataLogicStats) app.getBean("com.telvozo.dao.DataLogicStats");
        this.dlUser = (DataLogicAdmin) app.getBean("com.telvozo.pos.admin.DataLogicAdmin");
        // The MarqueNFC obtained here is handed to every print and export of this dialog.
        this.marqueNF = MarqueNFC.fetchOrStore(dlSales);
        // The register is looked up by AppLocal.token; "caisse" mode later reads its open date and
        // cash float.
        this.caisse = dlSales.getCaisse(AppLocal.token);

        if (AppLocal.KITCHEN_COMPOSITE)
        {
            mTicketSharedService = TicketSharedService.getInstance();
        }

        mZGlobalService = ZGlobalService.getInstance();

        // Set before any combo or picker is configured, so the selections made below do not reload
        // the report; cleared after the first load.
        firstTime = true;

        // With a CaisseZ the top bar is hidden and the title set; a non-null typeX below can still
        // overwrite the title.
        if (caisseZ != null)
        {
            jPanelFirst.setVisible(false);
            title = " Z caisse ";
        }

        if (typeX != null)
        {
            switch (typeX)
            {
                case "caisse":
                    title = " X caisse ";
                    jPanelFirst.setVisible(false);
                    break;
                // "day" mode: the range starts at currentDate, and the picker lets the user choose
                // another day.
                case "day":
                    title = " X Jour ";
                    if (currentDate == null)
                    {
                        currentDate = new Date(); // today by default
                    }

                    // getYear counts from 1900 and getMonth from 0, so they are shifted to a
                    // four-digit year and a month from 1 to 12.
                    year = currentDate.getYear() + 1900;
                    month = currentDate.getMonth() + 1;
                    day = currentDate.getDate();

                    // A copy, so whatever DateUtils.setDateHours does to dateStart cannot reach
                    // currentDate.
                    dateStart = new Date(currentDate.getTime());
                    dateEnd = new Date();
                    DateUtils.setDateHours(dateStart, dateEnd);

                    org.jdatepicker.impl.UtilDateModel model = new org.jdatepicker.impl.UtilDateModel();
                    java.util.Properties p = new java.util.Properties();
                    p.put("text.today", "Aujourd'hui");
                    p.put("text.month", "Mois");
                    p.put("text.year", "Année");
                    org.jdatepicker.impl.JDatePanelImpl datePanel = new org.jdatepicker.impl.JDatePanelImpl(model, p);
                    datePicker = new org.jdatepicker.impl.JDatePickerImpl(datePanel, new DateLabelFormatter());

                    datePicker.getModel().setSelected(true);
                    // Reloads when the user picks a day: changes are ignored while firstTime is
                    // set, and a null value is stored but not loaded, so the next "day" load falls
                    // back to today.
                    datePicker.getModel().addChangeListener(new javax.swing.event.ChangeListener()
                    {

                        @Override
                        public void stateChanged(javax.swing.event.ChangeEvent ce)
                        {
                            if (!firstTime)
                            {
                                java.util.Date selectedDate = (java.util.Date) datePicker.getModel().getValue();
                                currentDate = selectedDate;
                                if (selectedDate != null)
                                {

                                    day = selectedDate.getDate();
                                    month = selectedDate.getMonth() + 1;
                                    year = selectedDate.getYear() + 1900;
                                    try
                                    {
                                        // caisseZ here is init's parameter captured by the
                                        // listener, and xType keeps the mode, so the reload stays
                                        // in the same report type.
                                        load(caisseZ, xType, null);
                                    } catch (Exception ex)
                                    {
                                        LogToFile.log("severe", ex.getMessage(), ex);
                                    }
                                }

                            }
                        }
                    });
                    datePicker.setPreferredSize(new java.awt.Dimension(300, 30));

                    paneDate = new JPanel();
                    paneDate.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
                    paneDate.add(datePicker);

                    // Replaces paneMonth, which initComponents placed in the top bar, with the
                    // picker; revalidate and repaint make Swing lay out the change.
                    jPanelFirst.removeAll();
                    jPanelFirst.add(paneDate, java.awt.BorderLayout.CENTER);

                    jPanelFirst.revalidate();
                    jPanelFirst.repaint();
                    break;
                // "j" takes its day from the stored period, so grandTotalPeriode must be set here;
                // the picker opens on that day.
                case "j":
                    title = " Z Journalière ";

                    year = grandTotalPeriode.getYear();
                    month = grandTotalPeriode.getMonth();
                    day = grandTotalPeriode.getDay();

                    // Builds midnight of the stored day; month minus 1 because Date months count
                    // from 0.
                    dateStart = new Date(year - 1900, month - 1, day);
                    dateEnd = new Date();
                    currentDate = new Date(dateStart.getTime());
                    DateUtils.setDateHours(dateStart, dateEnd);

                    // Unlike "day" mode, the model is seeded with dateStart, so the picker shows
                    // the stored day from the start.
                    org.jdatepicker.impl.UtilDateModel model1 = new org.jdatepicker.impl.UtilDateModel(dateStart);
                    java.util.Properties p1 = new java.util.Properties();
                    p1.put("text.today", "Aujourd'hui");
                    p1.put("text.month", "Mois");
                    p1.put("text.year", "Année");
                    org.jdatepicker.impl.JDatePanelImpl datePanel1 = new org.jdatepicker.impl.JDatePanelImpl(model1, p1);
                    datePicker = new org.jdatepicker.impl.JDatePickerImpl(datePanel1, new DateLabelFormatter());
                    datePicker.getModel().setSelected(true);

                    datePicker.getModel().addChangeListener(new javax.swing.event.ChangeListener()
                    {

                        @Override
                        public void stateChanged(javax.swing.event.ChangeEvent ce)
                        {
                            // Same reload rule as the "day" picker: ignored during init, and a
                            // null pick is stored without reloading.
                            if (!firstTime)
                            {
                                java.util.Date selectedDate = (java.util.Date) datePicker.getModel().getValue();
                                currentDate = selectedDate;
                                if (selectedDate != null)
                                {

                                    day = selectedDate.getDate();
                                    month = selectedDate.getMonth() + 1;
                                    year = selectedDate.getYear() + 1900;
                                    try
                                    {
                                        load(caisseZ, xType, null);
                                    } catch (Exception ex)
                                    {
                                        LogToFile.log("severe", ex.getMessage(), ex);
                                    }
                                }

                            }
                        }
                    });
                    datePicker.setPreferredSize(new java.awt.Dimension(300, 30));
                    javax.swing.JPanel paneDate1 = new JPanel();
                    paneDate1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
                    paneDate1.add(datePicker);

                    jPanelFirst.removeAll();
                    jPanelFirst.add(paneDate1, java.awt.BorderLayout.CENTER);

                    jPanelFirst.revalidate();
                    jPanelFirst.repaint();
                    break;
                // "month" mode shows the year and month combos and starts at the current month.
                case "month":
                    title = " X mois ";

                    jPanelFirst.removeAll();
                    jPanelFirst.add(paneMonth, java.awt.BorderLayout.CENTER);

                    jPanelFirst.revalidate();
                    jPanelFirst.repaint();

                    if (currentDate == null)
                    {
                        currentDate = new Date(); // today by default
                    }
                    year = currentDate.getYear() + 1900;
                    month = currentDate.getMonth() + 1;

                    // French month names with ids 1 to 12, so a combo index is always the id minus
                    // 1.
                    listMonths = new ArrayList<>();
                    listMonths.add(new MonthInfo(1, "Janvier"));
                    listMonths.add(new MonthInfo(2, "Février"));
                    listMonths.add(new MonthInfo(3, "Mars"));
                    listMonths.add(new MonthInfo(4, "Avril"));
                    listMonths.add(new MonthInfo(5, "Mai"));
                    listMonths.add(new MonthInfo(6, "Juin"));
                    listMonths.add(new MonthInfo(7, "Juillet"));
                    listMonths.add(new MonthInfo(8, "Aôut"));
                    listMonths.add(new MonthInfo(9, "Septembre"));
                    listMonths.add(new MonthInfo(10, "Octobre"));
                    listMonths.add(new MonthInfo(11, "Novembre"));
                    listMonths.add(new MonthInfo(12, "Décembre"));

                    // A year outside this list cannot be selected in the combo.
                    for (int i = 2015; i <= 2026; i++)
                    {
                        this.jComboYear.addItem(i);
                    }
                    for (int i = 0; i < 12; i++)
                    {
                        this.jComboMonth.addItem(listMonths.get(i));
                    }

                    // These selections fire the combos' action listeners, but firstTime is still
                    // true, so no reload happens yet.
                    jComboYear.setSelectedItem(currentDate.getYear() + 1900);
                    jComboMonth.setSelectedIndex(currentDate.getMonth());

                    break;
                // "m" reads year and month from the stored period and starts on day 1.
                case "m":
                    title = " Z mensuel ";
                    year = grandTotalPeriode.getYear();
                    month = grandTotalPeriode.getMonth();
                    day = 1;

                    // The combos stay hidden, yet load reads jComboMonth's selection for the "m"
                    // label, so they are still filled and selected below.
                    this.jPanelFirst.setVisible(false);
                    listMonths = new ArrayList<>();
                    listMonths.add(new MonthInfo(1, "Janvier"));
                    listMonths.add(new MonthInfo(2, "Février"));
                    listMonths.add(new MonthInfo(3, "Mars"));
                    listMonths.add(new MonthInfo(4, "Avril"));
                    listMonths.add(new MonthInfo(5, "Mai"));
                    listMonths.add(new MonthInfo(6, "Juin"));
                    listMonths.add(new MonthInfo(7, "Juillet"));
                    listMonths.add(new MonthInfo(8, "Aôut"));
                    listMonths.add(new MonthInfo(9, "Septembre"));
                    listMonths.add(new MonthInfo(10, "Octobre"));
                    listMonths.add(new MonthInfo(11, "Novembre"));
                    listMonths.add(new MonthInfo(12, "Décembre"));

                    for (int i = 2015; i <= 2026; i++)
                    {
                        this.jComboYear.addItem(i);
                    }
                    for (int i = 0; i < 12; i++)
                    {
                        this.jComboMonth.addItem(listMonths.get(i));
                    }
                    jComboYear.setSelectedItem(year);
                    // Index is month minus 1 because listMonths starts at id 1.
                    jComboMonth.setSelectedIndex(month - 1);

                    break;
                // "a" takes its year from the stored period and starts on the first day of
                // January.
                case "a":
                    title = " Z Annuel ";
                    year = grandTotalPeriode.getYear();
                    month = 1;
                    day = 1;
                    // Adds a second listener next to the one from initComponents; jComboMonth
                    // stays empty in this mode, so only changeYear reloads when the year changes.
                    this.jComboYear.addActionListener(new java.awt.event.ActionListener()
                    {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent evt)
                        {
                            changeYear();
                        }
                    });
                    this.jPanelFirst.setVisible(false);

                    // Filled after the listener is added; changeYear ignores these selections
                    // while firstTime is set.
                    for (int i = 2015; i <= 2026; i++)
                    {
                        this.jComboYear.addItem(i);
                    }
                    jComboYear.setSelectedItem(year);
                    break;
                default:
                    break;
            }
        }

        // First load; the handlers configured above start reacting only once firstTime is cleared
        // on the next line.
        load(caisseZ, typeX, periodeGlobal);
        firstTime = false;

        // Blocks here until the modal dialog is closed.
        this.setVisible(true);

    }

    /**
     * Walks up the parent chain to the first Frame or Dialog to own the dialog; a null parent, or
     * a chain with neither, ends in a new JFrame that is never shown.
     */
    private static java.awt.Window getWindow(java.awt.Component parent)
    {
        if (parent == null)
        {
            return new javax.swing.JFrame();
        } else if (parent instanceof java.awt.Frame || parent instanceof java.awt.Dialog)
        {
            return (java.awt.Window) parent;
        } else
        {
            return getWindow(parent.getParent());
        }
    }

    /**
     * Opens a report for a closed register or for a live type such as "caisse", "day" or "month".
     * It clears the stored period, so it suits only types that do not read it. The icon is loaded
     * through parent's class loader, so parent must not be null even though getWindow accepts
     * null. Returns only after the modal dialog is closed.
     */
    public static void showMessage(java.awt.Component parent, AppView app, CaisseZ caisseZ,
            String typeX) throws BasicException, IOException
    {
        // Cleared because grandTotalPeriode is static and load tests it for null to choose between
        // stored and live figures.
        grandTotalPeriode = null;
        JXCaisse.caisseZ = caisseZ;
        java.awt.Window window = getWindow(parent);
        JXCaisse myMsg;
        if (window instanceof java.awt.Frame)
        {
            myMsg = new JXCaisse((java.awt.Frame) window, true);
        } else
        {
            myMsg = new JXCaisse((java.awt.Dialog) window, true);
        }

        myMsg.setPreferredSize(DIMENSION_PANEL);
        myMsg.setIconImage(ImageIO.read(parent.getClass().getClassLoader().getResourceAsStream("com/telvozo/images/favicon.png")));

        // No global period is passed, so load takes the CaisseZ branch or the live typeX branch.
        myMsg.init(app, caisseZ, typeX, null);

    }

    /**
     * Opens a report for a stored closure period and, when given, its global summary. The period's
     * type string becomes init's typeX, or null when periode is null, in which case load works
     * from mZGlobal alone.
     */
    public static void showMessage(java.awt.Component parent, AppView app, GrandTotalPeriode periode,
            ZGlobalInfoDTO mZGlobal, List<String> equipements) throws BasicException, IOException
    {
        // All three go into static fields because the print and export handlers read them later
        // through the instance.
        grandTotalPeriode = periode;
        currentperiodeGlobal = mZGlobal;
        equipements_address = equipements;
        java.awt.Window window = getWindow(parent);
        JXCaisse myMsg;
        if (window instanceof java.awt.Frame)
        {
            myMsg = new JXCaisse((java.awt.Frame) window, true);
        } else
        {
            myMsg = new JXCaisse((java.awt.Dialog) window, true);
        }

        myMsg.setPreferredSize(DIMENSION_PANEL);
        myMsg.setIconImage(ImageIO.read(parent.getClass().getClassLoader().getResourceAsStream("com/telvozo/images/favicon.png")));

        // With both periode and mZGlobal set, load copies its figures from mZGlobal while the
        // header label follows typeX.
        myMsg.init(app, null, periode != null ? periode.getTypePeriode() : null, mZGlobal);

    }

    /**
     * Wraps the text in HTML so the button shows two centred lines: "Imprimer" above the given
     * title.
     */
    public String getHtmlTitle(String title)
    {
        return "<HTML><BODY align='center'>Imprimer<BR>" + title + "</BODY></HTML>";
    }

    /**
     * Fills the report fields from one source, then rebuilds panelClose from scratch. A non-null
     * periodeGlobal wins, then caisseZ, then a live query chosen by typeX. It also relabels the
     * print buttons and sets the window title, and may run many times per dialog through the
     * picker and combos.
     */
    public void load(CaisseZ caisseZ, String typeX, ZGlobalInfoDTO periodeGlobal) throws BasicException
    {
        // Cleared because the payment amounts below are added onto it; without this a reload would
        // add to the previous total.
        turnover = 0.0;

        // Stays null on paths that do not call getTotalEncaissement; where it is called, a null
        // result gives 0 for both HT fields.
        TotaleEncaissement totaleEncaissement = null;

        if (periodeGlobal != null) // une periode globale n'importe quel type month,j,a or x
        {
            // Every figure on this path comes from the stored DTO; no sales or statistics query
            // runs.
            payments = periodeGlobal.getPayments();
            m_iSales = periodeGlobal.getNumber_orders();
            caCanceled = periodeGlobal.getTurnover_canceled();
            allTaxes = periodeGlobal.getTaxes();
            allProduct = periodeGlobal.getNumber_products_sold();
            turnover = periodeGlobal.getTotal();

            year = periodeGlobal.getYear();
            month = periodeGlobal.getMonth();
            // Only a "j" period keeps its own day; other types start on day 1.
            day = (periodeGlobal.getType_periode() != null && periodeGlobal.getType_periode().equals("j"))
                    ? periodeGlobal.getDay() : 1;

            turnover_deliveroo = periodeGlobal.getTotal_orders_deliveroo();
            turnover_ubereat = periodeGlobal.getTurnover_ubereat();

            if (periodeGlobal.getType_periode() != null && periodeGlobal.getType_periode().equals("j"))
            {
                // A "j" period gets the same day range as "day" mode.
                dateStart = new Date(year - 1900, month - 1, day);
                dateEnd = new Date();
                currentDate = new Date(dateStart.getTime());
                DateUtils.setDateHours(dateStart, dateEnd);
            } else
            {
                // Other periods span one month, from day 1 up to day 1 of the next month; month 12
                // yields January of the next year because Date rolls month 12 over into the
                // following year.
                dateStart = new Date(year - 1900, month - 1, 1);
                dateEnd = new Date(year - 1900, month, 1);
            }

            this.groupedTaxes = periodeGlobal.getGroupedTaxes();
            this.total_ht_taxable = (periodeGlobal.getTotal_ht_taxable());
            this.total_ht_no_taxable = periodeGlobal.getTotal_ht_no_taxable();

            mDialogTitle = "Rapport";
            // Reads the static currentperiodeGlobal, which the second showMessage overload sets to
            // the same object as periodeGlobal.
            mDialogTitle += currentperiodeGlobal.getRapport_title() != null ? currentperiodeGlobal.getRapport_title() : RAPPORT_TITLE_Z_GLOBAL;

            jBtnPrint.setText(getHtmlTitle("rapport de la fermeture"));
            paneMonth.setVisible(false);
            // Only print and spreadsheet export stay in the button row, and paneMonth is hidden
            // above; the journal, synthesis and Z file buttons are dropped for a global period.
            jPanelPrint.removeAll();
            jPanelPrint.add(this.jBtnPrint);
            jPanelPrint.add(this.jBtnExportTurnoverExcel);
            jPanelPrint.revalidate();
            jPanelPrint.repaint();

        } else if (caisseZ != null)
        {

            System.out.println("+++++++++++++++++++ historique caisse");
            // Closed-register history: order, product, payment and tax figures are queried by the
            // closure id, while users, hourly sales and grouped taxes are queried over its
            // open-to-close dates.
            int idCaisse = caisseZ.getId();
            System.out.println("+++++++++++++++= idCaisse " + idCaisse);
            // Replaces the current register with the one this closure belongs to.
            this.caisse = this.dlSales.getCaisseById(caisseZ.getCaisse());
            payments = this.dlSales.loadPaymentByCaisseId(idCaisse);

            m_iSales = this.dlSales.getNbOrderByIdCaisse(idCaisse);
            caCanceled = this.dlSales.getCACanceledByCaisseId(idCaisse);
            nbproduct = this.dlSales.getNbProduitByCaisseId(idCaisse);
            nbProductDiver = this.dlSales.getNbProduitDiversByCaisseId(idCaisse);
            taxes = this.dlSales.getTaxeByDateByIdCaisse(idCaisse);

            dateStart = caisseZ.getDateOpen();
            dateEnd = caisseZ.getDateClose();
            users = dlSales.getCAbyUser(dateStart, dateEnd);
            salesByHour = dlStats.loadSatisticByHour(dateStart, dateEnd);

            this.groupedTaxes = dlStats.getGlobalTaxes(dateStart, dateEnd);

            totaleEncaissement = dlStats.getTotalEncaissement(dateStart, dateEnd);
            // A null totaleEncaissement gives 0 for both HT fields, which also keeps their rows
            // off the MEV view.
            this.total_ht_taxable = (totaleEncaissement != null ? totaleEncaissement.getTotal_ht_taxable() : 0);
            this.total_ht_no_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_no_taxable() : 0;

            // Platform turnover is looked up by the platform's label string; a zero result keeps
            // its row off the report.
            turnover_deliveroo = this.dlStats.getTurnoverPlatformXDay(dateStart, dateEnd, "Deliveroo");
            turnover_ubereat = this.dlStats.getTurnoverPlatformXDay(dateStart, dateEnd, "Uber Eats");
            // salesByUnit is cleared and refilled rather than replaced, so the same list object
            // carries the new series.
            salesByUnit.clear();
            salesByUnit.addAll(salesByHour);
            unit = "h";

            mDialogTitle = "Rapport Z Caisse";
            jBtnPrint.setText(getHtmlTitle("rapport de la fermeture"));
            jBtnPrintSynthese.setText(getHtmlTitle("le synthèse de la fermeture"));

        } else
        {

            System.out.println("+++++++++++++++++++++++ typeX : " + typeX);
            // Live reports; typeX must be non-null here, because a switch on a null String throws
            // NullPointerException.
            switch (typeX)
            {
                // "caisse": the open register's figures from its open time up to now.
                case "caisse":
                    payments = this.dlSales.loadPayment(caisse.getDateOpen(), new Date());
                    dateStart = this.caisse.getDateOpen();
                    dateEnd = new Date();
                    m_iSales = this.dlStats.getNbOrderXDay(dateStart, dateEnd);
                    caCanceled = this.dlStats.getCACanceledXDay(dateStart, dateEnd);
                    nbproduct = this.dlStats.getNbProduitXDay(dateStart, dateEnd);
                    nbProductDiver = this.dlStats.getNbProduitDiversXDay(dateStart, dateEnd);
                    taxes = this.dlStats.getTaxeXDay(dateStart, dateEnd);
                    users = this.dlStats.getCAbyUserXDay(dateStart, dateEnd);
                    salesByHour = dlStats.loadSatisticByHour(dateStart, dateEnd);

                    this.groupedTaxes = dlStats.getGlobalTaxes(dateStart, dateEnd);

                    totaleEncaissement = dlStats.getTotalEncaissement(dateStart, dateEnd);
                    this.total_ht_taxable = (totaleEncaissement != null ? totaleEncaissement.getTotal_ht_taxable() : 0);
                    this.total_ht_no_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_no_taxable() : 0;

                    salesByUnit.clear();
                    salesByUnit.addAll(salesByHour);
                    unit = "h";

                    mDialogTitle = "Rapport X de caisse";
                    jBtnPrint.setText(getHtmlTitle("le X de Caisse"));
                    jBtnPrintSynthese.setText(getHtmlTitle("le Synthèse de X Caisse"));
                    break;
                // "day": the picked day, or today when none was picked, through the statistics
                // queries over dateStart to dateEnd.
                case "day":
                    if (currentDate == null)
                    {
                        currentDate = new Date(); // today by default
                    }
                    // Rebuilt from currentDate on every load, so a new pick changes the range.
                    dateStart = new Date(currentDate.getTime());
                    dateEnd = new Date();
                    DateUtils.setDateHours(dateStart, dateEnd);
                    payments = this.dlStats.loadPaymentXDay(dateStart, dateEnd);
                    caCanceled = this.dlStats.getCACanceledXDay(dateStart, dateEnd);

                    nbproduct = this.dlStats.getNbProduitXDay(dateStart, dateEnd);
                    nbProductDiver = this.dlStats.getNbProduitDiversXDay(dateStart, dateEnd);

                    taxes = this.dlStats.getTaxeXDay(dateStart, dateEnd);
                    users = this.dlStats.getCAbyUserXDay(dateStart, dateEnd);
                    m_iSales = this.dlStats.getNbOrderXDay(dateStart, dateEnd);
                    salesByHour = dlStats.loadSatisticByHour(dateStart, dateEnd);

                    this.groupedTaxes = dlStats.getGlobalTaxes(dateStart, dateEnd);

                    totaleEncaissement = dlStats.getTotalEncaissement(dateStart, dateEnd);
                    this.total_ht_taxable = (totaleEncaissement != null ? totaleEncaissement.getTotal_ht_taxable() : 0);
                    this.total_ht_no_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_no_taxable() : 0;

                    salesByUnit.clear();
                    salesByUnit.addAll(salesByHour);
                    unit = "h";

                    this.turnover_deliveroo = this.dlStats.getTurnoverPlatformXDay(dateStart, dateEnd, "Deliveroo");
                    this.turnover_ubereat = this.dlStats.getTurnoverPlatformXDay(dateStart, dateEnd, "Uber Eats");
                    System.out.println("dateStart : " + dateStart);
                    System.out.println("dateEnd : " + dateEnd);
                    System.out.println("turnover_ubereat ****************** : " + turnover_ubereat);

                    mDialogTitle = "Rapport X du Jour";
                    jBtnPrint.setText(getHtmlTitle("le Rapport Financier du jour"));
                    jBtnPrintSynthese.setText(getHtmlTitle("le Synthèse du jour"));
                    break;
                // "j": same day range as "day"; the stored period supplies the figures when
                // isInsert_ficancial_infos() is true, otherwise they are queried.
                case "j":
                    if (currentDate == null)
                    {
                        currentDate = new Date(); // today by default
                    }
                    dateStart = new Date(currentDate.getTime());
                    dateEnd = new Date();
                    DateUtils.setDateHours(dateStart, dateEnd);
                    System.out.println("historique j dateStart : " + dateStart);
                    System.out.println("historique j dateEnd : " + dateEnd);
                    System.out.println("+++++++ grandTotalPeriode.isInsert_ficancial_infos() : " + this.grandTotalPeriode.isInsert_ficancial_infos());

                    if (this.grandTotalPeriode.isInsert_ficancial_infos())
                    {
                        loadFinancialReportInfo();
                    } else
                    {
                        payments = this.dlStats.loadPaymentXDay(dateStart, dateEnd);
                        m_iSales = this.dlStats.getNbOrderXDay(dateStart, dateEnd);
                        caCanceled = this.dlStats.getCACanceledXDay(dateStart, dateEnd);
                        nbproduct = this.dlStats.getNbProduitXDay(dateStart, dateEnd);
                        nbProductDiver = this.dlStats.getNbProduitDiversXDay(dateStart, dateEnd);
                        taxes = this.dlStats.getTaxeXDay(dateStart, dateEnd);
                    

                    }

                    // Users and hourly sales are queried in both cases.
                    users = this.dlStats.getCAbyUserXDay(dateStart, dateEnd);
                    salesByHour = dlStats.loadSatisticByHour(dateStart, dateEnd);

                    salesByUnit.clear();
                    salesByUnit.addAll(salesByHour);
                    unit = "h";

                    mDialogTitle = "Rapport de la Cloture Journalière";
                    jBtnPrint.setText(getHtmlTitle("le Rapport Financier du Z jour"));
                    jBtnPrintSynthese.setText(getHtmlTitle("le Synthèse du Z jour"));
                    break;
                // "month": figures by year and month from the sales access, plus a date range
                // built from them for the statistics queries.
                case "month":
                    payments = this.dlSales.loadPaymentByYearAndOrMonth(year, month);
                    m_iSales = this.dlSales.getNbOrderByYearAndOrMonth(year, month);
                    caCanceled = this.dlSales.getCACanceledByYearAndOrMonth(year, month);
                    this.nbproduct = this.dlSales.getNbProduitByYearAndOrMonth(year, month);
                    this.nbProductDiver = this.dlSales.getNbProduitDiversByYearAndOrMonth(year, month);
                    taxes = this.dlSales.getTaxesByYearAndOrMonth(year, month);
                    users = this.dlSales.getCAbyUserByYearAndOrMonth(year, month);

                    dateStart = new Date(year - 1900, month - 1, 1);
                    Date tempDate2 = new Date();
                    // When today's month index equals the chosen month, the end becomes the
                    // current day, hour and minute within the chosen year; otherwise it is day 1
                    // of the following month.
                    if (tempDate2.getMonth() == (month - 1))
                    {
                        dateEnd = new Date(year - 1900, month - 1, tempDate2.getDate(), tempDate2.getHours(), tempDate2.getMinutes(), 0);
                    } else
                    {
                        dateEnd = new Date(year - 1900, month, 1);
                    }
                    salesByDay = dlStats.loadSatisticByMonth(dateStart, dateEnd);

                    this.groupedTaxes = dlStats.getGlobalTaxes(dateStart, dateEnd);
                    totaleEncaissement = dlStats.getTotalEncaissement(dateStart, dateEnd);
                    this.total_ht_taxable = (totaleEncaissement != null ? totaleEncaissement.getTotal_ht_taxable() : 0);
                    this.total_ht_no_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_no_taxable() : 0;


                    salesByUnit.clear();
                    // salesByDay holds the series from loadSatisticByMonth here, labelled "j".
                    salesByUnit.addAll(salesByDay);
                    unit = "j";

                    mDialogTitle = "Rapport X Mois";
                    jBtnPrint.setText(getHtmlTitle("le Rapport Financier du X mois"));
                    jBtnPrintSynthese.setText(getHtmlTitle("le Synthèse du X mois"));
                    break;
                // "m": stored figures when isInsert_ficancial_infos() is true, otherwise queried
                // by year and month; users are queried either way.
                case "m":

                    if (this.grandTotalPeriode.isInsert_ficancial_infos())
                    {
                        loadFinancialReportInfo();
                    } else
                    {
                        payments = this.dlSales.loadPaymentByYearAndOrMonth(year, month);
                        m_iSales = this.dlSales.getNbOrderByYearAndOrMonth(year, month);
                        caCanceled = this.dlSales.getCACanceledByYearAndOrMonth(year, month);
                        this.nbproduct = this.dlSales.getNbProduitByYearAndOrMonth(year, month);
                        this.nbProductDiver = this.dlSales.getNbProduitDiversByYearAndOrMonth(year, month);
                        taxes = this.dlSales.getTaxesByYearAndOrMonth(year, month);

                    }

                    users = this.dlSales.getCAbyUserByYearAndOrMonth(year, month);

                    // Month range from day 1 to day 1 of the next month; month 12 rolls over to
                    // January of the following year.
                    dateStart = new Date(year - 1900, month - 1, 1);
                    dateEnd = new Date(year - 1900, month, 1);

                    System.out.println("historique m year : " + year);
                    System.out.println("historique m month : " + month);
                    System.out.println("historique m dateStart : " + dateStart);
                    System.out.println("historique m dateEnd : " + dateEnd);

                    salesByDay = dlStats.loadSatisticByMonth(dateStart, dateEnd);

                    salesByUnit.clear();
                    salesByUnit.addAll(salesByDay);
                    unit = "j";

                    mDialogTitle = "Rapport de Cloture Mensuel";
                    jBtnPrint.setText(getHtmlTitle("le Rapport Financier du Z mois"));
                    jBtnPrintSynthese.setText(getHtmlTitle("le Synthèse du Z mois"));
                    break;
                // "a": same pattern over a whole year, passing 0 where the other cases pass a
                // month.
                case "a":

                    if (this.grandTotalPeriode.isInsert_ficancial_infos())
                    {
                        loadFinancialReportInfo();
                    } else
                    {
                        payments = this.dlSales.loadPaymentByYearAndOrMonth(year, 0);
                        m_iSales = this.dlSales.getNbOrderByYearAndOrMonth(year, 0);
                        caCanceled = this.dlSales.getCACanceledByYearAndOrMonth(year, 0);
                        this.nbproduct = this.dlSales.getNbProduitByYearAndOrMonth(year, 0);
                        this.nbProductDiver = this.dlSales.getNbProduitDiversByYearAndOrMonth(year, 0);
                        taxes = this.dlSales.getTaxesByYearAndOrMonth(year, 0);

                    }

                    users = this.dlSales.getCAbyUserByYearAndOrMonth(year, 0);

                    dateStart = new Date(year - 1900, 0, 1);
                    // (year - 1900) + 1 is the offset of the next year, so the range runs from
                    // January 1 up to January 1 of the following year.
                    dateEnd = new Date((year - 1900) + 1, 0, 1);

                    System.out.println("historique a year : " + year);
                    System.out.println("historique a dateStart : " + dateStart);
                    System.out.println("historique a dateEnd : " + dateEnd);

                    // Series from loadSatisticByYear, labelled "m" below.
                    salesByDay = dlStats.loadSatisticByYear(dateStart, dateEnd);

                    salesByUnit.clear();
                    salesByUnit.addAll(salesByDay);
                    unit = "m";

                    mDialogTitle = "Rapport de Cloture Annuel";
                    jBtnPrint.setText(getHtmlTitle("le Rapport Financier du Z année"));
                    jBtnPrintSynthese.setText(getHtmlTitle("le Synthèse du Z année"));
                    break;
                default:
                    break;
            }
        }

        // Set after the branches so the title matches the branch just taken; it keeps its previous
        // value when no branch sets it.
        setTitle(mDialogTitle);

        System.out.println("++++++++++ grandTotalPeriode : " + grandTotalPeriode);
        // Only live figures need these derived totals, since stored ones already bring allProduct
        // and allTaxes. Copying into a new list lets taxes be null without breaking the loops
        // below.
        if ((grandTotalPeriode == null || !grandTotalPeriode.isInsert_ficancial_infos()) && periodeGlobal == null)
        {
            allProduct = nbproduct + nbProductDiver;

            allTaxes = new ArrayList<>();

            if (taxes != null)
            {
                allTaxes.addAll(taxes);
            }
        }

        // Shared width of the report rows; the label widths in each row stay below it, e.g. 300,
        // 240 and 240 in a payment row.
        int with = 800;

        // Drops the previous report so a reload does not append a second copy.
        panelClose.removeAll();
        JPanel panelHeader = new JPanel();

        panelHeader.setPreferredSize(new Dimension(with, 20));
        panelClose.add(panelHeader);
        labelTitle = new javax.swing.JLabel();
        labelTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        labelTitle.setFont(AppLocal.FONT_ARIAL_BOLD_14);
        // Reset so a type without a case leaves an empty period text rather than the previous one.
        period_value = "";

        // typeX is checked before periodeGlobal, so a global period opened with a period type
        // takes its label from this switch.
        if (typeX != null)
        {
            switch (typeX)
            {
                case "caisse":
                    period_value = dateFullFormatter.format(new java.util.Date());
                    // j'utilse HH pour avoir l'heure sur 24H ,hh sur 12h
                    labelTitle.setText("Rapport Financier du " + dateFullFormatter.format(new java.util.Date()));
                    break;
                case "day":
                    String valDay = String.valueOf(day);
                    String valMonth = String.valueOf(month);

                    // Pads to two digits: day 5 and month 3 give "05-03-" followed by the year.
                    valDay = valDay.length() < 2 ? "0" + valDay : valDay;
                    valMonth = valMonth.length() < 2 ? "0" + valMonth : valMonth;

                    period_value = valDay + "-" + valMonth + "-" + year;
                    labelTitle.setText("Rapport Financier du " + valDay + "-" + valMonth + "-" + year);
                    break;
                case "j":
                    valDay = String.valueOf(day);
                    valMonth = String.valueOf(month);

                    valDay = valDay.length() < 2 ? "0" + valDay : valDay;
                    valMonth = valMonth.length() < 2 ? "0" + valMonth : valMonth;

                    period_value = valDay + "-" + valMonth + "-" + year;
                    labelTitle.setText("Rapport Financier du " + valDay + "-" + valMonth + "-" + year);
                    break;

                case "month":
                    // Reads the month name from the combo, which init fills in both "month" and
                    // "m" modes.
                    period_value = ((MonthInfo) jComboMonth.getSelectedItem()).getName() + "/" + year;
                    labelTitle.setText("Rapport Financier du " + ((MonthInfo) jComboMonth.getSelectedItem()).getName() + "/" + year);
                    break;
                case "m":
                    period_value = ((MonthInfo) jComboMonth.getSelectedItem()).getName() + "/" + year;
                    labelTitle.setText("Rapport Financier du " + ((MonthInfo) jComboMonth.getSelectedItem()).getName() + "/" + year);
                    break;
                case "a":
                    period_value = "" + year;
                    labelTitle.setText("Rapport Financier de " + year);
                    break;
                default:
                    break;
            }
        } else if (periodeGlobal != null) // une periode globale n'importe quel type month,j,a or x
        {
            // Only an "m" global period shows month name and year; other types show dateStart
            // formatted as a day.
            if (periodeGlobal.getType_periode() != null && periodeGlobal.getType_periode().equals("m"))
            {
                period_value = DateUtils.getNameOfMonth(dateStart.getMonth() + 1) + "/" + year;
                labelTitle.setText("Rapport Financier du " + DateUtils.getNameOfMonth(dateStart.getMonth() + 1) + "/" + year);
            } else
            {
                period_value = dateFormatter.format(dateStart);
                labelTitle.setText("Rapport Financier du " + dateFormatter.format(dateStart));
            }

        } else
        {
            // Reached for a closed register, where typeX and periodeGlobal are null, so caisseZ
            // must not be.
            period_value = dateFormatter.format(caisseZ.getDateOpen());
            labelTitle.setText("Rapport Financier du " + dateFormatter.format(caisseZ.getDateOpen()));
        }

        labelTitle.setPreferredSize(new Dimension(300, 20));
        panelClose.add(labelTitle);

        // Only the live register report shows its cash float, which is also added to the cash
        // drawer column below.
        if ("caisse".equals(typeX))
        {
            labelFond = new javax.swing.JLabel();
            labelFond.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            labelFond.setFont(AppLocal.FONT_ARIAL_BOLD_14);
            labelFond.setText("Fond du caisse " + Formats.CURRENCY.formatValue(caisse.getFondCaisse()));
            labelFond.setPreferredSize(new Dimension(500, 20));

            panelClose.add(labelFond);
        }

        // Column headers for the payment rows, with widths matching the rows built below (300, 240
        // and 240).
        titlePayment = new javax.swing.JPanel();
        titlePayment.setLayout(new java.awt.FlowLayout());
        titlePayment.setPreferredSize(new Dimension(with, 20));

        modeTitle = new javax.swing.JLabel();
        modeTitle.setFont(AppLocal.FONT_ARIAL_BOLD_14);
        modeTitle.setText("Mode de paiement");
        modeTitle.setPreferredSize(new Dimension(300, 20));

        encaissementTile = new javax.swing.JLabel();
        encaissementTile.setFont(AppLocal.FONT_ARIAL_BOLD_14);
        encaissementTile.setText("Encaissement");
        encaissementTile.setPreferredSize(new Dimension(240, 20));

        tiroirTitle = new javax.swing.JLabel();
        tiroirTitle.setFont(AppLocal.FONT_ARIAL_BOLD_14);
        tiroirTitle.setText("Dans le tiroir");
        tiroirTitle.setPreferredSize(new Dimension(240, 20));

        titlePayment.add(modeTitle);
        titlePayment.add(encaissementTile);
        titlePayment.add(tiroirTitle);

        panelClose.add(titlePayment);

        // Merges cash lines unless the stored period supplies its payments. Lines of type "cash"
        // and "Espece", in any letter case, are pulled out; when both exist Espece is added into
        // cash, e.g. 100 and 20 give one cash line of 120. A lone Espece line is renamed to the
        // CASH mode name. The cash line goes first and the other lines follow in their original
        // order. With several lines of one type, the last one found is kept.
        if (grandTotalPeriode == null || !grandTotalPeriode.isInsert_ficancial_infos())
        {
            this.paymentCash = null;
            this.paymentEspece = null;
            List<PaymentLine> listPayments = new ArrayList<>();

            for (PaymentLine payment : payments)
            {
                if ("cash".equalsIgnoreCase(payment.getM_PaymentType()))
                {
                    paymentCash = payment;

                } else if ("Espece".equalsIgnoreCase(payment.getM_PaymentType()))
                {
                    paymentEspece = payment;

                } else
                {
                    listPayments.add(payment);
                }

            }

            // Lines were saved above before the list is cleared in place, so the list must be
            // mutable.
            payments.clear();

            if (paymentCash != null && paymentEspece != null)
            {
                paymentCash.setM_PaymentValue(paymentCash.getM_PaymentValue() + paymentEspece.getM_PaymentValue());
                payments.add(paymentCash);
            }

            if (paymentCash != null && paymentEspece == null)
            {
                payments.add(paymentCash);
            }

            if (paymentCash == null && paymentEspece != null)
            {
                paymentEspece.setM_PaymentType(AppConstants.PAYMENT_MODE.CASH.getName());
                payments.add(paymentEspece);
            }

            payments.addAll(listPayments);
        }

        // Live turnover is the sum of the merged payment lines; stored periods bring their own
        // total.
        if ((grandTotalPeriode == null || !grandTotalPeriode.isInsert_ficancial_infos()) && periodeGlobal == null)
        {
            for (PaymentLine payment : payments)
            {
                turnover += payment.getM_PaymentValue();
            }
        }

        this.turnoverHT = 0;
        this.totalTaxes = 0;

        // In MEV or global-tax mode, net turnover is gross minus each grouped tax, e.g. 120 with
        // taxes of 10 and 5 gives 105, and totalTaxes stays 0. Otherwise it is the sum of HT over
        // allTaxes, with totalTaxes the sum of their tax.
        if (AppLocal.MODULE_MEV || AppLocal.MODULE_TVA_GLOBAL)
        {
            this.turnoverHT = turnover; // on enleve les taxes du total TTC

            // groupedTaxes is iterated without a null check, so each path reaching this mode must
            // have set it.
            for (GroupedTax taxe : groupedTaxes)
            {
                this.turnoverHT -= taxe.getTotal_tax();
            }
        } else
        {
            for (TaxeLine allTaxe : allTaxes)
            {
                this.turnoverHT += allTaxe.getHt();
                this.totalTaxes += allTaxe.getTax();
            }
        }

        // One row per merged payment: label, amount collected and amount in the drawer.
        for (PaymentLine payment : payments)
        {

            JPanel panelPayment = new javax.swing.JPanel();
            panelPayment.setLayout(new java.awt.FlowLayout());
            panelPayment.setPreferredSize(new Dimension(with, 25));

            javax.swing.JLabel mode = new javax.swing.JLabel();
            // Exact "cash" shows as "Espese"; "Avoir" shows as collected when positive and as paid
            // out when negative, while a zero "Avoir" keeps its raw type. These tests are
            // case-sensitive, unlike the merge above.
            String namePayment = "cash".equals(payment.getM_PaymentType()) ? "Espese"
                    : ("Avoir".equals(payment.getM_PaymentType()) && payment.getM_PaymentValue() > 0) ? "Avoir Encaissé"
                            : ("Avoir".equals(payment.getM_PaymentType()) && payment.getM_PaymentValue() < 0) ? "Avoir Décaissé"
                                    : payment.getM_PaymentType();

            mode.setText(namePayment);
            mode.setPreferredSize(new Dimension(300, 25));

            JPanel panelEncaissement = new javax.swing.JPanel();
            panelEncaissement.setLayout(new GridLayout(1, 0, 5, 0));
            panelEncaissement.setPreferredSize(new Dimension(240, 25));

            javax.swing.JLabel valueEncaissement = new javax.swing.JLabel();
            valueEncaissement.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
            panelEncaissement.add(valueEncaissement);

            JPanel panelTiroir = new javax.swing.JPanel();
            panelTiroir.setLayout(new GridLayout(1, 0, 5, 0));
            panelTiroir.setPreferredSize(new Dimension(240, 25));

            javax.swing.JLabel valueTiroir = new javax.swing.JLabel();
            double totalTiroir = 0;
            // In "caisse" mode the drawer column adds the cash float to the cash line, e.g. 200
            // collected with a float of 50 shows 250; other lines and modes show the amount as it
            // is.
            if ("caisse".equals(typeX))
            {
                totalTiroir = "cash".equals(payment.getM_PaymentType())
                        ? (payment.getM_PaymentValue() + caisse.getFondCaisse()) : payment.getM_PaymentValue();
            } else
            {
                totalTiroir = payment.getM_PaymentValue();
            }
            valueTiroir.setText(Formats.CURRENCY.formatValue(totalTiroir));

            panelTiroir.add(valueTiroir);

            panelPayment.add(mode);
            panelPayment.add(panelEncaissement);
            panelPayment.add(panelTiroir);

            panelClose.add(panelPayment);

        }

        // Platform rows appear only for non-zero turnover and hold just a label and an amount.
        if (this.turnover_deliveroo != 0)
        {
            JPanel panelDeliveroo = new javax.swing.JPanel();
            panelDeliveroo.setLayout(new FlowLayout(FlowLayout.LEFT));
            panelDeliveroo.setPreferredSize(new Dimension(with, 25));

            javax.swing.JLabel labelTurnoverDeliveroo = new javax.swing.JLabel();
            labelTurnoverDeliveroo.setText("Deliveroo");
            labelTurnoverDeliveroo.setPreferredSize(new Dimension(300, 25));

            JPanel panelTurnoverDeliveroo = new javax.swing.JPanel();
            panelTurnoverDeliveroo.setLayout(new GridLayout(1, 0, 5, 0));
            panelTurnoverDeliveroo.setPreferredSize(new Dimension(240, 25));

            javax.swing.JLabel valueTurnoverDeliveroo = new javax.swing.JLabel();
            valueTurnoverDeliveroo.setText(Formats.CURRENCY.formatValue(this.turnover_deliveroo));

            panelTurnoverDeliveroo.add(valueTurnoverDeliveroo);

            panelDeliveroo.add(labelTurnoverDeliveroo);
            panelDeliveroo.add(panelTurnoverDeliveroo);

            panelClose.add(panelDeliveroo);
        }

        if (this.turnover_ubereat != 0)
        {
            JPanel panelUberEats = new javax.swing.JPanel();
            panelUberEats.setLayout(new FlowLayout(FlowLayout.LEFT));
            panelUberEats.setPreferredSize(new Dimension(with, 25));

            javax.swing.JLabel labelTurnoverDeliveroo = new javax.swing.JLabel();
            labelTurnoverDeliveroo.setText("Uber Eats");
            labelTurnoverDeliveroo.setPreferredSize(new Dimension(300, 25));

            JPanel panelTurnoverUberEats = new javax.swing.JPanel();
            panelTurnoverUberEats.setLayout(new GridLayout(1, 0, 5, 0));
            panelTurnoverUberEats.setPreferredSize(new Dimension(240, 25));

            javax.swing.JLabel valueTurnoverUberEats = new javax.swing.JLabel();
            valueTurnoverUberEats.setText(Formats.CURRENCY.formatValue(this.turnover_ubereat));

            panelTurnoverUberEats.add(valueTurnoverUberEats);

            panelUberEats.add(labelTurnoverDeliveroo);
            panelUberEats.add(panelTurnoverUberEats);

            panelClose.add(panelUberEats);
        }

        separator2 = new javax.swing.JSeparator();
        separator2.setPreferredSize(new Dimension(with, 2));

        panelClose.add(separator2);

        JPanel panelCA = new javax.swing.JPanel();
        panelCA.setLayout(new java.awt.FlowLayout());
        panelCA.setPreferredSize(new Dimension(with, 20));

        javax.swing.JLabel titleCA = new javax.swing.JLabel();
        titleCA.setText("C.A. Brut");
        titleCA.setPreferredSize(new Dimension(300, 20));

        javax.swing.JLabel valueCA = new javax.swing.JLabel();
        valueCA.setText(Formats.CURRENCY.formatValue(turnover));
        valueCA.setPreferredSize(new Dimension(120, 20));

        javax.swing.JLabel nbOrder = new javax.swing.JLabel();
        // Order count shown as clients, formatted with the integer format.
        nbOrder.setText(Formats.INT.formatValue(m_iSales) + " Clients");
        nbOrder.setPreferredSize(new Dimension(360, 20));

        panelCA.add(titleCA);
        panelCA.add(valueCA);
        panelCA.add(nbOrder);

        panelClose.add(panelCA);

        JPanel panelAVGPanier = new javax.swing.JPanel();
        panelAVGPanier.setLayout(new java.awt.FlowLayout());
        panelAVGPanier.setPreferredSize(new Dimension(with, 20));

        javax.swing.JLabel titlePanier = new javax.swing.JLabel();
        titlePanier.setText("PANIER MOYEN BRUT");
        titlePanier.setPreferredSize(new Dimension(300, 20));

        javax.swing.JLabel valueAVG = new javax.swing.JLabel();
        // Average gross basket is turnover over the order count, e.g. 300 over 12 orders gives 25;
        // a blank is shown for zero orders so nothing is divided by zero. m_iSales is unboxed
        // here, so it must not be null.
        valueAVG.setText((m_iSales == 0) ? " " : (Formats.CURRENCY.formatValue(turnover / m_iSales)));
        valueAVG.setPreferredSize(new Dimension(480, 20));

        panelAVGPanier.add(titlePanier);
        panelAVGPanier.add(valueAVG);

        panelClose.add(panelAVGPanier);

        JPanel panelPanier = new javax.swing.JPanel();
        panelPanier.setLayout(new java.awt.FlowLayout());
        panelPanier.setPreferredSize(new Dimension(with, 20));

        javax.swing.JLabel titlePanierBrut = new javax.swing.JLabel();
        titlePanierBrut.setText("MOYEN PANIER NET");
        titlePanierBrut.setPreferredSize(new Dimension(300, 20));

        javax.swing.JLabel valuePanieBrut = new javax.swing.JLabel();
        // Net basket divides turnoverHT in the same way, blank for zero orders.
        valuePanieBrut.setText((m_iSales == 0) ? " " : Formats.CURRENCY.formatValue(turnoverHT / m_iSales));
        valuePanieBrut.setPreferredSize(new Dimension(480, 20));

        panelPanier.add(titlePanierBrut);
        panelPanier.add(valuePanieBrut);

        panelClose.add(panelPanier);

        separator3 = new javax.swing.JSeparator();
        separator3.setPreferredSize(new Dimension(with, 2));

        panelClose.add(separator3);

        // MEV or global-tax view: total before taxes, the two HT subtotals when non-zero, then one
        // row per grouped tax with its name and total.
        if (AppLocal.MODULE_MEV || AppLocal.MODULE_TVA_GLOBAL)
        {
            JPanel totalBeforeTaxe = new javax.swing.JPanel();
            totalBeforeTaxe.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
            totalBeforeTaxe.setPreferredSize(new Dimension(with, 30));

            javax.swing.JLabel labelTotalBeforeTaxe = new javax.swing.JLabel();
            javax.swing.JLabel valueTotalBeforeTaxe = new javax.swing.JLabel();

            labelTotalBeforeTaxe.setPreferredSize(new Dimension(300, 30));
            valueTotalBeforeTaxe.setPreferredSize(new Dimension(120, 30));

            labelTotalBeforeTaxe.setFont(AppLocal.FONT_ARIAL_BOLD_14);
            valueTotalBeforeTaxe.setFont(AppLocal.FONT_ARIAL_BOLD_14);

            labelTotalBeforeTaxe.setText("Total avant taxes :");
            valueTotalBeforeTaxe.setText(Formats.CURRENCY.formatValue(this.turnoverHT));

            totalBeforeTaxe.add(labelTotalBeforeTaxe);
            totalBeforeTaxe.add(valueTotalBeforeTaxe);

            panelClose.add(totalBeforeTaxe);

            if (this.total_ht_taxable != 0.0)
            {
                JPanel totalHtTaxable = new javax.swing.JPanel();
                totalHtTaxable.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
                totalHtTaxable.setPreferredSize(new Dimension(with, 30));

                javax.swing.JLabel labelTotalHtTaxable = new javax.swing.JLabel();
                javax.swing.JLabel valueTotalHtTaxable = new javax.swing.JLabel();

                labelTotalHtTaxable.setPreferredSize(new Dimension(300, 30));
                valueTotalHtTaxable.setPreferredSize(new Dimension(120, 30));

                labelTotalHtTaxable.setFont(AppLocal.FONT_ARIAL_BOLD_14);
                valueTotalHtTaxable.setFont(AppLocal.FONT_ARIAL_BOLD_14);

                labelTotalHtTaxable.setText("Total HT taxable :");
                valueTotalHtTaxable.setText(Formats.CURRENCY.formatValue(this.total_ht_taxable));

                totalHtTaxable.add(labelTotalHtTaxable);
                totalHtTaxable.add(valueTotalHtTaxable);

                panelClose.add(totalHtTaxable);
            }

            if (this.total_ht_no_taxable != 0.0)
            {
                JPanel totalHtNoTaxable = new javax.swing.JPanel();
                totalHtNoTaxable.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
                totalHtNoTaxable.setPreferredSize(new Dimension(with, 30));

                javax.swing.JLabel labelTotalHtNoTaxable = new javax.swing.JLabel();
                javax.swing.JLabel valueTotalHtNoTaxable = new javax.swing.JLabel();

                labelTotalHtNoTaxable.setPreferredSize(new Dimension(300, 30));
                valueTotalHtNoTaxable.setPreferredSize(new Dimension(120, 30));

                labelTotalHtNoTaxable.setFont(AppLocal.FONT_ARIAL_BOLD_14);
                valueTotalHtNoTaxable.setFont(AppLocal.FONT_ARIAL_BOLD_14);

                labelTotalHtNoTaxable.setText("Total HT no taxable :");
                valueTotalHtNoTaxable.setText(Formats.CURRENCY.formatValue(this.total_ht_no_taxable));

                totalHtNoTaxable.add(labelTotalHtNoTaxable);
                totalHtNoTaxable.add(valueTotalHtNoTaxable);

                panelClose.add(totalHtNoTaxable);
            }

            for (GroupedTax taxe : this.groupedTaxes)
            {
                JPanel panelTax = new javax.swing.JPanel();
                panelTax.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
                panelTax.setPreferredSize(new Dimension(with, 30));

                javax.swing.JLabel labelTax = new javax.swing.JLabel();
                javax.swing.JLabel valueTax = new javax.swing.JLabel();

                labelTax.setPreferredSize(new Dimension(300, 30));
                valueTax.setPreferredSize(new Dimension(120, 30));

                labelTax.setFont(AppLocal.FONT_ARIAL_BOLD_14);
                valueTax.setFont(AppLocal.FONT_ARIAL_BOLD_14);

                labelTax.setText(taxe.getName());
                valueTax.setText(Formats.CURRENCY.formatValue(taxe.getTotal_tax()));

                panelTax.add(labelTax);
                panelTax.add(valueTax);

                panelClose.add(panelTax);
            }
        } else
        {
            // Standard view: a table of TTC, HT and VAT per tax line, followed by a total row.
            JPanel titlesTaxe = new javax.swing.JPanel();
            titlesTaxe.setLayout(new java.awt.FlowLayout());
            titlesTaxe.setPreferredSize(new Dimension(with, 30));

            javax.swing.JLabel titleTaxe = new javax.swing.JLabel();
            javax.swing.JLabel titleTotal = new javax.swing.JLabel();
            javax.swing.JLabel titleHT = new javax.swing.JLabel();
            javax.swing.JLabel titleTVA = new javax.swing.JLabel();

            titleTaxe.setPreferredSize(new Dimension(300, 30));
            titleTotal.setPreferredSize(new Dimension(120, 30));
            titleHT.setPreferredSize(new Dimension(155, 30));
            titleTVA.setPreferredSize(new Dimension(190, 30));

            titleTaxe.setFont(AppLocal.FONT_ARIAL_BOLD_14);
            titleTotal.setFont(AppLocal.FONT_ARIAL_BOLD_14);
            titleHT.setFont(AppLocal.FONT_ARIAL_BOLD_14);
            titleTVA.setFont(AppLocal.FONT_ARIAL_BOLD_14);

            titleTaxe.setText("TAXES");
            titleTotal.setText("TOTAL TTC");
            titleHT.setText("TOTAL HT");
            titleTVA.setText("TOTAL TVA");

            titlesTaxe.add(titleTaxe);
            titlesTaxe.add(titleTotal);
            titlesTaxe.add(titleHT);
            titlesTaxe.add(titleTVA);

            panelClose.add(titlesTaxe);

            // These locals shadow the fields of the same name; totalTaxes here sums TTC totals for
            // the TOTAL row, while the field keeps the tax sum computed above for printing.
            double totalTaxes = 0;
            double totalHT = 0;
            double totalTVA = 0;

            for (TaxeLine taxe : allTaxes)
            {
                // Lines with a zero total are neither shown nor counted in the TOTAL row.
                if (taxe.getTotal() == 0)
                {
                    continue;
                }

                totalTaxes += taxe.getTotal();
                totalHT += taxe.getHt();
                totalTVA += taxe.getTax();

                JPanel panelTaxes = new javax.swing.JPanel();
                panelTaxes.setLayout(new java.awt.FlowLayout());
                panelTaxes.setPreferredSize(new Dimension(with, 20));

                javax.swing.JLabel valTaxe = new javax.swing.JLabel();
                javax.swing.JLabel valTotal = new javax.swing.JLabel();
                javax.swing.JLabel valHT = new javax.swing.JLabel();
                javax.swing.JLabel valTVA = new javax.swing.JLabel();

                valTaxe.setPreferredSize(new Dimension(300, 20));
                valTotal.setPreferredSize(new Dimension(120, 20));
                valHT.setPreferredSize(new Dimension(155, 20));
                valTVA.setPreferredSize(new Dimension(190, 20));

                valTaxe.setText(taxe.getName());
                valTotal.setText(Formats.CURRENCY.formatValue(taxe.getTotal()));
                valHT.setText(Formats.CURRENCY.formatValue(taxe.getHt()));
                valTVA.setText(Formats.CURRENCY.formatValue(taxe.getTax()));

                panelTaxes.add(valTaxe);
                panelTaxes.add(valTotal);
                panelTaxes.add(valHT);
                panelTaxes.add(valTVA);

                panelClose.add(panelTaxes);

            }

            JPanel panelTaxesTotal = new javax.swing.JPanel();
            panelTaxesTotal.setLayout(new java.awt.FlowLayout());
            panelTaxesTotal.setPreferredSize(new Dimension(with, 20));

            javax.swing.JLabel totalTaxe = new javax.swing.JLabel();
            javax.swing.JLabel gTotal = new javax.swing.JLabel();
            javax.swing.JLabel labeltotalHT = new javax.swing.JLabel();
            javax.swing.JLabel labeltotalTVA = new javax.swing.JLabel();

            totalTaxe.setPreferredSize(new Dimension(300, 20));
            gTotal.setPreferredSize(new Dimension(120, 20));
            labeltotalHT.setPreferredSize(new Dimension(155, 20));
            labeltotalTVA.setPreferredSize(new Dimension(190, 20));

            totalTaxe.setText("TOTAL");
            gTotal.setText(Formats.CURRENCY.formatValue(totalTaxes));
            labeltotalHT.setText(Formats.CURRENCY.formatValue(totalHT));
            labeltotalTVA.setText(Formats.CURRENCY.formatValue(totalTVA));

            panelTaxesTotal.add(totalTaxe);
            panelTaxesTotal.add(gTotal);
            panelTaxesTotal.add(labeltotalHT);
            panelTaxesTotal.add(labeltotalTVA);

            panelClose.add(panelTaxesTotal);

        }

        separator4 = new javax.swing.JSeparator();
        separator4.setPreferredSize(new Dimension(with, 2));

        panelClose.add(separator4);

        // Header of the misc section; the rows below reuse the 300, 120 and 360 widths.
        JPanel panelDiversTitle = new javax.swing.JPanel();
        panelDiversTitle.setLayout(new java.awt.FlowLayout());
        panelDiversTitle.setPreferredSize(new Dimension(with, 20));

        javax.swing.JLabel titleDiver = new javax.swing.JLabel();
        javax.swing.JLabel titleMontant = new javax.swing.JLabel();
        javax.swing.JLabel titleQtt = new javax.swing.JLabel();

        titleDiver.setPreferredSize(new Dimension(300, 20));
        titleMontant.setPreferredSize(new Dimension(120, 20));
        titleQtt.setPreferredSize(new Dimension(360, 20));

        titleDiver.setFont(AppLocal.FONT_ARIAL_BOLD_14);
        titleMontant.setFont(AppLocal.FONT_ARIAL_BOLD_14);
        titleQtt.setFont(AppLocal.FONT_ARIAL_BOLD_14);

        titleDiver.setText("Divers");
        titleMontant.setText("Montants");
        titleQtt.setText("Qte");

        panelDiversTitle.add(titleDiver);
        panelDiversTitle.add(titleMontant);
        panelDiversTitle.add(titleQtt);

        panelClose.add(panelDiversTitle);

        JPanel panelDiversCA = new javax.swing.JPanel();
        panelDiversCA.setLayout(new java.awt.FlowLayout());
        panelDiversCA.setPreferredSize(new Dimension(with, 20));

        javax.swing.JLabel caDiver = new javax.swing.JLabel();
        javax.swing.JLabel caMontant = new javax.swing.JLabel();
        javax.swing.JLabel caQtt = new javax.swing.JLabel();

        caDiver.setPreferredSize(new Dimension(300, 20));
        caMontant.setPreferredSize(new Dimension(120, 20));
        caQtt.setPreferredSize(new Dimension(360, 20));

        caDiver.setText("CA NET");
        // CA NET uses the same net figure as the net basket, next to the order count.
        caMontant.setText(Formats.CURRENCY.formatValue(turnoverHT));
        caQtt.setText(Formats.INT.formatValue(m_iSales));

        panelDiversCA.add(caDiver);
        panelDiversCA.add(caMontant);
        panelDiversCA.add(caQtt);

        panelClose.add(panelDiversCA);

        // Canceled turnover shows only when non-zero.
        if (caCanceled != 0)
        {
            JPanel panelCanceled = new javax.swing.JPanel();
            panelCanceled.setLayout(new java.awt.FlowLayout());
            panelCanceled.setPreferredSize(new Dimension(with, 20));

            javax.swing.JLabel titleCancel = new javax.swing.JLabel();
            titleCancel.setText("C.A. Annulé");
            titleCancel.setPreferredSize(new Dimension(300, 20));

            javax.swing.JLabel valueCancel = new javax.swing.JLabel();
            valueCancel.setText(Formats.CURRENCY.formatValue(caCanceled));
            valueCancel.setPreferredSize(new Dimension(480, 20));

            panelCanceled.add(titleCancel);
            panelCanceled.add(valueCancel);

            panelClose.add(panelCanceled);
        }

        JPanel panelDiversProducts = new javax.swing.JPanel();
        panelDiversProducts.setLayout(new java.awt.FlowLayout());
        panelDiversProducts.setPreferredSize(new Dimension(with, 20));

        javax.swing.JLabel productDiver = new javax.swing.JLabel();
        javax.swing.JLabel productMontant = new javax.swing.JLabel();
        javax.swing.JLabel productQtt = new javax.swing.JLabel();

        productDiver.setPreferredSize(new Dimension(300, 20));
        productMontant.setPreferredSize(new Dimension(120, 20));
        productQtt.setPreferredSize(new Dimension(360, 20));

        productDiver.setText("NOMBRE PRODUIT VENDUS");
        // The amount column repeats gross turnover; the quantity column shows allProduct.
        productMontant.setText(Formats.CURRENCY.formatValue(turnover));
        productQtt.setText(Formats.INT.formatValue(allProduct));

        panelDiversProducts.add(productDiver);
        panelDiversProducts.add(productMontant);
        panelDiversProducts.add(productQtt);

        panelClose.add(panelDiversProducts);

        separator5 = new javax.swing.JSeparator();
        separator5.setPreferredSize(new Dimension(with, 2));

        panelClose.add(separator5);

        // Only global periods list turnover per equipment, one row per host name in the DTO.
        if (periodeGlobal != null)
        {
            JPanel panelEquipementTitle = new javax.swing.JPanel();
            panelEquipementTitle.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
            panelEquipementTitle.setPreferredSize(new Dimension(with, 25));

            javax.swing.JLabel titleEquipement = new javax.swing.JLabel();
            javax.swing.JLabel titleTurnoverEquipement = new javax.swing.JLabel();
            titleEquipement.setPreferredSize(new Dimension(300, 25));
            titleTurnoverEquipement.setPreferredSize(new Dimension(240, 25));

            titleEquipement.setFont(AppLocal.FONT_ARIAL_BOLD_14);
            titleTurnoverEquipement.setFont(AppLocal.FONT_ARIAL_BOLD_14);

            titleEquipement.setText("Equipement");
            titleTurnoverEquipement.setText("Chiffre d'affaires");

            panelEquipementTitle.add(titleEquipement);
            panelEquipementTitle.add(titleTurnoverEquipement);

            panelClose.add(panelEquipementTitle);

            for (ZHostNameDTO mZHostNameDTO : periodeGlobal.getZ_host_name())
            {
                JPanel panelEquipement = new javax.swing.JPanel();
                panelEquipement.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
                panelEquipement.setPreferredSize(new Dimension(with, 25));

                javax.swing.JLabel labelEquipement = new javax.swing.JLabel();
                labelEquipement.setText(mZHostNameDTO.getHost_name());
                labelEquipement.setPreferredSize(new Dimension(300, 25));

                JPanel panelTurnoverEquipement = new javax.swing.JPanel();
                panelTurnoverEquipement.setLayout(new GridLayout(1, 0, 5, 0));
                panelTurnoverEquipement.setPreferredSize(new Dimension(240, 25));

                javax.swing.JLabel labelTurnoverEquipement = new javax.swing.JLabel();
                labelTurnoverEquipement.setText(Formats.CURRENCY.formatValue(mZHostNameDTO.getTotal()));

                panelTurnoverEquipement.add(labelTurnoverEquipement);

                panelEquipement.add(labelEquipement);
                panelEquipement.add(panelTurnoverEquipement);

                panelClose.add(panelEquipement);
            }

        }

        // Needed after removeAll and add so Swing lays out and paints the new rows.
        panelClose.revalidate();
        panelClose.repaint();

    }

    /**
     * This method is called from init to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Creates the controls that init and load use; the scrollable report body is added later
        // by init.
        jPanelPrint = new javax.swing.JPanel();
        jBtnPrint = new javax.swing.JButton();
        jBtnPrintSynthese = new javax.swing.JButton();
        jBtnPrintOperations = new javax.swing.JButton();
        jBtnPrintPayments = new javax.swing.JButton();
        jBtnExportTurnoverExcel = new javax.swing.JButton();
        jBtnZCaisse = new javax.swing.JButton();
        jPanelFirst = new javax.swing.JPanel();
        paneMonth = new javax.swing.JPanel();
        jComboYear = new javax.swing.JComboBox<>();
        jComboMonth = new javax.swing.JComboBox<>();

        // Closing disposes the dialog, which lets the modal setVisible call in init return.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Impression");

        jPanelPrint.setPreferredSize(new java.awt.Dimension(10, 50));
        // The buttons share the bottom row in equal-width cells.
        jPanelPrint.setLayout(new java.awt.GridLayout(1, 0, 5, 0));

        jBtnPrint.setBackground(new java.awt.Color(42, 187, 155));
        jBtnPrint.setText("Rapport Financier");
        jBtnPrint.setFocusPainted(false);
        jBtnPrint.setFocusable(false);
        jBtnPrint.setRequestFocusEnabled(false);
        jBtnPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jBtnPrintActionPerformed(evt);
            }
        });
        jPanelPrint.add(jBtnPrint);

        jBtnPrintSynthese.setBackground(new java.awt.Color(42, 187, 155));
        jBtnPrintSynthese.setText("Journal de Synthèse");
        jBtnPrintSynthese.setFocusPainted(false);
        jBtnPrintSynthese.setFocusable(false);
        jBtnPrintSynthese.setRequestFocusEnabled(false);
        jBtnPrintSynthese.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jBtnPrintSyntheseActionPerformed(evt);
            }
        });
        jPanelPrint.add(jBtnPrintSynthese);

        jBtnPrintOperations.setBackground(new java.awt.Color(42, 187, 155));
        jBtnPrintOperations.setText("Journal des opérations");
        jBtnPrintOperations.setFocusPainted(false);
        jBtnPrintOperations.setFocusable(false);
        jBtnPrintOperations.setRequestFocusEnabled(false);
        jBtnPrintOperations.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jBtnPrintOperationsActionPerformed(evt);
            }
        });
        jPanelPrint.add(jBtnPrintOperations);

        jBtnPrintPayments.setBackground(new java.awt.Color(42, 187, 155));
        jBtnPrintPayments.setText("Journal des paiements");
        jBtnPrintPayments.setFocusPainted(false);
        jBtnPrintPayments.setFocusable(false);
        jBtnPrintPayments.setRequestFocusEnabled(false);
        jBtnPrintPayments.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jBtnPrintPaymentsActionPerformed(evt);
            }
        });
        jPanelPrint.add(jBtnPrintPayments);

        jBtnExportTurnoverExcel.setBackground(new java.awt.Color(42, 187, 155));
        jBtnExportTurnoverExcel.setText("Exporter le CA en Excel");
        jBtnExportTurnoverExcel.setFocusPainted(false);
        jBtnExportTurnoverExcel.setFocusable(false);
        jBtnExportTurnoverExcel.setRequestFocusEnabled(false);
        jBtnExportTurnoverExcel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jBtnExportTurnoverExcelActionPerformed(evt);
            }
        });
        jPanelPrint.add(jBtnExportTurnoverExcel);

        jBtnZCaisse.setBackground(new java.awt.Color(42, 187, 155));
        jBtnZCaisse.setText("Z Caisse");
        jBtnZCaisse.setFocusPainted(false);
        jBtnZCaisse.setFocusable(false);
        jBtnZCaisse.setRequestFocusEnabled(false);
        jBtnZCaisse.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jBtnZCaisseActionPerformed(evt);
            }
        });
        jPanelPrint.add(jBtnZCaisse);

        getContentPane().add(jPanelPrint, java.awt.BorderLayout.SOUTH);

        // The top bar holds paneMonth by default; init swaps it for a date picker in "day" and "j"
        // modes or hides it.
        jPanelFirst.setPreferredSize(new java.awt.Dimension(50, 40));
        jPanelFirst.setLayout(new java.awt.BorderLayout());

        paneMonth.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jComboYear.setPreferredSize(new java.awt.Dimension(100, 30));
        jComboYear.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jComboYearActionPerformed(evt);
            }
        });
        paneMonth.add(jComboYear);

        jComboMonth.setPreferredSize(new java.awt.Dimension(100, 30));
        jComboMonth.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jComboMonthActionPerformed(evt);
            }
        });
        paneMonth.add(jComboMonth);

        jPanelFirst.add(paneMonth, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanelFirst, java.awt.BorderLayout.PAGE_START);

        // setLocationRelativeTo(null) centres the 1000 by 500 dialog on the screen.
        setSize(new java.awt.Dimension(1000, 500));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Prints on a new single-thread executor so the event thread is not held while printing; any
     * exception is logged, not shown.
     */
    private void jBtnPrintActionPerformed(ActionEvent evt)
    {
        java.util.concurrent.Executors.newSingleThreadExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {

                try
                {
                    // A global period prints only its global closure report.
                    if (currentperiodeGlobal != null) // Part Z Global
                    {
                        // The end date is formatted once as text and parsed again into an Integer
                        // for the Decreaser, so dateFormatterInversed must yield digits only.
                        Decreaser decreaser = new Decreaser(dlSales, dateFormatterInversed.format(dateEnd),
                                "Rapport de caisse: " + title, null,
                                new Integer(dateFormatterInversed.format(dateEnd)));

                        String rapport_title = currentperiodeGlobal.getRapport_title() != null ? currentperiodeGlobal.getRapport_title() : RAPPORT_TITLE_Z_GLOBAL;

                        new PrinterHelper().printCloseCaisseGlobal(currentperiodeGlobal, marqueNF, dateStart, dateEnd, rapport_title,
                                decreaser, currentperiodeGlobal.getType_periode(), AppLocal.NUMBER_PRINT_Z);

                    } else
                    {
                        // Live figures need discounts and order-type data queried now, while a
                        // stored period received them in loadFinancialReportInfo; the order
                        // discount adds the "pourcentage" and "somme" types.
                        if (grandTotalPeriode == null || !grandTotalPeriode.isInsert_ficancial_infos())
                        {
                            totalDiscount = dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
                            totalDiscountOnLines = dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);
                            dataTypeOrders = dlStats.loadSatisticOrderByType(dateStart, dateEnd);
                            dataTypePlatformOrders = dlStats.loadPlatformOrdersByType(dateStart, dateEnd);
                        }

                        Decreaser decreaser = new Decreaser(dlSales, dateFormatterInversed.format(dateEnd),
                                "Rapport de caisse: " + title, null,
                                new Integer(dateFormatterInversed.format(dateEnd)));

                        // ordersCanceled and notesCanceled are filled only by
                        // loadFinancialReportInfo; on other paths they are passed as null.
                        new PrinterHelper().printCloseCaisseCenter(m_iSales, turnover, null, caCanceled, totalTaxes, payments, allTaxes,
                                users, caisse, marqueNF, dateStart, dateEnd, title, totalDiscount, totalDiscountOnLines, caisseZ,
                                ordersCanceled, null, dataTypeOrders, decreaser, xType, notesCanceled, dataTypePlatformOrders, groupedTaxes,
                                total_ht_taxable, total_ht_no_taxable);

                        // we want in this case, to print a rapport de Caisse and the rapport de cette période .  
                        if (grandTotalPeriode != null) // Part Z Jour, Z Mois, Z Année
                        {
                            // A stored period also prints its global report, fetched by period id
                            // and equipment list; nothing more is printed when the service returns
                            // null.
                            ZGlobalInfoDTO periodeGlobal = mZGlobalService.getZglobal(grandTotalPeriode.getId(), equipements_address);
                            if (periodeGlobal != null)
                            {
                                new PrinterHelper().printCloseCaisseGlobal(periodeGlobal, marqueNF, dateStart, dateEnd, RAPPORT_TITLE_Z_GLOBAL,
                                        decreaser, grandTotalPeriode.getTypePeriode(), AppLocal.NUMBER_PRINT_Z);
                            }
                        }

                    }
                } catch (Exception ex)
                {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }
        });
    }

    /**
     * Reloads in "month" mode when the year changes after init. In "a" mode jComboMonth stays
     * empty, so monthInfo is null and this handler does nothing.
     */
    private void jComboYearActionPerformed(ActionEvent evt)
    {
        if (!firstTime)
        {
            MonthInfo monthInfo = (MonthInfo) jComboMonth.getSelectedItem();
            // The selected year is cast and unboxed into the field before the checks run.
            year = (Integer) jComboYear.getSelectedItem();
            if (monthInfo != null && year != -1)
            {
                month = monthInfo.getId();
                try
                {
                    load(null, "month", null);
                } catch (Exception ex)
                {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Same reload as the year handler, triggered by a month change.
     */
    private void jComboMonthActionPerformed(ActionEvent evt)
    {
        if (!firstTime)
        {
            MonthInfo monthInfo = (MonthInfo) jComboMonth.getSelectedItem();
            year = (Integer) jComboYear.getSelectedItem();
            if (monthInfo != null && year > 0)
            {
                month = monthInfo.getId();
                try
                {
                    load(null, "month", null);
                } catch (Exception ex)
                {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Year handler for "a" mode: stores the chosen year and reloads the yearly report, once init
     * has finished.
     */
    private void changeYear()
    {
        if (!firstTime)
        {
            Integer myYear = (Integer) jComboYear.getSelectedItem();

            if (year > 0)
            {
                year = myYear;

                try
                {
                    load(null, "a", null);
                } catch (Exception ex)
                {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Prints the synthesis report off the event thread. The ranking queries run first; a failure
     * there is logged and printing still goes ahead with whatever lists were loaded, possibly
     * null.
     */
    private void jBtnPrintSyntheseActionPerformed(ActionEvent evt)
    {
        java.util.concurrent.Executors.newSingleThreadExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                List<RankCategory> m_resultCategories = null;
                List<RankProductDiver> itemsDivers = null;

                try
                {
                    itemsDivers = dlStats.getRankItemDivers(dateStart, dateEnd);

                    m_resultCategories = dlStats.getRankCategories(dateStart, dateEnd);
                    // One item-ranking query per category, attached to that category.
                    for (RankCategory m_resultCategory : m_resultCategories)
                    {
                        m_resultCategory.setRankProducts(dlStats.getRankItems(dateStart, dateEnd, m_resultCategory.getId()));

                    }
                } catch (Exception ex)
                {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

                try
                {

                    // Recomputed locally, shadowing the fields; the fields keep what the last
                    // closure print or loadFinancialReportInfo stored.
                    Double totalDiscount = (dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme"));
                    Double totalDiscountOnLines = dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);

                    Decreaser decreaser = new Decreaser(dlSales, dateFormatterInversed.format(dateEnd),
                            "Rapport de Synthese: " + title, null,
                            new Integer(dateFormatterInversed.format(dateEnd)));

                    // salesByUnit and unit come from the last load: the hourly series, or the
                    // series from the month or year query.
                    new PrinterHelper().printSynthesCaisse(unit, salesByUnit, m_resultCategories, itemsDivers, turnover, caCanceled, totalTaxes, payments,
                            allTaxes, users, caisse, marqueNF, dateStart, dateEnd, totalDiscount, totalDiscountOnLines, decreaser);
                } catch (Exception ex)
                {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * Two-step button. The first click swaps the report for three check boxes and relabels the
     * button with "Confirmer"; the second click, recognised by that text, prints the chosen
     * operation types. The check boxes exist only after the first click, and this text test keeps
     * the print branch from reading them earlier.
     */
    private void jBtnPrintOperationsActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (jBtnPrintOperations.getText().contains("Confirmer"))
        {
            // With nothing checked a warning shows for 4000 ms and nothing prints;
            // changeButtonStatus also disables the button in that state.
            if (!checkCanceled.isSelected() && !checkRefund.isSelected() && !checkSales.isSelected())
            {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "veuillez sélectionner au moin un type d'opération ", 4000, NPosition.BOTTOM_RIGHT);
            } else
            {
                try
                {

                    // Loads tickets of the checked types in the range; the status counts below are
                    // queried for all three statuses whatever is checked.
                    List<TicketInfo> allTicketZCaisse = dlSales.loadAllTicket(dateStart, dateEnd, checkSales.isSelected(),
                            checkCanceled.isSelected(), checkRefund.isSelected(), false);
                    PrinterHelper printer = new PrinterHelper();
                    int nbCaceled = dlSales.getNbOrderByStatus(dateStart, dateEnd, "cancel");
                    int nbSales = dlSales.getNbOrderByStatus(dateStart, dateEnd, "paid");
                    int nbRefund = dlSales.getNbOrderByStatus(dateStart, dateEnd, "Refund");
                    printer.printOperationsCaisse(allTicketZCaisse, dateStart, dateEnd, marqueNF, turnover, caCanceled, nbCaceled, nbSales, nbRefund, null);
                } catch (Exception ex)
                {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

        } else
        {
            // Builds the selection view in place of the report; the top bar is removed from the
            // dialog here.
            panelClose.removeAll();
            JPanel panelHeader = new JPanel();
            remove(jPanelFirst);

            panelHeader.setPreferredSize(new Dimension(800, 20));
            panelClose.add(panelHeader);
            labelTitle = new javax.swing.JLabel();

            labelTitle.setFont(AppLocal.FONT_ARIAL_BOLD_14);
            labelTitle.setText(" les types des operations du Journal ");

            panelHeader.add(labelTitle);

            JPanel salesPanel = new JPanel();

            salesPanel.setPreferredSize(new Dimension(800, 30));
            salesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            JPanel refundsPanel = new JPanel();

            refundsPanel.setPreferredSize(new Dimension(800, 30));
            refundsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            JPanel canselsPanel = new JPanel();

            canselsPanel.setPreferredSize(new Dimension(800, 30));
            canselsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            checkSales = new javax.swing.JCheckBox();
            checkSales.setText("Ventes");

            checkCanceled = new javax.swing.JCheckBox();
            checkCanceled.setText("Annulations");

            checkRefund = new javax.swing.JCheckBox();
            checkRefund.setText("Remboursements");
            // Refunds start checked, so the confirm button is usable before any change.
            checkRefund.setSelected(true);

            salesPanel.add(checkSales);
            canselsPanel.add(checkCanceled);
            refundsPanel.add(checkRefund);

            jBtnPrintOperations.setText("Confirmer l'impression des operations sélectionnés ");

            // Only the confirm button stays in the bottom row.
            jPanelPrint.removeAll();
            jPanelPrint.add(jBtnPrintOperations);

            panelClose.add(salesPanel);
            panelClose.add(canselsPanel);
            panelClose.add(refundsPanel);

            java.awt.event.ItemListener listenercheack = new java.awt.event.ItemListener()
            {
                @Override
                public void itemStateChanged(java.awt.event.ItemEvent evt)
                {
                    changeButtonStatus();
                }
            };

            checkSales.addItemListener(listenercheack);
            checkCanceled.addItemListener(listenercheack);
            checkRefund.addItemListener(listenercheack);

            panelClose.repaint();
            panelClose.revalidate();

        }

    }

    /**
     * Permet d'exporter le CA en un fichier Excel
     *
     * @param evt
     */
    private void jBtnExportTurnoverExcelActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Feeds the helper with the range and the figures from the last load, then picks the
        // detail sheet and the file name before exporting.
        ExportGeneratorHelper mEGH = new ExportGeneratorHelper(dateStart, dateEnd);
        mEGH.setDlStats(dlStats);
        mEGH.setDlSales(dlSales);
        mEGH.setTotal(turnover);
        mEGH.setNbOrders(m_iSales);
        mEGH.setTaxes(allTaxes);
        mEGH.setPayments(payments);
        mEGH.setzPeriod(period_value);
        mEGH.setMarqueNFC(marqueNF);
        mEGH.setGroupedTaxes(groupedTaxes);
        IZDetail zDetail = null;
        boolean showDetailTurnover = false;
        boolean showPeriode = false;

        // A stored period always asks for turnover detail. An "m" period first loads its daily
        // grand totals for ZMonthDetail, a "j" period gets ZDayDetail, and any other type leaves
        // zDetail null. A BasicException while loading the daily totals is logged and also leaves
        // zDetail null.
        if (grandTotalPeriode != null)
        {
            if (grandTotalPeriode.getTypePeriode().equals("m"))
            {  // Période de type mois
                try
                {
                    List<GrandTotalPeriode> grandTotauxJournalier = dlSales.getGrandTotauxJournalier(grandTotalPeriode.getId());
                    grandTotalPeriode.setGrandTotauxJournalier(grandTotauxJournalier);

                    mEGH.setGrandTotalPeriode(grandTotalPeriode);
                    zDetail = new ZMonthDetail(grandTotalPeriode);
                } catch (BasicException ex)
                {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            } else if (grandTotalPeriode.getTypePeriode().equals("j"))
            { // Période de type jour
                zDetail = new ZDayDetail(dlSales, dlStats);
            }
            showDetailTurnover = true;
        }

        // Runs after the stored-period block, so for an "m" global period its ZGlobalDetail, built
        // from that month's "j" periods, replaces any detail chosen above. Host names are passed
        // for every global period.
        if (currentperiodeGlobal != null)
        {
            if (currentperiodeGlobal.getType_periode().equals("m"))
            { // Période Mois
                /**
                 * Il faut recuperé la collection des periode de type j du mois
                 * de dateStart
                 */
                this.mZGlobalService = ZGlobalService.getInstance();
                System.out.println("+++++ equipements_address : " + equipements_address);
                List<ZGlobalInfoDTO> zGlobalDaily = this.mZGlobalService.getZglobal(currentperiodeGlobal.getId_periode(), "j",
                        equipements_address);
                currentperiodeGlobal.setzGloablDaily(zGlobalDaily);
                zDetail = new ZGlobalDetail(currentperiodeGlobal);
                showDetailTurnover = true;
            }
            mEGH.setZ_hosts_name(currentperiodeGlobal.getZ_host_name());
        }

        // With neither kind of period, the report is a live or closed-register one and gets day
        // detail.
        if (grandTotalPeriode == null && currentperiodeGlobal == null)
        {
            zDetail = new ZDayDetail(dlSales, dlStats);
            showDetailTurnover = true;
        }
        mEGH.setzDetail(zDetail);
        ExportTurnoverExcel mExportTurnoverExcel = new ExportTurnoverExcel();
        mExportTurnoverExcel.setComponentParent(null);
        String fileName = mDialogTitle;
        Boolean izForZCaisse = false;

        // The file name is the window title plus the period: the day for "caisse", "day" and "j",
        // month and year for "month" and "m", the year for "a". The three day types also mark the
        // export as for a closed register.
        if (xType != null) // c'est le cas d'un Z de caisse ou bien un X de caisse dans le calendrier
        {
            switch (xType)
            {
                case "caisse":
                    izForZCaisse = true;
                    fileName += " (" + DateUtils.formatDate(dateStart) + ")";
                    break;
                case "day":
                    izForZCaisse = true;
                    fileName += " (" + DateUtils.formatDate(dateStart) + ")";
                    break;
                case "j":
                    izForZCaisse = true;
                    fileName += " (" + DateUtils.formatDate(dateStart) + ")";
                    break;
                case "month":
                    fileName += " (" + DateUtils.formatMonth(dateStart) + " " + DateUtils.formatYear(dateStart) + ")";
                    break;

                case "m": // zMois
                    fileName += " (" + DateUtils.formatMonth(dateStart) + " " + DateUtils.formatYear(dateStart) + ")";
                    break;
                case "a": // zAnnee
                    fileName += " (" + DateUtils.formatYear(dateStart) + ")";
                    break;
                default:
                    break;
            }
        } else if (currentperiodeGlobal != null)
        {// Period Global
            // A global period without typeX is named by month and year for "m" and by day
            // otherwise.
            if (currentperiodeGlobal.getType_periode().equals("m"))
            { // Période Mois
                fileName += " (" + DateUtils.formatMonth(dateStart) + " " + DateUtils.formatYear(dateStart) + ")";
            } else
            { // période de type jour
                fileName += " (" + DateUtils.formatDate(dateStart) + ")";
            }
        } else
        {
            // Closed-register report: named by day, with the period column shown and the export
            // marked as for a closed register.
            showPeriode = true;
            izForZCaisse = true;
            fileName += " (" + DateUtils.formatDate(dateStart) + ")";
        }

        fileName += ".xlsx";

        mEGH.setIsForClosedCaisse(izForZCaisse);
        mExportTurnoverExcel.setFileName(fileName);
        mExportTurnoverExcel.setShowDetailTurnover(showDetailTurnover);
        mExportTurnoverExcel.setShowPeriode(showPeriode);

        // Lancer l'exportation
        String result = mExportTurnoverExcel.export(mEGH, true);

        // Success is notified unless export returned null or "canceled".
        if (result != null && !result.equals("canceled"))
        {
            try
            {
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Les données on été exporté avec succès !", 1500, NPosition.BOTTOM_RIGHT);
            } catch (Exception ex)
            {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

    }

    private void jBtnPrintPaymentsActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Runs the payment journal directly on the event thread, unlike the closure and synthesis
        // prints.
        printJournalPayments();
    }

    private void jBtnZCaisseActionPerformed(java.awt.event.ActionEvent evt)
    {
        exportZfile();
    }

    private void changeButtonStatus()
    {
        // Keeps the confirm button disabled while no operation type is checked.
        if (!checkCanceled.isSelected() && !checkRefund.isSelected() && !checkSales.isSelected())
        {
            jBtnPrintOperations.setEnabled(false);
        } else
        {
            jBtnPrintOperations.setEnabled(true);
        }
    }

    // Impression du journal des paiements
    private void printJournalPayments()
    {
        // Prints the payment journal for the range: tickets are loaded as for the operations
        // journal with only sales checked but the last flag true, and order counts for "cancel",
        // "paid" and "Refund" go with them.
        try
        {
            List<TicketInfo> allTicketZCaisse = dlSales.loadAllTicket(dateStart, dateEnd, true,
                    false, false, true);
            PrinterHelper printer = new PrinterHelper();
            int nbCaceled = dlSales.getNbOrderByStatus(dateStart, dateEnd, "cancel");
            int nbSales = dlSales.getNbOrderByStatus(dateStart, dateEnd, "paid");
            int nbRefund = dlSales.getNbOrderByStatus(dateStart, dateEnd, "Refund");
            printer.printPayments(allTicketZCaisse, dateStart, dateEnd, marqueNF, turnover, caCanceled, nbCaceled, nbSales, nbRefund, null);

        } catch (Exception ex)
        {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Copies the stored period's figures into the report fields, replacing the live queries for
     * "j", "m" and "a"; turnover comes from getCumul. The canceled tickets and notes are still
     * queried, over dateStart and dateEnd as they stand when this runs.
     */
    private void loadFinancialReportInfo() throws BasicException
    {
        this.payments = this.grandTotalPeriode.getPayments();
        this.m_iSales = this.grandTotalPeriode.getNumber_orders();
        this.caCanceled = this.grandTotalPeriode.getTurnover_canceled();
        this.allProduct = this.grandTotalPeriode.getNumber_products_sold();

        this.allTaxes = this.grandTotalPeriode.getTaxes();
        this.turnover = this.grandTotalPeriode.getCumul();
        this.totalDiscount = this.grandTotalPeriode.getTotal_discount();
        this.totalDiscountOnLines = this.grandTotalPeriode.getTotal_discount_lines();
        this.dataTypeOrders = this.grandTotalPeriode.getTypeOrders();

        this.groupedTaxes = this.grandTotalPeriode.getGtpTaxes();
        this.total_ht_taxable = this.grandTotalPeriode.getTotal_ht_taxable();
        this.total_ht_no_taxable = this.grandTotalPeriode.getTotal_ht_no_taxable();

        this.turnover_deliveroo = this.grandTotalPeriode.getTotal_orders_deliveroo();
        this.turnover_ubereat = this.grandTotalPeriode.getTurnover_ubereat();

        this.ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
        this.notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);

        this.dataTypePlatformOrders = this.grandTotalPeriode.getTypePlatformOrders();
    }

    /**
     * Writes the Z text file for the current report through ExportZFileHelper, named like the
     * spreadsheet export but ending in ".txt".
     */
    private void exportZfile()
    {
        String fileName = mDialogTitle;
         
        // Order-type data is queried now for live figures, while a stored period supplies it
        // through loadFinancialReportInfo; a query failure is logged and the last value is kept.
        if (this.grandTotalPeriode == null || !this.grandTotalPeriode.isInsert_ficancial_infos())
        {
            try
            {
                this.dataTypeOrders = this.dlStats.loadSatisticOrderByType(dateStart, dateEnd);
            } catch (BasicException ex)
            {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        }

        if (xType != null) // c'est le cas d'un Z de caisse ou bien un X de caisse dans le calendrier
        {
            switch (xType)
            {
                case "caisse":
                    fileName += " (" + DateUtils.formatDate(dateStart) + ")";
                    break;
                case "day":
                    fileName += " (" + DateUtils.formatDate(dateStart) + ")";
                    break;
                case "j":
                    fileName += " (" + DateUtils.formatDate(dateStart) + ")";
                    break;
                case "month":
                    fileName += " (" + DateUtils.formatMonth(dateStart) + " " + DateUtils.formatYear(dateStart) + ")";
                    break;

                case "m": // zMois
                    fileName += " (" + DateUtils.formatMonth(dateStart) + " " + DateUtils.formatYear(dateStart) + ")";
                    break;
                case "a": // zAnnee
                    fileName += " (" + DateUtils.formatYear(dateStart) + ")";
                    break;
                default:
                    break;
            }
        } else
        {
            // Without typeX, as for a closed register or a global period, the name carries the
            // formatted dateStart.
            fileName += " (" + DateUtils.formatDate(dateStart) + ")";
        }

        fileName += ".txt";

        // The helper receives gross turnover, order count, payments, taxes, order types, the
        // header period text and the file name.
        ExportZFileHelper mExportZFileHelper = new ExportZFileHelper(turnover, m_iSales, payments, allTaxes, dataTypeOrders, period_value, fileName);
        mExportZFileHelper.export();
    }

}
