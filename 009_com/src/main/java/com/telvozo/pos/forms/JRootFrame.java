/*
 * Main Swing window of the point-of-sale application, which also checks the license before and
 * after the window opens. The constructor sets up close handling, installs a shared on-screen
 * numeric keyboard and reads the license. When the window opens, the license is checked again, and
 * its edition, activation and expiry drive dialogs and fields in AppLocal and StartPOS. initFrame
 * then starts the application panel and either fills the screen with it or falls back to the
 * configuration window. Closing the window journals an event and asks that panel to close.
 */
package com.telvozo.pos.forms;

import com.license4j.License;
import com.license4j.ValidationStatus;
import com.telvozo.basic.BasicStorage;
import com.telvozo.pos.config.JFrmConfig;
import com.telvozo.pos.instance.AppMessage;
import com.telvozo.pos.instance.InstanceManager;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.OrderOnLineService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.swing.control.KeyBoardWindowBuilder;
import org.comtel2000.swing.robot.AWTRobotHandler;
import org.comtel2000.swing.ui.KeyboardUIManagerTool;

public class JRootFrame extends JFrame implements AppMessage {

    /**
     * Modal dialog owned by this frame, used both to check the license and to let the user enter
     * or activate one.
     */
    private MarqueAndLicenseDialogue licenseKeyGUI;
    
    private InstanceManager m_instmanager = null;
    /**
     * Application panel created in initFrame; both close handlers call it.
     */
    private JRootApp m_rootapp;
    private AppProperties m_props;
    
