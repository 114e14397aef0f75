package com.telvozo.pos.forms;

/**
 * Raised when a bean (a panel or a data logic) can not be built or initialised.
 */
public class BeanFactoryException extends Exception {

    private static final long serialVersionUID = 2741904120947215823L;

    public BeanFactoryException() {
        super();
    }

    public BeanFactoryException(String msg) {
        super(msg);
    }

    public BeanFactoryException(Exception ex) {
        super(ex);
    }

    public BeanFactoryException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
