/*
 * Maintains a product's texts per language, covering name, description and platform description,
 * via one MultiLanguageProductDao owned by a single shared instance. getInstance creates that
 * instance on first use. Reads are delegated as-is. setMultiLanguagesProduct merges a batch of
 * texts into what is stored, language by language, reusing the single-row update for matches and
 * the insert for new languages.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.MultiLanguageProduct;
import fr.brivevio.dorreria.dao.entities.ProductInfo;
import fr.brivevio.dorreria.dao.impl.MultiLanguageProductDao;

import java.util.List;

public class MultiLanguageProductService {

  private static MultiLanguageProductService m_instance;

  private MultiLanguageProductDao multiLanguageProductDao = new MultiLanguageProductDao();

  private MultiLanguageProductService() {

  }

  public static MultiLanguageProductService getInstance() {
    if (m_instance == null) {
      m_instance = new MultiLanguageProductService();
    }
    return m_instance;
  }

  /**
   * Points the text at its product through a new ProductInfo holding just the id. The passed
   * object itself is modified, then saved.
   */
  public void addMultiLanguagetextsProduct(int idProduct, MultiLanguageProduct multiLanguageProduct) {
    ProductInfo productInfo = new ProductInfo();
    productInfo.setId(idProduct);
    multiLanguageProduct.setProduct(productInfo);
    multiLanguageProductDao.save(multiLanguageProduct);
  }

  public List<MultiLanguageProduct> getMultiLanguageTexts(int idProduct) {
    return multiLanguageProductDao.getMultiLanguageTexts(idProduct);

  }

  public MultiLanguageProduct getTextProductByLanguage(int idProduct, String language) {
    return multiLanguageProductDao.getTextProductByLanguage(idProduct, language);
  }

  public void setMultiLanguageProduct(MultiLanguageProduct multiLanguageProduct) {
    multiLanguageProductDao.setMultiLanguageProduct(multiLanguageProduct);
  }

  /**
   * Example: product 12 stores "fr" and receives "fr" and "it". The stored "fr" row takes the new
   * name, description and description_platform and is sent to the DAO as an update. "it" is
   * inserted with a link to product 12. Other fields on the stored row keep their values, and a
   * null list throws NullPointerException.
   */
  public void setMultiLanguagesProduct(List<MultiLanguageProduct> multiLanguageTextsProduct, int idProduct) {
    for (MultiLanguageProduct textsProduct : multiLanguageTextsProduct) {
      MultiLanguageProduct textProduct_DB = getTextProductByLanguage(idProduct, textsProduct.getLanguage());
      if (textProduct_DB != null) {
        textProduct_DB.setName(textsProduct.getName());
        textProduct_DB.setDescription(textsProduct.getDescription());
        textProduct_DB.setDescription_platform(textsProduct.getDescription_platform());
        setMultiLanguageProduct(textProduct_DB);
      } else {
        addMultiLanguagetextsProduct(idProduct, textsProduct);
      }
    }

  }

  /**
   * The DAO receives the arguments in this same order, with no existence check here.
   */
  public void setMultiLanguageProduct(String nameProduct, String description, String platformDescription,
      int idProduct, String language) {
    multiLanguageProductDao.setMultiLanguageProduct(nameProduct, description, platformDescription, idProduct, language);

  }

}
