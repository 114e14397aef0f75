/*
 * Binds logoutUserResponse, a type with no content, so it carries no data and marshals to an empty
 * element.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logoutUserResponse")

public class LogoutUserResponse {


}
