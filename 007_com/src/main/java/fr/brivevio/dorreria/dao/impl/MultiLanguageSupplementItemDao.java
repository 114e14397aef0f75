/*
 * Reads and renames translated supplement item names kept in MultiLanguageSupplementItem rows,
 * each pointing to one supplementItem and one language. Each data method works inside its own
 * transaction on the current Hibernate session from the inherited sessionFactory: it runs one HQL
 * statement, commits and closes. Exceptions are caught, rolled back when a transaction exists and
 * logged through LogToFile, so callers see only an empty or null result or an update that did not
 * happen. Rows are addressed by their own id or by item id with a language.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplementItem;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * L'implementation de [MultiLanguageSupplementItemDao] s'occupant de preparer
 * des requetes à envoyer dans la base de données pour recuperer les
 * traductions des supplementItems dans une langue signée
 */
public class MultiLanguageSupplementItemDao extends DaoConfig<MultiLanguageSupplementItem> {

    /**
     * on retourne le type de la classe qui est ici [MultiLanguageSupplementItem]
     *
     * @return {@link MultiLanguageSupplementItem}
     */
    @Override
    protected Class<MultiLanguageSupplementItem> classType() {
        // Entity class reported to DaoConfig; it is the same entity that every query in this class
        // uses.
        return MultiLanguageSupplementItem.class;
    }

    /**
     * On enregistre les informations d'un supplementItem dans la base de données
     *
     * @param multiLanguageSupplementItem
     */
    public void setMultiLanguageSupplementItem(MultiLanguageSupplementItem multiLanguageSupplementItem) {
        Session session = null;
        Transaction tx = null;

        // Skipped entirely, with no log, when the factory is null.
        if (this.sessionFactory != null) {

            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Single-row rename by primary key; other columns are left as they are. The
                // executeUpdate count is dropped, so a stale id fails silently.
                Query q = session.createQuery("UPDATE MultiLanguageSupplementItem SET name = :name  WHERE id = :id");
                q.setParameter("name", multiLanguageSupplementItem.getName());
                q.setParameter("id", multiLanguageSupplementItem.getId());
                q.executeUpdate();

                tx.commit();
                session.close();

            } catch (Exception ex) {

                // tx may still be null if opening the session or transaction threw, so it is
                // checked before rollback.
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
     * on recupere les traductions d'une supplementItem
     *
     * @param idSupplementItem
     * @return List<MultiLanguageSupplementItem>
     */
    public List<MultiLanguageSupplementItem> getMultiLanguageTexts(int idSupplementItem) {

        Session session = null;
        Transaction tx = null;
        // The empty starting value gives callers a non-null list when no factory exists or the
        // query throws.
        List<MultiLanguageSupplementItem> multiLanguageTexts = new ArrayList<MultiLanguageSupplementItem>();

        if (this.sessionFactory != null) {

            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Navigates the supplementItem association to its id; e.g. item 9 with 'fr' and
                // 'it' rows returns two objects in unspecified order.
                Query q = session
                        .createQuery("from MultiLanguageSupplementItem M WHERE M.supplementItem.id = :supplement_item_id");

                q.setParameter("supplement_item_id", idSupplementItem);

                // Set before commit, so if only the commit throws, these fetched rows are still
                // returned.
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
     * on recupere un supplementItem d'un produit dans une langue signée
     *
     * @param idSupplementItem
     * @param language
     * @return {@link MultiLanguageSupplementItem}
     */
    public MultiLanguageSupplementItem getTextSupplementItemByLanguage(int idSupplementItem, String language) {

        Session session = null;
        Transaction tx = null;
        MultiLanguageSupplementItem textsProduct = null;

        if (this.sessionFactory != null) {

            try {

                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                Query q = session
                        .createQuery("from MultiLanguageSupplementItem M WHERE M.supplementItem.id = :supplement_item_id and M.language = :language");

                q.setParameter("supplement_item_id", idSupplementItem);
                q.setParameter("language", language);

                List<MultiLanguageSupplementItem> result = q.list();
                // Takes the first of possibly several rows for the same item and language; which
                // one comes first is up to the database, as there is no ORDER BY.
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

        // Callers must handle null, which stands for no match, a null factory or a caught failure.
        return textsProduct;
    }

    /**
     * On enregistre les informations d'un supplementItem dans la base de données
     *
     * @param nameSupplementItem
     * @param idSupplementItem
     * @param language
     */
    public void setMultiLanguageSupplementItem(String nameSupplementItem, int idSupplementItem, String language) {

        Session session = null;
        Transaction tx = null;

        if (this.sessionFactory != null) {

            try {

                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Filters by language and supplementItem id instead of row id: all rows for that
                // pair get the new name, and if none exist nothing is written.
                Query q = session
                        .createQuery(
                                "UPDATE MultiLanguageSupplementItem SET name = :nameSupplementItem  WHERE language = :language and supplementItem.id = :idSupplementItem");

                // Each setParameter name must equal a placeholder in the HQL above; a mismatch
                // makes setParameter throw, so the rename is rolled back and only logged.
                q.setParameter("nameSupplementItem", nameSupplementItem);
                q.setParameter("language", language);
                q.setParameter("idSupplementItem", idSupplementItem);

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
