/*
 * Converts order input into TicketInfo objects whose lines are priced from the local catalogue. It
 * accepts three kinds of input: text records tagged by their first letter, stored Tickets
 * entities, and JSON online orders. Each path looks up products, taxes, options and menu items
 * through DataLogicProduct, DataLogicItems and DataLogicSales, and maps outside references through
 * DataLogicSynchronisation when the register runs as slave. Options and menu items are attached to
 * the current line, and getLinePrice folds them into the line price before the line is added. The
 * text path fills the builder's own ticket, and so does the entity path after order(...) then
 * build(); the JSON path makes a fresh ticket per order and also saves customers and addresses.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketInfoBuilder {

    /**
     * Ticket filled by build(List), build() and build(boolean) and returned by toTicketInfo(); the
     * JSON path and the three-argument build write to other TicketInfo objects instead.
     */
    private TicketInfo m_ticketInfo;
    private DataLogicProduct m_DataLogicProduct;
    private DataLogicSynchronisation dlSync;
    private DataLogicSales dlSales;
    /**
     * When true, every product, option and carte reference read from input is translated to a
     * local id through dlSync before lookup; otherwise the reference is parsed as the local id.
     */
    private boolean slave;
    /**
     * Maps the numeric size code of an "L" record to a size name; code 0 and any code outside 0..6
     * both give null.
     */
    private HashMap< Integer, String> sizes_product = new HashMap<>();
    /**
     * Same codes as sizes_product, mapped to the display labels held in AppLocal; stored as the
     * line's size label.
     */
    private HashMap< Integer, String> label_sizes_product = new HashMap<>();    
    private CustomerService mCustomerService;
    private AddressService mAddressService;
    private LoyaltyCardService mLoyaltyCardService;
    private DataLogicItems dlItems;
    /**
     * Read from BasicStorage when the builder is created, and used only in the constructor to
     * fetch DAO beans by class name.
     */
    private AppView m_appView = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
      /**
       * Entity read by build() and build(boolean); it stays null until order(...) sets it.
       */
      private Tickets order;
    
    
    
    /**
     * Private, so instances come from create(); a null dlsales falls back to AppLocal.dlSales,
     * while the product DAO always comes from AppLocal.
     */
    private TicketInfoBuilder(DataLogicSales dlsales) {
        dlSales = dlsales;
        m_DataLogicProduct=AppLocal.dlProduct;
        if (dlSales == null) {
            dlSales=AppLocal.dlSales;
        }
        dlSync=(DataLogicSynchronisation) m_appView.getBean("com.telvozo.dao.DataLogicSynchronisation");
        dlItems=(DataLogicItems) m_appView.getBean("com.telvozo.dao.DataLogicItems");
        m_ticketInfo = new TicketInfo();
        // Slave mode holds only when AppLocal.modeCaisse is non-null and AppLocal.modelCaisse
        // equals "Esclave".
        slave = (AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave"));
        // size codes
        sizes_product.put(0, null);
        sizes_product.put(1, "junior");
        sizes_product.put(2, "senior");
        sizes_product.put(3, "mega");
        sizes_product.put(4, "size1");
        sizes_product.put(5, "size2");
        sizes_product.put(6, "size3");
        // size labels
        label_sizes_product.put(0, null);
        label_sizes_product.put(1, AppLocal.PRODUCT_SIZE_JUNIOR);
        label_sizes_product.put(2, AppLocal.PRODUCT_SIZE_SENIOR);
        label_sizes_product.put(3, AppLocal.PRODUCT_SIZE_MEGA);
        label_sizes_product.put(4, AppLocal.PRODUCT_SIZE1);
        label_sizes_product.put(5, AppLocal.PRODUCT_SIZE2);
        label_sizes_product.put(6, AppLocal.PRODUCT_SIZE3);
        // services
        mCustomerService = CustomerService.getInstance();
        mAddressService = AddressService.getInstance();
        mLoyaltyCardService = LoyaltyCardService.getInstance();
    }

    /**
     * Each call returns a new builder with its own empty TicketInfo, so a builder is not meant to
     * be shared between unrelated tickets.
     */
    public static TicketInfoBuilder create( DataLogicSales dlsales) {
        return new TicketInfoBuilder(dlsales);
    }
    
    /**
     * Adds the line's unit price, the already-multiplied price of each option and the sell price
     * of each menu item; for example 8.0 plus options 1.5 and 0.5 plus one item at 2.0 gives 12.0.
     */
    private double getLinePrice(TicketLineInfo line){
        double price=line.getPrice();
        for(OptionItemOrder optionItemOrder :line.getListSupplements()){
            price+=optionItemOrder.getPrice();
        }
        for(ProductTicket item:line.getListProducts()){
                price+=item.getPriceProduct();
        }
       return price;
        
    }
     
    /**
     * Parses text records in order: S gives the source, N the order numbers, T the type, and L
     * opens a product line. I, O and P records attach an ingredient, option or menu item to the
     * line opened by the last L. Any other first letter is ignored. T must come before the L and O
     * records it should affect, because prices are chosen from the ticket type at that moment.
     */
    public TicketInfoBuilder build(List<String> inputs) {
        TicketLineInfo last_line=null;
        for (Iterator<String> iterator = inputs.iterator(); iterator.hasNext();) {
            String next = iterator.next();
            String[] substract = new String[0];
            // "S 1" marks the order as coming from "borne"; any other value gives "caisse". S, N
            // and T parsing sits outside any try, so a short or non-numeric record throws out of
            // build.
            if (next.startsWith("S")) {
                substract = next.split(" ");
                String source_borne = ( substract[1].equals("1") ? "borne" : "caisse" );
                m_ticketInfo.setSent_from(source_borne);
            }

            // "N <number> <borne number>": the first field must be an integer, and the second is
            // kept as trimmed text.
            if (next.startsWith("N")) {
                substract = next.split(" ");
                m_ticketInfo.setNumero_order(new Integer(substract[1].trim()));
                m_ticketInfo.setNum_order_borne(substract[2].trim());
            }

            if (next.startsWith("T")) {
                substract = next.split(" ");
                // Type "2" gives "A Emporter"; every other value, and a ticket with no T record,
                // leaves "Sur Place" only if a T record arrives.
                if (substract[1].equals("2")) {
                    m_ticketInfo.setType("A Emporter");
                } else {
                    m_ticketInfo.setType("Sur Place");
                }
            }

            // Fields are ref, quantity, price, size code, time flag and an optional promo flag;
            // the price field is parsed but the line price comes from the catalogue.
            if (next.startsWith("L")) {
                try {
                   // A new L record closes the pending line: its price is totalled with its
                   // options and items and it is added to the ticket. The pending line is then
                   // reset so that records after an unknown product are dropped.
                   if(last_line!=null){
                        last_line.setPrice(getLinePrice(last_line));                        
                        m_ticketInfo.getLines().add(last_line);
                        last_line=null;
                    }
                    substract = next.split(" ");
                    int id_product;
                    if(slave){
                        id_product = dlSync.getProductID(substract[1]);
                    }else{
                        id_product = Integer.parseInt(substract[1]);
                    }
                    double price = Double.parseDouble(substract[3]);
                    ProductInfoExt pInfo = m_DataLogicProduct.getProductInfo(id_product);
                    // Time flag 0 leaves time_served null, which build(boolean) could later
                    // default; any other number gives "later".
                    String time_served = (Integer.parseInt(substract[5]) == 0 ? null : "later");
                    String size_product = sizes_product.get(Integer.parseInt(substract[4]));
                    String label_size_product = label_sizes_product.get(Integer.parseInt(substract[4]));
                    boolean promo_basket=false;
                    // The promo flag is read only when a seventh field exists; for example "L 12 2
                    // 0 1 0 1" marks the line as promo basket.
                    if (substract.length >= 7) {
                        promo_basket=( Integer.parseInt(substract[6]) == 1 ? true : false );
                    }

                    // An unknown product leaves last_line null, so the following I, O and P
                    // records attach to nothing until the next L record.
                    if (pInfo != null) {
                        pInfo.setListSizes(dlItems.getProductSizes(pInfo.getID()));
                        pInfo.setPriceOrder(m_ticketInfo.getType(), size_product);
                        TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());
                        // Quantity comes from field 2, and the unit price is the sell price after
                        // setPriceOrder has applied the ticket type and size name.
                        last_line = new TicketLineInfo(pInfo, new Double(substract[2]), pInfo.getPriceSell(), tax, new ArrayList(), new ArrayList(), pInfo.isMenu(), tax.getRate(), new ArrayList(), label_size_product, size_product, 0.0, null, false, null,null, time_served,-1);
                        last_line.setPromo_basket(promo_basket);
                        // A promo-basket line gets a flat "somme" discount equal to sell price
                        // minus AppLocal.PRICE_PROMO_BASKET; a 9.0 sell price and a 5.0 constant
                        // give a 4.0 discount.
                        if(last_line.isPromo_basket()){
                            last_line.setDiscount(pInfo.getPriceSell()-AppLocal.PRICE_PROMO_BASKET);
                            last_line.setType_discount("somme");
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }            
            
            // "I <ref>" adds an ingredient with carte and product ids of -1 and no carte or
            // product names, because text records carry none.
            if(next.startsWith("I")){
              try{
                substract = next.split(" ");
                int id_ingredient;
                if(slave){
                    id_ingredient = dlSync.getOption(substract[1]);
                }else{
                    id_ingredient = Integer.parseInt(substract[1]);
                }
                SupplementItemInfo ingredientItem = m_DataLogicProduct.getSuppelementById(id_ingredient);
                if(ingredientItem!=null){
                    ItemOrderInfo ingredient = new ItemOrderInfo(-1,-1,ingredientItem.getiD(), ingredientItem.getName(),null ,null,-1,ingredientItem.getAlias_kitchen(),ingredientItem.getPath() );
                    if(last_line!=null){
                        if(last_line.getListIngredients()==null){
                           last_line.setListIngredients(new ArrayList<>());
                        }
                        last_line.getListIngredients().add(ingredient);                              
                    }
                }
                
              }catch(Exception ex){
                  LogToFile.log("severe", ex.getMessage(), ex);
              }
            }

            // "O <ref> <count> <free>": the option is kept only when both the option item and its
            // supplement group are found and a line is pending.
            if (next.startsWith("O")) {
                try {
                    substract = next.split(" ");
                    int id_option;
                    
                    if(slave){
                        id_option = dlSync.getOption(substract[1]);
                    }else{
                        id_option = Integer.parseInt(substract[1]);
                    }
                    
                    SupplementItemInfo optionItem = m_DataLogicProduct.getSuppelementById(id_option);
                    
                    if(optionItem!=null){
                        int number_option = new Integer(substract[2]);
                        int number_free =new Integer(substract[3]);
                        SupplementProduct gOption = dlItems.getSupplementByID(optionItem.getId_supplement());
                        if(last_line!=null && gOption!=null){
                            // The unit option price depends on the pending line's size name and
                            // the ticket type.
                            double price_option = optionItem.getPriceOption(last_line.getName_sizeProduct(), optionItem, m_ticketInfo.getType());
                            // Only non-free units are charged: 3 options with 1 free at 0.5 each
                            // give (3 - 1) * 0.5 = 1.0.
                            double price_option_order = (number_option - number_free) * price_option;
                            OptionItemOrder option = new OptionItemOrder(-1,-1,optionItem.getiD(), optionItem.getName(), null, null, number_option, gOption.getIsBold(), price_option_order,-1,number_free,gOption.isSeparate(),false,null,gOption.getiD(),optionItem.getPath(),gOption.getPrinter(),gOption.getShift_option(),gOption.isDisplay_screen_sorti(),ColorUtils.getColor(gOption.getColor()),optionItem,gOption.isNo_printable());
                            if(last_line.getListSupplements()==null){
                                last_line.setListSupplements(new ArrayList<>());
                            }
                            last_line.getListSupplements().add(option);
                        }
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

            // "P <carte> <product> <quantity>" adds a menu item; it needs the product within that
            // carte, the carte itself and a pending line.
            if (next.startsWith("P")) {
                try {
                    substract = next.split(" ");
                    int idCarte;
                    int idProduct;

                    if (slave) {
                        idCarte = dlSync.getCarte(substract[1]);
                        idProduct = dlSync.getProductID(substract[2]);
                    } else {
                        idCarte = Integer.parseInt(substract[1]);
                        idProduct = Integer.parseInt(substract[2]);
                    }

                    int quantity = new Integer(substract[3]);
                    ProductInfoExt item = m_DataLogicProduct.getProductPlatById(idCarte, idProduct);
                     if (last_line!=null && item != null) {
                        CarteInfo carte = m_DataLogicProduct.getCarteById(idCarte);
                        if (carte != null) {
                            // The item's sell price is later added once to the line total by
                            // getLinePrice, whatever the item quantity.
                            ProductTicket product = new ProductTicket(carte.getId(), carte.getName(), item.getID(), item.getName(), quantity, item.getPriceSell(), item.getPrinterID(), 1, item.getPrinterLabel());
                            if(last_line.getListProducts()==null){
                              last_line.setListProducts(new ArrayList<>());
                            }
                            last_line.getListProducts().add(product);
                        }
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
        
       // The final pending line has no following L record to close it, so it is totalled and added
       // here.
       if(last_line!=null){
          last_line.setPrice(getLinePrice(last_line));
          m_ticketInfo.getLines().add(last_line);
       }
       
       
       
       return this;
            
    }

    
    /**
     * order(...) must be called first, because the stored order is read without a null check;
     * fields are filled without defaults.
     */
    public TicketInfoBuilder build(){
        return build(this.order,this.m_ticketInfo,false); 
    }    
    
    /**
     * Same as build(), but passing true fills missing place and time on each line.
     */
    public TicketInfoBuilder build(boolean default_value) {
        return build(this.order,this.m_ticketInfo,default_value);
    }

    /**
     * Copies header fields from the entity into the given ticket, not necessarily the builder's
     * own, then rebuilds its lines with catalogue prices and attaches options, ingredients and
     * menu items.
     */
    public TicketInfoBuilder build(Tickets order, TicketInfo m_ticketInfo, boolean default_value) {
        m_ticketInfo.setSent_from(order.getSourceOrder());
        m_ticketInfo.setNumero_order(order.getNumero());
        m_ticketInfo.setType(order.getType());
        m_ticketInfo.setNum_order_borne((order.getNumOrderBorne() != null ? order.getNumOrderBorne().trim() : null));
        m_ticketInfo.setId_shared_order(order.getId());
        m_ticketInfo.setDate(order.getCreated());

        // A missing discount type defaults to "pourcentage".
        m_ticketInfo.setTypeDiscount((order.getType_discount() != null ? order.getType_discount() : "pourcentage"));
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
        // A user is attached only when the entity's user id is non-null and non-empty.
        if (order.getUser() != null && (!order.getUser().isEmpty())) {
            UserInfo user = new UserInfo(order.getUser(), order.getName_user());
            m_ticketInfo.setUser(user);
        }

        try {
            for (Ticketlines ticketLine : order.getTicketlinesCollection()) {
                // A next-line marker becomes a separator line with no product, flagged with
                // setNext so the default-filling step skips it.
                if (ticketLine.isNext_line()) {
                    TicketLineInfo ticketNext = new TicketLineInfo();
                    ticketNext.setNext(true);
                    ticketNext.setNextRetourn("---------Faire Suivre-------------");
                    m_ticketInfo.getLines().add(ticketNext);
                } else if (ticketLine.getUnit_paid() < ticketLine.getQuantity()) {
                    //Traitement des produits
                    TicketLineInfo line = null;
                    // The entity stores references as text: in slave mode they are mapped through
                    // dlSync, otherwise parsed as integers.
                    int id_product = slave ? dlSync.getProductID(ticketLine.getRefProduct()) : Integer.parseInt(ticketLine.getRefProduct());
                    ProductInfoExt pInfo = m_DataLogicProduct.getProductInfo(id_product);
                    if (pInfo != null) {
                        pInfo.setListSizes(dlItems.getProductSizes(pInfo.getID()));
                        pInfo.setPriceOrder(m_ticketInfo.getType(), ticketLine.getName_size_product());
                        TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());
                        // Only the unpaid part is rebuilt: quantity 3 with 1 unit paid gives a
                        // line of quantity 2.
                        line = new TicketLineInfo(pInfo, ticketLine.getQuantity() - ticketLine.getUnit_paid(), pInfo.getPriceSell(), tax, new ArrayList(), new ArrayList(), pInfo.isMenu(), tax.getRate(), new ArrayList(), ticketLine.getSize_product(), ticketLine.getName_size_product(), ticketLine.getDiscount(), ticketLine.getNote(), false,ticketLine.getLabel_discount(), ticketLine.getPlace_served(), ticketLine.getTime_served(),-1);
                        line.setPromo_basket(ticketLine.isPromo_basket());
                         if(line.isPromo_basket()){
                            line.setDiscount(pInfo.getPriceSell()-AppLocal.PRICE_PROMO_BASKET);
                            line.setType_discount("somme");
                         }
                        // Keeps the source ticket-line id on the rebuilt line.
                        line.setId_source(ticketLine.getId());
                    }
                    //Traitement des options

                    for (Optionsticket optionTicket : ticketLine.getOptionsticketCollection()) {
                        int id_option = slave ? dlSync.getOption(optionTicket.getRefOption()) : Integer.parseInt(optionTicket.getRefOption());
                        // A carte or product id of -1 means none and is kept as -1 instead of
                        // being mapped in slave mode.
                        int idCarte = slave && optionTicket.getId_carte() != -1 ? dlSync.getCarte(String.valueOf(optionTicket.getId_carte())) : optionTicket.getId_carte();
                        int idProduct = slave && optionTicket.getId_product() != -1 ? dlSync.getProductID(String.valueOf(optionTicket.getId_product())) : optionTicket.getId_product();
                        SupplementItemInfo optionItem = m_DataLogicProduct.getSuppelementById(id_option);

                        if(optionItem!=null){
                           if (optionTicket.getIsIngredient()) {
                                ItemOrderInfo ingredient = new ItemOrderInfo(idCarte,idProduct, optionItem.getiD(), optionItem.getName(),optionTicket.getName_product(),optionTicket.getName_carte(),optionTicket.getIndex_carte() ,optionItem.getAlias_kitchen(),optionItem.getPath() );

                                if (line != null) {
                                    if (line.getListIngredients() == null) {
                                        line.setListIngredients(new ArrayList<>());
                                    }
                                    line.getListIngredients().add(ingredient);
                                    // A clone of each ingredient, option and item goes into the
                                    // line's old lists, giving a snapshot separate from the
                                    // editable lists.
                                    line.getOldIngredientsTicket().add((ItemOrderInfo) ingredient.clone());
                                }
                            } else {
                               int number_option = optionTicket.getQuantity();
                               int number_free = optionTicket.getNumberFree();
                                SupplementProduct gOption = dlItems.getSupplementByID(optionItem.getId_supplement());
                                if (line != null && gOption != null) {
                                    double price_option = optionItem.getPriceOption(line.getName_sizeProduct(), optionItem, m_ticketInfo.getType());
                                    double price_option_order = (number_option - number_free) * price_option;
                                    OptionItemOrder option = new OptionItemOrder(idCarte, idProduct, optionItem.getiD(), optionItem.getName(), optionTicket.getName_product(), optionTicket.getName_carte(), number_option, gOption.getIsBold(), price_option_order, optionTicket.getIndex_carte(), number_free, gOption.isSeparate(), false, null, gOption.getiD(), optionItem.getPath(), gOption.getPrinter(), gOption.getShift_option(), gOption.isDisplay_screen_sorti(), ColorUtils.getColor(gOption.getColor()), optionItem, gOption.isNo_printable());

                                    if (line.getListSupplements() == null) {
                                        line.setListSupplements(new ArrayList<>());
                                    }

                                    line.getListSupplements().add(option);
                                    line.getOldOptionsTicket().add((OptionItemOrder) option.clone());
                                }
                            }
                        }
                    }

                    for (Itemsticket itemTicket : ticketLine.getItemsticketCollection()) {
                        int idCarte = slave ? dlSync.getCarte(itemTicket.getRefCarte()) : Integer.parseInt(itemTicket.getRefCarte());
                        int idProduct = slave ? dlSync.getProductID(itemTicket.getRefProduct()) : Integer.parseInt(itemTicket.getRefProduct());
                        ProductInfoExt item = m_DataLogicProduct.getProductPlatById(idCarte, idProduct);
                        if (line != null && item != null) {
                            CarteInfo carte = m_DataLogicProduct.getCarteById(idCarte);
                            if (carte != null) {
                                ProductTicket product = new ProductTicket(carte.getId(), carte.getName(), item.getID(), item.getName(), itemTicket.getQuantity(), item.getPriceSell(), item.getPrinterID(), 1, item.getPrinterLabel());
                                if (line.getListProducts() == null) {
                                    line.setListProducts(new ArrayList<>());
                                }
                                line.getListProducts().add(product);
                                line.getOldProductsTicket().add((ProductTicket) product.clone());
                            }
                        }
                    }
                    // The line total is taken only after all options and items are attached, so it
                    // includes them.
                    if (line != null) {
                        line.setPrice(getLinePrice(line));
                        m_ticketInfo.getLines().add(line);
                    }
                }
            }
        } catch (BasicException ex) {
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }

        //Verifier les champs vides des differentes lignes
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

 

    public TicketInfo toTicketInfo(){
       return m_ticketInfo; 
    }
    
    public TicketInfo toTicketInfo(Tickets order) {
        return m_ticketInfo;
    }

    /**
     * Fills the given ticket in place through the three-argument build; nothing is returned.
     */
    public void toTicketInfo(Tickets order, TicketInfo ticketInfo, boolean setDefaultValues) {
       build(order, ticketInfo, setDefaultValues);
    }

    /**
     * Each entity becomes a fresh ticket marked "outside" and built without default values; the
     * builder's own ticket is left unchanged.
     */
    public List<TicketInfo> toTickets(List<Tickets> orders) {
        List<TicketInfo> tickets = new ArrayList<>();
        for (Tickets order : orders) {
            TicketInfo ticketInfo = new TicketInfo();
            ticketInfo.setOrdered_from("outside");
            toTicketInfo(order, ticketInfo, false);
            tickets.add(ticketInfo);
        }
        return tickets;
    }

    /**
     * Tickets for orders outside the date window, filtered out by status, or failing to parse are
     * null and are left out of the result.
     */
    public List<TicketInfo> toTickets(JSONArray jsonOrders, Date dateStart, Date dateEnd, boolean new_orders) {
        List<TicketInfo> tickets = new ArrayList<>();
        for (int i = 0; i < jsonOrders.length(); i++) {
            JSONObject order = jsonOrders.getJSONObject(i);
            TicketInfo ticketInfo = toTicketInfo(order, dateStart, dateEnd, new_orders);
            if (ticketInfo != null) {
                tickets.add(ticketInfo);
            }
        }
        return tickets;
    }

    public TicketInfo toTicketInfo(JSONObject order, Date dateStart, Date dateEnd, boolean new_orders) {
        return build(order, dateStart, dateEnd, new_orders);
    }

    /**
     * Returns a new ticket for one JSON order, or null when the order is filtered out or its dates
     * fail to parse. The customer and address are saved as a side effect, and product lines are
     * built like the other paths.
     */
    public TicketInfo build(JSONObject order, Date dateStart, Date dateEnd, boolean new_orders) {

        boolean is_caisse_slave = slave;

        TicketInfo m_ticketInfo = null;
        try {
            String num_order = (order.isNull("num_order") ? "" : String.valueOf(order.getInt("num_order")));
            // The top-level "created" value must be present and match
            // FORMATTER_DATE_TIME_ZONE_SSS; a ParseException leads to a null return.
            Date date_created = DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(order.getString("created"));
            Date created = date_created;
            // Delivery time defaults to the creation time; an order_time object can override
            // either value with its own "dateTime" and "created" fields.
            Date delivered = created;
            if (!order.isNull("order_time")) {
                JSONObject orderTimeObject = order.getJSONObject("order_time");
                if (!orderTimeObject.isNull("dateTime")) {
                    String text_date_delivery = orderTimeObject.getString("dateTime");
                    Date date_delivery = DateUtils.getDateByText(text_date_delivery);
                    delivered = date_delivery;
                }
                if (!orderTimeObject.isNull("created")) {                    
                    String text_date_created = orderTimeObject.getString("created");
                    Date date_Created= DateUtils.getDateByText(text_date_created);
                    created=date_Created;
                }
            }
            String status = (order.isNull("status") ? "" : order.getString("status"));

            // Both window bounds are exclusive: with a 10:00 to 12:00 window, delivery at 11:30
            // passes and delivery at exactly 12:00 does not. When new_orders is set, only status
            // "sent" passes.
            if (delivered.after(dateStart) && delivered.before(dateEnd) && (!new_orders || status.equals("sent"))) {
                m_ticketInfo = new TicketInfo();
                m_ticketInfo.setSent_from("web");
                m_ticketInfo.setOrdered_from("outside");
                // getString, getBoolean and getJSONObject throw JSONException for a missing key;
                // neither catch below handles it, so such a failure reaches the caller.
                m_ticketInfo.setType(order.getString("type"));
                m_ticketInfo.setDate(created);
                m_ticketInfo.setTotal((order.isNull("total") ? 0.0 : order.getDouble("total")));
                m_ticketInfo.setModePayment((order.isNull("payment_type") || (order.get("payment_type") == null) ? "" : order.getString("payment_type")));
                m_ticketInfo.setPaid(order.getBoolean("paid"));
                m_ticketInfo.setDelivered(delivered);
                m_ticketInfo.setRecover_date(delivered);
                m_ticketInfo.setStatus(status);
                m_ticketInfo.setNumero_online_order(order.isNull("num_order") ? "" : String.valueOf(order.getInt("num_order")));
                m_ticketInfo.setId_online_order(order.isNull("_id") ? "" : order.getString("_id"));               
                // The local id is set only when id_commande_local is present and non-empty.
                if (!order.isNull("id_commande_local") && !order.getString("id_commande_local").isEmpty()) {
                    m_ticketInfo.setId(order.getString("id_commande_local"));
                }
                m_ticketInfo.setComment(order.isNull("comment") ? "" : order.getString("comment"));
                AddressInfo mAddressInfo = null;
                //CUSTOMER SERVICE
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
                    // Customers are matched by phone, with an empty string when none is given. A
                    // new customer is saved together with the address; for a known customer the
                    // address is linked to them and saved on its own.
                    CustomerInfo mCustomerInfo = mCustomerService.findOneByPhone(phone_customer);
                    mAddressInfo = new AddressInfo(address, zip_code, city, entryCode, intercom, building, level, flatNumber, extra);
                    if (mCustomerInfo == null) {
                        mCustomerInfo = new CustomerInfo();
                        mCustomerInfo.setName(first_name + " " + last_name);
                        mCustomerInfo.setPhone(phone_customer);
                        mCustomerService.saveWithAddress(mCustomerInfo, mAddressInfo);
                    } else {
                        mAddressInfo.setCustomer(mCustomerInfo);
                        mAddressService.saveAddress(mAddressInfo);
                    }
                    mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                    m_ticketInfo.setCustomer(mCustomerInfo);
                    m_ticketInfo.setAddressInfo(mAddressInfo);
                    if (mAddressInfo != null) {
                        m_ticketInfo.setAddress(mAddressInfo.getId());
                    }
                }

                //PRODUCT ITEMS
                if (!order.isNull("items")) {
                    JSONArray lines = order.getJSONArray("items");
                    for (int i = 0; i < lines.length(); i++) {
                        JSONObject objectLine = lines.getJSONObject(i);
                        if (!objectLine.isNull("ref_product")) {
                            TicketLineInfo line = null;
                            // A missing price defaults to 1.0 and a missing quantity to 1.0; only
                            // an explicit price of 0.0 makes the line total be computed.
                            double price = !objectLine.isNull("price") ? objectLine.getDouble("price") : 1.0;
                            double quantity = !objectLine.isNull("quantity") ? objectLine.getDouble("quantity") : 1.0;
                            String size_product = !objectLine.isNull("size") ? objectLine.getString("size") : null;
                            double discount = !objectLine.isNull("discount") ? objectLine.getDouble("discount") : 0.0;
                            String label_discount =  !objectLine.isNull("label_discount") ? objectLine.getString("label_discount") : null;
                            String note = !objectLine.isNull("note") ? objectLine.getString("note") : null;
                            String place_served = !objectLine.isNull("place_served") ? objectLine.getString("place_served") : null;
                            String time_served = !objectLine.isNull("time_served") ? objectLine.getString("time_served") : null;

                            // ref_product must be an integer here; in slave mode it is turned into
                            // text for the dlSync mapping.
                            int id_product = is_caisse_slave ? dlSync.getProductID(String.valueOf(objectLine.getInt("ref_product"))) : objectLine.getInt("ref_product");

                            ProductInfoExt pInfo = m_DataLogicProduct.getProductInfo(id_product);
                            if (pInfo != null) {
                                pInfo.setListSizes(dlItems.getProductSizes(pInfo.getID()));
                                pInfo.setPriceOrder(m_ticketInfo.getType(), size_product);
                                TaxInfo tax = dlSales.getTaxById(pInfo.getTaxCategoryID());
                                // The JSON size string is used as both the size label and the size
                                // name of the line.
                                line = new TicketLineInfo(pInfo, quantity, pInfo.getPriceSell(), tax, new ArrayList(), new ArrayList(), (pInfo.isMenu() ? true : false), tax.getRate(), new ArrayList(), size_product, size_product, discount, note, false,label_discount, place_served, time_served,-1);
                            }
                            //SUPPLEMENTS LIST
                            if (!objectLine.isNull("supplements")) {
                                JSONArray supplements = objectLine.getJSONArray("supplements");
                                for (int j = 0; j < supplements.length(); j++) {
                                    JSONObject objectSupplement = supplements.getJSONObject(j);
                                    // Missing references default to -1, and -1 carte or product
                                    // ids are not passed through dlSync.
                                    int ref_option = !objectSupplement.isNull("ref_option") ? objectSupplement.getInt("ref_option") : -1;
                                    int ref_product = !objectSupplement.isNull("ref_product") ? objectSupplement.getInt("ref_product") : -1;
                                    int ref_carte = !objectSupplement.isNull("ref_carte") ? objectSupplement.getInt("ref_carte") : -1;
                                    int id_option = (is_caisse_slave ? dlSync.getOption(String.valueOf(ref_option)) : ref_option);
                                    int idCarte = is_caisse_slave && ref_carte != -1 ? dlSync.getCarte(String.valueOf(ref_carte)) : ref_carte;
                                    int idProduct = is_caisse_slave && ref_product != -1 ? dlSync.getProductID(String.valueOf(ref_product)) : ref_product;
                                    boolean is_ingredient = !objectSupplement.isNull("is_ingredient") ? objectSupplement.getBoolean("is_ingredient") : false;
                                    int number_option = !objectSupplement.isNull("number_option") ? objectSupplement.getInt("number_option") : 0;
                                    int number_free = !objectSupplement.isNull("number_free") ? objectSupplement.getInt("number_free") : 0;
                                    String name_product = !objectSupplement.isNull("name_product") ? objectSupplement.getString("name_product") : null;
                                    String name_carte = !objectSupplement.isNull("name_carte") ? objectSupplement.getString("name_carte") : null;
                                    // Option items in this path are looked up through
                                    // DataLogicItems rather than the product DAO used by the other
                                    // paths.
                                    SupplementItemInfo optionItem = dlItems.getSuppelementById(id_option);
                                    int index_carte = !objectSupplement.isNull("index_carte") ? objectSupplement.getInt("index_carte") : -1;
                                    if(optionItem!=null){
                                      if(is_ingredient){
                                         ItemOrderInfo ingredient = new ItemOrderInfo(idCarte,idProduct,optionItem.getiD(), optionItem.getName(),name_product,name_carte,index_carte,optionItem.getAlias_kitchen(),optionItem.getPath());

                                         if (line != null) {
                                            if (line.getListIngredients() == null) {
                                                line.setListIngredients(new ArrayList<>());
                                            }
                                            line.getListIngredients().add(ingredient);
                                          }
                                      }else{

                                         SupplementProduct gOption = dlItems.getSupplementByID(optionItem.getId_supplement());
                                         if(line!=null && gOption!=null){
                                            double price_option = optionItem.getPriceOption(size_product, optionItem, m_ticketInfo.getType());
                                            // The charge uses only non-free units, and both counts
                                            // default to 0 when missing: 2 options with 0 free at
                                            // 0.8 give 1.6.
                                            double price_option_order = (number_option - number_free) * price_option;
                                            OptionItemOrder option = new OptionItemOrder(idCarte,idProduct, optionItem.getiD(), optionItem.getName(), name_product, name_carte, number_option, gOption.getIsBold(), price_option_order, index_carte, number_free, gOption.isSeparate(), false, null, gOption.getiD(), optionItem.getPath(), gOption.getPrinter(), gOption.getShift_option(), gOption.isDisplay_screen_sorti(), ColorUtils.getColor(gOption.getColor()), optionItem, gOption.isNo_printable());

                                            if (line.getListSupplements() == null) {
                                                line.setListSupplements(new ArrayList<>());
                                            }
                                            line.getListSupplements().add(option);
                                         }
                                      }
                                    }
                                }
                            }
                            //PRODUCTS CARTE PLAT LIST
                            if (!objectLine.isNull("items")) {
                                JSONArray products = objectLine.getJSONArray("items");
                                for (int j = 0; j < products.length(); j++) {
                                    JSONObject objectProduct = products.getJSONObject(j);
                                    // Each entry must wrap its data in an "item" object; the
                                    // quantity inside defaults to 0.
                                    JSONObject objectItem = objectProduct.getJSONObject("item");
                                    int ref_product = !objectItem.isNull("ref_product") ? objectItem.getInt("ref_product") : -1;
                                    int ref_carte = !objectItem.isNull("ref_carte") ? objectItem.getInt("ref_carte") : -1;
                                    int idCarte = is_caisse_slave ? dlSync.getCarte(String.valueOf(ref_carte)) : ref_carte;
                                    int idProduct = is_caisse_slave ? dlSync.getProductID(String.valueOf(ref_product)) : ref_product;
                                    int number_item = !objectItem.isNull("quantity") ? objectItem.getInt("quantity") : 0;
                                    ProductInfoExt item = m_DataLogicProduct.getProductPlatById(idCarte, idProduct);
                                    if (line != null && item != null) {
                                        CarteInfo carte = m_DataLogicProduct.getCarteById(idCarte);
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
                            if(line!=null){
                               // A non-zero price from the order is kept as the line price; 0.0
                               // falls back to the catalogue total from getLinePrice.
                               line.setPrice(price!=0.0?price:getLinePrice(line)); 
                               m_ticketInfo.getLines().add(line);
                            }
                        }
                    }
                }
            }

        } catch (BasicException ex) {
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParseException ex) {
            Logger.getLogger(TicketInfoBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return m_ticketInfo;

    }
    
    /**
     * Stores the entity for build() and build(boolean) and returns the builder for chaining.
     */
    public TicketInfoBuilder order(Tickets order){
       this.order=order;
       return this;
    }
    

}
