/*
 * Holds the per-language names of a supplement item and persists them with one
 * MultiLanguageSupplementItemDao, owned by a single shared instance. The instance is created on
 * the first getInstance call. Lookups by supplement item id, with or without a language, go
 * directly to the DAO. Bulk writes go through setMultiLanguagesSupplementItem, which decides row
 * by row between editing a stored text and inserting a new one, and only carries the name across
 * when editing.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplementItem;
import fr.brivevio.dorreria.dao.entities.SupplementItemInfo;
import fr.brivevio.dorreria.dao.impl.MultiLanguageSupplementItemDao;

import java.util.List;

public class MultiLanguageSupplementItemService {

  private static MultiLanguageSupplementItemService m_instance;

  private MultiLanguageSupplementItemDao multiLanguageSupplementItemDao = new MultiLanguageSupplementItemDao();

  private MultiLanguageSupplementItemService() {

  }

  public static MultiLanguageSupplementItemService getInstance() {
    if (m_instance == null) {
      m_instance = new MultiLanguageSupplementItemService();
    }
    return m_instance;
  }

  /**
   * Builds a SupplementItemInfo with only the id set, attaches it to the given text, mutating it,
   * and saves the text as a new record.
   */
  public void addMultiLanguagetextsSupplementItem(int idSupplementItem,
      MultiLanguageSupplementItem multiLanguageSupplementItem) {
    SupplementItemInfo supplementItemInfo = new SupplementItemInfo();
    supplementItemInfo.setId(idSupplementItem);
    multiLanguageSupplementItem.setSupplementItem(supplementItemInfo);
    multiLanguageSupplementItemDao.save(multiLanguageSupplementItem);
  }

  public List<MultiLanguageSupplementItem> getMultiLanguageTexts(int idSupplementItem) {
    return multiLanguageSupplementItemDao.getMultiLanguageTexts(idSupplementItem);

  }

  public MultiLanguageSupplementItem getTextSupplementItemByLanguage(int idSupplementItem, String language) {
    return multiLanguageSupplementItemDao.getTextSupplementItemByLanguage(idSupplementItem, language);
  }

  public void setMultiLanguageSupplementItem(MultiLanguageSupplementItem multiLanguageSupplementItem) {
    multiLanguageSupplementItemDao.setMultiLanguageSupplementItem(multiLanguageSupplementItem);
  }

  /**
   * Language acts as the merge key. For supplement item 8 with "en" stored, an incoming "en" text
   * updates the stored name through setMultiLanguageSupplementItem, while an incoming "nl" text is
   * inserted linked to item 8. Fields other than the name on the incoming text are ignored for
   * existing rows. A null list throws NullPointerException, and an empty one does nothing.
   */
  public void setMultiLanguagesSupplementItem(List<MultiLanguageSupplementItem> multiLanguageTextsSupplementItem,
      int idSupplementItem) {
    for (MultiLanguageSupplementItem textsSupplementItem : multiLanguageTextsSupplementItem) {
      MultiLanguageSupplementItem textSupplementItem_DB = getTextSupplementItemByLanguage(idSupplementItem,
          textsSupplementItem.getLanguage());
      if (textSupplementItem_DB != null) {
        textSupplementItem_DB.setName(textsSupplementItem.getName());
        setMultiLanguageSupplementItem(textSupplementItem_DB);
      } else {
        addMultiLanguagetextsSupplementItem(idSupplementItem, textsSupplementItem);
      }
    }
  }

  /**
   * Delegates directly to the DAO, with none of the per-language lookup done by the bulk method.
   */
  public void setMultiLanguageSupplementItem(String nameSupplementItem, int idSupplementItem, String language) {
    multiLanguageSupplementItemDao.setMultiLanguageSupplementItem(nameSupplementItem, idSupplementItem, language);

  }

}
