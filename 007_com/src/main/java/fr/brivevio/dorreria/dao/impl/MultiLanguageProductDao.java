/*
 * Reads and updates translated product texts (a name, a description and a platform description)
 * held in MultiLanguageProduct rows, each tied to one product and one language. Each data method
 * takes the current Hibernate session from the inherited sessionFactory, begins a transaction,
 * runs one HQL statement, commits and closes the session. On any exception it rolls back if a
 * transaction was begun, closes the session and logs through LogToFile, so callers never receive
 * the exception. Rows are reached either by their own id or by the pair of product id and
 * language, and the two update overloads only change existing rows.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MultiLanguageProduct;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * L'implementation de [MultiLanguageProductDao]
 *
 */
public class MultiLanguageProductDao extends DaoConfig<MultiLanguageProduct> {

    /**
     * on retourne le type de la classe qui est ici [MultiLanguageProduct.class]
     *
     * @return {MultiLanguageProduct.class}
     */
    @Override
    protected Class<MultiLanguageProduct> classType() {
        // Entity class token given to the DaoConfig base; the queries below name the same entity.
        return MultiLanguageProduct.class;
    }

    /**
     * On enregistre les informations d'un produit dans la base de données
     * contenant les noms, la description d'un produit dans
     * differentes langue
     *
     * @param multiLanguageProduct
     */
    public void setMultiLanguageProduct(MultiLanguageProduct multiLanguageProduct) {
        Session session = null;
        Transaction tx = null;

        // Without a session factory the update is skipped silently, with nothing logged.
        if (this.sessionFactory != null) {

            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Bulk HQL update keyed on the row's own id; the names after SET are entity
                // properties, so they must follow the mapping. The row count from executeUpdate is
                // ignored, so an unknown id changes nothing and reports nothing.
                Query q = session
                        .createQuery("UPDATE MultiLanguageProduct SET name = :name , description = :description, description_platform = :description_platform WHERE id = :id");
                q.setParameter("name", multiLanguageProduct.getName());
                q.setParameter("description", multiLanguageProduct.getDescription());
                q.setParameter("description_platform", multiLanguageProduct.getDescription_platform());
                q.setParameter("id", multiLanguageProduct.getId());
                q.executeUpdate();

                tx.commit();
                session.close();

            } catch (Exception ex) {

                // tx stays null if getCurrentSession or beginTransaction threw, hence the check
                // before rolling back.
                if (tx != null) {
                    tx.rollback();
                }

                if (session != null) {
                    session.close();
                }

                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * On recupere toutes les traductions d'un produit a partir de identifiant
     * du produit passé en parametre
     *
     * @param idProduct
     * @return List<MultiLanguageProduct>
     */
    public List<MultiLanguageProduct> getMultiLanguageTexts(int idProduct) {

        Session session = null;
        Transaction tx = null;
        // Initialised empty so the caller gets a non-null list when the factory is missing or the
        // query throws; if only the commit throws, the rows already fetched are returned.
        List<MultiLanguageProduct> multiLanguageTexts = new ArrayList<MultiLanguageProduct>();

        if (this.sessionFactory != null) {

            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Matches through the product association, e.g. product 7 with French and English
                // rows yields two entries in database order.
                Query q = session.createQuery("from MultiLanguageProduct M WHERE M.product.id = :product_id");

                q.setParameter("product_id", idProduct);

                multiLanguageTexts = q.getResultList();

                tx.commit();
                session.close();

            } catch (Exception ex) {

                if (tx != null) {
                    tx.rollback();
                }

                if (session != null) {
                    session.close();
                }

                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

        return multiLanguageTexts;
    }

    /**
     * on recupere le nom d'un produit dans une langue signée
     *
     * @param idProduct
     * @param language
     * @return MultiLanguageProduct
     */
    public MultiLanguageProduct getTextProductByLanguage(int idProduct, String language) {

        Session session = null;
        Transaction tx = null;
        MultiLanguageProduct textsProduct = null;

        if (this.sessionFactory != null) {

            try {

                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                Query q = session
                        .createQuery("from MultiLanguageProduct M WHERE M.product.id = :product_id and M.language = :language");

                q.setParameter("product_id", idProduct);
                q.setParameter("language", language);

                List<MultiLanguageProduct> result = q.list();
                // Without ORDER BY, duplicates of the same product and language resolve to
                // whichever row the database returns first; no row leaves null.
                if (result != null && result.size() > 0) {
                    textsProduct = result.get(0);
                }

                tx.commit();
                session.close();

            } catch (Exception ex) {

                if (tx != null) {
                    tx.rollback();
                }
                if (session != null) {
                    session.close();
                }

                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

        // null covers no match, no factory and a failed query alike.
        return textsProduct;
    }

    /**
     * On enregistre les informations d'un produit dans la base de données
     * contenant les noms, la description d'un produit dans
     * differentes langue
     *
     * @param nameProduct
     * @param description
     * @param description_platform
     * @param idProduct
     * @param language
     */
    public void setMultiLanguageProduct(String nameProduct, String description, String description_platform,
            int idProduct, String language) {

        Session session = null;
        Transaction tx = null;

        if (this.sessionFactory != null) {

            try {

                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Keyed on product id and language rather than row id, so every row matching the
                // pair is overwritten, e.g. two 'fr' rows for product 3 both receive the new
                // texts; a language with no row gets none created.
                Query q = session
                        .createQuery("UPDATE MultiLanguageProduct SET name = :nameProduct, description = :description, description_platform = :description_platform WHERE language = :language and product.id = :idProduct");

                q.setParameter("nameProduct", nameProduct);
                q.setParameter("description", description);
                q.setParameter("description_platform", description_platform);
                q.setParameter("language", language);
                q.setParameter("idProduct", idProduct);

                q.executeUpdate();

                tx.commit();
                session.close();

            } catch (Exception ex) {

                if (tx != null) {
                    tx.rollback();
                }

                if (session != null) {
                    session.close();
                }

                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }
}
