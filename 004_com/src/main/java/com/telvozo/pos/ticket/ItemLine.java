package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

/**
 * Kitchen sub-line read from the database; supplements and ingredients are stored as single
 * strings.
 */
public class ItemLine {
    
    private int id;
    private int line;
    private String product;
    private double units;
    private String size_product;
    private String supplements;
    private String ingredients;
    private int id_item_source;

    public ItemLine() {
    }

    /**
     * Leaves id_item_source at 0; only the serializer sets it.
     */
    public ItemLine(int id, int line, String product, double units, String size_product, String supplements, String ingredients) {
        this.id = id;
        this.line = line;
        this.product = product;
        this.units = units;
        this.size_product = size_product;
        this.supplements = supplements;
        this.ingredients = ingredients;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * @return the product
     */
    public String getProduct() {
        return product;
    }

    /**
     * @param product the product to set
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * @return the units
     */
    public double getUnits() {
        return units;
    }

    /**
     * @param units the units to set
     */
    public void setUnits(double units) {
        this.units = units;
    }

    /**
     * @return the size_product
     */
    public String getSize_product() {
        return size_product;
    }

    /**
     * @param size_product the size_product to set
     */
    public void setSize_product(String size_product) {
        this.size_product = size_product;
    }

    /**
     * @return the supplements
     */
    public String getSupplements() {
        return supplements;
    }

    /**
     * @param supplements the supplements to set
     */
    public void setSupplements(String supplements) {
        this.supplements = supplements;
    }

    /**
     * @return the ingredients
     */
    public String getIngredients() {
        return ingredients;
    }

    /**
     * @param ingredients the ingredients to set
     */
    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }
    /**
     * @return the line
     */
    public int getLine() {
        return line;
    }

    /**
     * @param line the line to set
     */
    public void setLine(int line) {
        this.line = line;
    }
    
    /**
     * Fills fields directly, so column order must stay: id, line, product, units, size,
     * supplements, ingredients, item source id.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {

                ItemLine item = new ItemLine();
                
                item.id = dr.getInt(1);
                item.line = dr.getInt(2);
                item.product = dr.getString(3);
                item.units = dr.getDouble(4);
                item.size_product = dr.getString(5);
                item.supplements = dr.getString(6);
                item.ingredients = dr.getString(7);
                // id_item_source has no getter or setter; the serializer is its only writer.
                item.id_item_source = dr.getInt(8);

                return item;
            }
        };
    }
}
