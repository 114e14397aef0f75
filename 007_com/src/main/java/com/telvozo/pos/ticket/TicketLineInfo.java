/*
 * Models one line of a point-of-sale ticket: a product with a quantity (multiply), a unit price, a
 * tax, a discount, and optional lists of removed ingredients, paid options and menu sub-products.
 * Every constructor funnels into the private init, which fills the shared state, resets per-line
 * flags and gives each change-tracking list a fresh empty list. Database rows are loaded either by
 * readValues or by the two static SerializerRead factories, each of which maps its own column
 * layout, while writeValues stores a narrower set of columns. Pricing helpers combine price,
 * quantity, discount mode (percentage or amount) and tax rate, and the print methods turn that
 * state into text for the basket display and for printing.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.StringUtils;
import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.DataWrite;

import fr.brivevio.dorreria.dao.entities.MultiLanguageProduct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javafx.scene.image.Image;

/**
 * Implements Cloneable with a deep copy of its item lists, the loader's read and write interfaces
 * for database rows, and java.io.Serializable, whose stream form is pinned by serialVersionUID.
 */
public class TicketLineInfo implements Cloneable, SerializableWrite, SerializableRead,Serializable {

    private static final long serialVersionUID = 6608012948284450199L;

    /**
     * Identifier of the ticket that owns this line. init leaves it null; setTicket, readValues or
     * either serializer fills it.
     */
    private String m_sTicket;
    /**
     * Database id of the line. init sets it to -1, and readValues and the platform serializer read
     * it from column 1.
     */
    private int ID;
    /**
     * Quantity of the line. It may be fractional, for example a weight in kilograms when
     * unitProduct is "poids".
     */
    private double multiply;
    /**
     * Unit price. getPriceTax and setPriceTax treat it as tax-exclusive, and it includes the
     * options and sub-products that getPriceProduct subtracts.
     */
    private double price;
    private TaxInfo tax;
    /**
     * Product properties keyed by text such as product.taxcategoryid. Several getters read them,
     * and writeValues stores them as UTF-8 XML.
     */
    private Properties attributes;
    private int productid;
    /**
     * Ingredients removed from the product, printed with a leading minus.
     */
    private List<ItemOrderInfo> listIngredients;
    /**
     * Ingredients the product includes. getIngredientsInclus lists the ones whose names are not
     * also in listIngredients.
     */
    private List<SupplementItemInfo> listIngredientsIN;
    /**
     * Chosen options, each with a price, a full price and a count, printed with a leading plus.
     */
    private List<OptionItemOrder> listSupplements;
    /**
     * Sub-products chosen for a menu line, each with a count and a unit price.
     */
    private List<ProductTicket> listProducts;

    /**
     * Change-tracking lists for sub-products. init gives each one a new empty list, and in this
     * class only their getters and setters touch them.
     */
    private List<ProductTicket> listNew, listUpdate, listDelete;
    private Boolean menu;
    private int printerID;
    private int printerLabel;

    /**
     * Pre-tax and tax amounts as loaded from the database. getTax recomputes tax from htAmount and
     * the current rate rather than returning taxAmount.
     */
    private double taxAmount, htAmount;
    private double rate;

    /**
     * Set only as a side effect of printNamePanier, to record whether removed ingredients (sans)
     * and options (avec) exist. They stay false until that method has run.
     */
    private boolean sans, avec;

    /**
     * Texts built by printNamePanier and returned XML-encoded by printSansString and
     * printAvecString.
     */
    private String sansString;
    private String avecString;

    /**
     * Marks a separator line. When set, most print methods return an empty string and
     * printNamePanier returns the separator text.
     */
    private boolean next;
    private String note;

    /**
     * A percentage of the unit price, unless promo_basket is set or type_discount is "somme"; in
     * those cases it is one amount for the whole line.
     */
    private double discount;

    private String labelDiscount;

    private String sizeProduct;
    private String name_sizeProduct;
    private String typeUpdate;
    private String nameProduct;
    /**
     * Marks a free-form line. When set, getPriceProduct and getPriceWithoutTaxedOptions keep the
     * full price and printNamePanier shows only the name.
     */
    private boolean diver;
    private boolean hasLabel;

    /**
     * Only stored and shown by toString; getNextRetourn builds its text from AppLocal.ISPLUSTARD
     * instead.
     */
    private String nextRetourn;
    private int numLine;
    private double discountFromTicket;
    private boolean paid;
    private String ref_web;

    /**
     * Part of the quantity already paid; init resets it to 0.
     */
    private double units_paid;

    private double unit_help;
    private double oldMultiply;
    private double oldPrice;
    private double oldDiscount;
    private String oldLabelDiscount;
    private String unitProduct;
    private String place_served;
    private String time_served;
    /**
     * Cache for getIngredientsInclus, where the empty string means not yet computed.
     */
    private String ingredientInclus = "";
    private int numero_line;
    private boolean label;
    private int id_dessert;
    private Image image_product;
    private String printer_kitchen;

    /**
     * Signed quantity change shown by printDifference_quantity. init and both database readers
     * that set it reset it to 0.
     */
    private double difference_quantity;
    private String alias_name_product;
    private String color_product;
    private boolean send_kitchen;
    private int id_temp;
    private int id_source;
    private double price_product;
    private boolean print_ingredients;
    /**
     * Snapshots of the earlier sub-products, ingredients and options; init starts each one as an
     * empty list.
     */
    private List<ProductTicket> oldProductsTicket;
    private List<ItemOrderInfo> oldIngredientsTicket;
    private List<OptionItemOrder> oldOptionsTicket;
    private int id_additional_sale;
    private boolean promo_basket;//when set, discount is an amount rather than a percentage

    /**
     * Discount mode text. "somme" switches the discount formulas to an amount, and "pourcentage"
     * makes printLabelDiscount show a percent sign.
     */
    private String type_discount;
    /**
     * Fixed labels that printLabelDiscount prints alone, without the discount value.
     */
    private List<String> oldLabelsDiscount;
    private boolean display_image_in_kitchen;
    private String image_path;
    private String description;
    private int daily_stock;
    private boolean promo_product;
    /**
     * When above zero, printValue and printValueMinusDiscount show points times quantity instead
     * of a currency amount.
     */
    private double points_loyalty;
    private int id_line_kitchen;
    private int index_line, index_line_parent;
    private boolean valid_caisse;
    private int order_in_ticket;
    private boolean product_platform;
    private String alias_size;
    private int offset_print_kitchen;
    private boolean product_promotion_applied;
    private boolean tva_global_no_applicable;
    private String label_promotion;
    private String id_global_product;
    private String displayedName;
    private int marque;
    private List<MultiLanguageProduct> multiLanguageTexts;
    private int idZone;
    private String nameZone;
    private boolean product_later;
    /**
     * Builds a line from a bare name with no product record. productid is -1, the name also serves
     * as displayedName, and there is no size, note, printer, colour, image or discount.
     */
    public TicketLineInfo( String productname, double dMultiply, double dPrice, TaxInfo tax, Double rate, boolean diver,List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, List<ProductTicket> listProducts,int id_temp){
        init(-1, dMultiply, dPrice, tax, productname, listIngredients, listSupplements, false, rate, listProducts, null, null, 0, null, diver, false, null, null, null, null, null, null, null, id_temp, false,null,0,false, null,productname,null);

    }

    /**
     * Empty line used by the database readers and copyTicketLine, which fill fields afterwards.
     * id_temp is -1, and the item lists stay null until their lazy getters or setters run.
     */
    public TicketLineInfo() {
        init(-1, 0, 0, null, null, null, null, false, 0.0, null, null, null, 0, null, false, false, null, null, null, null, null, null, null, -1, false,null,0,false, null,null,null);
    }

