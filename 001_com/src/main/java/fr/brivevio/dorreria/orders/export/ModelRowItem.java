/*
 * Accumulates monetary figures for one key, kept in key. The total is a BigDecimal; the
 * payment-type, debit and tax amounts are Doubles. Callers build a row, set its key and then call
 * the addTo methods for each contribution. Every amount starts at zero, so the first addition
 * needs no special case.
 */
package fr.brivevio.dorreria.orders.export;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ModelRowItem {

    private String key;
    private BigDecimal total;
    private Double amount_espece;
    private Double amount_cheque;
    private Double amount_cb;
    private Double amount_ticket_resto;
    private Double amount_avoir;
    private Double debit;
    private Double amount_tax20;
    private Double amount_tax10;
    private Double amount_tax5_5;

    /**
     * Starting at zero lets the addTo methods unbox and add at once. A null passed through a
     * setter makes the matching addTo method throw NullPointerException.
     */
    public ModelRowItem() {
        this.total = new BigDecimal(BigInteger.ZERO);
        this.amount_espece = 0.0;
        this.amount_cheque = 0.0;
        this.amount_cb = 0.0;
        this.amount_ticket_resto = 0.0;
        this.amount_avoir = 0.0;
        this.debit = 0.0;
        this.amount_tax20 = 0.0;
        this.amount_tax10 = 0.0;
        this.amount_tax5_5 = 0.0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Double getAmount_espece() {
        return amount_espece;
    }

    public void setAmount_espece(Double amount_espece) {
        this.amount_espece = amount_espece;
    }

    public Double getAmount_cheque() {
        return amount_cheque;
    }

    public void setAmount_cheque(Double amount_cheque) {
        this.amount_cheque = amount_cheque;
    }

    public Double getAmount_cb() {
        return amount_cb;
    }

    public void setAmount_cb(Double amount_cb) {
        this.amount_cb = amount_cb;
    }

    public Double getAmount_ticket_resto() {
        return amount_ticket_resto;
    }

    public void setAmount_ticket_resto(Double amount_ticket_resto) {
        this.amount_ticket_resto = amount_ticket_resto;
    }

    public Double getAmount_avoir() {
        return amount_avoir;
    }

    public void setAmount_avoir(Double amount_avoir) {
        this.amount_avoir = amount_avoir;
    }

    /**
     * These accessors are named getAmountDebit and setAmountDebit, not after the debit field as
     * the other accessors are.
     */
    public Double getAmountDebit() {
        return debit;
    }

    public void setAmountDebit(Double debit) {
        this.debit = debit;
    }

    public Double getAmount_tax20() {
        return amount_tax20;
    }

    public void setAmount_tax20(Double amount_tax20) {
        this.amount_tax20 = amount_tax20;
    }

    public Double getAmount_tax10() {
        return amount_tax10;
    }

    public void setAmount_tax10(Double amount_tax10) {
        this.amount_tax10 = amount_tax10;
    }

    public Double getAmount_tax5_5() {
        return amount_tax5_5;
    }

    public void setAmount_tax5_5(Double amount_tax5_5) {
        this.amount_tax5_5 = amount_tax5_5;
    }

    /**
     * BigDecimal is immutable, so the sum is assigned back. For example, a total of 0 plus 12.50
     * gives 12.50. A null argument throws NullPointerException.
     */
    public void addToTotal(BigDecimal _totalPlus) {
        this.total = this.total.add(_totalPlus);
    }

    /**
     * The argument is unboxed before adding, so a null throws NullPointerException. Only addToCb
     * skips nulls.
     */
    public void addToCheque(Double _chequePlus) {
        this.amount_cheque = this.amount_cheque + _chequePlus;
    }

    public void addToEspece(Double _especePlus) {
        this.amount_espece = this.amount_espece + _especePlus;
    }

    /**
     * A null is ignored here. For example, with a current value of 4.0, addToCb(null) leaves 4.0
     * and addToCb(2.5) gives 6.5.
     */
    public void addToCb(Double _cbPlus) {
        if (_cbPlus != null) {
            this.amount_cb = this.amount_cb + _cbPlus;
        }
    }

    public void addToTicketResto(Double _ticketRestoPlus) {
        this.amount_ticket_resto = this.amount_ticket_resto + _ticketRestoPlus;
    }

    public void addToAvoir(Double _avoirPlus) {
        this.amount_avoir = this.amount_avoir + _avoirPlus;
    }

    public void addToDebit(Double _debitPlus) {
        this.debit = this.debit + _debitPlus;
    }

    /**
     * The three tax totals add independently; nothing here checks them against total.
     */
    public void addToTax20(Double _tax20Plus) {
        this.amount_tax20 = this.amount_tax20 + _tax20Plus;
    }

    public void addToTax10(Double _tax10Plus) {
        this.amount_tax10 = this.amount_tax10 + _tax10Plus;
    }

    public void addToTax5_5(Double _tax5_5Plus) {
        this.amount_tax5_5 = this.amount_tax5_5 + _tax5_5Plus;
    }

    /**
     * Lists every field, including the key and the debit, for logging and debugging.
     */
    @Override
    public String toString() {
        return "ModelRowItem{" +
                "key=" + key +
                ", total=" + total +
                ", amount_espece=" + amount_espece +
                ", amount_cheque=" + amount_cheque +
                ", amount_cb=" + amount_cb +
                ", amount_ticket_resto=" + amount_ticket_resto +
                ", amount_avoir=" + amount_avoir +
                ", debit=" + debit +
                ", amount_tax20=" + amount_tax20 +
                ", amount_tax10=" + amount_tax10 +
                ", amount_tax5_5=" + amount_tax5_5 +
                '}';
    }
}
