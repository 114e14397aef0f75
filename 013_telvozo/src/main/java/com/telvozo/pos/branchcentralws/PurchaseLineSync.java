package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for purchaseLineSync complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="purchaseLineSync">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="attributes" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *         &lt;element name="attsetinstid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="barcode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="batch" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cost" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="discount" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="expDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="freeUnits" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="multiply" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="notes" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="price" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="pricesell" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="pricesell2" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="pricesell3" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="prodDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="product" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxCascade" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="taxCat" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxCustCat" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxOrder" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="taxParent" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="taxRate" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="unit" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "purchaseLineSync", propOrder = {"attributes", "attsetinstid", "barcode", "batch", "cost", "discount", "expDate", "freeUnits", "multiply", "notes", "price", "pricesell", "pricesell2", "pricesell3", "prodDate", "product", "taxCascade", "taxCat", "taxCustCat", "taxId", "taxName", "taxOrder", "taxParent", "taxRate", "unit"})
public class PurchaseLineSync {

    // The element is xs:anyType, so its runtime type depends on the incoming XML. Callers must
    // check it before casting.
    protected Object attributes;
    protected String attsetinstid;
    protected String barcode;
    protected String batch;
    // Every double (cost, discount, freeUnits, multiply, price, the three pricesell values,
    // taxRate) is required and primitive, defaulting to 0.0. A zero multiply is therefore
    // indistinguishable from an unset one.
    protected double cost;
    protected double discount;
    // Dates are plain strings with no format enforced here.
    protected String expDate;
    protected double freeUnits;
    protected double multiply;
    protected String notes;
    protected double price;
    protected double pricesell;
    protected double pricesell2;
    protected double pricesell3;
    protected String prodDate;
    protected String product;
    // A required boolean that defaults to false when not set.
    protected boolean taxCascade;
    protected String taxCat;
    protected String taxCustCat;
    protected String taxId;
    protected String taxName;
    // The only optional number in this type. It is an Integer, so null means absent and unboxing
    // it needs a check.
    protected Integer taxOrder;
    protected String taxParent;
    protected double taxRate;
    protected String unit;

    /**
     * Gets the value of the attributes property.
     *
     * @return possible object is
     * {@link Object }
     */
    public Object getAttributes() {
        // What comes back may be a DOM element or a bound object, depending on the JAXB context.
        // Do not assume byte[] as in ProductSync.
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setAttributes(Object value) {
        this.attributes = value;
    }

    /**
     * Gets the value of the attsetinstid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAttsetinstid() {
        return attsetinstid;
    }

    /**
     * Sets the value of the attsetinstid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAttsetinstid(String value) {
        this.attsetinstid = value;
    }

    /**
     * Gets the value of the barcode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * Sets the value of the barcode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBarcode(String value) {
        this.barcode = value;
    }

    /**
     * Gets the value of the batch property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBatch() {
        return batch;
    }

    /**
     * Sets the value of the batch property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBatch(String value) {
        this.batch = value;
    }

    /**
     * Gets the value of the cost property.
     */
    public double getCost() {
        return cost;
    }

    /**
     * Sets the value of the cost property.
     */
    public void setCost(double value) {
        this.cost = value;
    }

    /**
     * Gets the value of the discount property.
     */
    public double getDiscount() {
        return discount;
    }

    /**
     * Sets the value of the discount property.
     */
    public void setDiscount(double value) {
        this.discount = value;
    }

    /**
     * Gets the value of the expDate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getExpDate() {
        return expDate;
    }

    /**
     * Sets the value of the expDate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setExpDate(String value) {
        this.expDate = value;
    }

    /**
     * Gets the value of the freeUnits property.
     */
    public double getFreeUnits() {
        return freeUnits;
    }

    /**
     * Sets the value of the freeUnits property.
     */
    public void setFreeUnits(double value) {
        this.freeUnits = value;
    }

    /**
     * Gets the value of the multiply property.
     */
    public double getMultiply() {
        return multiply;
    }

    /**
     * Sets the value of the multiply property.
     */
    public void setMultiply(double value) {
        this.multiply = value;
    }

    /**
     * Gets the value of the notes property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the price property.
     */
    public double getPrice() {
        return price;
    }

    /**
     * Sets the value of the price property.
     */
    public void setPrice(double value) {
        this.price = value;
    }

    /**
     * Gets the value of the pricesell property.
     */
    public double getPricesell() {
        return pricesell;
    }

    /**
     * Sets the value of the pricesell property.
     */
    public void setPricesell(double value) {
        this.pricesell = value;
    }

    /**
     * Gets the value of the pricesell2 property.
     */
    public double getPricesell2() {
        return pricesell2;
    }

    /**
     * Sets the value of the pricesell2 property.
     */
    public void setPricesell2(double value) {
        this.pricesell2 = value;
    }

    /**
     * Gets the value of the pricesell3 property.
     */
    public double getPricesell3() {
        return pricesell3;
    }

    /**
     * Sets the value of the pricesell3 property.
     */
    public void setPricesell3(double value) {
        this.pricesell3 = value;
    }

    /**
     * Gets the value of the prodDate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProdDate() {
        return prodDate;
    }

    /**
     * Sets the value of the prodDate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProdDate(String value) {
        this.prodDate = value;
    }

    /**
     * Gets the value of the product property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProduct() {
        return product;
    }

    /**
     * Sets the value of the product property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProduct(String value) {
        this.product = value;
    }

    /**
     * Gets the value of the taxCascade property.
     */
    public boolean isTaxCascade() {
        return taxCascade;
    }

    /**
     * Sets the value of the taxCascade property.
     */
    public void setTaxCascade(boolean value) {
        this.taxCascade = value;
    }

    /**
     * Gets the value of the taxCat property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTaxCat() {
        return taxCat;
    }

    /**
     * Sets the value of the taxCat property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTaxCat(String value) {
        this.taxCat = value;
    }

    /**
     * Gets the value of the taxCustCat property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTaxCustCat() {
        return taxCustCat;
    }

    /**
     * Sets the value of the taxCustCat property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTaxCustCat(String value) {
        this.taxCustCat = value;
    }

    /**
     * Gets the value of the taxId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTaxId() {
        return taxId;
    }

    /**
     * Sets the value of the taxId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTaxId(String value) {
        this.taxId = value;
    }

    /**
     * Gets the value of the taxName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTaxName() {
        return taxName;
    }

    /**
     * Sets the value of the taxName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTaxName(String value) {
        this.taxName = value;
    }

    /**
     * Gets the value of the taxOrder property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getTaxOrder() {
        return taxOrder;
    }

    /**
     * Sets the value of the taxOrder property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setTaxOrder(Integer value) {
        this.taxOrder = value;
    }

    /**
     * Gets the value of the taxParent property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTaxParent() {
        return taxParent;
    }

    /**
     * Sets the value of the taxParent property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTaxParent(String value) {
        this.taxParent = value;
    }

    /**
     * Gets the value of the taxRate property.
     */
    public double getTaxRate() {
        return taxRate;
    }

    /**
     * Sets the value of the taxRate property.
     */
    public void setTaxRate(double value) {
        this.taxRate = value;
    }

    /**
     * Gets the value of the unit property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUnit(String value) {
        this.unit = value;
    }

}
