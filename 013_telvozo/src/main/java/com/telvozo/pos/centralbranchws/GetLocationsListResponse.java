/*
 * Holds the reply to getLocationsList as a list of LocationSync entries, which JAXB binds from the
 * single field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLocationsListResponse", propOrder = {
    "_return"
})
public class GetLocationsListResponse {

    // Bound to the XML element return; the underscore keeps the field name legal in Java.
    @XmlElement(name = "return")
    protected List<LocationSync> _return;

    // Returns the live list, creating it first if it is null, so callers can add to it without a
    // null check.
    public List<LocationSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<LocationSync>();
        }
        return this._return;
    }

}
