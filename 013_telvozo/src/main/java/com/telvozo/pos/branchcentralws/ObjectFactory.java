package com.telvozo.pos.branchcentralws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * in the com.telvozo.pos.branchcentralws package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every QName here uses the same namespace URI and must keep it exactly. JAXB matches an
     * incoming root element by both namespace and local name, so a change in either part stops
     * that element from binding to its class.
     */
    private final static QName _SyncProductsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncProductsResponse");
    private final static QName _SyncPOs_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPOs");
    private final static QName _GetPOsDeleteList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPOsDeleteList");
    private final static QName _GetStockDiaryListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getStockDiaryListResponse");
    private final static QName _GetCategoriesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getCategoriesListResponse");
    /**
     * "syncRecieptsResponse" has to stay spelled exactly as written, because it is the element
     * name on the wire. Correcting the spelling here alone would break the match with the service.
     */
    private final static QName _SyncRecieptsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncRecieptsResponse");
    private final static QName _SyncTaxCustCategoriesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxCustCategoriesResponse");
    private final static QName _GetBrandsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getBrandsListResponse");
    private final static QName _GetUomsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getUomsList");
    private final static QName _SyncTaxCategoriesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxCategoriesResponse");
    private final static QName _GetPurchasesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPurchasesList");
    private final static QName _GetProductsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getProductsList");
    private final static QName _GetProductsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getProductsListResponse");
    private final static QName _GetSchedulesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getSchedulesListResponse");
    private final static QName _SyncProducts_QNAME = new QName("http://sync.pos.telvozo.com/", "syncProducts");
    private final static QName _SyncPOsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPOsResponse");
    private final static QName _SyncCustomersResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncCustomersResponse");
    private final static QName _SyncExpensesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncExpensesResponse");
    private final static QName _GetPurchasesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPurchasesListResponse");
    private final static QName _SyncSuppliersResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncSuppliersResponse");
    private final static QName _GetPurchasesDeleteListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPurchasesDeleteListResponse");
    private final static QName _SyncAccountHeadsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncAccountHeadsResponse");
    private final static QName _GetTaxCategoriesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxCategoriesList");
    private final static QName _SyncSchedulesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncSchedulesResponse");
    private final static QName _SyncSubSchedules_QNAME = new QName("http://sync.pos.telvozo.com/", "syncSubSchedules");
    private final static QName _SyncTaxCustCategories_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxCustCategories");
    private final static QName _GetUsersListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getUsersListResponse");
    private final static QName _SyncBrandsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncBrandsResponse");
    private final static QName _GetMaterialsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getMaterialsList");
    private final static QName _GetDepartmentsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getDepartmentsList");
    private final static QName _SyncUsers_QNAME = new QName("http://sync.pos.telvozo.com/", "syncUsers");
    private final static QName _SyncPayments_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPayments");
    private final static QName _SyncTicketsDeleteResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTicketsDeleteResponse");
    private final static QName _GetAccountHeadsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getAccountHeadsListResponse");
    private final static QName _SyncDepartments_QNAME = new QName("http://sync.pos.telvozo.com/", "syncDepartments");
    private final static QName _SyncClosedCash_QNAME = new QName("http://sync.pos.telvozo.com/", "syncClosedCash");
    private final static QName _SyncLocationsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncLocationsResponse");
    private final static QName _SyncSubSchedulesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncSubSchedulesResponse");
    private final static QName _SyncUoms_QNAME = new QName("http://sync.pos.telvozo.com/", "syncUoms");
    private final static QName _SyncStockDiaryDeleteResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncStockDiaryDeleteResponse");
    private final static QName _SyncUomsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncUomsResponse");
    /**
     * "syncReciepts" pairs with "syncRecieptsResponse" above. Both carry the same spelling and
     * must change together with the service, or not at all.
     */
    private final static QName _SyncReciepts_QNAME = new QName("http://sync.pos.telvozo.com/", "syncReciepts");
    private final static QName _GetBrandsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getBrandsList");
    private final static QName _SyncTicketsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTicketsResponse");
    private final static QName _SyncExpenses_QNAME = new QName("http://sync.pos.telvozo.com/", "syncExpenses");
    private final static QName _SyncClosedCashResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncClosedCashResponse");
    private final static QName _ExecTableStatusUpdateResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "execTableStatusUpdateResponse");
    private final static QName _GetUsersList_QNAME = new QName("http://sync.pos.telvozo.com/", "getUsersList");
    private final static QName _GetSubSchedulesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getSubSchedulesList");
    private final static QName _GetPrintersList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPrintersList");
    private final static QName _InitResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "initResponse");
    private final static QName _SyncPurchasesDelete_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPurchasesDelete");
    private final static QName _GetCategoriesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getCategoriesList");
    private final static QName _SyncPaymentsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPaymentsResponse");
    /**
     * "syncChild" has a matching "syncChildResponse" constant, and both are used only by their own
     * create methods below.
     */
    private final static QName _SyncChild_QNAME = new QName("http://sync.pos.telvozo.com/", "syncChild");
    private final static QName _SyncTaxCategories_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxCategories");
    private final static QName _LogoutUserResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "logoutUserResponse");
    private final static QName _GetPurchasesDeleteList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPurchasesDeleteList");
    private final static QName _GetSchedulesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getSchedulesList");
    private final static QName _GetTaxCustCategoriesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxCustCategoriesListResponse");
    private final static QName _GetMaterialsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getMaterialsListResponse");
    private final static QName _GetSuppliersListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getSuppliersListResponse");
    private final static QName _SyncLocations_QNAME = new QName("http://sync.pos.telvozo.com/", "syncLocations");
    private final static QName _GetTaxCategoriesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxCategoriesListResponse");
    private final static QName _GetPOsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPOsListResponse");
    private final static QName _SyncTickets_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTickets");
    private final static QName _GetRolesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getRolesListResponse");
    private final static QName _SyncBrands_QNAME = new QName("http://sync.pos.telvozo.com/", "syncBrands");
    private final static QName _SyncResources_QNAME = new QName("http://sync.pos.telvozo.com/", "syncResources");
    private final static QName _SyncMaterialsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncMaterialsResponse");
    private final static QName _GetTaxCustCategoriesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxCustCategoriesList");
    private final static QName _SyncChildResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncChildResponse");
    private final static QName _SyncPurchasesDeleteResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPurchasesDeleteResponse");
    private final static QName _ExecClosedCashUpdate_QNAME = new QName("http://sync.pos.telvozo.com/", "execClosedCashUpdate");
    private final static QName _GetLocationsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getLocationsListResponse");
    private final static QName _SyncCategories_QNAME = new QName("http://sync.pos.telvozo.com/", "syncCategories");
    private final static QName _GetCustomersList_QNAME = new QName("http://sync.pos.telvozo.com/", "getCustomersList");
    private final static QName _SyncExpenseAccounts_QNAME = new QName("http://sync.pos.telvozo.com/", "syncExpenseAccounts");
    private final static QName _SyncAccountHeads_QNAME = new QName("http://sync.pos.telvozo.com/", "syncAccountHeads");
    private final static QName _GetResourcesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getResourcesList");
    private final static QName _GetClosedCashResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getClosedCashResponse");
    private final static QName _SyncStockDiaryResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncStockDiaryResponse");
    private final static QName _GetReservationList_QNAME = new QName("http://sync.pos.telvozo.com/", "getReservationList");
    private final static QName _SyncTaxes_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxes");
    private final static QName _GetSubSchedulesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getSubSchedulesListResponse");
    private final static QName _LoginUser_QNAME = new QName("http://sync.pos.telvozo.com/", "loginUser");
    private final static QName _SyncPrintersResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPrintersResponse");
    private final static QName _SyncCancelKOTResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncCancelKOTResponse");
    private final static QName _SyncRolesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncRolesResponse");
    private final static QName _SyncUsersResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncUsersResponse");
    private final static QName _SyncMaterials_QNAME = new QName("http://sync.pos.telvozo.com/", "syncMaterials");
    private final static QName _SyncSuppliers_QNAME = new QName("http://sync.pos.telvozo.com/", "syncSuppliers");
    private final static QName _GetResourcesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getResourcesListResponse");
    private final static QName _GetUomsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getUomsListResponse");
    private final static QName _ExecTableStatusUpdate_QNAME = new QName("http://sync.pos.telvozo.com/", "execTableStatusUpdate");
    private final static QName _GetTaxesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxesList");
    private final static QName _GetStockDiaryList_QNAME = new QName("http://sync.pos.telvozo.com/", "getStockDiaryList");
    private final static QName _GetCustomersListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getCustomersListResponse");
    private final static QName _GetTaxesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxesListResponse");
    private final static QName _SyncCategoriesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncCategoriesResponse");
    private final static QName _GetPOsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPOsList");
    private final static QName _GetDepartmentsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getDepartmentsListResponse");
    private final static QName _LogoutUser_QNAME = new QName("http://sync.pos.telvozo.com/", "logoutUser");
    private final static QName _GetLocationsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getLocationsList");
    private final static QName _GetClosedCash_QNAME = new QName("http://sync.pos.telvozo.com/", "getClosedCash");
    private final static QName _GetReservationListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getReservationListResponse");
    private final static QName _GetRolesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getRolesList");
    private final static QName _GetStockDiaryDeleteList_QNAME = new QName("http://sync.pos.telvozo.com/", "getStockDiaryDeleteList");
    private final static QName _SyncExpenseAccountsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncExpenseAccountsResponse");
    private final static QName _SyncSchedules_QNAME = new QName("http://sync.pos.telvozo.com/", "syncSchedules");
    private final static QName _GetAccountHeadsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getAccountHeadsList");
    private final static QName _SyncRoles_QNAME = new QName("http://sync.pos.telvozo.com/", "syncRoles");
    private final static QName _GetStockDiaryDeleteListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getStockDiaryDeleteListResponse");
    /**
     * "init" and "initResponse" are the shortest names in the set, but they follow the same rule
     * as the rest: the local part is the element name, not a derived form.
     */
    private final static QName _Init_QNAME = new QName("http://sync.pos.telvozo.com/", "init");
    private final static QName _SyncStockDiary_QNAME = new QName("http://sync.pos.telvozo.com/", "syncStockDiary");
    private final static QName _GetPOsDeleteListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPOsDeleteListResponse");
    private final static QName _SyncResourcesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncResourcesResponse");
    private final static QName _SyncPrinters_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPrinters");
    private final static QName _ExecClosedCashUpdateResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "execClosedCashUpdateResponse");
    private final static QName _GetPrintersListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPrintersListResponse");
    private final static QName _SyncPurchases_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPurchases");
    private final static QName _SyncTicketsDelete_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTicketsDelete");
    private final static QName _GetSuppliersList_QNAME = new QName("http://sync.pos.telvozo.com/", "getSuppliersList");
    private final static QName _SyncCancelKOT_QNAME = new QName("http://sync.pos.telvozo.com/", "syncCancelKOT");
    /**
     * The singular "syncPODelete" here sits alongside the plural "syncPOs" and "getPOsDeleteList".
     * Each string must match its own element, so none can be made consistent with the others by
     * renaming.
     */
    private final static QName _SyncPODeleteResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPODeleteResponse");
    private final static QName _SyncPurchasesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPurchasesResponse");
    private final static QName _SyncOrdersResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncOrdersResponse");
    private final static QName _LoginUserResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "loginUserResponse");
    private final static QName _SyncOrders_QNAME = new QName("http://sync.pos.telvozo.com/", "syncOrders");
    private final static QName _SyncPODelete_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPODelete");
    private final static QName _SyncCustomers_QNAME = new QName("http://sync.pos.telvozo.com/", "syncCustomers");
    private final static QName _SyncDepartmentsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncDepartmentsResponse");
    private final static QName _SyncStockDiaryDelete_QNAME = new QName("http://sync.pos.telvozo.com/", "syncStockDiaryDelete");
    private final static QName _SyncTaxesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxesResponse");
    

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.telvozo.pos.branchcentralws
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SyncPODeleteResponse }
     * 
     */
    public SyncPODeleteResponse createSyncPODeleteResponse() {
        // Each no-argument create method returns a new, separate instance on every call, and
        // nothing is cached or shared between callers. JAXB can call these through the
        // @XmlRegistry class when it builds objects during unmarshalling.
        return new SyncPODeleteResponse();
    }

    /**
     * Create an instance of {@link GetSuppliersList }
     * 
     */
    public GetSuppliersList createGetSuppliersList() {
        return new GetSuppliersList();
    }

    /**
     * Create an instance of {@link SyncCancelKOT }
     * 
     */
    public SyncCancelKOT createSyncCancelKOT() {
        return new SyncCancelKOT();
    }

    /**
     * Create an instance of {@link LoginUserResponse }
     * 
     */
    public LoginUserResponse createLoginUserResponse() {
        return new LoginUserResponse();
    }

    /**
     * Create an instance of {@link SyncOrders }
     * 
     */
    public SyncOrders createSyncOrders() {
        return new SyncOrders();
    }

    /**
     * Create an instance of {@link SyncPODelete }
     * 
     */
    public SyncPODelete createSyncPODelete() {
        return new SyncPODelete();
    }

    /**
     * Create an instance of {@link SyncCustomers }
     * 
     */
    public SyncCustomers createSyncCustomers() {
        return new SyncCustomers();
    }

    /**
     * Create an instance of {@link SyncDepartmentsResponse }
     * 
     */
    public SyncDepartmentsResponse createSyncDepartmentsResponse() {
        return new SyncDepartmentsResponse();
    }

    /**
     * Create an instance of {@link SyncPurchasesResponse }
     * 
     */
    public SyncPurchasesResponse createSyncPurchasesResponse() {
        return new SyncPurchasesResponse();
    }

    /**
     * Create an instance of {@link SyncOrdersResponse }
     * 
     */
    public SyncOrdersResponse createSyncOrdersResponse() {
        return new SyncOrdersResponse();
    }

    /**
     * Create an instance of {@link SyncTaxesResponse }
     * 
     */
    public SyncTaxesResponse createSyncTaxesResponse() {
        return new SyncTaxesResponse();
    }

    /**
     * Create an instance of {@link SyncStockDiaryDelete }
     * 
     */
    public SyncStockDiaryDelete createSyncStockDiaryDelete() {
        return new SyncStockDiaryDelete();
    }

    /**
     * Create an instance of {@link SyncStockDiary }
     * 
     */
    public SyncStockDiary createSyncStockDiary() {
        return new SyncStockDiary();
    }

    /**
     * Create an instance of {@link SyncPrinters }
     * 
     */
    public SyncPrinters createSyncPrinters() {
        return new SyncPrinters();
    }

    /**
     * Create an instance of {@link GetPOsDeleteListResponse }
     * 
     */
    public GetPOsDeleteListResponse createGetPOsDeleteListResponse() {
        return new GetPOsDeleteListResponse();
    }

    /**
     * Create an instance of {@link SyncResourcesResponse }
     * 
     */
    public SyncResourcesResponse createSyncResourcesResponse() {
        return new SyncResourcesResponse();
    }

    /**
     * Create an instance of {@link ExecClosedCashUpdateResponse }
     * 
     */
    public ExecClosedCashUpdateResponse createExecClosedCashUpdateResponse() {
        return new ExecClosedCashUpdateResponse();
    }

    /**
     * Create an instance of {@link SyncTicketsDelete }
     * 
     */
    public SyncTicketsDelete createSyncTicketsDelete() {
        return new SyncTicketsDelete();
    }

    /**
     * Create an instance of {@link GetPrintersListResponse }
     * 
     */
    public GetPrintersListResponse createGetPrintersListResponse() {
        return new GetPrintersListResponse();
    }

    /**
     * Create an instance of {@link SyncPurchases }
     * 
     */
    public SyncPurchases createSyncPurchases() {
        return new SyncPurchases();
    }

    /**
     * Create an instance of {@link GetStockDiaryDeleteListResponse }
     * 
     */
    public GetStockDiaryDeleteListResponse createGetStockDiaryDeleteListResponse() {
        return new GetStockDiaryDeleteListResponse();
    }

    /**
     * Create an instance of {@link Init }
     * 
     */
    public Init createInit() {
        return new Init();
    }

    /**
     * Create an instance of {@link GetAccountHeadsList }
     * 
     */
    public GetAccountHeadsList createGetAccountHeadsList() {
        return new GetAccountHeadsList();
    }

    /**
     * Create an instance of {@link SyncRoles }
     * 
     */
    public SyncRoles createSyncRoles() {
        return new SyncRoles();
    }

    /**
     * Create an instance of {@link GetPOsList }
     * 
     */
    public GetPOsList createGetPOsList() {
        return new GetPOsList();
    }

    /**
     * Create an instance of {@link GetDepartmentsListResponse }
     * 
     */
    public GetDepartmentsListResponse createGetDepartmentsListResponse() {
        return new GetDepartmentsListResponse();
    }

    /**
     * Create an instance of {@link LogoutUser }
     * 
     */
    public LogoutUser createLogoutUser() {
        return new LogoutUser();
    }

    /**
     * Create an instance of {@link GetLocationsList }
     * 
     */
    public GetLocationsList createGetLocationsList() {
        return new GetLocationsList();
    }

    /**
     * Create an instance of {@link GetRolesList }
     * 
     */
    public GetRolesList createGetRolesList() {
        return new GetRolesList();
    }

    /**
     * Create an instance of {@link GetClosedCash }
     * 
     */
    public GetClosedCash createGetClosedCash() {
        return new GetClosedCash();
    }

    /**
     * Create an instance of {@link GetReservationListResponse }
     * 
     */
    public GetReservationListResponse createGetReservationListResponse() {
        return new GetReservationListResponse();
    }

    /**
     * Create an instance of {@link SyncExpenseAccountsResponse }
     * 
     */
    public SyncExpenseAccountsResponse createSyncExpenseAccountsResponse() {
        return new SyncExpenseAccountsResponse();
    }

    /**
     * Create an instance of {@link SyncSchedules }
     * 
     */
    public SyncSchedules createSyncSchedules() {
        return new SyncSchedules();
    }

    /**
     * Create an instance of {@link GetStockDiaryDeleteList }
     * 
     */
    public GetStockDiaryDeleteList createGetStockDiaryDeleteList() {
        return new GetStockDiaryDeleteList();
    }

    /**
     * Create an instance of {@link GetCustomersListResponse }
     * 
     */
    public GetCustomersListResponse createGetCustomersListResponse() {
        return new GetCustomersListResponse();
    }

    /**
     * Create an instance of {@link GetTaxesListResponse }
     * 
     */
    public GetTaxesListResponse createGetTaxesListResponse() {
        return new GetTaxesListResponse();
    }

    /**
     * Create an instance of {@link SyncCategoriesResponse }
     * 
     */
    public SyncCategoriesResponse createSyncCategoriesResponse() {
        return new SyncCategoriesResponse();
    }

    /**
     * Create an instance of {@link LoginUser }
     * 
     */
    public LoginUser createLoginUser() {
        return new LoginUser();
    }

    /**
     * Create an instance of {@link SyncPrintersResponse }
     * 
     */
    public SyncPrintersResponse createSyncPrintersResponse() {
        return new SyncPrintersResponse();
    }

    /**
     * Create an instance of {@link SyncCancelKOTResponse }
     * 
     */
    public SyncCancelKOTResponse createSyncCancelKOTResponse() {
        return new SyncCancelKOTResponse();
    }

    /**
     * Create an instance of {@link SyncRolesResponse }
     * 
     */
    public SyncRolesResponse createSyncRolesResponse() {
        return new SyncRolesResponse();
    }

    /**
     * Create an instance of {@link SyncUsersResponse }
     * 
     */
    public SyncUsersResponse createSyncUsersResponse() {
        return new SyncUsersResponse();
    }

    /**
     * Create an instance of {@link SyncSuppliers }
     * 
     */
    public SyncSuppliers createSyncSuppliers() {
        return new SyncSuppliers();
    }

    /**
     * Create an instance of {@link GetResourcesListResponse }
     * 
     */
    public GetResourcesListResponse createGetResourcesListResponse() {
        return new GetResourcesListResponse();
    }

    /**
     * Create an instance of {@link GetUomsListResponse }
     * 
     */
    public GetUomsListResponse createGetUomsListResponse() {
        return new GetUomsListResponse();
    }

    /**
     * Create an instance of {@link SyncMaterials }
     * 
     */
    public SyncMaterials createSyncMaterials() {
        return new SyncMaterials();
    }

    /**
     * Create an instance of {@link GetStockDiaryList }
     * 
     */
    public GetStockDiaryList createGetStockDiaryList() {
        return new GetStockDiaryList();
    }

    /**
     * Create an instance of {@link ExecTableStatusUpdate }
     * 
     */
    public ExecTableStatusUpdate createExecTableStatusUpdate() {
        return new ExecTableStatusUpdate();
    }

    /**
     * Create an instance of {@link GetTaxesList }
     * 
     */
    public GetTaxesList createGetTaxesList() {
        return new GetTaxesList();
    }

    /**
     * Create an instance of {@link SyncExpenseAccounts }
     * 
     */
    public SyncExpenseAccounts createSyncExpenseAccounts() {
        return new SyncExpenseAccounts();
    }

    /**
     * Create an instance of {@link SyncAccountHeads }
     * 
     */
    public SyncAccountHeads createSyncAccountHeads() {
        return new SyncAccountHeads();
    }

    /**
     * Create an instance of {@link GetResourcesList }
     * 
     */
    public GetResourcesList createGetResourcesList() {
        return new GetResourcesList();
    }

    /**
     * Create an instance of {@link GetClosedCashResponse }
     * 
     */
    public GetClosedCashResponse createGetClosedCashResponse() {
        return new GetClosedCashResponse();
    }

    /**
     * Create an instance of {@link SyncStockDiaryResponse }
     * 
     */
    public SyncStockDiaryResponse createSyncStockDiaryResponse() {
        return new SyncStockDiaryResponse();
    }

    /**
     * Create an instance of {@link GetReservationList }
     * 
     */
    public GetReservationList createGetReservationList() {
        return new GetReservationList();
    }

    /**
     * Create an instance of {@link SyncTaxes }
     * 
     */
    public SyncTaxes createSyncTaxes() {
        return new SyncTaxes();
    }

    /**
     * Create an instance of {@link GetSubSchedulesListResponse }
     * 
     */
    public GetSubSchedulesListResponse createGetSubSchedulesListResponse() {
        return new GetSubSchedulesListResponse();
    }

    /**
     * Create an instance of {@link SyncBrands }
     * 
     */
    public SyncBrands createSyncBrands() {
        return new SyncBrands();
    }

    /**
     * Create an instance of {@link SyncMaterialsResponse }
     * 
     */
    public SyncMaterialsResponse createSyncMaterialsResponse() {
        return new SyncMaterialsResponse();
    }

    /**
     * Create an instance of {@link SyncResources }
     * 
     */
    public SyncResources createSyncResources() {
        return new SyncResources();
    }

    /**
     * Create an instance of {@link ExecClosedCashUpdate }
     * 
     */
    public ExecClosedCashUpdate createExecClosedCashUpdate() {
        return new ExecClosedCashUpdate();
    }

    /**
     * Create an instance of {@link GetLocationsListResponse }
     * 
     */
    public GetLocationsListResponse createGetLocationsListResponse() {
        return new GetLocationsListResponse();
    }

    /**
     * Create an instance of {@link SyncCategories }
     * 
     */
    public SyncCategories createSyncCategories() {
        return new SyncCategories();
    }

    /**
     * Create an instance of {@link GetTaxCustCategoriesList }
     * 
     */
    public GetTaxCustCategoriesList createGetTaxCustCategoriesList() {
        return new GetTaxCustCategoriesList();
    }

    /**
     * Create an instance of {@link SyncChildResponse }
     * 
     */
    public SyncChildResponse createSyncChildResponse() {
        return new SyncChildResponse();
    }

    /**
     * Create an instance of {@link SyncPurchasesDeleteResponse }
     * 
     */
    public SyncPurchasesDeleteResponse createSyncPurchasesDeleteResponse() {
        return new SyncPurchasesDeleteResponse();
    }

    /**
     * Create an instance of {@link GetCustomersList }
     * 
     */
    public GetCustomersList createGetCustomersList() {
        return new GetCustomersList();
    }

    /**
     * Create an instance of {@link SyncTickets }
     * 
     */
    public SyncTickets createSyncTickets() {
        return new SyncTickets();
    }

    /**
     * Create an instance of {@link GetRolesListResponse }
     * 
     */
    public GetRolesListResponse createGetRolesListResponse() {
        return new GetRolesListResponse();
    }

    /**
     * Create an instance of {@link GetSuppliersListResponse }
     * 
     */
    public GetSuppliersListResponse createGetSuppliersListResponse() {
        return new GetSuppliersListResponse();
    }

    /**
     * Create an instance of {@link GetTaxCustCategoriesListResponse }
     * 
     */
    public GetTaxCustCategoriesListResponse createGetTaxCustCategoriesListResponse() {
        return new GetTaxCustCategoriesListResponse();
    }

    /**
     * Create an instance of {@link GetMaterialsListResponse }
     * 
     */
    public GetMaterialsListResponse createGetMaterialsListResponse() {
        return new GetMaterialsListResponse();
    }

    /**
     * Create an instance of {@link GetPOsListResponse }
     * 
     */
    public GetPOsListResponse createGetPOsListResponse() {
        return new GetPOsListResponse();
    }

    /**
     * Create an instance of {@link SyncLocations }
     * 
     */
    public SyncLocations createSyncLocations() {
        return new SyncLocations();
    }

    /**
     * Create an instance of {@link GetTaxCategoriesListResponse }
     * 
     */
    public GetTaxCategoriesListResponse createGetTaxCategoriesListResponse() {
        return new GetTaxCategoriesListResponse();
    }

    /**
     * Create an instance of {@link GetUsersList }
     * 
     */
    public GetUsersList createGetUsersList() {
        return new GetUsersList();
    }

    /**
     * Create an instance of {@link ExecTableStatusUpdateResponse }
     * 
     */
    public ExecTableStatusUpdateResponse createExecTableStatusUpdateResponse() {
        return new ExecTableStatusUpdateResponse();
    }

    /**
     * Create an instance of {@link GetPrintersList }
     * 
     */
    public GetPrintersList createGetPrintersList() {
        return new GetPrintersList();
    }

    /**
     * Create an instance of {@link InitResponse }
     * 
     */
    public InitResponse createInitResponse() {
        return new InitResponse();
    }

    /**
     * Create an instance of {@link SyncPurchasesDelete }
     * 
     */
    public SyncPurchasesDelete createSyncPurchasesDelete() {
        return new SyncPurchasesDelete();
    }

    /**
     * Create an instance of {@link GetSubSchedulesList }
     * 
     */
    public GetSubSchedulesList createGetSubSchedulesList() {
        return new GetSubSchedulesList();
    }

    /**
     * Create an instance of {@link LogoutUserResponse }
     * 
     */
    public LogoutUserResponse createLogoutUserResponse() {
        return new LogoutUserResponse();
    }

    /**
     * Create an instance of {@link GetCategoriesList }
     * 
     */
    public GetCategoriesList createGetCategoriesList() {
        return new GetCategoriesList();
    }

    /**
     * Create an instance of {@link SyncPaymentsResponse }
     * 
     */
    public SyncPaymentsResponse createSyncPaymentsResponse() {
        return new SyncPaymentsResponse();
    }

    /**
     * Create an instance of {@link SyncChild }
     * 
     */
    public SyncChild createSyncChild() {
        return new SyncChild();
    }

    /**
     * Create an instance of {@link SyncTaxCategories }
     * 
     */
    public SyncTaxCategories createSyncTaxCategories() {
        return new SyncTaxCategories();
    }

    /**
     * Create an instance of {@link GetSchedulesList }
     * 
     */
    public GetSchedulesList createGetSchedulesList() {
        return new GetSchedulesList();
    }

    /**
     * Create an instance of {@link GetPurchasesDeleteList }
     * 
     */
    public GetPurchasesDeleteList createGetPurchasesDeleteList() {
        return new GetPurchasesDeleteList();
    }

    /**
     * Create an instance of {@link SyncUomsResponse }
     * 
     */
    public SyncUomsResponse createSyncUomsResponse() {
        return new SyncUomsResponse();
    }

    /**
     * Create an instance of {@link SyncUoms }
     * 
     */
    public SyncUoms createSyncUoms() {
        return new SyncUoms();
    }

    /**
     * Create an instance of {@link SyncStockDiaryDeleteResponse }
     * 
     */
    public SyncStockDiaryDeleteResponse createSyncStockDiaryDeleteResponse() {
        return new SyncStockDiaryDeleteResponse();
    }

    /**
     * Create an instance of {@link GetBrandsList }
     * 
     */
    public GetBrandsList createGetBrandsList() {
        return new GetBrandsList();
    }

    /**
     * Create an instance of {@link SyncReciepts }
     * 
     */
    public SyncReciepts createSyncReciepts() {
        return new SyncReciepts();
    }

    /**
     * Create an instance of {@link SyncTicketsResponse }
     * 
     */
    public SyncTicketsResponse createSyncTicketsResponse() {
        return new SyncTicketsResponse();
    }

    /**
     * Create an instance of {@link SyncClosedCashResponse }
     * 
     */
    public SyncClosedCashResponse createSyncClosedCashResponse() {
        return new SyncClosedCashResponse();
    }

    /**
     * Create an instance of {@link SyncExpenses }
     * 
     */
    public SyncExpenses createSyncExpenses() {
        return new SyncExpenses();
    }

    /**
     * Create an instance of {@link SyncUsers }
     * 
     */
    public SyncUsers createSyncUsers() {
        return new SyncUsers();
    }

    /**
     * Create an instance of {@link GetDepartmentsList }
     * 
     */
    public GetDepartmentsList createGetDepartmentsList() {
        return new GetDepartmentsList();
    }

    /**
     * Create an instance of {@link SyncPayments }
     * 
     */
    public SyncPayments createSyncPayments() {
        return new SyncPayments();
    }

    /**
     * Create an instance of {@link GetAccountHeadsListResponse }
     * 
     */
    public GetAccountHeadsListResponse createGetAccountHeadsListResponse() {
        return new GetAccountHeadsListResponse();
    }

    /**
     * Create an instance of {@link SyncTicketsDeleteResponse }
     * 
     */
    public SyncTicketsDeleteResponse createSyncTicketsDeleteResponse() {
        return new SyncTicketsDeleteResponse();
    }

    /**
     * Create an instance of {@link SyncClosedCash }
     * 
     */
    public SyncClosedCash createSyncClosedCash() {
        return new SyncClosedCash();
    }

    /**
     * Create an instance of {@link SyncLocationsResponse }
     * 
     */
    public SyncLocationsResponse createSyncLocationsResponse() {
        return new SyncLocationsResponse();
    }

    /**
     * Create an instance of {@link SyncSubSchedulesResponse }
     * 
     */
    public SyncSubSchedulesResponse createSyncSubSchedulesResponse() {
        return new SyncSubSchedulesResponse();
    }

    /**
     * Create an instance of {@link SyncDepartments }
     * 
     */
    public SyncDepartments createSyncDepartments() {
        return new SyncDepartments();
    }

    /**
     * Create an instance of {@link GetPurchasesListResponse }
     * 
     */
    public GetPurchasesListResponse createGetPurchasesListResponse() {
        return new GetPurchasesListResponse();
    }

    /**
     * Create an instance of {@link GetPurchasesDeleteListResponse }
     * 
     */
    public GetPurchasesDeleteListResponse createGetPurchasesDeleteListResponse() {
        return new GetPurchasesDeleteListResponse();
    }

    /**
     * Create an instance of {@link SyncAccountHeadsResponse }
     * 
     */
    public SyncAccountHeadsResponse createSyncAccountHeadsResponse() {
        return new SyncAccountHeadsResponse();
    }

    /**
     * Create an instance of {@link SyncSuppliersResponse }
     * 
     */
    public SyncSuppliersResponse createSyncSuppliersResponse() {
        return new SyncSuppliersResponse();
    }

    /**
     * Create an instance of {@link GetTaxCategoriesList }
     * 
     */
    public GetTaxCategoriesList createGetTaxCategoriesList() {
        return new GetTaxCategoriesList();
    }

    /**
     * Create an instance of {@link SyncSchedulesResponse }
     * 
     */
    public SyncSchedulesResponse createSyncSchedulesResponse() {
        return new SyncSchedulesResponse();
    }

    /**
     * Create an instance of {@link SyncSubSchedules }
     * 
     */
    public SyncSubSchedules createSyncSubSchedules() {
        return new SyncSubSchedules();
    }

    /**
     * Create an instance of {@link SyncTaxCustCategories }
     * 
     */
    public SyncTaxCustCategories createSyncTaxCustCategories() {
        return new SyncTaxCustCategories();
    }

    /**
     * Create an instance of {@link GetUsersListResponse }
     * 
     */
    public GetUsersListResponse createGetUsersListResponse() {
        return new GetUsersListResponse();
    }

    /**
     * Create an instance of {@link SyncBrandsResponse }
     * 
     */
    public SyncBrandsResponse createSyncBrandsResponse() {
        return new SyncBrandsResponse();
    }

    /**
     * Create an instance of {@link GetMaterialsList }
     * 
     */
    public GetMaterialsList createGetMaterialsList() {
        return new GetMaterialsList();
    }

    /**
     * Create an instance of {@link GetBrandsListResponse }
     * 
     */
    public GetBrandsListResponse createGetBrandsListResponse() {
        return new GetBrandsListResponse();
    }

    /**
     * Create an instance of {@link SyncTaxCustCategoriesResponse }
     * 
     */
    public SyncTaxCustCategoriesResponse createSyncTaxCustCategoriesResponse() {
        return new SyncTaxCustCategoriesResponse();
    }

    /**
     * Create an instance of {@link GetUomsList }
     * 
     */
    public GetUomsList createGetUomsList() {
        return new GetUomsList();
    }

    /**
     * Create an instance of {@link SyncTaxCategoriesResponse }
     * 
     */
    public SyncTaxCategoriesResponse createSyncTaxCategoriesResponse() {
        return new SyncTaxCategoriesResponse();
    }

    /**
     * Create an instance of {@link GetPurchasesList }
     * 
     */
    public GetPurchasesList createGetPurchasesList() {
        return new GetPurchasesList();
    }

    /**
     * Create an instance of {@link GetProductsListResponse }
     * 
     */
    public GetProductsListResponse createGetProductsListResponse() {
        return new GetProductsListResponse();
    }

    /**
     * Create an instance of {@link GetSchedulesListResponse }
     * 
     */
    public GetSchedulesListResponse createGetSchedulesListResponse() {
        return new GetSchedulesListResponse();
    }

    /**
     * Create an instance of {@link GetProductsList }
     * 
     */
    public GetProductsList createGetProductsList() {
        return new GetProductsList();
    }

    /**
     * Create an instance of {@link SyncCustomersResponse }
     * 
     */
    public SyncCustomersResponse createSyncCustomersResponse() {
        return new SyncCustomersResponse();
    }

    /**
     * Create an instance of {@link SyncExpensesResponse }
     * 
     */
    public SyncExpensesResponse createSyncExpensesResponse() {
        return new SyncExpensesResponse();
    }

    /**
     * Create an instance of {@link SyncProducts }
     * 
     */
    public SyncProducts createSyncProducts() {
        return new SyncProducts();
    }

    /**
     * Create an instance of {@link SyncPOsResponse }
     * 
     */
    public SyncPOsResponse createSyncPOsResponse() {
        return new SyncPOsResponse();
    }

    /**
     * Create an instance of {@link SyncProductsResponse }
     * 
     */
    public SyncProductsResponse createSyncProductsResponse() {
        return new SyncProductsResponse();
    }

    /**
     * Create an instance of {@link SyncPOs }
     * 
     */
    public SyncPOs createSyncPOs() {
        return new SyncPOs();
    }

    /**
     * Create an instance of {@link GetPOsDeleteList }
     * 
     */
    public GetPOsDeleteList createGetPOsDeleteList() {
        return new GetPOsDeleteList();
    }

    /**
     * Create an instance of {@link GetCategoriesListResponse }
     * 
     */
    public GetCategoriesListResponse createGetCategoriesListResponse() {
        return new GetCategoriesListResponse();
    }

    /**
     * Create an instance of {@link SyncRecieptsResponse }
     * 
     */
    public SyncRecieptsResponse createSyncRecieptsResponse() {
        return new SyncRecieptsResponse();
    }

    /**
     * Create an instance of {@link GetStockDiaryListResponse }
     * 
     */
    public GetStockDiaryListResponse createGetStockDiaryListResponse() {
        return new GetStockDiaryListResponse();
    }

    /**
     * Create an instance of {@link AlterUomSync }
     * 
     */
    public AlterUomSync createAlterUomSync() {
        // From here to createTicket the classes have no QName constant and no @XmlElementDecl
        // method. They are reached only as content nested inside the top-level request and
        // response elements, never as a document root.
        return new AlterUomSync();
    }

    /**
     * Create an instance of {@link SubScheduleSync }
     * 
     */
    public SubScheduleSync createSubScheduleSync() {
        return new SubScheduleSync();
    }

    /**
     * Create an instance of {@link UserSync }
     * 
     */
    public UserSync createUserSync() {
        return new UserSync();
    }

    /**
     * Create an instance of {@link PurchaseSync }
     * 
     */
    public PurchaseSync createPurchaseSync() {
        return new PurchaseSync();
    }

    /**
     * Create an instance of {@link RoleSync }
     * 
     */
    public RoleSync createRoleSync() {
        return new RoleSync();
    }

    /**
     * Create an instance of {@link PaymentLine }
     * 
     */
    public PaymentLine createPaymentLine() {
        return new PaymentLine();
    }

    /**
     * Create an instance of {@link ClosedCashSync }
     * 
     */
    public ClosedCashSync createClosedCashSync() {
        return new ClosedCashSync();
    }

    /**
     * Create an instance of {@link ProductSync }
     * 
     */
    public ProductSync createProductSync() {
        return new ProductSync();
    }

    /**
     * Create an instance of {@link BPartnerSync }
     * 
     */
    public BPartnerSync createBPartnerSync() {
        return new BPartnerSync();
    }

    /**
     * Create an instance of {@link ExpenseSync }
     * 
     */
    public ExpenseSync createExpenseSync() {
        return new ExpenseSync();
    }

    /**
     * Create an instance of {@link ReservationSync }
     * 
     */
    public ReservationSync createReservationSync() {
        return new ReservationSync();
    }

    /**
     * Create an instance of {@link ObjectArray }
     * 
     */
    public ObjectArray createObjectArray() {
        // ObjectArray is built the same way as the other nested types: a plain new instance with
        // no element name attached.
        return new ObjectArray();
    }

    /**
     * Create an instance of {@link LocationSync }
     * 
     */
    public LocationSync createLocationSync() {
        return new LocationSync();
    }

    /**
     * Create an instance of {@link TaxSync }
     * 
     */
    public TaxSync createTaxSync() {
        return new TaxSync();
    }

    /**
     * Create an instance of {@link UomSync }
     * 
     */
    public UomSync createUomSync() {
        return new UomSync();
    }

    /**
     * Create an instance of {@link MaterialSync }
     * 
     */
    public MaterialSync createMaterialSync() {
        return new MaterialSync();
    }

    /**
     * Create an instance of {@link ScheduleSync }
     * 
     */
    public ScheduleSync createScheduleSync() {
        return new ScheduleSync();
    }

    /**
     * Create an instance of {@link TicketLine }
     * 
     */
    public TicketLine createTicketLine() {
        return new TicketLine();
    }

    /**
     * Create an instance of {@link StockDiarySync }
     * 
     */
    public StockDiarySync createStockDiarySync() {
        return new StockDiarySync();
    }

    /**
     * Create an instance of {@link CancelKOT }
     * 
     */
    public CancelKOT createCancelKOT() {
        return new CancelKOT();
    }

    /**
     * Create an instance of {@link PurchaseLineSync }
     * 
     */
    public PurchaseLineSync createPurchaseLineSync() {
        return new PurchaseLineSync();
    }

    /**
     * Create an instance of {@link ReservationProductSync }
     * 
     */
    public ReservationProductSync createReservationProductSync() {
        return new ReservationProductSync();
    }

    /**
     * Create an instance of {@link CategorySync }
     * 
     */
    public CategorySync createCategorySync() {
        return new CategorySync();
    }

    /**
     * Create an instance of {@link ResourceSync }
     * 
     */
    public ResourceSync createResourceSync() {
        return new ResourceSync();
    }

    /**
     * Create an instance of {@link AccountHeadSync }
     * 
     */
    public AccountHeadSync createAccountHeadSync() {
        return new AccountHeadSync();
    }

    /**
     * Create an instance of {@link Ticket }
     * 
     */
    public Ticket createTicket() {
        // This is the last plain creator. Every method after it wraps a value in a JAXBElement so
        // that it carries its element name when marshalled.
        return new Ticket();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncProductsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncProductsResponse")
    public JAXBElement<SyncProductsResponse> createSyncProductsResponse(SyncProductsResponse value) {
        // @XmlElementDecl registers a global element with JAXB. Its namespace and name must equal
        // the QName passed to the constructor below. If they differ, unmarshalling and marshalling
        // would disagree about the element's name.
        return new JAXBElement<SyncProductsResponse>(_SyncProductsResponse_QNAME, SyncProductsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPOs }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPOs")
    public JAXBElement<SyncPOs> createSyncPOs(SyncPOs value) {
        return new JAXBElement<SyncPOs>(_SyncPOs_QNAME, SyncPOs.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPOsDeleteList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPOsDeleteList")
    public JAXBElement<GetPOsDeleteList> createGetPOsDeleteList(GetPOsDeleteList value) {
        return new JAXBElement<GetPOsDeleteList>(_GetPOsDeleteList_QNAME, GetPOsDeleteList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetStockDiaryListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getStockDiaryListResponse")
    public JAXBElement<GetStockDiaryListResponse> createGetStockDiaryListResponse(GetStockDiaryListResponse value) {
        return new JAXBElement<GetStockDiaryListResponse>(_GetStockDiaryListResponse_QNAME, GetStockDiaryListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCategoriesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCategoriesListResponse")
    public JAXBElement<GetCategoriesListResponse> createGetCategoriesListResponse(GetCategoriesListResponse value) {
        return new JAXBElement<GetCategoriesListResponse>(_GetCategoriesListResponse_QNAME, GetCategoriesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncRecieptsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncRecieptsResponse")
    public JAXBElement<SyncRecieptsResponse> createSyncRecieptsResponse(SyncRecieptsResponse value) {
        // This pairs the misspelled QName with its class. The annotation string, the constant and
        // the class name all have to keep the same spelling.
        return new JAXBElement<SyncRecieptsResponse>(_SyncRecieptsResponse_QNAME, SyncRecieptsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTaxCustCategoriesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxCustCategoriesResponse")
    public JAXBElement<SyncTaxCustCategoriesResponse> createSyncTaxCustCategoriesResponse(SyncTaxCustCategoriesResponse value) {
        return new JAXBElement<SyncTaxCustCategoriesResponse>(_SyncTaxCustCategoriesResponse_QNAME, SyncTaxCustCategoriesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetBrandsListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBrandsListResponse")
    public JAXBElement<GetBrandsListResponse> createGetBrandsListResponse(GetBrandsListResponse value) {
        return new JAXBElement<GetBrandsListResponse>(_GetBrandsListResponse_QNAME, GetBrandsListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUomsList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getUomsList")
    public JAXBElement<GetUomsList> createGetUomsList(GetUomsList value) {
        return new JAXBElement<GetUomsList>(_GetUomsList_QNAME, GetUomsList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTaxCategoriesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxCategoriesResponse")
    public JAXBElement<SyncTaxCategoriesResponse> createSyncTaxCategoriesResponse(SyncTaxCategoriesResponse value) {
        return new JAXBElement<SyncTaxCategoriesResponse>(_SyncTaxCategoriesResponse_QNAME, SyncTaxCategoriesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPurchasesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPurchasesList")
    public JAXBElement<GetPurchasesList> createGetPurchasesList(GetPurchasesList value) {
        return new JAXBElement<GetPurchasesList>(_GetPurchasesList_QNAME, GetPurchasesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetProductsList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getProductsList")
    public JAXBElement<GetProductsList> createGetProductsList(GetProductsList value) {
        return new JAXBElement<GetProductsList>(_GetProductsList_QNAME, GetProductsList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetProductsListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getProductsListResponse")
    public JAXBElement<GetProductsListResponse> createGetProductsListResponse(GetProductsListResponse value) {
        return new JAXBElement<GetProductsListResponse>(_GetProductsListResponse_QNAME, GetProductsListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetSchedulesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSchedulesListResponse")
    public JAXBElement<GetSchedulesListResponse> createGetSchedulesListResponse(GetSchedulesListResponse value) {
        return new JAXBElement<GetSchedulesListResponse>(_GetSchedulesListResponse_QNAME, GetSchedulesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncProducts }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncProducts")
    public JAXBElement<SyncProducts> createSyncProducts(SyncProducts value) {
        return new JAXBElement<SyncProducts>(_SyncProducts_QNAME, SyncProducts.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPOsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPOsResponse")
    public JAXBElement<SyncPOsResponse> createSyncPOsResponse(SyncPOsResponse value) {
        return new JAXBElement<SyncPOsResponse>(_SyncPOsResponse_QNAME, SyncPOsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncCustomersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncCustomersResponse")
    public JAXBElement<SyncCustomersResponse> createSyncCustomersResponse(SyncCustomersResponse value) {
        return new JAXBElement<SyncCustomersResponse>(_SyncCustomersResponse_QNAME, SyncCustomersResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncExpensesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncExpensesResponse")
    public JAXBElement<SyncExpensesResponse> createSyncExpensesResponse(SyncExpensesResponse value) {
        return new JAXBElement<SyncExpensesResponse>(_SyncExpensesResponse_QNAME, SyncExpensesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPurchasesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPurchasesListResponse")
    public JAXBElement<GetPurchasesListResponse> createGetPurchasesListResponse(GetPurchasesListResponse value) {
        return new JAXBElement<GetPurchasesListResponse>(_GetPurchasesListResponse_QNAME, GetPurchasesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncSuppliersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncSuppliersResponse")
    public JAXBElement<SyncSuppliersResponse> createSyncSuppliersResponse(SyncSuppliersResponse value) {
        return new JAXBElement<SyncSuppliersResponse>(_SyncSuppliersResponse_QNAME, SyncSuppliersResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPurchasesDeleteListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPurchasesDeleteListResponse")
    public JAXBElement<GetPurchasesDeleteListResponse> createGetPurchasesDeleteListResponse(GetPurchasesDeleteListResponse value) {
        return new JAXBElement<GetPurchasesDeleteListResponse>(_GetPurchasesDeleteListResponse_QNAME, GetPurchasesDeleteListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncAccountHeadsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncAccountHeadsResponse")
    public JAXBElement<SyncAccountHeadsResponse> createSyncAccountHeadsResponse(SyncAccountHeadsResponse value) {
        return new JAXBElement<SyncAccountHeadsResponse>(_SyncAccountHeadsResponse_QNAME, SyncAccountHeadsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTaxCategoriesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxCategoriesList")
    public JAXBElement<GetTaxCategoriesList> createGetTaxCategoriesList(GetTaxCategoriesList value) {
        return new JAXBElement<GetTaxCategoriesList>(_GetTaxCategoriesList_QNAME, GetTaxCategoriesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncSchedulesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncSchedulesResponse")
    public JAXBElement<SyncSchedulesResponse> createSyncSchedulesResponse(SyncSchedulesResponse value) {
        return new JAXBElement<SyncSchedulesResponse>(_SyncSchedulesResponse_QNAME, SyncSchedulesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncSubSchedules }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncSubSchedules")
    public JAXBElement<SyncSubSchedules> createSyncSubSchedules(SyncSubSchedules value) {
        return new JAXBElement<SyncSubSchedules>(_SyncSubSchedules_QNAME, SyncSubSchedules.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTaxCustCategories }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxCustCategories")
    public JAXBElement<SyncTaxCustCategories> createSyncTaxCustCategories(SyncTaxCustCategories value) {
        return new JAXBElement<SyncTaxCustCategories>(_SyncTaxCustCategories_QNAME, SyncTaxCustCategories.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUsersListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getUsersListResponse")
    public JAXBElement<GetUsersListResponse> createGetUsersListResponse(GetUsersListResponse value) {
        return new JAXBElement<GetUsersListResponse>(_GetUsersListResponse_QNAME, GetUsersListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncBrandsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncBrandsResponse")
    public JAXBElement<SyncBrandsResponse> createSyncBrandsResponse(SyncBrandsResponse value) {
        return new JAXBElement<SyncBrandsResponse>(_SyncBrandsResponse_QNAME, SyncBrandsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetMaterialsList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getMaterialsList")
    public JAXBElement<GetMaterialsList> createGetMaterialsList(GetMaterialsList value) {
        return new JAXBElement<GetMaterialsList>(_GetMaterialsList_QNAME, GetMaterialsList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDepartmentsList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getDepartmentsList")
    public JAXBElement<GetDepartmentsList> createGetDepartmentsList(GetDepartmentsList value) {
        return new JAXBElement<GetDepartmentsList>(_GetDepartmentsList_QNAME, GetDepartmentsList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncUsers }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncUsers")
    public JAXBElement<SyncUsers> createSyncUsers(SyncUsers value) {
        return new JAXBElement<SyncUsers>(_SyncUsers_QNAME, SyncUsers.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPayments }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPayments")
    public JAXBElement<SyncPayments> createSyncPayments(SyncPayments value) {
        return new JAXBElement<SyncPayments>(_SyncPayments_QNAME, SyncPayments.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTicketsDeleteResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTicketsDeleteResponse")
    public JAXBElement<SyncTicketsDeleteResponse> createSyncTicketsDeleteResponse(SyncTicketsDeleteResponse value) {
        return new JAXBElement<SyncTicketsDeleteResponse>(_SyncTicketsDeleteResponse_QNAME, SyncTicketsDeleteResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetAccountHeadsListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getAccountHeadsListResponse")
    public JAXBElement<GetAccountHeadsListResponse> createGetAccountHeadsListResponse(GetAccountHeadsListResponse value) {
        return new JAXBElement<GetAccountHeadsListResponse>(_GetAccountHeadsListResponse_QNAME, GetAccountHeadsListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncDepartments }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncDepartments")
    public JAXBElement<SyncDepartments> createSyncDepartments(SyncDepartments value) {
        return new JAXBElement<SyncDepartments>(_SyncDepartments_QNAME, SyncDepartments.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncClosedCash }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncClosedCash")
    public JAXBElement<SyncClosedCash> createSyncClosedCash(SyncClosedCash value) {
        return new JAXBElement<SyncClosedCash>(_SyncClosedCash_QNAME, SyncClosedCash.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncLocationsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncLocationsResponse")
    public JAXBElement<SyncLocationsResponse> createSyncLocationsResponse(SyncLocationsResponse value) {
        return new JAXBElement<SyncLocationsResponse>(_SyncLocationsResponse_QNAME, SyncLocationsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncSubSchedulesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncSubSchedulesResponse")
    public JAXBElement<SyncSubSchedulesResponse> createSyncSubSchedulesResponse(SyncSubSchedulesResponse value) {
        return new JAXBElement<SyncSubSchedulesResponse>(_SyncSubSchedulesResponse_QNAME, SyncSubSchedulesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncUoms }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncUoms")
    public JAXBElement<SyncUoms> createSyncUoms(SyncUoms value) {
        return new JAXBElement<SyncUoms>(_SyncUoms_QNAME, SyncUoms.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncStockDiaryDeleteResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncStockDiaryDeleteResponse")
    public JAXBElement<SyncStockDiaryDeleteResponse> createSyncStockDiaryDeleteResponse(SyncStockDiaryDeleteResponse value) {
        return new JAXBElement<SyncStockDiaryDeleteResponse>(_SyncStockDiaryDeleteResponse_QNAME, SyncStockDiaryDeleteResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncUomsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncUomsResponse")
    public JAXBElement<SyncUomsResponse> createSyncUomsResponse(SyncUomsResponse value) {
        return new JAXBElement<SyncUomsResponse>(_SyncUomsResponse_QNAME, SyncUomsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncReciepts }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncReciepts")
    public JAXBElement<SyncReciepts> createSyncReciepts(SyncReciepts value) {
        // The annotation name "syncReciepts" must stay identical to the local part of
        // _SyncReciepts_QNAME.
        return new JAXBElement<SyncReciepts>(_SyncReciepts_QNAME, SyncReciepts.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetBrandsList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBrandsList")
    public JAXBElement<GetBrandsList> createGetBrandsList(GetBrandsList value) {
        return new JAXBElement<GetBrandsList>(_GetBrandsList_QNAME, GetBrandsList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTicketsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTicketsResponse")
    public JAXBElement<SyncTicketsResponse> createSyncTicketsResponse(SyncTicketsResponse value) {
        return new JAXBElement<SyncTicketsResponse>(_SyncTicketsResponse_QNAME, SyncTicketsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncExpenses }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncExpenses")
    public JAXBElement<SyncExpenses> createSyncExpenses(SyncExpenses value) {
        return new JAXBElement<SyncExpenses>(_SyncExpenses_QNAME, SyncExpenses.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncClosedCashResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncClosedCashResponse")
    public JAXBElement<SyncClosedCashResponse> createSyncClosedCashResponse(SyncClosedCashResponse value) {
        return new JAXBElement<SyncClosedCashResponse>(_SyncClosedCashResponse_QNAME, SyncClosedCashResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExecTableStatusUpdateResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execTableStatusUpdateResponse")
    public JAXBElement<ExecTableStatusUpdateResponse> createExecTableStatusUpdateResponse(ExecTableStatusUpdateResponse value) {
        return new JAXBElement<ExecTableStatusUpdateResponse>(_ExecTableStatusUpdateResponse_QNAME, ExecTableStatusUpdateResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUsersList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getUsersList")
    public JAXBElement<GetUsersList> createGetUsersList(GetUsersList value) {
        return new JAXBElement<GetUsersList>(_GetUsersList_QNAME, GetUsersList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetSubSchedulesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSubSchedulesList")
    public JAXBElement<GetSubSchedulesList> createGetSubSchedulesList(GetSubSchedulesList value) {
        return new JAXBElement<GetSubSchedulesList>(_GetSubSchedulesList_QNAME, GetSubSchedulesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPrintersList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPrintersList")
    public JAXBElement<GetPrintersList> createGetPrintersList(GetPrintersList value) {
        return new JAXBElement<GetPrintersList>(_GetPrintersList_QNAME, GetPrintersList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InitResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "initResponse")
    public JAXBElement<InitResponse> createInitResponse(InitResponse value) {
        return new JAXBElement<InitResponse>(_InitResponse_QNAME, InitResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPurchasesDelete }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPurchasesDelete")
    public JAXBElement<SyncPurchasesDelete> createSyncPurchasesDelete(SyncPurchasesDelete value) {
        return new JAXBElement<SyncPurchasesDelete>(_SyncPurchasesDelete_QNAME, SyncPurchasesDelete.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCategoriesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCategoriesList")
    public JAXBElement<GetCategoriesList> createGetCategoriesList(GetCategoriesList value) {
        return new JAXBElement<GetCategoriesList>(_GetCategoriesList_QNAME, GetCategoriesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPaymentsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPaymentsResponse")
    public JAXBElement<SyncPaymentsResponse> createSyncPaymentsResponse(SyncPaymentsResponse value) {
        return new JAXBElement<SyncPaymentsResponse>(_SyncPaymentsResponse_QNAME, SyncPaymentsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncChild }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncChild")
    public JAXBElement<SyncChild> createSyncChild(SyncChild value) {
        return new JAXBElement<SyncChild>(_SyncChild_QNAME, SyncChild.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTaxCategories }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxCategories")
    public JAXBElement<SyncTaxCategories> createSyncTaxCategories(SyncTaxCategories value) {
        return new JAXBElement<SyncTaxCategories>(_SyncTaxCategories_QNAME, SyncTaxCategories.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LogoutUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "logoutUserResponse")
    public JAXBElement<LogoutUserResponse> createLogoutUserResponse(LogoutUserResponse value) {
        return new JAXBElement<LogoutUserResponse>(_LogoutUserResponse_QNAME, LogoutUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPurchasesDeleteList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPurchasesDeleteList")
    public JAXBElement<GetPurchasesDeleteList> createGetPurchasesDeleteList(GetPurchasesDeleteList value) {
        return new JAXBElement<GetPurchasesDeleteList>(_GetPurchasesDeleteList_QNAME, GetPurchasesDeleteList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetSchedulesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSchedulesList")
    public JAXBElement<GetSchedulesList> createGetSchedulesList(GetSchedulesList value) {
        return new JAXBElement<GetSchedulesList>(_GetSchedulesList_QNAME, GetSchedulesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTaxCustCategoriesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxCustCategoriesListResponse")
    public JAXBElement<GetTaxCustCategoriesListResponse> createGetTaxCustCategoriesListResponse(GetTaxCustCategoriesListResponse value) {
        return new JAXBElement<GetTaxCustCategoriesListResponse>(_GetTaxCustCategoriesListResponse_QNAME, GetTaxCustCategoriesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetMaterialsListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getMaterialsListResponse")
    public JAXBElement<GetMaterialsListResponse> createGetMaterialsListResponse(GetMaterialsListResponse value) {
        return new JAXBElement<GetMaterialsListResponse>(_GetMaterialsListResponse_QNAME, GetMaterialsListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetSuppliersListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSuppliersListResponse")
    public JAXBElement<GetSuppliersListResponse> createGetSuppliersListResponse(GetSuppliersListResponse value) {
        return new JAXBElement<GetSuppliersListResponse>(_GetSuppliersListResponse_QNAME, GetSuppliersListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncLocations }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncLocations")
    public JAXBElement<SyncLocations> createSyncLocations(SyncLocations value) {
        return new JAXBElement<SyncLocations>(_SyncLocations_QNAME, SyncLocations.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTaxCategoriesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxCategoriesListResponse")
    public JAXBElement<GetTaxCategoriesListResponse> createGetTaxCategoriesListResponse(GetTaxCategoriesListResponse value) {
        return new JAXBElement<GetTaxCategoriesListResponse>(_GetTaxCategoriesListResponse_QNAME, GetTaxCategoriesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPOsListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPOsListResponse")
    public JAXBElement<GetPOsListResponse> createGetPOsListResponse(GetPOsListResponse value) {
        return new JAXBElement<GetPOsListResponse>(_GetPOsListResponse_QNAME, GetPOsListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTickets }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTickets")
    public JAXBElement<SyncTickets> createSyncTickets(SyncTickets value) {
        return new JAXBElement<SyncTickets>(_SyncTickets_QNAME, SyncTickets.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetRolesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getRolesListResponse")
    public JAXBElement<GetRolesListResponse> createGetRolesListResponse(GetRolesListResponse value) {
        return new JAXBElement<GetRolesListResponse>(_GetRolesListResponse_QNAME, GetRolesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncBrands }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncBrands")
    public JAXBElement<SyncBrands> createSyncBrands(SyncBrands value) {
        return new JAXBElement<SyncBrands>(_SyncBrands_QNAME, SyncBrands.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncResources }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncResources")
    public JAXBElement<SyncResources> createSyncResources(SyncResources value) {
        return new JAXBElement<SyncResources>(_SyncResources_QNAME, SyncResources.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncMaterialsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncMaterialsResponse")
    public JAXBElement<SyncMaterialsResponse> createSyncMaterialsResponse(SyncMaterialsResponse value) {
        return new JAXBElement<SyncMaterialsResponse>(_SyncMaterialsResponse_QNAME, SyncMaterialsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTaxCustCategoriesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxCustCategoriesList")
    public JAXBElement<GetTaxCustCategoriesList> createGetTaxCustCategoriesList(GetTaxCustCategoriesList value) {
        return new JAXBElement<GetTaxCustCategoriesList>(_GetTaxCustCategoriesList_QNAME, GetTaxCustCategoriesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncChildResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncChildResponse")
    public JAXBElement<SyncChildResponse> createSyncChildResponse(SyncChildResponse value) {
        return new JAXBElement<SyncChildResponse>(_SyncChildResponse_QNAME, SyncChildResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPurchasesDeleteResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPurchasesDeleteResponse")
    public JAXBElement<SyncPurchasesDeleteResponse> createSyncPurchasesDeleteResponse(SyncPurchasesDeleteResponse value) {
        return new JAXBElement<SyncPurchasesDeleteResponse>(_SyncPurchasesDeleteResponse_QNAME, SyncPurchasesDeleteResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExecClosedCashUpdate }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execClosedCashUpdate")
    public JAXBElement<ExecClosedCashUpdate> createExecClosedCashUpdate(ExecClosedCashUpdate value) {
        return new JAXBElement<ExecClosedCashUpdate>(_ExecClosedCashUpdate_QNAME, ExecClosedCashUpdate.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetLocationsListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getLocationsListResponse")
    public JAXBElement<GetLocationsListResponse> createGetLocationsListResponse(GetLocationsListResponse value) {
        return new JAXBElement<GetLocationsListResponse>(_GetLocationsListResponse_QNAME, GetLocationsListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncCategories }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncCategories")
    public JAXBElement<SyncCategories> createSyncCategories(SyncCategories value) {
        return new JAXBElement<SyncCategories>(_SyncCategories_QNAME, SyncCategories.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCustomersList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCustomersList")
    public JAXBElement<GetCustomersList> createGetCustomersList(GetCustomersList value) {
        return new JAXBElement<GetCustomersList>(_GetCustomersList_QNAME, GetCustomersList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncExpenseAccounts }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncExpenseAccounts")
    public JAXBElement<SyncExpenseAccounts> createSyncExpenseAccounts(SyncExpenseAccounts value) {
        return new JAXBElement<SyncExpenseAccounts>(_SyncExpenseAccounts_QNAME, SyncExpenseAccounts.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncAccountHeads }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncAccountHeads")
    public JAXBElement<SyncAccountHeads> createSyncAccountHeads(SyncAccountHeads value) {
        return new JAXBElement<SyncAccountHeads>(_SyncAccountHeads_QNAME, SyncAccountHeads.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetResourcesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getResourcesList")
    public JAXBElement<GetResourcesList> createGetResourcesList(GetResourcesList value) {
        return new JAXBElement<GetResourcesList>(_GetResourcesList_QNAME, GetResourcesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetClosedCashResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getClosedCashResponse")
    public JAXBElement<GetClosedCashResponse> createGetClosedCashResponse(GetClosedCashResponse value) {
        return new JAXBElement<GetClosedCashResponse>(_GetClosedCashResponse_QNAME, GetClosedCashResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncStockDiaryResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncStockDiaryResponse")
    public JAXBElement<SyncStockDiaryResponse> createSyncStockDiaryResponse(SyncStockDiaryResponse value) {
        return new JAXBElement<SyncStockDiaryResponse>(_SyncStockDiaryResponse_QNAME, SyncStockDiaryResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetReservationList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getReservationList")
    public JAXBElement<GetReservationList> createGetReservationList(GetReservationList value) {
        return new JAXBElement<GetReservationList>(_GetReservationList_QNAME, GetReservationList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTaxes }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxes")
    public JAXBElement<SyncTaxes> createSyncTaxes(SyncTaxes value) {
        return new JAXBElement<SyncTaxes>(_SyncTaxes_QNAME, SyncTaxes.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetSubSchedulesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSubSchedulesListResponse")
    public JAXBElement<GetSubSchedulesListResponse> createGetSubSchedulesListResponse(GetSubSchedulesListResponse value) {
        return new JAXBElement<GetSubSchedulesListResponse>(_GetSubSchedulesListResponse_QNAME, GetSubSchedulesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LoginUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "loginUser")
    public JAXBElement<LoginUser> createLoginUser(LoginUser value) {
        return new JAXBElement<LoginUser>(_LoginUser_QNAME, LoginUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPrintersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPrintersResponse")
    public JAXBElement<SyncPrintersResponse> createSyncPrintersResponse(SyncPrintersResponse value) {
        return new JAXBElement<SyncPrintersResponse>(_SyncPrintersResponse_QNAME, SyncPrintersResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncCancelKOTResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncCancelKOTResponse")
    public JAXBElement<SyncCancelKOTResponse> createSyncCancelKOTResponse(SyncCancelKOTResponse value) {
        return new JAXBElement<SyncCancelKOTResponse>(_SyncCancelKOTResponse_QNAME, SyncCancelKOTResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncRolesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncRolesResponse")
    public JAXBElement<SyncRolesResponse> createSyncRolesResponse(SyncRolesResponse value) {
        return new JAXBElement<SyncRolesResponse>(_SyncRolesResponse_QNAME, SyncRolesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncUsersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncUsersResponse")
    public JAXBElement<SyncUsersResponse> createSyncUsersResponse(SyncUsersResponse value) {
        return new JAXBElement<SyncUsersResponse>(_SyncUsersResponse_QNAME, SyncUsersResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncMaterials }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncMaterials")
    public JAXBElement<SyncMaterials> createSyncMaterials(SyncMaterials value) {
        return new JAXBElement<SyncMaterials>(_SyncMaterials_QNAME, SyncMaterials.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncSuppliers }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncSuppliers")
    public JAXBElement<SyncSuppliers> createSyncSuppliers(SyncSuppliers value) {
        return new JAXBElement<SyncSuppliers>(_SyncSuppliers_QNAME, SyncSuppliers.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetResourcesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getResourcesListResponse")
    public JAXBElement<GetResourcesListResponse> createGetResourcesListResponse(GetResourcesListResponse value) {
        return new JAXBElement<GetResourcesListResponse>(_GetResourcesListResponse_QNAME, GetResourcesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUomsListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getUomsListResponse")
    public JAXBElement<GetUomsListResponse> createGetUomsListResponse(GetUomsListResponse value) {
        return new JAXBElement<GetUomsListResponse>(_GetUomsListResponse_QNAME, GetUomsListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExecTableStatusUpdate }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execTableStatusUpdate")
    public JAXBElement<ExecTableStatusUpdate> createExecTableStatusUpdate(ExecTableStatusUpdate value) {
        return new JAXBElement<ExecTableStatusUpdate>(_ExecTableStatusUpdate_QNAME, ExecTableStatusUpdate.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTaxesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxesList")
    public JAXBElement<GetTaxesList> createGetTaxesList(GetTaxesList value) {
        return new JAXBElement<GetTaxesList>(_GetTaxesList_QNAME, GetTaxesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetStockDiaryList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getStockDiaryList")
    public JAXBElement<GetStockDiaryList> createGetStockDiaryList(GetStockDiaryList value) {
        return new JAXBElement<GetStockDiaryList>(_GetStockDiaryList_QNAME, GetStockDiaryList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCustomersListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCustomersListResponse")
    public JAXBElement<GetCustomersListResponse> createGetCustomersListResponse(GetCustomersListResponse value) {
        return new JAXBElement<GetCustomersListResponse>(_GetCustomersListResponse_QNAME, GetCustomersListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTaxesListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxesListResponse")
    public JAXBElement<GetTaxesListResponse> createGetTaxesListResponse(GetTaxesListResponse value) {
        return new JAXBElement<GetTaxesListResponse>(_GetTaxesListResponse_QNAME, GetTaxesListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncCategoriesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncCategoriesResponse")
    public JAXBElement<SyncCategoriesResponse> createSyncCategoriesResponse(SyncCategoriesResponse value) {
        return new JAXBElement<SyncCategoriesResponse>(_SyncCategoriesResponse_QNAME, SyncCategoriesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPOsList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPOsList")
    public JAXBElement<GetPOsList> createGetPOsList(GetPOsList value) {
        return new JAXBElement<GetPOsList>(_GetPOsList_QNAME, GetPOsList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDepartmentsListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getDepartmentsListResponse")
    public JAXBElement<GetDepartmentsListResponse> createGetDepartmentsListResponse(GetDepartmentsListResponse value) {
        return new JAXBElement<GetDepartmentsListResponse>(_GetDepartmentsListResponse_QNAME, GetDepartmentsListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LogoutUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "logoutUser")
    public JAXBElement<LogoutUser> createLogoutUser(LogoutUser value) {
        return new JAXBElement<LogoutUser>(_LogoutUser_QNAME, LogoutUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetLocationsList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getLocationsList")
    public JAXBElement<GetLocationsList> createGetLocationsList(GetLocationsList value) {
        return new JAXBElement<GetLocationsList>(_GetLocationsList_QNAME, GetLocationsList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetClosedCash }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getClosedCash")
    public JAXBElement<GetClosedCash> createGetClosedCash(GetClosedCash value) {
        return new JAXBElement<GetClosedCash>(_GetClosedCash_QNAME, GetClosedCash.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetReservationListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getReservationListResponse")
    public JAXBElement<GetReservationListResponse> createGetReservationListResponse(GetReservationListResponse value) {
        return new JAXBElement<GetReservationListResponse>(_GetReservationListResponse_QNAME, GetReservationListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetRolesList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getRolesList")
    public JAXBElement<GetRolesList> createGetRolesList(GetRolesList value) {
        return new JAXBElement<GetRolesList>(_GetRolesList_QNAME, GetRolesList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetStockDiaryDeleteList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getStockDiaryDeleteList")
    public JAXBElement<GetStockDiaryDeleteList> createGetStockDiaryDeleteList(GetStockDiaryDeleteList value) {
        return new JAXBElement<GetStockDiaryDeleteList>(_GetStockDiaryDeleteList_QNAME, GetStockDiaryDeleteList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncExpenseAccountsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncExpenseAccountsResponse")
    public JAXBElement<SyncExpenseAccountsResponse> createSyncExpenseAccountsResponse(SyncExpenseAccountsResponse value) {
        return new JAXBElement<SyncExpenseAccountsResponse>(_SyncExpenseAccountsResponse_QNAME, SyncExpenseAccountsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncSchedules }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncSchedules")
    public JAXBElement<SyncSchedules> createSyncSchedules(SyncSchedules value) {
        return new JAXBElement<SyncSchedules>(_SyncSchedules_QNAME, SyncSchedules.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetAccountHeadsList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getAccountHeadsList")
    public JAXBElement<GetAccountHeadsList> createGetAccountHeadsList(GetAccountHeadsList value) {
        return new JAXBElement<GetAccountHeadsList>(_GetAccountHeadsList_QNAME, GetAccountHeadsList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncRoles }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncRoles")
    public JAXBElement<SyncRoles> createSyncRoles(SyncRoles value) {
        return new JAXBElement<SyncRoles>(_SyncRoles_QNAME, SyncRoles.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetStockDiaryDeleteListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getStockDiaryDeleteListResponse")
    public JAXBElement<GetStockDiaryDeleteListResponse> createGetStockDiaryDeleteListResponse(GetStockDiaryDeleteListResponse value) {
        return new JAXBElement<GetStockDiaryDeleteListResponse>(_GetStockDiaryDeleteListResponse_QNAME, GetStockDiaryDeleteListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Init }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "init")
    public JAXBElement<Init> createInit(Init value) {
        // The wrapper for "init" follows the same pattern: QName, class literal, global scope and
        // the caller's value.
        return new JAXBElement<Init>(_Init_QNAME, Init.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncStockDiary }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncStockDiary")
    public JAXBElement<SyncStockDiary> createSyncStockDiary(SyncStockDiary value) {
        return new JAXBElement<SyncStockDiary>(_SyncStockDiary_QNAME, SyncStockDiary.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPOsDeleteListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPOsDeleteListResponse")
    public JAXBElement<GetPOsDeleteListResponse> createGetPOsDeleteListResponse(GetPOsDeleteListResponse value) {
        return new JAXBElement<GetPOsDeleteListResponse>(_GetPOsDeleteListResponse_QNAME, GetPOsDeleteListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncResourcesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncResourcesResponse")
    public JAXBElement<SyncResourcesResponse> createSyncResourcesResponse(SyncResourcesResponse value) {
        return new JAXBElement<SyncResourcesResponse>(_SyncResourcesResponse_QNAME, SyncResourcesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPrinters }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPrinters")
    public JAXBElement<SyncPrinters> createSyncPrinters(SyncPrinters value) {
        return new JAXBElement<SyncPrinters>(_SyncPrinters_QNAME, SyncPrinters.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExecClosedCashUpdateResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execClosedCashUpdateResponse")
    public JAXBElement<ExecClosedCashUpdateResponse> createExecClosedCashUpdateResponse(ExecClosedCashUpdateResponse value) {
        return new JAXBElement<ExecClosedCashUpdateResponse>(_ExecClosedCashUpdateResponse_QNAME, ExecClosedCashUpdateResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetPrintersListResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPrintersListResponse")
    public JAXBElement<GetPrintersListResponse> createGetPrintersListResponse(GetPrintersListResponse value) {
        return new JAXBElement<GetPrintersListResponse>(_GetPrintersListResponse_QNAME, GetPrintersListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPurchases }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPurchases")
    public JAXBElement<SyncPurchases> createSyncPurchases(SyncPurchases value) {
        return new JAXBElement<SyncPurchases>(_SyncPurchases_QNAME, SyncPurchases.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTicketsDelete }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTicketsDelete")
    public JAXBElement<SyncTicketsDelete> createSyncTicketsDelete(SyncTicketsDelete value) {
        return new JAXBElement<SyncTicketsDelete>(_SyncTicketsDelete_QNAME, SyncTicketsDelete.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetSuppliersList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSuppliersList")
    public JAXBElement<GetSuppliersList> createGetSuppliersList(GetSuppliersList value) {
        return new JAXBElement<GetSuppliersList>(_GetSuppliersList_QNAME, GetSuppliersList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncCancelKOT }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncCancelKOT")
    public JAXBElement<SyncCancelKOT> createSyncCancelKOT(SyncCancelKOT value) {
        return new JAXBElement<SyncCancelKOT>(_SyncCancelKOT_QNAME, SyncCancelKOT.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPODeleteResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPODeleteResponse")
    public JAXBElement<SyncPODeleteResponse> createSyncPODeleteResponse(SyncPODeleteResponse value) {
        // "syncPODeleteResponse" pairs with "syncPODelete". Both names are singular, unlike the
        // plural names used by the other PO operations.
        return new JAXBElement<SyncPODeleteResponse>(_SyncPODeleteResponse_QNAME, SyncPODeleteResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPurchasesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPurchasesResponse")
    public JAXBElement<SyncPurchasesResponse> createSyncPurchasesResponse(SyncPurchasesResponse value) {
        return new JAXBElement<SyncPurchasesResponse>(_SyncPurchasesResponse_QNAME, SyncPurchasesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncOrdersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncOrdersResponse")
    public JAXBElement<SyncOrdersResponse> createSyncOrdersResponse(SyncOrdersResponse value) {
        return new JAXBElement<SyncOrdersResponse>(_SyncOrdersResponse_QNAME, SyncOrdersResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LoginUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "loginUserResponse")
    public JAXBElement<LoginUserResponse> createLoginUserResponse(LoginUserResponse value) {
        return new JAXBElement<LoginUserResponse>(_LoginUserResponse_QNAME, LoginUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncOrders }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncOrders")
    public JAXBElement<SyncOrders> createSyncOrders(SyncOrders value) {
        return new JAXBElement<SyncOrders>(_SyncOrders_QNAME, SyncOrders.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncPODelete }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPODelete")
    public JAXBElement<SyncPODelete> createSyncPODelete(SyncPODelete value) {
        return new JAXBElement<SyncPODelete>(_SyncPODelete_QNAME, SyncPODelete.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncCustomers }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncCustomers")
    public JAXBElement<SyncCustomers> createSyncCustomers(SyncCustomers value) {
        return new JAXBElement<SyncCustomers>(_SyncCustomers_QNAME, SyncCustomers.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncDepartmentsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncDepartmentsResponse")
    public JAXBElement<SyncDepartmentsResponse> createSyncDepartmentsResponse(SyncDepartmentsResponse value) {
        return new JAXBElement<SyncDepartmentsResponse>(_SyncDepartmentsResponse_QNAME, SyncDepartmentsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncStockDiaryDelete }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncStockDiaryDelete")
    public JAXBElement<SyncStockDiaryDelete> createSyncStockDiaryDelete(SyncStockDiaryDelete value) {
        return new JAXBElement<SyncStockDiaryDelete>(_SyncStockDiaryDelete_QNAME, SyncStockDiaryDelete.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncTaxesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxesResponse")
    public JAXBElement<SyncTaxesResponse> createSyncTaxesResponse(SyncTaxesResponse value) {
        // This is the final wrapper. Any new element added to the service needs three matching
        // pieces here: a QName constant, a no-argument creator and an annotated wrapper, all using
        // one identical name.
        return new JAXBElement<SyncTaxesResponse>(_SyncTaxesResponse_QNAME, SyncTaxesResponse.class, null, value);
    }

}
