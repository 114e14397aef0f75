/*
 * Records one purchase paid out of the till. A reader from getSerializerRead fills it from a
 * COURSES row, and the getters and setters expose it to the rest of the program. The operator is
 * kept both as a raw id and as a UserInfo, and getId_user reads the UserInfo first.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * A purchase paid out of the till (COURSES row): what was bought, the quantity, the amount, who
 * paid it and when it was validated.
 */
public class Course {

    private int id;
    private String product;
    private double unit;
    private double price;
    private boolean valid;
    private Date created;
    private Date date_validation;
    private String id_user;
    /**
     * Replaced by setUser. id_user is never changed after loading, so it keeps the operator read
     * from the row.
     */
    private UserInfo user;

    public Course() {
    }

    /** Reads ID, PRODUCT, UNITS, PRICE, VALID, CREATED, DATE_VALIDATION, USER_OPERATOR. */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                Course course = new Course();
                course.id = dr.getInt(1);
                course.product = dr.getString(2);
                // NULL units and price read as 0.0, and a NULL valid flag reads as false.
                Double units = dr.getDouble(3);
                course.unit = units == null ? 0.0 : units;
                Double price = dr.getDouble(4);
                course.price = price == null ? 0.0 : price;
                course.valid = Boolean.TRUE.equals(dr.getBoolean(5));
                course.created = dr.getTimestamp(6);
                course.date_validation = dr.getTimestamp(7);
                course.id_user = dr.getString(8);
                // A UserInfo is made from the operator id only when the row has one, so right
                // after loading, getUser is null only when no operator was stored.
                course.user = course.id_user == null ? null : new UserInfo(course.id_user, null);
                return course;
            }
        };
    }

    public int getId() {
        return id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isValid() {
        return valid;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getDate_validation() {
        return date_validation;
    }

    public void setDate_validation(Date date_validation) {
        this.date_validation = date_validation;
    }

    public String getId_user() {
        // After setUser the id follows the new user; setUser(null) falls back to the id read from
        // the row.
        return user != null ? user.getId() : id_user;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
