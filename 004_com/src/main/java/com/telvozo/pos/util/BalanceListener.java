/*
 * Reads weights from a serial-port scale and shows them on a JavaFX button. The constructor opens
 * the port, registers this object as its data listener and sets the line parameters. From then on
 * serialEvent parses each incoming chunk that carries a "kg" unit and updates the button and the
 * weight field on the FX thread. run only keeps the thread alive until stopThread clears the flag;
 * it then blanks the button, zeroes the weight and closes the reader and the port, so stopThread
 * must be called for the port to be released.
 */
package com.telvozo.pos.util;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javafx.application.Platform;
import javafx.scene.control.Button;

public class BalanceListener extends Thread implements SerialPortDataListener {

    private SerialPort serialPort;
    private BufferedReader fluxLecture;
    /**
     * Loop flag for run: set true when run starts and cleared by stopThread from the calling
     * thread.
     */
    private boolean running;

    // Button showing the weight read from the scale
    private Button destination;
    /**
     * Last parsed weight, written on the FX thread and reset to 0.0 when run ends; assigning it
     * replaces this field only, never the Double object the caller passed in.
     */
    private Double weight;

    public BalanceListener(String port, Button destination,Double weight) {
        this.destination = destination;
        this.weight = weight;
        serialPort = SerialPort.getCommPort(port);
        if (serialPort != null) {
            serialPort.openPort();
            InputStream input = serialPort.getInputStream();
            if (input != null) {
                // Creer un nouveau flux de lecture sur le flux du port
                try {
                    fluxLecture = new BufferedReader(new InputStreamReader(input));
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
                // Ecouteur de port serielle
                try {
                    serialPort.addDataListener(this);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
                try {
                    // 9600 baud, 7 data bits, 1 stop bit, even parity; these must match the
                    // scale's own serial settings or the chunks will not contain a readable unit.
                    serialPort.setComPortParameters(9600, 7, 1, SerialPort.EVEN_PARITY);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            } else {
                // Reached only when the port yields no input stream; no listener is registered in
                // that case, so the button is never updated.
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Erreur de connexion à la balance.", 4000, NPosition.BOTTOM_RIGHT);
            }
        }
    }

    @Override
    public void run() {
        running = true;

        while (running) {

            try {
                // The sleep only polls the flag, because readings arrive through serialEvent
                // callbacks; after stopThread the shutdown below can take up to 3 seconds to
                // start.
                Thread.sleep(3000);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        }
        // JavaFX controls may only be changed on the FX application thread, hence runLater for the
        // reset as well as for each reading.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                destination.setText("");
                weight = 0.0;
            }
        });
        // Fermeture des ressources
        try {
            // The reader can be null if creating it failed in the constructor.
            if (this.fluxLecture != null) {
                this.fluxLecture.close();
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        if (this.serialPort != null) {
            this.serialPort.closePort();
        }
    }

    public void stopThread() {
        running = false;
    }

    @Override
    public int getListeningEvents() {
        return SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
    }

    @Override
    public void serialEvent(SerialPortEvent event) {
        if (event.getEventType() != SerialPort.LISTENING_EVENT_DATA_AVAILABLE) {
            return;
        }
        try {
            // Reads exactly the bytes available at this moment, so one event may hold part of a
            // reading, one reading or several.
            byte[] newData = new byte[serialPort.bytesAvailable()];
            int numRead = serialPort.readBytes(newData, newData.length);
            if (numRead > 0) {
                final String poids = new String(newData);
                // Chunks without "kg" or "Kg" are dropped, so a reading split across two events is
                // lost. Example: "  1.250 kg\r\n" trims to "1.250 kg", loses the unit to give
                // "1.250", parses as 1.25 and is shown as "1.25 Kg".
                if(poids.contains("kg") || poids.contains("Kg")){
                    final String poidsWithUnit = poids.trim();
                    final String poidsWithoutUnit = poidsWithUnit.replace("kg","").replace("Kg","").trim();
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            Double d = Double.valueOf(poidsWithoutUnit);
                            destination.setText(d + " Kg");
                            weight = d;
                        }
                    });
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
}
