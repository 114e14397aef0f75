/*
 * Synchronises this branch's local database with a central SOAP service, in both directions, as a
 * ProcessAction. The constructor reads the application's properties resource to get the service
 * URL, timeouts and options. execute opens a JAX-WS port and registers the branch with init. If
 * the server accepts the branch, it uploads pending local master data and then transactions,
 * recording the ids the server returns through dlIntegration.execTableStatusUpdate. In manual mode
 * execute returns a summary after the upload. In automatic mode it goes on to download central
 * changes, apply them locally, and report the applied ids back through the service's own
 * execTableStatusUpdate.
 */
package com.telvozo.sync;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.gui.WaitDialog;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.ImageUtils;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadInteger;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.format.Formats;
import com.telvozo.pos.accounts.ReceiptLine;
import com.telvozo.pos.branchcentralws.AccountHeadSync;
import com.telvozo.pos.branchcentralws.AlterUomSync;
import com.telvozo.pos.branchcentralws.BPartnerSync;
import com.telvozo.pos.branchcentralws.BranchCentralWS;
import com.telvozo.pos.branchcentralws.BranchCentralWS_Service;
import com.telvozo.pos.branchcentralws.CancelKOT;
import com.telvozo.pos.branchcentralws.CategorySync;
import com.telvozo.pos.branchcentralws.ClosedCashSync;
import com.telvozo.pos.branchcentralws.ExpenseSync;
import com.telvozo.pos.branchcentralws.LocationSync;
import com.telvozo.pos.branchcentralws.MaterialSync;
import com.telvozo.pos.branchcentralws.ObjectArray;
import com.telvozo.pos.branchcentralws.PaymentLine;
import com.telvozo.pos.branchcentralws.ProductSync;
import com.telvozo.pos.branchcentralws.PurchaseLineSync;
import com.telvozo.pos.branchcentralws.PurchaseSync;
import com.telvozo.pos.branchcentralws.ResourceSync;
import com.telvozo.pos.branchcentralws.RoleSync;
import com.telvozo.pos.branchcentralws.ScheduleSync;
import com.telvozo.pos.branchcentralws.StockDiarySync;
import com.telvozo.pos.branchcentralws.SubScheduleSync;
import com.telvozo.pos.branchcentralws.TaxSync;
import com.telvozo.pos.branchcentralws.Ticket;
import com.telvozo.pos.branchcentralws.TicketLine;
import com.telvozo.pos.branchcentralws.UomSync;
import com.telvozo.pos.branchcentralws.UserSync;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.forms.ProcessAction;
import com.telvozo.pos.inventory.InventoryLine;
import com.telvozo.pos.inventory.InventoryRecord;
import com.telvozo.pos.inventory.LocationInfo;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.payment.PaymentInfoTicket;
import com.telvozo.pos.sales.JPanelButtons;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.suppliers.SupplierInfoExt;
import com.telvozo.pos.ticket.FindStockDiaryInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.LicenseValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

/**
 * Holds configuration read once at construction; every later execute call reuses the same URL,
 * options, TaxesLogic and button panel, so property changes reach this instance only through a new
 * object.
 */
public class BranchCentralWC implements ProcessAction {

    /**
     * Supplies the properties and Ticket.Buttons resources, the per-department accounts settings
     * used when deleting or saving purchases, and the resource cache reset after resources are
     * downloaded.
     */
    private DataLogicSystem dlSystem;
    /**
     * Local sales data access: product insert/update sentences, stock diary delete/insert/log
     * sentences, unit-of-measure stock lookups, and purchase and purchase order load, delete and
     * save.
     */
    private DataLogicSales dlSales;
    /**
     * Reads the rows waiting to be uploaded, records upload results per table, and applies
     * downloaded rows one by one; in the download loops a return above zero is taken as applied.
     * It also stores the record limit set in init.
     */
    private DataLogicIntegration dlIntegration;
    private AppView app;
    /**
     * Service endpoint; while null, execute does nothing and returns null. It stays null when init
     * throws, or in automatic mode when the properties resource or its url_branchcentralws entry
     * is missing.
     */
    private String url;
    /**
     * Chooses between automatic and manual runs. Manual runs show a wait dialog, log the current
     * user in, and stop after the upload with a summary message; automatic runs skip the UI and
     * also download.
     */
    private boolean autoSync;
    /**
     * True from just after the port is built until the finally block of execute, so isExec reports
     * a run in progress; it is still false while the WSDL is being fetched.
     */
    private boolean exec;
    /**
     * Created once in init from the local tax list and used only to recompute taxes on downloaded
     * purchases whose record type is below 2.
     */
    private TaxesLogic taxeslogic;
    /**
     * Ticket.Buttons configuration; only its materialsincluded property is read, as the flag
     * passed to syncTickets.
     */
    private JPanelButtons btnPanel;
    /**
     * From ws.syncChild; when true, execute calls the service's syncChild once, after master data
     * and account heads are uploaded and before stock and transaction uploads.
     */
    private boolean syncChild;
    
    /**
     * autoSync must be worked out before init runs, because init decides from it whether missing
     * configuration is an error. Any BasicException from init leaves the object built but with
     * syncing disabled.
     */
    public BranchCentralWC(DataLogicSystem dlsystem, DataLogicSales dlSales, DataLogicIntegration dlIntegration, AppView app) {

        this.dlSystem = dlsystem;
        this.dlSales = dlSales;
        this.dlIntegration = dlIntegration;
        this.app = app;
        
        // True only when db.autosync is exactly "true"; a missing property, "TRUE" or "yes" all
        // give manual mode.
        autoSync = "true".equals(app.getProperties().getProperty("db.autosync")) ? true : false;

        try {
            init();
        } catch (BasicException ex) {
            // Covers a missing properties resource or URL in manual mode and any BasicException
            // from the tax list or button panel; the message is dropped and execute then returns
            // null without contacting anything.
            url = null;
        }
    }

    /**
     * Loads the AppLocal.APP_ID + ".properties" resource. With no properties or no URL, manual
     * mode throws and automatic mode returns quietly with url unset. Only when a URL is present
     * does it set the network timeouts, record limit, tax logic and button panel, so these stay
     * null whenever url is null.
     */
    private void init() throws BasicException {
        
        Properties prop = dlSystem.getResourceAsProperties(AppLocal.APP_ID+".properties");
        
        // An empty property set is treated the same as no configuration.
        if (prop.isEmpty()){
            if (!autoSync)
                throw new BasicException(AppLocal.getIntString("message.propsnotdefined"));
        } else {
            url = prop.getProperty("url_branchcentralws");
            // A blank entry is treated like a missing one, but only the exact empty string; a
            // value made only of spaces passes this check and is trimmed to "" below.
            if (url == null || url.equals("")){
                if (!autoSync)
                    throw new BasicException(AppLocal.getIntString("message.urlnotdefined"));
            } else {
                // Trimmed because "?wsdl" is appended directly to this value in execute, and stray
                // spaces would become part of the URL.
                url = url.trim();
                // Boolean.valueOf is true only for "true" in any letter case; null or any other
                // text gives false.
                syncChild = Boolean.valueOf(prop.getProperty("ws.syncChild"));
                // Sets the JVM-wide default connect timeout to 30000 milliseconds (30 seconds); as
                // a system property it applies to the whole process, not only to this service.
                System.setProperty("sun.net.client.defaultConnectTimeout", "30000");
                // ws.request.timeout is in minutes. The default "0", or any negative value, leaves
                // the read timeout property untouched. A non-numeric value throws
                // NumberFormatException, which is not a BasicException, so it escapes the
                // constructor's catch.
                int reqTmt = Integer.parseInt(prop.getProperty("ws.request.timeout", "0"));
                if (reqTmt > 0){
                    // Converts minutes to milliseconds: 5 becomes 300000. The product is an int,
                    // so any value above 35791 minutes wraps past Integer.MAX_VALUE (35792 × 60000
                    // = 2147520000).
                    reqTmt*=60000;//minutes to milliseconds
                    System.setProperty("sun.net.client.defaultReadTimeout", Integer.toString(reqTmt));
                }
                // Passed as text with a default of "100"; execute later copies
                // dlIntegration.getRecLimit() into the branch record sent to init.
                dlIntegration.setRecLimit(prop.getProperty("ws.recordlimit", "100"));
                // Built from the tax list as it stands now; taxes downloaded later by execute are
                // not loaded into this TaxesLogic.
                taxeslogic = new TaxesLogic(dlSales.getTaxList().list());
                // Reads the Ticket.Buttons resource once; execute later asks it only for
                // materialsincluded.
                btnPanel = new JPanelButtons(dlSystem, "Ticket.Buttons");
            }  
        }
        
    }

    /**
     * Lets callers see whether an execute call is currently between building the port and its
     * finally block.
     */
    public boolean isExec() {
        return exec;
    }
    
