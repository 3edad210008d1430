/*
 * Writes a download record with status -2, one chunk and one chunk range through the engine's
 * shared cache. It then builds a fresh DownloadCacheImpl, which has to load them from the
 * database, and checks that each value comes back. tearDown clears the shared cache after every
 * test.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.android.socialbase.downloader.core.ChunkRange;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A stopped download's state, as the engine's store writes it, is there again when the store
 * loads from SQLite at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoreTest {

    /** Every download shares one id (README): the stored record must not meet the next test's download. */
    @After
    public void tearDown() {
        Downloader2.getDownloadCache().clearAll();
    }

    @Test
    public void aRecordItsChunksAndRangesSurviveAReload() {
        // Only the side effect is wanted: the engine is set up with the application before
        // Downloader2.getDownloadCache hands out the store.
        Downloader.getInstance(RuntimeEnvironment.getApplication());
        DownloadCache store = Downloader2.getDownloadCache();
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://127.0.0.1/r.bin");
        info.setName("r.bin");
        info.setSavePath("/data/r");
        info.setCurBytes(4);
        info.setTotalBytes(10);
        info.seteTag("v1");
        info.setStatus(-2);
        store.updateDownloadInfo(info);
        // The id read from the record keys the chunk list and the range map saved next, and every
        // lookup on the reloaded cache.
        int id = info.getId();
        // One chunk covering offsets 0 to 9 of 10 bytes, with 4 downloaded. On reload it reports a
        // current offset of 4, and a host chunk index of -1, which no builder call sets.
        store.saveDownloadChunks(id, Collections.singletonList(new DownloadChunk.ChunkBuilder(id)
                .withDownloaded(4).withEndOffset(9).withTotalLength(10).build()));
        // The range spans 0 to 9 with its offset moved to 4 and is keyed by its start 0L. The
        // reload reads it back as current offset 4 and end 9.
        ChunkRange range = new ChunkRange(0, 9);
        range.setOffset(4);
        store.saveChunkRangeMap(id, Collections.singletonMap(0L, range));

        // A new instance rather than store, so the values must come from the database and not from
        // the first cache's memory. awaitInitialized returns true once loading has finished.
        DownloadCacheImpl reloaded = new DownloadCacheImpl();
        assertTrue(reloaded.awaitInitialized());
        DownloadInfo back = reloaded.getDownloadInfo(id);
        assertEquals(4, back.getCurBytes());
        // The -2 written earlier is read back through getStatusAtDbInit, not getStatus.
        assertEquals(-2, back.getStatusAtDbInit());
        assertEquals("v1", back.geteTag());
        DownloadChunk chunk = reloaded.getDownloadChunks(id).get(0);
        assertEquals(id, chunk.getId());
        assertEquals(4, chunk.getCurrentOffset());
        assertEquals(9, chunk.getEndOffset());
        assertEquals(-1, chunk.getHostChunkIndex());
        ChunkRange rangeBack = reloaded.getChunkRangeMap(id).get(0L);
        assertEquals(4, rangeBack.getCurrentOffset());
        assertEquals(9, rangeBack.getEnd());
    }
}
