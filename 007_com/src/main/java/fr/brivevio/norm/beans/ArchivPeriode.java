/*
 * Holds the totals archived for one period: a cumul, a cumulPerpetual, a set of tva amounts, a
 * signature, a period type, a timestamp and a chemin. Instances are built either through the
 * constructors and setters or from a database row by the reader from getSerializerRead, whose
 * column order must match the full constructor's parameter order.
 * getEmprinteWithoutPreviousSignature turns the non-zero amounts, cumul and timestamp into a
 * fixed-format text that leaves out the stored signature, and toString gives a comma-joined dump
 * that getMsgIntegrityError wraps for error reporting.
 */
package fr.brivevio.norm.beans;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.NumericUtils;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

public class ArchivPeriode {
    private String id;
    private double cumul;
    private double cumulPerpetual;
    private double tva5;
    private double tva10;
    private double tva20;
    private String signature;
    private String typePeriode;
    private Date timestampGDH;
    private String chemin;
    private double tva0;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;
    /**
     * Chooses between the two scaling paths in getAmount; it affects only the fingerprint text,
     * not toString.
     */
    private boolean round_amount;
    private double tva_6;
    private double tva_12;
    private double tva_21;
    private double tva_8_1;
    private double tva_2_6;

    public String getTypePeriode() {
        return typePeriode;
    }

    public void setTypePeriode(String typePeriode) {
        this.typePeriode = typePeriode;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Takes the values in the same order the serializer reads columns 1 to 21, so inserting a
     * parameter means renumbering every later column there.
     */
    public ArchivPeriode(String id, double cumul, double cumulPerpetual, double tva5, double tva10, double tva20, String signature, String typePeriode, Date timestampGDH, String chemin, double tva0, double tva_7_7, double tva_2_5, double tva_2_1, double tva_8_5, boolean round_amount
            ,double tva_6, double tva_12, double tva_21, double tva_8_1, double tva_2_6
    ) {
        this.id = id;
        this.cumul = cumul;
        this.cumulPerpetual = cumulPerpetual;
        this.tva5 = tva5;
        this.tva10 = tva10;
        this.tva20 = tva20;
        this.signature = signature;
        this.typePeriode = typePeriode;
        this.timestampGDH = timestampGDH;
        this.chemin = chemin;

        this.tva0 = tva0;
        this.tva_7_7 = tva_7_7;
        this.tva_2_5 = tva_2_5;
        this.tva_2_1 = tva_2_1;
        this.tva_8_5 = tva_8_5;
        this.round_amount = round_amount;

        this.tva_6 = tva_6;
        this.tva_12 = tva_12;
        this.tva_21 = tva_21;
        this.tva_8_1 = tva_8_1;
        this.tva_2_6 = tva_2_6;
    }

    /**
     * Leaves every amount at 0 and every reference at null, so a fingerprint built before any
     * setter runs has no tva entries.
     */
    public ArchivPeriode() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public double getTva0() {
        return tva0;
    }

    public void setTva0(double tva0) {
        this.tva0 = tva0;
    }

    @Override
    public String toString() {
        // The builder starts from id, and the StringBuilder(String) constructor throws
        // NullPointerException on null, so toString needs id set. The fields follow with commas in
        // a fixed order that differs from the constructor's: tva_8_5 comes after tva_21.
        StringBuilder builder = new StringBuilder(id);
        builder.append(",");
        builder.append(cumul);
        builder.append(",");
        builder.append(cumulPerpetual);
        builder.append(",");
        builder.append(tva5);
        builder.append(",");
        builder.append(tva10);
        builder.append(",");
        builder.append(tva20);
        builder.append(",");

        builder.append(typePeriode);
        builder.append(",");
        builder.append(chemin);
        builder.append(",");
        builder.append(signature);
        builder.append(",");
        builder.append(timestampGDH);
        builder.append(",");
        builder.append(tva0);

        builder.append(",");
        builder.append(tva_7_7);
        builder.append(",");
        builder.append(tva_2_5);
        builder.append(",");
        builder.append(tva_2_1);

        builder.append(",");
        builder.append(tva_6);
        builder.append(",");
        builder.append(tva_12);
        builder.append(",");
        builder.append(tva_21);

        builder.append(",");
        builder.append(tva_8_5);

        builder.append(",");
        builder.append(tva_2_6);
        return builder.toString();
    }

    /**
     * Each call returns a new anonymous reader that captures nothing, so one reader can serve many
     * rows.
     */
    public static SerializerRead getSerializerRead(){
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {

                // Columns map one-to-one onto constructor parameters: 1 is id, 2 to 6 are cumul
                // through tva20, 7 to 10 are signature, typePeriode, the timestamp read with
                // getTimestamp, and chemin, 11 to 15 are tva0 through tva_8_5, 16 is the
                // round_amount boolean, and 17 to 21 are tva_6 through tva_2_6.
                return new ArchivPeriode(dr.getString(1), dr.getDouble(2), dr.getDouble(3), dr.getDouble(4),
                        dr.getDouble(5), dr.getDouble(6), dr.getString(7), dr.getString(8),
                        dr.getTimestamp(9), dr.getString(10), dr.getDouble(11),
                        dr.getDouble(12), dr.getDouble(13),dr.getDouble(14),
                        dr.getDouble(15), dr.getBoolean(16),

                        dr.getDouble(17), dr.getDouble(18), dr.getDouble(19), dr.getDouble(20), dr.getDouble(21));
            }
        };
    }


