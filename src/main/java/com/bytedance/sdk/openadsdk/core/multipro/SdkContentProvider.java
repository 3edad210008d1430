/*
 * Routes each content-provider call to one of four backends, chosen by the URI's first path
 * segment. attachInfo records the provider's authority as a content URI base before the
 * framework's own attachInfo runs. onCreate then gives each backend the context and initializes
 * it, in array order. Every query, insert, update, delete and getType call looks up its backend
 * the same way; where none matches, it answers null (or 0 rows) instead of throwing.
 */
package com.bytedance.sdk.openadsdk.core.multipro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.cache.provider.EventProvider;
import com.bytedance.sdk.component.provider.ComplianceInfo;
import com.bytedance.sdk.component.provider.DataProvider;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.multipro.provider.TTMultiProvider;
import com.bytedance.sdk.openadsdk.core.multipro.provider2.MultiProcessProvider;
import com.common.decrypt_string;

import java.util.List;

/**
 * The SDK's host ContentProvider (declared in the manifest): it publishes its authority as the content URI base
 * that the stores build their URIs on (ComplianceInfo.storageKey) and hands each URI to the backend whose table
 * name is the URI's first path segment (the event channel's backend serves the channel that its table names).
 */
public class SdkContentProvider extends ContentProvider {
    /**
     * Array order is lookup order: the first backend whose table name equals the segment wins, so
     * a duplicate table name always resolves to the earlier entry. The last backend's name is
     * decoded once, when this field is built.
     */
    private final ITTProvider[] backends = {new TTMultiProvider(), new DataProvider(), new MultiProcessProvider(),
            new EventProvider(decrypt_string.decrypt(new int[]{8356, 199, 215, 206, 251, 201, 193, 192, 205, 197, 208, 205, 203, 202}))};

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (info != null) {
            // Only a non-null info sets the base, so a null info leaves any earlier value in
            // place.
            ComplianceInfo.storageKey = "content://" + info.authority;
        }
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        for (ITTProvider backend : backends) {
            // Each backend gets the context before its own init runs.
            backend.injectContext(getContext());
            backend.init();
        }
        return true;
    }

    private ITTProvider backendFor(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // A URI with no path, such as the bare authority, names no table and so reaches no
        // backend.
        if (segments.isEmpty()) return null;
        for (ITTProvider backend : backends) {
            if (segments.get(0).equals(backend.getTableName())) return backend;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ITTProvider backend = backendFor(uri);
        return backend == null ? null : backend.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        ITTProvider backend = backendFor(uri);
        return backend == null ? null : backend.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ITTProvider backend = backendFor(uri);
        return backend == null ? null : backend.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ITTProvider backend = backendFor(uri);
        // An unmatched URI reports 0 rows affected, for both delete and update.
        return backend == null ? 0 : backend.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ITTProvider backend = backendFor(uri);
        return backend == null ? 0 : backend.update(uri, values, selection, selectionArgs);
    }
}
