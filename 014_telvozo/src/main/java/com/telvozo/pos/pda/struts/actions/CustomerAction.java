/*
 * Shows the customer list for a place. It loads every customer through RestaurantManager and
 * passes them, along with the place id, its display name and the floor id, to the success view so
 * the page can link back to the same table.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;
import com.telvozo.pos.pda.util.PropertyUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to show customers
 */
public class CustomerAction extends Action {

    private final static String SUCCESS = "success";
    private final static String FAILURE = "failure";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        FloorForm inputForm = (FloorForm) form;
        String place = inputForm.getId();
        boolean isResv2 = PropertyUtils.getInstance().isResv2();
        RestaurantManager manager = new RestaurantManager();
        List<CustomerInfoExt> customers = manager.findAllCustomers();
        request.setAttribute("customers", customers);
        request.setAttribute("place", place);
        // Resv2 mode has no fixed place names, so the name is left blank instead of being looked
        // up by id.
        request.setAttribute("placeName", isResv2 ? "" : manager.findPlaceNameById(place));
        request.setAttribute("floorId", inputForm.getFloorId());
        return mapping.findForward(SUCCESS);
    }

}
