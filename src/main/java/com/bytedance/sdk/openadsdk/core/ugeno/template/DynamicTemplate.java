/*
 * Turns a template description between JSON and a TemplateNode: parse and fromJson build a
 * template from a name, a version and an array of resource objects, each with a URL, MIME type and
 * priority. toJsonString writes the same fields back out. Both directions rely on isValid, so a
 * template without a name or version is never returned by fromJson or serialized.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.model.TemplateNode;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTemplate extends TemplateNode {

    public DynamicTemplate() {
    }

    public DynamicTemplate(TemplateNode node) {
        // With a null node the template stays empty and fails isValid.
        if (node != null) {
            setName(node.getName());
            setVersion(node.getVersion());
            setResources(node.getResources());
        }
    }

    public static DynamicTemplate parse(String json) {
        // Null or empty input returns null; malformed JSON prints the stack trace and also returns
        // null.
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DynamicTemplate fromJson(JSONObject object) {
        if (object == null)
            return null;
        DynamicTemplate template = new DynamicTemplate();
        template.setName(object.optString(decrypt_string.decrypt(new int[]{55724,194,205,193,201})));
        template.setVersion(object.optString(decrypt_string.decrypt(new int[]{59954,68,87,64,65,91,93,92})));
        JSONArray jsonArray = object.optJSONArray(decrypt_string.decrypt(new int[]{265,123,108,122,102,124,123,106,108,122}));
        List<Resource> resources = new ArrayList<Resource>();
        int len = 0;
        // A missing or empty array leaves len at 0, so the template gets an empty, non-null
        // resource list.
        if (jsonArray != null && jsonArray.length() > 0) {
            len = jsonArray.length();
        }
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                JSONObject objectChild = jsonArray.optJSONObject(i);
                // Array entries that are not objects are skipped, so [obj, 5, obj] yields two
                // resources.
                if (objectChild != null) {
                    Resource resource = new Resource();
                    resource.setUrl(objectChild.optString(decrypt_string.decrypt(new int[]{10853,16,23,9})));
                    resource.setMime(objectChild.optString(decrypt_string.decrypt(new int[]{22344,37,44,125})));
                    // optInt yields 0 when the field is missing or not numeric.
                    resource.setPriority(objectChild.optInt(decrypt_string.decrypt(new int[]{14126,66,75,88,75,66})));
                    resources.add(resource);
                }

            }

        }

        template.setResources(resources);
        // Validity is checked after filling, so a JSON with a name but no version returns null.
        return template.isValid() ? template : null;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getVersion()) && !TextUtils.isEmpty(getName());
    }

    @Override
    public String toJsonString() {
        // An invalid template returns null without building any JSON.
        if (isValid()) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.putOpt(decrypt_string.decrypt(new int[]{5746,28,19,31,23}), getName());
                object.putOpt(decrypt_string.decrypt(new int[]{39456,86,69,82,83,73,79,78}), getVersion());
                JSONArray jsonArray = new JSONArray();
                // A null resource list still produces an empty array, and null entries inside it
                // are skipped.
                if (getResources() != null) {
                    Iterator<Resource> resourceIterator = getResources().iterator();
                    while (resourceIterator.hasNext()) {
                        Resource resource = resourceIterator.next();
                        if (resource != null) {
                            JSONObject child = new JSONObject();
                            child.putOpt(decrypt_string.decrypt(new int[]{48177,68,67,93}), resource.getUrl());
                            child.putOpt(decrypt_string.decrypt(new int[]{55078,75,66,19}), resource.getMime());
                            child.putOpt(decrypt_string.decrypt(new int[]{55498,166,175,188,175,166}), resource.getPriority());
                            jsonArray.put(child);
                        }
                    }
                }
                // The array is always written, even when empty.
                object.putOpt(decrypt_string.decrypt(new int[]{58704,34,53,35,63,37,34,51,53,35}), jsonArray);
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when the template is invalid or a JSONException was thrown.
        return null;
    }
}
