/*
 * Binds the getSubSchedulesList XML type, which has no fields, so it marshals to an empty element.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSubSchedulesList")

public class GetSubSchedulesList {


}
