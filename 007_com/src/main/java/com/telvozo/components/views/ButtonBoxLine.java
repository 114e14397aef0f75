/*
 * Renders one ticket line as a button: a quantity row, the product name with an optional size
 * below it, and either a promotion banner or a price badge. The constructor builds a grid styled
 * with the given colour and a light variant of the shared colour. A line with a non-zero discount
 * is wrapped in a StackPane with a bottom banner whose text comes from getLabelPromotion. Any
 * other line gets a third row that shows the price over a filled SVG shape. The line is kept so
 * callers can read it back from the button.
 */
package com.telvozo.components.views;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.NumericUtils;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.SVGPath;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

public class ButtonBoxLine extends Button{

    private TicketLineInfo line;

    public ButtonBoxLine(TicketLineInfo line, double width, double height, String color_borne){

        // The quantity text takes the given colour only when there is a discount and a non-empty
        // discount label; otherwise it stays black.
        String color_text = "#000000";
        if (line.getDiscount() != 0 && (line.getLabelDiscount() != null && !line.getLabelDiscount().isEmpty()))
            color_text = color_borne;


        // The background tint comes from the shared AppLocal.color_borne, not from the color_borne
        // parameter used for the border and the banner, so the two colours can differ.
        String colot_light_20 = ColorUtils.getColorLight(AppLocal.color_borne, 0.1d);
        ColorUtils.getColorLight(AppLocal.color_borne, 0.5d);

        this.line = line;
        this.setPrefWidth(width);
        this.setPrefHeight(height);

        GridPane paneMain = new GridPane();
        // The inner grid is 95% of the button size, which leaves a small margin around its border.
        paneMain.setPrefHeight(height*0.95d);
        paneMain.setPrefWidth(width*0.95d);
        paneMain.setStyle("-fx-border-color: "+color_borne+"; -fx-text-fill: "+color_borne+"; -fx-background-color: "+colot_light_20+"; ");
        paneMain.getStyleClass().add("bg_radius_1");
        paneMain.getStyleClass().add("border_radius_1");
        paneMain.getStyleClass().add("border_width_1");

        Label labelQuantity = new Label();
        labelQuantity.setAlignment(Pos.CENTER_RIGHT);
        labelQuantity.setTextAlignment(TextAlignment.RIGHT);
        labelQuantity.setText("X" + line.printMultiply());
        labelQuantity.getStyleClass().add("text-size-18");
        labelQuantity.setPadding(new Insets(0,5,0,0));
        labelQuantity.setStyle("-fx-text-fill: "+color_text+";");
        labelQuantity.setPrefHeight(height * .25d);
        labelQuantity.setPrefWidth(width);

        GridPane paneName = new GridPane();
        paneName.setPrefWidth(width);
        paneName.setPrefHeight(height * 0.5d);
        paneName.setAlignment(Pos.CENTER);

        // Lower-cases the whole name, then upper-cases its first letter, so "COCA COLA" shows as
        // "Coca cola".
        Label textName = new Label(StringUtils.capitalize(line.getDisplayedName().toLowerCase()));
        textName.setAlignment(Pos.CENTER);
        textName.setTextAlignment(TextAlignment.CENTER);
        // NEGATIVE_INFINITY is the JavaFX USE_PREF_SIZE value, so the label's maximum height is
        // held to its preferred height.
        textName.setMaxHeight(Double.NEGATIVE_INFINITY);
        textName.setPrefWidth(paneName.getPrefWidth());
        textName.getStyleClass().add("JejuHallasan-font");
        textName.getStyleClass().add("text-size-16");

        paneName.add(textName, 0, 0);

        // The size row is added only when the size is non-null; an empty string still adds an
        // empty row.
        if(line.getSizeProduct() != null) {
            Label textSize = new Label(line.getSizeProduct());
            textSize.setAlignment(Pos.CENTER);
            textSize.setTextAlignment(TextAlignment.CENTER);
            textSize.setPrefWidth(paneName.getPrefWidth());
            textSize.setMaxHeight(Double.NEGATIVE_INFINITY);
            textSize.getStyleClass().add("JejuHallasan-font");
            textSize.getStyleClass().add("text-size-12");
            paneName.add(textSize, 0,1);
        }

        paneMain.add(labelQuantity, 0, 0);
        paneMain.add(paneName, 0, 1);

        // Any non-zero discount, including a negative one, takes the banner branch, and that
        // branch adds no price row.
        if(line.getDiscount() != 0d){

            StackPane stackPane = new StackPane();
            stackPane.setAlignment(Pos.CENTER);
            stackPane.setPrefHeight(height);
            stackPane.setPrefWidth(width);

            stackPane.getChildren().add(paneMain);

            GridPane paneDiscount = new GridPane();
            // BOTTOM_CENTER pins the banner to the bottom edge above the grid, and the 5-pixel
            // bottom padding lifts it slightly.
            paneDiscount.setAlignment(Pos.BOTTOM_CENTER);
            paneDiscount.setPrefHeight(height);
            paneDiscount.setPrefWidth(width);

            Label labelDiscount = new Label();
            labelDiscount.setAlignment(Pos.CENTER);
            labelDiscount.setTextAlignment(TextAlignment.CENTER);

            labelDiscount.getStyleClass().add("text-white");
            labelDiscount.setPrefWidth(width);

            labelDiscount.setText(getLabelPromotion(line));
            labelDiscount.setPrefHeight(height * 0.25d);
            labelDiscount.setStyle("-fx-background-color: "+color_borne+"; -fx-background-radius: 0.2em; -fx-font-size: 14pt;");

            paneDiscount.setPadding(new Insets(0,0,5,0));
            paneDiscount.add(labelDiscount, 0, 0);

            stackPane.getChildren().add(paneDiscount);

            this.setGraphic(stackPane);

        }else{

            // The shape is filled with the same light tint as the grid background and sits as a
            // badge behind the price label stacked on top of it.
            SVGPath sVGPath = new SVGPath();
            sVGPath.prefHeight(35);
            sVGPath.prefWidth(77);
            sVGPath.setContent("M75.9935 3.49294C75.9935 3.49294 80.6221 31.1253 59.8144 33.8613C39.0067 36.5973 1.00573 31.5079 1.00573 31.5079C1.00573 31.5079 -1.14427 3.54956 19.6635 0.813584C40.4712 -1.92239 75.9935 3.49294 75.9935 3.49294Z");
            sVGPath.setStyle("-fx-fill: "+colot_light_20+";");

            Label backgroundPriceProduct = new Label();
            backgroundPriceProduct.setAlignment(Pos.CENTER);
            backgroundPriceProduct.setPrefWidth(paneMain.getPrefWidth() * 0.5d);
            backgroundPriceProduct.setPrefHeight(paneMain.getPrefHeight() * .25d);
            backgroundPriceProduct.setGraphic(sVGPath);

            Label labelPrice = new Label();
            labelPrice.getStyleClass().add("text-size-14");
            labelPrice.setAlignment(Pos.CENTER);
            labelPrice.setTextAlignment(TextAlignment.CENTER);
            labelPrice.setText(line.printValueMinusDiscount());
            labelPrice.setPrefHeight(paneMain.getPrefHeight() * .25d);
            labelPrice.setPrefWidth(paneMain.getPrefWidth());

            StackPane stackPanePrice = new StackPane();
            stackPanePrice.setPrefWidth(paneMain.getPrefWidth());
            stackPanePrice.setPrefHeight(paneMain.getPrefHeight() * .25d);

            stackPanePrice.getChildren().add(backgroundPriceProduct);
            stackPanePrice.getChildren().add(labelPrice);

            paneMain.add(stackPanePrice, 0, 2);

            this.setGraphic(paneMain);

        }

        this.getStyleClass().add("bg-white");
        this.setWrapText(true);

    }

