/*
 * Builds the comma-separated fingerprint strings that are signed for grand totals, invoices,
 * payment receipts and duplicate printouts. Each builder chains a record to the one before it: it
 * ends with ",O," followed by the previous record's stored value, or with ",N," when there is no
 * previous record. Amounts are written as whole cents, with the sign taken from the ticket type.
 * createGrandTotal also computes the running totals, passes the previous signature to the deletion
 * detector and signs the text through signer. Besides signer, the only other builder that produces
 * a signature is createGrandTotal; every other build method returns unsigned text.
 */
package com.telvozo.dao;

import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Hashcypher;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.SignatureGenerator;
import com.telvozo.service.DeletionDetecter;

import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.DuplicataJustificatifPayment;
import fr.brivevio.norm.beans.Facture;
import fr.brivevio.norm.beans.GrandTotalTicket;
import fr.brivevio.norm.beans.JustificatifPayment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

/**
 * Holds a deletion detector that may be null. Only createGrandTotal uses it, so every other method
 * here works without it.
 */
public class DataLogicSalesHelper {

    /**
     * May be null, and createGrandTotal then skips deletion detection.
     */
    private DeletionDetecter detecter;

    /**
     * Compared without regard to case against a duplicate's type_doc to decide whether its invoice
     * or its ticket reference goes into the fingerprint.
     */
    private String FACTURE = "Facture";

    public DataLogicSalesHelper(DeletionDetecter detecter) {
        this.detecter = detecter;
    }

    /**
     * Returns -1 for ticket type 1 and 1 for any other type. The callers multiply cent amounts by
     * it, so type 1 tickets are written with a flipped sign.
     */
    public int multiplyPositif(TicketInfo ticket) {
        if (ticket.getTicketType() == 1)
            return -1;
        return 1;
    }

