package com.telvozo.pos.util;

/**
 * Writes the VAT totals of a fiscal record into its footprint: each non-zero total as
 * "rate:amount", the rate on four digits (0550 for 5.5 %) and the amount in hundredths, the
 * entries separated by "|". With round_amount the amount is rounded again after the scaling.
 */
public class SignatureUtils {

    private static final String[] RATES = {"0550", "1000", "2000", "0000", "0770", "0250", "0210", "0850",
        "0600", "1200", "2100", "0810", "0260"};

    public void addTvaToSignature(StringBuilder emprinte, double tva5, double tva10, double tva20, double tva0,
            double tva_7_7, double tva_2_5, double tva_2_1, double tva_8_5, double tva_6, double tva_12,
            double tva_21, double tva_8_1, double tva_2_6, boolean round_amount) {
        double[] totals = {tva5, tva10, tva20, tva0, tva_7_7, tva_2_5, tva_2_1, tva_8_5, tva_6, tva_12, tva_21, tva_8_1, tva_2_6};
        String spliter = "";
        for (int i = 0; i < totals.length; i++) {
            if (totals[i] != 0) {
                emprinte.append(spliter).append(RATES[i]).append(":").append((long) getAmount(totals[i], round_amount));
                spliter = "|";
            }
        }
    }

    private static double getAmount(double amount, boolean round_amount) {
        return round_amount ? NumericUtils.round(NumericUtils.round(amount) * 100) : NumericUtils.round(amount) * 100;
    }
}
