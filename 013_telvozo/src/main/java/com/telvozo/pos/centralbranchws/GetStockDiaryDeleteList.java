/*
 * Binds the getStockDiaryDeleteList XML type; it holds no fields, so an instance marshals as an
 * empty element.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getStockDiaryDeleteList")

public class GetStockDiaryDeleteList {


}
