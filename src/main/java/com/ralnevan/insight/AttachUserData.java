package com.ralnevan.insight;

import java.util.Map;

/**
 * Supplies the host's own fields for a report of the given type.
 */
public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType crashType);
}
