package com.telvozo.data.loader;

/**
 * The parameters of one sentence run, as the data.loader classes name them; see
 * {@link com.dorreria.db.metadata.DataParams}.
 */
public abstract class DataParams extends com.dorreria.db.metadata.DataParams {
}
