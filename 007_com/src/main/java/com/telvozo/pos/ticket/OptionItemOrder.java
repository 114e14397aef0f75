/*
 * Holds one option chosen for an ordered product or menu line, with its identifiers, display and
 * kitchen flags, tax data and prices. Each of the three argument constructors copies caller values
 * and, where a SupplementItemInfo is given, pulls many of its fields from that option. Each then
 * computes full_price through setFullPriceAfterCheck. The serializer rebuilds an instance from a
 * fixed column order and attaches a reduced SupplementItemInfo made from those columns. full_price
 * is price, plus price_already_included only when the multi-VAT module is on and addTaxeToOption
 * holds. Pricing helpers such as getUnitPrice and getDiscount all read full_price.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.dorreria.db.metadata.DataRead;

import fr.brivevio.dorreria.dao.entities.AllergeneSupplement;
import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplementItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;

/**
 * Cloneable so a line's option can be copied with its own lists and option object (see clone), and
 * Serializable so instances can be written with the ticket.
 */
public class OptionItemOrder implements Serializable, Cloneable {

    /**
     * Row id, filled only by the serializer from column 1; the constructors leave it at 0.
     */
    private int id;

    private int idCarte;
    private int idProduct;
    /**
     * Numeric id of the supplement; together with parent_supplement_id it forms getKeyOption.
     */
    private int supplement;
    private String nameSupplement;
    private String nameProduct;
    private String nameCarte;
    /**
     * Count of paid units of this option; getUnitPrice divides full_price by this plus
     * number_free.
     */
    private int numberOption;
    /**
     * Boxed flag that stays null unless set by a constructor, the serializer or setIsBold.
     */
    private Boolean isBold;
    /**
     * Boxed price that setFullPriceAfterCheck and printPrice unbox, so it must be non-null
     * whenever they run; after setPrice it holds the unit price times the quantity.
     */
    private Double price;
    // index_carte index dans la carte du produit
    private int index_carte;
    // nombre d'options gratuites
    private int number_free;
    /**
     * Forced to false by the constructor that builds an option from a SupplementItemInfo alone.
     */
    private boolean separate;
    // Autorise d'ajouter une option plusieurs fois
    private boolean multiple;
    // Unite de poid
    private String weight;
    // Option gratuite afficher sur ticket
    private boolean display_free;
    // id groupe option
    private int id_groupe_option;
    /**
     * Read from column 18 by the serializer or set through setForce_free; no constructor sets it.
     */
    private boolean force_free;
    // ordre d'affichage des options
    private int order_option;
    // printer id
    private int printer;
    // option de shift
    private int shift_option;
    /**
     * Copied from the caller in the first two constructors and from the option in the third.
     */
    private boolean display_screen_sorti;
    // Color
    private String color;
    // Alias du nom du supplement pour la cuisine
    private String alias_name_supplement;
    // Send color
    private boolean send_color;
    // Number of flame
    private int number_flame;
    // Nom de reference web
    private String ref_web;
    // Memorisation de l'option (non stocke en base)
    private SupplementItemInfo option;
    /**
     * Taken from a parameter in the first two constructors and from option.isNo_printable() in the
     * third.
     */
    private boolean no_printable;
    // id du supplement parent
    private int parent_supplement_id;
    // id du groupe sub supplement
    private int groupSubSupplementInfo_ID;
    // Reference product
    private String ref_product;
    // Reference carte
    private String ref_carte;
    // ID du produit correspondant à cette option
    private int id_sub_product;
    // Nom du groupe d'option
    private String name_groupe_option;
    /**
     * Filled only by the serializer (column 26) or its setter.
     */
    private int id_supplement_kitchen;

    // Id du supplement partage correspondant à l'option
    private int id_shared_supplement;
    // Convertir l'option en produit
    private boolean convert_to_product;
    // Not displayed in kitchen
    private boolean hidden_in_kitchen;
    // id group sub supplement
    private int idGroupSubSupplementInfo;

