/*
 * Response wrapper for syncUoms, holding the returned strings from repeated return elements.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncUomsResponse", propOrder = {
    "_return"
})
public class SyncUomsResponse {

    // The underscore sidesteps the keyword; the XML element is return.
    @XmlElement(name = "return")
    protected List<String> _return;

    // Never null: an empty list is created on first access.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
