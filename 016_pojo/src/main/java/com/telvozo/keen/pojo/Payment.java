/*
 * Holds one row of the payments Cassandra table for the DataStax object mapper and supplies the
 * CQL to drop and create it. fromMapFile parses a map of strings, fromMap casts a typed map and
 * then calls fillKeysIfNull, and fromRow copies a driver Row into the current object. Both map
 * routes generate a random id and use timestamp when paid_at is missing.
 */
package com.telvozo.keen.pojo;

import com.datastax.driver.core.Row;
import com.datastax.driver.core.utils.UUIDs;
import com.datastax.driver.mapping.annotations.Column;
import com.datastax.driver.mapping.annotations.PartitionKey;
import com.datastax.driver.mapping.annotations.Table;
import com.telvozo.keen.MappedModel;
import com.telvozo.pos.util.DataParser;

import java.text.ParseException;
import java.util.Map;
import java.util.UUID;

/**
 * Mapper reads and writes use QUORUM in the dorreria keyspace, while the strings from dropTable
 * and createTable carry no keyspace and depend on the session's current one.
 */
@Table(
        keyspace = "dorreria",
        name = "payments",
        readConsistency = "QUORUM",
        writeConsistency = "QUORUM",
        caseSensitiveKeyspace = false,
        caseSensitiveTable = false
)
public class Payment implements MappedModel {

    /**
     * Must equal the name in the Table annotation so that the schema statements and the mapper
     * address the same table.
     */
    public static String TABLE_NAME = "payments";

    /**
     * The PartitionKey order is dorreria_licence_id, keenio_user_id, name, order_id, id, which
     * matches the PRIMARY KEY in createTable; keep the two in step.
     */
    @PartitionKey(4)
    @Column(name = "id")
    private UUID id;

    @PartitionKey(2)
    private String name;

    @PartitionKey(1)
    private String keenio_user_id;

    @PartitionKey(0)
    private Long dorreria_licence_id;

    /**
     * amount and the fields after it have no Column annotation and map to columns of the same
     * name.
     */
    private Double amount;

    private Integer at_spot;

    private Integer delivery;

    private Integer take_away;

    @PartitionKey(3)
    private String order_id;

    private String order_type;

    private Long timestamp;

    private Long paid_at;

    /**
     * Filled from the source_order entry by both map routes; fillKeysIfNull leaves it alone
     * because it is not a key field.
     */
    private String source_order;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Integer getAt_spot() {
        return at_spot;
    }

    public void setAt_spot(Integer at_spot) {
        this.at_spot = at_spot;
    }

    public Integer getDelivery() {
        return delivery;
    }

    public void setDelivery(Integer delivery) {
        this.delivery = delivery;
    }

    public Integer getTake_away() {
        return take_away;
    }

