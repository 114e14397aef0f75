/*
 * Binds loginUserResponse as one optional return element holding a boolean result.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loginUserResponse", propOrder = {
    "_return"
})
public class LoginUserResponse {

    @XmlElement(name = "return")
    protected Boolean _return;

    // Boolean wrapper, so this returns null when no return element arrived; unboxing that into a
    // boolean would throw NullPointerException.
    public Boolean isReturn() {
        return _return;
    }

    public void setReturn(Boolean value) {
        this._return = value;
    }

}
