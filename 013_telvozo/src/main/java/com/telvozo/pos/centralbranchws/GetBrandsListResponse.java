/*
 * Holds the reply to getBrandsList, whose items are typed as CategorySync; JAXB binds the list
 * from its one field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getBrandsListResponse", propOrder = {
    "_return"
})
public class GetBrandsListResponse {

    // Serialized as the XML element return; the underscore avoids a clash with the Java keyword.
    @XmlElement(name = "return")
    protected List<CategorySync> _return;

    // Creates the list when it is still null, so this getter always returns a list that can be
    // added to.
    public List<CategorySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<CategorySync>();
        }
        return this._return;
    }

}
