package com.telvozo.pos.branchcentralws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getTaxCustCategoriesListResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getTaxCustCategoriesListResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="categorySync" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaxCustCategoriesListResponse", propOrder = {
    "_return"
})
public class GetTaxCustCategoriesListResponse {

    // Binds to the XML element "return", which is a Java keyword, hence the underscore in the
    // field name. The field stays null until a response carries at least one element or the getter
    // is called.
    @XmlElement(name = "return")
    protected List<CategorySync> _return;

    /**
     * Gets the value of the return property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the return property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReturn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CategorySync }
     * 
     * 
     */
    public List<CategorySync> getReturn() {
        // The list is created on first access, so callers never see null. An absent element and an
        // empty list read back the same way.
        if (_return == null) {
            _return = new ArrayList<CategorySync>();
        }
        return this._return;
    }

}
