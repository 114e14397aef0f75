/*
 * Signs three grand-total records in list order and checks verification on the intact chain, after
 * a change and after a removal. It also checks the footprint format and that signatures made by
 * encrypt are accepted. The keys are made under a temporary user.home, and the real user.home is
 * restored after the class.
 */
package com.telvozo.pos.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivevio.norm.beans.GrandTotalTicket;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The chained signatures of the grand totals: each record signs its footprint followed by ",O,"
 * and the signature of the record before it (",N," for the first), as CSVUtil checks them.
 */
class SignatureChainTest {

    @TempDir
    static Path home;

    private static String realHome;

    @BeforeAll
    static void keysInATemporaryHome() {
        // the keys of the installation are made under user.home on first use
        realHome = System.getProperty("user.home");
        // user.home must be switched before this first getGenerator call; otherwise the keys would
        // be made in the real home.
        System.setProperty("user.home", home.toString());
        SignatureGenerator.getGenerator();
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", realHome);
    }

    /**
     * The document number serves as both id and number; only the minute of the timestamp differs
     * between records.
     */
    private static GrandTotalTicket record(String numDoc, double cumul, double tva5, double tva20, int minute) {
        GrandTotalTicket record = new GrandTotalTicket();
        record.setId(numDoc);
        record.setNum_doc(numDoc);
        record.setCumul(cumul);
        record.setTva5(tva5);
        record.setTva20(tva20);
        record.setTimestampGDH(new GregorianCalendar(2024, Calendar.MARCH, 5, 14, minute).getTime());
        return record;
    }

    private static List<GrandTotalTicket> signedChain() throws Exception {
        List<GrandTotalTicket> chain = new ArrayList<>();
        chain.add(record("T-1", 20.5, 1.1, 3.25, 30));
        chain.add(record("T-2", 31.0, 0, 5.0, 31));
        chain.add(record("T-3", 40.25, 2.2, 0, 32));
        String previous = null;
        for (GrandTotalTicket record : chain) {
            // Each link carries the signature just made for the record before, so signing must go
            // in list order.
            String link = previous == null ? ",N," : ",O," + previous;
            record.setSignature(SignatureGenerator.getGenerator().digitalSign(record.getEmprinteWithoutPreviousSignature() + link));
            previous = record.getSignature();
        }
        return chain;
    }

    /** The index of the first record whose signature does not match, or -1. */
    private static int firstBroken(List<GrandTotalTicket> chain) throws Exception {
        // The loop starts at index 1 because each check rebuilds its link from the previous
        // record; record 0 is not checked here.
        for (int i = 1; i < chain.size(); i++) {
            GrandTotalTicket record = chain.get(i);
            String emprinte = record.getEmprinteWithoutPreviousSignature() + ",O," + chain.get(i - 1).getSignature();
            if (!SignatureGenerator.getGenerator().verifySignature(emprinte, record.getSignature(), record.getTimestampGDH())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void footprintHoldsTheVatTotalsInHundredths() {
        // Cumul 20.5 appears as 2050 and the VAT amounts 1.1 and 3.25 as 110 and 325, all in
        // hundredths, followed by the timestamp as yyyyMMddHHmmss and the document number.
        assertEquals("0550:110|2000:325,2050,20240305143000,T-1", record("T-1", 20.5, 1.1, 3.25, 30).getEmprinteWithoutPreviousSignature());
    }

    @Test
    void aSignedChainVerifies() throws Exception {
        assertEquals(-1, firstBroken(signedChain()));
    }

    @Test
    void aChangedRecordBreaksTheChain() throws Exception {
        List<GrandTotalTicket> chain = signedChain();
        // The new cumul changes T-2's footprint, so its stored signature fails at index 1.
        chain.get(1).setCumul(31.01);
        assertEquals(1, firstBroken(chain));
    }

    @Test
    void aRemovedRecordBreaksTheChain() throws Exception {
        List<GrandTotalTicket> chain = signedChain();
        // With T-2 gone, T-3 sits at index 1 and is checked against T-1's signature, but it was
        // signed with T-2's.
        chain.remove(1);
        assertEquals(1, firstBroken(chain));
    }

    @Test
    void olderKeyedHashSignaturesStillVerify() throws Exception {
        SignatureGenerator generator = SignatureGenerator.getGenerator();
        // A changed text or a malformed signature gives false rather than an exception.
        String signature = generator.encrypt("1,40,,20240305143000,0,1,N,");
        assertTrue(generator.verifySignature("1,40,,20240305143000,0,1,N,", signature, new Date()));
        assertFalse(generator.verifySignature("1,41,,20240305143000,0,1,N,", signature, new Date()));
        assertFalse(generator.verifySignature("1,40,,20240305143000,0,1,N,", "not-a-signature", new Date()));
    }
}
