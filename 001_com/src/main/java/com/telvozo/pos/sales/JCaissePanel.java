/*
 * Hosts the cash-register screen as a Swing panel that embeds a JavaFX scene built from
 * caisse_view.fxml and driven by its controller. init loads the view once when the bean is
 * created. activate runs each time the panel is shown and, on the JavaFX thread, finishes the
 * setup if init did not. It then refreshes the controller from shared state in AppLocal, such as
 * the current ticket, table, delivery and customer flags. The view_loaded flag links the two
 * methods so the scene is attached only once. beforeLoad shows a loading popup over a given scene.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.Controller;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.forms.PopupLoading;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.OrderOnLineService;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class JCaissePanel extends javax.swing.JPanel implements JPanelView, BeanFactoryApp {
    protected AppView m_App;

    private Controller controller;
    /**
     * True once the scene has been attached to a JFXPanel; activate checks it so a later
     * activation does not add a second panel.
     */
    private boolean view_loaded;
    private Scene scene;


    /**
     * Creates new form JCaissePanel
     */
    public JCaissePanel() {
        initComponents();
    }


    @Override
    public void init(AppView app) throws BeanFactoryException {
        try {
            m_App = app;
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/caisse_view.fxml"));
        Parent rootNode = (Parent) loader.load();
        controller = (Controller) loader.getController();
            // The scene is sized to the screen dimension from AppVarUtils, not to this panel's
            // current size.
            scene  = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth() , AppVarUtils.getScreenDimension().getHeight());
            scene.getStylesheets().add("/styles/styles.css");
            scene.getStylesheets().add("/styles/app.css");
            controller.initialize(m_App, scene);
            JFXPanel fxPanel = new JFXPanel();
            // setScene is deferred to the JavaFX thread, while the panel is added to this Swing
            // container immediately.
            Platform.runLater(()
-> {
fxPanel.setScene(scene);});
            this.add(fxPanel, BorderLayout.CENTER);
            view_loaded = true;
        } catch (IOException | BasicException | URISyntaxException ex) {
            LogToFile.log("severe", null, ex);
        }

    }
        /**
         * Builds and shows the loading popup on the JavaFX thread in its own new Stage over the
         * passed scene; an IOException from its setup is only logged.
         */
        public void beforeLoad(Scene scene) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    PopupLoading m_PopUpNotification = new PopupLoading(scene, new Stage());
                    m_PopUpNotification.setmAppView(m_App);
                    m_PopUpNotification.init();
                } catch (IOException ex) {
                    Logger.getLogger(OrderOnLineService.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public javax.swing.JComponent getComponent() {
        return this;
    }

    /**
     * All the work runs later on the JavaFX thread, so this returns before the view is refreshed.
     */
    @Override
    public void activate() throws BasicException {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if(!view_loaded){
                    try {
                        controller.initialize(m_App, scene);
                        JFXPanel fxPanel = new JFXPanel();
                        // Already on the JavaFX thread here, so the scene is set directly instead
                        // of through another runLater.
                        fxPanel.setScene(scene);
                        add(fxPanel, BorderLayout.CENTER);
                        view_loaded = true;
                    } catch (BasicException | URISyntaxException ex) {
                        Logger.getLogger(JCaissePanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Each check below is independent, so several loads can run in one activation;
                // e.g. with both a ticket and a table set, loadTicketMAJ runs and then
                // loadTableMAJ.
                if (AppLocal.ticket != null) {
                    controller.loadTicketMAJ();
                }
                if (AppLocal.ticketLV != null) {
                    controller.loadTicketMAJLV();
                }
                if (AppLocal.table != null && AppLocal.ticket != null) {
                    controller.loadTableMAJ();
                }
                 // The two table checks split on whether a ticket exists, so at most one of
                 // loadTableMAJ and loadTable runs.
                 if (AppLocal.table != null && AppLocal.ticket == null) {
                    controller.loadTable();
                }
                if(AppLocal.demandeLivraison){
                    controller.loadLV();
                }
                if(AppLocal.chooseCustomer){
                    controller.loadCustomer();
                }
                // These steps run in order, and a BasicException from any of them is logged and
                // skips the ones after it; setInventory runs only when GLORY_ENABLED is set.
                try {
                    controller.reloadPermission();
                    if(AppLocal.GLORY_ENABLED)
                    controller.setInventory();
                    controller.load();
                    controller.reloadCategories();
                } catch (BasicException ex) {
                    LogToFile.log("severe", null, ex);
                }
            }
        });
    }

    /**
     * Always allows leaving this view; nothing is saved or checked first.
     */
    @Override
    public boolean deactivate(){
        return true;
    }

    /**
     * Returns a fixed, untranslated title rather than one looked up through AppLocal.
     */
    @Override
    public String getTitle() {
        return "Historique";
    }
    
      /**
       * Delegates to the controller, so it needs init to have loaded the view first.
       */
      public void loadTicketBorne(TicketInfo ticket){
        controller.loadTicketBorne(ticket);
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        setLayout(new java.awt.BorderLayout());
    }// </editor-fold>//GEN-END:initComponents



    // Variables declaration - do not modify//GEN-BEGIN:variables
    // End of variables declaration//GEN-END:variables
}
