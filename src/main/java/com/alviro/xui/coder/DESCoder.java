/*
 * Encrypts and decrypts byte arrays with javax.crypto DES, turning the default-charset bytes of
 * the key string into a DES secret key on each call. Both methods return null instead of working
 * when the key is empty.
 */
package com.alviro.xui.coder;

import android.annotation.SuppressLint;

import com.alviro.xui.util.StringUtil;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 核心方法为{@link #encrypt(byte[], String)} 和 {@link #decrypt(byte[], String)}，可以直接使用。
 */
public final class DESCoder {

	private DESCoder() {
	}

	/**
	 * ALGORITHM 算法
	 */
	public static final String ALGORITHM = "DES";

	/**
	 * 转换密钥
	 */
	private static Key toKey(byte[] key) throws Exception {
		// DESKeySpec uses only the first 8 key bytes and throws InvalidKeyException when fewer are
		// given.
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		return keyFactory.generateSecret(dks);
	}

	/**
	 * 解密数据，key为空时返回null
	 */
	public static byte[] decrypt(byte[] data, String key) throws Exception {
		if (StringUtil.isEmpty(key)) {
			return null;
		}
		Key k = toKey(key.getBytes());
		// The bare name DES uses the provider's default mode and padding.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, k);
		return cipher.doFinal(data);
	}

	/**
	 * 加密数据，key为空时返回null
	 */
	@SuppressLint("TrulyRandom")
	public static byte[] encrypt(byte[] data, String key) throws Exception {
		if (StringUtil.isEmpty(key)) {
			return null;
		}
		Key k = toKey(key.getBytes());
		Cipher cipher = Cipher.getInstance(ALGORITHM);// DES
		cipher.init(Cipher.ENCRYPT_MODE, k);
		return cipher.doFinal(data);
	}

}
