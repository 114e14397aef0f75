/*
 * Suggestions are the stored entries whose lower-cased text contains the lower-cased typed text,
 * taken in the set's sorted order and cut at a fixed count. Each text change rebuilds the pop-up's
 * items, and each item writes its entry back into the field. The pop-up is hidden on empty text,
 * when nothing matches, when the only match is the text itself, and on any focus change.
 */
package com.telvozo.controlFX;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * Text field that suggests, while typing, the entries containing the typed text (case ignored) in
 * a pop-up under the field; picking one fills the field with it.
 */
public class AutoCompleteTextField extends TextField {

    /**
     * At most this many matches are listed; the scan stops at the tenth match, so later entries in
     * sorted order are never offered.
     */
    private static final int MAX_SUGGESTIONS = 10;

    /**
     * A TreeSet keeps entries sorted and without duplicates, which fixes the order in which
     * suggestions appear.
     */
    private final SortedSet<String> entries = new TreeSet<>();
    private final ContextMenu entriesPopup = new ContextMenu();

    public AutoCompleteTextField() {
        super();
        textProperty().addListener((observable, oldValue, newValue) -> {
            // Text set while the field has no focus, for example by code filling a form, never
            // opens the pop-up.
            if (newValue == null || newValue.isEmpty() || !isFocused()) {
                entriesPopup.hide();
                return;
            }
            List<String> found = new ArrayList<>();
            // Both sides are lower-cased, so typing "RIZ" matches an entry such as "Riz
            // cantonais".
            String typed = newValue.toLowerCase();
            for (String entry : entries) {
                if (entry != null && entry.toLowerCase().contains(typed)) {
                    found.add(entry);
                    if (found.size() == MAX_SUGGESTIONS) {
                        break;
                    }
                }
            }
            // When picking an entry sets the text and that entry is the only match, this keeps the
            // pop-up from reopening on the text just chosen.
            if (found.isEmpty() || (found.size() == 1 && found.get(0).equals(newValue))) {
                entriesPopup.hide();
                return;
            }
            populatePopup(found);
            // A pop-up can only be shown once the field sits in a window; when it is already
            // showing, only its items are replaced.
            if (!entriesPopup.isShowing() && getScene() != null && getScene().getWindow() != null) {
                entriesPopup.show(AutoCompleteTextField.this, Side.BOTTOM, 0, 0);
            }
        });
        // Gaining or losing focus both hide the pop-up.
        focusedProperty().addListener((observable, oldValue, newValue) -> entriesPopup.hide());
    }

    /**
     * The entries offered as suggestions.
     */
    public SortedSet<String> getEntries() {
        return entries;
    }

    /**
     * The pop-up that lists the suggestions.
     */
    public ContextMenu getEntriesPopup() {
        return entriesPopup;
    }

    private void populatePopup(List<String> found) {
        List<CustomMenuItem> items = new ArrayList<>();
        for (String result : found) {
            Label entryLabel = new Label(result);
            // Rows take the pop-up's preferred width when one is set, otherwise the field's
            // current width.
            entryLabel.setPrefWidth(entriesPopup.getPrefWidth() > 0 ? entriesPopup.getPrefWidth() : getWidth());
            CustomMenuItem item = new CustomMenuItem(entryLabel, true);
            item.setOnAction(event -> {
                // Setting the text fires the text listener again, which then hides the pop-up when
                // the chosen entry is the only match.
                setText(result);
                positionCaret(result.length());
                entriesPopup.hide();
            });
            items.add(item);
        }
        entriesPopup.getItems().setAll(items);
    }
}
