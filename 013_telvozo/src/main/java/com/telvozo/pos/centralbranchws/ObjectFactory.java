/*
 * Binds one namespace's XML element names to their bean classes with JAXB, so a JAXBContext that
 * knows this registry can read those elements into beans and write beans back out. Static QName
 * constants hold the element names, and every one of them uses the same namespace string. Each
 * no-arg create method returns an empty bean, which the caller fills in. The one-argument create
 * method of the same name then wraps the filled bean in a JAXBElement that carries the matching
 * QName, ready for marshalling. On the reading side, JAXB maps an incoming element name back to
 * its class through the @XmlElementDecl annotations, and the class itself keeps no instance state.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _SyncProductsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncProductsResponse");
    /**
     * QName comparison is case-sensitive, so getPOsDeleteList, with upper-case P and O, is the
     * exact spelling an element must carry to match. An element spelled getPosDeleteList would not
     * be recognised as this one.
     */
    private static final QName _GetPOsDeleteList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPOsDeleteList");
    private static final QName _GetStockDiaryListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getStockDiaryListResponse");
    private static final QName _GetCategoriesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getCategoriesListResponse");
    /**
     * The names come in pairs: a base name such as syncTaxCustCategories, and the same name with a
     * Response suffix. Each name in a pair has its own constant, bean class and two create
     * methods. Adding a new name means adding all four of these pieces for it; any name left
     * without its declaration is simply not known to this registry as a root element.
     */
    private static final QName _SyncTaxCustCategoriesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxCustCategoriesResponse");
    private static final QName _GetBrandsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getBrandsListResponse");
    private static final QName _SyncReceiptNotes_QNAME = new QName("http://sync.pos.telvozo.com/", "syncReceiptNotes");
    private static final QName _GetUomsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getUomsList");
    private static final QName _SyncTaxCategoriesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxCategoriesResponse");
    private static final QName _GetPurchasesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPurchasesList");
    private static final QName _GetProductsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getProductsList");
    private static final QName _GetBranchCategoriesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getBranchCategoriesListResponse");
    private static final QName _GetProductsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getProductsListResponse");
    private static final QName _GetSchedulesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getSchedulesListResponse");
    /**
     * syncProducts here and syncProductsResponse at the top of the list belong together, but the
     * constants are neither sorted nor grouped by pair. Declaration order carries no meaning,
     * because only the strings and annotations tie a constant to its method.
     */
    private static final QName _SyncProducts_QNAME = new QName("http://sync.pos.telvozo.com/", "syncProducts");
    private static final QName _GetPurchasesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPurchasesListResponse");
    private static final QName _GetPurchasesDeleteListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPurchasesDeleteListResponse");
    private static final QName _GetTaxCategoriesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxCategoriesList");
    private static final QName _SyncTaxCustCategories_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxCustCategories");
    private static final QName _GetUsersListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getUsersListResponse");
    private static final QName _SyncBrandsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncBrandsResponse");
    private static final QName _GetMaterialsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getMaterialsList");
    private static final QName _GetDepartmentsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getDepartmentsList");
    private static final QName _GetExpenseAccountsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getExpenseAccountsList");
    private static final QName _GetAccountHeadsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getAccountHeadsListResponse");
    private static final QName _SyncLocationsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncLocationsResponse");
    private static final QName _SyncUoms_QNAME = new QName("http://sync.pos.telvozo.com/", "syncUoms");
    private static final QName _SyncUomsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncUomsResponse");
    private static final QName _GetBrandsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getBrandsList");
    private static final QName _GetBranchMaterialsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getBranchMaterialsList");
    private static final QName _ExecTableStatusUpdateResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "execTableStatusUpdateResponse");
    private static final QName _GetUsersList_QNAME = new QName("http://sync.pos.telvozo.com/", "getUsersList");
    private static final QName _GetSubSchedulesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getSubSchedulesList");
    private static final QName _GetPrintersList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPrintersList");
    /**
     * JAXB never sees the Java constant names, such as the leading-underscore _InitResponse_QNAME;
     * only the local-part string matters. Renaming a constant is therefore harmless, while editing
     * the string changes the element name on the wire.
     */
    private static final QName _InitResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "initResponse");
    private static final QName _GetCategoriesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getCategoriesList");
    private static final QName _SyncTaxCategories_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxCategories");
    private static final QName _LogoutUserResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "logoutUserResponse");
    private static final QName _GetPurchasesDeleteList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPurchasesDeleteList");
    private static final QName _GetSchedulesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getSchedulesList");
    private static final QName _GetTaxCustCategoriesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxCustCategoriesListResponse");
    private static final QName _GetMaterialsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getMaterialsListResponse");
    private static final QName _GetSuppliersListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getSuppliersListResponse");
    private static final QName _SyncLocations_QNAME = new QName("http://sync.pos.telvozo.com/", "syncLocations");
    private static final QName _GetTaxCategoriesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxCategoriesListResponse");
    private static final QName _SyncSharedTicketResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncSharedTicketResponse");
    private static final QName _GetPOsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPOsListResponse");
    private static final QName _GetBranchProductsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getBranchProductsListResponse");
    private static final QName _GetCalleridInfoList_QNAME = new QName("http://sync.pos.telvozo.com/", "getCalleridInfoList");
    private static final QName _GetRolesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getRolesListResponse");
    private static final QName _GetBranchMaterialsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getBranchMaterialsListResponse");
    /**
     * execCalleridStatusUpdate and execCalleridCallStatusUpdate differ only by the word Call, yet
     * they are separate elements with separate classes. Passing one constant in the other's
     * wrapper would still compile, but it would write one class under the other element's name.
     */
    private static final QName _ExecCalleridStatusUpdate_QNAME = new QName("http://sync.pos.telvozo.com/", "execCalleridStatusUpdate");
    private static final QName _SyncBrands_QNAME = new QName("http://sync.pos.telvozo.com/", "syncBrands");
    private static final QName _ExecCalleridCallStatusUpdate_QNAME = new QName("http://sync.pos.telvozo.com/", "execCalleridCallStatusUpdate");
    private static final QName _SyncMaterialsResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncMaterialsResponse");
    private static final QName _GetTaxCustCategoriesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxCustCategoriesList");
    private static final QName _ExecClosedCashUpdate_QNAME = new QName("http://sync.pos.telvozo.com/", "execClosedCashUpdate");
    private static final QName _GetLocationsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getLocationsListResponse");
    private static final QName _SyncCategories_QNAME = new QName("http://sync.pos.telvozo.com/", "syncCategories");
    private static final QName _GetCustomersList_QNAME = new QName("http://sync.pos.telvozo.com/", "getCustomersList");
    private static final QName _GetResourcesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getResourcesList");
    private static final QName _GetClosedCashResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getClosedCashResponse");
    private static final QName _SyncReceiptNotesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncReceiptNotesResponse");
    private static final QName _GetBranchProductsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getBranchProductsList");
    private static final QName _GetReservationList_QNAME = new QName("http://sync.pos.telvozo.com/", "getReservationList");
    private static final QName _SyncTaxes_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxes");
    private static final QName _GetSubSchedulesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getSubSchedulesListResponse");
    private static final QName _ExecCalleridCallStatusUpdateResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "execCalleridCallStatusUpdateResponse");
    private static final QName _LoginUser_QNAME = new QName("http://sync.pos.telvozo.com/", "loginUser");
    private static final QName _SyncPrintersResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPrintersResponse");
    private static final QName _SyncMaterials_QNAME = new QName("http://sync.pos.telvozo.com/", "syncMaterials");
    private static final QName _GetResourcesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getResourcesListResponse");
    private static final QName _GetUomsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getUomsListResponse");
    private static final QName _ExecTableStatusUpdate_QNAME = new QName("http://sync.pos.telvozo.com/", "execTableStatusUpdate");
    private static final QName _GetTaxesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxesList");
    private static final QName _GetStockDiaryList_QNAME = new QName("http://sync.pos.telvozo.com/", "getStockDiaryList");
    private static final QName _GetCustomersListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getCustomersListResponse");
    private static final QName _GetTaxesListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getTaxesListResponse");
    private static final QName _SyncCategoriesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncCategoriesResponse");
    private static final QName _GetPOsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getPOsList");
    private static final QName _GetDepartmentsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getDepartmentsListResponse");
    private static final QName _LogoutUser_QNAME = new QName("http://sync.pos.telvozo.com/", "logoutUser");
    private static final QName _GetLocationsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getLocationsList");
    private static final QName _GetClosedCash_QNAME = new QName("http://sync.pos.telvozo.com/", "getClosedCash");
    private static final QName _GetReservationListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getReservationListResponse");
    private static final QName _GetRolesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getRolesList");
    private static final QName _GetCalleridInfoListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getCalleridInfoListResponse");
    /**
     * The delete-list elements (getStockDiaryDeleteList, getPurchasesDeleteList and
     * getPOsDeleteList) sit beside the plain list elements for the same subjects. Each is a
     * distinct element bound to its own class, so content arriving under one name is never read as
     * the other.
     */
    private static final QName _GetStockDiaryDeleteList_QNAME = new QName("http://sync.pos.telvozo.com/", "getStockDiaryDeleteList");
    private static final QName _GetAccountHeadsList_QNAME = new QName("http://sync.pos.telvozo.com/", "getAccountHeadsList");
    private static final QName _GetStockDiaryDeleteListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getStockDiaryDeleteListResponse");
    private static final QName _Init_QNAME = new QName("http://sync.pos.telvozo.com/", "init");
    private static final QName _GetPOsDeleteListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPOsDeleteListResponse");
    private static final QName _SyncPrinters_QNAME = new QName("http://sync.pos.telvozo.com/", "syncPrinters");
    private static final QName _ExecClosedCashUpdateResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "execClosedCashUpdateResponse");
    private static final QName _GetExpenseAccountsListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getExpenseAccountsListResponse");
    private static final QName _SyncSharedTicket_QNAME = new QName("http://sync.pos.telvozo.com/", "syncSharedTicket");
    private static final QName _GetPrintersListResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "getPrintersListResponse");
    private static final QName _GetSuppliersList_QNAME = new QName("http://sync.pos.telvozo.com/", "getSuppliersList");
    private static final QName _ExecCalleridStatusUpdateResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "execCalleridStatusUpdateResponse");
    private static final QName _LoginUserResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "loginUserResponse");
    private static final QName _GetBranchCategoriesList_QNAME = new QName("http://sync.pos.telvozo.com/", "getBranchCategoriesList");
    /**
     * The block ends here, but a new element constant may go anywhere in it. Besides the constant,
     * a new element only needs its bean method and its annotated wrapping method further down;
     * nothing else in this class registers elements.
     */
    private static final QName _SyncTaxesResponse_QNAME = new QName("http://sync.pos.telvozo.com/", "syncTaxesResponse");

    /**
     * The constructor does nothing because every piece of state lives in static final constants.
     * Any number of instances behave identically, and a caller can make its own whenever needed.
     */
    public ObjectFactory() {
    }

    /**
     * Returns a fresh bean whose fields hold whatever defaults its class sets; nothing is wrapped.
     * To marshal the bean as a root element, the caller passes it to the one-argument
     * createGetSuppliersList further down, which attaches the getSuppliersList name.
     */
    public GetSuppliersList createGetSuppliersList() {
        return new GetSuppliersList();
    }

    /**
     * Response beans get the same kind of no-arg method as request beans. The factory treats the
     * two alike, so the Response suffix is the only visible sign of which half of a pair a class
     * is.
     */
    public ExecCalleridStatusUpdateResponse createExecCalleridStatusUpdateResponse() {
        return new ExecCalleridStatusUpdateResponse();
    }

    public LoginUserResponse createLoginUserResponse() {
        return new LoginUserResponse();
    }

    public SyncTaxesResponse createSyncTaxesResponse() {
        return new SyncTaxesResponse();
    }

    public GetBranchCategoriesList createGetBranchCategoriesList() {
        return new GetBranchCategoriesList();
    }

    public SyncPrinters createSyncPrinters() {
        return new SyncPrinters();
    }

    public GetPOsDeleteListResponse createGetPOsDeleteListResponse() {
        return new GetPOsDeleteListResponse();
    }

    public ExecClosedCashUpdateResponse createExecClosedCashUpdateResponse() {
        return new ExecClosedCashUpdateResponse();
    }

    public GetExpenseAccountsListResponse createGetExpenseAccountsListResponse() {
        return new GetExpenseAccountsListResponse();
    }

    public SyncSharedTicket createSyncSharedTicket() {
        return new SyncSharedTicket();
    }

    public GetPrintersListResponse createGetPrintersListResponse() {
        return new GetPrintersListResponse();
    }

    public GetStockDiaryDeleteListResponse createGetStockDiaryDeleteListResponse() {
        return new GetStockDiaryDeleteListResponse();
    }

    /**
     * createInit() and createInit(Init) share a name and differ only in their parameter lists, so
     * Java picks the overload from the arguments. Any argument, even a null literal, selects the
     * wrapping form, because only one overload takes a parameter.
     */
    public Init createInit() {
        return new Init();
    }

    public GetAccountHeadsList createGetAccountHeadsList() {
        return new GetAccountHeadsList();
    }

    public GetPOsList createGetPOsList() {
        return new GetPOsList();
    }

    public GetDepartmentsListResponse createGetDepartmentsListResponse() {
        return new GetDepartmentsListResponse();
    }

    public LogoutUser createLogoutUser() {
        return new LogoutUser();
    }

    public GetLocationsList createGetLocationsList() {
        return new GetLocationsList();
    }

    public GetRolesList createGetRolesList() {
        return new GetRolesList();
    }

    public GetClosedCash createGetClosedCash() {
        return new GetClosedCash();
    }

    public GetReservationListResponse createGetReservationListResponse() {
        return new GetReservationListResponse();
    }

    public GetCalleridInfoListResponse createGetCalleridInfoListResponse() {
        return new GetCalleridInfoListResponse();
    }

    public GetStockDiaryDeleteList createGetStockDiaryDeleteList() {
        return new GetStockDiaryDeleteList();
    }

    public GetCustomersListResponse createGetCustomersListResponse() {
        return new GetCustomersListResponse();
    }

    public GetTaxesListResponse createGetTaxesListResponse() {
        return new GetTaxesListResponse();
    }

    public SyncCategoriesResponse createSyncCategoriesResponse() {
        return new SyncCategoriesResponse();
    }

    public LoginUser createLoginUser() {
        return new LoginUser();
    }

    public SyncPrintersResponse createSyncPrintersResponse() {
        return new SyncPrintersResponse();
    }

    public GetResourcesListResponse createGetResourcesListResponse() {
        return new GetResourcesListResponse();
    }

    public GetUomsListResponse createGetUomsListResponse() {
        return new GetUomsListResponse();
    }

    public SyncMaterials createSyncMaterials() {
        return new SyncMaterials();
    }

    public GetStockDiaryList createGetStockDiaryList() {
        return new GetStockDiaryList();
    }

    public ExecTableStatusUpdate createExecTableStatusUpdate() {
        return new ExecTableStatusUpdate();
    }

    public GetTaxesList createGetTaxesList() {
        return new GetTaxesList();
    }

    public GetResourcesList createGetResourcesList() {
        return new GetResourcesList();
    }

    public GetClosedCashResponse createGetClosedCashResponse() {
        return new GetClosedCashResponse();
    }

    public GetBranchProductsList createGetBranchProductsList() {
        return new GetBranchProductsList();
    }

    public GetReservationList createGetReservationList() {
        return new GetReservationList();
    }

    public SyncTaxes createSyncTaxes() {
        return new SyncTaxes();
    }

    public SyncReceiptNotesResponse createSyncReceiptNotesResponse() {
        return new SyncReceiptNotesResponse();
    }

    public ExecCalleridCallStatusUpdateResponse createExecCalleridCallStatusUpdateResponse() {
        return new ExecCalleridCallStatusUpdateResponse();
    }

    public GetSubSchedulesListResponse createGetSubSchedulesListResponse() {
        return new GetSubSchedulesListResponse();
    }

    public SyncBrands createSyncBrands() {
        return new SyncBrands();
    }

    public ExecCalleridCallStatusUpdate createExecCalleridCallStatusUpdate() {
        return new ExecCalleridCallStatusUpdate();
    }

    public SyncMaterialsResponse createSyncMaterialsResponse() {
        return new SyncMaterialsResponse();
    }

    /**
     * Creating an ExecClosedCashUpdate here performs no update of any kind. The method only runs
     * the class's constructor, and whatever the bean's fields mean takes effect only where the
     * marshalled element is handled.
     */
    public ExecClosedCashUpdate createExecClosedCashUpdate() {
        return new ExecClosedCashUpdate();
    }

    public GetLocationsListResponse createGetLocationsListResponse() {
        return new GetLocationsListResponse();
    }

    public SyncCategories createSyncCategories() {
        return new SyncCategories();
    }

    public GetTaxCustCategoriesList createGetTaxCustCategoriesList() {
        return new GetTaxCustCategoriesList();
    }

    public GetCustomersList createGetCustomersList() {
        return new GetCustomersList();
    }

    public GetRolesListResponse createGetRolesListResponse() {
        return new GetRolesListResponse();
    }

    public GetBranchMaterialsListResponse createGetBranchMaterialsListResponse() {
        return new GetBranchMaterialsListResponse();
    }

    public ExecCalleridStatusUpdate createExecCalleridStatusUpdate() {
        return new ExecCalleridStatusUpdate();
    }

    public GetSuppliersListResponse createGetSuppliersListResponse() {
        return new GetSuppliersListResponse();
    }

    public GetTaxCustCategoriesListResponse createGetTaxCustCategoriesListResponse() {
        return new GetTaxCustCategoriesListResponse();
    }

    public GetMaterialsListResponse createGetMaterialsListResponse() {
        return new GetMaterialsListResponse();
    }

    public GetPOsListResponse createGetPOsListResponse() {
        return new GetPOsListResponse();
    }

    public GetBranchProductsListResponse createGetBranchProductsListResponse() {
        return new GetBranchProductsListResponse();
    }

    public SyncLocations createSyncLocations() {
        return new SyncLocations();
    }

    public GetTaxCategoriesListResponse createGetTaxCategoriesListResponse() {
        return new GetTaxCategoriesListResponse();
    }

    public SyncSharedTicketResponse createSyncSharedTicketResponse() {
        return new SyncSharedTicketResponse();
    }

    public GetCalleridInfoList createGetCalleridInfoList() {
        return new GetCalleridInfoList();
    }

    public GetUsersList createGetUsersList() {
        return new GetUsersList();
    }

    public ExecTableStatusUpdateResponse createExecTableStatusUpdateResponse() {
        return new ExecTableStatusUpdateResponse();
    }

    public GetPrintersList createGetPrintersList() {
        return new GetPrintersList();
    }

    public InitResponse createInitResponse() {
        return new InitResponse();
    }

    public GetSubSchedulesList createGetSubSchedulesList() {
        return new GetSubSchedulesList();
    }

    public LogoutUserResponse createLogoutUserResponse() {
        return new LogoutUserResponse();
    }

    public GetCategoriesList createGetCategoriesList() {
        return new GetCategoriesList();
    }

    public SyncTaxCategories createSyncTaxCategories() {
        return new SyncTaxCategories();
    }

    public GetSchedulesList createGetSchedulesList() {
        return new GetSchedulesList();
    }

    public GetPurchasesDeleteList createGetPurchasesDeleteList() {
        return new GetPurchasesDeleteList();
    }

    public SyncUomsResponse createSyncUomsResponse() {
        return new SyncUomsResponse();
    }

    public SyncUoms createSyncUoms() {
        return new SyncUoms();
    }

    public GetBrandsList createGetBrandsList() {
        return new GetBrandsList();
    }

    public GetBranchMaterialsList createGetBranchMaterialsList() {
        return new GetBranchMaterialsList();
    }

    public GetDepartmentsList createGetDepartmentsList() {
        return new GetDepartmentsList();
    }

    public GetExpenseAccountsList createGetExpenseAccountsList() {
        return new GetExpenseAccountsList();
    }

    public GetAccountHeadsListResponse createGetAccountHeadsListResponse() {
        return new GetAccountHeadsListResponse();
    }

    public SyncLocationsResponse createSyncLocationsResponse() {
        return new SyncLocationsResponse();
    }

    public GetPurchasesListResponse createGetPurchasesListResponse() {
        return new GetPurchasesListResponse();
    }

    public GetPurchasesDeleteListResponse createGetPurchasesDeleteListResponse() {
        return new GetPurchasesDeleteListResponse();
    }

    public GetTaxCategoriesList createGetTaxCategoriesList() {
        return new GetTaxCategoriesList();
    }

    public SyncTaxCustCategories createSyncTaxCustCategories() {
        return new SyncTaxCustCategories();
    }

    public GetUsersListResponse createGetUsersListResponse() {
        return new GetUsersListResponse();
    }

    public SyncBrandsResponse createSyncBrandsResponse() {
        return new SyncBrandsResponse();
    }

    public GetMaterialsList createGetMaterialsList() {
        return new GetMaterialsList();
    }

    public GetBrandsListResponse createGetBrandsListResponse() {
        return new GetBrandsListResponse();
    }

    public SyncTaxCustCategoriesResponse createSyncTaxCustCategoriesResponse() {
        return new SyncTaxCustCategoriesResponse();
    }

    public GetUomsList createGetUomsList() {
        return new GetUomsList();
    }

    public SyncTaxCategoriesResponse createSyncTaxCategoriesResponse() {
        return new SyncTaxCategoriesResponse();
    }

    public GetPurchasesList createGetPurchasesList() {
        return new GetPurchasesList();
    }

    public SyncReceiptNotes createSyncReceiptNotes() {
        return new SyncReceiptNotes();
    }

    public GetBranchCategoriesListResponse createGetBranchCategoriesListResponse() {
        return new GetBranchCategoriesListResponse();
    }

    public GetProductsListResponse createGetProductsListResponse() {
        return new GetProductsListResponse();
    }

    public GetSchedulesListResponse createGetSchedulesListResponse() {
        return new GetSchedulesListResponse();
    }

    public GetProductsList createGetProductsList() {
        return new GetProductsList();
    }

    /**
     * On the sending side the usual sequence is bean = createSyncProducts(), then set its fields,
     * then marshal createSyncProducts(bean). The two calls may use the same factory instance or
     * different ones, because the factory keeps no state between them.
     */
    public SyncProducts createSyncProducts() {
        return new SyncProducts();
    }

    public SyncProductsResponse createSyncProductsResponse() {
        return new SyncProductsResponse();
    }

    public GetPOsDeleteList createGetPOsDeleteList() {
        return new GetPOsDeleteList();
    }

    public GetCategoriesListResponse createGetCategoriesListResponse() {
        return new GetCategoriesListResponse();
    }

    public GetStockDiaryListResponse createGetStockDiaryListResponse() {
        return new GetStockDiaryListResponse();
    }

    public AlterUomSync createAlterUomSync() {
        return new AlterUomSync();
    }

    public ReceiptNoteSync createReceiptNoteSync() {
        return new ReceiptNoteSync();
    }

    public SubScheduleSync createSubScheduleSync() {
        return new SubScheduleSync();
    }

    public UserSync createUserSync() {
        return new UserSync();
    }

    public PurchaseSync createPurchaseSync() {
        return new PurchaseSync();
    }

    public RoleSync createRoleSync() {
        return new RoleSync();
    }

    /**
     * PaymentLine, like TicketLine and Ticket further on, lacks the Sync suffix but gets the same
     * treatment: an empty instance from a no-arg method and no element declaration.
     */
    public PaymentLine createPaymentLine() {
        return new PaymentLine();
    }

    public ClosedCashSync createClosedCashSync() {
        return new ClosedCashSync();
    }

    public ProductSync createProductSync() {
        return new ProductSync();
    }

    public BPartnerSync createBPartnerSync() {
        return new BPartnerSync();
    }

    public ReservationSync createReservationSync() {
        return new ReservationSync();
    }

    /**
     * ObjectArray is built the same way as the other beans. Nothing in this factory shows or
     * limits what it holds.
     */
    public ObjectArray createObjectArray() {
        return new ObjectArray();
    }

    public LocationSync createLocationSync() {
        return new LocationSync();
    }

    public TaxSync createTaxSync() {
        return new TaxSync();
    }

    public UomSync createUomSync() {
        return new UomSync();
    }

    public MaterialSync createMaterialSync() {
        return new MaterialSync();
    }

    public ScheduleSync createScheduleSync() {
        return new ScheduleSync();
    }

    public TicketLine createTicketLine() {
        return new TicketLine();
    }

    public StockDiarySync createStockDiarySync() {
        return new StockDiarySync();
    }

    public CalleridInfoSync createCalleridInfoSync() {
        return new CalleridInfoSync();
    }

    public PurchaseLineSync createPurchaseLineSync() {
        return new PurchaseLineSync();
    }

    public ReservationProductSync createReservationProductSync() {
        return new ReservationProductSync();
    }

    public CategorySync createCategorySync() {
        return new CategorySync();
    }

    public ResourceSync createResourceSync() {
        return new ResourceSync();
    }

    public AccountHeadSync createAccountHeadSync() {
        return new AccountHeadSync();
    }

    public Ticket createTicket() {
        return new Ticket();
    }

    public ReceiptNoteValueSync createReceiptNoteValueSync() {
        return new ReceiptNoteValueSync();
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncProductsResponse")
    public JAXBElement<SyncProductsResponse> createSyncProductsResponse(SyncProductsResponse value) {
        // For example, with a bean r, createSyncProductsResponse(r) returns a JAXBElement whose
        // getName().getLocalPart() is "syncProductsResponse", whose getDeclaredType() is
        // SyncProductsResponse.class and whose getValue() is r. The null third argument is the
        // scope, and JAXBElement turns a null scope into JAXBElement.GlobalScope, so
        // isGlobalScope() returns true, matching a top-level declaration.
        return new JAXBElement<SyncProductsResponse>(_SyncProductsResponse_QNAME, SyncProductsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPOsDeleteList")
    public JAXBElement<GetPOsDeleteList> createGetPOsDeleteList(GetPOsDeleteList value) {
        // The generic signature forces the declared class and the value to agree, so passing, say,
        // GetPOsList.class with a GetPOsDeleteList value would not compile. Nothing checks the
        // QName against the class, though, so the constant must be matched by hand.
        return new JAXBElement<GetPOsDeleteList>(_GetPOsDeleteList_QNAME, GetPOsDeleteList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getStockDiaryListResponse")
    public JAXBElement<GetStockDiaryListResponse> createGetStockDiaryListResponse(GetStockDiaryListResponse value) {
        // Each call builds a new JAXBElement, and the factory caches none of them. Wrappers
        // therefore cost one object per call and never need to be reused or kept.
        return new JAXBElement<GetStockDiaryListResponse>(_GetStockDiaryListResponse_QNAME, GetStockDiaryListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCategoriesListResponse")
    public JAXBElement<GetCategoriesListResponse> createGetCategoriesListResponse(GetCategoriesListResponse value) {
        return new JAXBElement<GetCategoriesListResponse>(_GetCategoriesListResponse_QNAME, GetCategoriesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxCustCategoriesResponse")
    public JAXBElement<SyncTaxCustCategoriesResponse> createSyncTaxCustCategoriesResponse(SyncTaxCustCategoriesResponse value) {
        // A null argument is accepted. JAXBElement reports isNil() as true when its value is null,
        // so marshalling such a wrapper produces an element marked nil rather than an element with
        // content.
        return new JAXBElement<SyncTaxCustCategoriesResponse>(_SyncTaxCustCategoriesResponse_QNAME, SyncTaxCustCategoriesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBrandsListResponse")
    public JAXBElement<GetBrandsListResponse> createGetBrandsListResponse(GetBrandsListResponse value) {
        return new JAXBElement<GetBrandsListResponse>(_GetBrandsListResponse_QNAME, GetBrandsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncReceiptNotes")
    public JAXBElement<SyncReceiptNotes> createSyncReceiptNotes(SyncReceiptNotes value) {
        return new JAXBElement<SyncReceiptNotes>(_SyncReceiptNotes_QNAME, SyncReceiptNotes.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getUomsList")
    public JAXBElement<GetUomsList> createGetUomsList(GetUomsList value) {
        // Marshalling this wrapper writes a root element whose local name is getUomsList,
        // qualified by the shared namespace. The element name comes from the QName, not from the
        // Java class name GetUomsList.
        return new JAXBElement<GetUomsList>(_GetUomsList_QNAME, GetUomsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxCategoriesResponse")
    public JAXBElement<SyncTaxCategoriesResponse> createSyncTaxCategoriesResponse(SyncTaxCategoriesResponse value) {
        return new JAXBElement<SyncTaxCategoriesResponse>(_SyncTaxCategoriesResponse_QNAME, SyncTaxCategoriesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPurchasesList")
    public JAXBElement<GetPurchasesList> createGetPurchasesList(GetPurchasesList value) {
        // The returned JAXBElement stays mutable through setValue and setNil. A caller can reuse
        // one wrapper for several GetPurchasesList beans, but its name and declared type stay
        // fixed from this constructor call.
        return new JAXBElement<GetPurchasesList>(_GetPurchasesList_QNAME, GetPurchasesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getProductsList")
    public JAXBElement<GetProductsList> createGetProductsList(GetProductsList value) {
        return new JAXBElement<GetProductsList>(_GetProductsList_QNAME, GetProductsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBranchCategoriesListResponse")
    public JAXBElement<GetBranchCategoriesListResponse> createGetBranchCategoriesListResponse(GetBranchCategoriesListResponse value) {
        return new JAXBElement<GetBranchCategoriesListResponse>(_GetBranchCategoriesListResponse_QNAME, GetBranchCategoriesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getProductsListResponse")
    public JAXBElement<GetProductsListResponse> createGetProductsListResponse(GetProductsListResponse value) {
        // If the argument's runtime class were a subclass of GetProductsListResponse, the
        // wrapper's isTypeSubstituted() would return true. When the value is exactly that class,
        // it returns false.
        return new JAXBElement<GetProductsListResponse>(_GetProductsListResponse_QNAME, GetProductsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSchedulesListResponse")
    public JAXBElement<GetSchedulesListResponse> createGetSchedulesListResponse(GetSchedulesListResponse value) {
        return new JAXBElement<GetSchedulesListResponse>(_GetSchedulesListResponse_QNAME, GetSchedulesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncProducts")
    public JAXBElement<SyncProducts> createSyncProducts(SyncProducts value) {
        // This overload and the no-arg createSyncProducts form one workflow: the first makes the
        // content and this one names it syncProducts. Calling only the no-arg method leaves the
        // bean without that name.
        return new JAXBElement<SyncProducts>(_SyncProducts_QNAME, SyncProducts.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPurchasesListResponse")
    public JAXBElement<GetPurchasesListResponse> createGetPurchasesListResponse(GetPurchasesListResponse value) {
        return new JAXBElement<GetPurchasesListResponse>(_GetPurchasesListResponse_QNAME, GetPurchasesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPurchasesDeleteListResponse")
    public JAXBElement<GetPurchasesDeleteListResponse> createGetPurchasesDeleteListResponse(GetPurchasesDeleteListResponse value) {
        return new JAXBElement<GetPurchasesDeleteListResponse>(_GetPurchasesDeleteListResponse_QNAME, GetPurchasesDeleteListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxCategoriesList")
    public JAXBElement<GetTaxCategoriesList> createGetTaxCategoriesList(GetTaxCategoriesList value) {
        // getTaxCategoriesList and getTaxCustCategoriesList differ by Cust alone and map to
        // different classes. Copying one wrapper method to make the other requires changing the
        // annotation name, the constant and both generic class references together.
        return new JAXBElement<GetTaxCategoriesList>(_GetTaxCategoriesList_QNAME, GetTaxCategoriesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxCustCategories")
    public JAXBElement<SyncTaxCustCategories> createSyncTaxCustCategories(SyncTaxCustCategories value) {
        return new JAXBElement<SyncTaxCustCategories>(_SyncTaxCustCategories_QNAME, SyncTaxCustCategories.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getUsersListResponse")
    public JAXBElement<GetUsersListResponse> createGetUsersListResponse(GetUsersListResponse value) {
        return new JAXBElement<GetUsersListResponse>(_GetUsersListResponse_QNAME, GetUsersListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncBrandsResponse")
    public JAXBElement<SyncBrandsResponse> createSyncBrandsResponse(SyncBrandsResponse value) {
        // The annotation's name must match the local part of _SyncBrandsResponse_QNAME exactly,
        // here syncBrandsResponse. If the two drifted apart, elements written by this method would
        // carry a name that this declaration does not map back on reading.
        return new JAXBElement<SyncBrandsResponse>(_SyncBrandsResponse_QNAME, SyncBrandsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getMaterialsList")
    public JAXBElement<GetMaterialsList> createGetMaterialsList(GetMaterialsList value) {
        return new JAXBElement<GetMaterialsList>(_GetMaterialsList_QNAME, GetMaterialsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getDepartmentsList")
    public JAXBElement<GetDepartmentsList> createGetDepartmentsList(GetDepartmentsList value) {
        return new JAXBElement<GetDepartmentsList>(_GetDepartmentsList_QNAME, GetDepartmentsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getExpenseAccountsList")
    public JAXBElement<GetExpenseAccountsList> createGetExpenseAccountsList(GetExpenseAccountsList value) {
        // Unlike the no-arg createGetExpenseAccountsList, this overload never creates a bean. It
        // only wraps the instance it receives, so the caller owns that instance and controls its
        // contents.
        return new JAXBElement<GetExpenseAccountsList>(_GetExpenseAccountsList_QNAME, GetExpenseAccountsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getAccountHeadsListResponse")
    public JAXBElement<GetAccountHeadsListResponse> createGetAccountHeadsListResponse(GetAccountHeadsListResponse value) {
        return new JAXBElement<GetAccountHeadsListResponse>(_GetAccountHeadsListResponse_QNAME, GetAccountHeadsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncLocationsResponse")
    public JAXBElement<SyncLocationsResponse> createSyncLocationsResponse(SyncLocationsResponse value) {
        return new JAXBElement<SyncLocationsResponse>(_SyncLocationsResponse_QNAME, SyncLocationsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncUoms")
    public JAXBElement<SyncUoms> createSyncUoms(SyncUoms value) {
        // syncUoms and syncUomsResponse sit next to each other here, but the following method is
        // bound only by its own annotation. Moving methods around changes nothing in what JAXB
        // recognises.
        return new JAXBElement<SyncUoms>(_SyncUoms_QNAME, SyncUoms.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncUomsResponse")
    public JAXBElement<SyncUomsResponse> createSyncUomsResponse(SyncUomsResponse value) {
        return new JAXBElement<SyncUomsResponse>(_SyncUomsResponse_QNAME, SyncUomsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBrandsList")
    public JAXBElement<GetBrandsList> createGetBrandsList(GetBrandsList value) {
        return new JAXBElement<GetBrandsList>(_GetBrandsList_QNAME, GetBrandsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBranchMaterialsList")
    public JAXBElement<GetBranchMaterialsList> createGetBranchMaterialsList(GetBranchMaterialsList value) {
        return new JAXBElement<GetBranchMaterialsList>(_GetBranchMaterialsList_QNAME, GetBranchMaterialsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execTableStatusUpdateResponse")
    public JAXBElement<ExecTableStatusUpdateResponse> createExecTableStatusUpdateResponse(ExecTableStatusUpdateResponse value) {
        // The Response wrappers are built the same way as the request ones. A reader of this
        // registry cannot tell from it alone which side sends execTableStatusUpdateResponse; only
        // the suffix hints at it.
        return new JAXBElement<ExecTableStatusUpdateResponse>(_ExecTableStatusUpdateResponse_QNAME, ExecTableStatusUpdateResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getUsersList")
    public JAXBElement<GetUsersList> createGetUsersList(GetUsersList value) {
        return new JAXBElement<GetUsersList>(_GetUsersList_QNAME, GetUsersList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSubSchedulesList")
    public JAXBElement<GetSubSchedulesList> createGetSubSchedulesList(GetSubSchedulesList value) {
        return new JAXBElement<GetSubSchedulesList>(_GetSubSchedulesList_QNAME, GetSubSchedulesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPrintersList")
    public JAXBElement<GetPrintersList> createGetPrintersList(GetPrintersList value) {
        return new JAXBElement<GetPrintersList>(_GetPrintersList_QNAME, GetPrintersList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "initResponse")
    public JAXBElement<InitResponse> createInitResponse(InitResponse value) {
        // With an InitResponse bean b, this returns a wrapper whose getScope() is
        // JAXBElement.GlobalScope.class and whose getName() equals _InitResponse_QNAME. The QName
        // comparison uses both the namespace and the local part initResponse.
        return new JAXBElement<InitResponse>(_InitResponse_QNAME, InitResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCategoriesList")
    public JAXBElement<GetCategoriesList> createGetCategoriesList(GetCategoriesList value) {
        return new JAXBElement<GetCategoriesList>(_GetCategoriesList_QNAME, GetCategoriesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxCategories")
    public JAXBElement<SyncTaxCategories> createSyncTaxCategories(SyncTaxCategories value) {
        return new JAXBElement<SyncTaxCategories>(_SyncTaxCategories_QNAME, SyncTaxCategories.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "logoutUserResponse")
    public JAXBElement<LogoutUserResponse> createLogoutUserResponse(LogoutUserResponse value) {
        // Wrapping does no checking of the bean's fields. An empty LogoutUserResponse straight
        // from the no-arg method wraps and marshals as an element with whatever its default field
        // values produce.
        return new JAXBElement<LogoutUserResponse>(_LogoutUserResponse_QNAME, LogoutUserResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPurchasesDeleteList")
    public JAXBElement<GetPurchasesDeleteList> createGetPurchasesDeleteList(GetPurchasesDeleteList value) {
        return new JAXBElement<GetPurchasesDeleteList>(_GetPurchasesDeleteList_QNAME, GetPurchasesDeleteList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSchedulesList")
    public JAXBElement<GetSchedulesList> createGetSchedulesList(GetSchedulesList value) {
        return new JAXBElement<GetSchedulesList>(_GetSchedulesList_QNAME, GetSchedulesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxCustCategoriesListResponse")
    public JAXBElement<GetTaxCustCategoriesListResponse> createGetTaxCustCategoriesListResponse(GetTaxCustCategoriesListResponse value) {
        // Wrappers for the list responses work exactly like the request wrappers; the Response
        // suffix only changes the element name. The local part here is
        // getTaxCustCategoriesListResponse.
        return new JAXBElement<GetTaxCustCategoriesListResponse>(_GetTaxCustCategoriesListResponse_QNAME, GetTaxCustCategoriesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getMaterialsListResponse")
    public JAXBElement<GetMaterialsListResponse> createGetMaterialsListResponse(GetMaterialsListResponse value) {
        return new JAXBElement<GetMaterialsListResponse>(_GetMaterialsListResponse_QNAME, GetMaterialsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSuppliersListResponse")
    public JAXBElement<GetSuppliersListResponse> createGetSuppliersListResponse(GetSuppliersListResponse value) {
        return new JAXBElement<GetSuppliersListResponse>(_GetSuppliersListResponse_QNAME, GetSuppliersListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncLocations")
    public JAXBElement<SyncLocations> createSyncLocations(SyncLocations value) {
        // As with every wrapper here, the third constructor argument is null. Replacing it with a
        // class would make the element a local declaration scoped to that class and change what
        // isGlobalScope() reports.
        return new JAXBElement<SyncLocations>(_SyncLocations_QNAME, SyncLocations.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxCategoriesListResponse")
    public JAXBElement<GetTaxCategoriesListResponse> createGetTaxCategoriesListResponse(GetTaxCategoriesListResponse value) {
        return new JAXBElement<GetTaxCategoriesListResponse>(_GetTaxCategoriesListResponse_QNAME, GetTaxCategoriesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncSharedTicketResponse")
    public JAXBElement<SyncSharedTicketResponse> createSyncSharedTicketResponse(SyncSharedTicketResponse value) {
        return new JAXBElement<SyncSharedTicketResponse>(_SyncSharedTicketResponse_QNAME, SyncSharedTicketResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPOsListResponse")
    public JAXBElement<GetPOsListResponse> createGetPOsListResponse(GetPOsListResponse value) {
        // getPOsListResponse and getPOsDeleteListResponse keep the same POs spelling as their
        // request names. Case must be kept exact in both the annotation and the constant, or the
        // element will not match on reading.
        return new JAXBElement<GetPOsListResponse>(_GetPOsListResponse_QNAME, GetPOsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBranchProductsListResponse")
    public JAXBElement<GetBranchProductsListResponse> createGetBranchProductsListResponse(GetBranchProductsListResponse value) {
        return new JAXBElement<GetBranchProductsListResponse>(_GetBranchProductsListResponse_QNAME, GetBranchProductsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCalleridInfoList")
    public JAXBElement<GetCalleridInfoList> createGetCalleridInfoList(GetCalleridInfoList value) {
        return new JAXBElement<GetCalleridInfoList>(_GetCalleridInfoList_QNAME, GetCalleridInfoList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getRolesListResponse")
    public JAXBElement<GetRolesListResponse> createGetRolesListResponse(GetRolesListResponse value) {
        return new JAXBElement<GetRolesListResponse>(_GetRolesListResponse_QNAME, GetRolesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBranchMaterialsListResponse")
    public JAXBElement<GetBranchMaterialsListResponse> createGetBranchMaterialsListResponse(GetBranchMaterialsListResponse value) {
        return new JAXBElement<GetBranchMaterialsListResponse>(_GetBranchMaterialsListResponse_QNAME, GetBranchMaterialsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execCalleridStatusUpdate")
    public JAXBElement<ExecCalleridStatusUpdate> createExecCalleridStatusUpdate(ExecCalleridStatusUpdate value) {
        // This wrapper and the Call variant that follows differ in class, constant and name. The
        // compiler catches a mismatch between the class and the value, but not a swapped QName
        // constant.
        return new JAXBElement<ExecCalleridStatusUpdate>(_ExecCalleridStatusUpdate_QNAME, ExecCalleridStatusUpdate.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncBrands")
    public JAXBElement<SyncBrands> createSyncBrands(SyncBrands value) {
        return new JAXBElement<SyncBrands>(_SyncBrands_QNAME, SyncBrands.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execCalleridCallStatusUpdate")
    public JAXBElement<ExecCalleridCallStatusUpdate> createExecCalleridCallStatusUpdate(ExecCalleridCallStatusUpdate value) {
        return new JAXBElement<ExecCalleridCallStatusUpdate>(_ExecCalleridCallStatusUpdate_QNAME, ExecCalleridCallStatusUpdate.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncMaterialsResponse")
    public JAXBElement<SyncMaterialsResponse> createSyncMaterialsResponse(SyncMaterialsResponse value) {
        return new JAXBElement<SyncMaterialsResponse>(_SyncMaterialsResponse_QNAME, SyncMaterialsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxCustCategoriesList")
    public JAXBElement<GetTaxCustCategoriesList> createGetTaxCustCategoriesList(GetTaxCustCategoriesList value) {
        return new JAXBElement<GetTaxCustCategoriesList>(_GetTaxCustCategoriesList_QNAME, GetTaxCustCategoriesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execClosedCashUpdate")
    public JAXBElement<ExecClosedCashUpdate> createExecClosedCashUpdate(ExecClosedCashUpdate value) {
        // This wrapper only attaches the execClosedCashUpdate name to the bean it is given, just
        // as the no-arg form only constructs it. Nothing here contacts any service.
        return new JAXBElement<ExecClosedCashUpdate>(_ExecClosedCashUpdate_QNAME, ExecClosedCashUpdate.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getLocationsListResponse")
    public JAXBElement<GetLocationsListResponse> createGetLocationsListResponse(GetLocationsListResponse value) {
        return new JAXBElement<GetLocationsListResponse>(_GetLocationsListResponse_QNAME, GetLocationsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncCategories")
    public JAXBElement<SyncCategories> createSyncCategories(SyncCategories value) {
        return new JAXBElement<SyncCategories>(_SyncCategories_QNAME, SyncCategories.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCustomersList")
    public JAXBElement<GetCustomersList> createGetCustomersList(GetCustomersList value) {
        return new JAXBElement<GetCustomersList>(_GetCustomersList_QNAME, GetCustomersList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getResourcesList")
    public JAXBElement<GetResourcesList> createGetResourcesList(GetResourcesList value) {
        return new JAXBElement<GetResourcesList>(_GetResourcesList_QNAME, GetResourcesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getClosedCashResponse")
    public JAXBElement<GetClosedCashResponse> createGetClosedCashResponse(GetClosedCashResponse value) {
        // A getClosedCashResponse element read through this declaration arrives as
        // GetClosedCashResponse content. Code that unwraps a JAXBElement should call getValue()
        // and may check getName() to tell it apart from other elements.
        return new JAXBElement<GetClosedCashResponse>(_GetClosedCashResponse_QNAME, GetClosedCashResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncReceiptNotesResponse")
    public JAXBElement<SyncReceiptNotesResponse> createSyncReceiptNotesResponse(SyncReceiptNotesResponse value) {
        return new JAXBElement<SyncReceiptNotesResponse>(_SyncReceiptNotesResponse_QNAME, SyncReceiptNotesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBranchProductsList")
    public JAXBElement<GetBranchProductsList> createGetBranchProductsList(GetBranchProductsList value) {
        return new JAXBElement<GetBranchProductsList>(_GetBranchProductsList_QNAME, GetBranchProductsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getReservationList")
    public JAXBElement<GetReservationList> createGetReservationList(GetReservationList value) {
        return new JAXBElement<GetReservationList>(_GetReservationList_QNAME, GetReservationList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxes")
    public JAXBElement<SyncTaxes> createSyncTaxes(SyncTaxes value) {
        // syncTaxes is the base name of the pair whose Response constant closes the field block.
        // The order of fields and methods is unrelated, so locating a pair means searching by
        // name.
        return new JAXBElement<SyncTaxes>(_SyncTaxes_QNAME, SyncTaxes.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSubSchedulesListResponse")
    public JAXBElement<GetSubSchedulesListResponse> createGetSubSchedulesListResponse(GetSubSchedulesListResponse value) {
        return new JAXBElement<GetSubSchedulesListResponse>(_GetSubSchedulesListResponse_QNAME, GetSubSchedulesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execCalleridCallStatusUpdateResponse")
    public JAXBElement<ExecCalleridCallStatusUpdateResponse> createExecCalleridCallStatusUpdateResponse(ExecCalleridCallStatusUpdateResponse value) {
        return new JAXBElement<ExecCalleridCallStatusUpdateResponse>(_ExecCalleridCallStatusUpdateResponse_QNAME, ExecCalleridCallStatusUpdateResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "loginUser")
    public JAXBElement<LoginUser> createLoginUser(LoginUser value) {
        // For a LoginUser bean u, createLoginUser(u).getValue() returns u and getDeclaredType()
        // returns LoginUser.class. Passing null instead yields a nil element, since isNil()
        // reports true for a null value.
        return new JAXBElement<LoginUser>(_LoginUser_QNAME, LoginUser.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPrintersResponse")
    public JAXBElement<SyncPrintersResponse> createSyncPrintersResponse(SyncPrintersResponse value) {
        return new JAXBElement<SyncPrintersResponse>(_SyncPrintersResponse_QNAME, SyncPrintersResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncMaterials")
    public JAXBElement<SyncMaterials> createSyncMaterials(SyncMaterials value) {
        return new JAXBElement<SyncMaterials>(_SyncMaterials_QNAME, SyncMaterials.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getResourcesListResponse")
    public JAXBElement<GetResourcesListResponse> createGetResourcesListResponse(GetResourcesListResponse value) {
        return new JAXBElement<GetResourcesListResponse>(_GetResourcesListResponse_QNAME, GetResourcesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getUomsListResponse")
    public JAXBElement<GetUomsListResponse> createGetUomsListResponse(GetUomsListResponse value) {
        return new JAXBElement<GetUomsListResponse>(_GetUomsListResponse_QNAME, GetUomsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execTableStatusUpdate")
    public JAXBElement<ExecTableStatusUpdate> createExecTableStatusUpdate(ExecTableStatusUpdate value) {
        // Java overload resolution keeps this method apart from the no-arg
        // createExecTableStatusUpdate. Renaming only one of the pair would leave a name that still
        // compiles but that callers may no longer find next to its partner.
        return new JAXBElement<ExecTableStatusUpdate>(_ExecTableStatusUpdate_QNAME, ExecTableStatusUpdate.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxesList")
    public JAXBElement<GetTaxesList> createGetTaxesList(GetTaxesList value) {
        return new JAXBElement<GetTaxesList>(_GetTaxesList_QNAME, GetTaxesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getStockDiaryList")
    public JAXBElement<GetStockDiaryList> createGetStockDiaryList(GetStockDiaryList value) {
        return new JAXBElement<GetStockDiaryList>(_GetStockDiaryList_QNAME, GetStockDiaryList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCustomersListResponse")
    public JAXBElement<GetCustomersListResponse> createGetCustomersListResponse(GetCustomersListResponse value) {
        return new JAXBElement<GetCustomersListResponse>(_GetCustomersListResponse_QNAME, GetCustomersListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getTaxesListResponse")
    public JAXBElement<GetTaxesListResponse> createGetTaxesListResponse(GetTaxesListResponse value) {
        // The wrapper's declared type is GetTaxesListResponse.class even when the value is a
        // subclass instance. The declared type stays fixed, while isTypeSubstituted() reports
        // whether the two differ.
        return new JAXBElement<GetTaxesListResponse>(_GetTaxesListResponse_QNAME, GetTaxesListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncCategoriesResponse")
    public JAXBElement<SyncCategoriesResponse> createSyncCategoriesResponse(SyncCategoriesResponse value) {
        return new JAXBElement<SyncCategoriesResponse>(_SyncCategoriesResponse_QNAME, SyncCategoriesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPOsList")
    public JAXBElement<GetPOsList> createGetPOsList(GetPOsList value) {
        return new JAXBElement<GetPOsList>(_GetPOsList_QNAME, GetPOsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getDepartmentsListResponse")
    public JAXBElement<GetDepartmentsListResponse> createGetDepartmentsListResponse(GetDepartmentsListResponse value) {
        return new JAXBElement<GetDepartmentsListResponse>(_GetDepartmentsListResponse_QNAME, GetDepartmentsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "logoutUser")
    public JAXBElement<LogoutUser> createLogoutUser(LogoutUser value) {
        // logoutUser is wrapped with exactly the same steps as every other element. Nothing in
        // this registry gives the login or logout elements any handling of their own.
        return new JAXBElement<LogoutUser>(_LogoutUser_QNAME, LogoutUser.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getLocationsList")
    public JAXBElement<GetLocationsList> createGetLocationsList(GetLocationsList value) {
        return new JAXBElement<GetLocationsList>(_GetLocationsList_QNAME, GetLocationsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getClosedCash")
    public JAXBElement<GetClosedCash> createGetClosedCash(GetClosedCash value) {
        return new JAXBElement<GetClosedCash>(_GetClosedCash_QNAME, GetClosedCash.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getReservationListResponse")
    public JAXBElement<GetReservationListResponse> createGetReservationListResponse(GetReservationListResponse value) {
        // Changing the namespace of a single element would need a new literal in this annotation
        // and a new QName. Every other element would keep the shared namespace, because each
        // declaration names its own namespace.
        return new JAXBElement<GetReservationListResponse>(_GetReservationListResponse_QNAME, GetReservationListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getRolesList")
    public JAXBElement<GetRolesList> createGetRolesList(GetRolesList value) {
        return new JAXBElement<GetRolesList>(_GetRolesList_QNAME, GetRolesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getCalleridInfoListResponse")
    public JAXBElement<GetCalleridInfoListResponse> createGetCalleridInfoListResponse(GetCalleridInfoListResponse value) {
        return new JAXBElement<GetCalleridInfoListResponse>(_GetCalleridInfoListResponse_QNAME, GetCalleridInfoListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getStockDiaryDeleteList")
    public JAXBElement<GetStockDiaryDeleteList> createGetStockDiaryDeleteList(GetStockDiaryDeleteList value) {
        // getStockDiaryDeleteList is a separate element from getStockDiaryList, and each has its
        // own wrapper. Reusing one wrapper for the other class would not compile, because of the
        // generic types.
        return new JAXBElement<GetStockDiaryDeleteList>(_GetStockDiaryDeleteList_QNAME, GetStockDiaryDeleteList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getAccountHeadsList")
    public JAXBElement<GetAccountHeadsList> createGetAccountHeadsList(GetAccountHeadsList value) {
        return new JAXBElement<GetAccountHeadsList>(_GetAccountHeadsList_QNAME, GetAccountHeadsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getStockDiaryDeleteListResponse")
    public JAXBElement<GetStockDiaryDeleteListResponse> createGetStockDiaryDeleteListResponse(GetStockDiaryDeleteListResponse value) {
        return new JAXBElement<GetStockDiaryDeleteListResponse>(_GetStockDiaryDeleteListResponse_QNAME, GetStockDiaryDeleteListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "init")
    public JAXBElement<Init> createInit(Init value) {
        // The shortest element name, init, gets the same treatment as the longer ones. Its QName
        // is _Init_QNAME, whose local part is just init.
        return new JAXBElement<Init>(_Init_QNAME, Init.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPOsDeleteListResponse")
    public JAXBElement<GetPOsDeleteListResponse> createGetPOsDeleteListResponse(GetPOsDeleteListResponse value) {
        return new JAXBElement<GetPOsDeleteListResponse>(_GetPOsDeleteListResponse_QNAME, GetPOsDeleteListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncPrinters")
    public JAXBElement<SyncPrinters> createSyncPrinters(SyncPrinters value) {
        return new JAXBElement<SyncPrinters>(_SyncPrinters_QNAME, SyncPrinters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execClosedCashUpdateResponse")
    public JAXBElement<ExecClosedCashUpdateResponse> createExecClosedCashUpdateResponse(ExecClosedCashUpdateResponse value) {
        // Each call returns a fresh wrapper around the given bean. Wrapping the same
        // ExecClosedCashUpdateResponse twice gives two distinct JAXBElement objects that share the
        // same value.
        return new JAXBElement<ExecClosedCashUpdateResponse>(_ExecClosedCashUpdateResponse_QNAME, ExecClosedCashUpdateResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getExpenseAccountsListResponse")
    public JAXBElement<GetExpenseAccountsListResponse> createGetExpenseAccountsListResponse(GetExpenseAccountsListResponse value) {
        return new JAXBElement<GetExpenseAccountsListResponse>(_GetExpenseAccountsListResponse_QNAME, GetExpenseAccountsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncSharedTicket")
    public JAXBElement<SyncSharedTicket> createSyncSharedTicket(SyncSharedTicket value) {
        return new JAXBElement<SyncSharedTicket>(_SyncSharedTicket_QNAME, SyncSharedTicket.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getPrintersListResponse")
    public JAXBElement<GetPrintersListResponse> createGetPrintersListResponse(GetPrintersListResponse value) {
        // A getPrintersListResponse element read through this declaration arrives as
        // GetPrintersListResponse content. It is the reply-side partner of getPrintersList, as far
        // as the names show.
        return new JAXBElement<GetPrintersListResponse>(_GetPrintersListResponse_QNAME, GetPrintersListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getSuppliersList")
    public JAXBElement<GetSuppliersList> createGetSuppliersList(GetSuppliersList value) {
        return new JAXBElement<GetSuppliersList>(_GetSuppliersList_QNAME, GetSuppliersList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "execCalleridStatusUpdateResponse")
    public JAXBElement<ExecCalleridStatusUpdateResponse> createExecCalleridStatusUpdateResponse(ExecCalleridStatusUpdateResponse value) {
        return new JAXBElement<ExecCalleridStatusUpdateResponse>(_ExecCalleridStatusUpdateResponse_QNAME, ExecCalleridStatusUpdateResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "loginUserResponse")
    public JAXBElement<LoginUserResponse> createLoginUserResponse(LoginUserResponse value) {
        // With a LoginUserResponse bean r, getName().getLocalPart() on the result is
        // loginUserResponse and getValue() is r. The wrapper adds only the name, the declared type
        // and the global scope.
        return new JAXBElement<LoginUserResponse>(_LoginUserResponse_QNAME, LoginUserResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "getBranchCategoriesList")
    public JAXBElement<GetBranchCategoriesList> createGetBranchCategoriesList(GetBranchCategoriesList value) {
        return new JAXBElement<GetBranchCategoriesList>(_GetBranchCategoriesList_QNAME, GetBranchCategoriesList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://sync.pos.telvozo.com/", name = "syncTaxesResponse")
    public JAXBElement<SyncTaxesResponse> createSyncTaxesResponse(SyncTaxesResponse value) {
        // This is the last element declaration; it pairs with syncTaxes and closes the set of
        // wrapping methods. A new element needs its own annotated method like this one, with the
        // same namespace literal and a matching QName constant.
        return new JAXBElement<SyncTaxesResponse>(_SyncTaxesResponse_QNAME, SyncTaxesResponse.class, null, value);
    }

}
