/*
 * Finds the APK signing block from the zip's central directory offset and walks its ID-value
 * pairs, taking the v2 value or, failing that, the v3 one. It then descends through nested
 * length-prefixed fields (signers, signed data, certificates) and decodes each certificate as
 * X.509. A missing block gives an empty list, while malformed lengths raise IOException and a bad
 * certificate raises CertificateException.
 */
package com.bytedance.sdk.component.panglearmor.appinfo.signature.scheme.block.parser;

import com.bytedance.sdk.component.panglearmor.apkinfo.CertInfo;
import com.bytedance.sdk.component.panglearmor.apkinfo.DataSource;
import com.bytedance.sdk.component.panglearmor.appinfo.signature.zip.ZipLocator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signer certificates of an APK's signing block (signature scheme v2, else v3), the
 * block that stands just before the central directory. An archive without the block gives none.
 */
public class SignerCertificateParser {
    private static final long MAGIC_LOW = 0x20676953204b5041L;  // "APK Sig "
    private static final long MAGIC_HIGH = 0x3234206b636f6c42L; // "Block 42"
    private static final int V2_BLOCK_ID = 0x7109871a;
    private static final int V3_BLOCK_ID = 0xf05368c0;

    public static List<CertInfo> parse(DataSource apk, ZipLocator zip) throws IOException, CertificateException {
        List<CertInfo> result = new ArrayList<>();
        long cdOffset = zip.getCentralDirectoryOffset();
        // The smallest block is an 8-byte leading size plus a 24-byte footer, so it needs 32 bytes
        // before the central directory.
        if (cdOffset < 32) {
            return result;
        }
        // The footer is the last 24 bytes before the central directory: the 8-byte block size and
        // then the 16-byte magic.
        ByteBuffer footer = apk.read(cdOffset - 24, 24).order(ByteOrder.LITTLE_ENDIAN);
        if (footer.getLong(8) != MAGIC_LOW || footer.getLong(16) != MAGIC_HIGH) {
            return result;
        }
        long blockSize = footer.getLong(0);
        // The size counts everything after the leading 8-byte size field, so with cdOffset 1000
        // and blockSize 100 the block starts at 892.
        long blockStart = cdOffset - blockSize - 8;
        // Below 24 the footer cannot fit, and above Integer.MAX_VALUE the pairs could not be read
        // into one buffer.
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            throw new IOException("bad signing block size " + blockSize);
        }
        // This skips the leading size field and leaves out the footer. In the example above, 76
        // bytes are read from offset 900.
        ByteBuffer pairs = apk.read(blockStart + 8, (int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer v2 = null;
        ByteBuffer v3 = null;
        // Each pair needs an 8-byte length and a 4-byte ID, so fewer trailing bytes are ignored.
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            // The length covers the 4-byte ID and the value, so anything under 4 or past the
            // region is rejected.
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("bad signing block entry");
            }
            int id = pairs.getInt();
            // The slice also moves pairs past the value. If an ID repeats, the later value wins.
            ByteBuffer value = slice(pairs, (int) length - 4);
            if (id == V2_BLOCK_ID) {
                v2 = value;
            } else if (id == V3_BLOCK_ID) {
                v3 = value;
            }
        }
        // When both schemes are present, v2 is the one read.
        ByteBuffer scheme = v2 != null ? v2 : v3;
        if (scheme == null) {
            return result;
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        ByteBuffer signers = prefixed(scheme);
        while (signers.hasRemaining()) {
            // The inner call takes one signer, and the outer call takes that signer's first field,
            // its signed data. The signer's remaining fields are never read.
            ByteBuffer signedData = prefixed(prefixed(signers));
            // The digests must be consumed so that the next read lands on the certificates.
            prefixed(signedData); // digests
            ByteBuffer certificates = prefixed(signedData);
            while (certificates.hasRemaining()) {
                ByteBuffer encoded = prefixed(certificates);
                byte[] bytes = new byte[encoded.remaining()];
                encoded.get(bytes);
                X509Certificate certificate = (X509Certificate)
                        factory.generateCertificate(new ByteArrayInputStream(bytes));
                // One bad certificate ends the whole parse with an exception, and the certificates
                // already read are lost.
                result.add(new CertInfo(String.valueOf(certificate.getSubjectDN()), bytes));
            }
        }
        return result;
    }

    /** The next value with a 32-bit length before it. */
    private static ByteBuffer prefixed(ByteBuffer buffer) throws IOException {
        if (buffer.remaining() < 4) {
            throw new IOException("truncated signing block");
        }
        int length = buffer.getInt();
        // A length that has the top bit set reads as negative and is refused here, like one that
        // runs past the buffer.
        if (length < 0 || length > buffer.remaining()) {
            throw new IOException("bad length " + length);
        }
        return slice(buffer, length);
    }

    private static ByteBuffer slice(ByteBuffer buffer, int length) {
        // A slice resets to big-endian order, so little-endian is set again for the nested
        // lengths.
        ByteBuffer part = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(length);
        // Advancing the source past the value makes the next read start right after it.
        buffer.position(buffer.position() + length);
        return part;
    }
}
