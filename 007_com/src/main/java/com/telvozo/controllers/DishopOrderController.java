/*
 * Shows the pending Dishop orders in a JavaFX window: a list of order cells, and for the selected
 * order its delay, number, customer, type and item lines with a total. Orders come from
 * DishopService as a map keyed by order id, and the map's iteration order sets the list order.
 * loadOrders rebuilds the cell list from that map and opens the first order. Each cell's click
 * handler calls loadInfoOrder, which sets currentOrder and id_order and fills the detail pane
 * through loadItems. addNewOrder puts one JSON order at the top without a rebuild, while
 * acceptOrder and rejectOrder remove id_order from the map, rebuild, report the new count to the
 * service and close the stage once no order is left.
 */
package com.telvozo.controllers;

import com.telvozo.components.HBoxCell;
import com.telvozo.components.OrderCell;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.events.CustomBasketListCell;
import com.telvozo.events.CustomOrderListCell;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoBuilder;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.DishopService;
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
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.json.JSONObject;

public class DishopOrderController implements RootController {
    @FXML
    Label delais;
    @FXML
    Label num_order;
    @FXML
    Label name_customer;
    @FXML
    ListView listView_orders;
    @FXML
    ListView listView_items;
    @FXML
    GridPane pane_parent;
    @FXML
    GridPane pane_main;
    @FXML
    GridPane pane_message_load;
    @FXML
    GridPane pane_orders;
    @FXML
    GridPane pane_detail_order;
    @FXML
    GridPane pane_total;
    @FXML
    Label total_order;
    @FXML
    Label label_message;
    @FXML
    Label type_order_1;
    @FXML
    Label type_order_2;

    private DishopService dishopService;
    private Stage mStage;
    private String id_order;

    /**
     * Orders by id in insertion order; getOrders replaces this map with the service's map, and
     * acceptOrder, rejectOrder and addNewOrder edit it in place.
     */
    private LinkedHashMap<String, TicketInfo> orders;
    /**
     * OrderCell nodes, copied into observableListOrder, which becomes the list view's item list
     * after the first non-empty load.
     */
    private List<OrderCell> m_listOrders;
    private ObservableList observableListOrder;
    /**
     * Detail rows for the order on show, copied into observableListItems by loadItems.
     */
    private List<HBoxCell> m_listItems;
    private ObservableList observableListItems;

    private final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
    /**
     * Order last shown in the detail pane; acceptOrder clones it, so an order must have been
     * opened before accepting.
     */
    private TicketInfo currentOrder;

    private TicketService mTicketService;
    /**
     * Vertical space for the item list, computed once in initializer and compared with the summed
     * row heights in loadItems.
     */
    private double height_detail_order;
    private ImageView imageNew;

