/*
 * Runs the automatic daily, monthly and yearly closings of the till and builds the period reports
 * that follow them. Each closing sums HT and tax from dlSales.getTaxeByDate, copies the amounts
 * into a CaisseZ snapshot, writes a journal event, calls dlSales.closeCaisse with a period code
 * ("j", "m" or "a") and an end-of-period date, resets numbering, then archives through
 * ArchivageService. clotureCaisse runs on a background thread, decides which closings are due
 * through isClotured and isAfterHour, and tells listeners through "start_cloture" and
 * "end_cloture" events fired on the JavaFX thread. The report methods turn statistics queries into
 * an ordered label map for the synthesis email with an Excel attachment, or into a flat key map of
 * financial totals. One instance is shared through getInstance, and progress is also shared
 * through the global AppLocal flags.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.components.ProgressBarCustomized;
import com.telvozo.controllers.RootAppController;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicStats;
import com.telvozo.format.Formats;
import com.telvozo.models.RankCategory;
import com.telvozo.models.RankProduct;
import com.telvozo.models.RankProductDiver;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.admin.User;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.HourInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxLineTicket;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.ticket.TurnoverInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.HTMLBuilder;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.db.PostgreService;
import com.dorreria.db.connection.firebase.FirebaseService;
import com.brivevio.mailer.Email;
import com.brivevio.mailer.Mailer;

import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.orders.export.ExportGeneratorHelper;
import fr.brivevio.dorreria.orders.export.ExportTurnoverExcel;
import fr.brivevio.dorreria.orders.export.IZDetail;
import fr.brivevio.dorreria.orders.export.ZDayDetail;
import fr.brivevio.dorreria.services.ZGlobalService;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Holds the data access objects taken from the root app once at construction and reuses them for
 * every closing, report and update below.
 */
public class ClotureService {

    /**
     * Source of the till record, the tax lines and turnover used in each closing, and the target
     * of closeCaisse, resetNumber and updateGTP.
     */
    private DataLogicSales dlSales;
    /**
     * Used only to find the email recipients, the users holding permission "5".
     */
    private DataLogicAdmin dlUser;
    /**
     * Backs every period query in the synthesis email and the financial report; the constructor
     * also hands it to dlSales.
     */
    private DataLogicStats dlStats;
    /**
     * Gives access to item data (isClotured, isFirstDay, isFirstMonth, grand totals) and to the
     * screens shown after an automatic closing.
     */
    private JRootApp m_appview;
    private LocalDate date_purge;
    /**
     * Listeners registered here receive the "start_cloture" and "end_cloture" events from
     * clotureCaisse; the old and new values are always null, so only the property name carries
     * meaning.
     */
    private PropertyChangeSupport support;

    /**
     * Listeners added here are called on the JavaFX thread, because clotureCaisse fires through
     * Platform.runLater.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    /**
     * Removes a listener added through addPropertyChangeListener; events already queued with
     * Platform.runLater can still reach it.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }
    /**
     * Created by the first getInstance call; later calls return it as it is.
     */
    private static ClotureService m_instance = null;
    /**
     * Assigned from ZGlobalService.getInstance at the end of each clotureCaisse run before a
     * "borne" entry is recorded.
     */
    private ZGlobalService mZGlobalService;
    /**
     * Fetched again from PostgreService.getInstance each time online statistics are sent, only
     * when AppLocal.IS_STATS_ONLINE_ENABLED is set.
     */
    private PostgreService mPostgreService = null;
    /**
     * Fetched from FirebaseService.getInstance after each automatic closing to upload the
     * archives.
     */
    private FirebaseService mFirebaseService = null;

    /**
     * Both dlSales and this service get the stats object from the root app, so they share the same
     * one. The admin data logic is looked up as a bean by its class name and cast, so a bean of
     * another type would throw a ClassCastException here. The PropertyChangeSupport is created
     * last, with this instance as the event source.
     */
    private ClotureService(DataLogicSales dlSales, JRootApp m_appview) {
        this.dlSales = dlSales;
        this.dlStats = m_appview.getM_dlStats();
        this.dlUser = (DataLogicAdmin) m_appview.getBean("com.telvozo.pos.admin.DataLogicAdmin");
        this.m_appview = m_appview;
        this.dlSales.setDlStats(m_appview.getM_dlStats());
        support = new PropertyChangeSupport(this);

    }

    /**
     * Only the first call's arguments are used; any dlSales or app view passed on a later call is
     * ignored because the existing instance is returned unchanged.
     */
    public static ClotureService getInstance(DataLogicSales dlSales, JRootApp m_appview) {
        // initialisation utilise une fois.
        if (m_instance == null) {
            m_instance = new ClotureService(dlSales, m_appview);
        }

        return m_instance;
    }

