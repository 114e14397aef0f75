/*
 * Handles the customer dialog's Ajax requests. Depending on the form mode, it saves (creating or
 * updating), deletes, or just searches customers, and in every case puts the resulting customer
 * list on the request. If the manager call returns an Exception object instead of throwing it, its
 * message is shown through the "message.db" global error.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;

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

/**
 * Ajax action to search, create, update or delete Customer(s)
 */
public class CustomerAjaxAction extends Action {

    private final static String SUCCESS = "success";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object dbmsg = null;
        // extract user data from form
        FloorForm inputForm = (FloorForm) form;
        String[] array = inputForm.getParameters();
        List<CustomerInfoExt> customers;
        RestaurantManager manager = new RestaurantManager();
        // The four parameters are the same customer fields for save and search; delete uses only
        // the first.
        switch (inputForm.getMode()) {
            case "save":
                // An empty id means the customer does not exist yet, so it is created instead of
                // updated.
                if ("".equals(inputForm.getId())) {
                    dbmsg = manager.createCustomer(array[0], array[1], array[2], array[3]);
                } else {
                    dbmsg = manager.updateCustomer(inputForm.getId(), array[0], array[1], array[2], array[3]);
                }
                // After saving, the list is filtered by the values just saved, so the edited
                // customer is what the user sees.
                customers = manager.findAllCustomers(array[0], array[1], array[2], array[3]);
                break;
            case "delete":
                dbmsg = manager.deleteCustomer(inputForm.getId(), array[0]);
                // After a delete the list is unfiltered, since the deleted values no longer match
                // anything.
                customers = manager.findAllCustomers();
                break;
            default:
                customers = manager.findAllCustomers(array[0], array[1], array[2], array[3]);
                break;
        }
        request.setAttribute("customers", customers);
        // instanceof is already false for null, so only a returned Exception produces an error
        // message.
        if (dbmsg != null && dbmsg instanceof Exception) {
            ActionMessages errors = new ActionErrors();
            ActionMessage msg = new ActionMessage("message.db", ((Exception) dbmsg).getMessage());
            errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
            saveErrors(request, errors);
        }
        return mapping.findForward(SUCCESS);
    }

}
