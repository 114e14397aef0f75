/*
 * JavaFX controller for a modal that lists delivery-platform orders received as JSON, converts
 * each to a TicketInfo and shows the selected one's timing, number, customer, items and total. An
 * init overload must run first: it stores the Stage and optional JSON order, then initializer
 * builds the lists, shows a loading message and calls getOrders, which fills the map and hands off
 * to loadOrders. Clicking an order cell calls loadInfoOrder, which fills the header labels and,
 * through loadItems, the item list. addNewOrder pushes later orders onto the top of the list.
 * validOrder hands the shown order to TicketService, reports zero remaining orders to
 * RusHourService and closes the window.
 */
package com.telvozo.controllers;

import com.telvozo.components.HBoxCell;
import com.telvozo.components.OrderCell;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.events.CustomBasketListCell;
import com.telvozo.events.CustomOrderListCell;
import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoBuilder;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.RusHourService;
import com.telvozo.service.TicketService;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.json.JSONObject;

public class RusHourOrderController implements RootController {
    
    @FXML Label delais;
    @FXML Label num_order;
    @FXML Label name_customer;
    @FXML ListView listView_orders;
    @FXML ListView listView_items;
    @FXML GridPane pane_parent;
    @FXML GridPane pane_main;
    @FXML GridPane pane_message_load;
    @FXML GridPane pane_orders;
    @FXML GridPane pane_detail_order;
    @FXML GridPane pane_total;
    @FXML Label total_order;
    @FXML Label label_message;
    @FXML Label type_order_1;
    @FXML Label type_order_2;
    
    private RusHourService mRusHourService;
    private Stage mStage;
    private String id_order;
    /**
     * Keyed by the JSON "id"; insertion order makes the first key the first order shown by
     * loadOrders, and a repeated id replaces the earlier entry.
     */
    private LinkedHashMap<String, TicketInfo> orders;
    /**
     * Backing list for observableListOrder; both are cleared together in loadOrders and both
     * receive new cells at index 0 in addNewOrder.
     */
    private List<OrderCell> m_listOrders;
    private ObservableList observableListOrder;
    private List<HBoxCell> m_listItems;
    private ObservableList observableListItems;
    private final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    /**
     * Set only by loadInfoOrder; validOrder dereferences it, so an order must have been shown
     * before validOrder is called.
     */
    private TicketInfo currentOrder;
    private TicketService mTicketService;
    /**
     * Derived from screen height: 1080 gives 1080 × 0.80 × 0.84 = 725.76, the space loadItems
     * compares the item rows against.
     */
    private double height_detail_order;
    /**
     * One 25×25 badge instance, attached to every cell built by addNewOrder.
     */
    private ImageView imageNew;
    /**
     * Null when init(Stage) is used or the varargs call passes nothing, in which case getOrders
     * adds no order.
     */
    private JSONObject orderRusHour;
        
    public void initializer() {
        
       try {
           
            pane_parent.requestFocus();
            
            mRusHourService = RusHourService.getInstance();
            
           listView_items.setCellFactory((listView) -> new CustomBasketListCell());
           listView_orders.setCellFactory((listView) -> new CustomOrderListCell());
            observableListOrder = FXCollections.observableArrayList();
            m_listOrders = new ArrayList<OrderCell>();
            observableListItems = FXCollections.observableArrayList();
            m_listItems = new ArrayList<HBoxCell>();

            // The loading message stays in pane_main until loadOrders replaces it with either the
            // empty message or pane_orders.
            pane_main.getChildren().clear();
            label_message.setText("Chargement en cours ...");
            pane_main.add(pane_message_load, 0, 0);
            
            //height of the order detail
            height_detail_order = ((AppVarUtils.getScreenDimension().getHeight() * 0.80) * 0.84);
            
            //add listView items
            pane_detail_order.getChildren().clear();
            pane_detail_order.add(listView_items, 0, 0);
            
            //logo new order
            imageNew = new ImageView(new Image(getClass().getResource("/com/telvozo/images/new.png").toURI().toString(), 
                    25, 25, false, false));
            
            // Created after the badge image, so if the URI conversion fails the map stays unset; a
            // new map also discards orders from any earlier initializer call.
            orders = new LinkedHashMap<String, TicketInfo>();
            
            //+++++++++++++++++++++ get orders
            getOrders();
            
        } catch (URISyntaxException ex) {
            // Only the badge image's toURI call throws this exception; when it does, the map is
            // not created and getOrders is never reached.
            LogToFile.log("severe",ex.getMessage(),ex);
        }

    }

