/*
 * Provides a process-wide q configuration that lazily opens one writable database through the p
 * helper and names the tables p creates. The first call to p(Context) builds the helper with this
 * instance as its config, so the name getters are read while the schema is created. Later calls
 * return the cached handle.
 */
package com.bytedance.sdk.component.av.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bytedance.sdk.component.av.p.q;
import com.common.decrypt_string;

public class yp implements q {
    public static final yp p = new yp();
    /**
     * Volatile so the double-checked lock in p(Context) safely publishes the opened database to
     * other threads.
     */
    private volatile SQLiteDatabase yp;

    @Override
    public SQLiteDatabase p(Context context) {
        if (this.yp == null) {
            synchronized (this) {
                if (this.yp == null) {
                    // Only the first caller's context is used, and getWritableDatabase may trigger
                    // onCreate or onUpgrade on p before returning.
                    this.yp = new p(context, this).getWritableDatabase();
                    Log.d(decrypt_string.decrypt(new int[]{62396, 208, 211, 219, 227, 216, 217, 218, 221, 201, 208, 200}), decrypt_string.decrypt(new int[]{50436, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 64, 70, 36, 71, 86, 65, 69, 80, 65, 36, 36, 87, 81, 71, 71, 65, 87, 87, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41}));
                }
            }
        }
        return this.yp;
    }

    @Override
    public String e() {
        // Returns null, as does q(); p's schema code calls neither.
        return null;
    }

    @Override
    public String b() {
        return decrypt_string.decrypt(new int[]{39479, 91, 88, 80, 68, 67, 86, 67, 68, 85, 86, 67, 84, 95});
    }

    @Override
    public String ut() {
        return decrypt_string.decrypt(new int[]{56000, 172, 175, 167, 179, 180, 161, 180, 179});
    }

    @Override
    public String yp() {
        return decrypt_string.decrypt(new int[]{58149, 68, 65, 64, 83, 64, 75, 81});
    }

    @Override
    public String q() {
        return null;
    }

    @Override
    public String p() {
        return decrypt_string.decrypt(new int[]{56183, 27, 24, 16, 31, 30, 16, 31, 7, 5, 30, 24, 5, 30, 3, 14});
    }
}
