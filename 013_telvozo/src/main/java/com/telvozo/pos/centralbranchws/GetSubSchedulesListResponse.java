/*
 * Maps getSubSchedulesListResponse to zero or more return elements, each unmarshalled as a
 * SubScheduleSync in a single list.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSubSchedulesListResponse", propOrder = {
    "_return"
})
public class GetSubSchedulesListResponse {

    // The underscore avoids the keyword return; FIELD access lets JAXB fill this field without a
    // setter.
    @XmlElement(name = "return")
    protected List<SubScheduleSync> _return;

    // Creates an empty list when the field is null, so callers can iterate or add without a null
    // check.
    public List<SubScheduleSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<SubScheduleSync>();
        }
        return this._return;
    }

}
