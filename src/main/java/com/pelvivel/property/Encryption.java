/*
 * Derives a 256-bit AES key by hashing a passphrase of any length with SHA-256, then encrypts
 * values with AES/GCM. The output is one Base64 string: a random 12-byte IV followed by the
 * ciphertext and tag. Decryption splits that layout apart again, and returns its input unchanged
 * whenever it cannot decrypt it.
 */
package com.pelvivel.property;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置值加密解密：AES/GCM，密文为Base64
 */
public class Encryption {
	private SecretKeySpec secretKey = null;
	/**
	 * @param encryptKey 加密解密钥，任意长度
	 */
	public Encryption(String encryptKey){
		try{
			// SHA-256 always gives 32 bytes, so every passphrase becomes a 256-bit key; a null
			// encryptKey fails here and surfaces as IllegalStateException.
			secretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(encryptKey.getBytes(StandardCharsets.UTF_8)), "AES");
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}
	/**
	 * 加密，返回一行Base64密文
	 */
	public String getEncryptString(String value){
		try{
			byte[] iv = new byte[12];
			// A new IV on each call makes two encryptions of the same value differ.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			// For a 5-byte value, GCM appends a 16-byte tag, so data holds 12 + 21 = 33 bytes.
			byte[] data = Arrays.copyOf(iv, 12 + encrypted.length);//IV在前，密文在后
			System.arraycopy(encrypted, 0, data, 12, encrypted.length);
			return Base64.getEncoder().encodeToString(data);
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}
	/**
	 * 解密，不是本密钥的密文则原样返回
	 */
	public String getDecryptString(String value){
		try{
			byte[] data = Base64.getDecoder().decode(value);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, data, 0, 12));
			return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
		}catch(Exception e){
			// Bad Base64, input shorter than 12 bytes, a different key or a failed tag check all
			// end here.
			return value;//明文
		}
	}
}
