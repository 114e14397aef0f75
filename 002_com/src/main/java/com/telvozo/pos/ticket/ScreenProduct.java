/*
 * Holds one assignment of a product to a kitchen screen, loaded from a database row, with a
 * shallow copy through clone and a display label. getSerializerRead maps result columns 1 to 5
 * onto the id, product id, screen id, screen name and screen number, in that order.
 * id_global_product is never filled by the reader or by the constructors and is set only through
 * its setter.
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

    private int number_screen;
    private String id_global_product;

    public ScreenProduct(){

    }

    /**
     * This constructor leaves id_global_product null.
     */
    public ScreenProduct(int id, int id_product, int id_screen, String name_screen, int number_screen) {
        this.id = id;
        this.id_product = id_product;
        this.id_screen = id_screen;
        this.name_screen = name_screen;
        this.number_screen = number_screen;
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

    public int getNumber_screen() {
        return number_screen;
    }

    public void setNumber_screen(int number_screen) {
        this.number_screen = number_screen;
    }

    /**
     * The query behind this reader must return its columns in the order id, product id, screen id,
     * screen name, screen number, because they are read by position and written straight into the
     * fields.
     */
    public static SerializerRead getSerializerRead(){
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ScreenProduct screenSupplement = new ScreenProduct();
                screenSupplement.id=dr.getInt(1);
                screenSupplement.id_product=dr.getInt(2);
                screenSupplement.id_screen=dr.getInt(3);
                screenSupplement.name_screen=dr.getString(4);
                screenSupplement.number_screen=dr.getInt(5);

                return screenSupplement;
            }
        };
    }

    @Override
    public Object clone() {
        ScreenProduct o = null;
        try {
            o = (ScreenProduct) super.clone();
        } catch (CloneNotSupportedException cnse) {
            ( cnse).printStackTrace();
            ( cnse).printStackTrace( System.err );
        }

        return o;
    }

    /**
     * Builds the label from the screen number alone; for example, screen number 3 gives "Ecran 3".
     */
    public String printName(){
        return "Ecran "+number_screen;
    }

    public String getId_global_product() {
        return id_global_product;
    }

    public void setId_global_product(String id_global_product) {
        this.id_global_product = id_global_product;
    }
}
