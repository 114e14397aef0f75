/*
 * Empty JAXB type for the execTableStatusUpdateResponse element; it has no fields, so the reply
 * carries no content.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "execTableStatusUpdateResponse")
public class ExecTableStatusUpdateResponse {

 

}
