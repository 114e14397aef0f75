package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.ItemResult;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.OptionResult;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductResult;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.dorreria.MEV.MEVService;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TicketService implements PropertyChangeListener{
 private DataLogicSales dlSales;
 private DataLogicItems dlItems ;
 
 
 private SharedMemoryCache mSharedMemoryCache;
 
 private PrinterInfo printerSummaryKitchen;
 private MEVService mEVService;
 private MarqueNFC marqueNF;

    /**
     * This looks at the product on the last ticket line and returns the first of its promotions
     * that the whole ticket now triggers. It returns null when the ticket has no lines, no
     * promotion fires, or a lookup throws, which is only logged.
     */
    public PromotionInfo getPromotionProducts(TicketInfo ticket, String type_order) {
        PromotionInfo mPromotion = null;
        TicketLineInfo line = ticket.getLastLine();
        if(line != null){
            try {
                ProductInfoExt product = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                if(product!= null && product.getPromotions() != null){

                    for(PromotionInfo promotion:product.getPromotions()){
                        System.out.println("promotion getPromotionProducts : "+promotion);
                        double calcul_qte = 0;
                        for(TicketLineInfo lineTikcet:ticket.getLines()){
                            // A line counts toward the promotion only when its size matches the
                            // promotion's size and the order type matches. An empty or null size
                            // or order type on the promotion matches any line.
                            if((promotion.getSize_product() == null || promotion.getSize_product().isEmpty() || (lineTikcet.getName_sizeProduct() != null && promotion.getSize_product().equals(lineTikcet.getName_sizeProduct())))
                                    && (promotion.getType_order() == null || promotion.getType_order().isEmpty() || promotion.getType_order().equals(type_order))){
                                ProductInfoExt productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, lineTikcet.getProductID());
                                if (productTmp != null && productTmp.getPromotions() != null) {
                                    for (PromotionInfo promotionProduct : productTmp.getPromotions()) {
                                        // Promotion ids are compared with ==, so every line whose
                                        // product carries this same promotion adds its multiplier
                                        // to the count. This includes the last line itself.
                                        if (promotion.getId() == promotionProduct.getId()) {
                                            calcul_qte += lineTikcet.getMultiply();
                                        }
                                    }
                                }                              
                            }
                        }
                        // the promotion is offered once the counted quantity is one past a multiple of its quantity
                        if(calcul_qte%promotion.getQuantity() ==1){
                            List<ProductInfoExt> products = getPromotionProducts(promotion, type_order);
                            promotion.setProducts(products);
                            mPromotion = promotion;
                            // Only the first promotion whose trigger fires is returned, with its
                            // offered products attached. Later promotions on the same product are
                            // never checked.
                            break;
                        }
                    }

                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return mPromotion;
    }
    
    
    
   
    
    
     private void setPrinterRecap(){
        try {   
            printerSummaryKitchen = dlSales.getPrinterSummaryKitchen(); 
        } catch (BasicException ex) {
            LogToFile.log("severe",  ex.getMessage(), ex);
        }
    } 

       /**
        * Each line that is neither a next marker nor a diver gets the tax for its product under
        * the given order type. When the MEV or global TVA module is on, every line and taxed
        * supplement gets tax "004" whatever the product or order type is.
        */
       private void setTaxesByTypeOrder(TicketInfo ticket, String typeOrder) throws BasicException{
        TicketLineInfo line;
        for(int i= 0; i<ticket.getLines().size();i++){
            line =  ticket.getLines().get(i);
            if(!line.isNext()){
                if(!line.isDiver()){
                    ProductInfoExt product = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                    // A product missing from the cache leaves the line's previous tax untouched.
                    // The supplements below are still processed.
                    if(product != null){
                        String taxeId;
                        if (AppLocal.MODULE_MEV ||  AppLocal.MODULE_TVA_GLOBAL)
                            taxeId ="004";
                        else taxeId = product.getTaxCategoryIDByOrderType(typeOrder);

                        TaxInfo tax =  CacheFinder.findTaxInfoById(mSharedMemoryCache, dlSales, taxeId);
                        line.setTaxInfo(tax);
                    }

                    // Supplements carry their own tax only with multi TVA on. Otherwise their
                    // price stays inside the line's tax base.
                    if(AppLocal.MODULE_MULTI_TVA){ 
                        for(OptionItemOrder supplement:line.getListSupplements()){
                            if(supplement.addTaxeToOption()){
                                String taxeId;
                                if (AppLocal.MODULE_MEV ||  AppLocal.MODULE_TVA_GLOBAL)
                                    taxeId ="004";
                                else taxeId = supplement.getTaxId();

                                TaxInfo tax =  CacheFinder.findTaxInfoById(mSharedMemoryCache, dlSales, taxeId);
                                supplement.setTax(tax);
                            }
                        }
                    }
                }

            }

        }
    }
 /**
  * Prices are tax-inclusive, so the net amount is the gross divided by one plus the rate, and the
  * tax is the difference. For example, price 12 × multiply 2 minus discount 2 is 22 gross; at a
  * 0.10 rate the net is 20 and the tax is 2.
  */
 public void setTaxesLines(TicketInfo ticket){
        for(TicketLineInfo line:ticket.getLines()){
            if(!line.isNext()){
                // This uses the price without taxed options, so supplements taxed separately below
                // are not counted twice.
                Double ht = (line.getPriceWithoutTaxedOptions()*line.getMultiply()-line.getDiscountPriceWithoutTaxedOptions())/(1+line.getTaxRate());
                line.setHtAmount(ht);
                line.setTaxAmount(line.getPriceWithoutTaxedOptions()*line.getMultiply()-line.getDiscountPriceWithoutTaxedOptions()- ht);
                double discountPercent = line.getDiscountPercent();
                 if(AppLocal.MODULE_MULTI_TVA){ 
                    for(OptionItemOrder supplement:line.getListSupplements()){
                        // A supplement with no tax set is skipped, because its rate is needed to
                        // split the gross amount. The line's discount percent is passed in so the
                        // supplement gets its share of the discount.
                        if(supplement.addTaxeToOption() && supplement.getTax() != null){
                            Double htOption = (supplement.getFull_price()*line.getMultiply()-supplement.getDiscount(discountPercent, line.getMultiply()))/(1+supplement.getTaxRate());
                            supplement.setHtAmount(htOption);
                            supplement.setTaxAmount(supplement.getFull_price()*line.getMultiply()-supplement.getDiscount(discountPercent, line.getMultiply())-htOption);
                        }
                    }
                 }
            }

        }
    }  
    
  /**
   * This backfills card totals on every daily grand total returned for update and saves each one.
   * It then rebuilds each monthly total from its days, so the daily pass must run first.
   */
  public void addPaymentsToOldGTP() throws BasicException{
        System.out.println("++++++++++++ start addPaymentsToOldGTP :  "+new Date());
        List<GrandTotalPeriode> gtpDays  =  dlSales.loadGTPToUpdateTaxes("j");
        GrandTotalPeriode grandTotalPeriode, totalMonth;
        Double credit_card_total ,debit_card_total;
        List<GrandTotalPeriode> gtpMonths;
        HashMap<String,Object> map_infos;  
        for(int i =0 ;i< gtpDays.size();i++){
            grandTotalPeriode = gtpDays.get(i);
            int year = grandTotalPeriode.getYear();
            int month = grandTotalPeriode.getMonth();
            int day = grandTotalPeriode.getDay();

            // format date
            Date date_start = new Date(year - 1900, month - 1, day);
            Date date_end = new Date();

            DateUtils.setDateHours(date_start, date_end);


            // card payment totals of the day
            List<PaymentLine> payments = AppLocal.dlStats.loadPaymentXDay(date_start, date_end);
            credit_card_total = 0.0;
            debit_card_total = 0.0;
            if (payments != null) {
                for (PaymentLine payment : payments) {

                    switch (payment.getM_PaymentType()) {
                        case "cash":
                            break;
                        case "carte credit":
                            // This is plain assignment, not a sum. If the query returns several
                            // rows of the same card type, only the last one is kept. Cash, "clim
                            // card" and other types are ignored.
                            credit_card_total = payment.getM_PaymentValue();
                            break;
                        case "carte debit":
                            debit_card_total  = payment.getM_PaymentValue();
                            break;
                        case "clim card":
                            break;

                        default:

                            break;
                    }

                }
            }
            grandTotalPeriode.setCredit_card_total(credit_card_total);
            grandTotalPeriode.setDebit_card_total(debit_card_total);
            dlSales.addPaymentsToOldGTP(grandTotalPeriode);   

           
        }
           // Mettre à jour les totaux  par mois
                  gtpMonths =  dlSales.loadGTPToUpdateTaxes("m");
           for( int j= 0 ;j<gtpMonths.size();j++){
                totalMonth = gtpMonths.get(j);
                map_infos  = dlSales.getPaymentsInfoPeriode(totalMonth.getId(), "j") ;
                // These casts assume the map holds Double values under these keys. A missing key
                // would make round receive null.
                credit_card_total = NumericUtils.round((Double)map_infos.get("CREDIT_CARD_TOTAL"));
                debit_card_total = NumericUtils.round((Double)map_infos.get("DEBIT_CARD_TOTAL"));                  
                totalMonth.setCredit_card_total(credit_card_total);
                totalMonth.setDebit_card_total(debit_card_total);
                 dlSales.addPaymentsToOldGTP(totalMonth);

           }

        System.out.println("++++++++++++ end addPaymentsToOldGTP :  "+new Date());

    }
 
      /**
       * This groups ticket items for the kitchen recap, skipping next markers and delivery or
       * management fee lines. Menu lines are grouped by their component products and their
       * ingredients; plain lines are grouped by product, size and ingredients. The result is
       * sorted by category order, then product order. If an exception is thrown, the list built so
       * far is returned.
       */
      public List<ProductResult> getTicketProductGrouped(TicketInfo ticket) {
        List<ProductResult> products = new ArrayList<>();
        try {
            TicketLineInfo line;
            ProductInfoExt productInfo;
            List<ItemOrderInfo> itemIngredients;
            ProductResult existProduct ;
            
             for(int i = 0; i<ticket.getLines().size();i++){
                line = ticket.getLines().get(i);
                 if(!line.isNext() && (line.getProductName() == null ||( !line.getProductName().toLowerCase().contains("Frais de livraison".toLowerCase()) && !line.getProductName().toLowerCase().contains("Frais de gestion".toLowerCase()) )))
                {
                    
                    if(line.getListProducts() != null && !line.getListProducts().isEmpty() ){
                        for(ProductTicket item : line.getListProducts()){
                            productInfo = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, item.getIdProduct());
                            // When the recap type is null or "all_products", every item is listed.
                            // Otherwise only products with a printer id above zero are listed.
                            if(AppLocal.PRINT_RECAP_TYPE_ITEMS == null 
                                    || AppLocal.PRINT_RECAP_TYPE_ITEMS.equalsIgnoreCase("all_products")
                                    || ( productInfo != null && productInfo.getPrinterID() > 0)){
                                itemIngredients = new ArrayList<>();
                                for(ItemOrderInfo ingredient : line.getListIngredients()){
                                    // Ingredients belong to a component only when product id,
                                    // carte id and carte index all match. This keeps the same
                                    // product in two menu slots apart.
                                    if((ingredient.getIdProduct() == item.getIdProduct())
                                           && (ingredient.getIdCarte()== item.getIdCarte())&& (ingredient.getIndex_carte() == item.getIndex_carte()))
                                    itemIngredients.add(ingredient);
                                }

                               
                                existProduct  =  getProduct(products, item.getIdProduct(), null, itemIngredients);
                                if(existProduct != null){

                                    existProduct.setQuantity(existProduct.getQuantity()+ line.getMultiply()*item.getNumberProduct());
                                }else{
                                    addProduct(products, item.getIdProduct(), item.getNameProduct(), line.getMultiply()*item.getNumberProduct(), itemIngredients,null);
                                }
                            }
                            
                            
                           
                        }
                    }else{
                        productInfo = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                        if(AppLocal.PRINT_RECAP_TYPE_ITEMS == null 
                                || AppLocal.PRINT_RECAP_TYPE_ITEMS.equalsIgnoreCase("all_products")
                                || ( productInfo != null && productInfo.getPrinterID() > 0)){
                                existProduct  =  getProduct(products, line.getProductID(), line.getSizeProduct(), line.getListIngredients());
                            if(existProduct != null){
                                existProduct.setQuantity(existProduct.getQuantity()+ line.getMultiply());
                            }else{ 
                                addProduct(products, line.getProductID(), line.getNameProduct(), line.getMultiply(), line.getListIngredients(),line.getSizeProduct());
                            }
                        }
                        
                    }
                 }

                // This loop runs even for fee and next lines. A supplement that stands for a
                // sub-product is counted as a product and flagged, so the option grouping skips it
                // and it is not counted twice.
                for(OptionItemOrder supplement : line.getListSupplements()){
                    if(supplement.isDisplay_screen_sorti() && supplement.getId_sub_product() != 0){
                        productInfo = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, supplement.getId_sub_product());
                        if(productInfo != null && (AppLocal.PRINT_RECAP_TYPE_ITEMS == null 
                                                    || AppLocal.PRINT_RECAP_TYPE_ITEMS.equalsIgnoreCase("all_products")
                                                    || productInfo.getPrinterID() > 0)){
                            
                            itemIngredients = new ArrayList<>();
                            existProduct =  getProduct(products, productInfo.getID(), null, itemIngredients);

                            if(existProduct != null){
                                existProduct.setQuantity(existProduct.getQuantity()+ supplement.getNumberOption()*line.getMultiply());

                            }else{
                                addProduct(products, productInfo.getID(), productInfo.getName(), supplement.getNumberOption()*line.getMultiply(), itemIngredients, null);
                            }
                            supplement.setItem_sub_product(true);
                        }
                        
                    }

                }

                
            }
        } catch (Exception ex) {
            LogToFile.log( "severe",  ex.getMessage(), ex);
        }
        
        // When two items have equal category order and equal product order, they keep their
        // insertion order because the sort is stable.
        if(!products.isEmpty()){
            Collections.sort(products, (ProductResult p1, ProductResult p2) -> {
                if (p1.getOrderCategory() == p2.getOrderCategory())
                    return Integer.compare(p1.getOrderProduct(), p2.getOrderProduct());
                return Integer.compare(p1.getOrderCategory(), p2.getOrderCategory());
                
            });
        }
        return products;
    }
      
      public List<OptionResult> getTicketOptionGrouped(TicketInfo ticket) {
        List<OptionResult> options = new ArrayList<>();
        try {

           for(int i= 0; i<ticket.getLines().size()  ;i++){
                TicketLineInfo line = ticket.getLines().get(i);
               for(OptionItemOrder supplement:line.getListSupplements()){
                   if(supplement.isDisplay_screen_sorti() ){
                       if(!supplement.isItem_sub_product()){
                            OptionResult oldSupplement = getSupplement(supplement.getSupplement(), options);
                           if(oldSupplement != null){
                               oldSupplement.setQuantity(oldSupplement.getQuantity()+supplement.getNumberOption()*line.getMultiply());
                           }else{
                               addOption(options, supplement, supplement.getNumberOption()*line.getMultiply());

                           }
                       }
                       

                   }
               }
                
            }
        } catch (Exception ex) {
            LogToFile.log( "severe",  ex.getMessage(), ex);
        }
        return options;
    } 
      
    private void addOption(List<OptionResult> options, OptionItemOrder supplement, double quantity) {
        options.add(new OptionResult(supplement.getSupplement(), supplement.getNameSupplement(), quantity));

    }  
    /**
     * A match needs the same id, sizes that are both null or equal ignoring case, and matching
     * ingredients. Returns null when nothing matches.
     */
    public ProductResult getProduct(List<ProductResult> products, int id_product_to_check, String sizeProduct, List<ItemOrderInfo> ingredients){
        for(ProductResult product:products){
            if((product.getId() == id_product_to_check) && ((sizeProduct == null && product.getSizeProduct() == null ) || (sizeProduct != null && product.getSizeProduct() != null && sizeProduct.equalsIgnoreCase(product.getSizeProduct())))){
                if(product.checkIngredients(ingredients)) return product;
            }
        }
        return null;
    }  

    /**
     * Category order, product order and zone default to 0 when the product or category is not in
     * the cache.
     */
    private void addProduct(List<ProductResult> products ,int productID,String nameProduct,double quantity, List<ItemOrderInfo> ingredients, String sizeProduct) throws BasicException {
        int orderCategory = 0;
        int orderProduct =0;
        int id_zone = 0;

        ProductInfoExt productInfo = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, productID);
        if(productInfo != null){
            CategoryInfo categoryInfo = CacheFinder.findCategoryInfoById(mSharedMemoryCache, dlSales, productInfo.getCategoryid());
            if(categoryInfo != null)
                orderCategory = categoryInfo.getOrdercategory();
            orderProduct = productInfo.getOrder_item();
            if(productInfo.getZoneId() != null)
                id_zone = productInfo.getZoneId();
        }

        products.add(new ProductResult(productID, nameProduct, quantity, orderCategory, ingredients, sizeProduct,orderProduct,id_zone));
    }
    
          /**
           * Fee lines are excluded here by exact, case-insensitive name. The grouping method
           * instead excludes any name that contains the fee text.
           */
          public void printRecap(TicketInfo ticketInfo,Decreaser decreaserKitchen, boolean cb_borne, boolean recap_delivery, boolean error_send_to_caisse,String num_order_borne){ 
            PrinterHelper printer = new PrinterHelper();
            
            List<TicketLineInfo> lines = new ArrayList<>();
            for(TicketLineInfo ticketLineInfo : ticketInfo.getLines()){
                if(ticketLineInfo.getProductName() != null
                    && (ticketLineInfo.getProductName().equalsIgnoreCase("Frais de livraison") 
                        || (ticketLineInfo.getProductName().equalsIgnoreCase("Frais de gestion")))){
                            continue;
                }
                lines.add(ticketLineInfo);
            }
            List<ZoneLines> listZoneLines = getListZoneLines(lines, AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_PRINTED_RECAP);
            List<ItemResult> itemProducts =  AppLocal.ADD_GROUPED_PRODUCT_TO_PRINTED_RECAP ? itemsGrouped(ticketInfo):null ;
            printer.printKitchenTicketsAllProduct(printerSummaryKitchen,ticketInfo, listZoneLines,!AppLocal.DEACTIVE_QUANTITY, AppLocal.PRINT_FOND, AppLocal.SEPARATE_OPTION,decreaserKitchen, cb_borne, recap_delivery,error_send_to_caisse, num_order_borne,itemProducts); 
    } 
    
    private OptionResult getSupplement(int supplementId, List<OptionResult> options) {
        for (OptionResult option : options) {
            if (option.getId() == supplementId) {
                return option;
            }
        }
        return null;
    }

    /**
     * Products and, in "all_products" mode, options are merged by case-insensitive name. Items
     * with a null name are never merged, so each one stays separate.
     */
    public List<ItemResult> itemsGrouped( TicketInfo ticket){
        List<ItemResult> groupedItems = new ArrayList<>();

        try {
            List<ItemResult> items  = new ArrayList<>();
            List<ProductResult> products = getTicketProductGrouped(ticket);
            for(ProductResult product:products){
                ProductInfoExt mproduct = dlSales.getProductInfoById(product.getId());
                String name_category_product = mproduct != null ? dlItems.getCategoryInfo(String.valueOf(mproduct.getCategoryid())).getName() : "";
                String zone = mproduct != null
                        && mproduct.getZoneId() != null
                        && dlItems.getZoneInfoById(mproduct.getZoneId()) != null ?
                        dlItems.getZoneInfoById(mproduct.getZoneId()).getName() : "Sans Zone" ;


                items.add(new ItemResult(product.getQuantity(),product.printName()+ product.getNameIngredients(), name_category_product, zone));

            }
            if(AppLocal.PRINT_RECAP_TYPE_ITEMS == null 
                    || AppLocal.PRINT_RECAP_TYPE_ITEMS.equalsIgnoreCase("all_products")){
                List<OptionResult> options = getTicketOptionGrouped(ticket);
                Map<String, Object> option_infos ;
                for(OptionResult option:options){
                    option_infos  = null;
                    option_infos = dlItems.getOptionInfoById(option.getId());
                    // This relies on getOptionInfoById returning a map. A null map throws, which
                    // ends the grouping and leaves an empty result.
                    String option_category_name = (String) option_infos.get("category_name");
                    items.add(new ItemResult(option.getQuantity(),option.getNameOption(), option_category_name,"" ));
                }
            }
            ItemResult existItem ;

            for(ItemResult item:items){
                existItem  =  getItem(groupedItems, item) ;
                if(existItem != null){

                    existItem.setQuantity(existItem.getQuantity()+ item.getQuantity());
                }else{
                    groupedItems.add(new ItemResult(item.getQuantity(), item.getName(),item.getOrder_category(),item.getZone()));
                }
            }

        } catch (Exception ex) {
            LogToFile.log( "severe",  ex.getMessage(), ex);
        }

        return groupedItems;
    }
    

    
    public ItemResult getItem(List<ItemResult> groupedItems, ItemResult item){
        
           for(ItemResult groupedItem:groupedItems){
               if((groupedItem.getName() != null && item.getName() != null) &&  groupedItem.getName().equalsIgnoreCase(item.getName())) return groupedItem;
           }
        return null;
    }   

    /**
     * Each grouped tax is added to the existing entry with the same code, or appended when no
     * entry matches. This changes the list held in map_infos directly, so the map must already
     * contain a "grouped_taxes" list.
     */
    private void setGroupedTaxes(LinkedHashMap<String,Object> map_infos ,List<GroupedTax> groupedTaxes){
        List<GroupedTax>  oldGroupedTaxes =  (List<GroupedTax>) map_infos.get("grouped_taxes");
        System.out.println("oldGroupedTaxes : "+oldGroupedTaxes);
       int found ;
              
       for(GroupedTax groupedTax :  groupedTaxes){
           System.out.println("groupedTax :setGroupedTaxes  "+groupedTax);
            found = -1;       
            for(GroupedTax oldGroupedTaxe:oldGroupedTaxes){
                if(groupedTax.getCode_taxe().equals(oldGroupedTaxe.getCode_taxe())){
                    found = 1;
                    oldGroupedTaxe.setTotal_tax(oldGroupedTaxe.getTotal_tax() + groupedTax.getTotal_tax());
                    break;
                }
            }
            
            if(found == -1){
                oldGroupedTaxes.add(groupedTax);
            }
       } 
    }   

    /**
     * With MEV on, the receipt is closed through one MEVService instance that is created on first
     * use and reused after that. Otherwise a continuity-mode ticket is printed.
     */
    public void printCloseReceiptGlobalTVA(TicketInfo ticket) { 
        if (AppLocal.MODULE_MEV) { 
            try {
                if (mEVService == null) {
                    mEVService = new MEVService();
                }
                mEVService.closeReceipt(ticket);
            } catch (Exception ex) {
                LogToFile.log("severe", null, ex);
            }
        } else {
            PrinterHelper printer = new PrinterHelper();
            Decreaser decreaser = new Decreaser(AppLocal.dlSales, ticket.getId(), "TICKET", null ,ticket.getNumero_order());
            printer.printTicketContinuityMode(ticket,"N","N","RFER",decreaser,marqueNF);
        }
    } 
}