    /**
     * Writes a code:amount entry for each non-zero amount field in a fixed order, then appends
     * cumul, the formatted timestamp and the literal "archivage", all comma-separated. The test is
     * exact inequality with zero, so negative amounts get an entry, and so does any tiny non-zero
     * residue. With only tva10 and tva20 set, the result reads "1000:a|2000:b,c,date,archivage",
     * where a, b and c are the scaled amounts. With no non-zero field, the result starts directly
     * with the comma before cumul.
     */
    public String getEmprinteWithoutPreviousSignature(){
        StringBuilder builderEmprinteArchivPeriode = new StringBuilder();
        // Stays empty until the first entry is written, so the first entry gets no leading "|" and
        // each later one does.
        String spliter = "";
        if (tva5!=0) {
            // The (long) cast truncates toward zero after getAmount scales by 100, so each emitted
            // number is a whole count of hundredths.
            builderEmprinteArchivPeriode.append("0550").append(":").append((long) getAmount(tva5));
            spliter = "|";
        }
        if (tva10!=0) {
            builderEmprinteArchivPeriode.append(spliter).append("1000").append(":").append((long) getAmount(tva10));
            spliter = "|";
        }
        if (tva20 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("2000").append(":").append((long) getAmount(tva20));
            spliter = "|";
        }

        if (tva0 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("0000").append(":").append((long) getAmount(tva0));
            spliter = "|";
        }

        if (tva_7_7 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("0770").append(":").append((long) getAmount((tva_7_7)));
            spliter = "|";
        }

        if (tva_2_5 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("0250").append(":").append((long) getAmount(tva_2_5));
            spliter = "|";
        }

        if (tva_2_1 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("0210").append(":").append((long) getAmount((tva_2_1)));
            spliter = "|";
        }

        if (tva_8_5 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("0850").append(":").append((long) getAmount(tva_8_5));
            spliter = "|";
        }

        if (tva_6 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("0600").append(":").append((long) getAmount((tva_6)));
            spliter = "|";
        }

        if (tva_12 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("1200").append(":").append((long) getAmount(tva_12));
            spliter = "|";
        }

        if (tva_21 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("2100").append(":").append(((long) getAmount(tva_21)));
        }

        if (tva_8_1 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("0810").append(":").append((long) getAmount(tva_8_1));
        }

        if (tva_2_6 != 0) {
            builderEmprinteArchivPeriode.append(spliter).append("0260").append(":").append((long) getAmount(tva_2_6));
        }
        // Unlike the tva fields, cumul is written whether or not it is zero.
        builderEmprinteArchivPeriode.append(",").append((long) getAmount(cumul)).append(",").
                append(DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH))
                .append(",").append("archivage");

        return builderEmprinteArchivPeriode.toString();
    }

    /**
     * Wraps the comma-joined toString output in "Archive { ... }", so it also needs a non-null id.
     */
    public String getMsgIntegrityError(){
        return "Archive { "+toString()+" }";
    }

    /**
     * Scales an amount by 100 after NumericUtils.round. When round_amount is set, the product goes
     * through NumericUtils.round again before the caller's (long) cast. Without that step, double
     * arithmetic can land just below a whole number: 0.29 * 100 evaluates to 28.999999999999996,
     * which the cast alone turns into 28.
     */
    private double getAmount(double amount_value) {
        return round_amount ? NumericUtils.round(NumericUtils.round(amount_value) * 100) : NumericUtils.round(amount_value) * 100;
    }

    /**
     * As with the other amount setters below, changing a value changes the fingerprint text, and
     * setting it to exactly 0 removes its entry.
     */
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
