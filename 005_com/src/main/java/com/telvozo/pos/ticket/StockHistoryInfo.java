/*
 * Holds stock figures for one product: a name plus five doubles, quantityCommande, quantitySortie,
 * quantityEntree, quantityCasse and stock. Instances come from the constructor or from
 * getSerializerRead, which reads them from a six-column data row, and each figure can be changed
 * later through its setter.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

public class StockHistoryInfo {
    private String nameProduct;
    private double quantityCommande;
    private double quantitySortie;
    private double quantityEntree;
    private double quantityCasse;
    private double stock;

    /**
     * Every value is stored as passed; stock is not derived from the four quantities, so keeping
     * them consistent is up to whoever supplies them.
     */
    public StockHistoryInfo(String nameProduct, double quantityCommande, double quantitySortie, double quantityEntree, double quantityCasse, double stock) {
        this.nameProduct = nameProduct;
        this.quantityCommande = quantityCommande;
        this.quantitySortie = quantitySortie;
        this.quantityEntree = quantityEntree;
        this.quantityCasse = quantityCasse;
        this.stock = stock;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public double getQuantityCasse() {
        return quantityCasse;
    }

    public void setQuantityCasse(double quantityCasse) {
        this.quantityCasse = quantityCasse;
    }
    
    public double getQuantityCommande() {
        return quantityCommande;
    }

    public void setQuantityCommande(double quantityCommande) {
        this.quantityCommande = quantityCommande;
    }

    public double getQuantitySortie() {
        return quantitySortie;
    }

    public void setQuantitySortie(double quantitySortie) {
        this.quantitySortie = quantitySortie;
    }

    public double getQuantityEntree() {
        return quantityEntree;
    }

    public void setQuantityEntree(double quantityEntree) {
        this.quantityEntree = quantityEntree;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }
    
    
    /**
     * Column 1 is the name, and columns 2 to 6 map to the constructor's doubles in order:
     * commande, sortie, entree, casse, stock. All five are doubles, so a query that returns them
     * in another order is read without error into the wrong fields.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                StockHistoryInfo stockHistory = new StockHistoryInfo(dr.getString(1), dr.getDouble(2), dr.getDouble(3), dr.getDouble(4), dr.getDouble(5), dr.getDouble(6));
                return stockHistory;
            }

        };
    }
}
