/*
 * Holds one order line's product, quantity, size, note, supplement and ingredient text, completion
 * and payment flags, serving details and printer name. Instances are built from a 23-column row by
 * getSerializerRead. getOptions, printIngredient, getListIngredient and getListSupplement turn the
 * '+'-separated supplements and ingredients strings into display text or lists. Sub-lines can be
 * attached through the items list, which starts empty and is not filled by the serializer. clone
 * yields a shallow copy.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.metadata.DataRead;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LineKitchen implements Cloneable {
    
    private int id;
    private int ticket;
    private String product;
    private double units;
    private String note;
    private String size_product;
    private boolean finished;
    /**
     * Supplement names joined by '+', such as "a+b"; split apart by getListSupplement and shown
     * as-is by getOptions.
     */
    private String supplements;
    /**
     * Ingredient names joined by '+'; getOptions shows each one with a "sans " prefix through
     * printIngredient.
     */
    private String ingredients;
    private int num_order;
    private String afterSeparator;
    private String caisse;
    private int time;
    private int bipper;
    private String type_order;
    /**
     * Attached sub-lines; both constructors create an empty list so callers can add to it without
     * a null check, but setItems may replace it with any list, including null.
     */
    private List<ItemLine> items ;
    /**
     * False unless setItem changes it; the no-argument constructor and the serializer set it
     * explicitly.
     */
    private boolean item;
    private int id_line_source;
    private String status;
    private boolean paid;
    private int num_line;
    private int order_size;
    private String place_served;
    private String time_served;
    private int numero_line;
    private boolean label;
    /**
     * Included-ingredient text, appended unchanged on its own line by getOptions; of the three
     * option strings it is the only one getOptions tolerates being null.
     */
    private String ingredientsInclus;
    /**
     * Read from timestamp column 21 by the serializer; as a mutable Date it is shared with any
     * clone.
     */
    private Date finishedDate;
    /**
     * Read from column 22 by the serializer; the constructors leave it false.
     */
    private boolean print_warning;
    private String printer_kitchen;

    /**
     * Sets the display fields directly and starts an empty items list; fields not passed, such as
     * num_order, status or printer_kitchen, keep their defaults (0, false or null).
     */
    public LineKitchen(int id, int ticket, String product, double units, String note, String size_product, boolean finished, String supplements, String ingredients, String ingredientsInclus) {
        this.id = id;
        this.ticket = ticket;
        this.product = product;
        this.units = units;
        this.note = note;
        this.size_product = size_product;
        this.finished = finished;
        this.supplements = supplements;
        this.ingredients = ingredients;
        this.ingredientsInclus = ingredientsInclus;
        this.items = new ArrayList<>();
    }

    public LineKitchen() {
        this.items = new ArrayList<>();
        this.item = false;
    }
    
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the ticket
     */
    public int getTicket() {
        return ticket;
    }

    /**
     * @param ticket the ticket to set
     */
    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    /**
     * @return the product
     */
    public String getProduct() {
        return product;
    }

    /**
     * @param product the product to set
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * @return the units
     */
    public double getUnits() {
        return units;
    }

    /**
     * @param units the units to set
     */
    public void setUnits(double units) {
        this.units = units;
    }

    /**
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return the size_product
     */
    public String getSize_product() {
        return size_product;
    }

    /**
     * @param size_product the size_product to set
     */
    public void setSize_product(String size_product) {
        this.size_product = size_product;
    }

    /**
     * @return the finished
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * @param finished the finished to set
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * @return the supplements
     */
    public String getSupplements() {
        return supplements;
    }

    /**
     * @param supplements the supplements to set
     */
    public void setSupplements(String supplements) {
        this.supplements = supplements;
    }

    /**
     * @return the ingredients
     */
    public String getIngredients() {
        return ingredients;
    }

    /**
     * @param ingredients the ingredients to set
     */
    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * @return the num_order
     */
    public int getNum_order() {
        return num_order;
    }

    /**
     * @param num_order the num_order to set
     */
    public void setNum_order(int num_order) {
        this.num_order = num_order;
    }

    /**
     * @return the caisse
     */
    public String getCaisse() {
        return caisse;
    }

    /**
     * @param caisse the caisse to set
     */
    public void setCaisse(String caisse) {
        this.caisse = caisse;
    }

    /**
     * @return the time
     */
    public int getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * @return the bipper
     */
    public int getBipper() {
        return bipper;
    }

    /**
     * @param bipper the bipper to set
     */
    public void setBipper(int bipper) {
        this.bipper = bipper;
    }

    /**
     * @return the type_order
     */
    public String getType_order() {
        return type_order;
    }

    /**
     * @param type_order the type_order to set
     */
    public void setType_order(String type_order) {
        this.type_order = type_order;
    }

    public boolean isPrint_warning() {
        return print_warning;
    }

    public void setPrint_warning(boolean print_warning) {
        this.print_warning = print_warning;
    }
    
    /**
     * Maps columns 1 to 23 in order onto the fields; num_order, caisse, time, bipper and
     * type_order are not read and keep their defaults, and items stays the empty list from the
     * constructor. Any reordering of the query's columns must be matched here.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                LineKitchen line = new LineKitchen();

                line.id = dr.getInt(1);
                line.ticket= dr.getInt(2);
                line.product = dr.getString(3);
                line.units = dr.getDouble(4);
                line.note = dr.getString(5);
                line.size_product = dr.getString(6);
                line.finished = dr.getBoolean(7);
                line.supplements = dr.getString(8);
                line.ingredients = dr.getString(9);
                line.id_line_source = dr.getInt(10);
                line.status = dr.getString(11);
                line.paid = dr.getBoolean(12);
                line.num_line = dr.getInt(13);
                line.order_size = dr.getInt(14);
                line.afterSeparator = dr.getString(15);
                // Not read from the row; every line built here starts with item false.
                line.item = false;
                line.place_served = dr.getString(16);
                line.time_served = dr.getString(17);
                line.numero_line = dr.getInt(18);
                line.label = dr.getBoolean(19);
                line.ingredientsInclus = dr.getString(20);
                line.finishedDate = dr.getTimestamp(21);
                line.print_warning = dr.getBoolean(22);
                line.printer_kitchen = dr.getString(23);
                return line;
            }
        };
    }

    /**
     * @return the item
     */
    public boolean isItem() {
        return item;
    }

    /**
     * @param item the item to set
     */
    public void setItem(boolean item) {
        this.item = item;
    }

    public int getId_line_source() {
        return id_line_source;
    }

    public void setId_line_source(int id_line_source) {
        this.id_line_source = id_line_source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * Builds the multi-line options text: supplements first, then the ingredients with "sans "
     * prefixes, then the included ingredients, with a newline between blocks only when something
     * precedes them. For supplements "A", ingredients "b+c" and ingredientsInclus "", the result
     * is "A\nsans b+sans c".
     */
    public String getOptions(){
        // Returns "" only when all three strings are non-null and empty. If any of them is null
        // this test fails and the code below runs, which dereferences supplements and ingredients
        // without a null check, so those two must be non-null.
        if((this.supplements != null && this.ingredients != null && this.ingredientsInclus != null) && this.supplements.isEmpty() && this.ingredients.isEmpty() && this.ingredientsInclus.isEmpty())
            return "";
        
        String options = "";
        if(!this.supplements.isEmpty()) options += supplements;
        if(!this.ingredients.isEmpty()){
            // The newline before the ingredients depends only on supplements, since they are the
            // only possible earlier block.
            if(!this.supplements.isEmpty()) options += "\n";
            options += printIngredient();
        }
        if(ingredientsInclus != null && !this.ingredientsInclus.isEmpty()){
            // Here the newline depends on the text built so far, because either earlier block may
            // be empty.
            if(!options.equals("")) options += "\n";
            options += ingredientsInclus;
        }
        return options;
    }
    
    /**
     * Splits ingredients on a literal '+' (escaped because split takes a regular expression),
     * prefixes each piece with "sans " and rejoins with '+', so "b+c" becomes "sans b+sans c". An
     * empty string splits into one empty piece and yields "sans "; getOptions calls this only when
     * ingredients is non-empty. Trailing separators are dropped by split, so "a+" gives "sans a".
     */
    public String printIngredient() {
        String[] tabIngredient = ingredients.split("\\+");
        List<String> ingredientsTmp = new ArrayList<>();

        for (int i = 0; i < tabIngredient.length; i++) {
            ingredientsTmp.add("sans " + tabIngredient[i]);
        }
        
        // The array is sized to the list, so toArray fills it in place and returns it.
        tabIngredient = new String[ingredientsTmp.size()];
        tabIngredient = ingredientsTmp.toArray(tabIngredient);

        return String.join("+", tabIngredient);
    }

    /**
     * Returns the raw ingredient names without the "sans " prefix; the length test keeps an empty
     * string from producing a single empty entry, and ingredients must be non-null. A new list is
     * built on each call, so changes to it do not affect the line.
     */
    public List<String> getListIngredient() {
        List<String> listIngredients = new ArrayList<>();

        if (this.ingredients.length() > 0) {
            String[] tabIngredient = this.ingredients.split("\\+");
            for (int i = 0; i < tabIngredient.length; i++) {
                listIngredients.add(tabIngredient[i]);
            }
        }

        return listIngredients;
    }

    /**
     * Same splitting as getListIngredient, but it also returns an empty list when supplements is
     * null; "a+b" gives [a, b].
     */
    public List<String> getListSupplement() {
        List<String> listSupplemets = new ArrayList<>();

        if (supplements != null && (supplements.length() > 0)) {
            String[] tabSupplement = supplements.split("\\+");
            for (int i = 0; i < tabSupplement.length; i++) {
                listSupplemets.add(tabSupplement[i]);
            }
        }

        return listSupplemets;
    }

    /**
     * Returns the live list, not a copy, so additions made by the caller change this line's items.
     */
    public List<ItemLine> getItems() {
        return items;
    }

    public void setItems(List<ItemLine> items) {
        this.items = items;
    }

    /**
     * Shallow copy via Object.clone: primitive and String fields are copied, but items and
     * finishedDate are the same objects as in the original, so changing the clone's list also
     * changes the original's. Any exception is logged and null is returned.
     */
    @Override
    public Object clone(){
        Object o=null;
        try{
            o = super.clone();
        }catch(Exception ex){
            LogToFile.log("severe", ex.getMessage() , ex);
        }
        return o;
    }

    /**
     * @return the num_line
     */
    public int getNum_line() {
        return num_line;
    }

    /**
     * @param num_line the num_line to set
     */
    public void setNum_line(int num_line) {
        this.num_line = num_line;
    }

    /**
     * @return the order_size
     */
    public int getOrder_size() {
        return order_size;
    }

    /**
     * @param order_size the order_size to set
     */
    public void setOrder_size(int order_size) {
        this.order_size = order_size;
    }

    /**
     * @return the paid
     */
    public boolean isPaid() {
        return paid;
    }

    /**
     * @param paid the paid to set
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * @return the afterSeparator
     */
    public String getAfterSeparator() {
        return afterSeparator;
    }

    /**
     * @param afterSeparator the afterSeparator to set
     */
    public void setAfterSeparator(String afterSeparator) {
        this.afterSeparator = afterSeparator;
    }

    /**
     * @return the place_served
     */
    public String getPlace_served() {
        return place_served;
    }

    /**
     * @param place_served the place_served to set
     */
    public void setPlace_served(String place_served) {
        this.place_served = place_served;
    }

    /**
     * @return the time_served
     */
    public String getTime_served() {
        return time_served;
    }

    /**
     * @param time_served the time_served to set
     */
    public void setTime_served(String time_served) {
        this.time_served = time_served;
    }

    /**
     * @return the numero_line
     */
    public int getNumero_line() {
        return numero_line;
    }

    /**
     * @param numero_line the numero_line to set
     */
    public void setNumero_line(int numero_line) {
        this.numero_line = numero_line;
    }

    /**
     * @return the label
     */
    public boolean isLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(boolean label) {
        this.label = label;
    }

    /**
     * @return the ingredientsInclus
     */
    public String getIngredientsInclus() {
        return ingredientsInclus;
    }

    /**
     * @param ingredientsInclus the ingredientsInclus to set
     */
    public void setIngredientsInclus(String ingredientsInclus) {
        this.ingredientsInclus = ingredientsInclus;
    }

    /**
     * @return the finishedDate
     */
    public Date getFinishedDate() {
        return finishedDate;
    }

    /**
     * @param finishedDate the finishedDate to set
     */
    public void setFinishedDate(Date finishedDate) {
        this.finishedDate = finishedDate;
    }

    /**
     * @return the printer_kitchen
     */
    public String getPrinter_kitchen() {
        return printer_kitchen;
    }

    /**
     * @param printer_kitchen the printer_kitchen to set
     */
    public void setPrinter_kitchen(String printer_kitchen) {
        this.printer_kitchen = printer_kitchen;
    }
    
}
