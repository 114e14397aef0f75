/*
 * JPA entity for the Z_GLOBAL_TAXES table: one row of per-tax figures (code, name, rate, total_ht,
 * total_tax, total_ttc), a global flag, a period id and type, and an address string, tied to a
 * ZGlobalInfo through ID_Z_GLOBAL. The amounts are stored exactly as set and are never computed or
 * cross-checked here, so keeping the three totals consistent is up to the code that fills them.
 * clone gives a shallow copy.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.pos.util.LogToFile;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "Z_GLOBAL_TAXES")
@XmlRootElement
public class ZGlobalTax implements Cloneable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Size(max = 255)
    @Column(name = "CODE_TAX")
    private String code_tax;
    @Size(max = 255)
    @Column(name = "NAME")
    private String name;
    /**
     * A plain double with no scale or unit enforced in this class. Whatever form the filling code
     * uses is stored unchanged.
     */
    @Column(name = "RATE_TAX")
    private double rate; //Taux de Tax
    @Column(name = "TOTAL_HT")
    private double total_ht;
    @Column(name = "TOTAL_TAX")
    private double total_tax; // Montant de TVA
    @Column(name = "TOTAL_TTC")
    private double total_ttc;
    @Column(name = "TAXE_GLOBAL")
    private boolean taxe_global; // 0 si non Global / 1 si Global
    /**
     * optional = false declares the relation mandatory, so each row needs a ZGlobalInfo set before
     * it is stored.
     */
    @JoinColumn(name = "ID_Z_GLOBAL", referencedColumnName = "ID")
    @ManyToOne(optional = false)
    private ZGlobalInfo zGlobal;
    /**
     * The period identifier is a string of up to 255 characters, while type_periode below has no
     * size constraint.
     */
    @Size(max = 255)
    @Column(name = "ID_PERIODE")
    private String id_periode;
    @Column(name = "TYPE_PERIODE")
    private String type_periode;
    @Size(max = 255)
    @Column(name = "ADDRESS_IP")
    private String address_ip;

    public ZGlobalTax() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public boolean isTaxe_global() {
        return taxe_global;
    }

    public void setTaxe_global(boolean taxe_global) {
        this.taxe_global = taxe_global;
    }

    public ZGlobalInfo getzGlobal() {
        return zGlobal;
    }

    public void setzGlobal(ZGlobalInfo zGlobal) {
        this.zGlobal = zGlobal;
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

    public String getAddress_ip() {
        return address_ip;
    }

    public void setAddress_ip(String address_ip) {
        this.address_ip = address_ip;
    }

    /**
     * The shallow copy keeps the same id and shares the same zGlobal instance, so it maps to the
     * original's database row unless the id is changed. On CloneNotSupportedException the error is
     * logged at severe level and null is returned.
     */
    @Override
    public Object clone() {
        try {
            ZGlobalTax o = null;

            o = (ZGlobalTax) super.clone();

            return o;
        } catch (CloneNotSupportedException ex) {

            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return null;
    }

}
