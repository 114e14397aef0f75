/*
 * Talks to the central branch SOAP web service on behalf of this branch. The constructor reads the
 * endpoint URL, timeouts and a caller ID mode from stored properties. If that fails, url stays
 * null and execute, getCalleridInfoList and execCalleridCallStatusUpdate do nothing. Each of those
 * three builds a fresh port from url plus "?wsdl", turns on session maintenance, adds a MAC
 * header, calls init for the branch and normally finishes with logoutUser. execute pushes local
 * master data up, getCalleridInfoList pulls caller ID records down and reports which were stored,
 * and execCalleridCallStatusUpdate sends one call's status and, in one case, its shared ticket.
 */
package com.telvozo.sync;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.gui.WaitDialog;
import com.telvozo.data.loader.ImageUtils;
import com.telvozo.format.Formats;
import com.telvozo.pos.centralbranchws.CalleridInfoSync;
import com.telvozo.pos.centralbranchws.CategorySync;
import com.telvozo.pos.centralbranchws.CentralBranchWS;
import com.telvozo.pos.centralbranchws.CentralBranchWS_Service;
import com.telvozo.pos.centralbranchws.LocationSync;
import com.telvozo.pos.centralbranchws.MaterialSync;
import com.telvozo.pos.centralbranchws.ProductSync;
import com.telvozo.pos.centralbranchws.ReceiptNoteSync;
import com.telvozo.pos.centralbranchws.TaxSync;
import com.telvozo.pos.centralbranchws.Ticket;
import com.telvozo.pos.centralbranchws.TicketLine;
import com.telvozo.pos.centralbranchws.UomSync;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.ProcessAction;
import com.telvozo.pos.sales.DataLogicReceipts;
import com.telvozo.pos.sales.JPanelButtons;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.LicenseValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

public class CentralBranchCallerIDWC implements ProcessAction {

    private DataLogicSystem dlsystem;
    private DataLogicIntegrationCB dlintegration;
    private DataLogicSales dlSales;
    private DataLogicReceipts dlReceipts;
    /**
     * Trimmed endpoint address, or null when init failed; the three service methods test it before
     * doing anything.
     */
    private String url;
    /**
     * True while execute or getCalleridInfoList is using the service. execute refuses to start
     * while it is set, and both methods clear it in their finally blocks.
     */
    private boolean exec;
    /**
     * Integer from the calleridsync property of the Ticket.Buttons panel. It is passed unchanged
     * to every caller ID call on the service and to syncCalleridInfo, and the value 0 enables the
     * shared ticket upload.
     */
    private int delMode;

    /**
     * Stores the data layers, then runs init. Only BasicException is caught there, and it leaves
     * url null, so the object is built but inert.
     */
    public CentralBranchCallerIDWC(DataLogicSystem dlsystem, DataLogicIntegrationCB dlintegration, DataLogicSales dlSales, DataLogicReceipts dlReceipts) {
        this.dlsystem = dlsystem;
        this.dlintegration = dlintegration;
        this.dlSales = dlSales;
        this.dlReceipts = dlReceipts;
        try {
            init();
        } catch (BasicException ex) {
            url = null;
        }
    }

    /**
     * Loads the application properties resource. Missing properties, or a missing or empty
     * url_centralbranchws entry, throw BasicException.
     */
    private void init() throws BasicException {
        // gets the service endpoint url from properties
        Properties prop = dlsystem.getResourceAsProperties(AppLocal.APP_ID + ".properties");
        if (prop == null) {
            // properties do not exist 
            throw new BasicException(AppLocal.getIntString("message.propsnotdefined"));
        } else {
            url = prop.getProperty("url_centralbranchws");
            if (url == null || url.equals("")) {
                // url not defined
                throw new BasicException(AppLocal.getIntString("message.urlnotdefined"));
            } else {
                url = url.trim();
            }
            // Sets the default timeout to 30 seconds
            System.setProperty("sun.net.client.defaultConnectTimeout", "30000");

            // Set default Web Service Request Timeout
            int reqTmt = Integer.parseInt(prop.getProperty("ws.request.timeout", "0"));
            if (reqTmt > 0) {
                reqTmt = 60000 * reqTmt; // In minutes
                System.setProperty("sun.net.client.defaultReadTimeout", Integer.toString(reqTmt));
            }

            JPanelButtons btnPanel = new JPanelButtons(dlsystem, "Ticket.Buttons");
            // A non-numeric calleridsync value makes parseInt throw NumberFormatException, which
            // also escapes the constructor.
            this.delMode = Integer.parseInt(btnPanel.getProperty("calleridsync"));
        }
    }

