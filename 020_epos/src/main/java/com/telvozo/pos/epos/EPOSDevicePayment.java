/*
 * Card-terminal payment device that exchanges XML messages over TCP. execute turns a
 * PaymentRequest into an Esp:Transaction request, sends it through SocketManager and maps the
 * reply onto a PaymentResult. A terminal must be registered by sendInit before sendAndWaitResponse
 * will send for it. The initializedTerminals set records this: sendClose removes entries, and a
 * failed DATA_REQUIRED answer clears it. Log lines go to java.util.logging and, when at or above
 * the configured debug level, to the DevicePaymentPanel this class creates and returns as its
 * component.
 */
package com.telvozo.pos.epos;

import com.telvozo.pos.payment.DevicePayment;
import com.telvozo.pos.payment.PaymentRequest;
import com.telvozo.pos.payment.PaymentResult;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.w3c.dom.Element;

public class EPOSDevicePayment implements DevicePayment {
    
    private static final Logger logger = Logger.getLogger(EPOSDevicePayment.class.getName());
    
    private final DevicePaymentPanel panel;
    
    private final String server;
    private final int port;
    private final Level debuglevel;
    
    /**
     * Terminal IDs that have passed INIT. Filled by sendInit, and emptied by sendClose and by a
     * failed callback answer.
     */
    private final Set<String> initializedTerminals = new HashSet<>();

    public EPOSDevicePayment(String url, String debugterminal, Level debuglevel) throws IOException {
        if (!url.startsWith("tcp://")) {
            throw new MalformedURLException(url);
        }
        
        int positionEnd = url.lastIndexOf(":");            
        
        if (positionEnd < 0) {
            throw new MalformedURLException(url);
        }

        // The panel only keeps this reference, so it can be built before server and port are set.
        panel = new DevicePaymentPanel(this, debugterminal);
        this.debuglevel = debuglevel;
        
        server = url.substring(6, positionEnd);
        port = Integer.parseInt(url.substring(positionEnd + 1));
    }

    @Override
    public String getName() {
        return "Postilion";
    }

    @Override
    public String getDescription() {
        return "eSocket.POS XML Message Interface.";
    }

    @Override
    public JComponent getComponent() {
        return panel;
    } 
    
