/*
 * Renders a table cell whose string holds display text and a flag, separated by a space. When the
 * flag is "1", the text is shown beside a warning image; otherwise the text is shown alone. In
 * both cases the text wraps to the width of its column.
 */
package com.telvozo.controllers;

import com.telvozo.pos.ticket.SharedOrderView;
import com.telvozo.pos.util.LogToFile;

import java.net.URISyntaxException;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;

class SuiviControllerClosure43x1 extends TableCell<SharedOrderView, String> {

    final SuiviController$43 parent;

    SuiviControllerClosure43x1(SuiviController$43 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void updateItem(String item, boolean empty) {

        super.updateItem(item, empty);
        if (item == null || empty) {
            // Cells are reused for other rows, so an empty cell must drop the graphic it showed
            // before.
            setGraphic(null);
        } else {            
            String item_display = "";
            // Example: "Table 1" splits into ["Table", "1"], so "Table" is displayed with the
            // warning. Only the first two tokens count, so text containing spaces is cut to its
            // first word.
            String[] tab_item = item.split(" ");
            
            boolean print_warning = false;
            
            // With a single token, such as "Table", the display text stays empty and no warning is
            // shown.
            if(tab_item.length > 1) {
                item_display = tab_item[0];
                print_warning = tab_item[1].equals("1");
            }
            
            if(print_warning) {
                
                try {

                    // Chargement de l'image d'avertissement d'impression
                    Image img_logo = new Image(getClass().getResource("/com/telvozo/images/warning_print.png").toURI().toString(), 30, 30, false, false);

                    Label label_print = new Label();
                    label_print.setGraphic(new ImageView(img_logo));

                    GridPane pane = new GridPane();
                    pane.setAlignment(Pos.CENTER);
                    
                    Text text = new Text(item_display);
                    text.setStyle("-fx-padding: 5px 30px 5px 5px;-fx-text-alignment:center;");
                    // The binding keeps the wrap width 35 pixels narrower than the column, so the
                    // text reflows when the column is resized.
                    text.wrappingWidthProperty().bind(getTableColumn().widthProperty().subtract(35));

                    pane.add(text, 0, 0);
                    pane.add(label_print, 1, 0);

                    setGraphic(pane);

                } catch (URISyntaxException ex) {
                    // If the image URI is malformed, the error is logged and no new graphic is set
                    // for this update.
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
            else {
                Text text = new Text(item_display);
                text.setStyle("-fx-padding: 5px 30px 5px 5px;-fx-text-alignment:center;");
                text.wrappingWidthProperty().bind(getTableColumn().widthProperty().subtract(35));
                
                setGraphic(text);
            }
        }
    }

}
