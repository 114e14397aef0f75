package com.telvozo.pos.sales;

/**
 * A named value handed to a ticket script (bound under its key before the script runs).
 */
public class ScriptArg {

    private final String key;
    private final Object value;

    public ScriptArg(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
