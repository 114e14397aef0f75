/*
 * Prepares the ticket view for a place and prints a customer receipt once every line has gone to
 * the kitchen. It loads the ticket and the product for each line, and puts the lines, products,
 * total, floor and place names, users and delivery modes on the request. It then checks the send
 * statuses. When printing is allowed, it opens a session, can increment and save a print count,
 * and renders one of three receipt templates chosen by ticket.receipttype. Otherwise it saves a
 * global error message and forwards to success.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppViewConnection;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.mant.FloorsInfo;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.sales.DataLogicReceipts;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class PrintTicketAction extends Action {

    private static final String SUCCESS = "success";
    /**
     * printTicket reads dlSystem and properties, so it must only run after execute has set them.
     */
    private DataLogicSystem dlSystem;
    private PropertyUtils properties;

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        FloorForm inputForm = (FloorForm) form;
        RestaurantManager manager = new RestaurantManager();
        // The result is used without a null check, so the form id must name an existing ticket.
        TicketInfo ticket = manager.findTicket(inputForm.getId());
        List products = new ArrayList();
        List<TicketLineInfo> linesList = ticket.getLines();
        // products is filled in line order with one entry per line, so the view can pair products
        // with lines by index.
        for (Object line : linesList) {
            TicketLineInfo li = (TicketLineInfo) line;
            products.add(manager.findProductById(li.getProductID(),li.getBatch()));
        }
        boolean isResv2 = PropertyUtils.getInstance().isResv2();
        if (isResv2) {
            request.setAttribute("floorName", "");
            request.setAttribute("placeName", "");
        } else {

            request.setAttribute(
                    "floorName",
                    manager.findFloorById(manager.findPlaceById(
                                    inputForm.getId()).getFloor())
                    .getName());
            request.setAttribute("placeName", manager.findPlaceNameById(inputForm
                    .getId()));
        }
        AppConfig config = AppConfig.getInstance(request);

        request.setAttribute("place", inputForm.getId());
        request.setAttribute("floorId", inputForm.getFloorId());
        request.setAttribute("lines", linesList);
        request.setAttribute("products", products);
        request.setAttribute("total", ticket.getTotal());
        // The user list is loaded only when general.userselect reads as true.
        if (Boolean.valueOf(config.getProperty("general.userselect"))) {
            request.setAttribute("users", manager.findAllUsers());
        }
        request.setAttribute("ticket", ticket);
        List<FloorsInfo> sDeliveryModes = new ArrayList<>();
        // A placeholder entry with an empty key comes first; each comma-separated
        // general.deliverymodes value follows as both key and label. That property must be set, or
        // split fails on null.
        sDeliveryModes.add(new FloorsInfo("", "--Delivery--"));
        String[] delmodes = config.getProperty("general.deliverymodes").split(",");
        for (String delmode : delmodes) {
            sDeliveryModes.add(new FloorsInfo(delmode, delmode));
        }
        request.setAttribute("delmodes", sDeliveryModes);
        request.setAttribute("isResv2", isResv2);
        String mySent = null;
        // mySent becomes No at the first unsent or cancelled line. A missing sendstatus counts as
        // No here.
        for (int i = 0; i < ticket.getLinesCount(); i++) {
            String sendstatus = ticket.getLine(i).getProperty("sendstatus", "No");
            if (sendstatus.equals("No") || sendstatus.equals("Cancel")) {
                mySent = "No";
                break;
            }
        }
        // Printing is only allowed once every line has been sent to the kitchen
        if (ticket.getLinesCount() != 0 && (mySent == null || !mySent.equals("No"))) {
            // Imprimimos el ticket
            properties = PropertyUtils.getInstance();
            Session s = null;
            try {
                s = AppViewConnection.createSession(properties);

                dlSystem = new DataLogicSystem();
                dlSystem.init(s);
                // With ticket.printcount set to true, printcount is incremented (0 when absent, so
                // 2 becomes 3) and the shared ticket is saved. A save failure is logged and
                // printing continues.
                if ("true".equals(properties.getProperty("ticket.printcount"))) {
                    ticket.setProperty("printcount", Integer.toString(Integer.parseInt(ticket.getProperty("printcount", "0")) + 1));
                    DataLogicReceipts dlReceipts = new DataLogicReceipts();
                    dlReceipts.init(s);
                    try{
                    dlReceipts.updateSharedTicket(inputForm.getId(), ticket);
                        } catch (BasicException ex) {
                            Logger.getLogger(PrintTicketAction.class.getName()).log(Level.SEVERE, null, ex);
                        }
                }
                // The session user is set on the ticket before rendering so the template can use
                // it.
                ticket.setUser((UserInfo) request.getSession().getAttribute("user"));
                // ae is the default receipt type, rtl selects its own template, and any other
                // value uses the plain Printer.TicketPreview.
                switch (properties.getProperty("ticket.receipttype", "ae")) {
                    case "ae":
                        printTicket("Printer.TicketPreview.AE", ticket, config);
                        break;
                    case "rtl":
                        printTicket("Printer.TicketPreview.RTL", ticket, config);
                        break;
                    default:
                        printTicket("Printer.TicketPreview", ticket, config);
                        break;
                }

            } catch (BasicException e) {
                System.out.println(e.toString());
            } finally {
                if (s != null) {
                    s.close();
                }
            }
            // Only the non-resv2 path marks the table as printed and redirects to the floor view;
            // resv2 forwards to success.
            if (!isResv2) {
                manager.setTablePrintedFlag(inputForm.getId());

                response.sendRedirect("../showFloors.do?floorId="
                        + inputForm.getFloorId() + "&place=" + inputForm.getId());
                return null;
            }
            return mapping.findForward(SUCCESS);
        }
        // Reached for a ticket with no lines or with unsent or cancelled lines. The
        // error.print.not.allowed message is shown on the success view.
        ActionErrors errors = new ActionErrors();
        ActionMessage msg = new ActionMessage(
                "error.print.not.allowed");
        errors.add(ActionErrors.GLOBAL_MESSAGE, msg);
        saveErrors(request, errors);
        return mapping.findForward(SUCCESS);
    }

    /**
     * Nothing is printed when the resource is null. The template gets ticket, place, the
     * PropertyUtils as config, and copies from ticket.receiptsofcopies, which defaults to 1 and
     * must be an integer.
     */
    private void printTicket(String sresourcename, TicketInfo ticket, AppConfig ap) {

        String sresource = dlSystem.getResourceAsXML(sresourcename);

        if (sresource != null) {
            TicketParser tp = new TicketParser(ap.getDeviceTicket(), dlSystem);
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                script.put("ticket", ticket);
                script.put("place", ticket.getPlace());
                script.put("config", properties);
                script.put("copies", Integer.parseInt(properties.getProperty("ticket.receiptsofcopies", "1")));
                tp.printTicket(script.eval(sresource).toString());
            } catch (ScriptException | TicketPrinterException e) {
                System.out.println(e.toString());
            }
        }

    }
}
