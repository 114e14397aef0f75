/*
 * Supplies dependent drop-down options for the configuration page. FloorForm's mode says which
 * list changed, and categoryId holds its new value. Choosing a printer type other than "printer"
 * returns the connection modes. Choosing type "printer", or the "usb" mode, returns the host's
 * print services. Any other combination adds no list and only echoes the form back.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.mant.FloorsInfo;
import com.telvozo.pos.pda.struts.forms.FloorForm;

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

public class AppConfigAjaxAction extends Action {

  private static final String SUCCESS = "success";
  private static final String FAILURE = "failure";

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    FloorForm appConfigForm = (FloorForm) form;
    // Non-"printer" types are driven through a connection mode, so the mode list is offered first.
    if("printers".equals(appConfigForm.getMode()) && !"printer".equals(appConfigForm.getCategoryId())) {
      List<FloorsInfo> sModes = new ArrayList<FloorsInfo>();
      sModes.add(new FloorsInfo("", "--Select--"));
      sModes.add(new FloorsInfo("serial", "serial"));
      sModes.add(new FloorsInfo("file", "file"));
      sModes.add(new FloorsInfo("usb", "usb"));
      sModes.add(new FloorsInfo("network", "network"));
      request.setAttribute("modes", sModes);
    } else if ("modes".equals(appConfigForm.getMode()) && "usb".equals(appConfigForm.getCategoryId())
                  || "printers".equals(appConfigForm.getMode()) && "printer".equals(appConfigForm.getCategoryId())){
      List<FloorsInfo> sPrintServices = new ArrayList<FloorsInfo>();
      sPrintServices.add(new FloorsInfo("", "--Select--"));
      // Both the "printer" type and the usb mode need a named local print service, so all visible
      // services are listed after a blank placeholder.
      PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
      for(PrintService printer : printServices) {
        sPrintServices.add(new FloorsInfo(printer.getName(), printer.getName()));
      }
      request.setAttribute("printServices", sPrintServices);
    }
    // The form is returned in every case, so the view can re-render the current selections.
    request.setAttribute("appConfigForm", appConfigForm);
    return mapping.findForward(SUCCESS);
  }
}
