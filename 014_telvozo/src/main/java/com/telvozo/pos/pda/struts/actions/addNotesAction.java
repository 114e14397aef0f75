/*
 * Replaces the notes on one ticket line and shifts the line's price by the difference between the
 * priced notes removed and those added. The ticket is found by place and the line by the index in
 * the form. The note catalogue for the line's product category is then loaded. Catalogue prices
 * are summed for names found in the old note text and in the new text, and the difference is added
 * to both price and pricesell. The ticket is saved with the session user.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.format.Formats;
import com.telvozo.pos.inventory.ReceiptNoteInfo;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class addNotesAction extends Action {

    private static final String SUCCESS = "success";

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        FloorForm aForm = (FloorForm) form;        
       
        RestaurantManager bo = new RestaurantManager();  
    
        String place = aForm.getId();

        TicketInfo ticket = bo.findTicket(place);
        TicketLineInfo oLine = (TicketLineInfo) ticket.getLines().get(Integer.valueOf((aForm.getLine())));      
		
        // A line with no "product.categoryid" property gets an empty catalogue, so its price stays
        // unchanged.
        List<ReceiptNoteInfo> notes = (oLine.getProperty("product.categoryid") != null) ? bo.findTicketLineNotes(oLine.getProperty("product.categoryid")) : new ArrayList<ReceiptNoteInfo>();
	double oPrice = 0;
        double nPrice = 0;
        String sNotes = oLine.getProductNotes();
        if (sNotes != null) {
        	for (ReceiptNoteInfo info : notes) {
        		// Matching uses substring containment, so a note counts whenever its name appears
        		// anywhere in the text.
        		if (sNotes.contains(info.getName())) {
        			oPrice += info.getPrice();
                }
            }
        }
       
        String[] array = aForm.getParameters();
        
        // Example: the catalogue has "Extra cheese" at 1.00 and "No onion" at 0. Old text "No
        // onion" gives oPrice 0, and new text "Extra cheese, No onion" gives nPrice 1.00, so the
        // price rises by 1.00. Changing back later subtracts that 1.00 again.
        for (ReceiptNoteInfo info : notes) {                   	 
        	if (array[0].contains(info.getName())) {
        		nPrice += info.getPrice();
        	}
        }

	double price = nPrice - oPrice;
        oLine.setProductNotes((String)Formats.STRING.parseValue(array[0]));
        // The same difference is added to both price and pricesell, which keeps the two values
        // apart by the same amount as before.
        oLine.setPrice(oLine.getPrice() + price);
        oLine.setPricesell(oLine.getPricesell() + price);

	ticket.setUser((UserInfo)request.getSession().getAttribute("user"));
        bo.updateLineFromTicket(place, ticket);
       
        return mapping.findForward(SUCCESS);
    }
}
