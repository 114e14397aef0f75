/*
 * Binds the getTaxesList XML type, which has no child elements, so it marshals to an empty
 * element.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaxesList")

public class GetTaxesList {


}
