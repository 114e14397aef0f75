/*
 * Shows the statistics screen, built in JavaFX, inside a Swing panel that the application opens as
 * a view. init chooses an FXML template from the licence value in AppLocal, loads it, keeps its
 * controller, builds a screen-sized scene with four stylesheets, and hands the app and the scene
 * to the controller before the scene goes into a JFXPanel. activate counts its calls: each call
 * runs initalizeAction on the calling thread, and from the second call on it also queues
 * initializer on the JavaFX thread.
 */
package com.telvozo.pos.statistic;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.StatsController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.io.IOException;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JPanelStats extends JPanel implements JPanelView, BeanFactoryApp {

    protected AppView m_App;

    protected StatsController m_statsController;
    /**
     * Counts activate calls on this panel; it stays at 0 until the view is first shown.
     */
    private int number_call = 0;

    public JPanelStats() {

    }

    @Override
    public String getTitle() {
        return "Statistiques";
    }

    @Override
    public void activate() throws BasicException {
        // Example: the first activate makes this 1, so only initalizeAction runs. The second makes
        // it 2 and also queues initializer, and so does every later call.
        number_call++;
        m_statsController.initalizeAction();
        if (number_call >= 2) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    m_statsController.initializer();
                }
            });
        }
    }

    @Override
    public boolean deactivate() {
        return true;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {
        m_App = app;
        try {
            FXMLLoader loader = null;
            // The null check comes before equals; a null licence, or any value other than
            // "venteDetail", loads the general index template.
            if (AppLocal.licence != null && AppLocal.licence.equals("venteDetail")) {
                loader = new FXMLLoader(getClass().getResource("/fx/templates/stats/retail_sales.fxml"));
            } else {
                loader = new FXMLLoader(getClass().getResource("/fx/templates/stats/index.fxml"));
            }
            Parent rootNode = loader.load();
            // The loader creates this controller while load() reads the FXML, so it is read only
            // after loading.
            m_statsController = loader.getController();
            Scene scene;
            scene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
            scene.getStylesheets().add("/styles/bootstrap3.css");
            scene.getStylesheets().add("/styles/styles.css");
            scene.getStylesheets().add("/styles/helpers.css");
            scene.getStylesheets().add("/styles/app.css");
            // The controller gets the scene and app before the scene is attached to the JFXPanel.
            m_statsController.initialize(m_App, scene);
            final JFXPanel fxPanel = new JFXPanel();
            // setScene runs later on the JavaFX thread; the Swing add below does not wait for it.
            Platform.runLater(() -> {
                fxPanel.setScene(scene);
            });
            this.add(fxPanel, BorderLayout.CENTER);
        } catch (IOException | BasicException ex) {
            // A load failure is only logged, which leaves the panel empty.
            LogToFile.log("severe", null, ex);
        }

    }

    @Override
    public Object getBean() {
        return this;
    }

}
