package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * Total of one VAT rate of a ticket (TOTAL_TAX table): the recap of the encashment in the fiscal archive.
 */
public class TotalTax {

    private String id;
    private String num_doc;
    private int num_line;
    private double total_ht;
    private String code_tax;
    private double rate_tax;
    private double total_tax;
    private double total_ttc;
    private String ticket;
    private Date timestampGDH;

    public String getId() {
        return id;
    }

    public String getNum_doc() {
        return num_doc;
    }

    public int getNum_line() {
        return num_line;
    }

    public double getTotal_ht() {
        return total_ht;
    }

    public String getCode_tax() {
        return code_tax;
    }

    public double getRate_tax() {
        return rate_tax;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public double getTotal_ttc() {
        return total_ttc;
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
        return NormBeans.entete(TotalTax.class);
    }

    /**
     * Reads the columns ID, NUM_DOC, NUM_LINE, TOTAL_HT, CODE_TAX, RATE_TAX, TOTAL_TAX, TOTAL_TTC, TICKET, TIMESTAMPGDH in this order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TotalTax bean = new TotalTax();
                bean.id = dr.getString(1);
                bean.num_doc = dr.getString(2);
                Integer v3 = dr.getInt(3);
                bean.num_line = v3 == null ? 0 : v3;
                Double v4 = dr.getDouble(4);
                bean.total_ht = v4 == null ? 0 : v4;
                bean.code_tax = dr.getString(5);
                Double v6 = dr.getDouble(6);
                bean.rate_tax = v6 == null ? 0 : v6;
                Double v7 = dr.getDouble(7);
                bean.total_tax = v7 == null ? 0 : v7;
                Double v8 = dr.getDouble(8);
                bean.total_ttc = v8 == null ? 0 : v8;
                bean.ticket = dr.getString(9);
                bean.timestampGDH = dr.getTimestamp(10);
                return bean;
            }
        };
    }

    /**
     * The line of the archive file, under getEntete().
     */
    @Override
    public String toString() {
        return id + "," + num_doc + "," + num_line + "," + total_ht + "," + code_tax + "," + rate_tax + "," + total_tax + "," + total_ttc + "," + ticket + "," + (timestampGDH == null ? "" : DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH));
    }
}
