/*
 * Signs and verifies strings with keys given as Base64 text, and creates key pairs stored in a
 * map. sign decodes a PKCS#8 private key and verify decodes an X.509 public key. Both build a
 * Signature from a decoded algorithm name, feed it the data bytes in the caller's charset, and
 * pass the binary values through the Base64 helpers of Logger2. generateKeyPairMap puts both keys
 * into a map under decoded names, and encodePrivateKey and encodePublicKey each read one Key from
 * such a map. sign and verify print their errors and return null or false; the other methods pass
 * exceptions to the caller.
 */
package com.valtevio.rhsdk.util;

import com.common.decrypt_string;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class RsaUtil {
	
	/** 
	 * 加密算法RSA 
	 */  
	public static final String KEY_ALGORITHM = "RSA";  
	/** 
	 * 签名算法 
	 */  
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";  
	  
	/** 
	 * 获取公钥的key 
	 */  
	private static final String PUBLIC_KEY_NAME = "RSAPublicKey";    
	/** 
	 * 获取私钥的key 
	 */  
	private static final String PRIVATE_KEY_NAME = "RSAPrivateKey";    
	  
	/** 
	* 用私钥对信息生成数字签名 
	*  
	* @param data 
	*            待签名数据 
	* @param privateKey 
	*            私钥(BASE64编码) 
	* @param charsetName 
	*            数据的字符集 
	*  
	* @return 签名(BASE64编码)，出错时返回null 
	*/  
	public static String sign(String data, String privateKey, String charsetName){  
		PKCS8EncodedKeySpec pkcs8KeySpec;
		try {
			// privateKey must be the Base64 text of PKCS#8-encoded key bytes.
			pkcs8KeySpec = new PKCS8EncodedKeySpec(  
					Logger2.decodeBase64(privateKey));
			KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{34118, 20, 21, 7}));   
	        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);   
	          
	        Signature signature = Signature   
	                .getInstance(decrypt_string.decrypt(new int[]{26657, 108, 101, 20, 86, 72, 85, 73, 115, 114, 96}));   
	        signature.initSign(privateK);   
	        // charsetName decides which bytes get signed, so the verifier must use the same
	        // charset or the check fails; an unsupported charset name throws and ends in null.
	        signature.update(data.getBytes(charsetName));   
	        return Logger2.encodeBase64(signature.sign());  
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Reached only after an exception was caught and printed.
        return null;
	}
	

	/** 
	* 取得私钥 
	*  
	* @param keyMap 
	* @return 
	* @throws Exception 
	*/  
	public static String encodePrivateKey(Map<String, Object> keyMap)  
	        throws Exception {  
	    // Throws to the caller if the map holds no Key under this name.
	    Key key = (Key) keyMap.get(decrypt_string.decrypt(new int[]{10022, 116, 117, 103, 118, 84, 79, 80, 71,
	            82, 67, 109, 67, 95}));  
	    // Returns the key's standard encoded form as Base64 text.
	    return Logger2.encodeBase64(key.getEncoded());  
	}


	/** 
	* 取得公钥 
	*  
	* @param keyMap 
	* @return 
	* @throws Exception 
	*/  
	public static String encodePublicKey(Map<String, Object> keyMap)  
	        throws Exception {  
	    Key key = (Key) keyMap.get(decrypt_string.decrypt(new int[]{48955, 105, 104, 122, 107, 78, 89, 87, 82,
	            88, 112, 94, 66}));  
	    return Logger2.encodeBase64(key.getEncoded());  
	}


	/** 
	* 初始化密钥 
	*  
	* @return 
	* @throws Exception 
	*/  
	public static Map<String, Object> generateKeyPairMap() throws Exception{
	    KeyPairGenerator keyPairGen = KeyPairGenerator  
	            .getInstance(decrypt_string.decrypt(new int[]{59035, 201, 200, 218}));

	    // Sets the key size to 2048 bits.
	    keyPairGen.initialize(2048);   
	    // The casts below expect the generator to produce RSA key objects; any other kind throws
	    // ClassCastException to the caller.
	    KeyPair keyPair = keyPairGen.generateKeyPair();   
	      
	    // 公钥   
	    RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();   
	      
	    // 私钥   
	    RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();  
	      
	    // Capacity 2 fits the two entries added below.
	    Map<String, Object> keyMap = new HashMap<String, Object>(2);   
	      
	    keyMap.put(decrypt_string.decrypt(new int[]{20924, 238, 239, 253, 236, 201, 222, 208, 213, 223, 247, 217, 197}), publicKey);   
	    keyMap.put(decrypt_string.decrypt(new int[]{53393, 195, 194, 208, 193, 227, 248, 231, 240, 229, 244, 218, 244, 232}), privateKey);   
	    return keyMap;
	}

	/** 
	* 校验数字签名 
	*  
	* @param data 
	*            原始数据 
	* @param sign 
	*            数字签名 
	* @param publicKey 
	*            公钥(BASE64编码) 
	* @param acharsetName 
	*            数据的字符集 
	*  
	* @return 签名有效则返回true，否则或出错时返回false 
	*/  
	public static boolean verify(String data, String sign, String publicKey, String acharsetName)  {

		X509EncodedKeySpec keySpec;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{53594, 8, 9, 27}));
			// publicKey must be the Base64 text of X.509-encoded key bytes.
			byte[] keyBytes = Logger2.decodeBase64(publicKey);   
			keySpec = new X509EncodedKeySpec(keyBytes);   
			PublicKey publicK = keyFactory.generatePublic(keySpec);   
			Signature signature = Signature.getInstance(decrypt_string.decrypt(new int[]{38833, 252, 245, 132, 198, 216, 197, 217, 227, 226, 240}));   
			signature.initVerify(publicK);   
			signature.update(data.getBytes(acharsetName));   
			// True only when the Base64-decoded signature matches the data bytes under this public
			// key; a mismatch returns false here.
			return signature.verify(Logger2.decodeBase64(sign)); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught, so a malformed key, signature or charset
		// gives the same false as a bad signature.
		return false;
	}

	
	
}
