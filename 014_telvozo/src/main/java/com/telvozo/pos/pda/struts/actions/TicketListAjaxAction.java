/*
 * Returns only the ticket list for the delivery or floor id posted in the form. It uses the same
 * user filter as TicketListAction, where a user with the configuration permission passes null and
 * every other user passes their own id. The list is placed in the "tickets" request attribute, and
 * the action forwards to "success".
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.ticket.UserInfo;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class TicketListAjaxAction extends Action {
	
	private static final String SUCCESS = "success";
	private static final String FAILURE = "failure";
    
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaActionForm aform = (DynaActionForm)form;
		
        RestaurantManager manager = new RestaurantManager();
        
        UserInfo user = (UserInfo)request.getSession().getAttribute("user");
		// This check requires a "user" object in the session.
		String userId = user.hasPermission("com.telvozo.pos.config.JPanelConfiguration") ? null : user.getM_sId();
		
		List tickets = manager.findAllTicketsByDelivery((String)aform.get("floorId"), userId);
		
        request.setAttribute("tickets", tickets);
                
        return mapping.findForward(SUCCESS);
	}
	
}
