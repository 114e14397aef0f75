/*
 * Maps one record to the dorreria.suivis table through the DataStax mapper annotations. fromMap
 * builds a new instance from already typed values and then fills any null key field, while fromRow
 * copies a driver Row into the current instance. The key is dorreria_licence_id, keenio_user_id
 * and id, in @PartitionKey positions 0 to 2.
 */
package com.telvozo.keen.pojo;

import com.datastax.driver.core.Row;
import com.datastax.driver.core.utils.UUIDs;
import com.datastax.driver.mapping.annotations.Column;
import com.datastax.driver.mapping.annotations.PartitionKey;
import com.datastax.driver.mapping.annotations.Table;
import com.telvozo.keen.MappedModel;

import java.text.ParseException;
import java.util.Map;
import java.util.UUID;

@Table(
        keyspace = "dorreria",
        name = "suivis",
        readConsistency = "QUORUM",
        writeConsistency = "QUORUM",
        caseSensitiveKeyspace = false,
        caseSensitiveTable = false
)
public class Suivi implements MappedModel {

    public static String TABLE_NAME = "suivis";

    @PartitionKey(value = 2)
    @Column(name = "id")
    private UUID id;
    @PartitionKey(value = 1)
    private String keenio_user_id;
    @PartitionKey(value = 0)
    private Long dorreria_licence_id;
    private String numero_commande;
    private Long date_debut;
    private Long date_fin;
    private Long duree_ready;
    private Long duree_close;
    /**
     * A primitive int, so it is 0 until set and can never hold null, unlike the Long fields.
     */
    private int number_products;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }
    public String getKeenio_user_id() {
        return keenio_user_id;
    }

    public void setKeenio_user_id(String keenio_user_id) {
        this.keenio_user_id = keenio_user_id;
    }

    public Long getDorreria_licence_id() {
        return dorreria_licence_id;
    }

    public void setDorreria_licence_id(Long dorreria_licence_id) {
        this.dorreria_licence_id = dorreria_licence_id;
    }

    public String getNumero_commande() {
        return numero_commande;
    }

    public void setNumero_commande(String numero_commande) {
        this.numero_commande = numero_commande;
    }

    public Long getDate_debut() {
        return date_debut;
    }

    public void setDate_debut(Long date_debut) {
        this.date_debut = date_debut;
    }

    public Long getDate_fin() {
        return date_fin;
    }

    public void setDate_fin(Long date_fin) {
        this.date_fin = date_fin;
    }

    public Long getDuree_ready() {
        return duree_ready;
    }

    public void setDuree_ready(Long duree_ready) {
        this.duree_ready = duree_ready;
    }

    public Long getDuree_close() {
        return duree_close;
    }

    public void setDuree_close(Long duree_close) {
        this.duree_close = duree_close;
    }

    public int getNumber_products() {
        return number_products;
    }

    public void setNumber_products(int number_products) {
        this.number_products = number_products;
    }


    /**
     * Each value must already have its Java type: the ids and times as Long, number_products as
     * Integer, and text as String. Any other type fails with ClassCastException. Returns a new
     * object and leaves this one unchanged.
     */
    @Override
    public MappedModel fromMap(Map<String, Object> map) throws ParseException {
        Suivi mObject = new Suivi();
        mObject.setId(UUIDs.random());
        mObject.setKeenio_user_id((String) map.get("keenio_user_id"));
        mObject.setDorreria_licence_id((Long) map.get("dorreria_licence_id"));
        mObject.setNumero_commande((String) map.get("numero_commande"));
        mObject.setDate_debut((Long) map.get("date_debut"));
        mObject.setDate_fin((Long) map.get("date_fin"));
        mObject.setDuree_close((Long) map.get("duree_close"));
        mObject.setDuree_ready((Long) map.get("duree_ready"));
        // If number_products is absent, the null Integer is unboxed for the int setter and throws
        // NullPointerException.
        mObject.setNumber_products((Integer) map.get("number_products"));
        // Only dorreria_licence_id, keenio_user_id and id are key fields. They get placeholders
        // here, and numero_commande and the dates may stay null.
        mObject.fillKeysIfNull();

        return mObject;
    }

    /**
     * Copies a Row into this instance. getLong and getInt return 0 for NULL columns, so
     * date_debut, date_fin and both durations read back as 0 rather than null.
     */
    @Override
    public void fromRow(Row row) {

        setId(row.getUUID("id"));
        setKeenio_user_id(row.getString("keenio_user_id"));
        setDorreria_licence_id(row.getLong("dorreria_licence_id"));
        setNumero_commande(row.getString("numero_commande"));
        setDate_debut(row.getLong("date_debut"));
        setDate_fin(row.getLong("date_fin"));
        setDuree_close(row.getLong("duree_close"));
        setDuree_ready(row.getLong("duree_ready"));
        setNumber_products(row.getInt("number_products"));
    }

    /**
     * Only key fields that are still null change. The licence id becomes 0, the user id becomes
     * "-", and id becomes a random UUID, the same placeholders that Payment uses.
     */
    @Override
    public void fillKeysIfNull() {

        if (dorreria_licence_id == null) {
            dorreria_licence_id = new Long("0");
        }
        if (keenio_user_id == null) {
            keenio_user_id = "-";
        }
        if (id == null) {
            id = UUIDs.random();
        }

    }

}
