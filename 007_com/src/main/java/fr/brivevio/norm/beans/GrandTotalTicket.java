/*
 * Holds one grand-total record: a document number, a timestamp, running totals, a set of per-rate
 * tva amounts and a stored signature, plus flags that change how its print string is built. The
 * anonymous reader from getSerializerRead builds instances from 25 positional columns through the
 * full constructor, while setValueByTicketType fills the amounts from a ticket's totals.
 * getEmprinteWithoutPreviousSignature joins the tva part (built by SignatureUtils), the cumul, an
 * optional perpetual total, the date and a reference into one comma-separated string. toString and
 * getEntete give a comma-separated dump of the values and of the field names.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.SignatureUtils;
import com.telvozo.pos.util.Signed;
import com.dorreria.db.metadata.DataRead;

import java.lang.reflect.Field;
import java.util.Date;

public class GrandTotalTicket extends Signed {

    private String id;
    private String num_doc;
    private Date timestampGDH;
    /**
     * Enters the print as hundredths cast to long; setValueByTicketType gives it the sign chosen
     * by the ticket type, whatever the sign of the input total.
     */
    private double cumul;
    /**
     * Stored, dumped by toString and set by setValueByTicketType, but never part of the print;
     * only cumulPerpetualReel can be, and only when add_perpetual_in_signature is true.
     */
    private double cumulPerpetual;
    private String ticket;
    private double tva5;
    private double tva10;
    private double tva20;
    private String signature;
    private double cumulPerpetualReel;
    private double tva0;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;
    /**
     * Read from column 17 and kept with its accessors; neither the print nor setValueByTicketType
     * reads it.
     */
    private boolean before_perpetual_reset;
    /**
     * When nonzero it replaces num_doc as the last element of the print; zero means num_doc is
     * used.
     */
    private int ref_origine;
    private boolean add_perpetual_in_signature;
    /**
     * Chooses whether getAmount rounds the product by 100 again before the long cast, and is also
     * passed to addTvaToSignature for the tva part.
     */
    private boolean round_amount;
    /**
     * Created by both constructors and never loaded from a row, so
     * getEmprinteWithoutPreviousSignature can use it on any instance, however it was built.
     */
    private SignatureUtils signatureUtils;
    private double tva_6;
    private double tva_12;
    private double tva_21;
    private double tva_8_1;
    private double tva_2_6;

    public String getNum_doc() {
        return num_doc;
    }

    public void setNum_doc(String num_doc) {
        this.num_doc = num_doc;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Parameters follow the order of the columns read by getSerializerRead, positions 1 to 25, so
     * adding a field means changing both in step.
     */
    public GrandTotalTicket(String id, String num_doc, Date timestampGDH, double cumul, double cumulPerpetual, 
            String ticket, double tva5, double tva10, double tva20, String signature, double cumulPerpetualReel, 
            double tva0, double tva_7_7, double tva_2_5, double tva_2_1, double tva_8_5, 
            boolean before_perpetual_reset, int ref_origine, boolean add_perpetual_in_signature, boolean round_amount, 
            double tva_6, double tva_12, double tva_21, double tva_8_1, double tva_2_6) {
        this.id = id;
        this.num_doc = num_doc;
        this.timestampGDH = timestampGDH;
        this.cumul = cumul;
        this.cumulPerpetual = cumulPerpetual;
        this.ticket = ticket;
        this.tva5 = tva5;
        this.tva10 = tva10;
        this.tva20 = tva20;
        this.signature = signature;
        this.cumulPerpetualReel = cumulPerpetualReel;
        this.tva0 = tva0;
        this.tva_7_7 = tva_7_7;
        this.tva_2_5 = tva_2_5;
        this.tva_2_1 = tva_2_1;
        this.tva_8_5 = tva_8_5;
        this.before_perpetual_reset = before_perpetual_reset;
        this.ref_origine = ref_origine;
        this.add_perpetual_in_signature = add_perpetual_in_signature;
        this.round_amount = round_amount;
        this.signatureUtils = new SignatureUtils();
        this.tva_6 = tva_6;
        this.tva_12 = tva_12;
        this.tva_21 = tva_21;
        this.tva_8_1 = tva_8_1;
        this.tva_2_6 = tva_2_6;
    }

    public GrandTotalTicket() {
        this.signatureUtils = new SignatureUtils();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public double getCumul() {
        return cumul;
    }

    public void setCumul(double cumul) {
        this.cumul = cumul;
    }

    public double getCumulPerpetual() {
        return cumulPerpetual;
    }

    public void setCumulPerpetual(double cumulPerpetual) {
        this.cumulPerpetual = cumulPerpetual;
    }

    public double getTva5() {
        return tva5;
    }

    public void setTva5(double tva5) {
        this.tva5 = tva5;
    }

    public double getTva10() {
        return tva10;
    }

    public void setTva10(double tva10) {
        this.tva10 = tva10;
    }

    public double getTva20() {
        return tva20;
    }

    public void setTva20(double tva20) {
        this.tva20 = tva20;
    }

    public double getCumulPerpetualReel() {
        return cumulPerpetualReel;
    }

    public void setCumulPerpetualReel(double cumulPerpetualReel) {
        this.cumulPerpetualReel = cumulPerpetualReel;
    }

    public boolean isAdd_perpetual_in_signature() {
        return add_perpetual_in_signature;
    }

    public void setAdd_perpetual_in_signature(boolean add_perpetual_in_signature) {
        this.add_perpetual_in_signature = add_perpetual_in_signature;
    }

    @Override
    public String toString() {
        // A null id makes the StringBuilder constructor throw NullPointerException, so id must be
        // set before this is called.
        StringBuilder builder = new StringBuilder(this.id);
        builder.append(",");
        builder.append(this.num_doc);
        builder.append(",");
        builder.append(DateUtils.SDF_FULL_DATE_TIME.format(this.timestampGDH));
        builder.append(",");
        builder.append(this.cumul);        
        builder.append(",");
        builder.append(this.cumulPerpetual);
        builder.append(",");
        builder.append(this.ticket);
        builder.append(",");
        builder.append(this.tva5);
        builder.append(",");
        builder.append(this.tva10);
        builder.append(",");
        builder.append(this.tva20);
        builder.append(",");
        builder.append(this.signature);
        builder.append(",");
        builder.append(this.cumulPerpetualReel);
        builder.append(",");
        builder.append(this.tva0);
        builder.append(",");
        builder.append(this.tva_7_7);
        builder.append(",");
        builder.append(this.tva_2_5);
        builder.append(",");
        builder.append(this.tva_2_1);
        builder.append(",");
        builder.append(this.tva_8_5);
        builder.append(",");
        builder.append("");
        builder.append(",");
        builder.append(this.ref_origine);
        builder.append(",");
        builder.append(this.add_perpetual_in_signature);
        builder.append(",");
        builder.append(this.round_amount);
        builder.append(",");
        builder.append(this.tva_6);
        builder.append(",");
        builder.append(this.tva_12);
        builder.append(",");
        builder.append(this.tva_21);
        builder.append(",");
        builder.append(this.tva_8_1);
        builder.append(",");
        builder.append(this.tva_2_6);
        return builder.toString();
    }

    @Override
    public String getEmprinteWithoutPreviousSignature() {
        // The print is built in a fixed order: tva part, cumul, optional cumulPerpetualReel, date,
        // then ref_origine or num_doc. Each element is separated by a comma and there is no
        // trailing comma.
        StringBuilder builderEmprinteGrandPeriode = new StringBuilder("");
        this.signatureUtils.addTvaToSignature(builderEmprinteGrandPeriode, this.tva5, 
                this.tva10, this.tva20, this.tva0, this.tva_7_7, 
                this.tva_2_5, this.tva_2_1, this.tva_8_5, 
                this.tva_6, this.tva_12, this.tva_21, this.tva_8_1, 
                this.tva_2_6, this.round_amount);
        // getAmount scales to hundredths and the long cast drops any fraction; for a cumul that
        // rounds to 12.34, this appends ",1234," after the tva part.
        builderEmprinteGrandPeriode.append(",").append((long) getAmount(this.cumul)).append(",");
        // With the flag false, the element and its comma are left out entirely, so the date
        // directly follows the cumul.
        if (this.add_perpetual_in_signature) {
            builderEmprinteGrandPeriode.append((long) getAmount(this.cumulPerpetualReel)).append(",");
        }
        builderEmprinteGrandPeriode.append(DateUtils.SDF_DATE_SIGNATURE.format(getTimestampGDH())).append(",");
        // Example: ref_origine 0 with num_doc "42" ends the print with "42", while ref_origine 7
        // ends it with "7" regardless of num_doc.
        if (this.ref_origine != 0) {
            builderEmprinteGrandPeriode.append(this.ref_origine);
        } else {
            builderEmprinteGrandPeriode.append(this.num_doc);
        }
        return builderEmprinteGrandPeriode.toString();
    }

    @Override
    public String getIdAndTable() {
        // Built from id alone; string concatenation turns a null id into the text "null".
        return "GRAND_TOTAL identifie par " + this.getId();
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns are read by position: 1 id, 2 num_doc, 3 timestamp, 4 and 5 the two
                // cumuls, 6 ticket, 10 signature, 11 cumulPerpetualReel, and 17 to 20 the flags
                // and ref_origine. The remaining doubles are the tva amounts in constructor order,
                // so a reordered query mixes fields without any error.
                return new GrandTotalTicket(
                        dr.getString(1),
                        dr.getString(2),
                        dr.getTimestamp(3),
                        dr.getDouble(4),
                        dr.getDouble(5),
                        dr.getString(6),
                        dr.getDouble(7),
                        dr.getDouble(8),
                        dr.getDouble(9),
                        dr.getString(10),
                        dr.getDouble(11),
                        dr.getDouble(12),
                        dr.getDouble(13),
                        dr.getDouble(14),
                        dr.getDouble(15),
                        dr.getDouble(16),
                        dr.getBoolean(17),
                        dr.getInt(18),
                        dr.getBoolean(19),
                        dr.getBoolean(20),
                        dr.getDouble(21),
                        dr.getDouble(22),
                        dr.getDouble(23),
                        dr.getDouble(24),
                        dr.getDouble(25)
                );
            }
        };
    }

    public String getEntete() {
        // Names come from reflection over every field declared in this class, including
        // signatureUtils, which no row supplies. The i counter only suppresses the comma before
        // the first name.
        Field[] fields = GrandTotalTicket.class.getDeclaredFields();
        int i = 0;
        StringBuilder builder = new StringBuilder();
        for (Field field : fields) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(field.getName());
            i++;
        }
        return builder.toString();
    }

    public void setValueByTicketType(
            int mTicketType, Double cumulPerpetualTicket, Double cumulPerpetualReelTicket,
            Double mTotal, Double totalTVA5, Double totalTVA10, Double totalTVA20,
            Double totalTVA0, Double totalTVA_7_7, Double totalTVA_2_5, Double totalTVA_2_1, Double totalTVA_8_5,
            Double totalTVA_6, Double totalTVA_12, Double totalTVA_21, Double totalTVA_8_1, Double totalTVA_2_6
    ) {
        // Ticket type 1 gives factor -1 and every other value gives 1. The amounts below are
        // forced to that sign through Math.abs, so with type 1 a total of either 12.5 or -12.5
        // becomes -12.5 in cumul.
        int fact = mTicketType == 1 ? -1 : 1;
        // The two perpetual totals are only rounded and keep the sign they arrive with, unlike the
        // amounts that follow.
        this.setCumulPerpetual(NumericUtils.round(cumulPerpetualTicket));
        this.setCumulPerpetualReel(NumericUtils.round(cumulPerpetualReelTicket));
        this.setCumul(fact * Math.abs(NumericUtils.round(mTotal)));
        this.setTva5(fact * Math.abs(NumericUtils.round(totalTVA5)));
        this.setTva10(fact * Math.abs(NumericUtils.round(totalTVA10)));
        this.setTva20(fact * Math.abs(NumericUtils.round(totalTVA20)));
        this.setTva0(fact * Math.abs(NumericUtils.round(totalTVA0)));
        this.setTva_7_7(fact * Math.abs(NumericUtils.round(totalTVA_7_7)));
        this.setTva_2_5(fact * Math.abs(NumericUtils.round(totalTVA_2_5)));
        this.setTva_2_1(fact * Math.abs(NumericUtils.round(totalTVA_2_1)));
        this.setTva_8_5(fact * Math.abs(NumericUtils.round(totalTVA_8_5)));
        this.setTva_6(fact * Math.abs(NumericUtils.round(totalTVA_6)));
        this.setTva_12(fact * Math.abs(NumericUtils.round(totalTVA_12)));
        this.setTva_21(fact * Math.abs(NumericUtils.round(totalTVA_21)));
        this.setTva_8_1(fact * Math.abs(NumericUtils.round(totalTVA_8_1)));
        this.setTva_2_6(fact * Math.abs(NumericUtils.round(totalTVA_2_6)));
    }

    public double getTva0() {
        return tva0;
    }

    public void setTva0(double tva0) {
        this.tva0 = tva0;
    }

    public double getTva_7_7() {
        return tva_7_7;
    }

    public void setTva_7_7(double tva_7_7) {
        this.tva_7_7 = tva_7_7;
    }

    public double getTva_2_5() {
        return tva_2_5;
    }

    public void setTva_2_5(double tva_2_5) {
        this.tva_2_5 = tva_2_5;
    }

    public double getTva_2_1() {
        return tva_2_1;
    }

    public void setTva_2_1(double tva_2_1) {
        this.tva_2_1 = tva_2_1;
    }

    public double getTva_8_5() {
        return tva_8_5;
    }

    public void setTva_8_5(double tva_8_5) {
        this.tva_8_5 = tva_8_5;
    }

    public boolean isBefore_perpetual_reset() {
        return before_perpetual_reset;
    }

    public void setBefore_perpetual_reset(boolean before_perpetual_reset) {
        this.before_perpetual_reset = before_perpetual_reset;
    }

    public int getRef_origine() {
        return ref_origine;
    }

    public void setRef_origine(int ref_origine) {
        this.ref_origine = ref_origine;
    }

    /**
     * Rounds, scales by 100 and, when round_amount is true, rounds the product again. The second
     * rounding matters because the caller casts to long, which truncates: a rounded value of 1.15
     * times 100 is 114.99999999999999 in double arithmetic, which gives 114 without the extra
     * step.
     */
    private double getAmount(double amount_value) {
        return this.round_amount ? NumericUtils.round(NumericUtils.round(amount_value) * 100)
                : (NumericUtils.round(amount_value) * 100);
    }

    public double getTva_6() {
        return tva_6;
    }

    public void setTva_6(double tva_6) {
        this.tva_6 = tva_6;
    }

    public double getTva_12() {
        return tva_12;
    }

    public void setTva_12(double tva_12) {
        this.tva_12 = tva_12;
    }

    public double getTva_21() {
        return tva_21;
    }

    public void setTva_21(double tva_21) {
        this.tva_21 = tva_21;
    }

    public double getTva_8_1() {
        return tva_8_1;
    }

    public void setTva_8_1(double tva_8_1) {
        this.tva_8_1 = tva_8_1;
    }

    public double getTva_2_6() {
        return tva_2_6;
    }

    public void setTva_2_6(double tva_2_6) {
        this.tva_2_6 = tva_2_6;
    }
}
