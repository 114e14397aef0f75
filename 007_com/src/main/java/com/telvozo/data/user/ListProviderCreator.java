package com.telvozo.data.user;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SentenceList;
import java.util.List;

/**
 * Loads the records of a list with a sentence; the parameters of each load are made by an
 * {@link EditorCreator}, e.g. a filter form read as it is at that moment.
 */
public class ListProviderCreator implements ListProvider {

    private final SentenceList sent;
    private final EditorCreator prov;

    public ListProviderCreator(SentenceList sent, EditorCreator prov) {
        this.sent = sent;
        this.prov = prov;
    }

    @Override
    public List loadData() throws BasicException {
        return sent.list(prov == null ? null : prov.createValue());
    }
}
