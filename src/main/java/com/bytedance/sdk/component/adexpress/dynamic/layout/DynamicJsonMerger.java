package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.data.DynamicTemplate;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板 JSON 合并器：根据 type 找出对应模板项的 data，
 * 再与业务侧传入的数据合并。
 */
public class DynamicJsonMerger {
    
    /**
     * 在给定的 items 中，找到 id == type 的 Item，
     * 以其 data 为基础，与 overrideData 合并，返回合并后的 JSONObject。
     */
    public JSONObject mergeNodeByType(List<DynamicTemplate.Item> items, int type, JSONObject overrideData) {
        // A null or empty list gives null, as do a missing id and a match without data, so callers
        // must handle null.
        if (items == null || items.size() <= 0) {
            return null;
        }
        DynamicTemplate.Item target = null;
        // Only the first item whose id equals type is used; null entries are skipped and later
        // items with the same id are ignored.
        for (DynamicTemplate.Item item : items) {
            if (item != null && item.id == type) {
                target = item;
                break;
            }
        }
        if (target == null) {
            return null;
        }
        JSONObject specificData = target.data;
        if (specificData == null) {
            return null;
        }
        return mergeTemplateData(specificData, overrideData);
    }
    
    static JSONObject mergeTemplateData(JSONObject specificData, JSONObject overrideData){
        // 合并逻辑：把 mergedKey 对象的字段并入 removedKey 对象，结果写回 mergedKey（removedKey 不拷贝），
        // 其余字段直接拷贝；再写入标记字段，并用 overrideData 中 mergedKey 对象的字段覆盖。
        String removedKey = decrypt_string.decrypt(new int[]{45525,182,160,166,161,186,184,150,186,184,165,186,187,176,187,161,145,176,179,180,160,185,161,131,180,185,160,176,166});
        String mergedKey = decrypt_string.decrypt(new int[]{37336,174,185,180,173,189,171});
        JSONObject rootData = new JSONObject();
        try {
            JSONObject mergedObject = specificData.optJSONObject(removedKey);
            // A template may lack either object: a missing one counts as empty.
            if (mergedObject != null) {
                mergedObject = new JSONObject(mergedObject.toString());
            } else {
                mergedObject = new JSONObject();
            }
            JSONObject sourceObject = specificData.optJSONObject(mergedKey);
            Iterator<String> iterator1 = sourceObject != null ? sourceObject.keys() : new JSONObject().keys();
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                // Keys from the mergedKey object overwrite same-named keys in a copy of the
                // removedKey object, so specificData stays as it was for the next merge.
                mergedObject.put(key, sourceObject.opt(key));
            }
            Iterator<String> iterator = specificData.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.equals(key, removedKey)) {
                    continue;
                } else if (TextUtils.equals(key, mergedKey)) {
                    // The combined object takes the place of the original under mergedKey; other
                    // top-level values are put as they are, so nested objects are shared with
                    // specificData.
                    rootData.put(key, mergedObject);
                } else {
                    rootData.put(key, specificData.opt(key));
                }
            }
            String markerKey = decrypt_string.decrypt(new int[]{65487,187,182,191,170});
            String markerValue = decrypt_string.decrypt(new int[]{43414,224,243,229,229,243,250});
            // This is written after the copy loop, so it replaces any same-named key taken from
            // the template.
            rootData.put(markerKey, markerValue);

            JSONObject extraObject = overrideData != null ? overrideData.optJSONObject(mergedKey) : null;
            JSONObject resultObject = rootData.optJSONObject(mergedKey);
            // Overrides apply only when both sides hold an object under mergedKey; resultObject is
            // the same instance as mergedObject, the copy.
            if (extraObject != null && resultObject != null) {
                Iterator<String> iterator2 = extraObject.keys();
                while (iterator2.hasNext()) {
                    String key = iterator2.next();
                    String skippedKey = decrypt_string.decrypt(new int[]{35700, 23, 24, 29, 23, 31, 53, 6, 17, 21});
                    // This one key is never taken from overrideData.
                    if (!skippedKey.equals(key)){
                        resultObject.put(key, extraObject.opt(key));
                    }

                }
            }
        } catch (JSONException e) {
            // On JSONException the partly built rootData is returned instead of null.
            return rootData;
        }
        return rootData;
    }
}
