/*
 * Manages NutrientData records, found by id or by nutrient name, through one NutrientDataDao owned
 * by the lazily created shared instance. add prepares and inserts a record and reports failure
 * when no id results. update matches on the nutrient name instead of the id.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;

import fr.brivevio.dorreria.dao.entities.NutrientData;
import fr.brivevio.dorreria.dao.impl.NutrientDataDao;

import java.util.List;

public class NutrientDataService {

  private static NutrientDataService m_instance;

  private NutrientDataDao mNutrientDao = new NutrientDataDao();

  private NutrientDataService() {
    // Prevent instantiation
  }

  public static NutrientDataService getInstance() {
    if (m_instance == null) {
      m_instance = new NutrientDataService();
    }
    return m_instance;
  }

  public NutrientData findOne(Integer id) {
    return mNutrientDao.getById(id);
  }

  /**
   * onBeforeSave runs before the insert. A null id after the DAO call is treated as a failed save,
   * and the caller's object is returned on success.
   */
  public NutrientData add(NutrientData data) throws BasicException {
    data.onBeforeSave();
    mNutrientDao.addNutrientData(data);

    if (data.getId() == null) {
      throw new BasicException("Échec de l'enregistrement de NutrientData.");
    }
    return data;
  }

  /**
   * Matches an existing record by nutrient name and copies only color and image onto it. Unlike
   * add, an insert here skips onBeforeSave and the id check.
   */
  public void update(NutrientData data) {
    if (data == null || data.getNutrient() == null || data.getNutrient().isEmpty()) {
        return; // Ne rien faire si les données sont invalides
    }

    NutrientData existingNutrientData = mNutrientDao.getByNutrient(data.getNutrient());
    if (existingNutrientData != null) {
        existingNutrientData.setColor(data.getColor());
        existingNutrientData.setImage(data.getImage()); // Met à jour l'image
        mNutrientDao.updateNutrientData(existingNutrientData);
    } else {
        mNutrientDao.addNutrientData(data); // Ajoute si non existant
    }
}


  public void delete(NutrientData data) {
    mNutrientDao.deleteNutrientData(data);
  }

  public List<NutrientData> findAll() {
    return mNutrientDao.getAllNutrients();
  }

  public NutrientData findNutri(String nutrient) {
    return mNutrientDao.getByNutrient(nutrient);
  }

}
