/*
 * Holds the reply to getPurchasesList as a list of PurchaseSync entries, which JAXB binds from the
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
@XmlType(name = "getPurchasesListResponse", propOrder = {
    "_return"
})
public class GetPurchasesListResponse {

    // Maps to the XML element return; the underscore avoids a clash with the Java keyword.
    @XmlElement(name = "return")
    protected List<PurchaseSync> _return;

    // Creates the list when it is null and returns that same instance, so entries added through it
    // stay in the response.
    public List<PurchaseSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<PurchaseSync>();
        }
        return this._return;
    }

}
