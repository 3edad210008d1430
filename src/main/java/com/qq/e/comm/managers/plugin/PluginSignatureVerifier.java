/*
 * Checks that a file matches a signed digest. The file is hashed and rendered as text by HexUtils,
 * and the Base64 signature is decrypted with an embedded public key and compared with that text.
 * The key is parsed once, when the holder first creates the singleton; if parsing fails, available
 * stays false and every verification returns false.
 */
package com.qq.e.comm.managers.plugin;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PluginSignatureVerifier {
  /**
   * False when the embedded key could not be parsed; it is checked before any decryption is
   * attempted.
   */
  private final boolean available;
  private PublicKey publicKey;

  private static final byte[] transformBytes = new byte[]{ /* R */82, /* S */83, /* A */65, /* / */47, /* E */69, /* C */67, /* B */66, /* / */47, /* P */80, /* K */75, /* C */67, /* S */83, /* 1 */49, /* P */80, /* a */97, /* d */100, /* d */100, /* i */105, /* n */110, /* g */103};

  public static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, because JVM class initialization is lazy and
     * thread-safe.
     */
    public static final PluginSignatureVerifier instance = new PluginSignatureVerifier();
  }

  /**
   * str is the Base64 signature and str2 the expected text. Returns true only when the decrypted,
   * trimmed plaintext equals str2. An empty str2, an unusable key or a decryption failure all
   * yield false, since decrypt stays null and equals(null) is false.
   */
  public boolean verifySignature(String str, String str2) {
    String decrypt = null;
    String str3 = decrypt_string.decrypt( new int [] { 37712 , 5 , 4 , 22 , 125 , 104 } );
    // Charset name used both to build the transformation string and to decode the plaintext.
    String str5 = str3;
    if (TextUtils.isEmpty(str2)) {
      return false;
    }
    if (!this.available) {
      return false;
    }
    if (this.publicKey != null) {
      byte[] decode = Base64.decode(str, 0);
      try {
        /* RSA/ECB/PKCS1Padding */
        Cipher instance = Cipher.getInstance(new String(transformBytes, str5));
        // Decrypting with the public key recovers what the matching private key produced, which is
        // how the signature is checked here.
        instance.init(Cipher.DECRYPT_MODE, this.publicKey);
        decrypt = new String(instance.doFinal(decode), str5).trim();
      } catch (Throwable th) {
        GDTLogger.d(decrypt_string.decrypt( new int [] { 14600 , 77 , 122 , 122 , 103 , 122 , 95 , 96 , 97 , 100 , 109 , 94 , 109 , 122 , 97 , 110 , 113 , 91 , 97 , 111 , 70 , 105 , 124 , 125 , 122 , 109 } ));
      }
    }
    boolean z = str2.equals(decrypt);
    GDTLogger.d(decrypt_string.decrypt( new int [] { 11611 , 13 , 62 , 41 , 50 , 61 , 34 , 123 , 9 , 62 , 40 , 46 , 55 , 47 } )+ z + decrypt_string.decrypt( new int [] { 27253 , 6 , 7 , 22 , 72 } )+ str2 + decrypt_string.decrypt( new int [] { 1631 , 127 , 121 , 127 , 43 , 62 , 45 , 56 , 58 , 43 , 98 } )+ decrypt);
    return z;
  }

  /**
   * Hashes the whole file in 16 KiB reads and passes the resulting hex text, together with str, to
   * verifySignature. A null or absent file returns false at once.
   */
  public boolean verifyFile(String str, File file) {
    String decrypt = decrypt_string.decrypt( new int [] { 38317 } );
    if (file == null || !file.exists()) {
      return false;
    }
    if (file.exists()) {
      FileInputStream fileInputStream = null;
      try {
        MessageDigest instance = MessageDigest.getInstance(decrypt_string.decrypt( new int [] { 23898 , 23 , 30 , 111 } ));
        fileInputStream = new FileInputStream(file);
        byte[] bArr = new byte[16384];
        while (true) {
          int read = fileInputStream.read(bArr);
          // read returns -1 at end of stream; a return of 0 is also treated as the end.
          if (read <= 0) {
            break;
          }
          instance.update(bArr, 0, read);
        }
        decrypt = HexUtils.toHex(instance.digest());
        if (fileInputStream != null) {
          try {
            fileInputStream.close();
          } catch (Exception e) {
          }
        }
      } catch (Exception e2) {
        if (fileInputStream != null) {
          try {
            fileInputStream.close();
          } catch (Exception e3) {
          }
        }
      } catch (Throwable th) {
        if (fileInputStream != null) {
          try {
            fileInputStream.close();
          } catch (Exception e) {
          }
        }
        throw th;
      }
    }
    return verifySignature(str, decrypt);
  }

  /**
   * Any failure while loading the key, including the wrapped exceptions from loadPublicKey, is
   * caught here, so construction never throws.
   */
  private PluginSignatureVerifier() {
    boolean z;
    String str = decrypt_string.decrypt( new int [] { 57759 , 210 , 214 , 216 , 249 , 210 , 222 , 175 , 216 , 220 , 204 , 238 , 216 , 204 , 214 , 253 , 172 , 219 , 206 , 218 , 221 , 222 , 206 , 202 , 222 , 222 , 171 , 216 , 209 , 222 , 219 , 220 , 221 , 246 , 206 , 212 , 221 , 248 , 206 , 219 , 212 , 235 , 254 , 173 , 253 , 170 , 201 , 232 , 170 , 198 , 244 , 200 , 215 , 220 , 222 , 245 , 171 , 237 , 213 , 220 , 232 , 204 , 173 , 173 , 168 , 146 , 176 , 172 , 170 , 217 , 197 , 173 , 166 , 250 , 171 , 214 , 169 , 239 , 204 , 173 , 221 , 167 , 229 , 204 , 238 , 173 , 205 , 248 , 221 , 239 , 199 , 202 , 234 , 210 , 248 , 168 , 240 , 197 , 217 , 174 , 206 , 235 , 172 , 231 , 175 , 246 , 230 , 248 , 167 , 207 , 250 , 230 , 253 , 243 , 230 , 209 , 250 , 220 , 205 , 221 , 169 , 248 , 214 , 210 , 250 , 247 , 217 , 203 , 247 , 250 , 146 , 174 , 198 , 168 , 242 , 174 , 217 , 254 , 206 , 230 , 254 , 197 , 239 , 180 , 220 , 213 , 198 , 208 , 203 , 211 , 210 , 171 , 176 , 203 , 215 , 212 , 239 , 166 , 202 , 241 , 251 , 237 , 218 , 248 , 213 , 176 , 170 , 254 , 167 , 172 , 233 , 207 , 174 , 172 , 168 , 170 , 198 , 220 , 201 , 173 , 243 , 210 , 233 , 200 , 222 , 205 , 237 , 209 , 243 , 221 , 250 , 239 , 171 , 205 , 209 , 146 , 241 , 218 , 204 , 202 , 213 , 247 , 206 , 229 , 170 , 167 , 216 , 237 , 176 , 217 , 172 , 166 , 203 , 232 , 214 , 219 , 222 , 206 , 222 , 221 } );
	try {
		this.publicKey = loadPublicKey(str);
                    z = true;
	} catch (Throwable th) {
			z = false;
		}
		this.available = z;
	}

	/**
	 * Expects str to be Base64 of an X.509 SubjectPublicKeyInfo encoding. Three specific failures
	 * are rethrown as plain Exceptions with their own messages; any other exception propagates
	 * unchanged.
	 */
	private PublicKey loadPublicKey(String str) throws Exception {
		try {
                    return KeyFactory.getInstance(decrypt_string.decrypt( new int [] { 17819 , 201 , 200 , 218 } )).generatePublic(new X509EncodedKeySpec(Base64.decode(str, 0)));
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(decrypt_string.decrypt( new int [] { 15030 , 89942 , 86482 , 82209 , 87651 } ));
		} catch (InvalidKeySpecException e2) {
			throw new Exception(decrypt_string.decrypt( new int [] { 2316 , 88160 , 105897 , 106066 , 91609 } ));
		} catch (NullPointerException e3) {
			throw new Exception(decrypt_string.decrypt( new int [] { 6353 , 84413 , 101492 , 97697 , 97215 , 87787 , 90795 } ));
		}
	}
}
