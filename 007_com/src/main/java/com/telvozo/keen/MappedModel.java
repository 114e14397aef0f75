package com.telvozo.keen;

import com.datastax.driver.core.Row;

import java.text.ParseException;
import java.util.Map;

/**
 * A statistics row kept in Cassandra: built from a map of typed values or read from a row, with
 * its key columns filled before it is written (Cassandra refuses null keys).
 */
public interface MappedModel {

    MappedModel fromMap(Map<String, Object> map) throws ParseException;

    void fromRow(Row row);

    void fillKeysIfNull();
}
