/*
 * JPA entity for one work shift: start and end times kept as text, and the day of TIMETABLE it
 * belongs to. This side holds the foreign key, and each shift is loaded together with its day.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Work shift (start and end, "HH:mm") of one day.
 */
@Entity
@Table(name = "WORKSHIFT")
public class WorkShiftInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Plain strings: nothing here parses them or checks that start comes before end.
     */
    @Column(name = "START_SHIFT")
    private String start_shift;
    @Column(name = "END_SHIFT")
    private String end_shift;
    /**
     * The owning side: the TIMETABLE column is written only from this field, never from
     * TimeTableInfo's shift list.
     */
    @JoinColumn(name = "TIMETABLE", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private TimeTableInfo timetable;

    public WorkShiftInfo() {
    }

    /**
     * Links the shift to its day here, because saving it through the day's list alone leaves the
     * foreign key empty.
     */
    public WorkShiftInfo(String start_shift, String end_shift, TimeTableInfo timetable) {
        this.start_shift = start_shift;
        this.end_shift = end_shift;
        this.timetable = timetable;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStart_shift() {
        return start_shift;
    }

    public void setStart_shift(String start_shift) {
        this.start_shift = start_shift;
    }

    public String getEnd_shift() {
        return end_shift;
    }

    public void setEnd_shift(String end_shift) {
        this.end_shift = end_shift;
    }

    public TimeTableInfo getTimetable() {
        return timetable;
    }

    public void setTimetable(TimeTableInfo timetable) {
        this.timetable = timetable;
    }
}
