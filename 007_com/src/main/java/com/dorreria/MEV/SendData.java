/*
 * Sends a text payload to a device, over either a serial port or a TLS socket, and opens a drawer
 * by writing a fixed byte sequence to a second serial port. sendDataToMEV chooses the transport
 * from static AppLocal fields, which are read again on every call. On the socket path, a four-byte
 * little-endian length goes out first and the reply is read back. If that reply is 1, the payload
 * follows and a status word is read. A -1 word always closes the exchange.
 */
package com.dorreria.MEV;

import com.fazecast.jSerialComm.SerialPort;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SendData {

    /**
     * These two arrays are applied to every socket before the handshake, so negotiation can only
     * choose from them. If the JVM rejects any listed name, setEnabledProtocols or
     * setEnabledCipherSuites throws, and sendDataIP returns false.
     */
    private static final String[] protocols = new String[]{"SSLv3"};
    // supported cipher suites
    private static final String[] cipher_suites = new String[]{"TLS_RSA_WITH_AES_128_CBC_SHA","TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA","TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA","TLS_ECDHE_ECDSA_WITH_RC4_128_SHA",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA","TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA","TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_RC4_128_SHA","TLS_RSA_WITH_AES_128_CBC_SHA","TLS_RSA_WITH_3DES_EDE_CBC_SHA",
            "TLS_RSA_WITH_RC4_128_SHA","TLS_RSA_WITH_RC4_128_MD5","TLS_RSA_EXPORT_WITH_DES40_CBC_SHA",
            "TLS_RSA_EXPORT_WITH_RC4_40_MD5","TLS_RSA_WITH_DES_CBC_SHA","TLS_ECDHE_ECDSA_WITH_NULL_SHA",
            "TLS_ECDHE_RSA_WITH_NULL_SHA","TLS_RSA_WITH_NULL_SHA","TLS_RSA_WITH_NULL_MD5"};


    /**
     * These settings are shared by sendDataSerial and openDrawer: 9600 baud, 8 data bits and 1
     * stop bit, with NO_PARITY passed at each call.
     */
    private int baudRate = 9600;
    private int dataBit = 8;
    private int stopBit = 1;

    /**
     * Any connection type other than exactly "serial_connection", including null, takes the socket
     * path. It returns false without sending when the chosen path's port or address is null or
     * empty.
     */
    public boolean sendDataToMEV(String data) throws Exception {
        if (AppLocal.MEV_TYPE_CONNECTION != null
                && AppLocal.MEV_TYPE_CONNECTION.equals("serial_connection")) {
            if (AppLocal.MEV_PORT != null && !AppLocal.MEV_PORT.isEmpty()) {
                    return sendDataSerial(data);
            }
        } else {
            if (AppLocal.ADDRESS_IP_MEV != null && !AppLocal.ADDRESS_IP_MEV.isEmpty()) {
                return sendDataIP(data);
            }
        }
        return false;
    }

    /**
     * Opens the port, writes the whole payload once and closes the port. An IOException is logged
     * rather than thrown and leaves the result false.
     */
    public boolean sendDataSerial(String data) {
        boolean success = false;
        OutputStream outputStream = null;
        SerialPort serialPort = null;
        try {
            System.out.println("+++++++++ AppLocal.MEV_PORT : " + AppLocal.MEV_PORT);
            serialPort = SerialPort.getCommPort(AppLocal.MEV_PORT);
            serialPort.setComPortParameters(baudRate, dataBit,
                    stopBit, SerialPort.NO_PARITY);
            serialPort.openPort();
            outputStream = serialPort.getOutputStream();
            // getBytes() here uses the platform default charset, unlike the windows-1252 encoding
            // used on the socket path.
            outputStream.write(data.getBytes());

            System.out.println("+++++++++ end connection");
            success = true;
        } catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }finally {
            // Cleanup runs only when both the port and the stream were obtained. A failure before
            // getOutputStream therefore leaves the port as it was.
            if(outputStream!=null && serialPort!=null){
                try {
                    outputStream.close();
                    serialPort.closePort();
                } catch (IOException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
        return success;
    }

    /**
     * Any exception, including a read timeout, is caught and printed, and the method then returns
     * false. It returns true once the closing -1 word has been written, whatever the two reply
     * codes held.
     */
    public boolean sendDataIP(String data)  throws Exception {

        System.out.println("sendDataIP **********************");
        boolean success = false;
        SSLSocket socket = null;
        OutputStream out = null;
        InputStream in = null;
        String address_ip = AppLocal.ADDRESS_IP_MEV;
        // The port is fixed and only the host comes from AppLocal.ADDRESS_IP_MEV.
        int port = 8888;
        try {
            SSLSocketFactory factory =
                    (SSLSocketFactory) SSLSocketFactory.getDefault();
            socket =
                    (SSLSocket) factory.createSocket(address_ip, port);
            socket.setEnabledProtocols(protocols);
            socket.setEnabledCipherSuites(cipher_suites);
            // A read that waits 60000 ms with no data throws SocketTimeoutException, which ends
            // the exchange through the catch.
            socket.setSoTimeout(60000);
            socket.startHandshake();
            out = socket.getOutputStream();
            in = socket.getInputStream();
            System.out.println("++++++ data.length() : " + data.length());


            // send length of data
            byte[] data_length = intToLittleEndian(data.length());
            for (byte b : data_length) {
                System.out.println("b : " + b);
            }
            // Sends the character count as a little-endian int. For a 300-character payload the
            // bytes are 44, 1, 0, 0, since 300 is 0x12C.
            out.write(data_length, 0, 4);
            byte[] buffer = new byte[4];
            int count = 0;
            // read may return fewer bytes than asked, so the loop keeps filling the buffer from
            // the current offset until all four reply bytes have arrived.
            while (count < 4) {
                count += in.read(buffer, count, 4 - count);
            }

            for (byte b : buffer) {
                System.out.println("b 1 : " + b);
            }

            int code_retour = bytesToInt(buffer);
            System.out.println("++++++ code_retour : " + code_retour);
            // Only a reply of 1 lets the payload go out. For any other value the payload is
            // skipped, but the closing word is still sent.
            if (code_retour == 1) {
                // windows-1252 encodes each char as one byte, with unmappable chars becoming '?'.
                // The byte count therefore equals data.length() and matches the length already
                // announced.
                out.write(data.getBytes("windows-1252"), 0, data.length());


                //check status data
                byte[] byte_retour_data = new byte[4];
                int count_retour_data = 0;
                while (count_retour_data < 4) {
                    count_retour_data += in.read(byte_retour_data, count_retour_data, 4 - count_retour_data);
                }

                System.out.println("+++++++ byte_retour_data  : " + byte_retour_data );
                // The status word is decoded and printed, but it does not change the method's
                // result.
                int data_code_retour = bytesToInt(byte_retour_data);
                System.out.println("+++++++ data_code_retour : " + data_code_retour );
            }
            // stop connection flow
            byte[] code_deconnexion = intToLittleEndian(-1);
            // Sends -1 as four 0xFF bytes to mark the end of the exchange.
            out.write(code_deconnexion, 0, 4);

            System.out.println("end connection");
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Each shutdown and the close sit in their own try block. A failure in one step is
            // ignored and cannot skip the steps that follow.
            if (socket != null && !socket.isOutputShutdown()) {
                try {
                    socket.shutdownOutput();

                } catch (Exception e) {
                }
            }
            if (socket != null && !socket.isInputShutdown()) {
                try {
                    socket.shutdownInput();

                } catch (Exception e) {
                }
            }
            if (socket != null && !socket.isClosed()) {
                try {
                    socket.close();

                } catch (Exception e) {
                }
            }
        }
        return success;
    }

    /**
     * Returns four bytes, lowest first. For example, 1 becomes 1, 0, 0, 0.
     */
    private byte[] intToLittleEndian(int numero) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(numero);
        return bb.array();
    }

    /**
     * Reads the first four bytes as a little-endian int, which is the reverse of
     * intToLittleEndian. The array must hold at least four bytes.
     */
    private int bytesToInt(byte[] bytes) {
        int int_value = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
        return int_value;
    }

    /**
     * Writes a fixed five-byte sequence to AppLocal.DRAWER_PORT using the shared serial settings.
     * Failures are logged and never thrown.
     */
    public void openDrawer(){
        OutputStream outputStream = null;
        SerialPort serialPort = null;
        List<Integer> bytes = new ArrayList<>();
        try {
            bytes.add(0x1b);
            bytes.add(0x70);
            bytes.add(0x00);
            bytes.add(0x3c);
            bytes.add(0xff);

            System.out.println("+++++++++ AppLocal.DRAWER_PORT : " + AppLocal.DRAWER_PORT);
            serialPort = SerialPort.getCommPort(AppLocal.DRAWER_PORT);
            serialPort.setComPortParameters(baudRate, dataBit,
                    stopBit, SerialPort.NO_PARITY);
            serialPort.openPort();
            outputStream = serialPort.getOutputStream();
            for (int i : bytes) {
                // write(int) sends only the low eight bits, so each stored value, 0xff included,
                // goes out as a single byte.
                outputStream.write(i);
            }

            System.out.println("+++++++++ end connection");

        } catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }finally {
            if(outputStream!=null && serialPort!=null){
                try {
                    outputStream.close();
                    serialPort.closePort();
                } catch (IOException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    }

}
