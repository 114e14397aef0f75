/*
 * Drives a cash-handling machine through a connector reached over TCP. Each command method builds
 * a text frame of delimiter-separated fields and sends it through CommunicteWithCashLogy on a
 * fresh socket, then either shows a notification itself or returns the raw reply. Replies to
 * payment frames are turned by Descreption or DescreptionSplitPayment into a one-entry map from a
 * user-facing message to a numeric outcome code, reading amounts that arrive as integer cents. The
 * class is used through one lazily created instance, and each call overwrites its socket, stream
 * and operation_type fields. Payment frames read several AppLocal settings, and successful
 * payments write totals back into AppLocal.
 */
package com.telvozo.cashlogy.services;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.NumericUtils;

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

public class CashLogyServices implements CashLogyFCC {

    private InputStream input;
    private OutputStream output;
    /**
     * Replaced by a new socket on every exchange and closed at the end of it, so it never holds a
     * connection between calls.
     */
    Socket socket;
    private static CashLogyServices m_instance;
    public static final String ENCAISSEMENT = "encaissement";

    public static final String INITIALIZE_MACHINE = "initialize";
    public static final String CLOSE_MACHINE = "fermer";
    /**
     * Set by each command method before sending, to one of the constants above or to "status"; it
     * keeps only the last command's kind.
     */
    private  String operation_type;

