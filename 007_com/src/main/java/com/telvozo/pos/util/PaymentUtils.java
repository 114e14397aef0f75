package com.telvozo.pos.util;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The payments of a ticket as they are saved, and the credit notes used to pay it.
 */
public class PaymentUtils {

    private PaymentUtils() {
    }

    /**
     * The payments to save with the ticket: copies of the ones that count for something (a total
     * other than 0); for a refund ticket (negative total) they are turned negative. The given
     * payments are not changed.
     */
    public static List<PaymentInfo> getPaymentToSave(List<PaymentInfo> payments, TicketInfo ticket) {
        List<PaymentInfo> toSave = new ArrayList<>();
        if (payments == null) {
            return toSave;
        }
        boolean refund = ticket != null && ticket.getTotal() < 0;
        for (PaymentInfo payment : payments) {
            if (payment == null || NumericUtils.round(payment.getTotal()) == 0) {
                continue;
            }
            PaymentInfo copy = (PaymentInfo) payment.clone();
            if (refund && copy.getTotal() > 0) {
                copy.setTotal(-copy.getTotal());
                copy.setPaid(-copy.getPaid());
            }
            toSave.add(copy);
        }
        return toSave;
    }

    /** Marks the credit notes given in payment as used, in the database. */
    public static void updateStatusAvoir(DataLogicOrder dlOrder, Map<Integer, TicketAvoir> ticketsAvoirs) throws BasicException {
        if (ticketsAvoirs == null) {
            return;
        }
        for (TicketAvoir avoir : ticketsAvoirs.values()) {
            if (avoir != null && !avoir.isUsed()) {
                avoir.setUsed(true);
                dlOrder.updateTicketAvoir(avoir);
            }
        }
    }
}
