package com.telvozo.pos.scripting;

import bsh.EvalError;
import bsh.Interpreter;

/**
 * Runs a BeanShell script with the values put as its variables, and gives its value.
 */
class ScriptEngineBeanshell implements ScriptEngine {

    private final Interpreter interpreter = new Interpreter();

    @Override
    public void put(String key, Object value) {
        try {
            interpreter.set(key, value);
        } catch (EvalError ex) {
            throw new IllegalArgumentException("Bad script variable: " + key, ex);
        }
    }

    @Override
    public Object eval(String src) throws ScriptException {
        try {
            return interpreter.eval(src);
        } catch (EvalError ex) {
            throw new ScriptException(ex.getMessage(), ex);
        }
    }
}
