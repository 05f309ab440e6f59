// Decoder for the app's `code` parameters (utils.Authcode.Encode with key "", plain text
// "k1=v1&k2=v2&...&date=<unix seconds>" with URL-encoded values). Part of the backend stand-in.
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class Code {

	/** The plain text inside a code, or null when it does not decode or its check fails. */
	public static String plain(String code) {
		if (code == null || code.isEmpty()) {
			return null;
		}
		try {
			StringBuilder b64 = new StringBuilder(code);
			while (b64.length() % 4 != 0) {
				b64.append('=');
			}
			String encrypted = new String(Base64.getDecoder().decode(b64.toString()), StandardCharsets.UTF_8);
			String keyDigest = md5("");
			int[] box = new int[256];
			for (int i = 0; i < 256; i++) {
				box[i] = i;
			}
			for (int i = 0, j = 0; i < 256; i++) {
				j = (j + box[i] + keyDigest.charAt(i % keyDigest.length())) % 256;
				int t = box[i]; box[i] = box[j]; box[j] = t;
			}
			StringBuilder data = new StringBuilder();
			for (int i = 0, a = 0, j = 0; i < encrypted.length(); i++) {
				a = (a + 1) % 256;
				j = (j + box[a]) % 256;
				int t = box[a]; box[a] = box[j]; box[j] = t;
				data.append((char) (encrypted.charAt(i) ^ box[(box[a] + box[j]) % 256]));
			}
			if (data.length() < 8) {
				return null;
			}
			String text = data.substring(8);
			return data.substring(0, 8).equals(md5(text + keyDigest).substring(0, 8)) ? text : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The k=v pairs of a code, in order, or null when it does not decode. */
	public static Map<String, String> fields(String code) {
		String text = plain(code);
		return text == null ? null : pairs(text);
	}

	/** The Score&bet code: reversed before it is sent. */
	public static String betPlain(String code) {
		return code == null ? null : plain(new StringBuilder(code).reverse().toString());
	}

	static Map<String, String> pairs(String text) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String kv : text.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			String v = eq < 0 ? "" : kv.substring(eq + 1);
			out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return out;
	}

	static String md5(String s) {
		return hex(s.getBytes(StandardCharsets.UTF_8));
	}

	static String hex(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
