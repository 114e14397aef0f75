/*
 * Attaches a customer to the ticket open at a place. The ticket is looked up by the form id. If it
 * exists, a data session is opened, the customer is loaded using the first form parameter, and
 * both that customer and the session user are set on the ticket before it is written back with
 * updateLineFromTicket. If no ticket is found, nothing changes, and the action still forwards to
 * "success".
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppViewConnection;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class addCustomerAction extends Action {

    private static final String SUCCESS = "success";

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        FloorForm aForm = (FloorForm) form;

       
        RestaurantManager bo = new RestaurantManager();  
    
        String place = aForm.getId();
        
        String[] array = aForm.getParameters();
        
        TicketInfo ticket = bo.findTicket(place);
        if (ticket != null) {
            
            Session s = null;
            try {
                // A new session is created for each request from PropertyUtils settings and is
                // closed in finally, including when loading fails.
                s = AppViewConnection.createSession(PropertyUtils.getInstance());
                 DataLogicSales  dlSales = new DataLogicSales();
                 // init must run before loadCustomerExt so that DataLogicSales has a session to
                 // query.
                 dlSales.init(s);                
                // The first form parameter is the key passed to loadCustomerExt.
                ticket.setCustomer(dlSales.loadCustomerExt(array[0]));
                ticket.setUser((UserInfo)request.getSession().getAttribute("user"));
                bo.updateLineFromTicket(place, ticket);
            } catch (BasicException e) {
                System.out.println(e.toString());
            } finally {                  
                if (s != null) {
                    s.close();
                }
            }
        }
       
       
        return mapping.findForward(SUCCESS);
    }
}
