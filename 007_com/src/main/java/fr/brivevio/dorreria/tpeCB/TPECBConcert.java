/*
 * Drives a payment terminal over a serial link with a byte-level handshake. init opens the port.
 * sendAmount opens a session with ENQ/ACK and sends an STX-framed amount message with an XOR check
 * byte. getMessageTPE then waits for the terminal's reply frames and reads their status character.
 * initAndSend chains these steps for doDebit and doRefund and turns each step's integer outcome
 * into a PaymentResult, whose codes getErrorMassage turns into text. A shared
 * wait_for_response_tpe flag blocks a second transaction while a reply is awaited, and getInstance
 * hands out one shared instance.
 */
package fr.brivevio.dorreria.tpeCB;

import com.fazecast.jSerialComm.SerialPort;
import com.telvozo.pos.printer.escpos.ESCPOS;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;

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
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TPECBConcert implements PaymentByCard {

    private static Log logger = LogFactory.getFactory().getInstance(TPECBConcert.class);
    /**
     * Control bytes of the terminal link; as Integer values they unbox when compared with bytes
     * read from the port or passed to OutputStream.write.
     */
    private final Integer ENQ = 0x05;
    private final Integer ACK = 0x06;
    private final Integer NAK = 0x15;
    private final Integer STX = 0x02;
    private final Integer ETX = 0x03;
    private final Integer EOT = 0x04;
    /**
     * The value 1 is the success code for both the send step and the final result, and
     * isTransactionSuccessed checks for it.
     */
    private final Integer SUCCESS_OPERATION = 1;


    private Enumeration             portList;
    private CommPortIdentifier      portId;
    private SerialPort              serialPort;
    private OutputStream            outputStream;
    private BufferedReader           inputStream;
    private String                  sDisplayPort;

    private static TPECBConcert INSTANCE = null;

    private boolean send_amount = true;
    /**
     * Status characters '7' and '0' that getMessageTPE looks for in the terminal's reply.
     */
    private final int ASCII_7 = 0x37;

    private final int ASCII_0 = 0x30;

    private PropertyChangeSupport support;
    public static String ADD_INFO_PAYMENT = "add_info_payment";
    public static String DELETE_INFO_PAYMENT = "delete_info_payment";
    public static String TPE_CONCERT = "tpe_concert";

    /**
     * Lazily creates the shared instance. The port argument only takes effect on the first call,
     * and later calls return the existing instance whatever port they pass.
     */
    public static TPECBConcert getInstance(String m_Port)
    {
        if (INSTANCE == null)
            INSTANCE = new TPECBConcert(m_Port);
        return INSTANCE;
    }

    public TPECBConcert(String m_Port) {
        this.sDisplayPort = m_Port;
        this.support = new PropertyChangeSupport(this);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        System.out.println("++++++++++++++ pcl tpe concert : "+pcl);
        support.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }


    /**
     * Opens sDisplayPort at the given baud with 7 data bits, 1 stop bit and no parity, and wraps
     * the input in a reader that suppresses timeout exceptions. With a null or empty port name the
     * streams stay null, which makes sendAmount and getMessageTPE skip their work. Failures are
     * only logged, and SUCCESS_OPERATION is returned on every path.
     */
    public int init(int baud) {
        int resultOperation = SUCCESS_OPERATION;
        if (this.sDisplayPort != null && !this.sDisplayPort.isEmpty()) {
            try {
                this.serialPort = SerialPort.getCommPort(sDisplayPort);
                this.serialPort.setComPortParameters(baud, 7, 1, SerialPort.NO_PARITY);
                this.serialPort.openPort();
                this.outputStream = this.serialPort.getOutputStream();
                this.inputStream = new BufferedReader(new InputStreamReader(this.serialPort.getInputStreamWithSuppressedTimeoutExceptions()));
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return resultOperation;
    }

    /**
     * Encodes text as Windows-1252 and widens each byte to an Integer. Java bytes are signed, so
     * characters above 0x7F come out negative: 0xE9 becomes -23. If encoding throws, the list is
     * empty.
     */
    public List<Integer> append(String text) {
        List<Integer> bytes = new ArrayList<>();
        try {
            byte[] newBytes = text.getBytes("Windows-1252");
            for (int byt: newBytes ) {
                bytes.add(byt);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return bytes;
    }

    /**
     * Returns 1 when the terminal ACKs the amount frame and 0 when no lone ACK answers the opening
     * ENQ. It returns 2 when the frame gets any other reply and -1 on an exception, and it also
     * returns 0 when the output stream is null.
     */
    private int sendAmount(double amount, String type) throws InterruptedException {
        int resultOperation = 0;
        String ecr  = "02";
        // Amount in cents, zero-padded to eight digits: an amount that rounds to 12.34 gives 1234,
        // then "00001234".
        String mnt  = String.format("%08d", (int) NumericUtils.round(NumericUtils.round(amount) * 100));
        String IND  = "1";
        String mrg  = "1";
        String typ = type;
        String dev  = "978";
        String priv  = "0000000000";
        // Fields are joined without separators, so with a one-character type the message is
        // 2+8+1+1+1+3+10 = 26 characters.
        String msg = ecr+mnt+IND+mrg+typ+dev+priv;
        // Worked check byte: message bytes 0x30 and 0x32 XOR to 0x02, and XOR with ETX (0x03) then
        // gives 0x01.
        int lrc = 0;
        for (int i = 0; i < msg.length(); i++) {
            lrc ^= msg.getBytes()[i];
        }
        lrc ^= ETX; // LRC = xor of all message bytes and ETX
        try {
            if (outputStream != null) {
                // Opens the session; the terminal must answer with a single ACK byte.
                outputStream.write(ENQ); //envoi enq
                Thread.sleep(500);
                String line = null;
                int response = 0;
                // Polls six times with no pause between reads, so the 500 ms sleep above is the
                // real wait. A read of more than one byte, or any byte other than ACK, does not
                // count.
                for (int i = 0; i < 6; i++) {
                    byte[] buffer = new byte[1024];
                    int bytesRead = this.serialPort.readBytes(buffer,
                            Math.min(buffer.length, this.serialPort.bytesAvailable()));
                    if (bytesRead > 0) System.out.println("bytesRead : "+bytesRead + " buffer[0] : "+buffer[0]);
                    if (bytesRead == 1 && buffer[0] == ACK) {
                        response = buffer[0];
                        System.out.println("TPE: Ouverture de session acceptée"+ response);
                        break;
                    }
                }
                // Without an ACK the session is dropped and 0 is reported, which getErrorMassage
                // shows as a refusal.
                if (response != ACK) {
                    System.out.println("Réponse TPE=NAK : "+response);
                    return 0;
                }
                Thread.sleep(200);
                System.out.println("+++++++++++++ outputStream");
                // Frame order is STX, message, ETX, check byte; the check byte covers ETX but not
                // STX.
                outputStream.write(STX);
                outputStream.write(msg.getBytes());
                outputStream.write(ETX);
                outputStream.write(lrc);
                Thread.sleep(500);
                // One character from the buffered reader decides the outcome. Only ACK counts, and
                // EOT then ends this exchange so that getMessageTPE can wait for the verdict.
                response = this.inputStream.read();
                System.out.println("+++++++++++++++ inputStream 2 : "+ response);
                if (response == ACK) {
                    Thread.sleep(200);
                    resultOperation =1;
                    outputStream.write(EOT);
                }else {
                    resultOperation =2;
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            resultOperation = -1;
        }
        return resultOperation;
    }


    /**
     * Writes ESC/POS display select, clear and home commands to the port's output stream and
     * flushes; it does nothing before init has set the stream.
     */
    public void clearVisor() {
        try {
            if (this.outputStream != null) {
                this.outputStream.write(ESCPOS.SELECT_DISPLAY);
                this.outputStream.write(ESCPOS.VISOR_CLEAR);
                this.outputStream.write(ESCPOS.VISOR_HOME);
                this.outputStream.flush();
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    /**
     * Closes the reader, output stream and port only when init set all three; otherwise nothing is
     * closed.
     */
    public void close() throws IOException {

        if (this.serialPort != null && this.inputStream != null && this.outputStream != null) {
            this.inputStream.close();
            this.outputStream.close();
            this.serialPort.closePort();
        }
    }

    /**
     * Runs one transaction: it returns ERROR_TRANSACTION_EN_COURS (3) while a reply is still
     * awaited. Otherwise it opens the port at 9600 baud and sends the amount, and if the amount is
     * ACKed it waits for the verdict. The result is 1 for accepted, 0 for refused or no session, 2
     * when the amount is not ACKed, and -1 for an exception during sending; an exception caught
     * here leaves 0.
     */
    private PaymentResult initAndSend(double amount) {
        PaymentResult paymentResult = new PaymentResult();
        int result = 0;
        if (!wait_for_response_tpe) {
            if (init(9600) > 0) {
                System.out.println("");
                try {
                    int send_result = sendAmount(amount);
                    if(send_result == SUCCESS_OPERATION){
                        result = getMessageTPE("achat");
                        // close runs only after a successful send, so the port stays open when the
                        // amount step fails.
                        close();
                    }else {
                        result = send_result;
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            } else {
                result = -1;
            }
        }else {
            result = ERROR_TRANSACTION_EN_COURS;
        }
        paymentResult.setResult(result);
        return paymentResult;
    }

    @Override
    public String getErrorMassage(int errorCode) {
        // The codes are the ones initAndSend produces; any other value gets the generic message.
        switch (errorCode) {
            case -1:
                return "Erreur de connexion au TPE";
            case 0:
                return "Le TPE a refusé la transaction";
            case 2:
                return "Le montant est envoyé ,mais l'operation est impossible";
            case ERROR_TRANSACTION_EN_COURS :
                return "Une autre transaction est en cours";
            default:
                return "Un erreur est survenu";
        }
    }
    /**
     * Variant for a caller's stream: it prefixes the ESC/POS initialise command and leaves
     * flushing to the caller.
     */
    public void clearVisor(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                outputStream.write(ESCPOS.INIT);
                outputStream.write(ESCPOS.SELECT_DISPLAY);
                outputStream.write(ESCPOS.VISOR_CLEAR);
                outputStream.write(ESCPOS.VISOR_HOME);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    /**
     * Opens its own port object on sDisplayPort, separate from init. It clears the display, writes
     * msg in the platform default charset and closes only the output stream.
     */
    public void sendMessageJserialComm(String msg) throws IOException {
        SerialPort comPort = SerialPort.getCommPort(sDisplayPort);

        // open serial port
        comPort.openPort();

        // get output stream
        OutputStream out = comPort.getOutputStream();

        // convert message to bytes
        byte[] msgBytes = msg.getBytes();

        // send message
        clearVisor(out);
        out.write(msgBytes);

        // close output stream
        out.close();
    }
    @Override
    public PaymentResult doDebit(double amount, CustomerInfo curCustomer, String lastTransactionId) {
        return initAndSend(amount);
    }

    @Override
    public int doRefund(double amount, CustomerInfo curCustomer, String info) {
        // A refund reuses the debit path with the amount negated and the same type "0", and only
        // the integer result is returned.
        PaymentResult paymentResult = initAndSend(-amount);
        return paymentResult.getResult();
    }

    @Override
    public boolean isTransactionSuccessed(int result) {
        // Success is 1 here, whereas TPECBYavin treats 0 as success.
        return result == SUCCESS_OPERATION;
    }

    @Override
    public int doPing() {
        // Always returns 0 without contacting the terminal.
        return 0;
    }

    /**
     * A first reply byte equal to this value moves the status field from index 2 to index 3 in
     * getMessageTPE.
     */
    private final int ASCII_STX = 0x32;
    /**
     * getMessageTPE sets this when it starts waiting and clears it when EOT arrives; initAndSend
     * and isWaitForResponseTPE read it.
     */
    private  boolean wait_for_response_tpe;

    private final int ERROR_TRANSACTION_EN_COURS = 3;
    /**
     * Polls the port until a single EOT byte arrives. It answers each lone ENQ with ACK and reads
     * the status of each longer reply, and the last status seen decides the result: 1 for
     * accepted, 0 for refused or no status. The type argument only appears in console output.
     */
    private int  getMessageTPE(String type_transaction) throws InterruptedException {
        int resultOperation = 0;
        try {
            if (outputStream != null) {
                wait_for_response_tpe = true;
                while (true){
                    byte[] buffer = new byte[1024];
                    // bytesAvailable bounds each read to what has already arrived, so an empty
                    // poll loops straight back.
                    int bytesRead = this.serialPort.readBytes(buffer, Math.min(buffer.length, this.serialPort.bytesAvailable()));
                    if (bytesRead > 0) {
                        System.out.println("+++++++++++++ bytesRead : "+type_transaction + "  " +bytesRead);
                        System.out.println("+++++++++++++ bytesRead[0] : "+ buffer[0]);//ENQ = 0x05; ACK = 0x06; NAK = 0x15; STX = 0x02; ETX = 0x03;EOT = 0x04;
                        if (bytesRead == 1) {
                            if (buffer[0] == ENQ) {
                                System.out.println("++++++++++  reponse tpe ");
                                outputStream.write(ACK);
                            }
                        } else if (bytesRead > 1) {
                            if (bytesRead > 3) {
                                // Reply bytes 0x32,0x31,0x30,0x30 select index 3, whose value 0x30
                                // is '0' and counts as accepted; with any other first byte index 2
                                // is used.
                                int stat_champ = (buffer[0] == ASCII_STX ? (int) buffer[3] : (int) buffer[2]);
                                String s = new String(buffer, StandardCharsets.UTF_8);
                                System.out.println("+++++++++++++++ s : "+ s);
                                System.out.println("++++++++++++stat_champ : "+ stat_champ);

                                // status field: '7' refused, '0' accepted
                                if (stat_champ == ASCII_7) {
                                    outputStream.write(ACK);
                                    resultOperation = 0;

                                }
                                // Both recognised statuses are ACKed; any other status character
                                // is not ACKed and leaves the previous result.
                                if (stat_champ == ASCII_0) {
                                    outputStream.write(ACK);
                                    resultOperation = 1;
                                }
                            }
                        }
                        // Only a read of exactly one EOT byte ends the loop; an EOT that arrives
                        // together with other bytes in the same read is not seen.
                        if (bytesRead == 1) {
                            if (buffer[0] == EOT) {
                                outputStream.flush();
                                this.wait_for_response_tpe = false;
                                break;
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return resultOperation;
    }


    private int sendAmount(double amount) throws InterruptedException {
        return sendAmount(amount ,"0");//0 : ecr_type achat
    }


    @Override
    public boolean isWaitForResponseTPE() {
        return wait_for_response_tpe;
    }

    @Override
    public void debitAutomate_ClotureNTry(double amount, String ref_to_Close) {}

    @Override
    public void doLogin() {}
}
