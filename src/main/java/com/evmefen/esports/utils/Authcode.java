/*
 * Encodes a string with a key: it prefixes an 8-character MD5 check to the text, then XORs the
 * result with an RC4-style keystream seeded from the key's MD5 hex. The output is Base64-encoded,
 * with "=" padding removed.
 */
package com.evmefen.esports.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Authcode {

	 public static String Encode(String string, String key)
	 {
	  String result = "";
	  String keyDigest = MD5(key).toLowerCase();
	  int key_length = keyDigest.length();
	  // 8-char digest prefix followed by the plain text
	  String data = MD5(string + keyDigest).substring(0, 8).toLowerCase() + string;
	  int string_length = data.length();
	  char[] rndkey = new char[256];
	  char[] box = new char[256];
	  int j = 0, a, i = 0;

	  for (; i <= 255; i++) {
	   rndkey[i] = keyDigest.charAt(i % key_length);
	   box[i] = (char) i;
	  }

	  // Key scheduling shuffles box, using the 32 hex characters of keyDigest repeated across
	  // rndkey.
	  for (i = 0, j = 0; i < 256; i++) {
	   j = (j + box[i] + rndkey[i]) % 256;
	   char swap = box[i];
	   box[i] = box[j];
	   box[j] = swap;

	  }
	  // Each step advances the state and XORs one char of data, so the output has one char per
	  // input char plus the 8-char prefix.
	  for (a = 0, j = 0, i = 0; i < string_length; i++) {
	   a = (a + 1) % 256;
	   j = (j + box[a]) % 256;
	   char swap = box[a];
	   box[a] = box[j];
	   box[j] = swap;
	   result += (char) (data.charAt(i) ^ box[(box[a] + box[j]) % 256]);
	   
	  }

	  String encoded = "";
	  try {
		// The Latin-1 round trip returns the UTF-8 bytes unchanged, so each char from 128 to 255
		// becomes two bytes before Base64.
		String latin1 = new String(result.getBytes(Charset.forName("utf-8")), "ISO-8859-1");
		result = Base64.encode(latin1.getBytes(Charset.forName("ISO-8859-1")));
		encoded = result.replace("=", "");
	} catch (UnsupportedEncodingException e) {
		 return encoded;
	}

	  return encoded;
	 }

	 /**
	  * Returns the MD5 of s's default-charset bytes as 32 uppercase hex digits, or null if hashing
	  * throws.
	  */
	 public final static String MD5(String s) {
	  char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
	    'A', 'B', 'C', 'D', 'E', 'F' };
	  try {
	   byte[] btInput = s.getBytes();
	   // 获得MD5摘要算法的 MessageDigest 对象
	   MessageDigest mdInst = MessageDigest.getInstance("MD5");
	   // 使用指定的字节更新摘要
	   mdInst.update(btInput);
	   // 获得密文
	   byte[] md = mdInst.digest();
	   // 把密文转换成十六进制的字符串形式
	   int j = md.length;
	   char str[] = new char[j * 2];
	   int k = 0;
	   for (int i = 0; i < j; i++) {
	    byte byte0 = md[i];
	    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
	    str[k++] = hexDigits[byte0 & 0xf];
	   }
	   return new String(str);
	  } catch (Exception e) {
	   e.printStackTrace();
	   return null;
	  }
	 }

}
