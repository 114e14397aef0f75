package com.telvozo.pos.forms;

/**
 * Raised when a bean (a panel or a data logic) can not be built or initialised. Unchecked: the
 * screens ask for their beans without handling it (a bean that can not be built is a fault of
 * the program, not of the user).
 */
public class BeanFactoryException extends RuntimeException {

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
