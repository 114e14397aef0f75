package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A SQL sentence built for each run. Plain SQL without a write serializer runs as it is (DDL
 * included); with a write serializer its ? parameters are bound as in a PreparedSentence. With a
 * {@link QBFBuilder} the filter of the query is built from the values given to each run and its
 * values are bound as parameters.
 */
public class StaticSentence extends JDBCSentence {

    private final String m_sentence;
    private final QBFBuilder m_builder;
    private String m_sRunSQL;

    public StaticSentence(Session s, String sentence, SerializerWrite serwrite, SerializerRead serread) {
        super(s, serwrite, serread);
        m_sentence = sentence;
        m_builder = null;
    }

    public StaticSentence(Session s, String sentence, SerializerWrite serwrite) {
        this(s, sentence, serwrite, null);
    }

    public StaticSentence(Session s, String sentence) {
        this(s, sentence, null, null);
    }

    public StaticSentence(Session s, QBFBuilder builder, SerializerWrite serwrite, SerializerRead serread) {
        super(s, serwrite, serread);
        m_sentence = null;
        m_builder = builder;
    }

    @Override
    protected Statement prepare(Object params) throws SQLException, BasicException {
        if (m_builder != null) {
            List<Object> values = new ArrayList<>();
            String sql = m_builder.getSQL(m_SerWrite, params, values);
            PreparedStatement ps = m_s.getConnection().prepareStatement(sql);
            try {
                JDBCParams p = new JDBCParams(ps);
                for (int i = 0; i < values.size(); i++) {
                    p.setObject(i + 1, values.get(i));
                }
            } catch (BasicException | RuntimeException e) {
                ps.close();
                throw e;
            }
            m_sRunSQL = null;
            return ps;
        } else if (m_SerWrite != null) {
            m_sRunSQL = null;
            return prepareWith(m_sentence, params);
        } else {
            m_sRunSQL = m_sentence;
            return m_s.getConnection().createStatement();
        }
    }

    @Override
    protected boolean run(Statement stmt) throws SQLException {
        if (stmt instanceof PreparedStatement) {
            return ((PreparedStatement) stmt).execute();
        }
        return stmt.execute(m_sRunSQL);
    }
}
