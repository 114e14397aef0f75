package com.telvozo.pos.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * The licence check of the till and of the handheld web app. No licence can be validated or made
 * here: doValidate always refuses, createLicenseFile makes no file, and the licence values stay
 * the ones set on this object. Only the machine's own identity (its MAC address) is read.
 */
public class LicenseValidator {

    private static final String APP_ID = "pda";
    private static final String NOTICE = "Licence non valide : aucune licence ne peut être validée sur ce poste.";

    private static LicenseValidator instance;

    private String username;
    private String serialNo = "";
    private String actFlag;
    private String renewalFlag;
    private String fileLicenseKey;
    private Date prodDate;
    private Date expDate;

    private LicenseValidator() {
    }

    public static synchronized LicenseValidator getInstance() {
        if (instance == null) {
            instance = new LicenseValidator();
        }
        return instance;
    }

    /** The validator of the web app (one for the server, whatever the request). */
    public static LicenseValidator getInstance(HttpServletRequest request) {
        return getInstance();
    }

    /** Refuses: no licence is valid. */
    public boolean doValidate(HttpServletRequest request) {
        return false;
    }

    /** The notice shown with the refusal. */
    public String getNotify() {
        return NOTICE;
    }

    /** Refuses to make a licence file. */
    public void createLicenseFile(String userName, String key, String serial, String act, String renewal,
            Date prodDate, Date expDate, String alertDays, String dealer) {
        throw new UnsupportedOperationException("Licence files cannot be made here");
    }

    public String getAppId() {
        return APP_ID;
    }

    /** The MAC address of the first network interface that has one, in hex without separators. */
    public String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0 && !ni.isLoopback()) {
                    return Hashcypher.bytesToHex(mac).toUpperCase();
                }
            }
        } catch (SocketException ex) {
            Logger.getLogger(LicenseValidator.class.getName()).log(Level.WARNING, "Network interfaces not read", ex);
        }
        return "";
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getActFlag() {
        return actFlag;
    }

    public void setActFlag(String actFlag) {
        this.actFlag = actFlag;
    }

    public void setRenewalFlag(String renewalFlag) {
        this.renewalFlag = renewalFlag;
    }

    public String getFileLicenseKey() {
        return fileLicenseKey;
    }

    public void setFileLicenseKey(String fileLicenseKey) {
        this.fileLicenseKey = fileLicenseKey;
    }

    public void setProdDate(Date prodDate) {
        this.prodDate = prodDate;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
    }
}
