package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.awt.Color;
import java.io.Serializable;

/**
 * A preparation zone (ZONES row): lines of a kitchen ticket are grouped by the zone of their
 * product, the zones with the highest position first. ref_id is the zone's id on the online
 * back office.
 */
public class ZoneInfo implements Serializable {

    private static final long serialVersionUID = 8712365498712365L;

    private int id;
    private String name;
    private int position;
    private Color color;
    private Integer ref_id;

    public ZoneInfo() {
    }

    /** Reads ID, NAME, POSITION, COLOR ("#RRGGBB" or null), REF_ID of ZONES. */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ZoneInfo zone = new ZoneInfo();
                zone.id = dr.getInt(1);
                zone.name = dr.getString(2);
                Integer position = dr.getInt(3);
                zone.position = position == null ? 0 : position;
                String color = dr.getString(4);
                zone.color = color == null || color.isEmpty() ? null : Color.decode(color);
                zone.ref_id = dr.getInt(5);
                return zone;
            }
        };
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** The colour as "#RRGGBB", or null. */
    public String getColorHex() {
        return color == null ? null : String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    public Integer getRef_id() {
        return ref_id;
    }

    public void setRef_id(Integer ref_id) {
        this.ref_id = ref_id;
    }

    @Override
    public String toString() {
        return name;
    }
}
