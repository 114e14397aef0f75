package com.telvozo.data.loader;

/**
 * The parameters of a sentence, as the data.loader classes name them; the same contract as
 * {@link com.dorreria.db.metadata.DataWrite}, which it extends.
 */
public interface DataWrite extends com.dorreria.db.metadata.DataWrite {
}
