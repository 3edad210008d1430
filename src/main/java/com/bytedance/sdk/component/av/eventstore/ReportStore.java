/*
 * Applies PendingStore's loading, decrypting and deleting logic to a second table, the config's
 * report table. It accepts events through a different EventReporter check and tags the records it
 * loads with cache type 3. The static builders only wrap a string in fixed decrypted fragments.
 */
package com.bytedance.sdk.component.av.eventstore;

import android.content.Context;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.av.yp.ut.yp.RetentionRule;
import com.bytedance.sdk.component.analytics.report.event.EventReporter;
import com.common.decrypt_string;

public class ReportStore extends PendingStore {
    public ReportStore(Context context, RetentionRule retentionRule, AdConfig adConfig) {
        // A null retentionRule is replaced with the default in PendingStore.
        super(context, retentionRule, adConfig);
    }

    public static String buildCommand(String str) {
        // Returns str placed between decrypted constant fragments and uses no instance state.
        return decrypt_string.decrypt(new int[]{55276, 173, 160, 184, 169, 190, 204, 184, 173, 174, 160, 169, 204}) + str + decrypt_string.decrypt(new int[]{7066, 186, 219, 222, 222, 186, 217, 213, 214, 207, 215, 212, 186}) + decrypt_string.decrypt(new int[]{19532, 41, 34, 47, 62, 53, 60, 56}) + decrypt_string.decrypt(new int[]{40515, 99, 10, 13, 23, 6, 4, 6, 17, 99, 39, 38, 37, 34, 54, 47, 55, 99, 115});
    }

    public static String buildNotice(String str) {
        // Returns str wrapped in fixed decrypted fragments; like buildCommand it is static and
        // reads no fields.
        return decrypt_string.decrypt(new int[]{6648, 187, 170, 189, 185, 172, 189, 216, 172, 185, 186, 180, 189, 216, 177, 190, 216, 182, 183, 172, 216, 189, 160, 177, 171, 172, 171, 216}) + str + decrypt_string.decrypt(new int[]{55161, 89, 81, 38, 16, 29, 89, 48, 55, 45, 60, 62, 60, 43, 89, 41, 43, 48, 52, 56, 43, 32, 89, 50, 60, 32, 89, 56, 44, 45, 54, 48, 55, 58, 43, 60, 52, 60, 55, 45, 85}) + decrypt_string.decrypt(new int[]{29452, 101, 104}) + decrypt_string.decrypt(new int[]{2315, 43, 95, 78, 83, 95, 43, 94, 69, 66, 90, 94, 78, 39}) + decrypt_string.decrypt(new int[]{18093, 219, 204, 193, 216, 200}) + decrypt_string.decrypt(new int[]{42718, 254, 138, 155, 134, 138, 254, 242}) + decrypt_string.decrypt(new int[]{5027, 196, 198, 205, 252, 215, 202, 206, 198}) + decrypt_string.decrypt(new int[]{21788, 60, 72, 89, 68, 72, 60, 48, 60}) + decrypt_string.decrypt(new int[]{41190, 148, 131, 146, 148, 159}) + decrypt_string.decrypt(new int[]{36241, 177, 216, 223, 197, 212, 214, 212, 195, 177, 245, 244, 247, 240, 228, 253, 229, 177, 161, 177, 189, 177}) + decrypt_string.decrypt(new int[]{24818, 151, 156, 145, 128, 139, 130, 134}) + decrypt_string.decrypt(new int[]{35250, 146, 251, 252, 230, 247, 245, 247, 224, 146, 214, 215, 212, 211, 199, 222, 198, 146, 130}) + decrypt_string.decrypt(new int[]{39678, 215});
    }

    @Override
    public String getTableName() {
        // Every inherited query and delete, including the expiry purge, uses this table instead of
        // the pending one.
        return this.storeConfig.getDatabaseConfig().getReportTable();
    }

    @Override
    public boolean accepts(CacheItem event) {
        // Replaces the parent's event check, so an event matching only PendingStore's check is not
        // accepted here.
        return EventReporter.isStatusOneTypeThree(event);
    }

    @Override
    public byte getCacheType() {
        // loadItems stores this on each loaded record as its priority.
        return (byte) 3;
    }

    @Override
    public byte getSource() {
        // Same value as the parent's, so loaded records keep status 1.
        return (byte) 1;
    }
}