    /**
     * grandTotalTicket is the previous record or null. Worked example: a previous record with
     * cumulPerpetual 100.0 and cumulPerpetualReel 80.0, plus a type 1 ticket totalling -12.5,
     * gives cumulPerpetual 112.5 and reel 67.5. The amount field is then -1 * 1250 = -1250,
     * provided round keeps 12.5, and the reel field is 6750.
     */
    public GrandTotalTicket createGrandTotal(
            GrandTotalTicket grandTotalTicket,
            TicketInfo ticket,
            int idEntete,
            StringBuilder ticketEmprinte,
            double totalTVA5,
            double totalTVA10,
            double totalTVA20,
            double totalTVA0,
            double totalTVA_7_7,
            double totalTVA_2_5,
            double totalTVA_2_1,
            double totalTVA_8_5,
            double totalTVA_6,
            double totalTVA_12,
            double totalTVA_21,
            double totalTVA_8_1,
            double totalTVA_2_6) {
        double cumulPerpetualTicket = 0.0;
        double cumulPerpetualReelTicket = 0.0;

        // A null previous record or one flagged before_perpetual_reset restarts both cumuls from
        // this ticket alone. The perpetual cumul only grows, through Math.abs, while the real
        // cumul keeps the sign.
        if (grandTotalTicket == null ||
                grandTotalTicket.isBefore_perpetual_reset()) {
            cumulPerpetualTicket = Math.abs(ticket.getTotalOrder());
            cumulPerpetualReelTicket = ticket.getTotalOrder();
        } else {
            cumulPerpetualTicket = grandTotalTicket.getCumulPerpetual() + Math.abs(ticket.getTotalOrder());
            cumulPerpetualReelTicket = grandTotalTicket.getCumulPerpetualReel() + ticket.getTotalOrder();
        }

        String id = UUID.randomUUID().toString();

        StringBuilder grandTotalEmprinte = new StringBuilder("");
        // append copies the caller's characters into a new builder, so the ticketEmprinte passed
        // in is left unchanged.
        grandTotalEmprinte.append(ticketEmprinte);
        Date date = ticket.getLastUpdate();

        // Field order after the ticket text is: signed ticket cents, real cumul in cents, date,
        // idEntete, then the chaining marker. Each amount goes through round, is scaled by 100 and
        // rounded again, then cast to long, which drops any fraction that is left.
        if (grandTotalTicket != null) {
            grandTotalEmprinte.append(",")
                    .append((long) (multiplyPositif(ticket)
                            * NumericUtils.round(NumericUtils.round(Math.abs(ticket.getTotalOrder())) * 100)))
                    .append(",").append((long) NumericUtils.round(NumericUtils.round(cumulPerpetualReelTicket) * 100))
                    .append(",")
                    .append(DateUtils.SDF_DATE_SIGNATURE.format(date)).append(",").append(String.valueOf(idEntete))
                    .append(",O,")
                    .append(grandTotalTicket.getSignature());

        } else {
            // Without a previous record the text ends with ",N,". split drops the trailing empty
            // field, so "N" becomes the last element that the deletion check below reads.
            grandTotalEmprinte.append(",")
                    .append((long) (multiplyPositif(ticket)
                            * NumericUtils.round(NumericUtils.round(Math.abs(ticket.getTotalOrder())) * 100)))
                    .append(",").append((long) NumericUtils.round(NumericUtils.round(cumulPerpetualReelTicket) * 100))
                    .append(",")
                    .append(DateUtils.SDF_DATE_SIGNATURE.format(date)).append(",").append(String.valueOf(idEntete))
                    .append(",N,");
        }

        GrandTotalTicket mGrandGrandTotalTicket = new GrandTotalTicket();
        mGrandGrandTotalTicket.setId(id);

        mGrandGrandTotalTicket.setTimestampGDH(date);
        // Set to true on every record built here.
        mGrandGrandTotalTicket.setAdd_perpetual_in_signature(true);

        // Holds only this ticket's signed total. The accumulated values are stored in the two
        // perpetual fields.
        mGrandGrandTotalTicket.setCumul(ticket.getTotalOrder());
        mGrandGrandTotalTicket.setCumulPerpetual(cumulPerpetualTicket);
        mGrandGrandTotalTicket.setCumulPerpetualReel(cumulPerpetualReelTicket);

        mGrandGrandTotalTicket.setTva5(totalTVA5);
        mGrandGrandTotalTicket.setTva10(totalTVA10);
        mGrandGrandTotalTicket.setTva20(totalTVA20);
        mGrandGrandTotalTicket.setTva_7_7(totalTVA_7_7);
        mGrandGrandTotalTicket.setTva_2_5(totalTVA_2_5);
        mGrandGrandTotalTicket.setTva_2_1(totalTVA_2_1);
        mGrandGrandTotalTicket.setTva_8_5(totalTVA_8_5);

        mGrandGrandTotalTicket.setTva0(totalTVA0);

        mGrandGrandTotalTicket.setTva_6(totalTVA_6);
        mGrandGrandTotalTicket.setTva_12(totalTVA_12);
        mGrandGrandTotalTicket.setTva_21(totalTVA_21);
        mGrandGrandTotalTicket.setTva_8_1(totalTVA_8_1);
        mGrandGrandTotalTicket.setTva_2_6(totalTVA_2_6);

        // détecte la suppression d'un grand total à partir de la signature précédente
        if (grandTotalEmprinte != null) {
            // The last element of the split is the previous signature, or "N" when there was none.
            // The detector then receives an empty string.
            String[] tab = grandTotalEmprinte.toString().split(",");
            if (detecter != null)
                if (tab[tab.length - 1].equals("N"))
                    detecter.detectDeletion("gttckt", "");
                else
                    detecter.detectDeletion("gttckt", tab[tab.length - 1]);
        }

        String mStringGrandTotalEmprinte = null;

        if (grandTotalEmprinte != null) {
            mStringGrandTotalEmprinte = grandTotalEmprinte.toString();
        }

        System.out.println("mStringGrandTotalEmprinte : " + mStringGrandTotalEmprinte);

        // signer returns null when signing fails, and that null is stored as the signature
        // unchanged.
        String signature = signer(mStringGrandTotalEmprinte);
        mGrandGrandTotalTicket.setSignature(signature);

        return mGrandGrandTotalTicket;
    }

