/*
 * Reads an advertising identifier from a system content provider and hands it to an OaidCallback.
 * isSupported allows use only on Android 9 (API 28) or newer, and only when a system property
 * matches an expected value. getOaid then queries the provider, reads one column from the first
 * row, and reports either that value or the failure through the callback.
 */
package com.valtevio.cnoaid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.common.decrypt_string;
import com.valtevio.cnoaid.OAIDException;
import com.valtevio.cnoaid.OaidCallback;
import com.valtevio.cnoaid.OaidLog;
import com.valtevio.cnoaid.OaidSupplier;
import com.valtevio.cnoaid.SystemProp;

import java.util.Objects;

public class ProviderOaidSupplier implements OaidSupplier {

    private final Context context;

    public ProviderOaidSupplier(final Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && SystemProp.getProperty(
                        decrypt_string.decrypt(new int[]{36534,198,211,196,197,223,197,194,152,197,207,197,152,223,210,211,216,194,223,208,223,211,196,223,210,152,197,195,198,198,217,196,194,211,210}),
                        decrypt_string.decrypt(new int[]{55656,88}))
                        .equals(decrypt_string.decrypt(new int[]{54922,187}));
    }

    @Override
    public void getOaid(final OaidCallback callback) {
        // With a null context or callback nothing is reported at all, not even onError.
        if (context == null || callback == null) {
            return;
        }
        final Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{61483,72,68,69,95,78,69,95,17,4,4,72,68,70,5,93,66,93,68,5,93,70,88,5,98,79,123,89,68,93,66,79,78,89,4,98,79,78,69,95,66,77,66,78,89,98,79,4,100,106,98,111}));
        // Try-with-resources closes the cursor on every exit. A null cursor is skipped by close
        // and then rejected by requireNonNull, whose exception lands in the catch below.
        try (final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            Objects.requireNonNull(cursor);
            // The boolean result is ignored; on an empty cursor the getString below throws, and
            // the catch turns that into onError.
            cursor.moveToFirst();
            // getColumnIndex gives -1 when the column is missing, so that case also ends in the
            // catch.
            final String oaid = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{40314,12,27,22,15,31})));
            if (oaid != null && !oaid.isEmpty()) {
                OaidLog.log(new StringBuilder().append(decrypt_string.decrypt(new int[]{51495,104,102,110,99,7,86,82,66,85,94,7,84,82,68,68,66,84,84,29,7})).append(oaid).toString());
                callback.onOaidAvailable(oaid);
                return;
            }
            // Thrown inside the try when the value is null or empty, so it too is logged and
            // passed to onError rather than escaping.
            throw new OAIDException(decrypt_string.decrypt(new int[]{7115,132,138,130,143,235,186,190,174,185,178,235,173,170,162,167,174,175}));
        } catch (final Exception e) {
            OaidLog.log(e);
            callback.onError(e);
        }
    }
}
