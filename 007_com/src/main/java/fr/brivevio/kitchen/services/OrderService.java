/*
 * Saves kitchen orders as a tree of rows (order, lines, screen routings, supplements, items, tags)
 * through several DAOs and Hibernate sessions, and hands out kitchen order numbers that restart
 * each day. addOrder inserts a whole new order in one transaction. updateOrder merges an incoming
 * order into the stored one: it keeps kitchen-side state, flags the order as updated when
 * something visible changed, and deletes children that are no longer sent. updateOrders copies
 * bipper, comment and type from a till ticket onto that ticket's orders. On each write path, child
 * collections are cloned and cleared before the parent is saved, and the children are then saved
 * with their parent reference set.
 */
package fr.brivevio.kitchen.services;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.kitchen.dao.entities.Items;
import fr.brivevio.kitchen.dao.entities.LinesOrder;
import fr.brivevio.kitchen.dao.entities.OrderNum;
import fr.brivevio.kitchen.dao.entities.Orders;
import fr.brivevio.kitchen.dao.entities.ScreenItemNew;
import fr.brivevio.kitchen.dao.entities.ScreenLineNew;
import fr.brivevio.kitchen.dao.entities.ScreenSupplement;
import fr.brivevio.kitchen.dao.entities.Supplements;
import fr.brivevio.kitchen.dao.entities.TagLine;
import fr.brivevio.kitchen.dao.impl.ItemDao;
import fr.brivevio.kitchen.dao.impl.LineOrderDao;
import fr.brivevio.kitchen.dao.impl.OrderDao;
import fr.brivevio.kitchen.dao.impl.OrderNumDao;
import fr.brivevio.kitchen.dao.impl.ScreenDao;
import fr.brivevio.kitchen.dao.impl.ScreenItemDao;
import fr.brivevio.kitchen.dao.impl.ScreenLineDao;
import fr.brivevio.kitchen.dao.impl.ScreenSupplementDao;
import fr.brivevio.kitchen.dao.impl.SupplementDao;
import fr.brivevio.kitchen.dao.impl.TagLineDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * One shared instance holds every DAO, and each DAO is built once in the constructor.
 */
public class OrderService {

    private static OrderService m_instance;
    private OrderDao orderDao;
    private LineOrderDao lineOrderDao;
    private SupplementDao supplementDao;
    private ScreenDao screenDao;
    private ScreenSupplementDao screenSupplementDao;
    private ItemDao itemDao;
    private ScreenLineDao screenLineDao;
    private OrderNumDao orderNumDao;
    private ScreenItemDao screenItemDao;

    private TagLineDao mTagLineDao;

    /**
     * Stored as the order's update reason when every previously stored line already had the
     * FINISHED status.
     */
    private final String ADD_NEW_ITEMS = "add new items";
    /**
     * Line status value that updateOrder compares against the stored lines to work out whether the
     * kitchen had completed everything.
     */
    private final String FINISHED = "finished";

