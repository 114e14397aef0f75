/*
 * Reads and renames translated supplement names stored in MultiLanguageSupplement rows, each tied
 * to a supplement and a language. The data methods obtain the current Hibernate session from the
 * inherited sessionFactory, begin a transaction, run one HQL statement, commit and close the
 * session. When something throws, the transaction is rolled back if one was begun, the session is
 * closed and the error goes to LogToFile; nothing is rethrown. Only the name is translated here,
 * and the two update methods never add rows.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplement;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * L'implementation de [MultiLanguageSupplementDao]
 *
 */
public class MultiLanguageSupplementDao extends DaoConfig<MultiLanguageSupplement> {

    /**
     * on retourne le type de la classe qui est ici [MultiLanguageSupplement]
     *
     * @return {@link MultiLanguageSupplement}
     */
    @Override
    protected Class<MultiLanguageSupplement> classType() {
        // Entity class handed to the DaoConfig base through the overridden hook.
        return MultiLanguageSupplement.class;
    }

    /**
     * On enregistre les informations d'un supplement dans la base de données
     *
     * @param multiLanguageSupplement
     */
    public void setMultiLanguageSupplement(MultiLanguageSupplement multiLanguageSupplement) {
        Session session = null;
        Transaction tx = null;

        // No factory means no update and no log entry.
        if (this.sessionFactory != null) {

            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Renames one translation row by its id; only name changes. An id with no row
                // updates zero rows, which goes unnoticed since the count is not read.
                Query q = session.createQuery("UPDATE MultiLanguageSupplement SET name = :name  WHERE id = :id");
                q.setParameter("name", multiLanguageSupplement.getName());
                q.setParameter("id", multiLanguageSupplement.getId());
                q.executeUpdate();

                tx.commit();
                session.close();

            } catch (Exception ex) {

                // Rollback only runs if beginTransaction succeeded; otherwise tx is still null.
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
     * on recupere les traductions d'un supplement
     *
     * @param idSupplement
     * @return List<MultiLanguageSupplement>
     */
    public List<MultiLanguageSupplement> getMultiLanguageTexts(int idSupplement) {

        Session session = null;
        Transaction tx = null;
        // Returned untouched, hence empty, when the factory is null or the query fails before
        // results are assigned.
        List<MultiLanguageSupplement> multiLanguageTexts = new ArrayList<MultiLanguageSupplement>();

        if (this.sessionFactory != null) {

            try {
                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Filters on the supplement association's id; e.g. supplement 12 translated into
                // three languages gives a list of three.
                Query q = session.createQuery("from MultiLanguageSupplement M WHERE M.supplement.id = :supplement_id");

                q.setParameter("supplement_id", idSupplement);

                // Assigned before the commit, so a commit failure still returns the fetched rows.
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
     * on recupere un supplement d'un produit dans une langue signée
     *
     * @param idSupplement
     * @param language
     * @return {@link MultiLanguageSupplement}
     */
    public MultiLanguageSupplement getTextSupplementByLanguage(int idSupplement, String language) {

        Session session = null;
        Transaction tx = null;
        MultiLanguageSupplement textsProduct = null;

        if (this.sessionFactory != null) {

            try {

                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                Query q = session
                        .createQuery("from MultiLanguageSupplement M WHERE M.supplement.id = :supplement_id and M.language = :language");

                q.setParameter("supplement_id", idSupplement);
                q.setParameter("language", language);

                List<MultiLanguageSupplement> result = q.list();
                // First row only, in database order; an empty result keeps null.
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

        // null signals no translation, a missing factory or a caught error alike.
        return textsProduct;
    }

    /**
     * On enregistre les informations d'un supplement dans la base de données
     *
     * @param nameSupplement
     * @param idSupplement
     * @param language
     */
    public void setMultiLanguageSupplement(String nameSupplement, int idSupplement, String language) {

        Session session = null;
        Transaction tx = null;

        if (this.sessionFactory != null) {

            try {

                session = this.sessionFactory.getCurrentSession();
                tx = session.beginTransaction();

                // Matches on language plus supplement id, so duplicates for the same pair are all
                // renamed together; a language not yet present for the supplement stays absent,
                // since this is an update, not an insert.
                Query q = session
                        .createQuery("UPDATE MultiLanguageSupplement SET name = :nameSupplement  WHERE language = :language and supplement.id = :idSupplement");

                // Placeholder names nameSupplement, language and idSupplement must match those in
                // the HQL string, or setParameter throws and the update is only logged as failed.
                q.setParameter("nameSupplement", nameSupplement);
                q.setParameter("language", language);
                q.setParameter("idSupplement", idSupplement);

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
