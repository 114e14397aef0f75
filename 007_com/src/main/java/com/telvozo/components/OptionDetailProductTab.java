/*
 * Renders one header tab for a supplement group: a rounded inner pane shows the group name and,
 * for non-ingredient groups, its min/max option range. select and deselect switch between a
 * transparent look and a colour taken from the group, which is computed once during init. The cart
 * line, product and index are only stored for callers to read back.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.ColorUtils;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class OptionDetailProductTab extends Button{

 private SupplementProduct groupOption;
 private int index;
 
 private String styleOptionPane = "-fx-background-color: #5C606B; -fx-background-radius: 12px";
 /**
  * Only the top corners are rounded, so the tab's bottom edge stays square in both the plain and
  * the selected style.
  */
 private String style = "-fx-background-color: transparent;  -fx-background-radius: 12px 12px 0px 0px;";
 private String styleSelected;
 private String styleSelectedOptionPane;
 private String styleName = "-fx-text-fill: white; -fx-font-size: 12px;";
 private String styleInfos = "-fx-text-fill: white; -fx-font-size: 10px";
 
 private Label labelName;
 private Label labelInfosOption;
 
 private double width;
 private double height;
 private GridPane groupOptionPane;
 private GridPane baseFrame;
 private CarteOrderInfo groupProducts;
 private ProductInfoExt product;
 
 public OptionDetailProductTab(){
   init();
 }
 
 public OptionDetailProductTab(CarteOrderInfo groupProducts,
                               ProductInfoExt product,
                               SupplementProduct groupOption,
                               double width, double height,
                               int index){
   this.groupProducts = groupProducts;
   this.product = product;
   this.width = width;
   this.height = height;
   this.groupOption = groupOption;
   this.index = index;
   init();
 }
 
 private void init(){
   setPrefHeight(height);
   setPrefWidth(width);
   
   labelName = new Label();
   labelName.setText(this.groupOption.getName());
   labelName.setStyle(styleName);
   
   baseFrame = new GridPane();
   baseFrame.setPrefHeight(height);
   baseFrame.setPrefWidth(width);
   baseFrame.setAlignment(Pos.TOP_CENTER);
   
   groupOptionPane = new GridPane();
   groupOptionPane.setAlignment(Pos.CENTER);
   groupOptionPane.setPadding(new Insets(5,5,5,5));
   // The inner pane takes 80% of the tab height and each label 40% of that: a tab 50 high gives a
   // 40-high pane and 16-high rows.
   groupOptionPane.setPrefHeight(height*0.8);
   groupOptionPane.setPrefWidth(width);
   
   labelName.setPrefHeight(groupOptionPane.getPrefHeight() * 0.4);
   labelName.setPrefWidth(width);
   
   groupOptionPane.add(labelName, 0, 0);

   labelInfosOption = new Label();
   labelInfosOption.setStyle(styleInfos);

   // Ingredient groups keep an empty info label. Other groups read like "1 min - 3 max".
   if(this.groupOption != null && !this.groupOption.getIs_ingredient()){
     labelInfosOption.setText(this.groupOption.getMin_options() + " min - "+this.groupOption.getMax_options()+" max");
   }

   labelInfosOption.setPrefHeight(groupOptionPane.getPrefHeight() * 0.4);
   labelInfosOption.setPrefWidth(width);
   
   groupOptionPane.add(labelInfosOption, 0, 1);
   
   groupOptionPane.setStyle(styleOptionPane);
   baseFrame.add(groupOptionPane, 0, 0);

   setGraphic(baseFrame);
   setStyle(style);

   // A missing or empty group colour falls back to the fixed dark default; otherwise ColorUtils
   // supplies the value. Both selected styles are built here from it, so a later setGroupOption
   // call changes neither the colour nor the labels.
   String bg_color_option = (groupOption.getColor() != null) && !groupOption.getColor().isEmpty() ? ColorUtils.getColor(groupOption.getColor()) : "#333645";

   styleSelected = "-fx-background-color: "+bg_color_option+";-fx-background-radius: 12px 12px 0px 0px;";
   styleSelectedOptionPane = "-fx-background-color: "+bg_color_option+"; "
           + "-fx-background-radius: 12px;";
 }

 public SupplementProduct getGroupOption(){
   return groupOption;
 }
 
 public void setGroupOption(SupplementProduct groupOption){
   this.groupOption = groupOption;
 }

 /**
  * Restores the transparent tab and the grey inner pane. Both parts are restyled together so they
  * never show mixed states.
  */
 public void deselect(){
   setStyle(style);
   groupOptionPane.setStyle(styleOptionPane);
 }

 public void select(){
   setStyle(styleSelected);
   groupOptionPane.setStyle(styleSelectedOptionPane);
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
}
