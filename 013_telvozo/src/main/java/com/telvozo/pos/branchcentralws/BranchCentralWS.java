/*
 * Declares the client-side contract for a remote SOAP service that exchanges point-of-sale master
 * and transaction data in both directions. The sync methods push a list of records and get back a
 * list of strings, the same element type that execTableStatusUpdate and execClosedCashUpdate
 * accept as their successlist argument. The get methods take no arguments and return lists of the
 * same record types. Each operation is tied to its own request and response wrapper class and to
 * an input and output action URI. A method here must match the server's operation name, wrapper
 * element names and namespaces, or calls to it will not be matched to that operation.
 */
package com.telvozo.pos.branchcentralws;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name sets the port type name, and targetNamespace is the namespace shared by every wrapper
 * element and every action URI below. Changing either here without the same change on the service
 * side stops requests from matching. Each parameter and result sets its own targetNamespace to the
 * empty string. As a result, the child elements inside a wrapper, such as list or ticketlist, are
 * written unqualified while the wrapper itself stays in this namespace. Renaming a WebParam
 * changes the element name on the wire, and the Java parameter name does not.
 */
@WebService(name = "BranchCentralWS", targetNamespace = "http://sync.pos.telvozo.com/")
@XmlSeeAlso({
    // Listing ObjectFactory in XmlSeeAlso adds it to the JAXB context built for this interface.
    // The context can then bind classes that the factory knows about even where no method
    // signature names them directly. If this entry is removed, only the classes reachable from the
    // method signatures and wrapper beans are bound. Any other type that appears in a message
    // could then fail to marshal or unmarshal.
    ObjectFactory.class
})
public interface BranchCentralWS {