    /**
     * Lets callers see whether a sync started by execute or getCalleridInfoList is still running.
     */
    public boolean isExec() {
        return this.exec;
    }

    /**
     * Uploads local changes table by table, each only when its list is non-empty, and passes what
     * the service returns to execTableStatusUpdate together with the matching table name. Returns
     * null when url is null, a sync is already running, or init is refused; otherwise it returns a
     * success or danger message.
     */
    @Override
    public MessageInf execute() {
        CentralBranchWS centralbranchWS = null;
        if (url != null && !exec) {
            try {
                // The wait dialog is hidden again on every return path below, including both catch
                // blocks.
                WaitDialog.getInstance().showDialog();
                // A malformed url fails here, before any port exists, and is reported with the
                // service exception message.
                URL wsdlURL = new URL(url + "?wsdl");
                centralbranchWS = (new CentralBranchWS_Service(wsdlURL)).getPort(CentralBranchWS.class);

                Map<String, Object> requestContext = ((BindingProvider) centralbranchWS).getRequestContext();
                // Session maintenance keeps the session opened by init for the later calls and for
                // logoutUser.
                requestContext.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

                Map<String, List<String>> headers = new HashMap<String, List<String>>();
                // Every request carries an HTTP header named MAC holding the file license key.
                headers.put("MAC", Collections.singletonList(LicenseValidator.getInstance().getFileLicenseKey()));
                requestContext.put(MessageContext.HTTP_REQUEST_HEADERS, headers);

                // Set only once the port is ready. The finally block resets it on every exit,
                // including the early null return.
                exec = true;

                // If the service refuses init for this branch, the method returns null with no
                // message.
                if (!centralbranchWS.init(dlintegration.getBranch(), true)) {
                    WaitDialog.getInstance().hideDialog();
                    return null;
                }

                List<LocationSync> locations = dlintegration.getLocationsList();
                if (locations != null && !locations.isEmpty()) {
                    dlintegration.execTableStatusUpdate(centralbranchWS.syncLocations(locations), "LOCATIONS");
                }

                // Update the UOMs on the database
                List<UomSync> uoms = dlintegration.getUomsList();
                if (uoms != null && !uoms.isEmpty()) {
                    dlintegration.execTableStatusUpdate(centralbranchWS.syncUoms(uoms), "UNITS");
                }

                // Update the Tax Customer Categories
                List<CategorySync> taxcustcatlist = dlintegration.getTaxCustCategoriesList();
                if (taxcustcatlist != null && !taxcustcatlist.isEmpty()) {
                    dlintegration.execTableStatusUpdate(centralbranchWS.syncTaxCustCategories(taxcustcatlist), "TAXCUSTCATEGORIES");
                }

                // Update the Tax Categories
                List<CategorySync> taxcatlist = dlintegration.getTaxCategoriesList();
                if (taxcatlist != null && !taxcatlist.isEmpty()) {
                    dlintegration.execTableStatusUpdate(centralbranchWS.syncTaxCategories(taxcatlist), "TAXCATEGORIES");
                }

                // Update the Taxes
                List<TaxSync> taxlist = dlintegration.getTaxesList();
                if (taxlist != null && !taxlist.isEmpty()) {
                    dlintegration.execTableStatusUpdate(centralbranchWS.syncTaxes(taxlist), "TAXES");
                }

                // Update the Brands
                List<CategorySync> brands = dlintegration.getBrandsList();
                if (brands != null && !brands.isEmpty()) {
                    dlintegration.execTableStatusUpdate(centralbranchWS.syncBrands(brands), "BRANDS");
                }

                // Update the Categories
                List<CategorySync> categories = dlintegration.getCategoriesList();
                if (categories != null && !categories.isEmpty()) {
                    dlintegration.execTableStatusUpdate(centralbranchWS.syncCategories(categories), "CATEGORIES");
                }

                // Update the Receipt Notes
                List<ReceiptNoteSync> recNotes = dlintegration.getReceiptNotesList();
                if (recNotes != null && !recNotes.isEmpty()) {
                    dlintegration.execTableStatusUpdate(centralbranchWS.syncReceiptNotes(recNotes), "RECEIPTNOTES");
                }

                // Update the Products
                List prodsuccesslist = new ArrayList();

                // Products are fetched in two batches, getProductsList(true) then
                // getProductsList(false), and merged into one upload.
                List<ProductSync> products = dlintegration.getProductsList(true);
                products.addAll(dlintegration.getProductsList(false));
                if (!products.isEmpty()) {
                    prodsuccesslist.addAll(centralbranchWS.syncProducts(products));
                }

                // Update the Materials
                List<MaterialSync> mats = dlintegration.getMaterialsList();
                if (mats != null && !mats.isEmpty()) {
                    // syncMaterials returns the identifiers that failed, and each one found among
                    // the accepted products is removed. For example, accepted products [A, B] and
                    // material failures [B] leave only A to be marked.
                    List<String> faillist = centralbranchWS.syncMaterials(mats);
                    for (String s : faillist) {
                        if (prodsuccesslist.contains(s)) {
                            prodsuccesslist.remove(s);
                        }
                    }
                }

                // The PRODUCTS status is updated only when at least one product survives the
                // material check.
                if (!prodsuccesslist.isEmpty()) {
                    dlintegration.execTableStatusUpdate(prodsuccesslist, "PRODUCTS");
                }

                centralbranchWS.logoutUser();
                WaitDialog.getInstance().hideDialog();
                return new MessageInf(MessageInf.SGN_SUCCESS, AppLocal.getIntString("message.syncproductsok"));
            } catch (MalformedURLException ex) {
                WaitDialog.getInstance().hideDialog();
                return new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.serviceexception"), ex);
            } catch (Exception ex) {
                if (centralbranchWS != null) {
                    centralbranchWS.logoutUser();
                }
                WaitDialog.getInstance().hideDialog();
                return new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.remoteexception"), ex);
            } finally {
                exec = false;
            }
        }
        return null;
    }

