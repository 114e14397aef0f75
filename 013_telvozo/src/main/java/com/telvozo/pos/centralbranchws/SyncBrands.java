/*
 * Wraps a list of CategorySync items as the syncBrands element; callers fill it through the lazily
 * created list that getList returns.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncBrands", propOrder = {"list"})
public class SyncBrands {

    protected List<CategorySync> list;

    public List<CategorySync> getList() {
        if (list == null) {
            list = new ArrayList<CategorySync>();
        }
        return this.list;
    }
}
