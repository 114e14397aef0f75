/*
 * Binds the init XML type as a LocationSync element followed by an isSync flag, in that order,
 * with JAXB working on the fields directly.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "init", propOrder = {
    "loc",
    "isSync"
})
public class Init {

    protected LocationSync loc;
    // A primitive boolean, so an absent isSync element leaves it false, not null.
    protected boolean isSync;

    public LocationSync getLoc() {
        return loc;
    }

    public void setLoc(LocationSync value) {
        this.loc = value;
    }

    public boolean isIsSync() {
        return isSync;
    }

    public void setIsSync(boolean value) {
        this.isSync = value;
    }

}
