package com.telvozo.beans;

/**
 * A product's place in a menu's carte (a CARTE_MENU row): the carte offered at step number_carte
 * of the menu item, in the order carteOrder. Read from and written to the carte's CSV export in
 * the columns of getEntetOfCSV.
 */
public class CarteMenu {

    private int idCarte;
    private int idItem;
    private String carteOrder;
    private int numberCarte;

    /** Reads one line of the export (id_carte, id_item, carteOrder, number_carte). */
    public CarteMenu(String carteMenuLine) {
        String[] columns = carteMenuLine.split(",", -1);
        idCarte = Integer.parseInt(columns[0].trim());
        idItem = Integer.parseInt(columns[1].trim());
        carteOrder = columns.length > 2 && !columns[2].trim().isEmpty() && !"null".equals(columns[2].trim()) ? columns[2].trim() : null;
        numberCarte = columns.length > 3 && !columns[3].trim().isEmpty() ? Integer.parseInt(columns[3].trim()) : 0;
    }

    public CarteMenu(int idCarte, int idItem, String carteOrder, int numberCarte) {
        this.idCarte = idCarte;
        this.idItem = idItem;
        this.carteOrder = carteOrder;
        this.numberCarte = numberCarte;
    }

    public String getEntetOfCSV() {
        return "id_carte, id_item, carteOrder, number_carte";
    }

    public String getCartesMenusAsString() {
        return idCarte + "," + idItem + "," + (carteOrder == null ? "" : carteOrder) + "," + numberCarte;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public void setIdCarte(int idCarte) {
        this.idCarte = idCarte;
    }

    public int getIdItem() {
        return idItem;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public String getCarteOrder() {
        return carteOrder;
    }

    public int getNumberCarte() {
        return numberCarte;
    }
}
