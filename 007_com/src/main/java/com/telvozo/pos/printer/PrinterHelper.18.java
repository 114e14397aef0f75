package com.telvozo.pos.printer;

import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.PrinterInfo;

import fr.brivevio.glory.POSSimple.Collect;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {

    private int nombreLignesInCammande = 0;
    
    public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

    public static int TICKET_WIDTH;
    public static int AVAILABLE_WIDTH;

    PrinterInfo printerCaisse;

    /**
     * Prints a report of the machine's recycler content and its cassette totals on the till
     * printer. Cash entries of type 4 are treated as recycler content. Devid 1 means notes and
     * devid 2 means coins.
     */
    public void printInventory(BrueBoxServiceStub.InventoryResponseType inv, String titre, boolean isPrintCassette) {

        Ticket2 ticket = appendGloryEntete(titre);
        
        ticket.blankLine(1);
        ticket.addNewLine(0, "Contenu du Recycler", new Object[]{});
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});
        ticket.addLineOfDashes();
        int k = 0,
        coinId = 0, noteId = 0;
        int colNoteSum = 0;
        double sommeCst = 0,
        fondCaisseNote = 0,
        fondCaisseCoin = 0;

        double sommeCoinCst = 0;
        int colCoinSum = 0;

        for (int i = 0; i < inv.getCash().length; i++) {

            // type 4: recycler content
            if (inv.getCash()[i].getType().intValue() == 4) {
                BrueBoxServiceStub.DenominationType[] denominations = inv.getCash()[i].getDenomination();
                // A recycler entry with a single denomination is skipped completely and adds
                // nothing to the recycler total.
                if (denominations.length > 1) {
                    for (int j = 0; j < denominations.length; j++) {
                        if (denominations[j].getDevid().intValue() == 1) {
                            // At most 4 note lines and 8 coin lines are printed from one
                            // denomination list. Reaching either limit ends the whole loop, so any
                            // coin entries after the fifth note are skipped too.
                            if (noteId >= 4) {
                                break;
                            }

                            double fValue = denominations[j].getFv().doubleValue();
                            // Face values come in cents, so fv 500 is printed as 5.00.
                            fValue = (double) fValue / 100;
                            int nbPieces = denominations[j].getPiece().intValue();

                            // The count is left padded to 14 characters after the face value, so
                            // it lines up under the "Nombre" header. The line amount goes in the
                            // right column.
                            ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                            fondCaisseNote += nbPieces * fValue;
                            noteId = noteId + 1;
                        } else if (denominations[j].getDevid().intValue() == 2) {
                            if (coinId >= 8) {
                                break;
                            }

                            double fValue = denominations[j].getFv().doubleValue();
                            fValue = (double) fValue / 100;
                            int nbPieces = denominations[j].getPiece().intValue();

                            ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                            fondCaisseCoin += nbPieces * fValue;
                            coinId = coinId + 1;
                        }
                    }
                }
            }
        }

        ticket.blankLine(1);
        ticket.setBoldText(true);
        ticket.addNewLine(3, "Total dans le Recycler", new Object[]{Formats.CURRENCY_PRINTED.formatValue(fondCaisseCoin + fondCaisseNote)});
        ticket.setBoldText(false);

        // When cashUnits is null, the whole cassette section is left out, including its subtotal
        // lines.
        BrueBoxServiceStub.CashUnitsType[] cashUnits = inv.getCashUnits();

        if (cashUnits != null) {
            if (isPrintCassette) {
                ticket.blankLine(1);
                ticket.addNewLine(0, "Contenu des cassetes", new Object[]{});
                ticket.addLineOfDashes();
                ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});
                ticket.addLineOfDashes();
            }
            for (int i = 0; i < cashUnits.length; i++) {

                BrueBoxServiceStub.CashUnitType[] cashUnit = cashUnits[i].getCashUnit();
                if (cashUnits[i].getDevid().intValue() == 1) {
                    Map<String, BigInteger> myMap = new HashMap<>();
                    for (int j = 0; j < cashUnit.length; j++) {
                        int unitno = cashUnit[j].getUnitno().intValue();
                        // Only these note cassette unit numbers are counted. Other units of the
                        // note device add nothing to the cassette totals.
                        if (unitno == 4056 || unitno == 4057 || unitno == 4058 || unitno == 4059 || unitno == 4060) {
                            BrueBoxServiceStub.DenominationType[] denominations = cashUnit[j].getDenomination();
                            for (k = 0; k < denominations.length; k++) {
                                BigInteger nbPieces = denominations[k].getPiece();
                                double fValue = denominations[k].getFv().doubleValue();
                                fValue = (double) fValue / 100;

                                // Notes of the same face value from different cassettes share one
                                // key, so their counts are summed into one printed line. For
                                // example, 1000 cents gives fValue 10.0, and the key is the
                                // formatted 10 with any comma turned into a dot, plus "€".
                                String key = IUserInterface.decimalFormat.format(fValue).replace(",", ".") + "€";

                                if (myMap.get(key) != null) {
                                    nbPieces = nbPieces.add(myMap.get(key));
                                }

                                myMap.put(key, nbPieces);

                                // Totals are added up even when isPrintCassette is false, so the
                                // cassette and overall totals are always printed.
                                colNoteSum += denominations[k].getPiece().intValue();
                                sommeCst += denominations[k].getPiece().intValue() * denominations[k].getFv().doubleValue() / 100;
                            }
                        }
                    }

                    if (isPrintCassette) {
                        //Trie par denomination
                        myMap = myMap.entrySet().stream().sorted(Map.Entry.comparingByKey((o1, o2) -> {
                            try {
                                return IUserInterface.decimalFormat.parse(o1.replace("€", "")).intValue() - IUserInterface.decimalFormat.parse(o2.replace("€", "")).intValue();
                            } catch (ParseException ex) {
                                Logger.getLogger(PrinterHelper.class.getName()).log(Level.SEVERE, null, ex);
                                return -1;
                            }
                        })).collect(
                                Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
                        
                        for (Map.Entry<String, BigInteger> entry : myMap.entrySet()) {
                            try {

                                String key = entry.getKey();
                                int nbPieces = entry.getValue().intValue();

                                // The key is parsed back to get the face value for the printed
                                // line. If parsing fails, only that line is skipped; the cassette
                                // totals were already added up in the first pass.
                                double fValue = IUserInterface.decimalFormat.parse(key.replace("€", "")).doubleValue();

                                ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                            } catch (ParseException ex) {
                                Logger.getLogger(PrinterHelper.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                } else if (cashUnits[i].getDevid().intValue() == 2) {
                    for (int j = 0; j < cashUnit.length; j++) {
                        int unitno = cashUnit[j].getUnitno().intValue();
                        // Only coin unit 4084 is counted for the coin cassette total.
                        if (unitno == 4084) {
                            BrueBoxServiceStub.DenominationType[] denominations = cashUnit[j].getDenomination();
                            if (denominations != null) {
                                for (k = 0; k < denominations.length; k++) {
                                    double fValue = denominations[k].getFv().doubleValue();
                                    fValue = (double) fValue / 100;

                                    if (isPrintCassette) {
                                        ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + denominations[k].getPiece().intValue(), 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * denominations[k].getPiece().intValue())});
                                    }
                                    colCoinSum += denominations[k].getPiece().intValue();
                                    sommeCoinCst += denominations[k].getPiece().intValue() * denominations[k].getFv().doubleValue() / 100;

                                }
                            }
                        }
                    }
                }
            }

            ticket.addNewLine(3, "Fond Cassette pièces", new Object[]{Formats.CURRENCY_PRINTED.formatValue(sommeCoinCst)});
            ticket.addNewLine(3, "Fond Cassette billets", new Object[]{Formats.CURRENCY_PRINTED.formatValue(sommeCst)});

            ticket.setBoldText(true);
            ticket.addNewLine(3, "Total dans les Cassettes", new Object[]{Formats.CURRENCY_PRINTED.formatValue(sommeCoinCst + sommeCst)});
            ticket.setBoldText(false);

            ticket.addLineOfDashes();
        }

        ticket.setBoldText(true);
        // The overall total is the recycler content plus both cassette totals. When cashUnits is
        // null, the cassette sums stay 0.
        ticket.addNewLine(3, "Total dans le Monnayeur", new Object[]{Formats.CURRENCY_PRINTED.formatValue(fondCaisseCoin + fondCaisseNote + (sommeCst + sommeCoinCst))});
        ticket.setBoldText(false);

        // Feeds blank lines so the last printed line clears the cutter. A full cut or half cut is
        // used depending on the auto cutter setting.
        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Rapport Glory", "L'impression du rapport d'etat du Monnayeur a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);

        return;
    }

    /**
     * Prints one denomination list with a total line and returns the amount shown. It returns 0
     * for a null or empty list.
     */
    public double printGloryReport(String title, BrueBoxServiceStub.DenominationType[] denominations, String titelTotal) {

        Ticket2 ticket = appendGloryEntete(title);

        ticket.blankLine(1);

        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});

        double total = appendDenomination(ticket, denominations, titelTotal);

        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Rapport Glory", "L'impression du " + title + " a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);
        return total;

    }

    public void printGloryReport(String title, List<Collect> denominations, String titelTotal) {

        Ticket2 ticket = appendGloryEntete(title);

        ticket.blankLine(1);

        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});

        appendDenomination(ticket, denominations, titelTotal);

        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Rapport Glory", "L'impression du " + title + " a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);


    }

    /**
     * Prints money in and money out on one ticket. The input uses the device's denomination array
     * and the output uses the collected list.
     */
    public void printGloryReport(String title, List<Collect> denominationsSortie, BrueBoxServiceStub.DenominationType[] denominations) {

        Ticket2 ticket = appendGloryEntete(title);

        ticket.blankLine(1);
        ticket.setBoldText(true);
        ticket.addNewLine(3, "Argent en entrée", new Object[]{});
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});

        appendDenomination(ticket, denominations, "Total en entrée");

        // Each section sets bold on before its header, and bold is not turned off until the total
        // line inside appendDenomination. An empty list skips that total, so bold stays on for the
        // next section.
        ticket.blankLine(1);
        ticket.setBoldText(true);
        ticket.addNewLine(3, "Argent en sortie", new Object[]{});
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Devise        Nombre", new Object[]{"Montant"});

        appendDenomination(ticket, denominationsSortie, "Total en sortie");

        ticket.blankLine(5);
        if (AppLocal.AUTO_CUTTER_TICKET) {
            ticket.cut();
        } else {
            ticket.halfCut();
        }
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket, "Rapport Glory", "L'impression du " + title + " a échoué.", printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse, null);

    }

    /**
     * Builds the shared report header: title, current date and time, and operator name. It also
     * resets the static ticket widths from the printer, which affects every PrinterHelper
     * instance. printerCaisse and AppLocal.user must be set before any report is printed.
     */
    private Ticket2 appendGloryEntete(String title) {

        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;

        nombreLignesInCammande = 0;
        Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
        ticket.blankLine(1);

        ticket.addNewLine(1, title, new Object[]{});
        // SimpleDateFormat is not thread safe, so this shared static formatter should only be used
        // from one thread at a time.
        ticket.addNewLine(1, dateFormatterFull.format(new Date()), new Object[]{});
        ticket.addNewLine(1, "Opérateur : " + AppLocal.user.getName(), new Object[]{});

        return ticket;
    }

    /**
     * Appends denomination lines and a bold total. For a null or empty array, only the leading
     * dash line is printed and 0 is returned.
     */
    private double appendDenomination(Ticket2 ticket, BrueBoxServiceStub.DenominationType[] denominations, String titleTotal) {

        ticket.addLineOfDashes();
        double total = 0,
        fondCaisseNote = 0, fondCaisseCoin = 0;

        if (denominations != null && denominations.length > 0) {

            int coinId = 0, noteId = 0;
            // The same caps apply here as in the inventory report: 4 notes and 8 coins, and
            // hitting either limit stops the whole loop.
            for (int j = 0; j < denominations.length; j++) {
                if (denominations[j].getDevid().intValue() == 1) {
                    if (noteId >= 4) {
                        break;
                    }

                    double fValue = denominations[j].getFv().doubleValue();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations[j].getPiece().intValue();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseNote += nbPieces * fValue;
                    noteId = noteId + 1;
                } else if (denominations[j].getDevid().intValue() == 2) {
                    if (coinId >= 8) {
                        break;
                    }

                    double fValue = denominations[j].getFv().doubleValue();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations[j].getPiece().intValue();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseCoin += nbPieces * fValue;
                    coinId = coinId + 1;
                }
            }

            ticket.addLineOfDashes();

            ticket.setBoldText(true);
            total = (fondCaisseCoin + fondCaisseNote);
            ticket.addNewLine(3, titleTotal, new Object[]{Formats.CURRENCY_PRINTED.formatValue(total)});
            ticket.setBoldText(false);

            return total;
        }
        return total;
    }

    /**
     * List version of the method above. Entries whose device is neither 1 nor 2 are printed
     * without any cap and are added to the coin subtotal. Nothing is returned.
     */
    private void appendDenomination(Ticket2 ticket, List<Collect> denominations, String titleTotal) {

        ticket.addLineOfDashes();
        double fondCaisseNote = 0,
        fondCaisseCoin = 0;

        if (denominations != null && denominations.size() > 0) {

            int coinId = 0, noteId = 0;
            for (int j = 0; j < denominations.size(); j++) {

                if (denominations.get(j).getDevice() == 1) {
                    if (noteId >= 4) {
                        break;
                    }

                    double fValue = denominations.get(j).getFvDouble();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations.get(j).getPiece();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseNote += nbPieces * fValue;
                    noteId = noteId + 1;
                } else if (denominations.get(j).getDevice() == 2) {
                    if (coinId >= 8) {
                        break;
                    }

                    double fValue = denominations.get(j).getFvDouble();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations.get(j).getPiece();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseCoin += nbPieces * fValue;
                    coinId = coinId + 1;
                } else {
                    double fValue = denominations.get(j).getFvDouble();
                    fValue = (double) fValue / 100;
                    int nbPieces = denominations.get(j).getPiece();

                    ticket.addNewLine(3, Formats.CURRENCY_PRINTED.formatValue(fValue) + StringUtils.leftPad("" + nbPieces, 14), new Object[]{Formats.CURRENCY_PRINTED.formatValue(fValue * nbPieces)});

                    fondCaisseCoin += nbPieces * fValue;
                }
            }

            ticket.addLineOfDashes();

            ticket.setBoldText(true);
            ticket.addNewLine(3, titleTotal, new Object[]{Formats.CURRENCY_PRINTED.formatValue(fondCaisseCoin + fondCaisseNote)});
            ticket.setBoldText(false);
        }

    }
}
