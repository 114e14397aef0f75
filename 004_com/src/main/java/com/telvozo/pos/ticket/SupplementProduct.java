/*
 * Models one option group offered with a product: its display settings, the minimum, maximum and
 * free counts of options that apply, per-size alternatives to those counts, and the list of
 * SupplementItemInfo entries it offers. Instances are built by one of the constructors or by the
 * row reader from getSerializerRead, which fills fields straight from 37 positional columns and
 * tidies the name. reloadInfoSize then swaps in the counts for a chosen size, and
 * getInfoGroupSupplement renders whatever counts are active as an uppercase label. clone copies
 * the group together with a copy of each item, so a caller can resize or edit a copy without
 * touching the loaded original.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The key exposed through IKeyed is iD alone, so two groups with the same iD give equal keys even
 * when every other field differs.
 */
public class SupplementProduct implements IKeyed,Cloneable{
    private static final long serialVersionUID = 8612449444103L;
    private int iD;
    private String name;
    private boolean has_options;
    /**
     * min_options, max_options and option_free are the counts currently in force: reloadInfoSize
     * overwrites them with one size's values and getInfoGroupSupplement reads them, so their
     * meaning depends on whether a size has been applied.
     */
    private int min_options;
    private int max_options;
    /**
     * Unlike has_options, these two are Boolean objects and stay null after any constructor that
     * does not set them, so callers unboxing getIs_ingredient or getIsBold must handle null.
     */
    private Boolean is_ingredient;
    private Boolean isBold;
    private int orderSupplement;
    private String color;
    private int number_click;
    private String path;
    private boolean order_name;
    private boolean free_able;
    private boolean separate;
    private boolean multiple_category;
    private boolean display_free;
    private int printer;
    private int shift_option;
    private boolean display_screen_sorti;
    private int option_free;
    /**
     * Starts as an empty list in the full and no-argument constructors but stays null in the three
     * shorter ones; clone keeps that distinction.
     */
    private List<SupplementItemInfo> items;
    private int option_free_tmp;
    private boolean no_printable;
    /**
     * The _size2 to _size6 triples are the per-size alternatives that reloadInfoSize copies into
     * option_free, min_options and max_options; the row reader fills them from columns 21 to 35 in
     * free, min, max order.
     */
    private int option_free_size2;
    private int min_options_size2;
    private int max_options_size2;
    private int option_free_size3;
    private int min_options_size3;
    private int max_options_size3;
    private int option_free_size4;
    private int min_options_size4;
    private int max_options_size4;
    private int option_free_size5;
    private int min_options_size5;
    private int max_options_size5;
    private int option_free_size6;
    private int min_options_size6;
    private int max_options_size6;
    private int option_free_size7;
    private int min_options_size7;
    private int max_options_size7;
    private int option_free_size8;
    private int min_options_size8;
    private int max_options_size8;
    private int option_free_size9;
    private int min_options_size9;
    private int max_options_size9;
    private int option_free_size10;
    private int min_options_size10;
    private int max_options_size10;
    /**
     * Filled from column 37 through Boolean.TRUE.equals, so it is true only when that column reads
     * exactly true.
     */
    private boolean supplement_ubereat;
    /**
     * Gates reloadInfoSize: while false, every size name passed in is ignored and the base counts
     * stay in force.
     */
    private boolean many_size;
    private boolean print_black_background;
    private String id_global;


    /**
     * has_options is declared Boolean here but stored in a primitive, so passing null throws
     * NullPointerException on unboxing; orderSupplement, no_printable, every per-size count and
     * the remaining flags stay at 0, false or null.
     */
    public SupplementProduct(int iD, String name, Boolean has_options, int min_options, int max_options, Boolean is_ingredient, Boolean isBold, String color, int number_click, String path, boolean order_name, boolean free_able, boolean separate, boolean multiple_category, boolean display_free, int printer, int shift_option, boolean display_screen_sorti, int option_free) {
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
        this.free_able = free_able;
        this.separate = separate;
        this.multiple_category = multiple_category;
        this.display_free = display_free;
        this.printer = printer;
        this.shift_option = shift_option;
        this.display_screen_sorti = display_screen_sorti;
        this.option_free = option_free;
        this.items = new ArrayList<>();


    }

    /**
     * The row reader starts from this constructor and then assigns fields directly, so items is
     * the only field it does not need to set.
     */
    public SupplementProduct() {
        this.items = new ArrayList<>();
    }

