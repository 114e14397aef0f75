/*
 * Holds the reply to getExpenseAccountsList, whose items are typed as CategorySync; JAXB binds the
 * list from the field.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getExpenseAccountsListResponse", propOrder = {
    "_return"
})
public class GetExpenseAccountsListResponse {

    // Written as the XML element return; the field name takes an underscore because return is a
    // Java keyword.
    @XmlElement(name = "return")
    protected List<CategorySync> _return;

    // Creates the list on first call so this getter never returns null; with no setter, items are
    // added to this reference.
    public List<CategorySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<CategorySync>();
        }
        return this._return;
    }

}