    /**
     * Appends to the caller's builder, so that builder is modified and holds the whole fingerprint
     * afterwards. Commas inside free-text fields become '<' so they cannot add extra fields.
     */
    public String buildFactureSignature(int multiply, double total, StringBuilder ticketEmprinte, Facture facture,
            Facture lastFacture,
            String type_opration) {

        ticketEmprinte.append(",").append((long) (multiply * NumericUtils.round(NumericUtils.round(total) * 100)));

        ticketEmprinte.append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(facture.getDateFacture()));

        ticketEmprinte.append(",").append(facture.getId());

        ticketEmprinte.append(",").append(type_opration.replace(",", "<"));

        // A physical person contributes P_ plus the name, the zip code and an empty last field. A
        // company contributes M_ plus the company name, the zip code and the VAT number, so both
        // branches write three fields.
        if (facture.isPhysical_person()) {
            ticketEmprinte.append(",P_").append(facture.getName_contact().replace(',', '<'));
            ticketEmprinte.append(",").append(facture.getZip_code().replace(",", "<"));
            ticketEmprinte.append(",");
        } else {
            ticketEmprinte.append(",M_").append(facture.getCompany().replace(',', '<'));
            ticketEmprinte.append(",").append(facture.getZip_code().replace(",", "<"));
            ticketEmprinte.append(",").append(facture.getNum_tva().replace(',', '<'));
        }

        if (lastFacture == null) {
            ticketEmprinte.append(",N,");
        } else {
            ticketEmprinte.append(",O,");
            ticketEmprinte.append(lastFacture.getSignature());
        }

