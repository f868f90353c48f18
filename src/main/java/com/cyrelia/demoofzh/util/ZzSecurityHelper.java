/*
 * Encrypts and decrypts text with AES in CBC mode, using the key and IV bytes from the two
 * constants and android Base64 DEFAULT text. With NoPadding, encryptAES fills the plaintext with
 * zero bytes up to a whole block and decryptAES trims them away. Both methods print any error and
 * return null instead of throwing.
 */
package com.cyrelia.demoofzh.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class ZzSecurityHelper {
	
	private static final String key = "KEY_PLACEHOLDER_";
	private static final String iv = "IV_PLACEHOLDER__";

	public static String encryptAES(String paramStr) throws Exception {
		String str = null;
		try {
 			Cipher localCipher = Cipher.getInstance("AES/CBC/NoPadding");
 			int blockSize = localCipher.getBlockSize();// 获得分组的长度
 			byte[] arrayOfByte = paramStr.getBytes();
 			int i = arrayOfByte.length;// 字节数组的长度
 			// The length is rounded up to a whole block. For example, 20 bytes with a 16-byte
 			// block becomes 32, leaving 12 zero bytes from the new array.
 			if ((i % blockSize) != 0) {
 				i += (blockSize - (i % blockSize));// 把字节长度补到是blockSize的整数倍
 			}
 			byte[] bb = new byte[i];// 定义新的字节数组
 			System.arraycopy(arrayOfByte, 0, bb, 0, arrayOfByte.length);
 			// 初始化密码器
 			localCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
			// Base64 DEFAULT adds line breaks, and trim removes only the one at the end.
			str = encode(localCipher.doFinal(bb)).trim();
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
		return str;
	}
	
	public static String decryptAES(String paramStr) throws Exception {
		String str = null;
		try {
			// 转成字节数组
			byte[] bb = decode(paramStr);
			// 设置密钥
			Cipher localCipher = Cipher.getInstance("AES/CBC/NoPadding");
			localCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
			byte[] str2 = localCipher.doFinal(bb);
			// trim drops the zero fill, along with any leading or trailing whitespace that was in
			// the original text.
			str = new String(str2).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
 	}
	
	public static String encode(byte[] input) {
		return new String(android.util.Base64.encode(input, android.util.Base64.DEFAULT));
 	}
	
	public static byte[] decode(String input) {
		return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
	}
}
