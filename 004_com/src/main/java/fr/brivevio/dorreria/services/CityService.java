/*
 * Saves a CityInfo together with its ZipCodeInfo list in one Hibernate transaction, and lists
 * cities and zip codes. findByName searches zip codes and maps each match to its city, so cities
 * are reached through their zip codes.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.CityInfo;
import fr.brivevio.dorreria.dao.entities.ZipCodeInfo;
import fr.brivevio.dorreria.dao.impl.CityInfoDao;
import fr.brivevio.dorreria.dao.impl.ZipCodeDao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class CityService {
    
    private static CityService m_instance;
    
    private CityInfoDao mCityInfoDao;
    private ZipCodeDao mZipCodeDao;
    
    private CityService() {
       mCityInfoDao = new CityInfoDao();
       mZipCodeDao = new ZipCodeDao();
    }
    
    public static CityService getInstance() {
        if(m_instance == null) {
            m_instance = new CityService();
        }
        return m_instance;
    }
    
    public CityInfo save(CityInfo mCityInfo, List<ZipCodeInfo> listZipCode) {
        
        // Without a session factory, nothing is written and the unsaved city is returned.
        if(mCityInfoDao.getSessionFactory() != null) {
            Session session = mCityInfoDao.getSessionFactory().getCurrentSession();
            // The city is saved first so that each zip code can point to it, and the city and its
            // zip codes are committed together.
            Transaction tx = session.beginTransaction();
            session.save(mCityInfo);
            // listZipCode must not be null. An empty list saves only the city.
            for(ZipCodeInfo zipCodeInfo : listZipCode) {
                zipCodeInfo.setCity(mCityInfo);
                session.save(zipCodeInfo);
            }
            tx.commit();
        }
        
        return mCityInfo;
    }
    
    public List<ZipCodeInfo> getZipCode() {
        return mZipCodeDao.list();
    }
    
    public List<CityInfo> getCities() {
        return mCityInfoDao.list();
    }
    
    public List<CityInfo> findByName(String zipCode) {
        List<ZipCodeInfo> zipCodes = mZipCodeDao.findByName(zipCode);
        List<CityInfo> cities = new ArrayList<CityInfo>();
        // A null result, null entries and zip codes without a city are skipped. Duplicates are
        // kept, so two zip codes of one city add that city twice.
        if(zipCodes != null) {
            for(ZipCodeInfo zipCodeInfo: zipCodes) {
                if(zipCodeInfo != null && zipCodeInfo.getCity() != null) {
                    cities.add(zipCodeInfo.getCity());
                }
            }
        }
        return cities;
    }
}
