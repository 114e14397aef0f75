/*
 * Drives a card payment terminal over a serial port with a framed ENQ/ACK/STX/ETX/EOT exchange. A
 * debit or refund goes through initAndSend, which opens the port, sends the amount frame via
 * sendAmount, then blocks in getMessageTPE until the terminal sends its closing EOT, and finally
 * closes the port. The port, its two streams and the wait_for_response_tpe flag are instance state
 * shared by these steps, so init must run before sendAmount and getMessageTPE. Outcomes travel as
 * integer codes that getErrorMassage turns into French messages and isTransactionSuccessed tests
 * against 1. The class also holds a PropertyChangeSupport for listeners and has ESC/POS display
 * helpers that write to the same port.
 */
package fr.brivevio.dorreria.tpeCB;

import com.fazecast.jSerialComm.SerialPort;
import com.telvozo.pos.printer.escpos.ESCPOS;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;

import gnu.io.CommPortIdentifier;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements the PaymentByCard contract; only debit, refund, result checks and the busy flag carry
 * logic, while login, ping and the close-and-retry debit are stubs.
 */
public class TPECBConcert implements PaymentByCard {

    private static Log logger = LogFactory.getFactory().getInstance(TPECBConcert.class);
    /**
     * ENQ, ACK, NAK, STX, ETX and EOT are the standard ASCII control bytes framing each exchange
     * with the terminal.
     */
    private final Integer ENQ = 0x05;
    private final Integer ACK = 0x06; // accusé de réception
    private final Integer NAK = 0x15; // accusé de réception négatif
    private final Integer STX = 0x02; // début de message
    private final Integer ETX = 0x03; // fin de message
    private final Integer EOT = 0x04;
    /**
     * Only this code counts as success in isTransactionSuccessed, matching the 1 returned by
     * sendAmount and getMessageTPE on acceptance.
     */
    private final Integer SUCCESS_OPERATION = 0x01;
    private Enumeration portList; // pour la liste des ports
    private CommPortIdentifier portId; // pour le scan identifier
    private SerialPort serialPort;
    private OutputStream outputStream; // pour les données en sorties
    private BufferedReader inputStream; // pour le données en entrer
    private String sDisplayPort;
    private static TPECBConcert INSTANCE = null;
    private boolean send_amount = true;
    /**
     * Compared with the status byte of the terminal's reply frame: '7' maps to a refusal and '0'
     * to an acceptance.
     */
    private final int ASCII_7 = 0x37;
    private final int ASCII_0 = 0x30;
    private PropertyChangeSupport support;
    public static String ADD_INFO_PAYMENT = "add_info_payment";
    public static String DELETE_INFO_PAYMENT = "delete_info_payment";
    public static String TPE_CONCERT = "tpe_concert";
    private final int ASCII_STX = 50;
    /**
     * Set while getMessageTPE waits for the terminal; initAndSend checks it and refuses a second
     * transaction with code 3.
     */
    private boolean wait_for_response_tpe;
    private final int ERROR_TRANSACTION_EN_COURS = 3; // autre transaction en cours de traitement

    /**
     * The first caller's port is kept: later calls with a different port name get the same
     * instance, still bound to the first port.
     */
    public static TPECBConcert getInstance(String m_Port) {
        if (INSTANCE == null) {
            INSTANCE = new TPECBConcert(m_Port);
        }
        return INSTANCE;
    }

    public TPECBConcert(String m_Port) {
        this.sDisplayPort = m_Port;
        support = new PropertyChangeSupport(this);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        System.out.println("++++++++++++++ pcl tpe concert : " + pcl);
        support.addPropertyChangeListener(pcl);

    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }

