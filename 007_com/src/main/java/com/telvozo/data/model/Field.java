package com.telvozo.data.model;

import com.telvozo.data.loader.Datas;
import com.telvozo.format.Formats;

/**
 * One column of a Row: its name, how it is read and written (Datas), how it is shown (Formats),
 * and whether it is the title of the row, searchable and comparable in a filter.
 */
public class Field {

    private final String name;
    private final Datas data;
    private final Formats format;
    private final boolean title;
    private final boolean searchable;
    private final boolean comparable;

    public Field(String name, Datas data, Formats format) {
        this(name, data, format, false, false, false);
    }

    public Field(String name, Datas data, Formats format, boolean title, boolean searchable, boolean comparable) {
        this.name = name;
        this.data = data;
        this.format = format;
        this.title = title;
        this.searchable = searchable;
        this.comparable = comparable;
    }

    public Datas getData() {
        return data;
    }
}
