/*
 * Binds the getUsersList XML type, which has no content, so an instance marshals as an empty
 * element.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUsersList")

public class GetUsersList {


}
