/*
 * Maps getResourcesListResponse to one repeated return element, and each occurrence unmarshals
 * into a ResourceSync entry of a single list.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getResourcesListResponse", propOrder = {
    "_return"
})
public class GetResourcesListResponse {

    @XmlElement(name = "return")
    protected List<ResourceSync> _return;

    // Creates the list on first call so the result is never null; with no setter, callers fill
    // this same live list.
    public List<ResourceSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<ResourceSync>();
        }
        return this._return;
    }

}
