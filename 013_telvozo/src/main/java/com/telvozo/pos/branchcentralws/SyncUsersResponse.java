/*
 * Response wrapper for syncUsers that exposes the reply strings from repeated return elements.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncUsersResponse", propOrder = {
    "_return"
})
public class SyncUsersResponse {

    // Mapped to return because the Java keyword cannot name the field.
    @XmlElement(name = "return")
    protected List<String> _return;

    // Returns an empty list instead of null when absent.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
