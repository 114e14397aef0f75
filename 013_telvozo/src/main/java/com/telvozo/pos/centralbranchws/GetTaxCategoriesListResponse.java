/*
 * Represents getTaxCategoriesListResponse as one list of CategorySync items, one per return
 * element received.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaxCategoriesListResponse", propOrder = {
    "_return"
})
public class GetTaxCategoriesListResponse {

    @XmlElement(name = "return")
    protected List<CategorySync> _return;

    // Replaces a null field with a new empty list, so an empty response reads as an empty list.
    public List<CategorySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<CategorySync>();
        }
        return this._return;
    }

}
