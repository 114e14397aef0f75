package com.telvozo.pos.scripting;

/**
 * Gives the engine of a language: "velocity" for the printer templates (Apache Velocity),
 * "beanshell" for the event scripts (BeanShell).
 */
public class ScriptFactory {

    public static final String VELOCITY = "velocity";
    public static final String BEANSHELL = "beanshell";

    private ScriptFactory() {
    }

    public static ScriptEngine getScriptEngine(String name) throws ScriptException {
        if (VELOCITY.equals(name)) {
            return new ScriptEngineVelocity();
        } else if (BEANSHELL.equals(name)) {
            return new ScriptEngineBeanshell();
        } else {
            throw new ScriptException("Script engine not found: " + name);
        }
    }
}
