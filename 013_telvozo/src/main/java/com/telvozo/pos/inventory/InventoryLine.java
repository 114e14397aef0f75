/*
 * Holds one line of an inventory document: a product, quantity, buy and sell prices, discount,
 * tax, cost, batch, dates and a Properties map of product attributes. Lines are built from a
 * product, from another line, or by name for items without a product record. They are persisted
 * through writeValues and readValues, which map fields to numbered columns and fold values lacking
 * a column of their own into XML-encoded properties. The pricing methods derive taxed price, tax
 * and line value from price, quantity, discount and the tax rate, which is 0 until a TaxInfo is
 * set.
 */
package com.telvozo.pos.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.DataWrite;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

public class InventoryLine implements SerializableWrite, SerializableRead, Serializable {
    
    private static final long serialVersionUID = 6508012948284450199L;
    /**
     * Record id and line number are set together by setRec and written as columns 1 and 2; the
     * copy constructor and copyInventoryLine leave both unset.
     */
    private String m_sRec;
    private int m_iLine;
    private double m_dMultiply;
    private double m_dPrice;
    private double m_dPricebuy;
    private double m_dPricesell;
    private String m_sProdID;
    private String m_sProdName;
    private String attsetid;
    private String attsetinstid;
    private String unit;
    /**
     * Product attributes; most constructors start from a clone of the product's map, and
     * writeValues adds the name, buy price, alternate sell prices, discount and dates to it before
     * storing it as XML.
     */
    private java.util.Properties attributes;
    private String barcode;
    private double m_dPricesell2;
    private double m_dPricesell3;
    private java.util.Date proddate;
    private java.util.Date expdate;
    /**
     * Discount per unit, kept net of tax when the property purchase.taxesincluded is true; see
     * setDiscount.
     */
    private double discount;
    private TaxInfo tax;
    /**
     * Nullable cost; getCost reads null as 0.0, and getValue adds it once to the line total rather
     * than per unit.
     */
    private Double m_dCost;
    private String batch;
    private String notes;
    /**
     * Free quantity; it is copied and stored but not used in any value computed here.
     */
    private double m_dFreeMultiply;

    /**
     * Opaque value that is only kept and returned by setUpdateParams and getUpdateParams; it is
     * neither copied nor stored.
     */
    private Object updateparams = null;

    //Calculated  Prices
    private double m_dCalcPricebuy;   // Calculated  Purchase Price
    /**
     * Like the calculated buy price above, this is neither copied by the copy methods nor written
     * by writeValues, so both calculated prices live only in memory.
     */
    private double m_dCalcPricesell;   // Calculated    Sales Price


    public InventoryLine() {
    }

    /**
     * Copies another line's values; the properties are cloned so later property changes on either
     * line stay separate, while tax and the dates are shared references. The record id, line
     * number, attribute set id, update params and calculated prices are not copied, and oLine's
     * properties must not be null.
     */
    public InventoryLine(InventoryLine oLine) {
        m_sProdID = oLine.m_sProdID;
        barcode = oLine.barcode;
        m_sProdName = oLine.m_sProdName;
        m_dMultiply = oLine.m_dMultiply;
        m_dFreeMultiply = oLine.m_dFreeMultiply;
        m_dPrice = oLine.m_dPrice;
        m_dPricebuy = oLine.m_dPricebuy;
        m_dCost = oLine.m_dCost;
        unit = oLine.unit;
        attributes = (java.util.Properties) oLine.attributes.clone();
        attsetinstid = oLine.attsetinstid;
        m_dPricesell = oLine.m_dPricesell;
        m_dPricesell2 = oLine.m_dPricesell2;
        m_dPricesell3 = oLine.m_dPricesell3;
        proddate = oLine.proddate;
        expdate = oLine.expdate;
        discount = oLine.discount;
        batch = oLine.batch;
        tax = oLine.tax;
        notes = oLine.notes;

    }
    
