/*
 * Reads and updates translated promotion texts (a name, a promotional text and a description) kept
 * in MultiLanguagePromotion rows that each belong to one promotion and one language. The data
 * methods share one pattern: current Hibernate session from the inherited sessionFactory, a
 * transaction, one HQL statement, commit, then close. A failure triggers a rollback when a
 * transaction exists, closes the session and is logged through LogToFile rather than thrown.
 * Lookups go by promotion id, optionally with a language, and the updates only modify rows that
 * already exist.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MultiLanguagePromotion;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * l'implementation de [MultiLanguagePromotionDao] s'occupant de preparer des
 * requetes à envoyer dans la base de données pour recuperer les
 * informations et promotions dans une langue signée
 *
 */
public class MultiLanguagePromotionDao extends DaoConfig<MultiLanguagePromotion> {
    /**
     * on retourne le type de la classe qui est ici [MultiLanguagePromotion]
     *
     * @return MultiLanguagePromotion.class
     */
    @Override
    protected Class<MultiLanguagePromotion> classType() {
        // Supplies the entity class to DaoConfig; it matches the entity named in every query here.
        return MultiLanguagePromotion.class;
    }

    /**
     * On enregistre les informations d'une promotion dans la base de données
     *
     * @param multiLanguagePromotion
     */
    public void setMultiLanguagePromotion(MultiLanguagePromotion multiLanguagePromotion) {
        Session session = null;
        Transaction tx = null;

        // A null factory makes this a silent no-op.
        if (this.sessionFactory != null) {

            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Updates the single row selected by its primary key, taking name, text_promo and
                // description from the passed object; these are entity property names. Zero
                // matching rows goes undetected because the executeUpdate count is discarded.
                Query q = session
                        .createQuery("UPDATE MultiLanguagePromotion SET name = :name , text_promo = :text_promo, description = :description WHERE id = :id");
                q.setParameter("name", multiLanguagePromotion.getName());
                q.setParameter("text_promo", multiLanguagePromotion.getText_promo());
                q.setParameter("description", multiLanguagePromotion.getDescription());
                q.setParameter("id", multiLanguagePromotion.getId());
                q.executeUpdate();

                tx.commit();
                session.close();

            } catch (Exception ex) {

                // Guards the case where the session or transaction could not be opened, leaving tx
                // null.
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
     * on recupere les traductions d'une promotion
     *
     * @param idPromotion
     * @return List<MultiLanguagePromotion>
     */
    public List<MultiLanguagePromotion> getMultiLanguageTexts(int idPromotion) {

        Session session = null;
        Transaction tx = null;
        // Empty by default: a missing factory or a query exception yields this empty list instead
        // of null.
        List<MultiLanguagePromotion> multiLanguageTexts = new ArrayList<MultiLanguagePromotion>();

        if (this.sessionFactory != null) {

            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Every translation of the promotion, navigated through the promotion association;
                // a promotion with three languages returns three rows, in no guaranteed order.
                Query q = session.createQuery("from MultiLanguagePromotion M WHERE M.promotion.id = :promotion_id");

                q.setParameter("promotion_id", idPromotion);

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
     * on recupere la promotion d'un produit dans une langue signée
     *
     * @param idPromotion
     * @param language
     * @return MultiLanguagePromotion
     */
    public MultiLanguagePromotion getTextPromotionByLanguage(int idPromotion, String language) {

        Session session = null;
        Transaction tx = null;
        MultiLanguagePromotion textsProduct = null;

        if (this.sessionFactory != null) {

            try {

                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                Query q = session
                        .createQuery("from MultiLanguagePromotion M WHERE M.promotion.id = :promotion_id and M.language = :language");

                q.setParameter("promotion_id", idPromotion);
                q.setParameter("language", language);

                List<MultiLanguagePromotion> result = q.list();
                // Only the first row is kept; with two rows for the same promotion and language,
                // which one wins depends on the database, since the query has no ORDER BY.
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

        // Returns null for no match, a null factory or a caught exception, with no way for the
        // caller to tell them apart.
        return textsProduct;
    }

    /**
     * On enregistre les informations d'une promotion dans la base de données
     *
     * @param name_promotion
     * @param description
     * @param text_promo
     * @param idPromotion
     * @param language
     */
    public void setMultiLanguagePromotion(String name_promotion, String description, String text_promo,
            int idPromotion, String language) {

        Session session = null;
        Transaction tx = null;

        if (this.sessionFactory != null) {

            try {

                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Selects by language and promotion id, not by row id, so all rows sharing that
                // pair receive the same three values; e.g. idPromotion 4 with language 'en' and no
                // existing row updates nothing and inserts nothing.
                Query q = session
                        .createQuery("UPDATE MultiLanguagePromotion SET name = :name_promotion , text_promo = :text_promo, description = :description WHERE language = :language and promotion.id = :idPromotion");

                // Parameter names must match the HQL placeholders exactly: name_promotion feeds
                // name, and idPromotion feeds the promotion.id filter.
                q.setParameter("name_promotion", name_promotion);
                q.setParameter("text_promo", text_promo);
                q.setParameter("description", description);
                q.setParameter("language", language);
                q.setParameter("idPromotion", idPromotion);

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
