/*
 * Stores one carte name per language for a carte id, updating the stored text when that language
 * already exists and inserting otherwise. New texts point to a CarteInfo built with only the id,
 * not loaded from storage.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.CarteInfo;
import fr.brivevio.dorreria.dao.entities.MultiLanguageCarte;
import fr.brivevio.dorreria.dao.impl.MultiLanguageCarteDao;

import java.util.List;

public class MultiLanguageCarteService {

  private static MultiLanguageCarteService m_instance;
  private MultiLanguageCarteDao multiLanguageCarteDao;

  private MultiLanguageCarteService() {
    this.multiLanguageCarteDao = new MultiLanguageCarteDao();
  }

  public static MultiLanguageCarteService getInstance() {
    if (m_instance == null) {
      m_instance = new MultiLanguageCarteService();
    }

    return m_instance;
  }

  /**
   * The carte reference carries only the id.
   */
  public void addMultiLanguagetextsCarte(int idCarte, MultiLanguageCarte multiLanguageCarte) {
    CarteInfo carteInfo = new CarteInfo();
    carteInfo.setId(idCarte);
    multiLanguageCarte.setCarte(carteInfo);
    multiLanguageCarteDao.save(multiLanguageCarte);
  }

  public List<MultiLanguageCarte> getMultiLanguageTexts(int idCarte) {
    return multiLanguageCarteDao.getMultiLanguageTexts(idCarte);
  }

  public MultiLanguageCarte getTextCarteByLanguage(int idCarte, String language) {
    return multiLanguageCarteDao.getTextCarteByLanguage(idCarte, language);
  }

  public void setMultiLanguageCarte(MultiLanguageCarte multiLanguageCarte) {
    
    multiLanguageCarteDao.setMultiLanguageCarte(multiLanguageCarte);
  }

  /**
   * Each incoming text is matched by carte id and its language. A match has only its name replaced
   * and saved, while an unmatched text is inserted as given. Texts stored for languages absent
   * from the list stay as they are.
   */
  public void setMultiLanguagesCarte(List<MultiLanguageCarte> multiLanguageTextsCarte, int idCarte) {
    for (MultiLanguageCarte textsCarte : multiLanguageTextsCarte) {
      MultiLanguageCarte textCarte_DB = this.getTextCarteByLanguage(idCarte, textsCarte.getLanguage());
      if (textCarte_DB != null) {
        textCarte_DB.setName(textsCarte.getName());
        this.setMultiLanguageCarte(textCarte_DB);

      } else {
        this.addMultiLanguagetextsCarte(idCarte, textsCarte);
      }
    }

  }
  /**
   * Passes the name, carte id and language straight to the DAO, without loading the stored text
   * first as setMultiLanguagesCarte does.
   */
  public void setMultiLanguageCarte(String nameCarte, int idCarte, String language){
    multiLanguageCarteDao.setMultiLanguageCarte(nameCarte, idCarte, language);
  }

}
