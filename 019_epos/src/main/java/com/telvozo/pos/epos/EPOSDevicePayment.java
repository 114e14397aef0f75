package com.telvozo.pos.epos;

import com.telvozo.pos.payment.DevicePayment;
import com.telvozo.pos.payment.PaymentRequest;
import com.telvozo.pos.payment.PaymentResult;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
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

/**
 * Protocol eSocket.POS. XML Message Interface
 *
 */
public class EPOSDevicePayment implements DevicePayment {

    private static final String MODULEVERSION = "1.0.530";

    /**
     * ESP Protocol version. Valid values 2.3 or 2.8
     */
    private static final String EPOSVERSION2_3 = "2.3";
    /**
     * The version field only ever holds one of these two constants, and sendInit compares against
     * the 2.8 one to choose its message sequence.
     */
    private static final String EPOSVERSION2_8 = "2.8";
    
    /**
     * To debug logs
     */
    private static final Logger logger = Logger.getLogger(EPOSDevicePayment.class.getName());

    /**
     * Receives the timestamped log lines that pass the configured debug level in panelLogger.
     */
    private final DevicePaymentPanel panel;
    private final String server;
    private final int port;
    private final EPOSConfig config;
    private final String version;
    /**
     * Terminal ids whose INIT reply was not an Esp:Error; execute uses membership to decide
     * whether INIT must be sent before the transaction.
     */
    private final Set<String> initializedTerminals = new HashSet<>();
    private final SocketManager socketmanager;

    /**
     * Create eSocket.POS protocol connection.
     */
    public EPOSDevicePayment(String version, String url, EPOSConfig config) throws IOException {

        if (!url.startsWith("tcp://")) {
            throw new MalformedURLException(url);
        }
        int positionEnd = url.lastIndexOf(":");
        if (positionEnd < 0) {
            throw new MalformedURLException(url);
        }

        // Any version text containing "2.8" selects 2.8; every other value, including unrecognized
        // ones, falls back to 2.3.
        if (version.contains(EPOSVERSION2_8)) {
            this.version = EPOSVERSION2_8;
        } else {
            this.version = EPOSVERSION2_3;
        }

        this.panel = new DevicePaymentPanel(this, config.getDebugTerminal());
        this.config = config;
        this.socketmanager = new SocketManager(config.getTimeout());

        this.server = url.substring(6, positionEnd);
        this.port = Integer.parseInt(url.substring(positionEnd + 1));
    }

    @Override
    public String getName() {
        return "Postilion";
    }

    @Override
    public String getDescription() {
        return "eSocket.POS. XML Message Interface version " + this.version + ". Module version " + MODULEVERSION + ".";
    }

    /**
     * Graphical interface to debug protocol
     */
    @Override
    public JComponent getComponent() {
        return this.panel;
    }

