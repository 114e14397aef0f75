/*
 * Manages the stored language list through one shared instance over LanguageInfoDao. setLanguages
 * brings the store in line with an incoming list keyed by language code. Matching rows take the
 * incoming default flag, enabled flag and label, and unknown codes are added. Then every stored
 * language whose code is absent from the list is disabled.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.dao.impl.LanguageInfoDao;

import java.util.List;

public class LanguageService {

  private static LanguageService m_instance;
  private LanguageInfoDao languageInfoDao;

  private LanguageService() {
    this.languageInfoDao = new LanguageInfoDao();
  }

  public static LanguageService getInstance() {
    if (m_instance == null) {
      m_instance = new LanguageService();
    }

    return m_instance;
  }

  public List<LanguageInfo> getAllLanguages() {
    return languageInfoDao.getAllLanguages();
  }

  public List<LanguageInfo> getEnabledLanguages() {
    return languageInfoDao.getEnabledLanguages();
  }
  
  public LanguageInfo addLanguage(LanguageInfo languageInfo){
    return languageInfoDao.addLanguage(languageInfo);
  }

  /**
   * Each language is handed to the DAO's setEnabled one at a time; an empty list makes no DAO
   * calls.
   */
  public void setEnabled(List<LanguageInfo> languages) {
    for (LanguageInfo language : languages) {
      languageInfoDao.setEnabled(language);
    }
  }

  public void setLanguages(List<LanguageInfo> languages) {
    for (LanguageInfo language : languages) {
     LanguageInfo language_DB = languageInfoDao.getLanguageByCode(language.getCode_language());
      if (language_DB!=null){
        language_DB.setDefault_language(language.isDefault_language());
        language_DB.setEnabled(language.isEnabled());
        language_DB.setLabel_language(language.getLabel_language());
        languageInfoDao.setLanguage(language_DB); 
        
      }else{
       languageInfoDao.addLanguage(language);
      }
    }

    // désactiver les anciennes langues qui n'existent plus dans la nouvelle liste
    List<LanguageInfo> languagesDB = this.getAllLanguages();

    // The stored list is re-read after the adds and updates above, so newly added languages are
    // checked too and stay enabled.
    for (LanguageInfo languageDB : languagesDB) {
      boolean languageExist = false;
      for (LanguageInfo language : languages) {
        // Codes compare ignoring case, so "FR" in the incoming list keeps a stored "fr" enabled;
        // incoming entries with a null code never match.
        if (language.getCode_language() != null && language.getCode_language().equalsIgnoreCase(languageDB.getCode_language())) {
          languageExist = true;
          break;
        }
      }
      if (!languageExist) {
        languageDB.setEnabled(false);
        languageInfoDao.setEnabled(languageDB);
      }
    }

  }
  public LanguageInfo getDefaultLanguage() {
    return languageInfoDao.getDefaultLanguage();
  }



}
