/*
 * Shows a popup grid of discount tiles, paged at most twelve cells at a time, and records which
 * discount the user taps. The constructor builds the fixed frame, a title and an empty grid.
 * buildDiscountPane must run afterwards to create the tiles, split them into pages and show the
 * first page. It reads the current reduction to mark the matching tile, so setReduction should
 * come before it. Paging has two stages: buildDiscountPane lays out empty cells plus a navigation
 * cell, and loadPageDiscount swaps one page's buttons into those cells. Choosing a tile stores its
 * reduction and hides the popup; the caller then reads it through getReduction.
 */
package com.telvozo.components;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.ReductionInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;

public class DiscountsProductPopUp extends Popup {
    private double height;
    private double width;
    private GridPane mainPane;
    private String style = "-fx-background-color: #FFF; " +
            "-fx-background-radius: 12px;";
    private String styleTitle =" -fx-font-size: 18px;";
    private List<ReductionInfo> reductions;
    private ReductionInfo reduction;
    private GridPane discountsPane;
    /**
     * Number of tile cells per page, set by buildDiscountPane. It bounds both the cell layout and
     * loadPageDiscount.
     */
    private int  MAX_DISCOUNT ;
    /**
     * Maps a page number to that page's buttons, keyed by reduction id and kept in the order the
     * reductions were given.
     */
    private HashMap<Integer, LinkedHashMap<Integer, DiscountButton>> map_discounts;

    private LinkedHashMap<Integer, DiscountButton> discountsButtons;
    private int numberPageDiscount;
    private Button nextDiscountButton;
    private Button previousDiscountButton;
    private int page_Discount;
    private int NUMBER_COLUMN_DISCOUNT = 4;
    private int NUMBER_ROW_DISCOUNT = 3;
    private int MAX_DISCOUNT_PER_PAGE = 12;
    private Image imagePrevious;
    private Image imageNext;
    private Label titlePane;

    public DiscountsProductPopUp(double height, double width, List<ReductionInfo> reductions){
      try {
          this.reductions = reductions;
          reduction = reduction;
          this.height = height;
          this.width = width;
          imagePrevious = new Image(getClass().getResource("/com/telvozo/images/previous_item_product.png").toURI().toString(), 20, 20, false, false);
          imageNext = new Image(getClass().getResource("/com/telvozo/images/next_item_product.png").toURI().toString(), 20, 20, false, false);
          mainPane = new GridPane();
          mainPane.setVgap(10);
          mainPane.setHgap(10);
          mainPane.setAlignment(Pos.CENTER);
          mainPane.setPrefHeight(height);
          mainPane.setPrefWidth(width);
          mainPane.setStyle(style);

          if (titlePane == null) {
              titlePane = new Label();
              titlePane.setAlignment(Pos.CENTER);
              titlePane.setPrefHeight(height * 0.15);
              titlePane.setPrefWidth(width);
              titlePane.setStyle(styleTitle);
              titlePane.setText(AppLocal.getIntString("Text.my.discounts"));
          }

          if (discountsPane == null) {
              discountsPane = new GridPane();
              discountsPane.setAlignment(Pos.CENTER);
              discountsPane.setVgap(10);
              discountsPane.setHgap(10);
          }

          mainPane.add(titlePane, 0, 0);
          mainPane.add(discountsPane, 0, 1);
          // A click on the popup background closes it without changing the chosen reduction.
          mainPane.setOnMouseClicked(event -> {
              this.hide();
          });

          getContent().add(mainPane);
      } catch (Exception ex) {
          // An exception, for example from loading the arrow images, is only logged and the
          // remaining setup is skipped, so the popup can be left with no content.
          LogToFile.log("severe", ex.getMessage(), ex);
      }

    }

    public ReductionInfo getReduction() {
        return reduction;
    }

    public void setReduction(ReductionInfo reduction) {
        this.reduction = reduction;
    }

