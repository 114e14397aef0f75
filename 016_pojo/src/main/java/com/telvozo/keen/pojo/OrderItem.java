/*
 * Holds one row of the order_items Cassandra table for the DataStax object mapper, and supplies
 * the CQL strings that drop and create that table. Objects are filled by three routes: fromMapFile
 * parses a map of strings, fromMap casts a map of already typed values, and fromRow copies a
 * driver Row into the current object. Both map routes give each object a fresh random id and fall
 * back to timestamp when paid_at is missing. Only fromMap then calls fillKeysIfNull, so that every
 * key field holds a value before a write.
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
 * Reads and writes made through the mapper use QUORUM consistency and target the dorreria
 * keyspace. The strings from dropTable and createTable name no keyspace, so they reach this table
 * only when run on a session whose current keyspace is dorreria.
 */
@Table(
        keyspace = "dorreria",
        name = "order_items",
        readConsistency = "QUORUM",
        writeConsistency = "QUORUM",
        caseSensitiveKeyspace = false,
        caseSensitiveTable = false
)
public class OrderItem implements MappedModel{
    /**
     * Shared by dropTable and createTable; it must equal the name in the Table annotation, or the
     * schema statements and the mapper address different tables. It is not final, so assigning to
     * it changes every statement built afterwards.
     */
    public static String TABLE_NAME = "order_items";


    /**
     * The PartitionKey indexes give the key order dorreria_licence_id, keenio_user_id, item_id,
     * category_name, name, order_id, id, which matches the PRIMARY KEY in createTable; changing
     * one without the other breaks the mapping.
     */
    @PartitionKey(6)
    @Column(name = "id")
    private UUID id;

    @PartitionKey(4)
    private String name;

    @PartitionKey(3)
    private String category_name;

    @PartitionKey(1)
    private String keenio_user_id;

    @PartitionKey(0)
    private Long dorreria_licence_id;

    /**
     * Fields without a Column annotation, like this one and those after it, are mapped to the
     * column of the same name. Renaming a field therefore changes the column it reads and writes,
     * and the matching column in createTable must change with it.
     */
    private Double price;

    private Double price_amount;

    private Double price_buy;

    private Double ht_amount;

    private Double ttc_amount;

    private Double quantity;

    private Double tax_amount;

    private Double tax_rate;

    @PartitionKey(2)
    private Integer item_id;

    private Integer category_id;

    private Boolean menu;

    private Integer at_spot;

    private Integer delivery;

    private Integer take_away;

    @PartitionKey(5)
    private String order_id;

    private String order_type;

    /**
     * Besides being stored itself, this value is the fallback source for paid_at in both
     * fromMapFile and fromMap.
     */
    private Long timestamp;

    /**
     * The map routes set this from timestamp whenever the input has no paid_at; through fromRow a
     * null column comes back as 0.
     */
    private Long paid_at;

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

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPrice_amount() {
        return price_amount;
    }

    public void setPrice_amount(Double price_amount) {
        this.price_amount = price_amount;
    }

    public Double getPrice_buy() {
        return price_buy;
    }

    public void setPrice_buy(Double price_buy) {
        this.price_buy = price_buy;
    }

    public Double getHt_amount() {
        return ht_amount;
    }

    public void setHt_amount(Double ht_amount) {
        this.ht_amount = ht_amount;
    }

    public Double getTtc_amount() {
        return ttc_amount;
    }

