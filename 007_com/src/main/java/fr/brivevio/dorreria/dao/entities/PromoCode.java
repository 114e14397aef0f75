/*
 * JPA entity for PROMO_CODES: a code with a type and an amount, a source and its id there, four
 * flags for order types (take away, at spot, delivery, drive), and start, end and last-update
 * timestamps. The class only holds and maps these values. Nothing here checks a code against a
 * date or an order type, or interprets type and amount together.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Promo code: its amount and type, the order types it applies to and its period of validity.
 */
@Entity
@Table(name = "PROMO_CODES")
public class PromoCode implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    /**
     * Primitive int, separate from this row's generated id. It is 0 when never set.
     */
    @Column(name = "ID_SOURCE")
    private int id_source;
    /**
     * Stored as given: no trimming, case folding or uniqueness is applied here.
     */
    @Column(name = "PROMO_CODE")
    private String promo_code;
    @Column(name = "TYPE")
    private String type;
    /**
     * Primitive double, 0.0 on a new instance. Whether it is a sum or a share is not fixed by this
     * class, and type is a free String.
     */
    @Column(name = "AMOUNT")
    private double amount;
    @Column(name = "SOURCE")
    private String source;
    /**
     * Each of the four order-type flags is a primitive boolean and starts false on a new instance.
     * They are independent, so any mix of them can be true.
     */
    @Column(name = "TAKE_AWAY")
    private boolean take_away;
    @Column(name = "AT_SPOT")
    private boolean at_spot;
    @Column(name = "DELIVERY")
    private boolean delivery;
    @Column(name = "DRIVE")
    private boolean drive;
    /**
     * TIMESTAMP keeps the time of day as well as the date. Start and end are objects and may be
     * null, and nothing here requires end to follow start.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATE_START")
    private Date date_start;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATE_END")
    private Date date_end;
    /**
     * Set only by callers; no JPA callback here refreshes it when the row is saved.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LAST_UPDATE")
    private Date last_update;

    public PromoCode() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getId_source() {
        return id_source;
    }

    public void setId_source(int id_source) {
        this.id_source = id_source;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isTake_away() {
        return take_away;
    }

    public void setTake_away(boolean take_away) {
        this.take_away = take_away;
    }

    public boolean isAt_spot() {
        return at_spot;
    }

    public void setAt_spot(boolean at_spot) {
        this.at_spot = at_spot;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public boolean isDrive() {
        return drive;
    }

    public void setDrive(boolean drive) {
        this.drive = drive;
    }

    public Date getDate_start() {
        return date_start;
    }

    public void setDate_start(Date date_start) {
        this.date_start = date_start;
    }

    public Date getDate_end() {
        return date_end;
    }

    public void setDate_end(Date date_end) {
        this.date_end = date_end;
    }

    public Date getLast_update() {
        return last_update;
    }

    public void setLast_update(Date last_update) {
        this.last_update = last_update;
    }
}
