package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SignatureGenerator;

import fr.brivevio.norm.beans.ArchivPeriode;
import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.Facture;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.norm.beans.GrandTotalTicket;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks the signature chains of headers, invoices, duplicates, grand totals and archives over a
 * date range. Each check returns readable descriptions of the rows that fail.
 */
public class IntegrityCheacker {

    private DataLogicOrder dlOrder;
    private DataLogicSales dlSales;

    public IntegrityCheacker(DataLogicOrder dlOrder, DataLogicSales dlSales) {
        this.dlOrder = dlOrder;
        this.dlSales = dlSales;

    }

    /**
     * coontroler les entetes entre deux dates
     *
     * @param dateStart
     * @param dateEnd
     * @return les entetes non valides dans ce periode
     * @throws SQLException
     * @throws BasicException
     * @throws IOException
     */
    public List<String> cheackEnteteBetween(Date dateStart, Date dateEnd) throws SQLException, BasicException, IOException {
        List<EnteteInfo> entetes = this.dlOrder.getEnteteBetween(dateStart, dateEnd);
        List<String> errors = new ArrayList<String>();
        StringBuilder errorsString = new StringBuilder();
        boolean isFirst = true;
        if (entetes.size() > 0) {
            EnteteInfo previousSigned = entetes.get(0);
            // The first row of the range is only used as the link for the second row. Its own
            // signature is never checked here, because its predecessor lies outside the range.
            // With zero or one row, nothing is reported.
            for (EnteteInfo ligne : entetes) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    // Headers with no grand total are skipped, but they still become the previous
                    // link for the next header.
                    if (ligne.getGrandTotalTicket() != null) {
                        // The fingerprint is rebuilt from this row's data, then ",O," and then the
                        // previous row's signature. A signature therefore also covers its
                        // predecessor, so changing or removing a row breaks the check of the row
                        // after it.
                        String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                        System.out.println("emprinte : "+emprinte);
                        
                        boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getTimestampGDH());
                        if (!verify) {
                            errors.add(ligne.getObjectAsString());
                            errorsString.append(ligne.getId()).append(" ");
                        }
                    }

                }
                isFirst = false;
                // This advances even after a failed check. One altered row therefore shows up as
                // two errors: the row itself and its successor.
                previousSigned = ligne;
            }

        }

        System.out.println("+++++++ errors entete : " + errors);

        return errors;
    }

    /**
     * coontroler les factures entre deux dates
     *
     * @param dateStart
     * @param dateEnd
     * @return les factures non valides dans ce periode
     * @throws SQLException
     * @throws IOException
     * @throws BasicException
     */
    public List<String> cheackFacturesBetween(Date dateStart, Date dateEnd) throws SQLException, IOException, BasicException {

        List<Facture> factures = this.dlSales.getFacturesBetween(dateStart, dateEnd);
        StringBuilder errors = new StringBuilder();
        List<String> errorsFactures = new ArrayList<String>();
        boolean isFirst = true;
        if (factures.size() > 0) {
            Facture previousSigned = factures.get(0);
            for (Facture ligne : factures) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    // Invoices use the invoice date as the signature date, not a timestamp.
                    String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getDateFacture());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsFactures.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }
        System.out.println("+++++++ errors facture : " + errorsFactures);

        return errorsFactures;
    }

    /**
     * cheaker les duplicutas dans un periode
     *
     * @param dateStart
     * @param dateEnd
     * @return liste des duplicutas non valid dans cet periode
     * @throws SQLException
     * @throws IOException
     * @throws BasicException
     */
    public List<String> cheackDuplicatasBetween(Date dateStart, Date dateEnd) throws SQLException, IOException, BasicException {
        List<String> errors = new ArrayList<String>();

        //tous les docs
        List<Duplicata> duplicatas = this.dlOrder.getDuplicataByPeriode(dateStart, dateEnd);
        // The same duplicate can be checked in several chains. It is checked once in the chain of
        // all documents and again in its own type chain. Each chain has its own previous link, so
        // a failing row may be listed twice.
        List<String> errorsDuplicatat = cheackDuplicatas(duplicatas);
        errors.addAll(errorsDuplicatat);

        //doc ticket
        List<Duplicata> duplicatasTicket = this.dlOrder.getDuplicataByPeriodeAndTypeDoc(dateStart, dateEnd, "Ticket");
        List<String> errorsDuplicatatTicket = cheackDuplicatas(duplicatasTicket);
        errors.addAll(errorsDuplicatatTicket);

        //doc facture
        List<Duplicata> duplicatasFacture = this.dlOrder.getDuplicataByPeriodeAndTypeDoc(dateStart, dateEnd, "Facture");
        List<String> errorsDuplicatatFacture = cheackDuplicatas(duplicatasFacture);
        errors.addAll(errorsDuplicatatFacture);
        return errors;

    }

    /**
     * cheacker une liste des duplicatas
     *
     * @param duplicatas
     * @return les duplicatas non valides
     * @throws SQLException
     * @throws IOException
     * @throws BasicException
     */
    public List<String> cheackDuplicatas(List<Duplicata> duplicatas) throws SQLException, IOException, BasicException {
        // Public so callers can check a list they already hold. The list order is taken as chain
        // order, so it must be sorted the same way the rows were signed.
        List<String> errorsDuplicatas = new ArrayList<String>();
        boolean isFirst = true;
        if (duplicatas.size() > 0) {
            Duplicata previousSigned = duplicatas.get(0);
            for (Duplicata ligne : duplicatas) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    // Duplicates build their fingerprint with getEmprintWithoutSignature, not
                    // getEmprinteWithoutPreviousSignature. The printing date is the signature
                    // date.
                    String emprinte = ligne.getEmprintWithoutSignature() + "," + "O," + previousSigned.getSignature();

                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getDate_impression());
                    if (!verify) {
                        errorsDuplicatas.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }
        System.out.println("+++++++ errors duplicatat : " + errorsDuplicatas);
        return errorsDuplicatas;
    }

    /**
     * cheaker les grandtotaux ticket dans cet periode
     *
     * @param dateStart
     * @param dateEnd
     * @return liste des grandotuaux ticket non valid
     * @throws SQLException
     * @throws IOException
     * @throws BasicException
     */
    public List<String> cheackGrandTotalTicketsBetween(Date dateStart, Date dateEnd) throws SQLException, IOException, BasicException {

        List<GrandTotalTicket> gTTickets = this.dlOrder.getGrandTotalTicketBetween(dateStart, dateEnd);
        StringBuilder errors = new StringBuilder();
        List<String> errorsGrandTotalTickets = new ArrayList<String>();
        boolean isFirst = true;
        if (gTTickets.size() > 0) {
            GrandTotalTicket previousSigned = gTTickets.get(0);
            for (GrandTotalTicket ligne : gTTickets) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsGrandTotalTickets.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }
        System.out.println("+++++++ errors GT : " + errorsGrandTotalTickets);

        return errorsGrandTotalTickets;
    }

    /**
     * cheacker les grandTotaux Periode entre deux dates
     *
     * @param dateStart
     * @param dateEnd
     * @return la liste des grandtotaux Periode non valides
     * @throws SQLException
     * @throws IOException
     * @throws BasicException
     */
    public List<String> cheackGrandTotalPeriodeBetween(Date dateStart, Date dateEnd) throws SQLException, IOException, BasicException {

        // Periods "j", "m" and "a" are separate chains. Each is walked from its own first row, and
        // a month is never linked to a day.
        List<GrandTotalPeriode> gTjours = this.dlOrder.getGrandTotalPeriodeBetween("j", dateStart, dateEnd);
        StringBuilder errors = new StringBuilder();
        List<String> errorsGrandTotalPeriodes = new ArrayList<String>();

        boolean isFirst = true;
        if (gTjours.size() > 0) {
            GrandTotalPeriode previousSigned = gTjours.get(0);
            for (GrandTotalPeriode ligne : gTjours) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {

                        errors.append(ligne.getId() + " ");
                        errorsGrandTotalPeriodes.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }

        List<GrandTotalPeriode> gTMois = this.dlOrder.getGrandTotalPeriodeBetween("m", dateStart, dateEnd);
        // isFirst must be reset before each new chain. Otherwise the first month would be checked
        // against the last day.
        isFirst = true;
        if (gTMois.size() > 0) {
            // This is a new previousSigned scoped to this block, seeded from the first month.
            GrandTotalPeriode previousSigned = gTMois.get(0);
            for (GrandTotalPeriode ligne : gTMois) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsGrandTotalPeriodes.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }

        List<GrandTotalPeriode> gTAnnees = this.dlOrder.getGrandTotalPeriodeBetween("a", dateStart, dateEnd);
        // Same reset for the year chain.
        isFirst = true;
        if (gTAnnees.size() > 0) {
            GrandTotalPeriode previousSigned = gTAnnees.get(0);
            for (GrandTotalPeriode ligne : gTAnnees) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsGrandTotalPeriodes.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }
        System.out.println("+++++++ errors GTP : " + errorsGrandTotalPeriodes);

        return errorsGrandTotalPeriodes;

    }

    /**
     * cheacker les Archives Periode entre deux dates
     *
     * @param dateStart
     * @param dateEnd
     * @return la liste des Archives Periode non valides
     * @throws SQLException
     * @throws IOException
     * @throws BasicException
     */
    public List<String> cheackArchivPeriodeBetween(Date dateStart, Date dateEnd) throws SQLException, IOException, BasicException {

        // Archives follow the same three-chain rule as grand totals, with separate day, month and
        // year chains.
        List<ArchivPeriode> gTjours = this.dlOrder.getArchivPeriodeBetween("j", dateStart, dateEnd);
        StringBuilder errors = new StringBuilder();
        List<String> errorsGrandTotalPeriodes = new ArrayList<String>();

        boolean isFirst = true;
        if (gTjours.size() > 0) {
            ArchivPeriode previousSigned = gTjours.get(0);
            for (ArchivPeriode ligne : gTjours) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsGrandTotalPeriodes.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }

        List<ArchivPeriode> gTMois = this.dlOrder.getArchivPeriodeBetween("m", dateStart, dateEnd);
        // This reset stops the month chain from linking to the last day archive.
        isFirst = true;
        if (gTMois.size() > 0) {
            ArchivPeriode previousSigned = gTMois.get(0);
            for (ArchivPeriode ligne : gTMois) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {

                        errors.append(ligne.getId() + " ");
                        errorsGrandTotalPeriodes.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }

        List<ArchivPeriode> gTAnnees = this.dlOrder.getArchivPeriodeBetween("a", dateStart, dateEnd);
        // This reset stops the year chain from linking to the last month archive.
        isFirst = true;
        if (gTAnnees.size() > 0) {
            ArchivPeriode previousSigned = gTAnnees.get(0);
            for (ArchivPeriode ligne : gTAnnees) {
                //on verifie toujours entre entete et le suivant non pas avec le premier de peiriode
                if (!isFirst) {
                    String emprinte = ligne.getEmprinteWithoutPreviousSignature() + "," + "O," + previousSigned.getSignature();
                    boolean verify = verifySignature(emprinte, ligne.getSignature(), ligne.getTimestampGDH());
                    if (!verify) {
                        errors.append(ligne.getId() + " ");
                        errorsGrandTotalPeriodes.add(ligne.toString());
                    }

                }
                isFirst = false;
                previousSigned = ligne;
            }

        }
        System.out.println("+++++++ errors archive : " + errorsGrandTotalPeriodes);

        return errorsGrandTotalPeriodes;

    }

    /**
     * effectuer tous les control de l'integrité
     *
     * @param dateStart
     * @param dateEnd
     * @return les erreurs de control de l'integrité
     * @throws SQLException
     * @throws BasicException
     * @throws IOException
     */
    public List<String> cheackDataBeween(Date dateStart, Date dateEnd) throws SQLException, BasicException, IOException {
        // Errors are concatenated in this order: headers, invoices, duplicates, period grand
        // totals. Ticket grand totals and archives are not part of this aggregate.
        List<String> errors = new ArrayList<String>();
        errors.addAll(cheackEnteteBetween(dateStart, dateEnd));
        errors.addAll(cheackFacturesBetween(dateStart, dateEnd));
        errors.addAll(cheackDuplicatasBetween(dateStart, dateEnd));
        errors.addAll(cheackGrandTotalPeriodeBetween(dateStart, dateEnd));
        System.out.println("+++++++++++++ errors : " + errors);
        return errors;
    }

    /**
     * permet de savoir si un periode d'integritr est valide
     *
     * @param dateStart
     * @param dateEnd
     * @return true si aucune erreur, false sinon ou en cas d'exception
     */
    public boolean isDBIntegrityCorrectBetween(Date dateStart, Date dateEnd) {
        try {
            // Any row failing in any included chain makes the period invalid. An empty range gives
            // true.
            Boolean integrity = cheackDataBeween(dateStart, dateEnd).isEmpty();
            return integrity;
        } catch (SQLException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        } catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        // Database or read errors are reported as a broken integrity rather than thrown, so
        // callers cannot tell the two cases apart.
        return false;
    }

    /**
     * cheacker si une données est verifier par sa signature et sa date
     *
     * @param data
     * @param signature
     * @param dateSignature
     * @return true si la signature est valide, false sinon ou en cas d'exception
     */
    public boolean verifySignature(String data, String signature, Date dateSignature) {
        try {
            // Every exception, including key or date lookup failures inside the generator, makes
            // the row count as invalid instead of stopping the scan.
            SignatureGenerator generator = SignatureGenerator.getGenerator();
            return generator.verifySignature(data, signature, dateSignature);
        } catch (Exception ex) {
            // This logs under the ArchivageService logger name, not this class.
            Logger.getLogger(ArchivageService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

}