    /**
     * Builds a line from a catalogue product. The product supplies id, name, label flag, web
     * reference, kitchen printer and alias, image, daily stock, global id, displayed name and
     * translations. promo_product always starts false here.
     */
    public TicketLineInfo(ProductInfoExt product, double dMultiply, double dPrice, TaxInfo tax, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu,Double rate,List<ProductTicket> listProducts,String sizeProduct,String name_sizeProduct,double discount,String note,boolean diver,String labelDiscount,String place_served,String time_served,int id_temp) {

        String color = null;
        int pid;
        if (product == null){
            pid=-1;
        }else {
            pid = product.getID();
            // The colour is converted through ColorUtils only when the product asks to send it and
            // actually has one; otherwise color_product stays null.
            if(product.isSend_color()){
                if(product.getColor() != null) {
                    color =  ColorUtils.getColor(product.getColor());
                }
            }
            this.print_ingredients = product.isPrint_ingredients();
            this.product_later = product.isLater();
        }
        boolean promo_product = false;
        init(pid, dMultiply, dPrice, tax, product.getName(), listIngredients, listSupplements, menu, rate, listProducts, sizeProduct, name_sizeProduct, discount, note, diver, product.isHasLabel(), labelDiscount, product.getRef_web(),place_served,time_served,product.getPrinter_kitchen(),product.getAlias_kitchen(),color,id_temp,product.isDisplay_image_in_kitchen(),product.getImageProduct(),product.getDaily_stock(),promo_product,product.getId_global(),product.getDisplayedName(),product.getMultiLanguageTexts());
        // These two values are set after init because init takes no parameter for them; a product
        // without a zone gets zone 0.
        this.tva_global_no_applicable=product.isTva_global_no_applicable();
        this.idZone = (product.getZoneId()!=null)?product.getZoneId():0;
    }

    /**
     * Same as the full product constructor, with a quantity of 1.
     */
    public TicketLineInfo(ProductInfoExt oProduct, double dPrice, TaxInfo tax, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu,Double rate,List<ProductTicket> listProducts,String sizeProduct,String name_sizeProduct,double discount,String note,boolean diver,String labelDiscount,String place_served,String time_served,int id_temp) {
        this(oProduct, 1.0, dPrice, tax, listIngredients, listSupplements, menu,rate,listProducts,sizeProduct,name_sizeProduct,discount,note,diver,labelDiscount,place_served,time_served,id_temp);
    }

    /**
     * Copy constructor through init. Lists and translations are shared with the source rather than
     * copied, unlike clone. ref_web becomes null, and ID, paid state, paid units, ticket id and
     * discount mode are reset rather than copied.
     */
    public TicketLineInfo(TicketLineInfo line) {
        init(line.productid, line.multiply, line.price, line.tax, line.nameProduct, line.listIngredients, line.listSupplements, line.menu,line.rate,line.listProducts,line.sizeProduct,line.name_sizeProduct,line.discount,line.note,line.diver,line.hasLabel,line.labelDiscount,null,line.place_served,line.time_served,line.printer_kitchen,line.alias_name_product,line.color_product,line.id_temp,line.isDisplay_image_in_kitchen(),line.getImage_path(),line.daily_stock,line.promo_product,line.id_global_product,line.displayedName,line.multiLanguageTexts);
    }

    /**
     * Common initializer for every constructor. Besides storing its arguments by reference, it
     * resets the ticket id to null, the line ID and id_dessert to -1, paid units and the quantity
     * difference to 0, and the paid and send_kitchen flags to false. It also creates new tracking
     * lists, so lines built here never start by sharing them.
     */
    private void init(int productid, double dMultiply, double dPrice, TaxInfo tax, String nameProduct, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu,Double rate, List<ProductTicket> listProducts,String sizeProduct,String name_sizeProduct,double discount,String note,boolean diver,boolean label,String labelDiscount,String ref_web,String place_served,String time_served,String printer_kitchen,String alias_name_product,String color_product,int id_temp,boolean display_image_in_kitchen,String image_path,int daily_stock,boolean promo_product,String id_global_product,String displayedName,List<MultiLanguageProduct> multiLanguageTexts) {

        this.id_dessert = -1;
        this.productid = productid;
        this.multiply = dMultiply;
        this.units_paid = 0;
        this.price = dPrice;
        this.tax = tax;
        this.m_sTicket = null;
        this.diver = diver;
        this.paid = false;
        this.ID = -1;
        this.discount = discount;
        this.labelDiscount = labelDiscount;
        this.listIngredients = listIngredients;
        this.listSupplements = listSupplements;
        this.listProducts = listProducts;
        this.listDelete = new ArrayList<>();
        this.listUpdate = new ArrayList<>();
        this.listNew = new ArrayList<>();
        this.menu = menu;
        this.rate =  rate;
        this.sizeProduct =  sizeProduct;
        this.name_sizeProduct =  name_sizeProduct;
        this.note =  note;
        this.nameProduct =  nameProduct;
        this.hasLabel =  label;
        this.label =  label;
        this.ref_web =  ref_web;
        this.place_served =  place_served;
        this.time_served =  time_served;
        this.label =  label;
        this.printer_kitchen =  printer_kitchen;
        this.difference_quantity = 0;
        this.alias_name_product =  alias_name_product;
        this.color_product =  color_product;
        this.send_kitchen = false;
        this.id_temp = id_temp;
        this.display_image_in_kitchen = display_image_in_kitchen;
        this.image_path = image_path;
        this.daily_stock = daily_stock;
        this.promo_product = promo_product;
        this.id_global_product = id_global_product;
        this.displayedName = displayedName;
        this.multiLanguageTexts = multiLanguageTexts;
        // la liste des anciens produit
        this.oldProductsTicket = new ArrayList<>();
        // la liste des anciens ingrédients
        this.oldIngredientsTicket = new ArrayList<>();
        // la liste des anciens suppléments
        this.oldOptionsTicket = new ArrayList<>();
        // liste des noms de reductions
        this.oldLabelsDiscount = new ArrayList<>();
        // A label found in this list is printed by printLabelDiscount as it is; any other label
        // gets the discount value and its unit appended.
        this.oldLabelsDiscount.add("Promotion 5%");
        this.oldLabelsDiscount.add("Promotion 10%");
        this.oldLabelsDiscount.add("Promotion 15%");
        this.oldLabelsDiscount.add("Promotion 20%");
        this.oldLabelsDiscount.add("Promotion 50%");
        this.oldLabelsDiscount.add("Offert");
        this.oldLabelsDiscount.add("Offert Youfid");
        this.oldLabelsDiscount.add("Offert Employe");
    }

    public void setTicket(String sTicket) {
        m_sTicket = sTicket;
    }
    public String getM_sTicket(){
        return m_sTicket;
    }

