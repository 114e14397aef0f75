package com.telvozo.pos.scripting;

/**
 * A template or script that could not be run.
 */
public class ScriptException extends Exception {

    public ScriptException(String message) {
        super(message);
    }

    public ScriptException(String message, Throwable cause) {
        super(message, cause);
    }
}