    /**
     * Starts a line for one unit of a product, using the product's buy price as both the price and
     * the buy price and taking cost, sell price, unit and batch from the product. No tax is set,
     * so getTaxRate returns 0 and writeValues needs setTaxInfo to be called first.
     */
    public InventoryLine(ProductInfoExt oProduct) {
        m_sProdID = oProduct.getID();
        barcode = oProduct.getCode();
        m_sProdName = oProduct.getName();
        m_dMultiply = 1.0;
        m_dPrice = oProduct.getPriceBuy();
        m_dPricebuy = oProduct.getPriceBuy();
        m_dCost=oProduct.getStockCost();
        m_dPricesell=oProduct.getPriceSell();
        unit = oProduct.getUnit();
        batch = oProduct.getBatch();
       
        // Aseigurar que attributes no sea vacio. Lo inicializo con una copia
        // de las propiedades del producto si este existe
        attributes = (java.util.Properties)oProduct.getProperties().clone();

        // Aseguro que attributes contenga los valores minimos.
        if (oProduct.getReference() != null) {
            attributes.setProperty("product.ref", oProduct.getReference());
        }
        if (oProduct.getCode() != null) {
            attributes.setProperty("product.code", oProduct.getCode());
        }
        // Name and tax category are set without a null check, and Properties rejects null values,
        // so the product must supply both.
        attributes.setProperty("product.name", oProduct.getName());
        attributes.setProperty("product.com", Boolean.toString(oProduct.isCom()));
        if (oProduct.getAttributeSetID() != null) {
            attributes.setProperty("product.attsetid", oProduct.getAttributeSetID());
        }
        attributes.setProperty("product.taxcategoryid", oProduct.getTaxCategoryID());
        if (oProduct.getCategoryID() != null) {
            attributes.setProperty("product.categoryid", oProduct.getCategoryID());
        }

        // These unit-conversion keys copied from the product are dropped, so getUnitNos returns
        // 1.0 unless product.unitnos is set again.
        if (attributes.getProperty("product.baseunit") != null) {
            attributes.remove("product.baseunit");
        }
        if (attributes.getProperty("product.basepricebuy") != null) {
            attributes.remove("product.basepricebuy");
        }
        if (attributes.getProperty("product.basepricesell") != null) {
            attributes.remove("product.basepricesell");
        }
        if (attributes.getProperty("product.unitnos") != null) {
            attributes.remove("product.unitnos");
        }
        attsetid = oProduct.getAttributeSetID();
        attsetinstid = null;
        m_dPricesell2 = 0.0;
        m_dPricesell3 = 0.0;
        proddate = null;
        expdate = null;
        discount = 0.0;
        //tax && notes
        tax = null;
        notes = null;
    }

    /**
     * Builds a line for an item with no product record: product ID, barcode and cost are null, and
     * the properties hold only the name and tax category, both of which must be non-null.
     */
    public InventoryLine(String productname, String producttaxcategory, double dMultiply, String unit, double dPrice, TaxInfo tax) {

        java.util.Properties props = new java.util.Properties();
        props.setProperty("product.name", productname);
        props.setProperty("product.taxcategoryid", producttaxcategory);

        m_sProdID = null;
        barcode = null;
        m_sProdName = productname;
        m_dMultiply = dMultiply;
        m_dPrice = dPrice;
        m_dPricebuy = 0.0;
        m_dCost=null;
        this.unit = unit;
        batch = null;
        attributes = props;
        attsetid = null;
        attsetinstid = null;
        m_dPricesell = 0.0;
        m_dPricesell2 = 0.0;
        m_dPricesell3 = 0.0;
        proddate = null;
        expdate = null;
        discount = 0.0;
        this.tax = tax;
        notes = null;
    }

