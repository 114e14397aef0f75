package com.telvozo.data.loader;

import com.dorreria.db.metadata.DataWrite;
import com.telvozo.basic.BasicException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the filter of a query by form. The SQL holds "?(QBF_FILTER)" where the filter goes;
 * the values of a run are written as pairs, a {@link QBFCompareEnum} and then the value, one pair
 * per filter field in the order of the field names. Fields compared with COMP_NONE are left out;
 * with no field left the filter is always true.
 */
public class QBFBuilder {

    private static final String FILTER = "?(QBF_FILTER)";

    private final String m_sSentence;
    private final String[] m_asFindFields;

    public QBFBuilder(String sSentence, String[] asFindFields) {
        m_sSentence = sSentence;
        m_asFindFields = asFindFields;
    }

    /**
     * The SQL of one run, with ? for each value of the filter; adds those values, in order, to
     * boundValues.
     */
    public String getSQL(SerializerWrite sw, Object params, List<Object> boundValues) throws BasicException {
        ValueCapture capture = new ValueCapture();
        if (sw != null && params != null) {
            sw.writeValues(capture, params);
        }
        List<String> conditions = new ArrayList<>();
        for (int i = 0; i < m_asFindFields.length; i++) {
            Object comp = capture.values.get(2 * i + 1);
            Object value = capture.values.get(2 * i + 2);
            if (comp != null && !(comp instanceof QBFCompareEnum)) {
                throw new BasicException("Not a comparison for " + m_asFindFields[i] + ": " + comp);
            }
            QBFCompareEnum c = (QBFCompareEnum) comp;
            if (c == null || c == QBFCompareEnum.COMP_NONE) {
                continue;
            }
            if (c.takesValue() && value == null) {
                // A comparison with nothing to compare with leaves the field out.
                continue;
            }
            conditions.add(c.getExpression(m_asFindFields[i]));
            if (c.takesValue()) {
                boundValues.add(value);
            }
        }
        String filter = conditions.isEmpty() ? "(1 = 1)" : "(" + String.join(" AND ", conditions) + ")";
        int pos = m_sSentence.indexOf(FILTER);
        if (pos < 0) {
            return m_sSentence;
        }
        return m_sSentence.substring(0, pos) + filter + m_sSentence.substring(pos + FILTER.length());
    }

    /** Keeps the values that a serializer writes, by position. */
    private static final class ValueCapture implements DataWrite {

        final Map<Integer, Object> values = new TreeMap<>();

        public void setInt(int i, Integer v) {
            values.put(i, v);
        }

        public void setString(int i, String v) {
            values.put(i, v);
        }

        public void setDouble(int i, Double v) {
            values.put(i, v);
        }

        public void setBoolean(int i, Boolean v) {
            values.put(i, v);
        }

        public void setTimestamp(int i, java.util.Date v) {
            values.put(i, v);
        }

        public void setBytes(int i, byte[] v) {
            values.put(i, v);
        }

        public void setObject(int i, Object v) {
            values.put(i, v);
        }
    }
}
