/*
 * Turns a ticket's pending kitchen lines into printed kitchen orders and marks them as sent.
 * PrintPDATicket opens a database session and assigns a token and an active cash id. It then scans
 * each line's kotnum and sendstatus to find which kitchens need a new-order print and which need a
 * change print, and renders each kitchen's Velocity template through printTicket. It can also push
 * lines to the kitchen order screen, then turns No lines into Yes and drops Cancel lines after
 * logging them. A Script.PDA BeanShell resource, when present, runs last against the ticket and
 * the tax list, and the session is closed in finally.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ListKeyed;
import com.telvozo.data.loader.Session;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppViewConnection;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.UUID;

public class PrintPDA {

    /**
     * properties and dls are assigned inside PrintPDATicket and then read by getActiveCashIndex,
     * so that method only works after they are set.
     */
    private PropertyUtils properties;
    private DataLogicSystem dls;

    public void PrintPDATicket(RestaurantManager manager, TicketInfo ticket, AppConfig ap) {
        Session s = null;
        String place = ticket.getPlace();
        try {
            boolean kot0 = false;
            // Each array has one flag per kitchen: kot marks kitchens with unsent lines and ckot
            // marks kitchens with cancelled lines. kot0 records whether any kitchen line needs
            // printing at all.
            boolean[] kot = new boolean[manager.findKitchenCount()];
            boolean[] ckot = new boolean[kot.length];

// <editor-fold defaultstate="collapsed" desc="Printer">
            // Imprimimos el ticket
            properties = PropertyUtils.getInstance();
            s = AppViewConnection.createSession(properties);

            dls = new DataLogicSystem();
            dls.init(s);

            TicketParser tp = new TicketParser(ap.getDeviceTicket(), dls);

            // A token of 0 means none has been assigned yet. A new token is taken and OrderedOn is
            // stamped only on the first print, so later prints keep both.
            if (ticket.getToken() == 0) {
                ticket.setToken(manager.getNextTokenIndex());
                ticket.setProperty("OrderedOn", Formats.SIMPLEDATETIME.formatValue(ticket.getDate()));
            }
            ticket.setActiveCash(getActiveCashIndex());
            ticket.setHost(properties.getHost());
            List<TicketLineInfo> lst = ticket.getLines();
            ListIterator iter = lst.listIterator();
            int i = 0;

            // The iterator is only used to test for an empty list; lines are reached by index i.
            // The loop ends through the size check at its bottom, which re-reads lst.size() on
            // each pass.
            while (iter.hasNext()) {
                TicketLineInfo l = ticket.getLine(i);
                // Missing kotnum and sendstatus values get defaults, so the comparisons below
                // never see null.
                if (l.getProperty("kotnum") == null) {
                    l.setProperty("kotnum", "N/A");
                }
                if (l.getProperty("sendstatus") == null) {
                    l.setProperty("sendstatus", "No");
                }
                String kotnum = l.getProperty("kotnum");
                if (!kotnum.equals("N/A")) {
                    String sent = l.getProperty("sendstatus");
                    if (sent.equals("No")) {
                        // kotnum holds a three-character prefix and a 1-based kitchen number, so
                        // KOT2 sets kot[1]. A number outside 1 to the kitchen count throws
                        // ArrayIndexOutOfBoundsException, and non-numeric digits throw
                        // NumberFormatException.
                        kot[Integer.parseInt(kotnum.substring(3)) - 1] = true;
                        if (!kot0) {
                            kot0 = true;
                        }
                    }
                    // cancelkot
                    else if (sent.equals("Cancel")) {
                        ckot[Integer.parseInt(kotnum.substring(3)) - 1] = true;
                        if (!kot0) {
                            kot0 = true;
                        }
                    } else // partial cancel kot
                    {
                        // A sent line with cancelkot.qty is a partial cancel. If the line still
                        // has a quantity, a copy carrying the cancel quantity is appended as a
                        // Cancel line; if its quantity is already 0, the line itself becomes the
                        // Cancel line. Removing cancelkot.qty afterwards stops a later print from
                        // applying the same cancel again.
                        if (sent.equals("Yes") && l.getProperty("cancelkot.qty") != null) {
                            ckot[Integer.parseInt(kotnum.substring(3)) - 1] = true;
                            if (!kot0) {
                                kot0 = true;
                            }
                            if (l.getMultiply() != 0.0) {
                                TicketLineInfo oLine = new TicketLineInfo(l);
                                oLine.setMultiply(Integer.parseInt(l.getProperty("cancelkot.qty")));
                                oLine.setProperty("sendstatus", "Cancel");
                                ticket.addLine(oLine);
                            } else {
                                l.setMultiply(Integer.parseInt(l.getProperty("cancelkot.qty")));
                                l.setProperty("sendstatus", "Cancel");
                            }
                            l.getProperties().remove("cancelkot.qty");
                        }
                    }
                }
                i++;
                if (i >= lst.size()) {
                    break;
                }
            }
            // A kitchen with new lines and no cancellations gets its Printer.KOTn template. Any
            // kitchen with cancellations gets only its KOTn_Change template, even if it also has
            // new lines. setKitchen is called before each print so the template sees the current
            // kitchen.
            for (i = 0; i < kot.length; i++) {
                if (kot[i] && !ckot[i]) {
                    ticket.setKitchen(manager.findKitchen("KOT" + (i + 1)));
                    String resource = dls.getResourceAsXML("Printer.KOT" + (i + 1));
                    // An empty resource string means no template is set up for that kitchen, so
                    // nothing is printed.
                    if (!"".equals(resource)) {
                        printTicket(resource, tp, ticket, place);
                    }
                }
                if ((ckot[i] && kot[i]) || (ckot[i] && !kot[i])) {
                    ticket.setKitchen(manager.findKitchen("KOT" + (i + 1)));
                    String resource = dls.getResourceAsXML("Printer.KOT" + (i + 1) + "_Change");
                    if (!"".equals(resource)) {
                        printTicket(resource, tp, ticket, place);
                    }
                }
            }
            // The combined Printer.KOT0 print needs at least one pending kitchen line and
            // general.combinedkot set to exactly true.
            if (kot0) {
                if ("true".equals(ap.getProperty("general.combinedkot"))) {
                    String resource = dls.getResourceAsXML("Printer.KOT0");
                    if (!"".equals(resource)) {
                        printTicket(resource, tp, ticket, place);
                    }
                }
            }
            if ("true".equals(ap.getProperty("general.kitchenOrderScreen"))) {
                kitchenOrderScreen(manager, ticket, false);
            }
            // Runs after all prints and the order screen, because they read the No and Cancel
            // statuses. Going backwards keeps indexes valid as Cancel lines are removed. No lines
            // become Yes and are logged; Cancel lines get a cancel log and a KOT log and are then
            // dropped from the ticket.
            for (i = ticket.getLinesCount() - 1; i >= 0; i--) {
                TicketLineInfo line = ticket.getLine(i);
                String sendstatus = line.getProperty("sendstatus", "N/A");
                if (sendstatus.equals("No")) {
                    line.setProperty("sendstatus", "Yes");
                    manager.getKOTLogInsert(ticket, line);
                } else if (sendstatus.equals("Cancel")) {
                    // Cancelkot
                    manager.getCancelKOTLogInsert(ticket, line);
                    manager.getKOTLogInsert(ticket, line);
                    ticket.removeLine(i);
                }
            }
//</editor-fold>
// <editor-fold defaultstate="collapsed" desc="Script">
            // ejecutamos el script
            String resource = dls.getResourceAsText("Script.PDA");

            if (!"".equals(resource)) {
                evalScript(s, resource, ticket);
            }

// </editor-fold>
        } catch (BasicException e) {
            // A BasicException anywhere above skips the rest of the work, including the script. It
            // is printed to standard output and the method returns normally.
            System.out.println(e);
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    /**
     * Runs the code with BeanShell, with the ticket bound as ticket and a ListKeyed of the tax
     * list bound as taxes. If loading the taxes or running the script fails, the exception is
     * printed and null is returned.
     */
    private Object evalScript(Session s, String code, TicketInfo ticket) {

        DataLogicSales dlsales = new DataLogicSales();
        dlsales.init(s);
        try {
            ListKeyed taxcollection = new ListKeyed(dlsales.getTaxList().list());
            ScriptEngine script = ScriptFactory.getScriptEngine("beanshell");
            script.put("ticket", ticket);
            script.put("taxes", taxcollection);

            return script.eval(code);
        } catch (BasicException | ScriptException e) {
            System.out.println(e);
            return null;
        }

    }

    /**
     * Renders the template with Velocity, using ticket and place, and sends the resulting text to
     * the TicketParser. Script and printer errors are printed and swallowed, so the remaining
     * kitchens still print.
     */
    private void printTicket(String resource, TicketParser tp, TicketInfo ticket, String place) {

        try {
            ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
            script.put("ticket", ticket);
            script.put("place", place);
            tp.printTicket(script.eval(resource).toString());
        } catch (ScriptException | TicketPrinterException e) {
            System.out.println(e);
        }

    }

    /**
     * Reads activecash from this host's properties resource and checks it with findActiveCash. If
     * there is no id, no such cash, or the cash's first column names another host, it inserts a
     * new cash row instead. That row has a random UUID, the host, the next cash sequence number
     * and the current date, and the new id is returned.
     */
    private String getActiveCashIndex() throws BasicException {
        Properties propsdb = dls.getResourceAsProperties(properties.getHost() + "/properties");
        String sActiveCashIndex = propsdb.getProperty("activecash");
        Object[] valcash = sActiveCashIndex == null
                ? null
                : dls.findActiveCash(sActiveCashIndex);
        if (valcash == null || !properties.getHost().equals(valcash[0])) {
            // no hay caja activa y ninguna seleccionada o la caja seleccionada no es de este local...

            // creo una nueva caja
            sActiveCashIndex = UUID.randomUUID().toString();
            dls.execInsertCash(new Object[]{
                        sActiveCashIndex,
                        properties.getHost(),
                        dls.getSequenceCash(properties.getHost()) + 1,
                        new Date(),
                        null});
        }
        return sActiveCashIndex;
    }

    // Sends unsent and cancelled KOT lines to the kitchen order screen
    private void kitchenOrderScreen(RestaurantManager manager, TicketInfo ticket, boolean altName) {
        // lastDisplay holds the display of the previous pending line. A line flagged by
        // isProductCom follows that display and is sent with a + prefix and flag 1.
        Integer lastDisplay = null;
        String id = ticket.getName();
        String orderUUID = ticket.getId();
        for (int i = 0; i < ticket.getLinesCount(); i++) {
            String kotnum = ticket.getLine(i).getProperty("kotnum");
            String sendstatus = ticket.getLine(i).getProperty("sendstatus");
            if (!"N/A".equals(kotnum) && ("No".equals(sendstatus) || "Cancel".equals(sendstatus))) {
                Integer display;
                try {

                    // The display number comes from the kotnum digits, so KOT3 gives 3. It is 1
                    // when product.overridekot reads as true, when kotnum lacks the KOT prefix, or
                    // when the digits do not parse.
                    display = kotnum.startsWith("KOT") && !Boolean.valueOf(ticket.getLine(i).getProperty("product.overridekot")) ? Integer.parseInt(kotnum.substring(3)) : 1;
                } catch (NumberFormatException ex) {
                    display = 1;
                }
                if (ticket.getLine(i).isProductCom()) {
                    if (lastDisplay != null) {
                        display = lastDisplay;
                    }
                    // The quantity is cast to int, so fractional quantities are truncated. The
                    // line index i and its sendstatus go with each order.
                    manager.addOrder(UUID.randomUUID().toString(), orderUUID, (int) ticket.getLine(i).getMultiply(), ticket.getLine(i).getPricesell(), "+ " + ticket.getLine(i).getProductName(),
                            altName ? ticket.getLine(i).getProductArabicName() : null,
                            ticket.getLine(i).getBatch(), ticket.getLine(i).getProductNotes(), id, display, 1, i, sendstatus);
                } else {
                    manager.addOrder(UUID.randomUUID().toString(), orderUUID, (int) ticket.getLine(i).getMultiply(), ticket.getLine(i).getPricesell(), ticket.getLine(i).getProductName(),
                            altName ? ticket.getLine(i).getProductArabicName() : null,
                            ticket.getLine(i).getBatch(), ticket.getLine(i).getProductNotes(), id, display, 0, i, sendstatus);
                }
                lastDisplay = display;
            }
        }
    }
}
