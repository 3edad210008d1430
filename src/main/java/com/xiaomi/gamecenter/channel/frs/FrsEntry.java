/*
 * One id-tagged record of the archive block: an int id paired with a little-endian ByteBuffer
 * window over its data. size is the number of bytes the record takes once written (8-byte length,
 * 4-byte id, data), and it is fixed at construction. getData copies the buffer's current
 * position-to-limit window into a new array.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * FRS包包含的一个数据项, 提供id和对应的数据.
 */
public class FrsEntry {
    private final int id;
    private final ByteBuffer data;
    private final int size;

    FrsEntry(int entryId, ByteBuffer data) {
        id = entryId;
        if (data.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{3205,199,252,241,224,199,240,227,227,224,247,165,231,252,241,224,165,234,247,225,224,247,165,232,240,246,241,165,231,224,165,233,236,241,241,233,224,165,224,235,225,236,228,235}));
        }
        this.data = data;
        // remaining() is sampled once, so later changes to the buffer's position or limit do not
        // update size. Example: 5 data bytes give 17.
        this.size = data.remaining() + 12; // 8 + 4 + variant
    }

    /**
     * 以固定的magic值交给ArchiveWriter处理文件, append参数不被使用.
     */
    public static void prepareFile(File file, boolean append) throws ArchiveException, IOException {
        ArchiveWriter.prepareFile(file, 1296648281, false);
    }

    /**
     * 获取ID
     */
    public int getId() {
        return id;
    }

    /**
     * 获取data.
     */
    public byte[] getData() {
        // array() needs a buffer backed by an accessible array. arrayOffset accounts for slices
        // whose content starts inside a shared array; for example, a slice at offset 20 with
        // position 0 and limit 5 copies array[20..25].
        byte[] array = this.data.array();
        int startPos = this.data.arrayOffset();
        return Arrays.copyOfRange(array, startPos + this.data.position(), startPos + this.data.limit());
    }

    /**
     * 获取id和data的大小.
     */
    public int getSize() {
        return size;
    }
}
