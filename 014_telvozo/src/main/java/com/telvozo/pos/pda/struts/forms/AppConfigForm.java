/*
 * Holds the values of a PDA settings form so Struts can move them between request parameters, the
 * action and the page. Struts fills it by calling the setter whose name matches each submitted
 * parameter, and pages read it back through the getters, with is-prefixed getters for the
 * booleans. The settings cover place, floor and delivery values, a category selection, a set of
 * on/off options, a fraction-digit setting, a reason text and seven numbered printer slots with
 * receipt flags. The class only stores values, and validate reports no errors.
 */
package com.telvozo.pos.pda.struts.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Fields start with Java defaults: strings and the array are null and booleans false until a
 * setter runs, so a parameter absent from the request leaves its field unchanged.
 */
public class AppConfigForm extends ActionForm {

    private String place;
    private String floor;
    private String deliverymodes;
    private String delivery;
    /**
     * Receives every value of a multi-valued cats parameter as one array.
     */
    private String[] cats;
    /**
     * JavaBeans maps the is-prefixed getters to property names such as vdtStock, so pages refer to
     * the property name and not the method.
     */
    private boolean vdtStock;
    private boolean prodnotes;
    private boolean combkot;
    private boolean autokot;
    private boolean btncustomer;
    private boolean userselect;
    private boolean kitchenOrderScreen;
    private boolean tariffincluded;
    private boolean prodImage;
    /**
     * Kept as raw text; nothing in this class checks that it is numeric or within a range.
     */
    private String minFractionDigits;
    private String kotReason;
    /**
     * The seven printer slots are separate fields rather than an array, so each slot's printer,
     * mode and port bind to their own parameter names (printer1, mode1, port1 and so on). Adding a
     * slot means adding three fields and six accessors whose names match the form's parameters.
     */
    private String printer1;
    private String mode1;
    private String port1;
    private String printer2;
    private String mode2;
    private String port2;
    private String printer3;
    private String mode3;
    private String port3;
    private String printer4;
    private String mode4;
    private String port4;
    private String printer5;
    private String mode5;
    private String port5;
    private String printer6;
    private String mode6;
    private String port6;
    private String printer7;
    private String mode7;
    private String port7;
    /**
     * The receipt flags are numbered 1 to 7 like the printer slots; apart from that shared number,
     * nothing in this class ties a flag to a slot.
     */
    private boolean receipt1;
    private boolean receipt2;
    private boolean receipt3;
    private boolean receipt4;
    private boolean receipt5;
    private boolean receipt6;
    private boolean receipt7;

    /**
     * The accessor names define the bound property: renaming getPrinter1 or setPrinter1 stops
     * Struts and the page from reading or filling printer1, even if the field keeps its name.
     */
    public String getPrinter1() {
        return printer1;
    }

    public void setPrinter1(String printer1) {
        this.printer1 = printer1;
    }

    public String getMode1() {
        return mode1;
    }

    public void setMode1(String mode1) {
        this.mode1 = mode1;
    }

    public String getPort1() {
        return port1;
    }

    public void setPort1(String port1) {
        this.port1 = port1;
    }

    public String getPrinter2() {
        return printer2;
    }

    public void setPrinter2(String printer2) {
        this.printer2 = printer2;
    }

    public String getMode2() {
        return mode2;
    }

    public void setMode2(String mode2) {
        this.mode2 = mode2;
    }

    public String getPort2() {
        return port2;
    }

    public void setPort2(String port2) {
        this.port2 = port2;
    }

    public String getPrinter3() {
        return printer3;
    }

    public void setPrinter3(String printer3) {
        this.printer3 = printer3;
    }

    public String getMode3() {
        return mode3;
    }

    public void setMode3(String mode3) {
        this.mode3 = mode3;
    }

    public String getPort3() {
        return port3;
    }

    public void setPort3(String port3) {
        this.port3 = port3;
    }

    public String getPrinter4() {
        return printer4;
    }

    public void setPrinter4(String printer4) {
        this.printer4 = printer4;
    }

    public String getMode4() {
        return mode4;
    }

    public void setMode4(String mode4) {
        this.mode4 = mode4;
    }

    public String getPort4() {
        return port4;
    }

    public void setPort4(String port4) {
        this.port4 = port4;
    }

    public String getPrinter5() {
        return printer5;
    }

    public void setPrinter5(String printer5) {
        this.printer5 = printer5;
    }

    public String getMode5() {
        return mode5;
    }

    public void setMode5(String mode5) {
        this.mode5 = mode5;
    }

    public String getPort5() {
        return port5;
    }

    public void setPort5(String port5) {
        this.port5 = port5;
    }

    public String getPrinter6() {
        return printer6;
    }

    public void setPrinter6(String printer6) {
        this.printer6 = printer6;
    }

    public String getMode6() {
        return mode6;
    }

    public void setMode6(String mode6) {
        this.mode6 = mode6;
    }

    public String getPort6() {
        return port6;
    }

    public void setPort6(String port6) {
        this.port6 = port6;
    }

    public String getPrinter7() {
        return printer7;
    }

    public void setPrinter7(String printer7) {
        this.printer7 = printer7;
    }

    public String getMode7() {
        return mode7;
    }

