/*
 * Compresses bytes to gzip in memory and decompresses gzip bytes to a UTF-8 string. Both methods
 * catch their errors: compress returns null on any failure, including null input, and decompress
 * returns null for null, empty or corrupt input.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.component.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static byte[] compress(byte[] bare) {
        byte[] result = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bare);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzipOStream = new GZIPOutputStream(baos);

            // The input is copied in 4 KB chunks.
            byte[] buff = new byte[1024 * 4];
            int len = 0;
            while ((len = bais.read(buff, 0, buff.length)) > 0) {
                gzipOStream.write(buff, 0, len);
            }

            // Closing the gzip stream writes the remaining data and the trailer; reading baos
            // before this would give truncated output.
            gzipOStream.close();
            bais.close();
            result = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String decompress(byte[] gzip) {
        if (gzip == null || gzip.length == 0) {
            return null;
        }

        String result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = new ByteArrayInputStream(gzip);
        GZIPInputStream gzipIStream = null;
        try {
            gzipIStream = new GZIPInputStream(bais);
            byte[] buff = new byte[1024 * 4];
            int len = 0;
            // The loop ends on -1; a zero-length read writes nothing.
            while ((len = gzipIStream.read(buff)) >= 0) {
                baos.write(buff, 0, len);
            }
            // The whole output is decoded at once, so a multi-byte character split across chunks
            // is not broken.
            String unGzip = new String(baos.toByteArray(), StandardCharsets.UTF_8);
            result = unGzip;
        } catch (Throwable e1) {
            // Only the message is logged, and result stays null.
            Logger2.log(com.common.decrypt_string.decrypt(new int[]{39371,  172,  177,  162,  187,  235,  168,  164,  166,  187,  185,  174,  184,  184,  235,  174,  185,  185,  164,  185,  229}), e1.getMessage());
        } finally {
            try {
                bais.close();
                baos.close();
                if (gzipIStream != null) {
                    gzipIStream.close();
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }

        return result;
    }

}