    /**
     * Set from a parameter in the first constructor but from the option in the other two.
     */
    private boolean print_black_background;

    // Quantite du produit
    private double quantity_product;

    // Tax Id
    private String taxId;
    // Tax
    private TaxInfo tax;
    /**
     * Tax part of the amount, read from column 35 or set by the caller; not computed here.
     */
    private double taxAmount;
    /**
     * Amount before tax, read from column 34 or set by the caller; not computed here.
     */
    private double htAmount;
    /**
     * Line number, set only through setNumLine.
     */
    private int numLine;
    /**
     * Extra amount that setFullPriceAfterCheck and setPrice add to full_price only when the
     * multi-VAT module is on and addTaxeToOption returns true.
     */
    private double price_already_included;
    // prix de l'option
    private double full_price;

    /**
     * Read by addTaxeToOption; only the second constructor sets it, so the other paths leave it
     * false.
     */
    private boolean platform_order;

    // To identifie if item coming from sub product
    private boolean item_sub_product;
    
    // Id Global of the supplement_item_info
    private String id_global_supplement;
    
    /**
     * Copied as given from the constructors; the serializer does not read it.
     */
    private String id_global_product;
    private String id_global_carte;

   /**
    * Copied from the option when one is given; the serializer does not read it.
    */
   private String displayedName; 
   private boolean cookable; 
   /**
    * Per-language names searched by getNameByLanguage; clone gives the copy its own list of cloned
    * entries.
    */
   private List<MultiLanguageSupplementItem> multiLanguageTexts;
    
    private boolean option_later;
    private String time_served;

    private Image image_item;
    private Image imageSupplement;
    /**
     * Copied by reference from the option; clone rebuilds it with cloned entries.
     */
    private List<AllergeneSupplement> Allergenes;
       /**
        * Set only by the third constructor or the setter.
        */
       private String parent_supplement_global_id;

    /**
     * Builds an option from explicit values; display_free and print_black_background come from the
     * parameters here, not from the option. platform_order is not a parameter, so it stays false
     * for the price check.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct,
            String nameCarte, int numberOption, Boolean isBold, Double price, int index_carte, int number_free,
            boolean separate, String weight, boolean multiple, boolean display_free, int id_groupe_option,
            boolean force_free, int printer, int shift_option, boolean display_screen_sorti, String color,
            SupplementItemInfo option, boolean no_printable, String name_groupe_option,
            boolean print_black_background, String ref_product, String ref_carte, 
            String id_global_product, String id_global_carte)
    {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.isBold = isBold;
        this.price = price;
        this.index_carte = index_carte;
        this.number_free = number_free;
        this.separate = separate;
        this.weight = weight;
        this.multiple = multiple;
        this.display_free = display_free;
        this.id_groupe_option = id_groupe_option;
        this.force_free = force_free;
        this.printer = printer;
        this.shift_option = shift_option;
        this.display_screen_sorti = display_screen_sorti;
        this.color = color;
        
        // The option-derived fields below are copied only when option is non-null; otherwise they
        // keep their defaults, such as null strings, 0 ids and false flags.
        this.option = option;
        if(option != null){
            this.alias_name_supplement = option.getAlias_kitchen();
            this.send_color = option.isSend_color();
            this.number_flame = option.getNumber_flame();
            this.ref_web = option.getRef_web();
            this.path = option.getPath();
            this.id_sub_product = option.getId_product();
            this.hidden_in_kitchen = option.isHidden_in_kitchen();
            this.taxId = option.getTaxId();
            this.price_already_included = option.getPrice_already_included();
            this.id_global_supplement = option.getId_global();
            this.displayedName = option.getDisplayedName();
            this.cookable = option.isCookable();
            multiLanguageTexts = option.getMultiLanguageTexts();
            Allergenes = option.getAllergenes();
        }
        
        this.no_printable = no_printable;
        this.name_groupe_option = name_groupe_option;
        this.print_black_background = print_black_background;
        this.ref_product = ref_product;
        this.ref_carte = ref_carte;
        this.id_global_product = id_global_product;
        this.id_global_carte = id_global_carte;
        
        // Runs last, once price, idProduct and price_already_included are set, because the full
        // price depends on all three.
        setFullPriceAfterCheck();
    }

    /**
     * Takes supplement id, name, display_free and print_black_background from the option instead
     * of from parameters, so with a null option the id stays 0 and the name stays null.
     */
    public OptionItemOrder(int idCarte, int idProduct, String nameProduct, String nameCarte,
            int numberOption, Boolean isBold, Double price, int index_carte, int number_free, boolean separate,
            boolean multiple, String ref_web, int id_groupe_option, int printer, int shift_option,
            boolean display_screen_sorti, String color, SupplementItemInfo option, boolean no_printable,
            String ref_product, String ref_carte, String name_groupe_option, boolean platform_order,
            String id_global_product, String id_global_carte) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.isBold = isBold;
        this.price = price;
        this.index_carte = index_carte;
        this.number_free = number_free;
        this.separate = separate;
        this.multiple = multiple;
        // ref_web comes from the parameter here; the option block below does not overwrite it.
        this.ref_web = ref_web;
        this.id_groupe_option = id_groupe_option;
        this.printer = printer;
        this.shift_option = shift_option;
        this.display_screen_sorti = display_screen_sorti;
        this.color = color;
        this.option = option;
        this.no_printable = no_printable;

