package com.telvozo.pos.scripting;

/**
 * Runs a template or a script with named values: put the values, then eval the text. A template
 * engine gives the filled text, a script engine the value of the script.
 */
public interface ScriptEngine {

    void put(String key, Object value);

    Object eval(String src) throws ScriptException;
}
