/*
 * Service for allergen records that keeps one AllergeneDao behind a lazily created singleton and
 * forwards calls to it, either with an Allergene object or with a product id and allergen name.
 * Only add, save and delete check their input before delegating.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;

import fr.brivevio.dorreria.dao.entities.Allergene;
import fr.brivevio.dorreria.dao.entities.ProductInfo;
import fr.brivevio.dorreria.dao.impl.AllergeneDao;

import java.util.List;

public class AllergeneService {

    private static AllergeneService m_instance;
    private AllergeneDao mAllergeneDao;

    private AllergeneService() {
        mAllergeneDao = new AllergeneDao();
    }

    /**
     * Created on the first call and the same instance returned afterwards.
     */
    public static AllergeneService getInstance() {
        if (m_instance == null) {
            m_instance = new AllergeneService();
        }
        return m_instance;
    }

    /**
     * Rejects a null allergen or a null or empty name before touching the DAO. Success is then
     * judged by the id being set on the same object after addAllergene; a null id raises a
     * BasicException instead of returning.
     */
    public Allergene add(Allergene allergene) throws BasicException {

        if (allergene == null || allergene.getName() == null || allergene.getName().isEmpty()) {
            throw new BasicException("Nom de l\u2019allergène requis.");
        }

        mAllergeneDao.addAllergene(allergene);
        if (allergene.getId() == null) {
            throw new BasicException("Échec de l'enregistrement de l’allergène.");
        } else {
            return allergene;
        }
    }

    /**
     * A null allergen or one without an id is ignored without error, so a record that has never
     * been stored is not written here; add handles new records.
     */
    public void save(Allergene allergene) {
        if (allergene == null || allergene.getId() == null) {
            return;
        }
        mAllergeneDao.saveAllergene(allergene);
    }

    public void delete(Allergene allergene) {
        if (allergene != null) {
            mAllergeneDao.deleteAllergene(allergene);
        }
    }

    public List<Allergene> findAll() {
        return mAllergeneDao.getAllAllergenes();
    }

    public List<Allergene> findByProduct(ProductInfo product) {
        return mAllergeneDao.getAllergenesByProduct(product);
    }

    public void addToProduct(int productId, String allergeneName) {
        mAllergeneDao.addAllergene(productId, allergeneName);
    }

    public void deleteAllAllergenes() {
        mAllergeneDao.deleteAllAllergenes();
    }

    public void updateAllergene(Allergene info, int product) {
        mAllergeneDao.updateAllergene(info,
                product);

    }

    public void deleteAllAllergenesForProduct(int productId) {

        mAllergeneDao.deleteAllAllergenesForProduct(productId);
    }

    public void deleteAllergene(int productId, String allergeneName) {
        mAllergeneDao.deleteAllergene(productId, allergeneName);
    }

    public List<Allergene> getAllergenesForProduct(int productId) {
        return mAllergeneDao.getAllergenesForProduct(productId);
    }

}
