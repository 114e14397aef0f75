package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.PromoCode;

/**
 * DAO for PromoCode; each method runs in its own transaction and does nothing without a session factory.
 */
public class PromoCodeDao extends DaoConfig<PromoCode> {

    @Override
    protected Class<PromoCode> classType() {
        return PromoCode.class;
    }

    /**
     * The promo code of that id on the server, or null.
     */
    public PromoCode findByIdSource(int id_source) {
        return findFirst("from PromoCode p WHERE p.id_source = :id_source", "id_source", id_source);
    }

    /**
     * The promo code with this text (case as typed), or null.
     */
    public PromoCode getPromoCode(String promo_code) {
        return findFirst("from PromoCode p WHERE p.promo_code = :promo_code", "promo_code", promo_code);
    }
}
