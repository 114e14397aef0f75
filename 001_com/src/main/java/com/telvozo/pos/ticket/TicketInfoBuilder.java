/*
 * Converts orders from four sources into TicketInfo objects holding priced TicketLineInfo lines: a
 * list of space-separated text records, a stored Tickets entity, JSON orders from an online
 * channel, and a delivery-platform JSON order. Each path resolves incoming references to local
 * product, option, carte and tax records through the product, items and sales data-access objects.
 * When the register runs as a slave, references go through the synchronisation lookups first.
 * Lines get their options, ingredients and menu products attached and are then priced, mostly
 * through getLinePrice. build(List), build(), build(boolean) and buildOrder fill the builder's own
 * ticket, which toTicketInfo() returns; build() and buildOrder need order(...) or objectOrder(...)
 * to be called first.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicSynchronisation;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import fr.brivevio.kitchen.dao.entities.Itemsticket;
import fr.brivevio.kitchen.dao.entities.Optionsticket;
import fr.brivevio.kitchen.dao.entities.Ticketlines;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.services.AddressService;
import fr.brivevio.dorreria.services.CustomerService;
import fr.brivevio.dorreria.services.LoyaltyCardService;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance carries one mutable TicketInfo plus the order inputs. Calling build(List) or
 * build() twice on the same builder appends the second batch of lines to the same ticket instead
 * of starting a new one.
 */
public class TicketInfoBuilder {

    /**
     * The ticket filled by build(List), build(), build(boolean) and buildOrder. It is created
     * empty in the constructor and replaced by a fresh one only in buildOrder.
     */
    private TicketInfo m_ticketInfo;

    private DataLogicProduct m_DataLogicProduct;
    private DataLogicSynchronisation dlSync;
    private DataLogicSales dlSales;
    /**
     * Computed once in the constructor. When true, every incoming product, option and carte
     * reference is translated through dlSync lookups instead of being parsed directly as a local
     * numeric id.
     */
    private boolean slave;

    /**
     * Maps the numeric size code of text records to a size name. Code 0, or any code outside 0 to
     * 6, yields null, meaning the line has no size.
     */
    private HashMap<Integer, String> sizes_product = new HashMap<>();
    /**
     * Parallel to sizes_product: the same code gives the display label taken from AppLocal, which
     * is stored on the line next to the size name.
     */
    private HashMap<Integer, String> label_sizes_product = new HashMap<>();

    private CustomerService mCustomerService;
    private AddressService mAddressService;
    private LoyaltyCardService mLoyaltyCardService;
    private DataLogicItems dlItems;

    /**
     * Read from BasicStorage during field initialisation, which runs before the constructor body.
     * The constructor then needs it to be non-null to fetch the dlSync and dlItems beans.
     */
    private AppView m_appView = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");

    /**
     * Stored entity read by build() and build(boolean), set through order(Tickets).
     */
    private Tickets order;
    /**
     * Platform order JSON read by buildOrder, set through objectOrder(JSONObject).
     */
    private JSONObject objectOrder;
    private ItemService mItemService;

    /**
     * A null dlSales falls back to the shared AppLocal instance, so callers may pass null. Size
     * tables and service singletons are set up here so every build path can use them without
     * further setup.
     */
    private TicketInfoBuilder(DataLogicSales dlSales) {
        this.dlSales = dlSales;
        this.m_DataLogicProduct = AppLocal.dlProduct;
        if (this.dlSales == null) {
            this.dlSales = AppLocal.dlSales;
        }
        // Both data-access objects are looked up by class name in the application view, so the
        // bean registered under that name must be of the cast type or a ClassCastException ends
        // construction.
        this.dlSync = (DataLogicSynchronisation) m_appView.getBean("com.telvozo.dao.DataLogicSynchronisation");
        this.dlItems = (DataLogicItems) m_appView.getBean("com.telvozo.dao.DataLogicItems");
        this.m_ticketInfo = new TicketInfo();
        // The slave flag is fixed for the builder's lifetime. A change to the register mode after
        // create() is not seen by an existing builder.
        this.slave = AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave");

        sizes_product.put(0, null);
        sizes_product.put(1, "junior");
        sizes_product.put(2, "senior");
        sizes_product.put(3, "mega");
        sizes_product.put(4, "size1");
        sizes_product.put(5, "size2");
        sizes_product.put(6, "size3");

        label_sizes_product.put(0, null);
        label_sizes_product.put(1, AppLocal.PRODUCT_SIZE_JUNIOR);
        label_sizes_product.put(2, AppLocal.PRODUCT_SIZE_SENIOR);
        label_sizes_product.put(3, AppLocal.PRODUCT_SIZE_MEGA);
        label_sizes_product.put(4, AppLocal.PRODUCT_SIZE1);
        label_sizes_product.put(5, AppLocal.PRODUCT_SIZE2);
        label_sizes_product.put(6, AppLocal.PRODUCT_SIZE3);

        this.mCustomerService = CustomerService.getInstance();
        this.mAddressService = AddressService.getInstance();
        this.mLoyaltyCardService = LoyaltyCardService.getInstance();
        this.mItemService = ItemService.getInstance();
    }

    /**
     * The only way to get a builder, since the constructor is private. Each call yields an
     * independent builder with its own empty ticket.
     */
    public static TicketInfoBuilder create(DataLogicSales dlSales) {
        return new TicketInfoBuilder(dlSales);
    }

    /**
     * A line's total is its base unit price plus each supplement's stored price plus each menu
     * product's price. Supplement prices are already multiplied out when they are created.
     * Example: base 8.00, one option stored at 1.00 (3 units, 1 free, 0.50 each) and one product
     * at 2.00 gives 11.00.
     */
    private double getLinePrice(TicketLineInfo line) {
        double price = line.getPrice();
        for (OptionItemOrder optionItemOrder : line.getListSupplements()) {
            price += optionItemOrder.getPrice();
        }
        for (ProductTicket item : line.getListProducts()) {
            price += item.getPriceProduct();
        }
        return price;
    }