    /**
     * Rebuilds everything on each call: old cells and pages are dropped, and each tile's selected
     * state is taken from the current reduction at this moment.
     */
    public void buildDiscountPane(){
        discountsPane.getChildren().clear();

        if(map_discounts == null){
            map_discounts = new HashMap<>();
        }
        map_discounts.clear();
        double padding  = 50;
        // The grid gets 85% of the height, the title taking the other 15%, less 50 px padding,
        // split into 3 rows and 4 columns. Height 650 and width 850 give tiles (552.5 - 50) / 3 =
        // 167.5 high and 800 / 4 = 200 wide.
        double heightDiscountPane = height * 0.85 - padding;
        double widthDiscountPane = width   - padding ;
        double widthDiscount  = widthDiscountPane / NUMBER_COLUMN_DISCOUNT;
        double heightDiscount  = heightDiscountPane / NUMBER_ROW_DISCOUNT;
        int index = 0;
        int index_map = 0;
        discountsButtons = new LinkedHashMap<>();
        // First estimate of the page count, ceil(n / 12). It is corrected below when one cell per
        // page goes to navigation.
        numberPageDiscount = (int) Math.ceil((double)reductions.size()/MAX_DISCOUNT_PER_PAGE);
        // with several pages one cell is kept for the next/previous buttons
        MAX_DISCOUNT = numberPageDiscount > 1? MAX_DISCOUNT_PER_PAGE - 1: reductions.size();

        // Fills pages of MAX_DISCOUNT buttons. When index reaches the limit, the full page is
        // stored and the current button opens the next page, with index reset to 0 and then
        // incremented to 1. With 25 reductions the limit is 11 and the pages get 11, 11 and 3
        // buttons.
        for(ReductionInfo reductionInfo:reductions){
            DiscountButton discountButton =  new DiscountButton(reductionInfo,widthDiscount, heightDiscount);
            boolean selected = selected(reductionInfo);
            discountButton.select(selected);
            discountButton.setOnAction(mEventHandlerReductionAction);
            if(index < MAX_DISCOUNT ){
                discountsButtons.put(reductionInfo.getId(), discountButton);
            }else{
                map_discounts.put(index_map, discountsButtons);
                discountsButtons = new LinkedHashMap<>();
                discountsButtons.put(reductionInfo.getId(), discountButton);
                index_map ++;
                index = 0;
            }
            index ++;
        }

        // The last page is never stored inside the loop, so it is stored here. An empty reduction
        // list leaves the map empty, and loadPageDiscount then shows nothing.
        if(discountsButtons != null && !discountsButtons.isEmpty()){
            map_discounts.put(index_map, discountsButtons);
        }
        // With only 11 cells per page the first estimate can fall short. For example, 24
        // reductions give ceil(24 / 12) = 2, yet the loop builds pages of 11, 11 and 2. The count
        // is therefore taken from the map.
        if(numberPageDiscount > 1){
            numberPageDiscount = map_discounts.size();
        }

        int column = 0, row = 0;
        // Placeholder cells fill row by row across 4 columns. After 11 cells, column and row point
        // at column 3 of row 2, the last spot of the 4x3 grid, where the navigation cell is placed
        // below.
        for(int i = 0; i<MAX_DISCOUNT; i++){
            GridPane productFamillePane = new GridPane();
            productFamillePane.setPrefHeight(heightDiscount);
            productFamillePane.setPrefWidth(widthDiscount);
            discountsPane.add(productFamillePane, column, row);
            if(column < NUMBER_COLUMN_DISCOUNT - 1){
                column ++;
            }else{
                column = 0;
                row ++;
            }
        }

        if(numberPageDiscount > 1){
            GridPane nextPreviousPane = new GridPane();
            nextPreviousPane.setAlignment(Pos.CENTER);
            nextPreviousPane.setVgap(5);
            nextPreviousPane.setHgap(5);
            nextPreviousPane.setPrefHeight(heightDiscount);
            nextPreviousPane.setPrefWidth(widthDiscount);
            nextPreviousPane.getStyleClass().add("bg_white_opacity20");
            nextPreviousPane.getStyleClass().add("border_radius_12px");
            nextPreviousPane.getStyleClass().add("bg_radius_12px");
            nextPreviousPane.getStyleClass().add("border_white_opacity12");

            nextDiscountButton = new Button();
            nextDiscountButton.getStyleClass().add("border_radius_14px");
            nextDiscountButton.getStyleClass().add("bg_radius_14px");
            nextDiscountButton.getStyleClass().add("bg_white_opacity18");

            nextDiscountButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            nextDiscountButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
            nextDiscountButton.setGraphic(new ImageView(imageNext));
            nextDiscountButton.setOnAction(mEventHandlerNextProductFamilleAction);

            previousDiscountButton = new Button();
            previousDiscountButton.getStyleClass().add("border_radius_14px");
            previousDiscountButton.getStyleClass().add("bg_radius_14px");
            previousDiscountButton.getStyleClass().add("bg_white_opacity18");

            previousDiscountButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            previousDiscountButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
            previousDiscountButton.setGraphic(new ImageView(imagePrevious));
            previousDiscountButton.setOnAction(mEventHandlerPreviousProductFamilleAction);

            nextPreviousPane.add(previousDiscountButton, 0, 0);

            nextPreviousPane.add(nextDiscountButton, 1, 0);

            discountsPane.add(nextPreviousPane, column, row);

            // Paging starts on the first page, so going back is disabled. Next stays enabled
            // because this branch only runs with at least two pages.
            previousDiscountButton.setDisable(true);
        }

        page_Discount = 0;

        loadPageDiscount(page_Discount);
    }
    /**
     * Moves one page forward unless already on the last, and disables next on reaching it. Only
     * the navigation buttons call this, and they exist only when there is more than one page.
     */
    public void nextDiscounts(){
        if(page_Discount < numberPageDiscount - 1){
            page_Discount ++;
            loadPageDiscount(page_Discount);
            if(page_Discount == numberPageDiscount - 1){
                nextDiscountButton.setDisable(true);
            }
            previousDiscountButton.setDisable(false);
        }
    }

