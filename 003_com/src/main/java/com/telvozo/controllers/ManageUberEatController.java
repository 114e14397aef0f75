/*
 * Edits a seven-day timetable, Monday first, with start and end shift times and one checkbox per
 * day. initializer must run after FXML injection: it gathers the injected controls into parallel
 * day-indexed arrays, fetches the list from the UberEatTimeTableService singleton and fills the
 * controls by list position. A checked box means the day is worked, the inverse of day_off, and
 * shows that day's shift pane; unchecking hides it. save copies the controls back into the same
 * entity objects and passes the list to the service's update.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.UberEatTimeTableInfo;
import fr.brivevio.dorreria.services.UberEatTimeTableService;

import java.net.URISyntaxException;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

public class ManageUberEatController {

    // Data members
    @FXML
    TextField start_monday;
    @FXML
    TextField end_monday;
    @FXML
    TextField start_tuesday;
    @FXML
    TextField end_tuesday;
    @FXML
    TextField start_wednesday;
    @FXML
    TextField end_wednesday;
    @FXML
    TextField start_thursday;
    @FXML
    TextField end_thursday;
    @FXML
    TextField start_friday;
    @FXML
    TextField end_friday;
    @FXML
    TextField start_saturday;
    @FXML
    TextField end_saturday;
    @FXML
    TextField start_sunday;
    @FXML
    TextField end_sunday;
    @FXML
    CheckBox day_off_1;
    @FXML
    CheckBox day_off_2;
    @FXML
    CheckBox day_off_3;
    @FXML
    CheckBox day_off_4;
    @FXML
    CheckBox day_off_5;
    @FXML
    CheckBox day_off_6;
    @FXML
    CheckBox day_off_7;
    @FXML
    GridPane pane_shift_day1;
    @FXML
    GridPane pane_shift_day2;
    @FXML
    GridPane pane_shift_day3;
    @FXML
    GridPane pane_shift_day4;
    @FXML
    GridPane pane_shift_day5;
    @FXML
    GridPane pane_shift_day6;
    @FXML
    GridPane pane_shift_day7;
    @FXML
    GridPane first_shift_monday;
    @FXML
    GridPane first_shift_tuesday;
    @FXML
    GridPane first_shift_wednesday;
    @FXML
    GridPane first_shift_thursday;
    @FXML
    GridPane first_shift_friday;
    @FXML
    GridPane first_shift_saturday;
    @FXML
    GridPane first_shift_sunday;
    protected AppView m_App;
    /**
     * Entities fetched once in initializer; saveTimesTable changes these same objects, so list
     * entry i always pairs with array slot i.
     */
    private List<UberEatTimeTableInfo> timestables;
    private UberEatTimeTableService mTimeTableService;
    /**
     * This and the following arrays are indexed 0 for Monday to 6 for Sunday; they are built in
     * initializer, so they are null before it runs.
     */
    private TextField[] startTimeShift;
    private TextField[] endTimeShift;
    private CheckBox[] daysOff;
    private GridPane[] shifts_day;
    /**
     * Each day's shift content node, kept here so loadNodeShift can add it back after its
     * container was cleared.
     */
    private GridPane[] first_shifts;

    public void initializer(final AppView oApp, Scene oView) throws URISyntaxException {
        m_App = oApp;
        startTimeShift = new TextField[]{start_monday, start_tuesday, start_wednesday, start_thursday, start_friday, start_saturday, start_sunday};
        endTimeShift = new TextField[]{end_monday, end_tuesday, end_wednesday, end_thursday, end_friday, end_saturday, end_sunday};
        daysOff = new CheckBox[]{day_off_1, day_off_2, day_off_3, day_off_4, day_off_5, day_off_6, day_off_7};

        shifts_day = new GridPane[]{pane_shift_day1, pane_shift_day2, pane_shift_day3, pane_shift_day4, pane_shift_day5, pane_shift_day6, pane_shift_day7};
        first_shifts = new GridPane[]{first_shift_monday, first_shift_tuesday, first_shift_wednesday, first_shift_thursday, first_shift_friday, first_shift_saturday, first_shift_sunday};

        // The list is read after the arrays are built and before any control is filled, because
        // loadTimesTable uses both.
        mTimeTableService = UberEatTimeTableService.getInstance();
        timestables = mTimeTableService.getTimesTable();

        // load data
        loadTimesTable();

        // Add events
        int index = 0;
        // Each checkbox stores its day index in its properties map, so the one shared handler
        // knows which day to toggle.
        for (CheckBox checkBox : daysOff) {
            checkBox.getProperties().put("index", index);
            checkBox.setOnAction(dayOffHandle);
            index++;
        }

    }

    /**
     * Chargement des données des differentes times table.
     */
    private void loadTimesTable() {
        int index_day = 0;
        System.out.println("++++++++ timestables : " + timestables);
        // Entries map to days by list order; the arrays hold seven slots, so the list must not
        // hold more than seven entries.
        for (UberEatTimeTableInfo timetable : timestables) {
            // day_off false gives a checked box: for example, a worked Monday shows checked with
            // its shift pane visible.
            daysOff[index_day].setSelected(!timetable.getDay_off());
            loadNodeShift(index_day, daysOff[index_day].isSelected());
            System.out.println("++++ index_day : " + index_day);
            startTimeShift[index_day].setText(timetable.getStart_shift());
            endTimeShift[index_day].setText(timetable.getEnd_shift());
            index_day++;
        }
    }

    /**
     * Sauvegrde des donnees time table.
     */
    private void saveTimesTable() {
        int index_day = 0;
        for (UberEatTimeTableInfo timetable : timestables) {
            // Inverts back, so an unchecked box stores day_off true. Times are copied as typed;
            // hidden days keep whatever their fields still hold.
            timetable.setDay_off(!daysOff[index_day].isSelected());
            timetable.setStart_shift(startTimeShift[index_day].getText());
            timetable.setEnd_shift(endTimeShift[index_day].getText());
            index_day++;
        }
        // The whole list is sent in one call, including days whose values did not change.
        mTimeTableService.update(timestables);
    }

    /**
     * Affiche ou masque le shift du jour selon l'état de la case cochée.
     */
    private EventHandler dayOffHandle = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            // The index check skips any checkbox that initializer did not register.
            if (event.getSource() instanceof CheckBox) {
                CheckBox checkBoxSource = (CheckBox) event.getSource();
                if (checkBoxSource != null && checkBoxSource.getProperties().get("index") != null) {
                    int index = (Integer) checkBoxSource.getProperties().get("index");
                    loadNodeShift(index, checkBoxSource.isSelected());
                }
            }
        }
    };

    /**
     * Affiche le shift du jour donné s'il est sélectionné, sinon le masque.
     *
     * @param index
     * @param selected
     */
    private void loadNodeShift(int index, boolean selected) {
        // Clearing detaches the shift node, and it is added back at column 0, row 0 only when
        // checked, so repeated toggling never adds it twice.
        shifts_day[index].getChildren().clear();
        if (selected) {
            shifts_day[index].add(first_shifts[index], 0, 0);
        }
    }

    /**
     * Sauvegrde des donnees.
     */
    public void save() {
        // Any exception from saving or the service update is logged and reported with an error
        // notification; success shows a four-second confirmation.
        try {
            saveTimesTable();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "les paramètres sont validé.", 4000, NPosition.CENTER);
        } catch (Exception ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 4000, NPosition.CENTER);
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

}
