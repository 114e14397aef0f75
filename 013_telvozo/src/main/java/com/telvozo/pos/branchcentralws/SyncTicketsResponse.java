/*
 * Response wrapper bound to syncTicketsResponse, exposing the reply as a list of strings taken
 * from return elements.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTicketsResponse", propOrder = {
    "_return"
})
public class SyncTicketsResponse {

    // Field and element names differ only because return is reserved in Java.
    @XmlElement(name = "return")
    protected List<String> _return;

    // Lazily created list; callers never receive null.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
