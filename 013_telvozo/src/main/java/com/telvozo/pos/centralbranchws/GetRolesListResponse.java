/*
 * Maps getRolesListResponse to any number of return elements, collected as RoleSync items in one
 * list that JAXB fills field by field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getRolesListResponse", propOrder = {
    "_return"
})
public class GetRolesListResponse {

    @XmlElement(name = "return")
    protected List<RoleSync> _return;

    // Lazily creates an empty list, so an absent return element gives an empty list rather than
    // null.
    public List<RoleSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<RoleSync>();
        }
        return this._return;
    }

}
