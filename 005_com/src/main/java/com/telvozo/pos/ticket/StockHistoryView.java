/*
 * Holds one display row of six strings, product, commande, sortie, entree, casse and stock,
 * wrapped in JavaFX string properties and exposed only through plain getters.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.SimpleStringProperty;

public class StockHistoryView {
    
          /**
           * Final fields without setters or property accessors: a row cannot change after it is
           * built, so new figures need a new instance.
           */
          private final SimpleStringProperty product;
          private final SimpleStringProperty commande;
          private final SimpleStringProperty sortie;
          private final SimpleStringProperty entree;
          private final SimpleStringProperty casse;
          private final SimpleStringProperty stock;

        

        /**
         * Values are kept exactly as given, so numbers must already be formatted as text; a null
         * argument makes the matching getter return null.
         */
        public StockHistoryView(String product, String commande,String sortie,String entree,String casse,String stock) {
            this.product = new SimpleStringProperty(product);
            this.commande = new SimpleStringProperty(commande);
            this.sortie = new SimpleStringProperty(sortie);
            this.entree = new SimpleStringProperty(entree);
            this.casse = new SimpleStringProperty(casse);
            this.stock = new SimpleStringProperty(stock);
        }

        public String getProduct() {
            return product.get();
        }
        public String getCommande() {
            return commande.get();
        }
        public String getSortie() {
            return sortie.get();
        }
        public String getEntree() {
            return entree.get();
        }
        public String getCasse() {
            return casse.get();
        }
        public String getStock() {
            return stock.get();
        }
    
}
