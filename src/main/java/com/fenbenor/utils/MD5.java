/*
 * md5 digests bytes, and bytes2hex renders them as lower-case hex with two digits per byte.
 */
package com.fenbenor.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest and lower-case hex text, as GetAppInfo sends the IMSI and the signature.
 */
public class MD5 {

	public static byte[] md5(byte[] bytes) {
		try {
			return MessageDigest.getInstance("MD5").digest(bytes);
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this wrap into RuntimeException is
			// not expected to happen.
			throw new RuntimeException(e);
		}
	}

	public static String bytes2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// OR-ing 0x100 forces three hex digits and substring(1) drops the leading 1: byte 0x0a
			// gives "10a" and then "0a".
			sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
