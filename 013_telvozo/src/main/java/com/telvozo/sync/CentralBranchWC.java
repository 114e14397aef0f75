/*
 * Pulls data from a central web service into this branch's local database in one fixed sequence of
 * stages, and reports back to the service, table by table, the IDs that were applied locally. The
 * constructor reads the service URL, timeouts, record limit and local tax list once through init.
 * Execute then opens a session-keeping port, registers the branch, logs in the current user, runs
 * each stage and logs out. Most stages follow one pattern: fetch a list, write each record through
 * the data-logic helpers, collect the IDs that succeeded, and pass them to execTableStatusUpdate
 * with a table name. The autoSync flag decides whether a wait dialog and a result message are
 * shown, and the exec flag is true while a run is in progress.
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
import com.telvozo.pos.centralbranchws.AccountHeadSync;
import com.telvozo.pos.centralbranchws.AlterUomSync;
import com.telvozo.pos.centralbranchws.BPartnerSync;
import com.telvozo.pos.centralbranchws.CategorySync;
import com.telvozo.pos.centralbranchws.CentralBranchWS;
import com.telvozo.pos.centralbranchws.CentralBranchWS_Service;
import com.telvozo.pos.centralbranchws.ClosedCashSync;
import com.telvozo.pos.centralbranchws.LocationSync;
import com.telvozo.pos.centralbranchws.MaterialSync;
import com.telvozo.pos.centralbranchws.PaymentLine;
import com.telvozo.pos.centralbranchws.ProductSync;
import com.telvozo.pos.centralbranchws.PurchaseLineSync;
import com.telvozo.pos.centralbranchws.PurchaseSync;
import com.telvozo.pos.centralbranchws.ReservationSync;
import com.telvozo.pos.centralbranchws.ResourceSync;
import com.telvozo.pos.centralbranchws.RoleSync;
import com.telvozo.pos.centralbranchws.ScheduleSync;
import com.telvozo.pos.centralbranchws.StockDiarySync;
import com.telvozo.pos.centralbranchws.SubScheduleSync;
import com.telvozo.pos.centralbranchws.TaxSync;
import com.telvozo.pos.centralbranchws.UomSync;
import com.telvozo.pos.centralbranchws.UserSync;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.customers.DataLogicCustomers;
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
import com.telvozo.pos.inventory.ReservationProductLine;
import com.telvozo.pos.payment.PaymentInfoTicket;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.sales.restaurant.ReservationInfo;
import com.telvozo.pos.suppliers.SupplierInfoExt;
import com.telvozo.pos.ticket.FindStockDiaryInfo;
import com.telvozo.pos.ticket.TaxInfo;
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
 * Runs as a ProcessAction, so execute is the single entry point; the settings it needs are
 * gathered once at construction and kept in fields that later calls to execute on the same
 * instance reuse.
 */
public class CentralBranchWC implements ProcessAction {

    private DataLogicSystem dlsystem;
    private DataLogicSales dlsales;
    /**
     * Integration helper that performs most of the per-record writes below, from locations and
     * resources through account records, customers, suppliers and closed cash.
     */
    private DataLogicIntegrationCB dlintegration;
    private AppView app;
    /**
     * Trimmed endpoint of the central service; the constructor clears it when init throws, and a
     * null value makes execute skip everything and return null.
     */
    private String url;
    /**
     * Built in init from the local tax list; used to recalculate taxes on incoming purchases whose
     * record type is below 2, and passed to savePurchase.
     */
    private TaxesLogic taxeslogic;
    /**
     * True only when the application property db.autosync is exactly "true"; in that mode init
     * tolerates missing settings, no wait dialog is shown, and execute returns null instead of a
     * message.
     */
    private boolean autoSync;
    /**
     * Set to true once the service port and its headers exist, and cleared in the finally block of
     * execute, so it reads true only while a run is in progress.
     */
    private boolean exec;
    /**
     * Record limit as text from ws.recordlimit, defaulting to "100", handed to the service on the
     * branch location in execute.
     */
    private String recLimit;
    /**
     * Looked up by bean name in the constructor and used only by the reservations stage.
     */
    private DataLogicCustomers dlcustomers;

    /**
     * Creates a new instance of CentralBranchWC
     */
    public CentralBranchWC(DataLogicSystem dlsystem, DataLogicSales dlsales, DataLogicIntegrationCB dlintegration, AppView app) {
        // The collaborators are stored before init runs because init reads its settings through
        // dlsystem and loads the tax list through dlsales.
        this.dlsystem = dlsystem;
        this.dlsales = dlsales;
        this.dlintegration = dlintegration;
        this.app = app;
        // The bean is looked up by its fully qualified class name and cast; a bean of another type
        // would throw ClassCastException out of the constructor.
        this.dlcustomers = (DataLogicCustomers) app.getBean("com.telvozo.pos.customers.DataLogicCustomers");
        // Any other value, including a missing property, leaves autoSync false; init runs after
        // this line because its checks depend on the flag.
        this.autoSync = "true".equals(app.getProperties().getProperty("db.autosync"));
        try {
            init();
        } catch (BasicException ex) {
            // A BasicException from init, whether a missing-setting message or a failure loading
            // the tax list, disables the service for this instance by clearing url.
            this.url = null;
        }
    }

    /**
     * Reads the properties resource named APP_ID plus ".properties" and derives the endpoint,
     * timeouts, record limit and tax logic from it. When the properties are empty or
     * url_centralbranchws is missing or empty, it throws BasicException in interactive mode, while
     * under autoSync it returns quietly and leaves the remaining fields unset.
     */
    private void init() throws BasicException {
        Properties prop = dlsystem.getResourceAsProperties(AppLocal.APP_ID + ".properties");
        if (prop.isEmpty()) {
            if (!this.autoSync) {
                throw new BasicException(AppLocal.getIntString("message.propsnotdefined"));
            }
        } else {
            this.url = prop.getProperty("url_centralbranchws");
            if (this.url == null || this.url.equals("")) {
                if (!this.autoSync) {
                    throw new BasicException(AppLocal.getIntString("message.urlnotdefined"));
                }
            } else {
                this.url = this.url.trim();
                // These are JVM-wide system properties read by the JDK's built-in HTTP client, so
                // they reach every such connection in the process, not just this service; the
                // connect timeout is fixed at 30000 ms.
                System.setProperty("sun.net.client.defaultConnectTimeout", "30000");
                // ws.request.timeout is read in minutes and converted to milliseconds, for example
                // 2 gives 120000. Zero, the default, or a negative value leaves the read timeout
                // untouched, and non-numeric text throws NumberFormatException, which the
                // constructor's BasicException handler does not catch.
                int reqTmt = Integer.parseInt(prop.getProperty("ws.request.timeout", "0"));
                if (reqTmt > 0) {
                    reqTmt = reqTmt * 60000;
                    System.setProperty("sun.net.client.defaultReadTimeout", Integer.toString(reqTmt));
                }
                // The limit stays a string here and is passed as text on the location sent to the
                // service in execute.
                this.recLimit = prop.getProperty("ws.recordlimit", "100");
                // Loading the tax list can throw BasicException, which the constructor turns into
                // a null url.
                taxeslogic = new TaxesLogic(dlsales.getTaxList().list());
            }
        }
    }