    public void setTake_away(Integer take_away) {
        this.take_away = take_away;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getPaid_at() {
        return paid_at;
    }

    public void setPaid_at(Long paid_at) {
        this.paid_at = paid_at;
    }

    public String getSource_order() {
        return source_order;
    }

    public void setSource_order(String source_order) {
        this.source_order = source_order;
    }

    /*
        STATIC METHODS
     */

    public static String dropTable(){
        // IF EXISTS lets this succeed when the table is absent.
        String mQuery = "DROP TABLE IF EXISTS "+TABLE_NAME;
        return mQuery;
    }

    /**
     * IF NOT EXISTS keeps an existing table unchanged, so edits to the column list reach only
     * newly created tables.
     */
    public static String createTable(){
        // The first key column, dorreria_licence_id, is the partition key; keenio_user_id, name,
        // order_id and id are clustering columns.
        String mStructure = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
                +" (id uuid, name text, keenio_user_id text, dorreria_licence_id bigint,amount double,at_spot int, delivery int, take_away int, order_id text, order_type text, timestamp bigint, paid_at bigint, PRIMARY KEY(dorreria_licence_id, keenio_user_id,name, order_id, id))";

        return mStructure;

    }

    /**
     * Builds a new Payment from an all-string map, parsing amount, the three Integer fields and
     * both times with DataParser. No fillKeysIfNull call follows, so missing key values stay null.
     */
    public static Payment fromMapFile(Map<String, String> next) throws ParseException {
        Payment mObject = new Payment();
        // A fresh random id on every call means re-reading the same record gives a different
        // primary key each time.
        mObject.setId( UUIDs.random());
        mObject.setName( ((String)next.get("name")));
        mObject.setKeenio_user_id( ((String)next.get("keenio_user_id")));
        mObject.setDorreria_licence_id( DataParser.asLong(((String)next.get("dorreria_licence_id"))));
        mObject.setAmount(DataParser.asDouble( ((String)next.get("amount"))));
        mObject.setAt_spot( DataParser.asInteger(((String)next.get("at_spot"))));
        mObject.setDelivery( DataParser.asInteger(((String)next.get("delivery"))));
        mObject.setTake_away( DataParser.asInteger(((String)next.get("take_away"))));
        mObject.setOrder_id( ((String)next.get("order_id")));
        mObject.setOrder_type( ((String)next.get("order_type")));
        mObject.setTimestamp( DataParser.asLong(((String)next.get("timestamp"))));
        // An absent or empty paid_at takes the timestamp string instead, so paid_at "" with
        // timestamp "1500" stores the parse of "1500".
        String paid_at = ((String)next.get("paid_at"));
        if(paid_at == null || paid_at.isEmpty()){
            paid_at = ((String)next.get("timestamp"));
        }
        mObject.setPaid_at( DataParser.asLong(paid_at));
        mObject.setSource_order(((String)next.get("source_order")));
        return mObject;
    }


    /**
     * Returns a new Payment and leaves this one unchanged. Values must already be the boxed types
     * named by the casts, so a Long field given an Integer throws ClassCastException.
     */
    @Override
    public MappedModel fromMap(Map<String, Object> map) throws ParseException {
        Payment mObject = new Payment();
        mObject.setId( UUIDs.random());
        mObject.setName( ((String)map.get("name")));
        mObject.setKeenio_user_id( ((String)map.get("keenio_user_id")));
        mObject.setDorreria_licence_id( ((Long)map.get("dorreria_licence_id")));
        mObject.setAmount( ((Double)map.get("amount")));
        mObject.setAt_spot( ((Integer)map.get("at_spot")));
        mObject.setDelivery( ((Integer)map.get("delivery")));
        mObject.setTake_away( ((Integer)map.get("take_away")));
        mObject.setOrder_id( ((String)map.get("order_id")));
        mObject.setOrder_type( ((String)map.get("order_type")));
        mObject.setTimestamp( ((Long)map.get("timestamp")));
        // Falls back to timestamp only when paid_at is null; when both are null it stays null.
        Long paid_at = ((Long)map.get("paid_at"));
        if(paid_at == null){
            paid_at = ((Long)map.get("timestamp"));
        }
        mObject.setPaid_at( paid_at);
        mObject.setSource_order( ((String)map.get("source_order")));
        // With id already set, this replaces only a null licence id, user id, name or order_id
        // with 0 or "-".
        mObject.fillKeysIfNull();
        return mObject;
    }

    /**
     * Overwrites this object from a row. amount, the Integer fields and both times come back as 0
     * or 0.0 when the column is null, because the driver's primitive getters return zero for null.
     */
    @Override
    public void fromRow(Row row){
        this.setId(row.getUUID("id"));
        this.setName(row.getString("name"));
        this.setKeenio_user_id(row.getString("keenio_user_id"));
        this.setDorreria_licence_id(row.getLong("dorreria_licence_id"));
        this.setAmount(row.getDouble("amount"));
        this.setAt_spot(row.getInt("at_spot"));
        this.setDelivery(row.getInt("delivery"));
        this.setTake_away(row.getInt("take_away"));
        this.setOrder_id(row.getString("order_id"));
        this.setOrder_type(row.getString("order_type"));
        this.setTimestamp(row.getLong("timestamp"));
        this.setPaid_at(row.getLong("paid_at"));
        this.setSource_order(row.getString("source_order"));
    }


    /**
     * Fills each null key field with a placeholder: 0 for the licence id, "-" for the text keys
     * and a random UUID for id. Every component of the PRIMARY KEY then has a value, and fields
     * already set are left alone.
     */
    @Override
    public void fillKeysIfNull(){
        if(this.getDorreria_licence_id() == null ){
            this.dorreria_licence_id = new Long("0");
        }

        if(this.getKeenio_user_id() == null ){
            this.keenio_user_id = "-";
        }

        if(this.getName() == null ){
            this.name = "-";
        }
        if(this.getOrder_id() == null ){
            this.order_id = "-";
        }
        if(this.getId() == null)
            this.id = UUIDs.random();
    }

    /**
     * Lists the fields with their values, printing unset ones as null.
     */
    @Override
    public String toString() {
        return "Payment{" +
                "id=" + id +
                ", name=" + name +
                ", keenio_user_id=" + keenio_user_id +
                ", dorreria_licence_id=" + dorreria_licence_id +
                ", amount=" + amount +
                ", at_spot=" + at_spot +
                ", delivery=" + delivery +
                ", take_away=" + take_away +
                ", order_id=" + order_id +
                ", order_type=" + order_type +
                ", timestamp=" + timestamp +
                ", paid_at=" + paid_at +
                '}';
    }
}
