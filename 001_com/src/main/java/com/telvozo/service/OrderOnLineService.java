/*
 * Keeps the point-of-sale in step with online orders over two server paths. One path posts a
 * restaurant id and the shared delivery date to resourceUrl, merges the returned orders into the
 * queued map and counter held in AppVarUtils, then raises a pop-up. The other path uses the
 * online-order host and site id to fetch orders as tickets, change order statuses and record local
 * ids. After a status change, and on each socket event named after the site id, it recounts orders
 * in the dateStart–dateEnd window and fires an "orders" property change carrying a show-pop-up
 * flag and the count.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.beans.OrderOnLine;
import com.telvozo.components.PopUpNotification;
import com.telvozo.components.PopUpOnlineOrderNotification;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.sales.JPanelOrderSuivi;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoBuilder;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.notifications.OnLineOrderDialogue;
import com.dorreria.okhttp.OkHttpCommandeService;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;

import javax.swing.JFrame;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderOnLineService {

    /**
     * Base address of the filter endpoint; resourceUrl starts as the same value and is the URL
     * postToServer posts to.
     */
    private   String 	adresseServer		= "http://backoffice.example/api/order-filter";
    private   String	resourceUrl              = adresseServer;
    private   String id;
    private   AppView         app;
    private   Scene scene;
    private   PopUpNotification m_PopUpNotification;
    /**
     * Static, so every instance reads and writes one delivery date; updateUnsynchronizedOrders
     * sends it, while the constructors, getOrders, changeStatusOrder(String, String) and
     * setIdOrderLocal reset it to the current time.
     */
    private static Date dateLivraison;
    /**
     * Created on the first getInstance call; that call's scene decides whether the JavaFX pop-up
     * is built.
     */
    private static OrderOnLineService m_instance;
    /**
     * Bounds of the counting window, filled by setTime and read by getNumberOrders, which computes
     * them only while either is null, so once set they stay until setTime is called again.
     */
    private Date dateStart;
    private Date dateEnd;
    /**
     * Carries the "orders" events that sentInfoOrders fires to registered listeners.
     */
    private PropertyChangeSupport support;
    private PopUpOnlineOrderNotification m_PopUpOnlineOrderNotification;

    /**
     * Later calls return the same instance and ignore their scene argument.
     */
    public static OrderOnLineService getInstance(Scene scene) {
        if (m_instance == null) {
            m_instance = new OrderOnLineService(scene);
        }
        return m_instance;
    }

    /**
     * When SUIVI_ONLINE_ORDER is false, the id comes from ID_ONLINE_SERVER and a non-null scene
     * gets the JavaFX pop-up; when it is true, id and scene stay null, so alert can only use its
     * Swing branch.
     */
    private OrderOnLineService( Scene scene) {      
        this.app  = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
        dateLivraison = new Date();
        this.support = new PropertyChangeSupport(this);        
        if (!AppLocal.SUIVI_ONLINE_ORDER) {
            this.id = AppLocal.ID_ONLINE_SERVER;
            this.scene = scene;
            if (scene != null) {                
                initPopUpNotification(scene);
            }            
        }
    }

    /**
     * Builds an instance apart from the shared one, with the given restaurant id; scene stays
     * null, so alert can only use its Swing branch.
     */
    public OrderOnLineService(String id) {
        this.id = id;
        this.app = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
        dateLivraison = new Date();
    }
    
    /**
     * The date is stored in the static field, so it also applies to later calls on any instance.
     */
    public void updateUnsynchronizedOrders(Date d) throws JSONException{
        dateLivraison = d;
        updateUnsynchronizedOrders();
    }

    /**
     * Merges server orders into AppVarUtils.QUEUED_ONLINE_ORDERS keyed by order id as text,
     * raising QUEUED_ONLINE_ORDERS_COUNT once per id not yet queued. Example: the queue holds "5"
     * and the server returns 5 and 7, so the count rises by 1, "7" is added and "5" keeps its
     * earlier object because of putIfAbsent. A non-numeric id makes Integer.valueOf throw
     * NumberFormatException before any request.
     */
    public void updateUnsynchronizedOrders() throws JSONException {
        HashMap json = new HashMap();
        //Mise à jour des commande de l'utilisateur
        String js = "{\"restaurant_id\":" + Integer.valueOf(id) + ",\"delivery_date\":\"" + DateUtils.formatterDayMonthYear.format(dateLivraison) + "\"}";
        json.put("restaurant_id", Integer.valueOf(id));
        json.put("delivery_date", DateUtils.formatterDayMonthYear.format(dateLivraison));
        JSONObject jsn = this.postToServer(js);
        // A message other than "ok" (case ignored) leaves the queue untouched and goes straight to
        // the alert check.
        if (jsn.get("message").toString().equalsIgnoreCase("ok")) {
            // A null data field means nothing is pending, so the queue and count are cleared.
            if (!jsn.isNull("data")) {
                org.json.JSONArray jsonOrders = jsn.getJSONArray("data");
                for (int i = 0; i < jsonOrders.length(); i++) {
                    JSONObject order = jsonOrders.getJSONObject(i);
                    OrderOnLine orderOnLine = new OrderOnLine(order);
                    if (AppVarUtils.QUEUED_ONLINE_ORDERS == null) {
                        AppVarUtils.QUEUED_ONLINE_ORDERS = new HashMap<>();                                         
                    }
                    if (!AppVarUtils.QUEUED_ONLINE_ORDERS.containsKey(orderOnLine.getId() + "")) {
                        AppVarUtils.QUEUED_ONLINE_ORDERS_COUNT++;
                    }
                    AppVarUtils.QUEUED_ONLINE_ORDERS.putIfAbsent(orderOnLine.getId() + "", orderOnLine); 
                }
            } else {
                AppVarUtils.QUEUED_ONLINE_ORDERS = new HashMap<>();
                AppVarUtils.QUEUED_ONLINE_ORDERS_COUNT = 0;
            }   
        }
        // The pop-up is raised only when new ids were counted and the queue size differs from the
        // QUEUED_ONLINE_ORDERS_TODAY size; otherwise the count is zeroed, so the next refresh
        // counts from zero.
        if(AppVarUtils.QUEUED_ONLINE_ORDERS_COUNT > 0 && AppVarUtils.QUEUED_ONLINE_ORDERS.size()!= AppVarUtils.QUEUED_ONLINE_ORDERS_TODAY.size()){
             alert(AppVarUtils.QUEUED_ONLINE_ORDERS_COUNT,null);
           
        }else{
            AppVarUtils.QUEUED_ONLINE_ORDERS_COUNT = 0;
        }
    }

    /**
     * Posts the JSON text to resourceUrl with a fresh OkHttpClient and parses the reply body as a
     * JSONObject; try-with-resources closes the response. An IOException is logged and null is
     * returned, while a body that is not JSON throws JSONException to the caller.
     */
    public JSONObject postToServer(String json) throws JSONException {
        OkHttpClient client = new OkHttpClient();
        JSONObject jsn = null;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(resourceUrl).post(requestBody).build();
        try (Response response = client.newCall(request).execute()) {
            response.code();
            String body = response.body().string();
            jsn = new JSONObject(body);
        } // for example, an IOException.
        catch (IOException ex) {
            LogToFile.log("severe", null, ex);
        }
        return jsn;
    }

    public static Date getDateLivraison() {
        return dateLivraison;
    }

    public static void setDateLivraison(Date dateLivraison) {
        OrderOnLineService.dateLivraison = dateLivraison;
    }

    /**
     * With a scene, showing is queued on the JavaFX thread; Platform.runLater runs tasks in
     * submission order, so a pop-up queued earlier by initPopUpNotification is built before this
     * task runs. Without a scene, a non-null parent gets a new Swing pop-up, and with both null
     * nothing is shown.
     */
    public void alert(int number_order,Component parent) {
        if (scene != null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs, not when alert is called, so a count reset in
                    // between suppresses the pop-up unless SUIVI_ONLINE_ORDER is set.
                    if (AppLocal.SUIVI_ONLINE_ORDER || AppVarUtils.QUEUED_ONLINE_ORDERS_COUNT > 0) {
                        m_PopUpNotification.show(number_order);
                    }
                    
                }
            });
        } else if (parent != null) {
            initPopUpNotificationSwing(parent,number_order);
        }
    }

    public List<TicketInfo> getOrders(Date dateStart, Date dateEnd) throws JSONException {
        return getOrders(dateStart, dateEnd, false);
    }

    /**
     * Needs both the online-order host and the site id; otherwise an empty list is returned with
     * no request. The site id is posted to /ordersByLicence, and on an "ok" reply with data,
     * TicketInfoBuilder turns the orders into tickets within dateStart–dateEnd, passing new_orders
     * on. Any failure shows a brief error notice and returns the empty list.
     */
    public List<TicketInfo> getOrders(Date dateStart, Date dateEnd, boolean new_orders) throws JSONException {
        List<TicketInfo> orders = new ArrayList<>();
        if (AppLocal.ONLINE_ORDER_HOST_NAME != null && !AppLocal.ONLINE_ORDER_HOST_NAME.isEmpty() && AppLocal.ID_SITE_ORDERS != null && !AppLocal.ID_SITE_ORDERS.isEmpty()) {
            try {
                OkHttpCommandeService okHttpCommandeService = new OkHttpCommandeService();
                dateLivraison = new Date();
                org.json.simple.JSONObject jsonRoot = new org.json.simple.JSONObject();
                jsonRoot.put("dorreria_licence_id", AppLocal.ID_SITE_ORDERS);
                String url = AppLocal.ONLINE_ORDER_HOST_NAME + "/ordersByLicence";
                String reponse = okHttpCommandeService.okHttpCommand("post", url, jsonRoot.toString());
                JSONObject jsn = new JSONObject(reponse);
                if (jsn.get("message").toString().equalsIgnoreCase("ok") && !jsn.isNull("data")) {
                    org.json.JSONArray jsonOrders = jsn.getJSONArray("data");
                    orders = TicketInfoBuilder.create(null).toTickets(jsonOrders, dateStart, dateEnd, new_orders);

                }
            } catch (Exception ex) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Erreur de connexion.", 1500, NPosition.CENTER);
            }
        }
        return orders;
    }

    /**
     * Sends the new status by PUT to /ordersChangeStatus/ plus the order id, then recounts orders
     * (a second request through getOrders) and fires "orders" with the pop-up flag false. The
     * reply is only printed, and errors are logged rather than thrown.
     */
    public void changeStatusOrder(String id_order, String status) throws JSONException {
        if (AppLocal.ONLINE_ORDER_HOST_NAME != null && !AppLocal.ONLINE_ORDER_HOST_NAME.isEmpty()) {
            try {
                System.out.println("+++++++++++ id_order : " + id_order);
                OkHttpCommandeService okHttpCommandeService = new OkHttpCommandeService();
                dateLivraison = new Date();
                org.json.simple.JSONObject jsonRoot = new org.json.simple.JSONObject();
                jsonRoot.put("status", status);
                String url = AppLocal.ONLINE_ORDER_HOST_NAME + "/ordersChangeStatus/" + id_order;
                String reponse = okHttpCommandeService.okHttpCommand("put", url, jsonRoot.toString());
                JSONObject jsn = new JSONObject(reponse);
                System.out.println("++++++++++++++ jsn : " + jsn);
                int number_orders = this.getNumberOrders();
                this.sentInfoOrders(false, number_orders);
                System.out.println("jsn : " + jsn);
            } catch (Exception ex) {
                System.out.println("+++++++++++ erreur change status");
                Logger.getLogger(OrderOnLineService.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Changes the status of the online order behind the ticket (its online id). True when the
     * online-order host answered "ok"; false when no host is set or the call failed.
     */
    public boolean changeStatusOrder(TicketInfo ticket, String status) {
        if (AppLocal.ONLINE_ORDER_HOST_NAME == null || AppLocal.ONLINE_ORDER_HOST_NAME.isEmpty()) {
            return false;
        }
        try {
            OkHttpCommandeService okHttpCommandeService = new OkHttpCommandeService();
            org.json.simple.JSONObject jsonRoot = new org.json.simple.JSONObject();
            jsonRoot.put("status", status);
            String url = AppLocal.ONLINE_ORDER_HOST_NAME + "/ordersChangeStatus/" + ticket.getId_online_order();
            String reponse = okHttpCommandeService.okHttpCommand("put", url, jsonRoot.toString());
            JSONObject jsn = new JSONObject(reponse);
            // Listeners are refreshed before the reply's message is checked, so they hear of the
            // change even when the server did not answer "ok".
            this.sentInfoOrders(false, this.getNumberOrders());
            // has() guards the lookup, so a reply without "message" yields false without an
            // exception being logged.
            return jsn.has("message") && jsn.get("message").toString().equalsIgnoreCase("ok");
        } catch (Exception ex) {
            Logger.getLogger(OrderOnLineService.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Records the local order id on the online order by PUT to /ordersChangeIdLocal/ plus the
     * online id; unlike changeStatusOrder it fires no "orders" event, and failures are only
     * logged.
     */
    public void setIdOrderLocal(String id_order, String id_commande_local) throws JSONException {
        if (AppLocal.ONLINE_ORDER_HOST_NAME != null && !AppLocal.ONLINE_ORDER_HOST_NAME.isEmpty()) {
            try {
                OkHttpCommandeService okHttpCommandeService = new OkHttpCommandeService();
                dateLivraison = new Date();
                org.json.simple.JSONObject jsonRoot = new org.json.simple.JSONObject();
                jsonRoot.put("id_commande_local", id_commande_local);
                String url = AppLocal.ONLINE_ORDER_HOST_NAME + "/ordersChangeIdLocal/" + id_order;
                String reponse = okHttpCommandeService.okHttpCommand("put", url, jsonRoot.toString());
                JSONObject jsn = new JSONObject(reponse);
                System.out.println("jsn 1: " + jsn);
            } catch (Exception ex) {
                Logger.getLogger(OrderOnLineService.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public Scene getScene() {
        return scene;
    }

    /**
     * Stores the scene, then builds the pop-up on the JavaFX thread with a new Stage and the
     * DataLogicOrder bean from app; until that task runs, m_PopUpNotification stays null. An
     * IOException from init is logged and leaves the pop-up object in place.
     */
    public void initPopUpNotification(Scene scene) {
        this.scene = scene;
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                m_PopUpNotification = new PopUpNotification(scene, new javafx.stage.Stage()
                        , (DataLogicOrder) app.getBean("com.telvozo.dao.DataLogicOrder"));
                m_PopUpNotification.setmAppView(app);
                try {
                    m_PopUpNotification.init();
                } catch (IOException ex) {
                    Logger.getLogger(OrderOnLineService.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    /**
     * Each call builds a new Swing pop-up for the given count and replaces the previous reference.
     */
    private void initPopUpNotificationSwing(Component parent, int number_order) {
        System.out.println("m_PopUpOnlineOrderNotification : "+m_PopUpOnlineOrderNotification);
        m_PopUpOnlineOrderNotification = new PopUpOnlineOrderNotification(parent, number_order);
    }

    /**
     * Does nothing unless the host and site id are set. Each call opens a new socket.io
     * connection; events named after the site id trigger a recount and an "orders" event with the
     * pop-up flag true, while "NEW MESSAGE" events are only printed.
     */
    public void connect() throws URISyntaxException {
        if (AppLocal.ONLINE_ORDER_HOST_NAME != null && !AppLocal.ONLINE_ORDER_HOST_NAME.isEmpty() && AppLocal.ID_SITE_ORDERS != null && !AppLocal.ID_SITE_ORDERS.isEmpty()) {
            Socket socket = IO.socket(AppLocal.ONLINE_ORDER_HOST_NAME);
            String dorreria_licence_id = AppLocal.ID_SITE_ORDERS;
            socket.connect();
            socket.on("NEW MESSAGE", new Emitter.Listener() {

                @Override
                public void call(Object... args) {
                    String message = (String) args[0];
                    System.out.println(message);

                }

            });
            socket.on(dorreria_licence_id, new Emitter.Listener() {

                @Override
                public void call(Object... args) {
                    String message = (String) args[0];
                    System.out.println(message + " / actualiser liste commande");
                    int number_orders = getNumberOrders();
                    sentInfoOrders(true, number_orders);

                }

            });
        }
    }

    /**
     * Sets the window from the given day plus the configured hours. Example: with dateStart 10 and
     * dateEnd 3, a day D starting at midnight gives D 10:00 to D+1 03:00, because an end hour not
     * after the start hour adds 24; equal hours such as 6 and 6 give a full 24-hour window.
     */
    public void setTime(Date date) {
        //Récupération de date start
        Calendar cal_start = Calendar.getInstance();
        cal_start.setTime(date);
        cal_start.add(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        cal_start.getTime();
        dateStart =cal_start.getTime() ;        
        Calendar cal_end = Calendar.getInstance();
        cal_end.setTime(date);
        if (AppLocal.dateStart >= AppLocal.dateEnd) {
            cal_end.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd + 24);
        } else {
            cal_end.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        }
        cal_end.getTime();
        dateEnd = cal_end.getTime();
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }

    /**
     * Fills the window on first use: when the current hour is at most AppLocal.dateEnd, the day
     * before getToday is taken, so at 02:00 with dateEnd 3 the window still covers the service
     * ending at 03:00. The count is the size of the ticket list from getOrders with new_orders
     * true, and is 0 when the request fails or is skipped.
     */
    public int getNumberOrders() {
        if (dateStart == null || dateEnd == null) {
            Calendar cal_today = Calendar.getInstance();
            Date date_created_order = com.telvozo.beans.DateUtils.getToday();
            if (cal_today.getTime().getHours() >= 0 && cal_today.getTime().getHours() <= AppLocal.dateEnd) {
                cal_today.setTime(date_created_order);
                cal_today.add(Calendar.DAY_OF_YEAR, -1);
                date_created_order = cal_today.getTime();
            }
            setTime(date_created_order);
        }
        List<TicketInfo> tickets = (List<TicketInfo>) getOrders(dateStart, dateEnd, true);
        return tickets.size();
    }

    /**
     * Puts the flag at index 0 and the count at index 1; with a null old value,
     * PropertyChangeSupport never suppresses the event, so listeners hear every call.
     */
    private void sentInfoOrders(boolean show_popUp, int number_orders) {
        Object[] info_orders = new Object[2];
        info_orders[1] = number_orders;
        info_orders[0] = show_popUp;
        this.support.firePropertyChange("orders", null, info_orders);
    }

    /**
     * Runs only with a logged-in user. With SUIVI_ONLINE_ORDER set, the JavaFX thread switches to
     * JPanelOrderSuivi when it is not current, marks JCaissePanel as the back view and reloads its
     * online orders. Otherwise a background thread zeroes the queued count and opens the online
     * order dialogue on a new JFrame, logging failures.
     */
    public void goToPanelOrders() {
       
        if (AppLocal.user != null) { //executer si user connecter à pro caisse                 
            if (AppLocal.SUIVI_ONLINE_ORDER) {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        AppView m_appview = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
                        if (AppLocal.view_current == null || !AppLocal.view_current.equals("com.telvozo.pos.sales.JPanelOrderSuivi")) {
                            m_appview.getAppUserView().showTask(("com.telvozo.pos.sales.JPanelOrderSuivi"));
                            AppLocal.view_back = "com.telvozo.pos.sales.JCaissePanel";
                            AppLocal.view_current = "com.telvozo.pos.sales.JPanelOrderSuivi";
                        }
                        JPanelOrderSuivi suiviOrderPanel = (JPanelOrderSuivi) m_appview.getAppUserView().getPanelView("com.telvozo.pos.sales.JPanelOrderSuivi");
                        if (suiviOrderPanel != null) {
                            suiviOrderPanel.loadOrdersOnline();
                        }
                    }
                });
            } else {
                Executors.newSingleThreadExecutor()
                        .execute(() -> {
                            try {
                                AppVarUtils.QUEUED_ONLINE_ORDERS_COUNT = 0;
                                OnLineOrderDialogue.showMessage(new JFrame(), app);                               
                            } catch (IOException | BasicException ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }
                        });
            }

        }
    }

}
