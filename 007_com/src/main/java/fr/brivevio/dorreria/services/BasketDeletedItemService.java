/*
 * Singleton front for BasketDeletedItemDao: the instance is built on the first getInstance call,
 * and every method passes its arguments straight to the DAO for adding, updating, deleting,
 * listing uploaded items and searching between a start and an end date.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.BasketDeletedItem;
import fr.brivevio.dorreria.dao.impl.BasketDeletedItemDao;

import java.util.Date;
import java.util.List;

public class BasketDeletedItemService {
    private static BasketDeletedItemService m_instance;
    private BasketDeletedItemDao mBasketDeletedItemDao;

    public static BasketDeletedItemService getInstance() {
        if (m_instance == null) {
            m_instance = new BasketDeletedItemService();

        }

        return m_instance;
    }

    private BasketDeletedItemService() {
        mBasketDeletedItemDao = new BasketDeletedItemDao();
    }

    public List<BasketDeletedItem> getUploadedItems() {
        return mBasketDeletedItemDao.getUploadedItems();
    }

    public void addDeletedItem(BasketDeletedItem item) {
        mBasketDeletedItemDao.addDeletedItem(item);
    }

    public void updateDeletedItem(BasketDeletedItem item) {
        mBasketDeletedItemDao.updateDeletedItem(item);
    }

    public void deleteItem(BasketDeletedItem item) {
        mBasketDeletedItemDao.deleteItem(item);
    }

    /**
     * Both bounds are passed on unchanged; this method does no check on their order or on null.
     */
    public List<BasketDeletedItem> findDeletedItemsByTimeRange(Date dateStart, Date dateEnd) {
        return mBasketDeletedItemDao.findDeletedItemsByTimeRange(dateStart, dateEnd);
    }
}
