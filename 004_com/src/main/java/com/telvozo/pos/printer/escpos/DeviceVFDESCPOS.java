/*
 * Drives a two-line display of 20 characters per line over a serial port through jSerialComm. A
 * constructor finds the port by system name, sets its parameters, opens it, keeps its streams and
 * then sends the start-up sequence via initVisor. Each write is skipped while outputStream is
 * null, so a missing or unopenable port leaves the display inert instead of failing. writeVisor
 * text is cleared, fitted into two lines and written line by line.
 */
package com.telvozo.pos.printer.escpos;

import com.fazecast.jSerialComm.SerialPort;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.LogToFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

public class DeviceVFDESCPOS extends DeviceDisplaySerial {

    protected Enumeration portList;
    protected SerialPort serialPort;
    protected OutputStream outputStream;
    protected InputStream inputStream;
    private String default_message = "*** Bienvenue ***";
    private String sDisplayPort = null;

    public DeviceVFDESCPOS(String m_Port) {
        sDisplayPort = m_Port;
        init();
    }

    /**
     * The boolean only selects this overload and its value is ignored; the port opens with 7 data
     * bits instead of the 8 used by init().
     */
    public DeviceVFDESCPOS(String m_Port, boolean b) {
        sDisplayPort = m_Port;
        init(9600, 7, 1, 0);
    }

    /**
     * Scans for an exact system-name match; m_Port must be non-null or equals throws as soon as
     * any port is listed. If nothing matches or openPort fails, both streams stay null and later
     * writes do nothing, yet initVisor still runs.
     */
    public void init() {

        boolean found = false;

        for (SerialPort p : SerialPort.getCommPorts()) {
            if (sDisplayPort.equals(p.getSystemPortName())) {
                serialPort = p;
                serialPort.setComPortParameters(9600, 8, 1, 0);
                found = true;
                break;
            }
        }
        if (found) {
            if (serialPort.openPort(2000)) { // try to connect
                inputStream = serialPort.getInputStream(); // open input
                outputStream = serialPort.getOutputStream(); // open output

            }
        }

        initVisor();
    }

    /**
     * Same lookup and open as init(), but with caller-supplied line settings; in jSerialComm,
     * PARITY 0 means no parity.
     */
    public void init(int baud, int DATABITS, int STOPBITS, int PARITY) {

        boolean found = false;

        for (SerialPort p : SerialPort.getCommPorts()) {

            if (sDisplayPort.equals(p.getSystemPortName())) {
                serialPort = p;
                serialPort.setComPortParameters(baud, DATABITS, STOPBITS, PARITY);
                found = true;
                break;
            }

        }
        if (found) {
            if (serialPort.openPort(2000)) { // try to connect
                inputStream = serialPort.getInputStream(); // open input
                outputStream = serialPort.getOutputStream(); // open output

            }
        }
        initVisor();
    }

    @Override
    public void initVisor() {

        try {
            if (outputStream != null) {
                outputStream.write(ESCPOS.Anim);

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Left empty: lines are drawn only when writeVisor is called.
     */
    @Override
    public void repaintLines() {

    }

    private void writeLines(String sLine1, String sLine2) {

        clearVisor();
        if (sLine1 != null && sLine1.length() > 20) {
            String last = sLine1.substring(20);
            sLine1 = sLine1.substring(0, 20);
            if (sLine2 == null) {
                sLine2 = "";
            }
            sLine2 = last + " " + sLine2;
        }

        if (sLine2 != null && sLine2.length() > 20) {
            sLine2 = sLine2.substring(0, 20);
        }

        try {
            if (outputStream != null) {
                if (sLine1 != null) {
                    // € becomes e before encoding with the platform default charset; each line is
                    // flushed on its own.
                    outputStream.write(sLine1.replace("€", "e").getBytes());
                    outputStream.flush();
                }
            }
            if (outputStream != null) {
                if (sLine2 != null) {
                    outputStream.write(ESCPOS.SELECT_DISPLAY);
                    outputStream.write(ESCPOS.Down_Line);
                    outputStream.write(ESCPOS.Left_Line);
                    outputStream.write(sLine2.replace("€", "e").getBytes());
                    outputStream.flush();
                }

            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);

        }

    }

    @Override
    public void writeVisor(int animation, String sLine1, String sLine2, TicketInfo order, List<TicketLineInfo> lines) {
        // animation, order and lines are ignored by both overloads.
        writeLines(sLine1, sLine2);
    }

    @Override
    public void writeVisor(String sLine1, String sLine2, TicketInfo order, List<TicketLineInfo> lines) {
        writeLines(sLine1, sLine2);
    }

    @Override
    public void clearVisor() {
        try {
            if (outputStream != null) {
                outputStream.write(ESCPOS.SELECT_DISPLAY);

                outputStream.write(ESCPOS.VISOR_CLEAR);
                outputStream.write(ESCPOS.VISOR_HOME);

                outputStream.flush();
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Only closes the port; the stream fields keep their references, and calling init() again
     * looks the port up afresh.
     */
    public void close() {
        if (serialPort != null) {
            serialPort.closePort();
        }
    }
}
