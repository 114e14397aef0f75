package com.telvozo.dao;

/**
 * SQL spellings shared by the data-access classes, for the embedded Derby database.
 */
public final class DAOConstants {

    /** The function that gives its second argument when the first is NULL. */
    public static final String SQLFunction = "COALESCE";

    private DAOConstants() {
    }
}
