/*
 * Protects short strings with a public/private key pair kept in the platform key store under a
 * run-time-decoded alias. encryptWithKeyStore and decryptWithKeyStore both load the key store and
 * call ensureKeyPair to create the pair on first use. They then run a Cipher with the public key
 * from the alias's certificate or with its private key, exchanging Base64 text. Key creation uses
 * a KeyPairGeneratorSpec path on API 18 to 22 and a reflection path from API 23; below API 18 no
 * key is made. DECODED_TEXT is computed once at class load and read by AesHelper.hashSortedChars.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {
    /**
     * If decoding fails, this holds the fallback from decodeConstant rather than failing class
     * loading.
     */
    public static final String DECODED_TEXT = decodeConstant();
    private static final String RSA_KEY_ALIAS = "RSA_KEY";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String ANDROID_KEYSTORE_TYPE = "AndroidKeyStore";
    private static final String ANDROID_KEYSTORE_PROVIDER = "AndroidKeyStore";

    public static String encryptWithKeyStore(Context context, String str) throws Exception {
        // The same class lock guards decryptWithKeyStore, so these two methods never run
        // ensureKeyPair concurrently.
        synchronized (KeyStoreHelper.class) {
            Cipher instance = Cipher.getInstance(decrypt_string.decrypt(new int[]{5613, 191, 190, 172, 194, 168, 174, 175, 194, 189, 166, 174, 190, 220, 189, 140, 137, 137, 132, 131, 138}));
            KeyStore instance2 = KeyStore.getInstance(decrypt_string.decrypt(new int[]{23189, 212, 251, 241, 231, 250, 252, 241, 222, 240, 236, 198, 225, 250, 231, 240}));
            // A KeyStore must be loaded before use; null means no input stream and no password.
            instance2.load(null);
            ensureKeyPair(context, instance2);
            // A missing certificate makes this method return null instead of throwing. That
            // happens when ensureKeyPair created nothing below API 18 or logged a failure.
            Certificate certificate = instance2.getCertificate(decrypt_string.decrypt(new int[]{63000, 74, 75, 89, 71, 83, 93, 65}));
            if (certificate != null) {
                // Mode 1 is Cipher.ENCRYPT_MODE with the public key, so only the private key held
                // in the store can reverse it.
                instance.init(1, certificate.getPublicKey());
                // Flag 0 is Base64.DEFAULT, which breaks long output into lines;
                // decryptWithKeyStore decodes with the same flag.
                String encodeToString = Base64.encodeToString(instance.doFinal(str.getBytes(decrypt_string.decrypt(new int[]{17432, 77, 76, 94, 53, 32}))), 0);
                return encodeToString;
            }
            return null;
        }
    }

    /**
     * Reverses encryptWithKeyStore, taking Base64 (flag 0) text in and giving decoded-charset text
     * out. Unlike the encrypt path, there is no null return here: failures propagate as
     * exceptions.
     */
    public static String decryptWithKeyStore(Context context, String str) throws Exception {
        String str2;
        synchronized (KeyStoreHelper.class) {
            Cipher instance = Cipher.getInstance(decrypt_string.decrypt(new int[]{7938, 80, 81, 67, 45, 71, 65, 64, 45, 82, 73, 65, 81, 51, 82, 99, 102, 102, 107, 108, 101}));
            KeyStore instance2 = KeyStore.getInstance(decrypt_string.decrypt(new int[]{12312, 89, 118, 124, 106, 119, 113, 124, 83, 125, 97, 75, 108, 119, 106, 125}));
            instance2.load(null);
            ensureKeyPair(context, instance2);
            // Mode 2 is Cipher.DECRYPT_MODE; the key store entry is read without a password.
            instance.init(2, (PrivateKey) instance2.getKey(decrypt_string.decrypt(new int[]{60477, 111, 110, 124, 98, 118, 120, 100}), null));
            str2 = new String(instance.doFinal(Base64.decode(str, 0)), decrypt_string.decrypt(new int[]{21412, 241, 240, 226, 137, 156}));
        }
        return str2;
    }

    /**
     * Builds a string from a fixed byte array using a decoded charset name. Any exception is
     * logged and a decoded fallback string is returned, so class initialization does not fail
     * here.
     */
    private static String decodeConstant() {
        // Placeholder salt bytes.
        byte[] bArr = {'S', 'A', 'L', 'T', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
        try {
            return new String(bArr, decrypt_string.decrypt(new int[]{55968, 245, 244, 230, 141, 152}));
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{9960, 169, 134, 140, 154, 135, 129, 140, 163, 141, 145, 187, 156, 135, 154, 141}), e.getMessage());
            return decrypt_string.decrypt(new int[]{35559});
        }
    }

    /**
     * Creates the key pair only when the alias is absent. Every Throwable, including LinkageError
     * from the reflection path, is logged and swallowed, so callers carry on and then find no
     * certificate or key.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        String str = decrypt_string.decrypt(new int[]{25155, 17, 16, 2, 28, 8, 6, 26});
        try {
            if (!keyStore.containsAlias(str)) {
                // Below API 18 nothing is created and nothing is logged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createRsaKeyPairApi18(context);
                } else {
                    createRsaKeyPairReflect();
                }
            }
        } catch (Throwable th) {
            String decrypt = decrypt_string.decrypt(new int[]{25626, 91, 116, 126, 104, 117, 115, 126, 81, 127, 99, 73, 110, 117, 104, 127});
            Logger2.error(decrypt, decrypt_string.decrypt(new int[]{14447, 12, 29, 10, 14, 27, 10, 36, 10, 22, 79, 10}), th);
        }
    }

    /**
     * Builds a self-signed entry valid from now until one year later (Calendar.add field 1 is
     * YEAR), with serial number 1337 and a decoded subject name.
     */
    @TargetApi(18)
    private static void createRsaKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar instance = new GregorianCalendar();
        Calendar instance2 = new GregorianCalendar();
        instance2.add(1, 1);
        KeyPairGeneratorSpec build = new KeyPairGeneratorSpec.Builder(context).setAlias(decrypt_string.decrypt(new int[]{45773, 159, 158, 140, 146, 134, 136, 148})).setSubject(new X500Principal(decrypt_string.decrypt(new int[]{47629, 78, 67, 48, 95, 94, 76, 82, 70, 72, 84}))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(instance.getTime()).setEndDate(instance2.getTime()).build();
        KeyPairGenerator instance3 = KeyPairGenerator.getInstance(decrypt_string.decrypt(new int[]{9684, 134, 135, 149}), decrypt_string.decrypt(new int[]{59053, 236, 195, 201, 223, 194, 196, 201, 230, 200, 212, 254, 217, 194, 223, 200}));
        instance3.initialize(build);
        // The returned pair is not kept; the encrypt and decrypt methods look the entry up by
        // alias afterwards.
        instance3.generateKeyPair();
    }

    /**
     * Builds the generator parameters entirely through reflection on classes named by decoded
     * strings. Reflection failures surface as the declared checked exceptions or as LinkageError,
     * and ensureKeyPair catches them.
     */
    private static void createRsaKeyPairReflect() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class cls = Class.forName(decrypt_string.decrypt(new int[]{56090, 123, 116, 126, 104, 117, 115, 126, 52, 105, 127, 121, 111, 104, 115, 110, 99, 52, 113, 127, 99, 105, 110, 117, 104, 127, 52, 81, 127, 99, 93, 127, 116, 74, 123, 104, 123, 119, 127, 110, 127, 104, 73, 106, 127, 121, 62, 88, 111, 115, 118, 126, 127, 104}));
        if (cls != null) {
            // Public constructor taking a String alias and an int. The int passed below is the
            // bitwise OR of two static int fields read from a second class.
            Constructor declaredConstructor = cls.getConstructor(String.class, Integer.TYPE);
            Class<?> cls2 = Class.forName(decrypt_string.decrypt(new int[]{50804, 21, 26, 16, 6, 27, 29, 16, 90, 7, 17, 23, 1, 6, 29, 0, 13, 90, 31, 17, 13, 7, 0, 27, 6, 17, 90, 63, 17, 13, 36, 6, 27, 4, 17, 6, 0, 29, 17, 7}));
            Object newInstance = declaredConstructor.newInstance(decrypt_string.decrypt(new int[]{25873, 67, 66, 80, 78, 90, 84, 72}), Integer.valueOf(cls2.getDeclaredField(decrypt_string.decrypt(new int[]{22749, 141, 136, 143, 141, 146, 142, 152, 130, 152, 147, 158, 143, 132, 141, 137})).getInt(null) | cls2.getDeclaredField(decrypt_string.decrypt(new int[]{18256, 0, 5, 2, 0, 31, 3, 21, 15, 20, 21, 19, 2, 9, 0, 4})).getInt(null)));
            Class[] clsArr = {String[].class};
            // Calls a String[] setter with the values of two static String fields of the second
            // class.
            cls.getMethod(decrypt_string.decrypt(new int[]{22627, 16, 6, 23, 39, 10, 4, 6, 16, 23, 16}), clsArr).invoke(newInstance, new Object[]{new String[]{(String) cls2.getDeclaredField(decrypt_string.decrypt(new int[]{53690, 254, 243, 253, 255, 233, 238, 229, 233, 242, 251, 136, 143, 140})).get(null), (String) cls2.getDeclaredField(decrypt_string.decrypt(new int[]{35195, 63, 50, 60, 62, 40, 47, 36, 40, 51, 58, 78, 74, 73})).get(null)}});
            Class[] clsArr2 = {String[].class};
            // A second String[] setter receives one more static String field of that class.
            cls.getMethod(decrypt_string.decrypt(new int[]{19445, 134, 144, 129, 176, 155, 150, 135, 140, 133, 129, 156, 154, 155, 165, 148, 145, 145, 156, 155, 146, 134}), clsArr2).invoke(newInstance, new Object[]{new String[]{(String) cls2.getDeclaredField(decrypt_string.decrypt(new int[]{20025, 124, 119, 122, 107, 96, 105, 109, 112, 118, 119, 102, 105, 120, 125, 125, 112, 119, 126, 102, 107, 106, 120, 102, 105, 114, 122, 106, 8})).get(null)}});
            Class[] clsArr3 = new Class[0];
            // A no-argument call whose result is later passed to the generator as its
            // AlgorithmParameterSpec.
            Object invoke = cls.getMethod(decrypt_string.decrypt(new int[]{6317, 207, 216, 196, 193, 201}), clsArr3).invoke(newInstance, new Object[0]);
            Class<?> cls3 = Class.forName(decrypt_string.decrypt(new int[]{33350, 44, 39, 48, 39, 104, 53, 35, 37, 51, 52, 47, 50, 63, 104, 13, 35, 63, 22, 39, 47, 52, 1, 35, 40, 35, 52, 39, 50, 41, 52}));
            if (cls3 != null) {
                Class[] clsArr4 = {String.class, String.class};
                // A static (String, String) factory on a third class supplies the
                // KeyPairGenerator, invoked with decoded algorithm and provider names.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) cls3.getMethod(decrypt_string.decrypt(new int[]{15570, 181, 183, 166, 155, 188, 161, 166, 179, 188, 177, 183}), clsArr4).invoke(null, decrypt_string.decrypt(new int[]{24862, 76, 77, 95}), decrypt_string.decrypt(new int[]{9479, 70, 105, 99, 117, 104, 110, 99, 76, 98, 126, 84, 115, 104, 117, 98}));
                Class[] clsArr5 = {AlgorithmParameterSpec.class};
                // initialize must run before generateKeyPair; as in createRsaKeyPairApi18, the
                // generated pair itself is not kept.
                cls3.getMethod(decrypt_string.decrypt(new int[]{46277, 172, 171, 172, 177, 172, 164, 169, 172, 191, 160}), clsArr5).invoke(keyPairGenerator, new Object[]{invoke});
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
