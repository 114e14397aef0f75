package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MultiLanguageCategory;

import java.util.List;

/**
 * DAO for MultiLanguageCategory; each method runs in its own transaction and does nothing without a session factory.
 */
public class MultiLanguageCategoryDao extends DaoConfig<MultiLanguageCategory> {

    @Override
    protected Class<MultiLanguageCategory> classType() {
        return MultiLanguageCategory.class;
    }

    /**
     * The translations of the category.
     */
    public List<MultiLanguageCategory> getMultiLanguageTexts(int idCategory) {
        return findAll("from MultiLanguageCategory M WHERE M.category.id = :id", "id", idCategory);
    }

    /**
     * The translation of the category in this language, or null.
     */
    public MultiLanguageCategory getTextCategoryByLanguage(int idCategory, String language) {
        return findFirst("from MultiLanguageCategory M WHERE M.category.id = :id and M.language = :language", "id", idCategory, "language", language);
    }

    /**
     * Writes the texts of a stored translation.
     */
    public void setMultiLanguageCategory(MultiLanguageCategory text) {
        execute("UPDATE MultiLanguageCategory M SET M.name = :name WHERE M.id = :id", "name", text.getName(), "id", text.getId());
    }

    /**
     * Writes the texts of the category's translation in this language; nothing is created when it
     * has none.
     */
    public void setMultiLanguageCategory(String nameCategory, int idCategory, String language) {
        execute("UPDATE MultiLanguageCategory M SET M.name = :name WHERE M.language = :language and M.category.id = :id",
                "name", nameCategory, "language", language, "id", idCategory);
    }
}
