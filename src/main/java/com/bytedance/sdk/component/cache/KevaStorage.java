/*
 * Wraps a named key-value repository behind the CacheStore interface and hands out one instance
 * per namespace from a static cache. getInstance sets up the backing library, replaces an empty
 * namespace with a fixed default, then builds or reuses the wrapper. Every read, write and removal
 * on an instance goes straight to its repo field. A shared enabled flag works as a kill switch:
 * after any failure, every later getInstance call returns null.
 */
package com.bytedance.sdk.component.cache;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.keva.ut;
import com.bytedance.keva.yp;
import com.bytedance.sdk.component.base.ContextHolder;
import com.bytedance.sdk.component.storage.CacheStore;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KevaStorage implements CacheStore {
    /**
     * Cleared by a Throwable in getInstance or by the callback installed in initKeva; nothing sets
     * it back to true.
     */
    private static volatile boolean enabled = true;
    /**
     * Becomes true only when initKeva finds a Context, so a call without one retries
     * initialisation on the next getInstance.
     */
    private static volatile boolean initialized = false;
    /**
     * Keyed by namespace. The first call for a namespace fixes its shared and mode settings; later
     * calls with other values get the cached instance unchanged.
     */
    private static final Map<String, CacheStore> repoCache = new HashMap<>();

    private com.bytedance.keva.p repo;

    /**
     * Mode 1 uses getRepo and any other value, including 0, uses getRepoSync; in both paths shared
     * becomes a second argument of 1, otherwise 0.
     */
    private KevaStorage(String nameSpace, boolean shared, int mode) {
        if (mode != 1) {
            openRepoSync(nameSpace, shared);
        } else {
            openRepo(nameSpace, shared);
        }
    }

    private void openRepo(String nameSpace, boolean shared) {
        if (shared) {
            repo = com.bytedance.keva.p.getRepo(nameSpace, 1);
        } else {
            repo = com.bytedance.keva.p.getRepo(nameSpace, 0);
        }
    }

    private void openRepoSync(String nameSpace, boolean shared) {
        if (shared) {
            repo = com.bytedance.keva.p.getRepoSync(nameSpace, 1);
        } else {
            repo = com.bytedance.keva.p.getRepoSync(nameSpace, 0);
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return repo.getInt(key, defaultValue);
    }

    public static CacheStore getInstance(Context context, String nameSpace, boolean shared,
            int mode
    ) {
        if (!enabled) return null;
        try {
            if (!initialized) {
                initialized = initKeva(context);
            }

            if (TextUtils.isEmpty(nameSpace)) {
                nameSpace = decrypt_string.decrypt(new int[]{38262, 2, 2, 41, 23, 18, 41, 5, 18, 29, 41, 29, 19, 0, 23});
            }

            // Enabled is checked again here, after construction and before returning, because the
            // initKeva callback can clear it during the call; a store built in such a call is
            // neither cached nor returned.
            if (!enabled) return null;

            CacheStore repo = repoCache.get(nameSpace);
            if (repo == null) {
                repo = new KevaStorage(nameSpace, shared, mode);
                if (enabled) {
                    repoCache.put(nameSpace, repo);
                }
            }

            if (!enabled) return null;

            return repo;
        } catch (Throwable e) {
            // Any failure turns the whole class off instead of reaching the caller.
            enabled = false;
        }

        return null;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return repo.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return repo.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return repo.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return repo.getString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return repo.getStringSet(key, defaultValue);
    }

    @Override
    public void clear() {
        repo.clear();
    }

    /**
     * Falls back to ContextHolder when no Context is passed; with neither, it returns false so
     * initialized stays unset.
     */
    private static boolean initKeva(Context context) {
        if (context == null) {
            context = ContextHolder.getContext();
        }

        if (context == null) {
            return false;
        }

        yp c = yp.p();
        // The callback forwards p(String) to its superclass; if that throws, it disables the store
        // and passes the throwable to its own empty error hook. Its other hooks do nothing.
        c.p(new ut() {
            @Override
            public void p(String str) {
                try {
                    super.p(str);
                } catch (Throwable throwable) {
                    enabled = false;
                    this.p(1, null, null, null, throwable);
                }

            }

            @Override
            public void yp(String str) {

            }

            @Override
            public void p(String nameSpace, int processSafe) {

            }

            @Override
            public void p(int level, String tag, String cat, Object extra, String message) {

            }

            @Override
            public void p(int level, String tag, String cat, Object extra, Throwable error) {

            }
        });
        c.p(context);

        return true;
    }

    /**
     * Writes map onto the repository's store methods and remove maps onto erase, with no checks or
     * caching in this class.
     */
    @Override
    public void putInt(String key, int value) {
        repo.storeInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        repo.storeLong(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        repo.storeFloat(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        repo.storeBoolean(key, value);
    }

    @Override
    public void putString(String key, String value) {
        repo.storeString(key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        repo.storeStringSet(key, value);
    }

    @Override
    public Map<String, ?> getAll() {
        return repo.getAll();
    }

    @Override
    public void remove(String key) {
        repo.erase(key);
    }
}
