package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.pos.util.InfoAvomark;
import com.telvozo.pos.util.InfoQoodos;

import java.util.Properties;

/**
 * The system data logic as the kiosk (borne) and module screens use it: the system tables of
 * {@link com.telvozo.pos.forms.DataLogicSystem}, the accounts of this till at the Avomark and
 * Qoodos services (kept as properties resources) and the kiosk's own enabled / disabled state
 * (SETTINGS_BORNE row "status").
 */
public class DataLogicSystem extends com.telvozo.pos.forms.DataLogicSystem {

    /** Resource that holds the Avomark account of the till. */
    public static final String RESOURCE_AVOMARK = "avomark.properties";
    /** Resource that holds the Qoodos account of the till. */
    public static final String RESOURCE_QOODOS = "qoodos.properties";
    /** SETTINGS_BORNE.SETTING_NAME of the kiosk's state ("enabled" or "disabled"). */
    public static final String SETTING_BORNE_STATUS = "status";

    /** The Avomark account of the till; null when none was saved. */
    public InfoAvomark getInfoAvomark() throws BasicException {
        Properties p = getResourceAsProperties(RESOURCE_AVOMARK);
        if (p.isEmpty()) {
            return null;
        }
        InfoAvomark info = new InfoAvomark();
        info.setUsername(p.getProperty("username"));
        info.setPassword(p.getProperty("password"));
        String device = p.getProperty("device_id");
        try {
            info.setDevice_id(device == null || device.isEmpty() ? null : Integer.valueOf(device));
        } catch (NumberFormatException e) {
            throw new BasicException(e);
        }
        return info;
    }

    public void persistInfoAvomark(InfoAvomark info) throws BasicException {
        Properties p = new Properties();
        putIfSet(p, "username", info.getUsername());
        putIfSet(p, "password", info.getPassword());
        putIfSet(p, "device_id", info.getDevice_id() == null ? null : info.getDevice_id().toString());
        setResourceAsProperties(RESOURCE_AVOMARK, p);
    }

    /** The Qoodos account of the till; null when none was saved. */
    public InfoQoodos getInfoQoodos() throws BasicException {
        Properties p = getResourceAsProperties(RESOURCE_QOODOS);
        if (p.isEmpty()) {
            return null;
        }
        InfoQoodos info = new InfoQoodos();
        info.setUsername(p.getProperty("username"));
        info.setPassword(p.getProperty("password"));
        info.setDevice_id(p.getProperty("device_id"));
        return info;
    }

    public void persistInfoQoodos(InfoQoodos info) throws BasicException {
        Properties p = new Properties();
        putIfSet(p, "username", info.getUsername());
        putIfSet(p, "password", info.getPassword());
        putIfSet(p, "device_id", info.getDevice_id());
        setResourceAsProperties(RESOURCE_QOODOS, p);
    }

    /** Marks the kiosk as out of service (its screens refuse orders). */
    public void changeStatusDisable() throws BasicException {
        setBorneStatus("disabled");
    }

    /** Puts the kiosk back in service. */
    public void changeStatusEnable() throws BasicException {
        setBorneStatus("enabled");
    }

    private void setBorneStatus(String status) throws BasicException {
        long now = System.currentTimeMillis();
        int updated = new PreparedSentence(session,
                "UPDATE SETTINGS_BORNE SET SETTING_VALUE = ?, LAST_UPDATE = ? WHERE SETTING_NAME = ?",
                new SerializerWriteBasic(Datas.STRING, Datas.OBJECT, Datas.STRING))
                .exec(status, now, SETTING_BORNE_STATUS);
        if (updated == 0) {
            new PreparedSentence(session,
                    "INSERT INTO SETTINGS_BORNE(SETTING_NAME, SETTING_VALUE, LAST_UPDATE) VALUES (?, ?, ?)",
                    new SerializerWriteBasic(Datas.STRING, Datas.STRING, Datas.OBJECT))
                    .exec(SETTING_BORNE_STATUS, status, now);
        }
    }

    private static void putIfSet(Properties p, String key, String value) {
        if (value != null) {
            p.setProperty(key, value);
        }
    }
}
