package com.bytedance.sdk.component.av.p;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The event database's provider: opens the database and names its tables (null: no such table).
 */
public interface q {
    SQLiteDatabase p(Context context);

    String e();

    String b();

    String ut();

    String yp();

    String q();

    String p();
}
