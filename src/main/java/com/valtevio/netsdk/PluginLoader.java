/*
 * Picks plugin class names for the current channel and creates plugins from them by reflection; it
 * also offers two ways of loading a ParamMap from assets. The one shared instance keeps an integer
 * slot table. initChannel matches the channel app id against a fixed table and fills slots 1, 7
 * and 2. createPlugin later reads a slot, loads that class and calls its one-Activity constructor.
 * initChannel must therefore run first, or every lookup finds no name and returns null.
 */
package com.valtevio.netsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The suppressed lint check concerns the Integer-keyed HashMap in classNames.
 */
@SuppressLint({"UseSparseArrays"})
public class PluginLoader {
    // Maps a slot key to a plugin class name. initChannel fills slots 1, 2 and 7, and createPlugin
    // reads them.
    private Map<Integer, String> classNames = new HashMap();
    // Created on the first getInstance call and never reset, so every caller shares one slot table
    // across initChannel calls.
    private static PluginLoader instance;

    private PluginLoader() {
    }

    private boolean hasClassName(int key) {
        return this.classNames.containsKey(key);
    }

    private String getClassName(int key) {
        return this.classNames.containsKey(key) ? this.classNames.get(key) : null;
    }

    public static PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    // Reads a properties asset through DeviceUtils.loadPropertiesFromAssets and wraps the map in a
    // new ParamMap; this method keeps no copy, so each call builds a fresh one.
    public ParamMap loadConfig(Context context) {
        Map paramsMap = DeviceUtils.loadPropertiesFromAssets(context, decrypt_string.decrypt(new int[]{41107, 234, 247, 204, 247, 246, 229, 246, 255, 252, 227, 246, 225, 204, 240, 252, 253, 245, 250, 244, 224, 189, 227, 225, 252, 227, 246, 225, 231, 250, 246, 224}));
        return new ParamMap(paramsMap);
    }

