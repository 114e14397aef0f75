package com.telvozo.models;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

/**
 * A various (free-priced) product sold over a period: its name, units and amount (price times
 * units), read from PRODUCT_DIVERS.
 */
public class RankProductDiver {

    private String name;
    private double quantity;
    private double turnover;

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getTurnover() {
        return turnover;
    }

    /** Reads the columns name, units, amount. */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                RankProductDiver item = new RankProductDiver();
                item.name = dr.getString(1);
                Double units = dr.getDouble(2);
                Double amount = dr.getDouble(3);
                item.quantity = units == null ? 0.0 : units;
                item.turnover = amount == null ? 0.0 : amount;
                return item;
            }
        };
    }
}
