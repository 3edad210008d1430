package app.identifier.provider.core;

import android.content.Context;

import app.bridge.ContentRegistry;

/**
 * Tells whether the vendor's id provider is on this device.
 */
public class IdentifierProvider {
    private static final IdentifierProvider INSTANCE = new IdentifierProvider();

    public static IdentifierProvider getInstance() {
        return INSTANCE;
    }

    /**
     * True when a provider answers for ContentRegistry's authority; the flag is not used here.
     */
    public boolean checkSupport(Context context, boolean flag) {
        return context.getPackageManager().resolveContentProvider(ContentRegistry.AUTHORITY, 0) != null;
    }
}
