/*
 * Sends crash data to a server over HTTP POST and offers symmetric cipher helpers for byte arrays.
 * uploadWithRetry drives the file path: it calls uploadFile up to twice, which reads the whole
 * file with readFile and hands the bytes to postFile, where they are sent between a text header
 * carrying the crash message and a fixed trailer. postData is a separate POST with shorter
 * timeouts that sends a raw body and returns the response bytes or null. encrypt, encryptRaw and
 * transform all call doCipher, and only encrypt prefixes the 16-byte length block from
 * addLengthHeader.
 */
package com.uc.crashsdk.util;

import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CrashUploader {
    private static String lastError = "";

    /**
     * Encrypts after prefixing addLengthHeader's 16-byte block, so the data enciphered is
     * input.length + 16 bytes. Decrypting the result with transform gives that block back in front
     * of the data, so the caller must strip it using the little-endian length in its first four
     * bytes.
     */
    public static byte[] encrypt(byte[] input, byte[] key) throws BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        return doCipher(input, key, true, false);
    }

    /**
     * Uses the same cipher, key handling and IV as encrypt, but the input is enciphered as is,
     * with no length block.
     */
    public static byte[] encryptRaw(byte[] input, byte[] key) throws BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        return doCipher(input, key, true, true);
    }

    /**
     * Runs doCipher in either direction without adding a length block; with encrypt false it
     * decrypts, and it removes nothing from the output.
     */
    public static byte[] transform(byte[] input, byte[] key, boolean encrypt) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        return doCipher(input, key, encrypt, true);
    }

    /**
     * A missing path, a directory or an empty file returns false before any network call. Any
     * exception becomes a logged false, so the caller only ever sees a boolean.
     */
    private static boolean uploadFile(File path, String crashMessage, String url) {
        try {
            byte[] fileData = readFile(path);
            if (fileData == null || fileData.length == 0) {
                return false;
            }
            return postFile(fileData, crashMessage, url);
        } catch (Exception e) {
            FileUtils.logQuietly(e);
            return false;
        }
    }

    private static byte[] doCipher(byte[] input, byte[] key, boolean encrypt, boolean withoutHeader) throws BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        // The IV is a constant 16-byte array, so the same key and input give the same output each
        // time, and decryption needs this same IV.
        IvParameterSpec param = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{46360, 89, 93, 75}));
        Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{38948, 101, 97, 119, 11, 103, 102, 103, 11, 116, 111, 103, 119, 17, 116, 69, 64, 64, 77, 74, 67}));
        // 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE. A key of a length the algorithm
        // rejects makes init throw InvalidKeyException, which reaches the public caller.
        cipher.init(encrypt ? 1 : 2, secretKeySpec, param);
        if (encrypt) {
            // Only the encrypt path can add the length block; the decrypt path never removes it.
            if (!withoutHeader) {
                input = addLengthHeader(input);
            }
            return cipher.doFinal(input);
        }
        return cipher.doFinal(input);
    }

    // Prefixes the data with a 16-byte block whose first four bytes hold its length, little-endian.
    private static byte[] addLengthHeader(byte[] input) {
        // Worked example: a 300-byte input gives a 316-byte result that starts with bytes 44, 1,
        // 0, 0, since 300 = 1*256 + 44. Bytes 4 to 15 stay zero.
        byte[] result = new byte[(input.length + 16)];
        result[0] = (byte) ((input.length >> 0) & 255);
        result[1] = (byte) ((input.length >> 8) & 255);
        result[2] = (byte) ((input.length >> 16) & 255);
        result[3] = (byte) ((input.length >> 24) & 255);
        // New Java arrays are already zero-filled, so this loop only makes the zero bytes
        // explicit.
        for (int i = 4; i < 16; i++) {
            result[i] = (byte) 0;
        }
        System.arraycopy(input, 0, result, 16, input.length);
        return result;
    }

    /**
     * Builds a new array on each call, so a caller can change it without affecting later calls.
     * Its four bytes fit the four-byte slot that putBytesAt copies.
     */
    public static byte[] fixedBytes() {
        return new byte[]{48, 25, 6, 55};
    }

    /**
     * POSTs body with 5-second connect and read timeouts and returns the full response on HTTP
     * 200. Any other status, a null body or any thrown error returns null after the streams are
     * closed and the connection is disconnected.
     */
    public static byte[] postData(String serverUrl, byte[] body) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream logDataOutputStream = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{30559, 28, 48, 49, 43, 58, 49, 43, 114, 11, 38, 47, 58}), decrypt_string.decrypt(new int[]{60925, 156, 141, 141, 145, 148, 158, 156, 137, 148, 146, 147, 210, 133, 208, 138, 138, 138, 208, 155, 146, 143, 144, 208, 136, 143, 145, 152, 147, 158, 146, 153, 152, 153}));
            // The value of this property is body.length, so a null body throws here; the exception
            // is caught and the method returns null.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{35245, 238, 194, 195, 217, 200, 195, 217, 128, 225, 200, 195, 202, 217, 197}), String.valueOf(body.length));
            outputStream = connection.getOutputStream();
            outputStream.write(body);
            // getResponseCode sends the request and waits for the reply. Only an exact 200 counts
            // as success, so 201 or 204 also lead to null.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                // available() only sizes the starting buffer. The buffer grows as the loop copies
                // 1024-byte chunks until read returns -1.
                logDataOutputStream = new ByteArrayOutputStream(inputStream.available());
                while (true) {
                    int length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    logDataOutputStream.write(buffer, 0, length);
                }
                // body is reused to hold the response, which is the value returned below.
                body = logDataOutputStream.toByteArray();
                FileUtils.closeQuietly(outputStream);
                FileUtils.closeQuietly(inputStream);
                FileUtils.closeQuietly(logDataOutputStream);
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable th) {
                    }
                }
                return body;
            }
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(null);
            FileUtils.closeQuietly(null);
            if (connection == null) {
                return null;
            }
            try {
                connection.disconnect();
                return null;
            } catch (Throwable th2) {
                return null;
            }
        } catch (Throwable th3) {
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(logDataOutputStream);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable th4) {
                }
            }
        }
        return null;
    }

    // Copies the four bytes of value into arr, starting at the given offset.
    public static void putBytesAt(byte[] arr, int at, byte[] value) {
        // The assert runs only when the JVM has assertions enabled. Without them, a value shorter
        // than four bytes, or an arr with fewer than at + 4 bytes, throws
        // ArrayIndexOutOfBoundsException in the loop. Bytes of value beyond the fourth are
        // ignored.
        assert value.length == 4;
        for (int i = 0; i < 4; i++) {
            arr[i + at] = value[i];
        }
    }

    // On an error while reading, the partly filled buffer is returned.
    private static byte[] readFile(File file) {
        // Directories and missing paths give null, which uploadFile treats as a failed attempt.
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = null;
        FileInputStream fileInputStream = null;
        BufferedInputStream in = null;
        try {
            // File sizes above Integer.MAX_VALUE wrap in this cast. A negative result makes the
            // array allocation throw; the error is logged, and because bytes was never assigned,
            // null is returned.
            int length = (int) file.length();
            fileInputStream = new FileInputStream(file);
            in = new BufferedInputStream(fileInputStream);
            bytes = new byte[length];
            int read;
            // read may return fewer bytes than asked for, so off advances by each count until the
            // array is full or the stream ends. If the file shrinks after length() was taken, the
            // missing tail stays zero.
            for (int off = 0; off < length; off += read) {
                read = in.read(bytes, off, length - off);
                if (-1 == read) {
                    break;
                }
            }
        } catch (Exception e) {
            FileUtils.logError(e);
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(fileInputStream);
        }
        return bytes;
    }

    /**
     * Makes at most two attempts back to back with no pause, and logs the crash message after each
     * failed attempt, including the last. Returns true on the first success.
     */
    public static boolean uploadWithRetry(File file, String crashMessage, String serverUrl) {
        for (int i = 0; i < 2; i++) {
            if (uploadFile(file, crashMessage, serverUrl)) {
                return true;
            }
            String message = new StringBuilder(decrypt_string.decrypt(new int[]{27104, 149, 144, 140, 143, 129, 132, 192, 148, 146, 153, 192, 129, 135, 129, 137, 142, 218, 192})).append(crashMessage).toString();
            LogUtil.info(decrypt_string.decrypt(new int[]{34766, 173, 188, 175, 189, 166, 189, 170, 165}), message);
        }
        return false;
    }

    /**
     * Writes header, file bytes and trailer as one POST body, with a 10-second connect timeout and
     * a 60-second read timeout. Returns true on HTTP 200 and false on any other status or on any
     * error.
     */
    private static boolean postFile(byte[] bytes, String crashMessage, String serverUrl) {
        String tag = decrypt_string.decrypt(new int[]{51470, 109, 124, 111, 125, 102, 125, 106, 101});
        LogUtil.debug(new StringBuilder(decrypt_string.decrypt(new int[]{62401, 148, 177, 173, 174, 160, 165, 168, 175, 166, 225, 181, 174, 225})).append(serverUrl).toString());
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        ByteArrayOutputStream responseStream = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            StringBuilder header = new StringBuilder();
            header.append(decrypt_string.decrypt(new int[]{5313, 236, 236, 236, 236, 236, 236, 236, 236, 236, 236, 236, 236, 168, 187, 144, 243, 248, 241, 170, 137, 169, 247, 166, 242, 152, 175, 243, 136, 164, 184, 139, 130, 174, 162, 204, 203}));
            header.append(decrypt_string.decrypt(new int[]{35058, 177, 157, 156, 134, 151, 156, 134, 223, 182, 155, 129, 130, 157, 129, 155, 134, 155, 157, 156, 200, 210, 148, 157, 128, 159, 223, 150, 147, 134, 147, 201, 210, 156, 147, 159, 151, 207, 208, 148, 155, 158, 151, 208, 201}));
            header.append(decrypt_string.decrypt(new int[]{39877, 229, 163, 172, 169, 160, 171, 164, 168, 160, 248, 231})).append(crashMessage);
            header.append(decrypt_string.decrypt(new int[]{16685, 15, 32, 39}));
            header.append(decrypt_string.decrypt(new int[]{10761, 74, 102, 103, 125, 108, 103, 125, 36, 93, 112, 121, 108, 51, 41, 104, 121, 121, 101, 96, 106, 104, 125, 96, 102, 103, 38, 102, 106, 125, 108, 125, 36, 122, 125, 123, 108, 104, 100, 4, 3}));
            header.append(decrypt_string.decrypt(new int[]{54652, 113, 118}));
            String trailer = decrypt_string.decrypt(new int[]{18211, 46, 41, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 74, 89, 114, 17, 26, 19, 72, 107, 75, 21, 68, 16, 122, 77, 17, 106, 70, 90, 105, 96, 76, 64, 14, 14, 46, 41});
            // The declared length is the header's character count plus 40 plus the file bytes. The
            // trailer is not measured, so the 40 must be changed whenever the trailer text
            // changes. header.length() equals the bytes sent only while getBytes gives one byte
            // per character of the crash message.
            int contentLengthSize = (header.length() + 40) + bytes.length;
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{64400, 211, 255, 254, 228, 245, 254, 228, 189, 196, 233, 224, 245}), decrypt_string.decrypt(new int[]{49468, 81, 73, 80, 72, 85, 76, 93, 78, 72, 19, 90, 83, 78, 81, 17, 88, 93, 72, 93, 7, 28, 94, 83, 73, 82, 88, 93, 78, 69, 1, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 85, 70, 109, 14, 5, 12, 87, 116, 84, 10, 91, 15, 101, 82, 14, 117, 89, 69, 118, 127, 83, 95}));
            // The crash message is also appended to this property value, so it is sent both here
            // and in the body header.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{44569, 90, 118, 119, 109, 124, 119, 109, 52, 93, 112, 106, 105, 118, 106, 112, 109, 112, 118, 119}), new StringBuilder(decrypt_string.decrypt(new int[]{9261, 75, 66, 95, 64, 0, 73, 76, 89, 76, 22, 13, 67, 76, 64, 72, 16, 15, 75, 68, 65, 72, 15, 22, 13, 75, 68, 65, 72, 67, 76, 64, 72, 16})).append(crashMessage).toString());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{15861, 182, 154, 155, 129, 144, 155, 129, 216, 185, 144, 155, 146, 129, 157}), String.valueOf(contentLengthSize));
            outputStream = connection.getOutputStream();
            // The order is header, then file bytes, then trailer, matching the sum declared above.
            // getBytes uses the platform default charset.
            outputStream.write(header.toString().getBytes());
            outputStream.write(bytes);
            outputStream.write(trailer.getBytes());
            // Asking for the code sends the request and waits up to the 60-second read timeout.
            int responseCode = connection.getResponseCode();
            LogUtil.info(tag, new StringBuilder(decrypt_string.decrypt(new int[]{54282, 88, 111, 121, 122, 101, 100, 121, 111, 42, 105, 101, 110, 111, 48, 42})).append(responseCode).toString());
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                responseStream = new ByteArrayOutputStream(inputStream.available());
                while (true) {
                    int length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    responseStream.write(buffer, 0, length);
                }
                byte[] responseBytes = responseStream.toByteArray();
                // toByteArray never returns null, so every 200 reply takes this branch: the reply
                // is logged as text and true is returned, even when the reply is empty.
                if (responseBytes != null) {
                    LogUtil.info(tag, new StringBuilder(decrypt_string.decrypt(new int[]{5498, 54, 21, 29, 90, 15, 10, 22, 21, 27, 30, 90, 8, 31, 9, 10, 21, 20, 9, 31, 64, 90})).append(new String(responseBytes)).toString());
                    FileUtils.closeQuietly(outputStream);
                    FileUtils.closeQuietly(inputStream);
                    FileUtils.closeQuietly(responseStream);
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Throwable th) {
                        }
                    }
                    return true;
                }
                FileUtils.closeQuietly(outputStream);
                FileUtils.closeQuietly(inputStream);
                FileUtils.closeQuietly(responseStream);
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable th) {
                    }
                }
                return false;
            }
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(null);
            FileUtils.closeQuietly(null);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable th2) {
                }
            }
            return false;
        } catch (Throwable th3) {
            // The error is logged, then the finally block closes the resources, and control falls
            // through to the closing return false.
            try {
                FileUtils.logError(th3);
            } finally {
                FileUtils.closeQuietly(outputStream);
                FileUtils.closeQuietly(inputStream);
                FileUtils.closeQuietly(responseStream);
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable th4) {
                    }
                }
            }
        }
        return false;
    }
}
