/*
 * Maps a row of the BORNES table for one terminal: its name, its IP address and its status flags.
 * The flags are blocked, payment enabled, equipment disabled, on-seat enabled and in maintenance.
 * Bean Validation and JPA constraints require the name, the address and two of the flags, while
 * the last three flags are optional columns.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "BORNES")
@XmlRootElement
public class BorneInfo implements Serializable {
    /**
     * Fixed so that serialized forms stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Integer, so it is null until the database assigns the identity value on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column (name = "ID")
    private Integer id;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column (name = "NAME_BORNE")
    private String name_borne;
    /**
     * Kept as plain text and required, with the same 1 to 255 character limit as the name.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column (name = "ADDRESS_IP")
    private String address_ip;
    /**
     * Mapped to BLOCKED_BORNE. It is non-optional, so every row must supply a value.
     */
    @Basic(optional = false)
    @NotNull
    @Column (name = "BLOCKED_BORNE")
    private boolean blocked;
    @Basic(optional = false)
    @NotNull
    @Column (name = "PAYMENT_ENABLED")
    private boolean payment_enabled;
    /**
     * Optional column. As a primitive it defaults to false on new instances.
     */
    @Column (name = "EQUIPMENT_DISABLED")
    private boolean equipment_disabled;
    /**
     * New instances start with on-seat enabled. A loaded row overwrites this with the stored
     * value.
     */
    @Column (name = "ONSEAT_ENABLED")
    private boolean onseatEnabled = true;

    /**
     * New instances start outside maintenance until a stored value or the setter changes it.
     */
    @Column (name = "IN_MAINTENANCE")
    private boolean inMaintenance = false;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName_borne() {
        return name_borne;
    }

    public void setName_borne(String name_borne) {
        this.name_borne = name_borne;
    }

    public String getAddress_ip() {
        return address_ip;
    }

    public void setAddress_ip(String address_ip) {
        this.address_ip = address_ip;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isPayment_enabled() {
        return payment_enabled;
    }

    public void setPayment_enabled(boolean payment_enabled) {
        this.payment_enabled = payment_enabled;
    }

    /**
     * Lists every field except equipment_disabled.
     */
    @Override
    public String toString() {
        return "BorneInfo{" + "id=" + id + ", name_borne=" + name_borne + ", address_ip=" + address_ip + ", blocked=" + blocked + ", payment_enabled=" + payment_enabled + ", onseatEnabled=" + onseatEnabled + "inMaintenance=" + inMaintenance + '}';
    }

    public boolean isEquipment_disabled() {
        return equipment_disabled;
    }

    public void setEquipment_disabled(boolean equipment_disabled) {
        this.equipment_disabled = equipment_disabled;
    }

    public boolean isOnseatEnabled() {
        return onseatEnabled;
    }

    public void setOnseatEnabled(boolean enabled) {
        this.onseatEnabled = enabled;
    }

    public boolean isInMaintenance() {
        return inMaintenance;
    }

    public void setInMaintenance(boolean inMaintenance) {
        this.inMaintenance = inMaintenance;
    }

}
