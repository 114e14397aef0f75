/*
 * Keeps the per-language names of a category, backed by one MultiLanguageCategoryDao that is owned
 * by a single shared instance. Callers reach it through getInstance. They then read texts by
 * category id, optionally narrowed to one language, or push a list of texts through
 * setMultiLanguagesCategory. That method looks each language up first, then either edits the
 * stored row or inserts a new one linked to the category id.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.CategoryInfo;
import fr.brivevio.dorreria.dao.entities.MultiLanguageCategory;
import fr.brivevio.dorreria.dao.impl.MultiLanguageCategoryDao;

import java.util.List;

public class MultiLanguageCategoryService {

  /**
   * Created by the first getInstance call and returned unchanged by every later call.
   */
  private static MultiLanguageCategoryService m_instance;

  private MultiLanguageCategoryDao multiLanguageCategoryDao = new MultiLanguageCategoryDao();

  private MultiLanguageCategoryService() {

  }

  public static MultiLanguageCategoryService getInstance() {
    if (m_instance == null) {
      m_instance = new MultiLanguageCategoryService();
    }
    return m_instance;
  }

  /**
   * The link to the category is a fresh CategoryInfo holding only the id. The caller's object is
   * changed in place before it is saved.
   */
  public void addMultiLanguagetextsCategory(int idCategory, MultiLanguageCategory multiLanguageCategory) {
    CategoryInfo categoryInfo = new CategoryInfo();
    categoryInfo.setId(idCategory);
    multiLanguageCategory.setCategory(categoryInfo);
    multiLanguageCategoryDao.save(multiLanguageCategory);
  }

  public List<MultiLanguageCategory> getMultiLanguageTexts(int idCategory) {
    return multiLanguageCategoryDao.getMultiLanguageTexts(idCategory);

  }

  public MultiLanguageCategory getTextCategoryByLanguage(int idCategory, String language) {
    return multiLanguageCategoryDao.getTextCategoryByLanguage(idCategory, language);
  }

  public void setMultiLanguageCategory(MultiLanguageCategory multiLanguageCategory) {
    multiLanguageCategoryDao.setMultiLanguageCategory(multiLanguageCategory);

  }

  /**
   * Upsert keyed on category id plus language. With category 5 storing only "en", an incoming list
   * of "en" and "fr" copies the new name onto the stored "en" row and hands it back to the DAO,
   * while "fr" is inserted. Only the name is copied onto existing rows. An empty list makes no DAO
   * calls, and a null list throws NullPointerException.
   */
  public void setMultiLanguagesCategory(List<MultiLanguageCategory> multiLanguageTextsCategory, int idCategory) {
    for (MultiLanguageCategory textsCategory : multiLanguageTextsCategory) {
      MultiLanguageCategory textCategory_DB = getTextCategoryByLanguage(idCategory, textsCategory.getLanguage());
      if (textCategory_DB != null) {
        textCategory_DB.setName(textsCategory.getName());
        setMultiLanguageCategory(textCategory_DB);
      } else {
        addMultiLanguagetextsCategory(idCategory, textsCategory);
      }
    }
  }

  public void setMultiLanguageCategory(String nameCategory, int idCategory, String language) {
    multiLanguageCategoryDao.setMultiLanguageCategory(nameCategory, idCategory, language);

  }

}
