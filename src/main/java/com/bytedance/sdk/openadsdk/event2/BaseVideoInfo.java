/*
 * Base for report objects that carry a PlayParams and copy some of its values into a JSONObject.
 * Subclasses implement fill from JsonFiller, write their own keys first and then call
 * fillPlayerInfo. The player must be set through setPlayer before fill, or no player values are
 * written.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class BaseVideoInfo implements JsonFiller {

    /**
     * Reached by subclasses only through getPlayer; while it is null, fillPlayerInfo writes
     * nothing.
     */
    private PlayParams player;

    public void setPlayer(PlayParams player) {
        this.player = player;
    }

    public PlayParams getPlayer() {
        return player;
    }

    /**
     * Copies the player's details into the given object; stops at the first failing put.
     */
    protected void fillPlayerInfo(JSONObject jsonObject) {
        // Each of these two keys does double duty: it reads a value from the player's extra JSON
        // and is the key that value is written under.
        String extraObjectKey = decrypt_string.decrypt(new int[]{45118, 78, 95, 93, 85, 95, 89, 91});
        String extraIntKey = decrypt_string.decrypt(new int[]{39959, 114, 111, 99, 72, 103, 123, 98, 112, 126, 121, 72, 116, 120, 115, 114});
        try {
            final PlayParams player = this.player;
            // A null player or null target makes the method a no-op.
            if (player != null && jsonObject != null) {

                final JSONObject extraJson = player.getExtraJson();
                String extraLevelKey = decrypt_string.decrypt(new int[]{63302, 54, 47, 50, 39, 63, 39, 25, 37, 39, 37, 46, 35, 25, 53, 47, 60, 35});
                try {
                    // Any exception returns at once, so keys after the failing put are left
                    // unwritten while the earlier ones stay in the object.
                    jsonObject.put(extraLevelKey, player.getExtraLevel());
                } catch (Exception throwable) {
                    return;
                }
                String extraCodeKey = decrypt_string.decrypt(new int[]{61011, 35, 58, 39, 50, 42, 50, 12, 48, 60, 55, 54});
                try {
                    jsonObject.put(extraCodeKey, player.getExtraCode());
                } catch (Exception throwable) {
                    return;
                }

                String extraStringKey = decrypt_string.decrypt(new int[]{975, 191, 166, 187, 174, 182, 174, 144, 162, 188, 168});
                try {
                    jsonObject.put(extraStringKey, player.getExtraString());
                    // optInt gives 0 when the key is missing. On Android, putting the null from
                    // optJSONObject removes the key instead of storing null. If getExtraJson
                    // returned null, this line throws after the string was already written, and
                    // the catch ends the method.
                    jsonObject.put(extraIntKey, extraJson.optInt(extraIntKey));
                    jsonObject.put(extraObjectKey, extraJson.optJSONObject(extraObjectKey));
                } catch (Exception throwable) {
                    return;
                }
            }
        } catch (Exception ignore) {
        }
    }
}