    /**
     * Created on the first call; every later call returns that same instance, so all callers share
     * its fields.
     */
    public static CashLogyServices getInstance() {
        if (m_instance == null) {
            m_instance = new CashLogyServices();
        }
        return m_instance;

    }
    /**
     * Does one request and reply on a new connection and returns the reply text, or null when no
     * IP is configured or any I/O step throws. Every other method in the class goes through here,
     * so a null return is how callers learn the connector could not be reached.
     */
    public final  String CommunicteWithCashLogy(String trame)
    {
        String response = null;
        try
        {
            // A null or empty IP sends nothing and only logs to the console, with no notification,
            // and the method returns null.
            if(AppLocal.MODULE_CASHLOGY_IP==null || AppLocal.MODULE_CASHLOGY_IP.isEmpty())
            {
                System.out.println("+++++++++++++++CashLogyIP is Null");
            }
            else
                {
                    socket = new Socket();
                    // Connects to port 8092 on the configured host. Connect without a timeout
                    // argument blocks until the connection succeeds or the OS gives up.
                    socket.connect(new InetSocketAddress(AppLocal.MODULE_CASHLOGY_IP, 8092));
                    input = socket.getInputStream();
                    output = socket.getOutputStream();
                    // getBytes() without a charset encodes the frame with the platform default
                    // charset.
                    output.write(trame.getBytes());
                    byte[] buffer = new byte[1024];
                    // A single read of at most 1024 bytes; the reply is only what arrived in that
                    // read.
                    int bytesRead = input.read(buffer);
                    response = new String(buffer, 0, bytesRead);
                    System.out.println(" ++++++++++++++++response "+trame+" of  CashlogyConnector"+response);
                    // All three are closed after each exchange, so the next command opens a new
                    // connection.
                    input.close();
                    output.close();
                    socket.close();

                }
        }
        catch (IOException ex)
        {
            // On an IOException the error is logged and a full-width error banner is shown for
            // 4000 ms, and null is returned.
            Logger.getLogger(CashLogyServices.class.getName()).log(Level.SEVERE, null, ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "ÉCHEC DE CONNEXION AVEC LE CASHLOGY",
                    4000, NPosition.TOP_CENTER_FULL,
                    (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
        return response;
    }

    /**
     * Sends the initialise command and warns only when the reply is exactly "#ER:BUSY#". Any other
     * reply, null included, ends the call with no feedback.
     */
    public final void initMachine() {
        operation_type =INITIALIZE_MACHINE;
        String respense = CommunicteWithCashLogy("#I#");
        if (respense != null && respense.equals("#ER:BUSY#")) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Cashlogy Connector est occupé",
                    1500, NPosition.CENTER);
        }
    }

    /**
     * The reply is discarded; apart from the console log or the error banner in
     * CommunicteWithCashLogy, this call has no visible effect.
     */
    public final void getStatusConnection() {
        operation_type ="status";
        String trame ="status"+"\n";
        CommunicteWithCashLogy(trame);

    }

    /**
     * The success banner needs the reply to equal "#0#" exactly, while the busy warning matches by
     * prefix; any other reply shows nothing.
     */
    public final void closeMachine() {
        operation_type =CLOSE_MACHINE;
        String respense = CommunicteWithCashLogy("#E#");
        if (respense != null && respense.equals("#0#")) {
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Le CashLogy est Férmé .",
                    4000, NPosition.TOP_CENTER_FULL,
                    (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
        if (respense != null && respense.startsWith("#ER:BUSY#")) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "Cashlogy Connector est occupé ",
                    4000, NPosition.TOP_CENTER_FULL,
                    (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
    }

    /**
     * Builds a payment frame and returns the connector's raw reply for Descreption or
     * DescreptionSplitPayment to interpret. The frame starts with the delimiter, a command
     * character and the delimiter. Then come the order number, keenio, the amount in cents and
     * nine AppLocal display and behaviour settings, each followed by the delimiter.
     */
    public final String encaisserCommande(String NumberOrder, Double total,String keenio) {
        System.out.println("+++++++++++++++Y_POSITION_DUAL_SCREEN"+AppLocal.Y_POSITION_DUAL_SCREEN);
        System.out.println("+++++++++++++++X_POSITION_DUAL_SCREEN"+AppLocal.X_POSITION_DUAL_SCREEN);
        System.out.println("+++++++++++++++PRINTING_DUAL_SCREEN"+AppLocal.PRINTING_DUAL_SCREEN);
        System.out.println("+++++++++++++++DISPLAY_CENTIMES_WINDOWS"+AppLocal.DISPLAY_CENTIMES_WINDOWS);
        System.out.println("+++++++++++++++DISPLAY_ACCEPT_ICON"+AppLocal.DISPLAY_ACCEPT_ICON);
        System.out.println("+++++++++++++++PARTIAL_ENCAISSE_ACCEPTED"+AppLocal.PARTIAL_ENCAISSE_ACCEPTED);
        System.out.println("+++++++++++++++SCREEN_IN_FRONT"+AppLocal.SCREEN_IN_FRONT);
        System.out.println("+++++++++++++++DISPLAY_CENTIMES_WINDOWS"+AppLocal.DISPLAY_CENTIMES_WINDOWS);
        System.out.println("+++++++++++++++DISPLAY_ENCAISSE_BUTTON"+AppLocal.DISPLAY_ENCAISSE_BUTTON);
        operation_type =ENCAISSEMENT;

        // The amount is total times 100, passed through NumericUtils.round and cast to int; for
        // example 12.5 becomes 1250.0 before rounding. A null total throws NullPointerException on
        // unboxing.
        String TramOrder = Character.toString('\u0023') + '\u0043' + Character.toString('\u0023') +
                NumberOrder + Character.toString('\u0023') + keenio + Character.toString('\u0023') +
                String.valueOf((int) NumericUtils.round((total * 100)))+Character.toString('\u0023')
                +AppLocal.PRINTING_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.X_POSITION_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.Y_POSITION_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.DISPLAY_ACCEPT_ICON+Character.toString('\u0023')
                +AppLocal.PARTIAL_ENCAISSE_ACCEPTED+Character.toString('\u0023')
                +AppLocal.SCREEN_IN_FRONT+Character.toString('\u0023')
                +AppLocal.DISPLAY_CENTIMES_WINDOWS +Character.toString('\u0023')
                +AppLocal.DISPLAY_ENCAISSE_BUTTON +Character.toString('\u0023');
        String respense = CommunicteWithCashLogy(TramOrder);
        System.out.println("+++++++++++++++++++++++++++++respense encaisserCommande" + respense );
        return respense;
    }
    /**
     * Builds and sends exactly the same frame as encaisserCommande and returns the raw reply the
     * same way.
     */
    public final String encaissePaiment(String NumberOrder, Double total,String keenio) {
        System.out.println("+++++++++++++++Y_POSITION_DUAL_SCREEN"+AppLocal.Y_POSITION_DUAL_SCREEN);
        System.out.println("+++++++++++++++X_POSITION_DUAL_SCREEN"+AppLocal.X_POSITION_DUAL_SCREEN);
        System.out.println("+++++++++++++++PRINTING_DUAL_SCREEN"+AppLocal.PRINTING_DUAL_SCREEN);
        System.out.println("+++++++++++++++DISPLAY_CENTIMES_WINDOWS"+AppLocal.DISPLAY_CENTIMES_WINDOWS);
        System.out.println("+++++++++++++++DISPLAY_ACCEPT_ICON"+AppLocal.DISPLAY_ACCEPT_ICON);
        System.out.println("+++++++++++++++PARTIAL_ENCAISSE_ACCEPTED"+AppLocal.PARTIAL_ENCAISSE_ACCEPTED);
        System.out.println("+++++++++++++++SCREEN_IN_FRONT"+AppLocal.SCREEN_IN_FRONT);
        System.out.println("+++++++++++++++DISPLAY_CENTIMES_WINDOWS"+AppLocal.DISPLAY_CENTIMES_WINDOWS);
        System.out.println("+++++++++++++++DISPLAY_ENCAISSE_BUTTON"+AppLocal.DISPLAY_ENCAISSE_BUTTON);
        operation_type =ENCAISSEMENT;

        String TramOrder = Character.toString('\u0023') + '\u0043' + Character.toString('\u0023') +
                NumberOrder + Character.toString('\u0023') + keenio + Character.toString('\u0023') +
                String.valueOf((int) NumericUtils.round((total * 100)))+Character.toString('\u0023')
                +AppLocal.PRINTING_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.X_POSITION_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.Y_POSITION_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.DISPLAY_ACCEPT_ICON+Character.toString('\u0023')
                +AppLocal.PARTIAL_ENCAISSE_ACCEPTED+Character.toString('\u0023')
                +AppLocal.SCREEN_IN_FRONT+Character.toString('\u0023')
                +AppLocal.DISPLAY_CENTIMES_WINDOWS +Character.toString('\u0023')
                +AppLocal.DISPLAY_ENCAISSE_BUTTON +Character.toString('\u0023');
        String respense = CommunicteWithCashLogy(TramOrder);
        System.out.println("+++++++++++++++++++++++++++++respense encaisserCommande" + respense );
        return respense;
    }

    /**
     * Self-checkout variant of the payment frame. It overwrites shared AppLocal settings before
     * building the frame, so those values stay in place after it returns.
     */
    public final String encaisserCommandeSelfcheckout(String NumberOrder, Double total,String keenio) {
        System.out.println("+++++++++++++++Y_POSITION_DUAL_SCREEN"+AppLocal.Y_POSITION_DUAL_SCREEN);
        System.out.println("+++++++++++++++X_POSITION_DUAL_SCREEN"+AppLocal.X_POSITION_DUAL_SCREEN);
        System.out.println("+++++++++++++++PRINTING_DUAL_SCREEN"+AppLocal.PRINTING_DUAL_SCREEN);
        System.out.println("+++++++++++++++DISPLAY_CENTIMES_WINDOWS"+AppLocal.DISPLAY_CENTIMES_WINDOWS);
        System.out.println("+++++++++++++++DISPLAY_ACCEPT_ICON"+AppLocal.DISPLAY_ACCEPT_ICON);
        System.out.println("+++++++++++++++PARTIAL_ENCAISSE_ACCEPTED"+AppLocal.PARTIAL_ENCAISSE_ACCEPTED);
        System.out.println("+++++++++++++++SCREEN_IN_FRONT"+AppLocal.SCREEN_IN_FRONT);
        System.out.println("+++++++++++++++DISPLAY_CENTIMES_WINDOWS"+AppLocal.DISPLAY_CENTIMES_WINDOWS);
        operation_type =ENCAISSEMENT;
        // These assignments write into AppLocal and are not restored. Later encaisserCommande or
        // encaissePaiment calls in the same run send these values unless something else resets
        // them.
        AppLocal.Y_POSITION_DUAL_SCREEN ="0";
        AppLocal.X_POSITION_DUAL_SCREEN ="0";
        AppLocal.DISPLAY_CENTIMES_WINDOWS ="0";
        AppLocal.DISPLAY_ACCEPT_ICON ="0";
        AppLocal.PARTIAL_ENCAISSE_ACCEPTED="0";
        AppLocal.SCREEN_IN_FRONT ="1";
        AppLocal.DISPLAY_CENTIMES_WINDOWS ="0";

        // Same layout as the other payment frames, but the last field is the literal "0" instead
        // of AppLocal.DISPLAY_ENCAISSE_BUTTON. PRINTING_DUAL_SCREEN is sent as configured.
        String TramOrder = Character.toString('\u0023') + '\u0043' + Character.toString('\u0023') +
                NumberOrder + Character.toString('\u0023') + keenio + Character.toString('\u0023') +
                String.valueOf((int) NumericUtils.round((total * 100)))+Character.toString('\u0023')
                +AppLocal.PRINTING_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.X_POSITION_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.Y_POSITION_DUAL_SCREEN+Character.toString('\u0023')
                +AppLocal.DISPLAY_ACCEPT_ICON+Character.toString('\u0023')
                +AppLocal.PARTIAL_ENCAISSE_ACCEPTED+Character.toString('\u0023')
                +AppLocal.SCREEN_IN_FRONT+Character.toString('\u0023')
                +AppLocal.DISPLAY_CENTIMES_WINDOWS +Character.toString('\u0023')
                +"0"+Character.toString('\u0023');
        String respense = CommunicteWithCashLogy(TramOrder);
        System.out.println("+++++++++++++++++++++++++++++respense encaisserCommande" + respense );
        return respense;
    }

    public final boolean isorderValid(String respense) {
        boolean isvalid = false;
        // Null or empty replies stay invalid, which makes both description methods return an empty
        // map.
        if (respense != null) {
            if (!respense.isEmpty()) {
                // a response never starts with both prefixes, so every non-empty response is accepted
                isvalid = !respense.startsWith("#WR") ||
                        !respense.startsWith("#ER");
            }
        }
        return isvalid;
    }


    /**
     * Maps a payment reply to a single entry of message and outcome code. The codes are 1 for
     * success, 2 for cancel, 3, 8 or 9 for a generic error, 4 for busy, 5 for bad data, 6 for not
     * started and 7 for a level warning. An empty map means the reply was null or empty. Prefixes
     * are tested in order, and any reply matching none of them is treated as a success.
     */
    public HashMap<String, Integer> Descreption(String respense, TicketInfo ticket) {
      // AppLocal.modeCaisse must be non-null here, or equals throws NullPointerException.
      boolean is_self_checkout = AppLocal.modeCaisse.equals("Self-checkout");
        // This rounded total only appears in a console log; the messages below use
        // ticket.getTotal() directly.
        double total = NumericUtils.round(ticket.getTotal());
        System.out.println("+++++++++++++++respense Cashlogy" + respense);
        HashMap<String, Integer> Descreption = new HashMap<String, Integer>();
        if (isorderValid(respense)) {
            if (respense.startsWith("#WR:CANCEL")) {
                System.out.println("+++++++++++++++++++Canceled Order");
                // The reply starts with the delimiter, so split gives an empty first element and
                // the amounts sit at indexes 2, 3 and 4. For example "#X#1500#500#2000#" gives
                // 1500, 500 and 2000 there. At least five fields are needed, or the index access
                // throws.
                String output[] = respense.split("#");
                String desc = "OPÉRATION ANNULÉE, MONTANT INTRODUIT : " + getDouble(output[4])
                        + "€, " + "MONTANT ENCAISSÉ AVANT ANNULATION : " + getDouble(output[2]) + "€, MONTANT RENDU : " +
                        getDouble(output[3]) + "€";
                Descreption.put(desc, 2);


            } else if (respense.startsWith("#ER:GENERIC")) {
                String output[] = respense.split("#");
                System.out.println("++++++++++++++++++++DMONTANT INTRODUIT MANUELLEMENT : " + Double.parseDouble(output[4]));
                // A manual amount above zero selects code 3. The change to pay by hand is paid
                // minus returned minus ticket total plus manual, all in euros. For example 2000,
                // 500 and 300 cents with a total of 15.0 give 20 - 5 - 15 + 3 = 3.
                if (Double.parseDouble(output[4]) > 0) {
                    String desc = "ÉRREUR DANS OPÉRATION, MONTANT INTRODUIT MANUELLEMENT :" + getDouble(output[4]) + "€, " +
                            "MONTANT ENCAISSÉ  :" + getDouble(output[2]) + "€, " + "LE MONTANT RENDU SERA PAYÉ MANUELLEMENT :" +
                            getFormat(String.valueOf(Double.parseDouble(output[2]) / 100 - Double.parseDouble(output[3])/100 - ticket.getTotal() + Double.parseDouble(output[4]) / 100)) + "€";
                    Descreption.put(desc, 3);

                } else {

                        System.out.println("+++++++++++++++++++++++Montant a encaisse" + getDouble(output[2]));
                        System.out.println("++++++++++++++++++ Montant introduit manuellement" + getDouble(output[4]));
                        System.out.println("++++++++++++++++++ Montant rendu manuellement" + getFormat(String.valueOf(Double.parseDouble(output[2]) / 100 - Double.parseDouble(output[3])/100 - total + Double.parseDouble(output[4]) / 100)));
                        // With no manual amount, a positive output[2] gives code 9 with the same
                        // change formula; zero or less gives code 8 with a fixed message.
                        if (Double.parseDouble(output[2]) > 0 ) {
                            String desc = "ÉRREUR DANS OPÉRATION, MONTANT INTRODUIT MANUELLEMENT :" + getDouble(output[4]) + "€, " +
                                    "MONTANT ENCAISSÉ  :" + getDouble(output[2]) + "€, " + "LE MONTANT RENDU SERA PAYÉ MANUELLEMENT :" +
                                    getFormat(String.valueOf(Double.parseDouble(output[2]) / 100 - Double.parseDouble(output[3])/100 - ticket.getTotal() + Double.parseDouble(output[4]) / 100)) + "€";
                            Descreption.put(desc, 9);
                        } else {

                            String desc = "ÉRREUR DANS OPÉRATION, MONTANT INTRODUIT MANUELLEMENT : 0€, MONTANT ENCAISSÉ  : 0€ ";
                            Descreption.put(desc, 8);


                        }


                }


            } else if (respense.startsWith("#ER:BUSY")) {
                String desc = "Cashlogy Connector est occupé ! ";
                Descreption.put(desc,4);

            } else if (respense.startsWith("#ER:BAD_DATA#")) {
                String desc = "Les paramètres de la commande incorrectes! ";
                Descreption.put(desc,5);

            } else if (respense.startsWith("#ER:ILLEGAL#")) {
                String desc = " CashlogyConnector n'est pas démarré ";
                Descreption.put(desc,6);


            } else if (respense.startsWith("#WR:LEVEL#")) {
                String output[] = respense.split("#");
                // In self-checkout mode the cashed amount shown is ticket.getTotal() concatenated
                // as a raw double, not formatted by getDouble, and output[2] is shown as the
                // amount inserted. Otherwise the fields are shown as in the success branch.
                String desc = is_self_checkout ?
                        "LA COMMANDE A ÉTÉ ENCAISSÉE AVEC SUCCÈS, MONTANT INTRODUIT : " +
                        getDouble(output[2]) + "€, " + "MONTANT ENCAISSÉ : " + ticket.getTotal() + "€, " +
                        "MONTANT RENDU : " + getDouble(output[3]) + "€" :
                        "LA COMMANDE A ÉTÉ ENCAISSÉE AVEC SUCCÈS, MONTANT INTRODUIT : " +
                                getDouble(output[4]) + "€, " + "MONTANT ENCAISSÉ : " + getDouble(output[2]) +
                                "€, " + "MONTANT RENDU : " + getDouble(output[3]) + "€";
                // Unlike code 1, this branch leaves the AppLocal cash totals unchanged.
                Descreption.put(desc,7);

            } else {
                // Any valid reply that matched no earlier prefix lands here as a success with code
                // 1. It still needs at least five fields after the split.
                String output[] = respense.split("#");
                String desc = is_self_checkout ?
                        "LA COMMANDE A ÉTÉ ENCAISSÉE AVEC SUCCÈS, MONTANT INTRODUIT : " +
                                getDouble(output[2]) + "€ " +"MONTANT ENCAISSÉ : " +
                                ticket.getTotal() + "€ "+  "MONTANT RENDU : " + getDouble(output[3]) +
                                "€" : "LA COMMANDE A ÉTÉ ENCAISSÉE AVEC SUCCÈS, MONTANT INTRODUIT : " +
                        getDouble(output[4]) + "€ " +"MONTANT ENCAISSÉ : " + getDouble(output[2])
                        + "€ " +"MONTANT RENDU : " + getDouble(output[3]) +"€";

                // The three reply amounts are stored in euros in shared AppLocal fields, only on
                // this success path, for other code to read later.
                AppLocal.TOTAL_RENDU_CASHLOGY = Double.parseDouble(output[3])/100;
                AppLocal.TOTAL_INPUT_CASHLOGY = Double.parseDouble(output[4])/100;
                AppLocal.TOTAL_PAID_CASHLOGY = Double.parseDouble(output[2])/100;




                Descreption.put(desc,1);


            }
        }


        return Descreption;

    }

    /**
     * Converts an integer-cents string to euros, truncating beyond two decimals and dropping
     * trailing zeros. For example "1250" gives 12.5 and "12.5", "100" gives "1", and "5" gives
     * "0.05". DecimalFormat uses the default locale's decimal separator, and a non-numeric string
     * throws NumberFormatException.
     */
    public String getDouble(String Stringnumber) {
        double number = Double.parseDouble(Stringnumber) / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.DOWN);
        String result = df.format(number);
        return result;

    }

    /**
     * Formats a euro amount already in decimal form. RoundingMode.DOWN truncates toward zero, so
     * "2.999" gives "2.99" and "-0.505" gives "-0.5".
     */
    public String getFormat(String number) {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.DOWN);
        String result = df.format(Double.parseDouble(number));
        return result;

    }

    /**
     * Sends a back-office frame made of a command character, the value "1" and a fixed run of
     * identical single-character fields. It warns on busy or level replies and then passes the
     * reply on for ticket printing.
     */
    public void loadBackOffice() {
        String BackOfficeTrame = Character.toString('\u0023') + '\u0047' + Character.toString('\u0023') +
                String.valueOf("1") + Character.toString('\u0023') + '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023') +
                '\u0031' + Character.toString('\u0023');

        String response =  CommunicteWithCashLogy(BackOfficeTrame);
        // With no reply, nothing is printed and no extra notification is shown beyond any raised
        // by CommunicteWithCashLogy.
        if (response == null) {
            return;
        }
        if (response.startsWith("#ER:BUSY")) {
            String desc = "Cashlogy Connector est occupé ! ";
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    desc, 4000, NPosition.TOP_CENTER_FULL,
                    (int) AppVarUtils.getScreenDimension().getWidth(), 70);

        } else if (response.startsWith("#WR:LEVEL#")) {
            String desc = " Une pièce ou un billet est hors de sa limite ! ";
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    desc, 4000, NPosition.TOP_CENTER_FULL,
                    (int) AppVarUtils.getScreenDimension().getWidth(), 70);
        }
        // The reply is handed to the parser even after a busy or level warning, so ResponseParser
        // receives those replies as well.
        ResponseParser mResponseParser = new ResponseParser();
        mResponseParser.printTicketBackOffice(response);

    }

    /**
     * Same prefix order and outcome codes as Descreption, but for a partial payment of m_paid
     * instead of a ticket. It has no self-checkout variant, and its messages refer to a payment
     * rather than an order.
     */
    public HashMap<String, Integer> DescreptionSplitPayment(String respense, double m_paid) {
        // This rounded amount is the one used in the manual-change formula below, whereas
        // Descreption uses the unrounded ticket total there.
        double total = NumericUtils.round(m_paid);
        System.out.println("+++++++++++++++respense Cashlogy" + respense);
        HashMap<String, Integer> Descreption = new HashMap<String, Integer>();
        if (isorderValid(respense)) {
            if (respense.startsWith("#WR:CANCEL")) {
                System.out.println("+++++++++++++++++++Canceled Order");
                String output[] = respense.split("#");
                String desc = "OPÉRATION ANNULÉE ," +
                        "MONTANT INTRODUIT : " + getDouble(output[4]) + "€ " + ",MONTANT ENCAISSÉ AVANT ANNULATION : " +
                        getDouble(output[2]) + "€ " + ",MONTANT RENDU : " + getDouble(output[3]) + "€";
                Descreption.put(desc, 2);


            } else if (respense.startsWith("#ER:GENERIC")) {

                String output[] = respense.split("#");
                System.out.println("++++++++++++++++++++DMONTANT INTRODUIT MANUELLEMENT : " + Double.parseDouble(output[4]));
                // For example 2000 paid, 500 returned and 300 manual cents with m_paid 15.0 give
                // 20 - 5 - 15 + 3 = 3 euros to pay by hand, under code 3.
                if (Double.parseDouble(output[4]) > 0) {
                    String desc = "ÉRREUR DANS OPÉRATION  ," + "MONTANT INTRODUIT MANUELLEMENT :"
                            + getDouble(output[4]) + " €" + " ," + "MONTANT ENCAISSÉ  :" + getDouble(output[2])
                            + "€" + " ," + "LE MONTANT RENDU SERA PAYÉ MANUELLEMENT :"
                            + getFormat(String.valueOf(Double.parseDouble(output[2]) / 100 - Double.parseDouble(output[3])/100 - total + Double.parseDouble(output[4])  / 100))
                            + "€";
                    Descreption.put(desc, 3);

                } else {
                        System.out.println("+++++++++++++++++++++++Montant a encaisse" + getDouble(output[2]));
                        System.out.println("++++++++++++++++++ Montant introduit manuellement" + getDouble(output[4]));
                        System.out.println("++++++++++++++++++ Montant rendu manuellement" + getFormat(String.valueOf(Double.parseDouble(output[2]) / 100 - Double.parseDouble(output[3])/100 - total + Double.parseDouble(output[4]) / 100)));
                        // No manual amount: code 9 when output[2] is positive, otherwise code 8
                        // with fixed zero amounts.
                        if (Double.parseDouble(output[2]) > 0 ) {
                            String desc = "ÉRREUR DANS OPÉRATION  ," + "MONTANT INTRODUIT MANUELLEMENT :"
                                    + getDouble(output[4]) + " €" + " ," + "MONTANT ENCAISSÉ  :" + getDouble(output[2])
                                    + "€" + " ," + "LE MONTANT RENDU SERA PAYÉ MANUELLEMENT :"
                                    + getFormat(String.valueOf(Double.parseDouble(output[2]) / 100 - Double.parseDouble(output[3])/100  - total + Double.parseDouble(output[4]) / 100))
                                    + "€";
                            Descreption.put(desc, 9);
                        } else {

                            String desc = "ÉRREUR DANS OPÉRATION  ," + "MONTANT INTRODUIT MANUELLEMENT : 0 €" +
                                    " ," + "MONTANT ENCAISSÉ  : 0 € ";
                            Descreption.put(desc, 8);
                        }


                }
            } else if (respense.startsWith("#ER:BUSY")) {
                String desc = "Cashlogy Connector est occupé ! ";
                Descreption.put(desc, 4);
            } else if (respense.startsWith("#ER:BAD_DATA#")) {
                String desc = "Les paramètres du paiement incorrectes! ";
                Descreption.put(desc, 5);
            } else if (respense.startsWith("#ER:ILLEGAL#")) {
                String desc = " CashlogyConnector n'est pas démarré ";
                Descreption.put(desc, 6);
            } else if (respense.startsWith("#WR:LEVEL#")) {
                // Code 7 shows the same fields as success but, as in Descreption, does not update
                // the AppLocal cash totals.
                String output[] = respense.split("#");
                String desc = "LE PAIEMENT A ÉTÉ ENCAISSÉE AVEC SUCCÈS, MONTANT INTRODUIT : " +
                        getDouble(output[4]) + "€ " + "MONTANT ENCAISSÉ : " + getDouble(output[2])
                        + "€ " + "MONTANT RENDU : " + getDouble(output[3]) + "€";
                Descreption.put(desc, 7);
            } else {

                // Catch-all success with code 1; it needs at least five fields after the split.
                String output[] = respense.split("#");
                String desc = "LE PAIEMENT A ÉTÉ ENCAISSÉE AVEC SUCCÈS, MONTANT INTRODUIT : " + getDouble(output[4])
                        + "€ " + "MONTANT ENCAISSÉ : " + getDouble(output[2])
                        + "€ " + "MONTANT RENDU : " + getDouble(output[3]) + "€";
                // Totals are stored in euros in shared AppLocal fields, overwriting any values
                // stored by an earlier payment.
                AppLocal.TOTAL_RENDU_CASHLOGY = Double.parseDouble(output[3])/100;
                AppLocal.TOTAL_INPUT_CASHLOGY = Double.parseDouble(output[4])/100;
                AppLocal.TOTAL_PAID_CASHLOGY = Double.parseDouble(output[2])/100;

                Descreption.put(desc, 1);


            }
        }
        return Descreption;

    }



}
