/*
 * Holds one product's stock figures: quantityCommande, quantitySortie, quantityEntree and
 * quantityCasse, plus a stock value. They are doubles, so fractional quantities are kept.
 * Instances come from the six-argument constructor, which the row reader also uses, and every
 * field has a setter. stock is stored as given; nothing here derives it from the four quantities.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

public class StockHistoryInfo {
    private String nameProduct;
    private double quantityCommande;
    private double quantitySortie;
    private double quantityEntree;
    private double quantityCasse;
    private double stock;

    /**
     * The parameter order is quantityCommande, quantitySortie, quantityEntree, quantityCasse,
     * stock. This differs from the order of the getters, so callers passing positional values must
     * follow this list.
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
     * Maps column 1 to nameProduct and columns 2 to 6 through the constructor to quantityCommande,
     * quantitySortie, quantityEntree, quantityCasse and stock. The query must therefore select
     * them in that sequence.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                StockHistoryInfo stockHistory = new StockHistoryInfo(dr.getString(1), dr.getDouble(2), dr.getDouble(3), dr.getDouble(4),
                        dr.getDouble(5), dr.getDouble(6));
                return stockHistory;
            }
        };
    }
}
