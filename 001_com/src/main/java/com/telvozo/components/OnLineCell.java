/*
 * Renders one order line, given as a JSON object, as a grid of rows. Row 0 shows quantity, title
 * (with size when present), unit price and total. Each supplement with a non-zero amount and each
 * nested item then takes the next row, followed by an optional note. Every column width is a
 * fraction of maxWidth, which is derived from the screen width.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.util.AppVarUtils;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnLineCell extends HBox {

    Label label = new Label();
    Label labelPrice = new Label();
    Label labelUnit = new Label();
    Label labelTotal=new Label();
    Button button = new Button();

    private double maxWidth;
    private HBox hboxProduit = new HBox();
    private GridPane pane = new GridPane();

    
    int indexLine;

    boolean discount;

    boolean disocuntOrder;

    public OnLineCell(JSONObject line){
        
        // Takes 70% of the screen width, halves it and subtracts 65 pixels, e.g. a width of 1920
        // gives 1920 * 0.7 * 0.5 - 65 = 607.
        maxWidth = AppVarUtils.getScreenDimension().getWidth() * 0.7 * 0.5 - 65;
        // Replaces the instances made by the field initializers with fresh ones.
        hboxProduit = new HBox();
        pane = new GridPane();
        pane.setVgap(2);
        pane.setHgap(2);
       
        // org.json isNull is true for an absent key as well as an explicit null, so either case
        // shows quantity "1".
        final String quantity = !line.isNull("quantity") ? ""+line.getInt("quantity") : "1";
        // Title is required; size is appended after " - " only when present.
        final String name_product =!line.isNull("size") ? line.getString("title")  +" - " +line.getString("size") : line.getString("title");
        
        label.setWrapText(true);
        label.getStyleClass().add("align-left");
        label.setText(name_product);
        labelUnit.setText(quantity);
        labelPrice.setText(Formats.CURRENCY.formatValue(line.getDouble("price")));
        // Unlike the quantity label, the total reads quantity with no default, so this needs a
        // numeric quantity in the line; e.g. price 4.5 and quantity 2 give 9.0, formatted as
        // currency.
        labelTotal.setText(Formats.CURRENCY.formatValue(line.getDouble("price")*line.getDouble("quantity")));
        

        // Product row widths are 60%, 10%, 15% and 15% of maxWidth, adding up to the full width.
        label.setPrefWidth(maxWidth * 0.60);
        labelUnit.setPrefWidth(maxWidth * 0.10);
        labelPrice.setPrefWidth(maxWidth * 0.15);
        labelTotal.setPrefWidth(maxWidth * 0.15);
        // Display order is quantity, name, unit price, total, while the widths above are set per
        // label.
        hboxProduit.getChildren().addAll(labelUnit,label, labelPrice, labelTotal);
        hboxProduit.setMaxWidth(Double.MAX_VALUE);
        
        pane.add(hboxProduit, 0, 0);
        // Next free grid row; row 0 already holds the product.
        int i=1;
        if (!line.isNull("supplements")) {
            final JSONArray supplements = line.getJSONArray("supplements");
            for (int j = 0; j < supplements.length(); j++) {
                JSONObject supplement = supplements.getJSONObject(j);
                // Supplements with a zero amount are skipped and take no row, so later rows stay
                // contiguous.
                if(supplement.getDouble("amount")!=0){
                    // Quantity is fixed at 1 as a double, so the label reads "1.0" and the total
                    // equals the amount.
                    double numberOptions = 1;
                    final String itemName = supplement.getString("name");
                    HBox hboxOption=new HBox();
                    Label labelOption = new Label(itemName);
                    labelOption.setPrefWidth(maxWidth*0.6);
                    Label labelUnitOption = new Label(String.valueOf(numberOptions));
                    Label labelPriceOption = new Label(Formats.CURRENCY.formatValue(supplement.getDouble("amount")));
                    Label labelTotalOption = new Label(Formats.CURRENCY.formatValue(numberOptions * supplement.getDouble("amount")));
                    labelUnitOption.setPrefWidth(maxWidth * 0.10);
                    labelPriceOption.setPrefWidth(maxWidth * 0.15);
                    labelTotalOption.setPrefWidth(maxWidth * 0.15);
                    hboxOption.getChildren().addAll(labelUnitOption,labelOption, labelPriceOption, labelTotalOption);
                    pane.add(hboxOption, 0, i);
                    i++;
                }
 
            }
        }
        if (!line.isNull("items")) {
            final JSONArray products = line.getJSONArray("items");
            for (int j = 0; j < products.length(); j++) {
                JSONObject product = products.getJSONObject(j);
                // Each entry needs a nested "item" object with a "name"; a missing one makes
                // getJSONObject or getString throw.
                JSONObject item = product.getJSONObject("item");
                final String numberOptions = String.valueOf(1);
                final String itemName = item.getString("name");
                HBox hboxItem=new HBox();
                Label labelItem = new Label();
                labelItem.setText(itemName);
                labelItem.setPrefWidth(maxWidth*0.6);

                Label labelPriceItem = new Label();
                Label labelTotalItem = new Label();
                Label labelUnitItem = new Label();

                labelPriceItem.setPrefWidth(maxWidth * 0.10);
                labelTotalItem.setPrefWidth(maxWidth * 0.15);
                labelUnitItem.setPrefWidth(maxWidth * 0.15);

                labelUnitItem.setText(numberOptions);
                // Price and amount are read from the outer entry, not from "item", and are left
                // blank when null or absent.
                labelPriceItem.setText(!product.isNull("price") ? Formats.CURRENCY.formatValue(product.getDouble("price")):"");
                labelTotalItem.setText(!product.isNull("amount") ? Formats.CURRENCY.formatValue(product.getDouble("amount")):"");
                
                hboxItem.getChildren().addAll(labelUnitItem,labelItem, labelPriceItem,labelTotalItem);
                pane.add(hboxItem, 0, i);
                i++;
            }

        }
        // The note row is added only when the note is present and non-empty; it spans the full
        // width and is prefixed with "NB. : ".
        if(!line.isNull("note") && !line.getString("note").isEmpty()){
            HBox hboxItem=new HBox();
            Label labelNote = new Label();
            labelNote.setText("NB. : " + line.getString("note"));
            labelNote.setPrefWidth(maxWidth*1);
            hboxItem.getChildren().addAll(labelNote);
            pane.add(hboxItem, 0, i);
        }
        pane.setMaxWidth(Double.MAX_VALUE);
        getChildren().add(pane);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