    /**
     * Fetches caller ID records for delMode, stores each one locally through syncCalleridInfo,
     * then tells the service which IDs were stored. It returns every fetched record, not only the
     * stored ones, and returns null when url is null, init is refused, or an exception escapes the
     * loop.
     */
    public List<CalleridInfoSync> getCalleridInfoList() {
        CentralBranchWS centralbranchWS = null;
        if (url != null) {
            try {
                URL wsdlURL = new URL(url + "?wsdl");
                centralbranchWS = (new CentralBranchWS_Service(wsdlURL)).getPort(CentralBranchWS.class);

                Map<String, Object> requestContext = ((BindingProvider) centralbranchWS).getRequestContext();
                requestContext.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

                Map<String, List<String>> headers = new HashMap<String, List<String>>();
                headers.put("MAC", Collections.singletonList(LicenseValidator.getInstance().getFileLicenseKey()));
                requestContext.put(MessageContext.HTTP_REQUEST_HEADERS, headers);

                // Shares the exec flag with execute, so execute returns null while this runs; the
                // flag is cleared in finally.
                exec = true;

                if (!centralbranchWS.init(dlintegration.getBranch(), true)) {
                    return null;
                }

                List<CalleridInfoSync> cids = centralbranchWS.getCalleridInfoList(this.delMode);

                //sends back a list of callerids that have been saved/deleted to db
                if (cids != null) {
                    List successlist = new ArrayList();
                    for (CalleridInfoSync c : cids) {
                        try {
                            // A positive result counts as stored. Zero, a negative result or an
                            // exception (which is printed and skipped) leaves the ID out of the
                            // list sent back.
                            int res = dlintegration.syncCalleridInfo(c, dlSales, this.delMode);
                            if (res > 0) {
                                successlist.add(c.getId());
                            }
                        } catch (Exception e) {
                            System.out.println("Error:" + e.toString());
                        }
                    }
                    // Sent whenever the service returned a list, even if no record was stored.
                    centralbranchWS.execCalleridStatusUpdate(successlist, this.delMode);
                }
                centralbranchWS.logoutUser();
                return cids;
            } catch (Exception ex) {
                if (centralbranchWS != null) {
                    centralbranchWS.logoutUser();
                }
            } finally {
                exec = false;
            }
        }
        return null;
    }

