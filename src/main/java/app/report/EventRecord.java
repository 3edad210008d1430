/*
 * Pairs an event name with its parameter map and renders both as one string: a decoded label, the
 * name, a second decoded label, then the map's own text.
 */
package app.report;

import com.common.decrypt_string;

import java.util.Map;

//分装数据
public class EventRecord {
    private String name;
    private Map<String, Object> params;

    public EventRecord(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{40730, 95, 108, 127, 116, 110, 83, 126, 32, 58}) + name
                + decrypt_string.decrypt(new int[]{10570, 102, 106, 15, 60, 47, 36, 62, 14, 47, 57, 41, 112, 106})
                + params;
    }

}
