/*
 * Wraps the customer, address and loyalty-card DAOs behind one lazily created shared instance,
 * filling in defaults before customer writes and attaching related collections after reads. Writes
 * go through setInfosDefault, so null flags, counters and the name get fixed values and the
 * discount is rounded before the DAO sees them. The save methods treat a null id after the DAO
 * save as a failure and throw BasicException. updateWithAddress and merge run inside a transaction
 * taken from the customer DAO's current session, rolling back and rethrowing as BasicException on
 * any exception. getAllCustomers and filterByPhoneOrName run one extra address query per returned
 * customer.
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

    /**
     * Single shared instance, created on the first getInstance call; the three DAOs below live as
     * long as it does.
     */
    private static CustomerService m_instance;
    private  AddressInfoDao mAddressInfoDao;
    private  CustomerInfoDao mCustomerInfoDao;
    private  LoyaltyCardInfoDao mLoyaltyCardInfoDao;

    private CustomerService() {
        mAddressInfoDao = new AddressInfoDao();
        mCustomerInfoDao = new CustomerInfoDao();
        mLoyaltyCardInfoDao = new LoyaltyCardInfoDao();
    }

    /**
     * Creates the instance on the first call and returns that same one afterward, so every caller
     * shares the same DAO objects.
     */
    public static CustomerService getInstance() {
        if (m_instance == null) {
            m_instance = new CustomerService();
        }
        return m_instance;
    }

    /**
     * Normalises the customer in place before any write. A null name becomes empty, removed
     * becomes false, visible becomes true, turnover 0.0, order count 0 and the sync flag false.
     * Non-null values are kept as they are.
     */
    private void setInfosDefault(CustomerInfo mCustomerInfo) {

        // A company of -1 is stored as 0 and a null company stays null; equals(-1) compares
        // against a boxed Integer, so only an Integer value of -1 matches.
        if (mCustomerInfo.getCompany() != null && mCustomerInfo.getCompany().equals(-1)) {
            mCustomerInfo.setCompany(0);
        }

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

        // Only a present discount is rounded; a null discount stays null, unlike the defaulted
        // fields around it.
        if (mCustomerInfo.getDiscount() != null) {
            mCustomerInfo.setDiscount(NumericUtils.round(mCustomerInfo.getDiscount()));
        }

        if (mCustomerInfo.getIsSynchro() == null) {
            mCustomerInfo.setIsSynchro(false);
        }
    }

    /**
     * The loyalty-card collection is set to an empty list rather than loaded; getCustomerWithCards
     * is the method that loads cards.
     */
    public CustomerInfo findOne(Integer id) {
        CustomerInfo mCustomerInfo = mCustomerInfoDao.find(id);
        mCustomerInfo.setLoyaltyCardCollection(new ArrayList<>());
        return mCustomerInfo;
    }

    public CustomerInfo findeOneByName(String name) {
        return mCustomerInfoDao.findOneByName(name);
    }

    /**
     * Accepts either a CustomerInfo, whose id is used, or an Integer id; any other type, including
     * null, returns null without a query. The customer is re-read from the DAO and its address
     * list filled by a separate query on its id.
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

    /**
     * A null id after the DAO save is treated as a failed insert. The same object that was passed
     * in is returned, now carrying its id.
     */
    public CustomerInfo save(CustomerInfo customerInfo) throws BasicException {
        setInfosDefault(customerInfo);
        mCustomerInfoDao.save(customerInfo);

        if (customerInfo.getId() == null) {
            throw new BasicException();
        }

        return customerInfo;
    }

    /**
     * The customer is saved first so its new id can be written into the address before the address
     * is saved; a null id after either save throws BasicException.
     */
    public CustomerInfo saveWithAddress(CustomerInfo customerInfo, AddressInfo mAddressInfo) throws BasicException {
        this.save(customerInfo);
        mAddressInfo.setIdCustomer(customerInfo.getId());
        mAddressInfo.onBeforeSave();
        mAddressInfoDao.save(mAddressInfo);

        if (mAddressInfo.getId() == null) {
            throw new BasicException();
        }

        return customerInfo;
    }

    /**
     * Updates the customer and inserts or updates its address in one transaction on the customer
     * DAO's current session. The returned customer is re-read through findWithAddress after the
     * commit, so callers get the stored state with its addresses.
     */
    public CustomerInfo updateWithAddress(CustomerInfo customerInfo, AddressInfo mAddressInfo) throws BasicException {

        // The address's customer reference is cleared; the link is set through setIdCustomer
        // inside the transaction instead.
        if (mAddressInfo != null) {
            mAddressInfo.setCustomer(null);
        }

        try {
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            // Clears the address collection so the customer update carries no addresses; the
            // single address is written separately below.
            customerInfo.setAdresseInfoCollection(null);
            this.setInfosDefault(customerInfo);
            mCustomerInfoDao.udpateCustomer(customerInfo, mCustomerInfoDao.getCurrentSession());

            if (mAddressInfo != null) {
                mAddressInfo.setIdCustomer(customerInfo.getId());
                // A null id or an id of -1 marks a new address, which is inserted after
                // onBeforeSave; any other id is updated in place. For example, id -1 takes the
                // save branch and id 12 takes the update branch.
                if (mAddressInfo.getId() == null || (mAddressInfo.getId() != null && mAddressInfo.getId().equals(-1))) {
                    mAddressInfo.onBeforeSave();
                    mAddressInfoDao.save(mAddressInfo);
                } else {
                    mAddressInfoDao.update(mAddressInfo);
                }
            }
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch (Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
            throw new BasicException();
        }
        return this.findWithAddress(customerInfo);
    }

    /**
     * Returns the customers selected by findAllVisibledAndNotRemoved, each given its addresses and
     * loyalty cards by two extra queries; null entries are skipped and left in the list.
     */
    public List<CustomerInfo> getAllCustomers() {

        List<CustomerInfo> result = mCustomerInfoDao.findAllVisibledAndNotRemoved();

        for (CustomerInfo customer : result) {
            if (customer != null) {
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

    /**
     * Search for customers with phone or name (a leading "0" of the phone is dropped)
     *
     * @param phone : customer phone number
     * @param name  : customer name
     * @return List<CustomerInfo>
     */
    public List<CustomerInfo> filterByPhoneOrName(String phone, String name) {
        // Only a single leading zero is removed: "0612" is sent to the DAO as "612", while "0012"
        // becomes "012".
        if (phone != null && !phone.isEmpty() && phone.startsWith("0")) {
            phone = phone.substring(1);
        }
        List<CustomerInfo> result = mCustomerInfoDao.filterByPhoneOrName(phone, name);

        // A null DAO result is returned as is; otherwise each non-null customer gets its
        // addresses, but its loyalty cards are not loaded here.
        if (result != null) {
            for (CustomerInfo customer : result) {
                if (customer != null) {
                    customer.setAdresseInfoCollection(mAddressInfoDao.findByCustomer(customer.getId()));
                }
            }
        }

        return result;
    }

    /**
     * Applies defaults and merges inside a transaction on the customer DAO's session; any
     * exception rolls back and is rethrown as a BasicException that does not carry the original
     * exception.
     */
    public void merge(CustomerInfo customerInfo) throws BasicException {
        try {
            mCustomerInfoDao.getCurrentSession().getTransaction().begin();
            this.setInfosDefault(customerInfo);
            mCustomerInfoDao.merge(customerInfo);
            mCustomerInfoDao.getCurrentSession().getTransaction().commit();
        } catch (Exception e) {
            mCustomerInfoDao.getCurrentSession().getTransaction().rollback();
            throw new BasicException();
        }

    }

    /**
     * The result is the customer's removed flag as it reads after the DAO call, so it reflects
     * whatever the DAO set on the passed object.
     */
    public boolean remove(CustomerInfo mCustomerInfo) {
        mCustomerInfoDao.remove(mCustomerInfo);

        if (mCustomerInfo.getRemoved()) {
            return true;
        } else {
            return false;
        }
    }

    public void froceRemove(Object o) throws BasicException {
        mCustomerInfoDao.forceRemove(o);
    }

    /**
     * Turnover, order count and last-order date are changed through the DAO by customer id only;
     * no customer object is loaded here.
     */
    public void increaseTurnover(double tunover, int id_customer) {
        System.out.println("++++++++ increase tunover");

        mCustomerInfoDao.increaseTurnover(tunover, id_customer);
    }

    public void decreaseTurnover(double tunover, int id_customer) {
        mCustomerInfoDao.decreaseTurnover(tunover, id_customer);
    }

    public void increaseNBOrders(int id_customer) {
        mCustomerInfoDao.increaseNBOrders(id_customer);
    }

    public void decreaseNBOrders(int id_customer) {
        mCustomerInfoDao.decreaseNBOrders(id_customer);
    }

    public void changeLastOrder(int id_customer, java.util.Date date_last_order) {
        System.out.println("++++++++++++ changeLastOrder : ********************************************");
        mCustomerInfoDao.changeLastOrder(id_customer, date_last_order);
    }

    /**
     * Finds the customer by phone or, when none exists, creates and saves one holding only the
     * phone. The card is then linked to it, its use count set to 0, its initialisation time set to
     * now, and saved. The card is also added to the in-memory collection, which is created if
     * null, so the returned customer includes it without a reload.
     */
    public CustomerInfo saveWithLoyaltyCard(String phone, LoyaltyCardInfo mLoyaltyCardInfo) throws BasicException {
        CustomerInfo mCustomerInfo = mCustomerInfoDao.findOneByPhone(phone);

        if (mCustomerInfo == null) {
            mCustomerInfo = new CustomerInfo();
            mCustomerInfo.setPhone(phone);
            this.save(mCustomerInfo);
        }

        mLoyaltyCardInfo.setCustomer(mCustomerInfo);
        mLoyaltyCardInfo.setNumber_use(0);
        mLoyaltyCardInfo.setInitialized_at(new java.util.Date());
        mLoyaltyCardInfoDao.save(mLoyaltyCardInfo);
        if (mCustomerInfo.getLoyaltyCardCollection() == null) {
            mCustomerInfo.setLoyaltyCardCollection(new ArrayList<>());
        }

        mCustomerInfo.getLoyaltyCardCollection().add(mLoyaltyCardInfo);
        
        return mCustomerInfo;
    }

    /**
     * Returns null when no customer has this phone; otherwise the customer's loyalty cards are
     * loaded into it.
     */
    public CustomerInfo getCustomerWithCards(String phone) {
        CustomerInfo customer = mCustomerInfoDao.findOneByPhone(phone);

        if (customer != null) {
            customer.setLoyaltyCardCollection(mLoyaltyCardInfoDao.findByCustomer(customer.getId()));
        }
        return customer;
    }
    
    public CustomerInfo findOneByPhone(String phone) {
        CustomerInfo customer = mCustomerInfoDao.findOneByPhone(phone);
        return customer;
    }
    public CustomerInfo findOneByPhoneName(String phone, String name) {
        CustomerInfo customer = mCustomerInfoDao.findOneByPhoneName(phone, name);
        return customer;
    }
    public CustomerInfo findOneByPhoneSiret(String siret) {
        CustomerInfo customer = mCustomerInfoDao.findOneByPhoneSiret(siret);
        return customer;
    }
    
    public List<CustomerInfo> fetchNotSynchronizedCostumors() {
          List<CustomerInfo> result = mCustomerInfoDao.fetchNotSynchronizedCostumors();
        return result;
    }

    public void updateNameCustomer(CustomerInfo mCustomerInfo) {
        mCustomerInfoDao.updateNameCustomer(mCustomerInfo);
    }
}