    /**
     * Builds a line with every price, date, discount, tax and cost supplied by the caller; dprice
     * becomes both the line price and the buy price. The discount is stored as given, not
     * converted through setDiscount.
     */
    public InventoryLine(ProductInfoExt oProduct, double dpor, double dprice, String unit,String barcode, String batch, double m_dPricesell,
    double m_dPricesell2, double m_dPricesell3,java.util.Date proddate,java.util.Date expdate,double discount,TaxInfo tax,Double cost){
        m_sProdID = oProduct.getID();
        this.barcode = barcode;
        m_sProdName = oProduct.getName();
        m_dMultiply = dpor;
        m_dPrice = dprice;
        m_dPricebuy = dprice;
        m_dCost=cost;
        this.unit = unit;
        this.batch = batch;

        // Aseigurar que attributes no sea vacio. Lo inicializo con una copia
        // de las propiedades del producto si este existe
        attributes = (java.util.Properties)oProduct.getProperties().clone();

        // Aseguro que attributes contenga los valores minimos.
        if (oProduct.getReference() != null) {
            attributes.setProperty("product.ref", oProduct.getReference());
        }
        // The caller's barcode, not the product code, becomes product.code, and only when it is
        // non-null.
        if (barcode != null) {
            attributes.setProperty("product.code", barcode);
        }
        attributes.setProperty("product.name", oProduct.getName());
        attributes.setProperty("product.com", Boolean.toString(oProduct.isCom()));
        if (oProduct.getAttributeSetID() != null) {
            attributes.setProperty("product.attsetid", oProduct.getAttributeSetID());
        }
        attributes.setProperty("product.taxcategoryid", oProduct.getTaxCategoryID());
        if (oProduct.getCategoryID() != null) {
            attributes.setProperty("product.categoryid", oProduct.getCategoryID());
        }


        // Unlike the other product constructors, this one keeps the unit-conversion keys, so
        // getUnitNos reflects the product's product.unitnos.
        attsetid = oProduct.getAttributeSetID();
        attsetinstid = null;
        this.m_dPricesell = m_dPricesell;
        this.m_dPricesell2 = m_dPricesell2;
        this.m_dPricesell3 = m_dPricesell3;
        this.proddate = proddate;
        this.expdate = expdate;
        this.discount = discount;
        this.tax = tax;
        notes = null;
    }


