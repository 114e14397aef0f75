/*
 * Shows a floor's table map and handles leaving a place. When a place id is posted, it either
 * deletes that ticket (mode "delete", only if no line was sent or cancelled), or unlocks or drops
 * the ticket when the user leaves the table. In resv2 mode it instead looks up the place the
 * ticket belongs to. It then picks the floor to show, adds busy tables, places and floors to the
 * request, and shows a lock warning when msg is "0".
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.Floor;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

/**
 * Action to show floors
 */
public class FloorAction extends Action {

    private final static String SUCCESS = "success";
    private final static String FAILURE = "failure";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // extract user data from form
        DynaActionForm inputFormPlace = (DynaActionForm) form;
        RestaurantManager manager = new RestaurantManager();
        boolean isResv2 = PropertyUtils.getInstance().isResv2();
        String floorId = (String) inputFormPlace.get("floorId");
        String placeid = "";
        String placename = "";
        String place = (String) inputFormPlace.get("place");
        // An empty place means the floor is opened directly, so no ticket needs unlocking or
        // deleting.
        if (!"".equals(place)) {
            TicketInfo tk = manager.findTicket(place);
            if ("delete".equals((String) inputFormPlace.get("mode"))) {
                // Delete ticket only if no line has been sent; otherwise send alert message
                if (tk != null) {
                    // Any line marked "Yes" or "Cancel" blocks deletion; a line without a status
                    // counts as "No" and does not block it.
                    boolean delete = true;
                    for (int i = 0; i < tk.getLinesCount(); i++) {
                        TicketLineInfo line = (TicketLineInfo) tk.getLine(i);
                        String sent = line.getProperty("sendstatus", "No");
                        if (sent.equals("Yes") || sent.equals("Cancel")) {
                            delete = false;
                            break;
                        }
                    }
                    if (delete) {
                        manager.deleteTicket(place);
                        if (isResv2) {
                            manager.clearTicketInfoInTableByName(tk.getPlace());
                            // In resv2 mode a successful delete leaves for the place list
                            // immediately, skipping the floor view built below.
                            response.sendRedirect("sec/showPlace.do?mode=-1");
                            // We return null because response is used for redirection
                            return null;
                        } else {
                            manager.clearTicketInfoInTableById(place);
                        }
                    } else {
                        // The ticket is unlocked (state 0) even when deletion is refused, so
                        // another device can still open it.
                        manager.updateTicketLockState(place, 0);
                        ActionMessages errors = new ActionErrors();
                        ActionMessage msg = new ActionMessage("message.sharedticketdelete");
                        errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
                        saveErrors(request, errors);
                    }
                }
            } else if (!isResv2) {
                // Leaving a table outside resv2 keeps a ticket that has lines but unlocks it,
                // while an empty ticket is removed so the table shows as free.
                if (tk.getLinesCount() > 0) {
                    manager.updateTicketLockState(place, 0);
                } else {
                    manager.deleteTicket(place);
                    manager.clearTicketInfoInTableById(place);
                }
                placeid = place;
            } else if (tk != null && tk.getPlace() != null) {
                // In resv2 mode the ticket stores the place name, so the id is found by name to
                // highlight that place.
                placeid = manager.findPlaceByName(tk.getPlace()).getId();
                placename = tk.getPlace();
            }
        }
        List<Floor> floors = (ArrayList<Floor>) manager.findAllFloors();
        // "undefined" is treated like an empty id. The configured default floor is used, and if
        // that is empty, the first floor in the list is shown.
        if (floorId.equals("") || floorId.equals("undefined")) {
            AppConfig config = AppConfig.getInstance(request);
            floorId = config.getProperty("general.floor");
            if ("".equals(floorId)) {
                floorId = floors.get(0).getId();
            }
        }
        // Busy tables are computed for the chosen floor only, while placelist holds places on
        // every floor.
        request.setAttribute("busy", manager.findAllBusyTable(floorId, isResv2));
        request.setAttribute("places", manager.findAllPlaces(floorId));
        request.setAttribute("floorId", floorId);
        request.setAttribute("place", place);
        request.setAttribute("floors", floors);
        request.setAttribute("placelist", manager.findAllPlaces(null));
        request.setAttribute("placeid", placeid);
        request.setAttribute("placename", placename);
        request.setAttribute("isResv2", isResv2);
        // msg "0" makes the page warn that the table or ticket is locked, with the message key
        // matching the mode.
        if ("0".equals((String) inputFormPlace.get("msg"))) {
            ActionMessages errors = new ActionErrors();
            ActionMessage msg = new ActionMessage(isResv2 ? "message.sharedtablelock" : "message.sharedticketlock");
            errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
            saveErrors(request, errors);
        }
        return mapping.findForward(SUCCESS);
    }

}
