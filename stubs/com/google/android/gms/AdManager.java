// Stand-in for the ad layer's login report (com.google.android.gms.AdManager), outside code that is not in the
// repository and that no registry serves. It sends nothing: each report is logged and kept in `reports`
// ("event status message"), where a test can read it.
package com.google.android.gms;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void doLoginReport(String event, int status, String message) {
        String report = event + " " + status + " " + message;
        Log.i("AdManager", "login report: " + report);
        reports.add(report);
    }
}