    public void setTtc_amount(Double ttc_amount) {
        this.ttc_amount = ttc_amount;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(Double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public Double getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(Double tax_rate) {
        this.tax_rate = tax_rate;
    }

    public Integer getItem_id() {
        return item_id;
    }

    public void setItem_id(Integer item_id) {
        this.item_id = item_id;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Boolean getMenu() {
        return menu;
    }

    public void setMenu(Boolean menu) {
        this.menu = menu;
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



    /*
        STATIC METHODS
     */

    public static String dropTable(){
        // IF EXISTS makes the statement succeed even when the table is absent, so it can run
        // before createTable on a fresh keyspace.
        String mQuery = "DROP TABLE IF EXISTS "+TABLE_NAME;
        return mQuery;
    }

    /**
     * IF NOT EXISTS leaves an existing table as it is, so editing the column list here does not
     * change a table that was already created.
     */
    public static String createTable(){
        // The first key column, dorreria_licence_id, is the partition key; the six columns after
        // it are clustering columns. category_id and the price fields are not part of the key.
        String mStructure = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
                +" (id uuid, name text, category_name text, keenio_user_id text, dorreria_licence_id bigint, price double, price_amount double, price_buy double, ht_amount double, ttc_amount double, tax_amount double, tax_rate double, quantity double, item_id int, category_id int, menu boolean, at_spot int, delivery int, take_away int, order_id text, order_type text, timestamp bigint, paid_at bigint, PRIMARY KEY(dorreria_licence_id, keenio_user_id, item_id, category_name, name, order_id, id))";

        return mStructure;

    }

    /**
     * Builds a new OrderItem from a map whose values are all strings, converting the numeric and
     * boolean fields with DataParser. Key fields are kept as read: fillKeysIfNull is not called
     * here, so a key column absent from the map stays null. The ParseException in the signature
     * can only come from the DataParser calls.
     */
    public static OrderItem fromMapFile(Map<String, String> next) throws ParseException {
        OrderItem mObject = new OrderItem();
        // id is the last key column and is freshly random on every call, so converting the same
        // record twice yields two objects with different keys, stored as two rows rather than one.
        mObject.setId( UUIDs.random());
        mObject.setName( ((String)next.get("name")));
        mObject.setCategory_name( ((String)next.get("category_name")));
        mObject.setKeenio_user_id( ((String)next.get("keenio_user_id")));
        mObject.setDorreria_licence_id( DataParser.asLong(((String)next.get("dorreria_licence_id"))));
        mObject.setPrice( DataParser.asDouble(((String)next.get("price"))));
        mObject.setPrice_amount( DataParser.asDouble(((String)next.get("price_amount"))));
        mObject.setPrice_buy( DataParser.asDouble(((String)next.get("price_buy"))));
        mObject.setHt_amount( DataParser.asDouble(((String)next.get("ht_amount"))));
        mObject.setTtc_amount( DataParser.asDouble(((String)next.get("ttc_amount"))));
        mObject.setQuantity( DataParser.asDouble(((String)next.get("quantity"))));
        mObject.setTax_amount( DataParser.asDouble(((String)next.get("tax_amount"))));
        mObject.setTax_rate( DataParser.asDouble(((String)next.get("tax_rate"))));
        mObject.setItem_id( DataParser.asInteger(((String)next.get("item_id"))));
        mObject.setCategory_id( DataParser.asInteger(((String)next.get("category_id"))));
        mObject.setMenu( DataParser.asBoolean(((String)next.get("menu"))));
        mObject.setAt_spot( DataParser.asInteger(((String)next.get("at_spot"))));
        mObject.setDelivery( DataParser.asInteger(((String)next.get("delivery"))));
        mObject.setTake_away( DataParser.asInteger(((String)next.get("take_away"))));
        mObject.setOrder_id( ((String)next.get("order_id")));
        mObject.setOrder_type( ((String)next.get("order_type")));
        mObject.setTimestamp( DataParser.asLong(((String)next.get("timestamp"))));
        // An absent or empty paid_at falls back to the raw timestamp string: with paid_at "" and
        // timestamp "1500", paid_at becomes the parse of "1500". If timestamp is also absent,
        // DataParser receives null.
        String paid_at = ((String)next.get("paid_at"));
        if(paid_at == null || paid_at.isEmpty()){
            paid_at = ((String)next.get("timestamp"));
        }
        mObject.setPaid_at( DataParser.asLong(paid_at));
        return mObject;
    }


    /**
     * Builds and returns a new OrderItem from a map of typed values and leaves this object
     * unchanged. Each value must already be the exact boxed type its cast names: for
     * dorreria_licence_id a Long works, an Integer throws ClassCastException, and an absent key
     * simply gives null.
     */
    @Override
    public MappedModel fromMap(Map<String, Object> map) throws ParseException {
        OrderItem mObject = new OrderItem();
        mObject.setId( UUIDs.random());
        // getOrDefault gives "-" only when the key is absent; a key present with a null value
        // still gives null, which fillKeysIfNull below turns into "-".
        mObject.setName( (String)map.getOrDefault("name", "-"));
        mObject.setCategory_name( (String) map.getOrDefault("category_name", "-"));
        mObject.setKeenio_user_id( ((String)map.get("keenio_user_id")));
        mObject.setDorreria_licence_id( ((Long)map.get("dorreria_licence_id")));
        mObject.setPrice( ((Double)map.get("price")));
        mObject.setPrice_amount( ((Double)map.get("price_amount")));
        mObject.setPrice_buy( ((Double)map.get("price_buy")));
        mObject.setHt_amount( ((Double)map.get("ht_amount")));
        mObject.setTtc_amount( ((Double)map.get("ttc_amount")));
        mObject.setQuantity( ((Double)map.get("quantity")));
        mObject.setTax_amount( ((Double)map.get("tax_amount")));
        mObject.setTax_rate( ((Double)map.get("tax_rate")));
        mObject.setItem_id( ((Integer)map.get("item_id")));
        mObject.setCategory_id( ((Integer)map.get("category_id")));
        mObject.setMenu( ((Boolean)map.get("menu")));
        mObject.setAt_spot( ((Integer)map.get("at_spot")));
        mObject.setDelivery( ((Integer)map.get("delivery")));
        mObject.setTake_away( ((Integer)map.get("take_away")));
        mObject.setOrder_id( ((String)map.get("order_id")));
        mObject.setOrder_type( ((String)map.get("order_type")));
        mObject.setTimestamp( ((Long)map.get("timestamp")));
        // Only a null paid_at falls back to timestamp; if both are null, paid_at stays null.
        Long paid_at = ((Long)map.get("paid_at"));
        if(paid_at == null){
            paid_at = ((Long)map.get("timestamp"));
        }
        mObject.setPaid_at( paid_at);
        // Runs after id was set above, so it can fill only the other six key fields. Without it, a
        // null key field would be sent as a null primary key component, which Cassandra rejects.
        mObject.fillKeysIfNull();
        return mObject;
    }

    /**
     * Overwrites this object's fields in place from a row that must contain every column read
     * below.
     */
    @Override
    public void fromRow(Row row){
        this.setId(row.getUUID("id"));
        this.setName(row.getString("name"));
        this.setCategory_name(row.getString("category_name"));
        this.setKeenio_user_id(row.getString("keenio_user_id"));
        // The driver's primitive getters return 0, 0.0 or false for a null column, so the numeric
        // and boolean fields read here are never null afterwards, unlike after fromMap. For
        // example, a stored null price comes back as 0.0.
        this.setDorreria_licence_id(row.getLong("dorreria_licence_id"));
        this.setPrice(row.getDouble("price"));
        this.setPrice_amount(row.getDouble("price_amount"));
        this.setPrice_buy(row.getDouble("price_buy"));
        this.setHt_amount(row.getDouble("ht_amount"));
        this.setTtc_amount(row.getDouble("ttc_amount"));
        this.setQuantity(row.getDouble("quantity"));
        this.setTax_amount(row.getDouble("tax_amount"));
        this.setTax_rate(row.getDouble("tax_rate"));
        this.setItem_id(row.getInt("item_id"));
        this.setCategory_id(row.getInt("category_id"));
        this.setMenu(row.getBool("menu"));
        this.setAt_spot(row.getInt("at_spot"));
        this.setDelivery(row.getInt("delivery"));
        this.setTake_away(row.getInt("take_away"));
        this.setOrder_id(row.getString("order_id"));
        this.setOrder_type(row.getString("order_type"));
        this.setTimestamp(row.getLong("timestamp"));
        this.setPaid_at(row.getLong("paid_at"));
    }


    /**
     * Puts a placeholder into each primary-key field that is null: "-" for text keys, 0 for
     * numeric keys and a random UUID for id. Fields already set are left untouched, so a second
     * call changes nothing.
     */
    @Override
    public void fillKeysIfNull(){
        if(this.getDorreria_licence_id() == null ){
            // Equivalent to 0L, so every object without a licence id lands in the same partition.
            this.dorreria_licence_id = new Long("0");
        }

        if(this.getKeenio_user_id() == null ){
            this.keenio_user_id = "-";
        }
        if(this.getItem_id() == null ){
            this.item_id = 0;
        }
        if(this.getCategory_name() == null ){
            this.category_name = "-";
        }
        if(this.getName() == null ){
            this.name = "-";
        }
        if(this.getOrder_id() == null ){
            this.order_id = "-";
        }
        // Only reached for objects that have no id, such as a new OrderItem filled by setters;
        // fromMap always sets id first.
        if(this.getId() == null)
            this.id = UUIDs.random();
    }

    /**
     * Lists every field with its value, printing unset ones as null.
     */
    @Override
    public String toString() {
        return "OrderItem{" +
                "id=" + id +
                ", name=" + name +
                ", category_name=" + category_name +
                ", keenio_user_id=" + keenio_user_id +
                ", dorreria_licence_id=" + dorreria_licence_id +
                ", price=" + price +
                ", price_amount=" + price_amount +
                ", price_buy=" + price_buy +
                ", ht_amount=" + ht_amount +
                ", ttc_amount=" + ttc_amount +
                ", quantity=" + quantity +
                ", tax_amount=" + tax_amount +
                ", tax_rate=" + tax_rate +
                ", item_id=" + item_id +
                ", category_id=" + category_id +
                ", menu=" + menu +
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
