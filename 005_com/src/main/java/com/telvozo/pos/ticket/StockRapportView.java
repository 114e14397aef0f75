/*
 * Holds one display row: a product id, its name and a quantity already turned into text, each kept
 * in a JavaFX property.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class StockRapportView {

        private final SimpleIntegerProperty idProduct;
        private final SimpleStringProperty product;
        private final SimpleStringProperty quantity;

        /**
         * idProduct is unboxed into the int property, so passing null throws a
         * NullPointerException here.
         */
        public StockRapportView(Integer idProduct, String product, String quantity) {
            this.idProduct = new SimpleIntegerProperty(idProduct);
            this.product = new SimpleStringProperty(product);
            this.quantity = new SimpleStringProperty(quantity);
        }

        /**
         * Returns the stored int boxed, so the result is never null.
         */
        public Integer getIdProduct() {
            return idProduct.get();
        }
        public String getProduct() {
            return product.get();
        }

        public String getQuantity() {
            return quantity.get();
        }
    }
