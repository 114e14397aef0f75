/*
 * Gets engines from ScriptFactory by name, binds values with put and runs text with eval, both for
 * Velocity templates and for BeanShell expressions; an unknown engine name and bad syntax both end
 * in ScriptException.
 */
package com.telvozo.pos.scripting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The printer templates are filled by Velocity and the event scripts run by BeanShell.
 */
class ScriptEnginesTest {

    @Test
    void velocityFillsATemplateWithThePutValues() throws ScriptException {
        ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
        script.put("copies", 2);
        // $copies is replaced by the value put, and eval's result is read as text.
        assertEquals("<ticket>2</ticket>", script.eval("<ticket>$copies</ticket>").toString());
    }

    @Test
    void beanshellGivesTheValueOfTheScript() throws ScriptException {
        ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.BEANSHELL);
        script.put("total", 12.5);
        // The result is the value of the expression, a double: 12.5 × 2.
        assertEquals(25.0, script.eval("total * 2"));
    }

    @Test
    void errorsAreScriptExceptions() throws ScriptException {
        // Only names that ScriptFactory knows give an engine.
        assertThrows(ScriptException.class, () -> ScriptFactory.getScriptEngine("groovy"));
        assertThrows(ScriptException.class, () -> ScriptFactory.getScriptEngine(ScriptFactory.BEANSHELL).eval("undefined("));
        assertThrows(ScriptException.class, () -> ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY).eval("#if("));
    }
}
