/*
 * Builds a kiosk tile for one supplement option. The tile shows an optional image, then the
 * option's name and formatted price over a rounded card, with a hidden row of minus, value and
 * plus controls below. The constructors store the order context and a scaled size, then init sizes
 * the button and buildPaneOption assembles the node tree once. Callers toggle the tile with select
 * and deselect: these flip the selected flag, queue the card and check-mark restyle on the FX
 * thread, and show or hide the quantity row while resizing the content. The plus and minus buttons
 * are handed out through getters, since this class attaches no actions to them.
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

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class DriveSubOptionDetailButton extends Button {

    /**
     * Option shown by this tile; its displayed name and price_order fill the labels when the tile
     * is built, so it must be set before buildPaneOption runs.
     */
    private SupplementItemInfo optionItem;

    /**
     * Unselected card look, a white rounded background; setCustomStyle swaps it with
     * boxStyleSelected.
     */
    private final String boxStyle = "-fx-border-color: #FFFFFF14; -fx-padding: 0 10 20 10; -fx-border-radius: 20px; -fx-background-color: white;  -fx-background-radius: 20px;";
    /**
     * Set in each constructor from colorHex; field initializers run before any constructor body,
     * so colorHex is already filled in there.
     */
    private final String boxStyleSelected;
    private final String styleName = "-fx-text-fill: black; -fx-font-size: 14pt; -fx-font-weight: bold;";
    private final String stylePrice;

    private final String quantityLabelsStyle  = "-fx-text-fill: black; -fx-font-size: 16pt; -fx-font-weight: bold; -fx-border-color: gray; -fx-border-radius: 15px; -fx-background-radius: 15px; -fx-background-color: white;";

    /**
     * Accent colour read once per instance; both the selected card background and the check-mark
     * circle use it.
     */
    private final String colorHex = ColorUtils.getColor(AppLocal.color_borne);

    /**
     * Already scaled to 90% of the size given to the full constructor; select and deselect derive
     * the content height from this value.
     */
    private double height;
    private double width;
    private Image imageItem;

    private Label textPrice;
    private Label labelName;

    private StackPane basePane;
    private VBox parentPane;
    private HBox quantityPane;
    private Button quantityIncreaseLabel;
    private Button quantityDecreaseLabel;
    private Label quantityValueLabel;

    private boolean selected;

    private SupplementProduct groupOption;
    /**
     * Count set through setQuantity; quantityValueLabel mirrors it.
     */
    private int quantity;
    /**
     * Stored for callers only; nothing in this class reads it.
     */
    private String eventName;
    private CarteOrderInfo groupProducts;
    private ProductInfoExt subProduct;

    /**
     * Read by checkFreeAndSetStyle to choose between the normal and free images, so it must be set
     * before that call.
     */
    private OptionItemOrder optionItemOrder;
    private GroupSubSupplementInfo groupSubSupplementInfo;
    /**
     * Stored for callers only; nothing in this class reads it.
     */
    private int index_group_option;

    private ImageView imageViewRight;
    private ImageView imageViewLeft;
    private Image imageRight;
    private Image imageRightFree;
    private Image imageLeft;
    private Image imageLeftFree;
    private StackPane backgroundBox;
    private VBox checkBox;
    private Label labelImage;

    public DriveSubOptionDetailButton() {
        boxStyleSelected = "-fx-border-color: transparent; -fx-border-radius: 20px; -fx-background-color: " + colorHex + ";  -fx-background-radius: 20px;";
        stylePrice = "-fx-text-fill: gray; -fx-font-size: 16pt; -fx-font-weight: normal;";
        init();

    }

    /**
     * Shrinks the given size to 90%: for example, 200 by 150 becomes 180 by 135. Every layout
     * fraction below starts from the shrunk values.
     */
    public DriveSubOptionDetailButton(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementProduct groupOption, GroupSubSupplementInfo groupSubSupplementInfo, SupplementItemInfo optionItem, double height, double width, Image imageItem) {
        boxStyleSelected = "-fx-border-color: transparent; -fx-border-radius: 20px; -fx-background-color: " + colorHex + ";  -fx-background-radius: 20px;";
        stylePrice = "-fx-text-fill: gray; -fx-font-size: 16pt; -fx-font-weight: normal;";
        this.groupProducts = groupProducts;
        this.subProduct = subProduct;
        this.groupOption = groupOption;
        this.groupSubSupplementInfo = groupSubSupplementInfo;
        this.optionItem = optionItem;
        this.height = height * 0.9;
        this.width = width * 0.9;
        this.imageItem =  imageItem;

        init();

    }

    public SupplementItemInfo getOption() {
        return optionItem;
    }

    public void setOption(SupplementItemInfo option) {
        this.optionItem = option;
    }

    /**
     * Fixes the button's preferred size before building, so all the fractions in buildPaneOption
     * start from the same height and width.
     */
    private void init() {

        setPrefHeight(height);
        setPrefWidth(width);
        buildPaneOption();

    }

    /**
     * Builds the node tree: parentPane holds basePane, which stacks the content over the card,
     * above quantityPane. With height 180, innerBoxesHeights is 162, the image slot 89.1, the card
     * 81 and the quantity row 18.
     */
    private void buildPaneOption() {

        // Clears the default button background so only the rounded card shows.
        this.setStyle("-fx-background-color: transparent;");

        parentPane = new VBox();
        parentPane.setAlignment(Pos.CENTER);
        parentPane.setPrefHeight(height);
        parentPane.setPrefWidth(width);
        parentPane.setSpacing(10);
        parentPane.setStyle("-fx-background-color: transparent");

        double innerBoxesHeights = parentPane.getPrefHeight() * 0.9;

        basePane = new StackPane();
        basePane.setAlignment(Pos.CENTER);
        basePane.setPrefHeight(innerBoxesHeights);
        basePane.setPrefWidth(width);

        VBox parentBox = new VBox();
        parentBox.setAlignment(Pos.CENTER);
        parentBox.setMinHeight(innerBoxesHeights);
        parentBox.setMaxHeight(innerBoxesHeights);
        parentBox.setPrefWidth(parentPane.getPrefWidth() * 0.8);
        parentBox.setStyle("-fx-background-color: transparent");

        labelImage = new Label();

        labelImage.setPrefHeight(innerBoxesHeights * 0.55);
        labelImage.setPrefWidth(parentBox.getPrefWidth() * 0.8);

        // With no image, the slot is left out entirely rather than reserving empty space.
        if (imageItem != null) {

            ImageView imageView = new ImageView(imageItem);
            imageView.setFitHeight(labelImage.getPrefHeight());
            // The width bound also uses the label's height, so the image fits a square of that
            // side; preserveRatio keeps its proportions.
            imageView.setFitWidth(labelImage.getPrefHeight());
            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);

            labelImage.setGraphic(imageView);

            parentBox.getChildren().add(labelImage);

        }


        labelName = new Label(optionItem.getDisplayedName());
        labelName.setWrapText(true);
        labelName.setPrefWidth(parentPane.getPrefWidth() * 0.9);
        labelName.setAlignment(Pos.CENTER);
        labelName.setTextAlignment(TextAlignment.CENTER);
        labelName.setStyle(styleName);
        // Wrapping in a TextFlow centres names that run over several lines.
        TextFlow flow = new TextFlow(labelName);
        flow.setTextAlignment(TextAlignment.CENTER);

        parentBox.getChildren().add(flow);

        // The price comes from the option's price_order, formatted by the shared currency
        // formatter.
        textPrice = new Label(Formats.CURRENCY.formatValue(optionItem.getPrice_order()));
        textPrice.setTextAlignment(TextAlignment.CENTER);
        textPrice.setAlignment(Pos.CENTER);
        textPrice.setStyle(stylePrice);

        parentBox.getChildren().add(textPrice);

        backgroundBox = new StackPane();
        backgroundBox.setStyle(boxStyle);
        // The card takes half the inner height; backgroundParentBox pins it to the bottom of that
        // area, so the upper half behind the content stays uncovered.
        backgroundBox.setMaxHeight(innerBoxesHeights * 0.5);
        backgroundBox.setMinHeight(innerBoxesHeights * 0.5);
        // TOP_RIGHT places the check mark in the card's corner.
        backgroundBox.setAlignment(Pos.TOP_RIGHT);

        // round check mark shown in the top right corner when selected
        checkBox = new VBox();
        checkBox.setAlignment(Pos.CENTER);
        checkBox.setPrefSize(30, 30);
        checkBox.setMaxSize(30, 30);
        checkBox.setStyle("-fx-background-color: " + colorHex + "; -fx-border-radius: 100%; -fx-background-radius: 100%;");
        // These offsets move the 30 px circle 10 px right and 10 px up, so it overlaps the card's
        // corner edge.
        checkBox.setTranslateX(10);
        checkBox.setTranslateY(-10);

        ImageView imageView2 = new ImageView(new Image("/images/white-check-sign-2.png", 15, 15, true, true));
        Label checkLabel = new Label();
        checkLabel.setGraphic(imageView2);

        checkBox.getChildren().add(checkLabel);
        backgroundBox.getChildren().add(checkBox);
        // Hidden and unmanaged until selected, so it takes no layout space.
        checkBox.setVisible(false);
        checkBox.setManaged(false);

        VBox backgroundParentBox = new VBox();
        backgroundParentBox.setMinHeight(innerBoxesHeights);
        backgroundParentBox.setMaxHeight(innerBoxesHeights);
        backgroundParentBox.setPrefWidth(parentPane.getPrefWidth());
        backgroundParentBox.setAlignment(Pos.BOTTOM_CENTER);

        backgroundParentBox.getChildren().add(backgroundBox);

        basePane.getChildren().add(backgroundParentBox);
        // parentBox is added last, so it draws over the card.
        basePane.getChildren().add(parentBox);

        quantityPane = new HBox();
        quantityPane.setPadding(Insets.EMPTY);
        quantityPane.setSpacing(10);
        quantityPane.setAlignment(Pos.CENTER);
        quantityPane.setPrefHeight(parentPane.getPrefHeight() * 0.1);
        quantityPane.setPrefWidth(parentPane.getPrefWidth());

        quantityDecreaseLabel = new Button("-");
        quantityDecreaseLabel.setAlignment(Pos.CENTER);

        quantityDecreaseLabel.setPrefHeight(quantityPane.getPrefHeight() * 0.9);
        quantityDecreaseLabel.setPrefWidth(quantityPane.getPrefWidth() * 0.3);

        quantityDecreaseLabel.setStyle(quantityLabelsStyle);
        quantityPane.getChildren().add(quantityDecreaseLabel);

        // Shows 1 when built; setQuantity replaces the text.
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

        parentPane.getChildren().add(basePane);

        parentPane.getChildren().add(quantityPane);

        // Hidden and unmanaged until select, so an unselected tile gives all its height to the
        // content.
        quantityPane.setVisible(false);
        quantityPane.setManaged(false);

        this.setGraphic(parentPane);

    }

    /**
     * Marks the tile selected and queues the highlighted style. It then shrinks the content to 60%
     * of height to make room for the quantity row: with height 180, the content gets 108.
     */
    public void select() {
        selected = true;
        setCustomStyle();

        parentPane.setPrefHeight(height * 0.6);
        parentPane.setMaxHeight(height * 0.6);

        quantityPane.setManaged(true);
        quantityPane.setVisible(true);

    }

    /**
     * Reverses select: queues the plain style, hides the quantity row and gives the content 90% of
     * height, which is 162 for a height of 180.
     */
    public void deselect() {
        selected = false;
        setCustomStyle();

        quantityPane.setVisible(false);
        quantityPane.setManaged(false);

        parentPane.setPrefHeight(height * 0.9);
        parentPane.setMaxHeight(height * 0.9);

    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only the flag; the look changes only through select or deselect.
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
     * Callers attach the increment action to this button; this class sets none.
     */
    public Button getQuantityIncreaseButton() {
        return quantityIncreaseLabel;
    }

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
     * Updates the stored count and the visible label together. No range check is made, so 0 or
     * negative values are shown as given.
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
     * Uses the free images only when the option count equals the free count and is above zero. For
     * example, 2 with 2 free picks the free pair, while 2 with 1 free, or 0 with 0 free, picks the
     * normal pair.
     */
    public void checkFreeAndSetStyle() {

        boolean isFree = optionItemOrder.getNumberOption() == optionItemOrder.getNumber_free() && optionItemOrder.getNumberOption() > 0;

        if (isFree) {
            setImage(imageViewLeft, imageLeftFree);
            setImage(imageViewRight, imageRightFree);
        } else {
            setImage(imageViewLeft, imageLeft);
            setImage(imageViewRight, imageRight);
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
     * Fits each image to 70% of the quantity row's height, keeping proportions: an 18 px row gives
     * 12.6 px.
     */
    private void setImage(ImageView imageView, Image image) {
        imageView.setImage(image);
        imageView.setStyle("-fx-padding: 0 0 0 0;");
        imageView.setFitHeight(quantityPane.getPrefHeight() * 0.7);
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);

    }

    /**
     * Runs later on the FX thread via runLater and reads selected at that moment. Restyles queued
     * by quick select and deselect calls therefore all apply the latest flag.
     */
    private void setCustomStyle() {

        Platform.runLater(() -> {
            if (selected) {
                backgroundBox.setStyle(boxStyleSelected);
                checkBox.setVisible(true);
                checkBox.setManaged(true);
            } else {
                backgroundBox.setStyle(boxStyle);
                checkBox.setVisible(false);
                checkBox.setManaged(false);
            }

        });

    }

}