    // Each input line starts with a record type: S source, N order numbers, T order type,
    // L product line, I ingredient, O option, P product of a menu.
    public TicketInfoBuilder build(List<String> inputs) {
        // Holds the product line currently receiving I, O and P records. It is committed to the
        // ticket only when the next L record arrives or the input ends, so sub-records always
        // attach to the nearest preceding product line.
        TicketLineInfo last_line = null;
        for (Iterator<String> iterator = inputs.iterator(); iterator.hasNext();) {
            String next = iterator.next();

            int id_product, id_option, id_ingredient;
            // Only one branch matches each record because each test looks at the first character.
            // An S, N or T record that is too short throws an out-of-range exception; these
            // branches are not inside a try, so the exception leaves build.
            String[] substract = new String[0];
            if (next.startsWith("S")) {
                substract = next.split(" ");
                // The second field is "1" for the kiosk source; any other value, including a typo,
                // is recorded as the register source.
                String source_borne = substract[1].equals("1") ? "borne" : "caisse";
                this.m_ticketInfo.setSent_from(source_borne);

            }
            // Example "N 42 7" stores order number 42 and kiosk number "7". A non-numeric second
            // field throws NumberFormatException, which is not caught here.
            if (next.startsWith("N")) {
                substract = next.split(" ");
                this.m_ticketInfo.setNumero_order(new Integer(substract[1].trim()));
                this.m_ticketInfo.setNum_order_borne(substract[2].trim());
            }
            // Only the value "2" selects the first type string; every other value selects the
            // second. A T record must come before the L records, because product and option prices
            // read the ticket type at the time each line is built.
            if (next.startsWith("T")) {
                substract = next.split(" ");
                if (substract[1].equals("2")) {
                    this.m_ticketInfo.setType("A Emporter");
                } else {
                    this.m_ticketInfo.setType("Sur Place");
                }
            }
            // An L record first commits any pending line with its computed price, then starts a
            // new one. The pending line is cleared before parsing, so if this record fails or its
            // product is unknown, the I, O and P records after it are dropped.
            if (next.startsWith("L")) {
                try {
                    if (last_line != null) {
                        last_line.setPrice(getLinePrice(last_line));
                        this.m_ticketInfo.getLines().add(last_line);
                        last_line = null;
                    }
                    substract = next.split(" ");
                    // In slave mode the first field is a synchronisation reference resolved by
                    // dlSync; otherwise it must be a local integer id.
                    if (this.slave) {
                        id_product = dlSync.getProductID(substract[1]);
                    } else {
                        id_product = Integer.parseInt(substract[1]);
                    }

                    double rate = Double.parseDouble(substract[3]);

                    ProductInfoExt pInfo = m_DataLogicProduct.getProductInfo(id_product, false);

                    // The layout is: field 2 quantity, field 4 size code, field 5 serving flag (0
                    // means none, anything else "later"), and an optional field 6 promo flag.
                    // Example "L 12 2 3.5 2 0 1" gives product 12, quantity 2, size "senior", no
                    // serving time, promo on.
                    String time_served = Integer.parseInt(substract[5]) == 0 ? null : "later";
                    String size_product = sizes_product.get(Integer.parseInt(substract[4]));
                    String label_size_product = label_sizes_product.get(Integer.parseInt(substract[4]));

                    // The seventh field is optional, so six-field records stay valid and default
                    // to no promo.
                    boolean promo_basket = substract.length >= 7 ? Integer.parseInt(substract[6]) == 1 : false;

                    // The size list must be loaded before setPriceOrder so the price can be chosen
                    // for the given size and ticket type. getPriceSell then returns that chosen
                    // price for the line.
                    if (pInfo != null) {
                        pInfo.setListSizes(dlItems.getProductSizes(pInfo.getID()));
                        pInfo.setPriceOrder(this.m_ticketInfo.getType(), size_product, false);
                        TaxInfo tax = this.dlSales.getTaxById(pInfo.getTaxCategoryID());

                        // Quantity comes from field 2 and the unit price from the product.
                        // Discount is 0 and the serving place is null; only the serving time comes
                        // from the record.
                        last_line = new TicketLineInfo(
                                pInfo,
                                new Double(substract[2]),
                                pInfo.getPriceSell(),
                                tax,
                                new ArrayList<OptionItemOrder>(),
                                new ArrayList<ProductTicket>(),
                                pInfo.isMenu(),
                                tax.getRate(),
                                new ArrayList<ItemOrderInfo>(),
                                label_size_product,
                                size_product,
                                0,
                                null,
                                false,
                                null,
                                null,
                                time_served,
                                -1
                        );

                        last_line.setPromo_basket(promo_basket);
                        // A promo-basket line gets a fixed-sum discount equal to the gap between
                        // its normal price and AppLocal.PRICE_PROMO_BASKET. Example: a 9.50
                        // product with a promo price of 5.00 is discounted by 4.50.
                        if (last_line.isPromo_basket()) {
                            last_line.setDiscount(pInfo.getPriceSell() - AppLocal.PRICE_PROMO_BASKET);
                            last_line.setType_discount("somme");
                        }
                    }
                } catch (Exception ex) {
                    // A failure is logged and parsing moves on to the next record, so one bad line
                    // does not stop the rest of the ticket.
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
            // Ingredient records are looked up through the product data-access object. They carry
            // -1 for carte and product and no product or carte names, because text records give no
            // menu context.
            if (next.startsWith("I")) {
                try {
                    substract = next.split(" ");
                    if (this.slave) {
                        id_ingredient = dlSync.getOption(substract[1]);
                    } else {
                        id_ingredient = Integer.parseInt(substract[1]);
                    }

                    SupplementItemInfo ingredientItem = this.m_DataLogicProduct.getSuppelementById(id_ingredient);
                    if (ingredientItem != null) {
                        ItemOrderInfo ingredient = new ItemOrderInfo(-1, -1, ingredientItem.getiD(), ingredientItem.getName(), null, null, -1, ingredientItem.getAlias_kitchen(), ingredientItem.getPath());
                        // An ingredient seen before any successful L record has no line to attach
                        // to and is silently dropped.
                        if (last_line != null) {
                            if (last_line.getListIngredients() == null) {
                                last_line.setListIngredients(new ArrayList<>());
                            }
                            last_line.getListIngredients().add(ingredient);
                        }
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
            // Option records are "O ref count free". Unknown options and options that appear
            // before any line are dropped.
            if (next.startsWith("O")) {
                try {
                    substract = next.split(" ");
                    if (this.slave) {
                        id_option = dlSync.getOption(substract[1]);
                    } else {
                        id_option = Integer.parseInt(substract[1]);
                    }

                    SupplementItemInfo optionItem = this.dlItems.getFullInfoSupplementById(id_option);
                    if (optionItem != null) {
                        int number_option = new Integer(substract[2]);
                        int number_free = new Integer(substract[3]);
                        if (last_line != null) {
                            // The unit price depends on the line's size name and the ticket type.
                            // Only non-free units are charged: count 3, free 1, unit 0.50 gives a
                            // stored price of 1.00.
                            double price_option = optionItem.getPriceOption(last_line.getName_sizeProduct(), this.m_ticketInfo.getType());
                            double price_option_order = (number_option - number_free) * price_option;

                            OptionItemOrder option = new OptionItemOrder(-1, -1, optionItem.getiD(), optionItem.getName(),
                                    null, null, number_option, optionItem.isBold(), price_option_order, -1, number_free, optionItem.isSeparate(),
                                    false, null, optionItem.getId_supplement(), optionItem.getPath(), optionItem.getPrinter(), optionItem.getShift_option(), optionItem.isDisplay_screen_sorti(), ColorUtils.getColor(optionItem.getColor()), optionItem, optionItem.isNo_printable(), null, null
                            );

                            if (last_line.getListSupplements() == null) {
                                last_line.setListSupplements(new ArrayList<>());
                            }
                            last_line.getListSupplements().add(option);
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
            // Product records are "P carte product quantity" and add a menu component to the
            // pending line. A carte field that is empty or "-1" means the product is looked up as
            // a standalone product.
            if (next.startsWith("P")) {
                try {
                    substract = next.split(" ");
                    ProductInfoExt item = null;
                    String name_carte = null;
                    int id_carte = -1;
                    int idProduct = this.slave ? this.dlSync.getProductID(substract[2]) : Integer.parseInt(substract[2]);
                    int quantity = new Integer(substract[3]);

                    if (substract[1] != null && !substract[1].isEmpty() && !substract[1].equals("-1")) {
                        // The carte id selects the product's menu variant, whose sell price is
                        // used. The carte name and id are stored on the component only when the
                        // carte itself is found.
                        int idCarte = this.slave ? this.dlSync.getCarte(substract[1]) : Integer.parseInt(substract[1]);
                        CarteInfo carte = this.m_DataLogicProduct.getCarteById(idCarte);
                        item = this.m_DataLogicProduct.getProductPlatById(idCarte, idProduct, false);
                        if (carte != null) {
                            name_carte = carte.getName();
                            id_carte = carte.getId();
                        }
                    } else {
                        item = this.m_DataLogicProduct.getProductInfo(idProduct, false);
                    }
                    if (last_line != null && item != null) {
                        // Components from text records always get index 1, while components loaded
                        // from stored tickets keep their own index.
                        ProductTicket product = new ProductTicket(
                                id_carte, name_carte, item.getID(), item.getName(), quantity,
                                item.getPriceSell(), item.getPrinterID(), 1, item.getPrinterLabel()
                        );

                        if (last_line.getListProducts() == null) {
                            last_line.setListProducts(new ArrayList<>());
                        }
                        last_line.getListProducts().add(product);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
        // Commits the final pending line, which no further L record would otherwise flush.
        if (last_line != null) {
            last_line.setPrice(getLinePrice(last_line));
            this.m_ticketInfo.getLines().add(last_line);
        }
        return this;
    }

    /**
     * Requires order(Tickets) to have been called; with no order set, the first getter call in
     * build(Tickets, ...) throws NullPointerException.
     */
    public TicketInfoBuilder build() {
        return this.build(this.order, this.m_ticketInfo, false);
    }

    /**
     * Same as build() except that default_value controls whether empty serving place and time are
     * filled in.
     */
    public TicketInfoBuilder build(boolean default_value) {
        return this.build(this.order, this.m_ticketInfo, default_value);
    }

    /**
     * Copies the stored order header into the given ticket, then rebuilds only the lines with
     * units left to pay. It writes into the ticket passed in, which is the builder's own ticket
     * only when called through build() or build(boolean).
     */
    public TicketInfoBuilder build(Tickets order, TicketInfo m_ticketInfo, boolean default_value) {
        m_ticketInfo.setSent_from(order.getSourceOrder());
        m_ticketInfo.setNumero_order(order.getNumero());
        m_ticketInfo.setType(order.getType());
        // The kiosk order number is trimmed when present and left null when absent.
        m_ticketInfo.setNum_order_borne(order.getNumOrderBorne() != null ? (order.getNumOrderBorne().trim()) : null);
        m_ticketInfo.setId_shared_order(order.getId());
        m_ticketInfo.setDate(order.getCreated());
        // A missing discount type defaults to the percentage type, so a stored discount value is
        // never left without a type.
        m_ticketInfo.setTypeDiscount(order.getType_discount() != null ? order.getType_discount() : "pourcentage");
        m_ticketInfo.setBipper(order.getBipper());
        m_ticketInfo.setDiscount(order.getDiscount());
        m_ticketInfo.setNum_order_kitchen(order.getNum_order_kitchen());
        m_ticketInfo.setId_order_kitchen(order.getId_order_kitchen());
        m_ticketInfo.setModePayment(order.getTypePayment());
        m_ticketInfo.setError_print_kitchen(order.isError_print_kitchen());
        m_ticketInfo.setCaisse(order.getHostName());
        m_ticketInfo.setCouverts(order.getCouvert());
        m_ticketInfo.setNum_table(order.getNum_table());
        m_ticketInfo.setIdSourceTicketBorne(order.getId_ticket_source());
        m_ticketInfo.setAddress_ip_borne(order.getAddress_ip_borne());
        m_ticketInfo.setTotal(order.getTotal());
        m_ticketInfo.setPaid(order.getPaid());
        // A user is attached only for a non-empty user id; otherwise the ticket keeps whatever
        // user it already had.
        if (order.getUser() != null && !order.getUser().isEmpty()) {
            UserInfo user = new UserInfo(order.getUser(), order.getName_user());
            m_ticketInfo.setUser(user);
        }

        try {
            for (Ticketlines ticketLine : order.getTicketlinesCollection()) {
                // A stored separator becomes an empty line flagged as next, carrying only the
                // separator text. It is added even when other lines are skipped as fully paid.
                if (ticketLine.isNext_line()) {
                    TicketLineInfo ticketNext = new TicketLineInfo();
                    ticketNext.setNext(true);
                    ticketNext.setNextRetourn("---------Faire Suivre-------------");
                    m_ticketInfo.getLines().add(ticketNext);
                    continue;
                }
                // Fully paid lines are skipped; the rest keep only their unpaid units. Example:
                // quantity 3 with 1 unit paid gives a line of quantity 2.
                if (ticketLine.getUnit_paid() < ticketLine.getQuantity()) {
                    TicketLineInfo line = null;
                    // In slave mode the stored reference is translated by dlSync; otherwise it
                    // must parse as an integer, and a NumberFormatException here is not caught by
                    // the BasicException handler.
                    int id_product = this.slave ? this.dlSync.getProductID(ticketLine.getRefProduct()) : Integer.parseInt(ticketLine.getRefProduct());

                    ProductInfoExt pInfo = this.m_DataLogicProduct.getProductInfo(id_product, true);
                    if (pInfo != null) {
                        pInfo.setListSizes(dlItems.getProductSizes(pInfo.getID()));
                        pInfo.setPriceOrder(m_ticketInfo.getType(), ticketLine.getName_size_product(), false);
                        TaxInfo tax = this.dlSales.getTaxById(pInfo.getTaxCategoryID());
                        // Unlike the text path, size, discount, note, discount label and serving
                        // place and time all come from the stored line.
                        line = new TicketLineInfo(
                                pInfo,
                                ticketLine.getQuantity() - ticketLine.getUnit_paid(),
                                pInfo.getPriceSell(),
                                tax,
                                new ArrayList<OptionItemOrder>(),
                                new ArrayList<ProductTicket>(),
                                pInfo.isMenu(),
                                tax.getRate(),
                                new ArrayList<ItemOrderInfo>(),
                                ticketLine.getSize_product(),
                                ticketLine.getName_size_product(),
                                ticketLine.getDiscount(),
                                ticketLine.getNote(),
                                false,
                                ticketLine.getLabel_discount(),
                                ticketLine.getPlace_served(),
                                ticketLine.getTime_served(),
                                -1
                        );
                        // The promo-basket discount is recomputed from the current product price,
                        // replacing the stored discount.
                        line.setPromo_basket(ticketLine.isPromo_basket());
                        if (line.isPromo_basket()) {
                            line.setDiscount(pInfo.getPriceSell() - AppLocal.PRICE_PROMO_BASKET);
                            line.setType_discount("somme");
                        }
                        // Links the rebuilt line to its stored line id.
                        line.setId_source(ticketLine.getId());
                    }
                    System.out.println("++++++++++ ticketLine.getOptionsticketCollection() : " + ticketLine.getOptionsticketCollection());
                    // Stored options are replayed even when the product lookup failed, but then
                    // nothing is attached because line is null.
                    for (Optionsticket optionTicket : ticketLine.getOptionsticketCollection()) {
                        int id_option = this.slave ? this.dlSync.getOption(optionTicket.getRefOption()) : Integer.parseInt(optionTicket.getRefOption());

                        // A textual carte reference takes priority. Otherwise the numeric carte id
                        // is used, translated in slave mode unless it is -1, so -1 keeps meaning
                        // no carte.
                        int idCarte = 0;
                        if (optionTicket.getRef_carte() != null) {
                            idCarte = this.slave ? this.dlSync.getCarte(optionTicket.getRef_carte()) : Integer.parseInt(optionTicket.getRef_carte());
                        } else {
                            idCarte = this.slave && optionTicket.getId_carte() != -1 ? this.dlSync.getCarte(String.valueOf(optionTicket.getId_carte())) : optionTicket.getId_carte();
                        }

                        // The product reference follows the same rule as the carte: a textual
                        // reference first, otherwise the numeric id, with -1 kept as is.
                        int idProduct = 0;
                        if (optionTicket.getRef_product() != null) {
                            idProduct = this.slave ? this.dlSync.getCarte(optionTicket.getRef_product()) : Integer.parseInt(optionTicket.getRef_product());
                        } else {
                            idProduct = this.slave && optionTicket.getId_product() != -1 ? this.dlSync.getProductID(String.valueOf(optionTicket.getId_product())) : optionTicket.getId_product();
                        }

                        System.out.println("++++++++++ id_option : " + id_option);
                        SupplementItemInfo optionItem = this.dlItems.getFullInfoSupplementById(id_option);
                        if (optionItem != null) {

                            // The stored flag decides whether the row becomes an ingredient or a
                            // priced option; ingredients keep their menu context but carry no
                            // price.
                            if (optionTicket.getIsIngredient()) {
                                ItemOrderInfo ingredient = new ItemOrderInfo(idCarte, idProduct, optionItem.getiD(), optionItem.getName(), optionTicket.getName_product(), optionTicket.getName_carte(), optionTicket.getIndex_carte(), optionItem.getAlias_kitchen(), optionItem.getPath());
                                if (line != null) {
                                    if (line.getListIngredients() == null) {
                                        line.setListIngredients(new ArrayList<>());
                                    }
                                    line.getListIngredients().add(ingredient);
                                    // A separate clone goes into the old-ingredients list, so
                                    // changes made later to the live list do not change this
                                    // recorded copy.
                                    line.getOldIngredientsTicket().add((ItemOrderInfo) ingredient.clone());
                                }
                            } else {
                                // Options are repriced from the current catalogue, for the line's
                                // size name and the ticket type, not from any stored amount.
                                int number_option = optionTicket.getQuantity();
                                int number_free = optionTicket.getNumberFree();
                                if (line != null) {
                                    System.out.println("++++++++++++++ line.getName_sizeProduct() : " + line.getName_sizeProduct());
                                    double price_option = optionItem.getPriceOption(line.getName_sizeProduct(), m_ticketInfo.getType());
                                    // Example: quantity 2, 1 free, unit 1.20 gives 1.20 for the
                                    // option.
                                    double price_option_order = (number_option - number_free) * price_option;

                                    OptionItemOrder option = new OptionItemOrder(
                                            idCarte, idProduct, optionItem.getiD(), optionItem.getName(),
                                            optionTicket.getName_product(), optionTicket.getName_carte(),
                                            number_option, optionItem.isBold(), price_option_order, optionTicket.getIndex_carte(), number_free, optionItem.isSeparate(),
                                            false, null, optionItem.getId_supplement(), optionItem.getPath(), optionItem.getPrinter(), optionItem.getShift_option(), optionItem.isDisplay_screen_sorti(), ColorUtils.getColor(optionItem.getColor()), optionItem, optionItem.isNo_printable(), null, null
                                    );

                                    if (line.getListSupplements() == null) {
                                        line.setListSupplements(new ArrayList<>());
                                    }
                                    line.getListSupplements().add(option);
                                    // As with ingredients, a clone of the option is kept in the
                                    // line's old-options list.
                                    line.getOldOptionsTicket().add((OptionItemOrder) option.clone());
                                }
                            }
                        }
                    }
                    // Menu components are rebuilt from the stored items, each keeping its stored
                    // quantity and index.
                    for (Itemsticket itemTicket : ticketLine.getItemsticketCollection()) {
                        int idProduct = this.slave ? this.dlSync.getProductID(itemTicket.getRefProduct()) : Integer.parseInt(itemTicket.getRefProduct());

                        ProductInfoExt item = null;
                        String name_carte = null;
                        int id_carte = -1;
                        if (itemTicket.getRefCarte() != null && !itemTicket.getRefCarte().isEmpty() && !itemTicket.getRefCarte().equals("-1")) {
                            int idCarte = this.slave ? this.dlSync.getCarte(itemTicket.getRefCarte()) : Integer.parseInt(itemTicket.getRefCarte());
                            // Inside a carte the component takes its menu-variant price, and the
                            // carte name and id are set only when the carte is found.
                            item = this.m_DataLogicProduct.getProductPlatById(idCarte, idProduct, true);
                            CarteInfo carte = this.m_DataLogicProduct.getCarteById(idCarte);
                            if (carte != null) {
                                name_carte = carte.getName();
                                id_carte = carte.getId();
                            }
                        } else {
                            // A component outside any carte is set to price 0, so it adds nothing
                            // to the line total in getLinePrice.
                            item = this.m_DataLogicProduct.getProductInfo(idProduct, true);
                            if (item != null) {
                                item.setPriceSell(0);
                            }
                        }
                        if (line != null && item != null) {
                            ProductTicket product = new ProductTicket(
                                    id_carte,
                                    name_carte,
                                    item.getID(),
                                    item.getName(),
                                    itemTicket.getQuantity(),
                                    item.getPriceSell(),
                                    item.getPrinterID(),
                                    itemTicket.getIndex_item(),
                                    item.getPrinterLabel()
                            );

                            if (line.getListProducts() == null) {
                                line.setListProducts(new ArrayList<>());
                            }

                            line.getListProducts().add(product);
                            line.getOldProductsTicket().add((ProductTicket) product.clone());
                        }
                    }
                    // The loop only prints ingredient details to standard output; it does not
                    // change the line.
                    if (line != null) {
                        System.out.println("++++++++++++ ingredients");
                        if (line.getListIngredients() != null) {
                            for (ItemOrderInfo ingredient : line.getListIngredients()) {
                                System.out.println("+++++++ name : " + ingredient.getNameSupplement() + " index_care : " + ingredient.getIndex_carte() + " id carte : " + ingredient.getIdCarte() + " id product " + ingredient.getIdProduct());
                            }
                        }
                        // For a paid ticket a non-zero stored price is kept, so amounts already
                        // charged are not recalculated; a stored 0, or any unpaid ticket, uses
                        // getLinePrice.
                        if (m_ticketInfo.isPaid()) {
                            line.setPrice(ticketLine.getPrice() != 0 ? ticketLine.getPrice() : getLinePrice(line));
                        } else {
                            line.setPrice(getLinePrice(line));
                        }
                        m_ticketInfo.getLines().add(line);
                    }
                }
            }
        } catch (BasicException ex) {
            // A BasicException stops the loop over lines. The header and the lines added before
            // the failure stay on the ticket.
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        // When requested, each real line with no serving place takes the ticket type and each with
        // no serving time takes "now"; separator lines are left alone.
        if (default_value) {
            for (TicketLineInfo line : m_ticketInfo.getLines()) {
                if (!line.isNext()) {
                    if (line.getPlace_served() == null) {
                        line.setPlace_served(m_ticketInfo.getType());
                    }
                    if (line.getTime_served() == null) {
                        line.setTime_served("now");
                    }
                }
            }
        }

        return this;

    }

    /**
     * Returns the builder's own ticket, not a copy, so later build calls on this builder keep
     * changing the returned object.
     */
    public TicketInfo toTicketInfo() {
        return this.m_ticketInfo;
    }

    public TicketInfo toTicketInfo(Tickets order) {
        return this.m_ticketInfo;
    }

    /**
     * Fills the caller's ticket rather than the builder's own, so one builder can convert many
     * orders without their lines mixing.
     */
    public void toTicketInfo(Tickets order, TicketInfo ticketInfo, boolean setDefaultValues) {
        this.build(order, ticketInfo, setDefaultValues);
    }

    /**
     * Each stored order gets a fresh ticket marked as ordered from outside, with no default
     * serving values. Output order matches input order.
     */
    public List<TicketInfo> toTickets(List<Tickets> orders) {
        List<TicketInfo> tickets = new ArrayList<>();
        for (Tickets order : orders) {
            TicketInfo ticketInfo = new TicketInfo();
            ticketInfo.setOrdered_from("outside");
            this.toTicketInfo(order, ticketInfo, false);
            tickets.add(ticketInfo);
        }
        return tickets;

    }

    /**
     * Orders that build(JSONObject, ...) returns as null, because they fall outside the window,
     * fail the status filter or fail to parse, are left out of the result.
     */
    public List<TicketInfo> toTickets(JSONArray jsonOrders, Date dateStart, Date dateEnd, boolean new_orders) {
        List<TicketInfo> tickets = new ArrayList<>();
        for (int i = 0; i < jsonOrders.length(); i++) {
            JSONObject order = jsonOrders.getJSONObject(i);
            TicketInfo ticketInfo = this.toTicketInfo(order, dateStart, dateEnd, new_orders);
            if (ticketInfo != null) {
                tickets.add(ticketInfo);
            }
        }
        return tickets;

    }

    public TicketInfo toTicketInfo(JSONObject order, Date dateStart, Date dateEnd, boolean new_orders) {
        return this.build(order, dateStart, dateEnd, new_orders);
    }

    /**
     * Returns a new ticket, or null when the order is filtered out or a BasicException or
     * ParseException occurs. The builder's own ticket is not touched. A JSONException from a
     * missing required key such as type or paid is not caught and reaches the caller.
     */
    public TicketInfo build(JSONObject order, Date dateStart, Date dateEnd, boolean new_orders) {
        boolean is_caisse_slave = this.slave;
        TicketInfo m_ticketInfo = null;
        try {

            String num_order = order.isNull("num_order") ? "" : String.valueOf(order.getInt("num_order"));
            // The top-level created value uses a fixed formatter with milliseconds and zone. It is
            // the default for both the ticket date and the delivery date.
            Date date_created = DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(order.getString("created"));
            Date created = date_created;
            Date delivered = created;
            // order_time can override both dates: its dateTime replaces the delivery date and its
            // created replaces the creation date, each only when present.
            if (!order.isNull("order_time")) {
                JSONObject orderTimeObject = order.getJSONObject("order_time");
                if (!orderTimeObject.isNull("dateTime")) {
                    String text_date_delivery = orderTimeObject.getString("dateTime");
                    Date date_delivery = DateUtils.getDateByText(text_date_delivery);
                    delivered = date_delivery;
                }
                if (!orderTimeObject.isNull("created")) {
                    String text_date_created = orderTimeObject.getString("created");
                    Date date_Created2 = DateUtils.getDateByText(text_date_created);
                    created = date_Created2;
                }
            }

            String status = order.isNull("status") ? "" : order.getString("status");

            // Both bounds are exclusive, so an order due exactly at dateStart or dateEnd is
            // dropped. With new_orders set, only orders whose status is "sent" pass; otherwise any
            // status passes.
            if (delivered.after(dateStart) && delivered.before(dateEnd) && (!new_orders || status.equals("sent"))) {
                m_ticketInfo = new TicketInfo();
                m_ticketInfo.setSent_from("web");
                m_ticketInfo.setOrdered_from("outside");
                m_ticketInfo.setType(order.getString("type"));
                m_ticketInfo.setDate(created);
                m_ticketInfo.setTotal(order.isNull("total") ? 0 : order.getDouble("total"));
                // A missing or null payment type becomes an empty string rather than null.
                m_ticketInfo.setModePayment(!order.isNull("payment_type") && order.get("payment_type") != null ? order.getString("payment_type") : "");
                m_ticketInfo.setPaid(order.getBoolean("paid"));
                m_ticketInfo.setDelivered(delivered);
                m_ticketInfo.setRecover_date(delivered);
                m_ticketInfo.setStatus(status);
                m_ticketInfo.setNumero_online_order(order.isNull("num_order") ? "" : String.valueOf(order.getInt("num_order")));
                m_ticketInfo.setId_online_order(order.isNull("_id") ? "" : order.getString("_id"));
                // The local order id is set only when present and non-empty, so an empty value
                // does not overwrite the ticket's own id.
                if (!order.isNull("id_commande_local") && !order.getString("id_commande_local").isEmpty()) {
                    m_ticketInfo.setId(order.getString("id_commande_local"));
                }

                m_ticketInfo.setComment(order.isNull("comment") ? "" : order.getString("comment"));

                // Missing client fields become empty strings, so the phone lookup and the saved
                // names never see null.
                if (!order.isNull("client")) {
                    JSONObject customerObject = order.getJSONObject("client");
                    String phone_customer = customerObject.isNull("phone") ? "" : customerObject.getString("phone");
                    String first_name = customerObject.isNull("first_name") ? "" : customerObject.getString("first_name");
                    String last_name = customerObject.isNull("last_name") ? "" : customerObject.getString("last_name");
                    String address = customerObject.isNull("address") ? "" : customerObject.getString("address");
                    String city = customerObject.isNull("city") ? "" : customerObject.getString("city");
                    String zip_code = customerObject.isNull("zipCode") ? "" : customerObject.getString("zipCode");
                    String building = customerObject.isNull("building") ? "" : customerObject.getString("building");
                    String entryCode = customerObject.isNull("entryCode") ? "" : customerObject.getString("entryCode");
                    String level = customerObject.isNull("level") ? "" : customerObject.getString("level");
                    String flatNumber = customerObject.isNull("flatNumber") ? "" : customerObject.getString("flatNumber");
                    String intercom = customerObject.isNull("intercom") ? "" : customerObject.getString("intercom");
                    String extra = customerObject.isNull("extra") ? "" : customerObject.getString("extra");

                    AddressInfo mAddressInfo = null;
                    // The customer is matched by phone number. With no match, a new customer named
                    // "first last" is saved together with the address.
                    CustomerInfo mCustomerInfo = mCustomerService.findOneByPhone(phone_customer);
                    mAddressInfo = new AddressInfo(address,
                            zip_code,
                            city,
                            entryCode,
                            intercom,
                            building,
                            level,
                            flatNumber,
                            extra
                    );

                    if (mCustomerInfo == null) {
                        mCustomerInfo = new CustomerInfo();
                        mCustomerInfo.setName(first_name + " " + last_name);
                        mCustomerInfo.setPhone(phone_customer);
                        mCustomerService.saveWithAddress(mCustomerInfo, mAddressInfo);
                    } else {
                        mAddressInfo.setCustomer(mCustomerInfo);
                        mAddressService.saveAddress(mAddressInfo);
                    }

                    // Loyalty cards are loaded by customer id after the save, so a newly created
                    // customer needs its id assigned by saveWithAddress for this lookup to match.
                    mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                    m_ticketInfo.setCustomer(mCustomerInfo);
                    m_ticketInfo.setAddressInfo(mAddressInfo);
                    if (mAddressInfo != null) {
                        m_ticketInfo.setAddress(mAddressInfo.getId());
                    }
                }

                if (!order.isNull("items")) {
                    JSONArray lines = order.getJSONArray("items");

                    for (int i = 0; i < lines.length(); i++) {

                        JSONObject objectLine = lines.getJSONObject(i);
                        // Items without ref_product are skipped entirely. Missing quantity
                        // defaults to 1 and missing discount to 0.
                        if (!objectLine.isNull("ref_product")) {
                            TicketLineInfo line = null;

                            double price = !objectLine.isNull("price") ? objectLine.getDouble("price") : 1;
                            double quantity = !objectLine.isNull("quantity") ? objectLine.getDouble("quantity") : 1;
                            String size_product = !objectLine.isNull("size") ? objectLine.getString("size") : null;
                            double discount = !objectLine.isNull("discount") ? objectLine.getDouble("discount") : 0;
                            String label_discount = !objectLine.isNull("label_discount") ? objectLine.getString("label_discount") : null;
                            String note = !objectLine.isNull("note") ? objectLine.getString("note") : null;
                            String place_served = !objectLine.isNull("place_served") ? objectLine.getString("place_served") : null;
                            String time_served = !objectLine.isNull("time_served") ? objectLine.getString("time_served") : null;

                            // In slave mode the numeric reference is turned into text for dlSync;
                            // otherwise it is used directly as the local product id.
                            int id_product = is_caisse_slave ? this.dlSync.getProductID(String.valueOf(objectLine.getInt("ref_product"))) : objectLine.getInt("ref_product");

                            ProductInfoExt pInfo = this.m_DataLogicProduct.getProductInfo(id_product, false);

                            if (pInfo != null) {
                                pInfo.setListSizes(this.dlItems.getProductSizes(pInfo.getID()));
                                // The size string from JSON serves as both the size label and the
                                // size name of the line, and picks the price variant for the
                                // ticket type.
                                pInfo.setPriceOrder(m_ticketInfo.getType(), size_product, true);
                                TaxInfo tax = this.dlSales.getTaxById(pInfo.getTaxCategoryID());
                                line = new TicketLineInfo(
                                        pInfo,
                                        quantity,
                                        pInfo.getPriceSell(),
                                        tax,
                                        new ArrayList<OptionItemOrder>(),
                                        new ArrayList<ProductTicket>(),
                                        pInfo.isMenu(),
                                        tax.getRate(),
                                        new ArrayList<ItemOrderInfo>(),
                                        size_product,
                                        size_product,
                                        discount,
                                        note,
                                        false,
                                        label_discount,
                                        place_served,
                                        time_served,
                                        -1
                                );
                                // A non-zero discount is treated as a fixed sum and flags the line
                                // as a product promotion.
                                if (discount != 0) {
                                    line.setType_discount("somme");
                                    line.setPromo_product(true);
                                }
                            }
                            if (!objectLine.isNull("supplements")) {
                                JSONArray supplements = objectLine.getJSONArray("supplements");
                                for (int j = 0; j < supplements.length(); j++) {
                                    JSONObject objectSupplement = supplements.getJSONObject(j);
                                    // Missing references default to -1. The option reference is
                                    // translated in slave mode even when it is -1, while carte and
                                    // product keep -1 untranslated.
                                    int ref_option = !objectSupplement.isNull("ref_option") ? objectSupplement.getInt("ref_option") : -1;
                                    int ref_product = !objectSupplement.isNull("ref_product") ? objectSupplement.getInt("ref_product") : -1;
                                    int ref_carte = !objectSupplement.isNull("ref_carte") ? objectSupplement.getInt("ref_carte") : -1;

                                    int id_option = is_caisse_slave ? this.dlSync.getOption(String.valueOf(ref_option)) : ref_option;

                                    int idCarte = is_caisse_slave && ref_carte != -1 ? this.dlSync.getCarte(String.valueOf(ref_carte)) : ref_carte;
                                    int idProduct = is_caisse_slave && ref_product != -1 ? this.dlSync.getProductID(String.valueOf(ref_product)) : ref_product;

                                    boolean is_ingredient = !objectSupplement.isNull("is_ingredient") ? objectSupplement.getBoolean("is_ingredient") : false;
                                    int number_option = !objectSupplement.isNull("number_option") ? objectSupplement.getInt("number_option") : 0;
                                    int number_free = !objectSupplement.isNull("number_free") ? objectSupplement.getInt("number_free") : 0;
                                    String name_product = !objectSupplement.isNull("name_product") ? objectSupplement.getString("name_product") : null;
                                    String name_carte = !objectSupplement.isNull("name_carte") ? objectSupplement.getString("name_carte") : null;

                                    SupplementItemInfo optionItem = this.dlItems.getFullInfoSupplementById(id_option);
                                    int index_carte = !objectSupplement.isNull("index_carte") ? objectSupplement.getInt("index_carte") : -1;
                                    if (optionItem != null) {
                                        // Ingredients keep the JSON product and carte names and
                                        // index; options additionally get a price from the line's
                                        // size and the ticket type.
                                        if (is_ingredient) {
                                            ItemOrderInfo ingredient = new ItemOrderInfo(idCarte, idProduct, optionItem.getiD(), optionItem.getName(), name_product, name_carte, index_carte, optionItem.getAlias_kitchen(), optionItem.getPath());
                                            if (line != null) {
                                                if (line.getListIngredients() == null) {
                                                    line.setListIngredients(new ArrayList<>());
                                                }
                                                line.getListIngredients().add(ingredient);
                                            }
                                        } else {
                                            if (line != null) {
                                                double price_option = optionItem.getPriceOption(size_product, m_ticketInfo.getType());
                                                // Only non-free units are charged: number_option 2,
                                                // number_free 0, unit 0.80 gives 1.60. Missing
                                                // counts default to 0, which gives a price of 0.
                                                double price_option_order = (number_option - number_free) * price_option;
                                                OptionItemOrder option = new OptionItemOrder(idCarte, idProduct, optionItem.getiD(), optionItem.getName(), name_product, name_carte, number_option, optionItem.isBold(), price_option_order, index_carte, number_free, optionItem.isSeparate(), false, null, optionItem.getId_supplement(), optionItem.getPath(), optionItem.getPrinter(), optionItem.getShift_option(), optionItem.isDisplay_screen_sorti(), ColorUtils.getColor(optionItem.getColor()), optionItem, optionItem.isNo_printable(), null, null);

                                                if (line.getListSupplements() == null) {
                                                    line.setListSupplements(new ArrayList<>());
                                                }
                                                line.getListSupplements().add(option);
                                            }
                                        }
                                    }
                                }
                            }

                            if (!objectLine.isNull("items")) {
                                JSONArray products = objectLine.getJSONArray("items");
                                for (int j = 0; j < products.length(); j++) {
                                    JSONObject objectProduct = products.getJSONObject(j);
                                    // Each component is wrapped in an "item" object, which must be
                                    // present or getJSONObject throws. Missing references and
                                    // quantity default to -1 and 0.
                                    JSONObject objectItem = objectProduct.getJSONObject("item");
                                    int ref_product = !objectItem.isNull("ref_product") ? objectItem.getInt("ref_product") : -1;
                                    int ref_carte = !objectItem.isNull("ref_carte") ? objectItem.getInt("ref_carte") : -1;

                                    // Here both references are translated in slave mode even when
                                    // they are -1.
                                    int idCarte = is_caisse_slave ? this.dlSync.getCarte(String.valueOf(ref_carte)) : ref_carte;
                                    int idProduct = is_caisse_slave ? this.dlSync.getProductID(String.valueOf(ref_product)) : ref_product;

                                    int number_item = !objectItem.isNull("quantity") ? objectItem.getInt("quantity") : 0;

                                    ProductInfoExt item = this.m_DataLogicProduct.getProductPlatById(idCarte, idProduct, false);

                                    if (line != null && item != null) {
                                        // A component is added only when both the menu product and
                                        // its carte are found, and it takes the carte's own id and
                                        // name.
                                        CarteInfo carte = this.m_DataLogicProduct.getCarteById(idCarte);
                                        if (carte != null) {
                                            ProductTicket product = new ProductTicket(carte.getId(), carte.getName(), item.getID(), item.getName(), number_item, item.getPriceSell(), item.getPrinterID(), 1, item.getPrinterLabel());

                                            if (line.getListProducts() == null) {
                                                line.setListProducts(new ArrayList<>());
                                            }
                                            line.getListProducts().add(product);
                                        }
                                    }
                                }
                            }

                            if (line != null) {
                                // An explicit price of 0 makes the line price be recomputed from
                                // its parts; any other value, including the default of 1 used when
                                // price is missing, is taken as the line price.
                                line.setPrice(price != 0 ? price : getLinePrice(line));
                                m_ticketInfo.getLines().add(line);
                            }
                        }
                    }
                }
            }
        } catch (BasicException | ParseException ex) {
            // Logged failures leave m_ticketInfo as it stood at that point: null if the failure
            // came before the filter passed, or a partly built ticket otherwise.
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return m_ticketInfo;
    }

    /**
     * Must be called before build() or build(boolean); returns this for chaining.
     */
    public TicketInfoBuilder order(Tickets order) {
        this.order = order;
        return this;
    }

    /**
     * Must be called before buildOrder; returns this for chaining.
     */
    public TicketInfoBuilder objectOrder(JSONObject objectOrder) {
        this.objectOrder = objectOrder;
        return this;
    }

    /**
     * Builds the delivery-platform order into a new ticket that replaces the builder's own. Only
     * BasicException is caught; a JSONException, DateTimeParseException or NumberFormatException
     * reaches the caller and leaves a partly filled ticket in place.
     */
    public TicketInfoBuilder buildOrder() {
        try {
            this.m_ticketInfo = new TicketInfo();
            this.m_ticketInfo.setSent_from("Uber Eats");
            this.m_ticketInfo.setOrdered_from("outside");
            this.m_ticketInfo.setType("Uber Eats");
            if (!this.objectOrder.isNull("display_id")) {
                this.m_ticketInfo.setNumero_platform_order(this.objectOrder.getString("display_id"));
            }

            if (!this.objectOrder.isNull("placed_at")) {
                String placed_at = this.objectOrder.getString("placed_at");
                // The timestamp must match the pattern with a literal trailing Z. It is read as
                // GMT and shifted to the system zone, so 12:00 GMT becomes 14:00 on a machine two
                // hours ahead.
                ZonedDateTime gmtTime = LocalDateTime.parse(placed_at, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")).atZone(ZoneId.of("GMT"));
                LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                System.out.println("++++++++++ localTime : " + localTime);
                Date dateOrder = DateUtils.asDate(localTime);

                this.m_ticketInfo.setDate(dateOrder);
            }

            // The estimated pickup time uses the same conversion and becomes the ticket's delivery
            // date.
            if (!this.objectOrder.isNull("estimated_ready_for_pickup_at")) {
                String delivered_at = this.objectOrder.getString("estimated_ready_for_pickup_at");

                ZonedDateTime gmtTime = LocalDateTime.parse(delivered_at, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")).atZone(ZoneId.of("GMT"));
                LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                System.out.println("++++++++++ localTime : " + localTime);
                Date dateDelivery = DateUtils.asDate(localTime);

                this.m_ticketInfo.setDelivered(dateDelivery);
            }

            if (!this.objectOrder.isNull("id")) {
                this.m_ticketInfo.setId_online_order(this.objectOrder.getString("id"));
            }

            if (!this.objectOrder.isNull("eater")) {
                JSONObject eater = this.objectOrder.getJSONObject("eater");
                if (!eater.isNull("first_name")) {
                    String name_customer = eater.getString("first_name");
                    this.m_ticketInfo.setName_customer(name_customer);
                }
            }
            // The tax ratio is derived from the order's charges. Example: sub_total 2000 and tax
            // 200 give 0.10. It stays 0 when either amount is missing or 0, and then addTVA leaves
            // prices unchanged.
            double tva = 0;

            double sub_total_amount = 0;
            double tax_amount = 0;

            JSONObject total_fee = null;
            if (!this.objectOrder.isNull("payment")) {
                JSONObject payment = this.objectOrder.getJSONObject("payment");
                if (!payment.isNull("charges")) {
                    JSONObject charges = payment.getJSONObject("charges");
                    if (!charges.isNull("total_fee")) {
                        // The fee is only kept here; it becomes a separate line after the cart
                        // items.
                        total_fee = charges.getJSONObject("total_fee");
                    }
                    if (!charges.isNull("sub_total")) {
                        JSONObject sub_total = charges.getJSONObject("sub_total");
                        if (!sub_total.isNull("amount")) {
                            sub_total_amount = sub_total.getDouble("amount");
                        }
                    }
                    if (!charges.isNull("tax")) {
                        JSONObject tax = charges.getJSONObject("tax");
                        if (!tax.isNull("amount")) {
                            tax_amount = tax.getDouble("amount");
                        }
                    }
                }
            }
            if (sub_total_amount != 0 && tax_amount != 0) {
                tva = tax_amount / sub_total_amount;
            }
            if (!this.objectOrder.isNull("cart")) {
                JSONObject cart = this.objectOrder.getJSONObject("cart");
                if (!cart.isNull("items")) {
                    JSONArray items = cart.getJSONArray("items");

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);

                        // Items without external_data are skipped, since that value is the only
                        // link to a local product.
                        if (!item.isNull("external_data")) {

                            String ref_synchro = item.getString("external_data");

                            System.out.println("++++++++++ ref_synchro : " + ref_synchro);

                            int quantity = 1;
                            if (!item.isNull("quantity")) {
                                quantity = item.getInt("quantity");
                            }

                            ProductInfoExt pInfo = null;
                            // In slave mode external_data is looked up as a synchronisation
                            // reference; otherwise it must parse as a local integer id.
                            if (this.slave) {
                                pInfo = this.dlItems.getProductInfo(ref_synchro);
                            } else {
                                pInfo = this.m_DataLogicProduct.getProductInfo(Integer.parseInt(ref_synchro), false);
                            }

                            if (pInfo != null) {
                                TicketLineInfo line = null;
                                if (!item.isNull("price")) {
                                    JSONObject price = item.getJSONObject("price");

                                    if (!price.isNull("base_unit_price")) {
                                        JSONObject total_price = price.getJSONObject("base_unit_price");
                                        if (!total_price.isNull("amount")) {
                                            // The unit amount is read as an integer, divided by
                                            // 100 and raised by the tax ratio. Example: 1250 gives
                                            // 12.50, and with ratio 0.10 gives 13.75. This
                                            // replaces the product's catalogue price for this
                                            // line.
                                            double amount_item = total_price.getInt("amount");
                                            System.out.println("+++++++++++ amount_item 0 : " + amount_item);
                                            amount_item = (double) amount_item / 100;
                                            System.out.println("++++++++ amount_item 1 : " + amount_item);
                                            System.out.println("++++++++++++ tva : " + tva);
                                            amount_item = addTVA(amount_item, tva);
                                            System.out.println("+++++++++++ amount after tva : " + amount_item);
                                            pInfo.setPriceSell(amount_item);
                                        }
                                    }
                                }

                                // The tax record still comes from the product's tax category,
                                // independent of the ratio derived from the charges.
                                TaxInfo tax = this.dlSales.getTaxById(pInfo.getTaxCategoryID());
                                System.out.println("+++++++++++++ tax : " + tax);
                                line = new TicketLineInfo(
                                        pInfo,
                                        quantity,
                                        pInfo.getPriceSell(),
                                        tax,
                                        new ArrayList<OptionItemOrder>(),
                                        new ArrayList<ProductTicket>(),
                                        pInfo.isMenu(),
                                        tax.getRate(),
                                        new ArrayList<ItemOrderInfo>(),
                                        null,
                                        null,
                                        0.0,
                                        null,
                                        false,
                                        null,
                                        null,
                                        null,
                                        -1
                                );

                                // Every selected item in every modifier group becomes an option on
                                // the line; groups or items without external_data are skipped.
                                if (!item.isNull("selected_modifier_groups")) {
                                    JSONArray selected_modifier_groups_array = item.getJSONArray("selected_modifier_groups");
                                    for (int j = 0; j < selected_modifier_groups_array.length(); j++) {
                                        JSONObject objectModifierGroup = selected_modifier_groups_array.getJSONObject(j);
                                        if (!objectModifierGroup.isNull("selected_items")) {
                                            JSONArray selected_items_array = objectModifierGroup.getJSONArray("selected_items");
                                            for (int h = 0; h < selected_items_array.length(); h++) {
                                                JSONObject objectSelectedItem = selected_items_array.getJSONObject(h);
                                                if (!objectSelectedItem.isNull("external_data")) {
                                                    String ref_synchro_option = objectSelectedItem.getString("external_data");
                                                    SupplementItemInfo optionItem = null;
                                                    if (this.slave) {
                                                        optionItem = this.dlItems.getSuppelementByRefSynchro(ref_synchro_option);
                                                    } else {
                                                        optionItem = this.dlItems.getSuppelementById(Integer.parseInt(ref_synchro_option));
                                                    }
                                                    if (optionItem != null) {
                                                        // The catalogue price is the default. A
                                                        // base_total_price from the platform overrides it,
                                                        // divided by 100 and raised by the tax ratio like
                                                        // item prices.
                                                        double price = optionItem.getPrice();
                                                        if (!objectSelectedItem.isNull("price")) {
                                                            JSONObject price_option = objectSelectedItem.getJSONObject("price");

                                                            if (!price_option.isNull("base_total_price")) {
                                                                JSONObject total_price_option = price_option.getJSONObject("base_total_price");
                                                                if (!total_price_option.isNull("amount")) {
                                                                    double amount_option = total_price_option.getInt("amount");
                                                                    price = (double) amount_option / 100;
                                                                    price = addTVA(price, tva);

                                                                }
                                                            }

                                                        }

                                                        int number_option = 1;
                                                        if (!objectSelectedItem.isNull("quantity")) {
                                                            number_option = objectSelectedItem.getInt("quantity");
                                                        }

                                                        // Display and printing settings come from the
                                                        // option's group. An option whose group is not found
                                                        // is dropped.
                                                        SupplementProduct gOption = this.dlItems.getSupplementByID(optionItem.getId_supplement());

                                                        if (line != null && gOption != null) {
                                                            // The stored price is the platform's total for the
                                                            // selection and the free count is 0, so getLinePrice
                                                            // adds it once whatever the quantity.
                                                            OptionItemOrder option = new OptionItemOrder(-1, -1, optionItem.getiD(), optionItem.getName(), null, null, number_option, gOption.getIsBold(), price, -1, 0, gOption.isSeparate(), false, null, gOption.getiD(), optionItem.getPath(), gOption.getPrinter(), gOption.getShift_option(), gOption.isDisplay_screen_sorti(), ColorUtils.getColor(gOption.getColor()), optionItem, gOption.isNo_printable(), null, null);
                                                            if (line.getListSupplements() == null) {
                                                                line.setListSupplements(new ArrayList<>());
                                                            }
                                                            line.getListSupplements().add(option);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }

                                // Item instructions become the line note; instructions on the cart
                                // become the ticket comment.
                                if (!item.isNull("special_instructions")) {
                                    String special_instructions = item.getString("special_instructions");
                                    line.setNote(special_instructions);
                                }

                                if (line != null) {
                                    // Line price is base unit price plus option totals, as
                                    // computed by getLinePrice.
                                    line.setPrice(getLinePrice(line));
                                    this.m_ticketInfo.getLines().add(line);
                                }

                            }
                        }
                    }
                }
                if (!cart.isNull("special_instructions")) {
                    String special_instructions = cart.getString("special_instructions");
                    this.m_ticketInfo.setComment(special_instructions);
                }
            }
            // A fee amount, divided by 100, is added as its own service line of quantity 1 with no
            // tax record, after all item lines.
            if (total_fee != null && !total_fee.isNull("amount")) {
                TicketLineInfo line = new TicketLineInfo(
                        "Service Uber Eat",
                        1,
                        (double) total_fee.getDouble("amount") / 100,
                        null,
                        0.0,
                        true,
                        new ArrayList<OptionItemOrder>(),
                        new ArrayList<ProductTicket>(),
                        new ArrayList<ItemOrderInfo>(),
                        -1
                );
                this.m_ticketInfo.getLines().add(line);
            }

        } catch (BasicException ex) {
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return this;
    }

    /**
     * Scales an amount by one plus the ratio: 12.50 with 0.10 gives 13.75. A ratio of exactly 0
     * returns the amount unchanged.
     */
    private double addTVA(double amount_item, double tva) {
        if (tva != 0) {
            amount_item = (double) amount_item * (1 + tva);
        }
        return amount_item;
    }
}
