/*
 * Describes one printer: two ids, names, type strings, ip, port, band_rate and model, the ints
 * with and number, and a summary_kitchen flag. Objects come from constructors that each fill a
 * different subset, from a 12-column row through the serializer, or from a comma-separated line
 * parsed by the String constructor. getPrinterAsString writes the first eight fields in the order
 * getEntetOfCSV names. The String constructor reads that order back but puts the first column into
 * importedId rather than id. clone gives an independent field copy.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

public class PrinterInfo implements Cloneable {

    private int id;
    /**
     * id is filled by the numeric constructors and the serializer; importedId only by the String
     * constructor and setImportedId. A printer read from a line therefore has id 0.
     */
    private int importedId;
    private String name;
    private String type;
    private String namePrinter;
    private String ip;
    private int with;
    private int number;
    private String typePrinter;
    private String port;
    private String band_rate;
    private String model;
    private boolean summary_kitchen;
    /**
     * Set only through its setter. summary_kitchen is set by the twelve-argument constructor, the
     * serializer or its setter.
     */
    private String ref_synchro;

    public PrinterInfo(int id, String name, String type, String namePrinter, String ip, int with, int number, String typePrinter, String port, String band_rate, String model) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.with = with;
        this.number = number;
        this.typePrinter = typePrinter;
        this.port = port;
        this.band_rate = band_rate;
        this.model = model;
    }

    public PrinterInfo(int id, String name, String type, String namePrinter, String ip, int with, int number, String typePrinter, String port, String band_rate, String model, boolean summary_kitchen) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.with = with;
        this.number = number;
        this.typePrinter = typePrinter;
        this.port = port;
        this.band_rate = band_rate;
        this.model = model;
        this.summary_kitchen = summary_kitchen;
    }

    /**
     * Leaves namePrinter, port, band_rate and model null. The constructor below that ends with
     * model chains here and then sets model.
     */
    public PrinterInfo(int id, String name, String type, String ip, int with, int number, String typePrinter) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.ip = ip;
        this.with = with;
        this.number = number;
        this.typePrinter = typePrinter;
    }

    /** A printer of the menu file: its model, and no printer name or port. */
    public PrinterInfo(int id, String name, String type, String ip, int with, int number, String typePrinter, String model) {
        this(id, name, type, ip, with, number, typePrinter);
        this.model = model;
    }

    public PrinterInfo(int id, String name, String type, String namePrinter, String ip, int with, int number, String typePrinter) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.with = with;
        this.number = number;
        this.typePrinter = typePrinter;
        this.port = null;
    }

    /**
     * Turns literal null columns into empty ones, then splits on commas. The line needs at least
     * eight columns, no field may contain a comma, and columns 0, 5 and 6 must be integers or
     * Integer.valueOf throws NumberFormatException. Example: 3,Bar,T,null,null,42,1,ESC becomes
     * 3,Bar,T,,,42,1,ESC, so namePrinter and ip are empty strings, not null. Column 0 goes into
     * importedId and id stays 0.
     */
    public PrinterInfo(String printerLine) {
        // convert null to empty in all columns if exist
        String[] columns = printerLine.replace(",null,", ",,").replace("null,", ",").replace(",null", ",").split(",");
        importedId = Integer.valueOf(columns[0]);
        name = columns[1];
        type = columns[2];
        namePrinter = columns[3];
        ip = columns[4].equals("null") ? null : columns[4];
        with = Integer.valueOf(columns[5]);
        number = Integer.valueOf(columns[6]);
        typePrinter = columns[7];
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNamePrinter() {
        return namePrinter;
    }

    public void setNamePrinter(String namePrinter) {
        this.namePrinter = namePrinter;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getWith() {
        return with;
    }

    public void setWith(int with) {
        this.with = with;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTypePrinter() {
        return typePrinter;
    }

    public void setTypePrinter(String typePrinter) {
        this.typePrinter = typePrinter;
    }

    /**
     * Returns only the name, which is null if never set; getPrinterAsString gives the full line.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Joins the eight fields with commas and no quoting. StringBuilder writes a null String as the
     * text null, which the String constructor turns back into an empty column.
     */
    public String getPrinterAsString() {
        return new StringBuilder().append(id).append(",").append(name).append(",").append(type)
                .append(",").append(namePrinter).append(",").append(ip).append(",").append(with)
                .append(",").append(number).append(",").append(typePrinter).toString();
    }

    /**
     * Names the columns in the order getPrinterAsString writes them, with a space after each
     * comma.
     */
    public String getEntetOfCSV() {
        return "id, name, type, namePrinter, ip, with, number, typePrinter";
    }

    /**
     * Maps columns 1 to 12 onto the twelve-argument constructor in order, so id, not importedId,
     * comes from column 1; ref_synchro stays null.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new PrinterInfo(dr.getInt(1),
                        dr.getString(2),
                        dr.getString(3),
                        dr.getString(4),
                        dr.getString(5),
                        dr.getInt(6),
                        dr.getInt(7), dr.getString(8), dr.getString(9), dr.getString(10), dr.getString(11), dr.getBoolean(12));
            }
        };
    }

    public String getBand_rate() {
        return band_rate;
    }

    public void setBand_rate(String band_rate) {
        this.band_rate = band_rate;
    }

    public int getImportedId() {
        return importedId;
    }

    public void setImportedId(int importedId) {
        this.importedId = importedId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isSummary_kitchen() {
        return summary_kitchen;
    }

    public void setSummary_kitchen(boolean summary_kitchen) {
        this.summary_kitchen = summary_kitchen;
    }

    public String getRef_synchro() {
        return ref_synchro;
    }

    public void setRef_synchro(String ref_synchro) {
        this.ref_synchro = ref_synchro;
    }

    /** A field-by-field copy (a printer read from the back office, then changed for this register). */
    @Override
    public Object clone() {
        // Every field is an int, a boolean or a String, so the copy shares no mutable state and
        // its setters leave the original unchanged. The class implements Cloneable, so the
        // AssertionError branch is not expected to run.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