    public TicketLineInfo getLine() {
        return line;
    }

    public void setLine(TicketLineInfo line) {
        this.line = line;
    }

    @Override
    public String toString() {
        return "LineBorne{" +
                "line=" + line +
                '}';
    }

    /**
     * Picks the banner text. An explicit promotion label wins; otherwise a line with loyalty
     * points shows "OFFERT"; otherwise the discount is shown as a percentage, and exactly 100 also
     * becomes "OFFERT".
     */
    private String getLabelPromotion(TicketLineInfo line){

        String labelPromotion = line.getLabel_promotion();
        if(labelPromotion == null || labelPromotion.isEmpty()){
            if(line.getPoints_loyalty() != 0d){
                labelPromotion = "OFFERT";

            }else{
                // For an amount discount, each operand and the ratio pass through
                // NumericUtils.round; e.g. 2 off 2 units at 5 gives 2 / 10, and if the rounding
                // keeps 0.2 the banner reads "-20%".
                double valueDiscountPourcentage = 0d;
                // A "pourcentage" type means getDiscount already holds the percentage, e.g. 15
                // gives "-15%".
                if(line.getType_discount()!=null && line.getType_discount().equals("pourcentage")){
                    valueDiscountPourcentage = line.getDiscount();
                }else{
                    // amount discount: convert to a percentage of the line total
                    valueDiscountPourcentage = 100d * NumericUtils.round(NumericUtils.round(line.getDiscount())/ NumericUtils.round(line.getMultiply()*line.getPrice()));
                }

                // Only an exact 100 becomes "OFFERT"; any other value, such as 99.5, is printed as
                // a percentage.
                if(valueDiscountPourcentage == 100){
                    labelPromotion = "OFFERT";
                }else
                    labelPromotion = "-"+printNumber(valueDiscountPourcentage)+"%";

            }
        }

        return labelPromotion;
    }

    /**
     * Whole values use the integer format, so 20.0 prints with no decimals; other values, such as
     * 12.5, use the decimal format.
     */
    private String printNumber(double value) {
        if( value== Math.round(value) ){
            return Formats.INT.formatValue(value);
        } else {
            return Formats.DOUBLE.formatValue(value);
        }
    }

}
