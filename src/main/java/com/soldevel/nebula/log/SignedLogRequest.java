/*
 * Base for log uploads: each subclass stores a payload in source and names its address through
 * getUrl. buildSignedJson turns the payload's JSON into a signed object. It takes every top-level
 * value as text, adds the secret, sorts the list, joins it with an encoded separator, hashes the
 * result and writes the hash back under an encoded key. setSecret is expected before
 * buildSignedJson, because the secret is one of the signed values.
 */
package com.soldevel.nebula.log;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.soldevel.nebula.payload.ReportPayload;
import com.soldevel.nebula.utils.Comparators;
import com.valtevio.rhsdk.util.DigestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class SignedLogRequest {
    private String secret;
    protected boolean debug = false;
    protected ReportPayload source ;


    protected static final String devUrl = "http://app.log.dev.example:16000";
    protected static final String hclogUrl = "https://api.example/hclog";

    abstract public String getUrl();

    private Map<String,String> toStringMap(JSONObject obj){
        Map<String,String> map = new HashMap<>();
        if(obj != null){
            Iterator<String> it = obj.keys();
            while (it != null && it.hasNext()) {
                String key = it.next();
                // String.valueOf renders numbers, nested objects and JSONObject.NULL as text, so
                // every value is compared as a string.
                String value = String.valueOf(obj.opt(key));
                map.put(key,value );
            }
        }
        return map;
    }
    public void setSecret(String secret){
        this.secret = secret;
    }

    public JSONObject buildSignedJson() throws JSONException {
        JSONObject raw = source.buildJson();
        Map<String ,String > rawMap = toStringMap(raw);
        List<String > list = new ArrayList<String>();
        // Only values enter the signature, not keys, and equal values from different keys each
        // stay in the list.
        for (Map.Entry<String, String> entry : rawMap.entrySet()) {
            list.add(entry.getValue());
        }

        list.add(secret);

        // Sorting makes the signature independent of key order, which neither the JSON iterator
        // nor the HashMap guarantees.
        Collections.sort(list, Comparators.stringComparator());

        String[] listArr = new String[list.size()];
        listArr = list.toArray(listArr);
        String listStr = TextUtils.join(decrypt_string.decrypt(new int[]{65050}), listArr);
        String sign = DigestUtil.hashSecondary(listStr);

        // The hash is written into raw itself, so the returned object holds the payload's fields
        // plus this one.
        raw.put(decrypt_string.decrypt(new int[]{29613, 222, 196, 202, 195}), sign);

         return raw;
    }

    public String getSecret() {
        return secret;
    }

    public ReportPayload getSource() {
        return source;
    }
}
