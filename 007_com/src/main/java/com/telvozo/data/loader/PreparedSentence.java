package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A SQL sentence with ? parameters, run as a JDBC PreparedStatement: the write serializer binds
 * the values given to exec, list or find, and the read serializer reads each row.
 */
public class PreparedSentence extends JDBCSentence {

    private final String m_sentence;

    public PreparedSentence(Session s, String sentence, SerializerWrite serwrite, SerializerRead serread) {
        super(s, serwrite, serread);
        m_sentence = sentence;
    }

    public PreparedSentence(Session s, String sentence, SerializerWrite serwrite) {
        this(s, sentence, serwrite, null);
    }

    public PreparedSentence(Session s, String sentence) {
        this(s, sentence, null, null);
    }

    @Override
    protected Statement prepare(Object params) throws SQLException, BasicException {
        return prepareWith(m_sentence, params);
    }

    @Override
    protected boolean run(Statement stmt) throws SQLException {
        return ((PreparedStatement) stmt).execute();
    }
}
