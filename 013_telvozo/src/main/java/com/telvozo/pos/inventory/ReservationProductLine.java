/*
 * Holds one product line of a reservation. A line carries the product id and name, a quantity
 * multiplier, a unit price, a unit of measure, a batch, attribute-set data and the serving waiter.
 * Lines are built either from a product or from a database row through getSerializerReadLine. The
 * print methods format these values for output, with the subtotal computed as multiplier times
 * price.
 */
package com.telvozo.pos.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.sales.restaurant.WaiterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.StringUtils;

public class ReservationProductLine {

    
    
    private double m_dMultiplyUnit;
    private double m_dPrice;

    private String m_sProdID;
    private String m_sProdName;
    private String m_uom;
    private WaiterInfo m_waiter;
    private String attsetid;
    private String  attsetinstid;
    private String  attsetinstdesc;
    private String m_uomid;
    private String m_batch;
    
    /**
     * Builds a line from ids only. Name, price, waiter and attribute fields stay at their defaults
     * (null or 0.0).
     */
    public ReservationProductLine(String productid, double mul, String uomId,String batch) {
        m_sProdID = productid ;
        m_dMultiplyUnit = mul;
        m_uomid = uomId;
        m_batch = batch;
    }

    /**
     * Builds a line for one unit of the product, priced at its buy price, with no unit, batch,
     * waiter or attribute instance.
     */
    public ReservationProductLine(ProductInfoExt oProduct) {
        m_sProdID = oProduct.getID();
        m_sProdName = oProduct.getName();
        m_dMultiplyUnit = 1.0;
        m_dPrice = oProduct.getPriceBuy();
        attsetid = oProduct.getAttributeSetID();
        attsetinstid = null;
        attsetinstdesc = null;
        m_uom=null;
        m_waiter=null;
        m_uomid=null;
        m_batch=null;
    }

    public ReservationProductLine(ProductInfoExt oProduct, double dpor, double dprice,String uom,String uomid,String batch,WaiterInfo waiter) {
        m_sProdID = oProduct.getID();
        m_sProdName = oProduct.getName();
        m_dMultiplyUnit = dpor;
        m_dPrice = dprice;
        attsetid = oProduct.getAttributeSetID();
        attsetinstid = null;
        attsetinstdesc = null;
        m_uom=uom;
        m_uomid=uomid;
        m_batch=batch;
        m_waiter=waiter;
    }

    /**
     * Reads these row columns: 1 product id, 2 name, 3 attribute set id, 4 multiplier, 5 price, 6
     * unit, 7 and 8 waiter id and name, 9 unit id, 10 batch. A null unit becomes an empty string;
     * the other columns pass through as read.
     */
    public static SerializerRead getSerializerReadLine() {
        return new SerializerRead() { public Object readValues(DataRead dr) throws BasicException {              
            ProductInfoExt product=new ProductInfoExt();    
            product.setID(dr.getString(1));
            product.setName(dr.getString(2));
            product.setAttributeSetID(dr.getString(3));
            WaiterInfo waiter=new WaiterInfo();
            waiter.setId(dr.getString(7));
            waiter.setName(dr.getString(8));
           return new ReservationProductLine (
                    product,    
                    dr.getDouble(4), // multiply
                    dr.getDouble(5),
                    dr.getString(6)==null?"":dr.getString(6), //uom
                    dr.getString(9), //uomid
                    dr.getString(10),//batch
                    waiter
                    );
        }};
    }

    public String getProductID() {
        return m_sProdID;
    }

    public String getProductName() {
        return m_sProdName;
    }

    /**
     * The name can only be set while the line has no product id, so lines built from a product
     * keep that product's name.
     */
    public void setProductName(String sValue) {
        if (m_sProdID == null) {
            m_sProdName = sValue;
        }
    }
    
    public double getMultiplyUnit() {
        return m_dMultiplyUnit;
    }

    public void setMultiplyUnit(double dValue) {
        m_dMultiplyUnit = dValue;
    }

    public double getPrice() {
        return m_dPrice;
    }

    public void setPrice(double dValue) {
        m_dPrice = dValue;
    }
  
    /**
     * Subtotal; for example, multiplier 2.5 times price 4.0 gives 10.0.
     */
    public double getSubValue() {
        return m_dMultiplyUnit * m_dPrice;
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
        return attsetinstdesc;
    }
    
    public void setProductAttSetInstDesc(String value) {
        attsetinstdesc = value;
    }
  
    
    /**
     * The name is XML-escaped for output.
     */
    public String printName() {
        return StringUtils.encodeXML(m_sProdName);
    }
    /**
     * Prints an empty string when the multiplier is exactly 1, so only multi-unit lines, such as a
     * multiplier of 3, show the unit price.
     */
    public String printPrice() {
        return m_dMultiplyUnit == 1
                ? ""
                :Formats.CURRENCY.formatValue(getPrice());
    }
    public String printMultiply() {
        return Formats.DOUBLE.formatValue(m_dMultiplyUnit);
    }
    public String printSubValue() {
        return Formats.CURRENCY.formatValue(getSubValue());
    }

    /**
     * @return the m_uom
     */
    public String getUom() {
        return m_uom;
    }

    /**
     * @param m_uom the m_uom to set
     */
    public void setUom(String m_uom) {
        this.m_uom = m_uom;
    }

    /**
     * @return the m_waiter
     */
    public WaiterInfo getWaiter() {
        return m_waiter;
    }

    /**
     * @param waiter the waiter to set
     */
    public void setWaiter(WaiterInfo waiter) {
        this.m_waiter = waiter;
    }

    /**
     * @return the m_uomid
     */
    public String getUomId() {
        return m_uomid;
    }

    /**
     * @param uomId the m_uomid to set
     */
    public void setUomId(String uomId) {
        this.m_uomid = uomId;
    }

    /**
     * @return the m_batch
     */
    public String getBatch() {
        return m_batch;
    }

    /**
     * @param batch the m_batch to set
     */
    public void setBatch(String batch) {
        this.m_batch = batch;
    }
}
