/*
 * Tests that DeviceIdHelper reads its three ids from the content provider at
 * ContentRegistry.AUTHORITY, keeps them, and reads again after a change notification.
 * VendorIdProvider answers every query with one row holding the queried path, "@" and a static
 * version. Each answer therefore shows both which URI was asked and which provider state it saw.
 * Bumping the version without notifying shows whether a cached value is returned.
 */
package app.support.check;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bridge.ContentRegistry;

/** The vendor ids, read from the vendor's id provider as the helper asks it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    /** The vendor's provider: answers with the path it was asked for and its current data version. */
    public static class VendorIdProvider extends ContentProvider {
        /**
         * Static so the test can change the provider's state between queries.
         */
        static int version = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{uri.getPath() + "@" + version});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void idsComeFromTheProviderAreKeptAndAreReadAgainWhenItReportsAChange() {
        Robolectric.setupContentProvider(VendorIdProvider.class, ContentRegistry.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();

        // The vendor id is asked at path /0; the other two ids append this app's package to /1 and
        // /2.
        assertEquals("/0@1", DeviceIdHelper.getVendorId(app));
        assertEquals("/1/" + pkg + "@1", DeviceIdHelper.getBsId(app));
        assertEquals("/2/" + pkg + "@1", DeviceIdHelper.getCsId(app));

        VendorIdProvider.version = 2;
        // Still "@1" after the bump, so the first answer was kept and not read from the provider
        // again.
        assertEquals("/0@1", DeviceIdHelper.getVendorId(app));
        // A change notified on the /0 URI makes the next read go back to the provider and see
        // version 2.
        app.getContentResolver().notifyChange(Uri.parse("content://" + ContentRegistry.AUTHORITY + "/0"), null);
        assertEquals("/0@2", DeviceIdHelper.getVendorId(app));
    }
}
