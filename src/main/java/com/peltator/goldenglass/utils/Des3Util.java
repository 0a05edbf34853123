package com.peltator.goldenglass.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES（DESede/CBC/PKCS5Padding）解密：服务器返回的不是JSON时，内容为Base64编码的密文。
 * 密钥和向量是本类的常量（这里是占位值，不是任何服务器实际使用的密钥）
 */
public class Des3Util {

	// 密钥，24字节
	private final static String secretKey = "goldenglass-placeholder!";
	// 向量，8字节
	private final static String iv = "01234567";
	// 编码方式
	private final static String encoding = "UTF-8";

	/**
	 * 解密Base64编码的密文
	 * 
	 * @param encryptText
	 *            Base64编码的密文
	 * @return 明文
	 */
	public static String decode(String encryptText) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		Key deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(iv.getBytes(encoding));
		cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
		byte[] decryptData = cipher.doFinal(Base64.decode(encryptText.trim(), Base64.DEFAULT));
		return new String(decryptData, encoding);
	}
}
