/*
 * Links a supplement item id to an item id, read from a two-column row by its SerializerRead, and
 * keys each link by the supplement item id.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class ItemIngredientInfo implements IKeyed {

    private int id_supplement_item;
    private int id_item;

    public ItemIngredientInfo(int id_supplement_item, int id_item) {
        this.id_supplement_item = id_supplement_item;
        this.id_item = id_item;
    }

    public int getId_supplement_item() {
        return id_supplement_item;
    }

    public void setId_supplement_item(int id_supplement_item) {
        this.id_supplement_item = id_supplement_item;
    }

    public int getId_item() {
        return id_item;
    }

    public void setId_item(int id_item) {
        this.id_item = id_item;
    }

    /**
     * Only the supplement item id forms the key, so two links that share it but point at different
     * items have equal keys.
     */
    @Override
    public Object getKey() {
        return id_supplement_item;
    }

    @Override
    public String toString() {
        // Prints both ids separated by a space, such as "12 7".
        return this.id_supplement_item + " " + this.id_item;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new ItemIngredientInfo(dr.getInt(1),dr.getInt(2));
            }
        };
    }

}
