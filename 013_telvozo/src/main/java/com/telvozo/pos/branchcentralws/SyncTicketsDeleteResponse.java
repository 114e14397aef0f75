/*
 * Response wrapper for syncTicketsDelete holding the strings returned as repeated return elements.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTicketsDeleteResponse", propOrder = {
    "_return"
})
public class SyncTicketsDeleteResponse {

    // Named return in the XML because the keyword cannot be a Java field name.
    @XmlElement(name = "return")
    protected List<String> _return;

    // Yields an empty list, not null, when nothing was returned.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
