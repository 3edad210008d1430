/*
 * Builds two request payloads from fixed field values, the current time, and random or
 * caller-given keys. buildBasicPayload returns JSON carrying a digest over its own fields.
 * buildSignedPayload wraps a session key with rsaEncrypt, encrypts a timestamp under that key with
 * symmetricCrypt, signs six fields with macSign, and flattens the JSON into key-value text after a
 * caller prefix. The receiver must rebuild the digest and MAC input strings in the same order used
 * here.
 */
package com.bytedance.sdk.openadsdk.core.netsec;

import com.bytedance.sdk.component.utils.UrlUtil;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {
    private static String formatTime(long millis) {
        // A new SimpleDateFormat is created per call. Calendar.getInstance makes the formatted
        // time follow the device default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{4849, 136, 136, 136, 136, 188, 188, 149, 149, 185, 185, 156, 156, 130, 130, 162, 162, 162}));
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(millis);
        return simpleDateFormat.format(instance.getTime());
    }

    public static String buildBasicPayload() {
        JSONObject json = new JSONObject();
        String str = decrypt_string.decrypt(new int[]{37897, 58, 57, 57, 57, 56, 59, 61, 61, 48, 62, 63, 60});
        try {
            json.put(decrypt_string.decrypt(new int[]{30901, 212, 197, 197, 252, 209}), str);
            String str2 = decrypt_string.decrypt(new int[]{36261, 148, 139, 149});
            json.put(decrypt_string.decrypt(new int[]{59839, 201, 218, 205, 204, 214, 208, 209}), str2);
            String formatTime = formatTime(System.currentTimeMillis());
            json.put(decrypt_string.decrypt(new int[]{4639, 107, 118, 114, 122, 108, 107, 126, 114, 111}), formatTime);
            String str3 = decrypt_string.decrypt(new int[]{53812, 13, 4, 113, 0, 112, 113, 112, 117, 112, 13, 118, 5, 119, 118, 1, 3, 113, 117, 5, 1, 7, 12, 12, 3, 5, 113, 112, 0, 2, 12, 117, 3});
            json.put(decrypt_string.decrypt(new int[]{18400, 129, 144, 144, 139, 133, 153}), str3);
            String str4 = decrypt_string.decrypt(new int[]{25737, 186});
            json.put(decrypt_string.decrypt(new int[]{12802, 96, 119, 113, 107, 108, 103, 113, 113, 86, 123, 114, 103}), str4);
            // One UUID is stored under two keys and appears twice in the digest input.
            String uuid = UUID.randomUUID().toString();
            json.put(decrypt_string.decrypt(new int[]{64030, 106, 108, 127, 125, 123, 87, 122}), uuid);
            json.put(decrypt_string.decrypt(new int[]{42241, 108, 114, 102, 72, 101}), uuid);
            // The digest input order is str, str4, uuid, time, uuid, str2, str3, which differs
            // from the order the fields were put. A verifier has to concatenate in exactly this
            // order.
            json.put(decrypt_string.decrypt(new int[]{8995, 80, 74, 68, 77}), UrlUtil.digest(str + str4 + uuid + formatTime + uuid + str2 + str3));
        } catch (JSONException ignored) {

        }
        // A JSONException is swallowed, so the returned JSON holds only the fields put before it,
        // possibly without the digest.
        return json.toString();
    }

    public static String buildSignedPayload(String prefix, String sessionKey) {
        // The prefix is used outside the try, so a null prefix throws NullPointerException. Any
        // failure inside the try, including a null sessionKey, returns null instead.
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(decrypt_string.decrypt(new int[]{10897, 174}));
        try {
            JSONObject json = new JSONObject();
            String str3 = decrypt_string.decrypt(new int[]{62220, 53, 63, 52, 58, 62, 60, 58, 59, 53, 52});
            json.put(decrypt_string.decrypt(new int[]{61201, 112, 97, 97, 88, 117}), str3);
            String str4 = decrypt_string.decrypt(new int[]{58909, 92, 115, 121, 111, 114, 116, 121, 48, 46, 45, 44, 45, 45});
            json.put(decrypt_string.decrypt(new int[]{6868, 183, 184, 189, 177, 186, 160, 128, 173, 164, 177}), str4);
            String str5 = decrypt_string.decrypt(new int[]{9365, 255, 230, 250, 251});
            json.put(decrypt_string.decrypt(new int[]{35227, 253, 244, 233, 246, 250, 239}), str5);
            String str6 = decrypt_string.decrypt(new int[]{6659, 117, 50, 45, 54});
            json.put(decrypt_string.decrypt(new int[]{40179, 133, 150, 129, 128, 154, 156, 157}), str6);
            // The session key is encrypted under the embedded public key. If rsaEncrypt fails and
            // returns null, the signed concatenation below contains the text "null" in its place.
            String encryptedKey = CryptoUtils.rsaEncrypt(sessionKey.getBytes(), decrypt_string.decrypt(new int[]{28638, 147, 151, 153, 184, 147, 159, 238, 153, 157, 141, 175, 153, 141, 151, 188, 237, 154, 143, 155, 156, 159, 143, 139, 159, 159, 234, 153, 144, 159, 154, 157, 156, 183, 143, 149, 156, 185, 143, 157, 235, 173, 187, 238, 233, 179, 181, 144, 233, 239, 175, 173, 141, 148, 150, 180, 132, 236, 132, 238, 245, 132, 245, 234, 146, 178, 146, 168, 184, 236, 173, 164, 233, 147, 186, 237, 230, 136, 159, 191, 237, 155, 179, 159, 145, 168, 151, 233, 168, 132, 174, 237, 182, 188, 159, 166, 183, 189, 146, 233, 236, 234, 167, 178, 189, 179, 183, 173, 138, 142, 170, 132, 143, 182, 138, 241, 231, 157, 245, 236, 235, 159, 155, 146, 175, 167, 231, 142, 144, 231, 148, 179, 164, 149, 174, 169, 177, 136, 138, 139, 177, 148, 168, 166, 153, 234, 156, 177, 167, 138, 234, 231, 245, 185, 153, 136, 178, 232, 173, 232, 164, 177, 239, 188, 167, 144, 177, 150, 139, 164, 138, 184, 181, 179, 140, 184, 179, 157, 231, 147, 157, 235, 237, 150, 168, 153, 230, 153, 169, 149, 142, 235, 166, 170, 189, 186, 174, 170, 152, 180, 159, 151, 189, 185, 151, 140, 233, 177, 159, 137, 143, 151, 154, 159, 143, 159, 156}));
            String str7 = decrypt_string.decrypt(new int[]{736, 144, 129, 146, 129, 141, 171, 133, 153});
            json.put(str7, encryptedKey);
            long currentTimeMillis = System.currentTimeMillis();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(decrypt_string.decrypt(new int[]{9718, 130, 159, 155, 147, 165, 130, 151, 155, 134, 203}));
            sb2.append(currentTimeMillis);
            // The timestamp text is encrypted with sessionKey's bytes as the symmetric key. A key
            // length the cipher rejects makes symmetricCrypt return its fixed failure string,
            // which is then stored and signed as if valid.
            String encryptedTime = CryptoUtils.symmetricCrypt(true, sb2.toString().getBytes(), sessionKey);
            json.put(decrypt_string.decrypt(new int[]{65395, 3, 18, 1, 18, 30, 32, 7, 1}), encryptedTime);
            String str8 = decrypt_string.decrypt(new int[]{47571, 167, 180, 154, 145, 184, 180, 224, 227, 231, 145, 134, 163, 185, 148, 155, 159, 128, 162, 226, 164, 138, 138, 177, 227, 139, 160, 228, 228, 163, 158, 154, 190});
            // The six values are joined with no separators, in an order that differs from the put
            // order, and keyed with the embedded str8 secret.
            String[] signParts = {str3, str4, str5, encryptedKey, encryptedTime, str6};
            StringBuilder sb3 = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb3.append(signParts[i]);
            }
            json.put(decrypt_string.decrypt(new int[]{15946, 57, 35, 45, 36}), CryptoUtils.macSign(sb3.toString(), str8));
            // Each entry is written as key, one separator, value, another separator, in the order
            // json.keys() yields; getString converts each value to text.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                sb.append(next);
                sb.append(decrypt_string.decrypt(new int[]{59483, 102}));
                sb.append(json.getString(next));
                sb.append(decrypt_string.decrypt(new int[]{20203, 205}));
            }
            // drop the trailing separator
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
