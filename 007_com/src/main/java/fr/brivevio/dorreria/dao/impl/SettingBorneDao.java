package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.SettingBorne;

/**
 * DAO for SettingBorne; each method runs in its own transaction and does nothing without a session factory.
 */
public class SettingBorneDao extends DaoConfig<SettingBorne> {

    @Override
    protected Class<SettingBorne> classType() {
        return SettingBorne.class;
    }

    /**
     * The setting of that name, or null.
     */
    public SettingBorne findByName(String setting_name) {
        return findFirst("from SettingBorne s WHERE s.setting_name = :setting_name", "setting_name", setting_name);
    }

    /**
     * Writes the value and the time of last change of the stored setting with this id.
     */
    public void setLastUpdate(SettingBorne setting) {
        execute("update SettingBorne s set s.setting_value = :setting_value, s.last_update = :last_update where s.id = :id",
                "setting_value", setting.getSetting_value(), "last_update", setting.getLast_update(), "id", setting.getId());
    }
}
