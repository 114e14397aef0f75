/*
 * Builds tickets from lines at two tax rates and checks computeTotal, getTaxes and the totals
 * before and after a discount against figures worked out by hand.
 */
package com.telvozo.pos.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The total and tax rules of a ticket: line prices include the tax, the order discount is a
 * percentage or an amount, and each rate's share is split into before-tax and tax amounts
 * rounded to the cent.
 */
class TicketInfoTest {

    private static final TaxInfo TVA_10 = new TaxInfo("002", "10%", 0.10);
    private static final TaxInfo TVA_20 = new TaxInfo("003", "20%", 0.20);

    /**
     * Only name, quantity, unit price and tax vary; the line's rate is copied from the TaxInfo and
     * the other constructor arguments stay fixed.
     */
    private static TicketLineInfo line(String name, double quantity, double price, TaxInfo tax) {
        return new TicketLineInfo(name, quantity, price, tax, tax.getRate(), true, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1);
    }

    @Test
    void totalAppliesPercentOrAmountOrderDiscount() {
        // Gross is 2 × 6.00 + 8.00 = 20.00; 10 percent off gives 18.00, 5 off gives 15.00, and a
        // zero percentage leaves 20.00.
        List<TicketLineInfo> lines = Arrays.asList(line("Menu", 2, 6.00, TVA_10), line("Soda", 1, 8.00, TVA_20));
        assertEquals(20.00, TicketInfo.computeTotal(lines, "pourcentage", 0), 0.0001);
        assertEquals(18.00, TicketInfo.computeTotal(lines, "pourcentage", 10), 0.0001);
        assertEquals(15.00, TicketInfo.computeTotal(lines, "somme", 5), 0.0001);
    }

    @Test
    void taxesSplitEachRateAndAddUpToTheTotal() {
        TicketInfo ticket = new TicketInfo();
        ticket.addLine(line("Burger", 2, 12.00, TVA_10));
        ticket.addLine(line("Biere", 1, 5.00, TVA_20));

        List<TaxLineInfo> taxes = ticket.getTaxes();
        assertEquals(2, taxes.size());
        TaxLineInfo ten = taxes.get(0);
        assertEquals("002", ten.getId());
        // 24.00 / 1.10 = 21.818, which rounds to 21.82 before tax and leaves 2.18 of tax.
        assertEquals(24.00, ten.getSumTTC(), 0.0001);
        assertEquals(21.82, ten.getSumHT(), 0.0001);
        assertEquals(2.18, ten.getAmount(), 0.0001);
        TaxLineInfo twenty = taxes.get(1);
        // 5.00 / 1.20 = 4.1667, which rounds to 4.17 and leaves 0.83; the before-tax total is
        // 21.82 + 4.17 = 25.99.
        assertEquals(5.00, twenty.getSumTTC(), 0.0001);
        assertEquals(4.17, twenty.getSumHT(), 0.0001);
        assertEquals(0.83, twenty.getAmount(), 0.0001);
        assertEquals(29.00, ticket.getTotal(), 0.0001);
        assertEquals(25.99, ticket.getTotalHT(), 0.0001);
    }

    @Test
    void orderDiscountIsSpreadOverTheRates() {
        TicketInfo ticket = new TicketInfo();
        ticket.addLine(line("Pizza", 1, 15.00, TVA_10));
        ticket.addLine(line("Vin", 1, 5.00, TVA_20));
        ticket.setTypeDiscount("somme");
        ticket.setDiscount(2.00);

        List<TaxLineInfo> taxes = ticket.getTaxes();
        // Taking 2.00 off 20.00 leaves 18.00, which the rates share in proportion: 15/20 × 18 =
        // 13.50 and 5/20 × 18 = 4.50.
        assertEquals(18.00, ticket.getTotal(), 0.0001);
        assertEquals(13.50, taxes.get(0).getSumTTC(), 0.0001);
        assertEquals(4.50, taxes.get(1).getSumTTC(), 0.0001);
        // The figures before the discount stay readable: 20.00 gross, and 15/1.10 = 13.64 plus
        // 5/1.20 = 4.17, which gives 17.81 before tax.
        assertEquals(20.00, ticket.getRealTotal(), 0.0001);
        assertEquals(17.81, ticket.getTotalHTBeforeDiscount(), 0.0001);
        assertEquals(2.00, ticket.getValueDiscount(), 0.0001);
    }
}
