/*
 * Maps each column type to a strategy object that moves values between JDBC-style rows and
 * parameters and orders them. Every type is one shared instance held in a constant of Datas.
 * getValue calls the matching typed getter of DataRead, and setValue casts or converts the value
 * before calling the matching setter of DataWrite. compare deals with nulls itself and hands two
 * non-null values to compareNotNull. By default compareNotNull uses the values' natural order, and
 * some subclasses replace it with a byte order, a text order or a constant 0.
 */
package com.dorreria.db.metadata;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.ImageUtils;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;

/**
 * The column types of the data layer: each one reads its value from a result row, writes it as
 * a sentence parameter, and compares and prints values of its Java class.
 */
public abstract class Datas {

    /**
     * Each constant is a single shared, stateless instance, so callers can compare types with ==.
     */
    public static final Datas INT = new DatasINT();
    public static final Datas STRING = new DatasSTRING();
    public static final Datas DOUBLE = new DatasDOUBLE();
    public static final Datas BOOLEAN = new DatasBOOLEAN();
    public static final Datas TIMESTAMP = new DatasTIMESTAMP();
    /**
     * DATE is the same object as TIMESTAMP, so DATE == TIMESTAMP holds and dates are read and
     * written through getTimestamp and setTimestamp.
     */
    public static final Datas DATE = TIMESTAMP;
    public static final Datas BYTES = new DatasBYTES();
    public static final Datas IMAGE = new DatasIMAGE();
    public static final Datas OBJECT = new DatasOBJECT();
    public static final Datas SERIALIZABLE = new DatasSERIALIZABLE();
    public static final Datas NULL = new DatasNULL();

    /**
     * Only subclasses can be built, which keeps the instances to the constants above.
     */
    protected Datas() {
    }

    /** The value of the column, or null for a SQL NULL. */
    public abstract Object getValue(DataRead dr, int i) throws BasicException;

    /** Writes the value as the parameter at the position; null writes a SQL NULL. */
    public abstract void setValue(DataWrite dw, int i, Object value) throws BasicException;

    /** The Java class of the values of this type. */
    public abstract Class getClassValue();

    /** The value as plain text, "" for null. */
    public String toString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Orders two values of this type; null comes first. */
    public int compare(Object o1, Object o2) {
        // Example: compare(null, 5) gives -1, compare(5, null) gives 1 and compare(null, null)
        // gives 0, so nulls sort first in ascending order.
        if (o1 == null) {
            return o2 == null ? 0 : -1;
        } else if (o2 == null) {
            return 1;
        } else {
            return compareNotNull(o1, o2);
        }
    }

    @SuppressWarnings("unchecked")
    protected int compareNotNull(Object o1, Object o2) {
        // o1 must implement Comparable and accept o2, or a ClassCastException is thrown; Integer 3
        // against 7 gives a negative result.
        return ((Comparable<Object>) o1).compareTo(o2);
    }

    private static final class DatasINT extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            return dr.getInt(i);
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            // Any Number is accepted and truncated to int: Long 5 writes 5 and Double 2.9 writes
            // 2; a non-Number throws ClassCastException.
            dw.setInt(i, value == null ? null : ((Number) value).intValue());
        }

        public Class getClassValue() {
            return Integer.class;
        }
    }

    private static final class DatasSTRING extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            return dr.getString(i);
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            // Any object is written as its text, so Integer 42 writes the string "42".
            dw.setString(i, value == null ? null : value.toString());
        }

        public Class getClassValue() {
            return String.class;
        }
    }

    private static final class DatasDOUBLE extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            return dr.getDouble(i);
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            // Any Number is widened or narrowed to double, so Integer 3 writes 3.0.
            dw.setDouble(i, value == null ? null : ((Number) value).doubleValue());
        }

        public Class getClassValue() {
            return Double.class;
        }
    }

    private static final class DatasBOOLEAN extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            return dr.getBoolean(i);
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            // Only a Boolean or null passes this cast; any other value throws ClassCastException.
            dw.setBoolean(i, (Boolean) value);
        }

        public Class getClassValue() {
            return Boolean.class;
        }
    }

    private static final class DatasTIMESTAMP extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            return dr.getTimestamp(i);
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            // Any java.util.Date passes, including subclasses such as java.sql.Timestamp.
            dw.setTimestamp(i, (Date) value);
        }

        public Class getClassValue() {
            return Date.class;
        }
    }

    private static final class DatasBYTES extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            return dr.getBytes(i);
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            dw.setBytes(i, (byte[]) value);
        }

        public Class getClassValue() {
            return byte[].class;
        }

        @Override
        public String toString(Object value) {
            // Prints the bytes as a list, so {1, 2, 3} gives "[1, 2, 3]".
            return value == null ? "" : Arrays.toString((byte[]) value);
        }

        @Override
        protected int compareNotNull(Object o1, Object o2) {
            // Compares the signed bytes one by one: {1, 2} sorts before {1, 3}, and a proper
            // prefix sorts first, so {1} comes before {1, 0}.
            return Arrays.compare((byte[]) o1, (byte[]) o2);
        }
    }

    private static final class DatasIMAGE extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            // The column is read as bytes and ImageUtils turns them into the image; setValue does
            // the reverse through writeImage.
            return ImageUtils.readImage(dr.getBytes(i));
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            dw.setBytes(i, ImageUtils.writeImage((BufferedImage) value));
        }

        public Class getClassValue() {
            return BufferedImage.class;
        }

        @Override
        protected int compareNotNull(Object o1, Object o2) {
            // Images have no order, so any two non-null images compare as equal.
            return 0;
        }
    }

    private static final class DatasOBJECT extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            return dr.getObject(i);
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            dw.setObject(i, value);
        }

        public Class getClassValue() {
            return Object.class;
        }

        @Override
        protected int compareNotNull(Object o1, Object o2) {
            // Natural order is used only when o2 is an instance of o1's class; otherwise the text
            // forms are compared, so Integer 10 against String "9" compares "10" with "9" and
            // gives a negative result.
            if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
                return super.compareNotNull(o1, o2);
            }
            return o1.toString().compareTo(o2.toString());
        }
    }

    private static final class DatasSERIALIZABLE extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            // The column holds serialized bytes, and ImageUtils rebuilds the object from them.
            return ImageUtils.readSerializable(dr.getBytes(i));
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            dw.setBytes(i, ImageUtils.writeSerializable(value));
        }

        public Class getClassValue() {
            return java.io.Serializable.class;
        }

        @Override
        protected int compareNotNull(Object o1, Object o2) {
            // Serialized objects have no order, so any two non-null values compare as equal.
            return 0;
        }
    }

    private static final class DatasNULL extends Datas {
        public Object getValue(DataRead dr, int i) throws BasicException {
            // The row is never read; this type always yields null.
            return null;
        }

        public void setValue(DataWrite dw, int i, Object value) throws BasicException {
            // The given value is ignored, and DataWrite's null rule makes this write a SQL NULL.
            dw.setObject(i, null);
        }

        public Class getClassValue() {
            return Object.class;
        }

        @Override
        protected int compareNotNull(Object o1, Object o2) {
            return 0;
        }
    }
}
