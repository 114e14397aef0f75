/*
 * Exposes LocalScreenDao through one lazily created shared instance and adds little beyond
 * delegation. Screens can be found by global id or by number, or listed. addScreen(String, int)
 * builds a screen from a name and number, stores it and returns it.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.LocalScreen;
import fr.brivevio.dorreria.dao.impl.LocalScreenDao;

import java.util.List;

public class LocalScreenService {

    private static LocalScreenService m_instance;
    private LocalScreenDao mLocalScreenDao;

    private LocalScreenService() {
        mLocalScreenDao = new LocalScreenDao();
    }

    public static LocalScreenService getInstance() {
        if (m_instance == null) {
            m_instance = new LocalScreenService();
        }
        return m_instance;
    }


    public LocalScreen getScreenByIdGlobal(int id_global) {
        return mLocalScreenDao.getScreenByIdGlocal(id_global);
    }

    public List<LocalScreen> getScreens() {
        return mLocalScreenDao.getScreens();
    }

    public void addScreen(LocalScreen mLocalScreens) {
        mLocalScreenDao.addLocalScreen(mLocalScreens);
    }

    public void deleteScreen(LocalScreen mScreen) {
        mLocalScreenDao.deleteScreen(mScreen);
    }

    public void updateScreen(LocalScreen mScreen) {
        mLocalScreenDao.updateScreen(mScreen);
    }

    /**
     * The returned screen is the same object passed to addLocalScreen.
     */
    public LocalScreen addScreen(String name, int number) {
        LocalScreen localScreen = new LocalScreen();
        localScreen.setNumber(number);
        localScreen.setName(name);
        this.addScreen(localScreen);
        return localScreen;
    }

    public LocalScreen findByNumber(int number) {
        return mLocalScreenDao.findByNumber(number);
    }

    public List<LocalScreen> getAllScreens() {
        return mLocalScreenDao.list();
    }

    /**
     * Acts by screen number rather than on an object, passing the deleted flag to the DAO's
     * deleteScreen(boolean, int) overload.
     */
    public void setDelete(boolean deleted, int number) {
        mLocalScreenDao.deleteScreen(deleted, number);
    }

    /**
     * Sets the name and deleted flag by screen number without loading the screen first.
     */
    public void updateScreen(String name, boolean deleted, int number) {
        mLocalScreenDao.updateScreen(name, deleted, number);
    }

}
