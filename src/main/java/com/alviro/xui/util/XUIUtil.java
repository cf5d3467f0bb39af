/*
 * Two static helpers that share no state: one formats a byte count as megabytes and one
 * hex-encodes an MD5 digest.
 */
package com.alviro.xui.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class XUIUtil {

	private XUIUtil() {
	}

	/**
	 * 字节数转换为兆字节，保留两位小数，如 1572864 得 "1.50"。
	 */
	public static String byteSizetoMBSize(long size) {
		// Locale.US keeps the decimal separator a dot whatever the device locale, and the float
		// division by 1024 twice gives mebibytes.
		return String.format(Locale.US, "%.2f", size / 1024f / 1024f);
	}

	public static String byteSizetoMBSize(Long size) {
		// A null size is formatted as "0.00".
		return byteSizetoMBSize(size == null ? 0 : size.longValue());
	}

	/**
	 * 32位小写MD5。
	 */
	public static String md5Encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			// Sign 1 makes the digest a positive number, and %032x pads leading zeros, so the
			// result always has 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
