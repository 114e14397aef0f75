/*
 * Draws one step of a horizontal step indicator: a round badge numbered index + 1, with a dash on
 * each side linking it to neighbouring steps, and the option group's name below. setView builds
 * the layout and must run once, after groupOption is set, because it reads the group name. Colours
 * only show when setStyles runs, which select and deselect do. The startOrEnd value given to
 * setView decides which dashes stay transparent. select and deselect respect it, so the ends of
 * the row are never painted.
 */
package com.telvozo.components;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.ColorUtils;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class DriveGroupOptionsHeaderButton extends VBox{
    private SupplementProduct groupOption;
    private int index;
    private String formBgColor;
    private String leftDashBgColor;
    private String rightDashBgColor;
    private HBox leftDash;
    private HBox rightDash;
    private Label contentBox;
    /**
     * The circle has a fixed size, and the two dashes share whatever width remains.
     */
    private final double circleDefaultWidth = 80.0;
    private final double circleDefaultHeight = 80.0;
    private double width = 400.0;
    private double height = 80.0;
    private int startOrEnd;
    private CarteOrderInfo groupProducts;
    private ProductInfoExt product;

    /**
     * Leaves groupOption null, so setGroupOption must be called before setView.
     */
    public DriveGroupOptionsHeaderButton() {
        init();
    }

    public DriveGroupOptionsHeaderButton(CarteOrderInfo groupProducts, ProductInfoExt product, SupplementProduct groupOption, double width,
                                         double height, int index) {
        this.groupProducts = groupProducts;
        this.product = product;
        this.width = width;
        this.height = height;
        this.groupOption = groupOption;
        this.index = index;
        init();
    }

    /**
     * Only creates empty nodes and default colours. Nothing is added to the box until setCircleBox
     * runs.
     */
    private void init() {
        setPadding(Insets.EMPTY);
        setPrefHeight(height);
        setPrefWidth(width);
        setStyle("-fx-background-color: transparent;");
        leftDashBgColor = "lightgray";
        rightDashBgColor = "lightgray";
        formBgColor = "white";
        leftDash = new HBox();
        rightDash = new HBox();
        contentBox = new Label();
    }

    public SupplementProduct getGroupOption() {
        return groupOption;
    }

    public void setGroupOption(SupplementProduct groupOption) {
        this.groupOption = groupOption;
    }

    public CarteOrderInfo getGroupProducts() {
        return groupProducts;
    }

    public void setGroupProducts(CarteOrderInfo groupProducts) {
        this.groupProducts = groupProducts;
    }

    public ProductInfoExt getProduct() {
        return product;
    }

    public void setProduct(ProductInfoExt product) {
        this.product = product;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Steps before the current one are painted in the theme colour as done. The current and later
     * steps go back to a white circle and grey dashes. With current index 2, step 1 is coloured
     * and steps 2 and 3 are reset.
     */
    public void deselect(int currentButtonIndex) {
        if (index < currentButtonIndex) {
            // startOrEnd 0 keeps both dashes as they are. -1 skips the left dash and 1 the right,
            // keeping the transparent end set in setView. Any other value recolours both dashes.
            if (startOrEnd != 0) {
                if (startOrEnd != -1) {
                    leftDashBgColor = ColorUtils.getColor(AppLocal.color_borne);
                }
                if (startOrEnd != 1) {
                    rightDashBgColor = ColorUtils.getColor(AppLocal.color_borne);
                }
            }
            formBgColor = ColorUtils.getColor(AppLocal.color_borne);
        } else {
            if (startOrEnd != 0) {
                if (startOrEnd != -1) {
                    leftDashBgColor = "lightgray";
                }
                if (startOrEnd != 1) {
                    rightDashBgColor = "lightgray";
                }
            }
            formBgColor = "white";
        }
        setStyles();
    }

    public void select() {
        // Same dash rule as deselect, always using the theme colour.
        if (startOrEnd != 0) {
            if (startOrEnd != -1) {
                leftDashBgColor = ColorUtils.getColor(AppLocal.color_borne);
            }
            if (startOrEnd != 1) {
                rightDashBgColor = ColorUtils.getColor(AppLocal.color_borne);
            }
        }
        formBgColor = ColorUtils.getColor(AppLocal.color_borne);
        setStyles();
    }

    /**
     * Set view properties for header button (starting || ending)
     *
     * @param startOrEnd 0 hides both dashes, -1 the left one, 1 the right one
     */
    public void setView(int startOrEnd) {
        // Only the colour fields change here; they take effect when setStyles runs.
        this.startOrEnd = startOrEnd;
        if (startOrEnd == 0) {
            leftDashBgColor = "transparent";
            rightDashBgColor = "transparent";
        } else {
            if (startOrEnd == -1) {
                leftDashBgColor = "transparent";
            }

            if (startOrEnd == 1) {
                rightDashBgColor = "transparent";
            }
        }

        setCircleBox();
    }

    /**
     * The dashes take the width the circle leaves, split in two. Width 400 gives (400 - 80) / 2 =
     * 160 px per side, each 10 px tall.
     */
    public void setCircleBox() {
        double dashWidth = (width - circleDefaultWidth) / 2.0;
        double dashHeight = 10.0;
        HBox hbox = new HBox();
        hbox.setPadding(Insets.EMPTY);
        hbox.setPrefHeight(80.0);
        hbox.setStyle("-fx-background-color: transparent;");

        hbox.setAlignment(Pos.CENTER);
        hbox.setMinWidth(width);
        hbox.setPrefWidth(width);
        hbox.setMaxWidth(width);
        leftDash.setMinHeight(dashHeight);
        leftDash.setMaxHeight(dashHeight);
        leftDash.setMinWidth(dashWidth);
        leftDash.setMaxWidth(dashWidth);
        hbox.getChildren().add(leftDash);

        contentBox.setText(String.valueOf(index + 1));
        contentBox.setPrefWidth(circleDefaultWidth);
        contentBox.setPrefHeight(circleDefaultHeight);
        contentBox.setMinHeight(circleDefaultHeight);
        contentBox.setMaxHeight(circleDefaultHeight);
        contentBox.setAlignment(Pos.CENTER);
        hbox.getChildren().add(contentBox);

        // The group name wraps within 144 px and is centred through a TextFlow under the circle
        // row.
        Label contentLabel = new Label(groupOption.getName());
        contentLabel.setStyle("-fx-background-color: transparent; -fx-font-weight: bold; " +
                "-fx-text-fill: black;  -fx-font-size: 15pt; -fx-padding: 4 0 4 0;");
        contentLabel.setWrapText(true);
        contentLabel.setMaxWidth(144);

        TextFlow flow = new TextFlow(contentLabel);
        flow.setTextAlignment(TextAlignment.CENTER);

        HBox hbox2 = new HBox(flow);
        hbox2.setMinWidth(width);
        hbox2.setMaxWidth(width);

        getChildren().add(hbox);
        getChildren().add(hbox2);

        rightDash.setMinHeight(dashHeight);
        rightDash.setMaxHeight(dashHeight);
        rightDash.setMinWidth(dashWidth);
        rightDash.setMaxWidth(dashWidth);
        // The right dash is appended after the circle, giving the order left dash, circle, right
        // dash.
        hbox.getChildren().add(rightDash);

        hbox.setAlignment(Pos.CENTER);
        hbox2.setAlignment(Pos.CENTER);
        setAlignment(Pos.TOP_CENTER);
    }

    public void setStyles() {
        leftDash.setStyle("-fx-background-color:" + leftDashBgColor + ";");
        // Only the white, unselected circle gets a 1 px grey border; coloured states drop it. A
        // 50em radius is far more than half the 80 px box, so the badge renders as a circle.
        double borderWidth = formBgColor.equals("white") ? 1.0 : 0.0;
        contentBox.setStyle("-fx-background-color: " + formBgColor + "; -fx-text-fill: black; -fx-font-size: 20pt; -fx-font-weight: bold; "
                + "-fx-border-width: " + borderWidth + "px; -fx-border-radius: 50em; -fx-background-radius: 50em; "
                + "-fx-border-color: lightgray; -fx-effect: dropshadow(gaussian, rgba(0,0,0,0.3), 10, 0.0, 0, 4);");
        rightDash.setStyle("-fx-background-color: " + rightDashBgColor + ";");
    }
}
