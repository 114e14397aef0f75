/*
 * Holds the reply to getPrintersList, whose items are typed as CategorySync; JAXB binds the list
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
@XmlType(name = "getPrintersListResponse", propOrder = {
    "_return"
})
public class GetPrintersListResponse {

    // Maps to the XML element return; the underscore avoids a clash with the Java keyword.
    @XmlElement(name = "return")
    protected List<CategorySync> _return;

    // Creates the list when it is null and returns that same instance, so items added through it
    // stay in the response.
    public List<CategorySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<CategorySync>();
        }
        return this._return;
    }

}
