// Stand-in for org.comtel2000.swing.control.KeyBoardWindowBuilder (Swing module of the on-screen
// keyboard, not served): builds a KeyBoardWindow around the KeyboardPane that the served
// fx-onscreen-keyboard 8.2.4 KeyBoardBuilder makes.
package org.comtel2000.swing.control;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;

import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.keyboard.control.KeyBoardBuilder;
import org.comtel2000.keyboard.robot.IRobot;

/**
 * Builder of the Swing on-screen keyboard window.
 */
public class KeyBoardWindowBuilder {

    private final KeyBoardBuilder paneBuilder = KeyBoardBuilder.create();

    protected KeyBoardWindowBuilder() {
    }

    public static KeyBoardWindowBuilder create() {
        return new KeyBoardWindowBuilder();
    }

    public KeyBoardWindowBuilder initLocale(Locale locale) {
        paneBuilder.initLocale(locale);
        return this;
    }

    public KeyBoardWindowBuilder addIRobot(IRobot robot) {
        paneBuilder.addIRobot(robot);
        return this;
    }

    public KeyBoardWindowBuilder layer(DefaultLayer layer) {
        paneBuilder.layer(layer);
        return this;
    }

    /**
     * Makes the window (this starts the JavaFX runtime) and waits until the keyboard is in it.
     */
    public KeyBoardWindow build() {
        KeyBoardWindow window = new KeyBoardWindow();
        if (Platform.isFxApplicationThread()) {
            window.setKeyboard(paneBuilder.build());
            return window;
        }
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<RuntimeException> failure = new AtomicReference<>();
        Platform.runLater(() -> {
            try {
                window.setKeyboard(paneBuilder.build());
            } catch (RuntimeException ex) {
                failure.set(ex);
            } finally {
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        return window;
    }
}
