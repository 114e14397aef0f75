/*
 * Keeps the per-language texts of a group sub-supplement, a name and a group title, through one
 * MultiLanguageGSSDao held by a single shared instance. Reads go straight to the DAO by group
 * sub-supplement id and language. Writes either pass a single text through, or run a list through
 * setMultiLanguagesGSS. For each language, that method edits the stored row if one exists and
 * otherwise inserts the incoming text.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.GroupSubSupplementInfo;
import fr.brivevio.dorreria.dao.entities.MultiLanguageGSS;
import fr.brivevio.dorreria.dao.impl.MultiLanguageGSSDao;

import java.util.List;

public class MultiLanguageGSSService {

  private static MultiLanguageGSSService m_instance;

  private MultiLanguageGSSDao multiLanguageGSSDao = new MultiLanguageGSSDao();

  private MultiLanguageGSSService() {

  }

  public static MultiLanguageGSSService getInstance() {
    if (m_instance == null) {
      m_instance = new MultiLanguageGSSService();
    }
    return m_instance;
  }

  /**
   * Attaches a GroupSubSupplementInfo carrying only the id, mutating the caller's object, then
   * saves it as a new row.
   */
  public void addMultiLanguagetextsGSS(int idGroupSubSupplement, MultiLanguageGSS multiLanguageGSS) {
    GroupSubSupplementInfo groupSubSupplementInfo = new GroupSubSupplementInfo();
    groupSubSupplementInfo.setId(idGroupSubSupplement);
    multiLanguageGSS.setGroupSubSupplementInfo(groupSubSupplementInfo);
    multiLanguageGSSDao.save(multiLanguageGSS);
  }

  public List<MultiLanguageGSS> getMultiLanguageTexts(int idGroupSubSupplement) {
    return multiLanguageGSSDao.getMultiLanguageTexts(idGroupSubSupplement);

  }

  public MultiLanguageGSS getTextGSSByLanguage(int idGroupSubSupplement, String language) {
    return multiLanguageGSSDao.getTextGSSByLanguage(idGroupSubSupplement, language);
  }

  public void setMultiLanguageGSS(MultiLanguageGSS multiLanguageGSS) {
    multiLanguageGSSDao.setMultiLanguageGSS(multiLanguageGSS);
  }

  /**
   * For each incoming text, looks up the stored row for this id and its language. A match gets
   * both name and title_group overwritten and is passed back to the DAO. A miss is inserted
   * through addMultiLanguagetextsGSS. An empty list does nothing.
   */
  public void setMultiLanguagesGSS(List<MultiLanguageGSS> multiLanguageTextsGSS, int idGroupSubSupplement) {
    for (MultiLanguageGSS textsGSS : multiLanguageTextsGSS) {
      MultiLanguageGSS textGSS_DB = getTextGSSByLanguage(idGroupSubSupplement, textsGSS.getLanguage());
      if (textGSS_DB != null) {
        textGSS_DB.setName(textsGSS.getName());
        textGSS_DB.setTitle_group(textsGSS.getTitle_group());
        setMultiLanguageGSS(textGSS_DB);
      } else {
        addMultiLanguagetextsGSS(idGroupSubSupplement, textsGSS);
      }
    }

  }

  /**
   * Skips the lookup-then-branch of setMultiLanguagesGSS and lets the DAO handle the values as
   * given.
   */
  public void setMultiLanguageGSS(String nameGSS, String titleGroup, int idGSS, String language) {
    multiLanguageGSSDao.setMultiLanguageGSS(nameGSS, titleGroup, idGSS, language);

  }

}
