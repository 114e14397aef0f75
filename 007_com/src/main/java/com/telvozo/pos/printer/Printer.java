package com.telvozo.pos.printer;

import com.fazecast.jSerialComm.SerialPort;
import com.telvozo.basic.BasicException;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

/**
 * Sends the bytes of one print job to its receipt printer: a network printer (raw TCP, port 9100
 * unless the printer's port says otherwise), a printer installed on the system (USB, by its name)
 * or a serial printer. After a good print the job's Decreaser records it; after a failure the
 * document is queued for a reprint and the cashier is warned.
 */
public class Printer {

    /** The raw port of network receipt printers. */
    public static final int DEFAULT_NETWORK_PORT = 9100;
    private static final int CONNECT_TIMEOUT = 3000;

    private Printer() {
    }

    /**
     * Prints one job and records its outcome.
     */
    public static synchronized void print(ActionPrint action) {
        List<Integer> content = action.getTicket2() != null ? action.getTicket2().bytes
                : action.getTicket() != null ? action.getTicket().forESCPrinter : new ArrayList<Integer>();
        byte[] data = toBytes(content);
        try {
            if (action.isReseauPrinter()) {
                sendToNetwork(action.getPrinterIP(), action.getPortName(), data);
            } else if (action.isUsbPrinter()) {
                sendToPrintService(action.getPrinterName(), data);
            } else if (action.isSerialPrinter()) {
                sendToSerial(action.getPortName(), action.getBaudRate(), data);
            } else {
                throw new TicketPrinterException("No connection type for printer " + action.getPrinterName());
            }
            if (action.getDecreaser() != null) {
                action.getDecreaser().execute();
            }
        } catch (TicketPrinterException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            if (action.getDecreaser() != null) {
                action.getDecreaser().addToQueue(new ArrayList<>(content), action.getPrinterData());
            }
            if (action.isAddEventNoAvailablePrinter()) {
                String name = action.getPrinterData() != null ? action.getPrinterData().getName() : action.getPrinterName();
                try {
                    Journal.writeToJET(new Event(150, "Imprimante indisponible ", "", "identifiant d'imprimante - message",
                            new Date().getTime(), name + " - echec d'impression"));
                } catch (IOException e) {
                    LogToFile.log("severe", e.getMessage(), e);
                }
            }
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, action.getErrMsg(), 3000, NPosition.CENTER);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Whether a ticket can be printed on the printer now: its settings name a connection (a
     * network address, an installed printer, a serial port) and a network printer answers.
     */
    public static boolean isPrinterValid(PrinterInfo printer) {
        if (printer == null || printer.getType() == null) {
            return false;
        }
        switch (printer.getType()) {
            case "Réseau":
                if (printer.getIp() == null || printer.getIp().trim().isEmpty()) {
                    return false;
                }
                try {
                    sendToNetwork(printer.getIp(), printer.getPort(), new byte[0]);
                    return true;
                } catch (TicketPrinterException ex) {
                    return false;
                }
            case "USB":
                return printer.getNamePrinter() != null && !printer.getNamePrinter().trim().isEmpty();
            case "Serial":
                return printer.getPort() != null && !printer.getPort().trim().isEmpty();
            default:
                return false;
        }
    }

    static byte[] toBytes(List<Integer> content) {
        byte[] data = new byte[content.size()];
        int i = 0;
        for (Integer b : content) {
            data[i++] = b.byteValue();
        }
        return data;
    }

    /**
     * Raw TCP to a network printer. The address may carry its port ("host:port"); else the
     * printer's port setting, else 9100.
     */
    static void sendToNetwork(String address, String portSetting, byte[] data) throws TicketPrinterException {
        if (address == null || address.trim().isEmpty()) {
            throw new TicketPrinterException("Network printer without an address");
        }
        String host = address.trim();
        int port = DEFAULT_NETWORK_PORT;
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(':') == colon) {
            port = parsePort(host.substring(colon + 1), DEFAULT_NETWORK_PORT);
            host = host.substring(0, colon);
        } else {
            port = parsePort(portSetting, DEFAULT_NETWORK_PORT);
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException ex) {
            throw new TicketPrinterException("Printer " + host + ":" + port + " unreachable", ex);
        }
    }

    private static int parsePort(String value, int defaultPort) {
        if (value != null) {
            try {
                int port = Integer.parseInt(value.trim());
                if (port > 0 && port < 65536) {
                    return port;
                }
            } catch (NumberFormatException ex) {
                // not a TCP port (a serial port name): the default applies
            }
        }
        return defaultPort;
    }

    /** Raw bytes to a printer installed on this system, found by its name. */
    static void sendToPrintService(String printerName, byte[] data) throws TicketPrinterException {
        PrintService service = null;
        for (PrintService candidate : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (candidate.getName().equalsIgnoreCase(printerName)) {
                service = candidate;
                break;
            }
        }
        if (service == null) {
            throw new TicketPrinterException("Printer " + printerName + " not installed");
        }
        try {
            DocPrintJob job = service.createPrintJob();
            Doc doc = new SimpleDoc(data, DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
            job.print(doc, null);
        } catch (PrintException ex) {
            throw new TicketPrinterException("Printer " + printerName + " refused the job", ex);
        }
    }

    /** Raw bytes to a serial printer. */
    static void sendToSerial(String portName, String baudRate, byte[] data) throws TicketPrinterException {
        if (portName == null || portName.trim().isEmpty()) {
            throw new TicketPrinterException("Serial printer without a port");
        }
        SerialPort port = SerialPort.getCommPort(portName.trim());
        port.setBaudRate(parseBaud(baudRate));
        if (!port.openPort()) {
            throw new TicketPrinterException("Serial port " + portName + " cannot be opened");
        }
        try {
            if (port.writeBytes(data, data.length) != data.length) {
                throw new TicketPrinterException("Serial port " + portName + " did not take the whole ticket");
            }
        } finally {
            port.closePort();
        }
    }

    private static int parseBaud(String baudRate) {
        try {
            int baud = Integer.parseInt(baudRate.trim());
            return baud > 0 ? baud : 9600;
        } catch (NumberFormatException | NullPointerException ex) {
            return 9600;
        }
    }
}
