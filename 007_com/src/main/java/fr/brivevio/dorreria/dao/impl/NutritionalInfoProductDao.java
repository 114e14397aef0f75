package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.NutritionalInfoProduct;

import java.util.List;

/**
 * DAO for NutritionalInfoProduct; each method runs in its own transaction and does nothing without a session factory.
 */
public class NutritionalInfoProductDao extends DaoConfig<NutritionalInfoProduct> {

    @Override
    protected Class<NutritionalInfoProduct> classType() {
        return NutritionalInfoProduct.class;
    }

    public void addNutritionalInfo(NutritionalInfoProduct info) {
        saveInTransaction(info);
    }

    /**
     * Writes the values of info on the stored row idProductNutri.
     */
    public void updateNutritionalInfo(NutritionalInfoProduct info, int idProductNutri) {
        info.setId(idProductNutri);
        inTransaction(session -> session.merge(info), null);
    }

    public void deleteNutritionalInfo(NutritionalInfoProduct info) {
        execute("delete from NutritionalInfoProduct n where n.id = :id", "id", info.getId());
    }

    public List<NutritionalInfoProduct> getAllNutritionalInfos() {
        return findAll("from NutritionalInfoProduct n");
    }

    /**
     * The nutritional values of the product, or null.
     */
    public NutritionalInfoProduct getNutriValuesByProduct(Integer idProduct) {
        return findFirst("from NutritionalInfoProduct n WHERE n.product.id = :product_id", "product_id", idProduct);
    }
}
