package com.telvozo.data.loader;

import com.dorreria.db.metadata.Datas;
import com.telvozo.format.Formats;

/**
 * A table described by its fields: the column names, their titles, types and formats, and the
 * positions of the key fields. It gives the insert and update sentences of a record given as an
 * Object[] in field order, and the text that shows a record in a list.
 */
public class TableDefinition {

    private final Session m_s;
    private final String tablename;
    private final String[] fieldname;
    private final String[] fieldtran;
    private final Datas[] fielddata;
    private final Formats[] fieldformat;
    private final int[] idinx;

    public TableDefinition(Session s, String tablename, String[] fieldname, String[] fieldtran,
            Datas[] fielddata, Formats[] fieldformat, int[] idinx) {
        m_s = s;
        this.tablename = tablename;
        this.fieldname = fieldname;
        this.fieldtran = fieldtran;
        this.fielddata = fielddata;
        this.fieldformat = fieldformat;
        this.idinx = idinx;
    }

    public TableDefinition(Session s, String tablename, String[] fieldname, Datas[] fielddata,
            Formats[] fieldformat, int[] idinx) {
        this(s, tablename, fieldname, fieldname, fielddata, fieldformat, idinx);
    }

    /** INSERT of every field; exec takes the record as an Object[] in field order. */
    public SentenceExec getInsertSentence() {
        StringBuilder sent = new StringBuilder("INSERT INTO ").append(tablename).append(" (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < fieldname.length; i++) {
            if (i > 0) {
                sent.append(", ");
                values.append(", ");
            }
            sent.append(fieldname[i]);
            values.append('?');
        }
        sent.append(") VALUES (").append(values).append(')');
        return new PreparedSentence(m_s, sent.toString(), new SerializerWriteBasic(fielddata));
    }

    /** UPDATE of every field that is not a key, by the key fields; exec takes the record. */
    public SentenceExec getUpdateSentence() {
        int[] index = new int[fieldname.length];
        StringBuilder sent = new StringBuilder("UPDATE ").append(tablename).append(" SET ");
        int n = 0;
        for (int i = 0; i < fieldname.length; i++) {
            if (!isKey(i)) {
                if (n > 0) {
                    sent.append(", ");
                }
                sent.append(fieldname[i]).append(" = ?");
                index[n++] = i;
            }
        }
        sent.append(" WHERE ");
        for (int j = 0; j < idinx.length; j++) {
            if (j > 0) {
                sent.append(" AND ");
            }
            sent.append(fieldname[idinx[j]]).append(" = ?");
            index[n++] = idinx[j];
        }
        return new PreparedSentence(m_s, sent.toString(), new SerializerWriteBasicExt(fielddata, index));
    }

    /** The text of a record (an Object[]): the given fields, formatted, joined by " - ". */
    public IRenderString getRenderStringBasic(final int[] aiFields) {
        return value -> {
            Object[] values = (Object[]) value;
            if (values == null) {
                return "";
            }
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < aiFields.length; i++) {
                if (i > 0) {
                    s.append(" - ");
                }
                s.append(fieldformat[aiFields[i]].formatValue(values[aiFields[i]]));
            }
            return s.toString();
        };
    }

    private boolean isKey(int field) {
        for (int i : idinx) {
            if (i == field) {
                return true;
            }
        }
        return false;
    }
}
