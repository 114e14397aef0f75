/*
 * Stores nutritional information per product through one NutritionalInfoProductDao held by a
 * single shared instance. Records are reached either by their own id or by product id.
 * deleteByProductId combines the product lookup with a delete.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;

import fr.brivevio.dorreria.dao.entities.NutritionalInfoProduct;
import fr.brivevio.dorreria.dao.impl.NutritionalInfoProductDao;

import java.util.List;

public class NutritionalService {

  private static NutritionalService m_instance;

  private NutritionalInfoProductDao mNutritionalDao = new NutritionalInfoProductDao();

  private NutritionalService() {
    // Prevent instantiation
  }

  public static NutritionalService getInstance() {
    if (m_instance == null) {
      m_instance = new NutritionalService();
    }
    return m_instance;
  }

  public NutritionalInfoProduct findOne(Integer id) {
    return mNutritionalDao.find(id);
  }

  /**
   * A null id after the DAO insert is taken to mean the save failed, and a BasicException is
   * thrown instead of returning the object.
   */
  public NutritionalInfoProduct add(NutritionalInfoProduct info) throws BasicException {
    mNutritionalDao.addNutritionalInfo(info);

    if (info.getId() == null) {
      throw new BasicException("Failed to save NutritionalInfoProduct.");
    }
    return info;
  }

  /**
   * The product id is passed alongside the info, and the DAO uses both.
   */
  public void update(NutritionalInfoProduct info, int idProductNutri) {
    mNutritionalDao.updateNutritionalInfo(info, idProductNutri);
  }

  public void delete(NutritionalInfoProduct info) {
    mNutritionalDao.deleteNutritionalInfo(info);
  }

  public List<NutritionalInfoProduct> findAll() {
    return mNutritionalDao.getAllNutritionalInfos();
  }

  public NutritionalInfoProduct getNutriByProduct(Integer idProduct) {
    return mNutritionalDao.getNutriValuesByProduct(idProduct);
  }

  /**
   * Resolves the record through getNutriByProduct first. A product with no stored nutritional info
   * causes no delete call.
   */
  public void deleteByProductId(Integer id) {
    var mNutri = getNutriByProduct(id);
    if(mNutri != null) { // Vérifie si trouvé
        mNutritionalDao.deleteNutritionalInfo(mNutri);
    }

  }

}
