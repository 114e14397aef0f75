package com.telvozo.pos.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shared lists of the editors: the colours that can be given to receipt notes.
 */
public class Utilities {

    private static final Utilities INSTANCE = new Utilities();

    private static final List<String> COLORS = Collections.unmodifiableList(Arrays.asList(
            "black", "white", "red", "green", "blue", "yellow", "orange", "pink", "magenta", "cyan", "gray"));

    private Utilities() {
    }

    public static Utilities getInstance() {
        return INSTANCE;
    }

    /** The colour names offered for a note, as java.awt.Color names them. */
    public List<String> getColorListRes() {
        return COLORS;
    }
}
