/*
 * Opens a frame that fills the second monitor when one exists and embeds a JavaFX view loaded from
 * dual_screen.fxml. It then forwards order, total, change and reload calls to that view's
 * controller. The constructor must finish the FXML load before any forwarding method is used,
 * since they all go through the controller it stores. The frame's size is settled before the scene
 * is built, so the view matches the chosen monitor. Two helpers turn prices and quantities into
 * display text.
 */
package com.telvozo.pos.printer.screen;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.DualScreenController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

public class DeviceDisplayWindow extends JFrame  implements DeviceDisplayDualScreen {
    List<PhotoDispaly> list;
    Map<Integer, ImageIcon> maps_photos = new HashMap<>();
    Timer tm;
    int x = 0;
    FilerUtils m_FilerUtils =FilerUtils.getInstance();
    
    /**
     * Set only by a successful FXML load in the constructor; every DeviceDisplayDualScreen method
     * delegates to it.
     */
    private DualScreenController controller;
    /**
     * Classpath resource path of the customer-facing layout; the leading slash makes it resolve
     * from the classpath root.
     */
    public final String FX_DUAL_SCREEN = "/fxml/dual_screen.fxml";
    private JPanel m_jContainer;

    /** Creates a new instance of DeviceDisplayWindow, shown on the second screen when present */
    public DeviceDisplayWindow() throws IOException
    {
        initComponents();
        // Starts from the primary screen size, which stays in effect when only one monitor is
        // attached; this overrides the fixed size set by initComponents.
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();
        
        int width = 0, height = 0;
        
        // Index of the target monitor in the device array; index 1 is the second screen the
        // environment reports.
        int screen = 1;

        // With two or more monitors the frame takes the second monitor's bounds, e.g. a 1920x1080
        // secondary screen gives a 1920x1080 frame.
        if (gd.length > 1) {
            width = gd[screen].getDefaultConfiguration().getBounds().width;
            height = gd[screen].getDefaultConfiguration().getBounds().height;
            setSize(width, height);
        }

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FX_DUAL_SCREEN));
            Parent rootNode = (Parent) loader.load();
            controller = (DualScreenController) loader.getController();
            // The scene and the controller both get the frame size decided above.
            Scene scene  = new Scene(rootNode, getSize().getWidth(), getSize().getHeight());
            scene.getStylesheets().add("/styles/styles.css");
            scene.getStylesheets().add("/styles/app.css");
            controller.init(getSize().getWidth(), getSize().getHeight());
            JFXPanel fxPanel = new JFXPanel();
            // Attaching the scene is posted to the JavaFX application thread, while the panel
            // itself is added to the Swing container right away.
            Platform.runLater(() -> {
                fxPanel.setScene(scene);
            });
            m_jContainer.add(fxPanel, BorderLayout.CENTER);
        } catch (IOException | BasicException ex) {
            LogToFile.log("severe", null, ex);
        }

        
        // With one monitor the frame shows at its default location; with several it moves to the
        // second one's origin so it covers that screen. Zero devices matches neither test, since
        // screen is 1, and ends in the exception.
        if (gd.length == 1) {
            setVisible(true);
        } else if ((screen > 0) && (screen < gd.length)) {
            setLocation(gd[screen].getDefaultConfiguration().getBounds().x, gd[screen].getDefaultConfiguration().getBounds().y);
            setVisible(true);
        } else {
            throw new RuntimeException("No Screens Found");
        }            
    }

    /**
     * Zero prints as an empty string rather than a zero amount; any other value, e.g. 4.5, goes
     * through the currency format.
     */
    public String printPrice(double price) {
        if(price!=0.00){return Formats.CURRENCY.formatValue(price);}else{return "";}
    }

    /**
     * Whole values such as 3.0 use the integer format, giving 3; fractional ones such as 2.5 keep
     * the decimal format.
     */
    public String printQuantity(double multiply) {
        if(multiply == Math.round(multiply)){return Formats.INT.formatValue(multiply);}else{return Formats.DOUBLE.formatValue(multiply);}
    }

  
    private void initComponents() {
        m_jContainer = new JPanel();
        this.setTitle(AppLocal.getIntString("Display.Window"));
        m_jContainer.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jContainer.setFont(new java.awt.Font("Arial", Font.PLAIN, 14)); // NOI18N
        m_jContainer.setLayout(new BorderLayout());
        this.getContentPane().add(m_jContainer, BorderLayout.CENTER);
        // Initial size only; the constructor replaces it right after with the screen size.
        this.setSize(new Dimension(1140, 427));
    }

    /**
     * Passes the order, its lines and the already formatted total to the controller to fill the
     * basket view.
     */
    @Override
    public void  sendOrder(TicketInfo order, List<TicketLineInfo> lines, String total) {
        this.controller.loadPanier(order, lines, total);
    }
    
    @Override
    public void reloadView(){
        this.controller.reloadView();
    }

    @Override
    public void loadAdditionalSale() {
        this.controller.loadAdditionnals();
    }

    /**
     * Hands the controller the total, the amount paid and the change to show; hideRendu removes
     * that display again.
     */
    @Override
    public void loadRendu(double total, double paid, double rendu) {
        this.controller.loadRendu(total, paid, rendu);
    }

    @Override
    public void hideRendu() {
        this.controller.hideRendu();
    }

    @Override
    public void setTotal(String text_total) {
        this.controller.setTotal(text_total);
    }

}
