/*
 * Checks the static Formats with the French locale and the patterns set before each test.
 * Afterwards it puts every pattern back to null and restores the default locale, since both are
 * process-wide and would leak into other tests. Each Formats constant turns a value into text with
 * formatValue and back with parseValue, which throws BasicException on bad text and gives null for
 * an empty field. A second parseValue form takes a default that it returns instead of throwing.
 */
package com.telvozo.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telvozo.basic.BasicException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The formats in a French locale, as the program's settings give them. */
class FormatsTest {

    /**
     * Locale in effect before the test, put back by restore.
     */
    private Locale saved;

    @BeforeEach
    void frenchLocale() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        Formats.setIntegerPattern("#0");
        Formats.setDoublePattern("#0.0#");
        // The currency sign in the pattern is replaced by the locale's own, the euro for France.
        Formats.setCurrencyPattern("#0.00 \u00a4");
        Formats.setPercentPattern("#0.##%");
        Formats.setDatePattern("dd/MM/yyyy");
        Formats.setTimePattern("HH:mm");
        Formats.setDateTimePattern("dd/MM/yyyy HH:mm");
    }

    @AfterEach
    void restore() {
        Formats.setIntegerPattern(null);
        Formats.setDoublePattern(null);
        Formats.setCurrencyPattern(null);
        Formats.setPercentPattern(null);
        Formats.setDatePattern(null);
        Formats.setTimePattern(null);
        Formats.setDateTimePattern(null);
        Locale.setDefault(saved);
    }

    @Test
    void numbersFormatAndParseInTheLocale() throws BasicException {
        assertEquals("12", Formats.INT.formatValue(12));
        // Spaces around the number are ignored.
        assertEquals(42, Formats.INT.parseValue(" 42 "));
        // French uses the comma as decimal mark, and #0.0# keeps one or two decimals, so 3.5
        // becomes 3,5.
        assertEquals("3,5", Formats.DOUBLE.formatValue(3.5));
        assertEquals(3.25, Formats.DOUBLE.parseValue("3,25"));
        assertEquals("4,50 \u20ac", Formats.CURRENCY.formatValue(4.5));
        assertEquals("\u20ac", Formats.getCurrency());
        assertEquals(4.5, Formats.CURRENCY.parseValue("4,50 \u20ac"));
        // The currency sign may be left out when parsing.
        assertEquals(4.5, Formats.CURRENCY.parseValue("4,5"));
        // The printed form writes the currency code instead of the sign.
        assertEquals("4,50 EUR", Formats.CURRENCY_PRINTED.formatValue(4.5));
        assertEquals("20%", Formats.PERCENT.formatValue(0.2));
        assertEquals(0.2, (Double) Formats.PERCENT.parseValue("20%"), 1e-9);
        // A percent without its sign is still read as a percent: 20 gives 0.2.
        assertEquals(0.2, (Double) Formats.PERCENT.parseValue("20"), 1e-9);
    }

    @Test
    void datesBooleansAndStrings() throws BasicException {
        // Calendar months count from zero, hence Calendar.MARCH; the time is 09:05:00.
        Date d = new GregorianCalendar(2024, Calendar.MARCH, 7, 9, 5, 0).getTime();
        assertEquals("07/03/2024", Formats.DATE.formatValue(d));
        assertEquals("09:05", Formats.TIME.formatValue(d));
        assertEquals("07/03/2024 09:05", Formats.TIMESTAMP.formatValue(d));
        assertEquals(d, Formats.TIMESTAMP.parseValue("07/03/2024 09:05"));
        // The SIMPLE formats use dashes and seconds whatever patterns are set above.
        assertEquals("07-03-2024 09:05:00", Formats.SIMPLEDATETIME.formatValue(d));
        assertEquals(d, Formats.SIMPLEDATETIME.parseValue("07-03-2024 09:05:00"));
        // SIMPLEDATE reads a date only, giving midnight of that day.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 7).getTime(), Formats.SIMPLEDATE.parseValue("07-03-2024"));
        assertEquals("true", Formats.BOOLEAN.formatValue(true));
        // Reading booleans ignores case.
        assertEquals(Boolean.FALSE, Formats.BOOLEAN.parseValue("False"));
        assertEquals("abc", Formats.STRING.parseValue("abc"));
    }

    @Test
    void emptyFieldIsNullAndWrongEntryRaises() {
        for (Formats f : new Formats[]{Formats.INT, Formats.DOUBLE, Formats.CURRENCY, Formats.PERCENT,
                Formats.DATE, Formats.TIMESTAMP, Formats.SIMPLEDATE, Formats.BOOLEAN, Formats.STRING}) {
            // Every format writes null as an empty string and reads an empty or null field as
            // null.
            assertEquals("", f.formatValue(null));
            assertNull(assertDoesNotRaise(f, ""));
            assertNull(assertDoesNotRaise(f, null));
        }
        // For INT, blanks alone count as empty.
        assertNull(assertDoesNotRaise(Formats.INT, "   "));
        // Text after the number is not ignored, and INT refuses a decimal.
        assertThrows(BasicException.class, () -> Formats.INT.parseValue("12abc"));
        assertThrows(BasicException.class, () -> Formats.INT.parseValue("1,5"));
        assertThrows(BasicException.class, () -> Formats.DOUBLE.parseValue("x"));
        assertThrows(BasicException.class, () -> Formats.CURRENCY.parseValue("abc \u20ac"));
        // Dates are checked: 31 February is refused rather than rolled over into March.
        assertThrows(BasicException.class, () -> Formats.DATE.parseValue("31/02/2024"));
        assertThrows(BasicException.class, () -> Formats.SIMPLEDATE.parseValue("2024/03/07"));
        assertThrows(BasicException.class, () -> Formats.BOOLEAN.parseValue("maybe"));
        // With a default, bad text gives the default, while good text is read as usual.
        assertEquals(0.0, Formats.DOUBLE.parseValue("x", 0.0));
        assertEquals(2.5, Formats.DOUBLE.parseValue("2,5", 0.0));
    }

    /**
     * parseValue declares BasicException; this wraps it in an AssertionError so the loop above can
     * call it without a throws clause.
     */
    private static Object assertDoesNotRaise(Formats f, String s) {
        try {
            return f.parseValue(s);
        } catch (BasicException e) {
            throw new AssertionError(e);
        }
    }
}
