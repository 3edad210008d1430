/*
 * Keeps one secret string in a private SharedPreferences file, encrypted through KeyManager.
 * storeSecret encrypts the text and saves the two returned parts as a two-element JSON array under
 * one key. loadSecret reads that array back, Base64-decodes the first element as the IV and passes
 * it with the second to KeyManager.decrypt. Below API 23 neither method touches storage: storing
 * only logs a warning, and loading returns a fixed fallback string. Failures are reported through
 * EventReporter instead of being thrown.
 */
package com.welsavel.ignite.encryption.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.authenticator.utils.events.ErrorParams;
import com.welsavel.ignite.encryption.KeyManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Single responsibility: encrypted key-value persistence in SharedPreferences
 *
 * Stores and loads secrets using encrypted SharedPreferences
 */
public final class EncryptedPrefsStore {
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    public final SharedPreferences prefs;
    /**
     * Both storeSecret and loadSecret go through this one KeyManager instance.
     */
    public final KeyManager cipher;

    public EncryptedPrefsStore(final Context context) {
        this.prefs = context.getSharedPreferences(decrypt_string.decrypt(
                new int[]{57208, 23, 28, 12, 39, 11, 12, 23, 10, 25, 31, 29}
        ), 0);
        this.cipher = new KeyManager();
    }

    public final String loadSecret() {
        // Below API 23 nothing is read, and the same fixed fallback used on failure is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppLogger.warn(decrypt_string.decrypt(new int[]{
                    30634, 233, 203, 196, 141, 222, 138, 216, 207, 222, 216, 195, 207, 220, 207, 138, 201, 203, 201,
                    194, 207, 206, 138, 206, 203, 222, 203, 138, 135, 138, 198, 197, 221, 138, 235, 196, 206, 216, 197,
                    195, 206, 138, 220, 207, 216, 217, 195, 197, 196
            }), new Object[0]);
            return decrypt_string.decrypt(new int[]{
                    62415
            });
        } else {
            final String loadedData = this.prefs.getString(
                    decrypt_string.decrypt(new int[]{
                            8676, 139, 128, 144
                    }), null);
            // A missing or empty stored value skips decryption and ends at the fallback.
            if (!TextUtils.isEmpty(loadedData)) {
                try {
                    JSONArray array = new JSONArray(loadedData);
                    // Index 0 must be the Base64 IV and index 1 the encrypted data, matching the
                    // order storeSecret writes; an array with fewer than two elements throws
                    // JSONException.
                    String encodedIv = array.getString(0), encodedEncryptedData = array.getString(1);
                    byte[] iv = Base64.decode(encodedIv, Base64.DEFAULT);
                    return this.cipher.decrypt(encodedEncryptedData, iv);
                } catch (IOException | JSONException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException exception) {
                    // Every exception, checked or not, is reported with the same error code and
                    // then falls through to the fallback below.
                    EventReporter.report(
                            EventType.ENCRYPTION_EXCEPTION,
                            ErrorParams.buildLogArgs(exception, ErrorCode.FAILED_EXTRACT_ENCRYPTED_DATA));
                } catch (Exception exception) {
                    EventReporter.report(
                            EventType.ENCRYPTION_EXCEPTION,
                            ErrorParams.buildLogArgs(exception, ErrorCode.FAILED_EXTRACT_ENCRYPTED_DATA));
                }
            }
            return decrypt_string.decrypt(new int[]{
                    62415
            });
        }
    }

    public final void storeSecret(final String secretText) {
        // Below API 23 the secret is not stored at all, so a later loadSecret returns the
        // fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppLogger.warn(decrypt_string.decrypt(new int[]{
                    24455, 208, 232, 233, 160, 243, 167, 228, 230, 228, 239, 226, 167, 170, 167, 235, 232, 240, 167,
                    198, 233, 227, 245, 232, 238, 227, 167, 241, 226, 245, 244, 238, 232, 233
            }), new Object[0]);
        } else {
            try {
                // The pair's first element is written first, so it must be the Base64 IV that
                // loadSecret expects at index 0.
                Pair<String, String> encodedEv = this.cipher.encrypt(secretText);
                JSONArray array = new JSONArray()
                        .put(encodedEv.first)
                        .put(encodedEv.second);
                // apply() writes to disk asynchronously, but the in-memory preferences change at
                // once, so an immediate loadSecret already sees the new value.
                this.prefs.edit()
                        .putString(decrypt_string.decrypt(new int[]{
                                8676, 139, 128, 144
                        }), array.toString())
                        .apply();
            } catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException exception) {
                // On failure nothing is written, and any previously stored secret stays in place.
                EventReporter.report(
                        EventType.ENCRYPTION_EXCEPTION,
                        ErrorParams.buildLogArgs(exception, ErrorCode.FAILED_STORE_ENCRYPTED_DATA));
            } catch (Exception exception) {
                EventReporter.report(
                        EventType.ENCRYPTION_EXCEPTION,
                        ErrorParams.buildLogArgs(exception, ErrorCode.FAILED_STORE_ENCRYPTED_DATA));
            }
        }
    }
}
