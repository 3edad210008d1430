/*
 * Holds a template as a tree of nodes and converts it to and from org.json objects. Each node has
 * a name, version, id, a list of resources, an optional extra block and child nodes keyed by name.
 * parse reads every field, parses children recursively and returns the node only if isValid holds.
 * toJson writes the same layout back, and toJsonString refuses invalid nodes. The keys used on
 * both sides must stay in step. Resources and the extra block share two keys, one for url or kind
 * and one for mime or text.
 */
package com.bytedance.sdk.component.adexpress.model;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateNode {

    private String name;
    private String version; //版本
    private String id;
    private List<Resource> resources; // 资源
    /**
     * ConcurrentHashMap rejects null keys and values. getChildren hands out this live map, which
     * is how parse adds children.
     */
    private Map<String, TemplateNode> children = new ConcurrentHashMap<>();
    private ExtraInfo extra;

    // 序列化

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            String k =  decrypt_string.decrypt(new int[]{40943, 129, 142, 130, 138});
            json.putOpt(k, getName());
            k =  decrypt_string.decrypt(new int[]{43842, 52, 39, 48, 49, 43, 45, 44});
            json.putOpt(k, getVersion());
            k =  decrypt_string.decrypt(new int[]{7524, 9, 5, 13, 10});
            json.putOpt(k, getId());
            JSONArray jsonArray = new JSONArray();
            List<Resource> rs = getResources();
            String k1 =  decrypt_string.decrypt(new int[]{15912, 69, 76, 29});
            String k2 =  decrypt_string.decrypt(new int[]{8830, 11, 12, 18});

            // The resources array is written below even when it is empty, so the key is always
            // present in the output.
            if (rs != null) {
                for (Resource r : getResources()) {
                    JSONObject subJson = new JSONObject();
                    subJson.putOpt(k2, r.getUrl());
                    subJson.putOpt(k1, r.getMime());
                    k =  decrypt_string.decrypt(new int[]{23636, 56, 49, 34, 49, 56});
                    subJson.putOpt(k, r.getPriority());
                    jsonArray.put(subJson);
                }
            }
            k =  decrypt_string.decrypt(new int[]{26220, 30, 9, 31, 3, 25, 30, 15, 9, 31});
            json.putOpt(k, jsonArray);
            // The children object is written only when at least one child was serialized. A node
            // without children omits the key entirely.
            if (!children.isEmpty()) {
                JSONObject subJson = new JSONObject();
                boolean emp = true;
                for (String key : children.keySet()) {
                    TemplateNode subView = children.get(key);
                    if (subView != null) {
                        emp = false;
                        subJson.put(key, subView.toJson());
                    }
                }
                if (!emp) {
                    k =  decrypt_string.decrypt(new int[]{47894, 115, 120, 113, 127, 120, 115, 101});
                    json.put(k, subJson);
                }
            }
            if (getExtra() != null) {
                JSONObject subExtra = new JSONObject();
                ExtraInfo se = getExtra();
                    // The extra block's kind and text reuse the keys of a resource's url and mime,
                    // and parse reads them back the same way.
                    subExtra.put(k2, se.getKind());
                    subExtra.put(k1, se.text);
                    JSONObject subParams = new JSONObject();
                    List<Pair<String, String>> list = se.getPairs();
                    if (list != null) {
                        for (Pair<String, String> i : list) {
                            // Pairs that repeat a first value overwrite each other here, so only
                            // the last one survives in the JSON.
                            subParams.put(i.first, i.second);
                        }
                    }
                    k =  decrypt_string.decrypt(new int[]{32407, 250, 246, 231});
                    subExtra.put(k, subParams);
                k =  decrypt_string.decrypt(new int[]{15684, 54, 33, 55, 43, 49, 54, 39, 33, 55, 27, 37, 54, 39, 44, 45, 50, 33});
                json.putOpt(k, subExtra);
            }
            return json;
        } catch (Throwable e) {
            // serialization failed
        }

        // Any failure while building discards the whole object and yields null, for example a
        // JSONException from put with a null key.
        return null;
    }

    // 反序列化
    public static TemplateNode fromJsonString(String src) {
        if (src == null) {
            return null;
        }
        // Malformed text makes the JSONObject constructor throw. The exception is swallowed, so
        // callers get null, the same result as for an invalid template.
        try {
            JSONObject obj = new JSONObject(src);
            return parse(obj);
        } catch (Exception e) {
            // malformed JSON
        }
        return null;
    }

    public boolean isValid() {
        // A node is valid only when id, version and name are all non-empty. parse uses this to
        // drop incomplete nodes, and toJsonString uses it to refuse to serialize them.
        return !TextUtils.isEmpty(getId()) && !TextUtils.isEmpty(getVersion()) && !TextUtils.isEmpty(getName());
    }

    public String toJsonString() {
        if (this.isValid()) {
            JSONObject jsonObject = toJson();
            if (jsonObject != null) {
                return jsonObject.toString();
            }
        }
        return null;
    }

    public static TemplateNode parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TemplateNode vn = new TemplateNode();
        String k =  decrypt_string.decrypt(new int[]{49312, 206, 193, 205, 197});
        // optString gives an empty string for a missing key, which then fails isValid at the end.
        vn.setName(obj.optString(k));
        k =  decrypt_string.decrypt(new int[]{16172, 90, 73, 94, 95, 69, 67, 66});
        vn.setVersion(obj.optString(k));
        k =  decrypt_string.decrypt(new int[]{59946, 71, 75, 67, 68});
        vn.setId(obj.optString(k));
        k =  decrypt_string.decrypt(new int[]{26312, 186, 173, 187, 167, 189, 186, 171, 173, 187});
        final JSONArray array = obj.optJSONArray(k);
        List<Resource> resources = new ArrayList<>();

        String k1 =  decrypt_string.decrypt(new int[]{38273, 236, 229, 180});
        String k2 =  decrypt_string.decrypt(new int[]{51005, 72, 79, 81});
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject subObj = array.optJSONObject(i);
                Resource resource = new Resource();
                resource.setUrl(subObj.optString(k2));
                resource.setMime(subObj.optString(k1));
                k =  decrypt_string.decrypt(new int[]{64385, 237, 228, 247, 228, 237});
                // Priority defaults to 0 when the key is absent or not numeric.
                resource.setPriority(subObj.optInt(k));
                resources.add(resource);
            }
        }
        vn.setResources(resources);
        k =  decrypt_string.decrypt(new int[]{33727, 218, 209, 216, 214, 209, 218, 204});
        try {
            JSONObject childrenObj = obj.optJSONObject(k);
            if (childrenObj != null) {
                Iterator<String> iter = childrenObj.keys();
                while (iter.hasNext()) {
                    String childName = iter.next();
                    JSONObject cio = childrenObj.optJSONObject(childName);
                    // Children are parsed recursively. A child that fails isValid comes back null
                    // and is skipped; the parent does not fail.
                    TemplateNode cv = TemplateNode.parse(cio);
                    if (cv != null) {
                        vn.getChildren().put(childName, cv);
                    }
                }
            }
        } catch (Exception e) {
            // An exception while reading children is only logged. Children added before it stay,
            // later ones are lost, and the parent is still returned if it is valid.
            String msgg = decrypt_string.decrypt(new int[]{40660, 164, 181, 166, 167, 177, 244, 177, 172, 183, 177, 164, 160, 189, 187, 186, 238});
            String msg = msgg + e.getMessage();
            k =  decrypt_string.decrypt(new int[]{18714, 127, 116, 125, 115, 116, 127});
            Logger2.log(k, msg);
        }

        k =  decrypt_string.decrypt(new int[]{1820, 110, 121, 111, 115, 105, 110, 127, 121, 111, 67, 125, 110, 127, 116, 117, 106, 121});
        // The extra block is optional: if the key is missing or its value is not an object, extra
        // stays null.
        if (obj.has(k)) {
            JSONObject s2 = obj.optJSONObject(k);

            if (s2 != null) {
                ExtraInfo ei = new ExtraInfo();
                ei.setKind(s2.optString(k2));
                ei.setText(s2.optString(k1));
                k =  decrypt_string.decrypt(new int[]{41079, 26, 22, 7});
                JSONObject ps = s2.optJSONObject(k);
                // Without a params object the pairs list stays null, which toJson checks for.
                if (ps != null) {
                    Iterator<String> iter = ps.keys();
                    List<Pair<String, String>> kvs = new ArrayList<>();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String val = ps.optString(key);
                        kvs.add(new Pair<>(key, val));
                    }
                    ei.setPairs(kvs);
                }
                vn.setExtra(ei);
            }
        }
        // Validity is checked only after children and extra have been built, so a node missing its
        // id is fully parsed and then discarded.
        if (vn.isValid()) {
            return vn;
        }
        return null;
    }


    public TemplateNode() {

    }

    public String getId() {
        return id;
    }

    public List<Resource> getResources() {
        // Creates the list on first use, so callers and toJson never receive null.
        if (resources == null) {
            resources = new ArrayList<>();
        }
        return resources;
    }

    public String getName() {
        return name;
    }


    public static class Resource {
        private String url;
        private String mime;
        private int priority;

        public int getPriority() {
            return priority;
        }

        @Override
        public boolean equals(Object obj) {
            // Two resources are equal only when both url and mime are non-null and match; priority
            // is ignored. Any other object falls back to identity comparison.
            if (obj instanceof Resource) {
                return this.url != null && this.url.equals(((Resource) obj).getUrl()) &&
                        this.mime != null && this.mime.equals(((Resource) obj).getMime());
            }
            return super.equals(obj);
        }

        public String getUrl() {
            return url;
        }

        public String getMime() {
            return mime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setResources(List<Resource> resources) {
        // A null list is replaced with an empty one, keeping getResources non-null.
        if (resources == null) {
            resources = new ArrayList<>();
        }
        this.resources = resources;
    }

    public Map<String, TemplateNode> getChildren() {
        return children;
    }


    public static class ExtraInfo {

        private String kind;
        private String text;
        private List<Pair<String, String>> pairs;

        public String getKind() {
            return kind;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public List<Pair<String, String>> getPairs() {
            return pairs;
        }

        public void setPairs(List<Pair<String, String>> pairs) {
            this.pairs = pairs;
        }
    }


    public void setExtra(ExtraInfo extra) {
        this.extra = extra;
    }

    public ExtraInfo getExtra() {
        return extra;
    }
}