    // <editor-fold defaultstate="collapsed" desc="PaymentRequest">
    /**
     * Send the transaction using XML Message API
     */
    @Override
    public PaymentResult execute(PaymentRequest params) {

        // SocketException, SocketTimeoutException, IOException and JSONException become rejected
        // results; other exceptions pass to the caller.
        try {
            // Init the terminal if needed
            if (!isInitialized(params.getTerminalID())) {
                // An IOException from sendInit lands in the catch clauses below, so a failed INIT
                // becomes a rejected result and no transaction is sent.
                sendInit(params.getTerminalID());
            }

            String type;
            // Type 0 maps to PURCHASE and type 1 to REFUND; any other value is rejected with code
            // NotSupportedException. INIT has already happened at this point.
            switch (params.getType()) {
                case 0:
                    type = "PURCHASE";
                    break;
                case 1:
                    type = "REFUND";
                    break;
                default:
                    return buildErrorResponse(params, "NotSupportedException", "Transaction type not supported.");
            }

            // The amount is sent in hundredths as an integer; intValue drops any remaining
            // fraction, so 12.34 becomes "1234" and 12.345 becomes "1234".
            XMLMessage request = XMLMessageBuilder.root("Esp:Interface")
                    .attr("Version", "1.0")
                    .attr("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                    .el("Esp:Transaction")
                    .attr("TerminalId", params.getTerminalID())
                    .attr("TransactionAmount", Integer.toString(params.getAmount().multiply(BigDecimal.valueOf(100)).intValue()))
                    .attr("TransactionId", params.getTransactionID())
                    .attr("Type", type)
                    // ISO 4217 numeric code: ZWG is 924, anything else 840
                    .attr("CurrencyCode", "ZWG".equalsIgnoreCase(params.getCurrency()) || "349".equalsIgnoreCase(params.getCurrency()) ? "924" : "840")
                    .build()
                    .buildXMLMessage();

            // Send transaction request and wait for response
            this.checkInitialized(params.getTerminalID());
            // checkInitialized runs first, so if INIT did not register the terminal, the attempt
            // ends as an "IOException" result before anything is sent.
            XMLMessage response = this.sendAndWaitResponse(params.getTerminalID(), request);
            // The first child of the reply's root element is read as the answer element; its name
            // tells a transaction reply apart from an Esp:Error.
            Element e = (Element) response.getDocument().getFirstChild().getFirstChild();

            // Approval needs both the Esp:Transaction element and ActionCode APPROVE. Anything
            // else, an Esp:Error included, is rejected with its ResponseCode, which DOM returns as
            // an empty string when the attribute is absent.
            if ("Esp:Transaction".equals(e.getNodeName()) && "APPROVE".equals(e.getAttribute("ActionCode"))) {

                PaymentResult result = new PaymentResult();
                // 0 marks approval; buildErrorResponse sets 2 for every rejection.
                result.setResult(0);
                result.setResultCode(e.getAttribute("ResponseCode"));
                result.setResultMessage(e.getAttribute("MessageReasonCode"));
                result.setTransactionID(e.getAttribute("TransactionId"));
                // The retrieval reference number from the reply is used as the authorization id.
                result.setAuthorizationID(e.getAttribute("RetrievalRefNr"));
                result.setRequest(params);

                // JSONObject.put can throw JSONException, which the catch below turns into an
                // "IOException" result even though the server approved.
                JSONObject properties = new JSONObject();
                properties.put("panentrymodecode", e.getAttribute("PanEntryMode"));
                // Both the raw PAN entry mode code and its text from PanEntryModeCodes are kept so
                // callers can show either.
                properties.put("panentrymodemessage", PanEntryModeCodes.getMessage(e.getAttribute("PanEntryMode")));

                properties.put("cardmasked", e.getAttribute("CardNumber"));
                properties.put("cardlogo", e.getAttribute("CardProductName"));
                properties.put("cardexpiry", e.getAttribute("ExpiryDate"));

                properties.put("businessdate", e.getAttribute("BusinessDate"));
                properties.put("localdate", e.getAttribute("LocalDate"));
                properties.put("localtime", e.getAttribute("LocalTime"));
                result.setProperties(properties);

                logger.log(Level.INFO, "Approved payment *{0}* for terminal *{1}*.", new Object[]{params.getTransactionID(), params.getTerminalID()});
                return result;

            } else {
                return buildErrorResponse(params,
                        e.getAttribute("ResponseCode"),
                        ResponseCodes.getMessage(e.getAttribute("ResponseCode")));
            }

        } catch (SocketException ex) {
            // SocketException and SocketTimeoutException are subclasses of IOException, so they
            // must be caught before the combined clause to get their own result codes.
            return this.buildErrorResponse(params, "SocketException", ex.getMessage());
        } catch (SocketTimeoutException ex) {
            return this.buildErrorResponse(params, "TimeoutException", ex.getMessage());
        } catch (IOException | JSONException ex) {
            // JSON failures share the "IOException" result code with plain I/O errors.
            return this.buildErrorResponse(params, "IOException", ex.getMessage());
        }
    }

    /**
     * Build error for error, Timeout and IOException
     */
    public PaymentResult buildErrorResponse(PaymentRequest request, String resultcode, String resultmessage) {

        // Clear initialized when reject configured
        if (this.config.getInitCodes().contains(resultcode)) {
            // Every terminal is dropped, not only the failing one. Codes checked here include the
            // synthetic ones from execute, so an init codes value of "IOException, 91" (trimmed by
            // loadSet) forces a fresh INIT after any I/O error or server code 91.
            this.initializedTerminals.clear();
        }

        PaymentResult result = new PaymentResult();
        // 2 marks rejection; the authorization id is left empty because nothing was authorized.
        result.setResult(2);
        result.setResultCode(resultcode);
        result.setResultMessage(resultmessage);
        result.setTransactionID(request.getTransactionID());
        result.setAuthorizationID("");
        result.setRequest(request);
        JSONObject properties = new JSONObject();
        try {
            // allowManualPayment is true only when the result code, server or synthetic, appears
            // in the configured manual codes.
            properties.put("allowManualPayment", this.config.getManualCodes().contains(resultcode));
        } catch (JSONException ex) {
            // Wrapped as unchecked so this public method declares no checked exception; a failure
            // here escapes execute, whose catch clauses only cover the exceptions thrown inside
            // its try block.
            throw new RuntimeException(ex);
        }
        result.setProperties(properties);

        logger.log(Level.WARNING, "Rejected payment *{0}* for terminal *{1}*.", new Object[]{request.getTransactionID(), request.getTerminalID()});
        return result;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Validate">
    /**
     * Check if a terminal is initialized
     */
    public boolean isInitialized(String terminal) {
        // True only between a successful sendInit and a sendClose or a clear triggered by an init
        // code.
        return this.initializedTerminals.contains(terminal);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Terminal INIT/CLOSE">
    /**
     * Logon the terminal at the eSocket.POS server
     */
    public void sendInit(String terminal) throws IOException {

        XMLMessage request;

        // On 2.8 the terminal is closed before it is initialized, and INIT registers a
        // DATA_REQUIRED callback plus eleven card and prompt events; on 2.3 it registers only the
        // DATA_REQUIRED callback and DEBUG_ALL.
        if (EPOSVERSION2_8.equals(this.version)) {

            // Close the terminal before init
            request = XMLMessageBuilder.root("Esp:Interface")
                    .attr("Version", "1.0")
                    .attr("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                    .el("Esp:Admin")
                    .attr("TerminalId", terminal)
                    .attr("Action", "CLOSE")
                    .build()
                    .buildXMLMessage();
            XMLMessage response = this.sendAndWaitResponse(terminal, request);
            Element e = (Element) response.getDocument().getFirstChild().getFirstChild();
            // A CLOSE error aborts before INIT is sent, so the terminal stays out of the
            // initialized set.
            if ("Esp:Error".equals(e.getNodeName())) {
                throw new IOException(e.getAttribute("Description"));
            }

            // Init registering the callback and the card events
            request = XMLMessageBuilder.root("Esp:Interface")
                    .attr("Version", "1.0")
                    .attr("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                    .el("Esp:Admin")
                    .attr("TerminalId", terminal)
                    .attr("Action", "INIT")
                    .el("Esp:Register")
                    .attr("EventId", "DATA_REQUIRED")
                    .attr("Type", "CALLBACK")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "PROMPT_SWIPE_CARD")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "PROMPT_INSERT_CARD")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "UNSOLICITED_CARD_READ")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "CARD_INSERTED")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "REMOVE_CARD")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "PROMPT_TRANSACTION_PROCESSING")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "PROMPT_PAN")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "PIN_ENTRY")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "PROMPT_EMBOSSED_DIGITS")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "CANCEL_CARD_SWIPE")
                    .attr("Type", "EVENT")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "CANCEL_TRAN")
                    .attr("Type", "EVENT")
                    .build() // End
                    .build()
                    .buildXMLMessage();

        } else {

            // Init registering the callback and the debug events
            request = XMLMessageBuilder.root("Esp:Interface")
                    .attr("Version", "1.0")
                    .attr("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                    .el("Esp:Admin")
                    .attr("TerminalId", terminal)
                    .attr("Action", "INIT")
                    .el("Esp:Register")
                    .attr("EventId", "DATA_REQUIRED")
                    .attr("Type", "CALLBACK")
                    .build()
                    .el("Esp:Register")
                    .attr("EventId", "DEBUG_ALL")
                    .attr("Type", "EVENT")
                    .build()
                    .build()
                    .buildXMLMessage();
        }
        // The INIT reply is checked the same way; the terminal is recorded as initialized only
        // when no Esp:Error comes back.
        XMLMessage response = this.sendAndWaitResponse(terminal, request);
        Element e = (Element) response.getDocument().getFirstChild().getFirstChild();
        if ("Esp:Error".equals(e.getNodeName())) {
            throw new IOException(e.getAttribute("Description"));
        }
        this.initializedTerminals.add(terminal);
    }
    
    /**
     * Close the terminal
     */
    public void sendClose(String terminal) throws IOException {

        // Removal happens before CLOSE is sent, so even when the server answers with an error or
        // the socket fails, the terminal counts as uninitialized and the next execute sends INIT
        // again.
        this.checkInitialized(terminal);
        this.initializedTerminals.remove(terminal);

        XMLMessage request = XMLMessageBuilder.root("Esp:Interface")
                .attr("Version", "1.0")
                .attr("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                .el("Esp:Admin")
                .attr("TerminalId", terminal)
                .attr("Action", "CLOSE")
                .build()
                .buildXMLMessage();

        // Send request close terminal and wait for response
        XMLMessage response = this.sendAndWaitResponse(terminal, request);
        Element e = (Element) response.getDocument().getFirstChild().getFirstChild();

        if ("Esp:Error".equals(e.getNodeName())) {
            throw new IOException(e.getAttribute("Description"));
        }
    }
    // </editor-fold>
    
    /**
     * Send message and wait response
     */
    public XMLMessage sendAndWaitResponse(String terminal, XMLMessage request) throws IOException {

        // A Supplier is used so the formatted XML is built only when the panel or the logger will
        // actually use it.
        this.uiLogger(Level.FINE, () -> "Sending:\n" + request.toFormattedString());

        // Send request and wait for callback / response
        XMLMessage response = socketmanager.sendAndWaitResponse(this.server, this.port, request, callback -> {

            // The callback is read like a reply: the first child of its root holds the EventId.
            Element e = (Element) callback.getDocument().getFirstChild().getFirstChild();
            if ("DATA_REQUIRED".equals(e.getAttribute("EventId"))) {
                // DATA_REQUIRED is answered with ResponseData "0" over a separate send to the same
                // server and port; any failure is logged as SEVERE and rethrown.
                try {
                    // Send confirm DATA_REQUIRED received
                    socketmanager.send(this.server, this.port, buildDataRequired(terminal, "0"));
                } catch (IOException ex) {
                    this.uiLogger(Level.SEVERE, ex, () -> ex.getMessage());
                    throw ex;
                }
            } else {
                // Only DATA_REQUIRED is handled; any other callback is logged as SEVERE and thrown
                // from the handler as an IOException.
                IOException ex = new IOException("Callback not expected " + callback.toString());
                this.uiLogger(Level.SEVERE, ex, () -> ex.getMessage());
                throw ex;
            }
        });

        // Logged at FINE like the request, so with the default WARNING debug level neither reaches
        // the panel.
        this.uiLogger(Level.FINE, () -> "Receiving:\n" + response.toFormattedString());
        return response;
    }    
    
    /**
     * Check if a terminal is initialized, otherwise raise an error
     */
    private void checkInitialized(String terminal) throws IOException {
        // Logged before throwing so the panel shows the failure; in execute it then turns into a
        // rejected result with code "IOException".
        if (!this.isInitialized(terminal)) {
            IOException ex = new IOException(String.format("Terminal %s is not initialized", terminal));
            this.uiLogger(Level.SEVERE, ex, () -> ex.getMessage());
            throw ex;
        }
    }    
    
    /**
     * Build DATA_REQUIRED response
     */
    private XMLMessage buildDataRequired(String terminal, String data) {

        // Reply to a DATA_REQUIRED callback for the given terminal; the only caller passes "0" as
        // the data.
        XMLMessage callback = XMLMessageBuilder.root("Esp:Interface")
                .attr("Version", "1.0")
                .attr("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                .el("Esp:Callback")
                .attr("TerminalId", terminal)
                .attr("EventId", "DATA_REQUIRED")
                .attr("ResponseData", data)
                .build()
                .buildXMLMessage();
        return callback;
    }       
    
    /**
     * Logger used to display information on UI and logs
     */
    private void uiLogger(Level level, Supplier<String> message) {
        // Two outputs with separate filters: the panel filters by the configured debug level, the
        // logger by its own level.
        this.panelLogger(level, message);
        logger.log(level, message);
    }
    
    /**
     * Logger used to display information on UI and logs
     */
    private void uiLogger(Level level, Throwable t, Supplier<String> message) {
        // Same as the two-argument overload, but the logger also records the throwable; the panel
        // shows only the message text.
        this.panelLogger(level, message);
        logger.log(level, t, message);
    }
    
    /**
     * Log message on Panel
     */
    private void panelLogger(Level level, Supplier<String> message) {
        // Example: with debug level WARNING (900), FINE messages (500) are skipped while SEVERE
        // (1000) is printed as "timestamp:SEVERE:message".
        if (level.intValue() >= this.config.getDebugLevel().intValue()) {
            this.panel.printLogger(LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + ":" + level.toString() + ":" + message.get());
        }        
    }
}
