/*
 * Shows the open tickets for the first delivery entry the user can see, after optionally releasing
 * a place's ticket lock. The msg form field controls both steps. Any value other than "-1" resets
 * the lock state of the place to 0, and "0" also adds the "message.sharedticketlock" notice to the
 * page. Tickets and deliveries are filtered by the user's id unless the user holds the
 * configuration permission.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.UserInfo;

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

public class TicketListAction extends Action {
	
	private static final String SUCCESS = "success";
	private static final String FAILURE = "failure";
    
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaActionForm inputFormPlace = (DynaActionForm) form;
		
        RestaurantManager manager = new RestaurantManager();
        String place = (String)inputFormPlace.get("place");
        String sMsg = (String)inputFormPlace.get("msg");
        
        // "-1" is the only value that skips unlocking; a null msg still unlocks because equals is
        // called on the literal.
        if (!"-1".equals(sMsg)) {
        	manager.updateTicketLockState(place,0);  
        }
        
        // A "user" attribute must already be in the session, since user is dereferenced on the
        // next line.
        UserInfo user = (UserInfo)request.getSession().getAttribute("user");		        
		// Users holding this permission pass null instead of their own id to the finders.
		String userId = user.hasPermission("com.telvozo.pos.config.JPanelConfiguration") ? null : user.getM_sId();
		
		List<CategoryInfo> deliveries = manager.findAllDeliveries(userId);
		// Only the first delivery's tickets are loaded; an empty delivery list gives an empty
		// ticket list.
		List tickets = !deliveries.isEmpty() ? manager.findAllTicketsByDelivery(deliveries.get(0).getID(), userId) : new ArrayList();
		
        request.setAttribute("tickets", tickets);
        request.setAttribute("place", place);
        request.setAttribute("deliveries", deliveries);
        
        // Example: msg "0" unlocks the place and shows the notice, "1" only unlocks, and "-1" does
        // neither.
        if ("0".equals(sMsg)) {
        	ActionMessages errors = new ActionErrors();
    		ActionMessage msg = new ActionMessage("message.sharedticketlock");
    		errors.add(ActionMessages.GLOBAL_MESSAGE, msg); 
    		saveErrors(request,errors);
        }
        
        return mapping.findForward(SUCCESS);
	}
	
}
