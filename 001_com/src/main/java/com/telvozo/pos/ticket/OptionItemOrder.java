/*
 * Holds one option chosen on a ticket line: its menu (carte), the product it belongs to, the
 * supplement id and names, the counts chosen and free, the price, and print routing and display
 * flags. An object comes either from one of the constructors or from the row reader returned by
 * getSerializerRead. The constructors differ in which fields they take as arguments and which they
 * copy from a SupplementItemInfo. The row reader creates an empty object and fills 24 columns by
 * position. Everything else is plain getters and setters, and clone gives a shallow copy, so
 * copies share the same SupplementItemInfo.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.metadata.DataRead;

import java.io.Serializable;

public class OptionItemOrder implements Serializable, Cloneable {

    /**
     * Row id; only the row reader (column 1) and setId write it, since no constructor does, so it
     * is 0 otherwise.
     */
    private int id;
    private int idCarte;
    private int idProduct;
    private int supplement;
    private String nameSupplement;
    private String nameProduct;
    private String nameCarte;
    private int numberOption;
    /**
     * Boxed so it can be null: the first constructor and the no-arg one leave it unset.
     */
    private Boolean isBold;
    /**
     * Boxed and nullable; printPrice unboxes it, so it must hold a value before that call.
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
    /**
     * Only setOrder_option writes this; neither the constructors nor the row reader fill it.
     */
    private int order_option;

    private int printer;
    private int shift_option;
    private boolean display_screen_sorti;
    private String color;

    /**
     * These three come from the SupplementItemInfo in the constructors that receive one; the row
     * reader does not fill them.
     */
    private String alias_name_supplement;
    private boolean send_color;
    private int number_flame;

    /**
     * Reference to the source supplement; clone copies the reference, not the object, so clones
     * point at the same SupplementItemInfo.
     */
    private SupplementItemInfo option;
    private boolean no_printable;
    
    /**
     * Set by the constructor that builds from a SupplementItemInfo and by setters; the row reader
     * fills parent_supplement_id from column 22 but never groupSubSupplementInfo_ID.
     */
    private int parent_supplement_id;
    private int groupSubSupplementInfo_ID;
    /**
     * Filled only by the constructor that takes ref_product and ref_carte, or by setters;
     * OrderSharedBuilder sends them as the item and menu references in slave mode, so a null here
     * goes out as null.
     */
    private String ref_product;
    private String ref_carte;

    /**
     * Minimal form: isBold stays null and the double price is boxed; print, display and reference
     * fields keep their defaults.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, double price) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.price = price;
    }

    /**
     * Same as the minimal form plus the bold flag, so isBold is set here.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, boolean isBold, double price) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.numberOption = numberOption;
        this.isBold = isBold;
        this.price = price;
    }

    /**
     * Takes weight, display_free and force_free explicitly. The kitchen alias, colour-send flag,
     * flame count, web reference and path come from option only when it is non-null; with a null
     * option they stay null, false or 0.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, Boolean isBold, Double price, int index_carte, int number_free, boolean separate, String weight, boolean multiple, boolean display_free, int id_groupe_option, boolean force_free, int printer, int shift_option, boolean display_screen_sorti, String color, SupplementItemInfo option, boolean no_printable) {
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
        if (option != null) {
            this.alias_name_supplement = option.getAlias_kitchen();
            this.send_color = option.isSend_color();
            this.number_flame = option.getNumber_flame();
            this.ref_web = option.getRef_web();
            this.path = option.getPath();

        }
        this.no_printable = no_printable;
    }

    /**
     * Takes ref_web and path as arguments rather than from option, plus the product and menu
     * references used in slave mode. option is dereferenced without a null check, so it must be
     * non-null; weight, display_free and force_free keep their defaults.
     */
    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, Boolean isBold, Double price, int index_carte, int number_free, boolean separate, boolean multiple, String ref_web, int id_groupe_option, String path, int printer, int shift_option, boolean display_screen_sorti, String color, SupplementItemInfo option, boolean no_printable,String ref_product, String ref_carte) {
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
        this.multiple = multiple;
        this.ref_web = ref_web;
        this.id_groupe_option = id_groupe_option;
        this.path = path;
        this.printer = printer;
        this.shift_option = shift_option;
        this.display_screen_sorti = display_screen_sorti;
        this.color = color;
        this.option = option;
        this.alias_name_supplement = option.getAlias_kitchen();
        this.send_color = option.isSend_color();
        this.number_flame = option.getNumber_flame();
        this.no_printable = no_printable;
        this.ref_product=ref_product;
        this.ref_carte=ref_carte;
    }

    /**
     * Builds almost everything from option: getiD becomes supplement, getId_supplement becomes
     * id_groupe_option, getPrice_order becomes price, and the colour passes through
     * ColorUtils.getColor. separate and multiple are forced to false. Only this constructor takes
     * the parent supplement id and the sub-supplement group id. option must be non-null.
     */
    public OptionItemOrder(int idCarte, int idProduct,  String nameProduct, String nameCarte, int numberOption, int index_carte, int number_free,  SupplementItemInfo option, int parent_supplement_id, int groupSubSupplementInfo_ID) {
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
        this.no_printable=option.isNo_printable();
        this.parent_supplement_id=parent_supplement_id;
        this.groupSubSupplementInfo_ID=groupSubSupplementInfo_ID;
    }
    /**
     * Free part of numberOption; OrderSharedBuilder sends it next to the chosen count.
     */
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
     * Leaves every field at its default, with isBold and price null; the row reader uses it and
     * then assigns fields directly.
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
     * Maps one row by column position: 1 id, 2 and 3 menu id and name, 4 and 5 product id and
     * name, 6 and 7 supplement id and name, then count, bold, price, menu index, free count,
     * separate, multiple, weight, display_free, group id, force_free, printer, shift,
     * no_printable, parent supplement (22), path (23) and display_screen_sorti (24). The query
     * must select columns in this order. ref_web, colour, alias, option and the reference strings
     * are not read and stay null or default.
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
     * Returns the currency-formatted price, or an empty string when it is exactly zero, so free
     * options print with no amount; for example, 0.0 gives "" and 2.5 gives the Formats.CURRENCY
     * text for 2.5. The comparison unboxes price, so it needs a non-null value.
     */
    public String printPrice() {

        if (this.price != 0.0) {
            return Formats.CURRENCY.formatValue(price);
        } else {
            return "";
        }
    }

    /**
     * @return the price
     */
    public Double getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(Double price) {
        this.price = price;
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

    /**
     * Shallow copy through Object.clone: primitive fields are duplicated, while strings and the
     * SupplementItemInfo are shared. Because the class implements Cloneable the catch is not
     * expected to run; if it does, the error is logged and null is returned.
     */
    @Override
    public Object clone() {
        OptionItemOrder o = null;
        try {
            o = (OptionItemOrder) super.clone();
        } catch (CloneNotSupportedException ex) {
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

    /**
     * Returns the SupplementItemInfo given at construction or by setOption; it is null for objects
     * from the row reader or the short constructors.
     */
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

    /**
     * Null unless set by the constructor that takes ref_carte or by this setter.
     */
    public String getRef_carte() {
        return ref_carte;
    }

    public void setRef_carte(String ref_carte) {
        this.ref_carte = ref_carte;
    }

}
