/*
 * Holds the reply to getBranchMaterialsList as a list of MaterialSync entries, which JAXB binds
 * from the field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getBranchMaterialsListResponse", propOrder = {
    "_return"
})
public class GetBranchMaterialsListResponse {

    // Maps to the XML element return; the underscore avoids a clash with the Java keyword.
    @XmlElement(name = "return")
    protected List<MaterialSync> _return;

    // Creates the list on first access and then returns that same instance, so any item added
    // through it lands in the response.
    public List<MaterialSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<MaterialSync>();
        }
        return this._return;
    }

}
