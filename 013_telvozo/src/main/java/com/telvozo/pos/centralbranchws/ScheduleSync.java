/*
 * Holds one schedule entry of four strings, bound directly by JAXB and written in propOrder
 * sequence; it has no logic.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scheduleSync", propOrder = {
    "accType",
    "description",
    "id",
    "name"
})
public class ScheduleSync {

    // Every field is a String, so any absent element stays null and no default is filled in.
    protected String accType;
    protected String description;
    protected String id;
    protected String name;

    public String getAccType() {
        return accType;
    }

    public void setAccType(String value) {
        this.accType = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        // Setters store values as given, with no null or empty check.
        this.name = value;
    }
}
