/*
 * Builds one cell of an order list, or a thin separator line. Callers set orderId, order and
 * optionally imageNew through chained setters, then call build for an order summary or buildLine
 * for a separator. The width is 28% of 80% of the screen width. The left half shows the time and
 * customer name, and the right half shows the platform order number and the amount.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;

import java.text.SimpleDateFormat;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

public class OrderCell extends HBox {

    private String orderId;
    private TicketInfo order;
    private GridPane pane;
    private double width;
    private final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    private GridPane firstPane;
    private Label labelNew;
    private ImageView imageNew;

    public OrderCell() {
        // For example, a screen width of 1920 gives 1920 * 0.8 * 0.28 = 430.08.
        width = AppVarUtils.getScreenDimension().getWidth() *0.8* 0.28 ;
        pane=new GridPane();
        
    }
    
    public OrderCell orderId(String orderId){
      this.orderId=orderId;
        return this;
    }
    public OrderCell order(TicketInfo order){
        this.order=order;
        return this;
    }
    
    public OrderCell imageNew(ImageView imageNew) {
        this.imageNew = imageNew;
        return this;
    }
    
    /**
     * The order must be set before this call, because its date, customer, number and totals are
     * all dereferenced.
     */
    public OrderCell build() {        
        Label first_label = new Label();
        Label second_label = new Label();
        String text_first_label = timeFormatter.format(order.getDate());
        text_first_label += "\n" + order.getName_customer();
        String text_second_label = "";
        first_label.setText(text_first_label);
        text_second_label = "N°" + order.getNumero_platform_order();
        // The amount shown is the order total plus its Uber Eats service total.
        text_second_label += "\n" + Formats.CURRENCY.formatValue(order.getTotal() + order.getTotal_service_ubereat());
        second_label.setAlignment(Pos.CENTER_RIGHT);
        second_label.setPrefWidth(width * 0.5);
        second_label.setText(text_second_label);
        pane.setPrefWidth(width);
        // With an image, the left half becomes a nested grid that puts the time and name beside a
        // label showing the image; that label is what getLabelNew returns, and it stays null
        // otherwise.
        if(imageNew!=null){
            firstPane=new GridPane();
            firstPane.setPrefWidth(width * 0.5);
            labelNew=new Label();
            labelNew.setGraphic(imageNew);
            firstPane.add(first_label, 0, 0);
            firstPane.add(labelNew, 1, 0);
            pane.add(firstPane, 0, 0);
            
        }else{
          first_label.setPrefWidth(width * 0.5);
          pane.add(first_label, 0, 0);
        }
       
        pane.add(second_label, 1, 0);
        pane.setMaxWidth(Double.MAX_VALUE);
        getChildren().add(pane);
        return this;
    }
    /**
     * Produces a 2-pixel-high separator styled by the "bg_8395a7" CSS class instead of an order
     * summary.
     */
    public OrderCell buildLine(){
        pane.setPrefWidth(width);
        pane.setPrefHeight(2);
        pane.getStyleClass().add("bg_8395a7");
        getChildren().add(pane);
        setPrefHeight(2);
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public TicketInfo getOrder() {
        return order;
    }

    public Label getLabelNew() {
        return labelNew;
    }
}
