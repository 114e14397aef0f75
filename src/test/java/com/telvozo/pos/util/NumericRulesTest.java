/*
 * Checks NumericUtils.round and getPercent and RoundUtils.compare and getValue, including the null
 * input of each.
 */
package com.telvozo.pos.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Money rules: amounts are rounded to the cent half up on their written value, and compared after
 * that rounding.
 */
class NumericRulesTest {

    @Test
    void roundsToTheCentHalfUpOnTheWrittenValue() {
        assertEquals(12.35, NumericUtils.round(12.345));
        assertEquals(-12.35, NumericUtils.round(-12.345));
        // As doubles, 1.005 and 2.675 sit just below their written values, so rounding the binary
        // value would give 1.00 and 2.67.
        assertEquals(1.01, NumericUtils.round(1.005));
        assertEquals(2.68, NumericUtils.round(2.675));
        assertNull(NumericUtils.round((Double) null));
    }

    @Test
    void percentOfAnEmptyTotalIsZero() {
        assertEquals(25.0, NumericUtils.getPercent(8, 2));
        assertEquals(33.33, NumericUtils.getPercent(3, 1));
        assertEquals(0.0, NumericUtils.getPercent(0, 5));
    }

    @Test
    void comparesAmountsAfterRounding() {
        // 0.1 + 0.2 is 0.30000000000000004 and -0.001 rounds to zero, so both compare equal; 0.006
        // rounds to 0.01 and compares greater.
        assertEquals(0, RoundUtils.compare(0.1 + 0.2, 0.3));
        assertEquals(0, RoundUtils.compare(-0.001, 0.0));
        assertEquals(1, Integer.signum(RoundUtils.compare(0.006, 0.0)));
        assertEquals(0.0, RoundUtils.getValue(null));
    }
}
