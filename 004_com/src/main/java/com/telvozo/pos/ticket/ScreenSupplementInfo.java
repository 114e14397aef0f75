/*
 * Associates an id_supplement with an id_screen and carries the screen name, built with the
 * four-argument constructor or by the row reader from getSerializerRead. Its fields and reader
 * match ScreenSupplementItem column for column, so the same row read with either reader yields the
 * same values.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class ScreenSupplementInfo {
    private int id;
    private int id_supplement;
    private int id_screen;
    private String name_screen;

    public ScreenSupplementInfo() {
    }

    public ScreenSupplementInfo(int id, int id_supplement, int id_screen, String name_screen) {
        this.id = id;
        this.id_supplement = id_supplement;
        this.id_screen = id_screen;
        this.name_screen = name_screen;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_supplement() {
        return id_supplement;
    }

    public void setId_supplement(int id_supplement) {
        this.id_supplement = id_supplement;
    }

    public int getId_screen() {
        return id_screen;
    }

    public void setId_screen(int id_screen) {
        this.id_screen = id_screen;
    }

    public String getName_screen() {
        return name_screen;
    }

    public void setName_screen(String name_screen) {
        this.name_screen = name_screen;
    }


    /**
     * Reads by 1-based position in the order id, id_supplement, id_screen, name_screen. A query
     * returning these in another order puts the values in the wrong fields without any error,
     * since all three ids are ints.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ScreenSupplementInfo screenSupplement = new ScreenSupplementInfo();
                screenSupplement.id = dr.getInt(1);
                screenSupplement.id_supplement = dr.getInt(2);
                screenSupplement.id_screen = dr.getInt(3);
                screenSupplement.name_screen = dr.getString(4);

                return screenSupplement;
            }
        };
    }

}
