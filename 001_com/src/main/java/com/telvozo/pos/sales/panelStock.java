/*
 * Shows the stock screen, built in JavaFX from an FXML file, inside a Swing panel that the
 * application opens as a view. init loads the FXML, keeps the controller the loader created, puts
 * the loaded nodes in a screen-sized scene with two stylesheets, and passes the app and the scene
 * to the controller. It then puts the scene into a JFXPanel in the centre of this panel. activate
 * asks the controller to refresh on the JavaFX thread, so init has to run first or there is no
 * controller to call.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.StockController;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URISyntaxException;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class panelStock extends JPanel implements JPanelView, BeanFactoryApp {

    protected AppView m_App;

    /**
     * Set by init from the FXML loader and used again by each activate.
     */
    private StockController controller;

    public panelStock() {
        // BorderLayout lets the JFXPanel added at CENTER in init fill the whole panel.
        initComponents();
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {
        m_App = app;
        try {
            m_App = app;
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/stock.fxml"));
            Parent rootNode = loader.load();
            // Only valid after load(), because the loader creates the controller while it reads
            // the FXML.
            controller = loader.getController();
            Scene scene;
            // The scene takes the full screen size from AppVarUtils, whatever size this panel is.
            scene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
            scene.getStylesheets().add("/styles/styles.css");
            scene.getStylesheets().add("/styles/app.css");
            // The controller gets the scene before it is shown, so it can set itself up against
            // it.
            controller.initialize(m_App, scene);
            final JFXPanel fxPanel = new JFXPanel();
            // setScene is queued on the JavaFX thread, while the Swing add below runs right away
            // without waiting for it.
            Platform.runLater(() -> {
                fxPanel.setScene(scene);
            });
            this.add(fxPanel, BorderLayout.CENTER);
        } catch (IOException | BasicException ex) {
            // A loading failure is only logged, and the panel is left empty.
            LogToFile.log("severe", null, ex);
        } catch (URISyntaxException ex) {
            LogToFile.log("severe", null, ex);
        }

    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void activate() throws BasicException {

        // The controller's refresh touches JavaFX nodes, so it runs on the JavaFX thread each time
        // the view is shown.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                controller.initializer();
            }
        });

    }

    @Override
    public boolean deactivate() {
        // Returning true lets the user leave this view at any time.
        return true;
    }

    @Override
    public String getTitle() {
        return "Stock";
    }

    private void initComponents() {

        setLayout(new java.awt.BorderLayout());
    }

}
