/*
 * Manages customers, their addresses and their loyalty cards through three DAOs held by a shared
 * instance created on first use. Customer writes first pass through setInfosDefault, which fills
 * null fields and normalizes company and discount, and then go to the DAO save or merge. Plain
 * saves report failure as a null id after the save. Merges, address updates and counter changes
 * run in a transaction on the customer DAO's current session and roll back on error. Several read
 * methods attach address or loyalty-card lists, loaded separately by customer id, to the returned
 * customers.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import fr.brivevio.dorreria.dao.impl.AddressInfoDao;
import fr.brivevio.dorreria.dao.impl.CustomerInfoDao;
import fr.brivevio.dorreria.dao.impl.LoyaltyCardInfoDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerService {

    private static CustomerService m_instance;

    private AddressInfoDao mAddressInfoDao;
    private CustomerInfoDao mCustomerInfoDao;
    private LoyaltyCardInfoDao mLoyaltyCardInfoDao;

    private CustomerService() {
        mAddressInfoDao = new AddressInfoDao();
        mCustomerInfoDao = new CustomerInfoDao();
        mLoyaltyCardInfoDao = new LoyaltyCardInfoDao();
    }

    public static CustomerService getInstance() {
        if (m_instance == null) {
            m_instance = new CustomerService();
        }
        return m_instance;
    }

    /**
     * After this call, name, removed, visible, turnover and nb_orders are not null. For example, a
     * customer with only a phone gets name "", removed false, visible true, turnover 0.0 and
     * nb_orders 0.
     */
    private void setInfosDefault(CustomerInfo mCustomerInfo) {
        
        // A company value of -1 is rewritten as 0, and any other value, including null, is kept.
        if(mCustomerInfo.getCompany() != null && mCustomerInfo.getCompany().equals(-1))
            mCustomerInfo.setCompany(0);
        
        if (mCustomerInfo.getName() == null) {
            mCustomerInfo.setName("");
        }

        if (mCustomerInfo.getRemoved() == null) {
            mCustomerInfo.setRemoved(false);
        }

        if (mCustomerInfo.getVisible() == null) {
            mCustomerInfo.setVisible(true);
        }

        if (mCustomerInfo.getTurnover() == null) {
            mCustomerInfo.setTurnover(0.0);
        }

        if (mCustomerInfo.getNb_orders() == null) {
            mCustomerInfo.setNb_orders(0);
        }

        // A discount, when present, is rounded with NumericUtils.round, and a null discount stays
        // null.
        if (mCustomerInfo.getDiscount() != null) {
            mCustomerInfo.setDiscount(NumericUtils.round(mCustomerInfo.getDiscount()));
        }
    }

    public CustomerInfo findOne(Integer id) {
        CustomerInfo mCustomerInfo = mCustomerInfoDao.find(id);
        // The id must exist, because the result is used without a null check. Any loaded loyalty
        // cards are replaced with an empty list.
        mCustomerInfo.setLoyaltyCardCollection(new ArrayList<LoyaltyCardInfo>());
        return mCustomerInfo;
    }

    public CustomerInfo findeOneByName(String name) {
        return mCustomerInfoDao.findOneByName(name);
    }

    /**
     * Takes either a CustomerInfo, whose id is used, or an Integer id. Any other type, and null,
     * returns null.
     */
    public CustomerInfo findWithAddress(Object object) {
        
        Integer id = null;
        if (object instanceof CustomerInfo) {
            id = ((CustomerInfo) object).getId();
        } else if (object instanceof Integer) {
            id = (Integer) object;
        } else {
            return null;
        }
        CustomerInfo item = mCustomerInfoDao.find(id);
        if (item != null) {
            item.setAdresseInfoCollection(mAddressInfoDao.findByCustomer(item.getId()));
        }
        return item;
    }

    public CustomerInfo save(CustomerInfo customerInfo) throws BasicException {
        
        setInfosDefault(customerInfo);
        
        mCustomerInfoDao.save(customerInfo);
        
        // An id still null after save is treated as a failed insert.
        if (customerInfo.getId() == null) {
            throw new BasicException();
        }
        
        return customerInfo;
    }

    public CustomerInfo saveWithAddress(CustomerInfo customerInfo, AddressInfo mAddressInfo) throws BasicException {
        
        // The customer is saved first so its new id can go on the address. No transaction is
        // opened here around the two saves, so a failed address save leaves the customer saved.
        save(customerInfo);

        mAddressInfo.setIdCustomer(customerInfo.getId());
        mAddressInfo.onBeforeSave();
        mAddressInfoDao.save(mAddressInfo);

        if (mAddressInfo.getId() == null) {
            throw new BasicException();
        }
                
        return customerInfo;
    }

    public CustomerInfo updateWithAddress(CustomerInfo customerInfo, AddressInfo mAddressInfo) throws BasicException {
        
        if (mAddressInfo != null) {
            // The address's customer reference is cleared, and the link is carried by
            // setIdCustomer below instead.
            mAddressInfo.setCustomer(null);
        }

        try {
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            
            // The address list is nulled before merge, so merge gets only the customer fields, and
            // the address is written separately below.
            customerInfo.setAdresseInfoCollection(null);
            setInfosDefault(customerInfo);
            mCustomerInfoDao.merge(customerInfo);
                   
            if (mAddressInfo != null) {
                mAddressInfo.setIdCustomer(customerInfo.getId());
                // A null id or -1 marks a new address to insert, and any other id updates the
                // stored address.
                if (mAddressInfo.getId() == null || (mAddressInfo.getId() != null && mAddressInfo.getId().equals(-1))) {
                    mAddressInfo.onBeforeSave();
                    mAddressInfoDao.save(mAddressInfo);
                } else {
                    mAddressInfoDao.update(mAddressInfo);
                }
            }
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch(Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
            throw new BasicException();
        }
        
        
        // The customer is reloaded with its addresses from the store rather than returning the
        // merged argument, and this happens after the commit.
        return findWithAddress(customerInfo);
    }

    public List<CustomerInfo> getAllCustomers() {
        List<CustomerInfo> result = mCustomerInfoDao.findAllVisibledAndNotRemoved();

        // Each customer costs two extra queries, one for addresses and one for loyalty cards.
        for(CustomerInfo customer: result) {
            if(customer != null) {
                customer.setAdresseInfoCollection(mAddressInfoDao.findByCustomer(customer.getId()));
                customer.setLoyaltyCardCollection(mLoyaltyCardInfoDao.findByCustomer(customer.getId()));
            }
        }

        return result;
    }

    public List<CustomerInfo> getCustomersAsCompanies() {
        return mCustomerInfoDao.getCustomersAsType("company");
    }

    public List<CustomerInfo> getCustomers() {
        return mCustomerInfoDao.getCustomers();
    }

    public List<CustomerInfo> filterByPhoneOrName(String phone, String name) {
        // A leading 0 is removed before filtering, so "0123" is searched as "123". Null and empty
        // phones pass through unchanged.
        if (phone != null && !phone.isEmpty() && phone.startsWith("0")) {
            phone = phone.substring(1);
        }
        List<CustomerInfo> result = mCustomerInfoDao.filterByPhoneOrName(phone, name);
        if (result != null) {
            for (CustomerInfo customer: result) {
                if (customer != null) {
                    customer.setAdresseInfoCollection(mAddressInfoDao.findByCustomer(customer.getId()));
                }
            }
        }
        return result;
    }

    public void merge(CustomerInfo customerInfo) throws BasicException {
        try {
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            
            setInfosDefault(customerInfo);
            mCustomerInfoDao.merge(customerInfo);
            
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch(Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
            throw new BasicException();
            
        }
    }

    public boolean remove(CustomerInfo mCustomerInfo) {
        mCustomerInfoDao.remove(mCustomerInfo);
        
        // The result is read from the removed flag on the passed object after the DAO call, not
        // from a reload.
        if(mCustomerInfo.getRemoved()) {
            return true;
        }
        
        return false;
    }

    public void froceRemove(Object o) throws BasicException {
        mCustomerInfoDao.forceRemove(o);
    }

    /**
     * Each turnover or order-count change, and the last-order date below, runs in its own
     * transaction. Errors roll back and are swallowed, so the caller gets no sign that the change
     * failed.
     */
    public void increaseTurnover(double tunover, int id_customer) {
        
        System.out.println("++++++++ increase tunover");

        try {
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            
            mCustomerInfoDao.increaseTurnover(tunover, id_customer);
            
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch(Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
        }
                
    }

    public void decreaseTurnover(double tunover, int id_customer) {

        try {
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            
            mCustomerInfoDao.decreaseTurnover(tunover, id_customer);
            
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch(Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
        }
    }

    public void increaseNBOrders(int id_customer) {
        try {
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            
            mCustomerInfoDao.increaseNBOrders(id_customer);
            
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch(Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
        }
    }

    public void decreaseNBOrders(int id_customer) {
        try {
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            
            mCustomerInfoDao.decreaseNBOrders(id_customer);
            
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch(Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
        }
    }

    public void changeLastOrder(int id_customer, Date date_last_order) {
        try {
            
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            
            mCustomerInfoDao.changeLastOrder(id_customer, date_last_order);
            
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch(Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
        }
    }

    public CustomerInfo saveWithLoyaltyCard(String phone, LoyaltyCardInfo mLoyaltyCardInfo) throws BasicException {

        // Reuses the customer with this phone, or else creates and saves one holding only the
        // phone, which setInfosDefault completes.
        CustomerInfo mCustomerInfo = mCustomerInfoDao.findOneByPhone(phone);

        if (mCustomerInfo == null) {
            mCustomerInfo = new CustomerInfo();
            mCustomerInfo.setPhone(phone);
            save(mCustomerInfo);
        } 
        
        mLoyaltyCardInfo.setCustomer(mCustomerInfo);
        // The new card starts at zero uses, with its initialization time set to now, and belongs
        // to the found or newly created customer.
        mLoyaltyCardInfo.setNumber_use(0);
        mLoyaltyCardInfo.setInitialized_at(new Date());
        mLoyaltyCardInfoDao.save(mLoyaltyCardInfo);
        
        // The card is also added to the in-memory collection, so the returned customer lists it
        // without a reload.
        if (mCustomerInfo.getLoyaltyCardCollection() == null) {
            mCustomerInfo.setLoyaltyCardCollection(new ArrayList<LoyaltyCardInfo>());
        }
        
        mCustomerInfo.getLoyaltyCardCollection().add(mLoyaltyCardInfo);

        return mCustomerInfo;
    }

    public CustomerInfo getCustomerWithCards(String phone) {

        CustomerInfo customer = mCustomerInfoDao.findOneByPhone(phone);

        if (customer != null) {
            // Cards are loaded only when a customer exists, and a null lookup is returned as is.
            customer.setLoyaltyCardCollection(mLoyaltyCardInfoDao.findByCustomer(customer.getId()));
        }
        
        return customer;
    }

    public CustomerInfo findOneByPhone(String phone) {
        
        CustomerInfo customer = mCustomerInfoDao.findOneByPhone(phone);
        
        return customer;
    }

}