        return ticketEmprinte.toString();
    }

    /**
     * Spaces in type_doc and motif become underscores and commas become '<'. The other values are
     * appended as they are.
     */
    public String buildDuplicataJustificatifPaymentSignature(DuplicataJustificatifPayment thisDuplicata,
            DuplicataJustificatifPayment lastDuplicata) {
        StringBuilder justificatifPaymentEmprinte = new StringBuilder();

        justificatifPaymentEmprinte.append(thisDuplicata.getId());

        justificatifPaymentEmprinte.append(",").append(thisDuplicata.getType_doc().replace(',', '<').replace(' ', '_'));
        justificatifPaymentEmprinte.append(",").append(thisDuplicata.getImpression_number());
        justificatifPaymentEmprinte.append(",").append(thisDuplicata.getCode_user());
        justificatifPaymentEmprinte.append(",")
                .append(DateUtils.SDF_DATE_SIGNATURE.format(thisDuplicata.getDate_impression()));
        justificatifPaymentEmprinte.append(",").append(thisDuplicata.getNum_justificatif_payment());
        justificatifPaymentEmprinte.append(",")
                .append(thisDuplicata.getMotif_impression().replace(',', '<').replace(' ', '_'));

        if (lastDuplicata == null) {
            justificatifPaymentEmprinte.append(",N,");
        } else {
            justificatifPaymentEmprinte.append(",O,");
            justificatifPaymentEmprinte.append(lastDuplicata.getSignature());
        }

        return justificatifPaymentEmprinte.toString();
    }

    public String buildSignatureJustificatifPayment(TicketInfo ticket, JustificatifPayment thisJustificatifPayment,
            JustificatifPayment lastJustificatifPayment) {
        StringBuilder justificatifPaymentEmprinte = new StringBuilder();

        justificatifPaymentEmprinte.append(thisJustificatifPayment.getId());

        // Unlike createGrandTotal, this keeps the ticket total's own sign before applying
        // multiplyPositif. A negative total on a type 1 ticket is therefore written as a positive
        // amount.
        justificatifPaymentEmprinte.append(",")
                .append((long) (multiplyPositif(ticket)
                        * NumericUtils.round(NumericUtils.round(ticket.getTotalOrder()) * 100)));

        justificatifPaymentEmprinte.append(",")
                .append(DateUtils.SDF_DATE_SIGNATURE.format(thisJustificatifPayment.getTimestampGDH()));

        justificatifPaymentEmprinte.append(",").append(thisJustificatifPayment.getRef_ticket());

        if (lastJustificatifPayment == null) {
            justificatifPaymentEmprinte.append(",N,");
        } else {
            justificatifPaymentEmprinte.append(",O,");
            justificatifPaymentEmprinte.append(lastJustificatifPayment.getSignature());
        }

        return justificatifPaymentEmprinte.toString();
    }

    /**
     * Uses the duplicate's own invoice and ticket references.
     */
    public String buildDuplicataSignature(Duplicata thisDuplicata, Duplicata lastDuplicata) {
        return buildDuplicataSignature(thisDuplicata, lastDuplicata, thisDuplicata.getRef_facture(),
                thisDuplicata.getRef_ticket());
    }

    public String buildDuplicataSignature(Duplicata thisDuplicata, Duplicata lastDuplicata, int ref_facture,
            int ref_ticket) {
        StringBuilder duplicataEmprinte = new StringBuilder();

        duplicataEmprinte.append(thisDuplicata.getId());
        duplicataEmprinte.append(",").append(thisDuplicata.getType_doc().replace(',', '<').replace(' ', '_'));
        duplicataEmprinte.append(",").append(thisDuplicata.getImpression_Number());
        duplicataEmprinte.append(",").append(thisDuplicata.getUser_operator());
        duplicataEmprinte.append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(thisDuplicata.getDate_impression()));

        // Only a type_doc equal to "Facture", in any case, puts the invoice reference in the text.
        // Any other type, including null, puts the ticket reference there.
        if (thisDuplicata.getType_doc() != null && thisDuplicata.getType_doc().equalsIgnoreCase(FACTURE)) {
            duplicataEmprinte.append(",").append(ref_facture);
        } else {
            duplicataEmprinte.append(",").append(ref_ticket);
        }

        if (lastDuplicata == null) {
            duplicataEmprinte.append(",N,");
        } else {
            duplicataEmprinte.append(",O,");
            // The chaining field takes the previous duplicate's previous_sign value.
            duplicataEmprinte.append(lastDuplicata.getPrevious_sign());
        }

        return duplicataEmprinte.toString();
    }

    /**
     * Returns null for null input or when signing throws. The exception is logged, not rethrown.
     * Spaces become underscores before signing, as the builders do for some fields.
     */
    public String signer(String ticketEmprinte) {
        if (ticketEmprinte != null) {
            ticketEmprinte = ticketEmprinte.replace(' ', '_');
            String signature;

            try {
                SignatureGenerator generator = SignatureGenerator.getGenerator();
                String data = new String(ticketEmprinte.getBytes("UTF-8"));
                signature = generator.digitalSign(data);
                return signature;
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return null;
    }

    // Returns the last 4 hex characters of the MD5 hash of the key's digits
    public String get4lastCharsOfKeenio(String key) {
        String code;
        try {
            // Every character that is not a digit is removed before hashing, so "12-34" and "1234"
            // give the same code. A null key throws NullPointerException, which is not caught
            // here, and a missing MD5 algorithm is logged and returns null.
            String cleanedKeenIo = key.replaceAll("[^0-9]", "");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] hashBytes = md5.digest(cleanedKeenIo.getBytes(StandardCharsets.UTF_8));
            code = Hashcypher.bytesToHex(hashBytes).substring(Hashcypher.bytesToHex(hashBytes).length() - 4);

            return code;
        } catch (NoSuchAlgorithmException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return null;
    }

}
