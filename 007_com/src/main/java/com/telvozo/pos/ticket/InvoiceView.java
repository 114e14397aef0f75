/*
 * Wraps the fields of one invoice row as JavaFX string properties so they can be bound to a table
 * view. Every value is supplied once, through the constructor, and read back as a plain String.
 * The properties are private and final, and the class has no setters, so a row cannot change after
 * it is built.
 */
package com.telvozo.pos.ticket;

import javafx.beans.property.SimpleStringProperty;

public class InvoiceView {

       
        private final SimpleStringProperty typeCustomer;
        private final SimpleStringProperty address;
        private final SimpleStringProperty zipCode;
        private final SimpleStringProperty name;
        private final SimpleStringProperty dateInvoice;
        private final SimpleStringProperty totalTTC;
        private final SimpleStringProperty typeDocument;
        private final SimpleStringProperty idInvoice;

        /**
         * Each argument is stored in its own property, in the order given. totalTTC and
         * dateInvoice arrive as text, so the caller must format any number or date before building
         * the row.
         */
        public InvoiceView(String typeCustomer, String address, String zipCode, String name, String dateInvoice, String totalTTC, String typeDocument, String idInvoice) {
            this.typeCustomer = new SimpleStringProperty(typeCustomer);
            this.address = new SimpleStringProperty(address);
            this.zipCode = new SimpleStringProperty(zipCode);
            this.name = new SimpleStringProperty(name);
            this.dateInvoice = new SimpleStringProperty(dateInvoice);
            this.totalTTC = new SimpleStringProperty(totalTTC);
            this.typeDocument = new SimpleStringProperty(typeDocument);
            this.idInvoice = new SimpleStringProperty(idInvoice);
        }

        /**
         * Each getter returns the property's current value, which is the constructor argument and
         * may be null.
         */
        public String getTypeCustomer() {
            return typeCustomer.get();
        }

        public String getAddress() {
            return address.get();
        }

        public String getZipCode() {
            return zipCode.get();
        }

        public String getName() {
            return name.get();
        }

        public String getTypeDocument() {
            return typeDocument.get();
        }

        public String getDateInvoice() {
            return dateInvoice.get();
        }

        public String getTotalTTC() {
            return totalTTC.get();
        }

        public String getIdInvoice() {
            return idInvoice.get();
        }
       
        
        
 
}
