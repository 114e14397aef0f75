/*
 * Swing panel that hosts a JavaFX screen loaded from an FXML layout, as one view of the
 * application. init loads the layout, sizes the scene to the screen, adds two stylesheets,
 * initializes the controller with the application and places a JFXPanel in the center. activate
 * asks the controller to reload on the JavaFX thread. init must run before activate, because
 * activate uses the controller that init sets.
 */
package com.dorreria.devices;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.BornesControllerNew;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JBornePanel extends JPanel implements JPanelView, BeanFactoryApp {

    protected AppView m_App;
    protected DataLogicSales dlSales;
    protected List<CategoryInfo> categories;

    /**
     * Null until init has loaded the FXML.
     */
    private BornesControllerNew controller;

    public JBornePanel() {
        initComponents();
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {
        try {
            m_App = app;
            //JFXPanel pour insérer JavaFX dans du swing
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/bornes_new.fxml"));
            Parent rootNode = (Parent) loader.load();
            // The controller is only available after load has built the node tree.
            this.controller = (BornesControllerNew) loader.getController();
            Scene scene;
            scene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
            scene.getStylesheets().add("/styles/styles.css");
            scene.getStylesheets().add("/styles/app.css");
            // The controller gets the application before the scene is shown.
            this.controller.init(m_App);
            JFXPanel fxPanel = new JFXPanel();
            // setScene is queued on the JavaFX application thread. The Swing panel is added right
            // away and shows the scene once that thread runs the task.
            Platform.runLater(() -> {
                fxPanel.setScene(scene);
            });
            this.add(fxPanel, BorderLayout.CENTER);
        } catch (IOException | BasicException | URISyntaxException ex) {
            // Errors are logged and not rethrown, so the panel can end up without its JavaFX
            // content.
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

    int sound_index = 1;
    int target = 50;

    @Override
    public void activate() throws BasicException {
        // The reload is only queued, so activate returns before the reload has run.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                controller.reload();
                
            }
        });      
   
    }

    @Override
    public boolean deactivate() {
        // Always returns true, because the panel holds no state that needs checking before it is
        // left.
        return true;
    }

    @Override
    public String getTitle() {
        return "Historique";
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // BorderLayout is needed so the BorderLayout.CENTER add in init fills the panel.
        setLayout(new java.awt.BorderLayout());
    }

}
