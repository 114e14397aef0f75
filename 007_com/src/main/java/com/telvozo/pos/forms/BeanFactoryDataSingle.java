package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;

/**
 * A data logic bean: one instance per application, initialised with the database session.
 */
public abstract class BeanFactoryDataSingle implements BeanFactoryApp {

    public abstract void init(Session s);

    @Override
    public void init(AppView app) throws BeanFactoryException {
        init(app.getSession());
    }

    @Override
    public Object getBean() {
        return this;
    }
}
