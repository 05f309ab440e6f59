/*
 * Encodes bytes as standard padded Base64 text, turning each three input bytes into four
 * characters.
 */
package com.evmefen.esports.utils;

/**
 * Standard Base64 (A-Z a-z 0-9 + /) with '=' padding and no line breaks.
 */
public class Base64 {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] data) {
		// The capacity is the exact output length; for 2 bytes it is (2 + 2) / 3 * 4 = 4
		// characters, and empty input gives an empty string.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) {
				b |= (data[i + 1] & 0xff) << 8;
			}
			if (i + 2 < data.length) {
				b |= data[i + 2] & 0xff;
			}
			sb.append(ALPHABET[(b >> 18) & 0x3f]);
			sb.append(ALPHABET[(b >> 12) & 0x3f]);
			// Missing trailing bytes become '=': "Ma" (0x4D, 0x61) packs to 0x4D6100, whose 6-bit
			// groups 19, 22 and 4 give "TWE", plus one pad, "TWE=".
			sb.append(i + 1 < data.length ? ALPHABET[(b >> 6) & 0x3f] : '=');
			sb.append(i + 2 < data.length ? ALPHABET[b & 0x3f] : '=');
		}
		return sb.toString();
	}
}
