/*
 * Prepares shared application state when the servlet container starts and cleans up a user's empty
 * tickets when their HTTP session ends. At startup it first reads an optional OEM messages file to
 * set the application id, then sets the number, date and time format patterns from PropertyUtils.
 * After that it opens a database session to load currency rates into a map keyed by currency code,
 * and picks the default rate by the id stored in a host-specific properties resource. Read
 * failures at startup are ignored or printed, so the application still starts.
 */
package com.telvozo.basic;

import com.telvozo.data.loader.Session;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppViewConnection;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.mant.CurrencyRateInfo;
import com.telvozo.pos.mant.DefaultCurrency;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.FindTokensInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class ApplicationListener implements ServletContextListener, HttpSessionListener {

    /**
     * Holds the OEM messages and is read only through getProperty; it stays empty when the file
     * cannot be read.
     */
    private Properties propsconfig;

    // Se ejecuta cuando arranca el contenedor de servlets
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        
        // Created before the file is read so getProperty works even when the file is missing.
        propsconfig = new Properties();

        try {
            // Resolves to <user.dir>/oem/oem_messages.properties; a missing file throws an
            // IOException that is swallowed below, leaving AppLocal.POS_ID unchanged.
            InputStream in = new FileInputStream(new File(new File(new File(System.getProperty("user.dir")), "oem"), "oem_messages.properties"));
            if (in != null) {
                propsconfig.load(in);
                in.close();

                // Falls back to "billbox" when the key is absent or empty.
                AppLocal.POS_ID = getProperty("Label.AppId", "billbox");
            }
        } catch (IOException e) {
        }

        PropertyUtils props = PropertyUtils.getInstance();

        // Format patterns are set before any database work, so they apply even if the session
        // below fails.
        Formats.setIntegerPattern(props.getProperty("format.integer"));
        Formats.setDoublePattern(props.getProperty("format.double"));
        Formats.setCurrencyPattern(props.getProperty("format.currency"));
        Formats.setPercentPattern(props.getProperty("format.percent"));
        Formats.setDatePattern(props.getProperty("format.date"));
        Formats.setTimePattern(props.getProperty("format.time"));
        Formats.setDateTimePattern(props.getProperty("format.datetime"));

        Session s = null;

        try {
            s = AppViewConnection.createSession(props);

            DataLogicSystem dlSystem = new DataLogicSystem();
            dlSystem.init(s);

            // The resource name is the host plus "/properties", e.g. host "till1" reads
            // "till1/properties".
            Properties propsdb = dlSystem.getResourceAsProperties(props.getHost() + "/properties");

            List<CurrencyRateInfo> list = dlSystem.getCurrencyRateList();

            // LinkedHashMap keeps the database list order; a repeated currency code replaces the
            // earlier rate but keeps its first position.
            Map<String, CurrencyRateInfo> currencyList = new LinkedHashMap<>();

            for (CurrencyRateInfo obj : list) {
                currencyList.put(obj.getCurrencyCode(), obj);

                // Uses "0" when no currencyrate property exists; if no rate id matches, no default
                // rate is set here.
                if (obj.getId().equals(propsdb.getProperty("currencyrate", "0"))) {
                    DefaultCurrency.setCurrencyRateInfo(obj);
                }
            }

            DefaultCurrency.setCurrencyList(currencyList);
        } catch (BasicException e) {
            // The failure is only printed and startup continues without a currency list.
            System.out.println(e.toString());
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    // Se ejecuta cuando se para el contenedor de servlets
    @Override
    public void contextDestroyed(ServletContextEvent sce) {

    }

    /**
     * Treats an empty value the same as a missing key.
     */
    public String getProperty(String key, String defaultvalue) {
        String value = propsconfig.getProperty(key);
        return (value == null || "".equals(value)) ? defaultvalue : value;
    }

    @Override
    public void sessionCreated(HttpSessionEvent se) {

    }

    @Override
    public void sessionDestroyed(HttpSessionEvent se) {
        // Sessions without a "user" attribute skip the cleanup.
        UserInfo user = (UserInfo) se.getSession().getAttribute("user");
        if (user != null) {
            RestaurantManager manager = new RestaurantManager();
            List busyTickets = manager.findAllTicketsByDelivery(null, user.getM_sId());
            Iterator iter = busyTickets.iterator();

            // Remove the user's tickets that have no lines and free their tables
            while (iter.hasNext()) {
                FindTokensInfo t = ((FindTokensInfo) iter.next());
                TicketInfo tk = manager.findTicket(t.getId());
                // Tickets that are not found, or that still have lines, are left untouched.
                if (tk != null && tk.getLinesCount() <= 0) {
                    manager.deleteTicket(t.getId());
                    // Only tickets tied to a place have a table to clear, and the table is cleared
                    // by that place name.
                    if (tk.getPlace() != null) {
                        manager.clearTicketInfoInTableByName(tk.getPlace());
                    }
                }
            }

        }

    }
}
