package com.telvozo.pos.epos;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * Config for the EPOS implementation.
 *
 */
public class EPOSConfig {

    private String debugterminal;
    private Level debuglevel;
    private int timeout;
    private Set<String> initcodes;
    private Set<String> manualcodes;

    /**
     * Config without values
     */
    public EPOSConfig() {
    }
    
    /**
     * Default terminal assigned to debug panel
     */
    public void loadDebugTerminal(String value) {
        this.debugterminal = value;
    }

    /**
     * Default terminal assigned to debug panel
     */
    public String getDebugTerminal() {
        return this.debugterminal;
    }

    /**
     * Level of debug detail
     */
    public void loadDebugLevel(String value) {
        // SEVERE 1000
        // WARNING 900
        this.debuglevel = Level.parse(value == null || value.isEmpty() ? "WARNING" : value);
    }

    /**
     * Level of debug detail
     */
    public Level getDebugLevel() {
        return this.debuglevel;
    }

    /**
     * Default admin terminal operation timeout
     */
    public void loadTimeout(String value) {
        // A missing or empty value gives 0, which is passed straight to SocketManager; non-numeric
        // text throws NumberFormatException.
        this.timeout = Integer.parseInt(value == null || value.isEmpty() ? "0" : value);
    }

    /**
     * Default admin terminal operation timeout
     */
    public int getTimeout() {
        return this.timeout;
    }

    /**
     * List of codes to init the terminal
     */
    public void loadInitCodes(String value) {
        this.initcodes = loadSet(value);
    }

    /**
     * List of codes to init the terminal
     */
    public Set<String> getInitCodes() {
        return this.initcodes;
    }

    /**
     * List of codes to enable manual intervention
     */
    public void loadManualCodes(String value) {
        this.manualcodes = loadSet(value);
    }

    /**
     * List of codes to enable manual intervention
     */
    public Set<String> getManualCodes() {
        return this.manualcodes;
    }
    
    /**
     * Splits a comma list into a set of codes, for example "05, 91,,05" becomes {"05", "91"}.
     * Empty pieces are dropped before trimming, so a piece made only of spaces survives as an
     * empty string. Blank input yields an immutable empty set, never null.
     */
    private Set<String> loadSet(String value) {
        return value == null || value.trim().isEmpty()
                ? Collections.<String>emptySet()
                : Arrays.stream(value.split(","))
                        .filter(s -> s != null && !s.isEmpty())
                        .map(s -> s.trim()).collect(Collectors.toSet());
    }
}
