/*
 * Converts orders from several sources into TicketInfo objects. The sources are short text records
 * from a kiosk, stored shared orders (Tickets), web-order JSON, and JSON payloads from delivery
 * platforms. Every path resolves product, option and carte references against the local catalogue
 * through DataLogicProduct and DataLogicItems; on a slave till it first translates synchronisation
 * references through DataLogicSynchronisation or getProductID. Each line's price is then derived
 * by getLinePrice from its base price, options and sub products. build() needs order() to be
 * called first, and the platform builders need objectOrder(), because they read those fields.
 * Caught exceptions are logged and the ticket built so far is kept.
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
import com.telvozo.pos.util.NumericUtils;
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
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A builder holds one working ticket. build(List) and build() fill the ticket created in the
 * constructor. buildOrder, buildOrderDeliveroo, buildOrderRushour, buildOtterOrder and
 * buildOrderDishop each replace it with a fresh one. toTicketInfo() hands out whichever ticket is
 * current. build(JSONObject, ...) and the three-argument build fill a ticket supplied or created
 * by the caller and leave this one alone.
 */
public class TicketInfoBuilder {
    private TicketInfo m_ticketInfo;
    private DataLogicProduct m_DataLogicProduct;
    private DataLogicSynchronisation dlSync;
    private DataLogicSales dlSales;
    /**
     * When true, references in incoming data are synchronisation references rather than local ids.
     * Products are then translated through getProductID, and options and cartes through dlSync,
     * instead of being parsed with Integer.parseInt. Every builder checks this flag before
     * resolving a reference, so it decides which lookup runs for each product, option and carte.
     */
    private boolean slave;
    /**
     * Maps the size code of a kiosk L record to the size key used for price lookup and option
     * pricing. Codes 1 to 6 have keys. Code 0, or any code not in the map, gives null, meaning the
     * line has no size. For example, code 3 gives "mega".
     */
    private HashMap<Integer, String> sizes_product = new HashMap();
    /**
     * Maps the same size codes to the display labels held in AppLocal. The label is stored on the
     * line next to the size key from sizes_product, so both maps must keep the same codes.
     */
    private HashMap<Integer, String> label_sizes_product = new HashMap<>();
    private CustomerService mCustomerService;
    private AddressService mAddressService;
    private LoyaltyCardService mLoyaltyCardService;
    private DataLogicItems dlItems;
    private AppView m_appView;
    
    /**
     * Stored order that build() and build(boolean) read. Set it through order() before calling
     * either of them, otherwise the first access to it in build(Tickets, ...) fails.
     */
    private Tickets order;
    /**
     * Platform JSON payload that buildOrder, buildOrderDeliveroo, buildOrderRushour,
     * buildOtterOrder and buildOrderDishop read. Set it through objectOrder() first.
     */
    private JSONObject objectOrder;
    private ItemService mItemService;
    private String BORNE = "borne";
    /**
     * Prefix on product references in platform payloads. It is eight characters long, so
     * substring(8) leaves the reference: "product_42" gives "42".
     */
    private String PREFIX_PRODUCT = "product_";
    /**
     * Prefix on option references in platform payloads. It is seven characters long, so
     * substring(7) leaves the reference: "option_9" gives "9".
     */
    private String PREFIX_OPTION = "option_";
    private final String PLATFORM_UBEREATS = "ubereats";
    private final String PLATFORM_JUSTEAT = "justeat";
    private final String PLATFORM_DELIVEROO_WEB = "deliveroo_web";
    private final String PLATFORM_DELIVEROO_TABLET = "deliveroo_tablet";
    
     private String PERCENTAGE_OFF_ON_BASKET = "percentage_off_on_basket";
    private String PERCENTAGE_OFF_ON_ITEMS = "percentage_off_on_items";
    
    private final String BOGO = "BOGO";
    private final String FLATOFF = "FLATOFF";
    private final String FREEITEM_MINBASKET = "FREEITEM_MINBASKET";
    private final String MENU_ITEM_DISCOUNT = "MENU_ITEM_DISCOUNT";
    private final String CATEGORY_DISCOUNT = "CATEGORY_DISCOUNT";
    private final String FREEDELIVERY = "FREEDELIVERY";
    /**
     * Prefix marking a global product id in platform payloads. Its two characters are stripped
     * with substring(2), so "P_15" looks up global product 15. PREFIX_OPTION_PLATFORM works the
     * same way for options.
     */
    private String PREFIX_PRODUCT_PLATFORM = "P_";
    private String PREFIX_OPTION_PLATFORM = "O_";
    /**
     * Item-level promotions collected from an Uber Eats payment block. buildOrder clears and
     * refills this list before it reads the cart, and getUberPromotion hands each entry out at
     * most once. An entry is marked used as soon as it has discounted a cart line.
     */
    private List<UberEatPromotion> uber_promotions;  
    /**
     * Promotion type code mapped to the French label printed on the ticket. getPromoLabel falls
     * back to the raw code for types missing here, FREEDELIVERY included.
     */
    private HashMap<String,String> map_type_promo;
    /**
     * Reads the application view from BasicStorage under "APP_ROOT_INSTANCE" and takes the
     * synchronisation and item beans from it. A null dlSales falls back to AppLocal.dlSales. The
     * TicketInfo created here is the one that build(List) and build() fill, and that
     * toTicketInfo() returns until a platform builder replaces it.
     */
    private TicketInfoBuilder(DataLogicSales dlSales) {
        m_appView = (AppView)BasicStorage.getObject("APP_ROOT_INSTANCE");
        this.dlSales = dlSales;     
        m_DataLogicProduct = AppLocal.dlProduct;
        if(dlSales==null)
            this.dlSales =  AppLocal.dlSales;
        dlSync = (DataLogicSynchronisation)m_appView.getBean("com.telvozo.dao.DataLogicSynchronisation");
        dlItems = (DataLogicItems)m_appView.getBean("com.telvozo.dao.DataLogicItems");
        m_ticketInfo = new TicketInfo();
        slave = AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave");
        // Size code 0 is stored with a null value. A lookup with 0, or with an unknown code,
        // therefore yields no size rather than a key.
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
        
        // The services are shared singletons. Customer lookups, saves and loyalty-card loads in
        // every builder go through them.
        mCustomerService = CustomerService.getInstance();
        mAddressService = AddressService.getInstance();
        mLoyaltyCardService = LoyaltyCardService.getInstance();
        mItemService = ItemService.getInstance();
        uber_promotions = new ArrayList<>();
        
        map_type_promo = new HashMap<>();
        
        // Only these five types get a French label. Every other promotion code is shown exactly as
        // it arrives.
        map_type_promo.put(BOGO, "Un acheté, un offert");
        map_type_promo.put(FLATOFF, "Réduction sur la commande");
        map_type_promo.put(FREEITEM_MINBASKET, "Article gratuit");
        map_type_promo.put(MENU_ITEM_DISCOUNT, "Réduction sur un plat du menu");
        map_type_promo.put( CATEGORY_DISCOUNT, "Réduction sur une catégorie");
    }

    /**
     * Only way to obtain a builder, because the constructor is private. Passing null makes the
     * builder use AppLocal.dlSales for tax lookups.
     */
    public static TicketInfoBuilder create(DataLogicSales dlSales){ 
        return  new TicketInfoBuilder(dlSales);   
    }
    
    /**
     * Unit price of a line including its extras. It adds the line's own price, the stored price of
     * each supplement and the sell price of each sub product, without multiplying by quantity. For
     * example, a base of 8.00 plus options stored at 1.00 and 0.50 plus a sub product priced 0
     * gives 9.50. The supplement and product lists must not be null, which is why every builder
     * creates lines with empty lists.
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

    // Each input record starts with its kind: S source, N numbers, T type, L line, I ingredient, O option, P sub product
    public TicketInfoBuilder build(List<String> inputs) {
        // Records are applied to the builder's own ticket in input order. An L record starts a new
        // line, and the I, O and P records after it attach to that line. A line is stored only
        // when the next L arrives or the input ends. Calling this method twice on the same builder
        // appends to the same ticket.
        TicketLineInfo last_line = null;
        // Each record is split on single spaces, with field 0 being the kind letter. The S, N and
        // T branches have no catch, so a missing field or a non-numeric order number throws out of
        // the whole method.
        for (String next : inputs) {  
            String[] substract = new String[0];
            if (next.startsWith("S")) {
                substract = next.split(" ");
                // S record: field 1 equal to "1" marks an order sent from a kiosk. Any other value
                // marks one sent from the till.
                String source_borne = substract[1].equals("1") ? "borne" : "caisse";
                m_ticketInfo.setSent_from(source_borne);
            }
            if (next.startsWith("N")) {
                substract = next.split(" ");
                // N record: field 1 is the order number and must be an integer. Field 2 is the
                // kiosk's own order number, trimmed. A record with fewer than three fields throws
                // out of build.
                m_ticketInfo.setNumero_order(new Integer(substract[1].trim()));
                m_ticketInfo.setNum_order_borne(substract[2].trim());
            }
            if (next.startsWith("T")) {
                substract = next.split(" ");
                // T record: "2" means take-away and any other value means eat-in. The type also
                // chooses prices for the L and O records that follow, so a T record must come
                // before them to affect pricing.
                if (substract[1].equals("2")) {
                    m_ticketInfo.setType("A Emporter");
                } else {
                    m_ticketInfo.setType("Sur Place");
                }
            }
            if (next.startsWith("L")) {
                try {
                    // The previous line is priced and stored before the new record is parsed, so
                    // it is kept even if this record fails. After a failure last_line stays null,
                    // and the I, O and P records that follow are dropped until the next valid L
                    // record.
                    if (last_line != null) {
                        last_line.setPrice(getLinePrice(last_line));
                        this.m_ticketInfo.getLines().add(last_line);
                        last_line = null;

                    }

                    substract = next.split(" ");
                    int id_product;
                    // L record fields: 1 is the product reference, 2 the quantity, 3 a numeric
                    // value, 4 the size code, 5 the serve-later flag, and an optional 6 the
                    // basket-promo flag.
                    if (slave) {
                        id_product = getProductID(substract[1]);
                    } else {
                        id_product = Integer.parseInt(substract[1]);
                    }
                    // Field 3 only has to parse as a number. A non-numeric value throws here, and
                    // the catch below drops the whole line.
                    Double.parseDouble(substract[3]);

                    ProductInfoExt pInfo = m_DataLogicProduct.getProductInfo(id_product, false);
                    // A time flag of 0 means serve now and leaves the value null. Any other number
                    // becomes "later".
                    String time_served = Integer.parseInt(substract[5]) == 0 ? null : "later";
                    // The same size code picks both the pricing key and the display label. For
                    // example, 2 gives "senior" and AppLocal.PRODUCT_SIZE_SENIOR.
                    String size_product = sizes_product.get(Integer.parseInt(substract[4]));
                    String label_size_product = label_sizes_product.get(Integer.parseInt(substract[4]));
                    pInfo.isValid_caisse();
                    // The basket promo applies only when a seventh field exists and equals 1. A
                    // six-field record gives false.
                    boolean promo_basket = substract.length >= 7 ? Integer.parseInt(substract[6]) == 1 : false;
                    if (pInfo != null) {
                        // Sizes and the price table are loaded before setPriceOrder so that the
                        // sell price matches the ticket type and the size key. The ticket type
                        // therefore comes from the last T record seen.
                        pInfo.setListSizes(dlItems.getProductSizes(pInfo.getID(), true));
                        pInfo.setPrices(dlItems.getProductPrices(pInfo.getID(), true));
                        pInfo.setPriceOrder(m_ticketInfo.getType(), size_product, false);
                        TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());
                        // The line takes the catalogue sell price, the product's tax and that
                        // tax's rate. Empty supplement, ingredient and product lists let
                        // getLinePrice and the I, O and P branches work without null checks on a
                        // fresh line.
                        last_line = new TicketLineInfo(pInfo, new Double(substract[2]), pInfo.getPriceSell(), tax,
                                new ArrayList(), new ArrayList(), pInfo.isMenu(),  tax.getRate(),
                                new ArrayList(), label_size_product, size_product, 0, null, false,
                                null, null, time_served, -1);
                        last_line.setPromo_basket(promo_basket);
                        if (last_line.isPromo_basket()) {
                            // A basket-promo line is discounted by an amount so that it sells at
                            // AppLocal.PRICE_PROMO_BASKET. For example, a 9.90 product with a 5.00
                            // promo price gets a 4.90 discount of type "somme".
                            last_line.setDiscount(pInfo.getPriceSell() - AppLocal.PRICE_PROMO_BASKET);
                            last_line.setType_discount("somme");
                        }

                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }

            if (next.startsWith("I")) {
                try {
                    substract = next.split(" ");
                    int id_ingredient;
                    if (slave) {
                        id_ingredient = dlSync.getOption(substract[1]);
                    } else {
                        id_ingredient = Integer.parseInt(substract[1]);
                    }
                    SupplementItemInfo ingredientItem = m_DataLogicProduct.getSuppelementById(id_ingredient);
                    if (ingredientItem != null) {
                        // Ingredients from kiosk records carry no carte, product or index, hence
                        // the -1 and null arguments.
                        ItemOrderInfo ingredient = new ItemOrderInfo(ingredientItem, -1, -1, null, null, -1, null, null, null, null);
                        // An ingredient that arrives before any valid L record is discarded
                        // without notice.
                        if (last_line != null) {
                            if (last_line.getListIngredients() == null) {
                                last_line.setListIngredients(new ArrayList());
                            }
                            last_line.getListIngredients().add(ingredient);
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
            if (next.startsWith("O")) {
                try {
                    substract = next.split(" ");
                    int id_option;
                    if (slave) {
                        id_option = dlSync.getOption(substract[1]);
                    } else {
                        id_option = Integer.parseInt(substract[1]);
                    }
                    // Options come from the full supplement lookup because price, printer, colour
                    // and grouping data are all read from the result.
                    SupplementItemInfo optionItem = dlItems.getFullInfoSupplementById(id_option);
                    if (optionItem != null) {
                        // O record: field 2 is how many of the option were chosen and field 3 how
                        // many of them are free.
                        int number_option = new Integer(substract[2]);
                        int number_free = new Integer(substract[3]);
                        if (last_line != null) {
                            // The unit price depends on the current line's size key and on the
                            // ticket type set by the T record.
                            double price_option = optionItem.getPriceOption(last_line.getName_sizeProduct(), m_ticketInfo.getType());
                            // Only charged units count. For example, 3 chosen with 1 free at 0.50
                            // each stores 1.00 on the option, and getLinePrice later adds that to
                            // the line.
                            double price_option_order = (number_option - number_free) * (price_option);
                            OptionItemOrder option = new OptionItemOrder(-1, -1, null, null, number_option, optionItem.isBold(), price_option_order,
                                    -1, number_free, optionItem.isSeparate(), false,
                                    null, optionItem.getId_supplement(), optionItem.getPrinter(), optionItem.getShift_option(), optionItem.isDisplay_screen_sorti(), ColorUtils.getColor(optionItem.getColor()), optionItem,
                                    optionItem.isNo_printable(), null, null, optionItem.getName_groupe_option(), false, null, null);
                            if (last_line.getListSupplements() == null) {
                                last_line.setListSupplements(new ArrayList());
                            }
                            last_line.getListSupplements().add(option);
                        }
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            if (next.startsWith("P")) {
                try {
                    substract = next.split(" ");
                    ProductInfoExt item = null;
                    String name_carte = null;
                    String name_sizeProduct = null;
                    int id_carte = -1;
                    // P record fields: 1 is the carte reference, with empty or "-1" meaning none;
                    // 2 is the product reference; 3 is the quantity. Field 2 is resolved before
                    // the carte, so a bad product reference skips the record whatever field 1
                    // holds.
                    int idProduct = slave ? getProductID(substract[2]) : Integer.parseInt(substract[2]);
                    int quantity = new Integer(substract[3]);
                    if (substract[1] != null && !substract[1].isEmpty() && !substract[1].equals("-1")) {
                        int idCarte = slave ? dlSync.getCarte(substract[1]) : Integer.parseInt(substract[1]);
                        CarteInfo carte = m_DataLogicProduct.getCarteById(idCarte);
                        // Inside a carte the product comes at its carte-specific price and takes
                        // the carte's size name. An unknown carte leaves the name null and the id
                        // -1.
                        item = m_DataLogicProduct.getProductPlatById(idCarte, idProduct, false);
                        name_sizeProduct = carte != null ? carte.getSizeCarte() : null;
                        if (carte != null) {
                            name_carte = carte.getName();
                            id_carte = carte.getId();
                        }
                    } else {
                        item = m_DataLogicProduct.getProductInfo(idProduct, false);
                        // A product outside a carte is priced at 0, so it adds nothing to the line
                        // price. If the lookup returns null, this call throws and the catch skips
                        // the record.
                        item.setPriceSell(0);
                    }
                    if (last_line != null && item != null) {
                        // Kiosk sub products always get index 1 and no web or global references.
                        ProductTicket product = new  ProductTicket(item, id_carte, name_carte, quantity, 1, name_sizeProduct, null, null, null);
                        if (last_line.getListProducts() == null) {
                            last_line.setListProducts(new ArrayList());
                        }
                        last_line.getListProducts().add(product);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

        }
        // The line still open after the last record has to be stored here, otherwise the final L
        // record and its extras would be lost.
        if (last_line != null) {
            last_line.setPrice(getLinePrice(last_line));
            this.m_ticketInfo.getLines().add(last_line);
        }

        return this;
    }

    /**
     * Requires order() to have been called first. It fills the builder's own ticket and leaves
     * missing place and time of service unset.
     */
    public TicketInfoBuilder build() {
       return build(order, m_ticketInfo, false);
    }
    
