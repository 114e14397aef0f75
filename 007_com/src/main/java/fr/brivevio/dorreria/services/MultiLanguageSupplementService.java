/*
 * Persists the per-language names of a supplement through one MultiLanguageSupplementDao held by a
 * shared instance that getInstance builds on first call. Texts are read by supplement id alone or
 * with a language. A list of texts is merged by setMultiLanguagesSupplement: every language found
 * in storage gets its name refreshed and is sent back to the DAO, and every other language is
 * inserted linked to the supplement id.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplement;
import fr.brivevio.dorreria.dao.entities.SupplementInfo;
import fr.brivevio.dorreria.dao.impl.MultiLanguageSupplementDao;

import java.util.List;

public class MultiLanguageSupplementService {

  private static MultiLanguageSupplementService m_instance;

  private MultiLanguageSupplementDao multiLanguageSupplementDao = new MultiLanguageSupplementDao();

  private MultiLanguageSupplementService() {

  }

  public static MultiLanguageSupplementService getInstance() {
    if (m_instance == null) {
      m_instance = new MultiLanguageSupplementService();
    }
    return m_instance;
  }

  /**
   * The supplement link is a new SupplementInfo carrying only the id. The caller's object is
   * modified before saving.
   */
  public void addMultiLanguagetextsSupplement(int idSupplement, MultiLanguageSupplement multiLanguageSupplement) {
    SupplementInfo supplementInfo = new SupplementInfo();
    supplementInfo.setId(idSupplement);
    multiLanguageSupplement.setSupplement(supplementInfo);
    multiLanguageSupplementDao.save(multiLanguageSupplement);
  }

  public List<MultiLanguageSupplement> getMultiLanguageTexts(int idSupplement) {
    return multiLanguageSupplementDao.getMultiLanguageTexts(idSupplement);

  }

  public MultiLanguageSupplement getTextSupplementByLanguage(int idSupplement, String language) {
    return multiLanguageSupplementDao.getTextSupplementByLanguage(idSupplement, language);
  }

  public void setMultiLanguageSupplement(MultiLanguageSupplement mMultiLanguageSupplement) {
    multiLanguageSupplementDao.setMultiLanguageSupplement(mMultiLanguageSupplement);
  }

  /**
   * Per element: look up the stored text for this supplement and language. If present, copy the
   * name and pass it to setMultiLanguageSupplement. If absent, insert the element. With "fr"
   * stored and "fr" plus "en" incoming, that makes one update and one insert.
   */
  public void setMultiLanguagesSupplement(List<MultiLanguageSupplement> multiLanguageTextsSupplement,
      int idSupplement) {
    for (MultiLanguageSupplement textsSupplement : multiLanguageTextsSupplement) {
      MultiLanguageSupplement textSupplement_DB = getTextSupplementByLanguage(idSupplement, textsSupplement.getLanguage());
      if (textSupplement_DB != null) {
        textSupplement_DB.setName(textsSupplement.getName());
        setMultiLanguageSupplement(textSupplement_DB);
      } else {
        addMultiLanguagetextsSupplement(idSupplement, textsSupplement);
      }
    }
  }

  public void setMultiLanguageSupplement(String nameSupplement, int idSupplement, String language) {
    multiLanguageSupplementDao.setMultiLanguageSupplement(nameSupplement, idSupplement, language);

  }

}
