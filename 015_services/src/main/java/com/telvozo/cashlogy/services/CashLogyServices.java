/*
 * Sends text frames to an external connector service over TCP and turns its '#'-delimited replies
 * into notifications or ticket messages. Each request opens a new socket, writes one frame, reads
 * one reply and closes the socket. getInstance hands out one shared object, so the socket, the
 * streams and operation_type are common state that each command overwrites. encaisserCommande
 * returns the raw reply so a caller can pass it to Descreption, which splits out amounts in cents
 * and formats them with getDouble and getFormat.
 */
package com.telvozo.cashlogy.services;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every command blocks the calling thread until the connector replies or the connection fails.
 */
public class CashLogyServices implements CashLogyFCC {

    /**
     * The stream and socket fields are replaced on each call of CommunicteWithCashLogy and closed
     * at the end of a successful exchange.
     */
    private InputStream input;
    private OutputStream output;
    Socket socket;
    /**
     * Created lazily by getInstance and then returned to every caller.
     */
    private static CashLogyServices m_instance;
    public static final String ENCAISSEMENT = "encaissement";
    public static final String INITIALIZE_MACHINE = "initialize";
    public static final String CLOSE_MACHINE = "fermer";
    /**
     * Set by each command method to the kind of request last sent; nothing in this class reads it
     * back.
     */
    private String operation_type;

    public static CashLogyServices getInstance() {
        if (m_instance == null) {
            m_instance = new CashLogyServices();
        }
        return m_instance;
    }

