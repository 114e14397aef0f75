/*
 * Request payload for getCalleridInfoList carrying a single int, delMode, which JAXB binds from
 * the field.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCalleridInfoList", propOrder = {
    "delMode"
})
public class GetCalleridInfoList {

    // Being a primitive int, it is 0 unless setDelMode is called.
    protected int delMode;



    public int getDelMode() {
        return delMode;
    }

    public void setDelMode(int value) {
        this.delMode = value;
    }

}
