/*
 * Response wrapper for syncTaxes, exposing the returned strings from repeated return elements as a
 * list.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTaxesResponse", propOrder = {
    "_return"
})
public class SyncTaxesResponse {

    // Keyword clash: the field is _return, the element return.
    @XmlElement(name = "return")
    protected List<String> _return;

    // Lazily creates the list, so callers never see null.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