    /**
     * Sends a frame to the CashlogyConnector and returns its answer,
     * or null when no IP is configured or the connection fails.
     */
    public final String CommunicteWithCashLogy(String trame) {
        String response = null;
        try {
            // Without a configured address no connection is attempted and null is returned, which
            // callers handle the same way as a failed exchange.
            if (AppLocal.MODULE_CASHLOGY_IP != null && !AppLocal.MODULE_CASHLOGY_IP.isEmpty()) {
                socket = new Socket();
                // The port is fixed at 8092, and connect is given no explicit timeout.
                socket.connect(new InetSocketAddress(AppLocal.MODULE_CASHLOGY_IP, 8092));
                input = socket.getInputStream();
                output = socket.getOutputStream();
                output.write(trame.getBytes());
                // A single read of at most 1024 bytes is taken as the whole reply, so only what
                // arrives in that first read is returned.
                byte[] buffer = new byte[1024];
                int bytesRead = input.read(buffer);
                response = new String(buffer, 0, bytesRead);
                System.out.println(" ++++++++++++++++response " + trame + " of  CashlogyConnector" + response);
                input.close();
                output.close();
                socket.close();
            } else {
                System.out.println("+++++++++++++++CashLogyIP is Null");
            }
        } catch (IOException ex) {
            // On an I/O error the exception is logged, a full-width error banner is shown for 4000
            // ms, and response stays null.
            Logger.getLogger(CashLogyServices.class.getName()).log(Level.SEVERE, null, ex);
            new com.telvozo.pos.notify.NotifyWindow(com.telvozo.pos.notify.NotifyType.ERROR_NOTIFICATION, "ÉCHEC DE CONNEXION AVEC LE CASHLOGY", 4000, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
        return response;
    }

    /**
     * Sends #I# and warns only when the reply is exactly #ER:BUSY#; any other reply, including
     * null, is ignored.
     */
    @Override
    public final void initMachine() {
        operation_type = INITIALIZE_MACHINE;
        /**
         * Initialize CashLogy Machine
         * commande trame is #I# initialiser order
         */
        String trame = "#I#";
        String respense = CommunicteWithCashLogy(trame);
        if (respense != null && respense.equals("#ER:BUSY#")) {
            new com.telvozo.pos.notify.NotifyWindow(com.telvozo.pos.notify.NotifyType.WARNING_NOTIFICATION, "Cashlogy Connector est occupé", 1500, NPosition.CENTER);
        }
    }

    /**
     * Unlike the '#'-framed commands this sends the word status followed by a newline, and the
     * reply is discarded.
     */
    @Override
    public final void getStatusConnection() {
        operation_type = "status";
        String trame = "status" + "\n";
        CommunicteWithCashLogy(trame);
    }

    /**
     * Sends #E#; an exact #0# reply shows a success banner, a reply starting with #ER:BUSY# shows
     * a busy warning, and anything else is ignored.
     */
    @Override
    public final void closeMachine() {
        operation_type = CLOSE_MACHINE;
        /**
         * Close the CashLogy Machine
         * commande trame is #E#
         */
        String trame = "#E#";
        String respense = CommunicteWithCashLogy(trame);
        if (respense != null && respense.equals("#0#")) {
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Le CashLogy est Férmé .", 4000, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
        if (respense != null && respense.startsWith("#ER:BUSY#")) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Cashlogy Connector est occupé ", 4000, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
    }

    @Override
    public final String encaisserCommande(String NumberOrder, Double total, String keenio) {
        System.out.println("+++++++++++++++Y_POSITION_DUAL_SCREEN" + AppLocal.Y_POSITION_DUAL_SCREEN);
        System.out.println("+++++++++++++++X_POSITION_DUAL_SCREEN" + AppLocal.X_POSITION_DUAL_SCREEN);
        System.out.println("+++++++++++++++PRINTING_DUAL_SCREEN" + AppLocal.PRINTING_DUAL_SCREEN);
        System.out.println("+++++++++++++++DISPLAY_CENTIMES_WINDOWS" + AppLocal.DISPLAY_CENTIMES_WINDOWS);
        System.out.println("+++++++++++++++DISPLAY_ACCEPT_ICON" + AppLocal.DISPLAY_ACCEPT_ICON);
        System.out.println("+++++++++++++++PARTIAL_ENCAISSE_ACCEPTED" + AppLocal.PARTIAL_ENCAISSE_ACCEPTED);
        System.out.println("+++++++++++++++SCREEN_IN_FRONT" + AppLocal.SCREEN_IN_FRONT);
        System.out.println("+++++++++++++++DISPLAY_CENTIMES_WINDOWS" + AppLocal.DISPLAY_CENTIMES_WINDOWS);
        System.out.println("+++++++++++++++DISPLAY_ENCAISSE_BUTTON" + AppLocal.DISPLAY_ENCAISSE_BUTTON);
        operation_type = ENCAISSEMENT;
        /**
         * Encaissement Order in Cashlogy
         * commande is #C# followed by '#'-separated parameters:
         * order number, KeenIO number, total in cents (rounded down),
         * printing dual screen, X and Y position of the dual screen,
         * accept icon, partial encaissement accepted, screen in front,
         * centimes windows, encaisse button
         */
        String TramOrder = "#C#" + NumberOrder + "#" + keenio + "#" + String.valueOf((int) Math.floor(total * 100)) + "#"
                + AppLocal.PRINTING_DUAL_SCREEN + "#" + AppLocal.X_POSITION_DUAL_SCREEN + "#" + AppLocal.Y_POSITION_DUAL_SCREEN + "#"
                + AppLocal.DISPLAY_ACCEPT_ICON + "#" + AppLocal.PARTIAL_ENCAISSE_ACCEPTED + "#" + AppLocal.SCREEN_IN_FRONT
                + "#" + AppLocal.DISPLAY_CENTIMES_WINDOWS + "#" + AppLocal.DISPLAY_ENCAISSE_BUTTON + "#";
        // The total goes out in whole cents with the fraction dropped, so 12.345 becomes 1234.5
        // and then 1234, and each AppLocal setting follows as its string form in the fixed order
        // of the frame.
        String respense = CommunicteWithCashLogy(TramOrder);
        System.out.println("+++++++++++++++++++++++++++++respense encaisserCommande" + respense);
        return respense;
    }

    /*
     * check if the response is not null or empty
     */
    @Override
    public final boolean isorderValid(String respense) {
        // A null or empty reply yields false, and Descreption then returns an empty map.
        if (respense != null && !respense.isEmpty()) {
            return !respense.startsWith("#WR") || !respense.startsWith("#ER");
        } else {
            return false;
        }
    }

    @Override
    public HashMap<String, Integer> Descreption(String respense, TicketInfo ticket) {
        System.out.println("+++++++++++++++respense Cashlogy" + respense);
        // Holds at most one entry, a readable message mapped to a status code, and stays empty
        // when isorderValid returns false.
        HashMap<String, Integer> Descreption = new HashMap<>();
        if (isorderValid(respense)) {
            if (respense.startsWith("#WR:CANCEL")) {
                      System.out.println("+++++++++++++++++++Canceled Order");
                // Because replies begin with '#', split puts an empty string at index 0, the code
                // at index 1 and the amounts in cents from index 2 on, so the reply must carry at
                // least three amount fields after the code.
                String[] tokens = respense.split("#");
                // Index 4 is shown as the amount introduced, index 2 as the amount collected and
                // index 3 as the amount returned, each converted from cents to euros.
                String desc = "OPÉRATION ANNULÉE ,"
                        + "MONTANT INTRODUIT : " + getDouble(tokens[4]) + "€ ,"
                        + "MONTANT ENCAISSÉ AVANT ANNULATION : " + getDouble(tokens[2]) + "€ ,"
                        + "MONTANT RENDU : " + getDouble(tokens[3]) + "€";
                Descreption.put(desc, 2);
            
            } else if (respense.startsWith("#ER:GENERIC")) {
                String[] tokens = respense.split("#");
         System.out.println("++++++++++++++++++++DMONTANT INTRODUIT MANUELLEMENT : " + Double.parseDouble(tokens[4]));
                // A positive manually introduced amount selects code 3; otherwise the result is
                // code 9 if something was collected and code 8 if nothing was.
                if (Double.parseDouble(tokens[4]) > 0) {
                    // The change to pay by hand, in euros, is collected minus returned minus the
                    // ticket total plus the manual amount; with 2000, 500, a total of 12.00 and 0
                    // this is 20 - 5 - 12 + 0 = 3, printed as 3.
                    String desc = "ÉRREUR DANS OPÉRATION "
                            + " ,MONTANT INTRODUIT MANUELLEMENT :" + getDouble(tokens[4])
                            + " € "
                            + ",MONTANT ENCAISSÉ "
                            + " :" + getDouble(tokens[2]) + "€ ,"
                            + "LE MONTANT RENDU SERA PAYÉ MANUELLEMENT :" + getFormat(String.valueOf((Double.parseDouble(tokens[2]) / 100) - (Double.parseDouble(tokens[3]) / 100) - ticket.getTotal() + (Double.parseDouble(tokens[4]) / 100))) + "€";
                    Descreption.put(desc, 3);
                } else {
 System.out.println("+++++++++++++++++++++++Montant a encaisse"+getDouble(tokens[2]));
                    System.out.println("++++++++++++++++++ Montant introduit manuellement est 0");
                    if (Double.parseDouble(tokens[2]) > 0.0) {
                        String desc = "ÉRREUR DANS OPÉRATION "
                                + " ,MONTANT INTRODUIT MANUELLEMENT :" + getDouble(tokens[4])
                                + " € "
                                + ",MONTANT ENCAISSÉ "
                                + " :" + getDouble(tokens[2]) + "€ ,"
                                + "LE MONTANT RENDU SERA PAYÉ MANUELLEMENT :" + getFormat(String.valueOf((Double.parseDouble(tokens[2]) / 100) - (Double.parseDouble(tokens[3]) / 100) - ticket.getTotal() + (Double.parseDouble(tokens[4]) / 100))) + "€";

                        Descreption.put(desc, 9);

                    } else {
                        // Zero amounts are written as fixed text here, so no tokens are formatted
                        // on this branch.
                        String desc = "ÉRREUR DANS OPÉRATION  ,MONTANT INTRODUIT MANUELLEMENT : 0 € ,MONTANT ENCAISSÉ  : 0 € ";
                        Descreption.put(desc, 8);
                    }
                }

            } else if (respense.startsWith("#ER:BUSY")) {
                // The busy, bad-data and illegal-state replies map to codes 4, 5 and 6 with fixed
                // messages and no token parsing.
                String desc = "Cashlogy Connector est occupé ! ";
                Descreption.put(desc, 4);
            } else if (respense.startsWith("#ER:BAD_DATA#")) {
                String desc = "Les paramètres de la commande incorrectes! ";
                Descreption.put(desc, 5);
            } else if (respense.startsWith("#ER:ILLEGAL#")) {
                String desc = " CashlogyConnector n'est pas démarré ";
                Descreption.put(desc, 6);
            } else if (respense.startsWith("#WR:LEVEL#")) {
                // Parsed with the same token layout as a plain success, but stored under code 7
                // instead of 1.
                String[] tokens = respense.split("#");
                String desc = " LA COMMANDE A ÉTÉ ENCAISSÉE AVEC SUCCÈS "
                        + ",MONTANT INTRODUIT : "
                        + getDouble(tokens[4]) + "€ "
                        + "MONTANT ENCAISSÉ : " + getDouble(tokens[2]) + "€ "
                        + "MONTANT RENDU : " + getDouble(tokens[3]) + "€ ";
                Descreption.put(desc, 7);
            } else { //#0#
                String[] tokens = respense.split("#");
                String desc = "LA COMMANDE A ÉTÉ ENCAISSÉE AVEC SUCCÈS ,"
                        + "MONTANT INTRODUIT : "
                        + getDouble(tokens[4]) + "€ "
                        + "MONTANT ENCAISSÉ : "
                        + getDouble(tokens[2]) + "€ , "
                        + "MONTANT RENDU : " + getDouble(tokens[3]) + "€";
                Descreption.put(desc, 1);
            }
        }
        return Descreption;
    }

    /**
     *
     * @param Stringnumber
     * @return Stringnumber / 100 in format(#.##), rounded down
     */
    public String getDouble(String Stringnumber) {
        // For example, 1250 becomes 12.5 and prints as 12.5, and 1999.9 becomes 19.999 and prints
        // as 19.99 because rounding goes toward zero. The '#.##' pattern drops trailing zeros, so
        // 1200 prints as 12, and the decimal separator follows the default locale.
        double number = Double.parseDouble(Stringnumber) / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.DOWN);
        String result = df.format(number);
        return result;
    }

    /**
     * Applies the same two-decimal truncation as getDouble but does not divide by 100, so it
     * expects a value already in euros; negative values also truncate toward zero, so -3.456
     * prints as -3.45.
     */
    public String getFormat(String number) {

        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.DOWN);
        String result = df.format(Double.parseDouble(number));
        return result;
    }

    /**
     * Sends the #G# frame with fifteen fields set to 1 and warns on a busy or #WR:LEVEL# reply;
     * any other reply, including null, shows nothing.
     */
    @Override
    public void loadBackOffice() {
        String BackOfficeTrame = "#G#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#";
        String response = CommunicteWithCashLogy(BackOfficeTrame);
        if (response != null && response.startsWith("#ER:BUSY")) {
            String desc = "Cashlogy Connector est occupé ! ";
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, desc, 4000, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
        if (response != null && response.startsWith("#WR:LEVEL#")) {
            String desc = " Une pièce ou un billet est hors de sa limite ! ";
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, desc, 4000, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
    }

}
