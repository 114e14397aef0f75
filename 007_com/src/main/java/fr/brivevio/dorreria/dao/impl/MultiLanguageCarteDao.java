package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MultiLanguageCarte;

import java.util.List;

/**
 * DAO for MultiLanguageCarte; each method runs in its own transaction and does nothing without a session factory.
 */
public class MultiLanguageCarteDao extends DaoConfig<MultiLanguageCarte> {

    @Override
    protected Class<MultiLanguageCarte> classType() {
        return MultiLanguageCarte.class;
    }

    /**
     * The translations of the carte.
     */
    public List<MultiLanguageCarte> getMultiLanguageTexts(int idCarte) {
        return findAll("from MultiLanguageCarte M WHERE M.carte.id = :id", "id", idCarte);
    }

    /**
     * The translation of the carte in this language, or null.
     */
    public MultiLanguageCarte getTextCarteByLanguage(int idCarte, String language) {
        return findFirst("from MultiLanguageCarte M WHERE M.carte.id = :id and M.language = :language", "id", idCarte, "language", language);
    }

    /**
     * Writes the texts of a stored translation.
     */
    public void setMultiLanguageCarte(MultiLanguageCarte text) {
        execute("UPDATE MultiLanguageCarte M SET M.name = :name WHERE M.id = :id", "name", text.getName(), "id", text.getId());
    }

    /**
     * Writes the texts of the carte's translation in this language; nothing is created when it
     * has none.
     */
    public void setMultiLanguageCarte(String nameCarte, int idCarte, String language) {
        execute("UPDATE MultiLanguageCarte M SET M.name = :name WHERE M.language = :language and M.carte.id = :id",
                "name", nameCarte, "language", language, "id", idCarte);
    }
}
