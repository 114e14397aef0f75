package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;
import com.telvozo.pos.printer.DeviceTicket;

import java.util.Properties;

/**
 * What the screens and the data logics get from the running application: its settings and
 * database session, the beans it builds by class name, the logged-in user, the cash session and
 * the devices.
 */
public interface AppView {

    AppProperties getProperties();

    Session getSession();

    Object getBean(String beanfactory) throws BeanFactoryException;

    AppUserView getAppUserView();

    String getActiveCashIndex();

    String getInventoryLocation();

    Properties getAccountsSettings(String dept);

    DeviceTicket getDeviceTicket();

    /** After the first download of the menu: the first screen of the register's mode. */
    void showFirstViewAfterDownloadDBItems();

    boolean isSysOnline();

    void waitCursorBegin();

    void waitCursorEnd();
}
