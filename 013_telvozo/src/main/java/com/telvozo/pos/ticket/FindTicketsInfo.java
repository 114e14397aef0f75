/*
 * Carries a ticket summary row that can be filled four ways: readValues for a seven-column list,
 * and three static factories whose anonymous readers each map a different column layout for
 * orders, settlements and deliveries. Each path sets only the fields its layout contains and
 * leaves the rest at null or zero. toString turns the result into an HTML table row, and the print
 * methods format single values as text, XML-escaping the tax id, customer and address.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.StringUtils;

import java.util.Date;

public class FindTicketsInfo implements SerializableRead {

    private int ticketid;
    private int tickettype;
    private Date date;
    private Date dueDate;
    private String name;
    private String custtaxid;
    private String customer;
    private String custaddress;
    private String custphone;
    private String waiter;
    private String remark;
    private String delivery;
    private double total;
    /**
     * Boxed so it can stay null: only the order reader sets it, and toString adds the paid and
     * balance cells only when it is non-null.
     */
    private Double paid;
    private double balance;

    @Override
    public void readValues(DataRead dr) throws BasicException {
        // ticketid, ticketype, date, name, customer, remark, total
        ticketid = dr.getInt(1);
        tickettype = dr.getInt(2);
        date = dr.getTimestamp(3);
        name = dr.getString(4);
        customer = dr.getString(5);
        remark = dr.getString(6);
        // Checks column 7 with getObject first so that a null total is stored as 0.0.
        total = dr.getObject(7) == null ? 0.0 : dr.getDouble(7);
    }

    /**
     * Returns a reader for a fourteen-column order layout that, unlike the others, includes due
     * date, phone, waiter, delivery and paid amount, and also computes the outstanding balance.
     */
    public static SerializerRead getSerializerReadOnOrder() {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                FindTicketsInfo t = new FindTicketsInfo();

                t.ticketid = dr.getInt(1);
                t.tickettype = dr.getInt(2);
                t.date = dr.getTimestamp(3);
                t.dueDate = dr.getTimestamp(4);
                t.name = dr.getString(5);
                t.custtaxid = dr.getString(6);
                t.customer = dr.getString(7);
                t.custaddress = dr.getString(8);
                t.custphone = dr.getString(9);
                t.waiter = dr.getString(10);
                t.remark = dr.getString(11);
                t.delivery = dr.getString(12);
                t.total = dr.getDouble(13);
                t.paid = dr.getDouble(14);
                // Balance is what is still owed, e.g. a total of 100.00 with 40.00 paid gives
                // 60.00; a paid amount above the total yields a negative balance.
                t.balance = t.total - t.paid;

                return t;
            }
        };
    }

    /**
     * Returns a reader for a six-column settlement layout of id, date, name, tax id, customer and
     * total; type, remark, address and paid stay unset, so toString omits the paid and balance
     * cells.
     */
    public static SerializerRead getSerializerReadOnSettlement() {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                FindTicketsInfo t = new FindTicketsInfo();
                t.ticketid = dr.getInt(1);
                t.date = dr.getTimestamp(2);
                t.name = dr.getString(3);
                t.custtaxid = dr.getString(4);
                t.customer = dr.getString(5);
                t.total = dr.getDouble(6);
                return t;
            }
        };
    }

    /**
     * Returns a reader for an eight-column delivery layout in which remark comes second and the
     * ticket type seventh; the type read here is the value printDriverStatus tests.
     */
    public static SerializerRead getSerializerReadOnDelivery() {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                FindTicketsInfo t = new FindTicketsInfo();
                t.ticketid = dr.getInt(1);
                t.remark = dr.getString(2);
                t.date = dr.getTimestamp(3);
                t.custtaxid = dr.getString(4);
                t.customer = dr.getString(5);

                t.custaddress = dr.getString(6);
                t.tickettype = dr.getInt(7);
                t.total = dr.getDouble(8);

                return t;
            }
        };
    }

    @Override
    public String toString() {

        // Only the customer is swapped for an empty string when null; remark and name are passed
        // to Formats.STRING instead.
        String sCustomer = getCustomer() == null ? "" : getCustomer();

        // Cells in order are the bracketed ticket id, remark, timestamp, customer and total, then
        // paid in green and balance in red only when paid is set, and finally name, so rows
        // without paid have two fewer cells.
        String sHtml = "<tr><td width=\"30\">["
                + ticketid
                + "]</td><td width=\"100\">"
                + Formats.STRING.formatValue(remark)
                + "</td><td width=\"100\">"
                + Formats.TIMESTAMP.formatValue(date)
                + "</td><td width=\"100\">"
                + sCustomer
                + "</td><td align=\"right\" width=\"100\">"
                + Formats.CURRENCY.formatValue(total)
                + "</td>"
                + (paid != null
                ? "<td align=\"right\" width=\"75\" style=\"color:green\">" + Formats.CURRENCY.formatValue(paid)
                + "</td><td align=\"right\" width=\"75\" style=\"color:red\">" + Formats.CURRENCY.formatValue(balance)
                + "</td>"
                : "")
                + "<td width=\"100\">"
                + Formats.STRING.formatValue(name)
                + "</td></tr>";

        return sHtml;
    }

    public int getTicketId() {
        return ticketid;
    }

    public int getTicketType() {
        return tickettype;
    }

    public void setTicketType(int tickettype) {
        this.tickettype = tickettype;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String printId() {
        return Formats.INT.formatValue(getTicketId());
    }

    public String printDate() {
        return Formats.TIMESTAMP.formatValue(getDate());
    }

    /**
     * dueDate is filled only by the order reader, so on rows from the other readers this method
     * passes null to the formatter.
     */
    public String printDueDate() {
        return Formats.TIMESTAMP.formatValue(getDueDate());
    }

    public String printTaxid() {
        return StringUtils.encodeXML(getCusttaxid());
    }

    public String printCustomer() {
        return StringUtils.encodeXML(getCustomer());
    }

    /**
     * Unlike printTaxid and printCustomer, this returns an empty string for a null address before
     * any escaping.
     */
    public String printAddress() {
        if (custaddress == null) {
            return "";
        } else {
            return StringUtils.encodeXML(getCustaddress());
        }
    }

    public String printTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }

    /**
     * Ticket type 1 reads as Paid; every other value reads as Unpaid, including the default 0 on
     * rows whose reader never sets the type.
     */
    public String printDriverStatus() {
        return tickettype == 1 ? "Paid" : "Unpaid";
    }

    public String getCusttaxid() {
        return custtaxid;
    }

    public String getCustaddress() {
        return custaddress;
    }

    public String getWaiter() {
        return waiter;
    }

    /**
     * @return the custphone
     */
    public String getCustphone() {
        return custphone;
    }

    /**
     * @param custphone the custphone to set
     */
    public void setCustphone(String custphone) {
        this.custphone = custphone;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setWaiter(String waiter) {
        this.waiter = waiter;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public Date getDueDate() {
        return dueDate;
    }
    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
   
  
}
