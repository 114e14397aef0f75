/*
 * Turns a till ticket into a kitchen order entity (Orders) with one LinesOrder per
 * kitchen-relevant ticket line. Each line carries its sub-product Items, its supplements (removed
 * ingredients, included ingredients and options), the screens it goes to, its tags and its zone.
 * Callers chain the fluent setters, call build(), then read the result with getOrder(). All
 * helpers share the id_element counter and the setIdOrder flag. When setIdOrder is false, each
 * created entity gets a temporary id and the same id is written back onto the ticket object it
 * came from. When setIdOrder is true, ids already stored on the ticket objects are copied instead.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.kitchen.dao.entities.Items;
import fr.brivevio.kitchen.dao.entities.LinesOrder;
import fr.brivevio.kitchen.dao.entities.Orders;
import fr.brivevio.kitchen.dao.entities.ScreenItemNew;
import fr.brivevio.kitchen.dao.entities.ScreenLineNew;
import fr.brivevio.kitchen.dao.entities.ScreenNew;
import fr.brivevio.kitchen.dao.entities.Supplements;
import fr.brivevio.kitchen.dao.entities.TagLine;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OrderKitchenBuilder {

    /**
     * Used by build() and its helpers for product cache lookups, category info and ingredient
     * lists; build() does not check it for null.
     */
    private DataLogicSales dlSales;
    /**
     * Used only to load sub-products that a line option points to through its id_sub_product.
     */
    private DataLogicProduct dlProduct;
    /**
     * Configured kitchen screens; a line or item is routed only to screens in this list whose
     * number matches one of its product's ScreenProduct entries, and a null list means no screen
     * routing at all.
     */
    private List<ScreenNew> screens;
    /**
     * Selects the id mode: true copies kitchen ids and source ids already held by the ticket
     * objects, false numbers new entities with id_element and writes that number back onto the
     * ticket objects.
     */
    private boolean setIdOrder;
    private TicketInfo ticket;
    private boolean after_restart;
    private Orders order;
    /**
     * Next temporary id, shared by lines, items, supplements and removed ingredients in creation
     * order; build() never resets it, so a second build on the same instance continues the
     * numbering.
     */
    private int id_element = 1;
    /**
     * Shared cache handed to CacheFinder so product lookups can be served before falling back to
     * dlSales.
     */
    private SharedMemoryCache mSharedMemoryCache;
    /**
     * When true, every id sent to the kitchen is parsed from the matching ref_web value instead of
     * using the local database id.
     */
    private boolean slave;


    private final String UBER_EATS = "Uber Eats";
    private DataLogicItems dlItems;
    private MarqueNFC marqueNF;
    /**
     * These constants must stay final with literal initializers, because getSourceOrder uses
     * several of them as switch case labels, which Java accepts only for constant expressions.
     */
    private final String INSIDE = "inside";
    private final String MODE_CAISSE = "Caisse";
    private final String SOURCE_CAISSE = "caisse";
    private final String SOURCE_UBEREAT = "Uber Eats";
    private final String SOURCE_BORNE_CB = "borne cb";
    private final String SOURCE_BORNE = "borne";
    private final String SOURCE_ONLINE = "online";
    private final String SOURCE_WEB = "web";
    /**
     * Reads the slave flag once from the AppLocal settings and loads the MarqueNFC whose SIRET,
     * when not empty, is stamped on the order and on every line; it can throw BasicException as
     * declared.
     */
    public OrderKitchenBuilder() throws BasicException {
        mSharedMemoryCache=SharedMemoryCache.getInstance();
        slave = AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave");
        this.marqueNF =  MarqueNFC.fetchOrStore(AppLocal.dlSales);

    }


    /**
     * Each fluent setter only stores its argument and returns this; the setters can be called in
     * any order, as long as all of them come before build().
     */
    public OrderKitchenBuilder screens(List<ScreenNew> screens) {
        this.screens = screens;
        return this;
    }

    public OrderKitchenBuilder dlProduct(DataLogicProduct dlProduct) {
        this.dlProduct = dlProduct;
        return this;
    }

    public OrderKitchenBuilder dlSales(DataLogicSales dlSales) {
        this.dlSales = dlSales;
        return this;
    }

    public OrderKitchenBuilder ticket(TicketInfo ticket) {
        this.ticket = ticket;
        return this;
    }

    /**
     * Must be set before build(), because build() and every helper read the flag while they create
     * entities.
     */
    public OrderKitchenBuilder setIdOrder(boolean setIdOrder) {
        this.setIdOrder = setIdOrder;
        return this;
    }

    public OrderKitchenBuilder after_restart(boolean after_restart) {
        this.after_restart = after_restart;
        return this;
    }

    /**
     * build() replaces this value with a freshly created Orders, so the setter only matters when
     * getOrder() is called without build().
     */
    public OrderKitchenBuilder order(Orders order) {
        this.order = order;
        return this;
    }

    public OrderKitchenBuilder dlItems(DataLogicItems dlItems) {
        this.dlItems = dlItems;
        return this;
    }

    /**
     * Fills the order header from the ticket, then builds the kitchen lines in ticket order. For
     * each line it builds items with their supplements, then the line-level removals, included
     * ingredients and options, then screens, tags and zone. It requires ticket, dlSales, dlItems
     * and dlProduct to be set. It mutates ticket objects (ids, image path) and returns this.
     */
    public OrderKitchenBuilder build() throws BasicException {
        // Creation de la commande
        order = new Orders(ticket.getId_order_kitchen());
        // One timestamp is reused for the created and updated times and as the delivery fallback,
        // so all three are identical when no delivered date exists.
        Date date_now = new Date();
        order.setNumberOrder(ticket.getNumero_order());
        order.setBipper(ticket.getBipper());
        // A null till name becomes an empty string rather than a null source.
        order.setSource(ticket.getCaisse() != null ? ticket.getCaisse() : "");
        order.setType(ticket.getType());
        order.setStatus("pending");
        order.setCreated(date_now);
        order.setRecover_date(ticket.getRecover_date());
        order.setUpdatedAt(date_now);
        order.setAfterRestart(after_restart);

        // The ticket id is linked only in the persisted-id mode; in temporary-id mode the order
        // carries no ticket id.
        if (setIdOrder) {
            order.setIdTicket(ticket.getId());
        }
        order.setDressageCooking(false);
        order.setPaid(ticket.isPaid());
        String num_order = ticket.getNumero_platform_order();
        order.setNumero_online_order(num_order);
        // A non-empty explicit customer name wins, then the attached customer's name, then null;
        // for example, an empty name with a customer named "Dupont" gives "Dupont".
        String name_customer = ticket.getName_customer() != null && !ticket.getName_customer().isEmpty() ? ticket.getName_customer() : ticket.getCustomer() != null ? ticket.getCustomer().getName() : null;
        order.setName_customer(name_customer);
        order.setComment(ticket.getComment());
        // Orders without a delivered date are stamped with the build time.
        order.setDelivery_date(ticket.getDelivered() != null ? ticket.getDelivered() : date_now);
        order.setPhone_customer(ticket.getCustomer() != null ? ticket.getCustomer().printPhone() : null);
        order.setUpdatable(true);
        order.setSent_from(getSourceOrder(ticket));

        // The Keen IO user is copied only when dlItems was provided; lines repeat the same check
        // below.
        if(dlItems!=null) {
            String keenio = dlItems.getUserKeenIo();
            order.setKenio(keenio);
        }

       if( marqueNF!=null && marqueNF.getSiret()!=null && !marqueNF.getSiret().isEmpty()) {
            String siret = marqueNF.getSiret();
            order.setSiret(siret);
        }
       order.setFranchise_id(AppLocal.FRANCHISE_ID);
       order.setTake_away_phone(ticket.isTake_away_phone());
       order.setPlatform_order(ticket.isPlatform_order());

        // The address is "street\nzip city", each part only when present; for example "1 rue A",
        // "75001", "Paris" gives "1 rue A\n75001 Paris". A missing street gives just "75001
        // Paris", and coordinates are copied only when a street exists.
        StringBuilder address = new StringBuilder();
        if (ticket.getAddressInfo() != null && ticket.getAddressInfo().getAddress() != null && !ticket.getAddressInfo().getAddress().isEmpty()) {
            address.append(ticket.getAddressInfo().getAddress());
            address.append("\n");
            double latitude = ticket.getAddressInfo().getLat();
            double longitude = ticket.getAddressInfo().getLon();
            order.setLatitude(latitude);
            order.setLongitude(longitude);
        }
        // The zip and city are appended only as a pair, so a city without a zipcode is dropped
        // entirely.
        if (ticket.getAddressInfo() != null && ticket.getAddressInfo().getCity() != null && !ticket.getAddressInfo().getCity().isEmpty() && ticket.getAddressInfo().getZipcode() != null && !ticket.getAddressInfo().getZipcode().isEmpty()) {
            address.append(ticket.getAddressInfo().getZipcode());
            address.append(" ");
            address.append(ticket.getAddressInfo().getCity());
        }
        order.setAddress_customer(address.toString());
        order.setEasel_number(ticket.getEasel_number());
        // The total incl. tax is rounded through NumericUtils before it is stored.
        order.setTotalTTC(NumericUtils.round(ticket.getTotal()));

        // ===========Ajout des plats à la commande============
        int quantity = 0;
        int numline = 0;
        int number_supplement_sortie = 0;
        List<LinesOrder> lines = new ArrayList<>();
        boolean first_iteration = true;
        // Lines flagged next or diver produce no kitchen line and do not advance numline.
        for (TicketLineInfo line : ticket.getLines()) {
            number_supplement_sortie = 0;
            if (!line.isNext() && !line.isDiver()) {
                String color_line = null;
                boolean send_color = false;
                // The product may be null; in that case every product-derived field below falls
                // back to null, false or 0.
                ProductInfoExt product_line = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                if (product_line != null) {

                    if (product_line.getColor() != null) {
                        color_line = ColorUtils.getColor(product_line.getColor());
                    }
                    send_color = product_line.isSend_color();
                }
                List<Supplements> supplements_kitchen = new ArrayList<>();
                // One Items is built per sub-product of the line; the list is extended further
                // down with items created from options.
                List<Items> items = addItems(line.getListProducts());
                for (Items item : items) {
                    // Maps an ingredient id to its configured quantity for this item; a later
                    // entry with the same id overwrites an earlier one, and any ingredient not
                    // found defaults to quantity 1.
                    List<ItemIngredientInfo> itemIngredients = dlItems.getItemsIngredients(item.getId_product_local());
                    Map<Integer, Integer> ingredientsItemQuantities = new HashMap<>();
                    for (ItemIngredientInfo itemIngredient : itemIngredients) {
                        ingredientsItemQuantities.put(itemIngredient.getId_supplement_item(), itemIngredient.getQuantity());
                    }
                    List<Supplements> supplements_items = new ArrayList<>();
                    //--------Ingredients de la ligne dans l'item------------

                    for (ItemOrderInfo ingredient : line.getListIngredients()) {

                        // A removed ingredient belongs to this item only when product, carte and
                        // index_carte all match; index_carte separates the same product placed
                        // twice in one menu.
                        if (ingredient.getIdProduct() == item.getId_product_local() &&
                                ingredient.getIdCarte() == item.getId_carte_local() &&
                                ingredient.getIndex_carte() == item.getIndex_carte()) {
                            Supplements ingredient_to_add = addIngredient(ingredient, ingredientsItemQuantities.getOrDefault(ingredient.getId(), 1));
                            if (ingredient_to_add != null) {
                                supplements_items.add(ingredient_to_add);
                            }
                        }
                    }
                    //-------Traitement des ingredient inclus/sans---------
                    List<SupplementItemInfo> ingredients_item = dlSales.getIngredientsByProducts(item.getId_product_local(), true, false);
                    for (SupplementItemInfo ingredient : ingredients_item) {

                        int exist = 0;
                        //--------On verifie si cet ingredient est present dans la liste des sans --------------
                        for (ItemOrderInfo SansIngredient : line.getListIngredients()) {
                            if (ingredient.getiD() == SansIngredient.getSupplement()) {
                                exist = 1;
                                break;
                            }
                        }
                        if (exist == 0) {
                            Supplements ingredient_to_add = addIngredientInclus(ingredient, ingredientsItemQuantities.getOrDefault(ingredient.getiD(), 1));
                            if (ingredient_to_add != null) {
                                supplements_items.add(ingredient_to_add);
                            }
                        }

                    }
                    // An option is skipped when it is hidden in the kitchen without being shown on
                    // the exit screen, or when it belongs to another item (product, carte and
                    // index_carte mismatch).
                    for (OptionItemOrder supplement : line.getListSupplements()) {
                        if ((supplement.isHidden_in_kitchen() && !supplement.isDisplay_screen_sorti())
                                || supplement.getIdProduct() != item.getId_product_local()
                                || supplement.getIdCarte() != item.getId_carte_local()
                                || supplement.getIndex_carte() != item.getIndex_carte()) {
                            continue;
                        }
                        // Exit-screen options are built inline with true as the first constructor
                        // argument; all other options go through addSupplement.
                        if (supplement.isDisplay_screen_sorti()) {
                            number_supplement_sortie = number_supplement_sortie + 1;
                            String color = supplement.getColor() != null ? supplement.getColor() : "";
                            // In slave mode the id is parsed from ref_web, or 0 when there is
                            // none; Integer.parseInt throws on a non-numeric value.
                            int id_supplement = slave ? supplement.getRef_web() != null ? Integer.parseInt(supplement.getRef_web()) : 0 : supplement.getSupplement();
                            Supplements supplement_to_add = new Supplements(true, supplement.getColor(),
                                    supplement.getNameSupplement(), supplement.getNumberOption(), false,
                                    "", "start", supplement.getWeight(), supplement.getAlias_name_supplement(), supplement.getShift_option(), supplement.getPath(), id_supplement, supplement.isCookable(), !supplement.isHidden_in_kitchen());
                            if (setIdOrder) {
                                supplement_to_add.setId(supplement.getId_supplement_kitchen());
                                supplement_to_add.setId_supplement_order(supplement.getId());
                            } else {
                                // The same temporary number goes on the kitchen supplement and on
                                // the ticket option, which links the two objects later.
                                supplement_to_add.setId_supplement_tmp(id_element);
                                supplement.setId(id_element);
                                id_element++;
                            }
                            supplement_to_add.setId_global_supplement(supplement.getId_global_supplement());
                            supplements_items.add(supplement_to_add);
                        } else {
                            Supplements supplement_to_add = addSupplement(supplement);
                            if (supplement_to_add != null) {
                                supplements_items.add(supplement_to_add);
                            }
                        }
                    }
                    // The item's supplements are, in order: its removed ingredients, its included
                    // ingredients, then its options.
                    item.setSupplementsCollection(supplements_items);
                }
                // Ajout des ingrédients
                List<ItemIngredientInfo> itemIngredients = dlItems.getItemsIngredients(line.getProductID());
                Map<Integer, Integer> ingredientsItemQuantities = new HashMap<>();
                for (ItemIngredientInfo itemIngredient : itemIngredients) {
                    ingredientsItemQuantities.put(itemIngredient.getId_supplement_item(), itemIngredient.getQuantity());
                }
                //---------Inclure tous les ingredients de la ligne----------
                for (ItemOrderInfo ingredient : line.getListIngredients()) {
                    // Only ingredients with product id -1 or 0 are line-level; for example, one
                    // with product id 57 was already handled under its item and is skipped here.
                    if (ingredient.getIdProduct() != -1 && ingredient.getIdProduct() != 0) {
                        continue;
                    }
                    Supplements ingredient_to_add = addIngredient(ingredient, ingredientsItemQuantities.getOrDefault(ingredient.getId(), 1));
                    if (ingredient_to_add != null) {
                        supplements_kitchen.add(ingredient_to_add);
                    }
                }

                //------Traitement des ingredients inclus ou sans----------
                List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                for (SupplementItemInfo ingredient : ingrediens) {

                    int exist = 0;
                    //--------On verifie si cet ingredient est present dans la liste des sans --------------
                    for (ItemOrderInfo SansIngredient : line.getListIngredients()) {
                        if (ingredient.getiD() == SansIngredient.getSupplement()) {
                            exist = 1;
                            break;
                        }
                    }
                    if (exist == 0) {
                        Supplements ingredient_to_add = addIngredientInclus(ingredient,  ingredientsItemQuantities.getOrDefault(ingredient.getiD(), 1));
                        if (ingredient_to_add != null) {
                            supplements_kitchen.add(ingredient_to_add);
                        }
                    }

                }
                // Keyed by option id; it lets a child option attach to the sub-product item
                // created from its parent option.
                Map<Integer, Items> subProductsFromOptions = new HashMap<>();
                boolean add_item_sub_product = false;
                for (OptionItemOrder supplement : line.getListSupplements()) {
                    add_item_sub_product = false;
                    // Line-level options are those with product id -1 or 0, minus those hidden in
                    // the kitchen and not shown on the exit screen.
                    if ((supplement.getIdProduct() != -1 && supplement.getIdProduct() != 0)
                            || (supplement.isHidden_in_kitchen() && !supplement.isDisplay_screen_sorti())) {
                        continue;
                    }
                    // An option pointing to a sub-product becomes its own Items appended to the
                    // line's items, and the option itself is then not added as a supplement.
                    if(supplement.getId_sub_product()!=0){
                        ProductInfoExt subProduct = dlProduct.getProductInfo(supplement.getId_sub_product(), false);
                        if(subProduct!=null){
                            Items item_sub_product = getItem(subProduct, supplement);
                            if(item_sub_product!=null){
                                add_item_sub_product = true;
                                item_sub_product.setFromOption(true);
                                items.add(item_sub_product);
                                // A child option finds this item only if the parent option comes
                                // earlier in getListSupplements; otherwise the child falls through
                                // to the line's supplements.
                                subProductsFromOptions.put(supplement.getOption().getiD(), item_sub_product);
                            }
                        }
                    }
                    // Runs for plain options, and also when the sub-product could not be loaded or
                    // built.
                    if(!add_item_sub_product){
                        if (supplement.isDisplay_screen_sorti() ) {
                            number_supplement_sortie++;
                            String color = supplement.getColor() != null ? supplement.getColor() : "";
                            int id_supplement = slave ? supplement.getRef_web() != null ? Integer.parseInt(supplement.getRef_web()) : 0 : supplement.getSupplement();
                            Supplements supplement_to_add = new Supplements(true, supplement.getColor(), supplement.getNameSupplement(), supplement.getNumberOption(), false,  "", "start", supplement.getWeight(), supplement.getPath(), supplement.getAlias_name_supplement(), supplement.getShift_option(), id_supplement, supplement.isCookable(), !supplement.isHidden_in_kitchen());
                            if (setIdOrder) {
                                supplement_to_add.setId_supplement_order(supplement.getId());
                                supplement_to_add.setId(supplement.getId_supplement_kitchen());
                            } else {
                                supplement_to_add.setId_supplement_tmp(id_element);
                                supplement.setId(id_element);
                                id_element++;
                            }
                            supplement_to_add.setId_global_supplement(supplement.getId_global_supplement());
                            int parent_supplement_id = supplement.getParent_supplement_id();
                            // A parent id of 0 means no parent; a parent id with no item in the
                            // map also sends the option to the line level.
                            if (parent_supplement_id != 0 && subProductsFromOptions.containsKey(parent_supplement_id)) {
                                Items subProductItem = subProductsFromOptions.get(parent_supplement_id);
                                subProductItem.getSupplementsCollection().add(supplement_to_add);
                            } else {
                                supplements_kitchen.add(supplement_to_add);
                            }
                        } else {
                            Supplements supplement_to_add = addSupplement(supplement);
                            if (supplement_to_add != null) {
                                int parent_supplement_id = supplement.getParent_supplement_id();
                                if (parent_supplement_id != 0 && subProductsFromOptions.containsKey(parent_supplement_id)) {
                                    Items subProductItem = subProductsFromOptions.get(parent_supplement_id);
                                    subProductItem.getSupplementsCollection().add(supplement_to_add);
                                } else {
                                    supplements_kitchen.add(supplement_to_add);
                                }

                            }
                        }
                    }
                }

                // Shallow copy of the items, including those added from options.
                List<Items> items_to_add = new ArrayList<>();

                for (Items item : items) {
                    items_to_add.add(item);
                }

                List<ScreenLineNew> screens_to_add = new ArrayList<>();
                // Each configured screen matching a ScreenProduct of the line's product adds a
                // "start" entry; a product listed twice for one screen adds two entries.
                List<ScreenProduct> screensProduct = dlItems.getScreenByProduct(line.getProductID());
                if (screens != null) {
                    for (ScreenNew screen : screens) {
                        for (ScreenProduct screenProduct : screensProduct) {
                            if (screenProduct.getNumber_screen() == screen.getNumber()) {
                                screens_to_add.add(new ScreenLineNew("start", screen));
                            }
                        }
                    }
                }
                // For example, the first kept line gets numline 1 and has multiply 3, so the next
                // gets 4; with multiply 2, the one after gets 6.
                if (first_iteration) {
                    numline++;
                } else {
                    numline = numline + quantity;
                }
                // The cast truncates, so a multiply of 1.5 advances numline by only 1.
                quantity = (int) line.getMultiply();
                String size_product = line.getSizeProduct() == null ? "" : line.getSizeProduct();
                // The real quantity scales the multiply by the size factor; for example, multiply
                // 2 with size factor "0.5" gives 1.0. If parsing fails, the exception is logged
                // and the value stays at the multiply.
                double realQuantity = line.getMultiply();
                if (line.getName_sizeProduct() != null) {
                    try {
                        String strSizeQuantity = AppLocal.MAP_SIZE_QUANTITY.get(line.getName_sizeProduct());
                        if (strSizeQuantity != null && !strSizeQuantity.isEmpty()) {
                            realQuantity =  realQuantity * Double.parseDouble(strSizeQuantity);
                        }
                    }catch (Exception ex){
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
                String comment = line.getNote();
                // Later-served lines get the marker appended to any note; for example, "sans sel"
                // becomes "sans sel Produit plus tard", and a null note becomes just the marker.
                if (line.getTime_served() != null && line.getTime_served().equalsIgnoreCase("later")) {
                    if (comment == null) {
                        comment = "Produit plus tard";
                    } else {
                        comment = comment + " Produit plus tard";
                    }

                }
                LinesOrder newLine = new LinesOrder(line.getNameProduct(), "pending", line.getMultiply(),
                        size_product, numline, line.getPlace_served(), null, comment,
                        line.getAlias_name_product(), realQuantity);

                newLine.setPrintWarning(false);
                newLine.setColor(line.getColor_product());
                newLine.setSendColor(send_color);
                newLine.setDisplay_image(line.isDisplay_image_in_kitchen());
                // A missing image path is filled from the product and written back onto the ticket
                // line, not only onto the kitchen line.
                if ((line.getImage_path() == null || line.getImage_path().isEmpty()) && product_line != null) {
                    line.setImage_path(product_line.getImageProduct());
                }
                newLine.setImage_path(line.getImage_path());
                // The id is 0 for unknown products; in slave mode it comes from parsing the
                // product's ref_web.
                newLine.setId_product(product_line != null ? slave ? Integer.parseInt(product_line.getRef_web()) : product_line.getID() :0);
                // Lines whose product has sub-products are marked hidden, so their items carry the
                // display.
                newLine.setHidden(product_line != null && product_line.getSub_products() != null && !product_line.getSub_products().isEmpty());

                newLine.setTop_product(product_line != null ? product_line.isTop_product() : false);
                newLine.setMixedProduct(product_line != null ? product_line.isMixed_product() : false);
                newLine.setAlias_size(line.getAlias_size());

                // An unknown product gives category id 0, and the category lookup still runs with
                // "0".
                int categoryId = product_line!=null? product_line.getCategoryid():0;
                CategoryInfo category = dlSales.getCategoryInfo(String.valueOf(categoryId));

                if(category!=null){
                    newLine.setId_category(slave? Integer.parseInt(category.getRef_web()):category.getID());
                    newLine.setCategoryName(category.getName());
                    newLine.setId_global_category(category.getId_global());
                }

                newLine.setSent_from(getSourceOrder(ticket));
                if(dlItems!=null) {
                    String keenio = dlItems.getUserKeenIo();
                    newLine.setKenio(keenio);
                }

                if(marqueNF!=null && marqueNF.getSiret()!=null && !marqueNF.getSiret().isEmpty()) {
                    String siret = marqueNF.getSiret();
                    newLine.setSiret(siret);
                }
                newLine.setFranchise_id(AppLocal.FRANCHISE_ID);

                // In temporary-id mode the ticket line's own ID is overwritten with the temporary
                // number.
                if (setIdOrder) {
                    newLine.setId_ticket_line(line.getID());
                    newLine.setId(line.getId_line_kitchen());
                } else {
                    newLine.setId_line_tmp(id_element);
                    line.setID(id_element);
                    id_element++;
                }

                // A line becomes a tracking line only when it has no supplement screens, no items
                // and no screens of its own.
                int number_screens_of_supplemnts=0;
                for(Supplements supplement:supplements_kitchen){
                    if(supplement.getScreenSupplementCollection()!=null){
                        number_screens_of_supplemnts= number_screens_of_supplemnts + supplement.getScreenSupplementCollection().size();
                    }
                }
                if (number_screens_of_supplemnts==0 && items_to_add.isEmpty() && screens_to_add.isEmpty()) {
                    newLine.setLineSuivi(true);
                }

                // Each collection is set only when non-empty, so an empty one leaves the
                // LinesOrder value untouched.
                if (!supplements_kitchen.isEmpty() || !items_to_add.isEmpty() || !screens_to_add.isEmpty()) {
                    if (!supplements_kitchen.isEmpty()) {
                        newLine.setSupplementsCollection(supplements_kitchen);
                    }
                    if (!items_to_add.isEmpty()) {
                        newLine.setItemsCollection(items_to_add);
                    }
                    // Each item screen whose number is not yet on the line adds one "item" entry
                    // with a cloned screen. Since the list grows during the scan, items on screens
                    // 1 and 2 under a line already on screen 1 add screen 2 only once.
                    if (newLine.getItemsCollection() != null) {
                        for (Items item : newLine.getItemsCollection()) {
                            if (item.getScreenItemCollection() != null) {
                                for (ScreenItemNew screenItem : item.getScreenItemCollection()) {
                                    int found = -1;
                                    for (ScreenLineNew screenLine : screens_to_add) {
                                        if (Objects.equals(screenLine.getIdScreen().getNumber(), screenItem.getIdScreen().getNumber())) {
                                            found = 1;
                                        }
                                    }
                                    if (found == -1) {
                                        screens_to_add.add(new ScreenLineNew("start", (ScreenNew) screenItem.getIdScreen().clone(), "item"));
                                    }
                                }
                            }

                        }
                    }
                    if (!screens_to_add.isEmpty()) {
                        newLine.setScreenLineCollection(screens_to_add);
                    }

                }
                // Tags come from the product's category, falling back to the parent category when
                // there are none and the parent id is neither 0 nor -1; each tag becomes a
                // "started" TagLine.
                List<TagInfo> tags = dlItems.getTagsByCategory(categoryId);
                if(tags==null || tags.isEmpty()){
                    if(category!=null && category.getParent_id()!=0 && category.getParent_id() != -1){
                        tags =  dlItems.getTagsByCategory(category.getParent_id());
                    }
                }
                if(tags!=null && !tags.isEmpty()){
                    List<TagLine> tags_to_add =new ArrayList<>();
                    for(TagInfo tag :tags){
                        tags_to_add.add(new TagLine("started", tag.getNumber()));
                    }
                    newLine.setTagLineCollection(tags_to_add);
                }
                dlSales.getCategoryInfo(String.valueOf(categoryId));
                if (product_line != null) {
                    newLine.setId_global_produt(product_line.getId_global());
                }
                // The zone colour is converted to hexadecimal before it is sent; the line gets no
                // zone fields when the product or its zone is missing.
                if (product_line!= null && product_line.getZoneInfo() != null) {
                    newLine.setZoneName(product_line.getZoneInfo().getName());
                    newLine.setZonePosition(product_line.getZoneInfo().getPosition());
                    newLine.setZoneColor(ColorUtils.getHexadecimal(product_line.getZoneInfo().getColor()));
                }

                lines.add(newLine);
                // Cleared only after a kept line, so skipped leading lines leave the first kept
                // line at numline 1.
                first_iteration = false;
            }
        }

        // The caller reads the finished order through getOrder().
        order.setLinesOrderCollection(lines);
        return this;
    }

    //-------addIngredients-----------
    private Supplements addIngredient(ItemOrderInfo ingredient, int quantity) {
        int id_supplement = slave ? ingredient.getRef_web() !=null? Integer.parseInt(ingredient.getRef_web()): 0 : ingredient.getSupplement();
        Supplements supplement_kitchen = new Supplements("Sans " + ingredient.getNameSupplement(), quantity, true, "", "start", false, false, false, 0, "", "", "Sans " + ingredient.getAlias_name_ingredient(), ingredient.getPath(), id_supplement, ingredient.isCookable(), true);
        supplement_kitchen.setId_global_supplement(ingredient.getId_global_supplement());
        if (setIdOrder) {
            supplement_kitchen.setId(ingredient.getId_ingredient_kitchen());
            supplement_kitchen.setId_supplement_order(ingredient.getId());
        } else {
            // Writes the temporary id onto the ticket ingredient too, consuming one number from
            // the shared counter.
            supplement_kitchen.setId_supplement_tmp(id_element);
            ingredient.setId(id_element);
            id_element++;
        }
        return supplement_kitchen;
    }

    /**
     * Builds one Items per ticket product, with its screens, its ids and its zone. It returns null
     * when a BasicException is raised during the lookups.
     */
    private List<Items> addItems(List<ProductTicket> products) {
        try {
            List<Items> items = new ArrayList<>();

            for (ProductTicket product : products) {
                ProductInfoExt product_item = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, product.getIdProduct());
                String imageProduct = product_item != null ? product_item.getImageProduct() : null;
                boolean topProduct = product_item != null ? product_item.isTop_product() : false;
                String aliasKitchen = product_item != null ? product_item.getAlias_kitchen() : null;
                List<ScreenProduct> screens_item = dlItems.getScreenByProduct(product.getIdProduct());
                // Unlike the supplement ids, a null ref_web here falls back to the local id
                // instead of 0, even in slave mode; the local product and carte ids are also
                // passed separately to the constructor.
                int id_carte = slave && product.getRef_web_carte() != null ? Integer.parseInt(product.getRef_web_carte()) : product.getIdCarte();
                int id_product = slave && product.getRef_web_item() !=null? Integer.parseInt(product.getRef_web_item()) : product.getIdProduct();
                // The size alias and label are looked up by size code and stay null when the
                // product has no size.
                String alias_size = product.getSizeProduct() != null ? AppLocal.MAP_SIZE_DESCRIPTIONS.get(product.getSizeProduct()) : null;
                String label_size_product = product.getSizeProduct() != null ? AppLocal.MAP_LABEL_SIZE.get(product.getSizeProduct()) : null;
                // For example, 3 products with size factor "2" give 6.0; a factor that fails to
                // parse is ignored and the count is kept.
                double realQuantity = product.getNumberProduct();
                if (product.getSizeProduct() != null){
                    try{
                        String strSizeQuantity = AppLocal.MAP_SIZE_QUANTITY.get(product.getSizeProduct());
                        if (strSizeQuantity != null) {
                            realQuantity = product.getNumberProduct() *  Double.parseDouble(strSizeQuantity);
                        }
                    }catch (NumberFormatException e){

                    }
                }

                String comment = product.getComment();
                // Same "Produit plus tard" marker rule as for lines, applied to the product's
                // comment.
                if (product.getTime_served() != null && product.getTime_served().equalsIgnoreCase("later")) {
                    if (comment == null) {
                        comment = "Produit plus tard";
                    } else {
                        comment = comment + " Produit plus tard";
                    }

                }
                Items item = new Items(product.getNameProduct(), product.getNumberProduct(), "pending", id_product, id_carte,
                        imageProduct, product.getIndex_carte(), product.getIdProduct(), product.getIdCarte(), topProduct, label_size_product, alias_size
                        , comment, aliasKitchen, realQuantity);
                item.setId_global_product(product.getId_global_product());
                item.setId_global_carte(product.getId_global_carte());

                //ajouter les screensItem
                if (screens_item != null && !screens_item.isEmpty()) {
                    List<ScreenItemNew> screens_to_add = new ArrayList<>();
                    if (screens != null) {
                        for (ScreenNew screen : screens) {
                            for (ScreenProduct screenSupplement : screens_item) {
                                if (screenSupplement.getNumber_screen() == screen.getNumber()) {
                                    screens_to_add.add(new ScreenItemNew(screen, "start"));
                                }
                            }
                        }
                    }
                    item.setScreenItemCollection(screens_to_add);
                }
                // The kitchen id and source id come from the ticket product; otherwise the product
                // receives the temporary id.
                if (setIdOrder) {
                    item.setId(product.getId_item_kitchen());
                    item.setId_item_source(product.getId());
                } else {
                    item.setId_item_tmp(id_element);
                    product.setId(id_element);
                    id_element++;
                }
                // Zone fields are set only when the cached product and its zone exist.
                if (product_item != null && product_item.getZoneInfo() != null) {
                    item.setZoneName(product_item.getZoneInfo().getName());
                    item.setZonePosition(product_item.getZoneInfo().getPosition());
                    item.setZoneColor(ColorUtils.getHexadecimal(product_item.getZoneInfo().getColor()));
                }

                items.add(item);
            }


        return items;
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }

    }

    /**
     * Builds an included-ingredient entry under its plain name with the kitchen alias; visibility
     * is the inverse of hidden_in_kitchen. No id is assigned and the source is not modified, so
     * included ingredients never consume id_element.
     */
    private Supplements addIngredientInclus(SupplementItemInfo ingredient, int quantity) {
        int id_supplement = slave && ingredient.getRef_web() != null ? Integer.parseInt(ingredient.getRef_web()) : ingredient.getiD();
        Supplements supplement_kitchen = new Supplements(ingredient.getName(), quantity, true, "", "start", false, false, false, 0, "", "", true,ingredient.getAlias_kitchen(), ingredient.getPath(),id_supplement, ingredient.isCookable(), !ingredient.isHidden_in_kitchen());
        supplement_kitchen.setId_global_supplement(ingredient.getId_global());
        return supplement_kitchen;
    }

    /**
     * Builds a regular option supplement, carrying bold, colour flag, flame count and weight, with
     * an empty colour when none is set; slave ids follow the same ref_web-or-0 rule as removals.
     */
    private Supplements addSupplement(OptionItemOrder supplement) {

        String color = supplement.getColor() != null ? supplement.getColor() : "";
        int id_supplement = slave ? supplement.getRef_web() != null ? Integer.parseInt(supplement.getRef_web()) : 0 : supplement.getSupplement();
        Supplements supplement_kitchen = new Supplements(supplement.getNameSupplement(), supplement.getNumberOption(), false, "", "start", false, supplement.getIsBold(), supplement.isSend_color(), supplement.getNumber_flame(), color, supplement.getWeight(), supplement.getAlias_name_supplement(), supplement.getPath(), id_supplement, supplement.isCookable(), !supplement.isHidden_in_kitchen());
        supplement_kitchen.setId_global_supplement(supplement.getId_global_supplement());
        if (setIdOrder) {
            supplement_kitchen.setId_supplement_order(supplement.getId());
            supplement_kitchen.setId(supplement.getId_supplement_kitchen());
        } else {
            supplement_kitchen.setId_supplement_tmp(id_element);
            supplement.setId(id_element);
            id_element++;
        }

        return supplement_kitchen;
    }

    /**
     * Builds an item for a product chosen through an option. Its quantity is the option count, its
     * carte is -1, its index is 1, and every included ingredient is added without any removal
     * check. Its ids come from the option. It returns null on BasicException.
     */
    private Items getItem(ProductInfoExt product_item, OptionItemOrder supplement) {
        try {
            List<ScreenProduct> screens_item = dlItems.getScreenByProduct(product_item.getID());
            // Falls back to the local id when the product has no ref_web in slave mode.
            int id_product =  slave && product_item.getRef_web() !=null? Integer.parseInt(product_item.getRef_web()) : product_item.getID();
            String comment = null;
            // Only the option's "later" flag sets a comment; options carry no note of their own
            // here.
            if (supplement.getTime_served() != null && supplement.getTime_served().equalsIgnoreCase("later")) {
                comment = "Produit plus tard";
            }
            Items item = new Items(product_item.getName(), supplement.getNumberOption(), "pending",
                    id_product, -1, product_item.getImageProduct(), 1, product_item.getID(), -1, product_item.isTop_product(), null, null
                    , comment, product_item.getAlias_kitchen(), supplement.getNumberOption());
            item.setSupplement(true);
            item.setId_global_product(product_item.getId_global());
            if (screens_item != null && !screens_item.isEmpty()) {
                List<ScreenItemNew> screens_to_add = new ArrayList<>();
                if (screens != null) {
                    for (ScreenNew screen : screens) {
                        for (ScreenProduct screenSupplement : screens_item) {
                            if (screenSupplement.getNumber_screen() == screen.getNumber()) {
                                screens_to_add.add(new ScreenItemNew(screen, "start"));
                            }
                        }
                    }
                }
                item.setScreenItemCollection(screens_to_add);
            }
            List<ItemIngredientInfo> itemIngredients = dlItems.getItemsIngredients(product_item.getID());
            Map<Integer, Integer> ingredientsItemQuantities = new HashMap<>();
            for (ItemIngredientInfo itemIngredient : itemIngredients) {
                ingredientsItemQuantities.put(itemIngredient.getId_supplement_item(), itemIngredient.getQuantity());
            }
            List<SupplementItemInfo> ingredients_item = dlSales.getIngredientsByProducts(product_item.getID(), true, false);
            List<Supplements> supplements_items = new ArrayList<>();
            for (SupplementItemInfo ingredient : ingredients_item) {

                Supplements ingredient_to_add = addIngredientInclus(ingredient, ingredientsItemQuantities.getOrDefault(ingredient.getiD(), 1));
                if (ingredient_to_add != null) {
                    supplements_items.add(ingredient_to_add);
                }
            }
            item.setSupplementsCollection(supplements_items);
            if (setIdOrder) {
                item.setId(supplement.getId_supplement_kitchen());
                item.setId_item_source(supplement.getId());
            } else {
                item.setId_item_tmp(id_element);
                supplement.setId(id_element);
                id_element++;
            }
            if(product_item!=null && product_item.getZoneInfo()!=null){
                item.setZoneColor(ColorUtils.getHexadecimal(product_item.getZoneInfo().getColor()));
                item.setZonePosition(product_item.getZoneInfo().getPosition());
                item.setZoneName(product_item.getZoneInfo().getName());
            }
            return item;
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Returns null until build() or order() has run; each build() call replaces it.
     */
    public Orders getOrder() {
        return order;
    }

    /**
     * Works out the kitchen source label. An in-store ticket with no sent_from gives "Drive" for
     * Drive tickets in Caisse mode, "caisse" for other tickets in that mode, and "borne cb" in any
     * other mode. Otherwise, a Drive type wins, "web" becomes "online", any other value passes
     * through unchanged, and null gives an empty string.
     */
    private String getSourceOrder(TicketInfo ticket) {
        if (ticket.getOrdered_from() != null && ticket.getOrdered_from().equals(INSIDE) &&
                (ticket.getSent_from() == null || ticket.getSent_from().isEmpty())) {
            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals(MODE_CAISSE)) {
                if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")) {
                    return "Drive";
                }
                return SOURCE_CAISSE;
            } else {
                return SOURCE_BORNE_CB;
            }

        } else {
            if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")) {
                return "Drive";
            } else if (ticket.getSent_from() != null) {
                // Only the "web" case changes the value; the other named cases return the same
                // string the default branch would.
                switch (ticket.getSent_from()) {
                    case SOURCE_BORNE:
                        return SOURCE_BORNE;
                    case SOURCE_WEB:
                        return SOURCE_ONLINE;
                    case SOURCE_UBEREAT:
                        return SOURCE_UBEREAT;
                    case "Just Eat":
                        return "Just Eat";
                    case "Delivero":
                        return "Delivero";
                    default:
                        return ticket.getSent_from();
                }
            } else {
                return "";
            }

        }
    }

}
