/*
 * Finishes a table's ticket from the handheld form. It loads the ticket by the form id and stamps
 * it with the current date and the session user. It then applies the waiter, pax, delivery mode
 * and notes from the form's parameter array, and in the non-resv2 layout it copies the place and
 * floor names onto the ticket. When a delivery mode is set and tariff pricing is on, line prices
 * are replaced by tariff prices before PrintPDA sends the kitchen prints. Afterwards matching
 * lines can be merged, the ticket is saved under the form id, and the browser is redirected to the
 * place or floor view.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.Place;
import com.telvozo.pos.ticket.ProductInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PrintAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        FloorForm inputForm = (FloorForm) form;
        RestaurantManager manager = new RestaurantManager();
        // isResv2 is read once here and decides both the place handling below and the redirect
        // target at the end.
        boolean isResv2 = PropertyUtils.getInstance().isResv2();
        TicketInfo ticketInfo = manager.findTicket(inputForm.getId());
        // If no ticket is found for the id, nothing is printed or saved, but the redirect at the
        // end still runs.
        if (ticketInfo != null) {
            ticketInfo.setDate(new Date());
            // The array is read by position: 0 is the waiter id, 1 pax, 2 the delivery mode, 3 the
            // receipt note and the optional 4 a cancel note. Entries 0 to 3 are read without a
            // length check, so at least four are required.
            String[] array = inputForm.getParameters();

            ticketInfo.setUser((UserInfo) request.getSession().getAttribute("user"));
            // An empty waiter id makes the session user the waiter. An id equal to the user's own
            // id leaves whatever waiter the ticket already had. Any other id is looked up through
            // the manager.
            if ("".equals(array[0])) {
                ticketInfo.setWaiter(ticketInfo.getUser());
            } else if (!array[0].equals(ticketInfo.getUser().getM_sId())) {
                ticketInfo.setWaiter(manager.findUser(array[0]));
            }
            // Only the non-resv2 layout ties the ticket to a place. The place name is stored on
            // the ticket and copied to the table record together with the customer and waiter
            // names.
            if (!isResv2) {
                Place place = manager.findPlaceById(inputForm.getId());
                ticketInfo.setPlace(place.getName());
                manager.setTicketInfoInTable(ticketInfo.getId(),
                        ticketInfo.getCustomerName(),
                        ticketInfo.getWaiterName(),
                        ticketInfo.getPlace());
                // An existing Floor property is kept, so it is filled in only the first time.
                if (ticketInfo.getProperty("Floor") == null) {
                    ticketInfo.setProperty("Floor", manager.findFloorById(place.getFloor()).getName());
                }
            }
            // A blank pax stores null. Any other text must parse as an int, or parseInt throws
            // NumberFormatException.
            ticketInfo.setPax(!"".equals(array[1]) ? Integer.valueOf(Integer.parseInt(array[1])) : null);
            ticketInfo.setDelivery(!"".equals(array[2]) ? array[2]
                    : null);
            // A blank note removes any earlier ReceiptNote, so clearing the field on the form also
            // clears it on the ticket.
            if (!"".equals(array[3])) {
                ticketInfo.setProperty("ReceiptNote", array[3]);
            } else {
                ticketInfo.getProperties().remove("ReceiptNote");
            }
            if (array.length > 4) {
                ticketInfo.setProperty("cancelkot.notes", array[4]);
            }
// <editor-fold defaultstate="collapsed" desc="tariff included">
            AppConfig ap = AppConfig.getInstance(request);
            // Tariff pricing needs a delivery mode and ticket.tariffincluded reading as true.
            // Boolean.valueOf gives false for null or any text other than true.
            if (ticketInfo.getDelivery() != null && Boolean.valueOf(ap.getProperty("ticket.tariffincluded"))) {// begin tariff
                int lines = ticketInfo.getLinesCount();
                String pids = "";
                for (int i = 0; i < lines; i++) {
                    // Builds a quoted, comma-separated id list. For example, lines with ids A and
                    // B give 'A', 'B', and a ticket with no lines gives an empty string.
                    pids += "'" + ticketInfo.getLine(i).getProductID() + "'" + (i < lines - 1 ? ", " : "");
                }
                List<ProductInfo> tprods = manager.findProductsByTariff(ticketInfo.getDelivery(), pids);
                ProductInfo p;
                if (tprods != null && !tprods.isEmpty()) {
                    for (int i = 0; i < lines; i++) {
                        TicketLineInfo l = ticketInfo.getLine(i);
                        // Lines flagged by isProductCom also keep their price.
                        if (l.getPrice() != 0 && !l.isProductCom()) { // 0 price item doesn't change
                            Iterator<ProductInfo> it = tprods.iterator();
                            while (it.hasNext()) {
                                p = it.next();
                                if (p.getId().equals(l.getProductID())) {
                                    // A tariff product matches a line only when its product.uomid
                                    // attribute equals the line's uom id; if the attribute is
                                    // absent, the product id is compared instead. The first match
                                    // sets both price fields and ends the scan for that line.
                                    if (p.getAttributes().getProperty("product.uomid", p.getId()).equals(l.getUomId())) {
                                        l.setPrice(p.getPriceSell());
                                        l.setPricesell(p.getPriceSell());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
// </editor-fold>  
            PrintPDA printer = new PrintPDA();
            // Printing runs before consolidation, so the kitchen prints see each line as entered.
            // PrintPDA may also add, remove or relabel lines before the ticket is saved below.
            printer.PrintPDATicket(manager, ticketInfo, ap);
            // Each later line with the same product, unit and price, and a null or equal batch, is
            // folded into the earliest such line. Quantities and discounts are summed, notes are
            // joined with commas, and the absorbed line's multiply is set to 0.
            if (Boolean.valueOf(ap.getProperty("ticket.consolidatereceipt"))) {
                int numlines = ticketInfo.getLinesCount();
                for (int i = 0; i < numlines; i++) {
                    TicketLineInfo current_ticketline = ticketInfo.getLine(i);
                    String current_productid = current_ticketline.getProductID();
                    double current_unit = current_ticketline.getMultiply();
                    double current_discount = current_ticketline.getDiscount();
                    if (current_productid != null && current_unit != 0.0) {
                        for (int j = i + 1; j < numlines; j++) {
                            TicketLineInfo loop_ticketline = ticketInfo.getLine(j);
                            double loop_unit = loop_ticketline.getMultiply();
                            double loop_discount = loop_ticketline.getDiscount();
                            String loop_productid = loop_ticketline.getProductID();
                            if (loop_productid != null && loop_productid.equals(current_productid)
                                    && loop_ticketline.getUnit().equals(current_ticketline.getUnit())
                                    && (loop_ticketline.getBatch() == null
                                    || loop_ticketline.getBatch().equals(current_ticketline.getBatch()))
                                    && loop_ticketline.getPrice() == current_ticketline.getPrice()
                                    && loop_unit != 0.0) {
                                current_unit = current_unit + loop_unit;
                                current_discount = current_discount + loop_discount;
                                loop_ticketline.setMultiply(0.0);
                                // productnotes combine
                                if (loop_ticketline.getProductNotes() != null) {
                                    // When the target line has no notes, the result is just the
                                    // other line's notes with no leading comma.
                                    current_ticketline.setProductNotes((current_ticketline.getProductNotes() == null ? "" : current_ticketline.getProductNotes() + ",") + loop_ticketline.getProductNotes());
                                }
                            }
                        }
                        current_ticketline.setMultiply(current_unit);
                        current_ticketline.setDiscount(current_discount);
                    }
                }

                // Walks backwards so that removing a line does not shift indexes still to be
                // visited. The loop stops before index 0.
                for (int i = numlines - 1; i > 0; i--) {
                    TicketLineInfo loop_ticketline = ticketInfo.getLine(i);
                    double loop_unit = loop_ticketline.getMultiply();
                    if (loop_unit == 0.0) {
                        ticketInfo.removeLine(i);
                    }
                }

            }

            // Saves the ticket, including the line changes PrintPDA made, back under the form id.
            manager.updateTicket(inputForm.getId(), ticketInfo);

            if (isResv2) {
                // In the resv2 layout the ticket's lock state is set to 0 after saving.
                manager.updateTicketLockState(inputForm.getId(), 0);
            }
        }
        // The response is a redirect, so execute returns null instead of a forward. The resv2
        // layout goes to showPlace with mode -1; otherwise the floor view is shown with the floor
        // and place ids.
        response.sendRedirect(isResv2 ? "showPlace.do?mode=-1" : "../showFloors.do?floorId=" + inputForm.getFloorId() + "&place="
                + inputForm.getId());
        return null;
    }
}
