/*
 * Links the point of sale to an external order feed identified by a store id that is persisted
 * through InfoRushourDao. The single instance loads that record when first created, or inserts an
 * empty one, and copies its store id into a field. connect and uploadMenu read that field and do
 * nothing without it. Incoming order notifications become tickets queued through TicketService
 * when auto-accept is on. Otherwise they are forwarded to PropertyChangeListeners. uploadMenu
 * posts the categories and option groups as JSON over HTTP.
 */
package com.telvozo.service;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.MenuUberBuilder;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoBuilder;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.InfoRushour;
import fr.brivevio.dorreria.dao.impl.InfoRushourDao;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RusHourService {

    /**
     * Created lazily by getInstance with no locking.
     */
    private static RusHourService m_instance;


    private String url_upload = "https://menu-upload.example/upload";
    private ItemService mItemService;
    private InfoRushourDao mInfoRushourDao;
    private InfoRushour mInfoRushour;
    /**
     * Set only by loadInfoUberEats during construction. setStoreID updates the stored record and
     * mInfoRushour but not this field, which connect and uploadMenu read.
     */
    private String store_id;
    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    private TicketService mTicketService;


    private RusHourService() {
        mItemService = ItemService.getInstance();
        mInfoRushourDao = new InfoRushourDao();
        // Runs after mInfoRushourDao is assigned, because it reads the record through that DAO.
        loadInfoUberEats();
    }

    public static RusHourService getInstance() {
        if (m_instance == null) {
            m_instance = new RusHourService();
        }
        return m_instance;
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        support.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }

    /**
     * Returns at once when no store id was loaded. Each call opens a new socket and adds a new
     * listener, and the socket is held only in a local variable.
     */
    public void connect() throws URISyntaxException {
        System.out.println("connect rushour");
        if (store_id == null || store_id.isEmpty()) {
            return;
        }
        System.out.println("mUberService.getStoreID() : " + store_id);

        // object socket.io for listen notifs from socket
        Socket socket = IO.socket("http://203.0.113.10:6699");
        //init connect
        socket.connect();
        //init listener on the store id channel
        socket.on(store_id, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The first event argument is expected to be a JSON object carrying optional
                // "meta" and "order" members.
                JSONObject json_order_notification = (JSONObject) args[0];
                System.out.println("+++++++ json_order_notification : " + json_order_notification);
                String platform_source = null;
                if (json_order_notification != null && !json_order_notification.isNull("meta")) {
                    JSONObject json_meta = json_order_notification.getJSONObject("meta");
                    if (json_meta != null && !json_meta.isNull("type")) {
                        platform_source = json_meta.getString("type");
                    }
                }

                // Copies meta.type into the order as "platform_source" before the order is
                // handled, so both the ticket builder and the listeners receive it.
                if (json_order_notification != null && !json_order_notification.isNull("order")) {
                    JSONObject json_order = json_order_notification.getJSONObject("order");
                    if (platform_source != null && !platform_source.isEmpty()) {
                        json_order.put("platform_source", platform_source);
                    }
                    if (json_order != null) {
                        try {
                            // The try block logs any failure from building and queuing the ticket
                            // or from a listener, so the exception does not escape into the socket
                            // client's callback.
                            if (AppLocal.AUTO_ACCEPT_RUSHOUR_ORDER) {
                                //add order
                                addOrder(json_order);

                            } else {
                                // notify listeners of the incoming order
                                sentInfoOrders(1, json_order);
                            }

                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                }

            }
        });
    }

    /**
     * Packs the order at index 0 and the count at index 1. Because the old value is null,
     * firePropertyChange notifies listeners every time, even for identical orders.
     */
    public void sentInfoOrders(int number_orders, JSONObject order) {
        Object[] info_orders = new Object[2];
        info_orders[1] = number_orders;
        info_orders[0] = order;

        support.firePropertyChange("rushour_orders", null, info_orders);
    }


    /**
     * Returns -1 without a store id. It returns 0 when either list is null or the reply is not
     * 200, and 1 on a 200 reply. Network failures from execute are thrown to the caller.
     */
    public int uploadMenu() throws IOException {
        if (store_id == null || store_id.isEmpty()) {
            return -1;
        }
        int result = 0;
        List<CategoryInfo> categories = mItemService.getCategories();
        List<SupplementInfo> groupsOptions = mItemService.getGroupsOptions();


        if (categories != null && groupsOptions != null) {
            // build json menu object to upload
            MenuUberBuilder menu = new MenuUberBuilder().categories(categories)
                    .groupsOptions(groupsOptions).rushour(true).build();
            JSONObject jsonMenu = menu.getMenuObject();

            JSONObject jsonRoot = new JSONObject();

            // The licence id is read and printed only; it does not appear in the request.
            long licenceId = AppLocal.getLicenceId();
            System.out.println("+++++++++= licenceId : " + licenceId);
            // The request body is {"storeid": <store id>, "json": <menu object>}.
            jsonRoot.put("storeid", store_id);
            jsonRoot.put("json", jsonMenu);
            System.out.println("+++++ jsonRoot : " + jsonRoot);

            OkHttpClient client = new OkHttpClient.Builder()
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRoot.toString());
            // create request
            Request request = new Request.Builder()
                    .url(url_upload)
                    .post(requestBody)
                    .build();

            // execute request
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
                result = 1;
            }
            // The body is read in full before close, which releases the connection.
            String response_body = response.body().string();
            System.out.println("response_body : " + response_body);
            response.close();


        }

        return result;
    }

    /**
     * Inserting an empty record when none exists gives getStoreID and setStoreID a record to work
     * on later. If the DAO throws, store_id stays null, so connect and uploadMenu do nothing.
     */
    private void loadInfoUberEats() {
        try {
            mInfoRushour = mInfoRushourDao.firstElement();
            System.out.println("++++++++++++ mInfoRushour : " + mInfoRushour);
            if (mInfoRushour != null) {
                System.out.println("++++++++++++++++ mInfoRushour id : " + mInfoRushour.getId());
                store_id = mInfoRushour.getStore_id();
            } else {
                mInfoRushour = new InfoRushour();
                mInfoRushourDao.addInfoRushour(mInfoRushour);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Re-reads the record only while mInfoRushour is null. It returns the record's value, which
     * can differ from the store_id field after setStoreID.
     */
    public String getStoreID() {
        if (mInfoRushour == null) {
            mInfoRushour = mInfoRushourDao.firstElement();
        }

        if (mInfoRushour != null) {
            System.out.println("+++++++++++++++ mInfoRushour.getStore_id(); : " + mInfoRushour.getStore_id());
            return mInfoRushour.getStore_id();
        }
        return null;
    }

    /**
     * Updates the existing record through setStoreId, or inserts a new one when no record can be
     * found. Each path also keeps the value in mInfoRushour.
     */
    public void setStoreID(String store_id) throws IOException {
        if (mInfoRushour == null) {
            mInfoRushour = mInfoRushourDao.firstElement();
        }
        if (mInfoRushour != null) {
            mInfoRushour.setStore_id(store_id);
            mInfoRushourDao.setStoreId(mInfoRushour);
        } else {
            mInfoRushour = new InfoRushour();
            mInfoRushour.setStore_id(store_id);
            mInfoRushourDao.addInfoRushour(mInfoRushour);
        }
    }


    /**
     * TicketService is looked up on first use and then reused. The eight flags are passed by
     * position to orderAttente.
     */
    private void encaisserOrder(TicketInfo ticket) {
        if (mTicketService == null) {
            mTicketService = TicketService.getInstance();
        }
        mTicketService.orderAttente(false, ticket,
                false, true, true, false, true, true);
    }

    private void addOrder(JSONObject json_order) {
        // Builds the ticket from the order JSON. When the builder yields null, the order is
        // dropped without being queued.
        TicketInfo ticket = TicketInfoBuilder.create(null).objectOrder(json_order).buildOrderRushour().toTicketInfo();
        if (ticket != null) {
            encaisserOrder(ticket);
        }
    }
}
