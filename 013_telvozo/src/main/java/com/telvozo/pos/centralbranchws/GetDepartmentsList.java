/*
 * Empty JAXB type for the getDepartmentsList request element, so the call sends no parameters.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDepartmentsList")
public class GetDepartmentsList {

}
