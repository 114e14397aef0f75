/*
 * Holds one row of six text values (product, user, date, heure, stock, operation) as JavaFX string
 * properties, fixed at construction and read back through plain getters.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.SimpleStringProperty;

public class StockHistoryDetailView {
          /**
           * All fields are final and there are no setters or property accessors, so the values
           * never change after construction and nothing outside can bind to them.
           */
          private final SimpleStringProperty product;
          private final SimpleStringProperty user;
          private final SimpleStringProperty date;
          private final SimpleStringProperty heure;
          private final SimpleStringProperty stock;
          private final SimpleStringProperty operation;

          

        /**
         * Each argument is wrapped as given, so a null argument yields a getter that returns null;
         * any formatting of date, heure or stock is left to the caller.
         */
        public StockHistoryDetailView(String product, String user, String date, String heure, String stock, String operation) {
            this.product = new SimpleStringProperty(product);
            this.user = new SimpleStringProperty(user);
            this.date = new SimpleStringProperty(date);
            this.heure = new SimpleStringProperty(heure);
            this.stock = new SimpleStringProperty(stock);
            this.operation = new SimpleStringProperty(operation);
        }

       public String getProduct() {
            return product.get();
        }

        public String getStock() {
            return stock.get();
        }
        
        public String getDate() {
            return date.get();
        }

        public String getHeure() {
            return heure.get();
        }

        public String getOperation() {
            return operation.get();
        }

        public String getUser() {
            return user.get();
        }

   
}
