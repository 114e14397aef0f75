package com.telvozo.data.loader;

/**
 * The current row of a query result, as the data.loader classes name it; the same contract as
 * {@link com.dorreria.db.metadata.DataRead}, which it extends so that both kinds of readers work
 * on the rows of the sentences.
 */
public interface DataRead extends com.dorreria.db.metadata.DataRead {
}