    public void initChannel(Context context) {
        // The id must be non-null, because the contains call below would otherwise throw a
        // NullPointerException that this method does not catch.
        String channelAppId = RhSdkManager.getInstance().getChannelAppId();
        // Each entry maps a substring of the channel id to two class names: index 0 becomes slot 1
        // and index 1 becomes slot 7.
        HashMap pluginMapping = new HashMap();
        pluginMapping.put(decrypt_string.decrypt(new int[]{10085, 10, 21, 21, 10}), new String[]{decrypt_string.decrypt(new int[]{64484, 135, 139, 137, 202, 157, 128, 144, 156, 202, 150, 140, 151, 128, 143, 202, 171, 180, 180, 171, 177, 151, 129, 150}), decrypt_string.decrypt(new int[]{14631, 68, 72, 74, 9, 82, 73, 78, 70, 67, 84, 67, 76, 9, 85, 79, 84, 67, 76, 9, 104, 119, 119, 104, 102, 67})});
        pluginMapping.put(decrypt_string.decrypt(new int[]{27022, 248, 231, 248, 225}), new String[]{decrypt_string.decrypt(new int[]{55527, 132, 136, 138, 201, 158, 131, 147, 159, 201, 149, 143, 148, 131, 140, 201, 177, 174, 177, 168, 178, 148, 130, 149}), decrypt_string.decrypt(new int[]{53581, 46, 34, 32, 99, 56, 35, 36, 44, 41, 62, 41, 38, 99, 63, 37, 62, 41, 38, 99, 27, 36, 59, 34, 12, 41})});
        pluginMapping.put(decrypt_string.decrypt(new int[]{31885, 229, 248, 236, 250, 232, 228}), new String[]{decrypt_string.decrypt(new int[]{48642, 97, 109, 111, 44, 123, 102, 118, 122, 44, 112, 106, 113, 102, 105, 44, 74, 119, 99, 85, 103, 107, 87, 113, 103, 112}), decrypt_string.decrypt(new int[]{48065, 162, 174, 172, 239, 180, 175, 168, 160, 165, 178, 165, 170, 239, 179, 169, 178, 165, 170, 239, 137, 180, 160, 150, 164, 168, 128, 165})});
        pluginMapping.put(decrypt_string.decrypt(new int[]{15133, 101, 116, 124, 114, 112, 116}), new String[]{decrypt_string.decrypt(new int[]{64091, 56, 52, 54, 117, 34, 63, 47, 35, 117, 41, 51, 40, 63, 48, 117, 3, 50, 58, 52, 22, 50, 14, 40, 62, 41}), decrypt_string.decrypt(new int[]{10139, 248, 244, 246, 181, 238, 245, 242, 250, 255, 232, 255, 240, 181, 233, 243, 232, 255, 240, 181, 195, 242, 250, 244, 214, 242, 218, 255})});
        pluginMapping.put(decrypt_string.decrypt(new int[]{35843, 107, 108, 109, 108, 113}), new String[]{decrypt_string.decrypt(new int[]{4747, 232, 228, 230, 165, 242, 239, 255, 243, 165, 249, 227, 248, 239, 224, 165, 195, 228, 229, 228, 249, 222, 248, 238, 249}), decrypt_string.decrypt(new int[]{36308, 183, 187, 185, 250, 161, 186, 189, 181, 176, 167, 176, 191, 250, 166, 188, 167, 176, 191, 250, 156, 187, 186, 187, 166, 149, 176})});

        // HashMap iteration order is not defined, so if the id contains several keys, this code
        // does not fix which entry wins; matching is by substring, not equality.
        Iterator iterator = pluginMapping.entrySet().iterator();
        String[] keySet;

        while (iterator.hasNext()) {
            Entry set = (Entry) iterator.next();
            if (channelAppId.contains((String) set.getKey())) {
                keySet = (String[]) set.getValue();
                this.classNames.put(1, keySet[0]);
                this.classNames.put(7, keySet[1]);
                // The pay plugin (slot 2) wraps the same channel SDK as the login plugin.
                this.classNames.put(PayProvider.CODE_2, ActivityPayHandler.class.getName());
                // Returning on the first match skips the remaining entries and the error log
                // below.
                return;
            }
        }

        // Reached only when no key matched. The slots keep their earlier values, so after a first
        // call with no match, createPlugin(1), (2) and (7) all return null.
        SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{16037, 195, 196, 204, 201, 133, 209, 202, 133, 201, 202, 196, 193, 133, 220, 193, 213, 201, 208, 194, 204, 203, 133, 198, 202, 203, 195, 204, 194, 214, 137, 133, 203, 202, 209, 133, 214, 208, 213, 213, 202, 215, 209, 133, 198, 205, 196, 203, 203, 192, 201, 159, 133}) + channelAppId);

    }

    // Unlike loadConfig, reads the asset as raw text with PayDialogHelper.readAssetFile and parses
    // it with DeviceUtils.parseKeyValuePairs before wrapping it.
    public ParamMap loadDefaultConfig(Context activiry) {
        Map paramsMap = DeviceUtils.parseKeyValuePairs(com.valtevio.rhsdk.util.PayDialogHelper.readAssetFile(activiry, decrypt_string.decrypt(new int[]{36408, 65, 92, 103, 75, 93, 76, 76, 81, 86, 95, 75, 22, 76, 64, 76})));
        return new ParamMap(paramsMap);
    }

    /**
     * 反射创建插件
     */
    public Object createPlugin(int idx) {
        // Every failure path returns null: an empty slot, an unknown class, or any reflective or
        // constructor exception, so callers must check the result.
        Object plugin = null;
        Class pluginClass;
        try {
            // Example: after a matching initChannel, createPlugin(3) comes here because only slots
            // 1, 2 and 7 are filled; it logs the index and returns null.
            if (!hasClassName(idx)) {
                SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{4279, 227, 216, 216, 219, 196, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 154, 137, 137, 137, 137, 137, 137, 137, 137, 227, 223, 210, 151, 212, 216, 217, 209, 222, 208, 151, 216, 209, 151, 195, 223, 210, 151, 238, 243, 229, 255, 228, 243, 252, 151, 222, 196, 151, 217, 216, 195, 151, 196, 194, 199, 199, 216, 197, 195, 151, 199, 219, 194, 208, 222, 217, 151, 195, 206, 199, 210, 141}) + idx);
                return plugin;
            }

            // For slot 2 this loads ActivityPayHandler; an unknown class name is logged in the
            // catch below and yields null.
            pluginClass = Class.forName(getClassName(idx));
        } catch (ClassNotFoundException cnf) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{31262, 74, 113, 113, 114, 109, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 32, 32, 32, 32, 32, 32, 32, 32}) + cnf.getMessage());
            return plugin;
        }

        try {
            // The class must declare a constructor taking exactly one Activity, as XiaoMiUser
            // does; RhSdkManager's activity instance is passed exactly as returned.
            Constructor constructor = pluginClass.getDeclaredConstructor(Activity.class);
            plugin = constructor.newInstance(RhSdkManager.getInstance().getActivityInstance());
            return plugin;

        } catch (Exception ex) {
            // Catches a missing constructor, newInstance failures and exceptions thrown inside the
            // plugin constructor, logs message, cause and stack trace, then falls through to
            // return null.
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{61357, 128, 128, 128, 128, 128, 128, 128, 147, 202, 200, 217, 224, 200, 222, 222, 204, 202, 200, 151}) + ex.getMessage() + decrypt_string.decrypt(new int[]{24189, 81, 26, 24, 9, 62, 28, 8, 14, 24, 71}) + ex.getCause() + decrypt_string.decrypt(new int[]{12840, 4, 79, 77, 92, 123, 92, 73, 75, 67, 124, 90, 73, 75, 77, 18}) + ex.getStackTrace());
            ex.printStackTrace();
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{64196, 95504, 109594, 170, 177, 168, 168}));
        }
        return plugin;
    }
}
