/*
 * Reads the SQL script of a BatchSentence from a classpath resource each time the sentence runs,
 * decoding its bytes as UTF-8.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A {@link BatchSentence} whose script is a resource on the classpath, in UTF-8. */
public class BatchSentenceResource extends BatchSentence {

    private final String m_sResScript;

    public BatchSentenceResource(Session s, String resScript) {
        super(s);
        m_sResScript = resScript;
    }

    @Override
    protected String getScript() throws BasicException {
        // The path is resolved relative to this class's package unless it starts with "/".
        // Try-with-resources closes the stream.
        try (InputStream in = BatchSentenceResource.class.getResourceAsStream(m_sResScript)) {
            if (in == null) {
                throw new BasicException("Script not found: " + m_sResScript);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Read and close errors become BasicException, so callers handle a single exception
            // type.
            throw new BasicException(e.getMessage(), e);
        }
    }
}
