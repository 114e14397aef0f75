/*
 * Wraps a list of CategorySync items as the syncCategories element; the getter creates the list on
 * first use and returns it for callers to fill.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncCategories", propOrder = {"list"})
public class SyncCategories {

    protected List<CategorySync> list;

    public List<CategorySync> getList() {
        if (list == null) {
            list = new ArrayList<CategorySync>();
        }
        return this.list;
    }
}
