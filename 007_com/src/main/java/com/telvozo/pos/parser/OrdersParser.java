/*
 * Converts order data between org.json objects and three in-memory models. parseOrders builds
 * kitchen tickets, with their lines and items, from an "orders" map. parseTicket and parseTickets
 * build persistence entities with options and items. jsonToTicket and ticketToJson move a
 * paid-ticket model in both directions using the same key names; that model carries a customer, a
 * user, lines, supplements, sub-products and payments. Every method is static and keeps no state,
 * so a call works only on what it is given. Failure handling differs: parseOrders lets a
 * JSONException escape, parseTicket catches any exception and may return null, and jsonToTicket
 * falls back to defaults for absent or null fields.
 */
package com.telvozo.pos.parser;

import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.ItemLine;
import com.telvozo.pos.ticket.LineKitchen;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketKitchen;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import fr.brivevio.kitchen.dao.entities.Itemsticket;
import fr.brivevio.kitchen.dao.entities.Optionsticket;
import fr.brivevio.kitchen.dao.entities.Ticketlines;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrdersParser {

    /**
     * Walks every entry of the "orders" object and returns one TicketKitchen per entry, in the
     * order keys() yields. org.json treats an object as unordered, so that order is not tied to
     * the document. The keys themselves are only used for lookup. Each getInt, getLong,
     * getBoolean, getString and getJSONArray here needs its key to exist, so one missing or
     * mistyped field throws out of the method and no partial list is returned. An empty "orders"
     * object gives an empty list.
     */
    public static List<TicketKitchen> parseOrders(JSONObject obj) {
        JSONObject dataOrders = obj.getJSONObject("orders");
        List<TicketKitchen> orders = new ArrayList<TicketKitchen>();
        Iterator<String> iterator = dataOrders.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject objOrder = dataOrders.getJSONObject(key);
            int idTicket = objOrder.getInt("id");
            // get throws when the key is absent and returns JSONObject.NULL for a JSON null. NULL
            // prints as "null", so this test turns a JSON null, or the text "null", into a Java
            // null. The same pattern is repeated for each optional text field below.
            Object objType=objOrder.get("type_order");
            String typeOrder = null;
            if (objType != null && !objType.toString().equals("null")) {
                typeOrder = objType.toString();
            }
            // Numeric and boolean fields are mandatory: a JSON null or a missing key makes the
            // typed getter throw rather than fall back to a default.
            int num_order = objOrder.getInt("num_order");
            int num_table = objOrder.getInt("num_table");
            // The two timestamps are kept apart: "date" is stored as a raw long through
            // setTime_order, while "date_created" is wrapped in a Date.
            long time_order = objOrder.getLong("date");
            long date_order = objOrder.getLong("date_created");
            int bipper = objOrder.getInt("bipper");
            int couverts = objOrder.getInt("couverts");
            boolean finished_order = objOrder.getBoolean("finished");

            Object objStatus=objOrder.get("status");
            String status_order = null;
            if (objStatus != null && !objStatus.toString().equals("null")) {
                status_order = objStatus.toString();
            }
            Object objCaisse=objOrder.get("caisse");
            String caisse = null;
            if (objCaisse != null && !objCaisse.toString().equals("null")) {
                caisse = objCaisse.toString();
            }
            // The constructor is given 0 and the current time. The creation date read from JSON is
            // applied separately through setDate_created after construction.
            TicketKitchen ticket = new TicketKitchen(idTicket, 0,
                    typeOrder, new Date(), caisse, num_order, num_table, bipper,
                    couverts, finished_order);
            ticket.setStatus(status_order);
            ticket.setTime_order(time_order);
            ticket.setDate_created(new Date(date_order));
            // Lines keep their array order. Each becomes a LineKitchen tied to this ticket's id
            // and is appended to the ticket's own list.
            JSONArray arrayLines = objOrder.getJSONArray("lines");
            for (int i = 0; i < arrayLines.length(); i++) {
                JSONObject objLine = arrayLines.getJSONObject(i);
                int idLine = objLine.getInt("id");
                int numLine = objLine.getInt("numLine");
                String lineProduct = objLine.getString("product");
                double unit = objLine.getDouble("unit");
                String note = null;
                String size_product = null;
                String supplements = null;
                String ingredients = null;
                String status_line = null;
                String place_served = null;
                String time_served = null;
                String ingredientsInclus=null;
                String afterSeparator=null;
                // finished and label are required booleans on every line; a missing key or a null
                // value throws.
                boolean finished_line = objLine.getBoolean("finished");
                boolean label= objLine.getBoolean("label");
                
                // place_served, afterSeparator, time_served and ingredientsInclus are optional,
                // because the has check leaves them null when the key is absent. status_line,
                // note, size_product, supplements and ingredients are read below without has, so
                // their keys must exist, although their values may be JSON null.
                if(objLine.has("place_served")){
                    Object objPlace_served=objLine.get("place_served");
                    if (objPlace_served != null && !objPlace_served.toString().equals("null")) {
                        place_served = objPlace_served.toString();
                    }
                }
                if(objLine.has("afterSeparator")){
                    Object objAfterSeparator=objLine.get("afterSeparator");
                    if (objAfterSeparator != null && !objAfterSeparator.toString().equals("null")) {
                        afterSeparator = objAfterSeparator.toString();
                    }
                }
                if(objLine.has("time_served")){
                    Object objTime_served=objLine.get("time_served");
                    if (objTime_served != null && !objTime_served.toString().equals("null")) {
                        time_served = objTime_served.toString();
                    }
                }
                Object objStatusLine=objLine.get("status_line");
                if (objStatusLine != null && !objStatusLine.toString().equals("null")) {
                    status_line = objStatusLine.toString();
                }
                Object objNote=objLine.get("note");
                if (objNote != null && !objNote.toString().equals("null")) {
                    note = objNote.toString();
                }
                Object objSize=objLine.get("size_product");
                if (objSize != null && !objSize.toString().equals("null")) {
                    size_product = objSize.toString();
                }
                Object objSupplement=objLine.get("supplements");
                if (objSupplement != null && !objSupplement.toString().equals("null")) {
                    supplements = objSupplement.toString();
                }
                Object objIngredient=objLine.get("ingredients");
                if (objIngredient != null && !objIngredient.toString().equals("null")) {
                    ingredients = objIngredient.toString();
                }
                if(objLine.has("ingredientsInclus")){
                    Object objIngredientInclus=objLine.get("ingredientsInclus");
                    if (objIngredientInclus != null && !objIngredientInclus.toString().equals("null")) {
                        ingredientsInclus = objIngredientInclus.toString();
                    }
                }
                // The parent id comes from the constructed ticket, not from the line's JSON, so
                // every line carries the id of the order it was read under.
                LineKitchen line = new LineKitchen(idLine, ticket.getId(),
                        lineProduct, unit, note, size_product, finished_line,
                        supplements,ingredients,ingredientsInclus);
                line.setStatus(status_line);
                line.setPlace_served(place_served);
                line.setTime_served(time_served);
                line.setNumero_line(numLine);
                line.setLabel(label);
                line.setAfterSeparator(afterSeparator);
                // print_warning is read directly into the setter and, like the other boolean
                // reads, throws if the key is missing.
                line.setPrint_warning(objLine.getBoolean("print_warning"));
                JSONArray arrayItems = objLine.getJSONArray("items");
                for (int j = 0; j < arrayItems.length(); j++) {
                     // A null slot in the items array is skipped instead of failing the whole
                     // parse; the remaining items and lines still load.
                     if (arrayItems.isNull(j)) {
                         continue;
                     }
                    JSONObject objItem = arrayItems.getJSONObject(j);
                    // id, product and unit are required on each item; size_product, supplements
                    // and ingredients must be present but may hold JSON null.
                    int idItem = objItem.getInt("id");
                    String itemProduct = objItem.getString("product");
                    double unit_item = objItem.getDouble("unit");
                    String size_product_item = null;
                    String supplements_item = null;
                    String ingredients_item = null;
                    Object objSizeItem=objItem.get("size_product");
                    if (objSizeItem != null && !objSizeItem.toString().equals("null")) {
                        size_product_item = objSizeItem.toString();
                    }
                    Object objSupplementItem=objItem.get("supplements");
                    if (objSupplementItem != null && !objSupplementItem.toString().equals("null")) {
                        supplements_item = objSupplementItem.toString();
                    }
                    Object objIngredientItem=objItem.get("ingredients");
                    if (objIngredientItem != null && !objIngredientItem.toString().equals("null")) {
                        ingredients_item = objIngredientItem.toString();
                    }
                    // The item is linked to its line through line.getId(), which holds the line's
                    // JSON id, and is added to that line's item list.
                    ItemLine item = new ItemLine(idItem, line.getId(),
                            itemProduct, unit_item, size_product_item,
                            supplements_item, ingredients_item);
                    line.getItems().add(item);
                }
                ticket.getLines().add(line);
            }
            // The ticket joins the result only after all its lines and items are attached.
            orders.add(ticket);

        }

        return orders;
    }
    /**
     * Builds a Tickets entity with its Ticketlines, options and items from one order object. The
     * whole body runs inside a catch-all. A failure before the Tickets is constructed returns
     * null. A failure after that returns the ticket without the line collection, which is attached
     * only at the end.
     */
    public static Tickets parseTicket(JSONObject objOrder){
        Tickets order=null;
            try {
                // The value is discarded. The call only makes a missing or non-numeric
                // date_created throw, and the catch turns that into a null result.
                objOrder.getLong("date_created");
                Object objType=objOrder.get("type_order");
                String typeOrder = null;
                if(objType!=null && !objType.toString().equals("null")){
                    typeOrder=objType.toString();
                }
                Object objSource=objOrder.get("source_order");
                String source_order=null;
                if(objSource!=null && !objSource.toString().equals("null")){
                    source_order=objSource.toString();
                }
                Object objNumLocal=objOrder.get("numero_local");
                String num_local=null;
                if(objNumLocal!=null && !objNumLocal.toString().equals("null")){
                    num_local=objNumLocal.toString();
                }
                Object objHostName=objOrder.get("host_name");
                String host_name=null;
                if(objHostName!=null && !objHostName.toString().equals("null")){
                    host_name=objHostName.toString();
                }
                Object objBarCode=objOrder.get("bar_code");
                String bar_code=null;
                if(objBarCode!=null && !objBarCode.toString().equals("null")){
                    bar_code=objBarCode.toString();
                }
                Object objUserId=objOrder.get("user_id");
                String user_id=null;
                if(objUserId!=null && !objUserId.toString().equals("null")){
                    user_id=objUserId.toString();
                }
                // total, id, num_table, couvert, discount and num_order are mandatory numbers. The
                // text fields read before them may hold JSON null, but their keys must be present.
                double total=objOrder.getDouble("total");
                int id_order=objOrder.getInt("id");
                Object objTypeDiscount=objOrder.get("discount_type");
                String type_discount=null;
                if(objTypeDiscount!=null && !objTypeDiscount.toString().equals("null")){
                    type_discount=objTypeDiscount.toString();
                }
                int num_table=objOrder.getInt("num_table");
                int couvert=objOrder.getInt("couvert");
                double discount=objOrder.getDouble("discount");
                // user_name is the only order field read through isNull, so it alone may be
                // missing as well as null.
                String name_user=!objOrder.isNull("user_name")?
                        objOrder.getString("user_name"):
                        null;
                // The ticket is stamped with the current time rather than date_created. Zeros and
                // a null fill the positional arguments that are not taken from JSON.
                order = new Tickets(id_order, objOrder.getInt("num_order"),
                        total, typeOrder, host_name, source_order,
                        num_local, new Date(), bar_code, user_id,0,discount,
                        type_discount,0,0,null,name_user,num_table,couvert);
                // Lines are collected in a local list and handed to the ticket in one step after
                // the loop.
                List<Ticketlines> lines = new ArrayList<Ticketlines>();
                JSONArray arrayLines = objOrder.getJSONArray("lines");
                for(int i=0;i<arrayLines.length();i++) {
                    JSONObject objLine = arrayLines.getJSONObject(i);
                    int id_line = objLine.getInt("id");
                    // Each line takes one of three paths. A non-null "next" builds a next-line
                    // marker. Otherwise a non-null ref_product builds a product line. A line with
                    // neither is left out. Example: {"id":4,"next":true} gives Ticketlines(4)
                    // flagged as next line; {"id":5} alone adds nothing. "next" wins when both
                    // keys are set.
                    if (!objLine.isNull("next")) {
                        Ticketlines ticketLine = new Ticketlines(id_line);
                        ticketLine.setNext_line(true);
                        ticketLine.setDefaultInfo();
                        // The marker line gets empty option and item lists, so it carries
                        // collections just like a product line that has no options or items.
                        List<Optionsticket> options=new ArrayList<Optionsticket>();
                        ticketLine.setOptionsticketCollection(options);
                        List<Itemsticket> items=new ArrayList<Itemsticket>();
                        ticketLine.setItemsticketCollection(items);
                        lines.add(ticketLine);
                    } else if (!objLine.isNull("ref_product")) {
                        // quantity is read as an int and widened to double for the Ticketlines
                        // constructor.
                        double quantity = objLine.getInt("quantity");
                        Object ojbrefPorduct=objLine.get("ref_product");
                        String ref_product=null;
                        if(ojbrefPorduct!=null && !ojbrefPorduct.toString().equals("null")){
                            ref_product=ojbrefPorduct.toString();
                        }
                        Ticketlines ticketLine = new Ticketlines(id_line, ref_product, quantity);
                        // Product lines must carry both an "options" and an "items" array, or the
                        // read throws and the catch below ends the parse.
                        JSONArray arrayOptions = objLine.getJSONArray("options");
                        List<Optionsticket> options = new ArrayList<Optionsticket>();
                        for (int j = 0; j < arrayOptions.length(); j++) {

                            JSONObject objOption = arrayOptions.getJSONObject(j);
                            // number_option, number_free, isIngredient and id are required on each
                            // option; ref_option may be JSON null.
                            int number_option = objOption.getInt("number_option");
                            int number_free = objOption.getInt("number_free");
                            boolean isIngredient = objOption.getBoolean("isIngredient");
                            int id_option=objOption.getInt("id");
                            Object ojbRefOption=objOption.get("ref_option");
                            String ref_option=null;
                            if(ojbRefOption!=null && !ojbRefOption.toString().equals("null")){
                                ref_option=ojbRefOption.toString();
                            }
                            options.add(new Optionsticket(id_option,
                                    isIngredient, ref_option, number_option, number_free));
                        }
                        ticketLine.setOptionsticketCollection(options);
                        JSONArray arrayItems = objLine.getJSONArray("items");
                        List<Itemsticket> items = new ArrayList<Itemsticket>();
                        for (int j = 0; j < arrayItems.length(); j++) {
                            JSONObject objItem = arrayItems.getJSONObject(j);
                            // number_product is required and becomes the last constructor argument
                            // of the item.
                            int number_option = objItem.getInt("number_product");
                            int id_item=objItem.getInt("id");
                            Object ojbRefItem=objItem.get("ref_item");
                            String ref_item=null;
                            if(ojbRefItem!=null && !ojbRefItem.toString().equals("null")){
                                ref_item=ojbRefItem.toString();
                            }
                            Object ojbRefCarte=objItem.get("ref_carte");
                            String ref_carte=null;
                            if(ojbRefCarte!=null && !ojbRefCarte.toString().equals("null")){
                                ref_carte=ojbRefCarte.toString();
                            }
                            // The constructor takes ref_carte before ref_item, the reverse of the
                            // order in which they are read.
                            items.add(new Itemsticket(id_item, ref_carte, ref_item, number_option));
                        }
                        ticketLine.setItemsticketCollection(items);
                        lines.add(ticketLine);
                    }
                }
                    order.setTicketlinesCollection(lines);

            } catch (Exception jSONException) {
                jSONException.printStackTrace();
            }
        return order;
    }
   /**
    * Tokenising happens outside parseTicket's catch. Malformed text therefore throws JSONException
    * to the caller, while bad fields inside a well-formed object give null.
    */
   public static Tickets parseTicket(String request){
        JSONTokener tokener=new JSONTokener(request);
        JSONObject objOrder= new JSONObject(tokener);
       return parseTicket(objOrder);
   }
   /**
    * Parses the text once, then runs parseTicket on each entry of its "orders" object. Entries
    * that fail come back null and are dropped, so the list can be shorter than the number of
    * orders with no error reported. Malformed text or a missing "orders" object throws instead.
    */
   public static List<Tickets> parseTickets(String request){
       List<Tickets> tickets=new ArrayList<Tickets>();
       JSONTokener tokener=new JSONTokener(request);
       JSONObject objOrders= new JSONObject(tokener);

       JSONObject dataOrders = objOrders.getJSONObject("orders");
       Iterator<String> iterator= dataOrders.keys();
        while(iterator.hasNext()){
            String key=iterator.next();

            JSONObject objOrder=dataOrders.getJSONObject(key);
            Tickets ticket=parseTicket(objOrder);
            if(ticket!=null){
                tickets.add(ticket);
            }
        }
        return tickets;
    }
    /**
     * Each scalar read is guarded by isNull, which is true for a missing key and for a JSON null
     * alike. Absent fields therefore fall back to false, 0, -1, null, "pourcentage" or the current
     * time instead of throwing. A value of the wrong type still throws from its getter. The
     * customer, user, items and payments blocks are built only when their key holds a value.
     */
    public static TicketInfo jsonToTicket(JSONObject jsonTicket){
        TicketInfo ticket=new TicketInfo();
        ticket.setPaid(jsonTicket.isNull("paid")?false:jsonTicket.getBoolean("paid"));
        ticket.setTotal(jsonTicket.isNull("orderTotal")?
                        0:jsonTicket.getDouble("orderTotal"));
        ticket.setNum_order_kitchen(
                jsonTicket.isNull("num_order_kitchen")?
                        0:jsonTicket.getInt("num_order_kitchen"));
        ticket.setNumero_order(jsonTicket.isNull("numero_order")?
                        0:jsonTicket.getInt("numero_order"));
        ticket.setNum_table(jsonTicket.isNull("table_order")?
                        0:jsonTicket.getInt("table_order"));
        // A CustomerInfo is created only for a non-null "customer" object; its name and phone may
        // each stay null.
        if(!jsonTicket.isNull("customer")){
            CustomerInfo customer=new CustomerInfo();
            JSONObject jsonCustomer=jsonTicket.getJSONObject("customer");
            customer.setName(jsonCustomer.isNull("name_customer")?
                            null:jsonCustomer.getString("name_customer"));
            customer.setPhone(jsonCustomer.isNull("phone_customer")?
                            null:jsonCustomer.getString("phone_customer"));
            ticket.setCustomer(customer);
        }
        if(!jsonTicket.isNull("user")){
            JSONObject jsonUser=jsonTicket.getJSONObject("user");
            String name_user=jsonUser.isNull("name_user")?
                            null:jsonUser.getString("name_user");
            String id_user=jsonUser.isNull("id_user")?
                            null:jsonUser.getString("id_user");
            // UserInfo takes the id first and then the name.
            UserInfo user=new UserInfo(id_user,name_user);
            ticket.setUser(user);
        }
        // Both dates fall back to the current time, so this method always sets a non-null creation
        // date and paid date. ticketToJson calls getTime on both without a null check.
        ticket.setDate(jsonTicket.isNull("date_created")?
                        new Date():new Date(jsonTicket.getLong("date_created")));
        ticket.setDatePaid(jsonTicket.isNull("date_paid")?
                        new Date():new Date(jsonTicket.getLong("date_paid")));
        if(!jsonTicket.isNull("items")){
             JSONArray items=jsonTicket.getJSONArray("items");
             for(int i=0;i<items.length();i++){
                 JSONObject itemObject=items.getJSONObject(i);
                 TicketLineInfo line=new TicketLineInfo();
                 line.setPrice(itemObject.isNull("price")?
                            0:itemObject.getDouble("price"));
                 // The item's quantity is stored through setMultiply and may be fractional, since
                 // it is read as a double.
                 line.setMultiply(itemObject.isNull("quantity")?
                            0:itemObject.getDouble("quantity"));
                 line.setNameProduct(itemObject.isNull("name_product")?
                            null:itemObject.getString("name_product"));
                 line.setSizeProduct(itemObject.isNull("size_line_order")?
                            null:itemObject.getString("size_line_order"));
                 line.setDiscount(itemObject.isNull("discount")?
                            0:itemObject.getDouble("discount"));
                 line.setType_discount(itemObject.isNull("type_discount")?
                            null:itemObject.getString("type_discount"));
                 line.setLabelDiscount(itemObject.isNull("label_discount")?
                            null:itemObject.getString("label_discount"));
                 line.setPromo_product(itemObject.isNull("promo_product")?
                             false:itemObject.getBoolean("promo_product"));
                 line.setTva_global_no_applicable(itemObject.isNull("tva_global_no_applicable")?
                             false:itemObject.getBoolean("tva_global_no_applicable"));

                 if(!itemObject.isNull("modifiers")   ){
                        JSONArray modifiers=itemObject.getJSONArray("modifiers");
                        for(int j=0;j<modifiers.length();j++){
                            JSONObject modifierObject=modifiers.getJSONObject(j);
                            OptionItemOrder option=new OptionItemOrder();
                            // A missing product id, carte id or index becomes -1, while missing
                            // counts become 0.
                            option.setIdProduct(modifierObject.isNull("id_product")?
                                      -1:modifierObject.getInt("id_product"));
                            option.setIdCarte(modifierObject.isNull("id_carte")?
                                      -1:modifierObject.getInt("id_carte"));
                            option.setIndex_carte(modifierObject.isNull("index_carte")?
                                      -1:modifierObject.getInt("index_carte"));
                            option.setDisplay_free(modifierObject.isNull("display_free")?
                                      false:modifierObject.getBoolean("display_free"));
                            option.setNumberOption(modifierObject.isNull("quantity")?
                                        0:modifierObject.getInt("quantity"));
                            option.setNumber_free(modifierObject.isNull("number_free")?
                                        0:modifierObject.getInt("number_free"));
                            // The JSON price is taken as the total for the chargeable units, not
                            // as the option's own price, so it is held in a local until the unit
                            // price is worked out.
                            double price_total=modifierObject.isNull("price")?
                                    0:modifierObject.getDouble("price");
                            option.setPrice_already_included(modifierObject.isNull("price_already_included")?
                                    0:modifierObject.getDouble("price_already_included"));
                            // The chargeable count is quantity minus number_free, and the unit
                            // price spreads the total over that count. Example: price 6.0,
                            // quantity 5 and number_free 2 give 3 units at 2.0, so setPrice(2.0,
                            // 3.0) is called. With quantity 2 and number_free 2 the count is 0, so
                            // the unit price is set to 0.0 rather than an infinite or NaN value.
                            double quantity=(option.getNumberOption()-option.getNumber_free());
                            double unit_price=quantity!=0.0?
                                    (price_total/quantity):0.0;
                            option.setPrice(unit_price,quantity);
                            option.setNameSupplement(modifierObject.isNull("name_supplement")?
                                        null:modifierObject.getString("name_supplement"));
                            // The supplement list is created only when it reads as null. A line
                            // without modifiers is left as the TicketLineInfo constructor made it.
                            if(line.getListSupplements()==null){
                                line.setListSupplements(new ArrayList<OptionItemOrder>());
                            }
                            line.getListSupplements().add(option);

                        }
                 }
                 // Sub-items follow the same defaults as modifiers: -1 for missing ids and index,
                 // 0 for price and quantity, and null for the name.
                 if(!itemObject.isNull("sub_items")){
                         JSONArray subItems=itemObject.getJSONArray("sub_items");
                         for(int j=0;j<subItems.length();j++){
                                JSONObject subItemObject=subItems.getJSONObject(j);
                                ProductTicket productTicket=new ProductTicket();
                                productTicket.setIdProduct(subItemObject.isNull("id_product")?
                                        -1:subItemObject.getInt("id_product"));
                                productTicket.setIdCarte(subItemObject.isNull("id_carte")?
                                       -1: subItemObject.getInt("id_carte"));
                                productTicket.setIndex_carte(subItemObject.isNull("index_carte")?
                                       -1: subItemObject.getInt("index_carte"));
                                productTicket.setPriceProduct(subItemObject.isNull("price")?
                                       0: subItemObject.getDouble("price"));
                                productTicket.setNumberProduct(subItemObject.isNull("quantity")?
                                       0: subItemObject.getInt("quantity"));
                                productTicket.setNameProduct(subItemObject.isNull("name_sub_items")?
                                       null: subItemObject.getString("name_sub_items"));
                                // Like the supplement list, the product list is created lazily on
                                // the first sub-item.
                                if(line.getListProducts()==null){
                                        line.setListProducts(new ArrayList<ProductTicket>());
                                }
                                line.getListProducts().add(productTicket);

                         }
                 }
                 // The line is appended only after its modifiers and sub-items are attached, so
                 // lines keep the order of the items array.
                 ticket.getLines().add(line);

             }
        }
        ticket.setDiscount(jsonTicket.isNull("discount")?
                        0:jsonTicket.getDouble("discount"));
        // A missing ticket-level discount type defaults to "pourcentage", whereas a missing
        // line-level type_discount stays null.
        ticket.setTypeDiscount(jsonTicket.isNull("type_discount")?
                        "pourcentage":jsonTicket.getString("type_discount"));
        if(!jsonTicket.isNull("payments")){
             JSONArray payments=jsonTicket.getJSONArray("payments");
             for(int i=0;i<payments.length();i++){
                 JSONObject paymentObject=payments.getJSONObject(i);
                 PaymentInfo payment=new PaymentInfo();
                 payment.setTotal(paymentObject.isNull("total_payment")?
                        0:paymentObject.getDouble("total_payment"));
                 // Each payment takes its total, tendered amount and name, with 0 or null when
                 // absent, and is added in array order.
                 payment.setM_dTendered(paymentObject.isNull("tendered")?
                        0:paymentObject.getDouble("tendered"));
                 payment.setNamePayment(paymentObject.isNull("name_payment")?
                        null:paymentObject.getString("name_payment"));
                 ticket.getPayments().add(payment);
             }
        }
        return ticket;
    }
    /**
     * Writes the same keys that jsonToTicket reads, so its output can be fed back into it.
     * org.json's put removes the key when given a null value, so null names, sizes, discount
     * labels or phone numbers are left out rather than written as JSON null. jsonToTicket's isNull
     * treats those missing keys the same as null.
     */
    public static JSONObject ticketToJson(TicketInfo ticket){
        JSONObject jsonTicket=new JSONObject();
        jsonTicket.put("paid", ticket.isPaid());
        jsonTicket.put("orderTotal", ticket.getTotalOrder());
        jsonTicket.put("num_order_kitchen", ticket.getNum_order_kitchen());
        jsonTicket.put("numero_order",ticket.getNumberOrder());
        jsonTicket.put("table_order", ticket.getNumTable());
        // A customer block is written when a customer object exists or when only a non-empty
        // customer name is set. Example: no customer object and name "A" gives
        // {"name_customer":"A"} with no phone key. The name comes from getName_customer only when
        // the customer object is absent; otherwise the object's name is used.
        if(ticket.getCustomer()!=null ||
                (ticket.getName_customer()!=null &&
                 !ticket.getName_customer().isEmpty())){
            JSONObject jsonCustomer=new JSONObject();
            String nameCustomer=null;
            if(ticket.getCustomer()==null &&
               ticket.getName_customer()!=null &&
               !ticket.getName_customer().isEmpty()){
                nameCustomer=ticket.getName_customer();
            }
            else{
                nameCustomer=ticket.getCustomer().getName();
            }
            jsonCustomer.put("name_customer", nameCustomer);
            // Without a customer object the phone is null, so put drops the phone_customer key.
            jsonCustomer.put("phone_customer", ticket.getCustomer()!=null?
                        ticket.getCustomer().getPhone():null);
            jsonTicket.put("customer", jsonCustomer);
        }
        // The user block is written only when a user is set. A null name or id is omitted from it
        // by put.
        if(ticket.getUser()!=null){
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("name_user", ticket.getUser().getName());
            jsonUser.put("id_user", ticket.getUser().getId());
            jsonTicket.put("user", jsonUser);
        }
        // Both dates are written as epoch milliseconds and must be non-null here, because getTime
        // is called on them directly.
        jsonTicket.put("date_created", ticket.getDate().getTime());
        jsonTicket.put("date_paid", ticket.getDatePaid().getTime());
        JSONArray jsonItems=new JSONArray();
        // Each ticket line becomes one item object. It always gets "modifiers" and "sub_items"
        // arrays, even empty ones, which jsonToTicket reads back as zero entries.
        for(TicketLineInfo line:ticket.getLines()){
                JSONObject jsonItem=new JSONObject();
                jsonItem.put("price", line.getPrice());
                jsonItem.put("quantity",line.getMultiply());
                jsonItem.put("name_product", line.getNameProduct());
                jsonItem.put("size_line_order", line.getSizeProduct());
                jsonItem.put("type_discount", line.getType_discount());
                // The discount is written from getValueDiscount under the same "discount" key that
                // jsonToTicket passes to setDiscount.
                jsonItem.put("discount",  line.getValueDiscount());
                jsonItem.put("label_discount", line.getLabelDiscount());
                jsonItem.put("promo_product", line.isPromo_product());
                jsonItem.put("tva_global_no_applicable", line.isTva_global_no_applicable());
                JSONArray jsonModifiers=new JSONArray();
                for(OptionItemOrder option:line.getListSupplements()){
                        JSONObject jsonModifier=new JSONObject();
                        jsonModifier.put("id_product", option.getIdProduct());
                        jsonModifier.put("id_carte", option.getIdCarte());
                        jsonModifier.put("index_carte", option.getIndex_carte());
                        jsonModifier.put("price", option.getPrice());
                        jsonModifier.put("price_already_included", option.getPrice_already_included());
                        jsonModifier.put("display_free", option.isDisplay_free());
                        // quantity is written from getNumberOption, the same count that
                        // jsonToTicket fills from the modifier's quantity.
                        jsonModifier.put("quantity", option.getNumberOption());
                        jsonModifier.put("number_free", option.getNumber_flame());
                        jsonModifier.put("name_supplement", option.getNameSupplement());
                        jsonModifiers.put(jsonModifier);
                }
                JSONArray jsonSubItems=new JSONArray();
                for(ProductTicket subItem:line.getListProducts()){
                        JSONObject jsonSubItem=new JSONObject();
                        jsonSubItem.put("id_product", subItem.getIdProduct());
                        jsonSubItem.put("id_carte", subItem.getIdCarte());
                        jsonSubItem.put("index_carte", subItem.getIndex_carte());
                        jsonSubItem.put("price", subItem.getPriceProduct());
                        jsonSubItem.put("quantity", subItem.getNumberProduct());
                        jsonSubItem.put("name_sub_items", subItem.getNameProduct());
                        jsonSubItems.put(jsonSubItem);
                }
                jsonItem.put("sub_items", jsonSubItems);
                jsonItem.put("modifiers", jsonModifiers);
                jsonItems.put(jsonItem);
        }
        jsonTicket.put("items", jsonItems);
        // Ticket-level discount and type are written after the items, and a null type is omitted,
        // which jsonToTicket reads back as "pourcentage".
        jsonTicket.put("discount", ticket.getDiscount());
        jsonTicket.put("type_discount", ticket.getTypeDiscount());
        JSONArray jsonPayments=new JSONArray();
        // Each payment becomes an object with its total, tendered amount and name. The "payments"
        // array is always written, even when it is empty.
        for(PaymentInfo payment:ticket.getPayments()){
            JSONObject jsonPayment=new JSONObject();
            jsonPayment.put("total_payment", payment.getTotal());
            jsonPayment.put("tendered", payment.getTendered());
            jsonPayment.put("name_payment", payment.getName());
            jsonPayments.put(jsonPayment);
        }
        jsonTicket.put("payments",jsonPayments);
        return jsonTicket;
    }
}
