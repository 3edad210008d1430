/*
 * Removes empty fields from a report object in place, depth first: a nested object is cleaned
 * before its parent checks it, so an object left with only empty fields is dropped too. Arrays are
 * not entered; only an array with no elements is removed.
 */
package com.ralnevan.insight.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drops a report's empty fields before it is sent: nulls, empty text, empty objects and arrays.
 */
public final class ReportCleaner {

    public static void clean(JSONObject json) {
        if (json == null) {
            return;
        }
        // Keys are collected here and removed after the loop, because removing while the keys
        // iterator runs over the same map could break the iteration.
        List<String> empty = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                clean((JSONObject) value);
            }
            if (value == null || value == JSONObject.NULL
                    || (value instanceof String && ((String) value).isEmpty())
                    || (value instanceof JSONObject && ((JSONObject) value).length() == 0)
                    || (value instanceof JSONArray && ((JSONArray) value).length() == 0)) {
                empty.add(key);
            }
        }
        for (String key : empty) {
            json.remove(key);
        }
    }
}
