/*
 * Maps getStockDiaryDeleteListResponse to repeated return elements, each unmarshalled into a
 * StockDiarySync kept in one list.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getStockDiaryDeleteListResponse", propOrder = {
    "_return"
})
public class GetStockDiaryDeleteListResponse {

    @XmlElement(name = "return")
    protected List<StockDiarySync> _return;

    // Returns the live list itself, created empty on first use, so items added by a caller become
    // part of this response.
    public List<StockDiarySync> getReturn() {
        if (_return == null) {
            _return = new ArrayList<StockDiarySync>();
        }
        return this._return;
    }

}
