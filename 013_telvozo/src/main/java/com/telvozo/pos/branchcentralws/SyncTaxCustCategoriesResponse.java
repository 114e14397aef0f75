/*
 * Response wrapper for syncTaxCustCategories whose payload is a list of strings carried in
 * repeated return elements.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTaxCustCategoriesResponse", propOrder = {
    "_return"
})
public class SyncTaxCustCategoriesResponse {

    // The underscore avoids the reserved word; the XML element is still named return.
    @XmlElement(name = "return")
    protected List<String> _return;

    // Never returns null: the list is created on first access.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
