/*
 * Binds the loginUser XML type as four string elements in the order user, password, hostIP,
 * hostName, taken straight from the fields. A field left null is omitted from the marshalled XML,
 * and no value is checked or trimmed here.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loginUser", propOrder = {
    "user",
    "password",
    "hostIP",
    "hostName"
})
public class LoginUser {

    protected String user;
    protected String password;
    protected String hostIP;
    protected String hostName;

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getHostIP() {
        return hostIP;
    }

    public void setHostIP(String value) {
        this.hostIP = value;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String value) {
        this.hostName = value;
    }

}
