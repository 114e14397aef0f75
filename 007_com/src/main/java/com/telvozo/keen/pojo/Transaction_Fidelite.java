package com.telvozo.keen.pojo;

import com.datastax.driver.mapping.annotations.PartitionKey;
import com.datastax.driver.mapping.annotations.Table;

/**
 * A loyalty transaction of the former loyalty programme (amount earned or spent by a customer's
 * phone), sent once to the statistics server and then flagged as migrated.
 * Filled by the Cassandra object mapper from its table.
 */
@Table(
        keyspace = "dorreria",
        name = "transactions_fidelite",
        readConsistency = "QUORUM",
        writeConsistency = "QUORUM",
        caseSensitiveKeyspace = false,
        caseSensitiveTable = false
)
public class Transaction_Fidelite {
    @PartitionKey
    private String id;
    private String franchise_uuid;
    private String siret;
    private Double amount;
    private Long timestamp;
    private String phone;
    private Double value_in;
    private Double value_out;
    private Boolean isMigrated;

    public String getId() {
        return id;
    }

    public String getFranchise_uuid() {
        return franchise_uuid;
    }

    public String getSiret() {
        return siret;
    }

    public Double getAmount() {
        return amount;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getPhone() {
        return phone;
    }

    public Double getValue_in() {
        return value_in;
    }

    public Double getValue_out() {
        return value_out;
    }

    public Boolean getIsMigrated() {
        return isMigrated;
    }
}
