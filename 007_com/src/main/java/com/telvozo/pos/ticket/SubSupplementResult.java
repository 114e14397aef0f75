package com.telvozo.pos.ticket;

import java.util.List;

/**
 * What the sub-option pop-up of an option gives back: whether it was validated, the sub-options
 * chosen and those to take off the line.
 */
public class SubSupplementResult {

    private boolean valid;
    private List<OptionItemOrder> listChoiceSupplement;
    private List<OptionItemOrder> supplements_to_delete;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public List<OptionItemOrder> getListChoiceSupplement() {
        return listChoiceSupplement;
    }

    public void setListChoiceSupplement(List<OptionItemOrder> listChoiceSupplement) {
        this.listChoiceSupplement = listChoiceSupplement;
    }

    public List<OptionItemOrder> getSupplements_to_delete() {
        return supplements_to_delete;
    }

    public void setSupplements_to_delete(List<OptionItemOrder> supplements_to_delete) {
        this.supplements_to_delete = supplements_to_delete;
    }
}
