/*
 * Builds signed archives of sales data per day, month or year. For one period, archivPeriod loads
 * invoices, duplicates, receipt headers and lines, notes, grand totals, payment proofs and journal
 * events, and checks each signature chain. createCSVFilesAndZipIt then writes everything, plus an
 * error report, as files in the ARCHIVE_TMP folder and registers each file in the shared files
 * map. signerZipFile concatenates the registered files, chains the result to the previous
 * archive's signature, signs it and zips the folder into the archive directory, after which the
 * caller records an ARCHIV_PERIODE row. archiver walks the periods from the last archive, or from
 * the first grand total ticket, up to an end date, and archivRecursive runs the day, month and
 * year passes in that order. Because files, calendar, PERIODE_INCREMENT, dateFormatterId and
 * error_integrity are instance state, signing must follow archivPeriod for the same period, and
 * two archivings on one instance at once would mix that state.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.util.CSVUtil;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SignatureGenerator;
import com.telvozo.pos.util.ZipUtils;

import fr.brivevio.norm.beans.ArchivPeriode;
import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.DuplicataJustificatifPayment;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.Facture;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.norm.beans.GrandTotalTicket;
import fr.brivevio.norm.beans.JustificatifPayment;
import fr.brivevio.norm.beans.Line;
import fr.brivevio.norm.beans.LineFacture;
import fr.brivevio.norm.beans.LineNote;
import fr.brivevio.norm.beans.RecapGeneralFacture;
import fr.brivevio.norm.beans.RecapGeneralNote;
import fr.brivevio.norm.beans.RecapTaxFacture;
import fr.brivevio.norm.beans.RecapTaxNote;
import fr.brivevio.norm.beans.TicketPayementNorm;
import fr.brivevio.norm.beans.TotalTax;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.io.FileUtils;

public class ArchivageService {

    /**
     * Folder holding the finished zip files; the path stored with each ARCHIV_PERIODE row is this
     * folder plus the period id and ".zip".
     */
    private String archivDirectoryString = AppLocal.EMPLACEMENT_ARCHIVE + File.separator + "archive";
    private DataLogicSales dlSales;
    private DataLogicItems dlItems;
    /**
     * Created by the constructor when absent; signerZipFile writes each zip into it.
     */
    private File directoryArchive;
    /**
     * Shared cursor for archiver: setTime places it on a period and each calendar.add moves it one
     * PERIODE_INCREMENT forward, so every loop step depends on the value left by the previous
     * step.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Filled by createCSVFilesAndZipIt in write order and read by signerZipFile; the LinkedHashMap
     * keeps that order, so the data signed for a period always lists the files in the same
     * sequence. tickets.csv is written to the folder without being put here, so it is zipped but
     * not part of the signed data.
     */
    private LinkedHashMap<String, File> files = new LinkedHashMap<>();
    /**
     * Event journal, read line by line by getListEventByPeriode.
     */
    File fileJournal = new File(AppLocal.JOURNAL_FILE);
    /**
     * Calendar field (YEAR, MONTH or DAY_OF_MONTH) chosen by archiver; each calendar.add with it
     * advances exactly one period.
     */
    int PERIODE_INCREMENT;
    SimpleDateFormat dateSignatureFormat = DateUtils.SDF_DATE_SIGNATURE;
    SimpleDateFormat idJoursPeriode = DateUtils.SDF_YYYYMMDD;
    SimpleDateFormat idMoisPeriode = DateUtils.SDF_ID_MONTH_PERIOD;
    SimpleDateFormat idAnnePeriode = DateUtils.SDF_ID_YEAR_PERIOD;
    /**
     * Formatter for the current period type; its output is passed to new Integer and compared with
     * archive ids, so it must produce digits only, or a NumberFormatException is thrown.
     */
    SimpleDateFormat dateFormatterId;
    private String idUser;
    private ClotureService clotureService;
    /**
     * Staging folder: every CSV file, the report and the signature files are written here, then
     * signerZipFile zips the whole folder.
     */
    private String ARCHIVE_TMP = AppLocal.EMPLACEMENT_ARCHIVE + File.separator + "archive_tmp" + File.separator + "archive";
    /**
     * Reset by archiver and overwritten by each archivPeriod call from its error list, so the
     * warning archiver shows reflects the last period built in that run.
     */
    private boolean error_integrity;

    public ArchivageService(DataLogicSales dataLogicSales, DataLogicItems dlItems, String idUser)
            throws IOException {
        this.idUser = idUser;
        this.dlSales = dataLogicSales;
        this.dlItems = dlItems;
        // The archive folder is created up front with forceMkdir, which throws IOException if it
        // cannot be made.
        directoryArchive = new File(archivDirectoryString);
        if (!directoryArchive.exists()) {
            FileUtils.forceMkdir(directoryArchive);
        }
        // The application root comes from BasicStorage under "APP_ROOT_INSTANCE"; a stored object
        // of another type makes the cast throw ClassCastException. The ClotureService obtained
        // here is used only by sendEmail.
        clotureService = ClotureService.getInstance(dlSales, (JRootApp) BasicStorage.getObject("APP_ROOT_INSTANCE"));
    }

    /**
     * il va chercher la derniere archive si nul et recupere le premier
     * grand total ticket correspondant et la derniere date grand de period , et tant que le premiere date est avant la la derniere on archive  
     * @param typePeriode jour ou moins ou annee
     * @param dateFinArchivage jusqu'a cette date pour les archives
     * @throws BasicException
     * @throws IOException
     * @throws ParseException
     * @throws Exception 
     */
    public void archiver(String typePeriode, Date dateFinArchivage) throws BasicException, IOException, ParseException, Exception {
        // Each run starts with no integrity error recorded; archivPeriod overwrites this for every
        // period it builds.
        error_integrity = false;
        // "a", "j" and "m" select year, day or month stepping and the matching id formatter; any
        // other value falls back to daily.
        switch (typePeriode) {
            case "a":
                PERIODE_INCREMENT = Calendar.YEAR;
                dateFormatterId = idAnnePeriode;
                break;
            case "j":
                PERIODE_INCREMENT = Calendar.DAY_OF_MONTH;
                dateFormatterId = idJoursPeriode;
                break;
            case "m":
                PERIODE_INCREMENT = Calendar.MONTH;
                dateFormatterId = idMoisPeriode;
                break;
            default:
                PERIODE_INCREMENT = Calendar.DAY_OF_MONTH;
                dateFormatterId = idJoursPeriode;
                break;
        }
        // With neither a first grand total ticket nor a previous archive of this type, nothing is
        // archived and no notification is shown.
        GrandTotalTicket firstGrandTotalTicket = dlSales.getFirstTotalTicket();
        ArchivPeriode lastArchiv = dlSales.getLastArchivPeriode(typePeriode);
        Date dateStartArchivage;
        if (firstGrandTotalTicket != null || lastArchiv != null) {
            dateStartArchivage = null;
            // The first ticket's timestamp is the start only when no archive exists; an existing
            // archive overrides it just below.
            if (firstGrandTotalTicket != null) {
                dateStartArchivage = firstGrandTotalTicket.getTimestampGDH();
            }
            if (lastArchiv != null) {
                System.out.println("lastArchiv : " + lastArchiv.toString());
                // Resumes one period after the last archive: its id is parsed back to a date and
                // the shared calendar is advanced by one increment. Example, daily: a last id for
                // the 4th of a month gives a start on the 5th.
                dateStartArchivage = DateUtils.getDateFromString(lastArchiv.getId());
                calendar.setTime(dateStartArchivage);
                calendar.add(PERIODE_INCREMENT, 1);
                dateStartArchivage = calendar.getTime();
                System.out.println("dateStartArchivage============== : " + dateStartArchivage);
                System.out.println("dateFinArchivage============ : " + dateFinArchivage);
                // Steps one period at a time while the cursor is before the end date and the last
                // archive is not already the end date's period. Example, monthly: if the last
                // archive id equals the end date's month id, the loop body never runs.
                while (dateStartArchivage.before(dateFinArchivage) && !lastArchiv.getId().equals(dateFormatterId.format(dateFinArchivage))) {
                    // archivPeriod writes the period's files and returns its grand total; with no
                    // grand total row for that id, nothing is signed, zipped or recorded, but the
                    // cursor still advances.
                    GrandTotalPeriode grandTotalPeriodeCorrespondant = archivPeriod(typePeriode, dateStartArchivage);
                    if (grandTotalPeriodeCorrespondant != null) {
                        // The zip is built and signed before the insert, chained to lastArchiv's
                        // signature.
                        String signature = signerZipFile(grandTotalPeriodeCorrespondant.getId(), lastArchiv);
                        String chemin = archivDirectoryString + File.separator + grandTotalPeriodeCorrespondant.getId() + ".zip";
                        // The row is recorded only when the period id is numerically above the
                        // last archive id and the cursor date is not today; the zip written just
                        // before stays on disk either way.
                        if (new Integer(lastArchiv.getId()) < new Integer(dateFormatterId.format(dateStartArchivage))
                                && !DateUtils.isToday(dateStartArchivage)) {
                            dlSales.insertArchivagePeriode(grandTotalPeriodeCorrespondant, signature, chemin, idUser);
                        }
                    }
                    // Fresh Date copies bracket the period for the e-mail, while calendar.add
                    // moves the shared cursor on from where the previous step left it.
                    Date dateStart = new Date(dateStartArchivage.getTime());
                    calendar.add(PERIODE_INCREMENT, 1);
                    dateStartArchivage = calendar.getTime();
                    Date dateEnd = new Date(dateStartArchivage.getTime());
                    // Re-read so the next period chains to the row just inserted, if any.
                    lastArchiv = dlSales.getLastArchivPeriode(typePeriode);
                    // The statistics e-mail goes out once per stepped period, whether or not a row
                    // was recorded.
                    sendEmail(dateStart, dateEnd);
                }
                // After the loop, the period at the cursor is archived if the last archive is
                // still below the end date's id and the cursor is not today.
                if (lastArchiv != null) {
                    if (new Integer(lastArchiv.getId()) < new Integer(dateFormatterId.format(dateFinArchivage))
                            && !DateUtils.isToday(dateStartArchivage)) {
                        GrandTotalPeriode grandTotalPeriodeCorrespondant = archivPeriod(typePeriode, dateStartArchivage);
                        if (grandTotalPeriodeCorrespondant != null) {
                            // Any existing row carrying the end date's id is deleted before the
                            // new row is inserted.
                            dlSales.deleteLigneById("ARCHIV_PERIODE", dateFormatterId.format(dateFinArchivage));
                            ArchivPeriode archivPeriodeAncienne = dlSales.getLastArchivPeriode(typePeriode);
                            String chemin = archivDirectoryString + File.separator + grandTotalPeriodeCorrespondant.getId() + ".zip";
                            // The signature chains to lastArchiv as read before that delete; both
                            // branches below insert the same row.
                            String signature = signerZipFile(grandTotalPeriodeCorrespondant.getId(), lastArchiv);
                            if (archivPeriodeAncienne != null) {
                                dlSales.insertArchivagePeriode(grandTotalPeriodeCorrespondant, signature, chemin, idUser);
                            } else {
                                dlSales.insertArchivagePeriode(grandTotalPeriodeCorrespondant, signature, chemin, idUser);
                            }
                            // A separate Calendar gives the end of this period without moving the
                            // shared cursor.
                            Date dateStart = new Date(dateStartArchivage.getTime());
                            Calendar ca = Calendar.getInstance();
                            ca.setTime(dateStart);
                            ca.add(PERIODE_INCREMENT, 1);
                            Date dateEnd = ca.getTime();
                            sendEmail(dateStart, dateEnd);
                        }
                    }
                }
            } else {
                // Reached only when no archive exists yet, which means a first grand total ticket
                // does, so the start is its timestamp.
                System.out.println("dateStartArchivage============== : " + dateStartArchivage);
                System.out.println("dateFinArchivage============ : " + dateFinArchivage);
                GrandTotalPeriode grandTotalPeriodeCorrespondant;
                String signature;
                String chemin = "";
                // The first period is archived whenever its id is not above the end date's and it
                // is not today; the zip is signed with the ",N," marker because there is no
                // previous archive. archivPeriod must return a grand total here, since its id is
                // read directly.
                if (new Integer(dateFormatterId.format(dateStartArchivage)) <= new Integer(dateFormatterId.format(dateFinArchivage))
                        && !DateUtils.isToday(dateStartArchivage)) {
                    grandTotalPeriodeCorrespondant = archivPeriod(typePeriode, dateStartArchivage);
                    chemin = archivDirectoryString + File.separator + grandTotalPeriodeCorrespondant.getId() + ".zip";
                    signature = signerZipFile(grandTotalPeriodeCorrespondant.getId(), null);
                    dlSales.insertArchivagePeriode(grandTotalPeriodeCorrespondant, signature, chemin, idUser);
                    // The shared calendar is positioned only inside this branch; the loop below
                    // advances it from there.
                    calendar.setTime(dateStartArchivage);
                    Date dateStart = new Date(dateStartArchivage.getTime());
                    calendar.add(PERIODE_INCREMENT, 1);
                    dateStartArchivage = calendar.getTime();
                    Date dateEnd = new Date(dateStartArchivage.getTime());
                    lastArchiv = dlSales.getLastArchivPeriode(typePeriode);
                    sendEmail(dateStart, dateEnd);
                }
                // Continues period by period while before the end date and not today; lastArchiv
                // must be non-null here, as its id is read on each step.
                while (dateStartArchivage.before(dateFinArchivage) && !DateUtils.isToday(dateStartArchivage)) {
                    // A period is archived while the last archive id is below the end date's id;
                    // each new zip chains to the row recorded before it.
                    if (new Integer(lastArchiv.getId()) < new Integer(dateFormatterId.format(dateFinArchivage))) {
                        grandTotalPeriodeCorrespondant = archivPeriod(typePeriode, dateStartArchivage);
                        chemin = archivDirectoryString + File.separator + grandTotalPeriodeCorrespondant.getId() + ".zip";
                        signature = signerZipFile(grandTotalPeriodeCorrespondant.getId(), lastArchiv);
                        dlSales.insertArchivagePeriode(grandTotalPeriodeCorrespondant, signature, chemin, idUser);
                    }
                    Date dateStart = new Date(dateStartArchivage.getTime());
                    calendar.add(PERIODE_INCREMENT, 1);
                    dateStartArchivage = calendar.getTime();
                    Date dateEnd = new Date(dateStartArchivage.getTime());
                    lastArchiv = dlSales.getLastArchivPeriode(typePeriode);
                    sendEmail(dateStart, dateEnd);
                }
                // The end date's own period is then rebuilt from dateFinArchivage: its row is
                // deleted, and the new signature chains to whichever archive is last after the
                // delete, or uses ",N," when none remains.
                if (lastArchiv != null) {
                    if (new Integer(lastArchiv.getId()) < new Integer(dateFormatterId.format(dateFinArchivage))
                            && !DateUtils.isToday(dateStartArchivage)) {
                        grandTotalPeriodeCorrespondant = archivPeriod(typePeriode, dateFinArchivage);
                        dlSales.deleteLigneById("ARCHIV_PERIODE", grandTotalPeriodeCorrespondant.getId());
                        ArchivPeriode archivPeriodeAncienne = dlSales.getLastArchivPeriode(typePeriode);
                        if (archivPeriodeAncienne != null) {
                            signature = signerZipFile(grandTotalPeriodeCorrespondant.getId(), archivPeriodeAncienne);
                            dlSales.insertArchivagePeriode(grandTotalPeriodeCorrespondant, signature, chemin, idUser);
                            Date dateStart = new Date(dateStartArchivage.getTime());
                            Calendar ca = Calendar.getInstance();
                            ca.setTime(dateStart);
                            ca.add(PERIODE_INCREMENT, 1);
                            Date dateEnd = ca.getTime();
                            sendEmail(dateStart, dateEnd);
                        } else {
                            signature = signerZipFile(grandTotalPeriodeCorrespondant.getId(), null);
                            dlSales.insertArchivagePeriode(grandTotalPeriodeCorrespondant, signature, chemin, idUser);
                            Date dateStart = new Date(dateStartArchivage.getTime());
                            Calendar ca = Calendar.getInstance();
                            ca.setTime(dateStart);
                            ca.add(PERIODE_INCREMENT, 1);
                            Date dateEnd = ca.getTime();
                            sendEmail(dateStart, dateEnd);
                        }
                    }
                }
            }
            // Shown after every run that had a start date, even if no period was recorded.
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Archivage a été effectué avec succès.", 1500, NPosition.TOP_CENTER);
            // error_integrity holds only the result of the last archivPeriod call.
            if (error_integrity) {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "des erreurs d'integrité sont détecté au moment d'archigave.", 1500, NPosition.TOP_CENTER);
            }
        }
    }

    /**
     * archivage des données correspondant au période 
     * @param typePeriode type de la période ( ( j || m || a ) )
     * @param periodeDate la date de la période 
     * @return 
     * @throws BasicException
     * @throws IOException
     * @throws ParseException
     * @throws Exception 
     */
    public GrandTotalPeriode archivPeriod(String typePeriode, Date periodeDate) throws BasicException, IOException, ParseException, Exception {
        // Collects messages from every chain check below; they end up in Rapport.txt.
        List<String> errors = new ArrayList<>();
        String id;
        // Same type-to-formatter mapping as archiver; the id names both the grand total row and
        // the zip.
        switch (typePeriode) {
            case "a":
                id = idAnnePeriode.format(periodeDate);
                break;
            case "j":
                id = idJoursPeriode.format(periodeDate);
                break;
            case "m":
                id = idMoisPeriode.format(periodeDate);
                break;
            default:
                id = idJoursPeriode.format(periodeDate);
                break;
        }
        // May be null when no grand total exists for this id; it is then passed on and returned as
        // null.
        GrandTotalPeriode grandTotalPeriode = dlSales.getGrandTotalPeriodeById(id);
        System.out.println("+++++++ periodeDate : " + periodeDate);
        List<Facture> factures = dlSales.getFacturesByPeriode(typePeriode, periodeDate);
        // Each check verifies a chain of signatures; several of them also log a journal event when
        // a record fails.
        errors.addAll(cheackFactures(factures));
        // The list fetched with true is the one checked, while the one fetched with false
        // (allduplicatas) is the one written to duplicatas.csv.
        List<Duplicata> duplicatas = dlSales.getDuplicataByPeriode(typePeriode, periodeDate, true);
        errors.addAll(cheackDuplicatas(duplicatas));
        // Ticket and invoice duplicates are also checked as separate chains.
        List<Duplicata> duplicatasTicket = dlSales.getDuplicataByPeriodeAndTypeDoc(typePeriode, periodeDate, "Ticket");
        errors.addAll(cheackDuplicatas(duplicatasTicket));
        List<Duplicata> duplicatasFacture = dlSales.getDuplicataByPeriodeAndTypeDoc(typePeriode, periodeDate, "Facture");
        errors.addAll(cheackDuplicatas(duplicatasFacture));
        List<Duplicata> allduplicatas = dlSales.getDuplicataByPeriode(typePeriode, periodeDate, false);

        // Grand total tickets and tickets are written without a chain check.
        List<GrandTotalTicket> grandTotalTickets = dlSales.getGrandTotalTicketByPeriode(typePeriode, periodeDate);
        List<TicketInfo> tickets = dlSales.getTicketsByPeriode(typePeriode, periodeDate);
        List<EnteteInfo> entetes = dlSales.getEnteteBetween(typePeriode, periodeDate);
        errors.addAll(cheackEnteteBetween(entetes));
        List<EnteteInfo> entetesNote = dlSales.getEnteteNoteBetween(typePeriode, periodeDate);
        errors.addAll(cheackEnteteNoteBetween(entetesNote));
        List<GrandTotalPeriode> gtps = dlItems.getGTPByPeriodeArchive(typePeriode, periodeDate);
        errors.addAll(checkGTP(gtps));
        List<TotaleEncaissement> totaleEncaissements = dlSales.getTotalEncaissementByPeriode(typePeriode, periodeDate);
        List<Line> linesEncaissements = dlItems.getLinesByPeriode(typePeriode, periodeDate);
        List<TotalTax> totalTaxes = dlItems.getTotalTaxByPeriode(typePeriode, periodeDate);
        List<TicketPayementNorm> payements = dlItems.getTicketPayementsNormByPeriode(typePeriode, periodeDate);
        // Events come from the journal file rather than the database; see getListEventByPeriode.
        List<String> eventList = getListEventByPeriode(typePeriode, periodeDate);
        System.out.println("check event 1*");
        errors.addAll(cheackEvents(eventList));
        List<CaisseZ> caissesZ = dlSales.getCaisseZ(typePeriode, periodeDate);
        List<JustificatifPayment> justificatifPayments = dlSales.getJustificatifPaymentByPeriode(typePeriode, periodeDate);
        errors.addAll(cheackJustificatifPayment(justificatifPayments));
        List<DuplicataJustificatifPayment> duplicatasJustificatifPayment = dlSales.getDuplicataJustificatifPaymentByPeriode(typePeriode, periodeDate);
        errors.addAll(cheackDuplicatasJustificatifPayment(duplicatasJustificatifPayment));
        List<LineNote> linesNote = dlItems.getLinesNoteByPeriode(typePeriode, periodeDate);

        List<RecapTaxNote> recapTaxeNote = dlItems.getRecapTaxNoteByPeriode(typePeriode, periodeDate);
        List<RecapGeneralNote> recapGeneralNote = dlItems.getRecapGeneralNoteByPeriode(typePeriode, periodeDate);
        List<LineFacture> linesFacture = dlItems.getLinesFactureByPeriode(typePeriode, periodeDate);

        List<RecapTaxFacture> recapTaxfacture = dlItems.getRecapTaxFactureByPeriode(typePeriode, periodeDate);
        List<RecapGeneralFacture> recapGeneralFacture = dlItems.getRecapGeneralFactureByPeriode(typePeriode, periodeDate);
        
        // Writes every list to its file in ARCHIVE_TMP and registers the files for signerZipFile,
        // which the caller must run next for this same period.
        createCSVFilesAndZipIt(grandTotalPeriode, factures, grandTotalTickets, tickets, totaleEncaissements, eventList, allduplicatas, errors, periodeDate, entetes, linesEncaissements, totalTaxes,
                payements, gtps, entetesNote, caissesZ, duplicatasJustificatifPayment, justificatifPayments, linesNote, recapTaxeNote, recapGeneralNote, linesFacture, recapTaxfacture, recapGeneralFacture);
        // Overwrites the shared flag, so only this period's result is kept.
        error_integrity = (errors != null && !errors.isEmpty()) ? true : false;
        return grandTotalPeriode;
    }

    /**
     * crée et ecris tous le contenus de l'archive dans de fichires csv 
     * @param grandTotalPeriode
     * @param factures
     * @param grandTotalTickets
     * @param tickets
     * @param totaleEncaissements
     * @param eventList
     * @param duplicatas
     * @param errors
     * @param datePeriode
     * @param entetes
     * @param linesEncaissements
     * @param totalTaxes
     * @param payements
     * @param caissesZ
     * @param duplicatasJustificatifPayment
     * @param justificatifPayments
     * @param linesNote
     * @param recapTaxNotes
     * @param recapGeneralNotes
     * @param linesFacture
     * @param recapTaxfacture
     * @param recapGeneralfacture
     * @throws BasicException
     * @throws ParseException
     * @throws Exception 
     */
    public void createCSVFilesAndZipIt(GrandTotalPeriode grandTotalPeriode, List<Facture> factures, List<GrandTotalTicket> grandTotalTickets,
            List<TicketInfo> tickets, List<TotaleEncaissement> totaleEncaissements, List<String> eventList, List<Duplicata> duplicatas, List<String> errors, Date datePeriode,
            List<EnteteInfo> entetes, List<Line> linesEncaissements, List<TotalTax> totalTaxes, List<TicketPayementNorm> payements, List<GrandTotalPeriode> gtps, List<EnteteInfo> entetesNotes,
            List<CaisseZ> caissesZ, List<DuplicataJustificatifPayment> duplicatasJustificatifPayment, List<JustificatifPayment> justificatifPayments, List<LineNote> linesNote, List<RecapTaxNote> recapTaxNotes,
            List<RecapGeneralNote> recapGeneralNotes, List<LineFacture> linesFacture, List<RecapTaxFacture> recapTaxfacture, List<RecapGeneralFacture> recapGeneralfacture) throws BasicException, ParseException, Exception {
        // Only writes files; zipping and signing happen later in signerZipFile. An IOException is
        // logged and shown in an error window, and the method returns normally with whatever files
        // were already written.
        try {
            // Starts from an empty map so signerZipFile reads only this period's files.
            files.clear();
            // Taken once so the report shows a single generation time for the whole archive.
            Date dateGenerationArchiv = new Date();
            //liste factures

            String pathFactures = ARCHIVE_TMP + File.separator + "factures.csv";
            File fileFacture = new File(pathFactures);
            files.put(fileFacture.getName(), fileFacture);
            // A blank bean supplies the header row, which CSVUtil writes along with the rows.
            Facture f = new Facture();
            String enteteFacture = f.getEntete();
            CSVUtil.writeStringsToCSVFile(fileFacture, factures, enteteFacture);

            String pathDuplicatas = ARCHIVE_TMP + File.separator + "duplicatas.csv";
            File fileDuplicata = new File(pathDuplicatas);
            files.put(fileDuplicata.getName(), fileDuplicata);
            Duplicata d = new Duplicata();
            String enteteDuplicata = d.getEntete();
            // The duplicatas passed in here are the list fetched with false in archivPeriod, not
            // the one that was checked.
            CSVUtil.writeStringsToCSVFile(fileDuplicata, duplicatas, enteteDuplicata);

            //liste Entetes ( Encaissments ) 
            String pathEntetes = ARCHIVE_TMP + File.separator + "entête d’encaissement.csv";
            File fileEntetes = new File(pathEntetes);
            files.put(fileEntetes.getName(), fileEntetes);
            String enteteEntete = EnteteInfo.getEntete();
            CSVUtil.writeStringsToCSVFile(fileEntetes, entetes, enteteEntete);

            // liste ligns d'encaissements            
            String pathLines = ARCHIVE_TMP + File.separator + "lignes d’encaissement.csv";
            File fileLines = new File(pathLines);
            files.put(fileLines.getName(), fileLines);
            String enteteLine = Line.getEntete();
            CSVUtil.writeStringsToCSVFile(fileLines, linesEncaissements, enteteLine);

            //liste TotalTax ( recaptulatif d'encaissement ) 
            String pathTotalTaxes = ARCHIVE_TMP + File.separator + "Récapitulatif d’encaissement.csv";
            File fileTotalTaxes = new File(pathTotalTaxes);
            files.put(fileTotalTaxes.getName(), fileTotalTaxes);
            String enteteTax = TotalTax.getEntete();
            CSVUtil.writeStringsToCSVFile(fileTotalTaxes, totalTaxes, enteteTax);

            // liste payements d'encaissements            
            String pathPayements = ARCHIVE_TMP + File.separator + "Règlement du ticket d’encaissement.csv";
            File filePayements = new File(pathPayements);
            files.put(filePayements.getName(), filePayements);
            String entetePayements = TicketPayementNorm.getEntete();
            CSVUtil.writeStringsToCSVFile(filePayements, payements, entetePayements);

            // Grand Total Période
            String pathGTP = ARCHIVE_TMP + File.separator + "Grand Total Période.csv";
            File fileGtps = new File(pathGTP);
            files.put(fileGtps.getName(), fileGtps);
            String enteteGtp = GrandTotalPeriode.getEntete();
            CSVUtil.writeStringsToCSVFile(fileGtps, gtps, enteteGtp);

            // notes Entêtes  
            String pathEntetesNotes = ARCHIVE_TMP + File.separator + "notes.csv";
            File fileEntetesNotes = new File(pathEntetesNotes);
            files.put(fileEntetesNotes.getName(), fileEntetesNotes);
            String enteteEnteteNote = EnteteInfo.getEnteteNote();
            // Notes use a header of their own and pass an extra true flag to CSVUtil.
            CSVUtil.writeStringsToCSVFile(fileEntetesNotes, entetesNotes, enteteEnteteNote, true);

            //liste tickets
            String pathTicket = ARCHIVE_TMP + File.separator + "tickets.csv";
            // tickets.csv is built by hand and never put in files, so signerZipFile does not read
            // it even though zipFolder includes it.
            File fileTicket = new File(pathTicket);
            TicketInfo ticketNull = new TicketInfo();
            String enteteTicket = ticketNull.getEntete();
            List<String> listTicket = new ArrayList<>();
            listTicket.add(enteteTicket.toString());
            //  add lines and payment by ticket 
            for (TicketInfo ticket : tickets) {
                //add payement 
                ticket.setPayments(dlSales.findPaymetsByIdTicket(ticket.getId()));
                List<TicketLineInfo> lines = dlSales.loadLines(ticket.getId());
                List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ticket.getId());
                lines.addAll(linesExterne);
                ticket.setLines(lines);
                listTicket.add(ticket.toString());
                for (TicketLineInfo line : ticket.getLines()) {
                    // Lines with isNext set are not written.
                    if (!line.isNext()) {
                        listTicket.add(line.getID() + " , " + line.getNameProduct() + " , " + line.getPrice() + " , " + line.getTaxInfo().getName());
                    }
                }
                // Change is summed over all payments as tendered minus total; a per-payment change
                // line is written only when that sum is positive and that payment itself was
                // over-tendered. Example: cash tendered 50 for 42 and card 10 for 10 give a sum of
                // 8 and one "Rendu" line of 8 for cash; if another payment's shortfall outweighed
                // it, no change line appears.
                double renduMonnaie = 0;
                for (PaymentInfo payment : ticket.getPayments()) {
                    listTicket.add(payment.getName() + " , " + payment.getTendered());
                    renduMonnaie += payment.getTendered() - payment.getTotal();
                }
                for (PaymentInfo payment : ticket.getPayments()) {
                    if (renduMonnaie > 0 && (payment.getTendered() - payment.getTotal() > 0)) {
                        listTicket.add("Rendu " + payment.getName() + " , " + Formats.CURRENCY.formatValue(payment.getTendered() - payment.getTotal()));
                    }
                }

            }
            // Written with commons-io writeLines, which uses the platform default charset and line
            // separator.
            FileUtils.writeLines(fileTicket, listTicket);

            // Total Encaissement ( totalEncaissements )
            String pathTotal = ARCHIVE_TMP + File.separator + "total_encaissement.csv";
            File fileTotalEncaissement = new File(pathTotal);
            files.put(fileTotalEncaissement.getName(), fileTotalEncaissement);
            TotaleEncaissement totaleEncaissementNull = new TotaleEncaissement();
            String enteteTotalEncaissement = totaleEncaissementNull.getEntete();
            CSVUtil.writeStringsToCSVFile(fileTotalEncaissement, totaleEncaissements, enteteTotalEncaissement);

            // Fond Caisse ( CaissesZ )
            String pathFondCaisse = ARCHIVE_TMP + File.separator + "fond_caisse.csv";
            File fileFondCaisse = new File(pathFondCaisse);
            files.put(fileFondCaisse.getName(), fileFondCaisse);
            CaisseZ caisseZ = new CaisseZ();
            String enteteFondCaisse = caisseZ.getEntete();
            CSVUtil.writeStringsToCSVFile(fileFondCaisse, caissesZ, enteteFondCaisse);

            // liste grandTotalTickets
            String pathGrandTTicket = ARCHIVE_TMP + File.separator + "grand_total_ticket.csv";
            File fileGrandTTicket = new File(pathGrandTTicket);
            files.put(fileGrandTTicket.getName(), fileGrandTTicket);
            GrandTotalTicket grandTotalTicketNull = new GrandTotalTicket();
            String enteteTotaltickets = grandTotalTicketNull.getEntete();
            CSVUtil.writeStringsToCSVFile(fileGrandTTicket, grandTotalTickets, enteteTotaltickets);

            //liste DuplicataJustificatifPayment
            String pathDuplicatasJustificatifPayment = ARCHIVE_TMP + File.separator + "duplicatas_justificatif_payment.csv";
            File fileDuplicataJustificatifPayment = new File(pathDuplicatasJustificatifPayment);
            files.put(fileDuplicataJustificatifPayment.getName(), fileDuplicataJustificatifPayment);
            DuplicataJustificatifPayment duplicatatJustificatifPayment = new DuplicataJustificatifPayment();
            String enteteDuplicataJustificatifPayment = duplicatatJustificatifPayment.getEntete();
            CSVUtil.writeStringsToCSVFile(fileDuplicataJustificatifPayment, duplicatasJustificatifPayment, enteteDuplicataJustificatifPayment);

            // liste JustificatifPayment
            String pathJustificatifPayment = ARCHIVE_TMP + File.separator + "justificatif_payment.csv";
            File fileJustificatifPayment = new File(pathJustificatifPayment);
            files.put(fileJustificatifPayment.getName(), fileJustificatifPayment);
            JustificatifPayment justificatifPayment = new JustificatifPayment();
            String enteteJustificatifPayment = justificatifPayment.getEntete();
            CSVUtil.writeStringsToCSVFile(fileJustificatifPayment, justificatifPayments, enteteJustificatifPayment);

            // liste Lines Note
            String pathLinesNote = ARCHIVE_TMP + File.separator + "lines_note.csv";
            File fileLinesNote = new File(pathLinesNote);
            files.put(fileLinesNote.getName(), fileLinesNote);
            String enteteLineNote = LineNote.getEntete();
            CSVUtil.writeStringsToCSVFile(fileLinesNote, linesNote, enteteLineNote);

            // liste recap General Note
            String pathRecapGeneralNote = ARCHIVE_TMP + File.separator + "recap_general_note.csv";
            File fileRecapGeneralNote = new File(pathRecapGeneralNote);
            files.put(fileRecapGeneralNote.getName(), fileRecapGeneralNote);
            String enteteRecapGeneralNote = RecapGeneralNote.getEntete();
            CSVUtil.writeStringsToCSVFile(fileRecapGeneralNote, recapGeneralNotes, enteteRecapGeneralNote);

            // liste Lines Facture
            String pathLinesFacture = ARCHIVE_TMP + File.separator + "lines_facture.csv";
            File fileLinesfacture = new File(pathLinesFacture);
            files.put(fileLinesfacture.getName(), fileLinesfacture);
            String enteteLineFacture = LineFacture.getEntete();
            CSVUtil.writeStringsToCSVFile(fileLinesfacture, linesFacture, enteteLineFacture);

            // liste Recap Tax Facture 
            String pathRecapTaxFacture = ARCHIVE_TMP + File.separator + "recap_tax_facture.csv";
            File fileRecapTaxFacture = new File(pathRecapTaxFacture);
            files.put(fileRecapTaxFacture.getName(), fileRecapTaxFacture);
            String enteteRecapTaxFacture = RecapTaxFacture.getEntete();
            CSVUtil.writeStringsToCSVFile(fileRecapTaxFacture, recapTaxfacture, enteteRecapTaxFacture);

            // liste Recap General Facture
            String pathRecapGeneralFacture = ARCHIVE_TMP + File.separator + "recap_general_facture.csv";
            File fileRecapGeneralFacture = new File(pathRecapGeneralFacture);
            files.put(fileRecapGeneralFacture.getName(), fileRecapGeneralFacture);
            String enteteRecapGeneralFacture = RecapGeneralFacture.getEntete();
            CSVUtil.writeStringsToCSVFile(fileRecapGeneralFacture, recapGeneralfacture, enteteRecapGeneralFacture);
        
            //getListEventByPeriode
            String pathtJETPeriode = ARCHIVE_TMP + File.separator + "JET_periode.csv";
            File fileJETPeriode = new File(pathtJETPeriode);
            files.put(fileJETPeriode.getName(), fileJETPeriode);
            // Event lines are written as read from the journal, newest first, with a header line
            // only for daily periods.
            FileUtils.writeLines(fileJETPeriode, eventList);
            // Erros and informations 
            String pathtErros = ARCHIVE_TMP + File.separator + "Rapport.txt";
            File fileErrors = new File(pathtErros);
            files.put(fileErrors.getName(), fileErrors);
            List<String> rapporsList = new ArrayList<>();
            // Rapport.txt holds the generation time, the period bounds for daily grand totals,
            // then every integrity message collected by archivPeriod.
            rapporsList.add("Date de génératon de l'archive : " + DateUtils.SDF_FULL_DATE_TIME.format(dateGenerationArchiv));
            rapporsList.add("https://docs.example/archive/documentation");
            // Bounds are printed only for daily periods that have a grand total; both dates go
            // through DateUtils.setDateHours first.
            if (grandTotalPeriode != null && grandTotalPeriode.getTypePeriode().equals("j")) {
                Date dateEnd = new Date();
                Date dateStart = new Date(datePeriode.getTime());
                DateUtils.setDateHours(dateStart, dateEnd);
                rapporsList.add("date de début de période : " + dateStart);
                rapporsList.add("date de fin de période : " + dateEnd);
            }
            // With no errors the report still ends with this heading.
            rapporsList.add("Défauts d'intégrités :");
            rapporsList.addAll(errors);

            FileUtils.writeLines(fileErrors, rapporsList);
        } catch (IOException ex) {
            LogToFile.log("severe", null, ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 2500, NPosition.CENTER);
        }
    }

    /**
     * genere l'hache et le signe 
     * @param archivePeriodeId nom de fuchier 
     * @param lastArchive 
     * @return 
     * @throws IOException 
     */
    public String signerZipFile(String archivePeriodeId, ArchivPeriode lastArchive) throws IOException {
        try {
            // Every registered file is read line by line in map order and its lines are appended
            // to one list; entries that are not regular files are skipped.
            List<String> lines = new ArrayList<>();
            for (File file : files.values()) {
                if (file.isFile()) {
                    BufferedReader inputStream = null;
                    try {
                        inputStream = new BufferedReader(new FileReader(file));
                        String line;
                        while ((line = inputStream.readLine()) != null) {
                            lines.add(line);
                        }
                    } catch (IOException e) {
                        // A file that fails to read is printed and skipped, so its lines are
                        // missing from the signed data.
                        System.out.println(e);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            }
            // calcul signature
            StringBuilder oldSignatureBuilder = new StringBuilder();
            // Chain marker in the same form the check methods use: ",O," plus the previous
            // signature, or ",N," when there is no previous archive or it has no signature.
            // Example: a previous signature S gives ",O,S" as the last line.
            if (lastArchive != null && lastArchive.getSignature() != null) {
                oldSignatureBuilder.append(",O,");
                oldSignatureBuilder.append(lastArchive.getSignature());
            } else {
                oldSignatureBuilder.append(",N,");
            }
            lines.add(oldSignatureBuilder.toString());
            // The marker is also written into the staging folder and so ends up in the zip.
            File last_archive_signature = new File(ARCHIVE_TMP + File.separator + "last_archive_signature.txt");
            FileUtils.writeStringToFile(last_archive_signature, oldSignatureBuilder.toString());

            // All collected lines are written to one file, and SignatureGenerator signs that file.
            File file_all_data = new File(ARCHIVE_TMP + File.separator + "file_all_data_tmp.txt");
            if (!file_all_data.exists()) {
                file_all_data.createNewFile();
            }
            if (file_all_data != null && file_all_data.exists()) {
                FileUtils.writeLines(file_all_data, lines);
            }
            SignatureGenerator generator = SignatureGenerator.getGenerator();
            String signature = generator.sign(file_all_data);

            // The signature is saved in the staging folder, so the zip carries it beside the data.
            File file_signature = new File(ARCHIVE_TMP + File.separator + "signature_all_data.txt");
            FileUtils.writeStringToFile(file_signature, signature);

            System.out.println("++++++++ signature : " + signature);
            // forceDeleteOnExit only schedules removal at JVM exit, so this file and the staging
            // folder are still present when zipFolder runs and are reused by the next period in
            // the same run.
            FileUtils.forceDeleteOnExit(file_all_data);
            // The zip is named after the period id and placed in the archive directory.
            ZipUtils.zipFolder(ARCHIVE_TMP, directoryArchive.getAbsolutePath() + File.separator + archivePeriodeId + ".zip");
            FileUtils.forceDeleteOnExit(new File(ARCHIVE_TMP));
            return signature;
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
        return null;
    }

    /**
     * consulter les évènements de l´exploitant stockés dans le Journal des événements du terminal pour la période retenue
     * 
     * @param typePeriode periode type 
     * @param datePeriode periode date
     * @return la liste des événements de la période
     * @throws IOException
     * @throws ParseException 
     */
    public List<String> getListEventByPeriode(String typePeriode, Date datePeriode) throws IOException, ParseException {
        // Id formatter for month and year comparison; the daily branch below compares full
        // timestamps instead.
        SimpleDateFormat idDateFormatter;
        switch (typePeriode) {
            case "j":
                idDateFormatter = DateUtils.SDF_ID_DAY_PERIOD;
                break;
            case "m":
                idDateFormatter = DateUtils.SDF_ID_MONTH_PERIOD;
                break;
            case "a":
                idDateFormatter = DateUtils.SDF_ID_YEAR_PERIOD;
                break;
            default:
                idDateFormatter = DateUtils.SDF_ID_DAY_PERIOD;
                break;
        }

        // Journal.extarctProtectedfile is tried when the journal is missing; if it is still
        // missing, an empty list is returned.
        if (!fileJournal.exists()) {
            Journal.extarctProtectedfile();
        }
        if (fileJournal.exists()) {
            // Reads the whole journal; field 4 of each comma-separated line is parsed with
            // SDF_DATE_SIGNATURE as the event timestamp.
            List allDatas = FileUtils.readLines(fileJournal);
            SimpleDateFormat typeFormat = DateUtils.SDF_DATE_SIGNATURE;
            Date tmpDate = null;
            if (allDatas != null && !allDatas.isEmpty()) {
                List listeEvent = new ArrayList();
                // Eight-column header, added to the result only for daily periods.
                StringBuilder entete = new StringBuilder();
                entete.append("ID");
                entete.append(",");
                entete.append("Code evenement");
                entete.append(",");
                entete.append("Descriptif");
                entete.append(",");
                entete.append("Code Operateur");
                entete.append(",");
                entete.append("Horodatage");
                entete.append(",");
                entete.append("Informations");
                entete.append(",");
                entete.append("Signature");
                entete.append(",");
                entete.append("code caisse");
                if (typePeriode.equals("j")) {
                    listeEvent.add(entete.toString());
                    Date dateEnd = new Date();
                    Date dateStart = new Date(datePeriode.getTime());
                    DateUtils.setDateHours(dateStart, dateEnd);
                    // Scans from the newest line back to index 1, so index 0 is never read. The
                    // scan stops at the first event before the period start, which relies on the
                    // journal being in time order. Bounds are strict, so events exactly at
                    // dateStart or dateEnd are left out, and the result is newest first after the
                    // header.
                    for (int i = allDatas.size() - 1; i > 0; i--) {
                        String data = (String) allDatas.get(i);
                        String[] datas = data.split(",");
                        try {
                            tmpDate = typeFormat.parse(datas[4]);
                            if (tmpDate.after(dateStart) && tmpDate.before(dateEnd)) {
                                listeEvent.add(allDatas.get(i));
                            } else if (tmpDate.before(dateStart)) {
                                return listeEvent;
                            }
                        } catch (Exception e) {
                            LogToFile.log("severe", e.getMessage(), e);
                        }
                    }
                } else {
                    // Month and year periods compare formatted ids as integers: equal ids are kept
                    // and a smaller id ends the scan. Example, monthly: an event in the period's
                    // month is kept, and the first one from an earlier month stops the scan.
                    for (int i = allDatas.size() - 1; i > 0; i--) {
                        String[] datas = ((String) allDatas.get(i)).split(",");
                        try {
                            tmpDate = typeFormat.parse(datas[4]);
                        } catch (ParseException e) {
                            LogToFile.log("severe", e.getMessage(), e);
                        }
                        if (new Integer(idDateFormatter.format(tmpDate)).intValue() == new Integer(idDateFormatter.format(datePeriode)).intValue()) {
                            String eventString = (String) allDatas.get(i);
                            listeEvent.add(eventString);
                        } else if (new Integer(idDateFormatter.format(tmpDate)) < new Integer(idDateFormatter.format(datePeriode))) {
                            return listeEvent;
                        }
                    }
                }
                return listeEvent;
            } else {
                // An empty journal file is deleted and an empty list returned.
                Files.deleteIfExists(fileJournal.toPath());
            }
        }

        return new ArrayList<>();
    }

    /**
     * lancer l'archivage recurssive
     * @param typePeriode type de périod 
     * @param dateFinArchivage date de fin d´archivage 
     * @throws IOException 
     */
    public void archivRecursive(String typePeriode, Date dateFinArchivage) throws IOException {
        try {

            // Finer periods are archived first: a yearly run does days, then months, then the
            // year; a monthly run does days, then the month; other types do nothing. Any exception
            // is logged without being rethrown, and it skips the remaining passes of this call.
            switch (typePeriode) {
                case "a":
                    archiver("j", dateFinArchivage);
                    archiver("m", dateFinArchivage);
                    archiver(typePeriode, dateFinArchivage); // archivage de l´annee
                    break;
                case "j":
                    archiver(typePeriode, dateFinArchivage);
                    break;
                case "m":
                    archiver("j", dateFinArchivage);
                    archiver(typePeriode, dateFinArchivage);
                    break;
                default:
                    break;
            }
        } catch (ParseException ex) {
            LogToFile.log("severe", null, ex);
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }

    /**
     * integration de Event 
     * @param eventsString liste des évènement de période en String
     * @throws SQLException
     * @throws IOException 
     */
    public List<String> cheackEvents(List<String> eventsString) throws SQLException, IOException {
        System.out.println("check events test *********************************");
        StringBuilder emprinte;
        StringBuilder errors = new StringBuilder();
        List<String> errorsList = new ArrayList<>();
        try {

            // Needs at least two entries. The list is newest first, so the last entry, the oldest,
            // serves as anchor and entries are verified moving toward index 1; index 0 is skipped
            // as the daily header. Example: [header, e3, e2, e1] checks e2 against e1, then e3
            // against e2.
            if (eventsString.size() > 1) {
                Event previousSigned = new Event(eventsString.get(eventsString.size() - 1));

                for (int i = eventsString.size() - 2; i > 0; i--) {
                    Event ligne = new Event(eventsString.get(i));
                    emprinte = new StringBuilder();
                    emprinte.append(ligne.getEmprinte());
                    emprinte.append(",O,");
                    emprinte.append(previousSigned.getSignature());
                    // Each event's fingerprint plus ",O," plus the previous event's signature must
                    // match its own signature, dated by its timestamp.
                    boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), new Date(ligne.getHorodatage()));
                    if (!verify) {

                        System.out.println("emprinte : " + emprinte);
                        System.out.println("ligne signature : " + ligne.getSignature());
                        // Both signature forms are computed only for the console output.
                        String oldSignature = oldSignature(emprinte.toString());
                        String newSignature = newSignature(emprinte.toString());
                        System.out.println("oldSignature : " + oldSignature);
                        System.out.println("newSignature : " + newSignature);
                        errors.append(ligne.getId()).append(" ");
                        errorsList.add(ligne.getMsgIntegrityError());
                    }
                    // previousSigned moves on even after a failure, so the chain continues from
                    // the stored record.
                    previousSigned = ligne;

                }

            }

        } catch (Exception ex) {
            // An exception stops the scan, and the messages gathered so far are returned.
            LogToFile.log("severe", null, ex);
        }
        // One journal event with code 90 records that some event line failed.
        if (errors.length() > 0) {
            Journal.writeToJET(new Event(90, "Détection d'un défaut d'intégrité", "", "Détection de supression ou modification  des lignes du Journal", new Date().getTime(), ""));
        }
        return errorsList;
    }

    /**
     * integration des factures 
     * @param factures liste des factures 
     * @return
     * @throws SQLException
     * @throws IOException 
     */
    public List<String> cheackFactures(List<Facture> factures) throws SQLException, IOException {
        StringBuilder emprinte;
        StringBuilder errors = new StringBuilder();
        List<String> errorsFactures = new ArrayList<>();
        boolean isFirst = true;
        // The first invoice is only the anchor; each later one must verify with its fingerprint,
        // ",O," and the previous invoice's signature, dated by the invoice date. Example: [F1, F2,
        // F3] checks F2 against F1 and F3 against F2. Empty or single-item lists yield no checks.
        if (factures.size() > 0) {
            Facture previousSigned = factures.get(0);
            for (Facture ligne : factures) {
                if (!isFirst) {
                    emprinte = new StringBuilder();
                    emprinte.append(ligne.getEmprinteWithoutPreviousSignature());
                    emprinte.append(",O,");
                    emprinte.append(previousSigned.getSignature());
                    boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getDateFacture());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsFactures.add(ligne.getMsgIntegrityError());
                    }
                }
                isFirst = false;
                previousSigned = ligne;
            }
        }
        // One journal event with code 90 is added when any invoice failed.
        if (errors.length() > 0) {
            Journal.writeToJET(new Event(90, "Détection d'un défaut d'intégrité", "", "défaut aux Factures", new Date().getTime(), ""));
        }
        return errorsFactures;
    }

    /**
     * intégration des entêtes 
     * @param entetes liste des entêtes 
     * @return list des messages d´erros 
     * @throws SQLException
     * @throws BasicException
     * @throws IOException 
     */
    public List<String> cheackEnteteBetween(List<EnteteInfo> entetes) throws SQLException, BasicException, IOException {
        List<String> errors = new ArrayList<>();
        StringBuilder emprinte;
        StringBuilder errorsString = new StringBuilder();
        boolean isFirst = true;
        int kiwi = 1;
        // Same chain rule as invoices, dated by the GDH timestamp, for headers that have a grand
        // total ticket. A header without one is not verified and logs a journal event with its own
        // id, yet still becomes the previous link. A failure is reported only when the grand total
        // ticket has an id, and the message is the whole header as text.
        if (entetes.size() > 0) {
            EnteteInfo previousSigned = entetes.get(0);
            for (EnteteInfo ligne : entetes) {
                kiwi++;
                if (!isFirst && ligne.getGrandTotalTicket() != null) {
                    emprinte = new StringBuilder();
                    emprinte.append(ligne.getEmprinteWithoutPreviousSignature());
                    emprinte.append(",O,");
                    emprinte.append(previousSigned.getSignature());
                    boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify && ligne.getGrandTotalTicket().getId() != null) {
                        errors.add(ligne.getObjectAsString());
                        errorsString.append(ligne.getId()).append(" ");
                    }
                } else if (ligne.getGrandTotalTicket() == null) {
                    Journal.writeToJET(new Event(90, "Détection d'un défaut d'intégrité", "", "défaut aux Entetes", new Date().getTime(), ligne.getId()));
                }
                isFirst = false;
                previousSigned = ligne;
            }
        }
        // A summary journal event follows when any header failed.
        if (errors.size() > 0) {
            Journal.writeToJET(new Event(90, "Détection d'un défaut d'intégrité", "", "défaut aux Entetes", new Date().getTime(), ""));
        }
        return errors;

    }

    /**
     * intégration des duplicatas 
     * @param duplicatas list des duplicatas 
     * @return
     * @throws SQLException
     * @throws IOException
     * @throws BasicException 
     */
    public List<String> cheackDuplicatas(List<Duplicata> duplicatas) throws SQLException, IOException, BasicException {
        StringBuilder emprinte;
        StringBuilder errors = new StringBuilder();
        List<String> errorsDuplicatas = new ArrayList<>();
        boolean isFirst = true;
        // Same chain rule, with the fingerprint taken without the signature and dated by the print
        // date. Failures go only into the returned messages; no journal event is written.
        if (duplicatas.size() > 0) {
            Duplicata previousSigned = duplicatas.get(0);
            for (Duplicata ligne : duplicatas) {
                if (!isFirst) {
                    emprinte = new StringBuilder();
                    emprinte.append(ligne.getEmprintWithoutSignature());
                    emprinte.append(",O,");
                    emprinte.append(previousSigned.getSignature());
                    boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getDate_impression());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsDuplicatas.add(ligne.getMsgIntegrityError());
                    }
                }
                isFirst = false;
                previousSigned = ligne;
            }
        }

        return errorsDuplicatas;

    }

    /**
     * intégration des entêtes de notes d´encaissements  
     * @param entetes list des entetes des notes 
     * @return message d´errors de contrule d´intégrité 
     * @throws SQLException
     * @throws BasicException
     * @throws IOException 
     */
    public List<String> cheackEnteteNoteBetween(List<EnteteInfo> entetes) throws SQLException, BasicException, IOException {
        List<String> errors = new ArrayList<>();
        StringBuilder errorsString = new StringBuilder();
        StringBuilder emprinte;
        boolean isFirst = true;
        // Same chain rule over note headers, using the note fingerprint and the GDH timestamp; a
        // failure reports the whole note as text.
        if (entetes.size() > 0) {
            EnteteInfo previousSigned = entetes.get(0);
            for (EnteteInfo ligne : entetes) {
                if (!isFirst) {
                    emprinte = new StringBuilder();
                    emprinte.append(ligne.getEmprinteNoteWithoutPreviousSignature());
                    emprinte.append(",O,");
                    emprinte.append(previousSigned.getSignature());
                    boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {
                        errors.add(ligne.getObjectNoteAsString());
                        errorsString.append(ligne.getId()).append(" ");
                    }
                }
                isFirst = false;
                previousSigned = ligne;
            }
        }
        // A summary journal event follows when any note failed.
        if (errors.size() > 0) {
            Journal.writeToJET(new Event(90, "Détection d'un défaut d'intégrité", "", "défaut aux Notes", new Date().getTime(), ""));
        }
        return errors;
    }

    /**
     * intégrations des archives 
     * @param archives list de archives 
     * @return message d´errors de contrule d´intégrité 
     * @throws SQLException
     * @throws BasicException
     * @throws IOException 
     */
    public List<String> cheackArchives(List<ArchivPeriode> archives) throws SQLException, BasicException, IOException {
        List<String> errors = new ArrayList<>();
        StringBuilder errorsString = new StringBuilder();
        StringBuilder emprinte;
        boolean isFirst = true;
        // Same chain rule over archive rows, each dated by its GDH timestamp; the messages carry a
        // trailing space.
        if (archives.size() > 0) {
            ArchivPeriode previousSigned = archives.get(0);
            for (ArchivPeriode ligne : archives) {
                if (!isFirst) {
                    emprinte = new StringBuilder();
                    emprinte.append(ligne.getEmprinteWithoutPreviousSignature());
                    emprinte.append(",O,");
                    emprinte.append(previousSigned.getSignature());
                    System.out.println(" ligne.getTimestampGDH()archive : " + ligne.getTimestampGDH());
                    boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {
                        errors.add(ligne.getMsgIntegrityError() + " ");
                        errorsString.append(ligne.getId()).append(" ");
                    }
                }
                isFirst = false;
                previousSigned = ligne;
            }
        }

        // A summary journal event follows when any archive failed.
        if (errors.size() > 0) {

            Journal.writeToJET(new Event(90, "Détection d'un défaut d'intégrité", "", "défaut aux Archives", new Date().getTime(), ""));
        }
        return errors;
    }

    /**
     * intégration des duplicatas des justificatifs de paiement
     * @param duplicatas
     * @return
     * @throws SQLException
     * @throws IOException
     * @throws BasicException 
     */
    public List<String> cheackDuplicatasJustificatifPayment(List<DuplicataJustificatifPayment> duplicatas) throws SQLException, IOException, BasicException {
        StringBuilder emprinte;
        StringBuilder errors = new StringBuilder();
        List<String> errorsDuplicatas = new ArrayList<>();
        boolean isFirst = true;
        // Same rule as cheackDuplicatas, applied to duplicates of payment proofs; failures are
        // only returned, with no journal event.
        if (duplicatas.size() > 0) {
            DuplicataJustificatifPayment previousSigned = duplicatas.get(0);
            for (DuplicataJustificatifPayment ligne : duplicatas) {
                if (!isFirst) {
                    emprinte = new StringBuilder();
                    emprinte.append(ligne.getEmprintWithoutSignature());
                    emprinte.append(",O,");
                    emprinte.append(previousSigned.getSignature());
                    boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getDate_impression());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsDuplicatas.add(ligne.getMsgIntegrityError());
                    }
                }
                isFirst = false;
                previousSigned = ligne;
            }
        }

        return errorsDuplicatas;
    }

    /**
     * intégration des justificatifs de paiement
     * @param justificatifPayments
     * @return
     * @throws SQLException
     * @throws IOException
     * @throws BasicException 
     */
    public List<String> cheackJustificatifPayment(List<JustificatifPayment> justificatifPayments) throws SQLException, IOException, BasicException {
        StringBuilder emprinte;
        StringBuilder errors = new StringBuilder();
        List<String> errorsJustificatifPayment = new ArrayList<>();
        boolean isFirst = true;
        // Same chain rule over payment proofs, dated by the GDH timestamp; failures are only
        // returned.
        if (justificatifPayments.size() > 0) {
            JustificatifPayment previousSigned = justificatifPayments.get(0);
            for (JustificatifPayment ligne : justificatifPayments) {
                if (!isFirst) {
                    emprinte = new StringBuilder();
                    emprinte.append(ligne.getEmprintWithoutSignature());
                    emprinte.append(",O,");
                    emprinte.append(previousSigned.getSignature());
                    boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsJustificatifPayment.add(ligne.getMsgIntegrityError());
                    }
                }
                isFirst = false;
                previousSigned = ligne;
            }
        }

        return errorsJustificatifPayment;
    }

    /**
     * regenerer les archives de mois 
     * @param months list des mois 
     * @throws IOException
     * @throws ParseException
     * @throws Exception 
     */
    public void regenerateArchives(List<String> months) throws IOException, ParseException, Exception {
        // Each entry is a month id. Months without a grand total row are skipped. For the others
        // the month's files are always rewritten in the staging folder, but a zip is signed and a
        // row inserted only when no archive row with that id exists, chained to the latest monthly
        // archive.
        for (String periode : months) {
            GrandTotalPeriode grandTotalPeriode = dlSales.getGrandTotalPeriodeById(periode);
            if (grandTotalPeriode != null) {
                /// grandTotalPeriode month
                Date dateStartArchivage = DateUtils.getDateFromString(periode);//periode month
                // archivPeriod refills files, so signerZipFile below signs this month's data.
                GrandTotalPeriode grandTotalPeriodeCorrespondant = archivPeriod("m", dateStartArchivage);
                ArchivPeriode mArchivPeriode = dlSales.getArchivPeriodeById(periode);
                if (mArchivPeriode == null) {
                    if (grandTotalPeriodeCorrespondant != null) {
                        ArchivPeriode lastArchiv = dlSales.getLastArchivPeriode("m");// dernier largtotal month
                        String chemin = archivDirectoryString + File.separator + grandTotalPeriodeCorrespondant.getId() + ".zip";
                        String signature = signerZipFile(grandTotalPeriodeCorrespondant.getId(), lastArchiv);
                        dlSales.insertArchivagePeriode(grandTotalPeriodeCorrespondant, signature, chemin, idUser);
                    }
                    mArchivPeriode = dlSales.getArchivPeriodeById(periode);
                }
            }
        }
    }

    /**
     * chiffermenet des donné d´archivage 
     * @param srcFolder dossier source 
     * @param destZipFile dossier distination 
     */
    public void encrypt(String srcFolder, String destZipFile) {

        try {
            // zip4j adds srcFolder with AES encryption at normal compression. deleteFiles then
            // empties ARCHIVE_TMP whatever srcFolder was. Any exception is printed and swallowed,
            // and deleteFiles is then skipped.
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setEncryptFiles(true);
            zipParameters.setCompressionLevel(CompressionLevel.NORMAL); // SET COMPRESSION LEVEL
            zipParameters.setEncryptionMethod(EncryptionMethod.AES); // SET ENCRYPTION METHOD TO AES

            ZipFile zipFile = new ZipFile(destZipFile, "ZIP_PASSWORD_PLACEHOLDER".toCharArray());
            zipFile.addFolder(new File(srcFolder), zipParameters);
            zipFile.close();
            deleteFiles();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * suppression des donner du dossier tmp pour l´archivage 
     */
    public void deleteFiles() {
        // Deletes the files in ARCHIVE_TMP and in its direct subfolders; the subfolders themselves
        // remain, and a deeper non-empty folder makes deleteIfExists throw, which is logged. If
        // ARCHIVE_TMP is absent, listFiles returns null and the loop throws NullPointerException.
        File folder = new File(ARCHIVE_TMP);
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                for (File file_child : file.listFiles()) {
                    try {
                        Files.deleteIfExists(file_child.toPath());
                    } catch (IOException ex) {
                        Logger.getLogger(ArchivageService.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            } else {
                try {
                    Files.deleteIfExists(file.toPath());
                } catch (IOException ex) {
                    Logger.getLogger(ArchivageService.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }

    /**
     * envoie d´email de clotuere 
     * @param dateStart date de début de période 
     * @param dateEnd  date de d´en de période 
     */
    private void sendEmail(Date dateStart, Date dateEnd) {
        // Skipped if either date is null; otherwise both dates pass through DateUtils.setDateHours
        // before the statistics e-mail, labelled "Cloture", is sent through ClotureService.
        if (dateStart != null && dateEnd != null) {
            DateUtils.setDateHours(dateStart, dateEnd);
            clotureService.sendStatistiqueEmail(dateStart, dateEnd, "Cloture");
        }
    }

    /**
     * vérifier l´hache  
     * @param data les données signées 
     * @param signature la signature 
     * @param dateSignature dateSignature
     * @return 
     */
    public boolean verifySignature(String data, String signature, Date dateSignature) {
        // Any exception from the generator is logged and counts as a failed check, so it is
        // reported as an integrity error.
        try {
            SignatureGenerator generator = SignatureGenerator.getGenerator();
            return generator.verifySignature(data, signature, dateSignature);
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
        return false;
    }

    /**
     * chiffrement de l´hache avec une ancien méthode 
     * @param emprint
     * @return 
     */
    public String oldSignature(String emprint) {
        // Spaces become underscores before signing, so "a b" gives "a_b". The UTF-8 bytes are
        // decoded back with the platform default charset, which leaves the text unchanged when
        // that default is UTF-8. Null input or any failure returns null. Only cheackEvents calls
        // this, for console output.
        if (emprint != null) {
            String result = emprint.replace(' ', '_');
            try {
                SignatureGenerator generator = SignatureGenerator.getGenerator();
                String data = new String(result.getBytes("UTF-8"));
                String signature = generator.encrypt(data);
                return signature;
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return null;
    }

    /**
     * chiffrement de l´hache avec une nouveau méthode 
     * @param emprint
     * @return 
     */
    public String newSignature(String emprint) {
        // Same preparation as oldSignature, but signed with digitalSign instead of encrypt.
        if (emprint != null) {
            String result = emprint.replace(' ', '_');
            try {
                SignatureGenerator generator = SignatureGenerator.getGenerator();
                String data = new String(result.getBytes("UTF-8"));
                String signature = generator.digitalSign(data);
                return signature;
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return null;
    }

    /**
     * wintegriter les grandTotalPeriode
     * @param gtps list des grandTotalPeriode
     * @return
     * @throws SQLException
     * @throws IOException
     * @throws BasicException 
     */
    public List<String> checkGTP(List<GrandTotalPeriode> gtps) throws SQLException, IOException, BasicException {
        StringBuilder emprinte;
        StringBuilder errors = new StringBuilder();
        List<String> errorsGTP = new ArrayList<>();
        boolean isFirst = true;
        // Two passes over the same list: daily grand totals form one chain and monthly ones
        // another, while other types such as yearly are not checked. Example: [j1, m1, j2, m2]
        // checks j2 against j1 and m2 against m1. previousSigned is read only after the first
        // matching entry has set it.
        if (gtps.size() > 0) {
            GrandTotalPeriode previousSigned = null;
            //        for jour
            for (GrandTotalPeriode ligne : gtps) {
                if (ligne.getTypePeriode().equals("j")) {
                    System.out.println("ligne id : " + ligne.getId());
                    if (!isFirst) {
                        System.out.println("ligne date : " + ligne.getTimestampGDH());
                        System.out.println("ligne id : " + ligne.getId());
                        emprinte = new StringBuilder();
                        emprinte.append(ligne.getEmprinteWithoutPreviousSignature());
                        emprinte.append(",O,");
                        emprinte.append(previousSigned.getSignature());
                        boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getTimestampGDH());
                        if (!verify) {
                            errors.append(ligne.getId() + " ");
                            errorsGTP.add(ligne.getMsgIntegrityError());
                        }
                    }
                    isFirst = false;
                    previousSigned = ligne;
                }

            }
        }
        // Reset so the first monthly entry becomes the anchor of its own chain.
        isFirst = true;
        if (gtps.size() > 0) {
            GrandTotalPeriode previousSigned = null;
            //        for mois
            for (GrandTotalPeriode ligne : gtps) {
                if (ligne.getTypePeriode().equals("m")) {
                    System.out.println("ligne id : " + ligne.getId());
                    if (!isFirst) {
                        System.out.println("ligne date : " + ligne.getTimestampGDH());
                        System.out.println("ligne id : " + ligne.getId());
                        emprinte = new StringBuilder();
                        emprinte.append(ligne.getEmprinteWithoutPreviousSignature());
                        emprinte.append(",O,");
                        emprinte.append(previousSigned.getSignature());
                        boolean verify = verifySignature(emprinte.toString(), ligne.getSignature(), ligne.getTimestampGDH());
                        if (!verify) {
                            errors.append(ligne.getId() + " ");
                            errorsGTP.add(ligne.getMsgIntegrityError());
                        }
                    }
                    isFirst = false;
                    previousSigned = ligne;
                }

            }
        }

        // Daily failures come first in the returned list; no journal event is written.
        return errorsGTP;

    }
}