    /**
     * Mirror of nextDiscounts: moves one page back, disables previous on page 0 and re-enables
     * next.
     */
    public void previousComments(){
        if(page_Discount > 0){
            page_Discount --;
            loadPageDiscount(page_Discount);
            if(page_Discount == 0){
                previousDiscountButton.setDisable(true);
            }
            nextDiscountButton.setDisable(false);
        }
    }

    /**
     * Relies on the first MAX_DISCOUNT children of discountsPane being the placeholder cells, in
     * insertion order. Stopping there keeps the navigation cell, which is also a GridPane, from
     * being cleared. Cells past the page's button count stay empty; a last page of 3 buttons
     * leaves 8 blank cells.
     */
    private void loadPageDiscount(int page_discount) {
        LinkedHashMap<Integer, DiscountButton> mapDiscountButton = map_discounts.get(page_discount);
        if(mapDiscountButton == null){
            return;
        }

        List<DiscountButton> discountsButton = mapDiscountButton.values().stream().collect(Collectors.toList());
        int numberDiscount = mapDiscountButton.size();
        int index = 0;
        for (Node node : discountsPane.getChildren()){
            if(index >= MAX_DISCOUNT ){
                break;
            }
            if(node instanceof GridPane){
                GridPane discountPane = (GridPane) node;
                // Clearing detaches the previous page's button, so it can be placed again when its
                // page is shown later.
                discountPane.getChildren().clear();
                if(index < numberDiscount){
                    discountPane.add(discountsButton.get(index), 0, 0);
                }
            }
            index ++;
        }
    }


    private EventHandler mEventHandlerReductionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            // Only a click carrying a reduction updates the choice and closes the popup.
            DiscountButton mButtonSource = (DiscountButton) event.getSource();
            if (mButtonSource != null && mButtonSource.getReduction() != null) {
                reduction = mButtonSource.getReduction();
                hide();
            }
        }
    };

    private EventHandler mEventHandlerNextProductFamilleAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            nextDiscounts();

        }
    };

    private EventHandler mEventHandlerPreviousProductFamilleAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            previousComments();
        }
    };

    /**
     * A tile counts as selected only when the current reduction has a non-zero value equal to the
     * tile's, and the same type and name ignoring case. With no current reduction, or a value of
     * 0, no tile is selected.
     */
    private boolean selected(ReductionInfo reductionInfo){
        if(reduction != null){
            if(reduction.getReduction() != 0 &&
                    reduction.getReduction() == reductionInfo.getReduction()){
                if(reduction.getType() != null && reduction.getType().equalsIgnoreCase(reductionInfo.getType())){
                    if(reduction.getName() != null && reduction.getName().equalsIgnoreCase(reductionInfo.getName())){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
