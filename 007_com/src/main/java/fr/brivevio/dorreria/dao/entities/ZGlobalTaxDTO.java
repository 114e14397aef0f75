/*
 * Plain data holder with the same code, name, rate, totals and period fields as ZGlobalTax. It has
 * no JPA mapping, id, global flag, ZGlobalInfo link or address. Nothing here converts to or from
 * the entity, so callers copy the values themselves.
 */
package fr.brivevio.dorreria.dao.entities;

public class ZGlobalTaxDTO {

    private String code_tax;

    private String name;

    /**
     * The doubles start at 0.0 and the strings at null, so an unset amount cannot be told apart
     * from a real zero.
     */
    private double rate; //Taux de Tax

    private double total_ht;

    private double total_tax; // Montant de TVA

    private double total_ttc;

    private String id_periode;

    private String type_periode;

    public ZGlobalTaxDTO() {
    }

    public String getCode_tax() {
        return code_tax;
    }

    public void setCode_tax(String code_tax) {
        this.code_tax = code_tax;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getTotal_ht() {
        return total_ht;
    }

    public void setTotal_ht(double total_ht) {
        this.total_ht = total_ht;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(double total_tax) {
        this.total_tax = total_tax;
    }

    public double getTotal_ttc() {
        return total_ttc;
    }

    public void setTotal_ttc(double total_ttc) {
        this.total_ttc = total_ttc;
    }

    public String getId_periode() {
        return id_periode;
    }

    public void setId_periode(String id_periode) {
        this.id_periode = id_periode;
    }

    public String getType_periode() {
        return type_periode;
    }

    public void setType_periode(String type_periode) {
        this.type_periode = type_periode;
    }

}
