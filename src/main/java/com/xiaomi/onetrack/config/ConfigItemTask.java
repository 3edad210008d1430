/*
 * Reads a list of config entries from a JSON object and, for each entry whose interval is larger
 * than the count stored for its key, posts a delayed message to the shared ConfigManager handler.
 * The shared ConfigManager.scheduledKeys map holds a per-key flag. This task sets the flag to true
 * after posting, and ReleaseTask sets it back to false after the key's task runs, so a later run
 * skips a key while its flag is set.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigItemTask implements Runnable {
    final ConfigManager owner;
    final JSONObject config;

    ConfigItemTask(ConfigManager owner, JSONObject config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void run() {
        String TAG = decrypt_string.decrypt(new int[]{35222, 215, 230, 230, 213, 249, 248, 240, 255, 241, 195, 230, 242, 247, 226, 243, 228});
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{25529, 218, 209, 220, 218, 210, 248, 201, 201, 250, 214, 215, 223, 208, 222, 239, 220, 203, 202, 208, 214, 215, 153, 202, 205, 216, 203, 205}));
        String key;
        int interval;
        // A missing or non-array value gives null, and then nothing is scheduled on this run.
        JSONArray configList = config.optJSONArray(decrypt_string.decrypt(new int[]{7345, 210, 222, 223, 215, 216, 214}));
        if (configList != null) {
            for (int i = 0; i < configList.length(); i++) {
                JSONObject cfg = configList.optJSONObject(i);
                if (cfg == null) {
                    key = decrypt_string.decrypt(new int[]{56497});
                } else {
                    key = cfg.optString(decrypt_string.decrypt(new int[]{51180, 141, 156, 156, 165, 136}));
                }
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{43950, 207, 222, 222, 231, 202, 148, 142}) + key);
                if (!TextUtils.isEmpty(key)) {
                    if (cfg == null) {
                        // An entry that is not a JSON object gets interval 0, which fails the
                        // interval > 0 test below, so it is only logged and never scheduled.
                        interval = 0;
                    } else {
                        interval = cfg.optInt(decrypt_string.decrypt(new int[]{9716, 130, 145, 134, 135, 157, 155, 154}));
                    }
                    // The stored per-key integer from the config database; the entry is scheduled
                    // only while its interval is larger. For example, interval 3 with stored 1
                    // schedules, but interval 2 with stored 2 does not.
                    int alreadyUpload = ConfigDbManager.getInstance().getIntValue(key);
                    boolean hasConfig =ConfigManager.shouldSchedule(key);
                    // A key absent from the map counts as not scheduled; the containsKey test
                    // keeps get from being unboxed for a missing key.
                    boolean inScheduling = ConfigManager.scheduledKeys.containsKey(key) && ConfigManager.scheduledKeys.get(key);
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{3785, 165, 166, 170, 168, 165, 233, 191, 172, 187, 186, 160, 166, 167, 243, 233}) + alreadyUpload + decrypt_string.decrypt(new int[]{40843, 167, 171, 248, 238, 249, 253, 238, 249, 171, 253, 238, 249, 248, 226, 228, 229, 177, 171}) + interval + decrypt_string.decrypt(new int[]{9237, 57, 53, 118, 116, 123, 64, 101, 113, 116, 97, 112, 47, 53}) + hasConfig + decrypt_string.decrypt(new int[]{40030, 114, 126, 55, 45, 13, 61, 54, 59, 58, 43, 50, 55, 48, 57, 100, 126}) + inScheduling);
                    // 条件检查
                    if (interval > 0 && interval > alreadyUpload && hasConfig && !inScheduling) {
                        //延迟上报，随机值，最大30分(1800000毫秒)
                        long sleepTime = (long) (Math.random() * 1800000);
                        // The delay above is uniform in [0, 1800000) ms and is truncated to a
                        // whole long, which spreads the work over up to 30 minutes; the message
                        // carries what 0 and the key as obj.
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = key;
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{55753, 189, 161, 172, 233, 164, 172, 186, 186, 168, 174, 172, 233, 190, 160, 165, 165, 233, 171, 172, 233, 161, 168, 167, 173, 165, 172, 173, 233, 168, 175, 189, 172, 187, 233}) + sleepTime + decrypt_string.decrypt(new int[]{48406, 54, 123, 101}));
                        ConfigManager.handler.sendMessageDelayed(message, sleepTime);
                        // Marking the key stops later runs from queueing it again until
                        // ReleaseTask resets the flag to false.
                        ConfigManager.scheduledKeys.put(key, true);
                    }
                }
            }
        }
    }
}
