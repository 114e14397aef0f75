/*
 * Links a product id to a screen id and keeps the screen name, filled either by the constructor or
 * by the row reader from getSerializerRead. Unlike the two supplement link classes it is
 * Cloneable, and clone gives a shallow field copy.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class ScreenProduct implements Cloneable {
    private int id;
    private int id_product;
    private int id_screen;
    private String name_screen;


    public ScreenProduct() {
    }

    public ScreenProduct(int id, int id_product, int id_screen, String name_screen) {
        this.id = id;
        this.id_product = id_product;
        this.id_screen = id_screen;
        this.name_screen = name_screen;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_product() {
        return id_product;
    }

    public void setId_product(int id_product) {
        this.id_product = id_product;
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
     * Columns are taken by 1-based position as id, id_product, id_screen, name_screen. Since the
     * first three are all ints, a query in another order would silently store ids in the wrong
     * fields.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ScreenProduct screenSupplement = new ScreenProduct();
                screenSupplement.id = dr.getInt(1);
                screenSupplement.id_product = dr.getInt(2);
                screenSupplement.id_screen = dr.getInt(3);
                screenSupplement.name_screen = dr.getString(4);
                return screenSupplement;
            }
        };
    }


    /**
     * On CloneNotSupportedException the trace is printed and o stays null, so the caller gets null
     * instead of an exception. On the normal path the copy shares the name_screen string with the
     * original.
     */
    @Override
    public Object clone() {
        ScreenProduct o = null;
        try {
            o = (ScreenProduct) super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
            cnse.printStackTrace(System.err);
        }
        return o;
    }
}
