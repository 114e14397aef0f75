/*
 * Sends exceptions and messages to a Sentry server through one lazily created client. Before each
 * send, a reachability check on the host at port 80 with a 5000 ms limit decides whether anything
 * is sent; when the check fails, the event is dropped silently. Exception logging first tags the
 * client's context with the activation id and the id from LogToFile, then adds extra fields built
 * from stored user info. Message logging wraps the text in an ExceptionMev and sends it without
 * filling that context.
 */
package fr.brivevio.dorreria.log;

import com.telvozo.basic.BasicStorage;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.ExceptionMev;
import com.telvozo.pos.util.LogToFile;
import com.utils.NetworkUtils;

import io.sentry.SentryClient;
import io.sentry.SentryClientFactory;
import io.sentry.context.Context;

import java.util.Map;

public class SentryLogger {

    private final String SENTRY_HOST = "errors.vendor.example";
	private final String SENTRY_DSN = "https://SENTRY_PUBLIC_KEY@sentry.vendor.example/SENTRY_PROJECT_ID";
    private SentryClient sentry = null;
    private InfoUserLog mInfoUserLog = null;
    private MarqueNFC marqueNFCDB = null;
    
    private static SentryLogger mInstance = null;
    
    private SentryLogger() {
		//Client to send logs to Sentry server
    	sentry = SentryClientFactory.sentryClient(SENTRY_DSN);
    }
    
    /**
     * Creates the instance on first call; later calls reuse it together with its client.
     */
    public static SentryLogger getInstance() {
    	if (mInstance == null) {
    		mInstance = new SentryLogger();
    	}
    	return mInstance;
    }
    
    private boolean isNetworkConnected() {
    	return NetworkUtils.isNetworkConnected(SENTRY_HOST, 80, 5000);
    }
    
    /**
     * Keeps the user-info object and the MARQUE_NF_INSTANCE object across calls. That object is
     * fetched from BasicStorage only once it exists there and copied in only while the user info
     * holds none. The version and phone fields are rewritten on every call.
     */
    private Map<String,Object> fillInfosExtra() {
		
		
		
		if (marqueNFCDB == null && BasicStorage.contains("MARQUE_NF_INSTANCE")) {
			marqueNFCDB = (MarqueNFC) BasicStorage.getObject("MARQUE_NF_INSTANCE");
		}
		if (mInfoUserLog == null) {
			mInfoUserLog = new InfoUserLog();
		}
		if (mInfoUserLog.getMarqueNFC() == null) {
			mInfoUserLog.setMarqueNFC(marqueNFCDB);
		}
		
		mInfoUserLog.setDatabaseVersion("3.94.47");
		mInfoUserLog.setSoftwareVersion("10.0.1.27");
		mInfoUserLog.setPhoneTicket(AppLocal.phoneRestaurant);
		return mInfoUserLog.asMap();
    }
    
    private Context getContextAndFillExtra() {
    	// The tags and extras added here go into the client's context, which sendException then
    	// attaches to the event; the returned context itself is not used by the caller.
    	Context context  = sentry.getContext();
    	Map<String,Object> data = fillInfosExtra();
    	context.addTag("id","" + AppLocal.getActivationId());
    	context.addTag("Teamviwer_id",LogToFile.getTeamViewerId());
    	for (java.util.Map.Entry<String,Object> entry : data.entrySet()) {
    		String key = entry.getKey();
    		Object value = entry.getValue();
    		context.addExtra(key, value);
    	}
    	return context;
    }
    
    public void log(Throwable e) {
    	if (isNetworkConnected()) {
    		System.out.println("++++ send exception to sentry");
    		getContextAndFillExtra();
    		sentry.setRelease("10.0.1.27");
    		sentry.sendException(e);
    	}

    }
    
   
    
    public void log(String message) {
    	// The exception object is built even when offline but sent only when the host check
    	// passes.
    	ExceptionMev exception = new ExceptionMev(message);
    	if (isNetworkConnected()) {
    		System.out.println("message exception : " + message);
        	sentry.setRelease("10.0.1.27");
        	sentry.sendException(exception);
    	}

    }

    
}
