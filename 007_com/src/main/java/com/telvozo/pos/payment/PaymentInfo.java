/*
 * Holds one payment entry of a receipt: a payment method name, the receipt total and the amount
 * paid, plus optional tender, card, transfer, customer, employee, loyalty card and origin details.
 * Each constructor fills a chosen subset of these fields and leaves the rest at 0 or null, and
 * setters adjust them afterward. getChange and the print methods derive and format values from
 * total and paid through Formats.CURRENCY. getSerializerRead builds instances from a database row
 * read by column position, and clone gives a field-by-field copy so one payment can be reused
 * without sharing state.
 */
package com.telvozo.pos.payment;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.metadata.DataRead;

import java.io.Serializable;

/**
 * Bean for Payment.
 */
public class PaymentInfo implements Serializable, Cloneable
{

    /**
     * Defaults to the literal "No ID" in every constructor except the one that takes an id; the
     * row reader overwrites it with column 1.
     */
    private String id; // id_payment
    private String namePayment; // name payment
    /**
     * Total is what the receipt asks for and paid is what this payment covers; their difference
     * drives getChange and printChange.
     */
    private double m_dTotal; // Total amount receipt.
    private double m_dPaid; // Total Amount payment.
    /**
     * No constructor fills this, so it starts at 0.0 and is set only through setM_dTendered or
     * column 5 of a row.
     */
    private double m_dTendered;
    private String m_dCardName = null;
    /**
     * Filled only by the row reader from column 4; it has no setter and appears in toString.
     */
    private String m_transactionID;
    private String transfer_num;
    private int idCustomer;
    private String origin;
    private int idEmployee;
    private int idLoyaltyCard;
    private String idPaymentExterne;
    /**
     * Not set by any constructor, so it stays 0 until setIndex is called.
     */
    private int index;

    /**
     * Creates a new instance of PaymentInfo
     *
     * @param namePayment
     * @param iTotal
     * @param iPaid
     */
    public PaymentInfo(String namePayment, double iTotal, double iPaid)
    {
        id = "No ID";
        this.namePayment = namePayment;
        m_dTotal = iTotal;
        m_dPaid = iPaid;
    }

    /**
     * Fields not passed here keep their defaults, for example idEmployee stays 0 and origin stays
     * null.
     */
    public PaymentInfo(String namePayment, double iTotal, double iPaid, int idCustomer, int idLoyaltyCard)
    {
        this.id = "No ID";
        this.namePayment = namePayment;
        this.m_dTotal = iTotal;
        this.m_dPaid = iPaid;
        this.idCustomer = idCustomer;
        this.idLoyaltyCard = idLoyaltyCard;
    }

    public PaymentInfo(String namePayment, double iTotal, double iPaid, int idEmployee)
    {
        id = "No ID";
        this.namePayment = namePayment;
        this.m_dTotal = iTotal;
        this.m_dPaid = iPaid;
        this.idEmployee = idEmployee;
    }

    public PaymentInfo(String namePayment, double iTotal, double iPaid, String origin)
    {
        id = "No ID";
        this.namePayment = namePayment;
        this.m_dTotal = iTotal;
        this.m_dPaid = iPaid;
        this.origin = origin;
    }

    public PaymentInfo(String namePayment, double iTotal, double iPaid, String transfer_num, int idCustomer)
    {
        id = "No ID";
        this.namePayment = namePayment;
        this.m_dTotal = iTotal;
        this.m_dPaid = iPaid;
        this.transfer_num = transfer_num;
        this.idCustomer = idCustomer;
    }

    /**
     * The only constructor that takes the id from the caller instead of the "No ID" placeholder.
     */
    public PaymentInfo(String id, String namePayment, double iTotal, double iPaid)
    {
        this.id = id;
        this.namePayment = namePayment;
        this.m_dTotal = iTotal;
        this.m_dPaid = iPaid;
    }

