/*
 * Represents getStockDiaryListResponse as a list of StockDiarySync items, one for each return
 * element.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getStockDiaryListResponse", propOrder = {
    "_return"
})
public class GetStockDiaryListResponse {

    @XmlElement(name = "return")
    protected List<StockDiarySync> _return;

    // Builds the list lazily, so a response with no return elements yields an empty list, never
    // null.
    public List<StockDiarySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<StockDiarySync>();
        }
        return this._return;
    }

}
