package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MultiLanguageGSS;

import java.util.List;

/**
 * DAO for MultiLanguageGSS; each method runs in its own transaction and does nothing without a session factory.
 */
public class MultiLanguageGSSDao extends DaoConfig<MultiLanguageGSS> {

    @Override
    protected Class<MultiLanguageGSS> classType() {
        return MultiLanguageGSS.class;
    }

    /**
     * The translations of the groupSubSupplementInfo.
     */
    public List<MultiLanguageGSS> getMultiLanguageTexts(int idGSS) {
        return findAll("from MultiLanguageGSS M WHERE M.groupSubSupplementInfo.id = :id", "id", idGSS);
    }

    /**
     * The translation of the groupSubSupplementInfo in this language, or null.
     */
    public MultiLanguageGSS getTextGSSByLanguage(int idGSS, String language) {
        return findFirst("from MultiLanguageGSS M WHERE M.groupSubSupplementInfo.id = :id and M.language = :language", "id", idGSS, "language", language);
    }

    /**
     * Writes the texts of a stored translation.
     */
    public void setMultiLanguageGSS(MultiLanguageGSS text) {
        execute("UPDATE MultiLanguageGSS M SET M.name = :name, M.title_group = :title_group WHERE M.id = :id", "name", text.getName(), "title_group", text.getTitle_group(), "id", text.getId());
    }

    /**
     * Writes the texts of the groupSubSupplementInfo's translation in this language; nothing is created when it
     * has none.
     */
    public void setMultiLanguageGSS(String nameGSS, String titleGroup, int idGSS, String language) {
        execute("UPDATE MultiLanguageGSS M SET M.name = :name, M.title_group = :title_group WHERE M.language = :language and M.groupSubSupplementInfo.id = :id",
                "name", nameGSS, "title_group", titleGroup, "language", language, "id", idGSS);
    }
}