    /**
     * Writes only six columns: ticket id, product id, quantity, price, tax id, and the attributes
     * as UTF-8 XML bytes. tax and attributes must be non-null here. If the XML cannot be written,
     * column 6 gets null instead of the call failing.
     */
    @Override
    public void writeValues(DataWrite dp) throws BasicException {
        dp.setString(1, m_sTicket);
        dp.setInt(2, productid);
        dp.setDouble(3, multiply);
        dp.setDouble(4, price);
        dp.setString(5, tax.getId());
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            attributes.storeToXML(o, "Dorreria", "UTF-8");
            dp.setBytes(6, o.toByteArray());
        } catch (IOException e) {
            dp.setBytes(6, null);
        }
    }

    /**
     * Reads the full 36-column layout, so the column order here must match the query that feeds
     * it. The tax is rebuilt from columns 15, 16 and 17. attributes and the item lists keep
     * whatever the constructor gave them.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        ID = dr.getInt(1);
        m_sTicket = dr.getString(2);
        productid = dr.getInt(3);
        multiply = dr.getDouble(4);
        price = dr.getDouble(5);
        menu = dr.getBoolean(6);
        htAmount = dr.getDouble(7);
        taxAmount = dr.getDouble(8);
        next = dr.getBoolean(9);
        note=dr.getString(10);
        discount=dr.getDouble(11);
        sizeProduct=dr.getString(12);
        name_sizeProduct=dr.getString(13);
        labelDiscount=dr.getString(14);
        tax = new TaxInfo(dr.getString(15), dr.getString(16),dr.getDouble(17), true, false);
        nameProduct=dr.getString(18);
        paid=dr.getBoolean(19);
        units_paid=dr.getDouble(20);
        place_served=dr.getString(21);
        time_served=dr.getString(22);
        numero_line=dr.getInt(23);
        label=dr.getBoolean(24);
        printer_kitchen=dr.getString(25);
        promo_basket=dr.getBoolean(26);
        type_discount=dr.getString(27);
        promo_product = dr.getBoolean(28);
        image_path = dr.getString(29);
        id_line_kitchen = dr.getInt(30);
        points_loyalty = dr.getDouble(31);
        alias_name_product = dr.getString(32);
        alias_size = dr.getString(33);
        product_promotion_applied = dr.getBoolean(34);
        tva_global_no_applicable=dr.getBoolean(35);
        idZone=dr.getInt(36);
        // Neither value is stored in the row, so both are reset explicitly: a loaded line is never
        // free-form and carries no pending quantity change.
        diver = false;
        difference_quantity = 0;
    }

    /**
     * Lighter copy than clone. Only product id, quantity, price, tax, a Properties clone of
     * attributes and the two list references are carried over. The ingredient and option lists are
     * shared, so editing them affects both lines.
     */
    public TicketLineInfo copyTicketLine() {
        TicketLineInfo l = new TicketLineInfo();
        l.productid = productid;
        l.multiply = multiply;
        l.price = price;
        l.tax = tax;
        l.attributes = (Properties) attributes.clone();
        l.listIngredients = listIngredients;
        l.listSupplements = listSupplements;
        return l;
    }

    public int getID(){
        return ID;
    }

    /**
     * Line total after discount, price times quantity minus getDiscount. For example, price 10,
     * multiply 2 and a 10 percent discount give 20 - 2 = 18.
     */
    public double getPriceAfterDiscount() {
        return getPrice()*getMultiply() - getDiscount();
    }

    /**
     * Unit price net of the per-unit discount. For example, price 10 with a 10 percent discount
     * gives 9.
     */
    public double getPriceByUnit() {
         return getPrice() - getDiscountByUnit();
    }

    /**
     * In percentage mode, returns the discount percent of the unit price. In amount mode
     * (promo_basket set or type "somme"), spreads the line amount over the quantity. For example,
     * an amount of 15 with multiply 3 gives 5 per unit.
     */
    public double getDiscountByUnit(){
        return (promo_basket==false && (type_discount==null || !type_discount.equals("somme")))?(discount * getPrice()/100):discount/multiply;
    }

    /**
     * Discount amount for the whole line. In percentage mode it is the percent of price times
     * quantity; in amount mode it is the stored amount unchanged. For example, price 8, multiply 2
     * and 25 percent give 4.
     */
    public double getDiscount(){
        return (promo_basket==false && (type_discount==null || !type_discount.equals("somme")))?(discount * getPrice()/100)*multiply:discount;
    }
    /**
     * True only when the raw discount value is exactly 100, whatever the mode, so an amount of 100
     * also counts.
     */
    public boolean isFree() {
        if (discount == 100)
            return true;
        else return false;
    }

    public double getValueDiscount(){
        return discount;
    }

    public void setDiscount(double discount){
        this.discount = discount;
    }

    /**
     * Empty text when the line has no discount; otherwise the whole-line discount amount,
     * formatted with a leading minus.
     */
    public String printDiscount(){
        if (getDiscount() == 0){
            return "";
        }
        return "-" + Formats.DOUBLE.formatValue(getDiscount());
    }

    public void setID(int ID){
        this.ID = ID;
    }

    public int getProductID() {

        return productid;
    }
    public void setProductID(int value){
        productid = value;
    }

    public String getProductName() {
        return nameProduct;
    }

    /**
     * Reads from the attributes Properties, returning null for a missing key; the other attribute
     * getters work the same way unless a default is passed.
     */
    public String getProductAttSetId() {
        return (String) attributes.getProperty("product.attsetid");
    }

    public String getProductAttSetInstDesc() {
        return (String) attributes.getProperty("product.attsetdesc", "");
    }
    /**
     * A null value removes the key instead, because Properties cannot store null values.
     */
    public void setProductAttSetInstDesc(String value){
        if(value == null) {
            attributes.remove("product.attsetdesc");
        } else {
            attributes.setProperty("product.attsetdesc", value);
        }
    }
    public boolean isMenu(){
        return menu;
    }

    public boolean isProductCom() {
        return false;
    }

    public String getProductTaxCategoryID() {
        return (String) attributes.getProperty("product.taxcategoryid");
    }
    public void setProductTaxCategoryID(String taxID){
        attributes.setProperty("product.taxcategoryid", taxID);
    }

    public String getProductCategoryID() {
        return (String) attributes.getProperty("product.categoryid");
    }

    public double getMultiply() {
        return multiply;
    }

    public double getUnit_help() {
        return unit_help;
    }

    public void setUnit_help(double unit_help) {
        this.unit_help = unit_help;
    }

    public void setMultiply(double dValue){
        multiply = dValue;
    }
    public double getUnits_paid() {
        return units_paid;
    }

    public void setUnits_paid(double units_paid) {
        this.units_paid = units_paid;
    }

    public double getPrice() {
        return price;
    }
    /**
     * Base product price: the line price minus each option's price and each sub-product's count
     * times its unit price. Free-form lines keep the full price. For example, price 12 with
     * options at 1 and 0.5 and two sub-products at 2 gives 12 - 1.5 - 4 = 6.5.
     */
    public double getPriceProduct() {
        double priceProduct=0;
        if(!isDiver()) {
            if (listSupplements != null) {
                for (OptionItemOrder supplement : listSupplements) {
                    priceProduct += supplement.getPrice();
                }
            }

            if (listProducts != null) {
                for (ProductTicket item : listProducts) {
                    priceProduct += item.getNumberProduct()* item.getPriceProduct();
                }
            }
        }
        return price-priceProduct;
    }

    public void setPrice(double dValue){
        price = dValue;
    }

    /**
     * Tax-inclusive unit price, with the rate taken as a fraction. For example, a rate of 0.2
     * turns a price of 10 into 12.
     */
    public double getPriceTax(){
        return price * (1.0 + getTaxRate());
    }

    /**
     * Inverse of getPriceTax: stores the pre-tax price, so 12 at a rate of 0.2 stores 10.
     */
    public void setPriceTax(double dValue){
        price = dValue / (1.0 + getTaxRate());
    }

    public TaxInfo getTaxInfo() {
        return tax;
    }

    public void setTaxInfo(TaxInfo value){
        tax = value;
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
    public boolean isNext(){
        return next;
    }

    public void setNext(boolean next){
        this.next = next;
    }

    public String getNote(){
        return note;
    }
    public void setNote(String note){
        this.note = note;
    }

    public String getProperty(String key) {
        return (String) attributes.getProperty(key);
    }
    public String getProperty(String key, String defaultvalue) {
        return (String) attributes.getProperty(key, defaultvalue);
    }
    public void setProperty(String key, String value) {
        attributes.setProperty(key, value);
    }

    public Properties getProperties() {
        return attributes;
    }

    /**
     * Replaces a null list with an empty one so callers can iterate or add without a null check.
     * The option and sub-product getters do the same.
     */
    public List<ItemOrderInfo> getListIngredients() {
       if(listIngredients == null){
           listIngredients = new ArrayList<>();
       }
        return listIngredients;
    }

    public void setListIngredients(List<ItemOrderInfo> listIngredients) {
        this.listIngredients = listIngredients;
    }

    public List<ProductTicket> getListNew() {
        return listNew;
    }

    public void setListNew(List<ProductTicket> listNew) {
        this.listNew = listNew;
    }

    public List<ProductTicket> getListUpdate() {
        return listUpdate;
    }

    public void setListUpdate(List<ProductTicket> listUpdate) {
        this.listUpdate = listUpdate;
    }

    public List<ProductTicket> getListDelete() {
        return listDelete;
    }

    public void setListDelete(List<ProductTicket> listDelete) {
        this.listDelete = listDelete;
    }

    public List<OptionItemOrder> getListSupplements() {
        if(listSupplements == null){
            listSupplements = new ArrayList<>();
        }
        return listSupplements;
    }

    public void setListSupplements(List<OptionItemOrder> listSupplements) {
        this.listSupplements = listSupplements;
    }

    public List<ProductTicket> getListProducts() {
        if(listProducts == null){
            listProducts = new ArrayList<>();
        }
        return listProducts;
    }

    public void setListProducts(List<ProductTicket> listProducts) {
        this.listProducts = listProducts;
    }

    public int getPrinterID() {
        return printerID;
    }

    public void setPrinterID(int printerID) {
        this.printerID = printerID;
    }

    public int getPrinterLabel() {
        return printerLabel;
    }

    public void setPrinterLabel(int printerLabel) {
        this.printerLabel = printerLabel;
    }

    public String getUnitProduct() {
        return unitProduct;
    }

    public void setUnitProduct(String unitProduct) {
        this.unitProduct = unitProduct;
    }

    public String getSizeProduct() {
        return sizeProduct;
    }
    public String getTypeUpdate() {
        return typeUpdate;
    }
    public void setTypeUpdate(String typeUpdate) {
        this.typeUpdate = typeUpdate;
    }
    public void setSizeProduct(String sizeProduct) {
        this.sizeProduct = sizeProduct;
    }
    public String getLabelDiscount() {
        return labelDiscount;
    }

    public void setLabelDiscount(String labelDiscount) {
        this.labelDiscount = labelDiscount;
    }

    public boolean isPaid(){
        return paid;
    }

    public void setPaid(boolean paid){
        this.paid = paid;
    }

    /**
     * Groups the removed ingredients, then the options, by menu card and then by product into
     * CarteOrder and ProductOrder trees. Ingredient names go to each product's ingredient list and
     * option names to its option list. A card or product is created the first time it is seen and
     * reused afterwards, so the order of first appearance is kept. For example, two ingredients on
     * card 1, product 5 and one option on card 1, product 6 give one card holding two products.
     */
    public List<CarteOrder> getSupplementsMenu() {
        List<CarteOrder> cartes = new ArrayList<>();

        for (ItemOrderInfo ingredient:this.listIngredients) {
            // Index of the card with the same id, or -1 if none has been created yet; the same
            // search is then repeated for the product inside that card.
            int found = -1;
            for (int i=0;i<cartes.size();i++){
                if(ingredient.getIdCarte() == cartes.get(i).getId()){
                    found=i;
                }
            }

            if(found==-1){
                List<String> ingredients = new ArrayList<>();
                ingredients.add(ingredient.getNameSupplement());
                List<String> options = new ArrayList<>();
                ProductOrder product = new ProductOrder(ingredient.getIdProduct(),ingredient.getNameProduct(),ingredients,options);
                List<ProductOrder> products = new ArrayList<>();
                products.add(product);
                cartes.add(new CarteOrder(ingredient.getIdCarte(),ingredient.getNameCarte(),products));
            }else{
                int j=found;
                int foundP = -1;

                for (int i=0;i<cartes.get(j).getListProducts().size();i++){
                    if(ingredient.getIdProduct() == ((ProductOrder) cartes.get(j).getListProducts().get(i)).getId()){
                        foundP=i;
                    }
                }
                if(foundP==-1){
                    List<String> ingredients = new ArrayList<>();
                    ingredients.add(ingredient.getNameSupplement());
                    List<String> options = new ArrayList<>();
                    ProductOrder product = new ProductOrder(ingredient.getIdProduct(),ingredient.getNameProduct(),ingredients,options);
                    cartes.get(j).getListProducts().add(product);
                }else{
                    ((ProductOrder) cartes.get(j).getListProducts().get(foundP)).getListIngredient().add(ingredient.getNameSupplement());
                }
            }
        }

        // Same grouping for options. An option can join a card or product already created by the
        // ingredient pass.
        for (OptionItemOrder supplement:this.listSupplements) {
            int found = -1;
            for (int i=0;i<cartes.size();i++){
                if(supplement.getIdCarte() == cartes.get(i).getId()){
                    found=i;
                }
            }

            if(found==-1){
                List<String> ingredients = new ArrayList<>();
                List<String> options = new ArrayList<>();
                options.add(supplement.getNameSupplement());
                ProductOrder product = new ProductOrder(supplement.getIdProduct(),supplement.getNameProduct(),ingredients,options);
                List<ProductOrder> products = new ArrayList<>();
                products.add(product);
                cartes.add(new CarteOrder(supplement.getIdCarte(),supplement.getNameCarte(),products));
            }else{
                int j=found;
                int foundP = -1;

                for (int i=0;i<cartes.get(j).getListProducts().size();i++){
                    if(supplement.getIdProduct() == ((ProductOrder) cartes.get(j).getListProducts().get(i)).getId()){
                        foundP=i;
                    }
                }
                if(foundP==-1){
                    List<String> ingredients = new ArrayList<>();
                    List<String> options = new ArrayList<>();
                    options.add(supplement.getNameSupplement());
                    ProductOrder product = new ProductOrder(supplement.getIdProduct(),supplement.getNameProduct(),ingredients,options);
                    cartes.get(j).getListProducts().add(product);
                }else{
                    ((ProductOrder) cartes.get(j).getListProducts().get(foundP)).getListOptions().add(supplement.getNameSupplement());
                }
            }
        }

        return cartes;
    }

    /**
     * A missing tax counts as a zero rate, so price and tax helpers still work on lines without a
     * tax.
     */
    public double getTaxRate() {
        return tax==null ? 0.0: tax.getRate();
    }
    /**
     * Gross line value, price times quantity, with no discount; getValue computes the same thing.
     */
    public double getSubValue() {
        return price * multiply;
    }
    public boolean isDiver() {
        return diver;
    }

    public void setDiver(boolean diver) {
        this.diver = diver;
    }

    /**
     * Tax on the stored pre-tax amount htAmount, not on price times quantity, so it is zero until
     * htAmount is set or loaded.
     */
    public double getTax() {
        return htAmount * getTaxRate();
    }

    public double getValue() {
            return price * multiply;
    }

    /**
     * Base product value times quantity, leaving out options and sub-products.
     */
    public double getValueProduct() {
        return getPriceProduct() * multiply;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    /**
     * Plain product name; the alias is used only through printName(true).
     */
    public String printName() {
        return printName(false);
    }
    /**
     * Builds the basket label. Separator lines return the follow or later text, and free-form
     * lines return only the encoded name. Otherwise it rebuilds sansString and avecString from
     * removed ingredients and options and sets sans and avec from them. Whenever there are
     * sub-products, it adds a second line starting with "avec ", which lists their names only when
     * the line is a menu.
     */
    public String printNamePanier() {
        if (next){
            return getNextRetourn();
        }else {
            if (isDiver()){
                return StringUtils.encodeXML(nameProduct);
            }
            sansString = "";
            avecString = "";
            for (ItemOrderInfo ingredient : getListIngredients()) {
                sansString += "-" + ingredient.getNameSupplement() + " ";
            }
            for(OptionItemOrder supplement : getListSupplements()) {
                    // Counts above one are printed, so two of an option called cheese become "+2
                    // cheese ".
                    if(supplement.getNumberOption() > 1){
                        avecString += "+" + supplement.getNumberOption() + " " + supplement.getNameSupplement() + " ";
                    }else {
                        avecString += "+" + supplement.getNameSupplement() + " ";
                    }

            }

            // sans and avec simply record whether each text is non-empty; isSans and isAvec depend
            // on this method having run first.
            if (sansString.length() > 0 && avecString.length() > 0) {
                sans = true;
                avec = true;
            } else if (sansString.length() > 0 && avecString.length() == 0) {
                sans = true;
                avec = false;
            } else if (sansString.length() == 0 && avecString.length() > 0) {
                sans = false;
                avec = true;
            } else {
                sans = false;
                avec = false;
            }

            String str2 = "avec ";
            if(isMenu()){
                for (ProductTicket item: getListProducts()) {
                    str2+= item.getNameProduct() +", ";
                }
            }

            String name = nameProduct;
            if(getListProducts().size() > 0){
                name += "\n" + str2;
            }

            return StringUtils.encodeXML(name);
        }
    }

    /**
     * Weight lines print the quantity with a Kg suffix, even on separator lines. Otherwise,
     * separator lines print nothing and whole quantities print without decimals, so 2.0 prints as
     * an integer and 1.5 as a decimal.
     */
    public String printMultiply(){
        if(unitProduct != null && unitProduct.equals("poids")){
            return Formats.QTT.formatValue(multiply)+"Kg";
        }else {
            if(next){
                return "";
            }else if(multiply == Math.round(multiply)){
                return Formats.INT.formatValue(multiply);
            }else{
                return Formats.DOUBLE.formatValue(multiply);
            }
        }
    }
    public String printPrice(){
        if(next){
            return "";
        }else {
            return Formats.CURRENCY.formatValue(getPrice());
        }
    }

    /**
     * Formats the same base price as printPriceProduct, with separator lines printing nothing.
     */
    public String printPriceProString(){
        if(next){
            return "";
        }else {
            return Formats.CURRENCY.formatValue(getPriceProduct());
        }
    }
    public String printPriceProduct(){
        if(next){
            return "";
        }else {
            return Formats.CURRENCY.formatValue(getPriceProduct());
        }
    }
    public String printPriceTax() {
        return Formats.CURRENCY.formatValue(getPriceTax());
    }
    public String printTax() {
        return Formats.CURRENCY.formatValue(getTax());
    }
    public String printTaxRate() {
        return Formats.PERCENT.formatValue(getTaxRate());
    }

    public boolean isHasLabel() {
        return hasLabel;
    }
    public void setHasLabel(boolean hasLabel) {
        this.hasLabel = hasLabel;
    }

    public String printSubValue() {
        return Formats.CURRENCY.formatValue(getSubValue());
    }
    /**
     * Loyalty-point items show points times quantity with a pt suffix, so 50 points and multiply 2
     * give 100 pt; other lines show the gross value.
     */
    public String printValue() {
        if(next){
            return "";
        }else {
            return points_loyalty > 0
                    ? Formats.INT.formatValue(points_loyalty*multiply)+" pt"
                    : Formats.CURRENCY.formatValue(getValue());
        }
    }

    public String printValueProduct(){
        if(next){
            return "";
        }else {
            return Formats.CURRENCY.formatValue(getValueProduct());
        }
    }
    /**
     * Each of these flags is true only when the attribute text is exactly "true"; a missing key
     * counts as false.
     */
    public boolean isProductKitchen() {
        return "true".equals(attributes.getProperty("product.kitchen"));
    }

    public boolean isProductService() {
        return "true".equals(attributes.getProperty("product.service"));
    }

    public boolean isProductVprice() {
        return "true".equals(attributes.getProperty("product.vprice"));
    }

    public boolean isProductVerpatrib() {
        return false;
    }

    public String printTextTip() {
        return attributes.getProperty("product.texttip");
    }

    public boolean isProductWarranty() {
        return false;
    }
    public boolean isSans() {
        return sans;
    }
    public boolean isAvec() {
        return avec;
    }

    public String getName_sizeProduct() {
        return name_sizeProduct;
    }

    public void setName_sizeProduct(String name_sizeProduct) {
        this.name_sizeProduct = name_sizeProduct;
    }

    public String printSansString() {
        return StringUtils.encodeXML(sansString);
    }

    public String printAvecString() {
        return StringUtils.encodeXML(avecString);
    }

    /**
     * Reader for a 14-column summary layout that differs from readValues: product id, ticket id,
     * price, both amounts, quantity, the tax from three columns, name, paid state, paid units, and
     * serving place and time.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TicketLineInfo ticketLine = new TicketLineInfo();
                ticketLine.productid = dr.getInt(1);
                ticketLine.m_sTicket = dr.getString(2);
                ticketLine.price = dr.getDouble(3);
                ticketLine.htAmount = dr.getDouble(4);
                ticketLine.taxAmount = dr.getDouble(5);
                ticketLine.multiply = dr.getDouble(6);
                ticketLine.tax = new TaxInfo(dr.getString(7), dr.getString(8),dr.getDouble(9), true, false);
                ticketLine.nameProduct=dr.getString(10);
                ticketLine.paid=dr.getBoolean(11);
                ticketLine.units_paid=dr.getDouble(12);
                ticketLine.place_served=dr.getString(13);
                ticketLine.time_served=dr.getString(14);
                // Unlike readValues and the platform reader, this reader marks every line as
                // free-form, so the price helpers skip any option breakdown.
                ticketLine.diver = true;
                return ticketLine;
            }
        };
    }

    /**
     * Picks the separator text from the global AppLocal.ISPLUSTARD flag: one text for later
     * take-away, another for follow-up.
     */
    public String getNextRetourn() {
        if (AppLocal.ISPLUSTARD) {
            return "------- Emporter plus tard -------";
        }else {
            return "--------- Faire Suivre-------------";
        }
    }

    public void setNextRetourn(String nextRetourn) {
        this.nextRetourn = nextRetourn;
    }

    /**
     * Quantity, " x ", then the displayed name, with the size placed before or after it according
     * to AppLocal.LABEL_SIZE_FIRST. For example, quantity 2, size L and name Pizza give "2 x L -
     * Pizza" when the size comes first, or "2 x Pizza - L" otherwise.
     */
    public String printPanier(){
        if(isNext()){
            return "";
        }else {
            StringBuilder name = new StringBuilder();
            name.append(printMultiply()).append(" x ");
            // On ajoute ducoup la taille
            if (getSizeProduct() != null && !getSizeProduct().isEmpty() && AppLocal.LABEL_SIZE_FIRST) {
                name.append(getSizeProduct()).append(" - ");
            }
            name.append(getDisplayedName());
            // On ajoute ducoup la taille
            if (getSizeProduct() != null && !getSizeProduct().isEmpty() && !AppLocal.LABEL_SIZE_FIRST) {
                name.append(" - ").append(getSizeProduct());
            }
            return name.toString();
        }
    }

    /**
     * Multi-line follow-up text: quantity and name, then one indented line per sub-product, per
     * option (with its count when above one) and per removed ingredient. It reads listSupplements
     * and listIngredients directly, so both must be non-null.
     */
    public String printPanierSuivi(){
        if(isNext()){
            return "";
        }else {
            String name = "";
            name = printMultiply() + " x " + nameProduct;
            for (ProductTicket item: getListProducts()) {
                name += "\n  " + item.getNameProduct();
            }
            for (OptionItemOrder supplement : listSupplements) {
                if (supplement.getNumberOption() > 1) {
                    name += "\n +" + supplement.getNumberOption() + " " + supplement.getNameSupplement();
                }else{
                    name += "\n +" + supplement.getNameSupplement();
                }
            }

            for (ItemOrderInfo ingredient : listIngredients) {
                name += "\n -" + ingredient.getNameSupplement();
            }
            return name;
        }
    }

    /**
     * Debug text that covers only part of the fields.
     */
    @Override
    public String toString() {
        return "TicketLineInfo{" +
                "m_sTicket=" + m_sTicket +
                ", ID=" + ID +
                ", multiply=" + multiply +
                ", price=" + price +
                ", tax=" + tax +
                ", attributes=" + attributes +
                ", productid=" + productid +
                ", listIngredients=" + listIngredients +
                ", listSupplements=" + listSupplements +
                ", listProducts=" + listProducts +
                ", listNew=" + listNew +
                ", listUpdate=" + listUpdate +
                ", listDelete=" + listDelete +
                ", menu=" + menu +
                ", printerID=" + printerID +
                ", printerLabel=" + printerLabel +
                ", taxAmount=" + taxAmount +
                ", htAmount=" + htAmount +
                ", rate=" + rate +
                ", sans=" + sans +
                ", avec=" + avec +
                ", sansString=" + sansString +
                ", avecString=" + avecString +
                ", next=" + next +
                ", note=" + note +
                ", discount=" + discount +
                ", sizeProduct=" + sizeProduct +
                ", typeUpdate=" + typeUpdate +
                ", nameProduct=" + nameProduct +
                ", diver=" + diver +
                ", hasLabel=" + hasLabel +
                ", nextRetourn=" + nextRetourn +
                "}";
    }

    public int getNumLine() {
        return numLine;
    }

    public void setNumLine(int numLine) {
        this.numLine = numLine;
    }

    public double getDiscountFromTicket() {
        return discountFromTicket;
    }

    public void setDiscountFromTicket(double discountFromTicket) {
        this.discountFromTicket = discountFromTicket;
    }

    public List<SupplementItemInfo> getListIngredientsIN() {
        return listIngredientsIN;
    }

    public void setListIngredientsIN(List<SupplementItemInfo> listIngredientsIN) {
        this.listIngredientsIN = listIngredientsIN;
    }

    public String getRef_web() {
        return ref_web;
    }

    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }

    public double getOldMultiply() {
        return oldMultiply;
    }

    public void setOldMultiply(double oldMultiply) {
        this.oldMultiply = oldMultiply;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getOldDiscount() {
        return oldDiscount;
    }

    public void setOldDiscount(double oldDiscount) {
        this.oldDiscount = oldDiscount;
    }

    public String getOldLabelDiscount() {
        return oldLabelDiscount;
    }

    public void setOldLabelDiscount(String oldLabelDiscount) {
        this.oldLabelDiscount = oldLabelDiscount;
    }

    /**
     * Joins option names with "+", putting the count first when it is above one. For example, two
     * of bacon plus one egg give "2 bacon+egg"; with no options the result is an empty string.
     */
    public String getSupplement() {
        List<String> supplements = new ArrayList<>();
        for (OptionItemOrder supplement : this.listSupplements){
            String numberOption = "";
            if(supplement.getNumberOption() > 1){
                numberOption = supplement.getNumberOption()+" ";
            }
            supplements.add(numberOption+supplement.getNameSupplement());
        }
        if (supplements.isEmpty())
            return "";
        String [] tabSupplement = new String[supplements.size()];
        tabSupplement = supplements.toArray(tabSupplement);
        return String.join("+", tabSupplement);
    }

    /**
     * Same join for removed ingredient names, without counts.
     */
    public String getIngredients() {
        List<String> ingredients = new ArrayList<>();
        for (ItemOrderInfo ingredient : this.listIngredients){
            ingredients.add(ingredient.getNameSupplement());
        }
        if (ingredients.isEmpty())
            return "";
        String [] tabSupplement = new String[ingredients.size()];
        tabSupplement = ingredients.toArray(tabSupplement);
        return String.join("+", tabSupplement);
    }

    /**
     * Options of one menu sub-product, matched on product id, card id and card index together, so
     * two picks of the same product at different card indices keep their own options.
     */
    public String getItemSupplement(ProductTicket product) {
        List<String> optionsItem = new ArrayList<>();
        for (OptionItemOrder supplement : this.listSupplements){

            if(supplement.getIdProduct()==product.getIdProduct()&&supplement.getIdCarte()==product.getIdCarte()&&supplement.getIndex_carte()==product.getIndex_carte())
                optionsItem.add(supplement.getNameSupplement());
        }

        if (optionsItem.isEmpty())
            return "";
        String [] tabSupplement = new String[optionsItem.size()];
        tabSupplement = optionsItem.toArray(tabSupplement);

        return String.join("+", tabSupplement);
    }

    /**
     * Removed ingredients of one menu sub-product, matched on the same three keys as
     * getItemSupplement.
     */
    public String getItemIngredients(ProductTicket product) {
        List<String> ingredientsItem = new ArrayList<>();
        for (ItemOrderInfo ingredient : this.listIngredients){
            if(ingredient.getIdProduct()==product.getIdProduct()&&ingredient.getIdCarte()==product.getIdCarte()&&ingredient.getIndex_carte()==product.getIndex_carte()){
                ingredientsItem.add(ingredient.getNameSupplement());
            }
        }
        if (ingredientsItem.isEmpty())
            return "";
        String [] tabIngredient = new String[ingredientsItem.size()];
        tabIngredient = ingredientsItem.toArray(tabIngredient);
        return String.join("+", tabIngredient);
    }

    /**
     * Object.clone followed by item-by-item clones of the ingredient, included-ingredient, option,
     * sub-product and translation lists, so changes to the copy's items leave this line untouched;
     * null lists stay null. Other references, such as tax, attributes, image and the tracking
     * lists, are still shared. Returns null after logging if cloning is refused.
     */
    @Override
    public Object clone(){
        try{
            TicketLineInfo o = null;
            o = (TicketLineInfo)super.clone();

            if(this.listIngredients != null) {
                o.listIngredients = new ArrayList<>();

                for (int i=0;i<this.listIngredients.size();i++) {
                    o.listIngredients.add((ItemOrderInfo)this.listIngredients.get(i).clone());
                }
            }else{
                o.listIngredients = null;
            }

            if(this.listIngredientsIN != null) {
                o.listIngredientsIN = new ArrayList<>();

                for (int i=0;i<this.listIngredientsIN.size();i++) {
                    o.listIngredientsIN.add((SupplementItemInfo)this.listIngredientsIN.get(i).clone());
                }
            }else{
                o.listIngredientsIN = null;
            }

            if(this.listSupplements != null) {
                o.listSupplements = new ArrayList<>();

                for (int i=0;i<this.listSupplements.size();i++) {
                    o.listSupplements.add((OptionItemOrder) this.listSupplements.get(i).clone());
                }
            }else{
                o.listSupplements = null;
            }

            if(this.listProducts != null) {
                o.listProducts = new ArrayList<>();

                for (int i=0;i<this.listProducts.size();i++) {
                    o.listProducts.add((ProductTicket) this.listProducts.get(i).clone());
                }
            }else{
                o.listProducts = null;
            }
            if(this.multiLanguageTexts != null) {
                o.multiLanguageTexts = new ArrayList<>();
                for (int i=0;i<this.multiLanguageTexts.size();i++) {
                    o.multiLanguageTexts.add((MultiLanguageProduct) this.multiLanguageTexts.get(i).clone());
                }
            }else {
                o.multiLanguageTexts = null;
            }
            return o;
        }
        catch (CloneNotSupportedException ex) {
            LogToFile.log("severe", ex.getMessage(),ex);
            return null;
        }
    }

    public String getPlace_served() {
        return place_served;
    }

    public void setPlace_served(String place_served) {
        this.place_served = place_served;
    }

    public String getTime_served() {
        return time_served;
    }

    public void setTime_served(String time_served) {
        this.time_served = time_served;
    }

    public int getNumero_line() {
        return numero_line;
    }

    public void setNumero_line(int numero_line) {
        this.numero_line = numero_line;
    }

    public boolean isLabel() {
        return label;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }

    /**
     * Lists the included ingredients that were not removed, each as " + name" passed through
     * PrinterHelper.formatMax, and caches the result. The cache is not reset here, so the first
     * result is returned even if either list changes later. listIngredientsIN must be non-null,
     * because its getter does not create a list.
     */
    public String getIngredientsInclus() {

        if(!ingredientInclus.equals("")) {
            return ingredientInclus;
        }      
        
        StringBuilder ingredientBuilder = new StringBuilder();
        
        for (SupplementItemInfo ingredient : this.getListIngredientsIN()) {
            int exist=0;
            // Matching is by name: an included ingredient is skipped when a removed ingredient has
            // the same name.
            for (ItemOrderInfo SansIngredient : this.getListIngredients()) {
                if(ingredient.getName() != null && ingredient.getName().equals(SansIngredient.getNameSupplement())) {
                    exist = 1;
                    break;
                }
            }
            if(exist == 0){
                ingredientBuilder.append(PrinterHelper.formatMax(" + "+ingredient.getName()));
            }
        }
        
        // The added trailing space keeps the cached value non-empty even when nothing is listed,
        // so the check at the top treats it as already computed.
        this.ingredientInclus = ingredientBuilder.toString() + " ";
        
        return this.ingredientInclus;
    }


    public int getId_dessert() {
        return id_dessert;
    }

    public void setId_dessert(int id_dessert) {
        this.id_dessert = id_dessert;
    }

    public Image getImage_product() {
        return image_product;
    }

    public void setImage_product(Image image_product) {
        this.image_product = image_product;
    }

    public String getPrinter_kitchen() {
        return printer_kitchen;
    }

    public void setPrinter_kitchen(String printer_kitchen) {
        this.printer_kitchen = printer_kitchen;
    }

    public double getDifference_quantity() {
        return difference_quantity;
    }

    public void setDifference_quantity(double difference_quantity) {
        this.difference_quantity = difference_quantity;
    }

    /**
     * Signed text: positive values get a plus and negative values keep their own minus. Whole
     * numbers print without decimals, so 2 gives "+2" and -1.5 prints as a decimal with its minus.
     */
    public String printDifference_quantity(){
        String prefix = "";
        if(difference_quantity > 0)
            prefix = "+";

        if(difference_quantity == Math.round(difference_quantity)){
            return prefix+Formats.INT.formatValue(difference_quantity);
        }else{
            return prefix+Formats.DOUBLE.formatValue(difference_quantity);
        }
    }

    public String getAlias_name_product() {
        return alias_name_product;
    }

    public void setAlias_name_product(String alias_name_product) {
        this.alias_name_product = alias_name_product;
    }

    public String getColor_product() {
        return color_product;
    }

    public void setColor_product(String color_product) {
        this.color_product = color_product;
    }

    public boolean isSend_kitchen() {
        return send_kitchen;
    }

    public void setSend_kitchen(boolean send_kitchen) {
        this.send_kitchen = send_kitchen;
    }

    public int getId_temp() {
        return id_temp;
    }

    public void setId_temp(int id_temp) {
        this.id_temp = id_temp;
    }

    public int getId_source() {
        return id_source;
    }

    public void setId_source(int id_source) {
        this.id_source = id_source;
    }

    public double getPrice_product() {
        return price_product;
    }

    public void setPrice_product(double price_product) {
        this.price_product = price_product;
    }

    public boolean isPrint_ingredients() {
        return print_ingredients;
    }

    public void setPrint_ingredients(boolean print_ingredients) {
        this.print_ingredients = print_ingredients;
    }

    public List<ProductTicket> getOldProductsTicket() {
        return oldProductsTicket;
    }

    public void setOldProductsTicket(List<ProductTicket> oldProductsTicket) {
        this.oldProductsTicket = oldProductsTicket;
    }

    public List<ItemOrderInfo> getOldIngredientsTicket() {
        return oldIngredientsTicket;
    }

    public void setOldIngredientsTicket(List<ItemOrderInfo> oldIngredientsTicket) {
        this.oldIngredientsTicket = oldIngredientsTicket;
    }

    public List<OptionItemOrder> getOldOptionsTicket() {
        return oldOptionsTicket;
    }

    public void setOldOptionsTicket(List<OptionItemOrder> oldOptionsTicket) {
        this.oldOptionsTicket = oldOptionsTicket;
    }

    public int getId_additional_sale() {
        return id_additional_sale;
    }

    public void setId_additional_sale(int id_additional_sale) {
        this.id_additional_sale = id_additional_sale;
    }

    public boolean isPromo_basket() {
        return promo_basket;
    }

    public void setPromo_basket(boolean promo_basket) {
        this.promo_basket = promo_basket;
    }

    public String getType_discount() {
        return type_discount;
    }

    public void setType_discount(String type_discount) {
        this.type_discount = type_discount;
    }

    public boolean isDisplay_image_in_kitchen() {
        return display_image_in_kitchen;
    }

    public void setDisplay_image_in_kitchen(boolean display_image_in_kitchen) {
        this.display_image_in_kitchen = display_image_in_kitchen;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDaily_stock() {
        return daily_stock;
    }

    public void setDaily_stock(int daily_stock) {
        this.daily_stock = daily_stock;
    }

    /**
     * With a label, known fixed labels and promo products print the label alone. Other labels get
     * " -" plus the value, then "%" when type_discount is "pourcentage", or the currency symbol
     * otherwise, including when the type is null. Without a label, a value of 100 prints "Offert",
     * amount mode prints "promotion ", and percentage mode appends the percent.
     */
    public String printLabelDiscount(){
        if (labelDiscount != null) {
            if(oldLabelsDiscount.contains(this.labelDiscount) || this.promo_product){
                // Labels beginning with the loyalty-reduction prefix are replaced by the
                // loyalty-programme text.
                return labelDiscount.startsWith("Réduction Avomark ") ? "Programme de fidélité " : labelDiscount;
            }else {
                StringBuilder text_discount = new StringBuilder();
                text_discount.append(this.labelDiscount);
                text_discount.append(" ");
                text_discount.append("-");
                text_discount.append(NumericUtils.numberToString(this.discount));
                text_discount.append(" ");
                text_discount.append(this.type_discount != null && this.type_discount.equals("pourcentage") ? "%" : Formats.getCurrency());
                // The prefix check runs on the full built text, so a label with the
                // loyalty-reduction prefix still maps to the loyalty-programme text.
                return text_discount.toString().startsWith("Réduction Avomark ") ? "Programme de fidélité " : text_discount.toString();
            }
        } else {
            if (getValueDiscount() == 100) {
                return "Offert";
            } else {
                // The cast truncates, so a 12.5 percent discount prints as "promotion 12%".
                return this.type_discount != null && this.type_discount.equals("somme") ? "promotion " : "promotion " + (int)this.discount + "%";
            }
        }
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public boolean isPromo_product() {
        return promo_product;
    }

    public void setPromo_product(boolean promo_product) {
        this.promo_product = promo_product;
    }

    public double getPoints_loyalty() {
        return points_loyalty;
    }

    public void setPoints_loyalty(double points_loyalty) {
        this.points_loyalty = points_loyalty;
    }

    public int getId_line_kitchen() {
        return id_line_kitchen;
    }

    public void setId_line_kitchen(int id_line_kitchen) {
        this.id_line_kitchen = id_line_kitchen;
    }

    public int getIndex_line() {
        return index_line;
    }

    public void setIndex_line(int index_line) {
        this.index_line = index_line;
    }

    public int getIndex_line_parent() {
        return index_line_parent;
    }

    public void setIndex_line_parent(int index_line_parent) {
        this.index_line_parent = index_line_parent;
    }


    /**
     * Uses the kitchen alias only when it is requested and has non-blank text; otherwise returns
     * the product name.
     */
    public String printName(boolean showAlias) {
        if(showAlias && alias_name_product!=null && !alias_name_product.trim().isEmpty()){
            return alias_name_product;
        }else{
            return nameProduct;
        }
    }

    public boolean isValid_caisse() {
        return valid_caisse;
    }

    public void setValid_caisse(boolean valid_caisse) {
        this.valid_caisse = valid_caisse;
    }

    /**
     * True when any removed ingredient has product id -1 or 0; the ingredient list must be
     * non-null.
     */
    public boolean hasExcludedIngredients(){
        if (this.listIngredients.stream().anyMatch(ingredient -> ingredient.getIdProduct() == -1 || ingredient.getIdProduct() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * Like printValue, but shows the discounted total from getPriceAfterDiscount.
     */
    public String printValueMinusDiscount() {
        if(next){
            return "";
        }else {
            return points_loyalty > 0
                    ? Formats.INT.formatValue(points_loyalty*multiply)+" pt"
                    : Formats.CURRENCY.formatValue(getPriceAfterDiscount());
        }
    }

    public boolean isProduct_platform() {
        return product_platform;
    }

    public void setProduct_platform(boolean product_platform) {
        this.product_platform = product_platform;
    }

    /**
     * Reader for a 29-column layout. It follows readValues but has no product id, image path,
     * alias, promotion-applied, tva or zone columns. The tax is built by the three-argument
     * TaxInfo constructor from the last three columns.
     */
    public static SerializerRead getSerializerReadPlatform() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                TicketLineInfo ticketLine = new TicketLineInfo();
                ticketLine.ID = dr.getInt(1);
                ticketLine.m_sTicket = dr.getString(2);
                ticketLine.multiply = dr.getDouble(3);
                ticketLine.price = dr.getDouble(4);
                ticketLine.menu = dr.getBoolean(5);
                ticketLine.htAmount = dr.getDouble(6);
                ticketLine.taxAmount = dr.getDouble(7);
                ticketLine.next = dr.getBoolean(8);
                ticketLine.note=dr.getString(9);
                ticketLine.discount=dr.getDouble(10);
                ticketLine.sizeProduct=dr.getString(11);
                ticketLine.name_sizeProduct=dr.getString(12);
                ticketLine.labelDiscount=dr.getString(13);
                ticketLine.nameProduct=dr.getString(14);
                ticketLine.paid=dr.getBoolean(15);
                ticketLine.units_paid=dr.getDouble(16);
                ticketLine.place_served=dr.getString(17);
                ticketLine.time_served=dr.getString(18);
                ticketLine.numero_line=dr.getInt(19);
                ticketLine.label=dr.getBoolean(20);
                ticketLine.printer_kitchen=dr.getString(21);
                ticketLine.promo_basket=dr.getBoolean(22);
                ticketLine.type_discount=dr.getString(23);
                ticketLine.promo_product = dr.getBoolean(24);
                ticketLine.id_line_kitchen = dr.getInt(25);
                ticketLine.points_loyalty = dr.getDouble(26);
                ticketLine.diver = false;
                ticketLine.difference_quantity = 0;
                ticketLine.tax = new TaxInfo(dr.getString(27), dr.getString(28),dr.getDouble(29));
                return ticketLine;
            }
        };
    }

    public String getAlias_size() {
        return alias_size;
    }

    public void setAlias_size(String alias_size) {
        this.alias_size = alias_size;
    }

    public int getOffset_print_kitchen() {
        return offset_print_kitchen;
    }

    public void setOffset_print_kitchen(int offset_print_kitchen) {
        this.offset_print_kitchen = offset_print_kitchen;
    }

    public boolean isProduct_promotion_applied() {
        return product_promotion_applied;
    }

    public void setProduct_promotion_applied(boolean product_promotion_applied) {
        this.product_promotion_applied = product_promotion_applied;
    }

    public boolean isTva_global_no_applicable() {
        return tva_global_no_applicable;
    }

    public void setTva_global_no_applicable(boolean tva_global_no_applicable) {
        this.tva_global_no_applicable = tva_global_no_applicable;
    }

    public String getLabel_promotion() {
        return label_promotion;
    }

    public void setLabel_promotion(String label_promotion) {
        this.label_promotion = label_promotion;
    }

    /**
     * Returns the price unchanged unless the multi-tax module is on and the line is not free-form.
     * In that case it subtracts the full price of each option that carries its own tax, so price
     * 10 with one taxed option at 2 gives 8.
     */
    public double getPriceWithoutTaxedOptions() {
        double priceOption=0;
        if(!AppLocal.MODULE_MULTI_TVA || isDiver()){
            return price;
        }
        //Lorsqu'on active le multi tva, on enleve le prix des options qui ont une tva
        if (listSupplements != null) {
            for (OptionItemOrder supplement : listSupplements) {
                if(supplement.addTaxeToOption() && supplement.getTax() != null){
                    priceOption += supplement.getFull_price();
                }
            }
        }
        return price-priceOption;

    }


    /**
     * Discount expressed as a percent: the stored value in percentage mode, or the amount
     * converted against price times quantity otherwise.
     */
    public double getDiscountPercent() {
        double discountPercent = 0d;
        if((promo_basket==false && (type_discount==null || !type_discount.equals("somme")))) {
            discountPercent = discount;
        }
        else
            discountPercent = NumericUtils.round(100*discount/(getPrice()*multiply)); //Dans le cas ou la promo basket est sur le produit on convertit la valeur en pourcentage

        return  discountPercent;


    }
    /**
     * Percent discount applied to the price without taxed options, scaled by quantity and rounded.
     * For example, 10 percent on 8 with multiply 2 gives 1.6.
     */
    public double getDiscountPriceWithoutTaxedOptions() {
        return NumericUtils.round(getDiscountPercent()* getPriceWithoutTaxedOptions()/100*multiply) ;
    }


    /**
     * Like getPriceProduct, but subtracts each option's full price instead of its price.
     */
    public double getPriceProductMinusPriceIncluded() {
        double priceProduct=0;
        if(!isDiver()) {
            if (listSupplements != null) {
                for (OptionItemOrder supplement : listSupplements) {
                    priceProduct += supplement.getFull_price();
                }
            }

            if (listProducts != null) {
                for (ProductTicket item : listProducts) {
                    priceProduct += item.getNumberProduct()* item.getPriceProduct();
                }
            }
        }
        return price-priceProduct;
    }

    public String getId_global_product() {
        return id_global_product;
    }

    public void setId_global_product(String id_global_product) {
        this.id_global_product = id_global_product;
    }

    /**
     * Falls back to the product name when no displayed name is set or it is empty.
     */
    public String getDisplayedName() {
        return (displayedName != null && !displayedName.isEmpty())
                ? displayedName
                : nameProduct;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public int getMarque() {
        return marque;
    }

    public void setMarque(int marque) {
        this.marque = marque;
    }
    public List<MultiLanguageProduct> getMultiLanguageTexts() {
        return multiLanguageTexts;
    }
    public void setMultiLanguageTexts(List<MultiLanguageProduct> multiLanguageTexts) {
        this.multiLanguageTexts = multiLanguageTexts;
    }

    /**
     * Name for a language code, matched case-insensitively. The first match wins, and an empty
     * string is returned when there are no texts, no code or no match.
     */
    public String getNameByLanguage(String code_language) {
        String nameByLanguage = "";
        if(multiLanguageTexts!=null && multiLanguageTexts.size()>0
                && (code_language!=null && !code_language.isEmpty())){
            for (MultiLanguageProduct multiLangProd : this.multiLanguageTexts){
                if(code_language.equalsIgnoreCase(multiLangProd.getLanguage())){
                    nameByLanguage = multiLangProd.getName();
                    break;
                }
            }
        }
        return nameByLanguage;
    }

    public int getIdZone() {
        return idZone;
    }

    public void setIdZone(int idZone) {
        this.idZone = idZone;
    }
    public String getNameZone() {
        return nameZone;
    }

    public void setNameZone(String nameZone) {
        this.nameZone = nameZone;
    }

    public boolean isProduct_later() {
        return product_later;
    }

    public void setProduct_later(boolean product_later) {
        this.product_later = product_later;
    }
}
