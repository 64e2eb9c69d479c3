/*
 * Turns a string into the lowercase hex MD5 digest of its bytes in the platform default charset.
 * The hash is computed once in the constructor and read back through getHash; if MD5 is
 * unavailable the hash stays null.
 */
package com.bribevex.app.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Key {
	
	private String source;
	private String hash;
	private MessageDigest digester;

	public Md5Key(String text) {
		source = text;
		try {
			digester = MessageDigest.getInstance("MD5");
			hash = computeHash(source.getBytes());
		} catch (NoSuchAlgorithmException e) {

		}
	}

	private String computeHash(byte[] bytes) {
		digester.reset();
		digester.update(bytes);
		byte[] byteHash = digester.digest();
		String hex = "";
		int i = 0;

		// Walks the 16-byte digest two bytes per pass and zero-pads each byte to two hex digits,
		// so 0x0a becomes "0a" and the result is 32 characters.
		for (; i < byteHash.length; i += 2) {
			int j = (0xff) & byteHash[i];
			if (j < 16) {
				hex = hex + "0" + Integer.toHexString(j);
			} else {
				hex = hex + Integer.toHexString(j);
			}
			int k = (0xff) & byteHash[i + 1];
			if (k < 16) {
				hex = hex + "0" + Integer.toHexString(k);
			} else {
				hex = hex + Integer.toHexString(k);
			}
		}
		return hex.trim().toLowerCase();
	}


	public final String getHash() {
		return hash;
	}

}
