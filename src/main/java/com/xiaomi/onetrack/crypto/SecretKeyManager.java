/*
 * Obtains, caches and persists a secret configuration JSON, whose two string fields getSecretKeys
 * hands out. Lookups go through the single instance: in-memory cachedConfig first, then the copy
 * stored in ConfigPrefs (unwrapped by KeyStoreHelper), then a network fetch. The fetch sends a
 * fresh AES key encrypted with RsaUtils. On success it decrypts the server's payload with that
 * same AES key, caches the result, and writes it back encrypted along with an update time. JSON
 * field names and fallback values are decoded at runtime by decrypt_string.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.network.NetworkClient;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecretKeyManager {
    private static final String TAG = "SecretKeyManager";
    private static final String KEY_FIELD = "key";

    private static final String SID_FIELD = "sid";

    private static final String SECRET_KEY_FIELD = "secretKey";

    public static final JSONObject EMPTY_JSON = new JSONObject();

    /**
     * Captured once when the singleton is built, so a context set in app.AppInfo later is never
     * seen.
     */
    private Context context;
    /**
     * Null until a stored config is read or a fetch succeeds. Once set, getJsonConfig stops
     * reading storage.
     */
    private JSONObject cachedConfig = null;

    /**
     * The same two-element array is returned to every caller of getSecretKeys and overwritten on
     * each call, so callers share it.
     */
    private String[] cachedKeys = new String[2];

    public static SecretKeyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SecretKeyManager() {
        context = com.xiaomi.onetrack.app.AppInfo.getAppContext();
    }

    /**
     * The instance is created once, when getInstance first loads this holder class. JVM class
     * initialization guarantees that happens a single time.
     */
    private static final class SingletonHolder {
        private static final SecretKeyManager INSTANCE = new SecretKeyManager();
    }

    /**
     * Logs only whether both cached keys are non-empty, never their values. Does nothing when
     * Logger2 is disabled.
     */
    private void logKeyStatus() {
        if (!Logger2.enabled) return;

        String tag = decrypt_string.decrypt(new int[]{10150, 245, 195, 197, 212, 195, 210, 237, 195, 223, 235, 199,
                200, 199, 193, 195, 212});
        if (!TextUtils.isEmpty(cachedKeys[0]) && !TextUtils.isEmpty(cachedKeys[1])) {
            Logger2.logDebug(tag, decrypt_string.decrypt(new int[]{8728, 115, 125, 97, 56, 56, 121, 118, 124, 56, 107, 113, 124,
                    56, 113, 107, 56, 110, 121, 116, 113, 124, 57, 56}));
        } else {
            Logger2.logDebug(tag, decrypt_string.decrypt(new int[]{13384, 35, 45, 49, 104, 39, 58, 104, 59, 33, 44, 104, 33, 59,
                    104, 33, 38, 62, 41, 36, 33, 44, 105}));
        }
    }

    /**
     * Order matters: memory, then storage, then network. A stored config is cached here only when
     * it parses. A fetched one is cached by fetchConfig itself, so a network call repeats on every
     * lookup while storage is empty and fetches keep failing.
     */
    private JSONObject getJsonConfig() {
        JSONObject config = cachedConfig;
        if (config == null) {
            config = readStoredConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }

        if (config == null) {
            config = fetchConfig();
        }

        return config;
    }

    /**
     * Returns null when nothing is stored, or when KeyStore decryption or JSON parsing fails. The
     * exception is printed and swallowed, so a bad entry falls through to a network fetch.
     */
    private JSONObject readStoredConfig() {
        try {
            String encrypted = ConfigPrefs.getSecretConfig();
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            String decrypted = KeyStoreHelper.decryptWithKeyStore(context, encrypted);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Holding the instance lock keeps concurrent callers from interleaving the lookup chain and
     * their writes into cachedKeys.
     */
    public String[] getSecretKeys() {
        synchronized (this) {
            JSONObject json = getJsonConfig();
            // With no config at all, each slot gets a fixed decoded default. With a config,
            // optString yields an empty string for a missing field.
            cachedKeys[0] = (json == null ? decrypt_string.decrypt(new int[]{34144}) : json.optString(decrypt_string.decrypt(new int[]{18625, 170, 164, 184})));
            cachedKeys[1] = (json == null ? decrypt_string.decrypt(new int[]{35411}) : json.optString(decrypt_string.decrypt(new int[]{48823, 196, 222, 211})));
            logKeyStatus();
            return cachedKeys;
        }
    }

    /**
     * Returns EMPTY_JSON only if the decoded tag is empty. On an empty response, a non-zero code,
     * missing fields or any exception, it returns whatever cachedConfig already held, which may be
     * null.
     */
    public JSONObject fetchConfig() {
        final String publicKeySeqField = decrypt_string.decrypt(new int[]{13241, 202, 208, 221});
        final String cipherTextField = decrypt_string.decrypt(new int[]{22371, 8, 6, 26});
        final String tag = decrypt_string.decrypt(new int[]{55798, 165, 147, 149, 132, 147, 130, 189, 147, 143, 187, 151, 152,
                151, 145, 147, 132});

        try {
            if (StringUtils.isEmpty(tag)) {
                return EMPTY_JSON;
            }

            // A new AES key per request. The server's reply can be decrypted only with this key,
            // which is sent to the server RSA-encrypted.
            byte[] randomAesKey = AesHelper.generateAesKey();
            byte[] encKeyRaw = RsaUtils.encrypt(randomAesKey);
            String encKeyBase64 = Base64Codec.encode(encKeyRaw);

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put(decrypt_string.decrypt(new int[]{29932, 159, 137, 143, 158, 137, 152, 167, 137, 149}), encKeyBase64);

            String resultJson = NetworkClient.post(AppInfo.getInstance().getBaseUrl(), paramMap, true);
            if (TextUtils.isEmpty(resultJson)) {
                return cachedConfig;
            }
            JSONObject jsonObjectResult = new JSONObject(resultJson);
            int code = jsonObjectResult.optInt(decrypt_string.decrypt(new int[]{36703, 60, 48, 59, 58}));
            JSONObject datas = jsonObjectResult.optJSONObject(decrypt_string.decrypt(new int[]{34972, 248, 253, 232, 253}));
            // Success requires code 0 and a data object. If either returned field is empty,
            // nothing is cached or stored, and the previous cachedConfig is returned.
            if (code == 0 && datas != null) {
                String cipherText = datas.optString(cipherTextField);
                String publicKeySeq = datas.optString(publicKeySeqField);
                if (!TextUtils.isEmpty(cipherText) && !TextUtils.isEmpty(publicKeySeq)) {
                    // The AES-decrypted bytes are Base64-encoded again so they can sit in the JSON
                    // as a string.
                    String preConfig = Base64Codec.encode(AesHelper.decryptAes(Base64Codec.decode(cipherText), randomAesKey));

                    JSONObject jsConfig = new JSONObject();
                    jsConfig.put(cipherTextField, preConfig);
                    jsConfig.put(publicKeySeqField, publicKeySeq);
                    cachedConfig = jsConfig;

                    // The config is saved KeyStore-encrypted so readStoredConfig can restore it on
                    // a later start without a network call. The timestamp records when this
                    // happened.
                    ConfigPrefs.setSecretConfig(KeyStoreHelper.encryptWithKeyStore(context, jsConfig.toString()));
                    ConfigPrefs.setLastUpdateTime(System.currentTimeMillis());
                }
                return cachedConfig;
            }
        } catch (Exception e) {
            Logger2.logError(tag, decrypt_string.decrypt(new int[]{34033, 131, 148, 128, 132, 148, 130, 133, 162, 148, 146, 131, 148,
                    133, 181, 144, 133, 144, 203, 209}) + e.toString());
        }
        return cachedConfig;
    }

}
