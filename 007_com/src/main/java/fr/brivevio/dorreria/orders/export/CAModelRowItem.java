package fr.brivevio.dorreria.orders.export;

/**
 * One row of the turnover export: a slice of the period (key), its totals TTC, HT and tax and
 * its number of orders.
 */
public class CAModelRowItem {

    private String key;
    private double total;
    private double amount_ht;
    private double amount_taxe;
    private int nb_orders;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getAmount_ht() {
        return amount_ht;
    }

    public void setAmount_ht(double amount_ht) {
        this.amount_ht = amount_ht;
    }

    public double getAmount_taxe() {
        return amount_taxe;
    }

    public void setAmount_taxe(double amount_taxe) {
        this.amount_taxe = amount_taxe;
    }

    public int getNb_orders() {
        return nb_orders;
    }

    public void setNb_orders(int nb_orders) {
        this.nb_orders = nb_orders;
    }
}
