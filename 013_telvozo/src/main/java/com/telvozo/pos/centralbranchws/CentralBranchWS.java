/*
 * Declares the SOAP contract of a branch-to-central sync service as a JAX-WS endpoint interface,
 * so a JAX-WS runtime can turn each Java call into a document/literal wrapped message and back.
 * Push operations send a List of a *Sync type and get a List<String> back. Pull operations take no
 * arguments, a delMode int, or two strings plus a string list, and return a List of *Sync objects.
 * The exec*Update calls and syncSharedTicket return nothing, and init, loginUser and logoutUser
 * carry session-style arguments. No state is held here: each method is one request/response
 * exchange, and the interface itself imposes no call order.
 */
package com.telvozo.pos.centralbranchws;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "CentralBranchWS", targetNamespace = "http://sync.pos.telvozo.com/")
@XmlSeeAlso({
    // @XmlSeeAlso adds ObjectFactory to the JAXB context that the runtime builds for this
    // interface. Any classes and element factory methods it declares then become known for
    // marshalling, even where no method signature names them directly. Without this line, a type
    // reachable only through the factory would fail to marshal or unmarshal at runtime, not at
    // compile time.
    ObjectFactory.class
})
public interface CentralBranchWS {


    /**
     * 
     * @param loc
     * @param isSync
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "init", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.Init")
    @ResponseWrapper(localName = "initResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.InitResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/initRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/initResponse")
    public boolean init(
        @WebParam(name = "loc", targetNamespace = "")
        LocationSync loc,
        @WebParam(name = "isSync", targetNamespace = "")
        boolean isSync);

    /**
     * 
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncTaxes", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncTaxes")
    @ResponseWrapper(localName = "syncTaxesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncTaxesResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncTaxesRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncTaxesResponse")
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
    @RequestWrapper(localName = "syncCategories", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncCategories")
    @ResponseWrapper(localName = "syncCategoriesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncCategoriesResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncCategoriesRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncCategoriesResponse")
    public List<String> syncCategories(
        @WebParam(name = "list", targetNamespace = "")
        List<CategorySync> list);

    // syncPrinters has the same shape as syncCategories and syncBrands: a List<CategorySync> goes
    // in under the element name list, and a List<String> comes back. Only the wrapper bean names
    // and the action URIs tell these operations apart, so copying one of them to make a new
    // operation needs all four names changed together. The List<String> result has the same Java
    // type as the successlist parameter of execTableStatusUpdate, so as far as types go it can be
    // passed there unchanged.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncPrinters", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncPrinters")
    @ResponseWrapper(localName = "syncPrintersResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncPrintersResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncPrintersRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncPrintersResponse")
    public List<String> syncPrinters(
        @WebParam(name = "list", targetNamespace = "")
        List<CategorySync> list);
    
    /**
     * 
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncMaterials", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncMaterials")
    @ResponseWrapper(localName = "syncMaterialsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncMaterialsResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncMaterialsRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncMaterialsResponse")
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
    @RequestWrapper(localName = "syncUoms", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncUoms")
    @ResponseWrapper(localName = "syncUomsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncUomsResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncUomsRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncUomsResponse")
    public List<String> syncUoms(
        @WebParam(name = "list", targetNamespace = "")
        List<UomSync> list);


    
    /**
     * 
     * @param user
     * @param password
     * @param hostIP
     * @param hostName
     * @return
     *     returns java.lang.Boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "loginUser", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.LoginUser")
    @ResponseWrapper(localName = "loginUserResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.LoginUserResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/loginUserRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/loginUserResponse")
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
    @RequestWrapper(localName = "syncLocations", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncLocations")
    @ResponseWrapper(localName = "syncLocationsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncLocationsResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncLocationsRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncLocationsResponse")
    public List<String> syncLocations(
        @WebParam(name = "list", targetNamespace = "")
        List<LocationSync> list);

    // logoutUser takes no parameters and has no @WebResult, so the request body is only the empty
    // logoutUser wrapper element. The response wrapper carries no value. It is not marked @Oneway,
    // so the call is still request/response: the caller waits for the logoutUserResponse message,
    // and any SOAP fault comes back as an exception. Nothing in the body says which user to log
    // out, so any such link has to come from outside this message.
    @WebMethod
    @RequestWrapper(localName = "logoutUser", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.LogoutUser")
    @ResponseWrapper(localName = "logoutUserResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.LogoutUserResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/logoutUserRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/logoutUserResponse")
    public void logoutUser();

   
   
    

    /**
     * 
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncProducts", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncProducts")
    @ResponseWrapper(localName = "syncProductsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncProductsResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncProductsRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncProductsResponse")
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
    @RequestWrapper(localName = "syncBrands", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncBrands")
    @ResponseWrapper(localName = "syncBrandsResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncBrandsResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncBrandsRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncBrandsResponse")
    public List<String> syncBrands(
        @WebParam(name = "list", targetNamespace = "")
        List<CategorySync> list);


    
    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.PurchaseSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPOsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPOsList")
    @ResponseWrapper(localName = "getPOsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPOsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getPOsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getPOsListResponse")
    public List<PurchaseSync> getPOsList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.ResourceSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getResourcesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetResourcesList")
    @ResponseWrapper(localName = "getResourcesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetResourcesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getResourcesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getResourcesListResponse")
    public List<ResourceSync> getResourcesList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.ProductSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getProductsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetProductsList")
    @ResponseWrapper(localName = "getProductsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetProductsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getProductsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getProductsListResponse")
    public List<ProductSync> getProductsList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.RoleSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getRolesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetRolesList")
    @ResponseWrapper(localName = "getRolesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetRolesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getRolesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getRolesListResponse")
    public List<RoleSync> getRolesList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.LocationSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getLocationsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetLocationsList")
    @ResponseWrapper(localName = "getLocationsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetLocationsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getLocationsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getLocationsListResponse")
    public List<LocationSync> getLocationsList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.ScheduleSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSchedulesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetSchedulesList")
    @ResponseWrapper(localName = "getSchedulesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetSchedulesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getSchedulesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getSchedulesListResponse")
    public List<ScheduleSync> getSchedulesList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.UserSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUsersList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetUsersList")
    @ResponseWrapper(localName = "getUsersListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetUsersListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getUsersListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getUsersListResponse")
    public List<UserSync> getUsersList();


    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getBrandsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetBrandsList")
    @ResponseWrapper(localName = "getBrandsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetBrandsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getBrandsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getBrandsListResponse")
    public List<CategorySync> getBrandsList();
    
    
    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.UomSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUomsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetUomsList")
    @ResponseWrapper(localName = "getUomsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetUomsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getUomsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getUomsListResponse")
    public List<UomSync> getUomsList();
    
    
    
    // getPrintersList returns List<CategorySync>, the same element type that getBrandsList,
    // getCategoriesList and the tax category lists return. Code that reads one of these lists can
    // therefore read the others. The element names on the wire come from the
    // GetPrintersListResponse wrapper bean, not from this return type. Because the printers list
    // has the same element type that syncPrinters accepts, a list fetched here can be sent back
    // through syncPrinters without conversion.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPrintersList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPrintersList")
    @ResponseWrapper(localName = "getPrintersListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPrintersListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getPrintersListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getPrintersListResponse")
    public List<CategorySync> getPrintersList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.BPartnerSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCustomersList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetCustomersList")
    @ResponseWrapper(localName = "getCustomersListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetCustomersListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getCustomersListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getCustomersListResponse")
    public List<BPartnerSync> getCustomersList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.TaxSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTaxesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetTaxesList")
    @ResponseWrapper(localName = "getTaxesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetTaxesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getTaxesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getTaxesListResponse")
    public List<TaxSync> getTaxesList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.ClosedCashSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getClosedCash", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetClosedCash")
    @ResponseWrapper(localName = "getClosedCashResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetClosedCashResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getClosedCashRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getClosedCashResponse")
    public List<ClosedCashSync> getClosedCash();
    
    // getPOsDeleteList returns List<PurchaseSync>, the same type as getPOsList, getPurchasesList
    // and getPurchasesDeleteList. The Java type alone does not show which of these lists a record
    // came from, so a caller that merges them has to track the source operation itself. Like the
    // other no-argument getters, it sends only its empty request wrapper, so the result depends on
    // nothing in the request body.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPOsDeleteList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPOsDeleteList")
    @ResponseWrapper(localName = "getPOsDeleteListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPOsDeleteListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getPOsDeleteListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getPOsDeleteListResponse")
    public List<PurchaseSync> getPOsDeleteList();

    // getMaterialsList returns List<MaterialSync>, the element type that syncMaterials accepts and
    // that getBranchMaterialsList returns. Lists read through either getter can be handed to
    // syncMaterials with no mapping step. The operation takes no parameters, so the request is
    // just the empty GetMaterialsList wrapper, and the action URI follows the
    // namespace/CentralBranchWS/operationRequest pattern used throughout this interface.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getMaterialsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetMaterialsList")
    @ResponseWrapper(localName = "getMaterialsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetMaterialsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getMaterialsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getMaterialsListResponse")
    public List<MaterialSync> getMaterialsList();
    
    
    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.BPartnerSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSuppliersList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetSuppliersList")
    @ResponseWrapper(localName = "getSuppliersListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetSuppliersListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getSuppliersListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getSuppliersListResponse")
    public List<BPartnerSync> getSuppliersList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.PurchaseSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPurchasesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPurchasesList")
    @ResponseWrapper(localName = "getPurchasesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPurchasesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getPurchasesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getPurchasesListResponse")
    public List<PurchaseSync> getPurchasesList();

    /**
     * 
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncTaxCategories", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncTaxCategories")
    @ResponseWrapper(localName = "syncTaxCategoriesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncTaxCategoriesResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncTaxCategoriesRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncTaxCategoriesResponse")
    public List<String> syncTaxCategories(
        @WebParam(name = "list", targetNamespace = "")
        List<CategorySync> list);

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.LocationSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getDepartmentsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetDepartmentsList")
    @ResponseWrapper(localName = "getDepartmentsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetDepartmentsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getDepartmentsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getDepartmentsListResponse")
    public List<LocationSync> getDepartmentsList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCategoriesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetCategoriesList")
    @ResponseWrapper(localName = "getCategoriesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetCategoriesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getCategoriesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getCategoriesListResponse")
    public List<CategorySync> getCategoriesList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.StockDiarySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getStockDiaryList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetStockDiaryList")
    @ResponseWrapper(localName = "getStockDiaryListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetStockDiaryListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getStockDiaryListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getStockDiaryListResponse")
    public List<StockDiarySync> getStockDiaryList();

    /**
     * 
     * @param table
     * @param successlist
     */
    @WebMethod
    @RequestWrapper(localName = "execTableStatusUpdate", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.ExecTableStatusUpdate")
    @ResponseWrapper(localName = "execTableStatusUpdateResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.ExecTableStatusUpdateResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/execTableStatusUpdateRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/execTableStatusUpdateResponse")
    public void execTableStatusUpdate(
        @WebParam(name = "successlist", targetNamespace = "")
        List<String> successlist,
        @WebParam(name = "table", targetNamespace = "")
        String table);

    // syncTaxCustCategories pushes a List<CategorySync> under the element name list and receives a
    // List<String>. It matches syncTaxCategories, syncCategories, syncBrands and syncPrinters in
    // both parameter and result type. A wrong operation name here would still compile but would
    // send categories to a different operation, because the Java types cannot catch the mix-up.
    // getTaxCustCategoriesList returns the same element type, so its result fits this operation's
    // parameter.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncTaxCustCategories", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncTaxCustCategories")
    @ResponseWrapper(localName = "syncTaxCustCategoriesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncTaxCustCategoriesResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncTaxCustCategoriesRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncTaxCustCategoriesResponse")
    public List<String> syncTaxCustCategories(
        @WebParam(name = "list", targetNamespace = "")
        List<CategorySync> list);
    

    // getAccountHeadsList is the one operation here that returns AccountHeadSync. There is no push
    // counterpart in this interface that accepts that type, so account heads can only be read
    // through this contract. It takes no arguments, and @WebResult with an empty namespace leaves
    // the result elements inside GetAccountHeadsListResponse unqualified, the same as every other
    // result in this interface.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getAccountHeadsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetAccountHeadsList")
    @ResponseWrapper(localName = "getAccountHeadsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetAccountHeadsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getAccountHeadsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getAccountHeadsListResponse")
    public List<AccountHeadSync> getAccountHeadsList();

    /**
     * 
     * @param successlist
     */
    @WebMethod
    @RequestWrapper(localName = "execClosedCashUpdate", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.ExecClosedCashUpdate")
    @ResponseWrapper(localName = "execClosedCashUpdateResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.ExecClosedCashUpdateResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/execClosedCashUpdateRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/execClosedCashUpdateResponse")
    public void execClosedCashUpdate(
        @WebParam(name = "successlist", targetNamespace = "")
        List<String> successlist);

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTaxCategoriesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetTaxCategoriesList")
    @ResponseWrapper(localName = "getTaxCategoriesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetTaxCategoriesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getTaxCategoriesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getTaxCategoriesListResponse")
    public List<CategorySync> getTaxCategoriesList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.SubScheduleSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSubSchedulesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetSubSchedulesList")
    @ResponseWrapper(localName = "getSubSchedulesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetSubSchedulesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getSubSchedulesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getSubSchedulesListResponse")
    public List<SubScheduleSync> getSubSchedulesList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTaxCustCategoriesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetTaxCustCategoriesList")
    @ResponseWrapper(localName = "getTaxCustCategoriesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetTaxCustCategoriesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getTaxCustCategoriesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getTaxCustCategoriesListResponse")
    public List<CategorySync> getTaxCustCategoriesList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.StockDiarySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getStockDiaryDeleteList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetStockDiaryDeleteList")
    @ResponseWrapper(localName = "getStockDiaryDeleteListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetStockDiaryDeleteListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getStockDiaryDeleteListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getStockDiaryDeleteListResponse")
    public List<StockDiarySync> getStockDiaryDeleteList();

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.PurchaseSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPurchasesDeleteList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPurchasesDeleteList")
    @ResponseWrapper(localName = "getPurchasesDeleteListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetPurchasesDeleteListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getPurchasesDeleteListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getPurchasesDeleteListResponse")
    public List<PurchaseSync> getPurchasesDeleteList();
    

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.ReservationSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getReservationList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetReservationList")
    @ResponseWrapper(localName = "getReservationListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetReservationListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getReservationListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getReservationListResponse")
    public List<ReservationSync> getReservationList();

    /**
     * 
     * @param arg0
     * @param arg1
     * @param arg2
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getBranchCategoriesList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetBranchCategoriesList")
    @ResponseWrapper(localName = "getBranchCategoriesListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetBranchCategoriesListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getBranchCategoriesListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getBranchCategoriesListResponse")
    public List<CategorySync> getBranchCategoriesList(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        List<String> arg2);

    /**
     * 
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.CategorySync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getExpenseAccountsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetExpenseAccountsList")
    @ResponseWrapper(localName = "getExpenseAccountsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetExpenseAccountsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getExpenseAccountsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getExpenseAccountsListResponse")
    public List<CategorySync> getExpenseAccountsList();

    /**
     * 
     * @param successlist
     * @param delMode
     */
    @WebMethod
    @RequestWrapper(localName = "execCalleridStatusUpdate", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.ExecCalleridStatusUpdate")
    @ResponseWrapper(localName = "execCalleridStatusUpdateResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.ExecCalleridStatusUpdateResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/execCalleridStatusUpdateRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/execCalleridStatusUpdateResponse")
    public void execCalleridStatusUpdate(
        @WebParam(name = "successlist", targetNamespace = "")
        List<String> successlist,
        @WebParam(name = "delMode", targetNamespace = "")
        int delMode);

    /**
     * 
     * @param id
     * @param status
     * @param delMode
     */
    @WebMethod
    @RequestWrapper(localName = "execCalleridCallStatusUpdate", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.ExecCalleridCallStatusUpdate")
    @ResponseWrapper(localName = "execCalleridCallStatusUpdateResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.ExecCalleridCallStatusUpdateResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/execCalleridCallStatusUpdateRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/execCalleridCallStatusUpdateResponse")
    public void execCalleridCallStatusUpdate(
        @WebParam(name = "id", targetNamespace = "")
        String id,
        @WebParam(name = "status", targetNamespace = "")
        int status,
        @WebParam(name = "delMode", targetNamespace = "")
        int delMode);

    /**
     * 
     * @param delMode
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.CalleridInfoSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCalleridInfoList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetCalleridInfoList")
    @ResponseWrapper(localName = "getCalleridInfoListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetCalleridInfoListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getCalleridInfoListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getCalleridInfoListResponse")
    public List<CalleridInfoSync> getCalleridInfoList(
        @WebParam(name = "delMode", targetNamespace = "")
        int delMode);

    /**
     * 
     * @param arg0
     * @param arg1
     * @param arg2
     * @return
     *     returns java.util.List<com.telvozo.pos.centralbranchws.ProductSync>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getBranchProductsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetBranchProductsList")
    @ResponseWrapper(localName = "getBranchProductsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetBranchProductsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getBranchProductsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getBranchProductsListResponse")
    public List<ProductSync> getBranchProductsList(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        List<String> arg2);
    
    // getBranchMaterialsList has the same argument list as getBranchCategoriesList and
    // getBranchProductsList: two strings, arg0 and arg1, and a string list, arg2. On the wire
    // these names are the XML element names, so a Java parameter can be renamed safely but its
    // @WebParam name cannot. The runtime fills the GetBranchMaterialsList wrapper's properties by
    // those names. It returns List<MaterialSync>, the type shared with getMaterialsList and
    // syncMaterials.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getBranchMaterialsList", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetBranchMaterialsList")
    @ResponseWrapper(localName = "getBranchMaterialsListResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.GetBranchMaterialsListResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/getBranchMaterialsListRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/getBranchMaterialsListResponse")
    public List<MaterialSync> getBranchMaterialsList(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        List<String> arg2);

    // syncSharedTicket sends a string id and a Ticket in the SyncSharedTicket wrapper and returns
    // void with no @WebResult. The caller still waits for the syncSharedTicketResponse message,
    // because the operation is not @Oneway, and it gets back no value to confirm what was stored.
    // The runtime matches parameters to wrapper properties by their @WebParam names, so the
    // element order on the wire follows the wrapper bean's declaration rather than this Java
    // parameter order.
    @WebMethod
    @RequestWrapper(localName = "syncSharedTicket", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncSharedTicket")
    @ResponseWrapper(localName = "syncSharedTicketResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncSharedTicketResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncSharedTicketRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncSharedTicketResponse")
    public void syncSharedTicket(
            @WebParam(name = "id", targetNamespace = "")
        String id,
        @WebParam(name = "ticket", targetNamespace = "")
        Ticket ticket);
    
        /**
     * 
     * @param list
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "syncReceiptNotes", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncReceiptNotes")
    @ResponseWrapper(localName = "syncReceiptNotesResponse", targetNamespace = "http://sync.pos.telvozo.com/", className = "com.telvozo.pos.centralbranchws.SyncReceiptNotesResponse")
    @Action(input = "http://sync.pos.telvozo.com/CentralBranchWS/syncReceiptNotesRequest", output = "http://sync.pos.telvozo.com/CentralBranchWS/syncReceiptNotesResponse")
    public List<String> syncReceiptNotes(
        @WebParam(name = "list", targetNamespace = "")
        List<ReceiptNoteSync> list);

    
}
