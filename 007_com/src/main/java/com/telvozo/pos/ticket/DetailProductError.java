/*
 * Plain data holder for one error found on a product line. It links the group, sub-product and
 * option group involved to an error type string, min, max and number counters, and a display name.
 * It performs no checks of its own.
 */
package com.telvozo.pos.ticket;

public class DetailProductError {
    private CarteOrderInfo groupProducts ;
    private ProductTicket subProduct;
    private SupplementProduct  groupOption;
    private String typeError;
    private int min ;
    private int max ;
    private int number;
    private String name;

    /**
     * Leaves the object references and strings null and min, max and number at 0. Callers fill
     * them through the setters.
     */
    public DetailProductError() {
    }

    /**
     * Stores the arguments exactly as given. It does not check that min is not above max or how
     * number relates to them.
     */
    public DetailProductError(CarteOrderInfo groupProducts, ProductTicket subProduct, SupplementProduct groupOption, String typeError,int min, int max, int number,String name) {
        this.groupProducts = groupProducts;
        this.subProduct = subProduct;
        this.groupOption = groupOption;
        this.typeError = typeError;
        this.min = min;
        this.max = max;
        this.number = number;
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SupplementProduct getGroupOption() {
        return groupOption;
    }

    public void setGroupOption(SupplementProduct groupOption) {
        this.groupOption = groupOption;
    }

    public CarteOrderInfo getGroupProducts() {
        return groupProducts;
    }

    public void setGroupProducts(CarteOrderInfo groupProducts) {
        this.groupProducts = groupProducts;
    }

    public ProductTicket getSubProduct() {
        return subProduct;
    }

    public void setSubProduct(ProductTicket subProduct) {
        this.subProduct = subProduct;
    }

    public String getTypeError() {
        return typeError;
    }

    public void setTypeError(String typeError) {
        this.typeError = typeError;
    }


}
