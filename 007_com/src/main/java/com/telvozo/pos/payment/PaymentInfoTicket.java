package com.telvozo.pos.payment;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * A payment recorded with its own transaction id, notes, voucher date, account head and cash
 * session (a PAYMENTS row as the branch synchronisation and the purchases keep it). Its amount is
 * paid exactly, so there is no change.
 */
public class PaymentInfoTicket extends PaymentInfo {

    private static final long serialVersionUID = 8865238639097L;

    private String transactionID;
    private String notes;
    private Date voucherDate;
    private String accountHead;
    private String money;

    public PaymentInfoTicket(double total, String name) {
        super(name, total, total);
    }

    public PaymentInfoTicket(double total, String name, String transactionID, String notes, Date voucherDate, String accountHead, String money) {
        super(name, total, total);
        this.transactionID = transactionID;
        this.notes = notes;
        this.voucherDate = voucherDate;
        this.accountHead = accountHead;
        this.money = money;
    }

    /** Reads PAYMENT, TOTAL, TRANSID, NOTES, VOUCHERDATE, ACCOUNTHEAD, MONEY. */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                Double total = dr.getDouble(2);
                return new PaymentInfoTicket(total == null ? 0.0 : total, dr.getString(1), dr.getString(3), dr.getString(4),
                        dr.getTimestamp(5), dr.getString(6), dr.getString(7));
            }
        };
    }

    @Override
    public String getTransactionID() {
        return transactionID;
    }

    public String getNotes() {
        return notes;
    }

    public Date getVoucherDate() {
        return voucherDate;
    }

    public String getAccountHead() {
        return accountHead;
    }

    public String getMoney() {
        return money;
    }
}
