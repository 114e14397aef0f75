/*
 * Holds one product line of an order, tied to the carte it was picked in, with its quantity,
 * price, printer routing, chosen size, options, removed ingredients, zone and kitchen ids. Objects
 * come from one of four constructors or from the row reader returned by getSerializerRead, and
 * most fields are then adjusted through setters. The constructor taking a ProductInfoExt keeps
 * that product so getNameByLanguage and getDisplayedName can ask it for translated names. The
 * product and image fields are transient, so after Java deserialization both are null and the name
 * methods fall back to nameProduct. clone gives a shallow copy that shares the option, supplement
 * and ingredient lists with the original.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.metadata.DataRead;

import java.io.Serializable;
import java.util.List;

import javafx.scene.image.Image;

/**
 * Serializable so a line can be written out with its order; the fields not marked transient,
 * including the lists and ticketLineInfo, are written too, so their element types must themselves
 * be serializable for writing to succeed.
 */
public class ProductTicket implements Serializable,Cloneable {

    /**
     * Row id; set from column 1 by the row reader and by the eight-argument constructor, and left
     * at 0 by the other constructors.
     */
    private int id;
    private int idCarte;
    private String nameCarte;
    private int idProduct;
    private String nameProduct;
    private int numberProduct;
    private double priceProduct;
    private int printerID;
    private int printerLabel;
    /**
     * Position of the carte within the menu; getIDItem appends it after the product id.
     */
    private int index_carte;
    private String ref_web_item;

    private String ref_web_carte;
    private String path;

    /**
     * Read from column 11 by the row reader; no constructor sets it, so lines built in memory keep
     * 0 until the setter is called.
     */
    private int id_item_kitchen;

    private int id_shared_item;

    /**
     * Starts false and is only changed through its setter.
     */
    private boolean printSeparatedLabel;

    private TicketLineInfo ticketLineInfo;

    /** The product this line was built from (for its names in other languages), or null. */
    private transient ProductInfoExt product;
    /** The size chosen for the product (its size code), or null. */
    private String sizeProduct;
    private String comment;
    /** "later" when the product is served after the rest of the order. */
    private String time_served;
    private int idZone;
    private String nameZone;
    private String id_global_product;
    private String id_global_carte;
    /** The option groups offered for this product in the menu. */
    private List<SupplementProduct> options;
    /** The options chosen for this product. */
    private List<OptionItemOrder> supplements;
    /** The ingredients removed from this product. */
    private List<ItemOrderInfo> ingredients;
    private transient Image imageProduct;

    public ProductTicket() {
    }

    /**
     * A product chosen in a carte (menu group) of a menu line: its id, name, sell price, printers,
     * image and zone come from the product.
     */
    public ProductTicket(ProductInfoExt item, int idCarte, String nameCarte, int numberProduct, int index_carte,
            String sizeProduct, String ref_web_item, String ref_web_carte, String id_global_carte) {
        // Delegates to the twelve-argument constructor so the shared fields are set in one place;
        // the product's getImageProduct value is passed in as path, and id stays 0.
        this(idCarte, nameCarte, item.getID(), item.getName(), numberProduct, item.getPriceSell(), item.getPrinterID(),
                index_carte, ref_web_item, ref_web_carte, item.getPrinterLabel(), item.getImageProduct());
        // Kept so name lookups can use the product's translations; being transient, it is lost
        // when the line is serialized.
        this.product = item;
        this.sizeProduct = sizeProduct;
        this.id_global_product = item.getId_global();
        this.id_global_carte = id_global_carte;
        // Without zone info the line keeps idZone 0 and nameZone null.
        if (item.getZoneInfo() != null) {
            this.idZone = item.getZoneInfo().getId();
            this.nameZone = item.getZoneInfo().getName();
        }
    }
    
    