        this.ref_product = ref_product;
        this.ref_carte = ref_carte;
        this.name_groupe_option = name_groupe_option;
        if(option != null){
            this.alias_name_supplement = option.getAlias_kitchen();
            this.send_color = option.isSend_color();
            this.number_flame = option.getNumber_flame();
            this.id_sub_product = option.getId_product();
            this.hidden_in_kitchen = option.isHidden_in_kitchen();
            this.display_free = option.isDisplay_free();
            this.print_black_background = option.isPrint_black_background();
            this.taxId = option.getTaxId();
            this.price_already_included = option.getPrice_already_included();
            this.supplement = option.getiD();
            this.nameSupplement = option.getName();
            this.path = option.getPath();
            this.id_global_supplement = option.getId_global();
            this.displayedName = option.getDisplayedName();
            this.cookable = option.isCookable();
            this.multiLanguageTexts = option.getMultiLanguageTexts();
            this.Allergenes = option.getAllergenes();
        }
        
        
        // Must be assigned before setFullPriceAfterCheck, because addTaxeToOption reads
        // platform_order; moving it below would price a platform order as if it were not one.
        this.platform_order = platform_order;
        setFullPriceAfterCheck();
        
        this.id_global_product = id_global_product;
        this.id_global_carte = id_global_carte;
    }
    
    
    /**
     * Builds an option almost entirely from the SupplementItemInfo; option must be non-null
     * because it is dereferenced on the first use below.
     */
    public OptionItemOrder(int idCarte, int idProduct, String nameProduct, String nameCarte,
             int numberOption, int index_carte,
            int number_free, SupplementItemInfo option,  int parent_supplement_id,
            int groupSubSupplementInfo_ID, String ref_product, String ref_carte, 
            String id_global_product, String id_global_carte, String parent_supplement_global_id) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;

        // The supplement id, name and price come from the option, and price is its order price
        // rather than a caller value.
        this.supplement = option.getiD();
        this.nameSupplement = option.getName();
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.isBold = option.isBold();
        this.price = option.getPrice_order();
        this.index_carte = index_carte;
        this.number_free = number_free;
        // A sub-supplement built this way is never separate or multiple, whatever the option says.
        this.separate = false;
        this.multiple = false;

        this.ref_web = option.getRef_web();
        // The group id is taken from the option's supplement id.
        this.id_groupe_option = option.getId_supplement();
        this.path = option.getPath();
        this.printer = option.getPrinter();
        this.shift_option = option.getShift_option();
        this.display_screen_sorti = option.isDisplay_screen_sorti();
        // The option's colour is passed through ColorUtils.getColor before it is stored, unlike
        // the other constructors, which store the colour as given.
        this.color = ColorUtils.getColor(option.getColor());
        this.option = option;
        this.alias_name_supplement = option.getAlias_kitchen();
        this.send_color = option.isSend_color();
        this.number_flame = option.getNumber_flame();
        this.no_printable = option.isNo_printable();
        this.parent_supplement_id = parent_supplement_id;
        this.groupSubSupplementInfo_ID = groupSubSupplementInfo_ID;
        this.name_groupe_option = option.getName_groupe_option();
        this.id_sub_product = option.getId_product();
        this.hidden_in_kitchen = option.isHidden_in_kitchen();
        this.display_free = option.isDisplay_free();
        this.print_black_background = option.isPrint_black_background();
        this.taxId = option.getTaxId();

        this.price_already_included = option.getPrice_already_included();
        // Runs after price, idProduct and price_already_included are set; platform_order is still
        // false here, so only the module flag and idProduct == -1 decide whether the included
        // amount is added.
        setFullPriceAfterCheck();
        this.id_global_supplement = option.getId_global();
        this.displayedName = option.getDisplayedName();
        this.cookable = option.isCookable();
        this.multiLanguageTexts = option.getMultiLanguageTexts();
        this.Allergenes = option.getAllergenes();
        this.ref_product = ref_product;
        this.ref_carte = ref_carte;
        this.id_global_product = id_global_product;
        this.id_global_carte = id_global_carte;
        
        this.parent_supplement_global_id = parent_supplement_global_id;
    }

    public int getNumber_free() {
        return number_free;
    }

    public void setNumber_free(int number_free) {
        this.number_free = number_free;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }

    /**
     * Used by the serializer, which fills the fields itself; no full price is computed here, so
     * full_price stays 0 until it is read or set.
     */
    public OptionItemOrder() {
    }

    public int getIdCarte() {
        return idCarte;
    }

    public void setIdCarte(int idCarte) {
        this.idCarte = idCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public int getSupplement() {
        return supplement;
    }

    public void setSupplement(int supplement) {
        this.supplement = supplement;
    }

    public String getNameSupplement() {
        return nameSupplement;
    }

    public void setNameSupplement(String nameSupplement) {
        this.nameSupplement = nameSupplement;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public String getNameCarte() {
        return nameCarte;
    }

    public void setNameCarte(String nameCarte) {
        this.nameCarte = nameCarte;
    }

    public int getNumberOption() {
        return numberOption;
    }

    public void setNumberOption(int numberOption) {
        this.numberOption = numberOption;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSeparate() {
        return separate;
    }

    public void setSeparate(boolean separate) {
        this.separate = separate;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isForce_free() {
        return force_free;
    }

    public void setForce_free(boolean force_free) {
        this.force_free = force_free;
    }

    /**
     * Maps a result row to an instance; the columns must arrive in exactly this order, from 1 (id)
     * to 39 (global supplement id), or values land in the wrong fields.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {

                OptionItemOrder orderItem = new OptionItemOrder();
                orderItem.id = dr.getInt(1);
                orderItem.idCarte = dr.getInt(2);
                orderItem.nameCarte = dr.getString(3);
                orderItem.idProduct = dr.getInt(4);
                orderItem.nameProduct = dr.getString(5);
                orderItem.supplement = dr.getInt(6);
                orderItem.nameSupplement = dr.getString(7);
                orderItem.numberOption = dr.getInt(8);
                orderItem.isBold = dr.getBoolean(9);
                orderItem.price = dr.getDouble(10);
                orderItem.index_carte = dr.getInt(11);
                orderItem.number_free = dr.getInt(12);
                orderItem.separate = dr.getBoolean(13);
                orderItem.multiple = dr.getBoolean(14);
                orderItem.weight = dr.getString(15);
                orderItem.display_free = dr.getBoolean(16);
                orderItem.id_groupe_option = dr.getInt(17);
                orderItem.force_free = dr.getBoolean(18);
                orderItem.printer = dr.getInt(19);
                orderItem.shift_option = dr.getInt(20);
                orderItem.no_printable = dr.getBoolean(21);
                orderItem.parent_supplement_id = dr.getInt(22);
                orderItem.path = dr.getString(23);
                orderItem.display_screen_sorti = dr.getBoolean(24);
                orderItem.name_groupe_option = dr.getString(25);
                orderItem.id_supplement_kitchen = dr.getInt(26);
                orderItem.id_sub_product = dr.getInt(27);
                orderItem.alias_name_supplement = dr.getString(28);
                orderItem.hidden_in_kitchen = dr.getBoolean(29);
                orderItem.print_black_background = dr.getBoolean(30);
                orderItem.order_option = dr.getInt(31);
                orderItem.cookable = dr.getBoolean(32);
                orderItem.taxId = dr.getString(33);
                orderItem.htAmount = dr.getDouble(34);
                orderItem.taxAmount = dr.getDouble(35);
                orderItem.price_already_included = dr.getDouble(36);
                // full_price is taken as stored, not recomputed from price and
                // price_already_included.
                orderItem.full_price = dr.getDouble(37);
                orderItem.color = dr.getString(38);
                orderItem.id_global_supplement = dr.getString(39);
               
                // Rebuilds the option from the loaded columns so code that reads getOption() sees
                // matching values. send_color, number_flame, multiLanguageTexts and Allergenes are
                // not among the columns, so the option gets false, 0 and null for them.
                SupplementItemInfo option = new SupplementItemInfo();
                option.setAlias_kitchen(orderItem.alias_name_supplement);
                option.setSend_color(orderItem.send_color);
                option.setNumber_flame(orderItem.number_flame);
                option.setId_product(orderItem.id_sub_product);
                option.setHidden_in_kitchen(orderItem.hidden_in_kitchen);
                option.setDisplay_free(orderItem.display_free);
                option.setPrint_black_background(orderItem.print_black_background);
                option.setTaxId(orderItem.taxId);
                option.setPrice_already_included(orderItem.price_already_included);
                option.setiD(orderItem.supplement);
                option.setName(orderItem.nameSupplement);
                option.setPath(orderItem.path);
                option.setId_global(orderItem.id_global_supplement);
                option.setCookable(orderItem.cookable);
                option.setMultiLanguageTexts(orderItem.multiLanguageTexts);
                option.setAllergenes(orderItem.Allergenes);
                orderItem.setOption(option);
                
                return orderItem;
            }
        };
    }

    public boolean isDisplay_free() {
        return display_free;
    }

    public void setDisplay_free(boolean display_free) {
        this.display_free = display_free;
    }

    public Boolean getIsBold() {
        return isBold;
    }

    public void setIsBold(Boolean isBold) {
        this.isBold = isBold;
    }

    /**
     * Formats a non-zero price as currency and returns an empty string for exactly zero, so free
     * options print no amount; price must be non-null for the unboxing.
     */
    public String printPrice() {
        if (price != 0) {
            return Formats.CURRENCY.formatValue(price);
        }
        return "";
    }

    public Double getPrice() {
        return price;
    }

    public String getRef_web() {
        return ref_web;
    }

    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }

    public int getId_groupe_option() {
        return id_groupe_option;
    }

    public void setId_groupe_option(int id_groupe_option) {
        this.id_groupe_option = id_groupe_option;
    }
    /**
     * Set from option.getPath() in each argument constructor and from column 23 by the serializer.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getOrder_option() {
        return order_option;
    }

    public void setOrder_option(int order_option) {
        this.order_option = order_option;
    }

    public int getPrinter() {
        return printer;
    }

    public void setPrinter(int printer) {
        this.printer = printer;
    }

    public int getShift_option() {
        return shift_option;
    }

    public void setShift_option(int shift_option) {
        this.shift_option = shift_option;
    }

    @Override
    public Object clone() {
        try {
            OptionItemOrder o = null;
            // On récupère l'instance à renvoyer par l'appel de la
            // méthode super.clone()
            o = (OptionItemOrder) super.clone();
            // Each entry is cloned into a new list; a null list stays null in the copy.
            if(this.multiLanguageTexts != null){
                o.multiLanguageTexts = new ArrayList<>();
                for(int i=0;i<this.multiLanguageTexts.size();i++){
                    o.multiLanguageTexts.add((MultiLanguageSupplementItem)(this.multiLanguageTexts.get(i).clone()));
                }
            }else{
                o.multiLanguageTexts = null;
            }
            if(this.Allergenes != null){
                o.Allergenes = new ArrayList<>();
                for(int i=0;i<this.Allergenes.size();i++){
                    o.Allergenes.add((AllergeneSupplement)(this.Allergenes.get(i).clone()));
                }
            }else{
                o.Allergenes = null;
            }
            
            // When option is null, the shallow copy already holds null, so no else branch is
            // needed.
            if(this.option != null) {
                o.option = (SupplementItemInfo) this.option.clone();
            }
            return o;
        } catch (CloneNotSupportedException cnse) {
            // Ne devrait jamais arriver car nous implémentons
            // l'interface Cloneable
            LogToFile.log("severe", cnse.getMessage(), cnse);
            // Returns null after logging, so callers get null rather than an exception if the copy
            // fails.
            return null;
        }
    }

    public boolean isDisplay_screen_sorti() {
        return display_screen_sorti;
    }

    public void setDisplay_screen_sorti(boolean display_screen_sorti) {
        this.display_screen_sorti = display_screen_sorti;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAlias_name_supplement() {
        return alias_name_supplement;
    }

    public void setAlias_name_supplement(String alias_name_supplement) {
        this.alias_name_supplement = alias_name_supplement;
    }

    public boolean isSend_color() {
        return send_color;
    }

    public void setSend_color(boolean send_color) {
        this.send_color = send_color;
    }

    public int getNumber_flame() {
        return number_flame;
    }

    public void setNumber_flame(int number_flame) {
        this.number_flame = number_flame;
    }

    public SupplementItemInfo getOption() {
        return option;
    }

    public void setOption(SupplementItemInfo option) {
        this.option = option;
    }

    public boolean isNo_printable() {
        return no_printable;
    }

    public void setNo_printable(boolean no_printable) {
        this.no_printable = no_printable;
    }

    public int getParent_supplement_id() {
        return parent_supplement_id;
    }

    public void setParent_supplement_id(int parent_supplement_id) {
        this.parent_supplement_id = parent_supplement_id;
    }

    public int getGroupSubSupplementInfo_ID() {
        return groupSubSupplementInfo_ID;
    }

    public void setGroupSubSupplementInfo_ID(int groupSubSupplementInfo_ID) {
        this.groupSubSupplementInfo_ID = groupSubSupplementInfo_ID;
    }

    public String getRef_product() {
        return ref_product;
    }

    public void setRef_product(String ref_product) {
        this.ref_product = ref_product;
    }

    public String getRef_carte() {
        return ref_carte;
    }

    public void setRef_carte(String ref_carte) {
        this.ref_carte = ref_carte;
    }
    
    /**
     * Builds a key from the supplement id, adding "P" and the parent id only for a sub-option; for
     * example supplement 12 with parent 5 gives "12P5", and parent 0 gives "12".
     */
    public String getKeyOption(){
        StringBuilder key = new StringBuilder();
        key.append(supplement);
        if(parent_supplement_id != 0){
            key.append("P");
            key.append(parent_supplement_id);
        }
        return key.toString();
    }

    public int getId_sub_product() {
        return id_sub_product;
    }

    public void setId_sub_product(int id_sub_product) {
        this.id_sub_product = id_sub_product;
    }

    public String getName_groupe_option() {
        return name_groupe_option;
    }

    public void setName_groupe_option(String name_groupe_option) {
        this.name_groupe_option = name_groupe_option;
    }

    public int getId_supplement_kitchen() {
        return id_supplement_kitchen;
    }

    public void setId_supplement_kitchen(int id_supplement_kitchen) {
        this.id_supplement_kitchen = id_supplement_kitchen;
    }

    public int getId_shared_supplement() {
        return id_shared_supplement;
    }

    public void setId_shared_supplement(int id_shared_supplement) {
        this.id_shared_supplement = id_shared_supplement;
    }

    /**
     * Returns the kitchen alias only when show_alias is true and the alias is non-null and not
     * blank after trim; otherwise it returns nameSupplement, which may itself be null.
     */
    public String printName(boolean show_alias) {
        String name_supplement = show_alias && alias_name_supplement != null
                && !alias_name_supplement.trim().isEmpty()
                ? alias_name_supplement : nameSupplement;
        return name_supplement;
    }

    public boolean isConvert_to_product() {
        return convert_to_product;
    }

    public void setConvert_to_product(boolean convert_to_product) {
        this.convert_to_product = convert_to_product;
    }

    public boolean isHidden_in_kitchen() {
        return hidden_in_kitchen;
    }

    public void setHidden_in_kitchen(boolean hidden_in_kitchen) {
        this.hidden_in_kitchen = hidden_in_kitchen;
    }

    public int getIdGroupSubSupplementInfo() {
        return idGroupSubSupplementInfo;
    }

    public void setIdGroupSubSupplementInfo(int idGroupSubSupplementInfo) {
        this.idGroupSubSupplementInfo = idGroupSubSupplementInfo;
    }

    public boolean isPrint_black_background() {
        return print_black_background;
    }

    public void setPrint_black_background(boolean print_black_background) {
        this.print_black_background = print_black_background;
    }

    public double getQuantity_product() {
        return quantity_product;
    }

    public void setQuantity_product(double quantity_product) {
        this.quantity_product = quantity_product;
    }

    public TaxInfo getTax() {
        return tax;
    }

    public void setTax(TaxInfo tax) {
        this.tax = tax;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getHtAmount() {
        return htAmount;
    }

    public void setHtAmount(double htAmount) {
        this.htAmount = htAmount;
    }
    
    /**
     * Applies the percentage to full_price, rounds that per-unit discount, then multiplies by the
     * line quantity and rounds again; for example 10 percent of 4.50 is 0.45 per unit, and over 3
     * units that is 1.35.
     */
    public double getDiscount(double discountPercent, double lineQuantity) {
        return NumericUtils.round(NumericUtils.round(discountPercent * this.getFull_price() / 100.0) * lineQuantity);
    }
    
    /**
     * Returns 0.0 when no TaxInfo is attached, so untaxed options add no tax.
     */
    public double getTaxRate() {
        return tax == null ? 0.0 : tax.getRate();
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public int getNumLine() {
        return numLine;
    }

    public void setNumLine(int numLine) {
        this.numLine = numLine;
    }

    /**
     * Spreads full_price over paid and free units; for example 6.0 with numberOption 2 and
     * number_free 1 gives 2.0. When both counts are 0, the double division gives infinity, or NaN
     * if full_price is also 0.
     */
    public double getUnitPrice() {
        return this.getFull_price() / (numberOption + number_free);
    }

    public double getPrice_already_included() {
        return price_already_included;
    }

    public void setPrice_already_included(double price_already_included) {
        this.price_already_included = price_already_included;
    }

    /**
     * Stores price already multiplied by quantity and recomputes full_price in the same way. For
     * example, price 1.5, included 0.5 and quantity 2 give price 3.0, and full_price 4.0 when the
     * tax is added or 3.0 when it is not.
     */
    public void setPrice(Double price, double quantity) {
        this.price = price * quantity;
        if (AppLocal.MODULE_MULTI_TVA && addTaxeToOption()) {
            this.full_price = (price + price_already_included) * quantity;
        } else {
            this.full_price = price * quantity;
        }
    }

    public double getFull_price() {
        return full_price;
    }

    public void setFull_price(double full_price) {
        this.full_price = full_price;
    }

    /**
     * Keeps full_price in line with price; it does not scale by quantity, so it suits the
     * constructors, where price is the single-unit value.
     */
    private void setFullPriceAfterCheck(){
        if(AppLocal.MODULE_MULTI_TVA && addTaxeToOption()){
            this.full_price = price  + price_already_included;
        }else{
            this.full_price = price;
        }
    }

    /**
     * True only for an option not tied to a product (idProduct -1) that does not come from a
     * platform order; both conditions must hold for the included amount to be added.
     */
    public boolean addTaxeToOption() {
        return idProduct == -1 && !platform_order;
    }

    public boolean isItem_sub_product() {
        return item_sub_product;
    }

    public void setItem_sub_product(boolean item_sub_product) {
        this.item_sub_product = item_sub_product;
    }

    public String getId_global_supplement() {
        return id_global_supplement;
    }

    public void setId_global_supplement(String id_global_supplement) {
        this.id_global_supplement = id_global_supplement;
    }

    public String getId_global_product() {
        return id_global_product;
    }

    public void setId_global_product(String id_global_product) {
        this.id_global_product = id_global_product;
    }

    public String getId_global_carte() {
        return id_global_carte;
    }

    public void setId_global_carte(String id_global_carte) {
        this.id_global_carte = id_global_carte;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public boolean isCookable() {
        return cookable;
    }

    public void setCookable(boolean cookable) {
        this.cookable = cookable;
    }

    public List<MultiLanguageSupplementItem> getMultiLanguageTexts() {
        return multiLanguageTexts;
    }

    public void setMultiLanguageTexts(List<MultiLanguageSupplementItem> multiLanguageTexts) {
        this.multiLanguageTexts = multiLanguageTexts;
    }
    
    /**
     * Returns the name of the first entry whose language matches code_language, ignoring case. It
     * returns an empty string, never null, when the list is null or empty, the code is null or
     * empty, or no entry matches.
     */
    public String getNameByLanguage(String code_language){
        String nameByLanguage = "";
        if(multiLanguageTexts != null && multiLanguageTexts.size() > 0 
                && code_language!=null && !code_language.isEmpty()){
            for(MultiLanguageSupplementItem multiLanguageText:multiLanguageTexts){
                if(code_language.equalsIgnoreCase(multiLanguageText.getLanguage())){
                    nameByLanguage = multiLanguageText.getName();
                    break;
                }
            }
        } 
        return nameByLanguage;
    }

    public boolean isOption_later() {
        return option_later;
    }

    public void setOption_later(boolean option_later) {
        this.option_later = option_later;
    }

    public String getTime_served() {
        return time_served;
    }

    public void setTime_served(String time_served) {
        this.time_served = time_served;
    }

    public Image getImage_item() {
        return image_item;
    }

    public void setImage_item(Image image_item) {
        this.image_item = image_item;
    }

    public Image getImageSupplement() {
        return imageSupplement;
    }

    public void setImageSupplement(Image imageSupplement) {
        this.imageSupplement = imageSupplement;
    }

    public List<AllergeneSupplement> getAllergenes() {
        return Allergenes;
    }

    public void setAllergenes(List<AllergeneSupplement> Allergenes) {
        this.Allergenes = Allergenes;
    }

    public String getParent_supplement_global_id() {
        return parent_supplement_global_id;
    }

    public void setParent_supplement_global_id(String parent_supplement_global_id) {
        this.parent_supplement_global_id = parent_supplement_global_id;
    }
    
    
}
