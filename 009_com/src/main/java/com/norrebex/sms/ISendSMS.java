package com.norrebex.sms;

/**
 *
 * Interface sending implementation
 */
public interface ISendSMS {

    /**
     * Send sms
     *
     * @param phoneToNumber
     * @param messageSMS
     */
    public void sendSms(String phoneToNumber, String messageSMS);
    
}
