package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.CurrencyPOS;

/**
 * DAO for CurrencyPOS; each method runs in its own transaction and does nothing without a session factory.
 */
public class CurrencyPOSDao extends DaoConfig<CurrencyPOS> {

    @Override
    protected Class<CurrencyPOS> classType() {
        return CurrencyPOS.class;
    }

    /**
     * The currency of the till (the first stored), or null.
     */
    public CurrencyPOS getCurrencyPOS() {
        return findFirst("from CurrencyPOS c order by c.id");
    }

    /**
     * Stores the currency: inserted when it has no id, its code, label and symbol written
     * otherwise.
     */
    public void setCurrencyPOS(CurrencyPOS currency) {
        if (currency.getId() == null) {
            inTransaction(session -> session.save(currency), null);
        } else {
            execute("update CurrencyPOS c set c.code = :code, c.label = :label, c.symbol = :symbol where c.id = :id",
                    "code", currency.getCode(), "label", currency.getLabel(), "symbol", currency.getSymbol(), "id", currency.getId());
        }
    }
}
