// Stand-in for the DC1 request builder of the CMI card terminal (the terminal's SDK, which is not
// here; card terminals come later). It writes each request as the tag stream that
// TransactionStatusChecker.parseTags reads: a 4-character tag from TagCode, a 4-digit decimal
// length, then the value; a container tag (A...) is followed by the length of its children.
// No terminal reads these requests here, so every exchange of TPECmi ends without an answer.
package fr.brivevio.dorreria.tpeCmi;

import com.telvozo.pos.forms.AppLocal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds the DC1 field of the requests sent to the CMI terminal.
 */
public final class DCGenerator {

    /** Date and time of a request, as sent in TAG_ECR_DATE_TIME. */
    static final String ECR_DATE_TIME_FORMAT = "yyyyMMddHHmmss";

    /** The register's request numbers (ECR STAN), 6 digits, counted from the time of start. */
    private static final AtomicLong STAN = new AtomicLong(System.currentTimeMillis() / 1000L % 1000000L);

    private DCGenerator() {
    }

    /**
     * A payment of this amount (sent in cents). Gives the payment a new ECR STAN and date, kept in
     * AppLocal.CURRENT_ECR_STAN and AppLocal.CURRENT_ECR_DATE_TIME for the status look-up.
     */
    public static String generatePaymentDC1(double amount) {
        String ecrStan = nextStan();
        String ecrDateTime = new SimpleDateFormat(ECR_DATE_TIME_FORMAT).format(new Date());
        AppLocal.CURRENT_ECR_STAN = ecrStan;
        AppLocal.CURRENT_ECR_DATE_TIME = ecrDateTime;
        String std = tag(TagCode.TAG_AMOUNT, String.valueOf(Math.round(amount * 100)))
                + tag(TagCode.TAG_ECR_STAN, ecrStan)
                + tag(TagCode.TAG_ECR_DATE_TIME, ecrDateTime)
                + tag(TagCode.TAG_SESSION_ID, AppLocal.CURRENT_SESSION_ID);
        return container(TagCode.TAG_PAYMENT_REQUEST_DATA, container(TagCode.TAG_PAYMENT_REQUEST_STD_DATA, std));
    }

    /** The void of the payment that these stans and card digits name. */
    public static String generateCancelDC1(String ecrStan, String eftStan, String lastDigits) {
        String std = tag(TagCode.TAG_ECR_STAN, ecrStan)
                + tag(TagCode.TAG_EFT_STAN, eftStan)
                + tag(TagCode.TAG_CARD_LAST_DIGITS, lastDigits);
        return container(TagCode.TAG_VOID_REQUEST_DATA, container(TagCode.TAG_VOID_REQUEST_STD_DATA, std));
    }

    /** The status of the transaction of this ECR STAN. */
    public static String generateTransactStatusDC1(String ecrStan) {
        return container(TagCode.TAG_TRANS_REQUEST_DATA, tag(TagCode.TAG_ECR_STAN, ecrStan));
    }

    /** A copy of the receipt of the transaction of this ECR STAN and date. */
    public static String generateTransactReceiptDuplicateDC1(String ecrStan, String ecrDateTime) {
        return container(TagCode.TAG_TRANS_REC_DUP_REQUEST_DATA,
                tag(TagCode.TAG_ECR_STAN, ecrStan) + tag(TagCode.TAG_ECR_DATE_TIME, ecrDateTime));
    }

    /** The sign-on of the register to the terminal. */
    public static String generateSignOnDC1() {
        String ecrDateTime = new SimpleDateFormat(ECR_DATE_TIME_FORMAT).format(new Date());
        return container(TagCode.TAG_SIGN_ON_REQUEST_DATA, tag(TagCode.TAG_ECR_DATE_TIME, ecrDateTime));
    }

    /** The last four characters (the whole value when shorter), or null for null. */
    public static String getLastFourChars(String value) {
        if (value == null) {
            return null;
        }
        return value.length() <= 4 ? value : value.substring(value.length() - 4);
    }

    static String nextStan() {
        return String.format("%06d", STAN.incrementAndGet() % 1000000L);
    }

    /** A data tag; nothing for a null value. */
    static String tag(String code, String value) {
        if (value == null) {
            return "";
        }
        return code + String.format("%04d", value.length()) + value;
    }

    static String container(String code, String children) {
        return code + String.format("%04d", children.length()) + children;
    }
}
