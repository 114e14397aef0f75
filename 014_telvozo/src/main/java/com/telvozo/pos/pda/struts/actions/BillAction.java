/*
 * Settles the open ticket of one place: it loads the ticket through RestaurantManager and, when
 * general.autokot is off, refuses payment while any line is unsent. Otherwise it fills in user,
 * date and the posted fields (in autokot mode it also prints the kitchen order and marks lines
 * sent). It then opens a database session to calculate taxes, record one cash payment, save and
 * print the receipt. Last, it removes the open ticket and redirects to the floor or place screen.
 * The fields are set inside the try block of execute, and printTicket, getActiveCashIndex and
 * getInventoryLocation read them, so those helpers only work after that setup.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ListKeyed;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppViewConnection;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.mant.FloorsInfo;
import com.telvozo.pos.payment.PaymentInfoCash;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.Place;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Action to settle, save and print a ticket
 */
public class BillAction extends Action {

    /**
     * Forward used when payment is refused, so the order page is shown again with the error
     * message.
     */
    private final static String FAILURE = "failure";
    /**
     * Filled during execute from the per-request session, then read by the private helpers below.
     */
    private DataLogicSystem dlSystem;
    private PropertyUtils properties;
    private java.util.Properties propsdb;
    private ListKeyed taxcollection;
    private TaxesLogic taxeslogic;

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Stays 0.0 when no amount is posted, and the payment then records the total as the
        // tendered amount.
        double paid = 0.0;
        FloorForm inputForm = (FloorForm) form;
        RestaurantManager manager = new RestaurantManager();
        boolean isResv2 = PropertyUtils.getInstance().isResv2();
        AppConfig config = AppConfig.getInstance(request);
        // Positions depend on the branch. Without autokot, index 0 is the amount paid. With
        // autokot, 0 is the waiter id, 1 is the guest count, 2 is the delivery mode, 3 is the
        // receipt note and 4 is the amount paid.
        String[] array = inputForm.getParameters();
        //Set ticket and check if all lines are printed
        TicketInfo ticket = manager.findTicket(inputForm.getId());
        // Boolean.valueOf gives false for null or any text other than "true", so a missing setting
        // takes the check-before-paying branch.
        if (!Boolean.valueOf(config.getProperty("general.autokot"))) {
            String mySent = null;
            for (int i = 0; i < ticket.getLinesCount(); i++) {
                // A line with no sendstatus counts as "No", so a line never sent blocks payment
                // just like one explicitly marked unsent or cancelled.
                String sendstatus = ticket.getLine(i).getProperty("sendstatus", "No");
                if (sendstatus.equals("No") || sendstatus.equals("Cancel")) {
                    mySent = "No";
                    break;
                }

            }
            // mySent is only ever null or "No", so payment is refused for an empty ticket or when
            // at least one line is unsent or cancelled.
            if ((ticket.getLinesCount() == 0) || (mySent != null && "No".equals(mySent))) {
                // Rebuilds every attribute the order page needs, with products kept in the same
                // index order as lines, so the failure forward can redraw the ticket.
                List products = new ArrayList();
                List<TicketLineInfo> linesList = ticket.getLines();
                for (Object line : linesList) {
                    TicketLineInfo li = (TicketLineInfo) line;
                    products.add(manager.findProductById(li.getProductID(), li.getBatch()));
                }
                if (isResv2) {
                    request.setAttribute("floorName", "");
                    request.setAttribute("placeName", "");
                } else {
                    request.setAttribute("floorName", manager.findFloorById(manager.findPlaceById(inputForm.getId()).getFloor()).getName());
                    request.setAttribute("placeName", manager.findPlaceNameById(inputForm.getId()));
                }
                request.setAttribute("place", inputForm.getId());
                request.setAttribute("floorId", inputForm.getFloorId());
                request.setAttribute("lines", linesList);
                request.setAttribute("products", products);
                request.setAttribute("total", ticket.getTotal());
                if (Boolean.valueOf(config.getProperty("general.userselect"))) {
                    request.setAttribute("users", manager.findAllUsers());
                }
                request.setAttribute("ticket", ticket);
                // The first entry has an empty id and acts as the placeholder; for example
                // "Dine,Takeaway" yields three options, each using the mode text as both id and
                // name.
                List<FloorsInfo> sDeliveryModes = new ArrayList<FloorsInfo>();
                sDeliveryModes.add(new FloorsInfo("", "--Delivery--"));
                String[] delmodes = config.getProperty("general.deliverymodes").split(",");
                for (String delmode : delmodes) {
                    sDeliveryModes.add(new FloorsInfo(delmode, delmode));
                }
                request.setAttribute("delmodes", sDeliveryModes);
                request.setAttribute("isResv2", isResv2);
                ActionMessages errors = new ActionErrors();
                ActionMessage msg = new ActionMessage("error.payment.not.allowed");
                errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
                saveErrors(request, errors);
                return mapping.findForward(FAILURE);
            } else {
                // This branch changes only user, date and paid; waiter, place, pax and note keep
                // whatever the ticket already held.
                ticket.setUser((UserInfo) request.getSession().getAttribute("user"));
                ticket.setDate(new Date());
                if (!"".equals(array[0])) {
                    paid = Double.parseDouble(array[0]);
                }
            }
        } else {
            //Set ticket and print
            ticket.setDate(new Date());
            ticket.setUser((UserInfo) request.getSession().getAttribute("user"));

            // A blank id makes the current user the waiter; an id other than the user's own is
            // looked up; the user's own id leaves the waiter as it was.
            if ("".equals(array[0])) {
                ticket.setWaiter(ticket.getUser());
            } else if (!array[0].equals(ticket.getUser().getM_sId())) {
                ticket.setWaiter(manager.findUser(array[0]));
            }

            if (!isResv2) {
                Place place = manager.findPlaceById(inputForm.getId());
                ticket.setPlace(place.getName());
            }
            // A blank guest count stores null; non-numeric text makes parseInt throw.
            ticket.setPax(!"".equals(array[1]) ? Integer.valueOf(Integer.parseInt(array[1])) : null);

            ticket.setDelivery(!"".equals(array[2]) ? array[2] : null);
            // Removing the key when the note is blank keeps an earlier note from reappearing on
            // the receipt.
            if (!"".equals(array[3])) {
                ticket.setProperty("ReceiptNote", array[3]);
            } else {
                ticket.getProperties().remove("ReceiptNote");
            }
            if (!"".equals(array[4])) {
                paid = Double.parseDouble(array[4]);
            }

            //Print ticket
            PrintPDA printer = new PrintPDA();
            // The print call runs before the loop below turns "No" into "Yes", so it still sees
            // which lines were unsent.
            printer.PrintPDATicket(manager, ticket, config);
            //Set sendstatus to yes
            for (int i = ticket.getLinesCount() - 1; i >= 0; i--) {
                TicketLineInfo line = ticket.getLine(i);
                String sendstatus = line.getProperty("sendstatus");
                if (sendstatus.equals("No")) {
                    line.setProperty("sendstatus", "Yes");
                }
            }
        }