    /**
     * The only constructor that sets id; printerID, index_carte, the web references and path stay
     * at their defaults.
     */
    public ProductTicket(int id, int idCarte, String nameCarte, int idProduct, String nameProduct, int numberProduct, double priceProduct, int printerLabel) {
        this.id = id;
        this.idCarte = idCarte;
        this.nameCarte = nameCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
        this.priceProduct = priceProduct;
        this.printerLabel = printerLabel;
    }

    
    

    /**
     * Sets no web references or path, which stay null, and leaves id at 0.
     */
    public ProductTicket(int idCarte, String nameCarte, int idProduct, String nameProduct, int numberProduct,
            double priceProduct, int printerID, int index_carte, int printerLabel) {
        this.idCarte = idCarte;
        this.nameCarte = nameCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
        this.priceProduct = priceProduct;
        this.printerID = printerID;
        this.printerLabel = printerLabel;
        this.index_carte = index_carte;
    }

    /**
     * Leaves id, size, zone and the global ids at their defaults; the product-based constructor
     * fills those after calling this one.
     */
    public ProductTicket(int idCarte, String nameCarte, int idProduct, String nameProduct, int numberProduct, double priceProduct, int printerID, int index_carte, String ref_web_item, String ref_web_carte, int printerLabel, String path) {
        this.idCarte = idCarte;
        this.nameCarte = nameCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
        this.priceProduct = priceProduct;
        this.printerID = printerID;
        this.printerLabel = printerLabel;
        this.index_carte = index_carte;
        this.ref_web_item = ref_web_item;
        this.ref_web_carte = ref_web_carte;
        this.path = path;
    }
    
    

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public void setIdCarte(int idCarte) {
        this.idCarte = idCarte;
    }

    public String getNameCarte() {
        return nameCarte;
    }