    /**
     * Adds at most one order, from orderRusHour, then always calls loadOrders, so with no JSON the
     * empty "Aucune commande" state is shown.
     */
    public void getOrders(){

        System.out.println("+++++++++++++++++ start get orders uber eat");
        
        if (orderRusHour != null) {
            /*
             * build order
             */
            TicketInfo mTicketInfo = TicketInfoBuilder.create(null)
                    .objectOrder(orderRusHour)
                    .buildOrderRushour()
                    .toTicketInfo();

            // JSONObject.getString throws if "id" is absent or not a string, stopping the load
            // before loadOrders runs.
            orders.put(orderRusHour.getString("id"), mTicketInfo);
        }
        
       loadOrders();
        
        System.out.println("+++++++++++++++++ end get orders uber eat");
    }
    
    /**
     * Rebuilds the whole order list from the map; the empty case also tells RusHourService that
     * zero orders are present.
     */
    private void loadOrders() {
       
        System.out.println("++++++++++++ orders.isEmpty() : "+ orders.isEmpty());
        
        //+++++++++++++++ check if there are no orders
        if (orders.isEmpty()){
            pane_main.getChildren().clear();
            label_message.setText("Aucune commande");
            pane_main.add(pane_message_load, 0, 0);
            
            //send info orders
            mRusHourService.sentInfoOrders(orders.size(), null);
        }else {
            String first_order = "";
            int index_first_order = 0;
            
            if (listView_orders.getItems().isEmpty()) {
                listView_orders.getItems().clear();
            }
            if(!m_listOrders.isEmpty()) {
                m_listOrders.clear();
            }
            if (!observableListOrder.isEmpty()) {
                observableListOrder.clear();
            }
            //load orders in the ListView 
            for (String order_id : orders.keySet()) {
                // first_order starts empty, so the first non-empty key in map order is kept and
                // later keys leave it unchanged.
                if (first_order != null && first_order.isEmpty()) {
                    first_order = order_id;
                }
                
                TicketInfo order = orders.get(order_id);
                
                OrderCell order_line = new OrderCell().orderId(order_id).order(order).build();

                // The handler captures this cell, so a click shows the order held by that cell and
                // records its id.
                order_line.setOnMouseClicked(new EventHandler<MouseEvent>() {

                    @Override
                    public void handle(MouseEvent event) {
                        
                        id_order = order_line.getOrderId();
                        loadInfoOrder(order_line.getOrder());

                    }
                });
                m_listOrders.add(order_line);
                
            }
            observableListOrder.setAll(m_listOrders);
            listView_orders.setItems(observableListOrder);
            
            // Reaching the else branch needs every key to be empty, which with unique keys means
            // the map's only key is "".
            if(first_order != null && !first_order.isEmpty()) {
                id_order = first_order;
                loadInfoOrder(orders.get(id_order));
                listView_orders.getSelectionModel().selectFirst();
            }else {
                //init detail order
                initOrder();
            }
            
            // Swapping pane_orders in last keeps the loading message visible while the cells and
            // detail are built.
            pane_main.getChildren().clear();
            pane_main.add(pane_orders, 0, 0);
        }
    }
    
    
    /**
     * Uses orderRusHour as already held, which is null for a new controller.
     */
    @Override
    public void init(Stage mStage) {
        this.mStage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.mStage = mStage;
        orderRusHour = (JSONObject) object;
        initializer();
    }

