/*
 * Holds one reward page display: name, count, enabled flag, integer flags, closed flag and the
 * source page id. Builder creates it and keeps only the page id of the given source contract.
 * toJson writes six keys, and the String constructor reads the same keys back with opt getters.
 * The fields are package-private, so code in this package can change them after construction.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.state;

import com.bytedance.sdk.openadsdk.core.component.reward.loading.RewardLoadingContract;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardPageState {

    public String getSource() {
        return source;
    }

    /**
     * Page id taken from the builder's RewardLoadingContract, not the contract itself.
     */
    String source;

    /**
     * 是否可以展示
     */
    boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 本次展示的名字
     */
    String name;

    public String getName() {
        return name;
    }

    /**
     * Null when the builder got no flags or the parsed JSON lacked the key.
     */
    JSONArray flags;

    /**
     * Each element maps to TRUE, so duplicates collapse into one entry. A null array or an element
     * that is not an Integer throws inside the try, and the map keeps only the entries added
     * before that; for null flags it is empty.
     */
    public Map<Integer, Boolean> getFlagMap() {
        Map<Integer, Boolean> map = new HashMap<>();
        try {
            for (int i = 0; i < flags.length(); i++) {
                map.put((Integer) flags.get(i), Boolean.TRUE);
            }
        } catch (Exception e) {
            //ignore
        }
        return map;
    }

    int count;

    boolean closed;

    public boolean isClosed() {
        return closed;
    }

    public int getCount() {
        return count;
    }

    /**
     * Calls getPageId on source, so build needs setSource to have been called with a non-null
     * page.
     */
    private RewardPageState(String name, int count, boolean enabled, JSONArray flags, boolean isClosed, RewardLoadingContract source) {
        this.name = name;
        this.count = count;
        this.enabled = enabled;
        this.flags = flags;
        this.closed = isClosed;
        this.source = source.getPageId();
    }


    /**
     * Keys must match those read in the String constructor. org.json drops a key whose value is
     * null, so a null name, flags or source is left out. Any put failure is swallowed and a partly
     * filled object is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{40242, 95, 87, 70, 83, 109, 95, 86, 7}), name);
            jsonObject.put(decrypt_string.decrypt(new int[]{711, 164, 168, 169, 180, 178, 170, 162, 152, 179, 174, 170, 162}), count);
            jsonObject.put(decrypt_string.decrypt(new int[]{40674, 139, 145, 189, 148, 139, 134, 135, 141, 189, 129, 141, 143, 146, 142, 135, 150, 135, 134}), enabled);
            jsonObject.put(decrypt_string.decrypt(new int[]{63823, 61, 42, 56, 46, 61, 43, 16, 57, 42, 61, 38, 41, 54, 16, 46, 61, 61, 46, 54}), flags);
            jsonObject.put(decrypt_string.decrypt(new int[]{44655, 6, 28, 48, 2, 26, 27, 10}), closed);
            jsonObject.put(decrypt_string.decrypt(new int[]{46975, 15, 19, 30, 6, 32, 30, 24, 30, 22, 17, 32, 12, 11, 13, 22, 17, 24}), source);
        } catch (Exception e) {
            //ignore
        }
        return jsonObject;
    }

    /**
     * Invalid JSON returns early, leaving null, 0 and false defaults. Missing keys give an empty
     * string for name and source, 0 for count, false for the booleans and null flags.
     */
    public RewardPageState(String str) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
        } catch (Exception e) {
            //ignore
            return;
        }
        try {
            name = jsonObject.optString(decrypt_string.decrypt(new int[]{37511, 234, 226, 243, 230, 216, 234, 227, 178}));
            count = jsonObject.optInt(decrypt_string.decrypt(new int[]{200, 171, 167, 166, 187, 189, 165, 173, 151, 188, 161, 165, 173}));
            enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{60351, 214, 204, 224, 201, 214, 219, 218, 208, 224, 220, 208, 210, 207, 211, 218, 203, 218, 219}));
            flags = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{54224, 162, 181, 167, 177, 162, 180, 143, 166, 181, 162, 185, 182, 169, 143, 177, 162, 162, 177, 169}));
            closed = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{40857, 240, 234, 198, 244, 236, 237, 252}));
            source = jsonObject.optString(decrypt_string.decrypt(new int[]{46666, 58, 38, 43, 51, 21, 43, 45, 43, 35, 36, 21, 57, 62, 56, 35, 36, 45}));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Unset fields keep Java defaults until build.
     */
    public static class Builder {
        String name;
        boolean enabled;
        int count;
        JSONArray flags;
        boolean closed;
        RewardLoadingContract source;

        public RewardPageState build() {
            return new RewardPageState(name, count, enabled, flags, closed, source);
        }

        public Builder setClosed(boolean isClosed) {
            this.closed = isClosed;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setFlags(Set<Integer> flags) {
            // The set is copied into a new JSONArray in the set's iteration order.
            this.flags = new JSONArray(flags);
            return this;
        }

        public Builder setSource(RewardLoadingContract sourcePage) {
            this.source = sourcePage;
            return this;
        }
    }
}
