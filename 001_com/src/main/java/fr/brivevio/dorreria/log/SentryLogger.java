/*
 * Sends exceptions to a Sentry server together with licence, device and software details.
 * getInstance lazily creates one shared instance, and its client is built from a fixed DSN. log
 * first probes the monitoring host and does nothing if it cannot be reached. Otherwise
 * getContextAndFillExtra loads the client's context with tags and extras built by fillInfosExtra,
 * then the release and server name are set before the exception is sent. The InfoUserLog and
 * MarqueNFC objects are kept in fields and reused on later calls.
 */
package fr.brivevio.dorreria.log;

import com.telvozo.basic.BasicStorage;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.LogToFile;
import com.utils.NetworkUtils;

import io.sentry.SentryClient;
import io.sentry.SentryClientFactory;
import io.sentry.context.Context;

import java.util.Map;

public class SentryLogger {
	
	private final String SENTRY_HOST = "errors.monitor.example";
	private final String SENTRY_DSN = "http://SENTRY_PUBLIC_KEY@errors.monitor.example/2";
	
	
	private SentryClient sentry = null;
	private InfoUserLog mInfoUserLog = null;
	private MarqueNFC marqueNFCDB = null;
	/**
	 * Created on the first getInstance call; getInstance has no locking around this check.
	 */
	private static SentryLogger mInstance = null;
	
	private SentryLogger(){
		String sentryDSN = SENTRY_DSN;
		sentry = SentryClientFactory.sentryClient(sentryDSN);
	}
	
	public static SentryLogger getInstance(){
		if(mInstance == null){
			mInstance = new SentryLogger();
		}
		return mInstance;
	}
	
	/**
	 * Connects to the host on port 80 with a 5000 ms timeout, so each log call can block that long
	 * before anything is sent.
	 */
	private boolean isNetworkConnected(){
		return NetworkUtils.isNetworkConnected(SENTRY_HOST, 80, 5000);
	}

    private Map<String, Object> fillInfosExtra(){
    	
    	// Read from storage only while the field is still null and the key exists, so it is
    	// fetched at most once after it appears.
    	if(marqueNFCDB == null && BasicStorage.contains("MARQUE_NF_INSTANCE")){
    		marqueNFCDB = (MarqueNFC) BasicStorage.getObject("MARQUE_NF_INSTANCE");
    	} 
    	
    	if(mInfoUserLog == null){
    		mInfoUserLog = new InfoUserLog();
    	}
    	
    	// The marque is copied in only while the holder has none; a null stored earlier is
    	// replaced once storage provides the object.
    	if(mInfoUserLog.getMarqueNFC() == null){
    		mInfoUserLog.setMarqueNFC(marqueNFCDB);
    	}
    	
        mInfoUserLog.setDatabaseVersion("3.93.13");

        mInfoUserLog.setSoftwareVersion("6.0.85");
        // With no licence loaded, the licence fields keep whatever values an earlier call set.
        if (AppLocal.licenseText != null){
            mInfoUserLog.setLicenseEmail(AppLocal.licenseText.getUserEMail());
	        mInfoUserLog.setLicenseCompany(AppLocal.licenseText.getUserCompany());
	        mInfoUserLog.setLicenseFullName(AppLocal.licenseText.getUserFullName());
	        mInfoUserLog.setLicenseId(AppLocal.licenseText.getLicenseID());
	        mInfoUserLog.setLicenseActivationId(AppLocal.licenseText.getActivationID());
        }
        mInfoUserLog.setPhoneTicket(AppLocal.phoneRestaurant);
        
        return mInfoUserLog.asMap();
    }

    private Context getContextAndFillExtra(){
        Context context = sentry.getContext();
        Map<String, Object> data = fillInfosExtra();

        if (AppLocal.licenseText != null) {
        	context.addTag("id", ""+AppLocal.licenseText.getActivationID());
        }
        context.addTag("Teamviwer_id", LogToFile.getTeamViewerId());

        // Every map entry becomes a context extra, so each key from asMap shows up on the event.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
        	String key = entry.getKey();
        	Object value = entry.getValue();
        	context.addExtra(key, value);
        }

        return context;
    }

    public void log(Throwable throwable) {
    	if(isNetworkConnected()){
	        System.out.println("++++ send exception to sentry");
	
	        // Called for its side effect on the client's own context; the returned object is not
	        // needed here.
	        getContextAndFillExtra();
	        sentry.setRelease("6.0.85");
	        if (AppLocal.licenseText != null) {
	        	sentry.setServerName(AppLocal.licenseText.getUserCompany());
	        }
	        sentry.sendException(throwable);
    	}
    }
}
