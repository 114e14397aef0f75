package com.telvozo.data.user;

import java.awt.Component;

/**
 * The editor of one record of a table: it shows the record to edit, a new record or none, and
 * makes the record back from its fields (see {@link EditorCreator}).
 */
public interface EditorRecord extends EditorCreator {

    /** Shows no record: the fields are cleared and disabled. */
    void writeValueEOF();

    /** Shows a new, empty record. */
    void writeValueInsert();

    /** Shows the record that is about to be deleted. */
    void writeValueDelete(Object value);

    /** Shows the record to edit. */
    void writeValueEdit(Object value);

    Component getComponent();

    /** Reloads what the editor lists, e.g. the choices of its combo boxes. */
    void refresh();
}
