package com.ss.android.socialbase.downloader.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.socialbase.downloader.db.DbDownloadCache;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cache service's calls as another process makes them: through the Proxy, so that every
 * argument and answer is written to a Parcel and read back by the Stub (in one process the binder
 * hands the store itself out and nothing is parcelled).
 */
@RunWith(RobolectricTestRunner.class)
public class CacheInterfaceParcelTest {
    @Test
    public void recordsCrossTheBinderAsParcelledCopies() throws Exception {
        Downloader2.setContext(RuntimeEnvironment.getApplication());
        DbDownloadCache store = new DbDownloadCache();
        CacheInterface remote = new CacheInterface.Stub.Proxy(store);
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://127.0.0.1/p.bin");
        info.setName("p.bin");
        info.setSavePath("/tmp");
        info.setTotalBytes(10);
        int id = info.getId();

        assertTrue(remote.updateDownloadInfo(info));
        DownloadInfo back = remote.getDownloadInfo(id);
        assertNotSame(info, back);
        assertEquals("p.bin", back.getName());
        assertEquals(10, back.getTotalBytes());
        assertEquals(-2, remote.onDownloadInterrupted(id, 4).getStatus());
        assertEquals(4, remote.getDownloadInfosByUrl("http://127.0.0.1/p.bin").get(0).getCurBytes());

        assertTrue(remote.deleteDownloadInfo(id));
        assertNull(remote.getDownloadInfo(id));
    }
}
