/*
 * Describes one supplement group: its name, option limits, display and printing flags, its items,
 * screens and names in other languages. Objects are built by four field-based constructors, from
 * one comma-separated line, or by getSerializerRead from a nineteen-column row, and each path
 * fills a different subset of fields. getSupplementAsString writes the twelve-column line that the
 * String constructor reads back, with getEntetOfCSV as its header, though the first column comes
 * back into importedID rather than iD.
 */
package com.telvozo.pos.ticket;

import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplement;
import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SupplementInfo implements IKeyed {
    private static final long serialVersionUID = 8612449444103L;
    /**
     * Filled only by the String constructor (column 0) or setImportedID; that constructor leaves
     * iD at 0, so the key of an imported group is 0 until setiD is called.
     */
    private int importedID;
    private int iD;
    private String name;
    /**
     * has_options, is_ingredient and isBold are Boolean wrappers, so they stay null where a
     * constructor does not set them, e.g. isBold in the seven- and twelve-argument constructors.
     */
    private Boolean has_options;
    private int min_options;
    private int max_options;
    private Boolean is_ingredient;
    private Boolean isBold;
    private int orderSupplement;
    private String color;
    private int number_click;
    private String path;
    private boolean order_name;
    private boolean multiple_category;
    /**
     * Starts as an empty list in the no-argument, fifteen-argument and String constructors; the
     * seven- and twelve-argument constructors and setItems store the given reference, which may be
     * null.
     */
    private List<SupplementItemInfo> items;
    /**
     * The initializer runs for every constructor, so screens starts as an empty list unless
     * setScreens replaces it.
     */
    private List<ScreenSupplementInfo> screens = new ArrayList<>();
    private boolean removed;
    private boolean display_free;
    private boolean prepared;
    private int printer;
    private int shift_option;
    private String id_global;
    private String ref_web;
    private Date dateStartDisplay;
    private Date dateEndDisplay;
    private boolean display_screen_sorti;
    private boolean hidden_borne;
    private boolean hidden_online;
    private boolean hidden_ubereat;
    private boolean no_printable;
    private boolean print_black_background;
    private boolean supplement_ubereat;

    /**
     * printer, shift_option, prepared, the web references, dates and hidden or print flags are not
     * parameters and keep their defaults.
     */
    public SupplementInfo(int iD, String name, Boolean has_options, int min_options, int max_options, Boolean is_ingredient, Boolean isBold, String color, int number_click, String path, boolean order_name, boolean multiple_category, boolean removed, int order_supplement, boolean display_free) {
        this.iD = iD;
        this.name = name;
        this.has_options = has_options;
        this.min_options = min_options;
        this.max_options = max_options;
        this.is_ingredient = is_ingredient;
        this.isBold = isBold;
        this.color = color;
        this.number_click = number_click;
        this.path = path;
        this.order_name = order_name;
        this.multiple_category = multiple_category;
        this.removed = removed;
        this.orderSupplement = order_supplement;
        this.display_free = display_free;
        this.items = new ArrayList<>();
    }

    public SupplementInfo(int iD, String name, Boolean has_options, int min_options, int max_options, Boolean is_ingredient, List<SupplementItemInfo> items) {
        this.iD = iD;
        this.name = name;
        this.has_options = has_options;
        this.min_options = min_options;
        this.max_options = max_options;
        this.is_ingredient = is_ingredient;
        this.items = items;
    }

    /**
     * isBold, path and order_name are not parameters, so isBold and path stay null and order_name
     * false.
     */
    public SupplementInfo(int iD, String name, Boolean has_options, int min_options, int max_options, Boolean is_ingredient, int orderSupplement, String color, int number_click, boolean multiple_category, List<SupplementItemInfo> items, boolean removed) {
        this.iD = iD;
        this.name = name;
        this.has_options = has_options;
        this.min_options = min_options;
        this.max_options = max_options;
        this.is_ingredient = is_ingredient;
        this.orderSupplement = orderSupplement;
        this.color = color;
        this.number_click = number_click;
        this.multiple_category = multiple_category;
        this.items = items;
        this.removed = removed;
    }

    public SupplementInfo() {
        items = new ArrayList<>();
    }

    /**
     * Parses the line written by getSupplementAsString. The replacements turn each literal null
     * field into an empty one before splitting: '7,Sauce,true,0,2,false,null,3,null,1,,true'
     * becomes '7,Sauce,true,0,2,false,,3,,1,,true'. Fields must not contain commas, and
     * String.split drops trailing empty strings, so the last column must not be empty or indexing
     * runs past the array.
     */
    public SupplementInfo(String supplementLine) {

        String[] columns = supplementLine.replace(",null,", ",,").replace("null,", ",").replace(",null", ",").split(",");

        // Integer.valueOf throws NumberFormatException for an empty or non-numeric column, so
        // columns 0, 3, 4, 7 and 9 must hold numbers.
        importedID = Integer.valueOf(columns[0]);
        name = columns[1];
        // Boolean.valueOf returns true only for 'true' in any case; empty or other text, including
        // a former null, gives false.
        has_options = Boolean.valueOf(columns[2]);
        min_options = Integer.valueOf(columns[3]);
        max_options = Integer.valueOf(columns[4]);
        is_ingredient = Boolean.valueOf(columns[5]);
        isBold = Boolean.valueOf(columns[6]);
        orderSupplement = Integer.valueOf(columns[7]);
        // A non-empty color is converted by StringUtils.hex2Rgb from the hex form the writer
        // produces; an empty column, including a former null, leaves color null.
        color = !columns[8].isEmpty() ? (StringUtils.hex2Rgb(columns[8])) : null;
        number_click = Integer.valueOf(columns[9]);
        // An empty path column becomes null, reversing how getSupplementAsString writes a null
        // path.
        path = columns[10].isEmpty() ? null : columns[10];
        order_name = Boolean.valueOf(columns[11]);
        items = new ArrayList<>();

    }

    public Boolean getIsBold() {
        return isBold;
    }

    public void setIsBold(Boolean isBold) {
        this.isBold = isBold;
    }
    
    /**
     * Returns iD boxed as an Integer; a group built by the String constructor returns 0 until
     * setiD is called.
     */
    @Override
    public Object getKey() {
        return iD;
    }

    public int getiD() {
        return iD;
    }

    public void setiD(int iD) {
        this.iD = iD;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getHas_options() {
        return has_options;
    }

    public void setHas_options(Boolean has_options) {
        this.has_options = has_options;
    }

    public int getMin_options() {
        return min_options;
    }

    public void setMin_options(int min_options) {
        this.min_options = min_options;
    }

    public int getMax_options() {
        return max_options;
    }

    public void setMax_options(int max_options) {
        this.max_options = max_options;
    }

    public Boolean getIs_ingredient() {
        return is_ingredient;
    }

    public void setIs_ingredient(Boolean is_ingredient) {
        this.is_ingredient = is_ingredient;
    }

    public int getOrderSupplement() {
        return orderSupplement;
    }

    public void setOrderSupplement(int orderSupplement) {
        this.orderSupplement = orderSupplement;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getNumber_click() {
        return number_click;
    }

    public void setNumber_click(int number_click) {
        this.number_click = number_click;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isOrder_name() {
        return order_name;
    }

    public void setOrder_name(boolean order_name) {
        this.order_name = order_name;
    }

    public boolean isMultiple_category() {
        return multiple_category;
    }

    public void setMultiple_category(boolean multiple_category) {
        this.multiple_category = multiple_category;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isDisplay_free() {
        return display_free;
    }

    public void setDisplay_free(boolean display_free) {
        this.display_free = display_free;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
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
    public String toString() {
        return name;
    }

   
    /**
     * Lists the twelve columns in the order getSupplementAsString writes them and the String
     * constructor reads them.
     */
    public String getEntetOfCSV() {
        return "ID, name, has_options, min_options, max_options, is_ingredient, isBold, orderSupplement, color, number_click, path, order_name";
    }

    /**
     * Joins twelve fields with commas, without quoting. A null color becomes the text null, a
     * color starting with '#' is written as is and any other goes through StringUtils.rGB2Hex; a
     * null path becomes an empty field, while null Booleans print as null. For example iD 7, name
     * Sauce, isBold null, color null, path null gives
     * '7,Sauce,true,0,2,false,null,3,null,1,,true'.
     */
    public String getSupplementAsString() {
        return iD + "," + name + "," + has_options + "," + min_options + "," 
                + max_options + "," + is_ingredient + "," + isBold + "," + orderSupplement + ","
                + (color == null ? null : (color.startsWith("#")?color:StringUtils.rGB2Hex(color))) 
                + "," + number_click + "," + (path == null ? "" : path) + "," + order_name;
    }

    /**
     * Columns are read by position in the order of the assignments; orderSupplement is column 14
     * here but the eighth field of the CSV line, color is stored as read without conversion, and
     * screens, multi-language texts, web references, dates and hidden flags keep their defaults.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                SupplementInfo supplementInfo = new SupplementInfo();
                supplementInfo.iD = dr.getInt(1);
                supplementInfo.name = dr.getString(2);
                supplementInfo.has_options = dr.getBoolean(3);
                supplementInfo.min_options = dr.getInt(4);
                supplementInfo.max_options = dr.getInt(5);
                supplementInfo.is_ingredient = dr.getBoolean(6);
                supplementInfo.isBold = dr.getBoolean(7);
                supplementInfo.color = dr.getString(8);
                supplementInfo.number_click = dr.getInt(9);
                supplementInfo.path = dr.getString(10);
                supplementInfo.order_name = dr.getBoolean(11);
                supplementInfo.multiple_category = dr.getBoolean(12);
                supplementInfo.removed = dr.getBoolean(13);
                supplementInfo.orderSupplement = dr.getInt(14);
                supplementInfo.display_free = dr.getBoolean(15);
                supplementInfo.prepared = dr.getBoolean(16);
                supplementInfo.printer = dr.getInt(17);
                supplementInfo.shift_option = dr.getInt(18);
                // Boolean.TRUE.equals gives false unless the value is true, so a null in column 19
                // reads as false.
                supplementInfo.supplement_ubereat = Boolean.TRUE.equals(dr.getBoolean(19));
                return supplementInfo;
            }

        };
    }

    public int getImportedID() {
        return importedID;
    }

    public void setImportedID(int importedID) {
        this.importedID = importedID;
    }

    public List<SupplementItemInfo> getItems() {
        return items;
    }

    public void setItems(List<SupplementItemInfo> items) {
        this.items = items;
    }


    /** The kitchen screens the options of this group are shown on. */
    public List<ScreenSupplementInfo> getScreens() {
        return screens;
    }

    public void setScreens(List<ScreenSupplementInfo> screens) {
        this.screens = screens;
    }

    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }

    public String getRef_web() {
        return ref_web;
    }

    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }

    /** The group's names in other languages (MULTI_LANGUAGE_SUPPLEMENT). */
    private List<MultiLanguageSupplement> multiLanguageTexts = new ArrayList<>();
    /**
     * Kept apart from removed and set only through its setter; neither the constructors nor
     * getSerializerRead fill it.
     */
    private boolean removed_by_admin;

    public List<MultiLanguageSupplement> getMultiLanguageTexts() {
        return multiLanguageTexts;
    }

    public void setMultiLanguageTexts(List<MultiLanguageSupplement> multiLanguageTexts) {
        this.multiLanguageTexts = multiLanguageTexts;
    }

    public boolean isRemoved_by_admin() {
        return removed_by_admin;
    }

    public void setRemoved_by_admin(boolean removed_by_admin) {
        this.removed_by_admin = removed_by_admin;
    }

    /** The group's name in the language (its code, case ignored), else its name. */
    public String getNameByLanguage(String code_language) {
        // A null list or null code skips the search. Entries are tried in list order and those
        // with a null or empty name are passed over, so for texts ('EN', '') then ('en', 'Salsa')
        // and code 'en' the result is 'Salsa'.
        if (multiLanguageTexts != null && code_language != null) {
            for (MultiLanguageSupplement text : multiLanguageTexts) {
                if (code_language.equalsIgnoreCase(text.getLanguage()) && text.getName() != null && !text.getName().isEmpty()) {
                    return text.getName();
                }
            }
        }
        return name;
    }

    /**
     * The display dates are only stored and returned; nothing in this class compares them with the
     * current date.
     */
    public Date getDateStartDisplay() {
        return dateStartDisplay;
    }

    public void setDateStartDisplay(Date dateStartDisplay) {
        this.dateStartDisplay = dateStartDisplay;
    }

    public Date getDateEndDisplay() {
        return dateEndDisplay;
    }

    public void setDateEndDisplay(Date dateEndDisplay) {
        this.dateEndDisplay = dateEndDisplay;
    }

    public boolean isDisplay_screen_sorti() {
        return display_screen_sorti;
    }

    public void setDisplay_screen_sorti(boolean display_screen_sorti) {
        this.display_screen_sorti = display_screen_sorti;
    }

    /**
     * The hidden and print flags are set only through their setters; none of the constructors or
     * getSerializerRead fill them.
     */
    public boolean isHidden_borne() {
        return hidden_borne;
    }

    public void setHidden_borne(boolean hidden_borne) {
        this.hidden_borne = hidden_borne;
    }

    public boolean isHidden_online() {
        return hidden_online;
    }

    public void setHidden_online(boolean hidden_online) {
        this.hidden_online = hidden_online;
    }

    public boolean isHidden_ubereat() {
        return hidden_ubereat;
    }

    public void setHidden_ubereat(boolean hidden_ubereat) {
        this.hidden_ubereat = hidden_ubereat;
    }

    public boolean isNo_printable() {
        return no_printable;
    }

    public void setNo_printable(boolean no_printable) {
        this.no_printable = no_printable;
    }

    public boolean isPrint_black_background() {
        return print_black_background;
    }

    public void setPrint_black_background(boolean print_black_background) {
        this.print_black_background = print_black_background;
    }

    public boolean isSupplement_ubereat() {
        return supplement_ubereat;
    }

    public void setSupplement_ubereat(boolean supplement_ubereat) {
        this.supplement_ubereat = supplement_ubereat;
    }
}