    /**
     * Same as build(). default_value chooses whether lines without a place or time of service get
     * the ticket type and "now".
     */
    public TicketInfoBuilder build(boolean default_value) {
       return build(order, m_ticketInfo, default_value);
    }
    
    /**
     * Copies a stored Tickets order into the given ticket and rebuilds its lines from the
     * catalogue. Only the unpaid part of each line is rebuilt. Options and sub products are
     * resolved by global id first and by reference otherwise. Each added option, ingredient and
     * product also has a clone stored in the line's old-item lists. When default_value is true,
     * every non-separator line without a place or time of service gets the ticket type and "now".
     */
    public TicketInfoBuilder build(Tickets order,TicketInfo m_ticketInfo, boolean default_value){
        m_ticketInfo.setSent_from(order.getSourceOrder());
        m_ticketInfo.setNumero_order(order.getNumero());
        m_ticketInfo.setType(order.getType());
        m_ticketInfo.setNum_order_borne(order.getNumOrderBorne()!=null?order.getNumOrderBorne().trim():null);
        m_ticketInfo.setId_shared_order(order.getId());
        m_ticketInfo.setDate(order.getCreated());
        // A missing discount type defaults to "pourcentage", so the order's discount value is read
        // as a percentage.
        m_ticketInfo.setTypeDiscount(order.getType_discount()!=null?order.getType_discount():"pourcentage");
        m_ticketInfo.setBipper(order.getBipper());
        m_ticketInfo.setDiscount(order.getDiscount());
        m_ticketInfo.setNum_order_kitchen(order.getNum_order_kitchen());
        m_ticketInfo.setId_order_kitchen(order.getId_order_kitchen());
        m_ticketInfo.setModePayment(order.getTypePayment());
        m_ticketInfo.setError_print_kitchen(order.isError_print_kitchen());
        m_ticketInfo.setCaisse(order.getHostName());
        m_ticketInfo.setCouverts(order.getCouvert());
        m_ticketInfo.setNum_table(order.getNum_table());
        m_ticketInfo.setIdSourceSharedOrder(order.getId_ticket_source());
        m_ticketInfo.setAddress_ip_borne(order.getAddress_ip_borne());
        m_ticketInfo.setOrder_id_base(order.getOrder_id_base());
        m_ticketInfo.setKeenio_base(order.getKeenio_base());
        m_ticketInfo.setTotal(order.getTotal());  
        m_ticketInfo.setPaid(order.getPaid());
        m_ticketInfo.setShared_order(order.isExterior_order());
        m_ticketInfo.setLabel_discount(order.getLabel_discount());
        m_ticketInfo.setEasel_number(order.getEasel_number());
        m_ticketInfo.setValue_in_base(order.getValuse_in_base()); 
        m_ticketInfo.setValue_out_base(order.getValue_out_base()); 
        
        // A user is attached only when the order names one. Otherwise the ticket keeps whatever
        // user it already had.
        if (order.getUser() != null && !order.getUser().isEmpty()) {
            UserInfo user = new UserInfo(order.getUser(), order.getName_user());
            m_ticketInfo.setUser(user);
        }
        
        // With a phone number, the customer is looked up by phone and, if not found, saved with
        // the order's name and phone. Without a phone, only the bare customer name is copied onto
        // the ticket.
        if (order.getCustomer_phone() != null && !order.getCustomer_phone().isEmpty()) {
            if(mCustomerService == null)
                mCustomerService = CustomerService.getInstance();
            CustomerInfo mCustomerInfo = mCustomerService.findOneByPhone(order.getCustomer_phone());
            if(mCustomerInfo == null){
                try {
                    mCustomerInfo = new CustomerInfo();
                    mCustomerInfo.setName(order.getCustomer_name());
                    mCustomerInfo.setPhone(order.getCustomer_phone());
                    mCustomerService.save(mCustomerInfo);
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
            if(mCustomerInfo!= null){
                // Loyalty cards are loaded for the customer's id, whether the customer was found
                // or just created.
                mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
            }
            m_ticketInfo.setCustomer(mCustomerInfo); 
            // When present, the licence machine id is stored as the customer loyalty id.
            if (order.getLicence_id_machine() != null && !order.getLicence_id_machine().isEmpty()) {
                m_ticketInfo.setCustomer_loyalty_id(order.getLicence_id_machine());             
            }
        }            
        else if (order.getCustomer_name() != null && !order.getCustomer_name().isEmpty()) {
            m_ticketInfo.setName_customer(order.getCustomer_name()); 
        }
       try {   
            // A BasicException from any lookup ends this loop, and the lines already added stay on
            // the ticket. Number format errors in local references are not caught here and reach
            // the caller.
            for (Ticketlines ticketLine : order.getTicketlinesCollection()) {                
                // Follow-on markers become separator lines with no product and a fixed dashed
                // text. Later steps tell them apart through isNext.
                if(ticketLine.isNext_line()){
                    TicketLineInfo ticketNext = new TicketLineInfo();
                    ticketNext.setNext(true);
                    ticketNext.setNextRetourn("---------Faire Suivre-------------");
                    m_ticketInfo.getLines().add(ticketNext);
                }else if(ticketLine.getUnit_paid() < ticketLine.getQuantity() ){
                    TicketLineInfo line = null;
                    ProductInfoExt pInfo = null;
                    String idGlobalProduct = ticketLine.getId_global_product();
                    // A non-empty global product id takes precedence over the local or
                    // synchronisation reference.
                    if(idGlobalProduct != null && !idGlobalProduct.isEmpty()){
                        pInfo = m_DataLogicProduct.getProductByIdGlobal(idGlobalProduct);
                    }else{
                        int id_product = slave ? getProductID(ticketLine.getRefProduct()) : Integer.parseInt(ticketLine.getRefProduct());
                        pInfo = m_DataLogicProduct.getProductInfo(id_product, true);
                    }
                    if (pInfo != null) {
                        pInfo.setListSizes(dlItems.getProductSizes(pInfo.getID(), true));
                        pInfo.setPrices(dlItems.getProductPrices(pInfo.getID(), true));
                        pInfo.setPriceOrder(m_ticketInfo.getType(), ticketLine.getName_size_product(), false);
                        TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());

                        line = new TicketLineInfo(pInfo, ticketLine.getQuantity() - ticketLine.getUnit_paid(), pInfo.getPriceSell(), tax, 
                                new ArrayList(), new ArrayList(), pInfo.isMenu(), tax.getRate(),
                                new ArrayList(), ticketLine.getSize_product(), ticketLine.getName_size_product(), ticketLine.getDiscount(), ticketLine.getNote(),
                                false, ticketLine.getLabel_discount(), ticketLine.getPlace_served(), ticketLine.getTime_served(), -1);
                        line.setAlias_size(ticketLine.getAlias_size());
                        line.setPromo_basket(ticketLine.isPromo_basket());
                        line.setPoints_loyalty(ticketLine.getPoints_loyalty());
                        // A basket promo forces an amount discount down to the promo price.
                        // Otherwise, when the line has loyalty points or a discount, the stored
                        // discount type is kept, or "pourcentage" is used if it is empty.
                        if (line.isPromo_basket()) {
                            line.setDiscount(pInfo.getPriceSell() - AppLocal.PRICE_PROMO_BASKET);
                            line.setType_discount("somme");
                        } else if (line.getPoints_loyalty() != 0 || ticketLine.getDiscount()!=0) {
                            if(ticketLine.getType_discount()!= null && !ticketLine.getType_discount().isEmpty())  
                                line.setType_discount(ticketLine.getType_discount());
                            else
                                line.setType_discount("pourcentage");
                        }
                        line.setPromo_product(ticketLine.isPromo_product());  
                        line.setPoints_loyalty(ticketLine.getPoints_loyalty()); 
                        // Links the rebuilt line to the stored line it came from and to its
                        // kitchen line.
                        line.setId_source(ticketLine.getId());  
                        line.setId_line_kitchen(ticketLine.getId_line_kitchen());
                        // A source line id of -1 or 0 means none, so the line keeps the id it was
                        // given at construction.
                        if (ticketLine.getId_line_source() != -1 && ticketLine.getId_line_source() != 0)
                            line.setID(ticketLine.getId_line_source());
                    }
                    // Options are resolved even when the product lookup failed. They are attached
                    // only if a line exists.
                    for (Optionsticket optionTicket : ticketLine.getOptionsticketCollection()) {
                        int id_option = slave ? dlSync.getOption(optionTicket.getRefOption()) : Integer.parseInt(optionTicket.getRefOption());
                        // Carte id precedence: the global carte id, then the ref_carte string,
                        // then the numeric id_carte. On a slave till id_carte is translated unless
                        // it is -1.
                        int idCarte = 0;
                        if(optionTicket.getId_global_carte() != null && !optionTicket.getId_global_carte().isEmpty())
                            idCarte = m_DataLogicProduct.getIdCarteByIdGlobal(optionTicket.getId_global_carte());
                        else if (optionTicket.getRef_carte() != null)
                            idCarte = slave ? dlSync.getCarte(optionTicket.getRef_carte()) :Integer.parseInt(optionTicket.getRef_carte()); 
                        else
                            idCarte = (slave && optionTicket.getId_carte()!=-1) ? dlSync.getCarte(String.valueOf(optionTicket.getId_carte())) : optionTicket.getId_carte();
                            
                        // The product id follows the same precedence: global product id, then
                        // ref_product, then id_product, with -1 left untranslated.
                        int idProduct = 0;
                        if(optionTicket.getId_global_product() != null && !optionTicket.getId_global_product().isEmpty())
                            idProduct = m_DataLogicProduct.getIdProductByIdGlobal(optionTicket.getId_global_product());
                        else if (optionTicket.getRef_product() != null)
                            idProduct = slave ? getProductID(optionTicket.getRef_product()) :Integer.parseInt(optionTicket.getRef_product()); 
                        else
                            idProduct = (slave && optionTicket.getId_product() != -1) ? getProductID(String.valueOf(optionTicket.getId_product())) : optionTicket.getId_product();

                        SupplementItemInfo optionItem = null;
                        // The option itself is looked up by global id when one is given, otherwise
                        // by the option reference resolved above.
                        if(optionTicket.getId_global_supplement() != null && !optionTicket.getId_global_supplement().isEmpty())
                            optionItem = dlItems.getFullInfoSupplementByIdGlobal(optionTicket.getId_global_supplement());
                        else
                            optionItem = dlItems.getFullInfoSupplementById(id_option);
                        if (optionItem != null) {
                            // Rows flagged as ingredients go to the ingredient list. All other
                            // rows become priced options.
                            if (optionTicket.getIsIngredient()) {
                                ItemOrderInfo ingredient = new ItemOrderInfo(optionItem, idCarte, idProduct, optionTicket.getName_product(),
                                        optionTicket.getName_carte(), optionTicket.getIndex_carte(), optionTicket.getRef_product(), optionTicket.getRef_carte(),
                                        optionTicket.getId_global_product(), optionTicket.getId_global_carte());
                                ingredient.setId_ingredient_kitchen(optionTicket.getId_supplement_kitchen());
                                if (line != null) {
                                    if (line.getListIngredients() == null) {
                                        line.setListIngredients(new ArrayList());
                                    }
                                    line.getListIngredients().add(ingredient);
                                    // A clone of each ingredient also goes to the line's
                                    // old-ingredients list, next to the live entry.
                                    line.getOldIngredientsTicket().add((ItemOrderInfo) ingredient.clone());
                                }
                            } else {

                                int number_option = optionTicket.getQuantity();
                                int number_free = optionTicket.getNumberFree();
                                int parent_supplement_id = 0;
                                // The parent supplement id stays 0 unless a global parent id is
                                // given and a matching supplement is found.
                                if(optionTicket.getId_global_parent_supplement() != null && !optionTicket.getId_global_parent_supplement().isEmpty()){
                                    SupplementItemInfo optionParent = dlItems.getSupplementByIdGlobal(optionTicket.getId_global_parent_supplement());
                                    if(optionParent != null)
                                        parent_supplement_id = optionParent.getiD();
                                }
                                if (line != null) {
                                
                                    double price_option = optionItem.getPriceOption(line.getName_sizeProduct(), m_ticketInfo.getType());
                                    // Charged units times unit price. For example, 2 chosen with
                                    // none free at 1.20 gives 2.40, and that amount is what
                                    // getLinePrice adds.
                                    double price_option_order = (number_option - number_free) * (price_option);
                                    OptionItemOrder option = new OptionItemOrder(idCarte, idProduct, optionTicket.getName_product(), optionTicket.getName_carte(), number_option, optionItem.isBold(), price_option_order,
                                            optionTicket.getIndex_carte(), number_free, optionItem.isSeparate(), false,
                                                optionTicket.getRefOption(), optionItem.getId_supplement(), optionItem.getPrinter(), optionItem.getShift_option(),
                                                optionItem.isDisplay_screen_sorti(), ColorUtils.getColor(optionItem.getColor()), optionItem,
                                            optionItem.isNo_printable(), optionTicket.getRef_product(), optionTicket.getRef_carte(), optionItem.getName_groupe_option(),
                                            false, optionTicket.getId_global_product(), optionTicket.getId_global_carte());

                                    // Kitchen id, serve time and parent link are copied so that
                                    // the rebuilt option keeps its stored state.
                                    option.setId_supplement_kitchen(optionTicket.getId_supplement_kitchen());  
                                    option.setTime_served(optionTicket.getTime_served());
                                    option.setParent_supplement_id(parent_supplement_id);
                                    if (line.getListSupplements() == null) {
                                        line.setListSupplements(new ArrayList());
                                    }
                                    line.getListSupplements().add(option);
                                    // The old-options list gets a clone, not the live option.
                                    line.getOldOptionsTicket().add((OptionItemOrder) option.clone());

                                }

                            }

                        }
                    }
                    for (Itemsticket itemTicket : ticketLine.getItemsticketCollection()) {
                        ProductInfoExt item = null;
                        CarteInfo carte = null;
                        String name_carte = null;
                        int id_carte = -1;
                        String ref_carte = null;
                        String id_global_carte = null;
                        String size_nameProduct = null;
                        // With a global product id, a global carte id selects the carte-priced
                        // product; without a carte, the bare product is used at price 0. Without a
                        // global id, the local or synchronisation references are used in the same
                        // way, with an empty ref or "-1" meaning no carte.
                        if(itemTicket.getId_global_product() != null && !itemTicket.getId_global_product().isEmpty()){
                            if(itemTicket.getId_global_carte() != null && !itemTicket.getId_global_carte().isEmpty()){
                                item = m_DataLogicProduct.getProductPlatByIdGlobal(itemTicket.getId_global_carte(),itemTicket.getId_global_product());
                                carte = m_DataLogicProduct.getCarteByIdGlobal(itemTicket.getId_global_carte());
                            }else{
                                item = m_DataLogicProduct.getProductByIdGlobal(itemTicket.getId_global_product());
                                if(item != null)
                                    item.setPriceSell(0);
                            }
                        }
                        else{    
                            int idProduct = slave ? getProductID(itemTicket.getRefProduct()) : Integer.parseInt(itemTicket.getRefProduct());
                            if (itemTicket.getRefCarte() != null && !itemTicket.getRefCarte().isEmpty() && !itemTicket.getRefCarte().equals("-1")) {
                                int idCarte = slave ? dlSync.getCarte(itemTicket.getRefCarte()) : Integer.parseInt(itemTicket.getRefCarte());
                                item = m_DataLogicProduct.getProductPlatById(idCarte, idProduct, true);
                                carte = m_DataLogicProduct.getCarteById(idCarte);
                            } else {
                                item = m_DataLogicProduct.getProductInfo(idProduct, true);
                                if(item != null)
                                    item.setPriceSell(0);
                            }                   
                        }
                        // The size name and carte details come from the carte when one was found.
                        // Otherwise the size name stays null and the carte id stays -1.
                        size_nameProduct = carte!=null?carte.getSizeCarte():null;
                        
                        if(carte != null){
                            name_carte = carte.getName();   
                            id_carte = carte.getId();
                            ref_carte = carte.getRef_web();
                            id_global_carte = carte.getId_global();
                        }                 
                        if (line != null && item != null) {
                            // The stored quantity and index are kept, and the product's own web
                            // reference is recorded next to the carte's.
                            ProductTicket product = new  ProductTicket(item, id_carte, name_carte, itemTicket.getQuantity(), 
                                    itemTicket.getIndex_item(), size_nameProduct, item.getRef_web(), ref_carte, id_global_carte);
                            product.setId_item_kitchen(itemTicket.getId_item_kitchen());    
                            if (line.getListProducts() == null) {
                                line.setListProducts(new ArrayList());
                            }
                            line.getListProducts().add(product);
                            // The old-products list gets a clone alongside the live entry.
                            line.getOldProductsTicket().add((ProductTicket) product.clone());

                        }
                    }
                    if (line != null) {
                        // The stored line price is used unless it is 0. In that case it is
                        // recomputed from the base price, options and sub products.
                        line.setPrice(ticketLine.getPrice() != 0 ? ticketLine.getPrice() : getLinePrice(line));
                        m_ticketInfo.getLines().add(line);
                    }
                }
            }        
        } catch (BasicException ex) {
            LogToFile.log("severe",ex.getMessage(),ex);
            }   
        if(default_value)
            for (TicketLineInfo line : m_ticketInfo.getLines()) {
                // Separator lines are left as they are. Other lines get the ticket type as place
                // of service and "now" as time only where these are null.
                if (!line.isNext()) {
                    if (line.getPlace_served() == null) {
                        line.setPlace_served(m_ticketInfo.getType());
                    }
                    if (line.getTime_served() == null) {
                        line.setTime_served("now");
                    }
                }
            } 
        return this;
    }
    
    /**
     * Returns the builder's current ticket. Call it after build(List), build(), or one of the
     * platform builders.
     */
    public TicketInfo toTicketInfo(){
        return m_ticketInfo;
    }
    
    /**
     * Returns the builder's current ticket, exactly as toTicketInfo() does.
     */
    public TicketInfo toTicketInfo(Tickets order){
        return m_ticketInfo;
    }
    
    /**
     * Fills the caller's ticket from the order instead of the builder's own ticket.
     */
    public void toTicketInfo(Tickets order, TicketInfo ticketInfo, boolean setDefaultValues){
        build(order, ticketInfo,setDefaultValues);
    }
    
    /**
     * Makes one fresh ticket per stored order, marks it as ordered from outside, and builds it
     * without default serve values. An empty list gives an empty result.
     */
    public List<TicketInfo> toTickets(List<Tickets> orders){
        List<TicketInfo> tickets = new ArrayList();
        for(Tickets order: orders){
            TicketInfo ticketInfo = new TicketInfo();
            ticketInfo.setOrdered_from("outside");
            toTicketInfo(order, ticketInfo, false);
            tickets.add(ticketInfo);
        }
    return tickets;
    }
    
    /**
     * Converts each JSON order through build(JSONObject, Date, Date, boolean). Orders that yield
     * null are left out, so the result can be shorter than the input.
     */
    public List<TicketInfo> toTickets(JSONArray jsonOrders, Date dateStart, Date dateEnd, boolean new_orders){
        List<TicketInfo> tickets = new ArrayList();
        for(int i=0; i < jsonOrders.length(); i++){
            JSONObject order = jsonOrders.getJSONObject(i);
            TicketInfo ticketInfo = toTicketInfo(order, dateStart, dateEnd, new_orders);
            if(ticketInfo != null)
                tickets.add(ticketInfo);
        }
    return tickets;
    }
    
    public TicketInfo toTicketInfo(JSONObject order, Date dateStart, Date dateEnd, boolean new_orders){
        return build(order, dateStart, dateEnd, new_orders);
    }

    /**
     * Builds a new ticket from a web-order object without touching the builder's own ticket,
     * because the local m_ticketInfo shadows the field. Returns null when new_orders is true and
     * the status is not "sent", or when the created date fails to parse before the ticket exists.
     */
    public TicketInfo build(JSONObject order, Date dateStart, Date dateEnd, boolean new_orders) {
        boolean is_caisse_slave = slave;
        TicketInfo m_ticketInfo = null;
        try {
            String num_order = order.isNull("num_order") ? "" :String.valueOf(order.getInt("num_order"));
            // created must match DateUtils.FORMATTER_DATE_TIME_ZONE_SSS. A mismatch throws
            // ParseException before the ticket is made, so the method returns null.
            Date date_created = order.isNull("created")? null :DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(order.getString("created"));
            Date created = date_created;
            // The delivery time defaults to the creation time unless order_time overrides it
            // below.
            Date delivered = created;

            // Inside order_time, dateTime replaces the delivery time and created replaces the
            // creation time. Both are parsed by DateUtils.getDateByText.
            if(!order.isNull("order_time")){
                JSONObject orderTimeObject = order.getJSONObject("order_time");
                if(!orderTimeObject.isNull("dateTime")){
                String text_date_delivery = orderTimeObject.getString("dateTime");
                    Date date_delivery = DateUtils.getDateByText(text_date_delivery);
                    delivered = date_delivery;
                }
                if(!orderTimeObject.isNull("created")){
                    String text_date_created = orderTimeObject.getString("created");
                    Date date_Created2 = DateUtils.getDateByText(text_date_created);
                    created = date_Created2;
                }
            }
            

            String status = order.isNull("status") ? "" :order.getString("status");

            // With new_orders false, every order is converted. With new_orders true, only orders
            // whose status is "sent" are converted.
            if (new_orders == false || status.equals("sent")) {
                m_ticketInfo = new TicketInfo();
                m_ticketInfo.setSent_from("web");
                 m_ticketInfo.setOrdered_from("outside");  
                // type is read without a null check. A missing type throws a JSON exception, which
                // is not among the caught types and reaches the caller.
                m_ticketInfo.setType(order.getString("type"));
                m_ticketInfo.setDate(created);
                m_ticketInfo.setTotal(order.isNull("total") ? 0 : order.getDouble("total"));
                m_ticketInfo.setModePayment(!order.isNull("payment_type") && order.get("payment_type") != null ? order.getString("payment_type") : "");
                // paid is also required. getBoolean throws when it is missing, and the exception
                // reaches the caller.
                m_ticketInfo.setPaid(order.getBoolean("paid"));
                m_ticketInfo.setDelivered(delivered);
                m_ticketInfo.setRecover_date(delivered);
                m_ticketInfo.setStatus(status);
                m_ticketInfo.setNumero_online_order(order.isNull("num_order") ? "" : String.valueOf(order.getInt("num_order")));
                m_ticketInfo.setId_online_order(order.isNull("_id") ? "" : order.getString("_id"));
                double val_discount = order.isNull("discount") ? 0 : order.getDouble("discount");
                double sub_total = order.isNull("sub_total") ? 0 : order.getDouble("sub_total");
                // A nonzero discount replaces the total with sub_total, when given, and records
                // the discount as an amount. For example, sub_total 25 and discount 5 give a total
                // of 25 with a discount of 5 "somme". With no discount, a nonzero reduction is
                // recorded as the amount instead.
                if (val_discount != 0) {
                    if (!order.isNull("sub_total")) {
                        m_ticketInfo.setTotal(order.getDouble("sub_total"));
                    }
                    m_ticketInfo.setDiscount(val_discount);
                    m_ticketInfo.setTypeDiscount("somme");
                }

                else {
                    double discount = order.isNull("reduction") ? 0 : order.getDouble("reduction");
                    if (discount != 0) {
                        m_ticketInfo.setDiscount(discount);
                        m_ticketInfo.setTypeDiscount("somme");
                    }
                }
                // A promo code sets only the label, as "Code promo " followed by the code. It does
                // not change the discount.
                String code_promo = order.isNull("code_promo") ? null : order.getString("code_promo");
                if(code_promo != null && !code_promo.isEmpty())
                    m_ticketInfo.setLabel_discount("Code promo "+code_promo);
                // A non-empty id_commande_local becomes the ticket id.
                if (!order.isNull("id_commande_local") && !order.getString("id_commande_local").isEmpty()) {
                    m_ticketInfo.setId(order.getString("id_commande_local"));
                }

                m_ticketInfo.setComment(order.isNull("comment") ? "" : order.getString("comment"));
                // Client fields default to empty strings. The customer built here is attached as
                // is, with no lookup or save. With both names missing, the name is a single space.
                if (!order.isNull("client")) {  
                    JSONObject customerObject = order.getJSONObject("client");
                    String phone_customer = customerObject.isNull("phone") ? "" : customerObject.getString("phone");
                    String first_name = customerObject.isNull("first_name") ? "" : customerObject.getString("first_name");
                    String last_name = customerObject.isNull("last_name") ? "" : customerObject.getString("last_name");
                    String address = customerObject.isNull("address") ? "" : customerObject.getString("address");
                    String city = customerObject.isNull("city") ? "" : customerObject.getString("city");
                    String zip_code = customerObject.isNull("zipCode") ? "" : customerObject.getString("zipCode");
                    String building = customerObject.isNull("building")? "" :customerObject.getString("building");
                    String entryCode = customerObject.isNull("entryCode")? "" :customerObject.getString("entryCode");
                    String level = customerObject.isNull("level")? "" :customerObject.getString("level");
                    String flatNumber = customerObject.isNull("flatNumber")? "" :customerObject.getString("flatNumber");
                    String intercom = customerObject.isNull("intercom")? "" :customerObject.getString("intercom");
                    String extra = customerObject.isNull("extra")? "" :customerObject.getString("extra");
                    AddressInfo mAddressInfo = new AddressInfo(address, zip_code, city, entryCode, intercom,  building, level, flatNumber, extra);

                    CustomerInfo mCustomerInfo = new CustomerInfo();
                    mCustomerInfo.setName(first_name + " " + last_name);
                    mCustomerInfo.setPhone(phone_customer);
                    m_ticketInfo.setCustomer(mCustomerInfo);
                    m_ticketInfo.setAddressInfo(mAddressInfo);
                }
                if (!order.isNull("items")) {
                    JSONArray lines = order.getJSONArray("items");
                    for (int i = 0; i < lines.length(); i++) {
                        JSONObject objectLine = lines.getJSONObject(i);
                        // Items without ref_product are skipped entirely, together with their
                        // supplements and sub items.
                        if (!objectLine.isNull("ref_product")) {
                            TicketLineInfo line = null;
                            double price = !objectLine.isNull("priceTotal") ? objectLine.getDouble("priceTotal") : 1;
                            double quantity = !objectLine.isNull("quantity") ? objectLine.getDouble("quantity") : 1;
                            String size_product = !objectLine.isNull("size") ? objectLine.getString("size") : null;
                            double discount = !objectLine.isNull("discount") ? objectLine.getDouble("discount") : 0;
                            String label_discount = !objectLine.isNull("label_discount") ? objectLine.getString("label_discount") : null;
                            String note = !objectLine.isNull("note") ? objectLine.getString("note") : null;
                            String place_served = !objectLine.isNull("place_served") ? objectLine.getString("place_served") : null;
                            String time_served = !objectLine.isNull("time_served") ? objectLine.getString("time_served") : null;
                            boolean isUsePoint = !objectLine.isNull("isFidProduct") ? objectLine.getBoolean("isFidProduct") : false;
                            // ref_product must be an integer. On a slave till it is treated as a
                            // synchronisation reference.
                            int id_product = is_caisse_slave ? getProductID(String.valueOf(objectLine.getInt("ref_product"))) : objectLine.getInt("ref_product");
                            ProductInfoExt pInfo = m_DataLogicProduct.getProductInfo(id_product, false);
                            double productPrice = !objectLine.isNull("productPrice") ? objectLine.getDouble("productPrice") : 0;
                            if (pInfo != null) {
                                // A nonzero productPrice from the order overrides the catalogue.
                                // Otherwise the catalogue price for the ticket type and size
                                // applies, with the last argument set to true here.
                                if (productPrice != 0) {
                                    pInfo.setPriceSell(productPrice);
                                } else {
                                    pInfo.setListSizes(dlItems.getProductSizes(pInfo.getID(), true));
                                    pInfo.setPrices(dlItems.getProductPrices(pInfo.getID(), true));
                                    pInfo.setPriceOrder(m_ticketInfo.getType(), size_product, true);
                                }
                                TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());
                                line = new TicketLineInfo(pInfo, quantity, pInfo.getPriceSell(), tax, new ArrayList(), new ArrayList(), pInfo.isMenu(), tax.getRate(),
                                        new ArrayList(),
                                        size_product, size_product, discount, note, false,
                                        label_discount, place_served, time_served, -1);
                                // Any nonzero item discount is an amount and marks the line as a
                                // promo product.
                                if (discount != 0) {
                                    line.setType_discount("somme");
                                    line.setPromo_product(true);
                                }
                                // An item paid with loyalty points carries the product's point
                                // price and the loyalty-card label.
                                if (isUsePoint) {
                                    line.setPoints_loyalty(pInfo.getPrice_point());
                                    line.setLabelDiscount("Carte de fidélité");
                                }

                                // The note given to the constructor is replaced by the item's
                                // comment, or by "" when there is none.
                                line.setNote(objectLine.isNull("comment") ? "" : objectLine.getString("comment"));
                            }
                            // Supplements are read even when the product was not found. They
                            // attach only if a line exists.
                            if (!objectLine.isNull("supplements")) {
                                JSONArray supplements = objectLine.getJSONArray("supplements");
                                for (int j = 0; j < supplements.length(); j++) {
                                    JSONObject objectSupplement = supplements.getJSONObject(j);
                                    int ref_option = !objectSupplement.isNull("ref_option") ? objectSupplement.getInt("ref_option") : -1;
                                    int ref_product = !objectSupplement.isNull("ref_product") ? objectSupplement.getInt("ref_product") : -1;
                                    int ref_carte = !objectSupplement.isNull("ref_carte") ? objectSupplement.getInt("ref_carte") : -1;
                                    // Missing references default to -1. On a slave till, the carte
                                    // and product are translated only when they are not -1, while
                                    // the option is always translated.
                                    int id_option = is_caisse_slave ? dlSync.getOption(String.valueOf(ref_option)) : ref_option;
                                    int idCarte = is_caisse_slave && ref_carte != -1 ? dlSync.getCarte(String.valueOf(ref_carte)) : ref_carte;
                                    int idProduct = is_caisse_slave && ref_product != -1 ? getProductID(String.valueOf(ref_product)) : ref_product;
                                    boolean is_ingredient = !objectSupplement.isNull("is_ingredient") ? objectSupplement.getBoolean("is_ingredient") : false;
                                    int number_option = !objectSupplement.isNull("number_option") ? objectSupplement.getInt("number_option") : 0;
                                    int number_free = !objectSupplement.isNull("number_free") ? objectSupplement.getInt("number_free") : 0;
                                    String name_product = !objectSupplement.isNull("name_product") ? objectSupplement.getString("name_product") : null;
                                    String name_carte = !objectSupplement.isNull("name_carte") ? objectSupplement.getString("name_carte") : null;
                                    SupplementItemInfo optionItem = dlItems.getFullInfoSupplementById(id_option);
                                    int index_carte = !objectSupplement.isNull("index_carte") ? objectSupplement.getInt("index_carte") : -1;
                                    String str_ref_option = !objectSupplement.isNull("ref_option") ? String.valueOf(objectSupplement.getInt("ref_option")) : null;
                                    String str_ref_product = !objectSupplement.isNull("ref_product") ? String.valueOf(objectSupplement.getInt("ref_product")) : null;
                                    String str_ref_carte = !objectSupplement.isNull("ref_carte") ? String.valueOf(objectSupplement.getInt("ref_carte")) : null;
                                    String id_global_carte = !objectSupplement.isNull("id_global_carte") ? String.valueOf(objectSupplement.getInt("id_global_carte")) : null;
                                    String id_global_product = !objectSupplement.isNull("id_global_product") ? String.valueOf(objectSupplement.getInt("id_global_product")) : null;
                                    String id_global_supplement = !objectSupplement.isNull("id_global_supplement") ? String.valueOf(objectSupplement.getInt("id_global_supplement")) : null;
                                    // The option keeps the price sent in the order, or 0 when
                                    // absent; nothing is recomputed from the catalogue.
                                    double price_option_order = !objectSupplement.isNull("price") ? objectSupplement.getDouble("price") : 0;
                                    if (optionItem != null) {
                                        if (is_ingredient) {
                                            ItemOrderInfo ingredient = new ItemOrderInfo(optionItem, idCarte, idProduct, name_product, name_carte, index_carte,
                                                    str_ref_product, str_ref_carte, id_global_product, id_global_carte);
                                            if (line != null) {
                                                if (line.getListIngredients() == null) {
                                                    line.setListIngredients(new ArrayList());
                                                }
                                                line.getListIngredients().add(ingredient);

                                            }
                                        } else if (line != null) {
                                            OptionItemOrder option = new OptionItemOrder(idCarte, idProduct, name_product, name_carte, number_option, optionItem.isBold(),
                                                     price_option_order,
                                                    index_carte, number_free, optionItem.isSeparate(), false,
                                                    str_ref_option, optionItem.getId_supplement(), optionItem.getPrinter(), optionItem.getShift_option(), optionItem.isDisplay_screen_sorti(),
                                                    ColorUtils.getColor(optionItem.getColor()), optionItem, optionItem.isNo_printable(), str_ref_product,
                                                    str_ref_carte, optionItem.getName_groupe_option(), false,
                                                    id_global_product, id_global_carte);
                                            if (line.getListSupplements() == null) {
                                                line.setListSupplements(new ArrayList());
                                            }
                                            line.getListSupplements().add(option);
                                        }
                                    }
                                }
                            }
                            if (!objectLine.isNull("items")) {
                                JSONArray products = objectLine.getJSONArray("items");
                                for (int j = 0; j < products.length(); j++) {
                                    JSONObject objectItem = products.getJSONObject(j);
                                    // A carte reference other than -1 selects the carte-priced
                                    // product. Otherwise the bare product takes the price sent for
                                    // the item.
                                    int ref_product = !objectItem.isNull("ref_product") ? objectItem.getInt("ref_product") : -1;
                                    int ref_carte = !objectItem.isNull("ref_carte") ? objectItem.getInt("ref_carte") : -1;
                                    int idCarte = is_caisse_slave && ref_carte != -1 ? dlSync.getCarte(String.valueOf(ref_carte)) : ref_carte;
                                    int idProduct = is_caisse_slave ? getProductID(String.valueOf(ref_product)) : ref_product;
                                    int number_item = !objectItem.isNull("quantity") ? objectItem.getInt("quantity") : 0;
                                    int index_carte = !objectItem.isNull("exemplary") ? objectItem.getInt("exemplary") : -1;
                                    double price_item = !objectItem.isNull("price") ? objectItem.getDouble("price") : 0;
                                    String id_global_product = !objectItem.isNull("id_global_product") ? objectItem.getString("id_global_product") : null;
                                    String id_global_carte = !objectItem.isNull("id_global_carte") ? objectItem.getString("id_global_carte") : null;
                                    ProductInfoExt item = null;
                                    String name_carte = null;
                                    int id_carte = -1;
                                    if (ref_carte != -1) {
                                        item = m_DataLogicProduct.getProductPlatById(idCarte, idProduct, true);
                                        CarteInfo carte = m_DataLogicProduct.getCarteById(idCarte);
                                        name_carte = carte.getName();
                                        id_carte = carte.getId();
                                    } else {
                                        item = m_DataLogicProduct.getProductInfo(idProduct, true);
                                        if (item != null) {
                                            item.setPriceSell(price_item);
                                        }
                                    }
                                    if (line != null && item != null) {
                                        // The sub item's name and web reference become the product
                                        // context for its own supplements below.
                                        String name_product = item.getName();
                                        String str_ref_product = item.getRef_web();
                                        // The reference strings stored on the product are the raw
                                        // order values, so a sub item without a carte stores "-1".
                                        ProductTicket product = new  ProductTicket(item, id_carte, name_carte, number_item,
                                                index_carte, null, String.valueOf(ref_product), String.valueOf(ref_carte),
                                                id_global_carte);

                                        if (line.getListProducts() == null) {
                                            line.setListProducts(new ArrayList());
                                        }
                                        line.getListProducts().add(product);
                                        // Supplements nested under a sub item attach to the same
                                        // line as the top-level ones. They are tagged with the sub
                                        // item's carte, product and index.
                                        if(!objectItem.isNull("supplements")){
                                            JSONArray supplements_items = objectItem.getJSONArray("supplements");
                                            for (int k = 0; k < supplements_items.length(); k++) {
                                                JSONObject objectSupplement = supplements_items.getJSONObject(k);
                                                int ref_option = !objectSupplement.isNull("ref_option") ? objectSupplement.getInt("ref_option") : -1;
                                                int id_option = is_caisse_slave ? dlSync.getOption(String.valueOf(ref_option)) : ref_option;
                                                boolean is_ingredient = !objectSupplement.isNull("is_ingredient") ? objectSupplement.getBoolean("is_ingredient") : false;
                                                int number_option = !objectSupplement.isNull("number_option") ? objectSupplement.getInt("number_option") : 0;
                                                int number_free = !objectSupplement.isNull("number_free") ? objectSupplement.getInt("number_free") : 0;
                                                SupplementItemInfo optionItem = dlItems.getFullInfoSupplementById(id_option);
                                                String str_ref_option = !objectSupplement.isNull("ref_option") ? String.valueOf(objectSupplement.getInt("ref_option")) : null;
                                                String str_ref_carte = !objectSupplement.isNull("ref_carte") ? String.valueOf(objectSupplement.getInt("ref_carte")) : null;
                                                // These global carte and supplement ids are read
                                                // from the sub item object, not from the supplement.
                                                String id_global_carte_supplement = !objectItem.isNull("id_global_carte") ? objectItem.getString("id_global_carte") : null;
                                                String id_global_supplement = !objectItem.isNull("id_global_supplement") ? objectItem.getString("id_global_supplement") : null;
                                                double price_option_order = !objectSupplement.isNull("price") ? objectSupplement.getDouble("price") : 0;
                                                if (optionItem != null) {
                                                    if (is_ingredient) {
                                                        ItemOrderInfo ingredient = new ItemOrderInfo(optionItem, idCarte, idProduct, name_product, name_carte, index_carte,
                                                                str_ref_product, str_ref_carte, id_global_product, id_global_carte_supplement);
                                                        if (line != null) {
                                                            if (line.getListIngredients() == null) {
                                                                line.setListIngredients(new ArrayList());
                                                            }
                                                            line.getListIngredients().add(ingredient);
                                                        }
                                                    } else if (line != null) {
                                                            OptionItemOrder option = new OptionItemOrder(idCarte, idProduct, name_product, name_carte, number_option, optionItem.isBold(),
                                                                     price_option_order,
                                                                    index_carte, number_free, optionItem.isSeparate(), false,
                                                                    str_ref_option, optionItem.getId_supplement(), optionItem.getPrinter(), optionItem.getShift_option(), optionItem.isDisplay_screen_sorti(),
                                                                    ColorUtils.getColor(optionItem.getColor()), optionItem, optionItem.isNo_printable(), str_ref_product,
                                                                    str_ref_carte, optionItem.getName_groupe_option(), false,
                                                                    id_global_product, id_global_carte_supplement);
                                                            if (line.getListSupplements() == null) {
                                                                line.setListSupplements(new ArrayList());
                                                            }
                                                            line.getListSupplements().add(option);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The line price is recomputed from its parts, not taken from
                            // priceTotal.
                            if (line != null) {
                                line.setPrice(getLinePrice(line));
                                m_ticketInfo.getLines().add(line);
                            }
                        }
                    }
                }
                // deliveryFee together with deliveryTax uses the tax whose rate matches. If no
                // line was added that way, frais_livraison adds one at a fixed 20% tax. A fee of 0
                // or less adds nothing.
                boolean delivery_added = false;
                if (!order.isNull("deliveryFee") && !order.isNull("deliveryTax")) {
                    double deliveryFee = order.getDouble("deliveryFee");
                    if (deliveryFee > 0.00) {
                        double deliveryTax = order.getDouble("deliveryTax");

                        // deliveryTax is a rate, not an id. When no tax has that rate, no line is
                        // added here and the frais_livraison fallback below is tried.
                        TaxInfo tax = dlSales.getTaxByRate(deliveryTax);
                        if (tax != null) {
                            delivery_added = true;
                            TicketLineInfo line = new TicketLineInfo("Frais de livraison", 1, deliveryFee, tax, tax.getRate(), true, new ArrayList(), new ArrayList(), new ArrayList(), -1);
                            m_ticketInfo.getLines().add(line);
                        }
                    }
                }
                if (delivery_added == false && !order.isNull("frais_livraison")) {
                    double deliveryFee = order.getDouble("frais_livraison");
                    if (deliveryFee > 0.00) {
                        TaxInfo taxe = new TaxInfo("003", "20%", 0.20, true, false);
                        TicketLineInfo line = new TicketLineInfo("Frais de livraison", 1, deliveryFee, taxe, taxe.getRate(), true, new ArrayList(), new ArrayList(), new ArrayList(), -1);
                        m_ticketInfo.getLines().add(line);
                    }
                }

                // A positive frais_gestion adds a separate management-fee line at the fixed 20%
                // tax, independent of the delivery fee.
                if (!order.isNull("frais_gestion")) {
                    double fraisGestion = order.getDouble("frais_gestion");
                    if (fraisGestion > 0.00) {
                        TaxInfo taxe = new TaxInfo("003", "20%", 0.20, true, false);
                        TicketLineInfo line = new TicketLineInfo("Frais de gestion", 1, fraisGestion, taxe, taxe.getRate(), true, new ArrayList(), new ArrayList(), new ArrayList(), -1);
                        m_ticketInfo.getLines().add(line);
                    }
                }
            }
        } catch (BasicException | ParseException ex) {
            // A catalogue or date failure is logged. The ticket built so far is returned, or null
            // if none was made.
            LogToFile.log("severe",ex.getMessage(), ex);
        }
        return m_ticketInfo;
    }
   
    /**
     * Sets the stored order read by build() and build(boolean), and returns this for chaining.
     */
    public TicketInfoBuilder order(Tickets order){
        this.order = order;
        return this;
    }
    
    /**
     * Sets the platform payload read by the platform builders. It must be called before any of
     * them.
     */
    public TicketInfoBuilder objectOrder(JSONObject objectOrder){
        this.objectOrder = objectOrder;
        return this;
    }
    
    /**
     * Builds the Uber Eats payload in objectOrder into a fresh ticket. Payment is read before the
     * cart, because the item promotions collected there are matched to cart items by id. Money
     * values in this payload are integer cents and are divided by 100.
     */
    public TicketInfoBuilder buildOrder(){
         try {
            m_ticketInfo = new TicketInfo();
            m_ticketInfo.setSent_from("Uber Eats Platform");
            m_ticketInfo.setOrdered_from("outside");
            m_ticketInfo.setType("Uber Eats");
            m_ticketInfo.setPlatform_order(true); 
            if(!objectOrder.isNull("current_state"))
                m_ticketInfo.setPlatform_current_state(objectOrder.getString("current_state"));
            if(!objectOrder.isNull("display_id"))
                m_ticketInfo.setNumero_platform_order(objectOrder.getString("display_id"));
            
            if(!objectOrder.isNull("store"))
            {
                JSONObject store = objectOrder.getJSONObject("store");
                m_ticketInfo.setStore_uber_eat(store.isNull("name") ? null : store.getString("name"));
            }
                
            
            if(!objectOrder.isNull("placed_at")){
                String placed_at = objectOrder.getString("placed_at");
                // placed_at must match yyyy-MM-dd'T'HH:mm:ss'Z'. It is read as GMT and shifted to
                // the system zone, so 10:00:00Z shows as 11:00 on a machine one hour ahead of GMT.
                ZonedDateTime gmtTime = LocalDateTime.parse(placed_at, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")).atZone(ZoneId.of("GMT"));
                LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                Date dateOrder = DateUtils.asDate(localTime);
                m_ticketInfo.setDate(dateOrder); 
            } 

             // The estimated pickup time, converted the same way, becomes the ticket's delivered
             // time.
             if(!objectOrder.isNull("estimated_ready_for_pickup_at")){
                 String delivered_at = objectOrder.getString("estimated_ready_for_pickup_at");
                 ZonedDateTime gmtTime = LocalDateTime.parse(delivered_at, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")).atZone(ZoneId.of("GMT"));
                 LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                 Date dateDelivery = DateUtils.asDate(localTime);
                 m_ticketInfo.setDelivered(dateDelivery);
             }
             
             if(!objectOrder.isNull("id"))
                 m_ticketInfo.setId_online_order(objectOrder.getString("id"));

             // The eater's name is the first and last names joined by a space. With a phone, the
             // customer is matched by phone and name and saved if new. With a name but no phone,
             // only the name is kept. With no name at all, nothing is set.
             if(!objectOrder.isNull("eater")){
                 JSONObject eater = objectOrder.getJSONObject("eater");
                 String phone_customer = eater.isNull("phone") ? null : eater.getString("phone");
                 String first_name = eater.isNull("first_name") ? null : eater.getString("first_name");
                 String last_name = eater.isNull("last_name") ? null : eater.getString("last_name");
                 if(phone_customer != null || first_name != null || last_name != null){
                     StringBuilder name_customer = new StringBuilder();
                     if(first_name != null && !first_name.isEmpty()){
                        name_customer.append(first_name); 
                        name_customer.append(" ");
                     }                       
                     if(last_name != null && !last_name.isEmpty())
                        name_customer.append(last_name);
                     if(name_customer.toString() !=  null && !name_customer.toString().isEmpty()){
                         if(phone_customer!= null && !phone_customer.isEmpty()) {
                             CustomerInfo mCustomerInfo = mCustomerService.findOneByPhoneName(phone_customer, name_customer.toString());
                             if(mCustomerInfo == null){
                                 mCustomerInfo = new CustomerInfo();
                                 mCustomerInfo.setName(name_customer.toString());
                                 mCustomerInfo.setPhone(phone_customer);
                                 mCustomerService.save(mCustomerInfo);
                             }
                             mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                             m_ticketInfo.setCustomer(mCustomerInfo);
                         }
                         else {
                             m_ticketInfo.setName_customer(name_customer.toString()); 
                         }
                     }
                       
                 }
                 
             }
             // The charge amounts stay in cents until the end of the method, where the fee and tax
             // totals are divided by 100.
             double sub_total_amount = 0;
             double tax_amount = 0;
             double total_fee_amount = 0;
             if(!objectOrder.isNull("payment")){
                 JSONObject payment = objectOrder.getJSONObject("payment");
                 if(!payment.isNull("charges")){
                     JSONObject charges = payment.getJSONObject("charges");
                     
                     if(!charges.isNull("total_fee")){
                         JSONObject total_fee = charges.getJSONObject("total_fee");
                         if(!total_fee.isNull("amount"))
                            total_fee_amount = total_fee.getDouble("amount");
                     }
                         
                     
                     if(!charges.isNull("sub_total")){
                         JSONObject sub_total = charges.getJSONObject("sub_total");
                         if(!sub_total.isNull("amount"))
                            sub_total_amount = sub_total.getDouble("amount");
                     } 
                     
                     if(!charges.isNull("tax")){
                         JSONObject tax = charges.getJSONObject("tax");
                         if(!tax.isNull("amount"))
                            tax_amount = tax.getDouble("amount");
                     }
                 }
                 
                 // Promotions left from a previous call on this builder must not apply to this
                 // order.
                 uber_promotions.clear();
                 
                 if(!payment.isNull("promotions")){
                     JSONObject promotionsObject = payment.getJSONObject("promotions");
                     if(!promotionsObject.isNull("promotions")){
                         JSONArray promotionsArray = promotionsObject.getJSONArray("promotions");
                         for(int i = 0; i < promotionsArray.length(); i++){
                             JSONObject promotion = promotionsArray.getJSONObject(i);
                             if(!promotion.isNull("promo_type")){
                                 String promo_type = promotion.getString("promo_type");
                                 System.out.println("+++++++++++ promo_type : "+promo_type);
                                 if(promo_type != null){
                                     // BOGO and free-item promotions become per-item entries, with
                                     // a discounted quantity defaulting to 1 and the item's
                                     // external id. The cart loop then applies them.
                                     if( promo_type.equalsIgnoreCase(BOGO) || promo_type.equalsIgnoreCase(FREEITEM_MINBASKET)){
                                      if(!promotion.isNull("discount_items")){
                                      JSONArray discountItemsArray = promotion.getJSONArray("discount_items");
                                         for(int j = 0; j < discountItemsArray.length();j++){
                                             JSONObject discountItemObject = discountItemsArray.getJSONObject(j);
                                             int discounted_quantity = discountItemObject.isNull("discounted_quantity") ? 1 : discountItemObject.getInt("discounted_quantity");
                                             String external_id =  discountItemObject.isNull("external_id") ? "" : discountItemObject.getString("external_id");
                                             uber_promotions.add(new UberEatPromotion(promo_type, -1, discounted_quantity, external_id));
                                         }
                                      }
                                     }else if(promo_type.equalsIgnoreCase(FREEDELIVERY));
                                    else{
                                          // Any other type is an order-level amount.
                                          // promo_discount_value is in cents and may be negative,
                                          // so -350 gives a 3.50 discount labelled through
                                          // getPromoLabel. Several such promotions overwrite one
                                          // another, and the last one wins.
                                          m_ticketInfo.setTypeDiscount("somme");
                                          if(!promotion.isNull("promo_discount_value")) {
                                            double promo_discount_value = promotion.getInt("promo_discount_value");
                                            promo_discount_value /= 100;
                                            m_ticketInfo.setLabel_discount(getPromoLabel(promo_type));
                                            m_ticketInfo.setDiscount(Math.abs(promo_discount_value));   
                                        }
                                      }                 
                                 }
                             }
                         }
                     }
                 }
             }
           if(!objectOrder.isNull("cart")){
               JSONObject cart = objectOrder.getJSONObject("cart");
               if(!cart.isNull("items")){
                   JSONArray items = cart.getJSONArray("items");
                   for(int i = 0; i < items.length(); i++){
                       JSONObject item = items.getJSONObject(i);
                       String item_id = item.isNull("id") ? "" : item.getString("id");
                       ProductInfoExt pInfo = null;
                       String external_data = null;
                       if(!item.isNull("external_data"))
                            external_data = item.getString("external_data");
                       if(external_data != null && !external_data.isEmpty()){
                           // external_data "P_15" looks up global product 15. Any other value is a
                           // local id, or a synchronisation reference on a slave till. A
                           // non-numeric local id throws out of the method.
                           if(external_data.startsWith(PREFIX_PRODUCT_PLATFORM)){
                               String id_global_product = external_data.substring(2);
                               pInfo = m_DataLogicProduct.getProductByIdGlobal(id_global_product);
                           }
                           else {
                                if(slave)
                                    pInfo = this.dlItems.getProductInfo(external_data, false);
                                else
                                    pInfo = m_DataLogicProduct.getProductInfo(Integer.parseInt(external_data), false);                               
                           } 
                       }else if(AppLocal.RESEACH_UBER_PRODUCT_BY_NAME){
                           if(!item.isNull("title")){
                                String name_product = item.getString("title");
                                if(name_product != null && !name_product.isEmpty()){
                                    pInfo = dlItems.getProductInfoByName(name_product.toUpperCase(), false);
                                 }
                            }
                       }
                       
                       if(pInfo != null){
                           int quantity = 1;
                           if(!item.isNull("quantity"))
                           quantity = item.getInt("quantity");
                           TicketLineInfo line = null;
                           if(!item.isNull("price")){
                               JSONObject price = item.getJSONObject("price");
                               // The base_unit_price amount is read as integer cents, so 1250 sets
                               // the sell price to 12.50 before the line is made.
                               if(!price.isNull("base_unit_price")){
                                    JSONObject total_price = price.getJSONObject("base_unit_price");
                                    if(!total_price.isNull("amount")){
                                        double amount_item = total_price.getInt("amount");
                                        amount_item /= 100;
                                        pInfo.setPriceSell(amount_item);
                                    }
                               }
                           }
                            TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());
                           line = new TicketLineInfo(pInfo, quantity, pInfo.getPriceSell(), tax, new ArrayList(), new ArrayList(), pInfo.isMenu(), tax.getRate(), new ArrayList(), null, null, 0, null, false, null, null, null, -1);
                           
                           // The first unused promotion whose item id matches gives an amount
                           // discount equal to the sell price times the discounted quantity, for
                           // example 12.50 x 1 = 12.50. Marking it used stops a later cart item
                           // from taking the same promotion.
                           UberEatPromotion mUberEatPromotion = getUberPromotion(item_id);
                           System.out.println("+++++++++ mUberEatPromotion : "+mUberEatPromotion);
                           if(mUberEatPromotion != null){
                               line.setType_discount("somme");
                              line.setDiscount(pInfo.getPriceSell() * mUberEatPromotion.getDiscounted_quantity());
                              line.setLabelDiscount(getPromoLabel(mUberEatPromotion.getPromo_type()));
                              mUberEatPromotion.setUsed(true);
                           }
                           if(!item.isNull("selected_modifier_groups")){
                               JSONArray selected_modifier_groups_array = item.getJSONArray("selected_modifier_groups");
                               for(int j= 0; j < selected_modifier_groups_array.length(); j++){
                                   JSONObject objectModifierGroup = selected_modifier_groups_array.getJSONObject(j);
                                        if(!objectModifierGroup.isNull("selected_items")){
                                            JSONArray selected_items_array = objectModifierGroup.getJSONArray("selected_items");
                                            for(int h = 0; h < selected_items_array.length(); h++){
                                                JSONObject objectSelectedItem = selected_items_array.getJSONObject(h);
                                               if(!objectSelectedItem.isNull("external_data")){
                                                SupplementItemInfo optionItem = null;
                                       
                                                String external_data_option = objectSelectedItem.getString("external_data");
                                                // Modifiers are resolved like products: the "O_"
                                                // prefix means a global option id, otherwise a
                                                // synchronisation reference on a slave till, or else
                                                // a local id.
                                                if(external_data_option.startsWith(PREFIX_OPTION_PLATFORM)){
                                                    String id_global_option = external_data_option.substring(2);
                                                    optionItem = dlItems.getFullInfoSupplementByIdGlobal(id_global_option);
                                                }else{
                                                   if(slave)
                                                          optionItem = this.dlItems.getSuppelementByRefSynchro(external_data_option);
                                                    else
                                                        optionItem = this.dlItems.getSuppelementById(Integer.parseInt(external_data_option)); 
                                               }
                                               if(optionItem != null){
                                                   // The modifier's base_total_price in cents overrides
                                                   // the catalogue price. It is stored on the option as
                                                   // is, not multiplied by the quantity.
                                                   double price = optionItem.getPrice();
                                                    if(!objectSelectedItem.isNull("price")){
                                                        JSONObject price_option =  objectSelectedItem.getJSONObject("price");
                                                        if(!price_option.isNull("base_total_price")){
                                                            JSONObject total_price_option =  price_option.getJSONObject("base_total_price");
                                                            if(!total_price_option.isNull("amount")){
                                                                double amount_option = total_price_option.getInt("amount");
                                                                amount_option /= 100;
                                                                 price = amount_option;
                                                            }
                                                        }
                                                    }
                                                 int number_option = 1;
                                                 if(!objectSelectedItem.isNull("quantity"))
                                                 number_option = objectSelectedItem.getInt("quantity");
                                                 // The option's group must exist locally, otherwise
                                                 // the modifier is dropped. Display and print flags
                                                 // are taken from the group, and any already-included
                                                 // price is reset to 0.
                                                 SupplementProduct gOption = this.dlItems.getSupplementByID(optionItem.getId_supplement());
                                                if (line != null && gOption != null) {
                                                    optionItem.setDisplay_free(gOption.isDisplay_free());
                                                    optionItem.setPrint_black_background(gOption.isPrint_black_background());
                                                    optionItem.setPrice_already_included(0);
                                                    OptionItemOrder option = new OptionItemOrder(-1, -1, null, null, number_option, gOption.getIsBold(),
                                                             price, -1, 0, gOption.isSeparate(),
                                                            false, null, gOption.getiD(), gOption.getPrinter(), gOption.getShift_option(), gOption.isDisplay_screen_sorti(), ColorUtils.getColor(gOption.getColor()),
                                                            optionItem, gOption.isNo_printable(), null, null, gOption.getName(), true, null, null);
                                                    if (line.getListSupplements() == null) {
                                                        line.setListSupplements(new ArrayList());
                                                    }
                                                    // Records which sub product the option belongs to.
                                                    option.setId_sub_product(optionItem.getId_product());
                                                    line.getListSupplements().add(option);
                                                }      
                                           }  
                                         }
                                       }
                                      }
                                  }
                            
                              }
                            // The item's special instructions become the line note.
                            if(!item.isNull("special_instructions")){
                                String special_instructions = item.getString("special_instructions");
                                line.setNote(special_instructions);
                            }
                            if(line != null){
                                // Products with catalogue sub products get them added at price 0,
                                // before the line price is computed.
                                if (pInfo.getSub_products() != null && !pInfo.getSub_products().isEmpty()) {
                                    addSubProducts(pInfo, line);
                                }
                                line.setPrice(getLinePrice(line));
                                m_ticketInfo.getLines().add(line);
                            }
                       }
                   }
               }
           // The cart-wide instructions become the ticket comment.
           if(!cart.isNull("special_instructions")){
               String special_instructions = cart.getString("special_instructions");
               m_ticketInfo.setComment(special_instructions);
            }
           }
             // Fee and tax totals from the charges block are converted from cents here: 340 gives
             // 3.40.
             m_ticketInfo.setTotal_fee_ubereat(total_fee_amount / 100);
             m_ticketInfo.setTax_ubereat(tax_amount / 100);
        } catch (BasicException ex) {
            // Only catalogue errors are caught. JSON, number and date parse errors reach the
            // caller.
            LogToFile.log("severe", ex.getMessage(),ex);
        }
        return this;
    }
    
    /**
     * Adds the product's catalogue sub products to the line. ItemService loads them onto the
     * product first. Each one is cloned, the clone is priced 0 and added with quantity 1 and its
     * own sub-product index, so the line price is unaffected.
     */
    private void addSubProducts(ProductInfoExt product, TicketLineInfo line) {
        if (line.getListProducts() == null) {
            line.setListProducts(new ArrayList());
        }
        mItemService.setSubProducts(product);
        for (ProductInfoExt sub_product : product.getSub_products()) {
            ProductInfoExt item = (ProductInfoExt) sub_product.clone();
            item.setPriceSell(0);
            line.getListProducts().add(new ProductTicket(item, -1, null, 1, item.getIndex_sub_product(), null, null, null, null));
        }
    }
    
    /**
     * Builds the Deliveroo payload in objectOrder into a fresh ticket. Money values are objects
     * whose fractional field is in cents. Product lines and the delivery line carry no tax and a
     * rate of 0. Any exception, including JSON and parse errors, is logged and the partly built
     * ticket is kept.
     */
    public TicketInfoBuilder buildOrderDeliveroo(){
        try {
            m_ticketInfo = new TicketInfo();
            m_ticketInfo.setSent_from("Deliveroo");
            m_ticketInfo.setOrdered_from("outside");
            m_ticketInfo.setType("Deliveroo");
            m_ticketInfo.setPlatform_order(true);
            Date dateDeliveryOrder = null;
            Date dateOrder = null;
            if (!objectOrder.isNull("order_number")) {
                m_ticketInfo.setNumero_platform_order(objectOrder.getString("order_number"));
            }else{
                m_ticketInfo.setNumero_platform_order("");
            }
            // Times are parsed as ISO date-times and their clock time is read as GMT, then shifted
            // to the system zone.
            if (!objectOrder.isNull("start_preparing_at")) {
                String prepared_for = objectOrder.getString("start_preparing_at");
                if (prepared_for != null && !prepared_for.isEmpty()) {
                    ZonedDateTime gmtTime = LocalDateTime.parse(prepared_for, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.of("GMT"));
                    LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                    dateOrder = DateUtils.asDate(localTime);
                }
            }
            if (!objectOrder.isNull("prepare_for")) {
                String prepared_for = objectOrder.getString("prepare_for");
                if (prepared_for != null && !prepared_for.isEmpty()) {
                    ZonedDateTime gmtTime = LocalDateTime.parse(prepared_for, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.of("GMT"));
                    LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                    dateDeliveryOrder = DateUtils.asDate(localTime);
                }
            }
            // The delivery time comes from prepare_for, or from pickup_at when that is missing.
            // The ticket date is the preparation start, or the delivery time when there is no
            // preparation start.
            if(dateDeliveryOrder == null){
                if (!objectOrder.isNull("pickup_at")) {
                    String pickup_at = objectOrder.getString("pickup_at");
                    if (pickup_at != null && !pickup_at.isEmpty()) {
                        ZonedDateTime gmtTime = LocalDateTime.parse(pickup_at, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.of("GMT"));
                        LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                        dateDeliveryOrder = DateUtils.asDate(localTime);
                    }
                }
            }
            if(dateOrder != null)
                m_ticketInfo.setDate(dateOrder);
            else if(dateDeliveryOrder != null)
                m_ticketInfo.setDate(dateDeliveryOrder);
            if (dateDeliveryOrder != null) {
                m_ticketInfo.setDelivered(dateDeliveryOrder);
            }
            
            if(!objectOrder.isNull("id"))
            m_ticketInfo.setId_online_order(objectOrder.getString("id"));
            
            // The total is in cents: 2450 becomes 24.50.
            if(!objectOrder.isNull("total_price")){
                JSONObject totalObject = objectOrder.getJSONObject("total_price");
                if(!totalObject.isNull("fractional")){
                    double total = totalObject.getDouble("fractional");
                    m_ticketInfo.setTotal(total/100);
                }
            }
            
            if(!objectOrder.isNull("order_notes"))
                m_ticketInfo.setComment(objectOrder.getString("order_notes"));
            
            if(!objectOrder.isNull("delivery")){
                JSONObject deliveryObject = objectOrder.getJSONObject("delivery");
                if(!deliveryObject.isNull("delivery_fee")){
                JSONObject deliveryFeeObject = deliveryObject.getJSONObject("delivery_fee");
                    if (!deliveryFeeObject.isNull("fractional")) {
                        double deliveryFee = deliveryFeeObject.getDouble("fractional");
                        if (deliveryFee > 0.00) {
                            // A positive delivery fee in cents becomes a fee line with no tax, for
                            // example 250 gives 2.50. Because it is added before the items, it is
                            // the first line on the ticket.
                            TicketLineInfo line = new TicketLineInfo("Frais de livraison", 1, deliveryFee / 100, null, 0.0, true, new ArrayList(), new ArrayList(), new ArrayList(), -1);
                            m_ticketInfo.getLines().add(line);
                        }
                    } 
                 }
                
                String phone_customer = deliveryObject.isNull("contact_number") ? "" : deliveryObject.getString("contact_number");
                String name_customer = deliveryObject.isNull("customer_name") ? "" : deliveryObject.getString("customer_name");
                String address = deliveryObject.isNull("line1") ? "" : deliveryObject.getString("line1");
                String city = deliveryObject.isNull("city") ? "" : deliveryObject.getString("city");
                String zip_code = deliveryObject.isNull("postalCode") ? "" : deliveryObject.getString("postalCode");

                // Latitude and longitude stay 0 when no location is given.
                double latitude = 0, longitude = 0;

                if (!deliveryObject.isNull("location")){
                    JSONObject locationObject = deliveryObject.getJSONObject("location");
                    latitude = locationObject.isNull("latitude") ? 0 : locationObject.getDouble("latitude");
                    longitude = locationObject.isNull("longitude") ? 0 : locationObject.getDouble("longitude");
                }

                if (phone_customer != null && phone_customer.isEmpty() || name_customer != null && !name_customer.isEmpty()) {

                    // The address is built only from line1, postcode and city, plus the position.
                    // Every other address part is empty.
                    AddressInfo mAddressInfo = new AddressInfo(address, zip_code, city, "", "", "", "", "", "");
                    mAddressInfo.setLat(latitude);
                    mAddressInfo.setLon(longitude);

                    m_ticketInfo.setAddressInfo(mAddressInfo);
                    // The customer is matched by phone alone. A new customer is saved together
                    // with the address, and an existing one has this address saved against them.
                    CustomerInfo mCustomerInfo = mCustomerService.findOneByPhone(phone_customer);
                    if (mCustomerInfo == null) {
                        mCustomerInfo = new CustomerInfo();
                        mCustomerInfo.setName(name_customer);
                        mCustomerInfo.setPhone(phone_customer);
                        mCustomerService.saveWithAddress(mCustomerInfo, mAddressInfo);

                    } else {
                        mAddressInfo.setCustomer(mCustomerInfo);
                        mAddressService.saveAddress(mAddressInfo);
                    }
                    mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                    m_ticketInfo.setCustomer(mCustomerInfo);
                    if (mAddressInfo != null)
                        m_ticketInfo.setAddress(mAddressInfo.getId());
                }

            }

            // Only percentage_off_on_basket is read. It makes the ticket discount a percentage
            // equal to value, and with several such promotions the last one wins.
            String type_promotion  = null;
            if (!objectOrder.isNull("promotions")) {
                JSONArray promotions = objectOrder.getJSONArray("promotions");
                for (int i = 0; i < promotions.length(); i++) {
                    JSONObject promotion = promotions.getJSONObject(i);
                    if (!promotion.isNull("type")) {
                        String type_promotion_name = promotion.getString("type");
                        if(type_promotion_name != null && !type_promotion_name.isEmpty() && type_promotion_name.equals(PERCENTAGE_OFF_ON_BASKET)){
                            type_promotion  = promotions.length() == 1 ? PERCENTAGE_OFF_ON_BASKET : null;
                            m_ticketInfo.setTypeDiscount("pourcentage");
                            if(!promotion.isNull("value")){
                                double value_discount = promotion.getDouble("value");
                                System.out.println("+++++ value_discount : "+value_discount);
                                m_ticketInfo.setDiscount(value_discount);
                            }
                        }                        
                    }
                }
            }
            if(!objectOrder.isNull("items")){
                JSONArray items =  objectOrder.getJSONArray("items");
                for(int i = 0; i < items.length(); i++){
                    JSONObject item = items.getJSONObject(i);
                    ProductInfoExt pInfo = null;
                    String ref_synchro = null;
                    String pos_item_id = null;
                    if(!item.isNull("pos_item_id")){
                        pos_item_id = item.getString("pos_item_id");
                    }
                    // pos_item_id "P_7" means global product 7. "product_7" means reference 7, a
                    // synchronisation reference on a slave till and a local id otherwise. Any
                    // other value finds nothing, and the item is dropped.
                    if(pos_item_id != null && !pos_item_id.isEmpty()){
                       if(pos_item_id.startsWith(PREFIX_PRODUCT_PLATFORM)){
                           String id_global_product = pos_item_id.substring(2);
                           pInfo = m_DataLogicProduct.getProductByIdGlobal(id_global_product);
                       }else{
                            if(pos_item_id.startsWith(PREFIX_PRODUCT))
                                ref_synchro = pos_item_id.substring(8);
                            if(ref_synchro != null){
                                if(slave)
                                pInfo = this.dlItems.getProductInfo(ref_synchro, false);
                                else
                                pInfo = m_DataLogicProduct.getProductInfo(Integer.parseInt(ref_synchro), false);
                                }
                        }
                    }else{
                        // Items without pos_item_id are matched by upper-cased name. name is read
                        // without a null check, so a missing name throws and ends the build,
                        // keeping the lines added so far.
                        String name_product = item.getString("name");
                        if (name_product != null){
                            pInfo = dlItems.getProductInfoByName(name_product.toUpperCase(), false);
                            System.out.println("+++++ pInfo : "+pInfo);
                        }
                    }
                    int quantity = 1;
                    if(!item.isNull("quantity"))
                    quantity = item.getInt("quantity");
                    if (pInfo != null) {
                        TicketLineInfo line = null;
                        // unit_price is in cents and replaces the catalogue sell price.
                        if(!item.isNull("unit_price")){
                        JSONObject priceObject =  item.getJSONObject("unit_price");
                        if(!priceObject.isNull("fractional")){
                              double price = priceObject.getDouble("fractional");
                              pInfo.setPriceSell(price / 100);
                          }
                        }                      
                        line = new TicketLineInfo(pInfo, quantity, pInfo.getPriceSell(), null, new ArrayList(), new ArrayList(), pInfo.isMenu(), 0.0, new ArrayList(), null, null, 0, null, false, null, null, null, -1);
                        // The item discount is in cents and recorded as an amount: 150 gives 1.50.
                        if(!item.isNull("discount_amount")){
                            JSONObject discountObject = item.getJSONObject("discount_amount");
                            if(!discountObject.isNull("fractional")){
                                double discount_item =  discountObject.getDouble("fractional");
                                line.setDiscount(discount_item / 100);
                                line.setType_discount("somme");
                            }
                        }
                        if (!item.isNull("modifiers")) {
                            JSONArray selected_modifier_groups_array = item.getJSONArray("modifiers");
                            for(int j = 0; j<selected_modifier_groups_array.length(); j++){
                                JSONObject objectModifierGroup = selected_modifier_groups_array.getJSONObject(j);
                                SupplementItemInfo optionItem = null;
                                String ref_synchro_option = null;
                                String pos_item_id_option = null;
                                if(!objectModifierGroup.isNull("pos_item_id"))
                                    pos_item_id_option = objectModifierGroup.getString("pos_item_id");
                                // Modifiers resolve like items, with "O_" for global ids and
                                // "option_" for references. The name lookup is used only when
                                // pos_item_id is absent.
                                if (pos_item_id_option != null && !pos_item_id_option.isEmpty()) {
                                    if (pos_item_id_option.startsWith(PREFIX_OPTION_PLATFORM)) {
                                        String id_global_option = pos_item_id_option.substring(2);
                                        optionItem = dlItems.getFullInfoSupplementByIdGlobal(id_global_option);
                                    } else {
                                        if (pos_item_id_option.startsWith(PREFIX_OPTION)) {
                                            ref_synchro_option = pos_item_id_option.substring(7);
                                        }
                                        if (ref_synchro_option != null) {
                                            if (slave) {
                                                optionItem = this.dlItems.getSuppelementByRefSynchro(ref_synchro_option);
                                            } else {
                                                optionItem = this.dlItems.getSuppelementById(Integer.parseInt(ref_synchro_option));
                                            }
                                        }

                                    }
                                }else if(!objectModifierGroup.isNull("name")){
                                    String name_option = objectModifierGroup.getString("name");
                                    System.out.println("++++++ name_option : "+name_option);
                                    optionItem = dlItems.getSuppelementByName(name_option);
                                }

                              System.out.println("+++++++++ optionItem : "+optionItem);
                                if(optionItem != null){
                                    // The modifier price is 0 unless total_price is given in
                                    // cents.
                                    double price = 0;
                                    if(!objectModifierGroup.isNull("total_price")){
                                        JSONObject priceOptionObject = objectModifierGroup.getJSONObject("total_price");
                                        if(!priceOptionObject.isNull("fractional")){
                                            double priceOption = priceOptionObject.getDouble("fractional");
                                            price = priceOption / 100;
                                        }
                                    }
                                    System.out.println("+++++++++ price : "+price);
                                    int number_option = 1;
                                    if(!objectModifierGroup.isNull("quantity"))
                                       number_option = objectModifierGroup.getInt("quantity");
                                    // The group must exist locally; its flags set how the option
                                    // is shown and printed.
                                    SupplementProduct gOption = this.dlItems.getSupplementByID(optionItem.getId_supplement());
                                    if (line != null && gOption != null) {
                                        optionItem.setDisplay_free(gOption.isDisplay_free());
                                    OptionItemOrder option = new OptionItemOrder(-1, -1, null, null, number_option, gOption.getIsBold(),
                                             price, -1, 0, gOption.isSeparate(),
                                            false, null, gOption.getiD(), gOption.getPrinter(), gOption.getShift_option(), gOption.isDisplay_screen_sorti(), ColorUtils.getColor(gOption.getColor()),
                                            optionItem, gOption.isNo_printable(), null, null, gOption.getName(), true, null, null);
                                    if (line.getListSupplements() == null) {
                                        line.setListSupplements(new ArrayList());
                                    }
                                    option.setId_sub_product(optionItem.getId_product());
                                    line.getListSupplements().add(option);
                                }
                               }
                            }
                        }
                      
                        if(line != null){
                             if (pInfo.getSub_products() != null && !pInfo.getSub_products().isEmpty()) {
                                 addSubProducts(pInfo, line);
                             }
                             line.setPrice(getLinePrice(line));
                           m_ticketInfo.getLines().add(line);
                        }                       
                    }                   
                    }                   
                     
                }
            
        } catch (Exception ex) {
            // Any exception ends the build. The lines added before it stay on the ticket.
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
    return this;
    }
    
    /**
     * Builds the payload read by buildOrderRushour into a fresh ticket. platform_source can
     * relabel the source and type, and item and modifier prices are in cents. Any exception is
     * logged and the ticket keeps the lines added before it.
     */
    public TicketInfoBuilder buildOrderRushour(){
        try {
            m_ticketInfo = new TicketInfo();
            m_ticketInfo.setSent_from("RusHour Platform");
            m_ticketInfo.setOrdered_from("outside");
            m_ticketInfo.setType("RusHour");
            m_ticketInfo.setPlatform_order(true);
            if(!objectOrder.isNull("platform_source")){
                String platform_source = objectOrder.getString("platform_source");
                    // Unknown sources keep the defaults set above. The tablet and web deliveroo
                    // sources give the same labels.
                    switch (platform_source) {
                        case "ubereats":
                            m_ticketInfo.setSent_from("Uber Eats Platform");
                            m_ticketInfo.setType("Uber Eats");
                            break;
                        case PLATFORM_JUSTEAT:
                            m_ticketInfo.setSent_from("Just Eat Platform");
                            m_ticketInfo.setType("Just Eat");
                            break;
                        case PLATFORM_DELIVEROO_TABLET:
                            m_ticketInfo.setSent_from("Deliveroo Platform");
                            m_ticketInfo.setType("Deliveroo");
                            break;
                        case PLATFORM_DELIVEROO_WEB:
                            m_ticketInfo.setSent_from("Deliveroo Platform");
                            m_ticketInfo.setType("Deliveroo");
                            break;
                        default:
                            break;
                    }
            }
            
            if(!objectOrder.isNull("displayId"))
            m_ticketInfo.setNumero_platform_order(objectOrder.getString("displayId"));
            
            if(!objectOrder.isNull("orderedAt")){
                String placed_at = objectOrder.getString("orderedAt");
                // orderedAt is parsed as an ISO date-time read as GMT and shifted to the system
                // zone.
                ZonedDateTime gmtTime = LocalDateTime.parse(placed_at, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.of("GMT"));
                LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                Date dateOrder = DateUtils.asDate(localTime);
                System.out.println("++++++++++++ dateOrder : "+dateOrder);
                m_ticketInfo.setDate(dateOrder);
            }
            
            // pickedUpAt, converted the same way, becomes the delivered time.
            if(!objectOrder.isNull("pickedUpAt")){
                String delivered_at = objectOrder.getString("pickedUpAt");
                if(delivered_at != null){
                    ZonedDateTime gmtTime = LocalDateTime.parse(delivered_at, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.of("GMT"));
                   LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                   Date dateDelivery = DateUtils.asDate(localTime);
                   System.out.println("++++++++++++ dateOrder : "+dateDelivery);
                   m_ticketInfo.setDelivered(dateDelivery);
                }
                
            }
            if(!objectOrder.isNull("id"))
            m_ticketInfo.setId_online_order(objectOrder.getString("id"));
            
            if(!objectOrder.isNull("customer")){
                JSONObject objectCustomer = objectOrder.getJSONObject("customer");
                String phone_customer = objectCustomer.isNull("phone") ? null : objectCustomer.getString("phone");
                String  name = objectCustomer.isNull("name") ? null : objectCustomer.getString("name");
                // A name is required. With a phone, the customer is matched by phone and name; a
                // given address is saved with a new customer or added to an existing one. With a
                // name only, the name is copied onto the ticket.
                if(phone_customer != null || name != null ){
                    if(name != null && !name.isEmpty()){
                        if(phone_customer!= null && !phone_customer.isEmpty()){ 
                           JSONObject objectAddress = objectCustomer.isNull("address") ? null : objectCustomer.getJSONObject("address");
                           String address = objectAddress != null && !objectAddress.isNull("address") ? objectAddress.getString("address") : null;
                           CustomerInfo mCustomerInfo = mCustomerService.findOneByPhoneName(phone_customer, name);
                           AddressInfo mAddressInfo = address != null ? new AddressInfo(address) : null;
                            if(mCustomerInfo == null){
                                mCustomerInfo = new CustomerInfo();
                                mCustomerInfo.setName(name.toString());
                                mCustomerInfo.setPhone(phone_customer);
                                if(mAddressInfo != null)
                                mCustomerService.saveWithAddress(mCustomerInfo, mAddressInfo);
                                else
                                mCustomerService.save(mCustomerInfo);
                            }else if(mAddressInfo != null){
                                mAddressInfo.setCustomer(mCustomerInfo);
                                mAddressService.saveAddress(mAddressInfo);
                            }
                            mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                            m_ticketInfo.setCustomer(mCustomerInfo);
                     }
                     else {
                     m_ticketInfo.setName_customer(name); 
                        }
                    }
                }
                
            }
            
            if(!objectOrder.isNull("items")){
                JSONArray items =  objectOrder.getJSONArray("items");
                for(int i = 0; i < items.length(); i++){
                    JSONObject item = items.getJSONObject(i);
                    ProductInfoExt pInfo = null;
                    String ref_synchro = null;
                    if(!item.isNull("id")){
                        String ref_synchro_value = item.getString("id");
                        // Only ids starting with "product_" are resolved, so "product_12" gives
                        // reference 12. Other ids fall back to an upper-cased name match, which
                        // needs name present.
                        if(ref_synchro_value != null && ref_synchro_value.startsWith(PREFIX_PRODUCT))
                        ref_synchro = ref_synchro_value.substring(8);
                    }
                    if(ref_synchro != null){
                    if(slave)
                    pInfo = this.dlItems.getProductInfo(ref_synchro, false);
                    else
                    pInfo = m_DataLogicProduct.getProductInfo(Integer.parseInt(ref_synchro), false);
                    }else{
                        String name_product = item.getString("name");
                        if (name_product != null)
                        pInfo = dlItems.getProductInfoByName(name_product.toUpperCase(), false);
                    }
                    int quantity = 1;
                    if(!item.isNull("quantity"))
                    quantity = item.getInt("quantity");
                    if (pInfo != null) {
                        TicketLineInfo line = null;
                        if(!item.isNull("price")){
                          // The item price is in cents: 890 sets 8.90.
                          double price = item.getDouble("price");
                         pInfo.setPriceSell(price / 100);
                        }
                        TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());
                        line = new TicketLineInfo(pInfo, quantity, pInfo.getPriceSell(), tax, new ArrayList(), new ArrayList(), pInfo.isMenu(), tax.getRate(), new ArrayList(), null, null, 0, null, false, null, null, null, -1);
                        if(!item.isNull("modifiers")){
                            JSONArray selected_modifier_groups_array = item.getJSONArray("modifiers");
                            for(int j = 0; j<selected_modifier_groups_array.length(); j++){
                                JSONObject objectModifierGroup = selected_modifier_groups_array.getJSONObject(j);
                                SupplementItemInfo optionItem = null;
                                String ref_synchro_option = null;
                                if(!objectModifierGroup.isNull("id")){
                                    String ref_synchro_option_value = objectModifierGroup.getString("id");
                                    // Only ids starting with "option_" are resolved by reference.
                                    // Otherwise the modifier is matched by name.
                                    if(ref_synchro_option_value != null && ref_synchro_option_value.startsWith(PREFIX_OPTION))
                                    ref_synchro_option = ref_synchro_option_value.substring(7);
                                    
                                }
                                if(ref_synchro_option != null){
                                 if(slave)
                                   optionItem = this.dlItems.getSuppelementByRefSynchro(ref_synchro_option);
                                 else
                                 optionItem = this.dlItems.getSuppelementById(Integer.parseInt(ref_synchro_option));
                                }else if(!objectModifierGroup.isNull("name")){
                                    String name_option = objectModifierGroup.getString("name");
                                    optionItem = dlItems.getSuppelementByName(name_option);
                                }
                                if(optionItem != null){
                                    // price is required on every resolved modifier; a missing
                                    // value throws and ends the build. It is in cents, so 150
                                    // gives 1.50.
                                    double price = objectModifierGroup.getDouble("price");
                                    price /= 100;
                                    int number_option = 1;
                                    if(!objectModifierGroup.isNull("quantity"))
                                    number_option = objectModifierGroup.getInt("quantity");
                                    // Modifiers whose group is not found locally are dropped.
                                    SupplementProduct gOption = this.dlItems.getSupplementByID(optionItem.getId_supplement());
                                    if(line!= null && gOption != null){
                                        optionItem.setDisplay_free(gOption.isDisplay_free());
                                    OptionItemOrder option = new OptionItemOrder(-1, -1, null, null, number_option, gOption.getIsBold(),
                                             price, -1, 0, gOption.isSeparate(),
                                            false, null, gOption.getiD(), gOption.getPrinter(), gOption.getShift_option(), gOption.isDisplay_screen_sorti(), ColorUtils.getColor(gOption.getColor()),
                                            optionItem, gOption.isNo_printable(), null, null, gOption.getName(), true, null, null);
                                    if (line.getListSupplements() == null) {
                                        line.setListSupplements(new ArrayList());
                                    }
                                    option.setId_sub_product(optionItem.getId_product());
                                    line.getListSupplements().add(option);
                                }
                                   
                               }
                            }
                        }
                        
                         if(line != null){
                              if (pInfo.getSub_products() != null && !pInfo.getSub_products().isEmpty()) {
                                  addSubProducts(pInfo, line);
                              }
                              line.setPrice(getLinePrice(line));
                              this.m_ticketInfo.getLines().add(line); 
                         }
                       
                    }
                }
                
            }
            
        } catch (Exception ex) {
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return this;
    }
    
    /**
     * Builds the payload read by buildOtterOrder into a fresh ticket. Unlike the other platform
     * builders, prices, fees and the discount are taken as given, without dividing by 100. Any
     * exception is logged and the ticket keeps what was built before it.
     */
    public TicketInfoBuilder buildOtterOrder(){
        try {
            m_ticketInfo = new TicketInfo();
            m_ticketInfo.setOrdered_from("outside");
            m_ticketInfo.setPlatform_order(true);

            if(!objectOrder.isNull("externalIdentifiers")){
               JSONObject externalIdentifierObject = objectOrder.getJSONObject("externalIdentifiers");
                if(!externalIdentifierObject.isNull("friendlyId"))
                    m_ticketInfo.setNumero_platform_order(externalIdentifierObject.getString("friendlyId"));
               if(!externalIdentifierObject.isNull("id"))
                   m_ticketInfo.setId_online_order(externalIdentifierObject.getString("id"));
               
               // sent_from is the source with "Platform" appended directly, so "deliveroo-web"
               // gives "deliveroo-webPlatform" with type Deliveroo. Unknown sources use the raw
               // source as the type.
               if(!externalIdentifierObject.isNull("source")){
                   String source = externalIdentifierObject.getString("source");
                   if(source != null && !source.isEmpty()){
                       m_ticketInfo.setSent_from(source+"Platform");
                       if(source.equalsIgnoreCase("ubereats-api"))
                           m_ticketInfo.setType("Uber Eats Platform");
                       else if(source.equalsIgnoreCase("deliveroo-web"))
                           m_ticketInfo.setType("Deliveroo");
                       else
                           m_ticketInfo.setType(source);
                   }
                   
               }
               
            }
        // Without a usable source, both sent_from and type fall back to "otter".
        if(m_ticketInfo.getSent_from() == null || m_ticketInfo.getSent_from().isEmpty()){
            m_ticketInfo.setSent_from("otter");
            m_ticketInfo.setType("otter");
        }
            if(!objectOrder.isNull("orderedAt")){
                String placed_at = objectOrder.getString("orderedAt");
                ZonedDateTime gmtTime = LocalDateTime.parse(placed_at, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.of("GMT"));
                LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                Date dateOrder = DateUtils.asDate(localTime);
                m_ticketInfo.setDate(dateOrder);
            }
            
            // The pickup time wins. The delivery time is used only when no pickup time set the
            // delivered date.
            if(!objectOrder.isNull("fulfillmentInfo")){
                JSONObject fulfillmentInfoObject = objectOrder.getJSONObject("fulfillmentInfo");
                if(!fulfillmentInfoObject.isNull("pickupTime")){
                   String pickup_at = fulfillmentInfoObject.getString("pickupTime");
                    ZonedDateTime gmtTime = LocalDateTime.parse(pickup_at, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.of("GMT"));
                    LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                    Date datePickup = DateUtils.asDate(localTime);
                    m_ticketInfo.setDelivered(datePickup);
                }
                if(m_ticketInfo.getDelivered() == null){
                    if (!fulfillmentInfoObject.isNull("deliveryTime")) {
                        String delivered_at = fulfillmentInfoObject.getString("deliveryTime");
                        ZonedDateTime gmtTime = LocalDateTime.parse(delivered_at, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.of("GMT"));
                        LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                        Date dateDelivery = DateUtils.asDate(localTime);
                        m_ticketInfo.setDelivered(dateDelivery);
                    }
                }
            }
                
            // The customer is matched by phone and name and saved if new. With a name but no
            // phone, only the name is kept. With no name, nothing is set.
            if(!objectOrder.isNull("customer")){
                JSONObject customerObject = objectOrder.getJSONObject("customer");
                String phone_customer = customerObject.isNull("phone") ? null : customerObject.getString("phone");
                String name_customer = customerObject.isNull("name") ? null : customerObject.getString("name");
                if(phone_customer != null || name_customer != null ){
                    if(name_customer != null && !name_customer.isEmpty()){
                        if(phone_customer != null && !phone_customer.isEmpty()){
                            CustomerInfo mCustomerInfo = mCustomerService.findOneByPhoneName(phone_customer, name_customer);
                            if(mCustomerInfo == null){
                                mCustomerInfo = new CustomerInfo();
                                mCustomerInfo.setName(name_customer);
                                mCustomerInfo.setPhone(phone_customer);
                                mCustomerService.save(mCustomerInfo);
                            }
                            mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                            m_ticketInfo.setCustomer(mCustomerInfo);
                        }
                        else 
                            m_ticketInfo.setName_customer(name_customer);                     
                    }   
                }
            }
            
            if(!objectOrder.isNull("items")){
                JSONArray items = objectOrder.getJSONArray("items");
              System.out.println("+++++++++ items : "+items);
                for(int i = 0; i < items.length(); i++){
                    JSONObject item = items.getJSONObject(i);
                    // Items without an id are skipped. The id must start with "P_" for a global id
                    // or "product_" for a reference, and there is no name fallback, so any other
                    // id makes no line.
                    if(!item.isNull("id")){
                        String external_data =  item.getString("id");
                        String ref_synchro = null;
                        int quantity = 1;
                      if(!item.isNull("quantity"))
                        quantity = item.getInt("quantity");
                        ProductInfoExt pInfo = null;
                         if(external_data != null && !external_data.isEmpty()){
                            if(external_data.startsWith(PREFIX_PRODUCT_PLATFORM)){
                                String id_global_product = external_data.substring(2);
                                pInfo = m_DataLogicProduct.getProductByIdGlobal(id_global_product);
                            }else if(external_data.startsWith(PREFIX_PRODUCT)){
                                ref_synchro = external_data.substring(8);
                                if(ref_synchro != null){
                                    if(slave)
                                        pInfo = this.dlItems.getProductInfo(ref_synchro, false);
                                    else
                                        pInfo = m_DataLogicProduct.getProductInfo(Integer.parseInt(ref_synchro), false);
                                }
                                 
                            }
                                
                         }
                           if( pInfo != null){
                            TicketLineInfo line = null;
                               // The price is used as given, with no division by 100.
                               if(!item.isNull("price")){
                                  double price = item.getDouble("price");
                                  pInfo.setPriceSell(price);
                               }
                               TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());
                               line = new TicketLineInfo(pInfo, quantity, pInfo.getPriceSell(), tax, new ArrayList(), new ArrayList(), pInfo.isMenu(), tax.getRate(), new ArrayList(), null, null, 0, null, false, null, null, null, -1);
                            if(!item.isNull("modifiers")) {
                                JSONArray selected_modifier_array = item.getJSONArray("modifiers");
                                for(int j =0; j<selected_modifier_array.length(); j++){
                                    JSONObject objectModifier = selected_modifier_array.getJSONObject(j);
                                    if(!objectModifier.isNull("id")){
                                        String external_data_option = objectModifier.getString("id");
                                        String ref_synchro_option = null;
                                    SupplementItemInfo optionItem = null;
                                        // Modifier ids follow the same prefixes as items, "O_" or
                                        // "option_". Any other id is not resolved.
                                        if(external_data_option != null && !external_data_option.isEmpty()){
                                            if(external_data_option.startsWith(PREFIX_OPTION_PLATFORM)){
                                                String id_global_option = external_data_option.substring(2);
                                                 optionItem = dlItems.getFullInfoSupplementByIdGlobal(id_global_option);
                                            }else if(external_data_option.startsWith(PREFIX_OPTION)){
                                                ref_synchro_option = external_data_option.substring(7);
                                                if(slave)
                                                    optionItem = this.dlItems.getSuppelementByRefSynchro(ref_synchro_option);
                                                else
                                                    optionItem = this.dlItems.getSuppelementById(Integer.parseInt(ref_synchro_option));
                                            }
                                        }
                                        if(optionItem != null){
                                            // The catalogue price is the default, replaced by the
                                            // modifier's own price when one is given.
                                            double price = optionItem.getPrice();
                                            if(!objectModifier.isNull("price"))
                                            price = objectModifier.getDouble("price");
                                            int number_option = 1;
                                            if(!objectModifier.isNull("quantity"))
                                            number_option = objectModifier.getInt("quantity");
                                            SupplementProduct gOption = this.dlItems.getSupplementByID(optionItem.getId_supplement());
                                            if(line!= null && gOption != null){
                                                optionItem.setDisplay_free(gOption.isDisplay_free());
                                            OptionItemOrder option = new OptionItemOrder(-1, -1, null, null, number_option, gOption.getIsBold(),
                                                     price, -1, 0, gOption.isSeparate(),
                                                    false, null, gOption.getiD(), gOption.getPrinter(), gOption.getShift_option(), gOption.isDisplay_screen_sorti(), ColorUtils.getColor(gOption.getColor()),
                                                    optionItem, gOption.isNo_printable(), null, null, gOption.getName(), true, null, null);
                                            if (line.getListSupplements() == null) {
                                                line.setListSupplements(new ArrayList());
                                            }
                                            option.setId_sub_product(optionItem.getId_product());
                                            line.getListSupplements().add(option);
                                        } 
                                        }
                                    }
                                }
                                
                            }
                            
                             if(line != null){
                               if (pInfo.getSub_products() != null && !pInfo.getSub_products().isEmpty()) {
                                       addSubProducts(pInfo, line);
                                   }
                              line.setPrice(getLinePrice(line));
                              this.m_ticketInfo.getLines().add(line); 
                            }
                               
                           }
                      }
                }
            }

            // A positive delivery fee adds a fee line at the fixed 20% tax.
            if(!objectOrder.isNull("deliveryFee")){
                double deliveryFee = objectOrder.getDouble("deliveryFee");
                if (deliveryFee > 0.00) {
                    TaxInfo taxe = new TaxInfo("003", "20%", 0.20, true, false);
                    TicketLineInfo line = new TicketLineInfo("Frais de livraison", 1, deliveryFee, taxe, taxe.getRate(), true,
                            new ArrayList(), new ArrayList(), new ArrayList(), -1);
                    m_ticketInfo.getLines().add(line);
                }
            }
            // A positive discount is recorded as an amount on the ticket.
            if(!objectOrder.isNull("discount")){
                double discount = objectOrder.getDouble("discount");
                if (discount > 0) {
                    m_ticketInfo.setDiscount(discount);
                    m_ticketInfo.setTypeDiscount("somme");
                }
            }
            if(!objectOrder.isNull("customerNote")){
                String note = objectOrder.getString("customerNote");
                m_ticketInfo.setComment(note);
            }
            
        } catch (Exception ex) {
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return this;
    }
    /**
     * Builds the payload read by buildOrderDishop into a fresh ticket. AppLocal.DISHOP_INTEGRATION
     * set to "dishop full" enables PLU lookups for products, sub items and options; otherwise
     * matching is by name only. Unmatched products and options are kept as placeholders, so each
     * item yields a line. Promotions are read after the fees because a free-delivery promotion
     * reuses the delivery fee.
     */
    public TicketInfoBuilder buildOrderDishop(){
     try {
            m_ticketInfo = new TicketInfo();
            m_ticketInfo.setSent_from("Dishop");
            m_ticketInfo.setOrdered_from("outside");    
             m_ticketInfo.setModePayment(objectOrder.isNull("paymentType")? null : objectOrder.getString("paymentType"));
            // In full mode the type starts as Dishop. Otherwise the order is a platform order
            // typed as an online order. A known order type below then overrides either.
            if(AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop full"))
                m_ticketInfo.setType("Dishop") ;
            else{
                m_ticketInfo.setPlatform_order(true);
                m_ticketInfo.setType("Commande en ligne");
            }
            if(!objectOrder.isNull("type")){
                String type = objectOrder.getString("type");
                if(type != null && !type.isEmpty()){
                    switch (type) {
                        case "delivery":
                            m_ticketInfo.setType("En Livraison");
                            break;
                        case "click_and_collect":
                            m_ticketInfo.setType("A Emporter");
                            break;
                        case "click_and_seat":
                            m_ticketInfo.setType("Sur Place");
                            break;
                        default:
                            break;
                    }
                }
            }
            if (!objectOrder.isNull("order_number")) {
                m_ticketInfo.setNumero_platform_order(objectOrder.getString("order_number"));
            }else{
                m_ticketInfo.setNumero_platform_order("");
            }
            Date dateOrder = null;
            if (!objectOrder.isNull("start_preparing_at")) {
                String start_preparing_at = objectOrder.getString("start_preparing_at");
                if (start_preparing_at != null && !start_preparing_at.isEmpty()) {

                    // These times are read as system-zone clock times, so the zone shift that
                    // follows leaves them unchanged.
                    ZonedDateTime gmtTime = LocalDateTime.parse(start_preparing_at, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.systemDefault());
                    LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                    dateOrder = DateUtils.asDate(localTime);

                }
            }
            Date dateDeliveryOrder = null;
            if (!objectOrder.isNull("prepare_for")) {
                String prepared_for = objectOrder.getString("prepare_for");
                if (prepared_for != null && !prepared_for.isEmpty()) {
                    ZonedDateTime gmtTime = LocalDateTime.parse(prepared_for, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.systemDefault());
                    LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                    dateDeliveryOrder = DateUtils.asDate(localTime);
                }

            }
            if (dateDeliveryOrder == null) {
                if (!objectOrder.isNull("pickup_at")) {
                    String pickup_at = objectOrder.getString("pickup_at");
                    if (pickup_at != null && !pickup_at.isEmpty()) {
                        ZonedDateTime gmtTime = LocalDateTime.parse(pickup_at, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.systemDefault());
                        LocalDateTime localTime = gmtTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                        dateDeliveryOrder = DateUtils.asDate(localTime);
                    }
                }
            }
            if (dateOrder != null)
                m_ticketInfo.setDate(dateOrder);
            else if (dateDeliveryOrder != null)
                m_ticketInfo.setDate(dateDeliveryOrder);
            if (dateDeliveryOrder != null) {
                m_ticketInfo.setDelivered(dateDeliveryOrder);
            }
            if(!objectOrder.isNull("id"))
                m_ticketInfo.setId_online_order(String.valueOf(objectOrder.getString("id")));
            
            // display_id, read as an integer, replaces the order number. It also serves as the
            // online id when no id was given.
            if(!objectOrder.isNull("display_id")){
                m_ticketInfo.setNumero_platform_order(String.valueOf(objectOrder.getInt("display_id")));
                if(m_ticketInfo.getId_online_order() == null)
                    m_ticketInfo.setId_online_order(String.valueOf(objectOrder.getInt("display_id")));
                }
           
            if(!objectOrder.isNull("total_price")){
                JSONObject totalObject = objectOrder.getJSONObject("total_price");
                if(!totalObject.isNull("fractional")){
                    double total = totalObject.getDouble("fractional");
                   
                    // The total is in cents and rounded by NumericUtils.round: 2399 gives 23.99.
                    m_ticketInfo.setTotal(NumericUtils.round(total/100));
                }
            }
            
            if(!objectOrder.isNull("order_notes"))
                m_ticketInfo.setComment(objectOrder.getString("order_notes"));
            
            if(!objectOrder.isNull("delivery")){
                JSONObject deliveryObject = objectOrder.getJSONObject("delivery");
                String phone_customer = deliveryObject.isNull("contact_number") ? "" : deliveryObject.getString("contact_number");
                String name_customer = deliveryObject.isNull("customer_name") ? "" : deliveryObject.getString("customer_name");
                String address_line_1 = deliveryObject.isNull("line1") ? "" : deliveryObject.getString("line1");
                String city = deliveryObject.isNull("city") ? "" : deliveryObject.getString("city");
                String zip_code = deliveryObject.isNull("postalCode") ? "" : deliveryObject.getString("postalCode");
                String note = deliveryObject.isNull("note") ? "" : deliveryObject.getString("note");
                String address_line_2 = deliveryObject.isNull("line2") ? "" : deliveryObject.getString("line2");
                // Address lines are joined by a newline and trimmed, so an empty second line
                // leaves only the first.
                String address = address_line_1+"\n"+address_line_2;
                address = address.trim();
                double latitude = 0, longitude = 0;

                if (!deliveryObject.isNull("location")){
                    JSONObject locationObject = deliveryObject.getJSONObject("location");
                    latitude = locationObject.isNull("latitude") ? 0 : locationObject.getDouble("latitude");
                    longitude = locationObject.isNull("longitude") ? 0 : locationObject.getDouble("longitude");
                }

                if (phone_customer != null && phone_customer.isEmpty() || name_customer != null && !name_customer.isEmpty()) {
                    
                    CustomerInfo mCustomerInfo = mCustomerService.findOneByPhoneName(phone_customer, name_customer);
                    // The delivery note goes into the address's extra field, and the address is
                    // marked as not synchronised.
                    AddressInfo mAddressInfo = new AddressInfo(address, zip_code, city, "", "", "", "", "", note);
                    
                    mAddressInfo.setLat(latitude);
                    mAddressInfo.setLon(longitude);
                    mAddressInfo.setIsSynchro(false);
                    if (mCustomerInfo == null) {
                        mCustomerInfo = new CustomerInfo();
                        mCustomerInfo.setName(name_customer);
                        mCustomerInfo.setPhone(phone_customer);
                        if (mAddressInfo != null)
                            mCustomerService.saveWithAddress(mCustomerInfo, mAddressInfo);
                        else
                            mCustomerService.save(mCustomerInfo);

                    } else if (mAddressInfo != null) {
                        mAddressInfo.setCustomer(mCustomerInfo);
                        mAddressService.saveAddress(mAddressInfo);
                    }
                    mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                    m_ticketInfo.setCustomer(mCustomerInfo);  
                    m_ticketInfo.setAddressInfo(mAddressInfo);
                    if (mAddressInfo != null) 
                    m_ticketInfo.setAddress(mAddressInfo.getId());
                }
            }
            
            if(!objectOrder.isNull("items")){
                JSONArray items =  objectOrder.getJSONArray("items");
                for(int i = 0; i < items.length(); i++){
                    JSONObject itemObject = items.getJSONObject(i);
                    ProductInfoExt pInfo = null;
                    // In full mode, pos_item_id without a leading "P_" is used as a PLU. A missing
                    // id becomes "" and is still looked up.
                    if (AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop full")) {
                        String pos_item_id = itemObject.isNull("pos_item_id") ? "" : itemObject.getString("pos_item_id");
                        if(pos_item_id != null){
                            String product_plu = pos_item_id.startsWith("P_") ? pos_item_id.substring(2) : pos_item_id;
                        pInfo = m_DataLogicProduct.getProductInfoByPLU(product_plu, false);
                        }
                    }
                    // A name match comes next. If that also fails, a placeholder product named
                    // after the item with id -1 is used, so the item still shows on the ticket.
                    if (pInfo == null) {
                        String name_product = itemObject.getString("name");
                        pInfo = m_DataLogicProduct.getProductInfoByName(name_product);
                        if(pInfo == null){
                            pInfo = new ProductInfoExt();
                            pInfo.setName(name_product);
                            pInfo.setID(-1);
                        }
                    }
                    int quantity = 1;
                    if(!itemObject.isNull("quantity"))
                    quantity = itemObject.getInt("quantity");
                    if (pInfo != null) {
                        TicketLineInfo line = null;
                        if (!itemObject.isNull("unit_price")) {
                            JSONObject priceObject = itemObject.getJSONObject("unit_price");
                            if (!priceObject.isNull("fractional")) {
                                double price = priceObject.getDouble("fractional");
                                pInfo.setPriceSell(price / 100);
                            }
                        }
                        // Products with id 0 or -1, placeholders included, get a fixed 10% tax
                        // instead of a catalogue lookup. The line rate passed is 0 either way.
                        TaxInfo tax = (pInfo.getID() != 0 && pInfo.getID() != -1)? dlSales.getTaxById(pInfo.getTaxCategoryID()) : new TaxInfo("002", "10%", 0.10);
                        line = new TicketLineInfo(pInfo, quantity, pInfo.getPriceSell(), tax, new ArrayList(), new ArrayList(), pInfo.isMenu(), 0.0, new ArrayList(), null, null, 0, null, false, null, null, null, -1);
                        // Marks the line as coming from the platform.
                        line.setProduct_platform(true);
                        if (!itemObject.isNull("discount_amount")) {
                            JSONObject discountObject = itemObject.getJSONObject("discount_amount");
                            if (!discountObject.isNull("fractional")) {
                                double discount_item = discountObject.getDouble("fractional");
                                line.setDiscount(discount_item / 100);
                                line.setType_discount("somme");
                            }
                        }
                        
                        line.setNote(itemObject.isNull("instructions")  ? "" : itemObject.getString("instructions"));
                        
                        if (!itemObject.isNull("modifiers")) {
                            JSONArray selected_modifier_groups_array = itemObject.getJSONArray("modifiers");

                            for(int j = 0; j<selected_modifier_groups_array.length(); j++){
                                JSONObject objectModifierGroup = selected_modifier_groups_array.getJSONObject(j);
                                // Top-level modifiers become options with no carte, product or
                                // index.
                                setOption(objectModifierGroup, null, null, -1, line);
                            }
                        }
                       // index_sub_item numbers placeholder sub items in "dishop light" mode: the
                       // first unmatched sub item gets id 1, the next 2, and so on.
                       int index_sub_item = 1;
                       int index_carte = 1;
                        if(!itemObject.isNull("sub_items")){
                            JSONArray selected_sub_items_groups_array = itemObject.getJSONArray("sub_items");
                            for(int j = 0; j<selected_sub_items_groups_array.length(); j++){
                                JSONObject objectSubItems = selected_sub_items_groups_array.getJSONObject(j);
                                ProductInfoExt subItem = null;
                                String name_carte = null;
                                int idCarte = -1;
                                String ref_carte = null;
                                String id_global_carte = null;
                                CarteInfo carte = null;
                                if (AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop full")) {
                                    String idExternalSubItem = !objectSubItems.isNull("pos_item_id") ? objectSubItems.getString("pos_item_id") : "";
                                    String idExternalCarte = !objectSubItems.isNull("pos_carte_id") ? objectSubItems.getString("pos_carte_id") : "";
                                    // In full mode, a sub item with both a carte id and an item id
                                    // is looked up inside the carte, and the carte details are
                                    // filled from its global id. With only an item id, the lookup
                                    // is by PLU.
                                    if (idExternalCarte != null && !idExternalCarte.isEmpty()
                                            && idExternalSubItem != null && !idExternalSubItem.isEmpty()) {
                                        subItem = m_DataLogicProduct.getProductPlatByIdExternal(idExternalCarte, idExternalSubItem, true);
                                        carte = m_DataLogicProduct.getCarteByIdGlobal(idExternalCarte);
                                       name_carte = carte != null ? carte.getName() : null;
                                       idCarte = carte != null ? carte.getId() : -1;
                                       ref_carte = carte != null ? carte.getRef_web() : null;
                                       id_global_carte = carte != null ? carte.getId_global() : null;
                                  }else if(idExternalSubItem != null && !idExternalSubItem.isEmpty()){
                                        subItem = m_DataLogicProduct.getProductInfoByPLU(idExternalSubItem, false);
                                 }
                            
                                }
                                // Otherwise the sub item is matched by name, or becomes a
                                // placeholder whose id depends on the integration mode.
                                if(subItem == null){
                                    String name_product = objectSubItems.getString("name");
                                    subItem = m_DataLogicProduct.getProductInfoByName(name_product);
                                    if(subItem == null){
                                    subItem = new ProductInfoExt();
                                    subItem.setName(name_product);
                                    if (AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop light"))
                                     subItem.setID(index_sub_item++);
                                    else
                                     subItem.setID(-1); 
                                }
                                }
                                if(subItem != null){
                                    // The sub-item price is total_unit_price in cents, or 0 when
                                    // absent, and it overwrites the matched product's price.
                                    double price = 0;
                                 if(!objectSubItems.isNull("total_unit_price")){
                                        JSONObject priceOptionObject = objectSubItems.getJSONObject("total_unit_price");
                                        if(!priceOptionObject.isNull("fractional")){
                                           double priceSubItem = priceOptionObject.getDouble("fractional");
                                            price = priceSubItem / 100;
                                        }
                                    }
                                    subItem.setPriceSell(price);
                                    int numberSubItem = 1;
                                    if(!objectSubItems.isNull("quantity"))
                                          numberSubItem = objectSubItems.getInt("quantity");
                                          subItem.getName();
                                          String str_ref_product = subItem.getRef_web();
                                          ProductTicket product = new  ProductTicket(subItem, idCarte, name_carte, numberSubItem,
                                                index_carte, null, str_ref_product, String.valueOf(ref_carte),id_global_carte);
                                        if (line.getListProducts() == null) {
                                            line.setListProducts(new ArrayList());
                                        }
                                        line.getListProducts().add(product);  
                                        if(!objectSubItems.isNull("modifiers")){
                                            JSONArray sub_item_modifier_groups_array = objectSubItems.getJSONArray("modifiers");
                                            for(int h = 0; h<sub_item_modifier_groups_array.length(); h++){
                                                JSONObject objectSubitemModifierGroup = sub_item_modifier_groups_array.getJSONObject(h);
                                                // Sub-item modifiers carry the sub item's carte and
                                                // product.
                                                setOption(objectSubitemModifierGroup, carte, subItem, index_carte, line);
                                            }
                                        }
                                          
                                    }
                                      
                            }
                            index_carte++;
                        }else if(line != null && pInfo != null){
                            if (pInfo.getSub_products() != null && !pInfo.getSub_products().isEmpty()) {
                                addSubProducts(pInfo, line);
                            }
                        }
                        if(line != null){
                              line.setPrice(getLinePrice(line));
                              this.m_ticketInfo.getLines().add(line); 
                         }
                        
                    }
                }
            }
            
            // In full mode the payment type is read again. A missing type or "stripe" marks the
            // order as a platform order.
            if (AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop full")) {
                String modePayment = !objectOrder.isNull("paymentType") ? objectOrder.getString("paymentType") : null;
                m_ticketInfo.setModePayment(modePayment); 
                if(modePayment == null || modePayment.equals("stripe"))
                    m_ticketInfo.setPlatform_order(true);
                
            }
            
            // deliveryFee is declared outside the block so that a later delivery_free promotion
            // can use it. After the division it is in currency units: 299 cents gives 2.99.
            double deliveryFee = 0;
            if(!objectOrder.isNull("delivery_fee")){
                JSONObject deliveryFeeObject = objectOrder.getJSONObject("delivery_fee");
                if (!deliveryFeeObject.isNull("fractional")) {
                    deliveryFee = deliveryFeeObject.getDouble("fractional");
             if (deliveryFee > 0.00) {
                          TaxInfo taxe = new TaxInfo("003", "20%", 0.20, true, false);
                          deliveryFee /= 100;
                          // The fee line carries the 20% tax object but a line rate of 0.
                          TicketLineInfo line = new TicketLineInfo("Frais de livraison", 1, deliveryFee, taxe, 0.0, true, new ArrayList(), new ArrayList(), new ArrayList(), -1);
                          m_ticketInfo.getLines().add(line);
                    }
                } 
             }
            
            if(!objectOrder.isNull("management_fee")){
               JSONObject managementFeeObject = objectOrder.getJSONObject("management_fee");
               if (!managementFeeObject.isNull("fractional")) {
                    double managementFee = managementFeeObject.getDouble("fractional");
                    if(managementFee > 0.00){
                         TaxInfo taxe = new TaxInfo("003", "20%", 0.20, true, false);
                         managementFee /= 100;
                         TicketLineInfo line = new TicketLineInfo("Frais de gestion", 1, managementFee, taxe, 0.0, true, new ArrayList(), new ArrayList(), new ArrayList(), -1);
                         m_ticketInfo.getLines().add(line);
                    }
                }
            }
            
            // percentage and euro set the ticket discount type and value. delivery_free discounts
            // the delivery fee amount under its own label. Each promotion overwrites the previous
            // one.
            if (!objectOrder.isNull("promotions")) {
              JSONArray promotions = objectOrder.getJSONArray("promotions");
                for (int i = 0; i < promotions.length(); i++) {
                    JSONObject promotion = promotions.getJSONObject(i);
                    if (!promotion.isNull("type")) {
                        String type_promotion = promotion.getString("type");
                        double value_discount = 0;
                        switch (type_promotion) {
                            case "percentage":
                                m_ticketInfo.setTypeDiscount("pourcentage");
                                value_discount = !promotion.isNull("value") ? promotion.getDouble("value") : 0;
                                m_ticketInfo.setDiscount(value_discount);
                                break;
                            case "euro":
                                m_ticketInfo.setTypeDiscount("somme");
                                value_discount = !promotion.isNull("value") ? promotion.getDouble("value") : 0;
                                m_ticketInfo.setDiscount(value_discount); 
                                break;
                            case "delivery_free":
                                m_ticketInfo.setTypeDiscount("somme");
                                m_ticketInfo.setLabel_discount("Livraison gratuite");
                                m_ticketInfo.setDiscount(deliveryFee);
                                break;
                            default:
                                break;
                        }                        
                    }
                }
            }

        } catch (Exception ex) {
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
    return this;
    }
    
    /**
     * Returns the first unused promotion whose item id equals the given id, ignoring case, or null
     * when there is none. A promotion with a null item id never matches.
     */
    private UberEatPromotion getUberPromotion(String item_id){
        for(UberEatPromotion uber_promotion : uber_promotions) {
            if(!uber_promotion.isUsed() && uber_promotion.getItem_id() != null && uber_promotion.getItem_id().equalsIgnoreCase(item_id))
                return uber_promotion;
        }
        return null;
    }
    
    /**
     * Returns the French label for a known type, otherwise the type itself.
     */
    private String getPromoLabel(String promo_type){
        if(map_type_promo.get(promo_type) != null)
            return map_type_promo.get(promo_type);
    return promo_type;
    }
    
    /**
     * Translates a synchronisation reference into the local product id, or -1 when no product has
     * that reference.
     */
    private int getProductID(String ref_synchro) throws BasicException{
        ProductInfoExt product = dlItems.getProduct(ref_synchro);
        return product != null ? product.getID() : -1;
    }
    
    /**
     * Adds one modifier from a platform payload to the line as an option. In full mode,
     * pos_item_id without "O_" is looked up as a PLU. Failing that, a bare option named after the
     * modifier is used, so an option is always added when a line is given. Group flags come from
     * the option's group when there is one and take defaults otherwise.
     */
    private void setOption(JSONObject objectModifierGroup, CarteInfo carte, ProductInfoExt product, int index_carte,
            TicketLineInfo line) throws BasicException {
        SupplementItemInfo optionItem = null;
        
        if (AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop full") 
                && !objectModifierGroup.isNull("pos_item_id")) {
                String pos_item_id_option = objectModifierGroup.getString("pos_item_id");
                if (pos_item_id_option != null){
                    String item_plu = pos_item_id_option.startsWith("O_") ? pos_item_id_option.substring(2) : pos_item_id_option;
                    optionItem = this.dlItems.getSuppelementByPlu(item_plu);
                }
         }          
         if(optionItem == null){
             optionItem = new SupplementItemInfo();
             if(!objectModifierGroup.isNull("name")){
                 String name_option = objectModifierGroup.getString("name");
                 optionItem.setName(name_option);
             }
         }
        if (optionItem != null) {
            double price = 0;
            if (!objectModifierGroup.isNull("total_unit_price")) {
                JSONObject priceOptionObject = objectModifierGroup.getJSONObject("total_unit_price");
                if (!priceOptionObject.isNull("fractional")) {
                    double priceOption = priceOptionObject.getDouble("fractional");
                    // The price is in cents: 120 gives 1.20.
                    price = priceOption / 100;
                }
            }
            int number_option = 1;
            if (!objectModifierGroup.isNull("quantity")) {
                number_option = objectModifierGroup.getInt("quantity");
            }
            SupplementProduct gOption = null;
            // An id of 0 means there is no group to look up.
            if(optionItem.getId_supplement() != 0)
            gOption = this.dlItems.getSupplementByID(optionItem.getId_supplement());                           
            if (line != null) {
                // Without a group, free display is on, the option is not bold, separate, shown on
                // the exit screen or excluded from printing, and its group id, printer and shift
                // are 0.
                boolean display_free = gOption != null ? gOption.isDisplay_free() : true;
                boolean option_bold = gOption != null ? gOption.getIsBold() : false;
                boolean option_separate = gOption != null ? gOption.isSeparate() : false;
                int gOption_id = gOption != null ? gOption.getiD() : 0;
                int gOption_printer = gOption != null ? gOption.getPrinter() : 0;
                int gOption_shift = gOption != null ? gOption.getShift_option() : 0;
                boolean gOption_isDisplay_screen_sorti = gOption != null ? gOption.isDisplay_screen_sorti() : false;
                String color_option = gOption != null ? ColorUtils.getColor(gOption.getColor()) : null;
                boolean gOption_no_printable = gOption != null ? gOption.isNo_printable() : false;
                String gOption_name = gOption != null ? gOption.getName() : null;
                optionItem.setDisplay_free(display_free);  
                int idCarte = carte != null ? carte.getId() : -1;
                String nameCarte = carte != null ? carte.getName() : null;
                int idProduct = product != null ? product.getID() : -1;
                String nameProduct = product !=null ? product.getName() : null;
                
                // The price is stored as given, with no free units.
                OptionItemOrder option = new OptionItemOrder(idCarte, idProduct,
                        nameProduct, nameCarte, number_option, option_bold,
                        price, index_carte, 0, option_separate, false, null,
                        gOption_id, gOption_printer, gOption_shift, gOption_isDisplay_screen_sorti, color_option,
                        optionItem, gOption_no_printable, null, null, gOption_name, false, null, null);
                if (line.getListSupplements() == null) {
                    line.setListSupplements(new ArrayList());
                }
                option.setId_sub_product(optionItem.getId_product());
                line.getListSupplements().add(option);
            }
        }
        
    }
    
}
