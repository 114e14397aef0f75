package com.telvozo.data.user;

import com.telvozo.basic.BasicException;

/**
 * A form that makes a value from its fields, e.g. the filter of a list or the record of an
 * editor.
 */
public interface EditorCreator {

    /** The value of the fields as they are now. */
    Object createValue() throws BasicException;

    /** Called when the value made from the fields is about to replace the old one. */
    void createValueOnUpdate(Object oldValue) throws BasicException;
}
