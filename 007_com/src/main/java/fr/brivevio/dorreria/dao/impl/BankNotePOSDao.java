/*
 * Reads, saves and deletes the bank notes of the till's currencies, using HQL with named
 * parameters.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.BankNotePOS;

import java.util.List;

/**
 * DAO for BankNotePOS; each method runs in its own transaction and does nothing without a session factory.
 */
public class BankNotePOSDao extends DaoConfig<BankNotePOS> {

    @Override
    protected Class<BankNotePOS> classType() {
        return BankNotePOS.class;
    }

    public List<BankNotePOS> getBankNotes(Integer idCurrency) {
        // Filters on the id of each note's currency and sorts by face value, smallest first.
        return findAll("from BankNotePOS b WHERE b.currencyPOS.id = :currency order by b.value", "currency", idCurrency);
    }

    public void saveBankNotePOS(BankNotePOS bankNote) {
        inTransaction(session -> {
            // saveOrUpdate inserts a note that has no id yet and updates one that has an id. The
            // lambda returns null because no result is needed.
            session.saveOrUpdate(bankNote);
            return null;
        }, null);
    }

    public void deleteBankNotePOS(BankNotePOS bankNote) {
        // A bulk HQL delete by id, which skips entity cascades and callbacks.
        execute("delete from BankNotePOS b where b.id = :id", "id", bankNote.getId());
    }
}
