/*
 * Maps getUomsListResponse to zero or more return elements, each unmarshalled into a UomSync in
 * one list.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUomsListResponse", propOrder = {
    "_return"
})
public class GetUomsListResponse {

    @XmlElement(name = "return")
    protected List<UomSync> _return;

    // Lazily creates an empty list; with no setter, callers add to this returned list to fill it.
    public List<UomSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<UomSync>();
        }
        return this._return;
    }

}
