/*
 * Request payload for the execTableStatusUpdate XML type, holding a list of strings and one table
 * string; JAXB reads the fields directly and writes successlist before table.
 */
package com.telvozo.pos.centralbranchws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "execTableStatusUpdate", propOrder = {
    "successlist",
    "table"
})
public class ExecTableStatusUpdate {

    protected List<String> successlist;
    protected String table;

    // Creates the list on first call so this getter never returns null; with no setter, callers
    // fill the list through the returned reference.
    public List<String> getSuccesslist() {
        if (successlist == null) {
            successlist = new ArrayList<String>();
        }
        return this.successlist;
    }
    public String getTable() {
        return table;
    }

    public void setTable(String value) {
        this.table = value;
    }

}
