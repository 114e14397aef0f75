/*
 * Edits a weekly opening timetable: seven days, each with up to three shifts shown as start and
 * end text fields, plus one checkbox per day. `initializer` must run after FXML injection. It
 * groups the injected controls into arrays indexed by day (0 = Monday … 6 = Sunday) and shift
 * (0–2), loads the timetable list from the service singleton and fills the fields. It also tags
 * each checkbox with its day so one shared handler can show or hide that day's shift panes. `save`
 * copies the field text back into the same loaded entities and passes the whole list to the
 * service, then shows a success or error notification.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.UberEatTimeTableInfo;
import fr.brivevio.dorreria.dao.entities.UberEatWorkShiftInfo;
import fr.brivevio.dorreria.services.UberEatTimeTableService;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

public class ManageUberEatController {
    @FXML TextField start_shift1_monday;
    @FXML TextField end_shift1_monday;
    @FXML TextField start_shift2_monday;
    @FXML TextField end_shift2_monday;
    @FXML TextField start_shift3_monday;
    @FXML TextField end_shift3_monday;
    @FXML TextField start_shift1_tuesday;
    @FXML TextField end_shift1_tuesday;
    @FXML TextField start_shift2_tuesday;
    @FXML TextField end_shift2_tuesday;
    @FXML TextField start_shift3_tuesday;
    @FXML TextField end_shift3_tuesday;
    @FXML TextField start_shift1_wednesday;
    @FXML TextField end_shift1_wednesday;
    @FXML TextField start_shift2_wednesday;
    @FXML TextField end_shift2_wednesday;
    @FXML TextField start_shift3_wednesday;
    @FXML TextField end_shift3_wednesday;
    @FXML TextField start_shift1_thursday;
    @FXML TextField end_shift1_thursday;
    @FXML TextField start_shift2_thursday;
    @FXML TextField end_shift2_thursday;
    @FXML TextField start_shift3_thursday;
    @FXML TextField end_shift3_thursday;
    @FXML TextField start_shift1_friday;
    @FXML TextField end_shift1_friday;
    @FXML TextField start_shift2_friday;
    @FXML TextField end_shift2_friday;
    @FXML TextField start_shift3_friday;
    @FXML TextField end_shift3_friday;
    @FXML TextField start_shift1_saturday;
    @FXML TextField end_shift1_saturday;
    @FXML TextField start_shift2_saturday;
    @FXML TextField end_shift2_saturday;
    @FXML TextField start_shift3_saturday;
    @FXML TextField end_shift3_saturday;
    @FXML TextField start_shift1_sunday;
    @FXML TextField end_shift1_sunday;
    @FXML TextField start_shift2_sunday;
    @FXML TextField end_shift2_sunday;
    @FXML TextField start_shift3_sunday;
    @FXML TextField end_shift3_sunday;
    @FXML CheckBox day_off_1;
    @FXML CheckBox day_off_2;
    @FXML CheckBox day_off_3;
    @FXML CheckBox day_off_4;
    @FXML CheckBox day_off_5;
    @FXML CheckBox day_off_6;
    @FXML CheckBox day_off_7;
    @FXML GridPane pane_shift_day1;
    @FXML GridPane pane_shift_day2;
    @FXML GridPane pane_shift_day3;
    @FXML GridPane pane_shift_day4;
    @FXML GridPane pane_shift_day5;
    @FXML GridPane pane_shift_day6;
    @FXML GridPane pane_shift_day7;
    @FXML GridPane first_shift_monday;
    @FXML GridPane first_shift_tuesday;
    @FXML GridPane first_shift_wednesday;
    @FXML GridPane first_shift_thursday;
    @FXML GridPane first_shift_friday;
    @FXML GridPane first_shift_saturday;
    @FXML GridPane first_shift_sunday;
    @FXML GridPane second_shift_monday;
    @FXML GridPane second_shift_tuesday;
    @FXML GridPane second_shift_wednesday;
    @FXML GridPane second_shift_thursday;
    @FXML GridPane second_shift_friday;
    @FXML GridPane second_shift_saturday;
    @FXML GridPane second_shift_sunday;
    @FXML GridPane third_shift_monday;
    @FXML GridPane third_shift_tuesday;
    @FXML GridPane third_shift_wednesday;
    @FXML GridPane third_shift_thursday;
    @FXML GridPane third_shift_friday;
    @FXML GridPane third_shift_saturday;
    @FXML GridPane third_shift_sunday;

    protected AppView m_App;
    /**
     * Loaded once in `initializer` and kept; entry i is treated as day i by both load and save, so
     * the list order must match Monday-first, and more than seven entries would overrun the
     * arrays.
     */
    private List<UberEatTimeTableInfo> timestables;
    private UberEatTimeTableService mTimeTableService;
    /**
     * Indexed [day][shift], 7×3, and null until `initializer` builds it from the injected fields.
     */
    private TextField[][] startTimeShift;
    private TextField[][] endTimeShift;
    private CheckBox[] daysOff;
    /**
     * Per-day container that `loadNodeShift` empties and refills; the three shift arrays below
     * keep the panes so they can be re-added after being cleared out.
     */
    private GridPane[] shifts_day;
    private GridPane[] first_shifts;
    private GridPane[] second_shifts;
    private GridPane[] third_shifts;

    public void initializer(AppView m_App, Scene scene) throws URISyntaxException {
        this.m_App = m_App;

        startTimeShift = new TextField[][]{
                {start_shift1_monday, start_shift2_monday, start_shift3_monday},
                {start_shift1_tuesday, start_shift2_tuesday, start_shift3_tuesday},
                {start_shift1_wednesday, start_shift2_wednesday, start_shift3_wednesday},
                {start_shift1_thursday, start_shift2_thursday, start_shift3_thursday},
                {start_shift1_friday, start_shift2_friday, start_shift3_friday},
                {start_shift1_saturday, start_shift2_saturday, start_shift3_saturday},
                {start_shift1_sunday, start_shift2_sunday, start_shift3_sunday},
        };
        endTimeShift = new TextField[][]{
                {end_shift1_monday, end_shift2_monday, end_shift3_monday},
                {end_shift1_tuesday, end_shift2_tuesday, end_shift3_tuesday},
                {end_shift1_wednesday, end_shift2_wednesday, end_shift3_wednesday},
                {end_shift1_thursday, end_shift2_thursday, end_shift3_thursday},
                {end_shift1_friday, end_shift2_friday, end_shift3_friday},
                {end_shift1_saturday, end_shift2_saturday, end_shift3_saturday},
                {end_shift1_sunday, end_shift2_sunday, end_shift3_sunday},
        };
        daysOff = new CheckBox[]{day_off_1, day_off_2, day_off_3, day_off_4, day_off_5, day_off_6, day_off_7};
        shifts_day= new GridPane[]{pane_shift_day1,pane_shift_day2,pane_shift_day3,pane_shift_day4,pane_shift_day5,pane_shift_day6,pane_shift_day7};
        first_shifts = new GridPane[]{first_shift_monday, first_shift_tuesday, first_shift_wednesday, first_shift_thursday, first_shift_friday, first_shift_saturday, first_shift_sunday };
        second_shifts = new GridPane[]{second_shift_monday, second_shift_tuesday, second_shift_wednesday, second_shift_thursday, second_shift_friday, second_shift_saturday, second_shift_sunday };
        third_shifts = new GridPane[]{third_shift_monday, third_shift_tuesday, third_shift_wednesday, third_shift_thursday, third_shift_friday, third_shift_saturday, third_shift_sunday };


        mTimeTableService = UberEatTimeTableService.getInstance();
        // `save` later mutates these same entity objects, so this list is the only link between
        // what is shown and what is written.
        timestables = mTimeTableService.getTimesTable();
        // Runs before the handlers are attached and lays out each day's panes itself through
        // `loadNodeShift`.
        loadTimesTable();
        int index = 0;
        for (CheckBox checkBox: daysOff)
        {
            // The stored position lets the single shared handler find its day, e.g. `day_off_3`
            // gets 2, which selects Wednesday's row in `shifts_day`.
            checkBox.getProperties().put("index",index);
            checkBox.setOnAction(dayOffHandle);
            index++;
        }


    }

    private void loadTimesTable(){
        int index_day = 0;
        for (UberEatTimeTableInfo timetable :timestables){
            // a checked box means the day is open
            daysOff[index_day].setSelected(!timetable.getDay_off());
            loadNodeShift(index_day,daysOff[index_day].isSelected());
            if (timetable.getWorkShiftCollection()!= null){
                // Sorted by id ascending so the lowest id fills shift 1; e.g. ids 12, 10, 11 go to
                // shifts 1, 2, 3 as 10, 11, 12.
                List<UberEatWorkShiftInfo> workShifts = new ArrayList<UberEatWorkShiftInfo>();
                workShifts.addAll(timetable.getWorkShiftCollection());
                Collections.sort(workShifts, new Comparator<UberEatWorkShiftInfo>() {
                    @Override
                    public int compare(UberEatWorkShiftInfo workShift1, UberEatWorkShiftInfo workShift2) {
                        return workShift1.getId().intValue() - workShift2.getId().intValue();
                    }
                });
                // The sorted list replaces the entity's collection so `saveTimesTable` walks the
                // shifts in the same order and writes each field back to the shift it displayed.
                timetable.setWorkShiftCollection(workShifts);
                int index_work_shift = 0;
                for (UberEatWorkShiftInfo workShiftInfo: timetable.getWorkShiftCollection()){
                    System.out.println("index_day : " + index_day);
                    System.out.println("index_work_shift : " + index_work_shift);
                    startTimeShift[index_day][index_work_shift].setText(workShiftInfo.getStart_shift());
                    endTimeShift[index_day][index_work_shift].setText(workShiftInfo.getEnd_shift());
                    index_work_shift++;
                    // Only three field pairs exist per day, so any further shifts are neither
                    // shown nor, in `save`, overwritten.
                    if (index_work_shift >= 3)
                    {
                        break;
                    }
                }
            }
            index_day++;
        }
    }
    private void saveTimesTable(){
        int index_day = 0;
        for (UberEatTimeTableInfo timetable :timestables){
            // Inverse of the load mapping: an unchecked box stores `day_off` as true.
            timetable.setDay_off(!daysOff[index_day].isSelected());
            // Only existing shift entities are updated; a day with no collection, or fewer than
            // three shifts, has the text of its unmatched fields left unsaved.
            if (timetable.getWorkShiftCollection()!= null){
                int index_work_shift = 0;
                for (UberEatWorkShiftInfo workShiftInfo: timetable.getWorkShiftCollection()){
                    workShiftInfo.setStart_shift(startTimeShift[index_day][index_work_shift].getText());
                    workShiftInfo.setEnd_shift(endTimeShift[index_day][index_work_shift].getText());
                    index_work_shift++;
                    if (index_work_shift >= 3)
                    {
                        break;
                    }
                }
            }
            index_day++;
        }
         // The whole week is sent in one call; a failure here propagates to `save`, which reports
         // it.
         mTimeTableService.update(timestables);
    }
    /**
     * Shared by all seven checkboxes; the day comes from the "index" property set in
     * `initializer`, not from which field fired.
     */
    private EventHandler dayOffHandle = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            if (event.getSource() instanceof  CheckBox)
            {
                CheckBox checkBoxSource = (CheckBox) event.getSource();
                if (checkBoxSource != null){
                    // Only boxes tagged by `initializer` carry the property, so an untagged source
                    // is ignored.
                    if (checkBoxSource.getProperties().get("index") != null)
                    {
                        int index = (int) checkBoxSource.getProperties().get("index");
                        loadNodeShift(index,checkBoxSource.isSelected());

                    }
                }
            }
        }
    };
    /**
     * Clearing first means repeated toggles never add the same pane twice; an open day gets its
     * three shift panes in columns 0–2 of row 0, and a closed day is left empty.
     */
    private void loadNodeShift(int index, boolean selected) {
        shifts_day[index].getChildren().clear();
        if (selected)
        {
            shifts_day[index].add(first_shifts[index], 0 ,0);
            shifts_day[index].add(second_shifts[index], 1 ,0);
            shifts_day[index].add(third_shifts[index], 2 ,0);
        }
    }

    /**
     * Any exception from saving, including one from the service update, is caught here, shown as
     * an error notification and logged, so the caller never sees it.
     */
    public void save(){
        try {
            saveTimesTable();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "les paramètres sont validé.", 4000, NPosition.CENTER);
        } catch (Exception ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 4000, NPosition.CENTER);
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


}
