/*
 * Holds one table's number, type, person count, two layout coordinates, availability and the salle
 * value. Objects are built either directly or by the row reader from getSerializerRead. Both paths
 * fill every field through the same eight-argument constructor.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.io.Serializable;

public class TableInfo implements Serializable {

        private int id;
        private int number;
        private String type;
        private int number_person;
        private int x;
        private int y;
        private boolean available;
        private int salle;


        /**
         * The only constructor sets all eight fields, so there is no partially filled TableInfo.
         */
        public TableInfo(int id, int number, String type, int number_person, int x, int y, boolean available, int salle) {
            this.id = id;
            this.number = number;
            this.type = type;
            this.number_person = number_person;
            this.x = x;
            this.y = y;
            this.available = available;
            this.salle = salle;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getNumber() {
            return number;
        }


    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber_person() {
        return number_person;
    }

    public void setNumber_person(int number_person) {
        this.number_person = number_person;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getSalle() {
        return salle;
    }

    public void setSalle(int salle) {
        this.salle = salle;
    }

    /**
     * Reads eight columns by position and passes them straight to the constructor in the same
     * order: id, number, type, number_person, x, y, available, salle. A query feeding this reader
     * must select its columns in exactly that order.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {

                // Columns 5 and 6 go to x and y respectively; swapping them in the query would
                // silently swap the two coordinates.
                TableInfo table = new TableInfo(dr.getInt(1),
                        dr.getInt(2),dr.getString(3),
                        dr.getInt(4),dr.getInt(5), dr.getInt(6),
                        dr.getBoolean(7),dr.getInt(8));
                return table;
            }
        };
    }
}
