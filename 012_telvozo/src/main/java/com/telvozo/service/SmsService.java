package com.telvozo.service;

/**
 * Sends text messages to customers through the SMS provider chosen in the settings
 * (com.norrebex.sms.SmsService).
 */
public class SmsService {

    private static SmsService m_instance;

    private SmsService() {
    }

    public static synchronized SmsService getInstance() {
        if (m_instance == null) {
            m_instance = new SmsService();
        }
        return m_instance;
    }

    /**
     * Sends the message to the phone number (the country prefix is added when missing).
     */
    public void sendMessage(String phoneNumber, String message) {
        com.norrebex.sms.SmsService.getInstance().sendSMS(phoneNumber, message);
    }
}
