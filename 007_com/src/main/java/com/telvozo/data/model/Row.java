package com.telvozo.data.model;

import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;

/**
 * The columns of a table row, in order: the index of a field is the index of its value in the
 * Object[] that the sentences read and write.
 */
public class Row {

    private final Field[] fields;

    public Row(Field... fields) {
        this.fields = fields;
    }

    /** The Datas of the fields, in order. */
    public Datas[] getDatas() {
        Datas[] datas = new Datas[fields.length];
        for (int i = 0; i < fields.length; i++) {
            datas[i] = fields[i].getData();
        }
        return datas;
    }

    /** Reads a whole row into an Object[] with the Datas of the fields. */
    public SerializerRead getSerializerRead() {
        return new SerializerReadBasic(getDatas());
    }
}
