/*
 * Request wrapper bound to the syncUoms XML type, carrying UomSync entries in one list element
 * sequence.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncUoms", propOrder = {
    "list"
})
public class SyncUoms {

    protected List<UomSync> list;

    // Creates the list on first use and hands back the live instance.
    public List<UomSync> getList() {
        if (list == null) {
            list = new ArrayList<UomSync>();
        }
        return this.list;
    }

}
