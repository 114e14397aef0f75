/*
 * Draws one step of a horizontal stepper header. Each step is a numbered circle or a rounded
 * rectangle holding a product-group name, with thin dash bars on either side that join it to the
 * neighbouring steps. The constructor only resolves the label text and the default colours from
 * group_type and groupItem. Nothing is shown until setView or setViewForMenu builds the children.
 * select and deselect then change the two colour fields and call setStyles, which paints the
 * shared leftDash, contentBox and rightDash nodes.
 */
package com.telvozo.components;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.ColorUtils;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

public class DriveHeaderDetailProductButton extends VBox {

    /**
     * Known values are "ingredients", "options", "sub_product", "group_products" and
     * "group_sub_options". Any other value gives the purple default colours and leaves content
     * null.
     */
    private String group_type;
    /**
     * Content is read from this only when its type matches group_type: ProductInfoExt,
     * CarteOrderInfo or GroupSubSupplementInfo. A mismatched type leaves content null.
     */
    private Object groupItem;
    /**
     * Step number shown in the circle views, and compared in deselect to decide whether this step
     * lies before the current one.
     */
    private int index;
    /**
     * Applied to this VBox itself by deselectSubOption, not to contentBox.
     */
    private final String style_sub_options = "-fx-background-color: transparent; -fx-text-fill: white; "
            + " -fx-font-size: 12px; -fx-background-radius: 12px";
    /**
     * Chooses the circle or rectangle style in setStyles. setView sets it, and setViewForMenu
     * forces it to true.
     */
    private boolean circular=false;

    /**
     * Fill of contentBox. Exactly "white" also turns on a 1px grey border in setStyles.
     */
    private String formBgColor;
    /**
     * Background of both dash bars.
     */
    private String dashBgColor;
    /**
     * leftDash, rightDash and contentBox are created once in init. Every layout rebuild re-parents
     * them into a fresh HBox, so styles already applied to them stay.
     */
    private HBox leftDash;
    private HBox rightDash;
    private Label contentBox;

    /**
     * Fixed sizes of the central shape. Each layout method gives the dashes whatever width is left
     * over.
     */
    private final double circleDefaultWidth = 80d;
    private final double circleDefaultHeight = 80d;
    private final double rectangleDefaultWidth = 230d;
    private final double rectangleDefaultHeight = 70d;
    /**
     * Default total size, replaced by the constructor arguments.
     */
    private double width = 400d;
    private double height = 80d;
    private String content;
    // -1: first step (no left dash), 1: last step (no right dash), 0: single step (no dashes)
    private int startOrEnd;

    /**
     * Set by setViewForMenu. It makes select and deselect rebuild the circle, wide when selected,
     * and stops deselect from colouring earlier steps.
     */
    private boolean isMenuStepper = false;
    /**
     * Constructeur sans paramètres.
     */
    public DriveHeaderDetailProductButton() {
        init();
    }

    /**
     * Constructeur avec paramètres
     * @param group_type
     * @param groupItem
     * @param index
     * @param width
     * @param height
     */
    public DriveHeaderDetailProductButton(String group_type, Object groupItem,
                                                        int index, double width, double height) {
        this.group_type = group_type;
        this.groupItem = groupItem;
        this.index = index;
        this.width = width;
        this.height = height;
        init();
    }

    /**
     * Resets padding, size and colours and creates the three reusable nodes. content is set only
     * for the five known group types, and the layout code that calls content.toUpperCase needs it
     * to be non-null.
     */
    private void init(){
        setPadding(Insets.EMPTY);
        setPrefHeight(height);
        setPrefWidth(width);
        setStyle("-fx-background-color: transparent;");

        dashBgColor = "lightgray";
        formBgColor = "white";
        leftDash = new HBox();
        rightDash = new HBox();
        contentBox = new Label();

        switch (group_type) {
            case "ingredients":
                content= "ingredients";
                break;
            case "options":
                content= "options";
                break;
            case "sub_product":
                if(groupItem != null && (groupItem instanceof ProductInfoExt))
                    content = ((ProductInfoExt)groupItem).getDisplayedName();
                break;
            case "group_products":
                if(groupItem != null && (groupItem instanceof CarteOrderInfo))
                    content = ((CarteOrderInfo)groupItem).getDisplayedName();
                break;
            case "group_sub_options":
                if(groupItem != null && (groupItem instanceof GroupSubSupplementInfo))
                    content = ((GroupSubSupplementInfo)groupItem).getName_group();
                break;
            default:
                // An unknown group type starts in the accent purple instead of grey dashes on
                // white.
                formBgColor = "#956FF8";
                dashBgColor = "#956FF8";
                break;
        }
    }

