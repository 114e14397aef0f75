package com.telvozo.pos.util;

/**
 * A fiscal record that is signed in a chain: its signature is the signature of its footprint
 * followed by ",O," and the signature of the record before it (",N," for the first record).
 */
public abstract class Signed {

    /** The stored signature of the record. */
    public abstract String getSignature();

    /** The footprint of the record: the signed values, without the previous signature. */
    public abstract String getEmprinteWithoutPreviousSignature();

    /** The record and its table, named in the integrity error messages. */
    public abstract String getIdAndTable();
}
