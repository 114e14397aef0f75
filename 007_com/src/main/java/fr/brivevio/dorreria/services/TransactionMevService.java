/*
 * Finds and stores transaction records, looked up by a transaction type and a local id, together
 * with their lines, using two DAOs held by a single lazily created shared instance. findWithLines
 * loads the record and then attaches its lines, looked up by the record's id. The string-argument
 * saveLines builds a line from product details and saves it under the "ADDI" record for that local
 * id.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.TransactionLinesDeleted;
import fr.brivevio.dorreria.dao.entities.TransactionMev;
import fr.brivevio.dorreria.dao.impl.TransactionLinesDao;
import fr.brivevio.dorreria.dao.impl.TransactionMEVDao;

public class TransactionMevService {

    private static TransactionMevService m_instance;

    private TransactionLinesDao mTransactionLinesDao = new TransactionLinesDao();
    private TransactionMEVDao mTransactionMEVDao = new TransactionMEVDao();

    private TransactionMevService() {

    }

    /**
     * The instance is created on the first call, and later calls return that same object, so both
     * DAOs are shared by every caller.
     */
    public static TransactionMevService getInstance() {
        if (m_instance == null) {
            m_instance = new TransactionMevService();
        }
        return m_instance;
    }

    public TransactionMev findOne(String type_transaction, String local_id) {
        TransactionMev mTransactionMev = mTransactionMEVDao.findOne(type_transaction, local_id);
        return mTransactionMev;
    }

    public TransactionMev findWithLines(String type_transaction, String local_id) {
        TransactionMev mTransactionMev = mTransactionMEVDao.findOne(type_transaction, local_id);
        // When no record matches, no line lookup runs and the caller gets null.
        if (mTransactionMev != null) {
            mTransactionMev.setLines(mTransactionLinesDao.findLines(mTransactionMev.getId()));
        }
        return mTransactionMev;
    }

    public TransactionMev save(TransactionMev mTransactionMev) {
        mTransactionMEVDao.save(mTransactionMev);
        return mTransactionMev;
    }

    public TransactionMev saveLines(TransactionMev mTransactionMev, TransactionLinesDeleted line) {
        // The parent link is set before saving so the stored line points at this record.
        line.setmTransactionMev(mTransactionMev);
        mTransactionLinesDao.save(line);
        return mTransactionMev;
    }

    public void saveLines(String local_id, String name_product, int product_id, double quantity,
                          double price, double discount, String label_discount,
                          String size_product) {
        // When no "ADDI" record has this local id, nothing is saved and no error is raised.
        TransactionMev mTransactionMev = findOne("ADDI", local_id);
        if (null != mTransactionMev) {
            // For example, "Shirt" with size "M" becomes "Shirt - M", and a null size leaves the
            // name unchanged.
            name_product = size_product != null ? name_product + " - " + size_product : name_product;
            TransactionLinesDeleted line = new TransactionLinesDeleted();
            line.setProduct_name(name_product);
            line.setProduct_id(product_id);
            line.setQuantity(quantity);
            line.setPrice(price);
            line.setDiscount(discount);
            line.setLabel_discount(label_discount);
            saveLines(mTransactionMev, line);
        }
    }

}
