/*
 * Builds the JAX-WS client for the BranchCentralWS service and hands out typed proxies for its
 * single port. A static initializer parses the built-in WSDL address once and keeps either the URL
 * or the resulting error. Constructors that take no URL ask __getWsdlLocation for it, so a bad
 * built-in address fails there rather than at class load. Constructors given a URL skip that
 * stored state entirely.
 */
package com.telvozo.pos.branchcentralws;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "BranchCentralWS", targetNamespace = "http://sync.pos.telvozo.com/", wsdlLocation = "http://localhost:8080/billboxerp/services/BranchCentralWS?wsdl")
public class BranchCentralWS_Service
    extends Service
{

    /**
     * Null when parsing failed; in that case BRANCHCENTRALWS_EXCEPTION holds the cause.
     */
    private final static URL BRANCHCENTRALWS_WSDL_LOCATION;
    private final static WebServiceException BRANCHCENTRALWS_EXCEPTION;
    private final static QName BRANCHCENTRALWS_QNAME = new QName("http://sync.pos.telvozo.com/", "BranchCentralWS");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://localhost:8080/billboxerp/services/BranchCentralWS?wsdl");
        } catch (MalformedURLException ex) {
            // The parse error is wrapped and kept rather than thrown, so loading the class still
            // succeeds and the failure appears on first use.
            e = new WebServiceException(ex);
        }
        BRANCHCENTRALWS_WSDL_LOCATION = url;
        BRANCHCENTRALWS_EXCEPTION = e;
    }

    /**
     * This constructor and the features-only one throw the stored WebServiceException if the
     * built-in URL could not be parsed.
     */
    public BranchCentralWS_Service() {
        super(__getWsdlLocation(), BRANCHCENTRALWS_QNAME);
    }

    public BranchCentralWS_Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), BRANCHCENTRALWS_QNAME, features);
    }

    /**
     * With an explicit WSDL URL, the stored URL and error are never consulted.
     */
    public BranchCentralWS_Service(URL wsdlLocation) {
        super(wsdlLocation, BRANCHCENTRALWS_QNAME);
    }

    public BranchCentralWS_Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, BRANCHCENTRALWS_QNAME, features);
    }

    public BranchCentralWS_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public BranchCentralWS_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns BranchCentralWS
     */
    @WebEndpoint(name = "BranchCentralWSPort")
    public BranchCentralWS getBranchCentralWSPort() {
        // The port QName is in the same namespace as the service name, and the proxy is typed to
        // the BranchCentralWS interface.
        return super.getPort(new QName("http://sync.pos.telvozo.com/", "BranchCentralWSPort"), BranchCentralWS.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns BranchCentralWS
     */
    @WebEndpoint(name = "BranchCentralWSPort")
    public BranchCentralWS getBranchCentralWSPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://sync.pos.telvozo.com/", "BranchCentralWSPort"), BranchCentralWS.class, features);
    }

    private static URL __getWsdlLocation() {
        // The same exception instance is rethrown on every call, since the static state is fixed
        // after class initialization.
        if (BRANCHCENTRALWS_EXCEPTION!= null) {
            throw BRANCHCENTRALWS_EXCEPTION;
        }
        return BRANCHCENTRALWS_WSDL_LOCATION;
    }

}
