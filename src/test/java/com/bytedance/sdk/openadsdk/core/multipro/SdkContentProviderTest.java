/*
 * Talks to TTMultiProvider only through the host provider's content URIs, building each path from
 * decrypted separator, domain and operation tokens around the provider's table name. Rows go in,
 * are counted, updated and deleted through the ContentResolver, and getType carries the SQL and
 * transaction operations. The database lives for the whole process, so each test that writes first
 * drops and recreates its events table.
 */
package com.bytedance.sdk.openadsdk.core.multipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.provider.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.multipro.provider.ProcessResolver;
import com.bytedance.sdk.openadsdk.core.multipro.provider.TTMultiProvider;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad SDK's host provider (from the manifest) hands the stores' rows to TTMultiProvider, which keeps them in
 * TTServiceManager's database. The backend's separators, domain and operations are hidden strings, so the URIs
 * here speak them as the tokens that TTMultiProvider's own arrays give (README, "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class SdkContentProviderTest {
    /**
     * After the provider is first used, ComplianceInfo.storageKey must equal this exact string.
     */
    private static final String AUTHORITY = "content://com.yd.mtrdzndsr.mi.SdkContentProvider";

    /** The host routes on the first segment, the backend splits the rest on its separator: [_, _, domain, table(, op)]. */
    private static String uri(int[] separator, int[] domain, String table) {
        String sep = decrypt_string.decrypt(separator);
        return AUTHORITY + "/" + new TTMultiProvider().getTableName() + "/" + sep + "t" + sep
                + decrypt_string.decrypt(domain) + sep + table;
    }

    /**
     * This separator is used twice: inside the path, and again before the operation token.
     */
    private static final int[] GET_TYPE_SEPARATOR = {0xbbdb, 0x00f4};

    /** getType's operation (path segment 4) on the table, with the SQL parameter when given. */
    private static Uri operation(int[] op, String sql) {
        String uri = uri(GET_TYPE_SEPARATOR, new int[]{0xea2f, 0x005b, 0x005b, 0x0040, 0x005f, 0x004a, 0x0041, 0x005c, 0x004b, 0x0044, 0x0001, 0x004b, 0x004d}, "events")
                + decrypt_string.decrypt(GET_TYPE_SEPARATOR) + decrypt_string.decrypt(op);
        return Uri.parse(sql == null ? uri : uri + "?" + decrypt_string.decrypt(new int[]{0xa725, 0x0056, 0x0054, 0x0049}) + "=" + Uri.encode(sql));
    }

    private static final int[] EXEC_SQL = {0x14ef, 0x008a, 0x0097, 0x008a, 0x008c, 0x00bc, 0x00be, 0x00a3};

    /** The database outlives a test (TTServiceManager keeps it for the process), so each test makes its table anew. */
    private static String freshTable(ContentResolver resolver) {
        resolver.getType(operation(EXEC_SQL, "DROP TABLE IF EXISTS events"));
        return resolver.getType(operation(EXEC_SQL, "CREATE TABLE events (id TEXT, type TEXT, value TEXT)"));
    }

    private static void insert(ContentResolver resolver, String id, String type) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", type);
        resolver.insert(Uri.parse(uri(new int[]{0x74df, 0x00f0}, new int[]{0x4ea5, 0x00d1, 0x00d1, 0x00ca, 0x00d5, 0x00c0, 0x00cb, 0x00d6, 0x00c1, 0x00ce, 0x008b, 0x00c1, 0x00c7}, "events")), values);
    }

    private static int count(ContentResolver resolver, String selection, String[] args) {
        // Each call closes its cursor after reading the row count, so repeated counts do not leave
        // cursors open.
        Cursor cursor = resolver.query(Uri.parse(uri(new int[]{0x24a9, 0x0086}, new int[]{0x0a25, 0x0051, 0x0051, 0x004a, 0x0055, 0x0040, 0x004b, 0x0056, 0x0041, 0x004e, 0x000b, 0x0041, 0x0047}, "events")),
                null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void aStoresRowsAreInsertedQueriedAndDeletedThroughTheContentResolver() {
        Context context = RuntimeEnvironment.getApplication();
        SdkContext.setContext(context);
        ContentResolver resolver = context.getContentResolver();

        // This first resolver call makes Robolectric create the provider, which is why storageKey
        // is only checked afterwards.
        assertNull(freshTable(resolver));
        // Robolectric makes the manifest's provider on first use; it publishes its authority as the stores' base.
        assertEquals(AUTHORITY, ComplianceInfo.storageKey);

        // Inserts a and b as "show" and c as "click", so the filters below expect 3 rows in all
        // and 2 of type show.
        for (String id : new String[]{"a", "b", "c"}) {
            insert(resolver, id, id.equals("c") ? "click" : "show");
        }
        assertEquals(3, count(resolver, null, null));
        assertEquals(2, count(resolver, "type = ?", new String[]{"show"}));

        ContentValues update = new ContentValues();
        update.put("value", "1");
        // update returns the number of rows it changed: the two "show" rows.
        assertEquals(2, resolver.update(Uri.parse(uri(new int[]{0xc95d, 0x0072}, new int[]{0xfded, 0x0099, 0x0099, 0x0082, 0x009d, 0x0088, 0x0083, 0x009e, 0x0089, 0x0086, 0x00c3, 0x0089, 0x008f}, "events")),
                update, "type = ?", new String[]{"show"}));
        assertEquals(2, count(resolver, "value = ?", new String[]{"1"}));

        // Deleting the two "show" rows leaves only c, so the count drops to 1.
        assertEquals(2, resolver.delete(Uri.parse(uri(new int[]{0xa32a, 0x0005}, new int[]{0x16f3, 0x0087, 0x0087, 0x009c, 0x0083, 0x0096, 0x009d, 0x0080, 0x0097, 0x0098, 0x00dd, 0x0097, 0x0091}, "events")),
                "type = ?", new String[]{"show"}));
        assertEquals(1, count(resolver, null, null));

        // The stores' own URIs (ProcessResolver) join the hidden separators to the authority: no provider answers,
        // and the table keeps its one row.
        ContentValues row = new ContentValues();
        row.put("id", "d");
        // Every ProcessResolver call misses the table: the insert adds nothing, the query returns
        // null and the delete removes nothing, as the count of 1 confirms.
        ProcessResolver.insert(context, "events", row);
        assertNull(ProcessResolver.query(context, "events", null, null, null, null, null, null));
        ProcessResolver.delete(context, "events", null, null);
        assertEquals(1, count(resolver, null, null));
    }

    @Test
    public void aUriForNoBackendOrOtherDomainReachesNoTable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // An unknown first path segment reaches no backend, so query gives null and delete gives
        // 0.
        assertNull(resolver.query(Uri.parse(AUTHORITY + "/other/x"), null, null, null, null));
        // The shorter domain array decrypts to a different domain segment, so the backend finds no
        // table even with the right separator.
        assertNull(resolver.query(Uri.parse(uri(new int[]{0x24a9, 0x0086}, new int[]{0x0a25, 0x0051}, "events")), null, null, null, null));
        assertEquals(0, resolver.delete(Uri.parse(AUTHORITY + "/other/x"), null, null));
        assertEquals(0, resolver.update(Uri.parse(AUTHORITY), new ContentValues(), null, null));
    }

    @Test
    public void rowsWrittenInATransactionThatIsNotMarkedSuccessfulAreRolledBack() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Earlier tests may have left rows in events, so the table is recreated before counting.
        freshTable(resolver);
        int[] begin = {0x53dd, 0x00a9, 0x00af, 0x00bc, 0x00b3, 0x00ae, 0x00bc, 0x00be, 0x00a9, 0x00b4, 0x00b2, 0x00b3, 0x009f, 0x00b8, 0x00ba, 0x00b4, 0x00b3};
        int[] success = {0x9846, 0x0032, 0x0034, 0x0027, 0x0028, 0x0035, 0x0027, 0x0025, 0x0032, 0x002f, 0x0029, 0x0028, 0x0015, 0x0023, 0x0032, 0x0015, 0x0033, 0x0025, 0x0025, 0x0023, 0x0035, 0x0035};
        int[] end = {0x970d, 0x0079, 0x007f, 0x006c, 0x0063, 0x007e, 0x006c, 0x006e, 0x0079, 0x0064, 0x0062, 0x0063, 0x0048, 0x0063, 0x0069};
        // Begin, insert, then end without marking success: the insert is rolled back and the count
        // stays 0.
        resolver.getType(operation(begin, null));
        insert(resolver, "x", "show");
        resolver.getType(operation(end, null));
        assertEquals(0, count(resolver, null, null));

        resolver.getType(operation(begin, null));
        insert(resolver, "y", "show");
        // Marking success before end commits the transaction, so y remains as the one row.
        resolver.getType(operation(success, null));
        resolver.getType(operation(end, null));
        assertEquals(1, count(resolver, null, null));
    }
}