    /**
     * Leaves items null, so getItems returns null until setItems is called; the same holds for the
     * constructor below it.
     */
    public SupplementProduct(int iD, boolean free_able, boolean separate, int option_free, boolean has_options, int min_options, int max_options) {
        this.iD = iD;
        this.free_able = free_able;
        this.separate = separate;
        this.option_free = option_free;
        this.has_options=has_options;
        this.min_options=min_options;
        this.max_options=max_options;
    }
    /**
     * The option group of a product as the menu file gives it (no id yet); items is left null.
     */
    public SupplementProduct(boolean free_able, boolean separate, int option_free, boolean has_options, int min_options, int max_options) {
        this.free_able = free_able;
        this.separate = separate;
        this.option_free = option_free;
        this.has_options = has_options;
        this.min_options = min_options;
        this.max_options = max_options;
    }

    /**
     * Same as the constructor above but without separate, which therefore stays false.
     */
    public SupplementProduct(int iD, boolean free_able, int option_free, boolean has_options, int min_options, int max_options) {
        this.iD = iD;
        this.free_able = free_able;
        this.option_free = option_free;
        this.has_options=has_options;
        this.min_options=min_options;
        this.max_options=max_options;
    }

    /**
     * May return null, since isBold is only set by the full constructor, the row reader or this
     * setter.
     */
    public Boolean getIsBold() { return isBold;
    }

    public void setIsBold(Boolean isBold) { this.isBold = isBold;
    }

    /**
     * Returns iD boxed as an Integer.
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

    public String getName() { return name; }

    public void setName(String name) {this.name = name;  }

    /**
     * Boxes the primitive field, so this never returns null; the setter below unboxes its argument
     * and throws NullPointerException on null.
     */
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

    public boolean isFree_able() {
        return free_able;
    }

    public void setFree_able(boolean free_able) {
        this.free_able = free_able;
    }

    public boolean isSeparate() {
        return separate;
    }

    public void setSeparate(boolean separate) {
        this.separate = separate;
    }

    public boolean isMultiple_category() {
        return multiple_category;
    }

    public void setMultiple_category(boolean multiple_category) {
        this.multiple_category = multiple_category;
    }

    public boolean isDisplay_free() {
        return display_free;
    }

    public void setDisplay_free(boolean display_free) {
        this.display_free = display_free;
    }

    /**
     * Returns the live list, not a copy: adding or removing entries changes this group, which is
     * why clone builds its own list.
     */
    public List<SupplementItemInfo> getItems() {
        return items;
    }

