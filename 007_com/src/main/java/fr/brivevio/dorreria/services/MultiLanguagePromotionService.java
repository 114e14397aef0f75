/*
 * Manages the per-language texts of a promotion, a name, a promotional text and a description,
 * through a MultiLanguagePromotionDao held by the lazily built shared instance. Single reads and
 * writes pass straight to the DAO. setMultiLanguagesPromotion takes a list of texts for one
 * promotion id and, per language, edits the stored text when found or inserts the incoming one.
 * Insertion links the text to the promotion by id only.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.MultiLanguagePromotion;
import fr.brivevio.dorreria.dao.entities.PromotionInfo;
import fr.brivevio.dorreria.dao.impl.MultiLanguagePromotionDao;

import java.util.List;

public class MultiLanguagePromotionService {

  private static MultiLanguagePromotionService m_instance;

  private MultiLanguagePromotionDao multiLanguagePromotionDao = new MultiLanguagePromotionDao();

  private MultiLanguagePromotionService() {

  }

  public static MultiLanguagePromotionService getInstance() {
    if (m_instance == null) {
      m_instance = new MultiLanguagePromotionService();
    }
    return m_instance;
  }

  /**
   * Links the text to its promotion using a new PromotionInfo whose only value set is the id,
   * changing the caller's object, and saves it.
   */
  public void addMultiLanguagetextsPromotion(int idPromotion, MultiLanguagePromotion multiLanguagePromotion) {
    PromotionInfo promotionInfo = new PromotionInfo();
    promotionInfo.setId(idPromotion);
    multiLanguagePromotion.setPromotion(promotionInfo);
    multiLanguagePromotionDao.save(multiLanguagePromotion);
  }

  public List<MultiLanguagePromotion> getMultiLanguageTexts(int idPromotion) {
    return multiLanguagePromotionDao.getMultiLanguageTexts(idPromotion);

  }

  public MultiLanguagePromotion getTextPromotionByLanguage(int idPromotion, String language) {
    return multiLanguagePromotionDao.getTextPromotionByLanguage(idPromotion, language);
  }

  public void setMultiLanguagePromotion(MultiLanguagePromotion mMultiLanguagePromotion) {
    multiLanguagePromotionDao.setMultiLanguagePromotion(mMultiLanguagePromotion);

  }

  /**
   * Each element costs one lookup by promotion id and language. When a stored row exists, name,
   * text_promo and description are copied onto it and it is handed back to the DAO. Otherwise the
   * element is inserted. Example: texts for "de" and "es" on promotion 3, with only "es" stored,
   * give one update and one insert. An empty list makes no DAO calls.
   */
  public void setMultiLanguagesPromotion(List<MultiLanguagePromotion> multiLanguageTextsPromotion, int idPromotion) {
    for (MultiLanguagePromotion textsPromotion : multiLanguageTextsPromotion) {
      MultiLanguagePromotion textPromotion_DB = getTextPromotionByLanguage(idPromotion, textsPromotion.getLanguage());
      if (textPromotion_DB != null) {
        textPromotion_DB.setName(textsPromotion.getName());
        textPromotion_DB.setText_promo(textsPromotion.getText_promo());
        textPromotion_DB.setDescription(textsPromotion.getDescription());
        setMultiLanguagePromotion(textPromotion_DB);
      } else {
        addMultiLanguagetextsPromotion(idPromotion, textsPromotion);
      }
    }
  }

  /**
   * description precedes text_promo both in this signature and in the DAO call, so callers must
   * keep that order.
   */
  public void setMultiLanguagePromotion(String name_promotion, String description, String text_promo, int idPromotion,
      String language) {
    multiLanguagePromotionDao.setMultiLanguagePromotion(name_promotion, description, text_promo, idPromotion, language);
  }

}
