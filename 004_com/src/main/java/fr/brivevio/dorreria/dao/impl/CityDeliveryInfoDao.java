package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.CityDeliveryInfo;

import java.util.List;

/**
 * DAO for CityDeliveryInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class CityDeliveryInfoDao extends DaoConfig<CityDeliveryInfo> {

    @Override
    protected Class<CityDeliveryInfo> classType() {
        return CityDeliveryInfo.class;
    }

    /**
     * The cities of a delivery zone (zone 0: cities not yet in a zone).
     */
    public List<CityDeliveryInfo> findByZone(int idZone) {
        return findAll("from CityDeliveryInfo c WHERE c.idZone = :zone order by c.city", "zone", idZone);
    }

    /**
     * Writes city, zip code and zone of the stored city.
     */
    public void change(CityDeliveryInfo city) {
        execute("update CityDeliveryInfo c set c.city = :city, c.zipCode = :zipCode, c.idZone = :zone where c.id = :id",
                "city", city.getCity(), "zipCode", city.getZipCode(), "zone", city.getIdZone(), "id", city.getId());
    }
}
