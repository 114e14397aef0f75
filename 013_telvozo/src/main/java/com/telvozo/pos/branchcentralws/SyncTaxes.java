/*
 * Request wrapper bound to the syncTaxes XML type, carrying TaxSync records as a single list
 * element sequence.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncTaxes", propOrder = {
    "list"
})
public class SyncTaxes {

    protected List<TaxSync> list;

    // Returns the live list, creating it when null; there is no setter.
    public List<TaxSync> getList() {
        if (list == null) {
            list = new ArrayList<TaxSync>();
        }
        return this.list;
    }

}
