/*
 * Response wrapper bound to syncTaxCategoriesResponse, holding the strings that arrive as repeated
 * return elements.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTaxCategoriesResponse", propOrder = {
    "_return"
})
public class SyncTaxCategoriesResponse {

    // Mapped to the element name return because return is a Java keyword and cannot name the
    // field.
    @XmlElement(name = "return")
    protected List<String> _return;

    // An absent or empty reply yields an empty list rather than null.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
