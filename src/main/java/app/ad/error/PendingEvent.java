/*
 * Holds one analytics event's name and parameters while StatsManager waits to finish initializing.
 */
package app.ad.error;

import androidx.annotation.NonNull;

import java.util.Map;

public class PendingEvent {
    public String name;
    public Map<String, Object> params;

    public PendingEvent(@NonNull String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
