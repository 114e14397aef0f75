/*
 * Links a supplement item to an item with a quantity, and is keyed by the supplement item id.
 * getSerializerRead builds it from three integer columns through the constructor.
 * getSerializerReadDetailed also reads a fourth text column into id_global, which otherwise stays
 * null. clone makes a field-by-field copy; because every field is a primitive or a String, the
 * copy shares nothing mutable with the original.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class ItemIngredientInfo implements IKeyed, Cloneable{
    private int id_supplement_item;
    private int id_item; 
    private int quantity;
    private String id_global;

    public ItemIngredientInfo() {
    }

    /**
     * Leaves id_global null; only getSerializerReadDetailed or setId_global fills it.
     */
    public ItemIngredientInfo(int id_supplement_item, int id_item, int quantity) {
        this.id_supplement_item = id_supplement_item;
        this.id_item = id_item;
        this.quantity = quantity;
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
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * The key is id_supplement_item, not id_item, so two entries for the same supplement item have
     * equal keys.
     */
    @Override
    public Object getKey() {
        return id_supplement_item;
    }

    /**
     * Prints only the two ids; quantity and id_global are left out.
     */
    @Override
    public String toString() {
        return id_supplement_item + " "+ id_item;
    }

    
    
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new ItemIngredientInfo(dr.getInt(1), dr.getInt(2), dr.getInt(3));
            }
        };
    }

    @Override
    public Object clone()  {
        ItemIngredientInfo o = null;
        try {
            o = (ItemIngredientInfo) super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
            cnse.printStackTrace(System.err);
        }

        return o;

    }
    /**
     * Reads the same first three columns as getSerializerRead, and then column 4 as text into
     * id_global.
     */
    public static SerializerRead getSerializerReadDetailed() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ItemIngredientInfo itemIngredientInfo = new ItemIngredientInfo();
                itemIngredientInfo.id_supplement_item = dr.getInt(1);
                itemIngredientInfo.id_item = dr.getInt(2);
                itemIngredientInfo.quantity = dr.getInt(3);
                itemIngredientInfo.id_global = dr.getString(4);
                return itemIngredientInfo;
            }
        };
    }
    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }

}
