/*
 * Runs a keypad dialog for entering a miscellaneous product: the user picks a tax and a category
 * from combo boxes and types the price and quantity with on-screen digit buttons into whichever
 * field was pressed last. init(Stage, Object...) takes the tax and category lists, and initializer
 * resets the five-slot result and fills the combos. valider checks the input, writes the result
 * and closes the stage. The caller reads getResult after the dialog closes; slot 4 becomes true
 * only when valider accepts the input.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.TaxInfo;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class DiversController implements RootController {

    private List<TaxInfo> taxes;
    private Stage stage;
    /**
     * Slots: 0 tax, 1 price, 2 label, 3 quantity, 4 whether the entry was confirmed.
     */
    private Object[] result;
    @FXML
    TextField price;
    @FXML
    TextField qtt;
    private boolean textPrice;
    private ObservableList<TaxInfo> data;
    private ObservableList<CategoryInfo> dataCategories;
    private List<CategoryInfo> categories;
    @FXML
    ComboBox tvaCombo;
    @FXML
    ComboBox categoryCombo;
    /**
     * Field the keypad buttons write to; it starts as price and changes when either field is
     * pressed.
     */
    private TextField focusedTextField;
    @FXML
    Label label_various_product;
    @FXML
    Button btn_valid;

    /**
     * Id of the fixed zero tax built when the MEV module is on.
     */
    private String TAX_ID_0 = "004";

    public void valider() {
        TaxInfo taxe = null;
        // With the MEV module on, the tax combo is hidden and a 0% tax replaces the selection.
        if (AppLocal.MODULE_MEV) {
            taxe = new TaxInfo(TAX_ID_0, "0%", 0.0);
        } else {
            taxe = (TaxInfo) tvaCombo.getSelectionModel().getSelectedItem();
        }
        CategoryInfo categorie = (CategoryInfo) categoryCombo.getSelectionModel().getSelectedItem();
        String nameCategory = "";
        if (categorie != null) {
            nameCategory = categorie.getName();
        }
        // Slots are written before the value checks, so a rejected entry still changes slots 0 to
        // 3 but leaves slot 4 false. For example, price "12.5" with an empty quantity puts 0.0 in
        // slot 3, shows the quantity error and keeps the dialog open.
        if (taxe != null && !price.getText().isEmpty()) {
            result[0] = taxe;
            result[1] = Double.parseDouble(price.getText());
            // The label is "diver " followed by the category name, or "diver " alone when no
            // category is chosen.
            result[2] = "diver " + nameCategory;
            result[3] = Double.parseDouble(qtt.getText().isEmpty() ? "0.0" : qtt.getText());
            if ((double) result[3] == 0.0) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.error.write.quantity"), 1500, NPosition.BOTTOM_RIGHT);
            } else if ((double) result[1] == 0) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.error.write.price"), 1500, NPosition.BOTTOM_RIGHT);
            } else {
                result[4] = true;
                stage.close();
            }

        } else {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.error.fields"), 1500, NPosition.BOTTOM_RIGHT);
        }
    }

    public void closePopUp() {
        stage.close();
    }

    public Object[] getResult() {
        return result;
    }

    /**
     * Appends to the focused field; since both fields are read-only, the keypad and back buttons
     * are the only way to edit them.
     */
    private void fillTextField(String mData) {
        if (focusedTextField != null) {
            focusedTextField.setText(focusedTextField.getText() + mData);
        }
    }

    public void select0() {
        fillTextField("0");
    }

    public void select1() {
        fillTextField("1");
    }

    public void select2() {
        fillTextField("2");
    }

    public void select3() {
        fillTextField("3");
    }

    public void select4() {
        fillTextField("4");
    }

    public void select5() {
        fillTextField("5");
    }

    public void select6() {
        fillTextField("6");
    }

    public void select7() {
        fillTextField("7");
    }

    public void select8() {
        fillTextField("8");
    }

    public void select9() {
        fillTextField("9");
    }

    /**
     * A point is added only after at least one character and only once, so the text stays a single
     * decimal number such as "12.5".
     */
    public void selectPoint() {
        if (focusedTextField != null && focusedTextField.getText().length() >= 1 && !focusedTextField.getText().contains(".")) {
            fillTextField(".");
        }
    }

    /**
     * Drops the last character; an empty field is left unchanged.
     */
    public void selectBack() {
        if (focusedTextField != null && focusedTextField.getText().length() >= 1) {
            focusedTextField.setText(focusedTextField.getText().substring(0, focusedTextField.getText().length() - 1));
        }
    }

    /**
     * Must run after the tax and category lists are set, because the combo items are built from
     * them.
     */
    private void initializer() {
        result = new Object[5];
        result[0] = null;
        result[1] = 0.0;
        result[2] = null;
        result[3] = 0.0;
        result[4] = false;

        data = FXCollections.observableArrayList(taxes);
        tvaCombo.setItems(data);

        dataCategories = FXCollections.observableArrayList(categories);
        categoryCombo.setItems(dataCategories);

        price.getProperties().put("vkType", 4);
        qtt.getProperties().put("vkType", 4);
        price.setEditable(false);
        qtt.setEditable(false);
        focusedTextField = price;

        price.setOnMousePressed(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent event) {
                focusedTextField = price;
            }
        });

        qtt.setOnMousePressed(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent event) {
                focusedTextField = qtt;
            }
        });
        setText();
        if (AppLocal.MODULE_MEV) {
            tvaCombo.setVisible(false);
        }
    }

    /**
     * This variant and the next store the stage and run initializer with whatever tax and category
     * lists the fields already hold.
     */
    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();

    }

    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;

        initializer();

    }

    /**
     * Sorts the arguments by the type of each list's first element: a TaxInfo list goes to taxes
     * and a CategoryInfo list to categories, while empty lists and other objects are skipped.
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;
        for (Object object : objects) {
            if (object != null && object instanceof java.util.List) {
                List m = (List) object;
                if (m.size() > 0) {
                    if (m.get(0) instanceof TaxInfo) {
                        taxes = (List<TaxInfo>) object;
                    } else if (m.get(0) instanceof CategoryInfo) {
                        categories = (List<CategoryInfo>) object;
                    }
                }
            }
        }
        initializer();

    }

    private void setText() {
        label_various_product.setText(AppLocal.getIntString("Label.various.product"));
        categoryCombo.setPromptText(AppLocal.getIntString("Text.category"));
        qtt.setPromptText(AppLocal.getIntString("Label.quantity"));
        price.setPromptText(AppLocal.getIntString("Text.selling.price"));
        tvaCombo.setPromptText(AppLocal.getIntString("Text.tva"));
        btn_valid.setText(AppLocal.getIntString("Button.valid"));
    }

}