    /**
     * @return the group_type
     */
    public String getGroup_type() {
        return group_type;
    }

    /**
     * @param group_type the group_type to set
     */
    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    /**
     * @return the groupItem
     */
    public Object getGroupItem() {
        return groupItem;
    }

    /**
     * @param groupItem the groupItem to set
     */
    public void setGroupItem(Object groupItem) {
        this.groupItem = groupItem;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    public String getContent(){
        return content;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }
    
    /**
     * Steps before currentButtonIndex keep the theme colour to mark them as passed. For example,
     * with currentButtonIndex 3, steps 1 and 2 stay coloured while step 4 turns grey on white.
     * Menu steppers always go grey on white.
     */
    public void deselect(int currentButtonIndex){
        
        if(index < currentButtonIndex && !isMenuStepper){
            dashBgColor = ColorUtils.getColor(AppLocal.color_borne);
            formBgColor = ColorUtils.getColor(AppLocal.color_borne);
        } else {
            dashBgColor = "lightgray";
            formBgColor = "white";
        }
        
        // The menu circle shrinks back to its number-only size later on the FX thread. setStyles
        // below styles the reused contentBox now, so those styles survive the delayed rebuild.
        if(isMenuStepper)
            Platform.runLater(() -> setMenuStepperCircleBox(false));
        
        setStyles();
    }
    
    /**
     * Colours the step with the theme colour from ColorUtils. A menu step gets the smaller 12pt
     * font so the widened circle can hold the group name, then is rebuilt as the selected,
     * double-width circle.
     */
    public void select(){
        dashBgColor = ColorUtils.getColor(AppLocal.color_borne);
        formBgColor = ColorUtils.getColor(AppLocal.color_borne);
        
        if(isMenuStepper){
            setStyles(true);
            Platform.runLater(() -> setMenuStepperCircleBox(true));
        }
        else
            setStyles();
    }
    
    /**
     * Restyles only the outer VBox; contentBox and the dashes keep their current styles.
     */
    public void deselectSubOption(){
        setStyle(style_sub_options);
    }

    /**
     * Marks this step as a menu stepper and builds its collapsed circle. Colours come from a later
     * select or deselect.
     */
    public void setViewForMenu(int startOrEnd){
        this.startOrEnd = startOrEnd;
        isMenuStepper = true;
        circular = true;
        setMenuStepperCircleBox(false);
    }

    /**
     * Builds the layout only. Colours come from a following setStyles, select or deselect call.
     */
    public void setView(int startOrEnd, boolean circular){
        this.startOrEnd = startOrEnd;
        this.circular = circular;

        if(circular)
            setCircleBox();
        else setRectangleBox();
    }

    /**
     * Dash width is what the 80px circle leaves of width, split in two. For example, width 400
     * gives (400-80)/2 = 160 per dash.
     */
    public void setCircleBox(){
        getChildren().clear();

        double dashWidth = (width - circleDefaultWidth)/2d,
                dashHeight = 10;

        // First and last steps have a single dash, so it takes both halves: 320 + 80 = 400 for
        // width 400.
        if(startOrEnd == -1 || startOrEnd == 1)
            dashWidth = 2*dashWidth;

        HBox hbox = new HBox();
        hbox.setPadding(Insets.EMPTY);
        hbox.setPrefHeight(circleDefaultHeight);
        hbox.setStyle("-fx-background-color: transparent;");
        hbox.setMinWidth(width);
        hbox.setMaxWidth(width);


        // The left dash is left out for the first step (-1) and for a lone step (0).
        if(startOrEnd != -1 && startOrEnd != 0){
            leftDash.setMinHeight(dashHeight);
            leftDash.setMaxHeight(dashHeight);
            leftDash.setMinWidth(dashWidth);
            leftDash.setMaxWidth(dashWidth);
            hbox.getChildren().add(leftDash);
        }

        // The circle shows the step number; the group name goes in a separate label below it.
        contentBox.setText(String.valueOf(index));
        contentBox.setWrapText(true);
        contentBox.setPrefWidth(circleDefaultWidth);
        contentBox.setPrefHeight(circleDefaultHeight);
        contentBox.setMinHeight(circleDefaultHeight);
        contentBox.setMaxHeight(circleDefaultHeight);
        contentBox.setAlignment(Pos.CENTER);
        hbox.getChildren().add(contentBox);


        // The right dash is left out for the last step (1) and for a lone step (0).
        if(startOrEnd != 1 && startOrEnd != 0){
            rightDash.setMinHeight(dashHeight);
            rightDash.setMaxHeight(dashHeight);
            rightDash.setMinWidth(dashWidth);
            rightDash.setMaxWidth(dashWidth);
            hbox.getChildren().add(rightDash);
        }

        // The name label wraps at 120px inside a TextFlow, so long names break over several lines
        // under the circle.
        Label contentLabel = new Label(content.toUpperCase().toUpperCase());
        contentLabel.setStyle("-fx-background-color: transparent; -fx-text-fill: black; "
                + " -fx-font-size: 13pt; -fx-padding: 4; -fx-font-weight: bold;");
        contentLabel.setWrapText(true);
        contentLabel.setPrefWidth(120);

        HBox hbox2 = new HBox(new TextFlow(contentLabel));
        hbox2.setMinWidth(width);
        hbox2.setMaxWidth(width);

        getChildren().add(hbox);
        getChildren().add(hbox2);

        // End steps hug their outer edge so their single dash reaches the neighbour. Middle and
        // lone steps are centred.
        switch(startOrEnd){
            case -1:
                hbox.setAlignment(Pos.CENTER_LEFT);
                hbox2.setAlignment(Pos.CENTER_LEFT);
                setAlignment(Pos.TOP_LEFT);
                break;
            case 1:
                hbox.setAlignment(Pos.CENTER_RIGHT);
                
                hbox2.setAlignment(Pos.CENTER_RIGHT);
                setAlignment(Pos.TOP_RIGHT);
                break;
            default:
                hbox.setAlignment(Pos.CENTER);
                hbox2.setAlignment(Pos.CENTER);

                setAlignment(Pos.TOP_CENTER);
                break;
        }
    }

    /**
     * Uses the same dash rule as setCircleBox with a 230px box: width 400 gives 85 per dash, or
     * 170 for an end step. The upper-cased name goes inside the box and no number is shown.
     */
    public void setRectangleBox(){
        getChildren().clear();

        double dashWidth = (width - rectangleDefaultWidth)/2d,
                dashHeight = 10;

        if(startOrEnd == -1 || startOrEnd == 1)
            dashWidth = 2*dashWidth;

        HBox hbox = new HBox();
        hbox.setPadding(Insets.EMPTY);
        hbox.setPrefHeight(rectangleDefaultHeight);
        hbox.setStyle("-fx-background-color: transparent;");
        hbox.setAlignment(Pos.CENTER);
        hbox.setMinWidth(width);
        hbox.setMaxWidth(width);


        if(startOrEnd != -1 && startOrEnd != 0){
            leftDash.setMinHeight(dashHeight);
            leftDash.setMaxHeight(dashHeight);
            leftDash.setMinWidth(dashWidth);
            leftDash.setMaxWidth(dashWidth);
            hbox.getChildren().add(leftDash);
        }

        contentBox.setText(content.toUpperCase());
        contentBox.setWrapText(true);
        contentBox.setMinWidth(rectangleDefaultWidth);
        contentBox.setMaxWidth(rectangleDefaultWidth);
        contentBox.setMinHeight(rectangleDefaultHeight);
        contentBox.setMaxHeight(rectangleDefaultHeight);
        contentBox.setAlignment(Pos.CENTER);
        hbox.getChildren().add(contentBox);


        if(startOrEnd != 1 && startOrEnd != 0){
            rightDash.setMinHeight(dashHeight);
            rightDash.setMaxHeight(dashHeight);
            rightDash.setMinWidth(dashWidth);
            rightDash.setMaxWidth(dashWidth);
            hbox.getChildren().add(rightDash);
        }

        getChildren().add(hbox);
        setAlignment(Pos.CENTER);
    }

    public void setStyles(){
        setStyles(false);
    }

    /**
     * selectedFromMenu changes only the circle's font size, 12pt instead of 20pt. The rectangle
     * always uses 15pt. The 50em radii round the label into a circle, or into a pill when it is
     * wider than it is tall.
     */
    public void setStyles(boolean selectedFromMenu){
        leftDash.setStyle("-fx-background-color:" + dashBgColor + ";");

        // A white fill gets a 1px light-grey border; any other fill gets none.
        double borderWidth = formBgColor.equals("white")?1:0 ;

        if(circular)
            contentBox.setStyle("-fx-background-color: " + formBgColor + "; -fx-text-fill: black;"
                    + " -fx-font-size: "+(selectedFromMenu?12 : 20)+"pt; -fx-font-weight: bold;"
                    + " -fx-border-width: "+ borderWidth +"px;"
                    + " -fx-border-radius: 50em; -fx-background-radius: 50em;"
                    + " -fx-border-color: lightgray; -fx-background-border: none;"+
                    " -fx-effect: dropshadow(gaussian, rgba(0,0,0,0.3), 10, 0.0, 0, 4);");
        else
            contentBox.setStyle("-fx-background-color: " + formBgColor + "; -fx-background-radius: 20px;"
                    + " -fx-border-radius: 20px; -fx-text-fill: black;"
                    + " -fx-font-size: 15pt; -fx-font-weight: bold;"
                    + " -fx-border-width: "+ borderWidth +"px;"
                    + " -fx-background-radius: 20px; -fx-border-radius: 20px;"
                    + " -fx-border-color: lightgray; -fx-background-border: none;"+
                    " -fx-effect: dropshadow(gaussian, rgba(0,0,0,0.3), 10, 0.0, 0, 4);");

        rightDash.setStyle("-fx-background-color: " + dashBgColor + ";");
    }

    /**
     * A selected menu step doubles the circle to 160px and shows the upper-cased name instead of
     * the number. Width 400 then leaves (400-160)/2 = 120 per dash, or 240 for an end step.
     */
    public void setMenuStepperCircleBox(boolean selected){
        getChildren().clear();

        double finalWidth = selected ? 2*circleDefaultWidth : circleDefaultWidth;
        double dashWidth = (width - finalWidth)/2d,
                dashHeight = 10;

        if(startOrEnd == -1 || startOrEnd == 1)
            dashWidth = 2*dashWidth;

        HBox hbox = new HBox();
        hbox.setPadding(Insets.EMPTY);
        hbox.setPrefHeight(circleDefaultHeight);
        hbox.setStyle("-fx-background-color: transparent;");
        hbox.setMinWidth(width);
        hbox.setMaxWidth(width);


        if(startOrEnd != -1 && startOrEnd != 0){
            leftDash.setMinHeight(dashHeight);
            leftDash.setMaxHeight(dashHeight);
            leftDash.setMinWidth(dashWidth);
            leftDash.setMaxWidth(dashWidth);
            hbox.getChildren().add(leftDash);
        }

        contentBox.setText(selected ? content.toUpperCase() : String.valueOf(index));
        contentBox.setWrapText(true);
        contentBox.setPrefWidth(finalWidth);
        contentBox.setPrefHeight(circleDefaultHeight);
        contentBox.setAlignment(Pos.CENTER);
        hbox.getChildren().add(contentBox);


        if(startOrEnd != 1 && startOrEnd != 0){
            rightDash.setMinHeight(dashHeight);
            rightDash.setMaxHeight(dashHeight);
            rightDash.setMinWidth(dashWidth);
            rightDash.setMaxWidth(dashWidth);
            hbox.getChildren().add(rightDash);
        }

        getChildren().add(hbox);

        // Unlike setCircleBox there is no name row below, so the whole VBox is centred vertically
        // on its one row.
        switch(startOrEnd){
            case -1:
                hbox.setAlignment(Pos.CENTER_LEFT);
                
                setAlignment(Pos.CENTER_LEFT);
                break;
            case 1:
                hbox.setAlignment(Pos.CENTER_RIGHT);
                
                setAlignment(Pos.CENTER_RIGHT);
                break;
            default:
                hbox.setAlignment(Pos.CENTER);
                
                setAlignment(Pos.CENTER);
                break;
        }
    }
}
