package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.DataWrite;
import com.telvozo.basic.BasicException;

/**
 * The column types as the data.loader classes name them. Each constant stands for the type of
 * the same name in {@link com.dorreria.db.metadata.Datas} and behaves exactly as it does, so that
 * arrays of either kind can be given to the serializers.
 */
public final class Datas extends com.dorreria.db.metadata.Datas {

    public static final Datas INT = new Datas(com.dorreria.db.metadata.Datas.INT);
    public static final Datas STRING = new Datas(com.dorreria.db.metadata.Datas.STRING);
    public static final Datas DOUBLE = new Datas(com.dorreria.db.metadata.Datas.DOUBLE);
    public static final Datas BOOLEAN = new Datas(com.dorreria.db.metadata.Datas.BOOLEAN);
    public static final Datas TIMESTAMP = new Datas(com.dorreria.db.metadata.Datas.TIMESTAMP);
    public static final Datas DATE = new Datas(com.dorreria.db.metadata.Datas.DATE);
    public static final Datas BYTES = new Datas(com.dorreria.db.metadata.Datas.BYTES);
    public static final Datas IMAGE = new Datas(com.dorreria.db.metadata.Datas.IMAGE);
    public static final Datas OBJECT = new Datas(com.dorreria.db.metadata.Datas.OBJECT);
    public static final Datas SERIALIZABLE = new Datas(com.dorreria.db.metadata.Datas.SERIALIZABLE);
    public static final Datas NULL = new Datas(com.dorreria.db.metadata.Datas.NULL);

    private final com.dorreria.db.metadata.Datas base;

    private Datas(com.dorreria.db.metadata.Datas base) {
        this.base = base;
    }

    @Override
    public Object getValue(DataRead dr, int i) throws BasicException {
        return base.getValue(dr, i);
    }

    @Override
    public void setValue(DataWrite dw, int i, Object value) throws BasicException {
        base.setValue(dw, i, value);
    }

    @Override
    public Class getClassValue() {
        return base.getClassValue();
    }

    @Override
    public String toString(Object value) {
        return base.toString(value);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return base.compare(o1, o2);
    }
}
