/*
 * JPA entity mapped to the SecurityCheck table, holding a database-generated id, two date values
 * kept as strings, a temporary-password flag and two period numbers. Nothing here encrypts,
 * decodes or checks the stored strings or periods. Callers fill and read them through the
 * accessors, and the persistence layer maps each field to the column named in its annotation.
 */
package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "SecurityCheck")
@XmlRootElement
public class SecurityCheck implements Serializable {

    /**
     * Filled from the database identity column, so a new instance reads 0 until the persistence
     * provider assigns the value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private int id;

    @Column(name = "lastValidationDateCrypted")
    private String lastValidationDateCrypted;

    @Column(name = "isTemporaryPasswordUsed")
    private boolean isTemporaryPasswordUsed;

    /**
     * This is a boxed Integer, so a NULL column can come back as null, whereas unlock_period is a
     * primitive int and starts at 0.
     */
    @Column(name = "temporary_use_period")
    private Integer temporary_use_period;

    @Column(name = "lastVerificationCodeDateCrypted")
    private String lastVerificationCodeDateCrypted;

    @Column(name = "unlock_period")
    private int unlock_period;

    public SecurityCheck() {

    }

    /**
     * Leaves lastVerificationCodeDateCrypted null and unlock_period at 0. The int argument is
     * boxed into the Integer field.
     */
    public SecurityCheck(String lastValidationDateCrypted, boolean isTemporaryPasswordUsed, int temporary_use_period) {
        this.lastValidationDateCrypted = lastValidationDateCrypted;
        this.isTemporaryPasswordUsed = isTemporaryPasswordUsed;
        this.temporary_use_period = temporary_use_period;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastValidationDateCrypted() {
        return lastValidationDateCrypted;
    }

    public void setLastValidationDateCrypted(String lastValidationDateCrypted) {
        this.lastValidationDateCrypted = lastValidationDateCrypted;
    }

    /**
     * This pair and the isIsTemporaryPasswordUsed/setIsTemporaryPasswordUsed pair read and write
     * the same field, so either name reaches the same value.
     */
    public boolean isTemporaryPasswordUsed() {
        return isTemporaryPasswordUsed;
    }

    public void setTemporaryPasswordUsed(boolean temporaryPasswordUsed) {
        isTemporaryPasswordUsed = temporaryPasswordUsed;
    }

    public boolean isIsTemporaryPasswordUsed() {
        return isTemporaryPasswordUsed;
    }

    public void setIsTemporaryPasswordUsed(boolean isTemporaryPasswordUsed) {
        this.isTemporaryPasswordUsed = isTemporaryPasswordUsed;
    }

    public Integer getTemporary_use_period() {
        return temporary_use_period;
    }

    public void setTemporary_use_period(Integer temporary_use_period) {
        this.temporary_use_period = temporary_use_period;
    }

    public String getLastVerificationCodeDateCrypted() {
        return lastVerificationCodeDateCrypted;
    }

    public void setLastVerificationCodeDateCrypted(String lastVerificationCodeDateCrypted) {
        this.lastVerificationCodeDateCrypted = lastVerificationCodeDateCrypted;
    }

    public int getUnlock_period() {
        return unlock_period;
    }

    public void setUnlock_period(int unlock_period) {
        this.unlock_period = unlock_period;
    }
}
