/*
 * Holds one expense entry as a serializable record: date, description, expense account id and
 * name, supplier id and name, person, voucher prefix and number, tax category, bill number, and
 * the amount, taxes, discount and round-off figures. Rows read from the data layer become
 * instances through getSerializerRead, which fills all sixteen fields by column position.
 * JExpensesListLines displays them and derives its pre-tax column as amount minus taxes.
 */
package com.telvozo.pos.expense;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.io.Serializable;
import java.util.Date;

public class ExpensesListLine implements Serializable {

    private String id;
    private Date dateNew;
    private String description;
    private String expensesAccountId;
    private String expensesAccountName;
    private String supplierid;
    private String supplier;
    /**
     * Gross figure. The list's pre-tax column subtracts taxes from it, its last column shows it
     * unchanged, and JExpensesListLines.getTotal sums it across rows.
     */
    private double amount;
    /**
     * Boxed so that a missing voucher number can be null. The list then shows an empty voucher
     * cell; otherwise it shows voucher followed by this number.
     */
    private Integer vouchernum;
    /**
     * Text shown before vouchernum in the voucher column, so a voucher of V with number 7 displays
     * as V7.
     */
    private String voucher;
    private String taxcat;
    private String person;
    private String billno;
    private double taxes;
    private double discount;
    private double roundOff;

    /**
     * Creates new ExpensesListLine
     */
    public ExpensesListLine() {
        // Starts dated now, with every money figure at zero and every reference null; person is
        // left at its default null.
        dateNew = new Date();
        amount = 0.0;
        description = null;
        expensesAccountId = null;
        expensesAccountName = null;
        supplierid = null;
        supplier = null;
        id = null;
        vouchernum = null;
        voucher = null;
        taxcat = null;
        billno=null;
        taxes=0;
        discount=0;
        roundOff=0;
    }

    /**
     * The parameter order matches the column order read by getSerializerRead, with person placed
     * between supplier and amount rather than where its field is declared.
     */
    public ExpensesListLine(String id, Date dateNew, String description, String expensesAccountId, String expensesAccountName, String supplierid, String supplier, String person, double amount, Integer vouchernum, String voucher, String taxcat, String billno, double taxes, double discount, double roundOff) {
        this.id = id;
        this.dateNew = dateNew;
        this.description = description;
        this.expensesAccountId = expensesAccountId;
        this.expensesAccountName = expensesAccountName;
        this.supplierid = supplierid;
        this.supplier = supplier;
        this.person = person;
        this.amount = amount;
        this.vouchernum = vouchernum;
        this.voucher = voucher;
        this.taxcat = taxcat;
        this.billno=billno;
        this.taxes = taxes;
        this.discount = discount;
        this.roundOff = roundOff;
    }

    public Date getDateNew() {
        return dateNew;
    }

    public void setDateNew(Date dateNew) {
        this.dateNew = dateNew;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpensesAccountId() {
        return expensesAccountId;
    }

    public void setExpensesAccountId(String expensesAccountId) {
        this.expensesAccountId = expensesAccountId;
    }

    public String getExpensesAccountName() {
        return expensesAccountName;
    }

    public void setExpensesAccountName(String expensesAccountName) {
        this.expensesAccountName = expensesAccountName;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Builds one new line per result row by position: columns 1 to 16 feed the constructor
     * arguments in order. Column 2 is read as a timestamp, 9 and 14 to 16 as doubles, and 10 as an
     * int. The query's select list must keep exactly this order or values land in the wrong
     * fields.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new ExpensesListLine(dr.getString(1), dr.getTimestamp(2), dr.getString(3), dr.getString(4), dr.getString(5), dr.getString(6), dr.getString(7), dr.getString(8), dr.getDouble(9), dr.getInt(10), dr.getString(11), dr.getString(12), dr.getString(13), dr.getDouble(14), dr.getDouble(15), dr.getDouble(16));
            }
            
        };
    }

    public Integer getVouchernum() {
        return vouchernum;
    }

    public void setVouchernum(Integer vouchernum) {
        this.vouchernum = vouchernum;
    }

    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getTaxcat() {
        return taxcat;
    }

    public void setTaxcat(String taxcat) {
        this.taxcat = taxcat;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes(double taxes) {
        this.taxes = taxes;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getRoundOff() {
        return roundOff;
    }

    public void setRoundOff(double roundOff) {
        this.roundOff = roundOff;
    }

}
