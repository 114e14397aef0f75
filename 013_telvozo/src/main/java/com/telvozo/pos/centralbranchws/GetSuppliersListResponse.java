/*
 * Maps getSuppliersListResponse to repeated return elements, and each one unmarshals into a
 * BPartnerSync list entry.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSuppliersListResponse", propOrder = {
    "_return"
})
public class GetSuppliersListResponse {

    @XmlElement(name = "return")
    protected List<BPartnerSync> _return;

    // Lazily creates the list, so the result is never null; with no setter, callers add to this
    // same list.
    public List<BPartnerSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<BPartnerSync>();
        }
        return this._return;
    }

}