    /**
     * Ouvrir connexion
     */
    public int init(int baud) {
        // The port name must be non-empty; otherwise nothing is opened and outputStream stays
        // null, which makes sendAmount and getMessageTPE skip their I/O.
        int resultOperation = 1; // operation succeeded by default
        if (sDisplayPort != null && !sDisplayPort.isEmpty())
        {
            try {
                serialPort = SerialPort.getCommPort(sDisplayPort);
                // In jSerialComm terms this is 7 data bits, one stop bit and no parity at the
                // given baud rate, 9600 when called from initAndSend.
                serialPort.setComPortParameters(baud, 7, 1, 0);
                serialPort.openPort();
                outputStream = serialPort.getOutputStream();
                // Wrapping the stream that suppresses timeout exceptions lets the later read() in
                // sendAmount return without throwing a timeout.
                inputStream = new BufferedReader(new InputStreamReader(serialPort.getInputStreamWithSuppressedTimeoutExceptions()));

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return resultOperation;
    }

    public List<Integer> append(String text) {
        List<Integer> bytes = new ArrayList<>();
        try {
            // Java bytes are signed, so characters above 0x7F come out negative, for example 'é'
            // encodes as 0xE9 and is added as -23.
            byte[] newBytes = text.getBytes("Windows-1252");
            for (int byteValue : newBytes) {
                bytes.add(byteValue);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return bytes;
    }

    /**
     * Envoi une trame au serial port, pour debiter
     */
    private int sendAmount(double amount, String type) throws InterruptedException {
        // Returns 1 when the terminal ACKs the amount frame, 0 when it does not ACK the session
        // opening or the port is not open, 2 when the frame itself is not ACKed, and -1 on an I/O
        // exception.
        int resultOperation = 0; // operation failed par défaut
        String ecr = "02";
        // Amount is in hundredths padded to eight digits: if both round calls leave 12.5 and 1250
        // unchanged, mnt becomes "00001250"; a negative refund amount keeps its sign, giving
        // "-0001250".
        String mnt = String.format("%08d", (int) NumericUtils.round(NumericUtils.round(amount) * 100));
        // indicateur montant
        String IND = "1";
        // Mode de règlement "1:Pour CB Nationale"
        String mrg = "1";
        // type transaction
        // 0: Achat/Vente
        // 1: Annulation
        String typ = type;
        // Monnaie de la transaction
        String dev = "978";
        String priv = "0000000000"; // 0x30{0x30}
        // The frame body is 2 + 8 + 1 + 1 + 1 + 3 + 10 = 26 characters, assuming an
        // eight-character amount field.
        String msg = ecr + mnt + IND + mrg + typ + dev + priv;
        // data of lrc
        int lrc = 0;
        // The LRC is the XOR of every body byte plus ETX; STX is left out, so for a body starting
        // "02" the running value after two bytes is 0x30 ^ 0x32 = 0x02.
        for (int i = 0; i < msg.length(); i++) {
            lrc ^= msg.getBytes()[i];
        }
        lrc = lrc ^ ETX;
        try {
            if (outputStream != null) {
                // Ouvre une session en envoyant le caractère ENQ (05).
                outputStream.write(ENQ);
                Thread.sleep(500);
                String line = null;
                // attente de ACK (06)
                int response = 0;
                // Polls the port six times for whatever bytes are available; only a reply that is
                // exactly one ACK byte opens the session.
                for (int i = 0; i < 6; i++) {
                    byte[] buffer = new byte[1024];
                    int bytesRead = serialPort.readBytes(buffer, Math.min(buffer.length, serialPort.bytesAvailable()));
                    if (bytesRead > 0) {
                        System.out.println("bytesRead : " + bytesRead + " buffer[0] : " + buffer[0]);
                    }
                    if (bytesRead == 1 && buffer[0] == ACK) {
                        response = buffer[0];
                        System.out.println("TPE: Ouverture de session acceptée" + response);
                        break;
                    }
                }
                if (response != ACK) {
                    System.out.println("Réponse TPE=NAK : " + response);
                    return 0;
                }
                Thread.sleep(200);
                System.out.println("+++++++++++++ outputStream");
                // Sends STX, the body, ETX and then the LRC, in the order the checksum above was
                // computed for.
                outputStream.write(STX);
                outputStream.write(msg.getBytes());
                outputStream.write(ETX);
                outputStream.write(lrc);

                // attente de la confirmation ACK (06)
                Thread.sleep(500); // 500 ms
                // Reads one character through the reader rather than readBytes, so the ACK is seen
                // after charset decoding.
                response = inputStream.read();
                System.out.println("+++++++++++++++ inputStream 2 : " + response);
                if (response == ACK) { // confirm
                    Thread.sleep(200);
                    resultOperation = 1;
                    // EOT closes this sending session; the terminal's answer is then collected in
                    // a separate session by getMessageTPE.
                    outputStream.write(0x04); //Termine la session en envoyant le caractère EOT (04).
                } else {
                    resultOperation = 2;
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return -1;
        }
        return resultOperation;
    }

    public void clearVisor() {
        try {
            if (outputStream != null) {
                // clear
                outputStream.write(ESCPOS.SELECT_DISPLAY);
                outputStream.write(ESCPOS.VISOR_CLEAR);
                outputStream.write(ESCPOS.VISOR_HOME);
                outputStream.flush();
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void close() throws IOException {
        // Closes only when all three resources exist, so calling it before init, or after init
        // failed, does nothing.
        if (serialPort != null && inputStream != null && outputStream != null) {
            inputStream.close();
            outputStream.close();
            serialPort.closePort();
        }
    }

    /**
     *
     * @param amount
     * @return A map (result:@) result : is a code to
     * communicate result of transaction
     */
    private Map<String, Object> initAndSend(double amount) {
        // The returned map has a single "result" key holding one of the codes decoded by
        // getErrorMassage, or 1 for an accepted payment.
        Map<String, Object> map_result = new HashMap<>();
        int result = 0;
        if (!wait_for_response_tpe) {
            if (init(9600) > 0) {
                System.out.println("");
                try {
                    int send_result = sendAmount(amount);
                    if (send_result == 1) {// envoi reussi du montant

                        // Only after a confirmed send does it wait for the terminal's verdict and
                        // then close the port; other send codes are passed straight through.
                        result = getMessageTPE("achat");

                        close();
                    } else {
                        result = send_result;
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            } else {
                result = -1;
            }
        } else {
            result = ERROR_TRANSACTION_EN_COURS;
        }
        map_result.put("result", result);
        return map_result;
    }

    @Override
    public String getErrorMassage(int errorCode) {
        // Codes -1, 0, 2 and 3 match those produced by sendAmount and initAndSend; anything else,
        // including unexpected values, yields the generic message.
        switch (errorCode) {
            case -1:
                return "Erreur de connexion au TPE";
            case 0:
                return "Le TPE a refusé la transaction";
            case 2:
                return "Le montant est envoyé ,mais l'operation est impossible";
            case 3:
                return "Une autre transaction est en cours";
            default:
                return "Un erreur est survenu";
        }
    }

    public void clearVisor(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                // initialize display
                outputStream.write(ESCPOS.INIT);
                // clear
                outputStream.write(ESCPOS.SELECT_DISPLAY);
                outputStream.write(ESCPOS.VISOR_CLEAR);
                outputStream.write(ESCPOS.VISOR_HOME);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void sendMessageJserialComm(String msg) throws IOException {
        // Opens its own port handle on the same device name, independent of the serialPort field
        // used for payments.
        SerialPort comPort = SerialPort.getCommPort(sDisplayPort);
        comPort.openPort();
        OutputStream out = comPort.getOutputStream();
        byte[] msgBytes = msg.getBytes();
        // The ESC/POS init, display-select, clear and home sequences are written before the text
        // so it starts on an empty display.
        clearVisor(out);
        out.write(msgBytes);
        out.close();
    }

    @Override
    public Map<String, Object> doDebit(double amount) {
        return initAndSend(amount);
    }

    @Override
    public int doRefund(Object... args) {
        double amount = (Double) args[0];
        // A refund reuses the debit path with a negated amount; the transaction type field still
        // carries "0".
        Map<String, Object> results = initAndSend(-amount);
        return (Integer) results.get("result");
    }

    @Override
    public boolean isTransactionSuccessed(int result) {
        return (result == SUCCESS_OPERATION);
    }

    /**
     * Blocks until the terminal sends a single EOT, answering its ENQ with ACK and reading the
     * status byte of the result frame in between.
     */
    private int getMessageTPE(String type_transaction) throws InterruptedException {
        int resultOperation = 0; //false by default
        try {

            if (outputStream != null) {
                wait_for_response_tpe = true;
                while (true) {
                    byte[] buffer = new byte[1024];
                    // Reads only what is already available; when nothing is there the loop
                    // continues at once without sleeping.
                    int bytesRead = serialPort.readBytes(buffer, Math.min(buffer.length, serialPort.bytesAvailable()));
                    if (bytesRead > 0) {
                        System.out.println("+++++++++++++ bytesRead : " + type_transaction + "  " + bytesRead);
                        System.out.println("+++++++++++++ bytesRead[0] : " + buffer[0]);
                    } else {
                        continue;
                    }
                    if (bytesRead == 1 && buffer[0] == ENQ) {
                        System.out.println("++++++++++  reponse tpe ");
                        outputStream.write(ACK);
                    } else if ((bytesRead > 1) && (bytesRead > 3)) {
                        // When the first byte equals ASCII_STX the status sits at index 3,
                        // otherwise at index 2, so the frame prefix shifts the status position by
                        // one.
                        int stat_champ = (buffer[0] == ASCII_STX) ? buffer[3] : buffer[2];// champ status
                        String received = new String(buffer, StandardCharsets.UTF_8);
                        System.out.println("+++++++++++++++ s : " + received);
                        System.out.println("++++++++++++stat_champ : " + stat_champ);
                        // Only statuses '7' and '0' are ACKed and change the result; any other
                        // status leaves the previous value, 0 by default.
                        if (stat_champ == ASCII_7) {// error for center card
                            outputStream.write(ACK); // confirm
                            resultOperation = 0;
                        }
                        if (stat_champ == ASCII_0) {// accepté
                            outputStream.write(ACK); // confirm
                            resultOperation = 1;
                        }
                    }
                    // The EOT check runs after the branches above, so a one-byte EOT ends the wait
                    // and clears the busy flag.
                    if ((bytesRead == 1) && (buffer[0] == EOT)) {
                        outputStream.flush();
                        wait_for_response_tpe = false;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return resultOperation;
    }

    /**
     * Type "0" selects a purchase in the frame; debits and refunds both go through this overload.
     */
    private int sendAmount(double amount) throws InterruptedException {
        return sendAmount(amount, "0");
    }

    @Override
    public boolean isWaitForResponseTPE() {
        return wait_for_response_tpe;
    }
    @Override
    public void debitAutomate_ClotureNTry(double amount, String ref_to_Close) {
    }

    @Override
    public void doLogin() {
    }

    @Override
    public int doPing() {
       return 1;
    }
    
}
