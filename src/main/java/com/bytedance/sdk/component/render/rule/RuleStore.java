package com.bytedance.sdk.component.render.rule;

import com.bytedance.sdk.component.mr.rule.RuleSet;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rule render's rule sets, process-wide: a rule config names each set by its key (the name a render request
 * asks for) and holds it as that key's object.
 */
public enum RuleStore {
    INSTANCE;

    private final Map<String, RuleSet> ruleSets = new ConcurrentHashMap<>();

    /** Takes up the config's rule sets; a set already held under a name is replaced. */
    public void update(JSONObject config) {
        if (config == null) {
            return;
        }
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String name = keys.next();
            JSONObject set = config.optJSONObject(name);
            if (set == null) {
                continue;
            }
            try {
                ruleSets.put(name, new RuleSet(new JSONObject().put(name, set)));
            } catch (JSONException | RuntimeException ignored) {
                // a set that does not parse is left out
            }
        }
    }

    public RuleSet get(String name) {
        return name == null ? null : ruleSets.get(name);
    }
}
