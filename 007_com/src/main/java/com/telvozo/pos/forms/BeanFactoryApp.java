package com.telvozo.pos.forms;

/**
 * A bean that the application builds by class name (AppView.getBean): it is initialised once
 * with the application and then hands out the object that callers use.
 */
public interface BeanFactoryApp {

    void init(AppView app) throws BeanFactoryException;

    Object getBean();
}
