/*
 * Carries one ordered item's card, product and supplement ids with their names, plus an optional
 * position, web reference, ingredient alias and image path. It moves through the data layer in two
 * shapes. writeValues and readValues exchange a five-column layout of card id, product id,
 * supplement id, supplement name and product name. getSerializerRead builds a fresh instance from
 * an eight-column row that also carries the row id, card name and card index. clone produces a
 * field-by-field copy.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.DataWrite;

import java.io.Serializable;

public class ItemOrderInfo implements IKeyed, SerializableWrite, SerializableRead,Serializable, Cloneable {

    private int id;
    private int idCarte;
    private int idProduct;
    private int supplement;
    private String nameSupplement;
    private String nameProduct;
    private String nameCarte;
    /**
     * Position of the item within its card; filled by the nine- and ten-argument constructors and
     * by column 8 of the serializer.
     */
    private int index_carte;
    private String ref_web;
    private String alias_name_ingredient;
    private String path;
    
    /**
     * Leaves id and index_carte at 0 and ref_web and alias_name_ingredient null.
     */
    public ItemOrderInfo(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, String path) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.path = path;
    }

    /**
     * Same as the seven-argument constructor plus the card index and ingredient alias; ref_web
     * stays null.
     */
    public ItemOrderInfo(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int index_carte,String alias_name_ingredient, String path) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.index_carte = index_carte;
        this.alias_name_ingredient = alias_name_ingredient;
        this.path = path;
    }
    
    /**
     * The only constructor that sets ref_web; id still stays 0 until setId is called.
     */
    public ItemOrderInfo(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int index_carte,String ref_web,String alias_name_ingredient, String path) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.index_carte = index_carte;
        this.ref_web = ref_web;
        this.alias_name_ingredient = alias_name_ingredient;
        this.path = path;
    }

    public ItemOrderInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public void setIdCarte(int idCarte) {
        this.idCarte = idCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public int getSupplement() {
        return supplement;
    }

    public void setSupplement(int supplement) {
        this.supplement = supplement;
    }

    public String getNameSupplement() {
        return nameSupplement;
    }

    public void setNameSupplement(String nameSupplement) {
        this.nameSupplement = nameSupplement;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public String getNameCarte() {
        return nameCarte;
    }

    public void setNameCarte(String nameCarte) {
        this.nameCarte = nameCarte;
    }

    public String getRef_web() {
        return ref_web;
    }

    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    
    /**
     * Keyed by card id rather than by the row id, so items from the same card share a key.
     */
    @Override
    public Object getKey() {
        return idCarte;
    }


    /**
     * Writes columns 1 to 5 only; id, nameCarte, index_carte, ref_web, alias_name_ingredient and
     * path are not written, and readValues must keep this same column order.
     */
    @Override
    public void writeValues(DataWrite dp) throws BasicException {
        dp.setInt(1, idCarte);
        dp.setInt(2, idProduct);
        dp.setInt(3, supplement);
        dp.setString(4, nameSupplement);
        dp.setString(5, nameProduct);
    }

    /**
     * Mirrors writeValues column for column, overwriting only those five fields and leaving the
     * others as they were.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        idCarte = dr.getInt(1);
        idProduct = dr.getInt(2);
        supplement = dr.getInt(3);
        nameSupplement = dr.getString(4);
        nameProduct = dr.getString(5);
    }

    /**
     * Column order here differs from readValues: 1 row id, 2 card id, 3 card name, 4 product id, 5
     * product name, 6 supplement id, 7 supplement name, 8 card index. ref_web,
     * alias_name_ingredient and path are left null.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ItemOrderInfo orderItem = new ItemOrderInfo();
                orderItem.id = dr.getInt(1);
                orderItem.idCarte = dr.getInt(2);
                orderItem.nameCarte =  dr.getString(3);
                orderItem.idProduct = dr.getInt(4);
                orderItem.nameProduct =  dr.getString(5);
                orderItem.supplement = dr.getInt(6);
                orderItem.nameSupplement =  dr.getString(7);
                orderItem.index_carte = dr.getInt(8);
                return orderItem;
            }
        };
    }

    /**
     * Every field is an int or an immutable String, so the shallow copy from Object.clone shares
     * no mutable state with the original. Because the class implements Cloneable, Object.clone
     * does not throw here; the catch logs and returns null only to satisfy the checked exception.
     */
    @Override
    public Object clone() {
        try {
            // La conversion d'objet est necessaire
            ItemOrderInfo o = null;
            o = (ItemOrderInfo )super.clone();
            return o;

        } catch (CloneNotSupportedException ex) {
            LogToFile.log("severe", ex.getMessage() , ex);
            return null;
        }
    }

    public String getAlias_name_ingredient() {
        return alias_name_ingredient;
    }

    public void setAlias_name_ingredient(String alias_name_ingredient) {
        this.alias_name_ingredient = alias_name_ingredient;
    }
    
    
}
