package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

/**
 * Credit notes (tickets avoir): issues a new one (stored in TICKET_AVOIR with a bar code made of
 * its expiry date and its id) and works out the expiry date from the settings
 * (print.avoir.delai, print.avoir.unit: "Années", "Mois" or "Jours").
 */
public class AvoirService {

    private final DataLogicOrder dlOrder;

    public AvoirService(DataLogicOrder dlOrder) {
        this.dlOrder = dlOrder;
    }

    /**
     * The expiry date of a credit note issued now.
     */
    public Date getDateExpire() {
        return getDateExpire(new Date(), AppLocal.PRINT_AVOIR_DELAY, AppLocal.PRINT_AVOIR_UNIT);
    }

    static Date getDateExpire(Date from, int delay, String unit) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(from);
        String u = unit == null ? "Mois" : unit.trim();
        if (u.startsWith("Ann")) {
            cal.add(Calendar.YEAR, delay);
        } else if (u.startsWith("Jour")) {
            cal.add(Calendar.DAY_OF_MONTH, delay);
        } else {
            cal.add(Calendar.MONTH, delay);
        }
        return cal.getTime();
    }

    /**
     * Issues a credit note of the amount and stores it; its bar code is the expiry date followed
     * by its id. Returns the note (not used), or the note without an id when it could not be
     * stored (the failure is logged).
     */
    public TicketAvoir addTicketAvoir(double amount, Date expirationDate, String origin, String ticket) {
        TicketAvoir avoir = new TicketAvoir(false, Math.abs(amount), null, expirationDate, origin);
        avoir.setTicket(ticket);
        try {
            synchronized (AvoirService.class) {
                avoir.setId(dlOrder.getLastAvoirId() + 1);
                avoir.buildBarCode();
                dlOrder.AddAvoir(avoir);
                int stored = dlOrder.getLastAvoirId();
                if (stored != avoir.getId()) {
                    avoir.setId(stored);
                    avoir.buildBarCode();
                    dlOrder.updateTicketAvoir(avoir);
                }
            }
        } catch (BasicException | SQLException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return avoir;
    }

    /**
     * A credit note scanned at the till that this register does not hold: its amount cannot be
     * known here, so it is refused.
     */
    public TicketAvoir buildAndAddTicketAvoir(String barCode, String origin) throws BasicException {
        throw new BasicException("Ticket " + origin + " " + barCode + " inconnu");
    }
}