    /**
     * Works like the one-unit product constructor but with caller-given quantity, price and unit.
     * It also recovers production and expiry dates from the product's prod.date and exp.date
     * properties, the same keys writeValues stores them under.
     */
    public InventoryLine(ProductInfoExt oProduct, double dpor, double dprice,String unit) {
        m_sProdID = oProduct.getID();
        barcode = oProduct.getCode();
        m_sProdName = oProduct.getName();
        m_dMultiply = dpor;
        m_dPrice = dprice;
        m_dPricebuy = dprice;
        m_dCost=oProduct.getStockCost();
        m_dPricesell=oProduct.getPriceSell();
        this.unit = unit;
        batch = oProduct.getBatch();
       
        // Aseigurar que attributes no sea vacio. Lo inicializo con una copia
        // de las propiedades del producto si este existe
        attributes = (java.util.Properties)oProduct.getProperties().clone();

        // Aseguro que attributes contenga los valores minimos.
        if (oProduct.getReference() != null) {
            attributes.setProperty("product.ref", oProduct.getReference());
        }
        if (oProduct.getCode() != null) {
            attributes.setProperty("product.code", oProduct.getCode());
        }
        attributes.setProperty("product.name", oProduct.getName());
        attributes.setProperty("product.com", Boolean.toString(oProduct.isCom()));
        if (oProduct.getAttributeSetID() != null) {
            attributes.setProperty("product.attsetid", oProduct.getAttributeSetID());
        }
        attributes.setProperty("product.taxcategoryid", oProduct.getTaxCategoryID());
        if (oProduct.getCategoryID() != null) {
            attributes.setProperty("product.categoryid", oProduct.getCategoryID());
        }

        if (attributes.getProperty("product.baseunit") != null) {
            attributes.remove("product.baseunit");
        }
        if (attributes.getProperty("product.basepricebuy") != null) {
            attributes.remove("product.basepricebuy");
        }
        if (attributes.getProperty("product.basepricesell") != null) {
            attributes.remove("product.basepricesell");
        }
        if (attributes.getProperty("product.unitnos") != null) {
            attributes.remove("product.unitnos");
        }


        attsetid = oProduct.getAttributeSetID();
        attsetinstid = null;
        m_dPricesell2 = 0.0;
        m_dPricesell3 = 0.0;
       // A value that Formats.SIMPLEDATE cannot parse leaves the date null instead of failing
       // construction.
       try {
            proddate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("prod.date"));
        } catch (BasicException ex) {
            proddate = null;
        }
        try {
            expdate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("exp.date"));
        } catch (BasicException ex) {
            expdate = null;
        }
        discount = 0.0;
        //tax && notes
        tax = null;
        notes = null;
    }

    /**
     * Makes the same field copy as the copy constructor, but through the no-argument constructor;
     * the attribute set id, record id and line number stay unset.
     */
    public InventoryLine copyInventoryLine() {
        InventoryLine l = new InventoryLine();
        l.m_sProdID = m_sProdID;
        l.m_sProdName = m_sProdName;
        l.m_dMultiply = m_dMultiply;
        l.m_dFreeMultiply = m_dFreeMultiply;
        l.m_dPrice = m_dPrice;
        l.m_dPricebuy = m_dPricebuy;
        l.unit = unit;
        l.attributes = (java.util.Properties) attributes.clone();
        l.attsetinstid = attsetinstid;
        l.barcode = barcode;
        l.m_dPricesell=m_dPricesell;
        l.m_dPricesell2=m_dPricesell2;
        l.m_dPricesell3=m_dPricesell3;
        l.proddate=proddate;
        l.expdate=expdate;
        l.discount=discount;
        l.batch=batch;
        l.tax=tax;
        l.m_dCost=m_dCost;
        l.notes=notes;
        return l;
    }
    
    /**
     * Package-private, so only code in this package can assign the record and line written as
     * columns 1 and 2.
     */
    void setRec(String rec, int line) {
        m_sRec = rec;
        m_iLine = line;
    }
    
    public String getRec() {
        return m_sRec;
    }
    
    public int getTicketLine() {
        return m_iLine;
    }
    
    public String getProductID() {
        return m_sProdID;
    }

    public void setProductID(String productid) {
        m_sProdID = productid;
    }

    public String getProductName() {
        return m_sProdName;
    }

    public String getProductArabicName(){
        return StringUtils.encodeXML(attributes.getProperty("product.arabic"));
    }

    /**
     * Falls back to the product name when no product.description property exists.
     */
    public String getProductDescription() {
        return attributes.getProperty("product.description", getProductName());
    }

    public void setProductName(String sValue) {
        m_sProdName = sValue;
    }
    
    public double getMultiply() {
        return m_dMultiply;
    }
    
    public void setMultiply(double dValue) {
        m_dMultiply = dValue;
    }

    public double getFreeMultiply() {
        return m_dFreeMultiply;
    }

    public void setFreeMultiply(double dValue) {
        m_dFreeMultiply = dValue;
    }
    
    public double getPrice() {
        return m_dPrice;
    }
    
    public void setPrice(double dValue) {
        m_dPrice = dValue;
    }

    public double getPricebuy() {
        return m_dPricebuy;
    }

    public void setPricebuy(double dValue) {
        m_dPricebuy = dValue;
    }

    /**
     * Price including tax: with price 100 and a 0.15 rate this returns 115.0; with no tax set it
     * equals the price.
     */
    public double getPriceTax() {
       return m_dPrice * (1.0 + getTaxRate());
    }
    
    /**
     * Inverse of getPriceTax, storing the net price: 115 at a 0.15 rate stores 100.0. The tax must
     * be set first, or the whole value is kept.
     */
    public void setPriceTax(double dValue) {
        m_dPrice = dValue / (1.0 + getTaxRate());
    }

    public double getPricesell() {
        return m_dPricesell;
    }

    public void setPricesell(double dValue) {
        m_dPricesell = dValue;
    }
    
    /**
     * Quantity times price, ignoring discount, tax and cost.
     */
    public double getSubValue() {
       return m_dMultiply * m_dPrice;
    }
    
    /**
     * Line total: quantity times the discounted price, taxed, plus the cost once. With quantity 2,
     * price 10, discount 1, rate 0.1 and cost 3, this is 2 × 9 × 1.1 + 3 = 22.8.
     */
    public double getValue() {
       return  m_dMultiply * (m_dPrice-getDiscount()) * (1.0 + getTaxRate()) + getCost();
    }
    
    public String getProductAttSetInstId() {
        return attsetinstid;
    }
    
    public void setProductAttSetInstId(String value) {
        attsetinstid = value;
    }
    
    public String getProductAttSetId() {
        return attsetid;
    } 
    
    public String getProductAttSetInstDesc() {
        return attributes.getProperty("product.attsetdesc", "");
    }
    
    public void setProductAttSetInstDesc(String value) {
        // A null value removes the key, since Properties cannot hold null.
        if (value == null) {
            attributes.remove("product.attsetdesc");
        } else {
            attributes.setProperty("product.attsetdesc", value);
        }     
    }
   
    public String getProductNotes() {
        return notes;
    }
    
    public void setProductNotes(String value) {
        notes = value;
    }

    public String printName() {
        return StringUtils.encodeXML(m_sProdName);
    }

    //bar code
    public String printBarcode(){
        return Formats.STRING.formatValue(getBarcode());
    }

    //batch no
        public String printBatch(){
        return Formats.STRING.formatValue(getBatch());
    }

    public String printPrice(){
        return Formats.CURRENCY.formatValue(getPrice());
    }

    public String printPricesell(){
        return Formats.CURRENCY.formatValue(getPricesell());
    }

    public String printPricesell2(){
        return Formats.CURRENCY.formatValue(getPricesell2());
    }

    public String printPricesell3(){
        return Formats.CURRENCY.formatValue(getPricesell3());
    }

    public String printProddate(){
        return Formats.SIMPLEDATE.formatValue(getProddate());
    }

    public String printExpdate(){
        return Formats.SIMPLEDATE.formatValue(getExpdate());
    }

    public String printDiscount(){
        return Formats.CURRENCY.formatValue(getDiscountTax());
    }

    public String printCost(){
        return Formats.CURRENCY.formatValue(getCost());
    }

    public String printMultiply() {
            return Formats.DOUBLE.formatValue(m_dMultiply);
    }

    public String printFreeMultiply() {
        return Formats.DOUBLE.formatValue(m_dFreeMultiply);
    }

    public String printUnitNos() {
            return Formats.DOUBLE.formatValue(getUnitNos());
    }

    public String printUnit(){
        return unit;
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

    public String printSubValue() {
        return Formats.CURRENCY.formatValue(getSubValue());
    }

    public String printValue() {
        return Formats.CURRENCY.formatValue(getValue());
    }
    
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getUnitValue() {
        // Reads unit.value as a number, or 1.0 when it is absent; a non-numeric value throws
        // NumberFormatException.
        String uomval = getProperty("unit.value");
        return uomval == null
            ? 1.0
            : Double.parseDouble(uomval);

    }
    
    public java.util.Properties getProperties() {
        return attributes;
    }

    public void setProperties(java.util.Properties attributes) {
        // Replaces the map by reference, so later changes through this line, including those made
        // by writeValues, also show in the caller's map.
        this.attributes = attributes;
    }

    public String getProperty(String key) {
        return attributes.getProperty(key);
    }

    public String getProperty(String key, String defaultvalue) {
        return attributes.getProperty(key, defaultvalue);
    }

    public void setProperty(String key, String value) {
        attributes.setProperty(key, value);
    }

    // INTERFACE SerializableWrite
    
    @Override
    public void writeValues(DataWrite dp) throws BasicException {
        // Writes columns 1 to 20 in a fixed order that the receiving statement must match. The tax
        // must be set, since its id fills column 16, and a null cost is written as 0.0 in column
        // 17.
        dp.setString(1, m_sRec);
        dp.setInt(2, m_iLine);
        dp.setString(3, m_sProdID);
        dp.setString(4, attsetinstid);
        dp.setDouble(5, m_dMultiply);
        dp.setDouble(6, m_dPrice);
        // values without a column of their own are stored in the XML properties
        attributes.setProperty("product.name", m_sProdName);
        attributes.setProperty("product.pricebuy", Double.toString(m_dPricebuy));
        attributes.setProperty("price_SP1", Double.toString(m_dPricesell2));
        attributes.setProperty("price_SP2", Double.toString(m_dPricesell3));
        attributes.setProperty("product.discount", Double.toString(discount));
        attributes.setProperty("prod.date", Formats.SIMPLEDATE.formatValue(proddate));
        attributes.setProperty("exp.date", Formats.SIMPLEDATE.formatValue(expdate));
        
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            // Stored in UTF-8 with the application name as the XML comment; if writing fails,
            // column 7 gets null and readValues then starts from empty properties.
            attributes.storeToXML(o, AppLocal.APP_NAME, "UTF-8");
            dp.setBytes(7, o.toByteArray());
        } catch (IOException e) {
            dp.setBytes(7, null);
        }
        dp.setString(8, unit);
        dp.setDouble(9, discount);
        dp.setString(10, barcode);

        // for pricesell
        dp.setDouble(11, m_dPricesell);
        dp.setDouble(12, m_dPricesell2);
        dp.setDouble(13, m_dPricesell3);
        dp.setTimestamp(14, proddate);
        dp.setTimestamp(15, expdate);
        dp.setString(16, tax.getId());
        dp.setDouble(17, getCost());
        dp.setString(18, batch);
        dp.setString(19, notes);
        dp.setDouble(20, m_dFreeMultiply);
    }
    // INTERFACE SerializableRead
    
    @Override
    public void readValues(DataRead dr) throws BasicException {
        // Expects the same first 15 columns as writeValues, but from column 16 the layout differs:
        // columns 16 to 23 build the TaxInfo, so cost, batch, notes and free quantity come from
        // columns 24 to 27.
        m_sRec = dr.getString(1);
        m_iLine = dr.getInt(2);
        m_sProdID = dr.getString(3);
        attsetinstid = dr.getString(4);
        m_dMultiply = dr.getDouble(5);
        m_dPrice = dr.getDouble(6);
        unit = dr.getString(8);
        discount= dr.getDouble(9);
        barcode= dr.getString(10);
        m_dPricesell=dr.getDouble(11);
        m_dPricesell2=dr.getDouble(12);
        m_dPricesell3=dr.getDouble(13);
        proddate=dr.getTimestamp(14);
        expdate=dr.getTimestamp(15);

        byte[] img = dr.getBytes(7);
        // A fresh map replaces the old one; a null column 7 leaves it empty, and a load error is
        // ignored so that the rest of the line is still read.
        attributes = new java.util.Properties();
        try {
            if (img != null) {
                attributes.loadFromXML(new ByteArrayInputStream(img));
            }            
        } catch (IOException e) {
        }
        tax = new TaxInfo(dr.getString(16), dr.getString(17), dr.getString(18), dr.getString(19), dr.getString(20),  dr.getDouble(21), dr.getBoolean(22), dr.getInt(23));
        m_dCost =dr.getDouble(24);
        batch=dr.getString(25);
        notes=dr.getString(26);
        m_dFreeMultiply=dr.getDouble(27);
        // name and buy price come from the XML properties, the buy price falling back to the line price
        m_sProdName = attributes.getProperty("product.name");
        m_dPricebuy = (Double) Formats.DOUBLE.parseValue(
            attributes.getProperty("product.pricebuy"), dr.getDouble(6));
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public double getPricesell2() {
        return m_dPricesell2;
    }

    public void setPricesell2(double m_dPricesell2) {
        this.m_dPricesell2 = m_dPricesell2;
    }

    public double getPricesell3() {
        return m_dPricesell3;
    }

    public void setPricesell3(double m_dPricesell3) {
        this.m_dPricesell3 = m_dPricesell3;
    }

    public java.util.Date getProddate() {
        return proddate;
    }

    public void setProddate(java.util.Date proddate) {
        this.proddate = proddate;
    }

    public java.util.Date getExpdate() {
        return expdate;
    }

    public void setExpdate(java.util.Date expdate) {
        this.expdate = expdate;
    }

    public double getDiscountTax() {
        // Discount is shown with tax when purchase.taxesincluded is true, so a stored 10 at rate
        // 0.1 prints as 11.0; otherwise the stored value is returned.
        return "true".equals(attributes.getProperty("purchase.taxesincluded"))
                ? discount * (1.0 + getTaxRate())
                : discount;

    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        // With purchase.taxesincluded true, the given discount is taken as gross and stored net:
        // 11 at rate 0.1 stores 10.0. The rate is read at this point, so setting the tax
        // afterwards does not rescale it.
        this.discount = attributes != null && "true".equals(attributes.getProperty("purchase.taxesincluded"))
               ? discount / (1.0 + getTaxRate())
               : discount;

    }

    public double getTaxRate() {
        // Returns 0.0 when no TaxInfo is set, which makes every taxed amount equal its net amount.
        return tax == null ? 0.0 : tax.getRate();
    }
    
    public double getTax() {
            // Tax on the discounted line: price 10, discount 1, quantity 2 and rate 0.1 give 1.8.
            return (m_dPrice - getDiscount()) * m_dMultiply * getTaxRate();
    }
    
    public String getReference() {
        return getProperty("product.ref", "");
    }
    
    public double getUnitNos() {
        // Units per item come from product.unitnos, or 1.0 when it is absent; the one-unit and
        // priced product constructors remove that key.
        String unitnos = getProperty("product.unitnos");
        return unitnos == null
            ? 1.0
            : Double.parseDouble(unitnos);

    }

    public TaxInfo getTaxInfo() {
        return tax;
    }
    
    public void setTaxInfo(TaxInfo tax) {
        this.tax = tax;
    }
    
    public double getCost() {
        if (m_dCost==null) {
         return 0.0;
        } else {
         return m_dCost;
        }
    }

    public void setCost(Double cost) {
        m_dCost=cost;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setUpdateParams(Object value) {
        updateparams = value;
    }

    public Object getUpdateParams() {
        return updateparams;
    }

    public String getUomId() {
        // Falls back to the product ID, which is null for lines built by name.
        String uomid = getProperty("product.uomid");
        return uomid == null
            ? getProductID()
            : uomid;
    }

    public double getOpRate() {
        // Reads op.rate as a number, or 0.0 when it is absent; a non-numeric value throws
        // NumberFormatException.
        String val = getProperty("op.rate");
        return val == null
            ? 0.0
            : Double.parseDouble(val);
    }

    public String getQtyRange() {
        // Returns the raw whsaleqty.range property, or null when it is absent.
        return getProperty("whsaleqty.range");
    }

    public double getCalcPricebuy() {
        return m_dCalcPricebuy;
    }

    public void setCalcPricebuy(double dCalcPricebuy) {
        m_dCalcPricebuy = dCalcPricebuy;
    }

    public double getCalcPricesell() {
        return m_dCalcPricesell;
    }

    public void setCalcPricesell(double dCalcPricesell) {
        m_dCalcPricesell = dCalcPricesell;
    }


    
}
