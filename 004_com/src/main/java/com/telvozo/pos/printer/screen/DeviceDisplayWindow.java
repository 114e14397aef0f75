/*
 * Shows a JavaFX view, loaded from /fxml/dual_screen.fxml and embedded through a JFXPanel, in a
 * Swing frame placed on the second monitor when more than one exists. The constructor sizes the
 * frame, loads the FXML, keeps its DualScreenController and shows the window. Each
 * DeviceDisplayDualScreen method then forwards directly to that controller. printPrice and
 * printQuantity format numbers with the shared Formats helpers.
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

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.Timer;

public class DeviceDisplayWindow extends JFrame implements DeviceDisplayDualScreen {

    List<PhotoDispaly> list;
    Map<Integer, ImageIcon> maps_photos = new HashMap<>();
    Timer tm;
    int x = 0;
    FilerUtils m_FilerUtils = FilerUtils.getInstance();
    private DualScreenController controller;
    public final String FX_DUAL_SCREEN = "/fxml/dual_screen.fxml";
    /**
     * Creates new form DeviceDisplayWindow
     *
     * @throws java.io.IOException
     */
    public DeviceDisplayWindow() throws IOException {

        // Must run first because it creates m_jContainer, which receives the JavaFX panel; its
        // 1140x427 size is then replaced by the primary screen size.
        initComponents();
        setSize(Toolkit.getDefaultToolkit().getScreenSize());

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();
        // maximum window bounds
        int width = 0;
        int height = 0;
        // screen is fixed at index 1, so with several devices the frame takes the second device's
        // width and height.
        int screen = 1;
        if (gd.length > 1) {

            width = gd[screen].getDefaultConfiguration().getBounds().width;
            height = gd[screen].getDefaultConfiguration().getBounds().height;
            setSize(width, height);

        }

        try {

            FXMLLoader loader = new FXMLLoader(getClass().getResource(this.FX_DUAL_SCREEN));

            Parent rootNode = (Parent) loader.load();
            this.controller = (DualScreenController) loader.getController();
            // The scene and controller.init both receive the frame's final size, so the view is
            // laid out for the chosen monitor.
            Scene scene = new Scene(rootNode, this.getSize().getWidth(), this.getSize().getHeight());

            scene.getStylesheets().add("/styles/styles.css");
            scene.getStylesheets().add("/styles/app.css");
            this.controller.init(this.getSize().getWidth(), this.getSize().getHeight());
            javafx.embed.swing.JFXPanel fxPanel = new javafx.embed.swing.JFXPanel();
            fxPanel.setScene(scene);

            m_jContainer.add(fxPanel, BorderLayout.CENTER);

        } catch (IOException | BasicException ex) {
            // The failure is only logged and the frame still opens empty; if loading failed before
            // getController, controller stays null and the forwarding methods throw
            // NullPointerException.
            LogToFile.log("severe", null, ex);
        }

        // With one device the window shows at its default location; with several it moves to the
        // second device's origin. With zero devices the else branch fails 1 < 0 and throws.
        if (gd.length == 1) {
            this.setVisible(true);
        } else {
            if (screen > 0 && screen < gd.length) {

                this.setLocation(gd[screen].getDefaultConfiguration().getBounds().x, gd[screen].getDefaultConfiguration().getBounds().y);

                this.setVisible(true);
            } else {
                throw new RuntimeException("No Screens Found");
            }
        }
    }

    /**
     * Zero gives an empty string instead of a formatted 0; any other value, negative included,
     * goes through Formats.CURRENCY.
     */
    public String printPrice(double price) {
        if (price != 0.0) {
            return Formats.CURRENCY.formatValue(price);
        }
        return "";
    }

    /**
     * 3.0 equals Math.round(3.0) and uses Formats.INT; 2.5 differs from 3 and uses Formats.DOUBLE.
     */
    public String printQuantity(double multiply) {
        if (multiply != Math.round(multiply)) {
            return Formats.DOUBLE.formatValue(multiply);
        } else {
            return Formats.INT.formatValue(multiply);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        m_jContainer = new javax.swing.JPanel();

        setTitle(AppLocal.getIntString("Display.Window"));
        // A 5-pixel empty border surrounds the content; BorderLayout lets the panel added at
        // CENTER fill the rest.
        m_jContainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jContainer.setFont(new Font("Arial", 0, 14)); // NOI18N
        m_jContainer.setLayout(new BorderLayout());
        getContentPane().add(m_jContainer, BorderLayout.CENTER);

        setSize(new Dimension(1140, 427));
    }

    @Override
    public void sendOrder(TicketInfo m_ticket, List<TicketLineInfo> m_aLines, String total) {
        // The ticket, lines and preformatted total pass through unchanged; rendering happens in
        // the controller.
        this.controller.loadPanier(m_ticket, m_aLines, total);

    }

    @Override
    public void reloadView() {
        this.controller.reloadView();
    }

    @Override
    public void loadAdditionalSale() {
        this.controller.loadAdditionnals();

    }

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

    /**
     * Assigned in initComponents, so it stays null until that first constructor step has run.
     */
    private javax.swing.JPanel m_jContainer;

}
