package fr.brivevio.kitchen.services;

import fr.brivevio.kitchen.dao.entities.Screen;
import fr.brivevio.kitchen.dao.impl.ScreenDao;

import java.util.List;

/**
 * Kitchen screens of the first generation and the states of the orders shown on them.
 */
public class ScreenService {

    private static ScreenService m_instance;

    private final ScreenDao mScreenDao;

    private ScreenService() {
        mScreenDao = new ScreenDao();
    }

    public static ScreenService getInstance() {
        if (m_instance == null) {
            m_instance = new ScreenService();
        }
        return m_instance;
    }

    /**
     * The screens not deleted.
     */
    public List<Screen> getScreens() {
        return mScreenDao.getScreens();
    }

    /**
     * Forgets the states of every item on the screens.
     */
    public void deleteOldScreenItem() {
        mScreenDao.deleteOldScreenItem();
    }

    /**
     * Forgets the states of every option on the screens.
     */
    public void deleteOldScreenSupplement() {
        mScreenDao.deleteOldScreenSupplement();
    }

    /**
     * Forgets the states of every order line on the screens.
     */
    public void deleteOldScreenLine() {
        mScreenDao.deleteOldScreenLine();
    }
}
