/*
 * JPA entity for one weekday of TIMETABLE: its number, name, closed flag and its work shifts. The
 * shifts own the link through their timetable field. Saving, merging or deleting a day cascades to
 * the shifts in its list. Loading a day also loads its shifts.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Opening of one day of the week: closed (day_off) or its work shifts.
 */
@Entity
@Table(name = "TIMETABLE")
public class TimeTableInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "DAY_WEEK")
    private int day;
    @Column(name = "NAME_DAY")
    private String name_day;
    /**
     * Starts as false, so a new day counts as open unless it is marked off.
     */
    @Column(name = "DAY_OFF")
    private Boolean day_off = false;
    /**
     * mappedBy makes WorkShiftInfo.timetable the owner, so a shift added here without its
     * timetable set gets no TIMETABLE value.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "timetable", fetch = FetchType.EAGER)
    private List<WorkShiftInfo> workShiftCollection;

    public TimeTableInfo() {
    }

    /**
     * Leaves name_day and the shift list null.
     */
    public TimeTableInfo(int day, boolean day_off) {
        this.day = day;
        this.day_off = day_off;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getName_day() {
        return name_day;
    }

    public void setName_day(String name_day) {
        this.name_day = name_day;
    }

    public Boolean getDay_off() {
        return day_off;
    }

    public void setDay_off(Boolean day_off) {
        this.day_off = day_off;
    }

    /**
     * Keeps the shift list out of JAXB XML, which also breaks the day, shift, day loop.
     */
    @XmlTransient
    public List<WorkShiftInfo> getWorkShiftCollection() {
        return workShiftCollection;
    }

    public void setWorkShiftCollection(List<WorkShiftInfo> workShiftCollection) {
        this.workShiftCollection = workShiftCollection;
    }
}