    /**
     *
     * @param isSync
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "init", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.Init")
    @ResponseWrapper(localName = "initResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.InitResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/initRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/initResponse")
    public boolean init(
            @WebParam(name = "loc", targetNamespace = "")
            LocationSync loc,
            @WebParam(name = "isSync", targetNamespace = "")
            boolean isSync);

    // Like logoutUser, this operation returns void and has no WebResult, yet it is not marked as
    // one-way. A call therefore still sends the request wrapper and waits for the matching
    // response wrapper before it returns. Faults from the service reach the caller as exceptions
    // rather than being dropped. The request wrapper carries no child elements, so nothing in the
    // message body tells the service what to act on.
    @WebMethod
    @RequestWrapper(localName = "syncChild", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncChild")
    @ResponseWrapper(localName = "syncChildResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncChildResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncChildRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncChildResponse")
    public void syncChild();

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncTaxes", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTaxes")
    @ResponseWrapper(localName = "syncTaxesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTaxesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncTaxesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncTaxesResponse")
    public List<String> syncTaxes(
            @WebParam(name = "list", targetNamespace = "")
            List<TaxSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncCategories", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncCategories")
    @ResponseWrapper(localName = "syncCategoriesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncCategoriesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncCategoriesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncCategoriesResponse")
    public List<String> syncCategories(
            @WebParam(name = "list", targetNamespace = "")
            List<CategorySync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncPrinters", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPrinters")
    @ResponseWrapper(localName = "syncPrintersResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPrintersResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncPrintersRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncPrintersResponse")
    public List<String> syncPrinters(
            @WebParam(name = "list", targetNamespace = "")
            List<CategorySync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncMaterials", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncMaterials")
    @ResponseWrapper(localName = "syncMaterialsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncMaterialsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncMaterialsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncMaterialsResponse")
    public List<String> syncMaterials(
            @WebParam(name = "list", targetNamespace = "")
            List<MaterialSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncUoms", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncUoms")
    @ResponseWrapper(localName = "syncUomsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncUomsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncUomsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncUomsResponse")
    public List<String> syncUoms(
            @WebParam(name = "list", targetNamespace = "")
            List<UomSync> list);

    /**
     *
     * @param cclist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncClosedCash", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncClosedCash")
    @ResponseWrapper(localName = "syncClosedCashResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncClosedCashResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncClosedCashRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncClosedCashResponse")
    public List<String> syncClosedCash(
            @WebParam(name = "cclist", targetNamespace = "")
            List<ClosedCashSync> cclist);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncStockDiary", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncStockDiary")
    @ResponseWrapper(localName = "syncStockDiaryResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncStockDiaryResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncStockDiaryRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncStockDiaryResponse")
    public List<String> syncStockDiary(
            @WebParam(name = "list", targetNamespace = "")
            List<StockDiarySync> list);

    /**
     *
     * @param polist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncPOs", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPOs")
    @ResponseWrapper(localName = "syncPOsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPOsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncPOsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncPOsResponse")
    public List<String> syncPOs(
            @WebParam(name = "polist", targetNamespace = "")
            List<PurchaseSync> polist);

    /**
     *
     * @param hostName
     * @param user
     * @param hostIP
     * @param password
     * @return
     *     returns java.lang.Boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "loginUser", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.LoginUser")
    @ResponseWrapper(localName = "loginUserResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.LoginUserResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/loginUserRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/loginUserResponse")
    public Boolean loginUser(
            @WebParam(name = "user", targetNamespace = "")
            String user,
            @WebParam(name = "password", targetNamespace = "")
            String password,
            @WebParam(name = "hostIP", targetNamespace = "")
            String hostIP,
            @WebParam(name = "hostName", targetNamespace = "")
            String hostName);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncLocations", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncLocations")
    @ResponseWrapper(localName = "syncLocationsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncLocationsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncLocationsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncLocationsResponse")
    public List<String> syncLocations(
            @WebParam(name = "list", targetNamespace = "")
            List<LocationSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncDepartments", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncDepartments")
    @ResponseWrapper(localName = "syncDepartmentsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncDepartmentsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncDepartmentsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncDepartmentsResponse")
    public List<String> syncDepartments(
            @WebParam(name = "list", targetNamespace = "")
            List<LocationSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncAccountHeads", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncAccountHeads")
    @ResponseWrapper(localName = "syncAccountHeadsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncAccountHeadsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncAccountHeadsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncAccountHeadsResponse")
    public List<String> syncAccountHeads(
            @WebParam(name = "list", targetNamespace = "")
            List<AccountHeadSync> list);

    // Unlike loginUser, which sends user, password, hostIP and hostName and returns a boxed
    // Boolean, this call sends an empty request wrapper. Nothing in its body identifies which
    // login it ends. Because the loginUser result is an object rather than a primitive, it can be
    // null, and unboxing it directly into a boolean would then throw. Callers that use both
    // operations should test that result before relying on it.
    @WebMethod
    @RequestWrapper(localName = "logoutUser", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.LogoutUser")
    @ResponseWrapper(localName = "logoutUserResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.LogoutUserResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/logoutUserRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/logoutUserResponse")
    public void logoutUser();

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncRoles", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncRoles")
    @ResponseWrapper(localName = "syncRolesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncRolesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncRolesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncRolesResponse")
    public List<String> syncRoles(
            @WebParam(name = "list", targetNamespace = "")
            List<RoleSync> list);

    /**
     *
     * @param purchaselist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncPurchases", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPurchases")
    @ResponseWrapper(localName = "syncPurchasesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPurchasesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncPurchasesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncPurchasesResponse")
    public List<String> syncPurchases(
            @WebParam(name = "purchaselist", targetNamespace = "")
            List<PurchaseSync> purchaselist);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncCustomers", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncCustomers")
    @ResponseWrapper(localName = "syncCustomersResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncCustomersResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncCustomersRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncCustomersResponse")
    public List<String> syncCustomers(
            @WebParam(name = "list", targetNamespace = "")
            List<BPartnerSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncResources", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncResources")
    @ResponseWrapper(localName = "syncResourcesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncResourcesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncResourcesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncResourcesResponse")
    public List<String> syncResources(
            @WebParam(name = "list", targetNamespace = "")
            List<ResourceSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncSchedules", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncSchedules")
    @ResponseWrapper(localName = "syncSchedulesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncSchedulesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncSchedulesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncSchedulesResponse")
    public List<String> syncSchedules(
            @WebParam(name = "list", targetNamespace = "")
            List<ScheduleSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncProducts", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncProducts")
    @ResponseWrapper(localName = "syncProductsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncProductsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncProductsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncProductsResponse")
    public List<String> syncProducts(
            @WebParam(name = "list", targetNamespace = "")
            List<ProductSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncBrands", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncBrands")
    @ResponseWrapper(localName = "syncBrandsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncBrandsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncBrandsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncBrandsResponse")
    public List<String> syncBrands(
            @WebParam(name = "list", targetNamespace = "")
            List<CategorySync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncUsers", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncUsers")
    @ResponseWrapper(localName = "syncUsersResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncUsersResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncUsersRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncUsersResponse")
    public List<String> syncUsers(
            @WebParam(name = "list", targetNamespace = "")
            List<UserSync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncSubSchedules", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncSubSchedules")
    @ResponseWrapper(localName = "syncSubSchedulesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncSubSchedulesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncSubSchedulesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncSubSchedulesResponse")
    public List<String> syncSubSchedules(
            @WebParam(name = "list", targetNamespace = "")
            List<SubScheduleSync> list);

    /**
     *
     * @param ticketlist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncOrders", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncOrders")
    @ResponseWrapper(localName = "syncOrdersResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncOrdersResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncOrdersRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncOrdersResponse")
    public List<String> syncOrders(
            @WebParam(name = "ticketlist", targetNamespace = "")
            List<Ticket> ticketlist);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncSuppliers", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncSuppliers")
    @ResponseWrapper(localName = "syncSuppliersResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncSuppliersResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncSuppliersRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncSuppliersResponse")
    public List<String> syncSuppliers(
            @WebParam(name = "list", targetNamespace = "")
            List<BPartnerSync> list);

    /**
     *
     * @param matsEnabled
     * @param ticketlist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncTickets", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTickets")
    @ResponseWrapper(localName = "syncTicketsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTicketsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncTicketsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncTicketsResponse")
    public List<String> syncTickets(
            @WebParam(name = "ticketlist", targetNamespace = "")
            List<Ticket> ticketlist,
            @WebParam(name = "matsEnabled", targetNamespace = "")
            boolean matsEnabled);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.PurchaseSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPOsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPOsList")
    @ResponseWrapper(localName = "getPOsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPOsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getPOsListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getPOsListResponse")
    public List<PurchaseSync> getPOsList();

    /**
     *
     * @param reclist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncReciepts", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncReciepts")
    @ResponseWrapper(localName = "syncRecieptsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncRecieptsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncRecieptsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncRecieptsResponse")
    public List<String> syncReciepts(
            @WebParam(name = "reclist", targetNamespace = "")
            List<ObjectArray> reclist);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncCancelKOT", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncCancelKOT")
    @ResponseWrapper(localName = "syncCancelKOTResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncCancelKOTResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncCancelKOTRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncCancelKOTResponse")
    public List<String> syncCancelKOT(
            @WebParam(name = "list", targetNamespace = "")
            List<CancelKOT> list);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.ResourceSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getResourcesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetResourcesList")
    @ResponseWrapper(localName = "getResourcesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetResourcesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getResourcesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getResourcesListResponse")
    public List<ResourceSync> getResourcesList();

    /**
     *
     * @param paymentlist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncPayments", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPayments")
    @ResponseWrapper(localName = "syncPaymentsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPaymentsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncPaymentsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncPaymentsResponse")
    public List<String> syncPayments(
            @WebParam(name = "paymentlist", targetNamespace = "")
            List<ObjectArray> paymentlist);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.ProductSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getProductsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetProductsList")
    @ResponseWrapper(localName = "getProductsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetProductsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getProductsListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getProductsListResponse")
    public List<ProductSync> getProductsList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.RoleSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getRolesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetRolesList")
    @ResponseWrapper(localName = "getRolesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetRolesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getRolesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getRolesListResponse")
    public List<RoleSync> getRolesList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.LocationSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getLocationsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetLocationsList")
    @ResponseWrapper(localName = "getLocationsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetLocationsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getLocationsListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getLocationsListResponse")
    public List<LocationSync> getLocationsList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.ScheduleSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSchedulesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetSchedulesList")
    @ResponseWrapper(localName = "getSchedulesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetSchedulesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getSchedulesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getSchedulesListResponse")
    public List<ScheduleSync> getSchedulesList();

    /**
     *
     * @param polist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncPODelete", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPODelete")
    @ResponseWrapper(localName = "syncPODeleteResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPODeleteResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncPODeleteRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncPODeleteResponse")
    public List<String> syncPODelete(
            @WebParam(name = "polist", targetNamespace = "")
            List<PurchaseSync> polist);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncExpenses", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncExpenses")
    @ResponseWrapper(localName = "syncExpensesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncExpensesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncExpensesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncExpensesResponse")
    public List<String> syncExpenses(
            @WebParam(name = "list", targetNamespace = "")
            List<ExpenseSync> list);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.UserSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUsersList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetUsersList")
    @ResponseWrapper(localName = "getUsersListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetUsersListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getUsersListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getUsersListResponse")
    public List<UserSync> getUsersList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getBrandsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetBrandsList")
    @ResponseWrapper(localName = "getBrandsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetBrandsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getBrandsListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getBrandsListResponse")
    public List<CategorySync> getBrandsList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.UomSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUomsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetUomsList")
    @ResponseWrapper(localName = "getUomsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetUomsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getUomsListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getUomsListResponse")
    public List<UomSync> getUomsList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPrintersList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPrintersList")
    @ResponseWrapper(localName = "getPrintersListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPrintersListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getPrintersListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getPrintersListResponse")
    public List<CategorySync> getPrintersList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.BPartnerSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCustomersList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetCustomersList")
    @ResponseWrapper(localName = "getCustomersListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetCustomersListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getCustomersListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getCustomersListResponse")
    public List<BPartnerSync> getCustomersList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.TaxSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTaxesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetTaxesList")
    @ResponseWrapper(localName = "getTaxesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetTaxesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getTaxesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getTaxesListResponse")
    public List<TaxSync> getTaxesList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.ClosedCashSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getClosedCash", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetClosedCash")
    @ResponseWrapper(localName = "getClosedCashResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetClosedCashResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getClosedCashRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getClosedCashResponse")
    public List<ClosedCashSync> getClosedCash();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.PurchaseSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPOsDeleteList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPOsDeleteList")
    @ResponseWrapper(localName = "getPOsDeleteListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPOsDeleteListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getPOsDeleteListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getPOsDeleteListResponse")
    public List<PurchaseSync> getPOsDeleteList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.MaterialSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getMaterialsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetMaterialsList")
    @ResponseWrapper(localName = "getMaterialsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetMaterialsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getMaterialsListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getMaterialsListResponse")
    public List<MaterialSync> getMaterialsList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.BPartnerSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSuppliersList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetSuppliersList")
    @ResponseWrapper(localName = "getSuppliersListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetSuppliersListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getSuppliersListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getSuppliersListResponse")
    public List<BPartnerSync> getSuppliersList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.PurchaseSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPurchasesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPurchasesList")
    @ResponseWrapper(localName = "getPurchasesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPurchasesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getPurchasesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getPurchasesListResponse")
    public List<PurchaseSync> getPurchasesList();

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncTaxCategories", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTaxCategories")
    @ResponseWrapper(localName = "syncTaxCategoriesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTaxCategoriesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncTaxCategoriesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncTaxCategoriesResponse")
    public List<String> syncTaxCategories(
            @WebParam(name = "list", targetNamespace = "")
            List<CategorySync> list);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.LocationSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getDepartmentsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetDepartmentsList")
    @ResponseWrapper(localName = "getDepartmentsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetDepartmentsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getDepartmentsListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getDepartmentsListResponse")
    public List<LocationSync> getDepartmentsList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCategoriesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetCategoriesList")
    @ResponseWrapper(localName = "getCategoriesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetCategoriesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getCategoriesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getCategoriesListResponse")
    public List<CategorySync> getCategoriesList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.StockDiarySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getStockDiaryList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetStockDiaryList")
    @ResponseWrapper(localName = "getStockDiaryListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetStockDiaryListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getStockDiaryListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getStockDiaryListResponse")
    public List<StockDiarySync> getStockDiaryList();

    /**
     *
     * @param successlist
     * @param table
     */
    @WebMethod
    @RequestWrapper(localName = "execTableStatusUpdate", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.ExecTableStatusUpdate")
    @ResponseWrapper(localName = "execTableStatusUpdateResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.ExecTableStatusUpdateResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/execTableStatusUpdateRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/execTableStatusUpdateResponse")
    public void execTableStatusUpdate(
            @WebParam(name = "successlist", targetNamespace = "")
            List<String> successlist,
            @WebParam(name = "table", targetNamespace = "")
            String table);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncTaxCustCategories", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTaxCustCategories")
    @ResponseWrapper(localName = "syncTaxCustCategoriesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTaxCustCategoriesResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncTaxCustCategoriesRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncTaxCustCategoriesResponse")
    public List<String> syncTaxCustCategories(
            @WebParam(name = "list", targetNamespace = "")
            List<CategorySync> list);

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncStockDiaryDelete", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncStockDiaryDelete")
    @ResponseWrapper(localName = "syncStockDiaryDeleteResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncStockDiaryDeleteResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncStockDiaryDeleteRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncStockDiaryDeleteResponse")
    public List<String> syncStockDiaryDelete(
            @WebParam(name = "list", targetNamespace = "")
            List<StockDiarySync> list);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.AccountHeadSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getAccountHeadsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetAccountHeadsList")
    @ResponseWrapper(localName = "getAccountHeadsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetAccountHeadsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getAccountHeadsListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getAccountHeadsListResponse")
    public List<AccountHeadSync> getAccountHeadsList();

    /**
     *
     * @param successlist
     */
    @WebMethod
    @RequestWrapper(localName = "execClosedCashUpdate", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.ExecClosedCashUpdate")
    @ResponseWrapper(localName = "execClosedCashUpdateResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.ExecClosedCashUpdateResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/execClosedCashUpdateRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/execClosedCashUpdateResponse")
    public void execClosedCashUpdate(
            @WebParam(name = "successlist", targetNamespace = "")
            List<String> successlist);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTaxCategoriesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetTaxCategoriesList")
    @ResponseWrapper(localName = "getTaxCategoriesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetTaxCategoriesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getTaxCategoriesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getTaxCategoriesListResponse")
    public List<CategorySync> getTaxCategoriesList();

    /**
     *
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncExpenseAccounts", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncExpenseAccounts")
    @ResponseWrapper(localName = "syncExpenseAccountsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncExpenseAccountsResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncExpenseAccountsRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncExpenseAccountsResponse")
    public List<String> syncExpenseAccounts(
            @WebParam(name = "list", targetNamespace = "")
            List<CategorySync> list);

    /**
     *
     * @param ticketlist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncTicketsDelete", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTicketsDelete")
    @ResponseWrapper(localName = "syncTicketsDeleteResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncTicketsDeleteResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncTicketsDeleteRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncTicketsDeleteResponse")
    public List<String> syncTicketsDelete(
            @WebParam(name = "ticketlist", targetNamespace = "")
            List<Ticket> ticketlist);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.SubScheduleSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSubSchedulesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetSubSchedulesList")
    @ResponseWrapper(localName = "getSubSchedulesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetSubSchedulesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getSubSchedulesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getSubSchedulesListResponse")
    public List<SubScheduleSync> getSubSchedulesList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTaxCustCategoriesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetTaxCustCategoriesList")
    @ResponseWrapper(localName = "getTaxCustCategoriesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetTaxCustCategoriesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getTaxCustCategoriesListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getTaxCustCategoriesListResponse")
    public List<CategorySync> getTaxCustCategoriesList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.StockDiarySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getStockDiaryDeleteList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetStockDiaryDeleteList")
    @ResponseWrapper(localName = "getStockDiaryDeleteListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetStockDiaryDeleteListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getStockDiaryDeleteListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getStockDiaryDeleteListResponse")
    public List<StockDiarySync> getStockDiaryDeleteList();

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.PurchaseSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPurchasesDeleteList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPurchasesDeleteList")
    @ResponseWrapper(localName = "getPurchasesDeleteListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetPurchasesDeleteListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getPurchasesDeleteListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getPurchasesDeleteListResponse")
    public List<PurchaseSync> getPurchasesDeleteList();

    /**
     *
     * @param purchaselist
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncPurchasesDelete", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPurchasesDelete")
    @ResponseWrapper(localName = "syncPurchasesDeleteResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.SyncPurchasesDeleteResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/syncPurchasesDeleteRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/syncPurchasesDeleteResponse")
    public List<String> syncPurchasesDelete(
            @WebParam(name = "purchaselist", targetNamespace = "")
            List<PurchaseSync> purchaselist);

    /**
     *
     * @return
     *     returns java.util.List<com.telvozo.pos.branchcentralws.ReservationSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getReservationList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetReservationList")
    @ResponseWrapper(localName = "getReservationListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.branchcentralws.GetReservationListResponse")
    @Action(input = "http://sync.pos.telvozo.com/BranchCentralWS/getReservationListRequest", output = "http://sync.pos.telvozo.com/BranchCentralWS/getReservationListResponse")
    public List<ReservationSync> getReservationList();

}