    /**
     * Runs INIT on the terminal's first use, then validates the request, sends one transaction and
     * waits for its reply. An unsupported type or currency becomes a denied result carrying a
     * message. So does an IOException or JSONException, which then carries the exception message
     * instead of escaping.
     */
    @Override
    public PaymentResult execute(PaymentRequest params) {
        
        try {
            if (!isInitialized(params.getTerminalID())) {
                sendInit(params.getTerminalID());
            }
            
            String type;
            // Only types 0 and 1 are mapped. Any other type is refused before the transaction is
            // sent, though the INIT above has already run.
            switch (params.getType()) {
                case 0: // payment
                    type = "PURCHASE";
                    break;
                case 1: // refund
                    type = "REFUND";
                    break;
                default:
                    return buildErrorResponse(params, "Transaction type not supported.");
            }
            
            String currency = params.getCurrency();
            if (currency == null || currency.isEmpty()) {
                return buildErrorResponse(params, "No currency specified.");
            }
                    
            // Maps the currency to its ISO 4217 numeric code. Anything outside the three known
            // codes is refused before sending.
            String numericCurrCode = getNumericCurrencyCode(currency);
            if (numericCurrCode == null) {
                return buildErrorResponse(params, "Currency not supported: " + currency);
            }
            
            // Amount is sent in minor units (cents)
            XMLMessage request = XMLMessageBuilder.root("Esp:Interface")
                    .attribute("Version", "1.0")
                    .attribute("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                    .element("Esp:Transaction").attribute("TerminalId", params.getTerminalID())
                    .attribute("TransactionId", params.getTransactionID())
                    .attribute("TransactionAmount", Integer.toString(params.getAmount().multiply(BigDecimal.valueOf(100)).intValue()))
                    .attribute("CurrencyCode", numericCurrCode)
                    .attribute("Type", type)
                    .build().buildXMLMessage();

            // The request's amount was scaled by 100 and cut by intValue, so 12.34 goes out as
            // "1234" and 12.345 also gives "1234". This call blocks until the final reply,
            // answering DATA_REQUIRED callbacks on the way.
            XMLMessage response = sendAndWaitResponse(params.getTerminalID(), request);

            // Approval requires the first child of the response root to be Esp:Transaction with
            // ActionCode APPROVE. An Esp:Error element or any other action code falls to the
            // denied branch.
            Element e = (Element) response.getDocument().getFirstChild().getFirstChild();
            if ("Esp:Transaction".equals(e.getNodeName()) && "APPROVE".equals(e.getAttribute("ActionCode"))) {
                PaymentResult paymentResult = new PaymentResult();
                paymentResult.setResult(0); // authorized
                paymentResult.setResultCode(e.getAttribute("ResponseCode"));
                paymentResult.setResultMessage(e.getAttribute("MessageReasonCode"));
                paymentResult.setTransactionID(e.getAttribute("TransactionId"));
                paymentResult.setAuthorizationID(e.getAttribute("RetrievalRefNr"));
                paymentResult.setRequest(params);
                // Card details travel as JSON properties. put can throw JSONException, which the
                // catch below turns into a denied result. The entry mode code is described through
                // PanEntryModeCodes, which falls back to its default text for unknown codes.
                JSONObject properties = new JSONObject();
                properties.put("panentrymodecode", e.getAttribute("PanEntryMode"));
                properties.put("panentrymodemessage", PanEntryModeCodes.getMessage(e.getAttribute("PanEntryMode")));
                properties.put("cardmasked", e.getAttribute("CardNumber"));
                properties.put("cardlogo", e.getAttribute("CardProductName"));
                properties.put("cardexpiry", e.getAttribute("ExpiryDate"));
                properties.put("businessdate", e.getAttribute("BusinessDate"));
                properties.put("localdate", e.getAttribute("LocalDate"));
                properties.put("localtime", e.getAttribute("LocalTime"));
                paymentResult.setProperties(properties);
                return paymentResult;   
            } else {
                PaymentResult result = new PaymentResult();
                result.setResult(2); // denied
                result.setResultCode(e.getAttribute("ResponseCode"));
                // The denied branch keeps the request's own transaction ID, not one from the
                // reply, and describes the response code through ResponseCodes.
                result.setResultMessage(ResponseCodes.getMessage(e.getAttribute("ResponseCode")));
                result.setTransactionID(params.getTransactionID());
                result.setAuthorizationID("");
                result.setRequest(params);
                return result;
            }
        } catch (IOException | JSONException ex){
            return buildErrorResponse(params, ex.getMessage());
        }
    }
    
    /**
     * Returns null for any currency not listed, which execute reports as unsupported. For example,
     * "USD" gives "840" while "EUR" gives null. Matching is case-sensitive, so "usd" is
     * unsupported too.
     */
    private String getNumericCurrencyCode(String currency) {
        String numericCurrCode = null;             
        switch (currency) {
            case "ZAR":
                numericCurrCode = "710"; 
                break;
            case "USD":
                numericCurrCode = "840"; 
                break;
            case "ZWG":
                numericCurrCode = "924"; 
                break;
            default:
                break;
        }  
        return numericCurrCode;
    }
    
    /**
     * Builds a denied result with empty result code and authorization ID, keeping the request's
     * transaction ID.
     */
    public PaymentResult buildErrorResponse(PaymentRequest request, String resultmessage) {
        PaymentResult result = new PaymentResult();
        result.setResult(2); // denied
        result.setResultCode("");
        result.setResultMessage(resultmessage);
        result.setTransactionID(request.getTransactionID());
        result.setAuthorizationID("");
        result.setRequest(request);
        return result;
    }
    
    public boolean isInitialized(String terminal) {
        return initializedTerminals.contains(terminal);
    }
    
    /**
     * Adds the terminal before sending, because sendAndWaitResponse refuses unregistered
     * terminals. The INIT also registers for DATA_REQUIRED callbacks and DEBUG_ALL events. An
     * Esp:Error reply removes the terminal again and is thrown as an IOException with its
     * Description.
     */
    public void sendInit(String terminal) throws IOException {        
        XMLMessage request = XMLMessageBuilder.root("Esp:Interface")
                .attribute("Version", "1.0")
                .attribute("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                .element("Esp:Admin").attribute("TerminalId", terminal)
                .attribute("Action", "INIT")
                .element("Esp:Register").attribute("Type", "CALLBACK").attribute("EventId", "DATA_REQUIRED").build()
                .element("Esp:Register").attribute("Type", "EVENT").attribute("EventId", "DEBUG_ALL").build()
                .build().buildXMLMessage();

        initializedTerminals.add(terminal);

        XMLMessage response = sendAndWaitResponse(terminal, request);

        Element e = (Element) response.getDocument().getFirstChild().getFirstChild();
        if ("Esp:Error".equals(e.getNodeName())) {
            initializedTerminals.remove(terminal);
            throw new IOException(e.getAttribute("Description"));
        }
    }

    /**
     * The terminal must still be registered for CLOSE to be sent. Once a reply arrives the
     * terminal is removed, even when that reply is an Esp:Error, which then surfaces as an
     * IOException.
     */
    public void sendClose(String terminal) throws IOException {
        XMLMessage request = XMLMessageBuilder.root("Esp:Interface")
                .attribute("Version", "1.0")
                .attribute("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                .element("Esp:Admin").attribute("TerminalId", terminal)
                .attribute("Action", "CLOSE")
                .build().buildXMLMessage();

        XMLMessage response = sendAndWaitResponse(terminal, request);

        initializedTerminals.remove(terminal);

        Element e = (Element) response.getDocument().getFirstChild().getFirstChild();
        if ("Esp:Error".equals(e.getNodeName())) {
            throw new IOException(e.getAttribute("Description"));
        }
    }

    /**
     * Every exchange with a terminal passes through here: the registration check, FINE logging of
     * both messages, and the callback handler given to SocketManager.
     */
    public XMLMessage sendAndWaitResponse(String terminal, XMLMessage request) throws IOException {
        
        if (!isInitialized(terminal)) {
            IOException ex = new IOException(String.format("Terminal %s is not initialized", terminal));
            uiLogger(Level.SEVERE, ex, () -> ex.getMessage());
            throw ex;
        }

        uiLogger(Level.FINE, () -> "Sending:\n" + request.toString());
        
        XMLMessage response = SocketManager.sendAndWaitResponse(server, port, request, callback -> {
            
            Element e = (Element) callback.getDocument().getFirstChild().getFirstChild();
            // Answers DATA_REQUIRED with ResponseData "0" in a separate send. If that send fails,
            // every terminal is unregistered so the next execute runs INIT again, and the
            // exception is rethrown from the handler.
            if ("DATA_REQUIRED".equals(e.getAttribute("EventId"))) {
                try {
                    SocketManager.send(server, port, buildDataRequired(terminal, "0"));   
                } catch (IOException ex) {
                    initializedTerminals.clear();
                    uiLogger(Level.SEVERE, ex, () -> ex.getMessage());
                    throw ex;
                }
            } else { 
                // Unexpected
                IOException ex = new IOException("Callback not expected " + callback.toString());
                // Any callback other than DATA_REQUIRED is logged as SEVERE and rethrown from the
                // handler.
                uiLogger(Level.SEVERE, ex, () -> ex.getMessage());
                throw ex;
            }
        });
        
        uiLogger(Level.FINE, () -> "Receiving:\n" + response.toString());

        return response;
    }

    private XMLMessage buildDataRequired(String terminal, String data) {
        XMLMessage callback = XMLMessageBuilder.root("Esp:Interface")
                .attribute("Version", "1.0")
                .attribute("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                .element("Esp:Callback").attribute("TerminalId", terminal).attribute("EventId", "DATA_REQUIRED").attribute("ResponseData", data).build()
                .buildXMLMessage();

        return callback;
    }
    
    /**
     * Each message is logged twice: to the panel, filtered by debuglevel, and to the class logger,
     * filtered by its own configuration.
     */
    private void uiLogger(Level level, Supplier<String> message) {
        panelLogger(level, message);
        logger.log(level, message);
    }
    
    private void uiLogger(Level level,Throwable t, Supplier<String> message) {
        panelLogger(level, message);
        logger.log(level, t, message);
    }
    
    /**
     * Compares Level.intValue. With debuglevel WARNING (900), FINE (500) message dumps are skipped
     * and SEVERE (1000) errors are printed, each prefixed with the local timestamp and level name.
     * The supplier is only called when the line is printed.
     */
    private void panelLogger(Level level, Supplier<String> message) {
        if (level.intValue() >= debuglevel.intValue()) {
            panel.printLogger(LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + ":" + level.toString() + ":" + message.get());
        }        
    }
    
}
