/*
 * Wraps the reply to getAccountHeadsList as a list of AccountHeadSync items, which JAXB binds from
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
@XmlType(name = "getAccountHeadsListResponse", propOrder = {
    "_return"
})
public class GetAccountHeadsListResponse {

    // Named _return because return is a Java keyword; the annotation maps it back to the XML
    // element name return.
    @XmlElement(name = "return")
    protected List<AccountHeadSync> _return;

    // Builds the list on first use so this getter never yields null; with no setter, JAXB and
    // callers add items to this reference.
    public List<AccountHeadSync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<AccountHeadSync>();
        }
        return this._return;
    }

}
