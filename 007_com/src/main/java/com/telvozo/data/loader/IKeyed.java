package com.telvozo.data.loader;

/** An object known by a key, e.g. a record by its id, in keyed lists and combo boxes. */
public interface IKeyed {

    Object getKey();
}
