/*
 * Binds getUomsList, a type with no fields, so an instance marshals to an empty element.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUomsList")

public class GetUomsList {


}
