/*
 * Keeps the per-terminal configuration in a Properties map backed by a file. getInstance caches
 * one instance per HTTP session, with the file named pda<MAC>.properties in the user's home
 * directory. Loading starts from defaults taken from PropertyUtils plus fixed general settings,
 * then overlays the file. If the file is empty or missing, it restores values from a ".bak"
 * sibling and writes them back. Callers change values with setProperty and must call save to
 * persist them, while saveBackup writes the snapshot that restoreBackup reads. A DeviceTicket is
 * rebuilt from this configuration at the end of each load.
 */
package com.telvozo.pos.forms;

import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.printer.DeviceTicket;
import com.telvozo.pos.util.LicenseValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AppConfig implements AppProperties {
    
    private static Logger logger = Logger.getLogger("com.telvozo.pos.forms.AppConfig");  
    
    /**
     * Replaced by a fresh map on every loadDefault call, so earlier values never survive a reset.
     */
    private Properties m_propsconfig;
    private File configfile;    
    
    /**
     * Built by setDeviceTicket; getDeviceTicket and getDeviceScale both return this same object.
     */
    private DeviceTicket dt;
    
    public boolean X;

    /** Creates new AppConfig */
    public AppConfig(File configfile) {

        // Must be set before load, which reads and may rewrite this file.
        this.configfile = configfile;
        load();
        
        logger.log(Level.INFO, "Reading configuration file: {0}", configfile.getAbsolutePath());
        
    }
    
    public static AppConfig getInstance(HttpServletRequest request) {

        // The no-argument getSession creates a session if none exists, so a cached config always
        // has a place to live.
        HttpSession session = request.getSession();
        AppConfig appconfig = (AppConfig) session.getAttribute("appconfig");

        if (appconfig == null) {            
            // A MAC string M gives the file <user.home>/pdaM.properties, one configuration per
            // device.
            appconfig = new AppConfig(
                    new File(System.getProperty("user.home")
                            , "pda" + LicenseValidator.getInstance(request).getMacAddress() + ".properties"));

            // Cached so later requests in the same session share the object, including unsaved
            // changes.
            session.setAttribute("appconfig", appconfig);            

        }
        
        return appconfig;
    }

    public  String getProperty(String sKey) {
        return m_propsconfig.getProperty(sKey);
    }
    
    /**
     * The default applies only when the key is absent, not when its value is empty.
     */
    public String getProperty(String key, String defaultvalue) {
        return m_propsconfig.getProperty(key, defaultvalue);
    }
    
    public String getHost() {
        return getProperty("machine.hostname");
    }
    
    public File getConfigFile() {
        return configfile;
    }
    
    public DeviceTicket getDeviceTicket() {
        return dt;
    }
    
    public DeviceTicket getDeviceScale() {
        return dt;
    }   
            
    public void setDeviceTicket() {
        dt = new DeviceTicket(this);
    }
    
    /**
     * A null value removes the key, since Properties rejects null values.
     */
    public void setProperty(String sKey, String sValue) {
        if (sValue == null) {
            m_propsconfig.remove(sKey);
        } else {
            m_propsconfig.setProperty(sKey, sValue); 
        }
    }
    
    /**
     * Resets memory to defaults before deleting and returns File.delete's result; the device
     * ticket is not rebuilt.
     */
    public boolean delete() {
        
        loadDefault(); 
        return configfile.delete();        
    }
           
    private void load() {
        
        // Defaults come first so file values override them and keys absent from the file keep
        // their defaults.
        loadDefault();

        try {
            InputStream in = new FileInputStream(configfile);
            if (in != null) {
                m_propsconfig.load(in);
                in.close();
            }
        } catch (IOException e) {
            // A read failure discards any partly loaded values by resetting to defaults.
            loadDefault();
        }
        
        // File.length is 0 for both an empty and a nonexistent file, and either case triggers a
        // restore from the backup.
        if (configfile.length() == 0) {
            restoreBackup();
        }
        // Runs after all values are final so the device sees the restored configuration.
        setDeviceTicket();   
    }
    
    public void save() throws IOException {
        
        // Overwrites the whole file with the current map, and I/O errors reach the caller.
        OutputStream out = new FileOutputStream(configfile);   
        if (out != null) {
            m_propsconfig.store(out, "PDA. Configuration file.");
            out.close();
        }
    }
    
    /**
     * Loads backup values over the current map and saves them to the main file; a missing backup
     * or any I/O error leaves the map as it is.
     */
    private void restoreBackup() {
        
        File configBkp = new File(configfile.getAbsolutePath() + ".bak");
        if (configBkp.exists()) {
            try {
                InputStream in = new FileInputStream(configBkp);
                if (in != null) {
                    m_propsconfig.load(in);
                    in.close();
                    
                    save();
                }
            } catch (IOException e) {
            }
        }
    }
    
    public void saveBackup() throws IOException {
        
        // Writes a snapshot of the in-memory values, not a copy of the main file.
        OutputStream out = new FileOutputStream(new File(configfile.getAbsolutePath() + ".bak"));
        if (out != null) {
            m_propsconfig.store(out, "PDA. Configuration file backup.");
            out.close();
        }
    }
    
    private void loadDefault() {       
        
        m_propsconfig = new Properties();        
        PropertyUtils props = PropertyUtils.getInstance();
        m_propsconfig.setProperty("machine.printer", props.getProperty("machine.printer"));
        m_propsconfig.setProperty("machine.printer.2", props.getProperty("machine.printer.2"));
        m_propsconfig.setProperty("machine.printer.3", props.getProperty("machine.printer.3"));
        m_propsconfig.setProperty("machine.printer.4", props.getProperty("machine.printer.4"));
        m_propsconfig.setProperty("machine.printer.5", props.getProperty("machine.printer.5"));
        m_propsconfig.setProperty("machine.printer.6", props.getProperty("machine.printer.6"));
        m_propsconfig.setProperty("machine.printer.7", props.getProperty("machine.printer.7"));
        m_propsconfig.setProperty("paper.receipt.x", props.getProperty("paper.receipt.x"));
        m_propsconfig.setProperty("paper.receipt.y", props.getProperty("paper.receipt.y"));
        m_propsconfig.setProperty("paper.receipt.width", props.getProperty("paper.receipt.width"));
        m_propsconfig.setProperty("paper.receipt.height", props.getProperty("paper.receipt.height"));
        m_propsconfig.setProperty("paper.receipt.mediasizename", props.getProperty("paper.receipt.mediasizename"));
        m_propsconfig.setProperty("paper.standard.x", props.getProperty("paper.standard.x"));
        m_propsconfig.setProperty("paper.standard.y", props.getProperty("paper.standard.y"));
        m_propsconfig.setProperty("paper.standard.width", props.getProperty("paper.standard.width"));
        m_propsconfig.setProperty("paper.standard.height", props.getProperty("paper.standard.height"));
        m_propsconfig.setProperty("paper.standard.mediasizename", props.getProperty("paper.standard.mediasizename"));
        
        m_propsconfig.setProperty("ticket.consolidatereceipt", props.getProperty("ticket.consolidatereceipt"));
        
        m_propsconfig.setProperty("general.floor", "");
        m_propsconfig.setProperty("general.deliverymodes", "Dine In,Take Away,Delivery");
        m_propsconfig.setProperty("general.delivery", "Dine In");
        m_propsconfig.setProperty("general.showproductnotescatalog", "false");
        m_propsconfig.setProperty("general.autokot", props.getProperty("ticket.autokot"));
        m_propsconfig.setProperty("general.combinedkot", "false");
        m_propsconfig.setProperty("button.customer", "false");
        m_propsconfig.setProperty("general.userselect", "false");
        m_propsconfig.setProperty("general.kitchenOrderScreen", "false");
        
        String currencyFmt = props.getProperty("format.currency", "#0.00");
        // Counts the characters after the first "." in the currency pattern, e.g. "#0.00" gives
        // "00" and so 2; with no ".", indexOf gives -1 and the whole pattern is counted.
        m_propsconfig.setProperty("general.minfractiondigits", Integer.toString(currencyFmt.substring(currencyFmt.indexOf(".") + 1).length()));
    }    
}