    /**
     * Creates the lists and shows the loading message before loading orders; loadOrders and
     * loadItems write into the lists and use the size set here, so this must run first.
     */
    public void initializer() {
        try {
            pane_parent.requestFocus();
            dishopService = DishopService.getInstance();
            listView_items.setCellFactory(listView -> new CustomBasketListCell());
            listView_orders.setCellFactory(listView -> new CustomOrderListCell());
            observableListOrder = FXCollections.observableArrayList();
            m_listOrders = new ArrayList<>();
            observableListItems = FXCollections.observableArrayList();
            m_listItems = new ArrayList<>();
            pane_main.getChildren().clear();
            label_message.setText("Chargement en cours ...");
            pane_main.add(pane_message_load, 0, 0);
            // 80% and then 84% of screen height; on a 1080-pixel screen, 1080 × 0.80 × 0.84 =
            // 725.76.
            height_detail_order = AppVarUtils.getScreenDimension().getHeight() * 0.80 * 0.84;
            pane_detail_order.getChildren().clear();
            pane_detail_order.add(listView_items, 0, 0);
            // One 25×25 icon is loaded once and passed to each cell built by addNewOrder to mark
            // it as new.
            imageNew = new ImageView(new Image(getClass().getResource("/com/telvozo/images/new.png").toURI().toString(), 25.0,
                    25.0, false, false));
            orders = new LinkedHashMap<>();
            getOrders();
        } catch (URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Replaces the current map with the service's full order map and redraws the list.
     */
    public void getOrders() {
        orders = dishopService.getOrdersDetail();
        loadOrders();
    }

    private void loadOrders() {
        // With no orders, the order pane is replaced by the message pane and a count of zero is
        // reported to the service.
        if (orders.isEmpty()) {
            pane_main.getChildren().clear();
            label_message.setText("Aucune commande");
            pane_main.add(pane_message_load, 0, 0);
            dishopService.sentInfoOrders(orders.size(),null);
        } else {
            String first_order = "";
            int index_first_order = 0;
            if (listView_orders.getItems().isEmpty()) {
                listView_orders.getItems().clear();
            }
            if (!m_listOrders.isEmpty()) {
                m_listOrders.clear();
            }
            if (!observableListOrder.isEmpty()) {
                observableListOrder.clear();
            }
            // Each order becomes a cell whose click handler opens that order; the first non-empty
            // id seen is kept so that order can be opened once the list is built.
            for (String order_id : orders.keySet()) {
                if (first_order != null && first_order.isEmpty()) {
                    first_order = order_id;
                }
                TicketInfo order = orders.get(order_id);
                OrderCell order_line = new OrderCell().orderId(order_id).order(order).build();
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
            // The remembered id is opened and the first cell selected; if no non-empty id was
            // found, the detail labels are cleared instead.
            if (first_order != null && !first_order.isEmpty()) {
                id_order = first_order;
                loadInfoOrder(orders.get(id_order));
                listView_orders.getSelectionModel().selectFirst();
            } else {
                initOrder();
            }
            pane_main.getChildren().clear();
            pane_main.add(pane_orders, 0, 0);
        }
    }

    /**
     * All three init variants store the stage and run initializer; any extra arguments are
     * ignored.
     */
    @Override
    public void init(Stage mStage) {
        this.mStage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.mStage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        this.mStage = mStage;
        initializer();
    }

    public void exit() {
        mStage.close();
    }

    /**
     * The delay is delivered time minus order time in whole minutes, e.g. 12:00 to 12:25 gives
     * 1,500,000 ms / 60,000 = 25, shown as "25min"; integer division drops the seconds, so 90 s
     * shows "1min". With no delivered date the delay is blank.
     */
    private void loadInfoOrder(TicketInfo order) {
        currentOrder = order;
        Date date_order = order.getDate();
        Date date_ready = order.getDelivered();
        if (date_ready != null) {
            long diff = date_ready.getTime() - date_order.getTime();
            String delais_order = String.valueOf(diff / (60 * 1000)) + "min";
            delais.setText(delais_order);
        } else {
            delais.setText("");
        }
        num_order.setText("N°"+order.getNumero_platform_order());
        name_customer.setText(order.getName_customer());
        loadItems(order);
        type_order_1.setText(order.getType());
    }

    private void loadItems(TicketInfo order) {
        // The total adds the two extra fee and tax amounts of the ticket to its base total.
        double total = order.getTotal() + order.getTotal_fee_ubereat() + order.getTax_ubereat();
        double height_lines = 0.00;
        // Row width is 80% and then 29% of screen width, e.g. 1920 × 0.80 × 0.29 = 445.44.
        double widthline = AppVarUtils.getScreenDimension().getWidth() * 0.80 * 0.29;
        if (listView_items.getItems().isEmpty()) {
            listView_items.getItems().clear();
        }
        if (!m_listItems.isEmpty()) {
            m_listItems.clear();
        }
        if (!observableListItems.isEmpty()) {
            observableListItems.clear();
        }
        // Cell heights are summed so the code can tell whether all rows fit in the detail pane.
        for (TicketLineInfo item : order.getLines()) {
            HBoxCell item_line = new HBoxCell().item(item).widthline(widthline).buildLine();
            height_lines += item_line.getHeight();
            m_listItems.add(item_line);
        }
        // A non-empty order comment adds one note row after the items.
        if (order.getComment() != null && !order.getComment().isEmpty()) {
            HBoxCell comment_line = new HBoxCell().widthline(widthline).buildNote(order.getComment());
            height_lines += comment_line.getHeight();
            m_listItems.add(comment_line);
        }
        // Rows plus a 50-pixel margin that reach the available height shrink the list to 85% and
        // show the total in the separate pane below. For example, with 725.76 available, 700 of
        // rows gives 750 ≥ 725.76, so the list becomes 616.9 high. Otherwise the total is added as
        // the last list row and the total pane is taken out.
        if ((height_lines + 50) >= height_detail_order) {
            listView_items.setPrefHeight(height_detail_order * 0.85);
            pane_detail_order.getChildren().clear();
            pane_detail_order.add(listView_items, 0, 0);
            pane_detail_order.add(pane_total, 0, 1);
            total_order.setText(Formats.CURRENCY.formatValue(total));
        } else {
            listView_items.setPrefHeight(height_detail_order);
            HBoxCell item_total_order = new HBoxCell().widthline(widthline).total(total).buildLineTotal("Total");
            m_listItems.add(item_total_order);
            pane_detail_order.getChildren().clear();
            pane_detail_order.add(listView_items, 0, 0);
        }
        observableListItems.setAll(m_listItems);
        listView_items.setItems(observableListItems);
    }

    /**
     * The JSON order is turned into a ticket, stored under its "id" field and placed at the top of
     * both lists with the new-order icon, which is removed on the first click. Only when this is
     * the sole order is it opened and the list view bound; otherwise the list bound earlier shows
     * the new cell.
     */
    public void addNewOrder(JSONObject order) {
        System.out.println("++++++++++++++ add new order");
        // Replaces a possible "no order" message with the order pane.
        pane_main.getChildren().clear();
        pane_main.add(pane_orders, 0, 0);
        TicketInfo ticket = TicketInfoBuilder.create(null).objectOrder(order).buildOrderDishop().toTicketInfo();
        String order_id = order.getString("id");
        orders.put(order_id, ticket);
        OrderCell order_line = new OrderCell().orderId(order_id).order(ticket).imageNew(imageNew).build();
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
        m_listOrders.add(0, order_line);
        observableListOrder.add(0, order_line);
        if (orders.size() == 1) {
            id_order = order_id;
            loadInfoOrder(orders.get(id_order));
            listView_orders.getSelectionModel().selectFirst();
            listView_orders.setItems(observableListOrder);
        }
    }

    /**
     * Clears the detail rows and the delay, number and customer labels when no order can be
     * opened.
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
     * The ticket service is fetched on the first payment and reused after that.
     */
    private void encaisserOrder(TicketInfo ticket) {
        if (mTicketService == null) {
            mTicketService = TicketService.getInstance();
        }
        mTicketService.saveAndPrintDishopTicket(ticket);
    }

    /**
     * Saves and prints a copy of the shown order, then removes it by id_order and rebuilds the
     * list, which opens the next order. The stage closes once the map is empty.
     */
    public void acceptOrder() {
        TicketInfo ticket = (TicketInfo) currentOrder.clone();
        System.out.println("+++++++++++++++ ticket delivered : "+ticket.getDelivered());
        encaisserOrder(ticket);
        orders.remove(id_order);
        loadOrders();
        dishopService.sentInfoOrders(orders.size(),null);
        if(orders.isEmpty()){
            mStage.close();
        }
    }

    public void rejectOrder() {
        // Nothing happens until an order has been opened. The service call runs first, so if it
        // throws, the order stays in the map and only the error notice appears.
        if (id_order != null) {
            try {
                dishopService.rejectOrder(id_order);
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, AppLocal.getIntString("Message.rejected.order"), 4000, NPosition.BOTTOM_RIGHT);
                orders.remove(id_order);
                loadOrders();
                dishopService.sentInfoOrders(orders.size(),null);
                if(orders.isEmpty()){
                    mStage.close();
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, AppLocal.getIntString("Message.error"), 4000, NPosition.BOTTOM_RIGHT);
            }
        }
    }
}
