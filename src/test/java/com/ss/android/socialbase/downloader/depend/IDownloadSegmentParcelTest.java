/*
 * Wraps a local listener as a binder with AidlConverter.toAidlListener, then calls it through
 * IDownloadSegment.Stub.Proxy so that every call is parcelled. That proxy is turned back into a
 * listener, and each call on the result reaches the local listener with copies of its arguments.
 */
package com.ss.android.socialbase.downloader.depend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.AidlConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A task's listener heard from another process: the status and the failure arrive as parcelled
 * copies through the listener's binder form.
 */
@RunWith(RobolectricTestRunner.class)
public class IDownloadSegmentParcelTest {
    @Test
    public void aFailureReachesTheListenerAcrossTheBinder() throws Exception {
        // Keeps arrival order: the started record at index 0 and the failure at index 1. All other
        // callbacks add nothing.
        List<Object> heard = new ArrayList<>();
        IDownloadListener listener = new IDownloadListener() {
            public void onPrepare(DownloadInfo info) {
            }

            public void onStart(DownloadInfo info) {
                heard.add(info);
            }

            public void onProgress(DownloadInfo info) {
            }

            public void onPause(DownloadInfo info) {
            }

            public void onSuccessed(DownloadInfo info) {
            }

            public void onFailed(DownloadInfo info, BaseException e) {
                heard.add(e);
            }

            public void onCanceled(DownloadInfo info) {
            }
        };
        IDownloadListener remote = AidlConverter.toListener(
                new IDownloadSegment.Stub.Proxy(AidlConverter.toAidlListener(listener, true).asBinder()));
        DownloadInfo info = new DownloadInfo();
        info.setName("s.bin");
        info.setTotalBytes(10);

        remote.onStart(info);
        remote.onFailed(info, new BaseException(1000, "open failed"));

        DownloadInfo started = (DownloadInfo) heard.get(0);
        // A different object with the same name and total bytes shows that the record was rebuilt
        // from the parcel.
        assertNotSame(info, started);
        assertEquals("s.bin", started.getName());
        assertEquals(10, started.getTotalBytes());
        BaseException failure = (BaseException) heard.get(1);
        // The error code 1000 and the message both survive the trip through the binder.
        assertEquals(1000, failure.getErrorCode());
        assertEquals("open failed", failure.getErrorMessage());
    }
}
