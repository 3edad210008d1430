/*
 * Counts accepted reports per name in memory, starting from the stored count for the current day,
 * and refuses a name once it reaches the limit. Counts reach storage only when commit is called.
 */
package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Caps how many reports of one name are sent per day; commit keeps the day's counts.
 */
public final class ResultFilter {
    private static final int DAILY_LIMIT = 20;
    private final SharedPreferences prefs;
    /**
     * The day is fixed at construction as whole UTC days since the epoch, so a filter kept past
     * midnight still counts toward the old day.
     */
    private final String day = String.valueOf(System.currentTimeMillis() / 86400000L);
    private final Map<String, Integer> counts = new HashMap<>();

    public ResultFilter(Context context) {
        prefs = context.getSharedPreferences("insight_result_filter", Context.MODE_PRIVATE);
    }

    public boolean accept(String name) {
        Integer count = counts.get(name);
        if (count == null) {
            count = prefs.getInt(day + "/" + name, 0);
        }
        if (count >= DAILY_LIMIT) {
            return false;
        }
        counts.put(name, count + 1);
        return true;
    }

    public void commit() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            editor.putInt(day + "/" + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