    public void setItems(List<SupplementItemInfo> items) {
        this.items = items;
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

    public boolean isDisplay_screen_sorti() {
        return display_screen_sorti;
    }

    public void setDisplay_screen_sorti(boolean display_screen_sorti) {
        this.display_screen_sorti = display_screen_sorti;
    }

    public int getOption_free() {
        return option_free;
    }

    public void setOption_free(int option_free) {
        this.option_free = option_free;
    }

    public int getOption_free_tmp() {
        return option_free_tmp;
    }

    public void setOption_free_tmp(int option_free_tmp) {
        this.option_free_tmp = option_free_tmp;
    }

    public boolean isNo_printable() {
        return no_printable;
    }

    public void setNo_printable(boolean no_printable) {
        this.no_printable = no_printable;
    }

    public int getOption_free_size2() {
        return option_free_size2;
    }

    public void setOption_free_size2(int option_free_size2) {
        this.option_free_size2 = option_free_size2;
    }

    public int getMin_options_size2() {
        return min_options_size2;
    }

    public void setMin_options_size2(int min_options_size2) {
        this.min_options_size2 = min_options_size2;
    }

    public int getMax_options_size2() {
        return max_options_size2;
    }

    public void setMax_options_size2(int max_options_size2) {
        this.max_options_size2 = max_options_size2;
    }

    public int getOption_free_size3() {
        return option_free_size3;
    }

    public void setOption_free_size3(int option_free_size3) {
        this.option_free_size3 = option_free_size3;
    }

    public int getMin_options_size3() {
        return min_options_size3;
    }

    public void setMin_options_size3(int min_options_size3) {
        this.min_options_size3 = min_options_size3;
    }

    public int getMax_options_size3() {
        return max_options_size3;
    }

    public void setMax_options_size3(int max_options_size3) {
        this.max_options_size3 = max_options_size3;
    }

    public int getOption_free_size4() {
        return option_free_size4;
    }

    public void setOption_free_size4(int option_free_size4) {
        this.option_free_size4 = option_free_size4;
    }

    public int getMin_options_size4() {
        return min_options_size4;
    }

    public void setMin_options_size4(int min_options_size4) {
        this.min_options_size4 = min_options_size4;
    }

    public int getMax_options_size4() {
        return max_options_size4;
    }

    public void setMax_options_size4(int max_options_size4) {
        this.max_options_size4 = max_options_size4;
    }

    public int getOption_free_size5() {
        return option_free_size5;
    }

    public void setOption_free_size5(int option_free_size5) {
        this.option_free_size5 = option_free_size5;
    }

    public int getMin_options_size5() {
        return min_options_size5;
    }

    public void setMin_options_size5(int min_options_size5) {
        this.min_options_size5 = min_options_size5;
    }

    public int getMax_options_size5() {
        return max_options_size5;
    }

    public void setMax_options_size5(int max_options_size5) {
        this.max_options_size5 = max_options_size5;
    }

    public int getOption_free_size6() {
        return option_free_size6;
    }

    public void setOption_free_size6(int option_free_size6) {
        this.option_free_size6 = option_free_size6;
    }

    public int getMin_options_size6() {
        return min_options_size6;
    }

    public void setMin_options_size6(int min_options_size6) {
        this.min_options_size6 = min_options_size6;
    }

    public int getMax_options_size6() {
        return max_options_size6;
    }

    public void setMax_options_size6(int max_options_size6) {
        this.max_options_size6 = max_options_size6;
    }

    public boolean isMany_size() {
        return many_size;
    }

    public void setMany_size(boolean many_size) {
        this.many_size = many_size;
    }

    /**
     * Gives the name alone, which may be null; for rows from the reader it is already in
     * capitalized form.
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Columns are read by position, 1 to 37, in the order assigned below. A query feeding this
     * reader must select them in exactly that order. orderSupplement, option_free_tmp and items
     * are not read: items stays the empty list from the no-argument constructor.
     */
    public static SerializerRead getSerializerRead()  {
        return new SerializerRead() {

            @Override
            public Object readValues(DataRead dr) throws BasicException {
                SupplementProduct supplementProduct = new SupplementProduct();
                supplementProduct.iD=dr.getInt(1);
                supplementProduct.name=dr.getString(2);
                // Columns 3 and 18 are read with getBoolean like the others, but is_ingredient and
                // isBold keep the Boolean form while the remaining flags are stored as primitives.
                supplementProduct.has_options=dr.getBoolean(3);
                supplementProduct.min_options=dr.getInt(4);
                supplementProduct.max_options=dr.getInt(5);
                supplementProduct.is_ingredient=dr.getBoolean(6);
                supplementProduct.isBold=dr.getBoolean(7);
                supplementProduct.color=dr.getString(8);
                supplementProduct.number_click=dr.getInt(9);
                supplementProduct.path=dr.getString(10);
                supplementProduct.order_name=dr.getBoolean(11);
                supplementProduct.free_able=dr.getBoolean(12);
                supplementProduct.separate=dr.getBoolean(13);
                supplementProduct.multiple_category=dr.getBoolean(14);
                supplementProduct.display_free=dr.getBoolean(15);
                supplementProduct.printer = dr.getInt(16);
                supplementProduct.shift_option = dr.getInt(17);
                supplementProduct.display_screen_sorti = dr.getBoolean(18);
                supplementProduct.option_free = dr.getInt(19);
                supplementProduct.no_printable = dr.getBoolean(20);
                supplementProduct.option_free_size2 = dr.getInt(21);
                supplementProduct.min_options_size2 = dr.getInt(22);
                supplementProduct.max_options_size2 = dr.getInt(23);
                supplementProduct.option_free_size3 = dr.getInt(24);
                supplementProduct.min_options_size3 = dr.getInt(25);
                supplementProduct.max_options_size3 = dr.getInt(26);
                supplementProduct.option_free_size4 = dr.getInt(27);
                supplementProduct.min_options_size4 = dr.getInt(28);
                supplementProduct.max_options_size4 = dr.getInt(29);
                supplementProduct.option_free_size5 = dr.getInt(30);
                supplementProduct.min_options_size5 = dr.getInt(31);
                supplementProduct.max_options_size5 = dr.getInt(32);
                supplementProduct.option_free_size6 = dr.getInt(33);
                supplementProduct.min_options_size6 = dr.getInt(34);
                supplementProduct.max_options_size6 = dr.getInt(35);
                supplementProduct.many_size = dr.getBoolean(36);
                // Boolean.TRUE.equals is true only for a value that is exactly true, so anything
                // else read from this column becomes false.
                supplementProduct.supplement_ubereat = Boolean.TRUE.equals(dr.getBoolean(37));

                // Lowercases the whole name and then uppercases only its first character, so
                // "FRITES MAISON" becomes "Frites maison"; null or empty names are kept as they
                // are.
                supplementProduct.name = supplementProduct.name!=null && !supplementProduct.name.isEmpty()?StringUtils.capitalize(supplementProduct.name.toLowerCase()):supplementProduct.name;

                return supplementProduct;
            }
        };
    }

    /**
     * Replaces the active counts in place with one size's values and does not keep the base
     * counts, so after a call such as "mega" the original option_free, min_options and max_options
     * cannot be recovered from this object; clone first if the base values are still needed. An
     * unknown name, a null name or many_size false leaves everything unchanged.
     */
    public void reloadInfoSize(String name_sizeProduct) {
           // The null check must come before the switch, because switching on a null String throws
           // NullPointerException.
           if (null!=name_sizeProduct){
               if (many_size){

                   // Matching is case-insensitive: "SENIOR" and "Senior" both pick the senior
                   // case.
                   name_sizeProduct = name_sizeProduct.toLowerCase();

                   // Names map to stored triples as follows: senior to _size2, mega to _size3,
                   // size1 to _size4, size2 to _size5 and size3 to _size6. For example, with
                   // many_size true and option_free_size3 = 2, reloadInfoSize("Mega") sets
                   // option_free to 2.
                   switch (name_sizeProduct){
                       case "senior":
                           option_free = option_free_size2;
                           min_options = min_options_size2;
                           max_options = max_options_size2;

                           break;

                       case "mega":
                           option_free = option_free_size3;
                           min_options = min_options_size3;
                           max_options = max_options_size3;

                           break;
                       case "size1":
                           option_free = option_free_size4;
                           min_options = min_options_size4;
                           max_options = max_options_size4;

                           break;

                       case "size2":
                           option_free = option_free_size5;
                           min_options = min_options_size5;
                           max_options = max_options_size5;

                           break;

                       case "size3":
                           option_free = option_free_size6;
                           min_options = min_options_size6;
                           max_options = max_options_size6;

                           break;
                   }
               }
           }
    }

    @Override
    public Object clone() {
        SupplementProduct o = null;
        try {
            // On récupère l'instance à renvoyer par l'appel de la
            // méthode super.clone()
            o = (SupplementProduct) super.clone();

            // Each item is cloned one by one, so editing an item in the copy leaves the original's
            // items untouched; a null list stays null rather than becoming empty.
            if (items!=null){
                 o.items = new ArrayList<>();
                 for(int i = 0; i < items.size(); i++) {
                     o.items.add((SupplementItemInfo) this.items.get(i).clone());
                 }
            }else {
                o.items = null;
            }


        } catch (CloneNotSupportedException cnse) {
            // super.clone does not throw here because the class implements Cloneable; if it ever
            // did, o would remain null and null would be returned.
            cnse.printStackTrace();
            cnse.printStackTrace(System.err);
        }

        // on renvoie le clone
        return o;
    }

    /**
     * Builds the label from the active counts. With has_options true, min 1, max 3, option_free 2
     * and name "Sauce", it appends "1 Sauce minimum," then " 3 Sauces maximum," then " 2 Sauces
     * Offerte", and returns "1 SAUCE MINIMUM, 3 SAUCES MAXIMUM, 2 SAUCES OFFERTE". When nothing
     * applies, the result is empty.
     */
    public String getInfoGroupSupplement() {
        StringBuilder info_option = new StringBuilder();

        if (has_options){
            // A zero or negative count skips its part. When min_options is 0, the label begins
            // with the space that the maximum part adds first, for example " 3 SAUCES MAXIMUM,".
            if (min_options > 0){
                info_option.append(String.valueOf(min_options));
                info_option.append(" ");
                // Counts above 1 use the plural form from getNewName, which calls replace on the
                // name, so name must be non-null whenever a count above 1 is shown.
                info_option.append(min_options > 1?getNewName(name):name);
                info_option.append(" minimum,");
            }
            if (max_options >0){
                info_option.append(" ");
                info_option.append(String.valueOf(max_options));
                info_option.append(" ");
                info_option.append(max_options >1?getNewName(name):name);
                info_option.append(" maximum,");
            }

        }

        // Checked outside the has_options block, so a group without options still shows its free
        // count.
        if (option_free > 0){
            info_option.append(" ");
            info_option.append(String.valueOf(option_free));
            info_option.append(" ");
            info_option.append(option_free>1?getNewName(name):name);
            info_option.append(" Offerte");
        }

        // Uppercasing is applied once to the whole built string, covering both the counts' words
        // and the name.
        return info_option.toString().toUpperCase();
    }

    /**
     * Forms a plural by adding "s" to the first word only: "Sauce tomate" becomes "Sauces tomate".
     * Commas are treated like spaces and come back as spaces, so "Sauce,tomate" also gives "Sauces
     * tomate".
     */
    private String getNewName(String name_option) {
        String[] name_texts = name_option.replace(" ",",").split(",");

        // split drops trailing empty parts, so a name made only of spaces or commas yields no
        // parts; this guard keeps index 0 from being read in that case.
        if (name_texts.length >0){
            name_texts[0] = name_texts[0].concat("s");
            System.out.println("++++++++++ name_texts[0] : "+name_texts[0]);
        }

        // Joining with single spaces undoes the comma substitution. A run of separators leaves
        // empty parts, which come back as doubled spaces.
        String  name = String.join(" ", name_texts);

        return name;
    }

    public boolean isPrint_black_background() {
        return print_black_background;
    }

    public void setPrint_black_background(boolean print_black_background) {
        this.print_black_background = print_black_background;
    }

    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }

