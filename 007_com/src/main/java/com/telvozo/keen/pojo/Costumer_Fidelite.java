/*
 * Exposes one customers_fidelite row as read-only data: the class has only getters and no setters,
 * so every value comes from the row the mapper reads. Callers read the loyalty figures and the
 * migrated flag through these getters.
 */
package com.telvozo.keen.pojo;

import com.datastax.driver.mapping.annotations.PartitionKey;
import com.datastax.driver.mapping.annotations.Table;

/**
 * A customer of the former loyalty programme, with the kitty (cagnote) of points earned, sent
 * once to the statistics server and then flagged as migrated.
 * Filled by the Cassandra object mapper from its table.
 */
@Table(
        keyspace = "dorreria",
        name = "customers_fidelite",
        readConsistency = "QUORUM",
        writeConsistency = "QUORUM",
        caseSensitiveKeyspace = false,
        caseSensitiveTable = false
)
public class Costumer_Fidelite {
    /**
     * The partition key; each row is stored and looked up by this id, and Cassandra refuses a null
     * value here.
     */
    @PartitionKey
    private String id;
    private String franchise_uuid;
    private String siret;
    private String phone;
    private String email;
    /**
     * A Boolean, so an unset column can be held as null here, unlike active below.
     */
    private Boolean activated;
    /**
     * A primitive boolean cannot hold null and defaults to false.
     */
    private boolean active;
    private String birthdate;
    private Long created;
    private String first_name;
    private String gender;
    private String last_name;
    /**
     * May be null when the row has no kitty value, so callers must check before unboxing.
     */
    private Double cagnote;
    /**
     * Null and false are different states for this wrapper type.
     */
    private Boolean migrated;

    public String getId() {
        return id;
    }

    public String getFranchise_uuid() {
        return franchise_uuid;
    }

    public String getSiret() {
        return siret;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getActivated() {
        return activated;
    }

    public boolean isActive() {
        return active;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public Long getCreated() {
        return created;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public String getLast_name() {
        return last_name;
    }

    public Double getCagnote() {
        return cagnote;
    }

    public Boolean getMigrated() {
        return migrated;
    }
}
