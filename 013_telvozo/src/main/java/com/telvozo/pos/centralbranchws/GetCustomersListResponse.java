/*
 * Holds the reply to getCustomersList as a list of BPartnerSync entries, which JAXB binds from the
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
@XmlType(name = "getCustomersListResponse", propOrder = {
    "_return"
})
public class GetCustomersListResponse {

    // Serialized as the XML element return; the underscore avoids a clash with the Java keyword.
    @XmlElement(name = "return")
    protected List<BPartnerSync> _return;

    // Returns the live list, creating it first if needed, so a reply with no entries gives an
    // empty list rather than null.
    public List<BPartnerSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<BPartnerSync>();
        }
        return this._return;
    }

}
