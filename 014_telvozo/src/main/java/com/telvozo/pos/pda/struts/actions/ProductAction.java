/*
 * Builds the product catalogue page for a place. It reads the place from the form and loads the
 * categories whose ids are listed in the "general.category" config property. Only the first
 * category is expanded into its products, with optional stock validation and image paths. Tax
 * rates and subcategories are then loaded for that same category. Results go into request
 * attributes, while place and floorId are stored in the session so later requests keep them, and
 * the action always forwards to "success".
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.data.loader.ImageUtils;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProductAction extends Action {
	
	private static final String SUCCESS = "success";
	private static final String FAILURE = "failure";
    
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaActionForm inputFormPlace = (DynaActionForm) form;
		
        String place = (String) inputFormPlace.get("place");

        RestaurantManager manager = new RestaurantManager();
        
        AppConfig config = AppConfig.getInstance(request);
        
		// "general.category" is the comma-separated id list written by SaveAppConfigAction, for
		// example "3,7".
		List<CategoryInfo> categories = manager.findAllCategories(config.getProperty("general.category"));
		
        List<ProductInfo> products;
        CategoryInfo cat = null;
        if (!categories.isEmpty()) {
        	cat = categories.get(0);
	        // Boolean.valueOf yields false for null or anything other than "true" (case ignored),
	        // so an unset property turns stock validation off.
	        products = manager.findProductsByCategory(cat.getId(), null, null, Boolean.valueOf(config.getProperty("general.stockvalidation")));
	        
	        if (Boolean.valueOf(config.getProperty("general.productimage"))) {
	        	request.setAttribute("category", ImageUtils.getContextImage(cat.getImage(), cat.getId(), "../images/category2.png", request));
	        	
	        	for (ProductInfo prod : products) {
	        		// The resolved image path is written into each product through setCant, with a
	        		// default package image path passed to getContextImage.
	        		prod.setCant(ImageUtils.getContextImage(prod.getImage(), prod.getId(), "../images/package.png", request));
	        	}
	        }
        } else {
        	products = new ArrayList<ProductInfo>();
        }
        
        // An empty product list is passed when there is no category, so this call always receives
        // a list.
        List taxRates = manager.findAllTaxRatesByCategory(products);
        List subcategories = cat == null ? new ArrayList() : manager.findAllSubcategories(cat.getId());

        request.setAttribute("products", products);
        request.setAttribute("rates", taxRates);
        // Place is kept in the session rather than the request, so it outlives this page.
        request.getSession().setAttribute("place", place);
        // When isResv2 is true, no place lookup is made and placeName is the empty string.
        request.setAttribute("placeName", PropertyUtils.getInstance().isResv2() ? "" : manager.findPlaceNameById(place));        
		request.setAttribute("categories", categories);
		request.setAttribute("subcategories", subcategories);
		request.getSession().setAttribute("floorId", (String) inputFormPlace.get("floorId"));
        
        return mapping.findForward(SUCCESS);
	}
}
