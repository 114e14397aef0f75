/*
 * Holds one chosen option: its integer id, its name and a quantity kept as a double. All three are
 * given to the constructor, and each can be read or replaced through its getter and setter.
 */
package com.telvozo.pos.ticket;

public class OptionResult {
    private int id ;
    private int option_categorie;
    private String nameOption;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private double quantity;

    public OptionResult(int id, String nameOption, double quantity) {
            this.id = id;
            this.nameOption = nameOption;
            this.quantity = quantity;
    }

    public String getNameOption() {
        return nameOption;
    }

    public void setNameOption(String nameOption) {
        this.nameOption = nameOption;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
