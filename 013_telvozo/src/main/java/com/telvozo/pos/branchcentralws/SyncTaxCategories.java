/*
 * Request wrapper that JAXB binds to the syncTaxCategories XML type, carrying a list of
 * CategorySync entries.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTaxCategories", propOrder = {
    "list"
})
public class SyncTaxCategories {

    protected List<CategorySync> list;

    // Creates the list on first call, so callers fill the returned live list because there is no
    // setter.
    public List<CategorySync> getList() {
        if (list == null) {
            list = new ArrayList<CategorySync>();
        }
        return this.list;
    }

}
