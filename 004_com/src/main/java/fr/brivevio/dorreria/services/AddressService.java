/*
 * Wraps one AddressInfoDao behind a shared instance created on first use and passes address reads
 * and writes to it. add and saveAddress call onBeforeSave on the entity before saving it. add
 * treats a missing id after the save as a failure, while saveAddress first looks for a stored
 * match and saves only when the result has no id.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;

import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.impl.AddressInfoDao;

import java.util.List;

public class AddressService {

    private static AddressService m_instance;

    private AddressInfoDao mAddressInfoDao;

    private AddressService() {
        mAddressInfoDao = new AddressInfoDao();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AddressService getInstance() {
        if (m_instance == null) {
            m_instance = new AddressService();
        }
        return m_instance;
    }

    public AddressInfo findOne(Integer id) {
        return mAddressInfoDao.find(id);
    }

    public AddressInfo add(AddressInfo mAddressInfo) throws BasicException {
        mAddressInfo.onBeforeSave();
        mAddressInfoDao.save(mAddressInfo);
        // An id still null after save is taken as a failed insert and reported as a
        // BasicException.
        if (mAddressInfo.getId() == null) {
            throw new BasicException();
        }
        return mAddressInfo;
    }

    public void update(AddressInfo mAddressInfo) {
        mAddressInfoDao.update(mAddressInfo);
    }

    public List<AddressInfo> getAddressesByCustomerId(Integer id) {
        List<AddressInfo> result = mAddressInfoDao.findByCustomer(id);
        return result;
    }

    /**
     * The stored address of the customer equal to mAddressInfo: its id is set on mAddressInfo
     * when one is found.
     */
    public AddressInfo findAddress(AddressInfo mAddressInfo, Integer idCustomer) {
        return mAddressInfoDao.findAddress(mAddressInfo, idCustomer);
    }

    public AddressInfo saveAddress(AddressInfo mAddressInfo) {

        // The lookup result replaces the argument, and saving happens only when it has no id, so
        // an address already stored is returned as found and is not saved again.
        mAddressInfo = mAddressInfoDao.findAddress(mAddressInfo);
        if (mAddressInfo.getId() == null) {
            mAddressInfo.onBeforeSave();
            mAddressInfoDao.save(mAddressInfo);
        }
        return mAddressInfo;
    }

}
