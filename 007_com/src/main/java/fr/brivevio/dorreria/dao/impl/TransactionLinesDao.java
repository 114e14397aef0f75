/*
 * Data access for TransactionLinesDeleted rows: classType() gives the generic DaoConfig base its
 * entity class, and findLines queries through the inherited s.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.TransactionLinesDeleted;

import java.util.List;

import org.hibernate.Query;

public class TransactionLinesDao extends DaoConfig<TransactionLinesDeleted> {

    @Override
    protected Class<TransactionLinesDeleted> classType() {
        return TransactionLinesDeleted.class;
    }

    public List<TransactionLinesDeleted> findLines(Integer id) {
        // The query follows each line's mTransactionMev association to select every line of one
        // parent transaction; a null id matches no rows.
        Query q = s.createQuery("from TransactionLinesDeleted t WHERE t.mTransactionMev.id = :mTransactionMev");
        q.setParameter("mTransactionMev", id);

        return q.getResultList();
    }
}
