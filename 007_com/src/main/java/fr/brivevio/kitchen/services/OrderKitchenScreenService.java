/*
 * Sends a POS ticket to the kitchen screens and links the ticket to the kitchen order that
 * results. OrderKitchenBuilder turns the ticket and the configured screens into an Orders entity,
 * and OrderService stores it (addOrder) or updates it (updateOrder). After a successful store, the
 * kitchen ids are copied back onto the ticket's lines, supplements, ingredients and products.
 * Tickets that cannot be stored are appended to the shared AppVarUtils.QUEUE_TICKET_KITCHEN list.
 * The list-scanning helpers at the end do the matching between ticket objects and kitchen
 * entities.
 */
package fr.brivevio.kitchen.services;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.OrderKitchenBuilder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.connection.hibernate.DBUtils;

import fr.brivevio.kitchen.dao.entities.Items;
import fr.brivevio.kitchen.dao.entities.LinesOrder;
import fr.brivevio.kitchen.dao.entities.Orders;
import fr.brivevio.kitchen.dao.entities.ScreenNew;
import fr.brivevio.kitchen.dao.entities.Supplements;
import fr.brivevio.kitchen.dao.impl.OrderDao;
import fr.brivevio.dorreria.cache.SharedMemoryCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderKitchenScreenService {

    /**
     * Singleton that supplies the current kitchen screen list, reloaded before every build.
     */
    private ScreenNewService screenService;
    private DataLogicSales dlSales;
    private DataLogicProduct dlProduct;
    /**
     * Overwritten on each send or update with the latest screen list, then handed to the builder.
     */
    private List<ScreenNew> screens;
    private DataLogicOrder dlOrders;
    private SharedMemoryCache mSharedMemoryCache;
    private boolean slave;
    private final String UBER_EATS = "Uber Eats";
    private DataLogicItems dlItems;

    public OrderKitchenScreenService(DataLogicSales dlSales, DataLogicProduct dlProduct, DataLogicOrder dlOrders, DataLogicItems dlItems) {
        screenService = ScreenNewService.getInstance();
        this.dlSales = dlSales;
        this.dlProduct = dlProduct;
        this.dlOrders = dlOrders;
        this.dlItems = dlItems;
        this.mSharedMemoryCache = SharedMemoryCache.getInstance();
        slave = AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave");
    }

    /**
     * Convenience entry point that starts from an empty Orders and copies the id and the created
     * and delivery dates from the overload's result array onto it. If the build fails, the array
     * keeps its defaults, so the returned order has id 0 and null dates.
     */
    public Orders sendOrderToKitchen(TicketInfo ticket, boolean after_restart, boolean setIdOrder) {
        Orders order = new Orders();
        Object[] result = sendOrderToKitchen(order, ticket, after_restart, setIdOrder);
        // Index 0 holds the kitchen order id, index 1 the creation date and index 2 the delivery
        // date, matching the array filled by the overload below.
        int id_order = result != null ? (int) result[0] : 0;
        Date dateCreated = result != null && result.length > 1 && result[1] != null ? (Date) result[1] : null;
        Date dateDelivered = result != null && result.length > 2 && result[2] != null ? (Date) result[2] : null;
        order.setId(id_order);
        order.setCreated(dateCreated);
        order.setDelivery_date(dateDelivered);
        return order;
    }

    /**
     * Builds the kitchen order from the ticket, persists it through the three-argument overload
     * and reports id, created and delivery date as an Object[3]. Only a BasicException from the
     * build is caught here. It leaves the defaults {0, null, null}.
     */
    public Object[] sendOrderToKitchen(Orders order, TicketInfo ticket, boolean after_restart, boolean setIdOrder) {
        Object[] result = new Object[3];
        result[0] = 0;
        result[1] = null;
        result[2] = null;
        try {
            screens = screenService.getScreens();
            // The local order is replaced by whatever the builder returns, so the caller's Orders
            // instance is not necessarily the one that gets persisted.
            order = new OrderKitchenBuilder().order(order).dlProduct(dlProduct)
                    .dlSales(dlSales).dlItems(dlItems).setIdOrder(setIdOrder).ticket(ticket).screens(screens)
                    .after_restart(after_restart).build().getOrder();
            // This call catches its own failures and queues the ticket instead of throwing, so the
            // values below are read even when storage failed.
            sendOrderToKitchen(order, ticket, setIdOrder);
            result[0] = order.getId();
            result[1] = order.getCreated();
            result[2] = order.getDelivery_date();
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Persists an already built order. When no Hibernate session exists, the database is
     * initialised and a session is set once. If there is still no session, the ticket is queued.
     * An order with no lines is neither stored nor queued.
     */
    public void sendOrderToKitchen(Orders order, TicketInfo ticket, boolean setIdOrder) {
        final OrderDao orderDao = new OrderDao();
        if (orderDao.getCurrentSession() == null) {
            DBUtils.initDB();
            orderDao.setSession();
        }
        if (orderDao.getCurrentSession() != null) {
            try {

                if (order.getLinesOrderCollection().size() > 0) {
                    OrderService orderService = OrderService.getInstance();
                    // The kitchen number and number-with-hour come from the ticket rather than the
                    // builder and must be set before addOrder stores the order.
                    order.setNumOrderKitchen(ticket.getNum_order_kitchen());
                    order.setNumber_order_with_hour(ticket.getNumberOrderWithHour());
                    boolean result = orderService.addOrder(order);
                    if (result) {
                        // setIdOrder picks the mapping. True matches kitchen lines by ticket-line
                        // id and also writes the links through dlOrders. False matches by the
                        // temporary ids and only updates the ticket in memory.
                        if (setIdOrder) {
                            setIdsOrderKitchen(ticket, order);
                        } else {
                            setIdsTmpOrderKitchen(ticket, order);
                        }
                    } else {
                        addTicketToQUEUE(ticket);
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                addTicketToQUEUE(ticket);
            }
        } else {
            addTicketToQUEUE(ticket);
        }
    }

    /**
     * Creates the shared queue lazily and appends the ticket. The same ticket is added again on
     * each failed attempt, because nothing checks for duplicates.
     */
    private void addTicketToQUEUE(TicketInfo ticket) {
        if (AppVarUtils.QUEUE_TICKET_KITCHEN == null) AppVarUtils.QUEUE_TICKET_KITCHEN = new ArrayList<>();
        AppVarUtils.QUEUE_TICKET_KITCHEN.add(ticket);
    }

    /**
     * Rebuilds the kitchen order from the ticket, always with after_restart set to true, and asks
     * OrderService to update it. Result -1 queues the ticket. Result 1 maps ids back only when
     * setIdOrder is true. Any other value does nothing. Exceptions are logged but, unlike in
     * sendOrderToKitchen, the ticket is not queued.
     */
    public void updateOrderKitchen(TicketInfo ticket, boolean setIdOrder) {
        try {
            System.out.println("++++++++++ updateOrderKitchen : ");
            screens = screenService.getScreens();
            Orders order = null;
            // The builder starts from a null order, so it supplies the Orders instance itself.
            order = new OrderKitchenBuilder().order(order).dlProduct(dlProduct)
                    .dlSales(dlSales).dlItems(dlItems).setIdOrder(setIdOrder).ticket(ticket).screens(screens)
                    .after_restart(true).build().getOrder();
            if (order.getLinesOrderCollection().size() > 0) {
                OrderService orderService = OrderService.getInstance();
                order.setNumOrderKitchen(ticket.getNum_order_kitchen());
                int result = orderService.updateOrder(order);
                switch (result) {
                    case -1:
                        addTicketToQUEUE(ticket);
                        break;
                    case 1:
                        if (setIdOrder) {
                            setIdsOrderKitchen(ticket, order);
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Copies kitchen ids onto the ticket and stores each link through dlOrders. Each kitchen line
     * is matched to its ticket line through getId_ticket_line. The dlOrders link is written even
     * when no ticket line matches, because it only needs the two ids.
     */
    private void setIdsOrderKitchen(TicketInfo ticket, Orders order) throws BasicException {
        ticket.setId_order_kitchen(order.getId());
        dlOrders.addInfoKitchenToOrder(ticket.getId(), order.getId());
        for (LinesOrder line : order.getLinesOrderCollection()) {
            TicketLineInfo ticketLine = getTickettLineById(ticket, line.getId_ticket_line());
            if (ticketLine != null) {
                ticketLine.setId_line_kitchen(line.getId());
            }
            dlOrders.addInfoKitchenToLine(line.getId_ticket_line(), line.getId());
            if (line.getSupplementsCollection() != null) {
                for (Supplements supplement : line.getSupplementsCollection()) {
                    System.out.println("+++++++++ supplement : " + supplement);
                    // Supplements rows hold both option supplements and ingredients.
                    // getIsIngredient decides whether the kitchen id goes to an OptionItemOrder or
                    // to an ItemOrderInfo on the ticket line.
                    if (supplement.getIsIngredient() == false) {
                        // Rows without a kitchen id are skipped, so nothing is linked for them
                        // either in memory or in storage.
                        if (supplement.getId() != null) {
                            if (ticketLine != null) {
                                OptionItemOrder ticketSupplement = getTicketSupplementById(ticketLine, supplement.getId_supplement_order());
                                if (ticketSupplement != null) {
                                    ticketSupplement.setId_supplement_kitchen(supplement.getId());
                                }
                            }
                            dlOrders.addInfoKitchenToSupplement(supplement.getId_supplement_order(), supplement.getId());
                        }
                    } else {
                        if (supplement.getId() != null) {
                            if (ticketLine != null) {
                                ItemOrderInfo ticketIngredient = getTicketIngredientById(ticketLine, supplement.getId_supplement_order());
                                if (ticketIngredient != null) {
                                    ticketIngredient.setId_ingredient_kitchen(supplement.getId());
                                }
                            }
                            dlOrders.addInfoKitchenToIngredient(supplement.getId_supplement_order(), supplement.getId());
                        }
                    }
                }
            }
            if (line.getItemsCollection() != null) {
                for (Items item : line.getItemsCollection()) {
                    // Kitchen Items can also be supplements. Those are matched to OptionItemOrder
                    // by getId_item_source, and the rest are matched to ProductTicket.
                    if (item.isSupplement()) {
                        if (ticketLine != null) {
                            OptionItemOrder ticketSupplement = getTicketSupplementById(ticketLine, item.getId_item_source());
                            if (ticketSupplement != null) {
                                ticketSupplement.setId_supplement_kitchen(item.getId());
                            }
                        }
                        dlOrders.addInfoKitchenToSupplement(item.getId_item_source(), item.getId());
                    } else {
                        if (ticketLine != null) {
                            ProductTicket ticketItem = getTicketItemById(ticketLine, item.getId_item_source());
                            if (ticketItem != null) {
                                ticketItem.setId_item_kitchen(item.getId());
                            }
                        }
                        dlOrders.addInfoKitchenToItem(item.getId_item_source(), item.getId());
                    }
                }
            }
        }
    }

    /**
     * In-memory-only variant that walks the ticket rather than the order. Each ticket line is
     * matched to a kitchen line by id_line_tmp, and every child is matched by its temporary id.
     * Ticket lines with no kitchen counterpart keep their old kitchen ids.
     */
    private void setIdsTmpOrderKitchen(TicketInfo ticket, Orders order) throws BasicException {
        ticket.setId_order_kitchen(order.getId());
        for (TicketLineInfo line : ticket.getLines()) {
            LinesOrder lineKitchen = getLineById(order, line.getID());
            if (lineKitchen != null) {
                line.setId_line_kitchen(lineKitchen.getId());
                for (OptionItemOrder supplement : line.getListSupplements()) {
                    // A supplement with a nonzero sub-product id was stored as a Supplements row.
                    // With id 0 it was stored as an Items row, so the lookup collection differs.
                    // For example, id_sub_product 5 searches supplements, while 0 searches items.
                    if (supplement.getId_sub_product() != 0) {
                        Supplements supplementKitchen = getSupplementById(lineKitchen, supplement.getId());
                        if (supplementKitchen != null) {
                            supplement.setId_supplement_kitchen(supplementKitchen.getId());
                        }
                    } else {
                        Items itemKitchen = getItemById(lineKitchen, supplement.getId());
                        if (itemKitchen != null) {
                            supplement.setId_supplement_kitchen(itemKitchen.getId());
                        }
                    }
                }
                // Ingredients live in the same Supplements collection as sub-product supplements
                // and are matched on id_supplement_tmp.
                for (ItemOrderInfo ingredient : line.getListIngredients()) {
                    Supplements supplementKitchen = getSupplementById(lineKitchen, ingredient.getId());
                    if (supplementKitchen != null) {
                        ingredient.setId_ingredient_kitchen(supplementKitchen.getId());
                    }
                }
                for (ProductTicket item : line.getListProducts()) {
                    Items itemKitchen = getItemById(lineKitchen, item.getId());
                    if (itemKitchen != null) {
                        item.setId_item_kitchen(itemKitchen.getId());
                    }
                }
            }
        }
    }

    private LinesOrder getLineById(Orders order, int id_line) {
        for (LinesOrder line : order.getLinesOrderCollection()) {
            if (line.getId_line_tmp() == id_line) {
                return line;
            }
        }
        return null;
    }

    /**
     * Same first-match scan over the line's Supplements, comparing id_supplement_tmp.
     */
    private Supplements getSupplementById(LinesOrder lineKitchen, int id_supplement) {
        for (Supplements supplement : lineKitchen.getSupplementsCollection()) {
            if (supplement.getId_supplement_tmp() == id_supplement) {
                return supplement;
            }
        }
        return null;
    }

    /**
     * First-match scan over the line's Items, comparing id_item_tmp.
     */
    private Items getItemById(LinesOrder lineKitchen, int id_item) {
        for (Items item : lineKitchen.getItemsCollection()) {
            if (item.getId_item_tmp() == id_item) {
                return item;
            }
        }
        return null;
    }

    /**
     * Finds the ticket line whose ID equals a kitchen line's ticket-line id. It returns null when
     * the ticket no longer contains that line.
     */
    private TicketLineInfo getTickettLineById(TicketInfo order, int id_line) {
        for (TicketLineInfo line : order.getLines()) {
            if (line.getID() == id_line) {
                return line;
            }
        }
        return null;
    }

    /**
     * Searches only the ticket line's ingredient list and returns the first matching ItemOrderInfo
     * or null.
     */
    private ItemOrderInfo getTicketIngredientById(TicketLineInfo line, int id_ingredient) {
        for (ItemOrderInfo ingredient : line.getListIngredients()) {
            if (ingredient.getId() == id_ingredient) {
                return ingredient;
            }
        }
        return null;
    }

    /**
     * Searches only the supplement list. Supplements stored as kitchen Supplements rows and those
     * stored as Items rows both resolve here.
     */
    private OptionItemOrder getTicketSupplementById(TicketLineInfo line, int id_supplement) {
        for (OptionItemOrder supplement : line.getListSupplements()) {
            if (supplement.getId() == id_supplement) {
                return supplement;
            }
        }
        return null;
    }

    /**
     * Searches the ticket line's product list for the first ProductTicket with the given id, or
     * returns null.
     */
    private ProductTicket getTicketItemById(TicketLineInfo line, int id_item) {
        for (ProductTicket item : line.getListProducts()) {
            if (item.getId() == id_item) {
                return item;
            }
        }
        return null;
    }

}