    public void setNameCarte(String nameCarte) {
        this.nameCarte = nameCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public int getNumberProduct() {
        return numberProduct;
    }

    public void setNumberProduct(int numberProduct) {
        this.numberProduct = numberProduct;
    }

    public double getPriceProduct() {
        return priceProduct;
    }

    public void setPriceProduct(double priceProduct) {
        this.priceProduct = priceProduct;
    }

    public int getPrinterID() {
        return printerID;
    }

    public void setPrinterID(int printerID) {
        this.printerID = printerID;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }

    public String getRef_web_item() {
        return ref_web_item;
    }

    public void setRef_web_item(String ref_web_item) {
        this.ref_web_item = ref_web_item;
    }

    public String getRef_web_carte() {
        return ref_web_carte;
    }

    public void setRef_web_carte(String ref_web_carte) {
        this.ref_web_carte = ref_web_carte;
    }

    public int getPrinterLabel() {
        return printerLabel;
    }

    public void setPrinterLabel(int printerLabel) {
        this.printerLabel = printerLabel;
    }

   

    /**
     * Builds a line from a result row whose columns 1 to 11 are, in order, id, carte id, carte
     * name, product id, product name, quantity, price, printer id, carte index, label printer and
     * kitchen item id; a change to the query's column order needs the same change to these
     * indexes. Fields it does not read, such as the web references, path, size and zone, stay null
     * or 0.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ProductTicket productOrder = new ProductTicket();
                productOrder.id = dr.getInt(1);
                productOrder.idCarte = dr.getInt(2);
                productOrder.nameCarte = dr.getString(3);
                productOrder.idProduct = dr.getInt(4);
                productOrder.nameProduct = dr.getString(5);
                productOrder.numberProduct = dr.getInt(6);
                productOrder.priceProduct = dr.getDouble(7).doubleValue();
                productOrder.printerID = dr.getInt(8);
                productOrder.index_carte = dr.getInt(9);
                productOrder.printerLabel = dr.getInt(10);
                productOrder.id_item_kitchen = dr.getInt(11);
                return productOrder;
            }
        };
    }

    /**
     * Prints a price only when it is above zero, so zero-priced lines show blank: 3.5 is passed to
     * the currency format, while 0.0 and -1.0 both give an empty string.
     */
    public String printPrice() {
        if (priceProduct > 0.0) {
            return Formats.CURRENCY.formatValue(priceProduct);
        }
        return "";
    }

    public TicketLineInfo getTicketLineInfo() {
        return ticketLineInfo;
    }

    public void setTicketLineInfo(TicketLineInfo ticketLineInfo) {
        this.ticketLineInfo = ticketLineInfo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    
    // Product id followed by the menu index
    public String getIDItem() {
        StringBuilder id_item = new StringBuilder();
        id_item.append(String.valueOf(idProduct));
        id_item.append(String.valueOf(index_carte));
        return id_item.toString();
    }
    
    /**
     * super.clone copies every field as it is, so the copy shares the lists, ticketLineInfo,
     * product and image with this line; a change made to a list through one is seen by the other.
     */
    @Override
    public Object clone() {
        ProductTicket o = null;
        try {
            o = (ProductTicket) super.clone();
        } catch (CloneNotSupportedException ex) {
            LogToFile.log("severe",ex.getMessage(),ex);
            return null;
        }
        return o;
    }

    public int getId_item_kitchen() {
        return id_item_kitchen;
    }

    public void setId_item_kitchen(int id_item_kitchen) {
        this.id_item_kitchen = id_item_kitchen;
    }

    public int getId_shared_item() {
        return id_shared_item;
    }

    public void setId_shared_item(int id_shared_item) {
        this.id_shared_item = id_shared_item;
    }

    public boolean isPrintSeparatedLabel() {
        return printSeparatedLabel;
    }

    public void setPrintSeparatedLabel(boolean printSeparatedLabel) {
        this.printSeparatedLabel = printSeparatedLabel;
    }

    public String getSizeProduct() {
        return sizeProduct;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime_served() {
        return time_served;
    }

    public void setTime_served(String time_served) {
        this.time_served = time_served;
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

    public String getId_global_product() {
        return id_global_product;
    }

    public String getId_global_carte() {
        return id_global_carte;
    }

    public List<SupplementProduct> getOptions() {
        return options;
    }

    public void setOptions(List<SupplementProduct> options) {
        this.options = options;
    }

    public List<OptionItemOrder> getSupplements() {
        return supplements;
    }

    public void setSupplements(List<OptionItemOrder> supplements) {
        this.supplements = supplements;
    }

    public List<ItemOrderInfo> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<ItemOrderInfo> ingredients) {
        this.ingredients = ingredients;
    }

    public Image getImageProduct() {
        return imageProduct;
    }

    public void setImageProduct(Image imageProduct) {
        this.imageProduct = imageProduct;
    }

    /** The product's name in the given language, else its name. */
    public String getNameByLanguage(String code_language) {
        // When product is null, as after deserialization or for lines from the row reader, the
        // stored name is returned whatever language is asked for.
        return product != null ? product.getNameByLanguage(code_language) : nameProduct;
    }

    /** The product's name in the program's language. */
    public String getDisplayedName() {
        return product != null ? product.getDisplayedName() : nameProduct;
    }

    @Override
    public String toString() {
        // Leaves out size, comment, zone, the option and ingredient lists and the product itself.
        return "ProductTicket{" + "id=" + id + ", idCarte=" + idCarte + ", nameCarte=" + nameCarte + ", idProduct=" + idProduct + ", nameProduct=" + nameProduct + ", numberProduct=" + numberProduct + ", priceProduct=" + priceProduct + ", printerID=" + printerID + ", printerLabel=" + printerLabel + ", index_carte=" + index_carte + ", ref_web_item=" + ref_web_item + ", ref_web_carte=" + ref_web_carte + ", path=" + path + ", id_item_kitchen=" + id_item_kitchen + ", id_shared_item=" + id_shared_item + ", printSeparatedLabel=" + printSeparatedLabel + '}';
    }
    
    
    
}
