package com.ss.android.socialbase.downloader.database;

/**
 * Told when the stored downloads have been read into the maps handed to the loader.
 */
public interface DbLoadCallback {
    void onLoaded();
}
