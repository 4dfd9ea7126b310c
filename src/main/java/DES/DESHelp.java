/*
 * Encrypts text with DES under the UTF-8 bytes of key and returns the ciphertext as uppercase hex.
 * Any failure, such as a null key or one shorter than eight bytes, comes out as an
 * IllegalStateException.
 */
package DES;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密：八位密钥，CBC模式（密钥兼作向量），PKCS5填充，结果为大写十六进制
 */
public class DESHelp {

	public static String Encrypt(String key, String text) {
		// Null or empty text returns an empty string before the key is read.
		if (text == null || text.length() == 0) {
			return "";
		}
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
					new IvParameterSpec(keyBytes, 0, 8));
			StringBuilder hex = new StringBuilder();
			// Padding rounds up to whole 8-byte blocks: 5 bytes of text give 16 hex characters,
			// and 8 bytes give 32.
			for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
