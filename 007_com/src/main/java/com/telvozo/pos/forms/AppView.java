package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;

import java.util.Properties;

/**
 * What the screens and the data logics get from the running application: its settings and
 * database session, the beans it builds by class name, the logged-in user and the cash session.
 */
public interface AppView {

    AppProperties getProperties();

    Session getSession();

    Object getBean(String beanfactory) throws BeanFactoryException;

    AppUserView getAppUserView();

    String getActiveCashIndex();

    String getInventoryLocation();

    Properties getAccountsSettings(String dept);

    boolean isSysOnline();

    void waitCursorBegin();

    void waitCursorEnd();
}
