package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.apk.Pair2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.Map;

/**
 * Rewrites the FRS package of an APK in place.
 */
final class ArchiveWriter {

    /**
     * Readies the file for a new entry under the id: an entry already there under it is taken out, the package
     * rewritten without it and the central directory offset in the EOCD moved to match. The flag is not used.
     */
    static void prepareFile(File file, int id, boolean append) throws ArchiveException, IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            FileChannel channel = raf.getChannel();
            long commentLength = FrsArchive.readCommentLength(channel);
            long centralDirOffset = FrsArchive.readEocdField(channel, commentLength);
            Pair2 trailer = FrsArchive.readTrailer(channel, centralDirOffset);
            Map entries = FrsArchive.parseEntries((ByteBuffer) trailer.first());
            if (entries.remove(id) == null) {
                return;
            }
            FrsArchive archive = new FrsArchive();
            for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                archive.addEntry(new FrsEntry((Integer) entry.getKey(), (ByteBuffer) entry.getValue()));
            }
            // the central directory and the EOCD follow the package unchanged, but for the offset field
            byte[] rest = new byte[(int) (raf.length() - centralDirOffset)];
            raf.seek(centralDirOffset);
            raf.readFully(rest);
            raf.seek(((Long) trailer.second()).longValue());
            archive.writeTo(raf);
            ByteBuffer.wrap(rest).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt((int) (rest.length - commentLength - 6), (int) raf.getFilePointer());
            raf.write(rest);
            raf.setLength(raf.getFilePointer());
        }
    }
}
