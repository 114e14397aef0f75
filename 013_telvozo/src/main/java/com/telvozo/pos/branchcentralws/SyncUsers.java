/*
 * Request wrapper bound to syncUsers, carrying UserSync records as a sequence of list elements.
 */
package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncUsers", propOrder = {
    "list"
})
public class SyncUsers {

    protected List<UserSync> list;

    // Lazily created live list; with no setter, callers add entries here.
    public List<UserSync> getList() {
        if (list == null) {
            list = new ArrayList<UserSync>();
        }
        return this.list;
    }

}
