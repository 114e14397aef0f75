/*
 * Saves the settings posted from the configuration form into AppConfig, persists them, then
 * rebuilds every option list the configuration page needs and forwards back to it with a
 * confirmation message. Checkboxes are stored as "true" or "false" strings, and selected
 * categories are joined into a comma list. Each of seven printer slots is packed into one string
 * of the form type:mode,third. After the properties are set, save, saveBackup and setDeviceTicket
 * run in that order. Floors, delivery modes, categories, number formats, printer types, modes and
 * the host's print services are then placed in the request along with the form itself, so the page
 * redisplays the values just saved.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.mant.FloorsInfo;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.AppConfigForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.Floor;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class SaveAppConfigAction extends Action {
	
	private static final String SUCCESS = "success";
	private static final String FAILURE = "failure";
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		AppConfigForm appConfigForm = (AppConfigForm) form;
        AppConfig config = AppConfig.getInstance(request);
		
        config.setProperty("general.floor", appConfigForm.getFloor());
        config.setProperty("general.deliverymodes", appConfigForm.getDeliverymodes());
        config.setProperty("general.delivery", appConfigForm.getDelivery());
        // Example: cats {"3","7"} builds "3,7," and the trailing comma is cut to give "3,7". A
        // null or empty array leaves "", which is stored and so clears the category filter used by
        // ProductAction.
        String[] cats = appConfigForm.getCats();
        String catids = "";
        if (cats != null) {
	        for (String c : cats) {
	        	catids += c + ",";
	        }
	        
	        if (!"".equals(catids)) {
	        	catids = catids.substring(0, catids.length() - 1);
	        }
        }
        
        config.setProperty("general.category", catids);
        // Boolean.toString gives "true" or "false", which ProductAction reads back with
        // Boolean.valueOf.
        config.setProperty("general.stockvalidation", Boolean.toString(appConfigForm.isVdtStock()));
        config.setProperty("general.showproductnotescatalog", Boolean.toString(appConfigForm.isProdnotes()));
        config.setProperty("general.autokot", Boolean.toString(appConfigForm.isAutokot()));
        config.setProperty("general.combinedkot", Boolean.toString(appConfigForm.isCombkot()));        
        config.setProperty("button.customer", Boolean.toString(appConfigForm.isBtncustomer()));
        config.setProperty("general.userselect", Boolean.toString(appConfigForm.isUserselect()));
        config.setProperty("general.kitchenOrderScreen", Boolean.toString(appConfigForm.isKitchenOrderScreen()));
        config.setProperty("ticket.tariffincluded", Boolean.toString(appConfigForm.isTariffincluded()));
        config.setProperty("general.productimage", Boolean.toString(appConfigForm.isProdImage()));
                
        config.setProperty("general.minfractiondigits", appConfigForm.getMinFractionDigits());
        config.setProperty("general.kotreason", appConfigForm.getKotReason());
        
    	
    	// comboValue turns null into "", so the stored string never contains "null". Only the
    	// "printer" type stores a receipt flag as its third part; every other type stores the
    	// port. Example: type "epson", mode "serial", port "COM1" gives "epson:serial,COM1". Type
    	// "printer" with mode "file" and receipt ticked gives "printer:file,receipt". An
    	// unselected slot gives ":" plus mode and port, for example ":serial,".
    	String sPrinter = comboValue(appConfigForm.getPrinter1());
    	if ("printer".equals(sPrinter)) {      		
			config.setProperty("machine.printer", sPrinter + ":" + comboValue(appConfigForm.getMode1()) + "," +  boolValue(appConfigForm.isReceipt1()));
		} else {
			config.setProperty("machine.printer", sPrinter + ":" + comboValue(appConfigForm.getMode1()) + "," + comboValue(appConfigForm.getPort1()));
		}        
		    	
    	// Slots 2 to 7 use the same encoding under the keys machine.printer.2 to
    	// machine.printer.7.
    	sPrinter = comboValue(appConfigForm.getPrinter2());
    	if ("printer".equals(sPrinter)) {      		
			config.setProperty("machine.printer.2", sPrinter + ":" + comboValue(appConfigForm.getMode2()) + "," +  boolValue(appConfigForm.isReceipt2()));
		} else {
			config.setProperty("machine.printer.2", sPrinter + ":" + comboValue(appConfigForm.getMode2()) + "," + comboValue(appConfigForm.getPort2()));
		}
		
    	sPrinter = comboValue(appConfigForm.getPrinter3());
    	if ("printer".equals(sPrinter)) {      		
			config.setProperty("machine.printer.3", sPrinter + ":" + comboValue(appConfigForm.getMode3()) + "," +  boolValue(appConfigForm.isReceipt3()));
		} else {
			config.setProperty("machine.printer.3", sPrinter + ":" + comboValue(appConfigForm.getMode3()) + "," + comboValue(appConfigForm.getPort3()));
		}			
			
    	sPrinter = comboValue(appConfigForm.getPrinter4());
    	if ("printer".equals(sPrinter)) {      		
			config.setProperty("machine.printer.4", sPrinter + ":" + comboValue(appConfigForm.getMode4()) + "," +  boolValue(appConfigForm.isReceipt4()));
		} else {
			config.setProperty("machine.printer.4", sPrinter + ":" + comboValue(appConfigForm.getMode4()) + "," + comboValue(appConfigForm.getPort4()));
		}
		
    	sPrinter = comboValue(appConfigForm.getPrinter5());
    	if ("printer".equals(sPrinter)) {      		
			config.setProperty("machine.printer.5", sPrinter + ":" + comboValue(appConfigForm.getMode5()) + "," +  boolValue(appConfigForm.isReceipt5()));
		} else {
			config.setProperty("machine.printer.5", sPrinter + ":" + comboValue(appConfigForm.getMode5()) + "," + comboValue(appConfigForm.getPort5()));
		}
		
    	sPrinter = comboValue(appConfigForm.getPrinter6());
    	if ("printer".equals(sPrinter)) {      		
			config.setProperty("machine.printer.6", sPrinter + ":" + comboValue(appConfigForm.getMode6()) + "," +  boolValue(appConfigForm.isReceipt6()));
		} else {
			config.setProperty("machine.printer.6", sPrinter + ":" + comboValue(appConfigForm.getMode6()) + "," + comboValue(appConfigForm.getPort6()));
		}	
		
    	sPrinter = comboValue(appConfigForm.getPrinter7());
    	if ("printer".equals(sPrinter)) {      		
			config.setProperty("machine.printer.7", sPrinter + ":" + comboValue(appConfigForm.getMode7()) + "," +  boolValue(appConfigForm.isReceipt7()));
		} else {
			config.setProperty("machine.printer.7", sPrinter + ":" + comboValue(appConfigForm.getMode7()) + "," + comboValue(appConfigForm.getPort7()));
		}		
	    	

        // All properties are set before save runs. If any of these calls throws, the exception
        // leaves execute before any request attribute is set.
        config.save();
        config.saveBackup();
        config.setDeviceTicket();
        
        RestaurantManager manager = new RestaurantManager();        
        // The result is cast to ArrayList, so findAllFloors must return one. A "--Floor--" entry
        // with an empty id is inserted at index 0 so that it becomes the first option.
        List<Floor> sFloors = (ArrayList)manager.findAllFloors();
        sFloors.add(0, new Floor("", "--Floor--"));
        List<FloorsInfo> sDeliveryModes = new ArrayList<FloorsInfo>();
        sDeliveryModes.add(new FloorsInfo("", "--Delivery--"));
        
        // The option list is rebuilt from the submitted text, using each mode as both id and
        // label. For example, "Dine in,Takeaway" yields two options after the placeholder, and an
        // empty string yields one option with an empty id.
        String[] delmodes = appConfigForm.getDeliverymodes().split(",");
    	for (String delmode : delmodes) {
    		sDeliveryModes.add(new FloorsInfo(delmode, delmode));
    	}
        
        // Unlike ProductAction, this call passes null, so no saved id filter is applied. The last
        // element of the returned list is then dropped, which depends on the order
        // findAllCategories returns.
        List<CategoryInfo> categories = manager.findAllCategories(null);
		categories.remove(categories.size() - 1);        
		
        List<FloorsInfo> sNumFormats = new ArrayList<FloorsInfo>();
        // Ids 1 to 3 match the number of decimals shown in each pattern label.
        sNumFormats.add(new FloorsInfo("1", "#0.0"));
        sNumFormats.add(new FloorsInfo("2", "#0.00"));
        sNumFormats.add(new FloorsInfo("3", "#0.000"));
               
        List<FloorsInfo> sPrinters = new ArrayList<FloorsInfo>();
    	// The empty id matches the "" that comboValue produces for an unset printer. "printer" is
    	// the only id that triggers the receipt/standard encoding above.
    	sPrinters.add(new FloorsInfo("", "Not defined"));
    	sPrinters.add(new FloorsInfo("printer", "printer"));
    	sPrinters.add(new FloorsInfo("epson", "epson"));
    	sPrinters.add(new FloorsInfo("arabic864", "arabic864"));
    	sPrinters.add(new FloorsInfo("tmu220", "tmu220"));
    	sPrinters.add(new FloorsInfo("star", "star"));
    	sPrinters.add(new FloorsInfo("ithaca", "ithaca"));          
        sPrinters.add(new FloorsInfo("surepos", "surepos"));
    	
    	List<FloorsInfo> sModes = new ArrayList<FloorsInfo>();
    	sModes.add(new FloorsInfo("serial", "serial"));
    	sModes.add(new FloorsInfo("file", "file"));
    	sModes.add(new FloorsInfo("usb", "usb"));
    	sModes.add(new FloorsInfo("network", "network"));
    	
    	// With null flavor and attributes, lookupPrintServices returns every print service visible
    	// to the JVM, and each service name is used as both id and label.
    	PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
    	List<FloorsInfo> sPrintServices = new ArrayList<FloorsInfo>();
    	
    	for (PrintService printer : printServices) {
    		sPrintServices.add(new FloorsInfo(printer.getName(), printer.getName()));
    	}
        
        request.setAttribute("floors", sFloors);
        request.setAttribute("delmodes", sDeliveryModes);
        request.setAttribute("categories", categories);
        request.setAttribute("numformats", sNumFormats);
        request.setAttribute("printers", sPrinters);
        request.setAttribute("modes", sModes);
        request.setAttribute("printServices", sPrintServices);
        // The submitted form is put back into the request so that the page shows what was just
        // saved.
        request.setAttribute("appConfigForm", appConfigForm);
        request.setAttribute("place", appConfigForm.getPlace());      
        request.setAttribute("isResv2", PropertyUtils.getInstance().isResv2());
        
        //Set messages
        ActionMessages info = new ActionMessages();
		ActionMessage msg = new ActionMessage("message.saveconfig");
		info.add(ActionMessages.GLOBAL_MESSAGE, msg); 
		// saveErrors stores the confirmation in the Struts error collection, so the page must
		// render it from errors rather than from messages.
		saveErrors( request, info );
	
        return mapping.findForward(SUCCESS);
	}	
	
	/**
	 * Maps null to "" and returns any other value unchanged.
	 */
	private String comboValue(String value) {
		return (value == null) ? "" : value;
	}

	/**
	 * Maps true to "receipt" and false to "standard"; it is used only for slots whose type is
	 * "printer".
	 */
	private String boolValue(boolean value) {
		return value ? "receipt" : "standard";
	}		
	
}