    private OrderService() {
        orderDao = new OrderDao();
        lineOrderDao = new LineOrderDao();
        supplementDao = new SupplementDao();
        itemDao = new ItemDao();
        screenDao = new ScreenDao();
        screenSupplementDao = new ScreenSupplementDao();
        screenLineDao = new ScreenLineDao();
        orderNumDao = new OrderNumDao();
        screenItemDao = new ScreenItemDao();
        mTagLineDao = new TagLineDao();
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static OrderService getInstance() {
        if (m_instance == null) {
            m_instance = new OrderService();
        }
        return m_instance;
    }

    /**
     * Returns true once the transaction commits, and false when any exception is logged and rolled
     * back. The caller's order object is saved in place and its lines are put back on it at the
     * end.
     */
    public boolean addOrder(Orders order) {
        orderDao.openSession();
        Transaction tx = orderDao.getCurrentSession().beginTransaction();
        try {
            // -1 asks for the current daily number, which is reset to 1 on the first call of a new
            // day. This path reads the counter but does not increment it.
            if (order.getNumOrderKitchen() == -1) {
                order.setNumOrderKitchen(getLastNumOrder());
            }
            // The lines are copied out and the order's collection is emptied, so that save(order)
            // stores only the order row. Each line is saved afterwards with a reference to the
            // saved order.
            List<LinesOrder> lines = new ArrayList<>();
            if (order.getLinesOrderCollection() != null) {
                for (LinesOrder line : order.getLinesOrderCollection()) {
                    lines.add(((LinesOrder) line.clone()));
                }
                order.getLinesOrderCollection().clear();
            }
            System.out.println("++++++++++++ save order kitchen");
            orderDao.save(order);
            // Each line's own children are detached the same way before the line is saved, so that
            // every child row can be saved after its parent and point to it.
            for (LinesOrder line : lines) {
                List<ScreenLineNew> screenLines = new ArrayList<>();
                if (line.getScreenLineCollection() != null) {
                    for (ScreenLineNew screenLine : line.getScreenLineCollection()) {
                        screenLines.add(((ScreenLineNew) screenLine.clone()));
                    }
                    line.getScreenLineCollection().clear();
                }
                List<Supplements> supplements = new ArrayList<>();
                if (line.getSupplementsCollection() != null) {
                    for (Supplements supplement : line.getSupplementsCollection()) {
                        supplements.add(((Supplements) supplement.clone()));
                    }
                    line.getSupplementsCollection().clear();
                }
                List<Items> items = new ArrayList<>();
                if (line.getItemsCollection() != null) {
                    for (Items item : line.getItemsCollection()) {
                        items.add(((Items) item.clone()));
                    }
                    line.getItemsCollection().clear();
                }

                List<TagLine> tagsLine = new ArrayList<>();
                if (line.getTagLineCollection() != null) {
                    for (TagLine tagLine : line.getTagLineCollection()) {
                        tagsLine.add((TagLine) tagLine.clone());
                    }
                    line.getTagLineCollection().clear();
                }

                // The parent reference must be set before the save, because the line row is linked
                // to the order through it.
                line.setIdOrder(order);
                lineOrderDao.save(line);

                for (ScreenLineNew screenLine : screenLines) {
                    screenLine.setIdLine(line);
                    screenLineDao.save(screenLine);
                }
                // For line-level supplements, the screen rows are detached, then the supplement is
                // saved, then each screen is saved pointing at that supplement.
                for (Supplements supplement : supplements) {
                    supplement.setIdLine(line);
                    List<ScreenSupplement> screens = new ArrayList<>();
                    if (supplement.getScreenSupplementCollection() != null) {
                        for (ScreenSupplement screen : supplement.getScreenSupplementCollection()) {
                            screens.add(((ScreenSupplement) screen.clone()));
                        }
                        supplement.getScreenSupplementCollection().clear();
                    }
                    supplementDao.save(supplement);
                    for (ScreenSupplement screen : screens) {
                        screen.setIdSupplement(supplement);
                        screenSupplementDao.save(screen);
                    }
                }


                // Item supplements belong to both the item and the line, so both references are
                // set before each one is saved.
                for (Items item : items) {
                    List<Supplements> supplements_items = new ArrayList<>();
                    for (Supplements supplement : item.getSupplementsCollection()) {
                        supplements_items.add(((Supplements) supplement.clone()));
                    }
                    item.getSupplementsCollection().clear();
                    List<ScreenItemNew> screenItems = new ArrayList<>();
                    if (item.getScreenItemCollection() != null) {
                        for (ScreenItemNew screenItem : item.getScreenItemCollection()) {
                            screenItems.add(((ScreenItemNew) screenItem.clone()));
                        }
                        item.getScreenItemCollection().clear();
                    }
                    item.setIdLine(line);
                    itemDao.save(item);
                    for(ScreenItemNew screen : screenItems){
                        screen.setIdItem(item);
                        screenItemDao.save(screen);
                    }
                    for (Supplements supplement_item : supplements_items) {
                        supplement_item.setIdItem(item);
                        supplement_item.setIdLine(line);
                        List<ScreenSupplement> screens = new ArrayList<>();
                        if (supplement_item.getScreenSupplementCollection() != null) {
                            for (ScreenSupplement screen : supplement_item.getScreenSupplementCollection()) {
                                screens.add(((ScreenSupplement) screen.clone()));
                            }
                            supplement_item.getScreenSupplementCollection().clear();
                        }
                        supplementDao.save(supplement_item);
                        for (ScreenSupplement screen : screens) {
                            screen.setIdSupplement(supplement_item);
                            screenSupplementDao.save(screen);
                        }
                    }
                    // Item supplements are appended to the line's supplement list. The collection
                    // restored below therefore holds both line-level and item-level supplements.
                    supplements.addAll(supplements_items);
                }

                for (TagLine tagLine: tagsLine){
                    tagLine.setIdLine(line);
                    mTagLineDao.save(tagLine);
                }

                // Only the supplement and item collections are put back on the in-memory line. Its
                // screen-line and tag collections stay empty after this method.
                line.setSupplementsCollection(supplements);
                line.setItemsCollection(items);
            }
            order.setLinesOrderCollection(lines);
            tx.commit();
            return true;
        } catch (Exception e) {
            // On failure the transaction is rolled back and the method falls through to return
            // false.
            LogToFile.log("severe", e.getMessage(), e);
            tx.rollback();
        } finally {
            // Runs after both the commit and the rollback, so the session is closed on every
            // outcome.
            orderDao.close();
        }
        return false;
    }


    /**
     * Failures are logged and swallowed, so the caller gets no signal that cancelling failed.
     */
    public void cancelOrder(String id_ticket) {
        try {
            orderDao.cancelOrder(id_ticket);
        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
        }
    }

    /**
     * Reads the stored counter and its initialization date. When that date is a different calendar
     * day from now and DateUtils.isAfterHour(now, 6) holds, it reinitializes the counter and
     * returns 1. Example: the counter holds 57 and was initialized yesterday. A call that fails
     * the hour check still returns 57, while a later call that passes it resets and returns 1. The
     * counter is not incremented here.
     */
    private int getLastNumOrder() {
        OrderNum orderNum = orderNumDao.getNumerOrderKitchen();
        int num_order = orderNum.getNumOrder();
        System.out.println("+++++++++ getNumerOrderKitchen date ************************* : " + orderNum.getInitializdAt() + "***************************************");
        Date date_now = new Date();
        // Day of month, month and year are compared together because only all three identify a
        // calendar day. Day of month alone would treat the 5th of two different months as the same
        // day.
        if ((date_now.getDate() != orderNum.getInitializdAt().getDate()
                || date_now.getYear() != orderNum.getInitializdAt().getYear()
                || date_now.getMonth() != orderNum.getInitializdAt().getMonth()) && DateUtils.isAfterHour(date_now, 6)) {
            orderNumDao.initializeNumberOrder();
            num_order = 1;
        }
        return num_order;
    }

    /**
     * Reads the number and then increments the counter in one transaction, so the value returned
     * is the one from before the increment. NumberCall is a retry budget: a call with 2 makes up
     * to three attempts, and when the budget reaches 0 the last num_order is returned, which can
     * still be -1.
     */
    public int getLastNumOrderKitchen(int NumberCall) {
        System.out.println("+++++++++++ getLastNumOrderKitchen");
        Transaction tx = null;
        int num_order = -1;
        // Without a current session nothing is attempted and -1 is returned.
        if (orderNumDao.getCurrentSession() != null) {
            try {
                tx = orderNumDao.getCurrentSession().beginTransaction();
                num_order = getLastNumOrder();
                orderNumDao.incrementNumOrder();
                tx.commit();
            } catch (Exception e) {
                LogToFile.log("severe", e.getMessage(), e);
                if (tx != null) {
                    tx.rollback();
                }
                // Returns num_order at budget 0. If the read succeeded but the increment failed,
                // this is the value that was read, even though the increment was rolled back.
                if (NumberCall == 0) {
                    return num_order;
                }
                NumberCall--;
                return getLastNumOrderKitchen(NumberCall);

            } finally {
                orderNumDao.close();
            }
        }
        System.out.println("+++++++++++++++++++++ num_order : " + num_order);
        return num_order;
    }

    /**
     * Unlike setIdTicketCaisse, exceptions from the DAO are not caught here.
     */
    public void paidOrder(int id) {
        orderDao.paidOrder(id);
    }

    /**
     * Links one kitchen order to a till ticket id. Errors are logged, not thrown.
     */
    public void setIdTicketCaisse(int id, String id_ticket) {
        try {
            orderDao.setIdTicketCaisse(id, id_ticket);
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    public void cancelOrderById(int id_order) {
        orderDao.cancelOrderById(id_order);
    }

    /**
     * The first exception ends the loop, so ids after the failing one are not processed.
     */
    public void setIdTicketCaisse(List<Integer> ids_order, String id_ticket) {
        try {
            for (Integer id_order : ids_order) {
                orderDao.setIdTicketCaisse(id_order, id_ticket);
            }
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    public void paidOrderByTicket(String id_ticket_caisse) {
        orderDao.paidOrderByTicket(id_ticket_caisse);
    }

    /**
     * Returns 0 when the stored order is not updatable, with nothing written. It returns -1 after
     * a rollback on any exception, and 1 otherwise, which includes the case where the order did
     * not exist and was inserted.
     */
    public int updateOrder(Orders order) {
        boolean finished = true;
        List<LinesOrder> lines_to_delete = new ArrayList<>();
        List<Supplements> supplements_to_delete = new ArrayList<>();
        List<Items> items_to_delete = new ArrayList<>();
        List<Supplements> supplements_items_to_delete = new ArrayList<>();
        int id_order = 0;
        boolean updatable = false;
        Session session = null;
        Transaction tx = null;
        try {
            session = orderDao.getSessionFactory().getCurrentSession();
            tx = session.beginTransaction();

            List<LinesOrder> oldLines = new ArrayList<>();
            // A null result means the incoming order is new and is saved in the else branch below.
            Orders old_order = session.find(Orders.class, order.getId());
            List<LinesOrder> lines = new ArrayList<>();
            if (order.getLinesOrderCollection() != null) {
                for (LinesOrder line : order.getLinesOrderCollection()) {
                    lines.add(((LinesOrder) line.clone()));
                }
                order.getLinesOrderCollection().clear();
            }
            if (old_order != null) {
                updatable = old_order.isUpdatable();
                if (!updatable) {
                    tx.rollback();
                    session.close();
                    return 0;
                }
                // The stored lines are copied before their collection is cleared, so the deletion
                // check further down can still compare against them. session.clear detaches every
                // loaded entity, so that incoming objects carrying the same ids can be saved or
                // updated without clashing with them.
                oldLines.addAll(old_order.getLinesOrderCollection());
                old_order.getLinesOrderCollection().clear();

                session.clear();
                id_order = old_order.getId();
                // Carries the stored updated flag forward. checkIfOrderChanged and the later
                // checks can only turn it on, never off.
                order.setUpdated(old_order.isUpdated());
                checkIfOrderChanged(order, old_order);
            } else {
                // For a new order, updatable stays false and id_order stays 0. The update and
                // removal block near the end is then skipped, and only the lines are saved.
                order.setCreated(new Date());
                order.setUpdatedAt(new Date());
                session.save(order);
            }

            // oldQuantity totals every stored line that shares this line's till-ticket line id. A
            // product split over several rows is therefore compared as one quantity.
            for (LinesOrder line : lines) {
                System.out.println("line.getId() : " + line.getId() + " name " + line.getName());
                LinesOrder oldLine = session.find(LinesOrder.class, line.getId());
                List<LinesOrder> oldLinesTmp = lineOrderDao.getLines(line.getId_ticket_line(), session);
                double oldQuantity = 0;
                for (LinesOrder lineTmp : oldLinesTmp) {
                    oldQuantity += lineTmp.getQuantity();
                }
                // Detaches the lines just loaded before the incoming line, which can carry the
                // same id, is written in addNewLine.
                session.clear();
                // an increased quantity becomes a separate new line when ADD_NEW_LINE_SCREEN is set
                if (oldLine == null || (line.getQuantity() <= oldQuantity || !AppLocal.ADD_NEW_LINE_SCREEN)) {
                    System.out.println("++++++++++ update line");
                    addNewLine(line, oldLine, supplements_to_delete, items_to_delete, supplements_items_to_delete, order, session);
                } else {
                    // Only the increase becomes a new line. Example: the incoming quantity is 5
                    // and the stored rows total 3, so the new line has quantity 2 and old_quantity
                    // set to the stored line's own quantity.
                    LinesOrder newLine = (LinesOrder) line.clone();
                    newLine.setQuantity(line.getQuantity() - oldQuantity);
                    newLine.setOld_quantity(oldLine.getQuantity());
                    // Nulling the ids on the new line and its children makes addNewLine, called
                    // with no old line, save them as new rows instead of overwriting the stored
                    // ones.
                    newLine.setId(null);
                    if (newLine.getScreenLineCollection() != null) {
                        for (ScreenLineNew screenLine : newLine.getScreenLineCollection()) {
                            screenLine.setId(null);
                        }
                    }
                    if (newLine.getSupplementsCollection() != null) {
                        for (Supplements supplement : newLine.getSupplementsCollection()) {
                            supplement.setId(null);
                        }
                    }
                    if (newLine.getItemsCollection() != null) {
                        for (Items item : newLine.getItemsCollection()) {
                            item.setId(null);
                        }
                    }

                    if (newLine.getTagLineCollection() != null) {
                        for (TagLine tagLine : newLine.getTagLineCollection()) {
                            tagLine.setId(null);
                        }
                    }
                    System.out.println("++++++++++ add new line");
                    addNewLine(newLine, null, supplements_to_delete, items_to_delete, supplements_items_to_delete, order, session);
                }
            }
            // finished stays true only if every stored line has the FINISHED status, so an order
            // whose stored lines are empty also counts as finished. A stored line is kept if any
            // incoming line matches it by id or by till-ticket line id.
            for (LinesOrder oldLine : oldLines) {
                if (oldLine.getStatus() == null || !oldLine.getStatus().equals(FINISHED)) {
                    finished = false;
                }
                // line to delete
                boolean exist = false;
                for (LinesOrder line : lines) {
                    // Matching on the till-ticket line id keeps stored lines that were split off
                    // earlier, even when the incoming line carries a different id.
                    if (Objects.equals(oldLine.getId(), line.getId()) || Objects.equals(oldLine.getId_ticket_line(), line.getId_ticket_line())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    lines_to_delete.add(oldLine);
                }
            }
            order.setLinesOrderCollection(lines);
            // This block runs only for a stored order that was updatable. Deletions happen after
            // the order update and inside the same transaction, so a failure rolls back both.
            if (updatable) {
                if (id_order != 0) {
                    // Removed lines or items always mark the order as updated. Removed supplements
                    // count only when at least one of them is not an included ingredient.
                    if (lines_to_delete != null && !lines_to_delete.isEmpty()
                            || existSupplementDeleted(supplements_to_delete)
                            || (items_to_delete != null && !items_to_delete.isEmpty())
                            || (existSupplementDeleted(supplements_items_to_delete))) {
                        order.setUpdated(true);
                    }
                    //pour detecter les ajouts de produits lorsque le ticket à ete validé(si les produits original ont le statue finished alors c des ajout de produit)
                    if (finished) {
                        order.setUpdate_reason(ADD_NEW_ITEMS);
                    }
                    orderDao.updateOrder(order, session);
                }

                // Removal runs line, then supplement, then item, then item supplement. Each remove
                // method deletes the referencing rows before the row itself.
                removeLines(lines_to_delete, session);
                removeSupplements(supplements_to_delete, session);
                removeItems(items_to_delete, session);
                removeSupplements(supplements_items_to_delete, session);
            }
            tx.commit();
            session.close();
            return 1;
        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
            e.printStackTrace();
            if (tx != null) {
                tx.rollback();
            }
            if (session != null) {
                session.close();
            }
            return -1;
        }
    }

    /**
     * Acts only on supplements that are not included ingredients. A stored supplement keeps its
     * kitchen-side fields (status, valid, shift option, tracking, alias, image) and marks the
     * order as updated only when the quantity changed. A new supplement always marks the order as
     * updated, and its cloned screens are saved only in that case.
     */
    private void updateSupplement(Supplements supplement, Orders order, Session session) {
        List<ScreenSupplement> screens = new ArrayList<>();
        if (supplement.getScreenSupplementCollection() != null) {
            for (ScreenSupplement screen : supplement.getScreenSupplementCollection()) {
                screens.add(((ScreenSupplement) screen.clone()));
            }
            supplement.getScreenSupplementCollection().clear();
        }
        if (!supplement.getIngredientIncluded()) {
            // The lookup runs only for a supplement with an id. The clear afterwards detaches the
            // loaded copy so that saveOrUpdate can attach the incoming object with the same id.
            Supplements oldSupplement = (supplement.getId() != null) ? session.find(Supplements.class, supplement.getId()) : null;
            session.clear();
            if (oldSupplement != null) {
                supplement.setStatus(oldSupplement.getStatus());
                supplement.setValid(oldSupplement.isValid());
                supplement.setShift_option(oldSupplement.getShift_option());
                supplement.setSupplementSuivi(oldSupplement.getSupplementSuivi());
                supplement.setAlias(oldSupplement.getAlias());
                supplement.setImage_path(oldSupplement.getImage_path());

                if (supplement.getQuantity() != oldSupplement.getQuantity()) {
                    order.setUpdated(true);
                }
                session.saveOrUpdate(supplement);
            } else {
                order.setUpdated(true);
                session.save(supplement);
                for (ScreenSupplement screen : screens) {
                    screen.setIdSupplement(supplement);
                    session.save(screen);
                }
            }
        }
    }

    /**
     * For each line, the rows that refer to it (screens, tags, screen supplements, screen items,
     * supplements, items) are removed before the line row itself.
     */
    private void removeLines(List<LinesOrder> lines, Session session) {
        for (LinesOrder line : lines) {
            screenLineDao.removeScreensLine(line.getId(), session);
            mTagLineDao.removeTagLine(line.getId(), session);
            screenSupplementDao.removeScreensSupplement(line.getId(), session);
            screenItemDao.removeScreensItem(line.getId(), session);
            supplementDao.removeSupplementsByLine(line.getId(), session);
            itemDao.removeItemsByLine(line.getId(), session);
            lineOrderDao.removeLine(line.getId(), session);
        }
    }

    /**
     * Screen rows pointing at the supplement are removed before the supplement row.
     */
    private void removeSupplements(List<Supplements> supplements, Session session) {
        for (Supplements supplement : supplements) {
            screenSupplementDao.removeScreensSupplementBySupp(supplement.getId(), session);
            supplementDao.removeSupplement(supplement.getId(), session);
        }
    }

    /**
     * Removes the item's screen supplements, screens and supplements before the item row.
     */
    private void removeItems(List<Items> items, Session session) {
        for (Items item : items) {
            screenSupplementDao.removeScreensSupplementByItem(item.getId(), session);
            screenItemDao.removeScreensItemByItem(item.getId(), session);
            supplementDao.removeSupplementsByItem(item.getId(), session);
            itemDao.removeItem(item.getId(), session);
        }
    }

    public void disableUpdate(int id_order_kitchen) {
        orderDao.disableUpdate(id_order_kitchen);
    }

    /**
     * Handles both cases. With a stored oldLine it updates that line while keeping its kitchen
     * state; with null it inserts a new line and its screens and tags. Stored children that are
     * missing from the incoming line are added to the three caller lists for later deletion, and
     * any change sets the order's updated flag.
     */
    private void addNewLine(LinesOrder line, LinesOrder oldLine, List<Supplements> supplements_to_delete, List<Items> items_to_delete, List<Supplements> supplements_items_to_delete, Orders order, Session session) {
        List<ScreenLineNew> screenLines = new ArrayList<>();
        if (line.getScreenLineCollection() != null) {
            for (ScreenLineNew screenLine : line.getScreenLineCollection()) {
                screenLines.add(((ScreenLineNew) screenLine.clone()));
            }
            line.getScreenLineCollection().clear();
        }
        List<Supplements> supplements = new ArrayList<>();
        if (line.getSupplementsCollection() != null) {
            for (Supplements supplement : line.getSupplementsCollection()) {
                supplements.add(((Supplements) supplement.clone()));
            }
            line.getSupplementsCollection().clear();
        }
        List<Items> items = new ArrayList<>();
        if (line.getItemsCollection() != null) {
            for (Items item : line.getItemsCollection()) {
                items.add(((Items) item.clone()));
            }
            line.getItemsCollection().clear();
        }

        List<TagLine> tagsLine = new ArrayList<>();
        if (line.getTagLineCollection() != null) {
            for (TagLine tagLine : line.getTagLineCollection()) {
                tagsLine.add((TagLine) tagLine.clone());
            }
            line.getTagLineCollection().clear();
        }

        List<Supplements> oldSupplements = new ArrayList<>();
        List<Items> oldItems = new ArrayList<>();
        line.setIdOrder(order);
        // With ADD_NEW_LINE_SCREEN set, every line passed in is flagged updated, whether it is new
        // or existing.
        if (AppLocal.ADD_NEW_LINE_SCREEN) {
            line.setUpdated(true);
        }
        // The stored supplements and items are loaded for the diff below. The kitchen-side state
        // is copied from the stored line, and old_quantity records the stored quantity before this
        // update.
        if (oldLine != null) {
            List<Supplements> supplements_tmp = supplementDao.getSupplements(oldLine.getId(), session);
            oldSupplements.addAll(supplements_tmp);
            List<Items> items_tmp = itemDao.getItems(oldLine.getId(), session);
            oldItems.addAll(items_tmp);
            line.setStatus(oldLine.getStatus());
            line.setOld_quantity(oldLine.getQuantity());
            line.setHidden(oldLine.getHidden());
            line.setPrintWarning(oldLine.getPrintWarning());
            line.setImage_path(oldLine.getImage_path());
            line.setValid(oldLine.isValid());
            session.clear();
        }
        // An existing line is updated without re-saving its screen lines or tags. Those are saved
        // only for a new line.
        if (oldLine != null) {
            if (oldLine.getQuantity() != line.getQuantity()) {
                order.setUpdated(true);
            }
            lineOrderDao.updateLine(line, session);
        } else {
            order.setUpdated(true);
            session.save(line);
            for (ScreenLineNew screenLine : screenLines) {
                screenLine.setIdLine(line);
                session.save(screenLine);
            }
            for (TagLine tagLine : tagsLine) {
                tagLine.setIdLine(line);
                session.save(tagLine);
            }
        }

        // Supplements marked as included ingredients are saved as new rows. All others go through
        // updateSupplement, which reuses stored rows by id.
        for (Supplements supplement : supplements) {
            supplement.setIdLine(line);
            if (supplement.getIngredientIncluded()) {
                session.save(supplement);
            } else {
                updateSupplement(supplement, order, session);
            }
        }
        // Only stored line-level supplements (no item) are compared here, by id. This runs before
        // item supplements are appended to the list, so they take no part in this check.
        for (Supplements oldSupplement : oldSupplements) {
            if (oldSupplement.getIdItem() == null) {
                boolean exist = false;
                for (Supplements supplement : supplements) {
                    if (Objects.equals(oldSupplement.getId(), supplement.getId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    supplements_to_delete.add(oldSupplement);
                }
            }
        }
        // Each item follows the same pattern as the line: its children are detached, it is updated
        // or inserted, then its supplements are written and compared by id.
        for (Items item : items) {
            List<Supplements> supplements_items = new ArrayList<>();
            for (Supplements supplement : item.getSupplementsCollection()) {
                supplements_items.add(((Supplements) supplement.clone()));
            }
            item.getSupplementsCollection().clear();
            List<ScreenItemNew> screenItems = new ArrayList<>();
            if (item.getScreenItemCollection() != null) {
                for (ScreenItemNew screenItem : item.getScreenItemCollection()) {
                    screenItems.add(((ScreenItemNew) screenItem.clone()));
                }
                item.getScreenItemCollection().clear();
            }

            Items oldItem = (item.getId() != null) ? session.find(Items.class, item.getId()) : null;
            List<Supplements> oldSupplementsItems = new ArrayList<>();

            item.setIdLine(line);

            if (oldItem != null) {
                List<Supplements> supplements_tmp = supplementDao.getSupplementsByItem(oldItem.getId(), session);
                oldSupplementsItems.addAll(supplements_tmp);

                item.setStatus(oldItem.getStatus());
                item.setValid(oldItem.isValid());
                // Clears the session after the stored item's state and supplements have been read,
                // so the incoming item with the same id can be attached by update.
                session.clear();
                if (item.getQuantity() != oldItem.getQuantity()) {
                    order.setUpdated(true);
                }
                session.update(item);
            } else {
                order.setUpdated(true);
                session.save(item);
                for(ScreenItemNew screen : screenItems){
                    screen.setIdItem(item);
                    session.save(screen);
                }
            }
            for (Supplements supplement_item : supplements_items) {
                supplement_item.setIdItem(item);
                supplement_item.setIdLine(line);
                if (supplement_item.getIngredientIncluded()) {
                    session.save(supplement_item);
                } else {
                    updateSupplement(supplement_item, order, session);
                }
            }
            // A stored supplement of this item that is missing from the incoming list is queued
            // for deletion.
            for (Supplements oldSupplement : oldSupplementsItems) {
                boolean exist = false;
                for (Supplements supplement : supplements_items) {
                    if (Objects.equals(oldSupplement.getId(), supplement.getId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    supplements_items_to_delete.add(oldSupplement);
                }
            }
            supplements.addAll(supplements_items);
        }
        // A stored item whose id is missing from the incoming items is queued for deletion
        // together with its children.
        for (Items oldItem : oldItems) {
            boolean exist = false;
            for (Items item : items) {
                if (Objects.equals(oldItem.getId(), item.getId())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                items_to_delete.add(oldItem);
            }
        }

        line.setSupplementsCollection(supplements);
        line.setItemsCollection(items);
    }

    /**
     * Returns true if any supplement in the list is not an included ingredient. Null or empty
     * input returns false. Example: a list holding only included ingredients returns false, so
     * deleting them alone does not flag the order as updated.
     */
    private boolean existSupplementDeleted(List<Supplements> supplements_to_delete) {
        if (supplements_to_delete != null) {
            for (Supplements supplement : supplements_to_delete) {
                if (!supplement.getIngredientIncluded()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A bipper of 0 and a null comment or type in the incoming order are ignored. Comment and type
     * are compared ignoring case, so "Sur place" and "sur place" count as unchanged.
     */
    private void checkIfOrderChanged(Orders order, Orders old_order) {
        if (order.getBipper() != 0 && order.getBipper() != old_order.getBipper()) {
            order.setUpdated(true);
        }
        if (order.getComment() != null && !order.getComment().equalsIgnoreCase(old_order.getComment())) {
            order.setUpdated(true);
        }
        if (order.getType() != null && !order.getType().equalsIgnoreCase(old_order.getType())) {
            order.setUpdated(true);
        }
    }

    /**
     * Loads every kitchen order linked to the ticket and copies the bipper, comment and type
     * wherever they differ, with the same ignore rules as checkIfOrderChanged. If any order
     * changed, all of them are written back. Errors are rolled back and logged, not thrown.
     */
    public void updateOrders(TicketInfo ticket) {
        Session session = null;
        Transaction tx = null;
        try {
            session = orderDao.getSessionFactory().getCurrentSession();
            tx = session.beginTransaction();
            List<Orders> orders = orderDao.getOrders(ticket.getId(), session);
            boolean updateOrders = false;

            for (Orders order : orders) {
                if (ticket.getBipper() != 0 && ticket.getBipper() != order.getBipper()) {
                    updateOrders = true;
                    order.setBipper(ticket.getBipper());
                }
                if (ticket.getComment() != null && !ticket.getComment().equalsIgnoreCase(order.getComment())) {
                    updateOrders = true;
                    order.setComment(ticket.getComment());
                }
                if (ticket.getType() != null && !ticket.getType().equalsIgnoreCase(order.getType())) {
                    updateOrders = true;
                    order.setType(ticket.getType());
                }
            }
            // One difference on any order causes every order of the ticket to be written, not only
            // the ones that changed.
            if (updateOrders) {
                for (Orders order : orders) {
                    orderDao.updateOrder(session, order);
                }
            }
            tx.commit();
            session.close();
        } catch (Exception ex) {
            if (tx != null) {
                tx.rollback();
            }
            if (session != null) {
                session.close();
            }
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
}
