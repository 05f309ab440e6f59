// One request to the backend stand-in: its path, its query and form parameters merged, and the
// user it names.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;

public class Req {

	public final Backend backend;
	public final String path;
	public final Map<String, String> params;
	/** The groups of a fixed-form path route. */
	public Matcher match;
	/** The raw request body (e.g. a multipart upload). */
	public byte[] body;

	Req(Backend backend, String path, Map<String, String> params) {
		this.backend = backend;
		this.path = path;
		this.params = params;
	}

	/** A parameter, or null when absent. */
	public String p(String name) {
		return params.get(name);
	}

	public String p(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	public int num(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** The user named by uid, or else by sid; null when anonymous or unknown. */
	public JSONObject user() {
		String uid = p("uid");
		if (uid != null && !uid.isEmpty() && !uid.equals("0")) {
			return backend.user(uid);
		}
		return backend.userBySid(p("sid"));
	}

	/** The fields of the code parameter, or null when it is absent or does not decode. */
	public Map<String, String> code() {
		return Code.fields(p("code"));
	}

	/** Page size from pagesize, pageSize or page_size. */
	public int pageSize(int def) {
		return num("pagesize", num("pageSize", num("page_size", def)));
	}

	/** One page (1-based page parameter) of a list. */
	public JSONArray page(JSONArray all, int def) {
		int size = Math.max(1, pageSize(def));
		int from = (Math.max(1, num("page", 1)) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < all.length() && i < from + size; i++) {
			out.put(all.opt(i));
		}
		return out;
	}
}