    /**
     * Sets only the placeholder id; the row reader starts from this and fills the remaining
     * fields.
     */
    public PaymentInfo()
    {
        id = "No ID";
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Paid minus total: with total 8.50 and paid 10.00 the change is 1.50, and an underpayment
     * gives a negative value.
     */
    public double getChange()
    {
        return m_dPaid - m_dTotal;
    }

    public String getName()
    {
        return namePayment;
    }
    
    public void setNamePayment(String namePayment)
    {
        this.namePayment = namePayment;
    }

    public double getPaid()
    {
        return m_dPaid;
    }

    public void setPaid(double m_dPaid)
    {
        this.m_dPaid = m_dPaid;
    }

    public double getTotal()
    {
        return m_dTotal;
    }

    public void setTotal(double m_dTotal)
    {
        this.m_dTotal = m_dTotal;
    }

    public double getTendered()
    {
        return m_dTendered;
    }

    public void setM_dTendered(double m_dTendered)
    {
        this.m_dTendered = m_dTendered;
    }

    public String getCardName()
    {
        return m_dCardName;
    }

    public void setM_dCardName(String m_dCardName)
    {
        this.m_dCardName = m_dCardName;
    }

    public String getTransfer_num()
    {
        return transfer_num;
    }
    
    public void setTransfer_num(String transfer_num)
    {
        this.transfer_num = transfer_num;
    }
    
    public int getIdCustomer()
    {
        return idCustomer;
    }

    public void setIdCustomer(int idCustomer)
    {
        this.idCustomer = idCustomer;
    }

    public String printPaid()
    {
        // The print methods hand the raw double to Formats.CURRENCY, so the text follows that
        // formatter's currency rules.
        return Formats.CURRENCY.formatValue(m_dPaid);
    }

    public String printTotal()
    {
        return Formats.CURRENCY.formatValue(m_dTotal);
    }

    public String printTendered()
    {
        return Formats.CURRENCY.formatValue(m_dTendered);
    }

    /**
     * Formats the same paid-minus-total difference as getChange, so the printed and numeric change
     * agree.
     */
    public String printChange()
    {
        return Formats.CURRENCY.formatValue(new Double(m_dPaid - m_dTotal));
    }

    @Override
    public String toString()
    {
        // Lists most fields but not idEmployee, idLoyaltyCard or idPaymentExterne.
        return "PaymentInfo{" + "id=" + id + ", namePayment=" + namePayment + ", m_dTotal=" + m_dTotal + ", m_dPaid=" + m_dPaid + ", m_dTendered=" + m_dTendered + ", m_dCardName=" + m_dCardName + ", m_transactionID=" + m_transactionID + ", transfer_num=" + transfer_num + ", idCustomer=" + idCustomer + ", origin=" + origin + ", index=" + index + '}';
    }

    /**
     * Beans serializer
     */
    public static SerializerRead getSerializerRead()
    {
        return new SerializerRead()
        {
            @Override
            public Object readValues(DataRead dr) throws BasicException
            {
                // Columns are read by position 1 to 8, so the query feeding this reader must
                // select them in that order. Paid is not read and stays 0.0, so getChange on a
                // loaded payment returns the negated total.
                PaymentInfo paymentInfo = new PaymentInfo();
                paymentInfo.id = dr.getString(1);
                paymentInfo.namePayment = dr.getString(2);
                paymentInfo.m_dTotal = dr.getDouble(3);
                paymentInfo.m_transactionID = dr.getString(4);
                // getDouble yields an object that may be null; checking first keeps a null
                // tendered column from failing on unboxing and leaves tendered at 0.0.
                if (dr.getDouble(5) != null) {
                    paymentInfo.m_dTendered = dr.getDouble(5);
                }
                paymentInfo.m_dCardName = dr.getString(6);
                paymentInfo.origin = dr.getString(7);
                // Column 8 holds the external payment id later exposed through
                // getIdPaymentExterne.
                paymentInfo.idPaymentExterne = dr.getString(8);
                return paymentInfo;
            }
        };
    }

    public String getTransactionID()
    {
        return "no ID";
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getOrigin()
    {
        return origin;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    public int getIdEmployee()
    {
        return idEmployee;
    }

    public void setIdEmployee(int idEmployee)
    {
        this.idEmployee = idEmployee;
    }

    public int getIdLoyaltyCard()
    {
        return idLoyaltyCard;
    }

    public void setIdLoyaltyCard(int idLoyaltyCard)
    {
        this.idLoyaltyCard = idLoyaltyCard;
    }

    @Override
    public Object clone()
    {
        // super.clone copies every field, and all fields are primitives or Strings, so the copy
        // shares no mutable state with the source. If the call throws, the error is logged and
        // null is returned.
        PaymentInfo o = null;
        try {
            // Llamada al método con nombre heredado
            o = (PaymentInfo) super.clone();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return o;
    }

    public String getIdPaymentExterne()
    {
        return idPaymentExterne;
    }

    public void setIdPaymentExterne(String idPaymentExterne)
    {
        this.idPaymentExterne = idPaymentExterne;
    }
}
