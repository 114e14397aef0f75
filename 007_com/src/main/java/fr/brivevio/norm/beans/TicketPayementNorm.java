package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * Payment of an encashment ticket as the fiscal archive lists it.
 */
public class TicketPayementNorm {

    private String id;
    private String num_doc;
    private String payment;
    private double total;
    private String ticket;
    private Date timestampGDH;

    public String getId() {
        return id;
    }

    public String getNum_doc() {
        return num_doc;
    }

    public String getPayment() {
        return payment;
    }

    public double getTotal() {
        return total;
    }

    public String getTicket() {
        return ticket;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    /**
     * The header of the archive file: the names of the fields, in their order.
     */
    public static String getEntete() {
        return NormBeans.entete(TicketPayementNorm.class);
    }

    /**
     * Reads the columns ID, NUM_DOC, PAYMENT, TOTAL, TICKET, TIMESTAMPGDH in this order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TicketPayementNorm bean = new TicketPayementNorm();
                bean.id = dr.getString(1);
                bean.num_doc = dr.getString(2);
                bean.payment = dr.getString(3);
                Double v4 = dr.getDouble(4);
                bean.total = v4 == null ? 0 : v4;
                bean.ticket = dr.getString(5);
                bean.timestampGDH = dr.getTimestamp(6);
                return bean;
            }
        };
    }

    /**
     * The line of the archive file, under getEntete().
     */
    @Override
    public String toString() {
        return id + "," + num_doc + "," + payment + "," + total + "," + ticket + "," + (timestampGDH == null ? "" : DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH));
    }
}
