package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.inventory.ReceiptNoteInfo;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * NotesAction
 *
 * Retrieves the <code>TicketLineInfo</code> row as per its line number together with the notes available for it
 *
 */
public class NotesAction extends Action {

    private static final String SUCCESS = "success";
    private static final String FAILURE = "failure";

    /**
     * The Struts Action implementation to load a ticket line and its notes, marking those already chosen
     *
     * @param mapping the strut action mapping
     * @param form the action form
     * @param request the servlet request
     * @param response the servlet response
     * @throws Exception if anything goes wrong
     * @return strutsMapping destination
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        List initNotes = new ArrayList();
        FloorForm inputForm = (FloorForm) form;
        String place = inputForm.getId();
        boolean isResv2 = PropertyUtils.getInstance().isResv2();
        RestaurantManager manager = new RestaurantManager();
        TicketInfo ticket = manager.findTicket(place);
        TicketLineInfo oLine = ticket.getLines().get(Integer.valueOf(inputForm.getLine()));
        List<ReceiptNoteInfo> notes = oLine.getProperty("product.categoryid") != null?manager.findTicketLineNotes(oLine.getProperty("product.categoryid")):new ArrayList();
        String sNotes = oLine.getProductNotes();
        if(sNotes != null){
            for(ReceiptNoteInfo info:notes){
              if(sNotes.contains(info.getName())){
                  initNotes.add(info);
              }
            }
        }
        request.setAttribute("notes", notes);
        request.setAttribute("initNotes", initNotes);
        request.setAttribute("line", oLine);
        request.setAttribute("lineNo", inputForm.getLine());
        request.setAttribute("place", place);
        request.setAttribute("placeName", isResv2?"":manager.findPlaceNameById(place));
        request.setAttribute("floorId", inputForm.getFloorId());
        return mapping.findForward(SUCCESS);
    }
}
