package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.SettingInfo;

/**
 * DAO for SettingInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class SettingInfoDao extends DaoConfig<SettingInfo> {

    @Override
    protected Class<SettingInfo> classType() {
        return SettingInfo.class;
    }

    /**
     * The setting of that name, or null.
     */
    public SettingInfo findByName(String setting_name) {
        return findFirst("from SettingInfo s WHERE s.setting_name = :setting_name", "setting_name", setting_name);
    }

    /**
     * Writes the value and the time of last change of the stored setting with this id.
     */
    public void setLastUpdate(SettingInfo setting) {
        execute("update SettingInfo s set s.setting_value = :setting_value, s.last_update = :last_update where s.id = :id",
                "setting_value", setting.getSetting_value(), "last_update", setting.getLast_update(), "id", setting.getId());
    }
}
