/*
 * Carries getTaxesListResponse as a list of TaxSync items, one for each return element.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaxesListResponse", propOrder = {
    "_return"
})
public class GetTaxesListResponse {

    @XmlElement(name = "return")
    protected List<TaxSync> _return;

    // Creates the list on first use, so a response without return elements gives an empty list.
    public List<TaxSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<TaxSync>();
        }
        return this._return;
    }

}
