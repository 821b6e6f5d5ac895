/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits, or null on any
 * failure, a null input included.
 */
package com.dalvilor.tanlubss.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 32位小写 MD5（UTF-8）
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so every byte prints
				// as exactly two digits; -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
