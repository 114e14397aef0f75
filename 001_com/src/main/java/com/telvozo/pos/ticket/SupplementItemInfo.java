/*
 * Models a supplement option with a flat price, size-specific prices and per-order-type prices,
 * along with display, kitchen and printing flags. Instances come from one of several constructors,
 * from a comma-separated line in the column order given by getEntetOfCSV, or from a database row
 * through one of two SerializerRead factories that read 27 or 33 columns by position.
 * getPriceOption picks the price for a product size and order type. It consults the
 * supplementPrices list through getSupplementPrice only when many_type is set, and otherwise uses
 * this object's own size prices. clone copies the object and rebuilds its price list, while the
 * other lists stay shared with the original.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.metadata.DataRead;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SupplementItemInfo implements IKeyed, Serializable, Cloneable {

    private static final long serialVersionUID = 8612449444103L;
    /**
     * iD is the value getKey returns; importedID only receives the first column of a parsed CSV
     * line and never feeds the key.
     */
    private int iD;
    private int importedID;
    private String name;
    /**
     * price is the starting value in getPriceOption and is returned whenever no size price or
     * order-type price replaces it.
     */
    private double price;
    private double price2;

    private double price3;
    /**
     * The six size prices here are chosen by size name in getPriceOption only when many_size is
     * set and many_type is not; with many_type set, the matching SupplementPriceInfo supplies the
     * size prices instead.
     */
    private double price_junior;
    private double price_senior;
    private double price_mega;
    private double price_size1;
    private double price_size2;
    private double price_size3;
    private int id_supplement;
    private int orderItem;
    /**
     * many_size gates both size switches in getPriceOption; when it is false the size name is
     * ignored.
     */
    private boolean many_size;
    private String path;
    private String ref_web;
    private boolean removed;
    private boolean hidden_borne;
    /**
     * Every constructor creates screen and supplementPrices as empty lists, so they are non-null
     * unless a setter replaces them.
     */
    private List<ScreenSupplementItem> screen;
    private String color;
    private String alias_kitchen;
    private boolean send_color;
    private boolean flame_enabled;
    private int number_flame;
    private boolean removed_by_admin;
    /**
     * many_type makes getPriceOption look up the order-type entry in supplementPrices instead of
     * using this object's size prices.
     */
    private boolean many_type;
    private double price_order;
    /**
     * Holds one price entry per order type; getSupplementPrice returns the first entry whose type
     * matches, so a duplicate type after the first is never used.
     */
    private List<SupplementPriceInfo> supplementPrices;
    private boolean hidden;
    private boolean bold;
    private boolean separate;
    private int printer;
    private int shift_option;
    private boolean display_screen_sorti;
    private String color_groupe_option;
    private boolean no_printable;

    /**
     * Only the no-argument and the twelve-argument constructors create this list; the other
     * constructors leave it null. Both SerializerRead factories start from the no-argument
     * constructor, so rows loaded from the database get an empty list.
     */
    private List<GroupSubSupplementInfo> groupsSubSupplement;
    private boolean hidden_ubereat;

    /**
     * Creates a new instance of SupplementItemInfo
     */
    public SupplementItemInfo(int iD, String name, double price, double price2, double price3, double price_junior,
            double price_senior, double price_mega, int id_supplement, boolean many_size, String path, double price_size1,
            double price_size2, double price_size3, String ref_web, boolean removed, int orderItem,boolean hidden_borne, String color) {
        // Copies each argument into its field; alias_kitchen, the kitchen and display flags and
        // groupsSubSupplement keep their defaults, with groupsSubSupplement left null.
        this.iD = iD;
        this.name = name;
        this.price = price;

        this.price2 = price2;
        this.price3 = price3;
        this.price_junior = price_junior;
        this.price_senior = price_senior;
        this.price_mega = price_mega;
        this.id_supplement = id_supplement;
        this.many_size = many_size;
        this.path = path;
        this.price_size1 = price_size1;
        this.price_size2 = price_size2;
        this.price_size3 = price_size3;
        this.ref_web = ref_web;
        this.removed = removed;
        this.orderItem = orderItem;
        this.hidden_borne = hidden_borne;
        screen = new ArrayList<ScreenSupplementItem>();
        supplementPrices = new ArrayList<SupplementPriceInfo>();
        this.color = color;

    }

    /**
     * Leaves every scalar field at its default and all three lists empty; both SerializerRead
     * factories build on this and then assign fields directly.
     */
    public SupplementItemInfo() {
        screen = new ArrayList<ScreenSupplementItem>();
        supplementPrices = new ArrayList<SupplementPriceInfo>();
        groupsSubSupplement = new ArrayList<>();
    }

    /**
     * Parses one line in the column order of getEntetOfCSV. The three replacements first turn null
     * tokens into empty fields: for example '7,Sauce,null,1.0' becomes '7,Sauce,,1.0'. An empty
     * numeric field then makes Integer.valueOf or Double.valueOf throw NumberFormatException, and
     * fewer than eleven columns cause ArrayIndexOutOfBoundsException.
     */
    public SupplementItemInfo(String supplementItemLine) {
        supplementItemLine = supplementItemLine.replace(",null,", ",,");
        supplementItemLine = supplementItemLine.replace("null,", ",");
        supplementItemLine = supplementItemLine.replace(",null", ",");
        String[] Column = supplementItemLine.split(",");
        // The first column goes into importedID, not iD, so getKey returns 0 for objects built
        // this way.
        this.importedID = Integer.valueOf(Column[0]);
        this.name = Column[1];
        this.price = Double.valueOf(Column[2]);
        this.price2 = Double.valueOf(Column[3]);
        this.price3 = Double.valueOf(Column[4]);
        this.price_junior = Double.valueOf(Column[5]);
        this.price_senior = Double.valueOf(Column[6]);
        this.price_mega = Double.valueOf(Column[7]);
        this.id_supplement = Integer.valueOf(Column[8]);
        this.orderItem = Integer.valueOf(Column[9]);
        // Boolean.valueOf gives true only for the text true in any letter case; an empty field or
        // any other text gives false.
        this.many_size = Boolean.valueOf(Column[10]);
        // path is read only when there are exactly twelve columns. String.split drops trailing
        // empty strings, so a line whose path was null ends in a comma, splits into eleven
        // columns, and leaves path null.
        this.path = (Column.length == 12 ? Column[11] : null);
        screen = new ArrayList<ScreenSupplementItem>();
        supplementPrices = new ArrayList<SupplementPriceInfo>();
    }

    /**
     * Sets only the key, name and flat price; every other price stays 0 and groupsSubSupplement
     * stays null.
     */
    public SupplementItemInfo(int iD, String name, double price) {
        this.iD = iD;
        this.name = name;
        this.price = price;
        screen = new ArrayList<ScreenSupplementItem>();
        supplementPrices = new ArrayList<SupplementPriceInfo>();
    }

    /**
     * price_base becomes the flat price; price2 and price3 stay 0, and many_type stays false, so
     * getPriceOption uses the size prices given here.
     */
    public SupplementItemInfo(int iD, String name, double price_base, double price_junior, double price_senior, double price_mega, double price_size1, double price_size2, double price_size3, int orderItem, boolean many_size, boolean removed) {
        this.iD = iD;
        this.name = name;
        this.price = price_base;
        this.price_junior = price_junior;
        this.price_senior = price_senior;
        this.price_mega = price_mega;
        this.price_size1 = price_size1;
        this.price_size2 = price_size2;
        this.price_size3 = price_size3;
        this.orderItem = orderItem;
        this.many_size = many_size;
        this.removed = removed;
        screen = new ArrayList<ScreenSupplementItem>();
        supplementPrices = new ArrayList<SupplementPriceInfo>();
        groupsSubSupplement = new ArrayList<>();
    }

    /**
     * Sets only iD, the value getKey returns; name is null and every price is 0.
     */
    public SupplementItemInfo(int iD) {
        this.iD = iD;
        screen = new ArrayList<ScreenSupplementItem>();
        supplementPrices = new ArrayList<SupplementPriceInfo>();
    }

    /**
     * Returns iD boxed as an Integer; importedID plays no part in the key.
     */
    @Override
    public Object getKey() {
        return iD;
    }

    /**
     * @return the iD
     */
    public int getiD() {
        return iD;
    }

    public void setiD(int iD) {
        this.iD = iD;
    }

    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the price
     */
    public double getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice_junior() {
        return price_junior;
    }

    public void setPrice_junior(double price_junior) {
        this.price_junior = price_junior;
    }

    public double getPrice_senior() {
        return price_senior;
    }

    public void setPrice_senior(double price_senior) {
        this.price_senior = price_senior;
    }

    public double getPrice_mega() {
        return price_mega;
    }

    public void setPrice_mega(double price_mega) {
        this.price_mega = price_mega;
    }

    /**
     * @return the id_supplement
     */
    public int getId_supplement() {
        return id_supplement;
    }

    /**
     * @param id_supplement the id_supplement to set
     */
    public void setId_supplement(int id_supplement) {
        this.id_supplement = id_supplement;
    }

    /**
     * @return the orderItem
     */
    public int getOrderItem() {
        return orderItem;
    }

    /**
     * @param orderItem the orderItem to set
     */
    public void setOrderItem(int orderItem) {
        this.orderItem = orderItem;
    }

    /**
     * @return the price2
     */
    public double getPrice2() {
        return price2;
    }

    /**
     * @param price2 the price2 to set
     */
    public void setPrice2(double price2) {
        this.price2 = price2;
    }

    /**
     * @return the price3
     */
    public double getPrice3() {
        return price3;
    }

    /**
     * @param price3 the price3 to set
     */
    public void setPrice3(double price3) {
        this.price3 = price3;
    }

    /**
     * @return the many_size
     */
    public boolean isMany_size() {
        return many_size;
    }

    /**
     * @param many_size the many_size to set
     */
    public void setMany_size(boolean many_size) {
        this.many_size = many_size;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the price_size1
     */
    public double getPrice_size1() {
        return price_size1;
    }

    /**
     * @param price_size1 the price_size1 to set
     */
    public void setPrice_size1(double price_size1) {
        this.price_size1 = price_size1;
    }

    /**
     * @return the price_size2
     */
    public double getPrice_size2() {
        return price_size2;
    }

    /**
     * @param price_size2 the price_size2 to set
     */
    public void setPrice_size2(double price_size2) {
        this.price_size2 = price_size2;
    }

    /**
     * @return the price_size3
     */
    public double getPrice_size3() {
        return price_size3;
    }

    /**
     * @param price_size3 the price_size3 to set
     */
    public void setPrice_size3(double price_size3) {
        this.price_size3 = price_size3;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /**
     * Returns only the name, so the result is null for objects created without one.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Maps a row by position. Columns 1 to 26 fill the price, kitchen and visibility fields, and
     * column 27 is hidden_ubereat. bold, printer, shift_option, display_screen_sorti,
     * color_groupe_option and no_printable are not read and keep their defaults; getFullOptions
     * reads them.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                SupplementItemInfo supplementItemInfo = new SupplementItemInfo();
                supplementItemInfo.iD = dr.getInt(1);
                supplementItemInfo.name = dr.getString(2);
                supplementItemInfo.price = dr.getDouble(3);
                supplementItemInfo.price2 = dr.getDouble(4);
                supplementItemInfo.price3 = dr.getDouble(5);
                supplementItemInfo.price_junior = dr.getDouble(6);
                supplementItemInfo.price_senior = dr.getDouble(7);
                supplementItemInfo.price_mega = dr.getDouble(8);
                supplementItemInfo.id_supplement = dr.getInt(9);
                supplementItemInfo.many_size = dr.getBoolean(10);
                supplementItemInfo.path = dr.getString(11);
                supplementItemInfo.price_size1 = dr.getDouble(12);
                supplementItemInfo.price_size2 = dr.getDouble(13);
                supplementItemInfo.price_size3 = dr.getDouble(14);
                supplementItemInfo.ref_web = dr.getString(15);  
                supplementItemInfo.removed = dr.getBoolean(16);
                supplementItemInfo.orderItem = dr.getInt(17);
                supplementItemInfo.hidden_borne = dr.getBoolean(18);
                supplementItemInfo.color = dr.getString(19);
                supplementItemInfo.alias_kitchen = dr.getString(20);
                supplementItemInfo.send_color = dr.getBoolean(21);
                supplementItemInfo.flame_enabled = dr.getBoolean(22);
                supplementItemInfo.number_flame = dr.getInt(23);
                supplementItemInfo.removed_by_admin = dr.getBoolean(24);
                supplementItemInfo.many_type = dr.getBoolean(25);
                supplementItemInfo.hidden = dr.getBoolean(26);
                supplementItemInfo.hidden_ubereat = dr.getBoolean(27);

                // Lower-cases the name and then upper-cases its first character, so 'EXTRA CHEESE'
                // becomes 'Extra cheese'; a null or empty name is kept as it is.
                supplementItemInfo.name = supplementItemInfo.name != null && !supplementItemInfo.name.isEmpty() ? StringUtils.capitalize(supplementItemInfo.name.toLowerCase()) : supplementItemInfo.name;
                return supplementItemInfo;
            }
        };
    }

    /**
     * Names the twelve columns in the order that getSupplementItemsAsString writes them and that
     * the String constructor reads them back.
     */
    public String getEntetOfCSV() {
        return "ID, name, price, price2, price3, price_junior, price_senior, price_mega, id_supplement, orderItem, many_size,path";
    }

    /**
     * Writes iD, not importedID, first and then the remaining fields in header order. A null name
     * or path is written as the text null, which the String constructor turns back into an empty
     * field.
     */
    public String getSupplementItemsAsString() {
        return iD + "," + name + "," + price + ", " + price2 + "," + price3 + "," + price_junior + "," + price_senior + "," + price_mega + "," + id_supplement + ","
                + orderItem + ", " + many_size + "," + path;
    }

    /**
     * @return the importedID
     */
    public int getImportedID() {
        return importedID;
    }

    /**
     * @param importedID the importedID to set
     */
    public void setImportedID(int importedID) {
        this.importedID = importedID;
    }

    /**
     * @return the ref_web
     */
    public String getRef_web() {
        return ref_web;
    }

    /**
     * @param ref_web the ref_web to set
     */
    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }

    public boolean isHidden_borne() {
        return hidden_borne;
    }

    public void setHidden_borne(boolean hidden_borne) {
        this.hidden_borne = hidden_borne;
    }

    /**
     * @return the color
     */
    public String getColor() {
        return color;
    }

    /**
     * @param color the color to set
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Object.clone copies every field, so screen and groupsSubSupplement stay the same list
     * objects as in the original. Only supplementPrices is rebuilt by cloning each entry, so
     * changing a price entry on the copy leaves the original unchanged.
     */
    @Override
    public Object clone() {

        //Shallow copy
        SupplementItemInfo o = null;
        try {
            o = (SupplementItemInfo) super.clone();
            //Deep copy
            if (this.supplementPrices != null) {
                o.supplementPrices = new ArrayList<SupplementPriceInfo>();
                for (int i = 0; i < this.supplementPrices.size(); i++) {
                    o.supplementPrices.add((SupplementPriceInfo) this.supplementPrices.get(i).clone());
                }
            } else {
                o.supplementPrices = null;
            }
        } catch (CloneNotSupportedException ex) {
            // On CloneNotSupportedException the error is logged and the method returns null
            // instead of throwing, so callers must check the result.
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
        return o;
    }

    /**
     * @return the screen
     */
    public List<ScreenSupplementItem> getScreen() {
        return screen;
    }

    /**
     * @param screen the screen to set
     */
    public void setScreen(List<ScreenSupplementItem> screen) {
        this.screen = screen;
    }

    /**
     * @return the alias_kitchen
     */
    public String getAlias_kitchen() {
        return alias_kitchen;
    }

    /**
     * @param alias_kitchen the alias_kitchen to set
     */
    public void setAlias_kitchen(String alias_kitchen) {
        this.alias_kitchen = alias_kitchen;
    }

    /**
     * @return the send_color
     */
    public boolean isSend_color() {
        return send_color;
    }

    /**
     * @param send_color the send_color to set
     */
    public void setSend_color(boolean send_color) {
        this.send_color = send_color;
    }

    /**
     * @return the flame_enabled
     */
    public boolean isFlame_enabled() {
        return flame_enabled;
    }

    /**
     * @param flame_enabled the flame_enabled to set
     */
    public void setFlame_enabled(boolean flame_enabled) {
        this.flame_enabled = flame_enabled;
    }

    /**
     * @return the number_flame
     */
    public int getNumber_flame() {
        return number_flame;
    }

    /**
     * @param number_flame the number_flame to set
     */
    public void setNumber_flame(int number_flame) {
        this.number_flame = number_flame;
    }

    /**
     * @return the removed_by_admin
     */
    public boolean isRemoved_by_admin() {
        return removed_by_admin;
    }

    /**
     * @param removed_by_admin the removed_by_admin to set
     */
    public void setRemoved_by_admin(boolean removed_by_admin) {
        this.removed_by_admin = removed_by_admin;
    }

    /**
     * @return the supplementPrices
     */
    public List<SupplementPriceInfo> getSupplementPrices() {
        return supplementPrices;
    }

    /**
     * @param supplementPrices the supplementPrices to set
     */
    public void setSupplementPrices(List<SupplementPriceInfo> supplementPrices) {
        this.supplementPrices = supplementPrices;
    }

    /**
     * @return the many_type
     */
    public boolean isMany_type() {
        return many_type;
    }

    /**
     * @param many_type the many_type to set
     */
    public void setMany_type(boolean many_type) {
        this.many_type = many_type;
    }

    /**
     * @return the hidden
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * @param hidden the hidden to set
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Starts from the flat price and may replace it. With many_type set, it looks up the entry for
     * type_order; if none matches, the flat price stays. If an entry matches, a size name selects
     * that entry's size price when many_size is set, or the entry's base price otherwise. Without
     * many_type, a size name selects one of this object's six size prices when many_size is set.
     * An unrecognised size name in either switch keeps the flat price.
     */
    public double getPriceOption(String name_sizeProduct, String type_order) {
        double priceOption = this.price;
        if (isMany_type()) {
            SupplementPriceInfo mSupplementPriceInfo = getSupplementPrice(type_order);
            if (mSupplementPriceInfo != null) {
                if (name_sizeProduct != null && isMany_size()) {
                    // The size name is lower-cased here, so 'Junior' matches junior, while the
                    // switch in the other branch compares the name exactly as given.
                    switch (name_sizeProduct.toLowerCase()) {
                        case "junior":
                            priceOption = mSupplementPriceInfo.getPrice_junior();
                            break;
                        case "senior":
                            priceOption = mSupplementPriceInfo.getPrice_senior();
                            break;
                        case "mega":
                            priceOption = mSupplementPriceInfo.getPrice_mega();
                            break;
                        case "size1":
                            priceOption = mSupplementPriceInfo.getPrice_size1();
                            break;
                        case "size2":
                            priceOption = mSupplementPriceInfo.getPrice_size2();
                            break;
                        case "size3":
                            priceOption = mSupplementPriceInfo.getPrice_size3();
                            break;
                    }
                } else {
                    // Reached when there is no size name or many_size is false: the matched
                    // entry's base price replaces the flat price.
                    priceOption = mSupplementPriceInfo.getPrice();
                }
            }
        } else {
            if (name_sizeProduct != null && isMany_size()) {
                // For example, with price 1.0, price_senior 1.5 and many_size set, 'senior'
                // returns 1.5, while 'Senior' or 'large' returns 1.0.
                switch (name_sizeProduct) {
                    case "junior":
                        priceOption = this.getPrice_junior();
                        break;
                    case "senior":
                        priceOption = this.getPrice_senior();
                        break;
                    case "mega":
                        priceOption = this.getPrice_mega();
                        break;
                    case "size1":
                        priceOption = this.getPrice_size1();
                        break;
                    case "size2":
                        priceOption = this.getPrice_size2();
                        break;
                    case "size3":
                        priceOption = this.getPrice_size3();
                        break;
                }
            }
        }
        return priceOption;
    }

    /**
     * Maps three delivery-service names onto the single type 'Platform', then returns the first
     * entry whose type equals the result, ignoring case. A null type_order never matches, because
     * equalsIgnoreCase(null) is false, so the caller keeps the flat price. The price list must be
     * non-null or the loop throws NullPointerException.
     */
    private SupplementPriceInfo getSupplementPrice(String type_order) {
        type_order = (type_order != null && (type_order.equals("Uber Eats") || type_order.equals("Delivero") || type_order.equals("Just Eat")) ? "Platform" : type_order);
        for (SupplementPriceInfo supplementPrice : getSupplementPrices()) {
            if (supplementPrice.getType_order().equalsIgnoreCase(type_order)) {
                return supplementPrice;
            }
        }
        return null;
    }

    /**
     * @return the price_order
     */
    public double getPrice_order() {
        return price_order;
    }

    /**
     * @param price_order the price_order to set
     */
    public void setPrice_order(double price_order) {
        this.price_order = price_order;
    }

    /**
     * @return the bold
     */
    public boolean isBold() {
        return bold;
    }

    /**
     * @param bold the bold to set
     */
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * @return the separate
     */
    public boolean isSeparate() {
        return separate;
    }

    /**
     * @param separate the separate to set
     */
    public void setSeparate(boolean separate) {
        this.separate = separate;
    }

    /**
     * @return the printer
     */
    public int getPrinter() {
        return printer;
    }

    /**
     * @param printer the printer to set
     */
    public void setPrinter(int printer) {
        this.printer = printer;
    }

    /**
     * @return the shift_option
     */
    public int getShift_option() {
        return shift_option;
    }

    /**
     * @param shift_option the shift_option to set
     */
    public void setShift_option(int shift_option) {
        this.shift_option = shift_option;
    }

    /**
     * @return the display_screen_sorti
     */
    public boolean isDisplay_screen_sorti() {
        return display_screen_sorti;
    }

    /**
     * @param display_screen_sorti the display_screen_sorti to set
     */
    public void setDisplay_screen_sorti(boolean display_screen_sorti) {
        this.display_screen_sorti = display_screen_sorti;
    }

    /**
     * @return the color_groupe_option
     */
    public String getColor_groupe_option() {
        return color_groupe_option;
    }

    /**
     * @param color_groupe_option the color_groupe_option to set
     */
    public void setColor_groupe_option(String color_groupe_option) {
        this.color_groupe_option = color_groupe_option;
    }

    public boolean isNo_printable() {
        return no_printable;
    }

    public void setNo_printable(boolean no_printable) {
        this.no_printable = no_printable;
    }

    /**
     * Reads the same first 26 columns as getSerializerRead, then bold, printer, shift_option,
     * display_screen_sorti, color_groupe_option and no_printable from columns 27 to 32.
     * hidden_ubereat moves to column 33, so each reader must be paired with a query that returns
     * its own column layout.
     */
    public static SerializerRead getFullOptions() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                SupplementItemInfo supplementItemInfo = new SupplementItemInfo();
                supplementItemInfo.iD = dr.getInt(1);
                supplementItemInfo.name = dr.getString(2);
                supplementItemInfo.price = dr.getDouble(3);
                supplementItemInfo.price2 = dr.getDouble(4);
                supplementItemInfo.price3 = dr.getDouble(5);
                supplementItemInfo.price_junior = dr.getDouble(6);
                supplementItemInfo.price_senior = dr.getDouble(7);
                supplementItemInfo.price_mega = dr.getDouble(8);
                supplementItemInfo.id_supplement = dr.getInt(9);
                supplementItemInfo.many_size = dr.getBoolean(10);
                supplementItemInfo.path = dr.getString(11);
                supplementItemInfo.price_size1 = dr.getDouble(12);
                supplementItemInfo.price_size2 = dr.getDouble(13);
                supplementItemInfo.price_size3 = dr.getDouble(14);
                supplementItemInfo.ref_web = dr.getString(15);
                supplementItemInfo.removed = dr.getBoolean(16);
                supplementItemInfo.orderItem = dr.getInt(17);
                supplementItemInfo.hidden_borne = dr.getBoolean(18);
                supplementItemInfo.color = dr.getString(19);
                supplementItemInfo.alias_kitchen = dr.getString(20);
                supplementItemInfo.send_color = dr.getBoolean(21);
                supplementItemInfo.flame_enabled = dr.getBoolean(22);
                supplementItemInfo.number_flame = dr.getInt(23);
                supplementItemInfo.removed_by_admin = dr.getBoolean(24);
                supplementItemInfo.many_type = dr.getBoolean(25);
                supplementItemInfo.hidden = dr.getBoolean(26);
                supplementItemInfo.bold = dr.getBoolean(27);
                supplementItemInfo.printer = dr.getInt(28);
                supplementItemInfo.shift_option = dr.getInt(29);
                supplementItemInfo.display_screen_sorti = dr.getBoolean(30);
                supplementItemInfo.color_groupe_option = dr.getString(31);
                supplementItemInfo.no_printable = dr.getBoolean(32);
                supplementItemInfo.hidden_ubereat = dr.getBoolean(33);

                // Applies the same name normalisation as getSerializerRead: lower case with an
                // upper-case first letter, while null or empty names are left unchanged.
                supplementItemInfo.name = supplementItemInfo.name != null && !supplementItemInfo.name.isEmpty() ? StringUtils.capitalize(supplementItemInfo.name.toLowerCase()) : supplementItemInfo.name;
                return supplementItemInfo;
            }
        };
    }

    /**
     * @return the groupsSubSupplement
     */
    public List<GroupSubSupplementInfo> getGroupsSubSupplement() {
        return groupsSubSupplement;
    }

    /**
     * @param groupsSubSupplement the groupsSubSupplement to set
     */
    public void setGroupsSubSupplement(List<GroupSubSupplementInfo> groupsSubSupplement) {
        this.groupsSubSupplement = groupsSubSupplement;
    }

    public boolean isHidden_ubereat() {
        return hidden_ubereat;
    }

    public void setHidden_ubereat(boolean hidden_ubereat) {
        this.hidden_ubereat = hidden_ubereat;
    }

}
