/*
 * Builds a JavaFX button that shows one supplement option as a card: an optional image, the
 * option's displayed name and its order price, stacked in optionPane, with a hidden row of minus,
 * value and plus controls under it. The constructor stores the order context objects and sizes,
 * then init builds the whole node tree once from optionItem and imageItem, so these must be set
 * before construction. select and deselect switch the card between its normal and highlighted look
 * and show or hide the quantity row. checkFreeAndSetStyle restyles the button and the quantity
 * value from the counts held in the attached OptionItemOrder. Apart from setQuantity, which also
 * updates the shown value, the remaining getters and setters only store and return values.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.ColorUtils;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class DriveOptionDetailButton extends Button {

    private SupplementItemInfo optionItem;


    private final String style = "-fx-padding: 0 0 0 0; -fx-background-color: white; -fx-border-color: #FFFFFF1F; " +
            "-fx-background-radius: 12px; -fx-border-radius: 12px;";
    private String selectStyle;

    /**
     * The free and paid variants differ only in border colour; checkFreeAndSetStyle puts one of
     * them on the button itself, not on optionPane.
     */
    private final String styleSelectedFree = "-fx-padding: 0 0 0 0; -fx-background-color: #FFFFFF1F; -fx-border-color: #0B8871;" +
            "-fx-background-radius: 12px; -fx-border-radius: 12px;";

    private final String styleSelectedPaid = "-fx-padding: 0 0 0 0; -fx-background-color: #FFFFFF1F; -fx-border-color: #FB5B4D;" +
            "-fx-background-radius: 12px; -fx-border-radius: 12px;";


    private final String styleTextPrice = "-fx-text-fill: black; -fx-font-weight: Normal; -fx-font-size: 15pt;";
    private final String styleName = "-fx-text-fill: black; -fx-font-weight: bold; -fx-font-size: 14pt;";

    /**
     * Pill style for the quantity value, paired with styleSelectedPaid; the free variant below
     * uses the other colour for text and border.
     */
    private final String styleQuantityPaid = "-fx-font-size: 14px; -fx-text-fill: #FB5B4D; " +
            "-fx-border-color : #FB5B4D; -fx-background-radius: 3em; -fx-background-color: #FFF; -fx-border-radius: 3em;";

    private final String styleQuantityFree = "-fx-font-size: 14px; -fx-text-fill: #0B8871; " +
            "-fx-border-color : #0B8871; -fx-background-radius: 3em; -fx-background-color: #FFF; -fx-border-radius: 3em;";


    /**
     * Shared by the minus button, the value label and the plus button, so all three controls look
     * alike.
     */
    private final String quantityLabelsStyle  = "-fx-text-fill: black; -fx-font-size: 18pt; -fx-font-weight: bold; " +
            "-fx-border-color: gray; -fx-border-radius: 15px; -fx-background-radius: 15px; -fx-background-color: white;";


    private double height;

    private double width;

    private Image imageItem;

    private VBox optionPane;

    private Label textPrice;

    private Label labelName;

    private VBox basePane;

    private HBox quantityPane;

    private Button quantityIncreaseLabel;

    private Button quantityDecreaseLabel;

    private Label quantityValueLabel;

    private boolean selected;

    private SupplementProduct groupOption;

    /**
     * Only setQuantity writes this field, and it also updates quantityValueLabel.
     */
    private int quantity;

    private String eventName;

    private CarteOrderInfo groupProducts;

    private ProductInfoExt subProduct;

    private OptionItemOrder optionItemOrder;

    private GroupSubSupplementInfo groupSubSupplementInfo;

    private int index_group_option;


    private ImageView imageViewRight;

    private ImageView imageViewLeft;

    private Image imageRight;

    private Image imageRightFree;

    private Image imageLeft;

    private Image imageLeftFree;


    public DriveOptionDetailButton() {
        init();
    }


    /**
     * All values are stored before init runs, because buildPaneOption reads height, width,
     * imageItem and optionItem straight away; optionItem must not be null, since its name and
     * price are read.
     */
    public DriveOptionDetailButton(CarteOrderInfo groupProducts,
                                   ProductInfoExt subProduct ,
                                   SupplementProduct groupOption,
                                   GroupSubSupplementInfo groupSubSupplementInfo,
                                   SupplementItemInfo optionItem,
                                   double height,
                                   double width,
                                   Image imageItem) {
        this.groupProducts = groupProducts;
        this.subProduct = subProduct;
        this.groupOption = groupOption;
        this.groupSubSupplementInfo = groupSubSupplementInfo;
        this.optionItem = optionItem;
        this.height = height;
        this.width = width;
        this.imageItem = imageItem;
        init();
    }


    public SupplementItemInfo getOption() {
        return optionItem;
    }

    /**
     * Replaces only the stored item; the name and price labels built in buildPaneOption keep
     * showing the previous item.
     */
    public void setOption(SupplementItemInfo option) {
        this.optionItem = option;
    }

    private void init() {
        // The highlight background is the colour ColorUtils returns for AppLocal.color_borne, read
        // once here, so this button keeps the colour it had when it was built.
        selectStyle = "-fx-padding: 0 0 0 0; -fx-background-color: "+ ColorUtils.getColor(AppLocal.color_borne)+"; -fx-border-color: #FFFFFF1F; " +
                "-fx-background-radius: 12px; -fx-border-radius: 12px;";
        setPrefHeight(height);
        setPrefWidth(width);
        buildPaneOption();
    }

    private void buildPaneOption(){
        this.setStyle("-fx-background-color: transparent;");
        this.setPadding(new Insets(0, 0, 0, 0));

        basePane = new VBox();
        basePane.setStyle("-fx-background-color: transparent;");
        basePane.setPadding(new Insets(0, 0, 0, 0));
        basePane.setPrefHeight(height);
        basePane.setPrefWidth(width);
        basePane.setSpacing(10);

        optionPane = new VBox();
        optionPane.setPadding(new Insets(0, 0, 0, 0));
        optionPane.setAlignment(Pos.CENTER);
        // Unselected, the card takes 90% of the height; select shrinks it to 75% and shows
        // quantityPane at 15%, so with height 200 the card goes from 180 to 150, the row gets 30,
        // and basePane adds 10px spacing between them.
        optionPane.setPrefHeight(height * 0.90);
        optionPane.setPrefWidth(width);

        Label labelImage = new Label();
        labelImage.setAlignment(Pos.CENTER);
        // With height 200 this label is 108 high (60% of 180), and the image is fitted to 97.2 by
        // 97.2: both fit sides use the label height and preserveRatio is false, so the picture is
        // stretched to a square.
        labelImage.setPrefHeight(optionPane.getPrefHeight() * 0.60);
        labelImage.setPrefWidth(optionPane.getPrefWidth() * 0.8);

        // Without an image no placeholder is added, so the name and price move up.
        if (imageItem != null) {
            ImageView imageView = new ImageView(imageItem);
            imageView.setFitHeight(labelImage.getPrefHeight() * 0.9);
            imageView.setFitWidth(labelImage.getPrefHeight() * 0.9);
            imageView.setPreserveRatio(false);
            imageView.setSmooth(false);
            labelImage.setGraphic(imageView);
            optionPane.getChildren().add(labelImage);
        }

        labelName = new Label(optionItem.getDisplayedName());
        labelName.setWrapText(true);
        labelName.setPrefWidth(width * 0.9);
        labelName.setAlignment(Pos.CENTER);

        labelName.setTextAlignment(TextAlignment.CENTER);
        labelName.setStyle(styleName);

        // Wrapping the label in a TextFlow centres the wrapped name across the full card width.
        TextFlow flow = new TextFlow(labelName);
        flow.setPrefWidth(width);
        flow.setTextAlignment(TextAlignment.CENTER);
        optionPane.getChildren().add(flow);


        // The price comes from getPrice_order and is formatted by Formats.CURRENCY.
        textPrice = new Label(Formats.CURRENCY.formatValue(optionItem.getPrice_order()));
        textPrice.setTextAlignment(TextAlignment.CENTER);
        textPrice.setAlignment(Pos.CENTER);
        textPrice.setStyle(styleTextPrice);
        optionPane.getChildren().add(textPrice);


        basePane.getChildren().add(optionPane);

        // quantity controls, hidden until the option is selected
        quantityPane = new HBox();
        quantityPane.setPadding(new Insets(0, 0, 0, 0));
        quantityPane.setSpacing(10);
        quantityPane.setAlignment(Pos.CENTER);
        quantityPane.setPrefHeight(height * 0.15);
        quantityPane.setPrefWidth(width);


        quantityDecreaseLabel = new Button("-");
        quantityDecreaseLabel.setAlignment(Pos.CENTER);
        quantityDecreaseLabel.setPrefHeight(quantityPane.getPrefHeight() * 0.9);
        // Each of the three controls gets 30% of the width, 90% in all, which leaves room for the
        // two 10px gaps.
        quantityDecreaseLabel.setPrefWidth(quantityPane.getPrefWidth() * 0.3);
        quantityDecreaseLabel.setStyle(quantityLabelsStyle);
        quantityPane.getChildren().add(quantityDecreaseLabel);


        quantityValueLabel = new Label("1");
        quantityValueLabel.setAlignment(Pos.CENTER);
        quantityValueLabel.setPrefHeight(quantityPane.getPrefHeight() * 0.9);
        quantityValueLabel.setPrefWidth(quantityPane.getPrefWidth() * 0.3);
        quantityValueLabel.setStyle(quantityLabelsStyle);
        quantityPane.getChildren().add(quantityValueLabel);

        quantityIncreaseLabel = new Button("+");
        quantityIncreaseLabel.setAlignment(Pos.CENTER);
        quantityIncreaseLabel.setPrefHeight(quantityPane.getPrefHeight() * 0.9);
        quantityIncreaseLabel.setPrefWidth(quantityPane.getPrefWidth() * 0.3);
        quantityIncreaseLabel.setStyle(quantityLabelsStyle);
        quantityPane.getChildren().add(quantityIncreaseLabel);

        basePane.getChildren().add(quantityPane);
        // Both visible and managed are turned off so the hidden row takes no layout space; select
        // and deselect change them as a pair.
        quantityPane.setVisible(false);
        quantityPane.setManaged(false);
        // The button shows only basePane as its graphic; its own background was made transparent
        // above, so the card styles set on optionPane are what is seen.
        setGraphic(basePane);

    }

    /**
     * Applies the accent selectStyle, shrinks the card and reveals the quantity row; quantity and
     * the shown value are left unchanged.
     */
    public void select(){
        optionPane.setStyle(selectStyle);
        selected = true;
        optionPane.setPrefHeight(height * 0.75);
        quantityPane.setManaged(true);
        quantityPane.setVisible(true);

    }

    /**
     * Undoes each step of select: white card, hidden and unmanaged quantity row, and the card back
     * at 90% of the height.
     */
    public void deselect(){
        optionPane.setStyle("-fx-padding: 0 0 0 0; -fx-background-color: white; -fx-border-color: #FFFFFF1F; " +
                "-fx-background-radius: 12px; -fx-border-radius: 12px;");
        selected = false;
        quantityPane.setVisible(false);
        quantityPane.setManaged(false);
        optionPane.setPrefHeight(height * 0.9);
    }


    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Changes only the flag; unlike select and deselect it leaves the look and the quantity row as
     * they are.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SupplementProduct getGroupOption() {
        return groupOption;
    }

    public void setGroupOption(SupplementProduct supplementProduct) {
        this.groupOption = supplementProduct;
    }

    /**
     * No handlers are attached to the minus and plus buttons in this class; they are reached
     * through these getters.
     */
    public Button getQuantityIncreaseButton() {
        return quantityIncreaseLabel;
    }

    /**
     * Replaces only the field; the button already placed in quantityPane stays on screen.
     */
    public void setQuantityIncreaseButton(Button quantityIncreaseButton) {
        this.quantityIncreaseLabel = quantityIncreaseButton;
    }

    public Button getQuantityDecreaseButton() {
        return quantityDecreaseLabel;
    }

    public void setQuantityDecreaseButton(Button quantityDecreaseButton) {
        this.quantityDecreaseLabel = quantityDecreaseButton;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * The label shows the number as typed, so setQuantity(3) shows "3".
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        quantityValueLabel.setText(String.valueOf(quantity));
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public CarteOrderInfo getGroupProducts() {
        return groupProducts;
    }

    public void setGroupProducts(CarteOrderInfo groupProducts) {
        this.groupProducts = groupProducts;
    }

    public ProductInfoExt getSubProduct() {
        return subProduct;
    }

    public void setSubProduct(ProductInfoExt subProduct) {
        this.subProduct = subProduct;
    }

    /**
     * setOptionItemOrder must have been called first, as the test reads it. The option counts as
     * free when getNumberOption equals getNumber_free and is above zero: 2 and 2 give the free
     * styles, 3 and 2 the paid ones, and 0 and 0 also the paid ones because of the zero check. The
     * button style, the quantity pill and the left and right images are switched together so they
     * match.
     */
    public void checkFreeAndSetStyle() {
        boolean isFree = optionItemOrder.getNumberOption() == optionItemOrder.getNumber_free() && optionItemOrder.getNumberOption() > 0;
        if (isFree) {
            quantityValueLabel.setStyle(styleQuantityFree);
            this.setStyle(styleSelectedFree);
            setImage(imageViewLeft,imageLeftFree);
            setImage(imageViewRight,imageRightFree);
        } else {
            quantityValueLabel.setStyle(styleQuantityPaid);
            this.setStyle(styleSelectedPaid);
            setImage(imageViewLeft,imageLeft);
            setImage(imageViewRight,imageRight);
        }
    }

    public OptionItemOrder getOptionItemOrder() {
        return optionItemOrder;
    }

    public void setOptionItemOrder(OptionItemOrder optionItemOrder) {
        this.optionItemOrder = optionItemOrder;
    }

    public Image getImageItem() {
        return imageItem;
    }

    /**
     * Changes only the field; the image view made in buildPaneOption keeps the image given at
     * construction.
     */
    public void setImageItem(Image imageItem) {
        this.imageItem = imageItem;
    }

    public GroupSubSupplementInfo getGroupSubSupplementInfo() {
        return groupSubSupplementInfo;
    }

    public void setGroupSubSupplementInfo(GroupSubSupplementInfo groupSubSupplementInfo) {
        this.groupSubSupplementInfo = groupSubSupplementInfo;
    }

    public int getIndex_group_option() {
        return index_group_option;
    }

    public void setIndex_group_option(int index_group_option) {
        this.index_group_option = index_group_option;
    }


    /**
     * Fits the image to 70% of the quantity row height, 21 for a row of 30, and preserveRatio lets
     * the width follow the picture's proportions.
     */
    private void setImage(ImageView imageView,Image image){
        imageView.setImage(image);
        imageView.setStyle("-fx-padding: 0 0 0 0;");
        imageView.setFitHeight(quantityPane.getPrefHeight() * 0.7);
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);
    }
}
