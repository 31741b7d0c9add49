/*
 * Room type converters that turn Date into epoch milliseconds and back, and string lists into JSON
 * text and back. A null Date or timestamp maps to null.
 */
package com.elviza.play.datalayer;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public final class Converters {

    public final Date timestampToDate(Long value) {
        return value == null? null : new Date(value);
    }

    public final Long dateToTimestamp(Date date) {
        return date == null? null : date.getTime();
    }

    public final String listToJson(ArrayList<String> value) {
        return new Gson().toJson(value);
    }

    public final ArrayList<String> jsonToList(String value) {
        // The TypeToken keeps the ArrayList<String> type at runtime, so Gson builds a list of
        // strings rather than a list of untyped objects.
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }
}
