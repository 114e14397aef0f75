/*
 * Holds the reply to getClosedCash as a list of ClosedCashSync entries, which JAXB binds from the
 * field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getClosedCashResponse", propOrder = {
    "_return"
})
public class GetClosedCashResponse {

    // Bound to the XML element return; the underscore keeps the field name legal in Java.
    @XmlElement(name = "return")
    protected List<ClosedCashSync> _return;

    // Creates the list when it is null, so an empty reply reads as an empty list rather than null.
    public List<ClosedCashSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<ClosedCashSync>();
        }
        return this._return;
    }

}
