/*
 * Binds getStockDiaryList, which carries no child elements, so an instance marshals to an empty
 * element.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getStockDiaryList")

public class GetStockDiaryList {


}
