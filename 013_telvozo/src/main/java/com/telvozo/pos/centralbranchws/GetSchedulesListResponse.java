/*
 * Carries getSchedulesListResponse as a sequence of return elements, each one a ScheduleSync, held
 * in a single list.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSchedulesListResponse", propOrder = {
    "_return"
})
public class GetSchedulesListResponse {

    // Named _return because return is a Java keyword; the annotation maps it back to the element
    // name return.
    @XmlElement(name = "return")
    protected List<ScheduleSync> _return;

    // On first call, replaces a null field with a new empty list, so the returned list is always
    // non-null.
    public List<ScheduleSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<ScheduleSync>();
        }
        return this._return;
    }

}
