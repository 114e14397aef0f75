/*
 * Carries one resource as a name, id, integer type and raw content bytes, bound by JAXB field by
 * field in propOrder sequence.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "resourceSync", propOrder = {
    "content",
    "id",
    "name",
    "restype"
})
public class ResourceSync {

    // Bound as base64 text; setContent keeps the caller's array, so changes to it afterwards alter
    // what is sent.
    protected byte[] content;
    protected String id;
    protected String name;
    // Reads as 0 when absent.
    protected int restype;

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] value) {
        this.content = ((byte[]) value);
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int value) {
        this.restype = value;
    }
}
