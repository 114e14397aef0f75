/*
 * Represents getUsersListResponse as a list of UserSync items, one per return element, filled by
 * JAXB through the field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUsersListResponse", propOrder = {
    "_return"
})
public class GetUsersListResponse {

    @XmlElement(name = "return")
    protected List<UserSync> _return;

    // Never returns null: a missing list is replaced by a new empty one on first call.
    public List<UserSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<UserSync>();
        }
        return this._return;
    }

}
