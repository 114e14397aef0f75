/*
 * Maps getTaxCustCategoriesListResponse to repeated return elements holding CategorySync items,
 * the same item type used by getTaxCategoriesListResponse.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaxCustCategoriesListResponse", propOrder = {
    "_return"
})
public class GetTaxCustCategoriesListResponse {

    @XmlElement(name = "return")
    protected List<CategorySync> _return;

    // Returns the live list, created empty on first call, so it is never null and changes to it
    // alter this response.
    public List<CategorySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<CategorySync>();
        }
        return this._return;
    }

}
