/*
 * Describes a currency by code, label and symbol and owns its list of BankNotePOS rows. The notes
 * are loaded together with the currency, and cascade ALL carries persisting, merging and removing
 * the currency down to those notes.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Currency of the till, with its bank notes.
 */
@Entity
@Table(name = "CURRENCY_POS")
public class CurrencyPOS implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "CODE")
    private String code;
    @Column(name = "LABEL")
    private String label;
    @Column(name = "SYMBOL")
    private String symbol;
    /**
     * The foreign key lives on BankNotePOS.currencyPOS (mappedBy), so a note added to this list is
     * linked in the database only if its currencyPOS also points at this currency. The list is
     * null on a new object until set.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "currencyPOS", fetch = FetchType.EAGER)
    private List<BankNotePOS> bankNotes;

    public CurrencyPOS() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * JAXB leaves the notes out when this object is marshalled to XML.
     */
    @XmlTransient
    public List<BankNotePOS> getBankNotes() {
        return bankNotes;
    }

    public void setBankNotes(List<BankNotePOS> bankNotes) {
        this.bankNotes = bankNotes;
    }
}
