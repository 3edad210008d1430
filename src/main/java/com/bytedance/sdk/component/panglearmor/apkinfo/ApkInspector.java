/*
 * Reads an APK as a ZIP archive and builds one JSONObject about it: the file length, a summed size
 * for one kind of entry, byte totals per directory, path segments of entries sorted by prefix, and
 * a hex digest plus subject for each signing certificate. inspectApk first asks
 * collectCertificates for signer certificates through SignerCertificateParser. Only while that
 * list is still empty does it read certificates from matching entries inside the archive. Name
 * lists pass through buildNameJson, which sorts them by suffix, and every list reaches the JSON
 * through putList, which skips empty lists. Errors are swallowed, so the result can be partly
 * filled or empty.
 */
package com.bytedance.sdk.component.panglearmor.apkinfo;

import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.panglearmor.appinfo.signature.scheme.block.parser.SignerCertificateParser;
import com.bytedance.sdk.component.panglearmor.appinfo.signature.zip.ZipLocator;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * apk 信息获取
 * 1. 包体/不同的文件size
 * 2. 文件名列表
 * 3. 签名证书指纹
 */
public class ApkInspector {

    /**
     * Never returns null. Keys are added only after the entry loop, so a throw while walking the
     * archive usually returns an empty object.
     */
    @DungeonFlag
    public static JSONObject inspectApk(File f) {
        JSONObject result = new JSONObject();
        // Each of these lists keeps one path segment (index 1 or 2 of the split name) from entries
        // that start with one prefix. Duplicates are kept.
        List<String> entryNames = new ArrayList<>();
        List<String> nestedNames = new ArrayList<>();
        List<String> shallowNames = new ArrayList<>();
        List<String> firstGroup = new ArrayList<>();
        List<String> secondGroup = new ArrayList<>();
        List<String> thirdGroup = new ArrayList<>();
        // 收集签名信息
        List<CertInfo> sig = new ArrayList<>();
        // Maps segment 4 of deep entries to their summed byte size. Growth stops once it holds ten
        // keys.
        JSONObject dirSizes = new JSONObject();

        // Adds the recorded size of each entry that matches one prefix and suffix pair. It reads
        // the stream only when the archive gives -1.
        long summedSize = 0;

        // Runs before the loop so that signing-block certificates, when found, make the loop skip
        // certificate entries.
        collectCertificates(f, sig);

        // Starts as null so the finally block closes only an archive that was actually opened.
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(f);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (e == null) {
                    continue;
                }
                String name = e.getName();
                // 值为空 判断是否子目录
                if (TextUtils.isEmpty(name) && e.isDirectory()) {
                    continue;
                }
                // Every branch below picks its segment by index from this split, using the
                // separator from decrypt_string.
                String[] split = name.split(decrypt_string.decrypt(new int[]{47215, 64}));
                // ZipEntry.getSize returns -1 when the size is unknown, and countBytes treats that
                // case by counting the stream.
                long size = e.getSize();
                // The branches are tested in order and the first match wins, so each entry feeds
                // at most one list or total.
                if (name.startsWith(decrypt_string.decrypt(new int[]{18083, 209, 198, 208, 140, 199, 209, 194, 212, 194, 193, 207, 198, 140})) && name.length() > 13) {
                    nestedNames.add(split[2]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{16611, 145, 134, 144, 204})) && split.length == 2) {
                    shallowNames.add(split[1]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{56036, 135, 136, 133, 151, 151, 129, 151}))
                        && name.endsWith(decrypt_string.decrypt(new int[]{15659, 5, 79, 78, 83}))) {
                    // Example: entries of 300 and 1200 recorded bytes make summedSize 1500.
                    summedSize += countBytes(size, zipFile.getInputStream(e));
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{43884, 13, 31, 31, 9, 24, 31, 67})) && split.length >= 2) {
                    // Every entry under this prefix adds its second segment, so many files in one
                    // folder add that folder's name many times.
                    entryNames.add(split[1]);
                    // A deeper prefix with at least six segments also feeds dirSizes, keyed by
                    // segment 4. The size check blocks new keys and also further sums once ten
                    // keys exist.
                    if (name.startsWith(decrypt_string.decrypt(new int[]{26363, 154, 136, 136, 158, 143, 136, 212, 154, 136, 136, 158, 143, 136, 212, 137, 158, 136, 148, 142, 137, 152, 158, 136, 212, 149, 154, 143, 146, 141, 158, 212})) && split.length >= 6 && dirSizes.length() < 10) {
                        // A new, non-empty key starts with this entry's size.
                        if (!TextUtils.isEmpty(split[4]) && !dirSizes.has(split[4])) {
                            dirSizes.put(split[4], countBytes(size, zipFile.getInputStream(e)));
                        } else if (dirSizes.has(split[4])) {
                            long l = dirSizes.getLong(split[4]);
                            dirSizes.put(split[4], l + countBytes(size, zipFile.getInputStream(e)));
                        }
                    }
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{21152, 204, 201, 194, 143, 193, 210, 205, 197, 193, 194, 201, 143}))
                        && name.length() > 12) {
                    // The three name groups each take segment 2 of entries under their own prefix,
                    // and only if the name is longer than a fixed character count.
                    firstGroup.add(split[2]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{55631, 35, 38, 45, 96, 46, 61, 34, 42, 46, 45, 38, 98, 57, 120, 46, 96}))
                        && name.length() > 16) {
                    secondGroup.add(split[2]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{11301, 73, 76, 71, 10, 68, 87, 72, 19, 17, 8, 83, 29, 68, 10}))
                        && name.length() > 14) {
                    thirdGroup.add(split[2]);
                } else if ((name.startsWith(decrypt_string.decrypt(new int[]{18249, 4, 12, 29, 8, 100, 0, 7, 15, 102}))
                        && name.endsWith(decrypt_string.decrypt(new int[]{17788, 82, 46, 47, 61})))
                        || name.endsWith(decrypt_string.decrypt(new int[]{49736, 102, 12, 27, 9}))
                        || name.endsWith(decrypt_string.decrypt(new int[]{49655, 217, 178, 180}))
                ) {
                    // Once any certificate exists, whether from the signing block or an earlier
                    // entry, further certificate entries are ignored.
                    if (!sig.isEmpty()) {
                        // 签名文件可能有多个，目前只需获取一个
                        continue;
                    }
                    // 压缩文件中获取证书
                    try {
                        // One entry can hold several certificates. All X509 ones are kept, and any
                        // other type is skipped.
                        CertificateFactory certificateFactory = CertificateFactory.getInstance(decrypt_string.decrypt(new int[]{535, 79, 57, 34, 39, 46}));
                        if (certificateFactory == null) {
                            continue;
                        }
                        Collection<? extends Certificate> certificates =
                                certificateFactory.generateCertificates(zipFile.getInputStream(e));
                        for (Certificate certificate : certificates) {
                            if (!(certificate instanceof X509Certificate)) {
                                continue;
                            }
                            // The subject is stored as a string, and the encoded bytes are kept so
                            // buildSignatureJson can digest them later.
                            String dn = String.valueOf(((X509Certificate) certificate).getSubjectDN());
                            CertInfo certInfo = new CertInfo(dn, ((X509Certificate) certificate).getEncoded());
                            sig.add(certInfo);
                        }
                    } catch (CertificateException e1) {
                    }
                }
            }
            // 添加数据
            result.put(decrypt_string.decrypt(new int[]{65378, 3, 18, 9, 49, 11, 24, 7}), f.length());
            // The file length and summedSize are always written once the loop ends. The other keys
            // appear only when they have content.
            result.put(decrypt_string.decrypt(new int[]{2320, 116, 117, 104, 67, 121, 106, 117}), summedSize);

            if (dirSizes.length() > 0) {
                result.put(decrypt_string.decrypt(new int[]{45472, 195, 207, 195, 207, 211}), dirSizes);
            }

            putList(result, decrypt_string.decrypt(new int[]{13880, 89, 75, 75, 93, 76, 75}), entryNames, false);

            // The three groups are nested in one object, which is attached only if putList wrote
            // at least one of them.
            JSONObject groups = new JSONObject();

            putList(groups, decrypt_string.decrypt(new int[]{5367, 146, 150, 149, 158}), firstGroup, false);
            putList(groups, decrypt_string.decrypt(new int[]{45989, 211, 146, 196}), secondGroup, false);
            putList(groups, decrypt_string.decrypt(new int[]{59575, 193, 143, 214}), thirdGroup, false);

            if (groups.length() > 0) {
                result.put(decrypt_string.decrypt(new int[]{43282, 126, 123, 112}), groups);
            }

            // buildNameJson returns null for an empty list, hence the null check.
            JSONObject nestedJson = buildNameJson(nestedNames);
            if (nestedJson != null && nestedJson.length() > 0) {
                result.put(decrypt_string.decrypt(new int[]{40717, 105, 127, 108, 122, 108, 111, 97, 104}), nestedJson);
            }

            JSONObject shallowJson = buildNameJson(shallowNames);
            if (shallowJson != null && shallowJson.length() > 0) {
                result.put(decrypt_string.decrypt(new int[]{57735, 245, 226, 244}), shallowJson);
            }

            // Never null, but it is empty when no certificate was found by either route.
            JSONObject sigJson = buildSignatureJson(sig);
            if (sigJson.length() > 0) {
                result.put(decrypt_string.decrypt(new int[]{60722, 65, 91, 85, 92, 123, 92, 84, 93}), sigJson);
            }
        } catch (Throwable ignore) {
        } finally {
            // Runs even after a swallowed Throwable, so the archive is closed on every path that
            // opened it.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns knownSize unless it is -1. Otherwise it reads the stream to its end in 8 KB chunks
     * and sums the counts, so a 20000-byte entry reads 8192, 8192 and 3616 bytes. The stream is
     * not closed here.
     */
    public static long countBytes(long knownSize, InputStream stream) throws IOException {
        if (knownSize != -1) {
            return knownSize;
        }
        long result = 0;
        int n;
        byte[] buffer = new byte[8192];
        while ((n = stream.read(buffer)) != -1) {
            result += n;
        }
        return result;
    }

    /**
     * Maps the whole file as one FileChannelSlice, locates the ZIP structures with ZipLocator, and
     * adds whatever SignerCertificateParser returns. A failure adds nothing. The file is closed on
     * return, so the slice must not outlive this method.
     */
    private static void collectCertificates(File apk, List<CertInfo> sig) {
        try (RandomAccessFile randomAccessFile =
                     new RandomAccessFile(apk, decrypt_string.decrypt(new int[]{23282, 128}))) {
            DataSource mappedFile = new FileChannelSlice(randomAccessFile.getChannel(), 0, randomAccessFile.length());
            sig.addAll(SignerCertificateParser.parse(mappedFile, ZipLocator.locate(mappedFile)));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Builds two parallel lists in which index i holds the digest and the subject of the same
     * non-null certificate. A null encoding makes hexDigest return null, and that null is still
     * added.
     */
    private static JSONObject buildSignatureJson(List<CertInfo> sigInfos) {
        List<String> digestList = new ArrayList<>();
        List<String> subjectList = new ArrayList<>();
        JSONObject result = new JSONObject();
        for (CertInfo anInfo : sigInfos) {
            if (anInfo == null) {
                continue;
            }
            String digest = hexDigest(anInfo.getEncoded());
            digestList.add(digest);
            subjectList.add(String.valueOf(anInfo.getSubject()));
        }
        putList(result, decrypt_string.decrypt(new int[]{38677, 102, 124, 114, 123}), digestList, false);
        putList(result, decrypt_string.decrypt(new int[]{47938, 49, 55, 32, 40, 39, 33, 54}), subjectList, false);
        return result;
    }

    /**
     * Sorts names into three lists by suffix. A matched suffix is stripped from its last
     * occurrence, so with a suffix of "X", "abcX" becomes "abc". Each list is written together
     * with its count.
     */
    private static JSONObject buildNameJson(List<String> names) {
        if (names == null || names.isEmpty()) {
            return null;
        }
        JSONObject result = new JSONObject();
        List<String> shortNames = new ArrayList<>();
        List<String> altShortNames = new ArrayList<>();
        List<String> fullNames = new ArrayList<>();
        for (String name : names) {
            // This suffix is tested first, so a name that ends with both suffixes goes to this
            // list.
            String altSuffix = decrypt_string.decrypt(new int[]{48966, 104, 54, 40, 33});
            if (name.endsWith(altSuffix)) {
                altShortNames.add(name.substring(0, name.lastIndexOf(altSuffix)));
                continue;
            }
            String suffix = decrypt_string.decrypt(new int[]{28591, 129, 215, 194, 195});
            if (name.endsWith(suffix)) {
                shortNames.add(name.substring(0, name.lastIndexOf(suffix)));
            } else {
                fullNames.add(name);
            }
        }
        putList(result, decrypt_string.decrypt(new int[]{8256, 56, 45, 44}), shortNames, true);
        putList(result, decrypt_string.decrypt(new int[]{63679, 207, 209, 216}), altShortNames, true);
        putList(result, decrypt_string.decrypt(new int[]{19502, 65, 90, 70, 75, 92}), fullNames, true);
        return result;
    }

    /**
     * Does nothing for a null object or a null or empty list. When size is true, it also writes
     * the count under the key plus a fixed suffix. A JSONException is swallowed, so that key may
     * simply be missing.
     */
    public static void putList(JSONObject jsonObject, String key, List<String> value, boolean size) {
        if (jsonObject == null || value == null || value.isEmpty()) {
            return;
        }
        try {
            if (size) {
                jsonObject.put(key + decrypt_string.decrypt(new int[]{15606, 165, 159, 140, 147}), value.size());
            }
            jsonObject.put(key, JsonUtil.toJson(value));
        } catch (JSONException e) {
        }
    }

    /**
     * Digests the bytes and writes each byte as two uppercase hex digits, each followed by the
     * separator from decrypt_string.
     */
    @DungeonFlag
    private static String hexDigest(byte[] bytes) {
        String digest = null;
        if (bytes == null) {
            return digest;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{61326, 221, 198, 207, 191}));
            byte[] result = md.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Setting bit 0x100 makes toHexString always give three digits, so substring(1, 3)
                // keeps a leading zero. A byte of 0x0A becomes 0x10A, then "10a", then "0A".
                final int i = (b & 0xFF) | 0x100;
                sb.append(Integer.toHexString(i).substring(1, 3).toUpperCase()); // 大写
                sb.append(decrypt_string.decrypt(new int[]{56851, 41}));
            }
            // Drops the last character, which is appended after the final byte.
            digest = sb.substring(0, sb.length() - 1);
        } catch (NoSuchAlgorithmException e) {
        }
        return digest;
    }
}
