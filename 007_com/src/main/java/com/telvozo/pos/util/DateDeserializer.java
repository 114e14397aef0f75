package com.telvozo.pos.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads the dates of the web services' JSON: a number of milliseconds, or a text in one of the
 * forms DateUtils.getDateByText reads (ISO 8601 with or without zone, yyyy-MM-dd HH:mm:ss).
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            return new Date(json.getAsLong());
        }
        String text = json.getAsString();
        if (text.trim().isEmpty()) {
            return null;
        }
        Date date = DateUtils.getDateByText(text);
        if (date == null) {
            throw new JsonParseException("Unreadable date: " + text);
        }
        return date;
    }
}