    /**
     * Daily closing, synchronized so two daily closings cannot interleave on the shared instance.
     * It raises AppLocal.CLOTURE_PERIODE first, then computes the totals, closes the till with
     * period code "j" for the previous day and archives that day. The progress dialog exists only
     * when show_progress_bar is true, so every progress step is guarded by a null check.
     */
    public synchronized void closeCaisseAutomatiqueDay(boolean show_progress_bar) throws BasicException {
        System.out.println("+++++++++++++ close automoatically 3");
        AppLocal.CLOTURE_PERIODE = true;
        ProgressBarCustomized barCustomized = null;

        if (show_progress_bar) {
            barCustomized = new ProgressBarCustomized("Cloture Journalière", 2);
        }
        // Dialog and bar are both null when no progress bar was requested; the rest of the method
        // relies on these nulls to skip all UI updates.
        JDialog dialog = barCustomized != null ? barCustomized.getDialogueProgressBar() : null;
        JProgressBar pb = barCustomized != null ? barCustomized.getPb() : null;

        if (pb != null) {
            pb.setValue(1);
            pb.setString("Calcule en cours ...");

        }

        // HT and tax are summed over the current tax lines; for example lines of HT 10.00/tax 2.00
        // and HT 5.00/tax 0.275 give htAmount 15.00 and taxAmount 2.275.
        double htAmount = 0.0, taxAmount = 0.0;
        // Everything before the try block runs unguarded, so a BasicException or a null till
        // record raises an exception to the caller here instead of being logged.
        CaisseInfo caisse = dlSales.getCaisse(AppLocal.token);
        List<TaxeLine> allTaxes = new ArrayList<>();
        List<TaxeLine> taxes = dlSales.getTaxeByDate();
        allTaxes.addAll(taxes);
        for (TaxeLine allTaxe : allTaxes) {
            htAmount += allTaxe.getHt();
            taxAmount += allTaxe.getTax();
        }
        double fondClose = 0.0;
        // Turnover is asked from the till's opening date, whereas the monthly and yearly closings
        // call getCA without a date.
        double caNet = dlSales.getCA(caisse.getDateOpen());
        // The automatic closing is stamped with the current time, the maintenance user "0" and a
        // closing cash amount of zero.
        caisse.setDateClose(new Date());
        caisse.setUser_close(new UserInfo("0", "User Maintenance", 1));
        caisse.setFondClose(fondClose);
        // The Z snapshot copies the till's dates and id; its TTC amount is the turnover from
        // getCA, not the sum of htAmount and taxAmount.
        CaisseZ caisseZ = new CaisseZ();

        caisseZ.setDateClose(caisse.getDateClose());
        caisseZ.setDateOpen(caisse.getDateOpen());
        caisseZ.setCaisse(caisse.getId());
        caisseZ.setUser_close_id("0");

        caisseZ.setUser_open_id("0");
        caisseZ.setHtAmount(htAmount);

        caisseZ.setTaxAmount(taxAmount);
        caisseZ.setTtcAmount(caNet);

        if (pb != null) {
            pb.setValue(10);
            pb.setString("Traitement de fond de caisse en cours ...");
        }

        try {

            // The journal event is written before closeCaisse, so it exists even when the closing
            // itself fails later in this block.
            Journal.writeToJET(new Event(170, "Traitement de fond de caisse", "0", "fon de caisse", new Date().getTime(), "" + caisseZ.getTtcAmount()));
            // The end of the period is the previous day: one day is subtracted from now, then
            // hours, minutes and seconds are set to zero, keeping the milliseconds of the current
            // time.
            Date dateFinPeriode = new Date();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFinPeriode);
            calendar.add(Calendar.DATE, -1);

            dateFinPeriode = calendar.getTime();

            dateFinPeriode.setHours(0);
            dateFinPeriode.setMinutes(0);
            dateFinPeriode.setSeconds(0);
            if (pb != null) {
                pb.setValue(20);
                pb.setString("cloture de la caisse en cours ...");
            }

            // Closes the till for period "j" with the Z snapshot, the tax lines and user "0", up
            // to the start of the previous day.
            dlSales.closeCaisse(caisse, caisseZ, "j", allTaxes, "0", dateFinPeriode);

            // Ticket numbering is reset only after the first day; on the first day the counters
            // are kept.
            boolean first_day = AppLocal.dlItems.isFirstDay();
            if (!first_day) {
                dlSales.resetNumber();
            }

            // calendar.getTime returns a new Date from the unchanged calendar, so the zeroing done
            // on the earlier Date does not carry over and must be repeated before archiving.
            dateFinPeriode = calendar.getTime();
            dateFinPeriode.setHours(0);
            dateFinPeriode.setMinutes(0);
            dateFinPeriode.setSeconds(0);

            if (pb != null) {
                pb.setValue(80);
                pb.setString("Archivage en cours ...");
            }

            // Archiving runs with the item data of the app view and user "0", for period "j" and
            // the same day passed to closeCaisse.
            ArchivageService archivageUtils = new ArchivageService(dlSales, m_appview.getM_dlItems(), "0");
            archivageUtils.archivRecursive("j", dateFinPeriode);

            if (pb != null) {
                pb.setValue(80);
                pb.setString("Fin d'archivage ...");
            }

        } catch (Exception ex) {
            // Any failure in the closing, numbering or archiving is only logged; the method still
            // finishes the bar and disposes the dialog, and the caller gets no exception.
            LogToFile.log("severe", null, ex);
        }
        if (pb != null) {
            pb.setValue(100);
        }
        if (dialog != null) {
            dialog.dispose();
        }

    }

    /**
     * Monthly closing, same sequence as the daily one but not synchronized: it also marks the till
     * as no longer open, asks turnover without a start date, always resets numbering, and uses
     * period code "m" with a date one month back.
     */
    public void closeCaisseAutomatiqueMonth(boolean show_progress_bar) throws BasicException {
        System.out.println("+++++++ cloture mensuel");
        // date_purge becomes one month and one day before today; run on the 15th, it is the 14th
        // of the previous month.
        date_purge = LocalDate.now();
        date_purge = date_purge.minusMonths(1);
        date_purge = date_purge.minusDays(1);

        ProgressBarCustomized barCustomized = null;

        if (show_progress_bar) {
            barCustomized = new ProgressBarCustomized("Cloture Mensuelle", 2);
        }
        JDialog dialog = barCustomized != null ? barCustomized.getDialogueProgressBar() : null;
        JProgressBar pb = barCustomized != null ? barCustomized.getPb() : null;

        if (pb != null) {
            pb.setValue(1);
            pb.setString("Calcule en cours ...");
        }

        // Same HT and tax accumulation as the daily closing, over the lines from getTaxeByDate.
        double htAmount = 0.0, taxAmount = 0.0;

        List<TaxeLine> allTaxes = new ArrayList<>();
        List<TaxeLine> taxes = dlSales.getTaxeByDate();
        allTaxes.addAll(taxes);
        for (TaxeLine allTaxe : allTaxes) {
            htAmount += allTaxe.getHt();
            taxAmount += allTaxe.getTax();
        }
        double fondClose = 0.0;
        // Turnover here comes from getCA with no start date.
        double caNet = dlSales.getCA();
        CaisseInfo caisse = dlSales.getCaisse(AppLocal.token);
        // Only the monthly and yearly closings mark the till as closed; the daily one leaves its
        // open flag as it was.
        caisse.setOuverte(false);
        caisse.setDateClose(new Date());
        caisse.setUser_close(new UserInfo("0", "User Maintenance", 1));
        caisse.setFondClose(fondClose);
        CaisseZ caisseZ = new CaisseZ();

        caisseZ.setDateClose(caisse.getDateClose());
        caisseZ.setDateOpen(caisse.getDateOpen());
        caisseZ.setCaisse(caisse.getId());
        caisseZ.setUser_close_id("0");

        caisseZ.setUser_open_id("0");
        caisseZ.setHtAmount(htAmount);

        caisseZ.setTaxAmount(taxAmount);
        caisseZ.setTtcAmount(caNet);

        try {
            if (pb != null) {
                pb.setValue(10);
                pb.setString("Traitement de fond de caisse en cours ...");
            }

            Journal.writeToJET(new Event(170, "Traitement de fond de caisse", "0", "fon de caisse", new Date().getTime(), "" + caisseZ.getTtcAmount()));
            // The end of the month period keeps the current time of day; Calendar clamps the day,
            // so a run on the 31st gives the 30th when the previous month has only 30 days.
            Date dateFinPeriode = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFinPeriode);
            calendar.add(Calendar.MONTH, -1);
            dateFinPeriode = calendar.getTime();
            if (pb != null) {
                pb.setValue(15);
                pb.setString("cloture de la caisse en cours ...");
            }
            // Closes the till for period "m" up to the date one month back.
            dlSales.closeCaisse(caisse, caisseZ, "m", allTaxes, "0", dateFinPeriode);

            // Unlike the daily closing, numbering is reset without checking for a first period.
            dlSales.resetNumber();

            if (pb != null) {
                pb.setValue(60);
                pb.setString("Archivage en cours ...");
            }
            // Prints the archive date on standard output as a trace.
            System.out.println("++++++++++++++ dateFinPeriode archive : " + dateFinPeriode);
            ArchivageService archivageUtils = new ArchivageService(dlSales, m_appview.getM_dlItems(), "0");
            // Archives the month ending at dateFinPeriode with the same ArchivageService setup as
            // the daily closing.
            archivageUtils.archivRecursive("m", dateFinPeriode);

            if (pb != null) {
                pb.setValue(90);
                pb.setString("Fin d'archivage");
            }

        } catch (Exception ex) {

            // Failures inside the monthly closing are logged and swallowed, so the dialog is still
            // closed below.
            LogToFile.log("severe", null, ex);
        }
        if (pb != null) {
            pb.setValue(100);
        }
        if (dialog != null) {
            dialog.dispose();
        }
    }

    /**
     * Yearly closing, which always shows the progress dialog, so the bar and dialog are used
     * without null checks; otherwise it repeats the monthly sequence with period code "a".
     */
    public void closeCaisseAutomatiqueYear() throws BasicException {
        ProgressBarCustomized barCustomized = new ProgressBarCustomized("Clotures Annuelle", 2);
        JDialog dialog = barCustomized.getDialogueProgressBar();
        JProgressBar pb = barCustomized.getPb();

        pb.setValue(1);
        pb.setString("Calcule en cours ...");

        double htAmount = 0.0, taxAmount = 0.0;
        List<TaxeLine> allTaxes = new ArrayList<>();
        List<TaxeLine> taxes = dlSales.getTaxeByDate();
        allTaxes.addAll(taxes);
        // HT and tax are summed the same way as in the other closings.
        for (TaxeLine allTaxe : allTaxes) {
            htAmount += allTaxe.getHt();
            taxAmount += allTaxe.getTax();
        }
        double fondClose = 0.0;
        double caNet = dlSales.getCA();
        CaisseInfo caisse = dlSales.getCaisse(AppLocal.token);
        // Marks the till as closed, stamped with the maintenance user "0" and a closing cash
        // amount of zero.
        caisse.setOuverte(false);
        caisse.setDateClose(new Date());
        caisse.setUser_close(new UserInfo("0", "User Maintenance", 1));
        caisse.setFondClose(fondClose);
        CaisseZ caisseZ = new CaisseZ();

        caisseZ.setDateClose(caisse.getDateClose());
        caisseZ.setDateOpen(caisse.getDateOpen());
        caisseZ.setCaisse(caisse.getId());
        caisseZ.setUser_close_id("0");

        caisseZ.setUser_open_id("0");
        caisseZ.setHtAmount(htAmount);

        caisseZ.setTaxAmount(taxAmount);
        caisseZ.setTtcAmount(caNet);

        try {

            pb.setValue(10);
            pb.setString("Traitement de fond de caisse en cours ...");

            Journal.writeToJET(new Event(170, "Traitement de fond de caisse", "0", "fon de caisse", new Date().getTime(), "" + caisseZ.getTtcAmount()));
            // One year is subtracted keeping day and time; Calendar clamps a 29 February to 28
            // February in a non-leap year.
            Date dateFinPeriode = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFinPeriode);
            calendar.add(Calendar.YEAR, -1);
            dateFinPeriode = calendar.getTime();

            pb.setValue(20);
            pb.setString("cloture de la caisse en cours ...");

            // Closes the till for period "a" with the collected tax lines and user "0".
            dlSales.closeCaisse(caisse, caisseZ, "a", allTaxes, "0", dateFinPeriode);

            // Numbering is reset for the new year, then the period is archived.
            dlSales.resetNumber();

            pb.setValue(80);
            pb.setString("Archivage en cours ...");

            ArchivageService archivageUtils = new ArchivageService(dlSales, m_appview.getM_dlItems(), "0");
            // Archives the year ending at dateFinPeriode.
            archivageUtils.archivRecursive("a", dateFinPeriode);

            pb.setValue(80);
            pb.setString("Fin d'archivage ...");

        } catch (Exception ex) {

            // Errors are logged only; the dialog is still disposed below.
            LogToFile.log("severe", null, ex);
        }

        // The dialog is disposed whether the closing succeeded or was logged as failed.
        pb.setValue(100);
        dialog.dispose();

    }

    /**
     * Sends the synthesis report of a period by email, only when AppLocal.EMAIL_SYNTHESE is set.
     * It gathers payments, order count, cancelled turnover, taxes, per-user turnover, hourly sales
     * and product rankings, builds the ordered label map with getSynthesCaisseMap, exports an
     * Excel file through ExportGeneratorHelper and ExportTurnoverExcel, and mails both to users
     * holding permission "5". Any exception is logged and nothing is sent.
     */
    public void sendStatistiqueEmail(Date dateStart, Date dateEnd, String title) {

        if (AppLocal.EMAIL_SYNTHESE) {
            try {

                List<PaymentLine> payments = dlStats.loadPaymentBetween(dateStart, dateEnd);
                Integer m_iSales = dlStats.getNbOrderBetween(dateStart, dateEnd);
                double caCanceled = dlStats.getCACanceledByCaisseId(dateStart, dateEnd);
                List<TaxeLine> taxes = dlStats.getTaxeByDateBetween(dateStart, dateEnd);
                List<UserCaisseInfo> users = dlSales.getCAbyUser(dateStart, dateEnd);
                List<HourInfo> salesByHour = dlStats.loadSatisticByHour(dateStart, dateEnd);
                // Hourly sales are copied into the generic list and the unit is set to "h", so
                // getSynthesCaisseMap labels the rows as hours.
                List<TurnoverInfo> salesByUnit = new ArrayList<>();
                String unit;

                salesByUnit.clear();
                salesByUnit.addAll(salesByHour);

                unit = "h";

                List<RankProductDiver> items_divers = dlStats.getRankItemDivers(dateStart, dateEnd);

                List<RankCategory> m_resultCategories = dlStats.getRankCategories(dateStart, dateEnd);

                // Each category's product ranking is fetched with its own query, one per category,
                // before the map is built.
                for (RankCategory m_resultCategory : m_resultCategories) {
                    m_resultCategory.setRankProducts(dlStats.getRankItems(dateStart, dateEnd, m_resultCategory.getId()));
                }

                // The order discount is the sum of the "pourcentage" and "somme" discount types;
                // line discounts are kept apart.
                Double totalDiscount = dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
                Double totalDiscountOnLines = dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);

                double caBrut = 0.0, tvas = 0.0, caNet = 0.0;

                List<TaxeLine> allTaxes = new ArrayList<>();

                // A null tax list is treated as empty, giving zero HT and tax.
                if (taxes != null) {
                    allTaxes.addAll(taxes);
                }
                for (TaxeLine allTaxe : allTaxes) {
                    caBrut += allTaxe.getHt();
                    tvas += allTaxe.getTax();
                }
                // The total turnover is the sum of the per-user totals, so the report's total
                // equals the sum of its employee rows rather than HT plus tax.
                for (UserCaisseInfo user : users) {
                    caNet += user.getTotal();
                }

                // The till passed is the current one looked up by AppLocal.token, which supplies
                // the opening and closing cash rows.
                LinkedHashMap<String, String> data = getSynthesCaisseMap(unit, salesByUnit, m_resultCategories, items_divers, caNet, caCanceled, tvas, payments, allTaxes, users, dlSales.getCaisse(AppLocal.token), MarqueNFC.fetchOrStore(dlSales), dateStart, dateEnd, totalDiscount, totalDiscountOnLines);

                // The export helper gets the same period, totals, taxes and payments as the mail
                // body, a daily Z detail and the closed-till flag, and must be fully configured
                // before loadData is called.
                ExportGeneratorHelper mEGH = new ExportGeneratorHelper(dateStart, dateEnd);

                mEGH.setDlStats(dlStats);
                mEGH.setDlSales(dlSales);
                mEGH.setTotal(caNet);
                mEGH.setNbOrders(m_iSales);
                mEGH.setTaxes(allTaxes);
                mEGH.setPayments(payments);
                mEGH.setzPeriod("");
                mEGH.setMarqueNFC(MarqueNFC.fetchOrStore(dlSales));

                IZDetail mZdetail;

                mZdetail = new ZDayDetail(dlSales, dlStats);

                mEGH.setzDetail(mZdetail);

                mEGH.setIsForClosedCaisse(true);

                mEGH.loadData();

                ExportTurnoverExcel mExportTurnoverExcel = new ExportTurnoverExcel();
                mExportTurnoverExcel.setComponentParent(null);
                mExportTurnoverExcel.setShowDetailTurnover(true);

                String $resultExportFile;

                // The workbook goes to a temporary directory under a name made of the title and
                // the formatted start date, for example "Z (start date).xlsx" for the title "Z".
                mExportTurnoverExcel.setTemporaryDirectoryOutput();

                String fileName = title + " (" + DateUtils.formatDate(dateStart) + ")" + ".xlsx";
                mExportTurnoverExcel.setFileName(fileName);
                // export returns the written path, or "canceled" or null when nothing usable was
                // produced; the attachment check below handles all three.
                $resultExportFile = mExportTurnoverExcel.export(mEGH, false);

                Email email = new Email();

                email.setFromAddress("DorreRia", "no-reply@pos-mailer.example");

                // Recipients are users with permission "5"; null entries and users with an empty
                // email are skipped.
                List<User> receipts = dlUser.getUsersHavingPermission("5");

                receipts.stream().filter((User receipt) -> (receipt != null && !receipt.getEmail().isEmpty())).forEachOrdered((receipt) -> {
                    email.addRecipient(receipt.getName(), receipt.getEmail(), Message.RecipientType.TO);
                });

                // Without any recipient no mail is built or sent, although the Excel file has
                // already been exported.
                if (!email.getRecipients().isEmpty()) {
                    HTMLBuilder emailHtml = new HTMLBuilder("Rapport du Synthèse: " + title, data, null);
                    email.setTextHTML(emailHtml.toString());

                    email.setSubject("Rapport du Synthèse: " + title + " de " + PrinterHelper.dateFormatterFull.format(dateStart) + " à " + PrinterHelper.dateFormatterFull.format(dateEnd));

                    // The file is attached only when the returned path names an existing regular
                    // file and is not "canceled".
                    if ($resultExportFile != null && !$resultExportFile.equals("canceled") && (new File($resultExportFile).exists() && !(new File($resultExportFile)).isDirectory())) {
                        DataSource sourceFile = new FileDataSource($resultExportFile);
                        email.addAttachment(fileName, sourceFile);
                    }

                    System.out.println("before send mail");

                    // Sending goes through Mailer.sendMailParametred; failures end in the catch
                    // below.
                    Mailer.sendMailParametred(email);
                }
            } catch (Exception ex) {
                // Every failure in the data gathering, export or sending is logged with its
                // message, and the method returns normally.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

    }

    /**
     * Builds the ordered label-to-value map of the synthesis report. A LinkedHashMap keeps
     * insertion order, so sections appear as inserted; an empty value marks a heading row. Because
     * labels are the keys, a repeated label overwrites the earlier value but keeps its first
     * position: two products with the same quantity and name in different categories collapse into
     * one row. Extra spaces in headings such as " TVA " keep them apart from rows such as "TVA
     * 20%".
     */
    public LinkedHashMap<String, String> getSynthesCaisseMap(String chiffePerUnit, List<TurnoverInfo> salesByUnit, List<RankCategory> categories, List<RankProductDiver> items_divers, double caNet, double caCanceld, double tvas, List<PaymentLine> payments, List<TaxeLine> taxes, List<UserCaisseInfo> users, CaisseInfo caisse, MarqueNFC marqueNF, Date dateStart, Date dateEnd, Double discountOrders, Double discountOnLines) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();

        data.put("Journal de synthèse", "");
        data.put(" Période de " + PrinterHelper.dateFormatterFull.format(dateStart), "");
        data.put(" à " + PrinterHelper.dateFormatterFull.format(dateEnd), "");
        data.put("Chiffre d'affaire par mode de paiement", "");

        // "Avoir" payments are split by sign: a positive value goes to "Avoir Encaissé", zero or
        // negative to "Avoir Décaissé"; other types use their own name as label.
        for (PaymentLine paymentLine : payments) {
            if (!paymentLine.getM_PaymentType().equals("Avoir")) {
                data.put(paymentLine.getM_PaymentType(), Formats.CURRENCY.formatValue(paymentLine.getM_PaymentValue()));
            } else {
                if (paymentLine.getM_PaymentValue() > 0) {
                    data.put("Avoir Encaissé", Formats.CURRENCY.formatValue(paymentLine.getM_PaymentValue()));
                } else {
                    data.put("Avoir Décaissé", Formats.CURRENCY.formatValue(paymentLine.getM_PaymentValue()));
                }
            }
        }

        // Each category adds a heading with its turnover, followed by one row per product labelled
        // "quantity * name".
        for (RankCategory categorie : categories) {
            data.put(categorie.getName() + " : " + categorie.getTurnover(), "");

            for (RankProduct rankProduct : categorie.getRankProducts()) {
                data.put(rankProduct.getQuantity() + " * " + rankProduct.getName(), rankProduct.getTurnover());
            }
        }

        // The miscellaneous products' turnover is summed first so the heading can show the total
        // before its rows; lines of 3.50 and 6.50 give a heading of 10.00.
        if (items_divers != null && items_divers.size() > 0) {
            double divers_turnover = 0;
            for (RankProductDiver items_diver : items_divers) {
                divers_turnover += items_diver.getTurnover();
            }

            data.put("Produits Divers : " + AppVarUtils.printPrice(divers_turnover), "");

            for (RankProductDiver items_diver : items_divers) {
                data.put(AppVarUtils.printMultiply(items_diver.getQuantity()) + " * " + items_diver.getName(), AppVarUtils.printPrice(items_diver.getTurnover()));
            }

        }

        data.put("Chiffre d'affaire par employé", "");

        // One row per employee, labelled with the user name and showing the user's printed total.
        for (UserCaisseInfo user : users) {
            data.put(user.getName(), user.printTotal());
        }

        // The unit code chooses the heading: "h" gives heure, "j" gives jour, and any other value
        // gives mois.
        data.put(" Chiffre d'affaire par " + (chiffePerUnit.equals("h") ? "heure" : (chiffePerUnit.equals("j") ? "jour" : "mois")) + "  ", "");

        for (TurnoverInfo entry : salesByUnit) {
            Integer key = entry.getIndex();
            Double value = entry.getturnover();
            // Row labels follow the unit: index 7 gives "7h" for "h", "Le 7 " plus the start
            // date's month name for "j" (getMonth is zero-based, hence +1), and otherwise the
            // month name of the index itself.
            String numberUnit = chiffePerUnit.equals("h") ? (key + "h") : (chiffePerUnit.equals("j") ? ("Le " + key + " " + DateUtils.getNameOfMonth(dateStart.getMonth() + 1)) : DateUtils.getNameOfMonth(key));
            data.put(numberUnit, Formats.CURRENCY.formatValue(value));
        }

        data.put(" TVA ", ""); //TVA A REVERSER AU SERVICE FISCALE
        // The total tax comes first, then one row per tax line named after the tax.
        data.put("TVA à reverser ", Formats.CURRENCY.formatValue(tvas));
        for (TaxeLine taxe : taxes) {
            data.put("TVA " + taxe.getName(), Formats.CURRENCY.formatValue(taxe.getTax()));
        }

        data.put(" Réduction et promotions ", "");
        data.put("Réductions sur les commandes ", Formats.CURRENCY.formatValue(discountOrders));
        data.put("Réductions sur les articles ", Formats.CURRENCY.formatValue(discountOnLines));

        data.put(" Résumé ", "");
        data.put("Chiffre d'affaire total  ", Formats.CURRENCY.formatValue(caNet));
        data.put("Chiffre d'affaire Annulé ", Formats.CURRENCY.formatValue(caCanceld));
        // Opening cash appears only when it is above zero; closing cash only when above zero and
        // the till's opening date is before its closing date.
        if (caisse != null && caisse.getFondCaisse() > 0) {
            data.put("Fond de caisse à l'ouverture ", Formats.CURRENCY.formatValue(caisse.getFondCaisse()));
        }
        if (caisse != null && caisse.getFondClose() > 0 && caisse.getDateOpen().before(caisse.getDateClose())) {
            data.put("Fond de caisse à la fermeture ", Formats.CURRENCY.formatValue(caisse.getFondClose()));
        }

        return data;
    }

    /**
     * Runs the daily closing when the previous day has no "j" closing yet, with a progress dialog.
     * After closing it queues the online statistics send and the archive upload, then either shows
     * the kiosk screen (borne true) or closes the app view, without waiting for the upload.
     * Exceptions from the closing path are logged.
     */
    public synchronized void doClotureAutomatique(Date now, boolean borne) {
        // cloture automatique
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DATE, -1);
        if (!m_appview.getM_dlItems().isClotured("j", cal.getTime())) {
            try {
                System.out.println("+++++++++++++ close automoatically 2");
                closeCaisseAutomatiqueDay(true);

                // The executor only posts the upload to the JavaFX thread with Platform.runLater,
                // so the Postgres send and Firebase upload run on the JavaFX thread, not on the
                // executor's thread.
                ExecutorService exec = Executors.newSingleThreadExecutor();
                exec.execute(() -> {
                    Platform.runLater(() -> {
                        try {
                            // The Postgres send depends on AppLocal.IS_STATS_ONLINE_ENABLED; the
                            // Firebase archive upload runs whenever this task runs.
                            if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                                mPostgreService = PostgreService.getInstance();
                                mPostgreService.SendDataToPostgree();
                            }
                            mFirebaseService = FirebaseService.getInstance();
                            mFirebaseService.uploadAllNF525Archives();
                        } catch (Exception ex1) {
                            LogToFile.log("severe", ex1.getMessage(), ex1);
                        }

                    });

                });

                cal.setTime(now);
                // borne selects the next screen: the kiosk check when true, closing the app view
                // when false.
                if (borne) {
                    m_appview.checkbeforeshowborne();
                } else {
                    m_appview.closeAppView();
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * Same as doClotureAutomatique, except that after the closing it always shows the
     * self-checkout screen without Cashlogy.
     */
    public synchronized void doClotureAutomatiqueSelfCheckout(Date now) {
        // cloture automatique
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DATE, -1);
        // The check is made against the previous day, so a closing already recorded for it skips
        // everything including the screen change.
        if (!m_appview.getM_dlItems().isClotured("j", cal.getTime())) {
            try {
                System.out.println("+++++++++++++ close automoatically 2");
                closeCaisseAutomatiqueDay(true);

                ExecutorService exec = Executors.newSingleThreadExecutor();
                exec.execute(() -> {
                    Platform.runLater(() -> {
                        try {
                            if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                                mPostgreService = PostgreService.getInstance();
                                mPostgreService.SendDataToPostgree();
                            }
                            mFirebaseService = FirebaseService.getInstance();
                            mFirebaseService.uploadAllNF525Archives();
                        } catch (Exception ex1) {
                            LogToFile.log("severe", ex1.getMessage(), ex1);
                        }

                    });

                });

                cal.setTime(now);
                m_appview.showSelfcheckoutWithoutCashlogy();

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Tells whether a daily closing is due. It is due when DateUtils reports today past the given
     * hour; otherwise it is due only when more than 30 whole hours have passed since the timestamp
     * of the last daily grand total. With no daily grand total yet, or on a BasicException, it
     * answers false.
     */
    public boolean isAfterHour(Date today, int hour) {

        if (DateUtils.isAfterHour(today, hour)) {
            return true;

        }

        // sinon, la cloture est due si plus de 30 heures se sont ecoulees depuis la derniere cloture journaliere
        try {
            GrandTotalPeriode lastGrandTotalPeriode = m_appview.getM_dlItems().getLastGrandTotalPeriode("j");
            if (lastGrandTotalPeriode == null) {
                return false;
            }

            // The gap is truncated to whole hours: 30 hours 59 minutes gives 30 and answers false,
            // 31 hours gives 31 and answers true.
            long diff = today.getTime() - lastGrandTotalPeriode.getTimestampGDH().getTime();
            long HoursDiff = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);

            if (HoursDiff <= 30) {
                return false;
            } else {
                return true;
            }
        } catch (BasicException ex) {
            // Errors are logged under the RootAppController logger name, then the method falls
            // through to false.
            Logger.getLogger(RootAppController.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * Starts a background thread that runs the due closings, then synchronises online data,
     * records a "borne" Z global entry and uploads the archives. Both closings run without
     * progress dialogs. START_CLOTURE and the "start_cloture" event are raised before the first
     * closing, and "end_cloture" is fired at the end of every run, also when no closing was due
     * and no start event was sent.
     */
    public void clotureCaisse(boolean borne) {

        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        cal.setTime(today);
        // cal starts at yesterday for the daily check; the thread reuses the same Calendar and
        // resets it for the monthly check.
        cal.add(Calendar.DATE, -1);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The daily closing needs three conditions: not the first day, no "j" closing for
                // yesterday, and isAfterHour(today, 6).
                if (!m_appview.getM_dlItems().isFirstDay()
                        && !m_appview.getM_dlItems().isClotured("j", cal.getTime())
                        && isAfterHour(today, 6)) {
                    AppLocal.START_CLOTURE = true;
                    // Listeners are notified on the JavaFX thread, so they may update the UI
                    // directly.
                    Platform.runLater(() -> ClotureService.this.support.firePropertyChange("start_cloture", null, null));
                    try {
                        System.out.println("++++++++++++++++ cloture day");
                        closeCaisseAutomatiqueDay(false);

                    } catch (Exception ex) {
                        LogToFile.log("severe", null, ex);
                    }
                }

                cal.setTime(today);
                // The monthly check looks one month back from today: not the first month, no "m"
                // closing for that date, and past hour 6.
                cal.add(Calendar.MONTH, -1);
                if (!m_appview.getM_dlItems().isFirstMonth()
                        && !m_appview.getM_dlItems().isClotured("m", cal.getTime())
                        && isAfterHour(today, 6)) {
                    try {
                        // The start event is fired only if the daily closing has not already sent
                        // it in this run.
                        if (!AppLocal.START_CLOTURE) {
                            AppLocal.START_CLOTURE = true;
                            Platform.runLater(() -> ClotureService.this.support.firePropertyChange("start_cloture", null, null));
                        }
                        closeCaisseAutomatiqueMonth(false);

                        // For the non-kiosk case a backup is flagged as recommended after a
                        // monthly closing.
                        if (!borne) {
                            AppLocal.isBackupRecomended = true;
                        }

                    } catch (Exception ex) {
                        LogToFile.log("severe", null, ex);
                    }
                }

                //*SYNCHRONISER ONLINE DATA*
                if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                    // When online statistics are enabled, data is sent and the order
                    // synchronisation timer is started, whether or not a closing ran.
                    mPostgreService = PostgreService.getInstance();
                    mPostgreService.SendDataToPostgree();
                    mPostgreService.doSynchronizeOrderDataTimer();
                }

                // Record Z_GLOBAL
                mZGlobalService = ZGlobalService.getInstance();
                // A Z global entry is recorded with "borne" on every run, regardless of the borne
                // argument.
                mZGlobalService.addToZGlobal("borne");

                try {
                    mFirebaseService = FirebaseService.getInstance();
                    // Upload failures are logged and do not stop the final flag reset and event
                    // below.
                    mFirebaseService.uploadAllNF525Archives();
                } catch (Exception ex) {
                    LogToFile.log("severe", null, ex);
                }

                // START_CLOTURE is cleared before the end event is posted, so listeners see the
                // flag already false.
                AppLocal.START_CLOTURE = false;
                Platform.runLater(() -> ClotureService.this.support.firePropertyChange("end_cloture", null, null));

            }
        }).start();

    }

    /**
     * Collects financial totals for the period into a flat map keyed by string constants, with
     * Integer, Double and list values. Payment and order-type rows are matched by exact name;
     * unknown names are ignored, and a repeated name in one list overwrites the earlier value. The
     * platform list then adds to some order-type totals. Reading a misspelt key gives null from
     * the HashMap rather than an error.
     */
    public HashMap<String, Object> getFinancialReportInfo(Date dateStart, Date dateEnd) throws BasicException {
        HashMap<String, Object> map_infos = new HashMap<>();

        Integer m_iSales = 0;
        Double allProduct = 0.0;
        Double nbproduct = 0.0;
        Double nbProductDiver = 0.0;
        Double caCanceled = 0.0;
        Double total_cash = 0.0;
        Double total_cb = 0.0;
        Double total_avoir_decaisse = 0.0;
        Double total_avoir_encaisse = 0.0;
        Double total_tr = 0.0;
        Double total_debit = 0.0;
        Double total_cashdro = 0.0;
        Double total_cashglory = 0.0;
        Double total_cheque = 0.0;
        Double total_loyalty_card = 0.0;
        Double total_credit_employe = 0.0;
        Double total_virment = 0.0;
        Double tva_5_5_ht = 0.0;
        Double tva_10_ht = 0.0;
        Double tva_20_ht = 0.0;
        Double total_at_spot = 0.0;
        Double total_take_away = 0.0;
        Double total_delivery = 0.0;
        Double total_uber = 0.0;
        Double total_delivero = 0.0;
        Double total_just_eat = 0.0;
        //TVA 0% 
        Double tva_0_ht = 0.0;
        Double total_drive = 0.0;
        //TVA 7.7%
        Double tva_7_7_ht = 0.0;
        //TVA 2.5%
        Double tva_2_5_ht = 0.0;
        //TVA 2.1%
        Double tva_2_1_ht = 0.0;
        //TVA 8.5%
        Double tva_8_5_ht = 0.0;
        Double total_smood = 0.0;
        Double total_twint = 0.0;
        Double total_cheque_total = 0.0;
        //TVA 6%
        Double tva_6_ht = 0.0;
        //TVA 12%
        Double tva_12_ht = 0.0;
        //TVA 21%
        Double tva_21_ht = 0.0;
        Double tps = 0.0;
        Double tvq = 0.0;
        Double credit_card_total = 0.0;
        Double debit_card_total = 0.0;
        //TVA 8.1%
        Double tva_8_1_ht = 0.0;
        //TVA 2.6%
        Double tva_2_6_ht = 0.0;

        int number_orders_platform = 0;
        Double cash_glogy_total = 0.0;
        //total dishop
        Double total_dishop = 0.0;
        //total_stripe 
        double total_stripe = 0.0;

        //take from orders(Total HT)
        int number_at_spot = 0;
        int number_take_away = 0;
        int number_delivery = 0;
        int number_drive = 0;
        double total_ht_at_spot = 0;
        double total_ht_take_away = 0;
        double total_ht_delivery = 0;
        double total_ht_drive = 0;
        Double total_carte_tr = 0.0;
        Double total_bank_transfer = 0.0;
        
        int year = dateStart.getYear() + 1900;
        int month = dateStart.getMonth() + 1;

        System.out.println("++++++++++++ dateStart : " + dateStart);
        System.out.println("++++++++++++ dateEnd : " + dateEnd);

        // Every figure of the report comes from per-day statistics queries over the same start and
        // end dates.
        List<PaymentLine> payments = dlStats.loadPaymentXDay(dateStart, dateEnd);
        m_iSales = dlStats.getNbOrderXDay(dateStart, dateEnd);
        caCanceled = dlStats.getCACanceledXDay(dateStart, dateEnd);
        nbproduct = dlStats.getNbProduitXDay(dateStart, dateEnd);
        nbProductDiver = dlStats.getNbProduitDiversXDay(dateStart, dateEnd);
        List<TaxLineTicket> taxes = dlStats.getTaxeXDayTicket(dateStart, dateEnd);
        Double totalDiscount = dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
        Double totalDiscountOnLines = dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);
        double turnover_platform = dlStats.getTurnoverPlatformXDay(dateStart, dateEnd);
        List<GroupedTax> globalTaxes = dlStats.getGlobalTaxes(dateStart, dateEnd);
        TotaleEncaissement totaleEncaissement = dlStats.getTotalEncaissement(dateStart, dateEnd);

        // A missing encaissement total gives zero for both the taxable and non-taxable HT.
        double total_ht_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_taxable() : 0;
        double total_ht_no_taxable = totaleEncaissement != null ? totaleEncaissement.getTotal_ht_no_taxable() : 0;

        double total_orders_deliveroo = 0;

        //total number orders CB
        int nb_cb = 0;
        //total number orders TR
        int nb_tr = 0;
        //total number orders Carte TR
        int nb_carte_tr = 0;
        
        //CHIFFRE D'AFFAIRE PAR TYPE ORDER
        List<RankTypeOrder> dataTypeOrders = dlStats.loadSatisticOrderByType(dateStart, dateEnd);

        // Order types set both a turnover and, for the four main types, an order count cast to
        // int; "Delivero" here is a separate entry from "Deliveroo" in the platform list below.
        if (dataTypeOrders != null) {
            for (RankTypeOrder typeOrder : dataTypeOrders) {
                switch (typeOrder.getName()) {
                    case "Sur Place":
                        total_at_spot = typeOrder.getCa();
                        number_at_spot = (int) typeOrder.getCount();
                        break;

                    case "A Emporter":
                        total_take_away = typeOrder.getCa();
                        number_take_away = (int) typeOrder.getCount();
                        break;

                    case "En Livraison":
                        total_delivery = typeOrder.getCa();
                        number_delivery = (int) typeOrder.getCount();
                        break;

                    case "Uber Eats":
                        total_uber = typeOrder.getCa();
                        break;
                    case "Delivero":
                        total_delivero = typeOrder.getCa();
                        break;
                    case "Just Eat":
                        total_just_eat = typeOrder.getCa();
                        break;
                    case "Drive":
                        total_drive = typeOrder.getCa();
                        number_drive = (int) typeOrder.getCount();
                        break;

                    case "Smood":
                        total_smood = typeOrder.getCa();
                        break;

                    case "Dishop":
                        total_dishop = typeOrder.getCa();
                        break;

                }
            }
        }
        
        //CHIFFRE D'AFFAIRE PAR MODE DE PAYEMENT
        if (payments != null) {
            for (PaymentLine payment : payments) {
                switch (payment.getM_PaymentType()) {
                    case "Espece":
                        total_cash = payment.getM_PaymentValue();
                        break;

                    case "Debit":
                        total_debit = payment.getM_PaymentValue();
                        break;

                    case "Cashdro":
                        total_cashdro = payment.getM_PaymentValue();
                        break;

                    case "cashGlory":
                        total_cashglory = payment.getM_PaymentValue();
                        break;

                    case "Ticket Resto":
                        total_tr = payment.getM_PaymentValue();
                        nb_tr = payment.getNombre();
                        break;

                    // As in the synthesis map, a positive "Avoir" is counted as encaissé and a
                    // zero or negative one as décaissé.
                    case "Avoir":
                        if (payment.getM_PaymentValue() > 0) {
                            total_avoir_encaisse = payment.getM_PaymentValue();
                        } else {
                            total_avoir_decaisse = payment.getM_PaymentValue();
                        }
                        break;

                    case "cheque":
                        total_cheque = payment.getM_PaymentValue();
                        break;

                    case "CB":
                        total_cb = payment.getM_PaymentValue();
                        nb_cb = payment.getNombre();
                        break;

                    case "Crédit Employé":
                        total_credit_employe = payment.getM_PaymentValue();
                        break;

                    case "Carte Fidélité":
                        total_loyalty_card = payment.getM_PaymentValue();
                        break;

                    // The "Virement" count is also reported as the platform order count, the same
                    // figure updateNumberPlatform stores per day.
                    case "Virement":
                        total_virment = payment.getM_PaymentValue();
                        number_orders_platform = payment.getNombre();
                        break;

                    case "Twint":
                        total_twint = payment.getM_PaymentValue();
                        break;

                    case "Chèque vacances":
                        total_cheque_total = payment.getM_PaymentValue();
                        break;

                    case "Cashlogy":
                        cash_glogy_total = payment.getM_PaymentValue();
                        break;

                    case "stripe":
                        total_stripe = payment.getM_PaymentValue();
                        break;

                    case "carte credit":
                        credit_card_total = payment.getM_PaymentValue();
                        break;

                    case "carte debit":
                        debit_card_total = payment.getM_PaymentValue();
                        break;
                    //total_carte_tr
                    case "Carte Ticket Resto":
                        total_carte_tr = payment.getM_PaymentValue();
                        nb_carte_tr = payment.getNombre();
                        break;
                    //total_bank_transfer
                    case "Virement bancaire":
                        total_bank_transfer = payment.getM_PaymentValue();
                        break;
                }
            }
        }

        // Products sold are the regular and miscellaneous product counts added together.
        allProduct = nbproduct + nbProductDiver;

        // Rates are fractions, 0.1 for 10%; each line's HT sum is added to the bucket whose rate
        // equals getRate exactly.
        double TVA_5_5 = 0.055;
        double TVA_10 = 0.1;
        double TVA_20 = 0.2;
        double TVA_0 = 0.0;
        double TVA_7_7 = 0.077;
        double TVA_2_5 = 0.025;
        double TVA_2_1 = 0.021;
        double TVA_8_5 = 0.085;
        double TVA_6 = 0.06;
        double TVA_12 = 0.12;
        double TVA_21 = 0.21;
        double TVA_8_1 = 0.081;
        double TVA_2_6 = 0.026;
        
        //TVA 
        for (TaxLineTicket taxe : taxes) {
            if (taxe != null) {
                if (taxe.getRate() == TVA_5_5) {
                    tva_5_5_ht = tva_5_5_ht + taxe.getSumHT();
                }

                if (taxe.getRate() == TVA_10) {
                    tva_10_ht = tva_10_ht + taxe.getSumHT();
                }
                if (taxe.getRate() == TVA_20) {
                    tva_20_ht = tva_20_ht + taxe.getSumHT();
                }
                //TVA 0%
                if (taxe.getRate() == TVA_0) {
                    tva_0_ht = tva_0_ht + taxe.getSumHT();
                }

                //TVA 7.7%
                if (taxe.getRate() == TVA_7_7) {
                    tva_7_7_ht = tva_7_7_ht + taxe.getSumHT();
                }
                
                //TVA 2.5%
                if (taxe.getRate() == TVA_2_5) {
                    tva_2_5_ht = tva_2_5_ht + taxe.getSumHT();
                }
                
                //TVA 2.1%
                if (taxe.getRate() == TVA_2_1) {
                    tva_2_1_ht = tva_2_1_ht + taxe.getSumHT();
                }
                
                //TVA 8.5%
                if (taxe.getRate() == TVA_8_5) {
                    tva_8_5_ht = tva_8_5_ht + taxe.getSumHT();
                }
                
                if (taxe.getRate() == TVA_6) {
                    tva_6_ht = tva_6_ht + taxe.getSumHT();
                }
                
                if (taxe.getRate() == TVA_12) {
                    tva_12_ht = tva_12_ht + taxe.getSumHT();
                }
                
                if (taxe.getRate() == TVA_21) {
                    tva_21_ht = tva_21_ht + taxe.getSumHT();
                }
                
                if (taxe.getRate() == TVA_8_1) {
                    tva_8_1_ht = tva_8_1_ht + taxe.getSumHT();
                }
                
                if (taxe.getRate() == TVA_2_6) {
                    tva_2_6_ht = tva_2_6_ht + taxe.getSumHT();
                }
            }
        }
        
        //CHIFFRE D'AFFAIRE PAR TYPE PLATFORME
        List<RankTypeOrder> dataTypePlatformOrders = dlStats.loadPlatformOrdersByType(dateStart, dateEnd);

        // Platform totals are added to the Uber Eats, Just Eat and Smood turnover from the
        // order-type list, while Deliveroo is taken as it stands.
        if (dataTypePlatformOrders != null) {
            for (RankTypeOrder typeOrder : dataTypePlatformOrders) {
                // Rows without a name are skipped, since a switch on a null String would throw.
                if (typeOrder.getName() != null) {
                    switch (typeOrder.getName()) {
                        case "Uber Eats":
                            total_uber = total_uber + typeOrder.getCa();
                            break;

                        case "Just Eat":
                            total_just_eat = total_just_eat + typeOrder.getCa();
                            break;

                        case "Smood":
                            total_smood = total_smood + typeOrder.getCa();
                            break;
                        case "Deliveroo":
                            total_orders_deliveroo = typeOrder.getCa();
                            break;

                    }
                }

            }
        }
        
        //CHIFFRE D'AFFAIRE HT Par TYPE COMMANDE
        List<RankTypeOrder> dataHtTypeOrders = dlStats.loadHtTotalOrderByType(dateStart, dateEnd);

        // HT turnover per order type is stored separately from the TTC totals found above.
        if (dataHtTypeOrders != null) {
            for (RankTypeOrder typeOrder : dataHtTypeOrders) {
                switch (typeOrder.getName()) {
                    case "Sur Place":
                        total_ht_at_spot = typeOrder.getCa();
                        break;

                    case "A Emporter":
                        total_ht_take_away = typeOrder.getCa();
                        break;

                    case "En Livraison":
                        total_ht_delivery = typeOrder.getCa();
                        break;

                    case "Drive":
                        total_ht_drive = typeOrder.getCa();
                        break;
                }
            }
        }
        
        //Number orders 
        map_infos.put("NUMBER_ORDERS", m_iSales);
        //CHIFFRE D'AFFAIRE PAR MODE DE PAYEMENT
        map_infos.put("CASH_TOTAL", total_cash);
        map_infos.put("CB_TOTAL", total_cb);
        //TR
        map_infos.put("TR_TOTAL", total_tr);
        map_infos.put("DEBIT_TOTAL", total_debit);
        //Crédit Employé
        map_infos.put("CREDIT_EMPLOYEE_TOTAL", total_credit_employe);
        // Carte Fidélité
        map_infos.put("LOYALTY_CARD", total_loyalty_card);
        map_infos.put("CASHDRO_TOTAL", total_cashdro);
        map_infos.put("CACH_GLORY_TOTAL", total_cashglory);
        map_infos.put("VIRMENT_TOTAL", total_virment);
        map_infos.put("CHEQUE_TOTAL", total_cheque);
        //Avoir Remboursé
        map_infos.put("AVOIR_TOTAL_DECAISSE", total_avoir_decaisse);
        //Avoir Encaissé
        map_infos.put("AVOIR_TOTAL_ENCAISSE", total_avoir_encaisse);
        // TVA 5.5
        map_infos.put("TVA_5_5_HT", tva_5_5_ht);
        // TVA 10
        map_infos.put("TVA_10_HT", tva_10_ht);
        // TVA 20
        map_infos.put("TVA_20_HT", tva_20_ht);
        map_infos.put("NUMBER_PRODUCTS_SOLD", allProduct);
        map_infos.put("TURNOVER_CANCELED", caCanceled);

        map_infos.put("TOTAL_ORDERS_AT_SPOT", total_at_spot);
        map_infos.put("TOTAL_ORDERS_TAKE_AWAY", total_take_away);
        map_infos.put("TOTAL_ORDERS_DELIVERY", total_delivery);
        // Holds the Uber Eats turnover after the platform additions, the same value later stored
        // under "TURNOVER_UBEREAT".
        map_infos.put("TOTAL_ORDERS_UBER", total_uber);
        map_infos.put("TOTAL_ORDERS_DELIVERO", total_delivero);
        map_infos.put("NUMBER_CB", nb_cb);
        map_infos.put("NUMBER_TR", nb_tr);
        map_infos.put("TOTAL_DISCOUNT", totalDiscount);
        map_infos.put("TOTAL_DISCOUNT_LINES", totalDiscountOnLines);
        map_infos.put("TOTAL_ORDERS_JUST_EAT", total_just_eat);
        //TVA 0%
        map_infos.put("TVA_0_HT", tva_0_ht);
        //total_drive
        map_infos.put("TOTAL_ORDERS_DRIVE", total_drive);
        // TVA 7.7%
        map_infos.put("TVA_7_7_HT", tva_7_7_ht);
        // TVA 2.5
        map_infos.put("TVA_2_5_HT", tva_2_5_ht);
        // TVA 2.1
        map_infos.put("TVA_2_1_HT", tva_2_1_ht);

        // TVA 8.5
        map_infos.put("TVA_8_5_HT", tva_8_5_ht);
        map_infos.put("TWINT_TOTAL", total_twint);
        map_infos.put("TOTAL_ORDERS_SMOOD", total_smood);
        map_infos.put("CHEQUE_VACANCES_TOTAL", total_cheque_total);
        // Platform turnover comes from its own query, independent of the per-platform totals.
        map_infos.put("TURNOVER_PLATFORM", turnover_platform);
        //number orders platform
        map_infos.put("NUMBER_ORDERS_PLATFORM", number_orders_platform);
        //total dishop
        map_infos.put("TOTAL_ORDERS_DISHOP", total_dishop);
        // stripe
        map_infos.put("STRIPE_TOTAL", total_stripe);
        map_infos.put("TOTAL_ORDERS_DELIVEROO", total_orders_deliveroo);
        //TVA 6%
        map_infos.put("TVA_6_HT", tva_6_ht);
        //TVA 12%
        map_infos.put("TVA_12_HT", tva_12_ht);
        
        //TVA 21%
        map_infos.put("TVA_21_HT", tva_21_ht);
        // Same value as "TOTAL_ORDERS_UBER".
        map_infos.put("TURNOVER_UBEREAT", total_uber);
        
        //CASH GLOGY
        map_infos.put("CASH_LOGY_TOTAL", cash_glogy_total);
        
        //TVA 8.1%
        map_infos.put("TVA_8_1_HT", tva_8_1_ht);

        //TVA 2.6% 
        map_infos.put("TVA_2_6_HT", tva_2_6_ht);
        map_infos.put("TPS", tps);
        map_infos.put("TVQ", tvq);
        //CREDIT CARD
        map_infos.put("CREDIT_CARD_TOTAL", credit_card_total);
        //DEBIT CARD
        map_infos.put("DEBIT_CARD_TOTAL", debit_card_total);

        //total ht partie taxable de la periode (taken from total encaissement)
        map_infos.put("TOTAL_HT_TAXABLE", total_ht_taxable);
        //total ht partie non taxable de la periode(taken from total encaissement)
        map_infos.put("TOTAL_HT_NO_TAXABLE", total_ht_no_taxable);
        //taxes
        map_infos.put("TAXES", globalTaxes);

        map_infos.put("TOTAL_HT_ORDERS_AT_SPOT", total_ht_at_spot);
        map_infos.put("TOTAL_HT_ORDERS_TAKE_AWAY", total_ht_take_away);
        map_infos.put("TOTAL_HT_ORDERS_DELIVERY", total_ht_delivery);
        //total_drive
        map_infos.put("TOTAL_HT_ORDERS_DRIVE", total_ht_drive);
        //number_at_spot
        map_infos.put("NUMBER_ORDERS_AT_SPOT", number_at_spot);
        //number_take_away
        map_infos.put("NUMBER_ORDERS_TAKE_AWAY", number_take_away);
        //number_delivery
        map_infos.put("NUMBER_ORDERS_DELIVERY", number_delivery);
        //number_drive
        map_infos.put("NUMBER_ORDERS_DRIVE", number_drive);
        //total_carte_tr
        map_infos.put("CARTE_TR_TOTAL", total_carte_tr);
        //total_bank_transfer
        map_infos.put("BANK_TRANSFER_TOTAL", total_bank_transfer);
        //number of carte tr orders 
        map_infos.put("NUMBER_CARTE_TR", nb_carte_tr);

        return map_infos;
    }

    //Met a jour, pour chaque ligne de grand_total_periode, le nombre de commandes faites aupres des plateformes
    public void updateNumberPlatform() throws BasicException, ParseException {
        System.out.println("++++++++ updateNumberPlatform :");
        // Charger toutes les ligne de grand_total_periode
        List<GrandTotalPeriode> gtp = AppLocal.dlItems.loadGrandTotalPeriod("j");
        // Boucler sur ces periode:

        for (GrandTotalPeriode grandTotalPeriode : gtp) {
            Date dateEnd = new Date();
            // The period id is parsed with DateUtils.SDF_YYYYMMDD; a ParseException ends the loop
            // and leaves earlier periods already updated.
            Date dateStart = DateUtils.SDF_YYYYMMDD.parse(grandTotalPeriode.getId());

            // dateEnd starts as the current time and, with dateStart, goes through
            // DateUtils.setDateHours before the payment query.
            DateUtils.setDateHours(dateStart, dateEnd);

            // Calculer le nombre de commande faite ens Virement , le resltat est (int nombre) et update :
            PaymentLine payment = dlStats.loadPaymentXDay(dateStart, dateEnd, "Virement");
            
            System.out.println("payment " + payment);
                    
            // A day without any "Virement" payment stores 0.
            int number_order_platform = payment != null ? payment.getNombre():0;
                                                                              
            System.out.println("number_order_platform : " + number_order_platform);
            System.out.println("grandTotalPeriode.getId() : " + grandTotalPeriode.getId());
            // mettre a jour le nombre de commande faites aupres des plateforme		
            dlSales.updateGTP((number_order_platform), grandTotalPeriode.getId());

        }

    }

}
