/*
 * Checked exception that also keeps its message in a private field.
 */
package com.telvozo.pos.util;

public class ExceptionMev extends Exception {
    
    private String message;
     
    public ExceptionMev(String message) {
        super(message);
        this.message = message;
    }
}