    /**
     * Lets callers tell whether execute is currently running a sync on this instance.
     */
    public boolean isExec() {
        return exec;
    }
      

    /**
     * Returns null when url is null, whenever autoSync is on, or when the service's init call
     * returns false; otherwise it returns a success message with counts, or a danger message for
     * the failure that stopped the run. A failure inside a single record is printed and skipped,
     * but a failure in a service call or other stage-level step outside the per-record try blocks
     * jumps to the outer catch, which ends the run and skips every later stage.
     */
    @Override
    public MessageInf execute() {
        // Declared outside the try so the error handler can attempt a logout when the port was
        // already created.
        CentralBranchWS centralbranchWS = null;
        if (this.url != null) {
            try {
                if (!autoSync) {
                    // The dialog is only used interactively; the success path, the declined-init
                    // path and both error handlers hide it again before leaving.
                    WaitDialog.getInstance().showDialog();
                }
                // The WSDL is fetched from the configured endpoint with "?wsdl" appended; an
                // endpoint that cannot form a URL raises MalformedURLException before any port
                // exists.
                URL wsdlURL = new URL(this.url + "?wsdl");
                // The typed port obtained here is the object every later call in this method goes
                // through.
                centralbranchWS = new CentralBranchWS_Service(wsdlURL).getPort(CentralBranchWS.class);

                // maintains web service session
                Map<String, Object> requestContext = ((BindingProvider) centralbranchWS).getRequestContext();
                // Keeping the HTTP session lets the login performed after init stay in effect for
                // the calls made later on this same port.
                requestContext.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

                // sending the license key as MAC header in the HTTP request
                Map<String, List<String>> headers = new HashMap<>();
                // Every request on this port carries the license key from LicenseValidator in a
                // header named MAC, set once here on the request context.
                headers.put("MAC", Collections.singletonList(LicenseValidator.getInstance().getFileLicenseKey()));
                requestContext.put(MessageContext.HTTP_REQUEST_HEADERS, headers);

                // exec becomes true only after the port and its headers are set up; the finally
                // block clears it however the method ends.
                this.exec = true;
                // Requires the app properties object to be an AppConfig; its raw Properties and
                // host addresses are both needed below, and a failed cast lands in the general
                // catch.
                AppConfig config = (AppConfig) app.getProperties();
                // The branch's location record from the integration helper is sent to the
                // service's init call, carrying the local configuration serialized to bytes and
                // the record limit read in init.
                LocationSync loc = dlintegration.getBranch();
                loc.setConfig(ImageUtils.writeSerializable(config.getProperties()));
                loc.setRecLimit(recLimit);

                // initializing successful
                if (centralbranchWS.init(loc, true)) {

                    // Logs in with the current user's name and password plus the local and
                    // configured host addresses; the session kept by the port carries this login
                    // to the calls that follow, and logoutUser ends it after the last stage.
                    AppUser user = app.getAppUserView().getUser();
                    centralbranchWS.loginUser(user.getName(), user.getPassword(), config.getLocalHostAddress(), config.getHost());

                    // These counters hold how many records each list had, not how many were
                    // applied; only stock diary and purchases also report an applied count, taken
                    // from their success lists.
                    int locSize = 0;
                    int roleSize = 0;
                    int userSize = 0;
                    int uomSize = 0;
                    int catSize = 0;
                    int bndSize = 0;
                    int pdtSize = 0;
                    int custSize = 0;
                    int supSize = 0;
                    int stockdiarySize = 0;
                    int purchaseSize = 0;
                    // Product IDs are added when the product row is written and removed again if
                    // one of their materials fails, so this list is reported only after the
                    // materials stage.
                    List<String> prodsuccesslist = new ArrayList<>();
                    // Account heads, users, customers and suppliers share one report to
                    // ACC_ACCOUNTHEADS: heads that synced are collected here, failures of users
                    // (prefixed "emp"), customers and suppliers go to the failed list, and
                    // matching failed IDs are removed from this list before the report is sent.
                    List<String> accheadsuccesslist = new ArrayList<>();
                    List<String> accheadfailedlist = new ArrayList<>();

                    // Stage pattern used throughout: a record counts as applied only when its sync
                    // call returns a positive count, an exception for one record is printed and
                    // the loop moves on, and only applied IDs are sent back with the table name. A
                    // null or empty list skips the stage and its report.
                    List<LocationSync> locations = centralbranchWS.getLocationsList();
                    if (locations != null && !locations.isEmpty()) {
                        locSize = locations.size();
                        List<String> locsuccesslist = new ArrayList<>();
                        for (LocationSync l : locations) {
                            try {
                                if (dlintegration.syncLocations(l) > 0) {
                                    locsuccesslist.add(l.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        // The report is sent even when every record failed, in which case the list
                        // is empty.
                        centralbranchWS.execTableStatusUpdate(locsuccesslist, "LOCATIONS");
                    }

                    // Resources sync before roles, users and the rest; a resource named
                    // SentenceExec is run as SQL without going through syncResource, and every
                    // other resource is written through syncResource.
                    List<ResourceSync> resources = centralbranchWS.getResourcesList();
                    if (resources != null && !resources.isEmpty()) {
                        List<String> resuccesslist = new ArrayList<>();
                        for (ResourceSync res : resources) {
                            try {
                                if (res.getName().equals("SentenceExec")) {
                                    // The resource content is turned into text by the BYTEA format
                                    // before it is split into statements.
                                    String sql = Formats.BYTEA.formatValue(res.getContent());
                                    if (!sql.equals("")) {
                                        // The script is split on every ';' character; for example
                                        // "A ; ; -- x ; B" yields four pieces, of which the blank
                                        // one and the one starting with -- are skipped, so only A
                                        // and B run.
                                        String[] statements = sql.split(";");
                                        for (int i = 0; i < statements.length; i++) {
                                            // Whitespace is removed only for this test and the
                                            // statement runs with its original text; a piece whose
                                            // first non-space characters are -- is skipped whole,
                                            // even if SQL follows it on a later line.
                                            String blank = statements[i].replaceAll("\\s+", "");
                                            if ((blank.length() > 0) && (!blank.startsWith("--"))) {
                                                try {
                                                    // Each statement runs on the app's session by
                                                    // itself; a BasicException from one is ignored and
                                                    // the remaining statements still run.
                                                    new PreparedSentence(app.getSession(), statements[i]).exec();
                                                } catch (BasicException ex) {
                                                }
                                            }
                                        }
                                    }
                                    // The SentenceExec resource is reported as applied once its
                                    // statements have been attempted, whatever their outcome.
                                    resuccesslist.add(res.getId());
                                } else if (dlintegration.syncResource(res) > 0) {
                                    resuccesslist.add(res.getId());
                                    // When the resource just written is the application properties
                                    // resource, the beans registered under these two sync class
                                    // names are removed from the root app; the cast requires app
                                    // to be a JRootApp.
                                    if (res.getName().equals(AppLocal.APP_ID + ".properties")) {
                                        ((JRootApp) app).removeBean("com.telvozo.sync.CentralBranchSyncCreate");
                                        ((JRootApp) app).removeBean("com.telvozo.sync.BranchCentralSyncCreate");
                                    }
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        // The resources cache is reset once, after every resource in the list has
                        // been handled and before the report is sent.
                        dlsystem.resetResourcesCache();
                        centralbranchWS.execTableStatusUpdate(resuccesslist, "RESOURCES");
                    }

                    // Roles are synced and reported under ROLES before users, which are handled
                    // next.
                    List<RoleSync> roles = centralbranchWS.getRolesList();
                    if (roles != null && !roles.isEmpty()) {
                        roleSize = roles.size();
                        List<String> rolesuccesslist = new ArrayList<>();
                        for (RoleSync role : roles) {
                            try {
                                if (dlintegration.syncRole(role) > 0) {
                                    rolesuccesslist.add(role.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(rolesuccesslist, "ROLES");
                    }

                    // Users have no report of their own; a user that fails, by a zero result or an
                    // exception, is recorded as "emp" plus its ID, for example "emp7", so an
                    // account head with that ID is withheld from the ACC_ACCOUNTHEADS report.
                    List<UserSync> users = centralbranchWS.getUsersList();
                    if (users != null && !users.isEmpty()) {
                        userSize = users.size();
                        for (UserSync usr : users) {
                            try {
                                if (dlintegration.syncUser(usr) == 0) {
                                    accheadfailedlist.add("emp" + usr.getId());
                                }
                            } catch (Exception ex) {
                                accheadfailedlist.add("emp" + usr.getId());
                                System.out.println(ex.getMessage());
                            }
                        }
                    }

                    // Units follow the standard pattern and are reported under the table name
                    // UNITS.
                    List<UomSync> uoms = centralbranchWS.getUomsList();
                    if (uoms != null && !uoms.isEmpty()) {
                        uomSize = uoms.size();
                        List<String> uomsuccesslist = new ArrayList<>();
                        for (UomSync uom : uoms) {
                            try {
                                if (dlintegration.syncUoms(uom) > 0) {
                                    uomsuccesslist.add(uom.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(uomsuccesslist, "UNITS");
                    }

                    // Tax customer categories and tax categories are synced before the taxes
                    // themselves, each reported under its own table name.
                    List<CategorySync> taxcustcatlist = centralbranchWS.getTaxCustCategoriesList();
                    if (taxcustcatlist != null && !taxcustcatlist.isEmpty()) {
                        List<String> taxcustcatsuccesslist = new ArrayList<>();
                        for (CategorySync cat : taxcustcatlist) {
                            try {
                                if (dlintegration.syncTaxCustCategory(cat) > 0) {
                                    taxcustcatsuccesslist.add(cat.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(taxcustcatsuccesslist, "TAXCUSTCATEGORIES");
                    }

                    List<CategorySync> taxcatlist = centralbranchWS.getTaxCategoriesList();
                    if (taxcatlist != null && !taxcatlist.isEmpty()) {
                        List<String> taxcatsuccesslist = new ArrayList<>();
                        for (CategorySync cat : taxcatlist) {
                            try {
                                if (dlintegration.syncTaxCategory(cat) > 0) {
                                    taxcatsuccesslist.add(cat.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(taxcatsuccesslist, "TAXCATEGORIES");
                    }

                    List<TaxSync> taxlist = centralbranchWS.getTaxesList();
                    if (taxlist != null && !taxlist.isEmpty()) {
                        List<String> taxsuccesslist = new ArrayList<>();
                        for (TaxSync tax : taxlist) {
                            try {
                                if (dlintegration.syncTax(tax) > 0) {
                                    taxsuccesslist.add(tax.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(taxsuccesslist, "TAXES");
                    }

                    // Categories and brands are written before the products stage, whose rows
                    // carry category and brand values in slots 8 and 18.
                    List<CategorySync> categories = centralbranchWS.getCategoriesList();
                    if (categories != null && !categories.isEmpty()) {
                        catSize = categories.size();
                        List<String> catsuccesslist = new ArrayList<>();
                        for (CategorySync cat : categories) {
                            try {
                                if (dlintegration.syncCategory(cat) > 0) {
                                    catsuccesslist.add(cat.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(catsuccesslist, "CATEGORIES");
                    }

                    // Brands arrive as CategorySync like categories, but go through their own sync
                    // call and their own BRANDS report.
                    List<CategorySync> brands = centralbranchWS.getBrandsList();
                    if (brands != null && !brands.isEmpty()) {
                        bndSize = brands.size();
                        List<String> bndsuccesslist = new ArrayList<>();
                        for (CategorySync bnd : brands) {
                            try {
                                if (dlintegration.syncBrand(bnd) > 0) {
                                    bndsuccesslist.add(bnd.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(bndsuccesslist, "BRANDS");
                    }

                    List<ProductSync> products = centralbranchWS.getProductsList();
                    // pdtSize is set inside the condition, so it holds the number of products
                    // received even if none are applied; products are not reported in this block
                    // but after the materials stage.
                    if (products != null && (pdtSize = products.size()) > 0) {
                        for (ProductSync product : products) {
                            try {

                                // Both lists must be non-null; a null list throws inside the try
                                // and that product is skipped.
                                int uomCount = product.getAlterUom().size();
                                int matCount = product.getProdmat().size();

                                // products insert or update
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
                                // The local opening stock is carried over only when the product
                                // has no alternate units; with units, slot 22 is null and opening
                                // stock travels inside each unit array.
                                myprod[22] = (uomCount == 0 ? dlsales.getOpstock(product.getId()) : null);
                                // Scale attributes sent by the service take precedence; when none
                                // are sent, the ones already stored locally for this product are
                                // reused.
                                myprod[23] = (product.getScaleAttr() != null ? product.getScaleAttr().getItem().toArray() : dlsales.getScaleAttributes(product.getId()));

                                // j continues from 24 so the variable-length part follows the
                                // fixed slots directly, and each count is written just before the
                                // arrays it describes.
                                int j = 24;
                                myprod[j++] = 0;
                                myprod[j++] = uomCount;
                                if (uomCount > 0) {
                                    for (AlterUomSync uom : product.getAlterUom()) {
                                        // Per-unit stock is adjusted by the change in opening
                                        // stock rather than replaced: local units plus new opening
                                        // stock minus old, with a missing opening stock counted as
                                        // 0; for example 10 units, old opening stock 4 and new 6
                                        // give 12.
                                        Double opstock = uom.getStockvol();
                                        Double oldOpstock = dlsales.getUomOpstock(uom.getId());
                                        Double units = dlsales.getUomUnits(uom.getId()) + (opstock == null ? 0 : opstock) - (oldOpstock == null ? 0 : oldOpstock);
                                        // Each alternate unit becomes a positional 19-element
                                        // array; both the new and the old opening stock are
                                        // passed, and production and expiry dates are parsed with
                                        // the date-only format.
                                        myprod[j++] = new Object[]{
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
                                }
                                // Each material array holds product, material and amount, in that
                                // order.
                                myprod[j++] = matCount;
                                if (matCount > 0) {
                                    for (MaterialSync mat : product.getProdmat()) {
                                        myprod[j++] = new Object[]{
                                            mat.getProduct(),
                                            mat.getMaterial(),
                                            mat.getAmount()
                                        };
                                    }
                                }

                                int i;
                                // The update runs first; only when it affects no rows is the same
                                // array used for an insert, and a positive count from either marks
                                // the product as applied.
                                if ((i = dlsales.getProductCatUpdate(true, true).exec(myprod)) == 0) {
                                    i = dlsales.getProductCatInsert(true).exec(myprod);
                                }
                                if (i > 0) {
                                    prodsuccesslist.add(product.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                    }

                    // Materials are applied one by one after all products; a zero result or an
                    // exception removes that material's product from the applied products, so the
                    // product is not reported.
                    List<MaterialSync> mats = centralbranchWS.getMaterialsList();
                    if (mats != null) {
                        if (!mats.isEmpty()) {
                            for (MaterialSync mat : mats) {
                                try {
                                    // materials sync
                                    if (dlintegration.syncMaterial(mat) == 0) {
                                        if (prodsuccesslist.contains(mat.getProduct())) {
                                            // List.remove(Object) drops only the first occurrence
                                            // of the ID.
                                            prodsuccesslist.remove(mat.getProduct());
                                        }
                                    }
                                } catch (Exception ex) {
                                    System.out.println(ex.getMessage());
                                    if (prodsuccesslist.contains(mat.getProduct())) {
                                        prodsuccesslist.remove(mat.getProduct());
                                    }
                                }
                            }
                        }
                    } else {
                        // don't send product modified status if materials list is not available
                        prodsuccesslist.clear();
                    }
                    // The products report is sent even when the product list was null or empty,
                    // and then carries whatever is left, possibly nothing.
                    centralbranchWS.execTableStatusUpdate(prodsuccesslist, "PRODUCTS");

                    // Departments, schedules and sub-schedules each follow the standard stage
                    // pattern, reported as ACC_DEPARTMENTS, ACC_SCHEDULES and ACC_SUBSCHEDULES.
                    List<LocationSync> depts = centralbranchWS.getDepartmentsList();
                    if (depts != null && !depts.isEmpty()) {
                        List<String> deptsuccesslist = new ArrayList<>();
                        for (LocationSync l : depts) {
                            try {
                                if (dlintegration.syncDepartments(l) > 0) {
                                    deptsuccesslist.add(l.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(deptsuccesslist, "ACC_DEPARTMENTS");
                    }

                    List<ScheduleSync> schedules = centralbranchWS.getSchedulesList();
                    if (schedules != null && !schedules.isEmpty()) {
                        List<String> shedsuccesslist = new ArrayList<>();
                        for (ScheduleSync s : schedules) {
                            try {
                                if (dlintegration.syncSchedule(s) > 0) {
                                    shedsuccesslist.add(s.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(shedsuccesslist, "ACC_SCHEDULES");
                    }

                    List<SubScheduleSync> subschedules = centralbranchWS.getSubSchedulesList();
                    if (subschedules != null && !subschedules.isEmpty()) {
                        List<String> subschedsuccesslist = new ArrayList<>();
                        for (SubScheduleSync s : subschedules) {
                            try {
                                if (dlintegration.syncSubSchedule(s) > 0) {
                                    subschedsuccesslist.add(s.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(subschedsuccesslist, "ACC_SUBSCHEDULES");
                    }

                    // Account heads are collected but not reported yet; their report waits for the
                    // customer and supplier results.
                    List<AccountHeadSync> accheads = centralbranchWS.getAccountHeadsList();
                    if (accheads != null && !accheads.isEmpty()) {
                        for (AccountHeadSync h : accheads) {
                            try {
                                if (dlintegration.syncAccountHead(h) > 0) {
                                    accheadsuccesslist.add(h.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                    }

                    List<BPartnerSync> customers = centralbranchWS.getCustomersList();
                    // custSize is set in the condition; a customer that fails is recorded by its
                    // plain ID, without a prefix, in the failed list.
                    if (customers != null && (custSize = customers.size()) > 0) {
                        for (BPartnerSync customer : customers) {
                            try {
                                if (dlintegration.syncCustomer(customer) == 0) {
                                    accheadfailedlist.add(customer.getId());
                                }
                            } catch (Exception ex) {
                                accheadfailedlist.add(customer.getId());
                                System.out.println(ex.getMessage());
                            }
                        }
                    }

                    List<BPartnerSync> suppliers = centralbranchWS.getSuppliersList();
                    // Suppliers are handled like customers, and their failures land in the same
                    // failed list by plain ID.
                    if (suppliers != null && (supSize = suppliers.size()) > 0) {
                        for (BPartnerSync supplier : suppliers) {
                            try {
                                if (dlintegration.syncSupplier(supplier) == 0) {
                                    accheadfailedlist.add(supplier.getId());
                                }
                            } catch (Exception ex) {
                                accheadfailedlist.add(supplier.getId());
                                System.out.println(ex.getMessage());
                            }
                        }
                    }

                    // Failed IDs are removed from the applied heads before reporting; for example
                    // applied heads ["emp7", "C1", "H2"] with failures ["emp7"] send ["C1", "H2"].
                    for (String s : accheadfailedlist) {
                        if (accheadsuccesslist.contains(s)) {
                            accheadsuccesslist.remove(s);
                        }
                    }
                    // Sent even when no account heads arrived, possibly as an empty list.
                    centralbranchWS.execTableStatusUpdate(accheadsuccesslist, "ACC_ACCOUNTHEADS");

                    // Stock diary deletions are applied before new stock diary entries are
                    // written.
                    List<StockDiarySync> stockdiarydellist = centralbranchWS.getStockDiaryDeleteList();
                    if (stockdiarydellist != null && stockdiarydellist.size() > 0) {
                        List<String> stockdiarydelsuccesslist = new ArrayList<>();
                        for (StockDiarySync s : stockdiarydellist) {
                            try {
                                // COUNT(*) always yields one row, so the result is the Integer
                                // count of local entries with this ID.
                                int count = ((Integer) new PreparedSentence(app.getSession(), "SELECT COUNT(*) FROM STOCKDIARY WHERE ID = ?", SerializerWriteString.INSTANCE, SerializerReadInteger.INSTANCE).find(s.getId())).intValue();
                                // An entry that does not exist locally counts as done straight
                                // away; one that does is deleted with the values from the service,
                                // logged to the delete log with the date and details sent by the
                                // service, and reported only when the delete affected rows.
                                if (count > 0) {
                                    if (dlsales.getStockDiaryDelete(0).exec(s.getId(), null, 1, s.getLocation(), s.getProduct(), null, s.getUnits(), null, null, null, s.getUnitvalue(), s.getUomId()) > 0) {
                                        //save info into STOCKDIARY_DELETE_LOG
                                        FindStockDiaryInfo stk = new FindStockDiaryInfo(s.getId(), (Date) Formats.SIMPLEDATETIME.parseValue(s.getDate()), s.getReason(), s.getBarcode(), s.getUnits(), s.getUnit(), s.getPrice(), s.getLocation(), s.getProduct(), s.getUomId(), s.getUnitvalue(), s.getAttributesetinstanceid(), s.getSupplier(), s.getBatch());
                                        dlsales.getStockDiaryDeleteLogInsert(stk, true);
                                        stockdiarydelsuccesslist.add(s.getId());
                                    }
                                } else {
                                    stockdiarydelsuccesslist.add(s.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(stockdiarydelsuccesslist, "STOCKDIARY_DELETE_LOG");
                    }

                    List<String> stockdiarysuccesslist = new ArrayList<>();
                    // stockdiarySize is set in the condition and counts every entry received,
                    // applied or not.
                    List<StockDiarySync> stockdiarylist = centralbranchWS.getStockDiaryList();
                    if (stockdiarylist != null && (stockdiarySize = stockdiarylist.size()) > 0) {
                        for (StockDiarySync s : stockdiarylist) {
                            // null when no existing record had to be deleted
                            Object delete = null;
                            try {

                                // An existing entry is replaced by deleting it first, and delete
                                // becomes true or false by the delete count; the insert runs when
                                // there was nothing to delete or the delete succeeded, while a
                                // failed delete skips the insert and leaves the ID unreported.
                                if (((Integer) new PreparedSentence(app.getSession(), "SELECT COUNT(*) FROM STOCKDIARY WHERE ID = ?", SerializerWriteString.INSTANCE, SerializerReadInteger.INSTANCE).find(s.getId())).intValue() > 0) {
                                    delete = dlsales.getStockDiaryDelete(0).exec(s.getId(), null, 1, s.getLocation(), s.getProduct(), null, s.getUnits(), null, null, null, s.getUnitvalue(), s.getUomId()) > 0;
                                }
                                // Reason, units, price and unit value are converted with valueOf
                                // and the date is parsed with the date-time format; a conversion
                                // failure throws and the entry is skipped.
                                if ((delete == null || (Boolean) delete) && dlsales.getStockDiaryInsert().exec(new Object[]{
                                    s.getId(),
                                    Formats.SIMPLEDATETIME.parseValue(s.getDate()),
                                    Integer.valueOf(s.getReason()),
                                    s.getLocation(),
                                    s.getProduct(),
                                    s.getAttributesetinstanceid(),
                                    Double.valueOf(s.getUnits()),
                                    Double.valueOf(s.getPrice()),
                                    s.getSupplier(),
                                    s.getUnit(),
                                    Double.valueOf(s.getUnitvalue()),
                                    s.getUomId(),
                                    s.getBarcode(),
                                    s.getBatch(),
                                    null,
                                    null,
                                    1
                                }) > 0) {
                                    stockdiarysuccesslist.add(s.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        // The list itself is declared outside the stage because the summary
                        // message uses its size.
                        centralbranchWS.execTableStatusUpdate(stockdiarysuccesslist, "STOCKDIARY");
                    }

                    // Closed cash is handed over as a whole list and the helper's result is passed
                    // straight back through execClosedCashUpdate; there is no per-record catch
                    // here, so an exception ends the run.
                    List<ClosedCashSync> cclist = centralbranchWS.getClosedCash();
                    if (cclist != null && !cclist.isEmpty()) {
                        centralbranchWS.execClosedCashUpdate(dlintegration.syncClosedCash(cclist, app, dlsystem));
                    }

                    // Purchase deletions are processed before new purchases are saved.
                    List<PurchaseSync> purchasesdellist = centralbranchWS.getPurchasesDeleteList();
                    if (purchasesdellist != null && !purchasesdellist.isEmpty()) {
                        List<String> centpurchasedelsuccesslist = new ArrayList<>();
                        for (PurchaseSync p : purchasesdellist) {
                            try {
                                // The query matches the local purchase of the same type whose
                                // CENTRAL_PURCHASEID, or PURCHASEID when that is null, equals the
                                // service's record ID. The row reader does the deleting: it loads
                                // the purchase, deletes it with the department's accounts
                                // settings, logs it with the service's date and user, and marks it
                                // applied.
                                Object result = new PreparedSentence(app.getSession(),
                                        "SELECT PURCHASETYPE, PURCHASEID FROM PURCHASES WHERE PURCHASETYPE = ? AND COALESCE(CENTRAL_PURCHASEID,PURCHASEID) = ?",
                                        SerializerWriteParams.INSTANCE, new SerializerRead() {
                                    @Override
                                    public Object readValues(DataRead dr) throws BasicException {
                                        try {
                                            InventoryRecord oRec = dlsales.loadPurchase(dr.getInt(1), dr.getInt(2));
                                            if (oRec != null) {
                                                if (dlsales.deletePurchase(oRec, dlsystem.findAccountsSettings(oRec.getDept())) > 0) {
                                                    oRec.setDate((java.util.Date) Formats.SIMPLEDATETIME.parseValue(p.getDate()));
                                                    dlsales.getPurchaseDeleteLogInsert(oRec, p.getUser(), true);
                                                    centpurchasedelsuccesslist.add(p.getId());
                                                }
                                            }
                                        } catch (Exception ex) {
                                            // Failures inside the reader are printed and swallowed
                                            // there, so they never reach the outer per-record
                                            // catch.
                                            System.out.println(ex.getMessage());
                                        }
                                        return null;
                                    }
                                }).find(new DataParams() {
                                    @Override
                                    public void writeValues() throws BasicException {
                                        // Parameter 1 is the record type and parameter 2 the
                                        // record ID, both from the service.
                                        setInt(1, p.getRecType());
                                        setInt(2, p.getRecId());
                                    }
                                });
                                // log the deletion even if the purchase does not exist locally
                                if (result == null) {
                                    // This log record is built from the service data alone: its
                                    // ID, type, record ID and date, the supplier by ID, and one
                                    // line per purchase line.
                                    InventoryRecord r = new InventoryRecord(p.getId(), p.getRecType(), p.getRecId(), (java.util.Date) Formats.SIMPLEDATETIME.parseValue(p.getDate()));
                                    r.setCentRecId(p.getRecId());
                                    r.setSupplier(new SupplierInfoExt(p.getSupplier()));
                                    for (PurchaseLineSync purchaseline : p.getLines()) {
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
                                        l.setProddate((java.util.Date) Formats.SIMPLEDATE.parseValue(purchaseline.getProdDate()));
                                        l.setExpdate((java.util.Date) Formats.SIMPLEDATE.parseValue(purchaseline.getExpDate()));
                                        l.setCost(purchaseline.getCost());
                                        l.setFreeMultiply(purchaseline.getFreeUnits());
                                        l.setTaxInfo(new TaxInfo(purchaseline.getTaxId(), purchaseline.getTaxName(), purchaseline.getTaxCat(), purchaseline.getTaxCustCat(),
                                                purchaseline.getTaxParent(), purchaseline.getTaxRate(), purchaseline.isTaxCascade(), purchaseline.getTaxOrder()));
                                        // Each line's attribute bytes are read as properties, and
                                        // the product name is taken from their product.name entry.
                                        l.setProperties(ImageUtils.readProperties((byte[]) purchaseline.getAttributes()));
                                        l.setProductName(l.getProperty("product.name"));
                                        r.addLine(l);
                                    }
                                    dlsales.getPurchaseDeleteLogInsert(r, p.getUser(), true);
                                    centpurchasedelsuccesslist.add(p.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        // Purchase deletions and purchase order deletions are both reported under
                        // PURCHASES_DELETE_LOG.
                        centralbranchWS.execTableStatusUpdate(centpurchasedelsuccesslist, "PURCHASES_DELETE_LOG");
                    }

                    // Purchase order deletions mirror purchase deletions, but the local order is
                    // found by CENTRAL_PO_NUMBER, or PO_NUMBER when that is null, with a single
                    // integer parameter.
                    List<PurchaseSync> podellist = centralbranchWS.getPOsDeleteList();
                    if (podellist != null && !podellist.isEmpty()) {
                        List<String> centpodelsuccesslist = new ArrayList<>();
                        for (PurchaseSync p : podellist) {
                            try {
                                Object result = new PreparedSentence(app.getSession(),
                                        "SELECT PO_NUMBER FROM PURCHASE_ORDERS WHERE COALESCE(CENTRAL_PO_NUMBER,PO_NUMBER) = ?",
                                        SerializerWriteInteger.INSTANCE, new SerializerRead() {
                                    @Override
                                    public Object readValues(DataRead dr) throws BasicException {
                                        try {
                                            InventoryRecord oRec = dlsales.loadPO(dr.getInt(1));
                                            if (oRec != null) {
                                                // The order is deleted with both flags false, then
                                                // its record type is set to 2 before it goes to the
                                                // purchase delete log, which is shared with
                                                // purchases.
                                                if (dlsales.deletePO(oRec, dlsystem.findAccountsSettings(oRec.getDept()), false, false) > 0) {
                                                    oRec.setRecType(2);
                                                    oRec.setDate((java.util.Date) Formats.SIMPLEDATETIME.parseValue(p.getDate()));
                                                    dlsales.getPurchaseDeleteLogInsert(oRec, p.getUser(), true);
                                                    centpodelsuccesslist.add(p.getId());
                                                }
                                            }
                                        } catch (Exception ex) {
                                            System.out.println(ex.getMessage());
                                        }
                                        return null;
                                    }
                                }).find(p.getRecId());
                                // log the deletion even if the purchase order does not exist locally
                                if (result == null) {
                                    InventoryRecord r = new InventoryRecord(p.getId(), p.getRecType(), p.getRecId(), (java.util.Date) Formats.SIMPLEDATETIME.parseValue(p.getDate()));
                                    r.setCentRecId(p.getRecId());
                                    r.setSupplier(new SupplierInfoExt(p.getSupplier()));
                                    for (PurchaseLineSync poline : p.getLines()) {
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
                                        l.setProddate((java.util.Date) Formats.SIMPLEDATE.parseValue(poline.getProdDate()));
                                        l.setExpdate((java.util.Date) Formats.SIMPLEDATE.parseValue(poline.getExpDate()));
                                        l.setCost(poline.getCost());
                                        l.setFreeMultiply(poline.getFreeUnits());
                                        l.setTaxInfo(new TaxInfo(poline.getTaxId(), poline.getTaxName(), poline.getTaxCat(), poline.getTaxCustCat(),
                                                poline.getTaxParent(), poline.getTaxRate(), poline.isTaxCascade(), poline.getTaxOrder()));
                                        l.setProperties(ImageUtils.readProperties((byte[]) poline.getAttributes()));
                                        l.setProductName(l.getProperty("product.name"));
                                        r.addLine(l);
                                    }
                                    dlsales.getPurchaseDeleteLogInsert(r, p.getUser(), true);
                                    centpodelsuccesslist.add(p.getId());
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(centpodelsuccesslist, "PURCHASES_DELETE_LOG");
                    }

                    // Declared outside the stage because the summary message uses its size.
                    List<String> centpurchasesuccesslist = new ArrayList<>();
                    List<PurchaseSync> purchases = centralbranchWS.getPurchasesList();
                    if (purchases != null && (purchaseSize = purchases.size()) > 0) {
                        for (PurchaseSync p : purchases) {
                            try {
                                // The record starts with local record ID 0 and keeps the service's
                                // record ID as the central ID; the local ID is filled in below
                                // when an existing purchase is found.
                                InventoryRecord r = new InventoryRecord(p.getId(), p.getRecType(), 0, (java.util.Date) Formats.SIMPLEDATETIME.parseValue(p.getDate()));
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
                                r.setDebtPaid(p.getDebtPaid());
                                r.setRefundAmt(p.getRefundAmt());
                                for (PurchaseLineSync purchaseline : p.getLines()) {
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
                                    l.setProddate((java.util.Date) Formats.SIMPLEDATE.parseValue(purchaseline.getProdDate()));
                                    l.setExpdate((java.util.Date) Formats.SIMPLEDATE.parseValue(purchaseline.getExpDate()));
                                    l.setCost(purchaseline.getCost());
                                    l.setFreeMultiply(purchaseline.getFreeUnits());
                                    l.setTaxInfo(new TaxInfo(purchaseline.getTaxId(), purchaseline.getTaxName(), purchaseline.getTaxCat(), purchaseline.getTaxCustCat(),
                                            purchaseline.getTaxParent(), purchaseline.getTaxRate(), purchaseline.isTaxCascade(), purchaseline.getTaxOrder()));
                                    l.setProperties(ImageUtils.readProperties((byte[]) purchaseline.getAttributes()));
                                    l.setProductName(l.getProperty("product.name"));
                                    r.addLine(l);
                                }
                                // Payment voucher dates are parsed with the date-only format, and
                                // the last constructor argument is passed as null.
                                for (PaymentLine paymentline : p.getPayments()) {
                                    r.getPayments().add(new PaymentInfoTicket(paymentline.getTotal(), paymentline.getPayment(),
                                            paymentline.getTrsnId(), paymentline.getNotes(), (java.util.Date) Formats.SIMPLEDATE.parseValue(paymentline.getVoucherDate()),
                                            paymentline.getAccountHead(), null));
                                }
                                // delete first, if purchase id already exists
                                Object delete = new PreparedSentence(app.getSession(),
                                        "SELECT PURCHASETYPE, PURCHASEID FROM PURCHASES WHERE PURCHASETYPE = ? AND COALESCE(CENTRAL_PURCHASEID,PURCHASEID) = ?",
                                        SerializerWriteParams.INSTANCE, new SerializerRead() {
                                    @Override
                                    public Object readValues(DataRead dr) throws BasicException {
                                        try {
                                            InventoryRecord oRec = dlsales.loadPurchase(dr.getInt(1), dr.getInt(2));
                                            if (oRec != null) {
                                                r.setRecId(oRec.getRecId());
                                                r.setVoucherNo(oRec.getVoucherNo());
                                                r.setSupplier(oRec.getSupplier());
                                                return dlsales.deletePurchase(oRec, dlsystem.findAccountsSettings(oRec.getDept())) > 0;
                                            }
                                        } catch (Exception ex) {
                                            System.out.println(ex.getMessage());
                                        }
                                        // Returned when the purchase could not be loaded or an
                                        // error was caught, which makes the caller skip the save.
                                        return false;
                                    }
                                }).find(new DataParams() {
                                    @Override
                                    public void writeValues() throws BasicException {
                                        setInt(1, p.getRecType());
                                        setInt(2, p.getRecId());
                                    }
                                });

                                // A null result means no matching row, so the purchase is new, and
                                // true means the old copy was deleted; false, from a failed load
                                // or delete, leaves the purchase unsaved and unreported.
                                if (delete == null || ((Boolean) delete).booleanValue()) {
                                    // The supplier is loaded locally only when the service names
                                    // one and none was copied from an existing purchase.
                                    if (p.getSupplier() != null && r.getSupplier() == null) {
                                        r.setSupplier(dlsales.loadSupplierExt(p.getSupplier()));
                                    }
                                    // Taxes are recalculated only for record types below 2, such
                                    // as 0 and 1; other types keep the tax info sent with their
                                    // lines.
                                    if (r.getRecType() < 2) {
                                        taxeslogic.calculateTaxes(r);
                                    }
                                    // Saved with the department's accounts settings and the tax
                                    // logic built in init; an exception here leaves the purchase
                                    // unreported.
                                    dlsales.savePurchase(r, dlsystem.findAccountsSettings(r.getDept()), taxeslogic, true);
                                    centpurchasesuccesslist.add(p.getId());
                                }

                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(centpurchasesuccesslist, "PURCHASES");
                    }

                    List<String> centposuccesslist = new ArrayList<>();
                    List<PurchaseSync> pos = centralbranchWS.getPOsList();
                    if (pos != null && !pos.isEmpty()) {
                        for (PurchaseSync p : pos) {
                            try {
                                // Purchase orders are built like purchases but with fewer header
                                // fields, the supplier taken by ID or left null, and payments
                                // without voucher date or account head.
                                InventoryRecord r = new InventoryRecord(p.getId(), p.getRecType(), 0, (java.util.Date) Formats.SIMPLEDATETIME.parseValue(p.getDate()));
                                r.setCentRecId(p.getRecId());
                                r.setActiveCash(p.getActiveCash());
                                r.setProperties(ImageUtils.readProperties(p.getAttributes()));
                                r.setUser(new UserInfo(p.getUser()));
                                r.setSupplier(p.getSupplier() == null ? null : new SupplierInfoExt(p.getSupplier()));
                                r.setLocationOri(new LocationInfo(p.getLocation()));
                                r.setDept(p.getDept());
                                r.setBillno(p.getBillno());
                                for (PurchaseLineSync poline : p.getLines()) {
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
                                    l.setProddate((java.util.Date) Formats.SIMPLEDATE.parseValue(poline.getProdDate()));
                                    l.setExpdate((java.util.Date) Formats.SIMPLEDATE.parseValue(poline.getExpDate()));
                                    l.setCost(poline.getCost());
                                    l.setFreeMultiply(poline.getFreeUnits());
                                    l.setTaxInfo(new TaxInfo(poline.getTaxId(), poline.getTaxName(), poline.getTaxCat(), poline.getTaxCustCat(),
                                            poline.getTaxParent(), poline.getTaxRate(), poline.isTaxCascade(), poline.getTaxOrder()));
                                    l.setProperties(ImageUtils.readProperties((byte[]) poline.getAttributes()));
                                    l.setProductName(l.getProperty("product.name"));
                                    r.addLine(l);
                                }
                                for (PaymentLine paymentline : p.getPayments()) {
                                    r.getPayments().add(new PaymentInfoTicket(paymentline.getTotal(), paymentline.getPayment(),
                                            paymentline.getTrsnId(), paymentline.getNotes()));
                                }
                                // delete first, if purchase order already exists
                                Object delete = new PreparedSentence(app.getSession(),
                                        "SELECT PO_NUMBER FROM PURCHASE_ORDERS WHERE COALESCE(CENTRAL_PO_NUMBER,PO_NUMBER) = ?",
                                        SerializerWriteInteger.INSTANCE, new SerializerRead() {
                                    @Override
                                    public Object readValues(DataRead dr) throws BasicException {
                                        try {
                                            InventoryRecord oRec = dlsales.loadPO(dr.getInt(1));
                                            if (oRec != null) {
                                                r.setRecId(oRec.getRecId());
                                                return dlsales.deletePO(oRec, dlsystem.findAccountsSettings(oRec.getDept()), false, true) > 0;
                                            }
                                        } catch (Exception ex) {
                                            System.out.println(ex.getMessage());
                                        }
                                        return false;
                                    }
                                }).find(p.getRecId());

                                // Same rule as purchases: the order is saved when no match was
                                // found or the old order was deleted, and only then reported.
                                if (delete == null || ((Boolean) delete).booleanValue()) {
                                    // Saved with the same flag values, false and true, as the
                                    // delete above.
                                    dlsales.savePO(r, dlsystem.findAccountsSettings(r.getDept()), false, true);
                                    centposuccesslist.add(p.getId());
                                }

                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                        centralbranchWS.execTableStatusUpdate(centposuccesslist, "PURCHASE_ORDERS");
                    }

                    // Reservations sync only when machine.ticketsbag is exactly "spa".
                    if ("spa".equals(app.getProperties().getProperty("machine.ticketsbag"))) {
                        List<ReservationSync> resList = centralbranchWS.getReservationList();
                        if (resList != null && !resList.isEmpty()) {
                            List<String> ressuccesslist = new ArrayList<>();
                            for (ReservationSync r : resList) {
                                try {
                                    // Dates use the date-time format and the customer is
                                    // referenced by ID only.
                                    ReservationInfo res = new ReservationInfo();
                                    res.setId(r.getId());
                                    res.setCreated((java.util.Date) Formats.SIMPLEDATETIME.parseValue(r.getCreated()));
                                    res.setDateNew((java.util.Date) Formats.SIMPLEDATETIME.parseValue(r.getDateNew()));
                                    res.setChairs(r.getChairs());
                                    res.setDescription(r.getDescription());
                                    res.setDone(r.isDone());
                                    res.setTitle(r.getTitle());
                                    res.setCustomer(new CustomerInfoExt(r.getCustomer()));
                                    List<ReservationProductLine> lines = new ArrayList<>();
                                    // Each reservation line keeps product, units, unit ID and
                                    // batch.
                                    r.getLines().forEach(p -> lines.add(new ReservationProductLine(p.getProduct(), p.getUnits(), p.getUomid(), p.getBatch())));
                                    res.setLines(lines);
                                    res.setPlace(r.getPlace());
                                    res.setBlockPlace(r.getBlockPlace());
                                    // An update that affects no rows is followed by an insert; the
                                    // ID is reported after either, since the insert's result is
                                    // not checked.
                                    if (dlcustomers.updateReservation(res) == 0) {
                                        dlcustomers.saveReservation(res);
                                    }
                                    ressuccesslist.add(r.getId());
                                } catch (Exception ex) {
                                    System.out.println(ex.getMessage());
                                }
                            }
                            centralbranchWS.execTableStatusUpdate(ressuccesslist, "RESERVATIONS");
                        }
                    }

                    // Logout happens after the last stage; on the error path the outer catch makes
                    // its own logout attempt.
                    centralbranchWS.logoutUser();
                    // Under autoSync the run ends silently, with no dialog to hide and no message.
                    if (this.autoSync) {
                        return null;
                    }
                    WaitDialog.getInstance().hideDialog();
                    // The message arguments are the received counts plus, for stock diary and
                    // purchases, applied and not-applied counts; for example 50 stock diary
                    // entries with 47 applied show 47 and 3.
                    return new MessageInf(MessageInf.SGN_SUCCESS, AppLocal.getIntString("message.syncproductsok"),
                            AppLocal.getIntString("message.syncproductsinfo", locSize, roleSize, userSize, uomSize, catSize, bndSize, pdtSize, custSize, supSize,
                                    stockdiarysuccesslist.size(), stockdiarySize - stockdiarysuccesslist.size(), centpurchasesuccesslist.size(), purchaseSize - centpurchasesuccesslist.size()));
                } else if (!autoSync) {
                    // The service declined init; the dialog is closed and execution falls through
                    // to return null.
                    WaitDialog.getInstance().hideDialog();
                }
            } catch (MalformedURLException ex) {
                // An endpoint that cannot form a URL ends here without a logout attempt, since no
                // port exists yet; under autoSync the method returns null.
                if (!this.autoSync) {
                    WaitDialog.getInstance().hideDialog();
                    return new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.serviceexception"), ex);
                }
            } catch (Exception ex) {
                // Any other failure, including one from a stage-level call, first tries to log out
                // of the service session; if that logout also fails in interactive mode, its
                // exception is the one returned instead of the original.
                if (centralbranchWS != null) {
                    try {
                        centralbranchWS.logoutUser();
                    } catch (Exception e) {
                        if (!this.autoSync) {
                            WaitDialog.getInstance().hideDialog();
                            return new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.remoteexception"), e);
                        }
                    }
                }
                // In interactive mode the original exception is returned in a danger message;
                // under autoSync it is dropped and null is returned.
                if (!this.autoSync) {
                    WaitDialog.getInstance().hideDialog();
                    return new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.remoteexception"), ex);
                }
            } finally {
                // Runs on every exit, including the returns above, so exec does not stay true
                // after a run.
                this.exec = false;
            }
        }
        // Null is also the result when url is null, when the service declined init, and when an
        // error occurs under autoSync.
        return null;
    }
}
