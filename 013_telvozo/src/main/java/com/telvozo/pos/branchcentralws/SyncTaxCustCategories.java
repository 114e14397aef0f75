/*
 * Request wrapper bound to syncTaxCustCategories, sending CategorySync entries, the same item type
 * the tax category request uses.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTaxCustCategories", propOrder = {
    "list"
})
public class SyncTaxCustCategories {

    protected List<CategorySync> list;

    // Lazily created; JAXB fills the field directly when unmarshalling, and callers add through
    // this returned list.
    public List<CategorySync> getList() {
        if (list == null) {
            list = new ArrayList<CategorySync>();
        }
        return this.list;
    }

}
