/*
 * Checks that exception types report the error code given to them or fixed in them. It also checks
 * that a cause is kept and its text appears in the error message. Finally, a parcelled copy keeps
 * the code and message but not the cause.
 */
package com.ss.android.socialbase.downloader.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteFullException;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseExceptionTest {

    @Test
    public void exceptionsCarryTheirErrorCodes() {
        DownloadException bytes = new DownloadException(1027, "bytes differ");
        assertEquals(1027, bytes.getErrorCode());
        assertEquals("bytes differ", bytes.getErrorMessage());
        // Both classes take no arguments and still report 1013.
        assertEquals(1013, new Error1013Variant().getErrorCode());
        assertEquals(1013, new Error1013Alternate().getErrorCode());
        // The first argument is the error code; the 416 is a separate value and does not replace
        // the code.
        assertEquals(1004, new HttpStatusException(1004, 416, "range").getErrorCode());
        assertEquals("detail", new DetailedException(1003, "m", "detail").getDetail());
    }

    @Test
    public void causeIsKeptAndDescribesTheMessage() {
        SQLiteFullException full = new SQLiteFullException("disk full");
        BaseException e = new BaseException(1054, full);
        assertSame(full, e.getCause());
        assertTrue(e.getErrorMessage().contains("disk full"));
    }

    @Test
    public void codeAndMessageCrossAParcel() {
        Parcel parcel = Parcel.obtain();
        new BaseException(1049, new java.io.IOException("offline")).writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before it is read back.
        parcel.setDataPosition(0);
        BaseException copy = BaseException.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(1049, copy.getErrorCode());
        // The message is the cause's toString text, yet the copy's cause is null: only the text
        // crosses the parcel.
        assertEquals("java.io.IOException: offline", copy.getErrorMessage());
        assertNull(copy.getCause());
    }
}
