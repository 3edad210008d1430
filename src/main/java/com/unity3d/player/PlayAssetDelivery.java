/*
 * Adapts the Play Core AssetPackManager to the AssetPackProvider interface as a singleton created
 * on first use. Most calls pass straight through to the manager. Asynchronous results come back
 * through listener objects that wrap the caller's callback. Download listeners are returned as
 * opaque objects, which the caller later hands back to unregister them.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.common.decrypt_string;
import com.google.android.play.core.assetpacks.AssetPackException;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

class PlayAssetDelivery implements AssetPackProvider {
    AssetPackManager assetPackManager;
    HashSet pendingPacks;
    Object statusListener;
    static PlayAssetDelivery instance;

    /**
     * Throws if an instance already exists. Only getInstance, which checks instance first, should
     * construct this class, and it is getInstance that stores the result.
     */
    private PlayAssetDelivery(Context context) {
        if (instance != null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{51592, 201, 251, 251, 237, 252, 216, 233, 235,
                    227, 197, 233, 230, 233, 239, 237, 250, 223, 250, 233, 248, 248, 237, 250, 168, 251, 224, 231, 253,
                    228, 236, 168, 234, 237, 168, 235, 250, 237, 233, 252, 237, 236, 168, 231, 230, 228, 241, 168, 231,
                    230, 235, 237, 166, 168, 221, 251, 237, 168, 239, 237, 252, 193, 230, 251, 252, 233, 230, 235, 237,
                    160, 161, 168, 225, 230, 251, 252, 237, 233, 236, 166}));
        }
        this.assetPackManager = AssetPackManagerFactory.getInstance(context);
        this.pendingPacks = new HashSet();
    }

    /**
     * Walks the cause chain outward from th and returns the error code of the first
     * AssetPackException found. For example, a RuntimeException wrapping an AssetPackException
     * yields the inner exception's code. If no AssetPackException is in the chain, -100 is
     * returned.
     */
    private static int getErrorCode2(Throwable th) {
        Throwable th2 = th;
        do {
            if (th2 instanceof AssetPackException) {
                return ((AssetPackException) th2).getErrorCode();
            }
            th2 = th2.getCause();
        } while (th2 != null);
        return -100;
    }

    /**
     * The first call creates the instance. Later calls ignore context and return the same object.
     */
    public static AssetPackProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PlayAssetDelivery(context);
        }
        return instance;
    }

    public Object registerDownloadListener(IAssetPackManagerDownloadStatusCallback iAssetPackManagerDownloadStatusCallback) {
        // Looper.myLooper() captures the calling thread's looper for the listener; it is null on a
        // thread that has no looper.
        DownloadStatusListener status = new DownloadStatusListener(this, iAssetPackManagerDownloadStatusCallback, Looper.myLooper());
        assetPackManager.registerListener(status);
        return status;
    }

    public String getPackPath(String packName) {
        AssetPackLocation assetPackLocation = assetPackManager.getPackLocation(packName);
        // A pack with no local location gets a fixed fallback string instead of null.
        if (assetPackLocation == null) {
            return decrypt_string.decrypt(new int[]{41462});
        }
        return assetPackLocation.assetsPath();
    }

    public void showDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback iAssetPackManagerMobileDataConfirmationCallback) {
        assetPackManager.showCellularDataConfirmation(activity).addOnSuccessListener(new MobileDataConfirmationListener(iAssetPackManagerMobileDataConfirmationCallback));
    }

    public void unregisterDownloadListener(Object nativeObject) {
        // Objects that registerDownloadListener did not create are ignored.
        if (!(nativeObject instanceof DownloadStatusListener)) {
            return;
        }
        assetPackManager.unregisterListener((DownloadStatusListener) nativeObject);
    }

    public void cancelDownloads(String[] strArr) {
        assetPackManager.cancel(Arrays.asList(strArr));
    }

    public void getPackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback iAssetPackManagerDownloadStatusCallback) {
        // Each name gets its own query and its own listener carrying that name, so every pack
        // reports separately. An empty array issues no query at all, unlike queryPackStatus, which
        // sends all names together.
        for (String packName : packNames) {
            assetPackManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(new PackStatesCompleteListener(iAssetPackManagerDownloadStatusCallback, packName));
        }
    }

    public void queryPackStatus(String[] strArr, IAssetPackManagerStatusQueryCallback iAssetPackManagerStatusQueryCallback) {
        assetPackManager.getPackStates(Arrays.asList(strArr)).addOnCompleteListener(new PackStatusQueryListener(iAssetPackManagerStatusQueryCallback, strArr));
    }

    public void removePack(String packName) {
        assetPackManager.removePack(packName);
    }
}
