/*
 * Holds the reply to getProductsList as a list of ProductSync entries, which JAXB binds from the
 * single field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getProductsListResponse", propOrder = {
    "_return"
})
public class GetProductsListResponse {

    // Written as the XML element return; the field name takes an underscore because return is a
    // Java keyword.
    @XmlElement(name = "return")
    protected List<ProductSync> _return;

    // Creates the list on first call so this getter never returns null; with no setter, content is
    // added through this reference.
    public List<ProductSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<ProductSync>();
        }
        return this._return;
    }

}