        // A fresh session is opened for this request and closed in the finally block, whether or
        // not saving succeeds.
        properties = PropertyUtils.getInstance();
        Session s = null;
        try {
            s = AppViewConnection.createSession(properties);
            dlSystem = new DataLogicSystem();
            dlSystem.init(s);
            DataLogicSales dlSales = new DataLogicSales();
            dlSales.init(s);

            // One tax list feeds both the tax calculation and the keyed collection handed to the
            // receipt template.
            SentenceList senttax = dlSales.getTaxList();
            List<TaxInfo> taxlist = senttax.list();
            taxcollection = new ListKeyed(taxlist);
            taxeslogic = new TaxesLogic(taxlist);
            // propsdb must be loaded before getActiveCashIndex and getInventoryLocation, which
            // both read it.
            propsdb = dlSystem.getResourceAsProperties(properties.getHost() + "/properties");
            //Set other ticket fields and save
            ticket.setHost(properties.getHost());
            ticket.setActiveCash(getActiveCashIndex());
            // The department comes from the general accounts settings and defaults to "0".
            ticket.setDept(dlSystem.findAccountsSettings(null).getProperty("general.department", "0"));
            // Taxes are calculated before the total is read for the payment.
            taxeslogic.calculateTaxes(ticket);
            double total = ticket.getTotal() ;
            // Clearing payments first leaves exactly one cash payment; tendered is the larger of
            // paid and total, e.g. paid 50 and total 42.5 gives (42.5, 50), while paid 0 gives
            // (42.5, 42.5).
            ticket.resetPayments();
            ticket.getPayments().add(new PaymentInfoCash(total, paid > total ? paid : total));

            // printcount starts from "0" when absent, so the first save stores "1".
            if ("true".equals(properties.getProperty("ticket.printcount"))) {
                ticket.setProperty("printcount", Integer.toString(Integer.parseInt(ticket.getProperty("printcount", "0")) + 1));
            }
            dlSales.saveTicket(ticket, getInventoryLocation(), dlSystem.findAccountsSettings(ticket.getDept()));
            // "ae" is the default, and any unrecognised value falls through to the plain
            // Printer.Ticket resource.
            switch (properties.getProperty("ticket.receipttype", "ae")) {
                case "ae":
                    printTicket("Printer.Ticket.AE", ticket, config);
                    break;
                case "rtl":
                    printTicket("Printer.Ticket.RTL", ticket, config);
                    break;
                default:
                    printTicket("Printer.Ticket", ticket, config);
                    break;
            }

        } catch (BasicException e) {
            System.out.println(e.toString());
        } finally {
            if (s != null) {
                s.close();
            }
        }
        //Delete records
        manager.clearTicketInfoInTableByName(ticket.getPlace());
        manager.deleteTicket(inputForm.getId());
        // The kitchen order is removed only when the setting is exactly "true".
        if ("true".equals(config.getProperty("general.kitchenOrderScreen"))) {
            manager.deleteOrder(ticket.getId());
        }
        //Go back to floor..
        if (!isResv2) {
            // Null is returned after the redirect, so Struts does not forward anywhere else; resv2
            // mode goes to the place list with mode -1.
            response.sendRedirect("../showFloors.do?floorId=" + inputForm.getFloorId());
            // We return null because response is used for redirection
            return null;
        } else {
            response.sendRedirect("showPlace.do?mode=-1");
            return null;
        }
    }

    /**
     * Does nothing when the named resource is absent. Otherwise it evaluates the XML as a Velocity
     * template with taxes, tax logic, ticket, place, settings and a copy count (default 1), then
     * sends the result to the device's ticket printer. Script and printer errors are only logged
     * to standard output.
     */
    private void printTicket(String sresourcename, TicketInfo ticket, AppConfig ap) {
        String sresource = dlSystem.getResourceAsXML(sresourcename);
        if (sresource != null) {
            TicketParser tp = new TicketParser(ap.getDeviceTicket(), dlSystem);
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                script.put("taxes", taxcollection);
                script.put("taxeslogic", taxeslogic);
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

    /**
     * Reuses the stored active cash index only when it exists and its record's first column equals
     * this host. Otherwise it inserts a new cash record with a random UUID, this host, the host's
     * cash sequence plus one, the current date as start and a null end.
     */
    private String getActiveCashIndex() throws BasicException {
        // Necesito una caja activa...
        String sActiveCashIndex = propsdb.getProperty("activecash");
        Object[] valcash = sActiveCashIndex == null
                ? null
                : dlSystem.findActiveCash(sActiveCashIndex);
        if (valcash == null || !properties.getHost().equals(valcash[0])) {
            // No hay caja activa y me invento una...
            sActiveCashIndex = UUID.randomUUID().toString();
            dlSystem.execInsertCash(
                    new Object[]{
                        sActiveCashIndex,
                        properties.getHost(),
                        dlSystem.getSequenceCash(properties.getHost()) + 1,
                        new Date(), null
                    });
        }
        return sActiveCashIndex;

    }

    /**
     * When no location is stored, "0" is written back to the host's properties resource, so later
     * calls find it without saving again.
     */
    private String getInventoryLocation() {
        String location = propsdb.getProperty("location");
        if (location == null) {
            location = "0";
            propsdb.setProperty("location", location);
            dlSystem.setResourceAsProperties(properties.getHost() + "/properties", propsdb);
        }
        return location;
    }

}
