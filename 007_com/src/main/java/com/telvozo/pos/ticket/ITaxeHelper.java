/*
 * Declares how a ticket is turned into its tax lines and into a TotaleEncaissement total.
 */
package com.telvozo.pos.ticket;

import java.util.List;

public interface ITaxeHelper {

    public List<TaxLineInfo> getTaxes(TicketInfo ticket);
    
    public TotaleEncaissement getTolalEncaissment(TicketInfo ticket);

}
