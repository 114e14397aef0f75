package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A SQL script run statement by statement. A statement ends with a line that ends with ";";
 * lines starting with "--" are comments. Each ${NAME} is replaced by the value given with
 * {@link #putParameter(String, String)} (a regex replacement, so quote it). Running it lists the
 * errors of the statements that failed; an empty list means that every statement succeeded.
 */
public abstract class BatchSentence extends BaseSentence {

    protected final Session m_s;
    private final Map<String, String> m_parameters = new LinkedHashMap<>();

    public BatchSentence(Session s) {
        m_s = s;
    }

    /** The text of the script. */
    protected abstract String getScript() throws BasicException;

    public void putParameter(String name, String replacement) {
        m_parameters.put(name, replacement);
    }

    @Override
    public DataResultSet openExec(Object params) throws BasicException {
        String script = getScript();
        for (Map.Entry<String, String> p : m_parameters.entrySet()) {
            script = script.replaceAll(Pattern.quote("${" + p.getKey() + "}"), p.getValue());
        }
        final List<Throwable> errors = new ArrayList<>();
        StringBuilder sentence = new StringBuilder();
        for (String line : script.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (sentence.length() == 0 && (trimmed.isEmpty() || trimmed.startsWith("--"))) {
                continue;
            }
            if (trimmed.endsWith(";")) {
                sentence.append(line, 0, line.lastIndexOf(';'));
                run(sentence.toString(), errors);
                sentence.setLength(0);
            } else {
                sentence.append(line).append('\n');
            }
        }
        if (sentence.toString().trim().length() > 0) {
            run(sentence.toString(), errors);
        }
        return new ListResultSet(errors);
    }

    private void run(String sql, List<Throwable> errors) {
        try (Statement stmt = m_s.getConnection().createStatement()) {
            stmt.execute(sql);
        } catch (SQLException e) {
            errors.add(new SQLException(e.getMessage() + " [" + sql.trim() + "]", e.getSQLState(), e));
        }
    }

    @Override
    public void closeExec() {
    }

    /** The errors of a run, one per row. */
    private static final class ListResultSet extends DataResultSet {

        private final List<Throwable> m_list;
        private int m_index = -1;

        ListResultSet(List<Throwable> list) {
            m_list = list;
        }

        public boolean next() {
            return ++m_index < m_list.size();
        }

        public Object getCurrent() {
            return m_list.get(m_index);
        }

        public int getUpdateCount() {
            return m_list.size();
        }

        public void close() {
        }

        public Integer getInt(int i) {
            return null;
        }

        public String getString(int i) {
            return i == 1 ? m_list.get(m_index).getMessage() : null;
        }

        public Double getDouble(int i) {
            return null;
        }

        public Boolean getBoolean(int i) {
            return null;
        }

        public java.util.Date getTimestamp(int i) {
            return null;
        }

        public byte[] getBytes(int i) {
            return null;
        }

        public Object getObject(int i) {
            return i == 1 ? m_list.get(m_index) : null;
        }

        public int getColumnCount() {
            return 1;
        }
    }
}
