/*
 * Request wrapper bound to syncTickets that carries a list of Ticket objects followed by a
 * matsEnabled flag, in that element order.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTickets", propOrder = {
    "ticketlist",
    "matsEnabled"
})
public class SyncTickets {

    protected List<Ticket> ticketlist;
    // Primitive, so an absent element unmarshals as false.
    protected boolean matsEnabled;

    // Lazily created; JAXB fills the field directly, and callers add tickets through this returned
    // list.
    public List<Ticket> getTicketlist() {
        if (ticketlist == null) {
            ticketlist = new ArrayList<Ticket>();
        }
        return this.ticketlist;
    }

    public boolean isMatsEnabled() {
        return matsEnabled;
    }

    public void setMatsEnabled(boolean value) {
        this.matsEnabled = value;
    }

}
