/*
 * Opens a modal, borderless Swing dialog whose content is a JavaFX screen from
 * /fxml/popUp_print_error.fxml, with a PopUpPrintError controller given the scene, the application
 * view and this dialog. Swing sizing happens at once, while the FXML is loaded afterwards on the
 * JavaFX thread, so the embedded panel is blank until that task has run.
 */
package com.telvozo.pos.printer;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.PopUpPrintError;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.io.IOException;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import javax.swing.JDialog;

/**
 * Dialog listing the documents that could not be printed (queued after a printer failure), to print them again or drop them
 * (PopUpPrintError in /fxml/popUp_print_error.fxml).
 */
public class PrinterErrorsDialogue extends JDialog {

    public PrinterErrorsDialogue(Window parent, AppView app) {
        super(parent, ModalityType.APPLICATION_MODAL);
        setUndecorated(true);
        Dimension screen = AppVarUtils.getScreenDimension();
        // The dialog is 80% of the screen in each direction, cast down to int: 1366 by 768 gives
        // 1092 by 614.
        setSize((int) (screen.getWidth() * 0.8), (int) (screen.getHeight() * 0.8));
        setLocationRelativeTo(parent);
        JFXPanel fxPanel = new JFXPanel();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fxPanel, BorderLayout.CENTER);
        // Building the scene has to happen on the JavaFX application thread, and the JFXPanel
        // created above starts that toolkit, so the content is attached later.
        Platform.runLater(() -> {
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popUp_print_error.fxml"));
                Parent root = loader.load();
                Scene scene = new Scene(root);
                scene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
                PopUpPrintError controller = loader.getController();
                controller.init(scene, app, this);
                fxPanel.setScene(scene);
            } catch (IOException | BasicException ex) {
                // Errors are only logged, which leaves the dialog showing an empty panel.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        });
    }
}