    /** Creates new form JRootFrame */
    public JRootFrame() {
        
        initComponents();
        // The keyboard window is stored in AppLocal and built only once, with French locale and
        // the numeric layer; later frames reuse it, while keyboard defaults are installed on every
        // construction.
        if (AppLocal.window == null)
                AppLocal.window = KeyBoardWindowBuilder.create()
                .initLocale(Locale.FRENCH)
                .addIRobot(new AWTRobotHandler())
                .layer(DefaultLayer.NUMBLOCK)
                .build();
        KeyboardUIManagerTool.installKeyboardDefaults(AppLocal.window );
         // Opening the window triggers the full license check in formWindowOpened.
         addWindowListener(new WindowAdapter() {
        @Override
        public void windowOpened(WindowEvent evt) {
              formWindowOpened(evt);  }});

        //.......................................................//
        //      appel de la classe de validation licence
        //.......................................................//
        licenseKeyGUI = new MarqueAndLicenseDialogue(this, true);
        // Here a valid license only stores its text; invalid licenses are handled when the window
        // opens.
        License license = licenseKeyGUI.checkLicense();
        if (license != null){
            if(license.getValidationStatus() == ValidationStatus.LICENSE_VALID )
              AppLocal.licenseText = license.getLicenseText();
        }
    }

   
    private void formWindowOpened(WindowEvent evt) {                                  

        // A null license skips every check and dialog.
        License license = licenseKeyGUI.checkLicense();
       
        
        if(license != null){
        // The comparisons chain left to right, so this reads (status == LICENSE_VALID) == false,
        // which is true for any status other than valid.
        if(license.getValidationStatus() == ValidationStatus.LICENSE_VALID == false)
        {
            JOptionPane.showMessageDialog(this,
                    "Votre licence n'est pas valide (" + license.getValidationStatus() + ")",
                    "Erreur de licence",
                    JOptionPane.INFORMATION_MESSAGE);
            // The license dialog is reset and shown so the user can enter a license, and
            // licenActived is cleared.
            licenseKeyGUI.initStartDialogue();
            licenseKeyGUI.setVisible(true);
            AppLocal.licenActived = false;
            
        }
         else{
            AppLocal.licenseText = license.getLicenseText();
           
            // With the delivery module on, the licence type is forced to delivery. Otherwise the
            // lowercased edition name selects one of three types, and an unmatched name leaves
            // AppLocal.licence unchanged.
            if(AppLocal.licenseText.getLicenseValidProductEdition() != null){
                
                if(AppLocal.MODULE_DELIVERY){
                    AppLocal.licence = "livraison";
                } else {
                switch(AppLocal.licenseText.getLicenseValidProductEdition().toLowerCase()){
                    case "pro-caisse vente détail" : AppLocal.licence = "venteDetail"; break;
                    case "pro-caisse restauration" : AppLocal.licence = "restauration";  break;
                    case "pro-caisse livraison" : AppLocal.licence = "livraison"; break;
                }
                }
            }
            
            // The activation ID, converted to text, becomes the register identifier.
            StartPOS.caisseIdentifier = AppLocal.licenseText.getActivationID() + "";
            //si la licence requiert une activation mais que la période d'activation a été dépassée.
            if ( (license.isActivationRequired()) && (license.getLicenseActivationDaysRemaining(null) == 0)) {
                JOptionPane.showMessageDialog(this,
                        "La période d'activation de votre licence est terminée, activez la dans la fenêtre suivante.",
                        "Activation de la License",
                        JOptionPane.INFORMATION_MESSAGE);
                licenseKeyGUI.initStartDialogue();
                licenseKeyGUI.setVisible(true);
                AppLocal.licenActived = false;
            } 
            //S'il y'a moins de 10 jour avant l'expiration de la licence on envoi une alerte avec le nombre de jours restant 
            if((license.getLicenseText().getLicenseExpireDaysRemaining(new Date()) < 10)){
                // The days remaining are computed again against the current date for the message.
                // This check runs even after the activation dialog, so both dialogs can appear in
                // one opening.
                JOptionPane.showMessageDialog(this,
                        "Votre licence expirera dans "+ license.getLicenseText().getLicenseExpireDaysRemaining(new Date()) + " Jours.",
                        "Expiration de la Licence",
                        JOptionPane.INFORMATION_MESSAGE);
            }

        } 
       }
        
          System.out.println("+++++++++++++++++ AppLocal.licenseText 1 : "+AppLocal.licenseText);
    }                                 

    
    
    
    /**
     * Starts the application panel after construction. If initApp fails, the configuration window
     * opens instead and this frame is never shown. Exceptions during startup are logged, not
     * rethrown.
     */
    public void initFrame(AppProperties props) throws IOException {

          
        try {
            m_props = props;

            // Inicializar el motor de la aplicacion
            m_rootapp = new JRootApp();
            if (m_rootapp.initApp(m_props)) {
                System.out.println("+++++++++++++++ AppLocal.licenseText 2 : "+AppLocal.licenseText);
              
              //............................................//
              // Asociar any interface con esta clase...
             //............................................//
            add(m_rootapp, BorderLayout.CENTER);

            try {
                // A missing icon is logged and startup continues.
                setIconImage(ImageIO.read(JRootFrame.class.getResourceAsStream("/com/telvozo/images/favicon.png")));
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

            // Poner el titulo de la aplicacion
            setTitle("NORREBEX - 9.0.0.5");
            // Centrar Pack y show la ventana...
            pack();

           setLocationRelativeTo(null);

            // Centrar et redimensionner la ventana...
            this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();
            int x = (screenSize.width - frameSize.width) / 2;
            int y = (screenSize.height - frameSize.height) / 2;
            this.setLocation(x, y);
            this.setVisible(true);
            // Published under this key so other code can fetch the running root application.
            BasicStorage.pushObject("APP_ROOT_INSTANCE", m_rootapp);
            System.out.println("++++++++++++++  (AppView) BasicStorage.getObject(BasicStorage.APP_ROOT_INSTANCE); : "+ (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE"));
             
              // The online-order service connects only when both online ordering and order
              // tracking are enabled.
              if (AppLocal.ORDER_ONLINE_ENABLED && AppLocal.SUIVI_ONLINE_ORDER){
                    // connect
                    OrderOnLineService onLineService=OrderOnLineService.getInstance(null);
                    onLineService.connect();
              }
                
            System.out.println("+++++++++++++++++ message 7");
            } else {
                new JFrmConfig(props).setVisible(true);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
      
        }

    }
    
  

    @Override
    public void restoreWindow() throws RemoteException {
        // Runs on the AWT event thread, because this method can be called from outside it (it
        // declares RemoteException). It restores a minimized window and requests focus.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (getExtendedState() == Frame.ICONIFIED) {
                    setExtendedState(Frame.NORMAL);
                }
                requestFocus();
            }
        });
    }

      
    private void initComponents() {
        // The close button does nothing by itself; shutdown is left to the closing handler and
        // JRootApp.tryToClose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }

            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pack();
        setLocationRelativeTo(null);
    }

    private void formWindowClosing(WindowEvent evt) {                                   
         
        try {
            // The shutdown event is journaled before closing, with an empty user id when no one is
            // logged in; a journal failure is logged and does not stop the close.
            Journal.writeToJET(new Event(40, "Arret de l'application", AppLocal.user !=null ? AppLocal.user.getId() :"", "", new Date().getTime(), ""));        
        } catch (Exception e) {
        LogToFile.log("severe", e.getMessage(), e);
          
        }
        m_rootapp.tryToClose();
      
    }                                  

    /**
     * Same journal entry and close request as on closing; this handler runs only once the frame is
     * actually disposed.
     */
    private void formWindowClosed(WindowEvent evt) {                                  
        System.out.println(" formWindowClosed ");
        try {
            Journal.writeToJET(new Event(40, "Arret de l'application", AppLocal.user !=null ? AppLocal.user.getId() :"", "", new Date().getTime(), ""));        
        } catch (Exception e) {
                LogToFile.log("severe", e.getMessage(), e);
        }
        m_rootapp.tryToClose();
      
    }                                 
}
