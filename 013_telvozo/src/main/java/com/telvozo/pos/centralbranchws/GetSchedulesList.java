/*
 * Binds getSchedulesList, a type with no content, so marshalling an instance gives an empty
 * element.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSchedulesList")

public class GetSchedulesList {


}