    /** The group's name as shown (option groups have no translations). */
    public String getDisplayedName() {
        return name;
    }

    public int getOption_free_size7() {
        return option_free_size7;
    }

    public void setOption_free_size7(int option_free_size7) {
        this.option_free_size7 = option_free_size7;
    }

    public int getMin_options_size7() {
        return min_options_size7;
    }

    public void setMin_options_size7(int min_options_size7) {
        this.min_options_size7 = min_options_size7;
    }

    public int getMax_options_size7() {
        return max_options_size7;
    }

    public void setMax_options_size7(int max_options_size7) {
        this.max_options_size7 = max_options_size7;
    }

    public int getOption_free_size8() {
        return option_free_size8;
    }

    public void setOption_free_size8(int option_free_size8) {
        this.option_free_size8 = option_free_size8;
    }

    public int getMin_options_size8() {
        return min_options_size8;
    }

    public void setMin_options_size8(int min_options_size8) {
        this.min_options_size8 = min_options_size8;
    }

    public int getMax_options_size8() {
        return max_options_size8;
    }

    public void setMax_options_size8(int max_options_size8) {
        this.max_options_size8 = max_options_size8;
    }

    public int getOption_free_size9() {
        return option_free_size9;
    }

    public void setOption_free_size9(int option_free_size9) {
        this.option_free_size9 = option_free_size9;
    }

    public int getMin_options_size9() {
        return min_options_size9;
    }

    public void setMin_options_size9(int min_options_size9) {
        this.min_options_size9 = min_options_size9;
    }

    public int getMax_options_size9() {
        return max_options_size9;
    }

    public void setMax_options_size9(int max_options_size9) {
        this.max_options_size9 = max_options_size9;
    }

    public int getOption_free_size10() {
        return option_free_size10;
    }

    public void setOption_free_size10(int option_free_size10) {
        this.option_free_size10 = option_free_size10;
    }

    public int getMin_options_size10() {
        return min_options_size10;
    }

    public void setMin_options_size10(int min_options_size10) {
        this.min_options_size10 = min_options_size10;
    }

    public int getMax_options_size10() {
        return max_options_size10;
    }

    public void setMax_options_size10(int max_options_size10) {
        this.max_options_size10 = max_options_size10;
    }

    public boolean isSupplement_ubereat() {
        return supplement_ubereat;
    }

    public void setSupplement_ubereat(boolean supplement_ubereat) {
        this.supplement_ubereat = supplement_ubereat;
    }
}
