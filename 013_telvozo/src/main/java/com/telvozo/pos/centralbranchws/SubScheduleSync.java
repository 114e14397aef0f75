/*
 * Holds one sub-schedule entry as a flat JAXB bean bound field by field in propOrder sequence. Its
 * parent and schedule fields are plain strings, so any link to other records is by value only and
 * is not checked here.
 */
package com.telvozo.pos.centralbranchws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subScheduleSync", propOrder = {
    "code",
    "dept",
    "description",
    "id",
    "name",
    "parent",
    "schedule",
    "sortOrder"
})
public class SubScheduleSync {

    protected String code;
    protected String dept;
    protected String description;
    protected String id;
    protected String name;
    // Any string, including this entry's own id, can be stored; no cycle or existence check is
    // made.
    protected String parent;
    protected String schedule;
    // Integer, so a missing sort order stays null instead of 0; code that sorts on it must handle
    // null.
    protected Integer sortOrder;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String value) {
        this.dept = value;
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
        this.name = value;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String value) {
        this.parent = value;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String value) {
        this.schedule = value;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer value) {
        this.sortOrder = value;
    }
}
