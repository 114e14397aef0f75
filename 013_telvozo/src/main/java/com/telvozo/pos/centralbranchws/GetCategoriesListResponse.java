/*
 * Holds the reply to getCategoriesList as a list of CategorySync entries, which JAXB binds from
 * the single field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCategoriesListResponse", propOrder = {
    "_return"
})
public class GetCategoriesListResponse {

    // Maps to the XML element return; the underscore avoids a clash with the Java keyword.
    @XmlElement(name = "return")
    protected List<CategorySync> _return;

    // Returns the live list, creating it first if it is null; with no setter, content is added
    // through this reference.
    public List<CategorySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<CategorySync>();
        }
        return this._return;
    }

}
