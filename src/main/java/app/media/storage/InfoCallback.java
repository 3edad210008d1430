package app.media.storage;

/**
 * Receives the result of OaidManager.requestOaid, with the tag that tells where it came from.
 */
public interface InfoCallback {
    void onInfoResult(OaidInfo info, String tag);
}
