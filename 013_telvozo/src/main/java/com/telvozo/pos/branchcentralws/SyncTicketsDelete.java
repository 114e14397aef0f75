/*
 * Request wrapper bound to syncTicketsDelete, carrying whole Ticket objects in its ticketlist
 * element sequence.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTicketsDelete", propOrder = {
    "ticketlist"
})
public class SyncTicketsDelete {

    protected List<Ticket> ticketlist;

    // Creates the list when null and returns the same instance, so additions stay on this object.
    public List<Ticket> getTicketlist() {
        if (ticketlist == null) {
            ticketlist = new ArrayList<Ticket>();
        }
        return this.ticketlist;
    }

}
