package com.ss.android.socialbase.downloader.constants;

/**
 * Progress of loading the stored downloads from the database.
 */
public enum DbInitStatus {
    LOADING,
    LOADED
}
