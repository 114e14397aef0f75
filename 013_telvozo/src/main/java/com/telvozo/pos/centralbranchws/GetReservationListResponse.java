/*
 * Holds the reply to getReservationList as a list of ReservationSync entries, which JAXB binds
 * from the field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReservationListResponse", propOrder = {
    "_return"
})
public class GetReservationListResponse {

    // Serialized as the XML element return; the underscore avoids a clash with the Java keyword.
    @XmlElement(name = "return")
    protected List<ReservationSync> _return;

    // Creates the list on first call so this getter never returns null; with no setter, JAXB and
    // callers add entries to this reference.
    public List<ReservationSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<ReservationSync>();
        }
        return this._return;
    }

}
