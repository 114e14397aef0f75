/*
 * Holds one product entry of a ticket: carte and product ids and names, a quantity, a price,
 * printer ids, web references, a path and an optional TicketLineInfo. Instances come from one of
 * three constructors, from setters, or from getSerializerRead, which fills the first ten fields
 * from a data row by column position. printPrice turns the price into display text, and clone
 * makes a shallow copy that shares the strings and the TicketLineInfo with the original.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.LogToFile;

import java.io.Serializable;

public class ProductTicket implements Serializable, Cloneable{
    private int id;
    private int idCarte;
    private String nameCarte;
    private int idProduct;
    private String nameProduct;
    private int numberProduct;
    private double priceProduct;
    private int printerID;
    private int printerLabel;
     /**
      * Set by the nine- and twelve-argument constructors and by column 9 of the serializer; the
      * first constructor leaves it 0.
      */
     private int index_carte;;
      /**
       * These three are set only by the twelve-argument constructor or their setters; rows read
       * through getSerializerRead leave them null.
       */
      private String ref_web_item;
      private String ref_web_carte;
      private String path;
      /**
       * No constructor or the serializer sets this, so it stays null until setTicketLineInfo is
       * called.
       */
      private TicketLineInfo ticketLineInfo;
    public ProductTicket() {
    }

    /**
     * The only constructor that takes id; printerID and index_carte keep their default 0.
     */
    public ProductTicket(int id, int idCarte, String nameCarte, int idProduct, String nameProduct, int numberProduct, double priceProduct, int printerLabel) {
        this.id = id;
        this.idCarte = idCarte;
        this.nameCarte = nameCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
        this.priceProduct = priceProduct;
        this.printerLabel = printerLabel;
    }
    

    /**
     * id stays 0 until setId is called. printerLabel is the last parameter, after index_carte, so
     * swapping these two ints still compiles.
     */
    public ProductTicket(int idCarte, String nameCarte, int idProduct, String nameProduct, int numberProduct, double priceProduct,int printerID,int index_carte,int printerLabel) {
        this.idCarte = idCarte;
        this.nameCarte = nameCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
        this.priceProduct = priceProduct;
        this.printerID = printerID;
        this.printerLabel = printerLabel;
        this.index_carte = index_carte;
    }

    

    /**
     * Same as the nine-argument constructor plus the two web references and path; id again stays
     * 0.
     */
    public ProductTicket(int idCarte, String nameCarte, int idProduct, String nameProduct, int numberProduct, double priceProduct, int printerID, int index_carte, String ref_web_item, String ref_web_carte, int printerLabel, String path) {
        this.idCarte = idCarte;
        this.nameCarte = nameCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
        this.priceProduct = priceProduct;
        this.printerID = printerID;
        this.printerLabel = printerLabel;
        this.index_carte = index_carte;
        this.ref_web_item = ref_web_item;
        this.ref_web_carte = ref_web_carte;
        this.path = path;
    }

    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public void setIdCarte(int idCarte) {
        this.idCarte = idCarte;
    }

    public String getNameCarte() {
        return nameCarte;
    }

    public void setNameCarte(String nameCarte) {
        this.nameCarte = nameCarte;
    }
    
    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public int getNumberProduct() {
        return numberProduct;
    }

    public void setNumberProduct(int numberProduct) {
        this.numberProduct = numberProduct;
    }

    public double getPriceProduct() {
        return priceProduct;
    }

    public void setPriceProduct(double priceProduct) {
        this.priceProduct = priceProduct;
    }

  public int getPrinterID() {
        return printerID;
    }

    public void setPrinterID(int printerID) {
        this.printerID = printerID;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }

    public String getRef_web_item() {
        return ref_web_item;
    }

    public void setRef_web_item(String ref_web_item) {
        this.ref_web_item = ref_web_item;
    }

    public String getRef_web_carte() {
        return ref_web_carte;
    }

    public void setRef_web_carte(String ref_web_carte) {
        this.ref_web_carte = ref_web_carte;
    }

    public int getPrinterLabel() {
        return printerLabel;
    }

    public void setPrinterLabel(int printerLabel) {
        this.printerLabel = printerLabel;
    }

    
     /**
      * Columns are read by position, 1 id through 10 printerLabel, in the order of the assignments
      * below. A query feeding it must return its columns in exactly that order; most are ints, so
      * a swapped pair is read without error into the wrong fields.
      */
     public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ProductTicket productOrder = new ProductTicket();
                productOrder.id = dr.getInt(1);
                productOrder.idCarte = dr.getInt(2);
                productOrder.nameCarte = dr.getString(3);
                productOrder.idProduct = dr.getInt(4);
                productOrder.nameProduct = dr.getString(5);
                productOrder.numberProduct = dr.getInt(6);
                productOrder.priceProduct = dr.getDouble(7);
                productOrder.printerID = dr.getInt(8);
                productOrder.index_carte = dr.getInt(9);
                productOrder.printerLabel = dr.getInt(10);
                return productOrder;
            }

        };
    } 
    
    /**
     * Only a strictly positive price goes through the shared currency format; 0.0, negative values
     * and NaN all give an empty string, so a free item shows a blank price.
     */
    public String printPrice() {

        if (priceProduct > 0.0) {
            return Formats.CURRENCY.formatValue(priceProduct);
        } else {
            return "";
        }
    }

    public TicketLineInfo getTicketLineInfo() {
        return ticketLineInfo;
    }

    public void setTicketLineInfo(TicketLineInfo ticketLineInfo) {
        this.ticketLineInfo = ticketLineInfo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

  
   /**
    * Object.clone copies each field, so the Strings and ticketLineInfo are shared with the
    * original. The class implements Cloneable, so the catch branch does not run in practice; if it
    * did, the error would be logged and null returned.
    */
   @Override
      public Object clone(){
          ProductTicket o = null;
        try{
            o = (ProductTicket) super.clone();
        } catch(CloneNotSupportedException ex){
            LogToFile.log("sever", ex.getMessage(), ex);
            return null;
        }               
        return o;
    }  
}
