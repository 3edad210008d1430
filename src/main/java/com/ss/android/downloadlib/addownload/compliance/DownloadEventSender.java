/*
 * Builds the ModelBundle for a download id through DownloadCache, or takes one from the caller,
 * and hands it to AdEventLogger with a tag and an optional JSON extra. sendEventWithRefer works
 * differently: the caller's tag becomes the refer on the event config, and a fixed tag is sent.
 * Both status helpers wrap the status int in a one-key JSON object and send it under a fixed tag
 * of their own.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.database.AdEventLogger;

import org.json.JSONObject;

/**
 * Static helpers that resolve an ModelBundle from DownloadCache, or take one given, and pass
 * events to AdEventLogger.
 */
public class DownloadEventSender {
    public static void sendEventWithRefer(String eventTag, long downloadId) {
        ModelBundle model2 = DownloadCache.getInstance().createModelBundle(downloadId);
        // Sends only when isInvalid() returns false; for an invalid model the call does nothing.
        if (!model2.isInvalid()) {
            // The caller's tag becomes the refer only when the event config is an
            // AdDownloadEventConfig; otherwise the fixed-tag event still goes out, with no refer
            // set here.
            if (model2.eventConfig instanceof AdDownloadEventConfig) {
                ((AdDownloadEventConfig) model2.eventConfig).setRefer(eventTag);
            }
            AdEventLogger.getInstance().sendEvent(
                    decrypt_string.decrypt(
                            new int[]{12733, 209, 205, 226, 220, 205, 205, 226, 217, 212, 220, 209, 210, 218, 226, 222, 209, 212, 222, 214}),
                    model2);
        }
    }

    public static void sendEvent(String eventTag, long downloadId) {
        // Same as sendEventWithExtra with a null extra.
        sendEventWithExtra(eventTag, null, downloadId);
    }

    public static void sendEventWithExtra(String eventTag, JSONObject extra, long downloadId) {
        // Unlike sendEventWithRefer, this does no validity check; the bundle goes to AdEventLogger
        // exactly as DownloadCache built it.
        AdEventLogger.getInstance().sendEventWithExtra(eventTag, extra,
                DownloadCache.getInstance().createModelBundle(downloadId));
    }

    public static void sendEventWithModel(String eventTag, ModelBundle model2) {
        AdEventLogger.getInstance().sendEvent(eventTag, model2);
    }

    public static void sendStatusEvent(int status, ModelBundle model2) {
        JSONObject object = new JSONObject();
        try {
            // If adding the status fails, only a stack trace is printed and the event is still
            // sent, with an empty extra.
            object.putOpt(
                    decrypt_string.decrypt(
                            new int[]{4274, 215, 192, 192, 221, 192, 237, 209, 221, 214, 215}), status);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        AdEventLogger.getInstance()
                .sendEventWithExtra(decrypt_string.decrypt(new int[]{14706, 30, 2, 45, 17, 29, 31, 2, 30, 27, 19, 28, 17, 23, 45, 23, 0, 0, 29, 0}), object, model2);
    }

    /**
     * Same as sendStatusEvent, except that the bundle is built from the id through DownloadCache
     * instead of being passed in.
     */
    public static void sendStatusEventById(int status, long downloadId) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(
                    decrypt_string.decrypt(
                            new int[]{45992, 205, 218, 218, 199, 218, 247, 203, 199, 204, 205}), status);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        AdEventLogger.getInstance()
                .sendEventWithExtra(decrypt_string.decrypt(new int[]{24397, 33, 61, 18, 46, 34, 32, 61, 33, 36, 44, 35, 46, 40, 18, 40, 63, 63, 34, 63}), object,
                        DownloadCache.getInstance().createModelBundle(downloadId));
    }
}
