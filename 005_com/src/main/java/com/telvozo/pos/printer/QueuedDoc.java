/*
 * Holds one document waiting for printing: its content as a list of ints, the target printer,
 * document type and id, print state, a document number and a date. Each instance takes a
 * sequential id from a class-wide counter when it is built, and every other field is stored as
 * passed and exposed through getters and setters.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.ticket.PrinterInfo;

import java.util.Date;
import java.util.List;

public class QueuedDoc {
    private int id;      
    /**
     * Shared by all instances and never reset, so ids keep rising for the life of the class, and
     * the first document built gets 1.
     */
    private static int count=0;
    private List<Integer> content;
    private PrinterInfo printer;
    private String typeDoc;
    private String idDocument;
    /**
     * Boxed, so the value can be null as well as true or false.
     */
    private Boolean isPrinted;
    private int numDoc;
    private Date dateEchec;
    
    public QueuedDoc(List<Integer> content,PrinterInfo printer,String typeDoc,Boolean isPrinted,int numDoc,Date dateEchec,String idDocument){
        
        this.content = content;
        this.printer = printer;
        this.typeDoc = typeDoc;
        this.idDocument = idDocument;
        this.isPrinted = isPrinted;
        this.numDoc = numDoc;
        this.dateEchec = dateEchec;
        // Pre-increment takes the counter's new value, so three constructions give ids 1, 2 and 3.
        // setId can later replace an id without changing the counter.
        this.id = ++count;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Integer> getContent() {
        return content;
    }

    public void setContent(List<Integer> content) {
        this.content = content;
    }

    public PrinterInfo getPrinter() {
        return printer;
    }

    public void setPrinter(PrinterInfo printer) {
        this.printer = printer;
    } 

    public String getTypeDoc() {
        return typeDoc;
    }

    public void setTypeDoc(String typeDoc) {
        this.typeDoc = typeDoc;
    }

    public Boolean getIsPrinted() {
        return isPrinted;
    }

    public void setIsPrinted(Boolean isPrinted) {
        this.isPrinted = isPrinted;
    }

    public int getNumDoc() {
        return numDoc;
    }

    public void setNumDoc(int numDoc) {
        this.numDoc = numDoc;
    }

    public Date getDateEchec() {
        return dateEchec;
    }

    public void setDateEchec(Date dateEchec) {
        this.dateEchec = dateEchec;
    }  

    public String getIdDocument() {
        return idDocument;
    }

    public void setIdDocument(String idDocument) {
        this.idDocument = idDocument;
    }
    
}
