/*
 * Saves, lists and removes CityDeliveryInfo records through CityDeliveryInfoDao, held by a shared
 * instance created on first use. save chooses between update and insert from the id.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.CityDeliveryInfo;
import fr.brivevio.dorreria.dao.impl.CityDeliveryInfoDao;

import java.util.List;

public class CityDeliveryService {

    private static CityDeliveryService m_instance;
    private CityDeliveryInfoDao mCityDeliveryInfoDao;

    private CityDeliveryService() {
        mCityDeliveryInfoDao = new CityDeliveryInfoDao();
    }

    public static CityDeliveryService getInstance() {
        if (m_instance == null) {
            m_instance = new CityDeliveryService();
        }
        return m_instance;
    }

    public void save(CityDeliveryInfo city) {

        // A non-null id is treated as an existing record and goes to change, and a null id is
        // inserted as new.
        if (city.getId() != null) {
            mCityDeliveryInfoDao.change(city);
        } else {
            mCityDeliveryInfoDao.save(city);
        }
    }

    public List<CityDeliveryInfo> getNewCities() {
        // The cities treated as new are those stored with zone 0.
        List<CityDeliveryInfo> cities = mCityDeliveryInfoDao.findByZone(0);
        return cities;
    }

    public List<CityDeliveryInfo> getCities() {
        List<CityDeliveryInfo> cities = mCityDeliveryInfoDao.list();
        return cities;
    }

    public void remove(CityDeliveryInfo city) {
        // The session is cleared before removing, which detaches every object it currently holds
        // so that remove runs against an empty session.
        mCityDeliveryInfoDao.getCurrentSession().clear();
        mCityDeliveryInfoDao.remove(city);
    }

}
