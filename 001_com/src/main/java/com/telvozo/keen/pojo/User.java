/*
 * Holds one user row for the dorreria.users table, keyed by keen_id alone. createTable and
 * dropTable build CQL text, and the static fromMap turns a map of text values into a User. It does
 * not implement MappedModel, so it has no fromRow or fillKeysIfNull step.
 */
package com.telvozo.keen.pojo;

import com.datastax.driver.mapping.annotations.PartitionKey;
import com.datastax.driver.mapping.annotations.Table;
import com.telvozo.pos.util.DataParser;
import com.telvozo.pos.util.DateUtils;

import java.text.ParseException;
import java.util.Map;

@Table(
    keyspace = "dorreria",
    name = "users",
    readConsistency = "QUORUM",
    writeConsistency = "QUORUM",
    caseSensitiveKeyspace = false,
    caseSensitiveTable = false
)
public class User {

  public static String TABLE_NAME = "users";

  /**
   * Cassandra inserts are upserts, so writing a second user with the same keen_id overwrites the
   * first.
   */
  @PartitionKey private String keen_id;
  private String full_name;
  private String company;
  private String email;
  private String pos_token;
  private Long licence_id;
  private Long activation_id;
  private Long timestamp;

  public String getKeen_id() {
    return keen_id;
  }

  public void setKeen_id(String keen_id) {
    this.keen_id = keen_id;
  }

  public String getFull_name() {
    return full_name;
  }

  public void setFull_name(String full_name) {
    this.full_name = full_name;
  }

  public String getCompany() {
    return company;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public Long getLicence_id() {
    return licence_id;
  }

  public void setLicence_id(Long licence_id) {
    this.licence_id = licence_id;
  }

  public Long getActivation_id() {
    return activation_id;
  }

  public void setActivation_id(Long activation_id) {
    this.activation_id = activation_id;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public String getPos_token() {
    return pos_token;
  }

  public void setPos_token(String pos_token) {
    this.pos_token = pos_token;
  }

    public static String dropTable()  {

        String mQuery = "DROP TABLE IF EXISTS "+ TABLE_NAME;
        return mQuery;

    }

    public static String createTable()  {

        // keen_id alone is the primary key, so it is also the partition key and the table has no
        // clustering columns.
        String mStructure = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME
                + " (keen_id text, full_name text, company text, email text, pos_token text, licence_id bigint,activation_id bigint,timestamp bigint,PRIMARY KEY(keen_id))";
        return mStructure;

    }

    /**
     * Reads the id and the time from the dotted keys "keen.id" and "keen.timestamp", and the other
     * fields from plain keys. pos_token is never read from the map and stays null.
     */
    public static User fromMap(Map<String, String> next) throws ParseException {

        User mObject = new User();
        mObject.setKeen_id(next.get("keen.id"));
        mObject.setFull_name(next.get("full_name"));
        mObject.setCompany(next.get("company"));
        mObject.setEmail(next.get("email"));
        mObject.setLicence_id(DataParser.asLong(next.get("licence_id")));
        mObject.setActivation_id(DataParser.asLong(next.get("activation_id")));
        // DateUtils.toCalendar parses the time text. Calendar.getTime then gives a Date, and
        // Date.getTime gives its milliseconds since the epoch, which are stored as a Long.
        mObject.setTimestamp(DateUtils.toCalendar(next.get("keen.timestamp")).getTime().getTime());

        return mObject;
    }

  @Override public String toString() {
    return "User{" +
        "keen_id=" + keen_id +
        ", full_name=" + full_name +
        ", company=" + company +
        ", email=" + email +
        ", licence_id=" + licence_id +
        ", activation_id=" + activation_id +
        ", timestamp=" + timestamp +
        '}';
  }
}
