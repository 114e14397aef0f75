/*
 * Maps one payment record to the dorreria.payments Cassandra table and back. Records arrive in
 * three ways: fromMapFile parses a map of text values, fromMap casts a map of already typed
 * values, and fromRow copies a driver Row into an existing instance. dropTable and createTable
 * only build CQL text from TABLE_NAME, and the caller runs it. Cassandra rejects null primary key
 * columns, so fillKeysIfNull swaps any null key field for a placeholder. fromMap calls it, but
 * fromMapFile does not.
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
 * Reads and writes through the mapper use QUORUM, so a majority of replicas must answer each
 * request.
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

  public static String TABLE_NAME = "payments";

  @PartitionKey(value = 4) @Column(name = "id") private UUID id;
  @PartitionKey(value = 2) private String name;
  @PartitionKey(value = 1) private String keenio_user_id;
  @PartitionKey(value = 0) private Long dorreria_licence_id;
  private Double amount;
  private Integer at_spot;
  private Integer delivery;
  private Integer take_away;
  @PartitionKey(value = 3) private String order_id;
  private String order_type;
  private Long timestamp;
  private Long paid_at;
  private String source_order;

  private Integer uber;
  private Integer delivero;
  private Integer just_eat;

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

  public Integer getUber() {
    return uber;
  }

  public void setUber(Integer uber) {
    this.uber = uber;
  }

  public Integer getDelivero() {
    return delivero;
  }

  public void setDelivero(Integer delivero) {
    this.delivero = delivero;
  }

  public Integer getJust_eat() {
    return just_eat;
  }

  public void setJust_eat(Integer just_eat) {
    this.just_eat = just_eat;
  }

    public static String dropTable()  {

        // Builds the statement text only; nothing is executed here.
        String mQuery = "DROP TABLE IF EXISTS "+ TABLE_NAME;
        return mQuery;

    }

    /**
     * Key columns go in this order: dorreria_licence_id, keenio_user_id, name, order_id, id. The
     * first one, dorreria_licence_id, is the partition key. The rest are clustering columns. IF
     * NOT EXISTS leaves an existing table and its columns as they are.
     */
    public static String createTable() {

        String mStructure = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (id uuid, name text, keenio_user_id text, dorreria_licence_id bigint,amount double,at_spot int, delivery int, take_away int, order_id text, order_type text, timestamp bigint, paid_at bigint, PRIMARY KEY(dorreria_licence_id, keenio_user_id,name, order_id, id))"
                ;
        return mStructure;

    }

    /**
     * Builds a Payment from text values and converts numbers with DataParser. A key missing from
     * the map passes null on to DataParser or the setter. The id is always a fresh random UUID, so
     * loading the same record twice gives two different ids. No placeholders are filled here, so
     * absent key fields stay null.
     */
    public static Payment fromMapFile(Map<String, String> next) throws ParseException {

        Payment mObject = new Payment();
        mObject.setId(UUIDs.random());
        mObject.setName(next.get("name"));
        mObject.setKeenio_user_id(next.get("keenio_user_id"));
        mObject.setDorreria_licence_id(DataParser.asLong(next.get("dorreria_licence_id")));
        mObject.setAmount(DataParser.asDouble(next.get("amount")));
        mObject.setAt_spot(DataParser.asInteger(next.get("at_spot")));
        mObject.setDelivery(DataParser.asInteger(next.get("delivery")));
        mObject.setTake_away(DataParser.asInteger(next.get("take_away")));

        mObject.setOrder_id(next.get("order_id"));
        mObject.setOrder_type(next.get("order_type"));

        mObject.setTimestamp(DataParser.asLong(next.get("timestamp")));

        // A missing or empty paid_at falls back to the timestamp text. For example, paid_at ""
        // with timestamp "1500" gives a paid_at parsed from "1500". If both are missing,
        // DataParser receives null.
        String paid_at = next.get("paid_at");
        if (paid_at == null || paid_at.isEmpty()) {
          paid_at = next.get("timestamp");
        }

        mObject.setPaid_at(DataParser.asLong(paid_at));
        mObject.setSource_order(next.get("source_order"));

        mObject.setUber(DataParser.asInteger(next.get("uber")));
        mObject.setDelivero(DataParser.asInteger(next.get("delivero")));
        mObject.setJust_eat(DataParser.asInteger(next.get("just_eat")));

        return mObject;
    }

    /**
     * Expects values that already have their Java types. dorreria_licence_id and both times must
     * be Long, amount must be Double, and the flags must be Integer. Any other type, such as an
     * Integer licence id, fails the cast with ClassCastException.
     */
    @Override
    public MappedModel fromMap(Map<String, Object> map) throws ParseException {
        // Ignores the current instance and returns a new Payment.
        Payment mObject = new Payment();
        mObject.setId(UUIDs.random());
        mObject.setName((String) map.get("name"));
        mObject.setKeenio_user_id((String) map.get("keenio_user_id"));
        mObject.setDorreria_licence_id((Long) map.get("dorreria_licence_id"));
        mObject.setAmount((Double) map.get("amount"));
        mObject.setAt_spot((Integer) map.get("at_spot"));
        mObject.setDelivery((Integer) map.get("delivery"));
        mObject.setTake_away((Integer) map.get("take_away"));

        mObject.setOrder_id((String) map.get("order_id"));
        mObject.setOrder_type((String) map.get("order_type"));

        mObject.setTimestamp((Long) map.get("timestamp"));

        // Only null triggers the fallback to timestamp. Unlike fromMapFile there is no
        // empty-string case, because the value is already a Long.
        Long paid_at = (Long) map.get("paid_at");
        if (paid_at == null) {
          paid_at = (Long) map.get("timestamp");
        }
        mObject.setPaid_at(paid_at);

        mObject.setSource_order((String) map.get("source_order"));

        mObject.setUber((Integer) map.get("uber"));
        mObject.setDelivero((Integer) map.get("delivero"));
        mObject.setJust_eat((Integer) map.get("just_eat"));


        // id is already set above, so this can only replace a null licence id, user id, name or
        // order id. For example, a map without order_id ends with order_id "-".
        mObject.fillKeysIfNull();

        return mObject;
    }

    /**
     * Fills this instance in place rather than returning a new one. The driver's getLong, getInt
     * and getDouble return 0 for a NULL column, so numeric fields read back as 0 and never as
     * null. getString and getUUID return null for a NULL column.
     */
    @Override
    public void fromRow(Row row) {

        setId(row.getUUID("id"));
        setName(row.getString("name"));
        setKeenio_user_id(row.getString("keenio_user_id"));
        setDorreria_licence_id(row.getLong("dorreria_licence_id"));
        setAmount(row.getDouble("amount"));
        setAt_spot(row.getInt("at_spot"));
        setDelivery(row.getInt("delivery"));
        setTake_away(row.getInt("take_away"));

        setOrder_id(row.getString("order_id"));
        setOrder_type(row.getString("order_type"));
        setTimestamp(row.getLong("timestamp"));
        setPaid_at(row.getLong("paid_at"));
        setSource_order(row.getString("source_order"));

        setUber(row.getInt("uber"));
        setDelivero(row.getInt("delivero"));
        setJust_eat(row.getInt("just_eat"));
    }

    /**
     * Cassandra refuses a write whose primary key columns are null, so each null key field gets a
     * placeholder. The licence id gets 0, the text keys get "-", and id gets a random UUID. Key
     * fields that are already set are left alone, and non-key fields are never touched.
     */
    @Override
    public void fillKeysIfNull() {

      if (dorreria_licence_id == null) {
        dorreria_licence_id = new Long("0");
      }
      if (keenio_user_id == null) {
        keenio_user_id = "-";
      }
      if (name == null) {
        name = "-";
      }
      if (order_id == null) {
        order_id = "-";
      }
      if (id == null) {
        id = UUIDs.random();
      }

    }

  @Override public String toString() {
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
        ", uber=" + uber +
        ", delivero=" + delivero +
        ", just_eat=" + just_eat +
        '}';
  }
}
