/*
 * Checks FrsArchive's step-by-step reading of a channel block stored just before an APK's central
 * directory, each step taking the previous one's result: readCommentLength locates the
 * end-of-central-directory record and its comment length, readEocdField takes the central
 * directory's offset from it, readTrailer reads the block ending there and returns its contents
 * with the block's start offset, and parseEntries splits those contents into value buffers keyed
 * by id. The tests build such an APK from a real zip, check that a zip without a block is refused,
 * and that a comment longer than 32767 bytes is still found.
 */
package com.xiaomi.gamecenter.channel.frs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.apk.Pair2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FrsArchiveTest {
    private static final int CHANNEL_ID = 1296648281;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheChannelEntryBeforeTheCentralDirectory() throws Exception {
        byte[] zip = zip("an apk comment");
        // The end record is 22 bytes followed by the 14-byte comment, and its central-directory
        // offset sits 16 bytes into it, so the offset is read at length - 36 + 16.
        int cdOffset = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(zip.length - 22 - 14 + 16);
        byte[] channel = "channel-7".getBytes(StandardCharsets.UTF_8);
        // Layout: an 8-byte size, one entry (8-byte length, 4-byte id, the 9-byte value), then 24
        // bytes of size and two fixed 8-byte values, giving 8 + 8 + 4 + 9 + 24 = 53 bytes.
        ByteBuffer block = ByteBuffer.allocate(8 + 8 + 4 + channel.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        // Both size fields count everything after the leading size field, here 53 - 8 = 45.
        long size = block.capacity() - 8;
        // The entry's length field, 4 + 9 = 13, covers the id and the value but not itself.
        block.putLong(size).putLong(4 + channel.length).putInt(CHANNEL_ID).put(channel)
                .putLong(size).putLong(2334950737559900225L).putLong(3617552046287187010L);
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // Splices the block between the entry data and the central directory, which therefore now
        // starts 53 bytes later.
        apk.write(zip, 0, cdOffset);
        apk.write(block.array());
        apk.write(zip, cdOffset, zip.length - cdOffset);
        byte[] bytes = apk.toByteArray();
        // Rewrites the end record's offset to the moved central directory; left unchanged it would
        // point at the block's start instead.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(bytes.length - 22 - 14 + 16, cdOffset + block.capacity());

        try (FileChannel file = open(bytes)) {
            long commentLength = FrsArchive.readCommentLength(file);
            assertEquals(14, commentLength);
            long centralDirectory = FrsArchive.readEocdField(file, commentLength);
            Pair2 trailer = FrsArchive.readTrailer(file, centralDirectory);
            // The trailer's second value is where the block begins, which is the old
            // central-directory offset.
            assertEquals((long) cdOffset, trailer.second());
            Map entries = FrsArchive.parseEntries((ByteBuffer) trailer.first());
            // Entries are keyed by their 4-byte id, and the value buffer holds only the 9 channel
            // bytes.
            ByteBuffer entry = (ByteBuffer) entries.get(CHANNEL_ID);
            byte[] read = new byte[entry.remaining()];
            entry.get(read);
            assertEquals("channel-7", new String(read, StandardCharsets.UTF_8));
        }
    }

    @Test
    public void refusesAnApkWithoutAPackage() throws Exception {
        // A plain zip with an empty comment and no block before its central directory, so
        // readTrailer must throw.
        try (FileChannel file = open(zip(""))) {
            long centralDirectory = FrsArchive.readEocdField(file, FrsArchive.readCommentLength(file));
            assertThrows(ArchiveException.class, () -> FrsArchive.readTrailer(file, centralDirectory));
        }
    }

    @Test
    public void findsTheEndRecordBehindACommentLongerThan32767Bytes() throws Exception {
        // 40000 exceeds the signed 16-bit range, so the length field must be read as unsigned and
        // the search for the end record must reach back more than 40022 bytes.
        char[] comment = new char[40000];
        Arrays.fill(comment, 'c');
        try (FileChannel file = open(zip(new String(comment)))) {
            assertEquals(40000, FrsArchive.readCommentLength(file));
        }
    }

    /**
     * Builds an in-memory zip with a single entry, classes.dex holding 64 zero bytes, and the
     * given comment.
     */
    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setComment(comment);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[64]);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * Writes the bytes to a file the TemporaryFolder rule removes after the test, and opens it
     * read-only.
     */
    private FileChannel open(byte[] bytes) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), bytes);
        return FileChannel.open(file.toPath(), StandardOpenOption.READ);
    }
}
