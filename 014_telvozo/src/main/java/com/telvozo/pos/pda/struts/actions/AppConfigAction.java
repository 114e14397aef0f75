/*
 * Loads the current application settings into an AppConfigForm and builds every option list the
 * configuration page needs. General flags and values come straight from AppConfig properties. The
 * seven machine.printer keys are each split into printer type, mode and either a receipt flag or a
 * port. Floors and categories come from RestaurantManager, printer choices include the host's
 * print services, and everything is placed in request attributes before forwarding to success.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.mant.FloorsInfo;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.AppConfigForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.Floor;
import com.telvozo.pos.util.StringParser;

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

public class AppConfigAction extends Action {

  private static final String SUCCESS = "success";
  private static final String FAILURE = "failure";

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    AppConfigForm appConfigForm = (AppConfigForm) form;
    AppConfig config = AppConfig.getInstance(request);
    appConfigForm.setFloor(config.getProperty("general.floor"));
    appConfigForm.setDeliverymodes(config.getProperty("general.deliverymodes"));
    appConfigForm.setDelivery(config.getProperty("general.delivery"));
    // Boolean.valueOf yields false for a missing or non-"true" property, so unset flags show as
    // unchecked.
    appConfigForm.setVdtStock(Boolean.valueOf(config.getProperty("general.stockvalidation")));
    appConfigForm.setProdnotes(Boolean.valueOf(config.getProperty("general.showproductnotescatalog")));
    appConfigForm.setAutokot(Boolean.valueOf(config.getProperty("general.autokot")));
    appConfigForm.setCombkot(Boolean.valueOf(config.getProperty("general.combinedkot")));
    appConfigForm.setBtncustomer(Boolean.valueOf(config.getProperty("button.customer")));
    appConfigForm.setUserselect(Boolean.valueOf(config.getProperty("general.userselect")));
    appConfigForm.setKitchenOrderScreen(Boolean.valueOf(config.getProperty("general.kitchenOrderScreen")));
    appConfigForm.setTariffincluded(Boolean.valueOf(config.getProperty("ticket.tariffincluded")));
    appConfigForm.setProdImage(Boolean.valueOf(config.getProperty("general.productimage")));
    appConfigForm.setMinFractionDigits(config.getProperty("general.minfractiondigits"));
    appConfigForm.setKotReason(config.getProperty("general.kotreason"));

    // The part up to ':' is the printer type, and the part up to the next ',' is the mode. For
    // type "printer", the third field only sets the receipt flag, true when it reads "receipt".
    // For any other type, the third field is kept as the port.
    StringParser p = new StringParser(config.getProperty("machine.printer"));
    String sparam = p.nextToken(':');
    appConfigForm.setPrinter1(sparam);
    appConfigForm.setMode1(p.nextToken(','));
    if("printer".equals(sparam)) {
      appConfigForm.setReceipt1("receipt".equals(p.nextToken(',')));
    } else {
      appConfigForm.setPort1(p.nextToken(','));
    }
    // Slots 2 to 7 repeat the same parse, each from its own machine.printer.N key and into its own
    // numbered form fields.
    p = new StringParser(config.getProperty("machine.printer.2"));
    sparam = p.nextToken(':');
    appConfigForm.setPrinter2(sparam);
    appConfigForm.setMode2(p.nextToken(','));
    if("printer".equals(sparam)) {
      appConfigForm.setReceipt2("receipt".equals(p.nextToken(',')));
    } else {
      appConfigForm.setPort2(p.nextToken(','));
    }
    p = new StringParser(config.getProperty("machine.printer.3"));
    sparam = p.nextToken(':');
    appConfigForm.setPrinter3(sparam);
    appConfigForm.setMode3(p.nextToken(','));
    if("printer".equals(sparam)) {
      appConfigForm.setReceipt3("receipt".equals(p.nextToken(',')));
    } else {
      appConfigForm.setPort3(p.nextToken(','));
    }
    p = new StringParser(config.getProperty("machine.printer.4"));
    sparam = p.nextToken(':');
    appConfigForm.setPrinter4(sparam);
    appConfigForm.setMode4(p.nextToken(','));
    if("printer".equals(sparam)) {
      appConfigForm.setReceipt4("receipt".equals(p.nextToken(',')));
    } else {
      appConfigForm.setPort4(p.nextToken(','));
    }
    p = new StringParser(config.getProperty("machine.printer.5"));
    sparam = p.nextToken(':');
    appConfigForm.setPrinter5(sparam);
    appConfigForm.setMode5(p.nextToken(','));
    if("printer".equals(sparam)) {
      appConfigForm.setReceipt5("receipt".equals(p.nextToken(',')));
    } else {
      appConfigForm.setPort5(p.nextToken(','));
    }
    p = new StringParser(config.getProperty("machine.printer.6"));
    sparam = p.nextToken(':');
    appConfigForm.setPrinter6(sparam);
    appConfigForm.setMode6(p.nextToken(','));
    if("printer".equals(sparam)) {
      appConfigForm.setReceipt6("receipt".equals(p.nextToken(',')));
    } else {
      appConfigForm.setPort6(p.nextToken(','));
    }
    p = new StringParser(config.getProperty("machine.printer.7"));
    sparam = p.nextToken(':');
    appConfigForm.setPrinter7(sparam);
    appConfigForm.setMode7(p.nextToken(','));
    if("printer".equals(sparam)) {
      appConfigForm.setReceipt7("receipt".equals(p.nextToken(',')));
    } else {
      appConfigForm.setPort7(p.nextToken(','));
    }
    // The cast requires findAllFloors to return an ArrayList. A blank-valued "--Floor--" entry is
    // inserted at index 0 so that no floor can be selected.
    RestaurantManager manager = new RestaurantManager();
    List<Floor> sFloors = (ArrayList) manager.findAllFloors();
    sFloors.add(0, new Floor("", "--Floor--"));

    // Each comma-separated entry of general.deliverymodes becomes an option whose value and label
    // are the same. For example, "Dine,Take" gives two options after the blank placeholder. The
    // property must be set, because split is called on it directly.
    List<FloorsInfo> sDeliveryModes = new ArrayList<FloorsInfo>();
    sDeliveryModes.add(new FloorsInfo("", "--Delivery--"));
    String[] delmodes = appConfigForm.getDeliverymodes().split(",");
    for(String delmode : delmodes) {
      sDeliveryModes.add(new FloorsInfo(delmode, delmode));
    }
    
    // The last category returned is dropped from the list. This needs at least one category, since
    // remove(-1) would throw.
    List<CategoryInfo> categories = manager.findAllCategories(null);
    categories.remove(categories.size()-1);

    // Each option value is the number of fraction digits, paired with its display pattern, for
    // example "2" with "#0.00".
    List<FloorsInfo> sNumFormats = new ArrayList<FloorsInfo>();
    sNumFormats.add(new FloorsInfo("1", "#0.0"));
    sNumFormats.add(new FloorsInfo("2", "#0.00"));
    sNumFormats.add(new FloorsInfo("3", "#0.000"));

    // These values match the printer types parsed above. The empty value means the slot has no
    // printer.
    List<FloorsInfo> sPrinters = new ArrayList<FloorsInfo>();
    sPrinters.add(new FloorsInfo("", "Not defined"));
    sPrinters.add(new FloorsInfo("printer", "printer"));
    sPrinters.add(new FloorsInfo("epson", "epson"));
    sPrinters.add(new FloorsInfo("arabic864", "arabic864"));
    sPrinters.add(new FloorsInfo("tmu220", "tmu220"));
    sPrinters.add(new FloorsInfo("star", "star"));
    sPrinters.add(new FloorsInfo("ithaca", "ithaca"));
    sPrinters.add(new FloorsInfo("surepos", "surepos"));

    List<FloorsInfo> sModes = new ArrayList<FloorsInfo>();
    sModes.add(new FloorsInfo("", "--Select--"));
    sModes.add(new FloorsInfo("serial", "serial"));
    sModes.add(new FloorsInfo("file", "file"));
    sModes.add(new FloorsInfo("usb", "usb"));
    sModes.add(new FloorsInfo("network", "network"));

    // Null flavor and attributes list all print services visible to this JVM. Each service name
    // serves as both the value and the label.
    PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
    List<FloorsInfo> sPrintServices = new ArrayList<FloorsInfo>();
    sPrintServices.add(new FloorsInfo("", "--Select--"));
    for(PrintService printer : printServices) {
      sPrintServices.add(new FloorsInfo(printer.getName(), printer.getName()));
    }

    // These attribute names are the keys the view reads to fill its lists.
    request.setAttribute("floors", sFloors);
    request.setAttribute("delmodes", sDeliveryModes);
    request.setAttribute("categories", categories);
    request.setAttribute("numformats", sNumFormats);
    request.setAttribute("printers", sPrinters);
    request.setAttribute("modes", sModes);
    request.setAttribute("printServices", sPrintServices);
    request.setAttribute("appConfigForm", appConfigForm);
    request.setAttribute("place", appConfigForm.getPlace());
    request.setAttribute("isResv2", PropertyUtils.getInstance().isResv2());
    return mapping.findForward(SUCCESS);
  }
}
