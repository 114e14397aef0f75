package com.norrebex.sms;

import com.telvozo.pos.forms.AppLocal;

/**
 *
 * The class responsible for sending sms
 */
public class SmsService {

    private static SmsService m_instance;
    private final String prefix = AppLocal.SMS_PREFIX;
    private ISendSMS m_ISendSMS;

    /**
     * Constructor
     */
    private SmsService() {
        final String modelSMS = AppLocal.MODEL_SMS;
        // A null MODEL_SMS throws here. Any value other than "NEXMO" or "SMSMODE" leaves
        // m_ISendSMS null, so sendSMS then throws NullPointerException.
        switch (modelSMS) {
            case "NEXMO":
                m_ISendSMS = new NEXMO();
                break;
            case "SMSMODE":
                m_ISendSMS = new SMSMODE();
                break;
        }
    }

    /**
     * instance of class SMS
     * @return 
     */
    public static SmsService getInstance() {
        // The provider is chosen once; later changes to MODEL_SMS have no effect on the cached
        // instance.
        if (m_instance == null) {
            m_instance = new SmsService();
        }
        return m_instance;
    }

    /**
     * Get phone number with prefix
     * @param phoneNumber
     * @return 
     */
    private String getPhoneWithPrefix(String phoneNumber) {
        String phoneWithPrefix;
        
        // With prefix "33": "+33612345678" becomes "33612345678" and is kept as is. "0612345678"
        // becomes "33612345678". "612345678" also becomes "33612345678". A null number throws
        // here.
        if (phoneNumber.startsWith("+")) {
            phoneNumber = phoneNumber.substring(1);
        }
        if (!phoneNumber.startsWith(prefix)) {
            // a 10-digit national number loses its leading 0 before the prefix is added
            if (phoneNumber.length() == 10 && phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1);
            }
            StringBuilder phoneWithBuilder = new StringBuilder();
            phoneWithBuilder.append(prefix);
            phoneWithBuilder.append(phoneNumber);
            phoneWithPrefix = phoneWithBuilder.toString();
        } else {
            phoneWithPrefix = phoneNumber;
        }
        return phoneWithPrefix;
    }

    /**
     * The method that calls the method of sending sms according to the model of sending
     *
     * @param phoneNumber
     * @param message
     */
    public void sendSMS(String phoneNumber, String message) {
        // The number passed to the provider never starts with "+".
        String phoneWithPrefix = getPhoneWithPrefix(phoneNumber);
        m_ISendSMS.sendSms(phoneWithPrefix, message);
    }

}
