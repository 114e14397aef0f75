/*
 * Holds the licence status as a plain serializable bean. It has no JPA annotations, so unlike the
 * other classes in this package it is not mapped to a table. Its state lives only in memory or in
 * whatever serialized form callers give it, and it is filled and read through its getters and
 * setters alone.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Licence of this till as the licence server describes it: its state (active, blocked, with the
 * message to show), the settings that go with it and its dates of use.
 */
public class LicenceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * active and blocked are separate flags, and nothing here keeps both from being true, so each
     * one has to be checked on its own.
     */
    private boolean active;
    private boolean blocked;
    /**
     * Null until a caller sets it.
     */
    private String errorMsg;
    private String type;
    private String typeDisplay;
    private String ipMaster;
    private String franchise_id;
    private String name_machine;
    private String currency;
    /**
     * The Date fields keep the reference they were given, and the getters return that same
     * reference, so changing the Date outside also changes this bean.
     */
    private Date dailyDate;
    /**
     * An int that defaults to 0; its unit is not fixed here.
     */
    private int temporaryUsePeriod;
    private Date blockingDate;

    public LicenceInfo() {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDisplay() {
        return typeDisplay;
    }

    public void setTypeDisplay(String typeDisplay) {
        this.typeDisplay = typeDisplay;
    }

    public String getIpMaster() {
        return ipMaster;
    }

    public void setIpMaster(String ipMaster) {
        this.ipMaster = ipMaster;
    }

    public String getFranchise_id() {
        return franchise_id;
    }

    public void setFranchise_id(String franchise_id) {
        this.franchise_id = franchise_id;
    }

    public String getName_machine() {
        return name_machine;
    }

    public void setName_machine(String name_machine) {
        this.name_machine = name_machine;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getDailyDate() {
        return dailyDate;
    }

    public void setDailyDate(Date dailyDate) {
        this.dailyDate = dailyDate;
    }

    public int getTemporaryUsePeriod() {
        return temporaryUsePeriod;
    }

    public void setTemporaryUsePeriod(int temporaryUsePeriod) {
        this.temporaryUsePeriod = temporaryUsePeriod;
    }

    public Date getBlockingDate() {
        return blockingDate;
    }

    public void setBlockingDate(Date blockingDate) {
        this.blockingDate = blockingDate;
    }
}