    /**
     * Runs one sync session. It returns null when url is null, when init rejects the branch, after
     * an automatic run, and on errors in automatic mode. In manual mode it returns a summary
     * message after the upload, or an error message. Each step only reads and writes through the
     * port, dlIntegration and dlSales, so steps earlier in the order have already taken effect
     * when a later step throws.
     */
    @Override
    public MessageInf execute() {

        // Ids of uploaded tickets. It first holds the local ids with status 0, which are marked
        // "-1". It is then replaced by the server's returned ids and used for the summary counts.
        List<String> ticketsuccesslist = new ArrayList<>();
        List<String> ordersuccesslist = new ArrayList<>();
        List<String> purchasesuccesslist = new ArrayList<>();
        // Stays empty unless stock diary rows are uploaded, in which case it holds the server's
        // returned ids; the summary message reports its size.
        List<String> stockdiarysuccesslist = new ArrayList<>();
        // Receipt ids from syncReciepts, extended by syncPayments ids and reduced by syncExpenses
        // ids, then recorded against RECEIPTS.
        List<String> recsuccesslist = new ArrayList<>();
        // Ids from syncAccountHeads. They are recorded against ACC_ACCOUNTHEADS only after every
        // id in accheadfailedlist has been removed, so a head whose user, expense account,
        // customer or supplier sync went wrong stays unrecorded.
        List<String> accheadsuccesslist = new ArrayList<>();
        // Collects the lists returned by syncUsers, syncExpenseAccounts, syncCustomers and
        // syncSuppliers; the code subtracts every entry from the account-head successes. Example:
        // heads [A, B, C] with customers returning [B] leaves A and C recorded.
        List<String> accheadfailedlist = new ArrayList<>();
        
        // Stays null until the port is built; the general catch uses this to decide whether a
        // logout call is possible.
        BranchCentralWS branchcentralWS = null;

        if (url != null) {
            try {
                
                // The dialog is shown only in manual mode, and every manual-mode exit below hides
                // it again.
                if (!autoSync)
                    WaitDialog.getInstance().showDialog();
                
                // The WSDL is fetched from the configured endpoint plus "?wsdl". A malformed
                // string throws MalformedURLException, which has its own catch below.
                URL wsdlURL = new URL(url + "?wsdl");
                // Building the service object reads the WSDL, so an unreachable server fails here
                // and goes to the general catch while branchcentralWS is still null, skipping
                // logout.
                branchcentralWS = new BranchCentralWS_Service(wsdlURL).getPort(BranchCentralWS.class);
                //keeps session
                Map<String,Object> requestContext = ((BindingProvider)branchcentralWS).getRequestContext();
                // With SESSION_MAINTAIN_PROPERTY true, the JAX-WS client keeps the HTTP session
                // cookie. Then init, loginUser, every sync call and logoutUser of this run reach
                // the same server session.
                requestContext.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
                Map<String,List<String>> headers = new HashMap<>();
                // Sends the license key from LicenseValidator in an HTTP header named "MAC" on
                // every request of this port.
                headers.put("MAC", Collections.singletonList(LicenseValidator.getInstance().getFileLicenseKey()));
                requestContext.put(MessageContext.HTTP_REQUEST_HEADERS, headers);

                // Set only once the port exists; the finally block clears it on every exit path,
                // including the returns.
                this.exec = true;
                // The properties are cast to AppConfig so the full configuration can be serialised
                // into the branch record and the host addresses read for loginUser.
                AppConfig config = (AppConfig)app.getProperties();
                LocationSync loc = dlIntegration.getBranch();
                // The branch's whole configuration is serialised with ImageUtils.writeSerializable
                // and sent along with the record limit, so the server sees both in the init call.
                loc.setConfig(ImageUtils.writeSerializable(config.getProperties()));
                loc.setRecLimit(dlIntegration.getRecLimit());
                // A false result skips both upload and download; the else branch only hides the
                // dialog, and execute returns null.
                if(branchcentralWS.init(loc,true)){
                    
                    // Upload pattern: read pending local rows, skip the call when the list is null
                    // or empty, send them, and record the ids the server returns against the named
                    // local table. Master tables go first, in this order, before any transaction
                    // that refers to them.
                    List<RoleSync> roles = dlIntegration.getRolesList();
                    if (roles != null && !roles.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncRoles(roles), "ROLES");
                    
                    // The user result goes into the failed list, so those ids are kept out of the
                    // ACC_ACCOUNTHEADS update below.
                    List<UserSync> users = dlIntegration.getUsersList();
                    if (users != null && !users.isEmpty())
                        accheadfailedlist.addAll(branchcentralWS.syncUsers(users));
                    
                    if (!autoSync){
                        // The credentials of the signed-in user are sent along with the local host
                        // address and host from the configuration; this happens after roles and
                        // users are uploaded.
                        AppUser user = app.getAppUserView().getUser();
                        branchcentralWS.loginUser(user.getName(), user.getPassword(),config.getLocalHostAddress(),config.getHost());
                    }
                    
                    List<ResourceSync> resources = dlIntegration.getResourcesList();
                    if (resources != null && !resources.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncResources(resources), "RESOURCES");
                    
                    List<LocationSync> depts = dlIntegration.getDepartmentsList();
                    if (depts != null && !depts.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncDepartments(depts), "ACC_DEPARTMENTS");
                    
                    List<ScheduleSync> schedules = dlIntegration.getSchedulesList();
                    if (schedules != null && !schedules.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncSchedules(schedules), "ACC_SCHEDULES");
                    
                    List<SubScheduleSync> subschedules = dlIntegration.getSubSchedulesList();
                    if (subschedules != null && !subschedules.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncSubSchedules(subschedules), "ACC_SUBSCHEDULES");
                    
                    // Unlike the tables above, account heads are not recorded at once, because
                    // customers and suppliers uploaded later can still reject some of them.
                    List<AccountHeadSync> accheads = dlIntegration.getAccountHeadsList();
                    if (accheads != null && !accheads.isEmpty())
                        accheadsuccesslist.addAll(branchcentralWS.syncAccountHeads(accheads));
                    
                    // The expense accounts result is treated as failures for account heads, like
                    // users, customers and suppliers.
                    List<CategorySync> expacc = dlIntegration.getExpenseAccountsList();
                    if (expacc != null && !expacc.isEmpty())
                        accheadfailedlist.addAll(branchcentralWS.syncExpenseAccounts(expacc));
                    
                    List<LocationSync> locations = dlIntegration.getLocationsList();
                    if (locations != null && !locations.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncLocations(locations), "LOCATIONS");
                    
                    List<UomSync> uoms = dlIntegration.getUomsList();
                    if (uoms != null && !uoms.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncUoms(uoms), "UNITS");
                    
                    List<CategorySync> taxcustcatlist = dlIntegration.getTaxCustCategoriesList();
                    if (taxcustcatlist != null && !taxcustcatlist.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncTaxCustCategories(taxcustcatlist), "TAXCUSTCATEGORIES");

                    List<CategorySync> taxcatlist = dlIntegration.getTaxCategoriesList();
                    if (taxcatlist != null && !taxcatlist.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncTaxCategories(taxcatlist), "TAXCATEGORIES");
                    
                    List<TaxSync> taxlist = dlIntegration.getTaxesList();
                    if (taxlist != null && !taxlist.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncTaxes(taxlist), "TAXES");

                    List<CategorySync> brands = dlIntegration.getBrandsList();
                    if (brands != null && !brands.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncBrands(brands), "BRANDS");

                    List<CategorySync> categories = dlIntegration.getCategoriesList();
                    if (categories != null && !categories.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncCategories(categories), "CATEGORIES");

                    // Product results wait here until materials are sent, so a product is recorded
                    // only if its materials also went through.
                    List<String> prodsuccesslist = new ArrayList<>();
                    // The two getProductsList calls are concatenated and sent in one syncProducts
                    // call. The first call must return a mutable, non-null list, because addAll is
                    // called on it without a null check.
                    List<ProductSync> products = dlIntegration.getProductsList(true);
                    products.addAll(dlIntegration.getProductsList(false));
                    if (!products.isEmpty())
                        prodsuccesslist.addAll(branchcentralWS.syncProducts(products));
                    
                    List<MaterialSync> mats = dlIntegration.getMaterialsList();
                    if (mats != null && !mats.isEmpty()){
                        // Every id in the returned list is removed from the product successes.
                        // Example: products [P1, P2] accepted and materials returning [P2] leaves
                        // only P1 recorded.
                        List<String> faillist = branchcentralWS.syncMaterials(mats);
                        for (String s : faillist){
                            if (prodsuccesslist.contains(s))
                                prodsuccesslist.remove(s);
                        }
                    }
                    
                    // Recorded only when something is left; a run where every product failed makes
                    // no update call for PRODUCTS.
                    if (!prodsuccesslist.isEmpty())
                        dlIntegration.execTableStatusUpdate(prodsuccesslist, "PRODUCTS");
       
                    List<BPartnerSync> customers = dlIntegration.getCustomersList();
                    if (customers != null && !customers.isEmpty())
                        accheadfailedlist.addAll(branchcentralWS.syncCustomers(customers));
                    
                    List<BPartnerSync> suppliers = dlIntegration.getSuppliersList();
                    if (suppliers != null && !suppliers.isEmpty())
                        accheadfailedlist.addAll(branchcentralWS.syncSuppliers(suppliers));
                    
                    // List.remove(Object) removes only the first matching entry, so an id returned
                    // twice by syncAccountHeads would keep one copy after a single failure.
                    for (String s : accheadfailedlist){
                        if (accheadsuccesslist.contains(s))
                            accheadsuccesslist.remove(s);
                    }
                    
                    if (!accheadsuccesslist.isEmpty())
                        dlIntegration.execTableStatusUpdate(accheadsuccesslist, "ACC_ACCOUNTHEADS");

                    // Triggered after master data and before stock and transaction uploads; its
                    // result is not used.
                    if (syncChild)
                        branchcentralWS.syncChild();
                    
                    // Deletions are sent before the new stock diary rows, each with its own
                    // delete-log table.
                    List<StockDiarySync> stockdiarydellist = dlIntegration.getStockDiaryDeleteList();
                    if (stockdiarydellist != null && !stockdiarydellist.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncStockDiaryDelete(stockdiarydellist), "STOCKDIARY_DELETE_LOG");
                    
                    List<StockDiarySync> stockdiarylist = dlIntegration.getStockDiary();  
                    if (stockdiarylist != null && !stockdiarylist.isEmpty()){
                        // The returned list replaces the empty start value, so the summary counts
                        // reflect what the server accepted.
                        stockdiarysuccesslist = branchcentralWS.syncStockDiary(stockdiarylist);
                        dlIntegration.execTableStatusUpdate(stockdiarysuccesslist, "STOCKDIARY");
                    }
                    
                    List<ClosedCashSync> cclist = dlIntegration.getClosedCash();
                    if (cclist != null && !cclist.isEmpty())
                        dlIntegration.execClosedCashUpdate(branchcentralWS.syncClosedCash(cclist));
                    
                    List<CancelKOT> cklist = dlIntegration.getCancelKOTList();
                    if (cklist != null && !cklist.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncCancelKOT(cklist), "CANCEL_KOT_LOG");
                    
                    // Deleted tickets are sent before new tickets, mirroring the stock diary
                    // order.
                    List<Ticket> ticketdellist = dlIntegration.getTicketsDelete();
                    if (ticketdellist != null && !ticketdellist.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncTicketsDelete(ticketdellist), "TICKETS_DELETE_LOG");   

                    // Each local TicketInfo is filled with its lines and payments and copied field
                    // by field into the generated Ticket type. Only tickets with status 0 are
                    // marked "-1" first. The server's returned ids are then recorded as sent.
                    List<TicketInfo> ticketlist = dlIntegration.getTickets();              
                    if (ticketlist != null && !ticketlist.isEmpty()){
                        List<Ticket> wsticketlist = new ArrayList<>();
                        //convert to web-object
                        for (TicketInfo ticket : ticketlist){

                            // Lines are loaded only for ticket types 0, 1 and 3; the second
                            // argument is false only for type 3. Every other type keeps whatever
                            // lines the TicketInfo already holds. Payments are loaded for every
                            // type.
                            if (ticket.getTicketType() < 2 || ticket.getTicketType() == 3)
                                ticket.setLines(dlIntegration.getTicketLines(ticket.getId(),ticket.getTicketType() != 3));
                            ticket.setPayments(dlIntegration.getTicketPayments(ticket.getId()));
                            
                            Ticket t = new Ticket();              
                            t.setId(ticket.getId());
                            t.setTicketType(ticket.getTicketType());
                            t.setTicketId(ticket.getTicketId());
                            // Dates travel as text in the SIMPLEDATETIME format, and the ticket
                            // properties are serialised with ImageUtils.writeProperties.
                            t.setDate(Formats.SIMPLEDATETIME.formatValue(ticket.getDate()));
                            t.setActiveCash(ticket.getActiveCash());
                            t.setAttributes(ImageUtils.writeProperties(ticket.getProperties()));
                            // The user and location are sent as ids only, so getUser() and
                            // getLocation() must be non-null for every ticket. A missing value
                            // throws, reaching the general catch and ending the run.
                            t.setUser(ticket.getUser().getId());
                            t.setWaiter(ticket.getWaiterId());
                            t.setPax(ticket.getPax());
                            t.setCustomer(ticket.getCustomerId());
                            t.setDept(ticket.getDept());
                            t.setCommission(ticket.getCommission());
                            t.setService(ticket.getService());
                            t.setTicketstatus(ticket.getTicketStatus());
                            t.setLocation(ticket.getLocation().getID());
                            t.setSoid(ticket.getSOId());
                            t.setTmpCustomer(ticket.getTmpCustomer());
                            t.setDelivery(ticket.getDelivery());
                            t.setPlace(ticket.getPlace());
                            t.setToken(ticket.getToken());
                            // The driver is optional; a ticket without one sends a null driver id.
                            t.setDriver(ticket.getDriver() == null ? null : ticket.getDriver().getId());
                            t.setPaid(ticket.getPaid());
                            t.setDriverPaid(ticket.getDriverPaid()); 
                            t.setRemark(ticket.getRemark());
                            t.setDebtPaid(ticket.getDebtPaid());
                            t.setRefundAmt(ticket.getRefundAmt());
                            t.setStatus(ticket.getStatus());
                            
                            // The generated Ticket's getLines returns the list held by the ticket,
                            // so the adds below fill the ticket directly.
                            List<TicketLine> wsticketline = t.getLines();
                            for (TicketLineInfo ticketline : ticket.getLines()){
                                TicketLine l = new TicketLine();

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

                                // The tax is sent as its full set of fields, not just its id, so
                                // the server gets rate, category, parent, cascade flag and order
                                // with each line.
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

                            List<PaymentLine> wspaymentline = t.getPayments();
                            for (PaymentInfo paymentline : ticket.getPayments()){
                                // Every payment must be a PaymentInfoTicket; any other subtype
                                // throws ClassCastException, which ends the whole run through the
                                // general catch.
                                PaymentInfoTicket pt = (PaymentInfoTicket) paymentline;
                                PaymentLine p = new PaymentLine();

                                p.setTotal(pt.getTotal());
                                p.setPayment(pt.getName());
                                p.setTrsnId(pt.getTransactionID());
                                p.setNotes(pt.getNotes());
                                // Voucher dates use the date-only SIMPLEDATE format, while ticket
                                // dates use SIMPLEDATETIME.
                                p.setVoucherDate(Formats.SIMPLEDATE.formatValue(pt.getVoucherDate()));
                                p.setAccountHead(pt.getAccountHead());
                                p.setMoney(pt.getMoney());

                                wspaymentline.add(p);
                            }
                            wsticketlist.add(t);
                            
                            // Only status 0 tickets are marked "-1" before upload. Tickets with
                            // other status values are still sent, but never marked "-1".
                            if (t.getStatus() == 0)
                                ticketsuccesslist.add(t.getId());
                        }

                        //updates the new status 'simulating'
                        dlIntegration.execTableStatusUpdate(ticketsuccesslist,"TICKETS", "-1");
                        // The server's reply replaces the local list. Tickets marked "-1" that the
                        // server does not return keep that status, because only the returned ids
                        // are recorded below. materialsincluded is false when the property is
                        // absent.
                        ticketsuccesslist = branchcentralWS.syncTickets(wsticketlist,Boolean.valueOf(btnPanel.getProperty("materialsincluded")));
                        dlIntegration.execTableStatusUpdate(ticketsuccesslist,"TICKETS");
                    }
                                        
                    // Orders follow the ticket pattern but always load their lines, load payments
                    // only for type 0, and add due date and order status. They omit ticket fields
                    // such as pax, commission, service, soid, token, driver and amounts.
                    List<TicketInfo> orderlist = dlIntegration.getOrders();  
                    if (orderlist != null && !orderlist.isEmpty()){
                        List<Ticket> wsorderlist = new ArrayList<>();
                        //convert to web-object
                        for (TicketInfo ticket : orderlist){

                            ticket.setLines(dlIntegration.getOrderLines(ticket.getId()));
                            if (ticket.getTicketType() == 0)
                                ticket.setPayments(dlIntegration.getTicketPayments(ticket.getId()));
                            
                            Ticket t = new Ticket();              
                            t.setId(ticket.getId());
                            t.setTicketType(ticket.getTicketType());
                            t.setTicketId(ticket.getTicketId());
                            t.setDate(Formats.SIMPLEDATETIME.formatValue(ticket.getDate()));
                            t.setActiveCash(ticket.getActiveCash());
                            t.setAttributes(ImageUtils.writeProperties(ticket.getProperties()));
                            t.setUser(ticket.getUser().getId());
                            t.setWaiter(ticket.getWaiterId());
                            t.setCustomer(ticket.getCustomerId());
                            t.setDept(ticket.getDept());
                            t.setLocation(ticket.getLocation().getID());
                            t.setTmpCustomer(ticket.getTmpCustomer());
                            // The due date is formatted with SIMPLEDATETIME like the order date.
                            t.setDueDate(Formats.SIMPLEDATETIME.formatValue(ticket.getDueDate()));
                            t.setDelivery(ticket.getDelivery());
                            t.setPlace(ticket.getPlace());
                            t.setRemark(ticket.getRemark());
                            t.setOrderStatus(ticket.getOrderStatus());
                            t.setStatus(ticket.getStatus());
                            
                            List<TicketLine> wsticketline = t.getLines();
                            for (TicketLineInfo ticketline : ticket.getLines()){
                                TicketLine l = new TicketLine();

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

                            List<PaymentLine> wspaymentline = t.getPayments();
                            for (PaymentInfo paymentline : ticket.getPayments()){
                                PaymentInfoTicket pt = (PaymentInfoTicket) paymentline;
                                PaymentLine p = new PaymentLine();

                                p.setTotal(pt.getTotal());
                                p.setPayment(pt.getName());
                                p.setTrsnId(pt.getTransactionID());
                                p.setNotes(pt.getNotes());
                                p.setVoucherDate(Formats.SIMPLEDATE.formatValue(pt.getVoucherDate()));
                                p.setAccountHead(pt.getAccountHead());
                                p.setMoney(pt.getMoney());

                                wspaymentline.add(p);
                            }
                            wsorderlist.add(t);
                            
                            if (t.getStatus() == 0)
                                ordersuccesslist.add(t.getId());
                        }

                        //updates the new status 'simulating'
                        dlIntegration.execTableStatusUpdate(ordersuccesslist,"SALES_ORDERS", "-1");
                        // As with tickets, status 0 orders are first marked "-1", and only the ids
                        // the server returns are recorded for SALES_ORDERS.
                        ordersuccesslist = branchcentralWS.syncOrders(wsorderlist);
                        dlIntegration.execTableStatusUpdate(ordersuccesslist,"SALES_ORDERS");
                    }
                    
                    // Purchase deletions go before new purchases and are recorded in
                    // PURCHASES_DELETE_LOG.
                    List<PurchaseSync> purchasedellist = dlIntegration.getPurchasesDelete();
                    if (purchasedellist != null && !purchasedellist.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncPurchasesDelete(purchasedellist), "PURCHASES_DELETE_LOG");

                    // Purchases load lines only for record types below 2 and payments for every
                    // record. They carry purchase fields such as supplier, bill number, purchase
                    // order id and free units per line.
                    List<InventoryRecord> purchaselist = dlIntegration.getPurchases();
                    if (purchaselist != null && !purchaselist.isEmpty()){
                        List<PurchaseSync> wspurchaselist = new ArrayList<>();
                        //convert to web-object
                        for (InventoryRecord rec : purchaselist){

                            if (rec.getRecType() < 2)
                                rec.setInvlines(dlIntegration.getPurchaseLines(rec.getId()));
                            rec.setPayments(dlIntegration.getTicketPayments(rec.getId()));

                            PurchaseSync purchase = new PurchaseSync();              
                            purchase.setId(rec.getId());
                            purchase.setRecType(rec.getRecType());
                            purchase.setRecId(rec.getRecId());
                            purchase.setDate(Formats.SIMPLEDATETIME.formatValue(rec.getDate()));
                            purchase.setActiveCash(rec.getActiveCash());
                            purchase.setAttributes(ImageUtils.writeProperties(rec.getProperties()));
                            purchase.setUser(rec.getUser().getId());
                            purchase.setSupplier(rec.getSupplierId());
                            purchase.setLocation(rec.getLocationId());
                            purchase.setPoid(rec.getPOId());
                            purchase.setDept(rec.getDept());
                            purchase.setBillno(rec.getBillno());
                            purchase.setTicketstatus(rec.getTicketStatus());
                            purchase.setCommission(rec.getCommission());
                            purchase.setService(rec.getService());
                            purchase.setDebtPaid(rec.getDebtPaid());
                            purchase.setRefundAmt(rec.getRefundAmt());
                            purchase.setStatus(rec.getStatus());

                            List<PurchaseLineSync> wspurchaseline = purchase.getLines();
                            for (InventoryLine recline : rec.getLines()){
                                PurchaseLineSync l = new PurchaseLineSync();

                                l.setProduct(recline.getProductID());
                                l.setAttsetinstid(recline.getProductAttSetInstId());
                                l.setMultiply(recline.getMultiply());
                                l.setPrice(recline.getPrice());
                                l.setPricesell(recline.getPricesell());
                                l.setPricesell2(recline.getPricesell2());
                                l.setPricesell3(recline.getPricesell3());
                                l.setDiscount(recline.getDiscount());
                                l.setBarcode(recline.getUnit());
                                l.setUnit(recline.getUnit());
                                l.setBatch(recline.getBatch());
                                l.setNotes(recline.getProductNotes());
                                // Production and expiry dates are sent date-only with SIMPLEDATE,
                                // while the purchase date uses SIMPLEDATETIME.
                                l.setProdDate(Formats.SIMPLEDATE.formatValue(recline.getProddate()));
                                l.setExpDate(Formats.SIMPLEDATE.formatValue(recline.getExpdate()));
                                l.setCost(recline.getCost());
                                l.setFreeUnits(recline.getFreeMultiply());
                                
                                TaxInfo tax = recline.getTaxInfo();
                                l.setTaxId(tax.getId());
                                l.setTaxName(tax.getName());
                                l.setTaxCat(tax.getTaxCategoryID());
                                l.setTaxCustCat(tax.getTaxCustCategoryID());
                                l.setTaxParent(tax.getParentID());
                                l.setTaxRate(tax.getRate());
                                l.setTaxCascade(tax.isCascade());
                                l.setTaxOrder(tax.getOrder());
                                l.setAttributes(ImageUtils.writeProperties(recline.getProperties()));

                                wspurchaseline.add(l);
                            }

                            List<PaymentLine> wspaymentline = purchase.getPayments();
                            for (PaymentInfo paymentline : rec.getPayments()){
                                // As with tickets, every purchase payment must be a
                                // PaymentInfoTicket or the run ends. These payment lines do not
                                // set money.
                                PaymentInfoTicket pt = (PaymentInfoTicket) paymentline;
                                PaymentLine p = new PaymentLine();

                                p.setTotal(pt.getTotal());
                                p.setPayment(pt.getName());
                                p.setTrsnId(pt.getTransactionID());
                                p.setNotes(pt.getNotes());
                                p.setVoucherDate(Formats.SIMPLEDATE.formatValue(pt.getVoucherDate()));
                                p.setAccountHead(pt.getAccountHead());

                                wspaymentline.add(p);
                            }
                            wspurchaselist.add(purchase);
                            
                            if (purchase.getStatus() == 0)
                                purchasesuccesslist.add(purchase.getId());
                        }

                        //updates the new status 'simulating'
                        dlIntegration.execTableStatusUpdate(purchasesuccesslist,"PURCHASES","-1");
                        // Same two-step status handling as tickets: status 0 records become "-1"
                        // before the call, and only the returned ids are recorded for PURCHASES.
                        purchasesuccesslist = branchcentralWS.syncPurchases(wspurchaselist);
                        dlIntegration.execTableStatusUpdate(purchasesuccesslist,"PURCHASES");
                    }
                    
                    // Purchase order deletions are recorded in the same PURCHASES_DELETE_LOG table
                    // as purchase deletions.
                    List<PurchaseSync> podellist = dlIntegration.getPOsDelete();
                    if (podellist != null && !podellist.isEmpty())
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncPODelete(podellist), "PURCHASES_DELETE_LOG");

                    // Purchase orders always load lines and payments. No status is read, so
                    // nothing is marked "-1". Only id, total, name, transaction id and notes are
                    // sent per payment.
                    List<InventoryRecord> polist = dlIntegration.getPOs();
                    if (polist != null && !polist.isEmpty()){
                        List<PurchaseSync> wspolist = new ArrayList<>();
                        //convert to web-object
                        for (InventoryRecord rec : polist){

                            rec.setInvlines(dlIntegration.getPOLines(rec.getId()));
                            rec.setPayments(dlIntegration.getTicketPayments(rec.getId()));

                            PurchaseSync po = new PurchaseSync();              
                            po.setId(rec.getId());
                            po.setRecType(rec.getRecType());
                            po.setRecId(rec.getRecId());
                            po.setDate(Formats.SIMPLEDATETIME.formatValue(rec.getDate()));
                            po.setActiveCash(rec.getActiveCash());
                            po.setAttributes(ImageUtils.writeProperties(rec.getProperties()));
                            po.setUser(rec.getUser().getId());
                            po.setSupplier(rec.getSupplierId());
                            po.setLocation(rec.getLocationId());
                            po.setDept(rec.getDept());
                            po.setBillno(rec.getBillno());

                            List<PurchaseLineSync> wspoline = po.getLines();
                            for (InventoryLine recline : rec.getLines()){
                                PurchaseLineSync l = new PurchaseLineSync();

                                l.setProduct(recline.getProductID());
                                l.setAttsetinstid(recline.getProductAttSetInstId());
                                l.setMultiply(recline.getMultiply());
                                l.setPrice(recline.getPrice());
                                l.setPricesell(recline.getPricesell());
                                l.setPricesell2(recline.getPricesell2());
                                l.setPricesell3(recline.getPricesell3());
                                l.setDiscount(recline.getDiscount());
                                l.setBarcode(recline.getUnit());
                                l.setUnit(recline.getUnit());
                                l.setBatch(recline.getBatch());
                                l.setNotes(recline.getProductNotes());
                                l.setProdDate(Formats.SIMPLEDATE.formatValue(recline.getProddate()));
                                l.setExpDate(Formats.SIMPLEDATE.formatValue(recline.getExpdate()));
                                l.setCost(recline.getCost());
                                l.setFreeUnits(recline.getFreeMultiply());

                                TaxInfo tax = recline.getTaxInfo();
                                l.setTaxId(tax.getId());
                                l.setTaxName(tax.getName());
                                l.setTaxCat(tax.getTaxCategoryID());
                                l.setTaxCustCat(tax.getTaxCustCategoryID());
                                l.setTaxParent(tax.getParentID());
                                l.setTaxRate(tax.getRate());
                                l.setTaxCascade(tax.isCascade());
                                l.setTaxOrder(tax.getOrder());
                                l.setAttributes(ImageUtils.writeProperties(recline.getProperties()));

                                wspoline.add(l);
                            }

                            List<PaymentLine> wspaymentline = po.getPayments();
                            for (PaymentInfo paymentline : rec.getPayments()){
                                PaymentInfoTicket pt = (PaymentInfoTicket) paymentline;
                                PaymentLine p = new PaymentLine();

                                p.setTotal(pt.getTotal());
                                p.setPayment(pt.getName());
                                p.setTrsnId(pt.getTransactionID());
                                p.setNotes(pt.getNotes());

                                wspaymentline.add(p);
                            }
                            wspolist.add(po);
                        }

                        // The returned ids are recorded directly against PURCHASE_ORDERS.
                        dlIntegration.execTableStatusUpdate(branchcentralWS.syncPOs(wspolist),"PURCHASE_ORDERS");
                    }
                        
                    // Receipts are sent as loosely typed ObjectArray rows. Each source row must
                    // have at least nine entries, with a String id at index 0 and a String at
                    // index 4, which are used to load its lines. Payments and expenses are nested
                    // in this block, so they are sent only when there is at least one receipt.
                    List<Object[]> reclist = dlIntegration.getReceiptList();  
                    if (reclist != null && !reclist.isEmpty()){
                        List<ObjectArray> nReclist = new ArrayList<>();
                        for (Object[] value : reclist){
                            ObjectArray nValue = new ObjectArray();
                            List<ReceiptLine> reclineslist = dlIntegration.getReceiptLinesList((String)value[0], (String)value[4]);
                            int count = reclineslist.size();
                            if (count > 0){
                                int size = count + 11;
                                List item = nValue.getItem();
                                item.add(value[0]);
                                item.add(value[1]);
                                // Index 2 is the date, formatted with SIMPLEDATETIME; the other
                                // header entries are copied as read.
                                item.add(Formats.SIMPLEDATETIME.formatValue(value[2]));
                                item.add(value[3]);
                                item.add(value[4]);
                                item.add(value[5]);
                                item.add(value[6]);
                                item.add(value[7]);
                                item.add(value[8]);
                                // Header entries 9 and 10 are always null and 0.0 for receipts
                                // with lines.
                                item.add(null);
                                item.add((double)0);

                                for (int i= 11;i<size;i++){
                                    ObjectArray nValues = new ObjectArray();
                                    List itemvalues = nValues.getItem();
                                    ReceiptLine line = reclineslist.get(i-11);
                                    // Each line entry is [null, head id, total, discount].
                                    itemvalues.add(null);
                                    itemvalues.add(line.getHeadId());
                                    itemvalues.add(line.getTotal());
                                    itemvalues.add(line.getDiscount());
                                    
                                    item.add(nValues);
                                }
                                nReclist.add(nValue);
                            } else {
                                // A receipt without lines is sent with only four entries: id,
                                // entry 1, the formatted date, and entry 8.
                                List item = nValue.getItem();
                                item.add(value[0]);
                                item.add(value[1]);
                                item.add(Formats.SIMPLEDATETIME.formatValue(value[2]));
                                item.add(value[8]);
                                nReclist.add(nValue);
                            }
                        }
                        
                        // Starts the receipts result from the server; payments add to it and
                        // expenses subtract from it before one RECEIPTS update.
                        recsuccesslist = branchcentralWS.syncReciepts(nReclist);
                        
                        List<Object[]> paymentslist = dlIntegration.getPaymentsList();
                        if (paymentslist != null && !paymentslist.isEmpty()){
                            List<ObjectArray> nPaymentslist = new ArrayList<>();
                            // Each payment row must have at least six entries; the first six are
                            // copied unchanged.
                            for (Object[] value : paymentslist){
                                ObjectArray nValue = new ObjectArray();         
                                List item = nValue.getItem();
                                item.add(value[0]);
                                item.add(value[1]);
                                item.add(value[2]);
                                item.add(value[3]);
                                item.add(value[4]);
                                item.add(value[5]);
                                
                                nPaymentslist.add(nValue);
                            }
                            List<String> paymentsuccesslist = branchcentralWS.syncPayments(nPaymentslist);
                            // Payment ids are merged in without duplicates, so an id already
                            // returned for receipts is not added twice.
                            for (String s : paymentsuccesslist){
                                if (!recsuccesslist.contains(s))
                                    recsuccesslist.add(s);
                            }
                        }
                        
                        List<ExpenseSync> exp = dlIntegration.getExpensesList();
                        if (exp != null && !exp.isEmpty()){
                            // Ids returned by syncExpenses are removed, so those entries stay
                            // pending in the RECEIPTS table.
                            List<String> expfailedlist = branchcentralWS.syncExpenses(exp);
                            for (String s : expfailedlist){
                                if (recsuccesslist.contains(s))
                                    recsuccesslist.remove(s);
                            }
                        }

                        dlIntegration.execTableStatusUpdate(recsuccesslist, "RECEIPTS");
                    }
                    
                    // Manual runs end here, after logging out and hiding the dialog, so the
                    // download phase below runs only in automatic mode.
                    if (!autoSync){
                        branchcentralWS.logoutUser();
                        WaitDialog.getInstance().hideDialog();
                        // Each pair in the summary is accepted count and the rest, computed as
                        // list size minus accepted. Example: 10 tickets read and 8 returned by the
                        // server gives 8 and 2.
                        return  new MessageInf(-83886080
                            , AppLocal.getIntString("message.syncordersok")
                            , AppLocal.getIntString("message.syncordersinfo",stockdiarysuccesslist.size(),stockdiarylist.size()-stockdiarysuccesslist.size(),ticketsuccesslist.size(),ticketlist.size()-ticketsuccesslist.size(),ordersuccesslist.size(),orderlist.size()-ordersuccesslist.size(),purchasesuccesslist.size(),purchaselist.size()-purchasesuccesslist.size(),recsuccesslist.size(), reclist.size()-recsuccesslist.size()));
                    }
                    
                    //NOW DOWNLOAD - OBTAIN FROM SERVER
                    
                    prodsuccesslist = new ArrayList<>();
                    // Lists are reset because the download phase reuses them for central rows
                    // applied locally.
                    accheadsuccesslist = new ArrayList<>();
                    accheadfailedlist = new ArrayList<>();
                    
                    // Download pattern: fetch central rows, apply each locally inside its own try,
                    // and collect ids whose local apply returned above zero. Those ids are
                    // reported back through the service's execTableStatusUpdate. An item that
                    // throws is printed and left out of the report; the loop continues.
                    locations = branchcentralWS.getLocationsList();
                    List<String> locsuccesslist = new ArrayList<>();

                    if (locations != null && !locations.isEmpty()){
                        for (LocationSync l : locations){
                            try {
                                 // A return of 0 means nothing was changed locally, so the
                                 // location is not reported back.
                                 if(dlIntegration.syncLocations(l) > 0)
                                     locsuccesslist.add(l.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(locsuccesslist, "LOCATIONS");
                    } 
                    
                    // Resources named "SentenceExec" are run as SQL against the local session; all
                    // other resources are stored through dlIntegration.
                    resources = branchcentralWS.getResourcesList();
                    List<String> resuccesslist = new ArrayList<>();

                    if (resources != null && !resources.isEmpty()){
                        for (ResourceSync res : resources){
                            try {
                                if (res.getName().equals("SentenceExec")){
                                    // The content bytes are turned into text with Formats.BYTEA
                                    // and split on every ';', including any inside quoted text.
                                    // Example: "A; ;-- x;B" runs A and B. A chunk starting with
                                    // "--" is skipped whole, even if SQL follows the comment line.
                                    String sql = Formats.BYTEA.formatValue(res.getContent());
                                    if (!sql.equals("")){
                                        String[] statements = sql.split(";");
                                        for (int i = 0; i < statements.length;i++){
                                            String blank = statements[i].replaceAll("\\s+", "");
                                            if (blank.length() > 0 && !blank.startsWith("--"))
                                                try {
                                                    // A BasicException from one statement is ignored,
                                                    // and the rest still run.
                                                    new PreparedSentence(app.getSession(), statements[i]).exec();
                                                } catch (BasicException e){                                             
                                                } 
                                        }
                                    }
                                    // A SentenceExec resource is reported as applied whether or
                                    // not its statements succeeded.
                                    resuccesslist.add(res.getId());
                                } else {
                                    if(dlIntegration.syncResource(res) > 0){
                                        resuccesslist.add(res.getId());
                                        // When the application's own properties resource is
                                        // replaced, the root app is asked to remove the bean
                                        // registered as com.telvozo.sync.BranchCentralSyncCreate.
                                        // This cast requires app to be a JRootApp.
                                        if (res.getName().equals(AppLocal.APP_ID+".properties"))
                                            ((JRootApp) app).removeBean("com.telvozo.sync.BranchCentralSyncCreate");
                                    }
                                }
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        // The cache is cleared after the whole list is applied, so later resource
                        // reads, including ones in this run, see the new content.
                        dlSystem.resetResourcesCache();
                        branchcentralWS.execTableStatusUpdate(resuccesslist, "RESOURCES");
                    }
                    
                    // Roles are applied one by one, and only the ones whose local apply returned
                    // above zero are reported back.
                    roles = branchcentralWS.getRolesList();
                    List<String> rolesuccesslist = new ArrayList<>();

                    if (roles != null && !roles.isEmpty()){
                        for (RoleSync role : roles){
                            try {
                                if(dlIntegration.syncRole(role) > 0)
                                    rolesuccesslist.add(role.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(rolesuccesslist, "ROLES");
                    }
                    
                    // Users are applied but never reported back on their own. A failure is
                    // recorded as "emp" plus the user id in accheadfailedlist, and that form is
                    // subtracted from the account-head ids at the end.
                    users = branchcentralWS.getUsersList();
                    
                    if (users != null && !users.isEmpty()){
                        for (UserSync usr : users){
                            try {
                                if(dlIntegration.syncUser(usr) == 0)
                                    accheadfailedlist.add("emp" + usr.getId());
                            } catch (Exception ex){
                                accheadfailedlist.add("emp" + usr.getId());
                                System.out.println(ex.getMessage());
                            }
                        }
                    }
                    
                    // Units follow the same apply-and-report pattern and are reported against
                    // UNITS.
                    uoms = branchcentralWS.getUomsList();
                    List<String> uomsuccesslist = new ArrayList<>();

                    if (uoms != null && !uoms.isEmpty()){
                        for (UomSync uom : uoms){
                            try {
                                if(dlIntegration.syncUoms(uom) > 0)
                                    uomsuccesslist.add(uom.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(uomsuccesslist, "UNITS");
                    } 
                    
                    // Tax customer categories are applied before tax categories and taxes, in the
                    // same order as the upload.
                    taxcustcatlist = branchcentralWS.getTaxCustCategoriesList();
                    List<String> taxcustcatsuccesslist = new ArrayList<>();

                    if (taxcustcatlist != null && !taxcustcatlist.isEmpty()){
                        for (CategorySync cat : taxcustcatlist){
                            try {
                                if(dlIntegration.syncTaxCustCategory(cat) > 0)
                                    taxcustcatsuccesslist.add(cat.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(taxcustcatsuccesslist, "TAXCUSTCATEGORIES");
                    }

                    taxcatlist = branchcentralWS.getTaxCategoriesList();
                    List<String> taxcatsuccesslist = new ArrayList<>();

                    if (taxcatlist != null && !taxcatlist.isEmpty()){
                        for (CategorySync cat : taxcatlist){
                            try {
                                if(dlIntegration.syncTaxCategory(cat) > 0)
                                    taxcatsuccesslist.add(cat.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(taxcatsuccesslist, "TAXCATEGORIES");
                    }
                    
                    // Taxes are stored locally here, but the TaxesLogic used for downloaded
                    // purchases still holds the list read in init.
                    taxlist = branchcentralWS.getTaxesList();
                    List<String> taxsuccesslist = new ArrayList<>();

                    if (taxlist != null && !taxlist.isEmpty()){
                        for (TaxSync tax : taxlist){
                            try {
                                if(dlIntegration.syncTax(tax) > 0)
                                    taxsuccesslist.add(tax.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(taxsuccesslist, "TAXES");
                    } 
                    
                    // Categories and then brands are applied with the same per-item pattern before
                    // products.
                    categories = branchcentralWS.getCategoriesList();
                    List<String> catsuccesslist = new ArrayList<>();

                    if (categories != null && !categories.isEmpty()){
                        for (CategorySync cat : categories){
                            try {
                                if(dlIntegration.syncCategory(cat) > 0)
                                    catsuccesslist.add(cat.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(catsuccesslist, "CATEGORIES");
                    } 

                    brands = branchcentralWS.getBrandsList();
                    List<String> bndsuccesslist = new ArrayList<>();

                    if (brands != null && !brands.isEmpty()){
                        for (CategorySync bnd : brands){
                            try {
                                if(dlIntegration.syncBrand(bnd) > 0)
                                    bndsuccesslist.add(bnd.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(bndsuccesslist, "BRANDS");
                    } 

                    // Products are turned into the Object[] that getProductCatUpdate and
                    // getProductCatInsert take. Slots 0 to 23 are fixed fields, then come the
                    // composition count, the unit count with unit rows, and the material count
                    // with material rows.
                    products = branchcentralWS.getProductsList();

                    if (products != null && !products.isEmpty()){
                        for (ProductSync product : products){
                            try {
                                int uomCount = product.getAlterUom().size();
                                int matCount = product.getProdmat().size();
                                // Length is 24 fixed slots, plus the units and materials, plus
                                // three count slots. Example: 2 units and 1 material give 30.
                                // Index 24 holds 0, 25 holds 2, 26 and 27 hold units, 28 holds 1,
                                // and 29 holds the material.
                                Object myprod[] = new Object[24 + uomCount + matCount + 3];
                                myprod[0] = product.getId();
                                myprod[1] = product.getReference();
                                myprod[2] = product.getCode();
                                myprod[3] = product.getName();
                                myprod[4] = product.isCom();
                                myprod[5] = product.isScale();
                                myprod[6] = product.getPricebuy();
                                myprod[7] = product.getPricesell();
                                myprod[8] = product.getCategoryId();
                                myprod[9] = product.getTaxCategoryId();
                                myprod[10] = null;
                                // The image arrives as bytes and is decoded with
                                // ImageUtils.readImage before being stored.
                                myprod[11] = ImageUtils.readImage(product.getImage());
                                myprod[12] = product.getStockcost();
                                myprod[13] = product.getStockvolume();
                                myprod[14] = product.isIncatelog();
                                myprod[15] = product.getCatorder();
                                myprod[16] = product.getAttributes();
                                myprod[17] = product.getUnit();
                                myprod[18] = product.getBrand();
                                myprod[19] = null;
                                myprod[20] = null;
                                myprod[21] = null;
                                // The local opening stock is kept only when the product has no
                                // alternate units; with units it is null, and stock moves through
                                // the unit rows instead.
                                myprod[22] = uomCount == 0? dlSales.getOpstock(product.getId()): null;
                                // Scale attributes come from the server when it sends them;
                                // otherwise the local ones for this product are kept.
                                myprod[23] = product.getScaleAttr() != null ? product.getScaleAttr().getItem().toArray() : dlSales.getScaleAttributes(product.getId());

                                    int j = 24;
                                    // Composition count is always 0 for downloaded products.
                                    myprod[j] = 0;//no compositions

                                    j++;
                                    myprod[j] = uomCount;
                                    if (uomCount > 0)
                                        for (AlterUomSync uom : product.getAlterUom()){
                                            Double opstock = uom.getStockvol();
                                            Double oldOpstock = dlSales.getUomOpstock(uom.getId());
                                            // Local units are moved by the change in opening
                                            // stock, with nulls counted as 0. Example: 50 local
                                            // units, old opening stock 10 and new 15 give 55.
                                            Double units = dlSales.getUomUnits(uom.getId()) + (opstock == null ? 0 : opstock) - (oldOpstock == null ? 0 : oldOpstock);

                                            // The 19 values of each unit row must stay in this
                                            // order, because they are passed by position to the
                                            // product sentences. The old opening stock is passed
                                            // last.
                                            myprod[++j] = new Object[] {
                                                uom.getId(),
                                                uom.getProduct(),
                                                uom.getUom(),
                                                uom.getBarcode(),
                                                uom.getBatch(),
                                                uom.getQty(),
                                                uom.getPricebuy(),
                                                uom.getPricesell(),
                                                uom.getValue(),
                                                units,
                                                opstock,
                                                uom.getPricesell2(),
                                                uom.getPricesell3(),
                                                Formats.SIMPLEDATE.parseValue(uom.getProdDate()),
                                                Formats.SIMPLEDATE.parseValue(uom.getExpDate()),
                                                uom.getOprate(),
                                                uom.getWhQtyRange(),
                                                uom.getComment(),
                                                oldOpstock
                                            };
                                        }
                                    j++;
                                    myprod[j] = matCount;
                                    if (matCount > 0){
                                        for (MaterialSync mat : product.getProdmat())
                                            myprod[++j] = new Object[] {mat.getProduct(), mat.getMaterial(), mat.getAmount()};
                                    }
                                    //update, insert if not existing
                                    int i = 0;
                                    // Update is tried first; when no row changed, the product is
                                    // inserted. Either result above zero counts the product as
                                    // applied.
                                    if ((i = dlSales.getProductCatUpdate(true, true).exec(myprod)) == 0)
                                        i = dlSales.getProductCatInsert(true).exec(myprod);  
                                    if (i > 0)
                                        prodsuccesslist.add(product.getId());
                                
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                    }
                    
                    // A null materials list means no product ids are reported at all. An empty
                    // list keeps them. A material that fails or returns 0 removes its product id.
                    mats = branchcentralWS.getMaterialsList();
                    if (mats != null){
                        if (!mats.isEmpty()){
                            for (MaterialSync mat : mats){
                                try {
                                    if(dlIntegration.syncMaterial(mat) == 0){
                                        if (prodsuccesslist.contains(mat.getProduct()))
                                            prodsuccesslist.remove(mat.getProduct());
                                    }
                                } catch (Exception ex){
                                    System.out.println(ex.getMessage());
                                    if (prodsuccesslist.contains(mat.getProduct()))
                                        prodsuccesslist.remove(mat.getProduct());
                                }
                            }
                        }
                    } else
                        prodsuccesslist.clear();//no product update        
                    // Products are reported only after materials are applied, so a product with a
                    // failed material is offered again by the server's own rules.
                    if (!prodsuccesslist.isEmpty())
                        branchcentralWS.execTableStatusUpdate(prodsuccesslist, "PRODUCTS");
                    
                    // Departments, schedules and sub-schedules are applied in the same order as
                    // the upload and reported per table.
                    depts = branchcentralWS.getDepartmentsList();
                    List<String> deptsuccesslist = new ArrayList<>();

                    if (depts != null && !depts.isEmpty()){
                        for (LocationSync l : depts){
                            try {
                                if(dlIntegration.syncDepartments(l) > 0)
                                    deptsuccesslist.add(l.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(deptsuccesslist, "ACC_DEPARTMENTS");
                    }
                    
                    schedules = branchcentralWS.getSchedulesList();
                    List<String> shedsuccesslist = new ArrayList<>();

                    if (schedules != null && !schedules.isEmpty()){
                        for (ScheduleSync s : schedules){
                            try {
                                if (dlIntegration.syncSchedule(s) > 0)
                                    shedsuccesslist.add(s.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        
                        branchcentralWS.execTableStatusUpdate(shedsuccesslist, "ACC_SCHEDULES");
                    }
                    
                    subschedules = branchcentralWS.getSubSchedulesList();
                    List<String> subschedsuccesslist = new ArrayList<>();

                    if (subschedules != null && !subschedules.isEmpty()){
                        for (SubScheduleSync s : subschedules){
                            try {
                                if (dlIntegration.syncSubSchedule(s) > 0)
                                    subschedsuccesslist.add(s.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        
                        branchcentralWS.execTableStatusUpdate(subschedsuccesslist, "ACC_SUBSCHEDULES");
                    }
                    
                    // Account heads are applied here but reported only after customers and
                    // suppliers, so their failures can be removed first.
                    accheads = branchcentralWS.getAccountHeadsList();
                    if (accheads != null && !accheads.isEmpty())
                        for (AccountHeadSync h : accheads){
                            try {
                                if (dlIntegration.syncAccountHead(h) > 0)
                                    accheadsuccesslist.add(h.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                    
                    customers = branchcentralWS.getCustomersList();
                    
                    if (customers != null && !customers.isEmpty()){
                        for (BPartnerSync customer : customers){
                            try {
                                // A customer whose local apply returns 0 or throws has its id
                                // added to the failed list, which removes the matching account
                                // head from the report.
                                if(dlIntegration.syncCustomer(customer) == 0)
                                    accheadfailedlist.add(customer.getId());
                            } catch (Exception ex){
                                accheadfailedlist.add(customer.getId());
                                System.out.println(ex.getMessage());
                            }
                        }
                    }
                    
                    suppliers = branchcentralWS.getSuppliersList();
                    
                    if (suppliers != null && !suppliers.isEmpty()){
                        for (BPartnerSync supplier : suppliers){
                            try {
                                if(dlIntegration.syncSupplier(supplier) == 0)
                                    accheadfailedlist.add(supplier.getId());
                            } catch (Exception ex){
                                accheadfailedlist.add(supplier.getId());
                                System.out.println(ex.getMessage());
                            }
                        }
                    }
                    
                    // Same subtraction as in the upload. Example: heads [A, B] applied and
                    // supplier B failing reports only A.
                    for (String s : accheadfailedlist){
                        if (accheadsuccesslist.contains(s))
                            accheadsuccesslist.remove(s);
                    }
                    
                    if (!accheadsuccesslist.isEmpty())
                        branchcentralWS.execTableStatusUpdate(accheadsuccesslist, "ACC_ACCOUNTHEADS");
                    
                    
                    // For each central deletion, the local row is looked up by id. If it exists,
                    // it is reversed with getStockDiaryDelete and, on a positive result, logged in
                    // the delete log. If it does not exist, it is reported as done because nothing
                    // remains to remove.
                    stockdiarydellist = branchcentralWS.getStockDiaryDeleteList();
                    if (stockdiarydellist != null && stockdiarydellist.size() > 0){
                        List<String> stockdiarydelsuccesslist = new ArrayList<>();
                        Object delete;
                        for (StockDiarySync s : stockdiarydellist){
                            try {
                                // The count query returns an Integer through
                                // SerializerReadInteger; a result above zero means the row exists
                                // locally.
                                if ((Integer) (new PreparedSentence(app.getSession(), "SELECT COUNT(*) FROM STOCKDIARY WHERE ID = ?"
                                    , SerializerWriteString.INSTANCE
                                    , SerializerReadInteger.INSTANCE)).find(s.getId()) > 0){
                                    if ((delete = dlSales.getStockDiaryDelete(0).exec(s.getId(),
                                            null, 
                                            Integer.valueOf(1), 
                                            s.getLocation(), 
                                            s.getProduct(), 
                                            null, 
                                            s.getUnits(), 
                                            null, 
                                            null,
                                            null,
                                            s.getUnitvalue(),
                                            s.getUomId())) != null && (Integer)delete > 0){
                                        // The log entry is built from the central data, with the
                                        // central date text parsed by SIMPLEDATETIME; the final
                                        // true is passed to the log sentence as given.
                                        dlSales.getStockDiaryDeleteLogInsert(
                                            new FindStockDiaryInfo(
                                                s.getId(), 
                                                (Date)Formats.SIMPLEDATETIME.parseValue(s.getDate()), 
                                                s.getReason(), 
                                                s.getBarcode(), 
                                                s.getUnits(), 
                                                s.getUnit(), 
                                                s.getPrice(), 
                                                s.getLocation(), 
                                                s.getProduct(), 
                                                s.getUomId(), 
                                                s.getUnitvalue(), 
                                                s.getAttributesetinstanceid(), 
                                                s.getSupplier(), 
                                                s.getBatch()
                                            ),true);
                                        stockdiarydelsuccesslist.add(s.getId());
                                    }
                                } else
                                    stockdiarydelsuccesslist.add(s.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(stockdiarydelsuccesslist, "STOCKDIARY_DELETE_LOG");
                    }
                    
                    // Central stock diary rows replace local ones. An existing row is deleted
                    // first, and the insert happens only if that delete affected rows. A row that
                    // is not yet local goes straight to insert, with delete left null.
                    stockdiarylist = branchcentralWS.getStockDiaryList();
                    
                    if (stockdiarylist != null && !stockdiarylist.isEmpty()){
                        stockdiarysuccesslist = new ArrayList<>();
                        Object delete;
                        
                        for (StockDiarySync s : stockdiarylist){
                            // Reset on each pass so a previous row's delete result cannot carry
                            // over to this one.
                            delete = null;
                            try {
                                if ((Integer) (new PreparedSentence(app.getSession(), "SELECT COUNT(*) FROM STOCKDIARY WHERE ID = ?"
                                    , SerializerWriteString.INSTANCE
                                    , SerializerReadInteger.INSTANCE)).find(s.getId()) > 0)
                                    delete = dlSales.getStockDiaryDelete(0).exec(s.getId(),
                                            null, 
                                            Integer.valueOf(1), 
                                            s.getLocation(), 
                                            s.getProduct(), 
                                            null, 
                                            s.getUnits(), 
                                            null, 
                                            null,
                                            null,
                                            s.getUnitvalue(),
                                            s.getUomId()) > 0;
                                // Inserts when there was nothing to delete, or the delete
                                // succeeded. A failed delete leaves the row unreported.
                                if ((delete == null || (boolean)delete) && dlSales.getStockDiaryInsert().exec(
                                    s.getId(),
                                    Formats.SIMPLEDATETIME.parseValue(s.getDate()),
                                    s.getReason(),
                                    s.getLocation(),
                                    s.getProduct(),
                                    s.getAttributesetinstanceid(),
                                    s.getUnits(),
                                    s.getPrice(),
                                    s.getSupplier(),
                                    s.getUnit(),
                                    s.getUnitvalue(), 
                                    s.getUomId(),
                                    s.getBarcode(),
                                    s.getBatch(),
                                    null, 
                                    null,
                                    Integer.valueOf(1)) > 0)
                                    stockdiarysuccesslist.add(s.getId());
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(stockdiarysuccesslist, "STOCKDIARY");
                    }
                    
                    // Closed cash is applied locally with the app and system data access, and that
                    // result is passed back to the service's execClosedCashUpdate.
                    cclist = branchcentralWS.getClosedCash();
                    if (cclist != null && !cclist.isEmpty())
                        branchcentralWS.execClosedCashUpdate(dlIntegration.syncClosedCash(cclist, app, dlSystem));
                    
                    // Central purchase deletions: a local copy is looked for by purchase type plus
                    // CENTRAL_PURCHASEID, falling back to PURCHASEID when that column is null. The
                    // reader callback deletes it and logs the deletion.
                    List<PurchaseSync> purchasesdellist = branchcentralWS.getPurchasesDeleteList();
                    if (purchasesdellist != null && !purchasesdellist.isEmpty()){
                        List<String> centpurchasedelsuccesslist = new ArrayList<>();
                        for (PurchaseSync p : purchasesdellist){
                            try {
                                Object result = (new PreparedSentence(app.getSession(), "SELECT PURCHASETYPE, PURCHASEID FROM PURCHASES WHERE PURCHASETYPE = ? AND COALESCE(CENTRAL_PURCHASEID,PURCHASEID) = ?"
                                    , SerializerWriteParams.INSTANCE
                                    , new SerializerRead() {
                                        @Override
                                        public Object readValues(DataRead dr) throws BasicException {
                                            try {
                                                InventoryRecord oRec = dlSales.loadPurchase(dr.getInt(1), dr.getInt(2));
                                                if (oRec != null && 
                                                    dlSales.deletePurchase(oRec,dlSystem.findAccountsSettings(oRec.getDept())) > 0){
                                                    oRec.setDate((Date)Formats.SIMPLEDATETIME.parseValue(p.getDate()));
                                                    dlSales.getPurchaseDeleteLogInsert(oRec, p.getUser(),true);
                                                    centpurchasedelsuccesslist.add(p.getId());
                                                }
                                            } catch (Exception ex){
                                                System.out.println(ex.getMessage());
                                            }
                                            return null;
                                        }
                                }
                                )).find(new DataParams() { 
                                    @Override
                                    public void writeValues() throws BasicException {
                                        // Parameter 1 is the record type and 2 the central record
                                        // id, matching the two placeholders of the query.
                                        setInt(1, p.getRecType());
                                        setInt(2, p.getRecId());
                                    }
                                });
                                
                                if (result == null){//not found locally, only log the deletion
                                    // Builds a record from the central data alone, carrying the
                                    // central id both as recId and centRecId, and writes it to the
                                    // delete log with its lines and taxes.
                                    InventoryRecord r = new InventoryRecord(
                                        p.getId(),
                                        p.getRecType(),
                                        p.getRecId(),
                                        (Date)Formats.SIMPLEDATETIME.parseValue(p.getDate())
                                    );
                                    r.setCentRecId(p.getRecId());
                                    r.setSupplier(new SupplierInfoExt(p.getSupplier()));
                                    
                                    for (PurchaseLineSync purchaseline : p.getLines()){
                                        InventoryLine l = new InventoryLine();

                                        l.setProductID(purchaseline.getProduct());
                                        l.setProductAttSetInstId(purchaseline.getAttsetinstid());
                                        l.setMultiply(purchaseline.getMultiply());
                                        l.setPrice(purchaseline.getPrice());
                                        l.setPricesell(purchaseline.getPricesell());
                                        l.setPricesell2(purchaseline.getPricesell2());
                                        l.setPricesell3(purchaseline.getPricesell3());
                                        l.setDiscount(purchaseline.getDiscount());
                                        l.setBarcode(purchaseline.getUnit());
                                        l.setUnit(purchaseline.getUnit());
                                        l.setBatch(purchaseline.getBatch());
                                        l.setProductNotes(purchaseline.getNotes());
                                        l.setProddate((Date)Formats.SIMPLEDATE.parseValue(purchaseline.getProdDate()));
                                        l.setExpdate((Date)Formats.SIMPLEDATE.parseValue(purchaseline.getExpDate()));
                                        l.setCost(purchaseline.getCost());
                                        l.setFreeMultiply(purchaseline.getFreeUnits());

                                        l.setTaxInfo(new TaxInfo(
                                            purchaseline.getTaxId(), 
                                            purchaseline.getTaxName(), 
                                            purchaseline.getTaxCat(), 
                                            purchaseline.getTaxCustCat(),
                                            purchaseline.getTaxParent(), 
                                            purchaseline.getTaxRate(), 
                                            purchaseline.isTaxCascade(), 
                                            purchaseline.getTaxOrder()));
                                        // Line attributes arrive as bytes and are read back into
                                        // properties; the product name is then taken from the
                                        // product.name property.
                                        l.setProperties(ImageUtils.readProperties((byte[])purchaseline.getAttributes()));
                                        l.setProductName(l.getProperty("product.name")); 

                                        r.addLine(l);
                                    }
                                    
                                    dlSales.getPurchaseDeleteLogInsert(r, p.getUser(),true);
                                    centpurchasedelsuccesslist.add(p.getId());
                                }
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(centpurchasedelsuccesslist, "PURCHASES_DELETE_LOG");
                    }
                    
                    // Central purchase order deletions: the local copy is matched on
                    // CENTRAL_PO_NUMBER, falling back to PO_NUMBER. It is deleted with both flags
                    // false, its record type is set to 2, and it is logged in the same delete log
                    // as purchases.
                    podellist = branchcentralWS.getPOsDeleteList();
                    if (podellist != null && !podellist.isEmpty()){
                        List<String> centpodelsuccesslist = new ArrayList<>();
                        for (PurchaseSync p : podellist){
                            try {
                                Object result = (new PreparedSentence(app.getSession(), "SELECT PO_NUMBER FROM PURCHASE_ORDERS WHERE COALESCE(CENTRAL_PO_NUMBER,PO_NUMBER) = ?"
                                    , SerializerWriteInteger.INSTANCE
                                    , new SerializerRead() {
                                        @Override
                                        public Object readValues(DataRead dr) throws BasicException {
                                            try {
                                            InventoryRecord oRec = dlSales.loadPO(dr.getInt(1));
                                            if (oRec != null && 
                                                dlSales.deletePO(oRec,dlSystem.findAccountsSettings(oRec.getDept()),false,false) > 0){
                                                    oRec.setRecType(2);
                                                    oRec.setDate((Date)Formats.SIMPLEDATETIME.parseValue(p.getDate()));
                                                    dlSales.getPurchaseDeleteLogInsert(oRec, p.getUser(),true);
                                                    centpodelsuccesslist.add(p.getId());
                                            }
                                        } catch (Exception ex){
                                            System.out.println(ex.getMessage());
                                        }
                                        return null;
                                    }
                                }
                                )).find(p.getRecId());
                                
                                // Logs the deletion from the central data alone, building lines
                                // the same way as for purchases.
                                if (result == null){//not found locally, only log the deletion
                                    InventoryRecord r = new InventoryRecord(
                                        p.getId(),
                                        p.getRecType(),
                                        p.getRecId(),
                                        (Date)Formats.SIMPLEDATETIME.parseValue(p.getDate())
                                    );
                                    r.setCentRecId(p.getRecId());
                                    r.setSupplier(new SupplierInfoExt(p.getSupplier()));
                                    
                                    for (PurchaseLineSync poline : p.getLines()){
                                        InventoryLine l = new InventoryLine();
                                        l.setProductID(poline.getProduct());
                                        l.setProductAttSetInstId(poline.getAttsetinstid());
                                        l.setMultiply(poline.getMultiply());
                                        l.setPrice(poline.getPrice());
                                        l.setPricesell(poline.getPricesell());
                                        l.setPricesell2(poline.getPricesell2());
                                        l.setPricesell3(poline.getPricesell3());
                                        l.setDiscount(poline.getDiscount());
                                        l.setBarcode(poline.getUnit());
                                        l.setUnit(poline.getUnit());
                                        l.setBatch(poline.getBatch());
                                        l.setProductNotes(poline.getNotes());

                                        l.setProddate((Date)Formats.SIMPLEDATE.parseValue(poline.getProdDate()));
                                        l.setExpdate((Date)Formats.SIMPLEDATE.parseValue(poline.getExpDate()));
                                        l.setCost(poline.getCost());
                                        l.setFreeMultiply(poline.getFreeUnits());
                                        
                                        l.setTaxInfo(new TaxInfo(
                                            poline.getTaxId(), 
                                            poline.getTaxName(), 
                                            poline.getTaxCat(), 
                                            poline.getTaxCustCat(),
                                            poline.getTaxParent(), 
                                            poline.getTaxRate(), 
                                            poline.isTaxCascade(), 
                                            poline.getTaxOrder()));
                                        
                                        l.setProperties(ImageUtils.readProperties((byte[])poline.getAttributes()));
                                        l.setProductName(l.getProperty("product.name")); 

                                        r.addLine(l);
                                    }

                                    dlSales.getPurchaseDeleteLogInsert(r, p.getUser(),true);
                                    centpodelsuccesslist.add(p.getId());
                                }
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(centpodelsuccesslist, "PURCHASES_DELETE_LOG");
                    }
                    
                    // Central purchases are applied as replacements. A new record is built from
                    // the central data; any matched local copy is deleted first, and the new one
                    // is saved. Only saved ids are reported against PURCHASES.
                    List<String> centpurchasesuccesslist = new ArrayList<>();
                    List<PurchaseSync> purchases = branchcentralWS.getPurchasesList();
                    if (purchases != null && !purchases.isEmpty()){
                        for (PurchaseSync p : purchases){
                            try {
                                // The local record id starts at 0; if a local copy is matched
                                // below, its id, voucher number and supplier are copied onto this
                                // record.
                                InventoryRecord r = new InventoryRecord(
                                    p.getId(),
                                    p.getRecType(),
                                    0,
                                    (Date)Formats.SIMPLEDATETIME.parseValue(p.getDate())
                                );
                                // The central id is kept in centRecId, which the COALESCE lookups
                                // compare against.
                                r.setCentRecId(p.getRecId());
                                r.setActiveCash(p.getActiveCash());
                                r.setProperties(ImageUtils.readProperties(p.getAttributes()));
                                r.setUser(new UserInfo(p.getUser()));
                                r.setLocationOri(new LocationInfo(p.getLocation()));
                                r.setPOId(p.getPoid());
                                r.setDept(p.getDept());                           
                                r.setBillno(p.getBillno());                           
                                r.setTicketStatus(p.getTicketstatus());                             
                                r.setCommission(p.getCommission());
                                r.setService(p.getService());

                                for (PurchaseLineSync purchaseline : p.getLines()){
                                    InventoryLine l = new InventoryLine();

                                    l.setProductID(purchaseline.getProduct());
                                    l.setProductAttSetInstId(purchaseline.getAttsetinstid());
                                    l.setMultiply(purchaseline.getMultiply());
                                    l.setPrice(purchaseline.getPrice());
                                    l.setPricesell(purchaseline.getPricesell());
                                    l.setPricesell2(purchaseline.getPricesell2());
                                    l.setPricesell3(purchaseline.getPricesell3());
                                    l.setDiscount(purchaseline.getDiscount());
                                    l.setBarcode(purchaseline.getUnit());
                                    l.setUnit(purchaseline.getUnit());
                                    l.setBatch(purchaseline.getBatch());
                                    l.setProductNotes(purchaseline.getNotes());
                                    l.setProddate((Date)Formats.SIMPLEDATE.parseValue(purchaseline.getProdDate()));
                                    l.setExpdate((Date)Formats.SIMPLEDATE.parseValue(purchaseline.getExpDate()));
                                    l.setCost(purchaseline.getCost());
                                    l.setFreeMultiply(purchaseline.getFreeUnits());
                                    
                                    l.setTaxInfo(new TaxInfo(
                                        purchaseline.getTaxId(), 
                                        purchaseline.getTaxName(), 
                                        purchaseline.getTaxCat(), 
                                        purchaseline.getTaxCustCat(),
                                        purchaseline.getTaxParent(), 
                                        purchaseline.getTaxRate(), 
                                        purchaseline.isTaxCascade(), 
                                        purchaseline.getTaxOrder()));
                                    l.setProperties(ImageUtils.readProperties((byte[])purchaseline.getAttributes()));
                                    l.setProductName(l.getProperty("product.name")); 

                                    r.addLine(l);
                                }

                                for (PaymentLine paymentline : p.getPayments()){
                                    // The payments keep voucher date and account head; the last
                                    // constructor argument is passed as null.
                                    r.getPayments().add(new PaymentInfoTicket(
                                        paymentline.getTotal(), 
                                        paymentline.getPayment(), 
                                        paymentline.getTrsnId(),
                                        paymentline.getNotes(),
                                        (Date)Formats.SIMPLEDATE.parseValue(paymentline.getVoucherDate()),
                                        paymentline.getAccountHead(),
                                        null));
                                }
                                // Here the reader returns the delete result: true when the local
                                // copy was deleted, false when loading or deleting failed. A null
                                // result means no local row matched.
                                Object delete = (new PreparedSentence(app.getSession(), "SELECT PURCHASETYPE, PURCHASEID FROM PURCHASES WHERE PURCHASETYPE = ? AND COALESCE(CENTRAL_PURCHASEID,PURCHASEID) = ?"
                                    , SerializerWriteParams.INSTANCE
                                    , new SerializerRead() {
                                        @Override
                                        public Object readValues(DataRead dr) throws BasicException {
                                            try {
                                            InventoryRecord oRec = dlSales.loadPurchase(dr.getInt(1), dr.getInt(2));
                                            if (oRec != null){
                                                r.setRecId(oRec.getRecId());
                                                r.setVoucherNo(oRec.getVoucherNo());
                                                r.setSupplier(oRec.getSupplier());
                                                return dlSales.deletePurchase(oRec,dlSystem.findAccountsSettings(oRec.getDept())) > 0;
                                            }
                                        } catch (Exception ex){
                                            System.out.println(ex.getMessage());
                                        }
                                        return false;
                                    }
                                }
                                )).find(new DataParams() { 
                                    @Override
                                    public void writeValues() throws BasicException {
                                        setInt(1, p.getRecType());
                                        setInt(2, p.getRecId());
                                    }
                                });
                                // A local copy that exists but could not be deleted blocks the
                                // save, so the central version never sits next to the old one.
                                if (delete != null && !(boolean) delete)
                                    continue;//not deleted, should not replace
                                
                                // The supplier is loaded locally only when no matched copy
                                // supplied one.
                                if (p.getSupplier() != null && r.getSupplier() == null)
                                    r.setSupplier(dlSales.loadSupplierExt(p.getSupplier()));

                                // Taxes are recomputed only for record types below 2, using the
                                // TaxesLogic built in init.
                                if (r.getRecType() < 2)
                                    taxeslogic.calculateTaxes(r);
                                
                                // Saved with its department's accounts settings; the trailing true
                                // is passed as given.
                                dlSales.savePurchase(r, dlSystem.findAccountsSettings(r.getDept()), taxeslogic,true);
                                
                                centpurchasesuccesslist.add(p.getId());
                            
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(centpurchasesuccesslist, "PURCHASES");
                    }
                    
                    // Central purchase orders follow the purchase replacement pattern, matching on
                    // CENTRAL_PO_NUMBER or PO_NUMBER. There is no tax recalculation, and deletePO
                    // and savePO get false and true.
                    List<String> centposuccesslist = new ArrayList<>();
                    List<PurchaseSync> pos = branchcentralWS.getPOsList();
                    if (pos != null && !pos.isEmpty()){
                        for (PurchaseSync p : pos){
                            try {
                                InventoryRecord r = new InventoryRecord(
                                    p.getId(),
                                    p.getRecType(),
                                    0,
                                    (Date)Formats.SIMPLEDATETIME.parseValue(p.getDate())
                                );
                                r.setCentRecId(p.getRecId());
                                r.setActiveCash(p.getActiveCash());
                                r.setProperties(ImageUtils.readProperties(p.getAttributes()));
                                r.setUser(new UserInfo(p.getUser()));
                                // The supplier is built from its id alone; no local supplier
                                // lookup is done for purchase orders.
                                r.setSupplier(p.getSupplier() == null ? null : new SupplierInfoExt(p.getSupplier()));
                                r.setLocationOri(new LocationInfo(p.getLocation()));
                                r.setDept(p.getDept());                           
                                r.setBillno(p.getBillno());                           

                                for (PurchaseLineSync poline : p.getLines()){
                                    InventoryLine l = new InventoryLine();

                                    l.setProductID(poline.getProduct());
                                    l.setProductAttSetInstId(poline.getAttsetinstid());
                                    l.setMultiply(poline.getMultiply());
                                    l.setPrice(poline.getPrice());
                                    l.setPricesell(poline.getPricesell());
                                    l.setPricesell2(poline.getPricesell2());
                                    l.setPricesell3(poline.getPricesell3());
                                    l.setDiscount(poline.getDiscount());
                                    l.setBarcode(poline.getUnit());
                                    l.setUnit(poline.getUnit());
                                    l.setBatch(poline.getBatch());
                                    l.setProductNotes(poline.getNotes());

                                    l.setProddate((Date)Formats.SIMPLEDATE.parseValue(poline.getProdDate()));
                                    l.setExpdate((Date)Formats.SIMPLEDATE.parseValue(poline.getExpDate()));
                                    l.setCost(poline.getCost());
                                    l.setFreeMultiply(poline.getFreeUnits());
                                    
                                    l.setTaxInfo(new TaxInfo(
                                        poline.getTaxId(), 
                                        poline.getTaxName(), 
                                        poline.getTaxCat(), 
                                        poline.getTaxCustCat(),
                                        poline.getTaxParent(), 
                                        poline.getTaxRate(), 
                                        poline.isTaxCascade(), 
                                        poline.getTaxOrder()));
                                    l.setProperties(ImageUtils.readProperties((byte[])poline.getAttributes()));
                                    l.setProductName(l.getProperty("product.name")); 

                                    r.addLine(l);
                                }

                                for (PaymentLine paymentline : p.getPayments()){
                                    // Purchase order payments carry only total, name, transaction
                                    // id and notes.
                                    r.getPayments().add(new PaymentInfoTicket(
                                        paymentline.getTotal(), 
                                        paymentline.getPayment(), 
                                        paymentline.getTrsnId(),
                                        paymentline.getNotes()));
                                }
                                Object delete = (new PreparedSentence(app.getSession(), "SELECT PO_NUMBER FROM PURCHASE_ORDERS WHERE COALESCE(CENTRAL_PO_NUMBER,PO_NUMBER) = ?"
                                    , SerializerWriteInteger.INSTANCE
                                    , new SerializerRead() {
                                        @Override
                                        public Object readValues(DataRead dr) throws BasicException {
                                            try {
                                            InventoryRecord oRec = dlSales.loadPO(dr.getInt(1));
                                            if (oRec != null){
                                                r.setRecId(oRec.getRecId());
                                                return dlSales.deletePO(oRec,dlSystem.findAccountsSettings(oRec.getDept()),false,true) > 0;
                                            }
                                        } catch (Exception ex){
                                            System.out.println(ex.getMessage());
                                        }
                                        return false;
                                    }
                                }
                                )).find(p.getRecId());
                                // Same rule as purchases: a matched order that could not be
                                // deleted is skipped, not duplicated.
                                if (delete != null && !(boolean) delete)
                                    continue;//not deleted, should not replace
                                
                                dlSales.savePO(r, dlSystem.findAccountsSettings(r.getDept()),false,true);
                                
                                centposuccesslist.add(p.getId());
                            
                            } catch (Exception ex){
                                System.out.println(ex.getMessage());
                            }
                        }
                        branchcentralWS.execTableStatusUpdate(centposuccesslist, "PURCHASE_ORDERS");
                    }
                    
                    // Ends the server session used by this automatic run.
                    branchcentralWS.logoutUser();
                }
                else 
                    if (!autoSync)
                        WaitDialog.getInstance().hideDialog();                
            } catch (MalformedURLException ex) {
                // A malformed URL gives a service error message in manual mode. Automatic mode
                // falls through and returns null.
                if (!autoSync){
                    WaitDialog.getInstance().hideDialog(); 
                    return new MessageInf(-16777216, AppLocal.getIntString("message.serviceexception"),ex);  
                }
            } catch (Exception ex) {
                // Logout is tried only when the port was built. If logout also fails, that
                // exception is reported in manual mode instead of the original one.
                if (branchcentralWS != null){
                    Exception ex2 = null;
                    try {
                        branchcentralWS.logoutUser();
                    } catch (Exception e){
                        ex2 = e;
                    }
                    if (ex2 != null && !autoSync){
                        WaitDialog.getInstance().hideDialog(); 
                        return new MessageInf(-16777216, AppLocal.getIntString("message.remoteexception"),ex2);
                    }
                }
                if (!autoSync){
                    WaitDialog.getInstance().hideDialog(); 
                    return new MessageInf(-16777216, AppLocal.getIntString("message.remoteexception"),ex);
                }
            } finally {
                // Clears the running flag on every exit, including the return statements inside
                // the try.
                exec = false;
            }
        }
        // Reached after automatic runs, after init rejects the branch, when url is null, and after
        // errors in automatic mode.
        return null;
    }
    
}
