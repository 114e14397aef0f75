package com.telvozo.data.loader;

/** Writes a value as the text shown for it, e.g. in a list. */
public interface IRenderString {

    String getRenderString(Object value);
}
