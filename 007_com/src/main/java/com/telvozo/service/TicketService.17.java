package com.telvozo.service;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemLabel;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.ticket.ZoneItemsLabel;
import com.telvozo.pos.ticket.ZoneLines;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TicketService implements PropertyChangeListener {
    protected List<PrinterInfo> printers;

    // Lines without a known zone go into a "default" group placed after the zones sorted by position.
    private List<ZoneLines> getListZoneLines(List<TicketLineInfo> ticketLines, boolean sortedByZone) {
        List<ZoneLines> listZoneLines = new ArrayList<>();
        if (sortedByZone) {
            // groupingBy returns a hash map, so the group order before the sort is not the ticket
            // order. Within a group, lines keep their ticket order.
            Map<Integer, List<TicketLineInfo>> mapZoneTicketLines = ticketLines.stream().collect(Collectors.groupingBy(ticketLineInfo -> ticketLineInfo.getIdZone()));
            ZoneLines defaultZoneLines = null;
            for (Map.Entry<Integer, List<TicketLineInfo>> zoneLinesRow : mapZoneTicketLines.entrySet()) {
                int id_zone = zoneLinesRow.getKey();
                ZoneInfo zoneInfo = getZoneInfo(id_zone);
                // A zone id with no ZoneInfo, or whose ZoneInfo has id 0, is merged into the
                // single default group rather than getting its own group.
                if (zoneInfo != null && zoneInfo.getId() != 0) {
                    ZoneLines zoneLines = new ZoneLines();
                    zoneLines.setName(zoneInfo.getName());
                    zoneLines.setPosition(zoneInfo.getPosition());
                    zoneLines.setLines(zoneLinesRow.getValue());
                    listZoneLines.add(zoneLines);
                } else {
                    // The default group is created only when first needed, so no empty default
                    // group is ever returned.
                    if (defaultZoneLines == null) {
                        defaultZoneLines = new ZoneLines();
                        defaultZoneLines.setName("default");
                        defaultZoneLines.setPosition(1);
                        defaultZoneLines.setLines(new ArrayList<>());
                    }
                    defaultZoneLines.getLines().addAll(zoneLinesRow.getValue());
                }
            }
            // Sorting is descending, so the zone with the highest position comes first (positions
            // 1, 3, 2 give 3, 2, 1). The default group is appended afterwards, so its position of
            // 1 plays no part in the sort.
            listZoneLines.sort(Comparator.comparingInt(ZoneLines::getPosition).reversed());
            if (defaultZoneLines != null) {
                listZoneLines.add(defaultZoneLines);
            }
        } else {
            ZoneLines defaultZoneLines = new ZoneLines();
            defaultZoneLines.setName("Default");
            defaultZoneLines.setPosition(1);
            // This path passes the caller's list itself as the group's lines. Changes to the
            // group's lines affect the ticket's list.
            defaultZoneLines.setLines(ticketLines);
            listZoneLines.add(defaultZoneLines);
        }
        return listZoneLines;
    }
   
    private List<ItemLabel> getItemsLabel(TicketInfo ticket,List<PrinterInfo> printers, String operation){
         String numberOrder = ticket.getNumberOrder(true, false);
         List<ItemLabel> itemsLabel=new ArrayList<>();
         for (TicketLineInfo line : ticket.getLines()) {
             // Lines flagged isNext get no label at all, including their sub-products.
             if(line.isNext()){ continue;}
             boolean isFoundLabelLineProduct=false;
             PrinterInfo printer=null;
           // A label printer id of 0 or less means the line has no label printer. An id not found
           // in printers also falls through to the per-sub-product path below.
           if(line.getPrinterLabel() > 0) {
               printer = getPrinterById(printers, line.getPrinterLabel());
               if (printer !=  null) {
                   isFoundLabelLineProduct=true;
                   // A "Normal" printer gets one label that carries the sub-items. Any other model
                   // gets the line label plus separate labels only for sub-products flagged to
                   // print separately.
                   boolean itemPrinterIsNormal=printer.getModel()!=null && printer.getModel().equals("Normal");
                   ItemLabel itemLabel=createItemLabel(line, numberOrder, ticket.getBipper(),itemPrinterIsNormal,operation);
                   itemsLabel.add(itemLabel);
                   if(itemPrinterIsNormal) {
                       if(AppLocal.KITCHEN_TICKET_BY_PRODUCT) {
                           for (ProductTicket itemProductTicket : line.getListProducts()) {
                               // A sub-product is matched to this printer by either its label
                               // printer id or its regular printer id.
                               if (itemProductTicket.getPrinterLabel() == printer.getId() || itemProductTicket.getPrinterID() == printer.getId()) {
                                   ItemLabel itemLabel_sub = createItemLabel(itemProductTicket, line, numberOrder, ticket.getBipper(), false,operation);
                                   itemsLabel.add(itemLabel_sub);
                               }
                           }
                       }
                   } else {
                       if(!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT) {
                           for (ProductTicket itemProductTicket : line.getListProducts()) {
                               if(itemProductTicket.isPrintSeparatedLabel()){
                                   ItemLabel itemLabel_sub = createItemLabel(itemProductTicket, line, numberOrder, ticket.getBipper(), false,operation);
                                   itemsLabel.add(itemLabel_sub);
                               }
                           }
                       }

                   }
               }
           }
            // No label printer on the line itself: each sub-product may have its own label printer.
            if(!isFoundLabelLineProduct && line.getListProducts() != null && !line.getListProducts().isEmpty())
            {
                for (ProductTicket node : line.getListProducts())
                {
                    List<ItemOrderInfo> ingredients = new  ArrayList<>();
                    // Removed ingredients belong to a sub-product when product id, carte id and
                    // carte index all match.
                    if ( AppLocal.printIngredientExclus && line.getListIngredients().size() > 0) {
                        for (ItemOrderInfo ingred : line.getListIngredients()) {
                            if (ingred.getIdProduct() == node.getIdProduct() &&
                                    ingred.getIdCarte() == node.getIdCarte() &&
                                    ingred.getIndex_carte() == node.getIndex_carte()) {
                                    ingredients.add(ingred);
                            }
                        }
                    }
                    // The lookup also runs when the label id is 0. The result is used only
                    // together with the id > 0 check.
                    PrinterInfo printNode = getPrinterById(printers, node.getPrinterLabel());
                    // When PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT is on, only sub-products
                    // with at least one removed ingredient get a label. The ingredients list is
                    // filled only when printIngredientExclus is on, so with that off no
                    // sub-product label is produced here.
                    if (node.getPrinterLabel() > 0 && printNode != null && (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT || !ingredients.isEmpty())) {
                        ItemLabel itemLabel_sub = createItemLabel(node, line, numberOrder, ticket.getBipper(), true,operation);
                        itemsLabel.add(itemLabel_sub);
                    }
                }
            }
         }
         return itemsLabel;
    }
   private ItemLabel createItemLabel(TicketLineInfo line,String numberOrder,int bipper,boolean itemPrinterIsNormal,String operation){
       ItemLabel itemLabel=new ItemLabel();
       itemLabel.setNameProduct(line.printName());
       itemLabel.setSizeProduct(line.getSizeProduct());
       itemLabel.setAliasName(line.getAlias_name_product());
       itemLabel.setTypeOrder(line.getPlace_served());
       itemLabel.setNumberOrder(numberOrder);
       itemLabel.setBipper(bipper);
       itemLabel.setQuantity(line.getMultiply());
       itemLabel.setComment(line.getNote());
       itemLabel.setZoneName(line.getNameZone());
       itemLabel.setZoneId(line.getIdZone());
       itemLabel.setPrinterId(line.getPrinterLabel());
       StringBuilder ingredientsWithSansNames =new StringBuilder("");
       // Included ingredients are listed unless they were removed from the line.
       if (AppLocal.printIngredientAtLabel &&  !AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT && line.getListIngredientsIN().size() > 0) {
           // The exist flag is reset after every included ingredient, so each one is tested
           // against the removed list on its own. Matching is by exact name.
           int exist=0;
           for (SupplementItemInfo SupComp: line.getListIngredientsIN()) {
               for (ItemOrderInfo  SansIngredient: line.getListIngredients()) {
                   if(SupComp.getName().equals(SansIngredient.getNameSupplement())){
                       exist=1;
                       break;
                   }
               }
               if(exist == 0)  ingredientsWithSansNames.append( " + " + SupComp.getName());
               exist=0;
           }
       }
       if ( AppLocal.printIngredientExclus && line.getListIngredients().size() > 0) {
           for (ItemOrderInfo Comp: line.getListIngredients()) {
               // An id product of -1 or 0 marks an entry that belongs to the line itself. Entries
               // tied to a sub-product are skipped here.
               if (Comp.getIdProduct() != -1 && Comp.getIdProduct()!=0) continue;
               ingredientsWithSansNames.append(" _SANS " + Comp.getNameSupplement() );
           }
       }
       StringBuilder supplementsName =new StringBuilder("");
       if(!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT) {
           if (line.getListSupplements().size() > 0) {
               for (OptionItemOrder note : line.getListSupplements()) {
                   if (note.getIdProduct() != -1 && note.getIdProduct()!=0) continue;
                   if (note.isHidden_in_kitchen()|| note.isConvert_to_product()) continue;
                   // A count above 1 is prefixed, e.g. 2 of "Cheese" with weight "heavy" gives " +
                   // 2xCheese == Beaucoup  ==".
                   if (note.getNumberOption() > 1) {
                       supplementsName.append( " + " + note.getNumberOption() + "x" +note.getNameSupplement() + loadWeightOption(note) );
                   } else {
                       supplementsName.append ( " + " + note.getNameSupplement() + loadWeightOption(note) );
                   }
               }
           }
       }
       StringBuilder subItemsNames=new StringBuilder("");
        if(itemPrinterIsNormal){
            for (ProductTicket item : line.getListProducts()) {
                List<ItemOrderInfo> ingredients = new ArrayList<>();
                List<OptionItemOrder> supplements = new ArrayList<>();
                for (ItemOrderInfo ingredinet : line.getListIngredients()) {
                    if (ingredinet.getIdProduct() == item.getIdProduct() &&
                            ingredinet.getIdCarte() == item.getIdCarte() && ingredinet.getIndex_carte() == item.getIndex_carte()) {
                        // Clones are stored so the sub-product keeps its own copies. The setters
                        // below still replace the lists on the line's own ProductTicket objects.
                        ingredients.add((ItemOrderInfo) ingredinet.clone());
                    }
                }
                for (OptionItemOrder opt : line.getListSupplements()) {
                    if (opt.isNo_printable() || opt.isHidden_in_kitchen()) {
                        continue;
                    }
                    if (opt.getIdProduct() == item.getIdProduct() &&
                            opt.getIdCarte() == item.getIdCarte() && opt.getIndex_carte() == item.getIndex_carte()) {
                        supplements.add((OptionItemOrder) opt.clone());
                    }
                }
                item.setIngredients(ingredients);
                item.setSupplements(supplements);
            }
            // The label receives the line's product list itself, carrying the ingredients and
            // supplements set just above.
            itemLabel.setSubItems(line.getListProducts());
        }else{
            if (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT && line.getListProducts() != null && !line.getListProducts().isEmpty()) {
                for (ProductTicket node : line.getListProducts()) { 
                    if (!node.isPrintSeparatedLabel()) {
                        // A count above 1 is written before the name, e.g. 2 and "Nuggets" give "2
                        // Nuggets".
                        String full_name_item = node.getNumberProduct() > 1 ? node.getNumberProduct() + " " + node.getNameProduct() : node.getNameProduct();
                        subItemsNames.append( " + " + full_name_item);
                        String itemInfos = getTextItem(node, line);
                        if (itemInfos != null) {
                            subItemsNames.append(itemInfos);
                        }
                    }
                }
            }
        }
        itemLabel.setIngredientsNames(ingredientsWithSansNames.toString());
        itemLabel.setSupplementsName(supplementsName.toString());
        itemLabel.setSubItemsNames(subItemsNames.toString());
        List<ItemOrderInfo> ingredients01=new ArrayList<>();
        List<OptionItemOrder> supplements02=new ArrayList<>();
        // Only ingredients and supplements of the line itself, not of its sub-products.
        for (ItemOrderInfo ingredient: line.getListIngredients()){
            if(ingredient.getIdProduct() !=-1 && ingredient.getIdProduct()!=0) {continue;}
            ingredients01.add((ItemOrderInfo) ingredient.clone());
        }
        for (OptionItemOrder note: line.getListSupplements()){
            // Supplements attached to a sub product id, and non-printable or kitchen-hidden ones,
            // are left out of the line label's structured list.
            if(note.getId_sub_product()!=0 || note.isNo_printable() || note.isHidden_in_kitchen()) continue;
            if (note.getIdProduct() != -1 && note.getIdProduct()!=0) continue;
            supplements02.add((OptionItemOrder) note.clone());
        }
        itemLabel.setIngredients(ingredients01);
        itemLabel.setSupplements(supplements02);
        itemLabel.setStatus(operation);
       return itemLabel;
   }
   private ItemLabel createItemLabel(ProductTicket item,TicketLineInfo line,String numberOrder,int bipper,boolean addCommentLine,String operation){
       ItemLabel itemLabel=new ItemLabel();
       itemLabel.setNameProduct(item.getNameProduct());
       itemLabel.setSizeProduct(item.getSizeProduct());
       itemLabel.setTypeOrder(line.getPlace_served());
       itemLabel.setNumberOrder(numberOrder);
       itemLabel.setBipper(bipper);
       // Quantity is the per-line count times the line multiplier, e.g. 2 per line with multiply 3
       // gives 6.
       itemLabel.setQuantity(item.getNumberProduct()*line.getMultiply());
       if(addCommentLine){
           // With addCommentLine, an empty or null item comment falls back to the line note.
           // Otherwise only the item comment is used.
           String comment=item.getComment()!=null && !item.getComment().isEmpty() ? item.getComment() : line.getNote();
           itemLabel.setComment(comment);
       }else {
           itemLabel.setComment(item.getComment());
       }
       // The item's zone is used only when both its id is nonzero and its name is non-empty.
       // Otherwise the label takes the line's zone.
       if(item.getIdZone()!=0 && item.getNameZone()!=null && !item.getNameZone().isEmpty()) {
           itemLabel.setZoneName(item.getNameZone());
           itemLabel.setZoneId(item.getIdZone());
       }else {
           itemLabel.setZoneName(line.getNameZone());
           itemLabel.setZoneId(line.getIdZone());
       }
       itemLabel.setPrinterId(item.getPrinterLabel());
       StringBuilder ingredientsWithSansNames=new StringBuilder("");
       if ( AppLocal.printIngredientExclus && line.getListIngredients().size() > 0) {
           for (ItemOrderInfo ingred : line.getListIngredients()) {
               if (ingred.getIdProduct() == item.getIdProduct() &&
                       ingred.getIdCarte() == item.getIdCarte() && ingred.getIndex_carte() == item.getIndex_carte()) {
                   ingredientsWithSansNames.append( " _SANS " + ingred.getNameSupplement());
               }
           }
       }
       StringBuilder supplementsName=new StringBuilder("");
       if(!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT) {
           // Unlike the structured list below, this text keeps non-printable supplements and shows
           // no count or weight.
           for (OptionItemOrder note : line.getListSupplements()) {
               if (note.isHidden_in_kitchen()) continue;
               if (note.getIdProduct() == item.getIdProduct() &&
                       note.getIdCarte() == item.getIdCarte() && note.getIndex_carte() == item.getIndex_carte()) {
                  supplementsName.append( " + " + note.getNameSupplement() );
               }
           }
       }
       itemLabel.setIngredientsNames(ingredientsWithSansNames.toString());
       itemLabel.setSupplementsName(supplementsName.toString());
       List<ItemOrderInfo> ingredients01=new ArrayList<>();
       List<OptionItemOrder> supplements02=new ArrayList<>();
       for (ItemOrderInfo ingredient: line.getListIngredients()){
           if(ingredient.getIdProduct() ==item.getIdProduct() &&  ingredient.getIdCarte() == item.getIdCarte() && ingredient.getIndex_carte() == item.getIndex_carte()) {
               ingredients01.add((ItemOrderInfo) ingredient.clone());}
       }
       for (OptionItemOrder note: line.getListSupplements()){
           if (note.isNo_printable() || note.isHidden_in_kitchen()) continue;
           if (note.getIdProduct() == item.getIdProduct() &&
                   note.getIdCarte() == item.getIdCarte() &&  note.getIndex_carte() == item.getIndex_carte()) {
               supplements02.add((OptionItemOrder) note.clone());
           }
       }
       itemLabel.setIngredients(ingredients01);
       itemLabel.setSupplements(supplements02);
       itemLabel.setStatus(operation);
        return itemLabel;
   }
    /**
     * Null entries are skipped and the first printer with the id wins. Returns null when none
     * matches.
     */
    private PrinterInfo getPrinterById(List<PrinterInfo> printers,int id){
        for (PrinterInfo printer: printers) {
            if(printer!=null && printer.getId()==id){
                return printer;
            }
        }
        return null;
    }
    /**
     * Only "light" and "heavy" add text. A null or any other weight gives an empty string.
     */
    private String loadWeightOption(OptionItemOrder option) {
        String textWeight = "";
        if (option.getWeight() != null) {
            switch (option.getWeight()) {
                case "light":
                    textWeight = textWeight + " == Leger ==";
                    break;
                case "heavy":
                    textWeight = textWeight + " == Beaucoup  ==";
                    break;
                default:
                    break;
            }
        }
        return textWeight;
    }
   // Removed ingredients and supplements of a sub-product, in parentheses, or null if there are none.
   private String  getTextItem(ProductTicket item,TicketLineInfo line){
       StringBuilder itemInfos=new StringBuilder("");
       if ( AppLocal.printIngredientExclus && line.getListIngredients().size() > 0) {
           for (ItemOrderInfo ingred : line.getListIngredients()) {
               if (ingred.getIdProduct() == item.getIdProduct() && ingred.getIdCarte() == item.getIdCarte() && ingred.getIndex_carte() == item.getIndex_carte()) {
                   // The opening parenthesis is added by whichever entry comes first. For example,
                   // a removed "Onion" and a supplement "Ketchup" give "( _SANS Onion + Ketchup)",
                   // and a lone supplement gives "(Ketchup)".
                   if(itemInfos.length()==0) {
                       itemInfos.append("(");
                   }
                   itemInfos.append( " _SANS " + ingred.getNameSupplement());
               }
           }
       }
       if (line.getListSupplements().size() > 0) {
           for (OptionItemOrder note : line.getListSupplements()) {
               if (note.isHidden_in_kitchen()) continue;
               if (note.getIdProduct() == item.getIdProduct() && note.getIdCarte() == item.getIdCarte() && note.getIndex_carte() == item.getIndex_carte()) {
                   if(itemInfos.length()==0) {
                       itemInfos.append("(");
                   }else{
                       itemInfos.append( " + ");
                   }
                   if (note.getNumberOption() > 1) {
                       itemInfos.append( note.getNumberOption() + "x" + note.getNameSupplement() + loadWeightOption(note) );
                   } else {
                       itemInfos.append ( note.getNameSupplement() + loadWeightOption(note) );
                   }
               }
           }
       }
       // Returns null rather than "()" so callers can skip appending.
       if(itemInfos.length()>0){
           itemInfos.append(")");
           return itemInfos.toString();
       }
       return null;
   }

    /**
     * Returns null, not an empty map, when there are no item labels. Otherwise every printer gets
     * an entry in printers order, even one with no items.
     */
    private LinkedHashMap<Integer, List<ZoneItemsLabel>> getZoneItemsLabelByPrinter(List<PrinterInfo> printers, List<ItemLabel> itemsLabel) {
        LinkedHashMap<Integer, List<ZoneItemsLabel>> zoneItemsLabelByPrinter =null;
        if (itemsLabel != null && !itemsLabel.isEmpty()){
            LinkedHashMap<Integer, List<ItemLabel>> itemsLabelByPrinter = new LinkedHashMap<>();
            for (PrinterInfo labelPrinter: printers) {
                List<ItemLabel> items = new ArrayList<>();
                for (ItemLabel item : itemsLabel) {
                    if(item.getPrinterId() == labelPrinter.getId()){
                        // Each printer list holds clones, so labels placed under different
                        // printers are separate objects.
                        items.add( (ItemLabel)item.clone());
                    }
                }
               itemsLabelByPrinter.put(labelPrinter.getId(),items);
            }
            for (Map.Entry<Integer, List<ItemLabel>> printerItems : itemsLabelByPrinter.entrySet()) {
                // A printer with no items still gets a list. When grouping by zone that list is
                // empty. Without grouping it is a single default group with no labels.
                List<ZoneItemsLabel> listZoneItemsLabel = getListZoneItemsLabel(printerItems.getValue(), AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_LABEL);
                if (zoneItemsLabelByPrinter == null) {
                    zoneItemsLabelByPrinter = new LinkedHashMap<>();
                }
                zoneItemsLabelByPrinter.put(printerItems.getKey(), listZoneItemsLabel);
            }
        }
        return zoneItemsLabelByPrinter;
    }
    private List<ZoneItemsLabel> getListZoneItemsLabel(List<ItemLabel> itemsLabel, boolean sortedByZone) {
        List<ZoneItemsLabel> listZoneLines = new ArrayList<>();
        if (sortedByZone) {
            // Grouping follows the same rules as the ticket line grouping above: unknown or zero
            // zones go into one default group placed after the zones sorted by descending
            // position.
            Map<Integer, List<ItemLabel>> mapZoneItemsLabels = itemsLabel.stream().collect(Collectors.groupingBy(itemLabel -> itemLabel.getZoneId()));
            ZoneItemsLabel defaultZoneLines = null;
            for (Map.Entry<Integer, List<ItemLabel>> zoneLinesRow : mapZoneItemsLabels.entrySet()) {
                int id_zone = zoneLinesRow.getKey();
                ZoneInfo zoneInfo = getZoneInfo(id_zone);
                if (zoneInfo != null && zoneInfo.getId() != 0) {
                    ZoneItemsLabel zoneItemsLabel = new ZoneItemsLabel();
                    zoneItemsLabel.setName(zoneInfo.getName());
                    zoneItemsLabel.setPosition(zoneInfo.getPosition());
                    zoneItemsLabel.setItemsLabel(zoneLinesRow.getValue());
                    listZoneLines.add(zoneItemsLabel);
                } else {
                    if (defaultZoneLines == null) {
                        defaultZoneLines = new ZoneItemsLabel();
                        defaultZoneLines.setName("default");
                        defaultZoneLines.setPosition(1);
                        defaultZoneLines.setItemsLabel(new ArrayList<>());
                    }
                    defaultZoneLines.getItemsLabel().addAll(zoneLinesRow.getValue());
                }
            }
            listZoneLines.sort(Comparator.comparingInt(ZoneItemsLabel::getPosition).reversed());
            if (defaultZoneLines != null) {
                listZoneLines.add(defaultZoneLines);
            }
        } else {
            ZoneItemsLabel defaultZoneLines = new ZoneItemsLabel();
            defaultZoneLines.setName("Default");
            defaultZoneLines.setPosition(1);
            // Without zone grouping, the per-printer list is used directly as the group's labels.
            defaultZoneLines.setItemsLabel(itemsLabel);
            listZoneLines.add(defaultZoneLines);
        }
        return listZoneLines;
    }
}