    /**
     * Only the first argument is used and it must be a JSONObject, otherwise the cast throws
     * ClassCastException; any further arguments are ignored.
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        this.mStage = mStage;
        
        if (objects != null && objects.length > 0) {
            orderRusHour = (JSONObject) objects[0];
        }
        
        initializer();
    }
    
    
    public void exit(){
        mStage.close();
    }
    
    
     private void loadInfoOrder(final TicketInfo order) {
        currentOrder = order;
        /*
         * set delais
         */

        Date date_order = order.getDate();
        Date date_ready = order.getDelivered();
        
        if (date_ready != null) {
            // Minutes between order and ready time by integer division: 12:00 to 12:25 is
            // 1,500,000 ms / 60000 = 25, giving "25min"; 89,999 ms gives "1min".
            long diff = date_ready.getTime() - date_order.getTime(); //result in milliseconds
            String delais_order = String.valueOf(diff / 60000) + "min";
            delais.setText(delais_order);
        }else 
            delais.setText("");
        
        num_order.setText("N°"+order.getNumero_platform_order());
        
        name_customer.setText(order.getName_customer());

        /*
         * load items
         */
        loadItems(order);
        
        /*
         * load type order
         */
        
        switch (order.getType()) {

            // The platform name from getType() is split over two labels; any unlisted name shows
            // "Rush" "Hour", and a null type makes the String switch throw NullPointerException.
            case "Uber Eats":
                type_order_1.setText("Uber");
                type_order_2.setText("Eats");
                break;
            case "Just Eat":
                type_order_1.setText("Just");
                type_order_2.setText("Eat");
                break;
            case "Delivero":
                type_order_1.setText("Delivero");
                type_order_2.setText("");
                break;
            case "Deliveroo":
                type_order_1.setText("Deliveroo");
                type_order_2.setText("");
                break;
            default:
                type_order_1.setText("Rush");
                type_order_2.setText("Hour");
                break;
        }

    }

    
     /**
      * Sums the order's total with its platform fee and tax, e.g. 20.00 + 2.50 + 0.50 = 23.00. Row
      * width is 80% then 29% of screen width, so 1920 gives 445.44.
      */
     private void loadItems(final TicketInfo order) {

        double total = (order.getTotal() + order.getTotal_fee_ubereat() + order.getTax_ubereat());
        double height_lines = 0;
        double widthline = ((AppVarUtils.getScreenDimension().getWidth() * 0.80) * 0.29);

        if (listView_items.getItems().isEmpty()) {
            listView_items.getItems().clear();
        }
        if (!m_listItems.isEmpty()) {
            m_listItems.clear();
        }
        if (!observableListItems.isEmpty()) {
            observableListItems.clear();
        }

        /*
         * load items order in the ListView 
         */
        for (final TicketLineInfo item : order.getLines()) {
            HBoxCell item_line = new HBoxCell().item(item).widthline(widthline).buildLine();

            // The running height of all built rows decides below whether the total row fits inside
            // the list.
            height_lines = height_lines + item_line.getHeight();
            m_listItems.add(item_line);
        }

        /*
         * chargement de la note de la commande
         */
        if (order.getComment() != null && !order.getComment().isEmpty()) {
            // The note row is appended after the item rows only when the comment is non-null and
            // non-empty.
            HBoxCell comment_line = new HBoxCell().widthline(widthline).buildNote(order.getComment());

            height_lines = height_lines + comment_line.getHeight();
            m_listItems.add(comment_line);
        }

        /*
         * set pane total : hauteur des lignes des items > hauteur détail
         * commande
         */
        if ((height_lines + 50) >= height_detail_order) {
            // When rows plus a 50-unit margin reach the detail height, e.g. 700 + 50 ≥ 725.76, the
            // list shrinks to 85% of it (about 616.9) and pane_total is added below it to show the
            // total.
            listView_items.setPrefHeight(height_detail_order * 0.85);

            pane_detail_order.getChildren().clear();
            pane_detail_order.add(listView_items, 0, 0);
            pane_detail_order.add(pane_total, 0, 1);

            total_order.setText(Formats.CURRENCY.formatValue(total));

        } else {
            /*
             * affichage du total order dans un hbox ajouté dans la liste des items
             */
            listView_items.setPrefHeight(height_detail_order);

            // Otherwise the total is the last row inside the list, which keeps the full detail
            // height, and pane_total is left out of the pane.
            HBoxCell item_total_order = new HBoxCell().widthline(widthline).total(total).buildLineTotal("Total");
            m_listItems.add(item_total_order);

            pane_detail_order.getChildren().clear();
            pane_detail_order.add(listView_items, 0, 0);

        }

        // The list is filled only after every row, including the note and the total, is in
        // m_listItems, so rows appear in that order.
        observableListItems.setAll(m_listItems);
        listView_items.setItems(observableListItems);

    }
     
     
     /**
      * Needs initializer to have run, since it writes into orders and the cell lists. It also
      * switches pane_main to the order list, replacing any empty message.
      */
     public void addNewOrder(JSONObject order) {
         System.out.println("++++++++++++++ add new order");
         pane_main.getChildren().clear();
         pane_main.add(pane_orders, 0, 0);
         
         /*
         * build order
         */
            TicketInfo ticket = TicketInfoBuilder.create(null)
                    .objectOrder(order)
                    .buildOrderRushour()
                    .toTicketInfo();

            String order_id = order.getString("id");

            orders.put(order_id, ticket);

            // New cells carry the badge, and the click handler below clears it before showing the
            // order.
            final OrderCell order_line = new OrderCell().orderId(order_id).order(ticket).imageNew(imageNew).build();

            order_line.setOnMouseClicked(new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent event) {
                    if (order_line.getLabelNew() != null) {
                        order_line.getLabelNew().setGraphic(null);
                    }

                    id_order = order_line.getOrderId();
                    loadInfoOrder(order_line.getOrder());
                }
            });
            // Index 0 puts the newest order at the top of the list, while the map still keeps it
            // at the end.
            m_listOrders.add(0, order_line);
            observableListOrder.add(0, order_line);
           
            // Only the first order in the map is auto-selected and shown; later ones leave the
            // current detail in place. Binding the items here covers a list that never got them
            // because loadOrders took the empty branch.
            if (orders.size() == 1) {
                id_order = order_id;
                loadInfoOrder(orders.get(id_order));
                listView_orders.getSelectionModel().selectFirst();
                listView_orders.setItems(observableListOrder);
            }
     }
     
    /**
     * Resets the item lists and the header labels; type_order_1, type_order_2 and total_order keep
     * their text.
     */
    private void initOrder() {

        if (listView_items.getItems().isEmpty()) {
            listView_items.getItems().clear();
        }
        if (!m_listItems.isEmpty()) {
            m_listItems.clear();
        }
        if (!observableListItems.isEmpty()) {
            observableListItems.clear();
        }
        delais.setText("");
        num_order.setText("");
        name_customer.setText("");
    }
    
    
    /**
     * Gets the TicketService singleton on first use and passes the ticket with a fixed set of
     * flags.
     */
    private void encaisserOrder(TicketInfo ticket) {

        if (mTicketService == null) {
            mTicketService = TicketService.getInstance();
        }
        mTicketService.orderAttente(false, ticket, false,
                true, true,
                false, true,
                true);
    }
    
    
    /**
     * Works on the result of currentOrder.clone(), then empties the whole map whatever its size,
     * so the count sent afterwards is always zero.
     */
    public void validOrder() {

        TicketInfo ticket = (TicketInfo) currentOrder.clone();
        System.out.println("+++++++++++++++ ticket delivered : " + ticket.getDelivered());

        encaisserOrder(ticket);

        orders.clear();

        //send info orders remaining
        mRusHourService.sentInfoOrders(orders.size(), null);

        mStage.close();
    }
     
}
