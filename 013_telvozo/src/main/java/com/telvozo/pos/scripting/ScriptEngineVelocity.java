/*
 * Fills Velocity templates. The first instance creates one shared VelocityEngine under a class
 * lock, with its logging discarded. Each instance has its own context, so values put on one
 * instance are seen only by that instance's eval calls.
 */
package com.telvozo.pos.scripting;

import java.io.StringWriter;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Fills a Velocity template with the values put, and gives the text.
 */
class ScriptEngineVelocity implements ScriptEngine {

    /**
     * This field is shared by every instance. If init fails it stays null, and the next
     * constructor call tries again.
     */
    private static VelocityEngine engine;

    private final VelocityContext context = new VelocityContext();

    ScriptEngineVelocity() throws ScriptException {
        synchronized (ScriptEngineVelocity.class) {
            if (engine == null) {
                Properties props = new Properties();
                // no velocity.log written in the working folder
                props.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
                try {
                    VelocityEngine ve = new VelocityEngine();
                    ve.init(props);
                    engine = ve;
                } catch (Exception ex) {
                    throw new ScriptException("Cannot start the template engine", ex);
                }
            }
        }
    }

    @Override
    public void put(String key, Object value) {
        context.put(key, value);
    }

    @Override
    public Object eval(String src) throws ScriptException {
        StringWriter out = new StringWriter();
        try {
            // A false result from evaluate becomes a ScriptException. "template" is the name the
            // engine uses for this text in its messages.
            if (!engine.evaluate(context, out, "template", src)) {
                throw new ScriptException("Template not evaluated");
            }
        } catch (ScriptException ex) {
            // Rethrown as is, so the generic catch below does not wrap it a second time.
            throw ex;
        } catch (Exception ex) {
            throw new ScriptException(ex.getMessage(), ex);
        }
        return out.toString();
    }
}
