/*
 * Holds the reply to getBranchCategoriesList as a list of CategorySync entries, which JAXB binds
 * straight from the field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getBranchCategoriesListResponse", propOrder = {
    "_return"
})
public class GetBranchCategoriesListResponse {

    // The XML element is called return, which is a Java keyword, so the field carries a leading
    // underscore.
    @XmlElement(name = "return")
    protected List<CategorySync> _return;

    // Builds an empty list when none exists yet, so callers can add to the result without a null
    // check.
    public List<CategorySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<CategorySync>();
        }
        return this._return;
    }

}
