/*
 * Renders one selectable supplement option as a card-like button. A StackPane holds two layers:
 * the option's image, name and formatted price, and on top of them a hidden row of decrease,
 * counter and increase controls. select() shows that row and applies either the free or the paid
 * border, counter and arrow images, chosen from the attached OptionItemOrder; deselect() restores
 * the neutral style and hides the row. The quantity buttons get no handlers here, so callers fetch
 * them through the getters and push the count back with setQuantity. The option item and sizes
 * must be set before init runs, because the layout reads the price and name while it is built.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.LogToFile;

import java.net.URISyntaxException;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Arc;
import javafx.scene.shape.Circle;
import javafx.scene.shape.SVGPath;
import javafx.scene.text.TextAlignment;

public class OptionDetailProductButton extends Button {

  private SupplementItemInfo optionItem;
  /**
   * Neutral unselected look, which deselect reapplies. The two selected variants below differ from
   * it only in border colour.
   */
  private String style = "-fx-padding: 0 0 0 0; -fx-background-color: #FFFFFF1F; -fx-border-color: #FFFFFF1F;"
      + "-fx-background-radius: 12px; -fx-border-radius: 12px;";
  
  private String styleSelectedFree = "-fx-padding: 0 0 0 0; -fx-background-color: #FFFFFF1F; -fx-border-color: #0B8871;"
      + "-fx-background-radius: 12px; -fx-border-radius: 12px;";

  private String styleSelectedPaid = "-fx-padding: 0 0 0 0; -fx-background-color: #FFFFFF1F; -fx-border-color: #FB5B4D;"
          + "-fx-background-radius: 12px; -fx-border-radius: 12px;";

  private final String styleTextPrice = "-fx-text-fill: white; -fx-font-weight: Normal; -fx-font-size: 14px;";

  private final String styleName = "-fx-text-fill: white; -fx-font-weight: Normal; -fx-font-size: 14px;";
  
  /**
   * Counter label styles. checkFreeAndSetStyle uses the Free one only when the order's option
   * count equals its free count and is above zero, and the Paid one otherwise.
   */
  private final String styleQuantityPaid = "-fx-font-size: 14px; -fx-text-fill: #FB5B4D; -fx-border-color : #FB5B4D; -fx-background-radius: 3em; "
          + "-fx-background-color: #FFF; -fx-border-radius: 3em;";

  private final String styleQuantityFree = "-fx-font-size: 14px; -fx-text-fill: #0B8871; -fx-border-color : #0B8871; -fx-background-radius: 3em; "
          + "-fx-background-color: #FFF; -fx-border-radius: 3em;";

  private final String styleLabelBGPaid = "-fx-background-color: #FB5B4D;-fx-padding: 0 0 0 0; ";
  
  private final String styleLabelBGFree = "-fx-background-color: #0B8871;-fx-padding: 0 0 0 0; ";
  /**
   * Preferred size of the whole button. Both inner layers take 90% of this height.
   */
  private double height;
  private double width;
  private Image imageItem;
  private GridPane optionPane;
  private Label textPrice;
  private Label labelName;
  private StackPane basePane;
  private GridPane quantityPane;
  private GridPane quantityValuePane;
  private GridPane quantityIncreasePane;
  private GridPane quantityDecreasePane;
  private Label quantityValueLabel;
  private Button quantityIncreaseButton;
  private Button quantityDecreaseButton;
  
  private Image imageDecrease;
  private Image imageIncrease;
  /**
   * Set by select and deselect. setSelected changes only this flag and leaves the style and the
   * quantity row's visibility as they are.
   */
  private boolean selected;
  private SupplementProduct groupOption;
  /**
   * Holds the last value given to setQuantity. Nothing in this class changes it on its own.
   */
  private int quantity;
  private String eventName;

  private CarteOrderInfo groupProducts;
  private ProductInfoExt subProduct;
  private Arc arcLeft;
  private Arc arcRight;
  /**
   * Source of the free/paid decision in checkFreeAndSetStyle. It must be set before select is
   * called, because it is dereferenced there.
   */
  private OptionItemOrder optionItemOrder;
  private Label labelBgRight;
  private SVGPath svgPathRight;
  private SVGPath svgPathLeft;
  private GroupSubSupplementInfo groupSubSupplementInfo;
  private int index_group_option;
  /**
   * These image views are created empty in buildPaneOption and get their pictures only in
   * checkFreeAndSetStyle, so the arrows stay blank until the first select.
   */
  private ImageView imageViewRight;
  private ImageView imageViewLeft;
  /**
   * Paid and free variants of each arrow, loaded from classpath resources by the getBackground
   * helpers.
   */
  private Image imageRight;
  private Image imageRightFree;
  private Image imageLeft;
  private Image imageLeftFree;

  public OptionDetailProductButton(){
    init();
  }
  
  public OptionDetailProductButton(CarteOrderInfo groupProducts,
                                   ProductInfoExt subProduct,
                                   SupplementProduct groupOption,
                                   GroupSubSupplementInfo groupSubSupplementInfo,
                                   SupplementItemInfo optionItem,
                                   double height, double width,Image imageItem, Image imageDecrease, Image imageIncrease){
    this.groupProducts = groupProducts;
    this.subProduct = subProduct;
    this.groupOption = groupOption;
    this.groupSubSupplementInfo = groupSubSupplementInfo;
    this.optionItem = optionItem;
    this.height = height;
    this.width = width;
    this.imageItem = imageItem;
    this.imageDecrease = imageDecrease;
    this.imageIncrease = imageIncrease;
    // Every field must be assigned before init, because buildPaneOption reads the sizes, the
    // images and the option item while it builds the layout.
    init();
  }
  
  public SupplementItemInfo getOption(){
    return optionItem;
  }
  
  public void setOption(SupplementItemInfo option){
    this.optionItem = option;
  }
  
  private void init(){
    setPrefHeight(this.height);
    setPrefWidth(this.width);
    buildPaneOption();
  }
  
  /**
   * Builds the two layers in basePane: optionPane (image, name and price in rows 0-2) and
   * quantityPane (decrease, value and increase in columns 0-2). quantityPane is added second so it
   * sits on top, but it starts hidden. Example with height 100 and width 120: both layers are 90
   * high, the image row is 45, the name 27 and the price 18.
   */
  private void buildPaneOption(){

    setPadding(new Insets(0,0,0,0));
    
    basePane = new StackPane();
    basePane.setPadding(new Insets(0,0,0,0));
    basePane.setPrefHeight(this.height * 0.9);
    basePane.setPrefWidth(this.width);
    
    optionPane = new GridPane();
    optionPane.setPadding(new Insets(0,0,0,0));
    optionPane.setAlignment(Pos.CENTER);
    optionPane.setPrefHeight(this.height * 0.9);
    optionPane.setPrefWidth(this.width);

    GridPane paneImages = new GridPane();
    paneImages.setAlignment(Pos.CENTER);
    paneImages.setPrefHeight(optionPane.getPrefHeight() * 0.5);
    paneImages.setPrefWidth(optionPane.getPrefWidth());

    StackPane stackPaneImage = new StackPane();
    Label labelImage = new Label();
    labelImage.setAlignment(Pos.CENTER);
    labelImage.setPrefHeight(optionPane.getPrefHeight() * 0.5);
    // The width uses the pane height as well, so the image cell is square (45 by 45 in the
    // example) and the circle drawn behind it stays round.
    labelImage.setPrefWidth(optionPane.getPrefHeight()* 0.5);

    // Without an item image the stack pane stays empty and the first grid row is blank.
    if (imageItem != null) {
      ImageView imageView = new ImageView(imageItem);
      imageView.setFitHeight(labelImage.getPrefHeight() * 0.8);
      imageView.setFitWidth(labelImage.getPrefHeight() * 0.8); // use the same value for Width as the image be cropped.
      imageView.setPreserveRatio(false);
      imageView.setSmooth(false);
      labelImage.setGraphic(imageView);


      // White disc behind the picture. Its radius is half the label width (22.5 in the example),
      // so it fills the square cell while the 36-pixel image sits inside it.
      Circle circle = new Circle();
      circle.setRadius(labelImage.getPrefWidth()/2);
      circle.setFill(Color.WHITE);
  
      stackPaneImage.getChildren().add(circle);
      stackPaneImage.getChildren().add(labelImage);
    }
    paneImages.add(stackPaneImage, 0,0);
    
    // The price and name texts are fixed at build time. A later setOption call does not refresh
    // these labels.
    textPrice = new Label(Formats.CURRENCY.formatValue(optionItem.getPrice_order()));
    textPrice.setTextAlignment(TextAlignment.CENTER);
    textPrice.setAlignment(Pos.CENTER);
    
    labelName = new Label(optionItem.getDisplayedName());
    labelName.setAlignment(Pos.CENTER);
    labelName.setTextAlignment(TextAlignment.CENTER);
    labelName.setWrapText(true);
    labelName.setPrefHeight(optionPane.getPrefHeight() * 0.3);
    labelName.setPrefWidth(optionPane.getPrefWidth());
    
    textPrice.setPrefHeight(optionPane.getPrefHeight() * 0.2);
    textPrice.setPrefWidth(optionPane.getPrefWidth());
    
    labelName.setStyle(styleName);
    textPrice.setStyle(styleTextPrice);
  
    // Adding View in Grid Pane
    optionPane.add(paneImages,0,0);
    optionPane.add(labelName, 0, 1);
    optionPane.add(textPrice, 0, 2);

    basePane.getChildren().add(optionPane);


    quantityPane = new GridPane();
    quantityPane.setPadding(new Insets(0,0,0,0));
    quantityPane.setAlignment(Pos.CENTER);
    quantityPane.setPrefHeight(this.height * 0.9);
    quantityPane.setPrefWidth(this.width);
    
    quantityValuePane = new GridPane();
    quantityValuePane.setAlignment(Pos.CENTER);
    // Column widths of 34%, 32% and 34% of the pane add up to its full width: for width 120 that
    // is 40.8, 38.4 and 40.8, each 63 high.
    quantityValuePane.setPrefHeight(quantityPane.getPrefHeight() *0.7);
    quantityValuePane.setPrefWidth(quantityPane.getPrefWidth()* 0.32);
    
    quantityIncreasePane = new GridPane();
    quantityIncreasePane.setAlignment(Pos.CENTER_RIGHT);
    quantityIncreasePane.setPrefHeight(quantityPane.getPrefHeight() *0.7);
    quantityIncreasePane.setPrefWidth(quantityPane.getPrefWidth()*0.34);
    
    quantityDecreasePane = new GridPane();
    quantityDecreasePane.setAlignment(Pos.CENTER_LEFT);
    quantityDecreasePane.setPrefHeight(quantityPane.getPrefHeight() *0.7);
    quantityDecreasePane.setPrefWidth(quantityPane.getPrefWidth()*0.34);

    quantityValueLabel = new Label();
    quantityValueLabel.setAlignment(Pos.CENTER);
    quantityValueLabel.setTextAlignment(TextAlignment.CENTER);
    quantityValueLabel.setPrefHeight(quantityValuePane.getPrefHeight()* 0.4);
    // Square counter box, 40% of the value pane height on both sides (25.2 in the example), which
    // gives the rounded quantity styles a square to draw in.
    quantityValueLabel.setPrefWidth(quantityValuePane.getPrefHeight()*0.4);

    quantityValuePane.add(quantityValueLabel, 0, 0);

    quantityIncreaseButton = new Button();
    quantityIncreaseButton.setAlignment(Pos.CENTER_RIGHT);
    quantityIncreaseButton.setPadding(new Insets(0,0,0,0));
    quantityIncreaseButton.setPrefHeight(quantityIncreasePane.getPrefHeight());
    quantityIncreaseButton.setPrefWidth(quantityIncreasePane.getPrefWidth() * 0.7);
    quantityIncreaseButton.setStyle(" -fx-background-color : transparent; -fx-padding: 0 0 0 0;");
    
    // Returns an empty ImageView and loads both arrow variants as a side effect. The picture
    // itself is assigned later by setImage.
    ImageView stackPaneRight = getBackgroundIncreaseQtt();

    quantityIncreaseButton.setGraphic(stackPaneRight);
    
    quantityIncreasePane.add(quantityIncreaseButton, 0, 0);
    
    quantityDecreaseButton = new Button();
    quantityDecreaseButton.setPadding(new Insets(0,0,0,0));
    quantityDecreaseButton.setAlignment(Pos.CENTER_LEFT);
    quantityDecreaseButton.setPrefHeight(quantityDecreasePane.getPrefHeight());
    quantityDecreaseButton.setPrefWidth(quantityDecreasePane.getPrefWidth() * 0.7);
    
    ImageView stackPaneLeft = getBackgroundDecreaseQtt();
    quantityDecreaseButton.setGraphic(stackPaneLeft);
    quantityDecreaseButton.setStyle(" -fx-background-color : transparent; -fx-padding: 0 0 0 0;");
    quantityDecreasePane.add(quantityDecreaseButton, 0, 0);
    

    quantityPane.add(quantityDecreasePane, 0, 0);
    
    quantityPane.add(quantityValuePane, 1, 0);
    
    quantityPane.add(quantityIncreasePane, 2, 0);
    
    // Hidden until select(). As the later child of the StackPane, it covers the option content
    // when shown.
    quantityPane.setVisible(false);

    basePane.getChildren().add(quantityPane);
    
    setGraphic(basePane);

  }
  
  /**
   * The style is picked before the row becomes visible, so the arrows and counter already have
   * their free or paid look when they appear.
   */
  public void select(){

    checkFreeAndSetStyle();
    selected = true;
    quantityPane.setVisible(true);
  }
  
  public void deselect(){
    setStyle(style);
    selected = false;
    quantityPane.setVisible(false);
  }
  
  public boolean isSelected(){
    return selected;
  }

  public void setSelected(boolean selected){
    this.selected = selected;
  }

  public SupplementProduct getGroupOption(){
    return groupOption;
  }
  
  public void setGroupOption(SupplementProduct supplementProduct){
    this.groupOption = supplementProduct;
  }
  
  public Button getQuantityIncreaseButton(){
    return quantityIncreaseButton;
  }
  
  public void setQuantityIncreaseButton(Button quantityIncreaseButton){
    this.quantityIncreaseButton = quantityIncreaseButton;
  }

  public Button getQuantityDecreaseButton(){
    return quantityDecreaseButton;
  }
  
  public void setQuantityDecreaseButton(Button quantityDecreaseButton){
    this.quantityDecreaseButton = quantityDecreaseButton;
  }
  
  public int getQuantity(){
    return quantity;
  }
  
  /**
   * Keeps the field and the visible counter in step. The free/paid look is not recomputed here,
   * only in checkFreeAndSetStyle.
   */
  public void setQuantity(int quantity){
    this.quantity = quantity;
    this.quantityValueLabel.setText(String.valueOf(quantity));
  }
  
  public String getEventName(){
    return eventName;
  }
  
  public void setEventName(String eventName){
    this.eventName = eventName;
  }

  /**
   * The leading slash makes getResource resolve from the classpath root, and the URI string is
   * passed to Image as a URL. On URISyntaxException the failure is logged and both images of that
   * arrow stay null.
   */
  private ImageView getBackgroundIncreaseQtt(){
    imageViewRight = new ImageView();
    try {
      imageRight = new Image(getClass().getResource("/com/telvozo/images/increase_qtt_option.png").toURI().toString());
      imageRightFree = new Image(getClass().getResource("/com/telvozo/images/increase_qtt_option_free.png").toURI().toString());
    } catch (URISyntaxException ex) {
      LogToFile.log("severe", ex.getMessage(), ex);
    }
    return imageViewRight;
  }

  private ImageView getBackgroundDecreaseQtt(){
    imageViewLeft = new ImageView();
    try {
      imageLeft = new Image(getClass().getResource("/com/telvozo/images/decrease_qtt_option.png").toURI().toString());
      imageLeftFree = new Image(getClass().getResource("/com/telvozo/images/decrease_qtt_option_free.png").toURI().toString());

    } catch (URISyntaxException ex) {
      LogToFile.log("severe", ex.getMessage(), ex);
    }

    return imageViewLeft;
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
   * Example: option count 2 and free count 2 give the free set; 3 and 2 give the paid set; 0 and 0
   * also give the paid set because of the positive check. The border, counter and both arrows are
   * restyled together, so they never show mixed variants.
   */
  public void checkFreeAndSetStyle(){
    boolean isFree = this.optionItemOrder.getNumberOption() == this.optionItemOrder.getNumber_free() &&
            this.optionItemOrder.getNumberOption() > 0;
    if (isFree){
      quantityValueLabel.setStyle(styleQuantityFree);

      this.setStyle(styleSelectedFree);
      this.setImage(imageViewLeft, imageLeftFree);
      this.setImage(imageViewRight, imageRightFree);
    } else {
      quantityValueLabel.setStyle(styleQuantityPaid);

      this.setStyle(styleSelectedPaid);
      this.setImage(imageViewLeft, imageLeft);
      this.setImage(imageViewRight, imageRight);
    }
  }

  public OptionItemOrder getOptionItemOrder() {
    return optionItemOrder;
  }

  public void setOptionItemOrder(OptionItemOrder optionItemOrder) {
    this.optionItemOrder = optionItemOrder;
  }

  public Image getImageItem() {
    return this.imageItem;
  }
  public void setImageItem(Image image) {
    this.imageItem = image;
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
   * Replaces the graphic on each call. The fit height is 70% of the quantity pane (63 in the
   * example) with the ratio kept, so each arrow's width follows the image's own proportions.
   */
  private void setImage(ImageView imageView, Image image){
    imageView.setImage(image);
    imageView.setStyle("-fx-padding: 0 0 0 0;");
    imageView.setFitHeight(quantityPane.getPrefHeight() *0.7);
    imageView.setPreserveRatio(true);
    imageView.setSmooth(true);
  }
}
