/*
 * Holds the reply to getPOsDeleteList as a list of PurchaseSync entries, which JAXB binds from the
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
@XmlType(name = "getPOsDeleteListResponse", propOrder = {
    "_return"
})
public class GetPOsDeleteListResponse {

    // Serialized as the XML element return; the underscore avoids a clash with the Java keyword.
    @XmlElement(name = "return")
    protected List<PurchaseSync> _return;

    // Creates the list on first use so this getter never returns null; with no setter, entries are
    // added through this reference.
    public List<PurchaseSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<PurchaseSync>();
        }
        return this._return;
    }

}
