/*
 * Holds one option (supplement) chosen on an order line, with its display, kitchen-print, tax and
 * pricing settings. Three constructors fill it from a SupplementItemInfo and caller values,
 * copying fields out of that info object, and each ends by deriving full_price from price. The
 * serializer instead rebuilds an instance from a 36-column row and takes full_price as stored.
 * full_price is what getDiscount and getUnitPrice work from, while setPrice rescales both price
 * and full_price by a quantity. Whether price_already_included is added to full_price depends on
 * the AppLocal.MODULE_MULTI_TVA flag and on addTaxeToOption, both checked at the moment of each
 * computation.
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

import java.io.Serializable;

public class OptionItemOrder implements Serializable, Cloneable {

    /**
     * Row identifier; only the serializer and setId set it, and the constructors leave it 0.
     */
    private int id;
    private int idCarte;
    private int idProduct;
    /**
     * Supplement id; together with parent_supplement_id it forms the key built by getKeyOption.
     */
    private int supplement;
    private String nameSupplement;
    private String nameProduct;
    private String nameCarte;
    private int numberOption;
    
    private Boolean isBold;
    /**
     * Boxed, so the default constructor leaves it null; printPrice, setPrice and
     * setFullPriceAfterCheck unbox it and need it set.
     */
    private Double price;
    private int index_carte;
    private int number_free;
    
    private boolean separate;
    
    private boolean multiple;
    
    private String ref_web;
    
    private String weight;
    
    private boolean display_free;
    
    private int id_groupe_option;
    
    private String path;
    
    private boolean force_free;
    
    
    private int order_option;
    
    private int printer;
    
    
    private int shift_option;
    
    private boolean display_screen_sorti;
    
    private String color;
    
    private String alias_name_supplement;
    
    private boolean send_color;
    
    private int number_flame;
    
    /**
     * Source info the constructors copy fields from. The copies are taken once, so changing this
     * object later does not update alias_name_supplement, taxId or the other copied fields.
     */
    private SupplementItemInfo option;
    
    private boolean no_printable;
    
    /**
     * Zero means the option has no parent, and getKeyOption then omits the parent part.
     */
    private int parent_supplement_id;
    
    private int groupSubSupplementInfo_ID;
    
    private String ref_product;
    
    private String ref_carte;
    
    private int id_sub_product;
    
    private String name_groupe_option;
    
    private int id_supplement_kitchen;
    
    private int id_shared_supplement;
    
    private boolean convert_to_product;
    
    private boolean hidden_in_kitchen;
    
    private int idGroupSubSupplementInfo;
    
    private boolean print_black_background;
    
    private double quantity_product;
    
    private String taxId;
    /**
     * Filled only through setTax, not from taxId; while it is null, getTaxRate reports 0.0.
     */
    private TaxInfo tax;
    private double taxAmount;
    private double htAmount;
    
    private int numLine;
    
    /**
     * Amount added to price to form full_price when multi-VAT applies to this option, see
     * setFullPriceAfterCheck and setPrice.
     */
    private double price_already_included;
    /**
     * Price used by getDiscount and getUnitPrice. It is derived by setFullPriceAfterCheck or
     * setPrice, or read as stored by the serializer.
     */
    private double full_price;
    
    /**
     * Only the second constructor sets it; when true, addTaxeToOption is false whatever idProduct
     * is.
     */
    private boolean platform_order;
    
    /**
     * Builds from caller values. When option is not null, it also takes the kitchen alias, colour
     * flag, flame count, web ref, path, sub-product id, hidden flag, tax id and included price
     * from option; with a null option those stay at their defaults. ref_product and ref_carte stay
     * null and platform_order stays false. price must be non-null because setFullPriceAfterCheck
     * unboxes it.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, Boolean isBold, Double price, int index_carte, int number_free, boolean separate, String weight, boolean multiple, boolean display_free, int id_groupe_option, boolean force_free, int printer, int shift_option, boolean display_screen_sorti, String color, SupplementItemInfo option, boolean no_printable, String name_groupe_option, boolean print_black_background) {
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
        this.option = option;
        // Runs before full_price is derived, so price_already_included is already known when
        // setFullPriceAfterCheck adds it.
        if (this.option != null) {
            this.alias_name_supplement = this.option.getAlias_kitchen();
            this.send_color = this.option.isSend_color();
            this.number_flame = this.option.getNumber_flame();
            this.ref_web = this.option.getRef_web();
            this.path = this.option.getPath();
            this.id_sub_product = this.option.getId_product();
            this.hidden_in_kitchen = this.option.isHidden_in_kitchen();
            this.taxId = this.option.getTaxId();
            this.price_already_included = this.option.getPrice_already_included();
        }
        this.no_printable = no_printable;
        this.name_groupe_option = name_groupe_option;
        this.print_black_background = print_black_background;
        // Example: price 2.0, price_already_included 0.5, MODULE_MULTI_TVA on and idProduct -1
        // give full_price 2.5; with either condition false, full_price is 2.0.
        setFullPriceAfterCheck();
    }

    /**
     * Unlike the first constructor, ref_web comes from the parameter and is not replaced from
     * option. Supplement id, supplement name, display_free and print_black_background come only
     * from option, so a null option leaves them at 0, null and false. weight and force_free are
     * not set here.
     */
    public OptionItemOrder(int idCarte, int idProduct, String nameProduct, String nameCarte, int numberOption, Boolean isBold, Double price, int index_carte, int number_free, boolean separate, boolean multiple, String ref_web, int id_groupe_option, int printer, int shift_option, boolean display_screen_sorti, String color, SupplementItemInfo option, boolean no_printable, String ref_product, String ref_carte, String name_groupe_option, boolean platform_order) {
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
        if (this.option != null) {
            this.alias_name_supplement = this.option.getAlias_kitchen();
            this.send_color = this.option.isSend_color();
            this.number_flame = this.option.getNumber_flame();
            this.id_sub_product = this.option.getId_product();
            this.hidden_in_kitchen = this.option.isHidden_in_kitchen();
            this.display_free = this.option.isDisplay_free();
            this.print_black_background = this.option.isPrint_black_background();
            this.taxId = this.option.getTaxId();
            this.price_already_included = this.option.getPrice_already_included();
            this.supplement = this.option.getiD();
            this.nameSupplement = this.option.getName();
            this.path = this.option.getPath();
        }
        // Set before setFullPriceAfterCheck, since addTaxeToOption reads it when deriving
        // full_price.
        this.platform_order = platform_order;
        setFullPriceAfterCheck();
    }
    
    /**
     * Takes nearly every value from option, which must not be null because it is dereferenced on
     * the first lines. separate and multiple are fixed to false, the colour passes through
     * ColorUtils.getColor, and id_groupe_option comes from option.getId_supplement().
     */
    public OptionItemOrder(int idCarte, int idProduct, String nameProduct, String nameCarte, int numberOption, int index_carte, int number_free, SupplementItemInfo option, int parent_supplement_id, int groupSubSupplementInfo_ID) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = option.getiD();
        this.nameSupplement = option.getName();
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.isBold = option.isBold();
        this.price = option.getPrice_order();
        this.index_carte = index_carte;
        this.number_free = number_free;
        this.separate = false;
        this.multiple = false;
        this.ref_web = option.getRef_web();
        this.id_groupe_option = option.getId_supplement();
        this.path = option.getPath();
        
        this.printer = option.getPrinter();
        this.shift_option = option.getShift_option();
        this.display_screen_sorti = option.isDisplay_screen_sorti();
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
        // platform_order is never set by this constructor, so with idProduct -1 and multi-VAT on,
        // price_already_included is added.
        setFullPriceAfterCheck();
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
     * Used by the serializer, which fills fields directly; it leaves price and isBold null and
     * full_price 0.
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
     * Maps one row by fixed column positions 1 to 36, so the query must list its columns in
     * exactly this order. Fields not read here, such as ref_web, color, option, tax, ref_product
     * and platform_order, keep their defaults.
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
                orderItem.taxId = dr.getString(32);
                orderItem.htAmount = dr.getDouble(33);
                orderItem.taxAmount = dr.getDouble(34);
                
                // full_price is read as stored rather than recomputed, so a row keeps its value
                // even if the multi-VAT flag has changed since it was saved.
                orderItem.price_already_included = dr.getDouble(35);
                orderItem.full_price = dr.getDouble(36);
                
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
     * Returns an empty string for a zero price, so the option prints without an amount. Any other
     * value, negative included, is formatted as currency.
     */
    public String printPrice() {
        if (price != 0.0) {
            return Formats.CURRENCY.formatValue(price);
        } else {
            return "";
        }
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
    public Object clone(){
        OptionItemOrder o=null;
        try{
            o=(OptionItemOrder)super.clone();
            
        }catch(CloneNotSupportedException ex){
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return o;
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
     * Example: supplement 12 with parent_supplement_id 5 gives "12P5", and with parent 0 it gives
     * "12". Options with the same supplement but different parents therefore get distinct keys.
     */
    public String getKeyOption() {
        StringBuilder key = new StringBuilder();
        key.append(supplement);
        if (parent_supplement_id != 0) {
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

    public String printName(boolean show_alias) {
        // The alias is used only when requested and not blank after trimming; otherwise the plain
        // supplement name is returned, which may itself be null.
        String name_supplement = show_alias && (alias_name_supplement != null && !alias_name_supplement.trim().isEmpty()) ? alias_name_supplement : nameSupplement;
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
     * calculate the discount amount
     * @param discountPercent discount in percent
     * @param lineQuantity line quantity
     * @return value of discount
     */
    public double getDiscount(double discountPercent, double lineQuantity) {
        // Rounds the per-unit discount before multiplying by the quantity, then rounds again.
        // Example: 10 percent of full_price 5.0 is 0.5 per unit, and times quantity 3 that gives
        // 1.5. Rounding the unit amount first can give a different total from rounding once at the
        // end.
        return NumericUtils.round(
                NumericUtils.round(discountPercent * getFull_price() / 100) * lineQuantity);
    }
    
    public double getTaxRate() {
        // Reads the rate from tax, not from taxId, so it is 0.0 until setTax has been called.
        return this.tax == null ?  0.0 : tax.getRate();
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
    
    public double getUnitPrice() {
        // Spreads full_price over paid plus free options. Example: full_price 6.0 with
        // numberOption 2 and number_free 1 gives 2.0. If the two counts sum to zero, the double
        // division yields infinity or NaN rather than throwing.
        return getFull_price() / (numberOption + number_free);
    }
    
    public double getPrice_already_included() {
        return price_already_included;
    }

    public void setPrice_already_included(double price_already_included) {
        this.price_already_included = price_already_included;
    }

    /**
     * price is taken per unit here, and both stored fields become totals for the quantity.
     * Example: price 3.0, quantity 2 and price_already_included 0.5 with multi-VAT applying give
     * price 6.0 and full_price 7.0; otherwise full_price is 6.0. The included amount is scaled by
     * quantity as well.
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
     * Same rule as setPrice but without a quantity: the stored price is taken as is and
     * price_already_included is added once. It unboxes price, so price must be set.
     */
    private void setFullPriceAfterCheck() {
        if (AppLocal.MODULE_MULTI_TVA && addTaxeToOption()) {
            this.full_price = this.price + this.price_already_included;
        } else {
            this.full_price = this.price;
        }
    }

    /**
     * True only for an option whose idProduct is -1 and that does not come from a platform order.
     * Both setPrice and setFullPriceAfterCheck combine it with the multi-VAT flag.
     */
    public boolean addTaxeToOption() {
        return this.idProduct == -1 && !platform_order;
    }
}
