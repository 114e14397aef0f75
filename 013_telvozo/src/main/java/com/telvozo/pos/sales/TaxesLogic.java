package com.telvozo.pos.sales;

import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.inventory.InventoryLine;
import com.telvozo.pos.inventory.InventoryRecord;
import com.telvozo.pos.suppliers.SupplierInfoExt;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.List;

/**
 * Chooses the tax of a product from its tax category: the tax of the category for the
 * customer's (or supplier's) tax category when there is one, else the category's general tax.
 */
public class TaxesLogic {

    private final List<TaxInfo> taxlist;

    public TaxesLogic(List<TaxInfo> taxlist) {
        this.taxlist = taxlist;
    }

    /** The general tax of the category, or null. */
    public TaxInfo getTaxInfo(String tcid) {
        return find(tcid, null);
    }

    /** The tax of the category for the customer. */
    public TaxInfo getTaxInfo(String tcid, CustomerInfoExt customer) {
        return find(tcid, customer == null ? null : customer.getTaxCustCategoryID());
    }

    /** The tax of the category for a purchase from the supplier. */
    public TaxInfo getSupplierTaxInfo(String tcid, SupplierInfoExt supplier) {
        return find(tcid, supplier == null ? null : supplier.getTaxCustCategoryID());
    }

    /** The rate of the category's general tax (0 when it has none). */
    public double getTaxRate(String tcid) {
        TaxInfo tax = getTaxInfo(tcid);
        return tax == null ? 0.0 : tax.getRate();
    }

    /**
     * The tax of the category for the customer tax category; the general tax of the category
     * (no customer category) when the customer's has none.
     */
    TaxInfo find(String tcid, String custCategory) {
        if (tcid == null || taxlist == null) {
            return null;
        }
        TaxInfo general = null;
        for (TaxInfo tax : taxlist) {
            if (!tcid.equals(tax.getTaxCategoryID())) {
                continue;
            }
            if (custCategory != null && custCategory.equals(tax.getTaxCustCategoryID())) {
                return tax;
            }
            if (tax.getTaxCustCategoryID() == null && general == null) {
                general = tax;
            }
        }
        return general;
    }

    /** Gives each line of the ticket the tax of its product for the ticket's customer. */
    public void calculateTaxes(TicketInfo ticket) throws TaxesException {
        for (TicketLineInfo line : ticket.getLines()) {
            TaxInfo tax = getTaxInfo(line.getProductTaxCategoryID(), ticket.getCustomer());
            if (tax == null) {
                throw new TaxesException("No tax for category " + line.getProductTaxCategoryID());
            }
            line.setTaxInfo(tax);
        }
    }

    /** Gives each line of the purchase the tax of its product for the record's supplier. */
    public void calculateTaxes(InventoryRecord rec) throws TaxesException {
        for (InventoryLine line : rec.getLines()) {
            String tcid = line.getProperty("product.taxcategoryid");
            TaxInfo tax = getSupplierTaxInfo(tcid, rec.getSupplier());
            if (tax == null) {
                throw new TaxesException("No tax for category " + tcid);
            }
            line.setTaxInfo(tax);
        }
    }
}
