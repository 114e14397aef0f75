package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.LanguageInfo;

import java.util.List;

/**
 * DAO for LanguageInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class LanguageInfoDao extends DaoConfig<LanguageInfo> {

    @Override
    protected Class<LanguageInfo> classType() {
        return LanguageInfo.class;
    }

    public List<LanguageInfo> getAllLanguages() {
        return findAll("from LanguageInfo l order by l.id");
    }

    public List<LanguageInfo> getEnabledLanguages() {
        return findAll("from LanguageInfo l WHERE l.enabled = :enabled order by l.id", "enabled", true);
    }

    /**
     * The default language, or null when none is marked default.
     */
    public LanguageInfo getDefaultLanguage() {
        return findFirst("from LanguageInfo l WHERE l.default_language = :default_language", "default_language", true);
    }

    public LanguageInfo getLanguageByCode(String code_language) {
        return findFirst("from LanguageInfo l WHERE l.code_language = :code_language", "code_language", code_language);
    }

    /**
     * Stores a new language and returns it with its id.
     */
    public LanguageInfo addLanguage(LanguageInfo language) {
        saveInTransaction(language);
        return language;
    }

    public void setEnabled(LanguageInfo language) {
        execute("update LanguageInfo l set l.enabled = :enabled where l.id = :id", "enabled", language.isEnabled(), "id", language.getId());
    }

    /**
     * Writes label, default flag and enabled flag of the stored language.
     */
    public void setLanguage(LanguageInfo language) {
        execute("update LanguageInfo l set l.label_language = :label_language, l.default_language = :default_language, l.enabled = :enabled where l.id = :id",
                "label_language", language.getLabel_language(), "default_language", language.isDefault_language(),
                "enabled", language.isEnabled(), "id", language.getId());
    }
}