    public void setMode7(String mode7) {
        this.mode7 = mode7;
    }

    public String getPort7() {
        return port7;
    }

    public void setPort7(String port7) {
        this.port7 = port7;
    }

    /**
     * Returning null means Struts sees no validation errors and always continues to the action,
     * whatever the submitted values.
     */
    public ActionErrors validate(ActionMapping mapping,
        HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        return null;

    }

    /**
     * The receipt flags follow the same is/set pattern, so a page reading receipt1 resolves
     * through this method and a submitted receipt1 parameter through its setter.
     */
    public boolean isReceipt1() {
        return receipt1;
    }

    public void setReceipt1(boolean receipt1) {
        this.receipt1 = receipt1;
    }

    public boolean isReceipt2() {
        return receipt2;
    }

    public void setReceipt2(boolean receipt2) {
        this.receipt2 = receipt2;
    }

    public boolean isReceipt3() {
        return receipt3;
    }

    public void setReceipt3(boolean receipt3) {
        this.receipt3 = receipt3;
    }

    public boolean isReceipt4() {
        return receipt4;
    }

    public void setReceipt4(boolean receipt4) {
        this.receipt4 = receipt4;
    }

    public boolean isReceipt5() {
        return receipt5;
    }

    public void setReceipt5(boolean receipt5) {
        this.receipt5 = receipt5;
    }

    public boolean isReceipt6() {
        return receipt6;
    }

    public void setReceipt6(boolean receipt6) {
        this.receipt6 = receipt6;
    }

    public boolean isReceipt7() {
        return receipt7;
    }

    public void setReceipt7(boolean receipt7) {
        this.receipt7 = receipt7;
    }

    /**
     * @return the prodnotes
     */
    public boolean isProdnotes() {
        return prodnotes;
    }

    /**
     * @param prodnotes the prodnotes to set
     */
    public void setProdnotes(boolean prodnotes) {
        this.prodnotes = prodnotes;
    }

    /**
     * delivery and deliverymodes are independent strings; this class does not check that the
     * selected delivery appears among the modes.
     */
    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDeliverymodes() {
        return deliverymodes;
    }

    public void setDeliverymodes(String deliverymodes) {
        this.deliverymodes = deliverymodes;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public boolean isCombkot() {
        return combkot;
    }

    public void setCombkot(boolean combkot) {
        this.combkot = combkot;
    }

    /**
     * Returns whatever the request last set, or null if the parameter never arrived.
     */
    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public boolean isBtncustomer() {
        return btncustomer;
    }

    public void setBtncustomer(boolean btncustomer) {
        this.btncustomer = btncustomer;
    }

    /**
     * @return the minFractionDigits
     */
    public String getMinFractionDigits() {
        // Returned exactly as stored, including null when never set.
        return minFractionDigits;
    }

    /**
     * @param minFractionDigits the minFractionDigits to set
     */
    public void setMinFractionDigits(String minFractionDigits) {
        this.minFractionDigits = minFractionDigits;
    }

    /**
     * @return the autokot
     */
    public boolean isAutokot() {
        return autokot;
    }

    /**
     * @param autokot the autokot to set
     */
    public void setAutokot(boolean autokot) {
        this.autokot = autokot;
    }

    /**
     * @return the userselect
     */
    public boolean isUserselect() {
        return userselect;
    }

    /**
     * @param userselect the userselect to set
     */
    public void setUserselect(boolean userselect) {
        this.userselect = userselect;
    }

    /**
     * @return the kitchenOrderScreen
     */
    public boolean isKitchenOrderScreen() {
        return kitchenOrderScreen;
    }

    /**
     * @param kitchenOrderScreen the kitchenOrderScreen to set
     */
    public void setKitchenOrderScreen(boolean kitchenOrderScreen) {
        this.kitchenOrderScreen = kitchenOrderScreen;
    }

    /**
     * @return the vdtStock
     */
    public boolean isVdtStock() {
        return vdtStock;
    }

    /**
     * @param vdtStock the vdtStock to set
     */
    public void setVdtStock(boolean vdtStock) {
        this.vdtStock = vdtStock;
    }

    /**
     * @return the cats
     */
    public String[] getCats() {
        // Returns the stored array itself rather than a copy, so a caller that changes its
        // elements changes the form's state.
        return cats;
    }

    /**
     * @param cats the cats to set
     */
    public void setCats(String[] cats) {
        // Stores the given array reference as is, so later changes made through that reference
        // show up in the form.
        this.cats = cats;
    }

    /**
     * @return the tariffincluded
     */
    public boolean isTariffincluded() {
        return tariffincluded;
    }

    /**
     * @param tariffincluded the tariffincluded to set
     */
    public void setTariffincluded(boolean tariffincluded) {
        this.tariffincluded = tariffincluded;
    }

    /**
     * @return the kotReason
     */
    public String getKotReason() {
        return kotReason;
    }

    /**
     * @param kotReason the kotReason to set
     */
    public void setKotReason(String kotReason) {
        this.kotReason = kotReason;
    }

    /**
     * @return the prodImage
     */
    public boolean isProdImage() {
        return prodImage;
    }

    /**
     * @param prodImage the prodImage to set
     */
    public void setProdImage(boolean prodImage) {
        this.prodImage = prodImage;
    }
}
