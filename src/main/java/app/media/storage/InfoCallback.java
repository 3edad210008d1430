package app.media.storage;

/**
 * Receives the result of OaidManager2.requestOaid, with the tag that tells where it came from.
 */
public interface InfoCallback {
    void onInfoResult(OaidInfo info, String tag);
}