    /**
     * Reports the status of one call. All errors are swallowed after a logout attempt, and nothing
     * is returned to the caller. It never touches the exec flag, so it can run while a sync is in
     * progress.
     */
    public void execCalleridCallStatusUpdate(String id, int status) {
        CentralBranchWS centralbranchWS = null;
        if (url != null) {
            try {

                URL wsdlURL = new URL(url + "?wsdl");
                centralbranchWS = (new CentralBranchWS_Service(wsdlURL)).getPort(CentralBranchWS.class);

                Map<String, Object> requestContext = ((BindingProvider) centralbranchWS).getRequestContext();
                requestContext.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

                Map<String, List<String>> headers = new HashMap<String, List<String>>();
                headers.put("MAC", Collections.singletonList(LicenseValidator.getInstance().getFileLicenseKey()));
                requestContext.put(MessageContext.HTTP_REQUEST_HEADERS, headers);

                if (centralbranchWS.init(dlintegration.getBranch(), true)) {
                    centralbranchWS.execCalleridCallStatusUpdate(id, status, this.delMode);
                    // Only when delMode is 0 and status is 3 is the shared ticket with the same id
                    // copied into the service's Ticket type and uploaded. If no such shared ticket
                    // exists, only the status is sent.
                    if (this.delMode == 0 && status == 3) {
                        // Send the shared ticket of the call to the central server
                        TicketInfo ticket = dlReceipts.getSharedTicket(id);
                        if (ticket != null) {
                            Ticket t = new Ticket();
                            t.setId(ticket.getId());
                            t.setTicketType(ticket.getTicketType());
                            t.setTicketId(ticket.getTicketId());
                            // The date is sent as a string in Formats.SIMPLEDATETIME, and the
                            // properties are serialised with ImageUtils.writeProperties, so the
                            // service receives text for both.
                            t.setDate(Formats.SIMPLEDATETIME.formatValue(ticket.getDate()));
                            t.setAttributes(ImageUtils.writeProperties(ticket.getProperties()));
                            t.setCustomer(ticket.getCustomerId());

                            // Built lines are added to the list returned by t.getLines(); there is
                            // no setter call.
                            List<TicketLine> wsticketline = t.getLines();
                            TicketLine l;
                            for (TicketLineInfo ticketline : ticket.getLines()) {
                                l = new TicketLine();
                                l.setProduct(ticketline.getProductID());
                                l.setAttsetinstid(ticketline.getProductAttSetInstId());
                                l.setMultiply(ticketline.getMultiply());
                                l.setPrice(ticketline.getPrice());
                                l.setPricesell(ticketline.getPricesell());
                                l.setPricebuy(ticketline.getPricebuy());
                                l.setDiscount(ticketline.getDiscount());
                                l.setUnit(ticketline.getUnit());
                                l.setBatch(ticketline.getBatch());
                                l.setNotes(ticketline.getProductNotes());
                                // Every line needs a TaxInfo. Otherwise the resulting exception is
                                // swallowed by the catch block, and neither the ticket nor the
                                // logout after a successful init goes through this path.
                                TaxInfo tax = ticketline.getTaxInfo();
                                l.setTaxId(tax.getId());
                                l.setTaxName(tax.getName());
                                l.setTaxCat(tax.getTaxCategoryID());
                                l.setTaxCustCat(tax.getTaxCustCategoryID());
                                l.setTaxParent(tax.getParentID());
                                l.setTaxRate(tax.getRate());
                                l.setTaxCascade(tax.isCascade());
                                l.setTaxOrder(tax.getOrder());
                                l.setAttributes(ImageUtils.writeProperties(ticketline.getProperties()));
                                wsticketline.add(l);
                            }
                            // Uploaded after the status update, within the same session.
                            centralbranchWS.syncSharedTicket(id, t);
                        }
                    }
                    // Reached only after a successful init; a refused init skips the logout.
                    centralbranchWS.logoutUser();
                }
            } catch (Exception ex) {
                if (centralbranchWS != null) {
                    centralbranchWS.logoutUser();
                }
            }
        }
    }
}
